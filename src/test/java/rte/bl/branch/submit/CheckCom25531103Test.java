package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import manit.Masic;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.Exits;

public class CheckCom25531103Test {

	// Each row's saleBenefit is checked against its commission recomputed from the master and the
	// rate (10000 x 10% = 1000.00): a B row that differs is reported with the dsubmit row set to
	// the new amount and kept, a P row once bounced is reported when it got more, N rows are
	// passed over.
	@Test
	public void commissionsOfTheComFileAreRechecked() throws Exception {
		Data.freshHome();
		String[] empty = {"indmast@mstpolicy", "whlmast@mstpolicy", "rprider@receipt", "credit@cbranch", "discountrate@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Masic.build(empty[i]);
		Rows.put("ordmast@mstpolicy", "policyNo=00000001;planCode=PL01;benefitRate=100;effectiveDate=25530101;mode=0");
		Rows.put("commrate@cbranch", "planCode=PL01;typeOfPolicy=O;fromYear=01;toYear=99;startDate=25000101;minSum=000000000;rate=01000");
		String c = "submitNo=101530000001;reference=00000001;payPeriod=020001;typeOfPolicy=O;paymentType=1;premium=000010000;"
			+ "extraPrem=00000000;payDate=25531101;sysDate=25531103;planCode=PL01;sequenceRpno=001;";
		Rows.put("dsubmit25531103@comsubmit", c + "rpNo=000000000001;currentStatus=B;originalStatus=N;payStatus=P;saleBenefit=0000900.00",
			c + "rpNo=000000000002;currentStatus=P;originalStatus=B;payStatus=P;saleBenefit=0001200.00",
			c + "rpNo=000000000003;currentStatus=B;originalStatus=N;payStatus=P;saleBenefit=0001000.00",
			c + "rpNo=000000000004;currentStatus=B;originalStatus=N;payStatus=N;saleBenefit=0000100.00");
		String d = "submitNo=101530000001;sequenceRpno=001;saleBenefit=0000900.00;denyPolicy=Y;rpNo=";
		Rows.put("dsubmit@cbranch", d + "000000000001", d + "000000000003", d + "000000000004");
		String out = Exits.run(P + "CheckCom25531103", "25531103");
		assertTrue(out, out.contains("Not Equal==>Update Ok101530000001 00000001     020001 1 000010000 00000000 0001000.00 0001000.00 A A\n"));
		assertTrue(out, out.contains("P Not Equal ==>101530000001 00000001     020001 000010000 00000000 0001200.00 0001000.00\n"));
		assertFalse(out, out.contains("0000100.00") || out.contains("getEqual Fail"));
		assertTrue(out, out.endsWith(" -- >. End of Program \n"));
		// the matched B lines of dsubmit keep it: the new amount, and denyPolicy cleared on both
		String k = "101530000001000000000001001", k3 = "101530000001000000000003001", k4 = "101530000001000000000004001";
		assertEquals("0001000.00", Rows.get("dsubmit@cbranch", k, "saleBenefit"));
		assertEquals(" | |Y", Rows.get("dsubmit@cbranch", k, "denyPolicy") + "|" + Rows.get("dsubmit@cbranch", k3, "denyPolicy")
			+ "|" + Rows.get("dsubmit@cbranch", k4, "denyPolicy"));
	}

	// A group whose reference has no master row is passed over whole: its later rows are not
	// rated on the master of the group before.
	@Test
	public void aGroupWithoutMasterIsPassedOverWhole() throws Exception {
		Data.freshHome();
		String[] empty = {"indmast@mstpolicy", "whlmast@mstpolicy", "rprider@receipt", "credit@cbranch", "discountrate@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Masic.build(empty[i]);
		Rows.put("ordmast@mstpolicy", "policyNo=00000001;planCode=PL01;benefitRate=100;effectiveDate=25530101;mode=0");
		Rows.put("commrate@cbranch", "planCode=PL01;typeOfPolicy=O;fromYear=01;toYear=99;startDate=25000101;minSum=000000000;rate=01000");
		String c = "submitNo=101530000001;payPeriod=020001;typeOfPolicy=O;paymentType=1;premium=000010000;extraPrem=00000000;payDate=25531101;"
			+ "sysDate=25531103;planCode=PL01;sequenceRpno=001;currentStatus=B;originalStatus=N;payStatus=P;saleBenefit=0000900.00;";
		Rows.put("dsubmit25531103@comsubmit", c + "reference=00000001;rpNo=000000000001", c + "reference=00000002;rpNo=000000000002",
			c + "reference=00000002;rpNo=000000000003");
		String d = "submitNo=101530000001;sequenceRpno=001;saleBenefit=0000900.00;denyPolicy=Y;rpNo=";
		Rows.put("dsubmit@cbranch", d + "000000000001", d + "000000000002", d + "000000000003");
		String out = Exits.run(P + "CheckCom25531103", "25531103");
		assertTrue(out, out.contains("Not Equal==>Update Ok101530000001 00000001 "));
		assertFalse(out, out.contains(" 00000002 "));
		assertEquals("0001000.00", Rows.get("dsubmit@cbranch", "101530000001000000000001001", "saleBenefit"));
		assertEquals("0000900.00|Y", Rows.get("dsubmit@cbranch", "101530000001000000000003001", "saleBenefit") + "|"
			+ Rows.get("dsubmit@cbranch", "101530000001000000000003001", "denyPolicy"));
	}

	static final String P = "rte.bl.branch.submit.";
}
