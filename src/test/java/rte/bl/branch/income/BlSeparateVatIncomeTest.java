/*
 * Checks BlSeparateVatIncome. Mode 01 moves a seller's month-03 figures from the deposit's other
 * income into taxyear rows and takes them off salesincome. Mode 02 then writes the matching
 * taxmonth row. The month-02 sum row lies before the month named by 256703 and is left out.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.cfile.CFile;

public class BlSeparateVatIncomeTest {

	/**
	 * Compares amounts numerically, so padding and scale (200 against 200.00) do not fail the
	 * test.
	 */
	static void amount(String expected, String value) {
		assertEquals(0, new BigDecimal(expected).compareTo(new BigDecimal(value.trim())));
	}

	@Test
	public void aFourEightSellersIncomeFromTheMonthOnMovesFromTheDepositToItsTaxYear() throws Exception {
		Data.freshHome();
		Data.put("taxyear2567@salesbenefit");
		Data.put("taxmonth2567@salesbenefit");
		// Month 02 carries commission 500.00; month 03 carries the figures that are moved.
		Rows.put("sum2567@cbranch",
				"branch=007;monthOfYear=02;depositNo=00001;period=1;salesID=S000000001;commission=500.00;travel=0.00;otherIncome=0.00;otherTax=0.00",
				"branch=007;monthOfYear=03;depositNo=00001;period=1;salesID=S000000001;commission=200000.50;travel=71234.06;otherIncome=200.00;otherTax=4537.04");
		Rows.put("salesincome2567@cbranch", "branch=007;depositNo=00001;salesID=S000000001;otherIncome=300000.00;otherIncomeTax=5000.00");

		// The arguments are mode, seller and period.
		Result r = new BlSeparateVatIncome().execute(new String[] {"01", "S000000001", "256703"});

		assertEquals(String.valueOf(r.value()), 0, r.status());
		Mrecord ty = CFile.opens("taxyear2567@salesbenefit");
		// The two taxyear keys differ only in their last two digits, 01 and 02.
		assertTrue(ty.equal("007S00000000140801"));
		// 200000.50 + 71234.06 = 271234.56, month 03's commission plus travel; tax is month 03's
		// otherTax.
		amount("271234.56", ty.get("income"));
		amount("4537.04", ty.get("tax"));
		assertTrue(ty.equal("007S00000000140802"));
		// The second row holds month 03's otherIncome, 200.00, with no tax.
		amount("200", ty.get("income"));
		amount("0", ty.get("tax"));
		Mrecord sinc = CFile.opens("salesincome2567@cbranch");
		assertTrue(sinc.equal("00700001"));
		// 300000.00 - 271234.56 - 200.00 = 28565.44, and 5000.00 - 4537.04 = 462.96.
		amount("28565.44", sinc.get("otherIncome"));
		amount("462.96", sinc.get("otherIncomeTax"));
		// Mode 02 runs after mode 01 and reads what it wrote.
		assertEquals(0, new BlSeparateVatIncome().execute(new String[] {"02", "S000000001", "256703"}).status());
		Mrecord tm = CFile.opens("taxmonth2567@salesbenefit");
		assertTrue(tm.equal("00703S000000001140801"));
		amount("4537.04", tm.get("tax"));
	}
}
