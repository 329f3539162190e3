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
		bean.setSysDate(rec.get("sysDate"));
		bean.setTempPolicyNo(rec.get("tempPolicyNo"));
		bean.setDenyPolicy(rec.get("denyPolicy"));
		bean.setAdjustStatus(rec.get("adjustStatus"));
		bean.setPayStatus(rec.get("payStatus"));
		bean.setMode(rec.get("mode"));
		bean.setTypeOfPolicy(rec.get("typeOfPolicy"));
		bean.setPayDate(rec.get("payDate"));
		bean.setPayPeriod(rec.get("payPeriod"));
		bean.setSupervisorSalesID(rec.get("supervisorSalesID"));
		bean.setPlanCode(rec.get("planCode"));
		bean.setPaymentType(rec.get("paymentType"));
		bean.setFiller(rec.get("filler"));
		bean.setSaleBenefit(rec.get("saleBenefit"));
		bean.setBenefitType(rec.get("benefitType"));
		bean.setForBranch(rec.get("forBranch"));
		bean.setPaymentID(rec.get("paymentID"));
		bean.setPremium(rec.get("premium"));
		bean.setUserID(rec.get("userID"));
		bean.setBankCode(rec.get("bankCode"));
		bean.setAccountNo(rec.get("accountNo"));
		bean.setChequeNo(rec.get("chequeNo"));
		bean.setBranchName(rec.get("branchName"));
		bean.setChequeDate(rec.get("chequeDate"));
		bean.setBranch(rec.get("branch"));
		bean.setAmount(rec.get("amount"));
		bean.setOwnerSalesID(rec.get("ownerSalesID"));
		bean.setRppPremium(rec.get("rppPremium"));
		bean.setReference(rec.get("reference"));
		bean.setOwnerDepositNo(rec.get("ownerDepositNo"));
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
		rec.set("sysDate", bean.getSysDate());
		rec.set("tempPolicyNo", bean.getTempPolicyNo());
		rec.set("denyPolicy", bean.getDenyPolicy());
		rec.set("adjustStatus", bean.getAdjustStatus());
		rec.set("payStatus", bean.getPayStatus());
		rec.set("mode", bean.getMode());
		rec.set("typeOfPolicy", bean.getTypeOfPolicy());
		rec.set("payDate", bean.getPayDate());
		rec.set("payPeriod", bean.getPayPeriod());
		rec.set("supervisorSalesID", bean.getSupervisorSalesID());
		rec.set("planCode", bean.getPlanCode());
		rec.set("paymentType", bean.getPaymentType());
		rec.set("filler", bean.getFiller());
		rec.set("saleBenefit", bean.getSaleBenefit());
		rec.set("benefitType", bean.getBenefitType());
		rec.set("forBranch", bean.getForBranch());
		rec.set("paymentID", bean.getPaymentID());
		rec.set("premium", bean.getPremium());
		rec.set("userID", bean.getUserID());
		rec.set("bankCode", bean.getBankCode());
		rec.set("accountNo", bean.getAccountNo());
		rec.set("chequeNo", bean.getChequeNo());
		rec.set("branchName", bean.getBranchName());
		rec.set("chequeDate", bean.getChequeDate());
		rec.set("branch", bean.getBranch());
		rec.set("amount", bean.getAmount());
		rec.set("ownerSalesID", bean.getOwnerSalesID());
		rec.set("rppPremium", bean.getRppPremium());
		rec.set("reference", bean.getReference());
		rec.set("ownerDepositNo", bean.getOwnerDepositNo());
		rec.set("rspPremium", bean.getRspPremium());
		rec.set("tpPremium", bean.getTpPremium());
		return rec;
	}
}
