import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.TaskHost;

/** Scripts whose files are now keyed as they walk them. */
public class ScriptWidths2Test {

	@Test
	public void newCardPaymentsOfTheDaysAreSummedByPlan() throws Exception {
		Data.freshHome();
		String n = "payStatus=N;planCode=PL01;paymentType=7;submitBranch=001;";
		Rows.put("dsubmitinfo@information", n + "cardForm=C;sysDate=25670105;submitNo=001670000001;premium=100",
			n + "cardForm=C;sysDate=25670120;submitNo=001670000002;premium=200", n + "cardForm=D;sysDate=25670110;submitNo=001670000003;premium=40",
			n + "cardForm=C;sysDate=25661231;submitNo=001660000009;premium=400", n + "cardForm=C;sysDate=25670201;submitNo=001670000004;premium=800");
		Data.put("credit@cbranch");
		Data.put("indmast@mstpolicy");
		String o = TaskHost.out(new Runnable() { public void run() {
			try {
				GetInformation.main(new String[] {"X", "25670101", "25670131"});
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		} });
		// card form C at the EDC, D an ordinary card payment; the days before and after are left out
		assertTrue(o, o.contains("PL01:0:0:0:0:300:40:F:"));
	}

	@Test
	public void benefitsOfSubmitsPaidByBankTransferAreCorrectedInTheMonthsUnitRowsAndOver() throws Exception {
		Data.freshHome();
		Rows.put("ctrltbank25560530@cbranch", "submitNo=SUB000000001;branch=001");
		String d = "submitLinker=SUB000000001;performanceYYMM=255605;rpNo=R1;payPeriod=255605;typeOfPolicy=I;";
		Rows.put("sbdsubmit@cbranch", d + "submitNo=SUB000000002;benefitType=C;saleBenefit=100.00",
			d.replace("R1", "R9") + "submitNo=SUB000000003;benefitType=C;saleBenefit=999.00", "submitNo=SUB000000004;submitLinker=SUB000000009;benefitType=C");
		Rows.put("tmpover255605@cbranch", "bcode=B000000001;branch=001;srngno=SUB000000002;rpno=R1;payperiod=255605;benefittype=T;salebenefit=0000000001",
			"bcode=B000000001;branch=001;srngno=SUB000000003;rpno=R2;payperiod=255605;benefittype=T;salebenefit=0000000002");
		Rows.put("over255605@cbranch", "branch=001;unitCode=B000000001;iCommission=50.00");
		String[] out = {"updateover5605.txt", "updatetmpover5605.txt", "updateover5605_after.txt", "updatetmpover5605_after.txt"};
		try {
			UpdateOver5605.main(new String[0]);
		} finally {
			for (int i = 0; i < out.length; i++)
				new java.io.File(out[i]).delete();
		}
		// the linked submit's row takes its benefit; the other submit's receipt differs from its row's
		assertEquals("0000010000C", Rows.get("tmpover255605@cbranch", "B000000001", "salebenefit") + Rows.get("tmpover255605@cbranch", "B000000001", "benefittype"));
		manit.Mrecord t = manit.Masic.opens("tmpover255605@cbranch");
		t.start(2);
		assertTrue(t.equal("SUB000000003") && t.get("salebenefit").equals("0000000002"));
		assertEquals("150.00", Rows.get("over255605@cbranch", "001B000000001", "iCommission").trim());
	}
}
