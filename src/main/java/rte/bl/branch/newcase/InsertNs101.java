/*
 * Moves one batch of new-case applications out to the region or head office under numbered
 * covering books. The caller passes a Vector of header strings and a list of policy rows. Every
 * ten rows a new book is opened: a book number comes from SaveBook, a reference from the shared
 * counter in nbbookref, and a header row goes to newcasebook. Each row then gets a detail line and
 * its pending status is moved on. Its nbns101 entry is removed and its nbinform receive date is
 * stamped.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.branch.SaveBook;
import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.underwrite.NBPending;

public class InsertNs101 extends Mrte {
    public boolean paramOK(Object o) {
        return o instanceof Vector;
    }

    /**
     * Expects v to hold six strings at positions 0 to 5 and, at position 6, a Vector of String[]
     * rows where row[0] is the tempPolicyNo and row[1] its remark. Returns the bookReference of
     * each book opened, in opening order.
     */
    public Object result(Object o) throws Exception {
        Vector v = (Vector) o;
        String section = v.get(0).toString(),
               receivedBranch = v.get(1).toString(),
               policyType = v.get(2).toString(),
               toBranch = v.get(3).toString(),
               signerName = v.get(4).toString(),
               signerPosition = v.get(5).toString();
        Vector key = (Vector)v.get(6);

        String sysDate = DateInfo.sysDate(),
               bookType,
               subject1 = M.stou("\u00b9\u00d3\u00ca\u00e8\u00a7\u00e3\u00ba\u00a4\u00d3\u00a2\u00cd\u00e1\u00c5\u00d0\u00e0\u00cd\u00a1\u00ca\u00d2\u00c3\u00bb\u00c3\u00d0\u00a1\u00cd\u00ba (\u00b9\u00ca.101)"),
               subject2;
        // Only the first character of policyType counts: I, O and U pick their own subjects, and
        // any other value falls through to the last branch.
        char pt = policyType.charAt(0);
        // a new book is started after every 'count' rows
        int counter, count = 10;

        // A three-character receivedBranch makes a P book, whose policies later go through
        // NBPending.branchToRegion. Any other length gives an H book and branchToHQ.
        if (receivedBranch.length() == 3) bookType = "P";
        else bookType = "H";

        if (pt == 'I') subject2 = M.stou("\u00bb\u00c3\u00d0\u00e0\u00c0\u00b7\u00c3\u00d2\u00c2\u00e0\u00b4\u00d7\u00cd\u00b9"); 
        else if (pt == 'O') subject2 = M.stou("\u00bb\u00c3\u00d0\u00e0\u00c0\u00b7\u00c3\u00d2\u00c2\u00a7\u00c7\u00b4");
        else if(pt == 'U') subject2 = M.stou("\u00bb\u00c3\u00d0\u00e0\u00c0\u00b7\u00c2\u00d9\u00b9\u00d4\u00e0\u00c7\u00cd\u00c3\u00ec\u00e1\u00ab\u00c5");
        else subject2 = M.stou("\u00bb\u00c3\u00d0\u00e0\u00c0\u00b7 PA");
System.out.println("save policy type = " + pt);
        // Only H books look up a cbranch code record. Its key is receivedBranch followed by a
        // per-type code (I 2, O 1, U 26, otherwise 3) sized to three characters by M.setlen. When
        // that record exists, its trimmed subjects replace the defaults set above.
        if (bookType.compareTo("H") == 0) {
            Mrecord mcode = CFile.opens("cbranch", "code");
            String k = receivedBranch + M.setlen(
                pt == 'I' ? "2" : (pt == 'O' ? "1" : (pt == 'U' ? "26" :"3")), 3 );
            if(mcode.equal(k)) {
                subject1 = mcode.get("subject1").trim();
                subject2 = mcode.get("subject2").trim();
            }
        }

        Vector retv = new Vector();
        String bookReference = null, rmk, bookNo = null;
        boolean result;
        counter = 0;
        
        Mrecord booktb = CFile.opens("cbranch", "nbbookref");
        Mrecord book = CFile.opens("cbranch", "newcasebook");
        Mrecord bookl = CFile.opens("cbranch", "newcasebookdetail");
        Mrecord np = CFile.opens("cbranch", "nbns101");
        Mrecord info = CFile.opens("cbranch", "nbinform");
        // Selects index 1 of nbinform once, before the loop, so the equal and next calls below
        // walk that index.
        info.start(1);
        
        String[] row;

        for (int i = 0; i < key.size(); i++) {
            // counter is 0 on the first row and again after every count rows, so each group of up
            // to ten rows gets its own book. For example, 23 rows open books at i = 0, 10 and 20,
            // and retv ends with three references.
            if(counter == 0) {
                bookNo = SaveBook.insertBook(section, receivedBranch, toBranch, bookType,
                                             String.valueOf(pt), subject1, subject2, "", "R");
                // The reference is read and the stored next value advanced while nbbookref is
                // locked. On an empty table the first book takes M.setlen("1", 8) and 2 is stored
                // as the next.
                booktb.lock();
                if(booktb.first()) {
                    bookReference = booktb.get("nextReference");
                    booktb.set("nextReference", M.inc(bookReference));
                    booktb.update();
                }
                else {
                    bookReference = M.setlen("1", 8);
                    booktb.set("nextReference", M.setlen("2", 8));
                    booktb.insert();
                }
                booktb.release();
                book.set("yyyy", sysDate.substring(0, 4));
                book.set("fromSection", section);
                book.set("bookType", bookType);
                book.set("bookNo", bookNo);
                book.set("bookReference", bookReference);

                book.set("toUnderwrite", "N");
                book.set("signerName", signerName);
                book.set("signerPosition", signerPosition);
                book.insert();
                retv.add(bookReference);
            }
            
            row = (String[])key.get(i);
            // Blanks every field first so nothing from the previous row's detail record is carried
            // into this insert.
            bookl.set(' ');
            bookl.set("bookReference", bookReference);
            bookl.set("tempPolicyNo", row[0]);
            // CheckEapp may add an e-App tag after the row's own remark text.
            rmk = CheckEapp(row[0], row[1]);
            bookl.set("remark", row[1] + rmk);
            bookl.insert();

            if (bookType.compareTo("P") == 0)
                NBPending.branchToRegion(row[0], section, receivedBranch, bookNo);
            else
                NBPending.branchToHQ(row[0], section, receivedBranch, bookNo);

            // Removes the nbns101 entry keyed by section plus tempPolicyNo, if one exists.
            if (np.equal(section + row[0]))
                np.delete();
  
            // Visits each nbinform record of this policy, stopping at the first record with
            // another tempPolicyNo. Today's date is written only where receiveDate is still all
            // zeros, so dates already recorded stay unchanged.
            for (result = info.equal(row[0]); result;) {
                if (info.get("tempPolicyNo").compareTo(row[0]) != 0)
                    break;
                if (M.itis(info.get("receiveDate"), '0')) {
                    info.set("receiveDate", sysDate);
                    info.update();
                }
                result = info.next();
            }
                
            counter++;
            if(counter == count)
                counter = 0;
        }
        return retv;
    }

    /**
     * Returns the remark suffix. It is empty unless nbapplication holds tpn with a tempRpNo
     * starting 857; then it is e-App, prefixed by a comma when the remark has nonblank text. So
     * remark "X" becomes "X, e-App", and a blank remark gets plain "e-App".
     */
    String CheckEapp(String tpn, String remark) throws Exception {
        Mrecord nb = CFile.opens("cbranch", "nbapplication");
        if (nb.equal(tpn)) {
            if (nb.get("tempRpNo").substring(0,3).equals("857"))
                if (remark.trim().length() > 0)
                    return ", e-App";
                else
                    return "e-App";
        }
        return "";
    }
}
