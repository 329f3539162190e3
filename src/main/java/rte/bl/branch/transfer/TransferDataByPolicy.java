/*
 * Remote task that writes move records for a Vector of transfer data through Transfer.insertMove
 * and reports the outcome as a Result. Success gives status 0 with a fixed message; a non-Vector
 * parameter keeps the default failure with status 8.
 */
package rte.bl.branch.transfer;

import java.util.Vector;

import manit.M;
import manit.rte.Result;
import manit.rte.Task;

public class TransferDataByPolicy implements Task {
   String _error_from_Transfer="";

   public Result execute(Object param) {
      Result res = new Result("TransferDataByPolicy fail",8);
      try {
         if(param instanceof Vector) {
            int status = 0;
            status = transferProcess((Vector)param);
            if(status == 0) {
               res = new Result(M.stou("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2\u00e1\u00c5\u00e9\u00c7"),0);
            }
            else {
               res = new Result(_error_from_Transfer,status);
            }
         }
     }
     catch(Exception e) {
         res = new Result(e.getMessage(),-1);
     }
     return res;
   }

   /**
    * Returns 0 on success, 1 when insertMove returns false (with an empty error text), and -1 when
    * it throws, keeping the exception text for the Result.
    */
   int transferProcess(Vector vAllTransferData) throws Exception {
      int status=0;

      try {
			//start data move & update/insert
			if(!Transfer.insertMove(vAllTransferData)) {
			   status++;
			}

      }
      catch (Exception e) {
         _error_from_Transfer = e.toString();
         status--;
      }
      return status;
   }
}
