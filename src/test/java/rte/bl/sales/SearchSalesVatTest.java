/*
 * Checks SearchSalesVat against two rows for one sale, one starting 25660101 and ending 25661231,
 * the other starting 25670101. Through LocalTask, a date inside the first row with type T answers
 * its code 402, and a bare month 256702 answers the second row's rate 5.00. Called directly, a
 * date before any row gives 0.00 for R and an unknown sale gives an empty string.
 */
package rte.bl.sales;

import static org.junit.Assert.assertEquals;

import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class SearchSalesVatTest {

	@Test
	public void rateAndTypeAreThoseOfTheRowInForce() throws Exception {
		Data.freshHome();
		Data.put("salesvat@sales", "S000000001|402|25661231|25660101|3.00", "S000000001|408|00000000|25670101|5.00");
		Result r = LocalTask.exec("rte.bl.sales.SearchSalesVat", new String[] {"S000000001", "25660615", "T"});
		assertEquals(0, r.status());
		assertEquals("402", r.value());
		assertEquals("5.00", LocalTask.exec("rte.bl.sales.SearchSalesVat", new String[] {"S000000001", "256702"}).value());
		SearchSalesVat s = new SearchSalesVat();
		assertEquals("408", s.searchSalesVat("S000000001", "25670301", "T"));
		assertEquals("0.00", s.searchSalesVat("S000000001", "25651231", "R"));
		assertEquals("", s.searchSalesVat("S000000002", "25670301", "T"));
	}
}
