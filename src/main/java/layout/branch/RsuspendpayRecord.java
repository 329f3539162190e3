/*
 * Converts between Rsuspendpay beans and manit Records field by field. Both directions use the
 * same eleven field names in the same order.
 */
package layout.branch;

import manit.Layout;
import manit.Record;

public class RsuspendpayRecord {
	/**
	 * Reads each value by name from whatever layout rec carries, so it relies on rec providing all
	 * eleven names. Any field added to Rsuspendpay needs a matching line here and in getRecord.
	 */
	public static Rsuspendpay getRsuspendpay(Record rec) {
		Rsuspendpay bean = Rsuspendpay.newInstance();
		bean.setSalesID(rec.get("salesID"));
		bean.setSubmitLinker(rec.get("submitLinker"));
		bean.setTempPolicyNo(rec.get("tempPolicyNo"));
		bean.setSubmitNo(rec.get("submitNo"));
		bean.setSubmitDate(rec.get("submitDate"));
		bean.setForBranch(rec.get("forBranch"));
		bean.setTempRpNo(rec.get("tempRpNo"));
		bean.setTotalSuspend(rec.get("totalSuspend"));
		bean.setPerformanceYYMM(rec.get("performanceYYMM"));
		bean.setSuspendStatus(rec.get("suspendStatus"));
		bean.setReserve(rec.get("reserve"));
		return bean;
	}

	/**
	 * The target layout comes from Layout.of("cumis", "suspendpay"), not from any record class in
	 * this package, so each name set here must exist in that layout.
	 */
	public static Record getRecord(Rsuspendpay bean) {
		Record rec = new Record(Layout.of("cumis", "suspendpay"));
		rec.set("salesID", bean.getSalesID());
		rec.set("submitLinker", bean.getSubmitLinker());
		rec.set("tempPolicyNo", bean.getTempPolicyNo());
		rec.set("submitNo", bean.getSubmitNo());
		rec.set("submitDate", bean.getSubmitDate());
		rec.set("forBranch", bean.getForBranch());
		rec.set("tempRpNo", bean.getTempRpNo());
		rec.set("totalSuspend", bean.getTotalSuspend());
		rec.set("performanceYYMM", bean.getPerformanceYYMM());
		rec.set("suspendStatus", bean.getSuspendStatus());
		rec.set("reserve", bean.getReserve());
		return rec;
	}
}
