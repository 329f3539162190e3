/*
 * Finds a deposit number for a branch: the person file on index 2 is positioned after the branch
 * key plus a suffix, and the first record found is accepted only if its branchCode equals that
 * key. execute returns the number with code 0, code 1 when nothing matched, or the exception
 * message with code -1.
 */
package rte.bl.branch.book;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RTEgetDepositNo implements Task {
	public Result execute(Object _arg) {
		Result _ret = new Result("get SalesID fail", 2);
		String[] _temp = (String[]) _arg;
		try {
			String depno = getNextDepositNo(_temp[0], _temp[1]);

			if (depno != null)
				_ret = new Result(depno, 0);
			else
				_ret = new Result(depno, 1);
		} catch (Exception e) {
			_ret = new Result(e.getMessage(), -1);
		}
		return _ret;
	}

	String getNextDepositNo(String key, String suffix) throws Exception {
		String retStr = null;
		Mrecord fperson = null;
		try {
			fperson = CFile.opens("person@sales");
			fperson.start(2);

			if (fperson.great(key + suffix)
					&& M.cmps(key, fperson.get("branchCode")) == 0) {
				retStr = fperson.get("depositNo");
			}
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				if (fperson != null)
					fperson.close();
			} catch (Exception e) {
			}
		}

		return retStr;
	}
}
