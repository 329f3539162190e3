/*
 * Builds a report of expense lines for every employee under a given line head, filtered by a
 * two-character period value. `searchProcess` gets the line head's department from `getDepartCode`
 * and uses it to choose the `expense`/`expref` pair. It then walks the reference headers for that
 * line head and, for each header, that reference's detail rows. Qualifying rows are written, with
 * team-head and line-head names looked up from the `team` and `line` files, into one temp file
 * whose name is returned.
 */
package rte.bl.branch.checkbra;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class RteFrmReportLine implements Task
{
	/**
	 * Same parallel name/width layout as the employee report, plus two 60-wide name columns at the
	 * end; 23 entries in each array.
	 */
	private String tfields[] = {"referenceNo","departCode","lineHead","teamHead","employeeID","name",
								"dateRef","seq","branchCode","date","fare","fareNoTicket",
								"allowance","accomodation","telephone","feast","other",
								"hotelName","hotelRate","status","detail","teamHeadName","lineHeadName"};
	private int    tlens[]   = {4,4,7,7,7,60,16,2,3,16,8,8,8,8,6,8,8,40,4,1,200,60,60};
	
	/**
	 * Only selector 1 is handled; any other value returns null, and cast or parse failures become
	 * a -1 `Result`.
	 */
	public Result execute(Object o){
	  System.out.println("************************* in RteFrmReportLine *************************");
	  Result rte = null;
	  try {
		  Object ps[] = (Object[])o;
		  switch(Integer.parseInt((String)ps[0])){
			  case 1  : rte = searchProcess((String[])ps[1]);
			    break;
		  }
	  }catch(Exception ex){
		  rte = new Result("error RteFrmReportLine:"+ex.getMessage(),-1);
	  }
	  return rte;
	}
    

	/**
	 * `ps[0]` is the line head's employee ID, `ps[1]` the period value matched against
	 * `statusDate`, and `ps[2]` the file name suffix.
	 */
	public Result searchProcess(String ps[]){
		System.out.println("************************* in searchProcess(RteFrmReportLine) *************************");
		Result rte = null;
    	TempMasicFile temp = null;
    	Mrecord refjoin = null;
    	Mrecord detail = null;
    	Mrecord team = null;
    	Mrecord line = null;
		String departCode = null;
 		try{
 			// The department comes from the line head's own staff record, so only that
 			// department's expense files are searched for the whole team.
 			departCode = getDepartCode(ps[0]);
 			team = CFile.opens("team@cbranch");
 			line = CFile.opens("line@cbranch");
    		if(departCode.trim().equals("5211")){//A
    			String expenseDB = "expenseA"+ps[2]+"@cbranch";
    			String exprefDB = "exprefA"+ps[2]+"@cbranch";
    			detail = CFile.opens(expenseDB);
    		    refjoin = CFile.opens(exprefDB);
    		}else if(departCode.trim().equals("5212")){//B
    			String expenseDB = "expenseB"+ps[2]+"@cbranch";
    			String exprefDB = "exprefB"+ps[2]+"@cbranch";
    			detail = CFile.opens(expenseDB);
    		    refjoin = CFile.opens(exprefDB);
    		}else if(departCode.trim().equals("5220")){//F
    			String expenseDB = "expenseF"+ps[2]+"@cbranch";
    			String exprefDB = "exprefF"+ps[2]+"@cbranch";
    			detail = CFile.opens(expenseDB);
    		    refjoin = CFile.opens(exprefDB);
    		}else if(departCode.trim().equals("5210")){//C
    			String expenseDB = "expenseC"+ps[2]+"@cbranch";
    			String exprefDB = "exprefC"+ps[2]+"@cbranch";
    			detail = CFile.opens(expenseDB);
    		    refjoin = CFile.opens(exprefDB);
    		}else{
    			return new Result(M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00c1\u00d5\u00e1\u00bf\u00e9\u00c1\u00a2\u00cd\u00a7 departCode="+departCode),-1);
    		}
    		temp = new TempMasicFile("rptbranch",tfields,tlens);
    		// Rows are keyed by reference, date, branch and sequence, so the output groups by
    		// reference number.
    		temp.keyField(true,true,new String[]{"referenceNo","date","branchCode","seq"});
    		temp.buildTemp();
    		// Key index 2 is searched with `ps[0]` and the outer loop runs while `lineHead` still
    		// equals `ps[0]`, visiting every header under that line head.
    		refjoin.start(2);
    		detail.start(0);
    		team.start(0);
    		line.start(0);
    		boolean pass = false;
    		boolean pass2 = false;
    		pass = refjoin.equal(ps[0]);
    		while(pass&&refjoin.get("lineHead").equals(ps[0])){
    			System.out.println("************* date="+(refjoin.get("date").substring(4,6))+" -- "+M.setlen(ps[1],2));    			
    			System.out.println("%%%%%%%%  ref==>"+refjoin.get("referenceNo"));    			
    			// Starts at the header's reference followed by "00" and stops when either
    			// `referenceNo` or `employeeID` no longer matches the header.
    			pass2 = detail.equalGreat(""+refjoin.get("referenceNo")+"00");
    			while(pass2&&detail.get("referenceNo").equals(refjoin.get("referenceNo"))
    				  &&detail.get("employeeID").equals(refjoin.get("employeeID"))){
    				System.out.println("-------------- RTE --------##########  ref="+detail.get("referenceNo"));
    				System.out.println("---------------------------######## "+(!(detail.get("statusDate").substring(4,6)).equals(M.setlen(ps[1],2))));
        			// Only rows whose `statusDate` characters at index 4 and 5 equal
        			// `M.setlen(ps[1],2)` are kept; others are skipped but the scan continues.
        			if(detail.get("statusDate").substring(4,6).equals(M.setlen(ps[1],2))){
    					System.out.println("--------------------------- ########"+detail.get("status"));
    					// Rows with status "N" are left out even inside the matching period.
    					if(!(detail.get("status").equals("N")))
    					{
    						System.out.println("*********************expense.get(employeeID)="+detail.get("employeeID")
    								+" referenceno="+detail.get("referenceNo")+" seq="+detail.get("seq"));    			
        					temp.set("departCode",refjoin.get("departCode"));
            				temp.set("lineHead",refjoin.get("lineHead"));
            				temp.set("teamHead",refjoin.get("teamHead"));
            				temp.set("employeeID",refjoin.get("employeeID"));
            				temp.set("name",refjoin.get("name"));
            				temp.set("dateRef",refjoin.get("date"));  
            				System.out.println("**************************************0");    			
            				temp.set("referenceNo",detail.get("referenceNo"));
            				temp.set("seq",detail.get("seq"));
            				temp.set("branchCode",detail.get("branchCode"));
            				temp.set("date",detail.get("date"));
            				temp.set("fare",detail.get("fare"));
                			System.out.println("-------------- RTE --------"+detail.get("referenceNo"));
    				        System.out.println("-------------- RTE ---------"+detail.get("seq"));
            				temp.set("fareNoTicket",detail.get("fareNoTicket"));
            				temp.set("allowance",detail.get("allowance"));
            				temp.set("accomodation",detail.get("accomodation"));
            				temp.set("telephone",detail.get("telephone"));
            				temp.set("feast",detail.get("feast"));
            				temp.set("other",detail.get("other"));
            				temp.set("hotelName",detail.get("hotelName"));
            				temp.set("hotelRate",detail.get("hotelRate"));
            				temp.set("status",detail.get("status"));
            				System.out.println("**************************************1");    			
            				// If the team head code has no entry in `team`, a fixed placeholder
            				// text is stored instead of a name; the line-head lookup below does
            				// the same with `line`.
            				if(team.equal(refjoin.get("teamHead"))){
            					temp.set("teamHeadName",team.get("teamHead"));
            				}else{
            					temp.set("teamHeadName",M.stou("\u00e4\u00c1\u00e8\u00be\u00ba"));
            				}
            				System.out.println("**************************************2");    			
            				if(line.equal(refjoin.get("lineHead"))){
            					temp.set("lineHeadName",line.get("lineHead"));
            				}else{
            					temp.set("lineHeadName",M.stou("\u00e4\u00c1\u00e8\u00be\u00ba"));
            				}
            				System.out.println("**************************************3");    			
            				temp.insert();
    					}
    				}
    				pass2 = detail.next();
    			}
    			pass = refjoin.next();
    		}//while
	 		System.out.println("***** size in rte="+temp.fileSize());
 	   		
    		// Unlike the employee report, the result carries only the temp file name, not an
    		// array.
    		rte = new Result(temp.name(),0);
 		}catch(Exception ex){
            rte = new Result("error searchProcess(RteFrmReportLine):"+ex.getMessage(),-1);
		}
    	
 		return rte;
	}

	/**
	 * Same lookup as `RteFrmReportEmployee.getDepartCode`: an exact staff match returns the raw
	 * code, and a miss throws an `Exception` that `searchProcess` converts to a -1 `Result`.
	 */
	public String getDepartCode(String empID)throws Exception{
		System.out.println("********** getDepartCode empID="+empID);
		String departCode = null;
    	Mrecord staff = CFile.opens("staff@cbranch");
        if(staff.equal(empID)){
        	departCode = staff.get("departCode");
        }
        else {
            throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba empID="+empID+" \u00e3\u00b9 staff"));
        }
        return departCode;
	}
}
