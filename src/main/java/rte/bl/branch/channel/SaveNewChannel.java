/*
 * Inserts a new channel company from a three-string parameter (name, channel type, license number)
 * and returns the company code it assigns. A name that already exists is refused. The new code
 * follows the last code in key order and is chosen under a lock that is held until the insert
 * finishes. Broker channels also get a sales ID from a remote task.
 */
package rte.bl.branch.channel;

import manit.M;
import manit.Mrecord;
import manit.rte.RemoteTask;
import manit.rte.Result;

import rte.CheckParam;
import rte.Mrte;

import utility.branch.ChannelType;
import utility.cfile.CFile;

public class SaveNewChannel extends Mrte {

	@Override
	public boolean paramOK(Object param) {
		if (!CheckParam.checkStringArray(param, 3)) {
			return false;
		}
		return true;
	}

	@Override
	public Object result(Object param) throws Exception {
		System.out.println("snew 1");
		String[] arg = (String[]) param;
		String companyName = arg[0];
		String channelType = arg[1];
		String licenseNo = arg[2];
		System.out.println("snew 2");

		Mrecord fcompany = CFile.opens("cbranch", "channel_company");
		// Key 1 searches by company name, so the duplicate check below ends the task through exit
		// with status 9 when the name is already stored.
		fcompany.start(1);
		if (fcompany.equal(companyName)) {
			exit(M.stou("\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00ba\u00c3\u00d4\u00c9\u00d1\u00b7\u00b9\u00d5\u00e9\u00e1\u00c5\u00e9\u00c7"), 9);
		}
		System.out.println("snew 3");
		fcompany.lock();
		String companyCode;
		try {
		System.out.println("snew 3.1 = " + fcompany.lastError());
		fcompany.start(0);
		System.out.println("snew 3.2 = " + fcompany.lastError());
		// This is the code used when the file is empty: "1" set to the companyCode field width.
		// When last() finds a record, the code is replaced by the successor of that record's code.
		companyCode = M.setlen("1", fcompany.layout().length("companyCode") );
		System.out.println("snew 3.3 = " + fcompany.lastError());
		if (fcompany.last()) {
			companyCode = M.inc(fcompany.get("companyCode"));
		}
		System.out.println("snew 4 " + companyCode);
		// Blanks the whole record buffer, which still holds the record read by last(). Without
		// this, unset columns such as salesID for non-brokers would carry that record's data into
		// the new one.
		fcompany.set(' ');
		fcompany.set("companyCode", companyCode);
		fcompany.set("companyName", companyName);
		fcompany.set("licenseNo", licenseNo);
		fcompany.set("channelType", channelType);
		if (ChannelType.get(channelType).broker()) {
			fcompany.set("salesID", getSalesID());
		}
		fcompany.insert();
		} finally {
			fcompany.release();
		}
		System.out.println("snew 5");
		return companyCode;
	}

	/**
	 * Starts from ten '0' characters and takes the remote value only when the call returns status
	 * 0, so a failed lookup still yields a value.
	 */
	private String getSalesID() throws Exception {
		String salesID = M.clears('0', 10);
		RemoteTask task = new RemoteTask("searchsales");
		Result refResult = task.exec("rte.search.sales.GenSalesId", null);
		if (refResult.status() == 0) {
			salesID = refResult.value().toString();
		}
		return salesID;
	}

}
