/*
 * Seeds plan, plan-type and rider-spec rows in a fresh home and checks the plan and rider objects
 * built from them. The first test covers WL90, a plan known only from its row: endowment and pay
 * years, allowed modes, maturity date, the industrial check and null for an unknown plan code. The
 * second test checks the dates from which a plan kind and a rider's rates take effect.
 */
package insure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;

public class PlanDataTest {

	@Before
	public void plans() throws Exception {
		Data.freshHome();
		Data.put("plan@insure", "WL90|Whole life|O|25400101|99999999|2|90|1|20|0124|01", "IN10|Industrial|I|25400101|99999999|0|10|0|10|0|01");
		Data.put("plantype@insure", "COMMISSION_ADJUST_BY_SUM|WL90|25500101");
		Data.put("riderspec@insure", "TP|2|60|25500101|01500|00500");
	}

	@Test
	public void aPlanWithoutItsOwnClassComesFromItsRow() throws Exception {
		TLPlan plan = PlanSpec.getPlan("WL90");
		// to age 90 from age 30, paid for 20 years
		assertEquals("60", plan.endowmentYear("30"));
		assertEquals("20", plan.payYear("30"));
		assertTrue(plan.modeOK("4"));
		assertFalse(plan.modeOK("9"));
		// Starting from 25500101, an endowment of 60 years gives 26100101.
		assertEquals("26100101", Insure.matureDate("25500101", plan.endowmentYear("30"), "WL90", "25200101"));
		assertTrue(PlanType.isIndustrialPlan("IN10"));
		assertNull(PlanSpec.getPlan("XX99"));
	}

	@Test
	public void kindsAndRiderRatesTakeEffectFromTheirDate() throws Exception {
		// The plan-type row for WL90 starts on 25500101, so the day before it the plan is not of
		// that kind.
		assertFalse(PlanType.isPlanCommissionAdjustBySum("25491231", "WL90"));
		assertTrue(PlanType.isPlanCommissionAdjustBySum("25500101", "WL90"));
		RiderSpec tp = RiderSpec.riderType("TP");
		assertEquals("30", tp.endowmentYear("30", "00", "20", "25500101", "I"));
		// From 25500101 the rider's own row gives rate 01500 in place of the passed 02000.
		assertEquals("01500", tp.commissionRate("01", "25500101", "02000", ""));
		// before its own rates the rider follows the main coverage's rate
		assertEquals("02000", tp.commissionRate("01", "25491231", "02000", ""));
		// A rider type with no row gives null.
		assertNull(RiderSpec.riderType("ZZ"));
	}
}
