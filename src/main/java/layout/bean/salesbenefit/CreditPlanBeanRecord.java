/*
 * Copies the four creditplan fields between a manit Record and a CreditPlanBean, in both
 * directions.
 */
package layout.bean.salesbenefit;

import manit.Layout;
import manit.Record;

public class CreditPlanBeanRecord {
	/**
	 * The Record must carry the fields planCode, startDate, creditPercent and planGroup. Values
	 * are copied as text, untouched.
	 */
	public static CreditPlanBean getCreditPlanBean(Record rec) {
		CreditPlanBean bean = CreditPlanBean.newInstance();
		bean.setPlanCode(rec.get("planCode"));
		bean.setStartDate(rec.get("startDate"));
		bean.setCreditPercent(rec.get("creditPercent"));
		bean.setPlanGroup(rec.get("planGroup"));
		return bean;
	}

	/**
	 * Builds a new Record over the salesbenefit creditplan layout and sets the same four fields.
	 * Any other field of that layout is left as the new Record holds it.
	 */
	public static Record getRecord(CreditPlanBean bean) {
		Record rec = new Record(Layout.of("salesbenefit", "creditplan"));
		rec.set("planCode", bean.getPlanCode());
		rec.set("startDate", bean.getStartDate());
		rec.set("creditPercent", bean.getCreditPercent());
		rec.set("planGroup", bean.getPlanGroup());
		return rec;
	}
}
