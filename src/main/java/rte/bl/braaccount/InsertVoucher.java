package rte.bl.braaccount;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Writes one branch voucher: its head in adet<yymm> and its lines in atrn<yymm> (accountbranch),
 * yymm from the document date (files of a new month are built). The vector holds {payType, cashFlag} at 0, the head
 * {branch, docDate, ..., docType (5), detail (6), ..., upd_flag (9), ...} at 1, and the lines
 * {seq, account, amount, D/C, branch} at 2. The voucher takes the branch's next number of that
 * date; a voucher whose debits and credits differ, or that has no line, gets no number.
 */
public class InsertVoucher {
	String docno = "";
	String branch = "";
	String docDate = "";

	public void insertvoucher(Vector v) throws Exception {
		docno = "";
		String[] pay = (String[])v.elementAt(0);
		String[] head = (String[])v.elementAt(1);
		Vector lines = (Vector)v.elementAt(2);
		branch = head[0];
		docDate = head[1];
		String debit = "0";
		String credit = "0";
		for (int i = 0; i < lines.size(); i++) {
			String[] l = (String[])lines.elementAt(i);
			if (l[3].equals("D"))
				debit = M.addnum(debit, l[2]);
			else
				credit = M.addnum(credit, l[2]);
		}
		if (lines.size() == 0 || M.cmps(debit, credit) != 0)
			return;
		Mrecord adet = CFile.openbuild("adet" + docDate.substring(2, 6) + "@accountbranch");
		String no = "00000";
		if (adet.equalLess(branch + docDate + "99999") && adet.get("branch").equals(branch)
				&& adet.get("docDate").equals(docDate))
			no = adet.get("docNo");
		no = M.inc(no);
		adet.set("branch", branch);
		adet.set("docDate", docDate);
		adet.set("docNo", no);
		adet.set("docType", head[5]);
		adet.set("payType", pay[0]);
		adet.set("cashFlag", pay[1]);
		adet.set("detail", head[6]);
		adet.set("debit", debit);
		adet.set("credit", credit);
		adet.set("upd_flag", head[9]);
		if (!adet.insert())
			throw new Exception("adet insert: " + adet.lastError());
		docno = no;
		Mrecord atrn = CFile.openbuild("atrn" + docDate.substring(2, 6) + "@accountbranch");
		for (int i = 0; i < lines.size(); i++) {
			String[] l = (String[])lines.elementAt(i);
			atrn.set("branch", branch);
			atrn.set("docDate", docDate);
			atrn.set("docNo", no);
			atrn.set("seqNo", l[0]);
			atrn.set("accCode", l[1]);
			atrn.set("amount", l[2]);
			atrn.set("dcFlag", l[3]);
			atrn.set("forBranch", l[4]);
			if (!atrn.insert())
				throw new Exception("atrn insert: " + atrn.lastError());
		}
	}

	/** The number the last voucher took, or "" when it took none. */
	public String giveDocno() {
		return docno;
	}

	/** Takes back the head of the last voucher. */
	public void delAdet() throws Exception {
		if (docno.length() == 0)
			return;
		Mrecord adet = CFile.opens("adet" + docDate.substring(2, 6) + "@accountbranch");
		if (adet.equal(branch + docDate + docno))
			adet.delete();
	}

	/** Takes back the lines of the last voucher. */
	public void delAtrn() throws Exception {
		if (docno.length() == 0)
			return;
		DeleteVoucher.deleteLines(branch, docDate, docno);
	}
}
