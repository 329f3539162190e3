/*
 * Runs each script's main against rows seeded into a fresh data home, capturing what it prints
 * through Exits.out. Each test then checks either the printed text or the records the script
 * leaves, reopened with CFile. Data.put takes pipe-separated rows whose fields fill the file's
 * columns in order, so runs of empty fields pad a row out to the columns a script reads.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import manit.Mrecord;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;
import testutil.Exits;
import testutil.Exits.Main;
import utility.cfile.CFile;

// The shell scripts of the default package, each run through its main on its own data.
public class ScriptsTest {

	@Before
	public void home() throws Exception {
		// Every test starts from an empty home, so rows seeded by an earlier test cannot reach its
		// result.
		Data.freshHome();
	}

	@Test
	public void submitsOfOneLinkerAreListed() throws Exception {
		// Each submit names a different linker in its fifth field, and only the first names the
		// linker passed as the argument.
		Data.put("dsubmit@cbranch", "001670000001|RP1|REF|256701|001670000009",
				"001670000002|RP2|REF|256702|001670000008");
		String o = Exits.out(new Main() {
			public void run() throws Exception {
				RunGetSubmitNo.main(new String[] {"001670000009"});
			}
		});
		// Fields are joined by colons and the second is padded to a fixed width, hence the spaces
		// after RP1.
		assertTrue(o.contains("001670000001:RP1         :"));
		assertFalse(o.contains("001670000002"));
	}

	@Test
	public void policiesOfTheListedPlansArePrinted() throws Exception {
		// The plan code sits in the tenth field; AA01 is expected to be left out of the output,
		// while AA and AG01 are printed.
		Data.put("ordmast@mstpolicy", "|||10000001||||||AA|25670101", "|||10000002||||||AA01|25670101",
				"|||10000003||||||AG01|25670301");
		String o = Exits.out(new Main() {
			public void run() throws Exception {
				GetPolicyNo.main(new String[0]);
			}
		});
		// Carriage returns are stripped so the check holds for CRLF or LF line ends; the plan is
		// padded to four characters.
		assertEquals("AA  :10000001:25670101\nAG01:10000003:25670301\n", o.replace("\r", ""));
	}

	@Test
	public void incomeOfType30IsClearedButForTheKeptBranches() throws Exception {
		// Rows are type, branch and sequence: type 30 of branch 001 is cleared, type 30 of
		// branches 571 and 994 is kept, and type 31 is not touched.
		Data.put("incomebank@cbranch", "30|001|00001", "30|571|00001", "30|994|00002", "31|001|00001");
		String o = Exits.out(new Main() {
			public void run() throws Exception {
				ScanClearIncomeAll.main(new String[0]);
			}
		});
		assertTrue(o.contains("30:001:00001:"));
		Mrecord r = CFile.opens("incomebank@cbranch");
		String left = "";
		// Walking first to last in key order also fixes the order of the surviving rows in the
		// expected string.
		for (boolean b = r.first(); b; b = r.next())
			left += r.get("type") + r.get("branch") + " ";
		assertEquals("30571 30994 31001 ", left);
	}

	@Test
	public void rowsOfOneSubmitAreShownFromBothFiles() throws Exception {
		// Only submit 001670000001 is in both files; 001670000002 and 001670000003 are each in one
		// file, and neither may be printed.
		Data.put("dsubmit@cbranch", "001670000001|RP1|REF|256701", "001670000002|RP2|REF|256701");
		Data.put("summaryvoucher@cbranch", "001670000001", "001670000003");
		String o = Exits.out(new Main() {
			public void run() throws Exception {
				CheckRollBackDsubmit.main(new String[] {"001670000001"});
			}
		});
		// The year 67 is the two digits after the three-digit prefix of the submit number, as the
		// DSMove test also shows.
		assertTrue(o.contains(" YY :67"));
		assertTrue(o.contains("001670000001 "));
		assertTrue(o.contains(" ---- >sv submitNo : 001670000001"));
		assertFalse(o.contains("001670000002"));
		assertFalse(o.contains("001670000003"));
	}

	@Test
	public void movesOfTheDayFromBranch571AreListedAndTheScriptExits() throws Exception {
		// Two branch-571 moves on consecutive days, only the first matched by a move5703 row; the
		// argument picks the files by their suffix.
		Data.put("allmove5703@cbranch", "571|25570318|00001|S1||||||571|||||R1",
				"571|25570319|00002|S2||||||571");
		Data.put("move5703@cbranch", "25570318|571|S1|A|001|R1|A|10000001");
		String o = Exits.out(new Main() {
			public void run() throws Exception {
				TestAllMove.main(new String[] {"5703"});
			}
		});
		// The script must end by exiting, with status 0.
		assertEquals(0, Exits.status);
		String[] line = o.replace("\r", "").split("\n");
		assertEquals(3, line.length);
		assertTrue(line[0].startsWith("571\t00001\tS1"));
		// The move5703 line pads S1 to ten characters and separates fields with tabs.
		assertTrue(line[1].startsWith("571\tS1        \tA\t001\tR1"));
	}

	@Test
	public void aSavedLinkerLineRestoresItsSubmitAndClearsTheLinker() throws Exception {
		// Twenty bars skip to the last field, so the two rows differ only in their linker and in
		// that final 001 or 002.
		String seq = "||||||||||||||||||||";
		Data.put("dsubmit@cbranch", "001670000001|670000000001|REF1|256701|001670000009|X|A|A|0" + seq + "001",
				"001670000001|670000000001|REF1|256701|001670000008|X|A|A|0" + seq + "002");
		// summaryvoucher exists but holds no rows.
		CFile.build("summaryvoucher@cbranch");
		java.io.File in = java.io.File.createTempFile("linker", ".txt");
		// One colon-separated saved line naming submit 001670000001, amount 350 and linker
		// 001670000009.
		java.nio.file.Files.write(in.toPath(),
				"REF1:25670105:256701:P:B:001:S:x:x:670000000001:1200:M:N:001670000001:x:350:001670000009\n".getBytes());
		Exits.out(new Main() {
			public void run() throws Exception {
				UPDSalesBenefitHaveLinker.main(new String[] {in.getPath()});
			}
		});
		Mrecord d = CFile.opens("dsubmit@cbranch");
		String got = "";
		for (boolean b = d.first(); b; b = d.next())
			got += d.get("benefitType") + d.get("currentStatus") + d.get("originalStatus") + d.get("saleBenefit").trim()
					+ d.get("submitLinker") + " ";
		// The row on linker 009 becomes N, P, B, sale benefit 350 padded to ten digits and a
		// linker of twelve zeros; the row on linker 008 keeps X, A, A, 0 and its linker.
		assertEquals("NPB0000000350000000000000 XAA0001670000008 ", got);
	}

	@Test
	public void submitsWhoseRowsAreAllPaidFromBranchAreWrittenToTmp() throws Exception {
		// Submit 001 has two P/B rows inside the range, 002 has an A row, and 003's date lies past
		// the end argument, so only 001 qualifies.
		Data.put("dsubmit@cbranch", "001670000001|RP1|R|256701|000000000000||P|B||25991210",
				"001670000001|RP2|R|256702|000000000000||P|B||25991211",
				"001670000002|RP3|R|256701|000000000000||P|A||25991212",
				"001670000003|RP4|R|256701|000000000000||P|B||25991231");
		// The script names its output after the two arguments; deleting the file first stops a
		// file from an earlier run from passing the test.
		java.io.File f = new java.io.File("/tmp/25991201-25991220.TXT");
		f.delete();
		Exits.out(new Main() {
			public void run() throws Exception {
				CheckPBCase.main(new String[] {"25991201", "25991220"});
			}
		});
		// The file ends its lines with CRLF.
		assertEquals("001670000001\r\n", new String(java.nio.file.Files.readAllBytes(f.toPath())));
		f.delete();
	}

	@Test
	public void newCasesOfTheDatesAreCountedByPlanAndPaymentType() throws Exception {
		// AA01 counts S1 and S2 once each, in the columns for last field 1 and 2; AB01 counts only
		// S3, since S4 has a linker, S5 carries 7 and S6 lies past the end argument.
		Data.put("dsubmit@cbranch", "S1|R1||256701|000000000000||P|N||25670105||N|AA01|||||1",
				"S2|R1||256701|000000000000||B|N||25670106||N|AA01|||||2",
				"S3|R1||256701|000000000000||P|N||25670106||N|AB01|||||1",
				"S4|R1||256701|001670000001|M|P|N||25670106||N|AB01|||||1",
				"S5|R1||256701|000000000000||P|N||25670106||N|AB01|||||7",
				"S6|R1||256701|000000000000||P|N||25670201||N|AB01|||||1");
		String o = Exits.out(new Main() {
			public void run() throws Exception {
				ScanNewCase.main(new String[] {"25670101", "25670131"});
			}
		});
		// The output is the failure message, so a mismatch shows what was printed.
		assertTrue(o, o.contains("\nAA01:1:1\nAB01:1:0\n"));
	}

	@Test
	public void mposPaymentsFromTheNewFeeDateGetTheTenBahtFee() throws Exception {
		// The two MPOS submits are dated a day apart in their last field.
		Data.put("dsubmit@cbranch", "001590000001|R1" + "|||||||||||||||25590108",
				"001590000002|R1" + "|||||||||||||||25590107");
		Data.put("dsmvia@cbranch", "M|001590000001|000005.00", "M|001590000002|000005.00",
				"B|001590000003|000005.00");
		Exits.out(new Main() {
			public void run() throws Exception {
				ScanMPOSVia.main(new String[0]);
			}
		});
		Mrecord v = CFile.opens("dsmvia@cbranch");
		String fee = "";
		for (boolean b = v.first(); b; b = v.next())
			fee += v.get("fee") + " ";
		// Only the M row of the later-dated submit is raised to 10.00; the earlier submit's M row
		// and the B row keep 5.00.
		assertEquals("000010.00 000005.00 000005.00 ", fee);
	}

	@Test
	public void vouchersOfTheDayWithADepositAreListed() throws Exception {
		// Only the first voucher is both of the day and carries a deposit; the second has none and
		// the third is of another day.
		Data.put("summaryvoucher@cbranch", "001670000001|||25670105|||||||||||0000100",
				"001670000002|||25670105", "001670000003|||25670106|||||||||||0000100");
		String o = Exits.out(new Main() {
			public void run() throws Exception {
				test.main(new String[] {"25670105"});
			}
		});
		assertEquals("001670000001\n", o.replace("\r", ""));
	}

	@Test
	public void incomeOfOneTypeAndBranchIsCleared() throws Exception {
		Data.put("incomebank@cbranch", "30|001|00001", "30|001|00002", "30|002|00001");
		Data.put("incomebankdetail@cbranch", "30|001|00001");
		Exits.out(new Main() {
			public void run() throws Exception {
				// The arguments are the type and the branch to clear.
				RunClearIncome.main(new String[] {"30", "001"});
			}
		});
		Mrecord r = CFile.opens("incomebank@cbranch");
		assertTrue(r.first());
		assertEquals("002", r.get("branch"));
		assertFalse(r.next());
		// Both 30/001 rows and their detail row go, leaving only branch 002.
		assertFalse(CFile.opens("incomebankdetail@cbranch").first());
	}

	@Test
	public void incomeOfABranchAfterAnotherOfTheTypeIsCleared() throws Exception {
		// Branch 000 comes first for type 30, so reaching 001 means stepping past it, and 000 must
		// survive in both files.
		Data.put("incomebank@cbranch", "30|000|00001", "30|001|00001");
		Data.put("incomebankdetail@cbranch", "30|000|00001", "30|001|00001");
		Exits.out(new Main() {
			public void run() throws Exception {
				RunClearIncome.main(new String[] {"30", "001"});
			}
		});
		Mrecord r = CFile.opens("incomebank@cbranch");
		assertTrue(r.first());
		assertEquals("000", r.get("branch"));
		assertFalse(r.next());
		r = CFile.opens("incomebankdetail@cbranch");
		assertTrue(r.first());
		assertEquals("000", r.get("branch"));
		assertFalse(r.next());
	}

	@Test
	public void vouchersOfABranchWithASeizureUpToTheDateAreListed() throws Exception {
		String pad = "|||||||||||";
		// Only the first row qualifies: the second has a zero amount, the third lies past the end
		// argument and the fourth is of branch 002.
		Data.put("summaryvoucher@cbranch", "001670000001||001|25670105||S1" + pad + "000000100",
				"001670000002||001|25670110||S1" + pad + "000000000",
				"001670000003||001|25670201||S1" + pad + "000000100",
				"002670000004||002|25670105||S1" + pad + "000000100");
		String o = Exits.out(new Main() {
			public void run() throws Exception {
				GetSV.main(new String[] {"001", "", "25670131"});
			}
		});
		assertEquals("001670000001:S1        :000000100\n", o.replace("\r", ""));
	}

	@Test
	public void theYearOfEachListedSubmitIsPrinted() throws Exception {
		// Both files are empty, so the printed years come from the input numbers alone: 67 and 66.
		CFile.build("dsubmit@cbranch");
		CFile.build("summaryvoucher@cbranch");
		java.io.File in = java.io.File.createTempFile("submits", ".txt");
		java.nio.file.Files.write(in.toPath(), "001670000001\n002660000002\n".getBytes());
		String o = Exits.out(new Main() {
			public void run() throws Exception {
				DSMove.main(new String[] {in.getPath()});
			}
		});
		assertEquals("YY: 67\nYY: 66\n", o.replace("\r", ""));
	}

	@Test
	public void mposSubmitsPaidFromBranchAreListed() throws Exception {
		// premiumFlag is field 21 of dsubmit
		Data.put("dsubmit@cbranch", "001590000001|R1||256701||B|P|B|||10000001|Y||||||||||1",
				"001590000001|R2||256702||B|P|B|||10000001|N||||||||||1",
				"001590000002|R3||256701||B|P|B|||10000002|Y||||||||||1");
		// Only submit 001590000001 is paid via M; of its rows R2 differs from R1 only by N in
		// place of Y and is left out, and submit 002, via B, is skipped.
		Data.put("dsmvia@cbranch", "M|001590000001|000010.00", "B|001590000002|000005.00");
		String o = Exits.out(new Main() {
			public void run() throws Exception {
				ScanMPOSPB.main(new String[0]);
			}
		});
		assertEquals("001590000001:10000001:256701:R1          \n", o.replace("\r", ""));
	}
}
