/*
 * Converts between a unitlink ulipdetdsubmit Record and an UlipDetDSubmit bean, copying the six
 * fields by name in the same order in both directions. getRecord always starts a new Record, and
 * getUlipDetDSubmit depends on the Record it reads having all six names.
 */
package layout.unitlink.service;

import manit.Layout;
import manit.Record;

public class UlipDetDSubmitRecord {
	public static UlipDetDSubmit getUlipDetDSubmit(Record rec) {
		UlipDetDSubmit bean = UlipDetDSubmit.newInstance();
		bean.setSalesBenefit(rec.get("salesBenefit"));
		bean.setSalesBenefitType(rec.get("salesBenefitType"));
		bean.setTransactionType(rec.get("transactionType"));
		bean.setPremium(rec.get("premium"));
		bean.setExtraPremium(rec.get("extraPremium"));
		bean.setRpNo(rec.get("rpNo"));
		return bean;
	}

	public static Record getRecord(UlipDetDSubmit bean) {
		Record rec = new Record(Layout.of("unitlink", "ulipdetdsubmit"));
		rec.set("salesBenefit", bean.getSalesBenefit());
		rec.set("salesBenefitType", bean.getSalesBenefitType());
		rec.set("transactionType", bean.getTransactionType());
		rec.set("premium", bean.getPremium());
		rec.set("extraPremium", bean.getExtraPremium());
		rec.set("rpNo", bean.getRpNo());
		return rec;
	}
}
