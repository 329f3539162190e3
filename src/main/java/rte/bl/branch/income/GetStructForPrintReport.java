/*
 * Builds, for one branch and month, report rows that pair each unit's force and lapse counts and
 * count flag with its chain of parent unit codes. It uses the same efcy and str files and the same
 * temp file staging as the efficiency variant. Rows come back as string arrays ordered as in
 * tString.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.cfile.TempFile;

// GetStructForPrintReport

public class GetStructForPrintReport implements Task {
	public Result execute(Object arg1){
		Result result = null;
		Exception exe = null;
		try {
			if (!rte.CheckParam.checkStringArray(arg1, 2))
				return new Result("Invalid Parameter", -1);
			String[] param = (String[])arg1;
			Vector dest = getStructForPrintReport(param[0], param[1]);
			result = new Result(dest, 0);
		}
		catch(Exception e) {
			result = new Result(e.getMessage(), -1);
		}
		return result;
	}


	TempFile tFile;
	String[] tString = { "lcode", "hcode", "gcode", "dcode", "bcode",
	                      "force", "lapse", "flag", "bsalesid", "dsalesid", "bappointdate" };
	int[] tLength = { 5, 5, 8, 10, 10,
	                 4, 4, 1, 10, 10, 8 };
	String[] tKey0 = { "lcode", "gcode", "dcode", "bcode" };

	String lcode, hcode, gcode, dcode;
	String dsalesid, bappointdate;

	Vector getStructForPrintReport (String strid, String yymm) throws Exception {
		Vector dest = new Vector();
		Mrecord readEfcy = null;
		Mrecord readStr = null;
		try {
			readEfcy = CFile.opens("efcy" + yymm + "@cbranch");
			readStr = CFile.opens("str" + yymm.substring(2) + "@sales");

			tFile = new TempFile(tString,tLength);
			for (boolean next = readEfcy.great(strid); next && M.cmps(readEfcy.get("branch"), strid)==0; next  = readEfcy.next()){
				// Reset to all zeros for every efcy record, and nothing later changes it, so each
				// row carries that value.
				bappointdate = "00000000";
				// read branchrecord
				if (readStr.equal(readEfcy.get("unitCode"))) {
					dcode = readStr.get("parentStrid");
					// Unlike the efficiency variant, dsalesid is taken from the dcode record,
					// after that lookup succeeds.
					if (readStr.equal(dcode)) {
						dsalesid = readStr.get("salesID");
						gcode = readStr.get("parentStrid");
						if (readStr.equal(gcode)) {
							hcode = readStr.get("parentStrid");
							if (readStr.equal(hcode)) {
								lcode = readStr.get("parentStrid");
								tFile.newRecord();
								tFile.set("lcode", lcode);
								tFile.set("hcode", hcode);
								tFile.set("gcode", gcode);
								tFile.set("dcode", dcode);
								tFile.set("bcode", readEfcy.get("unitCode"));
								tFile.set("force", readEfcy.get("forcePolicy"));
								tFile.set("lapse", readEfcy.get("lapsePolicy"));
								tFile.set("flag", readEfcy.get("countFlag"));
								tFile.set("bsalesid", readEfcy.get("salesID"));
								tFile.set("dsalesid", dsalesid);
								tFile.set("bappointdate", bappointdate);
								tFile.add();
							}
						}
					}
				}
			}
			// Copies the staged rows out in temp file order, with each array laid out as in
			// tString.
			if (tFile.fileSize()  > 0){
				for (boolean ok = tFile.first(); ok; ok = tFile.next()){
					String[] tmp = { tFile.get("lcode"), tFile.get("hcode"), tFile.get("gcode"), tFile.get("dcode"), tFile.get("bcode"),
					                 tFile.get("force"), tFile.get("lapse"), tFile.get("flag"), tFile.get("bsalesid"), tFile.get("dsalesid"), tFile.get("bappointdate") };
					dest.addElement(tmp);
				}
			}
			// There is no finally block, so the files are closed here on success and again in the
			// catch block before the exception is rethrown.
			readEfcy.close();
			readStr.close();
		}
		catch (Exception e) {
			if (readEfcy != null)
				readEfcy.close();
			if (readStr != null)
				readStr.close();
			throw e;
		}

		return dest;
	}

}
