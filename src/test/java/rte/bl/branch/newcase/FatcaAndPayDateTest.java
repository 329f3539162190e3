/*
 * Runs three small newcase tasks: SaveFatca and SearchFatca over fatca@amlo, Upaydate over the
 * payDate of nbapplication, and GetByPerson over person@sales. The @Before method gives each test
 * a fresh home, so rows seeded in one test never reach another. Rows are seeded either
 * positionally with pipe-separated Data.put strings or by field name with Rows.put. Each task runs
 * through LocalTask.exec, and stored rows are read back with Rows.find.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import manit.Mrecord;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class FatcaAndPayDateTest {

	@Before
	public void home() throws Exception {
		Data.freshHome();
	}

	@Test
	public void fatcaAnswersAreSavedAndAnIdShowsAnotherCasesDifferentStatus() throws Exception {
		// T0000009 shares ID 1234567890123 with the case saved below and has status P, which the
		// relation searches further down depend on.
		Data.put("fatca@amlo", "T0000009|0001|P|1234567890123|25600101");
		assertEquals(Boolean.TRUE, LocalTask.exec("rte.bl.branch.newcase.SaveFatca",
				new String[] {"T0000001", "0000", "N", "1234567890123", "25600531"}).value());
		// A second save for the same temp policy number updates the existing row: the later
		// receiveDate is the one read back.
		assertEquals(Boolean.TRUE, LocalTask.exec("rte.bl.branch.newcase.SaveFatca",
				new String[] {"T0000001", "0010", "P", "1234567890123", "25600601"}).value());
		Mrecord f = Rows.find("fatca@amlo", 0, "T0000001");
		assertEquals("25600601", f.get("receiveDate"));

		// Mode "0" searches by temp policy number and answers the stored answer code, or an empty
		// string when the case has no fatca row.
		assertEquals("0010", LocalTask.exec("rte.bl.branch.newcase.SearchFatca", new String[] {"0", "T0000001"}).value());
		assertEquals("", LocalTask.exec("rte.bl.branch.newcase.SearchFatca", new String[] {"0", "T0000002"}).value());
		// T0000009 has the same status as the relation T0000001, so nothing differs
		assertEquals("", LocalTask.exec("rte.bl.branch.newcase.SearchFatca",
				new String[] {"1", "1234567890123T0000001"}).value());
		Data.put("fatca@amlo", "T0000005|0000|N|1234567890123|25600101");
		// a new relation (no row of its own) skips the N rows and answers the first other status
		assertEquals("P", LocalTask.exec("rte.bl.branch.newcase.SearchFatca",
				new String[] {"1", "1234567890123T0000003"}).value());
	}

	@Test
	public void payDateIsStampedOnceOnANewOrFollowUpCase() throws Exception {
		// Three cases cover the stamping rule. The N case with a zeroed payDate gets today's date,
		// the C case keeps its zeros, and the F case keeps the date it already has.
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "payDate=00000000", "applicationStatus=N");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000002", "payDate=00000000", "applicationStatus=C");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000003", "payDate=25600101", "applicationStatus=F");
		for (int i = 1; i <= 3; i++)
			assertNull(LocalTask.exec("rte.bl.branch.newcase.Upaydate", "T000000" + i).value());
		assertEquals(DateInfo.sysDate(), Rows.find("nbapplication@cbranch", 0, "T0000001").get("payDate"));
		assertEquals("00000000", Rows.find("nbapplication@cbranch", 0, "T0000002").get("payDate"));
		assertEquals("25600101", Rows.find("nbapplication@cbranch", 0, "T0000003").get("payDate"));
	}

	@Test
	public void aPersonIdGivesItsSalesId() throws Exception {
		Rows.put("person@sales", "salesID=S000000001", "personID=12345678");
		assertEquals("S000000001", LocalTask.exec("rte.bl.branch.newcase.GetByPerson", "12345678").value());
		// An ID with no person row answers null rather than a failing status.
		assertNull(LocalTask.exec("rte.bl.branch.newcase.GetByPerson", "9999999999999").value());
	}
}
