/*
 * Checks three tasks on one case. The first corrects an ID number on the insured, guardian or a
 * dependent. The second sums credit card fees across the case's submits, and the third covers the
 * two modes of the suspend search. Each test seeds its rows with Rows.put on a fresh data home and
 * reads stored fields back, so every expected value follows from the seeded numbers.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import manit.M;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class CaseUpdatesTest {

	@Before
	public void home() throws Exception {
		Data.freshHome();
	}

	@Test
	public void anIdNumberIsCorrectedOnTheInsuredGuardianOrDependent() throws Exception {
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "cardType=01");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000001", "idNo=0000000000000");
		Rows.put("nbguardian@cbranch", "tempPolicyNo=T0000001", "idNo=0000000000000");
		Rows.put("nbdependent@cbranch", "tempPolicyNo=T0000001", "sequence=02", "idNo=0000000000000", "cardType=1");
		LocalTask.exec("rte.bl.branch.newcase.UpdateCitizen", new String[] {"T0000001", "I", "02", "1111111111111"});
		LocalTask.exec("rte.bl.branch.newcase.UpdateCitizen", new String[] {"T0000001", "P", "02", "2222222222222"});
		LocalTask.exec("rte.bl.branch.newcase.UpdateCitizen", new String[] {"T0000001", "02", "3", "3333333333333"});
		assertEquals("02", Rows.find("nbapplication@cbranch", 0, "T0000001").get("cardType"));
		assertEquals("1111111111111", Rows.find("nbinsured@cbranch", 0, "T0000001").get("idNo"));
		assertEquals("2222222222222", Rows.find("nbguardian@cbranch", 0, "T0000001").get("idNo"));
		assertEquals("3333333333333", Rows.find("nbdependent@cbranch", 0, "T0000001").get("idNo"));
		assertEquals("3", Rows.find("nbdependent@cbranch", 0, "T0000001").get("cardType"));
	}

	@Test
	public void creditCardFeesOfACasesCardPaidSubmitsAreSummed() throws Exception {
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "payDate=25600110");
		// Both submits share paymentID 000000000009 and paymentType 7, and three credit rows carry
		// that same payment.
		Rows.put("dsubmit@cbranch", "submitNo=012600000001", "rpNo=000000000001", "sequenceRpno=001",
				"tempPolicyNo=T0000001", "paymentType=7", "submitBranch=012", "sysDate=25600110", "paymentID=000000000009");
		Rows.put("dsubmit@cbranch", "submitNo=012600000001", "rpNo=000000000001", "sequenceRpno=002",
				"tempPolicyNo=T0000001", "paymentType=7", "submitBranch=012", "sysDate=25600110", "paymentID=000000000009");
		Rows.put("credit@cbranch", "branch=012", "sysDate=25600110", "paymentID=000000000009", "reference=A",
				"printCRFee=X", "amount=1000");
		Rows.put("credit@cbranch", "branch=012", "sysDate=25600110", "paymentID=000000000009", "reference=B",
				"printCRFee=X", "amount=500");
		Rows.put("credit@cbranch", "branch=012", "sysDate=25600110", "paymentID=000000000009", "reference=C",
				"printCRFee=N", "amount=700");
		// 1500 is 1000 plus 500, the two rows with printCRFee X; the 700 row, flagged N, is left
		// out. The shared payment is counted once even though two submits point at it.
		assertEquals(0, M.cmps((String)LocalTask.exec("rte.bl.branch.newcase.FindCreditX", "T0000001").value(), "1500"));
		// A case and date that match no submit give a sum of 0.
		assertEquals(0, M.cmps((String)LocalTask.exec("rte.bl.branch.newcase.FindCreditX",
				new String[] {"T0000002", "25600110"}).value(), "0"));
	}

	@Test
	public void aSuspendedCaseShowsItsReceiptSubmitAndRiders() throws Exception {
		Data.put("rider@mstpolicy");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "tempRpNo=000000000001", "salesID=S000000001",
				"payDate=25600110", "planCode=WL01", "policyNo=00000000");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000001", "age=30");
		Rows.put("trpctrl@receipt", "rpNo=000000000001", "submitNo=012600000001", "branch=012");
		Rows.put("dsubmit@cbranch", "submitNo=012600000001", "rpNo=000000000001", "sequenceRpno=001",
				"tempPolicyNo=T0000001", "performanceYYMM=256001");
		Rows.put("nbchangerider256001@cbranch", "tempPolicyNo=T0000001", "sequence=1", "riderType=HS",
				"payPeriod=0101", "premium=300", "sum=5000");
		Rows.put("nbchangerider256001@cbranch", "tempPolicyNo=T0000001", "sequence=1", "riderType=WL01",
				"payPeriod=0101", "premium=900", "sum=90000");
		// Mode 0 takes a tempPolicyNo and returns a Vector of: receipt and submit numbers, the
		// riders, an ArrayList of one entry, the insured's age, and an array of seller, pay date,
		// branch and performance month.
		Vector in = new Vector();
		in.add("0");
		in.add("T0000001");
		Vector v = (Vector)LocalTask.exec("rte.bl.branch.newcase.RteSearchSuspend", in).value();
		assertArrayEquals(new String[] {"000000000001", "012600000001"}, (String[])v.get(0));
		// Only the HS rider comes back; the other row's riderType, WL01, equals the case's
		// planCode.
		assertEquals(1, ((Vector)v.get(1)).size());
		assertEquals("HS", ((String[])((Vector)v.get(1)).get(0))[0].trim());
		assertEquals(1, ((java.util.ArrayList)v.get(2)).size());
		assertEquals("30", v.get(3));
		assertArrayEquals(new String[] {"S000000001", "25600110", "012", "256001"}, (String[])v.get(4));

		Data.put("suspendpay@cumis");
		in = new Vector();
		// Mode 1 takes a ten-field array that includes salesID, tempPolicyNo, submitNo, pay date,
		// branch, rpNo and amount. It writes a suspendpay row whose totalSuspend is that amount,
		// found by submitNo through key index 3.
		in.add("1");
		in.add(new String[] {"S000000001", "T0000001", "012600000001", "25600110", "012", "000000000001", "900",
				"000000000000", "256001", "N"});
		assertEquals(Boolean.TRUE, ((Vector)LocalTask.exec("rte.bl.branch.newcase.RteSearchSuspend", in).value()).get(0));
		assertEquals("900", Rows.find("suspendpay@cumis", 3, "012600000001").get("totalSuspend").trim());
		// the same submit again, or the same seller and case again, is refused
		in.set(1, new String[] {"S000000002", "T0000002", "012600000001", "25600110", "012", "000000000002", "500",
				"000000000000", "256001", "N"});
		String m = String.valueOf(LocalTask.exec("rte.bl.branch.newcase.RteSearchSuspend", in).value());
		assertTrue(m, m.contains("submitNo : 012600000001"));
		in.set(1, new String[] {"S000000001", "T0000001", "012600000002", "25600110", "012", "000000000001", "300",
				"000000000000", "256001", "N"});
		m = String.valueOf(LocalTask.exec("rte.bl.branch.newcase.RteSearchSuspend", in).value());
		assertTrue(m, m.contains("salesID : S000000001, tempPolicyNo : T0000001"));
	}
}
