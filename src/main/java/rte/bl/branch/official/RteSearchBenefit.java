/*
 * A Task that takes [policy, seq]. It fails with status 2 unless indmast holds the policy and the
 * policy starts with "52". It then looks up the beneficiary keyed "I" + policy + seq and returns a
 * vector holding one [firstName, lastName] pair, or an empty vector when no beneficiary is found.
 */
package rte.bl.branch.official;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteSearchBenefit implements Task{
	
	Mrecord benefit;
	Mrecord ind;
	String policy;
	String seq;
	
	public Result execute(Object o){
		if(! (o instanceof Object[]) )
			return new Result("Invalid Parameter  : Object [] {policy}",-1);
		
		Object[] par = (Object[]) o;
		policy = (String) par[0];
		// These casts and the second element sit outside the try, so a short or mistyped array
		// throws instead of returning a Result.
		seq = (String) par[1];
		String cmd;
		Vector vre = new Vector();;
		
		try{			
			benefit = CFile.opens("beneficiary@mstperson");
			ind = CFile.opens("indmast@mstpolicy");			
			// For example, policy "52001234" with seq "01" gives the key "I5200123401".
			cmd = "I"+policy+seq;
			
			boolean st = ind.equal(policy);
			if(!st || policy.substring(0,2).compareTo("52")!=0)
					throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00b9\u00d5\u00e9:")+policy);
			
			st = benefit.equal(cmd);
			if(st){
				String[] s = new String[2];
				s[0] = benefit.get("firstName");
				s[1] = benefit.get("lastName"); 
				vre.addElement(s);
			}
			
			return new Result(vre,0);
		}catch(Exception ex){
			return new Result(ex.getMessage(), 2);			
		}
	}
}
