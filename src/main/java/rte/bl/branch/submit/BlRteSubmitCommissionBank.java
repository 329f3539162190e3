/*
 * Runs the bank commission submit steps, picked by an operation code in the first parameter.
 * doSubmit walks an agent-paid file, matches each row against summary-voucher and dsubmit rows
 * with the same submitNo, and inserts the matched dsubmit rows into a temporary file.
 * accessDsRpAcSv walks a sorted temporary file with control breaks: it posts account entries per
 * policy, updates receipt control, gathers rider rows, and ends with a grand total and net pay.
 * Fields carry state between calls: accDate names the account file and summaryVoucher is the open
 * voucher file, so they must be set before the posting helpers run.
 */
package rte.bl.branch.submit;

import insure.PlanType;

import java.util.Vector;

import layout.branch.Rdsagent;
import layout.branch.Rdscoms;
import layout.branch.Rrdcoms;
import layout.branch.Rrte4tot;
import layout.branch.Rrtetot;
import layout.branch.Rtotal;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.TempMasicFile;
import rte.bl.branch.deduct.DeductRev;

import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.support.AppException;
import utility.support.BranchMsg;
import utility.support.DateInfo;

 public class BlRteSubmitCommissionBank extends Mrte {

  String submitTime = "";
  String   userID = "";
  String submitDate = "";
  /**
   * Holds the submit date for operation 1; insertAcRec compares it with a fixed cutoff when it
   * picks the acType row for new pension plans.
   */
  String submitsysdate = "";
  /**
   * Set from the submit date in operation 1; accessDsRpAcSv and insertAcRec build the account file
   * name "ac"+accDate from it, so it must be set before either runs.
   */
  String accDate = "";
  String depositNo = "";
  String depositCode = "";
  String citizenID = "";
  String salesID = "";
  String branchCode = "";
  String lGracePeriod = "";
  /**
   * Rebuilt on each doSubmit call; its srec supplies the licenseGracePeriod that is copied into
   * every temp record.
   */
  SalesPrePare sale = null;
  /**
   * Opened and closed by accessDsRpAcSv and written to by insertSummaryVoucher, so
   * insertSummaryVoucher depends on accessDsRpAcSv having opened it first.
   */
  Mrecord summaryVoucher;

  /**
   * The first array element is the Integer operation code; only operation 1 has its array checked,
   * against 12 entries, and an unknown code is rejected.
   */
  public boolean paramOK(Object ps) {
	 switch(((Integer) ((Object[])ps) [0]).intValue()) {
	 case 0 : return true;
	 case 1 : return CheckParam.checkObjectArray(ps,12);
	 case 2 : return true;
	}
	 return false;
  }

  /**
   * Prints the code and every later parameter, then dispatches; operation 0 returns a Result and
   * operations 1 and 2 run doSubmit and return null.
   */
  public Object result(Object ps) throws Exception{
	Object [] pms = (Object [])ps;
	int type = ((Integer)pms[0]).intValue();
	System.out.println(" ---- >> op : "+type);
	display(pms);
	switch(type) {

	case 0 :
	  branchCode       = (String) pms[1];
	  depositNo        = (String) pms[2];
	  salesID          = (String) pms[3];

	  // Operation 0 only asks SMBFunction whether this branch and deposit number may proceed,
	  // wrapping the Boolean in a Result with code 0.
	  return new Result(new Boolean(SMBFunction.thisSaleCando(branchCode,depositNo)),0);


	  case 1 :

		salesID              = (String) pms[1];
		String pcode         = (String) pms [2];
		depositNo            = (String)  pms[3];
		depositCode          = (String)  pms[4];

		String submitPlace   = (String)  pms[5];
		String payWay        = (String)  pms[6];
		String submitNo      = (String)  pms[7];
		submitDate           = (String)  pms[8];
		String fileDate      = (String)  pms[9];

		String placeCode     = (String)  pms[10];
		String ckeeper       = (String)  pms[11];

		// Reads the same slot as submitPlace, so the place value doubles as the name of the
		// agent-paid file given to doSubmit.
		String dsfileName    = (String) pms[5];

		submitsysdate        = submitDate;
		// Sets the field, not a local, so later posting opens the account file for this period.
		accDate              = DateInfo.getDefaultPeriod(submitDate);

     doSubmit(placeCode,dsfileName);
     break;


	case 2 :

	  submitDate          = (String) pms [1];
	  // pcode, submitPlace and submitNo were declared under case 1; a switch block is one scope,
	  // so case 2 reuses them by assignment.
	  pcode           = (String) pms [2];
	  depositCode     = (String) pms [3];
	  salesID         = (String) pms [4];

	  citizenID            = (String) pms [5];
	  submitPlace          = (String) pms [6];
	  String brcHeadTel    = (String) pms [7];
	  submitNo             = (String) pms [8];

	  doSubmit(pcode,submitPlace);
	  break;
   default : break;
	}//switch
	 System.out.println(" dddddd                  : :::: ");
	return null;
  } // result

  /**
   * cfile names the agent-paid file and pcode goes to SalesPrePare and into every temp record; the
   * three shared files are opened here and closed at the end.
   */
  public Vector doSubmit(String pcode,String cfile ) throws Exception {
	// An empty file name returns an empty Vector before any file is opened.
	if (cfile.length () == 0) return new Vector();

	System.out.println (" --> start doSubmit Tradition <-- dsfileName : "+cfile);

	// This local hides the accDate field and is only printed; the field keeps the value set in
	// result.
	String accDate    = DateInfo.getDefaultPeriod(submitDate);
	System.out.println (" accDate :"+accDate);


	Vector dstemps = new Vector();
	sale  = new SalesPrePare (pcode,depositCode);

	// Temporary DSTemp file rptbranch
	Rdscoms rl  = new Rdscoms ();
	TempMasicFile dstemp = new TempMasicFile("rptbranch",rl.layout());
	// The temp key orders records by payStatus, typeOfPolicy, tempPolicyNo and payPeriod.
	String [] ks = {"payStatus","typeOfPolicy","tempPolicyNo","payPeriod"};
	dstemp.keyField(true,true,ks);
	dstemp.buildTemp();

	Mrecord summaryVoucherFile = CFile.opens("summaryvoucher@cbranch");
	Mrecord  dsubmitFile = CFile.opens("dsubmit@cbranch");


	String benefit40Amount   = "000000000000";
	String bankCode          = " ";
	String effectiveDate     = "00000000";
	String insuredAge        = "00";
	String benefitRate       = "00000000";
	String recordCount       = "000";
	String policyNo          = DateInfo.sysDate();
	String payDate           = "00000000";
	Mrecord fillySubmit       = null;

	Mrecord AgentPaidFile = Masic.opent (cfile,new Rdsagent().layout());

	for ( boolean ok = AgentPaidFile.first();ok ; ok= AgentPaidFile.next()) {
	  // The inner loop reuses ok; the dsubmit scan below runs once for every summary-voucher row
	  // carrying the same submitNo as the agent row.
	  for (ok = summaryVoucherFile.equalGreat(AgentPaidFile.get("submitNo")); ok
																	  &&    summaryVoucherFile.get("submitNo").equals(AgentPaidFile.get("submitNo"));
																								   ok = summaryVoucherFile.next ()) {

		 String tpno = AgentPaidFile.get("policyNo");
		 String rpno  =  AgentPaidFile.get("rpNo");
		 String period = AgentPaidFile.get("payPeriod");
		 // equalGreat places dsubmit on the first key not below the submitNo, and the while loop
		 // stops at the first row whose submitNo differs.
		 boolean oky = dsubmitFile.equalGreat(AgentPaidFile.get("submitNo"));

		 while( oky && dsubmitFile.get("submitNo").equals(AgentPaidFile.get("submitNo"))){

		  System.out.println ("submitNo : "+ dsubmitFile.get("submitNo") + " "+ dsubmitFile.get("payPeriod")+" "
							+dsubmitFile.get("rpNo")+" "+dsubmitFile.get("benefitType")+"= "+dsubmitFile.get("saleBenefit"  )  );


		  // A dsubmit row is used only when its tempPolicyNo, rpNo and payPeriod all equal the
		  // agent row's.
		  if (dsubmitFile.get("tempPolicyNo").equals(tpno) &&
			   dsubmitFile.get("rpNo").equals(rpno) && dsubmitFile.get("payPeriod").equals(period)){

			RteGetDsmMaster pc = new RteGetDsmMaster();

			// Rows for which getMaster finds no master are skipped; a hit supplies insuredAge,
			// effectiveDate and benefitRate for the temp record.
			if ( pc.getMaster (AgentPaidFile.get("typeOfPolicy"),AgentPaidFile.get("policyNo"),AgentPaidFile.get("payPeriod"),
			   AgentPaidFile.get("rpNo")) ) {

			SetDstempRecord ds = new SetDstempRecord();
			ds.initRecord ();

			dstemp.putBytes (ds.setDstempRecord (dsubmitFile.copy() ,pc.insuredAge,pc.effectiveDate,submitDate,submitTime,benefit40Amount,userID,pcode,sale.srec.get("licenseGracePeriod"),pc.benefitRate).getBytes());

			 // A failed insert is only logged, and the scan carries on with the next dsubmit row.
			 if (! dstemp.insert ()) {
				System.out.println ("INsert fail..dstemp()..."+dstemp.lastError());
			 }//if
			 System.out.println (" dstemp.fileSize() = "+dstemp.fileSize());

		 }//if

     }
	 oky = dsubmitFile.next();
	}//while
	}//for

	}//for

   AgentPaidFile.close();
   dsubmitFile.close();
   summaryVoucherFile.close();
   return dstemps;
  }

  /**
   * Settles one dsubmit row: it must be found by submitNo+rpNo+sequenceRpno and be in status 'B',
   * or an AppException is thrown. The file is closed in finally on every path.
   */
  public boolean updateDsubmit(Mrecord chk,String submitNo,Vector vPay, Vector rpnos) throws Exception {

	int k = 0;
	Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
	try {
	if (dsubmit.equal(new StringBuffer().append(chk.get("submitNo")).append(chk.get("rpNo")).append(chk.get("sequenceRpno")).toString()) &&
	   dsubmit.get("currentStatus").charAt(0) == 'B') {
	  // Runs before the row is changed, so addPayByNtoC still sees the row's original payment
	  // data.
	  addPayByNtoC (dsubmit,vPay,dsubmit.get("submitBranch"),dsubmit.get("sysDate"),dsubmit.get("paymentType"));
	  dsubmit.set("saleBenefit","0.00");
	  dsubmit.set("benefitType"," ");
	  dsubmit.set("currentStatus","P");

	  // Links the paid row to the new submit number; updateTrpCtrl later compares a record's
	  // submitLinker with the receipt's submitNo.
	  dsubmit.set("submitLinker",submitNo);

	  boolean isUpdate = dsubmit.update();

	  if (!isUpdate) throw new AppException ("SubmitCommission:"+BranchMsg.UpdateFail+":"+"dsubmi file");

	 return isUpdate;
	}
	throw new AppException ("SubmitCommssion:"+BranchMsg.GetEqualFail+":"+"dsubmit file");
	} finally {
	  dsubmit.close();
	}
  }

  /**
   * Adds a payment key (branch + sysDate + type) to vPay at most once per payment type, and only
   * for payment types whose payByNtoC text contains "CQ".
   */
  public void addPayByNtoC (Mrecord chk,Vector vPay, String submit_b,String sysDate,String ptype ) throws Exception {
	if (SMFunction.payByNtoC(chk.get("paymentType")).indexOf("CQ") < 0) return;
	// && binds tighter than ||, so a PA plan qualifies whatever its payDate, policy type or
	// premium flag; otherwise all three tests must hold.
	if ((chk.get("payDate").compareTo("25520801") >= 0) && (chk.get("typeOfPolicy").charAt(0) == 'O')
											 && (chk.get("premiumFlag").charAt(0) == '1') || PlanType.isPAPlan(chk.get("planCode")) ) {
	  System.out.println (" _addCreditID : "+submit_b+":"+sysDate+":"+ptype);
	  System.out.println (" ADD CREDIT VcREDIT.SIZE() = "+vPay.size());

		// When vPay starts empty the key is added here, and the loop below then finds it, so it is
		// not added a second time.
		if ( vPay.size() == 0) {
		  vPay.addElement (submit_b+sysDate+ptype);
	   }

	  System.out.println (" ADD => "+submit_b+sysDate+ptype);

	  boolean found = false;
	  for (int i=0;i<vPay.size();i++) {

		String vpaymentID = (String) vPay.elementAt(i);
		System.out.println (" => vpaymentID :"+vpaymentID);

		// Each entry is branch + sysDate + payment type, and the type is read from character 11
		// onward. A new entry is added only when no entry carries the same type.
		if (vpaymentID.substring(11).compareTo(ptype) == 0) {
		found = true;
		break;
	   }
	  }
	  if (!found) {
		 System.out.println (" ADD => "+submit_b+sysDate+ptype);
		vPay.addElement (submit_b+sysDate+ptype);
	  }

	}

		System.out.println (" --------------- >>> 1 : sss");

  }

  /**
   * Posts one temporary commission file that must be grouped by payStatus and typeOfPolicy, then
   * by tempPolicyNo. Per-policy totals go to account entries, per-group totals go to voucher
   * fields, and the run total is built when the file ends. The loop only exits through the
   * end-of-file branch.
   */
  public void accessDsRpAcSv(Mrecord dstemp, Vector rpno, Vector vCredit) throws Exception {

	System.out.println (" vCredit.size() = "+vCredit.size());
	Vector vPay = new Vector();
	Mrecord ac = CFile.opens("ac"+accDate+"@cbranch");
	Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
	Mrecord first=CFile.opens("firstissue@mstpolicy");

	// An empty input closes the three files and returns before summaryVoucher is opened.
	if (! dstemp.first()) {
	  ac.close();
	  dsubmit.close();
	  first.close();
	  return;
	}
	summaryVoucher = CFile.opens("summaryvoucher@cbranch");

	// Indexes into SMBFunction.acField: fields 0 to 6 are posted per policy and fields 7 to 8 for
	// the grand total.
	int bgn = 7,end = 9;

	String period   = "00000000";


	boolean lok                    = true;
	String  noRec                    = "000";
	String  bankfeeCount            = "000";

	// The break keys start from the first record, so no break fires on the first pass.
	String payStatus                = dstemp.get("payStatus");
	String typeOfPolicy             = dstemp.get("typeOfPolicy");
	String temp                     = dstemp.get("tempPolicyNo");
	String sno                      = dstemp.get("submitNo");
	String planCode                 = dstemp.get("planCode");

	String bankfeeAmount            = "000";
	String benefitTypet             = "000";

	String commission               = "000";
	String commissions              = "0.00";

	String travel                   = "000";
	String travels                  = "0.00";

	String commissionCount          = "000";
	String travelCount              = "000";

	Vector vRpNo = new Vector();
	Vector uit = new Vector();


   // Big total amount
   Rtotal bt = new Rtotal();
   Record btAmount = bt.copy();
   // initXtot zero-fills the seize, travel, tax, deposit and debt fields of this copy.
   Record btTotal = initXtot(bt.copy());

   Record dr = dstemp.copy();

   Record amount = SMFunction.newAcAmount();

   System.out.println (" dstemp.tempPolicyNo :"+dstemp.get("tempPolicyNo"));
   System.out.println (" dstemp.submitNo   :"+dstemp.get("submitNo"));
   System.out.println (" DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD Bug :");

   // The account record is seeded from the first record and rebuilt at each policy break.
   Record acRec = SMFunction.initAcRec(ac,dstemp.copy(),dstemp.get("submitNo"));

   System.out.println (" acRec.policyNo : "+acRec.get("policyNo"));
   System.out.println (" acRec.submitNo : "+acRec.get("submitNo"));
   System.out.println (" acRec.acType   : "+acRec.get("acType"));

   System.out.println (" DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD Bug : 2 ");


	while (true) {

	 // payStatus or typeOfPolicy changed: write the summary voucher of the finished group
	 if ((dstemp.get("payStatus").charAt(0) != payStatus.charAt(0) || dstemp.get("typeOfPolicy").charAt(0) != typeOfPolicy.charAt(0) ) &&  lok) {

	 // commissions holds a decimal amount; it is reshaped to a 10-character field before it joins
	 // commissionCount.
	 String aa = M.undot(commissions);
	 aa = M.rshift(aa,2,'0');
	 aa = M.setlen(aa,10);

	 String bb = M.undot(travels);
	 bb = M.rshift(bb,2,'0');
	 bb = M.setlen(bb,10);

	 commissionCount = M.addnum(commissionCount,aa);
	 travelCount = M.addnum(travelCount,bb);
	 // dr still holds the last record of the finished group here, because the policy break below
	 // has not yet replaced it.
	 insertSummaryVoucher(dr,btTotal,aa+".00",bb+".00");

	 typeOfPolicy = dstemp.get("typeOfPolicy");
	 payStatus = dstemp.get("payStatus");
	 commissions = "0.00";
	 travels = "0.00";
	 }

	 // tempPolicyNo changed or end of file: post the finished policy
	 if (dstemp.get("tempPolicyNo").compareTo(temp) != 0 || !lok) {

	 // Collects the policy holder's name for the finished policy, read from dr, the previous
	 // policy's record.
	 uit.addElement (SMBFunction.getPolicyHolderName(dr.get("typeOfPolicy"),dr.get("tempPolicyNo")).getBytes());

	 // Marks the finished policy's receipt as paid when updateTrpCtrl's conditions hold.
	 updateTrpCtrl(dr.copy());

	 amount.set("commission",M.setlen(M.undot(commission),12));
	 amount.set("travel",M.setlen(M.undot(travel),12));

	 // Posts account fields 0 to 6 of the policy's amounts with the finished policy's plan code.
	 insertAcRec(acRec,amount,0,bgn,planCode,dstemp.get("submitBranch"),dstemp.get("submitNo"));

	// End of file: the last group has not been added to commissionCount and travelCount, so aA and
	// bB are added here to form the grand total.
	if (!lok) {

		btAmount.set("ownerSalesID",dstemp.get("ownerSalesID"));
		btAmount.set("superSalesID",dstemp.get("supervisorSalesID"));
		btAmount.set("payStatus","X");
		btAmount.set("noRec",noRec);
		btAmount.set("fyPremium","000000000");
		btAmount.set("rwPremium","000000000");

		String aA = M.setlen(M.rshift(M.undot(commissions),2,'0'),10);
		String bB = M.setlen(M.rshift(M.undot(travels),2,'0'),10);
		String cC = M.addnum(commissionCount,aA);
		String dD = M.addnum(travelCount,bB);


		btAmount.set("commission",M.setlen(cC,10));
		btAmount.set("travel",M.setlen(dD,10));

		btAmount.set("discountAmount","00000000000000");
		Record ut = new Rrtetot().copy();


		  // The total goes under the owner when owner and supervisor are the same ID, and under
		  // the supervisor otherwise.
		  if ( dstemp.get("ownerSalesID").compareTo(dstemp.get("supervisorSalesID")) == 0)
			 ut.set("salesID",btAmount.get("ownerSalesID"));
		  else
			ut.set("salesID",btAmount.get("superSalesID"));

		  ut.set("depositCode",depositCode);
		  ut.set("sysDate",dstemp.get("sysDate"));
		  ut.set("payStatus","X");
		  ut.set("commission",btAmount.get("commission"));
		  ut.set("travel",btAmount.get("travel"));

		  Vector ux = new Vector();
		  ux.addElement(ut.getBytes());
		  // doSummary returns a Vector whose first element fills an Rrte4tot record, which
		  // supplies the tax, seize, deposit and debt amounts.
		  Vector yx = new BlRteFindSMSubmit().doSummary(ux,dstemp.get("tempPolicyNo"));
		  Record truc = new Rrte4tot().copy();
		  truc.putBytes((byte[])yx.elementAt(0));


		 btAmount.set("taxAmount",truc.get("taxAmount"));

		 btAmount.set("seizeAmount",truc.get("seizeAmount"));

		 btAmount.set("depositAmount",truc.get("depositAmount"));
		 btAmount.set("debtAmount",truc.get("debtAmount"));

	  // Net pay is worked out from the total record after the deductions have been copied into it.
	  btAmount.set("netpay",M.endot(SMFunction.calculateNetPay(btAmount),2));

	  btAmount.set("depositNo",depositNo);
		  // Posts fields 7 to 8 of the total under plan code "EJ".
		  insertAcRec(acRec,btAmount,bgn,end,"EJ",dstemp.get("submitBranch"),dstemp.get("submitNo"));

		  insertSummaryVoucher(dr,btAmount,commissions+".00",bB+".00");

		// A positive debt amount triggers confirmDeductRevenue for the last record's policy,
		// submit number, date and user.
		if (M.cmps(btAmount.get("debtAmount"),"0") > 0) {

		 System.out.println ("***SAYONARA.......before....accessDsRp   Within....debtAmount.");
		 System.out.println ("DeductRev."+dstemp.get("tempPolicyNo")+" "+dstemp.get("submitNo")+" "+dstemp.get("sysDate"));

		 DeductRev.confirmDeductRevenue(dstemp.get("tempPolicyNo"),dstemp.get("submitNo"),dstemp.get("sysDate"),dstemp.get("userID"));
		}
		System.out.println ("SAYONARA.......before....accessDsRp....debtAmount...END.");
		ac.close();
		dsubmit.close();
		first.close();
		summaryVoucher.close();
		return;
	}
	// Starts a new policy: the account record, amounts, key, plan and per-policy sums are reset
	// from the current record.
	acRec         = SMFunction.initAcRec(ac,dstemp.copy(),dstemp.get("submitNo"));
	amount        = SMFunction.initAcAmount(amount);
	temp          = dstemp.get("tempPolicyNo");
	planCode      = dstemp.get("planCode");
	commission    = "000";
	travel        = "000";
	dr            = dstemp.copy();

	// The period comes from firstissue's firstPayDate when the policy is found there, and from the
	// record's effectiveDate when it is not.
	if (! first.equal(temp))
	  period = dstemp.get("effectiveDate");
	else
	  period = first.get("firstPayDate");
	}

	 // Runs for every record, so rider rows build up in vRpNo across all policies.
	 getReceiptRider (vRpNo,dstemp.copy(),period);

	 noRec = M.inc(noRec);

	// Only records in status 'P' add saleBenefit; type 'C' counts as commission and any other type
	// as travel, both per policy and per group.
	if (dstemp.get("currentStatus").charAt(0) == 'P') {
	 if (dstemp.get("benefitType").charAt(0) == 'C') {
		commission = M.addnum(dstemp.get("saleBenefit"),commission);
		commissions = M.addnum(dstemp.get("saleBenefit"),commissions);
	 } else {
		travel = M.addnum(dstemp.get("saleBenefit"),travel);
		travels = M.addnum(dstemp.get("saleBenefit"),travels);
	   }//if
	 }

	 // Each 'Y' bank fee code adds 30 to the fee amount and 1 to the fee count.
	 if (dstemp.get("bankfeeCode").charAt(0) == 'Y') {
	  bankfeeAmount = M.addnum (bankfeeAmount, "30");
	  bankfeeCount  = M.inc (bankfeeCount);
	 }

	 // Once next fails, lok is false; the next pass skips the group break and enters the
	 // end-of-file branch.
	 lok = dstemp.next();
	}// while

  }//function

 /**
  * Returns the same record it was given, after zero-filling five amount fields.
  */
 public Record initXtot(Record t ) throws Exception {

  t.set("seizeAmount","000000000");
  t.set("travel","0000000000");
  t.set("taxAmount","0000000000");
  t.set("depositAmount","0000000");
  t.set("debtAmount","0000000");
  return t;
 }

  /**
   * Returns true only when the receipt row was updated; records not in payStatus 'N' return false
   * at once.
   */
  public boolean updateTrpCtrl(Record sfile) throws Exception {
	boolean isUpdate = false;
	Mrecord tr = CFile.opens("trpctrl@receipt");
	if (sfile.get("payStatus").charAt(0) != 'N')   { tr.close(); return isUpdate; }
	// The receipt must be in status 'B' and linked to this record's submitLinker before it is
	// marked 'P'.
	if (tr.equal(sfile.get("rpNo")) && tr.get("currentStatus").charAt(0) == 'B'
		&& sfile.get("submitLinker").compareTo(tr.get("submitNo")) == 0) {
	  tr.set("currentStatus","P");
	  isUpdate  = tr.update();
	}

	System.out.println ("BlRteSubmitCommissionBank.updateTrpCtrl = "+isUpdate);
	tr.close();

	return isUpdate;
  }


  /**
   * Writes one account entry for each nonzero field in [bgn, end), reusing and changing the ac
   * record each time. An insert failure closes the file and throws with the error code.
   */
  public void insertAcRec(Record ac,Record t,int bgn, int end ,String planCode, String submit_b, String sno)  throws Exception {

	Mrecord app = CFile.opens("ac"+accDate+"@cbranch");

	String field[] = SMBFunction.acField;
	String dcFlag[] = SMBFunction.dcArray;
	String acTypePayCode[][] = SMBFunction.acArray;
	String paySeq = "0";

	for (int i = bgn; i<end; i++) {

	 // Fields that M.itis matches against '0' are skipped, so no entry is written for them.
	 if (M.itis(t.get(field[i]),'0'))
		continue;

	 ac.set("branch",submit_b);
	 ac.set("dcFlag",dcFlag[i]);

	 // The policy type picks the acType row: I/X use row 0, W/Y row 4, and O/Z depend on the plan.
	 // Any other type leaves acType and typeOfPolicy unchanged.
	 switch (ac.get("typeOfPolicy").charAt(0)) {
	 case 'I':
	 case 'X':

	  ac.set("acType",acTypePayCode[0][i]);
		  ac.set("typeOfPolicy","I");
	  break;
	 case 'O':
	 case 'Z':

		  // Plan checks run in order: new pension after the cutoff gives row 5, YRT row 3, PA row
		  // 2, TW row 3, TJ/TK/TL/TM/TN/TQ row 2, and all others row 1.
		  if ( PlanType.isNewPension(planCode) && (submitsysdate.compareTo("25540831") > 0) ) {
			 System.out.println (" ************ acType :"+acTypePayCode[5][i]);
			 ac.set("acType",acTypePayCode[5][i]);
			} else if ( PlanType.isYRT(planCode))
		   ac.set("acType",acTypePayCode[3][i]);
		  else if ( PlanType.isPAPlan(planCode))
		   ac.set("acType",acTypePayCode[2][i]);
		  else if (planCode.compareTo("TJ") == 0 || planCode.compareTo("TK") == 0 || planCode.compareTo("TL") == 0 ||
			 planCode.compareTo("TM") == 0  || planCode.compareTo("TN") == 0 ||planCode.compareTo("TQ") == 0
			|| planCode.compareTo("TW") == 0 ) {
		   if (planCode.compareTo("TW") == 0)
			 ac.set("acType",acTypePayCode[3][i]);
		   else
			ac.set("acType",acTypePayCode[2][i]);
		  } else
		   ac.set("acType",acTypePayCode[1][i]);

	  System.out.println(" TEST AC.acType: "+ac.get("acType"));
	  ac.set("typeOfPolicy","O");
	  break;
	 case 'W':
	 case 'Y':

	  ac.set("acType",acTypePayCode[4][i]);
	  ac.set("typeOfPolicy","W");
	  break;
	 default:
	  break;
	 }//switch

	 // The pay sequence is looked up only once, for the first field written, and later fields in
	 // the same call reuse it.
	 if (M.itis(paySeq,'0')) {
	  paySeq = getPaySeq(app,ac.get("branch"),ac.get("payDate"),ac.get("policyNo"),sno);
		  ac.set("paySeq",paySeq);
		}

	 // Commission and travel pass through M.endot with 2 places; every other field just gets ".00"
	 // appended.
	 if (field[i].compareTo("commission") == 0 || field[i].compareTo("travel") == 0)
		ac.set("amount",M.endot(t.get(field[i]),2));
	 else
		ac.set("amount",t.get(field[i])+".00");

			if (! app.insert(ac)) {
			 int err = app.lastError();
			 app.close();
			 throw new AppException ("Submit:"+BranchMsg.InsertFail+":"+"acyyyymmdd.."+err);

		}

	}

	app.close();
  }

  /**
   * Returns the paySeq already used by this submitNo for the branch, payDate and policy, or the
   * next one. With no rows it gives "1", with last seq "2" it gives M.inc("2"), and after a seq
   * starting '9' it gives "A".
   */
  public String getPaySeq(Mrecord ac, String branch, String payDate, String policyNo, String submitNo) {
	String paySeq = "1";
	String xSeq = null;

	// great positions the file after the branch+payDate+policyNo key; the three field tests
	// confirm the row belongs to that prefix.
	if (ac.great(branch+payDate+policyNo) && ac.get("branch").compareTo(branch) == 0 &&
		   ac.get("payDate").compareTo(payDate)  == 0
		 && ac.get("policyNo").compareTo(policyNo) == 0 ) {

	 do {

		xSeq = ac.get("paySeq");

		// A row with the same submitNo returns its sequence, so a resubmission keeps its number.
		if (submitNo.compareTo(ac.get("submitNo")) == 0)
		 return xSeq;
	  } while (ac.next() && ac.get("branch").compareTo(branch) == 0
		 && ac.get("payDate").compareTo(payDate)  == 0
		 && ac.get("policyNo").compareTo(policyNo) == 0);

	 if (xSeq.charAt(0) == '9')
		paySeq = "A";
	 else
		paySeq = M.inc(xSeq);
	}
	return paySeq;

  }


  /**
   * Adds new-business rider rows only for 'O' policies whose payPeriod starts with "01" and whose
   * payStatus is 'N'.
   */
  public void getReceiptRider (Vector rpread,Record chk, String period) throws Exception {


	Mrecord sr    = CFile.opens("rprider@receipt");

	Vector rrpno = new Vector();

	if ( chk.get("typeOfPolicy").charAt(0) == 'O' &&
		M.match(2,chk.get("payPeriod"),0,"01",0) && chk.get("payStatus").charAt(0) == 'N') {
	 getNBRider(chk,rpread);
	}

sr.close();
   }

/**
 * Fills the summaryVoucher record's header fields from the given record and zeroes both premiums.
 * Rider and occupation-extra fields are zeroed for type 'U', and the discount for all other types.
 */
public void insertSummaryVoucher(Record dstemp, Record trRec,String comm,String trvl) throws Exception {

   summaryVoucher.set("submitBranch",dstemp.get("submitBranch"));
   summaryVoucher.set("submitDate",dstemp.get("sysDate"));
   summaryVoucher.set("typeOfPolicy",dstemp.get("typeOfPolicy"));
   summaryVoucher.set("salesID",dstemp.get("ownerSalesID"));
   summaryVoucher.set("superSalesID",dstemp.get("supervisorSalesID"));
   summaryVoucher.set("submitNo",dstemp.get("submitNo"));
   summaryVoucher.set("forBranch",dstemp.get("forBranch"));
   summaryVoucher.set("fyPremium","000000000");
   summaryVoucher.set("rwPremium","000000000");

   System.out.println (" -- insertSummaryVoucher :"+dstemp.get("typeOfPolicy"));

	if (dstemp.get("typeOfPolicy").charAt(0) == 'U') {
	 summaryVoucher.set("fyRider","000000000");
	 summaryVoucher.set("rwRider","000000000");
	 summaryVoucher.set("fyOccExtra","000000");
	 summaryVoucher.set("rwOccExtra","000000");
	} else
	 summaryVoucher.set("discountAmount","00000000");

   System.out.println ("within discountAmount :");
	return;

}

/**
 * Appends Rrdcoms rows to rpread and returns it. Rows come from change riders when the application
 * has a change linked by submitLinker, otherwise from nbrider. A PA plan, or "00" in submitLinker
 * positions 3 to 4, gives one fallback row.
 */
public Vector getNBRider(Record chk,Vector rpread) throws Exception {
	Rrdcoms rl =  new Rrdcoms();

	if (chk.get("submitLinker").substring(3,5).compareTo("00") != 0 && !PlanType.isPAPlan(chk.get("planCode")) ) {
	 System.out.println (" -------------- getNBRider :  "+chk.get("tempPolicyNo"));
	 Mrecord c = CFile.opens("nbapplication@cbranch");
	 if (c.equal(chk.get("tempPolicyNo"))) {
		// The change and change-rider files are per month, named from the first six characters of
		// the application's recordDate.
		Mrecord chg = CFile.opens("nbchange"+c.get("recordDate").substring(0,6)+"@cbranch");
		Mrecord rider = CFile.opens("nbchangerider"+c.get("recordDate").substring(0,6)+"@cbranch");
		// The key selected by start(1) is the one the submitLinker lookup uses.
		chg.start(1);
		if (chg .equal (chk.get("submitLinker"))) {

		 String period = chk.get("payPeriod").substring(0,4);
		 // Rider rows must match the change's tempPolicyNo and sequence, the record's premiumFlag,
		 // and the first four characters of payPeriod.
		 boolean ok = rider.great(chg.get("tempPolicyNo")+chg.get("sequence")+chk.get("premiumFlag")+period);
		 while (ok && rider.get("tempPolicyNo").compareTo(chg.get("tempPolicyNo")) == 0 &&
				  rider.get("sequence").compareTo(chg.get("sequence")) == 0
				  && rider.get("flag").compareTo(chk.get("premiumFlag")) == 0 &&
			 rider.get("payPeriod").compareTo(period) == 0) {
		  if ( M.cmps(rider.get("premium"),"0") != 0 || M.cmps(rider.get("extraPrem"),"0") !=0 ) {
			 Record r = rl.copy();
			 r.set("payPeriod",chk.get("payPeriod"));
			r.set("rpNo",chk.get("rpNo"));

			// The rider type is replaced by a fixed string when it equals the plan code or, once
			// trimmed, is four characters long.
			if ( chk.get("planCode").compareTo(rider.get("riderType").trim()) == 0 || (rider.get(("riderType")).trim().length()==4) )
			   r.set("riderType",M.stou("\u00aa\u00c7 "));
			  else
				r.set("riderType",rider.get("riderType"));

			 // Change type 'T' stores premium, extra premium and commission as 0 minus the rider
			 // values, so they count against the totals.
			 if (rider.get("changeType").charAt(0) == 'T') {
			  r.set("premium",M.setlen(M.subnum("0",rider.get("premium")),9));
			  r.set("extraPremium",M.setlen(M.subnum("0",rider.get("extraPrem")),6));
			  r.set("commission",M.setlen(M.undot(M.subnum("0.00",rider.get("saleBenefit"),2)),10));
			 } else {
			  r.set("premium",rider.get("premium"));
			  r.set("extraPremium",rider.get("extraPrem").substring(3,9));
			  r.set("commission",M.setlen(M.undot(rider.get("saleBenefit")),10));
			 }


			 r.set("comRate",rider.get("comRate"));
			 rpread.addElement(r.getBytes());

		   }
		   ok = rider.next();
		  }
		} else {
		 Mrecord nbRider = CFile.opens("nbrider@cbranch");
		 boolean ok = nbRider.great(chk.get("tempPolicyNo"));
		 while (ok && (chk.get("tempPolicyNo")).compareTo(nbRider.get("tempPolicyNo")) ==0 ) {
			Record r = rl.copy();
			String extraPrem = nbRider.get("extraEM");

			// Example: payPeriod "0301" gives "03"; with extraYear "05" the compare is at or below
			// zero, so extraEU is added to extraEM.
			if (M.cmps(chk.get("payPeriod").substring(0,2),nbRider.get("extraYear")) <= 0)
			 extraPrem =  M.addnum(extraPrem,nbRider.get("extraEU"));

			// Riders whose premium and extra premium are both zero give no row.
			if (M.cmps(nbRider.get("premium"),"0") != 0 || M.cmps(extraPrem,"0") != 0) {
					 r.set("payPeriod",chk.get("payPeriod"));
			  r.set("rpNo",chk.get("rpNo"));
			  r.set("riderType",nbRider.get("contract").trim());

			 r.set("premium",nbRider.get("premium"));


			 r.set("extraPremium",M.setlen(extraPrem,6));


			 // The commission rate is looked up per rider from plan, policy type, rider type,
			 // effective date, age, period, branch and the application's payDate.
			 r.set("comRate",SMFunction.getCommsRate(chk.get("planCode"),chk.get("typeOfPolicy"),r.get("riderType"),chk.get("effectiveDate"),chk.get("insuredAge"),
						   chk.get("payPeriod"),chk.get("forBranch"),c.get("payDate")));

			 r.set("commission",M.setlen(M.undot(M.multiply(r.get("premium"),M.endot(r.get("comRate"),4),2)),10));
			 rpread.addElement(r.getBytes());

		   }
		   ok = nbRider.next();
		  }
		  nbRider.close();
		 }//if
		 chg.close();
		 rider.close();
		}//if
	 c.close();
	 // Returns here even when no application or rider was found, so the fallback row below is
	 // built only when the linker or plan test fails.
	 return rpread;

	}
	// The fallback row has a fixed rider type, zero premium, extra and rate, and carries the
	// record's saleBenefit as commission.
	Record r = rl.copy();
	r.set("payPeriod",chk.get("payPeriod"));
	r.set("rpNo",chk.get("rpNo"));
	r.set("riderType",M.stou("\u00aa\u00c7 "));

	r.set("premium","000000000");
	r.set("extraPremium","000000");
	r.set("comRate","00000");
	r.set("commission",M.undot(chk.get("saleBenefit")));


	rpread.addElement(r.getBytes());

   return rpread;
}

 public void insertDsubmit(Mrecord chk,TempMasicFile chk1,String sno,String firstPolicy,String policyNo,String currentPolicy) throws Exception
{
	}


/**
 * Prints every parameter after the operation code, casting each one to String.
 */
public void display(Object[] pms) throws Exception {
	for (int j=1;j<pms.length;j++) {
	 System.out.println((String)pms[j]);
	}
  }

  public static void main(String[] aa) throws Exception {
  }
}
