/*
 * Drives three load jobs of this package through their main methods, against files built in a
 * fresh data home. Data.put creates a file from pipe-separated rows, or an empty file when it is
 * given no rows. Rows.put fills named fields. Each test builds every file its job opens so that
 * the job runs to its end, then reads single fields back by key.
 */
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
		// The later half-month grp files are created empty so that every file the job opens
		// exists.
		Data.put("grp530230@official");
		Data.put("grp530315@official");
		Data.put("grp530330@official");
		Rows.put("irctrl2552@receipt", "rpNo=799100000001;policyNo=10000001;payPeriod=255301;payDate=00000000");
		Rows.put("irctrl@receipt", "rpNo=799100000002;policyNo=10000002;payPeriod=255301;payDate=25521231");
		UpdateRPNO.main(new String[0]);
		// Receipt 799100000001 is moved out of last year's control file into the current one and
		// takes its pay date from the grp file. The old file is left empty afterwards.
		assertEquals("25530110", Rows.get("irctrl@receipt", "799100000001", "payDate"));
		assertEquals(0, Masic.opens("irctrl2552@receipt").fileSize());
		// The receipt already in the current file has its own pay date replaced by the one from
		// the grp file.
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
		// Only the C-status row lands in circtrl; the P and blank rows go to irctrl.
		assertEquals(1, c.fileSize());
		// The C row keeps a zero effective date, and its premium 012345678 reads back as 12345678.
		assertEquals("00000000|12345678", Rows.get("circtrl@receipt", "000000000001", "effectiveDate") + "|"
			+ Rows.get("circtrl@receipt", "000000000001", "premium").trim());
		// The P row is found in the accounting period's grp file. Its effective date is its pay
		// period with day 01, and it takes the grp row's submit number and branch.
		assertEquals("25530101|000123|001", Rows.get("irctrl@receipt", "000000000002", "effectiveDate") + "|"
			+ Rows.get("irctrl@receipt", "000000000002", "submitNo").trim() + "|" + Rows.get("irctrl@receipt", "000000000002", "submitBranch"));
		// The blank-status row has no grp row, so its submit branch is 000.
		assertEquals("000", Rows.get("irctrl@receipt", "000000000003", "submitBranch"));
	}

	@Test
	public void officialMastersBecomeIndividualPoliciesWithTheirGovernmentLinkAndTwoRiders() throws Exception
	{
		Data.put("indmast@official", "52000001|21|G00001||25400101|254012|J|25400101|030|000100000|000012000|R00001|25401215|N|25100101|M",
			"52000002|21|G00002||25400101|254012|L|25410101|030|000050000|000006000|R00002|25401215|N|25100101|F");
		String[] empty = {"indmast@mstpolicy", "salename@official", "distributor@cunderwrite", "nameind@official", "indrider@mstpolicy"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		RteMasterOfficial.main(new String[0]);
		// Each official master row gets a government link, keyed by policy number, that holds its
		// government code.
		assertEquals("G00001", Rows.get("governmentlink@mstpolicy", "52000001", "governCode"));
		assertEquals("I|799|0012000|000100000|C799000697", Rows.get("indmast@mstpolicy", "52000001", "policyStatus1") + "|"
			+ Rows.get("indmast@mstpolicy", "52000001", "branch") + "|" + Rows.get("indmast@mstpolicy", "52000001", "lifePremium").trim() + "|"
			+ Rows.get("indmast@mstpolicy", "52000001", "sum") + "|" + Rows.get("indmast@mstpolicy", "52000001", "salesID"));
		assertEquals("L", Rows.get("indmast@mstpolicy", "52000002", "policyStatus1"));
		Mrecord r = Masic.opens("indrider@mstpolicy");
		// Each policy gets two riders. The in-force policy's riders come out with status N and the
		// lapsed policy's with T, as the first and last records show.
		assertEquals(4, r.fileSize());
		r.first();
		assertEquals("52000001N", r.get("policyNo") + r.get("riderStatus"));
		r.last();
		assertEquals("52000002T", r.get("policyNo") + r.get("riderStatus"));
	}
}
