package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class AdjustmentTest {

	static void files(String yy) throws Exception {
		String[] f = {"dsubmit", "summaryvoucher", "dsubmit" + yy, "summaryvoucher" + yy};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i] + "@cbranch");
		Data.put("nbrider@cbranch");
		Data.put("unwtoacc@accountbranch");
		Data.put("unwtopay@accountbranch");
		Data.put("plantype@insure", "BANK_MRTA|MR01");
	}

	@Test
	public void theSubmittedPremiumOfACaseIsPassedToAccountsOnlyWhenItCoversTheApprovedOne() throws Exception {
		Data.freshHome();
		String sysDate = DateInfo.sysDate();
		files(sysDate.substring(2, 4));
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "yymm=6001", "applicationNo=A000000001",
				"caseOwnerBranch=012", "planCode=MR01", "totalPremium=2500", "payDate=" + sysDate, "policyNo=00000000",
				"approveLocation=P");
		Rows.put("appln6001@cunderwrite", "applicationNo=A000000001", "totalPrem=2500", "totalPaid=0");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000001", "firstName=Malee", "lastName=Dee");
		Rows.put("dsubmit@cbranch", "submitNo=012600000001", "rpNo=000000000001", "sequenceRpno=001",
				"tempPolicyNo=T0000001", "submitBranch=012", "currentStatus=B", "originalStatus=N", "premiumFlag=1",
				"premium=2500", "extraPrem=0", "payDate=" + sysDate, "benefitType=C", "saleBenefit=0");

		Result r = LocalTask.exec("rte.bl.branch.newcase.AdjustNewCase", "T0000001");
		assertEquals(String.valueOf(r.value()), 0, r.status());
		assertEquals("", r.value());
		Mrecord acc = Rows.find("unwtoacc@accountbranch", 1, "T0000001");
		assertEquals("1", acc.get("premiumType"));
		assertEquals("012600000001", acc.get("submitNo"));
		assertEquals(0, M.cmps(acc.get("approvePremium"), "2500"));

		// a case whose submits fall short of the approved premium is refused and its rows stay
		Mrecord app = Rows.find("nbapplication@cbranch", 0, "T0000001");
		app.set("totalPremium", "3000");
		app.update();
		assertEquals(-1, LocalTask.exec("rte.bl.branch.newcase.AdjustNewCase", "T0000001").status());
		assertEquals(0, M.cmps(Rows.find("unwtoacc@accountbranch", 1, "T0000001").get("approvePremium"), "2500"));
		assertEquals(9, LocalTask.exec("rte.bl.branch.newcase.AdjustNewCase", "T0000009").status());
	}
}
