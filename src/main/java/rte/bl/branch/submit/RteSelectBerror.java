/*
 * Builds a temporary report file of selected berror rows and returns its name for the caller to
 * read. execute opens berror, creates a temp file with the Rberror layout keyed on branch, and
 * calls loadFileToTemp. That method copies each selected row and adds the unit and division codes
 * and names of its supervisor. The berror handle is a field shared by both methods and is closed
 * in execute's finally block whether loading succeeds or fails. Failures return code 2 with the
 * exception message; a non-array parameter returns code -1.
 */
package rte.bl.branch.submit;

import layout.branch.Rberror;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;

public class RteSelectBerror implements Task {
	TempMasicFile tempFile;
	Mrecord berror;
	String strSearch;
	
	public Result execute(Object obj)
	{
		if (!(obj instanceof Object[])) return new Result("Invalid Parameter  : Object [] {branch}",-1);
		Object []objParam=(Object[])obj;
		strSearch = (String) objParam[0];
		try {
			System.out.println("---RTE---");
			berror = CFile.opens("berror@cbranch");
			System.out.println("---after--open ---berror");
			Rberror report = new Rberror();
			System.out.println("---after-new----Rberror");
  			tempFile = new TempMasicFile("rptbranch",report.layout());
			// The temp file must be keyed and built before loadFileToTemp inserts into it.
			tempFile.keyField(true,false,new String[]{"branch"});
			tempFile.buildTemp();
			System.out.println("------------1");
			loadFileToTemp();
			System.out.println("-------------2");
			String tmpName = tempFile.name();
			System.out.println("tmpName"+tmpName);
			return new Result(tmpName,0);				
		} catch (Exception e) {
			return new Result(e.getMessage(),2);
		} finally {
			if (berror != null) {
				try {
					berror.close();
				} catch (Exception e) {}
			}
		}
	}	
	
	private void loadFileToTemp() throws Exception	{

		BraSales bs = new BraSales();

		for (boolean blnOk = berror.first(); blnOk; blnOk = berror.next()) {

			// A row is kept if payPeriod is "0101" or status starts with '#', 'X', 'W' or '*'. An
			// empty status matches none of these.
			if ((berror.get("payPeriod").compareTo("0101") == 0)||
			       (berror.get("status").startsWith("#"))||
			       (berror.get("status").startsWith("X"))||
			       (berror.get("status").startsWith("W"))||
			       (berror.get("status").startsWith("*")) )  {
			    	System.out.println("------------L1");		
					Rberror newData = new Rberror();
					System.out.println("------------L2");		
					Record r = newData.copy();
					System.out.println("------------L3");		
					String[] fieldList = newData.layout().fieldName();
					System.out.println("------------L4");		
					// Only the first eleven layout fields are copied by name from berror; the unit
					// and division fields are filled from the sales hierarchy below.
					for (int i = 0; i < 11; i++) {
							r.set(fieldList[i], berror.get(fieldList[i]));	
					}
					System.out.println("-------branch-----L5-->"+berror.get("branch"));		
					System.out.println("-------supervisorDepositNo-----L5-->"+berror.get("supervisorDepositNo"));		
					System.out.println("-------sysDate2-----L5-->"+berror.get("sysDate2"));		
					System.out.println("-------submitNo2-----L5-->"+berror.get("submitNo2"));		

					bs.getBySalesID((berror.get("supervisorSalesID")));
					System.out.println("------------L6");
					try {
						// An exception from getStruct is ignored, so the row is still written
						// using whatever getSnUnit returns afterwards.
						bs.getStruct();
					} catch (Exception e) {}
					System.out.println("------------L7");
					// Without a supervisor unit, the four code and name fields get fixed runs of x
					// characters instead.
					if (bs.getSnUnit("strID") == null) {
						r.set("uCode", "xxxxxxxxxx");
						r.set("uName", "xxxxxxxx");
						r.set("dCode", "xxxxxxxxxx");
						r.set("dName", "xxxxxxxxx");
					}
					else {									
						r.set("uCode", bs.getSnUnit("strID"));	
						System.out.println("------------L8");
						String snUnitBranch = bs.getSnUnit("branchCode");
						// When the unit belongs to a branch other than the row's, that branch code
						// is appended to the unit name, e.g. the first name followed by " 005".
						if (snUnitBranch.compareTo(berror.get("branch")) == 0) 
							r.set("uName", bs.getSnUnit("firstName"));
						else
							r.set("uName", bs.getSnUnit("firstName")+" "+snUnitBranch);
						r.set("dCode", bs.getSnDivision("strID"));
						r.set("dName", bs.getSnDivision("firstName"));
						System.out.println("------------L9");
					}
				
					// putBytes loads the record into the temp buffer and insert then writes it, so
					// the two calls must stay in this order.
					tempFile.putBytes(r.getBytes());					
					System.out.println("------------L10");		
					tempFile.insert();			

				} 
			      
		} // end for berror.
		
	}

}
