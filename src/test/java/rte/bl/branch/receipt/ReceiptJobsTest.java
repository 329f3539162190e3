package rte.bl.branch.receipt;

import static org.junit.Assert.assertEquals;

import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class ReceiptJobsTest
{
	@Test
	public void aTemporaryReceiptsNewRowIsHandedToTheAskingUser() throws Exception
	{
		Data.freshHome();
		Rows.put("trpctrl@receipt", "rpNo=000000000001;currentStatus=C;statusDate=25650301;submitBranch=001",
			"rpNo=000000000001;currentStatus=N;statusDate=25650302;submitBranch=001");
		assertEquals(0, LocalTask.exec("rte.bl.branch.receipt.RteTReceiptToCSC", new String[] {"U000001", "002", "S000000001", "000000000001"}).status());
		Mrecord t = Masic.opens("trpctrl@receipt");
		t.equal("000000000001N");
		assertEquals("U000001|002", t.get("askUserID") + "|" + t.get("submitBranch"));
		t.equal("000000000001C");
		assertEquals("|001", t.get("askUserID").trim() + "|" + t.get("submitBranch"));
		assertEquals(1, LocalTask.exec("rte.bl.branch.receipt.RteTReceiptToCSC", new String[] {"U000001", "002", "S000000001", "000000000002"}).status());
	}
}
