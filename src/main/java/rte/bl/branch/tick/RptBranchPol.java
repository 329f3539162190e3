/*
 * Lists every policy with its branch name, ordered by branch name and then policy number. Policies
 * are read in key-2 order and copied into a TempFile that has two keys, with the branch name
 * filled in from the branch file. The TempFile is then read back under its second key into a
 * Vector of String[4] rows: branch, branch name, policy number and insured name.
 */
package rte.bl.branch.tick;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.TempFile;

public class RptBranchPol extends Mrte{
	public boolean paramOK(Object par){ 
		return true;
	}	
	public Object result(Object par) throws Exception{
		System.out.println("Get Result 1");
		String [] fName = { "branch","branchName","policyNo","insuredName"};
		// Widths pair with fName by position: branch 3, branchName 30, policyNo 8, insuredName 60.
		int[] len = { 3,30,8,60};		 
		System.out.println("Get Result 2");
		Mrecord pol = Masic.opens("policy@example");
		Mrecord brn = Masic.opens("branch@example");
		pol.start(2);
		
		String[] sKey1 = { "branch","policyNo" };
		String[] sKey2 = { "branchName","policyNo" };
		TempFile tmp = new TempFile(fName,len);
		tmp.setNoOfKey(2);
		tmp.setKey(0,sKey1);
		tmp.setKey(1,sKey2);
		boolean here = pol.first();
		while( here ){			
			tmp.newRecord();
			tmp.set("branch",pol.get("branch"));
			tmp.set("policyNo",pol.get("policyNo"));
			tmp.set("insuredName",pol.get("firstName")+" "+pol.get("lastName"));
			// When the branch code has no branch record, branchName is left unset and the record
			// is still added.
			here = brn.equal(pol.get("branch"));
			if(here){
				tmp.set("branchName",brn.get("branchName"));
			}
			tmp.add();
			here = pol.next();
		}//end while
		// Index 1 is the branchName-then-policyNo key, so branches that share a name come out
		// interleaved by policy number.
		tmp.changeKey(1);
		Vector vec = new Vector();
		here = tmp.first();
		while( here ){
			String[] st = new String[4] ;
			st[0] = tmp.get("branch");
			st[1] = tmp.get("branchName");
			st[2] = tmp.get("policyNo");
			st[3] = tmp.get("insuredName") ;			
			vec.addElement(st);
			here = tmp.next();
		}//end while		
		return vec ;
	}
}//end class
