/*
 * Counts agent transfers for one branch and date in that month's transferconclude table, whose
 * name is built from the first six characters of the date, and returns five zero-padded counters.
 * execute returns the counters with code 0, a fixed message with code 1 when no record matched, or
 * the exception message with code -1.
 */
package rte.bl.branch.book;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class ReportAgentChangeConclude implements Task {
	public Result execute(Object arg) {
		Result ret = new Result("ReportAgentChangeConclude fail.", 2);

		try {
			String[] Rab = (String[]) arg;
			String[] findRab = concludeAgentChange(Rab[0], Rab[1]);
			if (findRab != null) {
				ret = new Result(findRab, 0);
			} else {
				String showMessages = M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00d2\u00c3\u00be\u00d4\u00c1\u00be\u00ec\u00cb\u00b9\u00d1\u00a7\u00ca\u00d7\u00cd\u00e1\u00a8\u00e9\u00a7\u00e0\u00bb\u00c5\u00d5\u00e8\u00c2\u00b9\u00bc\u00d9\u00e9\u00e3\u00cb\u00e9\u00ba\u00c3\u00d4\u00a1\u00d2\u00c3");
				ret = new Result(showMessages, 1);
			}
		} catch (Exception e) {
			ret = new Result(e.getMessage(), -1);
		}

		return ret;
	}

	String[] concludeAgentChange(String branch, String date) throws Exception {
		int amount = 0;
		Mrecord mft = null;
		String[] resultAgentChange = { "00000", "00000", "00000", "00000",
				"00000" };
		// A reason letter R, Q, S, D or T selects the counter at its position 0 to 4, e.g. reason
		// S raises slot 2.
		String reasonchange = "RQSDT ";

		String tablename = "transferconclude" + date.substring(0, 6) + "@cbranch";
		try {
			mft = CFile.opens(tablename);
			// Reads from the first key after branch plus date and stops at the first record whose
			// branch or date differs.
			boolean founded = mft.great(branch + date);
			while (founded) {
				if (M.cmps(mft.get("branch"), branch) != 0
						|| M.cmps(mft.get("date"), date) != 0)
					break;

				int pos = reasonchange.indexOf(mft.get("reason"));

				resultAgentChange[pos] = M.inc(resultAgentChange[pos]);
				amount++;
				founded = mft.next();
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (mft != null)
				mft.close();
		}

		// Returning null tells execute that no transfer matched, which makes it answer with code
		// 1.
		if (amount == 0)
			resultAgentChange = null;

		return resultAgentChange;
	}
}
