/*
 * Stamps today's system date as returnDate on a list of book records. The argument is a Vector of
 * String arrays: element 0 of the first array picks the year of the book file, and elements 1 to 3
 * of each array form the record key. Records not found, or whose returnDate is already set, are
 * skipped. The first failed update stops the run with status 1.
 */
package rte.bl.branch.book;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * This class use for update returnDate in book file
 */
public class RteTerminateBook implements Task {

    public Result execute(Object obj) {
        Result ret = new Result("RteTerminateBook fail update returnDate...", 2);
        Mrecord fbook = null;
        try {
            String today = DateInfo.sysDate();
            // An empty Vector throws at elementAt(0) and returns status -1.
            Vector zero = (Vector)obj;
            String[] temp = (String[])zero.elementAt(0);
            fbook = CFile.opens("book" + temp[0] + "@cbranch");
            for(int i=0;i<zero.size();i++){
                temp = (String[])zero.elementAt(i);
                System.out.println("key="+temp[1]+temp[2]+temp[3]);
                boolean found = fbook.equal(temp[1]+temp[2]+temp[3]);
                // Only a returnDate that M.itis matches against '0' counts as not yet returned.
                if (found&&M.itis(fbook.get("returnDate"),'0')){
                    System.out.println("........ ok");
                    fbook.set("returnDate",today);
                    if (!fbook.update()){
                        System.out.println("..... update fail");
                        ret = new Result("Update error at bookNo = " + temp[3], 1);
                        fbook.close();
                        return ret;
                    }
                }
            }
            ret = new Result("Update returnDate ok.", 0);
        } catch (Exception e) {
            ret = new Result(e.getMessage(), -1);
        } finally {
            try {
                fbook.close();
            } catch (Exception e) {
            }
        }
        return ret;
    }

}
