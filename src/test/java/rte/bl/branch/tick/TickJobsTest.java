package rte.bl.branch.tick;

import static org.junit.Assert.assertEquals;

import manit.Masic;
import manit.Mrecord;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;

public class TickJobsTest
{
	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
	}

	@Test
	public void receiptsPaidIn2553MoveFromLastYearsControlOrTakeTheirPayDate() throws Exception
	{
		Data.put("grp530215@official", "798100000001|25530110|10000001|255301", "798100000002|25530112|10000002|255301",
			"798100000003|25520112|10000003|255301");
		Data.put("grp530230@official");
		Data.put("grp530315@official");
		Data.put("grp530330@official");
		Rows.put("irctrl2552@receipt", "rpNo=799100000001;policyNo=10000001;payPeriod=255301;payDate=00000000");
		Rows.put("irctrl@receipt", "rpNo=799100000002;policyNo=10000002;payPeriod=255301;payDate=25521231");
		UpdateRPNO.main(new String[0]);
		assertEquals("25530110", Rows.get("irctrl@receipt", "799100000001", "payDate"));
		assertEquals(0, Masic.opens("irctrl2552@receipt").fileSize());
		assertEquals("25530112", Rows.get("irctrl@receipt", "799100000002", "payDate"));
	}

	@Test
	public void officialReceiptControlsLoadWithTheirSubmissionFromTheAccountingPeriodsFile() throws Exception
	{
		Data.put("grctrl@official", "C|000000000001|10000001|25530110|255301|012345678|N",
			"P|000000000002|10000002|25530110|255301|000010000|N", " |000000000003|10000003|25530110|255301|000010000|N");
		Data.put("grp530115@official", "000000000002|25530110|10000002|255301|255301|000123|001");
		Data.put("circtrl@receipt");
		Data.put("irctrl@receipt");
		RteLoadGrctrl.main(new String[0]);
		Mrecord c = Masic.opens("circtrl@receipt");
		assertEquals(1, c.fileSize());
		assertEquals("00000000|12345678", Rows.get("circtrl@receipt", "000000000001", "effectiveDate") + "|"
			+ Rows.get("circtrl@receipt", "000000000001", "premium").trim());
		assertEquals("25530101|000123|001", Rows.get("irctrl@receipt", "000000000002", "effectiveDate") + "|"
			+ Rows.get("irctrl@receipt", "000000000002", "submitNo").trim() + "|" + Rows.get("irctrl@receipt", "000000000002", "submitBranch"));
		assertEquals("000", Rows.get("irctrl@receipt", "000000000003", "submitBranch"));
	}
}
