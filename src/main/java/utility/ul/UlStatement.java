package utility.ul;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.TextUtility;

/**
 * The premium statement of universal life policies (pmulstatement@universal): one row a premium
 * put in, by receipt and premium type (RP regular, TP top-up), with the balance of that type
 * (PHAccount) and of all the policy's premiums (ULAccount) once it is in.
 */
public class UlStatement {

	Mrecord f;

	public UlStatement() {
		f = CFile.openbuild("pmulstatement@universal");
	}

	/** Puts the premium in; answers {PHAccount, ULAccount} after it. */
	public String[] insertPM(String policyNo, String effectiveDate, String insuredAge, String planCode, String premiumType,
			String payPeriod, String mode, String payDate, String premium, String rpNo) throws Exception {
		String[] balance = balance(policyNo, premiumType);
		balance[0] = M.addnum(balance[0], premium, 4);
		balance[1] = M.addnum(balance[1], premium, 4);
		f.set(' ');
		f.set("policyNo", policyNo);
		f.set("rpNo", rpNo);
		f.set("premiumType", premiumType);
		f.set("payPeriod", payPeriod);
		f.set("payDate", payDate);
		f.set("planCode", planCode);
		f.set("premium", M.setlen(M.addnum(premium, "0", 4), 14));
		f.set("PHAccount", M.setlen(balance[0], 14));
		f.set("ULAccount", M.setlen(balance[1], 14));
		if (!f.insert())
			throw new Exception("pmulstatement: " + policyNo + " " + rpNo + " " + premiumType + " is there already");
		return balance;
	}

	/**
	 * Takes out the premiums of the rows given, {policyNo, effectiveDate, insuredAge, premium type,
	 * payPeriod, sysDate, payDate, userID, rpNo, ...}; answers how many went.
	 */
	public int deletePM(Vector rows) {
		int n = 0;
		for (int i = 0; i < rows.size(); i++) {
			String[] r = (String[]) rows.elementAt(i);
			String key = TextUtility.fillString(r[0].trim(), 8, false) + TextUtility.fillString(r[8].trim(), 12, false) + TextUtility.fillString(r[3].trim(), 2, false);
			if (f.equal(key) && (f.get("policyNo") + f.get("rpNo") + f.get("premiumType")).equals(key) && f.delete())
				n++;
		}
		return n;
	}

	/** {balance of the premium type, balance of the policy}. */
	String[] balance(String policyNo, String premiumType) {
		String[] b = {"0", "0"};
		String p = TextUtility.fillString(policyNo.trim(), 8, false);
		for (boolean ok = f.equal(p); ok && f.get("policyNo").equals(p); ok = f.next()) {
			if (f.get("premiumType").trim().equals(premiumType.trim()))
				b[0] = M.addnum(b[0], f.get("premium"), 4);
			b[1] = M.addnum(b[1], f.get("premium"), 4);
		}
		return b;
	}

	public void close() {
		f.close();
	}
}
