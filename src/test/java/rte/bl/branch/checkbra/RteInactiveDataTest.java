/*
 * Checks that the RteInactiveData task, run through LocalTask for an inactive ordinary policy,
 * returns a name line at element 1 and a one-line address at element 2, built from the person,
 * prename and address tables. data() seeds a fresh home with two policies. The first has a known
 * prename code and a full address. The second has unknown code 999 and zero area codes. Each test
 * reseeds before it runs, so the two tests share no state.
 */
package rte.bl.branch.checkbra;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class RteInactiveDataTest {

	/**
	 * Policy O0000001 links to name N000000001 and address A000000001. An address row's text is
	 * newline-separated parts, each starting with a letter, followed by the tambon code and the
	 * zip.
	 */
	static void data() throws Exception {
		Data.freshHome();
		Data.put("in_ordmast@mstinactive", "O0000001|N000000001|A000000001|", "O0000002|N000000002|A000000002|");
		Data.put("name@mstperson", "|Malee|Dee|002|N000000001", "|Somchai|Dee|999|N000000002");
		Data.put("prenamecode@commontable", "002|\u0e19\u0e32\u0e07\u0e2a\u0e32\u0e27|\u0e19.\u0e2a.|");
		Data.put("address@mstperson", "N12/3\nM4\nS1\nASukhumvit Road\n|10101|10110|A000000001",
				"PSomewhere 5\n|00000|50000|A000000002");
		Data.put("tambon@address", "10101|Khlong Toei|1001");
		Data.put("amphur@address", "1001|Khlong Toei|10");
		Data.put("province@address", "10|\u0e01\u0e23\u0e38\u0e07\u0e40\u0e17\u0e1e\u0e21\u0e2b\u0e32\u0e19\u0e04\u0e23");
		Data.put("soi@address", "1|Sukhumvit 22");
	}

	@Test
	public void policyComesWithAbbreviatedNameAndTwoLineAddress() throws Exception {
		data();
		Result r = LocalTask.exec("rte.bl.branch.checkbra.RteInactiveData", new Object[] {"O0000001", "O"});
		assertEquals(0, r.status());
		Vector v = (Vector) r.value();
		// Runs of spaces are collapsed before comparing, so the fixed-width padding between
		// prefix, first name and surname is not tested.
		assertEquals("\u0e19.\u0e2a.Malee Dee", ((String) v.elementAt(1)).replaceAll(" +", " ").trim());
		assertEquals("12/3 \u0e21.4 \u0e0b.Sukhumvit 22 \u0e16.Sukhumvit Road"
				+ " \u0e41\u0e02\u0e27\u0e07Khlong Toei \u0e40\u0e02\u0e15Khlong Toei "
				+ "\u0e01\u0e23\u0e38\u0e07\u0e40\u0e17\u0e1e\u0e21\u0e2b\u0e32\u0e19\u0e04\u0e23 10110", v.elementAt(2));
	}

	@Test
	public void unknownPrefixAndAreaLeaveNameBareAndOnlyTheZip() throws Exception {
		data();
		// Prename 999 has no row and tambon 00000 has none either, so the name gets no prefix and
		// the address keeps only its free text and zip 50000.
		Vector v = (Vector) LocalTask.exec("rte.bl.branch.checkbra.RteInactiveData", new Object[] {"O0000002", "O"}).value();
		assertEquals("Somchai Dee", ((String) v.elementAt(1)).replaceAll(" +", " ").trim());
		assertEquals("Somewhere 5 50000", v.elementAt(2));
	}
}
