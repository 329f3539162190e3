package rte.bl.branch.cheque;

import java.io.File;
import java.nio.file.Files;

import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

/** Runs a report class as FileMaker's JVM does and reads back the rows it wrote. */
public class Rpt
{
	public static String run(String cls, String... params) throws Exception
	{
		String temp = RteRpt.getTempName("rptbranch");
		String[] args = new String[params.length + 3];
		args[0] = cls;
		args[1] = "rptbranch";
		args[2] = temp;
		System.arraycopy(params, 0, args, 3, params.length);
		((InterfaceRpt)Class.forName(cls).newInstance()).makeReport(args);
		Mrecord st = Masic.opens("reportstatus@rptbranch");
		if (!st.equal(temp) || !st.get("status").trim().equals("1"))
			throw new Exception("report status not 1 for " + temp);
		File f = new File(System.getProperty("masic.home"), "rptbranch/" + temp.substring(0, temp.indexOf('@')));
		return new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
	}
}
