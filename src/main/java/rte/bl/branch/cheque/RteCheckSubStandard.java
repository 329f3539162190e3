/*
 * Looks up a policy's class field for the Task framework, taking an Object[] whose first element
 * is the policy key and whose second is a policy type. The first letter of the type picks the
 * whole-life ('W'), industrial ('I') or ordinary ('O') policy master. The class value comes back
 * with status 0, or "N" when the type letter is another one or the key is not found. Any exception
 * gives status 2 with its message, and a non-array input gives status -1.
 */
package rte.bl.branch.cheque;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteCheckSubStandard implements Task {

	public Result execute (Object ind) {
		if (!(ind instanceof Object[]))
			return new Result ("Invalid Parameter  : Object []", -1);
		String out="N";
		try {
			System.out.println ("  ============= RteCheckSubStandard =============== "+DateInfo.sysDate());			
			Object [] ob = (Object []) ind;			
			String paid = (String)ob [0];
			String typeOfPolicy = (String)ob [1];
			Mrecord mr;		
			switch (typeOfPolicy.charAt(0)) {			
				case 'W' : mr = CFile.opens ("whlmast@mstpolicy");						
					if (mr.equal(paid)) {							
						out = mr.get("class");//pClass							
					}
					break;
				case 'I' : mr = CFile.opens ("indmast@mstpolicy");
					if (mr.equal(paid)) {							
						out = mr.get("class");//pClass						
					}
					break;
				case 'O' : mr = CFile.opens ("ordmast@mstpolicy");
					if (mr.equal(paid)) {							
						out = mr.get("class");//pClass							
					}
					break;
			}
		} catch (Exception e) {
			return new Result (e.getMessage (), 2);						
		}
		return new Result (out, 0);
	}		
		
}
