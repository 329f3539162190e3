/*
 * Serves a branch expense-claim form through a Task whose execute method maps a numeric command id
 * to lookups, searches and create, update and delete operations. The data sits in per-department
 * keyed record files: a header file (expref) found by reference number followed by employee ID, a
 * line file (expense) found by reference number followed by a two-character seq, and a remark file
 * keyed the same way by sequence. The staff file supplies the department code, which picks the
 * letter of the file set, and a caller-supplied suffix completes each file name. Searches copy
 * matching rows into temporary files and return the temp file names, not the rows. Every method
 * returning a Result catches its own exceptions into code -1, while 0 marks success and 1 a soft
 * outcome such as not found or already present.
 */
package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

/**
 * Instances keep only the fixed temp-file layouts below, so each call opens its own record handles
 * and nothing carries over between calls.
 */
public class RteFrmExpenseDetail implements Task {
		  
	/**
	 * Row layout of the expense temp file built by the searches and by saveProcess; each name
	 * pairs with the length at the same index, so both arrays must keep the same count (21 entries
	 * each).
	 */
	private String [] tfields = {"referenceNo", "departCode", "lineHead", "teamHead", "employeeID", "name", "dateRef", "seq", "branchCode", "date", "fare", "fareNoTicket", "allowance", "accomodation", "telephone", "feast", "other", "hotelName", "hotelRate", "status",  "detail"};
	  private int [] tlens = {4, 4, 7, 7, 7, 60, 16, 2, 3, 16, 8, 8, 8, 8, 6, 8, 8, 40, 4,  1,  200};
	
	 /**
	  * Row layout of the remark temp file; the remark width of 100 matches the piece size
	  * addDeleteRemark uses when it stores remarks.
	  */
	 private String [] tfields2 = {"referenceNo", "sequence", "remark"};
	  private int [] tlens2 = {4, 2, 100};

	/**
	 * obj must be an Object[] whose element 0 is the command id as a String, followed by a
	 * String[] of form data and, for ids 2, 3 and 8, a file-name suffix. A bad cast, a missing
	 * element or a non-numeric id is caught and returned with code -1.
	 */
	public Result execute(Object  obj) {
        System.out.println("************************** in RteFrmExpenseDetail **************************"); 
        Result res=null;
        try { 
        	Object[] objs =(Object[])obj;
          	int id = Integer.parseInt((String)objs[0]);
          	// An id outside 1 to 9 matches no case, so res stays null and null is returned.
          	switch(id){
          		case 1: res = getAllPeople();break;
          		case 2: res = getRecentSeq((String[])objs[1],(String)objs[2]);break;
          		case 3: res = searchProcessByReferenceNo((String[])objs[1],(String)objs[2]);break;
          		case 4: res = saveProcess((String[])objs[1]);break;
          		case 5: res = updateProcess((String[])objs[1]);break;
          		case 6: res = deleteProcess((String[])objs[1]);break;
          		case 7: res = getName((String[])objs[1]);break;
          		case 8: res = searchProcessByEmployeeID((String[])objs[1],(String)objs[2]);break;
          		case 9: res = getSectionPeople();break;
          	}
        }catch (Exception ex) { 
        	// Errors raised inside the called methods are already caught there, so this catch sees
        	// only the unpacking failures above.
        	res = new Result("error in RteFrmExpenseDetail:"+ ex.getMessage(), -1); 
        }
        return res;
    } 
	
	
	/**
	 * Returns a Vector holding two Vectors, team heads first and line heads second, each entry
	 * formatted as "employeeID : head". An empty file gives an empty inner Vector, not a missing
	 * one.
	 */
	public Result getAllPeople(){
		System.out.println("************************** in getAllPeople(RteFrmExpenseDetail) **************************");
		Result res =null;
        try { 
        	Mrecord team1 = CFile.opens("team@cbranch");
        	Mrecord line1 = CFile.opens("line@cbranch");
        	
        	
        	// start(0) selects key index 0 before first() and next() walk the file in that order.
        	team1.start(0);
        	line1.start(0);
        	boolean flg = false;
        	Vector vtemp = new Vector();
        	Vector temp = new Vector();
        	for(flg = team1.first();flg;flg = team1.next()){
        		temp.add(team1.get("employeeID")+ " : " + team1.get("teamHead"));
        	}
        	// The outer Vector keeps this order, so callers read index 0 as teams and index 1 as
        	// lines.
        	vtemp.add(temp);
        	temp = new Vector();
        	flg = line1.first();
        	while(flg){
        		temp.add(line1.get("employeeID")+ " : " + line1.get("lineHead"));
        		flg = line1.next();
        	}
        	vtemp.add(temp);
		    res  =  new Result(vtemp, 0);
        }catch (Exception ex) { 
        	res = new Result("error getAllPeople(RteFrmExpenseDetail):"+ ex.getMessage(), -1);
        }
        return res;
	}
	
    /**
     * Same two-list result as getAllPeople, but each entry starts with the departCode.
     */
    public Result getSectionPeople() {
    	System.out.println("************************** in getSectionPeople(RteFrmExpenseDetail) **************************");
		Result res =null;
        try { 
        	Mrecord team1 = CFile.opens("team@cbranch");
        	Mrecord line1 = CFile.opens("line@cbranch");
        	
        	
        	team1.start(0);
        	line1.start(0);
        	boolean flg = false;
        	Vector vtemp = new Vector();
        	Vector temp = new Vector();
        	for(flg = team1.first();flg;flg = team1.next()){
        		// departCode and employeeID are joined with no separator, e.g. "5211" and
        		// "1234567" give "52111234567 : " followed by the head.
        		temp.add(team1.get("departCode")+team1.get("employeeID")+ " : " + team1.get("teamHead"));
        	}
        	vtemp.add(temp);
        	temp = new Vector();
        	flg = line1.first();
        	while(flg){
        		temp.add(line1.get("departCode")+line1.get("employeeID")+ " : " + line1.get("lineHead"));
        		flg = line1.next();
        	}
        	vtemp.add(temp);
		    res  =  new Result(vtemp, 0);
        }catch (Exception ex) { 
        	res = new Result("error getSectionPeople(RteFrmExpenseDetail):"+ ex.getMessage(), -1);
        }
        return res;
	}
    
	/**
	 * data[0] is a reference number or the word NEW, data[1] is an employee ID, and min is the
	 * suffix of the file names. On success it returns a String[10] that prefills the form for the
	 * next expense line.
	 */
	public Result getRecentSeq(String [] data,String min){
    	System.out.println("************************** in getRecentSeq(RteFrmExpenseDetail) **************************"+ min);
    	Mrecord ref = null, expref = null, expremark = null;
		Result res =null;
        try { 

        	// getDepartCode throws for an employee missing from staff, and the catch below turns
        	// that into code -1.
        	String departCode = getDepartCode(data[1]);
        	Mrecord staff = CFile.opens("staff@cbranch");
        	// each department keeps its own set of expense files
        	if(departCode.trim().equals("5211")){
        		// Mapping: 5211 uses set A, 5212 uses B, 5220 uses F and 5210 uses C. The suffix
        		// is appended, so department 5212 with min "X" opens expenseBX@cbranch.
        		ref = CFile.opens("expenseA" +min+ "@cbranch");
            	expref = CFile.opens("exprefA" +min+ "@cbranch");
            	expremark = CFile.opens("expenseremarkA" +min+ "@cbranch");

        	}else if(departCode.trim().equals("5212")){
        		ref = CFile.opens("expenseB" +min+ "@cbranch");
            	expref = CFile.opens("exprefB" +min+ "@cbranch");
            	expremark = CFile.opens("expenseremarkB" +min+ "@cbranch");

        	}else if(departCode.trim().equals("5220")){
        		ref = CFile.opens("expenseF" +min+ "@cbranch");
            	expref = CFile.opens("exprefF" +min+ "@cbranch");
            	expremark = CFile.opens("expenseremarkF" +min+ "@cbranch");

        	}else if(departCode.trim().equals("5210")){
        		ref = CFile.opens("expenseC" +min+ "@cbranch");
            	expref = CFile.opens("exprefC" +min+ "@cbranch");
            	expremark = CFile.opens("expenseremarkC" +min+ "@cbranch");

        	}else{
        		// Any other department code returns -1 at once with the code in the message, so no
        		// file of another set is touched.
        		return new Result(M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00c1\u00d5\u00e1\u00bf\u00e9\u00c1\u00a2\u00cd\u00a7 departCode="+departCode), -1);

        	}
        	
        	ref.start(0);
        	expref.start(0);
        	// Only the slots a branch fills are set; the NEW branches fill slots 0 to 2 and leave
        	// the rest null.
        	String [] temp =new String[10];
        	if(ref.equalLess(data[0] + "99")&&ref.get("referenceNo").equals(data[0])){
        		System.out.println("****** have referenceNo *******");
        		temp[0]= ref.get("referenceNo");
        		// The suggested seq is M.inc applied to the seq of that last line.
        		temp[1]= M.inc(ref.get("seq"));
            	// Header lookup uses reference number plus employee ID; without a header the
            	// result is code 1, not an error.
            	if(expref.equal(data[0]+data[1])){
            		System.out.println("*** find in expref ****");
            		temp[2]= expref.get("departCode");
                	temp[3]= expref.get("lineHead");
                	temp[4]= expref.get("teamHead");
                	temp[5]= expref.get("name");
                	temp[6]= expref.get("date");
            		temp[7]= "";
                	temp[8]= ref.get("branchCode");
                	temp[9]= ref.get("date");
                	
            		// Every remark row of the reference is joined with a newline after each row,
            		// starting from an empty temp[7], so a non-empty result ends in "\n".
            		boolean flg = expremark.equalGreat(data[0]+"00");
                	while(flg&&expremark.get("referenceNo").equals(data[0])){
                		temp[7] += expremark.get("remark") +"\n";
                		flg = expremark.next();
                	}
                	return new Result(temp,0);
                	
            	}else {
            		System.out.println("**** canot find in expref ******");
            		return new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00cd\u00e9\u00d2\u00a7\u00cd\u00d4\u00a7 ")+data[0]+ M.stou(" \u00c3\u00cb\u00d1\u00ca ") + data[1] + M.stou(" \u00e3\u00b9\u00e1\u00bf\u00e9\u00c1 expref"),1);
            	} 
        	}else if(staff.equal(data[1])&&staff.get("status").equals("Q")){
        		// This check runs only when the reference has no lines; a staff status of "Q" for
        		// this employee stops the flow with code -1.
        		return new Result(M.stou("\u00c3\u00cb\u00d1\u00ca\u00be\u00b9\u00d1\u00a1\u00a7\u00d2\u00b9 ")+ staff.get("employeeID") + M.stou(" \u00c5\u00d2\u00cd\u00cd\u00a1\u00e1\u00c5\u00e9\u00c7"),-1);
        	} else if(!data[0].trim().equals("NEW")){
        		// A real reference number that has no lines gives code 1; only the word NEW falls
        		// through to creating a number.
        		System.out.println("******** can not find referenceNo="+data[0]);
        		return new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00cd\u00e9\u00d2\u00a7\u00cd\u00d4\u00a7 ")+ data[0],1);
        	} else {
        		// For NEW, ref.last() finds the highest key of index 0 and M.inc of its
        		// referenceNo becomes the new number, with seq 01.
        		if(ref.last()){
        			System.out.println("****** get last referenceNo *******" + ref);
        			temp[0]= M.inc(ref.get("referenceNo"));
            		temp[1]= "01";
            		temp[2]= departCode;
            		
        			res = new Result(temp,0);
        			System.out.println("***** new referenceNo="+ temp[0]);
        		} else {
        			// An empty expense file starts numbering at 0001.
        			System.out.println("****** no data in doc (gen reference = 0001) *******");
        			temp[0]= "0001";
            		temp[1]= "01";
            		temp[2]= departCode;
        			res = new Result(temp,0);
        		}
        		
        	}
		    
        }catch (Exception ex) { 
        	res = new Result("error getRecentRef(RteFrmExpenseDetail):"+ ex.getMessage(), -1);
        }
        return res;
	}

    /**
     * Unlike the other methods, data[1] here is the department code itself, not an employee ID;
     * data[0] is the reference number and min the file suffix. It returns the names of the expense
     * and remark temp files.
     */
    public Result  searchProcessByReferenceNo(String [] data,String min) {
    	System.out.println("*************** in searchProcessByReferenceNo(RteFrmExpenseDetail) ********************");
    	Mrecord expense = null;
    	
    	Vector vrecord = new Vector();
    	Result res  = null;
        try {
        	// No staff lookup decides the department here, so the caller's code picks the file set
        	// directly.
        	String departCode = data[1] ;
        	Mrecord staff = CFile.opens("staff@cbranch");
        	Mrecord expenseRef = null,expremRk = null;
        	if(departCode.trim().equals("5211")){
        		expense = CFile.opens("expenseA" +min+ "@cbranch");
            	expenseRef = CFile.opens("exprefA" +min+ "@cbranch");
            	expremRk = CFile.opens("expenseremarkA" +min+ "@cbranch");

        	}else if(departCode.trim().equals("5212")){
        		expense = CFile.opens("expenseB" +min+ "@cbranch");
            	expenseRef = CFile.opens("exprefB" +min+ "@cbranch");
            	expremRk = CFile.opens("expenseremarkB" +min+ "@cbranch");

        	}else if(departCode.trim().equals("5220")){
        		expense = CFile.opens("expenseF" +min+ "@cbranch");
            	expenseRef = CFile.opens("exprefF" +min+ "@cbranch");
            	expremRk = CFile.opens("expenseremarkF" +min+ "@cbranch");

        	}else if(departCode.trim().equals("5210")){
        		expense = CFile.opens("expenseC" +min+ "@cbranch");
            	expenseRef = CFile.opens("exprefC" +min+ "@cbranch");
            	expremRk = CFile.opens("expenseremarkC" +min+ "@cbranch");

        	}else{
        		return new Result(M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00c1\u00d5\u00e1\u00bf\u00e9\u00c1\u00a2\u00cd\u00a7 departCode="+departCode), -1);

        	}
        	
        	expenseRef.start(0);
        	expense.start(0);
        	// The temp file is keyed on referenceNo, seq and employeeID, the same key used in
        	// saveProcess and searchProcessByEmployeeID.
        	TempMasicFile tempFile = new TempMasicFile("rptbranch",this.tfields,this.tlens);
	    	tempFile.keyField(true, true,new String[]{"referenceNo","seq","employeeID"});
	    	tempFile.buildTemp();
	    	String tempname = new String();
	        
        	boolean flg = false;
        	
        	// The outer loop visits every header row of this reference, one per employee.
        	for(flg = expenseRef.equalGreat(data[0]);flg&&expenseRef.get("referenceNo").equals(data[0]);flg=expenseRef.next()){
        		// For each header the inner loop restarts at the first line of the reference and
        		// scans all its lines, so the work grows with headers times lines.
        		for(boolean flg2 = expense.equalGreat(data[0]);flg2&&expense.get("referenceNo").equals(data[0]);flg2=expense.next()){  
          		// Only lines written for this header's employee are copied; the header fills the
          		// person columns and the line fills the amounts.
          		if(expense.get("employeeID").equals(expenseRef.get("employeeID"))){
          			tempFile.set("referenceNo" ,expenseRef.get("referenceNo"));
          			tempFile.set("departCode" ,expenseRef.get("departCode"));
          			tempFile.set("lineHead" ,expenseRef.get("lineHead"));
          			tempFile.set("teamHead" ,expenseRef.get("teamHead"));
          			tempFile.set("employeeID" ,expenseRef.get("employeeID"));
          			tempFile.set("name" ,expenseRef.get("name"));
          			tempFile.set("dateRef" ,expenseRef.get("date"));
          			System.out.println(">>>>>>"+expenseRef.get("date"));
          			tempFile.set("seq" ,expense.get("seq"));
          			tempFile.set("branchCode" ,expense.get("branchCode"));
          			tempFile.set("date" ,expense.get("date"));
          			tempFile.set("fare" ,expense.get("fare"));
          			tempFile.set("fareNoTicket" ,expense.get("fareNoTicket"));
          			tempFile.set("allowance" ,expense.get("allowance"));
          			tempFile.set("accomodation" ,expense.get("accomodation"));
          			tempFile.set("telephone" ,expense.get("telephone"));
          			tempFile.set("feast" ,expense.get("feast"));
          			tempFile.set("other" ,expense.get("other"));
          			tempFile.set("hotelName" ,expense.get("hotelName"));
          			tempFile.set("hotelRate" ,expense.get("hotelRate"));
          			tempFile.set("status" ,expense.get("status"));
          			tempFile.set("detail" ,expense.get("detail"));
          			tempFile.insert();
          			
          		}
          	}
        	}
        	TempMasicFile tempFile2 = new TempMasicFile("rptbranch",this.tfields2,this.tlens2);
	    	tempFile2.keyField(true, true,new String[]{"referenceNo","sequence"});
	    	tempFile2.buildTemp();
        	Vector getRemark = new Vector();
        	// Remarks are copied in key order starting at sequence 00, whether or not any expense
        	// line was found.
        	flg = expremRk.equalGreat(data[0] + "00");
        	while(flg&&expremRk.get("referenceNo").equals(data[0])){
        		tempFile2.set("referenceNo",expremRk.get("referenceNo"));
        		tempFile2.set("sequence",expremRk.get("sequence"));
        		tempFile2.set("remark",expremRk.get("remark"));
        		tempFile2.insert();
        		flg = expremRk.next();
        	}
        	
        	
        	
        	System.out.println("*************** size in rte ="+ tempFile.fileSize());
        	System.out.println("*************** size Remark in rte="+ tempFile2.fileSize());
	    	// Element 0 is the expense temp name and element 1 the remark temp name; callers rely
	    	// on this order.
	    	vrecord.add(tempFile.name());
	    	vrecord.add(tempFile2.name());
	    	// Success depends only on the expense rows; with none the result is code 1 and the
	    	// temp names are not returned.
	    	if(tempFile.fileSize()!=0){
		    	res = new Result(vrecord, 0); 
	    	} else{
				res = new Result(M.stou(  "\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"), 1);
	    	}
        	
	    }catch (Exception ex) { 
        	res = new Result("error searchProcess(RteFrmExpenseDetail):"+ ex.getMessage(), -1);
        }
        return res;
    } 
    
    /**
     * data[0] is the employee ID and min the file suffix. Every reference held by that employee is
     * gathered into the same two temp files that searchProcessByReferenceNo returns.
     */
    public Result  searchProcessByEmployeeID(String [] data,String min) {
    	System.out.println("**************** in searchProcessByEmployeeID(RteFrmExpenseDetail) ******************"+data[0]);
    	Mrecord expense = null;
    	
    	Vector vrecord = new Vector();
    	Vector vreference = new Vector();
    	Result res  = null;
        try {
        	String departCode = getDepartCode(data[0]) ;
        	Mrecord staff = CFile.opens("staff@cbranch");
        	Mrecord expenseRef = null,expremRk = null;
        	if(departCode.trim().equals("5211")){
        		expense = CFile.opens("expenseA" +min+ "@cbranch");
            	expenseRef = CFile.opens("exprefA" +min+ "@cbranch");
            	expremRk = CFile.opens("expenseremarkA" +min+ "@cbranch");

        	}else if(departCode.trim().equals("5212")){
        		expense = CFile.opens("expenseB" +min+ "@cbranch");
            	expenseRef = CFile.opens("exprefB" +min+ "@cbranch");
            	expremRk = CFile.opens("expenseremarkB" +min+ "@cbranch");

        	}else if(departCode.trim().equals("5220")){
        		expense = CFile.opens("expenseF" +min+ "@cbranch");
            	expenseRef = CFile.opens("exprefF" +min+ "@cbranch");
            	expremRk = CFile.opens("expenseremarkF" +min+ "@cbranch");

        	}else if(departCode.trim().equals("5210")){
        		expense = CFile.opens("expenseC" +min+ "@cbranch");
            	expenseRef = CFile.opens("exprefC" +min+ "@cbranch");
            	expremRk = CFile.opens("expenseremarkC" +min+ "@cbranch");

        	}else{
        		return new Result(M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00c1\u00d5\u00e1\u00bf\u00e9\u00c1\u00a2\u00cd\u00a7 departCode="+departCode), -1);

        	}
        	
        	// index 3 orders the reference file by employeeID
        	expenseRef.start(3);
        	expense.start(0);
        	TempMasicFile tempFile = new TempMasicFile("rptbranch",this.tfields,this.tlens);
	    	tempFile.keyField(true, true,new String[]{"referenceNo","seq","employeeID"});
	    	tempFile.buildTemp();
        	
        	// With index 3 active, equal(employeeID) finds the employee's first header, and the
        	// loop follows next() while the employeeID still matches.
        	for(boolean flg = expenseRef.equal(data[0]);flg&&expenseRef.get("employeeID").equals(data[0]);flg=expenseRef.next()){
        		// For each header, lines of its reference are scanned from seq 00 upward while the
        		// referenceNo still matches.
        		for(boolean flg2 = expense.equalGreat(expenseRef.get("referenceNo")+"00");flg2&&expense.get("referenceNo").equals(expenseRef.get("referenceNo"));flg2=expense.next()){  
          		// Lines of other employees under the same reference are skipped.
          		if(!expense.get("employeeID").equals(expenseRef.get("employeeID"))) continue;
          		tempFile.set("referenceNo" ,expenseRef.get("referenceNo"));
          		tempFile.set("departCode" ,expenseRef.get("departCode"));
      			tempFile.set("lineHead" ,expenseRef.get("lineHead"));
      			tempFile.set("teamHead" ,expenseRef.get("teamHead"));
      			tempFile.set("employeeID" ,expenseRef.get("employeeID"));
      			tempFile.set("name" ,expenseRef.get("name"));
      			tempFile.set("dateRef" ,expenseRef.get("date"));
          			
          			tempFile.set("seq" ,expense.get("seq"));
          			tempFile.set("branchCode" ,expense.get("branchCode"));
          			tempFile.set("date" ,expense.get("date"));
          			tempFile.set("fare" ,expense.get("fare"));
          			tempFile.set("fareNoTicket" ,expense.get("fareNoTicket"));
          			tempFile.set("allowance" ,expense.get("allowance"));
          			tempFile.set("accomodation" ,expense.get("accomodation"));
          			tempFile.set("telephone" ,expense.get("telephone"));
          			tempFile.set("feast" ,expense.get("feast"));
          			tempFile.set("other" ,expense.get("other"));
          			tempFile.set("hotelName" ,expense.get("hotelName"));
          			tempFile.set("hotelRate" ,expense.get("hotelRate"));
          			tempFile.set("status" ,expense.get("status"));
          			tempFile.set("detail" ,expense.get("detail"));
          			tempFile.insert();
          			// A reference is recorded only after at least one of its lines matched, and
          			// only once, so its remarks are copied once and references with no matching
          			// line get none.
          			if(!vreference.contains(expenseRef.get("referenceNo"))){
          				vreference.add(expenseRef.get("referenceNo"));
          			}
          		
          	}
        	}
        	TempMasicFile tempFile2 = new TempMasicFile("rptbranch",this.tfields2,this.tlens2);
	    	tempFile2.keyField(true, true,new String[]{"referenceNo","sequence"});
	    	tempFile2.buildTemp();
        	String temp_remark = "";
        	
        	System.out.println("-----------------------------   get R E M A R K ---------------------------");
        	// Remarks are collected per recorded reference in the order the references were first
        	// seen.
        	for(int i =0;i < vreference.size();i++){
        		temp_remark = (String)vreference.elementAt(i);
        		for(boolean flg = expremRk.equalGreat(temp_remark+ "00");flg&&expremRk.get("referenceNo").equals(temp_remark);flg=expremRk.next()){
	        		tempFile2.set("referenceNo",expremRk.get("referenceNo"));
	        		tempFile2.set("sequence",expremRk.get("sequence"));
	        		tempFile2.set("remark",expremRk.get("remark"));
	        		tempFile2.insert();
	        	}
        	}
        	System.out.println("*************** size in rte ="+ tempFile.fileSize());
        	System.out.println("*************** size Remark in rte ="+ tempFile2.fileSize());
	    	vrecord.add(tempFile.name());
	    	vrecord.add(tempFile2.name());
	    	if(tempFile.fileSize()!=0){
		    	res = new Result(vrecord, 0); 
	    	} else{
				res = new Result(M.stou(  "\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"), 1);
	    	}
        	
	    }catch (Exception ex) { 
        	res = new Result("error in searchProcessByEmployeeID(RteFrmExpenseDetail):"+ ex.getMessage(), -1);
        }
        return res;
    }
    
    /**
     * data holds: [0] suffix, [1] reference, [2] departCode, [3] lineHead, [4] teamHead, [5]
     * employeeID, [6] name, [7] header date, [8] seq, [9] branchCode, [10] line date, [11] to [19]
     * amounts and hotel fields, [20] status, [21] detail and [22] remark text. There are three
     * outcomes: the existing record is returned, an error is raised, or a new line is saved.
     */
    public Result  saveProcess(String [] data) {
    	System.out.println("************************** in saveProcess(RteFrmExpenseDetail) **************************");
    	Mrecord ref = null,staff,expref,expense2 = null;
    	Result res = null;
        try { 
        	// The department comes from the staff row of data[5], so that employee must already
        	// exist in staff.
        	String departCode = getDepartCode(data[5]);
        	staff= CFile.opens("staff@cbranch");
        	
        	if(departCode.trim().equals("5211")){
        		ref = CFile.opens("expenseA" +data[0]+ "@cbranch");
        		expref = CFile.opens("exprefA" +data[0]+ "@cbranch");
        		expense2 = CFile.opens("expenseremarkA" +data[0]+ "@cbranch");

        	}else if(departCode.trim().equals("5212")){
        		ref = CFile.opens("expenseB" +data[0]+ "@cbranch");
        		expref = CFile.opens("exprefB" +data[0]+ "@cbranch");
        		expense2 = CFile.opens("expenseremarkB" +data[0]+ "@cbranch");

        	}else if(departCode.trim().equals("5220")){
        		ref = CFile.opens("expenseF" +data[0]+ "@cbranch");
        		expref = CFile.opens("exprefF" +data[0]+ "@cbranch");
        		expense2 = CFile.opens("expenseremarkF" +data[0]+ "@cbranch");

        	}else if(departCode.trim().equals("5210")){
        		ref = CFile.opens("expenseC" +data[0]+ "@cbranch");
        		expref = CFile.opens("exprefC" +data[0]+ "@cbranch");
        		expense2 = CFile.opens("expenseremarkC" +data[0]+ "@cbranch");

        	}else{
        		return new Result(M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00c1\u00d5\u00e1\u00bf\u00e9\u00c1\u00a2\u00cd\u00a7 departCode="+departCode), -1);

        	}
        	expref.start(0);
	    	ref.start(0);
        	// Header and line both present means the line was already saved; equal() positions
        	// both handles so their fields can be read right away.
        	if(expref.equal(data[1]+data[5])&&ref.equal(data[1]+data[8])){
        		// record already exists: hand back its contents in a temp file
        		TempMasicFile tempFile = new TempMasicFile("rptbranch",this.tfields,this.tlens);
    	    	// The existing record goes back as a one-row temp file with code 1 so the form can
    	    	// show it instead of saving again.
    	    	tempFile.keyField(true, true,new String[]{"referenceNo","seq","employeeID"});
    	    	tempFile.buildTemp();
    	    	tempFile.set("referenceNo" ,expref.get("referenceNo"));
    			tempFile.set("departCode" ,expref.get("departCode"));
    			tempFile.set("lineHead" ,expref.get("lineHead"));
    			tempFile.set("teamHead" ,expref.get("teamHead"));
    			tempFile.set("employeeID" ,expref.get("employeeID"));
    			tempFile.set("name" ,expref.get("name"));
    			tempFile.set("dateRef" ,expref.get("date"));
    			tempFile.set("seq" ,ref.get("seq"));
    			tempFile.set("branchCode" ,ref.get("branchCode"));
    			tempFile.set("date" ,ref.get("date"));
    			tempFile.set("fare" ,ref.get("fare"));
    			tempFile.set("fareNoTicket" ,ref.get("fareNoTicket"));
    			tempFile.set("allowance" ,ref.get("allowance"));
    			tempFile.set("accomodation" ,ref.get("accomodation"));
    			tempFile.set("telephone" ,ref.get("telephone"));
    			tempFile.set("feast" ,ref.get("feast"));
    			tempFile.set("other" ,ref.get("other"));
    			tempFile.set("hotelName" ,ref.get("hotelName"));
    			tempFile.set("hotelRate" ,ref.get("hotelRate"));
    			tempFile.set("status" ,ref.get("status"));
    			tempFile.set("detail" ,ref.get("detail"));
    			tempFile.insert();
    			res  =  new Result(tempFile.name(), 1);
        	}else if(ref.equal(data[1]+data[8])){
        		// The line key exists but no header for this employee does, so the seq is taken;
        		// the exception is caught below and returned as code -1 with its message.
        		throw new Exception(M.stou("\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00cd\u00c2\u00d9\u00e8\u00e1\u00c5\u00e9\u00c7"));
        	}else{
		    	// Several lines share one header, so the header is inserted only on the first line
		    	// saved for this reference and employee.
		    	if(!expref.equal(data[1]+data[5])){
		        	expref.set("referenceNo",data[1]);
		        	expref.set("departCode",data[2]);
		        	expref.set("lineHead",data[3]);
		        	expref.set("teamHead",data[4]);
					expref.set("employeeID",data[5]);
					expref.set("name",data[6]);
					expref.set("date",data[7]);
					// A new header starts with flag and pStatus "N" and approver "0000000".
					expref.set("flag","N");
					expref.set("pStatus","N");
					expref.set("approveID","0000000");
		        	expref.insert();
		        }
		        ref.set("referenceNo",data[1]);
	        	System.out.println("--------------------------------------- 1");
	        	ref.set("seq",data[8]);
	        	System.out.println("--------------------------------------- 2");
	        	ref.set("employeeID",data[5]);
	        	ref.set("branchCode",data[9]);
	        	ref.set("date",data[10]);
	        	ref.set("fare",data[11]);
	        	ref.set("fareNoTicket",data[12]);
	        	ref.set("allowance",data[13]);
	        	ref.set("accomodation",data[14]);
	        	ref.set("telephone",data[15]);
	        	ref.set("feast",data[16]);
	        	ref.set("other",data[17]);
	        	ref.set("hotelName",data[18]);
	        	ref.set("hotelRate",data[19]);
	        	ref.set("status",data[20]);
	        	// statusDate always starts as "00000000" on a new line; updateProcess leaves it
	        	// untouched.
	        	ref.set("statusDate","00000000");
	        	ref.set("detail",data[21]);
	        	if(!staff.equal(data[5])){
	        		staff.set("employeeID",data[5]);
		        	staff.set("name",data[6]);
		        	staff.set("teamHead",data[4]);
		        	staff.set("lineHead",data[3]);
		        	staff.set("departCode",data[2]);	
		        	staff.insert();
	        	}
	        	
	        	// Remarks are replaced before the line insert is attempted, so they are already
	        	// stored whatever insert returns.
	        	this.addDeleteRemark(data[0],data[1],data[22],data[5]);
	        	
	        	// Only the line insert result decides between code 0 and code -1; the header and
	        	// staff inserts are not checked.
	        	boolean flg2 = ref.insert();
	        	if(flg2){
	        		res = new Result(M.stou("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"), 0);
	        	} else {
	        		res = new Result(M.stou("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"), -1);
	        	}
        	}
        		
        }catch (Exception ex) { 
        	res = new Result("error saveProcess(RteFrmExpenseDetail):"+ ex.getMessage(), -1);
        }
        return res;
    }
    
    
    /**
     * Uses the same data layout as saveProcess; data[22] again replaces the remarks of the
     * reference.
     */
    public Result  updateProcess(String [] data) {
    	System.out.println("************************** in updateProcess(RteFrmExpenseDetail) **************************");
    	Mrecord ref = null,staff,expref;
    	Result res = null;
        try { 
        	// The department, and so the file set, comes from the staff row of data[5].
        	String departCode = getDepartCode(data[5]);
        	staff= CFile.opens("staff@cbranch");
        	
        	if(departCode.trim().equals("5211")){
        		ref = CFile.opens("expenseA" +data[0]+ "@cbranch");
        		expref = CFile.opens("exprefA" +data[0]+ "@cbranch");

        	}else if(departCode.trim().equals("5212")){
        		ref = CFile.opens("expenseB" +data[0]+ "@cbranch");
        		expref = CFile.opens("exprefB" +data[0]+ "@cbranch");

        	}else if(departCode.trim().equals("5220")){
        		ref = CFile.opens("expenseF" +data[0]+ "@cbranch");
        		expref = CFile.opens("exprefF" +data[0]+ "@cbranch");

        	}else if(departCode.trim().equals("5210")){
        		ref = CFile.opens("expenseC" +data[0]+ "@cbranch");
        		expref = CFile.opens("exprefC" +data[0]+ "@cbranch");

        	}else{
        		return new Result(M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00c1\u00d5\u00e1\u00bf\u00e9\u00c1\u00a2\u00cd\u00a7 departCode="+departCode), -1);

        	}
        	expref.start(0);
	    	ref.start(0);
	    	System.out.println("ref="+data[0]+" empID="+data[5]+" seq="+data[8]);
	    	System.out.println("1."+expref.equal(data[1]+data[4])+ " 2."+ref.equal(data[1]+data[8]));
        	// Both the header and the line must already exist; otherwise the result is code 1 and
        	// nothing is written.
        	if(expref.equal(data[1]+data[5])&&ref.equal(data[1]+data[8])){
		        	// The key fields are written back with the values just used for lookup, so the
		        	// keys stay the same and only the other columns change.
		        	expref.set("referenceNo",data[1]);
		        	expref.set("departCode",data[2]);
		        	expref.set("lineHead",data[3]);
		        	expref.set("teamHead",data[4]);
					expref.set("employeeID",data[5]);
					expref.set("name",data[6]);
					expref.set("date",data[7]);
		        ref.set("referenceNo",data[1]);
	        	ref.set("seq",data[8]);
	        	ref.set("employeeID",data[5]);
	        	ref.set("branchCode",data[9]);
	        	ref.set("date",data[10]);
	        	ref.set("fare",data[11]);
	        	ref.set("fareNoTicket",data[12]);
	        	ref.set("allowance",data[13]);
	        	ref.set("accomodation",data[14]);
	        	ref.set("telephone",data[15]);
	        	ref.set("feast",data[16]);
	        	ref.set("other",data[17]);
	        	ref.set("hotelName",data[18]);
	        	ref.set("hotelRate",data[19]);
	        	ref.set("status",data[20]);
	        	ref.set("detail",data[21]);
	        	
	        	
	        	// Remarks are rewritten before the two updates run.
	        	this.addDeleteRemark(data[0],data[1],data[22],data[5]);
	        	boolean flgExp = expref.update();
	        	boolean flgRef = ref.update();
	        	// Code 0 needs both the header and the line update to succeed; either failure
	        	// gives -1.
	        	if(flgExp&&flgRef){
	        		res = new Result(M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"), 0);
	        	} else {
	        		res = new Result("error updateProcess(RteFrmExpenseDetail): update failed", -1);
	        	}
        	}else{
        		// No matching header and line gives code 1, a soft not-found answer.
        		res = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b7\u00d5\u00e8\u00a8\u00d0\u00e1\u00a1\u00e9\u00e4\u00a2"), 1);
        	}
        	
        	
        }catch (Exception ex) { 
        	res = new Result("error updateProcess(RteFrmExpenseDetail):"+ ex.getMessage(), -1);
        }
        return res;
    }
    
    /**
     * data[0] is the suffix, [1] the reference, [5] the employee ID and [8] the seq of the line to
     * remove.
     */
    public Result  deleteProcess(String [] data) {
    	System.out.println("************************** in deleteProcess(RteFrmExpenseDetail) **************************");
    	Mrecord expref = null,expense2,expremark;
    	Result res = null;
        try { 
        	String departCode = getDepartCode(data[5]);
        	Mrecord staff = CFile.opens("staff@cbranch");
        	
        	if(departCode.trim().equals("5211")){
        		expense2 = CFile.opens("expenseA" +data[0]+ "@cbranch");
        		expref = CFile.opens("exprefA" +data[0]+ "@cbranch");
        		expremark = CFile.opens("expenseremarkA" +data[0]+ "@cbranch");

        	}else if(departCode.trim().equals("5212")){
        		expense2 = CFile.opens("expenseB" +data[0]+ "@cbranch");
        		expref = CFile.opens("exprefB" +data[0]+ "@cbranch");
        		expremark = CFile.opens("expenseremarkB" +data[0]+ "@cbranch");

        	}else if(departCode.trim().equals("5220")){
        		expense2 = CFile.opens("expenseF" +data[0]+ "@cbranch");
        		expref = CFile.opens("exprefF" +data[0]+ "@cbranch");
        		expremark = CFile.opens("expenseremarkF" +data[0]+ "@cbranch");

        	}else if(departCode.trim().equals("5210")){
        		expense2 = CFile.opens("expenseC" +data[0]+ "@cbranch");
        		expref = CFile.opens("exprefC" +data[0]+ "@cbranch");
        		expremark = CFile.opens("expenseremarkC" +data[0]+ "@cbranch");

        	}else{
        		return new Result(M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00c1\u00d5\u00e1\u00bf\u00e9\u00c1\u00a2\u00cd\u00a7 departCode="+departCode), -1);

        	}
        	expref.start(0);
	    	expense2.start(0);
	    	boolean flg = false;
        	// The header for this employee and the exact line must both exist; equal() leaves each
        	// handle on its row for the deletes.
        	if(expref.equal(data[1]+data[5])&&expense2.equal(data[1]+data[8])){
        		boolean flg2 = expense2.delete();
     
        		// the reference and its remarks go only when its last expense line is gone
        		if(expense2.equalLess(data[1]+"99")&&expense2.get("referenceNo").equals(data[1])){
        			System.out.println("************** have referenceNo="+data[1]+" in expense ");
        			res = new Result(M.stou("\u00c5\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00ca\u00d3\u00e0\u00c3\u00e7\u00a81"), 0);
        		} else {
        			System.out.println("************* not have referenceNo="+data[1]+" in expense ");
        			// expref is still positioned on the header found by equal(), so that header of
        			// this employee is removed.
        			flg2 = expref.delete();
        			res = new Result(M.stou("\u00c5\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00ca\u00d3\u00e0\u00c3\u00e7\u00a82"), 0);
        			// All remark rows of the reference are removed, starting from the first key at
        			// or above the bare reference number.
        			flg = expremark.equalGreat(data[1]);
        			while(flg&&expremark.get("referenceNo").equals(data[1])){
        				expremark.delete();
        				
        				flg = expremark.next();
        			}
        		}
	        	
        	}else{
        		res = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00c5\u00ba"), 1);
        	}
        	
        }catch (Exception ex) { 
        	res = new Result("error deleteProcess(RteFrmExpenseDetail):"+ ex.getMessage(), -1);
        }
        return res;
    }
    
    /**
     * Renumbers the lines of referenceNo in file suffix min and drops the employee's header when
     * no lines remain. Failures are rethrown with an "updateSeq error:" prefix instead of being
     * turned into a Result.
     */
    public boolean  updateSeq(String min,String referenceNo ,String employeeID) throws Exception {
    	System.out.println("************************** in updateSeq(RteFrmExpenseDetail) **************************");
    	Mrecord ref,expref;
    	boolean flg,flg2;
        try { 
        	// An unknown employee makes getDepartCode throw, and the catch below wraps that
        	// message.
        	String departCode = getDepartCode(employeeID);
        	Mrecord staff = CFile.opens("staff@cbranch");
        	
        	if(departCode.trim().equals("5211")){
        		ref = CFile.opens("expenseA" +min+ "@cbranch");
        		expref = CFile.opens("exprefA" +min+ "@cbranch");
        		
        	}else if(departCode.trim().equals("5212")){
        		ref = CFile.opens("expenseB" +min+ "@cbranch");
        		expref = CFile.opens("exprefB" +min+ "@cbranch");
        		
        	}else if(departCode.trim().equals("5220")){
        		ref = CFile.opens("expenseF" +min+ "@cbranch");
        		expref = CFile.opens("exprefF" +min+ "@cbranch");
        		
        	}else if(departCode.trim().equals("5210")){
        		ref = CFile.opens("expenseC" +min+ "@cbranch");
        		expref = CFile.opens("exprefC" +min+ "@cbranch");
        		
        	}else{
        		throw new Exception(M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00c1\u00d5\u00e1\u00bf\u00e9\u00c1\u00a2\u00cd\u00a7 departCode="+departCode));
        	}
    		ref.start(0);
    		expref.start(0);
    		// renumber the expense lines of this reference from 01
    		int seq = 0;
    		// The walk starts at seq 00 of the reference and stops at the first key of another
    		// reference.
    		flg = ref.equalGreat(referenceNo+ "00");
        	while(flg&&ref.get("referenceNo").equals(referenceNo)){
        		ref.set("referenceNo" ,ref.get("referenceNo"));
    			seq++;
    			// The running count, passed through M.setlen with width 2, becomes the new seq, so
    			// the third line visited gets count 3 whatever its old seq was.
    			ref.set("seq" ,M.setlen(Integer.toString(seq),2));
    			ref.set("employeeID" ,ref.get("employeeID"));
    			ref.set("branchCode" ,ref.get("branchCode"));
    			ref.set("date" ,ref.get("date"));
    			ref.set("fare" ,ref.get("fare"));
    			ref.set("fareNoTicket" ,ref.get("fareNoTicket"));
    			ref.set("allowance" ,ref.get("allowance"));
    			ref.set("accomodation" ,ref.get("accomodation"));
    			ref.set("telephone" ,ref.get("telephone"));
    			ref.set("feast" ,ref.get("feast"));
    			ref.set("other" ,ref.get("other"));
    			ref.set("hotelName" ,ref.get("hotelName"));
    			ref.set("hotelRate" ,ref.get("hotelRate"));
    			ref.set("status" ,ref.get("status"));
    			ref.set("detail" ,ref.get("detail"));
    			flg2 = ref.update();
    			flg = ref.next();
        	}
        	// A count of zero means the reference has no lines. The result is true if the header
        	// was found and deleted and false if there was none; any line found gives true.
        	if(seq == 0){
        		if(expref.equal(referenceNo +employeeID)){
        			expref.delete();
        			return true;
        		}
        		return false;
        	}else{
        		return true;
        	}
        	
        }catch (Exception ex) { 
        	throw new Exception("updateSeq error:" + ex.getMessage());
        }
    }
    
    /**
     * Replaces every remark row of referenceNo in the remark file of suffix min with lastRemark
     * cut into pieces of at most 100 characters. Failures are rethrown with a "cannot update
     * remark:" prefix, and saveProcess and updateProcess let that reach their own catch.
     */
    public void addDeleteRemark(String min,String referenceNo,String lastRemark,String employeeID) throws Exception {
    	System.out.println("*************** addDeleteRemark (RteFrmExpenseDetail) ********************");
    	Mrecord expense2 = null;

        try{
        	// The department of employeeID chooses the remark file set, in the same way as the
        	// other methods.
        	String departCode = getDepartCode(employeeID);
        	if(departCode.trim().equals("5211")){
        		expense2 = CFile.opens("expenseremarkA" +min+ "@cbranch");

        	}else if(departCode.trim().equals("5212")){
        		expense2 = CFile.opens("expenseremarkB" +min+ "@cbranch");

        	}else if(departCode.trim().equals("5220")){
        		expense2 = CFile.opens("expenseremarkF" +min+ "@cbranch");

        	}else if(departCode.trim().equals("5210")){
        		expense2 = CFile.opens("expenseremarkC" +min+ "@cbranch");

        	}else{
        		throw new Exception(M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00c1\u00d5\u00e1\u00bf\u00e9\u00c1\u00a2\u00cd\u00a7 departCode="+departCode));

        	}
        	
        	// drop the old remark lines, then store the new remark in 100-char pieces
	    	boolean flg = expense2.equalGreat(referenceNo + "00");
        	
        	// Old rows are deleted first, from sequence 00 while the referenceNo matches, so a
        	// shorter remark leaves no stale pieces behind.
        	if(flg){
        		while(flg&&expense2.get("referenceNo").equals(referenceNo)){
        			expense2.delete();
        			
        			flg = expense2.next();
        		}
        	}  
        	// Pieces come from splitString; a remark under 100 characters, an empty one included,
        	// becomes a single row.
        	String [] temp = splitString(lastRemark,100);
        	String seq = "00";
        	// A 250-character single-line remark gives three pieces of 100, 100 and 50 characters,
        	// stored as three rows.
        	for(int i =0;i < temp.length ;i++){
        		// Numbering restarts for every call: the first piece gets M.inc of "00", and each
        		// next piece the increment of the one before.
        		seq = M.inc(seq);
        		expense2.set("referenceNo",referenceNo);
            	expense2.set("sequence",seq);
            	expense2.set("remark",temp[i]);
            	expense2.insert();
        	}
        	
    	}catch(Exception ex){
    		throw new Exception("cannot update remark:"+ex.getMessage());
    	}
    }
    
    /**
     * data[0] is the file suffix and data[2] the employee ID. It returns name, teamHead, lineHead
     * and departCode from staff in a String[4], in that order.
     */
    public Result getName(String [] data){
    	System.out.println("================ getName =================");
    	Mrecord expense = null;
    	Result res  = null;
        try { 
        	// An employee missing from staff makes getDepartCode throw, which is caught below as
        	// code -1.
        	String departCode = getDepartCode(data[2]);
        	
        	if(departCode.trim().equals("5211")){
            	expense = CFile.opens("exprefA" +data[0]+ "@cbranch");
        	}else if(departCode.trim().equals("5212")){
        		expense = CFile.opens("exprefB" +data[0]+ "@cbranch");
        	}else if(departCode.trim().equals("5220")){
        		expense = CFile.opens("exprefF" +data[0]+ "@cbranch");
        	}else if(departCode.trim().equals("5210")){
        		expense = CFile.opens("exprefC" +data[0]+ "@cbranch");
        	}else{
        		return new Result(M.stou("\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00c1\u00d5\u00e1\u00bf\u00e9\u00c1\u00a2\u00cd\u00a7 departCode="+departCode), -1);
        	}
        	
        	Mrecord staff = CFile.opens("staff@cbranch");
			String [] temp = new String[4];
			// Without a staff row every slot is an empty string, so callers never receive null
			// entries.
			if(staff.equal(data[2])){
				temp[0] =  staff.get("name");
        		temp[1] =  staff.get("teamHead");
        		temp[2] =  staff.get("lineHead");
        		temp[3] =  staff.get("departCode");
        	} else {
        		temp[0] =  "";
        		temp[1] =  "";
        		temp[2] =  "";
        		temp[3] =  "";
        	}
			res = new Result(temp, 0);
        	
	        }catch (Exception ex) { 
	        	res = new Result("error getName(RteFrmExpenseDetail):"+ ex.getMessage(), -1);
	        }
	        return res;

    }
    
    /**
     * Cuts data into pieces of at most length characters and also breaks at every newline. The
     * array is sized first and then filled, so the sizing rule and the fill loop must stay in
     * step.
     */
    public String [] splitString(String data,int length){
    	System.out.println("********************** splitString (RteFrmExpenseDetail) *******************");
    	// Text shorter than length comes back whole as one piece, newlines included, e.g. "a\nb"
    	// with length 100.
    	if(data.length()<length){
    		return new String [] {data};
    	}
    	int size = 0;
    	// String.split drops trailing empty strings, so newlines at the end add no pieces, while
    	// empty lines in the middle still do.
    	String [] word = data.split("\n");
    	int size2 = word.length;
    	
    	// Each line counts as one piece, and a line longer than length adds ceiling(len / length)
    	// - 1 more. With length 100, a 250-character line adds 2 - 1 + 1 = 2, giving 3, and a
    	// 200-character line adds 1, giving 2.
    	for(int i =0;i < word.length;i++){
    		if(word[i].length()>length){
    			size2 += word[i].length() / length - 1;
    			if(!(word[i].length() % length == 0)){
    				size2++;
    			}
    		}
    	}
    	System.out.println("----- size ="+size2 );
    	String [] temp = new String[size2];
    	
    	int gen = 0;
    	for(int i =0;i < word.length;i++){
    		// The j == 0 test makes an empty line still produce one empty piece, which matches the
    		// count of one per line above.
    		for(int j = 0;j == 0 || j < word[i].length();j += length){
    			temp[gen++] = word[i].substring(j, Math.min(j + length, word[i].length()));
    		}
    	}
    	for(int i = 0;i < temp.length;i++){
    		System.out.println("----- word["+i+"] ="+temp[i]);
    	}
    	System.out.println("-------- word length ="+temp.length);
    	return temp;
    	
    }
    
    /**
     * Reads the staff row of employeeID and returns its departCode untrimmed, so callers trim
     * before comparing.
     */
    public String getDepartCode(String employeeID) throws Exception{
    	System.out.println("********** getDepartCode empID="+employeeID);
    	Mrecord staff = CFile.opens("staff@cbranch");
    	if(staff.equal(employeeID)){
    		return staff.get("departCode");
    	}else {
    		// An unknown employee ID throws an exception naming it, and every caller stops there
    		// before opening any expense file.
    		throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba empID="+employeeID + " \u00e3\u00b9 staff"));
    	}
    	
    }
}
