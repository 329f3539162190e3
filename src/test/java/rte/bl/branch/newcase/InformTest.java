/*
 * Walks one inform through three tasks that share the nbinform files. RteInformBranch creates it
 * with one detail row per missing document, taking its number from nbinformno. RteInformProcess
 * records the documents' receipt, writing a remark and a pending row for the case.
 * RteInformReceive then lists the informs received on a given date with names read from the
 * application, the insured and the seller's person and name rows.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Vector;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class InformTest {

	@Test
	public void aBranchReceivesTheDocumentsOfAnInformAndListsThemByDay() throws Exception {
		Data.freshHome();
		Data.put("struct@sales");
		Data.put("license@license");
		Data.put("oldperson@sales");
		Data.put("oldname@sales");
		Data.put("nbremark256001@cbranch");
		Data.put("nbremarkdetail256001@cbranch");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "recordDate=25600105", "payDate=25600110",
				"salesID=S000000001");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000001", "firstName=Malee", "lastName=Dee");
		Rows.put("person@sales", "salesID=S000000001", "nameID=N000000001");
		Rows.put("name@sales", "nameID=N000000001", "firstName=Som", "lastName=Dee");
		Data.put("nbinform@cbranch");
		Data.put("nbinformdet@cbranch");
		// Branch 012's counter holds the first four characters of sysDate followed by 000007, and
		// the new inform takes exactly that number.
		Data.put("nbinformno@cbranch", "012|" + DateInfo.sysDate().substring(0, 4) + "000007");
		Vector missing = new Vector();
		missing.add("X-ray");
		missing.add("ID card copy");
		String no = (String)LocalTask.exec("rte.bl.branch.newcase.RteInformBranch",
				new Object[] {"012", "T0000001", "U000001", missing}).value();
		assertEquals(DateInfo.sysDate().substring(0, 4) + "000007", no);
		// Details are keyed by branch, inform number and a two-digit sequence in the order of the
		// missing Vector, so the second item is 02.
		assertEquals("ID card copy", Rows.find("nbinformdet@cbranch", 0, "012" + no + "02").get("description").trim());
		// The receiveDate stays all zeros until the inform is processed.
		assertEquals("00000000", Rows.find("nbinform@cbranch", 0, "012" + no).get("receiveDate"));

		assertEquals(0, LocalTask.exec("rte.bl.branch.newcase.RteInformProcess",
				new String[] {"012", no, "25600115", "U000001", "X-ray in"}).status());
		assertEquals("25600115", Rows.find("nbinform@cbranch", 0, "012" + no).get("receiveDate"));
		assertNotNull(Rows.find("nbremark256001@cbranch", 0, "T000000101"));
		assertEquals("T0000001", Rows.find("nbpending@cbranch", 0, "T0000001").get("tempPolicyNo"));
		// An inform number with no row ends with status 1.
		assertEquals(1, LocalTask.exec("rte.bl.branch.newcase.RteInformProcess",
				new String[] {"012", "2560000099", "25600115", "U000001", ""}).status());

		// s[1] is the insured's name, s[4] the last six digits of the inform number, and s[5] the
		// seller's name read through person and name.
		Vector v = (Vector)LocalTask.exec("rte.bl.branch.newcase.RteInformReceive", new String[] {"012", "25600115"}).value();
		assertEquals(1, v.size());
		String[] s = (String[])v.get(0);
		assertEquals("Malee Dee", s[1]);
		assertEquals("000007", s[4]);
		assertEquals("Som Dee", s[5].trim().replaceAll(" +", " "));
	}
}
