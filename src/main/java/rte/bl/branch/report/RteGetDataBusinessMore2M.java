/*
 * Builds a temporary report of policy payments and receipts on one date whose net amount reaches
 * the 2,000,000 threshold in M2, for one branch or for every branch when the branch is "xxx".
 * execute derives a half-month period key from the date and creates the temp file, then
 * openAndReadFile opens the policy master, name, cheque and detail files into shared fields. It
 * then runs one reader per source: premium submissions, cash refund, the period transaction files,
 * the claim search and four recalculation passes. Each reader filters by date and branch, usually
 * subtracts cheque-paid amounts, compares the result with M2 and writes a row through insertTmp.
 * insertTmp fills the name, period, owner branch and real policy number by looking them up in the
 * shared master records. Those lookups reposition the shared Mrecord fields, so every lookup
 * changes the current record that later code reads.
 */
package rte.bl.branch.report;

import rte.bl.branch.TempMasicFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.braaccount.BlSearchBrachq;
import rte.bl.claim.claim.SearchPayMoreThanTwoMillion;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.DateInfo;

/**
 * Runs as a Task whose request is a String array holding the search date and then the branch code;
 * the fields below are set during execute and shared by every reader.
 */
public class RteGetDataBusinessMore2M implements Task {
  
  /**
   * Threshold as a decimal string compared through M.cmps; most readers accept amounts equal to
   * it, while calMTver2, calSRver2 and sum_mt require strictly more.
   */
  String			M2 = "2000000";
  
  /**
   * searchDate is matched exactly against each file's date column and is also sliced by position
   * in getPeriod, so it needs at least eight characters; a searchBranch of "xxx" turns off every
   * branch filter.
   */
  String			searchDate, searchBranch;
  /**
   * Output file built by createTmp and filled by insertTmp; execute returns its name.
   */
  TempMasicFile		tmp;
  
  /**
   * Opened once in openAndReadFile; helper lookups such as getPolType, getName and getRealPolicyNo
   * move these records with equal(), so later get() calls see whichever record the last lookup
   * reached.
   */
  Mrecord			dsub, cash, 
  					ordF, indF, whlF, unitlink, nameF, nbF, nbappF;
  /**
   * pcdet and dvdet hold per-year detail rows for read_pc and read_dv; srcheque and cheque feed
   * getServiceCheque.
   */
  Mrecord			pcdet, dvdet, srcheque, cheque;
  
  /**
   * Cheque search used by paidByCheque; execute creates it before openAndReadFile so it exists
   * before any reader needs it.
   */
  BlSearchBrachq	bl;
  /**
   * Built by getPeriod; openAndReadFile chooses a reader by array index, so reordering entries
   * changes which reader handles which file.
   */
  String[]			file_name;
  /**
   * First six characters of searchDate plus "15" or "30"; appended to every per-period file name.
   */
  String			yyyymmdd;
  /**
   * Replaced by each read_dsub call for the submission file it scans, and closed at the end of
   * that call.
   */
  CompOver2M		check2M;

  /**
   * The order of steps matters: getPeriod must run first because every per-period file name
   * depends on yyyymmdd, and bl must exist before openAndReadFile reaches paidByCheque. Any
   * exception is printed and returned as status -1 with its message; success returns status 0 with
   * the temp file name.
   */
  public Result execute(Object obj) {
    try {
      System.out.println("HELLO BL 25600524");
      // A request that is not a String array, or has fewer than two elements, throws here and ends
      // as status -1.
      String[]	req = (String[]) obj;
      searchDate	 = req[0];
      searchBranch 	 = req[1];
      getPeriod();
      createTmp();
      bl			= new BlSearchBrachq();
      
      openAndReadFile();
      System.out.println("ENDING");
      return new Result(tmp.name(), 0);
    } catch(Exception e) {
      e.printStackTrace();
      return new Result(e.getMessage(), -1);
    }
  }  
  
  
  /**
   * Chooses the half-month suffix from the day digits at positions 6-7. For example, day "20"
   * compares above "15" and gives the prefix plus "30", while day "15" or "09" keeps the prefix
   * plus "15".
   */
  void getPeriod()  {
    yyyymmdd	   = searchDate.substring(0,6) + "15";
   if (M.cmps(searchDate.substring(6,8), "15")>0) {
     yyyymmdd 	   = searchDate.substring(0,6) + "30";
   }
   // The array holds 26 names: lnrtrn 0-3, lnextn 4-7, pctran 8, dvtran 9, crtran 10, lnrqst
   // 11-14, aplbenefittran 15, pc21 16, mttran 17-20, pstran 21 and srtran 22-25, each with the i,
   // o, w and u type letters where grouped.
   file_name 	   = new String[] 
    				  {"lnrtrni"+yyyymmdd+"@srvservice", "lnrtrno"+yyyymmdd+"@srvservice", "lnrtrnw"+yyyymmdd+"@srvservice", "lnrtrnu"+yyyymmdd+"@srvservice", 
    				   "lnextni"+yyyymmdd+"@srvservice", "lnextno"+yyyymmdd+"@srvservice", "lnextnw"+yyyymmdd+"@srvservice", "lnextnu"+yyyymmdd+"@srvservice",
    				   "pctran"+yyyymmdd+"@srvservice", "dvtran"+yyyymmdd+"@srvservice", "crtran" + yyyymmdd + "@srvservice",
    				   "lnrqsti" + yyyymmdd + "@srvservice", "lnrqsto" + yyyymmdd + "@srvservice", "lnrqstw" + yyyymmdd + "@srvservice", "lnrqstu" + yyyymmdd + "@srvservice",
    				   "aplbenefittran"+yyyymmdd+"@srvservice","pc21"+yyyymmdd+"@srvservice","mttrani" + yyyymmdd + "@srvservice", "mttrano" + yyyymmdd + "@srvservice", "mttranw" + yyyymmdd + "@srvservice", "mttranu" + yyyymmdd + "@srvservice",
    				   "pstran" + yyyymmdd + "@srvservice",
    				   "srtrani" + yyyymmdd + "@srvservice", "srtrano" + yyyymmdd + "@srvservice", "srtranw" + yyyymmdd + "@srvservice", "srtranu" + yyyymmdd + "@srvservice"};
  }
  
  /**
   * Defines ten columns with fixed widths (name 100, subject 50, amount and interest 12 each,
   * branch and ownerBranch 3) and two keys: branch plus policyNo, and policyNo plus subject plus
   * remark. Must run before any insertTmp call.
   */
  void createTmp() throws Exception {
    String[]	fd = {"policyNo", "name","year", "subject", "type", "amount", "interest", "branch", "remark", "ownerBranch"};
    int[]       ln = {8, 100, 15, 50, 1, 12, 12, 3, 12, 3};
    tmp          = new TempMasicFile("rptbranch", fd, ln); 
    tmp.keyField(true, false, new String[]{"branch", "policyNo"});
    tmp.keyField(false, false, new String[]{"policyNo", "subject", "remark"});
    tmp.buildTemp();
    
    System.out.println("BL temp create success !!!");
  }  
  
  /**
   * Opens the lookup files first because every reader calls the helpers that use them. It then
   * reads the submission files, cash refund, the dispatched period files and the claim search, and
   * finishes with the four recalculation passes, which open their own files.
   */
  void openAndReadFile() throws Exception {
   ordF         =  CFile.opens("ordmast@mstpolicy");
   indF         =  CFile.opens("indmast@mstpolicy");
   whlF         =  CFile.opens("whlmast@mstpolicy");
   unitlink  	=  CFile.opens("unitlink@unitlink");
   nameF        =  CFile.opens("name@mstperson");
   nbF          =  CFile.opens("nbinsured@cbranch");
   nbappF       =  CFile.opens("nbapplication@cbranch");
   pcdet        =  CFile.opens("pcdetl" + yyyymmdd + "@srvservice");
   dvdet        =  CFile.opens("dvdetl" + yyyymmdd + "@srvservice");
   // Selects index 1 once; getServiceCheque relies on that index, searching by policy type, policy
   // number and transaction date.
   srcheque     =	  CFile.opens("servicecheque@srvservice"); srcheque.start(1);
   cheque		=  CFile.opens("cheque@cbranch");
   
   
   // open dsubmit file
   dsub = CFile.opens("dsubmit@cbranch");
   // Each submission file is paired with its own summary voucher file; read_dsub hands both names
   // to CompOver2M.
   read_dsub(dsub, "summaryvoucher@cbranch");
   
   // open ulipdsubmit file
   Mrecord ulipdsub = CFile.opens("ulipdsubmit@unitlink");
   read_dsub(ulipdsub, "ulipsummaryvoucher@unitlink");
   
   // open uldsubmit file
   Mrecord uldsub = CFile.opens("uldsubmit@universal");
   read_dsub(uldsub, "ulsummaryvoucher@universal");
   
   // Compares the characters at positions 2-3 of the system date with the same positions of the
   // period key. When they differ, the suffixed dsubmit and ulipdsubmit files are read as well,
   // and the ulipdsubmit one is built first if it does not exist.
   String currentYY = (DateInfo.sysDate()).substring(2,4);
   String filemonth = yyyymmdd.substring(2,4);
   if (currentYY.compareTo(filemonth) != 0) {
       Mrecord dsub = CFile.opens("dsubmit" + filemonth + "@cbranch");
       read_dsub(dsub, "summaryvoucher" + filemonth + "@cbranch");
       if (!CFile.isFileExist("ulipdsubmit" + filemonth + "@unitlink")) 
         CFile.build("ulipdsubmit" + filemonth + "@unitlink");
       ulipdsub = CFile.opens("ulipdsubmit" + filemonth + "@unitlink");
       read_dsub(ulipdsub, "ulipsummaryvoucher@unitlink");
    }
   
   // read cash refund
   cash     =  CFile.opens( "cashrefund@srvservice");
   read_cash(cash);
   
   // Only indices 4-10, 15, 16 and 21 reach a reader. The lnrtrn, lnrqst, mttran and srtran
   // entries are opened when present but not read here; the calMTver2, calSRver2, calLNRQST and
   // calLNRTRN passes cover them for types i, o and w.
   for (int i=0; i<file_name.length; i++) {
     // The empty Mrecord stays unused when the named file is absent, so a missing period file is
     // skipped rather than failing the run.
     Mrecord	file_record = new Mrecord();
     System.out.println("------------ READ FILE " + file_name[i]);
     if (CFile.isFileExist(file_name[i]))  { 
    	file_record   =  CFile.opens(file_name[i]);
    	System.out.println(i + " : file name : " + file_name[i]);
    	if (i>=4 && i<8) 
    	  read_lnex(file_record);
    	else if (i==8) 
    	  read_pc(file_record);
    	else if (i==9) 
    	  read_dv(file_record);
    	else if (i==10) 
    	  read_cr(file_record);
    	else if (i==15) 
    	  read_apl(file_record);
        else if (i==16) 
          read_pc21(file_record);
        else if (i==21) 
          read_ps(file_record);
     }
   }
   
   // get claim data
   get_claim();
   
   // cal again new version 2
   // 1 cal maturity from mttran
   // 2 cal surrender from srtran
   // 3 cal loanRequest from lnrqst 
   // 4 cal loanReturn from lnrtrn
   calMTver2();
   // calMTver2 and calSRver2 each add a row for a payment only when its total is strictly above
   // M2.
   calSRver2();
   calLNRQST();
   calLNRTRN();
   
  }
  
  /**
   * Scans one submission file for rows submitted on searchDate and writes a row for each
   * qualifying submission whose voucher balance reaches M2. Qualifying means the policy status is
   * not S or M, the branch matches and the current status is one of P, B or E.
   */
  void read_dsub(Mrecord dsub, String summaryvoucher) throws Exception {
    System.out.println("file name " + dsub.name());
    check2M = new CompOver2M(dsub.name(), summaryvoucher);
    
    String		subject = M.stou("ระบบชำระเบี้ย/นำส่ง");
    // Index 2 is read in sysDate order, as the break below assumes: equalGreat jumps to the first
    // row at or after searchDate, and the first row with another sysDate ends the scan.
    dsub.start(2);
    boolean    	go = dsub.equalGreat(searchDate);
	while (go) {
	  // The logging call also runs getRealPolicyNo, which repositions nbappF as a side effect.
	  System.out.println(dsub.get("tempPolicyNo") + ", " + getRealPolicyNo(dsub.get("tempPolicyNo")));
      
	  if (M.cmps(dsub.get("sysDate"), searchDate)!=0) break;
      System.out.println("policyStatus " + getPolStatus(getRealPolicyNo(dsub.get("tempPolicyNo"))));
      String polStatus = getPolStatus(getRealPolicyNo(dsub.get("tempPolicyNo")));
      // "SM".indexOf("") returns 0, so the length test is what keeps policies with an empty status
      // (not found in any master) in the report; only a status of S or M is skipped.
      if ( ( ("SM".indexOf(polStatus)>=0) && (polStatus.trim().length()>0) )) {
        // ไม่เข้าเคสกรมธรรม์ sm
      } else {
    	System.out.println("-----------------------------------1");
    	if ( (searchBranch.equals("xxx"))  
    	     || M.cmps(searchBranch, dsub.get("submitBranch"))==0               )         {
    	  // An empty currentStatus also passes, because indexOf on an empty string returns 0.
    	  if ("PBE".indexOf(dsub.get("currentStatus"))>=0)
    	  {
    		System.out.println("-----------------------------------2--------" + dsub.get("paymentType"));
    		// CompOver2M judges the submission by submitNo against the voucher file;
    		// getBalanceAmnt then supplies that submission's amount.
    		if (check2M.isOver2M(dsub.get("submitNo"))) {
    			System.out.println("-----------------------------------3");
    		    String	subj = M.stou("ระบบชำระเบี้ย/นำส่ง");
    			// The label depends on the submission file's name: files containing "ulip" or
    			// "universal" get their own label instead of the default.
    			if (dsub.name().indexOf("ulip")>=0) 
    			  subj = M.stou("ระบบชำระเบี้ย unitlink");
    			else if (dsub.name().indexOf("universal")>=0) 
    			  subj = "ระบบชำระเบี้ย universallife";
    			
    			String    typ = "SRV";
    			// charAt(0) needs a non-empty payStatus; an empty one throws and ends the whole
    			// run with status -1.
    			if (dsub.get("payStatus").charAt(0)=='N') {
    				subj = M.stou("เคสใหม่");
    				typ = "UNN";
    			}
    			
    			// Subtracting "0" leaves the balance unchanged, only passing it through M.subnum.
    			String        amnt = calculateNetPremium(check2M.getBalanceAmnt(),"0" );
    			if (M.cmps(amnt,   M2)>=0 )  {
    			  System.out.println("NEW_CASE " + dsub.get("tempPolicyNo"));
    			  // Written as type "R" with zero interest, and with submitNo as the remark, which
    			  // is part of the second temp key.
    			  insertTmp(subj, dsub.get("tempPolicyNo"), setPeriod(dsub.get("payPeriod")), "R", amnt, "0", 
    				        dsub.get("submitBranch"), dsub.get("submitNo"));
    			}
    		}
    	  }
    	}
      }
		go = dsub.next();
	}
	System.out.println("AFTER read dsub file size : " + tmp.fileSize());
	
	// Closes the voucher file that this call's CompOver2M opened.
	check2M.closeFile();
  }
  
  
  /**
   * Walks the whole cash refund file from first(), keeps rows paid on searchDate for the branch,
   * and subtracts the cheque total found by paidByCheque for type "SRV". It writes type "P" rows
   * with no interest and no remark.
   */
  void read_cash(Mrecord cash) throws Exception {
    String		subject = M.stou("ผลต่างมูลค่า");
    boolean     go = cash.first();
	while (go) {
      if ( ( (M.cmps(cash.get("payDate"), searchDate)==0) )) {
        if ( (searchBranch.equals("xxx"))  
     	     || M.cmps(searchBranch, cash.get("submitBranch"))==0               )        {
          String        amnt = calculateNetPremium(cash.get("amount"), 
                         paidByCheque("SRV", cash.get("policyNo"), cash.get("payDate")));
          if (M.cmps(amnt,   M2)>=0 )  {
    	    insertTmp(subject, cash.get("policyNo"), "", "P", amnt, "0", 
    		          cash.get("submitBranch"), "");
    	  }
      	}
      }
		go = cash.next();
	}
	System.out.println("AFTER read cashValue file size : " + tmp.fileSize());
  }
  
  /**
   * Loan-return reader: skips policies with status S or M and policies unknown to every master
   * (the empty status also matches), and subtracts service-cheque amounts found by policy type.
   * The threshold applies to the net amount plus interest, and rows are written as type "R".
   */
  void read_lnr(Mrecord lnr) throws Exception {
    String		subject = M.stou("คืนเงินกู้");
    boolean     go = lnr.first();
	while (go) {
		
      if ( ( (M.cmps(lnr.get("returnDate"), searchDate)==0) 
    	   && ("SM".indexOf(getPolStatus(lnr.get("policyNo")))<0)         )) {
        if ( (searchBranch.equals("xxx"))  
     	     || M.cmps(searchBranch, lnr.get("submitBranch"))==0               )         {
          String        amnt = calculateNetPremium(lnr.get("loanAmount"),
                         getServiceCheque(getPolType(lnr.get("policyNo")), lnr.get("policyNo"), lnr.get("returnDate"))  );
          if (M.cmps(M.addnum(amnt, lnr.get("interest")),   M2)>=0 )  {
    	    insertTmp(subject, lnr.get("policyNo"), "", "R", amnt, lnr.get("interest"), 
    		          lnr.get("submitBranch"), "");
    	  }
      	}
      }
		go = lnr.next();
	}
	System.out.println("AFTER read lnrtrn file size : " + tmp.fileSize());
  }
  
  /**
   * Loan-extension reader: the amount is comInterest minus the service-cheque total for the
   * extension date, the threshold applies to that net figure alone, and rows are written as type
   * "R" with an empty interest argument.
   */
  void read_lnex(Mrecord lnex) throws Exception {
    String		subject = M.stou("ต่อสัญญาเงินกู้");
    boolean     go = lnex.first();
	while (go) {
      if ( ( (M.cmps(lnex.get("extendDate"), searchDate)==0) )) {
        if ( (searchBranch.equals("xxx"))  
     	     || M.cmps(searchBranch, lnex.get("submitBranch"))==0               )         {
    	  String	interest =  lnex.get("comInterest");
          String    chequeAmnt = getServiceCheque(getPolType(lnex.get("policyNo")), lnex.get("policyNo"), lnex.get("extendDate"));
          System.out.println(lnex.get("policyNo") + "--->" + interest + ", --->" + chequeAmnt);
          String        amnt = calculateNetPremium(interest, chequeAmnt);
          if (M.cmps(amnt,   M2)>=0 )  {
    	    insertTmp(subject, lnex.get("policyNo"), "", "R", amnt, "", 
    		          lnex.get("submitBranch"), "");
    	  }
      	}
      }
		go = lnex.next();
	}
	System.out.println("AFTER read lnextn file size : " + tmp.fileSize());
  }
  
  
  /**
   * Payback reader: excludes S, M and unknown-status policies, nets totalAmount against cheque
   * payments, and tests the net plus totalInterest against M2. Before writing a row it builds a
   * year range from the matching pcdet detail rows.
   */
  void read_pc(Mrecord pc) throws Exception {
    String		subject = M.stou("เงินจ่ายคืน");
    boolean     go = pc.first();
	while (go) {
      if ( ( (M.cmps(pc.get("receiveDate"), searchDate)==0) 
   	   && ("SM".indexOf(getPolStatus(pc.get("policyNo")))<0)         )) {
        if ( (searchBranch.equals("xxx"))  
      	 || M.cmps(searchBranch, pc.get("submitBranch"))==0               )         {
          
      	  String        amnt = calculateNetPremium(
                          pc.get("totalAmount"),
                          paidByCheque("SRV", pc.get("policyNo"), pc.get("receiveDate")));
    	  if (M.cmps(M.addnum(amnt, pc.get("totalInterest")),   M2)>=0 )  {
    		  String            pcyy  = "";
    		  String			pcyy2 = "";
    		  boolean			go1 = true;
    		 
    		  // Positions pcdet by policy, receive date and sequence; the loop then consumes
    		  // detail rows while all three still match.
    		  pcdet.great(pc.get("policyNo") + pc.get("receiveDate") + pc.get("sequence"));
    		  // The inner loop reuses the outer go flag; pc.next() reassigns it after the row is
    		  // written, so the detail scan never ends the outer loop by itself.
    		  while (go && pcdet.get("policyNo").equals(pc.get("policyNo")) 
    			       && pcdet.get("receiveDate").equals(pc.get("receiveDate"))
    			       && M.cmps(pc.get("sequence"), pcdet.get("sequence"))==0)         {
    			// Keeps the first and the last payYear seen. For example, detail years 3, 4 and 5
    			// give "3 - 5", and a single detail row for year 3 gives "3 - 3".
    			if (go1) {
    			  pcyy = pcdet.get("payYear");
    			  pcyy2 = pcdet.get("payYear");
    			  go1 = false;
    			}
    			pcyy2 = pcdet.get("payYear");
    			go = pcdet.next();
    		  }
    		  String	pcyyField = "";
    		  // If either year is blank the range stays empty.
    		  if (pcyy.trim().length()>0 && pcyy2.trim().length()>0)
      		    pcyyField = pcyy + " - " + pcyy2; 
    	    insertTmp(subject, pc.get("policyNo"), pcyyField, "P", amnt, pc.get("totalInterest"), 
    		          pc.get("submitBranch"), "");
    	  }
        }
      }
	  go = pc.next();
	}
	System.out.println("AFTER read pctran file size : " + tmp.fileSize());
  }
  
  /**
   * Dividend reader, built the same way as read_pc, except that the detail file is also keyed and
   * matched by policy type.
   */
  void read_dv(Mrecord dv) throws Exception {
    String		subject = M.stou("จ่ายปันผล");
    boolean     go = dv.first();
	while (go) {
      if ( ( (M.cmps(dv.get("receiveDate"), searchDate)==0) 
    	   && ("SM".indexOf(getPolStatus(dv.get("policyNo")))<0)         )) {
        if ( (searchBranch.equals("xxx"))  
     	  || M.cmps(searchBranch, dv.get("submitBranch"))==0               )         {
      	  String        amnt = calculateNetPremium(
                        dv.get("totalAmount"),
                        paidByCheque("SRV", dv.get("policyNo"), dv.get("receiveDate")));
    	  if (M.cmps(M.addnum(amnt, dv.get("totalInterest")),   M2)>=0 )  {
    		  String            pcyy  = "";
    		  String			pcyy2 = "";
    		  boolean			go1 = true;
    		 
    		  // An unknown policy gives an empty type prefix from getPolType, so no detail row can
    		  // match its type.
    		  dvdet.great(getPolType(dv.get("policyNo")) + dv.get("policyNo") + dv.get("receiveDate") + dv.get("sequence"));
    		  while (go && dvdet.get("policyType").equals(getPolType(dv.get("policyNo")))
    			      && dvdet.get("policyNo").equals(dv.get("policyNo")) 
    			       && dvdet.get("receiveDate").equals(dv.get("receiveDate"))
    			       && M.cmps(dv.get("sequence"), dvdet.get("sequence"))==0)         {
    			if (go1) {
    			  pcyy = dvdet.get("payYear");
    			  pcyy2 = dvdet.get("payYear");
    			  go1 = false;
    			}
    			pcyy2 = dvdet.get("payYear");
    			go = dvdet.next();
    		  }
    		  String	dvyyField = "";
    		  if (pcyy.trim().length()>0 && pcyy2.trim().length()>0)
      		    dvyyField = pcyy + " - " + pcyy2; 
    	    insertTmp(subject, dv.get("policyNo"), dvyyField, "P", amnt, dv.get("totalInterest"), 
    		          dv.get("submitBranch"), "");
    	  }
        }
      }
	  go = dv.next();
	}
	System.out.println("AFTER read dvtran file size : " + tmp.fileSize());
  }

  /**
   * Immediate-payback reader: nets amount against cheque payments, tests the net plus interest
   * against M2, and writes type "P" rows.
   */
  void read_cr(Mrecord cr) throws Exception {
    String		subject = M.stou("เงินจ่ายคืนทันที");
    boolean     go = cr.first();
	while (go) {
      if ( ( (M.cmps(cr.get("receiveDate"), searchDate)==0) )) {
        if ( (searchBranch.equals("xxx"))  
     	     || M.cmps(searchBranch, cr.get("submitBranch"))==0               )         {
          String        amnt = calculateNetPremium(cr.get("amount"), 
                         paidByCheque("SRV", cr.get("policyNo"), cr.get("receiveDate")));
          if (M.cmps(M.addnum(amnt, cr.get("interest")),    M2)>=0 )  {
    	    insertTmp(subject, cr.get("policyNo"), "", "P", amnt, cr.get("interest"), 
    		          cr.get("submitBranch"), "");
    	  }
      	}
      }
		go = cr.next();
	}
	System.out.println("AFTER read crtran file size : " + tmp.fileSize());
  }
  
  /**
   * Loan-request reader: nets loanAmount against cheque payments and tests the net alone against
   * M2; loanYear is passed as the year argument.
   */
  void read_lnrqst(Mrecord lnrqst) throws Exception {
    String		subject = M.stou("เงินกู้");
    boolean     go = lnrqst.first();
	while (go) {
      if ( ( (M.cmps(lnrqst.get("loanDate"), searchDate)==0) )) {
        if ( (searchBranch.equals("xxx"))  
     	     || M.cmps(searchBranch, lnrqst.get("submitBranch"))==0               )         {
          String        amnt = calculateNetPremium(lnrqst.get("loanAmount"), 
                         paidByCheque("SRV", lnrqst.get("policyNo"), lnrqst.get("loanDate")));
          if (M.cmps(amnt,   M2)>=0 )  {
    	    insertTmp(subject, lnrqst.get("policyNo"), lnrqst.get("loanYear"), "P", amnt, "0", 
    		          lnrqst.get("submitBranch"), "");
    	  }
      	}
      }
		go = lnrqst.next();
	}
	System.out.println("AFTER read crtran file size : " + tmp.fileSize());
  }
  
  
  /**
   * Opens the benefit detail file for this period on every call. For each header row on the date
   * and branch, it writes one row per detail row that shares the header's policy type, number and
   * pay date.
   */
  void read_apl(Mrecord apl) throws Exception {
    Mrecord			apldetl = CFile.opens("aplbenefitdetl"+yyyymmdd+"@newservice");   
	String			subject = M.stou("เงินผลประโยชน์/apl");
	String          key;
    boolean         go = apl.first();
	while (go==true) {
      if ( ( (M.cmps(apl.get("payDate"), searchDate)==0) )) {
        if ( (searchBranch.equals("xxx"))  
     	      || M.cmps(searchBranch, apl.get("submitBranch"))==0              )        {
          key = apl.get("policyType")+apl.get("policyNo")+apl.get("payDate");
          apldetl.great(key);
		  // Reuses the outer go flag for the detail scan; apl.next() reassigns it afterwards.
		  while (go==true && key.equals(apldetl.get("policyType")+apldetl.get("policyNo")+apldetl.get("payDate")))   {
		     // paidByCheque runs once per detail row with the header's values, so every iteration
		     // computes the same net amount. The threshold adds the header interest, while the
		     // written row carries the detail row's interest.
		     String        amnt = calculateNetPremium(apl.get("amount"), 
                         paidByCheque("SRV", apl.get("policyNo"), apl.get("payDate")));
             if (M.cmps(M.addnum(amnt, apl.get("interest")),    M2)>=0 )  {
               insertTmp(subject, apldetl.get("policyNo"), apldetl.get("payYear"), 
    	   	             "P", amnt, apldetl.get("interest"),            
    	                  apl.get("submitBranch"), "");
    	     }
             go = apldetl.next(); 
           } 
    	  }
      }
	  go = apl.next();
	}
	System.out.println("AFTER read aplbenefit file size : " + tmp.fileSize());
  }
  
  /**
   * Advance-premium reader: nets returnPremium against cheque payments. The year label joins the
   * formatted from and to periods, e.g. "123456" and "123458" give "56/1234-58/1234".
   */
  void read_pc21(Mrecord pc21) throws Exception {
    String		subject = M.stou("คืนเบี้ยล่วงหน้า");
    boolean     go = pc21.first();
	while (go) {
      if ( ( (M.cmps(pc21.get("transactionDate"), searchDate)==0) )) {
        if ( (searchBranch.equals("xxx"))  
    	     || M.cmps(searchBranch, pc21.get("submitBranch"))==0                     )         {
          String        amnt = calculateNetPremium(pc21.get("returnPremium"), 
                         paidByCheque("SRV", pc21.get("policyNo"), pc21.get("transactionDate")));
          if (M.cmps(amnt,   M2)>=0 )  {
    	    insertTmp(subject, pc21.get("policyNo"), 
    	    		          setPeriod(pc21.get("fromPayPeriod")) + "-" 
    	    		          + setPeriod(pc21.get("toPayPeriod"))   , 
    	    		          "P", amnt, "0", 
    		                  pc21.get("submitBranch"), "");
    	  }
      	}
      }
	  go = pc21.next();
	}
	System.out.println("AFTER read pc21 file size : " + tmp.fileSize());
  }
  
  /**
   * Maturity reader: compares the gross matureAmount, with no cheque subtraction, and writes
   * ownerBranch rather than submitBranch into the branch column.
   */
  void read_mt(Mrecord mt) throws Exception {
    String		subject = M.stou("เงินครบกำหนดฯ");
    boolean     go = mt.first();
	while (go) {
      if ( ( (M.cmps(mt.get("payDate"), searchDate)==0) )) {
        if ( (searchBranch.equals("xxx"))  
      	      || M.cmps(searchBranch, mt.get("submitBranch"))==0)               {
          if (M.cmps(mt.get("matureAmount"),    M2)>=0)    {
            insertTmp(subject, mt.get("policyNo"), setPeriod(mt.get("payPeriod")), "P", mt.get("matureAmount"), "0", 
            		      mt.get("ownerBranch"), "");
          }
      	}
      }
		go = mt.next();
	}
	System.out.println("AFTER read mttran file size : " + tmp.fileSize());
  }
  
  /**
   * Pension reader: nets totalAmount against cheque payments and tests the net plus totalInterest
   * against M2.
   */
  void read_ps(Mrecord ps) throws Exception {
    String		subject = M.stou("บำนาญฯ");
    boolean     go = ps.first();
	while (go) {
      if ( ( (M.cmps(ps.get("receiveDate"), searchDate)==0) )) {
        if ( (searchBranch.equals("xxx"))  
     	     || M.cmps(searchBranch, ps.get("submitBranch"))==0                      )         {
          String        amnt = calculateNetPremium(ps.get("totalAmount"), 
                         paidByCheque("SRV", ps.get("policyNo"), ps.get("receiveDate")));
          if (M.cmps(M.addnum(amnt, ps.get("totalInterest")),   M2)>=0 )  {
    	    insertTmp(subject, ps.get("policyNo"), setPeriod(ps.get("payPeriod")), "P", amnt, ps.get("totalInterest"), 
    		          ps.get("submitBranch"), "");
    	  }
      	}
      }    	
		go = ps.next();
	}
	System.out.println("AFTER read pstran file size : " + tmp.fileSize());
  }

  /**
   * Surrender reader: compares the gross surAmount and writes ownerBranch into the branch column,
   * like read_mt.
   */
  void read_sr(Mrecord sr) throws Exception {
    String		subject = M.stou("เวนคืนกรมธรรม์");
    boolean     go = sr.first();
	while (go) {
      if ( ( (M.cmps(sr.get("payDate"), searchDate)==0) ) ) {
        if ( (searchBranch.equals("xxx"))  
     	      || M.cmps(searchBranch, sr.get("submitBranch"))==0          )         {
          if (M.cmps(sr.get("surAmount"),   M2)>=0 )  {
            insertTmp(subject, sr.get("policyNo"), setPeriod(sr.get("payPeriod")), "P", sr.get("surAmount"), "0", 
            		      sr.get("ownerBranch"), "");
          }
      	}
      }    	
		go = sr.next();
	}
	System.out.println("AFTER read srtran file size : " + tmp.fileSize());
  }
  
  /**
   * Reorders a period for display: six characters "123456" become "56/1234", four characters
   * "1234" become "12/34", and any other length is returned unchanged. The length test trims, but
   * the substrings are taken from the untrimmed value.
   */
  String setPeriod(String period) {
	    if (period.trim().length()==6) {
	      return period.substring(4,6) + "/" + period.substring(0,4);
	    } else if (period.trim().length()==4) {
	      return period.substring(0,2) + "/" + period.substring(2,4);
	    } else {
	      return period;
	    }
	  }
  
  /**
   * For each of the i, o and w maturity files, starts from matureAmount on searchDate and adds
   * every pctran and dvtran amount plus interest for the same policy and date. It then subtracts
   * the single matching loan return and every matching premium row from the type's re file,
   * writing a row only when the result is strictly above M2.
   */
  void sum_mt() throws Exception {
    // first is summary mt
	System.out.println("red cal new mttran !!!");
    String           subject = M.stou("เงินครบกำหนดฯ");
   	Mrecord			 pc, dv, lnr, re;
   	pc = CFile.opens("pctran" + yyyymmdd + "@srvservice");
   	dv = CFile.opens("dvtran" + yyyymmdd + "@srvservice");
   	String[] mttype = new String[] {"i","o","w"};
   	for (int i=0; i<mttype.length; i++) {
  		Mrecord			 mt = CFile.opens("mttran" + mttype[i] + yyyymmdd + "@srvservice");
  		lnr = CFile.opens("lnrtrn" + mttype[i] + yyyymmdd + "@srvservice");
  		re  = CFile.opens(mttype[i] + "re" + yyyymmdd + "@srvservice");
  		
  		boolean      go = mt.first();
  		while (go) {
           String           sum = "0.00"; 
  		   if ( ( (M.cmps(mt.get("payDate"), searchDate)==0) )) {
  			 if ( (searchBranch.equals("xxx"))  
  		   	     || M.cmps(searchBranch, mt.get("submitBranch"))==0         )         {
  			   String   policyN = mt.get("policyNo"), paydate = mt.get("payDate");
  			 
  			   sum = mt.get("matureAmount");
  			   System.out.println("sum mt ----------" + ">" + sum);
  			 
  			   // Stops at the first pctran row whose policy or receive date differs from the
  			   // maturity row's.
  			   boolean	  go1 = pc.great(policyN +  paydate);
  			   while (go1) {
  			     if (                !pc.get("policyNo").equals(policyN)
  			    	   || !pc.get("receiveDate").equals(paydate) ) break;
  			   
  			     sum = M.addnum(sum, pc.get("totalAmount"));
  			     sum = M.addnum(sum, pc.get("totalInterest"));
  			   
  			     go1 = pc.next();
  			   }
			   System.out.println("sum pc ----------" + ">" + sum);
  			   // The dvtran key is prefixed with the upper-case type letter, so each maturity type
  			   // looks only at its own dividend rows.
  			   go1 = dv.great(mttype[i].toUpperCase() + policyN +  paydate);
  			   while (go1) {
  			     if (                !dv.get("policyNo").equals(policyN)
  			 		 || !dv.get("receiveDate").equals(paydate) ) break;
  			   
  			     sum = M.addnum(sum, dv.get("totalAmount"));
  			     sum = M.addnum(sum, dv.get("totalInterest"));
  			   
  			     go1 = dv.next();
  			   }
			   System.out.println("sum dv ----------" + ">" + sum);
		  	 
  			 if (lnr.equal(policyN +  paydate)) {
  			     sum = M.subnum(sum, lnr.get("loanAmount"));
  			     sum = M.subnum(sum, lnr.get("interest"));
  			 }
  			
			 System.out.println("sum lnr ----------" + ">" + sum);
		  	 
  			 go1 = re.great(policyN +  paydate);
  			 while (go1) {
  			     if (                !re.get("policyNo").equals(policyN)
  			    	   || !re.get("transactionDate").equals(paydate) ) break;
  		   
  			     // Type "i" subtracts totalPremium; the other types subtract premium and interest
  			     // separately.
  			     if (mttype[i].charAt(0)=='i') {
  			   	   sum = M.subnum(sum, re.get("totalPremium"));
  			     } else {
      			   sum = M.subnum(sum, re.get("premium"));
      			   sum = M.subnum(sum, re.get("interest"));
  			     }
  			     
  			     go1 = re.next();
  			 }
			 System.out.println("sum ---> " + sum);
  			 if (M.cmps(sum,   M2)>0 )  {
  			   insertTmp(subject, mt.get("policyNo"), setPeriod(mt.get("payPeriod")), "P", sum, "0", 
  		                  mt.get("ownerBranch"), "");
  			 }
  	  	   }
         }
  		 go = mt.next();
  	   }
   	}
 	System.out.println("After read new mt summary size : " + tmp.fileSize());
  }
  
  /**
   * Runs the claim search and copies every returned row into the temp file; a non-zero status is
   * rethrown with a "CLAIM : " prefix and ends the run.
   */
  void get_claim() throws Exception {
	System.out.println("CALL_CLAIM_DATA");
	String[]    r = new String[] {searchBranch, searchDate};
	
	// When all branches are wanted the request carries only the date; otherwise it carries the
	// branch followed by the date.
	if (searchBranch.equals("xxx")) {
		r = new String[]{searchDate};
	}
	SearchPayMoreThanTwoMillion search = new SearchPayMoreThanTwoMillion();
	Result res = search.execute(r);
	if (res.status()!=0) {
	  throw new Exception("CLAIM : " + (String) res.value());
	} 
	Vector     vec = (Vector) res.value();
	String[]   rr;
	for (int i = 0; i<vec.size(); i++) {
	  rr = (String[]) vec.elementAt(i);
	  // Columns map as follows: 4 subject, 1 policy, 3 year, 6 amount, 7 interest, 8 branch and 2
	  // customer name, which goes to the nine-argument insertTmp so getName is skipped.
	  insertTmp(rr[4], rr[1], rr[3], "P", rr[6],
			  rr[7], rr[8], "", rr[2]);
	}
	System.out.println("END_CLAIM");
  }
  
  // cal all from mttran
  //   matureAmount + addAmount + surCash, plus postings from crtran and svdp,
  //   minus loan and premium postings, then less the amount paid by cheque
  void calMTver2() throws Exception {
    System.out.println("red cal new mttran VERSION 2!!!");
    String           subject = M.stou("เงินครบกำหนดฯ");
    Mrecord          cr     =	CFile.opens("crtran" + yyyymmdd + "@srvservice"); cr.start(1);
    Mrecord          svdp   =	CFile.opens("svdp" + yyyymmdd + "@srvservice");
    Mrecord          svln   =	CFile.opens("svln" + yyyymmdd + "@srvservice");
    Mrecord          svdepm =	CFile.opens("svdepm" + yyyymmdd + "@srvservice");
    String[]         tran = new String[] {"i","o","w"};
   
    for (String crTran : tran) {
  	System.out.println("MT_NOW_AT_TYPE : " + crTran.toUpperCase());
    Mrecord         mt  =	CFile.opens("mttran" + crTran + yyyymmdd + "@srvservice");  mt.start(1);
    boolean         go = mt.great(searchBranch.equals("xxx") ? "000" : searchBranch);
    while(go) {
    	String           amnt     = "0", intr = "0";
    	// Rows on another date are skipped. A row on searchDate with a different branch ends that
    	// type's scan, which relies on index 1 grouping rows by submitBranch.
    	if (M.cmps(mt.get("payDate"), searchDate)==0) {
    		if (searchBranch.equals("xxx") || M.cmps(searchBranch, mt.get("submitBranch")) == 0) {
    		  amnt = M.addnum(M.addnum(mt.get("matureAmount"), mt.get("addAmount")), mt.get("surCash"));
    		
    		  // crtran index 1 is keyed by branch, date and policy; at most the one row found by
    		  // equal() is added.
    		  if (cr.equal(mt.get("submitBranch") + mt.get("payDate") + mt.get("policyNo"))) {
    			amnt = M.addnum(amnt, cr.get("amount"));
    			intr = M.addnum(intr, cr.get("interest"));
    		  }
    		
    		  // Each maturity row triggers a full pass over svdp, matched on policy only, so
    		  // dividend postings of any date are added.
    		  boolean     go2 = svdp.first();   // dividend posting
    		  while (go2) {
    			if (mt.get("policyNo").equals(svdp.get("policyNo"))) {
    				amnt = M.addnum(amnt, svdp.get("amount"));
    				intr = M.addnum(intr, svdp.get("interest"));
    			}
    			go2 = svdp.next();
    		  }
    		
    		  // Loan postings must match both the policy and the pay date.
    		  go2 = svln.first(); // borr/repay posting
    		  while (go2) {
    			if (mt.get("policyNo").equals(svln.get("policyNo")) 
    				&& (mt.get("payDate").equals(svln.get("transactionDate")))) {
    				amnt = M.subnum(amnt, svln.get("loanAmount"), 0);
    				intr = M.subnum(intr, svln.get("loanInterest"), 0);
    			}
    			go2 = svln.next();
    		  }
  		
    		  // Premium postings are matched on policy only, like svdp.
    		  go2 = svdepm.first();   // premium posting
    		  while (go2) {
    			if (mt.get("policyNo").equals(svdepm.get("policyNo"))) {
    				amnt = M.subnum(amnt, svdepm.get("totalPremium"), 0);
    				intr = M.subnum(intr, svdepm.get("premiumInterest"), 0);
    			}
    			go2 = svdepm.next();
    		  }
    		
    		  String        paynet = calculateNetPremium(amnt, 
                              paidByCheque("SRV", mt.get("policyNo"), mt.get("payDate")));
     		  // For example, a net amount of 1,900,000 with interest of 150,000 totals 2,050,000,
     		  // which is above M2. insertTmp adds the interest again when it stores the amount
     		  // column, giving 2,050,000.00.
     		  if (M.cmps(M.addnum(paynet, intr),    M2)>0 )  {
    			insertTmp(subject, mt.get("policyNo"), setPeriod(mt.get("payPeriod")), "P", paynet, intr, 
    						  mt.get("submitBranch"), "");
    		  } 
    		} else {
    		  break;
    		}
    	}
    	go = mt.next();
    }
    System.out.println("after call mttranV2 " + tmp.fileSize());
   }
  }
  
  /**
   * Surrender pass for types i, o and w: starts from surAmount and premiumInterest, adds related
   * refunds and postings, subtracts loan and premium postings and cheque payments, and writes a
   * row when the net plus interest is strictly above M2.
   */
  void calSRver2() throws Exception {
    System.out.println("red cal new srtran VERSION 2!!!");
    String           subject = M.stou("เวนคืนกรมธรรม์");
    String[]         tran = new String[] {"i","o","w"};
   
    // trcv index 1 is keyed by policy and request date, which the equal() lookup and the loop
    // below depend on.
    Mrecord          trcv   =	CFile.opens("trcv@newservice");  trcv.start(1);
    Mrecord          cr     =	CFile.opens("crtran" + yyyymmdd + "@srvservice"); cr.start(1);
    Mrecord          svdp   =	CFile.opens("svdp" + yyyymmdd + "@srvservice");
    
    Mrecord          cashrefund = CFile.opens("cashrefund@srvservice");
    Mrecord          returnrider = CFile.opens("returnrider" + yyyymmdd + "@srvservice");
    Mrecord          careplan = CFile.opens("careplan" + yyyymmdd + "@srvservice");
    Mrecord          svrtpm = CFile.opens("svrtpm" + yyyymmdd + "@srvservice");
    Mrecord          svln   =	CFile.opens("svln" + yyyymmdd + "@srvservice");
    Mrecord          svdepm =	CFile.opens("svdepm" + yyyymmdd + "@srvservice");

    boolean          go, go1, go2, go4, go5, go6;
   
    for (String crTran : tran) {
  	System.out.println("SR_NOW_AT_TYPE : " + crTran.toUpperCase());
    Mrecord         mt  =	CFile.opens("srtran" + crTran + yyyymmdd + "@srvservice");
    
    // Unlike calMTver2, each srtran file is scanned from first() with no early break, so the
    // branch filter only skips rows.
    go = mt.first();
    while(go) {
      System.out.println("SRTRAN : " + mt.get("policyNo"));
      String           amnt = "0", intr = "0";
   	  if (M.cmps(mt.get("payDate"), searchDate)==0) {
   		if (searchBranch.equals("xxx") || M.cmps(searchBranch, mt.get("submitBranch")) == 0) {
   		  amnt = mt.get("surAmount");
   		  intr = mt.get("premiumInterest");
   		 
   		  // Adds every returnTRCV for the policy whose requestDate equals the surrender's payDate.
   		  go1 = trcv.equal(mt.get("policyNo") + mt.get("payDate"));
   		  while (go1) {
   			  if (                !mt.get("policyNo").equals(trcv.get("policyNo"))
   	    			   || !mt.get("payDate").equals(trcv.get("requestDate")) ) break;
   			  
    		  amnt = M.addnum(amnt, trcv.get("returnTRCV"));
    		  go1 = trcv.next();
    	  }  
    	  
    	  //-- add amount from special posting
    	  if (cr.equal(mt.get("submitBranch") + mt.get("payDate") + mt.get("policyNo"))) {
    			amnt = M.addnum(amnt, cr.get("amount"));
    			intr = M.addnum(intr, cr.get("interest"));
    	  }
    		
    	  go2 = svdp.first();   // dividend posting
    	  while (go2) {
    			if (mt.get("policyNo").equals(svdp.get("policyNo"))) {
    				amnt = M.addnum(amnt, svdp.get("amount"));
    				intr = M.addnum(intr, svdp.get("interest"));
    			}
    			go2 = svdp.next();
    	  }
    	  
    	  // get from cashrefund cv  
    	  go4 = cashrefund.equal(   "CP" + mt.get("policyNo") + mt.get("payDate"));
		  if (go4) {
    		amnt = M.addnum(amnt, cashrefund.get("amount"));
		  }
		  
		  
		 // Starts at the policy and pay date but stops only when the policy number changes, so
		 // later returnrider rows for the same policy are added too.
		 go5 = returnrider.great(   mt.get("policyNo") + mt.get("payDate"));
		 while (go5) {
			if (!(mt.get("policyNo").equals(returnrider.get("policyNo")))) break;
    		amnt = M.addnum(amnt, returnrider.get("returnPremium"));
		  	go5 = returnrider.next();
		 }
	  
		 go5 = careplan.equal(   mt.get("policyNo") + mt.get("payDate"));
		 if (go5) {
			 amnt = M.addnum(amnt, careplan.get("receiveAmount"));
			 amnt = M.addnum(amnt, careplan.get("topup"));
		 }
		  
		 // Full pass over svrtpm, adding totalPremium for rows that match both the policy and the
		 // pay date.
		 go6 = svrtpm.first();
		 while (go6) {
			 if (!mt.get("policyNo").equals(svrtpm.get("policyNo"))) {  go6 = svrtpm.next(); continue;  }
			 if (!mt.get("payDate").equals(svrtpm.get("payDate"))) {  go6 = svrtpm.next(); continue;  }
			 amnt = M.addnum(amnt, svrtpm.get("totalPremium"));
			 go6 = svrtpm.next();
		 }
		  
    	  go2 = svln.first(); // borr/repay posting
    	  while (go2) {
    			if (mt.get("policyNo").equals(svln.get("policyNo")) 
    				&& (mt.get("payDate").equals(svln.get("transactionDate")))) {
    				amnt = M.subnum(amnt, svln.get("loanAmount"), 0);
    				intr = M.subnum(intr, svln.get("loanInterest"), 0);
    			}
    			go2 = svln.next();
    	  }
  		
    	  go2 = svdepm.first();   // premium posting
    	  while (go2) {
    			if (mt.get("policyNo").equals(svdepm.get("policyNo"))) {
    				amnt = M.subnum(amnt, svdepm.get("totalPremium"), 0);
    				intr = M.subnum(intr, svdepm.get("premiumInterest"), 0);
    			}
    			go2 = svdepm.next();
    	  }
    		
   		  // Cheque payments for the surrender date are subtracted last, after every addition and
   		  // posting deduction.
   		  String      netpay = calculateNetPremium(amnt, 
   		                        paidByCheque("SRV", mt.get("policyNo"), mt.get("payDate")));
    		
     	  if (M.cmps(M.addnum(netpay, intr),    M2)>0 )  {
    		  insertTmp(subject, mt.get("policyNo"), 
    		            "", "P", netpay, intr, 
    		            mt.get("submitBranch"), "");
    	  } 
   	   }
      }
      go = mt.next();
    }
  	System.out.println("AFTER read srtran file size : " + tmp.fileSize());
   }
  }
  
  /**
   * Loan-request pass for types i, o and w over lnrqst index 1, starting at the search branch or
   * at "000"; it nets loan increases or reductions against the matching lnrtrn rows and cheque
   * payments.
   */
  void calLNRQST() throws Exception {
	System.out.println("red cal new lnrqst VERSION 2!!!");
	String[]     tran = new String[] {"i","o","w"};
	boolean      go;
	
    for (String crTran : tran) {
      System.out.println("LNRQST_NOW_AT_TYPE : " + crTran.toUpperCase());
      Mrecord    lnrqst =  CFile.opens("lnrqst" + crTran + yyyymmdd + "@srvservice"); lnrqst.start(1);
      Mrecord    lnrtrn =  CFile.opens("lnrtrn" + crTran + yyyymmdd + "@srvservice");
      String     subject = M.stou("เงินกู้");
      String     tp = "P";
      go = lnrqst.great(searchBranch.equals("xxx") ? "000" : searchBranch);
      while (go) {
    	  // With a specific branch, the first row from another branch ends the scan for that type,
    	  // because index 1 groups rows by branch.
    	  if (!searchBranch.equals("xxx") && M.cmps(searchBranch, lnrqst.get("submitBranch")) != 0) {
    		  break;
    	  } 
    	  
    	  if (M.cmps(lnrqst.get("loanDate"), searchDate) != 0) {
    			go = lnrqst.next();
    			continue;   			  
		  }
    	  
    	  // The label and type are reset for every request so an adjustment on one row does not
    	  // carry over to the next.
    	  subject = M.stou("เงินกู้");
    	  tp = "P";
    	  // For example, a loan of 3,000,000 with duty of 1,500 starts at 2,998,500.
    	  String        amnt = M.subnum(lnrqst.get("loanAmount"), lnrqst.get("duty"));
    	  // Flag '0' uses the request alone; charAt(0) needs a non-empty incFlag.
    	  if (lnrqst.get("incFlag").charAt(0)!='0') {
    		go = lnrtrn.equal(lnrqst.get("policyNo") + lnrqst.get("loanDate"));
	   		while (go) {
	   		  if (!lnrtrn.get("policyNo").equals(lnrqst.get("policyNo"))) {  break;  }
	   		  if (!lnrtrn.get("returnDate").equals(lnrqst.get("loanDate"))) {  break;  }
	   		  // Flag '1' subtracts each matching loan return: with 800,000 returned and 20,000
	   		  // interest, 2,998,500 becomes 2,178,500, written as type "P".
	   		  if (lnrqst.get("incFlag").charAt(0)=='1') {
	   			subject = "เงินกู้(เพิ่ม)";
	   			amnt = M.subnum(amnt, lnrtrn.get("loanAmount"));
	   			amnt = M.subnum(amnt, lnrtrn.get("interest"));
	   			tp   = "P";
	   		  } else if (lnrqst.get("incFlag").charAt(0)=='2') {
	   			subject = "เงินกู้(ลดยอด)";
	   			amnt = M.subnum(M.addnum(lnrtrn.get("loanAmount"), lnrtrn.get("interest")), amnt);
	   			tp   = "R";
	   		  }
	   		  go = lnrtrn.next();
	   		}
    	  }
    	  
    	  String        netpay = calculateNetPremium(amnt, 
    			                   paidByCheque("SRV", lnrqst.get("policyNo"), lnrqst.get("loanDate")));
    	  // Amounts below M2 are only logged.
    	  if (M.cmps(netpay,   M2)<0 )  {
    	    System.out.println("LNRQST : " + lnrqst.get("policyNo") + "--->" + " " + netpay);
    	  } else {
    	    insertTmp(subject, lnrqst.get("policyNo"), lnrqst.get("loanYear"), tp, netpay, "0", 
                      lnrqst.get("submitBranch"), "");
    	  }

    	  go = lnrqst.next();
      }
    }
	System.out.println("AFTER read crtran file size : " + tmp.fileSize());
  }
  
  /**
   * Loan-return pass for types i, o and w over lnrtrn index 1, starting at the search branch or
   * "000". It keeps only rows with incFlag '0'; calLNRQST folds lnrtrn amounts into requests whose
   * own flag is '1' or '2'.
   */
  void calLNRTRN() throws Exception {
      String		subject = M.stou("คืนเงินกู้");
      String[]    tran = new String[] {"i","o","w"};
	   
      for (String crTran : tran) {
    	System.out.println("LNRTRN_NOW_AT_TYPE : " + crTran.toUpperCase());
        Mrecord 	lnr   =CFile.opens("lnrtrn" + crTran + yyyymmdd + "@srvservice"); lnr.start(1);
        boolean     go = lnr.equalGreat(searchBranch.equals("xxx") ? "000" : searchBranch);
        String      amnt;
      
        CFile.opens("lnrqst" + crTran + yyyymmdd + "@srvservice");
		
        while (go) {
    	  System.out.println("LNRTRN " + lnr.get("policyNo"));
    	  if (!searchBranch.equals("xxx") && M.cmps(searchBranch, lnr.get("submitBranch")) != 0) {
    		  break;
    	  } 
    	  if (M.cmps(lnr.get("returnDate"), searchDate) != 0) {
    			go = lnr.next();
    			continue;   			  
		  }
		  // Policies with status S or M, and policies unknown to every master (empty status), are
		  // skipped.
		  if ("SM".indexOf(getPolStatus(lnr.get("policyNo")))>=0) {
    			go = lnr.next();
    			continue;   			  
		  }
		  
		  amnt = lnr.get("loanAmount");
		  String		propagatePayment = "0";
		  if (lnr.get("incFlag").charAt(0)=='0') {
		    String   chequeAmnt = getServiceCheque(getPolType(lnr.get("policyNo"))
		    		               , lnr.get("policyNo"), lnr.get("returnDate"));  
      		String   netAmnt = calculateNetPremium(amnt, chequeAmnt);
      		System.out.println(lnr.get("policyNo") + " : " + amnt + " , " + chequeAmnt
      		                   + " , " + netAmnt);
      		
      		  // The service-cheque total is subtracted from loanAmount, and the threshold adds
      		  // interest before comparing with M2.
      		  if ( M.cmps(M.addnum(netAmnt, lnr.get("interest")),    M2)>=0 )  {
      		      insertTmp(subject, lnr.get("policyNo"), "", "R", netAmnt, lnr.get("interest"), 
                            lnr.get("submitBranch"), "");
      		  }
		  }	
    	  go = lnr.next();
        }
      }
      System.out.println("AFTER read lnrtrn file size : " + tmp.fileSize());
  }
  
  
  /**
   * Looks up the customer name from the master and name files, then delegates to the nine-argument
   * form.
   */
  void insertTmp(String subj, String polno, String year, String type, String amnt, String interest,                   
		          String branch, String remark) throws Exception {
    insertTmp(subj, polno, year, type, amnt, interest,                   
              branch, remark, getName(polno));
  }
  
  void insertTmp(String subj, String polno, String year, String type, String amnt, String interest,                   
		  String branch, String remark, String custName) throws Exception {
	// Appends ".00" to values with no decimal point, e.g. "2500000" becomes "2500000.00".
	if (amnt.indexOf(".")<0) {
	  amnt += ".00";
	}
	if (interest.indexOf(".")<0) {
	  interest += ".00";
	}
	// The stored amount includes the interest, while the interest column keeps it separately as
	// well.
	amnt = M.addnum(amnt, interest);
	// getRealPolicyNo runs before getOwnerBranch, and for non-numeric numbers it positions nbappF,
	// whose current record getOwnerBranch reads.
	tmp.set("policyNo", getRealPolicyNo(polno));
	tmp.set("name", custName);
	// The year column comes from the policy master's payPeriod via getPeriod, formatted by
	// setPeriod; it is empty for policies found in no master.
	tmp.set("year", setPeriod(getPeriod(polno)));
	tmp.set("subject", subj);
	tmp.set("type", type);
	tmp.set("amount", amnt);
	tmp.set("interest", interest);
	tmp.set("branch", branch);
	tmp.set("remark", remark);
	tmp.set("ownerBranch", getOwnerBranch(polno));
	
	// A failed insert is only logged, so the run continues without that row.
	if (tmp.insert() == false) {
	  System.out.println("can't insert tmp " + polno + ", " + tmp.lastError());
	}
  }

  /**
   * Tries the masters in order (ordinary, ind, whl, unitlink) and then nbinsured, and the first
   * hit wins. It returns "" when the policy is found nowhere, or when its nameID has no name
   * record.
   */
  String  getName(String polno) throws Exception {
    String        name = "";
    
    if (ordF.equal(polno)) {
      if (nameF.equal(ordF.get("nameID")))
        name = Prename.getAbb(nameF.get("preName")) + nameF.get("firstName") + " " + nameF.get("lastName");
    } else if (indF.equal(polno)) {
    	if (nameF.equal(indF.get("nameID")))
      	    name = Prename.getAbb(nameF.get("preName")) + nameF.get("firstName") + " " + nameF.get("lastName");
    } else if (whlF.equal(polno)) {
      if (nameF.equal(whlF.get("nameID")))
        name = Prename.getAbb(nameF.get("preName")) + nameF.get("firstName") + " " + nameF.get("lastName");
    } else if (unitlink.equal(polno)) {
        if (nameF.equal(unitlink.get("nameID")))
            name = Prename.getAbb(nameF.get("preName")) + nameF.get("firstName") + " " + nameF.get("lastName");
    } else if (nbF.equal(polno)) {
      name = Prename.getAbb(nbF.get("preName")) + nbF.get("firstName") + " " + nbF.get("lastName");
    }
    return  name;
  }
  
  /**
   * Returns "O", "I", "W" or "U" for the first master holding the policy, checked in that order,
   * or "" if none does.
   */
  String getPolType(String polno) {
    if (ordF.equal(polno)) {
      return "O";
    } else if (indF.equal(polno)) {
      return "I";
    } else if (whlF.equal(polno)) {
      return "W";
    } else if (unitlink.equal(polno)) {
        return "U";
    }
    return "";
  }
  
  /**
   * Reads policyStatus1 from the first master holding the policy; "" for an unknown policy, which
   * the S/M checks elsewhere treat as a match.
   */
  String    getPolStatus(String polno) {
    if (ordF.equal(polno)) {
      return ordF.get("policyStatus1");
    } else if (indF.equal(polno)) {
      return indF.get("policyStatus1");
    } else if (whlF.equal(polno)) {
      return whlF.get("policyStatus1");
    } else if (unitlink.equal(polno)) {
        return unitlink.get("policyStatus1");
    }
    return "";
  }

  /**
   * Returns the master's branch, or caseOwnerBranch for new-business cases.
   */
  String    getOwnerBranch(String polno) {
    if (ordF.equal(polno)) {
      return ordF.get("branch");
    } else if (indF.equal(polno)) {
      return indF.get("branch");
    } else if (whlF.equal(polno)) {
      return whlF.get("branch");
    } else if (unitlink.equal(polno)) {
        return unitlink.get("branch");
    } else if (nbF.equal(polno)) {
      // nbappF is not looked up here; the value comes from whatever record nbappF currently holds.
      return nbappF.get("caseOwnerBranch");
    }
    return "";
  }
  
  /**
   * A non-numeric number is treated as temporary and replaced by its application's policyNo when
   * found. A result of "0" falls back to the original, so an application without a policy keeps
   * its temporary number.
   */
  String getRealPolicyNo(String polno) {
	  String     polnotmp = polno;
	  if (!M.numeric(polno)) {
        if (nbappF.equal(polno))  polno = nbappF.get("policyNo");
	  }
	  if (polno.compareTo("0")==0) polno = polnotmp;
	  return     polno;
  }
  
  /**
   * Calls the cheque search with the type, policy and date, and sums column 2 of every returned
   * row; an empty list gives "0". A non-zero status is thrown with the search's message.
   */
  String  paidByCheque(String type, String polno, String date) throws Exception {
    System.out.print("PAID_BY_CHEQUE : " + polno);
    String[]    req = {type, polno, date};
    Result  r = bl.execute(req);
    if (r.status()!=0) throw new Exception((String) r.value());
    String   sum = "0";
    
    ArrayList	array = (ArrayList) r.value();
    System.out.print("cheque value return size : " + array.size());
    Iterator    iter = array.iterator();
    while (iter.hasNext()) {
      String   s[] =  (String []) iter.next();
      System.out.print(s[0] + ", " + s[1] + ", " + s[2]);
      sum  = M.addnum(sum, s[2]);
    } 
    System.out.println(" --> " + sum);
    
    return sum;
  }
  
  /**
   * For example, 2,500,000 minus 400,000 paid by cheque gives 2,100,000.
   */
  String  calculateNetPremium(String amnt, String minus) {
    return M.subnum(amnt, minus);
  }
  
  /**
   * Sums cheque amounts for service-cheque rows matching the policy type, number and date,
   * scanning forward until any of the three changes; it depends on srcheque being on index 1.
   */
  String getServiceCheque(String substract_polyType, String polno, String servDate) {
	    String             chamnt = "0";
	    String             chednum, bankcd, accno;
	    boolean            go;
	    
	    go = srcheque.equal(substract_polyType + polno + servDate);
	    while (go) {
	    	if (!(srcheque.get("policyType").equals(substract_polyType))) break;
	    	if (!(srcheque.get("policyNo").equals(polno))) break;
	    	if (!(srcheque.get("transactionDate").equals(servDate))) break;
	    	
	      // Only statuses D, X or Y count; an empty status also passes, since indexOf on an empty
	      // string returns 0.
	      if ("DXY".indexOf(srcheque.get("status")) >=0){
	        bankcd = srcheque.get("bankCode");
            accno  = srcheque.get("accountNo");
		    chednum = srcheque.get("chequeNo");
		    String             payid = srcheque.get("paymentID");
	        // The cheque record is found by bank, account, cheque number and payment ID; a service
	        // row with no matching cheque adds nothing.
	        if (cheque.equal(bankcd + accno + chednum + payid)) {
	          chamnt = M.addnum(chamnt, cheque.get("amount"));
	        }
	      } 
	      go = srcheque.next();
	     }
	    System.out.println(polno + " CHEQUE PREMIUM --> " + chamnt);
	    
	    return chamnt;
	  }

  /**
   * Reads payPeriod from the first master holding the policy, or "" if none does.
   */
  String getPeriod(String polno) {
    if (ordF.equal(polno)) {
      return ordF.get("payPeriod");
    } else if (indF.equal(polno)) {
      return indF.get("payPeriod");
    } else if (whlF.equal(polno)) {
      return whlF.get("payPeriod");
    } else if (unitlink.equal(polno)) {
        return unitlink.get("payPeriod");
    }
    return "";
  }

  
  
  /**
   * Command-line entry taking the date and branch as the first two arguments; prints the error
   * message on a non-zero status.
   */
  public static void main(String[] obj) throws Exception {
	  System.out.println("CALL RTE---");
	  RteGetDataBusinessMore2M rte = new RteGetDataBusinessMore2M();
	  Result                   r = rte.execute(new String[] {obj[0], obj[1]});
	  if (r.status()!=0) {
	    System.out.println((String) r.value());
	  }
  }
  
}
