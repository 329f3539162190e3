/*
 * Answers remote queries about branch "submits", each a group of receipt detail records filed
 * under one 12-character submit number. result switches on the code in element 0 of the parameter
 * array. The code selects a search by submit number and date, by policy number and pay period, or
 * for a new-business application. The by-submit search finds the summary voucher in the general,
 * current-year, submit-year or universal-life file. It then walks the matching detail records and
 * gathers detail rows, rider and commission lines, card and cheque payments, remarks, sales data,
 * insured names and pay-in amounts into one positional Vector. The by-policy search gathers
 * matching details across yearly files and delegates to the by-submit search when exactly one
 * matches. The smartFile field is reopened by every search and read by isSmartAgent, so
 * isSmartAgent only works after a search has opened it.
 */
package rte.bl.branch.submit;

import insure.PlanSpec;
import insure.PlanType;
import insure.RiderSpec;
import insure.TLPlan;

import java.util.Vector;

import layout.branch.Rchequedsinfo;
import layout.branch.Rcreditdsinfo;
import layout.branch.Rdsinfo;
import layout.branch.Rrdcoms;
import layout.branch.Rsalesubmit;
import layout.branch.Rsumdsinfo;
import layout.branch.Rsummaryvoucher;
import layout.branch.Rulsumdsinfo;
import layout.master.Rname;
import layout.receipt.Rrprider;
import layout.universal.Rtmpname;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.TempMasicFile;
import rte.bl.branch.newcase.PublicNC;
import rte.bl.branch.sales.SalesDirect;

import utility.branch.SMFunction;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.service.EmployeeInfo;
import utility.support.AppException;
import utility.support.BranchMsg;
import utility.support.DateInfo;

/**
 *  S E A R C H SUBMIT 
 * 
 * paramOK
 *  1. SearchBySubmit
 *  2. SearchByPolicy
 *  3. SearchNBPolicyNo
 */
public class BlRteSearchSubmitN extends Mrte{

	/**
	 * Codes expected in element 0 of the parameter array; paramOK and result both switch on them,
	 * so a new search needs a case in each.
	 */
	final int equalBySubmitNo = 1; 
	final int equalByPolicyNo = 2;
	final int equalNBByPolicyNo = 3;
	/**
	 * Detail-row count above which doSearchBySubmitNo writes the rows to a temporary file and
	 * returns the file name instead of the in-memory Vector.
	 */
	final int maxsize = 5;

	/**
	 * Passes CheckParam.checkObjectArray the element count each search needs: 3 for by-submit
	 * (code, submitNo, submitDate), 4 for by-policy (code, policyNo, payPeriod, nbp) and 2 for new
	 * business (code, policyNo). Any other code returns false, but a first element that is not an
	 * Integer throws ClassCastException rather than returning false.
	 */
	public boolean paramOK(Object param){

		switch(((Integer)((Object[])param)[0]).intValue()){
		case equalBySubmitNo:
			return CheckParam.checkObjectArray(param, 3);
		case equalByPolicyNo:
			return CheckParam.checkObjectArray(param, 4);
		case equalNBByPolicyNo:
			return CheckParam.checkObjectArray(param, 2);
		default:
			return false;
		}
	}

	/**
	 * Runs a by-submit search in-process, after PublicRte.setRemote(false). arg[0] is the submit
	 * number and arg[1] the submit date, and the returned Vector is discarded.
	 */
	public static void main(String[] arg) throws Exception {
		PublicRte.setRemote(false);
		BlRteSearchSubmitN br = new BlRteSearchSubmitN();
		Object[] paramB = new Object[3];
		paramB[0] = new Integer(1);
		paramB[1] = arg[0]; 
		paramB[2] = arg[1];
		br.result(paramB);
	}

	/**
	 * The casts assume paramOK has already accepted param. A code with no case falls through and
	 * returns the empty Vector created above.
	 */
	public Object result(Object param) throws Exception {
		Vector vresult = new Vector();
		Object[] objParam = ((Object[]) param);
		switch(((Integer)objParam [0]).intValue ()){
		case equalBySubmitNo: 
			vresult = doSearchBySubmitNo((String)(objParam[1]), (String)(objParam[2]));
			break;
		case equalByPolicyNo:
			vresult = doSearchByPolicyNo((String)(objParam[1]),(String)(objParam[2]), (String)(objParam[3]));
			break;
		case equalNBByPolicyNo:
			vresult = doSearchNBByPolicyNo((String)(objParam[1]));
			break;
		}

		return vresult;
	}


	/**
	 * Handle on the smartagent file, shared by all methods. Each search closes any earlier handle
	 * and opens a new one, and isSmartAgent looks records up in it by key.
	 */
	Mrecord smartFile = null;
	/////////////// SEARCH BY SUBMIT ///////////////////////////////////////////////////////////////
	public Vector doSearchBySubmitNo(String submitNo, String submitDate)  throws Exception { 

		// Returns a Vector with these elements in order: detail rows (a Vector of byte arrays, or
		// a temp file name when there are more than maxsize), rider lines, card and cheque
		// records, voucher records, the sales record bytes, remarks, a bank-fee pair, the
		// insured-name temp file name (only when any detail was read), the first-performance list
		// and the pay-in amounts. Throws InvalidSubmitNo when no voucher or no detail record
		// matches.
		System.out.println("STEP 1. Begin ......SearchRteSubmit");
		// Fixed-width numeric strings. Every detail with premiumFlag 1 and a payment type starting
		// with 9 adds 25 to the sum and one to the count; for example, two such details give sum
		// 50 and count 2.
		String bankfeeSum = "000";   	  	// Premium flag 1
		String bankfeeCount = "000";

		Vector vresult = new Vector();
		Vector vrider = new Vector();	// rider Receipt
		Vector vsubmit = new Vector();  // summary receipt
		Vector vcredit = new Vector();
		Vector vip = new Vector();  	// credit paymentId
		Vector vremark = new Vector(); 
		Vector vno = new Vector();  // policies of the submit
		Vector vSA = new Vector();  // first time performance
		Vector vPayIn = new Vector();
		Vector vds = new Vector();
		closeSmartFile();
		smartFile = CFile.opens("smartagent@salesbenefit");

		Mrecord afile = null;
		boolean irest = false;

		System.out.println("STEP 1.1 submitNo:"+ submitNo);  
		// Characters 3-4 of the submit number are its two-digit year, so submitNo must have at
		// least 5 characters. A zero year means the year comes from characters 2-3 of submitDate,
		// and records must then also match that submit date. For example, a zero year with a date
		// whose characters 2-3 are 57 gives submitYYY 57.
		String yyno =  submitNo.substring(3,5);
		System.out.println("STEP 2. yyno.. = "+yyno);

		String submitYYY = yyno;

		if (M.itis(yyno ,'0'))
			submitYYY = submitDate.substring(2,4);

		System.out.println("STEP 3. submitYY... = "+ submitYYY);

		// Two-digit current year, compared with submitYYY to choose between the current-year file
		// and an older year file.
		String currentYY = DateInfo.sysDate().substring(2, 4);
		// The general summaryvoucher file is tried first, but only for 12-character submit
		// numbers. It is followed by the current-year file when the submit year is the current
		// year, or the submitYYY file otherwise, and finally by the universal-life file. A number
		// of any other length goes straight to the universal-life file.
		Mrecord msum = CFile.opens("summaryvoucher@cbranch");
		if (submitNo.length() ==12) {
			System.out.println("SearchRteSubmit......" + submitNo + " " +submitDate);
			// with a zero year in the submit number the submit date has to match as well
			if (msum.great(submitNo) && (msum.get("submitNo")).compareTo(submitNo) ==0 ){
				irest = true;
				// great positions on the first key at or after submitNo. In the zero-year case
				// this loop then skips records of the same number until the submit date matches,
				// and clears irest if the number changes or the file ends first.
				while (M.itis(yyno,'0') && (msum.get("submitDate")).compareTo( submitDate )!=0){
					if (!msum.next() || (msum.get("submitNo")).compareTo(submitNo) !=0){
						irest = false;
						break;
					}
				} // while
			} 

			// Only reached when the general file had no usable record and the submit belongs to
			// the current year. That year's file is then opened through CFile.openbuild.
			if (!irest && (currentYY.compareTo(submitYYY) ==0)) {
				msum.close();
				msum = CFile.openbuild("summaryvoucher" + currentYY +"@cbranch");
				if (msum.great(submitNo) && (msum.get("submitNo")).compareTo(submitNo) ==0 ){
					irest = true;
					while (M.itis(yyno,'0') && msum.get("submitDate").compareTo( submitDate )!=0){
						if (!msum.next() || (msum.get("submitNo")).compareTo(submitNo) !=0){
							irest = false;
							break;
						}
					} // while
					if (irest)
						System.out.println( "BySubmitCurrentYear.." + msum.get("recordStatus") +" " + msum.get("submitNo"));
				} 
			}

			// For a past year the file named by submitYYY is opened with opens. The null check
			// guards the lookups that follow.
			if (!irest && (currentYY.compareTo(submitYYY) !=0)) {
				msum.close();
				msum = CFile.opens("summaryvoucher" + submitYYY +"@cbranch");
				if (msum != null && msum.great(submitNo) && (msum.get("submitNo")).compareTo(submitNo) ==0 ){
					irest = true;
					while (M.itis(yyno,'0') && (msum.get("submitDate")).compareTo( submitDate )!=0){
						if (!msum.next() || (msum.get("submitNo")).compareTo(submitNo) !=0){
							irest = false;
							break;
						}
					} // while
					if (irest)
						System.out.println( "Bysubmitno.." + msum.get("recordStatus") +" " + msum.get("submitNo"));
				}
			}
		} //submitNo
		System.out.println("Now SearchRteSubmit....submitYYY  ".concat(submitYYY));
		// ul is true exactly when no branch voucher matched. A failed universal-life search throws
		// below, so a true ul means the hit came from the universal-life voucher file, and it
		// selects universal-life detail, detail-line and policy files.
		boolean ul = !irest;
		System.out.println(" Now Universal Life Search : ul" + (ul) + " " + irest);
		if (!irest) {
			msum = CFile.opens("ulsummaryvoucher@universal"); 
			if (msum.great(submitNo) && (msum.get("submitNo")).compareTo(submitNo) ==0 ){
				irest = true;
				while (M.itis(yyno,'0') && (msum.get("submitDate")).compareTo( submitDate )!=0){
					if (!msum.next() || (msum.get("submitNo")).compareTo(submitNo) !=0){
						irest = false;
						break;
					}
				} // while
			}
		}  // irest
		// No voucher in any of the files ends the search before any detail file is opened.
		if (!irest)
			throw new AppException(BranchMsg.InvalidSubmitNo);

		System.out.println( " Eoo -> ul sv.submitNo : sv.get(submitNo) = " + msum.get("submitNo") + " " +  submitNo + " noPrinted : " + msum.get("noPrinted"));
		afile = null;
		Mrecord sumrecx = null;
		Mrecord dsdet = null;
		Mrecord msalearc = null;
		// The submit date of the first matching voucher becomes the reference date. It filters
		// zero-year details, picks the fallback detail year file and is passed to the sales
		// lookups.
		String tempSubmitDate = msum.get("submitDate");
		System.out.println(" ul : " + " universal Life ");
		// Universal-life submits use the uldetdsubmit detail lines and the universal-life policy
		// file and leave msalearc null. Branch submits use the rprider receipts and ordmast and
		// leave dsdet null, and the close calls at the end test for null accordingly.
		if (ul) {
			afile = CFile.opens("uldsubmit@universal");
			dsdet = CFile.opens("uldetdsubmit@universal");
			sumrecx = CFile.opens("universallife@universal");

		} else {
			afile = CFile.opens("dsubmit@cbranch");
			msalearc = CFile.opens("rprider@receipt");
			sumrecx = CFile.opens("ordmast@mstpolicy");
		}
		// These files are opened for both kinds of submit, passed on to the rider-line builders
		// and closed near the end of the success path.
		Mrecord newcasexx = CFile.opens("nbapplication@cbranch");
		Mrecord nbcomplaint = CFile.opens("submitremark@cbranch");
		Mrecord nbrider = CFile.opens("nbrider@cbranch");
		Mrecord insur = CFile.opens("nbinsured@cbranch");
		Mrecord assumex = CFile.opens("firstissue@mstpolicy");
		// The status of the first matching voucher decides below whether the cancelled (C) detail
		// files are read.
		String originalStatus =  msum.get("recordStatus");
		msum.get("superSalesID");
		String salesID = msum.get("salesID");
		Rsumdsinfo rsumdsinfo = new Rsumdsinfo();
		Rulsumdsinfo rulsumdsinfo = new Rulsumdsinfo();
		System.out.println(" TEST...RTE ul :  " + (ul));
		// Field names come from the layout that matches the source file, but each output record is
		// a copy of the branch Rsumdsinfo layout.
		String sumlayout[] = (ul?rulsumdsinfo.layout().fieldName(): rsumdsinfo.layout().fieldName());
		System.out.println(" --- >>> ccccccon : " +  irest);
		Record sumrec;
		// Copies every voucher with this submit number into vsubmit as bytes; in the zero-year
		// case only vouchers with the first hit's submit date are copied. traineeID is skipped and
		// discountAmount is zeroed for universal life.
		while ((irest) ){
			if (!M.itis(yyno,'0') || ( msum.get("submitDate").compareTo(tempSubmitDate) ==0))  {
				sumrec = rsumdsinfo.copy(); 
				for (int x1=0; x1< sumlayout.length; x1++){
					System.out.println("Now loop for SearchRteSubmit....submitYYY  ".concat(submitYYY).concat(" ").concat(x1+ " " + sumlayout[x1]));
					if (!sumlayout[x1].equals("traineeID")){
						// Rider and occupation-extra amounts are folded into fyPremium or
						// rwPremium, so fyPremium 1000, fyRider 200 and fyOccExtra 50 give 1250.
						// This relies on fyPremium coming before those fields in the layout, since
						// a later plain copy of fyPremium would overwrite the sum.
						if ((sumlayout[x1].equals("fyRider")) || (sumlayout[x1].equals("fyOccExtra"))) {
							sumrec.set("fyPremium", M.addnum(sumrec.get("fyPremium"),msum.get(sumlayout[x1])));
						} else if ((sumlayout[x1].equals("rwRider")) || (sumlayout[x1].equals("rwOccExtra"))) {
							sumrec.set("rwPremium", M.addnum(sumrec.get("rwPremium"),msum.get(sumlayout[x1])));
						} else {
							if (sumlayout[x1].equals("discountAmount")){
								if (ul) sumrec.set(sumlayout[x1], "00000000") ; else
									sumrec.set(sumlayout[x1], msum.get(sumlayout[x1])) ;
							}
							if (!sumlayout[x1].equals("discountAmount"))
								sumrec.set(sumlayout[x1], msum.get(sumlayout[x1])) ;
						}
						System.out.println(" rec.get(noPrinted) : " + sumrec.get("noPrinted"));
					} // notTrainee
				} // for loop
				vsubmit.addElement(sumrec.getBytes());
			}
			// Advances to the next voucher and stops when the file ends or the submit number
			// changes.
			irest = msum.next();
			irest = irest && (msum.get("submitNo").compareTo(submitNo) ==0 );
		}  // while
		System.out.println(" 24NOP :" + originalStatus  + " vsv.size() = " + vsubmit.size());

		// A cancelled voucher (status starting C) switches the detail file to the cancelled one;
		// for universal life the detail-line file is switched as well. For other statuses the
		// current detail file is kept if it holds this submit number.
		if (originalStatus.charAt(0) == 'C') {
			System.out.println(" ul : " + (ul) );
			afile.close();
			if (ul) {
				afile = CFile.opens("ulcdsubmit@universal");
				dsdet.close();
				dsdet = CFile.opens("ulcdetdsubmit@universal");
			} else 
				afile = CFile.opens("cdsubmit@cbranch");

		}  else {
			System.out.println(" 540520 AHA : con :" + (!afile.great(submitNo) || afile.get("submitNo").compareTo(submitNo) !=0)); 
			if (afile.great(submitNo) && (afile.get("submitNo").compareTo(submitNo) ==0)){
			} else {
				afile.close();
				// Otherwise the detail file for the year of the reference date is opened.
				// currentYY is reset to that year, so the extra submitYYY pass further down is
				// skipped when it would read the same file again.
				afile = CFile.opens("dsubmit"+ tempSubmitDate.substring(2,4) + "@cbranch");
				currentYY = tempSubmitDate.substring(2,4);
				System.out.println(" dsDummy.get(submitNo) :" + afile.get("submitNo"));
			}
		}
		Mrecord dscdsub = null;
		Record msds = null;

		// rpNo and payPeriod whose rider lines were last fetched. Consecutive details of the same
		// receipt and period add rider lines only once.
		String oldRpNox = "000000000000";
		String oldPayperiodx = "000000";
		Record msdsx = null;
		Rdsinfo rds = new Rdsinfo();
		System.out.println(" AJA : submitLinker of submitNo. " + afile.get("submitNo") + " " +  afile.get("submitLinker"));

		// Positions on the first detail row of the submit. Every row belongs to the same submit,
		// so the owner on the first row chooses the sales record used for the first-performance
		// check.
		irest = (afile.great(submitNo)) && (afile.get("submitNo").compareTo(submitNo) ==0 );
		Rsalesubmit sx = new BraSales().getSaleSubmitByDate(afile.get("ownerSalesID"), tempSubmitDate);

		System.out.println(" submitNo : " + submitNo + " con :" + irest);
		if (irest){
			// msdsx is taken from the first detail row. Its owner, supervisor, denial, status and
			// submit fields later drive the remark and sales lookups, and a later pass over
			// another file can replace it.
			msdsx = afile.copy();
			int cx1 = 0;
			System.out.println("@@@ dsDummy.submitNo :" + afile.get("submitNo") + ":" + submitNo);
			while ( irest){  
				// In the zero-year case only details whose sysDate equals the reference date are
				// taken.
				if (!M.itis(yyno,'0') || ( M.itis(yyno,'0') && (afile.get("sysDate").compareTo(tempSubmitDate) ==0 )))  {
					msds = rds.copy(); 
					String[] dsrecxxxx = rds.layout().fieldName();
					for (int x1=0; x1< dsrecxxxx.length; x1++) {
						System.out.println(" ------ FR:" +  dsrecxxxx[x1]);
						// isSmartAgent keys on tempPolicyNo and submitLinker as already set on
						// msds in this loop. The result therefore depends on both fields preceding
						// smartAgent in the Rdsinfo layout.
						if ((dsrecxxxx[x1].equals("smartAgent")))  {
							msds.set(dsrecxxxx[x1],isSmartAgent(msds.get("tempPolicyNo"),msds.get("submitLinker")));
							System.out.println(" --------- >>>AFR? " +  dsrecxxxx[x1] + " " + msds.get("smartAgent"));
						}
						// traineeID is never copied from the file; setAECAgent is called in its
						// place.
						if ((dsrecxxxx[x1].equals ("traineeID") ) ) {
							 setAECAgent(msds);
						} else {
							// saleBenefit and benefitType are copied only for branch submits. For
							// universal life they keep their defaults until the report values are
							// set further down.
							if (!ul && ((dsrecxxxx[x1].compareTo("saleBenefit") ==0) || (dsrecxxxx[x1].compareTo("benefitType") ==0)))
								msds.set(dsrecxxxx[x1], afile.get(dsrecxxxx[x1]));
							System.out.println("BlRteSearchSubmitN ====> 222222222..");
							// bankfeeCode, saleBenefit, benefitType and smartAgent are excluded
							// from this plain copy. filler takes licenseOK for universal life and
							// is copied as is for branch records.
							if (("bankfeeCode".compareTo (dsrecxxxx[x1])) != 0 && ("saleBenefit".compareTo(dsrecxxxx[x1])) != 0  &&  (("benefitType".compareTo(dsrecxxxx[x1])) != 0)&& (("smartAgent".compareTo(dsrecxxxx[x1])) != 0))
								if (("filler".compareTo(dsrecxxxx[x1])) == 0  )
									if (!(ul)) 
										msds.set(dsrecxxxx[x1], afile.get(dsrecxxxx[x1]));
									else msds.set(dsrecxxxx[x1], afile.get("licenseOK"));
								else msds.set(dsrecxxxx[x1], afile.get(dsrecxxxx[x1]));
						} 
					}
					System.out.println("BlRteSearchSubmitN ====> 222222222333..");
					// A paid (P) detail whose original status is not B is shown as B when its
					// sales benefit is zero or its submitLinker is non-zero, that is, when it is
					// linked to another submit.
					if ((( (msds.get("originalStatus").charAt(0) != 'B') ) && msds.get("currentStatus").charAt(0) == 'P') &&
							( (M.cmps(msds.get("saleBenefit"), "0") ==0 )||   ( !M.itis(msds.get("submitLinker"),'0')))) {   
						msds.set("currentStatus", "B");
					}
					System.out.println("BlRteSearchSubmitN ====> 222222222444444..");
					// bankfeeCode is reset to N for every row, because the layout copy above
					// leaves it out.
					msds.set("bankfeeCode","N");//for design in dsubmit screen
					if (msds.get("premiumFlag").equals("1") && msds.get("paymentType").charAt(0) =='9'){
						bankfeeSum = M.addnum(bankfeeSum,"25");
						bankfeeCount=M.inc(bankfeeCount);
						msds.set("bankfeeCode","Y");
					}
					System.out.println("BlRteSearchSubmitN ====> 222222222555555..");
					if (ul){
						msds.set("saleBenefit", "00000000.00");//for jasper report
						msds.set("benefitType", " ");//for jasper report
					}
					System.out.println("BlRteSearchSubmitN ====> 222222222666666.." + msds.get("tempPolicyNo") + " "  + msds.get("smartAgent"));
					System.out.println("@@@ dsDummy.submitNo :" + afile.get("submitNo"));
					
					vds.addElement(msds.getBytes());
					System.out.println("bug _rpNox. " + oldRpNox + " -- " + afile.get("rpNo") + " payPeriod :" + afile.get("payPeriod"));
					// Entry {tempPolicyNo, typeOfPolicy, submitNo} that getInsuredName uses to
					// find one insured name per detail.
					vno.add( new String[] { msds.get("tempPolicyNo"), msds.get("typeOfPolicy"),  msds.get("submitNo") } );

					// Rider lines are fetched when rpNo changes, or when it stays the same but
					// payPeriod differs. For example, details R1/0101, R1/0101, R1/0201 fetch
					// rider lines twice.
					if ((oldRpNox.compareTo(afile.get("rpNo")) != 0) || ((oldRpNox.compareTo(afile.get("rpNo")) ==0) && oldPayperiodx.compareTo(afile.get("payPeriod").trim())!=0)){
						// get Rider Receipt
						System.out.println(" ul : " + (ul) );
						if  (ul) 
							getULRiderReceipt(newcasexx,insur,nbrider,assumex,sumrecx,dsdet,vrider,afile,originalStatus); 
						else getRiderReceipt(newcasexx,insur,nbrider,assumex,sumrecx,msalearc,vrider,afile,originalStatus);

						oldRpNox = afile.get("rpNo");
						oldPayperiodx = afile.get("payPeriod");
					} 
					// get Credit info
					boolean irx = false;
					int adju = 0;
					System.out.println(" == >>> dsDummy.originalStatus = " + afile.get("originalStatus") + " " + afile.get("paymentType")) ; 
					// A B-origin detail not paid by a type starting with 7 skips the payment
					// lookup. Every other payment ID is looked up only if it is not yet in vip,
					// which getCreditInfo fills with each ID it handled.
					if (((afile.get("originalStatus").charAt(0) == 'B') ) && (!(afile.get("paymentType").charAt(0) == '7'))) {
						irx = true;
					}
					if (SMFunction.isStringOK("P",afile.get("paymentType"))){ // adjust
						adju = 1;
					}

					System.out.println(" ..... R ... found :" + irx + "... " +  vip.size());
					System.out.println(" ..... RPayIn ... found :" + irx + "... " +  vip.size());
					if (!irx) {
						for (int x2 = 0; x2< vip.size(); x2++ ){
							String pidx = (String) vip.elementAt(x2);
							if (afile.get("paymentID").compareTo(pidx)==0){
								irx = true ;   // found
								break;
							}
						} // for

						System.out.println(" ....>>rrrr L : " + irx) ;
						if (!irx){
							System.out.println("KesornBug4...before getCreditInfo vcredit.size() : " + vcredit.size());
							getCreditInfo(vcredit, vip, afile.get("submitBranch"), afile.get("sysDate"), afile.get("paymentID"), afile.get("paymentType"), afile.get("originalStatus"),afile.get("submitNo")) ;
						}
						System.out.println("KesornBug5...after getCreditInfo vcredit.size() : " + vcredit.size()); 
					}
					System.out.println("before con dsDummy.submitNo :" + afile.get("submitNo") + ":" + submitNo + " " + sx.get("typeAttend") + " " + sx.get("percentAttend") + " " +afile.get("payStatus") + " vPayIn :" + vPayIn.size());
					// First or once time performance
					System.out.println(" KESORN:" +  sx.get("typeAttend") + " " + sx.get("percentAttend") );
					// The check runs only when the owner's sales record has typeAttend Y and
					// percentAttend exactly "0.5" and the detail is unpaid (payStatus N). Each hit
					// appends submitNo to vSA, so one submit can appear several times.
					if ((sx.get("typeAttend").equals("Y")) && (sx.get("percentAttend").equals("0.5")) && (afile.get("payStatus").equals("N"))){
						irx = isFirstPerformance(afile.get("submitNo"), afile.get("tempPolicyNo"), afile.get("performanceYYMM")); 
						if (irx) 
							vSA.add(submitNo);
					}
					System.out.println("vSA.size() = " + vSA.size());
				}
				// Moves to the next detail row and stops when the submit number changes.
				irest = afile.next ();
				irest = irest && (afile.get("submitNo").compareTo(submitNo) ==0 );
				System.out.println("KesornBug10............ before loop : " + irest) ;
			} // while
			System.out.println("SearchRteSubmitdsubmitYYYYY....vds.size()..." + vds.size() + " " + currentYY + " " + submitYYY );
			dscdsub = null;
			// Extra pass over the submit-year file, made only for non-cancelled branch submits and
			// only when that file differs from the detail file already read. It copies fields with
			// fewer special cases, fetches rider lines for every row without the rpNo check and
			// skips the first-performance test.
			if ((originalStatus.charAt(0) != 'C') && !(ul) && (currentYY.compareTo(submitYYY) !=0)){
				dscdsub = CFile.opens("dsubmit"+ submitYYY + "@cbranch"); 
				irest = (dscdsub.great(submitNo)) && (dscdsub.get("submitNo").compareTo(submitNo) ==0 );
				// When this file holds the submit, its first row replaces msdsx for the sales and
				// remark lookups.
				if (irest)
					msdsx = dscdsub.copy(); 
				while (irest) {
					if (!M.itis(yyno,'0') || ( M.itis(yyno,'0') && (dscdsub.get("sysDate").compareTo(tempSubmitDate) ==0 )))  {
						msds = rds.copy(); 
						String[] dsrecxxxx = rds.layout().fieldName();
						for (int x2=0; x2< dsrecxxxx.length; x2++)  {
							if (dsrecxxxx[x2].equals("smartAgent")) msds.set(dsrecxxxx[x2],isSmartAgent(msds.get("tempPolicyNo"),msds.get("submitLinker")));
							if ((dsrecxxxx[x2].compareTo ("traineeID") ) == 0 ) {
								 setAECAgent(msds);
							} else
								if ((!("bankfeeCode".compareTo (dsrecxxxx[x2]) ==0))  && !(dsrecxxxx[x2].equals("smartAgent")))
									msds.set(dsrecxxxx[x2], dscdsub.get(dsrecxxxx[x2]));
						}
						if (!( (msds.get("originalStatus").charAt(0) == 'B') ) && msds.get("currentStatus").charAt(0) == 'P' && (  (M.cmps(msds.get("saleBenefit"), "0") ==0 )||
								( !M.itis(msds.get("submitLinker"),'0')))) msds.set("currentStatus", "B");
						msds.set("bankfeeCode","N");//for design in dsubmit screen
						if (msds.get("premiumFlag").equals("1") && msds.get("paymentType").charAt(0) =='9'){
							bankfeeSum = M.addnum(bankfeeSum,"25");
							bankfeeCount=M.inc(bankfeeCount);
							msds.set("bankfeeCode","Y");
						}						
						vds.addElement(msds.getBytes());
						System.out.println(" 540524_tempPolicyNo.:"+msds.get("tempPolicyNo"));
						vno.add( new String[] { msds.get("tempPolicyNo"), msds.get("typeOfPolicy"),  msds.get("submitNo") } );
						if (ul)    getULRiderReceipt(newcasexx,insur,nbrider,assumex,sumrecx,dsdet,vrider,dscdsub,originalStatus); 
						else getRiderReceipt(newcasexx,insur,nbrider,assumex,sumrecx,msalearc,vrider,dscdsub,originalStatus);  								
						boolean irx = false;
						if  (((dscdsub.get("originalStatus").charAt(0) == 'B') ) && (!(dscdsub.get("paymentType").charAt(0) == '7'))) {
							irx = true;
						}	
						if (!irx) {
							for (int x3 = 0; x3< vip.size(); x3++ ){
								String pidx = (String) vip.elementAt(x3);
								if (dscdsub.get("paymentID").compareTo(pidx)==0){
									irx = true ;   // found
									break;
								}
							} // for							
							if (!irx)
								getCreditInfo(vcredit, vip, dscdsub.get("submitBranch"), dscdsub.get("sysDate"), dscdsub.get("paymentID"), dscdsub.get("paymentType"), dscdsub.get("originalStatus"),dscdsub.get("submitNo")) ;						

						}
					}
					irest = dscdsub.next ();
					irest = irest && (dscdsub.get("submitNo").compareTo(submitNo) ==0 );
				}  //  while 1
				dscdsub.close();
			} 
			System.out.println(" 540318_msds.fileSize() : " + "tempPolicyNo : " + msds.get("tempPolicyNo") + " payPreiod :" + msds.get("payPeriod"));
			System.out.println("vds.size() : " + vds.size());
			// More than 5 detail rows are written to a temp file keyed by typeOfPolicy,
			// tempPolicyNo and payPeriod, and only the file name is returned. So 6 rows give a
			// String as element 0 and 5 rows give the Vector itself, and callers must check the
			// element type.
			if (vds.size() > maxsize) {
				System.out.println("bingo..............1");
				TempMasicFile temp= new TempMasicFile("rptbranch",rds.layout());
				temp.keyField(true,true,new String[]{"typeOfPolicy","tempPolicyNo","payPeriod"});
				temp.buildTemp(); /* build file */
				System.out.println("bingo..............2");
				for (int x2 = 0; x2< vds.size(); x2++ ) {
					Record dsfatch = rds.copy();
					dsfatch.putBytes((byte[])vds.elementAt(x2));
					temp.insert(dsfatch);		
				}
				System.out.println("bingo..............3 :" + temp.fileSize()); 
				temp.close();
				vresult.addElement(temp.name());    // max buffer
			} else
				vresult.addElement(vds);
			System.out.println(" Malee,,,,,KesornBySubmitNo vCredit.size() :Malee " + vcredit.size() + " dsx=A" + msdsx+ "A" + nbcomplaint +"A" + vremark.size() );
			// Remarks are read for the submit number of msdsx, taken from whichever detail file
			// supplied it last.
			getRemark(nbcomplaint, vremark, msdsx.get("submitNo"));
			System.out.println("Start End ..eeeee....SearchRteSubmit..paymentTYpe.." + msdsx.get("paymentType") + " " + msum);
			msum.close();		
			afile.close();
			if  (msalearc != null)
				msalearc.close();
			newcasexx.close();
			nbrider.close();
			insur.close();
			assumex.close();
			sumrecx.close();
			if(dsdet != null)
				dsdet.close();
			nbcomplaint.close();
			closeSmartFile();
			System.out.println(" End...vds.size==>" + vresult.size());
			System.out.println(" NOP :vrider.size() = " + vrider.size());
			vresult.addElement(vrider);			// Rider receipt
			vresult.addElement(vcredit);        // Credit
			vresult.addElement(vsubmit);        // Submit
			// sxrec begins as a blank sales record and is replaced only by the lookups below.
			// srecx starts from the owner and supervisor IDs of msdsx.
			Rsalesubmit sxrec = new Rsalesubmit();
			Record srecx = new Rsalesubmit().copy();  
			srecx.set("salesID", msdsx.get("ownerSalesID"));
			srecx.set("depositNo", msdsx.get("ownerDepositNo"));
			srecx.set("bDepositNo",msdsx.get("supervisorDepositNo"));
			srecx.set("bGenID", msdsx.get("supervisorSalesID"));
			System.out.println(" TIP dsx.ownerSalesID   :" + msdsx.get("ownerSalesID"));
			System.out.println(" TIP dsx.ownerDepostiNo :" + msdsx.get("ownerDepositNo"));
			System.out.println(" TIP dsx.supervisorDepositNo :" + msdsx.get("supervisorDepositNo"));
			System.out.println(" TIP dsx.supervisorSalesID   :" + msdsx.get("supervisorSalesID"));


			System.out.println("before get salesIDAAAAAAAAA>>>>" + msdsx.get("denyPolicy"));
			// Applies to a denied policy (denyPolicy F) that is now B, or that is linked while not
			// B-origin. The sales ID then becomes the new owner from any benefit move for this
			// policy, receipt and date.
			if ((msdsx.get("denyPolicy").charAt(0) == 'F')){
				System.out.println("before get salesIDAAAAAAAAA1111111111>>>>" + msdsx.get("denyPolicy") + " dsx.submitNo :"  + msdsx.get("submitNo") + msdsx.get("currentStatus"));
				if ((msdsx.get("currentStatus").charAt(0) == 'B') || (!(M.itis(msdsx.get("submitLinker"),'0')) && (!(msdsx.get("originalStatus").charAt(0) == 'B')) ) ){
					System.out.println("before get salesIDAAAAAAAAA222222222>>>>" + msdsx.get("denyPolicy"));		
					salesID = getCurrentSalesID(msdsx.get("tempPolicyNo"), salesID , msdsx.get("rpNo"), msdsx.get("sysDate"));
					System.out.println("  540321_salesID :" + (salesID) + " srecx.bGenID :" + (srecx.get("bGenID"))) ;
					// A new sales ID that differs from the supervisor replaces both the sales and
					// the supervisor fields with that person's record. If it equals the
					// supervisor, salesID becomes all zeros and sxrec is filled with placeholders,
					// which also skips the lookup below.
					if (salesID.compareTo(srecx.get("bGenID")) != 0){					
						System.out.println(" 540321_dsx.typeOfPolicy :" + msdsx.get("typeOfPolicy"));
						srecx = new BraSales().getSaleSubmit(salesID, msdsx.get("payDate"));
						srecx.set("bDepositNo", srecx.get("depositNo"));
						srecx.set("bGenID", srecx.get("salesID"));
						System.out.println(" 10943 > : " +   srecx.get("typeAttend")); 

					}
					else {
						System.out.println("ccccc...KKKKKKK.");
						salesID = "0000000000";
						sxrec.set("depositNo", "00000");
						sxrec.set("salesID", "0000000000");
						sxrec.set("aName", "xxxxxxx");
						sxrec.set("depositCode","N");
						sxrec.set("lCode","xxxxx");
						sxrec.set("hCode","xxxxx");
						sxrec.set("gCode","xxxxxxxx"); 
						sxrec.set("dCode","xxxxxxxxxx");
						sxrec.set("dName","xxxxx");
						sxrec.set("bDepositNo", "00000");
						sxrec.set("bGenID", "0000000000");
						sxrec.set("uName","xxxxx");
						sxrec.set("salesStatus","L");
						sxrec.set("citizenID","0");
						sxrec.set("rName","xxxxx");
						sxrec.set("personID","0");
						sxrec.set("strID","0");           
						sxrec.set("licenseGracePeriod", " ");
					}
				}
			}
			System.out.println(">> BlRteSearchSubmit......." + salesID + " originalStatus :" + msdsx.get("originalStatus"));
			System.out.println(" salesID con : " + (!(M.itis(salesID,'0')  )));
			// Fetches print details when the sales ID is not zero. A B-origin submit uses the
			// supervisor as both supervisor and seller; any other uses the supervisor plus the
			// owner.
			if ( (!(M.itis(salesID,'0')  ))) {
				if (msdsx.get("originalStatus").charAt(0) == 'B'){
					System.out.println("BlRteSearchSubmit.....Malee1.." + srecx.get("bGenID"));
					sxrec = SalesDirect.getDetailForPrintSubmit(srecx.get("bGenID"),srecx.get("bDepositNo"),srecx.get("bGenID"),srecx.get("bDepositNo"), tempSubmitDate);
				}
				else {
					System.out.println("BlRteSearchSubmit....Malee2..." + srecx.get("bGenID") + " " + srecx.get("salesID") + " " + srecx.get("bDepositNo") + " " + srecx.get("depositNo") + " " + tempSubmitDate);
					sxrec = SalesDirect.getDetailForPrintSubmit(srecx.get("bGenID"),srecx.get("bDepositNo"),srecx.get("salesID"),srecx.get("depositNo"), tempSubmitDate);

					System.out.println(srecx.get("bGenID") + " " + srecx.get("salesID") + " >>> 10943 typeAttend :" + srecx.get("typeAttend")); 
				}
			}
			System.out.println("--------- MPOS ----- ");	
			System.out.println("BlRteSearchSubmit......." + sxrec.get("bGenID") + " " + sxrec.get("salesID") + " uName= " + sxrec.get("uName") + " dname = " + sxrec.get("dName") + " " + sxrec.get("vatRate")); 
			vresult.addElement(sxrec.getBytes());  // SALES Receipt
			vresult.addElement(vremark);
			// Bank-fee element: {fee total, submit number followed by the fee count and a fixed
			// suffix}.
			vresult.addElement(new String[] { bankfeeSum, msdsx.get("submitNo")+"(" + M.edits(bankfeeCount) + M.stou(" \u0e40\u0e18\u0e03\u0e40\u0e18\u0e12\u0e40\u0e18\u0e02)")});  // bank fee
			// Insured Name
			System.out.println("......SearchRteSubmit    END..salesID vpolicy.size() = " + vno.size());
			// The insured-name element is added only when at least one detail was read. Without it
			// every later element moves one position forward.
			if (vno.size()> 0){ 
				System.out.println(" Kesorn Before  Insured vresult.size() : " + vresult.size());
				vresult.addElement(getInsuredName(vno));
				System.out.println(" Kesorn Bug Insured vresult.size() : " + vresult.size());
			}
			vresult.addElement(vSA);
			System.out.println(" Kesorn After vresult.size() : " + vresult.size());
			// Pay-in amounts are looked up with the submitNo argument, not the number held in
			// msdsx.
			vresult.addElement(getPayInAmount(submitNo));
			return vresult;
		} else	throw new AppException(BranchMsg.InvalidSubmitNo);
	}			

	public String getCurrentSalesID(String policyNo , String salesID , String rpNo , String sysDate) throws Exception { 
		// Returns the newSalesID of a benefit move recorded for the policy with the same rpNo and
		// sysDate. The current move record is checked first, and history is scanned only when the
		// current file has a record for the policy that does not match. If nothing matches, the
		// salesID passed in is returned unchanged.
		Mrecord rdc = CFile.opens("movebenefit@cbranch");
		Mrecord axu = CFile.opens("hismovebenefit@cbranch");
		System.out.println("getSale........" + policyNo + " " + salesID + " "+ rpNo);
		if (rdc.equal(policyNo)) {
			System.out.println("getSale....1111111...." + policyNo + " " + salesID + " "+ rpNo);
			if ((rdc.get("rpNo").compareTo(rpNo) == 0) && (rdc.get("sysDate").compareTo(sysDate) == 0)){
				System.out.println("getSale..22222222......" + policyNo + " " + salesID + " "+ rpNo + " " + rdc.get("newSalesID"));
				salesID = rdc.get("newSalesID");
			} else {            	
				System.out.println("getSale..3333333......" + policyNo + " " + salesID + " "+ rpNo);
				// History records for the policy are read in key order, and the first one with a
				// matching rpNo and sysDate wins.
				if (axu.great(policyNo)){
					if ((axu.get("policyNo").compareTo(policyNo) == 0)){
						do {
							if ((axu.get("rpNo").compareTo(rpNo) == 0) && (axu.get("sysDate").compareTo(sysDate) == 0)){
								salesID = axu.get("newSalesID");
								break;
							}
						} while ((axu.next ()) && ((axu.get("policyNo").compareTo(policyNo) == 0)));
					}  
				}
			}	
		} 
		rdc.close();
		axu.close();
		return salesID;                 
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	public void getCreditInfo(Vector vcredit, Vector vip, String submitBranch, String sysDate,	String paymentID, String paymentType, String originalStatus, String submitNo)  throws Exception {
		// Adds the payment records of one payment ID to vcredit and the handled IDs to vip, so
		// callers can skip repeat lookups. An all-zero payment ID returns at once, and a payment
		// type accepted by neither SMFunction.isStringOK check below adds nothing.
		if (M.itis(paymentID, '0')) 
			return;
		String clayout[] = null;
		String rec = "";
		String ch = "0";
		if (SMFunction.isStringOK ("7",paymentType)) {    // credit card
			System.out.println("SearchRteSubmit  getCreditInfo.....Credit....." + submitBranch + " " + sysDate + " " + paymentID);
			Mrecord mcredit = CFile.opens("credit@cbranch");
			mcredit.start(3);
			boolean irest = false;
			Record recx = null;
			Vector vbuf = new Vector();
			// After start(3) the lookup key is the first three characters of paymentID followed by
			// the whole ID. The loop then continues while both branch and paymentID match the
			// arguments.
			irest = mcredit.equal((paymentID.substring(0,3)+  paymentID));  
			String chklist = "";
			// For a B-origin submit only card records with printCRFee F are taken; otherwise F, N,
			// P and X are taken. Records with status C are always left out.
			if (originalStatus.charAt(0) == 'B')
				chklist = "F";
			else  chklist = "FNPX";         	  
			while ((irest )){ 

					// Card records that share an approvedNo are merged into one output record. For
					// example, non-B amounts 100 and 50 under one approvedNo give a single record
					// of 150.
					if ((mcredit.get("status").charAt(0) != 'C') && (chklist.indexOf(mcredit.get("printCRFee")) >= 0)){
						boolean irs= false;
						int i = 0;
						for (i = 0; i< vbuf.size(); i++ ){
							recx = (Record) vbuf.elementAt(i);
							if (mcredit.get("approvedNo").compareTo(recx.get("approvedNo"))  == 0){
								irs = true;	// found Credit Card					
								break;
							}
						}  // for
						System.out.println(" i ::: " + i + "-found :" + irs);
						if (!irs) {
							Rcreditdsinfo rcr = new Rcreditdsinfo();
							recx = rcr.copy();
							clayout = rcr.layout().fieldName();
							for (int x = 0; x < clayout.length; x++){
								recx.set(clayout[x], mcredit.get(clayout[x]));
							}
							// For a B-origin submit the amount is replaced by vatAmount plus
							// feeAmount, and later records with the same approvedNo add their own
							// vat and fee.
							if (originalStatus.charAt(0) == 'B') {
								M.subnum(mcredit.get("amount"), mcredit.get("extraPrem"));
								recx.set("amount",M.addnum(mcredit.get("vatAmount"),mcredit.get("feeAmount")));			
							}
							vbuf.addElement(recx);
							vip.addElement(recx.get("paymentID"));
							System.out.println(" @vip.size() = " + vip.size());
						} else {
							System.out.println(" *i ::: " + i + " original :" +   originalStatus);
							if (originalStatus.charAt(0) == 'B') {
								M.subnum(mcredit.get("amount"), mcredit.get("extraPrem"));
								recx.set("amount", M.addnum(M.addnum(mcredit.get("vatAmount"),mcredit.get("feeAmount")), recx.get("amount")));
							}else
								recx.set("amount", M.addnum(mcredit.get("amount"), recx.get("amount")));
							vbuf.setElementAt(recx, i);
						}
					}  // print
					System.out.println(" branch : - con :" + ((submitBranch.compareTo(mcredit.get("branch"))!=0)) + " con2 :" + ((paymentID.compareTo(mcredit.get("paymentID")))!=0));
					irest = mcredit.next();
					irest = irest && ((submitBranch.compareTo(mcredit.get("branch"))==0) &&(paymentID.compareTo(mcredit.get("paymentID"))==0));

			} // while 

			mcredit.close();
			System.out.println(" @@ vbuf.size() = " + vbuf.size());
			for (int h = 0; h < vbuf.size(); h++){
				// Merged records are written out only after the scan, so vcredit gets one entry
				// per distinct approvedNo.
				vcredit.addElement( ((Record) vbuf.elementAt(h)).getBytes());	
			}
			System.out.println("SearchRteSubmit  getCreditInfo.....Credit  End vCredit.size() " + vcredit.size());

		} else if (SMFunction.isStringOK("23456", paymentType)) {  // cheque
			System.out.println("SearchRteSubmit  getCreditInfo.....Cheque"); 
			Vector vqh = new Vector();
			Rchequedsinfo rchqx = new Rchequedsinfo();
			Mrecord fchk = CFile.opens("cheque@cbranch");
			fchk.start(1);
			// Cheques are keyed by branch plus paymentID, and the payment ID is added to vip only
			// when at least one cheque exists. Each matching record is copied in full, and a
			// status of Q queues its linkDishonourCheque number.
			if (fchk.equal (submitBranch+paymentID)){	
				vip.addElement(paymentID);
				do {
					System.out.println(" KesornBug... branch+paymentID : " + submitBranch+paymentID);
					Record lrecConkeyForBranch = rchqx.copy();
					clayout = rchqx.layout().fieldName();
					for (int x = 0; x < clayout.length; x++){
						lrecConkeyForBranch.set(clayout[x], fchk.get(clayout[x]));
					}
					vcredit.addElement(lrecConkeyForBranch.getBytes());
					if (lrecConkeyForBranch.get("status").charAt(0) == 'Q'){ // link Dishonour
						vqh.addElement(fchk.get("linkDishonourCheque"));
					}
				} while ((fchk.next()) && ((submitBranch.compareTo(fchk.get("branch"))==0) && (paymentID.compareTo(fchk.get("paymentID"))==0)));
			}
			// Each queued dishonour link is added to vip and its chain is followed. A linked
			// cheque is copied, and while its status is Q the next linked cheque is read. clayout
			// is only set when the first lookup found records, which is also the only way the
			// queue gets entries.
			for (int x1 = 0; x1 < vqh.size(); x1++) {
				vip.addElement( (String) vqh.elementAt(x1));
				if (fchk.equal (submitBranch+ (String)vqh.elementAt(x1))){
					do {
						Record rc = rchqx.copy();
						for (int x2 = 0; x2 < clayout.length; x2++){
							rc.set(clayout[x2], fchk.get(clayout[x2]));
						}
						vcredit.addElement(rc.getBytes());
					} while ((fchk.get("status").charAt(0) == 'Q') && (fchk.equal (submitBranch+ fchk.get("linkDishonourCheque"))));   	
				}
			}		  
			fchk.close();
		}
		System.out.println(" --- >> vcreit.size() = " + vcredit.size());
		System.out.println("SearchRteSubmit  getCreditInfo.....Other   "+ vcredit.size());
	}  // getCreitInfo

	//  ////////////////////////////////////////////////////////////////////////////
	// GET RIDER RECEPIT
	//  ////////////////////////////////////////////////////////////////////////////

	public void getRiderReceipt(Mrecord newcasexx, Mrecord insur,Mrecord nbrider,Mrecord assume, Mrecord sumrecx, Mrecord msalearc, Vector vret, Record dsrec, String originalStatus) throws Exception {
		// Appends commission lines for one detail row (dsrec) to vret. A cancelled submit (C) gets
		// one main-contract line built from the detail itself. Otherwise only ordinary policies
		// (typeOfPolicy O) whose payPeriod starts with 01 get lines: unpaid new business goes to
		// getNBChangeRider, and other receipts expand their rider rows through addTovrd.
		String totalAmount = "00000000";
		Vector vrp = new Vector();

		if (originalStatus.charAt(0) == 'C'){
			Record recx = new Rrdcoms().copy(); 
			recx.set("payPeriod", dsrec.get("payPeriod"));
			recx.set("rpNo", dsrec.get("rpNo"));
			recx.set("riderType", M.stou("ชว "));
			// The premium excludes the extra premium, extraPremium takes characters 2-7 of
			// extraPrem and the commission is saleBenefit passed through M.undot.
			recx.set("premium", M.subnum(dsrec.get("premium"), dsrec.get("extraPrem")));
			recx.set("extraPremium", dsrec.get("extraPrem").substring(2,8));
			recx.set("comRate", "00000");
			recx.set("commission", M.undot(dsrec.get("saleBenefit")));
			vret.addElement(recx.getBytes());
			return;

		}  else {
			if ((dsrec.get("typeOfPolicy").charAt(0) == 'O') && (M.match(2, dsrec.get("payPeriod"), 0, "01", 0))) {
				if (dsrec.get("payStatus").charAt(0) == 'N'){
					getNBChangeRider(newcasexx, insur, nbrider,dsrec,vret);
				} else {
					if (msalearc != null){
						// Without the policy master record keyed by reference, no line is added
						// for this detail.
						if (!sumrecx.equal(dsrec.get("reference")))  return;
						String receiptDate;
						// The receipt date is the first pay date from the first-issue file when
						// the policy is there, and the policy effective date otherwise.
						if (!assume.equal(dsrec.get("tempPolicyNo")))  
							receiptDate = sumrecx.get("effectiveDate"); 
						else     receiptDate = assume.get("firstPayDate");
						System.out.println("RiderReceipt.ok1.." + dsrec.get("currentStatus") +" " + receiptDate + " " + sumrecx.get("effectiveDate") + " " + dsrec.get("payDate"));
						// Up to a fixed pay-date constant, a paid (P) detail gets rider lines only
						// when its receipt date equals the effective date; after that constant,
						// every detail gets them.
						if ((((dsrec.get("currentStatus").charAt(0) != 'P') || (receiptDate.compareTo(sumrecx.get("effectiveDate")) == 0))&& (dsrec.get("payDate").compareTo("25521019") <=0))||
								(dsrec.get("payDate").compareTo("25521019") >0)){   
							// Collects every rider receipt row with this rpNo into vrp.
							boolean irest = msalearc.equalGreat(dsrec.get("rpNo"));

							while ((irest) && (dsrec.get("rpNo").compareTo(msalearc.get("rpNo")) == 0 )) {
								System.out.println("RiderReceipt.ok2.." + dsrec.get("rpNo") + " "+ msalearc.get("rpNo") + " " + msalearc.get("riderText"));
								vrp.addElement(msalearc.copy());
								irest = msalearc.next();	 	
							}  // while
							addTovrd(sumrecx,vrp,vret,dsrec,receiptDate);
						}
					} if (vrp.size() == 0) {  // no rider found: receipt line of the main contract only
						// Main-contract line built from the detail alone, added whenever no rider
						// row was collected.
						Record recx = new Rrdcoms().copy(); 
						recx.set("payPeriod", dsrec.get("payPeriod"));
						recx.set("rpNo", dsrec.get("rpNo"));
						recx.set("riderType", M.stou("ชว "));
						recx.set("premium", M.subnum(dsrec.get("premium"), dsrec.get("extraPrem")));
						recx.set("extraPremium", dsrec.get("extraPrem").substring(2,8));
						recx.set("comRate", "00000");
						recx.set("commission", M.undot(dsrec.get("saleBenefit")));
						System.out.println("RiderReceipt.null.." + dsrec.get("rpNo") + " "+ msalearc.get("rpNo") + " " + msalearc.get("riderText"));
						vret.addElement(recx.getBytes());
					}
				}
			}
		}
	} 

	public void addTovrd(Mrecord sumrecx, Vector vrp, Vector vret, Record dsrec, String receiptDate) {
		// Expands rider receipt rows into commission lines. The first row's riderText starts with
		// a 15-character main-contract part, 9 characters of premium and then 6 of extra premium.
		// Riders follow as 18-character groups: 3 characters of type, 9 of premium and 6 of extra.
		String I = "0", S = "0",  totalAmount = "0";
		Rsalesubmit sxrec = new BraSales().getSaleSubmit(dsrec.get("ownerSalesID"), receiptDate);

		System.out.println(" addRiderTo Vector vrd :" + sumrecx.get("policyNo"));
		boolean nbrx = SMFunction.noPayRider (sumrecx.get("policyNo"));
		System.out.println(" is noPayRider  :" + nbrx);
		Record recx; 
		// sxrec, the owner's sales record at the receipt date, supplies the attendance factor
		// applied to rider rates.
		for (int neem = 0; neem< vrp.size(); neem++) {
			new Rrprider().copy();
			recx = (Record) vrp.elementAt(neem);
			String rto = recx.get("riderText");
			System.out.println(" BUGGGGG:");
			SMFunction.setSum(sumrecx.get("planCode"),dsrec.get("typeOfPolicy"),sumrecx.get("policyNo"),sumrecx.get("effectiveDate"));

			System.out.println(" BUGGGGGAAAAA :");

			// The main-contract line takes its rate from SMFunction.getCommsRate. S keeps that
			// rate, and getRiderComms receives it for every rider.
			if (neem == 0){		//rplan
				String premium = recx.get("riderText").substring(0,9);	
				Record comsRec = new Rrdcoms().copy(); 
				comsRec.set("payPeriod", dsrec.get("payPeriod"));
				comsRec.set("rpNo", recx.get("rpNo"));
				comsRec.set("riderType", M.stou("ชว"));						
				comsRec.set("premium", premium);
				comsRec.set("extraPremium", recx.get("riderText").substring(9,15));
				comsRec.set("comRate", SMFunction.getCommsRate(dsrec.get("planCode"),  dsrec.get("typeOfPolicy"), M.stou("ชว"),  sumrecx.get("effectiveDate"),  
						sumrecx.get("insuredAge"), dsrec.get("payPeriod"), "", receiptDate));
				comsRec.set("comRate", M.addnum(comsRec.get("comRate"), I));
				S = comsRec.get("comRate");
				// premInRate is comRate after M.endot(…,4) multiplied by benefitRate after
				// M.endot(…,2), kept to 4 places.
				String premInRate = M.multiply(M.endot(comsRec.get("comRate"),4),M.endot(sumrecx.get("benefitRate"),2),4);

				// Commission is the premium times premInRate to 2 places, undotted and set to 10
				// characters. It is paid only when saleBenefit is positive and the detail is not
				// B, and is zero otherwise.
				if ((M.cmps(dsrec.get("saleBenefit"),"0") > 0) && (dsrec.get("currentStatus").charAt(0) != 'B'))
					comsRec.set("commission", M.setlen(M.undot(M.multiply(premium, premInRate , 2)),10));		
				else
					comsRec.set("commission", "0000000000");             
				vret.addElement(comsRec.getBytes());
			}

			// A row whose trimmed text is exactly 15 characters returns from the whole method, so
			// any later rows are not expanded.
			if  (rto.trim().length() == 15) return;

			// For example, a first row whose trimmed text is 51 characters gives xt 36, so groups
			// start at 0 and 18 and two rider lines follow the main line.
			int xt = rto.trim().length()-15; // rider part after the main contract
			String rtx;
			if (neem == 0) rtx= recx.get("riderText").substring(15);	 	
			else  rtx = recx.get("riderText");	
			int xs = 1; int x1 = 0;	
			while (x1< xt){ 
				xs++;						
				String val =  rtx.substring (x1, x1+18);  
				// An all-zero 18-character group ends the rider list of this row early.
				if (M.itis(val, '0')) break;
				String rtype = val.substring(0,3); 
				String rprem = val.substring(3,12);                             					
				String rextra = val.substring(12);   //6					
				x1=x1+18;
				RiderSpec.riderType(rtype);	
				recx = new Rrdcoms().copy(); 
				recx.set("payPeriod", dsrec.get("payPeriod"));
				recx.set("rpNo", dsrec.get("rpNo"));
				recx.set("riderType", rtype);
				recx.set("premium", rprem);
				recx.set("extraPremium",rextra );
				recx.set("comRate",  SMFunction.getRiderComms(rtype,   receiptDate, dsrec.get("payPeriod").substring(0,2),S,  dsrec.get("forBranch") +  dsrec.get("ownerSalesID") , sumrecx.get("benefitRate"),   sumrecx.get("insuredAge"), sumrecx.get("effectiveDate"), sumrecx.get("planCode")));                                        
				System.out.println("BlRteSearchSubmitN: attend  comRate " + recx.get("comRate"));
				// With typeAttend Y the rider rate is multiplied by percentAttend to 0 places, so
				// rate 20 with factor 0.5 becomes 10. The main-contract rate above is not adjusted
				// this way.
				if (sxrec.get("typeAttend").charAt(0) == 'Y')                      
					recx.set("comRate",M.multiply(recx.get("comRate"), sxrec.get("percentAttend"), 0));
				System.out.println("BlRteSearchSubmitN: attend comRate " + recx.get("comRate"));
				String premInRate = M.multiply(M.endot(recx.get("comRate"),4),M.endot(sumrecx.get("benefitRate"),2),4);
				// For policies that SMFunction.noPayRider reports, rider commission is zero
				// whatever the benefit and status.
				if (nbrx) {
					recx.set("commission", "0000000000");
				} else                                          
					if ((M.cmps(dsrec.get("saleBenefit"),"0") > 0) && (dsrec.get("currentStatus").charAt(0) != 'B'))
						recx.set("commission", M.setlen(M.undot(M.multiply(rprem, premInRate , 2)),10));
					else
						recx.set("commission", "0000000000");             
				vret.addElement(recx.getBytes());                                       
			} 	//neem
		}

	}  // addTo Vector
	///////////////////////////////////////////////////////////////////////////
	// SEARCH BY POLICY NO
	//  ///////////////////////////////////////////////////////////////////////////
	public Vector doSearchByPolicyNo(String policyNo, String payPeriod, String nbp)  throws Exception { 
		// Collects {rpNo, submitNo, sysDate, originalStatus, currentStatus, typeOfPolicy} for each
		// detail of the policy whose trimmed payPeriod matches. It reads dsubmit and its older
		// year files, then cdsubmit with the status forced to C, and the universal-life files only
		// if nothing was found.
		System.out.println("SearchByPolicy......Start..." + policyNo + " " + payPeriod);
		Vector vrp= new Vector();
		try{
			closeSmartFile();
			smartFile = CFile.opens("smartagent@salesbenefit");
			Mrecord mds = CFile.opens("dsubmit@cbranch");
			String yy = DateInfo.sysDate().substring(2, 4);
			char loap = 'Y'; 
			mds.start(1);
			System.out.println("1111111111 " );
			// When the current detail file lacks the policy, year files are tried backwards from
			// the current year. Opening a missing year file throws, and the outer catch ends this
			// phase.
			if (!mds.equal(policyNo)){
				mds.close();
				while (true) {
					yy = M.dec(yy);
					mds = CFile.opens("dsubmit"+ yy + "@cbranch");
					mds.start(1);
					if (mds.equal(policyNo)) break; 
					mds.close();
				}
			}
			System.out.println("1111111111...workYY..." + yy);
			boolean irest = true; 
			while (irest){     
				System.out.println("ByPolicy...dsubmit..true.." +  mds.get("tempPolicyNo") +  ":" + payPeriod +  ":" +mds.get("payPeriod"));
				System.out.println("vrp.size() = " + vrp.size());
				if  (mds.get("payPeriod").trim().
						compareTo(payPeriod.trim()) ==0){
					System.out.println("1111111111...GetEQUAL....");
					vrp.addElement (new String[] {mds.get("rpNo"), mds.get("submitNo"),mds.get("sysDate"), mds.get("originalStatus"),mds.get("currentStatus"), mds.get("typeOfPolicy")});
				}
				// Stays in the same file while the next record belongs to the policy; otherwise it
				// moves on to the next older year file that holds the policy.
				if  ( (mds.next()) && (mds.get("tempPolicyNo").compareTo(policyNo) == 0));
				else{
					System.out.println("ckLoop ..workYY..." + yy  + " " + mds.get("tempPolicyNo")  + " " + policyNo + " " +  mds.lastError());
					boolean ist = false;
					// Each earlier year is opened in turn. ist is set when an open fails, which
					// means no older files remain, and that ends the whole scan with what was
					// collected.
					while (true) {
						mds.close();
						yy = M.dec(yy);
						try {
							mds = CFile.opens("dsubmit"+ yy + "@cbranch");
						} catch (Exception ek) {ist = true; break;} 
						mds.start(1);
						System.out.println("AAAAAAAAAAAA...." + yy);
						if (mds.equal(policyNo)) break; 
						System.out.println("AAAAAAAAAAAA....continue");
					}
					if (ist) break;
				}
			}  // while True
		} catch (Exception ek1) {}

		try{
			// Failures in the dsubmit phase were swallowed above, so this cancelled-file phase
			// still runs. Only the current cdsubmit file is read, with no year files, and its own
			// failures are ignored too.
			Mrecord mcds = CFile.opens("cdsubmit@cbranch");
			mcds.start(1);
			if (mcds.equal(policyNo))
				while (true){     
					System.out.println("ByPolicy..cdsubmit...true.." +  mcds.get("tempPolicyNo") +  " " + payPeriod + " " +mcds.get("payPeriod"));
					if  (mcds.get("payPeriod").trim().
							compareTo(payPeriod.trim()) ==0){
						vrp.addElement (new String[] {mcds.get("rpNo"), mcds.get("submitNo"),mcds.get("sysDate"), mcds.get("originalStatus"),"C", mcds.get("typeOfPolicy")});
					}
					if ((mcds.next()) && (mcds.get("tempPolicyNo").compareTo(policyNo) == 0));
					else{
						break;
					}
				} 
			mcds.close();
		} catch (Exception ek) {}

		// Only one universal-life file is scanned: uldsubmit if it holds the policy, else
		// ulcdsubmit. A policy in neither throws GetEqualFail.
		if (vrp.size() == 0){ // not found: search universal life
			Mrecord muldssub = CFile.opens("uldsubmit@universal");
			Mrecord mulcds = CFile.opens("ulcdsubmit@universal");
			Mrecord mx = null;
			muldssub.start(1);
			mulcds.start(1);	
			if (muldssub.equal(policyNo)) 
				mx = muldssub;
			else if (mulcds.equal(policyNo))
				mx = mulcds;
			else 
				throw new AppException("SearchByPolicyNo: GetFail :" + BranchMsg.GetEqualFail + ":submit file");
			while ((true)){     
				if  (mx.get("payPeriod").trim().
						compareTo(payPeriod.trim()) == 0){
					vrp.addElement (new String[] {mx.get("rpNo"), mx.get("submitNo"),mx.get("sysDate"), mx.get("originalStatus"),mx.get("currentStatus"), mx.get("typeOfPolicy")});
				}
				if ( !((mx.next()) && (mx.get("tempPolicyNo").compareTo(policyNo) == 0))) {
					muldssub.close();
					mulcds.close();
					break;
				}
			}  
		}
		closeSmartFile();
		// Exactly one match returns the full by-submit result, with its sysDate used as the submit
		// date. Zero or several matches return {"R", list of matches} so the caller can pick one.
		if (vrp.size() == 1) {
			String[] sx = (String [])vrp.elementAt(0);
			return doSearchBySubmitNo(sx[1], sx[2]);
		} else {
			Vector vr = new Vector();
			vr.addElement("R");
			vr.addElement(vrp);
			return vr;
		}
	}
	///////////////////////////////////////////////////////////////////////////
	// CASE NEW BUSSINESS .. NB AND CHANGE ... CHANGE BEFORE PAYMENT
	///////////////////////////////////////////////////////////////////////////
	public Vector doSearchNBByPolicyNo(String  policyNo) throws Exception{
		// Builds a view of a new-business application, looked up in nbapplication@cbranch and then
		// in nbapplication@hbranch. The result is {vouchers, application, insured record if found,
		// riders, sales record, monthly premium rows, final premium}, so a missing insured record
		// moves later elements forward.
		System.out.println("NBPolicyNO........1");
		Mrecord mnewcase = CFile.opens("nbapplication@cbranch");
		Mrecord mnewcaseBNM3 = CFile.opens("nbapplication@hbranch");
		closeSmartFile();
		smartFile = CFile.opens("smartagent@salesbenefit");
		Mrecord mx = null;
		// A miss on the primary key is retried under index 3. A hit there replaces policyNo with
		// the record's tempPolicyNo, and start(0) restores the index before the second file is
		// tried.
		if (!mnewcase.equal(policyNo)){
			mnewcase.start(3);						
			if (mnewcase.equal(policyNo)) {
				mx=mnewcase;				
				policyNo = mx.get("tempPolicyNo");
			} 				
			mnewcase.start(0);
		} else mx= mnewcase;
		if (mx == null ) {
			if (!mnewcaseBNM3.equal(policyNo)){
				mnewcaseBNM3.start(3);						
				if (mnewcaseBNM3.equal(policyNo)) {
					mx=mnewcaseBNM3;				
					policyNo = mx.get("tempPolicyNo");
				} 				
				mnewcaseBNM3.start(0);
			} else mx= mnewcaseBNM3;
		} System.out.println("NBPolicyNO........12");
		// The file that did not supply the application is closed; mx itself stays open until the
		// riders have been read.
		if (mx != mnewcase) mnewcase.close();
		if (mx != mnewcaseBNM3) mnewcaseBNM3.close();
		if (mx == null )
			throw new AppException("doSearchNBPolicy:" + BranchMsg.GetEqualFail + ":nbapplication"); 
		System.out.println("NBPolicyNO........13");
		Rdsinfo rds = new Rdsinfo();
		TempMasicFile temp= new TempMasicFile("rptbranch",rds.layout());
		temp.keyField(true,true,new String[]{"performanceYYMM","submitNo"});
		temp.buildTemp(); /* build file */
		String payDate = mx.get("payDate");  
		String bgencn = mx.get("salesID");
		Vector vresult = new Vector();
		Vector vtw = new Vector();
		Vector vds = new Vector();
		Vector vre = new Vector();   
		Vector vno = new Vector();
		String currentYY = DateInfo.sysDate().substring(2, 4);
		// Two-digit year of the submit date that DateInfo.getSubmitDate derives from the
		// application's payDate, where the year-file walk starts.
		String yyy = DateInfo.getSubmitDate(mx.get("payDate")).substring(2,4);
		String ieYY = yyy;
		String filename = "";
		Mrecord afile = null;
		Record dstemp = null;
		TLPlan tl = PlanSpec.getPlan(mx.get("planCode"));
		int ieNx = 1;
		System.out.println("NBPolicyNO........14 ");
		// Universal-life plans read uldsubmit and then ulcdsubmit. Every detail of the policy goes
		// into the temp file keyed by performanceYYMM and submitNo, and each new submit number
		// goes into vno.
		if (tl.policyType().charAt(0) == 'U') {
			for (; ieNx <= 2; ieNx++){
				System.out.println("NBPolicyNO........15==>" +ieNx);
				try{
					switch (ieNx) {
					case 1: filename = "uldsubmit@universal"; break;
					case 2:  filename = "ulcdsubmit@universal"; break;
					}

					afile = CFile.opens(filename);
				} catch (Exception e){
					break;
				}
				afile.start(1); 
				Rdsinfo rdsx = new Rdsinfo(); 
				String[] dsrec = rdsx.layout().fieldName(); 
				Record dsx;
				if  (afile.equal(policyNo)){
					dstemp = afile.copy();
					while (true){
						System.out.println("NBPolicyNO........16");
						dsx = rdsx.copy();
						for (int x1=0; x1< dsrec.length; x1++) {
							// bankfeeCode, saleBenefit and benefitType are not copied. filler gets
							// licenseOK here but is overwritten below with C for cancelled-file
							// rows or N otherwise, and getMonthlyPremium counts only the N rows.
							if ((("bankfeeCode".compareTo (dsrec[x1]) ==0) 
									|| ("saleBenefit".compareTo(dsrec[x1]) ==0) 
									|| (("benefitType".compareTo(dsrec[x1]) ==0)))) {
							} else	
								if (("filler".compareTo(dsrec[x1])) == 0  )
									dsx.set(dsrec[x1], afile.get("licenseOK"));
								else dsx.set(dsrec[x1], afile.get(dsrec[x1])) ;                 
						} // for
						// A linked (non-zero submitLinker) paid detail that is not B-origin is
						// shown as B.
						if  (( M.cmps(dsx.get("submitLinker"),"0") != 0 ) && (dsx.get("currentStatus").charAt(0) == 'P') &&
								(!(dsx.get("originalStatus").charAt(0) == 'B')))
							dsx.set("currentStatus", "B");
						if (filename.indexOf("ulcdsubmit@") >=0 ) 
							dsx.set("filler", "C");  // Cancel Update
						else   dsx.set("filler", "N");
						temp.putBytes(dsx.getBytes());
						temp.insert();
						// Universal-life entries carry year tag 00, so every voucher comes from
						// the single ulsummaryvoucher file.
						addSubmitNo(vno, "00", afile.get("submitNo"), afile.get("rpNo"));  
						System.out.println("AddSubmitno...END...vno.size().." +  vno.size());
						if  (!((afile.next()) && (policyNo.compareTo(afile.get("tempPolicyNo")) == 0)))  {
							afile.close();
							break;
						}
						System.out.println("NBPolicyNO........17");
					}   // while
				}  //equal
			}
			if (vno.size()==0) 
				throw new AppException("doSearchNBPOlicy.." + BranchMsg.GetEqualFail + ":uldsubmit");  
			else {
				Mrecord msu = null;
				String chdate = " ";
				for (int x1=0; x1 < vno.size(); x1++) {
					String ssno = (String) vno.elementAt(x1);	
					if (msu != null) msu.close();
					msu= CFile.opens("ulsummaryvoucher@universal");
					// Each vno entry is a 2-character year, a 12-character submit number and the
					// rpNo. Characters 14-25 of the entry, the start of rpNo, are set into salesID
					// (10 characters) and superSalesID (2 characters) on the voucher record.
					String ss = ssno.substring(2,14);
					String eee=ssno.substring(14,26);
					if  (msu.great(ss) && ( ss.compareTo(msu.get("submitNo"))==0)) {
						msu.set("salesID",eee.substring(0,10));
						msu.set("superSalesID",eee.substring(10,12));
						// A voucher with every premium, rider and occupation-extra total at zero
						// has its totals recomputed from this policy's details and is marked X if
						// it was C, or B otherwise.
						if ((M.cmps(msu.get("fyPremium"),"0") ==0) && (M.cmps(msu.get("rwPremium"),"0") ==0) &&
								(M.cmps(msu.get("fyRider"),"0") == 0) && (M.cmps( msu.get("rwRider"),"0") ==0) &&
								(M.cmps (msu.get("fyOccExtra"),"0") ==0) && (M.cmps (msu.get("rwOccExtra"),"0") ==0)) {
							calOnePolicy(msu, temp, policyNo);
							if (msu.get("recordStatus").charAt(0) == 'C') 
								msu.set("recordStatus", "X");
							else msu.set("recordStatus", "B");
						} else    // partial
							if (msu.get("recordStatus").charAt(0) == 'N') {
								// A partial voucher that is still N becomes E when commission and
								// travel are both zero, and P otherwise.
								if ((M.cmps(msu.get("commission"),"0") ==0 ) && (M.cmps(msu.get("travel"),"0") ==0 ) ) 
									msu.set("recordStatus","E");
								else 
									msu.set("recordStatus", "P");
							}

						// Universal-life vouchers are converted to the branch Rsummaryvoucher
						// layout, with rider and occupation-extra amounts added into the premiums
						// and the discount zeroed.
						Record srecx = new Rsummaryvoucher().copy();
						String slayout[] = msu.layout().fieldName();
						for (int x2=0; x2 < slayout.length; x2++) {
							if ((slayout[x2].equals("fyRider")) || (slayout[x2].equals("fyOccExtra"))) {
								srecx.set("fyPremium", M.addnum(srecx.get("fyPremium"),msu.get(slayout[x2])));
							} else if ((slayout[x2].equals("rwRider")) || (slayout[x2].equals("rwOccExtra"))) {
								srecx.set("rwPremium", M.addnum(srecx.get("rwPremium"),msu.get(slayout[x2])));
							} else {
								if(slayout[x2].equals("discountAmount")){
									srecx.set(slayout[x2], "00000000") ;		
								}
								if (!(slayout[x2].equals("discountAmount")))
									srecx.set(slayout[x2], msu.get(slayout[x2]));	
							}
						} // for
						vre.add(srecx.getBytes());
					} //if mains
				} // for
				msu.close();
			}
		} else {
			// Branch plans read cdsubmit, then dsubmit, then the year file for yyy, and then later
			// year files until yyy passes the current year or an open fails.
			while (M.cmps(yyy,currentYY) <=0 ){
				try{
					switch (ieNx) {
					case 1: filename = "cdsubmit@cbranch"; break;
					case 2: filename = "dsubmit@cbranch"; break;
					case 3: filename = "dsubmit"+yyy+"@cbranch"; break;                                                                  
					// The current year is skipped because dsubmit already covers it. For example,
					// with yyy 55 and current year 57, the files read are cdsubmit, dsubmit,
					// dsubmit55 and dsubmit56.
					case 4: yyy = M.inc(yyy);
					if (M.cmps(yyy,currentYY) ==0){           	
						yyy = M.inc(yyy);
						continue;
					}
					filename = "dsubmit"+yyy+"@cbranch"; break;
					}
					afile = CFile.opens(filename);
				} catch (Exception e){
					break;
				}
				afile.start(1); 
				Rdsinfo rdsx = new Rdsinfo(); 
				String[] dsrec = rdsx.layout().fieldName(); 
				Record dsx;
				if  (afile.equal(policyNo)){
					dstemp = afile.copy();
					while (true){
						dsx = rdsx.copy();
						for (int x1=0; x1< dsrec.length; x1++) {
							System.out.println(" newcase => fieldName[" + x1 + "]="+ dsrec[x1]);
							if ((("smartAgent".compareTo (dsrec[x1]) ==0)))  {
								System.out.println("set newcase => fieldName[" + x1 + "]="+ dsrec[x1]);
								// Here the smart-agent key is tempPolicyNo plus submitNo, unlike
								// the by-submit search, which uses submitLinker.
								String es  = isSmartAgent(dsx.get("tempPolicyNo"),dsx.get("submitNo"));
								dsx.set(dsrec[x1], es) ;
								System.out.println("After newcase => fieldName[" + x1 + "]="+ dsrec[x1]);
							}
							// bankfeeCode, smartAgent and traineeID are not copied from the file;
							// smartAgent is set above and traineeID through setAECAgent.
							if ((("bankfeeCode".compareTo (dsrec[x1]) ==0)  
									|| ("smartAgent".compareTo (dsrec[x1]) ==0)  
									|| ("traineeID".compareTo (dsrec[x1]) ==0) ) ) {

							} else	
								dsx.set(dsrec[x1], afile.get(dsrec[x1])) ;  
							if (dsrec[x1].equals("traineeID")) {
								setAECAgent(dsx);
							}	
						} // for


						// A paid detail with zero sales benefit that is not B-origin is shown as
						// B.
						if ((M.cmps(dsx.get("saleBenefit"),"0") == 0) && (dsx.get("currentStatus").charAt(0) == 'P') &&
								(!(dsx.get("originalStatus").charAt(0) == 'B')))
							dsx.set("currentStatus", "B");
						if (filename.indexOf("cdsubmit@") >= 0 )
							dsx.set("filler", "C");  // Cancel Update
						else dsx.set("filler", "N");
						System.out.println(" ------------ >> newx11yy");
						temp.putBytes(dsx.getBytes());
						System.out.println(" ------------ >> newx12yy");
						temp.insert();
						System.out.println(" ------------ >> newx13yy");
						// "dsubmit@" also matches "cdsubmit@", so both current files get year tag
						// 00. Year files take characters 7-8 of the file name, so
						// dsubmit56@cbranch gives 56.
						if  (filename.indexOf("dsubmit@") >= 0 || (filename.indexOf("cdsubmit@") >= 0) )
							addSubmitNo(vno, "00", afile.get("submitNo"), afile.get("rpNo"));
						else  
							addSubmitNo(vno, filename.substring(7,9), afile.get("submitNo"), afile.get("rpNo"));

						System.out.println("AddSubmitno...END...vno.size().." +  vno.size());
						if  (!((afile.next()) && (policyNo.compareTo(afile.get("tempPolicyNo")) == 0)))  {
							afile.close();
							break;
						}
					}   // while
				}  //equal
				if (ieNx < 4) ieNx++;
			}
			if (vno.size()==0) 
				throw new AppException("doSearchNBPOlicy.." + BranchMsg.GetEqualFail + ":dsubmit");
			else {
				Mrecord msu = null;
				String chdate = " ";
				String nowYear = "";
				System.out.println("SearchRteSubmit......summaryvoucher.   Start.." + vno.size());
				for (int x1=0; x1 < vno.size(); x1++) {
					String ssno = (String) vno.elementAt(x1);	
					System.out.println("SearchRteSubmit......summaryvoucher.   S.." + ssno);
					String chkYear = ssno.substring(0,2);
					// The voucher file is reopened only when the year tag changes. Tag 00 maps to
					// summaryvoucher@cbranch and any other tag to that year's file.
					if (nowYear.length() == 0 || M.cmps(chkYear, nowYear) != 0){
						if (nowYear.length() > 0) msu.close();
						nowYear = chkYear; 
						if (M.cmps(chkYear, "0") ==0) 
							msu= CFile.opens("summaryvoucher@cbranch");
						else									
							msu= CFile.opens("summaryvoucher" + chkYear + "@cbranch");
					}
					String ss = ssno.substring(2,14);
					String eee=ssno.substring(14,26);
					if  (msu.great(ss) && ( ss.compareTo(msu.get("submitNo"))==0)) {
						System.out.println("SearchRteSubmit......summaryvoucher.   within ok..");
						msu.set("salesID",eee.substring(0,10));
						msu.set("superSalesID",eee.substring(10,12));
						// Unlike universal life, only the two premium totals are tested here
						// before the voucher is recomputed.
						if ((M.cmps (msu.get("fyPremium"),"0") ==0) && (M.cmps (msu.get("rwPremium"),"0") ==0)) {
							System.out.println("SearchRteSubmit......summaryvoucher.  BEnefit..");
							calOnePolicy(msu, temp, policyNo);
							if (msu.get("recordStatus").charAt(0) == 'C') 
								msu.set("recordStatus", "X");
							else msu.set("recordStatus", "B");
						} else
							if (msu.get("recordStatus").charAt(0) == 'N') {
								if ((M.cmps (msu.get("commission"),"0") ==0) && (M.cmps (msu.get("travel"),"0") ==0)) 
									msu.set("recordStatus","E");
								else	msu.set("recordStatus", "P");
							}
						System.out.println("recordStatus 11111..." + msu.get("submitNo") + " " +  msu.get("recordStatus"));
						// Branch vouchers are returned in their own layout, without the premium
						// folding used for universal life.
						vre.add(msu.copy().getBytes());
					} //if mains
				} // for
				msu.close();

			}
		} 
		vresult.addElement(vre);
		vresult.addElement(mx.copy().getBytes());
		bgencn = mx.get("recordDate");
		Mrecord cinsur = CFile.opens("nbinsured@cbranch");
		String ages = "00";
		// The insured record is added only when found, and its age is read but not placed in the
		// result.
		if (cinsur.equal(policyNo))  {
			ages = cinsur.get("age");
			vresult.addElement(cinsur.copy().getBytes());
		}
		cinsur.close();
		Vector vSx = new Vector();
		System.out.println("SearchRteSubmit......nbrider.." + vresult.size());
		Mrecord fnb = CFile.opens("nbrider@cbranch");
		// Rider records are read from the first key at or after policyNo while tempPolicyNo still
		// matches.
		if (fnb.great(policyNo))
			if (fnb.get("tempPolicyNo").compareTo(policyNo) == 0 )   
				do {
					vSx.addElement(fnb.copy().getBytes());
				} while ((fnb.next()) && (fnb.get("tempPolicyNo").compareTo(policyNo) == 0  ));
		System.out.println("SearchRteSubmit......nbrider(size).." + vSx.size());
		vresult.addElement(vSx);
		fnb.close();
		mx.close();
		System.out.println("SearchRteSubmit......salesubmit.." + vresult.size());
		Rsalesubmit sx = null;
		// dstemp is the first detail of the last file that held the policy. It is non-null here
		// because an empty vno threw above. A B-origin detail uses the supervisor as both
		// supervisor and seller.
		if (dstemp.get("originalStatus").charAt(0) == 'B')
			sx = SalesDirect.getDetailForPrintSubmit(dstemp.get("supervisorSalesID"), dstemp.get("supervisorDepositNo"),dstemp.get("supervisorSalesID"), dstemp.get("supervisorDepositNo"),payDate);
		else
			sx = SalesDirect.getDetailForPrintSubmit(dstemp.get("supervisorSalesID"), dstemp.get("supervisorDepositNo"),dstemp.get("ownerSalesID"), dstemp.get("ownerDepositNo"),payDate);
		vresult.addElement(sx.getBytes());   
		System.out.println("SearchRteSubmit......End..AA" + vresult.size());
		// The monthly rows are read from the temp file before it is closed at the end.
		vresult.addElement(getMonthlyPremium(temp));
		System.out.println("SearchRteSubmit......End..BB" + vresult.size());
		vresult.addElement(PublicNC.getFinalPremium(policyNo));
		System.out.println("SearchRteSubmit......End..CC");
		closeSmartFile();
		temp.close();  
		System.out.println("SearchRteSubmit......End.." + vresult.size());
		return vresult;
	}
	//
	public void calOnePolicy(Mrecord msu, TempMasicFile temp, String policyNo) {
		// Recomputes a voucher's totals from the temp detail file for one policy and submit. Sales
		// benefit of type C goes to commission and any other type to travel; premium with flag 1
		// goes to fyPremium and any other flag to rwPremium. For example, C 100, T 40, flag-1
		// premium 500 and flag-2 premium 300 give commission 100, travel 40, fyPremium 500 and
		// rwPremium 300.
		String x1 = "0.00";
		String x2 = "0.00";
		String f1 = "0";
		String f2 = "0";
		// The whole file is scanned from its first record. The do-while reads a record before any
		// test, so the file is expected to hold at least one row.
		temp.first();
		do {
			if ((temp.get("tempPolicyNo").compareTo(policyNo) == 0) && 
					(temp.get("submitNo").compareTo(msu.get("submitNo")) == 0 )){
				if (temp.get("benefitType").charAt(0) == 'C') 
					x1 = M.addnum(temp.get("saleBenefit"),x1);
				else   x2 = M.addnum(temp.get("saleBenefit"),x2);
				if (temp.get("premiumFlag").charAt(0) == '1') 
					f1 = M.addnum(temp.get("premium"), f1);
				else f2 = M.addnum(temp.get("premium"), f2);
			}
		}while (temp.next());

		msu.set("fyPremium", f1);
		msu.set("rwPremium",f2);
		msu.set("commission",x1);
		msu.set("travel", x2);
	}
	// Montly Premium
	////////////////////////////////
	public Vector getMonthlyPremium(TempMasicFile dstemp) {
		// Returns one row per run of equal performanceYYMM (first 6 characters) in temp-file key
		// order: {formatted month, first-year premium, first-year extra, renewal premium, renewal
		// extra, C/X benefit, T/Y benefit}. Only rows with filler N count, and premiums leave out
		// B-origin rows and are premium minus extraPrem.
		System.out.println("Show By month");
		String z1 = "0", y1 = "0", z2 = "0",  y2 = "0";
		String gx1 = "0.00", gy1 = "0.00";
		String tx1 = "0", ty1 = "0";
		String xy1 = "0";
		String xy2 = "0";
		String fx1 = "0.00";
		String fy1 = "0.00";
		String tfx1 = "0.00";
		String tfy1 = "0.00";
		Vector vds = new Vector();
		// yrno and payPeriod start from the first record, so the first pass through the loop
		// triggers neither a submit change nor a month change.
		boolean istemp = dstemp.first();
		String yrno= dstemp.get("submitNo");
		String payPeriod = dstemp.get("performanceYYMM").substring(0, 6);
		System.out.println(" Dstemp.fileSize() = " + dstemp.fileSize());
		while (true) {
			// Rows whose submit number starts with ADJ are skipped. When such a row is the last
			// one, the loop falls through with istemp false and closes the final month.
			if (M.match(3, dstemp.get("submitNo"), 0, "ADJ", 0)) {  // skip adjustment records
				istemp = dstemp.next();
				if (istemp) continue;
			}

			// Benefits are summed per submit in gx1 and gy1 and added into the month totals only
			// when the submit number changes or the rows run out. A submit's benefit therefore
			// lands in the month still open at that change.
			if  ( (yrno.compareTo(dstemp.get("submitNo")) !=0) || !istemp){
				System.out.println(" AAAAA : " + gx1);
				fx1 = M.addnum(gx1, fx1);
				System.out.println(" FoR P'NING = " + fx1);
				fy1 = M.addnum(gy1, fy1);
				gx1 = "0.00";
				gy1 = "0.00";
				yrno= dstemp.get("submitNo");
				System.out.println("SearchCommission..End...." + gx1 + " " +fx1); 
			}
			System.out.println(" AAAA : " + payPeriod + " dstemp.planCode : " + dstemp.get("planCode"));
			System.out.println(" dstemp.performanceYYMM : " + dstemp.get("performanceYYMM").substring(0, 6));
			// A new month, or the end of the rows, emits the finished month's row. It then resets
			// the month sums, except at the end, where the loop stops. For example, one flag-1 row
			// with premium 1000, extra 100 and benefit C 50 gives {month, 900, 100, 0, 0, 50, 0}.
			if (( payPeriod.compareTo(dstemp.get("performanceYYMM").substring(0, 6))) !=0 || !(istemp ) ){
				System.out.println(" DDDDD 1 :" + z1);
				System.out.println(" DDDDD 2 :" + z2);
				System.out.println(" DDDDD 3 :" + y1);
				vds.addElement( new String[] {DateInfo.formatDate(6,payPeriod),z1, z2, y1, y2,fx1, fy1});
				xy1 = M.addnum(z1, xy1);
				xy2 = M.addnum(z2, xy2);
				tx1 = M.addnum(y1, tx1);
				ty1 = M.addnum(y2, ty1);
				tfx1 = M.addnum(fx1, tfx1);
				tfy1 = M.addnum(fy1, tfy1);
				if (!istemp) break;
				z1="0";y1="0";z2="0";y2="0";
				fx1 = "0.00";
				fy1 = "0.00";
				payPeriod = dstemp.get("performanceYYMM").substring(0, 6);
			}
			// Only rows from live files (filler N) count; rows marked C from cancelled files are
			// ignored.
			if (dstemp.get("filler").charAt(0) == 'N') {

				if  (((dstemp.get("benefitType").charAt(0) == 'T') || (dstemp.get("benefitType").charAt(0) == 'Y'))) {
					gy1 = M.addnum( dstemp.get("saleBenefit"), gy1);
				} else if ((dstemp.get("benefitType").charAt(0) == 'C') || (dstemp.get("benefitType").charAt(0) == 'X')) {
					gx1 = M.addnum( dstemp.get("saleBenefit"), gx1);
				}
				if (dstemp.get("originalStatus").charAt(0) != 'B') { // not cancel
					String pib1 = M.subnum(dstemp.get("premium"),dstemp.get("extraPrem"));
					if   (dstemp.get("premiumFlag").charAt(0) == '1'){
						System.out.println(" FFFF 1 :" + z1);
						System.out.println(" FFFF 2 :" + pib1);
						z1 = M.addnum(z1,pib1);
						z2 = M.addnum(z2, dstemp.get("extraPrem"));
					} else {
						y1 = M.addnum(y1,pib1);
						y2 = M.addnum(y2,dstemp.get("extraPrem"));
					}
				}
			}
			istemp = dstemp.next();					
		}  // while
		return vds;
	}  
	///////////////////////////////////////////////////////////////////////////////////////////////////
	// split to Receipt Equal Submit
	//////////////////////////////////////////////////////////////////////////////////////////////////
	public void addSubmitNo(Vector vno, String  cdds, String submitNo, String rpNo){
		// Adds one entry per distinct submit number: a 2-character year tag, the 12-character
		// submitNo, then rpNo. A submit number already present is ignored even when its year or
		// rpNo differs, and the substring(2,14) check assumes every entry keeps that layout.
		for (int x1 = 0; x1< vno.size(); x1++ ){
			String t = (String) vno.elementAt(x1) ;
			System.out.println("addSubmitNo..." +  t + " "+ t.substring(2,14) +" " + submitNo);
			if ((submitNo.compareTo(t.substring(2,14)) == 0 )) 
				return;
		}    
		vno.addElement(cdds + submitNo + rpNo);
	}
	///////////////////////////////////////////////////////////////////////////////////////
	// get Remark of Branch
	///////////////////////////////////////////////////////////////////////////////////////
	public void getRemark(Mrecord nbingx,Vector vremark, String submitNo) {
		// Adds remark lines for the submit. When a remark's sysDate differs from the previous one
		// (initially eight zeros), a header line comes first with the submit number, the formatted
		// date, a fixed label and fields 6 and 7 from EmployeeInfo.searchEmployeeInfo. Each remark
		// then adds submit number, seqNo and description.
		System.out.println("getRemark.......");
		String[] tt;
		String x2 = "00000000";
		boolean validDate = (nbingx.great(submitNo) && (nbingx.get("submitNo")).compareTo(submitNo) ==0);
		for ( ; validDate; validDate = (nbingx.next()  && (nbingx.get("submitNo")).compareTo(submitNo) ==0)){
			System.out.println("getRemark.......");
			if (!M.match(8,nbingx.get("sysDate"), 0, x2, 0)){
				new EmployeeInfo();
				tt = EmployeeInfo.searchEmployeeInfo (nbingx.get("userID"), false);
				vremark.addElement(nbingx.get("submitNo") + DateInfo.formatDate(1, nbingx.get("sysDate")) + M.stou(" ผู้แก้ไข  ") + tt[6] + " " + tt[7]);
				x2 = nbingx.get("sysDate"); 
			}
			System.out.println("getRemark......Before vremark.add.");
			vremark.addElement(nbingx.get("submitNo") + M.edits(nbingx.get("seqNo")) + " " + nbingx.get("description") );
		} 
		System.out.println("getRemark.......End");
	}
	/////////////////////////////////////////////////////////////////////////////////////

	public void getNBChangeRider(Mrecord nbx,Mrecord insur,Mrecord nbrider, Record dsrec, Vector vrd) 
			throws Exception {
		// Builds commission lines for a new-business detail. Lines come from the change rider
		// records of the application's month when a change record exists, and otherwise from
		// nbrider with rates worked out here.
		System.out.println(" BUG_NewCASE_getNBChangeRider dsrec.originalStatus:" + dsrec.get("originalStatus"));
		System.out.println(" BUG_dsrec.payPayPeriod :" + dsrec.get("payPeriod"));
		Record recx;
		Rrdcoms rd = new Rrdcoms();	
		// A B-origin detail whose linker has a zero year at characters 3-4, or one on a PA plan,
		// gets a single main-contract line with zero premium carrying its own sales benefit.
		if ((dsrec.get("originalStatus").charAt(0) == 'B') && ((dsrec.get("submitLinker").substring(3,5).compareTo("00") == 0) || ((PlanType.isPAPlan(dsrec.get("planCode")))))){ 
			recx = rd.copy();
			recx.set("payPeriod", dsrec.get("payPeriod"));

			recx.set("rpNo", dsrec.get("rpNo"));
			recx.set("riderType", M.stou("ชว "));
			recx.set("premium","000000000");
			recx.set("extraPremium","000000");
			recx.set("comRate","000");
			recx.set("commission",M.undot(dsrec.get("saleBenefit")));
			recx.set("commsYear", recx.get("payPeriod").substring(0,2));
			recx.set("salesBenefitType", dsrec.get("benefitType"));
			vrd.addElement(recx.getBytes());
			return;
		}

		// Nothing is added when the application of the detail cannot be found.
		if (!nbx.equal(dsrec.get("tempPolicyNo"))) return;  
		System.out.println("SearchRteSubmit....getNBChange.......Start "+ nbx.get("recordDate"));	
		// The change and change-rider file names carry the first six characters of the
		// application's recordDate, so each month has its own pair of files.
		Mrecord claimdet = CFile.opens("nbchange" + nbx.get("recordDate").substring(0,6) + "@cbranch");
		claimdet.start(1);
		String submitNox = "000000000000";
		// A B-origin detail looks up its change record under the linked submit number, and any
		// other detail under its own submit number.
		if (dsrec.get("originalStatus").charAt(0) == 'B')
			submitNox = dsrec.get("submitLinker");  
		else submitNox = dsrec.get("submitNo"); 
		System.out.println(" WWW.NOP.BUG submitnox :" + submitNox);
		if (claimdet.equal(submitNox)){
			Mrecord clmrider = CFile.opens("nbchangerider" + nbx.get("recordDate").substring(0,6) + "@cbranch");
			String paypx = dsrec.get("payPeriod").substring(0, 4);
			// Change riders are keyed by tempPolicyNo, sequence, premiumFlag and the first four
			// characters of payPeriod, and the loop goes on while all four still match.
			if (clmrider.great(claimdet.get("tempPolicyNo") + claimdet.get("sequence") + dsrec.get("premiumFlag") + paypx))
				if ((claimdet.get("tempPolicyNo").compareTo(clmrider.get("tempPolicyNo")) ==0) && 
						(claimdet.get("sequence").compareTo(clmrider.get("sequence")) ==0) &&
						(clmrider.get("flag").compareTo(dsrec.get("premiumFlag")) ==0) && 
						(clmrider.get("payPeriod").compareTo(paypx) ==0)) {  // Rider Exists				        
					System.out.println("KESORN 540325_ nbchangerider.....OK....." + claimdet.get("tempPolicyNo") + " " + claimdet.get("sequence") + " " + dsrec.get("rpNo")); 
					while (true){
						// Change riders whose premium and extra are both zero add no line.
						if (!(M.cmps(clmrider.get("premium"),"0") == 0 && M.cmps(clmrider.get("extraPrem"),"0") == 0)){
							System.out.println("ZA Trackoing " + clmrider.get("riderType") + " " + dsrec.get("planCode"));
							recx = rd.copy(); 
							recx.set("payPeriod", dsrec.get("payPeriod"));
							recx.set("rpNo", dsrec.get("rpNo"));
							// A rider type equal to the plan code, or one that RiderSpec.riderType
							// does not recognise, is shown with the main-contract label.
							if (dsrec.get("planCode").compareTo(clmrider.get("riderType").trim()) == 0)   // plan Field
								recx.set("riderType", M.stou("ชว "));
							else if (RiderSpec.riderType(clmrider.get("riderType")) == null)
								recx.set("riderType", M.stou("ชว "));
							else
								recx.set("riderType", clmrider.get("riderType"));
							// A change of type T makes premium, extra and benefit negative. For
							// example, premium 500 becomes 0 - 500 = -500, set to 9 characters.
							if (clmrider.get("changeType").charAt(0) == 'T') {
								recx.set("premium", M.setlen(M.subnum("0", clmrider.get("premium")),9));
								recx.set("extraPremium", M.setlen(M.subnum("0", clmrider.get("extraPrem")),6));
								recx.set("commission", M.setlen(M.undot(M.subnum("0.00", clmrider.get("saleBenefit"),2)),10));
							} else {
								recx.set("premium",clmrider.get("premium"));
								recx.set("extraPremium", clmrider.get("extraPrem").substring(3,9));
								recx.set("commission", M.setlen(M.undot(clmrider.get("saleBenefit")),10));
							}	
							recx.set("comRate", clmrider.get("comRate"));									
							recx.set("commsYear", recx.get("payPeriod").substring(0,2));
							// salesBenefitType is C when payPeriod starts with 01 and T otherwise.
							if  (M.match(2, recx.get("payPeriod"),0, "01",0))
								recx.set("salesBenefitType", "C");
							else 
								recx.set("salesBenefitType", "T");
							System.out.println("nbchangerider.....OK..insertNBchangeRider..." + claimdet.get("tempPolicyNo") + " " + claimdet.get("sequence") + " " + dsrec.get("rpNo")); 
							vrd.addElement(recx.getBytes());
						}
						if ((clmrider.next()) && (claimdet.get("tempPolicyNo").compareTo(clmrider.get("tempPolicyNo")) ==0) 
								&& (claimdet.get("sequence").compareTo(clmrider.get("sequence")) ==0) &&
								(clmrider.get("flag").compareTo(dsrec.get("premiumFlag")) ==0) &&
								(clmrider.get("payPeriod").compareTo(paypx) ==0));
						else break;
					}  // while true
				}
			System.out.println("getNBRider....vrider.size()....." + vrd.size());
			claimdet.close();
			clmrider.close();
		} else {
			claimdet.close();
			// This path needs the insured record for the age used in rate lookups and throws
			// GetEqualFail without it.
			if (!insur.equal(nbx.get("tempPolicyNo")))
				throw new AppException("SearchRteSubmit(getNBChangeRider):nbinsured  " + BranchMsg.GetEqualFail);
			//  Sales   				    
			Rsalesubmit sx = new BraSales().getSaleSubmit(dsrec.get("ownerSalesID"), nbx.get("payDate"));
			String ageins = insur.get("age");
			boolean irest = (nbrider.great(nbx.get("tempPolicyNo")) &&
					(nbx.get("tempPolicyNo").compareTo(nbrider.get("tempPolicyNo")) ==0 ));
			if (irest){					
				while (irest){
					recx = rd.copy(); 
					// extraEU is added to extraEM while the first two characters of payPeriod do
					// not exceed extraYear. For example, extraYear 03 adds both for period year 02
					// and only extraEM for period year 04.
					String extX = nbrider.get("extraEM");
					if (M.cmps(dsrec.get("payPeriod").substring(0,2), nbrider.get("extraYear")) <=0)
						extX = M.addnum(extX, nbrider.get("extraEU"));
					System.out.println("nbrider....AAAAA......" + nbrider.get("tempPolicyNo") + " " + nbx.get("tempRpNo"));
					// Riders whose premium and combined extra are both zero add no line.
					if (! (M.cmps(nbrider.get("premium"),"0") == 0 && M.cmps(extX,"0") == 0)){
						recx.set("payPeriod", dsrec.get("payPeriod"));
						recx.set("rpNo", nbx.get("tempRpNo"));
						recx.set("riderType", nbrider.get("contract").trim());
						recx.set("premium",nbrider.get("premium"));
						recx.set("extraPremium",M.setlen(extX,6));
						recx.set("comRate", SMFunction.getCommsRate(nbx.get("planCode"), "O", recx.get("riderType"), nbx.get("effectiveDate"), ageins, dsrec.get("payPeriod"), nbx.get("caseOwnerBranch"), nbx.get("payDate")));
						System.out.println("A rcomsRec.get(comRate) : " + recx.get("comRate"));
						// With typeAttend Y the rate is multiplied by percentAttend to 0 places,
						// so rate 30 with factor 0.5 becomes 15.
						if (sx.get("typeAttend").charAt(0) == 'Y')                                
							recx.set("comRate",M.multiply(recx.get("comRate"), sx.get("percentAttend"), 0));
						System.out.println("A rcomsRec.get(comRate) after check Attend : " + recx.get("comRate"));
						System.out.println(" 11 SOMSAK rider Type :" + nbrider.get("contract").trim());
						System.out.println(" TEST = " + M.undot(M.multiply (recx.get("premium"),M.rshift(recx.get("comRate"),2,'0'),2)));
						// Commission is premium times comRate after M.rshift(…,2,'0'), to 2
						// places, passed through M.rshift and M.undot once more.
						recx.set("commission", M.undot(M.rshift( M.multiply (recx.get("premium"),M.rshift(recx.get("comRate"),2,'0'),2),2,'0')));
						System.out.println("....Rate....==>" + recx.get("comRate") + " " + recx.get("commission") + " " + recx.get("premium"));
						recx.set("commsYear", recx.get("payPeriod").substring(0,2));
						if  (M.match(2, recx.get("payPeriod"),0, "01",0))
							recx.set("salesBenefitType", "C");
						else 
							recx.set("salesBenefitType", "T");
						vrd.addElement(recx.getBytes());
					}
					irest = nbrider.next();
					irest = irest && (nbx.get("tempPolicyNo").compareTo(nbrider.get("tempPolicyNo")) == 0);					
				} // while Rider
			} //nbrider				
		}

	} 


	public Record getDsRecord(Vector vds, String submitNo) {
		// Returns the first decoded detail whose submitNo matches. With no match it returns the
		// last decoded record instead, and null only for an empty vector.
		System.out.println("getDsRecord .....Start.." + vds.size());
		Record dsrecx = null;
		Rdsinfo msds  = new Rdsinfo();
		for (int xo = 0; xo< vds.size(); xo++ ) {
			dsrecx = msds.copy();
			dsrecx.putBytes((byte[])vds.elementAt(xo));
			System.out.println("getDsRecord ....." + dsrecx.get("submitNo") + " " + submitNo);
			if (M.cmps(submitNo, dsrecx.get("submitNo")) ==0)
				return dsrecx;				
		}    
		return dsrecx;
	}
	/////////////////////////////////////////////////////////////////////////////////////
	public void getULRiderReceipt( Mrecord nbx,Mrecord insur,Mrecord nbrider,Mrecord assume, Mrecord sumrecx, Mrecord sdet, Vector vrd, Record dstemp, String recordStatus)  
			throws Exception {
		// Builds universal-life commission lines. comRate is 00000 in the lines built here, and
		// each commission is the stored salesBenefit passed through M.undot.
		System.out.println(" #NOP getULRiderReceipt recordStatus.charAt(0) " + recordStatus );
		Vector vroul = new Vector();
		System.out.println(" --- >> dstemp.get(typeOfPolicy) : " + dstemp.get("typeOfPolicy") + " ANS :" + M.match(2, dstemp.get("payPeriod"),0, "01",0));
		Rrdcoms rd = new Rrdcoms();	//rider Receipt File	
		int gm = 0;
		boolean irt;
		Record recx;

		System.out.println(" key : " + dstemp.get("submitNo") + dstemp.get("rpNo"));
		if  ( recordStatus.charAt(0) == 'C') {   // cancelled submit
			System.out.println(" submitLinker is : " + dstemp.get("submitLinker"));
			// A cancelled submit reads its lines under the linked submit number when submitLinker
			// is non-zero, and under its own number otherwise.
			String ssk = dstemp.get("submitNo");
			if (dstemp.get("submitLinker").compareTo("000000000000") != 0)
				ssk = dstemp.get("submitLinker"); 

			// Lines must match submit number, rpNo and payPeriod; equalGreat starts at the first
			// key at or after submit number plus rpNo.
			irt = (sdet.equalGreat(ssk + dstemp.get("rpNo")) && ( ssk.compareTo(sdet.get("submitNo")) ==0) && (dstemp.get("rpNo").compareTo(sdet.get("rpNo")) ==0) && (sdet.get("payPeriod").equals(dstemp.get("payPeriod")))) ;
			// A paid (P) detail with no such lines takes them by rpNo alone through
			// linkerCurrentP.
			if ((!irt) && (dstemp.get("currentStatus").charAt(0) == 'P')){
				linkerCurrentP(ssk, dstemp.get("rpNo"), vrd);
				System.out.println("AFTER linkerCurrentP vrd.size() = " + vrd.size());
			}  
			System.out.println(" #2NOP con :" + irt);
			while (irt) {
				recx = rd.copy(); 
				recx.set("payPeriod", sdet.get("payPeriod"));
				recx.set("rpNo", sdet.get("rpNo"));
				recx.set("riderType",sdet.get("transactionType"));
				recx.set("premium",sdet.get("premium"));
				recx.set("extraPremium",sdet.get("extraPremium"));

				recx.set("commission",M.undot(sdet.get("salesBenefit")));
				recx.set("comRate", "00000");
				recx.set("commsYear", sdet.get("commsYear"));
				recx.set("salesBenefitType", sdet.get("salesBenefitType"));

				vrd.addElement(recx.getBytes());					
				irt = ((sdet.next()) && (ssk.compareTo(sdet.get("submitNo")) ==0) && (dstemp.get("rpNo").compareTo(sdet.get("rpNo")) ==0) && (sdet.get("payPeriod").equals(dstemp.get("payPeriod"))));
				System.out.println(" con :" + irt); 
			}  // while ul Cancel		
			return;	
		} 

		System.out.println(" BUG_NewCase dstemp.payStatus:" + dstemp.get("payStatus"));
		// Unpaid new business goes to getNBChangeRider. Other receipts take every uldetdsubmit
		// line with the same rpNo from a separately opened handle.
		if ( dstemp.get("payStatus").charAt(0) == 'N') { 
			getNBChangeRider(nbx,insur,nbrider,dstemp, vrd) ;	
		} else {
			System.out.println("NOP dsdet.first() : " + sdet.first());
			if  (sdet != null) {
				System.out.println("NOP dstemp.get(rpNo) = " + dstemp.get("rpNo"));
				Mrecord ulsdet = CFile.opens("uldetdsubmit@universal");
				// The search starts at the first key at or after rpNo and stops once rpNo changes.
				irt = (ulsdet.equalGreat(dstemp.get("rpNo"))) && (dstemp.get("rpNo").compareTo(ulsdet.get("rpNo")) ==0);
				System.out.println(" connnnn : " + irt);
				while (irt) {
					System.out.println("NOP --->> dstemp.get(rpNo) " + dstemp.get("rpNo"));
					System.out.println(" --- transactionType :" + ulsdet.get("transactionType"));
					recx = rd.copy(); 
					recx.set("payPeriod", ulsdet.get("payPeriod"));
					recx.set("rpNo", ulsdet.get("rpNo"));
					recx.set("riderType",ulsdet.get("transactionType"));
					recx.set("premium",ulsdet.get("premium"));
					recx.set("extraPremium",ulsdet.get("extraPremium"));
					recx.set("commission",M.undot(ulsdet.get("salesBenefit")));
					recx.set("comRate","00000");
					recx.set("commsYear", ulsdet.get("commsYear"));
					recx.set("salesBenefitType", ulsdet.get("salesBenefitType"));
					System.out.println("blRteSearchSUbmitN....Before insert rider");	
					vrd.addElement(recx.getBytes());	
					irt = (ulsdet.next()) && (dstemp.get("rpNo").compareTo(ulsdet.get("rpNo")) ==0);
				}
				ulsdet.close();
			}
		}		
	} 

	public void linkerCurrentP (String submitLinker, String rpNo, Vector vrd) throws Exception {
		// Adds one line per uldetdsubmit record whose rpNo equals rpNo, starting from the first
		// key at or after it. gc counts the lines for the log message only.
		boolean irx ;int gc = 0;
		Rrdcoms rd = new Rrdcoms();	 
		Record recx;
		Mrecord uldet = CFile.opens("uldetdsubmit@universal");
		irx = ((uldet.equalGreat(rpNo)) && (rpNo.compareTo(uldet.get("rpNo")) ==0));
		while (irx) {
			recx = rd.copy(); 
			recx.set("payPeriod", uldet.get("payPeriod"));
			recx.set("rpNo", uldet.get("rpNo"));
			recx.set("riderType",uldet.get("transactionType"));
			recx.set("premium",uldet.get("premium"));
			recx.set("extraPremium",uldet.get("extraPremium"));
			recx.set("commission",M.undot(uldet.get("salesBenefit")));
			recx.set("comRate","00000");
			recx.set("commsYear", uldet.get("commsYear"));
			recx.set("salesBenefitType", uldet.get("salesBenefitType"));
			vrd.addElement(recx.getBytes());
			gc++;
			irx = uldet.next() && (rpNo.compareTo(uldet.get("rpNo")) ==0); 
		} 
		System.out.println(" rpNo.:" + uldet.get("rpNo") + " cont = " + gc + ""); 
		System.out.println(" exit linkerCurrentP vrd.size() = " + vrd.size());
		uldet.close();
		return;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////

	public String getInsuredName(Vector vpolicy)  throws Exception {
		// Writes one name record per vpolicy entry into a temp file keyed by policyNo and returns
		// the file name.
		System.out.println(" ---------- >>> getInsuredName : " +  vpolicy.size());
		Rtmpname rtemp = new Rtmpname();
		TempMasicFile namef = new TempMasicFile("rptbranch",rtemp.layout());
		namef.keyField(false,false,new String[]{"policyNo"});
		namef.buildTemp();                 
		String[] nameArr;
		System.out.println(" --- build vpolicy.size() = " + vpolicy.size());
		String[] sx;
		for (int x = 0; x< vpolicy.size(); x++ ) {
			sx = (String[])vpolicy.elementAt(x);
			System.out.println(" policyNo LNAME :" + sx[0]);
			if (M.numeric(sx[0]))
			{
				// Numeric policy numbers take prefix, first and last name from the master search.
				// Any other number takes the reference of its submit detail as the first name,
				// with the other name fields blank.
				nameArr = insuredName(sx[0], sx [1]);
				System.out.println(" -- .> nameArr.length()  = " + nameArr.length);
				namef.set("policyNo", sx[0]);
				namef.set("preName", nameArr[0]);
				namef.set("firstName", nameArr[1]);
				namef.set("lastName", nameArr[2]);
				namef.insert();
				System.out.println(" --------- >>  preName :" + namef.get("preName") + "-" + namef.get("firstName") + " " + namef.get("lastName").trim());
			}
			else       
			{
				String stmp = insuredNewCase(sx[0] , sx[1], sx [2]);				
				namef.set("policyNo", sx[0]);
				namef.set("preName", "");
				namef.set("firstName", stmp);
				namef.set("lastName", "");
				namef.insert();			
			}
		}
		System.out.println("  fileName is namef.fileSize() = " + namef.fileSize());
		return namef.name();
	}

	public String[]  insuredName(String policyNo, String typeOfPolicy) throws Exception  {
		// Calls the remote SearchMasterForSubmit service with {typeOfPolicy, policyNo}. On status
		// 0 with a non-empty Vector, element 1 is decoded as an Rname record; otherwise three
		// empty strings are returned.
		char p=typeOfPolicy.charAt(0);
		String[] preName = new String[]{"", "", ""};
		Result rs ;
		rs = PublicRte.getResult("searchmaster","rte.search.master.SearchMasterForSubmit", new Object[]{typeOfPolicy, policyNo});
		System.out.println(" ------------------------------- > result of searchmaster = " + rs.status());
		if (rs.status() == 0){
			Vector vmaster = (Vector) rs.value();
			System.out.println(" ------------------------- >>. after searchmaster 1 " + vmaster.size());
			if (vmaster.size() >0){
				Rname rn = new Rname();
				Record rec = rn.copy();
				// Element 1 is read, so a usable result has at least two elements.
				byte[] txBuf = (byte[]) vmaster.elementAt(1);
				rec.putBytes(txBuf);
				preName[0] =rec.get("preName"); 
				preName[1] =rec.get("firstName"); 
				preName[2] =rec.get("lastName").trim(); 
			}
		}
		return preName;
	}

	private String insuredNewCase(String tempPolicyNo, String typeOfPolicy, String submitNo) throws Exception{
		// Returns the reference of the detail with this tempPolicyNo under submitNo, or an empty
		// string. Types I, W and O use the branch files and U the universal-life ones.
		String fileD = "";
		String fileCD = "";
		String fileE = "";
		String reference = "";
		boolean irx = false;
		char pm =typeOfPolicy.charAt(0);
		Mrecord mx = null;
		switch (pm){
		case 'I':
		case 'W':
		case 'O':
			fileD = "dsubmit";
			fileCD = "cdsubmit";
			fileE = "cbranch";
			break;
		case 'U':
			fileD = "uldsubmit";
			fileCD = "ulcdsubmit";
			fileE = "universal";
			break;
		}	
		// The year walk starts from the submit number's year. With year 57, the live file is read
		// first and then dsubmit56, dsubmit55 and so on, until a file is missing or a reference is
		// found.
		String yy = submitNo.substring(3,5);
		System.out.println(" ...step1 opens cancelfile ");
		do {
			if  (!CFile.isFileExist(fileD + "@" + fileE)) 
				break;
			System.out.println(" year :" + yy);
			mx=CFile.opens(fileD + "@" + fileE);
			irx = (mx.equalGreat(submitNo) && (mx.get("submitNo")).compareTo(submitNo) ==0 ) ;
			System.out.println(" found :" + irx);
			// The scan goes on to the end of the submit after a match, so the last matching detail
			// supplies the reference.
			while ((irx) && (mx.get("submitNo")).compareTo(submitNo) ==0 ){
				if (tempPolicyNo.compareTo(mx.get("tempPolicyNo")) ==0) {
					reference = mx.get("reference").trim();
					irx = false;
				}						
				irx = mx.next();
			}
			mx.close();
			System.out.println(" --- name :" + submitNo + " " + reference);
			if (reference.trim().length() >0 )
				break;
			yy = M.dec(yy);
			fileD = fileD.substring(0, fileD.indexOf("submit") + 6) + yy;
			System.out.println(" fileName :" + fileD);
		} while (true) ;
		System.out.println(" ...step2 opens cancelfile ");
		// The cancelled-file phase runs even when the first phase found a reference. A match there
		// replaces it, and the non-empty reference then stops the phase after that single file.
		do {
			if  (!CFile.isFileExist(fileCD + "@" + fileE)) 
				break;
			mx=CFile.opens(fileCD + "@" + fileE);
			irx = (mx.equalGreat(submitNo) && (mx.get("submitNo")).compareTo(submitNo) ==0 ) ;
			System.out.println(" found :" + irx);
			while ((irx) && (mx.get("submitNo")).compareTo(submitNo) ==0 ){
				if (tempPolicyNo.compareTo(mx.get("tempPolicyNo")) ==0) {
					reference = mx.get("reference").trim();
					irx = false;
				}						
				irx = mx.next();
			}
			mx.close();
			System.out.println(" --- fileCName name  :" + submitNo + " " + reference);
			if (reference.trim().length() >0 )
				break;
			yy = M.dec(yy);
			fileCD = fileCD.substring(0, fileCD.indexOf("submit") + 6) + yy;
			System.out.println(" fileName :" + fileD);
		} while (true);
		System.out.println(" --- exit looop get New case InsuredName :" + reference);      
		return reference;
	}

	public void setAECAgent (Record dsrec) throws Exception
	{
		// Builds an RteAECAgent for the submit and receipt number and only logs its trainee
		// result; dsrec is not changed here.
		System.out.println("RteAECAgent.setAECAgent : " + dsrec.get("submitNo") + " " + dsrec.get("rpNo"));
		RteAECAgent aec = new RteAECAgent(dsrec.get("submitNo"),dsrec.get("rpNo"));
		System.out.println(" rte.isTrainee : "+aec.isTrainee);
		if (aec.isTrainee){
			System.out.println(" result.traineeID : "+aec.traineeID + ":"+dsrec.get("traineeID"));
		}
	}

	public String isSmartAgent(String x,String y) throws Exception {
		System.out.println ("isSmartAgent :" + x + " " + y);
		// Returns "1" when smartFile has a record keyed by x followed by y, and "0" otherwise.
		// smartFile must already be open, which each search does first.
		boolean result = smartFile.equal((x) + (y));
		System.out.println(" isSmartAgent : " + x + y + " " + result);
		if (result) 
			return "1";
		return "0";
	}

	private void closeSmartFile() throws Exception {
		// Resetting the field to null lets the next search, or a later call here, skip a second
		// close.
		if (smartFile != null) {
			smartFile.close();
			smartFile = null;
		}
	}

	public boolean isFirstPerformance(String submitNo, String tempPolicyNo, String performanceYYMM) throws Exception
	{
		System.out.println(" ------------- isFirstPerformance -------------- " + submitNo + " " + tempPolicyNo +" "  + performanceYYMM);
		String FsubmitNo = "000000000000";
		String firstPerformanceYY = "000000";
		String currentYY = submitNo.substring(3,5);
		System.out.println(" YY :"+currentYY);
		Mrecord mds = CFile.opens("dsubmit@cbranch");
		mds.start(1);
		boolean irx = mds.equalGreat(tempPolicyNo);
		while ((irx) && (mds.get("tempPolicyNo").equals(tempPolicyNo))){
			System.out.println(" ---------- >>> 1 ");
			if ((mds.get("originalStatus").equals("N")) &&
					((((mds.get("typeOfPolicy").equals("O")) && (mds.get("payPeriod").equals("0101"))) ||
							((mds.get("typeOfPolicy").equals("I")) && (mds.get("payPeriod").substring(6).equals("01")))))){
				FsubmitNo = mds.get("submitNo");
				firstPerformanceYY = mds.get("performanceYYMM");	
			}
			irx = mds.next();
		}
		System.out.println(" ---------- >>> 2 fsn =  " + FsubmitNo);
		// The year file is read only when dsubmit has no first-premium detail for the policy.
		if (M.cmps(FsubmitNo, "000000000000")==0) { // not found: search the submit year file
			System.out.println(" ---------- >>> 3 fsn =  " +  FsubmitNo + " " + currentYY);
			mds.close();
			mds = CFile.opens("dsubmit"+currentYY+"@cbranch");
			mds.start(1);
			irx = mds.equalGreat(tempPolicyNo);
			while ((irx) && (mds.get("tempPolicyNo").equals(tempPolicyNo))){
				if ((mds.get("originalStatus").equals("N")) &&
						((((mds.get("typeOfPolicy").equals("O")) && (mds.get("payPeriod").equals("0101"))) ||
								((mds.get("typeOfPolicy").equals("I")) && (mds.get("payPeriod").substring(6).equals("01")))))){
					FsubmitNo = mds.get("submitNo");
					firstPerformanceYY = mds.get("performanceYYMM");	
				}
				irx = mds.next();
			}
		}
		mds.close();
		// True when the first-premium detail has the same submit number or the same
		// performanceYYMM. For example, a first-premium detail under submit S1 makes a call with
		// S1 return true.
		if ((M.cmps(FsubmitNo, submitNo)==0) || (M.cmps(firstPerformanceYY, performanceYYMM)==0))
		{
			return true;
		}
		else return false;
	}

	public Vector getPayInAmount(String submitNoY) throws Exception {
		Vector vred = new Vector();
		// Returns a Vector with the pay-in amount recorded under the submit number, or an empty
		// Vector when there is none.
		Mrecord fck = CFile.opens ("payin@cbranch");
		if (fck.equal(submitNoY)) {
			vred.add(fck.get("amount"));
		}
		fck.close();
		System.out.println(" --- >> payin vcreit.size() = " + vred.size());
		return vred;		
	}        
}
