package utility.branch.newcase;

import manit.Layout;
import manit.MasicSpec;

/** Shared pieces of the new-case searches. */
public class NCUtil {

	/** The rows SearchNB leaves for the screen: one an application, keyed by tempPolicyNo. */
	public static MasicSpec getSearchSpec() {
		Layout ly = new Layout();
		ly.field("tempPolicyNo", 'T', 12);
		ly.field("policyNo", 'T', 8);
		ly.field("insuredName", 'T', 60);
		ly.field("planCode", 'T', 4);
		ly.field("sequence", 'N', 3);
		MasicSpec ms = new MasicSpec(ly);
		ms.addKey(false, false);
		ms.addSegment("tempPolicyNo");
		return ms;
	}
}
