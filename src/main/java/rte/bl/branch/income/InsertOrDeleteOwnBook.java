/*
 * Adds or removes a row in the cbranch ownbook file. INSERT writes the passed bytes as a new row.
 * Every other process value parses the bytes with the Rownbook layout and deletes the row keyed by
 * branch plus depositNo, if one is found. The finally block closes the file on every path, and
 * execute reports thrown failures as a -1 Result.
 */
package rte.bl.branch.income;

import layout.branch.Rownbook;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class InsertOrDeleteOwnBook implements Task {
    public Result execute(Object object) {
        try {
            if (!CheckParam.checkObjectArray(object, 2))
                return new Result("Invalid Parameter", -1);
            Object obj[] = (Object[]) object;
            insertOrDeleteOwnBook((String) obj[0], (byte[]) obj[1]);
        } catch (Exception e) {
            return new Result(e.getMessage(), -1);
        }
        return new Result(Boolean.TRUE, 0);
    }

    void insertOrDeleteOwnBook(String process, byte[] data) throws
            Exception {
        Mrecord ownbook = CFile.opens("ownbook@cbranch");
        try {
        Rownbook ownbookRec;
        if (process.equals("INSERT")) {
            ownbook.putBytes(data);
            if (!ownbook.insert())
            throw new Exception("Insert Ownbook Fail Error :" +
                                ownbook.lastError());
          }
          else {
            ownbookRec = new Rownbook();
            ownbookRec.defineLayout();
            ownbookRec.putBytes(data);
            // A missing row is not an error: nothing is deleted and success is returned.
            if (ownbook.equal(ownbookRec.get("branch") + ownbookRec.get("depositNo"))) {
              if (!ownbook.delete())
                  throw new Exception("Delete Ownbook Fail Error : " +
                                    ownbook.lastError());
            }
        }
        } finally {
            ownbook.close();
        }
    }
}
