package rte.bl.branch.cheque;

import java.io.File;
import java.nio.file.Files;

import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

/** Runs a report class as FileMaker's JVM does and reads back the rows it wrote; puts records by field name. */
public class Rpt
{
	// Inserts one record in "file@db" from "field=value" pairs, other fields blank.
	public static void rec(String file, String... pairs) throws Exception
	{
		Masic.build(file);
		Mrecord r = Masic.opens(file);
		r.set(' ');
		for (int i = 0; i < pairs.length; i++)
			r.set(pairs[i].substring(0, pairs[i].indexOf('=')), pairs[i].substring(pairs[i].indexOf('=') + 1));
		if (!r.insert())
			throw new Exception("not put in " + file + ": " + r.lastError());
	}

	// The first record of "file@db" at or above key (on key k), or null.
	public static Mrecord find(String file, int k, String key) throws Exception
	{
		Mrecord r = Masic.opens(file);
		r.start(k);
		return r.equal(key) ? r : null;
	}

	public static String run(String cls, String... params) throws Exception
	{
		Masic.build("rptbranchseq@rptbranch");
		Masic.build("reportstatus@rptbranch");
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
