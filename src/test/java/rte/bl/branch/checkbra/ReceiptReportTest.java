/*
 * Runs the branch report queries of the package through Report.make, which takes the query class
 * name and string arguments and returns the report lines as one string. Report.status holds the
 * query's result code: 1 when rows came out, and 2 or 9 for the other outcomes these tests reach.
 * Each test seeds policy, person, sales, receipt and service files with Data, then compares
 * fixed-width output after collapsing runs of spaces. For the register queries, each test also
 * checks the register file that the run writes under the branch code.
 */
package rte.bl.branch.checkbra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import manit.M;

import org.junit.Test;

import testutil.Data;
import utility.support.DateInfo;

public class ReceiptReportTest {

	@Test
	public void unusedReceiptNumbersOfTheBranchRangesAreSpanned() throws Exception {
		Data.freshHome();
		// Each range row gives branch, range code, and first and last receipt number; branch 002's
		// range must not affect branch 001's report.
		Data.put("rcprange@accountbranch", "001|0001|000000000001|000000000010", "001|0002|000000000101|000000000103",
			"002|0001|000000000001|000000000005");
		Data.put("rcpctrl@accountbranch", "001|000000000001", "001|000000000004");
		// The report's own JVM names last year's control file from today's date.
		Data.put("rcpctrl" + M.dec(DateInfo.sysDate().substring(2, 4)) + "@accountbranch", "001|000000000007", "001|000000000101", "001|000000000102", "001|000000000103");
		// Arguments are branch, first range code and last range code.
		String rows = Report.make("rte.bl.branch.checkbra.GenReceiptNoUseQuery", "001", "0001", "0002");
		assertEquals("1", Report.status);
		// Range 0001 covers 1 to 10, and receipts 1, 4 and 7 are used. That leaves the spans 2–3,
		// 5–6 and 8–10, each written as first and last twelve-digit number. Range 0002, 101 to
		// 103, is fully used and adds nothing.
		assertEquals("000000000002000000000003" + "000000000005000000000006" + "000000000008000000000010", rows);
		Report.make("rte.bl.branch.checkbra.GenReceiptNoUseQuery", "001", "0002", "0002");
		// Asking only for the fully used range gives no rows and status 2.
		assertEquals("2", Report.status);
	}

	@Test
	public void surrenderedPolicyIsRegisteredWithItsPayoutAndPeople() throws Exception {
		Data.freshHome();
		// Both policies belong to seller S000000001 at branch 001, but only I0000001 carries
		// status S.
		Data.put("indmast@mstpolicy", "||S000000001||001|I0000001|||S||||N000000001|A000000001|||||25690110",
			"||S000000001||001|I0000002|||N||||N000000001|A000000001|||||25690110");
		Data.put("name@mstperson", "|Malee|Dee||N000000001");
		Data.put("address@mstperson");
		Data.put("telephone@mstperson");
		Data.put("person@sales", "S000000001|00012|||001|N1");
		Data.put("name@sales", "|Somchai|Jai||N1");
		Data.put("srtrani25690115@srvservice", "||001||S|25690110|I0000001|Malee Dee|256901||||000000005000");
		// By the way the tests vary them, the third argument picks the mode (1 a single policy, 2
		// a sales structure, 0 the whole branch). The fourth is the policy, the fifth the
		// receivers asked for, then come the date range and a minimum amount, with the structure
		// code last.
		String[] args = {"001", "0", "1", "I0000001", "3", "0", "", "25690101", "25690131", "000000001000", ""};
		String rows = Report.make("rte.bl.branch.checkbra.SurrenderQuery", args);
		assertEquals("1", Report.status);
		// Line 1 of run 0001 holds the register row at the register's widths, line 5 the agent.
		String r = rows.replaceAll(" +", " ");
		// The register row carries the payout 000000005000 from the service transaction and
		// receive flag 1, then the payee name.
		assertTrue(r, r.startsWith("00011I0000001I:1:2569010125690131 :3 :000000001:25690110:6901:000000005000:1 :Malee Dee"));
		assertTrue(r, r.indexOf("00015I000000100012:Somchai Jai") > 0);
		assertEquals("[0001|I0000001|1]", rte.bl.branch.checkbra.AuditBookTest.rows("tabiansur001@cbranch",
			new String[] {"runNo", "policyNo", "receive"}).toString());
		// I0000002 is not in surrender status and yields no rows, yet the status is still 1.
		assertEquals("", Report.make("rte.bl.branch.checkbra.SurrenderQuery", new String[] {"001", "0", "1", "I0000002", "3", "0", "", "0", "9", "0", ""}));
		assertEquals("1", Report.status);
	}

	@Test
	public void surrendersUnderASalesStructureAreRegisteredOnceAndOnlyWithTheirPayout() throws Exception {
		Data.freshHome();
		Data.put("indmast@mstpolicy", "||S000000001||001|I0000001|||S||||N000000001||||||25690110",
			"||S000000002||001|I0000002|||S||||N000000001||||||25690111", "||S000000002||001|I0000003|||S||||N000000001||||||25690112");
		// B12345678B hangs under D12345678A, so both sellers' policies are reached. Only I0000001
		// and I0000002 have surrender transactions; I0000003 is not registered, and each of the
		// others is registered once with its own run number.
		Data.put("struct@sales", "D12345678A|S000000001", "B12345678B|S000000002|D12345678A");
		String[] none = {"name@mstperson", "address@mstperson", "telephone@mstperson", "person@sales", "name@sales"};
		for (int i = 0; i < none.length; i++)
			Data.put(none[i]);
		Data.put("srtrani25690115@srvservice", "||001||S|25690110|I0000001|Malee Dee|256901||||000000005000",
			"||001||S|25690111|I0000002|Malee Dee|256901||||000000005000");
		Report.make("rte.bl.branch.checkbra.SurrenderQuery", "001", "0", "2", "", "3", "2", "", "25690101", "25690131", "000000001000", "12345678");
		assertEquals("1", Report.status);
		assertEquals("[0001|I0000001, 0002|I0000002]", rte.bl.branch.checkbra.AuditBookTest.rows("tabiansur001@cbranch",
			new String[] {"runNo", "policyNo"}).toString());
	}

	// In sales-structure and branch mode the master is walked on key 3 or 2; the policy is still
	// found for its phone (line 4) and agent (line 5) lines.
	@Test
	public void surrendersOfASalesStructureOrBranchGetTheirPhoneAndAgentLines() throws Exception {
		Data.freshHome();
		Data.put("indmast@mstpolicy", "||S000000001||001|I0000001|||S||||N000000001|A000000001|||||25690110");
		Data.put("name@mstperson", "|Malee|Dee||N000000001");
		Data.put("address@mstperson");
		Data.put("telephone@mstperson", "A000000001|0001|021234567||H");
		Data.put("person@sales", "S000000001|00012|||001|N1");
		Data.put("name@sales", "|Somchai|Jai||N1");
		Data.put("struct@sales", "D12345678A|S000000001");
		Data.put("srtrani25690115@srvservice", "||001||S|25690110|I0000001|Malee Dee|256901||||000000005000");
		// Each pair gives mode, fifth-from-last argument and structure code; the second run's
		// lines carry 0002 because run numbers go on from the register row the first run wrote.
		String[][] modes = {{"2", "2", "12345678"}, {"0", "0", ""}};
		for (int m = 0; m < modes.length; m++) {
			String rows = Report.make("rte.bl.branch.checkbra.SurrenderQuery", "001", "0", modes[m][0], "", "3", modes[m][1], "",
				"25690101", "25690131", "000000001000", modes[m][2]).replaceAll(" +", " ");
			assertEquals("1", Report.status);
			String run = "000" + (m + 1);
			// The phone line shows the phone type in brackets before the number.
			assertTrue(rows, rows.indexOf(run + "4I0000001[H]021234567") > 0);
			assertTrue(rows, rows.indexOf(run + "5I000000100012:Somchai Jai") > 0);
		}
	}

	@Test
	public void registersOfABranchAreReprintedFromARunNumber() throws Exception {
		Data.freshHome();
		Data.put("indmast@mstpolicy", "||S000000001||001|I0000001|||S||||N000000001");
		Data.put("name@mstperson", "|Malee|Dee||N000000001");
		Data.put("address@mstperson");
		Data.put("tabiansur001@cbranch", "0001|I0000001|I|1|opt1|opt2|opt3|25690110|6901|000000005000|1",
			"0002|I0000002|I|2", "0003|O0000001|O|1");
		String rows = Report.make("rte.bl.branch.checkbra.SearchTabianService", "001", "0001", "I", "sur", "1").replaceAll(" +", " ");
		assertEquals("1", Report.status);
		assertTrue(rows, rows.startsWith("00011I0000001I:1:opt1 :opt2 :opt3 :25690110:6901:000000005000:1 "));
		assertTrue(rows, rows.indexOf("00012I0000001:Malee :Dee") > 0);
		Data.put("whlmast@mstpolicy");
		// With no W register rows, the report is empty and the status is 2.
		assertEquals("", Report.make("rte.bl.branch.checkbra.SearchTabianService", "001", "0001", "W", "sur", "1"));
		assertEquals("2", Report.status);
		// The dividend and endowment registers are read from the run number too.
		Data.put("tabiandet001@cbranch", "000005000|0.00|I0000001|25690110|6901||||0001|I|1|a|b|000001000|1");
		Data.put("tabianref001@cbranch", "000001000|000005000|0.00|I0000001|25690110|6901||||0001|I|1|a|b|1");
		// Both kinds put the same fields, in a different column order, into the same printed
		// layout.
		for (int i = 0; i < 2; i++) {
			rows = Report.make("rte.bl.branch.checkbra.SearchTabianService", "001", "0001", "I", i == 0 ? "det" : "ref", "1");
			assertTrue(rows, rows.replaceAll(" +", " ").startsWith("00011I0000001I:1:a :b :000001000:25690110:6901:000005000:"));
		}

		Data.put("tabianx001@cbranch", "0005|O|1|O0000009|a|b|c|000000100|25690101|R1|256901|R2|101010");
		Data.put("ordmast@mstpolicy");
		// SearchTabianX reprints from tabianx001 even though ordmast has no record for the policy.
		rows = Report.make("rte.bl.branch.checkbra.SearchTabianX", "001", "0001", "O", "1").replaceAll(" +", " ");
		assertTrue(rows, rows.startsWith("00051O0000009O:1:a :b :c :000000100:25690101:R1 :256901:R2 :101010"));
	}

	@Test
	public void monthlyReceiptWorkFileIsHandedBackAsAReport() throws Exception {
		Data.freshHome();
		Data.put("temprp0016901@cbranch", "LHGDB|00012|I|P0000001|001000000001");
		Data.put("temprp0026901@cbranch");
		// Arguments are branch, whether to build the month's work file first, and year-month;
		// "false" only reads the existing file.
		String rows = Report.make("rte.bl.branch.checkbra.base.RteReceiptQueryBase", "001", "false", "256901");
		assertEquals("1", Report.status);
		assertTrue(rows, rows.startsWith("LHGDB"));
		assertTrue(rows, rows.indexOf("00012IP0000001001000000001") > 0);
		Report.make("rte.bl.branch.checkbra.base.RteReceiptQueryBase", "002", "false", "256901");
		// Branch 002's empty work file yields no rows and status 2.
		assertEquals("2", Report.status);
		// a query run builds the month's file with the seller's five structure codes
		rte.bl.branch.Rows.put("person@sales", "salesID=S000000041;depositNo=00041;personID=00000041;highStrid=B000000041");
		rte.bl.branch.Rows.put("struct@sales", "strid=B000000041;parentStrid=D000000041", "strid=D000000041;parentStrid=G000000041",
			"strid=G000000041;parentStrid=H000000041", "strid=H000000041;parentStrid=L000000041");
		rte.bl.branch.Rows.put("irctrl@receipt", "rpNo=001690000001;currentStatus=A;submitBranch=001;payPeriod=256903;policyNo=10000041;requestDate=00000000");
		rte.bl.branch.Rows.put("indmast@mstpolicy", "policyNo=10000041;policyStatus1=I;branch=001;salesID=S000000041");
		String[] none = {"orctrl@receipt", "ordmast@mstpolicy", "ulrctrl@universal", "uliprctrl@unitlink", "universallife@universal",
			"unitlink@unitlink", "name@mstperson", "name@sales"};
		for (int i = 0; i < none.length; i++)
			Data.put(none[i]);
		rows = Report.make("rte.bl.branch.checkbra.base.RteReceiptQueryBase", "001", "true", "256903");
		assertEquals("1", Report.status);
		// the query run hands back the receipts it built
		assertTrue(rows, rows.startsWith("L000000041H000000041G000000041D000000041B00000004100041I10000041001690000001"));
		// A later "false" run reads back the same rows from the file the "true" run built.
		rows = Report.make("rte.bl.branch.checkbra.base.RteReceiptQueryBase", "001", "false", "256903");
		assertTrue(rows, rows.startsWith("L000000041H000000041G000000041D000000041B00000004100041I10000041001690000001"));
	}

	@Test
	public void auditedLoansAtOrAboveAnAmountAreListedWithTheirOwner() throws Exception {
		Data.freshHome();
		Data.put("indmast@mstpolicy", "||S000000001||001|I0000001|||I||||N000000001");
		Data.put("name@mstperson", "|Malee|Dee||N000000001");
		Data.put("address@mstperson");
		Data.put("audloani001@cbranch", "00050000|I0000001|Malee Dee|I|25690101|256901|25690105|25690110|01",
			"00001000|I0000002|Somchai|I|25690101|256901|25690105|25690110|01");
		// Arguments are branch, a flag and the minimum amount. The loan of 00050000 clears
		// 00010000 and is listed; the one of 00001000 is left out.
		String rows = Report.make("rte.bl.branch.checkbra.SearchAudLoan", "001", "1", "00010000").replaceAll(" +", " ");
		assertEquals("1", Report.status);
		assertTrue(rows, rows.startsWith("I0000001Malee Dee I25690101256901256901052569011001000500"));
		assertTrue(rows, rows.indexOf("I0000002") < 0);
	}

	@Test
	public void auditedSurrendersAtOrAboveAnAmountAreListed() throws Exception {
		Data.freshHome();
		Data.put("indmast@mstpolicy", "||S000000001||001|I0000001|||S||||N000000001|A000000001");
		Data.put("address@mstperson");
		Data.put("audsuri001@cbranch", "0000050000|I0000001|Malee Dee|Malee Dee|S|25690110", "0000000100|I0000002|Somchai|Somchai|S|25690111");
		// The last argument is the service type; rows are kept when their amount reaches the
		// minimum, so 0000000100 is left out.
		String rows = Report.make("rte.bl.branch.checkbra.SearchAudService", "001", "1", "0000010000", "S").replaceAll(" +", " ");
		assertEquals("1", Report.status);
		assertTrue(rows, rows.startsWith("I0000001Malee Dee Malee Dee S25690110"));
		assertTrue(rows, rows.indexOf("I0000002") < 0);
		// Service type M answers 9.
		Report.make("rte.bl.branch.checkbra.SearchAudService", "001", "1", "0", "M");
		assertEquals("9", Report.status);
	}

	@Test
	public void receiptStatusChangesOfABranchArePrintedWithWhoMadeThem() throws Exception {
		rte.bl.branch.checkbra.base.ReceiptStatusTest.changes();
		String rows = Report.make("rte.bl.branch.checkbra.SearchChangeRpStatusForPrint", "001", "25690101", "25690131", "I").replaceAll(" +", " ");
		assertEquals("1", Report.status);
		assertTrue(rows, rows.startsWith("00100000000125690105P0000001256901100 NBMr.Somchai Jai F25690110"));
		// Branch 009 answers 9.
		Report.make("rte.bl.branch.checkbra.SearchChangeRpStatusForPrint", "009", "25690101", "25690131", "I");
		assertEquals("9", Report.status);
	}

	@Test
	public void maturedPolicyIsRegisteredWithItsPayout() throws Exception {
		Data.freshHome();
		Data.put("indmast@mstpolicy", "||S000000001||001|I0000001|||M||||N000000001|A000000001");
		Data.put("matureindind@mstpolicy", "I0000001|000007000|25690120");
		Data.put("name@mstperson", "|Malee|Dee||N000000001");
		Data.put("address@mstperson");
		Data.put("telephone@mstperson");
		Data.put("person@sales", "S000000001|00012|||001|N1");
		Data.put("name@sales", "|Somchai|Jai||N1");
		Data.put("mttrani25690130@srvservice", "I0000001|25690120|001|000007000|||||||S");
		// Uses the same argument order as the surrender query, with the payout taken from the
		// maturity record.
		String rows = Report.make("rte.bl.branch.checkbra.MatureQuery", "001", "0", "1", "I0000001", "1", "0", "", "25690101", "25690131", "0", "");
		assertEquals("1", Report.status);
		assertTrue(rows, rows.replaceAll(" +", " ").startsWith("00011I0000001I:1:2569010125690131 :1 :0 :25690120:"));
		assertTrue(rows, rows.indexOf("00012:Somchai") > 0);
		// The run also writes register run 0001 for the policy with receive flag 1.
		assertEquals("[0001|I0000001|1]", AuditBookTest.rows("tabianmat001@cbranch", new String[] {"runNo", "policyNo", "receive"}).toString());
		// Asking for receivers other than the insured leaves it out.
		assertEquals("", Report.make("rte.bl.branch.checkbra.MatureQuery", "001", "0", "1", "I0000001", "2", "0", "", "0", "9", "0", ""));
	}

	@Test
	public void endowmentPaymentsInTheDatesAreRegistered() throws Exception {
		Data.freshHome();
		Data.put("ordmast@mstpolicy", "||I|O0000001||S000000001|001|||||||N000000001||||||A000000001");
		Data.put("paycmastord@mstpolicy", "O0000001|25690105|03|0000001000|0000000050|1", "O0000001|25690210|04|0000001000|0000000050|1",
			"O0000001|25690106|03|0000009000|0000000000|2");
		Data.put("name@mstperson", "|Malee|Dee||N000000001");
		Data.put("address@mstperson");
		Data.put("telephone@mstperson");
		Data.put("person@sales", "S000000001|00012|||001|N1");
		Data.put("name@sales", "|Somchai|Jai||N1");
		Data.put("pctran25690115@srvservice", "O0000001|25690105|||100000|||S");
		// Arguments follow the surrender query's order; here the mode is 1 with the endowment
		// policy O0000001.
		String rows = Report.make("rte.bl.branch.checkbra.EndowmentQuery", "001", "1", "1", "O0000001", "1", "0", "", "25690101", "25690131", "0", "");
		assertEquals("1", Report.status);
		assertTrue(rows, rows.replaceAll(" +", " ").startsWith("00011O0000001"));
		// Of the three payment rows, only one is registered; the one dated in the next month falls
		// outside the range.
		assertTrue(rows, rows.indexOf("25690105") > 0 && rows.indexOf("25690210") < 0);
		assertEquals("[0001|O0000001|25690105]", AuditBookTest.rows("tabianref001@cbranch", new String[] {"runNo", "policyNo", "payDate"}).toString());
	}

	@Test
	public void loanOfAPolicyIsRegisteredWhenItsReceiverIsAsked() throws Exception {
		Data.freshHome();
		Data.put("indmast@mstpolicy", "||S000000001||001|I0000001|||I||||N000000001|A000000001");
		Data.put("loanindind@mstpolicy", "I0000001|25690120|N|000000020000");
		Data.put("name@mstperson", "|Malee|Dee||N000000001");
		Data.put("address@mstperson");
		Data.put("telephone@mstperson");
		Data.put("person@sales", "S000000001|00012|||001|N1");
		Data.put("name@sales", "|Somchai|Jai||N1");
		Data.put("lnrqsti25690130@srvservice", "001|25690120|I0000001|S");
		String rows = Report.make("rte.bl.branch.checkbra.LoanQuery", "001", "0", "1", "I0000001", "1", "0", "", "25690101", "25690131", "0", "");
		assertEquals("1", Report.status);
		// The whole report is three lines: the register line with the loan amount, the insured's
		// name line, and the agent line with deposit number and name.
		assertEquals("00011I0000001I:1:2569010125690131 :1 :0 :25690120: :000000020000:1 : 00012I0000001:Malee :Dee "
			+ "00015I000000100012:Somchai Jai ", rows.replaceAll(" +", " "));
		// Asking for receiver type 2 instead of 1 leaves the loan out.
		assertEquals("", Report.make("rte.bl.branch.checkbra.LoanQuery", "001", "0", "1", "I0000001", "2", "0", "", "25690101", "25690131", "0", ""));
	}

	@Test
	public void policyDueForItsNextPremiumIsRegistered() throws Exception {
		Data.freshHome();
		Data.put("indmast@mstpolicy", "|256812|S000000001||001|I0000001|||I||||N000000001|A000000001");
		Data.put("irctrl@receipt", "001000000001|||N||||001|||100||256901|I0000001");
		Data.put("name@mstperson", "|Malee|Dee||N000000001");
		Data.put("address@mstperson");
		Data.put("telephone@mstperson");
		Data.put("person@sales", "S000000001|00012|||001|N1");
		Data.put("name@sales", "|Somchai|Jai||N1");
		// Arguments are branch, a flag, mode, policy, the policy statuses asked for, then the
		// first and last pay period. The open receipt in pay period 256901 is what makes the
		// policy due.
		String rows = Report.make("rte.bl.branch.checkbra.PaymentQuery", "001", "0", "1", "I0000001", "I", "", "256901", "256901", "1", "0");
		assertEquals("1", Report.status);
		// The register line carries the premium 000000100 and the receipt number 001000000001 from
		// the receipt control row.
		assertEquals("00011I0000001I:1:1 :256901256901 :000000000:000000100:25690101:001000000001:1268 : : 00012I0000001:Malee :Dee "
			+ "00015I000000100012:Somchai Jai ", rows.replaceAll(" +", " "));
		// A policy whose status is not asked for is left out.
		assertEquals("", Report.make("rte.bl.branch.checkbra.PaymentQuery", "001", "0", "1", "I0000001", "L", "", "256901", "256901", "1", "0"));
	}

	@Test
	public void openReceiptsOfTheBranchAreGatheredIntoItsWorkFile() throws Exception {
		Data.freshHome();
		Data.put("irctrl@receipt", "001000000001|||N|25690105|||001|||100||256901|I0000001||B||||00000000",
			"001000000002|||N|25690105|||001|||300||256901|I0000003||B||||00000000");
		Data.put("indmast@mstpolicy", "||S000000001||001|I0000001|||I||||N000000001", "||S000000001||001|I0000003|||X");
		Data.put("name@mstperson", "|Malee|Dee||N000000001");
		Data.put("person@sales", "S000000001|00012||D1234567  |001");
		Data.put("struct@sales");
		Data.put("name@sales");
		String[] none = {"orctrl@receipt", "ordmast@mstpolicy", "ulrctrl@universal", "universallife@universal", "uliprctrl@unitlink", "unitlink@unitlink"};
		for (int i = 0; i < none.length; i++)
			Data.put(none[i]);
		// Arguments are branch, whether to build the work file, and year-month, as for
		// RteReceiptQueryBase.
		String rows = Report.make("rte.bl.branch.checkbra.ReceiptQuery", "001", "true", "256901");
		assertEquals("1", Report.status);
		// The policy no longer in force (X) is left out.
		assertEquals("D1234567 B A 00012II000000100100000000125690125690101100 NMalee Dee ", rows.replaceAll(" +", " "));
	}
}
