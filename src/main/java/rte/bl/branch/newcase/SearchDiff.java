/*
 * Returns six strings for an approved application: temporary number, policy number, sales unit,
 * approval description, premium difference and commission difference. An all-digit key is read as
 * a policy number and any other key as a temporary number; a missing or unapproved application is
 * reported through exit. The unit and description are filled only when a sales structure is found.
 * The two differences are filled only when diffapprove has a row keyed by policy date, unit and
 * policy number; otherwise they stay "0".
 */
package rte.bl.branch.newcase;

import manit.M;
import manit.Mrecord;

import rte.Mrte;
import rte.bl.underwrite.urte.GetSaleStruct;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class SearchDiff extends Mrte{
    public boolean paramOK(Object obj){
        return obj instanceof String;
    }

    public Object result(Object obj) throws Exception {
        String key = obj.toString().toUpperCase();
        Mrecord application =CFile.opens("cbranch", "nbapplication");
        if (M.numeric(key)) {
            application.start(3); //NPLN_POLICYNO
        }
        if (!application.equal(key))
            exit("Policy No Not Found");
        String ntemp = application.get("tempPolicyNo");
        String policyno = application.get("policyNo");
        if (M.itis(policyno,'0'))
            exit("This application hasn't been approved");
        String[] out = new String[6];
        out[0] = ntemp;
        out[1] = policyno;
        out[2] = ""; //salesUnit
        out[3] = ""; //approveDesc
        out[4] = "0"; //diffPrem
        out[5] = "0"; //diffComm
        // Characters 2 to 5 of payDate, the case owner branch and salesID select the structure;
        // characters 1 to 3 of its entry at row 5, column 0 become the unit.
        String[][] salesStruct = new GetSaleStruct().getSales(application.get("payDate").substring(2,6),application.get("caseOwnerBranch"),application.get("salesID"));
        if (salesStruct != null) {
            String branch = salesStruct[5][0].substring(1,4);
            out[2] = branch;
            out[3] = M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00e3\u00b9\u00c3\u00d2\u00c2\u00a7\u00d2\u00b9");
            String key2 = application.get("policyDate")+branch+policyno;
            Mrecord diffapprove =CFile.opens("cunderwrite", "diffapprove");
            if (diffapprove.equal(key2)) {
                out[3] = M.stou("\u00c3\u00d2\u00c2\u00a7\u00d2\u00b9\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8 ")+DateInfo.formatDate(1,application.get("policyDate"));
                out[4] = diffapprove.get("diffPrem");
                out[5] = diffapprove.get("diffComm");
            }
        }
        return out;
    }
}
