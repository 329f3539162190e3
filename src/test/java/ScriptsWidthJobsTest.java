import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import manit.M;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.Exits;
import testutil.TaskHost;

public class ScriptsWidthJobsTest {

	// The rider of the checked policy is compared whole with its 3-wide Thai rider code.
	@Test
	public void riderOfTheCheckedPolicy() throws Exception {
		Data.freshHome();
		String ob = M.stou("\u00cd\u00ba2");
		Data.put("ordmast@mstpolicy");
		Rows.put("rider@mstpolicy", "policyNo=00802388;riderType=" + ob + ";riderStatus=N");
		assertEquals(" rider : " + ob + "\nfalse\nfalse\ntrue\n", Exits.run("GetRider"));
	}

	// A cancelled voucher's commission is taken back out of its supervisor's sum row, found by the
	// 5-wide deposit number its cdsubmit row holds.
	@Test
	public void cancelledVoucherLeavesTheSupervisorsSum() throws Exception {
		Data.freshHome();
		Rows.put("summaryvoucher@cbranch", "submitNo=001560000001;submitBranch=001;submitDate=25560615;forBranch=001;"
			+ "updateStatus=M;recordStatus=C;commission=300.00;travel=0;taxAmount=0;depositAmount=0;debtAmount=0");
		Rows.put("cdsubmit@cbranch", "submitNo=001560000001;rpNo=000000000001;sysDate=25560615;payDate=25560620;supervisorDepositNo=00042");
		Rows.put("sum2556@cbranch", "branch=001;monthOfYear=06;depositNo=00042;period=1;commission=1000.00;travel=0;otherTax=0;deposit=0");
		Data.put("salesincome2556@cbranch");
		Exits.run("UpdateSum255606", "001", "25560615", "25560620");
		assertEquals("700.00", Rows.get("sum2556@cbranch", "0010600042", "commission").trim());
	}

	// Scripts whose files are keyed as they walk them.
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
