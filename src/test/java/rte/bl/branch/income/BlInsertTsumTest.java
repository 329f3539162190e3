package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;

public class BlInsertTsumTest {

	@Test
	public void aBranchsDayIncomeOfOneCodeAndMonthAddsUpInOneRow() throws Exception {
		Data.freshHome();
		String[] empty = {"tsum256703@cbranch", "salesvat@sales", "oldperson@sales", "name@sales", "oldname@sales",
				"referencetax2567@cbranch", "dailyincome2567@salesbenefit", "dailytaxrate2567@salesbenefit",
				"dailyhistory2567@salesbenefit", "incomemanager2567@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		Data.put("person@sales", "S000000001|00001|3100000000001|A007000011|007|N000000001");

		// Fields 6 to 8 are income, tax and their difference, and field 9 is the income month. The
		// fields are reused and changed between calls.
		String[] p = {"I", "25670305", "007", "00001", "COM", "S000000001", "1000.00", "50.00", "950.00", "256702", "U000001", "U000001", ""};
		Result r = new BlInsertTsum().execute(p);
		assertEquals(String.valueOf(r.value()), Boolean.TRUE, r.value());
		p[6] = "500.50";
		p[7] = "25.00";
		p[8] = "475.50";
		assertEquals(Boolean.TRUE, new BlInsertTsum().execute(p).value());
		// Only the income month changes, and that alone is enough to make a new row.
		p[9] = "256703";
		assertEquals(Boolean.TRUE, new BlInsertTsum().execute(p).value());

		Mrecord tsum = CFile.opens("tsum256703@cbranch");
		assertEquals(2, tsum.fileSize());
		// Key 00725670305 plus 00001COM is branch, date, deposit and income code.
		assertTrue(tsum.equal("00725670305" + "00001COM"));
		// 1000.00 + 500.50 = 1500.50. The regex strips leading zeros but keeps one before a digit,
		// so 0000.00 would read 0.00.
		assertEquals("1500.50", tsum.get("income").trim().replaceFirst("^0+(?=\\d)", ""));
		// 50.00 + 25.00 = 75.00.
		assertEquals("75.00", tsum.get("tax").trim().replaceFirst("^0+(?=\\d)", ""));
	}
}
