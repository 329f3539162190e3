/*
 * Builds an Adjustment for an application number string and returns it, or an empty string when
 * its adjSubmit is null.
 */
package rte.bl.branch.newcase;

import rte.Mrte;

public class AdjustNewCase extends Mrte{
public AdjustNewCase() {
	super();
}

public boolean paramOK(Object param) {
	return (param instanceof String);
}

public Object result(Object param) throws Exception {

	String appNo = param.toString();
	Adjustment adj = new Adjustment(false,appNo);
	if (adj.adjSubmit == null) return "";
	return adj;
}
}
