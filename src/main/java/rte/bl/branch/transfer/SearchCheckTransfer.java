/*
 * Lists policy transfer records for a branch over a range of months, seen from either the sender
 * or the receiver side. execute opens the policy master, name, new-business and universal-life
 * files once, then walks month by month from startDate to endDate. Months after 255301 are
 * searched in that month's allmove file through searchprocess and getData, and earlier months in
 * the year's salesincome file through searchprocessBySalesIncome and getDataBySalesIncome. Each
 * matching move becomes a 13-element String row appended to the shared field v. The per-policy
 * fields are scratch state that the lookup code overwrites for every record.
 */
package rte.bl.branch.transfer;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.SalesPolicy;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;
import utility.support.Effective;

public class SearchCheckTransfer implements Task{
   Mrecord fmove;//move@cbranch
   Mrecord fallmove;//allmove@cbranch
   String branch;
   String depositNo;
   String startDate;
   String endDate;
   String unitcode;
   int key;//0.sender 2.receiver
   Vector res = new Vector();
   /**
    * Collects every row across all months searched; the search methods return this same vector, so
    * res ends up referring to it.
    */
   Vector v = new Vector();
   Mrecord fname;//name@mstperson
   String policyNo;
   String effectiveDate;
   String starts;
   String policyStatus;
   String policyStatusDate;
   String planCode;
   String saleID;
   String DepositNo;
   String nameID = "0000000000000";//default nameID
   Mrecord find;//indmast@mstpolicy
   Mrecord ford;//ordmast@mstpolicy
   Mrecord fwhl;//whlmast@mstpolicy
   Mrecord fnbin,fnbap;
   Mrecord fsalesincome; 	
   Mrecord ful;//universallife@universal
  /**
   * Expects at least six strings: branch, depositNo, startDate (YYYYMM), endDate, unitcode and
   * key. Returns code -1 for a parameter that is not a String array, 0 with a copied vector of
   * rows on success, and 2 with the error message on any exception in the try block.
   */
  public Result execute(Object objTask){
		System.out.println("+++++++ CheckTransfer++++++++++++");
		if (!(objTask instanceof String [])) {	
			return (new Result("Invalid Parameter  : Object [] {policy}",-1));
		}
		String[] strParam = (String[])objTask;
		branch = strParam[0];
		depositNo = strParam[1];
		startDate = strParam[2];
		endDate = strParam[3];
		unitcode = strParam[4];
		key = Integer.parseInt(strParam[5]);
		PublicRte.setRemote(false);
		try{
		   //====================================================
		   System.out.println("6666666");
		   // The policy master, name and new-business files stay open for the whole run because
		   // every month's lookups use them; only the monthly move files are reopened inside the
		   // loop.
		   find = CFile.opens("indmast@mstpolicy");
		   ford = CFile.opens("ordmast@mstpolicy");
		   fwhl = CFile.opens("whlmast@mstpolicy");
		   fname = CFile.opens("name@mstperson");
		  
		   //=====================================================
		   fnbap = CFile.opens("nbapplication@cbranch");
		   fnbin = CFile.opens("nbinsured@cbranch");
		   //=====================================================
		   //==========กรมธรรม์ยูนิตลิงค์ แบบ ยูเนียเซอร์ ลิงค์==========//
		   ful = CFile.opens("universallife@universal");	
		   
		   //=====================================================
		   starts = startDate;//เดือน ปี เริ่มต้น YYYYMM
		   
		   String yyyy = starts.substring(0,4);
		   endDate.substring(0,4);
		   System.out.println("yyyy: "+yyyy);		   
		   // Both values are compared as strings, which works as date order only while they share
		   // the same all-digit YYYYMM layout. If startDate is already past endDate no month is
		   // searched and an empty vector is returned.
		   while(starts.compareTo(endDate)<=0){
		   	// Months later than 255301 use the per-month allmove file; that month and earlier ones
		   	// use the yearly salesincome file keyed by branch and deposit number.
		   	if(starts.compareTo("255301")>0){
	 			System.out.println("yyyy === 2553");
			   
			   fmove = CFile.opens("move"+starts.substring(0,6)+"@cbranch");
			   fallmove = CFile.opens("allmove"+starts.substring(0,6)+"@cbranch");
				 
			   // key selects how fallmove is ordered for the search; a key other than 0 or 2
			   // leaves the order unset, and searchprocess then adds nothing.
			   if (key==0){ 
			   		fallmove.start(0);
			   }else if (key==2){
			   		fallmove.start(2);
			   }
				
			   res = searchprocess();
			   // Appending day "01" gives nextMonth a full date, and cutting the result back to
			   // six characters keeps starts in YYYYMM form for the next file name and the loop
			   // test.
			   starts = DateInfo.nextMonth(starts+"01",1); starts = starts.substring(0,6);// เพิ่มทีละ 1 เดือน
			   // The monthly files are nulled after closing so that the finally block does not
			   // close them a second time.
			   fallmove.close(); fallmove = null;
			   fmove.close(); fmove = null;
								   								   		
		   	}else{
	 			System.out.println("yyyy <<<= 2553 start = "+starts);
				fmove = CFile.opens("move"+starts.substring(0,6)+"@cbranch");
				// The salesincome file is named by year only (the first four characters of
				// starts), so it is reopened once for every month of that year.
				fsalesincome = CFile.opens("salesincome"+starts.substring(0,4)+"@cbranch");				
				res = searchprocessBySalesIncome();
				starts = DateInfo.nextMonth(starts+"01",1); starts = starts.substring(0,6);// เพิ่มทีละ 1 เดือน
				fmove.close(); fmove = null;
				fsalesincome.close(); fsalesincome = null;
		   	}			   
		   }
		   //=====================================================
		   return (new Result(new Vector(res), 0));
		}catch (Exception e){
		   	System.out.println("size : "+v.size());
		   	System.out.println("error = "+e.getMessage());
		   	return (new Result(e.getMessage(), 2));
		}finally{
			// Closes every file through closeFile, so a file that was never opened or that fails
			// to close does not stop the others from closing.
			closeFile(fmove); fmove = null;
			closeFile(fallmove); fallmove = null;
			closeFile(fsalesincome); fsalesincome = null;
			closeFile(find); find = null;
			closeFile(ford); ford = null;
			closeFile(fwhl); fwhl = null;
			closeFile(fname); fname = null;
			closeFile(fnbap); fnbap = null;
			closeFile(fnbin); fnbin = null;
			closeFile(ful); ful = null;
		}
	}//public Result execute(Object objTask)

	/**
	 * Ignores null and logs close failures instead of throwing, which lets the finally block in
	 * execute run all of its steps.
	 */
	private static void closeFile(Mrecord r){
		if (r == null) return;
		try{
			r.close();
		}catch(Exception e){
			System.out.println("close error: "+e.getMessage());
		}
	}

  /**
   * Picks the search by depositNo length: exactly five characters means branch plus deposit
   * number, anything else means unit code. Rows go into v through getData, and v is returned on
   * every path.
   */
  public  Vector searchprocess() throws Exception{
  //	========== ตรวจสอบ เงื่อนไขการค้นหา branch+depositNO และUnitNo ================//
  	if (key==0){//sender
  		if (depositNo.length()!=5){
  		   	System.out.println("unitcode:"+unitcode);
		   	fallmove.start(3);
		   	// Matches on the unit-code key are assumed to sit next to each other, so the walk
		   	// stops at the first record whose senderUnitCode differs.
		   	for (boolean yes = fallmove.equalGreat(unitcode);yes;yes=fallmove.next()){
		   		System.out.println("unitcode:"+fallmove.get("senderUnitCode")+"....."+fallmove.get("senderBranch")+"....."+fallmove.get("policyNo"));
		   		
		   	   if (fallmove.get("senderUnitCode").compareTo(unitcode)!=0) break;
		   	   getData();
		   	}//for
		   	return v;
  		}else{
		   	// Starts at the first key equal to or above branch+depositNo and stops at the first
		   	// record whose sender branch or deposit number differs.
		   	for (boolean yes = fallmove.equalGreat(branch+depositNo);yes;yes=fallmove.next()){
		   		if ((fallmove.get("senderBranch").compareTo(branch)==0)&&
		   		   (fallmove.get("senderDepositNo").compareTo(depositNo)==0)){
		   	   	   	getData();
		   		}else
		   			break;
		   	}//for
  		   	return v;
  		}
  	}else if (key==2){
  	//======================== receiver ==================================
  		if (depositNo.length()==5){
  		   	for (boolean yes = fallmove.equalGreat(branch+depositNo);yes;yes=fallmove.next()){
  		   		if ((fallmove.get("receiverBranch").compareTo(branch)==0)&&
  		   		   (fallmove.get("receiverDepositNo").compareTo(depositNo)==0)){
  		   	   	   	getData();
  		   		}else
  		   			break;
  		   	}//for
  		   	return v;
  		}else{
  			System.out.println("happy");
  			fallmove.start(4);//receiverunitcode
  			// start(4) orders by receiver unit code, and the walk ends when receiverUnitCode no
  			// longer equals unitcode.
  			for (boolean yes = fallmove.equalGreat(unitcode);yes;yes=fallmove.next()){
  		   	   	if (fallmove.get("receiverUnitCode").compareTo(unitcode)!=0) break;
  		   	   	getData();
  		   	}//for
  		   	return v;
  		}
  	}
  	return v;
  }
  
  /**
   * Only an exact branch+depositNo record in the yearly salesincome file leads to any rows;
   * otherwise v comes back unchanged for this month.
   */
  public  Vector searchprocessBySalesIncome() throws Exception{
    if(fsalesincome.equal(branch+depositNo)){
    	System.out.println("branch"+fsalesincome.get("branch")+"   depositNO : "+fsalesincome.get("depositNo"));
    	getDataBySalesIncome();
    }
  	return v;
  }  
  
  void getDataBySalesIncome(){
  
  	System.out.println("branch : "+branch+"   salesID : "+fsalesincome.get("salesID"));					
  	// Walks the month's move file from branch+salesID and returns at the first record whose branch
  	// or sales ID (sender for key 0, receiver for key 2) stops matching, so only a contiguous run
  	// of moves is reported.
  	for(boolean yes = fmove.equalGreat(branch+fsalesincome.get("salesID"));yes;yes=fmove.next()){
  		System.out.println("***************");
		if (key==0) { //sender
			 if (M.cmps(branch,fmove.get("senderBranch"))!=0 || M.cmps(fsalesincome.get("salesID"),fmove.get("senderSalesID"))!=0){
				 System.out.println("exit in senderBranch [1]"+branch+"  [2]"+fmove.get("senderBranch")+"  [3]"+fsalesincome.get("salesID")+"   [4]"+fmove.get("senderSalesID"));
				 return;
			 }
		}else if (key==2){//receiver
			 if (M.cmps(branch,fmove.get("receiverBranch"))!=0 || M.cmps(fsalesincome.get("salesID"),fmove.get("receiverSalesID"))!=0){
				 System.out.println("exit in receiverBranch");
				 return;
			 }
		}
		System.out.println("branch : "+fmove.get("senderBranch"));
		String temp_name= "";
		policyNo = fmove.get("policyNo");
	    // The scratch fields are reset for each move, so a policy found in no file keeps the
	    // default name ID and empty status, and it gets no "(*)" mark.
	    nameID = "0000000000000";//name Id
	    effectiveDate = ""; policyStatus = ""; policyStatusDate = ""; planCode = "";
		  
		  // The first file holding the policy wins, tried in this order: industrial, ordinary,
		  // whole-life, new-business application, universal life, then the unit-link lookup
		  // through SalesPolicy.
		  if (find.equal(policyNo)){
	      	System.out.println("ooo");
	      	nameID = find.get("nameID");
	  	  effectiveDate = find.get("effectiveDate");
	  	  policyStatus = find.get("policyStatus1");
	  	  policyStatusDate = find.get("policyStatusDate1");
	  	  planCode = find.get("planCode");					      
	  	}else if (ford.equal(policyNo)){
	  	      System.out.println("ccc");
	  	      nameID = ford.get("nameID");
			  effectiveDate = ford.get("effectiveDate");
			  policyStatus = ford.get("policyStatus1");
			  policyStatusDate = ford.get("policyStatusDate1");
			  planCode = ford.get("planCode");
		}else if (fwhl.equal(policyNo)){
	  	   	   System.out.println("aaa");
	  	       nameID = fwhl.get("nameID");
	  	       effectiveDate = fwhl.get("effectiveDate");
			   policyStatus = fwhl.get("policyStatus1");
			   policyStatusDate = fwhl.get("policyStatusDate1");
			   planCode = fwhl.get("planCode");
	  	}else if(fnbap.equal(policyNo)){//Belong to unnamedName status
	        System.out.println("nbinsured");
	        effectiveDate = fnbap.get("effectiveDate");	        
			if(fnbin.equal(policyNo)){//Belong to unnamedName status
	          	temp_name=  Prename.getAbb(fnbin.get("preName"))+  fnbin.get("firstName") +" "+ fnbin.get("lastName");  			  
			}		
			
			policyStatus = "H";
			policyStatusDate = fnbap.get("effectiveDate");
			planCode = fnbap.get("planCode");			
	  	}else if(ful.equal(policyNo)){
	        System.out.println("universallife");
	        nameID = ful.get("nameID");	        
	        effectiveDate = ful.get("effectiveDate");	        
	        policyStatus = ful.get("policyStatus1");
		    policyStatusDate = ful.get("policyStatusDate1");
		    planCode = ful.get("planCode");					      
	  	}else{			
			// A failed unit-link lookup is only logged, so the row is still added with empty
			// status fields.
			try{
				Record temp;
				if ((temp = SalesPolicy.getRteUnitLinkRecordByPolicy(policyNo))!=null){
					System.out.println("unitlink");
					nameID = temp.get("nameID");
					effectiveDate = temp.get("effectiveDate");
					policyStatus = temp.get("policyStatus1");
					policyStatusDate = temp.get("policyStatusDate1");
					planCode = temp.get("planCode");						
				}
			}catch(Exception ex){
					System.out.println("unitlink error: "+ ex.getMessage() +" "+policyNo);
			}
	  	}
		// A name found through nameID in name@mstperson replaces any name taken from nbinsured.
		if (fname.equal(nameID)){
		   temp_name= Prename.getAbb(fname.get("preName"))+fname.get("firstName") + " "+
		   fname.get("lastName");
		}
		System.out.println("============");
	    // Row layout: 0 policy number, 1 name, 2 move date, 3 sender branch, 4 sender lapse mark,
	    // 5-6 sender unit and division names, 7 receiver branch, 8 receiver lapse mark, 9-10
	    // receiver unit and division names, 11 effective date, 12 plan code.
	    String[] t = new String[13];
		System.out.println("CheckEffective >> effectiveDate="+effectiveDate+" starts="+starts+"  policyStatus="+policyStatus+"  policyStatusDate="+policyStatusDate+"  planCode="+planCode);
	    t[0] = fmove.get("policyNo");
	    // "(*)" is added only when a status exists and Effective.is37Months is true for the first
	    // day of the month being searched.
	    if (policyStatus.length()>0 && Effective.is37Months(effectiveDate,starts+"01",policyStatus,policyStatusDate,planCode)){
			t[0] = t[0]+"(*)";
	    }
	    System.out.println("1");
	    t[1] = temp_name;

		System.out.println("2");
	    t[2] = fmove.get("moveDate");

		System.out.println("4");
	    t[3] = fmove.get("senderBranch");

		System.out.println("5");
	    // Unlike getData, this slot holds only the lapse flag in parentheses when its first
	    // character is 'Y', and otherwise an empty string; the flag must be non-empty for
	    // charAt(0).
	    t[4] = (fmove.get("senderTabianLapseFlag").charAt(0)=='Y')?"("+fmove.get("senderTabianLapseFlag")+")":"";
	    
		System.out.println("6");
	    t[5] = fmove.get("senderUnitName");
		System.out.println("7");
	    t[6] = fmove.get("senderDivisionName");
		System.out.println("8");
	    t[7] = fmove.get("receiverBranch");
		System.out.println("9");
	    t[8] = (fmove.get("receiverTabianLapseFlag").charAt(0)=='Y')?"("+fmove.get("receiverTabianLapseFlag")+")":"";
		System.out.println("10");
	    t[9] = fmove.get("receiverUnitName");
		System.out.println("11");
	    t[10] = fmove.get("receiverDivisionName");
		System.out.println("12");
	    t[11] = effectiveDate;
	    t[12] = planCode;
	    v.addElement(t);		      
  	}  
  	System.out.println("++++++++++++"+v.size());  
  }
  /**
   * Builds one row for the current fallmove record. The policy lookup order matches
   * getDataBySalesIncome, and the unit and division names come either from a matching move record
   * or from BraSales.
   */
  void getData(){ 	  	 						
	  	 System.out.println("++++++++++++");
	  	 String temp_name= "";
	  	 policyNo = fallmove.get("policyNo");
	  	 // Reset for each record so a policy found in no policy file does not carry over the
	  	 // previous policy's name ID, dates, status and plan code.
	  	 nameID = "0000000000000";//name Id
	  	 effectiveDate = ""; policyStatus = ""; policyStatusDate = ""; planCode = "";
	  	 // Same lookup order as in getDataBySalesIncome; the first file that holds policyNo
	  	 // supplies name ID, dates, status and plan code.
	  	 if (find.equal(policyNo)){
	      	System.out.println("ooo");
	      	nameID = find.get("nameID");
	  	  effectiveDate = find.get("effectiveDate");
	  	  policyStatus = find.get("policyStatus1");
	  	  policyStatusDate = find.get("policyStatusDate1");
	  	  planCode = find.get("planCode");					      
	  	}else if (ford.equal(policyNo)){
	  	      System.out.println("ccc");
	  	      nameID = ford.get("nameID");
			  effectiveDate = ford.get("effectiveDate");
			  policyStatus = ford.get("policyStatus1");
			  policyStatusDate = ford.get("policyStatusDate1");
			  planCode = ford.get("planCode");
		}else if (fwhl.equal(policyNo)){
	  	   	   System.out.println("aaa");
	  	       nameID = fwhl.get("nameID");
	  	       effectiveDate = fwhl.get("effectiveDate");
			   policyStatus = fwhl.get("policyStatus1");
			   policyStatusDate = fwhl.get("policyStatusDate1");
			   planCode = fwhl.get("planCode");
	  	}else if(fnbap.equal(policyNo)){//Belong to unnamedName status
	        System.out.println("nbinsured");
	        effectiveDate = fnbap.get("effectiveDate");
			if(fnbin.equal(policyNo)){
	          	temp_name=  Prename.getAbb(fnbin.get("preName"))+  fnbin.get("firstName") +" "+ fnbin.get("lastName");
			}
			policyStatus = "H";
			policyStatusDate = fnbap.get("effectiveDate");
			planCode = fnbap.get("planCode");
	  	}else if(ful.equal(policyNo)){
	        System.out.println("universallife");
	        nameID = ful.get("nameID");	        
	        effectiveDate = ful.get("effectiveDate");	        
	        policyStatus = ful.get("policyStatus1");
		    policyStatusDate = ful.get("policyStatusDate1");
		    planCode = ful.get("planCode");					      
	  	}else{			
			try{
				Record temp;
				if ((temp = SalesPolicy.getRteUnitLinkRecordByPolicy(policyNo))!=null){
					System.out.println("unitlink");
					nameID = temp.get("nameID");
	  				effectiveDate = temp.get("effectiveDate");
	  				policyStatus = temp.get("policyStatus1");
	  				policyStatusDate = temp.get("policyStatusDate1");
	  				planCode = temp.get("planCode");						
				}
			}catch(Exception ex){
					System.out.println("unitlink error: "+ ex.getMessage() +" "+policyNo);
			}
	  	}
		// As in the sales-income path, a name found through nameID replaces the one taken from
		// nbinsured.
		if (fname.equal(nameID)){
		   temp_name= Prename.getAbb(fname.get("preName"))+fname.get("firstName") + " "+
		   	 				    fname.get("lastName");
		}
	  	boolean sh = false;
  		// Positions the move file on sender branch, unit sales ID, lapse flag and policy number,
  		// then scans while the three sender fields still match; the policy number is part of the
  		// start key but not of the loop test.
  		for (boolean check = fmove.equal(fallmove.get("senderBranch")+fallmove.get("senderUnitSalesID")+fallmove.get("senderTabianLapseFlag")+fallmove.get("policyNo"));
		   check && (M.cmps(fmove.get("senderBranch"),fallmove.get("senderBranch"))==0) && (M.cmps(fmove.get("senderSalesID"),fallmove.get("senderUnitSalesID"))==0) && (M.cmps(fmove.get("senderTabianLapseFlag"),fallmove.get("senderTabianLapseFlag"))==0);
		   check=fmove.next()){
	  	   	 
	  	   // A move record is used only when its receiver branch, sales ID and lapse flag also
	  	   // match the allmove record.
	  	   if (M.cmps(fmove.get("receiverBranch"),fallmove.get("receiverBranch"))==0 && (M.cmps(fmove.get("receiverSalesID"),fallmove.get("receiverUnitSalesID"))==0) && (M.cmps(fmove.get("receiverTabianLapseFlag"),fallmove.get("receiverTabianLapseFlag"))==0)){
	  	      sh = true;
	  	      break;
	  	   }
	  	}
	  	// With a matching move record, the unit and division names are read from it rather than
	  	// looked up.
	  	if (sh) { // รับ-โอน
	     	System.out.println("saleID : "+fallmove.get("senderSalesID"));		
	 		String[] s = new String[13];
	 		s[0] = fallmove.get("policyNo");
	 		
	 		System.out.println("CheckEffective2 >> effectiveDate="+effectiveDate+" starts="+starts+"  policyStatus="+policyStatus+"  policyStatusDate="+policyStatusDate+"  planCode="+planCode);
	 		if (policyStatus.length()>0 && Effective.is37Months(effectiveDate,starts+"01",policyStatus,policyStatusDate,planCode)){
	 			s[0] = s[0]+"(*)";
	 		}
	 		
	    	System.out.println("1");
	 	    s[1] = temp_name;
	    	System.out.println("2");
	 	    s[2] = fallmove.get("moveDate");
	    	System.out.println("4");
	 	    s[3] = fallmove.get("senderBranch");
	    	System.out.println("5");
	 	    s[4] = fallmove.get("senderDepositNo");
	 	    // Slots 4 and 8 hold the deposit number, with the lapse flag in parentheses appended
	 	    // when the flag starts with 'Y'.
	 	    if (fallmove.get("senderTabianLapseFlag").charAt(0)=='Y')
	 	    	s[4] = s[4]+"("+fallmove.get("senderTabianLapseFlag")+")";
	    	System.out.println("6");
	 	    s[5] = fmove.get("senderUnitName");
	    	System.out.println("7");
	 	    s[6] = fmove.get("senderDivisionName");
	    	System.out.println("8");
	 	    s[7] = fallmove.get("receiverBranch");
	    	System.out.println("9");
	 	    s[8] = fallmove.get("receiverDepositNo");
	 	    if (fallmove.get("receiverTabianLapseFlag").charAt(0)=='Y')
	 	    	s[8] = s[8]+"("+fallmove.get("receiverTabianLapseFlag")+")";
	    	System.out.println("10");
	 	    s[9] = fmove.get("receiverUnitName");
	    	System.out.println("11");
	 	    s[10] = fmove.get("receiverDivisionName");
	    	System.out.println("12");
	 	    s[11] = effectiveDate;
	 	    s[12] = planCode;
	 	    v.addElement(s);
	  	}else{
	    	// Without a matching move record, the names are looked up from each side's unit sales
	    	// ID through BraSales.
	    	System.out.println("saleID : "+fallmove.get("senderSalesID"));
	 	 	String[] s = new String[13];
	 	    s[0] = fallmove.get("policyNo");
	 	   System.out.println("CheckEffective3 >> effectiveDate="+effectiveDate+" starts="+starts+"  policyStatus="+policyStatus+"  policyStatusDate="+policyStatusDate+"  planCode="+planCode);
	 	    if (policyStatus.length()>0 && Effective.is37Months(effectiveDate,starts+"01",policyStatus,policyStatusDate,planCode)){
	 	    	System.out.println("Effective.is37Months = true");		
	 	    	s[0] = s[0]+"(*)";
	 	    	
	 	    }else{
	 	    	System.out.println("Effective.is37Months = false");		
	 	    	
	 	    }
			
	    	System.out.println("13");
	 	    s[1] = temp_name;
	    	System.out.println("14");
	 	    s[2] = fallmove.get("moveDate");
	    	System.out.println("15");
	 	    s[3] = fallmove.get("senderBranch");
	    	System.out.println("16");
	 	    s[4] = fallmove.get("senderDepositNo");
	 	    if (fallmove.get("senderTabianLapseFlag").charAt(0)=='Y')
	 	    	s[4] = s[4]+"("+fallmove.get("senderTabianLapseFlag")+")";
	 	    
	    	System.out.println("17");
	 	    // The slots are preset to empty strings, so a blank sales ID skips the lookup and a
	 	    // failed lookup still leaves both names empty.
	 	    try{
	 	    	s[5] = "";
	 	    	s[6] = "";
	 	    	if (fallmove.get("senderUnitSalesID").trim().length()>0){
	 	    		BraSales bra = new BraSales();
	 	    		System.out.println("xxxxxxxxxx");
	 	    		bra.getBySalesID(fallmove.get("senderUnitSalesID"));
	 	    		bra.getStruct();
	 	    		s[5] = bra.getSnUnit("firstName") + " " + bra.getSnUnit("lastName");	    	
	    	
	    		   	System.out.println("18");
	 	    		s[6] = bra.getSnDivision("firstName") + " " + bra.getSnDivision("lastName");
	 	    	}	 	    	
	    		System.out.println("19");
	 	    }catch(Exception e){
	 	    	s[5] = "";
	    		System.out.println("20");
	 	    	s[6] = "";
	    		System.out.println("21");
	 	    }
	      	s[7] = fallmove.get("receiverBranch");
	    	System.out.println("22");
	      	s[8] = fallmove.get("receiverDepositNo");
	 	    if (fallmove.get("receiverTabianLapseFlag").charAt(0)=='Y')
	 	    	s[8] = s[8]+"("+fallmove.get("receiverTabianLapseFlag")+")";
	    	System.out.println("23");
	    	try{	    		
	    		s[9] = "";
	    		s[10] = "";
	    		// The receiver side follows the same rule: a blank receiverUnitSalesID or a failed
	    		// lookup leaves slots 9 and 10 empty.
	    		if (fallmove.get("receiverUnitSalesID").trim().length()>0){
		 	    	BraSales bra = new BraSales();
		 	    	System.out.println("YYYYYYYYYYYYYYYYYY");
		 	    	bra.getBySalesID(fallmove.get("receiverUnitSalesID"));
					bra.getStruct();
					s[9] = bra.getSnUnit("firstName") + " " + bra.getSnUnit("lastName");
	    			System.out.println("24");   
					s[10] = bra.getSnDivision("firstName") + " " + bra.getSnDivision("lastName");
	 	    	}
	    		System.out.println("25");
	     	}catch(Exception e){
	    		s[9] = "";
	    		System.out.println("22");
	      	s[10] = "";
	    		System.out.println("23");
	     	}
	 	    s[11] = effectiveDate;
	 	    s[12] = planCode;
	 	    v.addElement(s);
	  	}									     		   
	    System.out.println("++++++++++++"+v.size());  	   	 
  }
}
