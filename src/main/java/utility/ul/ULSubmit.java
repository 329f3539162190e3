package utility.ul;

import java.util.Vector;

import layout.universal.Rtmpuldsubmit;
import manit.Layout;
import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.support.TextUtility;

/**
 * Submitting universal life premiums: the summary voucher of a submit, the payment status of a
 * receipt, and the log of the transactions a submit made (ultransaction@universal).
 */
public class ULSubmit {

	/**
	 * Adds up the receipts of a submit (Rtmpuldsubmit rows as bytes) into a summary voucher of
	 * ulsummaryvoucher@universal: first-year (policy year 01) and renewal premiums and extras,
	 * commission, and the riders' premiums and commission ({type, premium, rate, commission}).
	 */
	public Record getSummaryVoucher(Vector receipts, Vector riders, String depositCode, String submitDate) {
		Record v = new Record(Layout.of("universal", "ulsummaryvoucher"));
		v.set(' ');
		String fy = "0", rw = "0", fyExtra = "0", rwExtra = "0", commission = "0", fyRider = "0", rwRider = "0";
		Record r = new Rtmpuldsubmit();
		for (int i = 0; i < receipts.size(); i++) {
			r.putBytes((byte[]) receipts.elementAt(i));
			boolean first = r.get("payPeriod").startsWith("01");
			if (first) {
				fy = M.addnum(fy, r.get("premium"));
				fyExtra = M.addnum(fyExtra, r.get("extraPrem"));
			} else {
				rw = M.addnum(rw, r.get("premium"));
				rwExtra = M.addnum(rwExtra, r.get("extraPrem"));
			}
			commission = M.addnum(commission, r.get("saleBenefit"));
			if (i == 0) {
				v.set("salesID", r.get("ownerSalesID"));
				v.set("superSalesID", r.get("supervisorSalesID"));
				v.set("submitBranch", r.get("submitBranch"));
				v.set("forBranch", r.get("forBranch"));
				v.set("typeOfPolicy", r.get("typeOfPolicy"));
				v.set("payStatus", r.get("payStatus"));
				v.set("userID", r.get("userID"));
			}
		}
		for (int i = 0; i < riders.size(); i++) {
			if (!(riders.elementAt(i) instanceof String[]))
				continue;
			String[] c = (String[]) riders.elementAt(i);
			fyRider = M.addnum(fyRider, c[1]);
			commission = M.addnum(commission, c[3]);
		}
		v.set("submitNo", M.clears('0', 12));
		v.set("submitDate", submitDate);
		v.set("fyPremium", M.setlen(fy, 9));
		v.set("rwPremium", M.setlen(rw, 12));
		v.set("fyOccExtra", M.setlen(fyExtra, 12));
		v.set("rwOccExtra", M.setlen(rwExtra, 12));
		v.set("fyRider", M.setlen(fyRider, 20));
		v.set("rwRider", M.setlen(rwRider, 20));
		v.set("commission", M.setlen(commission, 10));
		v.set("reserve", depositCode);
		v.set("recordStatus", "N");
		v.set("updateStatus", "N");
		return v;
	}

	/** The payment status (currentStatus) a universal life receipt takes, by the rules of SMFunction. */
	public static String getTypeOfPayment(String submitBranch, String forBranch, String kind, String payBy,
			String salesStatus, String blackList, String currentStatus, String benefitRate) {
		return SMFunction.getTypeOfPayment(submitBranch, forBranch, kind, payBy, salesStatus, blackList, currentStatus,
			currentStatus, "", "", "", "", M.clears('0', 8), "U", benefitRate, true)[0];
	}

	/**
	 * Logs what a submit did to a policy (transType RE a renewal, PM a premium) with action (D
	 * deleted): a logged transaction takes the new action, one not logged yet is logged with it.
	 */
	public static boolean checkTransaction(String action, String transType, String policyNo, String payDate,
			String reference, String sysTime, String userID) {
		Mrecord f = CFile.openbuild("ultransaction@universal");
		try {
			String key = TextUtility.fillString(policyNo.trim(), 8, false) + TextUtility.fillString(transType, 2, false) + TextUtility.fillString(payDate, 8, false) + TextUtility.fillString(reference.trim(), 12, false);
			boolean there = f.equal(key) && (f.get("policyNo") + f.get("transType") + f.get("payDate") + f.get("reference")).equals(key);
			if (!there) {
				f.set(' ');
				f.set("policyNo", policyNo.trim());
				f.set("transType", transType);
				f.set("payDate", payDate);
				f.set("reference", reference.trim());
			}
			f.set("sysTime", sysTime);
			f.set("userID", userID);
			f.set("action", action);
			f.set("sysDate", DateInfo.sysDate());
			return there ? f.update() : f.insert();
		} finally {
			f.close();
		}
	}
}
