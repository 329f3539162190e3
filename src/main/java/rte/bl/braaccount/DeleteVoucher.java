package rte.bl.braaccount;

import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Takes back a branch voucher (head in adet<yymm>, lines in atrn<yymm>) that has not yet gone to
 * head office accounting (upd_flag "Y").
 */
public class DeleteVoucher {
	public boolean delProcess(String branch, String docDate, String docNo, String docType) throws Exception {
		Mrecord adet = CFile.opens("adet" + docDate.substring(2, 6) + "@accountbranch");
		if (!adet.equal(branch + docDate + docNo) || !adet.get("docType").trim().equals(docType.trim())
				|| adet.get("upd_flag").equals("Y"))
			return false;
		if (!adet.delete())
			throw new Exception("adet delete: " + adet.lastError());
		deleteLines(branch, docDate, docNo);
		return true;
	}

	static void deleteLines(String branch, String docDate, String docNo) throws Exception {
		Mrecord atrn = CFile.opens("atrn" + docDate.substring(2, 6) + "@accountbranch");
		while (atrn.equal(branch + docDate + docNo))
			if (!atrn.delete())
				throw new Exception("atrn delete: " + atrn.lastError());
	}
}
