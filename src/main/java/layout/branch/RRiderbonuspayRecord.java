package layout.branch;

import manit.Layout;
import manit.Record;

public class RRiderbonuspayRecord {
	public static RRiderbonuspay getRRiderbonuspay(Record rec) {
		RRiderbonuspay bean = RRiderbonuspay.newInstance();
		bean.setTempPolicyNo(rec.get("tempPolicyNo"));
		bean.setSubmitNo(rec.get("submitNo"));
		bean.setXdocNo(rec.get("xdocNo"));
		bean.setTempRpNo(rec.get("tempRpNo"));
		bean.setDocDate(rec.get("docDate"));
		bean.setXdocDate(rec.get("xdocDate"));
		bean.setRecordStatus(rec.get("recordStatus"));
		bean.setBranch(rec.get("branch"));
		bean.setTaxAmount(rec.get("taxAmount"));
		bean.setXaccuserId(rec.get("xaccuserId"));
		bean.setDocNo(rec.get("docNo"));
		bean.setName(rec.get("name"));
		bean.setRecordStatusDate(rec.get("recordStatusDate"));
		bean.setFromSysTemType(rec.get("fromSysTemType"));
		bean.setRiderBonusAmount(rec.get("riderBonusAmount"));
		bean.setSysDate(rec.get("sysDate"));
		bean.setVatAmount(rec.get("vatAmount"));
		bean.setSeizeAmount(rec.get("seizeAmount"));
		bean.setNetAmount(rec.get("netAmount"));
		bean.setOwnerBranch(rec.get("ownerBranch"));
		bean.setAccuserId(rec.get("accuserId"));
		bean.setDepositNo(rec.get("depositNo"));
		bean.setAuthorizedId(rec.get("authorizedId"));
		return bean;
	}

	public static Record getRecord(RRiderbonuspay bean) {
		Record rec = new Record(Layout.of("cbranch", "riderbonuspay"));
		rec.set("tempPolicyNo", bean.getTempPolicyNo());
		rec.set("submitNo", bean.getSubmitNo());
		rec.set("xdocNo", bean.getXdocNo());
		rec.set("tempRpNo", bean.getTempRpNo());
		rec.set("docDate", bean.getDocDate());
		rec.set("xdocDate", bean.getXdocDate());
		rec.set("recordStatus", bean.getRecordStatus());
		rec.set("branch", bean.getBranch());
		rec.set("taxAmount", bean.getTaxAmount());
		rec.set("xaccuserId", bean.getXaccuserId());
		rec.set("docNo", bean.getDocNo());
		rec.set("name", bean.getName());
		rec.set("recordStatusDate", bean.getRecordStatusDate());
		rec.set("fromSysTemType", bean.getFromSysTemType());
		rec.set("riderBonusAmount", bean.getRiderBonusAmount());
		rec.set("sysDate", bean.getSysDate());
		rec.set("vatAmount", bean.getVatAmount());
		rec.set("seizeAmount", bean.getSeizeAmount());
		rec.set("netAmount", bean.getNetAmount());
		rec.set("ownerBranch", bean.getOwnerBranch());
		rec.set("accuserId", bean.getAccuserId());
		rec.set("depositNo", bean.getDepositNo());
		rec.set("authorizedId", bean.getAuthorizedId());
		return rec;
	}
}
