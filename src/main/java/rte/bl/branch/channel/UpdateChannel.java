/*
 * Changes the name, channel type and license of an existing channel company, identified by code,
 * from a four-string parameter, and returns that code. Two cases end the task with status 9: a
 * name already held by a different company, and a code with no record. A broker channel also
 * receives a sales ID when it has none.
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

public class UpdateChannel extends Mrte {

	@Override
	public boolean paramOK(Object param) {
		if (!CheckParam.checkStringArray(param, 4)) {
			return false;
		}
		return true;
	}

	@Override
	public Object result(Object param) throws Exception {

		String[] arg = (String[]) param;
		String companyCode = arg[0];
		String companyName = arg[1];
		String channelType = arg[2];
		String licenseNo = arg[3];

		Mrecord fcompany = CFile.opens("cbranch", "channel_company");
		fcompany.start(1);
		// A company may keep its own name: the name only clashes when the record found by name
		// carries a different code.
		if (fcompany.equal(companyName) && fcompany.get("companyCode").compareTo(companyCode) != 0) {
			exit(M.stou("\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00ba\u00c3\u00d4\u00c9\u00d1\u00b7\u00b9\u00d5\u00e9\u00e1\u00c5\u00e9\u00c7"), 9);
		}
		fcompany.start(0);
		// Switching to key 0 repositions onto the record being changed, so the sets and the update
		// below apply to it and not to the record found by name.
		if (!fcompany.equal(companyCode)) {
			exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00e0\u00b4\u00d4\u00c1"), 9);
		}
		fcompany.set("companyName", companyName);
		fcompany.set("licenseNo", licenseNo);
		fcompany.set("channelType", channelType);
		// Only broker channels whose stored salesID is blank, or passes the M.itis test against
		// '0', get a newly generated ID; any other existing ID is kept.
		if ((ChannelType.get(channelType).broker()) && (fcompany.get("salesID").trim().length() == 0 || M.itis(fcompany.get("salesID"), '0') )){
			fcompany.set("salesID", getSalesID());
		}
		fcompany.update();

		return companyCode;
	}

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
