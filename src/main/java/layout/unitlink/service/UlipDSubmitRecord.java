package layout.unitlink.service;

import manit.Layout;
import manit.Record;

public class UlipDSubmitRecord {
	public static UlipDSubmit getUlipDSubmit(Record rec) {
		UlipDSubmit bean = UlipDSubmit.newInstance();
		bean.setSubmitNo(rec.get("submitNo"));
		bean.setCurrentStatus(rec.get("currentStatus"));
		bean.setRpNo(rec.get("rpNo"));
		bean.setSubmitBranch(rec.get("submitBranch"));
		bean.setTempPolicyNo(rec.get("tempPolicyNo"));
		bean.setDenyPolicy(rec.get("denyPolicy"));
		bean.setPayPeriod(rec.get("payPeriod"));
		bean.setPayStatus(rec.get("payStatus"));
		bean.setAdjustStatus(rec.get("adjustStatus"));
		bean.setMode(rec.get("mode"));
		bean.setTypeOfPolicy(rec.get("typeOfPolicy"));
		bean.setPlanCode(rec.get("planCode"));
		bean.setPayDate(rec.get("payDate"));
		bean.setSysDate(rec.get("sysDate"));
		bean.setSupervisorSalesID(rec.get("supervisorSalesID"));
		bean.setPaymentType(rec.get("paymentType"));
		bean.setFiller(rec.get("filler"));
		bean.setForBranch(rec.get("forBranch"));
		bean.setBenefitType(rec.get("benefitType"));
		bean.setSaleBenefit(rec.get("saleBenefit"));
		bean.setPaymentID(rec.get("paymentID"));
		bean.setUserID(rec.get("userID"));
		bean.setOwnerDepositNo(rec.get("ownerDepositNo"));
		bean.setOwnerSalesID(rec.get("ownerSalesID"));
		bean.setPremium(rec.get("premium"));
		bean.setBankCode(rec.get("bankCode"));
		bean.setAccountNo(rec.get("accountNo"));
		bean.setChequeNo(rec.get("chequeNo"));
		bean.setBranchName(rec.get("branchName"));
		bean.setChequeDate(rec.get("chequeDate"));
		bean.setBranch(rec.get("branch"));
		bean.setAmount(rec.get("amount"));
		bean.setRppPremium(rec.get("rppPremium"));
		bean.setReference(rec.get("reference"));
		bean.setRspPremium(rec.get("rspPremium"));
		bean.setTpPremium(rec.get("tpPremium"));
		return bean;
	}

	public static Record getRecord(UlipDSubmit bean) {
		Record rec = new Record(Layout.of("unitlink", "ulipdsubmit"));
		rec.set("submitNo", bean.getSubmitNo());
		rec.set("currentStatus", bean.getCurrentStatus());
		rec.set("rpNo", bean.getRpNo());
		rec.set("submitBranch", bean.getSubmitBranch());
		rec.set("tempPolicyNo", bean.getTempPolicyNo());
		rec.set("denyPolicy", bean.getDenyPolicy());
		rec.set("payPeriod", bean.getPayPeriod());
		rec.set("payStatus", bean.getPayStatus());
		rec.set("adjustStatus", bean.getAdjustStatus());
		rec.set("mode", bean.getMode());
		rec.set("typeOfPolicy", bean.getTypeOfPolicy());
		rec.set("planCode", bean.getPlanCode());
		rec.set("payDate", bean.getPayDate());
		rec.set("sysDate", bean.getSysDate());
		rec.set("supervisorSalesID", bean.getSupervisorSalesID());
		rec.set("paymentType", bean.getPaymentType());
		rec.set("filler", bean.getFiller());
		rec.set("forBranch", bean.getForBranch());
		rec.set("benefitType", bean.getBenefitType());
		rec.set("saleBenefit", bean.getSaleBenefit());
		rec.set("paymentID", bean.getPaymentID());
		rec.set("userID", bean.getUserID());
		rec.set("ownerDepositNo", bean.getOwnerDepositNo());
		rec.set("ownerSalesID", bean.getOwnerSalesID());
		rec.set("premium", bean.getPremium());
		rec.set("bankCode", bean.getBankCode());
		rec.set("accountNo", bean.getAccountNo());
		rec.set("chequeNo", bean.getChequeNo());
		rec.set("branchName", bean.getBranchName());
		rec.set("chequeDate", bean.getChequeDate());
		rec.set("branch", bean.getBranch());
		rec.set("amount", bean.getAmount());
		rec.set("rppPremium", bean.getRppPremium());
		rec.set("reference", bean.getReference());
		rec.set("rspPremium", bean.getRspPremium());
		rec.set("tpPremium", bean.getTpPremium());
		return rec;
	}
}
