package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class BlUnmovePolicyTest {

	@Test
	public void sellersPoliciesAreSplitIntoEndedAndActive() throws Exception {
		Data.freshHome();
		Data.put("person@sales", "S000000001|12345|P1|H000000001|BKK|F000000001");
		Data.put("oldperson@sales");
		Data.put("ordmast@mstpolicy",
			"|25600101|I|00000001||S000000001|BKK",
			"|25600101|D|00000002||S000000001|BKK||||25600201",
			"|25600101|I|00000003||S000000002|BKK");
		Data.put("whlmast@mstpolicy", "W001|S000000001|L|25600101|00000004|BKK||||||||N1|D|25600301|||25600201");
		Data.put("indmast@mstpolicy");
		Data.put("universallife@universal");
		Data.put("nbapplication@cbranch");
		Data.put("unitlink@unitlink");
		Result r = LocalTask.exec("rte.bl.branch.ovdebt.BlUnmovePolicy", new String[] {"BKK", "12345"});
		assertEquals(0, r.status());
		Vector v = (Vector) r.value();
		assertEquals("S000000001", ((String[]) ((Vector) v.elementAt(0)).elementAt(0))[0]);
		Vector ended = (Vector) v.elementAt(1);
		Vector active = (Vector) v.elementAt(2);
		assertEquals(1, active.size());
		assertEquals("00000001O", ((String[]) active.elementAt(0))[0] + ((String[]) active.elementAt(0))[1]);
		assertEquals(2, ended.size());
		// A second status starting with D stands in for the first, date and all.
		String[] w = (String[]) ended.elementAt(1);
		assertEquals("00000004|W|D|25600301", w[0] + "|" + w[1] + "|" + w[3] + "|" + w[4]);
	}
}
