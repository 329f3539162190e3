/*
 * Builds a check file for one branch and period and fills it with receipts from three receipt
 * control files, each paired with a policy master file. A receipt is kept when its status is one
 * of the requested letters, its policy is missing or has a first status outside I, J, L, Q and R,
 * and its sysDate falls in either of two inclusive windows. A receipt file that does not exist is
 * skipped. After the scan, the control row for the branch, month and fixed wp "A10" is flagged as
 * prepared.
 */
package rte.bl.branch.checkbra.base;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteRpPolicyNotI implements Task {
public Result execute(Object ob) {
Result result;
		// Input order is branch, status letters, period, then the start and end of the first and
		// second date windows.
		String[] data = (String[])ob;
		String branch	 = data[0];
		String rpstatus	 = data[1];
		String period	 = data[2];
		String s1sdate	 = data[3];
		String s1edate	 = data[4];
		String s2sdate	 = data[5];
		String s2edate	 = data[6];		
	// End Initial Input

	new Result("Start RteRpPolicyNotI.",2);
	Mrecord check = null, checkcontrol = null, rptemp = null, poltemp = null;

	try{
		//Initial
		String wp = "A10";
		System.out.println("RteReceiptStatus : wp = "+wp+"   rpstatus = "+rpstatus);
		
		// The file name is built from the first four characters of period, the fixed wp, the
		// branch, and then period characters 4 to 6.
		CFile.build("checkrp"+period.substring(0,4)+wp+branch+period.substring(4,6)+"@cbranch");
		check = CFile.opens("checkrp"+period.substring(0,4)+wp+branch+period.substring(4,6)+"@cbranch");
		checkcontrol = CFile.opens("checkcontrol"+period.substring(0,4)+"@cbranch");

		// These three arrays are parallel: index i pairs a receipt file with its policy master and
		// with the poltype letter written to the check file.
		String[] rpfiles = {"irctrl@receipt", "orctrl@receipt", "ulrctrl@universal"};
		String[] polfils = {"indmast@mstpolicy", "ordmast@mstpolicy", "universallife@universal"};
		String[] optype  = {"I","O","U"};
		System.out.println("Bound ==> "+s1sdate+" - "+s1edate+",   "+s2sdate+" - "+s2edate);
		boolean find,pfind;
		String cnt = "0";
		for(int i=0;i<rpfiles.length;i++){
			if( CFile.isFileExist(rpfiles[i]) ){
				rptemp = CFile.opens(rpfiles[i]);
				poltemp = CFile.opens(polfils[i]);
				rptemp.start(3);
				// Each character of rpstatus is scanned on its own, so "AB" runs two scans, one
				// for status A and one for status B.
				for(int j=0;j<rpstatus.length();j++){
					// The scan starts at the first key at or after the status letter plus branch,
					// and stops at the first record whose currentStatus or submitBranch no longer
					// matches.
					for(find=rptemp.great(rpstatus.substring(j,j+1)+branch);find
						&&M.cmps(rptemp.get("currentStatus"),rpstatus.substring(j,j+1))==0
						&&M.cmps(rptemp.get("submitBranch"),branch)==0;find=rptemp.next()){
						pfind = poltemp.equal(rptemp.get("policyNo"));
						System.out.println("rpno = "+rptemp.get("rpNo")+"  "+pfind+"  rpstatus="+rptemp.get("currentStatus")+poltemp.get("policyStatus1"));
						// A receipt passes when its policy is not found, or when the policy's
						// policyStatus1 is none of I, J, L, Q and R.
						if(!pfind || "IJLQR".indexOf(poltemp.get("policyStatus1"))<0){
							// Both windows include their end dates, and the values are compared as
							// strings by M.cmps. A date inside either window is enough.
							if( (M.cmps(rptemp.get("sysDate"),s1sdate)>=0 && M.cmps(rptemp.get("sysDate"),s1edate)<=0)
							|| (M.cmps(rptemp.get("sysDate"),s2sdate)>=0 && M.cmps(rptemp.get("sysDate"),s2edate)<=0)){
								// cnt counts the inserted rows as a numeric string and is only
								// printed.
								cnt = M.addnum(cnt,"1");
								// The buffer is reset before each row, so fields skipped below do
								// not carry values from an earlier row.
								check.set(' ');
								check.set("poltype"			,optype[i]						);
								check.set("rpNo"			,rptemp.get("rpNo"));
								check.set("policyNo"		,rptemp.get("policyNo")			);
								check.set("period"			,rptemp.get("payPeriod")		);
								check.set("premium"			,rptemp.get("premium")			);
								// Only the first pair (index 0) gets "00000000" in place of
								// reading extraPrem from the receipt.
								if(i>0)		check.set("extraPrem"		,rptemp.get("extraPrem")	);
								else		check.set("extraPrem"		,"00000000" 				);
								check.set("currentStatus"	,rptemp.get("currentStatus")	);
								check.set("sysDate"			,rptemp.get("sysDate")			);
								check.set("request"			,M.itis(rptemp.get("requestDate"), '0')?"N":"S"); // S = Spacial , N=Not Spacial
								// payPeriod, mstRpNo and payDate are filled only when the policy
								// was found.
								if(pfind){
									check.set("payPeriod"		,poltemp.get("policyStatus1"));
									check.set("mstRpNo"			,""							);
									check.set("payDate"			,poltemp.get("policyStatusDate1")	);
								}
								check.set("check"			,"N"							);
								check.insert();
							}
						}
					}
				}
				rptemp.close();
				// The handles are nulled after closing, so the catch block does not close them a
				// second time.
				rptemp = null;
				poltemp.close();
				poltemp = null;
			}
		}
		// The control key is branch, month and wp. Only an existing row is flagged; no row is
		// created here.
		if(checkcontrol.equal(branch+period.substring(4,6)+wp)){
			checkcontrol.set("prepare","Y");
			checkcontrol.update();
		}

		System.out.println("cnt = "+cnt);
		check.close();
		check = null;
		checkcontrol.close();
		checkcontrol = null;
		result = new Result(M.stou("บันทึกข้อมูลเรียบร้อยแล้ว"),0);
		
		}catch(Exception e){
			result = new Result(e.getMessage(),1);
			closeQuietly(rptemp);
			closeQuietly(poltemp);
			closeQuietly(check);
			closeQuietly(checkcontrol);
		}

	return result;
}

private static void closeQuietly(Mrecord r) {
	if (r == null) return;
	try {
		r.close();
	} catch (Exception e) {
	}
}
}
