package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import manit.Masic;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class SeizeByPasswordTest {

	// The seize report of a day lists each submit of the branch with a seized amount paid on the
	// day asked, with the sales person's deposit and name; cancelled submits, submits paid on
	// another day and those without a seize are left out.
	@Test
	public void seizeReportListsSeizedSubmitsPaidOnTheDay() throws Exception {
		java.io.File home = Data.freshHome();
		Masic.build("ulsummaryvoucher@universal");
		Masic.build("uldsubmit@universal");
		Masic.build("rptbranchseq@rptbranch");
		String s = "submitBranch=101;submitDate=25690105;userID=0000001;superSalesID=S000000001;typeOfPolicy=O;payStatus=R;";
		Rows.put("summaryvoucher@cbranch", s + "submitNo=101690000001;recordStatus=N;seizeAmount=000001500",
			s + "submitNo=101690000002;recordStatus=C;seizeAmount=000000900", s + "submitNo=101690000003;recordStatus=N;seizeAmount=000000000",
			s + "submitNo=101690000004;recordStatus=N;seizeAmount=000000700");
		String d = "submitBranch=101;sysDate=25690105;sequenceRpno=001;rpNo=000000000001;";
		Rows.put("dsubmit@cbranch", d + "submitNo=101690000001;payDate=25690105", d + "submitNo=101690000002;payDate=25690105",
			d + "submitNo=101690000003;payDate=25690105", d + "submitNo=101690000004;payDate=25690104");
		Rows.put("person@sales", "salesID=S000000001;branchCode=101;depositNo=00123;nameID=N000000001");
		Rows.put("name@sales", "nameID=N000000001;firstName=Somchai;lastName=Dee");
		Result r = LocalTask.exec("rte.bl.branch.submit.RteGetSiezeByPassword", new Object[] {"", "101", "0000000", "25690105", "25690105"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		String rows = MoneyOverChequeTest.read(home, ((String[])r.value())[0]);
		assertTrue(rows, rows.startsWith("0000001S000000001 00123"));
		assertTrue(rows, rows.contains("00123Somchai "));
		assertTrue(rows, rows.contains("101690000001000001500"));
		assertEquals(rows, 127, rows.length());
	}
}
