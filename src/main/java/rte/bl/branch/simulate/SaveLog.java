/*
 * Summarizes a client log. Records in rptbranch clientlog at or after the given report number are
 * grouped in a temporary file keyed by branch code plus application name. Their startedTime and
 * diffTime values are summed into round and time, and each summary record is written as one line
 * to /tmp/simsummary.<reportNo>. It can run from main or through result.
 */
package rte.bl.branch.simulate;

import java.io.FileOutputStream;

import manit.Layout;
import manit.M;
import manit.Masic;
import manit.MasicSpec;
import manit.Mrecord;

import utility.cfile.CFile;

public class SaveLog {

	public static void main(String[] args) throws Exception {
		new SaveLog().result(args[0]);
	}

	public boolean paramOK(Object arg1) {
		if (arg1 instanceof String) {
			return true;
		} else
			return false;
	}

	public Object result(Object arg1) throws Exception {
		Layout ly = new Layout();
		ly.field("branchCode", 'T', 3);
		ly.field("applicationName", 'T', 30);
		ly.field("round", 'N', 6);
		ly.field("time", 'N', 13);
		MasicSpec ms = new MasicSpec(ly);
		// The single key is branchCode followed by applicationName, so equal() below looks up
		// those two values joined together.
		ms.addKey(false, false);
		ms.addSegment("branchCode");
		ms.addSegment("applicationName");
		Mrecord m = Masic.makeTemp("rptbranch", ms);
		String reportNo = arg1.toString();
		boolean rc;
		Mrecord log = CFile.opens("rptbranch", "clientlog");
		// No upper bound is checked, so every log record from reportNo to the end of the file is
		// counted.
		for (rc = log.equalGreat(reportNo); rc; rc = log.next()) {
			// For an existing group, the record's values are added to the running totals. For a
			// new group, the totals start from this record's values.
			if (m.equal(new StringBuffer().append(log.get("branchCode"))
					.append(log.get("applicationName")).toString())) {
				m.set("round", M.addnum(m.get("round"), log
						.get("startedTime")));
				m.set("time", M.addnum(m.get("time"), log.get("diffTime")));
				m.update();
			} else {
				m.set("branchCode", log.get("branchCode"));
				m.set("applicationName", log.get("applicationName"));
				m.set("round", log.get("startedTime"));
				m.set("time", log.get("diffTime"));
				m.insert();
			}
		}
		FileOutputStream fo = new FileOutputStream("/tmp/simsummary."
				+ reportNo);
		for (rc = m.first(); rc; rc = m.next()) {
			fo.write(m.copy().getBytes());
			fo.write('\n');
		}
		fo.close();
		return null;
	}

}
