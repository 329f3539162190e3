package utility.underwrite;

import java.util.Calendar;

import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Smart cases: applications that the branch concludes itself on the day, kept in
 * smartcase@smartcase under their application number. A smart case is concluded only in smart
 * time, the office hours from SMART_START to SMART_END.
 */
public class SMC {

	static final int SMART_START = 8 * 60 + 30;
	static final int SMART_END = 16 * 60 + 30;

	public static boolean isSmartApp(String applicationNo) {
		String app = applicationNo.trim();
		Mrecord f = null;
		try {
			f = CFile.opens("smartcase@smartcase");
			return app.length() > 0 && f.equal(app) && f.get("applicationNo").trim().equals(app);
		} catch (Exception e) {
			return false;
		} finally {
			Structure.close(f);
		}
	}

	public static boolean isSmartTime() {
		Calendar c = Calendar.getInstance();
		int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		return now >= SMART_START && now < SMART_END;
	}
}
