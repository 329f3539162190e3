/*
 * Prints dsubmit rows entered on one sysDate whose payDate equals a given value, as
 * colon-separated fields. checkInDsubmitSysDate positions key 2 at sysDate and walks while sysDate
 * matches exactly. The constructor wraps it, so an error is printed as a message instead of ending
 * main with an exception.
 */
import manit.Mrecord;

import utility.cfile.CFile;


class CheckPreiodOfBranch {

	CheckPreiodOfBranch(String sysDate,String payDate) {
		try {
			System.out.println(" ---------- Start Run CheckPeriodOfBranch ----------- ");
			checkInDsubmitSysDate(sysDate,payDate);
			System.out.println(" ---------- End   Run CheckPeriodOfBranch ----------- ");
		} catch (Exception e) {
			System.out.println(new StringBuffer().append(" Error ").append(e.getMessage()).toString());
		}
	}
	
	public void checkInDsubmitSysDate(String sysDate,String payDate) throws Exception{
		Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
		try {
		dsubmit.start(2);
		boolean bPeriod = dsubmit.equalGreat(sysDate);
		while (bPeriod && dsubmit.get("sysDate").equals(sysDate)) {
			if(dsubmit.get("payDate").equals(payDate)){
			  System.out.println(new StringBuffer().append(dsubmit.get("submitBranch")).append(":")
			  .append(dsubmit.get("sysDate")).append(":").append(dsubmit.get("payDate")).append(":")
			  .append(dsubmit.get("submitNo")).append(":").append(dsubmit.get("rpNo")).append(":")
			  .append(dsubmit.get("payStatus")).append(":").append(dsubmit.get("reference")).toString());
			}
			bPeriod = dsubmit.next();

		}
		} finally {
			// Runs on both a normal end and an exception, so the file is closed before the
			// constructor's catch prints.
			dsubmit.close();
		}
	}

	public static void main(String[] args) throws Exception {
		new CheckPreiodOfBranch(args[0],args[1]);
	}

}
