/*
 * Lists every lifesum exception whose salesID is found in the person file, printing the person's
 * branchCode and highStrid with the exception's userID, type and remark, the remark passed through
 * M.stou.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class TestLifesumException {

    public static void main(String[] args) {
        try {
            Mrecord exception = CFile.opens("lifesumexception@cbranch");
            Mrecord str = CFile.opens("person@sales");
            boolean f = exception.first();
            while (f) {
                // equal both tests for the salesID and positions the person file, so exceptions
                // with an unknown salesID print nothing.
                if (str.equal(exception.get("salesID"))) {
                    System.out.println("branch = " + str.get("branchCode") + " strid = " + str.get("highStrid") + " userID = " + exception.get("userID") +" type = "+exception.get("type")+
                            "\nremark = "+M.stou(exception.get("remark")));
                }
                f = exception.next();
            }

            exception.close();
            str.close();
        } catch (Exception e) {
            System.out.println(e);
        }

    }

}
