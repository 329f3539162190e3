/*
 * Checks RteRsaleEfcy on the group, unit and agent tree of upcode6001 and the figures of
 * rsale256001. The group code is passed in lower case and must still match G0000001; the group's
 * o[2], its unit list o[6] and each unit's agent list unit[6] are read in turn. Figures add force
 * and lapse: agent S000000003 gives 3 + 1 = 4 and the group's 10 is its one unit's 8 + 2. A lone
 * string parameter answers status -1.
 */
package rte.bl.branch.webservice;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class RsaleEfcyTest
{
	@Test
	public void efficiencyOfAGroupListsItsUnitsAndTheirAgents() throws Exception
	{
		Data.freshHome();
		Rows.put("upcode6001@rsale", "strid=G0000001;salesID=S000000001",
			"strid=D000000001;salesID=S000000002;gstrid=G0000001",
			"strid=B000000001;salesID=S000000003;gstrid=G0000001;dstrid=D000000001");
		Rows.put("rsale256001@rsale", "strid=D000000001;salesID=S000000002;force=8;lapse=2",
			"strid=B000000001;salesID=S000000003;force=3;lapse=1");
		Rows.put("person@sales", "salesID=S000000003;nameID=N000000003");
		Rows.put("name@sales", "nameID=N000000003;firstName=Mana;lastName=Dee");
		Data.put("oldperson@sales");
		Data.put("oldname@sales");
		Object[] o = (Object[])LocalTask.exec("rte.bl.branch.webservice.RteRsaleEfcy", new String[] {"256001", "g0000001"}).value();
		// the group has no row of its own: it sums its units
		assertEquals("10", o[2]);
		ArrayList units = (ArrayList)o[6];
		assertEquals(1, units.size());
		Object[] unit = (Object[])units.get(0);
		assertEquals("D000000001", unit[0]);
		Object[] agent = (Object[])((ArrayList)unit[6]).get(0);
		assertEquals("Mana                           Dee", ((String)agent[1]).trim());
		assertEquals("4", agent[2]);
		assertEquals(-1, LocalTask.exec("rte.bl.branch.webservice.RteRsaleEfcy", "x").status());
	}
}
