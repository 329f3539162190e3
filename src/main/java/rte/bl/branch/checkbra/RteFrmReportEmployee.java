/*
 * Builds per-employee expense report data and summary figures from department-specific expense
 * files. `execute` routes by a numeric selector to `searchByEmployeeID` or `getInformation`. Both
 * first call `getDepartCode` to map the employee's staff record to one of four department codes.
 * That code picks which `expense`/`expref`/`expenseremark` files to open, with `ps` supplying the
 * name suffix. `searchByEmployeeID` copies matching rows into two temp files and returns their
 * names with a signed advance total. `getInformation` returns the employee's highest reference
 * number, a net advance and a transfer date.
 */
package rte.bl.branch.checkbra;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class RteFrmReportEmployee implements Task
{
	/**
	 * Parallel arrays: each field name takes the width at the same index in `tlens`, 21 entries in
	 * each, and they must stay aligned when a column is added or removed.
	 */
	private String tfields[] = {"referenceNo","departCode","lineHead","teamHead","employeeID","name",
								"dateRef","seq","branchCode","date","fare","fareNoTicket",
								"allowance","accomodation","telephone","feast","other",
								"hotelName","hotelRate","status","detail"};
	private int    tlens[]   = {4,4,7,7,7,60,16,2,3,16,8,8,8,8,6,8,8,40,4,1,200};
	
	/**
	 * Layout of the remark temp file, again paired by index with `tlens2`.
	 */
	private String tfields2[] = {"referenceNo","sequence","remark"};
	private int    tlens2[]   = {4,2,100};
	
	/**
	 * `o` must be an `Object[]` whose slot 0 is a numeric string selector and slot 1 a `String[]`
	 * of arguments. A bad cast or parse becomes a -1 error `Result`, and a selector other than 1
	 * or 2 returns null.
	 */
	public Result execute(Object o){
	  System.out.println("*********************** in RteFrmReportEmployee **************************");
	  Result rte = null;
	  try {
		  Object ps[] = (Object[])o;
		  switch(Integer.parseInt((String)ps[0])){
			  case 1  : rte = searchByEmployeeID((String[])ps[1]);
			    break;
			  case 2  : rte = getInformation((String[])ps[1]);
			    break;
		  }
		  
	  }catch(Exception ex){
		  rte = new Result("error RteFrmReportEmployee:"+ex.getMessage(),-1);
	  }
	  return rte;
	}
	
	/**
	 * `ps[0]` is the reference number, `ps[1]` the employee ID and `ps[2]` a suffix appended to
	 * every data file name. On success it returns `{expense temp name, remark temp name, advance
	 * sum}` with code 0.
	 */
	public Result searchByEmployeeID(String ps[]){
		System.out.println("*********************** in searchByEmployeeID(RteFrmReportEmployee) **************************");
		Result rte = null;
    	TempMasicFile temp = null;
		String departCode = null;
		Mrecord detail = null;
		Mrecord refjoin = null;
		Mrecord remarkdetail = null;
		String sumAdvance = null;
		TempMasicFile temp2 = null;
 		try{
 			temp = new TempMasicFile("rptbranch",tfields,tlens);
    		temp.keyField(true,true,new String[]{"date","branchCode"});
    		temp.buildTemp();
    		temp2 = new TempMasicFile("rptbranch",tfields2,tlens2);
    		temp2.keyField(true,true,new String[]{"referenceNo","sequence"});
    		temp2.buildTemp();
    		// Throws when the employee has no staff record; the catch below turns that into a -1
    		// `Result`.
    		departCode = getDepartCode(ps[1]);
    		// For `ps[2]` = "X" this opens "advancepayX@cbranch"; the expense files below follow
    		// the same prefix+suffix+"@cbranch" pattern.
    		String advancepayDB = "advancepay"+ps[2]+"@cbranch";
    		Mrecord advancepay = CFile.opens(advancepayDB);
    		// Trimming lets a padded code such as "5211 " still select the A files.
    		if(departCode.trim().equals("5211")){//A
    			String expenseDB = "expenseA"+ps[2]+"@cbranch";
    			String exprefDB = "exprefA"+ps[2]+"@cbranch";
    			String remarkDB = "expenseremarkA"+ps[2]+"@cbranch";
    		    detail = CFile.opens(expenseDB);
    	 		refjoin = CFile.opens(exprefDB);
    	 		remarkdetail = CFile.opens(remarkDB);
    		}else if(departCode.trim().equals("5212")){//B
    			String expenseDB = "expenseB"+ps[2]+"@cbranch";
    			String exprefDB = "exprefB"+ps[2]+"@cbranch";
    			String remarkDB = "expenseremarkB"+ps[2]+"@cbranch";
    			detail = CFile.opens(expenseDB);
    		    refjoin = CFile.opens(exprefDB);
    		    remarkdetail = CFile.opens(remarkDB);
    		}else if(departCode.trim().equals("5220")){//F
    			String expenseDB = "expenseF"+ps[2]+"@cbranch";
    			String exprefDB = "exprefF"+ps[2]+"@cbranch";
    			String remarkDB = "expenseremarkF"+ps[2]+"@cbranch";
    			detail = CFile.opens(expenseDB);
    		    refjoin = CFile.opens(exprefDB);
    		    remarkdetail = CFile.opens(remarkDB);
    		}else if(departCode.trim().equals("5210")){//C
    			String expenseDB = "expenseC"+ps[2]+"@cbranch";
    			String exprefDB = "exprefC"+ps[2]+"@cbranch";
    			String remarkDB = "expenseremarkC"+ps[2]+"@cbranch";
    			detail = CFile.opens(expenseDB);
    		    refjoin = CFile.opens(exprefDB);
    		    remarkdetail = CFile.opens(remarkDB);
    		}else{
    			// Any department code outside the four listed ends the search with a -1 result;
    			// the temp files were already built above.
    			return new Result(M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00c1\u00d5\u00e1\u00bf\u00e9\u00c1\u00a2\u00cd\u00a7 departCode="+departCode),-1);
    		}
    		refjoin.start(0);
    		detail.start(0);
    		boolean pass = false;
    		// The scan starts at the key formed by the reference number followed by "00" and stops
    		// as soon as a row's `referenceNo` differs from `ps[0]`.
    		pass = detail.equalGreat(ps[0]+"00");
    		while(pass&&detail.get("referenceNo").equals(ps[0])){
    			// Rows of other employees under the same reference are skipped, but the loop keeps
    			// advancing past them.
    			if(detail.get("employeeID").equals(ps[1])){
					// The header key is `referenceNo` concatenated with `employeeID`; if no header
					// matches, only the detail columns are set before the insert.
					if(refjoin.equal(""+detail.get("referenceNo")+detail.get("employeeID"))){
						System.out.println("*******************(expense)employeeID="+detail.get("employeeID"));
						temp.set("departCode",refjoin.get("departCode"));
						temp.set("lineHead",refjoin.get("lineHead"));
						temp.set("teamHead",refjoin.get("teamHead"));
						temp.set("employeeID",refjoin.get("employeeID"));
						temp.set("name",refjoin.get("name"));
						temp.set("dateRef",refjoin.get("date"));								
					}
					temp.set("referenceNo",detail.get("referenceNo"));
					temp.set("seq",detail.get("seq"));
					temp.set("branchCode",detail.get("branchCode"));
					temp.set("date",detail.get("date"));
					temp.set("fare",detail.get("fare"));
					temp.set("fareNoTicket",detail.get("fareNoTicket"));
					temp.set("allowance",detail.get("allowance"));
					temp.set("accomodation",detail.get("accomodation"));
					temp.set("telephone",detail.get("telephone"));
					temp.set("feast",detail.get("feast"));
					temp.set("other",detail.get("other"));
					temp.set("hotelName",detail.get("hotelName"));
					temp.set("hotelRate",detail.get("hotelRate"));
					temp.set("status",detail.get("status"));
    				temp.set("detail",detail.get("detail"));
    				temp.insert();
    			}
    			pass = detail.next();
    		}
    		
    		// Remarks are copied for the whole reference, not filtered by employee.
    		pass = remarkdetail.equalGreat(ps[0]+"00");
    		while(pass&&remarkdetail.get("referenceNo").equals(ps[0])){
    			   temp2.set("referenceNo",remarkdetail.get("referenceNo"));
				   temp2.set("sequence",remarkdetail.get("sequence"));
				   temp2.set("remark",remarkdetail.get("remark"));
				   temp2.insert();
    			   pass = remarkdetail.next();
    		}
    		
    		// Flags D and A add to the total and every other flag subtracts. For example, D 500, A
    		// 200 and C 100 give 600.
    		sumAdvance = "0";
    		pass = advancepay.equalGreat(ps[1]);
    		while(pass&&advancepay.get("employeeID").equals(ps[1])){
    			if(advancepay.get("flag").equals("D")||advancepay.get("flag").equals("A")){
    				sumAdvance = M.addnum(sumAdvance, advancepay.get("amount"));
    			}else{
    				sumAdvance = M.subnum(sumAdvance, advancepay.get("amount"));
    			}
    			pass = advancepay.next();
    		}
    		
    		System.out.println("****** size in Rte="+temp.fileSize());
    		System.out.println("****** size(Remark) in Rte="+temp2.fileSize());
    		System.out.println("****** sum advancepay ="+sumAdvance);
 	   		// Callers read the result by position: expense temp file, remark temp file, then the
 	   		// total.
 	   		String res[] = {temp.name(),temp2.name(),sumAdvance};
    		rte = new Result(res,0);    		
 		}catch(Exception ex){
            rte = new Result("error searchByEmployeeID(RteFrmReportEmployee):"+ex.getMessage(),-1);
		}
 		return rte;
	}
   
	/**
	 * `ps[0]` is the file name suffix and `ps[1]` the employee ID. It returns `{max reference, net
	 * advance, transfer date}` with code 0, or a -1 `Result` on failure.
	 */
	public Result getInformation(String ps[]){
		System.out.println("*************** getInfomation(RteFrmReportEmployee) ***********************");
		Result rte = null;
		try{
			
			String advancepayDB = "advancepay"+ps[0]+"@cbranch";
			Mrecord advancepay  = CFile.opens(advancepayDB);
    		String departCode = getDepartCode(ps[1]);
    		Mrecord detail = null;
    		Mrecord refjoin = null;
    		if(departCode.trim().equals("5211")){//A
    			String expenseDB = "expenseA"+ps[0]+"@cbranch";
    			String exprefDB = "exprefA"+ps[0]+"@cbranch";
    			detail = CFile.opens(expenseDB);
    		    refjoin = CFile.opens(exprefDB);
    		}else if(departCode.trim().equals("5212")){//B
    			String expenseDB = "expenseB"+ps[0]+"@cbranch";
    			String exprefDB = "exprefB"+ps[0]+"@cbranch";
    			detail = CFile.opens(expenseDB);
    		    refjoin = CFile.opens(exprefDB);
    		}else if(departCode.trim().equals("5220")){//F
    			String expenseDB = "expenseF"+ps[0]+"@cbranch";
    			String exprefDB = "exprefF"+ps[0]+"@cbranch";
    			detail = CFile.opens(expenseDB);
    		    refjoin = CFile.opens(exprefDB);
    		}else if(departCode.trim().equals("5210")){//C
    			String expenseDB = "expenseC"+ps[0]+"@cbranch";
    			String exprefDB = "exprefC"+ps[0]+"@cbranch";
    			detail = CFile.opens(expenseDB);
    		    refjoin = CFile.opens(exprefDB);
    		}else{
    			return new Result(M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00c1\u00d5\u00e1\u00bf\u00e9\u00c1\u00a2\u00cd\u00a7 departCode="+departCode),-1);
    		}
    		// Key index 3 is the one searched by employee ID below; the loop ends at the first
    		// header whose `employeeID` differs.
    		refjoin.start(3);
    		detail.start(0);
    		boolean pass = false;
    		pass = refjoin.equal(ps[1]);
    		// Keeps the greatest reference string seen. For example, "0007" then "0012" leaves
    		// "0012", and an employee with no headers gets "0000".
    		String maxref = "0000";
    		while(pass&&refjoin.get("employeeID").equals(ps[1])){
    			if(M.cmps(maxref,refjoin.get("referenceNo"))<0){
    				maxref = refjoin.get("referenceNo");
    			}
    			pass = refjoin.next();
    		}
    		//*****************advance******************************
    		String advance = "0";
    		String transferDate = "00000000";
    		String detailTemp = null;
    		pass = advancepay.equalGreat(ps[1]);
    		while(pass&&advancepay.get("employeeID").equals(ps[1])){
    			if(advancepay.get("flag").equals("C")||advancepay.get("flag").equals("R")){
    				advance = M.subnum(advance, advancepay.get("amount"));
    			}else{
    				advance = M.addnum(advance, advancepay.get("amount"));
    			}
    			detailTemp = advancepay.get("detail");
    			// Each record whose `detail` contains the fixed marker text overwrites
    			// `transferDate`, so the last such record in key order wins; with none, it stays
    			// "00000000".
    			if((detailTemp.indexOf(M.stou("\u00b7\u00b4\u00c3\u00cd\u00a7\u00e0\u00a7\u00d4\u00b9"))!=-1)){
    				transferDate = advancepay.get("sysdate");
    			}
    			pass = advancepay.next();
    		}
    		 
    			
    		String res[] = {maxref,advance,transferDate};
    		rte = new Result(res,0);
		}catch(Exception ex){
			rte = new Result("error getInfomation(RteFrmReportEmployee):"+ex.getMessage(),-1);			
		}
		return rte;
	}

	/**
	 * Looks up the staff file by exact employee ID and returns its raw, untrimmed `departCode`; a
	 * missing employee throws, and callers rely on their own catch.
	 */
	public String getDepartCode(String empID)throws Exception{
		System.out.println("********** getDepartCode empID="+empID);
		String departCode = null;
    	Mrecord staff = CFile.opens("staff@cbranch");
        if(staff.equal(empID)){
        	System.out.println("=== depCode ="+staff.get("departCode"));
        	departCode = staff.get("departCode");
        }
        else {
            throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba empID="+empID+" \u00e3\u00b9 staff"));
        }
        return departCode;
	}
}
