package rte.bl.dataaccess.salesbenefit;

import layout.bean.salesbenefit.TransferTransactionBean;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Registers a transfer transaction in transfertransaction@salesbenefit under the next transfer
 * ID, stamped with the date and time it was made.
 */
public class TransferTransactionDAO {
	public static TransferTransactionDAO newInstance() {
		return new TransferTransactionDAO();
	}

	public String insertTransferTransaction(TransferTransactionBean bean) throws Exception {
		Mrecord rec = CFile.opens("transfertransaction@salesbenefit");
		String id = rec.last() ? M.inc(rec.get("transferID")) : "0000000001";
		rec.set("transferID", id);
		rec.set("transferDate", DateInfo.sysDate());
		rec.set("transferTime", DateInfo.sysTime(6));
		if (!rec.insert())
			throw new Exception("transfertransaction insert: " + rec.lastError());
		return id;
	}
}
