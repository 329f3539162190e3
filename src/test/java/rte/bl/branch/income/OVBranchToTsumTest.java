/*
 * Runs UpdateOVBranchToTsum for one override row of branch 001 and checks everything the run
 * writes: the tsum posting, the payStatus mark on the override, the seize-fund row and the impound
 * record. A second run with the same input must add nothing. Before each test the setup builds the
 * tsum, seizure, income, tax, history and impound files the job touches.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;

public class OVBranchToTsumTest {

	@Before
	public void home() throws Exception {
		Data.freshHome();
		String[] files = {"tsum255602@cbranch", "seizefund@cbranch", "unpaidincome@cbranch", "oldperson@sales",
			"impoundtransaction@lawdata", "dailyincome2556@salesbenefit", "dailytaxrate2556@salesbenefit",
			"dailyhistory2556@salesbenefit", "salesvat@sales", "incomemanager2556@cbranch", "spt255601@cbranch"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
	}

	@Test
	public void anOverridePaidAtTheBranchGoesToTsumWithItsSeizureAndImpound() throws Exception {
		Rows.put("person@sales", "salesID=S000000001;depositNo=00012;branchCode=001;citizenID=3100100123456");
		Rows.put("override255601@cbranch", "salesID=S000000001;seqNo=1;payStatus=N;income=1000;branch=001;incomeType=OV1;salesCode=A00012");
		Vector v = new Vector();
		// The fields match the override row: month 255601, code OV1, salesCode A00012, seqNo 1 and
		// income 1000. The 100 shows up as the seizure amount below.
		v.addElement(new String[] {"255601", "OV1", "A00012", "1", "1000", "30", "0", "100", "0", "0", "000000000000"});
		// The first array holds the branch, the deposit number and the pay date 25560215. The
		// posting lands in tsum255602.
		Result r = new UpdateOVBranchToTsum().execute(new Object[] {new String[] {"001", "00012", "25560215"}, v});
		assertEquals(r.value() + "", 0, r.status());
		Mrecord t = Masic.opens("tsum255602@cbranch");
		assertEquals(1, t.fileSize());
		t.first();
		assertEquals("S000000001", t.get("salesID"));
		assertEquals(1000.0, Double.parseDouble(t.get("income").trim()), 0);
		// The override key is branch 001, incomeType OV1 and salesCode A00012, followed by seqNo 1
		// right-aligned with spaces.
		assertEquals("Y", Rows.get("override255601@cbranch", "001OV1A00012    1", "payStatus"));
		assertEquals(100.0, Double.parseDouble(Rows.get("seizefund@cbranch", "25560215S0000000014", "seizeAmount").trim()), 0);
		Mrecord imp = Masic.opens("impoundtransaction@lawdata");
		assertEquals(1, imp.fileSize());
		imp.first();
		assertEquals("3100100123456", imp.get("citizenID"));
		assertEquals("07", imp.get("lawCode"));
		assertEquals(100, Integer.parseInt(imp.get("amountSeize").trim()));
		// The impound salesCode joins branch 001, deposit 00012, code OV1, month 255601 and seqNo
		// 1 into 00100012OV12556011.
		assertEquals("00100012OV12556011", imp.get("salesCode").trim());
		// paid already: a second run writes nothing more
		assertEquals(0, new UpdateOVBranchToTsum().execute(new Object[] {new String[] {"001", "00012", "25560215"}, v}).status());
		assertEquals(1, Masic.opens("tsum255602@cbranch").fileSize());
	}
}
