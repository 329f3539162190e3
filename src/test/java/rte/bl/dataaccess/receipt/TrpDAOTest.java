/*
 * Checks TrpDAO's two sources of receipt numbers: ranges in trprange and returned numbers in
 * trptmp.
 */
package rte.bl.dataaccess.receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;

import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;

public class TrpDAOTest {

	@Test
	public void numbersComeFromTheRangeInUseWhichMovesOnAndEndsUsed() throws Exception {
		Data.freshHome();
		Data.put("trprange@receipt", "007|U|000000000009|000000000010|000000000001",
				"007|U|000000000020|000000000030|000000000020");
		// The first range gives 000000000009 and 000000000010 from its start, though its current
		// reads 000000000001, and the second range gives 000000000020.
		ArrayList<String> got = new TrpDAO().getFromTrpRange("007", "U001", 3);
		assertEquals("[000000000009, 000000000010, 000000000020]", got.toString());
		Mrecord r = CFile.opens("trprange@receipt");
		// The range still in use stays under 007U with current moved on to 000000000021; the
		// used-up one is found under 007F with current one past its end.
		r.equal("007U");
		assertEquals("000000000021", r.get("currentTrp").trim());
		r.equal("007F");
		assertEquals("000000000011", r.get("currentTrp").trim());
		try {
			// Only 000000000021 to 000000000030 remain, ten numbers, so asking for eleven must
			// throw.
			new TrpDAO().getFromTrpRange("007", "U001", 11);
			fail("a range that runs short");
		} catch (Exception e) {
		}
	}

	@Test
	public void returnedReceiptsOfTheSalesPersonSplitIntoTakafulAndNot() throws Exception {
		Data.freshHome();
		Data.put("trptmp@cbranch", "007|000000000101|S000000001|25670101|U001|T|N",
				"007|000000000102|S000000001|25670101|U001|T|Y", "007|000000000103|S000000002|25670101|U001|T|N",
				"007|000000000104|S000000001|25670101|U001|T|N");
		// Of the four rows, 103 belongs to another sale and 102 ends in Y, so a count of 1 gives
		// 101 and a count of 5 gives 101 and 104; the takaful call returns only 102.
		assertEquals("[000000000101]", new TrpDAO().getFromTrptmp("007", "S000000001", 1, "T").toString());
		assertEquals("[000000000101, 000000000104]", new TrpDAO().getFromTrptmp("007", "S000000001", 5, "T").toString());
		assertEquals("[000000000102]", new TrpDAO().getFromTrptmpTakaful("007", "S000000001", 5, "T").toString());
	}
}
