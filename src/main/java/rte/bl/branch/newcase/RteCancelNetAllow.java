/*
 * Cancels a net-pay allowance for a temp policy number given with a user id and remark. The active
 * nbnetpay record, keyed policyNo plus "0", is copied and deleted. The copy is reinserted under
 * the next free sequence, stamped with the cancelling user, time and remark. A remark entry is
 * then added through InsertRemark. If no active record exists, the call ends through exit with a
 * message.
 */
package rte.bl.branch.newcase;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteCancelNetAllow extends Mrte {

	public boolean paramOK(Object param) {
		return CheckParam.checkStringArray(param, 0);
	}

	public Object result(Object param) throws Exception {
		String[] ss = (String[]) param;
		String policyNo = ss[0],
			userId = ss[1],
			cancelRemark = ss[2];
		Mrecord	fNetPay = CFile.opens("cbranch", "nbnetpay");
		CFile.opens ("cbranch","nbapplication");

		//-----  Check this policyNo must be have applicationNo 0000
		if (!fNetPay.equal(policyNo + "0"))
			exit(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00cd\u00b9\u00d8\u00e2\u00c5\u00c1"));

		//-----  Copy old record for set data
		Record	instNetAllow = fNetPay.copy();

		//-----  Delete old record
		fNetPay.delete();

		//----- get last sequence
		String seq = "1";
		// equalLess on policyNo+"Z" lands on the highest key for this policy; the sequence after
		// it is used, and "9" rolls over to "A". With last sequence "3" the new one is "4"; with
		// none found it stays "1".
		if (fNetPay.equalLess(policyNo + "Z") && fNetPay.get("tempPolicyNo").compareTo(policyNo) == 0) {
			seq = fNetPay.get("sequence").compareTo("9") == 0 ? "A" : M.inc(fNetPay.get("sequence"));
		}

		//-----  Insert new NetDetail
		instNetAllow.set("sequence", seq);
		instNetAllow.set("cancelUserID", userId);
		// cancelDateTime is the system date followed by the time with its formatting removed.
		instNetAllow.set("cancelDateTime", DateInfo.sysDate() + DateInfo.unformatTime(DateInfo.sysTime(4)));
		instNetAllow.set("cancelDesc", cancelRemark);
		fNetPay.insert(instNetAllow);

		//-----  Insert new Remark
		String[] remark = {
			policyNo
			, userId	//sysUserID
			, M.stou("\u00c2\u00a1\u00e0\u00c5\u00d4\u00a1\u00a1\u00d2\u00c3\u00cd\u00b9\u00d8\u00e2\u00c5\u00c1\u00c3\u00d1\u00ba\u00e0\u00ba\u00d5\u00e9\u00c2\u00ca\u00d8\u00b7\u00b8\u00d4")//Type
			, M.stou("\u00c2\u00a1\u00e0\u00c5\u00d4\u00a1\u00a1\u00d2\u00c3\u00cd\u00b9\u00d8\u00e2\u00c5\u00c1\u00c3\u00d1\u00ba\u00e0\u00ba\u00d5\u00e9\u00c2\u00ca\u00d8\u00b7\u00b8\u00d4 \u00e0\u00b9\u00d7\u00e8\u00cd\u00a7\u00a8\u00d2\u00a1\n") + cancelRemark	//Desc
			, null
		};
		new InsertRemark().result(remark);
		return null;
	}

}
