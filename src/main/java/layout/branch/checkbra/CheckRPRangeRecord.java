/*
 * Copies the three CheckRPRange values to and from a Record by field name, in the same order both
 * ways.
 */
package layout.branch.checkbra;

import manit.Layout;
import manit.Record;

public class CheckRPRangeRecord {
	public static CheckRPRange getCheckRPRange(Record rec) {
		CheckRPRange bean = CheckRPRange.newInstance();
		bean.setCheck(rec.get("check"));
		bean.setReceiveDate(rec.get("receiveDate"));
		bean.setStartNo(rec.get("startNo"));
		return bean;
	}

	public static Record getRecord(CheckRPRange bean) {
		// The layout is looked up as "checkrprange#" in "cbranch", with the # passed as written.
		Record rec = new Record(Layout.of("cbranch", "checkrprange#"));
		rec.set("check", bean.getCheck());
		rec.set("receiveDate", bean.getReceiveDate());
		rec.set("startNo", bean.getStartNo());
		return rec;
	}
}
