/*
 * Mrte program that takes a String application number and returns OV.getDetail's vector.
 */
package rte.bl.branch.newcase;

import rte.Mrte;

public class OVdetail extends Mrte{

public boolean paramOK(Object parm){
	return (parm instanceof String);
}
public Object result(Object parm)throws Exception{
	return OV.getDetail(parm.toString());
}
}
