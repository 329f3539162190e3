package utility.service;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.support.TextUtility;

/**
 * Court impounds of the income of sales people. impound@cbranch holds, for a sales person and an
 * income type (C commission), the impound code, the percent of each payment impounded and the
 * most one payment may lose, status A while it runs; impoundtrans@cbranch holds what each submit
 * impounded, under a transaction code.
 */
public class UtilityImpound {

	/** {impound code, percent, most a payment may lose}; blanks and "0" when none runs. */
	public static String[] getMaxDeduct(String salesID, String incomeType) {
		Mrecord f = null;
		try {
			f = CFile.opens("impound@cbranch");
			String key = TextUtility.fillString(salesID.trim(), 10, false) + TextUtility.fillString(incomeType, 1, false);
			if (f.equal(key) && (f.get("salesID") + f.get("incomeType")).equals(key) && f.get("status").equals("A"))
				return new String[]{f.get("seizeCode").trim(), f.get("percentSeize").trim(), M.ctol(f.get("maxAmount")) + ""};
		} catch (Exception e) {
		} finally {
			close(f);
		}
		return new String[]{"", "", "0"};
	}

	/** Whether any impound runs on the sales person's income. */
	public static boolean isImpoundPerson(String salesID) {
		Mrecord f = null;
		try {
			f = CFile.opens("impound@cbranch");
			String key = TextUtility.fillString(salesID.trim(), 10, false);
			for (boolean ok = f.equal(key); ok && f.get("salesID").equals(key); ok = f.next())
				if (f.get("status").equals("A"))
					return true;
		} catch (Exception e) {
		} finally {
			close(f);
		}
		return false;
	}

	public static boolean insertTransaction(String salesID, String incomeType, String transCode, String submitNo,
			String submitBranch, String amount) {
		Mrecord f = CFile.openbuild("impoundtrans@cbranch");
		try {
			f.set(' ');
			f.set("submitNo", submitNo);
			f.set("transCode", transCode);
			f.set("salesID", salesID);
			f.set("incomeType", incomeType);
			f.set("submitBranch", submitBranch);
			f.set("amount", M.setlen(amount.trim(), 12));
			f.set("sysDate", DateInfo.sysDate());
			return f.insert();
		} finally {
			close(f);
		}
	}

	/** Removes what the submit impounded under the transaction code; answers how many rows went. */
	public static int deleteTransaction(String transCode, String submitNo) {
		int n = 0;
		Mrecord f = null;
		try {
			f = CFile.opens("impoundtrans@cbranch");
			String key = TextUtility.fillString(submitNo, 12, false) + TextUtility.fillString(transCode, 2, false);
			while (f.equal(key) && (f.get("submitNo") + f.get("transCode")).equals(key) && f.delete())
				n++;
		} catch (Exception e) {
		} finally {
			close(f);
		}
		return n;
	}

	static void close(Mrecord f) {
		try {
			if (f != null)
				f.close();
		} catch (Exception e) {
		}
	}
}
