/*
 * Applies one change to the monthly bclm file of cbranch, chosen by the process string. INSERT
 * writes the passed bytes as a new record. UPDATE and DELETE parse the bytes with the Rbclmyyyymm
 * layout, build a key from branch, policyNo and typeOfClaim, and act only on the record found with
 * that key. Any other process value changes nothing. Failures are thrown, and execute turns them
 * into a -1 Result; otherwise it returns TRUE with 0.
 */
package rte.bl.branch.income;

import layout.branch.Rbclmyyyymm;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class InsertOrDeleteBclmYYYYMM implements Task {
    public Result execute(Object object) {
        try {
            // Expects an Object array of three elements: process, yyyymm and the raw record bytes.
            if (!CheckParam.checkObjectArray(object, 3))
                return new Result("Invalid Parameter", -1);
            Object obj[] = (Object[]) object;
            insertOrDeleteBclmYYYYMM((String) obj[0], (String) obj[1],
                                     (byte[]) obj[2]);
        } catch (Exception e) {
            return new Result(e.getMessage(), -1);
        }
        return new Result(Boolean.TRUE, 0);
    }

    void insertOrDeleteBclmYYYYMM(String process, String yyyymm, byte[] data) throws
            Exception {
        System.out.println("In insertOrDeleteBclmYYYYMM process=" + process);        
        // The file name is built from yyyymm, so each month has its own file; the finally block
        // closes it on every path.
        Mrecord bclm = CFile.opens("bclm" + yyyymm + "@cbranch");
        Rbclmyyyymm bclmRec;
        try {
        /** Insert */
        if (process.equals("INSERT")) {
            bclm.putBytes(data);
            if (!bclm.insert())
                throw new Exception("Insert BclmYYYYMM Fail Error :" +
                                    bclm.lastError());
        }
        else if (process.equals("UPDATE")) {
            bclmRec = new Rbclmyyyymm();
            bclmRec.defineLayout();
            bclmRec.putBytes(data);
            // When no record matches the key, UPDATE does nothing and the Task still reports
            // success.
            if (bclm.equal(bclmRec.get("branch") + bclmRec.get("policyNo") + bclmRec.get("typeOfClaim"))) {
              // Only amount is copied from the passed record; every other stored field keeps its
              // value.
              bclm.set("amount",bclmRec.get("amount"));
              if (!bclm.update()) {
                 throw new Exception("Update BclmYYYYMM Fail Error : " +
                                 bclm.lastError());
             }
            }
        }        
        else if (process.equals("DELETE")) {
            System.out.println("in DELETE");                    
            bclmRec = new Rbclmyyyymm();
            bclmRec.defineLayout();
            bclmRec.putBytes(data);
            if (bclm.equal(bclmRec.get("branch") + bclmRec.get("policyNo") + bclmRec.get("typeOfClaim"))) {
              if (!bclm.delete())
                throw new Exception("Delete BclmYYYYMM Fail Error : " +
                                  bclm.lastError());
            }
        }
        } finally {
            bclm.close();
        }
    }
}
