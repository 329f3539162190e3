/*
 * Deletes the book record numbered 000000 for one branch and book type, passed as a String array
 * of branch then type. Returns 0 when deleted, 1 when the delete fails or no such record exists,
 * and 2 with the message on invalid input or any exception.
 */
package rte.bl.branch.book;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteDeleteZeroBook implements Task {

    public Result execute(Object obj) {
        String[] param = (String[])obj;
        String branch = param[0];
        String bookType = param[1];
        Result ret = new Result("Cannot start RteDeleteZeroBook.", 2);
        Mrecord fbook = null;
        try {
            String bookTypes = "ABCHINOP";
            if (branch.trim().length() != 3)
                throw new Exception("Invalid BranchCode");
            // indexOf tests for a substring, so an empty bookType passes this check.
            if (bookTypes.indexOf(bookType) < 0)
                throw new Exception("Invalid BookType");
            fbook = CFile.opens("book2553@cbranch");
            // The key joins fields with single spaces, e.g. branch 101 and type C give "101 C
            // 000000".
            if (fbook.equal(branch+" "+bookType+" "+"000000")) {
                if (fbook.delete()) {
                    ret = new Result("Delete OK.", 0);
                } else {
                    ret = new Result("Delete fail.", 1);
                }
            } else {
                ret = new Result("Not found bookNo = 000000", 1);
            }
            fbook.close();
        } catch (Exception e) {
            ret = new Result(e.getMessage(), 2);
            try {
                fbook.close();
            } catch (Exception ex) {
            }
        }
        return ret;
    }

}
