/*
 * Picks a supervisor's commission rows and, in a submit run, marks them P and re-inserts them
 * under one newly drawn submit number. result dispatches on element 0: 1 runs the non-UL path, 3
 * the UL path and 2 a sales and attorney lookup. Each path opens the shared Mrecord fields and
 * walks the sales ID's summary vouchers and their dsubmit rows. It filters rows by status, branch,
 * master, due date and cleared payment, and writes up to 100 of them into a keyed temp file.
 * accessDsRpAcSv or accessULDsRpAcSv walks that file to write vouchers and build the returned
 * Vector.
 */
package rte.bl.branch.submit;

import insure.Insure;
import insure.PlanType;
import insure.RiderSpec;

import java.util.Vector;

import layout.branch.Rcreditdsinfo;
import layout.branch.Rdscoms;
import layout.branch.Rrdcoms;
import layout.branch.Rrte4tot;
import layout.branch.Rrtetot;
import layout.branch.Rsalesubmit;
import layout.branch.Rtotal;
import layout.master.Rindmast;
import layout.master.Rordmast;
import layout.master.Rwhlmast;
import layout.receipt.Rrprider;
import layout.universal.Rtmpulrider;
import layout.universal.Rultotal;
import layout.universal.Runiversallife;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.TempMasicFile;
import rte.bl.branch.deduct.DeductRev;
import rte.bl.branch.sales.GetSaleSubmit;
import rte.bl.branch.sales.SalesDirect;

import utility.branch.ChequeProcedure;
import utility.branch.SMFunction;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.cfile.Rtemp;
import utility.claim.ClaimCommon;
import utility.rteutility.PublicRte;
import utility.service.UtilityImpound;
import utility.support.AppException;
import utility.support.Branch;
import utility.support.BranchMsg;
import utility.support.DateInfo;

public class BlRteSubmitCommissionAEC extends Mrte {
	/**
	 * Summary-voucher cursor (summaryvoucher or ulsummaryvoucher). The scan reads it on key 3 to
	 * find a sales ID's vouchers, and insertSummaryVoucher later reuses its buffer to build and
	 * insert new vouchers.
	 */
	Mrecord sv;
	/**
	 * Seize-fund file. insertSummaryVoucher adds a row here in submit runs when the totals it is
	 * given carry a positive seizeAmount.
	 */
	Mrecord sf;
	/**
	 * dsubmit or uldsubmit cursor whose key begins with submitNo. The scan reads it, updateDsubmit
	 * marks source rows and insertDsubmit inserts their relinked copies through it.
	 */
	Mrecord ds;
	/**
	 * UL receipt control. Only doULSubmitCommission opens it; it supplies effective dates and
	 * takes receipt updates.
	 */
	Mrecord rp;
	Mrecord irp;
	Mrecord orp;
	Mrecord wrp;
	/**
	 * trpctrl rows keyed by rpNo. updateTrpCtrl moves the row whose submitNo equals a temp row's
	 * submitLinker from B to P.
	 */
	Mrecord trp;
	/**
	 * New-business application cursor. The scan positions it for each new-business row, and
	 * getNBRider and the policyNo argument of fullClear read its current buffer.
	 */
	Mrecord nb;
	Mrecord nbrider;
	Mrecord nbinsure;
	Mrecord nbc;
	/**
	 * UL detail lines (uldetdsubmit). The scan's rider-amount sum reads them, and so does
	 * insertTempDet.
	 */
	Mrecord det; 
	/**
	 * Receipt riders for the non-UL path. getReceiptRider receives this cursor for renewal rows.
	 */
	Mrecord rprider;
	/**
	 * Accounting file named "ac" plus the default period of the run date.
	 */
	Mrecord ac;
	/**
	 * commissionover rows. cando reads them to check the delivery date on large commission
	 * amounts.
	 */
	Mrecord cv;
	
	/**
	 * Set only by result case 1. insertAcRec compares it with a fixed date when it chooses the
	 * account type for new pension plans.
	 */
	String submitsysdate = "";
	/**
	 * Passed to RteAECAgent.isTraineeSubmitNo, and rows it rejects are skipped. Only result case 1
	 * sets it.
	 */
	String traineeID = "";

	/**
	 * Collects a copy of every summary-voucher buffer built by insertSummaryVoucher, whether it
	 * was inserted or not. doSubmitCommission starts it afresh and returns it inside its result.
	 */
	Vector vSum 	    = new Vector();
	/**
	 * True for a real submit. When false, no submit number is drawn, and updateDsubmit,
	 * insertDsubmit, receipt updates, summary-voucher and seize-fund inserts and the non-UL
	 * trpctrl update are all skipped, so the call only reports. The denyPolicy write, the
	 * DeductRev call and the UL trpctrl and UtilityImpound calls do not check it.
	 */
	boolean flagSubmit	= false;	

	/**
	 * The element counts match the indexes result reads: 14 for selector 1 (indexes 0 to 13), 4
	 * for selector 2 and 12 for selector 3. Any other selector is rejected.
	 */
	public boolean paramOK (Object obj) {
		Object[] rObj 	= (Object[])obj;
		int j 			= ((Integer)rObj[0]).intValue();
	
		switch (j){
	
			case 1:
				return CheckParam.checkObjectArray	(obj, 14);
				
			case 2:
				return CheckParam.checkObjectArray	(obj, 4);
				
			case 3:
				return CheckParam.checkObjectArray	(obj, 12);
		}
	
		return false;
	}

	/**
	 * Element 0 selects the operation, and an unknown selector returns null. The other elements
	 * are cast directly, so each must already be a String, except index 12 for selector 1, which
	 * must be a Boolean.
	 */
	public Object result (Object obj) throws Exception {

		Object[] rObj 	= (Object[])obj;
		int j 			= ((Integer)rObj[0]).intValue();

		switch (j) {
	
			case 1:
				String salesID  	= (String) rObj[1];
				String what		= (String) rObj[2];
				String depositNo		= (String) rObj[3];
				String depositCode	= (String) rObj[4];
				String supervisorSalesID	= (String) rObj[5];
				String extraCode	= (String) rObj[6];
				String option		= (String) rObj[7];
				String sysDate	= (String) rObj[8];
				// Only this case stores the run date and the trainee ID in fields. A selector 3
				// call keeps whatever an earlier selector 1 call on this instance left there, or
				// the initial empty strings.
				submitsysdate	= sysDate;
				String sysTime	= (String) rObj[9];
				String submitBranch= (String) rObj[10];
				String userID		= (String) rObj[11];
				// flagSubmit stays on the instance. Selector 3 does not set it, so a UL run uses
				// the last value set here, which is false on a fresh instance.
				flagSubmit 		= ((Boolean) rObj[12]).booleanValue();
				traineeID		= (String) rObj[13];

				System.out.println( "******* BlRteSubmitComm......" +
								depositNo +" " + supervisorSalesID +" salesID :" + salesID 
								+ " submitDate :" + sysDate + "-" + submitsysdate + "  trainneeID = " + traineeID);

				// Returns an empty Vector when no row qualified; otherwise it returns the temp
				// file name followed by the elements accessDsRpAcSv appends.
				Vector vDsComs = doSubmitCommission(salesID,what,depositNo,depositCode,
												 supervisorSalesID,extraCode,option,sysDate,sysTime,submitBranch,userID);
				System.out.println( "Before Return BlRteSubmitComm......" + depositNo +" " + supervisorSalesID +" - vDsComs.size() = " + vDsComs.size()  ); 
				return vDsComs;
			
			case 2:
				// The three strings are passed as branch, deposit number and citizen ID, in that
				// order.
				return doGetSalesInfo ((String) rObj[1],(String) rObj[2],(String) rObj[3]);

			case 3:
				System.out.println(" ul submit commission ");
				String salesID1  		= (String) rObj[1];
				String what1		= (String) rObj[2];
				String depositNo1		= (String) rObj[3];
				String depositCode1		= (String) rObj[4];
				String supervisorSalesID1	= (String) rObj[5];
				String extraCode1	= (String) rObj[6];
				String option1		= (String) rObj[7];
				String sysDate1	= (String) rObj[8];
				String sysTime1	= (String) rObj[9];
				String submitBranch1	= (String) rObj[10];
				String userID1		= (String) rObj[11];

				System.out.println( "BlRteSubmitComm......" +
								depositNo1 +" " + supervisorSalesID1 );

				// Same argument order as selector 1, without the submit flag and the trainee ID.
				return  doULSubmitCommission(salesID1,what1,depositNo1,depositCode1,
												 supervisorSalesID1,extraCode1,option1,sysDate1,sysTime1,submitBranch1,userID1);

		}
		return null;
	}


	/**
	 * UL form of doSubmitCommission. Qualifying uldsubmit rows go to the ulDsComs temp file, and
	 * the detail lines of each row's rpNo go to duldet; accessULDsRpAcSv totals both. Returns an
	 * empty Vector when no row qualified, otherwise the two temp file names followed by the
	 * summary elements. vSum is not reset here.
	 */
	public Vector doULSubmitCommission (String salesID,String what,String depositNo,String depositCode, String supervisorSalesID, 
									String extraCode,String option,String sysDate,String sysTime,
									String submitBranch, String userID) throws Exception {
		System.out.println( " --- >> doULSubmitCommission : salesID :" + salesID + " what :" + what + " depositNo :" + depositNo );
		// This period names the ac file opened below.
		String payPeriod		= DateInfo.getDefaultPeriod(sysDate);
		
		sv	= CFile.opens("ulsummaryvoucher@universal");
		sf	= CFile.opens("seizefund@cbranch");
		ds	= CFile.opens("uldsubmit@universal");
		rp  = CFile.opens("ulrctrl@universal");
		trp	= CFile.opens("trpctrl@receipt");
		nb	= CFile.opens("nbapplication@cbranch");
		nbrider=CFile.opens("nbrider@cbranch");
		nbinsure=CFile.opens("nbinsured@cbranch");
		det=CFile.opens("uldetdsubmit@universal");
		cv	= CFile.opens("commissionover@cbranch");
		ac 	= CFile.opens("ac"+payPeriod+"@cbranch");

		Rdscoms rdscoms = new Rdscoms();
		// The key order payStatus, typeOfPolicy, tempPolicyNo, payPeriod puts rows of one
		// payStatus and type next to each other, and within them a policy's periods together.
		// accessULDsRpAcSv relies on this order for its group and policy breaks.
		TempMasicFile ulDsComs = new TempMasicFile("rptbranch",rdscoms.layout());
		ulDsComs.keyField(true,true, new String [] { "payStatus","typeOfPolicy","tempPolicyNo","payPeriod" });
		ulDsComs.buildTemp();

		Rtmpulrider rtmpulrider = new Rtmpulrider();
		TempMasicFile duldet = new TempMasicFile("rptbranch",rtmpulrider.layout());
		// accessULDsRpAcSv reads the first key (payPeriod then rpNo) with equal(); the second key
		// groups lines by rpNo alone.
		duldet.keyField(true,true, new String [] { "payPeriod","rpNo" });
		duldet.keyField(true,true, new String [] { "rpNo" });	
		duldet.buildTemp();
		
		// Key 3 is searched by sales ID. The loop below then continues only while the voucher's
		// superSalesID equals that same ID.
		sv.start(3);
		boolean con 		= sv.equal(salesID);
		// All zeros means no submit number has been drawn yet. One number is drawn per run, at the
		// first paid row, and every later row shares it.
		String rpNo			=	"000000000000";
		// lastRpNo, flagSP and xpayDate carry state for one policy across rows. When tempPolicyNo
		// changes, xpayDate goes back to today and flagSP back to zeros.
		String lastRpNo		= " ";
		String flagSP		= "00000000";
		String age			= "00";
		String effectiveDate= "00000000";
		String benefitRate  = "000";
		String today		= DateInfo.sysDate();
		String xpayDate 	= today;
		String payDateNB    = "00000000";
		
		Object 			riderTemp	= null;
		int 	 		count 	= 0; 
		// Collects branch + sysDate + paymentID strings through addCreditID for the credit fee
		// lookup at the end.
		Vector vVcredit = new Vector();
		System.out.println( " ----- >>> before inner con :" + con );
			
		while (con) {	
			boolean proceed			= false;
			// great() lands on the first dsubmit row at or after this submit number. The equality
			// check drops the voucher when no row carries that number.
			if (ds.great(sv.get("submitNo")) && (sv.get("submitNo").compareTo(ds.get("submitNo")) == 0)) {
				
				// Every skip path below advances ds and continues only while the next row has the
				// same submitNo; otherwise it breaks out to the next voucher.
				while (true) {
					// A row is taken only when all of these hold: this sales ID is its supervisor,
					// currentStatus is B, denyPolicy is blank, O or F, adjustStatus is not C, and
					// commissionOK is C or T and occurs in what. The branch rule must also hold:
					// the same submitBranch; or another agent branch whose sysDate differs from
					// the run's; or another non-agent branch where M.cmps of the run date against
					// the row's sysDate is positive. With what = "C", a T row is passed over.
					if ((ds.get("supervisorSalesID").compareTo(salesID) == 0) &&	
					( ds.get("currentStatus").charAt(0) == 'B') &&
					( (ds.get("denyPolicy").charAt(0) == ' ') ||( ds.get("denyPolicy").charAt(0) == 'O') || (ds.get("denyPolicy").charAt(0) == 'F')) &&
					( ds.get("adjustStatus").charAt(0) != 'C') &&		
					((ds.get("commissionOK").charAt(0) == 'C') || (ds.get("commissionOK").charAt(0) == 'T')) &&		
					((ds.get("submitBranch").compareTo(submitBranch) == 0) ||
					(!Branch.isNonAgent(ds.get("submitBranch")) && ds.get("submitBranch").compareTo(submitBranch) != 0 && ds.get("sysDate").compareTo(sysDate) != 0) ||
					(Branch.isNonAgent(ds.get("submitBranch")) && ds.get("submitBranch").compareTo(submitBranch) != 0 && M.cmps(sysDate,ds.get("sysDate")) > 0))&&
					(what.indexOf(ds.get("commissionOK"))>=0) ) {
	
						// Rows that RteAECAgent.isTraineeSubmitNo rejects for this trainee ID are
						// skipped before any other check.
						if (!RteAECAgent.isTraineeSubmitNo(ds.get("submitNo"),ds.get("rpNo"),traineeID)) {
							if (ds.next() && sv.get("submitNo").compareTo(ds.get("submitNo")) == 0) continue;
							break;
						}
					
						System.out.println("BlRteSubmitCommission............1115..." + option +" "+ ds.get("sysDate") + " rpNo :" + ds.get("rpNo") + " payperiod :" + ds.get("payPeriod") + " " + option + " " + ds.get("payDate") + " " + ds.get("sysDate"));
						System.out.println( " ds.get(adjustStatus) :" + ds.get("adjustStatus") );
						// Unless adjustStatus is F, a fixed payDate cutoff splits the option rule.
						// Before the cutoff, option X skips rows whose sysDate is at or after a
						// second fixed date. From the cutoff on, option X skips every row, and
						// option R skips rows whose licenseOK is X; insertDsubmit fills that field
						// from the license grace value.
						if (ds.get("adjustStatus").charAt(0) != 'F') {
							if (M.cmps(ds.get("payDate"),"25530823") < 0) {
								System.out.println ( " EEEE :" + option + " ds.sysDate :" + ds.get("sysDate") );
								if (option.charAt(0) == 'X' && M.cmps(ds.get("sysDate"),"25520501") >= 0) {
									if (ds.next() && sv.get("submitNo").compareTo(ds.get("submitNo")) == 0) continue;
									break;
								}
							}else if (option.charAt(0) == 'X' || (option.charAt(0) == 'R' && ds.get("licenseOK").charAt(0) == 'X')) {
								if (ds.next() && sv.get("submitNo").compareTo(ds.get("submitNo")) == 0) continue;
								break;
							}
						}
				
						// A new-business row (payStatus N) needs an nbapplication record for its
						// tempPolicyNo; without one the row is skipped.
						if (ds.get("payStatus").charAt(0) == 'N') {

							if (!nb.equal(ds.get("tempPolicyNo"))) {
								if (ds.next() && sv.get("submitNo").compareTo(ds.get("submitNo")) == 0) continue;
								break;
							}
							// riderText totals salesBenefit over this rpNo's detail lines and is
							// the amount cando tests. Since && binds tighter than ||, the sum
							// starts when great() lands on a line with this rpNo and payPeriod, or
							// when the line it lands on has this rpNo and transaction type TP. The
							// loop then goes on by rpNo alone.
							String riderText	="0.00";
							boolean rdOK		= det.great(ds.get("rpNo")) && det.get("rpNo").compareTo(ds.get("rpNo")) == 0 && det.get("payPeriod").equals(ds.get("payPeriod"))
												|| det.get("rpNo").compareTo(ds.get("rpNo")) == 0 && det.get("transactionType").equals("TP");
							System.out.println( " ===========okk: " +rdOK );
							while (rdOK) {
								riderText = M.addnum(det.get("salesBenefit"), riderText);
								rdOK		= det.next() && det.get("rpNo").compareTo(ds.get("rpNo")) == 0;
							}
							
							// The application passes when it is a P submit not in application
							// status R, or when its policyNo passes both M.itis tests and cando
							// accepts it, or when the row is an F adjustment.
							if ((nb.get("submitType").charAt(0) == 'P' && nb.get("applicationStatus").charAt(0) != 'R') ||
								(!M.itis(nb.get("policyNo"),' ') && !M.itis(nb.get("policyNo"),'0')
									&& cando(nb.get("tempPolicyNo"),riderText,ds.get("commissionOK"),nb.get("policyDate"))) ||
								ds.get("adjustStatus").charAt(0) == 'F') {
								
								// The insured record supplies age, and the application supplies
								// effectiveDate and mode. mode is written into the ds buffer, so
								// getDueDate and getDstempBuffer use the application's value.
								if (nbinsure.equal(nb.get("tempPolicyNo"))) {
									age			   = nbinsure.get("age");
									effectiveDate  = nb.get("effectiveDate");
									ds.set("mode" ,nb.get("mode"));
									
									System.out.println( " TAO --- >> before searchmaster :");
									// The policy master is fetched only when the application has a
									// policy number. A status of 0 means a record came back.
									if (nb.get("policyNo").length() >0 && !M.itis(nb.get("policyNo"),'0')) {
										Result rs = PublicRte.getResult("searchmaster","rte.search.master.SearchMasterByPolicyNo",
												 new String[] { ds.get("typeOfPolicy"),nb.get("policyNo")});
										System.out.println( " TAO --- >> after rs.result : " + rs.status());
									
										// For a non-P submit that is not an F adjustment, a
										// missing master skips the row. Otherwise the row goes on,
										// with or without a master.
										if (nb.get("submitType").charAt(0) != 'P' && ds.get("adjustStatus").charAt(0) != 'F') {
											if (rs.status() != 0) {
												if (ds.next() && sv.get("submitNo").compareTo(ds.get("submitNo")) == 0) continue;
												break;
											}
										}
										else proceed = true;

										if ( rs.status() == 0){
											System.out.println( "innser rs.status() == 0 --- >> after rs.result : " + rs.status());
											Record FMaster  = null;
											FMaster 	= new Runiversallife().copy();
											System.out.println(" ..... >  1 ");
										
											// Element 0 of the result Vector holds the master
											// record's bytes, read here with the universal-life
											// layout.
											FMaster.putBytes((byte[])((Vector)rs.value()).elementAt(0));
											System.out.println(" ..... >  2  msrec.get(policyStatus1) " + FMaster.get("policyStatus1"));
	
											// A policyStatus1 of X, *, W or # is copied into
											// denyPolicy and written back. The row is skipped now,
											// and it fails the denyPolicy filter in every later
											// run.
											if (FMaster.get("policyStatus1").charAt(0) == 'X' || FMaster.get("policyStatus1").charAt(0) =='*' ||
												FMaster.get("policyStatus1").charAt(0) == 'W' || FMaster.get("policyStatus1").charAt(0) =='#') {
												ds.set("denyPolicy",FMaster.get("policyStatus1"));
												ds.update();
						
												if (ds.next() && sv.get("submitNo").compareTo(ds.get("submitNo")) == 0) continue;
												break;
											} 
											proceed = true;
										}
									}
									else proceed = true;
								}
								else {
									// Without an insured record the row still reaches the count
									// check but is not inserted.
									proceed = false;
								}
							}
							else {
								proceed = false;
							}
						} 
						else {
							// A renewal row needs the master found by tempPolicyNo. age and
							// benefitRate come from the master, and the effective date comes from
							// the receipt control when a receipt matches.
							proceed 		= true; 
							System.out.println( " TAO renewal..... >  policyNo :" + ds.get("tempPolicyNo") );  
							Result rs = PublicRte.getResult("searchmaster","rte.search.master.SearchMasterByPolicyNo",
													 new String[] { ds.get("typeOfPolicy"),ds.get("tempPolicyNo")});
							System.out.println( " TAO renewal..... >  rs.status() : " + rs.status() ); 
							
							if ( rs.status() != 0) {
								if (ds.next() && sv.get("submitNo").compareTo(ds.get("submitNo")) == 0) continue;
								break;
							}
							System.out.println( " ---- >>.1 ");
							Record FMaster  = null;
							FMaster 	= new Runiversallife().copy();
							System.out.println(" ---- >>.2 ");
							FMaster.putBytes((byte[])((Vector)rs.value()).elementAt(0));
							System.out.println(" ---- >>.3 msrec.get(policyStatus1) : " + FMaster.get("policyStatus1"));
							
							age	  			= FMaster.get("insuredAge");
							benefitRate 	= FMaster.get("benefitRate");
	
							if (FMaster.get("policyStatus1").charAt(0) == 'X' || FMaster.get("policyStatus1").charAt(0) =='*' ||
								FMaster.get("policyStatus1").charAt(0) == 'W' || FMaster.get("policyStatus1").charAt(0) =='#') {
								if (ds.next() && sv.get("submitNo").compareTo(ds.get("submitNo")) == 0) continue;
								break;
							}
		
							System.out.println( " --- >> 4 before effective" ); 
							effectiveDate = getRpEffectiveDate (rp,ds.copy(),FMaster.get("effectiveDate"));
							System.out.println( " --- >> 5 :" + effectiveDate);
		
							// getRpEffectiveDate falls back to the master's date when no receipt
							// matches. This check skips the row when M.itis flags that date as '0'
							// filled.
							if (M.itis(effectiveDate,'0')) {
								if (ds.next() && sv.get("submitNo").compareTo(ds.get("submitNo")) == 0) continue;
								break;
							}
						}

						String comDueDate	= "00000000";
						String nextDueDate	= "00000000";
						String lastDueDate	= "00000000";

						System.out.println( " -------- >>> 6 adjustStatus :" + ds.get("adjustStatus") + " proceed :" +proceed );
						if (proceed) {
							String payDate	= ds.get("payDate");
							String dueDate;
							// When M.match accepts payPeriod against "01", the due date is the
							// effective date; other periods go through getDueDate. If M.cmps puts
							// payDate before the due date, payDate is replaced by the due date.
							if (M.match(2,ds.get("payPeriod"),0,"01",0 )) {
								dueDate		= effectiveDate;
							}
							else {
								dueDate	= getDueDate(ds.get("typeOfPolicy"),ds.get("mode"),effectiveDate,ds.get("payPeriod"));
							}

							if (M.cmps(payDate,dueDate) < 0)
								payDate		= dueDate;

							// A new policy restarts the window: xpayDate goes back to today and
							// flagSP is cleared.
							if (lastRpNo.compareTo(ds.get("tempPolicyNo")) != 0) {
								xpayDate = today;
								flagSP	 = "00000000";
								lastRpNo = ds.get("tempPolicyNo");
							}

							int flagCount=0;

							System.out.println( " -------- >>> 7  prceed :" + proceed + " dueDate :" + dueDate + " xpayDate :" + xpayDate );
							System.out.println( " --> 7.1 " + (dueDate.compareTo(xpayDate) < 0));
							// If the due date is before xpayDate in String order, the row is
							// dropped when DateInfo.calyymmdd(payDate, xpayDate) compares above
							// 020000, unless it is an F adjustment. Otherwise, with flagSP unset,
							// the span from xpayDate to the due date may reach 000200 for plans
							// outside PlanType.isPlan2YearComms, which sets flagCount, and must
							// not pass 000000 for those plans. With flagSP set, only due dates
							// before flagSP pass.
							if (dueDate.compareTo(xpayDate) < 0) {
								if ((M.cmps(DateInfo.calyymmdd(payDate,xpayDate),"020000") > 0)&& ds.get("adjustStatus").charAt(0) != 'F') proceed= false;
							}
							else {
								System.out.println( " --> 7.2 " + M.itis(flagSP,'0'));
								if (M.itis(flagSP,'0')) {
									String elapsedTime = DateInfo.calyymmdd(xpayDate,dueDate);
									System.out.println( " reachDate : " +elapsedTime + " " + !PlanType.isPlan2YearComms(ds.get("planCode")));

									if (!PlanType.isPlan2YearComms(ds.get("planCode"))) {
										if (M.cmps(elapsedTime,"000200") > 0 ) proceed = false;
										else flagCount= 1;
									}else {
										if (M.cmps(elapsedTime,"000000") > 0 ) proceed = false;
									}
								}
								else {
									System.out.println( " -->> 7.3 " +(M.cmps(dueDate,flagSP) < 0) );
									if (M.cmps(dueDate,flagSP) < 0) proceed = true;
									else proceed = false;
								}
							}

							System.out.println( " -------- >>> 8 proceed :" + proceed );
							// After the first accepted row of a policy (flagCount 1 and mode other
							// than 1), flagSP becomes the due date of the period built from M.inc
							// of the first two payPeriod characters plus "01". Later rows of the
							// same policy pass only if their due date comes earlier.
							if (proceed  && ds.get("mode").charAt(0) !='1' && M.itis(flagSP,'0') && flagCount != 0) {
								flagSP	= getDueDate(ds.get("typeOfPolicy"),ds.get("mode"),effectiveDate,M.inc(ds.get("payPeriod").substring(0,2))+"01");
							}
						}

						System.out.println( " -------- >>> 9 proceed :" + proceed );
						if (proceed) {
							boolean moneyOk=true;
							// SMFunction.payByNtoC turns paymentType into a letter. C rows wait
							// until today reaches DateInfo.nextWorkDay(payDate, 3), Q rows need an
							// honoured cheque and fullClear, and any other letter passes.
							String payBy = SMFunction.payByNtoC(ds.get("paymentType"));
							System.out.println( " c : " + payBy );
				
							switch (payBy.charAt(0))
							{
							case 'C':
								System.out.println( " df -- ds.get(payDate) " +ds.get("payDate"));
								moneyOk	= today.compareTo(DateInfo.nextWorkDay(ds.get("payDate"),3)) >= 0;					
								System.out.println( " ---- >>> TAOTEST :" +moneyOk );
								
								// A cash row that passed is added to vVcredit for the credit fee
								// list when its payDate is on or after a fixed cutoff and it is
								// either type O with premiumFlag 1 or a PA plan.
								if (moneyOk && ds.get("payDate").compareTo("25520801") >= 0 &&
									((ds.get("typeOfPolicy").charAt(0) == 'O' && ds.get("premiumFlag").charAt(0) == '1') ||
										PlanType.isPAPlan(ds.get("planCode"))))
										addCreditID(vVcredit,ds.get("submitBranch"),ds.get("sysDate"),ds.get("paymentID"));
								break;
							case 'Q':
								// nb's policyNo is current for new-business rows, because nb was
								// just positioned on their application. For renewals, fullClear
								// returns true before it reads that argument.
								moneyOk= (new ChequeProcedure()
									.isChequeHonour(ds.get("submitBranch"),ds.get("paymentID"))) && fullClear(ds.get("payStatus"),ds.get("paymentID"),nb.get("policyNo"));
								break;
							default:
								break;
							}
							
							System.out.println( " -------- >>> 10 moneyOk : " + moneyOk );
							if (moneyOk) {
								try {
									// The submit number is drawn once per run, at the first paid
									// row. In a report-only run rpNo stays zeros, and
									// getDstempBuffer keeps the row's own submitNo.
									if (flagSubmit  && M.itis(rpNo,'0')) 
										rpNo = getXIDNo("subrange", submitBranch, sysDate);
									
									System.out.println( "before getDstempBuffer   EffectiveDate:" + effectiveDate);
									
									// ds.copy() takes a snapshot before updateDsubmit rewrites ds,
									// so the temp row keeps the original submitNo as its
									// submitLinker and the original field values.
									Record dsRecord = getDstempBuffer(ds.copy(),age,effectiveDate,sysDate,sysTime,rpNo,userID,submitBranch,option,benefitRate);

									System.out.println(" .. before updateDsubmit ()" ); 
									// updateDsubmit re-reads the row by its key and throws when
									// the row is gone or no longer B; the exception ends the whole
									// call.
									if (flagSubmit)
										updateDsubmit(ds,rpNo);
									
									System.out.println(" .. after updateDsubmit ()" ); 
									
									// A failed temp insert is only logged, and count still rises.
									ulDsComs.putBytes(dsRecord.getBytes());
									
									if (!ulDsComs.insert()) {
										System.out.println("INsert fail..dstemp()..." + ulDsComs.lastError());
									}
									System.out.println(" **** dstemp.fileSize()  = " + ulDsComs.fileSize() ); 
									System.out.println(" **** dettemp.fileSize() = " + duldet.fileSize() );
									
									// Copies this rpNo's UL detail lines into duldet for the
									// totals pass.
									insertTempDet (duldet,dsRecord.get("rpNo"));
									
									count 		     +=1;
								
								}catch (Exception e) { 
									throw e;
								}
							}
						}
					}
						
					System.out.println( " -------- >>> 11 " );
					// at most 100 records are taken per call
					if (count >=  100 || !ds.next() || sv.get("submitNo").compareTo(ds.get("submitNo")) != 0) break;
				}
			}

			System.out.println( " -------- >>> 12 " );
			// The next voucher is read only while fewer than 100 rows have been taken and the
			// voucher still belongs to this sales ID.
			con = count < 100 && sv.next() && sv.get("superSalesID").compareTo(salesID) == 0;
		}

		// Nothing qualified: every cursor and both temp files are closed and an empty Vector is
		// returned.
		if ( ulDsComs.fileSize()    == 0 )	 {
			ulDsComs.close();
			duldet.close();
			sv.close();
			sf.close();
			ds.close();
			rp.close();
			nb.close();
			nbrider.close();
			nbinsure.close();
			cv.close();
			det.close();
			ac.close();
			trp.close();
			return new Vector();
		}
		else {
			// The result starts with the two temp file names. accessULDsRpAcSv then appends holder
			// names, a rider list it never fills, the totals record, the bank fee pair, a
			// submitNo, credit records and deductions, but no vSum.
			Vector vDsComs = new Vector();
			vDsComs.addElement(ulDsComs.name());
			System.out.println( " -------- >>> 14 " );
			vDsComs.addElement(duldet.name());
			System.out.println( " -------- >>> 15 dettem.name() = " + duldet.name() );
			System.out.println( " --- vDsComs.size() = " + vDsComs.size() );

			// Argument mapping: depositCode becomes supervisorDepositNo, depositNo becomes
			// ownerDepositNo, supervisorSalesID becomes ownerSalesID and salesID becomes
			// superSalesID.
			accessULDsRpAcSv(ds,ac,ulDsComs,duldet,vDsComs,vVcredit,depositCode,depositNo,supervisorSalesID,salesID,extraCode );	
			System.out.println( " -------- >>> after accessUL " );
			
			System.out.println(" ****dstemp.fileSize() = " + ulDsComs.fileSize());
			System.out.println(" ****dettemp.fileSize() = " + duldet.fileSize());
			System.out.println(" last vDsComs.size() = " + vDsComs.size());
			ulDsComs.close();
			duldet.close();
			sv.close();
			sf.close();
			ds.close();
			rp.close();
			nb.close();
			nbrider.close();
			nbinsure.close();
			cv.close();
			det.close();
			ac.close();
			trp.close();
			return vDsComs;
		}
	}


	/**
	 * Non-UL submit run. It resets vSum and scans like doULSubmitCommission, but reads benefitType
	 * instead of commissionOK and uses master and receipt-control files chosen by policy type. It
	 * adds rules for two-year commission plans and for type I, and writes qualifying rows to a
	 * single temp file. Returns an empty Vector when none qualified, otherwise the temp file name
	 * followed by what accessDsRpAcSv appends.
	 */
	public Vector doSubmitCommission (String salesID,String what,String depositNo,String depositCode, String supervisorSalesID, 
									String extraCode,String option,String sysDate,String sysTime,
									String submitBranch, String userID) throws Exception {
		System.out.println("Dana Lee" +submitBranch + "aaaaaaaaaaaaaaaaaaaaaaaaaaaa..." + depositNo +" " + supervisorSalesID +" " + salesID );
		// insertSummaryVoucher fills vSum, and the vector is returned inside this call's result,
		// so each call starts with it empty.
		vSum = new Vector();
		String payPeriod		= DateInfo.getDefaultPeriod(sysDate);

		sv	= CFile.opens("summaryvoucher@cbranch");
		sf	= CFile.opens("seizefund@cbranch");
		ds	= CFile.opens("dsubmit@cbranch");
		irp  = CFile.opens("irctrl@receipt");
		orp  = CFile.opens("orctrl@receipt");
		wrp  = CFile.opens("wrctrl@receipt");
		trp	= CFile.opens("trpctrl@receipt");
		nb	= CFile.opens("nbapplication@cbranch");
		nbrider=CFile.opens("nbrider@cbranch");
		nbinsure=CFile.opens("nbinsured@cbranch");
		rprider=CFile.opens("rprider@receipt");

		cv	= CFile.opens("commissionover@cbranch");
		ac 	= CFile.opens("ac"+payPeriod+"@cbranch");

		Rdscoms rdscoms = new Rdscoms();
		TempMasicFile dstemp = new TempMasicFile("rptbranch",rdscoms.layout());
		// Same key as the UL temp file; accessDsRpAcSv relies on the payStatus/type grouping and
		// on the tempPolicyNo order.
		dstemp.keyField(true,true, new String [] { "payStatus","typeOfPolicy","tempPolicyNo","payPeriod" });
		dstemp.buildTemp(); 
		
		sv.start(3);
		System.out.println(" BEFORE -- >>. salesID :" + salesID);
		boolean con 		= sv.equal(salesID);
		String rpNo			=	"000000000000";
		String lastRpNo		= " ";
		String flagSP		= "00000000";
		String age			= "00";
		String effectiveDate= "00000000";
		String benefitRate  = "000";
		String today		= DateInfo.sysDate();
		String xpayDate 	= today;
		String payDateNB    = "00000000";
		// mc is the receipt control chosen by policy type for renewals. FMaster keeps the master
		// read for the current row, for the natural-death check.
		Mrecord 		mc		   = null;
		Record			FMaster	   = null;		
		
		int 	 count 			= 0; 
		Vector vVcredit = new Vector();
		System.out.println("BlRteSubmitCommission............1112"+con);
		while (con) {	

			System.out.println("BlRteSubmitCommission............1113..." + sv.get("submitNo")+" "+count);
		
			boolean proceed			= false;
			if (ds.great(sv.get("submitNo")) && (sv.get("submitNo").compareTo(ds.get("submitNo")) == 0)) {
				System.out.println("ds.submitNoSalesID....."+salesID + " "+sv.get("superSalesID")+" "+sv.get("submitNo")+" "+ds.get("submitNo"));
				System.out.println(" *** submitNo for branch :" + ds.get("forBranch") + "-" + ds.get("submitBranch") + " --> " + ds.get("submitNo"));
				while (true) {
					// Same row filter as in the UL scan, with benefitType in place of
					// commissionOK.
					if ((ds.get("supervisorSalesID").compareTo(salesID) == 0) &&	
					( ds.get("currentStatus").charAt(0) == 'B') &&
					( (ds.get("denyPolicy").charAt(0) == ' ') ||( ds.get("denyPolicy").charAt(0) == 'O') || (ds.get("denyPolicy").charAt(0) == 'F')) &&
					( ds.get("adjustStatus").charAt(0) != 'C') &&		
					((ds.get("benefitType").charAt(0) == 'C') || (ds.get("benefitType").charAt(0) == 'T')) &&		
					((ds.get("submitBranch").compareTo(submitBranch) == 0) ||
					(!Branch.isNonAgent(ds.get("submitBranch")) && ds.get("submitBranch").compareTo(submitBranch) != 0 && ds.get("sysDate").compareTo(sysDate) != 0) ||
					(Branch.isNonAgent(ds.get("submitBranch")) && ds.get("submitBranch").compareTo(submitBranch) != 0 && M.cmps(sysDate,ds.get("sysDate")) > 0))&&
					(what.indexOf(ds.get("benefitType"))>=0) ) {
						System.out.println("BlRteSubmitCommission............1115..." + option +" "+ ds.get("sysDate"));

						if (!RteAECAgent.isTraineeSubmitNo(ds.get("submitNo"),ds.get("rpNo"),traineeID)) {
							if (ds.next() && sv.get("submitNo").compareTo(ds.get("submitNo")) == 0) continue;
							break;
						}
				
						// Same date and option gate as in the UL scan, reading filler where UL
						// rows read licenseOK. insertDsubmit copies the license grace value into
						// filler for non-UL rows.
						if (ds.get("adjustStatus").charAt(0) != 'F') {
							if ( M.cmps(ds.get("payDate"),"25530823") < 0 ) {
								if (option.charAt(0) == 'X' && M.cmps(ds.get("sysDate"),"25520501") >= 0) {
									if (ds.next() && sv.get("submitNo").compareTo(ds.get("submitNo")) == 0) continue;
									break;
								}
							}else if (option.charAt(0) == 'X' || (option.charAt(0) == 'R' && ds.get("filler").charAt(0) == 'X')) {
								if (ds.next() && sv.get("submitNo").compareTo(ds.get("submitNo")) == 0) continue;
								break;
							}
						}

						// Cleared for each row, so the natural-death check never sees a master
						// read for an earlier row.
						FMaster = null;
						if (ds.get("payStatus").charAt(0) == 'N') {
							if (!nb.equal(ds.get("tempPolicyNo"))) {
								if (ds.next() && sv.get("submitNo").compareTo(ds.get("submitNo")) == 0) continue;
								break;
							}
							System.out.println( "zzzzzzzzzzzzzzzzzzz" );
							// Same acceptance rule as in the UL scan, except that cando tests the
							// row's own saleBenefit.
							if ((nb.get("submitType").charAt(0) == 'P' && nb.get("applicationStatus").charAt(0) != 'R') ||
								(!M.itis(nb.get("policyNo"),' ') && !M.itis(nb.get("policyNo"),'0') 
										&& cando(nb.get("tempPolicyNo"),ds.get("saleBenefit"),ds.get("benefitType"),nb.get("policyDate"))) ||   
								ds.get("adjustStatus").charAt(0) == 'F') {

								System.out.println( "XXXXXXXXXXXXXXXXXXXXXXXXXXX" );
								if (nbinsure.equal(nb.get("tempPolicyNo"))) {
									System.out.println( "yyyyyyyXXXXXXXXXXXXXXXXXXXXXXXXXXX tempPolicyNo : " +nb.get("tempPolicyNo") + " " +ds.get("payPeriod"));
									age			   = nbinsure.get("age");
									effectiveDate  = nb.get("effectiveDate");
									System.out.println(" Expected EffectiveDate :" + effectiveDate);
									
									ds.set("mode"  ,nb.get("mode"));

									if (nb.get("policyNo").length() >0 && !M.itis(nb.get("policyNo"),'0')) {
										Result rs = PublicRte.getResult("searchmaster","rte.search.master.SearchMasterByPolicyNo",
												 new String[] { ds.get("typeOfPolicy"),nb.get("policyNo")});

										// A P submit goes on whether or not the master exists;
										// other submits without a master are skipped.
										if (nb.get("submitType").charAt(0) == 'P') proceed = true;
										else if (rs.status() != 0){
											if (ds.next() && sv.get("submitNo").compareTo(ds.get("submitNo")) == 0) continue;
											else break;
										}

										if ( rs.status() == 0){
											FMaster = null;
											switch (ds.get("typeOfPolicy").charAt(0)) {
												case 'I':
												case 'X' :
												FMaster = new Rindmast().copy();
												break; 
												case 'O' :
												case 'Z' :
												FMaster  = new Rordmast().copy();
												break;
												case 'W' :
												case 'Y' :
												FMaster  = new Rwhlmast().copy();
												break;
												default:
												break;
											}
											FMaster.putBytes((byte[])((Vector)rs.value()).elementAt(0));
											// Terminating status codes are written into denyPolicy
											// exactly as in the UL scan, so later runs reject the
											// row.
											if (FMaster.get("policyStatus1").charAt(0) == 'X' || FMaster.get("policyStatus1").charAt(0) =='*' ||
												FMaster.get("policyStatus1").charAt(0) == 'W' || FMaster.get("policyStatus1").charAt(0) =='#') {
												ds.set("denyPolicy",FMaster.get("policyStatus1"));
												ds.update();
				
												if (ds.next() && sv.get("submitNo").compareTo(ds.get("submitNo")) == 0) continue;
												else break;
											} 
											proceed = true;
										}
										else {
											System.out.println("BlRteSubmitCommission............111256..." + proceed);
										}
									} else proceed = true;

								}
								else {
									proceed = false;
									System.out.println("BlRteSubmitCommission............111236..." + proceed);
								}
							}
							else {
								proceed = false;
								System.out.println("BlRteSubmitCommission............111246..." + proceed);
							}

							System.out.println("BlRteSubmitCommission............1116..." + proceed);
						}
						else { 
							proceed 		= true; 
							// Renewal: the master found by tempPolicyNo supplies age and
							// benefitRate, and mc is set to the receipt control of the same type
							// for getRpEffectiveDate.
							Result rs = PublicRte.getResult("searchmaster","rte.search.master.SearchMasterByPolicyNo",
										 new String[] { ds.get("typeOfPolicy"),ds.get("tempPolicyNo")});
						
							if ( rs.status() != 0) {
								if (ds.next() && sv.get("submitNo").compareTo(ds.get("submitNo")) == 0) continue;
								else break;
							}

							FMaster = null;
							switch (ds.get("typeOfPolicy").charAt(0)) {
								case 'I':
								case 'X' :
								mc	= irp;
								FMaster  = new Rindmast().copy();
								FMaster.putBytes((byte[])((Vector)rs.value()).elementAt(0));
								age	  			= FMaster.get("insuredAge");
								benefitRate 	= FMaster.get("benefitRate");
								break; 
								case 'O' :
								case 'Z' :
								mc	= orp;
								FMaster  = new Rordmast().copy();
								FMaster.putBytes((byte[])((Vector)rs.value()).elementAt(0));
								age	  		=FMaster.get("insuredAge");
								benefitRate 	= FMaster.get("benefitRate");
								break;
								case 'W' :
								case 'Y' :
								mc	= wrp;
								FMaster  = new Rwhlmast().copy();
								FMaster.putBytes((byte[])((Vector)rs.value()).elementAt(0));
								age	  			=FMaster.get("insuredAge");
								benefitRate 	= FMaster.get("benefitRate");
								break;
								default:
								break;
							}

							if (FMaster.get("policyStatus1").charAt(0) == 'X' || FMaster.get("policyStatus1").charAt(0) =='*' ||
								FMaster.get("policyStatus1").charAt(0) == 'W' || FMaster.get("policyStatus1").charAt(0) =='#') {
								
								if (ds.next() && sv.get("submitNo").compareTo(ds.get("submitNo")) == 0) continue;
								else break;
							}

							// The receipt-control date replaces the master date only when a B or P
							// receipt matches reference, payPeriod and rpNo.
							effectiveDate = getRpEffectiveDate (mc,ds.copy(),FMaster.get("effectiveDate"));
							System.out.println("getEffectiveDate----- effectiveDate:" +effectiveDate);

							if (M.itis(effectiveDate,'0')) {
								if (ds.next() && sv.get("submitNo").compareTo(ds.get("submitNo")) == 0) continue;
								else break;
							}
						}

						System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAA1..." + proceed + " " +effectiveDate);
						System.out.println( " 2 Expected EffectiveDate :" + effectiveDate);
						String dueDate	= "00000000";
						String nextDueDate	= "00000000";
						String lastDueDate	= "00000000";

						if (proceed) {
							String payDate;

							// For two-year commission plans whose row sysDate compares at or
							// before a fixed date, dueDate is M.addnum of the row's payDate and
							// 00020000. effectiveDate becomes the row's payDate, payDate becomes
							// dueDate, and getDueDate is not called.
							if (M.cmps(ds.get("sysDate"),"25511231") <= 0 && PlanType.isPlan2YearComms(ds.get("planCode"))) {
								dueDate		= M.addnum(ds.get("payDate"),"00020000",0);
								effectiveDate= ds.get("payDate");
								payDate 	= dueDate ;
									
							}else {

								payDate = ds.get("payDate");
								// New business: type I, or a payPeriod that M.match does not
								// accept against "01", uses getDueDate; otherwise the row's
								// payDate is the due date. Renewals use the effective date for the
								// "01" period and getDueDate for every other period.
								if (ds.get("payStatus").charAt(0) == 'N') {
									if (ds.get("typeOfPolicy").charAt(0) == 'I' || !M.match(2,ds.get("payPeriod"),0,"01",0 )) {
										dueDate	= getDueDate(ds.get("typeOfPolicy"),ds.get("mode"),effectiveDate,ds.get("payPeriod"));
									}else {
										dueDate	= ds.get("payDate");
									}
								} else {
									if (M.match(2,ds.get("payPeriod"),0,"01",0 )) dueDate = effectiveDate;
									else  dueDate	= getDueDate(ds.get("typeOfPolicy"),ds.get("mode"),effectiveDate,ds.get("payPeriod"));
								}
								
								if (M.cmps(payDate,dueDate) < 0)
									payDate		= dueDate;
							}

							System.out.println("SSSSSSSSSSSSSSSSSSSSSSSSSSS submitNo :" + ds.get("submitNo") );
							System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAA2...." + proceed + " " + dueDate );
							System.out.println( " 3 Expected EffectiveDate :" + effectiveDate);

							// A new policy restarts the window from today.
							if (lastRpNo.compareTo(ds.get("tempPolicyNo")) != 0) {
								xpayDate = today;
								flagSP	 = "00000000";
								lastRpNo = ds.get("tempPolicyNo");
							}
							
							if (ds.get("typeOfPolicy").charAt(0) != 'I') {
							
								ClaimCommon cCommon = new ClaimCommon();
								if (M.cmps(ds.get("sysDate"),"25511231") <= 0 && PlanType.isPlan2YearComms(ds.get("planCode"))) {
									// Same two-year plan case as above: the row is dropped when
									// isSalesOK rejects the sales ID or when
									// ClaimCommon.isNaturalDeathIn1_9Year holds for the master's
									// policyNo. Rows with no master read skip the death check.
									if (!isSalesOK(salesID) || (FMaster != null && cCommon.isNaturalDeathIn1_9Year("O",FMaster.get("policyNo")))) proceed = false; 
								}
								System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAA3...." + proceed );

								int flagCount=0;
								if (proceed) {
									if (dueDate.compareTo(xpayDate) < 0) {
										if (M.cmps(DateInfo.calyymmdd(payDate,xpayDate),"020000") > 0 && ds.get("adjustStatus").charAt(0) != 'F') proceed= false;
									}
									else if (M.itis(flagSP,'0')) {
										String elapsedTime = DateInfo.calyymmdd(xpayDate,dueDate);
										 
										if (!PlanType.isPlan2YearComms(ds.get("planCode"))) {
											if (M.cmps(elapsedTime,"000200") > 0 ) proceed = false;
											else flagCount= 1;
										}
										else {
											if (M.cmps(elapsedTime,"000000") > 0 ) proceed = false;
										}
									}else {
										if (M.cmps(dueDate,flagSP) < 0) proceed = true;
										else proceed = false;
									}
								}

								System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAA4........" +proceed + " " +dueDate +" " + xpayDate);
								if (proceed  && ds.get("mode").charAt(0) !='1' && M.itis(flagSP,'0') && flagCount != 0) {
									flagSP	= getDueDate(ds.get("typeOfPolicy"),ds.get("mode"),effectiveDate,M.inc(ds.get("payPeriod").substring(0,2))+"01");
								}
								System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAA5....." +proceed + " " +dueDate +" " + flagSP );
							}else {
								if (M.cmps(DateInfo.calyymmdd(ds.get("payDate"),today),"020000") > 0 ) proceed= false;
							}

							System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAA6........." +proceed + " " +ds.get("payPeriod") + " " + dueDate +" " + xpayDate );
						}

						System.out.println(" *****************Mira1B proceed : " +proceed + " "+ ds.get("payPeriod") + " " + dueDate +" " + xpayDate  );

						// Same payment rule as in the UL scan: cash waits for the working-day
						// date, cheques need honour and fullClear.
						if (proceed) {
							boolean moneyOk = true;
							switch (SMFunction.payByNtoC(ds.get("paymentType")).charAt(0))
							{
							case 'C':
								moneyOk	= today.compareTo(DateInfo.nextWorkDay(ds.get("payDate"),3)) >= 0;					
								System.out.println( " @@@ moneyOk :" + moneyOk);
								
								if (moneyOk && ds.get("payDate").compareTo("25520801") >= 0 &&
										((ds.get("typeOfPolicy").charAt(0) == 'O' && ds.get("premiumFlag").charAt(0) == '1') ||
											PlanType.isPAPlan(ds.get("planCode"))))
										addCreditID(vVcredit,ds.get("submitBranch"),ds.get("sysDate"),ds.get("paymentID"));
								break;
							case 'Q':
								moneyOk= (new ChequeProcedure()
										.isChequeHonour(ds.get("submitBranch"),ds.get("paymentID"))) && fullClear(ds.get("payStatus"),ds.get("paymentID"),nb.get("policyNo"));
								break;
							default:
								break;
							}
							
							if (moneyOk) { 
								try {
									// One submit number per run, drawn only in a submit run and at
									// the first paid row.
									if (M.itis(rpNo,'0') && flagSubmit) 
										 rpNo = getXIDNo("subrange", submitBranch, sysDate);
									System.out.println("before getDstempBuffer   EffectiveDate:" + effectiveDate);
									// Built from a snapshot taken before updateDsubmit changes ds.
									Record dsRecord = getDstempBuffer(ds.copy(),age,effectiveDate,sysDate,sysTime,rpNo,userID,submitBranch,option,benefitRate);
									System.out.println(" Expected Before updateDsubmit submitNo : " + rpNo);
									// Marks the source row P and links it to the new number;
									// throws if the row is gone or no longer B.
									if (flagSubmit) updateDsubmit(ds,rpNo);
									
									System.out.println(" NIDA_dstemp.fileSize() = " + dstemp.fileSize() ); 
									dstemp.putBytes(dsRecord.getBytes());
									
									// A failed insert is only logged, but count still rises toward
									// the 100 limit.
									if (!dstemp.insert()) 
										System.out.println("INsert fail..dstemp()..." + dstemp.lastError());
									count 		     +=1; 
									System.out.println(" NIDA_dstemp.fileSize() After = " + dstemp.fileSize() );
								
								} catch (Exception e) {
									throw e;
								}
							}
						}
					}
					System.out.println("AOO1 : " + ds.get("submitNo") + ":" + sv.get("submitNo")); 
					// at most 100 records are taken per call
					if (count >=  100 || !ds.next() || sv.get("submitNo").compareTo(ds.get("submitNo")) != 0) break;
					System.out.println("AOO : " + ds.get("submitNo") + ":" + sv.get("submitNo")); 
				}
			}

			System.out.println("ds.submitNoSalesID....."+salesID + " "+sv.get("superSalesID")+" "+sv.get("submitNo")+" "+ds.get("submitNo"));
			con 			= count < 100 && sv.next() && sv.get("superSalesID").compareTo(salesID) == 0;
			System.out.println("SalesID....."+salesID + " "+sv.get("superSalesID")+" "+sv.get("submitNo"));
		}
		System.out.println("dstemp.size()== " + dstemp.fileSize());
		// Nothing qualified: all cursors and the temp file are closed and an empty Vector is
		// returned.
		if ( dstemp.fileSize()    == 0 )
		{
			System.out.println( " 1 bf ------ >>> " );
			dstemp.close();
			System.out.println( " 2 bf ------ >>> " );
			sv.close();
			System.out.println( " 3 bf ------ >>> " );
			sf.close();
			System.out.println( " 4 bf ------ >>> " );
			ds.close();
			System.out.println( " 5 bf ------ >>> " );
			irp.close();
			orp.close();
			wrp.close();
			trp.close();
			System.out.println( " 6 bf ------ >>> " );
			nb.close();
			System.out.println( " 7 bf ------ >>> " );
			nbrider.close();
			System.out.println( " 8 bf ------ >>> " );
			nbinsure.close();
			System.out.println( " 9 bf ------ >>> " );
			cv.close();
			System.out.println( " 10 bf ------ >>>" );
			ac.close();
			System.out.println( " 11 f ------ >>> " );
			rprider.close();
			System.out.println( " 12 f ------ >>> " );
			return new Vector();
		} else {

			Vector vDsComs = new Vector();
			System.out.println(" MIRAREAK AEC COMS :" + dstemp.get("submitNo") +" SUBMITNO : " + rpNo);
			
			// A drawn number, which exists only in submit runs, is recorded in dsmtrainee with
			// ds's current sysDate and the user ID.
			if (!rpNo.equals("000000000000")) insertAECComs( rpNo, ds.get("sysDate"),userID);

			// The result begins with the temp file name. accessDsRpAcSv then appends holder names,
			// rider lines, totals, vSum, the bank fee pair, a submitNo, credit records and
			// deductions.
			vDsComs.addElement(dstemp.name());
		
			// Same argument mapping as in the UL call: depositCode to supervisorDepositNo,
			// depositNo to ownerDepositNo, supervisorSalesID to ownerSalesID and salesID to
			// superSalesID.
			accessDsRpAcSv(ds,ac,dstemp,vDsComs,vVcredit,depositCode,depositNo,supervisorSalesID,salesID,extraCode);	

			dstemp.close();
			sv.close();
			sf.close();
			ds.close();
			irp.close();
			orp.close();
			wrp.close();
			trp.close();
			nb.close();
			nbrider.close();
			nbinsure.close();
			cv.close();
			ac.close();
			rprider.close();
			System.out.println( " af ------ >>> vDsComs.size() = " + vDsComs.size() ); 
			return vDsComs;
		}
	}


	/**
	 * Keeps one string per payment as branch (3 characters) + sysDate (8) + paymentID, the layout
	 * getCreditInfo splits at 3 and 11. An empty list takes the ID at once. Otherwise the ID is
	 * appended only when no stored entry has the same payment ID.
	 */
	public void addCreditID(Vector vCredit,String branch,String sysDate,String paymentID){
		String s;
		System.out.println( " _addCreditID : " +branch + ":" +sysDate +":"+paymentID );
		System.out.println( " ADD CREDIT VcREDIT.SIZE() = " + vCredit.size() );
		// On an empty list the entry is added here, and the scan below then finds it, so it is not
		// added a second time.
		if (vCredit.size() == 0 )
			vCredit.addElement(branch+sysDate+paymentID);
		System.out.println(" ADD => " +branch+sysDate+paymentID ); 
		boolean found = false;
		for (int k = 0; k <vCredit.size(); k++ ) {
			s = (String)vCredit.elementAt(k);
			System.out.println(" => vpaymentID :" + s);
			if (s.substring(11).compareTo(paymentID) == 0) {
				found = true;
				break;
			}
		}
		if (!found) {
			System.out.println(" ADD => " +branch+sysDate+paymentID ); 
			vCredit.addElement(branch+sysDate+paymentID);
		}
	}


	/**
	 * Returns the receipt control's effectiveDate when key 1 finds reference (trimmed) + payPeriod
	 * + rpNo and that receipt is B or P; otherwise returns the effectiveDate passed in. mc is a
	 * shared cursor, so key 0 is restored before returning, as updateReceipt also does.
	 */
	public String getRpEffectiveDate(Mrecord mc,Record ds,String effectiveDate) {
		String comDueDate	= "00000000";
		String xeffectiveDate;

		System.out.println ("  --- >>. inner getRpEffectiveDate :");
		mc.start(1);
		System.out.println ("  inner RpEffectiveDate : effectiveDate :" + effectiveDate);
		System.out.println ("  ds.get(payPeriod) : " + ds.get("payPeriod"));
		System.out.println ("  ds.get(rpNo)      : " + ds.get("rpNo"));
		System.out.println ("  rp.get(currentStaus : " + mc.get("currentStatus"));
		if (mc.equal(ds.get("reference").trim() + ds.get("payPeriod") + ds.get("rpNo") ) && 
				(mc.get("currentStatus").charAt(0) == 'B' || mc.get("currentStatus").charAt(0) == 'P' )) {
			xeffectiveDate = mc.get("effectiveDate"); 
		}
		else 
			xeffectiveDate = effectiveDate;
		
		mc.start(0);
		System.out.println ( " --- >>> be exit effectiveDatex :" + xeffectiveDate  );
	
		return xeffectiveDate;
	}


	/**
	 * Only commission rows (conType C) with an amount that M.cmps puts at or above 100000 are
	 * checked; travel and other rows always pass. A checked row needs a commissionover record
	 * whose deliverPolicyDate M.itis does not flag as '0' filled. That date must not be before
	 * policyDate, and the date DateInfo.nextDay gives 15 days on must not be after today. cv must
	 * already be open, as both do* methods leave it.
	 */
	public boolean cando(String policyNo,String amount,String conType,String policyDate) {
		if(conType.charAt(0) == 'C' && M.cmps(amount,"100000") >= 0){
			if (cv.equal(policyNo) && !M.itis(cv.get("deliverPolicyDate"),'0')) {
				String deliverDate = DateInfo.nextDay(cv.get("deliverPolicyDate"),15);		
				if(M.cmps(cv.get("deliverPolicyDate"),policyDate) >= 0 && M.cmps(deliverDate,DateInfo.sysDate()) <= 0 ){
					return true;
				} else return false;
			} else return false;
		}else return true;
	}

		
	/**
	 * Renewal rows always pass. For a new-business row, a clearcheque record whose paymentID
	 * equals chequeNo sets wantNB. An application whose policyNo M.itis flags as blank then passes
	 * only when no such record exists, and one with a policy number always passes. The clearcheque
	 * file is opened and closed on each call.
	 */
	public boolean fullClear(String payStatus,String chequeNo, String policyNo) throws Exception {
		if (payStatus.charAt(0) != 'N') return true;
		Mrecord  cr  = CFile.opens("clearcheque@cbranch");
		boolean wantNB = ((cr.great(chequeNo) && chequeNo.compareTo(cr.get("paymentID")) == 0) ? true : false);   
		cr.close();

		return (M.itis(policyNo,' ') ? !wantNB : true);
	}

		
	public String   getDueDate(String typepolicy,String mode,String effectiveDate,String payPeriod){
		String comDueDate = "00000000";
		
		if (typepolicy.charAt(0) == 'I')
			comDueDate		= payPeriod+"01";
		else	
			comDueDate		= Insure.dueDate(mode,effectiveDate,payPeriod);

		return comDueDate;

	}


	/**
	 * Builds the temp commission row from a snapshot of the dsubmit row and the values the scan
	 * derived. Every row leaves with currentStatus P, originalStatus B, payDate today, and the
	 * run's branch as both submitBranch and forBranch.
	 */
	public Record getDstempBuffer(Record ds	,String		age,
												String	effectiveDate,
												String	sysDate,
												String	sysTime,
												String	submitNo,
												String	userID,
												String	submitBranch,
												String	option,
												String	benefitRate)	
	{
		System.out.println(" NIDA : " + ds.get("submitNo") + ds.get("rpNo") + ds.get("sequenceRpno"));
		Record igeDs = new Rdscoms().copy();
		System.out.println( " --- igeDs  1" );
		igeDs.set("payStatus",ds.get("payStatus"));
		System.out.println( " --- igeDs  2" );
		igeDs.set("ownerSalesID",ds.get("ownerSalesID"));
		System.out.println( " --- igeDs  3" );
		igeDs.set("supervisorSalesID",ds.get("supervisorSalesID"));
		System.out.println( " --- igeDs  4" );
		igeDs.set("sysDate",sysDate);
		System.out.println( " --- igeDs  5" );
		igeDs.set("sysTime",sysTime);
		System.out.println( " --- igeDs  6" );
		igeDs.set("payDate",DateInfo.sysDate());
		System.out.println( " --- igeDs  7" );
		igeDs.set("reference",ds.get("reference"));
		System.out.println( " --- igeDs  8" );
		igeDs.set("typeOfPolicy",ds.get("typeOfPolicy"));
		System.out.println( " --- igeDs  9" );
		igeDs.set("tempPolicyNo",ds.get("tempPolicyNo"));
		System.out.println( " --- igeDs  10" );
		igeDs.set("planCode",ds.get("planCode"));
		System.out.println( " --- igeDs  11" );
		igeDs.set("payPeriod",ds.get("payPeriod"));
		System.out.println( " --- igeDs  12" );
		igeDs.set("rpNo",ds.get("rpNo"));
		System.out.println( " --- igeDs  13" );
		igeDs.set("sequenceRpno",ds.get("sequenceRpno"));
		System.out.println( " --- igeDs  14" );
		// UL rows carry no saleBenefit here; their amounts come from the detail lines instead.
		if ( ds.get("typeOfPolicy").charAt(0) != 'U') {
			igeDs.set("saleBenefit",ds.get("saleBenefit")); 
			igeDs.set("benefitType",ds.get("benefitType"));
		}else { 
			igeDs.set("saleBenefit","0.00");
			igeDs.set("benefitType"," ");
		}
		System.out.println( " --- igeDs  15" );

		igeDs.set("currentStatus","P");
		System.out.println( " --- igeDs  16" );
		igeDs.set("originalStatus","B");
		System.out.println( " --- igeDs  17" );
		
		// If no number was drawn, submitLinker stays zeros and submitNo keeps the row's own value.
		// Otherwise submitLinker holds the original submitNo, which is the key insertDsubmit uses
		// to find the source row, and submitNo takes the new number.
		if (M.cmps(submitNo,"000000000000") == 0)	{
			igeDs.set("submitLinker",submitNo);
			System.out.println( " --- igeDs  18" );
			igeDs.set("submitNo",ds.get("submitNo"));
		}
		else {
			igeDs.set("submitLinker",ds.get("submitNo"));
			System.out.println( " --- igeDs  18" );
			igeDs.set("submitNo",submitNo);
		}
		System.out.println( " --- igeDs  19" );
		igeDs.set("submitBranch",submitBranch);
		System.out.println( " --- igeDs  20" );
		igeDs.set("forBranch",submitBranch);							
		System.out.println( " --- igeDs  21" );
		igeDs.set("paymentType",ds.get("paymentType"));
		System.out.println( " --- igeDs  22" );
		igeDs.set("premiumFlag",ds.get("premiumFlag"));
		System.out.println( " --- igeDs  23" );
		igeDs.set("insuredAge",age);
		System.out.println( " --- igeDs  24" );
		igeDs.set("effectiveDate",effectiveDate);
		System.out.println( " --- igeDs  25" );
		// bankfeeCode Y adds 30 to the run's bank fee. It needs type O or U, mode 0, a payPeriod
		// that M.match accepts against "01", and paymentType 9.
		if ((ds.get("typeOfPolicy").charAt(0) == 'O' ||
			ds.get("typeOfPolicy").charAt(0) == 'U')&&
			ds.get("mode").charAt(0) == '0' && M.match(2,ds.get("payPeriod"),0,"01",0) && ds.get("paymentType").charAt(0) == '9')
			igeDs.set("bankfeeCode","Y");
		else
			igeDs.set("bankfeeCode","N");

		System.out.println( " --- igeDs  26" );
		igeDs.set("userID",userID);
		System.out.println( " --- igeDs  27" );
		
		// Option L is stored as "L" and any other option as blank. insertDsubmit copies the value
		// to filler, or to licenseOK for UL rows.
		igeDs.set("licenseGracePeriod",(option.charAt(0) == 'L' ? "L" : " "));
		System.out.println( " --- igeDs  28" );
		
		igeDs.set("benefitRate",benefitRate);
		
		System.out.println( " --- >>> exit getDstempBuffer ");
		return		igeDs;
	}


	/**
	 * Walks dstemp in key order. A change of payStatus or type closes the previous group with a
	 * summary voucher of its own commission and travel and zero deductions. A change of
	 * tempPolicyNo records the previous policy's holder name and, in submit runs, its trpctrl
	 * update. At the end, the last group's voucher carries the full totals from
	 * BlRteFindSMSubmit.doSummary, and the result elements are appended to vDsComs.
	 */
	public void accessDsRpAcSv(Mrecord ds,Mrecord ac,TempMasicFile dstemp, Vector vDsComs,
									Vector vCredit,String supervisorDepositNo,String ownerDepositNo,
									String ownerSalesID,String superSalesID,String extraCode) throws Exception {
		System.out.println(" ACCESS => vCredit.size() = " +vCredit.size() ); 
		Vector vDeduct = new Vector();
		Mrecord firstIssue = CFile.opens("firstissue@mstpolicy");
		// The do* method calls this only when dstemp is not empty, so the loop body runs at least
		// once.
		boolean con = dstemp.first();

		if (con) {	
			String firstPayDate	= "00000000";
			String noRec		= "000";
			String conbfee		= "000";
			ds.get("submitNo");
			// Group and policy breaks compare against these first-row values, so no break fires on
			// the first row.
			String xpayStatus	= dstemp.get("payStatus");
			String typep		= dstemp.get("typeOfPolicy");
			String tempPolicyNo = dstemp.get("tempPolicyNo");
			String submitNo		= dstemp.get("submitNo");
			dstemp.get("planCode"); 
			String bankfeefee	= "000";
			int startField		= 7;
			int endField		= 9;
			String amount 		= "000";
			String policyCommission	= "000";
			String policyTravel	= "000";
			String sCommission	= "000";
			String sTravel		= "000";
			String xTravel		= "0.00";
			String xCommission	= "0.00";

			Vector vrpRider = new Vector();
			Vector vrdemp  = new Vector();
			Rtotal tempETotal= new Rtotal();

			Record etot= tempETotal.copy();
			// Zero deduction figures for every intermediate group voucher; only the final voucher
			// gets etot's figures.
			Record xtot= initXtot(tempETotal.copy());
			
			Record dsubmit = dstemp.copy();
			
			Record xmcAmount = SMFunction.newAcAmount();
			System.out.println(" dstemp.tempPolicyNo :" + dstemp.get("tempPolicyNo")); 
			System.out.println(" dstemp.submitNo   :" + dstemp.get("submitNo")); 

			System.out.println(" DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD Bug :");
			Record acRec = SMFunction.initAcRec(ac,dstemp.copy(),dstemp.get("submitNo"));
			System.out.println(" acRec.policyNo :" + acRec.get("policyNo")); 
			System.out.println(" acRec.submitNo :" + acRec.get("submitNo")); 
			System.out.println(" acRec.acType :" + acRec.get("acType")); 
			System.out.println(" DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD Bug : 2 ");

			while (true) {
				// The && con condition stops this block on the end-of-data pass; the final branch
				// writes the last group's voucher instead.
				if (((dstemp.get("payStatus")).charAt(0) != xpayStatus.charAt(0) ||
					(dstemp.get("typeOfPolicy")).charAt(0) != typep.charAt(0)) && con) {
					// The group amounts are reformatted into 10-character fields, added to the
					// running sCommission and sTravel, and given a ".00" suffix for the voucher.
					String commissionAmt = M.setlen(M.rshift(M.undot(xCommission),2,'0'),10);
					String travelAmt	= M.setlen(M.rshift(M.undot(xTravel),2,'0'),10);
					sCommission = M.addnum(sCommission,commissionAmt);
					sTravel		= M.addnum(sTravel,travelAmt);
					insertSummaryVoucher(dsubmit,xtot,commissionAmt+".00",travelAmt+".00");
					typep		= dstemp.get("typeOfPolicy");
					xpayStatus	= dstemp.get("payStatus");
					xCommission	= "0.00";
					xTravel		= "0.00";
				}

				// Fires on a policy change and once more after the last row, which closes the
				// previous policy.
				if (dstemp.get("tempPolicyNo").compareTo(tempPolicyNo) != 0 || !con) {
					// One holder-name record per policy, in file order.
					vrdemp.addElement(getPolicyHolderName(dsubmit.get("typeOfPolicy"),dsubmit.get("tempPolicyNo")).getBytes());
					if (flagSubmit)
						updateTrpCtrl(dsubmit.copy(),trp);
					xmcAmount.set("commission",M.setlen(M.undot(policyCommission),12));
					xmcAmount.set("travel",M.setlen(M.undot(policyTravel),12));
					System.out.println(" @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
					System.out.println(" acRec.policyNo :" + acRec.get("policyNo")); 
					System.out.println(" acRec.submitNo :" + acRec.get("submitNo")); 
					System.out.println(" acRec.acType :" + acRec.get("acType")); 
					System.out.println(" @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
					System.out.println(" EEEEEEEEEEEEEEEEEEEEEEEEEEEEE");

					// End of data: etot takes the row count, the summed commission and travel
					// including the open group, and the deductions doSummary returns.
					if (!con) {
						etot.set("ownerSalesID",dstemp.get("ownerSalesID"));
						etot.set("superSalesID",dstemp.get("supervisorSalesID"));
						etot.set("payStatus","X");
						etot.set("noRec",noRec);
						etot.set("fyPremium","000000000");
						etot.set("rwPremium","000000000");
						String commissionAmt = M.setlen(M.rshift(M.undot(xCommission),2,'0'),10);
						String travelAmt	= M.setlen(M.rshift(M.undot(xTravel),2,'0'),10);
						String totalCommission = M.addnum(sCommission,commissionAmt);
						String totalTravel	= M.addnum(sTravel,travelAmt);
						etot.set("commission",M.setlen(totalCommission,10));
						etot.set("travel",M.setlen(totalTravel,10));
						etot.set("discountAmount","00000000000000");
						Record rtetot = new Rrtetot().copy();
						// doSummary receives the owner's ID when owner and supervisor match, and
						// the supervisor's ID otherwise.
						if (dstemp.get("ownerSalesID").compareTo(dstemp.get("supervisorSalesID")) == 0 ) rtetot.set("salesID",etot.get("ownerSalesID"));
						else rtetot.set("salesID",etot.get("superSalesID"));
						rtetot.set("depositCode",supervisorDepositNo);
						rtetot.set("sysDate",dstemp.get("sysDate"));
						rtetot.set("payStatus","X");
						rtetot.set("commission",etot.get("commission"));
						rtetot.set("travel",etot.get("travel"));

						Vector vrte = new Vector();
						vrte.addElement(rtetot.getBytes());
						// doSummary takes a one-row Vector. Element 0 of its result is read with
						// the Rrte4tot layout to get the tax, seize, deposit and debt amounts.
						Vector vrte4 = new BlRteFindSMSubmit().doSummary(vrte,dstemp.get("tempPolicyNo"));
						System.out.println(" Mira_3 vrte4.size() " + vrte4.size());
						Record rte4tot = new Rrte4tot().copy();
						rte4tot.putBytes((byte[]) vrte4.elementAt(0));

						etot.set("taxAmount",rte4tot.get("taxAmount"));
						etot.set("seizeAmount",rte4tot.get("seizeAmount"));
						etot.set("depositAmount",rte4tot.get("depositAmount"));
						etot.set("debtAmount",rte4tot.get("debtAmount"));
						etot.set("netpay",M.endot(SMFunction.calculateNetPay(etot),2));
						etot.set("depositNo",ownerDepositNo);
						System.out.println("*SAYONARA......insertSummaryVOucher........debtAmount." + etot.get("debtAmount"));
						// The last group's voucher is the only one carrying etot's deductions;
						// intermediate vouchers get xtot's zero seizeAmount.
						insertSummaryVoucher(dsubmit,etot,commissionAmt+".00",travelAmt+".00");
						System.out.println("**SAYONARA.......before....accessDsRp....debtAmount.");
						// A positive debtAmount confirms the revenue deduction through DeductRev,
						// whatever flagSubmit is.
						if (M.cmps(etot.get("debtAmount"),"0") > 0) {
							System.out.println("***SAYONARA.......before....accessDsRp   Within....debtAmount.");
							System.out.println("DeductRev....." +dstemp.get("tempPolicyNo") + " " + dstemp.get("submitNo") +" " + dstemp.get("sysDate"));
							vDeduct = DeductRev.confirmDeductRevenue(dstemp.get("tempPolicyNo"),dstemp.get("submitNo"),dstemp.get("sysDate"),dstemp.get("userID"));
						}
						System.out.println("SAYONARA.......before....accessDsRp....debtAmount...END.");
						// Elements after the temp file name: holder names, rider lines, the totals
						// record, vSum, the bank fee pair, dstemp's submitNo after the walk,
						// credit records and deductions.
						vDsComs.addElement(vrdemp);
						vDsComs.addElement(vrpRider);
						vDsComs.addElement(etot.getBytes());
						vDsComs.addElement(vSum);
						// netpay is M.subnum of "0" and the totals' netpay. A positive bank fee
						// that M.cmps puts above it is replaced by that figure; otherwise ".00" is
						// appended to the fee.
						String netpay = M.subnum("0",etot.get("netpay"));
						System.out.println("  -- bankFee :" + bankfeefee);
						if (M.cmps(bankfeefee,"0") > 0 ) {
							if (M.cmps(netpay,bankfeefee) < 0  ) 
								bankfeefee = netpay;
							else
								bankfeefee = bankfeefee + ".00";
						}
						// The second string is the first row's submitNo, then the count of Y rows
						// formatted by M.edits, then a fixed suffix text.
						vDsComs.addElement(new String[] {bankfeefee,submitNo+"("+M.edits(conbfee)+M.stou(" \u00c3\u00d2\u00c2)") });
						vDsComs.addElement(dstemp.get("submitNo"));
						Vector vcredit = new Vector();
						System.out.println(" VCREDIT.SIZE () = " + vCredit.size());
						// Each stored entry is split back into branch (3 characters), sysDate (8)
						// and paymentID for getCreditInfo.
						for (int k = 0; k <vCredit.size(); k++ ) {
							String cs = (String)vCredit.elementAt(k);
							System.out.println(" Mira_innser credit s : " +cs + " s.length() = " + cs.length());
							getCreditInfo(vcredit,cs.substring(0,3),cs.substring(3,11),cs.substring(11));
						}
						vDsComs.addElement(vcredit);
						vDsComs.addElement(vDeduct);
						break;
					}

					System.out.println(" FFFFFFFFFFFF ds.submitNo :" + ds.get("submitNo") + " " + ds.get("tempPolicyNo"));
					System.out.println(" LLLLLLLLLLLL dstemp.submitNo :" + dstemp.get("submitNo") + " " + dstemp.get("tempPolicyNo"));
					// New policy: its first row becomes dsubmit, the source of the voucher fields,
					// and its amounts start again.
					acRec   = SMFunction.initAcRec(ac,dstemp.copy(),dstemp.get("submitNo"));
					xmcAmount = SMFunction.initAcAmount(xmcAmount);
					tempPolicyNo = dstemp.get("tempPolicyNo");
					dstemp.get("planCode");
					policyCommission = "000";
					policyTravel	= "000";
					dsubmit = dstemp.copy();
					// firstPayDate is the firstissue record's firstPayDate, or the row's
					// effectiveDate when no such record exists; it is passed on to the rider rate
					// lookups.
					if (!firstIssue.equal(tempPolicyNo))
						firstPayDate = dstemp.get("effectiveDate");
					else
						firstPayDate = firstIssue.get("firstPayDate");
				}

				System.out.println("Search FirstDate:" + firstPayDate + " " + tempPolicyNo);
				System.out.println("SAYONARA.......before....accessDsRp....getReceiptRider.");
				// Rider lines are requested for every row, but getReceiptRider adds lines only for
				// type O rows in the "01" period.
				getReceiptRider(rprider,vrpRider,dstemp.copy(),firstPayDate);
				noRec = M.inc(noRec);
				// getDstempBuffer always sets P, so every temp row counts: benefitType C adds to
				// commission, and any other value adds to travel.
				if (dstemp.get("currentStatus").charAt(0) == 'P') {
					if (dstemp.get("benefitType").charAt(0) == 'C') {
						policyCommission = M.addnum(dstemp.get("saleBenefit"),policyCommission);
						xCommission		= M.addnum(dstemp.get("saleBenefit"),xCommission);
					}
					else {
						policyTravel	= M.addnum(dstemp.get("saleBenefit"),policyTravel);
						xTravel			= M.addnum(dstemp.get("saleBenefit"),xTravel);
					}
				}
				System.out.println(" --- >>> dstemp.bankfeeCode : " + dstemp.get("bankfeeCode"));
				// Each Y row adds 30 to the bank fee and one to conbfee.
				if (dstemp.get("bankfeeCode").charAt(0) == 'Y') {
					bankfeefee = M.addnum(bankfeefee,"30");
					conbfee = M.inc(conbfee);
				}
				System.out.println("SAYONARA.......before....accessDsRp....insertDsubmit.");
				// Throws when the source row is missing or the insert fails, which ends the rest
				// of the walk.
				if (flagSubmit)
					insertDsubmit(ds,dstemp,ownerDepositNo,ownerSalesID,superSalesID,extraCode);

				// In a submit run ds holds the row insertDsubmit just wrote, so its payStatus and
				// type pick the receipt file; new-business receipts, and all receipts outside a
				// submit run, are left as they are.
				if (flagSubmit && ds.get("payStatus").charAt(0) != 'N') {
					switch (ds.get("typeOfPolicy").charAt(0)) {
						case 'I':
						case 'X':
							updateReceipt(dstemp,irp);
							break;
						case 'O':
						case 'Z':
							updateReceipt(dstemp,orp);
							break;
						case 'W':
						case 'Y':
							updateReceipt(dstemp,wrp);
							break;
						default:
							break;
					}
				}
				con = dstemp.next();
			}
		}
		firstIssue.close();
		System.out.println(" Mira_Exit....... ");				
	}


	/**
	 * Reads credit rows for one branch, sysDate and paymentID and keeps those with printCRFee F.
	 * It merges them by approvedNo into one Rcreditdsinfo record each, and appends each record's
	 * bytes to vcredit. A paymentID that M.itis flags as '0' filled is ignored.
	 */
	public void getCreditInfo(Vector vcredit,String branch,String sysDate,String paymentID) throws Exception {
		System.out.println(" Mira.. getCreditInfo : vcredit.size() " + vcredit.size());
		System.out.println(" Mira.. getCreditInfo : paymentID  " + paymentID);
		if (M.itis(paymentID,'0')) return;
		String totalFee = "0";
		Object obj = null;
		Mrecord cr = CFile.opens("credit@cbranch");
		Record crRec = null;
		Vector vbuf = new Vector();
		System.out.println(" Mira_4 key_:" + branch + sysDate + paymentID);
		if (cr.great(branch + sysDate + paymentID) && branch.compareTo(cr.get("branch")) == 0
				&& sysDate.compareTo(cr.get("sysDate")) == 0 && paymentID.compareTo(cr.get("paymentID")) == 0) {
			System.out.println(" credit _1 ");
			do {
				System.out.println(" credit _2 cr.rpNo = " + cr.get("rpNo"));
				// A new approvedNo copies every Rcreditdsinfo field from the credit row and then
				// replaces amount with the fee. A repeated approvedNo adds its fee to the amount
				// already stored.
				if (cr.get("printCRFee").charAt(0) == 'F') {
					boolean found = false;
					System.out.println(" credit _3 vbuf.size() " + vbuf.size());
					int k;
					for (k = 0; k < vbuf.size(); k++) {
						crRec = (Record) vbuf.elementAt(k);
						if (cr.get("approvedNo").compareTo(crRec.get("approvedNo")) == 0) {
							found = true;
							break;
						}
					}
					System.out.println(" credit _3 found :" + found);
					if (!found) {
						Rcreditdsinfo rcreditdsinfo = new Rcreditdsinfo();
						Record info = rcreditdsinfo.copy();
						String[] fields = rcreditdsinfo.layout().fieldName();
						for (int j = 0; j < fields.length; j++) {
							info.set(fields[j], cr.get(fields[j]));
							// The fee is M.multiply of M.subnum(amount, extraPrem) and 0.015. When
							// checkIssueDate holds for the reference, the fee is vatAmount plus
							// feeAmount instead.
							String fee = M.multiply(M.subnum(cr.get("amount"), cr.get("extraPrem")), "0.015", 2);
							if (checkIssueDate(cr.get("reference"))) {
								fee = M.addnum(cr.get("vatAmount"), cr.get("feeAmount"));
							}
							info.set("amount", fee);
						}
						vbuf.addElement(info);
					} else {
						String fee = M.multiply(M.subnum(cr.get("amount"), cr.get("extraPrem")), "0.015", 2);
						if (checkIssueDate(cr.get("reference"))) {
							fee = M.addnum(cr.get("vatAmount"), cr.get("feeAmount"));
						}
						// k still points at the matched record, because the search loop broke
						// there.
						crRec.set("amount", M.addnum(fee, crRec.get("amount")));
						vbuf.setElementAt(crRec, k);
					}
					System.out.println("vbuf.size() = " + vbuf.size());
				}
			} while (cr.next() && branch.compareTo(cr.get("branch")) == 0
					&& sysDate.compareTo(cr.get("sysDate")) == 0 && paymentID.compareTo(cr.get("paymentID")) == 0);
		}
		cr.close();
		System.out.println(" Mira_5 ........ vbuf.size() = " + vbuf.size());
		for (int k = 0; k < vbuf.size(); k++) {
			vcredit.addElement(((Record) vbuf.elementAt(k)).getBytes());
		}
		System.out.println(" Mira_6 Exit ........ vcredit.size() = " + vbuf.size());
	}


	/**
	 * Re-reads the row by submitNo + rpNo + sequenceRpno from the current buffer and requires
	 * status B. Non-UL rows give up their benefit amount, which insertDsubmit writes onto the new
	 * row. The row becomes P and its submitLinker takes the new number, so later runs reject it at
	 * the currentStatus B filter. A missing row or a failed update throws AppException.
	 */
	public void updateDsubmit(Mrecord dsubmit, String submitLinker) throws Exception {
		if (dsubmit.equal(dsubmit.get("submitNo") + dsubmit.get("rpNo") + dsubmit.get("sequenceRpno"))
				&& dsubmit.get("currentStatus").charAt(0) == 'B') {
			System.out.println(" --- >>>> ds.get(typeOfPolicy) :" + dsubmit.get("typeOfPolicy"));
			if (dsubmit.get("typeOfPolicy").charAt(0) != 'U') {
				dsubmit.set("saleBenefit", "0.00");
				dsubmit.set("benefitType", " ");
			}
			dsubmit.set("currentStatus", "P");
			dsubmit.set("submitLinker", submitLinker);
			if (!dsubmit.update()) {
				throw new AppException("SubmitCommission:" + BranchMsg.UpdateFail + ":dsubmit file");
			}
			return;
		}
		throw new AppException("SubmitCommission:" + BranchMsg.GetEqualFail + ":dsubmit file");
	}


	/**
	 * Positions dsubmit on the source row (the temp row's submitLinker, rpNo and sequenceRpno). It
	 * rewrites the buffer with the temp row's new submitNo, statuses, dates and user, and inserts
	 * it as a new row; the source row, already P, stays where it is. Called from the access
	 * methods, depositNo here is the do* method's depositNo and salesID is its salesID. Throws
	 * AppException when the source row is missing or the insert fails.
	 */
	public void insertDsubmit(Mrecord dsubmit, TempMasicFile dstemp, String depositNo, String supervisorSalesID,
			String salesID, String extraCode) throws Exception {
		System.out.println(" -- inner inserDsubmit :");
		if (dsubmit.equal(dstemp.get("submitLinker") + dstemp.get("rpNo") + dstemp.get("sequenceRpno"))) {
			// When owner and supervisor are the same, both sides take the given deposit number and
			// sales ID; otherwise only the supervisor side does.
			if (dstemp.get("ownerSalesID").compareTo(dstemp.get("supervisorSalesID")) == 0) {
				dsubmit.set("ownerDepositNo", depositNo);
				dsubmit.set("supervisorDepositNo", depositNo);
				dsubmit.set("ownerSalesID", salesID);
				dsubmit.set("supervisorSalesID", salesID);
			} else {
				dsubmit.set("supervisorDepositNo", depositNo);
				dsubmit.set("supervisorSalesID", salesID);
			}
			dsubmit.set("submitBranch", dstemp.get("submitBranch"));
			dsubmit.set("forBranch", dstemp.get("forBranch"));
			dsubmit.set("submitNo", dstemp.get("submitNo"));
			dsubmit.set("submitLinker", dstemp.get("submitLinker"));
			dsubmit.set("currentStatus", dstemp.get("currentStatus"));
			dsubmit.set("originalStatus", dstemp.get("originalStatus"));
			dsubmit.set("sysTime", dstemp.get("sysTime"));
			String oldSysDate = dsubmit.get("sysDate");
			dsubmit.set("sysDate", dstemp.get("sysDate"));
			dsubmit.set("payDate", dstemp.get("payDate"));
			dsubmit.set("accountPremFlag", " ");
			System.out.println(" ##### bug accruFlag : ");
			dsubmit.set("accruFlag", " ");
			dsubmit.set("updateFlag", " ");
			dsubmit.set("userID", dstemp.get("userID"));
			// Keeps characters 1 and 2 of sequenceRpno and sets the first character to the type
			// letter for I, O, U and W, so A05 on an O row becomes O05. Other types keep the old
			// value.
			String seq = dsubmit.get("sequenceRpno").substring(1, 3);
			switch (dsubmit.get("typeOfPolicy").charAt(0)) {
				case 'I':
					dsubmit.set("sequenceRpno", "I" + seq);
					break;
				case 'O':
					dsubmit.set("sequenceRpno", "O" + seq);
					break;
				case 'U':
					dsubmit.set("sequenceRpno", "U" + seq);
					break;
				case 'W':
					dsubmit.set("sequenceRpno", "W" + seq);
					break;
				default:
					break;
			}
			// Non-UL rows get the license grace value in filler, "C" in sameYMForBP when
			// M.match(6, ...) accepts the old and new sysDate, and the benefit amount that
			// updateDsubmit removed from the source row. UL rows get the grace value in licenseOK.
			if (dsubmit.get("typeOfPolicy").charAt(0) != 'U') {
				dsubmit.set("filler", dstemp.get("licenseGracePeriod"));
				if (M.match(6, oldSysDate, 0, dstemp.get("sysDate"), 0)) {
					dsubmit.set("sameYMForBP", "C");
				}
				dsubmit.set("saleBenefit", dstemp.get("saleBenefit"));
				dsubmit.set("benefitType", dstemp.get("benefitType"));
			} else {
				dsubmit.set("licenseOK", dstemp.get("licenseGracePeriod"));
			}
			System.out.println(" key: " + dsubmit.get("submitNo") + dsubmit.get("rpNo") + dsubmit.get("sequenceRpno"));
			if (!dsubmit.insert()) {
				throw new AppException("SubmitCommission:PB" + BranchMsg.InsertFail + ":uldsubmitfile"
						+ dsubmit.lastError());
			}
			System.out.println(" -- Exit inserDsubmit :");
			return;
		}
		throw new AppException("SubmitCommission:" + BranchMsg.GetEqualFail + ":uldsubmitfile" + dsubmit.lastError());
	}


	/**
	 * Only new-business rows are handled. Among the trpctrl rows for this rpNo, the first whose
	 * submitNo equals the row's submitLinker is moved from B to P. The scan stops at that row
	 * whatever its status, and the update result is not checked.
	 */
	public void updateTrpCtrl(Record ds,Mrecord trp) throws Exception {
		if (ds.get("payStatus").charAt(0) == 'N' && trp.equal(ds.get("rpNo"))) {
			do {
				if ((ds.get("submitLinker")).compareTo(trp.get("submitNo")) == 0) {
					if (trp.get("currentStatus").charAt(0) == 'B') {
						trp.set("currentStatus","P");
						trp.update();
					}
					return;
				}
			} while (trp.next() && trp.get("rpNo").compareTo(ds.get("rpNo")) == 0);
			return;
		}
	}


	/**
	 * Key 1 of the receipt control is reference (trimmed) + payPeriod (trimmed) + rpNo. A match
	 * takes the temp row's sysDate and currentStatus plus moneyOk Y, and a failed update throws;
	 * no match changes nothing. Key 0 is restored because the cursor is shared.
	 */
	public void updateReceipt (TempMasicFile ds, Mrecord rp) throws Exception {
		int index = 0;

		rp.start(1);
		if (rp.equal(ds.get("reference").trim() + ds.get("payPeriod").trim() + ds.get("rpNo")))
		{
			rp.set("sysDate",ds.get("sysDate"));

			rp.set("currentStatus",ds.get("currentStatus"));

			rp.set("moneyOk","Y");
			if (!rp.update()) 
				throw new AppException("SubmitCommission:" +BranchMsg.UpdateFail+":receipt.."+rp.lastError());
		} 
		rp.start(0);
	}


	/**
	 * Adds rider commission lines to vrp, but only for type O rows whose payPeriod M.match accepts
	 * against "01". New business reads the application riders through getNBRider. Renewals read
	 * the receipt riders for rpNo and price them with addTovrd, or add one line carrying the row's
	 * whole saleBenefit when none exist. flagSP here holds the first pay date.
	 */
	public void getReceiptRider(Mrecord cc, Vector vrp,Record ds,String flagSP) throws Exception {
		System.out.println("in getReceiptRider---:" + ds.get("rpNo") + " " + ds.get("payStatus") + " " + flagSP);
		Vector vRider = new Vector();
		if (ds.get("typeOfPolicy").charAt(0) == 'O' && M.match(2,ds.get("payPeriod"),0,"01",0))
		{
			if (ds.get("payStatus").charAt(0) == 'N')
				getNBRider(ds,vrp);
			else {
				if (cc != null) {
					boolean rdOK= cc.equalGreat(ds.get("rpNo"));
					// Collects a copy of every receipt-rider record with this rpNo.
					while (rdOK && ds.get("rpNo").compareTo(cc.get("rpNo")) == 0) {
						vRider.addElement(cc.copy());
						rdOK= cc.next() ;
					}
					addTovrd(vRider,vrp,ds,flagSP);
				}
				System.out.println("getReceiptRider---vRider.size():" + vRider.size());

				if (vRider.size() == 0) {
					Record dRider = new Rrdcoms().copy();
					dRider.set("payPeriod",ds.get("payPeriod"));
					dRider.set("rpNo",ds.get("rpNo"));
					dRider.set("riderType", M.stou("\u00aa\u00c7 "));
					dRider.set("premium","000000000");
					dRider.set("extraPremium","000000");
					dRider.set("comRate","00000");
					dRider.set("commission",M.undot(ds.get("saleBenefit")));
					System.out.println("------getReceiptRider---:" + ds.get("rpNo") +" "+ dRider.get("commission") + "saleBenefit:"+ds.get("saleBenefit"));	
					
					vrp.addElement(dRider.getBytes());
				}
			}
		}
		System.out.println("getReceiptRider....." + vrp.size());
	}

	
	/**
	 * Prices receipt-rider records into Rrdcoms lines. The first record's riderText starts with
	 * the base premium (9 characters) and its extra premium (6), then 18-character blocks of rider
	 * name (3), premium (9) and extra premium (6). Later records hold blocks only.
	 */
	public void addTovrd (Vector vRider,Vector vrp,Record ds,String flagSP) {

		String rateXRiderComm = "0";
		String varComRate = "0";
		String sFPCS = "0";
		
		System.out.println("addTovrd-----FirstDate:" + flagSP);
		for (int k = 0; k < vRider.size(); k++ ) {
				
			new Rrprider().copy();
			Record ffc = (Record)vRider.elementAt(k);
			String rPrice = ffc.get("riderText"); 
			if (k == 0)
			{ 
				// For riderText 000012000000500ABC000003000000100, the base premium is 000012000
				// and its extra 000500, and the single block gives rider ABC, premium 000003000
				// and extra 000100.
				String sFP = ffc.get("riderText").substring(0,9);
				
				Record dRider = new Rrdcoms().copy();
				dRider.set("payPeriod",ds.get("payPeriod"));
				dRider.set("rpNo",ffc.get("rpNo"));
				dRider.set("riderType",M.stou("\u00aa\u00c7"));
				dRider.set("premium",sFP);
				dRider.set("extraPremium",ffc.get("riderText").substring(9,15)); 
								
				System.out.println("addTovrd----call SMFunction.getCommsRate send" +ds.get("planCode") +
								 " "+ds.get("typeOfPolicy") + " " + M.stou("\u00aa\u00c7") +
									" " +ds.get("effectiveDate") + " " + ds.get("insuredAge") + " " + 
									ds.get("payPeriod") + " " + flagSP);
				// The base rate from SMFunction.getCommsRate, plus rateXRiderComm, becomes sFPCS,
				// the base rate passed to every rider rate lookup.
				dRider.set("comRate",SMFunction.getCommsRate(ds.get("planCode"),
								ds.get("typeOfPolicy"),
								M.stou("\u00aa\u00c7"),ds.get("effectiveDate") ,
								ds.get("insuredAge"),ds.get("payPeriod") , "", flagSP));
				
				System.out.println("addTovrd-----comRate:"+dRider.get("comRate"));
				dRider.set("comRate",M.addnum(dRider.get("comRate"), rateXRiderComm));
				sFPCS = dRider.get("comRate");
				System.out.println("addTovrd-----FirstDate:" + flagSP + " comRate:"+dRider.get("comRate") +" "+ ds.get("benefitRate") + " " + " " + dRider.get("commission") + " " + sFPCS );
				// CRATE is M.multiply of comRate and benefitRate after M.endot gives them 4 and 2
				// decimals; the line's commission is the premium multiplied by CRATE.
				String CRATE = M.multiply(M.endot(dRider.get("comRate"),4),M.endot(ds.get("benefitRate"),2),4);
				System.out.println("test....." + CRATE+" "+dRider.get("comRate")+ " " + ds.get("benefitRate"));
				dRider.set("commission",M.setlen(M.undot(M.multiply(sFP,CRATE,2)),10));
				System.out.println("test1....." + CRATE+" "+sFP+ " " + dRider.get("commission"));
				vrp.addElement(dRider.getBytes());
				// When M.cmps finds the base line's commission equal to the row's saleBenefit, no
				// rider lines are added.
				if (M.cmps(dRider.get("commission"),M.undot(ds.get("saleBenefit"))) == 0)		
					return;
			}

			// A riderText of 15 characters after trimming holds no rider blocks.
			if (rPrice.trim().length() == 15 )
				return;
			int nrider	= rPrice.trim().length() - 15;
			String riderText;
			if (k == 0)
			{
				riderText = ffc.get("riderText").substring(15);
			}
			else 
			{
				riderText	= ffc.get("riderText");
			}

			int i = 1;
			int nthPriceF = 0;

			// Blocks are read 18 characters at a time until nrider characters are used or M.itis
			// flags a block as '0' filled.
			while (nthPriceF <  nrider) {

				i += 1;
				String nthPrice = riderText.substring(nthPriceF,nthPriceF + 18);
				if (M.itis(nthPrice,'0')) break;
				String riderName = nthPrice.substring(0,3);
				String ridercp	= nthPrice.substring(3,12);
				String riderExtra = nthPrice.substring(12);
			
				nthPriceF += 18;
				RiderSpec.riderType(riderName);
					
				Record rdemp = new Rrdcoms().copy();

				rdemp.set("payPeriod",ds.get("payPeriod"));
				rdemp.set("rpNo",ds.get("rpNo"));
				rdemp.set("riderType",riderName);
				rdemp.set("premium",ridercp);
				rdemp.set("extraPremium",riderExtra);
				// Rider rates come from SMFunction.getRiderComms with the first pay date, the
				// first two payPeriod characters, the base rate sFPCS and forBranch.
				rdemp.set("comRate",SMFunction.getRiderComms(riderName,flagSP , ds.get("payPeriod").substring(0,2),sFPCS,ds.get("forBranch")));
				String CRATE = M.multiply(M.endot(rdemp.get("comRate"),4),M.endot(ds.get("benefitRate"),2),4);
				System.out.println("test4....." + CRATE+" "+rdemp.get("comRate")+ " " + ds.get("benefitRate"));
				rdemp.set("commission",M.setlen(M.undot(M.multiply(ridercp,CRATE,2)),10));
				System.out.println("test3....." + CRATE+" "+ridercp+ " " + rdemp.get("commission"));
				vrp.addElement(rdemp.getBytes());
			}
		}
	}

	
	public Record getPolicyHolderName(String tod,String policyNo) throws Exception {
		String columnName[] = { "policyNo","firstName","lastName"};
		int 			columnSize[] = { 8,30,30 };
		Rtemp			rtemp  				= new Rtemp (columnName, columnSize);
		Mrecord				b				= null;
		boolean					con				= false; 
		Mrecord			name;

		if (!Character.isLetter(policyNo.charAt(0))) {
			String mstFile	= tod.charAt(0) == 'U' ? "universallife@universal"
								:	tod.charAt(0) == 'I' ? "indmast@mstpolicy"
									:	tod.charAt(0) == 'O' ? "ordmast@mstpolicy"
										:	"whlmast@mstpolicy";
			
			name	= Masic.opens("name@mstperson");
		
			Mrecord	mstonly	= Masic.opens(mstFile);
		
			if (mstonly.equal(policyNo) && name.equal(mstonly.get("nameID"))){
			   con=true;
			}

			mstonly.close();
		}		
		else {
			name	= Masic.opens("nbinsured@cbranch");
			if ( name.equal(policyNo) ) con = true;
		}

		if ( con ) {
			rtemp.set("policyNo",policyNo);
			rtemp.set("firstName",name.get("firstName"));
			rtemp.set("lastName",name.get("lastName"));
		}			
		else {
			rtemp.set("policyNo",policyNo);
			rtemp.set("firstName","xxxxxxxxxx");
			rtemp.set("lastName","xxxxxxxxxx");
		}
		name.close();
		return rtemp.copy();
	}

	/**
	 * Builds new-business rider lines. When submitLinker characters 3 and 4 are "00", or the plan
	 * is a PA plan, one line with the row's whole saleBenefit is added. A report-only run leaves
	 * submitLinker all zeros, so it always takes that path.
	 */
	public Vector getNBRider(Record ds,Vector vrdemp) throws Exception {

		Rrdcoms rdemp = new Rrdcoms();
		if (ds.get("submitLinker").substring(3,5).compareTo("00") != 0 && !PlanType.isPAPlan(ds.get("planCode"))) { 
			System.out.println(" -------------- getNBRider :  " + ds.get("tempPolicyNo")); 

			// If no application exists for tempPolicyNo, nothing is added and no change file is
			// opened.
			if (nb.equal(ds.get("tempPolicyNo"))){
				
				// The change files are named from the first six characters of the application's
				// recordDate.
				Mrecord nbc	= CFile.opens("nbchange"+nb.get("recordDate").substring(0,6)+"@cbranch");
				Mrecord nbcrider	= CFile.opens("nbchangerider"+nb.get("recordDate").substring(0,6)+"@cbranch");

				nbc.start(1);

				System.out.println ( " nbc.fileName : " + nbc.name() );
				System.out.println ( " nbcrider.fileName : " + nbcrider.name() );

				// A change record found on key 1 by submitLinker means change riders are used:
				// those with the same tempPolicyNo, sequence, premiumFlag and first four payPeriod
				// characters. Otherwise the application's own riders are used.
				if (nbc.equal(ds.get("submitLinker"))){
					String n = ds.get("payPeriod").substring(0,4);
					if ( nbcrider.great(nbc.get("tempPolicyNo") + nbc.get("sequence") + ds.get("premiumFlag") + n)
						 && nbc.get("tempPolicyNo").compareTo(nbcrider.get("tempPolicyNo")) == 0
						&& nbc.get("sequence").compareTo(nbcrider.get("sequence")) == 0
						&& nbcrider.get("flag").compareTo(ds.get("premiumFlag")) == 0
						&& nbcrider.get("payPeriod").compareTo(n) == 0)
					{	
						do {
							System.out.println ( " SJJ :" + nbcrider.get("riderType") + "-"+ nbcrider.get("saleBenefit"));

							// A line is skipped when M.cmps finds both its premium and its extra
							// premium equal to "0".
							if (M.cmps((nbcrider.get("premium")),"0") != 0 || M.cmps((nbcrider.get("extraPrem")),"0") != 0){
								Record rEmp = rdemp.copy();
								rEmp.set("payPeriod",ds.get("payPeriod"));
								rEmp.set("rpNo",ds.get("rpNo"));
								// The base plan line, whose riderType equals planCode or is four
								// characters long when trimmed, gets the fixed base label.
								if (ds.get("planCode").compareTo(nbcrider.get("riderType").trim()) == 0 || nbcrider.get("riderType").trim().length() == 4) 
								rEmp.set("riderType",M.stou("\u00aa\u00c7 "));
								else
								rEmp.set("riderType",nbcrider.get("riderType"));
		
								// For changeType T, premium, extra premium and commission are set
								// to M.subnum of zero and the change values.
								if (nbcrider.get("changeType").charAt(0) == 'T')
									{
										rEmp.set("premium", M.setlen(M.subnum("0",nbcrider.get("premium")),9));
										rEmp.set("extraPremium", M.setlen(M.subnum("0",nbcrider.get("extraPrem")),6));
										rEmp.set("commission",M.setlen(M.undot(M.subnum("0.00",nbcrider.get("saleBenefit"),2)),10));
									}else {
										rEmp.set("premium",nbcrider.get("premium"));
										rEmp.set("extraPremium",nbcrider.get("extraPrem").substring(3,9));
										rEmp.set("commission",M.setlen(M.undot(nbcrider.get("saleBenefit")),10));
									}
								rEmp.set("comRate",nbcrider.get("comRate"));
								vrdemp.addElement(rEmp.getBytes());
								System.out.println ( " SJJAFF :" + nbcrider.get("riderType") + "-"+ nbcrider.get("saleBenefit"));

							}
						} while (nbcrider.next() && nbc.get("tempPolicyNo").compareTo(nbcrider.get("tempPolicyNo")) == 0
						&& nbc.get("sequence").compareTo(nbcrider.get("sequence")) == 0
						&& nbcrider.get("flag").compareTo(ds.get("premiumFlag")) == 0
						&& nbcrider.get("payPeriod").compareTo(n) == 0);
					}
				}
				else if ( nbrider.great(ds.get("tempPolicyNo") )  && 
					ds.get("tempPolicyNo").compareTo(nbrider.get("tempPolicyNo")) == 0 ){
						do {
							Record rEmp = rdemp.copy();
							String extraE = nbrider.get("extraEM");
							// The extra premium is extraEM, plus extraEU while the first two
							// payPeriod characters compare at or below extraYear.
							if ( M.cmps(ds.get("payPeriod").substring(0,2),nbrider.get("extraYear")) <= 0 )
								extraE = M.addnum(extraE,nbrider.get("extraEU"));
							if ( M.cmps((nbrider.get("premium")),"0") != 0 || M.cmps((extraE),"0") != 0 ){
								rEmp.set("payPeriod",ds.get("payPeriod"));
								rEmp.set("rpNo",ds.get("rpNo"));
								rEmp.set("riderType",nbrider.get("contract").trim());
								rEmp.set("premium",nbrider.get("premium"));
								rEmp.set("extraPremium",M.setlen(extraE,6));
								rEmp.set("comRate",SMFunction.getCommsRate(ds.get("planCode") ,ds.get("typeOfPolicy"),
											rEmp.get("riderType"),ds.get("effectiveDate"), ds.get("insuredAge"),
											ds.get("payPeriod"), ds.get("forBranch"), nb.get("payDate")) );
								// The commission is the premium multiplied by comRate, after
								// M.endot gives the rate 4 decimals.
								rEmp.set("commission",  M.setlen(M.undot(M.multiply(rEmp.get("premium"),M.endot(rEmp.get("comRate"),4),2)),10));
								vrdemp.addElement(rEmp.getBytes());
							}
						}while (nbrider.next() && ds.get("tempPolicyNo").compareTo(nbrider.get("tempPolicyNo")) == 0 );
					}
				nbc.close();
				nbcrider.close();
			}
			return vrdemp;
		}
		else {
			Record rEmp = rdemp.copy();
			rEmp.set("payPeriod",ds.get("payPeriod"));
			rEmp.set("rpNo",ds.get("rpNo"));
			rEmp.set("riderType",M.stou("\u00aa\u00c7 "));
			rEmp.set("premium","000000000");
			rEmp.set("extraPremium","000000");
			rEmp.set("comRate","00000");
			rEmp.set("commission",M.undot(ds.get("saleBenefit")));
			vrdemp.addElement(rEmp.getBytes());
			return vrdemp;
		}
	}	


	/**
	 * Draws the next submit number. Channel branches share fileName@cbranch, and other branches
	 * use fileName plus the branch's first three characters. The range row for the branch is read
	 * under a lock; currentNo is a 3-character branch, a 2-digit year and a 7-digit run number.
	 * The lock is released on every path, and a missing row or a failed update throws
	 * AppException.
	 */
	public String getXIDNo(String fileName, String branch, String sysDate) throws Exception {
		String xid = "";
		String year = sysDate.substring(2, 4);
		Object obj = null;
		Mrecord range;
		if (Branch.isChannelBranch(branch.substring(0, 3))) {
			range = CFile.opens(fileName + "@cbranch");
		} else {
			range = CFile.opens(fileName + branch.substring(0, 3) + "@cbranch");
		}
		range.lock();
		if (!range.equal(branch)) {
			range.release();
			throw new AppException("Submit:" + BranchMsg.GetEqualFail + ":" + fileName);
		}
		String currentYear = range.get("currentNo").substring(3, 5);
		String runNo = range.get("currentNo").substring(5, 12);
		String submitNo;
		// Same year: the stored currentNo is returned and its run part advanced with M.inc. New
		// year: with year 61 from sysDate characters 2 and 3 and a stored value of ABC600001234,
		// the method returns ABC610000001 and stores ABC610000002.
		if (year.compareTo(currentYear) == 0) {
			submitNo = range.get("currentNo");
			String nextNo = M.inc(runNo);
			range.set("currentNo", branch.substring(0, 3) + year + M.setlen(nextNo, 7));
		} else {
			range.set("currentNo", branch.substring(0, 3) + year + "0000002");
			submitNo = branch.substring(0, 3) + year + "0000001";
		}
		if (!range.update()) {
			range.release();
			throw new AppException("Submit:" + BranchMsg.UpdateFail + ":" + fileName);
		}
		range.release();
		range.close();
		return submitNo;
	}


	/**
	 * Inserts one accounting row for each field in fields[start..end-1] whose amount M.itis does
	 * not flag as '0' filled. dcFlags and every row of acTypes run parallel to fields, and the
	 * acTypes row is chosen by policy type and, for O and Z, by plan.
	 */
	public void insertAcRec(Mrecord ac, Record acRec, Record acAmount, int start, int end, String planCode, String branch,
			String submitNo) throws Exception {
		String[] fields = {"nbPremium", "fyPremium", "rwPremium", "fyDiscountAmount", "rwDiscountAmount", "commission",
				"travel", "depositAmount", "taxAmount"};
		String[] dcFlags = {"C", "C", "C", "D", "D", "D", "D", "C", "C"};
		String[][] acTypes = {{"301", "411", "418", "531", "532", "601", "604", "701", "702"},
				{"302", "412", "419", "533", "534", "602", "605", "701", "702"},
				{"303", "412", "422", "533", "534", "607", "605", "701", "702"},
				{"302", "426", "426", "533", "534", "602", "605", "701", "702"},
				{"302", "413", "420", "535", "536", "603", "606", "701", "702"},
				{"302", "444", "445", "535", "536", "589", "590", "701", "702"}};
		String paySeq = "0";
		for (int k = start; k < end; k++) {
			if (!M.itis(acAmount.get(fields[k]), '0')) {
				acRec.set("branch", branch);
				acRec.set("dcFlag", dcFlags[k]);
				switch (acRec.get("typeOfPolicy").charAt(0)) {
					case 'I':
					case 'X':
						acRec.set("acType", acTypes[0][k]);
						acRec.set("typeOfPolicy", "I");
						break;
					case 'O':
					case 'Z':
						System.out.println(" ===>>>> insertAC: " + submitsysdate);
						System.out.println(" ===>>>> planType.isYRT() : " + PlanType.isYRT(planCode));
						// O and Z plans: new pension plans when submitsysdate is past a fixed date
						// use row 5; YRT uses row 3; PA uses row 2; plans outside the listed
						// two-letter codes use row 1; TW uses row 3; the other listed codes use
						// row 2. For k = 5 (commission), a plain O plan gets 602 with dcFlag D.
						if (PlanType.isNewPension(planCode) && submitsysdate.compareTo("25540831") > 0) {
							System.out.println(" ************ acType :" + acTypes[5][k]);
							acRec.set("acType", acTypes[5][k]);
						} else if (PlanType.isYRT(planCode)) {
							acRec.set("acType", acTypes[3][k]);
						} else if (PlanType.isPAPlan(planCode)) {
							acRec.set("acType", acTypes[2][k]);
						} else if (planCode.compareTo("TJ") != 0 && planCode.compareTo("TK") != 0 && planCode.compareTo("TL") != 0
								&& planCode.compareTo("TM") != 0 && planCode.compareTo("TN") != 0 && planCode.compareTo("TQ") != 0
								&& planCode.compareTo("TW") != 0) {
							acRec.set("acType", acTypes[1][k]);
						} else if (planCode.compareTo("TW") == 0) {
							acRec.set("acType", acTypes[3][k]);
						} else {
							acRec.set("acType", acTypes[2][k]);
						}
						System.out.println(" TEST AC.acType: " + acRec.get("acType"));
						acRec.set("typeOfPolicy", "O");
						break;
					case 'W':
					case 'Y':
						acRec.set("acType", acTypes[4][k]);
						acRec.set("typeOfPolicy", "W");
						break;
					default:
						break;
				}
				// paySeq is fetched once per call, at the first inserted row, and the later rows
				// share it.
				if (M.itis(paySeq, '0')) {
					paySeq = getPaySeq(ac, acRec.get("branch"), acRec.get("payDate"), acRec.get("policyNo"), submitNo);
					acRec.set("paySeq", paySeq);
				}
				System.out.println("Mira1_Actype......" + acRec.get("policyNo") + " " + acRec.get("acType") + " " + paySeq
						+ " aField[start] = " + fields[k]);
				// Commission and travel amounts go through M.endot with 2 decimals; the other
				// amounts get a ".00" suffix.
				if (fields[k].compareTo("commission") != 0 && fields[k].compareTo("travel") != 0) {
					acRec.set("amount", acAmount.get(fields[k]) + ".00");
				} else {
					acRec.set("amount", M.endot(acAmount.get(fields[k]), 2));
				}
				if (!ac.insert(acRec)) {
					System.out.println("insertAcRec.....insert acyyyymmdd fail...." + ac.lastError() + " "
							+ acRec.get("policyNo") + " " + acRec.get("payDate"));
					throw new AppException("Submit:" + BranchMsg.InsertFail + ":acyyyymmdd.." + ac.lastError());
				}
			}
		}
		System.out.println("Mira1_Exit ......ac.insert() ");
	}


	/**
	 * Scans ac rows for branch + payDate + policyNo. A row with this submitNo returns its paySeq.
	 * Otherwise the last paySeq seen is advanced with M.inc, except that 9 becomes A. With no such
	 * row, the result is 1.
	 */
	public String getPaySeq(Mrecord ac, String branch, String payDate, String policyNo, String submitNo) {
		String firstSeq = "1";
		if (ac.great(branch + payDate + policyNo) && ac.get("branch").compareTo(branch) == 0
				&& ac.get("payDate").compareTo(payDate) == 0 && ac.get("policyNo").compareTo(policyNo) == 0) {
			String seq;
			do {
				seq = ac.get("paySeq");
				if (submitNo.compareTo(ac.get("submitNo")) == 0) {
					return seq;
				}
			} while (ac.next() && ac.get("branch").compareTo(branch) == 0
					&& ac.get("payDate").compareTo(payDate) == 0 && ac.get("policyNo").compareTo(policyNo) == 0);
			if (seq.charAt(0) == '9') {
				return "A";
			}
			return M.inc(seq);
		}
		return firstSeq;
	}


	/**
	 * A status starting with R means not OK. A lookup that throws leaves R in place, so it also
	 * counts as not OK.
	 */
	public boolean isSalesOK(String salesID) {
		String status = "R";
		try {
			status = SalesDirect.getStatusBySalesID(salesID);
		} catch (Exception e) {}
		return status.charAt(0) != 'R';
	}


	/**
	 * Fills the sv buffer from the group's first temp row and from the deduction figures in total.
	 * The voucher is inserted only in submit runs, but a copy of its bytes is always appended to
	 * vSum. In submit runs a positive seizeAmount also adds a seize-fund row of income type 5, for
	 * the owner when owner and supervisor match and for the supervisor otherwise.
	 */
	public void insertSummaryVoucher(Record dsubmit, Record total, String commission, String travel) throws Exception {
		sv.set("submitBranch", dsubmit.get("submitBranch"));
		sv.set("submitDate", dsubmit.get("sysDate"));
		sv.set("typeOfPolicy", dsubmit.get("typeOfPolicy"));
		sv.set("salesID", dsubmit.get("ownerSalesID"));
		sv.set("superSalesID", dsubmit.get("supervisorSalesID"));
		sv.set("submitNo", dsubmit.get("submitNo"));
		sv.set("forBranch", dsubmit.get("forBranch"));
		sv.set("fyPremium", "000000000");
		sv.set("rwPremium", "000000000");
		System.out.println(" -- insertSummaryVoucher :" + dsubmit.get("typeOfPolicy"));
		// UL vouchers zero the rider and occupational-extra fields; other vouchers zero
		// discountAmount instead.
		if (dsubmit.get("typeOfPolicy").charAt(0) == 'U') {
			sv.set("fyRider", "000000000");
			sv.set("rwRider", "000000000");
			sv.set("fyOccExtra", "000000");
			sv.set("rwOccExtra", "000000");
		} else {
			sv.set("discountAmount", "00000000");
		}
		System.out.println("within discountAmount :");
		sv.set("commission", commission);
		sv.set("travel", travel);
		sv.set("depositAmount", total.get("depositAmount"));
		sv.set("taxAmount", total.get("taxAmount"));
		sv.set("seizeAmount", total.get("seizeAmount"));
		System.out.println("within insertSummaryvoucher...." + total.get("debtAmount"));
		sv.set("debtAmount", total.get("debtAmount"));
		sv.set("payStatus", dsubmit.get("payStatus"));
		sv.set("updateStatus", "N");
		sv.set("recordStatus", "N");
		sv.set("userID", dsubmit.get("userID"));
		sv.set("noPrinted", "0");
		sv.set("reserve", " ");
		if (flagSubmit) {
			if (!sv.insert()) {
				throw new AppException("BlRteSubmitCommission:" + BranchMsg.InsertFail + ":summaryvoucher file=>"
						+ sv.get("submitNo") + " " + sv.lastError());
			}
			if (M.cmps(total.get("seizeAmount"), "0") > 0) {
				sf.set("branch", dsubmit.get("submitBranch"));
				sf.set("seizeDate", dsubmit.get("sysDate"));
				if (dsubmit.get("ownerSalesID").compareTo(dsubmit.get("supervisorSalesID")) == 0) {
					sf.set("salesID", dsubmit.get("ownerSalesID"));
				} else {
					sf.set("salesID", dsubmit.get("supervisorSalesID"));
				}
				sf.set("incomeType", "5");
				// incomeAmount is the commission plus travel of the totals record, not of the
				// group.
				sf.set("incomeAmount", M.addnum(total.get("commission"), total.get("travel")) + ".00");
				sf.set("percentSeize", "000");
				sf.set("seizeAmount", M.setlen(total.get("seizeAmount"), 6) + ".00");
				sf.set("submitNo", dsubmit.get("submitNo"));
				sf.set("reserve", " ");
				if (!sf.insert()) {
					throw new AppException("BlRteSubmitCommission:" + BranchMsg.InsertFail + ":seizefund file");
				}
			}
		}
		System.out.println(" ---- >>> BLSummaryVoucher :" + sv.get("submitNo") + " " + sv.get("typeOfPolicy") + " "
				+ sv.get("commission") + "     " + sv.get("travel") + " " + sv.get("taxAmount") + sv.get("payStatus"));
		// The copy is taken after all of sv's fields are set, whether or not the voucher was
		// inserted.
		vSum.add(sv.copy().getBytes());
	}


	/**
	 * Zeros seize, travel, tax, deposit and debt. insertSummaryVoucher reads seize, tax, deposit
	 * and debt from this record and takes commission and travel as separate arguments.
	 */
	public Record initXtot(Record xtot) {
		xtot.set("seizeAmount", "000000000");
		xtot.set("travel", "0000000000");
		xtot.set("taxAmount", "0000000000");
		xtot.set("depositAmount", "0000000");
		xtot.set("debtAmount", "0000000");
		return xtot;
	}


	/**
	 * Returns [sales submit record bytes, attorney details, citizen submit bytes]. When M.itis
	 * flags citizenID as '0' filled, or it is empty, the last two elements are empty Vectors.
	 * Sales with status N use GetSaleSubmit's record, and a null record throws. Other statuses get
	 * a record built from BraSales with x-filled placeholder codes.
	 */
	public Vector doGetSalesInfo(String branch,String depositNo,String citizenID) throws Exception {

		System.out.println(" branch     = " + branch);
		System.out.println(" citizenID  = " + citizenID);
		System.out.println(" depositNo. = " + depositNo);

		Vector  salesInfo	= new Vector();
		Mrecord	tr			= null;
		Rsalesubmit	rsub;
		GetSaleSubmit	getSubmit;
		BraSales ss;		
		byte[] salesBytes;

		getSubmit 			= new GetSaleSubmit();
		ss 					= new BraSales();
		ss.getByDepositNo(branch,depositNo);

		System.out.println( " --- >> bs.getSnRec.get(stutus) " + ss.getSnRec("status"));
		if (ss.getSnRec("status").charAt(0) == 'N') {
			salesBytes = getSubmit.getSaleSubmitByDepositNo(branch,depositNo);
			if (salesBytes == null)
				throw new AppException("BlRteSubmitCommission:" + BranchMsg.InvalidSalesStruct);
		}
		else {
			Record subRec  = new Rsalesubmit().copy();

			subRec.set("salesID",ss.getSnRec("salesID"));
			subRec.set("depositNo",ss.getSnRec("depositNo"));
			subRec.set("aName",ss.getSnRec("firstName") + " " + ss.getSnRec("lastName"));
			subRec.set("depositCode","N");

			subRec.set("lCode","xxxxx");
			subRec.set("hCode","xxxxx");
			subRec.set("gCode","xxxxxxxx");
			subRec.set("dCode","xxxxxxxxxx");
			subRec.set("dName","xxxxx");
			subRec.set("bDepositNo",ss.getSnRec("depositNo"));
			subRec.set("bGenID",ss.getSnRec("salesID"));
			subRec.set("uName","xxxxx");
			subRec.set("salesStatus",ss.getSnRec("status"));

			subRec.set("citizenID",ss.getSnRec("citizenID"));
			subRec.set("rName","xxxxx");
			subRec.set("personID",ss.getSnRec("personID"));
			subRec.set("strID",ss.getSnRec("strID"));
			subRec.set("licenseGracePeriod"," ");
			// licenseGracePeriod is M when M.itis flags licenseNo as '0' or ' ' filled, L when
			// licenseExpireDate compares before today, and blank otherwise.
			if ( M.itis(ss.getSnRec("licenseNo"),'0') || M.itis(ss.getSnRec("licenseNo"),' ') ) subRec.set("licenseGracePeriod","M");
			else {
				if (M.cmps(ss.getSnRec("licenseExpireDate"),DateInfo.sysDate()) < 0 )	subRec.set("licenseGracePeriod","L");
			}
			
			salesBytes = subRec.getBytes();
		}
		salesInfo.addElement(salesBytes);

		rsub  = new Rsalesubmit();
		rsub.putBytes(salesBytes);

		if (citizenID.length() != 0 && !M.itis(citizenID,'0') ){
			String aName = "";
			byte[] bc = getSubmit.getSaleSubmitByCitizenID(citizenID);
			Rsalesubmit asub = new Rsalesubmit();
			if ( bc != null ) {
				asub.putBytes(bc);
				aName = asub.get("aName");
			}
			// The attorney search pairs this citizen with the sales ID of the record just built.
			// bc is null when GetSaleSubmit has no record for the citizen; then aName stays empty
			// and null is stored.
			salesInfo.addElement(attorneySearch(citizenID,rsub.get("salesID"),aName));
			salesInfo.addElement(bc);
		} else {
			salesInfo.addElement(new Vector());
			salesInfo.addElement(new Vector());
		}

		return salesInfo;
	}


	/**
	 * Reads attorney rows on key 1 whose attorneyCitizenID is this citizen and whose ownSalesID
	 * equals salesID. It keeps the latest endDate, the last typeOfAttorney and startDate, and the
	 * typeOfBenefit values joined in file order. Returns [type, benefits, name, startDate]: type S
	 * takes aName, and other types take the attorneyname record.
	 */
	public Vector attorneySearch(String citizenID,String salesID,String aName) throws Exception {
		Vector sAttorney = new Vector();
		if (citizenID.length() != 0 && !M.itis(citizenID,'0') ){

			String what	  = "";

			Mrecord	ca;
			Mrecord tr;
			int ad	= 0;
			int cAt	= 0;

			String typofA	= " ";
			String startDate= "00000000";
			String expiryDate= "00000000";
			
			ca = CFile.opens("attorney@cbranch");
			ca.start(1);

			boolean con = ca.equal(citizenID);
			while (con && ca.get("attorneyCitizenID").compareTo(citizenID) == 0 ) {
				if( ca.get("ownSalesID").trim().compareTo(salesID) == 0 ) { 
					
					if (expiryDate.compareTo(ca.get("endDate")) < 0)
						expiryDate = ca.get("endDate");
					typofA = ca.get("typeOfAttorney").trim();
					System.out.println(" typeOfAttorney = " + typofA);

					if( ca.get("ownSalesID").trim().compareTo(salesID) == 0 ) { 
						what = what.trim()+ca.get("typeOfBenefit").trim();
					}

					System.out.println("what = " + what);
					
					startDate = ca.get("startDate");
				}

				con = ca.next();
			}
			
			// With no matching row, expiryDate stays zeros, so the method throws here, just as it
			// does when the latest endDate is before today. The message ends with that date
			// formatted by DateInfo.formatDate.
			if (expiryDate.compareTo(DateInfo.sysDate()) < 0) { 
				throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e3\u00cb\u00e9\u00e3\u00aa\u00e9\u00ca\u00d4\u00b7\u00b8\u00d4\u00ec\u00e0\u00ba\u00d4\u00a1\u00b9\u00d3\u00ca\u00e8\u00a7\u00e1\u00b7\u00b9\u00e4\u00b4\u00e9\n \u00e1\u00bf\u00e9\u00c1\u00c3\u00d0\u00ba\u00d8\u00c7\u00d1\u00b9\u00ca\u00d8\u00b4\u00b7\u00e9\u00d2\u00c2 \u00a4\u00d7\u00cd") + DateInfo.formatDate(5,expiryDate));
			}
			
			sAttorney.addElement(typofA);
			sAttorney.addElement(what);

			if ((typofA.charAt(0)) == 'S') {
				sAttorney.addElement(aName);
				sAttorney.addElement(startDate);
			}
			else {
				tr = CFile.opens("attorneyname@cbranch");

				// A non-S attorney without an attorneyname record throws.
				if ( !tr.equal(citizenID) )	
					throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00aa\u00d7\u00e8\u00cd\u00a2\u00cd\u00a7\u00bc\u00d9\u00e9\u00c3\u00d1\u00ba\u00c1\u00cd\u00ba\u00cd\u00d3\u00b9\u00d2\u00a8"));

				sAttorney.addElement(tr.get("preName").trim()+"  "+tr.get("firstName").trim()+
				"    "+tr.get("lastName").trim());
				sAttorney.addElement(startDate);
				tr.close();
			}

			ca.close();
			return sAttorney;
		}

		return sAttorney;
	}


	/**
	 * Copies every det line with this rpNo, starting from det.great, into the temp detail file.
	 * transactionType becomes riderType, commsRate is zeros and commission is salesBenefit without
	 * its first character. Insert results are not checked, and det must already be open, as
	 * doULSubmitCommission leaves it.
	 */
	public void insertTempDet (Mrecord detTemp, String rpNo) {
		System.out.println(" ++ rpNo :" + rpNo);
		boolean rdOK= det.great(rpNo) && det.get("rpNo").compareTo(rpNo) == 0 ;
		System.out.println(" ----- insertTempDet.con :" + rdOK);
		while (rdOK) {
			detTemp.set("rpNo",det.get("rpNo"));
			System.out.println(" --- >>> rpNo");
			detTemp.set("riderType",det.get("transactionType"));
			System.out.println(" --- >>> riderType -" + det.get("transactionType"));
			detTemp.set("payPeriod",det.get("payPeriod"));
			System.out.println(" --- >>> payPeriod ");
			detTemp.set("premium",det.get("premium"));
			System.out.println(" --- >>> premium ");
			detTemp.set("extraPremium",det.get("extraPremium"));
			System.out.println(" --- >>> extraPremium ");
			detTemp.set("commsRate","000");
			System.out.println(" --- >>> commsRate");
			detTemp.set("commsYear",det.get("commsYear"));
			System.out.println(" --- >>> commsYear");
			System.out.println(" --- >>> 1A");
			System.out.println( " detFile.get(commission): " +det.get("salesBenefit"));
			System.out.println(" --- >>> 2A");
			detTemp.set("commission",det.get("salesBenefit").substring(1));
			System.out.println(" --- >>> commission = " + detTemp.get("commission"));
			detTemp.insert();
			System.out.println("  -- >> insert () dettemp.fileSize() = " + detTemp.fileSize());	
			rdOK = det.next() && det.get("rpNo").compareTo(rpNo) == 0 ;
		}
		System.out.println(" Exit... insertTempDet :"+detTemp.fileSize());
	}
				

	/**
	 * UL counterpart of accessDsRpAcSv. Amounts come from the temp detail lines: commsYear 01 goes
	 * to commission, other years to travel. The trpctrl update runs whatever flagSubmit is; the
	 * dsubmit insert and receipt update run only under it; a positive seize amount is recorded
	 * through UtilityImpound.
	 */
	public void accessULDsRpAcSv(
								Mrecord					ds,
								Mrecord					acYYYYMMDD,
								TempMasicFile			ulDsComs, 
								TempMasicFile			dettemp,
								Vector					VDsComs,
								Vector 					vCredit,
								String					supervisorDepositNo, 
								String 					ownerDepositNo,
								String					ownerSalesID, 
								String 				 	superSalesID,
								String					extraCode ) throws Exception {

		System.out.println( " --- >>> innser accessULDsRpAcSv " + 
				supervisorDepositNo + " vDsComs.size() : " + VDsComs.size() + " vCredit.size() :" + vCredit.size() +
				 " dstemp.fileSize() = " + ulDsComs.fileSize() + " : dettemp.fileSize() = " + dettemp.fileSize() ); 
		
		Vector vDeduct = new Vector();
		// The caller passes a non-empty ulDsComs, so the loop runs at least once.
		boolean con = ulDsComs.first();

		if (con) {	
			String firstPayDate	= "00000000";
			String noRec		= "000";
			String conbfee		= "000";
			ds.get("submitNo");
			String xpayStatus	= ulDsComs.get("payStatus");
			String typep		= ulDsComs.get("typeOfPolicy");
			String tempPolicyNo = ulDsComs.get("tempPolicyNo");
			String submitNo		= ulDsComs.get("submitNo");
			ulDsComs.get("planCode"); 
			String bankfeefee	= "000";
			String amount 		= "000";
			String sCommission	= "000";
			String sTravel		= "000";
			String xTravel		= "0.00";
			String xCommission	= "0.00";
			
			Vector vrpRider = new Vector();
			Vector vrdemp = new Vector();

			Rultotal eTotal= new Rultotal();
			
			Record etot= eTotal.copy();
			// xtot holds zero deductions for the intermediate group vouchers; etot gets the final
			// figures.
			Record xtot= initXtot(eTotal.copy());
			Record dsubmit = ulDsComs.copy();
			System.out.println(" ----- >> con : " + con);
			
			while (true) { 
				System.out.println( );
				System.out.println( " 1>>>> accessULDsRpAcSv : " + ulDsComs.get("rpNo") + ":" + ulDsComs.get("payStatus") );
				System.out.println( " 2>>>> accessULDsRpAcSv : xcommission = " + xCommission );
				System.out.println( " 3>>>> accessULDsRpAcSv : xtravel\t  = " + xTravel );
				System.out.println( " 4>>>> accessULDsRpAcSv : totCommission  = " + sCommission );
				System.out.println( " 5>>>> accessULDsRpAcSv : totTravel \t = " + sTravel ); 

				// Group break as in accessDsRpAcSv; here the amounts come from the detail lines
				// summed below.
				if ( (ulDsComs.get("payStatus").charAt(0) != xpayStatus.charAt(0) ||
							(ulDsComs.get("typeOfPolicy").charAt(0) != typep.charAt(0))) && con ){
					String commissionAmt = M.setlen(M.rshift(M.undot(xCommission),2,'0'),10);
					String travelAmt	= M.setlen(M.rshift(M.undot(xTravel),2,'0'),10);
					sCommission = M.addnum(sCommission,commissionAmt);
					sTravel		= M.addnum(sTravel,travelAmt);
					System.out.println ( " ----- >> before insertSummaryVoucher : ");
					insertSummaryVoucher(dsubmit,xtot,commissionAmt+".00",travelAmt+".00" );
					typep = ulDsComs.get("typeOfPolicy");
					xpayStatus = ulDsComs.get("payStatus"); 
					xCommission	= "0.00";
					xTravel	= "0.00";
				}
				
				System.out.println ( " --- >>> exit loop while " );
							
				// Policy break, also taken once after the last row.
				if ( ulDsComs.get("tempPolicyNo").compareTo(tempPolicyNo) != 0 || !con ){
					
					System.out.println ( " --- >>> inner if getPolicyHolderName typeOfPolicy : " + dsubmit.get("typeOfPolicy") +" tempPolicyNo :" + dsubmit.get("tempPolicyNo") );
					Record mstonly		= getPolicyHolderName(dsubmit.get("typeOfPolicy"),dsubmit.get("tempPolicyNo"));
					System.out.println( " --- >> after getpolicyNo");

					vrdemp.addElement(mstonly.getBytes());
					
					System.out.println ( " --- >> before updateTrpCtrl : ");

					// Runs in report-only calls too; updateTrpCtrl acts only on new-business rows.
					updateTrpCtrl (dsubmit.copy(),trp);
					
					System.out.println( " --- >> after updateTrpCtrl : ");

					if (!con) {
						etot.set("ownerSalesID",ulDsComs.get("ownerSalesID"));
						etot.set("superSalesID",ulDsComs.get("supervisorSalesID"));
						etot.set("payStatus","X");

						etot.set("noRec",noRec);
						etot.set("fyPremium","000000000");
						etot.set("rwPremium","000000000");
						// UL totals zero the rider and occupational-extra fields as well as the
						// premiums.
						etot.set("fyRider","000000000");
						etot.set("rwRider","000000000");
						etot.set("fyOccExtra","000000");
						etot.set("rwOccExtra","000000");
	
						String commissionAmt = M.setlen(M.rshift(M.undot(xCommission),2,'0'),10);
						String travelAmt	= M.setlen(M.rshift(M.undot(xTravel),2,'0'),10);
						String totalCommission = M.addnum(sCommission,commissionAmt);
						String totalTravel	= M.addnum(sTravel,travelAmt);
						etot.set("commission",M.setlen(totalCommission,10));
						etot.set("travel",M.setlen(totalTravel,10));
						Record rtetot = new Rrtetot().copy();
						if (ulDsComs.get("ownerSalesID").compareTo(ulDsComs.get("supervisorSalesID")) == 0 ) rtetot.set("salesID",etot.get("ownerSalesID"));
						else rtetot.set("salesID",etot.get("superSalesID"));
						rtetot.set("depositCode",supervisorDepositNo);
						rtetot.set("sysDate",ulDsComs.get("sysDate"));
						rtetot.set("payStatus","X");
						rtetot.set("commission",etot.get("commission"));
						rtetot.set("travel",etot.get("travel"));
						
						Vector vrte = new Vector();
						vrte.addElement(rtetot.getBytes());
						System.out.println ( " -->> vrte.size() = " +vrte.size() );
						BlRteFindSMSubmit  bfs = new BlRteFindSMSubmit  ();
						System.out.println( " -->> before call : dstemp.get(tempPolicyNo) : " + ulDsComs.get("tempPolicyNo"));

						// The deductions come from doSummary on a one-row Vector, as in
						// accessDsRpAcSv.
						Vector	vrte4 = bfs.doSummary(vrte,ulDsComs.get("tempPolicyNo"));
						System.out.println ( " -->> vrte4.size() = " +vrte4.size() );

						System.out.println(" Mira_3 vrte4.size() " + vrte4.size());
						Record rte4tot = new Rrte4tot().copy();
						rte4tot.putBytes((byte[]) vrte4.elementAt(0));
	
						etot.set("taxAmount",rte4tot.get("taxAmount"));
						etot.set("seizeAmount",rte4tot.get("seizeAmount"));
						etot.set("depositAmount",rte4tot.get("depositAmount"));
						etot.set("debtAmount",rte4tot.get("debtAmount"));
						// Net pay uses SMFunction's UL calculation.
						etot.set("netpay",M.endot(SMFunction.calculateULNetPay(etot),2));
						etot.set("depositNo",ownerDepositNo);
						
						insertSummaryVoucher(dsubmit,etot,commissionAmt+".00",travelAmt+".00" );
						
						System.out.println ( "BEFOREcall UtilityImpound.insertTransaction: seizeAmount = " + rte4tot.get("seizeAmount"));
						// A positive seize amount is recorded through UtilityImpound with codes C
						// and 05 for the owner. This is in addition to any seize-fund row that
						// insertSummaryVoucher adds in a submit run.
						if (M.cmps(rte4tot.get("seizeAmount"),"0") > 0) {
							System.out.println ( "salesID : " + etot.get("ownerSalesID") );
							System.out.println ( "submitNo: " + ulDsComs.get("submitNo"));
							System.out.println ( "submitBranch :" + ulDsComs.get("submitBranch"));
							System.out.println ( "seizeAmount  :" + etot.get("seizeAmount"));
							UtilityImpound.insertTransaction(etot.get("ownerSalesID"),"C","05",
											                 ulDsComs.get("submitNo"),ulDsComs.get("submitBranch"),etot.get("seizeAmount"));
						}
						if (M.cmps(etot.get("debtAmount"),"0") > 0) {

							System.out.println("DeductRev....." +ulDsComs.get("tempPolicyNo") + " " + ulDsComs.get("submitNo") +" " + ulDsComs.get("sysDate"));
							vDeduct = DeductRev.confirmDeductRevenue(ulDsComs.get("tempPolicyNo"),ulDsComs.get("submitNo"),ulDsComs.get("sysDate"),ulDsComs.get("userID"));
						} 	
						System.out.println("SAYONARA.......before....accessDsRp....debtAmount...END.");
						System.out.println(" *** >>>>>>>>  vDsComs.size() = " + VDsComs.size()  ); 
						// Appended after the two file names: holder names, a rider list that is
						// always empty, totals, the bank fee pair, a submitNo, credit records and
						// deductions; vSum is not added.
						VDsComs.addElement(vrdemp); 
						System.out.println(" --- >>> 1 vDsComs.size() = " + VDsComs.size()  ); 
						VDsComs.addElement(vrpRider);
						System.out.println(" --- >>> 2 vDsComs.size() = " + VDsComs.size()  ); 
						VDsComs.addElement(etot.getBytes());
						System.out.println(" --- >>> 3 vDsComs.size() = " + VDsComs.size()  ); 
						String netpay = M.subnum("0",etot.get("netpay"));
						
						if (M.cmps(bankfeefee,"0") > 0 ) {
							if (M.cmps(netpay,bankfeefee) < 0  ) 
								bankfeefee = netpay;
							else
								bankfeefee = bankfeefee + ".00";
						}
						VDsComs.addElement(new String[] {bankfeefee,submitNo+"("+M.edits(conbfee)+M.stou(" \u00c3\u00d2\u00c2)") });
						
						System.out.println(" --- >>> 4 vDsComs.size() = " + VDsComs.size() + " " + ulDsComs.get("submitNo") );
						VDsComs.addElement(ulDsComs.get("submitNo"));
						System.out.println(" --- >>> 5 vDsComs.size() = " + VDsComs.size() );
						Vector vcredit = new Vector();
						for (int k = 0; k <vCredit.size(); k++ ) {
							String cs = (String)vCredit.elementAt(k);
							System.out.println(" Mira_innser credit s : " +cs + " s.length() = " + cs.length());
							getCreditInfo(vcredit,cs.substring(0,3),cs.substring(3,11),cs.substring(11));
						}
						VDsComs.addElement(vcredit);
						VDsComs.addElement(vDeduct);
						
						break;
					}

					// New policy: its first row becomes the voucher source.
					tempPolicyNo = ulDsComs.get("tempPolicyNo");
					ulDsComs.get("planCode"); 
					dsubmit	 = ulDsComs.copy();
				}

				System.out.println("SAYONARA.......before....accessDsRp....getReceiptRider.");
				// noRec counts every temp row and is stored in the totals record.
				noRec			= M.inc(noRec);
				
				// Lines are found by payPeriod + rpNo on the first key; the loop then takes lines
				// with the same first 4 payPeriod characters and rpNo, or the same rpNo with
				// transaction type (riderType here) TP.
				boolean rdOK= dettemp.equal(ulDsComs.get("payPeriod") + ulDsComs.get("rpNo") ) ;
				
				System.out.println( " -- >> rdOK : " + rdOK + " dettemp.fileSize() :" + dettemp.fileSize() );
				while (rdOK) {
					System.out.println ( " dettemp.get(comission) :" + dettemp.get("commission") + " " + ulDsComs.get("currentStatus") );

					// Only P rows count, and getDstempBuffer always sets P. A detail line with
					// commsYear 01 adds to commission, and any other year adds to travel.
					if (ulDsComs.get("currentStatus").charAt(0) == 'P') {
						if (M.cmps(dettemp.get("commsYear"),"01") == 0) {
							xCommission  = M.addnum(dettemp.get("commission"),xCommission);
						}
						else {
							xTravel  = M.addnum(dettemp.get("commission"),xTravel);
						}
					}

					rdOK= dettemp.next() && ( (M.match(4,ulDsComs.get("payPeriod"),0,dettemp.get("payPeriod"),0) &&
								M.match(12,ulDsComs.get("rpNo"),0,dettemp.get("rpNo"),0)) || 
								(M.match(12,ulDsComs.get("rpNo"),0,dettemp.get("rpNo"),0) && dettemp.get("riderType").equals("TP")));
					System.out.println(" commmmmpare dst:" +ulDsComs.get("payPeriod") +": dett :" + dettemp.get("payPeriod") + "rdOK :" + rdOK);
				}

				System.out.println ( " xcommission :" + xCommission + " xtravel :" + xTravel );
				
				System.out.println(" --- dstemp.get(bankfeeCode) :" + ulDsComs.get("bankfeeCode"));	
				// Each Y row adds 30 to the bank fee and one to conbfee.
				if ( ulDsComs.get("bankfeeCode").charAt(0) == 'Y' )
				{
					bankfeefee = M.addnum(bankfeefee,"30");
					conbfee =  M.inc(conbfee);
				}
				
				System.out.println("SAYONARA.......before....accessDsRp....insertDsubmit.");
				if (flagSubmit)
					insertDsubmit(ds,ulDsComs,ownerDepositNo,ownerSalesID,superSalesID,extraCode);
				System.out.println( " after insertDsubmit : " );	
					
				// In submit runs ds holds the row just inserted, and renewal receipts are marked
				// in the UL receipt control.
				if (flagSubmit && ds.get("payStatus").charAt(0) != 'N') {
					updateReceipt(ulDsComs,rp);
				}	

				con = ulDsComs.next();
			}
		}
		System.out.println(" Mira_Exit....... vDsComs.size() " + VDsComs.size());
	}


	/**
	 * Looks for an issue date in this order: firstissue firstPayDate, nbapplication payDate, then
	 * effectiveDate from ordmast, whlmast and indmast; with none found it stays zeros. Returns
	 * true when M.cmps puts that date at or above the fixed threshold in checkIssueDate. It opens
	 * its own cursors, so the shared nb field is not moved.
	 */
	private boolean checkIssueDate(String policyNo) throws Exception {
		String checkIssueDate = "99999999";
		String issueDate	= "00000000";
		Mrecord nb = CFile.opens("nbapplication@cbranch");
		Mrecord first = CFile.opens("firstissue@mstpolicy");
		Mrecord ordMast = CFile.opens("ordmast@mstpolicy");
		if (first.equal(policyNo))
			issueDate = first.get("firstPayDate");
		else if (nb.equal(policyNo)) 
			issueDate = nb.get("payDate");
		else if (ordMast.equal(policyNo)) 
			issueDate = ordMast.get("effectiveDate");
		else {
			Mrecord ins = CFile.opens("whlmast@mstpolicy");
			if (ins.equal(policyNo))
				 issueDate = ins.get("effectiveDate");
			else {
				ins.close();
				ins = CFile.opens("indmast@mstpolicy");
				if (ins.equal(policyNo)) 
					issueDate = ins.get("effectiveDate");
			}
			ins.close();
		}
		nb.close();
		first.close();
		ordMast.close();
		System.out.println(" HHHHA :" + issueDate + ":" + checkIssueDate);
		if (M.cmps(issueDate,checkIssueDate) >= 0) return true;
		else	return false;
	}


	/**
	 * Adds a dsmtrainee row for the drawn submit number. On a failed insert the file is closed and
	 * an Exception carrying lastError is thrown.
	 */
	public void insertAECComs(String submitNo, String sysDate, String userID) throws Exception {
		Mrecord trainee = CFile.opens("dsmtrainee@cbranch");
		trainee.set("submitNo", submitNo);
		trainee.set("sysDate", sysDate);
		trainee.set("userID", userID);
		if (!trainee.insert()) {
			Exception e = new Exception(M.stou("Error  : ") + trainee.lastError());
			trainee.close();
			throw e;
		}
		trainee.close();
	}
}
