package utility.account;

import java.util.ArrayList;

import layout.branch.RRiderbonuspay;
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.support.TextUtility;

/**
 * Books the account voucher of a cash bonus (rider bonus) payment to a sales person:
 * cbvoucher@accountbranch holds the voucher, numbered in a run of five digits per branch,
 * cbvoucherdet@accountbranch the policies it pays.
 */
public class CBInsVoucher {

	/** What insertVoucher answers when the voucher could not be booked. */
	public static final String FAILED = "xxxxx";

	/**
	 * Books the voucher of today: the bonus, the withholding tax (tax408 for the sales people taxed
	 * under 40(8), tax for the others), the seized part and the net paid; answers its number.
	 */
	public static String insertVoucher(String branch, String amount, String tax408, String tax, String seize, String net,
			String name, String submitNo, String userID, ArrayList pays) {
		Mrecord v = null, d = null;
		try {
			v = CFile.openbuild("cbvoucher@accountbranch");
			d = CFile.openbuild("cbvoucherdet@accountbranch");
			String docDate = DateInfo.sysDate();
			String docNo = nextDocNo(v, branch);
			v.set(' ');
			v.set("branch", branch);
			v.set("docDate", docDate);
			v.set("docNo", docNo);
			v.set("kind", "P");
			v.set("submitNo", submitNo);
			v.set("amount", M.setlen(amount.trim(), 15));
			v.set("tax408", M.setlen(tax408.trim(), 15));
			v.set("tax", M.setlen(tax.trim(), 15));
			v.set("seize", M.setlen(seize.trim(), 15));
			v.set("net", M.setlen(net.trim(), 15));
			v.set("name", name);
			v.set("userID", userID);
			v.set("status", "N");
			if (!v.insert())
				return FAILED;
			for (int i = 0; pays != null && i < pays.size(); i++) {
				RRiderbonuspay p = (RRiderbonuspay) pays.get(i);
				d.set(' ');
				d.set("branch", branch);
				d.set("docDate", docDate);
				d.set("docNo", docNo);
				d.set("tempPolicyNo", p.getTempPolicyNo());
				d.set("tempRpNo", p.getTempRpNo());
				d.set("submitNo", p.getSubmitNo());
				d.set("amount", M.setlen(p.getRiderBonusAmount().trim(), 15));
				d.insert();
			}
			return docNo;
		} catch (Exception e) {
			return FAILED;
		} finally {
			close(v);
			close(d);
		}
	}

	/** The number after the branch's last voucher, from 00001. */
	static String nextDocNo(Mrecord v, String branch) {
		String last = "00000";
		v.start(1);
		String b = TextUtility.fillString(branch, 3, false);
		for (boolean ok = v.equal(b); ok && v.get("branch").equals(b); ok = v.next())
			last = v.get("docNo");
		v.start(0);
		return M.setlen(M.inc(last), 5);
	}

	static void close(Mrecord f) {
		try {
			if (f != null)
				f.close();
		} catch (Exception e) {
		}
	}
}
