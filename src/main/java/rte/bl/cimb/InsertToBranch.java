package rte.bl.cimb;

import manit.Masic;
import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Brings a new case recorded through CIMB into the branch files: the rows of the application
 * (by its temporary policy number) in each new-case file that the cimb db holds are copied,
 * field by field, into the file of the same name in cbranch; rows already there stay.
 */
public class InsertToBranch {
	static final String[] FILES = {"nbapplication", "nbinsured", "nbrider", "nbguardian", "nbaddress", "nbtelephone",
			"nbbeneficiary", "nbperson"};

	public InsertToBranch(String tempPolicyNo) throws Exception {
		for (int i = 0; i < FILES.length; i++) {
			if (Masic.fileStatus(FILES[i] + "@cimb") <= 1)
				continue;
			Mrecord from = CFile.opens("cimb", FILES[i]);
			Mrecord to = CFile.opens("cbranch", FILES[i]);
			String[] names = to.layout().fieldName();
			for (boolean b = from.equal(tempPolicyNo); b && from.get("tempPolicyNo").equals(tempPolicyNo); b = from.next()) {
				to.set(' ');
				for (int k = 0; k < names.length; k++)
					if (from.layout().hasField(names[k]))
						to.set(names[k], from.get(names[k]));
				to.insert();
			}
		}
	}
}
