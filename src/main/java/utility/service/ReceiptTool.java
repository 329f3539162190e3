package utility.service;

import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.TextUtility;

/**
 * Receipt rules by plan. The plans whose premiums always earn first-year commission are the
 * ALWAYS_FY_COMMISSION rows of plantype@insure.
 */
public class ReceiptTool {

	public static boolean isAlwaysFYCommissionPlan(String planCode) {
		String key = TextUtility.fillString("ALWAYS_FY_COMMISSION", 24, false);
		Mrecord f = null;
		try {
			f = CFile.opens("plantype@insure");
			for (boolean ok = f.equal(key); ok && f.get("type").equals(key); ok = f.next())
				if (f.get("planCode").trim().equals(planCode.trim()))
					return true;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			UtilityImpound.close(f);
		}
		return false;
	}
}
