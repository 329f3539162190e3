/*
 * Converts between RRiderbonus and Record in both directions with the same nine keys, so each
 * property written by getRecord is the one read back by getRRiderbonus.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class RRiderbonusRecord {
	/**
	 * Stores each rec.get result unchanged. A property added to the bean must also be added here
	 * and in getRecord.
	 */
	public static RRiderbonus getRRiderbonus(Record rec) {
		RRiderbonus bean = RRiderbonus.newInstance();
		bean.setTempPolicyNo(rec.get("tempPolicyNo"));
		bean.setSubmitNo(rec.get("submitNo"));
		bean.setTempRpNo(rec.get("tempRpNo"));
		bean.setRecordStatus(rec.get("recordStatus"));
		bean.setRecordStatusDate(rec.get("recordStatusDate"));
		bean.setSubmitLinker(rec.get("submitLinker"));
		bean.setBranch(rec.get("branch"));
		bean.setSysDate(rec.get("sysDate"));
		bean.setRiderBonusAmount(rec.get("riderBonusAmount"));
		return bean;
	}

	public static Record getRecord(RRiderbonus bean) {
		// The new Record always takes the layout from Layout.of("cbranch", "riderbonus").
		Record rec = new Record(Layout.of("cbranch", "riderbonus"));
		rec.set("tempPolicyNo", bean.getTempPolicyNo());
		rec.set("submitNo", bean.getSubmitNo());
		rec.set("tempRpNo", bean.getTempRpNo());
		rec.set("recordStatus", bean.getRecordStatus());
		rec.set("recordStatusDate", bean.getRecordStatusDate());
		rec.set("submitLinker", bean.getSubmitLinker());
		rec.set("branch", bean.getBranch());
		rec.set("sysDate", bean.getSysDate());
		rec.set("riderBonusAmount", bean.getRiderBonusAmount());
		return rec;
	}
}
