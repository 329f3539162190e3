/*
 * Converts between a pension benefit Record and an Rpensionbenefit bean by copying 23 fields one
 * at a time under identical names. getRpensionbenefit reads whatever Record it is given, and
 * getRecord always starts a fresh Record on the cunderwrite pensionbenefit layout. As a result, a
 * bean read from such a record can be written back through getRecord.
 */
package layout.underwrite;

import manit.Layout;
import manit.Record;

public class RpensionbenefitRecord {
	/**
	 * Copies by name only and never checks rec's layout, so it depends on rec having all 23 names.
	 * Each call returns a new bean.
	 */
	public static Rpensionbenefit getRpensionbenefit(Record rec) {
		Rpensionbenefit bean = Rpensionbenefit.newInstance();
		bean.setTempPolicyNo(rec.get("tempPolicyNo"));
		bean.setStatus(rec.get("status"));
		bean.setDocumentType(rec.get("documentType"));
		bean.setPayType(rec.get("payType"));
		bean.setPayChannel(rec.get("payChannel"));
		bean.setReceiveMode(rec.get("receiveMode"));
		bean.setAddressType(rec.get("addressType"));
		bean.setAddress(rec.get("address"));
		bean.setTumbon(rec.get("tumbon"));
		bean.setZipCode(rec.get("zipCode"));
		bean.setHomePhone(rec.get("homePhone"));
		bean.setMobilePhone(rec.get("mobilePhone"));
		bean.setBankCode(rec.get("bankCode"));
		bean.setBankBranchName(rec.get("bankBranchName"));
		bean.setAccountType(rec.get("accountType"));
		bean.setAccountNo(rec.get("accountNo"));
		bean.setAccountName(rec.get("accountName"));
		bean.setBeneficiaryType(rec.get("beneficiaryType"));
		bean.setOtherBeneficiary(rec.get("otherBeneficiary"));
		bean.setIdNo(rec.get("idNo"));
		bean.setBirthDate(rec.get("birthDate"));
		bean.setTransDate(rec.get("transDate"));
		bean.setUserID(rec.get("userID"));
		return bean;
	}

	/**
	 * Builds a new Record on every call instead of updating an existing one. The bean is only read
	 * and never changed.
	 */
	public static Record getRecord(Rpensionbenefit bean) {
		Record rec = new Record(Layout.of("cunderwrite", "pensionbenefit"));
		rec.set("tempPolicyNo", bean.getTempPolicyNo());
		rec.set("status", bean.getStatus());
		rec.set("documentType", bean.getDocumentType());
		rec.set("payType", bean.getPayType());
		rec.set("payChannel", bean.getPayChannel());
		rec.set("receiveMode", bean.getReceiveMode());
		rec.set("addressType", bean.getAddressType());
		rec.set("address", bean.getAddress());
		rec.set("tumbon", bean.getTumbon());
		rec.set("zipCode", bean.getZipCode());
		rec.set("homePhone", bean.getHomePhone());
		rec.set("mobilePhone", bean.getMobilePhone());
		rec.set("bankCode", bean.getBankCode());
		rec.set("bankBranchName", bean.getBankBranchName());
		rec.set("accountType", bean.getAccountType());
		rec.set("accountNo", bean.getAccountNo());
		rec.set("accountName", bean.getAccountName());
		rec.set("beneficiaryType", bean.getBeneficiaryType());
		rec.set("otherBeneficiary", bean.getOtherBeneficiary());
		rec.set("idNo", bean.getIdNo());
		rec.set("birthDate", bean.getBirthDate());
		rec.set("transDate", bean.getTransDate());
		rec.set("userID", bean.getUserID());
		return rec;
	}
}
