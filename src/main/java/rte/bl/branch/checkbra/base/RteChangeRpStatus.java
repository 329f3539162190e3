/*
 * Copies one branch's receipt status changes for a date window into a per-period temp file. For
 * each change it adds the policy's current status and status date from the master files, plus a
 * display name for the user who made the change. execute opens the five masters and the change
 * file, builds the temp file, scans the changes in key order and inserts one temp row per change.
 * It then closes every handle in finally. The Mrecord fields are used only within one call and are
 * set back to null at the end.
 */
package rte.bl.branch.checkbra.base;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.service.EmployeeInfo;

public class RteChangeRpStatus implements Task {

	String branch, period;
	String[] date;
	Mrecord fchg; // xrpchg
	Mrecord fmast[]; // master file

	Mrecord tFile; // temp file change_rp_status

	public Result execute(Object obj) {
		// Status 2 marks the run as unfinished: the catch turns it into a status 1 error, and a
		// completed scan replaces it with status 0.
		Result result = new Result("Start RteChangeRpStatus.", 2);
		String[] input = (String[]) obj;
		try {
			branch = input[0];
			period = input[1];
			date = new String[] { input[2], input[3] };

			String filename[] = { "indmast@mstpolicy", "ordmast@mstpolicy", "whlmast@mstpolicy", // field policyStatus1 ***
																													// policyStatusDate1
					"universallife@universal", "unitlink@unitlink" };
			fmast = new Mrecord[filename.length];
			for (int i = 0; i < fmast.length; i++)
				fmast[i] = CFile.opens(filename[i]);

			fchg = CFile.opens("xrpchg@cbranch");
			fchg.start(2);

			// The temp file name places the branch between the first four and the next two
			// characters of period, so a period shorter than six characters throws and ends in the
			// error result.
			CFile.build("change_rp_status" + period.substring(0, 4) + branch + period.substring(4, 6) + "@cbranch");
			tFile = CFile.opens(
					"change_rp_status" + period.substring(0, 4) + branch + period.substring(4, 6) + "@cbranch");

			// scan changes of this branch from date[0] up to date[1]
			for (boolean res = fchg.great(branch + date[0]); res; res = fchg.next()) {
				// The scan relies on key 2 ordering records by branch and then sysDate: the first
				// record of another branch, or one dated after date[1], ends it.
				if (M.cmps(branch, fchg.get("branch")) != 0 || M.cmps(fchg.get("sysDate"), date[1]) > 0) {
					break;
				}

				// check reference to policyStatus and policyStatus date
				String status = " ", sdate = "00000000";
				// An empty typeOfReceipt throws here and ends the whole run with the error result.
				switch (fchg.get("typeOfReceipt").charAt(0)) {
				case 'I': // indmast
					if (fmast[0].equal(fchg.get("policyNo"))) { // find policy
						status = fmast[0].get("policyStatus1"); // get policyStatus1
						sdate = fmast[0].get("policyStatusDate1");
					}
					break;

				// The masters are tried in array order and the first one holding the policyNo
				// supplies the status; if none does, the blank status and 00000000 date stay.
				case 'O': // ordmast, whlmast, universallife, unitlink
					if (fmast[1].equal(fchg.get("policyNo"))) { // find policy
						status = fmast[1].get("policyStatus1"); // get policyStatus1
						sdate = fmast[1].get("policyStatusDate1");
					} else if (fmast[2].equal(fchg.get("policyNo"))) { // find policy
						status = fmast[2].get("policyStatus1"); // get policyStatus1
						sdate = fmast[2].get("policyStatusDate1");
					} else if (fmast[3].equal(fchg.get("policyNo"))) { // find policy
						status = fmast[3].get("policyStatus1"); // get policyStatus1
						sdate = fmast[3].get("policyStatusDate1");
					} else if (fmast[4].equal(fchg.get("policyNo"))) { // find policy
						status = fmast[4].get("policyStatus1"); // get policyStatus1
						sdate = fmast[4].get("policyStatusDate1");
					}
					break;

				case 'T': // skipped, not written to temp file
					continue;

				// Any other receipt type is still written, with the default blank status and zero
				// date.
				default:
					break;
				}

				// move to temp file
				tFile.set(' ');
				tFile.set("rpNo", fchg.get("rpNo"));
				tFile.set("sysDate", fchg.get("sysDate"));
				tFile.set("sysTime", fchg.get("sysTime"));
				tFile.set("policyNo", fchg.get("policyNo"));
				tFile.set("payPeriod", fchg.get("payPeriod"));
				tFile.set("premium", fchg.get("premium"));
				tFile.set("oldStatus", fchg.get("oldStatus"));
				tFile.set("newStatus", fchg.get("newStatus"));
				// A userID starting with X gets fixed text. Otherwise the name is employee fields
				// 6 and 7 joined by a space and cut to 30 characters. Field 5 is prefixed without
				// a space only if the total still fits: a 12-character name plus a 3-character
				// field 5 gives 15, so the prefix is added.
				if (fchg.get("userID").startsWith("X"))
					tFile.set("username", M.stou("เปลี่ยนโดยระบบงาน"));
				else {
					String sd[] = EmployeeInfo.searchEmployeeInfo(fchg.get("userID"), false);
					String user = sd[6].trim() + " " + sd[7].trim();
					if (user.length() > 30)
						user = user.substring(0, 30);
					else if ((user.length() + sd[5].trim().length()) <= 30)
						user = sd[5].trim() + user;

					tFile.set("username", user);
				}
				tFile.set("policyStatus", status);
				tFile.set("policyStatusDate", sdate);
				tFile.insert();
			}

			result = new Result(M.stou("บันทึกข้อมูลเรียบร้อยแล้ว"), 0);
		} catch (Exception e) {
			System.out.println("Error : " + e.getMessage());
			if (result.status() == 2)
				result = new Result("ERROR in RteChangeRpStatus : " + e.getMessage(), 1);
		} finally {
			// Each close goes through closeFile, so a failing close is logged and does not stop
			// the others.
			closeFile(fchg);
			if (fmast != null)
				for (int i = 0; i < fmast.length; i++)
					closeFile(fmast[i]);
			closeFile(tFile);
			fchg = null;
			fmast = null;
			tFile = null;
		}

		return result;
	}

	private static void closeFile(Mrecord f) {
		try {
			if (f != null)
				f.close();
		} catch (Exception e) {
			System.out.println("Error : " + e.getMessage());
		}
	}
}
