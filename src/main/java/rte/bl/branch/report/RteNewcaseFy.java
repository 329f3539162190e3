/*
 * Copies every record of one branch from the cbranch file newcasefy<processMonth> into a new temp
 * file with the same layout, keyed on nameSort, submitNo and policyNo. It returns the temp file's
 * name and always closes the source. main prints that name and removes the file.
 */
package rte.bl.branch.report;

import manit.Layout;
import manit.Masic;
import manit.MasicSpec;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

public class RteNewcaseFy extends Mrte {
	public static void main(String a[]) throws Exception {
		String mast =  new  RteNewcaseFy ().result(a).toString() ;
		System.out.println("FILE = "+mast) ;
		Masic.remove(mast) ;
	}
	public boolean paramOK(Object in) {
		return CheckParam.checkStringArray(in,2);
	}
	public Object result(Object in) throws Exception {
		String[] inpm = (String[]) in ;
		String branch = inpm[0] ;
		String processMonth = inpm[1] ;	

		Mrecord fin		= CFile.opens("cbranch","newcasefy"+processMonth);
		try {
		Layout l = fin.layout() ;
		MasicSpec temp = new MasicSpec(l);
		temp.addKey(false,false);
		temp.addSegment("nameSort");
		temp.addSegment("submitNo");
		temp.addSegment("policyNo");

		Mrecord mtmp = Masic.makeTemp("rptbranch",temp) ;
		String stmp = mtmp.name() ;
		fin.start(1) ;
		// The scan on key 1 starts at branch and stops at the first record with a different
		// forBranch.
		for(boolean hcc = fin.great(branch);hcc;hcc = fin.next()){
			if(fin.get("forBranch").compareTo(branch)!=0) break ;
			mtmp.insert(fin.copy());
		}		

		return stmp ;
		} finally {
			fin.close() ;
		}
	}
}
