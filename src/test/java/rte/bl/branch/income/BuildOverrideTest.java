package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;

/**
 * Runs BuildOverride for 255601 with one unit's over and efcy rows and checks the unit's override
 * row. Its income is 3600, and the salesID and status N are taken from the seeded data.
 */
public class BuildOverrideTest {

	@Test
	public void unitOverrideIsCommissionTimesRateAndPersistencyRoundedToBaht() throws Exception {
		Data.freshHome();
		// 12,000 commission is in the 30% band from 255510; 9 in force of 10 earns the full share.
		Data.put("over255601@cbranch", "007|B00700001V|S000000001|000000010000|000000002000");
		// 0000009 in force and 0000001 not.
		Data.put("efcy255601@cbranch", "007|B00700001V||0000009|0000001");
		String[] empty = {"holdoverride255601@cbranch", "holdoverride255512@cbranch", "spprem255601@cbranch",
				"div255601@cbranch", "spt255601@cbranch", "salestar255601@cbranch", "targ2556@cbranch", "str5601@sales",
				"tpbforoverride255601@thaipiboon", "person@sales", "oldperson@sales", "buildunit@cbranch",
				"saleseparate@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);

		Result r = new BuildOverride().execute(new String[] {"255601"});
		// The status and value are printed to the run's output.
		System.out.println("status " + r.status() + " " + r.value());

		Mrecord ov = CFile.opens("override255601@cbranch");
		assertEquals(true, ov.equal("007OVBB00700001V1"));
		// 12000 × 30% = 3600.
		assertEquals(3600, Integer.parseInt(ov.get("income").trim()));
		assertEquals("S000000001", ov.get("salesID"));
		assertEquals("N", ov.get("status"));
	}
}
