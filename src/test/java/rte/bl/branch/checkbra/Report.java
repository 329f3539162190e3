package rte.bl.branch.checkbra;

import java.io.File;
import java.nio.file.Files;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import utility.rteutility.LocalTask;

/** Runs a report task through FileMaker in its own JVM, as the client starts one. */
public class Report {

	public static String status;

	// The file the report wrote (its rows side by side), once its status is recorded; "" if none.
	public static String make(String report, String... args) throws Exception {
		String[] p = new String[args.length + 3];
		p[0] = "rptbranch";
		p[1] = report;
		p[2] = "rptbranch";
		System.arraycopy(args, 0, p, 3, args.length);
		if (!new File(Masic.home(), "rptbranch/reportstatus").exists()) {
			testutil.Data.put("rptbranchseq@rptbranch");
			testutil.Data.put("reportstatus@rptbranch");
		}
		Result r = LocalTask.exec("rte.bl.branch.FileMaker", p);
		String temp = (String) r.value();
		Mrecord st = null;
		for (int i = 0; i < 600; i++) {
			st = Masic.opens("reportstatus@rptbranch");
			if (st.equal(temp))
				break;
			Thread.sleep(100);
		}
		status = st.get("status").trim();
		new File("/tmp/" + temp).delete();
		File f = new File(Masic.home(), "rptbranch/" + temp.substring(0, temp.indexOf('@')));
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), "ISO-8859-1") : "";
	}
}
