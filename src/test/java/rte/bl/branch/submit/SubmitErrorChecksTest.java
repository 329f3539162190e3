package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import manit.Masic;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.Exits;

public class SubmitErrorChecksTest {

	static final String P = "rte.bl.branch.submit.";

	@Before
	public void setUp() throws Exception {
		Data.freshHome();
	}

	// A day's check logs a voucher with no rows (12), a receipt gone back (09, 02), a master status
	// out of the list (the status itself, shown as 08), a period past the master's (03) and a missing receipt (07).
	@Test
	public void daysSubmitCheckLogsEachKindOfError() throws Exception {
		String v = "submitDate=25520501;recordStatus=N;forBranch=101;typeOfPolicy=O;";
		Rows.put("summaryvoucher@cbranch", v + "submitNo=101520000001", v + "submitNo=101520000002");
		String d = "submitNo=101520000002;sequenceRpno=001;sysDate=25520501;submitLinker=000000000000;payStatus=P;originalStatus=N;typeOfPolicy=O;";
		Rows.put("dsubmit@cbranch", d + "rpNo=000000000001;currentStatus=P;tempPolicyNo=00000001;payPeriod=000002",
			d + "rpNo=000000000002;currentStatus=B;tempPolicyNo=00000002;payPeriod=000002",
			d + "rpNo=000000000003;currentStatus=P;tempPolicyNo=00000003;payPeriod=000002");
		String r = "submitNo=101520000002;payPeriod=000002;";
		Rows.put("orctrl@receipt", r + "rpNo=000000000001;policyNo=00000001;currentStatus=P",
			r + "rpNo=000000000002;policyNo=00000002;currentStatus=N");
		Rows.put("ordmast@mstpolicy", "policyNo=00000001;policyStatus1=I;payPeriod=000001", "policyNo=00000002;policyStatus1=L;payPeriod=000002");
		String out = Exits.run(P + "RteCheckSubmitError", "25520501");
		assertEquals(out, 6, Masic.opens("submiterror@cbranch").fileSize());
		assertTrue(out, out.contains("  101520000001  101       ") && out.contains("    12"));
		assertTrue(out, out.contains("  101520000002  00000001  000002  000000000001    03"));
		assertTrue(out, out.contains("  101520000002  00000002  000002  000000000002    09"));
		assertTrue(out, out.contains("  101520000002  00000002  000002  000000000002    02"));
		assertTrue(out, out.contains("  101520000002  00000002  000002  000000000002    08   L"));
		assertTrue(out, out.contains("  101520000002  00000003  000002  000000000003    07"));
		// The 09 report of its fixed months prints the bounced row alone.
		out = Exits.run(P + "RteCheckSubmitError09");
		assertTrue(out, out.contains("  101520000002  00000002  000002  000000000002    25520501"));
		assertFalse(out, out.contains("000000000001    "));
	}

	// The universal-life check walks the UL files: a voucher with no rows and a row with no receipt;
	// a row linked to a voucher on file is no 11.
	@Test
	public void universalLifeSubmitCheck() throws Exception {
		Rows.put("ulsummaryvoucher@universal", "submitNo=101520000001;submitDate=25520501;recordStatus=N;forBranch=101;typeOfPolicy=U;payStatus=P",
			"submitNo=101520000002;submitDate=25520501;recordStatus=N;forBranch=101;typeOfPolicy=U;payStatus=P");
		Rows.put("uldsubmit@universal", "submitNo=101520000002;rpNo=000000000001;sequenceRpno=001;sysDate=25520501;submitLinker=101520000001;"
			+ "payStatus=P;originalStatus=N;currentStatus=P;typeOfPolicy=U;tempPolicyNo=00000001;payPeriod=000002");
		Rows.put("ulrctrl@receipt", "currentStatus=N;submitNo=101520000002;policyNo=00000001;payPeriod=000001;rpNo=000000000009");
		Masic.build("universallife@universal");
		Masic.build("dsubmit@cbranch");
		Masic.build("summaryvoucher@cbranch");
		String out = Exits.run(P + "RteCheckULSubmitError", "25520501");
		assertTrue(out, out.contains("RteCheckULSubmitError"));
		assertEquals(out, 2, Masic.opens("submiterror@cbranch").fileSize());
		assertTrue(out, out.contains("  101520000002  00000001  000002  000000000001    07"));
		assertFalse(out, out.contains("    11"));
	}

	// Each submit's rows in dsubmittemp are summed (premium of new rows, else benefits) and a
	// submit whose voucher total differs is logged as 05; both versions of the check agree.
	@Test
	public void submitTotalsDifferingFromTheVoucherAreLogged05() throws Exception {
		String[] check = {"RteCheckSubmitError05", "RteCheckDateSubmitError05"};
		for (int i = 0; i < check.length; i++) {
			Data.freshHome();
			String t = "typeOfPolicy=O;payStatus=P;benefitType=C;currentStatus=B;originalStatus=N;payPeriod=000001;sysDate=25690215;";
			Rows.put("dsubmittemp@cbranch", t + "submitNo=101690000001;policyNo=00000001;rpNo=000000000001;premium=000001000",
				t + "submitNo=101690000002;policyNo=00000002;rpNo=000000000002;premium=000000500");
			String s = "typeOfPolicy=O;payStatus=P;commission=0000000000;travel=0000000000;";
			Rows.put("summaryvoucher@cbranch", s + "submitNo=101690000001;fyPremium=000001000", s + "submitNo=101690000002;fyPremium=000000400");
			Masic.build("submiterrortest@cbranch");
			Exits.run(P + check[i]);
			assertEquals(check[i], 1, Masic.opens("submiterrortest@cbranch").fileSize());
			assertEquals(check[i], "05    ", Rows.get("submiterrortest@cbranch", "10169000000200000002000001000000000002", "errorCode"));
		}
	}

	// A row of a policy type with no master and receipt files of its own is passed over, and the
	// check goes on with the rows after it; the 09 report too.
	@Test
	public void rowOfAnotherPolicyTypeIsPassedOver() throws Exception {
		Masic.build("summaryvoucher@cbranch");
		Masic.build("orctrl@receipt");
		Masic.build("ordmast@mstpolicy");
		String d = "submitNo=101520000002;sequenceRpno=001;sysDate=25520501;submitLinker=000000000000;payStatus=P;originalStatus=N;currentStatus=P;payPeriod=000002;";
		Rows.put("dsubmit@cbranch", d + "rpNo=000000000001;typeOfPolicy=U;tempPolicyNo=00000001",
			d + "rpNo=000000000002;typeOfPolicy=O;tempPolicyNo=00000002");
		String out = Exits.run(P + "RteCheckSubmitError", "25520501");
		assertEquals(out, 1, Masic.opens("submiterror@cbranch").fileSize());
		assertTrue(out, out.contains("  101520000002  00000002  000002  000000000002    07"));
		out = Exits.run(P + "RteCheckSubmitError09");
		assertFalse(out, out.contains("error ="));
	}
}
