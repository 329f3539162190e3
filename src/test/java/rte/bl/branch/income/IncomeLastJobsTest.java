package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.Masic;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

/** The last jobs of rte.bl.branch.income, run as their callers run them. */
public class IncomeLastJobsTest {

	static final String P = "rte.bl.branch.income.";

	@Before
	public void home() throws Exception {
		Data.freshHome();
	}

	static void build(String... files) throws Exception {
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
	}

	@Test
	public void aRegionsOverrideIsItsDivisionsCommissionByRateEfficiencyBuildAndUnitQuota() throws Exception {
		// G000000L (seller S000000001) > D000000001 > two V units, one over the unit quota and one under
		Rows.put("struct@sales", "strid=G000000L;salesID=S000000001;branchCode=001", "strid=D000000001;parentStrid=G000000L;branchCode=001",
			"strid=B00000001V;parentStrid=D000000001;branchCode=001", "strid=B00000002V;parentStrid=D000000001;branchCode=001");
		Rows.put("div255401@cbranch", "branch=001;divisionCode=D000000001;commission=50000.00");
		Rows.put("over255401@cbranch", "branch=001;unitCode=B00000001V;iCommission=30000.00;oCommission=0.00;comPerformance=0.00",
			"branch=001;unitCode=B00000002V;iCommission=100.00;oCommission=0.00;comPerformance=0.00");
		build("saleseparate@cbranch", "person@sales", "oldperson@sales", "accfile@cbranch", "efcy255401@cbranch", "spprem255401@cbranch",
			"buildunit@cbranch", "salestar255401@cbranch");
		Result r = LocalTask.exec(P + "SearchPercentUnitQuota", new String[] {"255401", "S000000001"});
		assertEquals(0, r.status());
		String[] q = (String[]) ((Object[]) r.value())[0];
		// 50000 x 10% x 85% = 4250: an L region from 2554 on takes neither the build nor the unit quota factor
		assertEquals("G000000L|001|001|000|50000.00|4250.00|000", q[0].trim() + "|" + q[1] + "|" + q[2] + "|" + q[3] + "|" + q[4] + "|" + q[9] + "|" + q[11]);
		assertEquals(0, ((Vector) ((Object[]) r.value())[1]).size());
	}
}
