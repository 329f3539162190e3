package rte.bl.branch.report;

import static org.junit.Assert.assertEquals;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class ReportTest
{
	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
	}

	@Test
	public void aBranchsNewCasesAreListedByInsuredName() throws Exception
	{
		Rows.put("newcasefy256501@cbranch", "submitNo=S00000000001;policyNo=10000001;nameSort=Chai;forBranch=001",
			"submitNo=S00000000002;policyNo=10000002;nameSort=Anan;forBranch=001", "submitNo=S00000000003;policyNo=10000003;nameSort=Boon;forBranch=002");
		Result r = LocalTask.exec("rte.bl.branch.report.RteNewcaseFy", new String[] {"001", "256501"});
		assertEquals(0, r.status());
		Mrecord t = Masic.opens((String)r.value());
		assertEquals(2, t.fileSize());
		t.first();
		assertEquals("10000002", t.get("policyNo"));
		assertEquals(-1, LocalTask.exec("rte.bl.branch.report.RteNewcaseFy", new String[] {"001"}).status());
	}
}
