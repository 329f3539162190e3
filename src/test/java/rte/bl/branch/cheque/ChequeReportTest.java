package rte.bl.branch.cheque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;
import utility.support.DateInfo;

/** Reports of the cheques a branch took in, as FileMaker runs them. */
public class ChequeReportTest
{
	@Before
	public void home() throws Exception
	{
		Data.freshHome();
		DateInfo.setDefaultDate("25690115");
		Data.put("dsubmit@cbranch");
		Data.put("cheque@cbranch");
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=014", "accountNo=5550001", "chequeNo=0000123", "paymentID=SN6900000001",
			"submitNo=SN0000000001", "submitSysDate=25690110", "sysDate=25690110", "status=X", "amount=300", "chequeDate=25690110",
			"payerFirstName=SOMCHAI");
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=014", "accountNo=5550001", "chequeNo=0000124", "paymentID=SQ6900000002",
			"submitNo=SN0000000002", "submitSysDate=25690110", "sysDate=25690110", "status=X", "amount=100", "chequeDate=25690101");
		Rpt.rec("cheque@cbranch", "branch=002", "bankCode=014", "accountNo=5550001", "chequeNo=0000125", "paymentID=SN6900000003",
			"submitNo=SN0000000003", "submitSysDate=25690110", "sysDate=25690110", "status=X");
		Rpt.rec("dsubmit@cbranch", "submitNo=SN0000000001", "rpNo=1", "tempPolicyNo=A0000001", "payPeriod=256901", "premium=200",
			"reference=MR A", "ownerDepositNo=D0001");
		Rpt.rec("dsubmit@cbranch", "submitNo=SN0000000001", "rpNo=2", "tempPolicyNo=A0000002", "payPeriod=256901", "premium=100",
			"reference=MR B");
		Rpt.rec("dsubmit@cbranch", "submitNo=SN0000000002", "rpNo=3", "tempPolicyNo=A0000003", "payPeriod=256901", "premium=100");
	}

	static int rows(String out, int width)
	{
		assertEquals(0, out.length() % width);
		return out.length() / width;
	}

	@Test
	public void chequesOfADayListOneRowPerPolicyTheyPaid() throws Exception
	{
		String out = Rpt.run("rte.bl.branch.cheque.RteReportChequeDateByFile", "001", "25690110");
		assertEquals(3, rows(out, 216));
		assertTrue(out.indexOf("A0000002") > 0);
		out = Rpt.run("rte.bl.branch.cheque.RteReportChequeSysDateByFile", "001", "25690110");
		assertEquals(3, rows(out, 216));
		assertEquals(0, Rpt.run("rte.bl.branch.cheque.RteReportChequeSysDateByFile", "001", "25690111").length());
	}

	@Test
	public void clearingReportListsCounterChequesAloneAndReprintsWithTheirPolicies() throws Exception
	{
		String out = Rpt.run("rte.bl.branch.cheque.RteReportClearingChequeSysDate", "001", "25690110");
		assertEquals(1, rows(out, 219));
		assertTrue(out.indexOf("A0000003") > 0);
		assertTrue(out.indexOf("SQ6900000002") > 0);
	}

	@Test
	public void payInReportNamesThePoliciesOfTheDaysChequesAndItsDatedCounterCheques() throws Exception
	{
		Data.put("ulipdsubmit@unitlink");
		Data.put("unitlink@unitlink");
		String out = Rpt.run("rte.bl.branch.cheque.RteReportPayInChequeSysDate", "001", "25690110");
		assertEquals(3, rows(out, 207));
		assertTrue(out.indexOf("MR A") > 0);
		assertTrue(out.indexOf("D0001") > 0);
	}
}
