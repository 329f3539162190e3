/*
 * Task that sets the status of one book in the current year's auditbook file; the year is the
 * first four characters of DateInfo.sysDate(). It returns -1 for a non-array parameter, or 0 with
 * the update outcome as a Boolean, which is false when the book is missing. An exception gives 2
 * with its message.
 */
package rte.bl.branch.checkbra;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class UpdateAuditBook implements Task {
    
    Mrecord faudit;
    String bookNo;
    String status;

    /** Creates a new instance of UpdateAuditBook */
    public UpdateAuditBook() {
    }
    
    public Result execute(Object par) {
        if( !(par instanceof Object[]) ) {
            return new Result("Invalid Parameter : Object []",-1);
        }
        Object[] o = (Object[]) par;
        bookNo = (String) o[0];
        status = (String) o[1];
        
        try {
            faudit = CFile.opens("auditbook"+DateInfo.sysDate().substring(0, 4)+"@cbranch");
            boolean bRes = updateData();
            
            return new Result(new Boolean(bRes),0);
        } catch (Exception ex) {
            return new Result(ex.getMessage(),2);
        }
    }
    
    private boolean updateData() throws Exception {
        boolean bSuccess = false;
        if(faudit.equal(bookNo)) {
            faudit.set("status", status);
            // A status starting with Y also stamps today's date as receiveDate. An empty status
            // makes charAt throw, giving code 2.
            if (status.charAt(0) == 'Y') {
                faudit.set("receiveDate", DateInfo.sysDate());
            }
            bSuccess = faudit.update();
        }
        return bSuccess;
    }
}
