package layout.underwrite;

import manit.Layout;
import manit.Record;

public class RpensionbenefitRecord {
	public static Rpensionbenefit getRpensionbenefit(Record rec) {
		Rpensionbenefit bean = Rpensionbenefit.newInstance();
		bean.setTempPolicyNo(rec.get("tempPolicyNo"));
		bean.setPayChannel(rec.get("payChannel"));
		bean.setTumbon(rec.get("tumbon"));
		bean.setBankCode(rec.get("bankCode"));
		bean.setAccountName(rec.get("accountName"));
		bean.setBirthDate(rec.get("birthDate"));
		bean.setDocumentType(rec.get("documentType"));
		bean.setStatus(rec.get("status"));
		bean.setTransDate(rec.get("transDate"));
		bean.setPayType(rec.get("payType"));
		bean.setReceiveMode(rec.get("receiveMode"));
		bean.setAddressType(rec.get("addressType"));
		bean.setAddress(rec.get("address"));
		bean.setZipCode(rec.get("zipCode"));
		bean.setHomePhone(rec.get("homePhone"));
		bean.setMobilePhone(rec.get("mobilePhone"));
		bean.setBankBranchName(rec.get("bankBranchName"));
		bean.setAccountType(rec.get("accountType"));
		bean.setAccountNo(rec.get("accountNo"));
		bean.setBeneficiaryType(rec.get("beneficiaryType"));
		bean.setOtherBeneficiary(rec.get("otherBeneficiary"));
		bean.setIdNo(rec.get("idNo"));
		bean.setUserID(rec.get("userID"));
		return bean;
	}

	public static Record getRecord(Rpensionbenefit bean) {
		Record rec = new Record(Layout.of("cunderwrite", "pensionbenefit"));
		rec.set("tempPolicyNo", bean.getTempPolicyNo());
		rec.set("payChannel", bean.getPayChannel());
		rec.set("tumbon", bean.getTumbon());
		rec.set("bankCode", bean.getBankCode());
		rec.set("accountName", bean.getAccountName());
		rec.set("birthDate", bean.getBirthDate());
		rec.set("documentType", bean.getDocumentType());
		rec.set("status", bean.getStatus());
		rec.set("transDate", bean.getTransDate());
		rec.set("payType", bean.getPayType());
		rec.set("receiveMode", bean.getReceiveMode());
		rec.set("addressType", bean.getAddressType());
		rec.set("address", bean.getAddress());
		rec.set("zipCode", bean.getZipCode());
		rec.set("homePhone", bean.getHomePhone());
		rec.set("mobilePhone", bean.getMobilePhone());
		rec.set("bankBranchName", bean.getBankBranchName());
		rec.set("accountType", bean.getAccountType());
		rec.set("accountNo", bean.getAccountNo());
		rec.set("beneficiaryType", bean.getBeneficiaryType());
		rec.set("otherBeneficiary", bean.getOtherBeneficiary());
		rec.set("idNo", bean.getIdNo());
		rec.set("userID", bean.getUserID());
		return rec;
	}
}
