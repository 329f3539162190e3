package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import layout.branch.Rsalesubmit;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class BlRteSubmitCommissionTest {

	// Function 2 of the commission submits: a sales person left the company (oldperson) gets a submit
	// record built from his person row, with M for a missing licence.
	@Test
	public void salesInfoOfAFormerSalesPersonIsBuiltFromHisPersonRow() throws Exception {
		Data.freshHome();
		Rows.put("oldperson@sales", "salesID=S000000001;personID=P0000001;branchCode=101;depositNo=00123;nameID=N000000001");
		Rows.put("oldname@sales", "nameID=N000000001;firstName=Somchai;lastName=Dee");
		Rows.put("person@sales");
		Rows.put("struct@sales");
		Rows.put("license@license");
		String[] task = {"BlRteSubmitCommission", "BlRteSubmitCommissionAEC"};
		for (int i = 0; i < task.length; i++) {
			Result r = LocalTask.exec("rte.bl.branch.submit." + task[i], new Object[] {new Integer(2), "101", "00123", ""});
			assertEquals(task[i] + r.value(), 0, r.status());
			Vector v = (Vector) r.value();
			assertEquals(3, v.size());
			Rsalesubmit s = new Rsalesubmit();
			s.putBytes((byte[]) v.elementAt(0));
			assertEquals("S000000001", s.get("salesID"));
			assertEquals("Somchai Dee", s.get("aName").trim().replaceAll(" +", " "));
			assertEquals("R", s.get("salesStatus").trim());
			assertEquals("M", s.get("licenseGracePeriod"));
			assertEquals("00123", s.get("bDepositNo").trim());
		}
		assertEquals(-1, LocalTask.exec("rte.bl.branch.submit.BlRteSubmitCommission", new Object[] {new Integer(4)}).status());
		// The agents' version marks the missing licence in the sales status instead.
		Vector v = (Vector) LocalTask.exec("rte.bl.branch.submit.BlRteAgentComs", new Object[] {new Integer(2), "101", "00123", ""}).value();
		Rsalesubmit s = new Rsalesubmit();
		s.putBytes((byte[]) v.elementAt(0));
		assertEquals("S000000001", s.get("salesID"));
		assertEquals("M", s.get("salesStatus").trim());
	}
}
