/*
 * Looks up one channel company by its key in the cbranch channel_company file. It returns the
 * company's code, name, channel type and license number as a four-element String array, or null
 * when no record matches.
 */
package rte.bl.branch.channel;

import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;

public class GetChannel extends Mrte {

	@Override
	public boolean paramOK(Object param) {
		if (!(param instanceof String)) {
			return false;
		}
		return true;
	}

	@Override
	public Object result(Object param) throws Exception {
		String company = param.toString();
		Mrecord fcompany = CFile.opens("cbranch", "channel_company");
		if (fcompany.equal(company)) {
			String[] ret = new String[4];
			ret[0] = fcompany.get("companyCode");
			ret[1] = fcompany.get("companyName");
			ret[2] = fcompany.get("channelType");
			ret[3] = fcompany.get("licenseNo");
			return ret;
		}
		return null;
	}

}
