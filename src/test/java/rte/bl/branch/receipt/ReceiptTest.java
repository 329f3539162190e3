/*
 * Tests receipt control tasks run through LocalTask: counts and number range of a year's control
 * file, moving a receipt's submit branch, listing receipts whose pay period does not fit their
 * mode, and a fixed-width report of temporary receipts by status. Each test starts from a fresh
 * home, and run prefixes the task package.
 */
package rte.bl.branch.receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.ReportRun;
import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class ReceiptTest
{
	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
	}

	private static Result run(String task, Object param)
	{
		return LocalTask.exec("rte.bl.branch.receipt." + task, param);
	}

	@Test
	public void theControlFileOfAYearGivesItsCountAndReceiptRange() throws Exception
	{
		String year = DateInfo.sysDate().substring(0, 4);
		Rows.put("orctrl@receipt", "rpNo=000000000005", "rpNo=000000000001", "rpNo=000000000003");
		Rows.put("irctrl2560@receipt", "rpNo=799000000001");
		String[] cur = (String[])run("RteGetInitailData", new String[] {"O", year}).value();
		// The count is 3 and the range runs from the lowest to the highest number, whatever order
		// the rows were written in.
		assertEquals("3|000000000001|000000000005", cur[0] + "|" + cur[1] + "|" + cur[2]);
		assertEquals("1", ((String[])run("RteGetInitailData", new String[] {"I", "2560"}).value())[0]);
		// Type W for 2560 has no seeded control file and returns -1.
		assertEquals(-1, run("RteGetInitailData", new String[] {"W", "2560"}).status());
	}

	@Test
	public void aReceiptsSubmitBranchIsMovedInWhicheverControlFileHoldsIt() throws Exception
	{
		Rows.put("orctrl@receipt", "rpNo=000000000001;submitBranch=001");
		Rows.put("irctrl@receipt", "rpNo=000000000002;submitBranch=002");
		// The receipt is looked up in orctrl and then irctrl; status 2 means neither holds it, and
		// a row with no submitBranch still updates.
		assertEquals(0, run("RteUpdateBranchByIDM", new String[] {"009", "000000000001"}).status());
		assertEquals("009", Rows.get("orctrl@receipt", "000000000001", "submitBranch"));
		assertEquals(0, run("RteUpdateBranchByIDM", new String[] {"009", "000000000002"}).status());
		assertEquals("009", Rows.get("irctrl@receipt", "000000000002", "submitBranch"));
		assertEquals(2, run("RteUpdateBranchByIDM", new String[] {"009", "000000000003"}).status());
		Rows.put("orctrl@receipt", "rpNo=000000000004");
		assertEquals(0, run("RteUpdateBranchByIDM", new String[] {"009", "000000000004"}).status());
	}
	@Test
	public void receiptsOfLivePoliciesWithAPeriodOutsideTheirModeAreListed() throws Exception
	{
		String year = DateInfo.sysDate().substring(0, 4);
		Rows.put("ordmast@mstpolicy", "policyNo=20000001;policyStatus1=I", "policyNo=20000002;policyStatus1=P");
		Rows.put("orctrl@receipt", "rpNo=000000000001;policyNo=20000001;mode=2;payPeriod=0102", "rpNo=000000000002;policyNo=20000001;mode=2;payPeriod=0103",
			"rpNo=000000000003;policyNo=20000001;mode=0;payPeriod=01AB", "rpNo=000000000004;policyNo=20000002;mode=2;payPeriod=0103",
			"rpNo=000000000005;policyNo=20000001;mode=9;payPeriod=0105", "rpNo=000000000006;policyNo=20000001;mode=4;payPeriod=0105");
		// Only receipts 2 and 3 are expected: 1 has a period that fits mode 2, 4 belongs to a
		// policy with status P, 5 with mode 9 is not listed, and 6 lies outside the range.
		Result r = run("RteGetFailFormatData", new String[] {"O", year, "000000000001", "000000000005"});
		assertEquals(0, r.status());
		Mrecord t = Masic.opens((String)r.value());
		StringBuffer rp = new StringBuffer();
		for (boolean b = t.first(); b; b = t.next())
			rp.append(t.get("rpNo").substring(11));
		assertEquals("23", rp.toString());
	}
	@Test
	public void temporaryReceiptsOfABranchAreReportedByStatusOverTheHalfMonth() throws Exception
	{
		Rows.put("trpctrl@receipt", "rpNo=T00000000001;currentStatus=Z;statusDate=25650305;branch=001;policyNo=10000001",
			"rpNo=T00000000002;currentStatus=H;statusDate=25650315;branch=001;policyNo=20000001",
			"rpNo=T00000000003;currentStatus=H;statusDate=25650316;branch=001", "rpNo=T00000000004;currentStatus=N;statusDate=25650305;branch=001",
			"rpNo=T00000000005;currentStatus=Z;statusDate=25650305;branch=002");
		Rows.put("ordmast@mstpolicy", "policyNo=20000001;nameID=N000000001");
		Rows.put("name@mstperson", "nameID=N000000001;firstName=Anan;lastName=Dee");
		// For branch 001, date 25650315 and statuses Z and H, receipts 1 and 2 are reported; 3 is
		// dated after the date, 4 has status N and 5 is of branch 002.
		assertEquals("1", ReportRun.run("rte.bl.branch.receipt.GetTRPByStatusByFile", "001", "25650315", "ZH"));
		String rows = ReportRun.rows();
		assertEquals(2 * 101, rows.length());
		// Each 101-character row starts with a status letter, the receipt number and the policy
		// number; receipt 2 also carries the name reached through its policy's nameID.
		assertTrue(rows.startsWith("CT0000000000110000001"));
		assertEquals("HT0000000000220000001Anan Dee", rows.substring(101).trim());
	}
}
