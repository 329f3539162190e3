/*
 * Records a new-business submission at a branch. It allocates a submit number and, when payments
 * are supplied, a payment ID. It then books credit-card or cheque payments, moves the staged
 * dsubmit rows into the permanent files, and updates the application, change history and
 * accounting records. The main entry, result, draws both numbers from getXIDNo before any payment
 * or submission row is written, because every later record is stamped with them. The instance flag
 * forAdjust, set from an "ADJ" branch prefix, changes both number allocation and whether
 * accounting rows are posted. insertAcRec, getPaySeq and getNum format and sequence the accounting
 * and rider rows, and updateFavourCheque stamps a matching favour-cheque record with the submit
 * number.
 */
package rte.bl.branch.submit;

import insure.PlanType;

import java.util.Vector;

import layout.branch.Ntchange;
import layout.branch.Rdtcheque;
import layout.branch.Rtempcredit;
import layout.branch.Rtempdsubmit;
import layout.branch.Rtotal;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.deduct.DeductRev;
import rte.bl.branch.newcase.InsertRemark;
import rte.bl.branch.sales.SalesDirect;

import utility.branch.ChequeProcedure;
import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.Branch;
import utility.support.BranchMsg;
import utility.support.DateInfo;
import utility.support.TextUtility;
import utility.underwrite.NBPending;

/**
 * Every failure path below calls the inherited exit with code 9 and a message naming the file or
 * step involved.
 */
public class BlRteSubmitNewCase extends Mrte {

    /**
     * Delegates the check to CheckParam with the argument 0. result still casts and indexes the
     * array directly: it reads indexes 0 to 8 unconditionally and 9 to 11 only when the array is
     * long enough.
     */
    public boolean paramOK(Object paramObj) {
        return CheckParam.checkObjectArray(paramObj, 0);
    }
    
    /**
     * Set by result when the branch argument starts with "ADJ". getXIDNo reads it to choose the
     * counter file and key, and result skips the accounting rows while it is true.
     */
    private boolean forAdjust = false;

    /**
     * Arguments: 0 branch, 1 submit date, 2 staged dsubmit file, 3 pay type, 4 Rtotal bytes, 5
     * vector of payment record bytes, 6 nbchange record bytes, 7 staged ntchange file, 8 reference
     * number, then an optional favour ID, autoSubmit flag and superSale flag. Returns the submit
     * number and a vector of remark lines.
     */
    public Object result(Object paramObj) throws Exception {

        Object[] paramArr = (Object[])paramObj;
        
        String branch = paramArr[0].toString();
        String dsubmitDate = paramArr[1].toString();
        String dsubmitFile = paramArr[2].toString();
        String payType = paramArr[3].toString();
        byte[] rtotal = (byte[])paramArr[4];
        Vector payElement = (Vector)paramArr[5];
        byte[] nbchangeRec = (byte[])paramArr[6];
        String ntchangeFile = paramArr[7].toString();
        String refNo = paramArr[8].toString();
        // favourId stays null when not passed, and the credit loop then never links a favour
        // cheque.
        String favourId = paramArr.length>9? paramArr[9].toString() : null;
        
        DateInfo.sysDate();
        
        // Both optional flags default to false; when present, indexes 10 and 11 must hold Boolean
        // objects or the cast fails.
        boolean autoSubmit = paramArr.length>10? ((Boolean) paramArr[10]).booleanValue() : false;
        boolean superSale = paramArr.length>11? ((Boolean) paramArr[11]).booleanValue() : false;
        
        // Overwritten with each staged dsubmit row's rpNo, so the change remark written later
        // holds the value of the last row.
        String rpNo = "";
        
        // An "ADJ" prefix marks an adjustment run: the prefix is stripped so the remaining branch
        // code is used for every file key, while the flag changes numbering and accounting.
        if (branch.startsWith("ADJ")) {
        	forAdjust = true;
        	branch = branch.substring(3);
        }
        
        Rtotal totalRec = new Rtotal();
        totalRec.putBytes(rtotal);
        
        //paymentID & submitNO
        String submitNo = getXIDNo("subrange",branch,dsubmitDate);
        // Twelve zeros remain the payment ID when no payment elements are supplied, so the dsubmit
        // rows of an unpaid submission carry that value.
        String paymentID = M.clears('0',12);
        
        System.out.println("Submit No = " + submitNo);
        System.out.println("paymentID = " + paymentID);
        
        System.out.println("No of Credit/Cheque "+payElement.size());
        System.out.println("Pay type = "+payType);
        if (!payElement.isEmpty()) {

        	// A payment ID is only allocated when at least one payment element exists; it is
        	// shared by every credit or cheque row written below and by every dsubmit row.
        	paymentID = getXIDNo("paymentid",branch,dsubmitDate);
            // Any pay type containing the character "7" is handled as credit card; every other pay
            // type treats the elements as Rdtcheque bytes.
            if (payType.indexOf("7")>=0) { // credit

            	System.out.println("credit 1");
            	
                Mrecord creditF = CFile.opens("cbranch","credit");
                
                System.out.println("credit 2 " + payElement.size());
                
                Rtempcredit curCredit = null;
                int lastIndex = -1;
                for (int i=0;i<payElement.size();i++) {
                	
                	System.out.println("CR = " + i + " " +(payElement.get(i)==null));
                
                    Rtempcredit tempCredit = new Rtempcredit();
                	tempCredit.putBytes( (byte[]) payElement.get(i));
                	
                	// Elements whose card type trims to "0" are skipped and create no credit row.
                	if (tempCredit.get("cardType").trim().compareTo("0") == 0) {
                		continue;
                	}
                
                    // Row key: submit branch, system date and payment ID, then reference padded to
                    // 15, approval number padded to 6 and the print-fee flag. Two elements with
                    // the same values in one submission therefore collapse into one credit row.
                    String key = tempCredit.get("submitBranch")+
                    		tempCredit.get("sysDate") + paymentID; 

                    key = key + TextUtility.fillString(tempCredit.get("reference"),15,false);
                    key = key + TextUtility.fillString(tempCredit.get("approvedNo"),6,false);
                    key = key + tempCredit.get("printCRFee");

                    // Amounts are normalized to two decimals before they are added to an existing
                    // row or stored in a new one.
                    String amount = M.endot(tempCredit.get("amount"),2);
                    String feeAmount = M.endot(tempCredit.get("feeAmount"),2);
                    String vatAmount = M.endot(tempCredit.get("vatAmount"),2);
                    
                	// An existing row with this key has amount, fee and VAT accumulated instead of
                	// a duplicate insert; the favour-cheque link is only made on the insert path.
                	if (creditF.equal(key)) {
            	        creditF.set("amount",M.addnum(creditF.get("amount"),amount));
            	        creditF.set("feeAmount",M.addnum(creditF.get("feeAmount"),feeAmount));
            	        creditF.set("vatAmount",M.addnum(creditF.get("vatAmount"),vatAmount));            	        
            	        creditF.update();
                	} else {
                        // Blanks the buffer so fields not set below don't keep values from the
                        // previously read record.
                        creditF.set(' ');
                        creditF.set("branch",tempCredit.get("submitBranch"));
                        creditF.set("sysDate",tempCredit.get("sysDate"));
                        creditF.set("paymentID",paymentID);
                        creditF.set("reference",tempCredit.get("reference"));
                        creditF.set("approvedNo",tempCredit.get("approvedNo"));
                        creditF.set("cardName",tempCredit.get("cardName"));
                        creditF.set("cardType",tempCredit.get("cardType"));
                        creditF.set("creditNo",tempCredit.get("creditNo"));
                        creditF.set("ownerName",tempCredit.get("ownerName"));
                        creditF.set("relation",tempCredit.get("relation"));
                        System.out.println("credit 8 " + paymentID + " " + tempCredit.get("creditNo"));
                        creditF.set("amount",amount);
                        creditF.set("extraPrem",tempCredit.get("extraPremium"));
                        creditF.set("rpNo",tempCredit.get("rpNo"));
                        creditF.set("forBranch",tempCredit.get("forBranch"));
                        creditF.set("submitBranch",tempCredit.get("submitBranch"));
                        creditF.set("feeAmount",feeAmount);
                        creditF.set("vatAmount",vatAmount);
                        creditF.set("cardForm",tempCredit.get("cardForm"));
                        // A new credit row starts with eight zeros as pay-in date, a blank account
                        // flag and status "N".
                        creditF.set("payinDate",M.clears('0',8));
                        System.out.println("credit 9 " + tempCredit.get("rpNo"));
                        creditF.set("accountFlag"," ");
                        creditF.set("userID",tempCredit.get("userID"));
                        creditF.set("submitNo",submitNo);
                        creditF.set("printCRFee", tempCredit.get("printCRFee"));
                        creditF.set("requestDate", tempCredit.get("sysDate"));
                        creditF.set("approveDate", tempCredit.get("approveDate"));
                        creditF.set("status","N");

                        System.out.println("credit 10");
                        
                        if (!creditF.insert()) {
                            exit("SubmitFile(insert credit):" +
                                BranchMsg.InsertFail + ":credit file " + creditF.lastError(),9);
                        }
                        
                        System.out.println("Update Credit favor "+tempCredit.get("approvedHQ")+" "+favourId);
                        // Only an element marked "Y" for approvedHQ, with a favour ID passed in,
                        // links the favour cheque to this submission.
                        if (tempCredit.get("approvedHQ").compareTo("Y") == 0 && favourId != null) {
                        	updateFavourCheque(favourId,submitNo); 
                        }
                        
                        System.out.println("credit 11");
                	}
                }
                creditF.close();
                
            } else { // cheque
            	
            	// These four files serve the limit-checking pass and are closed after it; the
            	// cheque file is opened separately for the insert pass.
            	Mrecord agCheque = CFile.opens("cbranch","agcheque");
            	Mrecord saleCheque = CFile.opens("cbranch","salecheq");
            	Mrecord salePerson = CFile.opens("sales","person");
            	Mrecord saleName = CFile.opens("sales","name");
            	
            	BlRteCheque chequeUtil = new BlRteCheque();
            	
            	ChequeProcedure chequeProcedure = new ChequeProcedure();
            	
                // First pass: checks and consumes authorized limits for payer routes '2' and '3';
                // elements matching neither test go straight to the insert pass.
                for (int i=0;i<payElement.size();i++) {

                	Record temp = new Rdtcheque();
                	temp.putBytes( (byte[]) payElement.get(i));
                	// The route is chosen by the first character of M.inc applied to payerFlag;
                	// '2' checks the cheque against salecheq, keyed by citizen ID.
                	if (M.inc(temp.get("payerFlag")).charAt(0) == '2') {
                		// A cheque amount above the authorized total for this citizen, bank and
                		// account fails the submission before any lock is taken.
                		String sumAmount = chequeUtil.authorizedSalesCheque( 
                				temp.get("citizenID"),temp.get("bankCode"),temp.get("accountNo"), 1);
                		
                		if (M.cmps(sumAmount,temp.get("amount")) < 0) {
                			exit("Submit: " + BranchMsg.OverChequeAmountLimit,9);
                		}                		
                		// salecheq is locked around the read and update and released before every
                		// exit, so a failed lookup or update doesn't leave the lock held.
                		saleCheque.lock();
                		if (!saleCheque.equal(temp.get("citizenID"))) {
                			saleCheque.release();
                			exit("Submit:" + BranchMsg.GetEqualFail + " :salecheq file",9);
                		}                		
                		boolean favour = false;
                		
                		// When the authorized total exceeds the remaining netAmount, netAmount is
                		// zeroed, favour set to "N", and the citizen's favour cheque is stamped
                		// with the submit number. Otherwise the cheque amount is deducted:
                		// netAmount 5000.00 less a cheque of 2000.00 leaves 3000.00.
                		if (M.cmps(sumAmount,saleCheque.get("netAmount")) > 0) {
                			favour = true;
                    		saleCheque.set("netAmount",M.endot("0",2));
                    		saleCheque.set("favour","N");
                		} else {
                    		saleCheque.set("netAmount",
                    			M.subnum(saleCheque.get("netAmount"),temp.get("amount")));
                		}
                		boolean updateResult = saleCheque.update();
                		
                		saleCheque.release();
                		
                		if (!updateResult) {
                			exit("Submit:" + BranchMsg.UpdateFail + " :salecheq file",9);
                		}
                		if (favour) {
                			updateFavourCheque(temp.get("citizenID"),submitNo);
                		}
                		
                	} else if (M.inc(temp.get("payerFlag")).charAt(0) == '3') {
                	
                		// Route '3' is an agent cheque: agent details are fetched by citizen ID
                		// with 'A', and items 0 and 4 feed the authorization while item 0 also
                		// keys the last approved amount.
                		String[] agSales = SalesDirect.getDetailByCitizenID(temp.get("citizenID"),'A');
                		String sumAmount = chequeUtil.authorizedAgCheque( 
                				temp.get("citizenID"),temp.get("bankCode"),
                				temp.get("accountNo"), agSales[0], agSales[4]);

                		System.out.println("after author 3 = "+agSales[0]);
                		
                		String lastOutstandingAmount = chequeProcedure.getLastApprovedAmount(agSales[0]);
                		
                		System.out.println("--- aa "+lastOutstandingAmount+" "+sumAmount);
                		
                		// The limit is the authorized amount plus the last approved outstanding
                		// amount, checked against balanceAmount rather than amount. For example,
                		// 10000.00 authorized plus 2000.00 outstanding accepts a balance up to
                		// 12000.00.
                		sumAmount = M.addnum(sumAmount,lastOutstandingAmount);
                		System.out.println("--- ab "+sumAmount);
                		
                		if (M.cmps(sumAmount,temp.get("balanceAmount")) < 0) {
                			exit("Submit:"+BranchMsg.OverChequeAmountLimit,9);
                		}
                		// paidPremium loses its decimal point, is set to nine characters and gets
                		// two decimals back, giving the fixed-width agcheque amount.
                		String amount = M.endot(M.setlen(M.undot(temp.get("paidPremium")),9),2);
                		
                		System.out.println("--- ac "+amount);
                		
                		// agcheque stays locked through the lookup and the update or insert;
                		// result remains false unless one of those succeeds.
                		agCheque.lock();
                		boolean result = false;
                		if (agCheque.equal(temp.get("citizenID"))) {
                			
                			System.out.println("acc 1.1");
                			
                			agCheque.set("amount",M.addnum(agCheque.get("amount"),amount));
                			
                			System.out.println("acc 1.2");
                			
                			result = agCheque.update();
                			
                			System.out.println("acc 1.3");
                			
                		} else {

                			System.out.println("acc 2.1");
                			
                			System.out.println("acc 2.2");
                			
                            // A new agcheque row needs the owner's name. The person record found
                            // by citizen ID gives nameID, which finds first and last names; if
                            // either lookup fails nothing is inserted, result stays false and the
                            // submission exits.
                            salePerson.start(3);
                            
                            System.out.println("acc 2.3");
                            
                            if (salePerson.equal(temp.get("citizenID"))) {

                            	System.out.println("acc 2.4");
                            	
                                if (saleName.equal(salePerson.get("nameID"))) {
                                	
                                	System.out.println("acc 2.5");
                                	
                                	agCheque.set("branch",branch);
                                	agCheque.set("citizenID",temp.get("citizenID"));
                                	agCheque.set("ownFirstName",saleName.get("firstName"));
                                	agCheque.set("ownLastName",saleName.get("lastName"));
                                	agCheque.set("amount",amount);
                                	agCheque.set("reserve"," ");

                        			System.out.println("acc 2.6");

                        			result = agCheque.insert();
                        			                                	
                                }
                                
                    			System.out.println("acc 2.7");

                            }
                		}
                		
            			System.out.println("acc 2.8");

                		// Released before result is checked so the exit path leaves no lock
                		// behind.
                		agCheque.release();
                		
                		if (!result) {
                			exit("Submit:" + BranchMsg.UpdateFail + " :agcheque file",9);
                		}
                		
            			System.out.println("acc 2.9");

                	}
                	
                }
                agCheque.close();
                saleCheque.close();
                salePerson.close();
                saleName.close();
                
                double ad = 0.0;
                
                // Add Cheque Record
                System.out.println("ad = "+ad);
            	// Second pass writes one cheque row for every element, checked or not, each
            	// carrying the shared payment ID and submit number.
            	Mrecord cheque = CFile.opens("cbranch","cheque");
                for (int i=0;i<payElement.size();i++) {
                
            		System.out.println("add cheque -- " + i);
                
                    Rdtcheque temp = new Rdtcheque();
                    temp.putBytes( (byte[]) payElement.get(i));
                    
                    System.out.println("1 add cheque -- " + temp.get("amount"));
                    
                    cheque.set("branch",temp.get("submitBranch"));
                    cheque.set("paymentID",paymentID);
                    cheque.set("bankCode",temp.get("bankCode"));
                    cheque.set("accountNo",temp.get("accountNo"));
                    cheque.set("chequeNo",M.setlen(temp.get("chequeNo"),10));
                    cheque.set("sysDate",temp.get("sysDate"));
                    cheque.set("chequeDate",temp.get("chequeDate"));
                    cheque.set("amount",temp.get("amount"));
                    // virtualAmount is balanceAmount when that is non-zero and the route is not
                    // '2'; otherwise it is the cheque amount just set. balance is virtualAmount
                    // minus paidPremium, so 12000.00 less a paid premium of 4500.00 leaves
                    // 7500.00.
                    if (M.cmps(temp.get("balanceAmount"),"0") != 0 && M.inc(temp.get("payerFlag")).charAt(0) != '2') {
                        cheque.set("virtualAmount",temp.get("balanceAmount"));
                        cheque.set("balance",M.subnum(temp.get("balanceAmount"),temp.get("paidPremium")));                    	
                    } else {
                        cheque.set("virtualAmount",cheque.get("amount"));
                        cheque.set("balance",M.subnum(cheque.get("amount"),temp.get("paidPremium")));                    	
                    }
                    cheque.set("branchName",temp.get("branchName"));
                    cheque.set("citizenID",temp.get("citizenID"));
                    cheque.set("payerFirstName",temp.get("payerFirstName"));
                    // New cheque rows start with status "X", dated by the submission's system
                    // date, with twelve zeros in both link fields.
                    cheque.set("status","X");
                    cheque.set("statusDate",temp.get("submitSysDate"));
                    cheque.set("submitSysDate",temp.get("submitSysDate"));
                    cheque.set("payerFlag",temp.get("payerFlag"));
                    cheque.set("mprint"," ");
                    cheque.set("forBranch",temp.get("forBranch"));
                    cheque.set("submitBranch",temp.get("submitBranch"));
                    cheque.set("submitNo",submitNo);
                    cheque.set("linkDishonourCheque",M.clears('0',12));
                    cheque.set("ctbRefNo",M.clears('0',12));
                    cheque.set("count"," ");
                    cheque.set("confirmCheque",temp.get("confirmCheque"));
                    if (!cheque.insert()) {
                        exit("Submit:" + BranchMsg.InsertFail + " :Cheque file",9);
                    }
                }
                cheque.close();
            }
        }
        
        //Move Dsubmit
        
        Mrecord tempDsubmitF = Masic.opent(dsubmitFile,(new Rtempdsubmit()).layout());
        int fromRTE = 0;
        int toRTE = 9;
    
        System.out.println("No of dsubmit = " + tempDsubmitF.fileSize());
        
        // A submission with no staged rows ends here. Header values below come from the first
        // staged row and are used for the whole submission.
        if (!tempDsubmitF.first()) {
            exit("Submit: No Sutmit",9);
        }
        String forBranch = tempDsubmitF.get("forBranch");
        String sysDate = tempDsubmitF.get("sysDate");
        String sysTime = tempDsubmitF.get("sysTime");
        String payStatus = tempDsubmitF.get("payStatus");
        String typeOfPolicy = tempDsubmitF.get("typeOfPolicy");
        String userID = tempDsubmitF.get("userID");
        String reference = tempDsubmitF.get("reference");
        
        String planCode = tempDsubmitF.get("planCode");
        String tempPolicyNo = tempDsubmitF.get("tempPolicyNo");
        // The accounting file is per period, named "ac" plus the default period of the first row's
        // date.
        String submitPeriod = DateInfo.getDefaultPeriod(tempDsubmitF.get("sysDate"));
        
        System.out.println("forBranch "+forBranch);
        System.out.println("submitDate "+sysDate);
        System.out.println("payStatus "+payStatus);
        
        Mrecord dsubmitF = CFile.opens("cbranch","dsubmit");
        Mrecord discountF = CFile.opens("receipt","discountpremium");
        Mrecord vatF = CFile.opens("cbranch","ac"+submitPeriod);
        Mrecord trpctrlF = CFile.opens("receipt","trpctrl");
        
        // Copying goes by name over the dsubmit layout's field list, so only fields of that layout
        // carry over from the staged rows.
        String[] fieldName = dsubmitF.layout().fieldName();
        
        // sumAmount accumulates accounting amounts over all staged rows. vatTemplate is built once
        // from a copy of the first row and the submit number, and is reused for every accounting
        // row.
        Record sumAmount = SMFunction.newcaseAcAmount();
        
        Record vatTemplate = SMFunction.initAcRec(vatF,tempDsubmitF.copy(),submitNo);
        
        // sumInsureAmount feeds the commission-over check, sumPremiumAmount goes to trpctrl, and
        // basicPremiumPaid feeds the submit-type change.
        String sumInsureAmount = "0";
        String premiumAmount = "0";
        String sumPremiumAmount = "0";
        boolean basicPremiumPaid = false;
        int planNo = 0;
        boolean toDSubmit = true;
    
        while(toDSubmit) {
            
        	// Each staged row is stamped and rewritten in place; a failed rewrite is only printed
        	// and doesn't stop the submission.
        	tempDsubmitF.set("submitNo",submitNo);
        	tempDsubmitF.set("paymentID",paymentID);
            if (!tempDsubmitF.update()) {
                System.out.println("ds update .. "+ tempDsubmitF.lastError());
            }
        	
        	rpNo = tempDsubmitF.get("rpNo");
        	sumPremiumAmount = M.addnum(sumPremiumAmount,tempDsubmitF.get("premium"));
        	premiumAmount = M.addnum(premiumAmount,tempDsubmitF.get("premium"));
         	
            sumAmount = SMFunction.sumAcRec(tempDsubmitF.copy(),sumAmount);

            System.out.println("ac  discount = "+tempDsubmitF.get("discount")+" "+sumAmount.get("fyDiscountAmount"));
            
            // Blanks the buffer before copying so nothing from the previously inserted dsubmit row
            // carries over.
            dsubmitF.set(' ');
            for (int j=0;j<fieldName.length;j++) {
                dsubmitF.set(fieldName[j],tempDsubmitF.get(fieldName[j]));
            }
            
            // Only the sale benefit of rows with benefit type "C" and current status "B" counts
            // toward the sum insured.
            if (dsubmitF.get("benefitType").compareTo("C") == 0 && 
            	dsubmitF.get("currentStatus").compareTo("B") == 0) {
            	sumInsureAmount = M.addnum(sumInsureAmount,dsubmitF.get("saleBenefit"));
            }

            // Any row with status "B" and premium flag "1" marks the basic premium as paid.
            if (dsubmitF.get("currentStatus").compareTo("B") == 0 &&
            	dsubmitF.get("premiumFlag").compareTo("1") == 0) {
            	basicPremiumPaid = true;
            }
            
            if (!dsubmitF.insert()) {
                exit("Submit:" + 
                    BranchMsg.InsertFail + ":dsubmit.." + dsubmitF.lastError(),9);
            }
            
            // Rows with a positive discount also get a discountpremium row holding policy type,
            // rpNo, pay period, discount and premium flag.
            if (M.cmps(tempDsubmitF.get("discount"),"0") > 0) {
            	
                discountF.set("typeOfPolicy",tempDsubmitF.get("typeOfPolicy"));
                discountF.set("rpNo",tempDsubmitF.get("rpNo"));
                discountF.set("payPeriod",tempDsubmitF.get("payPeriod"));
                discountF.set("discount",tempDsubmitF.get("discount"));
                discountF.set("premiumFlag",tempDsubmitF.get("premiumFlag"));
                
                discountF.insert();
                
            }
            toDSubmit = tempDsubmitF.next();
        }

        System.out.println("Ds rpno = "+tempDsubmitF.get("rpNo"));
        
        // The trpctrl key is the rpNo of the staged record left current once next() reports no
        // further row.
        String rpCTRLNo = tempDsubmitF.get("rpNo");
        boolean result = trpctrlF.equal(rpCTRLNo);
        
        // Scans trpctrl rows with this rpNo. The first with status "N" receives the status, policy
        // number, submit number, date and summed premium, and the scan stops; if none is "N",
        // nothing changes.
        while(result && 
        		trpctrlF.get("rpNo").compareTo(rpCTRLNo) == 0) {

        	if (trpctrlF.get("currentStatus").compareTo("N") != 0) {
        		result = trpctrlF.next();
        	} else {
        		trpctrlF.set("currentStatus",tempDsubmitF.get("currentStatus"));
        		trpctrlF.set("originalStatus",tempDsubmitF.get("originalStatus"));
        		trpctrlF.set("policyNo",tempDsubmitF.get("tempPolicyNo"));
        		trpctrlF.set("submitNo",submitNo);
        		trpctrlF.set("statusDate",tempDsubmitF.get("sysDate"));
        		trpctrlF.set("premium",sumPremiumAmount);
        		
        		if (!trpctrlF.update()) {
        			exit("Submit:" + BranchMsg.InsertFail + ":Trpctrl file",9);
        		}
        		
        		break;
        	}
        }        	
        
        dsubmitF.close();
        discountF.close();
        trpctrlF.close();
        tempDsubmitF.close();
        
        Mrecord nbapplicationF = CFile.opens("cbranch","nbapplication");
        Mrecord commissionOverF = CFile.opens("cbranch","commissionover");
        
        // Becomes true only when the application exists with status N, E or F; it later triggers
        // NBPending and the super-sale steps.
        boolean firstSubmit = false;
        if (nbapplicationF.equal(tempPolicyNo)) {
        	
            if (nbapplicationF.get("applicationStatus").compareTo("N") == 0 ||
            	nbapplicationF.get("applicationStatus").compareTo("E") == 0 ||
            	nbapplicationF.get("applicationStatus").compareTo("F") == 0) {
                	
            	firstSubmit = true;
                
            	// Status F moves to D, while N and E move to C; only C goes on to get an nbns101
            	// row.
            	nbapplicationF.set("applicationStatus", nbapplicationF.get("applicationStatus").compareTo("F") == 0 ? "D" : "C");
                // A sum insured of 100000 or more forces submit type "B" and adds a commissionover
                // row for the temp policy number.
                if (M.cmps(sumInsureAmount,"100000") >= 0) {

                    nbapplicationF.set("submitType","B");
                    
                    commissionOverF.set('0');
                    commissionOverF.set("tempPolicyNo",nbapplicationF.get("tempPolicyNo"));
                    commissionOverF.set("userID",userID);
                    
                    commissionOverF.insert();
                   
                } 
                
                // payDate is filled with the submit date only while it is all zeros, so later
                // submissions keep the first pay date.
                if (M.itis(nbapplicationF.get("payDate"),'0')) {
                	nbapplicationF.set("payDate",sysDate);
                }
                
                // Submit type "P" becomes "B" only when the basic premium was paid and this is an
                // automatic submission.
                if (nbapplicationF.get("submitType").compareTo("P") == 0 && basicPremiumPaid && autoSubmit) {
                    nbapplicationF.set("submitType","B");
                }
                
                if (!nbapplicationF.update()) {
                    exit("Submit:" + BranchMsg.UpdateFail + ":nbapplication",9);
                }
                
                if (nbapplicationF.get("applicationStatus").compareTo("C") == 0) {
                	Mrecord ns101F = CFile.opens("cbranch","nbns101");
                	
                	// The nbns101 row keyed by branch plus temp policy number is inserted only
                	// when absent, so repeat submissions don't duplicate it.
                	if (!ns101F.equal(branch+tempPolicyNo)) {
                		ns101F.set("branch",branch);
                		ns101F.set("tempPolicyNo",tempPolicyNo);
                    
                		if (!ns101F.insert()) {
                			exit("Submit:" + BranchMsg.InsertFail + ":nbns101",9);
                		}
                	}
                }
                
            } else if (nbapplicationF.get("applicationStatus").compareTo("W") == 0 ||
                	nbapplicationF.get("applicationStatus").compareTo("P") == 0 ||
                	nbapplicationF.get("applicationStatus").compareTo("M") == 0) {
            }
            
            // Change files are monthly, suffixed with the first six characters of the
            // application's recordDate. This block runs for every existing application, whatever
            // its status.
            Mrecord nbchangeF = CFile.opens("cbranch",
            		"nbchange" + nbapplicationF.get("recordDate").substring(0,6));

            Mrecord nbchangerider =	CFile.opens("cbranch",
            		"nbchangerider" + nbapplicationF.get("recordDate").substring(0,6));

            String sequence = "1";

            // equalLess on tempPolicyNo plus "Z" lands on the last row at or below that key. If
            // that row belongs to this policy, its sequence is advanced, with "9" rolling over to
            // "A"; with no earlier row the sequence stays "1".
            if (nbchangeF.equalLess(tempPolicyNo+"Z") &&
            	nbchangeF.get("tempPolicyNo").compareTo(tempPolicyNo) == 0) {
            	
            	sequence = nbchangeF.get("sequence").compareTo("9") == 0? 
            		"A" : M.inc(nbchangeF.get("sequence"));
            }

            // The caller's nbchange bytes supply the row; only sequence, submit number, reference
            // and employee number are overwritten.
            nbchangeF.putBytes(nbchangeRec);

            nbchangeF.set("sequence",sequence);
            nbchangeF.set("submitNo",submitNo);
            nbchangeF.set("reference",refNo);
            nbchangeF.set("employeeNo",userID);
            
            if (!nbchangeF.insert()) {
                exit("Submit:" + BranchMsg.InsertFail + 
                    ":nbchange",9);
            }

            // A sequence above "1" means the policy already had a change row, so a remark
            // containing the reference, rpNo and submit number is added through InsertRemark.
            if (M.cmps(sequence,"1") > 0) {
            	
            	String remark = 
            		refNo+M.stou("\n \u00e3\u00ba\u00c3\u00d1\u00ba\u00e0\u00a7\u00d4\u00b9\u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7 "+rpNo+
            		"\n\u00b9\u00d3\u00ca\u00e8\u00a7\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8 "+submitNo);
            	
            	String[] remarkArg = new String[] {
            			tempPolicyNo,
            			userID,
               			M.stou("\u00c3\u00d1\u00ba\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00e0\u00be\u00d4\u00e8\u00c1\u00e0\u00b5\u00d4\u00c1"),
               			remark,null};
            	
            	new InsertRemark().result(remarkArg);
            	
            }
            
            Mrecord ntchangeF = Masic.opent(ntchangeFile,(new Ntchange()).layout());

            // Each staged ntchange row becomes an nbchangerider row under the same policy and
            // sequence as the nbchange row. Numeric fields go through getNum to widths of 9, 10 or
            // 5.
            for (boolean val = ntchangeF.first(); val; val = ntchangeF.next()) {

            	// Zero-fills the buffer so fields not copied read as zeros rather than leftovers
            	// from the previous insert.
            	nbchangerider.set('0');
                nbchangerider.set("tempPolicyNo",tempPolicyNo);
                nbchangerider.set("sequence",sequence);
                
                nbchangerider.set("flag",ntchangeF.get("flag"));
                nbchangerider.set("payPeriod",ntchangeF.get("payPeriod"));
                nbchangerider.set("riderType",ntchangeF.get("riderType"));
                nbchangerider.set("sum",getNum(ntchangeF.get("sum"),9));
                nbchangerider.set("premium",getNum(ntchangeF.get("premium"),9));
                nbchangerider.set("extraPrem",getNum(ntchangeF.get("extraPrem"),9));
                nbchangerider.set("saleBenefit",getNum(ntchangeF.get("saleBenefit"),10));
                nbchangerider.set("changeType",ntchangeF.get("changeType"));
                nbchangerider.set("comRate",getNum(ntchangeF.get("comRate"),5));
                
                if (!nbchangerider.insert()) {
                    exit("Submit:" +
                        BranchMsg.InsertFail +
                        ":nbchangerider",9);
                }
            }
            
        }
        
        // Deposit and tax totals come from the caller's Rtotal, not from the staged rows.
        sumAmount.set("depositAmount",totalRec.get("depositAmount"));
        sumAmount.set("taxAmount",totalRec.get("taxAmount"));
        
        // Adjustment runs post no accounting rows, although the period file is still opened and
        // closed.
        if (!forAdjust) {
        	insertAcRec(vatF,vatTemplate,sumAmount,fromRTE,toRTE,planCode,branch,submitNo,sysDate);
        }
        
        vatF.close();
        
        // One summary voucher per submission, built from the Rtotal totals: commission and travel
        // get ".00" appended and the discount is set to eight characters.
        Mrecord summaryvoucher = CFile.opens("cbranch","summaryvoucher");

        summaryvoucher.set('0');
        summaryvoucher.set("submitBranch",branch);
        summaryvoucher.set("submitDate",sysDate);
        summaryvoucher.set("typeOfPolicy",typeOfPolicy);
        summaryvoucher.set("salesID",totalRec.get("ownerSalesID"));
        summaryvoucher.set("superSalesID",totalRec.get("superSalesID"));
        summaryvoucher.set("submitNo",submitNo);
        summaryvoucher.set("forBranch",forBranch);

        summaryvoucher.set("fyPremium",totalRec.get("fyPremium"));
        summaryvoucher.set("rwPremium",totalRec.get("rwPremium"));
        summaryvoucher.set("commission",totalRec.get("commission")+".00");
        summaryvoucher.set("travel",totalRec.get("travel")+".00");
        summaryvoucher.set("discountAmount",M.setlen(totalRec.get("discountAmount"),8));

        summaryvoucher.set("depositAmount",totalRec.get("depositAmount"));
        summaryvoucher.set("taxAmount",totalRec.get("taxAmount"));
        summaryvoucher.set("seizeAmount",totalRec.get("seizeAmount"));
        summaryvoucher.set("debtAmount",totalRec.get("debtAmount"));

        summaryvoucher.set("payStatus",payStatus);
        summaryvoucher.set("updateStatus","N");
        summaryvoucher.set("recordStatus","N");
        summaryvoucher.set("userID",userID);
        summaryvoucher.set("noPrinted","0");
        summaryvoucher.set("reserve"," ");
        
        if (!summaryvoucher.insert()) {
            exit("Submit:" +
                BranchMsg.InsertFail +
                ":summaryvoucher file",9);
        }
        
        // The vector from DeductRev becomes the second returned element; super-sale remarks are
        // later inserted at its front.
        Vector remark = DeductRev.confirmDeductRevenue(tempPolicyNo,submitNo,sysDate,userID);
        
        // A non-zero seize amount writes a seizefund row for the super sales ID with income type
        // "3", and the commission and seize amounts set to six characters plus ".00".
        if (M.cmps(totalRec.get("seizeAmount"),"0") != 0) {
            Mrecord seizefundF = CFile.opens("cbranch","seizefund");
            seizefundF.set("branch",branch);
            seizefundF.set("seizeDate",sysDate);
            seizefundF.set("salesID",totalRec.get("superSalesID"));
            seizefundF.set("incomeType","3");
            seizefundF.set("incomeAmount",M.setlen(totalRec.get("commission"),6)+".00");
            seizefundF.set("percentSeize","000");
            seizefundF.set("seizeAmount",M.setlen(totalRec.get("seizeAmount"),6)+".00");
            seizefundF.set("submitNo",submitNo);
            seizefundF.set("reserve","");
            
            if (!seizefundF.insert()) {
                exit("Submit:" +
                    BranchMsg.InsertFail +
                    ":seizefund file",9);
            }
        }
        
        // One pay-in queue row keyed by branch and submit number is added for every submission.
        Mrecord nbPayinQueue = CFile.opens("cbranch", "nbpayinqueue");
        nbPayinQueue.set("branch", branch);
        nbPayinQueue.set("submitNo", submitNo);
        nbPayinQueue.insert();
        
        // Pending underwriting and the super-sale steps run only on a first submission.
        if (firstSubmit) {
        	NBPending.submitPremium(tempPolicyNo,submitNo,branch);
        	
        	if (superSale) {
        		String todayDate = DateInfo.sysDate();
        		
        		// Runs the smart-case process through PublicRte with the temp policy number, "01",
        		// today's date and the submit time.
        		PublicRte.getResult("blcunderwrite","rte.bl.underwrite.smartcase.RteSmartProcess",
        				new String[]{tempPolicyNo,"01",todayDate,sysTime});
        		
        		String[] remarkString = new String[6];
        		// Both times come from the HHMM start of sysTime: "1430" gives "14:30" and
        		// "15:30". Hour "23" wraps to "00", so "2310" gives "00:10" as the second time.
        		String liveTime = sysTime.substring(0,2)+":"+sysTime.substring(2,4);
        		String liveTimeAdd = (sysTime.substring(0,2).compareTo("23") == 0 ? "00" : M.inc(sysTime.substring(0,2)))+":"+sysTime.substring(2,4);
        		
        		remarkString[0] = "Ref No." + nbapplicationF.get("applicationNo");
        		remarkString[1] = M.stou("\u00b9\u00d3\u00ca\u00e8\u00a7\u00e0\u00a4\u00ca\u00a4\u00d3\u00a2\u00cd\u00e1\u00c5\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2 ")+DateInfo.formatDate(1,todayDate)+" "+liveTime;
        		remarkString[2] = M.stou("\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00b5\u00d4\u00b4\u00b5\u00e8\u00cd\u00e0\u00be\u00d7\u00e8\u00cd\u00c3\u00d1\u00ba \u00a1\u00b8. \u00e4\u00b4\u00e9\u00b5\u00d1\u00e9\u00a7\u00e1\u00b5\u00e8\u00e0\u00c7\u00c5\u00d2 ")+liveTimeAdd+M.stou(" \u00e0\u00bb\u00e7\u00b9\u00b5\u00e9\u00b9\u00e4\u00bb");
        		remarkString[3] = M.stou("** \u00b7\u00d2\u00a7\u00ba\u00c3\u00d4\u00c9\u00d1\u00b7\u00cf \u00a2\u00cd\u00ca\u00a7\u00c7\u00b9\u00ca\u00d4\u00b7\u00b8\u00d4\u00ec\u00a1\u00d2\u00c3\u00cd\u00cd\u00a1\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00c0\u00d2\u00c2\u00e3\u00b9\u00c3\u00d0\u00c2\u00d0\u00e0\u00c7\u00c5\u00d2\u00b4\u00d1\u00a7\u00a1\u00c5\u00e8\u00d2\u00c7 \u00b5\u00d2\u00c1\u00c3\u00d0\u00e0\u00ba\u00d5\u00c2\u00ba");
        		remarkString[4] = M.stou("\u00a1\u00d2\u00c3\u00c3\u00d1\u00ba\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00a2\u00cd\u00a7\u00ba\u00c3\u00d4\u00c9\u00d1\u00b7\u00cf \u00e1\u00c5\u00d0\u00b4\u00d8\u00c5\u00c2\u00be\u00d4\u00b9\u00d4\u00a8\u00a2\u00cd\u00a7\u00bc\u00d9\u00e9\u00be\u00d4\u00a8\u00d2\u00c3\u00b3\u00d2\u00c3\u00d1\u00ba\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9 \u00e2\u00b4\u00c2\u00e3\u00aa\u00e9\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7\u00bc\u00d9\u00e9\u00a2\u00cd");
        		remarkString[5] = M.stou("\u00e0\u00cd\u00d2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2 \u00b3 \u00c7\u00d1\u00b9\u00b7\u00d5\u00e8\u00b7\u00d3\u00a1\u00d2\u00c3\u00be\u00d4\u00a8\u00d2\u00c3\u00b3\u00d2");
        		
        		Mrecord remarkf = CFile.opens("cbranch","submitremark");
        		
        		String remarkSeq = "01";
        		// equalLess on submitNo plus today plus "99" finds the highest remark at or below
        		// that key. When it matches both submit number and date, numbering continues after
        		// its seqNo; otherwise it starts at "01".
        		if (remarkf.equalLess(submitNo+todayDate+"99") && 
        				remarkf.get("submitNo").compareTo(submitNo) == 0 &&
        				remarkf.get("sysDate").compareTo(todayDate) == 0) {
        			
        			remarkSeq = M.inc(remarkf.get("seqNo"));
        		}
        		
        		// Six remark lines are stored with consecutive sequence numbers and also placed at
        		// positions 0 to 5 of the returned vector, ahead of the deduction remarks.
        		for (int i=0;i<remarkString.length;i++) {
        			
        			remarkf.set(' ');
        			remarkf.set("submitNo",submitNo);
        			remarkf.set("sysDate",todayDate);
        			remarkf.set("seqNo",remarkSeq);
        			remarkf.set("userID",userID);
        			remarkf.set("description",remarkString[i]);

        			remarkf.insert();
        			remarkSeq = M.inc(remarkSeq);
        			
        			remark.insertElementAt(remarkString[i],i);
        		}
        	}
        }
        
        // Returns the allocated submit number and the remark lines.
        return new Object[]{submitNo,remark};
    }
 
    /**
     * Allocates the next number from a counter file named by prefix, whose branch code is appended
     * for normal runs outside channel branches; adjustment runs read key "ADJ". currentNo holds a
     * three-character branch code, two year digits and a seven-digit counter. A matching year
     * returns the stored value and advances the counter. A new year starts over: with code "ABC"
     * and year "25", "ABC250000001" is returned and "ABC250000002" stored.
     */
    public String getXIDNo(String prefix, String branch, String sysDate) throws Exception {
    	
    		if (!forAdjust && !Branch.isChannelBranch(branch)) {
    			prefix = prefix + branch;
    		}
    		
    		if (forAdjust) {
    			branch = "ADJ";
    		}
    		
        	String newNo = M.clears('0',12);
            Mrecord subrange = CFile.opens("cbranch",prefix);
            // The counter row stays locked from read to update so two submissions can't take the
            // same number.
            subrange.lock();
            if (!subrange.equal(branch)) {
            	subrange.release();
            	exit("Submit:" + BranchMsg.GetEqualFail + " : "+prefix,9);
            }

            // Characters 2 to 4 of the eight-character date are compared with characters 3 to 5 of
            // currentNo.
            String yy = sysDate.substring(2,4);
            String y = subrange.get("currentNo").substring(3,5);
            String no = subrange.get("currentNo").substring(5,12);
            
            if (yy.compareTo(y) == 0) {
                newNo = subrange.get("currentNo");
                no = M.inc(no);
                subrange.set("currentNo",branch.substring(0,3)+yy+M.setlen(no,7));
            } else {
                subrange.set("currentNo",branch.substring(0,3)+yy+"0000002");
                newNo = branch.substring(0,3)+yy+"0000001";
            }
            // Release and close happen before the update result is checked, so the failure exit
            // leaves the row unlocked.
            boolean updateProcess = subrange.update();
            subrange.release();
            subrange.close();
            
            if (!updateProcess) {
            	exit("Submit:" + BranchMsg.UpdateFail + " : "+prefix,9);    	
            }
            return newNo;
    	
    }
    
    /**
     * Links an approved favour cheque to a submission. id longer than 20 characters fails; shorter
     * ids are padded with spaces to 20 and joined with today's date, and equalLess lands on the
     * last record at or below that key. It is updated only when its reference matches id, its
     * submit number is still all zeros and its status is "A"; otherwise it returns unchanged.
     */
    private void updateFavourCheque(String id, String submitNo) throws Exception {
    	
    	if (id.length() > 20) {
        	exit("Submit:" +
        		BranchMsg.UpdateFail +
        		" : favourcheque file",9);    			    		
    	}
		
    	System.out.println("DO FAVOUR --");
    	
    	Mrecord favourF = CFile.opens("cbranch","favourcheque");
    	
    	while (id.length() < 20) {
    		id = id + " ";
    	}

    	System.out.println("DO FAVOUR --1 "+id+" "+DateInfo.sysDate());

    	
    	if (!favourF.equalLess(id+DateInfo.sysDate()) ||
			favourF.get("reference").trim().compareTo(id.trim()) != 0 ||
			!M.itis(favourF.get("submitNo"),'0') ||
			favourF.get("favourStatus").compareTo("A") != 0) {
    		favourF.close();
    		return;
    	}    	
    	favourF.set("submitNo",submitNo);
    	boolean result = favourF.update();
    	favourF.close();
    	if (!result) {
        	exit("Submit:" +
        		BranchMsg.UpdateFail +
        		" :favourcheque file",9);    			    		
    	}
    }
    
    /**
     * Posts one accounting row per non-zero amount in sumAmount, for indexes fromRTE up to toRTE
     * of the parallel arrays below; 0 to 9 covers all nine. Every row is written from the same
     * vatTemplate, with fields changed per amount.
     */
    private void insertAcRec(Mrecord vatF, Record vatTemplate, 
    		Record sumAmount, int fromRTE,int toRTE, 
    		String planCode, String branch, String submitNo, String sysDate) throws Exception {
    	
        String[] amountField = {
                "nbPremium",    //0 Amount
                "fyPremium",    //1 Amount
                "rwPremium",    //2 Amount
                "fyDiscountAmount", //3 Amount
                "rwDiscountAmount", //4 Amount
                "commission",   //5 amount
                "travel",       //6 amount
                "depositAmount",
                "taxAmount"
        };
        
        // The dcFlag value for the amountField entry at the same index.
        String[] amountFlag = {
                "C","C","C","D","D","D","D","C","C"
        };
        
        // Account codes by policy group, columns matching amountField. Row 0 serves I/X and row 4
        // serves W/Y, while rows 1, 2, 3 and 5 serve O/Z according to plan type.
        String[][] acType = {
            {"301","411","418",
            "531","532","601","604","701",
            "702"},
            {"302","412","419",
            "533","534","602","605","701",
            "702"},
            {"303","412","422",  // PA
            "533","534","607","605","701",
            "702"},
            {"302","426","426", // YRT
            "533","534","602","605","701",
            "702"},
            {"302","413","420",
             "535","536","603","606","701","702"},
            {"302","412","419",  // Pension
            "533","534","589","590","701","702"}            
        };
        
        // Starts as "0" so the first posted amount looks it up; every later amount of this call
        // reuses the same pay sequence.
        String paySeq = "0";
        
        for (int i=fromRTE;i<toRTE;i++) {
        
            // Zero amounts are skipped, so an all-zero sum posts nothing.
            if (M.itis(sumAmount.get(amountField[i]),'0')) {
                continue;
            }
            
            vatTemplate.set("branch",branch);
            vatTemplate.set("dcFlag",amountFlag[i]);
            
            // The policy type picks the account row and is normalized: X to I, Y to W, Z to O. O/Z
            // tests PA first, then YRT, then new pension from a fixed cutoff date onward; type "Z"
            // with a PA plan posts commission, index 5, as "607". Other types keep the template's
            // acType.
            switch (vatTemplate.get("typeOfPolicy").charAt(0)) {
                case 'I':
                case 'X':
                    vatTemplate.set("acType",acType[0][i]);
                    vatTemplate.set("typeOfPolicy","I");
                    break;
                case 'W':
                case 'Y':
                    vatTemplate.set("acType",acType[4][i]);
                    vatTemplate.set("typeOfPolicy","W");
                    break;
                case 'O':
                case 'Z':
                	
                	if (PlanType.isPAPlan(planCode)) {
                		vatTemplate.set("acType",acType[2][i]);                		
                	} else if (PlanType.isYRT(planCode)) {
                		vatTemplate.set("acType",acType[3][i]);                		                		
                	} else if (M.cmps(sysDate,"25540901") >= 0 && PlanType.isNewPension(planCode)) {
                    	vatTemplate.set("acType",acType[5][i]);                		                		
                	} else {
                		vatTemplate.set("acType",acType[1][i]);
                	}
                	vatTemplate.set("typeOfPolicy","O");
                    
                    break;
                default:
                    break;
            }
            
            // paySeq
            if (M.itis(paySeq,'0')) {
                paySeq = getPaySeq(vatF,vatTemplate.get("branch"),
                    vatTemplate.get("payDate"),vatTemplate.get("policyNo"),submitNo);
                vatTemplate.set("paySeq",paySeq);
            }
            
            // Commission and travel get two decimals; discounts are set to 14 characters, shifted
            // and trimmed, with the result also written back into sumAmount; every other amount
            // has ".00" appended.
            if (amountField[i].compareTo("commission") == 0 ||
                amountField[i].compareTo("travel") == 0) {
                
                vatTemplate.set("amount",M.endot(sumAmount.get(amountField[i]),2));
                
            } else if (amountField[i].compareTo("fyDiscountAmount") == 0 ||
                amountField[i].compareTo("rwDiscountAmount") == 0) {
                
                sumAmount.set(amountField[i],M.setlen(sumAmount.get(amountField[i]),14));
                sumAmount.set(amountField[i],M.rshift(sumAmount.get(amountField[i]),6,'0'));
                vatTemplate.set("amount",M.endot(M.lshift(sumAmount.get(amountField[i]).substring(2,14),2,'0'),2));
                
            } else {
                vatTemplate.set("amount",sumAmount.get(amountField[i])+".00");                
            }
            
            if (!vatF.insert(vatTemplate)) {
                exit("Submit:" + 
                    BranchMsg.InsertFail + ":acyyyymmdd.." + vatF.lastError(),9);
            }
        }
    }
    
    /**
     * Finds the pay sequence for branch, payDate and policyNo. If the record found by great
     * matches all three, it walks rows with that key: a row with this submit number returns its
     * paySeq, so repeated lookups for one submission agree. Otherwise the last paySeq seen is
     * advanced, with "9" becoming "A". No matching row gives "1".
     */
    public String getPaySeq(Mrecord vatF, String branch, String payDate, String policyNo, String submitNo) {
        
        String paySeq = "1";
        if (vatF.great(branch+payDate+policyNo)) {
            if (vatF.get("branch").compareTo(branch) == 0 &&
                vatF.get("payDate").compareTo(payDate) == 0 &&
                vatF.get("policyNo").compareTo(policyNo) == 0) {
                boolean result = true;
                while (result) {
                    paySeq = vatF.get("paySeq");
                    if (submitNo.compareTo(vatF.get("submitNo")) == 0) {
                        return paySeq;                            
                    } else {
                        result = vatF.next();
                        if (!result) {
                            break;
                        } else {
                            if (vatF.get("branch").compareTo(branch) != 0 ||
                                vatF.get("payDate").compareTo(payDate) != 0 ||
                                vatF.get("policyNo").compareTo(policyNo) != 0) {
                                break;
                            }
                        }
                    }
                }
                
                if (paySeq.charAt(0) == '9') {
                    return "A";
                } else {
                    return M.inc(paySeq);
                }
                
            }
        }
        
        return paySeq;
    }
    
    /**
     * Formats a signed number to len characters. Values not below "0" are set to len; negatives
     * keep their "-" and the rest is set to len minus one. For example, "-125" with len 9 becomes
     * "-" followed by "125" at width 8.
     */
    public String getNum(String inValue, int len) {
        if (M.cmps(inValue,"0") >= 0) {
            return M.setlen(inValue,len);
        } else {
            return "-"+M.setlen(inValue.substring(1),len-1);
        }
    }

}
