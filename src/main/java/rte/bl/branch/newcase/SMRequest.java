/*
 * Takes an Object array of temp policy number and event and runs InsertChange for the policy, then
 * UpdateChange with both. It returns FALSE only when UpdateChange returns FALSE, and TRUE
 * otherwise.
 */
package rte.bl.branch.newcase;

import rte.CheckParam;
import rte.Mrte;

public class SMRequest extends Mrte {

	public SMRequest() {
	}

	@Override
	public boolean paramOK(Object objIn) {

		return CheckParam.checkObjectArray(objIn, 0);

	}

	@Override
	public Object result(Object objIn) throws Exception {

		Object[] t = (Object[]) objIn;
		String tempPolicyNo = t[0].toString();
		String event = t[1].toString();
		
		new InsertChange().result(tempPolicyNo);
		if(new UpdateChange().result(new String[] { tempPolicyNo, event }).equals(Boolean.FALSE)) {
			return Boolean.FALSE;
		} else {
			return Boolean.TRUE;
		}
	}

}
