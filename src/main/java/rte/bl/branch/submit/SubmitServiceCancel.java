/*
 * Runs as a task that cancels one receipt transaction of a policy in the service files. execute
 * checks for three string parameters and passes them to submitServiceCancel. That method first
 * consumes a matching RE authorization and picks permit or period file names from the outcome. It
 * then finds the transaction's sequence in the re file and deletes the matching rp, pm and rpdet
 * rows. Last, it resets the force record when policyStatus1 starts with 'Y'. Failures reach the
 * caller as a Result with status 2 or -1.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.service.ServiceException;
import utility.support.AccDateInfo;
import utility.support.DateInfo;

/**
 * class implement task for Cancel Service
 */
public class SubmitServiceCancel implements Task {
    /**
     * Server suffix appended after "@" to every service file name opened below.
     */
    String serviceServer = "srvservice";

    public Result execute(Object task) {
        Object param = null;
        String ID = "F";
        try {
            // A task that fails CheckParam.checkStringArray(task, 3) gets status 2 before any file
            // is opened. The three strings are typeOfPolicy, policyNo and sysDate.
            if (!CheckParam.checkStringArray(task, 3))
                return new Result("Invalid Parameter", 2);

            String[] t = (String[]) task;

            String res = submitServiceCancel(t[0], t[1], t[2]);

            return new Result(res, 0);
        } catch (ServiceException s3) {
            s3.printStackTrace(System.out);
            return new Result(s3.getMessage(), 2);
        } catch (Exception e2) {
            e2.printStackTrace(System.out);
            return new Result(e2.getMessage(), -1);
        }
    }

    /**
     * Removes one receipt transaction of a policy from the permit files when a matching RE
     * authorization was found and deleted, else from the period files. When the re record is
     * kept, nothing else changes. Both exits return "T", and errors are thrown.
     */
    public String submitServiceCancel(String typeOfPolicy, String policyNo, String sysDate) throws Exception {
        String permitFlag = "F";
        String processFlag = "N";
        String unitlinkFlag = "";
        String noNeededFlag = "";
        String incomeTaxFlag = "";
        String cancelDate = "";
        // cancelReason holds the system date, not a reason. It is also the fallback transaction
        // date used further down.
        String cancelReason = DateInfo.sysDate();
        String sequence = "00";
        String payPeriod = null;
        String payPeriodDate = null;
        String mode = null;
        Mrecord pmFile = null;
        String premium = null;

        // lastDate comes from the system date through AccDateInfo.checkAccDate. It is the suffix
        // of the period file names used when no authorization matches.
        String lastDate = AccDateInfo.checkAccDate(cancelReason);
        Mrecord svAuthorizedTransFile = CFile.opens("svauthorizedtrans@" + serviceServer);
        // The key is "RE", the upper-cased policy type, the policy number and the date. The record
        // equalGreat lands on is accepted when serviceType, policyType and policyNo match; its
        // date is not compared.
        boolean found = svAuthorizedTransFile.equalGreat(new StringBuffer().append("RE").append(typeOfPolicy.toUpperCase()).append(policyNo).append(sysDate).toString());
        if (found && svAuthorizedTransFile.get("serviceType").equals("RE")
            && svAuthorizedTransFile.get("policyType").equals(typeOfPolicy.toUpperCase())
            && svAuthorizedTransFile.get("policyNo").equals(policyNo)) {
            permitFlag = "P";

            // The matched authorization is deleted at once, so it cannot be matched by a later
            // cancel.
            svAuthorizedTransFile.delete();
        }
        svAuthorizedTransFile.close();

        // Every value other than "P" becomes "N"; only 'P' is tested below.
        if (permitFlag.charAt(0) != 'P')
            permitFlag = "N";
        System.out.println(new StringBuffer().append("permitFlag = ").append(permitFlag).append(", policyType = ").append(typeOfPolicy).toString());

        Mrecord reRecord;
        Mrecord rpRecord;
        Mrecord rpdetRecord;
        if (permitFlag.charAt(0) == 'P') {
            String reFileName, rpFileName;
            // Example: type "W" opens wrepermit and rpwpermit. Any type starting with 'I' uses
            // irepermit and irppermit, and rpdetpermit is shared by all types.
            if (typeOfPolicy.charAt(0) == 'I') {
                reFileName = "irepermit@" + serviceServer;
                rpFileName = "irppermit@" + serviceServer;
            } else {
                reFileName = typeOfPolicy.toLowerCase() + "repermit@" + serviceServer;
                rpFileName = "rp" + typeOfPolicy.toLowerCase() + "permit@" + serviceServer;
            }
            String rpdetFileName = "rpdetpermit@" + serviceServer;
            reRecord = CFile.opens(reFileName);
            rpRecord = CFile.opens(rpFileName);
            rpdetRecord = CFile.opens(rpdetFileName);
        } else {
            // Only this branch opens a pm file, so pmFile stays null on the permit path and the pm
            // deletion below is skipped.
            String reFileName, rpFileName, pmFileName;
            if (typeOfPolicy.charAt(0) == 'I') {
                reFileName = "ire" + lastDate + "@" + serviceServer;
                rpFileName = "irp" + lastDate + "@" + serviceServer;
                pmFileName = "ipm" + lastDate + "@" + serviceServer;
            } else {
                // Example: type "O" with lastDate L opens oreL, rpoL and opmL, plus rpdetL, all on
                // srvservice.
                reFileName = typeOfPolicy.toLowerCase() + "re" + lastDate + "@" + serviceServer;
                rpFileName = "rp" + typeOfPolicy.toLowerCase() + lastDate + "@" + serviceServer;
                pmFileName = typeOfPolicy.toLowerCase() + "pm" + lastDate + "@" + serviceServer;
            }
            reRecord = CFile.opens(reFileName);
            rpRecord = CFile.opens(rpFileName);
            pmFile = CFile.opens(pmFileName);
            rpdetRecord = CFile.opens("rpdet" + lastDate + "@" + serviceServer);
        }

        // The loop leaves sequence at the last record in index order whose policyNo and
        // transactionDate match. With no match it stays "00".
        found = reRecord.equalGreat(new StringBuffer().append(policyNo).append(sysDate).toString());
        while (found && (reRecord.get("policyNo").equals(policyNo)) && (reRecord.get("transactionDate").equals(sysDate))) {
            sequence = reRecord.get("sequence");
            found = reRecord.next();
        }
        
        
        // If M.cmps reports sequence equal to "0", the search is repeated with the system date.
        // sysDate is overwritten, so the rp and pm scans below use that date too.
        if (M.cmps(sequence,"0") == 0) {
        	sysDate = cancelReason;
			System.out.println(new StringBuffer().append("transactionDate = ").append(sysDate).append(", policyNo = ").append(policyNo).toString());
			found = reRecord.equalGreat(new StringBuffer().append(policyNo).append(sysDate).toString());
	        while (found && (reRecord.get("policyNo").equals(policyNo)) && (reRecord.get("transactionDate").equals(sysDate))) {
				sequence = reRecord.get("sequence");
	            System.out.println(new StringBuffer().append("sequence = ").append(sequence).toString());
	            found = reRecord.next();
	        }
        }
        System.out.println(new StringBuffer().append("sequence = ").append(sequence).append(", transactionDate = ").append(sysDate).toString());

        boolean hasDsubmit = false;
        // The exact policyNo+date+sequence record decides the path. When M.itis holds for its
        // submitBranch and '0', the record is kept and the method returns at once. Otherwise it is
        // deleted and the related rows follow.
        found = reRecord.equal(new StringBuffer().append(policyNo).append(sysDate).append(sequence).toString());
        if (found) {
            if (M.itis(reRecord.get("submitBranch"),'0'))
                hasDsubmit = true;
            else
                reRecord.delete();
        }
        System.out.println(new StringBuffer().append("deleteFlag = ").append(hasDsubmit).toString());

        if (hasDsubmit)
            return "T";

        System.out.println(new StringBuffer().append("policyNo = ").append(policyNo).append(", transactionDate = ").append(sysDate).toString());
        // great starts strictly after the policyNo+date prefix. Only rows of this policy and date
        // that carry the chosen sequence are deleted; the rest are stepped over.
        found = rpRecord.great(new StringBuffer().append(policyNo).append(sysDate).toString());
        while (found && (rpRecord.get("policyNo").equals(policyNo))
            && (rpRecord.get("transactionDate").equals(sysDate))) {
            if (rpRecord.get("sequence").equals(sequence)) {
                System.out.println(new StringBuffer().append("delete rpfile payPeriod = ").append(rpRecord.get("payPeriod")).toString());
                rpRecord.delete();
            }
            found = rpRecord.next();
        }

        if (pmFile != null) {
            System.out.println("start delete pmFile");
            found = pmFile.great(new StringBuffer().append(policyNo).append(sysDate).toString());
            while (found && (pmFile.get("policyNo").equals(policyNo)) && (pmFile.get("transactionDate").equals(sysDate))) {
                // Every pm row for the policy and date is deleted, and sequence takes each row's
                // value in turn. When any pm row exists, the rpdet filter below therefore uses the
                // last pm row's sequence rather than the re one.
                sequence = pmFile.get("sequence");
                pmFile.delete();
                found = pmFile.next();
            }
        }

        // rpdet is keyed by upper-cased policy type and policy number, with no date check.
        // Matching-sequence detail rows of any date for the policy are removed.
        found = rpdetRecord.great(new StringBuffer().append(typeOfPolicy.toUpperCase()).append(policyNo).toString());
        while (found && (rpdetRecord.get("policyType").equals(typeOfPolicy.toUpperCase())
            && (rpdetRecord.get("policyNo").equals(policyNo)))) {
            if (rpdetRecord.get("sequence").equals(sequence)) {

                System.out.println(new StringBuffer().append("delete detail rpfile payPeriod = ").append(rpdetRecord.get("payPeriod")).toString());
                rpdetRecord.delete();
            }
            found = rpdetRecord.next();
        }

        if (rpdetRecord != null)
            rpdetRecord.close();
        if (reRecord != null)
            reRecord.close();
        if (rpRecord != null)
            rpRecord.close();

        String res = "T";

        Mrecord masterFile = null;
        String fileName = "";

        // Upper and lower case map to the same master file, X to I's and Z to O's. Any other
        // letter leaves fileName empty when it is opened.
        switch (typeOfPolicy.charAt(0)) {
            case 'I' :
            case 'i' :
            case 'X' :
            case 'x' :
                fileName = "indmast@mstpolicy";
                break;
            case 'O' :
            case 'o' :
            case 'Z' :
            case 'z' :
                fileName = "ordmast@mstpolicy";
                break;
            case 'W' :
            case 'w' :
                fileName = "whlmast@mstpolicy";
                break;
        }

        masterFile = CFile.opens(fileName);

        System.out.println(new StringBuffer().append("policyNo = ").append(policyNo).toString());
        if (masterFile.equal(policyNo)) {
            System.out.println(new StringBuffer().append("policyStatus1 = ").append(masterFile.get("policyStatus1")).append(", policyStatus2 = ").append(masterFile.get("policyStatus2")).toString());
            System.out.println(new StringBuffer().append("oldpolicyStatus1 = ").append(masterFile.get("oldPolicyStatus1")).append(", oldpolicyStatus2 = ").append(masterFile.get("oldPolicyStatus2")).toString());

            // The force file, named "force" plus the lower-case type, is touched only when the
            // master's policyStatus1 starts with 'Y'. Its cancelReason becomes "00", and
            // cancelDate and userID are reset with M.clears before the update.
            if (masterFile.get("policyStatus1").charAt(0) == 'Y') {
                Mrecord forceFile = CFile.opens(new StringBuffer().append("force").append(typeOfPolicy.toLowerCase()).append("@").append(serviceServer).toString());
                System.out.println("read equal policyNo");
                if (forceFile.equal(policyNo)) {
                    forceFile.set("cancelReason", "00");
                    forceFile.set("cancelDate", M.clears('0', 8));
                    forceFile.set("userID", M.clears('0', 7));
                    System.out.println("clear force ok");
                    forceFile.update();
                }
            }
        }
        return res;
    }
}
