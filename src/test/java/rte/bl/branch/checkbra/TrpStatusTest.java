/*
 * Runs SearchTrpStatus through Report.make for branch 001, status Z and the dates 25690301 to
 * 25690315. It then checks the fixed-width rows the task wrote and its recorded status of 1.
 * Receipts come from both trpctrl and histrpctrl, and the xrpchg history supplies the user for a
 * receipt that has a change row.
 */
package rte.bl.branch.checkbra;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;

public class TrpStatusTest {

	@Test
	public void receiptsOfTheBranchInTheStatusOverTheDatesAreListedFromBothFiles() throws Exception {
		Data.freshHome();
		// Only receipts 1, 3 and 6 qualify: 2 is branch 002, 4 falls after 25690315, and 5 has
		// status H.
		Rows.put("trpctrl@receipt", "rpNo=T00000000001;currentStatus=Z;statusDate=25690305;branch=001;originalStatus=N;requestDate=00000000",
			"rpNo=T00000000002;currentStatus=Z;statusDate=25690310;branch=002;originalStatus=C",
			"rpNo=T00000000003;currentStatus=Z;statusDate=25690312;branch=001;originalStatus=C",
			"rpNo=T00000000004;currentStatus=Z;statusDate=25690320;branch=001;originalStatus=C",
			"rpNo=T00000000005;currentStatus=H;statusDate=25690306;branch=001;originalStatus=C");
		Rows.put("histrpctrl@receipt", "rpNo=T00000000006;currentStatus=Z;statusDate=25690308;branch=001;originalStatus=N;requestDate=25690301");
		Rows.put("xrpchg@cbranch", "typeOfReceipt=T;rpNo=T00000000001;sysDate=25690305;sysTime=0900;newStatus=Z;userID=E000001",
			"typeOfReceipt=T;rpNo=T00000000001;sysDate=25690304;sysTime=0900;newStatus=Z;userID=E000002");
		Data.put("person@sales");
		String rows = Report.make("rte.bl.branch.checkbra.SearchTrpStatus", "001", "25690301", "25690315", "Z", "true");
		assertEquals("1", Report.status);
		// Each row is rpNo, status, status date, a one-letter flag, and a seven-character user
		// padded with spaces. Receipt 1 takes E000001 from the change dated 25690305, which equals
		// its status date, rather than the 25690304 one.
		assertEquals("T00000000001Z25690305YE000001" + "T00000000003Z25690312C       " + "T00000000006Z25690308S       ", rows);
	}
}
