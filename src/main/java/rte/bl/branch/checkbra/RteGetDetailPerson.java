/*
 * Lists the approved inspection dates and branches of one employee within a date range, written
 * into a temporary file whose name is returned. execute dispatches on the first parameter, and
 * only "1" is handled; any other value leaves the result null. searchByEmployeeID walks the
 * employee's planstaff rows and, for each referenceNo, the matching plancheck rows. It keeps those
 * whose first eight date characters fall between sDate and eDate inclusive and whose approve
 * record has status Y, and inserts one row for each.
 */
package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.Branch;

public class RteGetDetailPerson implements Task {
	// Attribute
	private String[] tfield = {"sdate", "edate", "branch"};
	private int[]    tlen   = {8,8,50};
	
	Vector  vData    = new Vector();
	String  str[] = {"",""};
	String branch = "";

	public Result execute(Object o){
		System.out.println("************************* RteGetDetailPerson ****************************");
		Result result = null;

		try{
			Object[] param = (Object[])o;
			// A non-numeric first element throws NumberFormatException, which the catch below
			// turns into code -1.
			switch(Integer.parseInt((String)param[0])){
				case 1 : 
					result = searchByEmployeeID((String)param[1],(String)param[2],(String)param[3]);	
					break;
			}
		}catch(Exception e){
			result = new Result("error RteGetDetailPerson:"+e.getMessage(),-1);
		}
		return result;
	}

	// ค้นหารายละเอียดทีมงาน
	public Result searchByEmployeeID(String employeeID,String sDate,String eDate){
		System.out.println("************ searchByEmployeeID(RteGetDetailPerson) *****************");
		Result result = null;
		Object o = null;
		System.out.println("--------- employeeID = "+employeeID);
		try{
			
			TempMasicFile tFile = new TempMasicFile("rptbranch",tfield,tlen);
			tFile.keyField(true, true, new String[]{"sdate"});
			tFile.buildTemp();
			
			Mrecord faudit = CFile.opens("planstaff@cbranch");	
			faudit.start(1);	// planstaff.employeeID
			
			Mrecord faudit2 = CFile.opens("plancheck@cbranch");	
			Mrecord faudit3 = CFile.opens("approve@cbranch");	
			for(boolean b = faudit.equal(employeeID); b && faudit.get("employeeID").equals(employeeID); b = faudit.next()){
				System.out.println(" planstaff employeeID : "+faudit.get("employeeID")+"  seq : "+faudit.get("seq"));
				
				for(boolean b2 = faudit2.equalGreat(faudit.get("referenceNo")); b2 && faudit2.get("referenceNo").equals(faudit.get("referenceNo")); b2 = faudit2.next()){
					System.out.println(" plancheck employeeID : "+faudit2.get("referenceNo")+" employeeID : "+faudit2.get("referenceNo"));
					
					// Both bounds are inclusive string comparisons on the first eight characters,
					// so sDate and eDate must use the same fixed-width layout as the stored date
					// for the range check to hold.
					if(M.cmps(faudit2.get("date").substring(0,8),sDate) >= 0 && M.cmps(faudit2.get("date").substring(0,8),eDate) <= 0 && faudit3.equal(faudit2.get("referenceNo")) ){
						System.out.println("status : "+faudit3.get("status"));
						
						if(faudit3.get("status").equals("Y")){
							tFile.set(' ');
							tFile.set("sdate",faudit2.get("date").substring(0,8));
							// The plancheck date holds the start in its first eight characters and
							// the end in the rest.
							tFile.set("edate",faudit2.get("date").substring(8));
							// Numeric branch codes are resolved to a name through Branch; other
							// codes go to findRemark.
							if(M.numeric(faudit2.get("branchCode")))
								branch = Branch.getBranchName(faudit2.get("branchCode"));
							else{
								branch = findRemark(faudit2.get("referenceNo"),faudit2.get("branchCode"));
							}
							tFile.set("branch",branch);
							tFile.insert();
						System.out.println("sdate : "+tFile.get("sdate")+"  edate : "+tFile.get("edate")+"  branch : "+tFile.get("branch") );
						} 
					}
				}
			}
			System.out.println("size : "+tFile.fileSize());
			result = new Result(tFile.name(),0);
		}catch(Exception e){
			result = new Result("error seachByEmployeeID(RteGetDetailPerson):"+e.getMessage(),-1);
		}
		return result;
	}

		/**
		 * Looks up planremark by planNo concatenated with branchCode and returns its remark; when
		 * there is no match, or any exception occurs, it returns branchCode unchanged.
		 */
		public String findRemark(String planNo, String branchCode){
			try{
				Mrecord faudit = CFile.opens("planremark@cbranch");
				if(faudit.equal(planNo+branchCode))
					return faudit.get("remark");
				else 
					return branchCode;
			}catch(Exception e){
				return branchCode;	
			}
		}
}
