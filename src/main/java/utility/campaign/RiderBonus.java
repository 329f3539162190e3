package utility.campaign;

import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.TextUtility;

/**
 * Rider bonuses held back (suspendpay@cumis) until they are paid with a submit.
 */
public class RiderBonus {

	/** Links the policy's held-back bonuses not yet paid to the submit that pays them; answers how many. */
	public int updateSuspendSubmit(String tempPolicyNo, String submitNo) {
		int n = 0;
		Mrecord f = null;
		try {
			f = CFile.opens("suspendpay@cumis");
			f.start(2);
			String p = TextUtility.fillString(tempPolicyNo.trim(), 8, false);
			for (boolean ok = f.equal(p); ok && f.get("tempPolicyNo").equals(p); ok = f.next()) {
				if (f.get("suspendStatus").equals("P"))
					continue;
				f.set("submitLinker", submitNo);
				f.set("suspendStatus", "P");
				if (f.update())
					n++;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (f != null)
				f.close();
		}
		return n;
	}
}
