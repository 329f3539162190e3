/*
 * Prints the single premium, YRT, credit short pay and short pay PlanType results for the plan
 * code in args[0].
 */
import insure.PlanSpec;
import insure.PlanType;

class PlanTypeCheck {

    public static void main(String args[])throws Exception {

        String  planCode       = args[0];
        // Its result is unused; an exception from getPlan or pEndowmentYear stops main before
        // anything prints.
        PlanSpec.getPlan(planCode).pEndowmentYear();

        boolean singlePremiumPlan= PlanType.isSinglePremiumPlan(planCode);
        boolean yRT            =PlanType.isYRT(planCode);
        boolean creditShortPayPlan= PlanType.isCreditShortPayPlan(planCode);
        boolean shortPayPlan= PlanType.isShortPayPlan(planCode);

        System.out.println(" isSinglePremiumPlan  = "+singlePremiumPlan);
        System.out.println(" isYRT                = "+yRT);
        System.out.println(" isCreditShortPayPlan = "+creditShortPayPlan);
        System.out.println(" isShortPayPlan       = "+shortPayPlan);
    }
}
