/*
 * Builds a credit-use report for one branch and system date. getCreditByPassword keeps credit rows
 * for the chosen user whose submit passes checkPWRP against dsubmit, and totals their amounts per
 * userID, creditNo and approveNo in the temp file. checkPWRP passes a marker back through the str
 * field; the loop appends it to creditNo on insert and then clears it. execute copies the temp
 * file to a report file and returns its name.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class RteGetUseCreditByPassword implements Task {

	public Result execute(Object oj) {

		Object[] args = (Object[]) oj;

		try {
			String branch = (String) args[1];
			String userID = (String) args[2];
			String sysdate = (String) args[3];
			String paydate = (String) args[4];
			getCreditByPassword(branch,userID,sysdate,paydate);

			System.out.println("End startSearch process! ");
			String fileName = RteRpt.getTempName("rptbranch");
			System.out.println(" fileName=" + fileName);
			RteRpt.recToTemp(temptoprint,fileName);
			temptoprint.close();
			// Cleared so that a later call that fails before a new temp file is built does not
			// close this one again.
			temptoprint = null;
			return new Result(new String[] { fileName },
					0);
		} catch (Exception ee) {
			try {
				if (temptoprint != null)
					temptoprint.close();
			} catch (Exception ce) {
			}
			temptoprint = null;
			return new Result(ee.getMessage(), 1);
		}

	}

	Mrecord credit;

	Mrecord dsubmit;

	TempMasicFile temptoprint;

	String[] field = { "userID", "creditNo", "approveNo",  "amount" };


	int[] len = { 7, 20, 6, 11 };

	String str = "";

	private void getCreditByPassword(String branch,String userID,String sysDate,String payDate)throws Exception{
		System.out.println(branch+"            "+userID+"           "+sysDate);
		temptoprint = new TempMasicFile("rptbranch", field, len);
		temptoprint.keyField(true, true, new String[] { "userID", "creditNo",
				"approveNo" });
		temptoprint.buildTemp();

		credit = CFile.opens("credit@cbranch");
		dsubmit = CFile.opens("dsubmit@cbranch");
		String key = branch+sysDate;
		boolean found = credit.equalGreat(key);
		while (found &&  key.compareTo(credit.get("branch")+credit.get("sysDate")) == 0) {
			if ((userID.compareTo("0000000") == 0||userID.compareTo(credit.get("userID")) == 0) && checkPWRP(credit
							.get("submitNo"), sysDate, branch, payDate)) {
				{
					String test = credit.get("creditNo");
					if(test.trim().length() < 20){
					}

					// credit number padded to 20 characters for the temp key
					String testNo = credit.get("creditNo")+M.clears(' ', 20-(test.trim().length()));
					String Key = new String();
					Key = credit.get("userID")+testNo+credit.get("approvedNo");
				// A matching row gets this credit's amount added with M.addnum; otherwise a new
				// row is inserted with creditNo plus any marker in str.
				if (temptoprint.equal(Key)==true){
					temptoprint.set("amount",M.addnum(temptoprint.get("amount"),credit.get("amount")));
					temptoprint.update();					
				}else {
					System.out.println(" --- strMpos : "+str);
					temptoprint.set("userID", credit.get("userID"));
					temptoprint.set("creditNo", credit.get("creditNo")+str);
                    temptoprint.set("approveNo",credit.get("approvedNo"));
                    temptoprint.set("amount", credit.get("amount"));
                    temptoprint.insert();
				}
					// Reset so the marker applies only to the credit just checked.
					str = "";
				}
			}
			found = credit.next();
		}
		credit.close();
		dsubmit.close();
			System.out.println("temp for credit size------------>"
					+ temptoprint.fileSize());		
		}
	/**
	 * When the first dsubmit row with the same sysDate and branch has a different payDate, the
	 * credit is still accepted, marked "[M]", if its rpNo is in the branch's bank pay file.
	 */
	private boolean checkPWRP(String submitNo,String sysDate,String branch,String payDate)throws Exception{
		boolean ans = false;
		System.out.println("submit......................"+submitNo+"  "+sysDate+"  "+payDate+"  "+branch);
		boolean found = dsubmit.equalGreat(submitNo);
		while (found&& submitNo.compareTo(dsubmit.get("submitNo")) == 0) {
			if (sysDate.compareTo(dsubmit.get("sysDate")) == 0) {
				if(branch.compareTo(dsubmit.get("submitBranch"))== 0){
					if (payDate.compareTo(dsubmit.get("payDate")) == 0) {
						ans = true;
						break;	// Exit Loop ยอมคืน return ans;
					} else
					{
						if(isMPOSCredit(branch,dsubmit.get("rpNo")))
						{
								str = "[M]";
								ans = true;
								break;	// Exit Loop ยอมคืน return ans;							
						}
						else 
						{
								ans = false;
								break;	// Exit Loop ยอมคืน return ans;
						}
					}
				}
			}
			found = dsubmit.next();
		} // while
			return ans;
	}
	public static boolean isMPOSCredit(String branch,String rpNo)throws Exception{
		Mrecord krungsri_pay = CFile.opens("krungsri_pay"+branch+"@fnapaybank");
		// Positions at the first key at or after "9" plus rpNo, e.g. "9123" for rpNo 123, and is
		// true only if that row's rpNo equals rpNo.
		boolean ans = (   (krungsri_pay.equalGreat("9"+rpNo)) && (krungsri_pay.get("rpNo").equals(rpNo)));
		krungsri_pay.close();
		return ans;

	}
	/**
	 * Runs the search from the command line with branch, user ID, system date and pay date,
	 * filling the temp file without copying it to a report.
	 */
	public static void main(String args[]) throws Exception {
		RteGetUseCreditByPassword getuse = new RteGetUseCreditByPassword();
		getuse.getCreditByPassword(args[0],args[1],args[2],args[3]);
	}

}
