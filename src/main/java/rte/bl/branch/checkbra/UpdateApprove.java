/*
 * Task that sets the status of one approve@cbranch record, taking the reference number and new
 * status from an Object array. It returns code -1 for a non-array parameter, or code 0 with a
 * Boolean that is true only when the record was found and updated. Any exception gives code 2 with
 * its message.
 */
package rte.bl.branch.checkbra;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class UpdateApprove implements Task {
    
    Mrecord fapp;
    String referenceNo;
    String status;

    /** Creates a new instance of UpdateApprove */
    public UpdateApprove() {
    }
    
    public Result execute(Object par) {
        if( !(par instanceof Object[]) ) {
            return new Result("Invalid Parameter : Object []",-1);
        }
        Object[] o = (Object[]) par;
        referenceNo = (String) o[0];
        status = (String) o[1];
        
        try {
            fapp = CFile.opens("approve@cbranch");
            boolean bRes = updateData();
            
            return new Result(new Boolean(bRes),0);
        } catch (Exception ex) {
            return new Result(ex.getMessage(),2);
        }
    }
    
    private boolean updateData() throws Exception {
        boolean bSuccess = false;
        if(fapp.equal(referenceNo)) {
            fapp.set("status", status);
            bSuccess = fapp.update();
        }
        return bSuccess;
    }
}
