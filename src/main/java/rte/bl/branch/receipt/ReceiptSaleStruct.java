package rte.bl.branch.receipt;

import manit.Mrecord;

import utility.cfile.CFile;

/**
 * The sales line (sai) a sales person works in: the first five characters of the highest unit of
 * the sales structure above the person (struct@sales, walked up by parentStrid); "00000" for a
 * person outside the structure.
 */
public class ReceiptSaleStruct {
	public String getSai(String salesID) throws Exception {
		Mrecord struct = CFile.opens("struct@sales");
		struct.start(1);
		if (!struct.equal(salesID))
			return "00000";
		String strid = struct.get("strid");
		struct.start(0);
		for (int i = 0; i < 20 && struct.equal(strid) && struct.get("parentStrid").trim().length() > 0
				&& !struct.get("parentStrid").equals(strid); i++)
			strid = struct.get("parentStrid");
		return strid.substring(0, 5);
	}

	/** Whether the agent works in the sales line that the receipt form is printed for. */
	public boolean isThisFai(String branch, String agent, String formCode) throws Exception {
		return getSai(agent).equals(formCode.trim());
	}
}
