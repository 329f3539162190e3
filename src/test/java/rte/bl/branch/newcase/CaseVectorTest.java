/*
 * Loads a case as a Vector array with LoadVector, then saves it with SaveVector twice. The first
 * save puts it under a new temporary number, and the second puts it back under that number with a
 * changed status. The remark file names take the first six characters of the system date.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Vector;

import layout.branch.Nappln;
import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class CaseVectorTest {

	@Test
	public void aCaseLoadedAsRowsIsSavedBackUnderANewTemporaryNumber() throws Exception {
		Data.freshHome();
		String today = DateInfo.sysDate();
		String[] nb = {"nbinsured", "nbrider", "nbguardian", "nbdependent", "nborganization", "nbperson", "nbpayer",
				"nbbeneficiary", "nbaddress", "nbtelephone", "nbpreviousname", "nbimpairment", "nbmedical", "nbfamilypolicy",
				"nbns101", "nbremark" + today.substring(0, 6), "nbremarkdetail" + today.substring(0, 6)};
		for (int i = 0; i < nb.length; i++)
			Data.put(nb[i] + "@cbranch");
		Data.put("plantype@insure");
		// The next temporary number for branch 012 is seeded as AA000001, which the save of
		// TMP00001 then returns.
		Data.put("nbtmppolo@cbranch", "012|AA000001");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "planCode=WL01", "applicationStatus=N",
				"recordDate=" + today, "payDate=00000000", "salesID=S000000001");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000001", "firstName=Malee");
		Rows.put("nbrider@cbranch", "tempPolicyNo=T0000001", "contract=HS", "premium=250");

		// v[0] holds the application record as bytes, as the later Nappln.putBytes shows, and v[2]
		// holds the one rider.
		Vector[] v = (Vector[])LocalTask.exec("rte.bl.branch.newcase.LoadVector", "T0000001").value();
		assertEquals(1, v[0].size());
		assertEquals(1, v[2].size());
		assertEquals("AA000001", LocalTask.exec("rte.bl.branch.newcase.SaveVector", new Object[] {"012", "TMP00001", v}).value());
		assertEquals("S000000001", Rows.find("nbapplication@cbranch", 0, "AA000001").get("salesID"));
		assertEquals("Malee", Rows.find("nbinsured@cbranch", 0, "AA000001").get("firstName").trim());
		// The rider key joins tempPolicyNo and contract, AA000001 then HS.
		assertEquals("250", Rows.find("nbrider@cbranch", 0, "AA000001HS").get("premium").trim());
		// a drafted case saved back as complete takes the new status and goes on the list of new cases
		Mrecord saved = Rows.find("nbapplication@cbranch", 0, "AA000001");
		// The stored row is set to D; the second save changes it to the loaded C and adds the
		// nbns101 row keyed by branch and number, 012AA000001.
		saved.set("applicationStatus", "D");
		saved.update();
		Nappln sent = new Nappln();
		sent.putBytes((byte[])v[0].get(0));
		sent.set("applicationStatus", "C");
		v[0].set(0, sent.getBytes());
		assertEquals("AA000001", LocalTask.exec("rte.bl.branch.newcase.SaveVector", new Object[] {"012", "AA000001", v}).value());
		assertEquals("C", Rows.find("nbapplication@cbranch", 0, "AA000001").get("applicationStatus"));
		assertNotNull(Rows.find("nbns101@cbranch", 0, "012AA000001"));
	}
}
