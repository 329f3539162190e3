/*
 * Finds the rider record for a policy in the "rider@mstpolicy" file and returns its status date,
 * or "00000000" when no record qualifies. execute takes a string array of at least six entries and
 * wraps the date in a Result with code 0, or the exception message with code -1.
 */
package rte.bl.branch.master;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class CheckActiveKB implements Task {
    public Result execute(java.lang.Object obj_in) {
        Result rin = new Result("CheckActiveKB fail.", 2);
        Result rout;
        try {
            String[] indata = (String[]) obj_in;
            String coverdate = checkActiveKB(indata[0], indata[1], indata[2], indata[3], indata[4], indata[5]);
            rout = new Result(coverdate , 0);
        } catch (Exception e) {
            rout = new Result(e.getMessage(), -1);
        }
        return rout;
    }

    String checkActiveKB(String policyNo, String kbcoverPrem, String KBmonPayFee, String kbPayMode, String kbEndDate, String kbActiveDate) throws Exception {
        // Stays as the result when the seek, the policy check, the rider-type check or the status
        // check fails.
        String _coverdate = "00000000";
        Mrecord _fm = null;
        try {
            _fm = CFile.opens("rider@mstpolicy");
            System.out.println("CheckActiveKB...for..." + policyNo);
            if (_fm.equalGreat(policyNo + M.stou("\u00a4\u00ba")))
                if (M.cmps(policyNo, _fm.get("policyNo")) == 0) {
                    if (M.match(2, _fm.get("riderType"), 0, M.stou("\u00a4\u00ba"), 0))
                        if (_fm.get("riderStatus").charAt(0) == 'B')
                            _coverdate = _fm.get("riderStatusDate");
                    }
            System.out.println("CheckActiveKB...for..." + policyNo + "  _coverdate==" + _coverdate);
        } catch (Exception e) {
            System.out.println("Exception in CheckActiveKB : " + e.getMessage());
            // Rethrown after logging, so execute reports it with code -1.
            throw e;
        } finally {
            try {
                _fm.close();
            } catch (Exception e) {
            }
        }
        return (_coverdate);
    }
}
