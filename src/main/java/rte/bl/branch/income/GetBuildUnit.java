/*
 * Runs as a Task that returns one buildunit record's bytes for a code, optionally limited to one
 * appointment month. It gives status 1 when no record matches and -1 for a bad parameter.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class GetBuildUnit implements Task {

	public Result execute(Object args) {

		Result result;
		Mrecord file = null;
		String[] code;

		try {
			if (CheckParam.checkStringArray(args, 1) || CheckParam.checkStringArray(args, 2)) {

				code = (String[]) args;
				byte[] data;
				if (code.length == 1) {
					// A single argument defaults to the all-zero month, which getBuildUnit treats
					// as "any month".
					data = getBuildUnit(code[0], "000000");
				} else {
					data = getBuildUnit(code[0], code[1]);
				}

				if (data == null) {
					result = new Result(data, 1);
				} else {
					result = new Result(data, 0);
				}
			} else {
				result = new Result("Invalid Parameter", -1);
			}
		} catch (Exception ex) {
			result = new Result(ex.getMessage(), -1);
		}

		return (result);
	}

	byte[] getBuildUnit(String code, String month) {
		Mrecord buildunit = null;
		byte[] data = null;

		try {

			buildunit = CFile.opens("buildunit@cbranch");
			// Switches to index 4 so the lookup below matches on "B" plus the code, compared over
			// its first nine characters.
			buildunit.start(4);
			boolean c = buildunit.great("B" + code);

			while (c && M.match(9, "B" + code, 0, buildunit.get("bCode"), 0)) {
				// With an all-zero month every matching record overwrites data, so the last one in
				// key order is returned; otherwise the first record whose appointMonth equals the
				// month is returned.
				if (M.itis(month, '0')) {
					data = buildunit.copy().getBytes();
				} else {
					if (buildunit.get("appointMonth").equals(month)) {
						data = buildunit.copy().getBytes();
						break;
					}
				}
				c = buildunit.next();
			}

		} catch (Exception ex) {
		} finally {
			if (buildunit != null) {
				try {
					buildunit.close();
				} catch (Exception ex) {
				}
			}
		}

		return data;
	}
}
