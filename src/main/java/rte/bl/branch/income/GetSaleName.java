/*
 * Looks up a salesman's sales code, branch code, first name and last name for a year-month and a
 * sales code, and returns them through the Task interface. execute unpacks two strings, calls
 * getName and treats any answer that is not four elements long as no data. getName has openFile
 * load five record files into shared fields. It then chains keyed lookups from the month structure
 * file to the personnel and name files, falling back to the old personnel and name files when the
 * current personnel lookup misses, and closes whatever was opened.
 */
package rte.bl.branch.income;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class GetSaleName implements Task {
	private Mrecord mstrYYMM = null;
	private Mrecord mPerson = null;
	private Mrecord mName = null;
	private Mrecord mOldPerson = null;
	private Mrecord mOldName = null;
	
	public Result execute(Object source) {
		Result result = null;
		String strsource[] = null;

		try {
			strsource = (String[]) source;
			String strAns[] = this.getName(strsource[0], strsource[1]);
			// getName returns the one-element {"null"} placeholder when a lookup misses or an
			// exception occurs, so a length of four marks success.
			if (strAns.length != 4) {
				result = new Result("No data", 1);
			} else
				result = new Result(strAns, 0);
		} catch (Exception e) {
			// A source that is not a String[] or has fewer than two elements ends here with code
			// -1.
			result = new Result(e.getMessage(), -1);
		}
		return result;
	}

	public String[] getName(String yymm, String salesCode) {
		String strAns[] = { "null" };
		String keyCode = "";
		String strName = "";
		String saleCode = "";
		String nameID = "";
		String branchcode = "";

		try {
			// A six-character value such as "255604" is cut to "5604" for the file name. Other
			// lengths pass unchanged.
			if (yymm.length() == 6) {
				yymm = yymm.substring(2, 6);
			}

			this.openFile(yymm); // open all source files

			if (mstrYYMM.equal(salesCode)) {
				saleCode = mstrYYMM.get("salesID");
				if (mPerson.equal(saleCode)) {
					keyCode = mPerson.get("nameID");
					branchcode = mPerson.get("branchCode");
					if (mName.equal(keyCode)) {
						strName = mName.get("firstName");
						strAns = new String[] { saleCode, branchcode, strName,
								mName.get("lastName") };
					}
				} else {
					// The old files are tried only when the current personnel file lacks the sales
					// ID, not when the person is found but the name is missing.
					if (mOldPerson.equal(saleCode)) {
						keyCode = mOldPerson.get("nameID");
						branchcode = mOldPerson.get("branchCode");
						if (mOldName.equal(keyCode)) {
							strName = mOldName.get("firstName");
							strAns = new String[] { saleCode, branchcode,
									strName, mOldName.get("lastName") };
						}
					}
				}
			}
		} catch (Exception e) {
		  e.printStackTrace();
		}

		// Closing follows the catch, so files opened before a failure are still released. Fields
		// left null by openFile are skipped.
		if (mstrYYMM != null) mstrYYMM.close();
		if (mPerson != null) mPerson.close();
		if (mName != null) mName.close();
		if (mOldPerson != null) mOldPerson.close();
		if (mOldName != null) mOldName.close();
		return strAns;
	}

	public void openFile(String yymm) {
		// Resetting first means a failed open leaves the remaining fields null rather than holding
		// handles from an earlier call.
		mstrYYMM = mPerson = mName = mOldPerson = mOldName = null;
		try {
			mstrYYMM = CFile.opens("str" + yymm + "@sales"); //Result And Personnel Map Master
			mPerson = CFile.opens("person@sales"); //Personnel Master
			mName = CFile.opens("name@sales"); // Personnel Information Master
			mOldPerson = CFile.opens("oldperson@sales"); //Old Personnel Master
			mOldName = CFile.opens("oldname@sales"); //Old Personnel Information Master
		} catch (Exception e) {		  
			e.printStackTrace();
		}
	}
}
