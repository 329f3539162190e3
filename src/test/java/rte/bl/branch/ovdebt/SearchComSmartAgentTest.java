package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class SearchComSmartAgentTest {

	@Test
	public void smartAgentsCommissionIsListedMonthByMonth() throws Exception {
		Data.freshHome();
		Data.put("fycsmart256801@salesbenefit", "S000000001|1200.00|3", "S000000002|900.00|1");
		Data.put("salesattendee@sales", "S000000001|001|P1", "S000000002|002|P2");
		Vector id = new Vector();
		id.addElement("S000000001");
		id.addElement("S000000002");
		Result r = LocalTask.exec("rte.bl.branch.ovdebt.SearchComSmartAgent", new Object[] {id, "256801", "256802"});
		assertEquals(0, r.status());
		Vector v = (Vector) r.value();
		// Only the project's agent is read from a month's file; a month without a file gives
		// every ID a zero row.
		assertEquals(3, v.size());
		String[] a = (String[]) v.elementAt(0);
		assertEquals("S000000001|256801|1200.00|3", a[0] + "|" + a[1] + "|" + a[2].trim() + "|" + a[3].trim());
		a = (String[]) v.elementAt(2);
		assertEquals("S000000002|256802|0.00", a[0] + "|" + a[1] + "|" + a[2]);
		// an agent outside the project in a month with a file has no row: not found
		id.removeElementAt(0);
		assertEquals(4, LocalTask.exec("rte.bl.branch.ovdebt.SearchComSmartAgent", new Object[] {id, "256801", "256801"}).status());
	}
}
