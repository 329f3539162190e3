package rte.bl.underwrite.report;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import manit.Masic;
import rte.bl.branch.Rows;
import testutil.Data;

public class RteSearchNewcaseTest
{
	@Test
	public void newCasesOfTheMonthAreCopiedToTheReportFile() throws Exception
	{
		File home = Data.freshHome();
		Masic.build("reportstatus@rptbranch");
		Rows.put("newcasefy256001@cbranch", "submitNo=S00000000002;policyNo=52000002;submitType=N",
			"submitNo=S00000000001;policyNo=52000001;submitType=N");
		// as FileMaker hands it on: the registry, the temp file, then the month
		new RteSearchNewcase().makeReport(new String[] {"rptbranch", "rpt@rptbranch", "256001"});
		String out = new String(Files.readAllBytes(new File(home, "rptbranch/rpt").toPath()), "ISO-8859-1");
		assertEquals(true, out.indexOf("S00000000001") < out.indexOf("S00000000002"));
		assertEquals("1", Rows.get("reportstatus@rptbranch", "rpt@rptbranch", "status").trim());
	}
}
