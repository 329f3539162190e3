/*
 * Checks that booking an online payment of a unit-link receipt writes a submit line, marks the
 * receipt's control row and moves the branch's submit-number range on. The test date is pinned
 * through DateInfo and cleared after each test.
 */
package rte.bl.unitlink.submit;

import static org.junit.Assert.assertEquals;

import manit.Mrecord;

import org.junit.After;
import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;
import utility.support.DateInfo;

public class CreateULipOnlineTransactionTest {

	@After
	public void today() {
		// Null clears the pinned date, so later tests see the system date again.
		DateInfo.setDefaultDate(null);
	}

	@Test
	public void onlinePaymentBooksARenewalSubmitUnderTheBranchsNextNumber() throws Exception {
		Data.freshHome();
		DateInfo.setDefaultDate("25670110");
		Data.put("subrange007@cbranch", "007|007660000041");
		Data.put("uliprctrl@unitlink", "RP0000000001|L0000001|N|000|00000000|00000000|256702|1|000001500");
		Data.put("unitlink@unitlink", "N000000001|I|008|256701|25670101|S000000001|25600101|1||L0000001");
		Data.put("ulipdsubmit@unitlink");

		String first = new CreateULipOnlineTransaction("L0000001", "RP0000000001", "25670109", "007").getSubmitNo();
		// The number is drawn from submitting branch 007's range, not from policy branch 008's,
		// and afterwards the range's current number is one past the number returned.
		assertEquals("007670000001", first);
		Mrecord ds = CFile.opens("ulipdsubmit@unitlink");
		ds.equal(first);
		// The policy row's branch, 008, becomes forBranch even though the submit is made at 007.
		assertEquals("008", ds.get("forBranch"));
		assertEquals("256702", ds.get("payPeriod"));
		assertEquals("R", ds.get("payStatus"));
		Mrecord rc = CFile.opens("uliprctrl@unitlink");
		rc.equal("RP0000000001");
		assertEquals("P", rc.get("currentStatus"));
		Mrecord range = CFile.opens("subrange007@cbranch");
		range.equal("007");
		assertEquals("007670000002", range.get("currentNo"));
	}
}
