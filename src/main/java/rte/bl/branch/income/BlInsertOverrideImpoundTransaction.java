package rte.bl.branch.income;

import manit.Mrecord;

import utility.branch.income.CheckSeizeByCitizenID;

/**
 * Records in impoundtransaction@lawdata what was seized from an override (or commission voucher)
 * paid in a deposit. As BlInsertImpoundTransaction, with the override's seqNo closing the
 * salesCode; hosDesk is "B" (paid at the branch).
 */
public class BlInsertOverrideImpoundTransaction {

	public boolean insertOverrideImpoundTransaction(Mrecord person, Mrecord oldperson, Mrecord imptTF, String salesID,
			String hosBranch, String billDate, String depositNo, String incomeCode, String taxAmount,
			String taxMonth, String typeLaw, String seqNo) throws Exception {
		String citizenID = BlInsertImpoundTransaction.citizenID(person, oldperson, salesID);
		if (citizenID == null) {
			System.out.println("Citizen is not correct " + salesID);
			return false;
		}
		new CheckSeizeByCitizenID().insertImpt(imptTF, citizenID, taxAmount.trim(), hosBranch,
				hosBranch + depositNo + incomeCode + taxMonth + seqNo.trim(), typeLaw, "B", salesID, billDate, "", billDate);
		return true;
	}
}
