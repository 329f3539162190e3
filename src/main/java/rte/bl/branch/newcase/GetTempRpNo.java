/*
 * Collects the distinct rp numbers recorded for a temporary policy across the dsub files that
 * SMFunction derives from the second argument. ADJ submissions and rows with originalStatus "B"
 * are skipped. Each rp number is kept once in a TempFile keyed on tempRpNo, and the records are
 * returned as strings.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.cfile.TempFile;

public class GetTempRpNo extends Mrte {
    /**
     * main passes args straight to result without calling paramOK. With fewer than two arguments
     * the index error is caught and only its message is printed.
     */
    public static void main(String[] args) {
        try {
            new GetTempRpNo().result(args);
        }
        catch (Exception e) {
            System.out.println("Exception = " + e.getMessage());
        }
    }

    public boolean paramOK(Object o) {
        return CheckParam.checkStringArray(o, 2);
    }

    public Object result(Object o) throws Exception {
        String[] parm = (String[]) o;
        String tempNo = parm[0];
        String dsub = parm[1];
        String[] dsubs = SMFunction.dsubFiles(dsub);
        TempFile temp = new TempFile(new String[]{"tempRpNo", "submitNo", "payDate", "branch"}, new int[]{12, 12, 8, 3});
        // The single key on tempRpNo is what lets temp.equal drop duplicates. The first occurrence
        // found, in dsubs order, keeps its submitNo, payDate and branch.
        temp.setNoOfKey(1);
        temp.setKey(0, new String[]{"tempRpNo"});
        for (int s = 0; s < dsubs.length; s++) {
            Mrecord frp = CFile.opens("cbranch", dsubs[s]);
            frp.start(1);
            for (boolean ok = frp.equal(tempNo); ok && frp.get("tempPolicyNo").compareTo(tempNo) == 0; ok = frp.next()) {
                if (frp.get("submitNo").startsWith("ADJ"))
                    continue;
                if (frp.get("originalStatus").compareTo("B") == 0)continue;
                if (!temp.equal(frp.get("rpNo"))) {
                    System.out.println("Found = " + frp.get("rpNo"));
                    temp.newRecord();
                    temp.set("tempRpNo", frp.get("rpNo"));
                    temp.set("submitNo", frp.get("submitNo"));
                    temp.set("payDate", frp.get("payDate"));
                    temp.set("branch", frp.get("forBranch"));
                    temp.add();
                }
            }
        }
        Vector v = new Vector();
        // The output walks the temp file from first to next.
        for (boolean ok = temp.first(); ok; ok = temp.next())
            v.add(CFile.toString(temp.tempRecord()));
        return v;
    }
}
