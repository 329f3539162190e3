package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;

import manit.Masic;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class UseCreditByPasswordTest {

	// The credit card report of a day sums the amounts of one card and approval per user over
	// the submits paid on the day asked; a card of a submit paid another day is left out.
	@Test
	public void creditReportSumsEachApprovalPaidOnTheDay() throws Exception {
		java.io.File home = Data.freshHome();
		Masic.build("rptbranchseq@rptbranch");
		Masic.build("krungsri_pay101@fnapaybank");
		String c = "branch=101;sysDate=25690105;userID=0000001;creditNo=411122223333;approvedNo=123456;";
		Rows.put("credit@cbranch", c + "paymentID=000000000001;submitNo=101690000001;amount=0000100000",
			c + "paymentID=000000000002;submitNo=101690000001;amount=0000050000",
			"branch=101;sysDate=25690105;userID=0000001;creditNo=511122223333;approvedNo=654321;paymentID=000000000003;submitNo=101690000002;amount=0000070000");
		String d = "submitBranch=101;sysDate=25690105;sequenceRpno=001;";
		Rows.put("dsubmit@cbranch", d + "submitNo=101690000001;rpNo=000000000001;payDate=25690105",
			d + "submitNo=101690000002;rpNo=000000000002;payDate=25690104");
		Result r = LocalTask.exec("rte.bl.branch.submit.RteGetUseCreditByPassword", new Object[] {"", "101", "0000000", "25690105", "25690105"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		String rows = MoneyOverChequeTest.read(home, ((String[])r.value())[0]);
		assertEquals("0000001411122223333        123456" + "150000", rows.substring(0, 39).replaceAll("\\.00$", ""));
		assertEquals(rows, 44, rows.length());
	}
}
