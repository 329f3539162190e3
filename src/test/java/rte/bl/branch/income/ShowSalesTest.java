/*
 * Runs SearchShowSales for branch 001, month 256702 and unit B01000001A, and checks the 13 rows it
 * returns. There is one row per month for the twelve months before 256702, newest first, then a
 * total row.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;

public class ShowSalesTest {

	@Before
	public void home() throws Exception {
		Data.freshHome();
		manit.Masic.build("name@sales");
	}

	@Test
	public void aUnitsCommissionOfEachOfTheTwelveMonthsBeforeWithItsTotal() throws Exception {
		Rows.put("person@sales", "salesID=S000000001;highStrid=B01000001A;branchCode=001");
		Rows.put("struct@sales", "strid=B01000001A;salesID=S000000001;branchCode=001");
		Rows.put("over256701@cbranch", "branch=001;unitCode=B01000001A;salesID=S000000001;iCommission=100.00;oCommission=50.00");
		Rows.put("spprem256701@cbranch", "branch=001;unitCode=B01000001A;planGroup=1;typeOfPrem=1;commission=25.00",
			"branch=001;unitCode=B01000001A;planGroup=4;typeOfPrem=1;commission=99.00");
		Rows.put("over256612@cbranch", "branch=001;unitCode=B01000001G;salesID=S000000001;iCommission=10.00;oCommission=0");
		Rows.put("spprem256612@cbranch", "branch=009;unitCode=X");
		Result r = new SearchShowSales().execute(new String[] {"001", "256702", "B01000001A"});
		assertEquals(0, r.status());
		// The value is an Object array whose second element is the Vector of rows.
		Vector rows = (Vector) ((Object[]) r.value())[1];
		assertEquals(13, rows.size());
		String[] jan = (String[]) rows.elementAt(0);
		assertEquals("01/2567", jan[0]);
		// January is iCommission 100 + oCommission 50 from over256701, plus the planGroup 1 spprem
		// commission of 25. The planGroup 4 row's 99.00 is not added.
		assertEquals(175.0, Double.parseDouble(jan[1]), 0);
		// December's only unit of the prefix is the group unit: marked with its letter
		String[] dec = (String[]) rows.elementAt(1);
		assertEquals("12/2566", dec[0]);
		assertEquals(10.0, Double.parseDouble(dec[1]), 0);
		assertEquals("(G)", dec[2]);
		// The last row totals the months, 175 + 10 = 185.
		assertEquals(185.0, Double.parseDouble(((String[]) rows.elementAt(12))[1]), 0);
		// an id that is no unit, division or group gives no rows
		assertEquals(0, ((Vector) ((Object[]) new SearchShowSales().execute(new String[] {"001", "256702", "X01"}).value())[1]).size());
	}
}
