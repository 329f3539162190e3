/*
 * Checks TskSaleSearch, which lists a branch's sales people by first-name and last-name prefixes,
 * with their deposit number, name and licence.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class SaleSearchTest {

	@Test
	public void salesPeopleOfABranchAreFoundByNameWithTheirLicense() throws Exception {
		Data.freshHome();
		Data.put("name@sales", "|Somchai|Dee||N000000001|S000000001", "|Somsak|Dee||N000000002|S000000002",
				"|Somchai|Dee||N000000003|S000000003");
		Rows.put("person@sales", "salesID=S000000001", "branchCode=012", "depositNo=12345", "citizenID=1000000000001",
				"highStrid=U000000001");
		Rows.put("person@sales", "salesID=S000000002", "branchCode=012", "depositNo=12346", "citizenID=1000000000002");
		Rows.put("person@sales", "salesID=S000000003", "branchCode=013", "depositNo=12347", "citizenID=1000000000003");
		Rows.put("license@license", "citizenID=1000000000001", "licenseNo=L00000000001", "expireDate=25701231");
		// "Somchai" and "D" match the first and third names, but only the first is in branch 012.
		// Its row holds salesID, highStrid, deposit, full name, licence number and expiry.
		Vector v = (Vector)LocalTask.exec("rte.bl.branch.newcase.TskSaleSearch", new String[] {"012", "Somchai", "D"}).value();
		assertEquals(1, v.size());
		assertArrayEquals(new String[] {"S000000001", "U000000001", "12345", "Somchai Dee", "L00000000001", "25701231"},
				(String[])v.get(0));
		// "Som" and "Dee" match both of branch 012's people, so the list has 2 entries.
		assertEquals(2, ((Vector)LocalTask.exec("rte.bl.branch.newcase.TskSaleSearch", new String[] {"012", "Som", "Dee"}).value()).size());
	}
}
