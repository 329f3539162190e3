package routine.branch.newcase.adjust;

import rte.bl.branch.newcase.Adjustment;

/**
 * The adjustment of a new case's benefit, run as its own program by RteAdjustSubmit: "P"
 * tempPolicyNo has rte.bl.branch.newcase.Adjustment rebuild the case's transfer rows from its
 * submits and final premium (Adjustment with forAdjust false). A failure is written to the error
 * stream and ends with exit status 1.
 */
public class BenefitAdjustment
{
	public static void main(String[] args)
	{
		if (args.length < 2 || !args[0].equals("P")) {
			System.err.println("usage: routine.branch.newcase.adjust.BenefitAdjustment P tempPolicyNo");
			System.exit(2);
		}
		try {
			new Adjustment(false, args[1]);
		} catch (Exception e) {
			System.err.println(e.getMessage() == null ? e.toString() : e.getMessage());
			System.exit(1);
		}
	}
}
