/*
 * Looks args[0] up on ordmast key 2 and stores either the matched record's copied bytes or "not"
 * in a static vector.
 */
package rte.bl.branch.tack;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;

class test {
	static Vector forReturn = new Vector();
	public static void main(String[] args) {
		Mrecord rfordmast = Masic.opens("ordmast@mstpolicy");
		rfordmast.start(2);
		if( rfordmast.equal(args[0])) {
			forReturn.add(rfordmast.copy().getBytes());
		} 
		else forReturn.add("not");	
	}
}
