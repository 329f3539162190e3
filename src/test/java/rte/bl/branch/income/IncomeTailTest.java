/*
 * Checks the remaining income tasks and scripts: LocalTask jobs are called through run, which
 * keeps only the status, and the output of console scripts, printed or written to a file in the
 * working folder, is captured. Each test seeds the files a job reads with Rows.put, Data.put or an
 * empty Masic.build, and runs the job once or twice. It then checks the rows the job changed,
 * moved, added or removed, often alongside rows that must stay because another branch, seller,
 * month or status rules them out. Record parameters come from rec, written files are read and
 * removed by cwd, and employees seeds the payroll and branch tables shared by the return-writing
 * scripts.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import manit.Masic;
import manit.rte.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.Exits;
import testutil.TaskHost;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

/** Jobs of rte.bl.branch.income from the end of the alphabet. */
public class IncomeTailTest {

	static final String P = "rte.bl.branch.income.";

	@Before
	public void home() throws Exception {
		Data.freshHome();
	}

	@After
	public void today() {
		DateInfo.setDefaultDate(null);
	}

	/**
	 * Only the status is returned; tests that need the value call LocalTask.exec themselves.
	 */
	static int run(String task, Object param) {
		Result r = LocalTask.exec(P + task, param);
		return r.status();
	}

	static byte[] rec(String db, String file, String fields) {
		// Delegates to IncomeIZJobsTest.rec so that both test classes build record parameters the
		// same way.
		return IncomeIZJobsTest.rec(db, file, fields);
	}

	// What a script wrote to <name> in the working folder, which is then removed.
	static String cwd(String name) throws Exception {
		File f = new File(name);
		try {
			// Decoded as TIS-620; deleting in finally removes the file even when reading fails.
			return new String(Files.readAllBytes(f.toPath()), "TIS-620");
		} finally {
			f.delete();
		}
	}

	@Test
	public void anOwnersAttorneysAreReplacedAndNamesNoAttorneyUsesAreDropped() throws Exception {
		// S1 has attorneys 0001 and 0002 and S2 has 0002; the update replaces only S1's set.
		Rows.put("attorney@cbranch", "branch=001;ownSalesID=S000000001;typeOfBenefit=OV;attorneyCitizenID=1000000000001;typeOfAttorney=O",
			"branch=001;ownSalesID=S000000001;typeOfBenefit=OV;attorneyCitizenID=1000000000002;typeOfAttorney=O",
			"branch=001;ownSalesID=S000000002;typeOfBenefit=OV;attorneyCitizenID=1000000000002;typeOfAttorney=O");
		Data.put("attorneyname@cbranch", "1000000000001|Mr|A|A", "1000000000002|Mr|B|B");
		Vector att = new Vector();
		att.addElement(rec("cbranch", "attorney", "branch=001;ownSalesID=S000000001;typeOfBenefit=OV;attorneyCitizenID=1000000000003;typeOfAttorney=O"));
		Vector names = new Vector();
		names.addElement(rec("cbranch", "attorneyname", "attorneyCitizenID=1000000000003;firstName=C"));
		// Parameters are branch, owner, the new attorney records and the new name records.
		assertEquals(0, run("UpdateAttorney", new Object[] {"001", "S000000001", att, names}));
		// Keys join branch, owner, benefit type padded to twelve and citizen ID; attorney 0001
		// goes with S1's old set.
		assertNull(Rows.get("attorney@cbranch", "001S000000001OV          1000000000001", "branch"));
		assertEquals("O", Rows.get("attorney@cbranch", "001S000000001OV          1000000000003", "typeOfAttorney").trim());
		assertEquals("001", Rows.get("attorney@cbranch", "001S000000002OV          1000000000002", "branch"));
		// Name 0001 is dropped because no attorney row uses it any more; 0002 stays because S2
		// still uses it, and 0003 is added from the names vector.
		assertNull(Rows.get("attorneyname@cbranch", "1000000000001", "firstName"));
		assertEquals("B", Rows.get("attorneyname@cbranch", "1000000000002", "firstName").trim());
		assertEquals("C", Rows.get("attorneyname@cbranch", "1000000000003", "firstName").trim());
	}

	@Test
	public void holdsAreReleasedByPolicyForTypeNAndByChequeForQueuedOnes() throws Exception {
		// Release type N matches on policy number, so only U1 is freed and U2, with hold type D,
		// stays; U3 and U4 are queued holds whose data is branch 001 followed by a payment ID.
		Rows.put("holdoverride256701@cbranch", "branch=001;incomeType=OV1;salesCode=U1;seqNo=1;typeOfHold=N;policyNo=10000001;status=N",
			"branch=001;incomeType=OV1;salesCode=U2;seqNo=1;typeOfHold=D;policyNo=10000002;status=N",
			"branch=001;incomeType=OV1;salesCode=U3;seqNo=1;typeOfHold=Q;data=001P00000000001;status=N",
			"branch=001;incomeType=OV1;salesCode=U4;seqNo=1;typeOfHold=Q;data=001P00000000002;status=N");
		Rows.put("cheque@cbranch", "bankCode=001;accountNo=1;chequeNo=CH1;paymentID=P00000000001;branch=001",
			"bankCode=001;accountNo=1;chequeNo=CH2;paymentID=P00000000002;branch=001");
		// Parameters are month file suffix, branch, hold type, and the policy number or cheque
		// number to release.
		assertEquals(0, run("UpdateHoldOverride", new String[] {"256701", "001", "N", "10000001"}));
		// CH1 leads to payment P00000000001 through the cheque file, matching U3's data
		// "001P00000000001"; U4 points at CH2's payment and stays N.
		assertEquals(0, run("UpdateHoldOverride", new String[] {"256701", "001", "Q", "CH1"}));
		String[] status = {"Y", "N", "Y", "N"};
		for (int i = 0; i < 4; i++)
			assertEquals("U" + (i + 1), status[i], Rows.get("holdoverride256701@cbranch", "001OV1U" + (i + 1), "status"));
	}

	@Test
	public void aBanksNewOverrideDepositMarksItsOverrideRowsAndSplitsPaid() throws Exception {
		// One bank row with status N and a detail for override seq 1; override seq 2 has no
		// detail.
		Rows.put("incomebank@cbranch", "type=OV;branch=001;depositNo=00012;status=N;payDate=25670131");
		Rows.put("incomebankdetail@cbranch", "type=OV;branch=001;depositNo=00012;month=256701;incomeType=SP1;salesCode=U000000001;seqNo=1;tax=30;seize=5;deposit=7;unpaid=9");
		Rows.put("override256701@cbranch", "salesID=S000000001;seqNo=1;payStatus=N;branch=001;incomeType=SP1;salesCode=U000000001",
			"salesID=S000000001;seqNo=2;payStatus=N;branch=001;incomeType=SP1;salesCode=U000000001");
		Rows.put("spt256701@cbranch", "branch=001;majorityCode=U000000001;splitCode=U000000002;splitChoice=1;numberOfMonth=1");
		// The only parameter is the branch.
		assertEquals(0, run("UpdateIncomeBankToOverride", new String[] {"001"}));
		assertEquals("Y", Rows.get("override256701@cbranch", "001SP1U0000000011", "payStatus"));
		assertEquals("25670131", Rows.get("override256701@cbranch", "001SP1U0000000011", "payDate"));
		// The detail's tax 30 and unpaid 9 are copied to the matched override row, along with the
		// bank row's pay date.
		assertEquals("30", Rows.get("override256701@cbranch", "001SP1U0000000011", "taxAmount").trim());
		assertEquals(9, Integer.parseInt(Rows.get("override256701@cbranch", "001SP1U0000000011", "unpaidAmount").trim()));
		assertEquals("N", Rows.get("override256701@cbranch", "001SP1U0000000012", "payStatus"));
		// The split row whose majority code is the paid unit gets reserve Y.
		assertEquals("Y", Rows.get("spt256701@cbranch", "001U000000001", "reserve"));
		// The bank row moves from N to P once its detail is applied.
		assertEquals("P", Rows.get("incomebank@cbranch", "OV00100012", "status"));
	}

	@Test
	public void aDivisionRowIsPutThenRewritten() throws Exception {
		Masic.build("div256701@cbranch");
		// Parameters are month file suffix, branch, division code and three amounts; the second
		// call uses the same branch and division.
		assertEquals(0, run("WriteDiv", new String[] {"256701", "001", "D000000001", "100", "10", "5"}));
		assertEquals(0, run("WriteDiv", new String[] {"256701", "001", "D000000001", "300", "30", "6"}));
		assertEquals("300", Rows.get("div256701@cbranch", "001D000000001", "commission").trim());
		assertEquals("30", Rows.get("div256701@cbranch", "001D000000001", "overideAmount").trim());
		assertEquals("00", Rows.get("div256701@cbranch", "001D000000001", "noUnit").trim());
		// One row after two writes, because the second call rewrote the first row instead of
		// adding one.
		assertEquals(1, Masic.opens("div256701@cbranch").fileSize());
	}

	@Test
	public void aUnitsOverRowAndItsSpecialPremiumRowsAreReplaced() throws Exception {
		// Unit U1's over row and its two spprem rows are replaced, and U2's rows are there to show
		// they are left alone.
		Rows.put("over256701@cbranch", "branch=001;unitCode=U000000001;iCommission=100", "branch=001;unitCode=U000000002;iCommission=7");
		Rows.put("spprem256701@cbranch", "branch=001;unitCode=U000000001;planGroup=1;typeOfPrem=A",
			"branch=001;unitCode=U000000001;planGroup=2;typeOfPrem=B", "branch=001;unitCode=U000000002;planGroup=1;typeOfPrem=A");
		Vector sp = new Vector();
		sp.addElement(rec("cbranch", "spprem#", "branch=001;unitCode=U000000001;planGroup=3;typeOfPrem=C;commission=40"));
		// The first element names month, branch and unit, followed by the new over record and the
		// vector of new spprem records.
		assertEquals(0, run("UpdateOverYYYYMM", new Object[] {new String[] {"256701", "001", "U000000001"},
			rec("cbranch", "over#", "branch=001;unitCode=U000000001;iCommission=500"), sp}));
		assertEquals("500", Rows.get("over256701@cbranch", "001U000000001", "iCommission").trim());
		// Spprem keys join branch, unit, plan group and premium type, so "001U0000000011A" is U1's
		// old plan group 1 row.
		assertNull(Rows.get("spprem256701@cbranch", "001U0000000011A", "branch"));
		assertNull(Rows.get("spprem256701@cbranch", "001U0000000012B", "branch"));
		assertEquals("40", Rows.get("spprem256701@cbranch", "001U0000000013C", "commission").trim());
		assertEquals("001", Rows.get("spprem256701@cbranch", "001U0000000021A", "branch"));
	}

	@Test
	public void aUnitsOverRowIsKeptWhenItsNewRowCannotBeInserted() throws Exception {
		Rows.put("over256701@cbranch", "branch=001;unitCode=U000000001;iCommission=100", "branch=001;unitCode=U000000002;iCommission=7");
		Masic.build("spprem256701@cbranch");
		// The new over row carries U2's key, which is already taken, so the insert fails and the
		// task returns -1.
		assertEquals(-1, run("UpdateOverYYYYMM", new Object[] {new String[] {"256701", "001", "U000000001"},
			rec("cbranch", "over#", "branch=001;unitCode=U000000002;iCommission=500"), new Vector()}));
		// U1's old row survives the failed replacement with its 100.
		assertEquals("100", Rows.get("over256701@cbranch", "001U000000001", "iCommission").trim());
		assertEquals("7", Rows.get("over256701@cbranch", "001U000000002", "iCommission").trim());
	}

	@Test
	public void aMonthsTargetRowOfADepositTakesTheNewAmounts() throws Exception {
		// the month's targ file (targ#) is keyed by branch and deposit, the yearly one (targ####) by seller
		Rows.put("targ256701@cbranch", "branch=001;depositNo=00012;salesID=S000000001;amount=100;loan=5");
		// Parameters are the month file suffix and the new targ record.
		assertEquals(0, run("UpdateTargYYYYMM", new Object[] {"256701",
			rec("cbranch", "targ#", "branch=001;depositNo=00012;amount=900;loan=0;taxRate=5")}));
		assertEquals("900", Rows.get("targ256701@cbranch", "00100012", "amount").trim());
		assertEquals("0", Rows.get("targ256701@cbranch", "00100012", "loan").trim());
		// The seller is not in the new record, yet it stays on the row.
		assertEquals("S000000001", Rows.get("targ256701@cbranch", "00100012", "salesID"));
	}

	@Test
	public void adjustedUnitsGetCorrectCodeCInTheirMonthsOver() throws Exception {
		// One adjustment marked Y names branch 001, unit U1 and month 256701.
		Rows.put("overadjust@cbranch", "transID=T0000001;branch=001;unitCode=U000000001;performanceYYYYMM=256701;updFlag=Y");
		Rows.put("over256701@cbranch", "branch=001;unitCode=U000000001", "branch=001;unitCode=U000000002");
		String out = Exits.run(UpdateCorrectCode.class.getName());
		// The script prints "Update Success" and exits with status 0.
		assertTrue(out, out.contains("Update Success") && out.endsWith("exit 0"));
		assertEquals("C", Rows.get("over256701@cbranch", "001U000000001", "correctCode").trim());
		assertEquals("", Rows.get("over256701@cbranch", "001U000000002", "correctCode").trim());
		// The update flag is cleared, so the adjustment is not applied again.
		assertEquals("", Rows.get("overadjust@cbranch", "T0000001", "updFlag").trim());
	}

	@Test
	public void tpbOverrideRowsOfWorkOAreListedWithTheirOverrideIncomeSummed() throws Exception {
		Rows.put("tpbforoverride255701@thaipiboon", "branch=001;strid=U000000001;work=O;incomeType=OV1;salesID=S000000001",
			"branch=001;strid=U000000002;work=N;incomeType=OV1;salesID=S000000002");
		// Fields are in layout order with the income fifth: S1's two rows for U1 are 100 and 50,
		// and S2's row for U2 is 70.
		Data.put("override255701@cbranch", "S000000001|1|||100|001|OV1|U000000001", "S000000001|2|||50|001|OV1|U000000001",
			"S000000002|1|||70|001|OV1|U000000002");
		String out = TaskHost.out(new Runnable() { public void run() { TestD.main(new String[0]); } });
		// U1, with work O, gets 100 + 50 = 150; U2 has work N and shows 0 even though an override
		// row of 70 exists.
		assertTrue(out, out.contains("255701,001,U000000001,O,OV1,S000000001,") && out.contains(",150\n"));
		assertTrue(out, out.contains("255701,001,U000000002,N,OV1,S000000002,") && out.contains(",0\n"));
	}

	@Test
	public void dailyIncomeRowsWhoseTaxDifferenceExceedsTheAmountEitherWayAreListed() throws Exception {
		Rows.put("dailysalesincome2558@cbranch", "branch=001;depositNo=00001;salesID=S000000001;difTax=-500",
			"branch=001;depositNo=00002;salesID=S000000002;difTax=100", "branch=001;depositNo=00003;salesID=S000000003;difTax=300");
		// With the limit 200, the differences -500 and 300 exceed it in size and are listed,
		// numbered 1 and 2, while 100 does not.
		String out = TaskHost.out(new Runnable() { public void run() { TestTax.main(new String[] {"200"}); } });
		assertTrue(out, out.contains("1,001,00001,S000000001,") && out.contains("2,001,00003,S000000003,"));
		assertFalse(out, out.contains("S000000002"));
	}

	@Test
	public void theProbeTaskAnswersOkToAStringArrayOnly() {
		// A String[] of any length, empty here, is accepted, and a plain String is refused.
		assertEquals(0, run("TestRte", new String[0]));
		assertEquals(-1, run("TestRte", "x"));
	}

	@Test
	public void ownBooksOfClosedBranch012MoveToTheirSellersBranchAndDeposit() throws Exception {
		// Both own books are in branch 012, and only S1 has a person row, naming branch 007 and
		// deposit 00101.
		Rows.put("ownbook@cbranch", "branch=012;depositNo=00001;salesID=S000000001;firstName=A",
			"branch=012;depositNo=00002;salesID=S000000002;firstName=B");
		Rows.put("person@sales", "salesID=S000000001;branchCode=007;depositNo=00101");
		TaskHost.out(new Runnable() { public void run() { TransferOwnBook.main(new String[0]); } });
		String log = cwd("transferownbook012.txt");
		// The log line gives old branch, deposit and seller, then S1's new branch and deposit.
		assertTrue(log, log.contains("012,00001,S000000001,") && log.contains(",007,00101\n"));
		assertTrue(log, log.contains("012,00002,S000000002,") && log.contains("Not Found in person"));
		// S1's row is rekeyed to 00700101; S2's, with no person row, stays under 01200002 and is
		// logged as not found.
		assertEquals("S000000001", Rows.get("ownbook@cbranch", "00700101", "salesID"));
		assertEquals("S000000002", Rows.get("ownbook@cbranch", "01200002", "salesID"));
		assertNull(Rows.get("ownbook@cbranch", "01200001", "salesID"));
	}

	@Test
	public void attorneysOfClosedBranch012StillInForceMoveToTheOwnersBranch() throws Exception {
		// Rows one and three have endDate 25600101, row two the earlier 25570101, and S3 has no
		// person row.
		Rows.put("attorney@cbranch", "branch=012;ownSalesID=S000000001;typeOfBenefit=OV;attorneyCitizenID=1000000000001;endDate=25600101",
			"branch=012;ownSalesID=S000000001;typeOfBenefit=OV;attorneyCitizenID=1000000000002;endDate=25570101",
			"branch=012;ownSalesID=S000000003;typeOfBenefit=OV;attorneyCitizenID=1000000000003;endDate=25600101");
		Rows.put("person@sales", "salesID=S000000001;branchCode=007");
		TaskHost.out(new Runnable() { public void run() { TransferAttorney.main(new String[0]); } });
		String log = cwd("transfer0ttorney12.txt");
		// The row with the earlier end date is logged as time up, and S3's row as not found in
		// person.
		assertTrue(log, log.contains("endDate Time Up") && log.contains("Not found in person"));
		// Only S1's row with the later end date moves to S1's branch 007; the other two keep
		// branch 012.
		assertEquals("007", Rows.get("attorney@cbranch", "007S000000001OV          1000000000001", "branch"));
		assertEquals("012", Rows.get("attorney@cbranch", "012S000000001OV          1000000000002", "branch"));
		assertEquals("012", Rows.get("attorney@cbranch", "012S000000003OV          1000000000003", "branch"));
	}

	@Test
	public void markedSumsAreTakenOffTheYearsIncomeAndTheDepositOffThisYearsOnce() throws Exception {
		DateInfo.setDefaultDate("25670315");
		// Only the period 1 row is marked M; the period 2 row with 999 amounts has status N and
		// must not be taken off.
		Rows.put("sum2566@cbranch", "branch=001;monthOfYear=12;depositNo=00012;period=1;updateStatus=M;commission=100;travel=10;otherIncome=5;salary=50;deposit=20",
			"branch=001;monthOfYear=12;depositNo=00012;period=2;updateStatus=N;commission=999;deposit=999");
		Rows.put("salesincome2566@cbranch", "branch=001;depositNo=00012;otherIncome=1000;accumulateSalary=500;deductAmount=300");
		Rows.put("salesincome2567@cbranch", "branch=001;depositNo=00012;otherIncome=1000;deductAmount=300");
		// Arguments are year, branch and month; this year is the one before the default date's.
		UpdateSumToN.main(new String[] {"2566", "001", "12"});
		// otherIncome loses commission, travel and other income: 1000 - (100 + 10 + 5) = 885.
		assertEquals(885, Double.parseDouble(Rows.get("salesincome2566@cbranch", "00100012", "otherIncome")), 0);
		// accumulateSalary loses the salary: 500 - 50 = 450.
		assertEquals(450, Double.parseDouble(Rows.get("salesincome2566@cbranch", "00100012", "accumulateSalary")), 0);
		// The deposit of 20 comes off both years' deductAmount, 300 - 20 = 280 in each, while
		// 2567's otherIncome stays 1000.
		assertEquals(280, Double.parseDouble(Rows.get("salesincome2566@cbranch", "00100012", "deductAmount")), 0);
		assertEquals(280, Double.parseDouble(Rows.get("salesincome2567@cbranch", "00100012", "deductAmount")), 0);
		assertEquals(1000, Double.parseDouble(Rows.get("salesincome2567@cbranch", "00100012", "otherIncome")), 0);
		assertEquals("N", Rows.get("sum2566@cbranch", "00112000121", "updateStatus"));
	}

	@Test
	public void otherTaxPayersGetNumberedIdsAndAreUpdatedAndDeletedUnlessPaidThisYear() throws Exception {
		DateInfo.setDefaultDate("25670315");
		// Built empty so that the first insert numbers from an empty file.
		Masic.build("othertaxperson@cbranch");
		// A 2567 income row for OTH0000001 is what later blocks that payer's delete.
		Rows.put("salesincome2567@cbranch", "branch=001;depositNo=00012;salesID=OTH0000001");
		// Parameters are operation, payer ID, citizen ID and then the personal fields; the ID is
		// left empty for an insert.
		String[] p = {"I", "", "3100100000001", "T1", "Mr", "A", "B", "addr1", "addr2"};
		assertEquals(0, run("UpdateOtherTaxPerson", p));
		p[2] = "3100100000002";
		assertEquals(0, run("UpdateOtherTaxPerson", p));
		// A second insert with the same citizen ID is refused.
		assertEquals(-1, run("UpdateOtherTaxPerson", p));
		assertEquals("OTH0000001", Rows.get("othertaxperson@cbranch", "OTH0000001", "salesID"));
		// IDs are numbered from OTH0000000 in insert order, so the first citizen got 0 and the
		// second 1.
		assertEquals("3100100000001", Rows.get("othertaxperson@cbranch", "OTH0000000", "citizenID"));
		// With the ID slot empty, the update finds the payer by citizen ID.
		assertEquals(0, run("UpdateOtherTaxPerson", new String[] {"U", "", "3100100000002", "T2", "Ms", "C", "D", "a", "b"}));
		assertEquals("C", Rows.get("othertaxperson@cbranch", "OTH0000001", "firstName").trim());
		// OTH0000001 has an income row this year, so it cannot be deleted, while OTH0000000 has
		// none.
		assertEquals(-1, run("UpdateOtherTaxPerson", new String[] {"D", "OTH0000001", "3100100000002"}));
		assertEquals(0, run("UpdateOtherTaxPerson", new String[] {"D", "OTH0000000", "3100100000001"}));
		assertNull(Rows.get("othertaxperson@cbranch", "OTH0000000", "salesID"));
		// An unknown operation code is refused.
		assertEquals(-1, run("UpdateOtherTaxPerson", new String[] {"X", "", ""}));
	}

	@Test
	public void aMonthsNewEmployeeReturnsGoToTsumOnceAndAreStamped() throws Exception {
		// Files the job opens, built empty so that they exist.
		String[] files = {"tsum255602@cbranch", "impoundtransaction@lawdata", "dailyincome2556@salesbenefit", "dailytaxrate2556@salesbenefit",
			"dailyhistory2556@salesbenefit", "salesvat@sales", "person@sales", "incomemanager2556@cbranch", "vret2556@cbranch"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		// The first return is unstamped (update of zeros); the second already carries a stamp and
		// is skipped.
		Rows.put("vret255601@cbranch", "branch=001;depositNo=00012;employeeID=12345;income=1000;tax=30;update=00000000",
			"branch=001;depositNo=00013;employeeID=12346;income=500;tax=0;update=25560110");
		// Parameters are branch, month file suffix and post date; the tsum file is that of the
		// post date's month, 255602.
		assertEquals(0, run("UpdateVreturnToTsum", new String[] {"001", "255601", "25560215"}));
		assertEquals(0, run("UpdateVreturnToTsum", new String[] {"001", "255601", "25560215"}));
		manit.Mrecord t = Masic.opens("tsum255602@cbranch");
		// Two runs still give one row, because the first run stamps the return and the second
		// finds nothing left to post.
		assertEquals(1, t.fileSize());
		// The key joins branch 001, the post date, deposit 00012 and VRT.
		assertTrue(t.equal("0012556021500012VRT"));
		// The seller is EMP followed by the employee ID.
		assertEquals("EMP12345", t.get("salesID").trim());
		assertEquals(1000, Double.parseDouble(t.get("income")), 0);
		assertEquals("255601", t.get("incomeOfMonth").trim());
		assertEquals("25560215", Rows.get("vret255601@cbranch", "00100012", "update"));
		assertEquals("25560110", Rows.get("vret255601@cbranch", "00100013", "update"));
	}

	// TransferAcc only prints a marker, testTransferAccLeave is the printing copy of the same search
	@Test
	public void undocumentedAccrualsOfTheOldBranchWhoseLeaderIsAtTheNewOneAreListed() throws Exception {
		DateInfo.setDefaultDate("25670101");
		String row = "branch=001;typep=I;submitDate=25660115;documentDate=00000000;fname=A;";
		// Two undocumented accruals of branch 001 (documentDate of zeros), and one with a document
		// that is not a candidate.
		Rows.put("accru66@accountbranch", row + "submitNo=001000000001;xpolicy=10000001;commission=100",
			row + "submitNo=001000000002;xpolicy=10000002;commission=200",
			"branch=001;typep=I;submitNo=001000000003;xpolicy=10000003;submitDate=25660115;documentDate=25660120;documentNo=D1");
		Rows.put("dsubmit@cbranch", "submitNo=001000000001;rpNo=R1;tempPolicyNo=10000001;supervisorSalesID=S000000001",
			"submitNo=001000000002;rpNo=R2;tempPolicyNo=10000002;supervisorSalesID=S000000002",
			"submitNo=001000000003;rpNo=R3;tempPolicyNo=10000003;supervisorSalesID=S000000001");
		// S1's strid chain runs A000000001 to B000000001 to L000000001, and S2's runs A000000002
		// to L000000002.
		Rows.put("str6601@sales", "strid=A000000001;salesID=S000000001;parentStrid=B000000001", "strid=B000000001;parentStrid=L000000001",
			"strid=A000000002;salesID=S000000002;parentStrid=L000000002");
		// Leader L000000001's person is at branch 002, the new branch, and L000000002's is at 003,
		// so only S1's policy 10000001 is listed.
		Rows.put("person@sales", "salesID=P000000001;highStrid=L000000001;branchCode=002", "salesID=P000000002;highStrid=L000000002;branchCode=003");
		String[] files = {"accru65@accountbranch", "ordmast@mstpolicy", "nbapplication@cbranch", "transferaccru@accountbranch"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		final Result[] r = new Result[1];
		TaskHost.out(new Runnable() { public void run() {
			// Parameters are old branch, new branch and date.
			r[0] = LocalTask.exec(P + "TransferAccLeave", new String[] {"001", "002", "25670101"});
		} });
		assertEquals(0, r[0].status());
		String out = cwd("output_transferAccLeave012.txt");
		assertTrue(out, out.startsWith("001,002,S000000001,10000001,001,I,001000000001,A "));
		// Exactly one line, for policy 10000001.
		assertEquals(out, 1, out.split("\n").length);
	}

	/**
	 * The timeout fails the test if the search loops instead of ending.
	 */
	@Test(timeout = 10000)
	public void anAccrualWhoseLeadersParentIsMissingEndsTheSearchInsteadOfHanging() throws Exception {
		DateInfo.setDefaultDate("25670101");
		String row = "branch=001;typep=I;submitDate=25660115;documentDate=00000000;fname=A;";
		Rows.put("accru66@accountbranch", row + "submitNo=001000000001;xpolicy=10000001;commission=100",
			row + "submitNo=001000000002;xpolicy=10000002;commission=200");
		Rows.put("dsubmit@cbranch", "submitNo=001000000001;rpNo=R1;tempPolicyNo=10000001;supervisorSalesID=S000000001",
			"submitNo=001000000002;rpNo=R2;tempPolicyNo=10000002;supervisorSalesID=S000000002");
		// S2's chain points at B000000009, which has no str row, so no leader can be found for
		// policy 10000002.
		Rows.put("str6601@sales", "strid=A000000001;salesID=S000000001;parentStrid=B000000001", "strid=B000000001;parentStrid=L000000001",
			"strid=A000000002;salesID=S000000002;parentStrid=B000000009");
		Rows.put("person@sales", "salesID=P000000001;highStrid=L000000001;branchCode=002");
		String[] files = {"accru65@accountbranch", "ordmast@mstpolicy", "nbapplication@cbranch", "transferaccru@accountbranch"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		final Result[] r = new Result[1];
		String log = TaskHost.out(new Runnable() { public void run() {
			r[0] = LocalTask.exec(P + "TransferAccLeave", new String[] {"001", "002", "25670101"});
		} });
		assertEquals(0, r[0].status());
		// The missing parent is reported on the console, and the search goes on past that policy.
		assertTrue(log, log.contains("Not find out LxxxX policy = 10000002"));
		String out = cwd("output_transferAccLeave012.txt");
		// S1's policy is still written after the failed one.
		assertTrue(out, out.startsWith("001,002,S000000001,10000001,001,I,001000000001,A "));
	}

	@Test
	public void aDepositsBankRowIsUpdatedWithItsDetailReplacedThenDeletedWithIt() throws Exception {
		// The bank row of deposit 00012 with two of its details for month 256701; deposit 00013's
		// detail is there to show it stays.
		Rows.put("incomebank@cbranch", "type=OV;branch=001;depositNo=00012;debt=5;accountNo=111");
		Rows.put("incomebankdetail@cbranch", "type=OV;branch=001;depositNo=00012;month=256701;incomeType=OV1;salesCode=U1;seqNo=1;income=10",
			"type=OV;branch=001;depositNo=00012;month=256701;incomeType=OV1;salesCode=U1;seqNo=2;income=20",
			"type=OV;branch=001;depositNo=00013;month=256701;incomeType=OV1;salesCode=U2;seqNo=1;income=30");
		Vector d = new Vector();
		d.addElement(rec("cbranch", "incomebankdetail", "type=OV;branch=001;depositNo=00012;month=256702;incomeType=OV1;salesCode=U1;seqNo=1;income=99"));
		// The first element lists operation, branch, deposit, the new debt, four more amounts,
		// type and account number; the vector carries the replacement details.
		assertEquals(0, run("UpdateOrDeleteIncomeBank", new Object[] {new String[] {"UPDATE", "001", "00012", "70", "1", "2", "3", "4", "OV", "222"}, d}));
		assertEquals("70", Rows.get("incomebank@cbranch", "OV00100012", "debt").trim());
		assertEquals("222", Rows.get("incomebank@cbranch", "OV00100012", "accountNo").trim());
		// The old 256701 details are gone, and the vector's 256702 detail has taken their place.
		assertNull(Rows.get("incomebankdetail@cbranch", "OV00100012256701", "income"));
		assertEquals("99", Rows.get("incomebankdetail@cbranch", "OV00100012256702", "income").trim());
		// DELETE needs only operation, branch, deposit and type, so the amounts are left empty.
		assertEquals(0, run("UpdateOrDeleteIncomeBank", new Object[] {new String[] {"DELETE", "001", "00012", "", "", "", "", "", "OV"}, new Vector()}));
		assertNull(Rows.get("incomebank@cbranch", "OV00100012", "debt"));
		// Deposit 00012's details go with its bank row, and deposit 00013's detail of 30 stays.
		assertNull(Rows.get("incomebankdetail@cbranch", "OV00100012", "income"));
		assertEquals("30", Rows.get("incomebankdetail@cbranch", "OV00100013", "income").trim());
	}

	@Test
	public void traineeCommissionAndOverrideGoToTheMonthsTraineeTsumOnceAndArePaid() throws Exception {
		// Two voucher rows share a submit number and differ by policy type, O and I.
		Rows.put("traineesummaryvoucher@cbranch", "submitNo=001000000001;typeOfPolicy=O;salesID=S000000001;paidStatusAEC=N",
			"submitNo=001000000001;typeOfPolicy=I;salesID=S000000001;paidStatusAEC=N");
		Rows.put("overridetrainee255610@cbranch", "branch=001;incomeType=OV1;salesCode=U000000001;seqNo=1;salesID=S000000002;traineeID=T000000002;payStatusAEC=N");
		Masic.build("traineetsum255610@cbranch");
		Vector v = new Vector();
		// Each element is month, income code, sales code, seq, trainee, amount and submit number;
		// the override row has no submit number.
		v.addElement(new String[] {"255610", "COM", "S000000001", "1", "T000000001", "500", "001000000001"});
		v.addElement(new String[] {"255610", "OV1", "U000000001", "1", "T000000002", "300", ""});
		Object p = new Object[] {new String[] {"001", "00012", "25561015"}, v};
		assertEquals(0, run("UpdateOVTraineeBranchToTsum", p));
		// A second run with the same parameter adds nothing.
		assertEquals(0, run("UpdateOVTraineeBranchToTsum", p));
		manit.Mrecord t = Masic.opens("traineetsum255610@cbranch");
		assertEquals(2, t.fileSize());
		double sum = 0;
		for (boolean f = t.first(); f; f = t.next()) {
			sum += Double.parseDouble(t.get("income"));
			assertEquals("255610", t.get("incomeOfMonth"));
			assertEquals("AED", t.get("incomeCode"));
		}
		// 500 + 300 = 800 across both rows, each stored under income code AED for month 255610.
		assertEquals(800, sum, 0);
		// The I-type voucher row is marked paid.
		assertEquals("Y", Rows.get("traineesummaryvoucher@cbranch", "001000000001I", "paidStatusAEC").trim());
		// The override row gets the date from the first parameter as its pay date.
		assertEquals("25561015", Rows.get("overridetrainee255610@cbranch", "001OV1U0000000011", "payDateAEC").trim());
	}

	@Test
	public void aTaxRateIsPutFoundAndDeletedOnlyWithoutALowerRate() throws Exception {
		DateInfo.setDefaultDate("25670315");
		Masic.build("taxrate@cbranch");
		// Parameters are seller, an operation code (I, D or F here) and, for I, the rate fields.
		assertEquals(0, run("TaxrateInfo", new Object[] {"S000000001", "I", new String[] {"5", "100", "Y", "N"}}));
		// After the first insert, a delete is refused.
		assertEquals(-1, run("TaxrateInfo", new Object[] {"S000000001", "D", null}));
		// A second insert, with rate 10 and the second field empty, is accepted, and after it the
		// delete succeeds.
		assertEquals(0, run("TaxrateInfo", new Object[] {"S000000001", "I", new String[] {"10", "", "Y", "N"}}));
		Result r = LocalTask.exec(P + "TaxrateInfo", new Object[] {"S000000001", "F", null});
		assertEquals(0, r.status());
		// The found record begins with the seller, the two flags and the rate padded to three.
		assertEquals("S000000001YN10 ", new String((byte[])r.value(), "ISO-8859-1").substring(0, 15));
		assertEquals(0, run("TaxrateInfo", new Object[] {"S000000001", "D", null}));
		assertEquals(-1, run("TaxrateInfo", new Object[] {"S000000001", "F", null}));
		// A parameter array of two elements gives status 1 instead of -1.
		assertEquals(1, run("TaxrateInfo", new Object[] {"S000000001", "F"}));
	}

	@Test
	public void incomesOfTheYearAtOrAboveTheAmountAreReportedWithTheirTaxAndTheTaxDue() throws Exception {
		DateInfo.setDefaultDate("25670315");
		Masic.build("oldperson@sales");
		Masic.build("struct@sales");
		Masic.build("license@license");
		// S1 earns 300000 + 100000 = 400000, at or above the 200000 given, and paid 500 + 250 =
		// 750 tax; S2's 100000 falls short and S3 is in branch 002.
		Rows.put("salesincome2567@cbranch", "branch=001;depositNo=30001;salesID=S000000001;accumulateSalary=300000;otherIncome=100000;salaryTax=500;otherIncomeTax=250",
			"branch=001;depositNo=30002;salesID=S000000002;accumulateSalary=100000;otherIncome=0",
			"branch=002;depositNo=30003;salesID=S000000003;accumulateSalary=900000;otherIncome=0");
		Rows.put("person@sales", "salesID=S000000001;branchCode=001;depositNo=30001;nameID=N1");
		Rows.put("name@sales", "nameID=N1;preName=Mr;firstName=Anan;lastName=Dee");
		// ReportRun.run takes the task name, branch, month and amount, and returns the row count
		// as a string.
		assertEquals("1", rte.bl.branch.ReportRun.run(P + "TempReportIncome", "001", "256701", "200000"));
		String rows = rte.bl.branch.ReportRun.rows();
		// One report row is 113 characters: 85 for deposit and name, then 28 for the amounts.
		assertEquals(113, rows.length());
		assertEquals("30001Mr Anan Dee", rows.substring(0, 85).replaceAll(" +", " ").trim());
		// Income 400000.00, then tax 750.00, then the tax due.
		assertEquals("400000.00 750.00 8500.00", rows.substring(85).replaceAll(" +", " ").trim());
	}

	@Test
	public void everyDepositOfTheBranchIsReportedWhateverItsNumber() throws Exception {
		DateInfo.setDefaultDate("25670315");
		Masic.build("oldperson@sales");
		Masic.build("struct@sales");
		Masic.build("license@license");
		Rows.put("salesincome2567@cbranch", "branch=001;depositNo=00012;salesID=S000000001;accumulateSalary=300000;otherIncome=100000",
			"branch=001;depositNo=30001;salesID=S000000002;accumulateSalary=300000;otherIncome=100000",
			"branch=002;depositNo=00013;salesID=S000000003;accumulateSalary=900000;otherIncome=0");
		Rows.put("person@sales", "salesID=S000000001;branchCode=001;depositNo=00012;nameID=N1", "salesID=S000000002;branchCode=001;depositNo=30001;nameID=N2");
		Rows.put("name@sales", "nameID=N1;preName=Mr;firstName=Anan;lastName=Dee", "nameID=N2;preName=Mr;firstName=Boon;lastName=Sri");
		// deposit 00012 sorts below the month 256712 asked for, and is still the branch's
		assertEquals("1", rte.bl.branch.ReportRun.run(P + "TempReportIncome", "001", "256712", "200000"));
		String rows = rte.bl.branch.ReportRun.rows();
		// Two rows of 113 characters, 226 in all, in deposit order.
		assertEquals(226, rows.length());
		assertEquals("00012Mr Anan Dee", rows.substring(0, 85).replaceAll(" +", " ").trim());
		// The second row starts at 113.
		assertEquals("30001Mr Boon Sri", rows.substring(113, 198).replaceAll(" +", " ").trim());
	}

	@Test
	public void aPoliciesPerformanceMonthIsSetOnItsSubmitTheLinkedSubmitAndTheTraineeSubmit() throws Exception {
		// Submit 001000000001 has two receipts: R1 for policy 10000001, linked to submit
		// 001000000009, and R2 for another policy.
		Rows.put("dsubmit@cbranch", "submitNo=001000000001;rpNo=R1;sequenceRpno=001;tempPolicyNo=10000001;submitLinker=001000000009",
			"submitNo=001000000001;rpNo=R2;sequenceRpno=001;tempPolicyNo=10000002;submitLinker=000000000000",
			"submitNo=001000000009;rpNo=R1;sequenceRpno=001;tempPolicyNo=10000001");
		Rows.put("traineesubmit@cbranch", "submitNo=001000000001;rpNo=R1");
		// Parameters are submit number, policy number and the new performance month.
		assertEquals(0, run("UpdatePerformanceyymm", new String[] {"001000000001", "10000001", "256702"}));
		assertEquals("256702", Rows.get("dsubmit@cbranch", "001000000001R1", "performanceYYMM").trim());
		assertEquals("256702", Rows.get("dsubmit@cbranch", "001000000009R1", "performanceYYMM").trim());
		// R2 belongs to another policy and is left blank.
		assertEquals("", Rows.get("dsubmit@cbranch", "001000000001R2", "performanceYYMM").trim());
		assertEquals("256702", Rows.get("traineesubmit@cbranch", "001000000001R1", "performanceYYMM").trim());
	}

	@Test
	public void unitCountsAreRecountedFromTheTestRowsWithLastMonthsForceAndLapseAsBalance() throws Exception {
		// Last month's rows: U1 had force 5 and lapse 2, U2 force 1 and lapse 1, and U3 has no row
		// there.
		Rows.put("efcy256701@cbranch", "branch=001;unitCode=U00000001A;forcePolicy=5;lapsePolicy=2", "branch=001;unitCode=U00000002G;forcePolicy=1;lapsePolicy=1");
		Rows.put("efcy256702@cbranch", "branch=001;unitCode=U00000001A;forcePolicy=9;inPolicy=4", "branch=001;unitCode=U00000002G",
			"branch=001;unitCode=U00000003A");
		// Eight test rows for U1, with a different status code on each except the two F rows.
		Rows.put("testefcy256702@cbranch", "branch=001;unitCode=U00000001A;status=W;policyNo=10000001",
			"branch=001;unitCode=U00000001A;status=F;policyNo=10000002", "branch=001;unitCode=U00000001A;status=F;policyNo=10000003",
			"branch=001;unitCode=U00000001A;status=L;policyNo=10000004", "branch=001;unitCode=U00000001A;status=D;policyNo=10000005",
			"branch=001;unitCode=U00000001A;status=X;policyNo=10000006", "branch=001;unitCode=U00000001A;status=N;policyNo=10000007",
			"branch=001;unitCode=U00000001A;status=#;policyNo=10000008");
		UpdateEfcyFromTestEfcy.main(new String[] {"256702", "001"});
		String[] f = {"balance", "forcePolicy", "lapsePolicy", "newcasePolicy", "inPolicy", "deadPolicy", "cancelPolicy", "declinePolicy", "freelookPolicy"};
		// balance is last month's force plus lapse, 5 + 2 = 7; the eight test rows spread over the
		// counts as 2+1+1+0+1+1+1+1 = 8, and the inPolicy of 4 already on the row is recounted to
		// 0.
		int[] a = {7, 2, 1, 1, 0, 1, 1, 1, 1};
		for (int i = 0; i < f.length; i++)
			assertEquals(f[i], a[i], Integer.parseInt(Rows.get("efcy256702@cbranch", "001U00000001A", f[i]).trim()));
		// U2's balance is 1 + 1 = 2, and U3, with no earlier row, gets 0.
		assertEquals(2, Integer.parseInt(Rows.get("efcy256702@cbranch", "001U00000002G", "balance").trim()));
		assertEquals(0, Integer.parseInt(Rows.get("efcy256702@cbranch", "001U00000003A", "balance").trim()));
	}

	/**
	 * Shared setup: two employees with sales code, position, branch and department, an empty name
	 * file, and branch names for 001 and 002 only.
	 */
	static void employees() throws Exception {
		Rows.put("employee@srvpayroll", "employeeID=0012345;salesCode=K100;position=Clerk;branch=001;department=Sales",
			"employeeID=0012346;salesCode=M200;position=Head;branch=002;department=Marketing");
		Masic.build("name@srvpayroll");
		Data.put("brafile@commontable", "001|Bangkok|M", "002|Chiang Mai|P");
	}

	@Test
	public void returnsOfFiveMonthsFrom255501AreWrittenWithBranchNameAndPosition() throws Exception {
		employees();
		for (int m = 1; m <= 5; m++)
			Masic.build("vret25550" + m + "@cbranch");
		Rows.put("vret255501@cbranch", "branch=001;depositNo=00012;employeeID=0012345;income=1000");
		Rows.put("vret255505@cbranch", "branch=002;depositNo=00013;employeeID=0012346;income=700");
		// The script reads months 255501 to 255505 and writes vret550105.txt.
		TaskHost.out(new Runnable() { public void run() { WriteVretForAudit.main(new String[0]); } });
		String raw = cwd("vret550105.txt");
		// Each line is month, branch, branch name, deposit, employee, position and income, with
		// the padding before commas and line ends removed.
		assertEquals("255501,001,Bangkok,00012,0012345,Clerk,1000\n255505,002,Chiang Mai,00013,0012346,Head,700\n",
			raw.replaceAll(" +,", ",").replaceAll(" +\n", "\n"));
		assertTrue(raw, raw.contains(",0012345,Clerk,"));
	}

	@Test
	public void aReturnOfABranchNotInTheBranchTableIsWrittenWithoutABranchName() throws Exception {
		employees();
		for (int m = 1; m <= 5; m++)
			Masic.build("vret25550" + m + "@cbranch");
		Rows.put("vret255501@cbranch", "branch=001;depositNo=00012;employeeID=0012345;income=1000",
			"branch=003;depositNo=00013;employeeID=0012346;income=700");
		TaskHost.out(new Runnable() { public void run() { WriteVretForAudit.main(new String[0]); } });
		String out = cwd("vret550105.txt").replaceAll(" +,", ",");
		// Branch 003 is not in brafile, so its name field is empty.
		assertTrue(out, out.contains("\n255501,003,,00013,"));
	}

	@Test
	public void returnsForAuditEndWithAFailureWhenAMonthsFileIsMissing() throws Exception {
		employees();
		Rows.put("vret255501@cbranch", "branch=001;depositNo=00012;employeeID=0012345;income=1000");
		// Only month 255501 exists, so the run names the first missing file, vret255502, and exits
		// with status 1.
		String out = Exits.run(WriteVretForAudit.class.getName());
		// cwd is not used here, so the output file is deleted directly.
		new File("vret550105.txt").delete();
		assertTrue(out, out.contains("vret255502@cbranch") && out.endsWith("exit 1"));
	}

	@Test
	public void eachEmployeesReturnsOfTheYearAreSummedWithDepartmentInitialAndPosition() throws Exception {
		employees();
		// All twelve month files of 2555 are built so that the yearly run finds each one.
		for (int m = 1; m <= 12; m++)
			Masic.build("vret2555" + (m < 10 ? "0" : "") + m + "@cbranch");
		Rows.put("vret255501@cbranch", "branch=001;depositNo=00012;employeeID=0012345;income=1000", "branch=002;depositNo=00013;employeeID=0012346;income=50");
		Rows.put("vret255512@cbranch", "branch=001;depositNo=00012;employeeID=0012345;income=500", "branch=001;depositNo=00014;employeeID=99999;income=20");
		TaskHost.out(new Runnable() { public void run() { WriteVretForAdmin.main(new String[] {"2555"}); } });
		String raw = cwd("vretadmin2555.txt");
		String out = raw.replaceAll(" +,", ",").replaceAll(" +\n", "\n");
		// 1000 + 500 over the year gives 1500, zero-padded to ten digits, after the department
		// initial S and the position.
		assertTrue(raw, raw.contains("2555,001,Bangkok,S,Clerk,0012345,0000001500\n"));
		assertTrue(raw, raw.contains("2555,002,Chiang Mai,M,Head,0012346,0000000050\n"));
		// Employee 99999 is not in the employee file, so branch and name are empty and the initial
		// is X, with its 20 still summed.
		assertTrue(out, out.contains("2555,,,X,")&& out.contains(",99999,0000000020"));
	}

	@Test
	public void groupCodesOfTheMonthsStarsAreListedWithTheSellersName() throws Exception {
		// Fields in layout order are branch, code, status, month and seller; only codes starting
		// with G are expected in the file.
		Data.put("salestar256701@cbranch", "001|G000000001|Y|256701|S000000001", "001|A000000001|Y|256701|S000000002",
			"001|G000000002|N|256701|S000000003");
		Rows.put("name@sales", "nameID=N1;salesID=S000000001;firstName=Anan;lastName=Dee");
		TaskHost.out(new Runnable() { public void run() { TestStarForNi.main(new String[] {"256701"}); } });
		String out = cwd("gsalestar256701.txt").replaceAll(" +\\|", "|");
		// S1's name comes from name@sales by seller; S3 has no name, yet its row is still written.
		assertTrue(out, out.startsWith("001|256701|G000000001|Anan|Dee|Y\n001|256701|G000000002|"));
		assertFalse(out, out.contains("A000000001"));
	}

	@Test
	public void vouchersOfTheNewCasesForTheBranchAreSummedWhereverTheyWereSubmitted() throws Exception {
		DateInfo.setDefaultDate("25670216");
		String[] files = {"uldsubmit@universal", "ulsummaryvoucher@universal", "sum2567@cbranch", "salesincome2567@cbranch",
			"person@sales", "salesvat@sales", "taxmonth2567@salesbenefit", "ulipsummaryvoucher@unitlink"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		// Vouchers submitted at branch 002 for branch 001 within the date range.
		String v = "updateStatus=N;submitBranch=002;submitDate=25670215;superSalesID=S000000001;forBranch=001;"
			+ "commission=100.00;travel=10.00;depositAmount=50.00;taxAmount=3.00;debtAmount=0000000000;recordStatus=N;";
		Rows.put("summaryvoucher@cbranch", v + "submitNo=002000000001", v + "submitNo=002000000002");
		Rows.put("dsubmit@cbranch", "submitNo=002000000001;rpNo=R00000000001;sysDate=25670215;supervisorDepositNo=D0001",
			"submitNo=002000000002;rpNo=R00000000002;sysDate=25670215;supervisorDepositNo=D0001");
		// Only voucher 002000000001 is a new case for branch 001, so only it is summed.
		Rows.put("acnewcase@accountbranch", "forBranch=001;submitDate=25670215;submitNo=002000000001");
		// Parameters are the branch and the first and last submit dates.
		assertEquals(0, run("UpdateSumProcessDiffBranch", new String[] {"001", "25670215", "25670215"}));
		manit.Mrecord sum = Masic.opens("sum2567@cbranch");
		assertEquals(1, sum.fileSize());
		// The sum key joins branch 001, month 02, the supervisor's deposit D0001 and period 1.
		assertTrue(sum.equal("00102D00011"));
		assertEquals(100.0, Double.parseDouble(sum.get("commission")), 0);
		assertEquals(50.0, Double.parseDouble(sum.get("deposit")), 0);
		assertEquals("*", sum.get("startDepCode"));
		assertEquals("M", Rows.get("summaryvoucher@cbranch", "002000000001", "updateStatus"));
		// The summed voucher is marked M, and the other stays N.
		assertEquals("N", Rows.get("summaryvoucher@cbranch", "002000000002", "updateStatus"));
	}

	@Test
	public void newSumsOfTheMonthGoToTheYearsIncomeTheDepositToTheSellersOwnAndVatIncomeToTheTaxYear() throws Exception {
		DateInfo.setDefaultDate("25670315");
		Masic.build("oldperson@sales");
		// 00012 is S1's own deposit at branch 001; 00013's seller S2 now holds deposit 00099 at
		// branch 002; 00014's sum is already M.
		Rows.put("sum2567@cbranch", "branch=001;monthOfYear=02;depositNo=00012;period=1;updateStatus=N;salesID=S000000001;commission=100;travel=10;deposit=20;startDepCode=*",
			"branch=001;monthOfYear=02;depositNo=00013;period=1;updateStatus=N;salesID=S000000002;commission=5;deposit=30",
			"branch=001;monthOfYear=02;depositNo=00014;period=1;updateStatus=M;salesID=S000000003;commission=999");
		Rows.put("person@sales", "salesID=S000000001;branchCode=001;depositNo=00012", "salesID=S000000002;branchCode=002;depositNo=00099");
		Rows.put("salesincome2567@cbranch", "branch=001;depositNo=00012;otherIncome=1000;deductAmount=0", "branch=001;depositNo=00013;otherIncome=0;deductAmount=0",
			"branch=001;depositNo=00014;otherIncome=0", "branch=002;depositNo=00099;deductAmount=100");
		Rows.put("taxmonth2567@salesbenefit", "branch=001;monthOfYear=02;salesID=S000000001;period=1;vatType=408;incomeType=01;income01=300;income02=50;tax=9;updateStatus=N",
			"branch=001;monthOfYear=02;salesID=S000000001;period=2;vatType=408;incomeType=01;income01=200;tax=6;updateStatus=N");
		Masic.build("taxyear2567@salesbenefit");
		// Parameters are branch and month.
		assertEquals(0, run("UpdateSaleProcess", new String[] {"001", "256702"}));
		// For 00012, otherIncome is 1000 + commission 100 + travel 10 = 1110, and the deposit of
		// 20 goes to its own deductAmount.
		assertEquals(1110, Double.parseDouble(Rows.get("salesincome2567@cbranch", "00100012", "otherIncome")), 0);
		assertEquals(20, Double.parseDouble(Rows.get("salesincome2567@cbranch", "00100012", "deductAmount")), 0);
		assertEquals("25670215", Rows.get("salesincome2567@cbranch", "00100012", "depositDate"));
		// 00013 gets its commission of 5 but not its deposit; the 30 goes to S2's row 00200099
		// instead, 100 + 30 = 130.
		assertEquals(5, Double.parseDouble(Rows.get("salesincome2567@cbranch", "00100013", "otherIncome")), 0);
		assertEquals(0, Double.parseDouble(Rows.get("salesincome2567@cbranch", "00100013", "deductAmount")), 0);
		assertEquals(130, Double.parseDouble(Rows.get("salesincome2567@cbranch", "00200099", "deductAmount")), 0);
		// 00014's M sum is skipped.
		assertEquals(0, Double.parseDouble(Rows.get("salesincome2567@cbranch", "00100014", "otherIncome")), 0);
		assertEquals("M", Rows.get("sum2567@cbranch", "00102000121", "updateStatus"));
		// The month's two tax rows sum into one year row, income 300 + 50 + 200 = 550 and tax 9 +
		// 6 = 15, keyed by branch, seller, vat type 408 and income type 01.
		assertEquals(550, Double.parseDouble(Rows.get("taxyear2567@salesbenefit", "001S00000000140801", "income")), 0);
		assertEquals(15, Double.parseDouble(Rows.get("taxyear2567@salesbenefit", "001S00000000140801", "tax")), 0);
		assertEquals("M", Rows.get("taxmonth2567@salesbenefit", "00102S0000000012", "updateStatus"));
	}

	@Test
	public void aSumWithoutItsOwnIncomeRowPostsNoDeductionToTheSellersNewRowUntilItIsMarked() throws Exception {
		DateInfo.setDefaultDate("25670315");
		Masic.build("oldperson@sales");
		Masic.build("taxmonth2567@salesbenefit");
		Masic.build("taxyear2567@salesbenefit");
		// Unlike the test above, deposit 00013 has no income row of its own.
		Rows.put("sum2567@cbranch", "branch=001;monthOfYear=02;depositNo=00013;period=1;updateStatus=N;salesID=S000000002;commission=5;deposit=30");
		Rows.put("person@sales", "salesID=S000000002;branchCode=002;depositNo=00099");
		Rows.put("salesincome2567@cbranch", "branch=002;depositNo=00099;deductAmount=100");
		assertEquals(0, run("UpdateSaleProcess", new String[] {"001", "256702"}));
		assertEquals(0, run("UpdateSaleProcess", new String[] {"001", "256702"}));
		// After two runs S2's deductAmount is still 100: the deposit was not posted, and the sum
		// stays N for a later run.
		assertEquals(100, Double.parseDouble(Rows.get("salesincome2567@cbranch", "00200099", "deductAmount")), 0);
		assertEquals("N", Rows.get("sum2567@cbranch", "00102000131", "updateStatus"));
	}

	@Test
	public void aPaidBankOverrideDepositGoesToTsumWithItsUnpaidShareAndIsMarkedDone() throws Exception {
		// Files the job opens, built empty.
		String[] files = {"tsum256702@cbranch", "unpaidincome@cbranch", "deduct2567@cbranch", "deductbank@cbranch", "incomemanager2567@cbranch",
			"salesvat@sales", "oldperson@sales", "name@sales", "oldname@sales", "address@sales", "oldaddress@sales", "impoundtransaction@lawdata",
			"dailyincome2567@salesbenefit", "dailytaxrate2567@salesbenefit", "dailyhistory2567@salesbenefit", "brafile@commontable"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		for (int m = 1; m <= 12; m++)
			Masic.build("deductdetail2567" + (m < 10 ? "0" : "") + m + "@cbranch");
		Rows.put("person@sales", "salesID=S000000001;branchCode=001;depositNo=00012");
		// Only the P-status bank row of deposit 00012 is taken; 00013's row is still N.
		Rows.put("incomebank@cbranch", "type=OV;branch=001;depositNo=00012;salesID=S000000001;status=P;payDate=25670210",
			"type=OV;branch=001;depositNo=00013;salesID=S000000001;status=N;payDate=25670210");
		Rows.put("incomebankdetail@cbranch", "type=OV;branch=001;depositNo=00012;month=256701;incomeType=OV1;salesCode=U000000001;seqNo=1;income=1000;tax=30;deposit=0;seize=0;unpaid=40",
			"type=OV;branch=001;depositNo=00013;month=256701;incomeType=OV1;salesCode=U000000001;seqNo=2;income=500;tax=0;deposit=0;seize=0;unpaid=0");
		Rows.put("override256701@cbranch", "salesID=S000000001;seqNo=1;payStatus=Y;income=900;branch=001;incomeType=OV1;salesCode=U000000001");
		// Parameters are branch and "U1".
		assertEquals(0, run("UpdateIncomeBankToTsum", new String[] {"001", "U1"}));
		manit.Mrecord t = Masic.opens("tsum256702@cbranch");
		assertEquals(1, t.fileSize());
		t.first();
		assertEquals("S000000001", t.get("salesID"));
		// The tsum row carries the detail's income of 1000 for month 256701.
		assertEquals(1000, Double.parseDouble(t.get("income")), 0);
		assertEquals("256701", t.get("incomeOfMonth").trim());
		// The override income moves from 900 to the detail's 1000.
		assertEquals("1000", Rows.get("override256701@cbranch", "001OV1U0000000011", "income").trim());
		manit.Mrecord u = Masic.opens("unpaidincome@cbranch");
		assertEquals(1, u.fileSize());
		u.first();
		assertEquals(60, Integer.parseInt(u.get("unpaidAmount").trim()));
		// The processed bank row moves from P to M.
		assertEquals("M", Rows.get("incomebank@cbranch", "OV00100012", "status"));
		assertEquals("N", Rows.get("incomebank@cbranch", "OV00100013", "status"));
	}

	@Test
	public void undocumentedAccrualsOfASellerMovedOnTheDateFollowHimAndAreLogged() throws Exception {
		DateInfo.setDefaultDate("25670315");
		// Fields are old branch, date, seller and new branch; only S1 moved on the date the job is
		// given, and S2's move was earlier.
		Data.put("changebranch@sales", "001|25670301|S000000001|002", "001|25670201|S000000002|002");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001;salesID=S000000001;policyNo=10000001;caseOwnerBranch=001;applicationStatus=I",
			"tempPolicyNo=T0000002;salesID=S000000001;policyNo=10000002;caseOwnerBranch=001;applicationStatus=E",
			"tempPolicyNo=T0000003;salesID=S000000002;policyNo=10000003;caseOwnerBranch=001;applicationStatus=I");
		String a = "branch=001;typep=I;documentDate=00000000;";
		// Undocumented accruals for policies 10000001, 10000002 and 10000003, plus a documented
		// one for 10000001.
		Rows.put("accru66@accountbranch", a + "submitNo=001000000001;xpolicy=10000001;commission=100;transport=10",
			"branch=001;typep=I;submitNo=001000000002;xpolicy=10000001;documentDate=25660101;commission=70",
			a + "submitNo=001000000003;xpolicy=10000002;commission=40", a + "submitNo=001000000004;xpolicy=10000003;commission=30");
		Rows.put("accruzz65@accountbranch", "xpolicy=10000001;branch=001;documentDate=00000000;commission=50;submitNo=001000000005");
		String[] files = {"accru65@accountbranch", "accruzz66@accountbranch", "transferaccru@accountbranch", "ordmast@mstpolicy"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		final Result[] r = new Result[1];
		TaskHost.out(new Runnable() { public void run() {
			r[0] = LocalTask.exec(P + "TransferSale", new String[] {"001", "002", "25670301"});
		} });
		assertEquals(0, r[0].status());
		manit.Mrecord acc = Masic.opens("accru66@accountbranch");
		String moved = "";
		for (boolean f = acc.first(); f; f = acc.next())
			moved += acc.get("submitNo").substring(9) + acc.get("branch") + acc.get("forBranch").trim() + " ";
		// Each entry is submit number tail, branch and forBranch; only submit 001 moves, to branch
		// 002 with forBranch 002, and it sorts last; 002 has a document, 003 is the E-status
		// policy and 004 is S2's.
		assertEquals("002001 003001 004001 001002002 ", moved);
		// The accruzz65 row of policy 10000001 also moves to 002.
		assertEquals("002", Rows.get("accruzz65@accountbranch", "10000001", "branch"));
		manit.Mrecord t = Masic.opens("transferaccru@accountbranch");
		String log = "";
		for (boolean f = t.first(); f; f = t.next())
			log += t.get("policyNo") + t.get("commission").trim() + t.get("accruYear") + t.get("accruType") + " ";
		// The log has one row per moved accrual, giving policy, commission, accrual year and type:
		// 100.00 from 2566 with a blank type, and 50 from 2565 with type Z.
		assertEquals("10000001100.002566  10000001502565Z ", log.replace("50.00", "50"));
	}

	@Test
	public void aUniversalPoliciesPeriodIsPricedWithEachRiderInForce() throws Exception {
		// Regular premium 5000, with riders HS at 800 and CI at 200.
		Rows.put("universallife@universal", "policyNo=U5000001;planCode=U001;mode=1;payPeriod=0401;policyStatus1=N;effectiveDate=25650101;regularPremium=5000");
		Rows.put("ulrider@universal", "policyNo=U5000001;riderType=HS;riderStatus=N;riderStatusDate=25650101;riderPremium=800",
			"policyNo=U5000001;riderType=CI;riderStatus=N;riderStatusDate=25650101;riderPremium=200");
		String[] files = {"name@mstperson", "person@mstperson", "spouse@mstpolicy", "guardian@mstpolicy", "firstissue@mstpolicy",
			"ulextrapremium@universal", "dependent@mstpolicy"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		// Arguments are policy, pay period and date.
		String out = TaskHost.out(new Runnable() { public void run() { UniversalPremium.main(new String[] {"U5000001", "0401", "25680101"}); } });
		// 5000 + 800 + 200 = 6000, printed as nine digits.
		assertTrue(out, out.contains("premiumAtPeriod of U5000001 0401 = 000006000"));
	}

	// TestOVRealTime prints the same rate for one unit given on its command line
	@Test
	public void eachUnitsOverridingRateIsPrintedFromItsCommissionWithItsSpecialPremiumOnes() throws Exception {
		Rows.put("over256701@cbranch", "branch=001;unitCode=U00000001A;iCommission=1000;oCommission=500");
		Rows.put("spprem256701@cbranch", "branch=001;unitCode=U00000001A;planGroup=1;typeOfPrem=A;commission=200",
			"branch=001;unitCode=U00000001A;planGroup=4;typeOfPrem=A;commission=999");
		Masic.build("div256701@cbranch");
		Masic.build("struct@sales");
		// Arguments are month and "B".
		String out = TaskHost.out(new Runnable() { public void run() { TestOV1RealTime.main(new String[] {"256701", "B"}); } });
		// The expected required commission comes from the same library call with commission 1700:
		// iCommission 1000 + oCommission 500 + the plan group 1 row's 200, with plan group 4's 999
		// left out.
		String[] want = OV_rate("001", "1700", "256701", "U00000001A");
		assertTrue(out, out.contains("strid = U00000001A\tcom = 1700\trequireCom = " + want[0] + "\tOV_percent = "));
	}

	static String[] OV_rate(String branch, String com, String period, String unit) {
		// Computes the expected rate with the library routine the script's printed rate is checked
		// against.
		return utility.branch.income.OV.calRateForOVRealTime(branch, com, period, unit);
	}

	@Test
	public void theMonthsStarsOfUnitsDivisionsAndGroupsAreWrittenWithTheSellersName() throws Exception {
		DateInfo.setDefaultDate("25670315");
		// Fields are branch, code, status, month and seller.
		Data.put("salestar256701@cbranch", "001|B000000001|Y|256701|S000000001", "001|A000000001|Y|256701|S000000002",
			"001|D000000001|N|256701|S000000009");
		Rows.put("str6701@sales", "strid=B000000001", "strid=A000000001", "strid=D000000001");
		Rows.put("person@sales", "salesID=S000000001;personID=P1;nameID=N1");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		// S9 is only in the old person and old name files.
		Rows.put("oldperson@sales", "salesID=S000000009;personID=87654321;nameID=N9");
		Rows.put("oldname@sales", "nameID=N9;firstName=Old;lastName=Timer");
		// Arguments are "T" and the month.
		TaskHost.out(new Runnable() { public void run() { TestStar.main(new String[] {"T", "256701"}); } });
		String out = cwd("salestar256701.txt").replaceAll(" +\\|", "|").replaceAll(" +\n", "\n");
		// The B and D codes are written with the seller's person ID and name, S9's taken from the
		// old files; the A code is left out.
		assertTrue(out, out.startsWith("001|256701|B000000001|S000000001|Y|P1|Anan|Dee\n001|256701|D000000001|S000000009|N|87654321|Old|Timer\n"));
		assertFalse(out, out.contains("A000000001"));
	}

	// the version of WriteStarText that lists the regions GetDataForWarnSales warns of; its second argument goes
	// to getDataWarnRegion as the last branch, its third as the month
	@Test
	public void regionsWhoseHalfYearCommissionFellShortAreWrittenMonthByMonth() throws Exception {
		// Two region strids, each with a seller at branch 001; only S1 has a name.
		Rows.put("struct@sales", "strid=G000000V01;salesID=S000000001;branchCode=001", "strid=G000000V02;salesID=S000000002;branchCode=001");
		Rows.put("person@sales", "salesID=S000000001;personID=P1;nameID=N1");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		String[] files = {"oldperson@sales", "oldname@sales", "salestar255404@cbranch", "prenamecode@commontable"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		// The six months before 255404, newest first.
		String[] months = {"255403", "255402", "255401", "255312", "255311", "255310"};
		for (int i = 0; i < months.length; i++) {
			Rows.put("str" + months[i].substring(2) + "@sales", "strid=D00000001A;parentStrid=G000000V01;branchCode=001",
				"strid=D00000002A;parentStrid=G000000V02;branchCode=001");
			// Region V01's division earns 1000 + i in month i, from 1000 in 255403 to 1005 in
			// 255310, while V02's division earns 9000000 every month.
			Rows.put("div" + months[i] + "@cbranch", "branch=001;divisionCode=D00000001A;commission=" + (1000 + i),
				"branch=001;divisionCode=D00000002A;commission=9000000");
		}
		// Arguments are branch, last branch and month.
		String out = Exits.run(WriteStarText2.class.getName(), "001", "001", "255404");
		assertTrue(out, out.endsWith("exit 0"));
		// Only V01 is written, with its commissions from oldest to newest month, 1005 down to
		// 1000, as nine digits each, then the seller's name and branch.
		assertEquals("G000000V||000001005|000001004|000001003|000001002|000001001|000001000|Anan Dee|001\n", cwd("salestar255404.txt").replaceAll(" +\\|", "|").replaceAll(" +\n", "\n"));
	}
}
