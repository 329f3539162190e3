/*
 * Looks up indmast by nameID and returns its policyNo with code 0, or an empty string with code 0
 * when nothing matches; only an exception gives code 2.
 */
package rte.bl.branch.official;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteGetPol implements Task {
	
	Mrecord fmast;	
	String policy, nameID;
	
	public Result execute(Object argu){
		if (!(argu instanceof Object [])) 
			return new Result("Invalid Parameter  : Object [] {nameID}" , -1) ;
		Object [] arg=(Object [])argu;
		
		nameID=(String)arg[0] ;			
		fmast = null;
		
		try {
			fmast = CFile.opens("indmast@mstpolicy");
			// Must run before getPol so that its equal searches on key 1.
			fmast.start(1);
			return getPol();
		} catch (Exception ex) {		
			return new Result(ex.getMessage() , 2) ;			
		} finally {
			if (fmast != null) {
				try {
					fmast.close();
				} catch (Exception e) {
				}
			}
		}
	}
		
	public Result getPol() throws Exception {
		if (fmast.equal(nameID)) {
			policy = fmast.get("policyNo");
			System.out.println("policy == "+policy);
		}
		else
			policy= "";
		return new Result(policy , 0);
	}
}
