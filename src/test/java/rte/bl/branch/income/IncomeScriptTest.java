/*
 * Drives the branch income batch scripts through their main methods or Exits.run, on a fresh data
 * home filled by Data.put (pipe-separated fields in layout order) and Rows.put (named fields).
 * Results are read back with Rows.get, from captured console output or from a written CSV. Each
 * test seeds every file its script reads, runs it once and checks which rows were changed, moved
 * or removed. Keys in the lookups are key fields joined at their widths, so "0010100012" is branch
 * 001, month 01 and deposit 00012. Tests that set DateInfo's default date rely on the @After
 * method to clear it.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import manit.Masic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.Exits;
import testutil.TaskHost;
import utility.support.DateInfo;

public class IncomeScriptTest {

	@Before
	public void home() throws Exception {
		// Each test starts on an empty data home, so rows left by one test cannot change another
		// test's counts or deletions.
		Data.freshHome();
	}

	@After
	public void today() {
		// The default date is a static setting; clearing it stops one test's date from steering
		// the next test's year or cut-off.
		DateInfo.setDefaultDate(null);
	}

	@Test
	public void payStatusListsThePaidOverrideRowsOfTheMonth() throws Exception {
		// Fields are in layout order, and the fourth is the pay status, so only the first row,
		// marked Y, counts as a paid override.
		Data.put("override256701@cbranch", "S000000001|1|25670131|Y|1000|001|OV1|U000000001|30",
			"S000000002|1|25670131|N|500|001|OV1|U000000002|15");
		// Exits.run captures the script's output and appends the exit status it ended with, which
		// the last assertion reads as "exit 0".
		String out = Exits.run(CheckPayStatus.class.getName(), "256701");
		// The income is printed padded to eight characters, hence the spaces after 1000.
		assertTrue(out, out.contains("salesID: S000000001\tincome: 1000    \ttax: 30"));
		assertFalse(out, out.contains("S000000002"));
		assertTrue(out, out.endsWith("exit 0"));
	}

	@Test
	public void taxRatesOfTheBranchsCurrentAndOldSellersAreDeleted() throws Exception {
		// Three rate rows; the person files below decide which go: S1 is a current seller of
		// branch 001, S2 an old seller of 001 and S3 a seller of 002.
		Data.put("taxrate@cbranch", "S000000001|Y|N|5", "S000000002|Y|N|5", "S000000003|Y|N|5");
		Rows.put("person@sales", "salesID=S000000001;branchCode=001", "salesID=S000000003;branchCode=002");
		Rows.put("oldperson@sales", "salesID=S000000002;branchCode=001");
		CheckTaxRate.main(new String[] {"001"});
		assertNull(Rows.get("taxrate@cbranch", "S000000001", "salesID"));
		assertNull(Rows.get("taxrate@cbranch", "S000000002", "salesID"));
		// The surviving rate comes back padded to its field width of three characters.
		assertEquals("5  ", Rows.get("taxrate@cbranch", "S000000003", "taxRate"));
	}

	@Test
	public void accountsOfTheBranchsUnitHeadsGoToACsv() throws Exception {
		// Only S1 is both in branch 001 and under a strid starting with U; S2's A strid and S3's
		// branch 002 keep them out of the file.
		Rows.put("person@sales", "salesID=S000000001;branchCode=001;depositNo=00012;highStrid=U000000001;nameID=N1",
			"salesID=S000000002;branchCode=001;depositNo=00013;highStrid=A000000001;nameID=N2",
			"salesID=S000000003;branchCode=002;depositNo=00012;highStrid=U000000003;nameID=N3");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee", "nameID=N2;firstName=B;lastName=C", "nameID=N3;firstName=D;lastName=E");
		// The account file is chosen by the year part of the second argument, so "255901" reads
		// salesincome2559; accounts are matched by branch and deposit.
		Rows.put("salesincome2559@cbranch", "branch=001;depositNo=00012;accountNo=1234567890", "branch=001;depositNo=00013;accountNo=5",
			"branch=002;depositNo=00012;accountNo=6");
		File f = new File("accountno725.csv");
		try {
			CheckAccount725.main(new String[] {"001", "255901"});
			// The file is decoded as TIS-620 and the padding before each comma and line end is
			// stripped, so the check does not depend on field widths.
			assertEquals("001,00012,U000000001,1234567890,Anan,Dee\n",
				new String(Files.readAllBytes(f.toPath()), "TIS-620").replaceAll(" +,", ",").replaceAll(" +\n", "\n"));
		} finally {
			// Deleted in finally so that a failed assertion does not leave the CSV in the working
			// folder for the next run.
			f.delete();
		}
	}

	@Test
	public void aDebtIsClearedUpToTheAverageIncomeOfMarchToSeptember() throws Exception {
		// The default date fixes which year's deduct and sum files the calculation opens, here
		// deduct2558 and sum2558.
		DateInfo.setDefaultDate("25581015");
		// Only rows dated March to September count as debt: R1 1000 plus R2 500 gives S1's allDebt
		// of 1500, and R3, dated in October, is left out.
		Rows.put("deduct2558@cbranch", "rpNo=R1;salesID=S000000001;rpDate=25580301;income=1000",
			"rpNo=R2;salesID=S000000001;rpDate=25580930;income=500", "rpNo=R3;salesID=S000000001;rpDate=25581001;income=900",
			"rpNo=R4;salesID=S000000002;rpDate=25580301;income=800", "rpNo=R5;salesID=S000000003;rpDate=25580301;income=300");
		Rows.put("person@sales", "salesID=S000000001;highStrid=D000000001", "salesID=S000000002;highStrid=U000000001",
			"salesID=S000000003;highStrid=G000000001");
		Masic.build("cleardebt@cbranch");
		// S1's income over March to September is 3000 + 500 in month 03 plus 3500 in month 09,
		// 7000 in all; the month 10 row is outside the span, and 7000 over seven months is the
		// 1000.00 average.
		Rows.put("sum2558@cbranch", "branch=001;monthOfYear=03;salesID=S000000001;commission=3000;travel=500",
			"branch=001;monthOfYear=09;salesID=S000000001;otherIncome=3500", "branch=001;monthOfYear=10;salesID=S000000001;commission=9999",
			"branch=001;monthOfYear=04;salesID=S000000003;commission=7000");
		ClearDebtCalculation.main(new String[0]);
		assertEquals("1500", Rows.get("cleardebt@cbranch", "S000000001", "allDebt").trim());
		assertEquals("1000.00", Rows.get("cleardebt@cbranch", "S000000001", "avgIncome").trim());
		// The cleared amount is the smaller of debt and average, min(1500, 1000) = 1000; S3's 7000
		// in April also averages 1000, above its 300 debt.
		assertEquals("1000", Rows.get("cleardebt@cbranch", "S000000001", "clearDebt").trim());
		// a debt below the average is cleared whole; a unit member has none
		assertEquals("300", Rows.get("cleardebt@cbranch", "S000000003", "clearDebt").trim());
		assertNull(Rows.get("cleardebt@cbranch", "S000000002", "salesID"));
	}

	@Test
	public void deleteSumDropsTheMonthsOpenSumsAndReopensItsVouchers() throws Exception {
		// Only the first sum is deleted: it is in month 01 and still open (N); the Y row is kept
		// and month 02 is outside the run.
		Rows.put("sum2567@cbranch", "branch=001;monthOfYear=01;depositNo=00012;updateStatus=N",
			"branch=001;monthOfYear=01;depositNo=00013;updateStatus=Y", "branch=001;monthOfYear=02;depositNo=00012;updateStatus=N");
		// The month's tsum row and the branch's vouchers carry status M, and the run is expected
		// to set the right ones back to N.
		Rows.put("tsum256701@cbranch", "branch=001;sysDate=25670115;depositNo=00012;incomeCode=OV1;updateStatus=M");
		// V1 is reopened; V2 is for branch 002 and V3 has record status C, so both stay M.
		Rows.put("summaryvoucher@cbranch", "submitNo=V1;submitBranch=001;submitDate=25670110;forBranch=001;updateStatus=M",
			"submitNo=V2;submitBranch=001;submitDate=25670111;forBranch=002;updateStatus=M",
			"submitNo=V3;submitBranch=001;submitDate=25670112;forBranch=001;updateStatus=M;recordStatus=C");
		// Built empty so that the delete finds both voucher files present.
		Masic.build("summaryvoucher67@cbranch");
		Masic.build("ulsummaryvoucher@universal");
		// reformat takes year, branch and month, and returns the number of sum rows it deleted,
		// one here.
		assertEquals(1, new DeleteSum().reformat("2567", "001", "01"));
		assertNull(Rows.get("sum2567@cbranch", "0010100012", "branch"));
		assertEquals("Y", Rows.get("sum2567@cbranch", "0010100013", "updateStatus"));
		assertEquals("N", Rows.get("sum2567@cbranch", "0010200012", "updateStatus"));
		assertEquals("N", Rows.get("tsum256701@cbranch", "001", "updateStatus"));
		assertEquals("N", Rows.get("summaryvoucher@cbranch", "V1", "updateStatus"));
		assertEquals("M", Rows.get("summaryvoucher@cbranch", "V2", "updateStatus"));
		assertEquals("M", Rows.get("summaryvoucher@cbranch", "V3", "updateStatus"));
	}

	@Test
	public void aUnitsMonthRowsMoveToTheNewBranch() throws Exception {
		Rows.put("efcy255202@cbranch", "branch=001;unitCode=U000000001", "branch=001;unitCode=U000000002");
		Rows.put("over255202@cbranch", "branch=001;unitCode=U000000001");
		Rows.put("spprem255202@cbranch", "branch=001;unitCode=U000000001;planGroup=1", "branch=001;unitCode=U000000001;planGroup=2",
			"branch=001;unitCode=U000000002;planGroup=1");
		// Arguments are month file suffix, old branch, new branch and unit; every row of
		// U000000001 in the month's efcy, over and spprem files moves from 001 to 002, and
		// U000000002's rows stay.
		ChangeEfcyBranch.main(new String[] {"255202", "001", "002", "U000000001"});
		assertEquals("U000000001", Rows.get("efcy255202@cbranch", "002U000000001", "unitCode"));
		assertEquals("U000000002", Rows.get("efcy255202@cbranch", "001U000000002", "unitCode"));
		assertEquals("002", Rows.get("over255202@cbranch", "002U000000001", "branch"));
		// Spprem keys add the plan group after branch and unit, so "002U0000000012" is the moved
		// plan group 2 row.
		assertEquals("2", Rows.get("spprem255202@cbranch", "002U0000000012", "planGroup"));
		assertEquals("1", Rows.get("spprem255202@cbranch", "002U0000000011", "planGroup"));
		assertEquals("1", Rows.get("spprem255202@cbranch", "001U0000000021", "planGroup"));
	}

	@Test
	public void checkDataListsPlanGroupsOutsideTheKnownOnesOverMonthsThatHaveFiles() throws Exception {
		// Plan group 4 and 9 rows are reported and plan group 1 is not; the run spans 255511 to
		// 255602, of which only the 255512 and 255602 files exist here.
		Rows.put("spprem255512@cbranch", "branch=001;unitCode=U000000001;planGroup=4;premium=100", "branch=001;unitCode=U000000002;planGroup=1");
		Rows.put("spprem255602@cbranch", "branch=002;unitCode=U000000003;planGroup=9");
		// TaskHost.out returns what the Runnable printed, because CheckData writes its report to
		// the console.
		String out = TaskHost.out(new Runnable() { public void run() { CheckData.main(new String[] {"S", "255511", "255602"}); } });
		assertTrue(out, out.contains("planGroup: 4\tbranch: 001\tbcode: U000000001"));
		assertTrue(out, out.contains("planGroup: 9\tbranch: 002\tbcode: U000000003"));
		assertFalse(out, out.contains("U000000002"));
	}

	@Test
	public void countBCListsTheSellersPoliciesOfTheBranchByType() throws Exception {
		// P0000002 belongs to branch 002 and must be left out of the count for branch 001.
		Rows.put("ordmast@mstpolicy", "policyNo=P0000001;salesID=S000000001;branch=001;planCode=T01;policyStatus1=I;tabianLapseFlag=N",
			"policyNo=P0000002;salesID=S000000001;branch=002;planCode=T01;policyStatus1=I");
		Rows.put("indmast@mstpolicy", "policyNo=I0000001;salesID=S000000001;branch=001;policyStatus1=I");
		manit.Masic.build("whlmast@mstpolicy");
		manit.Masic.build("universallife@universal");
		// PublicRte's remote switch is static; it is turned off for the run and turned back on in
		// finally so that later tests are not run local.
		utility.rteutility.PublicRte.setRemote(false);
		String out;
		try {
			out = TaskHost.out(new Runnable() { public void run() { CountBC.main(new String[] {"S000000001", "001"}); } });
		} finally {
			utility.rteutility.PublicRte.setRemote(true);
		}
		assertTrue(out, out.contains("O,P0000001,"));
		assertTrue(out, out.contains("I,I0000001,"));
		assertFalse(out, out.contains("P0000002"));
		// One count line per policy type index: index 0 counts the ordmast policy, index 1 the
		// indmast one, and indexes 2 and 3 find none.
		assertTrue(out, out.contains(" i = 0 1\n i = 1 1\n i = 2 0\n i = 3 0"));
	}

	@Test
	public void aDebtIsClearedInAYearAfter2558() throws Exception {
		// With the default date in 2567, the calculation opens deduct2567 and sum2567 in place of
		// the 2558 files.
		DateInfo.setDefaultDate("25671015");
		Rows.put("deduct2567@cbranch", "rpNo=R1;salesID=S000000001;rpDate=25670301;income=1000");
		Rows.put("person@sales", "salesID=S000000001;highStrid=D000000001");
		Masic.build("cleardebt@cbranch");
		Rows.put("sum2567@cbranch", "branch=001;monthOfYear=03;salesID=S000000001;commission=3500");
		ClearDebtCalculation.main(new String[0]);
		// 3500 in March over the seven-month span averages 500, below the 1000 debt, so 500 is
		// cleared.
		assertEquals("500", Rows.get("cleardebt@cbranch", "S000000001", "clearDebt").trim());
	}

	@Test
	public void anEarlierMonthOfThisYearTakesTheDepositOffOnce() throws Exception {
		// The default date is in 2567, the same year as the sum file being closed.
		DateInfo.setDefaultDate("25670315");
		Rows.put("sum2567@cbranch", "branch=001;monthOfYear=01;depositNo=00012;period=1;updateStatus=M;commission=100;deposit=20");
		Rows.put("salesincome2567@cbranch", "branch=001;depositNo=00012;otherIncome=1000;deductAmount=300");
		// Arguments are year, branch and month.
		UpdateSumToN.main(new String[] {"2567", "001", "01"});
		// otherIncome drops by the row's commission, 1000 - 100 = 900, and deductAmount by its
		// deposit, 300 - 20 = 280; the deposit is taken off once even though the run year is also
		// the current year.
		assertEquals(900, Double.parseDouble(Rows.get("salesincome2567@cbranch", "00100012", "otherIncome")), 0);
		assertEquals(280, Double.parseDouble(Rows.get("salesincome2567@cbranch", "00100012", "deductAmount")), 0);
		// The sum key adds period 1 after the deposit.
		assertEquals("N", Rows.get("sum2567@cbranch", "00101000121", "updateStatus"));
	}
}
