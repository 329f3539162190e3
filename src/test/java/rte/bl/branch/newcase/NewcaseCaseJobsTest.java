package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import manit.Mrecord;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class NewcaseCaseJobsTest {

	@Before
	public void home() throws Exception {
		Data.freshHome();
		Data.put("plantype@insure");
	}

	@Test
	public void aRemarkIsNumberedSplitIntoLinesAndCopiedToTheBranchLibrary() throws Exception {
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "recordDate=25600105");
		Data.put("nbremark256001@cbranch");
		Data.put("nbremarkdetail256001@cbranch");
		Data.put("nbremark@bra012app");
		Data.put("nbremarkdetail@bra012app");
		Rows.put("nbremark@bra012app", "tempPolicyNo=T0000001", "sequence=07", "subject=stale");
		String task = "rte.bl.branch.newcase.InsertRemark";
		LocalTask.exec(task, new String[] {"T0000001", "E000001", "Check", "", null});
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < 45; i++)
			text.append("0123456789");
		assertEquals(0, LocalTask.exec(task, new String[] {"T0000001", "E000001", "Call", text.toString(), "bra012app"}).status());
		assertEquals("Check", Rows.find("nbremark256001@cbranch", 0, "T000000100").get("subject").trim());
		assertEquals("Call", Rows.find("nbremark256001@cbranch", 0, "T000000101").get("subject").trim());
		assertEquals(50, Rows.find("nbremarkdetail256001@cbranch", 0, "T00000010103").get("messageText").trim().length());
		// the library now holds the same remarks and nothing else
		assertNull(Rows.find("nbremark@bra012app", 0, "T000000107"));
		assertEquals("Call", Rows.find("nbremark@bra012app", 0, "T000000101").get("subject").trim());
		assertEquals(50, Rows.find("nbremarkdetail@bra012app", 0, "T00000010103").get("messageText").trim().length());
		assertEquals(9, LocalTask.exec(task, new String[] {"T0000009", "E000001", "Call", "x", null}).status());
	}
}
