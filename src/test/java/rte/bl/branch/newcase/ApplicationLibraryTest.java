/*
 * Checks that LoadApplication copies a new case from the cbranch files into the branch library
 * bra012app, and that SaveApplication writes the library's edited case back. NB lists the
 * seventeen application files built in the library. All but the last two are also built in
 * cbranch, where the remark files instead carry today's yyyymm in their names. Saving a case the
 * library does not hold gives status 9.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class ApplicationLibraryTest {

	static final String[] NB = {"nbapplication", "nbinsured", "nbrider", "nbguardian", "nbdependent", "nborganization",
			"nbperson", "nbpayer", "nbbeneficiary", "nbaddress", "nbtelephone", "nbpreviousname", "nbimpairment",
			"nbmedical", "nbfamilypolicy", "nbremark", "nbremarkdetail"};

	@Test
	public void aCaseIsLoadedIntoTheBranchLibraryAndSavedBackFromIt() throws Exception {
		Data.freshHome();
		String today = DateInfo.sysDate();
		for (int i = 0; i < NB.length; i++) {
			Data.put(NB[i] + "@bra012app");
			// The last two names are the remark files, which are built in cbranch below with a
			// month suffix.
			if (i < NB.length - 2)
				Data.put(NB[i] + "@cbranch");
		}
		Data.put("nbpayment@bra012app");
		Data.put("nbremark" + today.substring(0, 6) + "@cbranch");
		Data.put("nbremarkdetail" + today.substring(0, 6) + "@cbranch");
		Data.put("plantype@insure");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "planCode=WL01", "applicationStatus=N",
				"recordDate=" + today, "payDate=00000000", "salesID=S000000001", "mode=1");
		Rows.put("nbrider@cbranch", "tempPolicyNo=T0000001", "contract=HS", "premium=250");
		// The remark is read from this month's file and loaded into the library's plain nbremark.
		Rows.put("nbremark" + today.substring(0, 6) + "@cbranch", "tempPolicyNo=T0000001", "sequence=00", "subject=Check");

		Result l = LocalTask.exec("rte.bl.branch.newcase.LoadApplication", new String[] {"bra012app", "T0000001"});
		assertEquals(String.valueOf(l.value()), 0, l.status());
		// Rider rows are keyed by temp policy plus contract code, so T0000001 and HS give
		// T0000001HS.
		assertEquals("250", Rows.find("nbrider@bra012app", 0, "T0000001HS").get("premium").trim());
		assertEquals("Check", Rows.find("nbremark@bra012app", 0, "T0000001").get("subject").trim());

		// corrected in the library, the case goes back with its new values
		Mrecord app = Rows.find("nbapplication@bra012app", 0, "T0000001");
		app.set("mode", "2");
		app.set("salesID", "S000000002");
		app.update();
		Mrecord rid = Rows.find("nbrider@bra012app", 0, "T0000001HS");
		// HS is deleted and TPD added in the library, so the save must carry a removal as well as
		// new and changed rows into cbranch.
		rid.delete();
		Rows.put("nbrider@bra012app", "tempPolicyNo=T0000001", "contract=TPD", "premium=90");
		// The arguments are branch 012, the library name and the temp policy.
		Result r = LocalTask.exec("rte.bl.branch.newcase.SaveApplication", new String[] {"012", "bra012app", "T0000001"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		app = Rows.find("nbapplication@cbranch", 0, "T0000001");
		assertEquals("2", app.get("mode"));
		assertEquals("S000000002", app.get("salesID"));
		assertNull(Rows.find("nbrider@cbranch", 0, "T0000001HS"));
		assertEquals("90", Rows.find("nbrider@cbranch", 0, "T0000001TPD").get("premium").trim());
		assertEquals(9, LocalTask.exec("rte.bl.branch.newcase.SaveApplication", new String[] {"012", "bra012app", "T0000009"}).status());
	}
}
