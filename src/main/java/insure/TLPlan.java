/*
 * A plan as PlanSpec.getPlan hands it out: either a class insure.Plan<code> or a PlanFile built
 * from plan@insure.
 */
package insure;

import java.util.Vector;

/**
 * One insurance plan: what PlanSpec.getPlan hands out for a plan code.
 */
public interface TLPlan extends java.io.Serializable {
	public String code();
	public String name();
	public String policyType();
	public String issueDate();
	public String endDate();
	public String commissionPeriod();
	public String endowmentYear(String term);
	public String pEndowmentYear();
	public String payYear(String term);
	public String pPayYear();
	public String payType();
	public boolean modeOK(String mode);
	public String premium(String offer, String pay, String group, String pm);
	public String[] riderType();
	/**
	 * The plan's riders chosen by group, pay, premium and offer, unlike the fixed list above.
	 */
	public Vector riderType(String group, String pay, String pm, String offer);
}
