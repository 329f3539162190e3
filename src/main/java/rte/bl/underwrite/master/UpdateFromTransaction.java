package rte.bl.underwrite.master;

import java.util.Vector;

import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;

/**
 * Writes a policy transaction into its master: the transaction {yymm, record} carries the policy
 * record; type O goes to ordmast, I to indmast, W to whlmast (mstpolicy). Each field the master
 * holds is taken from the record. For an update the policy must stand in the master already;
 * otherwise it is added, or rewritten when it stands.
 */
public class UpdateFromTransaction {
	boolean update;

	public UpdateFromTransaction(boolean update) {
		this.update = update;
	}

	public void updateMaster(char type, Vector transaction) throws Exception {
		Record rec = (Record)transaction.elementAt(1);
		String file = type == 'I' ? "indmast" : type == 'W' ? "whlmast" : "ordmast";
		Mrecord mast = CFile.opens(file + "@mstpolicy");
		boolean found = mast.equal(rec.get("policyNo"));
		if (update && !found)
			throw new Exception(file + ": policy " + rec.get("policyNo") + " not found");
		String[] names = mast.layout().fieldName();
		for (int i = 0; i < names.length; i++)
			if (rec.layout().hasField(names[i]))
				mast.set(names[i], rec.get(names[i]));
		if (!(found ? mast.update() : mast.insert()))
			throw new Exception(file + " write: " + mast.lastError());
	}
}
