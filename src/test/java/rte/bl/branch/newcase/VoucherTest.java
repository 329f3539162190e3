/*
 * Checks the branch voucher lookups and the queued-submit report against one small set of receipt,
 * case and submit rows. FindVoucher and FindVoucherX are run over the same data and must agree, as
 * must NewcaseVoucher and NewcaseVoucherX.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;

import layout.branch.Rnbvoucher;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class VoucherTest {

	@Test
	public void theVoucherOfATempReceiptsSubmitIsFound() throws Exception {
		Data.freshHome();
		Data.put("uldsubmit@universal");
		Data.put("ulsummaryvoucher@universal");
		Data.put("plantype@insure");
		Data.put("histrpctrl@receipt");
		Rows.put("trpctrl@receipt", "rpNo=000000000001", "originalStatus=N", "submitNo=012600000001", "statusDate=25600110");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "approveLocation=P", "benefitRate=100");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000001", "firstName=Malee", "lastName=Dee");
		Rows.put("dsubmit@cbranch", "submitNo=012600000001", "rpNo=000000000001", "sequenceRpno=001",
				"tempPolicyNo=T0000001", "planCode=WL01", "payDate=25600110");
		Rows.put("summaryvoucher@cbranch", "submitNo=012600000001", "submitBranch=012", "fyPremium=2000",
				"rwPremium=500", "commission=100", "travel=0", "discountAmount=0");
		// Both lookup tasks are held to the same expectations over the same rows.
		String[] task = {"rte.bl.branch.newcase.FindVoucher", "rte.bl.branch.newcase.FindVoucherX"};
		for (int t = 0; t < task.length; t++) {
			Rnbvoucher v = new Rnbvoucher();
			// With a null submit number, the voucher comes back as raw bytes and is read through
			// the Rnbvoucher layout.
			v.putBytes((byte[])LocalTask.exec(task[t], new String[] {"012", "000000000001", null}).value());
			assertEquals("T0000001", v.get("tempPolicyNo"));
			assertEquals("O", v.get("planType"));
			assertEquals("Malee Dee", v.get("insuredName").trim());
			// The expected 2500 equals the summary row's fyPremium 2000 plus its rwPremium 500.
			assertEquals(0, M.cmps(v.get("premium"), "2500"));
			// Submit 012600000009 matches no submit row, so status 9.
			assertEquals(9, LocalTask.exec(task[t], new String[] {"012", "000000000001", "012600000009"}).status());
		}

		// the branch's queued submits not yet cleared are listed in a report file and leave the queue
		String y = DateInfo.sysDate().substring(2, 4);
		Data.put("dsubmit" + M.dec(y) + "@cbranch");
		Data.put("summaryvoucher" + M.dec(y) + "@cbranch");
		Data.put("cdsubmit@cbranch");
		Data.put("ulcdsubmit@universal");
		String[] list = {"rte.bl.branch.newcase.NewcaseVoucher", "rte.bl.branch.newcase.NewcaseVoucherX"};
		for (int t = 0; t < list.length; t++) {
			// The queue is refilled on each pass, because the check below expects the previous run
			// to have emptied it.
			Data.put("nbpayinqueue@cbranch", "012|012600000001");
			// The task's value is the name of the report file, which is then opened to read the
			// listed case.
			String name = (String)LocalTask.exec(list[t], "012").value();
			Mrecord rpt = Masic.opens(name);
			assertEquals(list[t], true, rpt.first());
			assertEquals("T0000001", rpt.get("tempPolicyNo"));
			assertEquals(false, Masic.opens("nbpayinqueue@cbranch").first());
		}
	}
}
