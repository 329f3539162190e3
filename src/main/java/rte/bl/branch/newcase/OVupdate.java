/*
 * Mrte program that takes a Vector, stores it through OV.saveDetail and returns null.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import rte.Mrte;

public class OVupdate extends Mrte{

public boolean paramOK(Object parm){
	return (parm instanceof Vector);
}
public Object result(Object parm)throws Exception{
	OV.saveDetail((Vector)parm);
	return null;
}
}
