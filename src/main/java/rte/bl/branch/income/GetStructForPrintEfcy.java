/*
 * Builds, for one branch and month, a list of efficiency rows that pair each unit's policy counts
 * with its four levels of parent unit codes and their sales IDs. Records from the month's efcy
 * file are matched against the str file for the same period. Each matching record is staged in a
 * temp file and then copied out as a string array. The temp file and the ancestor code and ID
 * fields are instance state that every call overwrites.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.cfile.TempFile;

// GetStructForPrintEfcy

public class GetStructForPrintEfcy implements Task {
	public Result execute(Object arg1){
		Result result = null;
		Exception exe = null;
		try {
			if (!rte.CheckParam.checkStringArray(arg1, 2))
				return new Result("Invalid Parameter", -1);
			String[] param = (String[])arg1;
			Vector dest = getStructForPrintEfcy(param[0], param[1]);
			result = new Result(dest, 0);
		}
		catch(Exception e) {
			result = new Result(e.getMessage(), -1);
		}
		return result;
	}


	TempFile tFile;
	/**
	 * Field names of the temp record; these must stay in the same order as tLength and as the
	 * output arrays built below.
	 */
	String[] tString = { "lcode", "hcode", "gcode", "dcode", "bcode",
	                      "balance", "force", "lapse", "newcase", "in", "out",
	                      "rein", "m37", "dead", "cancel", "decline", "freelook",
	                      "lsalesid", "hsalesid", "gsalesid", "dsalesid", "bsalesid",
	                      "flag" };
	/**
	 * Width of each field in tString, by position; for example, lcode is 5 and flag is 1.
	 */
	int[] tLength = { 5, 5, 8, 10, 10,
	                 5, 4, 4, 4, 4, 4,
	                   3, 4, 3, 3, 3, 3,
	                   10, 10, 10, 10, 10, 1 };

	String lcode, hcode, gcode, dcode;
	String lsalesid, hsalesid, gsalesid, dsalesid;

	Vector getStructForPrintEfcy (String strid, String yymm) throws Exception {
		Vector dest = new Vector();
		Mrecord readEfcy = null;
		Mrecord readStr = null;
		try {
			readEfcy = CFile.opens("efcy" + yymm + "@cbranch");
			// yymm must have at least two characters; a yymm of 4506 opens efcy4506@cbranch and
			// str06@sales.
			readStr = CFile.opens("str" + yymm.substring(2) + "@sales");

			tFile = new TempFile(tString,tLength);
			// Starts from great(strid) and stops at the first record whose branch is not strid, so
			// only that branch's records are read.
			for (boolean next = readEfcy.great(strid); next && M.cmps(readEfcy.get("branch"), strid)==0; next  = readEfcy.next()){
				// Each equal() call repositions readStr, so every parent code and sales ID is read
				// before the next lookup. A unit is written only if all four lookups succeed;
				// otherwise it produces no row.
				if (readStr.equal(readEfcy.get("unitCode"))) {
					dcode = readStr.get("parentStrid");
					dsalesid = readStr.get("salesID");
					// Each level's sales ID comes from the record found one step below it. For
					// example, dsalesid is the unit's own salesID, and bsalesid comes from the
					// efcy record.
					if (readStr.equal(dcode)) {
						gcode = readStr.get("parentStrid");
						gsalesid = readStr.get("salesID");
						if (readStr.equal(gcode)) {
							hcode = readStr.get("parentStrid");
							hsalesid = readStr.get("salesID");
							if (readStr.equal(hcode)) {
								lcode = readStr.get("parentStrid");
								lsalesid = readStr.get("salesID");
								tFile.newRecord();
								tFile.set("lcode", lcode);
								tFile.set("hcode", hcode);
								tFile.set("gcode", gcode);
								tFile.set("dcode", dcode);
								tFile.set("bcode", readEfcy.get("unitCode"));
								tFile.set("balance", readEfcy.get("balance"));
								tFile.set("force", readEfcy.get("forcePolicy"));
								tFile.set("lapse", readEfcy.get("lapsePolicy"));
								tFile.set("newcase", readEfcy.get("newcasePolicy"));
								tFile.set("in", readEfcy.get("inPolicy"));
								tFile.set("out", readEfcy.get("outPolicy"));
								tFile.set("rein", readEfcy.get("reinstatePolicy"));
								tFile.set("m37", readEfcy.get("in37MonthPolicy"));
								tFile.set("dead", readEfcy.get("deadPolicy"));
								tFile.set("cancel", readEfcy.get("cancelPolicy"));
								tFile.set("decline", readEfcy.get("declinePolicy"));
								tFile.set("freelook", readEfcy.get("freelookPolicy"));
								tFile.set("lsalesid", lsalesid);
								tFile.set("hsalesid", hsalesid);
								tFile.set("gsalesid", gsalesid);
								tFile.set("dsalesid", dsalesid);
								tFile.set("bsalesid", readEfcy.get("salesID"));
								tFile.set("flag", readEfcy.get("countFlag"));
								tFile.add();
							}
						}
					}
				}
			}
			// Reads the staged rows back in temp file order and copies each one into an array
			// whose positions follow tString.
			if (tFile.fileSize()  > 0){
				for (boolean ok = tFile.first(); ok; ok = tFile.next()){
					String[] tmp = { tFile.get("lcode"), tFile.get("hcode"), tFile.get("gcode"), tFile.get("dcode"), tFile.get("bcode"),
					                 tFile.get("balance"), tFile.get("force"), tFile.get("lapse"), tFile.get("newcase"), tFile.get("in"), tFile.get("out"),
					                 tFile.get("rein"), tFile.get("m37"), tFile.get("dead"), tFile.get("cancel"), tFile.get("decline"), tFile.get("freelook"),
					                 tFile.get("lsalesid"), tFile.get("hsalesid"), tFile.get("gsalesid"), tFile.get("dsalesid"), tFile.get("bsalesid"),
					                 tFile.get("flag")};
					dest.addElement(tmp);
				}
			}
		}
		catch (Exception e) {
			throw e;
		}
		finally {
			// Both files are closed whether the method returns normally or the rethrown exception
			// escapes.
			if (readEfcy != null)
				readEfcy.close();
			if (readStr != null)
				readStr.close();
		}

		return dest;
	}
}
