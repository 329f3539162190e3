/*
 * Records one submission of new-case receipts, from incoming payment records and temporary files
 * into the branch files. result takes a submit number from a per-branch counter. When card or
 * cheque records are supplied, it also takes a payment ID and writes card rows or cheque rows with
 * their limit checks. It then copies every temporary dsubmit row into the branch dsubmit file,
 * marks the receipt-control, application, change and rider files, posts account rows through
 * insertAcRec or insertAcRecBranchOther, and writes the summary voucher, seize-fund, pay-in-queue
 * and remark rows. Two instance fields carry state between calls: forAdjust must be set before
 * getXIDNo runs, and isVat408 is set during account posting and read just before the pay-in step.
 */
package rte.bl.branch.submit;

import insure.PlanType;

import java.util.ArrayList;
import java.util.Vector;

import layout.branch.Ntchange;
import layout.branch.Rdtcheque;
import layout.branch.Rtempdsubmit;
import layout.branch.Rtempnbcredit;
import layout.branch.Rtotal;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.deduct.DeductRev;
import rte.bl.branch.newcase.InsertRemark;
import rte.bl.branch.sales.SalesDirect;

import utility.branch.ChequeProcedure;
import utility.branch.CreditProcedure;
import utility.branch.SMFunction;
import utility.branch.income.SalesBenefit;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.service.UtilityImpound;
import utility.support.Branch;
import utility.support.BranchMsg;
import utility.support.DateInfo;
import utility.support.TextUtility;
import utility.underwrite.NBPending;

public class BlRteSubmitNewCaseSmart extends Mrte{

    /**
     * Only delegates to CheckParam.checkObjectArray with 0. result itself casts the input to
     * Object[], always reads indexes 0 to 8, and reads 9 to 13 only when the array is long enough.
     */
    public boolean paramOK(Object inputObj){
        return CheckParam.checkObjectArray(inputObj,0);
    }
    /**
     * Set to true by result when the branch argument carries the "ADJ" prefix. getXIDNo and the
     * account-posting step in result both read it, and nothing in this class sets it back to
     * false.
     */
    private boolean forAdjust= false;
    /**
     * Expected params are branch, sysDate, temp dsubmit file, payType, Rtotal bytes, a Vector of
     * card or cheque record bytes, nbchange bytes, temp ntchange file and reference. Optional
     * trailing params are creditDate, protectPayInFail, suTemcnt, payIn and payInAmount. It
     * returns the new submit number and the deduct-revenue vector, with any remark lines put
     * first.
     */
    public Object result(Object obj) throws Exception{
        Object[] params= (Object[])obj;
        String branch= params[0].toString();
        String sysDate= params[1].toString();
        String dsubmitFile= params[2].toString();
        String payType= params[3].toString();
        byte[] rtotalBytes= (byte[]) params[4];

        Vector vChequeCredit= (Vector)params[5];
        byte[] nbchangeBytes= (byte[]) params[6];
        String ntchangeFile= params[7].toString();
        String reference= params[8].toString();
        // currentDate is today's date from DateInfo, not the sysDate parameter, and it is used
        // only for the card-rate lookup.
        String currentDate= DateInfo.sysDate();
        String creditDate= params.length> 9? params[9].toString():null;
        // The optional flags are cast straight to Boolean, so a caller must pass Boolean objects
        // at indexes 10 and 11.
        boolean protectPayInFail= params.length> 10? ((Boolean)params[10]).booleanValue():false;
        boolean suTemcnt= params.length> 11? ((Boolean)params[11]).booleanValue(): false;
        String payIn= params.length> 12? params[12].toString(): "0.00";
        // Because && binds tighter than ||, this reads as (two characters and the second is 'P')
        // or (the first is 'P'). For example, "1P" and "P1" are true and "17" is false; an empty
        // payType throws at charAt(0).
        boolean isPayIn= payType.trim().length()== 2 && payType.charAt(1)== 'P' || payType.charAt(0)== 'P';
        String payInAmount= params.length> 13? params[13].toString(): "0.00";
        // True exactly when a 14th element (payInAmount) was passed, which is what turns on the
        // over-premium creditdiff step for the last card entry.
        boolean promptPayCard= params.length> 13;
        String rpNo= "";
        // The prefix is stripped so that later file keys use the real branch code. The flag
        // changes how getXIDNo picks its counter and skips account posting further down.
        if (branch.startsWith("ADJ")){
            this.forAdjust= true;
            branch= branch.substring("ADJ".length());
        }
        Rtotal rtotal= new Rtotal();
        rtotal.putBytes(rtotalBytes);
        // This must run after forAdjust is set, because getXIDNo reads that field to choose the
        // counter file, its key and the date adjustment.
        String no= this.getXIDNo("subrange", branch, sysDate);
        // paymentID stays at this M.clears value when no card or cheque records are supplied; it
        // is still written into every dsubmit row below.
        String paymentID= M.clears('0',12);
System.out.println("Submit No = "+no);
System.out.println("paymentID = "+paymentID);
System.out.println("No of Credit/Cheque "+ vChequeCredit.size()+ "   "+ vChequeCredit.isEmpty());
System.out.println("Pay type = "+payType);
        // A payment ID is drawn only when there is something to pay with. A "7" anywhere in
        // payType means the vector holds Rtempnbcredit card records; otherwise the entries are
        // read as Rdtcheque cheque records.
        if (!vChequeCredit.isEmpty()){
            paymentID= this.getXIDNo("paymentid", branch, sysDate);
            if (payType.indexOf("7") >= 0){
System.out.println("credit 1");
                Mrecord credit= CFile.opens("cbranch", "credit");
                Mrecord creditDiff= CFile.opens("cbranch", "creditdiff");
                Rtempnbcredit tempnbcredit= null;
                String key= null;
System.out.println("credit 2 "+vChequeCredit.size());
                Object tmp= null;
                int firstPos= -1;
                // This is the running total of the card amounts of the entries processed, and it
                // is compared with payInAmount only when the last index is reached.
                String creditAllPremium= "0.00";
                for (int i= 0; i< vChequeCredit.size(); i++){
System.out.println("CR = "+i+ " "+ (vChequeCredit.get(i)== null));
                    tempnbcredit= new Rtempnbcredit();
                    tempnbcredit.putBytes((byte[]) vChequeCredit.get(i));
                    System.out.println("CardType : "+tempnbcredit.get("cardType"));
			        // Entries whose trimmed cardType is "0" are skipped entirely. Since the
			        // over-premium check sits inside this block, a skipped last entry also means
			        // no creditdiff row.
			        if (tempnbcredit.get("cardType").trim().compareTo("0")!= 0){
                        // The credit key is submitBranch, sysDate, the new paymentID, the
                        // reference padded to 15, the approval number padded to 6 and the
                        // printCRFee flag. Two entries of this batch with the same reference,
                        // approval and fee flag therefore map to one credit row.
                        key= tempnbcredit.get("submitBranch")+ tempnbcredit.get("sysDate")+ paymentID;
                        key = key+ TextUtility.fillString(tempnbcredit.get("reference"), 15, false);
                        key = key+ TextUtility.fillString(tempnbcredit.get("approvedNo"), 6, false);
                        key = key+ tempnbcredit.get("printCRFee") ;
                        String developmentPremium= M.endot(tempnbcredit.get("amount"),2);
                        String nowFee= M.endot(tempnbcredit.get("feeAmount"),2);
                        String nowVat= M.endot(tempnbcredit.get("vatAmount"),2);
                        creditAllPremium= M.addnum(creditAllPremium,developmentPremium);
                        System.out.println("AMOUNT=+"+developmentPremium+"  "+credit.get("amount"));
                        // When the key already exists, the amount, fee and VAT are merged into
                        // that row through M.addnum instead of a second row being created.
                        if (credit.equal(key)){
                            credit.set("amount",M.addnum(credit.get("amount"),developmentPremium));
                            credit.set("feeAmount",M.addnum(credit.get("feeAmount"),nowFee));
                            credit.set("vatAmount",M.addnum(credit.get("vatAmount"),nowVat));
                            credit.update();
                        }
                        else{
                            // The record buffer is cleared with blanks before a new row is filled,
                            // so no field is left over from the previous entry or lookup. Each new
                            // row gets status "N", accountFlag blank and the submit number of this
                            // call.
                            credit.set(' ');
                            credit.set("branch", tempnbcredit.get("submitBranch"));
                            credit.set("sysDate", tempnbcredit.get("sysDate"));
                            credit.set("paymentID", paymentID);
                            credit.set("reference", tempnbcredit.get("reference"));
                            credit.set("approvedNo", tempnbcredit.get("approvedNo"));
                            credit.set("cardName", tempnbcredit.get("cardName"));
                            credit.set("cardType", tempnbcredit.get("cardType"));
                            credit.set("creditNo", tempnbcredit.get("creditNo"));
                            credit.set("ownerName", tempnbcredit.get("ownerName"));
                            credit.set("relation",tempnbcredit.get("relation"));
System.out.println("credit 8 "+paymentID+ " "+tempnbcredit.get("creditNo"));
                            credit.set("amount", developmentPremium);
                            credit.set("extraPrem", tempnbcredit.get("extraPremium"));
                            credit.set("rpNo", tempnbcredit.get("rpNo"));
                            credit.set("forBranch", tempnbcredit.get("forBranch"));
                            credit.set("submitBranch", tempnbcredit.get("submitBranch"));
                            credit.set("feeAmount", nowFee);
                            credit.set("vatAmount", nowVat);
                            credit.set("cardForm", tempnbcredit.get("cardForm"));
                            credit.set("payinDate",M.clears('0',8));
System.out.println("credit 9 "+tempnbcredit.get("rpNo"));
                            credit.set("accountFlag", " ");
                            credit.set("userID", tempnbcredit.get("userID"));
                            credit.set("submitNo", no);
                            credit.set("printCRFee", tempnbcredit.get("printCRFee"));
                            credit.set("requestDate", tempnbcredit.get("sysDate"));
                            credit.set("approveDate",tempnbcredit.get("approveDate"));
                            credit.set("status","N");
System.out.println("credit 10");
                            if (!credit.insert()){
                                this.exit("SubmitFile(insert credit):"+ BranchMsg.InsertFail+":credit file "+credit.lastError(),9);
                            }
 System.out.println("Update Credit favor "+tempnbcredit.get("approvedHQ")+ " "+creditDate);
                            // The favour-cheque update is made only when HQ approval is "Y" and a
                            // creditDate was passed, and creditDate is what gets sent as the
                            // lookup value.
                            if (tempnbcredit.get("approvedHQ").compareTo("Y")== 0 && creditDate != null)
                                this.updateFavourCheque(creditDate, no);
System.out.println("credit 11");
						}
                        // This runs only at the final index and only when payInAmount was
                        // supplied. overPremium is M.subnum of payInAmount and the summed card
                        // amounts, and a row is written only when the result compares above "0".
                        if (i == vChequeCredit.size()-1 && promptPayCard){
                            String overPremium= M.subnum(payInAmount,creditAllPremium);
                            if (M.cmps(overPremium,"0") > 0){
System.out.println("MPOS over premium >> insert creditdiff@cbranch");
                                // The temp dsubmit file is opened here only to feed the first
                                // row's tempPolicyNo and planCode into the rate lookup; an empty
                                // file ends the submit.
                                Mrecord dsubmit= Masic.opent(dsubmitFile,new Rtempdsubmit().layout());
                                if (!dsubmit.first())
                                    this.exit("Submit: No Sutmit",9);
                                CreditProcedure cp= new CreditProcedure();
System.out.println("tempPolicyNo : "+dsubmit.get("tempPolicyNo"));
                                String s= CreditProcedure.getCreditRate(currentDate, tempnbcredit.get("cardName"), tempnbcredit.get("cardForm")
                                , tempnbcredit.get("userID"), tempnbcredit.get("cardType"), dsubmit.get("tempPolicyNo"), dsubmit.get("planCode"),
                                    tempnbcredit.get("sysDate"), tempnbcredit.get("printCRFee"));
System.out.println("Rate : "+s);
                                    // The rate returned by getCreditRate is put through M.divide
                                    // by "10000" before it is applied to overPremium.
                                    s = M.divide(s,"10000",3);
                                String diffFee= M.multiply(overPremium,s,2);
System.out.println("TEST1  "+overPremium+" * "+s+" = "+diffFee);
                                // The VAT on the fee difference uses the fixed factor "0.07"
                                // through M.multiply, giving a result with two decimals.
                                String diffVat= M.multiply(diffFee,"0.07",2);
System.out.println(("TEST2  "+diffFee+" * "+"0.07"+" = "+diffVat));
                                // The copy comes from the credit buffer as it stands: the row just
                                // merged or inserted for the last entry. Only amount, fee and VAT
                                // are then replaced.
                                Record creditD= credit.copy();
                                creditD.set("amount",overPremium);
                                creditD.set("feeAmount",diffFee);
                                creditD.set("vatAmount",diffVat);
                                creditDiff.insert(creditD);
                            }

                        }
					}
				}
                credit.close();
			}
            else{
			    // Cheque path: the first loop checks limits and updates the salecheq or agcheque
			    // balances, and the second loop writes one cheque row per entry.
			    Mrecord agcheque= CFile.opens("cbranch", "agcheque");
			    Mrecord salecheq= CFile.opens("cbranch", "salecheq");
                Mrecord person= CFile.opens("sales", "person");
                Mrecord name= CFile.opens("sales", "name");
			    BlRteCheque blrteCheque= new BlRteCheque();
			    ChequeProcedure chequeProcedure= new ChequeProcedure();
/*
    Update AgCheque, favourcheque
*/
                int f= 0;
                for (int i= 0; i< vChequeCredit.size(); i++){
    				Record tempCheque= new Rdtcheque();
    				tempCheque.putBytes((byte[]) vChequeCredit.get(i));
System.out.println("Balance amt"+tempCheque.get("balanceAmount"));
    				// Payer flag '2' (after M.inc) is treated as a sales-person cheque. Its
    				// authorized limit must not fall below the cheque amount, or the submit ends.
    				if (M.inc(tempCheque.get("payerFlag")).charAt(0)== '2'){
                        String amountCheque= blrteCheque.authorizedSalesCheque(tempCheque.get("citizenID"),
                                tempCheque.get("bankCode"), tempCheque.get("accountNo"),1);
                        if (M.cmps(amountCheque,tempCheque.get("amount")) < 0){
                            this.exit("Submit: "+BranchMsg.OverChequeAmountLimit,9);
                        }
                        // salecheq is locked around the read-modify-update and is released before
                        // each exit, so a failed lookup does not leave the record held.
                        salecheq.lock();
                        if (!salecheq.equal(tempCheque.get("citizenID"))){
                            salecheq.release();
                            this.exit("Submit:"+BranchMsg.GetEqualFail+" :salecheq file",9);
                        }
                        boolean updateCheq= false;
                        // When the authorized amount exceeds the stored netAmount, the stored
                        // balance is reset with favour "N" and the favour cheque is marked after
                        // release. Otherwise netAmount becomes M.subnum of netAmount and the
                        // cheque amount.
                        if (M.cmps(amountCheque,salecheq.get("netAmount")) > 0){
                            updateCheq= true;
                            salecheq.set("netAmount", M.endot("0",2));
                            salecheq.set("favour", "N");
                        }
                        else
                            salecheq.set("netAmount", M.subnum(salecheq.get("netAmount"),tempCheque.get("amount")));
                        boolean p= salecheq.update();
                        salecheq.release();
                        if (!p)
                            this.exit("Submit:"+BranchMsg.UpdateFail+" :salecheq file",9);
                        if (updateCheq)
                            this.updateFavourCheque(tempCheque.get("citizenID"), no);
                    }
    				else if(M.inc(tempCheque.get("payerFlag")).charAt(0)== '3'){
                        String[] agStatus= SalesDirect.
                                getDetailByCitizenID(tempCheque.get("citizenID"),'A');
                        String agchareamount= blrteCheque.authorizedAgCheque(tempCheque.get("citizenID"),
                                tempCheque.get("bankCode"), tempCheque.get("accountNo"), agStatus[0], agStatus[4]);
    					System.out.println("after author 3 = "+agStatus[0]);
                        String s= chequeProcedure.getLastApprovedAmount(agStatus[0]);
System.out.println("--- aa "+s+ " "+ agchareamount);
                        s= M.addnum(agchareamount,s);
System.out.println("--- ab "+s);
                        // The limit here is the authorized amount plus the last approved amount,
                        // and it is checked against balanceAmount, not against amount as in the
                        // '2' branch.
                        if (M.cmps(s,tempCheque.get("balanceAmount")) < 0){
                            this.exit("Submit:"+BranchMsg.OverChequeAmountLimit,9);
                        }
                        // The amount added to agcheque is rebuilt from paidPremium through
                        // M.undot, M.setlen to 9 and M.endot to 2 decimals, not taken from the
                        // cheque amount.
                        s= M.undot(tempCheque.get("paidPremium"));
    					s= M.setlen(s,9);
                        s= M.endot(s,2);
System.out.println("--- ac "+s);
                        agcheque.lock();
                        boolean updateCheque= false;
                        // An existing agcheque row for the citizen is updated; otherwise a new row
                        // is built from the person record found by citizen ID and its name record.
                        if (agcheque.equal(tempCheque.get("citizenID"))){
System.out.println("acc 1.1");
                            agcheque.set("amount",M.addnum(agcheque.get("amount"),s));
System.out.println("acc 1.2");
                            updateCheque= agcheque.update();
System.out.println("acc 1.3");
                        }
                        else{
System.out.println("acc 2.1");
    							        System.out.println("acc 2.2");
                            // person.start(3) is called before the citizenID lookup, and if either
                            // the person or the name lookup fails, updateCheque stays false and
                            // the exit below fires.
                            person.start(3);
                            System.out.println("acc 2.3");
                            if (person.equal(tempCheque.get("citizenID"))){
System.out.println("acc 2.4");
                                if (name.equal(person.get("nameID"))){
System.out.println("acc 2.5");
                                    agcheque.set("branch",branch);
                                    agcheque.set("citizenID",tempCheque.get("citizenID"));
                                    agcheque.set("ownFirstName", name.get("firstName"));
                                    agcheque.set("ownLastName", name.get("lastName"));
                                    agcheque.set("amount",s);
                                    agcheque.set("reserve", " ");
System.out.println("acc 2.6");
                                    updateCheque= agcheque.insert();
                                }
System.out.println("acc 2.7");
                            }
                        }
System.out.println("acc 2.8");
                        // The release comes before the success check so that the lock is dropped
                        // even on the failing path.
                        agcheque.release();
                        if (!updateCheque)
                            this.exit("Submit:"+BranchMsg.UpdateFail+" :agcheque file",9);
    					System.out.println("acc 2.9");
                    }
				}
                agcheque.close();
                salecheq.close();
        /*
            Update Cheque
        */
                String paidPremium= "0.0";
System.out.println("ad = "+paidPremium);
                // Every vector entry is written as a cheque row under the shared paymentID and
                // submit number, whatever its payer flag.
                Mrecord cheque= CFile.opens("cbranch", "cheque");
                for (int i= 0; i < vChequeCredit.size(); i++){
System.out.println("add cheque -- "+i);
                    Rdtcheque rtcheque= new Rdtcheque();
                    rtcheque.putBytes((byte[])vChequeCredit.get(i));
System.out.println("1 add cheque -- "+rtcheque.get("amount"));
                    cheque.set("branch", rtcheque.get("submitBranch"));
                    cheque.set("paymentID", paymentID);
                    cheque.set("bankCode", rtcheque.get("bankCode"));
                    cheque.set("accountNo", rtcheque.get("accountNo"));
                    cheque.set("chequeNo", M.setlen(rtcheque.get("chequeNo"), 10));
                    cheque.set("sysDate", rtcheque.get("sysDate"));
                    cheque.set("chequeDate", rtcheque.get("chequeDate"));
                    cheque.set("amount", rtcheque.get("amount"));
                    // The base is the cheque amount when balanceAmount compares equal to "0" or
                    // the payer flag is '2', and balanceAmount otherwise. virtualAmount takes that
                    // base, and balance is M.subnum of the base and paidPremium.
                    if (M.cmps(rtcheque.get("balanceAmount"),"0")== 0 || M.inc(rtcheque.get("payerFlag")).charAt(0)== '2'){
                        cheque.set("virtualAmount",cheque.get("amount"));
                        cheque.set("balance",M.subnum(cheque.get("amount"),rtcheque.get("paidPremium")));
                    }
                    else{
                        cheque.set("virtualAmount", rtcheque.get("balanceAmount"));
                        cheque.set("balance", M.subnum(rtcheque.get("balanceAmount"),rtcheque.get("paidPremium")));
                    }
                    cheque.set("branchName", rtcheque.get("branchName"));
                    cheque.set("citizenID", rtcheque.get("citizenID"));
                    cheque.set("payerFirstName",rtcheque.get("payerFirstName"));
                    // New cheque rows start at status "X", with statusDate taken from
                    // submitSysDate, and the dishonour and reference links set to M.clears values.
                    cheque.set("status", "X");
                    cheque.set("statusDate", rtcheque.get("submitSysDate"));
                    cheque.set("submitSysDate", rtcheque.get("submitSysDate"));
                    cheque.set("payerFlag", rtcheque.get("payerFlag"));
                    cheque.set("mprint", " ");
                    cheque.set("forBranch", rtcheque.get("forBranch"));
                    cheque.set("submitBranch", rtcheque.get("submitBranch"));
                    cheque.set("submitNo", no);
                    cheque.set("linkDishonourCheque", M.clears('0',12));
                    cheque.set("ctbRefNo", M.clears('0',12));
                    cheque.set("count", " ");
                    cheque.set("confirmCheque", rtcheque.get("confirmCheque"));
                    if (!cheque.insert())
                        this.exit("Submit:"+BranchMsg.InsertFail+" :Cheque file",9);
                }
            }
        }
      	// The temporary dsubmit file is reopened here for the main pass; an empty file ends the
      	// submit before any branch file below is touched.
      	Mrecord dsubmit= Masic.opent(dsubmitFile,new Rtempdsubmit().layout());
        boolean success= false;
        String planCode;
        // acFrom 0 and acTo 9 make insertAcRec walk all nine entries of its field table.
        int acFrom= 0, acTo= 9;
System.out.println("No of dsubmit = "+dsubmit.fileSize());
        if (!dsubmit.first())
            this.exit("Submit: No Sutmit",9);
        // These values all come from the first temp row. forBranch is held as planType and later
        // decides whether the plan branch differs from the submit branch.
        String planType= dsubmit.get("forBranch");
        String sDate= dsubmit.get("sysDate");
        String sTime= dsubmit.get("sysTime");
        String payStatus= dsubmit.get("payStatus");
        String paytype= dsubmit.get("typeOfPolicy");
        String uid= dsubmit.get("userID");
        String ref= dsubmit.get("reference");
        planCode= dsubmit.get("planCode");
        String tmpNo= dsubmit.get("tempPolicyNo");
        // The default period of the first row's sysDate picks which monthly "ac" file receives the
        // account rows.
        String period= DateInfo.getDefaultPeriod(dsubmit.get("sysDate"));
System.out.println("forBranch "+ planType);
System.out.println("submitDate "+ sDate);
System.out.println("payStatus "+ payStatus);
        Mrecord rdsubmit= CFile.opens("cbranch", "dsubmit");
        Mrecord discount= CFile.opens("receipt", "discountpremium");
        Mrecord ac= CFile.opens("cbranch", "ac"+period);
        Mrecord trpctrl= CFile.opens("receipt", "trpctrl");
        // The copy below goes field by field using the names of the branch dsubmit layout, so each
        // of those names must also exist in the temp layout.
        String[] fn= rdsubmit.layout().fieldName();
        // acRec starts from SMFunction.newcaseAcAmount and collects totals across rows, while
        // acRecBase is built once from the first row and the submit number as the template for
        // each account row.
        Record acRec= SMFunction.newcaseAcAmount();
        Record acRecBase= SMFunction.initAcRec(ac, dsubmit.copy(), no);
/*
    Update Dsubmit and Trpctrl
*/
System.out.println("SMFunction test1");
        String aPremium= "0", premium= "0";
        // This starts true and becomes false as soon as any row has currentStatus "B" with
        // premiumFlag "1".
        boolean isSubmitPayToAgent= true;
        int j= 0;
        String bSalesBenefit= "0";
        boolean cycle= true;
        while (cycle){
            dsubmit.set("submitNo", no);
            dsubmit.set("paymentID", paymentID);
            if (isPayIn)
                dsubmit.set("paymentType",payType);
            // A failed update of the temp row is only printed; the copy into the branch file still
            // goes ahead.
            if (!dsubmit.update())
                System.out.println("ds update .. "+dsubmit.lastError());
            rpNo= dsubmit.get("rpNo");
            premium= M.addnum(premium,dsubmit.get("premium"));
            aPremium= M.addnum(aPremium,dsubmit.get("premium"));
            // sumAcRec folds each row's amounts into acRec, which is later passed to the posting
            // methods.
            acRec= SMFunction.sumAcRec(dsubmit.copy(),acRec);
System.out.println("ac  discount = "+dsubmit.get("discount")+" "+acRec.get("fyDiscountAmount"));
            rdsubmit.set(' ');
            int i= 0;
            // In set(fn[i], dsubmit.get(fn[i++])), both fn[i] reads see the same index, because
            // Java evaluates the arguments left to right and increments only after the second
            // read.
            while (i < fn.length){
                rdsubmit.set(fn[i], dsubmit.get(fn[i++]));

            }
            // Sales benefit is summed only for rows with benefitType "C" and currentStatus "B".
            // The total decides later whether the application gets submitType "B".
            if (rdsubmit.get("benefitType").compareTo("C")== 0 && rdsubmit.get("currentStatus").compareTo("B")== 0)
                bSalesBenefit= M.addnum(bSalesBenefit,rdsubmit.get("saleBenefit"));
            if (rdsubmit.get("currentStatus").compareTo("B")== 0 && rdsubmit.get("premiumFlag").compareTo("1")== 0)
                isSubmitPayToAgent= false;
            if (!rdsubmit.insert())
                this.exit("Submit:"+BranchMsg.InsertFail+":dsubmit.."+
                        rdsubmit.lastError(),9);
            // Only rows whose discount compares above "0" get a discountpremium record.
            if (!(M.cmps(dsubmit.get("discount"),"0") <= 0)){
                discount.set("typeOfPolicy",dsubmit.get("typeOfPolicy"));
                discount.set("rpNo",dsubmit.get("rpNo"));
                discount.set("payPeriod", dsubmit.get("payPeriod"));
                discount.set("discount", dsubmit.get("discount"));
                discount.set("premiumFlag",dsubmit.get("premiumFlag"));
                discount.insert();
            }
            cycle= dsubmit.next();
        }
System.out.println("Ds rpno = "+dsubmit.get("rpNo"));
        int icount= 0;
        // tmpRpNo is read after the loop has ended, not from the first row, and it is the key for
        // the receipt-control lookup below.
        String tmpRpNo= dsubmit.get("rpNo");
        // For a non-agent forBranch, a receipt is sent to RteTReceiptToCSC, and a nonzero status
        // aborts the submit with that message.
        if (Branch.isNonAgent(dsubmit.get("forBranch"))){
            String[] objs= {dsubmit.get("userID"),dsubmit.get("forBranch"),dsubmit.get("ownerSalesID"),dsubmit.get("rpNo")};
            Result result= PublicRte.getResult("blbranch","rte.bl.branch.receipt.RteTReceiptToCSC",objs);
            if (result.status() != 0){
                throw new Exception(result.value().toString());
            }
        }
        // Starting at tmpRpNo, receipt-control records with the same rpNo are scanned, and only
        // the first one still at currentStatus "N" is updated, with the total premium of all rows.
        success= trpctrl.equal(tmpRpNo);
        while (success && trpctrl.get("rpNo").compareTo(tmpRpNo)== 0){
            if (trpctrl.get("currentStatus").compareTo("N")== 0){
                trpctrl.set("currentStatus", dsubmit.get("currentStatus"));
                trpctrl.set("originalStatus", dsubmit.get("originalStatus"));
                trpctrl.set("policyNo", dsubmit.get("tempPolicyNo"));
                trpctrl.set("submitNo", no);
                trpctrl.set("statusDate", dsubmit.get("sysDate"));
                trpctrl.set("premium", premium);
                if (!trpctrl.update())
                    this.exit("Submit:"+BranchMsg.InsertFail+":Trpctrl file",9);
                success= true;
                break;
            }
            success= trpctrl.next();
        }
/*
    Update NBApplication
*/
        Mrecord nbapplication= CFile.opens("cbranch", "nbapplication");
        // commissionover gets a row only when the summed sales benefit reaches the threshold
        // below.
        Mrecord commissionover= CFile.opens("cbranch","commissionover");
        boolean updateAc= false;
        // Everything from here down to the rider copy runs only when an application exists for the
        // first row's tempPolicyNo. The status changes run only for statuses "N", "E" and "F".
        if (nbapplication.equal(tmpNo)){
            if (nbapplication.get("applicationStatus").compareTo("N")== 0 ||
                    nbapplication.get("applicationStatus").compareTo("E")==  0 ||
                    nbapplication.get("applicationStatus").compareTo("F")==  0){
                updateAc= true;
                // Status "F" moves to "D", and "N" or "E" move to "C". updateAc then allows the
                // pending-premium and smart-process steps near the end.
                nbapplication.set("applicationStatus", nbapplication.get("applicationStatus").compareTo("F")==  0? "D":"C");
                // A summed sales benefit of at least "100000" marks the application with
                // submitType "B" and logs it to commissionover with the user ID.
                if (M.cmps(bSalesBenefit,"100000") >= 0){
                    nbapplication.set("submitType","B");
                    commissionover.set('0');
                    commissionover.set("tempPolicyNo",nbapplication.get("tempPolicyNo"));
                    commissionover.set("userID",uid);
                    commissionover.insert();
                }
                // payDate is filled with the submit date only when it is still unset, as tested by
                // M.itis with '0'.
                if (M.itis(nbapplication.get("payDate"),'0'))
                    nbapplication.set("payDate", sDate);
                // The effective date is replaced only when both dates returned by checkLastedDate
                // pass the same M.itis test as unset.
                String[] tmp= this.checkLastedDate(tmpNo);
                if (!M.itis(tmp[0],'0') && !M.itis(tmp[1],'0')){
                    System.out.println("TR lasetdDate --- "+tmp[0]+" trDate --- "+tmp[1]);
                    nbapplication.set("effectiveDate", tmp[0]);
                }
                // A "P" submit type becomes "B" only when some row blocked pay-to-agent and the
                // caller passed protectPayInFail as true.
                if (nbapplication.get("submitType").compareTo("P")== 0 && !isSubmitPayToAgent && protectPayInFail)
                    nbapplication.set("submitType","B");
                if (!nbapplication.update())
                    this.exit("Submit:"+BranchMsg.UpdateFail+":nbapplication",9);
                // After a move to "C", an nbns101 row keyed by branch plus tempPolicyNo is
                // inserted if none exists yet.
                if (nbapplication.get("applicationStatus").compareTo("C")== 0){
                    Mrecord nbns101= CFile.opens("cbranch", "nbns101");
                    if (!nbns101.equal(branch+tmpNo)){
                        nbns101.set("branch", branch);
                        nbns101.set("tempPolicyNo", tmpNo);
                        if (!nbns101.insert())
                            this.exit("Submit:"+BranchMsg.InsertFail+":nbns101",9);
                    }
                }
            }
/*
    Check TraineeSubmit
*/
            Mrecord nbtrainee= CFile.opens("cbranch", "nbtrainee");
            // A trainee link for this policy records the sale under the trainee, with
            // performanceYYMM taken from the first six characters of today's date.
            if (nbtrainee.equal(tmpNo)){
                Mrecord traineesubmit= CFile.opens("cbranch", "traineesubmit");
                traineesubmit.set('0');
                traineesubmit.set("salesID", nbapplication.get("salesID"));
                traineesubmit.set("traineeID", nbtrainee.get("traineeID"));
                traineesubmit.set("submitNo", no);
                traineesubmit.set("rpNo", rpNo);
                traineesubmit.set("performanceYYMM", DateInfo.sysDate().substring(0,6));
                CFile.insert(traineesubmit);
            }
    /*
        Update NBChange
    */
            Mrecord nbchange= CFile.opens("cbranch", "nbchange"+nbapplication.get("recordDate").substring(0,6));
            // The change and rider files are monthly, chosen by the first six characters of the
            // application's recordDate.
            Mrecord nbchangerider= CFile.opens("cbranch", "nbchangerider"+nbapplication.get("recordDate").substring(0,6));
            String nbseq= "1";
            // Searching at tmpNo+"Z" lands on the highest sequence stored for this policy. The
            // next sequence is derived from it, with "9" rolling to "A"; a first change keeps "1".
            if (nbchange.equalLess(tmpNo+"Z") && nbchange.get("tempPolicyNo").compareTo(tmpNo)== 0){
                nbseq= nbchange.get("sequence").compareTo("9")== 0? "A":M.inc(nbchange.get("sequence"));
            }
            // The caller's nbchange bytes replace the whole buffer, and only sequence, submit
            // number, reference and employee are set on top.
            nbchange.putBytes(nbchangeBytes);
            nbchange.set("sequence", nbseq);
            nbchange.set("submitNo", no);
            nbchange.set("reference", reference);
            nbchange.set("employeeNo", uid);
            if (!nbchange.insert())
                this.exit("Submit:"+BranchMsg.InsertFail+":nbchange",9);
            // A sequence after "1" means extra premium on a policy already changed, so a remark
            // with fixed Thai text, the last row's rpNo and the submit number is added through
            // InsertRemark.
            if (M.cmps(nbseq,"1") > 0){
                reference= reference+M.stou("\n ใบรับเงินชั่วคราว "+rpNo+"\nนำส่งเลขที่ "+no);
                String[] param= {tmpNo,uid,M.stou("รับเบี้ยประกันเพิ่มเติม"), reference, null};
                new InsertRemark().result(param);
            }
/*
    Move NTChange to NBChangeRider
*/
            Mrecord tmpNTChange= Masic.opent(ntchangeFile, new Ntchange().layout());
            // Each temp ntchange row becomes an nbchangerider row under the same tempPolicyNo and
            // sequence as the nbchange row above.
            cycle = tmpNTChange.first();
            while (cycle){
                nbchangerider.set('0');
                nbchangerider.set("tempPolicyNo",tmpNo);
                nbchangerider.set("sequence",nbseq);
                nbchangerider.set("flag",tmpNTChange.get("flag"));
                nbchangerider.set("payPeriod",tmpNTChange.get("payPeriod"));
                nbchangerider.set("riderType",tmpNTChange.get("riderType"));
                // getNum keeps a leading minus sign while fitting each amount to its rider field
                // width: 9 for sum, premium and extra premium, 10 for sales benefit and 5 for
                // commission rate.
                nbchangerider.set("sum",getNum(tmpNTChange.get("sum"),9));
                nbchangerider.set("premium",getNum(tmpNTChange.get("premium"),9));
                nbchangerider.set("extraPrem",getNum(tmpNTChange.get("extraPrem"),9));
                nbchangerider.set("saleBenefit",getNum(tmpNTChange.get("saleBenefit"),10));
                nbchangerider.set("changeType",tmpNTChange.get("changeType"));
                nbchangerider.set("comRate",getNum(tmpNTChange.get("comRate"),5));
                if (!nbchangerider.insert())
                    this.exit("Submit:"+BranchMsg.InsertFail+":nbchangerider",9);
                cycle= tmpNTChange.next();
            }
        }
        // Deposit and tax are taken from the caller's Rtotal rather than from the summed rows, so
        // the posted figures follow the totals the caller computed.
        acRec.set("depositAmount",rtotal.get("depositAmount"));
        acRec.set("taxAmount",rtotal.get("taxAmount"));
        // Adjustment submits skip account posting entirely.
        if (!this.forAdjust){
System.out.println("forBranch="+planType+"   submitBranch="+branch);
            Result result;
            String taxCode;
            int pass= 0;
            // pass becomes 1 when the VAT lookup fails or returns tax code "402" or "408", and
            // that keeps posting on the regular insertAcRec path.
            result= PublicRte.getResult("blsales", "rte.bl.sales.SearchSalesVat", new String[]{nbapplication.get("salesID"),
                    DateInfo.sysDate(), "T"});
            if (result.status() != 0){
                System.out.println("Err - " +((String)result.value()));
                pass= 1;
            }
            else{
                taxCode= (String) result.value();
System.out.println("taxCode = "+taxCode);
                if (taxCode.equals("402") || taxCode.equals("408"))
                    pass= 1;
            }
            String xPayInLastWorkDay= DateInfo.lastWorkDayOfPeriod(DateInfo.sysDate().substring(0,6)+"16");
            // The other-branch posting is chosen only when every one of these holds: the plan
            // branch differs from the submit branch, the branch is neither ADC nor non-agent,
            // today is not the last work day computed for day 16 of the current month, pass is 0,
            // payType is exactly "1", and the sales person is not impounded.
            if (!planType.equals(branch) && !Branch.isADC(branch) && M.cmps(DateInfo.sysDate(),xPayInLastWorkDay) !=0 && pass== 0 && payType.equals("1")
                    && !Branch.isNonAgent(branch) && !UtilityImpound.isImpoundPerson(nbapplication.get("salesID")))
                this.insertAcRecBranchOther(ac,acRecBase,acRec,acFrom,acTo,planCode,
                        branch,no,sDate,nbapplication.get("salesID"));
			else
	            this.insertAcRec(ac,acRecBase,acRec,acFrom,acTo,planCode,branch,no,sDate,nbapplication.get("salesID"));
        }
/*
    Update SummaryVoucher
*/
        Mrecord summaryv= CFile.opens("cbranch", "summaryvoucher");
        // One summary-voucher row is written per submit, taking its amounts and sales IDs from
        // Rtotal and its dates and types from the first temp row.
        summaryv.set('0');
        summaryv.set("submitBranch",branch);
        summaryv.set("submitDate",sDate);
        summaryv.set("typeOfPolicy", paytype);
        summaryv.set("salesID",rtotal.get("ownerSalesID"));
        summaryv.set("superSalesID", rtotal.get("superSalesID"));
        summaryv.set("submitNo", no);
        summaryv.set("forBranch", planType);
        summaryv.set("fyPremium", rtotal.get("fyPremium"));
        summaryv.set("rwPremium", rtotal.get("rwPremium"));
        // Commission and travel have ".00" appended because Rtotal holds them without decimals,
        // while the fy and rw premiums are copied as they are.
        summaryv.set("commission", rtotal.get("commission")+".00");
        summaryv.set("travel", rtotal.get("travel")+".00");
        summaryv.set("discountAmount", M.setlen(rtotal.get("discountAmount"),8));
        summaryv.set("depositAmount", rtotal.get("depositAmount"));
        summaryv.set("taxAmount", rtotal.get("taxAmount"));
        summaryv.set("seizeAmount", rtotal.get("seizeAmount"));
        summaryv.set("debtAmount",rtotal.get("debtAmount"));
        summaryv.set("payStatus", payStatus);
        summaryv.set("updateStatus", "N");
        summaryv.set("recordStatus", "N");
        summaryv.set("userID", uid);
        summaryv.set("noPrinted", "0");
        summaryv.set("reserve", " ");
        if (!summaryv.insert())
            this.exit("Submit:"+BranchMsg.InsertFail+":summaryvoucher file",9);
/*
    Check to Confirm DeductRevenue
*/
        Vector deductRevenue= DeductRev.confirmDeductRevenue(tmpNo, no, sDate, uid);
/*
    Update SeizeFund
*/

        if (M.cmps(rtotal.get("seizeAmount"),"0") !=0){
            // A seize-fund row is written only when the Rtotal seizeAmount compares unequal to
            // "0". It is filed under the super sales ID with incomeType "3" and percentSeize
            // "000".
            Mrecord seizefund= CFile.opens("cbranch", "seizefund");
            seizefund.set("branch", branch);
            seizefund.set("seizeDate", sDate);
            seizefund.set("salesID", rtotal.get("superSalesID"));
            seizefund.set("incomeType", "3");
            seizefund.set("incomeAmount", M.setlen(rtotal.get("commission"),6)+".00");
            seizefund.set("percentSeize", "000");
            seizefund.set("seizeAmount", M.setlen(rtotal.get("seizeAmount"),6)+".00");
            seizefund.set("submitNo", no);
            seizefund.set("reserve", "");
            if (!seizefund.insert())
                this.exit("Submit:"+BranchMsg.InsertFail+":seizefund file",9);
        }
/*
    Insert PayInQueue
*/
        Mrecord nbpayinqueue= CFile.opens("cbranch", "nbpayinqueue");
        // The pay-in queue row is keyed only by branch and submit number, and it is written for
        // every submit that reaches this point.
        nbpayinqueue.set("branch", branch);
        nbpayinqueue.set("submitNo", no);
        nbpayinqueue.insert();
        // This runs only when the application status was changed above. The smart-process call and
        // the remark lines also need suTemcnt from the caller.
        if (updateAc){
            NBPending.submitPremium(tmpNo,no,branch);
            if (suTemcnt){
                String calDate= DateInfo.sysDate();
                PublicRte.getResult("blcunderwrite","rte.bl.underwrite.smartcase.RteSmartProcess",
                    new String[]{tmpNo, "01", calDate,sTime});
                // tmp holds six remark lines: the application reference, the submit line with the
                // formatted date and dea, the line with dead, and three fixed Thai lines.
                String[] tmp= new String[6];
                // dea is HH:MM of the submit time and dead is the same with the hour incremented.
                // For example, 1415 gives 14:15 and 15:15, and 2315 gives 23:15 and 00:15.
                String dea= sTime.substring(0,2)+":"+sTime.substring(2,4);
                String dead= (sTime.substring(0,2).compareTo("23") == 0 ? "00" : M.inc(sTime.substring(0,2)))+":"+sTime.substring(2,4);
                tmp[0]= "Ref No."+nbapplication.get("applicationNo");
                tmp[1]= M.stou("นำส่งเคสคำขอและเบี้ย ")+
                    DateInfo.formatDate(1,calDate)+
                   " "+dea;
                tmp[2]= M.stou("สามารถติดต่อเพื่อรับ กธ. ได้ตั้งแต่เวลา ")+
                    dead+M.stou(" เป็นต้นไป");
                tmp[3]= M.stou("** ทางบริษัทฯ ขอสงวนสิทธิ์การออกกรมธรรม์ภายในระยะเวลาดังกล่าว ตามระเบียบ");
                tmp[4]= M.stou("การรับประกันของบริษัทฯ และดุลยพินิจของผู้พิจารณารับประกัน โดยใช้ข้อมูลของผู้ขอ");
                tmp[5]= M.stou("เอาประกันภัย ณ วันที่ทำการพิจารณา");
                Mrecord submitremark= CFile.opens("cbranch","submitremark");
                // The remark sequence starts at "01", or continues after the last seqNo already
                // stored for this submit number on today's date.
                String seq= "01";
                if (submitremark.equalLess(no+calDate+"99") && submitremark.get("submitNo").compareTo(no)==0
                    && submitremark.get("sysDate").compareTo(calDate)== 0)
                    seq= M.inc(submitremark.get("seqNo"));
                // Each line is written to submitremark and also inserted at position i of
                // deductRevenue, so the six lines come first and in order in the returned vector.
                for (int i= 0; i < tmp.length; i++){
                    submitremark.set(' ');
                    submitremark.set("submitNo", no);
                    submitremark.set("sysDate", calDate);
                    submitremark.set("seqNo", seq);
                    submitremark.set("userID", uid);
                    submitremark.set("description", tmp[i]);
                    submitremark.insert();
                    seq= M.inc(seq);
                    deductRevenue.insertElementAt(tmp[i],i);
                }
            }
        }
        // isVat408 can only be true after insertAcRec handled a tax amount with tax code "704". An
        // exception here is printed and does not stop the submit.
        try{
            if (isVat408)
                SalesBenefit.maintainTaxcerTaxdet("S",no,"I");
        }catch(Exception exc){
            System.out.println("Call c/rte/bl/branch/income/BlUpdateReferenceIncome --> "+exc.getMessage());
        }
        // Pay-in submits finish with a BLRteInsertPayIn call carrying branch, submit number, the
        // caller's sysDate and payIn. A nonzero status throws, after all the writes above.
        if (isPayIn){
System.out.println("PAY IN : "+payIn+"    submitBranch="+branch+" submitNo="+no+" sysDate="+sysDate
+" payIn="+payIn);
            Object[]s={branch,no,sysDate,payIn};
            Result r= PublicRte.getResult("blcunderwrite","rte.bl.branch.submit.BLRteInsertPayIn",s);
            if (r.status() != 0)
                throw new Exception(r.value().toString());
        }
        // The caller receives the submit number and the deduct-revenue vector, with the remark
        // lines added when that step ran.
        return new Object[] {no, deductRevenue};
	}
    /**
     * Reads and advances a running number in a locked counter record and returns the number to
     * use. result calls it with "subrange" for the submit number and with "paymentid" for the
     * payment ID.
     */
    public String getXIDNo(String filename,String branch,String sysDate)
        throws Exception{
System.out.println("key : "+branch+"  submitSysDate : "+ sysDate);
        // Outside adjustments, the year comes from DateInfo.getSubmitDate for the branch's first
        // three characters, not from the raw sysDate.
        if (!this.forAdjust)
            sysDate= DateInfo.getSubmitDate(true, branch.substring(0,3), sysDate);
        // Channel branches and adjustments share the unsuffixed counter file; every other branch
        // has its own file named with the branch appended.
        if (!this.forAdjust && !Branch.isChannelBranch(branch))
				filename= filename+ branch;
        // Adjustments use the single counter key "ADJ", which also becomes the first three
        // characters of the number.
        if (this.forAdjust)
            branch= "ADJ";
        Mrecord subrange;
        String no= M.clears('0',12);
        String yy, srYY, srNo; //year
        boolean success;
        subrange= CFile.opens("cbranch", filename);
        // The lock spans the read, the increment and the update, so two submits cannot draw the
        // same number; it is released before either exit.
        subrange.lock();
System.out.println("key : "+branch);
        if (!subrange.equal(branch)){
            subrange.release();
            this.exit("Submit:"+BranchMsg.GetEqualFail+" : "+filename,9);
        }
        // yy is characters 2 and 3 of the date. The stored currentNo holds the year at positions 3
        // to 4 and a 7-character counter at positions 5 to 11, after a three-character branch
        // prefix.
        yy= sysDate.substring(2,4);
        srYY= subrange.get("currentNo").substring(3,5);
        srNo= subrange.get("currentNo").substring(5,12);
System.out.println("yy="+yy+"  srYY="+srYY+"  srNo="+srNo);
        // When yy is not later than the stored year, the stored number is returned as it is and
        // the counter moves on, keeping the stored year.
        if (yy.compareTo(srYY) <= 0){
            no= subrange.get("currentNo");
            srNo= M.inc(srNo);
            subrange.set("currentNo",branch.substring(0,3)+ srYY+ M.setlen(srNo,7));
        }
        else{
            // A later year restarts the count. For example, prefix "ABC" with yy "25" against a
            // stored "24" returns "ABC250000001" and stores "ABC250000002".
            subrange.set("currentNo",branch.substring(0,3)+ yy+ "0000002");
            no= branch.substring(0,3)+ yy+ "0000001";
        }
        success= subrange.update();
System.out.println("updateOK : "+success);
        subrange.release();
        subrange.close();
        if (!success)
            this.exit("Submit:"+BranchMsg.UpdateFail+" : "+filename,9);
        return no;

    }
    /**
     * Stamps the submit number on a favour-cheque record that matches the given ID, has status "A"
     * and has no submit number yet.
     */
    private void updateFavourCheque(String citizenID,String submitNo)
        throws Exception{
        if (citizenID.length()> 20)
            this.exit("Submit:"+BranchMsg.UpdateFail+" : favourcheque file",9);
        Mrecord cfavour;
        System.out.println("DO FAVOUR --");
        cfavour= CFile.opens("cbranch", "favourcheque");
        boolean success;
        // The ID is padded with spaces to 20 characters to form the key prefix; for example, a
        // 13-character ID gets 7 spaces. IDs longer than 20 end the submit above.
        while (citizenID.length() < 20)
            citizenID += " ";
System.out.println("DO FAVOUR --1 "+citizenID+" "+DateInfo.sysDate());
        // equalLess on ID plus today lands on the latest record at or before today, and it is used
        // only if its trimmed reference is the same ID.
        if (cfavour.equalLess(citizenID+DateInfo.sysDate())
                && cfavour.get("reference").trim().compareTo(citizenID.trim())==0
            && M.itis(cfavour.get("submitNo"),'0') && cfavour.get("favourStatus").compareTo("A")==0){
            cfavour.set("submitNo", submitNo);
            success= cfavour.update();
            cfavour.close();
            if (!success)
                this.exit("Submit:"+BranchMsg.UpdateFail+" :favourcheque file",9);
        }
    }
    /**
     * Set only inside insertAcRec when the tax code is "704", and read near the end of result to
     * decide whether SalesBenefit.maintainTaxcerTaxdet runs.
     */
    boolean isVat408= false;
    /**
     * Posts accounts for a submit made at a branch other than the plan branch. Commission,
     * deposit, tax and, for individual policies, travel go to BlAccNewcase. The local ac file then
     * gets a balancing "825" row, a premium row and any discount rows.
     */
    private void insertAcRecBranchOther(Mrecord ac,Record acRecBase,Record accRec,int from,int to,String planCode,
        String submitBranch,String submitNo,String sysDate,String salesID)
        throws Exception{
System.out.println("================ insertAcRecBranchOther ================");
System.out.println("================ call BlAccNewcase");
        // Commission and travel are put through M.rshift by 2 with '0' and then given ".00". The
        // results feed both the remote rows and the balancing amount.
        String commission= M.rshift(accRec.get("commission"),2,'0')+".00";
        String travel= M.rshift(accRec.get("travel"),2,'0')+".00";
System.out.println("COMM="+commission);
System.out.println("commission="+accRec.get("commission")+" "+M.endot(accRec.get("commission"),2));
        System.out.println("depositAmount="+accRec.get("depositAmount"));
        System.out.println("taxAmount="+accRec.get("taxAmount"));
        System.out.println("submitBranch="+submitBranch);
        System.out.println("payDate="+acRecBase.get("payDate"));
        System.out.println("policyNo="+acRecBase.get("policyNo"));
        System.out.println("typeOfPolicy="+acRecBase.get("typeOfPolicy"));
        System.out.println("forBranch="+acRecBase.get("forBranch"));
        System.out.println("submitDate="+sysDate);
        System.out.println("submitNo="+submitNo);
        System.out.println("salesID="+salesID);
        System.out.println("travel="+travel);

        String acType= "", acType2= "";
        String defaultDiscountAcType= "533", defaultRwDiscountAcType= "534";
        String defaultTravelAcType= "604";
        // The policy type letter is normalized ("X" to "I", "Z" to "O", "Y" to "W") and picks the
        // account codes. Ordinary plans split further by PA, YRT, or new pension from a fixed
        // cutoff date onward.
        switch (acRecBase.get("typeOfPolicy").charAt(0)){
            case 'I':
            case 'X':       // Individual
                acRecBase.set("typeOfPolicy","I");
                acType= "601";
                acType2= "301";
                defaultDiscountAcType= "531";
                defaultRwDiscountAcType= "532";
                defaultTravelAcType= "604";
                break;
            case 'O':
            case 'Z':       // Ordinary
                acRecBase.set("typeOfPolicy","O");
                if (PlanType.isPAPlan(planCode)){
                    acType= "607";
                    acType2= "303";
                }
                else if (PlanType.isYRT(planCode)){
                    acType= "602";
                    acType2= "302";
                }
                else if (M.cmps(sysDate,"25540901")>= 0 && PlanType.isNewPension(planCode)){
                    acType= "589";
                    acType2= "302";
                }
                else{
                    acType= "602";
                    acType2= "302";
                }
                break;
            case 'W':
            case 'Y':       // Normal Welfare
                acRecBase.set("typeOfPolicy","W");
                acType= "603";
                acType2= "302";
                defaultDiscountAcType= "535";
                defaultRwDiscountAcType= "536";
                break;
        }
        // Each entry is an 11-string row: branch, payDate, policyNo, account type, D or C, policy
        // type, amount, forBranch, submit date, submit number and sales ID.
        ArrayList arrAc = new ArrayList();
        if (M.cmps(commission,"0")>0 && commission.trim().length()!=0){
            String[] p= {submitBranch,acRecBase.get("payDate"),acRecBase.get("policyNo"),acType,"D",
                acRecBase.get("typeOfPolicy"),commission,acRecBase.get("forBranch"),sysDate,submitNo,salesID};
            arrAc.add(p);
        }
        if (M.cmps(accRec.get("depositAmount"),"0")>0 && accRec.get("depositAmount").trim().length()!=0){
            String[] p= {submitBranch,acRecBase.get("payDate"),acRecBase.get("policyNo"),"701","C",
                acRecBase.get("typeOfPolicy"),accRec.get("depositAmount")+".00",acRecBase.get("forBranch"),sysDate,submitNo,salesID};
            arrAc.add(p);
        }
        if (M.cmps(accRec.get("taxAmount"),"0")>0 && accRec.get("taxAmount").trim().length()!=0){
            String[] p= {submitBranch,acRecBase.get("payDate"),acRecBase.get("policyNo"),"702","C",
                acRecBase.get("typeOfPolicy"),accRec.get("taxAmount")+".00",acRecBase.get("forBranch"),sysDate,submitNo,salesID};
            arrAc.add(p);
        }
        // Travel is sent only for individual policies, matching the balance below, which adds
        // travel only for type "I".
        if (acRecBase.get("typeOfPolicy").charAt(0) == 'I' && M.cmps(travel,"0")>0 && travel.trim().length()!=0){
System.out.println("Insert arrAc >>> travel");
             String[] p= {submitBranch,acRecBase.get("payDate"),acRecBase.get("policyNo"),defaultTravelAcType,"D",
                 acRecBase.get("typeOfPolicy"),travel,acRecBase.get("forBranch"),sysDate,submitNo,salesID};
             arrAc.add(p);
        }
        Result result;
        // The remote call is made only when at least one row was built, and a nonzero status
        // throws before any local ac row is written.
        if (arrAc.size()>0){
            Object vIn = new Object[]{"I",arrAc};
            System.out.println("call rte.bl.braaccount.BlAccNewcase");
            result = PublicRte.getResult("blaccount","rte.bl.braaccount.BlAccNewcase",vIn);
System.out.println("status : "+result.status());
            if (result.status() != 0)
                throw new Exception("Rte.bl.braaccount.BlAccNewcase Error -- > "+((String)result.value()));
System.out.println("================ insert acYYYYMMDD");
        }
        acRecBase.set("branch",submitBranch);
        acRecBase.set("dcFlag","D");                  //Always Deduct
        acRecBase.set("acType","825");
        String balanceAmount= commission;
        if (acRecBase.get("typeOfPolicy").charAt(0) == 'I')
            balanceAmount= M.addnum(commission,travel);
        balanceAmount= M.subnum(balanceAmount,accRec.get("depositAmount"));
        balanceAmount= M.subnum(balanceAmount,accRec.get("taxAmount"));
        acRecBase.set("amount",balanceAmount);                  // commission (+ travel) - depositAmount - taxAmount
        // paySeq is fixed at "1" for every row written by this method, unlike insertAcRec, which
        // derives it through getPaySeq.
        acRecBase.set("paySeq","1");
        if (!ac.insert(acRecBase))
            this.exit("1...Submit:"+BranchMsg.InsertFail+":acyyyymmdd.."+ac.lastError(),9);
System.out.println("nbPremium="+accRec.get("nbPremium")+".00");
        acRecBase.set("branch",submitBranch);
        acRecBase.set("dcFlag","C");
        acRecBase.set("acType",acType2);
        // The credit row uses the type-specific acType2 and the accumulated nbPremium with ".00"
        // appended.
        acRecBase.set("amount",accRec.get("nbPremium")+".00");
        if (!ac.insert(acRecBase))
            this.exit("2...Submit:"+BranchMsg.InsertFail+":acyyyymmdd.."+ac.lastError(),9);
        String amt;
System.out.println("1. fyDiscountAmount="+accRec.get("fyDiscountAmount"));
        // The discount amount goes through M.setlen to 14, M.rshift by 6, a 12-character substring
        // from index 2, M.lshift by 2 and M.endot, and a row is written only when the result
        // compares above "0".
        amt= M.setlen(accRec.get("fyDiscountAmount"),14);
System.out.println("2. fyDiscountAmount="+amt);
        amt= M.rshift(amt,6,'0');
System.out.println("3. fyDiscountAmount="+amt);
        amt= amt.substring(2,14);
        amt= M.lshift(amt,2,'0');
        amt= M.endot(amt,2);
System.out.println("fyDiscount="+amt);
        if (M.cmps(amt,"0")>0){
            acRecBase.set("branch",submitBranch);
            acRecBase.set("dcFlag","D");
            acRecBase.set("acType",defaultDiscountAcType);
            acRecBase.set("amount",amt);
            if (!ac.insert(acRecBase))
                this.exit("3...Submit:"+BranchMsg.InsertFail+":acyyyymmdd.."+ac.lastError(),9);
        }
System.out.println("rwDiscountAmount="+accRec.get("rwDiscountAmount"));
        amt= M.setlen(accRec.get("rwDiscountAmount"),14);
        amt= M.rshift(amt,6,'0');
        amt= amt.substring(2,14);
        amt= M.lshift(amt,2,'0');
        amt= M.endot(amt,2);
System.out.println("rwDiscount="+amt);
        if (M.cmps(amt,"0")>0){
            acRecBase.set("branch",submitBranch);
            acRecBase.set("dcFlag","D");
            acRecBase.set("acType",defaultRwDiscountAcType);
            acRecBase.set("amount",amt);
            if (!ac.insert(acRecBase))
                this.exit("4...Submit:"+BranchMsg.InsertFail+":acyyyymmdd.."+ac.lastError(),9);
        }
	}
    /**
     * Posts one ac row for each of the nine amounts in accRec that is not unset, as tested by
     * M.itis with '0'. The account code comes from a table row chosen by policy type and plan, and
     * the debit or credit flag comes from dc.
     */
    private void insertAcRec(Mrecord ac,Record acRecBase,Record accRec,int from,int to,String planCode,
        String submitBranch,String submitNo,String sysDate,String salesID)
        throws Exception{
        // fn and dc are parallel by index with each column of acType, so index 8 is always
        // taxAmount and its flag "C".
        String[] fn= {"nbPremium","fyPremium","rwPremium","fyDiscountAmount",
            "rwDiscountAmount","commission","travel","depositAmount","taxAmount"};
        String[] dc= {"C","C","C","D","D","D","D","C","C"};
        // The table row is picked in the switch below: row 0 for individual, 4 for welfare, and 1,
        // 2, 3 or 5 for ordinary plans depending on the plan code.
        String[][] acType= {
        {"301","411","418","531","532","601","604","701","702"}, // Individual
        {"302","412","419","533","534","602","605","701","702"}, // Ordinary
        {"303","412","422","533","534","607","605","701","702"}, // Personal Accident
        {"302","426","426","533","534","602","605","701","702"}, // YRT
        {"302","413","420","535","536","603","606","701","702"}, // Welfare
        {"302","412","419","533","534","589","590","701","702"} // New Pension Plan
        };
        String paySeq= "0";
        Result result = PublicRte.getResult("blsales","rte.bl.sales.SearchSalesVat",new String[]{
            salesID,sysDate,"T"});
        if (result.status() != 0){
            throw new Exception("Rte.bl.sales.SearchSalesVat Error -- > "+((String)result.value()));
        }
        // A tax code "408" from the lookup turns into account type "704" for the tax row; anything
        // else gives "702". A failed lookup throws before any row is written.
        String taxCode= ((String) result.value()).compareTo("408") == 0 ? "704": "702";
System.out.println("taxCode - "+taxCode);
        for (int i= from; i < to; i++){
            if (!M.itis(accRec.get(fn[i]),'0')){
                acRecBase.set("branch",submitBranch);
                acRecBase.set("dcFlag",dc[i]);
                // Only individual and ordinary policies replace the tax row's code with taxCode
                // and may set isVat408; welfare keeps the table value.
                switch (acRecBase.get("typeOfPolicy").charAt(0)){
                    case 'I':
                    case 'X':       // Individual
                        acRecBase.set("acType",acType[0][i]);
                        acRecBase.set("typeOfPolicy","I");
                        if (i== 8){
                            if (taxCode.compareTo("704")== 0)
                                this.isVat408= true;
                            acRecBase.set("acType",taxCode);
                        }
                        break;
                    case 'O':
                    case 'Z':       // Ordinary
                        if (PlanType.isPAPlan(planCode))
                            acRecBase.set("acType",acType[2][i]);
                        else if (PlanType.isYRT(planCode))
                            acRecBase.set("acType",acType[3][i]);
                        else if (M.cmps(sysDate,"25540901")>= 0 && PlanType.isNewPension(planCode))
                            acRecBase.set("acType",acType[5][i]);
                        else
                            acRecBase.set("acType",acType[1][i]);
                        acRecBase.set("typeOfPolicy","O");
                        if (i== 8){
                            if (taxCode.compareTo("704")== 0)
                                this.isVat408= true;
                            acRecBase.set("acType",taxCode);
                        }
                        break;
                    case 'W':
                    case 'Y':       // Normal Welfare
                        acRecBase.set("acType",acType[4][i]);
                        acRecBase.set("typeOfPolicy","W");
                        break;
                }
                // paySeq is looked up once, on the first row actually posted, and then reused for
                // every later row of this call.
                if (M.itis(paySeq,'0')){
                    paySeq= getPaySeq(ac, acRecBase.get("branch"),acRecBase.get("payDate"),
                        acRecBase.get("policyNo"),submitNo);
                    acRecBase.set("paySeq", paySeq);
                }
                // Commission and travel get M.endot with 2 decimals; discounts get the shift
                // treatment below; every other amount has ".00" appended.
                if (fn[i].compareTo("commission")== 0 || fn[i].compareTo("travel")== 0){
                    acRecBase.set("amount",M.endot(accRec.get(fn[i]),2));
                }
// Discount amounts are re-aligned by shifting before posting
                else if (fn[i].compareTo("fyDiscountAmount")== 0 || fn[i].compareTo("rwDiscountAmount")== 0){
                    // The reshaped discount is written back into accRec, so the caller's
                    // accumulated record holds the shifted value after this call.
                    accRec.set(fn[i],M.setlen(accRec.get(fn[i]),14));
                    accRec.set(fn[i],M.rshift(accRec.get(fn[i]),6,'0'));
                    String amt= accRec.get(fn[i]).substring(2,14);
                    amt= M.lshift(amt,2,'0');
                    acRecBase.set("amount",M.endot(amt,2));
                }
                else
                    acRecBase.set("amount",accRec.get(fn[i])+".00");
                if (!ac.insert(acRecBase))
                    this.exit("Submit:"+BranchMsg.InsertFail+":acyyyymmdd.."+ac.lastError(),9);
            }
        }

	}
    /**
     * Looks for ac rows with the same branch, payDate and policyNo. It returns the paySeq of one
     * carrying this submit number, or else the sequence after the last one found; if there are
     * none, the result is "1".
     */
    public String getPaySeq(Mrecord ac, String submitBranch, String payDate, String policyNo, String submitNo){
        String acPaySeq= "1";
        if (ac.great(submitBranch+payDate+policyNo)
                && ac.get("branch").compareTo(submitBranch) ==0
                && ac.get("payDate").compareTo(payDate) ==0
                && ac.get("policyNo").compareTo(policyNo) ==0){
            do{
                acPaySeq= ac.get("paySeq");
                if (submitNo.compareTo(ac.get("submitNo")) == 0)
                    return acPaySeq;
            }while (ac.next() && ac.get("branch").compareTo(submitBranch)==0
                    && ac.get("payDate").compareTo(payDate)==0
                    && ac.get("policyNo").compareTo(policyNo)==0);
            // The sequence is one character: "9" rolls over to "A", and any other value is moved
            // on with M.inc.
            if (acPaySeq.charAt(0) == '9')
                acPaySeq= "A";
            else
                acPaySeq= M.inc(acPaySeq);
        }
        return acPaySeq;
    }
    /**
     * When amt compares below "0", the first character is dropped as the sign, and "-" is put back
     * in front of the rest, which is sized to le-1.
     */
    public String getNum(String amt,int le){
        if (M.cmps(amt,"0") >= 0)
            return M.setlen(amt,le);
        return "-"+M.setlen(amt.substring(1),le-1);
    }
    /**
     * The remote result is cast to String[] without a status check, and result reads elements 0
     * and 1 as the lasted date and the TR date.
     */
    public String[] checkLastedDate(String policyNo){
        System.out.println("----- checkLastedDate -----"+ policyNo);
        return (String[]) PublicRte.getResult("blcunderwrite",
            "rte.bl.underwrite.newmis.RteCheckLastedDate", policyNo).value();
    }
    public static void main(String[] args){
        BlRteSubmitNewCaseSmart test= new BlRteSubmitNewCaseSmart();
    }
}
