/*
 * Builds one row from an AgentTmpOverBean and inserts it into the month's agenttmpover file,
 * trying sequence numbers upward until the insert is not a duplicate.
 */
package rte.bl.dataaccess.salesbenefit;

import layout.bean.salesbenefit.AgentTmpOverBean;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Writes the override rows of an agent into agenttmpover<yyyymm>@salesbenefit; rows of the same
 * agent, date, receipt and period are told apart by a running sequence.
 */
public class AgentTmpOverDAO {
	public static AgentTmpOverDAO newInstance() {
		return new AgentTmpOverDAO();
	}

	public void insertAgentTmpOver(String yyyymm, AgentTmpOverBean bean) throws Exception {
		Mrecord rec = CFile.opens("agenttmpover" + yyyymm + "@salesbenefit");
		// Blanks every field first, so any field not set below is spaces.
		rec.set(' ');
		rec.set("code", bean.getCode());
		rec.set("date", bean.getDate());
		rec.set("srngno", bean.getSrngno());
		rec.set("rpno", bean.getRpno());
		rec.set("payperiod", bean.getPayperiod());
		rec.set("flag", bean.getFlag());
		rec.set("benefittype", bean.getBenefittype());
		rec.set("premium", bean.getPremium());
		rec.set("extrapm", bean.getExtrapm());
		rec.set("salebenefit", bean.getSalebenefit());
		rec.set("policyno", bean.getPolicyno());
		rec.set("plancode", bean.getPlancode());
		rec.set("status", bean.getStatus());
		rec.set("ostatus", bean.getOstatus());
		rec.set("paydate", bean.getPaydate());
		rec.set("typep", bean.getTypep());
		rec.set("discount", bean.getDiscount());
		rec.set("pstat", bean.getPstat());
		rec.set("mode", bean.getMode());
		rec.set("same", bean.getSame());
		rec.set("branch", bean.getBranch());
		// Example: with rows 001 and 002 already under the same key, inserts fail as duplicates at
		// 001 and 002, and the row goes in as 003.
		String seq = "001";
		rec.set("seq", seq);
		while (!rec.insert()) {
			// Any error other than a duplicate, or a duplicate at 999, throws, so one key holds at
			// most 999 rows.
			if (rec.lastError() != Mrecord.DUPLICATE || seq.equals("999"))
				throw new Exception("agenttmpover insert: " + rec.lastError());
			seq = M.inc(seq);
			rec.set("seq", seq);
		}
	}
}
