/*
 * Copies six fields of each submiterror@cbranch record into a temp file with the same layout,
 * keyed on submitNo, policyNo and payPeriod with both keyField flags false. It returns the temp
 * name with code 0, or the exception message with code 2.
 */
package rte.bl.branch.submit;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class RteLoadFileSubmitError implements Task {
	TempMasicFile tmp;
	Mrecord se;
	String strSearch;
	public Result execute(Object obj) {
		if (!(obj instanceof Object[]))
		return new Result("Invalid Parameter  : Object [] {branch}", -1);

		strSearch = (String) ((Object[]) obj)[0];
		
		try {
			System.out.println("---RTE---"); 
		se = CFile.opens("submiterror@cbranch");
		System.out.println("---after--open ---submiterror");

		tmp = new TempMasicFile("rptbranch",se.layout());	
		tmp.keyField(false,false,new String []{"submitNo","policyNo","payPeriod"});
		tmp.buildTemp();
		
		System.out.println("------------1");
		loadFileToTemp();	       
		// Closing happens here on the success path, after the copy and before the name is
		// returned.
		se.close();
		System.out.println("-------------2");
		System.out.println("tmpName"+tmp.name());
		return new Result(tmp.name(),0);
		} catch (Exception e) {
			return new Result(e.getMessage(), 2);
		}
	} 
	
	private void loadFileToTemp() throws Exception {
		// An empty submiterror leaves the temp file empty; its name is still returned.
		if(se.first()==true){
			while(true){
				tmp.set("sysDate",se.get("sysDate"));
				tmp.set("policyNo",se.get("policyNo"));
				tmp.set("rpNo",se.get("rpNo"));
				tmp.set("submitNo",se.get("submitNo"));
				tmp.set("payPeriod",se.get("payPeriod"));
				tmp.set("errorCode",se.get("errorCode"));
				tmp.insert();
				int i=0;
					// Each record is inserted before next() is tried, so the last record is
					// written before the loop breaks.
					if(se.next()==false)
						break;
				}
		}
	} 
	
}
