/*
 * Covers two receipt jobs: RteTReceiptToCSC hands the N-status row of a temporary receipt to the
 * asking user and branch, and Receipt012, an interactive program, reads its answers from standard
 * input, numbers a branch's waiting receipts in the served file and writes them to a dated print
 * file.
 */
package rte.bl.branch.receipt;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class ReceiptJobsTest
{
	@Test
	public void aTemporaryReceiptsNewRowIsHandedToTheAskingUser() throws Exception
	{
		Data.freshHome();
		Rows.put("trpctrl@receipt", "rpNo=000000000001;currentStatus=C;statusDate=25650301;submitBranch=001",
			"rpNo=000000000001;currentStatus=N;statusDate=25650302;submitBranch=001");
		// Only the N row of receipt 000000000001 takes user U000001 and branch 002; the C row
		// keeps an empty askUserID and branch 001.
		assertEquals(0, LocalTask.exec("rte.bl.branch.receipt.RteTReceiptToCSC", new String[] {"U000001", "002", "S000000001", "000000000001"}).status());
		Mrecord t = Masic.opens("trpctrl@receipt");
		// Rows of the control file are found by receipt number followed by current status.
		t.equal("000000000001N");
		assertEquals("U000001|002", t.get("askUserID") + "|" + t.get("submitBranch"));
		t.equal("000000000001C");
		assertEquals("|001", t.get("askUserID").trim() + "|" + t.get("submitBranch"));
		// A receipt number with no rows gives status 1.
		assertEquals(1, LocalTask.exec("rte.bl.branch.receipt.RteTReceiptToCSC", new String[] {"U000001", "002", "S000000001", "000000000002"}).status());
	}

	@Test
	public void aBranchsWaitingReceiptsAreNumberedAndSentToThePrintFile() throws Exception
	{
		Data.freshHome();
		String[] empty = {"whlmast@mstpolicy", "ordmast@mstpolicy", "indmast@mstpolicy", "name@mstperson", "person@mstperson",
			"irpserved@bra001app", "newrpnumber@receipt"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		Data.put("sendrptoprint@cbranch", "I|001|5");
		Rows.put("irpserved256503@cbranch", "branch=001;rpFlag=0;rpNo=000000000000;policyNo=10000001;payPeriod=256503;typeOfPolicy=I",
			"branch=001;rpFlag=1;rpNo=001650000009;policyNo=10000002;payPeriod=256503;typeOfPolicy=I",
			"branch=002;rpFlag=0;rpNo=000000000000;policyNo=10000003;payPeriod=256503;typeOfPolicy=I");
		InputStream in = System.in;
		// Receipt012 answers 1 and then period 256503 from this stream; the real input is restored
		// in finally so later tests are not left reading it.
		System.setIn(new ByteArrayInputStream("1\n256503\n".getBytes()));
		try {
			Receipt012.main(new String[] {"001"});
		} finally {
			System.setIn(in);
		}
		Mrecord s = Masic.opens("irpserved256503@cbranch");
		s.first();
		// The unnumbered branch 001 row gets flag 1 and number 001650000001, while the branch 002
		// row at the end is left untouched.
		assertEquals("1|001650000001", s.get("rpFlag") + "|" + s.get("rpNo"));
		s.last();
		assertEquals("0|000000000000", s.get("rpFlag") + "|" + s.get("rpNo"));
		Mrecord p = Masic.opens("irp" + DateInfo.sysDate() + ".012@sendreceipt");
		// Only the newly numbered receipt reaches today's print file for 012; the file for 013
		// stays empty.
		assertEquals(1, p.fileSize());
		p.first();
		assertEquals("10000001|M01I|1", p.get("policyNo") + "|" + p.get("agent").trim() + "|" + p.get("rpFlag"));
		assertEquals(0, Masic.opens("irp" + DateInfo.sysDate() + ".013@sendreceipt").fileSize());
	}
}
