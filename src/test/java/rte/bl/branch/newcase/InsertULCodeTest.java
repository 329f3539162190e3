/*
 * Runs InsertULCode.main on two fresh data sets. In the first, five underwriting sections each
 * have their 001 code on the code file, and the test expects a 026 code to be added under each
 * section code, so the code file grows from five records to ten. In the second, the section file
 * is empty, and no S01026 code appears.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;

public class InsertULCodeTest {

	@Test
	public void theULCodeIsAddedUnderTheCodeOfEachUnderwritingSection() throws Exception {
		Data.freshHome();
		// section | sectionCode | sectionName | underwrite | medical
		Data.put("unwsection@cunderwrite", "1|S01|First|U1|", "2|S02|Second|U2|", "3|S03|Third|U3|", "4|S04|Fourth|U4|",
			"5|S05|Fifth|U5|");
		// code | subject2 | subject1
		Data.put("code@cbranch", "S01001|a|A", "S02001|b|B", "S03001|c|C", "S04001|d|D", "S05001|e|E");
		InsertULCode.main(new String[0]);
		Mrecord code = CFile.opens("code@cbranch");
		for (int i = 1; i <= 5; i++) {
			// The expected key is S0, then the section number, then 026, so the pass with i = 3
			// checks S03026.
			assertTrue(code.equal("S0" + i + "026"));
			assertEquals("S0" + i + "026", code.get("code").trim());
		}
		assertEquals(10, code.fileSize());
		// sections not on file stand for themselves, and then no section has its 001 code
		Data.freshHome();
		Data.put("unwsection@cunderwrite");
		Data.put("code@cbranch", "S01001|a|A");
		InsertULCode.main(new String[0]);
		assertFalse(CFile.opens("code@cbranch").equal("S01026"));
	}
}
