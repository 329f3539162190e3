package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class SubmitWidthJobsTest {

	@Before
	public void setUp() throws Exception {
		Data.freshHome();
	}

	// The credit fee of new cases paid by card on 31/07/2552 and approved 01/08/2552 is listed once a
	// credit row's reference (a temp policy number in a 12-wide field) meets its paid dsubmit row.
	@Test
	public void creditFeeOfNewCasesPaidByCard() throws Exception {
		Data.put("brafile@commontable", "101");
		String c = "branch=101;sysDate=25520731;status=N;printCRFee=N;approveDate=25520801;amount=2000.00;";
		Rows.put("credit@cbranch", c + "paymentID=101520000001;reference=T0000001;submitNo=101520000011",
				c + "paymentID=101520000002;reference=T0000009;submitNo=101520000012");
		Rows.put("person@sales", "salesID=0000000007;nameID=N000000007");
		Rows.put("name@sales", "nameID=N000000007;preName=Mr.;firstName=Somchai;lastName=Dee");
		Data.put("struct@sales");
		Data.put("license@license");
		String d = "currentStatus=P;paymentType=7;rpNo=000000000001;supervisorSalesID=0000000007;";
		Rows.put("dsubmit@cbranch", d + "submitNo=101520000011;tempPolicyNo=T0000001;paymentID=101520000001",
				d + "submitNo=101520000012;tempPolicyNo=T0000002;paymentID=101520000002");
		Result r = LocalTask.exec("rte.bl.branch.submit.RtePayFeeNewCase", new Object[] {""});
		assertEquals(r.value().toString(), 0, r.status());
		Mrecord t = Masic.opens((String)r.value());
		assertEquals(true, t.first());
		assertEquals("101520000011", t.get("submitNo"));
		assertEquals("101520000001", t.get("paymentID"));
		assertEquals("3210", t.get("money").trim());
		assertEquals("Mr. Somchai Dee", t.get("name").replaceAll(" +", " ").trim());
		assertFalse(t.next());
	}
}
