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

	@Test
	public void theCasesSentToUnderwritingAreListedForTheirBranchAndPayDates() throws Exception {
		String[] empty = {"nbrider@cbranch", "nbguardian@cbranch", "nbdependent@cbranch", "nbaddress@cbranch",
				"portbook@cunderwrite", "smartcase@smartcase"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		Data.put("nbns101@cbranch", "012|T0000001", "012|T0000002", "012|T0000003");
		for (int i = 1; i <= 3; i++) {
			Rows.put("nbapplication@cbranch", "tempPolicyNo=T000000" + i, "caseOwnerBranch=012", "planCode=WL01",
					"applicationStatus=" + (i == 3 ? "N" : "C"), "recordDate=25600105", "payDate=25600110");
			Rows.put("nbinsured@cbranch", "tempPolicyNo=T000000" + i, "firstName=Malee", "lastName=Dee" + i);
			Rows.put("dsubmit@cbranch", "submitNo=01260000000" + i, "tempPolicyNo=T000000" + i, "payDate=25600110");
		}
		Data.put("nbremark256001@cbranch");
		Rows.put("nbremark256001@cbranch", "tempPolicyNo=T0000001", "sequence=00", "subject=Check");
		// a case whose inform is still open waits
		Rows.put("nbinform@cbranch", "branch=012", "informNo=2560000001", "tempPolicyNo=T0000002", "receiveDate=00000000");
		Object[] p = {"012", Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, "25600101", "25600131"};
		String[] task = {"rte.bl.branch.newcase.GetNSList", "rte.bl.branch.newcase.GetNSOld"};
		for (int t = 0; t < task.length; t++) {
			java.util.Vector v = (java.util.Vector)LocalTask.exec(task[t], p).value();
			assertEquals(task[t], 1, v.size());
			String[] s = (String[])v.get(0);
			assertEquals("T0000001", s[2].trim());
			assertEquals("Malee Dee1", s[3].trim());
			assertEquals("Check", s[8].trim());
		}
		p[6] = "25600111";
		assertEquals(0, ((java.util.Vector)LocalTask.exec(task[0], p).value()).size());
	}
}
