package utility.branch;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.cfile.TempFile;

/**
 * Cheque rules of the branch: whether the cheques of a payment have cleared, and how much a
 * sales person or agent may still pay by cheque (salecheq, agcheque, agecheque).
 */
public class ChequeProcedure {

	/**
	 * True when the payment has cheques (cheque key 1: branch + paymentID) and none of them was
	 * returned (status B or M) or is still waiting to clear (N).
	 */
	public boolean isChequeHonour(String branch, String paymentID) {
		Mrecord chq = CFile.opens("cheque@cbranch");
		chq.start(1);
		boolean any = false;
		for (boolean ok = chq.equal(branch + paymentID); ok; ok = chq.next()) {
			if (!chq.get("branch").equals(branch) || !chq.get("paymentID").equals(paymentID))
				break;
			any = true;
			if ("BMN".indexOf(chq.get("status").charAt(0)) >= 0)
				return false;
		}
		return any;
	}

	/** The cheque limit left to an agent under either citizen ID, or null when neither may pay by cheque. */
	public static String getAgChequeAmount(String code, String ncode) {
		Mrecord ag = CFile.opens("agcheque@cbranch");
		if (ag.equal(code) || ag.equal(ncode))
			return ag.get("amount");
		return null;
	}

	/** The amount last approved for the structure in agecheque (key 1: strID), "0" when none. */
	public String getLastApprovedAmount(String strID) {
		Mrecord age = CFile.opens("agecheque@cbranch");
		return age.start(1) && age.equal(strID) ? age.get("amount") : "0";
	}

	/** The sales person's cheque limit left; throws when the sales person may not pay by cheque. */
	public String searchSalesCheque(String citizenID) throws Exception {
		Mrecord s = CFile.opens("salecheq@cbranch");
		if (!s.equal(citizenID) || s.get("recordStatus").equals("C"))
			throw new Exception("no sales cheque: " + citizenID);
		return s.get("netAmount");
	}

	public String searchAgentCheque(String citizenID) throws Exception {
		String amount = getAgChequeAmount(citizenID, citizenID);
		if (amount == null)
			throw new Exception("no agent cheque: " + citizenID);
		return amount;
	}

	/** The cheque rows of one payment in the submit's cheque list, as record bytes. */
	public static Vector moveTodtcheque(TempFile cheques, String paymentID, String paymentType) {
		Vector v = new Vector();
		if (cheques == null || !SMFunction.isStringOK("23456", paymentType))
			return v;
		for (boolean ok = cheques.first(); ok; ok = cheques.next())
			if (M.cmps(cheques.get("paymentID"), paymentID) == 0)
				v.add(cheques.getBytes());
		return v;
	}
}
