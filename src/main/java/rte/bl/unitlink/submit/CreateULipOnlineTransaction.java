package rte.bl.unitlink.submit;

import manit.Mrecord;

import rte.bl.universal.service.BlRteULSubmitFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Books a unit-linked premium paid online (bill payment): the receipt (uliprctrl@unitlink) turns
 * paid, and a renewal submit row goes into ulipdsubmit@unitlink under the next submit number of
 * the submit branch's range (subrange<branch>@cbranch).
 */
public class CreateULipOnlineTransaction {
	String submitNo;

	public CreateULipOnlineTransaction(String policyNo, String rpNo, String payDate, String submitBranch) throws Exception {
		Mrecord rctrl = CFile.opens("uliprctrl@unitlink");
		if (!rctrl.equal(rpNo))
			throw new Exception("uliprctrl " + rpNo + " not found");
		// A receipt already paid (P, B) is not taken again: nothing is booked, the zero submit number.
		submitNo = "000000000000";
		if ("PB".indexOf(rctrl.get("currentStatus").charAt(0)) >= 0)
			return;
		String sysDate = DateInfo.sysDate();
		submitNo = new BlRteULSubmitFile().getXIDNo("subrange", submitBranch, sysDate);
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
}
