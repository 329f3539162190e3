/*
 * Runs one batch program per test on rows seeded with Data.put or files built empty with
 * CFile.build, then compares its printed text or the text file it wrote with one exact expected
 * string. Printed text has "\r" dropped before the compare, while written files keep their "\r\n"
 * endings. A file a program writes into the working folder is deleted in finally, so a failing
 * assert leaves nothing behind for the next test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import manit.Mrecord;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;
import testutil.Exits;
import utility.cfile.CFile;

// More shell scripts of the default package, each run through its main on its own data
// (Exits.out catches their exits and prints).
public class MoreScriptsTest {

	/**
	 * Runs before every test, so each test starts from Data.freshHome rather than from files an
	 * earlier test seeded.
	 */
	@Before
	public void home() throws Exception {
		Data.freshHome();
	}

	/**
	 * Right-pads with spaces to the fixed widths the programs print: pad("R1", 12) is R1 followed
	 * by ten spaces. A string already n long or longer comes back unchanged.
	 */
	static String pad(String s, int n) {
		while (s.length() < n)
			s += " ";
		return s;
	}

	/**
	 * Both rider submits link to 001590000009, and only that row holds AA01, 0000001000, 000001200
	 * and 256612, which all appear in the expected line. Only 001590000001 has a dsmvia row, and
	 * only its policy 10000001 has a rider@mstpolicy row, with premium 000000000100, so it gives
	 * the single expected line.
	 */
	@Test
	public void mposSubmitsWithRidersAreListedWithTheirLinkedPremium() throws Exception {
		Data.put("dsubmit@cbranch", "001590000001|R1||0201|001590000009||P|N|||10000001|Y||O||||||||1",
				"001590000001|R2||0201|001590000009||P|N|||10000002|Y||O||||||||1",
				"001590000009|L1||0201|||||0000001000||10000001||AA01|||||||000001200||||256612");
		Data.put("dsmvia@cbranch", "M|001590000001|000010.00");
		Data.put("rider@mstpolicy", "10000001|R1|000000000100");
		String o = Exits.out(new Exits.Main() {
			public void run() throws Exception {
				ScanMPOSPN.main(new String[0]);
			}
		});
		assertEquals("001590000001:10000001:0201  :AA01:000001200:0000001000:256612:" + pad("R1", 12) + ":"
				+ pad("R1", 3) + ":000000000100\n", o.replace("\r", ""));
	}

	/**
	 * Only the first submit is both dated on the argument day and paid by a credit row whose A1
	 * sits beside receipt R1 in the bank pay file. The second submit's A2 has no such row, and the
	 * third submit is dated a day later.
	 */
	@Test
	public void creditSubmitsOfTheDayFoundInTheBankPayFileAreWritten() throws Exception {
		Data.put("dsubmit@cbranch", "001590000001|R1||||||||25590101||||||001||7|P1",
				"001590000002|R2||||||||25590101||||||001||7|P2",
				"001590000003|R1||||||||25590102||||||001||7|P1");
		Data.put("credit@cbranch", "001||P1||||||||A1|||001", "001||P2||||||||A2|||001");
		Data.put("krungsri_pay001@fnapaybank", "R1|A1");
		// The program writes to a file in the working folder named after its day argument.
		File f = new File("25590101_MPOS.txt");
		try {
			Exits.out(new Exits.Main() {
				public void run() throws Exception {
					ScanMPOS.main(new String[] {"25590101"});
				}
			});
			assertEquals("001:001590000001:" + pad("A1", 12) + ":" + pad("R1", 12) + "\r\n", new String(Files.readAllBytes(f.toPath())));
		} finally {
			f.delete();
		}
	}

	/**
	 * Each of the three rows left out fails one test: the second is dated the day before the
	 * month, the third has status L and the fourth is of branch 002.
	 */
	@Test
	public void inForcePoliciesOfABranchFromJune2556AreListed() throws Exception {
		Data.put("indmast@mstpolicy", "25560601|255606|S1||001|10000001|||I|000001000",
				"25560531|255605|S1||001|10000002|||I|000000001", "25560701|255607|S1||001|10000003|||L|000000001",
				"25560701|255607|S2||002|10000004|||I|000000001");
		String o = Exits.out(new Exits.Main() {
			public void run() throws Exception {
				GetIndmast.main(new String[] {"001"});
			}
		});
		assertEquals(pad("S1", 10) + " 10000001 000001000 25560601 255606\n", o.replace("\r", ""));
	}

	/**
	 * Of the three rows, only the first is of both branch 001 and plan AA01.
	 */
	@Test
	public void policiesOfABranchOnOnePlanAreListed() throws Exception {
		Data.put("ordmast@mstpolicy", "||I|10000001|||001|||AA01|25670101", "||I|10000002|||001|||AB01|25670101",
				"||I|10000003|||002|||AA01|25670101");
		String o = Exits.out(new Exits.Main() {
			public void run() throws Exception {
				GetPolicyPlan.main(new String[] {"001", "AA01"});
			}
		});
		assertEquals("10000001 AA01 25670101\n", o.replace("\r", ""));
	}
	/**
	 * Receipt 1 is the one written. Receipt 2's rider is R02 while its warning names R01, receipt
	 * 3 already has a dsubmit_rideroffer row, and receipt 4 belongs to the next month. The
	 * trailing 7 is the last field of receipt 1's dsubmit row.
	 */
	@Test
	public void paidReceiptsWithAWarnedRiderNotYetOfferedAreWritten() throws Exception {
		Data.put("orctrl@receipt", "670000000001||||P|25670105||A|256701|10000001|001670000001",
				"670000000002||||P|25670106||A|256701|10000002|001670000002",
				"670000000003||||P|25670110||A|256701|10000003|001670000003",
				"670000000004||||P|25670201||A|256702|10000001|001670000004");
		Data.put("rprider@receipt", "670000000001|AAA               R01|2", "670000000002|R02|2", "670000000003|R01|2",
				"670000000004|R01|2");
		Data.put("warn_rideroffer256701@receipt", "10000001|256701|R01", "10000002|256701|R01", "10000003|256701|R01");
		Data.put("dsubmit_rideroffer@receipt", "001670000003|670000000003|25670110");
		Data.put("dsubmit@cbranch", "001670000001|670000000001||||||||||||||||7");
		File f = new File("P_CheckRpNo67-25670131");
		try {
			Exits.out(new Exits.Main() {
				public void run() throws Exception {
					RteCheckRpNo.main(new String[] {"67", "25670131"});
				}
			});
			assertEquals("10000001 : 256701 : 670000000001 : 001670000001 : P : 25670105:7\r\n",
					new String(Files.readAllBytes(f.toPath())));
		} finally {
			f.delete();
		}
	}
	// The B and P checks (both copies) step back from January to December for the warning.
	@Test
	public void receiptsWarnedInTheMonthBeforeAreWrittenByTheBAndPChecks() throws Exception {
		Data.put("orctrl@receipt", "670000000001||||B|25670105||A|256701|10000001|001670000001",
				"670000000002||||P|25670106||A|256701|10000002|001670000002");
		Data.put("rprider@receipt", "670000000001|R01|2", "670000000002|R01|2");
		Data.put("warn_rideroffer256701@receipt");
		Data.put("warn_rideroffer256612@receipt", "10000001|256701|R01", "10000002|256701|R01");
		Data.put("dsubmit_rideroffer@receipt");
		Data.put("dsubmit@cbranch");
		// Even indexes run the B check and odd indexes the P check. The first two names are the
		// default-package copies, which write without a .txt ending; the last two are the packaged
		// copies, which add it.
		String[] c = {"RteCheckRpNoB", "RteCheckRpNoP", "rte.bl.branch.submit.RteCheckRpNoB", "rte.bl.branch.submit.RteCheckRpNoP"};
		for (int i = 0; i < c.length; i++) {
			int r = 1 + i % 2;
			File f = new File((r == 1 ? "B" : "P") + "_CheckRpNo67-25670131" + (i < 2 ? "" : ".txt"));
			try {
				Exits.run(c[i], "67", "25670131");
				// r is 1 for B and 2 for P. The expected line is of policy 1000000r, receipt
				// 67000000000r and submit 00167000000r, dated day 4 + r (05 for B, 06 for P). The
				// warnings are only in the previous month's file.
				assertEquals(c[i], "1000000" + r + " : 256701 : 67000000000" + r + " : 00167000000" + r + " : " + (r == 1 ? "B" : "P")
						+ " : 2567010" + (4 + r) + ":\r\n", new String(Files.readAllBytes(f.toPath())));
			} finally {
				f.delete();
			}
		}
	}
	// A rerun of the P check that finds fewer receipts leaves no line of the earlier run.
	@Test
	public void aRerunOfThePCheckReplacesTheEarlierReport() throws Exception {
		Data.put("orctrl@receipt", "670000000001||||P|25670105||A|256701|10000001|001670000001",
				"670000000002||||P|25670106||A|256701|10000002|001670000002");
		Data.put("rprider@receipt", "670000000001|R01|2", "670000000002|R01|2");
		Data.put("warn_rideroffer256701@receipt", "10000001|256701|R01", "10000002|256701|R01");
		Data.put("dsubmit_rideroffer@receipt");
		Data.put("dsubmit@cbranch");
		File f = new File("P_CheckRpNo67-25670131");
		try {
			// The first run finds both receipts. Receipt 2 then gets a dsubmit_rideroffer row, and
			// the second run must leave only receipt 1's line in the file.
			Exits.run("RteCheckRpNoP", "67", "25670131");
			Data.put("dsubmit_rideroffer@receipt", "001670000002|670000000002|25670110");
			Exits.run("RteCheckRpNoP", "67", "25670131");
			assertEquals("10000001 : 256701 : 670000000001 : 001670000001 : P : 25670105:\r\n",
					new String(Files.readAllBytes(f.toPath())));
		} finally {
			f.delete();
		}
	}
	// A receipt whose month has no warn file ends the P check with a failure.
	@Test
	public void thePCheckFailsWhenAReceiptsWarnFileIsMissing() throws Exception {
		// The receipt is of a month that has no warn_rideroffer file.
		Data.put("orctrl@receipt", "670000000001||||P|25670105||A|256701|10000001|001670000001");
		Data.put("rprider@receipt");
		Data.put("dsubmit_rideroffer@receipt");
		File f = new File("P_CheckRpNo67-25670131");
		try {
			String o = Exits.run("RteCheckRpNoP", "67", "25670131");
			assertTrue(o, o.contains("can't open warn_rideroffer256701@receipt") && o.endsWith("exit 1"));
		} finally {
			f.delete();
		}
	}
	// The renew-case credit scan counts only the rows dated in its range.
	@Test
	public void renewCreditRowsOutsideTheDatesAreNotCounted() throws Exception {
		// Only the middle row falls in the date range. The total would read 1100.00 or more if the
		// earlier 1000 row counted, and the later row's reference 00000002 must not appear.
		Data.put("credit@cbranch", "001|25661231|P0|N|||00000000|||1000", "001|25670105|P1|N|||00000001|||100",
				"001|25670205|P2|N|||00000002|||40");
		String o = Exits.run("RunScanSubmitCredit", "R", "25670101", "25670131");
		assertTrue(o, o.contains("\n001:100.00\n amount = 100.00\n") && !o.contains("00000002"));
	}
	/**
	 * No credit@cbranch file is made, so the output must name that file and end with exit 1.
	 */
	@Test
	public void theRenewCreditScanFailsWithoutItsCreditFile() throws Exception {
		String o = Exits.run("RunScanSubmitCredit", "R", "25670101", "25670131");
		assertTrue(o, o.contains("credit@cbranch") && o.endsWith("exit 1"));
	}
	/**
	 * Policy 10000002 has a row in the ore file, and submit 3 is of period 0101, so 10000001 is
	 * the one line written. Its line shows a date one month past its effective date, then the
	 * submit's date.
	 */
	@Test
	public void renewalsPaidOverAMonthLateWithoutARenewalRecordAreWritten() throws Exception {
		Data.put("dsubmit@cbranch", "001670000001|R1||0102|||P|N||25670301|10000001|Y|AA01|O|0|001|25670301",
				"001670000002|R2||0102|||P|N||25670301|10000002|Y|AA01|O|0|001|25670301",
				"001670000003|R3||0101|||P|N||25670301|10000003|Y|AA01|O|0|001|25670301");
		Data.put("ordmast@mstpolicy", "|25660101||10000001", "|25660101||10000002", "|25670201||10000003");
		Data.put("ore25670315@srvservice", "10000002");
		File f = new File("25670301.txt");
		try {
			Exits.out(new Exits.Main() {
				public void run() throws Exception {
					RunScanRenewTransaction.main(new String[] {"25670301"});
				}
			});
			assertEquals("001:10000001:0102  :25660201:25670301\r\n", new String(Files.readAllBytes(f.toPath())));
		} finally {
			f.delete();
		}
	}
	/**
	 * Only lines whose seventh field is 3 are copied, C with its extra eighth field included. D
	 * matches A but follows the empty line, and the expected file ends before it.
	 */
	@Test
	public void chequeLinesOfType3AreCopied() throws Exception {
		File in = File.createTempFile("cheques", ".txt");
		Files.write(in.toPath(), "A:1:2:3:4:5:3\nB:1:2:3:4:5:1\nC:1:2:3:4:5:3:9\n\nD:1:2:3:4:5:3\n".getBytes());
		File f = new File("Cus01-02.txt");
		try {
			Exits.out(new Exits.Main() {
				public void run() throws Exception {
					RunLoadChequeTextFileV3.main(new String[] {in.getPath(), "01", "02"});
				}
			});
			assertEquals("A:1:2:3:4:5:3\r\nC:1:2:3:4:5:3:9\r\n", new String(Files.readAllBytes(f.toPath())));
		} finally {
			f.delete();
		}
	}

	/**
	 * Only C1 passes: C2 has 1 where the others have 2, C3 is dated after the end date, and C4 is
	 * of branch 002.
	 */
	@Test
	public void thirdPartyChequesOfABranchUpToTheEndDateArePrinted() throws Exception {
		Data.put("cheque@cbranch", "A|C1|001670000001|2|25670105|001|P1|25670105",
				"A|C2|001670000002|1|25670106|001|P2|25670106", "A|C3|001670000003|2|25670201|001|P3|25670201",
				"A|C4|002670000004|2|25670105|002|P4|25670105");
		String o = Exits.out(new Exits.Main() {
			public void run() throws Exception {
				ChequeScanner.main(new String[] {"001", "25670101", "25670131"});
			}
		});
		assertEquals(" --- \n" + pad("C1", 13) + ":001670000001:A\n --- End --- \n", o.replace("\r", ""));
	}
	/**
	 * Submit 1 takes card form V from the credit row of its payment P1, submit 2 has no credit row
	 * and gets a blank, and the year-file submit keeps its C. Submits 3 and 4 are not copied. The
	 * file is read in key order, so the 66 submit comes first.
	 */
	@Test
	public void submitsOfTheWindowInBothYearsAreCopiedWithTheirCardForm() throws Exception {
		Data.put("dsubmit@cbranch", "001670000001|R1||||||||25670105||||||001||7|P1",
				"001670000002|R2||||||||25670106||||||001||1|P2", "001670000003|R3|||||P|B||25670107",
				"001670000004|R4||||||||25670201");
		Data.put("dsubmit66@cbranch", "001660000005|R5||||||||25670105||||||001||C|P5");
		Data.put("credit@cbranch", "001||P1||||||V|||||001");
		CFile.build("dsubmitinfo@information");
		CFile.build("summaryvoucher@cbranch");
		CFile.build("summaryvoucher66@cbranch");
		Exits.out(new Exits.Main() {
			public void run() throws Exception {
				ScanTransaction.main(new String[] {"66", "25670105", "25670131"});
			}
		});
		Mrecord r = CFile.opens("dsubmitinfo@information");
		String got = "";
		for (boolean b = r.first(); b; b = r.next())
			got += r.get("submitNo") + ":" + r.get("cardForm") + ";";
		assertEquals("001660000005:C;001670000001:V;001670000002: ;", got);
	}
	// A window whose first day has no submit still copies the later days; a submit already in
	// summaryvoucher is left out.
	@Test
	public void submitsOfTheWindowAreCopiedFromItsFirstSubmitLeavingOutVouchered() throws Exception {
		Data.put("dsubmit@cbranch", "001670000001|R1||||||||25670105||||||001||1|P1",
				"001670000002|R2||||||||25670106||||||001||1|P2");
		CFile.build("dsubmit66@cbranch");
		CFile.build("credit@cbranch");
		CFile.build("dsubmitinfo@information");
		Data.put("summaryvoucher@cbranch", "001670000002|");
		CFile.build("summaryvoucher66@cbranch");
		Exits.out(new Exits.Main() {
			public void run() throws Exception {
				ScanTransaction.main(new String[] {"66", "25670101", "25670131"});
			}
		});
		Mrecord r = CFile.opens("dsubmitinfo@information");
		String got = "";
		for (boolean b = r.first(); b; b = r.next())
			got += r.get("submitNo") + ";";
		assertEquals("001670000001;", got);
	}
	/**
	 * Only policy 10000001 is in force, of seller S000000001 and due on or after the date. The L
	 * row, the row due a year earlier and seller S000000002's row are left out.
	 */
	@Test
	public void inForcePoliciesOfASellerDueFromTheDateAreListed() throws Exception {
		Data.put("ordmast@mstpolicy", "||I|10000001|256701|S000000001|001|0||AA01|25670301",
				"||L|10000002|256701|S000000001|001|0||AA01|25670301",
				"||I|10000003|256701|S000000001|001|0||AA01|25660301",
				"||I|10000004|256701|S000000002|001|0||AA01|25670301");
		String o = Exits.out(new Exits.Main() {
			public void run() throws Exception {
				GetPolicyOfSaleID.main(new String[] {"S000000001", "25670101"});
			}
		});
		assertEquals("001:10000001:AA01:false:256701:25670301:0\n", o.replace("\r", ""));
	}

	/**
	 * Only the first row is of bank 014, type CRC and dated up to the limit. The other rows each
	 * miss one test: type, date or bank.
	 */
	@Test
	public void creditCardBillPaymentsOfABankUpToTheDateAreListed() throws Exception {
		Data.put("billpayment@adc", "014|25670105|CRC|10000001|001670000001", "014|25670106|DRC|10000002|001670000002",
				"014|25670201|CRC|10000003|001670000003", "025|25670105|CRC|10000004|001670000004");
		String o = Exits.out(new Exits.Main() {
			public void run() throws Exception {
				CheckTCRB.main(new String[] {"014", "25670131"});
			}
		});
		assertEquals("014:10000001:001670000001\n", o.replace("\r", ""));
	}
	/**
	 * Only the first row is of the year argument and type O. The expected line runs the row's
	 * fields together with no separators, with two spaces of padding before 0001.
	 */
	@Test
	public void returnedPremiumsOfOneTypePaidInTheYearAreListed() throws Exception {
		Data.put("svretprem@srvservice", "CL|O|25670105|10000001|0101|0001", "CL|O|25660105|10000002|0101|0001",
				"CL|I|25670105|10000003|0101|0001");
		String o = Exits.out(new Exits.Main() {
			public void run() throws Exception {
				GetT3693.main(new String[] {"2567", "O"});
			}
		});
		assertEquals("CLO100000010101  000125670105\n", o.replace("\r", ""));
	}

	/**
	 * Only submit 1 has both the pay day and the sys day given as arguments: submit 2 has another
	 * sys day, and submit 3 has another pay day.
	 */
	@Test
	public void submitsOfASysDatePaidOnTheDateAreListed() throws Exception {
		Data.put("dsubmit@cbranch", "001670000001|R1|REF1|||||||25670105||Y||||001|25670104",
				"001670000002|R2|REF2|||||||25670105||Y||||001|25670103",
				"001670000003|R3|REF3|||||||25670106||Y||||001|25670104");
		String o = Exits.out(new Exits.Main() {
			public void run() throws Exception {
				CheckPreiodOfBranch.main(new String[] {"25670105", "25670104"});
			}
		});
		assertTrue(o.contains("\n001:25670105:25670104:001670000001:" + pad("R1", 12) + ":Y:" + pad("REF1", 12) + "\n"));
		assertFalse(o.contains("001670000002") || o.contains("001670000003"));
	}
	/**
	 * Deposit 00002 is the only type-30 row of branch 001 with no detail row, so only it is
	 * printed and deleted. 00001, 00003 and 00004 stay and are read back in key order.
	 */
	@Test
	public void incomeOfType30WithoutDetailIsDeletedForTheBranch() throws Exception {
		Data.put("incomebank@cbranch", "30|001|00001|S1", "30|001|00002|S2", "30|002|00003|S3", "31|001|00004|S4");
		Data.put("incomebankdetail@cbranch", "30|001|00001|6701");
		String o = Exits.out(new Exits.Main() {
			public void run() throws Exception {
				ScanIncomeBank.main(new String[] {"001"});
			}
		});
		assertTrue(o.contains("\n30:001:00002:" + pad("S2", 10) + ":"));
		assertFalse(o.contains(":00001:") || o.contains(":00003:") || o.contains(":00004:"));
		Mrecord r = CFile.opens("incomebank@cbranch");
		String left = "";
		for (boolean b = r.first(); b; b = r.next())
			left += r.get("depositNo") + " ";
		assertEquals("00001 00003 00004 ", left);
	}
	/**
	 * Row 2 is of mode 1, row 3's period starts with 02, and row 5 is of branch 002. Row 4's
	 * seller, S000000002, has no person@sales row. The leading 00042 is S000000001's deposit
	 * number from person@sales.
	 */
	@Test
	public void firstYearInForcePoliciesOfABranchNotPaidYearlyAreListedWithTheSellersDeposit() throws Exception {
		Data.put("ordmast@mstpolicy", "||I|10000001|010201|S000000001|001|4||AA01|25670301",
				"||I|10000002|010201|S000000001|001|1||AA01|25670301",
				"||I|10000003|020201|S000000001|001|4||AA01|25670301",
				"||I|10000004|010201|S000000002|001|4||AA01|25670301",
				"||I|10000005|010201|S000000001|002|4||AA01|25670301");
		Data.put("person@sales", "S000000001|00042");
		CFile.build("movebenefit@cbranch");
		String o = Exits.out(new Exits.Main() {
			public void run() throws Exception {
				GetPolicy.main(new String[] {"001"});
			}
		});
		assertEquals("00042:S000000001:10000001:010201:4:25670301\n", o.replace("\r", ""));
	}
	/**
	 * Submit 2 is dated a day before submit 1 yet prints after it, so the list is in submit order.
	 * Submit 3 has an all-zero linker, and submit 4 is past the end date.
	 */
	@Test
	public void linkedBenefitSubmitsUpToTheDateAreListedInSubmitOrder() throws Exception {
		Data.put("dsubmit@cbranch", "001670000002|R2|||001670000009||P|B||25670105",
				"001670000001|R1|||001670000009||P|B||25670106", "001670000003|R3|||000000000000||P|B||25670105",
				"001670000004|R4|||001670000009||P|B||25670201");
		String o = Exits.out(new Exits.Main() {
			public void run() throws Exception {
				TestGetPB.main(new String[] {"25670101", "25670131"});
			}
		});
		assertTrue(o.replace("\r", "").endsWith(
				"Start  <<< ------------------ \n001670000001\n001670000002\n --------------- >>> Finished <<------------------ \n"));
	}
}
