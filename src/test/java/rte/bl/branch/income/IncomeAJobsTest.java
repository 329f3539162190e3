/*
 * Drives the branch-income browse tasks and the accrual-to-account jobs over rows written into a
 * fresh data home before each test. A browse task takes either a mode word (FIRST, NEXT, LAST,
 * PREV) or a plain key. got decodes the record bytes it returns with the named layout, and status
 * 1 means no row was found. The accrual jobs write a voucher text file into the working directory;
 * file reads it and deletes it, and the lines are compared after the padding before each bar is
 * squeezed out.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import manit.Layout;
import manit.Record;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.Exits;
import utility.rteutility.LocalTask;

public class IncomeAJobsTest {

	/**
	 * Package prefix for the task class names that LocalTask runs by name.
	 */
	static final String P = "rte.bl.branch.income.";

	@Before
	public void home() throws Exception {
		Data.freshHome();
	}

	// Field f of the record a browse task hands back, or "-" when it found none (status 1).
	static String got(String task, String layout, String f, String... args) throws Exception {
		Result r = LocalTask.exec(P + task, args);
		// Status 1 means no row, which callers see as "-" instead of a field value.
		if (r.status() == 1)
			return "-";
		// Any other status besides 0 fails here, with the returned value as the message.
		assertEquals(String.valueOf(r.value()), 0, r.status());
		// The tests pass layouts such as "bclaim#" for the month file bclaim256701; the task's
		// value is the raw record, loaded into a Record of that layout.
		Record rec = new Record(Layout.of("cbranch", layout));
		rec.putBytes((byte[])r.value());
		return rec.get(f).trim();
	}

	static String file(String name) throws Exception {
		File f = new File(name);
		try {
			return new String(Files.readAllBytes(f.toPath()));
		} finally {
			// The file is deleted in finally, so the next run of the same job cannot find a file
			// left over from this one.
			f.delete();
		}
	}

	@Test
	public void claimsOfABranchAreBrowsedFirstNextLastPrevAndLookedUpByKey() throws Exception {
		// Both claim tasks take the same arguments over files of the same shape, so one loop body
		// checks each with its own file and layout.
		String[] task = {"AccessBclaimYYYYMM", "AccessBclmYYYYMM"};
		String[] file = {"bclaim", "bclm"};
		for (int i = 0; i < 2; i++) {
			Rows.put(file[i] + "256701@cbranch", "branch=001;policyNo=11111111;typeOfClaim=D;amount=100",
				"branch=001;policyNo=22222222;typeOfClaim=D;amount=200", "branch=002;policyNo=33333333;typeOfClaim=D;amount=300");
			String l = file[i] + "#", t = task[i];
			// FIRST ignores the blank key parts and gives branch 001's lowest policy, amount 100.
			assertEquals("100", got(t, l, "amount", "FIRST", "256701", "001", "", ""));
			// NEXT moves past the given policy and claim type; the type is passed padded to ten
			// characters here, while the PREV check below passes it bare.
			assertEquals("200", got(t, l, "amount", "NEXT", "256701", "001", "11111111", "D         "));
			// NEXT after branch 001's last row does not run on into branch 002's row and gives
			// status 1.
			assertEquals("-", got(t, l, "amount", "NEXT", "256701", "001", "22222222", "D         "));
			assertEquals("200", got(t, l, "amount", "LAST", "256701", "001", "", ""));
			assertEquals("300", got(t, l, "amount", "LAST", "256701", "002", "", ""));
			// PREV with blank key parts starts from the branch's end, just as LAST does.
			assertEquals("300", got(t, l, "amount", "PREV", "256701", "002", "", ""));
			assertEquals("100", got(t, l, "amount", "PREV", "256701", "001", "22222222", "D"));
			// With no mode word, the arguments form the full key for an exact lookup; the unknown
			// branch 003 then gives status 1.
			assertEquals("200", got(t, l, "amount", "256701", "001", "22222222", "D"));
			assertEquals("-", got(t, l, "amount", "256701", "003", "22222222", "D"));
			// A month with no further arguments is refused with -1.
			assertEquals(-1, LocalTask.exec(P + t, new String[] {"256701"}).status());
		}
	}

	@Test
	public void overSalesIncomeAndSuperAgentRowsOfABranchAreBrowsed() throws Exception {
		Rows.put("over256701@cbranch", "branch=001;unitCode=U1;salesID=S1", "branch=001;unitCode=U2;salesID=S2",
			"branch=002;unitCode=U3;salesID=S3");
		// Over rows are keyed by branch and unit code; a blank unit with FIRST starts the branch.
		assertEquals("S1", got("AccessOverYYYYMM", "over#", "salesID", "FIRST", "256701", "001", ""));
		assertEquals("S2", got("AccessOverYYYYMM", "over#", "salesID", "NEXT", "256701", "001", "U1"));
		assertEquals("-", got("AccessOverYYYYMM", "over#", "salesID", "NEXT", "256701", "001", "U2"));
		assertEquals("S3", got("AccessOverYYYYMM", "over#", "salesID", "LAST", "256701", "002", ""));
		// PREV before U2 gives U1's row within branch 001.
		assertEquals("S1", got("AccessOverYYYYMM", "over#", "salesID", "PREV", "256701", "001", "U2"));
		assertEquals("S3", got("AccessOverYYYYMM", "over#", "salesID", "PREV", "256701", "002", ""));

		Rows.put("salesincome2567@cbranch", "branch=001;depositNo=00001;salesID=S1", "branch=001;depositNo=00002;salesID=S2",
			"branch=002;depositNo=00001;salesID=S3");
		// Sales income is a year file keyed by branch and deposit; LAST of branch 001 is deposit
		// 00002.
		assertEquals("S2", got("AccessSalesIncome", "salesincome#", "salesID", "LAST", "2567", "001", ""));
		assertEquals("S2", got("AccessSalesIncome", "salesincome#", "salesID", "NEXT", "2567", "001", "00001"));
		// Nothing precedes the branch's first deposit, so the answer is "-".
		assertEquals("-", got("AccessSalesIncome", "salesincome#", "salesID", "PREV", "2567", "001", "00001"));
		assertEquals("S3", got("AccessSalesIncome", "salesincome#", "salesID", "LAST", "2567", "002", ""));
		assertEquals("S3", got("AccessSalesIncome", "salesincome#", "salesID", "PREV", "2567", "002", ""));

		Rows.put("superagent@cbranch", "branch=001;depositNo=00001;remark=A", "branch=001;depositNo=00002;remark=B",
			"branch=002;depositNo=00001;remark=C");
		// Super agent rows have no period argument: a plain branch and deposit is an exact lookup.
		assertEquals("B", got("AccessSuperAgent", "superagent", "remark", "001", "00002"));
		assertEquals("A", got("AccessSuperAgent", "superagent", "remark", "FIRST", "001", ""));
		assertEquals("C", got("AccessSuperAgent", "superagent", "remark", "LAST", "002", ""));
		assertEquals("B", got("AccessSuperAgent", "superagent", "remark", "LAST", "001", ""));
		assertEquals("-", got("AccessSuperAgent", "superagent", "remark", "NEXT", "001", "00002"));
		assertEquals("C", got("AccessSuperAgent", "superagent", "remark", "PREV", "002", ""));
	}

	@Test
	public void splitRowsAreLookedUpWithGroupCodesSpacedAndBrowsed() throws Exception {
		Rows.put("spt256701@cbranch", "branch=001;majorityCode=G  00001;splitCode=S000000002;splitDate=25670105;splitChoice=1;numberOfMonth=3;commission=10",
			"branch=001;majorityCode=U000000001;splitCode=S000000002;splitDate=25670106;splitChoice=1;numberOfMonth=3;commission=20",
			"branch=002;majorityCode=U1;splitCode=U2;splitDate=25670106;splitChoice=1;commission=30");
		// For a G code the exact lookup takes the group letter and number as two parts, matching
		// the stored "G  00001", and takes choice and month count joined as "13". The U code on
		// the next line is given whole, with choice and count as separate parts.
		assertEquals("10", got("AccessSptYYYYMM", "spt#", "commission", "256701", "001", "G", "00001", "S000000002", "13"));
		assertEquals("20", got("AccessSptYYYYMM", "spt#", "commission", "256701", "001", "U000000001", "S000000002", "1", "3"));
		assertEquals("10", got("AccessSptYYYYMM", "spt#", "commission", "FIRST", "256701", "001", "", "", ""));
		assertEquals("20", got("AccessSptYYYYMM", "spt#", "commission", "LAST", "256701", "001", "", "", ""));
		// A branch with no rows gives status 1 even for FIRST.
		assertEquals("-", got("AccessSptYYYYMM", "spt#", "commission", "FIRST", "256701", "003", "", "", ""));
		assertEquals("30", got("AccessSptYYYYMM", "spt#", "commission", "PREV", "256701", "002", "", "", ""));
	}

	@Test
	public void accruedCommissionGoesToTwoReversedVouchersPerBranch() throws Exception {
		// Commission 100 + 50 and transport 20 + 5 make the 175.00 that the checks below see on
		// account 2102.
		Rows.put("accrucom256701@cbranch", "branch=001;typep=I;submitNo=1;commission=100.00;transport=20.00",
			"branch=001;typep=O;submitNo=2;planGroup=A;commission=50.00;transport=5.00");
		Data.put("ordmast@mstpolicy");
		// The arguments are the month and then the dates of the two vouchers; ordmast is put with
		// no rows.
		AccruComToHeadAcc.main(new String[] {"256701", "25670131", "25670201"});
		String out = file("accrucom.txt").replaceAll(" +\\|", "|");
		// Voucher 01 on the first date debits each account, one line each, and closes with the
		// total credited to 2102.
		assertTrue(out, out.startsWith("31/01/2024||0|00001|5501.01|100.00|D||001|01\n"));
		// Voucher 02 on the second date reverses voucher 01: 2102 is debited with the total and
		// each account is credited back.
		assertTrue(out, out.contains("31/01/2024||0|00004|5502.02|5.00|D||001|01\n31/01/2024||0|00005|2102|175.00|C||001|01\n"
			+ "01/02/2024||0|00001|2102|175.00|D||001|02\n01/02/2024||0|00002|5501.01|100.00|C||001|02\n"));
		assertTrue(out, out.contains("|00003|5501.06|50.00|C||001|02\n"));
	}

	@Test
	public void anAccrualOfAnUnlistedTypeAddsToNoAccount() throws Exception {
		Rows.put("accrucom256701@cbranch", "branch=001;typep=I;submitNo=1;commission=100.00;transport=20.00",
			"branch=001;typep=Q;submitNo=2;commission=7.00;transport=3.00");
		Data.put("ordmast@mstpolicy");
		AccruComToHeadAcc.main(new String[] {"256701", "25670131", "25670201"});
		String out = file("accrucom.txt").replaceAll(" +\\|", "|");
		assertTrue(out, out.contains("|5502.01|20.00|D||001|01\n31/01/2024||0|00003|2102|120.00|C||001|01\n"));
	}

	@Test
	public void anOverrideOfAnUnlistedCodeAddsToNoAccount() throws Exception {
		Rows.put("accruov256701@cbranch", "branch=001;depositNo=00001;incomeMonth=256701;incomeCode=OVB;amount=100.00",
			"branch=001;depositNo=00002;incomeMonth=256701;incomeCode=XYZ;amount=30.00");
		Data.put("ordmast@mstpolicy");
		AccruOVToHeadAcc.main(new String[] {"256701", "25670131", "25670201"});
		// OVB maps to 5503.01, and the XYZ row's 30 is left out of the lines and of the 100.00
		// credit.
		assertTrue(file("accruov256701.txt").replaceAll(" +\\|", "|").startsWith(
			"31/01/2024||0|00001|5503.01|100.00|D||001|03\n31/01/2024||0|00002|2102|100.00|C||001|03\n"));
	}

	@Test
	public void overridesOfAMonthWithNoAccrualFileEndTheRunWithAFailure() throws Exception {
		Data.put("ordmast@mstpolicy");
		// Exits.run captures the output and the exit status of a job that ends the process.
		String out = Exits.run(AccruOVToHeadAcc.class.getName(), "256702", "25670228", "25670301");
		// The job runs outside file(), so any text file it leaves is deleted here.
		new File("accruov256702.txt").delete();
		// The run names the file it could not find and exits with 1.
		assertTrue(out, out.contains("no file accruov256702@cbranch") && out.endsWith("exit 1"));
	}

	@Test
	public void accruedOverridesGoToVouchersThreeAndFour() throws Exception {
		// The zero OVB row adds no line. OVB 100 goes to 5503.01 and SPD 30 to 5504.02, 130 in
		// all, and voucher 04 then reverses both.
		Rows.put("accruov256701@cbranch", "branch=001;depositNo=00001;incomeMonth=256701;incomeCode=OVB;amount=100.00",
			"branch=001;depositNo=00002;incomeMonth=256701;incomeCode=SPD;amount=30.00",
			"branch=001;depositNo=00003;incomeMonth=256701;incomeCode=OVB;amount=0.00");
		Data.put("ordmast@mstpolicy");
		AccruOVToHeadAcc.main(new String[] {"256701", "25670131", "25670201"});
		assertEquals("31/01/2024||0|00001|5503.01|100.00|D||001|03\n31/01/2024||0|00002|5504.02|30.00|D||001|03\n"
			+ "31/01/2024||0|00003|2102|130.00|C||001|03\n01/02/2024||0|00001|2102|130.00|D||001|04\n"
			+ "01/02/2024||0|00002|5503.01|100.00|C||001|04\n01/02/2024||0|00003|5504.02|30.00|C||001|04\n",
			file("accruov256701.txt").replaceAll(" +\\|", "|"));
	}
}
