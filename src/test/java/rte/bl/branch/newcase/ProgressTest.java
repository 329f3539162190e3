/*
 * Checks two read-only views of a temporary case, GetProgress and GetTempMain. Both read one
 * application row and one insured row, which the @Before method rebuilds before every test. The
 * second test adds the plan and sales files it needs.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class ProgressTest {

	@Before
	public void home() throws Exception {
		Data.freshHome();
		Data.put("brafile@commontable", "012|Silom|B");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "recordDate=25600105", "payDate=25600110",
				"recorderBranch=012", "caseOwnerBranch=012", "applicationNo=0000000000", "applicationStatus=N",
				"planCode=WL01", "salesID=S000000001");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000001", "firstName=Malee", "lastName=Dee");
	}

	@Test
	public void aPaidCaseShowsItsRecordAndPayDates() throws Exception {
		// The progress list has one row per recorded step: here the record date, then the pay
		// date, in that order.
		Vector v = (Vector)LocalTask.exec("rte.bl.branch.newcase.GetProgress", "T0000001").value();
		assertEquals(2, v.size());
		assertEquals("25600105", ((String[])v.get(0))[0]);
		assertEquals("25600110", ((String[])v.get(1))[0]);
		// An unknown case number gives status 9.
		assertEquals(9, LocalTask.exec("rte.bl.branch.newcase.GetProgress", "T0000009").status());
	}

	@Test
	public void aNewCaseShowsItsInsuredPlanAndSeller() throws Exception {
		Data.put("plan@insure", "WL01|Whole life|O");
		Data.put("plantype@insure");
		Data.put("struct@sales");
		Data.put("oldperson@sales");
		Data.put("oldname@sales");
		Rows.put("person@sales", "salesID=S000000001", "nameID=N000000001", "branchCode=012", "depositNo=12345");
		Rows.put("name@sales", "nameID=N000000001", "firstName=Som", "lastName=Dee");
		// Item 0 is the insured's full name. Item 1 is the plan code and plan name joined by " :
		// ". Item 4 is the seller's name, reached from the case's salesID through person@sales to
		// name@sales.
		Result r = LocalTask.exec("rte.bl.branch.newcase.GetTempMain", "T0000001");
		assertEquals(String.valueOf(r.value()), 0, r.status());
		Vector v = (Vector)r.value();
		assertEquals("Malee Dee", v.get(0));
		assertEquals("WL01 : Whole life", v.get(1));
		assertEquals("Som Dee", v.get(4).toString().trim());
	}
}
