/*
 * Reserves a range of receipt numbers for one branch. For every number from the first to the last
 * run inclusive, it inserts one receipt record with today's date as both request and status date
 * and the target branch. It returns null, and inserts that fail are not caught here.
 */
package rte.bl.branch.newcase;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class HQReserveRp extends Mrte {
  @Override
  public boolean paramOK(final Object param) {
    return CheckParam.checkStringArray(param, 3);
  }

  @Override
  public Object result(final Object param) throws Exception {
    // 0: first receipt run
    // 1: last receipt run
    // 2: to branch
    final String[] paramArray = (String[]) param;
    final String fromReceipt = paramArray[0];
    final String toReceipt = paramArray[1];
    final String toBranch = paramArray[2];

    final String today = DateInfo.sysDate();
    String nextReceipt;
    final Mrecord mrecordReceipt =
      CFile.opens("receipt",
		  "");
    // Both bounds are inclusive and compared with M.cmps, with M.inc giving the next number. If
    // the first run is greater than the last, the loop body never runs and nothing is inserted.
    for (nextReceipt = fromReceipt;
	 M.cmps(nextReceipt, toReceipt) <= 0;
	 nextReceipt = M.inc(nextReceipt)) {
      // The record buffer is set whole before each receipt's fields, so values from the previous
      // pass are overwritten.
      mrecordReceipt.set('0');
      mrecordReceipt.set("", nextReceipt);
      mrecordReceipt.set("requestDate",
			 today);
      mrecordReceipt.set("statusDate",
			 today);
      mrecordReceipt.set("currentStatus",
			 "");
      mrecordReceipt.set("originalStatus",
			 "");
      mrecordReceipt.set("branchFlag",
			 " ");
      mrecordReceipt.set("branch",
			 toBranch);
      mrecordReceipt.set("reserve",
			 " ");

      mrecordReceipt.insert();
    }
    return null;
  }
}
