package utility.adc;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.support.TextUtility;

/**
 * Premium quotas of the plans that the ADC channel sells (quota@adc: the premium a plan may take
 * from startDate to endDate and how much of it is used). A new case asks for its premium out of
 * the quota in force; quotause@adc keeps what each case took, so asking twice takes it once.
 */
public class Quota {

	/** Whether the case got its premium out of the plan's quota in force today. */
	public static boolean requestQuota(String tempPolicyNo, String planCode, String premium) {
		Mrecord q = null, u = null;
		try {
			u = CFile.openbuild("quotause@adc");
			if (u.equal(tempPolicyNo) && u.get("tempPolicyNo").equals(TextUtility.fillString(tempPolicyNo, 8, false)))
				return true;
			q = CFile.opens("quota@adc");
			String today = DateInfo.sysDate();
			String p = TextUtility.fillString(planCode.trim(), 4, false);
			for (boolean ok = q.equal(p); ok && q.get("planCode").equals(p); ok = q.next()) {
				if (M.cmps(q.get("startDate"), today) > 0 || M.cmps(q.get("endDate"), today) < 0)
					continue;
				String used = M.addnum(q.get("used"), premium);
				if (M.cmps(used, q.get("quota")) > 0)
					return false;
				q.set("used", M.setlen(used, 12));
				q.update();
				u.set(' ');
				u.set("tempPolicyNo", tempPolicyNo);
				u.set("planCode", planCode);
				u.set("premium", M.setlen(premium.trim(), 12));
				u.set("sysDate", today);
				return u.insert();
			}
		} catch (Exception e) {
		} finally {
			close(q);
			close(u);
		}
		return false;
	}

	static void close(Mrecord f) {
		try {
			if (f != null)
				f.close();
		} catch (Exception e) {
		}
	}
}
