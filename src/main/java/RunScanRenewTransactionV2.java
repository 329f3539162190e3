/*
 * Produces a text report, named after a submit date, of policies with a record that day whose due
 * date checkOver31 flags and that checkTrans finds in no service file. main scans dsubmit for that
 * date and drops P/B pairs, payStatus N, PA plans and U policies. For each remaining policy,
 * getDueDate picks a master file by policy type and derives the due date from effectiveDate.
 * checkTrans looks the policy up in a file built from the type prefix and the accounting year.
 * Matches are written as submitBranch:tempPolicyNo:payPeriod:dueDate:payDate.
 */
import insure.Insure;
import insure.PlanType;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.AccDateInfo;
import utility.support.DateInfo;

class RunScanRenewTransactionV2 {
    public static RandomAccessFile rFile = null;
    public static void main(String argb[]) throws Exception {
        String submitDate = argb[0];
        rFile = new RandomAccessFile(argb[0] + ".txt", "rw");
        rFile.setLength(0);
        System.out.println(" ================= START SubmitDate V2  : "
                + submitDate);

        String lastPolicyNo = "";
        String dueDate="";
        Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
        dsubmit.start(2);
        // The scan reads index 2 from the submit date and ends at the first record whose sysDate
        // differs.
        for(boolean p=dsubmit.equal(submitDate); (p && M.cmps(submitDate,dsubmit.get("sysDate")) == 0); p=dsubmit.next()){
            if(dsubmit.get("currentStatus").equals("P") && dsubmit.get("originalStatus").equals("B"))
                continue;
            if(dsubmit.get("payStatus").charAt(0) == 'N')
                continue;
            if(PlanType.isPAPlan(dsubmit.get("planCode")))
                continue;
            if(dsubmit.get("typeOfPolicy").charAt(0) == 'U')
                continue;

            // lastPolicyNo is set only after a written line, so a policy that failed the tests is
            // checked again when it recurs.
            if(lastPolicyNo.equals(dsubmit.get("tempPolicyNo"))) continue;
            dueDate = getDueDate(dsubmit.get("tempPolicyNo"),dsubmit.get("typeOfPolicy"),
                    dsubmit.get("mode"),dsubmit.get("payPeriod"));
            if(checkOver31(dueDate,dsubmit.get("sysDate")) && !checkTrans(dsubmit.get("tempPolicyNo"),dsubmit.get("typeOfPolicy"),submitDate)) {
                String line = dsubmit.get("submitBranch") + ":" + dsubmit.get("tempPolicyNo")+ ":"+ dsubmit.get("payPeriod")+":"+dueDate + ":" + dsubmit.get("payDate") + "\r\n";
                rFile.write(M.utos(line));
                lastPolicyNo = dsubmit.get("tempPolicyNo");
            }
        }
        // The file is closed only after every line is written, which releases the handle.
        rFile.close();
        System.out.println(" ================= Finished V2 ==================== ");
    }

    public static String getDueDate(String policyNo,String type,String mode,String payPeriod) throws Exception {
        // This value is returned unchanged when the policy is not in the master file.
        String dueDate = "00000000";
        // Types other than I, W and O read ordmast.
        Mrecord temp = CFile.opens("ordmast@mstpolicy");
        if(type.charAt(0) == 'I')
            temp = CFile.opens("indmast@mstpolicy");
        else if(type.charAt(0) == 'W')
            temp = CFile.opens("whlmast@mstpolicy");
        else if(type.charAt(0) == 'O')
            temp = CFile.opens("ordmast@mstpolicy");
        if(temp.equal(policyNo)){
            dueDate = Insure.dueDate(mode,temp.get("effectiveDate"),payPeriod);
        }
        return dueDate;

    }

    public static boolean checkOver31(String dueDate,String sysDate) throws Exception{
        byte[] fromDay = new byte[3];
        byte[] toDay = new byte[3];
        // The 3-byte buffers are required by calDay and not read afterwards. Only results below
        // -31 count, so -31 itself returns false.
        int date = DateInfo.calDay(sysDate,dueDate,fromDay,toDay)  ;
        System.out.println(" date : " +  date);
        if(date < -31) return true;
        return false;
    }

    public static boolean checkTrans(String policyNo,String type,String sysDate) throws Exception {
        // The accounting year for the date completes the ire, ore or wre file name opened below.
        String yyyy = AccDateInfo.checkAccDate(sysDate);
        Mrecord temp = null;
        if(type.charAt(0) == 'I')
            temp = CFile.opens("ire"+yyyy + "@srvservice");
        else if(type.charAt(0) == 'O')
            temp = CFile.opens("ore"+yyyy + "@srvservice");
        else if(type.charAt(0) == 'W')
            temp = CFile.opens("wre"+yyyy + "@srvservice");

        if(temp.equal(policyNo)) {
            return true;
        }

        return false;
    }

}
