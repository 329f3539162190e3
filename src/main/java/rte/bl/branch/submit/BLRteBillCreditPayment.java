/*
 * Submits a bill payment for one receipt, optionally with credit records. It writes a submit temp
 * record and a summary voucher through BLInsertTransDsm and returns the submit number. result
 * copies the parameters into fields and calls submitByReceipt. That method loads the master,
 * sales, receipt and rider records through ReceiptOnLine, raises the GIO cancer or rider-offer
 * flag, loads the credits, and then calls submitProcess and summaryVoucher. Afterwards result may
 * persist benefit and account entries for payment types containing '8', and it records a
 * rider-offer submit when a flag was raised. The methods share state through fields, so their
 * order matters: creditTotal and vDtCredit must be filled before submitProcess reads them, and
 * RDFile must be built before getPremiumLife or gioPremium reads it.
 */
package rte.bl.branch.submit;

import insure.Insure;
import insure.PlanSpec;
import insure.PlanType;
import insure.RiderType;
import insure.TLPlan;

import java.util.Vector;

import layout.branch.Rrtetot;
import layout.branch.Rtempcredit;
import layout.branch.Rtempdsubmit;
import layout.branch.Rtotal;
import layout.receipt.Rrprider;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.Mrte;
import rte.bl.service.tlfinance.InsertBenefitToAccount;
import rte.bl.service.tlpaycredit.SMBenefit;

import utility.branch.AECFunction;
import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.receipt.ReceiptOnLine;
import utility.service.ReceiptTool;
import utility.support.AppException;
import utility.support.Branch;
import utility.support.DateInfo;
import utility.support.TextUtility;

/**
 * paramOK and result both receive the parameters as one Object array; the remaining members keep
 * the data for one receipt's submit in fields between calls.
 */
public class BLRteBillCreditPayment extends Mrte{

	/**
	 * These defaults are placeholders; result overwrites bankSite, policyType, receiptNo and
	 * payDate from the parameter array before any other work.
	 */
	private String	bankSite		= "";
	private String	policyType		= "O";
	private String	policyNo		= "00000000";
	private String	payPeriod		= "000000";
	private String	receiptNo		= "000000000000";
	private String	payDate			= "00000000";
	private String	strTrack		= "S";

	private String submitBranch		= "";
	private String forBranch		= "";
	private String userID			= "0000000";

	/**
	 * Set in submitByReceipt from the receipt's unpaidyyyymm; the GIO cancer test is checked first
	 * and the rider-offer test sits in its else branch, so one call raises at most one of the two.
	 */
	private boolean flagRiderOffer 	= false;
	private boolean flagGioCancer 	= false;
	/**
	 * The receipt premium captured before any rider-offer or GIO cancer amount is subtracted;
	 * summaryVoucher books it and the credit reallocation test compares creditTotal against it.
	 */
	private String  originalPremium = "0";
	private String  paymentType		= "1";
	/**
	 * Passed only to InsertBenefitToAccount.
	 */
	private String  payChannel		= "03";
	/**
	 * Submit temp file that submitProcess builds; summaryVoucher and BLInsertTransDsm read it
	 * afterwards.
	 */
	TempFile		ds              = null;
	/**
	 * Rider detail file rebuilt in submitProcess; getPremiumLife and gioPremium read it, so they
	 * work only after that build.
	 */
	TempFile		RDFile			= null;

	/**
	 * Raw credit records as byte arrays taken from pa[7]; when paymentType contains '8', element 0
	 * is a String and is skipped.
	 */
	Vector 		vCredit 	    = new Vector();
	/**
	 * Credit records returned by setVectorCredit, handed to insertCreditCredit and to the
	 * commission calculations.
	 */
	Vector      vDtCredit       = new Vector();
	/**
	 * Rider records taken from vData index 3 onward, later written into RDFile by insertRDFile.
	 */
	Vector 		vRider 		    = new Vector();
	/**
	 * Becomes "F" when more than six parameters are given, and is passed on to BLInsertTransDsm.
	 */
	private String formFinancial = "";

	/**
	 * Running sum of credit amounts from setVectorCredit, with the last two digits dropped, so it
	 * can be compared with the premium.
	 */
	String creditTotal = "0";
	/**
	 * Reduced credits from setVectorCreditBalance; filled only in the rider-offer case, and used
	 * in place of vDtCredit when it is not empty.
	 */
	Vector vDtCreditAllocate = new Vector();

	SMBenefit smbenefit;

	/**
	 * Accepts any array of two or more elements; if params is not an Object array, the cast throws
	 * ClassCastException.
	 */
	public boolean paramOK( Object params)
	{
		if( ((Object[])params ).length < 2)
			return false;
		else
			return true;
	}

	/**
	 * Parameter layout: 0 bankSite, 1 policyType, 2 receiptNo, 3 payDate, 4 submitBranch, 5
	 * userID, 6 marks the financial form, 7 the credit vector, 8 paymentType and 9 the benefit
	 * command.
	 */
	public Object result( Object params) throws Exception
	{
		System.out.println(" Start == > BLRteBillPayment ");

		String submitNo       = "000000000000";

		try{

			Object pa[]	=	(Object[])params ;
			bankSite 	= (String)pa[0];
			policyType 	= (String)pa[1];
			receiptNo   = (String)pa[2];
			payDate		= (String)pa[3];
			submitBranch= (String)pa[4];
			userID 		= (String)pa[5];
			userID		= (String)pa[5];
			// Any seventh element, whatever its value, marks the submit as financial form "F".
			if(pa.length > 6)
				formFinancial = "F";
			strTrack	= "S" ;

			System.out.println(" ------------- >>> pa.length() = "+ pa.length);
			// Credits and payment type arrive together; with seven or fewer elements, vCredit
			// stays empty and paymentType stays "1".
			if( pa.length > 7 )
			{
				vCredit  		= (Vector)pa[7];
				paymentType 	= (String)pa[8];
			}

			System.out.println(" ------- >> vCredit.size()  = "+ vCredit.size());
			System.out.println(" ------- >> policyType : "+ policyType);
			System.out.println(" ------- >> receiptNo  : "+ receiptNo);
			System.out.println(" ------- >> paymentType: "+ paymentType);

			// compute payment submit
			submitNo = submitByReceipt();

			System.out.println(" ======= >>> submitNO :  "+ submitNo);

			// submitByReceipt returns its all-zero default when the receipt is not found, has
			// premium-check entries or lacks a master record; the benefit and rider-offer steps
			// are then skipped.
			if( M.cmps(submitNo, "0") == 0 )
				return  submitNo ;  //~ not found policy

			// A substring test, so payment types such as "8" or "18" both qualify.
			if( paymentType.indexOf("8") >= 0)
			{
				String comdInsertInsertBefToAcc = "0";

				if( pa.length > 9 )
					comdInsertInsertBefToAcc = (String)pa[9];

				System.out.println("comdInsertInsertBefToAcc:" + comdInsertInsertBefToAcc );

				// Only the exact string "1" triggers this. persistBenefit runs before the account
				// insert, and both use policyNo and forBranch as set during submitByReceipt.
				if( comdInsertInsertBefToAcc.equals("1") )
				{
					smbenefit = new SMBenefit( payDate );

					//insert temp_benefit
					smbenefit.persistBenefit(policyType ,policyNo ,payDate ,submitBranch, userID, "M" );

					// The constructor performs the account insert; the object itself is not kept.
					new InsertBenefitToAccount(payDate, payChannel, bankSite,
														policyNo, policyType, forBranch, "M");

				}
			}

			// receiptNo fills the rp_no parameter and payDate fills the sysDate parameter of
			// insertDsubmit_riderOffer.
			if( flagRiderOffer || flagGioCancer )
			{
				insertDsubmit_riderOffer(submitNo, receiptNo,payDate);
			}

		}catch( Exception e){
			// The stack trace goes to standard output and the same exception is rethrown to the
			// caller.
			e.printStackTrace(System.out);
			throw e;
		}

		System.out.println(" Finished == > BLRteBillPayment submitNo : "+ submitNo);
		return submitNo;

	}

	// Display parameter
	private void displayParameter(Object[] pa) throws Exception{
		// Casts every element to String, so an array that holds the credit Vector at index 7 makes
		// this throw ClassCastException.
		for( int i=0; i < pa.length; i++){
			System.out.println("pa["+i+"]= "+ (String)pa[i]);
		}
	}
	// Check receipt No.
	private boolean checkReceiptNo( String pType, String receiptNo) throws Exception {
		System.out.println (" STEP.2 checkReceiptNo : "+ pType +" "+ receiptNo);
		// The result is inverted: when checkFile reports false, the track is set to "1" and true
		// is returned.
		CheckMasterFile checkMasterFile = new CheckMasterFile();
		if( !checkMasterFile.checkFile( pType, receiptNo ))
		{
			BillPaymentTrack.setStrTrack(strTrack,"1");
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Returns the submit number from BLInsertTransDsm, or the all-zero default when nothing is
	 * submitted. Along the way it sets policyNo, forBranch, the two flags, vRider, vDtCredit and
	 * creditTotal.
	 */
	private String submitByReceipt() throws Exception {

		System.out.println (" STEP.3 submitByReceipt : "+ policyType +" "+ receiptNo);

		String submitNo =  "000000000000";
		Record msRec =	null;
		Object colMsRec = null;
		Record srRec = null;
		Object colSrRec = null;

		new BuildRDFile();

		Vector vFile[] = getSalesID( policyType, receiptNo );
		ReceiptOnLine rec = new ReceiptOnLine();
		System.out.println("vMSFile.size() = " + vFile[0].size());
		System.out.println("vMSFile.size() = " + vFile[1].size());
		// getMSRP returns a two-element vector: element 0 holds the data records (master, sales,
		// receipt, riders) and element 1 holds premium-check entries.
		Vector vResult = rec.getMSRP(policyType,receiptNo,new Vector(),new Vector(),"N"+payDate);

		System.out.println(" STEP.4 vResult : "+ policyType +" "+ receiptNo +" vResult.size() = "+ vResult.size());

		// An empty result sets the track to "0" and returns the default submit number.
		if( vResult.isEmpty() )
		{
			BillPaymentTrack.setStrTrack(strTrack,"0");
			return submitNo;
		}

		Vector vChkPremium = new Vector();
		Vector vData = new Vector();
		vRider = new Vector();

		vData = (Vector)vResult.elementAt(0);					// Index (0)
		vChkPremium = (Vector)vResult.elementAt(1);				// Index (1)

		System.out.println(" ------- >  vData.size()  : "+ vData.size());
		System.out.println(" ------- >  vChkPremium.size() : "+ vChkPremium.size());
		System.out.println(" ------- >  vChkPremium.size() : "+ vChkPremium.isEmpty());

		// A non-empty premium-check vector skips the whole submit, and the default number is
		// returned.
		if( vChkPremium.isEmpty() )
		{
			//~ ms , sr , rp; a receipt without its master is not submitted
			if( vData.elementAt(0) instanceof String ){
				// The String is stored as policyNo and the default submit number is returned.
				policyNo = (String)vData.elementAt(0);
				System.out.println(" --- >> policyNo :"+ policyNo);
				return submitNo;
			}
			else{
				// The master record's branch becomes forBranch, which later feeds the payment
				// type, the branch 799 rule, crPrintCode and the benefit account insert.
				msRec = (Record)vData.elementAt(0);
				forBranch = msRec.get("branch");
			}
			System.out.println(" --- >> msRec :"+
			msRec.get("policyNo")+" "+
			msRec.get("salesID")+" "+
			msRec.get("payPeriod")+" "+
			msRec.get("firstName")+" "+
			msRec.get("lastName")+"  "+
			msRec.get("planCode") +" "+
			msRec.get("branch") +" "+ forBranch);

 			// Slot 1 may be a String instead of a sales record; srRec then stays null and is
 			// passed on to createDSSFile as null.
 			if( !(vData.elementAt(1) instanceof String) ){
				srRec = (Record)vData.elementAt(1);
	 			System.out.println(" ##BUA :  "+ srRec.get("salesID"));
	 			System.out.println(" 913 YAIBA :"+ srRec.get("salesStatus"));
			}

			// Slot 2 is cast to a Record without a check, so this step needs the receipt record in
			// that position.
			Record rpRec = (Record)vData.elementAt(2);

			if( SMFunction.isRpGIOCancer( rpRec.get("unpaidyyyymm") ) ){
				flagGioCancer = true;
			}
			else{
				if( SMFunction.isRpRiderOffer( rpRec.get("unpaidyyyymm") ) ){
					flagRiderOffer = true;
				}
			}

			System.out.println(" 102 YAIBA :"+ rpRec.get("rpNo")
													+" "+ rpRec.get("payPeriod")
													+" "+ rpRec.get("premium")
													+" "+ rpRec.get("unpaidyyyymm") +" "+flagRiderOffer  );
			System.out.println(" 103 YAIBA :" +rpRec.get("currentStatus") );
			System.out.println(" 104 YAIBA :" +rpRec.get("originalStatus") );


   		 // Every slot from index 3 onward is taken as a rider record.
   		 for(int i=3; i<vData.size(); i++)
   		 {
	   		 Rrprider rider = new Rrprider();
	   		 rider.copy() ;
	   		 Record detailrider = (Record)vData.elementAt(i);
	   		 vRider.addElement(detailrider);
   		 }

			 System.out.println(" vRider.size() = " + vRider.size());
		 	 System.out.println("vCredit.size() = " + vCredit.size());

			 // setVectorCredit also adds to creditTotal, which submitProcess compares later, so it
			 // must run before submitProcess.
			 if( vCredit.size() > 0 )
			 {
				 // The receipt's extraPrem, unpaidyyyymm and the master's planCode are stamped on
				 // every credit record.
				 vDtCredit = setVectorCredit( vCredit, rpRec.get("extraPrem"), rpRec.get("unpaidyyyymm"), msRec.get("planCode") );
			 }

			 ds = submitProcess( srRec,rpRec,msRec);

			 // The voucher is built from ds after submitProcess has added its records.
			 Record sumRec = summaryVoucher( ds );

			 System.out.println(" BEFORE: "+ formFinancial+" "+ds.get("userID"));

			 BLInsertTransDsm insertTransDsm = new BLInsertTransDsm( policyType, ds, sumRec, formFinancial);

			 // vDtCredit is empty when no credits were passed in.
			 insertTransDsm.insertCreditCredit( vDtCredit );

			 submitNo = insertTransDsm.submitNo;

		}
		System.out.println(" submitNo "+  submitNo);
		return  submitNo;
	}

	/**
	 * The temp file has one key, made of ownerSalesID, reference and payPeriod.
	 */
	private TempFile buildDsTemp()
	{
		Rtempdsubmit rec = new Rtempdsubmit();
		TempFile tmpFile = new TempFile(rec.copy());
		String[] Keysub = { "ownerSalesID" ,"reference" , "payPeriod"};
		tmpFile.setNoOfKey( 1 );
		tmpFile.setKey( 0, Keysub );
		return tmpFile;
	}

	/**
	 * Builds the submit temp file for one receipt. It fills RDFile, deducts any rider-offer or GIO
	 * cancer premium, collects first-period riders, derives status, benefit type and commission,
	 * and adds a main record with sequence 200. A second record with sequence 201 is added when a
	 * flag is set.
	 */
	public TempFile submitProcess( Record srRec , Record rpRec , Record msRec ) throws Exception
	{
		System.out.println(" STEP.5 submitProcess: "+ receiptNo +" msRec.PolicyNo : "+ msRec.get("policyNo") );


		// These fields are overwritten from the receipt record; originalPremium is taken here,
		// before the premium is reduced.
		policyNo       		= rpRec.get("policyNo");
		payPeriod      		= rpRec.get("payPeriod");
		originalPremium	 	= rpRec.get("premium");
		ds	 		        = buildDsTemp();
		TLPlan plan 		= PlanSpec.getPlan( msRec.get("planCode"));


		Record dssRec;
		SMSFile dssFile;
		// advanceRate and the three period counters stay at zero, so the commission and
		// advance-discount calls receive zero for them.
		double advanceRate = 0;
		int commsPeriod = 0;
		int espPeriod = 0;
		int discountPeriod = 0;
		String commsRate = "0";
		// The sum is set only for plans that PlanType reports as adjusting commission by sum.
		if(PlanType.isPlanCommissionAdjustBySum( msRec.get("effectiveDate"), msRec.get("planCode")))
		{
			SMFunction.setSum( msRec.get("planCode"), plan.policyType(), msRec.get("policyNo"),msRec.get("effectiveDate"));
		}

		// commsRate goes to insertRDFile and to the main-record commission calls; the sequence 201
		// record uses fixed rates instead.
		commsRate = SMFunction.getCommsRate(msRec.get("planCode"), plan.policyType(), M.stou("\u0e0a\u0e27"), rpRec.get("effectiveDate") ,
							msRec.get("insuredAge") , rpRec.get("payPeriod") , msRec.get("branch"), msRec.get("firstPayDate"),msRec.get("benefitRate"));

		BuildRDFile  buildRDFile = new BuildRDFile();
		// RDFile is rebuilt on each call and must be filled before gioPremium and the rider scan
		// below read it.
		RDFile 	= buildRDFile.buildRDFile();

		buildRDFile.insertRDFile( msRec, rpRec, RDFile, vRider , forBranch, commsRate);

		// premium of the rider-offer / GIO cancer part, submitted as a separate record
		String rofPremium = "0";
		// The GIO cancer premium is moved out of the main record. For example, a premium of 1200
		// with 200 of GIO cancer riders leaves 1000 on the main record and 200 on the 201 record.
		// Unlike the rider-offer case, the credits are not reallocated here.
		if( flagGioCancer )
		{
			System.out.println("---- >>flagGioCancer : "+ flagGioCancer);
			rofPremium = gioPremium( policyNo , payDate );
			rpRec.set("premium", M.subnum( rpRec.get("premium"), rofPremium ));
		  SMFunction.setCalDuctRiderOffer(true);
		  System.out.println("creditTotal = "+creditTotal);
			System.out.println("premium     = "+rpRec.get("premium"));
		  System.out.println("vDtCredit.size() = "+vDtCredit.size());
		}
		else if( flagRiderOffer )
		{
				// Sums the rider-offer premiums that ReceiptOnLine returns for this policy and the
				// field payDate.
				rofPremium = rofPremium( policyNo , payDate );

				rpRec.set("premium", M.subnum( rpRec.get("premium"), rofPremium ));

				SMFunction.setCalDuctRiderOffer(true);
				System.out.println("creditTotal = "+creditTotal);
				System.out.println("premium     = "+rpRec.get("premium"));
				System.out.println("vDtCredit.size() = "+vDtCredit.size());

				// Reallocation needs credits loaded by setVectorCredit; without them
				// vDtCreditAllocate stays empty.
				if( vDtCredit.size() > 0 )
				{
					System.out.println("creditTotal <premium :" + (M.cmps(creditTotal, rpRec.get("premium")) < 0));
					System.out.println("rofPremium is   : "+rofPremium);

						// Credits are reallocated only when their total, already rescaled in
						// setVectorCredit, does not exceed the full premium. The rider-offer
						// premium is passed as the amount to deduct from each credit.
						if( M.cmps(creditTotal, originalPremium) <= 0 )
							vDtCreditAllocate = setVectorCreditBalance( vCredit, rofPremium,
							rpRec.get("unpaidyyyymm"));

				}
		}

		System.out.println("vDtCreditAllocate size :"+vDtCreditAllocate.size());

		System.out.println(" flagRiderOffer :"+ flagRiderOffer +" rofPremium : "+rofPremium +" "+ " rpRec.premium "+rpRec.get("premium") );

		Vector vRiderTmp = new Vector();
		System.out.println(" ---- BB RDFile.fileSize() = " + RDFile.fileSize());
		boolean match;
		System.out.println(" rpRec.originalStatus :" + rpRec.get("originalStatus"));
		// Riders are collected only for first-period 'O' policies: policyType "O", an original
		// status not starting with 'X', and a payPeriod starting with "01". Any other case leaves
		// vRiderTmp empty.
		if( !this.policyType.equals("O") || rpRec.get("originalStatus").charAt(0) == 'X' ||
		   !M.match(2, rpRec.get("payPeriod"), 0, "01", 0) )
			match = false;
		else{
		   // The key is payPeriod padded to six characters followed by rpNo, matching how
		   // insertRDFile keys the riders.
		   match = RDFile.equal( TextUtility.fillString( rpRec.get("payPeriod"), 6, false) + rpRec.get("rpNo") );
		   System.out.println(" MMM incon "+ match);
		}
		// Collects consecutive RDFile records while both rpNo and payPeriod still equal the
		// receipt's values, and stops at the first difference or at the end of the file.
		while( match )
		{
			vRiderTmp.addElement(RDFile.tempRecord());

			match = RDFile.next();
			if(!match || rpRec.get("rpNo").compareTo(RDFile.get("rpNo")) != 0 ||
			 rpRec.get("payPeriod").compareTo(RDFile.get("payPeriod")) != 0 )
			{
				match = false;
			}
		}
		System.out.println(" ---- BBAF vRider = " + vRiderTmp.size());
		String blankDate = "00000000";
		String nextDueDate = "00000000";

		System.out.println(" ######################################################################### " );
		String dueDate;
		// For first-period 'O' policies the effective date is the due date; otherwise
		// Insure.dueDate derives it from mode, effective date and pay period.
		if(policyType.charAt(0) == 'O' && M.match(2, rpRec.get("payPeriod"), 0, "01", 0))
			dueDate = rpRec.get("effectiveDate");
		else
			dueDate = Insure.dueDate( rpRec.get("mode"), rpRec.get("effectiveDate"),
					rpRec.get("payPeriod") );

		System.out.println(" ----------- Rojareak : 8 dueDate " + dueDate );

		// "P" marks the receipt as the current period according to SMFunction.isCurrRp, and "X"
		// marks it otherwise; later calls take the boolean form of this value.
		String currentRP = (SMFunction.isCurrRp(policyType, rpRec.get("effectiveDate"), payDate,
			rpRec.get("payPeriod"), rpRec.get("mode")) ? "P" : "X");

		dssFile = new SMSFile();
		dssRec = dssFile.createDSSFile(srRec, msRec, rpRec);
		// From the uses below, element 0 is the supervisor deposit number and element 1 the
		// supervisor sales ID.
		String superID[] = SMFunction.getSuperID(dssRec.get("salesID"), dssRec.get("bGenID"),
		       dssRec.get("depositNo"), dssRec.get("bDepositNo"), dssRec.get("salesStatus"));

		System.out.println("ANS : ");
		System.out.println("supervisorSalesID   : " + superID[1]);
		System.out.println("supervisorDepositNo : " + superID[0]);
		System.out.println("ownerSalesID        : " + dssRec.get("salesID"));
		System.out.println("ownerDepositNo      : " + dssRec.get("depositNo"));
		System.out.println("hqCommand           : " + dssFile.hqCommand);


		ds.set("supervisorDepositNo", superID[0]);
		ds.set("supervisorSalesID", superID[1]);
		ds.set("ownerSalesID", dssRec.get("salesID"));
		ds.set("ownerDepositNo", dssRec.get("depositNo"));
		ds.set("sysDate", DateInfo.sysDate());
		ds.set("sysTime", DateInfo.unformatTime( DateInfo.sysTime(6)));
		ds.set("payDate", payDate);
		System.out.println(" Case - >>> payDate : 58/02/27 : "+payDate +" "+DateInfo.sysDate() );
		ds.set("reference", rpRec.get("policyNo"));
		ds.set("tempPolicyNo", rpRec.get("policyNo"));
		ds.set("rpNo", rpRec.get("rpNo"));
		// The main record carries sequence "200"; the rider-offer or GIO cancer record added at
		// the end carries "201".
		ds.set("sequenceRpno", "200");
		ds.set("payPeriod", rpRec.get("payPeriod"));
		ds.set("planCode", msRec.get("planCode"));
		ds.set("typeOfPolicy", policyType);

		ds.set("mode", rpRec.get("mode") );

		ds.set("premium",rpRec.get("premium"));
		ds.set("extraPrem",rpRec.get("extraPrem"));

		// the HQ command overrides the original status when present
		String hqCommander = rpRec.get("originalStatus");
		// A blank or space-only hqCommand leaves the original status in place.
		if(dssFile.hqCommand.trim().length() != 0 )  hqCommander = dssFile.hqCommand;
		System.out.println(" hqCommander : "+hqCommander);

		String benefitRate = msRec.get("benefitRate");

		// A receipt whose unpaidyyyymm starts with "FF" gets benefit rate "100", or "000" with
		// hqCommander "X" when the sales status starts with 'R'. substring throws if unpaidyyyymm
		// is shorter than two characters.
		if( rpRec.get("unpaidyyyymm").substring(0,2).compareTo("FF") == 0 )
		{
			benefitRate = "100";

			if( dssRec.get("salesStatus").charAt(0) == 'R' )
			{
				hqCommander = "X";
				benefitRate = "000";
			}
		}

		// From the uses below, element 0 is the current status and element 1 the unpaid commission
		// status.
		String str[] = SMFunction.getTypeOfPayment(submitBranch,
				forBranch, "2", "1",
				dssRec.get("salesStatus"),
				dssRec.get("blackList"),
				blankDate,
				hqCommander, rpRec.get("mode"),
				rpRec.get("effectiveDate"),
				rpRec.get("payPeriod"), payDate,
				dueDate, policyType, benefitRate, currentRP.charAt(0) == 'P');

		// The "B" override comes before the branch 799 rule, so for those plans "E" takes
		// precedence over "B".
		if(AECFunction.getCurrentStatus( ds.get("tempPolicyNo")) )
					 str[0] = "B";

		ds.set("currentStatus", str[0]);

		// branch 799, plans 21-24 and 26-28
		if( forBranch.equals("799") &&
		(ds.get("planCode").compareTo("21") == 0 || ds.get("planCode").compareTo("22") == 0 ||
		ds.get("planCode").compareTo("23") == 0 || ds.get("planCode").compareTo("24") == 0 ||
		ds.get("planCode").compareTo("26") == 0 || ds.get("planCode").compareTo("27") == 0 || ds.get("planCode").compareTo("28") == 0))
		    ds.set("currentStatus", "E" );

		ds.set("unpaidCommStatus", str[1]);
		ds.set("originalStatus", rpRec.get("originalStatus"));

		// Plan "TW" is forced to premium flag "1", which summaryVoucher books as first-year
		// premium.
		if(ds.get("planCode").trim().compareTo("TW") == 0)	{
			ds.set("premiumFlag", "1" );
		}
		else {
			ds.set("premiumFlag", SMFunction.getPremiumFlag( ds.get("typeOfPolicy") ,
							rpRec.get("effectiveDate"), ds.get("payPeriod") ) );
		}
		System.out.println(" ===================== before SMFunction.noPayRider ========== ");
		// The noPayRider result decides, together with benefit type 'C', whether commission is
		// based on the life rider premium only.
		boolean hasExtraPremium = SMFunction.noPayRider(ds.get("tempPolicyNo"));
		System.out.println(" ------- >>> noPayRider :"+ hasExtraPremium);
		System.out.println(" checkplanCode is YRT   :"+ PlanType.isYRT(ds.get("planCode")) );

		// PA plans paid on or after the fixed pay date, and always-first-year commission plans,
		// get benefit type and commission computed as for period "0101". The commission base is
		// premium less extraPrem, taken with vDtCredit.
		if( (ds.get("payDate").compareTo("25520801") >= 0 && PlanType.isPAPlan(ds.get("planCode")) ) || ReceiptTool.isAlwaysFYCommissionPlan(ds.get("planCode").trim()))
		{
				ds.set("benefitType", SMFunction.getBenefitType(ds.get("typeOfPolicy"), rpRec.get("effectiveDate"),
                                 "0101", plan.commissionPeriod(), ds.get("currentStatus") ) );
				String noRiderPremium =	M.subnum( ds.get("premium") , ds.get("extraPrem") );
				String noRiderPremium2 = noRiderPremium;
				if(hasExtraPremium && ds.get("benefitType").charAt(0) == 'C')
					noRiderPremium = getPremiumLife( TextUtility.fillString( rpRec.get("payPeriod"), 6, false) + rpRec.get("rpNo") );
				ds.set("saleBenefit", SMFunction.calCommissionAmount(ds.get("reference"), "R","0101",
                                                M.subnum( ds.get("premium") , ds.get("extraPrem") ),
                                                ds.get("currentStatus"), ds.get("originalStatus"),
                                                ds.get("typeOfPolicy"), paymentType, benefitRate, commsRate,
                                                commsPeriod, currentRP.charAt(0) == 'P',vRiderTmp,vDtCredit) );
		}
		else
		{
			ds.set("benefitType", SMFunction.getBenefitType(ds.get("typeOfPolicy"), rpRec.get("effectiveDate"),
                                 ds.get("payPeriod"), plan.commissionPeriod(), ds.get("currentStatus") ) );
			System.out.println("before call saleBenefit is benefitType :"+ds.get("benefitType"));
			// For benefit type 'C' with noPayRider true, the commission base is the life rider
			// premium sum from getPremiumLife, and setNoPayCommsRider is switched on first.
			if(hasExtraPremium && ds.get("benefitType").charAt(0) == 'C'  )
			{
				String noRiderPremium = getPremiumLife( TextUtility.fillString( rpRec.get("payPeriod"), 6, false) + rpRec.get("rpNo") );
				System.out.println(" noRiderPremium :"+noRiderPremium);
				SMFunction.setNoPayCommsRider( hasExtraPremium );
				ds.set("saleBenefit", SMFunction.calCommissionAmount(ds.get("reference"), "R",
                                                ds.get("payPeriod"), noRiderPremium,
                                                ds.get("currentStatus"), ds.get("originalStatus"),
                                                ds.get("typeOfPolicy"), paymentType, benefitRate, commsRate,
                                                commsPeriod, currentRP.charAt(0) == 'P',vRiderTmp,vDtCredit) );
			}
			else
			{

				System.out.println(" EEEEEEEEEEE RPFile.rpNo : "+rpRec.get("rpNo")+" "+rpRec.get("unpaidyyyymm")+" "+vDtCreditAllocate.size()+" "+flagGioCancer);
				// Passes the unpaidyyyymm to checkDsTempRiderOffer, and then "RR" as well for GIO
				// cancer receipts, before the commission is calculated.
				SMFunction.checkDsTempRiderOffer( rpRec.get("unpaidyyyymm") );
				if(flagGioCancer)
					SMFunction.checkDsTempRiderOffer("RR");

				 // When reallocation produced credits, the reduced credits replace vDtCredit in
				 // the commission call.
				 if(vDtCreditAllocate.size() > 0)
                  {
			  System.out.println(" BBBBBBBB PFile.rpNo : "+rpRec.get("rpNo")+" "+rpRec.get("unpaidyyyymm"));

			  ds.set("saleBenefit", SMFunction.calCommissionAmount(ds.get("reference"), "R",
                                                ds.get("payPeriod"), M.subnum(ds.get("premium"),ds.get("extraPrem")),
                                                ds.get("currentStatus"), ds.get("originalStatus"),
                                                ds.get("typeOfPolicy"), paymentType,  benefitRate, commsRate,
                                                commsPeriod, currentRP.charAt(0) == 'P', vRiderTmp,vDtCreditAllocate));

                               }
				else
				{
				   System.out.println(" CCCCCCCCC PFile.rpNo : "+rpRec.get("rpNo")+" "+rpRec.get("unpaidyyyymm"));
				   ds.set("saleBenefit", SMFunction.calCommissionAmount(ds.get("reference"), "R",
                                                ds.get("payPeriod"), M.subnum(ds.get("premium"),ds.get("extraPrem")),
                                                ds.get("currentStatus"), ds.get("originalStatus"),
                                                ds.get("typeOfPolicy"), paymentType, benefitRate, commsRate,
                                                commsPeriod, currentRP.charAt(0) == 'P',vRiderTmp,vDtCredit));

				}
			}
		}
		ds.set("payStatus", "R");
		ds.set("adjustStatus", " ");
		// The advance discount is based on premium plus extraPrem and formatted with six decimals;
		// summaryVoucher later shifts it back by six places.
		ds.set("discount", M.endot( SMFunction.getAdvanceDiscount(discountPeriod, commsPeriod, advanceRate,
                                                     policyType,
                                                     M.addnum(rpRec.get("premium"), rpRec.get("extraPrem")),
                                                     currentRP.charAt(0) == 'P'), 6));
		ds.set("submitLinker", "000000000000");
		ds.set("updateFlag", "N");
		ds.set("sameYMForBP", " ");
		ds.set("accountPremFlag", " ");
		ds.set("accruFlag", " ");
		ds.set("policyDate", "00000000");

		ds.set( "submitBranch", submitBranch);
		ds.set( "forBranch", forBranch);
		ds.set( "userID", userID);
		// The performance month comes from the system date set above, not from payDate.
		ds.set( "performanceYYMM",
			 SMFunction.getPerformanceYYMM( ds.get("sysDate") ) );

		ds.set( "denyPolicy", " ");

		// denyPolicy follows the first character of unpaidyyyymm: 'F' gives "F", 'O' gives "O",
		// and anything else leaves it blank.
		if( rpRec.get("unpaidyyyymm").charAt(0) == 'F')
		{
			ds.set( "denyPolicy", "F");
		}
		else if(rpRec.get("unpaidyyyymm").charAt(0) == 'O')
		{
			ds.set( "denyPolicy", "O");
		}

		ds.set( "mgrace", "P");
		// Non-agent branches get print code "N"; every other branch gets an empty code.
		if( Branch.isNonAgent(forBranch) )
			 ds.set( "crPrintCode", "N");
		else
			 ds.set( "crPrintCode", "");
		ds.set( "bankfeeCode", "N");
		ds.set( "unpaidYYYYMM", "000000");


		ds.set("depositCode",dssRec.get("depositCode") );
		// Sales status 'L' or 'M' puts "X" in filler; any other status stores the license grace
		// period there.
		if( dssRec.get("salesStatus").charAt(0) == 'L' || dssRec.get("salesStatus").charAt(0) == 'M')
			ds.set("filler", "X" );
		else
			ds.set("filler", dssRec.get("licenseGracePeriod") );

		// The main record is added first; the block below then builds on ds's current record.
		ds.add();
		System.out.println(" >>> ds.fileSize() : "+ds.fileSize()+" "+rofPremium);
		// second record (sequence 201) for the rider-offer / GIO cancer premium
		if(flagRiderOffer || flagGioCancer)
		{
			// temp starts from ds's current record; only sequenceRpno, premium and saleBenefit are
			// changed before it is inserted.
			Record temp = ds.tempRecord();
			temp.set("sequenceRpno", "201");
			temp.set("premium",rofPremium);
			SMFunction.checkDsTempRiderOffer("RR");
			// The 201 record uses the fixed rate "02500" for GIO cancer and "02000" for rider
			// offer in place of commsRate, and its commission is based on rofPremium.
			if(flagGioCancer)
			{
				temp.set("saleBenefit", SMFunction.calCommissionAmount(ds.get("reference"), "R",
                                                ds.get("payPeriod"), rofPremium,
                                                ds.get("currentStatus"), ds.get("originalStatus"),
                                                ds.get("typeOfPolicy"), paymentType, benefitRate, "02500",
                        				commsPeriod, currentRP.charAt(0) == 'P',vRiderTmp,vDtCredit) );
			}
			else if(flagRiderOffer){
				temp.set("saleBenefit", SMFunction.calCommissionAmount(ds.get("reference"), "R",
                                                ds.get("payPeriod"), rofPremium,
                                                ds.get("currentStatus"), ds.get("originalStatus"),
                                                ds.get("typeOfPolicy"), paymentType, benefitRate, "02000",
                        				commsPeriod, currentRP.charAt(0) == 'P',vRiderTmp,vDtCredit) );
			}
			ds.insertRecord(temp);
		}
		System.out.println(" ####ds.fileSize() : "+ds.fileSize());
		return ds;
	}


	// Discount of 7.5% of the premium when at least 12 periods are paid
	public String getGovernmentDiscount(int commsPeriod, boolean governmentDiscount, String premium){

		// Returns fourteen zeros when the flag is off or commsPeriod is below 12. Otherwise it
		// multiplies the premium by 0.075 to six decimals, removes the dot and sets the length to
		// 14; for example, premium 1000 gives 75 carried with six decimals.
		if(!governmentDiscount){

				return M.clears('0',14);

		}else{

			String discountRate = "0";

			if(commsPeriod < 12)

				return M.clears('0',14);

			discountRate = "0.00";

			if(commsPeriod >= 12){

				discountRate = "0.075";

		  }

			premium = M.undot( M.multiply(premium,discountRate,6) );

			return M.setlen(premium, 14);

		}

	}

	// Sum of the life rider premiums in RDFile
  public String getPremiumLife( String nKey)
  {
  				String premiumLife = "0";
  				System.out.println(" key :"+nKey);
  				// The result of equal is only logged. first then restarts the scan, so the loop
  				// sums every RDFile record with the matching rider type, across all keys.
  				boolean st = RDFile.equal( nKey );
  				System.out.println(" st : "+st);
  				st = RDFile.first();
  				while( st )
			    {
			    	if( RDFile.get("riderType").equals(M.stou("\u0e0a\u0e27")) )
			    	{
			    		premiumLife = M.addnum( premiumLife ,RDFile.get("premium") );
			    	}
			     	st = RDFile.next();
			    }
			   System.out.println(" Ans getPremiumLife :"+premiumLife);
			   return premiumLife;
  }

	// Summary voucher record built from the submit temp file
	public Record summaryVoucher( TempFile dsTemp) throws Exception {

		// Reads the current record of dsTemp and books originalPremium, the full premium before
		// any rider-offer deduction, as first-year premium when premiumFlag is '1' and as renewal
		// premium otherwise.
		System.out.println(" STEP 6. set SummaryVoucher : ");

		String ownerSalesID = dsTemp.get("ownerSalesID");
		String superSalesID = dsTemp.get("supervisorSalesID");
		String ownerDepositNo = dsTemp.get("ownerDepositNo");
		String depositCode = dsTemp.get("depositCode");

		String fyPremium = "0";
		String rwPremium = "0";
		String commission = "0";
		String travel = "0";

		String discountAmount = "0";

		String  noRec = "000";

		Rtotal rec = new Rtotal();
		Rrtetot rec42 = new Rrtetot();
		Record sumRec = rec.copy();

		if( dsTemp.get("premiumFlag").charAt(0) == '1' )
			fyPremium = M.addnum( originalPremium , fyPremium );
		else
			rwPremium = M.addnum( originalPremium , rwPremium );

		// saleBenefit counts only for current status 'P'; benefit type 'C' books it as commission,
		// and every other type books it as travel.
		if( dsTemp.get("currentStatus").charAt(0) == 'P')
		{
			if( dsTemp.get("benefitType").charAt(0) == 'C')
				commission = M.addnum( dsTemp.get("saleBenefit") , commission );
			else
				travel = M.addnum( dsTemp.get("saleBenefit") , travel );
		}

		discountAmount = M.addnum( dsTemp.get("discount") , discountAmount );

		sumRec.set("ownerSalesID", ownerSalesID );
		sumRec.set("superSalesID", superSalesID );
		sumRec.set("payStatus", "R");
		sumRec.set("noRec", noRec );
		sumRec.set("fyPremium", M.setlen( fyPremium, 9 ));
		sumRec.set("rwPremium", M.setlen( rwPremium, 9 ));
		// Commission and travel drop two trailing digits and the discount drops six, matching the
		// six-decimal form that submitProcess gave the discount.
		sumRec.set("commission", M.setlen( M.rshift( commission, 2, '0'), 10));
		sumRec.set("travel", M.setlen( M.rshift( travel, 2, '0'), 10));
		sumRec.set("discountAmount", M.setlen( M.rshift( discountAmount, 6, '0'), 14));
		sumRec.set("taxAmount", "0");
		sumRec.set("seizeAmount", "0");
		sumRec.set("depositAmount", "0");
		sumRec.set("debtAmount", "0");								// Fixed Value
		sumRec.set("netpay", "0.00");
		sumRec.set("depositNo", ownerDepositNo);
		sumRec.set("submitNo", "000000000000");

		return  sumRec;
	}
   // returns [0] policy numbers and [1] sales IDs found for the receipt No.
   public Vector[] getSalesID( String policyType,String receiptNo) throws Exception
	{
		// Receipt and master files are chosen by policy type: "W" and "I" each reopen their own
		// pair, and any other type keeps the first pair.
		Vector vs = new Vector();
		Vector vPolicyNo = new Vector();
		Mrecord MasterTemp  = CFile.opens("ordmast@mstpolicy");
		Mrecord RecTemp = CFile.opens("orctrl@receipt");

		if(policyType.equals("W")) {
				RecTemp = CFile.opens("wrctrl@receipt");
				MasterTemp = CFile.opens("indmast@mstpolicy");
		} else if(policyType.equals("I")) {
				RecTemp = CFile.opens("irctrl@receipt");
				MasterTemp = CFile.opens("whlmast@mstpolicy");
		}

		// Both vectors get one element only when the receipt exists and its policyNo is found in
		// the master file; otherwise both are returned empty.
		if( RecTemp.equal(receiptNo) && MasterTemp.equal( RecTemp.get("policyNo") ) )
		{
				System.out.println(" salesID : "+ MasterTemp.get("salesID"));
				vs.add( MasterTemp.get("salesID") );
				vPolicyNo.add( MasterTemp.get("policyNo") );
		}

		Vector[] vFile = new Vector[2];
		vFile[0] = vPolicyNo;
		vFile[1] = vs;
		return vFile;
	}

	public String rofPremium(String policy,String receiptNo) throws Exception
	{
			// The lookup uses the field payDate and the fixed code "0000"; the second parameter is
			// not used in the lookup.
			System.out.println(" ------- >>> rofPremium :"+policy+" "+payDate);
		  ReceiptOnLine r = new ReceiptOnLine();
      Vector v = ReceiptOnLine.getRiderOfferPremium( policy,"0000", payDate );
			System.out.println(" >>> callGetRiderOfferPremium : "+ v.size() );
			String total ="0";
			// Each element is a String array of rider, premium and extra, and only the premium in
			// slot 1 is added to the total.
			for( int i=0; i< v.size(); i++  )
			{
				  String det[] = (String[])v.elementAt(i);
  	    		String rider = det[0];
  	    		String pmt = det[1];
  	    		String extra = det[2];
  	    	  System.out.println(" det :"+rider+" "+ pmt +" "+extra );
  	    	  total = M.addnum( total , pmt );
			}
			System.out.println("rofPremium :"+total);
			return total;
	}

	TempFile buildCreditRecord()
	{
		// The credit temp file is set up with three keys, key 0 on creditNo.
		Rtempcredit rec = new Rtempcredit();
		TempFile crtmp = new TempFile( rec );
		String[] Keysub = { "creditNo"};
		String[] KeyRef = { "reference","approvedNo","printCRFee" };
		String[] KeyCreditApproved = { "creditNo","approvedNo" };
		crtmp.setNoOfKey( 3 );
		crtmp.setKey( 0, Keysub  );
		crtmp.setKey( 1, KeyRef  );
		crtmp.setKey( 2, KeyRef );

		return crtmp;
	}

	public Vector setVectorCredit(Vector vCredit,String extraPrem,
						String currentYyyymm,String planCode) throws Exception
	{
			// Loads each credit byte array into a temp file, stamps it with the receipt values,
			// then reads every record back into byte arrays, adding the amounts to creditTotal.
			Vector ret = new Vector();
			String key = "";
			int begin = 0;
			// with payment type 8 the first element is not a credit record
			if( paymentType.indexOf("8") >= 0)
			{
					String temp = (String)vCredit.elementAt(0);
					begin = 1;
			}

			TempFile creditTmp = buildCreditRecord();
			for(int i = begin; i < vCredit.size(); i++ )
			{
				System.out.println(" --------------------------setVectorCredt : 1 ");
				Rtempcredit rec = new Rtempcredit();
				System.out.println(" --------------------------setVectorCredt : 2 ");
				rec.putBytes((byte[])vCredit.elementAt(i));
				System.out.println(" --------------------------setVectorCredt : 3 ");
				creditTmp.insertRecord(rec);
				System.out.println(" --------------------------setVectorCredt : 4 "+extraPrem+" "+ currentYyyymm);
				System.out.println(" --------------------------setVectorCredt : 3 "+creditTmp.get("creditNo")+creditTmp.get("reference")+":"+creditTmp.get("approvedNo")+":"+
				creditTmp.get("printCRFee")+":"+creditTmp.get("amount") );
				creditTmp.set("extraPremium", extraPrem);
				creditTmp.set("unpaidyyyymm", currentYyyymm);
				creditTmp.set("planCode", planCode);

				// update stores the stamped fields on the record just inserted, so the records
				// read back below carry them.
				creditTmp.update();
				System.out.println(" --------------------------setVectorCredt :  5" );

			}
			for( boolean r= creditTmp.first(); r; r = creditTmp.next() )
			{
						System.out.println("=>crtmp: "+
			            creditTmp.get("creditNo")+":"+
			            creditTmp.get("reference")+":"+
			            creditTmp.get("approvedNo")+":"+
			            creditTmp.get("printCRFee")+":"+
			            creditTmp.get("amount")+" :"+
			            creditTmp.get("planCode"));
			            // creditTotal is added to, not reset, so it reflects every call made on
			            // this instance.
			            creditTotal = M.addnum( creditTotal, creditTmp.get("amount") );

						ret.add( creditTmp.tempRecord().getBytes() );
			}
			System.out.println("Before  creditTotal = "+creditTotal);
			// Drops the last two digits so the total can be compared with the premium; for
			// example, amounts 150000 and 50000 sum to 200000, which becomes 2000.
			creditTotal = M.addnum( M.rshift( creditTotal, 2, '0'), "0");
			System.out.println("After   creditTotal = "+creditTotal);
			return ret;
	}

	/**
	 * Same loading as setVectorCredit, but any credit larger than the deducted amount is reduced by
	 * it. The amount is shifted two places, the deduction is subtracted, and "00" is appended
	 * again. For example, "150000" less 300 becomes "120000". Credits not larger than the
	 * deduction keep their amount.
	 */
	public Vector setVectorCreditBalance(Vector vCredit,String extraPrem,
						String currentYyyymm) throws Exception
		{
			Vector ret = new Vector();
			String key = "";
			int begin = 0;
			// As in setVectorCredit, element 0 is skipped for payment types containing '8'.
			if( paymentType.indexOf("8") >= 0)
			{
					String temp = (String)vCredit.elementAt(0);
					begin = 1;
			}
			String creditBalance = "0";
			TempFile creditTmp = buildCreditRecord();
			for(int i = begin; i < vCredit.size(); i++ )
			{
				System.out.println(" --------------------------setVectorCreditBalace  : 1 ");
				Rtempcredit rec = new Rtempcredit();
				rec.putBytes((byte[])vCredit.elementAt(i));
				creditTmp.insertRecord(rec);
				// The raw amount, still carrying its two trailing digits, is compared with the
				// deduction.
				if( M.cmps( creditTmp.get("amount"), extraPrem) > 0 )
				{
							creditBalance = M.addnum( M.rshift( creditTmp.get("amount"), 2, '0'), "0");
							creditBalance = M.subnum( creditBalance, extraPrem )+"00";
							creditTmp.set("amount",creditBalance);
				}
				creditTmp.update();
				System.out.println(" --------------------------setVectorCredt :5 :"+creditTmp.get("amount") );
			}
			// creditTotal is not updated here, so it keeps the value from setVectorCredit.
			for( boolean r= creditTmp.first(); r; r = creditTmp.next() )
			{
						System.out.println("=>crtmp: "+
			            creditTmp.get("creditNo")+":"+
			            creditTmp.get("reference")+":"+
			            creditTmp.get("approvedNo")+":"+
			            creditTmp.get("printCRFee")+":"+
			            creditTmp.get("amount"));
						ret.add( creditTmp.tempRecord().getBytes() );

			}
			return ret;
	}

	// Sum of the GIO cancer rider premiums in RDFile
	public String gioPremium(String policyNo, String payDate) throws Exception
	{
							// Scans every RDFile record from the start; both parameters are only
							// logged.
							System.out.println(" -->> gioPremium :"+ policyNo +" "+payDate);
							String gioPremium = "0";
            boolean st = RDFile.first();
            while( st )
            {
				    	if( RiderType.isGIO_Cancer(RDFile.get("riderType")) )
				    	{
				    		gioPremium = M.addnum( gioPremium ,RDFile.get("premium") );
				    	}
		       		st = RDFile.next();
           }
		   System.out.println("gioPremium = "+gioPremium);
		   return gioPremium;
	}

	// Records the rider-offer submit for the receipt unless it already exists
	private void insertDsubmit_riderOffer( String submit_no, String rp_no, String sysDate )
			throws Exception
	{
		// openbuild opens the file; start(1) selects the key that the equal lookup below searches
		// with the receipt number.
		Mrecord dsubmit_riderOffer = CFile.openbuild("dsubmit_rideroffer@receipt");
		dsubmit_riderOffer.start(1);
		// An existing entry for the same receipt number is left unchanged, so repeated submits of
		// one receipt add one row at most.
		if( !dsubmit_riderOffer.equal(rp_no) )
		{
			dsubmit_riderOffer.set( "sysDate",  sysDate );
			dsubmit_riderOffer.set( "submitNo",  submit_no );
			dsubmit_riderOffer.set( "rpNo",  rp_no );
			dsubmit_riderOffer.set( "printEndorse",  "N" );
			// A failed insert throws AppException, which result rethrows after logging it.
			if( !(dsubmit_riderOffer.insert()) )
			{
				throw new AppException( "Submit: Cann't insert dsubmit_rideroffer@receipt" );
			}
		}
   }
}
