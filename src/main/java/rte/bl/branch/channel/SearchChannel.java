/*
 * Returns a Vector of four-string arrays (code, name, channel type, license) for each channel
 * company whose name starts with the given prefix. It scans the name key forward from the first
 * name not below the prefix; an empty Vector means no match.
 */
package rte.bl.branch.channel;

import java.util.Vector;

import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;

public class SearchChannel extends Mrte {

	@Override
	public boolean paramOK(Object param) {
		if (!(param instanceof String)) {
			return false;
		}
		return true;
	}

	@Override
	public Object result(Object param) throws Exception {
		Vector ret = new Vector();
		String prefix = param.toString();
		Mrecord fcompany = CFile.opens("cbranch", "channel_company");
		fcompany.start(1);
		boolean hasNext = fcompany.equalGreat(prefix);
		if (hasNext) {
			while (hasNext) {
				String startTag = fcompany.get("companyName");
				if (startTag.startsWith(prefix)) {
					String[] param2 = new String[4];
					param2[0] = fcompany.get("companyCode");
					param2[1] = fcompany.get("companyName");
					param2[2] = fcompany.get("channelType");
					param2[3] = fcompany.get("licenseNo");
					ret.add(param2);
				} else {
					// Names come in key order, so the first name without the prefix ends the run
					// of matches and the scan stops.
					break;
				}
				hasNext = fcompany.next();
			}
		}
		return ret;
	}

}
