/*
 * Inserts, updates or deletes one row of the cbranch superagent file. INSERT stores the passed
 * bytes as they are. UPDATE and DELETE parse the bytes with the Rsuperagent layout and find the
 * row keyed by branch plus depositNo; UPDATE then copies only remark, and DELETE removes the row.
 * An unknown process value changes nothing and still reports success. The finally block closes the
 * file, and execute turns thrown errors into a -1 Result.
 */
package rte.bl.branch.income;

import layout.branch.Rsuperagent;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class InsertOrDeleteSuperAgent implements Task {
    public Result execute(Object object) {
        try {
            // Expects a two-element Object array: the process string and the record bytes.
            if (!CheckParam.checkObjectArray(object, 2))
                return new Result("Invalid Parameter", -1);
            Object obj[] = (Object[]) object;
            insertOrDeleteSuperAgent((String) obj[0], (byte[]) obj[1]);
        } catch (Exception e) {
            return new Result(e.getMessage(), -1);
        }
        return new Result(Boolean.TRUE, 0);

    }

    void insertOrDeleteSuperAgent(String process, byte[] data) throws
            Exception {
        System.out.println("In insertOrDeleteSuperAgent process=" + process);
        Mrecord superagent = CFile.opens("superagent@cbranch");
        try {
        Rsuperagent superagentRec;
        /**Insert */
        if (process.equals("INSERT")) {
            superagent.putBytes(data);
            if (!superagent.insert())
                throw new Exception("Insert Superagent Fail Error :" +
                                    superagent.lastError());
        }
        /** Update
         */
        else if (process.equals("UPDATE")) {
            superagentRec = new Rsuperagent();
            superagentRec.defineLayout();
            superagentRec.putBytes(data);
            // For both UPDATE and DELETE, a missing row is skipped without error.
            if (superagent.equal(superagentRec.get("branch") + superagentRec.get("depositNo"))) {
              superagent.set("remark", superagentRec.get("remark"));
              if (!superagent.update()) {
                 throw new Exception("Update Superagent Fail Error : " +
                                 superagent.lastError());
             }
            }
        }

        else if (process.equals("DELETE")) {
            System.out.println("in DELETE");
            superagentRec = new Rsuperagent();
            superagentRec.defineLayout();
            superagentRec.putBytes(data);
            if (superagent.equal(superagentRec.get("branch") + superagentRec.get("depositNo"))) {
              if (!superagent.delete())
                throw new Exception("Delete Superagent Fail Error : " +
                                  superagent.lastError());
            }
        }
        } finally {
            superagent.close();
        }
    }
}
