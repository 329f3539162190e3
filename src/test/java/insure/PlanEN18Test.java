package insure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;

public class PlanEN18Test {

	@Before
	public void rates() throws Exception {
		Data.freshHome();
		Data.put("rpmrate@insure", "EN18|M|1|25|340.00", "EN18|M|1|30|350.00");
		Data.put("discount@insure", "EN18|000500000|1.50");
	}

	@Test
	public void premiumOfEN18FromItsRates() throws Exception {
		TLPlan plan = PlanSpec.getPlan("EN18");
		assertTrue(plan instanceof PlanEN18);
		assertEquals("3500", plan.premium("M", "30", "1", "100000").trim().replaceFirst("^0+", ""));
		// from a sum of 500,000 the discount of 1.50 a thousand comes off
		assertEquals("33500", plan.premium("M", "30", "1", "1000000").trim().replaceFirst("^0+", ""));
		// an age past the last rate takes the rate of the oldest age
		assertEquals("3500", plan.premium("M", "45", "1", "100000").trim().replaceFirst("^0+", ""));
	}

	@Test
	public void noRateNoPremium() throws Exception {
		PlanEN18 plan = (PlanEN18) PlanSpec.getPlan("EN18");
		assertNull(plan.premium("F", "30", "1", "100000"));
		assertTrue(plan.lastError().length() > 0);
	}
}
