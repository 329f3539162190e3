/*
 * Mrte program that takes a String application number and returns OV.payTo's name list.
 */
package rte.bl.branch.newcase;

import rte.Mrte;

public class OVperson extends Mrte{

public boolean paramOK(Object parm){
	return (parm instanceof String);
}
public Object result(Object parm)throws Exception{
	return OV.payTo(parm.toString());
}
}
