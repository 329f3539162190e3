/*
 * Checks BlSalesBenefit's B command against a saleseparate row. Mode M answers TRUE only for the
 * row's first seller, and mode S only for its second. An unknown command, or B without its
 * arguments, fails with -1.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import testutil.Data;

public class BlSalesBenefitTest {

	@Test
	public void aSplitSellerIsFoundAsTheMajorityOrAsTheSplitOne() throws Exception {
		Data.freshHome();
		// S000000001 is paired with S000000002 from 25670101.
		Data.put("saleseparate@cbranch", "S000000001|25670101|S000000002");

		BlSalesBenefit task = new BlSalesBenefit();
		assertEquals(Boolean.TRUE, task.execute(new String[] {"B", "M", "S000000001"}).value());
		assertEquals(Boolean.FALSE, task.execute(new String[] {"B", "M", "S000000002"}).value());
		assertEquals(Boolean.TRUE, task.execute(new String[] {"B", "S", "S000000002"}).value());
		assertEquals(Boolean.FALSE, task.execute(new String[] {"B", "S", "S000000001"}).value());
		assertEquals(-1, task.execute(new String[] {"Z"}).status());
		assertEquals(-1, task.execute(new String[] {"B"}).status());
	}
}
