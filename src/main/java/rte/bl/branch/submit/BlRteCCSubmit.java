/*
 * Validates and cancels a branch premium submission, identified by a submit number, in either the
 * traditional detail file (dsubmit) or the universal-life detail file (uldsubmit). result
 * dispatches on args[0]: code 1 runs a read-only check and returns a summary Vector, and code 2
 * performs the cancellation. Cancelling walks every detail line of the submit. Each line is copied
 * to a cancelled-submit file and then either removed or restored to its linked B record, and the
 * receipt-control and policy-master rows are rolled back to the previous payment. After the loop
 * it reverses vouchers, impound, credit or cheque payments, remarks and service transactions. The
 * instance fields carry state between these steps, so the order matters: renewType, isPB,
 * vChgPolicy and transactionTime, plus the master and receipt files that openMsRp opens and
 * closeMsRp closes.
 */
package rte.bl.branch.submit;

import insure.Insure;

import java.util.ArrayList;
import java.util.Vector;

import layout.branch.Rccdsubmit;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.braaccount.SubmitDeleteVoucher;
import rte.bl.braaccount.SubmitULDeleteVoucher;
import rte.bl.branch.TempMasicFile;
import rte.bl.branch.deduct.DeductRev;
import rte.bl.branch.receipt.Receipt;
import rte.bl.branch.sales.GetSaleSubmit;

import utility.branch.SMFTransfBank;
import utility.branch.SMFunction;
import utility.branch.income.GeneralService;
import utility.branch.income.SalesBenefit;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.service.DeleteBenefit;
import utility.service.UtilityImpound;
import utility.service.WarnToVoidBenefit;
import utility.support.AccDateInfo;
import utility.support.AppException;
import utility.support.BranchMsg;
import utility.support.DateInfo;
import utility.ul.SubmitUlServiceCancel;
import utility.ul.ULSubmit;
import utility.ul.UlStatement;

public class BlRteCCSubmit extends Mrte
{
    /**
     * Operation codes expected in args[0] of result; any other value falls through and returns
     * null.
     */
    final int searchCCSubmit    = 1;
    final int cancelSubmit      = 2;
    
    /**
     * Set only when the cancel request has a fourth element. updatecancelcocheque writes it into
     * cancelcocheque, so it stays "" for three-element requests.
     */
    String byUserID             = "";

    /**
     * masterRecord and receiptRecord are opened together by openMsRp for one policy type.
     * recoverReceipt, recoverMaster, recoverULMaster and deletePM read them, so openMsRp must run
     * before those calls and closeMsRp after them.
     */
    Mrecord masterRecord;
    Mrecord receiptRecord;
    /**
     * "N" means the submit did not come from a renewal. doSearchCCSubmit looks it up only while it
     * is still 'N', and doCancelSubmitFile overwrites it. cancelUL uses it to decide whether to
     * post D-PM transactions and delete statement rows and vouchers.
     */
    String  renewType           = "N";

    /**
     * Filled by cancelUL from the first UL detail line's sysTime, then reused as the time of every
     * D-PM transaction posted for that submit.
     */
    String transactionTime = "";

    /**
     * Becomes true once a P line whose original status is B is met, and nothing resets it on this
     * instance. updateSummaryVoucher needs it, together with a positive tax total, before it
     * updates daily income.
     */
    boolean isPB = false;

    /**
     * Each element is a String[3] of {policy, payDate, userID}, added by doCancelSubmitFile for
     * renewal submits. deleteUlService reads it afterwards to delete the matching change memos.
     */
    Vector vChgPolicy           = new Vector();

    @Override
    public boolean paramOK(Object param)
    {
        // The request is accepted when CheckParam accepts it as a 3- or 4-element object array.
        // The fourth element is only meaningful for the cancel operation.
        return (CheckParam.checkObjectArray(param,3) || CheckParam.checkObjectArray(param,4));
    }

    @Override
    public Object result(Object param) throws Exception
    {
        Object[] args = (Object[]) param ;
        // Search reads args[1] as the submit number and args[2] as the requesting user. Cancel
        // reads args[1] as a Vector of remark strings and args[2] as the submit number.
        switch((Integer) args[0])
        {
            case searchCCSubmit : return doSearchCCSubmit((String)args[1],(String)args[2]);
            case cancelSubmit :
                if(args.length>3) byUserID = (String) args[3];
                doCancelSubmitFile((Vector)args[1],(String)args[2]);
                break;
        }
        // The cancel path returns null, and so does any unrecognised code; failures surface only
        // as exceptions.
        return null;
    }

    /*****************************************************************************
     * @category doSearchCCSubmit
     * @param submitNo
     * @return Vector
     *****************************************************************************/
    public Vector doSearchCCSubmit(String submitNo, String requestUSerID) throws Exception
    {
        // Returns a four-element Vector: the Vector of Rccdsubmit record bytes (one per detail
        // line), the payment receipt number (twelve zeros if none was found), GetSaleSubmit's
        // result for the owner sales ID, and "1" or "0" from Receipt.checkAskForSubmit. Any rule
        // violation throws an AppException instead. Both submit files are closed in the finally
        // block.
        Vector vTotal       = null;
        Mrecord ds          = CFile.opens("dsubmit@cbranch");
        Mrecord ulds        = CFile.opens("uldsubmit@universal");
        try {

        Vector vPN          = new Vector();
        Vector vRP          = new Vector();

        String currentStatus;
        String linkRpno;
        String originalStatus;
        String ownerSalesID;
        String submitBranch;
        String userID;

        Mrecord ds_new;
        Rccdsubmit cc_rds   = new Rccdsubmit();

        // Starts as all zeros. Each assignment below is guarded by M.itis(paymentRpNo,'0'), so
        // only the first line that yields a number sets it.
        String paymentRpNo  = "000000000000";
        String sysDate;
        
        SubmitDeleteVoucher s_dv    = new SubmitDeleteVoucher();
        SubmitULDeleteVoucher s_ulds  = new SubmitULDeleteVoucher();

        // great moves to the first key at or after submitNo, so the submitNo comparison confirms
        // that an exact match was found and not just the next submit.
        boolean found=ds.great(submitNo) && submitNo.compareTo(ds.get("submitNo"))==0 ;
        
        if (!found) 
        {
            // A submit that is missing from dsubmit is looked up in uldsubmit. If it is in
            // neither, the search fails with InvalidSubmitNo. From here on, ds_new is the cursor
            // walked by the loop.
            if(ulds.great(submitNo)&&ulds.get("submitNo").compareTo(submitNo)==0)
                ds_new = ulds;
            else
                throw new AppException(BranchMsg.InvalidSubmitNo+":"+submitNo);
        }
        else ds_new = ds;

        boolean con = true;
        sysDate = DateInfo.sysDate();
        
        // These values come from the first detail line only. originalStatus is later compared with
        // each line's own originalStatus to detect a submit whose lines no longer agree.
        currentStatus = ds_new.get("currentStatus");
        linkRpno = ds_new.get("submitLinker");
        originalStatus = ds_new.get("originalStatus");
        ownerSalesID = ds_new.get("ownerSalesID");
        submitBranch= ds_new.get("submitBranch");

        // Each pass checks one detail line and appends its summary. The loop ends when next()
        // fails or reaches a different submit number.
        while (con)
        {
            System.out.println("RteCCSubmit..." + sysDate +" "+ ds_new.get("payDate")+" "+ ds_new.get("tempPolicyNo")+" ds.get(typeOfPolicy)" + ds_new.get("typeOfPolicy"));
            userID = ds_new.get("userID");
            // Every line must carry the requesting user's ID, so one foreign line rejects the
            // whole search.
            if (requestUSerID.compareTo(userID)!=0)
                 throw new AppException(BranchMsg.InvalidUserID);

            System.out.println(" CC ++++++++ ds.currentSatus :"+ds_new.get("currentStatus") +" originalStatus :"+ds_new.get("originalStatus"));

            // Submit numbers that SMFTransfBank.isSMBSubmitNo recognises are refused with a fixed
            // message before any other check.
            if(SMFTransfBank.isSMBSubmitNo(ds_new.get("submitNo")))
                throw new AppException(M.stou("นำส่งผ่านธนาคารไม่สามารถยกเลิกได้"));

            // The master-state check runs only for lines in status E or B, or P lines that were
            // originally N. Any non-empty warning from findWarnMaster aborts the search. A warning
            // starting with 'P' gets its own message naming the reference.
            if (ds_new.get("currentStatus").equals("E")||ds_new.get("currentStatus").equals("B") ||
                (ds_new.get("currentStatus").equals("P") && ds_new.get("originalStatus").equals("N")))
            {
                System.out.println(" ========== > PB");

                String warn = findWarnMaster(ds_new.get("typeOfPolicy"),ds_new.get("reference").trim(),ds_new.get("payPeriod"),ds_new.get("submitNo"),ds_new.get("originalStatus"));
                if (warn.length() > 0 && warn.charAt(0) == 'P')
                    throw new AppException(M.stou("เลขที่กธ.==> " + ds_new.get("reference") + " อาจข้ามชำระ ตรวจสอบงวดชำระด้วย "));

                if (warn != "") throw new AppException(M.stou("กรุณาไปยกเลิกรายการที่ระบบงานบริการ\n") + warn);

                if(warn.compareTo("SMUE") == 0) throw new AppException(M.stou("กรุณาไปยกเลิกรายการที่ระบบงานบริการ\n"));
            }
            
            System.out.println(" ---- >>>> After : -- >> warn "+ds_new.get("submitBranch"));

            // The date and status rules apply only to branches other than 000 and outside 931–939.
            // For example, branch "935" skips the block and "120" goes through it.
            if(ds_new.get("submitBranch").compareTo("000")!=0 &&
              (M.cmps(ds_new.get("submitBranch"),"931")<0 || M.cmps(ds_new.get("submitBranch"),"939")>0))
            {
                // A line can be cancelled only on its own pay date: today's sysDate must equal
                // payDate exactly.
                if(sysDate.compareTo(ds_new.get("payDate"))!=0)
                    throw new AppException(BranchMsg.InvalidCancelDate);
                System.out.println(" ---- >>>> After : -- >> 1 ");   
                if(ds_new.get("submitBranch").compareTo("799")==0&&ds_new.get("adjustStatus").charAt(0)=='O')
                    throw new AppException(BranchMsg.Overriding799);
                System.out.println(" ---- >>>> After : -- >> 2 ");    
                if(ds_new.get("updateFlag").charAt(0)=='M')
                    throw new AppException(BranchMsg.AlreadyUpdatedBenefit);
                System.out.println(" ---- >>>> After : -- >> 3 ");   
                // If the first line was originally B, every line must still be originally B.
                // Otherwise every line's original status must be N, A or X. Any other combination
                // reports SubmitAlreadyChange.
                if((originalStatus.charAt(0)=='B'&&ds_new.get("originalStatus").charAt(0)!='B') ||
                 originalStatus.charAt(0)!='B'&&"NAX".indexOf(ds_new.get("originalStatus"))<0)
                    throw new AppException(BranchMsg.SubmitAlreadyChange);
                System.out.println(" ---- >>>> After : -- >> 4 ");
                // A P line with a non-zero submitLinker, where the original status is not B, still
                // points to a linked record. That record has to be removed first.
                if(ds_new.get("originalStatus").charAt(0)!='B' && ds_new.get("currentStatus").charAt(0)=='P' && !M.itis(ds_new.get("submitLinker"),'0'))
                    throw new AppException(BranchMsg.DeleteBRecordFirst);
                System.out.println(" ---- >>>> After : -- >> originalStatus : "+ ds_new.get("originalStatus"));  
                if(ds_new.get("originalStatus").charAt(0) != 'B')
                {
                    if(ds_new.get("typeOfPolicy").charAt(0) == 'U')
                    {
                        System.out.println(" ==>> TEST Befor ds.payDate :" + ds_new.get("payDate") + " sysDate:" + ds_new.get("sysDate"));
                        // For universal-life lines, SubmitULDeleteVoucher.canDeleteAcc must allow
                        // the deletion, judged from submitNo, sysDate, branch and premium. If it
                        // refuses, the accounting entries are treated as already posted.
                        if(!s_ulds.canDeleteAcc(ds_new.get("submitNo"), ds_new.get("sysDate"), ds_new.get("submitBranch"), ds_new.get("premium")))
                            throw new AppException(BranchMsg.AlreadyPostAcc);
                        System.out.println(" ++++ check For Delete MemoChange case renewType : " + renewType);
                        // The renewal lookup runs once per instance. After isFromRenewService
                        // returns something other than 'N', later lines keep that value.
                        if(renewType.charAt(0) == 'N')
                            renewType = isFromRenewService(submitNo);

                        System.out.println(" ---- renewType is : " + renewType);
                        // New-business lines (payStatus 'N') are handed to ccNewcase. It throws if
                        // the application or the latest change record does not belong to this
                        // submit.
                        if(ds_new.get("payStatus").charAt(0) == 'N')
                            ccNewcase(ds_new.get("tempPolicyNo"), ds_new.get("submitNo"));
                    }
                    else
                    {
                        if(!s_dv.canDeleteAcc(ds_new.get("submitNo"), ds_new.get("sysDate"), ds_new.get("submitBranch"), ds_new.get("premium")))
                            throw new AppException(BranchMsg.AlreadyPostAcc);

                        if(ds_new.get("payStatus").charAt(0) == 'N')
                            ccNewcase(ds_new.get("tempPolicyNo"), ds_new.get("submitNo"));
                        else
                        {
                            // For traditional renewal lines, a non-empty WarnToVoidBenefit result,
                            // or a loan taken from the premium payment (as reported by CheckLoan),
                            // blocks cancellation.
                            String warnVoid = new WarnToVoidBenefit().warn(ds_new.get("typeOfPolicy"), ds_new.get("reference").trim(), ds_new.get("payDate"), ds_new.get("submitBranch"));
                            if (warnVoid != "") throw new AppException(M.stou("BlRteCCSubmit:ยกเลิกไม่ได้ ") + warnVoid);
                            if (new CheckLoan(ds_new.get("typeOfPolicy")).loanFromPayPremium(ds_new.get("reference"), ds_new.get("payPeriod"), ds_new.get("payDate")))
                                throw new AppException(M.stou("BlRteCCSubmit:ยกเลิกไม่ได้ วันนี้มีการกู้เงิน"));
                        }
                    }

                } // end if check VOID Master and ต่อสัญญา
            }

            System.out.println("CCSUbmit....After CheckLoan");
            // This chooses which receipt number travels back to the caller. For B-original P
            // lines, payment type 9 uses paymentID directly, and type 7 asks searchCreditFeeRpno
            // with code "F". For all other lines only type 7 is looked up, with code "P".
            if (originalStatus.charAt(0) == 'B')
            {
                if (ds_new.get("currentStatus").charAt(0) == 'P')
                {
                    isPB=true;
                    System.out.println("CCSubmit...11111111111111" + isPB);
                    if (M.itis(paymentRpNo, '0'))
                    {
                        if (SMFunction.isStringOK("9", ds_new.get("paymentType")))
                            paymentRpNo = ds_new.get("paymentID");
                        else if (SMFunction.isStringOK("7", ds_new.get("paymentType")))
                        {
                            System.out.println("CCSubmit...before searchCreditFeeRpno...2222222222222222222");
                            paymentRpNo = searchCreditFeeRpno(ds_new.get("submitBranch"), ds_new.get("sysDate"), ds_new.get("paymentID"), "F");
                            System.out.println("CCSubmit...after searchCreditFeeRpno..." + paymentRpNo);
                        }
                     }
                }
            }
            else
            {
                System.out.println("original !=B...");
                if (M.itis(paymentRpNo, '0'))
                {
                    if (SMFunction.isStringOK("7", ds_new.get("paymentType")))
                        paymentRpNo = searchCreditFeeRpno(ds_new.get("submitBranch"), ds_new.get("sysDate"), ds_new.get("paymentID"), "P");
                }
            }

            System.out.println(" --->>> universal 1 ");
                
            // Only six fields are copied into the Rccdsubmit layout. The byte image goes into vRP,
            // and the receipt number into vPN for the ask-for-submit check after the loop.
            Record rec = cc_rds.copy();
            rec.set("ownerSalesID", ds_new.get("ownerSalesID"));
            rec.set("supervisorSalesID", ds_new.get("supervisorSalesID")); 
            rec.set("tempPolicyNo", ds_new.get("tempPolicyNo"));
            rec.set("rpNo", ds_new.get("rpNo"));
            rec.set("payPeriod", ds_new.get("payPeriod"));
            rec.set("premium", ds_new.get("premium"));

            vRP.addElement(rec.getBytes());
            System.out.println(" --->>> universal 2  vds.size() = " + vRP.size());              
            vPN.addElement(rec.get("rpNo"));
            System.out.println(" --->>> universal 3 vds.size() = " + vRP.size());
        
            // The cursor advances to the next detail line. The loop continues only while the key
            // still belongs to the same submit number.
            con = (ds_new.next()&&ds_new.get("submitNo").compareTo(submitNo)==0);
            System.out.println(" --->>> universal 4 con = " + con);      
        } // end while loop

        System.out.println(" --->>> univresal 5 vtotal ");
        vTotal = new Vector();  
        vTotal.addElement(vRP);
        System.out.println(" --->> universal 6  vtotal.size() = " + vTotal.size());        
            
        System.out.println("CCSUbmit....Addelement.."+paymentRpNo);
        vTotal.addElement(paymentRpNo);
        System.out.println(" --->> universal 7  vtotal.size() = " + vTotal.size());
            
        GetSaleSubmit submit = new GetSaleSubmit();
        System.out.println(" --->> universal 6  vtotal.size() = " + vTotal.size());
        vTotal.addElement(submit.getSaleSubmit(ownerSalesID));
        System.out.println(" --->> universal 8  vtotal.size() = " + vTotal.size());

        // The fourth result element flags, as "1" or "0", whether Receipt.checkAskForSubmit
        // reports true for the branch, owner and collected receipt numbers.
        if (Receipt.checkAskForSubmit(submitBranch, ownerSalesID, vPN))
            vTotal.addElement("1");
        else
            vTotal.addElement("0");
        System.out.println(" --->> universal 9  vtotal.size() = " + vTotal.size());              
        System.out.println("Exit doSearch DevdRTE...vtotal.size() = "+vTotal.size());

        return vTotal;
        } finally {
            ds.close();
            ulds.close();
        }
    }

    /*****************************************************************************
     * @category doCancelSubmitFile
     * @param vremark
     * @param submitNo
     * @return void
     *****************************************************************************/
    public void doCancelSubmitFile(Vector vremark,String submitNo) throws Exception
    {        
        System.out.println(" %%%%%%%% doCancelSubmitFle %%%%%%%%% ");
        System.out.println(" submitNo: "+submitNo);
        System.out.println(" vremark : "+vremark.size());        

        // Chooses the cancellation path. A submit found in dsubmit goes to cancelTraditional, and
        // one found only in uldsubmit goes to cancelUL after the renewal handling. A submit in
        // neither file throws InvalidSubmitNo. Both files are closed in finally whichever path
        // ran.
        Mrecord ds          = CFile.opens("dsubmit@cbranch");
        Mrecord ulds        = CFile.opens("uldsubmit@universal");

        try {
        boolean found       = ds.great(submitNo) && ds.get("submitNo").compareTo(submitNo) == 0;

        if (!found)
        {
            if (ulds.great(submitNo) && ulds.get("submitNo").compareTo(submitNo) == 0)   
            {
                // This overwrites the renewType field that cancelUL reads later.
                // isFromRenewService can return a renewType from deletepremium, "X" or "C" from
                // the UL summary voucher, or "N". Only "X" and "R" trigger the D-RE posting below.
                renewType = isFromRenewService(submitNo);
                System.out.println(" **** --- 540330 : renewType " + renewType); 
                // renewal submit: record a D-RE transaction and keep the policy for deleting the change memo later
                if(renewType.equals("X") || renewType.equals("R"))
                {
                    System.out.println(" -------- >>>DEVC : Delete D-RE ulds.get(sysTime) = " + ulds.get("sysTime"));
                    ULSubmit.checkTransaction("D", "RE", ulds.get("tempPolicyNo"), ulds.get("payDate"), ulds.get("tempPolicyNo"), ulds.get("sysTime"), ulds.get("userID"));
                    // The saved triple is consumed by deleteUlService at the end of cancelUL,
                    // which deletes the change memo for this renewal.
                    vChgPolicy.add(new String[] {ulds.get("tempPolicyNo"), ulds.get("payDate"), ulds.get("userID")});

                    System.out.println(" -------- >>>DEVC : Delete AFTER D-RE ");  
                }
                cancelUL(ulds,vremark,submitNo);  
            }
            else throw new AppException(BranchMsg.InvalidSubmitNo);
        }
        else cancelTraditional(ds,vremark,submitNo);
        } finally {
        ds.close();
        ulds.close();
        }
    }


    /*****************************************************************************
     * @category cancelUL
     * @param ds
     * @param vremark
     * @param submitNo
     * @return void
     *****************************************************************************/
    public void cancelUL(Mrecord ds,Vector vremark,String submitNo) throws Exception
    {
        // Cancels a universal-life submit whose cursor ds already sits on the first detail line.
        // rec keeps that first line for the userID and submitNo used after the loop. The loop
        // handles every line, and the steps after it reverse summary vouchers, payments, statement
        // rows, service transactions, net pay and vouchers. The three files opened here are closed
        // only when the method completes normally.
        Mrecord cds     = CFile.opens("ulcdsubmit@universal");
        Mrecord cms     = CFile.opens("movebenefit@cbranch");

        Vector vPolicy  = new Vector();

        String branchCode=ds.get("submitBranch");
        String typeOfPolicy=ds.get("typeOfPolicy");
        String paymentType=ds.get("paymentType");
        String sysDate=ds.get("sysDate");
        String originalStatus=ds.get("originalStatus");
        String paymentID = ds.get("paymentID");
        // Taken from the first line only, so every D-PM transaction posted below shares this time.
        transactionTime=ds.get("sysTime");
        // Never changed in this method, so delProcess always receives nine zeros for the deleted
        // premium on the UL path.
        String premiumDelete="000000000";
        String commissionOK="0";    
        Vector vDate    = new Vector();

        Record rec      = ds.copy();
        openMsRp(ds.get("typeOfPolicy"));

        boolean con = true;

        while (con)
        {
            // keep a copy of the record in the cancelled submit file
            insertCCdsubmit(cds,(Record)ds.copy());
            System.out.println("ULCancelSubmit.....3...." + submitNo + " "+ds.get("tempPolicyNo")+" currentStatus = "+ds.get("currentStatus")+" originalStatus :"+ds.get("originalStatus"));
            // A P line that was originally B replaced an earlier B record. deleteBdsubmit
            // reinstates that record and deletes this one. For new business, the receipt control
            // goes back to status B under the linker submit; otherwise the receipt row is
            // restored. deleteBdsubmit repositions ds while doing this, so later reads and next()
            // continue from where it left the cursor.
            if (ds.get("currentStatus").charAt(0)=='P' && ds.get("originalStatus").charAt(0)=='B')
            {
                System.out.println("ULCancelSubmit.....4...." + submitNo + " "+ds.get("tempPolicyNo"));
                deleteBdsubmit(ds);
                if (ds.get("payStatus").charAt(0)=='N')
                    recoverNBrp(ds.get("rpNo"),ds.get("submitLinker"),"B");
                else
                    recoverReceipt(receiptRecord,ds.get("rpNo"),ds.get("reference"),ds.get("originalStatus"),ds.get("typeOfPolicy"),ds.get("sysDate"));
                System.out.println("before paymentType==7");
                if (ds.get("paymentType").charAt(0)=='7')
                {
                    System.out.println("within 7......");
                    updateCreditRpno((Record)ds.copy());
                }
                System.out.println("ULCancelSubmit.....5...." + submitNo + " "+ds.get("tempPolicyNo"));                    

            }
            else
            {
                System.out.println("ULCancelSubmit.....6...." + submitNo + " "+ds.get("tempPolicyNo"));
                // Other lines are deleted outright. New business also removes the application
                // change, resets the receipt control to N and moves detail rows through deletePM
                // with "N". Renewals restore the receipt and the UL master, and deletePM with "R"
                // collects statement rows into vDate.
                deleteDsubmit(ds);
                if (ds.get("payStatus").charAt(0)=='N')
                {
                    deleteNB(ds.get("tempPolicyNo"),ds.get("submitNo"),ds.get("rpNo"));
                    recoverNBrp(ds.get("rpNo"),ds.get("submitNo"),"N");
                    commissionOK=deletePM(masterRecord,ds,vDate,"N");
                }
                else
                {
                    recoverReceipt(receiptRecord,ds.get("rpNo"),ds.get("reference"),ds.get("originalStatus"),ds.get("typeOfPolicy"),ds.get("sysDate"));
                    recoverULMaster(masterRecord,ds.get("reference"),ds.get("typeOfPolicy"),ds.get("mode"),ds.get("payPeriod"));
                    commissionOK=deletePM(masterRecord,ds,vDate,"R");
                                                   
                    // collect the policy for the service cancellation below
                    addVpolicy(vPolicy,ds.get("reference").trim(),ds.get("typeOfPolicy"),ds.get("payDate"),ds.get("userID"),ds.get("submitBranch"));
                }
                System.out.println("ULCancelSubmit.....7...." + submitNo + " "+ds.get("tempPolicyNo"));
            }                   

            System.out.println(" ds.get(denyPolicy) :" + ds.get("denyPolicy")+" commissionOK :"+commissionOK);
            // This test reads the line's own commissionOK field ('T' or 'C'), not the value
            // returned by deletePM. It also needs denyPolicy 'F'.
            if (ds.get("denyPolicy").charAt(0)=='F' && (ds.get("commissionOK").charAt(0)=='T'|| ds.get("commissionOK").charAt(0)=='C'))
               updateMoveBenefit(cms,ds.get("tempPolicyNo"),ds.get("rpNo"));

            System.out.println("ULCancelSubmit.....8...." + submitNo + " "+ds.get("tempPolicyNo"));
            con = ds.next()&&ds.get("submitNo").compareTo(submitNo)==0;
        }
        // 1) update daily income of sales
        // 2) delete Impound
        System.out.println("ULCCSubmit....before updateSummry");
        // "U" makes updateSummaryVoucher use the universal summary voucher file.
        updateSummaryVoucher("U",submitNo,sysDate,rec.get("userID"));
        System.out.println("ULCCSubmit....after updateSummry");
        // Payments are reversed only when the submit was not originally B. Type 7 removes the
        // credit rows, and types 2 to 6 go through deleteCheque.
        if(originalStatus.charAt(0)!='B')
        {
            if (SMFunction.isStringOK("7",paymentType))
                deleteCredit(rec);    
            else if(SMFunction.isStringOK("23456",paymentType))
                deleteCheque(branchCode,paymentID,submitNo,paymentType,rec.get("userID"));

            if(SMFunction.isStringOK("8",paymentType))
            {
            } // end if
        } // end if. original status = B;
        System.out.println(" -------------------- DEVA ----------  renewType:"+renewType+" vPolicy.size() = " + vPolicy.size());
        // For non-renewal submits, one D-PM transaction is posted per collected policy. Each
        // vPolicy entry is laid out as policy (chars 0–7), type (8), pay date (9–16), user ID
        // (17–23) and branch (24 onward). These fixed offsets rely on an 8-character policy and a
        // 7-character user ID.
        if(renewType.charAt(0)=='N')
        {
            String strPol  = "";
            String polNo   = "";
            String paydate = "";
            String userID = "";
            for(int i=0;i<vPolicy.size();i++)
            {
                strPol = (String)vPolicy.elementAt(i);
                polNo   = strPol.substring(0,8);
                paydate = strPol.substring(9,17);
                userID  = strPol.substring(17,24);

                System.out.println(" submitNo = "+submitNo);
                System.out.println(" *** --- >>> strPol :"+strPol);
                System.out.println(" *** --- >>> polNo  :"+polNo);
                System.out.println(" *** --- >>> payDate:"+paydate);
                System.out.println(" *** --- >>> userID :"+userID);
                
                ULSubmit.checkTransaction("D", "PM", polNo, paydate, submitNo, transactionTime, userID);
            }
        }
        UlStatement ulstm = new UlStatement();
        System.out.println("CCSubmit...Before delete vDate.size()==>"+vDate.size()+" DEVA branchCode "+branchCode+" renewType ;"+renewType);

        // delete the pmulstatement entries collected by deletePM
        if (branchCode.compareTo("000")!=0 && renewType.charAt(0)=='N') ulstm.deletePM(vDate);

        System.out.println("CCSubmit...Before insert dsubmitremark");
        // Each remark line from the request is stored with the first line's user and submit
        // number.
        insertDsubmitRemark(vremark,rec.get("userID"),rec.get("submitNo"));
        System.out.println("CCSubmit...After insert dsubmitremark");

        System.out.println("----->>> 540330 : CCSubmit...after delete service vPolicy.size() = "+vPolicy.size());
        deleteUlService(vPolicy);
        System.out.println(" ---- >>. exit CCSubmit...after delete service");

        // Also removes the accounting net-pay record when acnewcase holds one for this submit.
        delNBNetPay(submitNo, rec.get("userID"));

        System.out.println(" AHA_DelVoucher...branchCode:" + branchCode + "_renewType.charAt(0):" + renewType.charAt(0));
        // Voucher deletion follows the same rule as the statement-row deletion: skipped for branch
        // 000 and for renewal submits.
        if(branchCode.compareTo("000")!=0 && renewType.charAt(0)=='N')
        {
            SubmitULDeleteVoucher sd = new SubmitULDeleteVoucher();
            System.out.println("CCSubmit....after Submitdeletevoucher");
            sd.delProcess(submitNo,sysDate,branchCode,premiumDelete);
        }
        System.out.println(" AHA___________AHA ");

        cds.close();
        cms.close();
        closeMsRp();

        System.out.println("ULCCSubmit...End");
    } // end of cancelUL


    /*****************************************************************************
     * @category cancelTradition
     * @param ds
     * @param vremark
     * @param submitNo
     * @return void
     *****************************************************************************/
    public void cancelTraditional(Mrecord ds,Vector vremark,String submitNo) throws Exception
    {
        // Cancels a traditional submit. The steps match cancelUL, with four differences: master
        // and receipt files are reopened whenever the policy type changes, discount-premium rows
        // are deleted, new-business premiums are accumulated for the voucher deletion, and pay-in
        // and benefit records are reversed. delProcess always runs on this path.
        System.out.println("CancelSubmit.....1...."+submitNo +" vremark.size() = "+vremark.size());

        Mrecord cds  = CFile.opens("cdsubmit@cbranch");
        Mrecord cdf  = CFile.opens("discountpremium@receipt");
        Mrecord cms  = CFile.opens("movebenefit@cbranch");

        System.out.println(" cancelTradition 2 ... submitNo. "+submitNo);

        // The cursor is positioned again from scratch, so this method does not depend on where the
        // caller left ds.
        boolean con = (ds.great(submitNo) && ds.get("submitNo").compareTo(submitNo)==0);
        System.out.println(" concelTradition 3 ... con :"+con);
        if(!con) throw new AppException(BranchMsg.InvalidSubmitNo);        
        System.out.println(" concelTradition 4 ... planCode :"+ds.get("planCode"));        
        // Plan codes starting with "ZR" on non-B submits have their fund processing reversed
        // remotely before any record is touched. A failure there aborts with nothing changed.
        if(M.match(2,ds.get("planCode"),0,"ZR",0)&&ds.get("originalStatus").charAt(0)!='B')
            processFund(ds.get("submitBranch"),ds.get("planCode"),ds.get("rpNo"));

        Vector vPolicy = new Vector();

        String branchCode   = ds.get("submitBranch");
        String typeOfPolicy = ds.get("typeOfPolicy");
        String paymentType  = ds.get("paymentType");
        String sysDate      = ds.get("sysDate");
        String originalStatus=ds.get("originalStatus");
        String paymentID    = ds.get("paymentID");
        String premiumDelete="000000000";
        Record rec          = ds.copy();

        openMsRp(ds.get("typeOfPolicy"));

        System.out.println(" concelTradition 5... "+submitNo+" tmpPolicyNo : "+ds.get("tempPolicyNo"));               
        while (con)
        {
            // Lines of one submit may differ in policy type. Comparing the first letter and
            // reopening the matching pair keeps recoverReceipt and recoverMaster working on the
            // right files.
            if(typeOfPolicy.charAt(0)!=ds.get("typeOfPolicy").charAt(0))
            {
                closeMsRp();
                openMsRp(ds.get("typeOfPolicy"));
                typeOfPolicy=ds.get("typeOfPolicy");
            }
            System.out.println(" - DEVA BUG - ");        
            insertCCdsubmit(cds,(Record)ds.copy());
            System.out.println(" concelTradition 6... "+submitNo+" tmpPolicyNo : "+ds.get("tempPolicyNo"));                       
            // A P line that was originally B is treated as in cancelUL, and it also sets isPB for
            // the summary-voucher step.
            if (ds.get("currentStatus").charAt(0)=='P' && ds.get("originalStatus").charAt(0)=='B')
            {
                System.out.println("CancelSubmit.....4...." + submitNo + " "+ds.get("tempPolicyNo"));
                isPB=true;
                deleteBdsubmit(ds);
                if (ds.get("payStatus").charAt(0)=='N')
                    recoverNBrp(ds.get("rpNo"),ds.get("submitLinker"),"B");
                else
                    recoverReceipt(receiptRecord,ds.get("rpNo"),ds.get("reference"),ds.get("originalStatus"),ds.get("typeOfPolicy"),ds.get("sysDate"));                                    

                System.out.println("before paymentType==7");
                if (ds.get("paymentType").charAt(0)=='7')
                {
                    System.out.println("within 7......");
                    updateCreditRpno((Record)ds.copy());
                    System.out.println(" CancelSubmit >>> :ds.get(submitNo) :"+ds.get("submitNo"));
                }

                System.out.println("CancelSubmit.....5...." + submitNo + " "+ds.get("tempPolicyNo"));                    

            }
            else
            {
                System.out.println("CancelSubmit.....6...." + submitNo + " "+ds.get("tempPolicyNo"));

                deleteDsubmit(ds);

                // The discount-premium row is keyed by policy type + receipt number + pay period.
                // It is deleted only if it exists.
                deleteDiscountPremium(cdf,ds.get("typeOfPolicy"),ds.get("rpNo"),ds.get("payPeriod"));
                                   
                if (ds.get("payStatus").charAt(0)=='N')
                {
                    deleteNB(ds.get("tempPolicyNo"),ds.get("submitNo"),ds.get("rpNo"));
                    recoverNBrp(ds.get("rpNo"),ds.get("submitNo"),"N");
                    // Only new-business premiums are accumulated with M.addnum. The total is later
                    // passed to delProcess as the deleted premium.
                    premiumDelete=M.addnum(ds.get("premium"),premiumDelete);
                }
                else
                {
                    recoverReceipt(receiptRecord,ds.get("rpNo"),ds.get("reference"),ds.get("originalStatus"),ds.get("typeOfPolicy"),ds.get("sysDate"));
                    recoverMaster(masterRecord,ds.get("reference"),ds.get("typeOfPolicy"),ds.get("mode"),ds.get("payPeriod"));
                    // collect the policy for deleteService()
                    addVpolicy(vPolicy,ds.get("reference").trim(),ds.get("typeOfPolicy"),ds.get("payDate"),"","");                                   
                }
                System.out.println("CancelSubmit.....7...." + submitNo + " "+ds.get("tempPolicyNo"));                    
            }                   
            // The move-benefit record is reset only for lines with denyPolicy 'F' and a
            // saleBenefit above zero.
            if (ds.get("denyPolicy").charAt(0)=='F'&&M.cmps(ds.get("saleBenefit"),"0")>0)
                    updateMoveBenefit(cms,ds.get("tempPolicyNo"),ds.get("rpNo"));

            System.out.println("CancelSubmit.....8...." + submitNo + " "+ds.get("tempPolicyNo"));                     
            con = ds.next()&&ds.get("submitNo").compareTo(submitNo)==0;
         }// end while(con)
         // 1) update daily income of sales
         // 2) delete Impound
         System.out.println("CCSubmit....before updateSummry");
         // typeOfPolicy now holds the last line's type. Any letter other than 'U' selects
         // summaryvoucher@cbranch.
         updateSummaryVoucher(typeOfPolicy,submitNo,sysDate,rec.get("userID"));
         System.out.println("CCSubmit....after updateSummry");
         SubmitDeleteVoucher sd = new SubmitDeleteVoucher();
         System.out.println("CCSubmit....after Submitdeletevoucher");
         sd.delProcess(submitNo,sysDate,branchCode,premiumDelete);
         System.out.println("CCSubmit....after delProcess");
        delNBNetPay(submitNo, rec.get("userID"));

         // The payment reversal applies only to submits that were not originally B. "P" removes
         // the pay-in record, 7 the credit rows, 2–6 the cheque rows, and 8 the benefit through
         // DeleteBenefit with mode "X".
         if(originalStatus.charAt(0)!='B') {
             if(SMFunction.isStringOK("P",paymentType))
                 deletePayIn(submitNo);

             if (SMFunction.isStringOK("7",paymentType))
                 deleteCredit(rec);
             else if(SMFunction.isStringOK("23456",paymentType))
                 deleteCheque(branchCode,paymentID,submitNo,paymentType,rec.get("userID"));

             if(SMFunction.isStringOK("8",paymentType))
                 new DeleteBenefit( "X",
                                    rec.get("typeOfPolicy")
                                    ,rec.get("reference").trim()
                                    ,rec.get("payDate")
                                    ,rec.get("sysTime")
                                    ,rec.get("userID")
                                  ).deleteProcess();
         } // end if. original status = B;

        System.out.println("CCSubmit...Before insert dsubmitremark");
        insertDsubmitRemark(vremark,rec.get("userID"),rec.get("submitNo"));
        System.out.println("CCSubmit...After insert dsubmitremark");

        System.out.println("CCSubmit...before delete service..");
            deleteService(vPolicy);
        System.out.println("CCSubmit...after delete service");
        cds.close();
        cdf.close();
        cms.close();
        closeMsRp();
        System.out.println("CCSubmit...End");
    }

    /**
     * updateMoveBenefit
     */
    public void updateMoveBenefit(Mrecord cms,String tmpPolicyNo,String rpNo) throws Exception
    {
        // If a move-benefit record exists for the policy and carries this receipt number, its rpNo
        // and sysDate are zeroed. If it carries a different receipt, it is left alone. If there is
        // no record at all, GeneralService.deleteNewMoveBenefit is asked to remove a new one
        // instead.
        if(cms.equal(tmpPolicyNo)){
             if(cms.get("rpNo").compareTo(rpNo)==0)
             {
                 cms.set("rpNo", "000000000000");
                 cms.set("sysDate", "00000000");

                 if (!cms.update())
                     throw new AppException("BlRteCCSubmit:"+BranchMsg.UpdateFail+"..movebenefit:"+cms.get("policyNo"));
             }
        } else {
            //###################### Delete NEW Move Benefit  ##############################
            System.out.println(" policyNo : "+tmpPolicyNo);
            System.out.println(" rpNo     : "+rpNo);

            if(GeneralService.deleteNewMoveBenefit(tmpPolicyNo, rpNo))System.out.println(" Rocovery newmovebenefit : F");
        }

    }

    /**
     * Zeroes the receipt number on credit-fee rows of this payment so that the fee receipt can be
     * issued again. The receipt file name is built from characters 2 to 5 of the line's sysDate. A
     * credit row's receipt must exist there under branch + sysDate + rpNo before it is cleared.
     */
    public void updateCreditRpno(Record rd) throws Exception
    {
        Mrecord cr = CFile.opens("credit@cbranch");
        Mrecord rc = CFile.opens("rcpt"+rd.get("sysDate").substring(2,6)+"@accountbranch");
        boolean con = false;
        // start selects the key used by the later equal calls: key 2 on the receipt file, and key
        // 3 on the credit file so it can be searched by branch + paymentID.
        rc.start(2);
        cr.start(3);
        con=cr.equal(rd.get("submitBranch")+rd.get("paymentID"));
        while(con&&rd.get("submitBranch").compareTo(cr.get("branch"))==0 && rd.get("paymentID").compareTo(cr.get("paymentID"))==0)
        {
            System.out.println("SSS d- updateCreDitRpno...."+cr.get("printCRFee")+" "+cr.get("rpNo"));
            // only credit fee records that carry a receipt number
            if (cr.get("printCRFee").charAt(0)=='F'&&!M.itis(cr.get("rpNo"),'0'))
            {
                System.out.println("updateCreditRpno..."+rd.get("submitBranch")+" "+rd.get("sysDate")+" "+cr.get("rpNo"));
                if(rc.equal(rd.get("submitBranch")+rd.get("sysDate")+cr.get("rpNo")))
                {
                     System.out.println("updateCreditRpno...before update rpno=0");
                    cr.set("rpNo","000000000000");
                    if (!cr.update()) throw new AppException("BlRteCCSubmit:"+BranchMsg.UpdateFail+"..credit:"+cr.get("paymentID"));
                }
                else
                    break;
            }
            else
            {
                    System.out.println("updateCreditRpno...cr not match.");
            }
            con = cr.next();
        }
        cr.close();rc.close();
    } // end method updateCreditRpno

    /**
     * @category addVpolicy()
     */
    public void addVpolicy(Vector vPolicy,String polNo,String tpPolicy,String paydate,String userID, String submitBranch)
    {
        // Adds one entry per policy by comparing the first 8 characters. When the same policy
        // appears on several lines, the first pay date, user and branch are kept. The entry is the
        // plain concatenation policy + type + payDate + userID + submitBranch.
        boolean found = false;
        for(int i=0;i<vPolicy.size();i++)
        {
            if(M.match(8,(String)vPolicy.elementAt(i),0,polNo,0))
            {
                found = true;
                break;
            }
        }
        if(!found)
            vPolicy.addElement(polNo+tpPolicy+paydate+userID+submitBranch);

    }

    /**
     * Cancels the service transaction of each collected policy. It passes the type letter at
     * offset 8, the policy at 0–7 and the pay date at 9–16.
     */
    public void deleteService(Vector vPolicy) throws Exception
    {
        String p = "";
        for(int i=0;i<vPolicy.size();i++)
        {
            p = (String)vPolicy.elementAt(i);

            new SubmitServiceCancel().submitServiceCancel(p.substring(8,9),
                                                          p.substring(0,8),
                                                          p.substring(9,17));

        }
    }

    /**
     * First cancels each policy's UL service transaction with the fixed source "B", then deletes
     * the renewal change memo for each vChgPolicy entry. Each entry must be at least 24 characters
     * long, because the branch is read from offset 24. A change memo that cannot be deleted is
     * only logged and does not stop the cancellation.
     */
    public void deleteUlService(Vector vPolicy) throws Exception
    {
        SubmitUlServiceCancel ss;
        String p;
        System.out.println("  540331 : deleteUlService vPolicy.size() = "+vPolicy.size());

        for(int i=0;i<vPolicy.size();i++)
        {
            p = (String)vPolicy.elementAt(i);
            System.out.println("  p : i "+i + " "+p);
            ss = new SubmitUlServiceCancel();
            System.out.println(" policyNo = "+p.substring(0,8));
            System.out.println(" userId   = "+p.substring(17,24));
            System.out.println(" branch   = "+p.substring(24));

            
            SubmitUlServiceCancel.submitUlServiceCancel(p.substring(8,9),
                                                        p.substring(0,8), //policyNo
                                                        p.substring(9,17),
                                                        p.substring(17,24),
                                                        "B",
                                                        p.substring(24));
         }

         System.out.println(" ================== AFTER DETE SubmitUlServiceCancel ========================== ");

         for(int i=0;i<vChgPolicy.size();i++)
         {
             String[] pp = (String[]) vChgPolicy.elementAt(i);
             String polNoChg = pp[0];
             String payDate  = pp[1];
             String userID   = pp[2];
             System.out.println("  $$$$$$$$$$ deleteChangeMemo :"+polNoChg+" "+payDate+" "+userID);
             if(!deleteChangeMemo("U",polNoChg,payDate,userID))
                 System.out.println(" ########## CAN NOT DELETE CHANGE POLICYNO :"+polNoChg);
         }

    }

    /**
     * @category deleteNB()
     */
    public void deleteNB(String tempPolicyNo,String submitNo,String rpNo) throws Exception
    {        
        // Undoes the new-business side of one detail line. It returns quietly if the application
        // record is missing. The change files are chosen by the first six characters of the
        // application's recordDate.
        System.out.println(" =============== INNER deleteNB :"+tempPolicyNo+" SubmitNo : "+submitNo+" rpNo :"+rpNo+" =============== ");
        String sequence = "";

        Mrecord na = CFile.opens("nbapplication@cbranch");
        if(!na.equal(tempPolicyNo))
        {
            na.close();
            return ;
        }

        Mrecord change      = CFile.opens("nbchange"+na.get("recordDate").substring(0,6)+"@cbranch");
        Mrecord changeRider = CFile.opens("nbchangerider"+na.get("recordDate").substring(0,6)+"@cbranch");
        Mrecord ns          = CFile.opens("nbns101@cbranch");

        // The application is reset only if its temporary receipt is the one being cancelled:
        // status D becomes F, any other status becomes N, and the pay date is cleared.
        if(na.get("tempRpNo").compareTo(rpNo)==0)
        {
            na.set("applicationStatus",(na.get("applicationStatus").charAt(0)=='D'?"F":"N"));
            na.set("payDate","00000000");
            if (!na.update())
                throw new AppException("BlRteCCSubmit:"+BranchMsg.UpdateFail+":nbapplication:"+na.get("tempPolicyNo"));
        } // end if

        System.out.println("tempPolicyNo "+tempPolicyNo);
        // equalLess on policy + "9" lands on the highest change key of this policy, which is its
        // latest change. That change is deleted only if it belongs to this submit. Its sequence
        // then selects the rider rows to delete, and the rider loop stops at the first row of
        // another policy or sequence.
        if (change.equalLess(tempPolicyNo + "9") && tempPolicyNo.compareTo(change.get("tempPolicyNo"))==0)
        {
            if(submitNo.compareTo(change.get("submitNo"))==0)
            {
                sequence = change.get("sequence");
                change.delete();
            } // end if

            System.out.println("found sequence : "+sequence);
            System.out.println(" :=> keyO :"+tempPolicyNo + sequence);
            System.out.println(" :=> con 1: "+changeRider.equalGreat(tempPolicyNo+sequence));
            System.out.println(" :=> con 2: "+tempPolicyNo.compareTo(changeRider.get("tempPolicyNo")) );
            System.out.println(" :=> con 3: "+sequence.compareTo(changeRider.get("sequence")));
            if ((changeRider.equalGreat(tempPolicyNo+sequence)) &&
               tempPolicyNo.compareTo(changeRider.get("tempPolicyNo"))==0 && sequence.compareTo(changeRider.get("sequence"))==0)
            {
                do
                {
                    System.out.println("----- "+changeRider.get("tempPolicyNo")+" "+changeRider.get("sequence"));
                    changeRider.delete();
                } while((changeRider.next()&&tempPolicyNo.compareTo(changeRider.get("tempPolicyNo"))==0
                          &&sequence.compareTo(changeRider.get("sequence"))==0));
            } // end if

            // When the change record's sequence compares equal to "1", the ns101 record keyed by
            // recorder branch + policy is deleted as well.
            if (M.cmps(change.get("sequence"),"1")==0 && ns.equal(na.get("recorderBranch")+tempPolicyNo))
                ns.delete();

        } // end if
        na.close(); change.close(); changeRider.close(); ns.close();

    } // end method deleteNB

    /**
     * @category recoverNBrp()
     */
    public void recoverNBrp(String rpNo,String submitNo,String status) throws Exception
    {
        // Among the receipt-control rows for rpNo, only the first one whose submitNo matches is
        // changed. Status "N" returns it to unused, clearing policy, premium and submit. Any other
        // status only sets currentStatus and the status date.
        Mrecord tr = CFile.opens("trpctrl@receipt");

        if(tr.equal(rpNo))
        {
            boolean con = true;
            while(con)
            {
                if(submitNo.compareTo(tr.get("submitNo"))==0)
                {
                    if(status.charAt(0)=='N')
                    {
                        tr.set("statusDate",DateInfo.sysDate());
                        tr.set("currentStatus","N");
                        tr.set("policyNo","00000000");
                        tr.set("premium","000000000");
                        tr.set("submitNo","000000000000");

                    }
                    else
                    {
                        tr.set("currentStatus",status);
                        tr.set("statusDate",DateInfo.sysDate());
                    }
                    tr.update();
                    break;
                }
                con=(tr.next()&&tr.get("rpNo").compareTo(rpNo)==0);
            }
        }
        tr.close();
    }

    /**
     * @category openMsRp()
     */
    public void openMsRp (String typeOfPolicy) throws Exception
    {
        switch(typeOfPolicy.charAt(0))
        {
            case 'I':
            case 'X': {
                         receiptRecord  = CFile.opens("irctrl@receipt");
                         masterRecord   = CFile.opens("indmast@mstpolicy");
                         break;
                      }
            case 'O':
            case 'Z': {
                         receiptRecord  = CFile.opens("orctrl@receipt");
                         masterRecord   = CFile.opens("ordmast@mstpolicy");
                         break;
                      }
            case 'U': {
                         receiptRecord  = CFile.opens("ulrctrl@universal");
                         masterRecord   = CFile.opens("universallife@universal");
                         break;
                      }
            case 'W': {
                         receiptRecord  = CFile.opens("wrctrl@receipt");
                         masterRecord   = CFile.opens("whlmast@mstpolicy");
                         break;
                      }
          }
    }

    /**
     * Closes the pair opened by the last openMsRp, so it assumes openMsRp has run on this
     * instance.
     */
    public void closeMsRp () throws Exception
    {    
        masterRecord.close();
        receiptRecord.close();
    }

    /**
     * @category deleteBDsubmit()
     */

    public void deleteBdsubmit(Mrecord ds) throws Exception
    {
       // Reinstates the B record that this P line was linked to. The linked key is submitLinker +
       // rpNo + one leading digit + characters 1–2 of sequenceRpno, tried with leading digits 0, 1
       // and 2. For example, sequenceRpno "105" tries the suffixes "005", "105" and "205".
       Record rec=ds.copy();
       System.out.println("......... deleteBdsubmit ds.submitNo :"+ds.get("submitNo")+" submitLinker :"+ds.get("submitLinker")+" rpNo."+ds.get("rpNo")+" sq:"+ds.get("sequenceRpno"));

       // put the linked B record back and restore its benefit fields from the cancelled record
       if(ds.equal(ds.get("submitLinker")+ds.get("rpNo")+"0"+ds.get("sequenceRpno").substring(1,3))||
          ds.equal(ds.get("submitLinker")+ds.get("rpNo")+"1"+ds.get("sequenceRpno").substring(1,3))||
          ds.equal(ds.get("submitLinker")+ds.get("rpNo")+"2"+ds.get("sequenceRpno").substring(1,3)))
       {
            System.out.println(" --->>> ds.submitNo : "+ds.get("submitNo"));

           // The found record goes back to status B with its link cleared. For non-universal types
           // it also takes back benefitType and saleBenefit from the cancelled line.
           ds.set("currentStatus","B");
           if(ds.get("typeOfPolicy").charAt(0)!='U')
           {
               ds.set("benefitType",rec.get("benefitType"));
               ds.set("saleBenefit",rec.get("saleBenefit"));
           }
           ds.set("submitLinker","000000000000");
           if (!ds.update()) throw new AppException("BlRteCCSubmit:"+BranchMsg.UpdateFail+":dsubmit:"+ds.get("submitNo"));
       }

       // The cancelled line is found again by its full key from the saved copy and then deleted.
       // If that key is not found, nothing is deleted and no error is raised.
       if(ds.equal(rec.get("submitNo")+rec.get("rpNo")+rec.get("sequenceRpno")))
           if (!ds.delete()) throw new AppException("BlRteCCSubmit:"+BranchMsg.DeleteFail+":dsubmit:"+ds.get("submitNo"));
    }

    /**
     * @category deleteDSubmit()
     */
    public void deleteDsubmit (Mrecord ds) throws Exception
    {
        // Deletes whatever record the cursor currently holds, so the caller must still be
        // positioned on the detail line.
        if(!ds.delete())
            throw new AppException("BlRteCCSubmit:"+BranchMsg.DeleteFail+":dsubmit");

    }

    /**
     * @category insertCCdsubmit()
     */

    public void insertCCdsubmit(Mrecord cds,Record ds) throws Exception
    {
        // The copy must be inserted first, and an insert failure aborts with the file's last
        // error. Only new-business lines in status P or B then have their rider bonus removed, and
        // the remote result of that removal is ignored.
        if(cds.insert(ds)) {
            if ((ds.get("currentStatus").equals("P") && ds.get("originalStatus").equals("N"))||
                (ds.get("currentStatus").equals("B") && ds.get("originalStatus").equals("N")))
            {
                deleteRiderBonus(ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("rpNo"),ds.get("userID"),ds.get("performanceYYMM"));
            }
        } else
            throw new AppException("BlRteCCSubmit:"+BranchMsg.InsertFail+":cdsubmit.."+cds.lastError());
            
    }

    /**
     * Restores the receipt row that this submit consumed. It scans the rows for rpNo until one has
     * status P, B or E and a policyNo matching the reference over policyNo's length. If none
     * matches, no receipt row is changed.
     */
    public void recoverReceipt(Mrecord rc,String rpNo,String reference,String originalStatus,String typeOfPolicy,String sysDate) throws Exception
    {        
        int con=0;                
        Mrecord rider_offer = CFile.openbuild("dsubmit_rideroffer@receipt");
        rider_offer.start(1);
        String reason = "";

        if(rc.equal(rpNo))
        {
            do{
                String status = rc.get("currentStatus");

                if((status.charAt(0)=='P'||status.charAt(0)=='B'||status.charAt(0)=='E') 
                && M.match(rc.get("policyNo").length(),rc.get("policyNo"),0,reference,0))
                {
                    con=1; 
                     break;
                }
            }
            while(rc.next() && rpNo.compareTo(rc.get("rpNo"))==0);

           System.out.println(" DEVA BuG currentStatus : "+rc.get("currentStatus")+" original : "+rc.get("originalStatus"));

            if (con!=0){
            
            // A pending rider-offer row sets reasonCode to "RR" before the status choice. A
            // receipt with a rider offer therefore never takes the "99" → "O" branch and returns
            // to its original status.
            if(rider_offer.equal(rpNo))rc.set("reasonCode","RR");

            // For non-B submits the receipt becomes unpaid again: dates, submit number, grace flag
            // and moneyOk are cleared. For B submits it only returns to status B, with sysDate set
            // back to payDate.
            if(originalStatus.charAt(0)!='B')
            {
                             
                rc.set("payDate","00000000");
                rc.set("sysDate","00000000");
                
                if(rc.get("reasonCode").compareTo("99")==0)
                    rc.set("currentStatus","O");
                else
                    rc.set("currentStatus",rc.get("originalStatus"));

                rc.set("submitNo","000000000000");
                rc.set("gracePeriod"," ");
                rc.set("moneyOk","0");
            }
            else
            {            
                rc.set("sysDate",rc.get("payDate"));
                rc.set("currentStatus","B");
            }
            if(!rc.update())
                throw new AppException("BlRteCCSubmit:"+BranchMsg.UpdateFail+"..receipt");
            
            // The rider-offer row is removed only after the receipt update succeeds.
            if(rider_offer.equal(rpNo)){  
                if(!rider_offer.delete())
                throw new AppException("BlRteCCSubmit : "+BranchMsg.DeleteFail+" ...receipt : "+rpNo);
            }
          }  
        }
        rider_offer.close();
    } // end of recoverRecipet



    /**
     * Marks every summary-voucher row of the submit as cancelled ("C") and totals their debt,
     * seizure and tax amounts. Those totals then decide which follow-up reversals run. The sales
     * ID used for the seizure lookup is the row's salesID when it equals superSalesID, and
     * superSalesID otherwise.
     */
    public void updateSummaryVoucher(String typeOfPolicy,String submitNo,String sysDate,String userID) throws Exception
    {
              Mrecord m;
              String submitDate="0";
              String salesID="0";
              String seizeTotal="0";
              String totalDebt="0";        
              String tax="0";

              if(typeOfPolicy.charAt(0)=='U')
                 m = CFile.opens("ulsummaryvoucher@universal");
              else
                 m = CFile.opens("summaryvoucher@cbranch");

             if(m.great(submitNo)&&submitNo.compareTo(m.get("submitNo"))==0)
             {
                  submitDate = m.get("submitDate");

                  if (m.get("salesID").compareTo(m.get("superSalesID"))==0)
                      salesID = m.get("salesID");
                  else
                      salesID = m.get("superSalesID");
                  do
                   {
                    totalDebt = M.addnum(m.get("debtAmount"),totalDebt);
                    seizeTotal = M.addnum(seizeTotal, m.get("seizeAmount"));
                    tax = M.addnum(tax, m.get("taxAmount"));

                    m.set("recordStatus","C");

                    if(!m.update())
                    {
                         m.close();
                         throw new AppException ("BlRteCCSubmit:"+BranchMsg.UpdateFail+":summaryvoucher");
                    } // end if

                    //update ว่าใบสั่งจ่ายนี้ เป็น ยกเลิก
                    new BLInsertSummaryvoucher().setCancelSummaryvoucher(submitNo,DateInfo.sysDate());

                    System.out.println(" taxAmount = "+ m.get("taxAmount"));
                                  
                   } while(m.next()&&submitNo.compareTo(m.get("submitNo"))==0);
             }
             m.close();

             System.out.println(" DEVB BUG SeizeFund@cbranch : seizeAmount = "+seizeTotal);
             System.out.println("isPB :"+isPB+" "+tax);
             System.out.println("monitor Start updateDailyIncome: "+DateInfo.sysTime(6));
             // Daily income is reversed only when the tax total is above zero and a promoted B
             // line was met earlier on this instance.
             if(M.cmps(tax,"0")>0 && isPB) SalesBenefit.updateDailyIncome(submitNo,"D");
             System.out.println("monitor After updateDailyIncome  : "+DateInfo.sysTime(6));

             System.out.println("monitor Start maintaiTaxcerTaxdet: "+DateInfo.sysTime(6));
             if(SMFunction.isPersonVat408(salesID))             
                 SalesBenefit.maintainTaxcerTaxdet("S",submitNo,"D");
             System.out.println("monitor After maintaiTaxcerTaxdet: "+DateInfo.sysTime(6));
             System.out.println(" key for search :"+submitDate+salesID+"5");
             // Seizure rows are looked up first under income type 5 and then under 3, keyed by
             // submit date + sales ID. Only rows of this submit are deleted, and the loop
             // continues only while date, sales ID and income type 5 still match.
             if(M.cmps(seizeTotal,"0")>0)
             {
                Mrecord sf = CFile.opens("seizefund@cbranch");
                if(sf.equal(submitDate+salesID+"5")||sf.equal(submitDate+salesID+"3"))
                {
                        System.out.println("-->>> STEP 1");
                        do
                        {
                            System.out.println("-->>> STEP 2 submitNo :"+submitNo);
                            System.out.println("-->>> STEP 3 sf.submitNo :"+sf.get("submitNo"));
                            if(sf.get("submitNo").compareTo(submitNo)==0)
                                if(!sf.delete())
                                 {
                                    sf.close();
                                    throw new AppException ("BlRteCCSubmit:"+BranchMsg.UpdateFail+":seizefund file");
                                 } // end if
                         }while(sf.next()&&submitDate.compareTo(sf.get("seizeDate"))==0&&salesID.compareTo(sf.get("salesID"))==0&&sf.get("incomeType").charAt(0)=='5');
                } // end if
                sf.close();
             } // end if


            // The impound transaction type depends on whether anything was seized: "05" when the
            // seizure total is positive, "13" otherwise.
            if(M.cmps(seizeTotal,"0")>0)
                UtilityImpound.deleteTransaction("05",submitNo);
            else
                UtilityImpound.deleteTransaction("13",submitNo);

            if(M.cmps(totalDebt,"0")>0)
                DeductRev.cancelDeductRevenue(submitNo,sysDate,userID);

    }

    /**
     * @category deleteDiscountPremium
     */
    public void deleteDiscountPremium(Mrecord cdf,String typeOfPolicy,String rpNo,String payPeriod) throws Exception
    {
        // The key is policy type + receipt number + pay period. A missing row is not an error, but
        // a failed delete is.
        if (cdf.equal(typeOfPolicy + rpNo + payPeriod))
            if (!cdf.delete())
                throw new AppException("BlRteCCSubmit:"+BranchMsg.DeleteFail+"..discountpremium");

    } // end method deleteDiscountPremium.

    /**
     * Rolls a universal-life master back only if its payPeriod has not moved past the cancelled
     * one. A missing master throws. The line's mode is passed in getLastPayPeriod's second slot,
     * which is compared there with the mode of the last payment.
     */
    public void recoverULMaster(Mrecord m,String reference,String typeOfPolicy,String mode,String payPeriod) throws Exception
    {        
        if(m.equal(reference))
        {
            System.out.println("CCSubmit.....recoveryMaster..." + m.get("payPeriod") + " " + payPeriod + " polStatus1:" + m.get("policyStatus1"));
            if(M.cmps(m.get("payPeriod"),payPeriod)<=0)
            {
                String[] value = getLastPayPeriod(m.get("mode"),mode,m.get("policyNo"),typeOfPolicy,m.get("policyStatus1"));
                String maxYrpd  = value[0];
            
                // ปรับ policyStatus1 & policyStatusDate1 กลับ
                if((m.get("oldPolicyStatus1").charAt(0)=='H'
                ||m.get("oldPolicyStatus1").charAt(0)=='L'
                ||m.get("oldPolicyStatus1").charAt(0)=='O'
                ||m.get("oldPolicyStatus1").charAt(0)=='Y') && m.get("payDate").equals(m.get("policyStatusDate1")))
                {
                    m.set("policyStatus1",m.get("oldPolicyStatus1"));
                    m.set("policyStatusDate1",m.get("oldPolicyStatusDate1"));

                    m.set("policyStatus2",m.get("oldPolicyStatus2"));
                    m.set("policyStatusDate2",m.get("oldPolicyStatusDate2"));

                    m.set("oldPolicyStatus1"," ");
                    m.set("oldPolicyStatusDate1","00000000");

                    m.set("oldPolicyStatus2"," ");
                    m.set("oldPolicyStatusDate2","00000000");
                }

                System.out.println("getLastPayPeriod..recoveryMaster.." + maxYrpd);        
                if(M.itis(maxYrpd,'0'))
                {
                    // no earlier payment: step the pay period back when it is the cancelled one
                    if (M.cmps(payPeriod,m.get("payPeriod"))==0)
                    {
                        // Steps back exactly one period in the master's mode, then recomputes the
                        // due date through oldDueDate so that a premium-holiday restart date is
                        // respected.
                        m.set("payPeriod",Insure.prevPayPeriod(m.get("payPeriod"),m.get("mode")));                
                        m.set("dueDate", oldDueDate(m.get("policyNo"),m.get("mode"),m.get("effectiveDate"),m.get("payPeriod"),m.get("payDate")));
                        System.out.println("getLastPayPeriod..recoveryMaster..dueDate:"+m.get("dueDate"));

                        m.set("payDate","00000000");
                        m.set("rpNo","000000000000");
                        
                        if(!m.update()) throw new AppException("BlRteCCSubmit:"+BranchMsg.UpdateFail+"..master:"+m.get("policyNo"));
                    }
                }            
                else
                {
                    System.out.println("getLastPayPeriod....>0"+value[0]);
                    // Otherwise the master takes the last remaining payment returned by
                    // getLastPayPeriod: period, receipt and pay date from value[0..2]. The due
                    // date is recomputed from the restored period.
                    m.set("payPeriod",value[0]);
                    m.set("dueDate", oldDueDate(m.get("policyNo"),m.get("mode"),m.get("effectiveDate"),m.get("payPeriod"),m.get("payDate")));                    

                    m.set("rpNo",value[1]);
                    m.set("payDate",value[2]);
                    if(!m.update()) throw new AppException("BlRteCCSubmit:"+BranchMsg.UpdateFail+"..master:"+m.get("policyNo"));
                }
            }
            System.out.println("CCSubmit...master..."+m.get("payPeriod")+" "+payPeriod);
        }
        else
             throw new AppException("BlRteCCSubmit:"+M.stou("การปรับปรุงแฟ้มข้อมูลยังไม่สมบูรณ์ : แจ้งศูนย์คอมฯ เพื่อตรวจสอบแฟ้มข้อมูล"));
    }

    /**
     *  @category oldDueDate
     */
    public String oldDueDate(String policyNo,
                             String mode,
                             String effectiveDate,
                             String payPeriod,
                             String payDate)throws Exception
    {
        // Computes the due date for payPeriod from the effective date. When the policy has
        // premium-holiday rows, the base date may be a holiday's newEffectiveDate. The payDate
        // argument is only logged.
        System.out.println("OldDueDate...Start....");
        String dueDate = "00000000";
        boolean con = false;

        Mrecord ph = CFile.openbuild("ulpremiumholiday@universal");
        
        // equalLess on policy + "99" positions on the policy's last premium-holiday row, if it has
        // any.
        con = ph.equalLess(policyNo+"99")&&policyNo.compareTo(ph.get("policyNo"))==0;
        System.out.println("OldDueDate...Start....111111111");

        if(!con)
        {
            System.out.println("OldDueDate...Start....22222222......"+mode+" "+effectiveDate+ " "+payPeriod);            
            dueDate = Insure.nextDueDate(mode,effectiveDate,payPeriod);
        }
        else
        {
            System.out.println("OldDueDate...Start....3..."+mode+" "+ph.get("newEffectiveDate")+ " "+payPeriod);            

            System.out.println("----->>> endDate : "+ph.get("endDate")+"  payDate : "+payDate);
            System.out.println(" EffectiveDate       : "+effectiveDate);
            System.out.println(" ph.newEffectiveDate : "+ph.get("newEffectiveDate"));

            // If the last row has no new effective date, the previous row is checked. Its
            // newEffectiveDate replaces effectiveDate only when it is non-zero and belongs to the
            // same policy. In every other case the original effectiveDate is used.
            if(ph.get("newEffectiveDate").equals("00000000"))
            {
                if(ph.previous() && !ph.get("newEffectiveDate").equals("00000000"))
                {
                    if(policyNo.equals(ph.get("policyNo")))
                    {    
                        System.out.println(" New EffectiveDate :"+effectiveDate);
                        effectiveDate = ph.get("newEffectiveDate");
                        System.out.println(" After effectiveDate :"+effectiveDate);
                    } 
                }
            }

            System.out.println(" === mode :"+mode+" effectiveDate: "+effectiveDate+" payPeriod:"+ payPeriod);
            dueDate = Insure.nextDueDate(mode, effectiveDate, payPeriod);
            System.out.println(" === dueDate :"+dueDate);

        }

        System.out.println(" Ans --->>>> dueDate :"+dueDate);
        ph.close();

        return dueDate;
    }

    public void recoverMaster(Mrecord m,String reference,String typeOfPolicy,String mode,String payPeriod) throws Exception
    {
        if (m.equal(reference))
        {
            System.out.println("CCSubmit.....recoveryMaster..." + m.get("payPeriod") + " " + payPeriod + " polStatus1:" + m.get("policyStatus1"));
            if(M.cmps(m.get("payPeriod"),payPeriod)<=0)
            {
                String ld[] = null;

                if(typeOfPolicy.charAt(0)=='I' || typeOfPolicy.charAt(0)=='X')
                   ld = getLastPayPeriod("0",mode,m.get("policyNo"),typeOfPolicy,m.get("policyStatus1"));
                else
                   ld=getLastPayPeriod(m.get("mode"),mode,m.get("policyNo"),typeOfPolicy,m.get("policyStatus1"));

                String maxYrpd  = ld[0];

                if((m.get("oldPolicyStatus1").charAt(0)=='A'
                  ||m.get("oldPolicyStatus1").charAt(0)=='C'
                  ||m.get("oldPolicyStatus1").charAt(0)=='J'
                  ||m.get("oldPolicyStatus1").charAt(0)=='K'
                  ||m.get("oldPolicyStatus1").charAt(0)=='L'
                  ||m.get("oldPolicyStatus1").charAt(0)=='O'
                  ||m.get("oldPolicyStatus1").charAt(0)=='R'
                  ||m.get("oldPolicyStatus1").charAt(0)=='Y')
                  && m.get("payDate").equals(m.get("policyStatusDate1")))
                {

                     // A restored status of Y means the loan record is moved back to history
                     // first, through recoveryLoan.
                     if(m.get("oldPolicyStatus1").charAt(0)=='Y')
                        recoveryLoan(typeOfPolicy, m.get("policyNo"));
                     
                     m.set("policyStatus1",m.get("oldPolicyStatus1"));
                     m.set("policyStatusDate1",m.get("oldPolicyStatusDate1"));

                     m.set("policyStatus2",m.get("oldPolicyStatus2"));
                     m.set("policyStatusDate2",m.get("oldPolicyStatusDate2"));

                     m.set("oldPolicyStatus1"," ");
                     m.set("oldPolicyStatusDate1","00000000");

                     m.set("oldPolicyStatus2"," ");
                     m.set("oldPolicyStatusDate2","00000000");
                } // end if

                System.out.println("getLastPayPeriod..recoveryMaster.." + maxYrpd);        
                if(M.itis(maxYrpd,'0'))
                {                                    
                    // no earlier payment: step the pay period back when it is the cancelled one
                    if (M.cmps(payPeriod,m.get("payPeriod"))==0)
                    {
                        if(typeOfPolicy.charAt(0)=='I'||typeOfPolicy.charAt(0)=='X')
                            m.set("payPeriod",DateInfo.previousMonth(m.get("payPeriod")));
                        else
                        {
                            m.set("payPeriod",Insure.prevPayPeriod(m.get("payPeriod"),m.get("mode")));
                            m.set("dueDate",Insure.nextDueDate(m.get("mode"),m.get("effectiveDate"),m.get("payPeriod")));
                            System.out.println("getLastPayPeriod..recoveryMaster..dueDate:"+m.get("dueDate"));
                        } // end if

                        m.set("payDate","00000000");
                        m.set("rpNo","00000000");
                        if(!m.update()) throw new AppException("BlRteCCSubmit:"+BranchMsg.UpdateFail+"..master:"+m.get("policyNo"));
                    }
                } // end if
                else
                {
                    System.out.println("getLastPayPeriod....>0"+ld[0]);
                    m.set("payPeriod",ld[0]);
                    m.set("rpNo",ld[1]);
                    m.set("payDate",ld[2]);

                    // When the period comes from an earlier payment, the due date is recomputed
                    // only for types O, W, Y and Z.
                    if(typeOfPolicy.charAt(0) == 'O' || typeOfPolicy.charAt(0) == 'W'
                    || typeOfPolicy.charAt(0) == 'Y' || typeOfPolicy.charAt(0) == 'Z')   
                    {
                        m.set("dueDate",Insure.nextDueDate(m.get("mode"),m.get("effectiveDate"),m.get("payPeriod")));
                    }
                    if(!m.update()) throw new AppException("BlRteCCSubmit:"+BranchMsg.UpdateFail+"..master:"+m.get("policyNo"));
                } // end if
            } // end if
            System.out.println("CCSubmit...master..."+m.get("payPeriod")+" "+payPeriod);
        } // end if
        else
             throw new AppException("BlRteCCSubmit:"+M.stou("การปรับปรุงแฟ้มข้อมูลยังไม่สมบูรณ์ : แจ้งศูนย์คอมฯ เพื่อตรวจสอบแฟ้มข้อมูล"));

    } // end recoverMaster.


    /**
     * @category getLastPayPeriod()
     */
    public String[] getLastPayPeriod(String mode,String effectiveDate,String policyNo,String typeOfPolicy,String polStatus)throws Exception
    {

        String maxYrpd="0000";
        String maxRpno="000000000000";
        String maxPaydate="00000000";
        String xmode;
        String mm="";

        if (typeOfPolicy.charAt(0)=='I'||typeOfPolicy.charAt(0)=='X')
            maxYrpd="000000";

        String[] value = { maxYrpd,maxRpno,maxPaydate,mode,mm};
        Result res=null;

        String [] para1={typeOfPolicy,policyNo};

        if(typeOfPolicy.charAt(0)=='U')
            res = PublicRte.getResult("blreceipt",
                                      "rte.bl.universal.receipt.LastPayment",
                                      para1);
        else
            res = PublicRte.getResult("blreceipt",
                                      "rte.bl.receipt.LastPayment",
                                      para1);


           if(res.status()==0)
               value = (String[]) res.value();
           else
               System.out.println("LastPayment Error..."+res.value());

            System.out.println("getLastPayPeriod..After Rte.." + value[0] + "A" + value[1] + "A" + value[2] + "A" + value[3]);

            // A zero period means there is no earlier payment, and the array goes back unchanged
            // for the caller's step-back branch.
            if(!M.itis(value[0],'0'))
            {
                maxYrpd=value[0];
                maxRpno=value[1];
                maxPaydate=value[2];
                xmode=value[3];

                if(M.itis(maxYrpd,'0'))
                    return value;

                // the last payment used another mode: convert its pay period to the current mode
                if (!(typeOfPolicy.charAt(0)=='I' || typeOfPolicy.charAt(0)=='X' || effectiveDate.charAt(0)==xmode.charAt(0)))
                {
                    System.out.println("getLastPayPeriod....call---xmode:"+xmode+"--payPeriod:"+maxYrpd);

                    // The last period is expressed in the old payment mode xmode. calPremiumAge
                    // turns it into a yymm age, and yymmToyrpd expresses that in the current mode.
                    // The converted period is kept unless characters 2–3 of it are "00".
                    String yymm = Insure.calPremiumAge(xmode,maxYrpd);
                    System.out.println("getLastPayPeriod....call---yymm:"+yymm);

                    String rpd="000000";
                    System.out.println("----policyStatus:"+polStatus);
                    int index = "UEMS".indexOf(polStatus);

                    System.out.println("--index:"+index);
                    System.out.println("--mode:"+mode);
                    rpd = Insure.yymmToyrpd(mode,yymm);

                    if(!M.match(2,rpd,2,"00",0))
                        maxYrpd = rpd;
                }
            }
            value[0]=maxYrpd;
            value[1]=maxRpno;
            value[2]=maxPaydate;
            System.out.println("getLastPayPeriod....End"+value[0]+" "+value[1]+" "+value[2]);
            return value;

    }

    /**
     * deleteCredit
     */
    public void deleteCredit(Record r)throws Exception
    {
        // Deletes every credit row keyed by branch + sysDate + paymentID of the first detail line.
        // It then frees favourcheque rows that point at this submit. Those rows are found by
        // reference: the receipt number for new business, the temporary policy number otherwise.
        String tmpPolicyNo="000000000000";

        Mrecord cr=CFile.opens("credit@cbranch");
        boolean con = cr.great(r.get("submitBranch")+r.get("sysDate")+r.get("paymentID"))
                      && r.get("submitBranch").compareTo(cr.get("branch"))==0 
                      && r.get("sysDate").compareTo(cr.get("sysDate"))==0 
                      && r.get("paymentID").compareTo(cr.get("paymentID"))==0;
        String userID = "0000000";

        if (con)
            userID = cr.get("userID");
        while(con)
        {
            if(!cr.delete())
                throw new AppException("BlRteCCyubmit:"+BranchMsg.DeleteFail+"..credit:"+cr.get("paymentID"));
             con = cr.next() && r.get("submitBranch").compareTo(cr.get("branch"))==0 
                              && r.get("sysDate").compareTo(cr.get("sysDate"))==0 
                              && r.get("paymentID").compareTo(cr.get("paymentID"))==0;
        }

        cr.close();

        String reA = "";
        Mrecord fc = CFile.opens("favourcheque@cbranch");

        if(r.get("payStatus").charAt(0)=='N')reA=r.get("rpNo");
        else
            reA = r.get("tempPolicyNo");

        // Only rows whose trimmed reference equals reA are walked, and each row carrying this
        // submit number has its submitNo zeroed.
        if(fc.great(reA))
        {
            if(reA.compareTo(fc.get("reference").trim())==0)
            {
                do{
                    if(fc.get("submitNo").compareTo(r.get("submitNo"))==0)
                    {
                        fc.set("submitNo","000000000000");
                        if(!fc.update())
                            throw new AppException("BlRteCCSubmit:"+BranchMsg.UpdateFail+"..favourcheque:"+fc.get("citizenID"));
                    }
                 }while(fc.next()&&reA.compareTo(fc.get("reference").trim())==0);
             }
         }
        fc.close();
    }

    /**
     * @category deleteCheque
     */
    public void deleteCheque(String branchCode,String paymentID,String submitNo,String paymentType,String userID) throws Exception
    {
        // Deletes every cheque row of the payment (branch + paymentID under key 1). For each one,
        // it gives back the amount that the submit used, based on the payment type. Finally it
        // marks the cancelled-cheque record.
        System.out.println("begin delete Cheque...");
        Mrecord ac = CFile.opens("cheque@cbranch");
        Mrecord cc = CFile.opens("agcheque@cbranch");
        Mrecord cv = CFile.opens("salecheq@cbranch");
        Mrecord fc = CFile.opens("favourcheque@cbranch");

        String preAmount = "";
        String branch    = "000";
        String code      = "000";
        boolean con = false;

        ac.start(1);
        con = ac.equal(branchCode+paymentID);            
 
        while(con)
        {
            if(!ac.delete()) throw new AppException("BlRteCCSubmit:"+BranchMsg.DeleteFail+"..cheque:"+ac.get("paymentID"));

            // Type 2: the used amount is taken as virtualAmount minus balance. If a favourcheque
            // row for the cheque's citizen belongs to this submit, its approvedAmount is
            // subtracted first and the row is unlinked. The remainder is then added back to
            // salecheq's netAmount.
            if(SMFunction.isStringOK("2",paymentType))
            {
                preAmount = M.subnum(ac.get("virtualAmount"),ac.get("balance"));

                String newAmount = preAmount;
                String key       = ac.get("citizenID");

                if(fc.great(key)&&fc.get("reference").trim().compareTo(key.trim())==0)
                {
                    do{
                            if(submitNo.compareTo(fc.get("submitNo"))==0)
                            {
                                newAmount = M.subnum(preAmount,fc.get("approvedAmount"));
                                fc.set("submitNo","000000000000");
                                if(!fc.update())
                                    throw new AppException("BlRteCCSubmit:"+BranchMsg.UpdateFail+"..favourcheque:"+fc.get("citizenID"));
                                break;
                            }
                    } while (fc.next() && fc.get("reference").trim().compareTo(ac.get("citizenID").trim())==0);
                }

                if (cv.equal(ac.get("citizenID")))
                {
                    cv.set("netAmount",M.addnum(cv.get("netAmount"),newAmount));
                    if(!cv.update())
                        throw new AppException("BlRteCCSubmit:"+BranchMsg.UpdateFail+"..salecheq:"+cv.get("citizenID"));
                }
            }
            else if (SMFunction.isStringOK("3",paymentType))
            {
                // Type 3: the citizen's agcheque record must exist, otherwise an exception is
                // thrown. The used amount, virtualAmount minus balance, is subtracted from its
                // amount.
                System.out.println(" --- >> BUG citizenID : "+ac.get("citizenID"));

                if (!cc.equal(ac.get("citizenID")))
                    throw new AppException("BlRteCCSubmit:"+BranchMsg.UpdateFail+"..agcheq:"+ac.get("citizenID"));

                System.out.println(" agAmount : "+cc.get("amount"));
                System.out.println(" virtualAmount : "+ac.get("virtualAmount"));
                System.out.println(" balanceAmount : "+ac.get("balance"));
                preAmount = M.subnum(ac.get("virtualAmount"),ac.get("balance"));
                System.out.println(" amount : "+preAmount);

                cc.set("amount",M.subnum(cc.get("amount"),preAmount));
                if (!cc.update())
                    throw new AppException("BlRteCCSubmit:"+BranchMsg.UpdateFail+"..agcheque:"+cc.get("citizenID"));
            }

            con = ac.next()&&branchCode.compareTo(ac.get("branch"))==0&&paymentID.compareTo(ac.get("paymentID"))==0;
        } // end While
        ac.close(); cc.close(); cv.close(); fc.close();
        
        // The submit number fills updatecancelcocheque's paymentID slot, so the cancelcocheque key
        // is branch + submit number. The returned flag is only logged.
        boolean isupdate = updatecancelcocheque(branchCode, submitNo, userID);
        System.out.println(" isupdate chq cancelcocheque = "+isupdate);
        System.out.println("delete Cheque...END");
    } // end method deleteCheque

    /**
     * Sets isOk to "1" and records the instance's byUserID, not the userID argument, which is only
     * logged. It returns true when no record matches, and otherwise returns the update result.
     */
    public boolean updatecancelcocheque(String branch, String paymentID, String userID) throws Exception
    {
        System.out.println(" innser updatecancelcocheque userID   = "+userID);

        boolean isUpdate = true;
        Mrecord mcancelCheque = CFile.opens("cancelcocheque@cbranch");

        mcancelCheque.start(1);
        if(mcancelCheque.equal(branch+paymentID)){
            mcancelCheque.set("isOk", "1");
            mcancelCheque.set("byUserID",byUserID);

            isUpdate = mcancelCheque.update();
        }
        mcancelCheque.close();

        return isUpdate;
    }
    
    /**
     * library ->searchbranch RTE
     * method SearchRteCredit
     */

    public String    searchCreditFeeRpno(String branch,String sysDate,String id,String code) throws Exception
    {
        // Calls SearchRteCredit (operation 3) with branch, date and paymentID followed by the code
        // letter. Callers pass "F" for promoted B lines and "P" otherwise. A non-zero status
        // throws with the remote message.
        String rpno = "";
        Object para[]={new Integer(3),branch,sysDate,id+code};

        System.out.println("before SearchRteCredit...."+branch+" "+sysDate+" "+id);

        Result res = PublicRte.getResult("searchbranch",
                                          "rte.search.branch.submit.SearchRteCredit",
                                          para);
        if (res.status()==0)
        {
            rpno = (String) res.value();
        }
        else
            throw new AppException((String) res.value());

        return rpno;
    }
    
    /**
     * @category processFund()
     */

    public void processFund(String branch,String planCode,String rpNo) throws Exception
    {
        // Asks the remote RteProcessFund, as operation 2, to process the fund for this branch,
        // plan and receipt. A non-zero status throws with the remote message, which stops
        // cancelTraditional before it changes anything.
        Object para[]={new Integer(2),branch,planCode,rpNo};        

        Result res = PublicRte.getResult( "searchunderwrite",
                                          "rte.search.underwrite.preunderwrite.RteProcessFund",
                                          para);
           if(res.status()!=0)
               throw new AppException((String)res.value());
    }

    /**
     * @category ccNewcase()
     */
    public void ccNewcase(String tmpPolicyNo,String submitNo) throws Exception
    {
        // Checks that a new-business line can be cancelled; it changes nothing. The application
        // must exist. If it has a non-zero application number, that number must be in the appln
        // file for its yymm and must not carry this submit. The policy's latest change must belong
        // to this submit, compared over all 12 characters.
        Mrecord an=null;
        Mrecord am=null;

        try{
            an = CFile.opens("nbapplication@cbranch");

            if(!an.equal(tmpPolicyNo))
                 throw new AppException("BlRteCCSubmit:"+BranchMsg.GetEqualFail+":nbapplication.."+an.lastError());


            if (!M.itis(an.get("yymm"),'0'))
            {
                Mrecord ap = CFile.opens("appln" + an.get("yymm") + "@cunderwrite");
                try {

                if (!M.itis(an.get("applicationNo"),'0'))                
                {
                    if (!ap.equal(an.get("applicationNo")))
                        throw new AppException("BlRteCCSubmit:"+BranchMsg.NoAppinAppFile);
                    else
                        if(ap.get("submitNo").compareTo(submitNo)==0)
                            throw new AppException("BlRteCCSubmit:"+BranchMsg.HasApplicationNo);
                }
                } finally {
                    ap.close();
                }
            }

            String yymm = an.get("recordDate").substring(0,6);
            am = CFile.opens("nbchange"+yymm+"@cbranch");

            // the last change of this policy must belong to this submit
            if (!am.equalLess(tmpPolicyNo+"9") || !M.match(12,submitNo,0,am.get("submitNo"),0))
                throw new AppException("BlRteCCSubmit:"+BranchMsg.NBSequence + ": "+am.get("submitNo"));

        }catch(Exception e){
            throw e;
        } finally {
            if(an!=null)an.close();
            if(am!=null)am.close();
        }
    }

    /**
     * @category recoveryLoan
     */
    public void recoveryLoan( String typeOfPolicy, String policyNo) throws Exception
    {
        Mrecord hIloan = null;
        Mrecord iLoan  = null;

        switch(typeOfPolicy.charAt(0)){
        // Loan files exist for types I, O and W. The current loan row is deleted, marked "Y" and
        // inserted into history from the record still held by the cursor.
        case 'I': hIloan = CFile.opens("hisloanindind@mstpolicy");iLoan=CFile.opens("loanindind@mstpolicy"); break;
        case 'O': hIloan = CFile.opens("hisloanordord@mstpolicy");iLoan=CFile.opens("loanordord@mstpolicy"); break;
        case 'W': hIloan = CFile.opens("hisloanwhlwhl@mstpolicy");iLoan=CFile.opens("loanwhlwhl@mstpolicy"); break;
        }
        if (iLoan.equal(policyNo))
        {
            if(!iLoan.delete())
                throw new AppException("BlRteCCSubmit:"+BranchMsg.DeleteFail+"..loan:"+policyNo);
            else
            {
                iLoan.set("status","Y");
                if(!hIloan.insert(iLoan.copy()))
                     throw new AppException("BlRteCCSubmit:"+BranchMsg.InsertFail + "..hisloan:"+policyNo);
            }
        } // end if
        hIloan.close();
        iLoan.close();
    }


    /***************************************************************************
     * @category insertDsubmitRemark
     * @param    vremark to vector
     * @param    userID to string
     * @param    submitNo to string
     * @exception AppException
     ***************************************************************************
     */
    public void insertDsubmitRemark(Vector vremark,String userID,String submitNo) throws Exception
    {

        // Appends the remark lines under today's date. Sequence numbers continue from the highest
        // one already stored for this submit today, found by equalLess on submit + date + "99".
        // Each line takes M.inc of the previous number, and an empty Vector inserts nothing.
        String str    = "";
        String seqNo  =  "00";
        String sysDate = "";

        Mrecord ms = CFile.opens("submitremark@cbranch");
        sysDate = DateInfo.sysDate();

        if ( ms.equalLess( submitNo + sysDate + "99" )
            && ms.get("submitNo").compareTo(submitNo) == 0
            && ms.get("sysDate").compareTo(sysDate) == 0 )
            seqNo = ms.get("seqNo");

        for( int i=0; i<vremark.size(); i++ )
        {
            str = (String) vremark.elementAt( i );

            seqNo = M.inc(seqNo);

            ms.set("submitNo",submitNo);
            ms.set("sysDate",sysDate);
            ms.set("seqNo",seqNo);
            ms.set("userID",userID);
            ms.set("description",str);
            ms.set("reserve"," ");

            if (!ms.insert())
                throw new AppException( "RteSubmitAgentChange(update):submitremark "+BranchMsg.InsertFail+":"+ms.get("submitNo") );

        } // end for

        ms.close();

    } // end insertDsubmitRemark


    /**
     * Builds a temporary sorted file whose key is bankCode, accountNo, chequeNo and paymentID,
     * with widths 3, 16, 10 and 12.
     */
    public TempMasicFile createTempMasicFile() throws Exception
    {
        String[] s_orderkey=new String[]{"bankCode","accountNo","chequeNo","paymentID"};
        int[]    i_ordersize=new int[]   {3,16,10,12};

        TempMasicFile ms=new TempMasicFile("rptbranch",s_orderkey,i_ordersize);
        ms.keyField(false,false,new String[]{"bankCode","accountNo","chequeNo","paymentID"});
        ms.buildTemp();

        return ms;
    }

    /***************************************************************************
    * @category getComCheque
    ***************************************************************************** */
    public Vector getComCheque(Vector vSubmitNo)throws Exception
    {        
        // Each element of vSubmitNo is treated as a cheque key of branch + paymentID. Matching
        // cheque rows are inserted into the temporary file. Reading it back from first() returns
        // {bankCode, accountNo, chequeNo, paymentID} arrays in key order.
        TempMasicFile ms = createTempMasicFile();

        Mrecord mc = CFile.opens("cheque@cbranch");
        mc.start(1);
        boolean con=false;

        for(int i=0;i<vSubmitNo.size();i++)
        {
            String submitNo = (String)vSubmitNo.elementAt(i);
            con = mc.equal(submitNo);

            System.out.println(" ... Inner getComCheque okfind = "+con);

            while(con&&submitNo.compareTo(mc.get("branch")+mc.get("paymentID"))==0)
            {
                ms.set("bankCode",mc.get("bankCode"));
                ms.set("accountNo",mc.get("accountNo"));
                ms.set("chequeNo",mc.get("chequeNo"));
                ms.set("paymentID",mc.get("paymentID"));
                ms.insert();
                con=mc.next();
            } //end While

        }

        con=ms.first();
        Vector v = new Vector();
        while(con)
        {
            v.add(new String[]{ms.get("bankCode"),ms.get("accountNo"),ms.get("chequeNo"),ms.get("paymentID")});
            con=ms.next();
        }

        ms.close();
        System.out.println(" .... Before Exit getComCheque vSN.size() = "+v.size());
        return v;

    }

    /*****************************************************************************
     * @category findWarnMaster
     * @param reference
     * @param typeOfPolicy
     * @param payPeriod
     * @return
     ****************************************************************************
     */
    public String findWarnMaster(String typeOfPolicy, String reference,String payPeriod,String submitNo,String originalStatus) throws Exception
    {
        // Returns "" when nothing blocks the cancellation or the master is missing. It returns "P"
        // when an N line pays for a period before the master's current one whose receipt belongs
        // to another submit. "SMUE" covers the listed status codes, and a fixed message covers
        // status I/Q set today.
        String warn       = "";
        String masterFile = "";
        String receiptFile= "";        


        switch(typeOfPolicy.charAt(0)){
            case 'O': masterFile = "ordmast@mstpolicy";   receiptFile = "orctrl@receipt"; break;
            case 'I': masterFile = "indmast@mstpolicy";   receiptFile = "irctrl@receipt"; break;
            case 'W': masterFile = "whlmast@mstpolicy";   receiptFile = "wrctrl@receipt"; break;
            case 'U': masterFile = "universallife@universal";  receiptFile = "ulrctrl@universal"; break;
         }

        Mrecord m = CFile.opens(masterFile);
        Mrecord r = CFile.opens(receiptFile);
        r.start(1);

        if(m.equal(reference))
        {            
           if ((originalStatus.charAt(0)=='N') &&
                 (payPeriod.substring(0,m.get("payPeriod").length()).compareTo(m.get("payPeriod"))<0) &&
                  r.equal(m.get("policyNo") + m.get("payPeriod") + m.get("rpNo")) &&
                  !M.match(12, r.get("submitNo"), 0, submitNo, 0))
           { //###############################  CASE P  ##############################
              warn = "P";
           }
           else if (("S".compareTo(m.get("policyStatus1")) == 0 || "M".compareTo(m.get("policyStatus1")) == 0 || "U".compareTo(m.get("policyStatus1"))==0 || "E".compareTo(m.get("policyStatus1")) == 0) ||
                    ("S".compareTo(m.get("policyStatus2")) == 0 || "P".compareTo(m.get("policyStatus2")) == 0))
           { //###############################  CASE SMUE  ##############################
              warn = "SMUE";
           }
           else if (m.get("policyStatus1").compareTo("I") == 0 && m.get("policyStatus2").compareTo("Q") == 0 && m.get("policyStatusDate2").compareTo(DateInfo.sysDate())==0)
           { //###############################  CASE IQ  ในวันนี้  ##############################
              warn = M.stou("ในหัวข้อลบรายการต่อสัญญาเปลี่ยนวันเริ่ม");
           } //###############################  CASE.. end  ##############################
        } // end if
        r.close(); m.close();

        return warn;
    }


    /**
     * deletePM()
     */
    public String deletePM(Mrecord m,Mrecord ds,Vector vDate,String status) throws Exception
    {

        // Moves every UL detail row of the line's receipt into the cancelled-detail file and
        // deletes it. It returns "1" if any row had a positive salesBenefit, and "0" otherwise.
        // For new business (status N) a missing master is allowed. For renewals (R), RP and TP
        // rows each add an 11-field pmData array to vDate for the statement deletion in cancelUL.
        System.out.println("Within DeletePM  Start==> payStatus = "+status);

        boolean con = (m.equal(ds.get("tempPolicyNo"))||status.charAt(0)=='N');

        if(!con)
            throw new AppException("BlRteCCSubmit:(deletePM)"+BranchMsg.GetEqualFail+":universallife.."+m.lastError());

        String transType = "XX";
        String preTrans  = "XX";
        String commissionOK = "0";

       Mrecord ds1 = CFile.opens("uldetdsubmit@universal");
       Mrecord cd1 = CFile.opens("ulcdetdsubmit@universal");

       con =(ds1.great(ds.get("rpNo")))&& ds1.get("rpNo").compareTo(ds.get("rpNo"))==0;
       while(con)
       {
               // The transaction type is mapped to RP for the fixed code converted by M.stou, and
               // to TP for TP, TO1 and TOF. Anything else becomes XX and adds no statement row.
               if(ds1.get("transactionType").trim().equals(M.stou("ชว")))
                    transType = "RP";
               else
               {
                   if(ds1.get("transactionType").trim().equals("TP") ||
                      ds1.get("transactionType").trim().equals("TO1")||
                      ds1.get("transactionType").trim().equals("TOF"))
                      transType = "TP";
                   else
                      transType = "XX";
               }

              // commissionOK Update
               if(M.cmps(ds1.get("salesBenefit"),"0")>0) commissionOK="1";

               System.out.println(" BEFORE YI_BHA : ");
               if(!cd1.insert(ds1.copy()))
               {
                   System.out.println(" YI_BHA : ");
                   ds1.close();cd1.close();
                   throw new AppException("BlRteULSubmitFile:"+BranchMsg.InsertFail+":ulcdetdsubmit.."+cd1.lastError());
               }

               if(!ds1.delete())
               {
                   ds1.close();cd1.close();
                   throw new AppException("BlRteULSubmitFile:"+BranchMsg.DeleteFail+":uldetdsubmit.."+ds1.lastError());
               }

               
               
               if(status.charAt(0)=='R')
               {
                   if(transType.compareTo("RP")==0 || transType.compareTo("TP")==0)
                   {
                        // Fields 9 and 10 keep their zero defaults. Field 8 holds the receipt
                        // number, and field 1 the master's effective date, which is why a renewal
                        // needs the master.
                        String[] pmData = {"00000000","00000000","00","    ","  ","0000","1","00000000","000000000.0000","000000000000","000000000000"};

                        pmData[0] = ds1.get("policyNo");
                        pmData[1] = m.get("effectiveDate");
                        pmData[2] = m.get("insuredAge");
                        pmData[3] = transType;
                        pmData[4] = ds1.get("payPeriod");
                        pmData[5] = ds.get("sysDate");
                        pmData[6] = ds.get("payDate");
                        pmData[7] = ds.get("userID");
                        System.out.println("777  rpNo. : "+ds1.get("policyNo"));
                        pmData[8] = ds.get("rpNo");
                        System.out.println("888  pmDat : "+ds1.get("policyNo")+" - "+ds.get("rpNo"));
                        vDate.addElement(pmData);
                        System.out.println("Within DeletePM  vData==>"+vDate.size());                     
                   }
               }

               con=ds1.next()&&ds1.get("rpNo").compareTo(ds.get("rpNo"))==0;

       }

       ds1.close(); cd1.close();
       System.out.println(" commissionOK :"+commissionOK);
       System.out.println("Within DeletePM  End==>" + vDate.size());
       return commissionOK;
    }

    /*****************************************************************************
     * @category checkRenew
     * @param    submitNo
     * @return   renewType
     * @exception AppException
     ******************************************************************************/
    public String isFromRenewService(String submitNo) throws Exception
    {
        // Looks for the renewal type of a UL submit. A deletepremium row keyed by submitNo wins.
        // Otherwise an "X" or "C" in the UL summary voucher's reserve field is used, and if
        // neither applies the result is "N".
        System.out.println(" ---  isFromRenewService : submitNo :"+submitNo);
        Mrecord d = CFile.opens("deletepremium@universal");
        Mrecord v2 = null;
        try {
        d.start(1);
        if(d.equal(submitNo))
            return d.get("renewType");
        
        v2 = CFile.opens("ulsummaryvoucher@universal");

        if(v2.equalGreat(submitNo)&&submitNo.compareTo(v2.get("submitNo"))==0)
        {
            if(v2.get("reserve").equals("X") || v2.get("reserve").equals("C"))
                return v2.get("reserve").trim();
        }
        
        return "N";
        } finally {
            d.close();
            if (v2 != null) v2.close();
        }
    }

    /**
     * deleteChangeMemo
     */
    private boolean deleteChangeMemo(String typeOfPolicy,String policyNo,String payDate,String userID) throws Exception
    {
        // Deletes the renewal change memo through RteDeleteUtranRenew, passing the accounting date
        // derived from payDate. It returns true only when the remote status is 0.
        boolean isCanNot        = true;
        String accDate          = AccDateInfo.checkAccDate(payDate);

        String[] para           = {"U",policyNo,payDate,userID,accDate};

        Result res = PublicRte.getResult("blservice","rte.bl.service.alterate.RteDeleteUtranRenew", para);

        System.out.println(" -------------- >>> After call rte.bl.service.alterate.RteDeleteUtranRenew is res.status() = "+res.status());

        if(res.status()==0) isCanNot = true;
        else                isCanNot = false;

        return isCanNot;

    } // end deleteChangeMemo

    /**
     * Calls BlRteRiderBonus as operation 3 with the line's identifiers and returns whether the
     * remote status was 0.
     */
    public boolean deleteRiderBonus(String submitNo, String tempPolicyNo,String rpNo,String userID, String performanceYYMM) throws Exception
    {
        Object[] inData = {new Integer(3),submitNo,tempPolicyNo,rpNo,userID, performanceYYMM};
        Result result   = PublicRte.getResult("blbranch","rte.bl.branch.submit.BlRteRiderBonus",inData);

        if(result.status()==0) return true;

        return false;
    }

    /**
     * Net pay is deleted only when acnewcase has a row for this submit under key 2. The file is
     * closed before the remote call, and a non-zero status from BlAccNewcase aborts the
     * cancellation.
     */
    private void delNBNetPay(String submitNo, String userID) throws Exception {

        Mrecord newcase = CFile.opens("acnewcase@accountbranch");        
        newcase.start(2);
        boolean found = newcase.equal(submitNo);
        newcase.close();
        if (!found) return ;

        ArrayList netpayArrayList = new ArrayList();
        netpayArrayList.add(new String[] {submitNo, userID});

        Result result = PublicRte.getResult("blaccount", "rte.bl.braaccount.BlAccNewcase",
                                            new Object[] {"D", netpayArrayList});
        if (result.status()!=0)
            throw new AppException("BlRteCCSubmit:"+BranchMsg.DeleteFail+":acnewcase:"+submitNo);
        if (result.status()==0){
             System.out.println(" -------------- >>> After blaccount : rte.bl.braacount.BlAccNewcase : "+result.status());         
        } 
    }

    /**
     * Removes the pay-in record keyed by the submit number when one exists. The result of the
     * delete is not checked.
     */
    private void deletePayIn(String submitNo) throws Exception
    {
        Mrecord payin = CFile.opens("payin@cbranch");
        if (payin.equal(submitNo))
            payin.delete();
        payin.close();

        System.out.println(" --->>> submitNo : "+submitNo+" payin del");
    }

} // end main class
