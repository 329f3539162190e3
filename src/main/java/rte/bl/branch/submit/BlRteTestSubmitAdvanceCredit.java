/*
 * Builds and posts an advance credit-card submit for one branch in two calls chosen by the first
 * parameter element. Mode 1 (doSubmitAdvanceCredit) reads the branch's pending 'N' credittmp rows
 * that share one policy type and sequence number, and fetches their receipt records and the
 * matching pcredit card rows. From these it derives detail submit records with commission and
 * discount and a summary Rtotal, and returns them all as bytes without writing any file. Mode 2
 * (doUpdateAllFile) takes those detail bytes and the summary back, writes the submit, account,
 * discount, summary and credit files, and moves credittmp to 'P'. The helpers getReceiptRecord,
 * getCreditRecord and createDsTemp read the rp, pcr and nm fields, so those must be opened first,
 * as doSubmitAdvanceCredit does.
 */
package rte.bl.branch.submit;

import branch.bucket.Password;

import insure.Insure;
import insure.PlanSpec;
import insure.PlanType;
import insure.RiderSpec;

import java.util.Vector;

import layout.branch.Rmscoms;
import layout.branch.Rrdcoms;
import layout.branch.Rrte4tot;
import layout.branch.Rrtetot;
import layout.branch.Rsalesubmit;
import layout.branch.Rtempcredit;
import layout.branch.Rtempdsubmit;
import layout.branch.Rtotal;
import layout.receipt.Rrprider;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.sales.GetSaleSubmit;

import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.cfile.Rtemp;
import utility.support.AppException;
import utility.support.BranchMsg;
import utility.support.DateInfo;

public class BlRteTestSubmitAdvanceCredit extends Mrte {
	/**
	 * Taken once when the object is built, so every detail record made by one instance carries the
	 * same sysTime.
	 */
	String sysTime = DateInfo.unformatTime(DateInfo.sysTime(6));

	Mrecord rp ; //receipt
	Mrecord ms ; //mstpolicy
	Mrecord nm ; //name
	/**
	 * Opened only for 'O' (ordinary) policies; for other types it stays null unless an earlier
	 * call on the same object opened it.
	 */
	Mrecord rprider ;
	/**
	 * Opened by doSubmitAdvanceCredit before getCreditRecord walks it; insertCredit opens its own
	 * local pcredit instead.
	 */
	Mrecord pcr ;
	Mrecord crtmp ;
	/**
	 * obj[0] picks the mode: mode 1 is checked for 4 elements (mode, branch, sysDate, userId) and
	 * mode 2 for 5 (mode, detail vector, summary bytes, creditID, backUpSubmitNo). Any other mode
	 * is rejected.
	 */
	public boolean paramOK(Object parm) {
		Object obj[] = (Object[]) parm;
		switch((Integer)obj[0]) {
		case 1	: return CheckParam.checkObjectArray(parm,4) ;
		case 2  : return CheckParam.checkObjectArray(parm,5) ;
		}
		return false ;
	}
	public Object result(Object parm) throws Exception {
		Object obj[] = (Object[]) parm;
		switch((Integer)obj[0]) {
		case 1	: return doSubmitAdvanceCredit
								((String)obj[1],(String)obj[2],(String)obj[3]);
		// The summary comes back as the byte array that mode 1 returned in slot [4], so it is
		// rebuilt into an Rtotal layout before posting.
		case 2 	: Record saleRec = new Rtotal().copy();
							byte bytes[] = (byte[]) obj[2];
							saleRec.putBytes(bytes);				
							return doUpdateAllFile((Vector)obj[1],saleRec,(String)obj[3],(String)obj[4]);
		}
		return null ;
	}
	// Result : [0] detail submit records, [1] names, [2] rider commissions,
	//          [3] credit records, [4] summary record (Rtotal), [5] sale submit record
	public Vector doSubmitAdvanceCredit(String branch,String sysDate,String userId) throws Exception {
		System.out.println(" ROJA1 : doSubmitAdvanceCredit " ) ;
		
		Vector vresult = new Vector();
		Vector vrn = new Vector();
		Vector vrp = new Vector();
		Vector vrd = new Vector();
		Vector cr = new Vector();

		String noDate ="", noSeq="" ,noKey="", noStatus="",noAmount="" ;
		String space =" ";

		// Key 1 is used so the first position can be found from branch+"N" and then walked forward
		// in key order.
		Mrecord pm = CFile.opens("credittmp@cbranch") ;
		pm.start(1);
		// great positions past the branch+"N" key; the row counts only when it is a pending 'N'
		// row of this same branch, otherwise nothing qualifies.
		boolean b = pm.great(branch+"N") ;
		if(b)	b = pm.get("status").charAt(0) == 'N' && pm.get("branch").compareTo(branch) == 0 ; 

		boolean found = b ? true : false ;
		// skip pending records requested after sysDate
		while (found && M.cmps(pm.get("requestDate"),sysDate) > 0) {
			b = pm.next() ;
				if(b)	b = pm.get("status").charAt(0) == 'N' && pm.get("branch").compareTo(branch) == 0 ;
				found = b ? true : false ;
		}
		// No pending row on or before sysDate means there is nothing to submit; credittmp is
		// closed before NoData is thrown because no other file is open yet.
		if (!found) {
			pm.close();
			throw new AppException(BranchMsg.NoData);
		}



		// initialize files 
		pcr =	CFile.opens("pcredit@cbranch");
		nm = CFile.opens("name@mstperson");
		// The policy type of the first qualifying row decides which receipt control and policy
		// master files the whole batch uses; any letter other than I, O or W leaves rp and ms
		// unopened.
		switch (pm.get("typeOfPolicy").charAt(0)) {
			case 'I'	:	rp = CFile.opens("irctrl@receipt");
												ms = CFile.opens("indmast@mstpolicy");
												break;
			case 'O'	:	rp = CFile.opens("orctrl@receipt");
												ms = CFile.opens("ordmast@mstpolicy");
												rprider = CFile.opens("rprider@receipt");
												break;
			case 'W'	:	rp = CFile.opens("wrctrl@receipt");
												ms = CFile.opens("whlmast@mstpolicy");
												break;
		}

		// find all crtmp file

		String seqNo = pm.get("seqNo") ;
		String approveDate = pm.get("approveCreditDate") ;
		String receiveDate = pm.get("receiveCreditDate");
		String paymentID = pm.get("paymentID") ;
		String ownCaseSalesID = pm.get("ownCaseSalesID") ;
		String typeOfPolicy = pm.get("typeOfPolicy") ;
		// Fills cr with every pcredit row keyed by branch, receiveCreditDate and paymentID, and
		// throws if there is none.
		getCreditRecord(cr,branch,paymentID,receiveDate);
		Vector vcr1 = new Vector() ;
		// The loop runs while rows stay in this branch with status 'N'; rows of another type or
		// seqNo are skipped rather than ending the scan.
		while (found) {
			b = pm.get("typeOfPolicy").charAt(0) == typeOfPolicy.charAt(0) && seqNo.compareTo(pm.get("seqNo")) == 0 ;
			if(b) {
				// The receipt header and the temporary credit record are added in the same pass,
				// so vrp and vcr1 stay in credittmp key order.
				Record header =getReceiptRecord(pm.get("rpNo"),pm.get("policyNo"),pm.get("payPeriod"));
			getVCR(vcr1,pm.get("policyNo"),pm.get("payPeriod"),M.undot(pm.get("creditPremium")),pm.get("extraPrem"),pm.get("printCRFee"));
				vrp.addElement(header);
			}
			b = pm.next() ;
			if(b)	b = pm.get("branch").compareTo(branch) == 0 
				&& pm.get("status").charAt(0) == 'N'; 
			found = b ? true : false ;
		}
		System.out.println(" ROJA2 : doSubmitAdvanceCredit2 " ) ;
		// The sale submit record of the case owner supplies the sales, supervisor and deposit data
		// written into every detail record.
		byte b0[] = (new GetSaleSubmit()).getSaleSubmit(ownCaseSalesID) ;

		Record sales = new Rsalesubmit().copy();
		sales.putBytes(b0);
		System.out.println(" ROJA3  : before createDsTemp " ) ;
		Vector vrte3 = createDsTemp(ms,rprider,vrp,sales,vrd,vrn,vcr1,sysDate,sysTime,approveDate,userId,paymentID,typeOfPolicy);
		System.out.println(" ROJA15.1 : exit createDsTemp ...before summaryVoucher " ) ;
		// summaryVoucher returns null only for an empty vector, which cannot reach here because
		// createDsTemp throws NoData when vrp is empty.
		Record totRec = summaryVoucher(vrte3, sales.get("depositCode"),sysDate);
		System.out.println( " ROJA24 : exit summaryVoucher " ) ;
		pm.close();
		pcr.close();
		ms.close();
		nm.close();
		rp.close();
		// the rider file is only opened for ordinary policies
		if (rprider != null)	rprider.close();

		vresult.addElement(vrte3) ;	// vector <rdsubmit</rdsubmit>
		vresult.addElement(vrn) ;	// vector <name</name>
		vresult.addElement(vrd) ;	// vector <rrdcoms</rrdcoms>
		vresult.addElement(cr) ;	// vector <credit</credit>
		// Records go back as byte arrays so the caller can hand them to mode 2, where result
		// rebuilds the summary from these bytes.
		vresult.addElement(totRec.copy().getBytes()) ;
		vresult.addElement(b0) ;	// sale submit
		System.out.println( " ROJA25 : exit doSubmitAdvanceCredit " ) ;
		return vresult;
	}

	/**
	 * Decodes each detail record, counting them into noRec and splitting premium into first-year
	 * (premiumFlag '1') and renewal totals. Sale benefit is summed only for status 'P', going into
	 * commission for benefit type 'C' and into travel otherwise, and discount is summed for all
	 * records. Owner, supervisor and deposit values are copied from the last record. For example,
	 * two records with premiumFlag '1' and '2' give one premium in fyPremium, one in rwPremium and
	 * noRec stepped twice from "000".
	 */
	public Record summaryVoucher(Vector vrte3,String depositCode,String sysdate) throws Exception {
		System.out.println(" ROJA16 : inner summaryVoucher ") ;
		if(vrte3.size() == 0 )	return null;
		String fyprem = "0" ;
		String rwprem = "0" ;
		String comms = "0" ;
		String travel = "0" ;
		String disc = "0" ;
		String noRec="000";
		Rtempdsubmit ds = new Rtempdsubmit();
		Record dsub = null ;
		for (int i=0, n=vrte3.size() ; i<n ; i++) {
			dsub = ds.copy() ;
			dsub.putBytes((byte[])vrte3.elementAt(i));
			
			// noRec is advanced once per detail record, so it ends as the record count kept as a
			// string.
			noRec = M.inc(noRec);
			
			if(dsub.get("premiumFlag").charAt(0) == '1') 	fyprem = M.addnum(dsub.get("premium"),fyprem); 
			else 	rwprem = M.addnum(dsub.get("premium"),rwprem); 
			if(dsub.get("currentStatus").charAt(0) == 'P') {
				if(dsub.get("benefitType").charAt(0) == 'C')	comms  = M.addnum(dsub.get("saleBenefit"),comms);
				else 	travel = M.addnum(dsub.get("saleBenefit"),travel);
			}
			disc = M.addnum(dsub.get("discount"), disc);
		}	
		System.out.println(" ROJA17 : inner summaryVoucher ") ;
		Record totRec = new Rtotal().copy();
		totRec.set("ownerSalesID",dsub.get("ownerSalesID"));
		totRec.set("superSalesID",dsub.get("supervisorSalesID"));
		totRec.set("payStatus","R");
		totRec.set("noRec",noRec);
		totRec.set("fyPremium", M.setlen(fyprem,9));
		totRec.set("rwPremium", M.setlen(rwprem,9));
		totRec.set("commission",M.setlen(M.rshift(comms,2,'0'),10));
		System.out.println(" ROJA18 : commission = "+totRec.get("commission"));
		totRec.set("travel",M.setlen(M.rshift(travel,2,'0'),10));
		System.out.println(" ROJA19 : travel = " + totRec.get("travel"));
		// The shift of 6 matches the six decimal places createDsTemp gives each discount through
		// M.endot(...,6).
		totRec.set("discountAmount",M.setlen(M.rshift(disc,6,'0'),14));
		//--
		Record trte4 = new Rrtetot().copy();
		trte4.set("salesID",totRec.get("ownerSalesID")) ;
		trte4.set("depositCode",depositCode) ; 
		trte4.set("sysDate",sysdate);
		trte4.set("payStatus","R");
		trte4.set("commission",totRec.get("commission")) ;
		trte4.set("travel",totRec.get("travel"));
		
					Vector vtot = new Vector() ;
					vtot.addElement(trte4.copy().getBytes()) ;
					System.out.println(" ROJA20 : Before .. BlRteFindSMSubmit !!! ");
          BlRteFindSMSubmit obsSmsub = new BlRteFindSMSubmit() ;
          
					System.out.println(" ROJA21 : Exit .. BlRteFindSMSubmit !!! ");					
					Vector vid = obsSmsub.doSummary(vtot,null);
					System.out.println(" ROJA22 : fm.doSummary...vrte4 " + vid.size());
					Record trte4dl = new Rrte4tot().copy();
					trte4dl.putBytes((byte[])vid.elementAt(0));
					totRec.set("taxAmount",trte4dl.get("taxAmount")) ;
					totRec.set("seizeAmount",trte4dl.get("seizeAmount")) ;
					totRec.set("depositAmount",trte4dl.get("depositAmount")) ;
					totRec.set("debtAmount",trte4dl.get("debtAmount")) ;
					
					// Net pay is worked out from totRec, so the four deduction fields must be set
					// just before this call.
					totRec.set("netpay",M.endot(SMFunction.calculateNetPay(totRec),2));
					totRec.set("depositNo",dsub.get("ownerDepositNo"));
					// A zero submit number is kept here; the posting step hands the real number to
					// insertSummaryVoucher on its own.
					totRec.set("submitNo","000000000000") ;
		System.out.println("Summary.............End") ;
		System.out.println(" ROJA23 : totRec...exit Summary " ) ;
		return totRec ;
	}
	
	/**
	 * Here pm is the policy master file passed in as ms, vrn holds the receipt header records, and
	 * vrn2 collects name records. Per-policy values are recomputed only when policyNo changes, so
	 * each policy's periods must sit next to each other in vrn. The method throws if a
	 * policy is missing from the master file and throws NoData if vrn is empty.
	 */
	Vector createDsTemp(Mrecord pm, Mrecord rprider, Vector vrn,Record sales,Vector vrd,Vector vrn2,Vector vcr,String sysDate,String sysTime,String approveDate,String userId,String paymentID,String typeOfPolicy) throws Exception {
		System.out.println(" ROJA4  : inner createDsTemp " ) ;
		if(vrn.size() == 0)  throw new AppException(BranchMsg.NoData) ;
		// firstissue is closed both before the policy-master throw and at the end of the method.
		Mrecord mf = CFile.opens("firstissue@mstpolicy") ;
		Vector vrte3 = new Vector();
		String pc = "00" ; 
		String rpno = "000" ;
		String polno =  " ";
		String status = "00000000";
		String firstPayDate="00000000";
		int noc=0,nod=0,flag=0;
		System.out.println(" ROJA5  : innser createDsTemp before SMF.getDiscount() " ) ;
		// The discount factor is read once from the approve date; smFactor keeps that value
		// because sm is divided per policy and must be reset from it.
		double sm =SMFunction.getDiscountFactor(approveDate); 
		Rtempdsubmit sr = new Rtempdsubmit() ;
		double smFactor = sm;
		Record ds = null ;
		String today = DateInfo.sysDate();
		String df ;
		for (int j=0, m=vrn.size() ; j<m ; j++) {
				ds = (Record) vrn.elementAt(j);
			// polno starts as a single space so the first record opens a new policy; per-policy
			// values are worked out again only when policyNo changes.
			if(M.cmps(ds.get("policyNo"),polno) != 0) {
					polno = ds.get("policyNo") ;
					if(!pm.equal(polno)) {
						mf.close();
						throw new AppException("RteSubmitAdvanceCredit:(createDsTemp)"+BranchMsg.GetEqualFail
							+":policy master file:"+polno);
					}
					// firstPayDate comes from the first-issue file when the policy is there, else
					// from this record's effectiveDate.
					if(!mf.equal(polno))	firstPayDate = ds.get("effectiveDate");
					else	firstPayDate = mf.get("firstPayDate");
					// A name record is added only when the name is found; a missing name does not
					// stop the submit.
					if(nm.equal(pm.get("nameID"))) {
							Record dvrn = new Rmscoms().copy() ;
							dvrn.set("policyNo",pm.get("policyNo"));
							dvrn.set("firstName",nm.get("firstName"));
							dvrn.set("lastName",nm.get("lastName"));
							byte bs[] = dvrn.copy().getBytes();
							vrn2.addElement(bs);
					}
					pc = PlanSpec.getPlan(pm.get("planCode")).commissionPeriod();
					// df is the number of this policy's periods in vrn that isCurrRp treats as
					// current as of sysDate.
					df = findNoDiscountRp(vrn,typeOfPolicy,ds.get("policyNo"), sysDate);
					status = "00000000";
					// status and flag are reset per policy so that typePay results and counts of
					// current periods never carry over between policies.
					flag=0;
					sm = smFactor;
					// spread the advance discount over the payment mode
					if ((typeOfPolicy.charAt(0) == 'O' || typeOfPolicy.charAt(0) == 'W') && sm != 0.0 ){
						int timesDiscount;
						// Mode '0' is spread over 12 payments, any other mode over its digit
						// value. For example, df "24" with mode '0' gives nod 2 and sm/12; df "5"
						// with mode "2" gives nod 2 (integer division) and sm/2.
						if (ds.get("mode").charAt(0)=='0'){
									timesDiscount =12;
							}
							else
							{
									timesDiscount=M.ctoi(ds.get("mode"));
							}
							nod=M.ctoi(df)/timesDiscount;
							sm=sm/timesDiscount;							
				}
					else
					{
						nod=M.ctoi(df);
					}
		}
			// vrider is filled only for ordinary policies in a non-'X' original status whose
			// payPeriod matches "01" by M.match; otherwise the commission call gets an empty rider
			// list.
			Vector vrider = new Vector();
			if(typeOfPolicy.charAt(0) == 'O'
					&& ds.get("originalStatus").charAt(0) != 'X' 
					&& M.match(2,ds.get("payPeriod"),0,"01",0) ) {
				getReceiptRider(pm,rprider,vrider,vrd,ds,firstPayDate);
			}
			
		// set detail
			System.out.println(" ROJA7  : innser createDsTemp Insure.dueDate()");
			String dueDate = Insure.dueDate(ds.get("mode"),ds.get("effectiveDate"),ds.get("payPeriod")) ;
	  	// flag counts this policy's current periods whose original status is 'N'; it goes into
	  	// both the commission and the advance-discount calculation.
	  	boolean isb = SMFunction.isCurrRp(typeOfPolicy,ds.get("effectiveDate"),today,ds.get("payPeriod"),ds.get("mode"));
			if(isb && ds.get("originalStatus").charAt(0) == 'N')
					flag++;
		  Record dds = sr.copy() ;	
		  // getSuperID returns the supervisor's deposit number in [0] and sales ID in [1].
		  String[] supID = SMFunction.getSuperID(sales.get("salesID"),
		    sales.get("bGenID"),sales.get("depositNo"),sales.get("bDepositNo"),sales.get("salesStatus"));
		  dds.set("supervisorDepositNo",supID[0]);
		  dds.set("supervisorSalesID",supID[1]);
		  dds.set("ownerSalesID",sales.get("salesID"));
		  dds.set("ownerDepositNo",sales.get("depositNo"));
			dds.set("sysDate",sysDate);
			dds.set("sysTime",sysTime);
			dds.set("payDate",DateInfo.sysDate());
			dds.set("reference",ds.get("policyNo"));
			dds.set("tempPolicyNo",pm.get("policyNo"));
			dds.set("rpNo",ds.get("rpNo"));
			dds.set("sequenceRpno","000");
			dds.set("payPeriod",ds.get("payPeriod"));
			dds.set("planCode",pm.get("planCode"));
			dds.set("typeOfPolicy",typeOfPolicy);
			dds.set("mode",ds.get("mode"));
			dds.set("premium",ds.get("premium"));
			dds.set("extraPrem",ds.get("extraPrem"));
			
			System.out.println(" ROJA8  : innser createDsTemp SMFunction.getTypeOfPayment " ) ;
			// status feeds into this call and is replaced by typePay[2], so each period's result
			// depends on the earlier periods of the same policy; this is why vrn order matters.
			String[] typePay = SMFunction.getTypeOfPayment(pm.get("branch"),
				pm.get("branch"), "1", "7", sales.get("salesStatus"), sales.get("blackList"), status, 	ds.get("currentStatus"),ds.get("mode"),
				ds.get("effectiveDate"), ds.get("payPeriod"), today, dueDate, typeOfPolicy, pm.get("benefitRate"), isb) ;
				System.out.println(" ROJA9  : innser createDsTemp SMFunction.getTypeOfPayment exit " ) ;
			dds.set("currentStatus",typePay[0]);
			dds.set("unpaidCommStatus",typePay[1]);
			status = typePay[2] ;
			System.out.println(" ROJA10  : innser createDsTemp SMFunction.getBenefitType before " ) ;
			dds.set("benefitType",SMFunction.getBenefitType(dds.get("typeOfPolicy"), ds.get("effectiveDate"),dds.get("payPeriod"),pc,dds.get("currentStatus")));
			System.out.println(" ROJA11  : innser createDsTemp SMFunction.getBenefitType exit " ) ;
		// set comms
			dds.set("originalStatus",ds.get("originalStatus"));
			System.out.println(" ROJA12  : innser createDsTemp SMFunction.getCommsRate before " ) ;
			// setSum runs before getCommsRate for plans whose commission is adjusted by sum, so
			// the rate lookup sees that state.
			if(PlanType.isPlanCommissionAdjustBySum(ds.get("effectiveDate") ,pm.get("planCode")) )
					SMFunction.setSum(pm.get("planCode"),dds.get("typeOfPolicy"),ds.get("policyNo"), ds.get("effectiveDate"));
			String comms = SMFunction.getCommsRate(pm.get("planCode"),	dds.get("typeOfPolicy"), M.stou("\u00aa\u00c7"),	ds.get("effectiveDate"),	pm.get("insuredAge"),ds.get("payPeriod"), "",firstPayDate) ;
			System.out.println(" ROJA13  : innser createDsTemp SMFunction.getCommsRate exit " ) ;
			// PA plans use the fixed period "0101" instead of the record's payPeriod; both
			// branches pay commission on premium minus extraPrem.
			if (PlanType.isPAPlan(dds.get("planCode"))) {
					dds.set("saleBenefit",SMFunction.calCommissionAmount(dds.get("reference"),"R","0101",
						M.subnum(dds.get("premium"),dds.get("extraPrem")),dds.get("currentStatus"),
						dds.get("originalStatus"),dds.get("typeOfPolicy"),
						"7",pm.get("benefitRate"),comms,flag,isb,vrider,vcr));
			}
			else {
					dds.set("saleBenefit",SMFunction.calCommissionAmount(dds.get("reference"),"R",
						dds.get("payPeriod"),M.subnum(dds.get("premium"),dds.get("extraPrem")),
						dds.get("currentStatus"),dds.get("originalStatus"),dds.get("typeOfPolicy"),
						"7",pm.get("benefitRate"),comms,flag,isb,vrider,vcr));
				}
		System.out.println(" ROJA14 : innser createDsTemp ... ") ;
				dds.set("adjustStatus"," ");
				System.out.println(" ROJA14.1 : innser createDsTemp ... ") ;
				dds.set("adjustDate","00000000");
				System.out.println(" ROJA14.2 : innser createDsTemp ... ") ;
				dds.set("premiumFlag", SMFunction.getPremiumFlag(dds.get("typeOfPolicy"),
					ds.get("effectiveDate"), dds.get("payPeriod")));
					System.out.println(" ROJA14.3 : innser createDsTemp ... ") ;
				dds.set("payStatus","R");
				System.out.println(" ROJA14.4 : innser createDsTemp ... ") ;
				dds.set("paymentType","7");
				System.out.println(" ROJA14.5 : innser createDsTemp ... ") ;
				dds.set("paymentID",paymentID);
				System.out.println(" ROJA14.6 : innser createDsTemp ... ") ;
				dds.set("submitNo","000000000000"); 
				System.out.println(" ROJA14.7 : innser createDsTemp ... ") ;
				// The discount is worked out on premium plus extraPrem, while commission above
				// excludes extraPrem, and it is stored with six decimal places.
				dds.set("discount",M.endot(SMFunction.getAdvanceDiscount(nod,flag,sm,typeOfPolicy, M.addnum(ds.get("premium"),ds.get("extraPrem")),isb),6));
				System.out.println(" ROJA14.8 : innser createDsTemp ... ") ;
				dds.set("submitLinker","000000000000");
				System.out.println(" ROJA14.9 : innser createDsTemp ... ") ;
				dds.set("updateFlag","N");
				System.out.println(" ROJA14.10 : innser createDsTemp ... ") ;
				dds.set("sameYMForBP", " "); 
				System.out.println(" ROJA14.11 : innser createDsTemp ... ") ;
				dds.set("accountPremFlag", " ");
				System.out.println(" ROJA14.12 : innser createDsTemp ... ") ;
				dds.set("accruFlag", " ");
				System.out.println(" ROJA14.13 : innser createDsTemp ... ") ;
				dds.set("policyDate", "00000000");
				System.out.println(" ROJA14.14 : innser createDsTemp ... ") ;
				dds.set("submitBranch",Password.getBranch());
				System.out.println(" ROJA14.15 : innser createDsTemp ... ") ;
				dds.set("forBranch",pm.get("branch"));
				System.out.println(" ROJA14.16 : innser createDsTemp ... ") ;
				dds.set("userID",userId);
				System.out.println(" ROJA14.17 : innser createDsTemp ... ") ;
				// The first six characters of sysDate become the performance month, so sysDate
				// must hold at least six characters.
				dds.set("performanceYYMM",dds.get("sysDate").substring(0,6));
				System.out.println(" ROJA14.18 : innser createDsTemp ... ") ;
				dds.set("denyPolicy", " ");
				System.out.println(" ROJA14.19 : innser createDsTemp ... ") ;
				dds.set("mgrace","P");
				System.out.println(" ROJA14.20 : innser createDsTemp ... ") ;
				dds.set("crPrintCode","N");
				System.out.println(" ROJA14.21 : innser createDsTemp ... ") ;
				dds.set("depositCode",sales.get("depositCode"));
				System.out.println(" ROJA14.22 : innser createDsTemp ... ") ;
				dds.set("unpaidYYYYMM","000000");
				System.out.println(" ROJA14.23 : innser createDsTemp ... ") ;
				dds.set("bankfeeCode","N");
				System.out.println(" ROJA14.24 : innser createDsTemp ... ") ;
				dds.set("filler"," ");
				System.out.println(" ROJA14.25 : innser createDsTemp ... ") ;
				// Each detail goes out as bytes of a copy; summaryVoucher, insertDetailSubmitFile
				// and insertCredit decode them again with Rtempdsubmit.
				byte b0[] = dds.copy().getBytes();
				vrte3.addElement(b0);
				System.out.println(" ROJA15 : innser createDsTemp ... ") ;
		} //close for
		mf.close();
		return vrte3;
	}
	
	/**
	 * Adds one Rtempcredit byte record per credit row; the caller passes creditPremium already run
	 * through M.undot.
	 */
	public void getVCR(Vector vcr,String ref,String pp,String prem,String ep,String printCRFee){
		Record credit = new Rtempcredit().copy();

		credit.set("reference",ref);
		credit.set("payPeriod",pp);
		credit.set("printCRFee",printCRFee);
		credit.set("amount",prem);
		credit.set("extraPremium",ep);
		
		byte ds[] = credit.copy().getBytes();
			vcr.addElement(ds);
	}
	/**
	 * Positions rp on rpNo (throwing if absent) and scans rows with that rpNo for the matching
	 * policyNo and payPeriod. A 4-character payPeriod keeps the receipt's extraPrem and mode; any
	 * other length gets zero extra premium and mode "0", which createDsTemp spreads over 12. If no
	 * row matches, the record comes back with none of its fields set.
	 */
	public Record getReceiptRecord(String rpNo,String pn,String pp) throws Exception {
		String[] name1 = {"rpNo","policyNo","effectiveDate","payPeriod","premium",
								"extraPrem","currentStatus","originalStatus","mode"};
		int[] type = {12,8,8,6,9,8,1,1,1};
		Record orn = new Rtemp(name1,type).copy();
		boolean b = rp.equal(rpNo);
		if(!b)	throw new AppException("RteSubmitAdvanceCheque:(getReceiptRecord)"+BranchMsg.GetEqualFail
			+":receipt control file:"+rpNo);
		do {
			 b = pn.compareTo(rp.get("policyNo")) == 0 && pp.compareTo(rp.get("payPeriod")) == 0 ;
			if(b) {
				orn.set("rpNo",rp.get("rpNo")) ;
				orn.set("policyNo",rp.get("policyNo")) ;
				orn.set("effectiveDate",rp.get("effectiveDate")) ;
				orn.set("payPeriod",rp.get("payPeriod")) ;
				orn.set("premium",rp.get("premium")) ;
				orn.set("currentStatus",rp.get("currentStatus")) ;
				orn.set("originalStatus",rp.get("originalStatus"));
				if (pp.length()==4){
					orn.set("extraPrem",rp.get("extraPrem")) ;
					orn.set("mode",	rp.get("mode"));
				}
				else{
					orn.set("extraPrem","00000000") ;
						orn.set("mode",	"0");
				}
				return orn ;
			}
			boolean r = rp.next();
			b = r && rpNo.compareTo(rp.get("rpNo")) == 0 ;
		} while (b);
		return orn ;
	} 	

	public String getCreditRecord(Vector vcr, String branch,String id,String date) throws Exception {
		// great positions past branch+date+id; the row must match all three exactly or the lookup
		// fails.
		boolean b = pcr.great(branch+date+id) ;
		if(b)	b = branch.compareTo(pcr.get("branch")) == 0 
			&& date.compareTo(pcr.get("sysDate")) == 0
		  && id.compareTo(pcr.get("paymentID")) == 0 ;
		if(!b)	throw new AppException("RteSubmitAdvanceCredit:(getCreditRecord)"
			+BranchMsg.GetEqualFail+":pcredit file:"+branch+id);
			String printCRFee = pcr.get("printCRFee");
	// find all credit file
		String [] name = {"approveCreditDate","approvedNo","cardName","cardType","creditNo","amount","feeAmount","vatAmount","userID","printCRFee","expireDate"};
		int[] type = { 8,6,6,1,20,10,10,10,7,1,4};
		Rtemp credit = new Rtemp(name,type);

		
		// Each consecutive pcredit row with the same branch, sysDate and paymentID becomes one
		// record, with amount, fee and VAT passed through M.undot.
		do {
			Record oCredit = credit.copy();
		oCredit.set("approveCreditDate",pcr.get("approveDate"));
		oCredit.set("approvedNo",pcr.get("approvedNo"));
		oCredit.set("cardName",pcr.get("cardName"));
		oCredit.set("cardType",pcr.get("cardType"));
		oCredit.set("creditNo",pcr.get("creditNo"));
		oCredit.set("amount",M.undot(pcr.get("amount")));
		oCredit.set("feeAmount",M.undot(pcr.get("feeAmount")));
		oCredit.set("vatAmount",M.undot(pcr.get("vatAmount")));
		oCredit.set("userID",pcr.get("userID"));
		oCredit.set("printCRFee",pcr.get("printCRFee"));
		oCredit.set("expireDate",pcr.get("expireDate"));

		
		byte ds[] = oCredit.copy().getBytes();
		vcr.addElement(ds);
			b = pcr.next() ;
			if(b)	b = branch.compareTo(pcr.get("branch")) == 0 
				&& date.compareTo(pcr.get("sysDate")) == 0
		  	&& id.compareTo(pcr.get("paymentID")) == 0 ;
		} while (b);
		
	// Only the first matching row's printCRFee is returned.
	return printCRFee ;
	}
	
	
	/**
	 * Counts the records in vrn for policy pn that isCurrRp treats as current against sysDate and
	 * returns the count through M.itoc; createDsTemp divides it by the payment count.
	 */
	String findNoDiscountRp (Vector vrn,String typeOfPolicy,String pn,String sysDate){
		int nod=0;
		for(int j=0;j<vrn.size();j++){
			Record ds0 = (Record) vrn.elementAt(j);
			if((M.cmps(ds0.get("policyNo"),pn) == 0) &&
							SMFunction.isCurrRp(typeOfPolicy,ds0.get("effectiveDate"),sysDate,ds0.get("payPeriod"),ds0.get("mode"))
					)
							nod++;
		}
		return M.itoc(nod);
	} 
	/**
	 * Collects every rprider row with the receipt's rpNo, starting from equalGreat and stopping at
	 * the first different rpNo, then turns them into commission rows.
	 */
	public void getReceiptRider(Mrecord pm,Mrecord rd,Vector cr,Vector vrd,Record r,String firstPayDate) {
		Vector vrdd = new Vector() ;
		boolean b = rd.equalGreat(r.get("rpNo")) ;
		while (b) {
			b = r.get("rpNo").compareTo(rd.get("rpNo")) == 0 ;
			if(!b)	break ;
			
			vrdd.addElement(rd.copy()) ;
			b = rd.next() ;
		}
		addTovrd(pm,vrdd,cr,vrd,r,firstPayDate);
	}
	/**
	 * Turns rider rows into Rrdcoms commission records, each added as a copy to cr and as bytes to
	 * vrd. The first row's first 15 characters describe the main coverage; after that come
	 * 18-character rider entries. For example, a first riderText of 51 trimmed characters gives
	 * the main row plus riders at offsets 15 and 33. A trimmed length of exactly 15 ends the
	 * method, and any later rows are not read.
	 */
	public void addTovrd(Mrecord pm,Vector rd,Vector cr,Vector vrd,Record r,String firstPayDate) {
		String comms="0";
		//-- 
		String str ;
		String rt ;
		String rp = "0" ;
		String rc = "0" ;
		String rp1 ;
		String riders = "" ;
		int z = 0 ;
		String ad = "0" ;
		String bc = "0" ; 
		Record dc ;
		Record ds ;
		String mtp = pm.get("benefitRate");
		for (int i=0,n=rd.size() ; i<n ; i++) {
			new Rrprider().copy();
			ds = (Record) rd.elementAt(i);
			riders = ds.get("riderText") ;

			if (i==0) {
				// main coverage: first 9 chars premium, next 6 extra premium
				rp1 = ds.get("riderText").substring(0,9);
				dc = new Rrdcoms().copy();
				dc.set("payPeriod",r.get("payPeriod"));
				dc.set("rpNo",ds.get("rpNo")) ;
				dc.set("riderType",M.stou("\u00aa\u00c7")) ;
				dc.set("premium",rp1) ;
				dc.set("extraPremium",ds.get("riderText").substring(9,15)) ;
					dc.set("comRate",SMFunction.getCommsRate(pm.get("planCode"),"O",M.stou("\u00aa\u00c7"),r.get("effectiveDate"),pm.get("insuredAge"),r.get("payPeriod"), "",firstPayDate)) ;
				dc.set("comRate",M.addnum(dc.get("comRate"),ad));
				comms = dc.get("comRate");
				// Commission is premium times the rate-by-benefitRate product, so each rider row
				// uses the main coverage's rate and the policy benefitRate.
				bc = M.multiply(M.endot(dc.get("comRate"),2),M.endot(mtp,2),3);
				dc.set("commission",M.setlen(M.undot(M.multiply(rp1,bc,2)),10));
				cr.addElement(dc.copy()) ;
				byte b[] = dc.copy().getBytes() ;
				vrd.addElement(b) ;
			}
			if (riders.trim().length() == 15) return ;

			z = riders.trim().length()-15;

			int k=1;
			if (i==0) {
				rt = ds.get("riderText").substring(15);
			}
			else {
				rt = ds.get("riderText") ;
			}
			// each rider entry: 3 chars type, 9 chars premium, 6 chars extra premium
			for (int j=0 ; j<z ; ) {
				k++;
				str = rt.substring(j,j+18) ;
				// An entry of all '0' characters marks the end of the rider list within this row.
				if (M.itis(str,'0')) break ;
				String rt0 = str.substring(0,3) ;
				rp = str.substring(3,12) ;
				rc = str.substring(12) ;
				j += 18 ;

				RiderSpec.riderType(rt0);
				dc  = new Rrdcoms().copy() ;
				dc.set("payPeriod",r.get("payPeriod"));
				dc.set("rpNo",r.get("rpNo")) ;
				dc.set("riderType",rt0) ;
				dc.set("premium",rp) ;
				dc.set("extraPremium",rc) ;
				// The rider rate takes the main coverage rate comms worked out on the first row,
				// so the first row must be processed before any riders.
				dc.set("comRate",SMFunction.getRiderComms(rt0,firstPayDate,r.get("payPeriod").substring(0,2),comms,pm.get("branch"))) ;
				dc.set("commission",M.setlen(M.undot(M.multiply(rp,M.multiply(M.endot(dc.get("comRate"),2),M.endot(mtp,2),3),2)),10));
				cr.addElement(dc.copy()) ;
				byte b1[] = dc.copy().getBytes() ;
				vrd.addElement(b1) ;
			}
		}
	}

	public String insertDetailSubmitFile(BlRteSubmitFile sf, Mrecord ms, Mrecord rp, Vector vrte3, Record totRec) throws Exception {
		System.out.println("insertDetailSubmitFile   Start...");
		int detailEnd = 7 ;
		int summaryEnd = 9 ;
		Rtempdsubmit sr = new Rtempdsubmit() ;
		Record ds = sr.copy() ;
		ds.putBytes((byte[])vrte3.elementAt(0));
		String period = DateInfo.getDefaultPeriod(ds.get("sysDate"));
		String submitBranch = ds.get("submitBranch");
		String sysDate = ds.get("sysDate");
		Mrecord dsub = CFile.opens("dsubmit@cbranch");
		Mrecord discPrem = CFile.opens("discountpremium@receipt");
		Mrecord ac = CFile.opens("ac"+period+"@cbranch");
		switch (ds.get("typeOfPolicy").charAt(0)) {
			case 'I'	:	rp = CFile.opens("irctrl@receipt");
												ms = CFile.opens("indmast@mstpolicy");
												break;
			case 'O'	:	rp = CFile.opens("orctrl@receipt");
												ms = CFile.opens("ordmast@mstpolicy");
												rprider = CFile.opens("rprider@receipt");
												break;
			case 'W'	:	rp = CFile.opens("wrctrl@receipt");
												ms = CFile.opens("whlmast@mstpolicy");
												break;
		}
		String submitNo = sf.getXIDNo("subrange", ds.get("submitBranch"), sysDate);
		String ref = ds.get("reference");
		String planCode = ds.get("planCode");
		Record acAmount = SMFunction.newAcAmount();
		Record acRec = SMFunction.initAcRec(ac, ds.copy(), submitNo);
		int j = 0;
		// ds already holds the first record, so its reference equals ref and the first pass only
		// accumulates.
		boolean more = j < vrte3.size();
		while (true) {
			// write the account lines when the policy changes and after the last record
			if (ds.get("reference").compareTo(ref) != 0 || !more) {
				sf.insertAcRec(ac, acRec, acAmount, 0, detailEnd, planCode, submitBranch, submitNo);
				if (!more) {
					sf.insertAcRec(ac, acRec, totRec, detailEnd, summaryEnd, "EJ", submitBranch, submitNo);
					System.out.println("insertDetailSubmitFile   End...");
					dsub.close();
					discPrem.close();
					ac.close();
					rp.close();
					ms.close();
					if (ds.get("typeOfPolicy").charAt(0) == 'O')	rprider.close();
					return submitNo;
				}
				acRec = SMFunction.initAcRec(ac, ds.copy(), submitNo);
				acAmount = SMFunction.initAcAmount(acAmount);
				ref = ds.get("reference");
				planCode = ds.get("planCode");
			}
			ds.set("submitNo", submitNo);
			acAmount = SMFunction.sumAcRec(ds.copy(), acAmount);
			String[] az = dsub.layout().fieldName();
			// Every field of the dsubmit layout is copied by name, so the detail layout must carry
			// each of those fields.
			for (int in = 0; in < az.length; in++)
				dsub.set(az[in], ds.get(az[in]));
			if (!dsub.insert())
				throw new AppException("BlRteSubmitAdvanceCheque:"+BranchMsg.InsertFail+":dsubmit.."+dsub.lastError());
			// A discount that is all zeros once undotted writes no discountpremium row.
			if (!M.itis(M.undot(ds.get("discount")), '0')) {
				discPrem.set("typeOfPolicy", ds.get("typeOfPolicy"));
				discPrem.set("rpNo", ds.get("rpNo"));
				discPrem.set("payPeriod", ds.get("payPeriod"));
				discPrem.set("discount", ds.get("discount"));
				discPrem.set("premiumFlag", ds.get("premiumFlag"));
				discPrem.insert();
			}
			sf.updateMaster(ds, ms);
			sf.updateReceipt(ds, rp);
			j++;
			more = j < vrte3.size();
			if (more) {
				ds = sr.copy();
				ds.putBytes((byte[])vrte3.elementAt(j));
			}
		}
	}

		/**
		 * Details are posted first because they allocate submitNo, which both the summary voucher
		 * and the credit rows need; userID and branches are taken from the first detail record.
		 */
		public String doUpdateAllFile(Vector vrte3, Record totRec ,String creditID, String backUpSubmitNo) throws Exception {
		//--
		BlRteSubmitFile sf = new BlRteSubmitFile();
		//--
		System.out.println("BlRteSubmitAdvanceCredit......insertDetailSubmitFile") ;
		String submitNo=insertDetailSubmitFile(sf,ms,rp,vrte3,totRec);
		System.out.println("BlRteSubmitAdvanceCredit......insertSummary") ;
		Record ds = new Rtempdsubmit().copy();
		ds.putBytes((byte[])vrte3.elementAt(0));
		sf.setUserID(ds.get("userID"));
		sf.insertSummaryVoucher(totRec, ds.get("typeOfPolicy"), ds.get("submitBranch"), ds.get("forBranch"), ds.get("sysDate"),submitNo,"R");
		//--
		System.out.println("BlRteSubmitAdvanceCredit......insertCredit") ;
		insertCredit(vrte3,submitNo,creditID,backUpSubmitNo,ds.get("userID"));
		System.out.println("BlRteSubmitAdvanceCredit......End.."+submitNo) ;
		return submitNo ;
	}
	
	/**
	 * Marks each detail's credittmp row, keyed by submitBranch, "N", tempPolicyNo and payPeriod,
	 * as 'P' with payDate as approve date, throwing if a row is missing. It then moves every
	 * pcredit row for the last credittmp row's receive date and payment ID into credit: all fields
	 * except expireDate are copied, the branch, date, submit, approval, request and user fields
	 * are overwritten, and each pcredit row is deleted after its insert. vrte3 must not be empty,
	 * or dr stays null.
	 */
	public void insertCredit(Vector vrte3,String submitNo,String creditID,String backUpSubmitNo, String userID) throws Exception {
		Mrecord cr = CFile.opens("credit@cbranch");
		Mrecord pcr = CFile.opens("pcredit@cbranch");
		Mrecord crtmp = CFile.opens("credittmp@cbranch");
		boolean b ;
		crtmp.start(1);
		Record dr = null;
		System.out.println("insertCredit......Credittmp...") ;
		for (int i=0 ; i<vrte3.size() ; i++) {
			dr = new Rtempdsubmit().copy();
			dr.putBytes((byte[])vrte3.elementAt(i));
			b = crtmp.equalGreat(dr.get("submitBranch")+"N"+dr.get("tempPolicyNo")+dr.get("payPeriod"));
			if(b)	b = crtmp.get("branch").compareTo(dr.get("submitBranch")) == 0 &&
						crtmp.get("policyNo").compareTo(dr.get("tempPolicyNo")) == 0 &&
						crtmp.get("payPeriod").compareTo(dr.get("payPeriod")) == 0;
			if(!b)	throw new AppException("BlRteSubmitdvanceCredit:"+BranchMsg.GetEqualFail+":crtmp(update)");
			crtmp.set("approveCreditDate",dr.get("payDate"));
			crtmp.set("status","P");
			if(!crtmp.update())	throw new AppException("BlRteSubmitAdvanceCredit:"+BranchMsg.UpdateFail+":crtmp");
		}
		System.out.println("insertCredit......pCredit..."+ dr.get("submitBranch")+" "+crtmp.get("receiveCreditDate")+" "+crtmp.get("paymentID") ) ;
		// The pcredit key uses the receive date and payment ID of the last credittmp row updated
		// above, so every detail is taken to belong to one payment.
		b = pcr.great(dr.get("submitBranch")+crtmp.get("receiveCreditDate")+crtmp.get("paymentID"));
		if(b)	b = pcr.get("branch").compareTo(dr.get("submitBranch")) == 0 &&
							pcr.get("sysDate").compareTo(crtmp.get("receiveCreditDate")) == 0 &&
							pcr.get("paymentID").compareTo(crtmp.get("paymentID")) == 0;
		if(!b)	throw new AppException("BlRteSubmitdvanceCredit:"+BranchMsg.GetEqualFail+":pcredit(update)");
		do{
			String[] az = pcr.layout().fieldName();
			for(int in=0;in<az.length;in++){
			if (az[in].compareTo("expireDate")!=0)
				cr.set(az[in],pcr.get(az[in]));
			}
			cr.set("branch",dr.get("submitBranch"));
			cr.set("sysDate",dr.get("sysDate"));
			
			cr.set("submitNo",submitNo);
			cr.set("approvedNo",creditID);
			cr.set("approveDate",dr.get("payDate"));
			cr.set("requestDate",crtmp.get("requestDate"));
			// The rpNo field of each credit row holds backUpSubmitNo.
			cr.set("rpNo",backUpSubmitNo);
			cr.set("userID",userID);
			b = cr.insert();
			if(!b)	throw new AppException("BlRteSubmitdvanceCredit:"+BranchMsg.InsertFail+":credit");
			b = pcr.delete();
			if(!b)	throw new AppException("BlRteSubmitdvanceCredit:"+BranchMsg.DeleteFail+":pcredit");
				b = pcr.next() ;
				if(b)	b = pcr.get("branch").compareTo(dr.get("submitBranch")) == 0 
						&& pcr.get("sysDate").compareTo(crtmp.get("receiveCreditDate")) == 0
			  	&& pcr.get("paymentID").compareTo(crtmp.get("paymentID")) == 0 ;
			
		}
		while (b);
		System.out.println("insertCredit......End...");
		cr.close();
		pcr.close();
		crtmp.close();
			
	}
	
}
