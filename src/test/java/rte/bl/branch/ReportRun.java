package rte.bl.branch;

import java.io.File;
import java.nio.file.Files;

import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;

/** Runs a report as FileMaker's own JVM does, into temp file rpt@rptbranch, and reads what it wrote. */
public class ReportRun
{
	public static final String TEMP = "rpt@rptbranch";

	// The status the report records: 1 rows written, 2 none, 8/9 failed.
	public static String run(String report, String... params) throws Exception
	{
		if (Masic.fileStatus("reportstatus@rptbranch") <= 1)
			Masic.build("reportstatus@rptbranch");
		String[] args = new String[params.length + 3];
		args[0] = report;
		args[1] = "rptbranch";
		args[2] = TEMP;
		System.arraycopy(params, 0, args, 3, params.length);
		((InterfaceRpt)Class.forName(report).newInstance()).makeReport(args);
		Mrecord st = Masic.opens("reportstatus@rptbranch");
		return st.equal(TEMP) ? st.get("status").trim() : "";
	}

	// The bytes the report wrote to its temp file, as one string.
	public static String rows() throws Exception
	{
		File f = new File(System.getProperty("masic.home"), "rptbranch/rpt");
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), "ISO-8859-1") : "";
	}
}
