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

	// An agent paying by a new cheque who has two cheques bounced this year gets their submits
	// listed instead: the agent's cheques are found by his 13-digit citizen ID on cheque key 3.
	@Test
	public void agentWithBouncedChequesGetsThemListed() throws Exception {
		String today = utility.support.DateInfo.sysDate();
		Data.put("financeblacklist@cbranch");
		Data.put("person@sales");
		Data.put("struct@sales");
		String c = "citizenID=3100100123456;payerFlag=2;status=B;count=Y;branch=101;payerFirstName=Anan;bankCode=002;accountNo=1111;sysDate=" + today + ";";
		Rows.put("cheque@cbranch", c + "chequeNo=0000000001;paymentID=101000000001", c + "chequeNo=0000000002;paymentID=101000000002");
		Rows.put("summaryvoucher@cbranch", "submitNo=101000000011;submitBranch=101;submitDate=" + today + ";fyPremium=000001000",
			"submitNo=101000000012;submitBranch=101;submitDate=" + today + ";fyPremium=000002000");
		Rows.put("dsubmit@cbranch", "submitNo=101000000011;rpNo=000000000001;paymentID=101000000001;originalStatus=N;tempPolicyNo=T0000001",
			"submitNo=101000000012;rpNo=000000000002;paymentID=101000000002;originalStatus=N;tempPolicyNo=T0000002");
		Result r = LocalTask.exec("rte.bl.branch.submit.BlRteCheque", new Object[] {new Integer(2), "", "3100100123456", "002", "2222", "0000000009"});
		assertEquals(0, r.status());
		java.util.Vector v = (java.util.Vector) r.value();
		assertEquals("DSAnan", ((String) v.elementAt(0)).substring(0, 6));
		assertEquals(3, v.size());
	}
}
