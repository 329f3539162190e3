package utility.account;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.support.TextUtility;

/**
 * Reverses the voucher of a cash bonus payment that is cancelled: a voucher of today with the
 * amounts turned negative, and the original marked X with the reversing number.
 */
public class ReRiderBonusInsertVoucher {

	/** Answers the number of the reversing voucher, or CBInsVoucher.FAILED. */
	public static String reInsertVoucher(String branch, String docDate, String docNo, String userID, String name) {
		Mrecord v = null;
		try {
			v = CFile.opens("cbvoucher@accountbranch");
			String key = TextUtility.fillString(branch, 3, false) + TextUtility.fillString(docDate, 8, false) + TextUtility.fillString(docNo.trim(), 5, false);
			if (!v.equal(key) || !(v.get("branch") + v.get("docDate") + v.get("docNo")).equals(key) || v.get("status").equals("X"))
				return CBInsVoucher.FAILED;
			String[] f = {"amount", "tax408", "tax", "seize", "net"};
			String[] value = new String[f.length];
			for (int i = 0; i < f.length; i++)
				value[i] = M.subnum("0", v.get(f[i]).trim(), 2);
			String submitNo = v.get("submitNo");
			String newNo = CBInsVoucher.nextDocNo(v, branch);
			if (!v.equal(key))
				return CBInsVoucher.FAILED;
			v.set(' ');
			v.set("branch", branch);
			v.set("docDate", DateInfo.sysDate());
			v.set("docNo", newNo);
			v.set("kind", "R");
			v.set("submitNo", submitNo);
			for (int i = 0; i < f.length; i++)
				v.set(f[i], M.setlen(value[i], 15));
			v.set("name", name);
			v.set("userID", userID);
			v.set("status", "N");
			v.set("reverseDocNo", docNo);
			if (!v.insert() || !v.equal(key))
				return CBInsVoucher.FAILED;
			v.set("status", "X");
			v.set("reverseDocNo", newNo);
			v.update();
			return newNo;
		} catch (Exception e) {
			return CBInsVoucher.FAILED;
		} finally {
			CBInsVoucher.close(v);
		}
	}
}
