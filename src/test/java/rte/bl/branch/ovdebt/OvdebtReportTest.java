/*
 * Tests for the override and debt report tasks. Each test builds a fresh data home, puts the files
 * a report reads, then runs it through ReportRun.run and reads the printed rows back through
 * ReportRun.rows. The tests expect "1" when rows were printed, "2" when nothing qualified and "9"
 * on an error. Rows are fixed width and joined end to end, so tests check lengths as multiples of
 * the row width and compare text after collapsing runs of spaces. Some tasks (SearchUncountEfcy,
 * BlReportSummarySaleBenefit) are run through LocalTask.exec instead, and their status or returned
 * value is checked.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import rte.bl.branch.ReportRun;
import testutil.Data;
import utility.rteutility.LocalTask;

/** Report tasks of the override and debt office. */
public class OvdebtReportTest {

	/**
	 * Puts with no rows only those sales files whose Masic.fileStatus is at most 1, leaving any
	 * other file as it is.
	 */
	static void salesFiles() throws Exception {
		String[] f = {"person@sales", "oldperson@sales", "name@sales", "oldname@sales", "prenamecode@commontable"};
		for (int i = 0; i < f.length; i++)
			if (Masic.fileStatus(f[i]) <= 1)
				Data.put(f[i]);
	}

	// A book of 256601 revoking the benefit of policy 00000001 under unit B00000001A.
	static void aRevokedBook() throws Exception {
		Data.freshHome();
		salesFiles();
		// A book number shared by the transaction, its detail and the expected firstdebtdate key
		// below.
		String book = "B66011500A00000001";
		Data.put("tmptrn@ovdebt", "25660115|" + book + "|01||P0000001|||||101");
		Data.put("tmptrndetail@ovdebt", "25660115|" + book + "|01|256601|B00000001A|00000001|00001");
		// The debt's performance month is 256512, which the expected adj row and firstdebtdate key
		// carry.
		Data.put("debttrn256601@ovdebt", "256512|B00000001A|00000001|00001|Malee||F|1000|100.00|EN02|01");
	}

	@Test
	public void revokedBenefitBooksPostTheirSecondOverrideShare() throws Exception {
		aRevokedBook();
		// Unit B00000001A rises through D, G and K to L0001, four levels, and the expected adj row
		// is for L0001 and its holder P0000004.
		Data.put("str256601@ovdebt", "D000000001|101|B00000001A|P0000001", "G000000001|101|D000000001|P0000002",
			"K000000001|101|G000000001|P0000003", "L0001|101|K000000001|P0000004", "|101|L0001|P0000005");
		Data.put("debttype@ovdebt", "01|Benefit revoked");
		Data.put("firstdebtdate@ovdebt");
		Data.put("adj256602@love");
		// The override rates 95.00 and 5.00 for L0001 that posting needs; the expected pcFull is
		// 95.00 and ov2 10 is 5.00 percent of newPremium 200.
		Data.put("lover2565@love", "95.00|5.00|L0001|12");
		// shown first (S), then posted (T): the month kept in firstdebtdate matches again
		assertEquals("1", ReportRun.run("rte.bl.branch.ovdebt.BlReportBenRevoke", "256601", "S"));
		// After both runs adj256602, the month after the book's 256601, holds a single row.
		assertEquals("1", ReportRun.run("rte.bl.branch.ovdebt.BlReportBenRevoke", "256601", "T"));
		Mrecord adj = Masic.opens("adj256602@love");
		assertEquals(1, adj.fileSize());
		assertTrue(adj.first());
		assertEquals("L0001|P0000004|256512|25660115|95.00|N", adj.get("strid") + "|" + adj.get("personID") + "|" + adj.get("performanceYYYYMM") + "|"
			+ adj.get("debtDate") + "|" + adj.get("pcFull").trim() + "|" + adj.get("updateFlag"));
		assertEquals(0, M.cmps(adj.get("newPremium"), "200"));
		assertEquals(0, M.cmps(adj.get("ov2"), "10"));
		Mrecord first = Masic.opens("firstdebtdate@ovdebt");
		// Key is policy 00000001, performance month 256512 and book month 256601 joined.
		assertTrue(first.equal("00000001256512256601"));
	}

	@Test
	public void aRevokedBookUnderAStructureOfFewerThanFourLevelsIsLeftOut() throws Exception {
		aRevokedBook();
		// Only one level above the unit, so the book is left out and the run reports "2".
		Data.put("str256601@ovdebt", "D000000001|101|B00000001A|P0000001");
		String[] empty = {"debttype@ovdebt", "firstdebtdate@ovdebt", "adj256602@love"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		assertEquals("2", ReportRun.run("rte.bl.branch.ovdebt.BlReportBenRevoke", "256601", "T"));
	}

	@Test
	public void postingRevokedBooksWithoutTheYearsOverrideRatesEndsInError() throws Exception {
		aRevokedBook();
		Data.put("str256601@ovdebt", "D000000001|101|B00000001A|P0000001", "G000000001|101|D000000001|P0000002",
			"K000000001|101|G000000001|P0000003", "L0001|101|K000000001|P0000004", "|101|L0001|P0000005");
		String[] empty = {"debttype@ovdebt", "firstdebtdate@ovdebt", "adj256602@love"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// no lover2565@love: the book's adj row cannot be worked out
		assertEquals("9", ReportRun.run("rte.bl.branch.ovdebt.BlReportBenRevoke", "256601", "T"));
	}

	@Test
	public void debtBooksOfAPeriodAreReportedUnderTheirTopStructure() throws Exception {
		Data.freshHome();
		salesFiles();
		Data.put("person@sales", "S000000001|00041|P0000004|||N000000004", "S000000002|00042|P0000005|||N000000005",
			"S000000003|00043|P0000006|||N000000006");
		Data.put("name@sales", "|Lek|L||N000000004", "|Nok|N||N000000005", "|Oat|O||N000000006");
		String book = "B66011500A00001001";
		// The second book is dated 25660215, outside the January period, and has no detail row.
		Data.put("tmptrn@ovdebt", "25660115|" + book + "|01||P0000001|||||101", "25660215|B66021500A00001002|01||P0000001");
		Data.put("tmptrndetail@ovdebt", "25660115|" + book + "|01|256601|B00000001A|00000001|00001");
		Data.put("debttrn256601@ovdebt", "256512|B00000001A|00000001|00001|Malee||F|1000|100.00|EN02|01");
		// K000000001 and L0001 share holder P0000003; the expected row names the holders of O0001,
		// N0001 and L0001: Oat, Nok and Lek.
		Data.put("str256601@ovdebt", "D000000001|101|B00000001A|P0000001", "G000000001|101|D000000001|P0000002",
			"K000000001|101|G000000001|P0000003", "L0001|101|K000000001|P0000003", "N0001|101|L0001|P0000004",
			"O0001|101|N0001|P0000005", "|101|O0001|P0000006");
		Data.put("debtbnf256601@ovdebt", "00001||A00001|000|O|500|B00000001A", "00001||A00001|200||100|D000000001|20|5",
			"00001||A00001|300|||D000000002|7", "00001||A00001|700|||G000000001|3", "00001||A00002|000|O|999|B00000002A");
		Data.put("debttype@ovdebt");
		assertEquals("1", ReportRun.run("rte.bl.branch.ovdebt.BlReportDebtDatePeriod", "25660101", "25660131", "O0001"));
		String rows = ReportRun.rows();
		// A single row of 254 characters.
		assertEquals(254, rows.length());
		assertEquals("O0001Oat O N0001P0000005Nok L0001P0000004Lek 1000 0 500 125 0 0 10 0 256601000000010 0 00001",
			rows.replaceAll(" +", " ").trim());
		// A top structure with no books under it prints nothing and reports "2".
		assertEquals("2", ReportRun.run("rte.bl.branch.ovdebt.BlReportDebtDatePeriod", "25660101", "25660131", "X0001"));
	}

	@Test
	public void emailUsageOfAPositionsHoldersSumsTheirDays() throws Exception {
		Data.freshHome();
		salesFiles();
		Data.put("person@sales", "S000000001|00041|P0000001|||N000000001|3100000000001", "S000000002|00042|P0000002|||N000000002|3100000000002");
		Data.put("name@sales", "|Mana|Dee||N000000001", "|Piti|Suk||N000000002");
		// Two positions ending in S are expected as rows; L00000003X, a second position of the
		// same seller, gives none.
		Data.put("struct@sales", "L00000001S|S000000001", "L00000002S|S000000002", "L00000003X|S000000001");
		Data.put("upcode@rsale");
		Data.put("emailaccount@logmail", "3100000000001|S|mana");
		// The March row is outside the period; the last three expected figures 9, 3 and 6 are the
		// January sums 5+4, 2+1 and 3+3.
		Data.put("emailusage2566@logmail", "mana|25660101|100|5|2|3", "mana|25660102|120|4|1|3", "mana|25660301|150|9|9|9");
		assertEquals("1", ReportRun.run("rte.bl.branch.ovdebt.BlReportEmailUsageSales", "P", "L", "25660101", "25660131"));
		String rows = ReportRun.rows();
		assertEquals(2 * 206, rows.length());
		assertEquals("L00000001Smana Mana Dee 150 9 3 6", rows.substring(0, 206).replaceAll(" +", " ").trim());
		// Piti has no email account, so the row shows "-" and zeros.
		assertEquals("L00000002S- Piti Suk 0 0 0 0", rows.substring(206).replaceAll(" +", " ").trim());
	}

	@Test
	public void returnedBenefitBooksOfAPolicyAreListed() throws Exception {
		Data.freshHome();
		// Only policy 00000001's debts are listed; 00000002 in the same month is passed over.
		Data.put("debttrn254801@ovdebt", "254712||00000001|00001|Malee", "254712||00000002|00002|Other");
		Data.put("debtbook254801@ovdebt", "25480115|A00001|00001||102|maker1", "25480116|A00002|00002||103|maker2");
		// no file for 254802: the walk steps on to the policy's book of 254803
		Data.put("debttrn254803@ovdebt", "254802||00000001|00003|Malee");
		Data.put("debtbook254803@ovdebt", "25480310|A00003|00003||104|maker3");
		assertEquals("1", ReportRun.run("rte.bl.branch.ovdebt.BlReportReturnBenefit", "00000001"));
		// Each row is branch, policy, name, performance month, book number, book date and maker,
		// taken from the debttrn and debtbook rows matched on sequence.
		assertEquals("10200000001Malee 254712A0000125480115maker1 10400000001Malee 254802A0000325480310maker3",
			ReportRun.rows().replaceAll(" +", " ").trim());
	}

	@Test
	public void saleBenefitIsSummedUnderEachTopStructure() throws Exception {
		Data.freshHome();
		Data.put("person@sales", "S000000001|00041|P0000001|||N000000001");
		Data.put("name@sales", "|Mana|Dee||N000000001");
		OvdebtRows.row("upcode6601@rsale", "strid", "O0001", "ostrid", "O0001", "osalesID", "S000000001");
		OvdebtRows.row("upcode6601@rsale", "strid", "B00000001A", "ostrid", "O0001", "nstrid", "N000000001");
		// No row is expected for O888C, only one for O0001.
		OvdebtRows.row("upcode6601@rsale", "strid", "O888C", "ostrid", "O888C");
		OvdebtRows.row("upcode6601@rsale", "strid", "B00000002A", "ostrid", "O888C");
		Data.put("rsale256601@rsale", "N000000001||||100|50|10", "N000000002||||70|0|0");
		Data.put("str6601@sales", "N000000001|O0001", "N000000002|O888C");
		// OVB 300, OVD 200 and TGG 50 fall under O0001 through B00000001A; the OVB 90 of
		// B00000002A falls under O888C.
		Data.put("override256601@cbranch", "S000000002|1|||300|101|OVB|B00000001A", "S000000002|1|||200|101|OVD|B00000001A",
			"S000000002|1|||50|101|TGG|B00000001A", "S000000002|1|||90|101|OVB|B00000002A");
		String[][] r = (String[][]) LocalTask.exec("rte.bl.branch.ovdebt.BlReportSummarySaleBenefit", "256601").value();
		assertEquals(1, r.length);
		String row = r[0][0].trim() + "|" + r[0][1].trim() + "|" + r[0][2].trim();
		// Compares amounts as BigDecimal with trailing zeros stripped, so "300.00" and "300" both
		// read "300".
		for (int i = 3; i < 11; i++)
			row += "|" + new java.math.BigDecimal(r[0][i].trim()).stripTrailingZeros().toPlainString();
		assertEquals("O0001|Mana|Dee|140|300|200|0|0|0|0|50", row);
	}

	@Test
	public void newForceMovesAreListedByRecordDateUpToAMonth() throws Exception {
		Data.freshHome();
		salesFiles();
		Data.put("person@sales", "S000000001|00041||||", "S000000002|00042|||102|");
		// Only the three rows dated 25660305 to 25660307 fall in month 256603 from 25660301; those
		// of April and February are left out.
		String[] f = {"policyNo", "oldSalesID", "newSalesID", "mode", "startPayPeriod", "endPayPeriod", "rpNo", "recordDate"};
		String[][] rows = {{"00000001", "S000000001", "S000000002", "4", "256401", "256412", "R00000000001", "25660305"},
			{"00000002", "S000000001", "S000000002", "1", "256401", "256412", "R00000000002", "25660410"},
			{"00000003", "S000000001", "S000000002", "1", "256401", "256412", "R00000000003", "25660201"},
			{"00000004", "S000000009", "S000000002", "4", "256401", "256412", "R00000000004", "25660306"},
			{"00000005", "S000000009", "S000000002", "4", "256401", "256412", "R00000000005", "25660307"}};
		for (int i = 0; i < rows.length; i++)
			OvdebtRows.row("newmovebenefit@cbranch", f[0], rows[i][0], f[1], rows[i][1], f[2], rows[i][2], f[3], rows[i][3], f[4], rows[i][4],
				f[5], rows[i][5], f[6], rows[i][6], f[7], rows[i][7]);
		OvdebtRows.row("ordmast@mstpolicy", "policyNo", "00000001", "nameID", "N000000005");
		OvdebtRows.row("ordmast@mstpolicy", "policyNo", "00000004", "nameID", "N000000006");
		OvdebtRows.row("ordmast@mstpolicy", "policyNo", "00000005");
		Data.put("name@mstperson", "|Malee|Dee||N000000005", "|Suda|Dee||N000000006");
		String[] empty = {"indmast@mstpolicy", "whlmast@mstpolicy", "universallife@universal"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		assertEquals("1", ReportRun.run("rte.bl.branch.ovdebt.BlSearchNewForceMove", "25660301", "256603"));
		// Expected in record-date order: the old seller's deposit 00041 (no branch) then the new
		// seller's 102 and 00042; S000000009 is not in person@sales, so its fields are blank, and
		// policy 00000005 has no nameID, so no name.
		assertEquals("2566030500000001Malee Dee 4 0004110200042256401256412R00000000001"
			+ "2566030600000004Suda Dee 4 10200042256401256412R00000000004"
			+ "2566030700000005 4 10200042256401256412R00000000005", ReportRun.rows().replaceAll(" +", " ").trim());
	}

	@Test
	public void aForceMoveWhosePolicyOrNameIsNotFoundGetsNoName() throws Exception {
		Data.freshHome();
		salesFiles();
		String[] policy = {"00000001", "00000006", "00000007"};
		for (int i = 0; i < policy.length; i++)
			OvdebtRows.row("newmovebenefit@cbranch", "policyNo", policy[i], "mode", "4", "rpNo", "R0000000000" + (i + 1),
				"recordDate", "2566030" + (i + 5));
		OvdebtRows.row("ordmast@mstpolicy", "policyNo", "00000001", "nameID", "N000000005");
		// policy 00000006 is in no policy file; 00000007's nameID has no name record
		OvdebtRows.row("ordmast@mstpolicy", "policyNo", "00000007", "nameID", "N000000009");
		Data.put("name@mstperson", "|Malee|Dee||N000000005");
		String[] empty = {"indmast@mstpolicy", "whlmast@mstpolicy", "universallife@universal"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		assertEquals("1", ReportRun.run("rte.bl.branch.ovdebt.BlSearchNewForceMove", "25660301", "256603"));
		// Both policies without a name still get a row, with only date, policy, mode and rpNo.
		assertEquals("2566030500000001Malee Dee 4 R00000000001"
			+ "2566030600000006 4 R00000000002"
			+ "2566030700000007 4 R00000000003", ReportRun.rows().replaceAll(" +", " ").trim());
	}

	@Test
	public void efficiencyFiguresThatDisagreeWithTheSalesFileAreListed() throws Exception {
		Data.freshHome();
		salesFiles();
		Data.put("str6601@sales");
		Data.put("person@sales", "S000000004|00041||||N000000004");
		Data.put("name@sales", "|Mana|Dee||N000000004");
		Data.put("rsale256601@rsale", "B00000001A|S000000001|10|2", "D000000001|S000000002|5|1", "G000000001|S000000003|5|5",
			"N000000001|S000000004|3|3");
		// Compared against rsale: D differs in the first figure (5 against 4), G in the second (5
		// against 4), and N000000001 has no efcy row, so both of its figures read 0.
		Data.put("debtefcy256601@ovdebt", "|7|0||||B00000001A", "|3|2||||B00000001B", "|4|1||||D000000001", "|5|4||||G000000001");
		assertEquals("1", ReportRun.run("rte.bl.branch.ovdebt.CheckCorrectnessEFCY", "A", "256601"));
		String rows = ReportRun.rows();
		assertEquals(3 * 162, rows.length());
		assertEquals("D000000001 5 1 4 1 Force", rows.substring(0, 162).replaceAll(" +", " ").trim());
		assertEquals("G000000001 5 5 5 4 Lapse", rows.substring(162, 324).replaceAll(" +", " ").trim());
		// Both figures differ, so both words are listed, joined by a comma.
		assertEquals("N000000001Mana Dee 3 3 0 0 Force,Lapse", rows.substring(324).replaceAll(" +", " ").trim());
	}

	@Test
	public void plansLeftOutOfEfficiencyAreKeptAndPrinted() throws Exception {
		Data.freshHome();
		Data.put("uncountefcy@cbranch", "PA01|1|1|25500101");
		String task = "rte.bl.branch.ovdebt.SearchUncountEfcy";
		// Adds plan EN13 with 20, 10 and date 25550101; the same call a second time returns -1.
		assertEquals(0, LocalTask.exec(task, new String[] {"EN13", "20", "10", "25550101"}).status());
		assertEquals(-1, LocalTask.exec(task, new String[] {"EN13", "20", "10", "25550101"}).status());
		// The three-argument form changes EN13's date, as the F lookup below then shows 25560101.
		assertEquals(0, LocalTask.exec(task, new String[] {"EN13", "25560101", ""}).status());
		String[] found = (String[]) ((java.util.Vector) LocalTask.exec(task, new String[] {"EN13", "F"}).value()).elementAt(0);
		assertEquals("EN13|25560101", found[0] + "|" + found[1]);
		// X returns the plan after EN13, here PA01.
		String[] next = (String[]) ((java.util.Vector) LocalTask.exec(task, new String[] {"EN13", "X"}).value()).elementAt(0);
		assertEquals("PA01", next[0]);
		assertEquals("1", ReportRun.run("rte.bl.branch.ovdebt.PrintUncountEfcy"));
		// Printed in plan order: EN13 20 10 25560101, then PA01 1 1 25500101.
		assertEquals("EN13201025560101PA011125500101", ReportRun.rows().replace(" ", ""));
		LocalTask.exec(task, new String[] {"EN13", "D"});
		// After D deletes EN13, looking it up returns -1.
		assertEquals(-1, LocalTask.exec(task, new String[] {"EN13", "F"}).status());
	}

	@Test
	public void aDaysDebtBooksGoToTheLedgerReportWithTheirDebit() throws Exception {
		Data.freshHome();
		Data.put("brafile@commontable", "101|Bangrak");
		Data.put("tmptrn@ovdebt", "25660115|DB01/101-A00001/66|02||P0000001||Mr.|Mana|Dee|101",
			"25660115|DB01/101-A00002/66|01||P0000002||Mr.|Piti|Suk|102", "25660116|DB01/101-A00003/66|01||P0000003");
		// Book A00001 has debits 150 and 20, giving 170, and its credit 100 is not counted; A00002
		// has debit 70.
		Data.put("acctrn@ovdebt", "25660115|DB01/101-A00001/66|02|D|150|1106.02", "25660115|DB01/101-A00001/66|03|C|100|5501.02",
			"25660115|DB01/101-A00001/66|04|D|20|1106.02", "25660115|DB01/101-A00002/66|02|D|70|1106.02");
		assertEquals("1", ReportRun.run("rte.bl.branch.ovdebt.SearchTmptrnForGl", "25660115"));
		// The book of 25660116 is not listed, and branch 102 is not in brafile, so its row has no
		// branch name.
		assertEquals("001DB01/101-A00001/66P0000001Mr. Mana Dee 170 101Bangrak 002DB01/101-A00002/66P0000002Mr. Piti Suk 70 102",
			ReportRun.rows().replaceAll(" +", " ").trim());
		// The X version takes the entry of the book's own sequence only.
		assertEquals("1", ReportRun.run("rte.bl.branch.ovdebt.SearchTmptrnForGlX", "25660115"));
		// A00001's own sequence 02 gives 150 only; A00002's entry has sequence 02 while its book's
		// is 01, so it drops out.
		assertEquals("001DB01/101-A00001/66P0000001Mr. Mana Dee 150 101Bangrak", ReportRun.rows().replaceAll(" +", " ").trim());
	}

	@Test
	public void aDaysCancelledBooksGoToTheLedgerReport() throws Exception {
		Data.freshHome();
		Data.put("brafile@commontable", "101|Bangrak");
		Data.put("canceltmptrn@ovdebt", "25660115|DB01/101-A00001/66|01|VD01/101-C00001|25660301|||P0000001||Mr.|Mana|Dee|101",
			"25660115|DB01/101-A00002/66|01|VD01/101-C00002|25660302|||P0000002");
		// Only the first book has a ledger entry on 25660301; the second book's cancel is dated
		// 25660302.
		Data.put("cancelacctrn@ovdebt", "25660301|VD01/101-C00001|01|25660115|DB01/101-A00001/66|1106.02|150|D");
		Data.put("repaybenefit2566@ovdebt", "P0000001|VD01/101-C00001|25660301|DB01/101-A00001/66|150|101|R00000000001|25660115|Y");
		Data.put("cancelbook@ovdebt", "2566|C00001|DB01/101-A00001/66|00007");
		assertEquals("1", ReportRun.run("rte.bl.branch.ovdebt.SearchCancelTmptrnForGlX", "25660301"));
		// Carries the cancel book number and the 00007 from cancelbook.
		assertEquals("001DB01/101-A00001/66P0000001Mr. Mana Dee 150 101Bangrak VD01/101-C00001 00007", ReportRun.rows().replaceAll(" +", " ").trim());
	}

	@Test
	public void adjustedThaiPiboonPremiumsAreListedWithTheSellersName() throws Exception {
		Data.freshHome();
		Data.put("name@sales", "|Mana|Dee||N000000001|S000000001");
		Data.put("adjpremiumtpb256601@thaipiboon", "00000001|1000|1200|2200|A|256601|T00001|B00000001A|101|S000000001|3100000000001",
			"00000002|500|0|500|D|256601|T00002|B00000002A|102|S000000009|3100000000002");
		assertEquals("1", ReportRun.run("rte.bl.branch.ovdebt.SearchPrintAdjTPB", "256601"));
		// S000000009 has no name row, so the second row has no name.
		assertEquals("00000001 1000 1200 2200 A256601T00001 B00000001A101Mana Dee 00000002 500 0 500 D256601T00002 B00000002A102",
			ReportRun.rows().replaceAll(" +", " ").trim());
	}

	@Test
	public void aDivisionHeadsBenefitsAreListedMonthByMonth() throws Exception {
		Data.freshHome();
		Data.put("division256601@ovdebt", "5|D000000001|101|100|5|20||P0000001||10");
		// This month's row is for P0000001's division D000000002 held by P0000009, not by the
		// person asked for.
		Data.put("division256602@ovdebt", "|D000000002|101|300|||||P0000009");
		Data.put("unit256601@ovdebt");
		Data.put("unit256602@ovdebt");
		Data.put("osal256601@ovdebt", "40.00|60.00|D000000001|101|P0000001|200||300|||||1000|||||500");
		Data.put("spp256601@ovdebt", "D000000001|3|700");
		Data.put("debtefcy256601@ovdebt", "80.00|8|2||||D000000001");
		assertEquals("1", ReportRun.run("rte.bl.branch.ovdebt.SearchPrintBenefit", "P0000001", "D", "256601", "256602", "PF"));
		String[] t = ReportRun.rows().trim().split(" +");
		// Blanks the fourth field so the test does not pin it.
		t[3] = "";
		assertEquals("D0000000012566011200|500|1700||125|15|0|10|8|2|80.00|101", String.join("|", t));
	}

	@Test
	public void aBenefitReportThatFailsLeavesNoTempFileBehind() throws Exception {
		Data.freshHome();
		Data.put("division256601@ovdebt", "5|D000000001|101|100|5|20||P0000001||10");
		Data.put("unit256601@ovdebt");
		// no division file for 256602: the report fails
		assertEquals("9", ReportRun.run("rte.bl.branch.ovdebt.SearchPrintBenefit", "P0000001", "D", "256601", "256602", ""));
		// The failed run must leave the rptsales directory empty.
		assertEquals(0, new java.io.File(System.getProperty("masic.home"), "rptsales").list().length);
	}

	@Test
	public void aDivisionsUnitsEfficiencyIsListedAndUncountedUnitsMarked() throws Exception {
		Data.freshHome();
		salesFiles();
		Data.put("person@sales", "S000000003|||||N000000003");
		Data.put("name@sales", "|Mana|Dee||N000000003");
		Data.put("str6601@sales", "D000000001|G000000001|S000000002|101", "B00000001A|D000000001|S000000003|101", "B00000002A|D000000001|S000000004|101",
			"B00000003A|D000000009|S000000005|101");
		Data.put("debtefcy256601@ovdebt", "80.00|8|2||||B00000001A", "50.00|5|5||||B00000002A", "70.00|14|6||||D000000001", "10.00|1|9||||B00000003A");
		// B00000003A sits under D000000009, so it is not listed; B00000002A's efcy row is the one
		// the expected output marks N.
		Data.put("efcy256601@cbranch", "101|B00000001A||||1", "101|B00000002A||||2");
		assertEquals("1", ReportRun.run("rte.bl.branch.ovdebt.SearchPrintEfcy", "D000000001", "256601"));
		String rows = ReportRun.rows();
		assertEquals(3 * 98, rows.length());
		assertEquals("B00000001A25660110 8 2 80.00 101Mana Dee", rows.substring(0, 98).replaceAll(" +", " ").trim());
		// The unit's holder S000000004 has no person row, so no name follows the mark.
		assertEquals("B00000002A25660110 5 5 50.00 N101", rows.substring(98, 196).replaceAll(" +", " ").trim());
		assertEquals("D00000000125660120 14 6 70.00 101", rows.substring(196).replaceAll(" +", " ").trim());
	}

	@Test
	public void heldUnitOverridesAreListedWithWhyTheyAreHeld() throws Exception {
		Data.freshHome();
		salesFiles();
		// Branch 101 has flag Y and 102 has N, and the run is asked for Y.
		Data.put("brafile@commontable", "101|Bangrak||Y", "102|Closed||N");
		Data.put("person@sales", "S000000001|||||N000000001");
		Data.put("name@sales", "|Mana|Dee||N000000001");
		OvdebtRows.row("override256601@cbranch", "branch", "101", "incomeType", "OVB", "salesCode", "B00000001A", "seqNo", "1", "status", "H",
			"income", "500", "salesID", "S000000001");
		OvdebtRows.row("override256601@cbranch", "branch", "101", "incomeType", "OVB", "salesCode", "B00000002A", "seqNo", "1", "status", "P",
			"income", "700", "salesID", "S000000001");
		// The override of B00000002A has status P, not H, so its hold row is not listed; the two
		// hold rows of B00000001A are.
		Data.put("holdoverride256601@cbranch", "101|1|OVB|B00000001A|U||256603AB|N", "101|1|OVB|B00000001A|P|||N", "101|1|OVB|B00000002A|P|||N");
		Data.put("str6601@sales");
		Data.put("cheque@cbranch");
		assertEquals("1", ReportRun.run("rte.bl.branch.ovdebt.SearchPrintHoldOverride", "256601", "OVB", "Y", "A"));
		String rows = ReportRun.rows();
		// Two rows of 165 characters, the P hold first and then the U hold.
		assertEquals(2 * 165, rows.length());
		assertEquals("101B00000001A1PMana Dee 500 P N", rows.substring(0, 165).replaceAll(" +", " ").trim());
		String u = rows.substring(165);
		assertEquals("101B00000001A1UMana Dee 500", u.substring(0, 94).replaceAll(" +", " ").trim());
		// The hold's 256603AB is printed as month 03, year 2566 and code AB in brackets.
		assertTrue(u.substring(94, 164).replaceAll(" +", " ").trim().endsWith(" 03/2566 (AB )"));
	}

	@Test
	public void aDebtBookWhoseStructureEndsEarlyIsLeftOutOfThePeriodReport() throws Exception {
		Data.freshHome();
		salesFiles();
		Data.put("tmptrn@ovdebt", "25660115|B66011500A00001001|01||P0000001|||||101", "25660116|B66011600A00001002|01||P0000001|||||101");
		Data.put("tmptrndetail@ovdebt", "25660115|B66011500A00001001|01|256601|B00000001A|00000001|00001",
			"25660116|B66011600A00001002|01|256601|B00000009A|00000009|00009");
		Data.put("debttrn256601@ovdebt", "256512|B00000001A|00000001|00001|Malee||F|1000|100.00|EN02|01",
			"256512|B00000009A|00000009|00009|Other||F|1000|100.00|EN02|01");
		Data.put("str256601@ovdebt", "D000000001|101|B00000001A|P0000001", "G000000001|101|D000000001|P0000002",
			"K000000001|101|G000000001|P0000003", "L0001|101|K000000001|P0000003", "N0001|101|L0001|P0000004",
			"O0001|101|N0001|P0000005", "|101|O0001|P0000006");
		Data.put("debtbnf256601@ovdebt");
		Data.put("debttype@ovdebt");
		assertEquals("1", ReportRun.run("rte.bl.branch.ovdebt.BlReportDebtDatePeriod", "25660101", "25660131", "OOALL"));
		// One row of 254 characters, for the first book only.
		assertEquals(254, ReportRun.rows().length());
	}

	@Test
	public void emailUsageWithoutTheYearsUsageFileEndsInError() throws Exception {
		Data.freshHome();
		salesFiles();
		Data.put("person@sales", "S000000001|00041|P0000001|||N000000001|3100000000001");
		Data.put("struct@sales", "L00000001S|S000000001");
		Data.put("upcode@rsale");
		Data.put("emailaccount@logmail", "3100000000001|S|mana");
		// emailusage2566 is never put, so the run ends with "9".
		assertEquals("9", ReportRun.run("rte.bl.branch.ovdebt.BlReportEmailUsageSales", "P", "L", "25660101", "25660131"));
	}

	@Test
	public void aReturnedBenefitDebtWithoutABookDoesNotHideThePolicysNextDebt() throws Exception {
		Data.freshHome();
		// Debt 00001 has no book, yet the policy's next debt 00002, with book A00002, is still
		// listed.
		Data.put("debttrn254801@ovdebt", "254712||00000001|00001|Malee", "254712||00000001|00002|Malee||||||02");
		Data.put("debtbook254801@ovdebt", "25480116|A00002|00002||103|maker2");
		assertEquals("1", ReportRun.run("rte.bl.branch.ovdebt.BlReportReturnBenefit", "00000001"));
		assertEquals("10300000001Malee 254712A0000225480116maker2", ReportRun.rows().replaceAll(" +", " ").trim());
	}

	@Test
	public void aReturnedBenefitMonthWhoseBookFileCannotBeOpenedEndsInError() throws Exception {
		Data.freshHome();
		Data.put("debttrn254801@ovdebt", "254712||00000001|00001|Malee");
		Data.put("debtbook254801@ovdebt", "25480115|A00001|00001||102|maker1");
		Data.put("debttrn254803@ovdebt", "254802||00000001|00003|Malee");
		// debtbook254803 is not put while its month's debttrn is, so the run ends with "9" instead
		// of listing the January book.
		assertEquals("9", ReportRun.run("rte.bl.branch.ovdebt.BlReportReturnBenefit", "00000001"));
	}

	@Test
	public void emailUsageOfAPositionWithoutHoldersOrTheYearsUsageFileEndsInError() throws Exception {
		Data.freshHome();
		salesFiles();
		Data.put("struct@sales");
		Data.put("upcode@rsale");
		Data.put("emailaccount@logmail");
		// No positions and no usage file: the run ends with "9", not with "2".
		assertEquals("9", ReportRun.run("rte.bl.branch.ovdebt.BlReportEmailUsageSales", "P", "L", "25660101", "25660131"));
	}
}
