/*
 * Seeds the sales person, name and structure files and four B-error rows for branch 001, then runs
 * RteSelectBerror through LocalTask and walks its result file row by row. It checks submit
 * numbers, periods, and the unit and division codes and names. It then runs RteDuedateBerror on
 * the same data. Data.freshHome runs first so only these rows are counted.
 */
package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class SelectBerrorTest {

	// RteSelectBerror keeps the flagged and first-period B-error rows and names each supervisor's
	// unit and division.
	@Test
	public void flaggedBErrorsAreListedWithTheSupervisorsUnitAndDivision() throws Exception {
		Data.freshHome();
		// Seller S000000001 heads unit B000000001, whose parent D000000001 is headed by
		// S000000002; this chain gives the first kept row uCode B000000001 named Anan and dCode
		// D000000001 named Boon.
		Rows.put("person@sales", "salesID=S000000001;highStrid=B000000001;branchCode=001;nameID=N000000001",
			"salesID=S000000002;highStrid=D000000001;branchCode=002;nameID=N000000002");
		Rows.put("name@sales", "nameID=N000000001;firstName=Anan", "nameID=N000000002;firstName=Boon");
		Rows.put("struct@sales", "strid=B000000001;salesID=S000000001;parentStrid=D000000001;branchCode=001",
			"strid=D000000001;salesID=S000000002;parentStrid=D000000001;branchCode=002");
		Data.put("oldperson@sales");
		Data.put("oldname@sales");
		Data.put("license@license");
		// Of these four rows the select keeps three: the first (X), the third (period 0101, blank
		// status) and the fourth (X, supervisor S000000009 absent from person). The due-date task
		// keeps only the second and fourth, due 25670110 and 25670210.
		Rows.put("berror@cbranch", "branch=001;supervisorSalesID=S000000001;payPeriod=0201;status=X;submitNo2=101670000001;dueDate=25510101",
			"branch=001;supervisorSalesID=S000000001;payPeriod=0202;status=N;submitNo2=101670000002;dueDate=25670110",
			"branch=001;supervisorSalesID=S000000002;payPeriod=0101;status= ;submitNo2=101670000004;dueDate=25510101",
			"branch=001;supervisorSalesID=S000000009;payPeriod=0203;status=X;submitNo2=101670000003;dueDate=25670210");
		Result r = LocalTask.exec("rte.bl.branch.submit.RteSelectBerror", new Object[] {"001"});
		assertEquals(0, r.status());
		// The value is the name of the result file, which is opened here and read from its first
		// row.
		Mrecord t = Masic.opens((String) r.value());
		assertEquals(3, t.fileSize());
		assertTrue(t.first());
		assertEquals("101670000001", t.get("submitNo2"));
		assertEquals("B000000001", t.get("uCode"));
		assertEquals("Anan", t.get("uName").trim());
		assertEquals("D000000001", t.get("dCode"));
		assertEquals("Boon", t.get("dName").trim());
		// a first-period row is kept whatever its status
		assertTrue(t.next());
		assertEquals("101670000004|0101", t.get("submitNo2") + "|" + t.get("payPeriod"));
		// a supervisor not on file has his unit and division x'd out
		assertTrue(t.next());
		assertEquals("101670000003|xxxxxxxxxx|xxxxxxxx|xxxxxxxxx", t.get("submitNo2") + "|" + t.get("uCode") + "|" + t.get("uName").trim()
			+ "|" + t.get("dName").trim());
		// The same branch passed as a bare String instead of inside an Object[] gets status -1.
		assertEquals(-1, LocalTask.exec("rte.bl.branch.submit.RteSelectBerror", "001").status());
		// RteDuedateBerror keeps the rows due from October 2552 on instead, with the same names.
		t = Masic.opens((String) LocalTask.exec("rte.bl.branch.submit.RteDuedateBerror", new Object[] {"001"}).value());
		assertEquals(2, t.fileSize());
		assertTrue(t.first());
		assertEquals("101670000002", t.get("submitNo2"));
		assertTrue(t.next());
		assertEquals("101670000003|xxxxxxxx", t.get("submitNo2") + "|" + t.get("uName").trim());
	}
}
