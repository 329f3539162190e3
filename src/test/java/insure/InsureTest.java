package insure;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class InsureTest {

	@Test
	public void dueDatesCountFromTheEffectiveDate() {
		assertEquals("25551228", Insure.dueDate("2", "25460628", "1002"));
		// a due date past the end of a shorter month falls on its last day
		assertEquals("25470229", Insure.dueDate("0", "25470131", "0102"));
		assertEquals("25470331", Insure.nextDueDate("0", "25470131", "0102"));
	}

	@Test
	public void payPeriodsWrapAtTheEndOfTheYear() {
		assertEquals("0201", Insure.nextPayPeriod("0104", "4"));
		assertEquals("0112", Insure.prevPayPeriod("0201", "0"));
	}

	@Test
	public void premiumAgeConvertsBetweenModes() {
		// six months paid monthly are one half-year, but no whole year
		assertEquals("0301", Insure.yymmToyrpd("2", Insure.calPremiumAge("0", "0306")));
		assertEquals("0300", Insure.yymmToyrpd("1", Insure.calPremiumAge("0", "0306")));
		assertEquals("0103", Insure.calIndPremiumAge("25501215", "255102"));
	}

	@Test
	public void agesInYearsAndMonths() {
		assertEquals("0011", Insure.calPolicyAge("25500315", "25510301"));
		// six months past a birthday count as the next year of age
		assertEquals("31", Insure.getAge("25200101", "25500701"));
		assertEquals("30", Insure.getAge("25200101", "25500630"));
	}
}
