/*
 * Records or reverses a withdrawal in the monthly wdwd file and keeps deductAmount in the yearly
 * salesincome file in step. INSERT adds the wdwd row. Then, if a salesincome row exists for the
 * same branch and depositNo, it sets deductAmount to 0.00 when withdrawDepAmount is greater than
 * remainDepAmount; otherwise it sets deductAmount to M.subnum of deductAmount and
 * withdrawDepAmount. Any other process value deletes the wdwd row and puts its amount back into
 * deductAmount.
 */
package rte.bl.branch.income;

import layout.branch.Rwdwdyyyymm;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class InsertOrDeleteWdwdYYYYMM implements Task {
  public Result execute(Object object) {
    try {
      if (!CheckParam.checkObjectArray(object, 3))
        return new Result("Invalid Parameter", -1);
      Object obj[] = (Object[])object;
      insertOrDeleteWdwdYYYYMM( (String) obj[0], (String) obj[1],
        (byte[]) obj[2]);
    }
    catch (Exception e) {
      return new Result(e.getMessage(), -1);
    }
    return new Result(Boolean.TRUE, 0);
  }

  void insertOrDeleteWdwdYYYYMM(String process, String yyyymm, byte[] data) throws
      Exception {
    System.out.println("In insertOrDeleteWdwdYYYYMM process=" + process + " yyyymm=" + yyyymm);
    Mrecord wdwd = CFile.opens("wdwd" + yyyymm + "@cbranch");
    // The yearly file name uses the first four characters of yyyymm, e.g. 202401 opens
    // salesincome2024@cbranch.
    Mrecord salesincome = CFile.opens("salesincome" + yyyymm.substring(0, 4) +
                                      "@cbranch");
    Rwdwdyyyymm wdwdRec;
    if (process.equals("INSERT")) {
      wdwd.putBytes(data);
      if (!wdwd.insert()) {
        wdwd.close();
        salesincome.close();
        throw new Exception("Insert wdwd" + yyyymm + " failed");
      }
      if (salesincome.equal(wdwd.get("branch") + wdwd.get("depositNo"))) {
          // Both amounts pass through M.undot before M.cmps compares them; only a result above
          // zero takes the 0.00 branch, so equal amounts are still subtracted.
          if (M.cmps(M.undot(wdwd.get("withdrawDepAmount")),M.undot(wdwd.get("remainDepAmount"))) > 0)
            salesincome.set("deductAmount","0.00");
          else
            salesincome.set("deductAmount",
              M.subnum(salesincome.get("deductAmount"),
                       wdwd.get("withdrawDepAmount"), 2));
           salesincome.update();
         }
      }
    else {
      wdwdRec = new Rwdwdyyyymm();
      wdwdRec.defineLayout();
      wdwdRec.putBytes(data);
      // Deletes the wdwd row, then adds the stored row's withdrawDepAmount, not the passed one,
      // back to deductAmount.
      if (wdwd.equal(wdwdRec.get("branch") + wdwdRec.get("depositNo"))) {
        // The amount is read before the delete, while the current record still holds the stored
        // row.
        String withdrawDepAmount = wdwd.get("withdrawDepAmount");
        if (!wdwd.delete()) {
          wdwd.close();
          salesincome.close();
          throw new Exception("Delete wdwd" + yyyymm + " failed");
        }
        if (salesincome.equal(wdwdRec.get("branch") + wdwdRec.get("depositNo"))) {
            salesincome.set("deductAmount",
                M.addnum(salesincome.get("deductAmount"),
                         withdrawDepAmount, 2));
             salesincome.update();
           }
        }
      }
      wdwd.close();
      salesincome.close();             
   }
}
