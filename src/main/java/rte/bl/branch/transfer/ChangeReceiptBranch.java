/*
 * Task that moves the submit branch of a list of receipts (RP numbers) to a given branch and
 * reports which ones could not be moved. The first character of the policy type picks the receipt
 * and master files, or the SalesPolicy route for 'L'. Each pass returns the RP numbers it left
 * unchanged. The Result carries code 0 when none remain, 1 with the leftover numbers listed, or -1
 * with the exception message.
 */
package rte.bl.branch.transfer;

import java.util.ArrayList;
import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.SalesPolicy;
import utility.cfile.CFile;

public class ChangeReceiptBranch implements Task {

    public Result execute(Object data) {
        Result rs = new Result("ChangeReceiptBranch fail", 2);

        Mrecord irReceiptFile = null;
        Mrecord orReceiptFile = null;
        Mrecord wrReceiptFile = null;
        Mrecord indMastFile = null;
        Mrecord ordMastFile = null;
        Mrecord whlMastFile = null;
        
        // data must be an Object array holding a String branch, a String policy type and a Vector
        // of String RP numbers; these casts run before the try, so a malformed argument throws out
        // of execute instead of yielding a Result.
        Object param[] = (Object[]) data;
        String branch = (String) param[0];
        String typeOfPolicy = (String) param[1];
        Vector rpNo = (Vector) param[2];
        try {
            if ( typeOfPolicy.charAt(0) == 'I' ) {
                irReceiptFile = CFile.opens("irctrl@receipt");
                indMastFile = CFile.opens("indmast@mstpolicy");
                rpNo = changeReceiptSubmitBranch(branch, irReceiptFile, indMastFile, rpNo);
            }
            else if( typeOfPolicy.charAt(0) == 'U' ){
                irReceiptFile = CFile.opens("ulrctrl@universal");
                indMastFile = CFile.opens("universallife@universal");
                rpNo = changeReceiptSubmitBranch(branch, irReceiptFile, indMastFile, rpNo);
            }
            else if( typeOfPolicy.charAt(0) == 'L' ){
                rpNo = changeReceiptSubmitBranchUnitlink(branch, rpNo);

            } else {
                // Any other type takes the ordinary route: ordinary receipts are tried first, and
                // only the RP numbers left over are tried against the wrctrl/whlmast pair, so the
                // final list holds receipts that neither pass could update.
                orReceiptFile = CFile.opens("orctrl@receipt");
                wrReceiptFile = CFile.opens("wrctrl@receipt");
                ordMastFile = CFile.opens("ordmast@mstpolicy");
                whlMastFile = CFile.opens("whlmast@mstpolicy");
                rpNo = changeReceiptSubmitBranch(branch, orReceiptFile, ordMastFile, rpNo);
                if (rpNo.size() > 0) {
                    rpNo = changeReceiptSubmitBranch(branch, wrReceiptFile, whlMastFile, rpNo);
                }
            }
            if( rpNo.size() == 0 ) {
                rs = new Result("Process Complete.", 0);
            } else {
                String str = "";
                for (int i = 0; i < rpNo.size(); i++) {
                    str = str + (String) rpNo.elementAt(i) + " ";
                }
                rs = new Result("Can not update RP : " + str, 1);
            }
        } catch (Exception e) {
            System.out.println("ChangeReceiptBranch ERROR : " + e.getMessage());
            rs = new Result("ChangeReceiptBranch ERROR : " + e.getMessage(), -1);
        } finally {
            try {
                if ( typeOfPolicy.charAt(0) == 'I' || typeOfPolicy.charAt(0) == 'U' ) {
                    irReceiptFile.close();
                    indMastFile.close();
                } else {
                    orReceiptFile.close();
                    wrReceiptFile.close();
                    ordMastFile.close();
                    whlMastFile.close();
                }
            } catch (Exception ie) {}
        }
        return rs;
    }
    
    /**
     * Returns, in input order, the RP numbers that were not updated. An RP is skipped when it is
     * missing from receiptFile, when its policyNo is missing from masterFile, when the receipt's
     * submitBranch already matches branch, or when the policy's branch does not match branch under
     * the three-character M.match. Otherwise submitBranch is set and written. Example: given A (no
     * receipt), B (submitBranch already equal) and C (policy in that branch), only C is updated
     * and {A, B} is returned.
     */
    Vector changeReceiptSubmitBranch( String branch, Mrecord receiptFile, Mrecord masterFile, Vector rpNumber ) {
        Vector rpVector = new Vector();
        for ( int i=0 ; i < rpNumber.size() ; i++ ) {
            String rpNo = (String)rpNumber.elementAt(i);
            // masterFile is looked up by the policyNo of the receipt just found, so the ||
            // short-circuit keeps that lookup from running when the receipt lookup failed.
            if( !receiptFile.equal(rpNo) || !masterFile.equal(receiptFile.get("policyNo")) ) {
                rpVector.addElement(rpNo);
            }
            else if( M.match(3, branch, 0, receiptFile.get("submitBranch"), 0) || !M.match(3, branch, 0, masterFile.get("branch"), 0) ) {
                 rpVector.addElement(rpNo);
            }
            else {
                receiptFile.set("submitBranch", branch);
                receiptFile.update();
            }
        }
        return rpVector;
    }
     
    /**
     * Same rule as changeReceiptSubmitBranch, applied to unit-link records fetched through
     * SalesPolicy. An exception ends the loop, is printed and is rethrown to the caller.
     */
    public Vector changeReceiptSubmitBranchUnitlink(String branch, Vector rpNumber) throws Exception {
        Vector rpVect = new Vector();
        try {
            Record receiptrc = null;
            Record masterrc = null;
            String policyNo = null;
            String rpNo = "";
            // The same arrayList is passed to every ulipReceiptUpdate call in the loop.
            ArrayList arrayList = new ArrayList();

            for (int i = 0; i < rpNumber.size(); i++) {
                rpNo = (String) rpNumber.elementAt(i);

                receiptrc = SalesPolicy.getRteUliprctrlRecordByRpNo(rpNo);
                // A missing receipt or policy record adds the RP to the returned list and the loop
                // goes on to the next number.
                if (receiptrc != null) {
                    policyNo = receiptrc.get("policyNo");
                    masterrc = SalesPolicy.getRteUnitLinkRecordByPolicy(policyNo);
                    if (masterrc != null) {
                        if (M.match(3, branch, 0, receiptrc.get("submitBranch"), 0) || !M.match(3, branch, 0, masterrc.get("branch"), 0)) {
                            System.out.println("branch not match ============================");
                            System.out.println("\tbranch: "+branch);
                            System.out.println("\treceiptbranch: "+receiptrc.get("submitBranch"));
                            System.out.println("\tmasterbranch: "+masterrc.get("branch"));
                            rpVect.addElement(rpNo);
                        } else {
                            receiptrc.set("submitBranch", branch);
                            SalesPolicy.ulipReceiptUpdate(receiptrc, arrayList);
                        }
                    } else {
                        System.out.println("masterrc = null");
                        rpVect.addElement(rpNo);
                    }
                } else {
                    System.out.println("receiptrc = null");
                    rpVect.addElement(rpNo);
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            throw e;
        }
        return rpVect;
    }
}
