/*
 * Builds a summary of a temporary application as a vector of strings in this order: the insured's
 * full name, a plan text, a status text, the responsible unit, and the sales department name.
 * Records come from nbapplication and nbinsured, and the method exits with APP_NOT_FOUND if either
 * is missing. For statuses N, E, D and C the responsible unit is the recorder branch. For any
 * other status it comes from the appln record: an underwriter's section fetched through a remote
 * task when there is an attachment, or else a region office found in portbook. statusText is a
 * separate lookup and result does not call it.
 */
package rte.bl.branch.newcase;

import insure.PlanSpec;
import insure.PlanType;
import insure.TLPlan;

import java.util.Vector;

import layout.branch.Nsale;

import manit.M;
import manit.Mrecord;
import manit.rte.RemoteTask;
import manit.rte.Result;

import rte.Mrte;

import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.underwrite.Structure;
import utility.underwrite.UNW;
import utility.underwrite.UnderwrtSection;

public class GetTempMain extends Mrte {
    /**
     * @param o is tempPolicy number
     * @return type return
     * A vector with insured's full name, plan, status, responsible unit and
     * sales department name; exits if the application or insured is not found
     */
    public boolean paramOK(Object o) {
        return o instanceof String;
    }

    public Object result(Object o) throws Exception {
        String tempNo = o.toString();
        Mrecord fnb = CFile.opens("cbranch", "nbapplication");
        if (!fnb.equal(tempNo))
            exit(NCRTE.APP_NOT_FOUND, 9);
        Mrecord fni = CFile.opens("cbranch", "nbinsured");
        if (!fni.equal(tempNo))
            exit(NCRTE.APP_NOT_FOUND, 9);
        TLPlan tlp = PlanSpec.getPlan(fnb.get("planCode"));
        Vector vInfo = new Vector();
        vInfo.add(UNW.getFullName(fni));
        String txt = fnb.get("planCode") + " : " + tlp.name();
        // PA plans, and the plans TP and TR, get the planPA value appended when it is non-blank
        // and not "0". For example, planCode "TP" with planPA "2" yields "TP : " plus the plan
        // name, the label, and "2".
        if (PlanType.isPAPlan(fnb.get("planCode")) || fnb.get("planCode").compareTo("TP") == 0 || fnb.get("planCode").compareTo("TR") == 0)
            if (fnb.get("planPA").trim().length() > 0 && fnb.get("planPA").compareTo("0") != 0)
                txt += M.stou(" \u0e41\u0e1c\u0e19 ") + fnb.get("planPA");
        vInfo.add(txt); // plan
        String response = "";
        // Only the first character of applicationStatus selects the case.
        switch (fnb.get("applicationStatus").charAt(0)) {
            case 'N':
            case 'E':
            case 'D':
            case 'C':
                vInfo.add(fnb.get("applicationStatus") + " : " + "\u0e23\u0e30\u0e2b\u0e27\u0e48\u0e32\u0e07\u0e1e\u0e34\u0e08\u0e32\u0e23\u0e13\u0e32");
                response = M.stou("\u0e2a\u0e32\u0e02\u0e32") + UNW.getBranchName(fnb.get("recorderBranch"));
                break;
            // If the appln record is not found, no status text is added and response stays "", so
            // the vector ends up with four elements rather than five.
            default:
                Mrecord fap = CFile.opens("cunderwrite", "appln" + fnb.get("yymm"));
                if (fap.equal(fnb.get("applicationNo"))) {
                    vInfo.add(fap.get("status") + " : " + UNW.appStatus(fap.get("status")));
                    Mrecord fp = CFile.opens("cunderwrite", "portbook");
                    String rgCode = "",
                            unw = "";
                    // The region code is looked up by the appln record's branch; it is used only
                    // by the region scan below.
                    if (fp.equal(fap.get("branch")))
                        rgCode = fp.get("regionCode");
                    unw = Structure.underwriteBySalesID(DateInfo.sysDate(), fnb.get("caseOwnerBranch"), fnb.get("salesID"));
                    if (fap.get("attachment").trim().length() > 0) {
                        String section = "";
                        RemoteTask task = new RemoteTask("blcunderwrite");
                        // The remote call passes the underwriter id, and the code treats status 1
                        // as success.
                        Result result = task.exec("rte.bl.underwrite.general.SearchDetailEmp", fap.get("underwriter"));
                        // On failure the error is only printed, section stays "", and
                        // getSectionName is still called with that empty value.
                        if (result.status() != 1) {
                            System.out.println("Error---->" + result.value());
                        }
                        else {
                            Vector vEmp = (Vector) result.value();
                            System.out.println("++++++++vEmp " + vEmp.size());
                            String[] arrEmp = (String[]) vEmp.elementAt(0);
                            // The section is taken from index 7 of the first employee row
                            // returned.
                            section = arrEmp[7];
                            System.out.println("Emp section " + section);
                        }
                        response = UnderwrtSection.getSectionName(section);
                    }
                    else {
                        response = M.stou("\u0e2a\u0e33\u0e19\u0e31\u0e01\u0e07\u0e32\u0e19\u0e1d\u0e48\u0e32\u0e22");
                        if (fp.get("isRegionBranch").compareTo("Y") == 0)
                            response = M.stou("\u0e2a\u0e33\u0e19\u0e31\u0e01\u0e07\u0e32\u0e19\u0e1d\u0e48\u0e32\u0e22 ") + UNW.getBranchName(fnb.get("caseOwnerBranch"));
                        else {
                            // The scan reads every portbook record with this regionCode and has no
                            // break, so the last flagged branch in key order wins. For example, if
                            // two branches in the region have isRegionBranch "Y", the second one
                            // supplies the name.
                            fp.start(1);
                            for (boolean ok = fp.equal(rgCode); ok && fp.get("regionCode").compareTo(rgCode) == 0; ok = fp.next())
                                if (fp.get("isRegionBranch").compareTo("Y") == 0)
                                    response = M.stou("\u0e2a\u0e33\u0e19\u0e31\u0e01\u0e07\u0e32\u0e19\u0e1d\u0e48\u0e32\u0e22 ") + UNW.getBranchName(fp.get("branch"));
                        }
                    }
                }
        }
        // response is added in every case, even when it is still "".
        vInfo.add(response);
        GetBySalesID gs = new GetBySalesID();
        // GetBySalesID is called in-process rather than remotely, and its result is cast to byte[]
        // so the Nsale layout can read depName from it.
        Object rs = gs.result(fnb.get("salesID"));
        byte[] b = (byte[]) rs;
        Nsale ns = new Nsale();
        ns.putBytes(b);
        String saleName = ns.get("depName");
        vInfo.add(saleName);

        return vInfo;
    }

    /**
     * Maps the single-letter statuses N, E, D, C, U, R, P and T to fixed labels by exact match;
     * any other value is returned unchanged.
     */
    public String statusText(String status) {
        if (status.compareTo("N") == 0)
            return M.stou("\u0e15\u0e23\u0e27\u0e08\u0e2a\u0e2d\u0e1a\u0e04\u0e33\u0e02\u0e2d\u0e16\u0e39\u0e01\u0e15\u0e49\u0e2d\u0e07\u0e41\u0e25\u0e49\u0e27");
        if (status.compareTo("E") == 0)
            return M.stou("\u0e15\u0e23\u0e27\u0e08\u0e2a\u0e2d\u0e1a\u0e04\u0e33\u0e02\u0e2d\u0e41\u0e25\u0e49\u0e27 \u0e22\u0e31\u0e07\u0e21\u0e35\u0e02\u0e49\u0e2d\u0e1c\u0e34\u0e14\u0e1e\u0e25\u0e32\u0e14\u0e2d\u0e22\u0e39\u0e48");
        if (status.compareTo("D") == 0)
            return M.stou("\u0e23\u0e31\u0e1a\u0e19\u0e33\u0e2a\u0e48\u0e07\u0e40\u0e23\u0e35\u0e22\u0e1a\u0e23\u0e49\u0e2d\u0e22\u0e41\u0e25\u0e49\u0e27");
        if (status.compareTo("C") == 0)
            return M.stou("\u0e1a\u0e31\u0e19\u0e17\u0e36\u0e01\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e04\u0e23\u0e1a\u0e16\u0e49\u0e27\u0e19\u0e41\u0e25\u0e49\u0e27");
        if (status.compareTo("U") == 0)
            return M.stou("\u0e23\u0e30\u0e2b\u0e27\u0e48\u0e32\u0e07\u0e01\u0e32\u0e23\u0e1e\u0e34\u0e08\u0e32\u0e23\u0e13\u0e32\u0e23\u0e31\u0e1a\u0e1b\u0e23\u0e30\u0e01\u0e31\u0e19");
        if (status.compareTo("R") == 0)
            return M.stou("\u0e1b\u0e0f\u0e34\u0e40\u0e2a\u0e18\u0e01\u0e32\u0e23\u0e23\u0e31\u0e1a\u0e1b\u0e23\u0e30\u0e01\u0e31\u0e19");
        if (status.compareTo("P") == 0)
            return M.stou("\u0e44\u0e14\u0e49\u0e23\u0e31\u0e1a\u0e2d\u0e19\u0e38\u0e21\u0e49\u0e15\u0e34\u0e23\u0e31\u0e1a\u0e1b\u0e23\u0e30\u0e01\u0e31\u0e19\u0e41\u0e25\u0e49\u0e27");
        if (status.compareTo("T") == 0)
            return M.stou("\u0e01\u0e33\u0e25\u0e31\u0e07\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25");
        return status;
    }
}
