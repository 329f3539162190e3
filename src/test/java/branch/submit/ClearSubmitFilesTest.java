/*
 * Exercises three batch programs that move submit and summary-voucher records between the holding
 * files (dsubmitss, summaryvoucherss), the current files and the per-year files of cbranch. setUp
 * starts each test in a fresh home with empty current dsubmit and summaryvoucher files. Each test
 * seeds rows by field name through Rows.put, runs the program's main and reads fields back by key
 * with Rows.get, where null means no record was found.
 */
package branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import manit.Masic;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;

public class ClearSubmitFilesTest {

	/**
	 * Fields shared by every seeded submit row. It ends in ';' so that submitNo and the other
	 * pairs can follow directly, and Rows.put needs an '=' in every ';'-separated pair.
	 */
	static final String LINE = "currentStatus=P;adjustStatus= ;payStatus=R;typeOfPolicy=O;forBranch=101;ownerSalesID=S000000001;"
		+ "supervisorSalesID=S000000001;userID=0000001;updateFlag=1;";

	@Before
	public void setUp() throws Exception {
		Data.freshHome();
		// Building the current files here lets the assertions look them up even when a program
		// puts nothing into them.
		Masic.build("dsubmit@cbranch");
		Masic.build("summaryvoucher@cbranch");
	}

	// ClearDsubmit moves each submit of the holding file that has no summary of this year into
	// the files of its year, with its summary, and a submit of branch 804 into this year's files.
	@Test
	public void clearDsubmitMovesSubmitsIntoTheirYearFiles() throws Exception {
		// Two rows share submit 101660000001, with premiums 1000 and 200; the third row is a
		// submit of branch 804.
		Rows.put("dsubmitss@cbranch",
			LINE + "submitNo=101660000001;rpNo=000000000001;sequenceRpno=001;submitBranch=101;sysDate=25660105;premium=000001000",
			LINE + "submitNo=101660000001;rpNo=000000000002;sequenceRpno=001;submitBranch=101;sysDate=25660105;premium=000000200",
			LINE + "submitNo=804660000001;rpNo=000000000003;sequenceRpno=001;submitBranch=804;sysDate=25660106;premium=000000300");
		Rows.put("summaryvoucherss@cbranch", "submitNo=101660000001;typeOfPolicy=O;payStatus=R;submitDate=25660105;fyPremium=000001200",
			"submitNo=804660000001;typeOfPolicy=O;payStatus=R;submitDate=25660106;fyPremium=000000300");
		// The year files are built before the run; their 66 matches the year 2566 passed to main.
		Masic.build("dsubmit66@cbranch");
		Masic.build("summaryvoucher66@cbranch");
		ClearDsubmit.main(new String[] {"000000000000", "2566"});
		// The year file is keyed by submitNo, rpNo and sequenceRpno run together: 101660000001 +
		// 000000000002 + 001.
		assertEquals("000000200", Rows.get("dsubmit66@cbranch", "101660000001000000000002001", "premium"));
		assertEquals("000001200", Rows.get("summaryvoucher66@cbranch", "101660000001", "fyPremium"));
		assertEquals("000000300", Rows.get("dsubmit@cbranch", "804660000001", "premium"));
		assertEquals("000000300", Rows.get("summaryvoucher@cbranch", "804660000001", "fyPremium"));
		// Both records of submit 101660000001 and its summary have left the current files.
		assertNull(Rows.get("dsubmit@cbranch", "101660000001", "premium"));
		assertNull(Rows.get("summaryvoucher@cbranch", "101660000001", "fyPremium"));
	}

	// ClearBDsubmit brings back submits of the year asked for and submits still waiting (B), with
	// their summary or, where none is held, a zero summary built from the submit.
	@Test
	public void clearBDsubmitBringsBackSubmitsOfTheYearAndWaitingOnes() throws Exception {
		Rows.put("dsubmitss@cbranch",
			LINE + "submitNo=101660000001;rpNo=000000000001;sequenceRpno=001;submitBranch=101;sysDate=25660105;premium=000001000",
			LINE + "submitNo=101670000001;rpNo=000000000002;sequenceRpno=001;submitBranch=101;sysDate=25670105;premium=000000500",
			LINE.replace("currentStatus=P", "currentStatus=B") + "submitNo=101670000002;rpNo=000000000003;sequenceRpno=001;submitBranch=101;sysDate=25670106;premium=000000700");
		Rows.put("summaryvoucherss@cbranch", "submitNo=101660000001;typeOfPolicy=O;payStatus=R;submitDate=25660105;fyPremium=000001000");
		// isFinished is static, so a value left by an earlier run in the same JVM would carry
		// over; it is cleared before main.
		ClearBDsubmit.isFinished = false;
		ClearBDsubmit.main(new String[] {"000000000000", "2566"});
		assertEquals("000001000", Rows.get("dsubmit@cbranch", "101660000001", "premium"));
		assertEquals("000001000", Rows.get("summaryvoucher@cbranch", "101660000001", "fyPremium"));
		// The 2567 submit with status P is not brought back, unlike the waiting one that follows.
		assertNull(Rows.get("dsubmit@cbranch", "101670000001", "premium"));
		assertEquals("000000700", Rows.get("dsubmit@cbranch", "101670000002", "premium"));
		// The built summary takes its submitDate from the submit's sysDate, 25670106.
		assertEquals("25670106", Rows.get("summaryvoucher@cbranch", "101670000002", "submitDate"));
		assertEquals("S000000001", Rows.get("summaryvoucher@cbranch", "101670000002", "salesID"));
	}

	// LoadCDsubmit copies the cancelled summaries of the month into summaryvoucherpp.
	@Test
	public void loadCDsubmitCopiesTheMonthsCancelledSummaries() throws Exception {
		// Three summaries are seeded: a cancelled one in January, one with status N in January and
		// a cancelled one in February.
		Rows.put("summaryvoucherss@cbranch",
			"submitNo=101660000001;typeOfPolicy=O;payStatus=R;submitDate=25660105;recordStatus=C;fyPremium=000001000",
			"submitNo=101660000002;typeOfPolicy=O;payStatus=R;submitDate=25660110;recordStatus=N",
			"submitNo=101660000003;typeOfPolicy=O;payStatus=R;submitDate=25660201;recordStatus=C");
		Masic.build("summaryvoucherpp@cbranch");
		LoadCDsubmit.main(new String[] {"25660101"});
		assertEquals("000001000", Rows.get("summaryvoucherpp@cbranch", "101660000001", "fyPremium"));
		// Only the first row qualifies: the second is not cancelled, and the third is cancelled
		// but falls in February rather than the month of 25660101.
		assertNull(Rows.get("summaryvoucherpp@cbranch", "101660000002", "fyPremium"));
		assertNull(Rows.get("summaryvoucherpp@cbranch", "101660000003", "fyPremium"));
	}
}
