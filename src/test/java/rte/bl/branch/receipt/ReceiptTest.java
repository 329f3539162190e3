package rte.bl.branch.receipt;

import static org.junit.Assert.assertEquals;

import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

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
		assertEquals("3|000000000001|000000000005", cur[0] + "|" + cur[1] + "|" + cur[2]);
		assertEquals("1", ((String[])run("RteGetInitailData", new String[] {"I", "2560"}).value())[0]);
		assertEquals(-1, run("RteGetInitailData", new String[] {"W", "2560"}).status());
	}

	@Test
	public void aReceiptsSubmitBranchIsMovedInWhicheverControlFileHoldsIt() throws Exception
	{
		Rows.put("orctrl@receipt", "rpNo=000000000001;submitBranch=001");
		Rows.put("irctrl@receipt", "rpNo=000000000002;submitBranch=002");
		assertEquals(0, run("RteUpdateBranchByIDM", new String[] {"009", "000000000001"}).status());
		assertEquals("009", Rows.get("orctrl@receipt", "000000000001", "submitBranch"));
		assertEquals(0, run("RteUpdateBranchByIDM", new String[] {"009", "000000000002"}).status());
		assertEquals("009", Rows.get("irctrl@receipt", "000000000002", "submitBranch"));
		assertEquals(2, run("RteUpdateBranchByIDM", new String[] {"009", "000000000003"}).status());
	}
}
