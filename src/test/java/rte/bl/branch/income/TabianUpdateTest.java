package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;

public class TabianUpdateTest {

	@Before
	public void home() throws Exception {
		Data.freshHome();
	}

	static Result run(String unit) {
		return new UpdateTabian().execute(new Object[] {"256702", "001", unit, "1000.00", "5", "2", "1", "0", "3", "0",
			"1", "0", "0", "40", "4", "3X"});
	}

	@Test
	public void theUnitsPolicyCountsOfTheMonthAreReplaced() throws Exception {
		Rows.put("efcy256702@cbranch", "branch=001;unitCode=U000000001;forcePolicy=10;lapsePolicy=1;countFlag=1;salesID=S000000001",
			"branch=002;unitCode=U000000002;forcePolicy=10;lapsePolicy=1;countFlag=1");
		Result r = run("U000000001");
		assertEquals(0, r.status());
		assertEquals(Boolean.TRUE, r.value());
		assertEquals("40", Rows.get("efcy256702@cbranch", "001U000000001", "forcePolicy").trim());
		assertEquals("4", Rows.get("efcy256702@cbranch", "001U000000001", "lapsePolicy").trim());
		assertEquals("3", Rows.get("efcy256702@cbranch", "001U000000001", "countFlag"));
		assertEquals("5", Rows.get("efcy256702@cbranch", "001U000000001", "newcasePolicy").trim());
		assertEquals("S000000001", Rows.get("efcy256702@cbranch", "001U000000001", "salesID"));
		// a unit the branch has not got is left alone
		assertEquals(Boolean.FALSE, run("U000000002").value());
		assertEquals("10", Rows.get("efcy256702@cbranch", "002U000000002", "forcePolicy").trim());
	}
}
