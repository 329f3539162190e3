/*
 * Deletes one beneficiary record, keyed by "I" plus policy plus sequence, but only for a policy
 * present in indmast whose number starts with "52". Otherwise the thrown message, ending in the
 * policy, comes back with code 2. Both files are closed in finally whatever happens.
 */
package rte.bl.branch.official;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteDelBenefit implements Task {
	
	Mrecord benefit, ind;
	String policy, seq;
	
	public Result execute(Object argu){
		if (!(argu instanceof Object [])) return new Result("Invalid Parameter  : Object [] {policy}" , -1) ;
		Object [] arg=(Object [])argu;
		
		// An array with fewer than two elements throws before the try, so execute fails instead of
		// returning a Result.
		policy=(String)arg[0] ;
		seq=(String)arg[1] ;
		
		try {
			benefit= CFile.opens("beneficiary@mstperson");
			ind= CFile.opens("indmast@mstpolicy");
			boolean save=delData();
			return new Result(new Boolean(save) , 0);
		} catch (Exception ex) {			
			return new Result(ex.getMessage() , 2) ;			
		} finally {
			try { if (benefit != null) benefit.close(); } catch (Exception e) {}
			try { if (ind != null) ind.close(); } catch (Exception e) {}
			benefit = null;
			ind = null;
		}		
	}
		
	public boolean delData() throws Exception {
		
		boolean save=false;
		
		// Example: policy "52001234" with seq "01" gives "I5200123401".
		String nameid = "I" + policy + seq;
		if (ind.equal(policy) && policy.substring(0,2).compareTo("52") == 0 ) {
					
			if(benefit.equal(nameid)){
				// Stays false when no beneficiary matches, and a valid policy still returns
				// normally.
				save=benefit.delete();
			}
			System.out.println("seq"+seq);  
			System.out.println("A"+save);
			return save;
		}
		else
			throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00b9\u00d5\u00e9:")+policy);
	}
}
