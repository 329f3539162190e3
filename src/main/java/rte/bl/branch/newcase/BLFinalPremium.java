package rte.bl.branch.newcase;

import rte.CheckParam;
import rte.Mrte;

/**
 * Returns the final premium, either for a single string key or for a
 * (Boolean, plan code) pair.
 */
public class BLFinalPremium extends Mrte {
public BLFinalPremium() {
	super();
}

public boolean paramOK(Object param) {
	return (CheckParam.checkObjectArray(param, 2) || param instanceof String);
}


public Object result(Object param) throws Exception {
	
	if (param instanceof String)
		return PublicNC.getFinalPremium(param.toString());

	// Pair form: element 0 must be a Boolean, or a ClassCastException is thrown; element 1 is used
	// as the plan code through toString.
	Object[] parray = ((Object[]) param);
	Boolean tleMode = ((Boolean) parray[0]);
	String planCode = parray[1].toString();

	return PublicNC.getFinalPremium(tleMode.booleanValue(), planCode);
}
}
