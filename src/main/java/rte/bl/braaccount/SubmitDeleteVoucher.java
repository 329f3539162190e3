package rte.bl.braaccount;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Takes back the account lines of a premium submit: its rows in ac<period>@cbranch (the period of
 * the submit's date), as long as the submit has not gone to accounting, that is while its
 * summary voucher rows are still unsent (updateStatus N or blank) and no line carries a voucher
 * number.
 */
public class SubmitDeleteVoucher {
	String voucherFile() {
		return "summaryvoucher@cbranch";
	}

	public boolean canDeleteAcc(String submitNo, String sysDate, String submitBranch, String premium) throws Exception {
		Mrecord sv = CFile.opens(voucherFile());
		for (boolean b = sv.equal(submitNo); b && sv.get("submitNo").equals(submitNo); b = sv.next())
			if ("N ".indexOf(sv.get("updateStatus")) < 0)
				return false;
		Mrecord ac = openAc(sysDate);
		for (boolean b = ac.equal(submitNo); b && ac.get("submitNo").equals(submitNo); b = ac.next())
			if (ac.get("branch").equals(submitBranch) && ac.get("docNo").trim().length() > 0
					&& !M.itis(ac.get("docNo"), '0'))
				return false;
		return true;
	}

	public void delProcess(String submitNo, String sysDate, String branchCode, String premium) throws Exception {
		Mrecord ac = openAc(sysDate);
		boolean b = ac.equal(submitNo);
		while (b && ac.get("submitNo").equals(submitNo)) {
			if (ac.get("branch").equals(branchCode)) {
				if (!ac.delete())
					throw new Exception("ac delete: " + ac.lastError());
				b = ac.equal(submitNo);
			} else
				b = ac.next();
		}
	}

	Mrecord openAc(String sysDate) throws Exception {
		Mrecord ac = CFile.opens("ac" + DateInfo.getDefaultPeriod(sysDate) + "@cbranch");
		ac.start(3);
		return ac;
	}
}
