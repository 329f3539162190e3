package utility.underwrite;

import insure.PlanType;

/**
 * Application helpers. The plan type is the policyType of the plan in plan@insure.
 */
public class AppFnc {

	/** 'O' ordinary, 'I' industrial, ...; a blank for an unknown plan. */
	public static char whichPlanType(String planCode) {
		return PlanType.planType(planCode);
	}
}
