/*
 * Walks book2553 by jumping from one section and book type to the next. For each record reached
 * whose bookNo M.itis matches against '0', it collects a text line
 * "fromSection|bookType|bookNo|......sendDate". The list is returned with status 0, or the
 * exception message with status 2.
 */
package rte.bl.branch.book;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteCheckBookNo implements Task {

    public Result execute(Object obj) {
        Result ret = new Result("Cannot check.", 2);
        Vector vzero = null;
        try {
            Mrecord fbook = CFile.opens("book2553@cbranch");
            String bookSuf[] = {"A", "B", "C", "H", "I", "N", "O", "P"};
            String bookTypes = "ABCHINOP";
            int typeIndex = 0;
            vzero = new Vector();
            boolean found = fbook.great("000");
            while (found) {
                // Four-character sections are skipped as a block by jumping to the key after their
                // three-character prefix.
                if (fbook.get("fromSection").trim().length() == 4) {
                    found = fbook.great(M.inc(fbook.get("fromSection").substring(0, 3)));
                    continue;
                }
                if (M.itis(fbook.get("bookNo"), '0')) {
                    vzero.addElement(fbook.get("fromSection") + "|" + fbook.get("bookType") + "|" + fbook.get("bookNo") + "|......" + fbook.get("sendDate"));
                }
                // P is the last letter in bookSuf, so no next suffix exists and the jump goes to
                // the next section instead; otherwise, e.g. type C at index 2 jumps to
                // fromSection+"H".
                if(fbook.get("bookType").charAt(0)=='P') {
                    found = fbook.great(M.inc(fbook.get("fromSection")));
                }
                else {
                    typeIndex = bookTypes.indexOf(fbook.get("bookType"));
                    found = fbook.great(fbook.get("fromSection")+bookSuf[typeIndex+1]);
                }
            }
            System.out.println("vzero.size = " + vzero.size());
            ret = new Result(vzero, 0);
        } catch (Exception e) {
            ret = new Result(e.getMessage(), 2);
        }
        return ret;
    }

}
