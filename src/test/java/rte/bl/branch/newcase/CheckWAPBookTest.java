/*
 * Runs CheckWAPBook on books of month 6001 in the cunderwrite files. A book that passes gives the
 * value FALSE, and each refused book gives status 9. Only 000123 has a bookdetail row, a WAP
 * reference found in appln6001 and status N. Its sendDate is then moved back, and it fails too.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;

import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class CheckWAPBookTest {

	@Test
	public void aWapBookPassesOnlyWhenApprovedUncancelledAndRecent() throws Exception {
		Data.freshHome();
		String today = DateInfo.sysDate();
		Data.put("refuse@cunderwrite");
		Data.put("bookdetail6001@cunderwrite", "000123|0001|C0021 |M");
		Rows.put("appln6001@cunderwrite", "applicationNo=WAP0000001");
		Rows.put("ubook6001@cunderwrite", "bookNo=000123", "referenceNo=WAP0000001", "yymm=6001", "bookType=I",
				"status=N", "sendDate=" + today);
		Rows.put("ubook6001@cunderwrite", "bookNo=000124", "referenceNo=WAP0000001", "yymm=6001", "bookType=I",
				"status=N", "sendDate=" + today);
		Rows.put("ubook6001@cunderwrite", "bookNo=000125", "referenceNo=WAP0000001", "yymm=6001", "bookType=I",
				"status=C", "sendDate=" + today);
		Rows.put("ubook6001@cunderwrite", "bookNo=000126", "referenceNo=BRA0000001", "yymm=6001", "bookType=I",
				"status=N", "sendDate=" + today);
		// 000123 passes: status N, a bookdetail row, referenceNo WAP0000001 present in appln6001,
		// and sent today.
		assertEquals(Boolean.FALSE, LocalTask.exec("rte.bl.branch.newcase.CheckWAPBook", new String[] {"000123", "6001"}).value());
		// no approving message, a cancelled book, not a WAP case, no such book
		String[] refused = {"000124", "000125", "000126", "000127"};
		for (int i = 0; i < refused.length; i++)
			assertEquals(refused[i], 9, LocalTask.exec("rte.bl.branch.newcase.CheckWAPBook",
					new String[] {refused[i], "6001"}).status());
		// a book sent more than six months ago has run out
		Mrecord b = Rows.find("ubook6001@cunderwrite", 0, "000123");
		// DateInfo.nextMonth with -7 sets sendDate seven months before today.
		b.set("sendDate", DateInfo.nextMonth(today, -7));
		b.update();
		assertEquals(9, LocalTask.exec("rte.bl.branch.newcase.CheckWAPBook", new String[] {"000123", "6001"}).status());
	}
}
