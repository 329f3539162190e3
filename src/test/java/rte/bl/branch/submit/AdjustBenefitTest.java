package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import manit.Masic;
import manit.Mrecord;

import org.junit.After;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.Exits;
import testutil.TaskHost;
import utility.support.DateInfo;

public class AdjustBenefitTest {

	@After
	public void tearDown() {
		DateInfo.setDefaultDate(null);
	}

	// A returned premium whose bounced row's benefit covers the commission (life and rider
	// premium at the plan's rate) is offset under a new ACL submit, with its voucher; the test
	// caller Test3693 sends the return rows to RteInsAdjDsubmit on the host.
	@Test
	public void returnedPremiumIsOffsetUnderANewSubmit() throws Exception {
		String out = offset("CL|O|25690601|00000001|000002|0001|000001000000000R01000000500000000|000000000001");
		assertTrue(out, out.contains("SUCCESS >>> resut : true"));
		Mrecord ds = Masic.opens("dsubmit@cbranch");
		assertTrue(out, ds.equal("ACL690000001"));
		assertEquals("-00150.00", ds.get("saleBenefit").trim());
		assertEquals("101|25690615|U000001|00000001", ds.get("submitBranch") + "|" + ds.get("sysDate") + "|" + ds.get("userID") + "|" + ds.get("tempPolicyNo"));
		Mrecord sv = Masic.opens("summaryvoucher@cbranch");
		assertTrue(sv.equal("ACL690000001OR"));
		assertEquals("S000000001|S000000002|N", sv.get("salesID") + "|" + sv.get("superSalesID") + "|" + sv.get("recordStatus"));
	}

	// Two return rows of one period: each row's riders follow its own 15-character life part, so
	// the offset is the last row's life premium and both rows' riders at the plan's rate.
	@Test
	public void eachReturnRowsRidersFollowItsLifePart() throws Exception {
		String out = offset("CL|O|25690601|00000001|000002|0001|000001000000000R01000000500000000|000000000001",
			"CL|O|25690601|00000001|000002|0002|000002000000000R01000000300000000|000000000001");
		assertTrue(out, out.contains("SUCCESS >>> resut : true"));
		assertEquals("-00280.00", Rows.get("dsubmit@cbranch", "ACL690000001", "saleBenefit").trim());
	}

	static String offset(String... returnRows) throws Exception {
		Data.freshHome();
		DateInfo.setDefaultDate("25690615");
		TaskHost.start(new String[] {"blbranch"});
		Data.put("svretprem@srvservice", returnRows);
		Rows.put("dsubmit@cbranch", "submitNo=101690000001;rpNo=000000000001;sequenceRpno=001;tempPolicyNo=00000001;payPeriod=000002;"
			+ "currentStatus=B;originalStatus=N;submitLinker=000000000000;saleBenefit=0000000500;planCode=PL01;typeOfPolicy=O;"
			+ "payStatus=R;forBranch=101;ownerSalesID=S000000001;supervisorSalesID=S000000002");
		Rows.put("ordmast@mstpolicy", "policyNo=00000001;planCode=PL01;effectiveDate=25600101;insuredAge=30");
		Rows.put("commrate@cbranch", "planCode=PL01;typeOfPolicy=O;fromYear=00;toYear=99;startDate=00000000;minSum=000000000;rate=01000");
		String[] empty = {"firstissue@mstpolicy", "summaryvoucher@cbranch", "subrange@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Masic.build(empty[i]);
		return Exits.run("rte.bl.branch.submit.Test3693", "CL", "O", "00000001", "000002", "101", "U000001");
	}
}
