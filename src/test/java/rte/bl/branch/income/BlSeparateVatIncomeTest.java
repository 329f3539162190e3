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

	static void amount(String expected, String value) {
		assertEquals(0, new BigDecimal(expected).compareTo(new BigDecimal(value.trim())));
	}

	@Test
	public void aFourEightSellersIncomeFromTheMonthOnMovesFromTheDepositToItsTaxYear() throws Exception {
		Data.freshHome();
		Data.put("taxyear2567@salesbenefit");
		Rows.put("sum2567@cbranch",
				"branch=007;monthOfYear=02;depositNo=00001;period=1;salesID=S000000001;commission=500.00;travel=0.00;otherIncome=0.00;otherTax=0.00",
				"branch=007;monthOfYear=03;depositNo=00001;period=1;salesID=S000000001;commission=1000.00;travel=100.00;otherIncome=200.00;otherTax=6.00");
		Rows.put("salesincome2567@cbranch", "branch=007;depositNo=00001;salesID=S000000001;otherIncome=2000.00;otherIncomeTax=50.00");

		Result r = new BlSeparateVatIncome().execute(new String[] {"01", "S000000001", "256703"});

		assertEquals(String.valueOf(r.value()), 0, r.status());
		Mrecord ty = CFile.opens("taxyear2567@salesbenefit");
		assertTrue(ty.equal("007S00000000140801"));
		amount("1100", ty.get("income"));
		amount("6", ty.get("tax"));
		assertTrue(ty.equal("007S00000000140802"));
		amount("200", ty.get("income"));
		amount("0", ty.get("tax"));
		Mrecord sinc = CFile.opens("salesincome2567@cbranch");
		assertTrue(sinc.equal("00700001"));
		amount("700", sinc.get("otherIncome"));
		amount("44", sinc.get("otherIncomeTax"));
	}
}
