/*
 * Looks up a new-business application and collects the payments submitted against it. A CHQ prefix
 * is stripped for the linker check, and the key is then replaced by the linker's tempPolicyNoCP.
 * The application is found in nbapplication, and each daily submit file listed for its payDate is
 * scanned for its temporary policy number. Qualifying submissions go into a temp file keyed on
 * submitNo, which holds one row per submission. Each row's total is then fetched from GetPayDetail
 * and summed. CHQ keys get {waiting cheque, sum paid, total premium}. Other keys get a Vector of
 * {payDate, submitNo, rpNo, total} arrays.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.branch.SMFunction;
import utility.branch.newcase.NT;
import utility.cfile.CFile;
import utility.cfile.TempFile;

public class GetBalloonPayment extends Mrte //check existing balloon payment !!!
{
    public boolean paramOK(Object obj) { return obj instanceof String; }

    /**
     * Command-line entry.
     * @param argv argv[0] is the application key (or CHQ-prefixed key)
    */
    public static void main(String[] argv) throws Exception
    {
        new GetBalloonPayment().result(argv[0]);
    }
    /**
     * Returns its argument as is, so the list of submit file names is used exactly as dsubFiles
     * gives it.
     */
    public static String[] extendDs(String[] arg)
    {
        return arg;
    }

    public Object result(Object obj) throws Exception
    {
        String applNo = obj.toString();
    System.out.println("GetBalloonPayment - a "+applNo);
        Mrecord nbapp = CFile.opens("cbranch","nbapplication");
        Mrecord applnk = CFile.opens("applinker@adc");
        // The CHQ prefix is dropped before the linker lookup; other keys are looked up as given.
        if(!applnk.equal(applNo.startsWith("CHQ") ? applNo.substring(3) : applNo)) return new Object[]{false,"0","0"};
        boolean isCHQ = applNo.startsWith("CHQ");
        System.out.println("GetBalloonPayment - "+isCHQ);
        // For a CHQ key, the rest of the lookup uses the linker's tempPolicyNoCP instead of the
        // application key.
        if(isCHQ) applNo = applnk.get("tempPolicyNoCP");
        // A purely numeric key switches nbapplication to index 3 before the lookup; any other key
        // uses the file's current index.
        if(M.numeric(applNo)) {
            nbapp.start(3);
        }
        System.out.println("GetBalloonPayment app "+applNo+" : "+nbapp.equal(applNo));
        // When the application is missing, exit is called with NB_APP_NOT_FOUND and code 9.
        if(!nbapp.equal(applNo)) exit(NT.NB_APP_NOT_FOUND,9);
        System.out.println("yymm - "+nbapp.get("yymm"));
        // When yymm equals "7777", the submit scan is skipped and an Object[] of false, "0" and
        // the total premium is returned, whether or not the key had a CHQ prefix.
        if(nbapp.get("yymm").compareTo("7777") == 0) return new Object[]{false,"0",nbapp.get("totalPremium")};
        System.out.println("gp 1 "+nbapp.get("totalPremium"));
        System.out.println("gp 2");
        String[] keys = {"payDate","submitNo","tempRpNo"};
        int[]    leng = {8,12,12};
        String[]    k = {"submitNo"};
        // Widths are 8 for payDate and 12 each for submitNo and tempRpNo. With submitNo as the
        // only key, tf.equal below finds an existing row for the same submission.
        TempFile    tf = new TempFile(keys,leng);
            tf.setNoOfKey(1);   tf.setKey(0,k);
        System.out.println("gp 3");
        // When policyNo is all zeros the application key is searched; otherwise the application's
        // tempPolicyNo is.
        String tpn = (M.itis(nbapp.get("policyNo"),'0')? applNo:nbapp.get("tempPolicyNo"));
        String pay = "PBE";
        System.out.println("gp 4");
        Vector vRp = new Vector();
        String[] payDates = extendDs(SMFunction.dsubFiles(nbapp.get("payDate")));
        for(int j=0;payDates != null && j < payDates.length;j++) {
System.out.println(payDates[j]);
Mrecord vou = CFile.opens("cbranch",payDates[j].replaceAll("dsubmit","summaryvoucher"));
Mrecord dSub = CFile.opens("cbranch",payDates[j]);
dSub.start(1);
boolean rc = dSub.equal(tpn);
// equal positions on the first entry for tpn; next() walks on while tempPolicyNo still matches.
while(rc && dSub.get("tempPolicyNo").compareTo(tpn) == 0) {
// An entry counts when its original status is not B, its current status is one of P, B or E, and
// its submitNo begins with its submitBranch.
if(dSub.get("originalStatus").compareTo("B") != 0 &&
   pay.indexOf(dSub.get("currentStatus")) >= 0 &&
   dSub.get("submitNo").startsWith(dSub.get("submitBranch"))) {
    // The key joins submitNo, rpNo and sequenceRpno, so the same receipt seen in two submit files
    // is counted once.
    String key = dSub.get("submitNo")+dSub.get("rpNo")+dSub.get("sequenceRpno");
    if(!vRp.contains(key)) {
        vRp.add(key);
        // Only the first receipt seen for a submitNo is stored, so its rpNo becomes that row's
        // tempRpNo.
        if(!tf.equal(dSub.get("submitNo"))) {
            tf.newRecord();
            tf.set("payDate",dSub.get("payDate"));
            tf.set("submitNo",dSub.get("submitNo"));
            tf.set("tempRpNo",dSub.get("rpNo"));
            tf.add();
        }
    }
}
rc = dSub.next();
}
        }
        Vector bret = new Vector();
        boolean haveWaitCheque = false;
        String sumPaid = "0";
        // With no qualifying submissions, the Vector stays empty and sumPaid stays "0".
        if(tf.fileSize() != 0) {
System.out.println("gp 5");
            GetPayDetail gpd = new GetPayDetail();
            boolean rc = tf.first();
            while(rc) {
                // The total is asked for using the application's tempPolicyNo, even when tpn was
                // the application key.
                String ret2 = (String)gpd.forReturn(GetPayDetail.TOTAL,nbapp.get("tempPolicyNo"),tf.get("submitNo"));
System.out.println(tf.get("payDate")+" "+tf.get("submitNo")+" "+tf.get("tempRpNo")+" "+ret2);
                bret.add(new String[]{tf.get("payDate"),tf.get("submitNo"),tf.get("tempRpNo"),ret2});
                // waitingCheque is read after each call and ORed in, so one waiting submission
                // makes the CHQ result true.
                if(isCHQ) haveWaitCheque = haveWaitCheque || gpd.waitingCheque;
                // The totals are added as numeric strings; for example, "0" plus "1500" plus "250"
                // gives 1750.
                sumPaid = M.addnum(sumPaid,ret2);
                rc = tf.next();
            }
        }
System.out.println("TOTAL PAID=  "+sumPaid);
        if(isCHQ) return new Object[]{haveWaitCheque,sumPaid,nbapp.get("totalPremium")};
System.out.println("gp 6");
        return bret;
    }
}
