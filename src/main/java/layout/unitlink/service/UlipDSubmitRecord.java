/*
 * Converts between a unitlink ulipdsubmit Record and an UlipDSubmit bean by copying 30 fields
 * under identical names in both directions. Both methods list the fields in the same order, which
 * differs from the bean's declaration order. Adding a field means adding it to the bean and to
 * both lists here.
 */
package layout.unitlink.service;

import manit.Layout;
import manit.Record;

public class UlipDSubmitRecord {
	/**
	 * Reads each field from rec by name and stores it through the matching setter. rec's layout is
	 * not checked, so the method depends on rec having all 30 names. The result is a fresh bean
	 * that is never shared between calls.
	 */
	public static UlipDSubmit getUlipDSubmit(Record rec) {
		UlipDSubmit bean = UlipDSubmit.newInstance();
		bean.setSubmitNo(rec.get("submitNo"));
		bean.setCurrentStatus(rec.get("currentStatus"));
		bean.setDenyPolicy(rec.get("denyPolicy"));
		bean.setRpNo(rec.get("rpNo"));
		bean.setSubmitBranch(rec.get("submitBranch"));
		bean.setForBranch(rec.get("forBranch"));
		bean.setSysDate(rec.get("sysDate"));
		bean.setTempPolicyNo(rec.get("tempPolicyNo"));
		bean.setPayPeriod(rec.get("payPeriod"));
		bean.setAdjustStatus(rec.get("adjustStatus"));
		bean.setPayStatus(rec.get("payStatus"));
		bean.setMode(rec.get("mode"));
		bean.setTypeOfPolicy(rec.get("typeOfPolicy"));
		bean.setPlanCode(rec.get("planCode"));
		bean.setPayDate(rec.get("payDate"));
		bean.setSupervisorSalesID(rec.get("supervisorSalesID"));
		bean.setPaymentType(rec.get("paymentType"));
		bean.setPaymentID(rec.get("paymentID"));
		bean.setFiller(rec.get("filler"));
		bean.setSaleBenefit(rec.get("saleBenefit"));
		bean.setBenefitType(rec.get("benefitType"));
		bean.setPremium(rec.get("premium"));
		bean.setUserID(rec.get("userID"));
		bean.setRppPremium(rec.get("rppPremium"));
		bean.setReference(rec.get("reference"));
		bean.setOwnerDepositNo(rec.get("ownerDepositNo"));
		bean.setOwnerSalesID(rec.get("ownerSalesID"));
		bean.setRppExtraPrem(rec.get("rppExtraPrem"));
		bean.setRspPremium(rec.get("rspPremium"));
		bean.setTpPremium(rec.get("tpPremium"));
		return bean;
	}

	/**
	 * Starts a new Record on the unitlink ulipdsubmit layout on each call and sets all 30 fields
	 * from the bean's getters. The bean is only read and never changed.
	 */
	public static Record getRecord(UlipDSubmit bean) {
		Record rec = new Record(Layout.of("unitlink", "ulipdsubmit"));
		rec.set("submitNo", bean.getSubmitNo());
		rec.set("currentStatus", bean.getCurrentStatus());
		rec.set("denyPolicy", bean.getDenyPolicy());
		rec.set("rpNo", bean.getRpNo());
		rec.set("submitBranch", bean.getSubmitBranch());
		rec.set("forBranch", bean.getForBranch());
		rec.set("sysDate", bean.getSysDate());
		rec.set("tempPolicyNo", bean.getTempPolicyNo());
		rec.set("payPeriod", bean.getPayPeriod());
		rec.set("adjustStatus", bean.getAdjustStatus());
		rec.set("payStatus", bean.getPayStatus());
		rec.set("mode", bean.getMode());
		rec.set("typeOfPolicy", bean.getTypeOfPolicy());
		rec.set("planCode", bean.getPlanCode());
		rec.set("payDate", bean.getPayDate());
		rec.set("supervisorSalesID", bean.getSupervisorSalesID());
		rec.set("paymentType", bean.getPaymentType());
		rec.set("paymentID", bean.getPaymentID());
		rec.set("filler", bean.getFiller());
		rec.set("saleBenefit", bean.getSaleBenefit());
		rec.set("benefitType", bean.getBenefitType());
		rec.set("premium", bean.getPremium());
		rec.set("userID", bean.getUserID());
		rec.set("rppPremium", bean.getRppPremium());
		rec.set("reference", bean.getReference());
		rec.set("ownerDepositNo", bean.getOwnerDepositNo());
		rec.set("ownerSalesID", bean.getOwnerSalesID());
		rec.set("rppExtraPrem", bean.getRppExtraPrem());
		rec.set("rspPremium", bean.getRspPremium());
		rec.set("tpPremium", bean.getTpPremium());
		return rec;
	}
}
