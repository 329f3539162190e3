/*
 * Checks that InsertChange turns a case's dsubmit rows into its first nbchange and nbchangerider
 * rows, and does it only once. The first run answers null, and a second run on the same case
 * answers Boolean.FALSE.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;

import manit.M;
import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class InsertChangeTest {

	@Test
	public void thePaidSubmitsOfACaseBecomeItsFirstChangesOnce() throws Exception {
		Data.freshHome();
		Data.put("nbchange256001@cbranch");
		Data.put("nbchangerider256001@cbranch");
		Data.put("plantype@insure");
		Data.put("nbdependent@cbranch");
		Data.put("nbguardian@cbranch");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "recordDate=25600105", "payDate=25600110",
				"policyNo=00000000", "planCode=WL01", "mode=1");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000001", "sex=F", "age=30");
		// Each entry is submitNo, sequence, original status, premium and extra premium. Submits 1
		// and 2 become change sequences 1 and 2.
		String[] rows = {"012600000001|001|N|1000|100", "012600000001|002|N|500|0", "012600000002|001|X|300|0",
				"012600000003|001|B|999|0"};
		for (int i = 0; i < rows.length; i++) {
			String[] r = rows[i].split("\\|");
			Rows.put("dsubmit@cbranch", "submitNo=" + r[0], "rpNo=000000000001", "sequenceRpno=" + r[1],
					"tempPolicyNo=T0000001", "submitBranch=012", "originalStatus=" + r[2], "currentStatus=B", "premium=" + r[3],
					"extraPrem=" + r[4], "premiumFlag=1", "payPeriod=0101" + r[1].substring(2), "payDate=25600110",
					"saleBenefit=0", "planCode=WL01", "mode=1");
		}
		assertEquals(null, LocalTask.exec("rte.bl.branch.newcase.InsertChange", "T0000001").value());
		Mrecord c = Rows.find("nbchange256001@cbranch", 1, "012600000001");
		assertEquals("1", c.get("sequence"));
		assertEquals("F", c.get("sex"));
		assertEquals("2", Rows.find("nbchange256001@cbranch", 1, "012600000002").get("sequence"));
		Mrecord r = Rows.find("nbchangerider256001@cbranch", 0, "T000000111");
		// Submit 1's row 001 of 1000 with 100 extra shows up as premium 900 and extraPrem 100, so
		// the extra is split out of the total.
		assertEquals(0, M.cmps(r.get("premium"), "900"));
		assertEquals(0, M.cmps(r.get("extraPrem"), "100"));
		// the extra-premium submit counts whole as extra
		r = Rows.find("nbchangerider256001@cbranch", 0, "T000000121");
		assertEquals(0, M.cmps(r.get("extraPrem"), "300"));
		assertEquals(Boolean.FALSE, LocalTask.exec("rte.bl.branch.newcase.InsertChange", "T0000001").value());
	}
}
