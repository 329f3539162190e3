/*
 * Prepares and posts credit-card advance premium submissions for one branch. With op 1,
 * doSubmitAdvanceCredit reads pending credittmp rows, matches each one to its receipt and works
 * out which sales IDs own the case from ask-for and move-benefit data. It then returns detail
 * rows, commission rows, a summary voucher, owner names, pcredit rows, sales submit bytes and
 * remarks, with createDsTemp or createULDsTemp building the rows and a summary routine totalling
 * them. With op 2, doUpdateAllFile writes such data to the submit, account, receipt, master and
 * credit files under one submit number. File handles opened during op 1 sit in fields that the
 * helpers read, and forceCase keeps state across its calls.
 */
package rte.bl.branch.submit;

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
import layout.universal.Rsmrider;
import layout.universal.Rtmpuldsubmit;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.sales.GetSaleSubmit;
import rte.bl.universal.service.BlRteULSubmitFile;

import utility.branch.SMFunction;
import utility.branch.income.GeneralService;
import utility.cfile.CFile;
import utility.cfile.Rtemp;
import utility.support.AppException;
import utility.support.Branch;
import utility.support.BranchMsg;
import utility.support.DateInfo;
import utility.ul.ULCommission;
import utility.ul.ULSubmit;
import utility.ul.UlStatement;

public class BlRteSubmitAdvanceCredit extends Mrte {
	/**
	 * Captured once when the object is built; doSubmitAdvanceCredit passes it to the row builders
	 * and insertXRPCHG writes it, so every row made by one instance carries the same time.
	 */
	String sysTime = DateInfo.unformatTime(DateInfo.sysTime(6));
	/**
	 * Receipt control and master handles chosen by policy type in doSubmitAdvanceCredit;
	 * getReceiptRecord and the submit loop read them, and doUpdateAllFile hands them on to the
	 * detail writers.
	 */
	Mrecord rp ;
	Mrecord ms ;
	/**
	 * Person name file, opened with pcr in doSubmitAdvanceCredit and read by createDsTemp and
	 * createULDsTemp to collect owner names once per policy.
	 */
	Mrecord nm ;
	/**
	 * Rider file, opened only for O and U policies; it is closed only when non-null, and
	 * insertDetailSubmitFile reopens it for O.
	 */
	Mrecord rprider ;
	/**
	 * pcredit handle that getCreditRecord walks; doSubmitAdvanceCredit opens it just before that
	 * call.
	 */
	Mrecord pcr;
	Mrecord crtmp;
public BlRteSubmitAdvanceCredit() {}
/**
 * Checks the request array by the operation code in its first element: op 1 (retrieve) needs four
 * elements, op 2 (post) needs seven, and any other code is refused.
 */
public boolean paramOK(Object obj) {
	int op = ((Integer)((Object[])obj)[0]).intValue();
	System.out.println(" op :" + op);
	switch(op) {
		case 1 :	// =" this option is for Retrieve data
				return CheckParam.checkObjectArray(obj,4) ;
		case 2 :	// =" this option is for insert *result*
				return CheckParam.checkObjectArray(obj, 7);
			default : return false;
	}	
}
/**
 * Dispatches on the same op code: op 1 passes branch, request date and user ID to
 * doSubmitAdvanceCredit; op 2 passes detail, commission and remark vectors, a summary record, an
 * approval number and a credit receipt number to doUpdateAllFile.
 */
public Object result(Object obj) throws Exception {
	Object[] oa = (Object[]) obj;
	int op = ((Integer)oa[0]).intValue();
	
	switch(op) {
		case 1  : 
			Vector vSubmit = doSubmitAdvanceCredit((String)oa[1],(String)oa[2],(String)oa[3]);
			System.out.println("BlRteSubmitAdvanceCredit..Test......." + (String)oa[3]);
			return vSubmit;
	
		case 2  : 
			// Element 4 is a vector whose first entry holds summary voucher bytes in the Rtotal
			// layout; only that entry is read.
			Vector recDB = (Vector) oa[4];
			Record ms = new Rtotal().copy();
			System.out.println("  -- >> do 2.1 ");
			ms.putBytes((byte[]) recDB.elementAt(0));
			System.out.println("  -- >> do 2.2 ");
			return doUpdateAllFile((Vector) oa[1],(Vector) oa[2], (Vector) oa[3],  ms,  (String) oa[5],  (String) oa[6]);
			
		default :
			return null;
	}
}
/**
 * Finds the first pending credit sequence of the branch and turns its pending rows of the same
 * policy type into submit data. It returns NoData when no row qualifies and DupPayPeriod when a
 * row's pay period is already covered by the master. Otherwise it returns an eight-element vector:
 * type flag (U or T), detail rows, commission rows, summary voucher bytes, owner names, pcredit
 * rows, sales submit bytes and remarks.
 */
public Vector doSubmitAdvanceCredit(String xBranch, String xRequestDate, String xUserID) throws Exception {
	Vector vr = new Vector();	// Get vector which is policy owner names
	Vector vcr = new Vector();	// Get vector which is CRI submit file
	Vector vcom = new Vector();	// Get vecotr which is commission of rider
	Vector vcredit = new Vector(); // Get vector which is payment credit

	Mrecord crtmp = CFile.opens("credittmp@cbranch");
	crtmp.start(1);
	boolean con = true ;
	// Index 1 is probed with branch plus N, and the branch and status tests keep the scan inside
	// this branch's pending rows.
	con = crtmp.great(xBranch+"N") && crtmp.get("status").charAt(0)=='N'
					&& crtmp.get("branch").compareTo(xBranch)==0;
	// Rows requested after xRequestDate are passed over; the first pending row of the branch not
	// later than that date fixes the sequence, policy type and payment used for the whole run.
	while( con && M.cmps(crtmp.get("requestDate"), xRequestDate) > 0 )
		con = crtmp.next() && crtmp.get("status").charAt(0)=='N'
					&& crtmp.get("branch").compareTo(xBranch)==0;

	String forceType = "";
	String xSaleID = "";
	String xMsg = "";
	String xPolicyNo = "";
	
	// When the scan ran out, the else branch closes crtmp and answers NoData.
	if (con) {
		pcr = CFile.opens("pcredit@cbranch");
		nm = CFile.opens("name@mstperson");
		// The policy type picks the receipt control and master files, and O and U open their rider
		// file. A type outside these four leaves rp and ms as they were.
		switch (crtmp.get("typeOfPolicy").charAt(0)) {
	  case 'I' :
			rp = CFile.opens("irctrl@receipt");
			ms = CFile.opens("indmast@mstpolicy");
	  		break;
	  case 'O' :
			rp = CFile.opens("orctrl@receipt");
			ms = CFile.opens("ordmast@mstpolicy");
			rprider = CFile.opens("rprider@receipt");
	 	 	break;
	  case 'U' :
			rp = CFile.opens("ulrctrl@universal");
			ms = CFile.opens("universallife@universal");
			rprider = CFile.opens("ulrprider@universal");
			break;
	  case 'W' : 
	  		rp = CFile.opens("wrctrl@receipt");	
			ms = CFile.opens("whlmast@mstpolicy");
			break;
		}

		// Values from this first row apply to every row of the run: one approval date, one receive
		// date, one payment ID and one default case owner.
		String xSeq = crtmp.get("seqNo");
		String xAppDate = crtmp.get("approveCreditDate");
		String dSysdate = crtmp.get("receiveCreditDate");
		String xPCode = crtmp.get("paymentID");
		String xOwnerSaleID = crtmp.get("ownCaseSalesID");
		
		String xType = crtmp.get("typeOfPolicy");
		// Loads every pcredit row for this branch, receive date and payment ID into vcredit and
		// keeps the first row's credit number, which getVCR stamps on each credit line; if there
		// is no such row an exception ends the run.
		String xCreditNo = getCreditRecord(vcredit, xBranch, xPCode, dSysdate);
			
		Vector vTemp = new Vector();
		
		System.out.println("---Con:"+con+" seqNo = "+crtmp.get("seqNo")+" seqNo = "+xSeq+" type : "
				+crtmp.get("typeOfPolicy")+" types : "+xType);
		// The scan goes on over all remaining pending rows of the branch, but only rows with the
		// first row's policy type and seqNo are used; other sequences are left untouched.
		while(con) {
			if (crtmp.get("typeOfPolicy").charAt(0) == xType.charAt(0)
				&& xSeq.compareTo(crtmp.get("seqNo"))==0 ) 	{
					System.out.println(" AHA : " );
					// pay period already paid: cancel the whole sequence
					if (ms.equal(crtmp.get("policyNo")) && M.cmps(ms.get("payPeriod"), crtmp.get("payPeriod")) >= 0) {
						// Switches to index 0, keyed by branch plus seqNo, to revisit every row of
						// the sequence from its start, including rows already passed.
						crtmp.start(0);
						if (crtmp.equal(xBranch+xSeq)) {
							System.out.println("with con.....4444444444");
							
							boolean con1;
							// Each pending row of this type in the sequence becomes D; when that
							// update succeeds and its receipt is at status K, the receipt goes to
							// W with reason 39 and the change is logged through insertXRPCHG.
							do {
								System.out.println("with con....55555555555555.");
								if (crtmp.get("typeOfPolicy").charAt(0)==xType.charAt(0)
									&& crtmp.get("status").charAt(0)=='N'){
										
									crtmp.set("status", "D");
									if (crtmp.update()) {
										if (rp.equal(crtmp.get("rpNo")) && 
											rp.get("currentStatus").charAt(0)=='K'){
												rp.set("currentStatus","W");
												rp.set("sysDate", DateInfo.sysDate());
												rp.set("reasonCode", "39");
												if (rp.update())
													insertXRPCHG((Record)rp.copy(),  crtmp.get("typeOfPolicy"), xBranch );
										}
									}
								} 
								con1 = crtmp.next() && crtmp.get("branch").compareTo(xBranch)==0
										&& xSeq.compareTo(crtmp.get("seqNo"))==0;
							} while (con1);
						}
					
						// The whole sequence is dropped: files close and the caller gets only the
						// DupPayPeriod remark, with no detail rows.
						crtmp.close();
					
						pcr.close();
						ms.close();
						nm.close();
						rp.close();
						if (rprider != null)
							rprider.close();
						Vector vRemark = new Vector();
						vRemark.addElement("DupPayPeriod");
						return vRemark; 
					}	// if
					// Takes the receipt line for this policy and pay period from the receipt
					// control file; unpaidyyyymm is cleared so that only forceCase can set a force
					// code on it.
					Record rpr = getReceiptRecord(crtmp.get("rpNo"), crtmp.get("policyNo"),crtmp.get("payPeriod"));
					System.out.println("------"+crtmp.get("policyNo")+" "+ crtmp.get("payPeriod"));
					rpr.set("unpaidyyyymm", "");
							
					// An ask-for record keyed by type, receipt number and request date replaces
					// the case owner with its owner and asking sales IDs and sets a fixed message;
					// only when none exists is the move-benefit path tried.
					String[] askFor = askFor( xType, crtmp.get("rpNo"), rpr.get("requestDate"));
					System.out.println("------1 "+ askFor[0]+ " "+askFor[1]);
					
					if (askFor[0].length() > 0 ){
						xSaleID = askFor[1];
						xOwnerSaleID = askFor[0];
						xMsg = M.stou("\u00e0\u00a8\u00e9\u00d2\u00a2\u00cd\u00a7\u00e0\u00a4\u00ca\u00a4\u00d7\u00cd ");
					}else {
						// forceCase returns old owner, new sales ID and a two-letter code; a blank
						// owner means no move applies and the row keeps its earlier owner.
						askFor = forceCase(xType,	crtmp.get("policyNo"),crtmp.get("payPeriod"),rpr.get("effectiveDate"));
						System.out.println("------2 "+ askFor[0]+ " "+askFor[1]+ " "+ askFor[2]);	
					
						if (askFor[0].trim().length() !=0 ){
							rpr.set("unpaidyyyymm",askFor[2]);
			
							// forceType is taken from the first force-case row of each new policy,
							// so later rows of the same policy leave it alone; the remark built
							// below uses the value left by the last such policy.
							if (xPolicyNo.compareTo(rpr.get("policyNo"))!=0){
								xPolicyNo = rpr.get("policyNo");
								forceType = rpr.get("unpaidyyyymm").trim();
							}					
							// FF keeps the old owner as case owner and the new sales ID as seller;
							// FH makes the new sales ID both. OO and OH leave the IDs as they
							// were.
							if (rpr.get("unpaidyyyymm").trim().compareTo("FF")==0){
								xSaleID = askFor[1];
								xOwnerSaleID = askFor[0];					
							}else
							if (rpr.get("unpaidyyyymm").trim().compareTo("FH")==0){
								xSaleID = askFor[1];
								xOwnerSaleID = askFor[1];
							}
							
							if (rpr.get("unpaidyyyymm").charAt(0) == 'O')
								xMsg = M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00a1\u00d3\u00be\u00c3\u00e9\u00d2");
							else if (rpr.get("unpaidyyyymm").charAt(0) == 'F')
								xMsg = M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00ba\u00d1\u00a7\u00a4\u00d1\u00ba\u00e2\u00cd\u00b9");
						}	// if
					}	// if
					
					System.out.println("CreateDs====>"+xOwnerSaleID);
					// Adds a credit line with the credit premium without its decimal point, the
					// extra premium, fee flag, plan and credit number; createDsTemp later passes
					// these lines to the commission calculation.
					getVCR(vcr, crtmp.get("policyNo"),crtmp.get("payPeriod"), 
						M.undot(crtmp.get("creditPremium")),crtmp.get("extraPrem"), crtmp.get("printCRFee"), ms.get("planCode"), xCreditNo);
					vTemp.addElement(rpr);
			}
			// The loop ends at the first row that belongs to another branch or is no longer at
			// status N.
			con = crtmp.next() && crtmp.get("branch").compareTo(xBranch)==0
					&& crtmp.get("status").charAt(0)=='N';
		}
		
		Vector vRemark = new Vector();
		byte[] xMS;
		Record rsa = new Rsalesubmit().copy();
		GetSaleSubmit getSaleSubmit = new GetSaleSubmit();
		
		System.out.println("------ADVC:"+forceType+" "+xOwnerSaleID+" "+xSaleID+" "+xMsg );
		// Without a separate seller, the case owner's sales submit record drives the detail rows,
		// and the message becomes a remark only when it is not blank.
		if ( xSaleID.length() == 0 ) {
			System.out.println("BlRteSubmitAdvanceCredit....Test"+xOwnerSaleID+" msg:"+xMsg);
			
			System.out.println("getSaleSubmit----:"+xOwnerSaleID);
			xMS = getSaleSubmit.getSaleSubmit( xOwnerSaleID);
			System.out.println("putByte SaleSubmit----:"+xOwnerSaleID);
			rsa.putBytes(xMS);
			System.out.println("after putByte SaleSubmit----:"+xOwnerSaleID);
			if(xMsg.trim().length() > 0){
				vRemark.addElement(xMsg);
			}	
						
		}else {

			System.out.println("BlRteSubmitAdvanceCredit....Test"+xSaleID +" "+ xOwnerSaleID);
			// With a separate seller, that seller's submit record is loaded into rsa, while the
			// owner's record b supplies the code, names and branch used in the remark text.
			xMS = getSaleSubmit.getSaleSubmit( xSaleID);
			rsa.putBytes(xMS);
			System.out.println("BlRteSubmitAdvanceCredit....TestA"+rsa.get("uName")+"A");	
			byte[] tmp = getSaleSubmit.getSaleSubmit( xOwnerSaleID);
			Record b = new Rsalesubmit().copy();
			b.putBytes(tmp);
						
			String xCode;
			// For sales status T, M or P the code shows uName with aName in brackets; any other
			// status shows aName alone.
			if (b.get("salesStatus").trim().compareTo("T") ==0 
				||b.get("salesStatus").trim().compareTo("M") ==0	
				||b.get("salesStatus").trim().compareTo("P") ==0)	 {
				xCode  = b.get("uName").trim() +" ( " + b.get("aName").trim() + " )";
			}else 
				xCode = b.get("aName").trim();
			String aName = b.get("uName").trim();
			String dName = b.get("dName").trim();
			String xTmpMS = xMsg + xCode + M.stou("  \u00cb\u00b9\u00e8\u00c7\u00c2 ") +aName + M.stou("  \u00c8\u00d9\u00b9\u00c2\u00ec") +dName;
			System.out.println("ForceType:"+ forceType);
			// The remark depends on forceType: FF appends the owner details a second time plus the
			// owner's branch name, FH and HH replace the text with a fixed one, OH appends the
			// owner details once more, and any other code keeps the base text.
			if (forceType.compareTo("FF") == 0 )  {
				String yymMsg = xTmpMS + M.stou("\u00e0\u00a8\u00e9\u00d2\u00a2\u00cd\u00a7\u00e0\u00a4\u00ca\u00a4\u00d7\u00cd ")+xCode + M.stou("  \u00cb\u00b9\u00e8\u00c7\u00c2 ") +aName + M.stou("  \u00c8\u00d9\u00b9\u00c2\u00ec") +dName;
				yymMsg = yymMsg + M.stou("\u00ca\u00d2\u00a2\u00d2")+" "+ Branch.getBranchName(b.get("branch"))+" "+M.stou("\u00e0\u00bb\u00e7\u00b9\u00bc\u00d9\u00e9\u00e0\u00ba\u00d4\u00a1\u00bc\u00c5\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec");
				xTmpMS = yymMsg ;
			}
			else if (forceType.compareTo("FH") == 0 ) {
				xTmpMS   =  M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00ba\u00d1\u00a7\u00a4\u00d1\u00ba\u00e2\u00cd\u00b9");
			}
			else if (forceType.compareTo("HH") == 0){
				xTmpMS   =  M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00a1\u00d3\u00be\u00c3\u00e9\u00d2");
			}
			else if (forceType.compareTo("OH") == 0 ){
				xTmpMS = xTmpMS +M.stou("\u00e0\u00a8\u00e9\u00d2\u00a2\u00cd\u00a7\u00e0\u00a4\u00ca\u00a4\u00d7\u00cd ")+xCode+ M.stou("  \u00cb\u00b9\u00e8\u00c7\u00c2 ")+aName + M.stou("  \u00c8\u00d9\u00b9\u00c2\u00ec") +dName;
			}
			System.out.println("ForceType:"+forceType +" Msg:"+xTmpMS);
			// too long for one remark line: split into two
			if (xTmpMS.trim().length() > 100){	
					
				// The first line restarts from a fixed text picked by the code's first letter, O
				// or F, with FF adding the owner code and name; the second line carries the dName
				// part, plus the branch name for FF.
				if (forceType.startsWith("O"))
					xTmpMS = M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00a1\u00d3\u00be\u00c3\u00e9\u00d2 ");
				else if (forceType.startsWith("F")) 
					xTmpMS = M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00ba\u00d1\u00a7\u00a4\u00d1\u00ba\u00e2\u00cd\u00b9 ");
				if (forceType.compareTo("FF") == 0) {
						xTmpMS = xTmpMS + " "+M.stou("\u00e0\u00a8\u00e9\u00d2\u00a2\u00cd\u00a7\u00e0\u00a4\u00ca\u00a4\u00d7\u00cd ")+ xCode + M.stou("  \u00cb\u00b9\u00e8\u00c7\u00c2 ")+ aName;
					}
				System.out.println("2-------InputSubmit----vRemark msg:"+xTmpMS);
				vRemark.addElement(xTmpMS);
				xTmpMS = M.stou("  \u00c8\u00d9\u00b9\u00c2\u00ec") +dName;
				if (forceType.compareTo("FF") == 0) {
					xTmpMS = xTmpMS + M.stou(" \u00ca\u00d2\u00a2\u00d2")+ " "+ Branch.getBranchName(b.get("branch"))+" "+M.stou("\u00e0\u00bb\u00e7\u00b9\u00bc\u00d9\u00e9\u00e0\u00ba\u00d4\u00a1\u00bc\u00c5\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec");
				}
					System.out.println("3-------InputSubmit----vRemark msg:"+xTmpMS);	
					vRemark.addElement(xTmpMS);
				}else 
					vRemark.addElement(xTmpMS);
			}
	
		String dSysDate = DateInfo.getSubmitDate();		// Get date for Submit
		// For FF the detail rows are built from the old owner's submit record, while the sales
		// submit bytes returned to the caller belong to the seller.
		if (forceType.compareTo("FF")==0) {
			System.out.println("FF ---ownCaseSalesID:"+xOwnerSaleID);	
			System.out.println("FF ---XSalesID:"+xSaleID);	
			rsa.putBytes(getSaleSubmit.getSaleSubmit(xOwnerSaleID));
			xMS = getSaleSubmit.getSaleSubmit(xSaleID);
		}
		
		Vector vc;
		Vector vRiderCom = new Vector();
		Vector vResult = new Vector();		
		// Universal life rows go through createULDsTemp and ULSubmit's summary voucher, with rider
		// commissions collected in vRiderCom; other types use createDsTemp and summaryVoucher with
		// vcom. Both put the type flag first.
		if (xType.charAt(0)=='U'){
			vc = createULDsTemp(ms, rprider, vTemp, rsa, vRiderCom, vr, vcr, dSysDate,	sysTime, xAppDate,xUserID,xPCode, xType, xBranch);
  
			ULSubmit ulSubmit = new ULSubmit();
			Record vulSubmit = ulSubmit.getSummaryVoucher(vc, vRiderCom, rsa.get("depositCode"), dSysDate);

			vResult.addElement("U");
			vResult.addElement(vc); 	// DS-Temp //
			vResult.addElement(vRiderCom); 	// Commission //
			vResult.addElement(vulSubmit.getBytes());
		}else {
			vc = createDsTemp(ms, rprider, vTemp, rsa, vcom, vr, vcr, dSysDate,	sysTime, xAppDate,xUserID,xPCode, xType, xBranch);
	
			// Summary Voucher//
			Record ms1= 	summaryVoucher(vc, rsa.get("depositCode"), dSysDate);

			vResult.addElement("T");
			vResult.addElement(vc); 	// DS-Temp //
			vResult.addElement(vcom); 	// Commission //
			vResult.addElement(ms1.copy().getBytes()); // Master Voucher //
		}
		
		// ** Close Table **
		crtmp.close();
    	pcr.close();
    	ms.close();
    	nm.close(); 
    	rp.close();
		if (rprider != null)
			rprider.close();
			
		// Callers read the result by position, so these four entries must follow the four
		// type-specific ones in this order.
		vResult.addElement(vr); 	// Owner names //
		vResult.addElement(vcredit); // Credit File //
		vResult.addElement(xMS); // Sales submit //
		vResult.addElement(vRemark); 	// Remark //
		return vResult;	
	}else {
		// Only crtmp was opened on this path, so only it is closed.
		Vector vRemark = new Vector();
		crtmp.close();
		vRemark.add("NoData");
			return vRemark;
	}
  }
/**
 * Looks up rpaskfor by type, receipt number and request date and returns the owner and asking
 * sales IDs, or two empty strings when no record matches; callers test the first element's length.
 */
public String[]  askFor (String xType, String xReceiptNo, String xReq) throws Exception {
		String[] forceCaseData = {"","" };
		Mrecord cm=null;
		cm = CFile.opens("rpaskfor@receipt");
		if( cm.equal(xType+xReceiptNo+xReq)) {
			cm.close();
			return new String[] { cm.get("ownerSaleID"), cm.get("askSaleID") };
		}

		cm.close();
		
		return forceCaseData;
	}	
/**
 * Shared across forceCase calls on this instance: xTmpPol remembers the last policy that hit an F
 * move, and tmpCon tells whether the current call repeats that policy.
 */
boolean tmpCon = false;
String xTmpPol  = "";

/**
 * Returns {owner sales ID, new sales ID, code} for a moved case, or empty strings when none
 * applies. The code comes from BlRteFindNewMoveBenefit when it reports one, otherwise from the
 * movebenefit record: FF or FH for move type F, OO or OH for move type O.
 */
public String[] forceCase(String xType, String xPolicyNo, String xPayPeriod, String xEffective) throws Exception{
		String[] forceCaseData = {"","",""};
		String[] sMove = (String[]) new BlRteFindNewMoveBenefit().result(new Object[] {"F",xPolicyNo, xPayPeriod});
		if (!sMove[0].equals("")){
			forceCaseData[0] = sMove[1]; //Own Sales
			forceCaseData[1] = sMove[2];
			forceCaseData[2] = sMove[0];

			tmpCon = true;
		}else {
				Mrecord cm=	CFile.opens("movebenefit@cbranch");
				if (cm.equal(xPolicyNo)){
					forceCaseData[0] = cm.get("oldSalesID");
					forceCaseData[1] = cm.get("newSalesID");
					System.out.println("in forceCase--:"+xTmpPol+":"+xPolicyNo+" "+ cm.get("moveType") +" "+cm.get("rpNo") +" " + tmpCon);
					// With rpNo still all zeros, the first call for a policy yields FF and
					// repeated calls for the same policy yield FH; once rpNo is set, every call
					// yields FH. Example: two pay periods of one policy with an unset rpNo give
					// FF, then FH.
					if (cm.get("moveType").charAt(0) == 'F'){
						if (xTmpPol.compareTo(xPolicyNo)==0)
							tmpCon = true;
						else{
							tmpCon = false;
							xTmpPol = xPolicyNo;
						}
						if (xTmpPol.trim().length() == 0)				
							xTmpPol = xPolicyNo;
													
						if (M.itis(cm.get("rpNo"), '0') ){
							if (!tmpCon)
								forceCaseData[2] = "FF";
							else {
								forceCaseData[2] = "FH";
							}
						}else
							forceCaseData[2] = "FH";
						System.out.println("in forceCase-- 2--:"+xPolicyNo+" "+ cm.get("moveType") +" "+cm.get("rpNo") +" " + tmpCon);
					}	
					else if (cm.get("moveType").charAt(0) == 'O'){
						String xYFM = xPayPeriod;
						if (xType.charAt(0) == 'I'){
							xYFM = changeYYYYMMtoYYMM(xPolicyNo,xPayPeriod,xEffective);
						}
						// A policy year of 02 or later gives OO and a smaller year gives OH; for
						// example 0301 compares 03 with 02 and gives OO, while 0112 gives OH.
						if ("02".compareTo(xYFM.substring(0,2))<= 0){
								forceCaseData[2] = "OO";
						}else
								forceCaseData[2] = "OH";
					}else{
						forceCaseData[0] = "";
						forceCaseData[1] = "";
					}	
				}
				cm.close();
		}
		System.out.println(forceCaseData[0]+" "+forceCaseData[1]+" "+forceCaseData[2]);
				
		return forceCaseData;
	
	}
	// pay period counted from the effective date, as two-digit year and month
	private String changeYYYYMMtoYYMM(String xPolicyNo,String xPayPeriod,String xEffective){
	  // The first two and next two digits of the calyymmdd result are each raised by one through
	  // M.inc and padded to two digits, so a result beginning 0105 becomes 0206.
	  String calDate = DateInfo.calyymmdd(xEffective, xPayPeriod + "01");
	  return M.setlen(M.inc(calDate.substring(0,2)),2)+M.setlen(M.inc(calDate.substring(2,4)),2);
	}
/**
 * Builds one Rtempcredit line keyed by policy number and pay period and appends its bytes to vcr.
 */
public void getVCR(Vector vcr, String xPolicyNo, String xPayPeriod,String xPremium, String xExtPrim, String xAmt, String xplanCode, String xCreditNo){
		System.out.println("getVCR..start..."+xplanCode);
		Record rs = new Rtempcredit().copy();
		rs.set("reference", xPolicyNo);
		rs.set("payPeriod", xPayPeriod);
		rs.set("printCRFee", xAmt);
		rs.set("amount", xPremium);
		rs.set("extraPremium", xExtPrim);
		rs.set("planCode", xplanCode);
		rs.set("creditNo", xCreditNo);
			
		vcr.addElement(rs.copy().getBytes());
}	
/**
 * Copies the receipt control line matching receipt number, policy and pay period into a temporary
 * layout whose widths follow the field names one to one.
 */
public Record getReceiptRecord(String xRpNo, String xPolicyNo, String xPayPeriod) throws Exception {
	String[] sFields = {"rpNo","policyNo","effectiveDate","payPeriod",
						"premium","extraPrem","currentStatus","originalStatus", "mode","requestDate", "unpaidyyyymm"};
	int[] sLength =		{12,8,8,6,9,8,1,1,1,8,6};
	Record rs = new Rtemp(sFields,sLength).copy();	 // temporary layout
			
	// A missing receipt number raises an error; a number found with no matching policy and period
	// falls through and yields the record with its fields unset.
	if (!rp.equal(xRpNo))
		throw new AppException("RteSubmitAdvanceCheque:(getReceiptRecord)"+BranchMsg.GetEqualFail+":receipt control file:"+xRpNo);
	do {
		if (xPolicyNo.compareTo(rp.get("policyNo")) == 0 && xPayPeriod.compareTo(rp.get("payPeriod")) == 0) {	
			rs.set("rpNo", rp.get("rpNo"));
			rs.set("policyNo", rp.get("policyNo"));
			rs.set("effectiveDate", rp.get("effectiveDate"));
			rs.set("payPeriod", rp.get("payPeriod"));
			rs.set("premium", rp.get("premium"));
			rs.set("currentStatus", rp.get("currentStatus"));
			rs.set("originalStatus", rp.get("originalStatus"));
			// Extra premium and mode are copied only for a four-character pay period; any other
			// length gets eight zeros and mode 0.
			if (xPayPeriod.trim().length() == 4){
				rs.set("extraPrem",rp.get("extraPrem"));
				rs.set("mode",rp.get("mode"));
			}else{
				rs.set("extraPrem","00000000");
				rs.set("mode","0");
			}	
			rs.set("requestDate", rp.get("requestDate"));
			rs.set("unpaidyyyymm", "");
			return rs;
		}	// if
	}								
	while (rp.next() && xRpNo.compareTo(rp.get("rpNo")) == 0);
					
	return rs;
}
/**
 * Collects the pcredit rows of one branch, receive date and payment ID. great() lands on the first
 * key after that prefix, and the field checks confirm the row still belongs to the group before it
 * and each following row are taken.
 */
public String getCreditRecord(Vector vcredit, String xBranch, String xPayID, String xSysDate) throws Exception {
	if( pcr.great(xBranch+xSysDate+xPayID) && xBranch.compareTo(pcr.get("branch"))==0
			&& xSysDate.compareTo(pcr.get("sysDate"))==0 && xPayID.compareTo(pcr.get("paymentID"))==0) {
		String xMaxNo = pcr.get("creditNo");
		String[] sFields = {"approveCreditDate","approvedNo","cardName","cardType","creditNo",
							"amount","feeAmount","vatAmount","userID","printCRFee", "expireDate" };
		int[] sLen = { 			    8,		6,		     6,			1,			20,
							10,		10,			10,		    7,			1,  4};
		Rtemp rTmp = new Rtemp(sFields, sLen);
		boolean con = true;
		do {
			Record rs = rTmp.copy();
			rs.set("approveCreditDate",  pcr.get("approveDate"));
			rs.set("approvedNo",  pcr.get("approvedNo"));
			rs.set("cardName",  pcr.get("cardName"));
			rs.set("cardType",  pcr.get("cardType"));
			rs.set("creditNo",  pcr.get("creditNo"));
			rs.set("amount",  M.undot(pcr.get("amount")));
			rs.set("feeAmount",  M.undot(pcr.get("feeAmount")));
			rs.set("vatAmount", M.undot(pcr.get("vatAmount")));
			rs.set("userID", pcr.get("userID"));
			rs.set("printCRFee", pcr.get("printCRFee"));
			rs.set("expireDate", pcr.get("expireDate"));
			// Each row is stored as bytes with amount, fee and VAT taken without their decimal
			// point.
			vcredit.addElement(rs.copy().getBytes()); 
			con = pcr.next() && xBranch.compareTo(pcr.get("branch"))==0
					&& xSysDate.compareTo(pcr.get("sysDate"))==0 && xPayID.compareTo(pcr.get("paymentID"))==0;
		 }while(con);
		// The first row's credit number is returned even when the group holds several rows.
		return xMaxNo;
	}else
		throw new AppException("RteSubmitAdvanceCredit:(getCreditRecord)"+BranchMsg.GetEqualFail+":pcredit file:"+xBranch+xPayID);
}
/**
 * Counts the receipts in xCrcm for this policy that SMFunction.isCurrRp reports as current on
 * xSubmitDate, and returns the count as a string; createDsTemp uses it to size the discount.
 */
String findNoDiscountRp(Vector xCrcm, String xType, String xPolicyNo, String xSubmitDate) {
	int iResult = 0;	
	Record xCr = null;	
	for (int i = 0; i < xCrcm.size(); i++) {
		xCr = (Record)xCrcm.elementAt(i);
		if ( M.cmps(xCr.get("policyNo"), xPolicyNo)==0  	
			&& SMFunction.isCurrRp(xType, xCr.get("effectiveDate"), xSubmitDate,
									 xCr.get("payPeriod"), xCr.get("mode")) )
			++iResult;
	}
	return M.itoc(iResult);
}
/**
 * Turns receipt lines into Rtempdsubmit detail rows for types I, O and W. Per-policy values
 * refresh when the policy number changes, so each policy's lines must sit together in vcrcm. Owner
 * names go to vr and O rider commissions to vcom; the method returns NoData for no lines and null
 * when a policy has no master record.
 */
Vector createDsTemp(Mrecord vtmp, Mrecord rpc, Vector vcrcm, Record rsa, Vector vcom, Vector vr, Vector vcr,
					 String xSubmitDate, String xTime, String xRPDate, String xUserID, 
					 String xPaymentID,  String xType, String xBranch) throws Exception {

	if (vcrcm.size()== 0){
		Vector v = new Vector();
		v.add("NoData");
		return v;
	}
	Mrecord pc = CFile.opens("firstissue@mstpolicy");
	Vector vdss = new Vector();
	String xCommPeriod = "00";
	String xBenefitRate;
	String xPolicyNo = " ";
	String xRPEffective = "00000000";
	String SubmitDate = DateInfo.getSubmitDate();
	String dStatusPH = "00000000";
	int oCountRow = 0;
	int oRpDenyRow = 0;
	double xDiscount = SMFunction.getDiscountFactor(xRPDate);
	String xSubmitBranch = xBranch;
	Rtempdsubmit rdsm = new Rtempdsubmit();
	
	String xSysDate = DateInfo.sysDate();
	for (int  i=0; i < vcrcm.size(); i++){
		Record rs1 = (Record) vcrcm.elementAt(i);
					
			// First line of a policy: locate its master, take the first pay date from firstissue
			// when present or else the line's effective date, and reset the per-policy counters.
			if (M.cmps(rs1.get("policyNo"), xPolicyNo)!=0){
			
				xPolicyNo = rs1.get("policyNo");
				
				if ( !vtmp.equal(xPolicyNo) ) {
					return null;	// Can't locate policy NO.
				}	
				if (!pc.equal(xPolicyNo)) {
					xRPEffective = rs1.get("effectiveDate");
				}else {
				xRPEffective = pc.get("firstPayDate");
			    }

				// Owner names are added once per policy, and only when the name record exists.
				if (nm.equal(vtmp.get("nameID") )) {					
					Record mss = new Rmscoms().copy();
					mss.set("policyNo",vtmp.get("policyNo"));
					mss.set("firstName",nm.get("firstName"));
					mss.set("lastName",nm.get("lastName"));
					vr.addElement(mss.copy().getBytes());
				}  		
				
				// The plan's commission period is used by getBenefitType for every line of this
				// policy.
				xCommPeriod = PlanSpec.getPlan( vtmp.get("planCode")).commissionPeriod();
				
				String xNoDiscount = findNoDiscountRp(vcrcm, xType, rs1.get("policyNo"), SubmitDate);
				dStatusPH = "00000000";
				oCountRow = 0;
				
				// For O and W with a discount factor, mode 0 is treated as 12. With mode 4 and 8
				// non-discount receipts oRpDenyRow is 2, and integer division turns 7 into 1. The date's
				// factor is divided by the same number, for each policy afresh.
				if ((xType.charAt(0) == 'O' || xType.charAt(0) == 'W') &&  xDiscount != 0.0 ) {
					
					int iDis;
					if (rs1.get("mode").charAt(0) == '0')
						iDis = 12;
					else
						iDis = M.ctoi(rs1.get("mode"));
					oRpDenyRow = M.ctoi(xNoDiscount) / iDis; 	
					
					xDiscount = SMFunction.getDiscountFactor(xRPDate)/(double)iDis;
				}else {
				oRpDenyRow = M.ctoi(xNoDiscount);
				}	

			}
					
			Vector vdvtmp = new Vector();
				
			// Rider commission applies only to O lines whose pay period begins with 01 and whose
			// original status is not X; the Record copies land in vdvtmp for calCommissionAmount
			// and their bytes in vcom.
			if (xType.charAt(0)=='O' && rs1.get("originalStatus").charAt(0) != 'X' 			
				&& M.match(2, rs1.get("payPeriod"), 0, "01", 0)) {
				getReceiptRider(vtmp, rpc, vdvtmp, vcom, rs1, xRPEffective,xType, xSubmitBranch);
			}
			String dDueDate = Insure.dueDate(rs1.get("mode"), rs1.get("effectiveDate"), rs1.get("payPeriod"));
				
			boolean xCurrRp = SMFunction.isCurrRp( xType, rs1.get("effectiveDate"), xSysDate,
									 rs1.get("payPeriod"), rs1.get("mode"));
				// oCountRow counts current-period lines with original status N so far within the
				// policy, so the first such line gets 1 and the second 2; this running number
				// feeds both commission and discount.
				if (xCurrRp ){
					if (rs1.get("originalStatus").charAt(0) == 'N') {
					oCountRow = oCountRow + 1; 	// Calculate (Advance )Count
				}	
			}			
							
			Record rst = rdsm.copy();		
	    	// Supervisor and owner values come from the one sales submit record, so every line of
	    	// a run gets the same owner and supervisor.
	    	String[] sSuperID = SMFunction.getSuperID(rsa.get("salesID"),rsa.get("bGenID"),rsa.get("depositNo"), rsa.get("bDepositNo"), rsa.get("salesStatus"));
			System.out.println("-----DepositNo:"+rsa.get("depositNo")+" spDep:"+sSuperID[0]+" spSaleId:"+sSuperID[1]);
			rst.set("supervisorDepositNo",sSuperID[0]);
			rst.set("supervisorSalesID",sSuperID[1]);
			rst.set("ownerSalesID", rsa.get("salesID"));
			rst.set("ownerDepositNo", rsa.get("depositNo"));
			rst.set("sysDate", xSubmitDate);
			rst.set("sysTime",  xTime);
			rst.set("payDate", DateInfo.sysDate());
			rst.set("reference", rs1.get("policyNo"));
			rst.set("tempPolicyNo", vtmp.get("policyNo"));					
			rst.set("rpNo", rs1.get("rpNo"));
			rst.set("sequenceRpno", "000");
			rst.set("payPeriod", rs1.get("payPeriod"));					
			rst.set("planCode", vtmp.get("planCode"));
			rst.set("typeOfPolicy",xType);
			rst.set("mode",rs1.get("mode"));
			rst.set("premium",rs1.get("premium"));
			rst.set("extraPrem", rs1.get("extraPrem"));
			xBenefitRate = vtmp.get("benefitRate");
			System.out.println("+++++++++++unpaidyyyymm:"+rs1.get("unpaidyyyymm"));
			// Force codes override the paid status: FH and OH count as Y, and FF counts as S with
			// the benefit rate forced to 100; without a code the receipt's current status is used.
			String xPaid = rs1.get("currentStatus");
			if (rs1.get("unpaidyyyymm").trim().length() == 0){
				xPaid = rs1.get("currentStatus");
				
			}else if (rs1.get("unpaidyyyymm").substring(0,2).compareTo("FH")==0){
				xPaid = "Y";
			}else if (rs1.get("unpaidyyyymm").substring(0,2).compareTo("OH")==0){
				xPaid = "Y";
			}else if (rs1.get("unpaidyyyymm").substring(0,2).compareTo("FF")==0){
				xPaid = "S";
				xBenefitRate = "100";
			}

			
			// getTypeOfPayment yields current status, unpaid commission status and a PH status
			// date; that date feeds the next call for the same policy and is reset to zeros at
			// each new policy.
			String[] fStatus = SMFunction.getTypeOfPayment(vtmp.get("branch"),vtmp.get("branch"),"1","7", rsa.get("salesStatus")
				, rsa.get("blackList"), dStatusPH, xPaid, rs1.get("mode"),  rs1.get("effectiveDate"),rs1.get("payPeriod"), xSysDate
				, dDueDate, xType, xBenefitRate, xCurrRp);
				System.out.println("######## Type of Payment:"+fStatus[0]+" "+fStatus[1]+" "+fStatus[2]);
				rst.set("currentStatus", fStatus[0] );
				rst.set("unpaidCommStatus", fStatus[1] );
				dStatusPH = fStatus[2];
					rst.set("originalStatus", rs1.get("originalStatus"));
				
					String xCommRate = SMFunction.getCommsRate(vtmp.get("planCode"), rst.get("typeOfPolicy"),
						M.stou("\u00aa\u00c7"), rs1.get("effectiveDate"), vtmp.get("insuredAge"), rs1.get("payPeriod"),"",xRPEffective);
					
				// PA plans and the listed plan codes use the fixed period 0101 for benefit type
				// and commission, other plans their real pay period; the premium passed in has the
				// extra premium taken out.
				if (!PlanType.isPAPlan(rst.get("planCode")) && 
					rst.get("planCode").trim().compareTo("TW")!=0 &&
					rst.get("planCode").trim().compareTo("TE02")!=0 &&
					rst.get("planCode").trim().compareTo("DG4")!=0 &&
					rst.get("planCode").trim().compareTo("TE07")!=0 &&
					rst.get("planCode").trim().compareTo("TE01")!=0 &&
					rst.get("planCode").trim().compareTo("DG3")!=0 ) {
					  rst.set("benefitType", SMFunction.getBenefitType(rst.get("typeOfPolicy"), rs1.get("effectiveDate"), rst.get("payPeriod"), xCommPeriod, rst.get("currentStatus")));
	
					  rst.set("saleBenefit", SMFunction.calCommissionAmount (rst.get("reference"), "R", rst.get("payPeriod"), M.subnum(rst.get("premium") ,rst.get("extraPrem")),rst.get("currentStatus"),  rst.get("originalStatus"), rst.get("typeOfPolicy"), "7",  xBenefitRate, xCommRate, oCountRow,xCurrRp , vdvtmp, vcr));
				}else {
						rst.set("benefitType", SMFunction.getBenefitType(rst.get("typeOfPolicy"),  rs1.get("effectiveDate"), "0101", xCommPeriod, rst.get("currentStatus")));
	
					rst.set("saleBenefit", SMFunction.calCommissionAmount (rst.get("reference"), "R", "0101", M.subnum(rst.get("premium") ,rst.get("extraPrem")),rst.get("currentStatus"),  rst.get("originalStatus"), rst.get("typeOfPolicy"), "7", xBenefitRate, xCommRate, oCountRow,xCurrRp, vdvtmp, vcr));
						
					}
				rst.set("adjustStatus",  " " );	// Space
				rst.set("adjustDate",  "00000000" );
				rst.set("premiumFlag", SMFunction.getPremiumFlag(rst.get("typeOfPolicy"), rs1.get("effectiveDate"), rst.get("payPeriod")));
				rst.set("payStatus", "R");			// Set value only  R
				rst.set("paymentType", "7");		// Set value only 7 (PC)
				rst.set("paymentID", xPaymentID);				
				rst.set("submitNo", "000000000000");
				// The discount is worked out on premium plus extra premium, with this policy's
				// oRpDenyRow and oCountRow, and is stored by M.endot with six decimal places.
				rst.set("discount",  M.endot(SMFunction.getAdvanceDiscount(oRpDenyRow ,oCountRow ,xDiscount,  xType,M.addnum(rs1.get("premium") ,rs1.get("extraPrem")),xCurrRp), 6));
				rst.set("submitLinker", "000000000000");
				rst.set("updateFlag", "N");
				rst.set("sameYMForBP", " ");
				rst.set("accountPremFlag", " ");
				rst.set("accruFlag", " "); 
				rst.set("policyDate", "00000000");
				rst.set("submitBranch",  xSubmitBranch);
				rst.set("forBranch",  vtmp.get("branch"));
				rst.set("userID", xUserID);
				rst.set("performanceYYMM",rst.get("sysDate").substring(0,6));
				
				rst.set("denyPolicy"," ");
				// denyPolicy marks FF rows F and OO rows O; insertDetailSubmitFile reads the F
				// mark to choose the receipt number it links in movebenefit.
				if (rs1.get("unpaidyyyymm").substring(0,2).compareTo("FF")==0){	
					rst.set("denyPolicy","F");
				}else if (rs1.get("unpaidyyyymm").substring(0,2).compareTo("OO")==0)
					rst.set("denyPolicy","O");
				rst.set("mgrace","P");
				rst.set("crPrintCode","N");
				rst.set("depositCode",rsa.get("depositCode"));
				rst.set("unpaidYYYYMM","000000");
				rst.set("bankfeeCode","N");
				// Sales status L or M puts X in filler; any other status carries the license grace
				// period.
				if  (rsa.get("salesStatus").charAt(0)=='L' || rsa.get("salesStatus").charAt(0)=='M')
					rst.set("filler","X");
				else
					rst.set("filler",rsa.get("licenseGracePeriod"));
	
				System.out.println("BlRte CreateDs,,,,,"+xUserID+" "+rst.get("userID"));

				vdss.addElement(rst.copy().getBytes());
			}	// for
				pc.close();
				return vdss;
	}
/**
 * Gathers every rider row with the receipt's number, starting at equalGreat, and hands them to
 * ULCommission for U or to addTovrd otherwise; addTovrd fills vcr with Records and vr with their
 * bytes.
 */
public void getReceiptRider(Mrecord vtmp, Mrecord rpc, Vector vcr, Vector vr, Record rp, String bfDate1st, String xType, String xSubmitBranch) throws Exception {
	
	Vector vrr = new Vector();
				
	Record rpv=null;

	boolean con = rpc.equalGreat(rp.get("rpNo"));
	
	// equalGreat can land on a later receipt, so the rpNo test stops the loop before taking
	// another receipt's rows.
	while(con && rp.get("rpNo").compareTo(rpc.get("rpNo"))==0) {
		rpv = rpc.copy();
		vrr.addElement(rpv);
		con = rpc.next();
		}
	
	if (xType.charAt(0)=='U') {
		ULCommission.riderStringToVector(vrr, rp, vtmp.copy(),   xSubmitBranch);
	}else {
		addTovrd (vtmp, vrr, vcr, vr, rp, bfDate1st);
	}
}
/**
 * Parses the riderText of each rider row into Rrdcoms commission records. The first row starts
 * with a 15-character base part, nine characters of premium and six of extra premium; it yields
 * the base commission line and the rate xYtmCom that the later riders are priced against.
 */
public void addTovrd (Mrecord vtmp, Vector vrr,  Vector vcr, Vector vr, Record rp, String bfDate1st) {
	Record rstt=null;
	Record rsg=null;
		
		String xYtmCom = "0"; 
		String xAnnivCom = "0";

		String xBenefitRate =  vtmp.get("benefitRate");
		for (int i = 0; i < vrr.size(); i++) {
			Record rs = new Rrprider().copy();

			rsg = (Record)vrr.elementAt(i);
			String x = rsg.get("riderText");
			
			if (i == 0){
				String fTotal = rsg.get("riderText").substring(0,9);
					rstt = new Rrdcoms().copy();
					rstt.set("payPeriod",rp.get("payPeriod"));
					rstt.set("rpNo",rsg.get("rpNo"));
					rstt.set("riderType", M.stou("\u00aa\u00c7"));
                    rstt.set("premium", fTotal);
					rstt.set("extraPremium", rsg.get("riderText").substring(9,15));
					rstt.set("comRate",SMFunction.getCommsRate(vtmp.get("planCode"),"O", M.stou("\u00aa\u00c7"), rp.get("effectiveDate"), vtmp.get("insuredAge"), rp.get("payPeriod"),"",bfDate1st));		
					rstt.set("comRate", M.addnum(rstt.get("comRate"),xAnnivCom));
					xYtmCom = rstt.get("comRate");
					// Commission is premium times rate times benefit rate, the rate read to four
					// decimals and the benefit rate to two, the product kept to two decimals, then
					// stripped of its point and set to ten characters. Premium 10000 at rate
					// 0.1500 and benefit rate 1.00 gives 1500.00, stored as 150000.
					rstt.set("commission", M.setlen(M.undot(M.multiply(fTotal, M.multiply(M.endot(rstt.get("comRate"),4),M.endot(xBenefitRate,2),4) ,2)),10));
					vcr.addElement(rstt.copy() );
					vr.addElement(rstt.copy().getBytes());
				}
				// a rider text holding only the base part ends the processing
				if (x.trim().length() == 15 )
					return;
				// len is the text past the base part: 15 base characters plus two riders of 18
				// give len 36, with entries at 0 and 18. For the first row the base is cut off
				// before slicing.
				String sTmp = x.trim();
				int len = sTmp.length() - 15;
				
				if (i == 0) {
					sTmp =  rsg.get("riderText").substring(15);
				}else {
					sTmp = rsg.get("riderText");
				}
				int xStart = 0;

				// each rider entry: type(3) premium(9) extra premium(6)
				while (xStart < len) {
					// Each 18-character slice is one rider, split into type, premium and extra
					// premium; an all-zero slice ends the list.
					String sTmp1 = sTmp.substring(xStart,xStart+18);
					if (M.itis(sTmp1,'0'))
						break;
					String	medi = sTmp1.substring(0,3);
					String prem	= sTmp1.substring(3,12);
					String exprem = sTmp1.substring(12);
					xStart += 18;
					RiderSpec.riderType(medi);	
					rs = new Rrdcoms().copy();
					rs.set("payPeriod",rp.get("payPeriod"));
					rs.set("rpNo",rp.get("rpNo"));
					rs.set("riderType", medi);
                    rs.set("premium", prem);
				    rs.set("extraPremium", exprem);
					// Rider rates come from getRiderComms with the policy year from the first two
					// characters of the pay period and the base rate found on the first row.
					rs.set("comRate",SMFunction.getRiderComms(medi, bfDate1st ,rp.get("payPeriod").substring(0,2) , xYtmCom,  vtmp.get("branch")+vtmp.get("salesID"), vtmp.get("benefitRate"), vtmp.get("insuredAge"),vtmp.get("effectiveDate"), vtmp.get("planCode") ));
					rs.set("commission", M.setlen(M.undot(M.multiply(prem, M.multiply(M.endot(rs.get("comRate"),4),M.endot(xBenefitRate,2),4) ,2)),10));
					vcr.addElement(rs.copy());	// commission rider
					vr.addElement(rs.copy().getBytes());
				}	// while
			}	// for		
	}
/**
 * Totals the detail rows into an Rtotal summary voucher, fetches tax, seizure, deposit and debt
 * through BlRteFindSMSubmit, then works out net pay; it returns null for no rows. Owner,
 * supervisor and deposit number come from the last row.
 */
public Record summaryVoucher(Vector vdss, String xDepositCode, String xSysDate) throws Exception {
			
	if (vdss.size() == 0)
		return null;
	String dPremFY = "0";
	String dPremRW = "0";
	String dCommission = "0";
	String dOverRider = "0";
	String dDiscount = "0";
	String dRecord ="000";
				
	 Record rsds = null;
	Rtempdsubmit rdsm = new Rtempdsubmit();
		
	for (int i = 0; i < vdss.size(); i++) {
		rsds = rdsm.copy();
		rsds.putBytes((byte[]) vdss.elementAt(i));
				
		dRecord = M.inc(dRecord);
		// premiumFlag 1 marks first-year premium; any other flag counts as renewal.
		if (rsds.get("premiumFlag").charAt(0) == '1' )
			dPremFY = M.addnum(rsds.get("premium"), dPremFY);
		else
			dPremRW = M.addnum(rsds.get("premium"), dPremRW);
						
		// Only rows at current status P add their sales benefit: benefit type C goes to
		// commission, any other type to the travel total.
		if (rsds.get("currentStatus").charAt(0)=='P') {		//Advance
			if (rsds.get("benefitType").charAt(0)=='C')			//Yearly Cal
				dCommission = M.addnum(rsds.get("saleBenefit"), dCommission);
			else
				dOverRider = M.addnum(rsds.get("saleBenefit"), dOverRider);
		}
		dDiscount = M.addnum(rsds.get("discount"), dDiscount);
	}
	 Record rs = new Rtotal().copy();
			rs.set("ownerSalesID" ,rsds.get("ownerSalesID"));
			rs.set("superSalesID" ,rsds.get("supervisorSalesID"));
			rs.set("payStatus" ,"R");
			rs.set("noRec" ,dRecord);
			rs.set("fyPremium" ,M.setlen(dPremFY,9));
			rs.set("rwPremium" ,M.setlen(dPremRW,9));
			rs.set("commission",M.setlen(M.rshift(dCommission,2,'0'),10));
			rs.set("travel",M.setlen( M.rshift(dOverRider,2,'0'),10));
			rs.set("discountAmount",M.setlen( M.rshift(dDiscount,6,'0'),14));

		Record rrte = new Rrtetot().copy();
				
			rrte.set("salesID", rs.get("ownerSalesID"));
			rrte.set("depositCode", xDepositCode); // Temp Data
			rrte.set("sysDate", xSysDate);
			rrte.set("payStatus", "R");
			rrte.set("commission",rs.get("commission"));
			rrte.set("travel",rs.get("travel"));
			Vector vrrte = new Vector();
			vrrte.addElement(rrte.copy().getBytes());
					
		// A one-row Rrtetot with owner, deposit code and the two commission totals is summarised
		// by BlRteFindSMSubmit, whose first result row supplies the tax and deduction fields.
		Vector v = new BlRteFindSMSubmit().doSummary (vrrte, null);	// Find tax details.....using SMSubmit Class.
				
		Record r4 = new Rrte4tot().copy();
		r4.putBytes((byte [])v.elementAt(0));
		rs.set("taxAmount",r4.get("taxAmount"));
		rs.set("seizeAmount",r4.get("seizeAmount"));
		rs.set("depositAmount",r4.get("depositAmount"));
		rs.set("debtAmount",r4.get("debtAmount"));
		// Net pay is computed from the filled summary, so the tax and deduction fields must be set
		// before this call.
		rs.set("netpay", M.endot(SMFunction.calculateNetPay(rs),2));
				
		rs.set("depositNo",rsds.get("ownerDepositNo") );
		rs.set("submitNo", "000000000000" );
				
		System.out.println("Summary.............End");
		return rs;
	}
/**
 * Writes every detail row to dsubmit under one new submit number and returns that number. When the
 * policy changes, and once more after the last row, it writes the movebenefit link, change log and
 * account entry for the finished policy. After the last row it also writes an EJ account entry
 * from the summary record. vt needs at least one row, with each policy's rows together.
 */
public String insertDetailSubmitFile(BlRteSubmitFile fdb, Mrecord pm, Mrecord pc, Vector vt, Record record) throws Exception {
	System.out.println("insertDetailSubmitFile   Start...");
	
	int acType =  7;
	int acTypeEj =  9;
	
	Rtempdsubmit rtmp = new Rtempdsubmit();
	
	Record rs = rtmp.copy();
	rs.putBytes((byte[]) vt.elementAt(0));	
	String xYYM = DateInfo.getDefaultPeriod(rs.get("sysDate"));
	String xSubmitBranch = rs.get("submitBranch");
	String xSysDate = rs.get("sysDate");

	Mrecord ds = CFile.opens("dsubmit@cbranch");
	Mrecord ps = CFile.opens("discountpremium@receipt");
	Mrecord mov= CFile.opens("movebenefit@cbranch");
	// The account file is picked by the default period of the first row's date, and the change log
	// file by that date itself.
	Mrecord ac = CFile.opens("ac"+xYYM+"@cbranch");
	Mrecord chg = CFile.opens("change"+rs.get("sysDate")+"@mstlogfile");
	// For I, O and W the receipt and master files are opened here and replace the pm and pc
	// handles passed in; O also opens the rider file, which is closed at the end only for O.
	switch (rs.get("typeOfPolicy").charAt(0)) {
		case 'I' :
			pc = CFile.opens("irctrl@receipt");
			pm = CFile.opens("indmast@mstpolicy");
			break;
		case 'O' :
			pc = CFile.opens("orctrl@receipt");
			pm = CFile.opens("ordmast@mstpolicy");
			rprider = CFile.opens("rprider@receipt");
			break;
		case 'W' :
			pc = CFile.opens("wrctrl@receipt");
			pm = CFile.opens("whlmast@mstpolicy");
			break;
	}

	// One submit number is drawn from the branch's subrange for the whole batch and stamped on
	// every row.
	String xSNo = fdb.getXIDNo("subrange",rs.get("submitBranch"), xSysDate);
	
	String xPolicyNo  = rs.get("reference");
	String xplan = rs.get("planCode");
	String xRp = rs.get("rpNo");
	String xBrw = rs.get("ownerSalesID");
	
	Record ac1 = SMFunction.newAcAmount();
	Record ac2 = SMFunction.initAcRec(ac, rs.copy(), xSNo);

	int j = 0;
	boolean con = true;
	con = j < vt.size();

	// one more pass after the last record writes the closing account entries
	while (true){
		// This runs before the current row is written: a new reference, or the end of input,
		// closes the previous policy with the saved xPolicyNo, xRp, xplan and xBrw. The payStatus
		// test reads the current row, which after the end is still the last one.
		if (rs.get("reference").compareTo(xPolicyNo) != 0 || !con){
			updateMoveBenefit(mov,xPolicyNo , xRp, xSysDate);
			if (rs.get("payStatus").charAt(0) != 'N')
				insertChange(chg, xPolicyNo);

			fdb.insertAcRec(ac, ac2, ac1, 0, acType, xplan, xSubmitBranch, xSNo, xBrw);
			if (!con){
				// At the end the summary record goes in as an EJ entry, with account types 7 and
				// 9.
				fdb.insertAcRec(ac, ac2, record, acType, acTypeEj, "EJ", xSubmitBranch, xSNo, xBrw);
				System.out.println("insertDetailSubmitFile   End...");
				ds.close();
				ps.close();					
				ac.close();
				mov.close();
				chg.close();
				pc.close();
				pm.close();
				if (rs.get("typeOfPolicy").charAt(0) == 'O')
					rprider.close();
				return xSNo;
			}
				
			// Account buffers restart for the new policy, whose identifiers are saved just below.
			ac2 = SMFunction.initAcRec(ac, rs.copy(), xSNo);
			ac1 = SMFunction.initAcAmount(ac1);
										
		xPolicyNo = rs.get("reference");
		xplan = rs.get("planCode");
		xRp = rs.get("rpNo");
		xBrw = rs.get("ownerSalesID");
	}
		rs.set("submitNo",xSNo);
		// The row's amounts join its policy's running account total before the row is written.
		ac1 = SMFunction.sumAcRec(rs.copy(), ac1);

		String[] sFields = ds.layout().fieldName();
		// Every dsubmit field is copied by name from the row, so both layouts must share those
		// field names.
		for (int i = 0; i < sFields.length; i++) {
			ds.set(sFields[i],rs.get(sFields[i]));
		}			
				
		if (!ds.insert()){
			throw new AppException("BlRteSubmitAdvanceCredit:"+BranchMsg.InsertFail+":dsubmit.."+ds.lastError());
		}

		// Only rows with a non-zero discount get a discountpremium record.
		if ( !M.itis(M.undot(rs.get("discount")), '0') ) {
			ps.set("typeOfPolicy", rs.get("typeOfPolicy" ));
			ps.set("rpNo", rs.get("rpNo"));
			ps.set("payPeriod", rs.get("payPeriod"));
			ps.set("discount", rs.get("discount"));
			ps.set("premiumFlag", rs.get("premiumFlag"));
			ps.insert();
		
		}
			// finally=>  update PM , PC file
		fdb.updateMaster(rs, pm);
		fdb.updateReceipt(rs, pc);
		
		// An F-marked row with positive sales benefit makes its receipt number the one linked in
		// movebenefit; otherwise the policy's first receipt number is used.
		if (rs.get("denyPolicy").charAt(0)=='F' && M.cmps(rs.get("saleBenefit"),"0")>0){
				xRp = rs.get("rpNo");
		}

				j++;
				con =  j < vt.size();
				if (con){
					rs = rtmp.copy();
					rs.putBytes((byte[]) vt.elementAt(j) );
				}
			}
		}
/**
 * Logs an add operation for the policy in the day's change file.
 */
public void insertChange(Mrecord chg, String xPolicyNo) {
	chg.set("policyNo",xPolicyNo);
	chg.set("operationType","A");
	chg.set("status"," ");
	chg.insert();
}
/**
 * Links a move-benefit record to the receipt that settled it. An all-zero receipt number is
 * ignored. An existing record for the policy whose rpNo is still zero gets the number and date,
 * and a failed update raises an error; any other case goes to GeneralService.updateNewMoveBenefit.
 */
public void updateMoveBenefit(Mrecord mov, String xpolicyNo, String xRp, String xSysDate) throws Exception {
	
	if (M.itis(xRp, '0'))
		return;
					
	if (mov.equal(xpolicyNo) && M.itis(mov.get("rpNo"), '0')){
		mov.set("rpNo",xRp);
		mov.set("sysDate",xSysDate);
		if (!mov.update())
			throw new AppException("Submit:"+BranchMsg.UpdateFail+":movebenefit.."+mov.lastError());
	}else {
	
		System.out.println(" policyNo : "+ xpolicyNo);	
		System.out.println(" rpNo     : "+ xRp);	
		if (GeneralService.updateNewMoveBenefit(xpolicyNo, xRp ))
			System.out.println(" Update New Move Benefit : ");	
	}
}
/**
 * Posts one batch and returns its submit number. The first detail row picks the path: U goes
 * through insertULDetailSubmitFile and BlRteULSubmitFile, other types through
 * insertDetailSubmitFile and BlRteSubmitFile. Both then write the summary voucher and any remarks
 * under the same number.
 */
public String doUpdateAllFile(Vector vSubmit,Vector vCom,Vector vRem, Record record, String xApproveNo, String xCreditRpNo) throws Exception {
	String xSNo =  "000000000000";
	Record record1 = new Rtempdsubmit().copy();
	record1.putBytes((byte[]) vSubmit.elementAt(0));

	if (record1.get("typeOfPolicy").charAt(0)=='U') {
			
	ULSubmit ulSubmit  = new ULSubmit();
			
	BlRteULSubmitFile ulSf = new BlRteULSubmitFile();
		
	xSNo = insertULDetailSubmitFile(ulSf, ms, rp, vSubmit, vCom, record );
									
	ulSf.insertSummaryVoucher(record, record1.get("typeOfPolicy"), record1.get("submitBranch"), record1.get("forBranch"),record1.get("sysDate"), xSNo, "R");
		

	if (vRem.size() > 0)
		ulSf.insertSubmitRemark(vRem, record1.get("userID"),xSNo);
	}else {
	BlRteSubmitFile fdb = new BlRteSubmitFile();
		
	System.out.println("BlRteSubmitAdvanceCredit......insertDetailSubmitFile");
	xSNo = insertDetailSubmitFile(fdb, ms, rp, vSubmit, record);
		
	System.out.println("BlRteSubmitAdvanceCredit......insertSummary");
	fdb.setUserID(record1.get("userID"));
			
	fdb.insertSummaryVoucher(record, record1.get("typeOfPolicy"), record1.get("submitBranch"), record1.get("forBranch"),
							 record1.get("sysDate"), xSNo, "R");

	if (vRem.size() > 0)
		fdb.insertSubmitRemark(vRem, record1.get("userID"),xSNo);
	System.out.println("BlRteSubmitAdvanceCredit......insertCredit");

	}
	// Credit handling runs last because it stamps the submit number the detail writers produced.
	insertCredit(vSubmit, xSNo,xApproveNo,xCreditRpNo, record1.get("userID"));
	System.out.println("BlRteSubmitAdvanceCredit......End.."+xSNo);
	System.out.println("BlRteSubmitAdvanceCredit......vRemark.size="+vRem.size());
return xSNo;
}
/**
 * Marks each submitted row's credittmp entry as P and moves the matching pcredit rows into credit.
 * Index 1 is probed with branch, N, temp policy number and pay period, and any mismatch raises an
 * error. The pcredit group is then found through the receive date and payment ID on the last
 * credittmp row reached, so vSubmit must not be empty.
 */
public void insertCredit(Vector vSubmit, String xSubVoucherNo, String xApproveNo, String xCreditRpNo, String xUserID) throws Exception {
	Mrecord crd = CFile.opens("credit@cbranch");
	Mrecord crf = CFile.opens("pcredit@cbranch");
	Mrecord crtmp = CFile.opens("credittmp@cbranch");
	crtmp.start(1);
	System.out.println("insertCredit......Credittmp...");
	Record rs = null;
	for(int i=0; i<vSubmit.size(); i++){
		rs = new Rtempdsubmit().copy();
		rs.putBytes((byte[]) vSubmit.elementAt(i));
		
		if( !crtmp.equalGreat(rs.get("submitBranch")+"N"+rs.get("tempPolicyNo")+rs.get("payPeriod"))
			|| crtmp.get("branch").compareTo(rs.get("submitBranch")) != 0
			|| crtmp.get("policyNo").compareTo(rs.get("tempPolicyNo")) != 0
			|| crtmp.get("payPeriod").compareTo(rs.get("payPeriod")) != 0)
			throw new AppException("BlRteSubmitdvanceCredit:"+BranchMsg.GetEqualFail+":crtmp(update)");
			
		crtmp.set("approveCreditDate",rs.get("payDate"));
		// Status P takes the row out of the N range that doSubmitAdvanceCredit scans, so it cannot
		// be picked up again.
		crtmp.set("status","P");
		if(!crtmp.update())
			throw new AppException("BlRteSubmitAdvanceCredit:"+BranchMsg.UpdateFail+":crtmp");
	}
	
	System.out.println("insertCredit......pCredit..."+rs.get("submitBranch")+" "+crtmp.get("receiveCreditDate")+" "+crtmp.get("paymentID"));
	if( crf.great(rs.get("submitBranch")+crtmp.get("receiveCreditDate")+crtmp.get("paymentID"))
		&& crf.get("branch").compareTo(rs.get("submitBranch")) == 0
		&& crf.get("sysDate").compareTo(crtmp.get("receiveCreditDate")) == 0
		&& crf.get("paymentID").compareTo(crtmp.get("paymentID")) == 0) {
			
			do{
				String[] sFields = crf.layout().fieldName();
				for(int i=0; i<sFields.length; i++){
					// All pcredit fields except expireDate are copied, then branch, date, submit
					// and approval numbers, approval date, request date, receipt number and user
					// are set from this batch.
					if(sFields[i].compareTo("expireDate") != 0 ) 
						crd.set(sFields[i], crf.get(sFields[i]));
				}
				crd.set("branch",rs.get("submitBranch"));
				crd.set("sysDate",rs.get("sysDate"));
				crd.set("submitNo",xSubVoucherNo);
				crd.set("approvedNo",xApproveNo);
				crd.set("approveDate",rs.get("payDate"));
				crd.set("requestDate", crtmp.get("requestDate"));
				crd.set("rpNo",xCreditRpNo);
				crd.set("userID",xUserID);
				if(!crd.insert())
					throw new AppException("BlRteSubmitdvanceCredit:"+BranchMsg.InsertFail+":credit");
				// Each copied pcredit row is deleted, so a second call for the same group finds
				// nothing and raises an error.
				if(!crf.delete())
					throw new AppException("BlRteSubmitdvanceCredit:"+BranchMsg.DeleteFail+":pcredit");
			}while( crf.next() && crf.get("branch").compareTo(rs.get("submitBranch")) == 0
												&& crf.get("sysDate").compareTo(crtmp.get("receiveCreditDate")) == 0
												&& crf.get("paymentID").compareTo(crtmp.get("paymentID")) == 0);
	}else
		throw new AppException("BlRteSubmitdvanceCredit:"+BranchMsg.GetEqualFail+":pcredit(update)");
	System.out.println("insertCredit......End...");
	crd.close();
	crf.close();
	crtmp.close();
}
/**
 * UL counterpart of createDsTemp: builds Rtmpuldsubmit rows, reads rider data for every line
 * rather than only first-year ones, and takes the payment type from ULSubmit. Here vr holds the
 * receipt lines, vr1 the owner names and vcom the rider commission list.
 */
Vector createULDsTemp(Mrecord ms, Mrecord rp, Vector vr, Record rs, Vector vcom, Vector vr1, Vector vcr, 
		String xSubmitDate, String xTime, String xRPDate, String xUserID, String xPaymentID,  String xType, String xBranch) throws Exception {

	if (vr.size()== 0){
		Vector v = new Vector();
		v.add("NoData");
		return v;
	}
	Mrecord pc = CFile.opens("firstissue@mstpolicy");
	Vector vdss = new Vector();
	String xBenefitRate;
	Record rs1 = null;
	
	String xPolicyNo = " ";
	String xRPEffective = "00000000";
	DateInfo.getSubmitDate();
	String xSubmitBranch = xBranch;
	Rtmpuldsubmit rdsm = new Rtmpuldsubmit();
	
	DateInfo.sysDate();
	for (int  i=0; i < vr.size(); i++){
		rs1 = (Record) vr.elementAt(i);
					
			if (M.cmps(rs1.get("policyNo"), xPolicyNo)!=0){
			
				xPolicyNo = rs1.get("policyNo");
				
				if ( !ms.equal(xPolicyNo) ) {
					return null;	// Can't locate policy NO.
				}	
				if (!pc.equal(xPolicyNo)) {
					xRPEffective = rs1.get("effectiveDate");
				}else {
				xRPEffective = pc.get("firstPayDate");
			    }

				if (nm.equal(ms.get("nameID") )) {					
					Record mss = new Rmscoms().copy();
					mss.set("policyNo",ms.get("policyNo"));
					mss.set("firstName",nm.get("firstName"));
					mss.set("lastName",nm.get("lastName"));
					vr1.addElement(mss.copy().getBytes());
				}  		
				
				PlanSpec.getPlan( ms.get("planCode")).commissionPeriod();
				
			}
					
			Vector vdvtmp = new Vector();
			getReceiptRider(ms, rp, vdvtmp, vcom, rs1, xRPEffective, xType, xSubmitBranch);
	
			Record rst = rdsm.copy();		
	    	String[] sSuperID = SMFunction.getSuperID(rs.get("salesID"),rs.get("bGenID"),rs.get("depositNo"), rs.get("bDepositNo"), rs.get("salesStatus"));
			System.out.println("-----DepositNo:"+rs.get("depositNo")+" spDep:"+sSuperID[0]+" spSaleId:"+sSuperID[1]);
			rst.set("supervisorDepositNo",sSuperID[0]);
			rst.set("supervisorSalesID",sSuperID[1]);
			rst.set("ownerSalesID", rs.get("salesID"));
			rst.set("ownerDepositNo", rs.get("depositNo"));
			rst.set("sysDate", xSubmitDate);
			rst.set("sysTime",  xTime);
			rst.set("payDate", DateInfo.sysDate());
			rst.set("reference", rs1.get("policyNo"));
			rst.set("tempPolicyNo", ms.get("policyNo"));					
			rst.set("rpNo", rs1.get("rpNo"));
			rst.set("sequenceRpno", "000");
			rst.set("payPeriod", rs1.get("payPeriod"));					
			rst.set("planCode", ms.get("planCode"));
			rst.set("typeOfPolicy",xType);
			rst.set("mode",rs1.get("mode"));
			rst.set("premium",rs1.get("premium"));
			rst.set("extraPrem", rs1.get("extraPrem"));
			xBenefitRate = ms.get("benefitRate");
			System.out.println("+++++++++++unpaidyyyymm:"+rs1.get("unpaidyyyymm"));
			String  xPaid = rs1.get("currentStatus");
			if (rs1.get("unpaidyyyymm").trim().length() == 0){
				xPaid = rs1.get("currentStatus");
				
			}else if (rs1.get("unpaidyyyymm").substring(0,2).compareTo("FH")==0){
				xPaid = "Y";
			}else if (rs1.get("unpaidyyyymm").substring(0,2).compareTo("OH")==0){
				xPaid = "Y";
			}else if (rs1.get("unpaidyyyymm").substring(0,2).compareTo("FF")==0){
				// Unlike createDsTemp, FF sets only the paid status and leaves the benefit rate as
				// read from the master.
				xPaid = "S";
			}
		  // Both branch arguments here are the submitting branch, where createDsTemp passes the
		  // policy's branch.
		  rst.set("currentStatus", ULSubmit.getTypeOfPayment (xBranch,xBranch,"1","7", rs.get("salesStatus")
				, rs.get("blackList"), xPaid ,  xBenefitRate));
		  rst.set("unpaidCommStatus", " " );
			rst.set("originalStatus", rs1.get("originalStatus"));
				
			ULCommission.getUXCommission(vdvtmp, new Vector(),  xBenefitRate, rst.get("reference"), rst.get("payPeriod"));
				
			rst.set("adjustStatus",  " " );	// Space
			rst.set("adjustDate",  "00000000" );
			rst.set("premiumFlag", SMFunction.getPremiumFlag(rst.get("typeOfPolicy"), rs1.get("effectiveDate"), rst.get("payPeriod")));
			rst.set("payStatus", "R");			// Set value only  R
			rst.set("paymentType", "7");		// Set value only 7 (PC)
			rst.set("paymentID", xPaymentID);				
			rst.set("submitNo", "000000000000");
			rst.set("submitLinker", "000000000000");
			rst.set("updateFlag", "N");
			rst.set("sameYMForBP", " ");
			rst.set("accountPremFlag", " ");
			rst.set("accruFlag", " "); 
			rst.set("policyDate", "00000000");
			rst.set("submitBranch",  xSubmitBranch);
			rst.set("forBranch",  ms.get("branch"));
			rst.set("userID", xUserID);
			rst.set("performanceYYMM",rst.get("sysDate").substring(0,6));
			
			rst.set("denyPolicy"," ");
			if (rs1.get("unpaidyyyymm").substring(0,2).compareTo("FF")==0){	
				rst.set("denyPolicy","F");
			}else if (rs1.get("unpaidyyyymm").substring(0,2).compareTo("OO")==0)
				rst.set("denyPolicy","O");
			rst.set("mgrace","P");
			rst.set("crPrintCode","N");
			rst.set("depositCode",rs.get("depositCode"));
			rst.set("unpaidYYYYMM","000000");
			rst.set("bankfeeCode","N");
			
			// commissionOK follows ULCommission.iscommission as it stands after this line's
			// getUXCommission call.
			if (ULCommission.iscommission)
				rst.set("commissionOK","1");
			else {
				rst.set("commissionOK","0");
			}
			if  (rs.get("salesStatus").charAt(0)=='L' || rs.get("salesStatus").charAt(0)=='M')
				rst.set("licenseOK","X");
			else
				rst.set("licenseOK",rs.get("licenseGracePeriod"));
	
			System.out.println("BlRte CreateDs,,,,,"+xUserID+" "+rst.get("userID"));

			vdss.addElement(rst.copy().getBytes());
		}

				pc.close();
				return vdss;
	}
/**
 * Writes each UL record to uldsubmit with its rider detail rows under one submit number. Move
 * benefit and change log are written for each policy, the last one after the loop.
 */
public String insertULDetailSubmitFile(BlRteULSubmitFile fdb, Mrecord pm, Mrecord pc, Vector vt, Vector vcom, Record rs) throws Exception {
	System.out.println("insertDetailSubmitFile   Start...");
	
	Rtmpuldsubmit rtmp = new Rtmpuldsubmit();
	
	Record rs1 = rtmp.copy();
	rs1.putBytes((byte[]) vt.elementAt(0));	
	String xSysDate = rs1.get("sysDate");

	Mrecord ds = CFile.opens("uldsubmit@universal");
	Mrecord mov= CFile.opens("movebenefit@cbranch");
	Mrecord chg = CFile.opens("change"+rs1.get("sysDate")+"@mstlogfile");
	Mrecord rrc = CFile.opens("ulrctrl@receipt");
	Mrecord ms = CFile.opens("universallife@universal");
	Mrecord sm = CFile.opens("uldetdsubmit@universal");
	// One submit number covers the whole batch, as in insertDetailSubmitFile.
	String xSNo = fdb.getXIDNo("subrange",rs1.get("submitBranch"), xSysDate);
	
	String xPolicyNo  = rs1.get("reference");
	String xRp = rs1.get("rpNo");
		
	int j = 0;
	boolean con = true;
	con = j < vt.size();

	while (con){
		// A new reference closes the previous policy by writing its movebenefit link and, unless
		// payStatus is N, a change log entry.
		if (rs1.get("reference").compareTo(xPolicyNo) != 0 || !con){
			updateMoveBenefit(mov,xPolicyNo , xRp, xSysDate);
			if (rs1.get("payStatus").charAt(0) != 'N')
				insertChange(chg, xPolicyNo);

		xPolicyNo = rs1.get("reference");
		xRp = rs1.get("rpNo");
	}
		rs1.set("submitNo",xSNo);

		String[] sFields = ds.layout().fieldName();
		for (int i = 0; i < sFields.length; i++) {
			ds.set(sFields[i],rs1.get(sFields[i]));
		}			
				
		if (!ds.insert()){
			throw new AppException("BlRteSubmitAdvanceCredit:"+BranchMsg.InsertFail+":dsubmit.."+ds.lastError());
		}

		// Called right after the dsubmit insert so that ds still holds this row's receipt number,
		// date, temp policy number and submit number, which insertDetdsubmit reads.
		insertDetdsubmit(ms,sm,ds,vcom);
			// finally=>  update PM , PC file
		fdb.updateMaster(rs1,ms);

		fdb.updateReceipt(rs1,rrc);

		if (rs1.get("denyPolicy").charAt(0)=='F' && M.cmps(rs1.get("saleBenefit"),"0")>0){
				xRp = rs1.get("rpNo");
		}

				j++;
				con =  j < vt.size();
				if (con){
					rs1 = rtmp.copy();
					rs1.putBytes((byte[]) vt.elementAt(j) );
				}
			}
	// The last policy is closed after the loop, using the final row's payStatus.
	updateMoveBenefit(mov,xPolicyNo , xRp, xSysDate);
	if (rs1.get("payStatus").charAt(0) != 'N')
		insertChange(chg, xPolicyNo);
	System.out.println("insertDetailSubmitFile   End...");
	ds.close();
	mov.close();
	chg.close();
	sm.close();
	rrc.close();
	ms.close();
			return xSNo;
		}
/**
 * vcom holds rider records; only the rows whose rpNo matches the uds row are walked and fill sm.
 * When the next row's premium category differs from a current RP or TP category, the premium is
 * posted through UlStatement. The resulting PH and UL account values go on this row. After the
 * last row the category is set to XX so the final category is posted.
 */
public void insertDetdsubmit(Mrecord ms, Mrecord sm, Mrecord uds, Vector vcom) throws Exception{
	Vector vrow = new Vector();
	// Only the commission rows for this detail row's receipt number are kept.
	for (int k = 0; k < vcom.size(); k++)
		if (((Record) vcom.elementAt(k)).get("rpNo").compareTo(uds.get("rpNo")) == 0)
			vrow.addElement(vcom.elementAt(k));
	vcom = vrow;
	if (vcom.size() == 0)
		return;
	
	int j =0;
	Record rst = new Rsmrider().copy();
	rst =(Record) vcom.elementAt(j);
	String[] sPerPType = {"0.0000","0.0000"};
	UlStatement ul = new UlStatement();

	boolean con = true;
	
	String xPerType2 = "XX";
    String PH_Amount = "0";
    
	// RP is the same rider type that addTovrd gives the base line, and TP is TP; any other first
	// row leaves XX, and then nothing is posted.
	if (rst.get("riderType").trim().equals(M.stou("\u00aa\u00c7")))
		xPerType2 = "RP";
	else if (rst.get("riderType").trim().equals("TP"))
		xPerType2 = "TP";
		
	
	while (con) {
		System.out.println(" rpNo :" + rst.get("rpNo") + " trasactionType :" + rst.get("riderType") +" payPeriod :"+ rst.get("payPeriod"));

		if (rst.get("rpNo").compareTo(uds.get("rpNo"))==0){
		
		sm.set("rpNo",rst.get("rpNo"));
		sm.set("transactionType",rst.get("riderType"));

		sm.set("sysDate", uds.get("sysDate"));
		sm.set("policyNo", uds.get("tempPolicyNo"));
		sm.set("payPeriod", rst.get("payPeriod"));
		sm.set("commsYear", rst.get("commsYear"));
		sm.set("premium", rst.get("premium"));
		sm.set("extraPremium", rst.get("extraPremium"));
		sm.set("salesBenefit", M.endot(rst.get("commission"), 2));
				
		if (M.cmps(rst.get("salesBenefit"), "0") != 0) {
			if (uds.get("premiumFlag").charAt(0) == '1') 
				sm.set("salesBenefitType", "C");
			else
				sm.set("salesBenefitType", "T");
		}else
			sm.set("salesBenefitType", " ");
		sm.set("submitNo",uds.get("submitNo"));
		sm.set("payStatus","R");
		sm.set("PHAccount", "0.0000");
		sm.set("ULAccount", "0.0000");			
		}	
			
		j++;
		
		
		con = j < vcom.size() ; 
		if (con) 
			rst = (Record) vcom.elementAt(j);
		else{
			rst.set("riderType", "XX");
		}	
		
		String xPreRp2= "XX"; 
		if (rst.get("riderType").trim().equals(M.stou("\u00aa\u00c7")))
			xPreRp2 = "RP";
		else if (rst.get("riderType").trim().equals("TP"))
			xPreRp2 = "TP";
			
		System.out.println(" con = true :"+xPreRp2);
		// premium type changes: post the accumulated premium to the statement
		if ((xPerType2.compareTo("RP")== 0 || xPerType2.compareTo("TP")== 0) 
			&& ms.equal(uds.get("tempPolicyNo")) ) {
			System.out.println(" -- loop premimType :"+xPreRp2);
			// Example: rows RP, RP, TP post RP onto the second row and TP onto the third, while
			// the first row keeps PH and UL account values of 0.0000. Posting also needs the UL
			// master for the temp policy number.
			if (xPerType2.compareTo(xPreRp2) != 0) {
			System.out.println(" --- >>> inner loop : premiumTypex :"+ xPerType2+" - premiumType :"+xPreRp2);
			
			sPerPType = ul.insertPM( ms.get("policyNo"), ms.get("effectiveDate"), ms.get("insuredAge"),
					uds.get("planCode"),xPerType2, uds.get("payPeriod"), uds.get("mode"), uds.get("payDate"),PH_Amount+".0000", uds.get("rpNo"));
			System.out.println(" after call ul.insertPM()");
					
			sm.set("PHAccount" ,sPerPType[0]);	
			sm.set("ULAccount" ,sPerPType[1]);
					
			PH_Amount = "0";
			xPerType2 = xPreRp2;
					
			System.out.println(" ---aaaf :"+xPerType2);
			}
		}
				
		// Every row is inserted whether or not a posting happened; a failed insert closes the
		// statement object before raising an error.
		if (!sm.insert()){
			System.out.println(" -- >>>  Bug ! insert det : policyNo : "+sm.get("policyNo")+" "+rst.get("rpNo")+" " +
					rst.get("riderType")+" payPeriod :"+rst.get("payPeriod")+" commsYear :"+rst.get("commsYear"));
			ul.close();
			throw new AppException("BlRteULSubmitFile:"+BranchMsg.InsertFail+":uldetdsubmit.."+sm.lastError());
		}else
			System.out.println(" -- >>>  Bug insert det : policyNo : "+sm.get("policyNo")+" "+rst.get("rpNo")+" " +
					rst.get("riderType")+" payPeriod :"+rst.get("payPeriod")+" commsYear :"+rst.get("commsYear"));
				
	}
	ul.close();
}
/**
 * Logs a receipt status change from N to W in xrpchg with today's date, the instance's sysTime and
 * a fixed user ID; a successful insert is only reported on the console.
 */
public void insertXRPCHG(Record rs, String xTypeOfReceipt, String xBranch) throws Exception {
	Mrecord xrp = CFile.opens("xrpchg@cbranch");
	xrp.set("sysDate", DateInfo.sysDate());
	xrp.set("sysTime",sysTime);
	xrp.set("typeOfReceipt",xTypeOfReceipt);
	xrp.set("rpNo",rs.get("rpNo") );
	xrp.set("policyNo", rs.get("policyNo"));
	xrp.set("premium", rs.get("premium"));
	xrp.set("payPeriod", rs.get("payPeriod"));
	xrp.set("newStatus","W");
	xrp.set("oldStatus","N");
	xrp.set("branch",xBranch);
	xrp.set("userID","X000039");

	if (xrp.insert())
      System.out.println(" PCheque insert xrpchg rpNo. "+rs.get("rpNo"));
	xrp.close();
  }
}
