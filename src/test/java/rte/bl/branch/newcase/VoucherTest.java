package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;

import layout.branch.Rnbvoucher;

import manit.M;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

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
		String[] task = {"rte.bl.branch.newcase.FindVoucher", "rte.bl.branch.newcase.FindVoucherX"};
		for (int t = 0; t < task.length; t++) {
			Rnbvoucher v = new Rnbvoucher();
			v.putBytes((byte[])LocalTask.exec(task[t], new String[] {"012", "000000000001", null}).value());
			assertEquals("T0000001", v.get("tempPolicyNo"));
			assertEquals("O", v.get("planType"));
			assertEquals("Malee Dee", v.get("insuredName").trim());
			assertEquals(0, M.cmps(v.get("premium"), "2500"));
			assertEquals(9, LocalTask.exec(task[t], new String[] {"012", "000000000001", "012600000009"}).status());
		}
	}
}
