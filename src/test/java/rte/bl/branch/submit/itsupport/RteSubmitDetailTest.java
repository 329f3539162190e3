package rte.bl.branch.submit.itsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class RteSubmitDetailTest {

	static final String TASK = "rte.bl.branch.submit.itsupport.RteSubmitDetail";

	// The detail of a submit lists its lines paid on the day asked, a new case with the
	// effective date and benefit rate of its application, a line with none without them; a day
	// with no line answers 2.
	@Test
	public void submitDetailListsTheLinesOfTheDayWithTheirApplication() throws Exception {
		Data.freshHome();
		String[] empty = {"indmast@mstpolicy", "ordmast@mstpolicy", "whlmast@mstpolicy"};
		for (int i = 0; i < empty.length; i++)
			Masic.build(empty[i]);
		String d = "submitNo=101690000001;ownerDepositNo=00123;forBranch=101;typeOfPolicy=I;planCode=0001;sequenceRpno=001;";
		Rows.put("dsubmit@cbranch",
			d + "rpNo=000000000001;tempPolicyNo=A0000001;payDate=25690105;premium=000001000",
			d + "rpNo=000000000002;tempPolicyNo=A0000002;payDate=25690106;premium=000002000",
			"submitNo=101690000002;rpNo=000000000003;sequenceRpno=001;payDate=25690105");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=A0000001;effectiveDate=25690101;benefitRate=020");
		Result r = LocalTask.exec(TASK, new String[] {"101690000001", "25690105"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		Mrecord t = Masic.opens((String)r.value());
		assertTrue(t.first());
		assertEquals("000000000001", t.get("rpNo"));
		assertEquals("000001000", t.get("premium"));
		assertEquals("25690101", t.get("effectiveDate"));
		assertEquals("020", t.get("benefitRate"));
		assertFalse(t.next());

		r = LocalTask.exec(TASK, new String[] {"101690000001", "00000000"});
		t = Masic.opens((String)r.value());
		assertEquals(2, t.fileSize());
		assertTrue(t.equal("101690000001000000000002"));
		assertEquals("", t.get("effectiveDate").trim());
		assertEquals("", t.get("benefitRate").trim());
		assertEquals(2, LocalTask.exec(TASK, new String[] {"101690000001", "25690107"}).status());
	}

	// The support fix puts one line of a submit back to waiting (B) with the benefit given, and
	// leaves the other lines alone.
	@Test
	public void supportFixPutsOneLineBackToWaiting() throws Exception {
		Data.freshHome();
		String d = "submitNo=101690000001;tempPolicyNo=A0000001;payPeriod=000101;currentStatus=P;submitLinker=101690000009;rpNo=000000000001;";
		Rows.put("dsubmit@cbranch", d + "sequenceRpno=001", d + "sequenceRpno=002");
		Result r = LocalTask.exec("rte.bl.branch.submit.itsupport.RteUpdateRecord",
			new String[] {"101690000001", "A0000001", "000000000001", "000101", "002", "C", "0000000500"});
		assertEquals(Boolean.TRUE, r.value());
		String key = "101690000001000000000001";
		assertEquals("B", Rows.get("dsubmit@cbranch", key + "002", "currentStatus"));
		assertEquals("0000000500", Rows.get("dsubmit@cbranch", key + "002", "saleBenefit"));
		assertEquals("000000000000", Rows.get("dsubmit@cbranch", key + "002", "submitLinker"));
		assertEquals("P", Rows.get("dsubmit@cbranch", key + "001", "currentStatus"));
	}
}
