/*
 * Seeds the structure file str6701, whose rows link A007001231 to B007000001 and B007000001 to
 * D007000001, together with sales people, their names and empty old-person and old-name files. It
 * then looks up a sales person for month 256701 and checks the branch, the dep number, and the
 * codes and names that come with it from the units above. An ID that is not in the data gives
 * null.
 */
package routine.branch.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import manit.Record;

import org.junit.Test;

import testutil.Data;

public class GetSaleTest {

	@Test
	public void salesPersonComesWithTheUnitsAboveInTheMonthsStructure() throws Exception {
		Data.freshHome();
		Data.put("str6701@sales", "A007001231|B007000001|S000000001|007", "B007000001|D007000001|S000000002|007",
				"D007000001||S000000003|007");
		Data.put("person@sales", "S000000001|00123|P1|A007001231|007|N000000001",
				"S000000002|00124|P2|B007000001|007|N000000002", "S000000003|00125|P3|D007000001|007|N000000003");
		Data.put("name@sales", "P1|Anan|Dee||N000000001", "P2|Boon|Mee||N000000002", "P3|Chai|Suk||N000000003");
		Data.put("oldperson@sales");
		Data.put("oldname@sales");

		// The month 256701 passed here matches the 6701 in the structure file's name.
		Record s = new GetSale("256701").getSale("S000000001");
		assertEquals("007", s.get("branch"));
		assertEquals("00123", s.get("depNo"));
		assertEquals("B007000001", s.get("codeB"));
		// nameB comes from the person of unit B007000001, S000000002, whose name row is Boon Mee.
		assertEquals("Boon Mee", s.get("nameB").trim());
		assertEquals("D007000001", s.get("codeD"));
		assertEquals("Chai Suk", s.get("nameD").trim());
		assertNull(new GetSale("256701").getSale("S000000009"));
	}
}
