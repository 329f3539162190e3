package utility.support;

/**
 * Descriptions of policy statuses (policyStatus1), from the POLICY rows of statusinfo@commontable.
 */
public class StatusPolicy {

	public static String statusDesc(String status) {
		return StatusInfo.desc("POLICY", status);
	}
}
