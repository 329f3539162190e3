/*
 * Checks RteSearchPolicy, which maps a policy number to its case and insured name, and
 * RteSearchAdjust, which sums a case's adjusting submits. DocDetailTest.put writes the rows one at
 * a time.
 */
package rte.bl.branch.newcase.adjust;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class AdjustSearchTest {

	@Test
	public void aPolicysAdjustmentsAreSummedPerAdjustingSubmit() throws Exception {
		Data.freshHome();
		// The sales and license files are made empty so the supervisor's name lookup finds them.
		String[] f = {"struct@sales", "license@license", "oldperson@sales", "oldname@sales"};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i]);
		DocDetailTest.put("person@sales", "salesID=S000000009", "nameID=N000000009");
		DocDetailTest.put("name@sales", "nameID=N000000009", "firstName=Boss", "lastName=Big");
		DocDetailTest.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "policyNo=12345678");
		DocDetailTest.put("nbinsured@cbranch", "tempPolicyNo=T0000001", "firstName=Malee", "lastName=Dee");
		// Each entry is submitNo|rpNo|sequenceRpno|premiumFlag|saleBenefit: two rows of one ADJ
		// submit and one row of an ordinary submit.
		String[] rows = {"ADJ600000001|000000000001|001|1|100.00", "ADJ600000001|000000000001|002|2|20.00",
				"012600000001|000000000002|001|1|999.00"};
		for (int i = 0; i < rows.length; i++) {
			String[] r = rows[i].split("\\|");
			DocDetailTest.put("dsubmit@cbranch", "submitNo=" + r[0], "rpNo=" + r[1], "sequenceRpno=" + r[2],
					"tempPolicyNo=T0000001", "premiumFlag=" + r[3], "saleBenefit=" + r[4], "submitLinker=000000000000",
					"supervisorSalesID=S000000009", "supervisorDepositNo=00009");
		}
		assertArrayEquals(new String[] {"12345678", "T0000001", "Malee Dee"},
				(String[])LocalTask.exec("rte.bl.branch.newcase.adjust.RteSearchPolicy", "12345678").value());
		// An unknown policy number gives status 1.
		assertEquals(1, LocalTask.exec("rte.bl.branch.newcase.adjust.RteSearchPolicy", "87654321").status());
		Vector v = (Vector)LocalTask.exec("rte.bl.branch.newcase.adjust.RteSearchAdjust", "T0000001").value();
		// Only the ADJ submit is listed; the ordinary 012 submit with 999.00 is absent.
		assertEquals(1, v.size());
		String[] s = (String[])v.get(0);
		assertEquals("ADJ600000001", s[0]);
		// The second column joins the supervisor's deposit number and first name; spaces are
		// stripped before comparing.
		assertEquals("00009-Boss", s[1].replaceAll(" ", ""));
		// The flag-1 row's 100.00 and the flag-2 row's 20.00 land in separate columns.
		assertEquals("100.00", s[2].trim());
		assertEquals("20.00", s[3].trim());
	}
}
