/*
 * Copies eleven named fields from each record of crediterrortest2@cbranch into a temp file built
 * with that file's own layout and keyed on branch, supervisorDepositNo and submitNo. It returns
 * the temp file's name with code 0, or the exception message with code 2.
 */
package rte.bl.branch.submit;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class RteLoadFileCreditError implements Task {
	TempMasicFile tmp;
	Mrecord ce;
	String strSearch;
	public Result execute(Object obj) {
		if (!(obj instanceof Object[]))
		return new Result("Invalid Parameter  : Object", -1);

		strSearch = (String) ((Object[]) obj)[0];
		ce = null;
	
		try {
			System.out.println("---RTE---"); 
		ce = CFile.opens("crediterrortest2@cbranch");
		System.out.println("---after--open ---crediterrortest");

		// Reusing the source layout is what lets loadFileToTemp set fields in tmp by the same
		// names it reads from ce.
		tmp = new TempMasicFile("rptbranch",ce.layout());	
		tmp.keyField(true,false,new String []{"branch","supervisorDepositNo","submitNo"});
		tmp.buildTemp();
		
		System.out.println("------------1");
		loadFileToTemp();	       
		System.out.println("-------------2");
		System.out.println("tmpName"+tmp.name());
		return new Result(tmp.name(),0);
		} catch (Exception e) {
			return new Result(e.getMessage(), 2);
		} finally {
			// Closes the source on both the success and the exception path.
			if (ce != null)
				ce.close();
		}
	} 
	
	private void loadFileToTemp() throws Exception {
		// If the source is empty, first() is false, nothing is inserted, and the empty temp file's
		// name is still returned.
		if(ce.first()==true){
			while(true){
				tmp.set("branch",ce.get("branch"));
				tmp.set("submitNo",ce.get("submitNo"));
				tmp.set("policyNo",ce.get("policyNo"));
				tmp.set("payPeriod",ce.get("payPeriod"));
				tmp.set("amount",ce.get("amount"));
				tmp.set("supervisorDepositNo",ce.get("supervisorDepositNo"));
				tmp.set("aName",ce.get("aName"));
				tmp.set("uName",ce.get("uName"));
				tmp.set("unitCode",ce.get("unitCode"));	
				tmp.set("dName",ce.get("dName"));
				tmp.set("divisionCode",ce.get("divisionCode"));
				tmp.insert();
				int i=0;
					// The loop exits only when next() reports no further record.
					if(ce.next()==false)
						break;
				}
		}
	} 
	
}
