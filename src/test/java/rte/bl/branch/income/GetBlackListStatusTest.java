/*
 * Runs the GetBlackListStatus task for three sellers over doc@sales ask rows and checks its Y or N
 * answer.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class GetBlackListStatusTest {

	@Test
	public void threeUnansweredAsksPutASellerOnTheBlackList() throws Exception {
		Data.freshHome();
		// salesID | docCode | askTime | askDate | receiveDate
		Data.put("doc@sales", "S000000001|001|1|25670101|00000000", "S000000001|001|2|25670201|00000000",
			"S000000001|001|3|25670301|00000000", "S000000002|001|3|25670301|25670315",
			"S000000002|002|2|25670301|00000000");
		// S000000001 has asks 1, 2 and 3 of one document with no receive date, giving Y; a seller
		// with no rows at all, as in the last check, gives N.
		assertEquals("Y", LocalTask.exec("rte.bl.branch.income.GetBlackListStatus", "S000000001").value());
		// the third ask was answered, the other document was asked twice only
		assertEquals("N", LocalTask.exec("rte.bl.branch.income.GetBlackListStatus", "S000000002").value());
		assertEquals("N", LocalTask.exec("rte.bl.branch.income.GetBlackListStatus", "S000000003").value());
	}
}
