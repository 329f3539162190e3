package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import layout.branch.Rrte4tot;
import layout.branch.Rrtetot;
import manit.Record;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.support.DateInfo;
import utility.rteutility.LocalTask;

public class BlRteFindSMSubmitTest {

	// A bank channel's commission and travel for a submit: withholding tax at its fixed 10%,
	// nothing seized or kept as deposit when it has no impound and no deposit code.
	@Test
	public void taxOfACommissionIsWithheldAtTheStandardRate() throws Exception {
		Vector v = aSubmit();
		Result r = LocalTask.exec("rte.bl.branch.submit.BlRteFindSMSubmit", new Object[] {v});
		assertEquals(r.value().toString(), 0, r.status());
		Record s = new Rrte4tot().copy();
		s.putBytes((byte[]) ((Vector) r.value()).elementAt(0));
		assertEquals("0000012000", s.get("taxAmount"));
		assertEquals("000000000", s.get("seizeAmount"));
		assertEquals("0000000", s.get("depositAmount"));
		// the older version computes the same withholding
		r = LocalTask.exec("rte.bl.branch.submit.BlRteFindSMSubmit2", new Object[] {v});
		assertEquals(r.value().toString(), 0, r.status());
		s.putBytes((byte[]) ((Vector) r.value()).elementAt(0));
		assertEquals("0000012000", s.get("taxAmount"));
	}

	// An impound seizes half of commission and travel up to its cap: the travel seize takes only
	// what the commission seize left of the cap.
	@Test
	public void seizeOfCommissionAndTravelStaysWithinTheImpoundCap() throws Exception {
		Vector v = aSubmit();
		Rows.put("impound@cbranch", "salesID=C799000001;incomeType=C;seizeCode=S1;percentSeize=050;maxAmount=000055000;status=A");
		Result r = LocalTask.exec("rte.bl.branch.submit.BlRteFindSMSubmit", new Object[] {v});
		assertEquals(r.value().toString(), 0, r.status());
		Record s = new Rrte4tot().copy();
		s.putBytes((byte[]) ((Vector) r.value()).elementAt(0));
		assertEquals("000055000", s.get("seizeAmount"));
	}

	// A bank channel's submit line of 1,000.00 commission and 200.00 travel, with the files the
	// task reads empty.
	private Vector aSubmit() throws Exception {
		Data.freshHome();
		String year = DateInfo.sysDate().substring(0, 4);
		String[] empty = {"deductrevenue@cbranch", "salesvat@sales", "dailyincome" + year + "@salesbenefit", "incomemanager" + year + "@cbranch", "taxrate@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Rows.put(empty[i]);
		Record t = new Rrtetot().copy();
		t.set("salesID", "C799000001");
		t.set("depositCode", "N");
		t.set("sysDate", "25670105");
		t.set("commission", "0000100000");
		t.set("travel", "0000020000");
		Vector v = new Vector();
		v.addElement(t.getBytes());
		return v;
	}
}
