/*
 * Builds a dated file named submiterror plus the argument at cbranch and copies into it every
 * submiterror record whose sysDate equals the argument. It also builds a temp file with the
 * submiterror layout, keyed as in the undated loader, and returns that temp file's name with code
 * 0. An exception gives its message with code 2 after both source handles are closed.
 */
package rte.bl.branch.submit;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class RteLoadFileSubmitErrorYYYYMMDD implements Task {
	TempMasicFile tmp;
	Mrecord se,fnew;
	String date;
	public Result execute(Object obj) {
		if (!(obj instanceof Object[]))
		return new Result("Invalid Parameter  : Object [] {branch}", -1);

		date = (String) ((Object[]) obj)[0];
		System.out.println("date......"+date);
		try {
			System.out.println("---RTE---"); 
			// The argument is appended straight into the file name, e.g. "25530701" gives
			// submiterror25530701@cbranch; it is built before being opened for writing.
			CFile.build("submiterror"+date+"@cbranch");
			fnew = CFile.opens("submiterror"+date+"@cbranch");
			se = CFile.opens("submiterror@cbranch");
			System.out.println("---after--open ---submiterroryyyymmdd");
			tmp = new TempMasicFile("rptbranch",se.layout());	
			tmp.keyField(false,false,new String []{"submitNo","policyNo","payPeriod"});
			tmp.buildTemp();
			System.out.println("------------1");
			loadFileToTemp();	       
			// Only fnew is closed here because loadFileToTemp already closed se.
			fnew.close();
			System.out.println("-------------2");
			System.out.println("tmpName"+tmp.name());
			return new Result(tmp.name(),0);
		} catch (Exception e) {
			// Both handles are closed with their own errors ignored, so one failing close does not
			// hide the original message.
			try { if (se != null) se.close(); } catch (Exception ce) {}
			try { if (fnew != null) fnew.close(); } catch (Exception ce) {}
			return new Result(e.getMessage(), 2);
		}
	} 

	// copies the records of the given date into the dated submiterror file
	private void loadFileToTemp() throws Exception {
		if(se.first()==true){
			while(true){
				// Exact string match, so the argument must use the same format as the stored
				// sysDate; the whole file is scanned, not just one date range.
				if(date.compareTo(se.get("sysDate"))==0){
					fnew.set("sysDate",se.get("sysDate"));
					fnew.set("policyNo",se.get("policyNo"));
					fnew.set("rpNo",se.get("rpNo"));
					fnew.set("submitNo",se.get("submitNo"));
					fnew.set("payPeriod",se.get("payPeriod"));
					fnew.set("errorCode",se.get("errorCode"));
					fnew.insert();
				}
				if(se.next()==false)
					break;
			}
		}
		// Closes the source after a full scan, so the success path in execute does not close it
		// again.
		se.close();
	} 
	
}
