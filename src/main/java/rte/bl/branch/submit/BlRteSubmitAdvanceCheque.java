/*
 * Submits one batch of a branch's pending advance-cheque receipts. doSubmitAdvanceCheque finds the
 * first pending chqtmp sequence for the branch, collects its receipt rows, and decides which sales
 * ID gets the credit, first from ask-for records and then from move-benefit force cases. It builds
 * detail records with createDsTemp, or createULDsTemp for policy type U, and writes them with
 * totals and remarks through BlRteSubmitFile or BlRteULSubmitFile. It then marks the cheque rows
 * paid and moves the payment's pcheque rows into cheque. The file-handle fields are opened by
 * doSubmitAdvanceCheque and read by the helper methods, so those helpers only work after that
 * opening step.
 */
package rte.bl.branch.submit;

import insure.Insure;
import insure.PlanSpec;
import insure.PlanType;
import insure.RiderSpec;

import java.util.Vector;

import layout.branch.Rchequedsinfo;
import layout.branch.Rmscoms;
import layout.branch.Rrdcoms;
import layout.branch.Rrte4tot;
import layout.branch.Rrtetot;
import layout.branch.Rsalesubmit;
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
import utility.support.TextUtility;
import utility.ul.ULCommission;
import utility.ul.ULSubmit;
import utility.ul.UlStatement;

/**
 * Runs as an Mrte service: paramOK checks the argument array and result unpacks it into the four
 * strings of doSubmitAdvanceCheque. The fields hold state that belongs to one instance, so a new
 * instance starts with empty force-case memory.
 */
public class BlRteSubmitAdvanceCheque extends Mrte{
	/**
	 * Taken once when the object is built, so every detail record and xrpchg row written by this
	 * instance carries the same time.
	 */
	String sysTime = DateInfo.unformatTime(DateInfo.sysTime(6));
	/**
	 * rp and ms are the receipt control file and policy master chosen by policy type, nm is the
	 * person-name file and chqtmp the pending cheque file. getReceiptRecord, createDsTemp,
	 * createULDsTemp and insertCheque read them directly, so doSubmitAdvanceCheque must open them
	 * first.
	 */
	Mrecord rp,ms,nm,chqtmp;
	/**
	 * pchq is read by getChequeRecord and drained by insertCheque. rprider is opened only for
	 * policy types O, U and W, which is why the close steps test it for null.
	 */
	Mrecord pchq, rprider;

	/**
	 * Passes args and the count 4 to CheckParam.checkObjectArray; result casts the same four
	 * elements to String.
	 */
	public boolean paramOK(Object args) {
		return CheckParam.checkObjectArray(args, 4);
	}

	/**
	 * Element order is branch, recipientBranch, chequeDate, userID.
	 */
	public Object result(Object args) throws Exception {
		Object[] obj = (Object[])args;
		return doSubmitAdvanceCheque((String)obj[0], (String)obj[1], (String)obj[2], (String)obj[3]);
	}

	/* 
		criteria 
		1. policy type
		2. seqNo	
	*/
	public Vector doSubmitAdvanceCheque(String branch,String recipientBranch,String chequeDate,String userID) throws Exception{
		
		// On success vAll holds eight elements in this order: "T" or "U", the detail-record
		// vector, the rider vector, the summary record bytes, vName, vCheque, the sales record
		// bytes vb and vRemark. A failed search returns a one-element vector instead: "NoData" or
		// "DupPayPeriod".
		Vector vAll = new Vector();
		// Rmscoms bytes holding policy number and insured first and last name, one per policy that
		// has a name record.
		Vector vName = new Vector();
		// Receipt Records built by getReceiptRecord, one per chqtmp row of the selected sequence,
		// in chqtmp order.
		Vector vrds = new Vector();
		// Filled only on the non-UL path with Rrdcoms bytes for main coverage and riders, through
		// createDsTemp and getReceiptRider.
		Vector vRider = new Vector();
		// Filled by getChequeRecord with Rchequedsinfo bytes, one per pcheque row of the payment.
		Vector vCheque = new Vector();
		
		boolean con = false;
				
		// Kept in the field because insertCheque later looks up and updates the same handle.
		chqtmp = CFile.opens("chqtmp@cbranch");

		// first pending ("N") cheque of the branch
		chqtmp.start(1);
		// great may land on another branch or status, so branch and status are checked again. The
		// status test only runs on the first character.
		con = (chqtmp.great(branch+"N") && chqtmp.get("branch").compareTo(branch) == 0 && chqtmp.get("status").charAt(0) == 'N');
		// skip cheques dated after chequeDate
		while (con && M.cmps(chqtmp.get("chequeDate"), chequeDate) > 0)
     	 	con = ( chqtmp.next() && chqtmp.get("branch").compareTo(branch) == 0 && chqtmp.get("status").charAt(0) == 'N');
     	String xSalesID = "";
     	String XXaSalesID = "";
     	// aForName stays empty unless an ask-for or FF/FH force case names another sales ID to
     	// receive the credit. That choice changes which sales record fills rsTemp and whether a
     	// remark about the case owner is built.
     	String aSalesID = "";
     	String aForName = "";
     	String name = "";
     	// When no pending row of the branch has a cheque date on or before chequeDate, nothing is
     	// written and "NoData" is returned.
     	if (con) {
			pchq = CFile.opens("pcheque@cbranch");
			pchq.start(1);
			nm = CFile.opens("name@mstperson");
			switch (chqtmp.get("typeOfPolicy").charAt(0)) {
			case 'I' :
				rp = CFile.opens("irctrl@receipt");
				ms = CFile.opens("indmast@mstpolicy");
				break;
			case 'O' : 
				rp = CFile.opens("orctrl@receipt");
				ms = CFile.opens("ordmast@mstpolicy");
				rprider = CFile.opens("rprider@receipt");
				break;
			case 'U':
				rp = CFile.opens("ulrctrl@universal");
				ms = CFile.opens("universallife@universal");
				rprider = CFile.opens("ulrprider@universal");
				break;
			case 'W':
				rp = CFile.opens("wrctrl@receipt");
				ms = CFile.opens("whlmast@mstpolicy");
				rprider = CFile.opens("rprider@receipt");
				break;
			default:
				break;
			}
     	    // The first row fixes the sequence number, owner sales ID, payment ID, policy type and
     	    // cheque date for the whole batch. Later rows are taken only if their type and seqNo
     	    // match.
     	    String seqNo = chqtmp.get("seqNo");
     	    String vOwnerSaleID = chqtmp.get("ownCaseSalesID");
     	    String paymentID = chqtmp.get("paymentID");
     		String xTypeOfPolicy = chqtmp.get("typeOfPolicy");
     		String xChequeDate = chqtmp.get("chequeDate");
			System.out.println(" ---- >> teypeOfPolicy :" + xTypeOfPolicy);
     	    boolean xFirstRecord = true;
     	    String xaSalesID = "";
     	    // Holds the force code of the first receipt that gets one (FF, FH, OO or OH). The
     	    // remark choice and the FF reload of rsTemp read it after the loop.
     	    String xaForName = "";
    		// After the first row, later rows are not checked against chequeDate. The loop runs
    		// until the branch changes or a status other than N appears.
    		while (con) {
				System.out.println("with con....." + chqtmp.get("chequeDate") + " " + chqtmp.get("typeOfPolicy") + " " +chqtmp.get("seqNo"));			
				System.out.println(" con 1 = " + (chqtmp.get("typeOfPolicy").charAt(0) == xTypeOfPolicy.charAt(0)));			
				System.out.println(" con 2 = " + (seqNo.compareTo(chqtmp.get("seqNo")) == 0 ));			
				
				if (chqtmp.get("typeOfPolicy").charAt(0) == xTypeOfPolicy.charAt(0) && seqNo.compareTo(chqtmp.get("seqNo")) == 0) {
					// policy already paid up to this period: drop the whole sequence
					if (ms.equal(chqtmp.get("policyNo"))  && M.cmps(ms.get("payPeriod"),chqtmp.get("payPeriod")) >= 0 ){ 
						// Switches to index 0, keyed by branch plus seqNo, so every row of the
						// sequence is revisited, including rows before the current position. Each
						// N row of the batch type is set to D. Its receipt is moved from K to W
						// with reason 39 only when that chqtmp update succeeds, and each such
						// change is logged through insertXRPCHG.
						chqtmp.start(0);
						if (chqtmp.equal(branch+seqNo)) { 
							do {
								if (chqtmp.get("typeOfPolicy").charAt(0) == xTypeOfPolicy.charAt(0) && chqtmp.get("status").charAt(0) == 'N' ) {
									chqtmp.set("status","D");
									if (chqtmp.update()) { 
										if (rp.equal(chqtmp.get("rpNo"))) { 
											if (rp.get("currentStatus").charAt(0) == 'K') {
												rp.set("currentStatus","W");
												rp.set("sysDate",DateInfo.sysDate());
												rp.set("reasonCode","39");
												if (rp.update()) { 
													insertXRPCHG(rp.copy(), chqtmp.get("typeOfPolicy"), branch);
											    }
										    }
										}
									} 
								}
							}  while (chqtmp.next() && chqtmp.get("branch").compareTo(branch) == 0 && (seqNo.compareTo(chqtmp.get("seqNo")) == 0) );
							
						} 
						// Returns before any detail is written, so the caller can tell a duplicate
						// pay period from an empty search by the single "DupPayPeriod" element.
						chqtmp.close();
						pchq.close();
						ms.close();
						rp.close();
						if (rprider != null) rprider.close();
						Vector vectorReturn = new Vector();
						vectorReturn.addElement("DupPayPeriod");
						return vectorReturn;
					} else { 
						// Copies the matching rp row into a temporary record. unpaidyyyymm is
						// cleared here and then reused to carry the force code for createDsTemp
						// and createULDsTemp.
						Record rpRec = getReceiptRecord(chqtmp.get("rpNo"),chqtmp.get("policyNo"),chqtmp.get("payPeriod"), chqtmp.get("seqNo"));
						rpRec.set("unpaidyyyymm","");
						// The ask-for lookup wins. When it hits, vOwnerSaleID becomes the ask-for
						// owner, aForName the asking sales ID, and forceCase is not called. A hit
						// on a later row overwrites the IDs set by an earlier one.
						String[] askSales = askFor(xTypeOfPolicy, chqtmp.get("rpNo"), rpRec.get("requestDate"));
						if (askSales[0].length() > 0 ) {
							aForName = askSales[1];
							vOwnerSaleID = askSales[0];
							XXaSalesID = M.stou("\u00e0\u00a8\u00e9\u00d2\u00a2\u00cd\u00a7\u00e0\u00a4\u00ca");
						}  else { 
							// forceCase returns old sales ID, new sales ID and code. With FF the
							// owner becomes the old ID and the credit goes to the new one. With FH
							// both become the new ID. OO and OH leave the IDs unchanged and only
							// add a remark prefix.
							String[] force = forceCase(xTypeOfPolicy,chqtmp.get("policyNo"),chqtmp.get("payPeriod"),rpRec.get("effectiveDate")  );
                    		System.out.println("------2 " +force[0] +" " + force[1] + " " + force[2]);
							if (force[0].trim().length() != 0)  { 
								rpRec.set("unpaidyyyymm",force[2] );
								// force type of the first forced receipt
								if  (xaForName.trim().length() == 0) xaForName = rpRec.get("unpaidyyyymm").trim();
								if (rpRec.get("unpaidyyyymm").trim().compareTo("FF") == 0)   {
									aForName = force[1];
									vOwnerSaleID = force[0];
								}  else if (rpRec.get("unpaidyyyymm").trim().compareTo("FH") == 0)  {
									aForName = force[1];
									vOwnerSaleID = force[1];
								} 
								// Only the first letter of the code picks the remark prefix, so OO
								// and OH share one text and FF and FH share another.
								if (rpRec.get("unpaidyyyymm").charAt(0) == 'O')  {
									XXaSalesID = M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00a1\u00d3\u00be\u00c3\u00e9\u00d2");
								} else if (rpRec.get("unpaidyyyymm").charAt(0) == 'F') {
									XXaSalesID = M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00ba\u00d1\u00a7\u00a4\u00d1\u00ba\u00e2\u00cd\u00b9");
								}
							}
						} 
						// Every matching row joins vrds whatever the outcome of the credit lookup.
						vrds.addElement(rpRec);
					}	 
				}
				System.out.println(" --- >> chqtmp.get(status) = " + chqtmp.get("status"));
				// Advances to the next row; the loop ends at the first row of another branch or
				// with a status other than N.
				con = (chqtmp.next() && chqtmp.get("branch").compareTo(branch) == 0 && chqtmp.get("status").charAt(0) == 'N');
			}			
			System.out.println(" STEP-->>2 : " + chqtmp.get("seqNo") + " rpNo. " + chqtmp.get("rpNo") + " policyNo." + chqtmp.get("policyNo") + " payPeriod : "+ chqtmp.get("payPeriod") );
		
			Rsalesubmit rs = null;
			Record rsTemp = null;
			Vector vRemark = new Vector();
			
			// Besides returning the payer flag (payerFlag passed through M.inc), this fills
			// vCheque and leaves pchq positioned past the payment's rows.
			String payer = getChequeRecord(vCheque, branch,paymentID);
			
			GetSaleSubmit getSale = new GetSaleSubmit();
			byte[] b =null;
			if (aForName.length() == 0) {
				b = getSale.getSaleSubmit(vOwnerSaleID); 
			} else {
				b = getSale.getSaleSubmit(aForName);
			}
			// After the putBytes calls, rsTemp holds the sales record of whoever gets the credit:
			// aForName when set, otherwise the case owner.
			rs = new Rsalesubmit();
			rsTemp = rs.copy();
			rsTemp.putBytes(b); 
			byte[] vb;
			if (aForName.length() == 0) {
				vb = getSale.getSaleSubmit(vOwnerSaleID); 
				rsTemp.putBytes( vb);
				if (XXaSalesID.trim().length() > 0)  {
					vRemark.addElement(XXaSalesID);
				}
			} else {
				vb = getSale.getSaleSubmit(aForName);
				rsTemp.putBytes(vb);
				// sales record of the case owner
				byte[] b2 = getSale.getSaleSubmit(vOwnerSaleID);
				Rsalesubmit rs1 ;
				Record rst1;
				rs1 = new Rsalesubmit();
				rst1 = rs1.copy();
				rst1.putBytes(b2);
				rst1.get("uName");
				String salesName;
				// Sales status T, M or P shows uName with aName in brackets; any other status
				// shows aName alone.
				if ( (rst1.get("salesStatus").trim().compareTo("T") == 0) || (rst1.get("salesStatus").trim().compareTo("M") == 0)  || (rst1.get("salesStatus").trim().compareTo("P") == 0) ) {
					salesName = rst1.get("uName").trim()+" ( "+rst1.get("aName").trim() +" )";
				} else { 
					salesName = rst1.get("aName").trim();
				}
				String uNamex =rst1.get("uName").trim();
				String dNamex = rst1.get("dName").trim();
				// The default remark joins the prefix, owner name, uName and dName. FF and OH
				// append the same name parts again, FF also adds the owner's branch name, and FH
				// and HH replace the whole text with a fixed phrase.
				String vRemarkMsg = XXaSalesID+salesName+M.stou("  \u00cb\u00b9\u00e8\u00c7\u00c2 ")+uNamex+M.stou("  \u00c8\u00d9\u00b9\u00c2\u00ec")+dNamex;
				System.out.println("ForceType:" + xaForName);
				if (xaForName.compareTo("FF") == 0) {
					vRemarkMsg = vRemarkMsg + M.stou("\u00e0\u00a8\u00e9\u00d2\u00a2\u00cd\u00a7\u00e0\u00a4\u00ca\u00a4\u00d7\u00cd ") + salesName + M.stou("  \u00cb\u00b9\u00e8\u00c7\u00c2 ") + uNamex + M.stou("  \u00c8\u00d9\u00b9\u00c2\u00ec") + dNamex;
					vRemarkMsg = vRemarkMsg + M.stou("\u00ca\u00d2\u00a2\u00d2") + " " + Branch.getBranchName(rst1.get("branch")) + " " + M.stou("\u00e0\u00bb\u00e7\u00b9\u00bc\u00d9\u00e9\u00e0\u00ba\u00d4\u00a1\u00bc\u00c5\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec");
				} else if (xaForName.compareTo("FH") == 0) {
					vRemarkMsg = M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00ba\u00d1\u00a7\u00a4\u00d1\u00ba\u00e2\u00cd\u00b9");
				} else if (xaForName.compareTo("HH") == 0) {
					vRemarkMsg = M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00a1\u00d3\u00be\u00c3\u00e9\u00d2");
				} else if (xaForName.compareTo("OH") == 0) {
					vRemarkMsg = vRemarkMsg + M.stou("\u00e0\u00a8\u00e9\u00d2\u00a2\u00cd\u00a7\u00e0\u00a4\u00ca\u00a4\u00d7\u00cd ") + salesName + M.stou("  \u00cb\u00b9\u00e8\u00c7\u00c2 ") + uNamex + M.stou("  \u00c8\u00d9\u00b9\u00c2\u00ec") + dNamex;
				}
				System.out.println("ForceType:" + xaForName + " Msg:" + vRemarkMsg);
				// a remark longer than 100 characters is split into two remarks
				if (vRemarkMsg.trim().length() > 100) {
					// In the split form the first remark keeps only the fixed prefix for the force
					// letter, plus the owner name and uName for FF. The second remark holds dName
					// and, for FF, the branch text.
					if (xaForName.charAt(0) == 'O') {
						vRemarkMsg = M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00a1\u00d3\u00be\u00c3\u00e9\u00d2 ");
					} else if (xaForName.charAt(0) == 'F') {
						vRemarkMsg = M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00ba\u00d1\u00a7\u00a4\u00d1\u00ba\u00e2\u00cd\u00b9 ");
					}
					if (xaForName.compareTo("FF") == 0) {
						vRemarkMsg = vRemarkMsg + " " + M.stou("\u00e0\u00a8\u00e9\u00d2\u00a2\u00cd\u00a7\u00e0\u00a4\u00ca\u00a4\u00d7\u00cd ") + salesName + M.stou("  \u00cb\u00b9\u00e8\u00c7\u00c2 ") + uNamex;
					}
					System.out.println("2-------InputSubmit----vRemark msg:" + vRemarkMsg);
					vRemark.addElement(vRemarkMsg);
					vRemarkMsg = M.stou("  \u00c8\u00d9\u00b9\u00c2\u00ec") + dNamex;
					if (xaForName.compareTo("FF") == 0) {
						vRemarkMsg = vRemarkMsg + M.stou(" \u00ca\u00d2\u00a2\u00d2") + " " + Branch.getBranchName(rst1.get("branch")) + " " + M.stou("\u00e0\u00bb\u00e7\u00b9\u00bc\u00d9\u00e9\u00e0\u00ba\u00d4\u00a1\u00bc\u00c5\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec");
					}
					System.out.println("3-------InputSubmit----vRemark msg:" + vRemarkMsg);
					vRemark.addElement(vRemarkMsg);
				} else {
					vRemark.addElement(vRemarkMsg);
				}
			}

			// One submit date is used for every detail record, summary, cheque row and log entry
			// of this batch.
			String xsubmitDate = DateInfo.getSubmitDate();
			// For FF, rsTemp is reloaded with the old owner's sales record, so the detail records
			// and summary carry the owner's IDs. vb, which is returned to the caller, is set to
			// the new sales ID's record.
			if (xaForName.compareTo("FF") == 0) {
				System.out.println("FF ---ownCaseSalesID:" + vOwnerSaleID);
				System.out.println("FF ---XSalesID:" + aForName);
				rsTemp.putBytes(getSale.getSaleSubmit(vOwnerSaleID)); 
				vb = getSale.getSaleSubmit(aForName);
			}			
			Vector vrsds = new Vector();
			Record rdsubmit = null;
	        Vector vrsuldsRider = new Vector();
			Vector vulds = null;
			// Replaced by the submit number that the insertDetail method obtains through getXIDNo
			// before the summary, remarks and cheques are written.
			String	headNo = "000000000000";

			// Universal life takes its own path: riders go to vrsuldsRider and totals come from
			// ULSubmit instead of summaryVoucher.
			if (xTypeOfPolicy.charAt(0) == 'U') {
				System.out.println(" ----->> STEP 1. UL - createULDsTemp : ");

		        // createULDsTemp throws when vrds is empty and returns null when a policy is
		        // missing from the master.
		        vulds = createULDsTemp(ms, rprider, vrds, vrsuldsRider, vName, rsTemp, payer, xsubmitDate, sysTime, userID, xChequeDate, branch, xTypeOfPolicy);

				ULSubmit uls1 = new ULSubmit();
				
				System.out.println(" ----->> STEP 3. uls.getSummaryVoucher : vulds.size() " + vulds.size() + " vulRider.size() = " + vrsuldsRider.size());
				// The summary is computed before the details are written, so its records do not
				// yet carry submitNo or paymentID.
				Record rt2ds = uls1.getSummaryVoucher(vulds, vrsuldsRider, rsTemp.get("depositCode"),xsubmitDate);	
           	
				System.out.println(" ----->> STEP 4. call BlRteULSubmitFile : ");
				BlRteULSubmitFile smfile = new BlRteULSubmitFile();

				System.out.println(" ----->> STEP 5. nsertDetailULSubmitFile : ");
				// Writes uldsubmit and uldetdsubmit rows and updates master and receipt. It must
				// come first because it returns headNo, which the summary voucher and remarks are
				// keyed by.
				headNo = insertDetailULSubmitFile(smfile, ms, rp, vulds, vrsuldsRider, rdsubmit, paymentID);
				System.out.println(" ----->> STEP 6. submiNo. : " + headNo);
				smfile.setUserID(userID);
				System.out.println(" ----->> STEP 7. smfile.insertSummaryVoucher : typeOfPolicy = " + xTypeOfPolicy);
				smfile.insertSummaryVoucher(rdsubmit,xTypeOfPolicy,  branch,branch, xsubmitDate, headNo,"R");
				System.out.println(" ----->> STEP 8. smfile.insertSummaryVoucher : vRemark.size() = " + vRemark.size());

				if (vRemark.size() > 0) {
					smfile.insertSubmitRemark(vRemark, userID ,headNo);
				}
				System.out.println(" ----->> STEP 9. vAll.size() = " + vAll.size());
				
				// Element 0 "U" tells the caller that elements 1 and 2 are UL detail and rider
				// vectors.
				vAll.addElement("U");
				System.out.println(" ----->> STEP 10. vAll.size() = " + vAll.size());
				
				vAll.addElement(vulds);
				System.out.println(" ----->> STEP 11. vAll.size() = " + vAll.size());
				
				vAll.addElement(vrsuldsRider);
				System.out.println(" ----->> STEP 12. vAll.size() = " + vAll.size());
				
				vAll.addElement(rt2ds.getBytes());
				System.out.println(" ----->> STEP 13. vAll.size() = " + vAll.size());
				
			} else {
				// createDsTemp returns a vector holding "NoData" when vrds is empty and null when
				// a policy is missing from the master.
				vrsds = createDsTemp(ms, rprider, vrds, vRider, vName, rsTemp, payer, xsubmitDate, sysTime, userID, xChequeDate,branch,xTypeOfPolicy);

				// Totals are taken before the details are written, so they are computed from
				// unnumbered records.
				Record dstemp1 = summaryVoucher(vrsds, rsTemp.get("depositCode"),xsubmitDate );

				BlRteSubmitFile smfile = new BlRteSubmitFile();
				// Writes dsubmit and accounting rows, stamps submitNo and paymentID into vrsds in
				// place, and returns the new submit number.
				headNo = insertDetailSubmitFile(smfile,ms, rp, vrsds,dstemp1,paymentID);		
				
				smfile.setUserID(userID);

				// Records the summary under headNo with pay status R, using branch for both branch
				// arguments.
				smfile.insertSummaryVoucher(dstemp1,xTypeOfPolicy,  branch,branch, xsubmitDate, headNo,"R");

				if (vRemark.size() > 0) {
					smfile.insertSubmitRemark(vRemark, userID ,headNo);	
				}
				// Element 0 "T" marks the ordinary layout: Rtempdsubmit detail bytes followed by
				// Rrdcoms rider bytes.
				vAll.addElement("T");
				vAll.addElement(vrsds);
				System.out.println(" 0 vALLL elementAt : " + vAll.size());
				
				System.out.println(" BBBBBBBBBBBBBB vRider.size() = " + vRider.size());
				vAll.addElement(vRider);
				System.out.println(" 1 vALLL elementAt : " + vAll.size());
				
				vAll.addElement(dstemp1.getBytes());
				System.out.println(" 2 vALLL elementAt : " + vAll.size());
			}
			// Runs after the details so that headNo is known. Every vrds row is marked P in chqtmp
			// and the payment's pcheque rows are moved into cheque.
			insertCheque(branch, xsubmitDate, headNo, vrds);
			// nm is closed only on this path; the DupPayPeriod return closes the other handles but
			// not nm.
			chqtmp.close();
			pchq.close();
			ms.close();
			nm.close();
			rp.close();
			if (rprider != null) {
				rprider.close();
			}
			// Elements 4 to 7: policy names, cheque rows, the credited sales record bytes and the
			// remark texts.
			vAll.addElement(vName);
			System.out.println(" --- >> RTE BUG Result : at :" + vAll.size() + " vName.size() = "+ vName.size());
			
			vAll.addElement(vCheque);
			System.out.println(" --- >> RTE BUG Result : at :" + vAll.size() + " vCheque.size() = "+ vCheque.size());
			
			vAll.addElement(vb);
			System.out.println(" ---->> RTE BUGResult : at :" + vAll.size());
			
			vAll.addElement(vRemark);
			System.out.println(" RTE Exit.. vAll.size() = "+vAll.size());
			return vAll;
		} else {
			System.out.println(" --- >>.con 1 ");
			Vector v = new Vector();
			v.add("NoData");
			return v;
		}
	}

	/**
	 * Keyed by policy type, receipt number and request date. Returns [ownerSaleID, askSaleID] on a
	 * hit, otherwise two empty strings, which the caller reads as no ask-for.
	 */
	public String[] askFor(String typeOfPolicy, String rpNo, String requestDate) throws Exception{

		String[] s = new String[2]; 
		s[0]= "";
		s[1]= "";
		Mrecord rpAskFor = CFile.opens("rpaskfor@receipt");
		if (rpAskFor.equal(typeOfPolicy+rpNo+requestDate)) {
			rpAskFor.close();
			s[0] = rpAskFor.get("ownerSaleID");
			s[1] = rpAskFor.get("askSaleID");
			return s;
		}
		rpAskFor.close();
		return s;
	}

	/**
	 * Both fields survive between forceCase calls on one instance. The first F move seen for a
	 * policy yields FF and a repeat for the same policy yields FH: with an all-zero rpNo in
	 * movebenefit, the first call for policy P finds bTempFBPolicyNo empty, stores P and returns
	 * FF, while the second call for P returns FH.
	 */
	boolean bBugForceCase = false;
	String bTempFBPolicyNo = "";

	/**
	 * Returns [old sales ID, new sales ID, code]; all three stay empty when neither lookup finds a
	 * move. BlRteFindNewMoveBenefit is asked first with "F", and only an empty answer falls back
	 * to the movebenefit file.
	 */
	public String[] forceCase(String typeOfPolicy, String tempPolicyNo ,String payPeriod, String effectiveDate) throws Exception{

		Mrecord moveBenefit = CFile.opens("movebenefit@cbranch");
		String[] s = new String[3];
		s[0] = "";
		s[1] = "";
		s[2] = "";

		BlRteFindNewMoveBenefit mv = new BlRteFindNewMoveBenefit();
		// The reply is read as [code, old sales ID, new sales ID], which is reordered into s.
		String[] r1 = (String[]) mv.result(new Object[]{"F", tempPolicyNo, payPeriod});
		if (!r1[0].equals("")) {
			s[0] = r1[1];
			s[1] = r1[2];
			s[2] = r1[0];
			bBugForceCase = true;
		} else {

			// movebenefit is keyed by policy number alone, so one record serves every pay period
			// of the policy.
			if (moveBenefit.equal(tempPolicyNo)) {
				
				s[0] = moveBenefit.get("oldSalesID");
				s[1] = moveBenefit.get("newSalesID");
				System.out.println("in forceCase--:" + tempPolicyNo + " " + moveBenefit.get("moveType") + " " + moveBenefit.get("rpNo") +" "+ bBugForceCase);
				// For an F move, an rpNo made only of '0' characters means no receipt has yet
				// carried the move, giving FF on the first call for a policy. An rpNo already set
				// always gives FH.
				if (moveBenefit.get("moveType").charAt(0) == 'F') {
					if (bTempFBPolicyNo.compareTo(tempPolicyNo) == 0) {
						bBugForceCase = true;
					} else {
						bBugForceCase = false;
						bTempFBPolicyNo = tempPolicyNo;
					}
					if (bTempFBPolicyNo.trim().length() == 0) {
						bTempFBPolicyNo = tempPolicyNo;
					}
					if (M.itis(moveBenefit.get("rpNo"),'0')) {
						if (!bBugForceCase) {		
							s[2] = "FF";
						} else {
							s[2] = "FH";
						}
						
					} else {		
						s[2] = "FH";
					}
					bBugForceCase = true;
					System.out.println("in forceCase-- 2--:" + tempPolicyNo + " " + moveBenefit.get("moveType") + " " + moveBenefit.get("rpNo") +" "+ bBugForceCase);
				}  else if (moveBenefit.get("moveType").charAt(0) == 'O') {
					if(typeOfPolicy.charAt(0)=='I'){
						payPeriod = this.changeYYYYMMtoYYMM(tempPolicyNo,payPeriod,effectiveDate);
					}
					if ("02".compareTo(payPeriod.substring(0,2)) <= 0) {
						s[2] = "OO";
					} else {
						s[2] = "OH";
					}
				} else {
					// A move type other than F or O clears the sales IDs, so the caller, which
					// tests s[0], treats it as no force case.
					s[0] = "";
					s[1] = "";
				}
			}			
		}
		return s;
	}

	/**
	 * policyNo is not read. The period date is passed with effectiveDate to DateInfo.calyymmdd,
	 * and the result's first and second two-character groups are each passed through M.inc and
	 * padded to two characters.
	 */
	private String changeYYYYMMtoYYMM(String policyNo,String payPeriod,String effectiveDate){
		String calDateToCalculatePayPeriod = DateInfo.calyymmdd(effectiveDate,payPeriod + "01");

		return M.setlen(M.inc(calDateToCalculatePayPeriod.substring(0, 2)), 2) + M.setlen(M.inc(calDateToCalculatePayPeriod.substring(2, 4)), 2);
	}


	/**
	 * Throws when rpNo is absent from rp. Otherwise it scans the rows sharing rpNo for the given
	 * policy and pay period and copies the first match. When none matches, an empty record comes
	 * back. lifeComms is never filled.
	 */
	public Record getReceiptRecord(String rpNo, String policyNo,String payPeriod, String seqNo) throws Exception{

		String[] name = new String[13];
		name[0] = "rpNo";
		name[1] = "policyNo";
		name[2] = "effectiveDate";
		name[3] = "payPeriod";
		name[4] = "premium";
		name[5] = "extraPrem";
		name[6] = "currentStatus";
		name[7] = "originalStatus";
		name[8] = "mode";
		name[9] = "seqNo";
		name[10] = "requestDate";
		name[11] = "unpaidyyyymm";
		name[12] = "lifeComms";

		// One value per field name, in the same order, passed with the names to Rtemp to define
		// the temporary layout.
		int[] type = new int[13];
		type[0] = 12;
		type[1] = 8;
		type[2] = 8;
		type[3] = 6;
		type[4] = 9;
		type[5] = 8;
		type[6] = 1;
		type[7] = 1;
		type[8] = 1;
		type[9] = 10;
		type[10] = 8;
		type[11] = 6;
		type[12] = 5;

		Record rtemp = (new Rtemp(name, type)).copy();

		System.out.println(" getReceiptRecord No. : " + rpNo);

		// Moves the shared rp handle, so any caller relying on rp's position sees it changed.
		if (!rp.equal(rpNo))  {
			throw new AppException("RteSubmitAdvanceCheque:(getReceiptRecord)" + BranchMsg.GetEqualFail + ":receipt control file:" + rpNo);
		}
		do {
			if (policyNo.compareTo(rp.get("policyNo")) == 0 && payPeriod.compareTo(rp.get("payPeriod")) == 0) {
				rtemp.set("rpNo", rp.get("rpNo"));
				rtemp.set("policyNo", rp.get("policyNo"));
				rtemp.set("effectiveDate", rp.get("effectiveDate"));
				rtemp.set("payPeriod", rp.get("payPeriod"));
				rtemp.set("premium", rp.get("premium"));
				rtemp.set("currentStatus", rp.get("currentStatus"));
				rtemp.set("originalStatus", rp.get("originalStatus"));
				// A four-character pay period keeps the receipt's extra premium and mode.
				// Six-character periods get zero extra premium and mode "0", which createDsTemp
				// later reads as twelve payments per year.
				if (payPeriod.trim().length() == 4){
					rtemp.set("extraPrem", rp.get("extraPrem"));
					rtemp.set("mode", rp.get("mode"));
				}else{
					rtemp.set("extraPrem", "00000000");
					rtemp.set("mode", "0");
				}
				rtemp.set("requestDate", rp.get("requestDate"));
				rtemp.set("unpaidyyyymm", "");
				rtemp.set("seqNo", seqNo);
				return rtemp;
			}
		} while (rp.next() && rpNo.compareTo(rp.get("rpNo")) == 0);
		return rtemp;
	}

	/**
	 * Throws when the payment has no pcheque row. Otherwise every row with the same branch and
	 * paymentID is copied field by field, using Rchequedsinfo's field names, into one reused
	 * record whose bytes go to vCheque.
	 */
	public String getChequeRecord(Vector vCheque, String branch,String paymentID) throws Exception {
		Rchequedsinfo rchqds = new Rchequedsinfo();
		Record rchq = rchqds.copy();

		System.out.println(" DevUser ..... RTE getChequeRecord args branch : " + branch);
		System.out.println(" DevUser ..... RTE getChequeRecord args paymentID  : "+paymentID);
		System.out.println(" condition : " + pchq.equal(branch+paymentID));

		if (!pchq.equal(branch+paymentID))  {
			throw new AppException("RteSubmitAdvanceCheque:(getChequeRecord)" + BranchMsg.GetEqualFail + ":pcheque file:" + branch+paymentID);
		}
		pchq.get("payerFlag");
		// The payer flag comes from the first row only and is passed through M.inc before use as
		// the payer code.
		String xpayerFlag = M.inc(pchq.get("payerFlag"));

		String[] name = rchqds.layout().fieldName();
		do {
			for (int i = 0; i < name.length; i++) {
				rchq.set(name[i], pchq.get(name[i]));
			}
			vCheque.addElement(rchq.getBytes());
		} while (pchq.next() && branch.compareTo(pchq.get("branch")) == 0 && (paymentID.compareTo(pchq.get("paymentID")) == 0));
		return  xpayerFlag;
	}

	/**
	 * Counts receipts of the policy that SMFunction.isCurrRp treats as current at the submit date,
	 * for example three current receipts give M.itoc(3). createDsTemp uses the count to size the
	 * advance discount.
	 */
	String findNoDiscountRp(Vector vRider, String typeOfPolicy, String policyNo, String submitDate) {
		int j = 0;
		for (int i = 0; i < vRider.size(); i++) {
			Record rec = (Record) vRider.elementAt(i);
			if (M.cmps(rec.get("policyNo"), policyNo) == 0  && SMFunction.isCurrRp(typeOfPolicy,rec.get("effectiveDate"),submitDate,rec.get("payPeriod"),rec.get("mode"))) {
				j++;
			}
		}
		System.out.println("findNoDiscountRp....End..." + j);
		return M.itoc(j);
	}

	/**
	 * vRider here is the receipt list vrds, and vrsrider collects rider bytes. Rows of one policy
	 * must be adjacent, because per-policy data is reloaded only when policyNo differs from the
	 * previous row. Each receipt yields one Rtempdsubmit record in input order.
	 */
	Vector createDsTemp(Mrecord ms, Mrecord rprider, Vector vRider, Vector vrsrider, Vector vName,Record rtsrs,String payer, 
			String xsubmitDate, String sysTime, String userID,String xChequeDate,String branch,String typeOfPolicy) throws Exception {

		Vector vrsds = new Vector();
		String firstPayDate = "00000000";
		String effectivePayPeriod = "00";
		String policyNo = " ";
		String paidStatus = "00000000";
		int payNo = 0;
		int noDiscount = 0;
		double discountRate = SMFunction.getDiscountFactor(xsubmitDate);
		Rtempdsubmit temp = new Rtempdsubmit();		
		Record rp;

		// The caller receives a one-element "NoData" vector rather than an empty one.
		if (vRider.size() == 0) {
			System.out.println(" -- >>> con 2 " + BranchMsg.NoData);
			Vector vc = new Vector();
			vc.addElement("NoData");
			return vc;
		} else {
			
			Mrecord st = CFile.opens("firstissue@mstpolicy");
			for (int i = 0; i < vRider.size(); i++) {
				rp = (Record) vRider.elementAt(i);

				if (M.cmps(rp.get("policyNo"), policyNo) != 0) {
					policyNo = rp.get("policyNo");
					
					// One missing master record abandons the whole batch with null, even for rows
					// already built.
					if (!ms.equal(policyNo)) {
							return null;
					}
					// Without a firstissue record, the first receipt's effective date stands in as
					// the first pay date for commission rates.
					if ( !st.equal(policyNo) ) {
						firstPayDate = rp.get("effectiveDate");
					} else {
						firstPayDate = st.get("firstPayDate");
					}
					if (nm.equal(ms.get("nameID"))) {
						Record vnm = new Rmscoms().copy();
						vnm.set("policyNo", ms.get("policyNo"));
						vnm.set("firstName", nm.get("firstName"));
						vnm.set("lastName", nm.get("lastName"));
						vName.addElement(vnm.getBytes());
					}
				    // The plan's commission period later decides the benefit type of each receipt.
				    effectivePayPeriod = PlanSpec.getPlan(ms.get("planCode")).commissionPeriod();
				
				    String noDiscountRp = findNoDiscountRp(vRider,typeOfPolicy, rp.get("policyNo"),xsubmitDate);
				    
					// payNo and paidStatus restart per policy; within a policy each receipt sees
					// the counts and status left by the previous one.
					paidStatus = "00000000";
					payNo = 0;
	                // Example: 24 current receipts in mode "0" give renewPayNo 12, noDiscount 2,
	                // and the discount factor divided by 12. Mode "4" with 8 receipts gives
	                // noDiscount 2 and the factor divided by 4. Integer division drops any
	                // remainder.
	                if ((typeOfPolicy.charAt(0) == 'O' || typeOfPolicy.charAt(0) == 'W') && discountRate != 0.0D) {
	                	// advance discount is counted in whole years
	                	int renewPayNo;
	                	if (rp.get("mode").charAt(0) == '0') {
	                		renewPayNo = 12;
	                	} else {
	                		renewPayNo = M.ctoi(rp.get("mode"));
	                	}
	                	noDiscount = M.ctoi(noDiscountRp) / renewPayNo;
	                	discountRate = SMFunction.getDiscountFactor(xsubmitDate) / renewPayNo;
	                } else {
	                	noDiscount = M.ctoi(noDiscountRp);
	                }
				}

				Vector rider = new Vector();
				// Riders are read only for type O, only when originalStatus is not X and only for
				// pay periods starting "01". Other receipts pass an empty rider list to the
				// commission calculation.
				if (typeOfPolicy.charAt(0) == 'O' && rp.get("originalStatus").charAt(0) != 'X') {
					if (M.match(2, rp.get("payPeriod"), 0, "01", 0)) getReceiptRider(ms, rprider, rider, vrsrider, rp, firstPayDate, typeOfPolicy,branch);
				}
				String dueDate = Insure.dueDate(rp.get("mode"), rp.get("effectiveDate"), rp.get("payPeriod"));
				boolean isPayperiod = SMFunction.isCurrRp(typeOfPolicy, rp.get("effectiveDate"), xsubmitDate, rp.get("payPeriod"), rp.get("mode"));
				// Counts current-period receipts with original status N so far in this policy; the
				// count feeds both commission and discount.
				if (isPayperiod && rp.get("originalStatus").charAt(0) == 'N') payNo++;
				Record u0  = temp.copy();
	        
		        // Returns [supervisor deposit number, supervisor sales ID] for the credited sales
		        // record.
		        String [] vSuperID = SMFunction.getSuperID(rtsrs.get("salesID"), rtsrs.get("bGenID"), rtsrs.get("depositNo"), rtsrs.get("bDepositNo"), rtsrs.get("salesStatus"));
				u0.set("supervisorDepositNo", vSuperID[0]);

				u0.set("supervisorSalesID", vSuperID[1]);

				u0.set("ownerSalesID", rtsrs.get("salesID"));
				u0.set("ownerDepositNo", rtsrs.get("depositNo"));
				u0.set("sysDate", xsubmitDate);
				u0.set("sysTime", sysTime);
				u0.set("payDate", DateInfo.sysDate());		
				u0.set("reference", rp.get("policyNo")); 
				u0.set("tempPolicyNo", ms.get("policyNo"));
				u0.set("rpNo", rp.get("rpNo"));
				u0.set("sequenceRpno", "000");
				u0.set("payPeriod", rp.get("payPeriod"));
				u0.set("planCode", ms.get("planCode"));
				u0.set("typeOfPolicy", typeOfPolicy);
				u0.set("mode", rp.get("mode"));
				u0.set("premium", rp.get("premium"));
				u0.set("extraPrem", rp.get("extraPrem"));
				String benefitRate = ms.get("benefitRate");

				System.out.println("+++++++++++unpaidyyyymm:" + rp.get("unpaidyyyymm"));
				String vCurrentStatus = rp.get("currentStatus");
				// The force code overrides the receipt status: FH and OH act as status Y, FF as
				// status S with benefit rate 100. OO and no code keep the receipt's own status.
				if (rp.get("unpaidyyyymm").trim().length() == 0) {
					vCurrentStatus = rp.get("currentStatus");
				} else if (rp.get("unpaidyyyymm").substring(0, 2).compareTo("FH") == 0){
					vCurrentStatus = "Y";
				} else if (rp.get("unpaidyyyymm").substring(0, 2).compareTo("OH") == 0) {
					vCurrentStatus = "Y";
				} else if (rp.get("unpaidyyyymm").substring(0, 2).compareTo("FF") == 0){
					vCurrentStatus = "S";
					benefitRate = "100";
				}
				// Returns [current status, unpaid-commission status, paid status]. The paid status
				// carries into the next receipt of the same policy.
				String[] typeOfPayment = SMFunction.getTypeOfPayment(branch, branch, "1", payer, rtsrs.get("salesStatus"), rtsrs.get("blackList"), paidStatus, vCurrentStatus, rp.get("mode"), rp.get("effectiveDate"), rp.get("payPeriod"), xChequeDate, dueDate, typeOfPolicy, benefitRate, isPayperiod);

				System.out.println("######## Type of Payment:" + typeOfPayment[0] + " " + typeOfPayment[1] + " "+ typeOfPayment[2]);

				u0.set("currentStatus", typeOfPayment[0]);
				u0.set("unpaidCommStatus", typeOfPayment[1]);
				paidStatus = typeOfPayment[2];
				
				u0.set("originalStatus", rp.get("originalStatus"));
				
	            String yActuaRate = SMFunction.getCommsRate(ms.get("planCode"), 
	                                 u0.get("typeOfPolicy"),M.stou("\u00aa\u00c7"),
	                                 rp.get("effectiveDate"),
	                                 ms.get("insuredAge"),rp.get("payPeriod"),"", firstPayDate);

	            // PA and the listed plans are always calculated as the first period
	            if (!PlanType.isPAPlan(u0.get("planCode")) && u0.get("planCode").trim().compareTo("TW") !=0 && u0.get("planCode").trim().compareTo("TE02") !=0 &&  u0.get("planCode").trim().compareTo("DG4") !=0 && u0.get("planCode").trim().compareTo("TE07") !=0 && u0.get("planCode").trim().compareTo("TE01") != 0  && u0.get("planCode").trim().compareTo("DG3") !=0 ){
					// Plans outside the PA list and the named codes use their own pay period. The
					// listed ones are rated as period "0101", as the comment above says.
					u0.set("benefitType", SMFunction.getBenefitType(u0.get("typeOfPolicy"), rp.get("effectiveDate"), u0.get("payPeriod"), effectivePayPeriod, u0.get("currentStatus")));          
					u0.set("saleBenefit", SMFunction.calCommissionAmount(u0.get("reference"), "R" ,u0.get("payPeriod"), M.subnum(u0.get("premium"), u0.get("extraPrem")), u0.get("currentStatus"), u0.get("originalStatus"), u0.get("typeOfPolicy"), payer, benefitRate, yActuaRate ,payNo,isPayperiod,rider,new Vector()));
				} else {
					u0.set("benefitType", SMFunction.getBenefitType(u0.get("typeOfPolicy"), rp.get("effectiveDate"), "0101", effectivePayPeriod, u0.get("currentStatus")));          
					u0.set("saleBenefit", SMFunction.calCommissionAmount(u0.get("reference"), "R" ,"0101", M.subnum(u0.get("premium"), u0.get("extraPrem")), u0.get("currentStatus"), u0.get("originalStatus"), u0.get("typeOfPolicy"), payer, benefitRate, yActuaRate ,payNo,isPayperiod,rider,new Vector()));
				}

				u0.set("adjustStatus", " ");

				u0.set("adjustDate", "00000000");
				
				u0.set("premiumFlag", SMFunction.getPremiumFlag(u0.get("typeOfPolicy"), rp.get("effectiveDate"), u0.get("payPeriod")));  
				u0.set("payStatus", "R");
				u0.set("paymentType", payer);
				u0.set("paymentID", "000000000000");
				u0.set("submitNo", "000000000000");
				
				// The discount works on premium plus extra premium and is stored with six decimal
				// places.
				u0.set("discount", M.endot(SMFunction.getAdvanceDiscount(noDiscount,payNo,discountRate,typeOfPolicy,M.addnum(rp.get("premium"),rp.get("extraPrem")), isPayperiod), 6));

				u0.set("submitLinker", "000000000000");

				u0.set("updateFlag", "N");

				u0.set("sameYMForBP", " ");

				u0.set("accountPremFlag", " ");	
				u0.set("accruFlag", " ");				

				u0.set("policyDate" , "00000000");
				u0.set("submitBranch" , branch);
				u0.set("forBranch" , ms.get("branch"));
				u0.set("userID" , userID);
				// Performance month is the first six characters of the submit date.
				u0.set("performanceYYMM", u0.get("sysDate").substring(0, 6));
				u0.set("unpaidYYYYMM", "000000");

				u0.set("denyPolicy"," " );
				// FF marks the record with F and OO with O. insertDetailSubmitFile checks F to
				// decide which rpNo goes back to movebenefit.
				if  (rp.get("unpaidyyyymm").substring(0, 2).compareTo("FF") ==0) { 
					u0.set("denyPolicy","F");
				}  else if (rp.get("unpaidyyyymm").substring(0, 2).compareTo("OO") ==0) {
					u0.set("denyPolicy" , "O");				
				} 

	 			u0.set("mgrace", "P");
				
				u0.set("crPrintCode", "N");
				u0.set("bankfeeCode", "N");
				// Sales status L or M stores X; any other status stores the license grace period.
				if (rtsrs.get("salesStatus").charAt(0) == 'L' || rtsrs.get("salesStatus").charAt(0) == 'M') {
					u0.set("filler", "X");
				} else {
					u0.set("filler", rtsrs.get("licenseGracePeriod"));
				}
		  	  vrsds.addElement(u0.getBytes());
			}
			return  vrsds;
		}
	}

	/**
	 * Reads every rprider row whose rpNo equals the receipt's rpNo; equalGreat plus the rpNo check
	 * stop at the first other receipt. U rows go to ULCommission.riderStringToVector and the rest
	 * to addTovrd.
	 */
	public void getReceiptRider(Mrecord ms, Mrecord rprider, Vector vrrider, Vector vRider, Record dstemp, String firstPayDate, String typeOfPolicy,String branch) throws Exception {
		System.out.println(" innnert getReceiptRider vRRider = " + vRider.size());
		Vector vrrp = new Vector();
	    boolean flagb = rprider.equalGreat(dstemp.get("rpNo"));
    	while (flagb && dstemp.get("rpNo").compareTo(rprider.get("rpNo")) == 0) {
			vrrp.addElement(rprider.copy());
			flagb = rprider.next();
		}
		if (typeOfPolicy.charAt(0) == 'U') {
			System.out.println(" rpRec.get(rpNo) " + dstemp.get("rpNo"));
			vRider = ULCommission.riderStringToVector(vrrp, dstemp, ms.copy(),branch);
			System.out.println(" exit rpRec.get(rpNo) " + dstemp.get("rpNo"));
		} else {
			addTovrd(ms, vrrp, vrrider, vRider, dstemp, firstPayDate);
		}
		System.out.println(" -- >>> exit vRRider .size() = " + vRider.size());
	}

	/**
	 * vrrider receives Rrdcoms Records and vRider the same rows as bytes. The first record's text
	 * opens with 15 characters of main coverage; rider blocks follow.
	 */
	public void addTovrd(Mrecord ms,  Vector vrp, Vector vrrider, Vector vRider,Record dstemp, String firstPayDate) {
		
		System.out.println(" SOS inner addTovrd : " + vrp.size() + " vRRider.size() = " + vRider.size());
		String mainPremium;
		String riderText;
		String vrrprate = "0";
		String vOComms = "0";
		String vComms = "0";
		mainPremium = "0";
		riderText = "0";
		// Commission is premium × (comRate read with M.endot at 4 places × benefitRate at 2
		// places), kept at 4 places, then scaled to 2 and padded to 10 characters.
		String zComms = ms.get("benefitRate");
		for (int i = 0; i < vrp.size(); i++) {
			Rrprider rr = new Rrprider();
			Record rrpRec = rr.copy();
    		rrpRec = (Record) vrp.elementAt(i);
    		riderText = rrpRec.get("riderText");
    		
    		System.out.println( " riderText : "+ riderText );
    		
			if (i == 0) {
				// the first 15 characters of the first record hold the main coverage
				mainPremium = rrpRec.get("riderText").substring(0, 9);
				Record rrm = new Rrdcoms().copy();
				rrm.set("payPeriod", dstemp.get("payPeriod"));
				rrm.set("rpNo", rrpRec.get("rpNo"));
				rrm.set("riderType",M.stou("\u00aa\u00c7"));
				rrm.set("premium", mainPremium);
				rrm.set("extraPremium", rrpRec.get("riderText").substring(9, 15));
				rrm.set("comRate", SMFunction.getCommsRate(ms.get("planCode"), "O", M.stou("\u00aa\u00c7"), dstemp.get("effectiveDate"), ms.get("insuredAge"), dstemp.get("payPeriod"), "", firstPayDate));
				rrm.set("comRate", M.addnum(rrm.get("comRate"), vOComms));
				vrrprate = rrm.get("comRate");
				// vrrprate keeps the main coverage rate so the rider rates below can be derived
				// from it.
				rrm.set("commission", M.setlen(M.undot(M.multiply(mainPremium,  M.multiply(M.endot(rrm.get("comRate"), 4), M.endot(zComms, 2), 4),2)), 10));
				vrrider.addElement(rrm.copy());
				vRider.addElement(rrm.getBytes());
			}
	    	// The return ends the whole method, so records after one whose trimmed text is exactly
	    	// 15 characters are not read.
	    	if (riderText.trim().length() == 15) {
	    		return;
	    	}
			// count is the trimmed length minus 15. For the first record, a length of 51 gives
			// count 36, so the loop reads blocks at offsets 0 and 18.
			int count = riderText.trim().length() - 15;
			if(i == 0){
				riderText = rrpRec.get("riderText").substring(15);
			}
			else{
				riderText = rrpRec.get("riderText");
			}
			int jj = 1;
			int ii = 0;
			// riders follow in blocks of 18: type(3) premium(9) extra premium(6)
			while (true) {
				// Ends when the offset reaches count or a block is all '0' characters, which marks
				// empty rider slots.
				if (ii >= count) {
					break;
				}
				String s;
				jj++;
				s = riderText.substring(ii, (ii + 18));
				if  (M.itis(s,'0')) {
					break;
				} 
				
				String riderType = s.substring(0, 3); 
				String amount = s.substring(3, 12);
				String extraPremium = s.substring(12);
				ii += 18;
				
				RiderSpec.riderType(riderType);
				
				Record rm = new Rrdcoms().copy();

				rm.set("payPeriod", dstemp.get("payPeriod"));
				rm.set("rpNo", dstemp.get("rpNo"));
				rm.set("riderType", riderType);
				rm.set("premium", amount);

				rm.set("extraPremium", extraPremium);
		
				// The rider rate depends on the rider type, first pay date, policy year (first two
				// pay-period characters), main rate and several master fields.
				rm.set("comRate", SMFunction.getRiderComms(riderType, firstPayDate, dstemp.get("payPeriod").substring(0, 2), vrrprate,
      				 ms.get("branch")+ ms.get("salesID"), ms.get("benefitRate"),ms.get("insuredAge"),ms.get("effectiveDate"), ms.get("planCode")));
			
			    rm.set("commission", M.setlen(M.undot(M.multiply(amount,  M.multiply(M.endot(rm.get("comRate"), 4), M.endot(zComms, 2), 4),2)), 10));
				
				vrrider.addElement(rm.copy());
				vRider.addElement(rm.getBytes());
				
				System.out.println(" Exit addTovrd vRRider.size() = " + vRider.size());
	    	}	
        }
    }

	/**
	 * Returns null for an empty list. Owner, supervisor and deposit come from the last record, so
	 * all records are expected to share one credited sales ID.
	 */
	public Record summaryVoucher(Vector vrs, String depositCode, String xsubmitDate) throws Exception {

		if (vrs.size() == 0) {
			return null;
		}
		String vfyPremium = "0", vrwPremium = "0", vSaleBenefit = "0";
		String vTravel = "0", vDiscountAmount = "0",vnewPayNO = "000";
		Record rtesm = null;
		Rtempdsubmit u = new Rtempdsubmit();	
		for (int i = 0; i < vrs.size(); i++) {
			rtesm = u.copy();
			rtesm.putBytes((byte[])vrs.elementAt(i));	
			// noRec counts records from "000" through M.inc; three records give "003".
			vnewPayNO = M.inc(vnewPayNO);
			// premiumFlag 1 adds to first-year premium, any other flag to renewal premium.
			if (rtesm.get("premiumFlag").charAt(0) == '1') {
				vfyPremium = M.addnum(rtesm.get("premium"), vfyPremium);
			} else {
				vrwPremium = M.addnum(rtesm.get("premium"), vrwPremium);
			}
			// Only status P earns benefit: type C goes to commission, any other type to travel.
			// Discounts add up from every record.
			if (rtesm.get("currentStatus").charAt(0) == 'P') {
				if(rtesm.get("benefitType").charAt(0) == 'C'){
					vSaleBenefit = M.addnum(rtesm.get("saleBenefit"), vSaleBenefit);
				}else{
					vTravel = M.addnum(rtesm.get("saleBenefit"), vTravel);
				}
			}
			vDiscountAmount = M.addnum(rtesm.get("discount"), vDiscountAmount);
		}

		Record smSub = new Rtotal().copy();
		smSub.set("ownerSalesID",rtesm.get("ownerSalesID"));
		smSub.set("superSalesID",rtesm.get("supervisorSalesID"));
		smSub.set("payStatus","R");
		smSub.set("noRec",vnewPayNO);
		smSub.set("fyPremium", M.setlen(vfyPremium, 9));
		smSub.set("rwPremium", M.setlen(vrwPremium, 9));
		smSub.set("commission",M.setlen(M.rshift(vSaleBenefit, 2, '0'), 10));
		smSub.set("travel",  M.setlen(M.rshift(vTravel, 2, '0'), 10));
		smSub.set("discountAmount", M.setlen(M.rshift(vDiscountAmount,6,'0'),14));			

		// A single Rrtetot row for the owner is sent to BlRteFindSMSubmit.doSummary, whose first
		// result supplies tax, seizure, deposit and debt amounts.
		Record rt = new Rrtetot().copy();
		rt.set("salesID", smSub.get("ownerSalesID"));
		rt.set("depositCode", depositCode);
		rt.set("sysDate", xsubmitDate);
		rt.set("payStatus", "R");
		rt.set("commission", smSub.get("commission"));
		rt.set("travel", smSub.get("travel"));
		Vector rte = new Vector();
		rte.addElement(rt.getBytes());
		System.out.println(" >>> CON : vrte.size() = " + rte.size());
		BlRteFindSMSubmit sm = new BlRteFindSMSubmit();
		Vector rte4 = sm.doSummary(rte, null);
		Record rte4r = new Rrte4tot().copy();
		rte4r.putBytes((byte[]) rte4.elementAt(0));
		smSub.set("taxAmount", rte4r.get("taxAmount"));
        smSub.set("seizeAmount",rte4r.get("seizeAmount"));
        smSub.set("depositAmount",rte4r.get("depositAmount"));
		smSub.set("debtAmount", rte4r.get("debtAmount"));
		// Net pay is computed from the filled totals and stored with two decimals; submitNo stays
		// zero.
		smSub.set("netpay", M.endot(SMFunction.calculateNetPay(smSub), 2));
		smSub.set("depositNo", rtesm.get("ownerDepositNo"));
		smSub.set("submitNo", "000000000000");
		
		return smSub;
	}

	/**
	 * Each receipt must still have its N row in chqtmp, keyed by branch, N, policy number, pay
	 * period padded to six and sequence, or the method throws after earlier rows have been set to
	 * P. The moved pcheque rows get the submit date and number.
	 */
	public void insertCheque(String xmybranch, String xsubmitDate, String headNo,Vector vrsds) throws Exception {

		Mrecord chq = CFile.opens("cheque@cbranch");

		for (int i = 0; i < vrsds.size(); i++) {
			Record rdsCheque = (Record) vrsds.elementAt(i);
			// Uses chqtmp's current index, which is index 1 as set by doSubmitAdvanceCheque on the
			// path that reaches here.
			if (!chqtmp.equal(xmybranch+"N"+rdsCheque.get("policyNo")+TextUtility.fillString(rdsCheque.get("payPeriod"),6,false)+rdsCheque.get("seqNo"))) {
				throw new AppException("BlRteSubmitAdvanceCheque:" + BranchMsg.GetEqualFail + ":" + "chqtmp(update)");
			}
			chqtmp.set("status","P");

			if (!chqtmp.update()) {
				throw new AppException("BlRteSubmitAdvanceCheque:" + BranchMsg.InsertFail + ":" + "chqtmp");
			}
		}

		// The payment ID is read from the chqtmp row located last, so it belongs to the batch's
		// final receipt.
		System.out.println(" +---->> submitNo :" + headNo + ":" + xmybranch +chqtmp.get("paymentID") );

		// move the pending cheques of this payment into the cheque file
		if (pchq.equal(xmybranch+chqtmp.get("paymentID"))) {
			do {
				pchq.set("submitSysDate", xsubmitDate);
				pchq.set("submitNo", headNo);
				if (!chq.insert(pchq.copy())) {
					throw new AppException("BlRteSubmitAdvanceCheque:" + BranchMsg.InsertFail + ":" + "cheque");
				}
				if (!pchq.delete()) {
					throw new AppException("BlRteSubmitAdvanceCheque:" + BranchMsg.DeleteFail + ":" + "pcheque");
				}
			} while (pchq.next() && pchq.get("paymentID").compareTo(chqtmp.get("paymentID")) == 0);
			chq.close();
		} else {
			throw new AppException("BlRteSubmitAdvanceCheque:" + BranchMsg.GetEqualFail + ":" + "pcheque(update)");
		}
    }

	/**
	 * Requires at least one record in vrsds. Rows are grouped by reference, the policy number, in
	 * a control break: when the reference changes, or after the last row, the previous policy's
	 * movebenefit rpNo, change log entry and accounting totals are written.
	 */
	public String insertDetailSubmitFile(BlRteSubmitFile smfile,Mrecord ms, Mrecord rp, Vector vrsds, Record smSub, String paymentID) throws Exception {
		
		// (0, c) is passed with each policy's accumulated amounts, and (c, d) with plan code "EJ"
		// and the batch summary smSub.
		int c = 7, d = 9;

		Rtempdsubmit u = new Rtempdsubmit();		
		Record rtsds = u.copy();

    	rtsds.putBytes((byte[])vrsds.elementAt(0)); 
		String xpTableFileName = DateInfo.getDefaultPeriod(rtsds.get("sysDate"));

		String xforBranch = rtsds.get("forBranch");
		String xsubmitBranch = rtsds.get("submitBranch");
		String xsysDate = rtsds.get("sysDate");
		String xuserID = rtsds.get("userID");

		Mrecord ds = CFile.opens("dsubmit@cbranch");
		Mrecord rpr = CFile.opens("discountpremium@receipt");
		Mrecord mb = CFile.opens("movebenefit@cbranch");
		Mrecord ac = CFile.opens("ac" + xpTableFileName + "@cbranch");
		Mrecord change = CFile.opens("change" + rtsds.get("sysDate") + "@mstlogfile");
		// Takes a new submit number from the subrange for the submit branch and date; every row of
		// the batch gets it.
		String headNo = smfile.getXIDNo("subrange", rtsds.get("submitBranch"),xsysDate);
		String reference = rtsds.get("reference");
		String planCode = rtsds.get("planCode");
		String pRpNo = rtsds.get("rpNo");
		String rectOldOwnerSaleID = rtsds.get("ownerSalesID");
		Record ad = SMFunction.newAcAmount();
		Record ac1 = SMFunction.initAcRec(ac, rtsds.copy(), headNo);
		int i = 0;
		boolean flag = (i < vrsds.size());
		// Example with references A, A, B: rows 0 and 1 only add up. Row 2 writes A's totals,
		// restarts the sums and adds B. The pass after row 2 writes B's totals and the EJ total,
		// then stops.
		while (true) {
			// policy changed or end of data: write the totals of the previous policy
			if (!flag || rtsds.get("reference").compareTo(reference) != 0) {
				updateMoveBenefit(mb, reference,pRpNo,xsysDate);
				if (rtsds.get("payStatus").charAt(0) != 'N') {
					insertChange(change, reference);
				}
				smfile.insertAcRec(ac, ac1, ad, 0, c, planCode, xsubmitBranch, headNo, rectOldOwnerSaleID);
				// Only after the last policy is the batch summary written, then the loop stops.
				if (!flag) {
					smfile.insertAcRec(ac, ac1, smSub, c, d, "EJ", xsubmitBranch, headNo, rectOldOwnerSaleID);
					break;
				}
				// Accounting fields and sums restart from the row that opened the new policy.
				ac1 = SMFunction.initAcRec(ac, rtsds.copy(), headNo);
				ad = SMFunction.initAcAmount(ad);
				reference = rtsds.get("reference");
				planCode = rtsds.get("planCode");
				pRpNo = rtsds.get("rpNo");
				rectOldOwnerSaleID = rtsds.get("ownerSalesID");
			}
			// The record is written back into vrsds, so the vector returned to the caller carries
			// the submit number and payment ID.
			rtsds.set("submitNo", headNo);
			rtsds.set("paymentID", paymentID);
			vrsds.setElementAt(rtsds.getBytes(), i);
			ad = SMFunction.sumAcRec(rtsds.copy(), ad);
			String[] t1 = ds.layout().fieldName();
			for (int h = 0; h < t1.length; h++)
				ds.set(t1[h], rtsds.get(t1[h]));
			if (!ds.insert()) {
				throw new AppException("BlRteSubmitAdvanceCheque:" + BranchMsg.InsertFail + ":dsubmit.."+ds.lastError());
			}
			
			// Only positive discounts are logged to discountpremium; that insert's result is not
			// checked.
			if (M.cmps(rtsds.get("discount"),"0") > 0) {
				
				rpr.set("typeOfPolicy", rtsds.get("typeOfPolicy"));
				rpr.set("rpNo", rtsds.get("rpNo"));
				rpr.set("payPeriod", rtsds.get("payPeriod"));
				rpr.set("discount", rtsds.get("discount"));
				rpr.set("premiumFlag", rtsds.get("premiumFlag"));
				rpr.insert();			
			}

			// Both updates use the handles opened by doSubmitAdvanceCheque, after the dsubmit row
			// is in place.
			smfile.updateMaster(rtsds,ms);	
			smfile.updateReceipt(rtsds,rp);
			// A forced receipt with a non-zero benefit becomes the rpNo stored back to movebenefit
			// for this policy. Otherwise the policy's first rpNo remains.
			if ( (rtsds.get("denyPolicy").charAt(0) == 'F') && !M.itis(rtsds.get("saleBenefit"),'0')) {
				pRpNo = rtsds.get("rpNo");
			}
			i++;
			flag = (i < vrsds.size());
			if (flag) {
				rtsds = u.copy();
				rtsds.putBytes((byte[])vrsds.elementAt(i));
			}
		}

		ds.close();
		rpr.close();
		ac.close();
		change.close();
		return headNo;
	}

	/**
	 * Logs an add operation for the policy; the insert's result is ignored.
	 */
	public void insertChange(Mrecord rec, String rec1) {
		rec.set("policyNo", rec1);
		rec.set("operationType", "A");
		rec.set("status", " ");
		rec.insert();
	}

	/**
	 * Skips when M.itis finds the rpNo made only of '0' characters, for example "000000000000". An
	 * existing movebenefit record gets the rpNo and date, and a failed update throws. Otherwise
	 * the update goes to GeneralService.updateNewMoveBenefit.
	 */
	public void updateMoveBenefit(Mrecord rec,String smreference, String smrpNo,String sysDate) throws Exception {
		System.out.println("_updateMoveBenefit policyNo. " + smreference);

		boolean b =M.itis(smrpNo,'0');
		
		if (b) {  
			return;
		}

			if (rec.equal(smreference)) {
				rec.set("rpNo", smrpNo);
				rec.set("sysDate", sysDate);
				if (!rec.update()) {
					throw new AppException("Submit:" + BranchMsg.UpdateFail + ":" + "movebenefit.."+ rec.lastError() );
				}
			} else {
				System.out.println( " policyNo : " + smreference);
				System.out.println( " rpNo     : " + smrpNo);
				if ( GeneralService.updateNewMoveBenefit(smreference, smrpNo) ) {
					System.out.println( " Update New Move Benefit : ");
				}
				
			}
		System.out.println("_exit updateMoveBenefit policyNo. " + smreference );

	}
	
	/* UL */
	Vector createULDsTemp(Mrecord ms, Mrecord rprider,Vector vRider, Vector vrsuldsRider, Vector vName, Record rtsrs, String payer,
			String xsubmitDate, String sysTime, String userID, String xChequeDate, String branch, String typeOfPolicy)	throws Exception{
		// Universal-life counterpart of createDsTemp: it throws on an empty list, reads riders for
		// every receipt into vrsuldsRider, and uses ULSubmit and ULCommission in place of the
		// discount and commission steps. Rows of one policy must be adjacent, as in createDsTemp.
		System.out.println(" STEP 3.1 --- DevUser : createULDsTemp ");
		Vector vrsds = new Vector();
		Record rp;

		if (vRider.size() == 0) {
			throw new AppException( "BlRteSubmitAdvanceCheque:" + BranchMsg.NoData);
		} else {
			System.out.println(" Bug --- DevUser : createULDsTemp ");
			Mrecord st = CFile.opens("firstissue@mstpolicy");
			String firstPayDate = "00000000";
			String policyNo = " ";
			Rtmpuldsubmit temp = new Rtmpuldsubmit();		
			for (int i = 0; i < vRider.size(); i++) {
				rp = (Record) vRider.elementAt(i);

				if (M.cmps(rp.get("policyNo"), policyNo) != 0) {
					policyNo = rp.get("policyNo");
					
					System.out.println(" before_IOI : policyx : " + policyNo);
					if (!ms.equal(policyNo)) {
							return null;
					}
					System.out.println(" before_{eOe} :" + firstPayDate);
					if ( !st.equal(policyNo) ) {
						firstPayDate = rp.get("effectiveDate");
					} else {
						firstPayDate = st.get("firstPayDate");
					}
					System.out.println(" {eOe} :" + firstPayDate);
					if (nm.equal(ms.get("nameID"))) {
						Record vnm = new Rmscoms().copy();
						vnm.set("policyNo", ms.get("policyNo"));
						vnm.set("firstName", nm.get("firstName"));
						vnm.set("lastName", nm.get("lastName"));
						vName.addElement(vnm.getBytes());
					}
				    PlanSpec.getPlan(ms.get("planCode")).commissionPeriod();
				}
				Vector vrt = new Vector();
				// vrt is filled per receipt for getUXCommission; the shared rider list accumulates
				// all receipts' riders.
				getReceiptRider(ms, rprider, vrt, vrsuldsRider, rp, firstPayDate, typeOfPolicy, branch);
				System.out.println(" ----- A 3.1");
				Record u0  = temp.copy();
				System.out.println(" ----- A 3.2");
		        String [] vSuperID = SMFunction.getSuperID(rtsrs.get("salesID"), rtsrs.get("bGenID"), rtsrs.get("depositNo"), rtsrs.get("bDepositNo"), rtsrs.get("salesStatus"));
				System.out.println(" ----- A 3.3 s[0] = " + vSuperID[0] + " s[1] = " + vSuperID[1]);
				u0.set("supervisorDepositNo", vSuperID[0]);

				u0.set("supervisorSalesID", vSuperID[1]);

				u0.set("ownerSalesID", rtsrs.get("salesID"));
				u0.set("ownerDepositNo", rtsrs.get("depositNo"));
				u0.set("sysDate", xsubmitDate);
				u0.set("sysTime", sysTime);
				u0.set("payDate", DateInfo.sysDate());		
				u0.set("reference", rp.get("policyNo")); 
				u0.set("tempPolicyNo", ms.get("policyNo"));
				u0.set("rpNo", rp.get("rpNo"));
				u0.set("sequenceRpno", "000");
				u0.set("payPeriod", rp.get("payPeriod"));
				u0.set("planCode", ms.get("planCode"));
				u0.set("typeOfPolicy", typeOfPolicy);
				u0.set("mode", rp.get("mode"));
				u0.set("premium", rp.get("premium"));
				u0.set("extraPrem", rp.get("extraPrem"));
				String benefitRate = ms.get("benefitRate");

				System.out.println("+++++++++++unpaidyyyymm:" + rp.get("unpaidyyyymm"));
				String vCurrentStatus = rp.get("currentStatus");
				if (rp.get("unpaidyyyymm").trim().length() == 0) {
					vCurrentStatus = rp.get("currentStatus");
				} else if (rp.get("unpaidyyyymm").substring(0, 2).compareTo("FH") == 0){
					vCurrentStatus = "Y";
				} else if (rp.get("unpaidyyyymm").substring(0, 2).compareTo("OH") == 0) {
					vCurrentStatus = "Y";
				} else if (rp.get("unpaidyyyymm").substring(0, 2).compareTo("FF") == 0){
					vCurrentStatus = "S";
				}
				System.out.println("STEP 3.3 getTypeOfPayment : ");
				// Unlike the ordinary path, this type-of-payment call yields only a status, so
				// unpaidCommStatus is set blank and no paid status carries over.
				u0.set("currentStatus", ULSubmit.getTypeOfPayment(branch,branch,"1",payer,rtsrs.get("salesStatus"),rtsrs.get("blackList"),vCurrentStatus,benefitRate));
				u0.set("unpaidCommStatus",  " ");
				
				u0.set("originalStatus", rp.get("originalStatus"));
				
				System.out.println("STEP 3.4 ULCommission.getUXCommission()");
				// Must run before the iscommission check below, which reads the static flag this
				// call leaves set.
				ULCommission.getUXCommission(vrt, new Vector(), benefitRate, u0.get("reference"), u0.get("payPeriod"));
				
				u0.set("adjustStatus", " ");

				u0.set("adjustDate", "00000000");
				
				u0.set("premiumFlag", SMFunction.getPremiumFlag(u0.get("typeOfPolicy"), rp.get("effectiveDate"), u0.get("payPeriod")));  
				u0.set("payStatus", "R");
				u0.set("paymentType", payer);
				u0.set("paymentID", "000000000000");
				u0.set("submitNo", "000000000000");
				
				u0.set("submitLinker", "000000000000");

				u0.set("updateFlag", "N");

				u0.set("sameYMForBP", " ");

				u0.set("accountPremFlag", " ");
				u0.set("accruFlag", " ");				

				u0.set("policyDate" , "00000000");
				u0.set("submitBranch" , branch);
				u0.set("forBranch" , ms.get("branch"));
				u0.set("userID" , userID);
				u0.set("performanceYYMM", u0.get("sysDate").substring(0, 6));
				u0.set("unpaidYYYYMM", "000000");

				u0.set("denyPolicy"," " );
				if  (rp.get("unpaidyyyymm").substring(0, 2).compareTo("FF") ==0) { 
					u0.set("denyPolicy","F");
				}  else if (rp.get("unpaidyyyymm").substring(0, 2).compareTo("OO") ==0) {
					u0.set("denyPolicy" , "O");				
				} 

	 			u0.set("mgrace", "P");
				
				u0.set("crPrintCode", "N");
				u0.set("bankfeeCode", "N");
				
				// commissionOK records whether ULCommission found a commission for this receipt;
				// insertDetailULSubmitFile uses it with denyPolicy F.
				if (ULCommission.iscommission) {
					u0.set("commissionOK", "1");
				} else {
					u0.set("commissionOK", "0");
				}
	 			
				if (rtsrs.get("salesStatus").charAt(0) == 'L' || rtsrs.get("salesStatus").charAt(0) == 'M') {
					u0.set("licenseOK", "X");
				} else {
					u0.set("licenseOK", rtsrs.get("licenseGracePeriod"));
				}
				vrsds.addElement(u0.getBytes());
			}
			System.out.println(" --->>. Exit vds.size() " + vrsds.size() );
			return vrsds;
		}
	} 
	
	/**
	 * Same control break as insertDetailSubmitFile without accounting totals. Each uldsubmit row
	 * is inserted, then its rider detail rows, then master and receipt are updated. Requires at
	 * least one record.
	 */
	public String insertDetailULSubmitFile(BlRteULSubmitFile smfile,Mrecord ms, Mrecord rp, Vector vrsds,Vector vRider,Record rt2ds, String paymentID	) throws Exception {

		System.out.println("STEP 5.1 paymentID : " + paymentID + " vds.size() = "+vrsds.size());
		Rtmpuldsubmit temp = new Rtmpuldsubmit();		
		Record dstemp = temp.copy();
    	dstemp.putBytes((byte[])vrsds.elementAt(0));
    	
		System.out.println("STEP 5.1.1 ");
		String xpTableFileName = DateInfo.getDefaultPeriod(dstemp.get("sysDate"));

		System.out.println("STEP 5.1.2 ");
		String xforBranch = dstemp.get("forBranch");
		String xsubmitBranch = dstemp.get("submitBranch");
		String xsysDate = dstemp.get("sysDate");
		String xuserID = dstemp.get("userID");

		Mrecord uls = CFile.opens("uldsubmit@universal");
		Mrecord ulDet = CFile.opens("uldetdsubmit@universal");
		Mrecord mb = CFile.opens("movebenefit@cbranch");
		Mrecord change = CFile.opens("change" + dstemp.get("sysDate") + "@mstlogfile");
		// The submit number comes from the subrange for the submit branch and date, as in
		// insertDetailSubmitFile.
		String headNo = smfile.getXIDNo("subrange", dstemp.get("submitBranch"),xsysDate);
		String reference = dstemp.get("reference");
		String planCode = dstemp.get("planCode");
		String pRpNo = dstemp.get("rpNo");
		
		int i = 0;
		boolean flag = (i < vrsds.size());
		System.out.println("STEP 5.2 con : " + flag);
		while (true) {
			// On a policy change or after the last row, movebenefit and the change log are updated
			// for the finished policy; after the last row the loop stops.
			if ((dstemp.get("reference").compareTo(reference) != 0) || (!flag)) {
				System.out.println("STEP 5.3 updateMOveBenefit ");
				updateMoveBenefit(mb, reference,pRpNo,xsysDate);
				
				System.out.println("STEP 5.4 dstemp.payStatus : " + dstemp.get("payStatus"));
				if ((dstemp.get("payStatus").charAt(0) != 'N')){
					insertChange(change, reference);
				}	
				System.out.println("STEP 5.5 con : " + flag);
				if (!flag){
					break;
				}	
				reference = dstemp.get("reference");
				planCode = dstemp.get("planCode");
				pRpNo = dstemp.get("rpNo");
			}
			dstemp.set("submitNo", headNo);
			dstemp.set("paymentID", paymentID);
			vrsds.setElementAt(dstemp.getBytes(), i);
			
			System.out.println(" con :  "+ vrsds.size());
			
			String[] t1 = uls.layout().fieldName();
			for (int h = 0; h < t1.length; h++){
				uls.set(t1[h], dstemp.get(t1[h]));
			}	
			if (!uls.insert()){
				throw new AppException("BlRteSubmitAdvanceCheque:" + BranchMsg.InsertFail + ":uldsubmit.."+uls.lastError());	
			}	

			// Reads the uls buffer just inserted, so the detail rows take their rpNo, submit
			// number and policy from it.
			insertDetdsubmit(ms, ulDet, uls,vRider);
			smfile.updateMaster(dstemp,ms);
			smfile.updateReceipt(dstemp,rp);
			
			// A forced receipt that earned commission sets the rpNo saved to movebenefit for this
			// policy.
			if (dstemp.get("denyPolicy").charAt(0) == 'F'
				&& dstemp.get("commissionOK").charAt(0) == '1') {
				pRpNo = dstemp.get("rpNo");
			}
			i++;
			flag = (i < vrsds.size());
			System.out.println(" STEP 5.6 con : " + flag);
			if(flag){
				dstemp = temp.copy();
		    	dstemp.putBytes((byte[])vrsds.elementAt(i));															
			}				
		}

		uls.close();
		ulDet.close();
		change.close();
		System.out.println("_exit insertDetailULSubmitFile submitNo. = " + headNo);
		return headNo;
	}

	/**
	 * Walks the whole rider vector for every uldsubmit row, filling detail fields only for riders
	 * with the row's rpNo. Riders are grouped as RP (main type), TP or XX, and each RP or TP group
	 * is posted through UlStatement.insertPM when the type changes.
	 */
	public void insertDetdsubmit(Mrecord ms, Mrecord ulDet, Mrecord uls, Vector vRider) throws Exception{

		if (vRider.size() == 0) {
			return;
		}

		int i = 0;

		Rsmrider rSmRider = new Rsmrider();
		Record smRider = rSmRider.copy();
		smRider =  (Record) vRider.elementAt(i);
		String[] zeroBp = {"0.0000", "0.0000"};
		UlStatement f1 = new UlStatement();
		boolean rr = true;
		
		// premiumTypex is the type of the group in progress; premiumType, set per loop, is the
		// type of the next rider.
		String premiumTypex = "XX";
		String premiumType = "XX";
		String pmGonnaIn = "0";
		
		if 	(smRider.get("riderType").trim().equals( M.stou("\u00aa\u00c7") ))
			premiumTypex = "RP";
		else if(smRider.get("riderType").trim().equals( "TP" ))
			premiumTypex = "TP";
		
		while (rr) {
			
			System.out.println(" rpNo :" + smRider.get("rpNo") + " trasactionType :" + smRider.get("riderType") + " payPeriod :" + smRider.get("payPeriod")  );
			
			// Only riders of the current receipt overwrite the detail fields; the account fields
			// start at zero until a group closes.
			if (smRider.get("rpNo").compareTo(uls.get("rpNo")) == 0) {
				ulDet.set("rpNo", smRider.get("rpNo"));
				ulDet.set("transactionType", smRider.get("riderType"));
				ulDet.set("sysDate", uls.get("sysDate"));
				ulDet.set("policyNo", uls.get("tempPolicyNo"));
				ulDet.set("payPeriod", smRider.get("payPeriod"));
				ulDet.set("commsYear", smRider.get("commsYear"));	

				ulDet.set("premium", smRider.get("premium"));
				ulDet.set("extraPremium", smRider.get("extraPremium"));
				
				// Commission is stored with two decimal places as the sales benefit.
				ulDet.set("salesBenefit", M.endot(smRider.get("commission"),2));
				// A non-zero benefit is typed C for first-year premium (flag 1) and T otherwise.
				if (M.cmps(smRider.get("salesBenefit"),"0") != 0) {
					if(uls.get("premiumFlag").charAt(0) == '1') {
						ulDet.set("salesBenefitType","C");
					}else{ 			
						ulDet.set("salesBenefitType","T");
					}	
				} else {
					ulDet.set("salesBenefitType"," ");
				}

				ulDet.set("submitNo", uls.get("submitNo"));

				ulDet.set("payStatus", "R");
				ulDet.set("PHAccount","0.0000");
				ulDet.set("ULAccount","0.0000");
			}

			i++;
	        rr = (i < vRider.size());
	        // After the last rider the type is set to XX, so a final RP or TP group still differs
	        // from the next type and gets posted.
	        if (!rr) {
	        	smRider.set("riderType", "XX");
	        } else {
				smRider =  (Record) vRider.elementAt(i);
	        }	
	        
	        premiumType = "XX";
			if 	(smRider.get("riderType").trim().equals( M.stou("\u00aa\u00c7") ))
				premiumType = "RP";
			else if(smRider.get("riderType").trim().equals( "TP" ))
				premiumType = "TP";
			
			System.out.println(" con = true :" + premiumType  );
			// premium type changes: post the premium of the finished group
			if (((premiumTypex.compareTo("RP") == 0) || (premiumTypex.compareTo("TP") == 0)) 
					&& (ms.equal(uls.get("tempPolicyNo")))){
				System.out.println(" -- loop premimType :" + premiumType  );
				// insertPM returns the PH and UL account values that go into the detail row;
				// pmGonnaIn stays "0", so ".0000" is always passed.
				if (premiumTypex.compareTo(premiumType) != 0 ){
					System.out.println(" --- >>> inner loop : premiumTypex :" + premiumTypex  +" - premiumType :" + premiumType );
					String[] tempPM = f1.insertPM(ms.get("policyNo"),ms.get("effectiveDate"),ms.get("insuredAge"),uls.get("planCode"), 
							premiumTypex, uls.get("payPeriod"), uls.get("mode"), uls.get("payDate"), pmGonnaIn + ".0000", uls.get("rpNo"));
					System.out.println(" after call ul.insertPM()");
					ulDet.set("PHAccount",tempPM[0]);
					ulDet.set("ULAccount",tempPM[1]);
					pmGonnaIn = "0";
					premiumTypex = premiumType ;
					System.out.println(" ---aaaf :" + premiumTypex  );
				}
			}	


			// A failed detail insert closes the statement helper and throws.
			if (!ulDet.insert()) {
				System.out.println(" -- >>>  Bug ! insert det : policyNo : " + ulDet.get("policyNo") +" "+ smRider.get("rpNo") +" "+ smRider.get("riderType") + " payPeriod :" + smRider.get("payPeriod")+ " commsYear :" + smRider.get("commsYear"));
				f1.close();
				throw new AppException("BlRteULSubmitFile:" + BranchMsg.InsertFail + ":uldetdsubmit.."+ulDet.lastError());
			}
			System.out.println(" -- >>>  Bug insert det : policyNo : " + ulDet.get("policyNo") +" "+ smRider.get("rpNo") +" "+ smRider.get("riderType") + " payPeriod :" + smRider.get("payPeriod")+ " commsYear :" + smRider.get("commsYear"));
		} 
		f1.close();
	}

	/**
	 * Logs a receipt moved from N to W with today's date, the instance time and the branch; a
	 * failed insert is only skipped, not reported.
	 */
	public void insertXRPCHG(Record rInp, String xTypeOfReceipt, String branch ) throws Exception {
		Mrecord xrpchg;
		xrpchg = CFile.opens("xrpchg@cbranch");
		xrpchg.set("sysDate", DateInfo.sysDate());
		xrpchg.set("sysTime", sysTime);
		xrpchg.set("typeOfReceipt", xTypeOfReceipt);
		xrpchg.set("rpNo", rInp.get("rpNo"));
		xrpchg.set("policyNo", rInp.get("policyNo"));
		xrpchg.set("premium", rInp.get("premium"));
		xrpchg.set("payPeriod", rInp.get("payPeriod"));
		xrpchg.set("newStatus", "W");
		xrpchg.set("oldStatus", "N");
		xrpchg.set("branch", branch);
		// Every row written here carries this fixed user ID, not the submitting user's.
		xrpchg.set("userID", "X000039");
		if (xrpchg.insert()) {
			System.out.println(" PCheque insert xrpchg rpNo. " + rInp.get("rpNo"));
		} 
	}	
	
}
