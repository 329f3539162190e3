package rte.bl.branch.income;

import manit.Mrecord;

import utility.branch.income.CheckSeizeByCitizenID;

/**
 * Records in impoundtransaction@lawdata what was seized from a sales person's income paid in a
 * deposit. The citizen ID comes from person@sales, else oldperson@sales. The row's salesCode is
 * branch, deposit, income code and tax month; lawCode is the law type, hosDesk the branch flag
 * and hosComment the staff flag with the sales ID.
 */
public class BlInsertImpoundTransaction {

	public boolean insertImpoundTransaction(Mrecord person, Mrecord oldperson, Mrecord imptTF, String salesID,
			String hosBranch, String billDate, String depositNo, String incomeCode, String taxAmount,
			String taxMonth, String typeLaw, String branchFlag, String staffFlag) throws Exception {
		String citizenID = citizenID(person, oldperson, salesID);
		if (citizenID == null) {
			System.out.println("Citizen is not correct " + salesID);
			return false;
		}
		new CheckSeizeByCitizenID().insertImpt(imptTF, citizenID, taxAmount.trim(), hosBranch,
				hosBranch + depositNo + incomeCode + taxMonth, typeLaw, branchFlag, staffFlag + salesID, billDate, "", billDate);
		return true;
	}

	/** The 13-digit citizen ID of the sales person, or null. */
	static String citizenID(Mrecord person, Mrecord oldperson, String salesID) {
		Mrecord[] files = {person, oldperson};
		for (int i = 0; i < files.length; i++) {
			files[i].start(0);
			if (files[i].equal(salesID) && files[i].get("citizenID").trim().length() == 13)
				return files[i].get("citizenID");
		}
		return null;
	}
}
