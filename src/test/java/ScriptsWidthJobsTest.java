import static org.junit.Assert.assertEquals;

import manit.M;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.Exits;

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
}
