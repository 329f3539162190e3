/*
 * Checks BuildOverrideTrainee. A trainee unit's override is rated like a unit's: 12000 gives 3600.
 * A unit with a hold row gets an H row with income 0 and unpaidStatus Y. A trainee row with no
 * efcy row gets no override. A blank division gives no division override, and a missing
 * overtrainee file gives status -1 with the file's name in the value.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;

public class BuildOverrideTraineeTest {

	@Test
	public void aTraineeUnitsOverrideIsRatedLikeAUnitsAndHeldWhereItsUnitIs() throws Exception {
		Data.freshHome();
		String[] empty = {"salestar255601@cbranch", "str5601@sales", "holdoverride255512@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// Unit 001A has 9 in force and 1 not; unit 002A has 1 in force.
		Data.put("efcy255601@cbranch", "007|B00700001A||0000009|0000001", "007|B00700002A||0000001|0000000");
		// The third row's unit B00700003V has no efcy row and fewer fields.
		Data.put("overtrainee255601@cbranch", "007|B00700001A|T000000001|S000000001|0000012000|000000000000",
				"007|B00700002A|T000000002|S000000002|0000001000|000000000000", "007|B00700003V|T000000003|S000000003|0000012000");
		// A hold row for unit B00700002A.
		Data.put("holdoverride255601@cbranch", "007|1|OVB|B00700002A|U||x|N");

		Result r = new BuildOverrideTrainee().execute(new String[] {"255601"});

		assertEquals(0, r.status());
		Mrecord t = CFile.opens("overridetrainee255601@cbranch");
		assertTrue(t.equal("007OVBB00700001A1"));
		assertEquals(3600, Integer.parseInt(t.get("income").trim()));
		// incomeAEC is checked separately from income.
		assertEquals(2520, Integer.parseInt(t.get("incomeAEC").trim()));
		assertEquals("N", t.get("status"));
		assertEquals("T000000001", t.get("traineeID"));
		assertTrue(t.equal("007OVBB00700002A1"));
		// The held unit's row is kept with income 0 rather than dropped.
		assertEquals(0, Integer.parseInt(t.get("income").trim()));
		assertEquals("H", t.get("status"));
		assertEquals("Y", t.get("unpaidStatus"));
		// The unit with no efcy row gets no override row.
		assertFalse(t.equal("007OVBB00700003V"));
	}

	@Test
	public void aUnitWithABlankDivisionGetsNoDivisionOverride() throws Exception {
		Data.freshHome();
		Data.put("salestar255601@cbranch");
		Data.put("holdoverride255512@cbranch");
		Data.put("holdoverride255601@cbranch");
		// The unit's division field is empty.
		Data.put("str5601@sales", "B00700001A||S000000001|007");
		Data.put("efcy255601@cbranch", "007|B00700001A||0000009|0000001");
		Data.put("overtrainee255601@cbranch", "007|B00700001A|T000000001|S000000001|0000016000|000000000000");

		assertEquals(0, new BuildOverrideTrainee().execute(new String[] {"255601"}).status());
		Mrecord t = CFile.opens("overridetrainee255601@cbranch");
		assertTrue(t.equal("007OVBB00700001A1"));
		// No row keyed under type OVD is written.
		assertFalse(t.equal("007OVD"));
	}

	@Test
	public void aPeriodWhoseOverFileIsMissingAnswersFailure() throws Exception {
		Data.freshHome();
		String[] files = {"holdoverride255601@cbranch", "efcy255601@cbranch", "salestar255601@cbranch", "str5601@sales", "holdoverride255512@cbranch"};
		for (int i = 0; i < files.length; i++)
			Data.put(files[i]);

		// overtrainee255601 is the only file not created.
		Result r = new BuildOverrideTrainee().execute(new String[] {"255601"});

		// the empty overridetrainee file is built before the over file is opened; the run must not answer OK
		assertEquals(-1, r.status());
		// The failure message names the missing file.
		assertTrue(String.valueOf(r.value()), String.valueOf(r.value()).contains("overtrainee255601"));
	}
}
