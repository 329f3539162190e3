/*
 * Runs one bank-paid submit against HrteSubmit and then HrteSubmit804, giving each a fresh home
 * and the same seeded files. It checks the two dsubmit installments, the summaryvoucher, the
 * accounting row, the receipt control row, the application's receipt number and the advanced
 * submit counter. For HrteSubmit only, the case is paid by cheque. MyPay is then checked on it,
 * and two CIMB cases are submitted in a row to check that the task hands out receipt numbers when
 * none is given.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class HrteSubmitTest {

	@Test
	public void aBankPaidCaseIsBookedAsOneSubmitOfItsInstallments() throws Exception {
		String[] task = {"rte.bl.branch.newcase.HrteSubmit", "rte.bl.branch.newcase.HrteSubmit804"};
		for (int t = 0; t < task.length; t++) {
			Data.freshHome();
			String sysDate = DateInfo.sysDate();
			// Picks the accounting file's date part: yyyymm15 when the day in sysDate is 15 or
			// less, otherwise the month's last day from DateInfo.
			String ym = M.cmps(sysDate.substring(6), "15") <= 0 ? sysDate.substring(0, 6) + "15" : DateInfo.lastDayOfMonth(sysDate);
			Data.put("ac" + ym + "@cbranch");
			Data.put("dsubmit@cbranch");
			Data.put("summaryvoucher@cbranch");
			Data.put("plantype@insure");
			Data.put("channelpayment@cunderwrite");
			Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "salesID=S000000001", "tempRpNo=000000000000",
					"planCode=WL01", "mode=0", "firstPay=2", "payDate=00000000");
			Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000001", "firstName=Malee", "lastName=Dee");
			Rows.put("distributor@cunderwrite", "salesID=S000000001", "strID=U000000001", "parentStrID=U000000002");
			Rows.put("distributor@cunderwrite", "salesID=S000000002", "strID=U000000002", "parentStrID=U000000003");
			// The submit counter is the branch 012, the two-digit year from sysDate and 0000005.
			// That value becomes the submit number, and the counter must move on to 0000006.
			Rows.put("subrange@cbranch", "branch=012", "currentNo=012" + sysDate.substring(2, 4) + "0000005");
			Rows.put("trpctrl@receipt", "rpNo=KB0000000077", "currentStatus=N", "branch=012");

			// HrteSubmit's case is paid by one cheque
			String premium = t == 0 ? "12500" : "2500";
			// The cheque Vector holds a bank code, a branch name, a cheque number and a date. The
			// paymentid counter supplies the number of the cheque row.
			Vector cheque = new Vector();
			if (t == 0) {
				cheque.add("014");
				cheque.add("Silom");
				cheque.add("0001234567");
				cheque.add(sysDate);
				Data.put("cheque@cbranch");
				Rows.put("paymentid@cbranch", "branch=012", "currentNo=012" + sysDate.substring(2, 4) + "0000003");
			}
			// Positional input: status N, branch 012, bank code 999, date, blank, temp policy
			// number, premium, first installment, U000001, receipt number, an empty Vector and the
			// cheque Vector.
			Vector v = new Vector();
			v.add("N");
			v.add("012");
			v.add("999");
			v.add(sysDate);
			v.add("");
			v.add("T0000001");
			v.add(premium);
			v.add("1000");
			v.add("U000001");
			v.add("KB0000000077");
			v.add(new Vector());
			v.add(cheque);
			Result r = LocalTask.exec(task[t], v);
			assertEquals(task[t] + " " + r.value(), 0, r.status());
			String submitNo = "012" + sysDate.substring(2, 4) + "0000005";
			// dsubmit rows are keyed by the submit number, then the receipt number, then a
			// three-digit installment sequence.
			Mrecord ds = Rows.find("dsubmit@cbranch", 0, submitNo + "KB0000000077001");
			assertEquals(0, M.cmps(ds.get("premium"), "1000"));
			// S000000001's parentStrID U000000002 is the strID of S000000002, which is how the
			// supervisor is found.
			assertEquals("S000000002", ds.get("supervisorSalesID"));
			assertEquals("0101", ds.get("payPeriod").trim());
			ds = Rows.find("dsubmit@cbranch", 0, submitNo + "KB0000000077002");
			assertEquals(0, M.cmps(ds.get("premium"), M.subnum(premium, "1000")));
			Mrecord sv = Rows.find("summaryvoucher@cbranch", 0, submitNo);
			assertEquals(task[t] + sv.get("fyPremium"), 0, M.cmps(sv.get("fyPremium"), premium));
			assertEquals("N", sv.get("payStatus"));
			// The accounting row is found on index 3 by submit number and must be a 302 credit
			// entry.
			Mrecord ac = Rows.find("ac" + ym + "@cbranch", 3, submitNo);
			assertEquals("302", ac.get("acType"));
			assertEquals("C", ac.get("dcFlag"));
			assertEquals("KB0000000077", Rows.find("nbapplication@cbranch", 0, "T0000001").get("tempRpNo"));
			Mrecord trp = Rows.find("trpctrl@receipt", 0, "KB0000000077");
			assertEquals(submitNo, trp.get("submitNo"));
			assertEquals("B", trp.get("currentStatus"));
			assertEquals("012" + sysDate.substring(2, 4) + "0000006", Rows.find("subrange@cbranch", 0, "012").get("currentNo"));
			assertNotNull(r.value());
			if (t == 0) {
				// the cheque row holds the whole amount, and the case's payment lists it as paid by cheque
				assertEquals(0, M.cmps(Rows.find("cheque@cbranch", 1, "012012" + sysDate.substring(2, 4) + "0000003").get("virtualAmount"), "12500"));
				String[] f = {"nbolddsubmit", "attachcheque", "clearcheque", "dsubmitss"};
				for (int i = 0; i < f.length; i++)
					Data.put(f[i] + "@cbranch");
				Data.put("nbapplication@hbranch");
				// MyPay answers two entries for the case, and field 1 of the second entry is the
				// cheque amount 12500.
				Vector pay = (Vector)LocalTask.exec("rte.bl.branch.newcase.MyPay", new Object[] {Boolean.TRUE, "T0000001", submitNo}).value();
				assertEquals(pay.toString(), 2, pay.size());
				assertEquals(0, M.cmps(((String[])pay.get(1))[1], "12500"));
				// CIMB's payins in a row take the bank's next numbers from channelpayment
				Data.put("bankassure@commontable", "022|CIMB");
				Data.put("nbapplication@cimb");
				Data.put("linkPayment@cimb");
				// Each pass switches the bank to 022, the case to T0000002 or T0000003, and the
				// receipt to all zeros so the task must assign one, and it passes no cheque. The
				// second case therefore gets the second CIMB number.
				for (int k = 2; k <= 3; k++) {
					Rows.put("nbapplication@cbranch", "tempPolicyNo=T000000" + k, "salesID=S000000001", "tempRpNo=000000000000",
							"planCode=WL01", "mode=0", "firstPay=1", "payDate=00000000");
					Rows.put("nbinsured@cbranch", "tempPolicyNo=T000000" + k);
					v.set(2, "022");
					v.set(5, "T000000" + k);
					v.set(9, "000000000000");
					v.set(11, new Vector());
					r = LocalTask.exec(task[t], v);
					assertEquals(String.valueOf(r.value()), 0, r.status());
				}
				assertEquals("CIMB00000002", Rows.find("nbapplication@cbranch", 0, "T0000003").get("tempRpNo"));
			}
		}
	}
}
