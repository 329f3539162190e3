/*
 * Serves requests against a per-branch file of advance-pay records, named preadvancepay plus a
 * branch code, choosing the operation from the numeric code given to execute. Writes look a record
 * up by date, a flag letter and employee ID, then insert, update, delete or move its flag. Reads
 * walk one of three indexes and keep rows by flag and, in some cases, department. They join name,
 * department and account number from the staff file and copy each row into a new rptbranch
 * temporary file, whose name is returned in the Result. Flags move from N to R or F in changeFlag
 * and from R to Y or F to C in updateFlagPrint; Result codes are 0 for success, 1 for an existing
 * record or no match, and -1 for an error message.
 */
package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class RteFrmExper  implements Task {
	/**
	 * Field names of the rptbranch temporary file; tlens gives their widths in the same order, so
	 * the two arrays must stay aligned and of equal length (eleven).
	 */
	private String[] tfields = {"date", "employeeID", "name", "departCode",
			"amount", "startDate", "endDate", "transfer", "flag","lineHead","accountNo"};
	/**
	 * Widths follow tfields position by position, e.g. date 8, employeeID 7, name 50; lineHead is
	 * 60 so the joined form written by the searches fits: 7 for the ID + 3 for " : " + 50 for the
	 * name = 60.
	 */
	private int[] tlens = {8, 7, 50, 4, 9, 8, 8, 1, 1,60,16};
	
	/**
	 * obs[0] is the operation code as a string and the later elements are that operation's
	 * arguments in order; an unknown code leaves rt null, while a bad cast, a missing element or
	 * an unparsable code becomes a -1 Result.
	 */
	public Result execute(Object obj) {
		Result rt = null;
		try {
			Object[] obs = (Object[])obj;
			switch (Integer.parseInt((String)obs[0])) {
				case 1 : 
					rt = saveProcess((String[])obs[1]);
					break;
				case 2 : 
					rt = searchProcess((String)obs[1], (String[])obs[2],(String)obs[3]);
					break;
				case 3 : 
					rt = updateProcess_Vec((String)obs[1], (Vector)obs[2]);
					break;
				case 4 : 
					rt = searchProcessByEmployeeID((String)obs[1], (String[])obs[2],(String)obs[3]);
					break;
				case 5 : 
					rt = updateProcess((String[])obs[1]);
					break;
				case 6 : 
					rt = deleteProcess((String[])obs[1]);
					break;
				case 7 : 
					rt = changeFlag((String)obs[1],(Vector)obs[2]);
					break;
				case 8 : 
					rt = searchBetweenDate((String)obs[1],(String[])obs[2]);
					break;
				case 9 : 
					rt = searchByLineHead((String)obs[1], (String[])obs[2],(String)obs[3]);
					break;
				case 10: 
					rt = searchLineHead_forRpt((String)obs[1], (String)obs[2]);
					break;
				case 11 : 
					rt = updateFlagPrint((String)obs[1],(Vector)obs[2]);
					break;
			}
		} catch (Exception e) {
			return new Result ("error RteFrmExper:" + e.getMessage(),-1);
		}
		return rt;
	}
	
	/**
	 * SaveProcess
	 * fname = RteFrmExper
	 * ques = 1
	 * data[0] = employeeID
	 * data[1] = date
	 * data[2] = amount
	 * data[3] = startDate
	 * data[4] = endDate
	 * data[5] = transfer
	 * data[6] = flag
	 * data[7] = lineHead
	 * data[8] = branchCode
	 */
	public Result saveProcess(String[] data) throws Exception {
		System.out.println("************* saveProcess (RteFrmExper)  ***************");
		Result rt = null;
		try {
			//preadvancepay$branchCode
			Mrecord rec = CFile.opens("preadvancepay"+data[8]+"@cbranch");
			Mrecord sta = CFile.opens("staff@cbranch"); 
			// Index 1 is searched with keys built as date + flag letter + employee ID, so the same
			// employee and date is probed once for each flag.
			rec.start(1);
			System.out.println("----- employeeID="+data[0]+"  date="+data[1]);
			System.out.println("--------- AMOUNT (SaveProcess)  RTE  ==>"+data[2]);
			
			// An existing record for this date and employee flagged Y, C, R or F blocks the save;
			// the throw is caught by this method's own catch, so the caller gets a -1 Result
			// carrying the message rather than an exception.
			if(rec.equal(data[1]+"Y"+data[0]) || rec.equal(data[1]+"C"+data[0]) || rec.equal(data[1]+"R"+data[0]) || rec.equal(data[1]+"F"+data[0])) {
				throw new Exception(M.stou("\u00a4\u00d8\u00b3\u00b7\u00d3\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00a2\u00cd\u00a7 empID="+data[0]+" \u00c7\u00d1\u00b9\u00b7\u00d5\u00e8 "+data[1]+" \u00e4\u00bb\u00e1\u00c5\u00e9\u00c7(\u00cd\u00b9\u00d8\u00c1\u00d1\u00b5\u00d4\u00e1\u00c5\u00e9\u00c7)"));
			} else if(rec.equal(data[1]+"N"+data[0])) {
				System.out.println("---------- have data in database -------------");
				// This temp file is keyed on date and employeeID and receives exactly one row.
				TempMasicFile tmp = new TempMasicFile("rptbranch",tfields,tlens);
                tmp.keyField(true, true, new String[] {"date","employeeID"});
                tmp.buildTemp();
                tmp.set("employeeID",rec.get("employeeID"));
                tmp.set("date", rec.get("date"));
                tmp.set("amount", rec.get("amount"));
                tmp.set("startDate", rec.get("startDate"));
                tmp.set("endDate", rec.get("endDate"));
                tmp.set("transfer", rec.get("transfer"));
                tmp.set("flag", rec.get("flag"));
                tmp.set("lineHead", rec.get("lineHead"));
				// The staff file is searched by employee ID; when there is no match, name and
				// accountNo stay unset in the temp row.
				if(sta.equal(rec.get("employeeID"))){
					tmp.set("name", sta.get("name"));
					tmp.set("accountNo", sta.get("accountNo"));
				}
				tmp.insert();
				rt = new Result(tmp.name(),1);
			} else {
				System.out.println("---------- haven't data in database -------------");
				//create
				rec.set("employeeID", data[0]);
				rec.set("date", data[1]);
				rec.set("amount", data[2]);
				rec.set("startDate", data[3]);
				rec.set("endDate", data[4]);
				rec.set("transfer", data[5]);
				rec.set("flag", data[6]);
				rec.set("lineHead", data[7]);
				rec.insert();
				rt = new Result(M.stou("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"),0);
			}
		} catch (Exception e) {
			rt = new Result("error saveProcess(RteFrmExper):" + e.getMessage(),-1);
		}
		return rt;
	}
	
	/**
	 * SearchProcess
	 * fname = RteFrmExper
	 * ques = 2
	 * data[0] = date
	 * return name of the temp file
	 */
	public Result searchProcess(String branchCode, String[] data,String section) {
		System.out.println("--------------- searchProcess (RteFrmExper) ---------------------");
		Result rt = null;
		// Only data[0] is read, and it must equal the stored date exactly because rows are matched
		// with equals.
		String date = data[0];
		try {
			TempMasicFile tmp = new TempMasicFile("rptbranch",tfields,tlens);
            tmp.keyField(true, true, new String[] {"date"});
            tmp.buildTemp();
            Mrecord rec,pre;
			rec = CFile.opens("preadvancepay"+branchCode+"@cbranch");
			pre = CFile.opens("staff@cbranch");
			rec.start(1);
			System.out.println("********** date="+date);
			// Positions on the first index-1 key at or after date+"N", which skips this date's C
			// and F records because they sort before N; with keys DCa, DNb, DRc it starts at DNb.
			boolean chk = rec.equalGreat(date+"N");
			// Stops at the first record with another date or at the end of the file; R and Y
			// records of the same date are still visited but are dropped by the flag test.
			while (chk && rec.get("date").equals(date)) {
				if(rec.get("flag").equals("N")){
					// Blanks every field of the temp row before filling it.
					tmp.set(' ');	//Set rptbranch null
					tmp.set("date", rec.get("date"));
					tmp.set("employeeID", rec.get("employeeID"));
					if(pre.equal(rec.get("employeeID"))){
						// Skips employees outside the requested department unless section is 5200,
						// which lets every department through; next() has to run before continue,
						// or the loop would visit the same record again.
						if(!pre.get("departCode").equals(section) && !section.equals("5200")) {
							chk = rec.next();
							continue;
						}
						tmp.set("name", pre.get("name"));
						tmp.set("departCode", pre.get("departCode"));
						tmp.set("accountNo", pre.get("accountNo"));
					} else {
						tmp.set("name", "");
						tmp.set("departCode", "");
						tmp.set("accountNo", "");
					}
					tmp.set("amount", rec.get("amount"));
					tmp.set("startDate", rec.get("startDate"));
					tmp.set("endDate", rec.get("endDate"));
					tmp.set("transfer", rec.get("transfer"));
					tmp.set("flag", rec.get("flag"));
					//lineHead
					if(pre.equal(rec.get("lineHead"))) {
						tmp.set("lineHead", pre.get("employeeID")+" : "+pre.get("name"));
					} else {
						// Fallback label used when lineHead matches no staff record.
						tmp.set("lineHead", M.stou("0000000 : \u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00c3\u00d0\u00ba\u00d8"));
					}
					tmp.insert();
				}
				chk = rec.next();
			}
			System.out.println("---------------- size in rte ="+tmp.fileSize());
			rt = new Result(tmp.name(),0);
		} catch (Exception e) {
			rt = new Result("error searchProcess(RteFrmExper):" + e.getMessage(),-1);
		}
		return rt;
	}
	
	/**
	 * updateProcess_Vec
	 * fname = RteFrmExper
	 * ques = 3
	 * data = Vector
	 * return Result
	 */
	public Result updateProcess_Vec(String branchCode, Vector vec) {
		System.out.println("****** updateProcess_Vec (RteFrmExper) *********");
		Result rt = null; 
		try {
			Mrecord rec;
			rec = CFile.opens("preadvancepay"+branchCode+"@cbranch");
            rec.start(1);
            String[] temp;
            String key="";
            // Each element is a String[] row: [0] employeeID, [1] date, [4]..[7] amount,
            // startDate, endDate, transfer, and [9] lineHead; only rows whose N record exists are
            // changed, and the others are skipped without notice.
            for(int i=0; i<vec.size(); i++){
                temp =(String[])vec.elementAt(i);
                key = temp[1]+"N"+temp[0];
                if(rec.equal(key)) {
                    rec.set("amount", temp[4]);
                    rec.set("startDate", temp[5]);
                    rec.set("endDate", temp[6]);
                    rec.set("transfer", temp[7]);
                    // Keeps the first seven characters, the ID part of a value such as "1234567 :
                    // <name>"; a lineHead shorter than seven characters throws, and the whole call
                    // returns -1 with earlier rows already updated.
                    rec.set("lineHead", temp[9].substring(0,7));
                    rec.update();
                }
            }
            // Code 0 is returned even when no row matched.
            rt = new Result(M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"),0);
		} catch (Exception e ) {
			rt = new Result("error updateProcess(RteFrmExper):" + e.getMessage(),-1);
		}
		return rt;
	}
	
	/**
	 * searchProcessByEmployeeID
	 * fname = RteFrmExper
	 * ques = 4
	 * data[0] = EmployeeID
	 * return name of the temp file
	 */
	public Result searchProcessByEmployeeID(String branchCode, String[] data,String section) {
		System.out.println("********** searchProcessByEmployeeID (RteFrmExper) *********************");
		Result rt = null;
        Mrecord rec,pre;
		String employeeID = data[0];
		System.out.println("===== employeeID ="+employeeID);
		try {
			TempMasicFile tmp = new TempMasicFile("rptbranch",tfields,tlens);
            // Keyed on date only, like the other searches except searchBetweenDate.
            tmp.keyField(true, true, new String[] {"date"});
            tmp.buildTemp();
			rec = CFile.opens("preadvancepay"+branchCode+"@cbranch");
			pre = CFile.opens("staff@cbranch");
			// Index 0 is ordered by employee ID first, so equalGreat lands on this employee's
			// first record and the loop runs until the ID changes; this covers all dates.
			rec.start(0);
			boolean chk = rec.equalGreat(employeeID);
			while (chk && rec.get("employeeID").equals(employeeID)) {
				if(rec.get("flag").equals("N")){
					// The row is not blanked first, but each of the eleven fields is set below on
					// every kept record, so no value carries over from the previous row.
					tmp.set("date", rec.get("date"));
					tmp.set("employeeID", rec.get("employeeID"));
					if(pre.equal(rec.get("employeeID"))){
						System.out.println("------->departCode : "+pre.get("departCode")+"  section : "+section);
						// Same department filter as searchProcess: a section other than 5200 drops
						// staff from other departments.
						if(!pre.get("departCode").equals(section) && !section.equals("5200")) {
							chk = rec.next();
							continue;
						}
						tmp.set("name", pre.get("name"));
						tmp.set("departCode", pre.get("departCode"));
						tmp.set("accountNo", pre.get("accountNo"));
					} else {
						tmp.set("name", "");
						tmp.set("departCode", "");
						tmp.set("accountNo", "");
					}
					
					tmp.set("amount", rec.get("amount"));
					tmp.set("startDate", rec.get("startDate"));
					tmp.set("endDate", rec.get("endDate"));
					tmp.set("transfer", rec.get("transfer"));
					tmp.set("flag", rec.get("flag"));
					//lineHead
					if(pre.equal(rec.get("lineHead"))) {
						tmp.set("lineHead", pre.get("employeeID")+" : "+pre.get("name"));
					} else {
						tmp.set("lineHead", M.stou("0000000 : \u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00c3\u00d0\u00ba\u00d8"));
					}
					tmp.insert(); 
				}
				chk = rec.next();
			}
			rt = new Result(tmp.name(),0);
		} catch (Exception e) {
			rt = new Result("error searchProcessByEmployeeID(RteFrmExper):" + e.getMessage(),-1);
		}
		return rt;
	}
	
	/**
	 * updateProcess
	 * fname = RteFrmExper
	 * ques = 5
	 * data[0] = employeeID
	 * data[1] = date
	 * data[2] = amount
	 * data[3] = startDate
	 * data[4] = endDate
	 * data[5] = transfer
	 * data[7] = lineHead
	 * data[8] = branchCode
	 */
	public Result updateProcess(String[] data) {
		System.out.println("*************** updateProcess (RteFrmExper) ******************");
		Result rt = null;
		try {
			Mrecord rec;
			rec = CFile.opens("preadvancepay"+data[8]+"@cbranch");
			rec.start(1);
			System.out.println("**** date="+data[1]+"  employeeID="+data[0]);
			System.out.println("---- AMOUNT RTE =="+data[2]);
			// Only a record still flagged N for this date and employee can be edited; an R, F, Y
			// or C record is left untouched and code 1 is returned.
			if(rec.equal(data[1]+"N"+data[0])) {
				rec.set("amount", data[2]);
				rec.set("startDate", data[3]);
				rec.set("endDate", data[4]);
				rec.set("transfer", data[5]);
				// Takes the seven-character ID from the "ID : name" form; data[6] is not read, so
				// the flag never changes here.
				rec.set("lineHead", data[7].substring(0,7));
				rec.update();
				rt = new Result(M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"),0);
			} else {
				rt = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00e1\u00a1\u00e9\u00e4\u00a2"),1);
			}
		} catch (Exception e) {
			rt = new Result("error updateProcess(RteFrmExper):" + e.getMessage(),-1);
		}
		return rt;
	}
	
	/**
	 * deleteProcess
	 * fname = RteFrmExper
	 * ques = 6
	 * data[0] = employeeID
	 * data[1] = date
	 * data[8] = branchCode
	 */
	public Result deleteProcess(String[] data) {
		System.out.println("*************** deleteProcess (RteFrmExper) ******************");
		Result rt = null;
		try {
			Mrecord rec;
			rec = CFile.opens("preadvancepay"+data[8]+"@cbranch");
			rec.start(1);
			System.out.println("----------------- employeeID="+data[0]);
			System.out.println("---------------- date="+data[1]);
			// Only the N record is deleted; records with any other flag are kept and code 1 is
			// returned.
			if(rec.equal(data[1]+"N"+data[0])) {
				rec.delete();
				rt = new Result(M.stou("\u00c5\u00ba\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"),0);
			} else {
				rt = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00c5\u00ba"),1);
			}
		} catch (Exception e) {
			rt = new Result("error deleteProcess (RteFrmExper):" + e.getMessage(),-1);
		}
		return rt;
	}
	
	/**
	 * updateFlag	
	 * fname = RteFrmExper
	 * ques = 7
	 * data[0] = branchCode
	 * date[1] = Vector
	 */
	public Result changeFlag(String branchCode, Vector vec) {
		System.out.println("*************** changeFlag (RteFrmExper) ******************"+branchCode);
		Result rt = null;
		String key="";
		try {
			Mrecord rec;
			rec = CFile.opens("preadvancepay"+branchCode+"@cbranch");
			rec.start(1);
			
			String[] temp;
			int y= 0;
			// Each element is a String[] row with [0] employeeID, [2] the requested flag and [5]
			// date; the key targets the N record, so a row already moved off N is not found and
			// not counted.
			for(int i=0;i<vec.size();i++) {
				temp = (String[])vec.elementAt(i);
				key = temp[5]+"N"+temp[0];
				if(rec.equal(key)) {
					System.out.println("-------- chang flag employeeID="+temp[0]);
					// "F" after trimming sets F; any other value, blank included, sets R.
					if(temp[2].trim().equals("F")) {
						rec.set("flag", "F");
					} else {
						rec.set("flag", "R");
					}
					rec.update();
					y++;
					System.out.println("--------- change flag from N to Y complete");
				}
			}
			// y counts the updated records: code 0 if at least one changed, code 1 if none of the
			// rows matched.
			if(y!=0) {
				rt = new Result(M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00ca\u00b6\u00d2\u00b9\u00d0\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"),0);
			} else {
				rt = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00e1\u00a1\u00e9\u00e4\u00a2"),1);
			}
		} catch (Exception e) {
			rt = new Result("error changeFlag (RteFrmExper):" + e.getMessage(),-1);
		}
		return rt;
	}
	
	/**
	 * searchBetweenDate (Process)
	 * fname = RteFrmExper
	 * ques = 8
	 * data[0]= startDate
	 * data[1]= endDate
	 * return Result
	 */
	public Result searchBetweenDate(String branchCode, String[] data) {
		System.out.println("--------------- searchBetweenDate (RteFrmExper) ---------------------");
		Result rt = null;
        Mrecord rec,pre;
		try {
			TempMasicFile tmp = new TempMasicFile("rptbranch",tfields,tlens);
            // This search keys the temp file on date and employeeID rather than on date alone.
            tmp.keyField(true, true, new String[] {"date","employeeID"});
            tmp.buildTemp();
			rec = CFile.opens("preadvancepay"+branchCode+"@cbranch");
			pre = CFile.opens("staff@cbranch");
			rec.start(1);
			System.out.println("********** startDate="+data[0]);
			System.out.println("********** endDate="+data[1]);
			// Starts at the first index-1 key at or after startDate+"N"; the loop has no date
			// stop, so it runs to the end of the file and the range test below does the filtering.
			boolean chk = rec.equalGreat(data[0]+"N");
			while (chk) {
				System.out.println("--------------------------0000");
				System.out.println("---- date ="+rec.get("date")+"startDate="+data[0]);
				System.out.println("---- date ="+rec.get("date")+"endDate="+data[1]);
				// Keeps startDate <= date <= endDate by String.compareTo, i.e. by the character
				// order of the stored date strings, with both ends included.
				if(rec.get("date").compareTo(data[0])>=0 && rec.get("date").compareTo(data[1])<=0){
					System.out.println("------------------------- check flag is not Y");
					if (rec.get("flag").equals("N")) {
						tmp.set("date", rec.get("date"));
						tmp.set("employeeID", rec.get("employeeID"));
						// There is no section filter in this search, so every department is
						// listed.
						if(pre.equal(rec.get("employeeID"))){
							tmp.set("name", pre.get("name"));
							tmp.set("departCode", pre.get("departCode"));
							tmp.set("accountNo", pre.get("accountNo"));
						} else {
							tmp.set("name", "");
							tmp.set("departCode", "");
							tmp.set("accountNo", "");
						}
						tmp.set("amount", rec.get("amount"));
						tmp.set("startDate", rec.get("startDate"));
						tmp.set("endDate", rec.get("endDate"));
						tmp.set("transfer", rec.get("transfer"));
						tmp.set("flag", rec.get("flag"));
						//lineHead
						if(pre.equal(rec.get("lineHead"))) {
							tmp.set("lineHead", pre.get("employeeID")+" : "+pre.get("name"));
						} else {
							tmp.set("lineHead", M.stou("0000000 : \u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00c3\u00d0\u00ba\u00d8"));
						}
						tmp.insert();
					}
				}
				chk = rec.next();
			}
			System.out.println("---------------- size in rte ="+tmp.fileSize());
			rt = new Result(tmp.name(),0);
		} catch (Exception e) {
			rt = new Result("error searchBetweenDate(RteFrmExper):" + e.getMessage(),-1);
		}
		return rt;
	}
	/**
	 * searchLineHead
	 * fname = RteFrmExper
	 * ques = 9
	 * data[0] = lineHead
	 * data[1] = date
	 * return name of the temp file
	 */
	public Result searchByLineHead(String branchCode, String[] data,String section) {
		System.out.println("--------------- searchLineHead (RteFrmExper) ---------------------");
		Result rt = null;
        Mrecord rec,pre;
		try {
			TempMasicFile tmp = new TempMasicFile("rptbranch",tfields,tlens);
            tmp.keyField(true, true, new String[] {"date"});
            tmp.buildTemp();
			rec = CFile.opens("preadvancepay"+branchCode+"@cbranch");
			pre = CFile.opens("staff@cbranch");
			// Index 2 is keyed by lineHead and then date, so lineHead+date finds the first record
			// of that pair.
			rec.start(2);
			System.out.println("***** lineHead="+data[0].trim()+data[1].trim());
			System.out.println("***** date="+data[1]);
			// equal needs an exact key for the first record; both parts are trimmed here and again
			// in the loop test.
			boolean chk = rec.equal(data[0].trim()+data[1].trim()); /** lineHead +date*/
			while (chk && rec.get("lineHead").equals(data[0].trim()) && rec.get("date").equals(data[1].trim())) {
				System.out.println("************ flag : "+rec.get("flag"));
				// Lists every flag except Y, so N, R, F and C records all appear.
				if(!rec.get("flag").equals("Y")){
					tmp.set(' ');
					tmp.set("date", rec.get("date"));
					tmp.set("employeeID", rec.get("employeeID"));
					if(pre.equal(rec.get("employeeID"))){
						tmp.set("name", pre.get("name"));
						tmp.set("departCode", pre.get("departCode"));
						tmp.set("accountNo", pre.get("accountNo"));
					} else {
						tmp.set("name", "");
						tmp.set("departCode", "");
						tmp.set("accountNo", "");
					}
					
					tmp.set("amount", rec.get("amount"));
					tmp.set("startDate", rec.get("startDate"));
					tmp.set("endDate", rec.get("endDate"));
					tmp.set("transfer", rec.get("transfer"));
					tmp.set("flag", rec.get("flag"));
					//lineHead
					if(pre.equal(rec.get("lineHead"))) {
						tmp.set("lineHead", pre.get("employeeID")+" : "+pre.get("name"));
					} else {
						tmp.set("lineHead", M.stou("0000000 : \u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00c3\u00d0\u00ba\u00d8"));
					}
					tmp.insert();
				}
				chk = rec.next();
			}
			System.out.println("temp--->filesize()----->"+tmp.fileSize());
			rt = new Result(tmp.name(),0);
		} catch (Exception e) {
			rt = new Result("error searchByLineHead(RteFrmExper):" + e.getMessage(),-1);
		}
		return rt;
	}
	
	/**
	 * searchLineHead4RPT
	 * fname = RteFrmExper
	 * ques = 10
	 * data[0] = branchCode
	 * data[1] = lineHead
	 * return Result for table
	 */
	public Result searchLineHead_forRpt(String branchCode, String lineHead) {
		System.out.println("================= searchLineHead_forRpt =======================" + branchCode);
		Result rt = null;
        Mrecord rec, pre;
		try {
			TempMasicFile tmp = new TempMasicFile("rptbranch",tfields,tlens);
            tmp.keyField(true, true, new String[]{"date"});
            tmp.buildTemp();
			rec = CFile.opens("preadvancepay"+branchCode+"@cbranch");
			pre = CFile.opens("staff@cbranch");
			rec.start(2);
			System.out.println("***** lineHead="+lineHead+"=");
			
			// equalGreat with lineHead alone lands on that lineHead's first record of any date,
			// and the loop then covers all of its dates.
			boolean chk = rec.equalGreat(lineHead);
			while(chk && rec.get("lineHead").equals(lineHead)) {
				// Excludes Y, C and N, leaving records that changeFlag moved to R or F and that
				// updateFlagPrint has not yet turned into Y or C (and any other flag value).
				if(!rec.get("flag").equals("Y") && !rec.get("flag").equals("C") && !rec.get("flag").equals("N")){
					tmp.set(' ');
					tmp.set("date", rec.get("date"));
					tmp.set("employeeID", rec.get("employeeID"));
					if(pre.equal(rec.get("employeeID"))){
						System.out.println("==== ==== ==== find Name");
						tmp.set("name", pre.get("name"));
						tmp.set("departCode", pre.get("departCode"));
						tmp.set("accountNo", pre.get("accountNo"));
					} else {
						System.out.println("==== ==== ==== Can not find Name");
						tmp.set("name","");
						tmp.set("departCode", "");
						tmp.set("accountNo", "");
					}
					
					tmp.set("amount", rec.get("amount"));
					tmp.set("startDate", rec.get("startDate"));
					tmp.set("endDate", rec.get("endDate"));
					tmp.set("transfer", rec.get("transfer"));
					tmp.set("flag", rec.get("flag"));
					//lineHead
					if(pre.equal(rec.get("lineHead"))) {
						tmp.set("lineHead", pre.get("employeeID")+" : "+pre.get("name"));
					} else {
						tmp.set("lineHead", M.stou("0000000 : \u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00c3\u00d0\u00ba\u00d8"));
					}
					
					// The boolean returned by insert is used only for logging.
					if(tmp.insert()) System.out.println("insert empID="+rec.get("employeeID")+" date="+rec.get("date")+" flag="+rec.get("flag"));
				}
				chk = rec.next();
			}
			System.out.println("=========== size in rte ="+tmp.fileSize());
			rt = new Result(tmp.name(),0);
		} catch (Exception e) {
			rt = new Result("error searchLineHead_forRpt(RteFrmExper):" + e.getMessage(),-1);
		}
		return rt;
	}
	
	/**
	 * updateFlag (Print): R ==> Y, F ==> C
	 * fname = RteFrmExper
	 * ques = 11
	 * data[0] = branchCode
	 * date[1] = Vector
	 */
	public Result updateFlagPrint(String branchCode, Vector vec) {
		System.out.println("*************** changeFlag (RteFrmExper) ******************"+branchCode);
		Result rt = null;
		String key="";
		try {
			Mrecord rec;
			rec = CFile.opens("preadvancepay"+branchCode+"@cbranch");
			rec.start(1);
			
			String[] temp;
			int y= 0;
			// Each element is a String[] row of [0] date, [1] current flag and [2] employeeID,
			// joined into the index-1 key; for example, date D, flag R and employee E looks up DRE
			// and sets its flag to Y.
			for(int i=0;i<vec.size();i++) {
				temp = (String[])vec.elementAt(i);
				key = temp[0]+temp[1]+temp[2];
				if(rec.equal(key)) {
					System.out.println("-------- chang flag employeeID="+temp[2]);
					// temp[1] is trimmed for this test but not in the key, so a padded flag would
					// already have failed the lookup and the row would be skipped.
					if(temp[1].trim().equals("R")) {
						rec.set("flag", "Y");
					} else if (temp[1].trim().equals("F")){
						rec.set("flag", "C");
					}else {
						//falg not vaild.
						rt = new Result("Invaild Flag :" + temp[0]+temp[1]+temp[2], -1);
						return rt;
					}
					rec.update();
					y++;
					System.out.println("--------- change flag from N to Y complete");
				}
			}
			// Code 0 if at least one record changed, code 1 if no row matched.
			if(y!=0) {
				rt = new Result(M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00ca\u00b6\u00d2\u00b9\u00d0\u00be\u00d4\u00c1\u00be\u00ec\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"),0);
			} else {
				rt = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00e1\u00a1\u00e9\u00e4\u00a2"),1);
			}
		} catch (Exception e) {
			rt = new Result("error changeFlag (RteFrmExper):" + e.getMessage(),-1);
		}
		return rt;
	}
}
