/*
 * Gathers benefit rows for the policies of branch 799 and returns them as a Vector with code 0. It
 * walks indmast under key 2 from "79952" until the branch changes. Each policy whose name and
 * person records are both found is passed to CalculateBenefit. Each resulting row becomes a
 * ten-column array whose last column is the policy number. A calculation failure on one policy is
 * ignored, while any other exception returns its message with code 2. The three files are closed
 * in finally.
 */
package rte.bl.branch.official;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.service.benefit.CalculateBenefit;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Collects benefit data of branch 799 policies for Alert Dividend
 */
public class RteWarnDividend implements Task {

	Mrecord fmast = null;
	Mrecord fperson = null;
	Mrecord fname = null;
	
	CalculateBenefit cal;
	Vector data = new Vector();
	Vector rows = new Vector();
	
		
	/**
	 * @see manit.rte.Task#execute(Object)
	 */
	public Result execute(Object obj) {

		if (!(obj instanceof Object[]))
			return new Result("Invalid Parameter  : Object [] {-}", -1);
		
		Object[] param = (Object[]) obj;	
		String branch = (String) param[0];
		
		try {
			System.out.println("============  RteWarnDividend  =============");
			String currentDate = DateInfo.sysDate();
			fmast = CFile.opens("indmast@mstpolicy");
			fperson = CFile.opens("person@mstperson");
			fname = CFile.opens("name@mstperson");
			
			// The loop stops at the first record whose branch is not "799", so it depends on key 2
			// keeping those records together after the start key.
			fmast.start(2);
			boolean found = fmast.equalGreat("79952");
			while(found) {
				if("799".compareTo(fmast.get("branch")) != 0)
					break;
				// Policies without both a name record and a person record are skipped without
				// being logged.
				if(fname.equal(fmast.get("nameID")) && fperson.equal(fname.get("personID"))) {
					try {
						cal =new CalculateBenefit(fmast.copy(), fperson.copy(), currentDate, true, false, true, false);
						cal.searchBenefit();
						data = cal.getData();
						// Only columns 0 to 8 of each benefit row are kept, so every row must have
						// at least nine entries.
						for(int i=0;i<data.size();i++) {
							String [] strData = (String [])data.elementAt(i);
							// benefit row followed by the policy number
							rows.addElement(new String[]{strData[0]	,strData[1]	,strData[2]	,strData[3],strData[4]	,strData[5]	,strData[6]	,strData[7]	,strData[8],fmast.get("policyNo")});
						}
						System.out.println("-------------------------------------------------------------------------");
						
					}catch(Exception e) {
						// skip policies whose benefit cannot be calculated
					}
					
					
				}
				
				
				found=fmast.next();
			} // while
		} catch (Exception e) {
			return new Result(e.getMessage(), 2);
		} finally {
			if (fmast != null) fmast.close();
			if (fperson != null) fperson.close();
			if (fname != null) fname.close();
			fmast = null;
			fperson = null;
			fname = null;
		}

		return new Result(rows, 0);

	}
}
