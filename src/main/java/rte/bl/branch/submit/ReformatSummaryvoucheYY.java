/*
 * Copies every record of oldsummaryvoucher<YYMM> into summaryvoucher<YYMM> of cbranch, field by
 * field. The constructor does the whole copy, and main takes the YYMM suffix from its first
 * argument and prints time stamps before and after the run.
 */
package rte.bl.branch.submit;

import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;


class ReformatSummaryvoucheYY {
	Mrecord svf = null;
	Mrecord svYY = null;

	ReformatSummaryvoucheYY(String nYYMM)
		throws Exception
	{
		svf = CFile.opens("oldsummaryvoucher" + nYYMM + "@cbranch");
		svYY = CFile.openbuild("summaryvoucher" + nYYMM + "@cbranch");
		boolean ok = svf.first();
		while(ok){
			svYY.set("submitBranch", svf.get("submitBranch"));
			svYY.set("submitDate", svf.get("submitDate"));
			svYY.set("salesID", svf.get("salesID"));
			svYY.set("superSalesID", svf.get("superSalesID"));
			svYY.set("submitNo", svf.get("submitNo"));
			svYY.set("typeOfPolicy", svf.get("typeOfPolicy"));
			svYY.set("payStatus", svf.get("payStatus"));
			svYY.set("forBranch", svf.get("forBranch"));
			svYY.set("fyPremium", svf.get("fyPremium"));
			svYY.set("rwPremium", svf.get("rwPremium"));
			svYY.set("commission", svf.get("commission"));
			svYY.set("travel", svf.get("travel"));
			svYY.set("discountAmount", svf.get("discountAmount"));
			svYY.set("depositAmount", svf.get("depositAmount"));
			svYY.set("taxAmount", svf.get("taxAmount"));
			svYY.set("seizeAmount", svf.get("seizeAmount"));
			svYY.set("debtAmount", svf.get("debtAmount"));
			svYY.set("updateStatus", svf.get("updateStatus"));
			svYY.set("recordStatus", svf.get("recordStatus"));
			// recordStatusDate is not carried over, so every copied row gets the zero date.
			svYY.set("recordStatusDate", "00000000");
			svYY.set("userID", svf.get("userID"));
			svYY.set("noPrinted", svf.get("noPrinted"));
			svYY.set("reserve", svf.get("reserve"));
			// Only rows whose insert succeeds are echoed. A failed insert is skipped without a
			// message and the copy goes on with the next source row.
			if(svYY.insert()){
				System.out.println(
				" --------------- >>> svYY: "
				+ svYY.get("submitNo")
				+ " " + svYY.get("recordStatus")
				+ " " + svYY.get("recordStatusDate")
				);
			}
			ok = svf.next();
		}
		System.out.println(" ---------- END ------------ " + nYYMM);
	}

	public static void main(String[] args)
		throws Exception
	{
		try{
			// sysTime(6) is only printed as a time marker, and args[0] picks the file suffix. A
			// missing argument or any failure prints the stack trace and ends with exit code 1.
			String YYMM = DateInfo.sysTime(6);
			System.out.println(" ------- Reformat Summaryvoucher YY : " + args[0] + " " + YYMM);
			ReformatSummaryvoucheYY go = new ReformatSummaryvoucheYY(args[0]);
			System.out.println(" ------- Reformat Summaryvoucher YY : " + args[0] + " " + YYMM + " - " +DateInfo.sysTime(6));
		}
		catch(Exception exc){
         exc.printStackTrace(System.out);
			System.exit(1);
		}
	}

}
