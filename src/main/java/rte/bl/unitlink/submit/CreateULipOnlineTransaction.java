package rte.bl.unitlink.submit;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Books a unit-linked premium paid online (bill payment): the receipt (uliprctrl@unitlink) turns
 * paid, and a renewal submit row goes into ulipdsubmit@unitlink under the next submit number of
 * the submit branch (subrange<branch>@cbranch: branch, two-digit year, seven-digit sequence,
 * restarting each year).
 */
public class CreateULipOnlineTransaction {
	String submitNo;

	public CreateULipOnlineTransaction(String policyNo, String rpNo, String payDate, String submitBranch) throws Exception {
		Mrecord rctrl = CFile.opens("uliprctrl@unitlink");
		if (!rctrl.equal(rpNo))
			throw new Exception("uliprctrl " + rpNo + " not found");
		String sysDate = DateInfo.sysDate();
		submitNo = nextSubmitNo(submitBranch, sysDate);
		Mrecord mast = CFile.opens("unitlink@unitlink");
		Mrecord ds = CFile.opens("ulipdsubmit@unitlink");
		ds.set(' ');
		ds.set("submitNo", submitNo);
		ds.set("rpNo", rpNo);
		ds.set("tempPolicyNo", policyNo);
		ds.set("submitBranch", submitBranch);
		ds.set("forBranch", mast.equal(policyNo) ? mast.get("branch") : submitBranch);
		ds.set("sysDate", sysDate);
		ds.set("payDate", payDate);
		ds.set("payPeriod", rctrl.get("payPeriod"));
		ds.set("mode", rctrl.get("mode"));
		ds.set("premium", rctrl.get("premium"));
		ds.set("typeOfPolicy", "L");
		ds.set("payStatus", "R");
		ds.set("originalStatus", "N");
		ds.set("currentStatus", "P");
		ds.set("submitLinker", "000000000000");
		if (!ds.insert())
			throw new Exception("ulipdsubmit insert: " + ds.lastError());
		rctrl.set("currentStatus", "P");
		rctrl.set("submitBranch", submitBranch);
		rctrl.set("sysDate", sysDate);
		if (!rctrl.update())
			throw new Exception("uliprctrl update: " + rctrl.lastError());
	}

	public String getSubmitNo() {
		return submitNo;
	}

	static String nextSubmitNo(String branch, String sysDate) throws Exception {
		Mrecord range = CFile.opens("subrange" + branch + "@cbranch");
		range.lock();
		try {
			String yy = sysDate.substring(2, 4);
			String no;
			boolean had = range.equal(branch);
			if (had && range.get("currentNo").substring(3, 5).compareTo(yy) >= 0)
				no = range.get("currentNo");
			else
				no = branch + yy + "0000001";
			range.set("branch", branch);
			range.set("currentNo", no.substring(0, 5) + M.inc(no.substring(5)));
			if (!(had ? range.update() : range.insert()))
				throw new Exception("subrange" + branch + " write: " + range.lastError());
			return no;
		} finally {
			range.release();
		}
	}
}
