/*
 * Two-way mapping between RRiderbonuspay and a Record laid out by Layout.of("cbranch",
 * "riderbonuspay"). Both methods touch the same 23 keys in the same order, and each key matches
 * the bean property name. As a result, all 23 bean properties are covered in each direction.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class RRiderbonuspayRecord {
	/**
	 * Builds a fresh bean via newInstance and overwrites every field with rec.get of the same
	 * name, so none of the "" defaults survive. Whatever rec.get returns for a key is stored
	 * unchanged.
	 */
	public static RRiderbonuspay getRRiderbonuspay(Record rec) {
		RRiderbonuspay bean = RRiderbonuspay.newInstance();
		bean.setTempPolicyNo(rec.get("tempPolicyNo"));
		bean.setTempRpNo(rec.get("tempRpNo"));
		bean.setSubmitNo(rec.get("submitNo"));
		bean.setBranch(rec.get("branch"));
		bean.setXdocDate(rec.get("xdocDate"));
		bean.setXdocNo(rec.get("xdocNo"));
		bean.setXaccuserId(rec.get("xaccuserId"));
		bean.setDocDate(rec.get("docDate"));
		bean.setDocNo(rec.get("docNo"));
		bean.setName(rec.get("name"));
		bean.setRecordStatus(rec.get("recordStatus"));
		bean.setRecordStatusDate(rec.get("recordStatusDate"));
		bean.setFromSysTemType(rec.get("fromSysTemType"));
		bean.setDepositNo(rec.get("depositNo"));
		bean.setRiderBonusAmount(rec.get("riderBonusAmount"));
		bean.setTaxAmount(rec.get("taxAmount"));
		bean.setSysDate(rec.get("sysDate"));
		bean.setVatAmount(rec.get("vatAmount"));
		bean.setSeizeAmount(rec.get("seizeAmount"));
		bean.setNetAmount(rec.get("netAmount"));
		bean.setOwnerBranch(rec.get("ownerBranch"));
		bean.setAccuserId(rec.get("accuserId"));
		bean.setAuthorizedId(rec.get("authorizedId"));
		return bean;
	}

	public static Record getRecord(RRiderbonuspay bean) {
		// A new Record is made per call, so the result is never shared with another bean. Values
		// are copied from the getters with no parsing or trimming.
		Record rec = new Record(Layout.of("cbranch", "riderbonuspay"));
		rec.set("tempPolicyNo", bean.getTempPolicyNo());
		rec.set("tempRpNo", bean.getTempRpNo());
		rec.set("submitNo", bean.getSubmitNo());
		rec.set("branch", bean.getBranch());
		rec.set("xdocDate", bean.getXdocDate());
		rec.set("xdocNo", bean.getXdocNo());
		rec.set("xaccuserId", bean.getXaccuserId());
		rec.set("docDate", bean.getDocDate());
		rec.set("docNo", bean.getDocNo());
		rec.set("name", bean.getName());
		rec.set("recordStatus", bean.getRecordStatus());
		rec.set("recordStatusDate", bean.getRecordStatusDate());
		rec.set("fromSysTemType", bean.getFromSysTemType());
		rec.set("depositNo", bean.getDepositNo());
		rec.set("riderBonusAmount", bean.getRiderBonusAmount());
		rec.set("taxAmount", bean.getTaxAmount());
		rec.set("sysDate", bean.getSysDate());
		rec.set("vatAmount", bean.getVatAmount());
		rec.set("seizeAmount", bean.getSeizeAmount());
		rec.set("netAmount", bean.getNetAmount());
		rec.set("ownerBranch", bean.getOwnerBranch());
		rec.set("accuserId", bean.getAccuserId());
		rec.set("authorizedId", bean.getAuthorizedId());
		return rec;
	}
}
