/*
 * Builds the per-day file submiterror<sysDate> in cbranch. It copies into it each submiterror row
 * whose sysDate equals the given date, keeping the submit, policy, pay period, receipt and error
 * fields. main takes the date from its first argument.
 */
package rte.bl.branch.submit;

import manit.Mrecord;

import utility.cfile.CFile;


public class RteBuildSubmitErrorYYYYMMDD {
	Mrecord se;
	Mrecord fnew;
	
	RteBuildSubmitErrorYYYYMMDD(String sysDate)
		throws Exception
	{
		System.out.println("============  RteBuildSubmitErroryyyymmdd  =============");
		System.out.println("============  sysDate  =============" + sysDate);
		se = CFile.opens("submiterror" + "@" + "cbranch");
		CFile.build("submiterror" + sysDate + "@" + "cbranch");
		fnew= CFile.opens("submiterror" + sysDate + "@" + "cbranch");
		System.out.println("*************** Check  ****************");
		boolean ok = se.first();
		while(ok){
			// Each source row is read and compared, since the date is matched on a field rather
			// than looked up by key.
			if(sysDate.compareTo(se.get("sysDate"))==0){
				fnew.set("submitNo",se.get("submitNo"));
				fnew.set("policyNo",se.get("policyNo"));
				fnew.set("payPeriod",se.get("payPeriod"));
				fnew.set("rpNo",se.get("rpNo"));
				fnew.set("sysDate",se.get("sysDate"));
				fnew.set("errorCode",se.get("errorCode"));
				fnew.insert();
			}
			ok = se.next();
		}
		
		se.close();
	}

	public static void main(String[] args) {
		try {
			RteBuildSubmitErrorYYYYMMDD go = new RteBuildSubmitErrorYYYYMMDD(args[0]);

		} catch (Exception e) {
			System.out.println("error = " + e.getMessage());
		}
	}

};
