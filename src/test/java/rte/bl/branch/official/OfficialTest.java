/*
 * Tests the official-branch tasks. Each test seeds fixture files in a fresh home, runs a task by
 * class name through LocalTask, and checks the returned Result's status and value or the files the
 * task wrote. Areas covered are government offices, bank account payment rows, monthly payment
 * files, beneficiaries, pwb rows, receipt rebuilding and the dividend, loan and maturity scans.
 * Report classes go through ReportRun instead, which returns a status string and keeps the rows
 * written. Statuses differ by task: 1 or 2 for not-found or refused steps, and -1 for other
 * failures such as a parameter of the wrong type.
 */
package rte.bl.branch.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.ReportRun;
import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class OfficialTest
{
	@Before
	public void setUp() throws Exception
	{
		// Every test starts from an empty home, so files put by one test never reach the next.
		Data.freshHome();
	}

	/**
	 * Prefixes the package so tests can name a task by its simple class name. The param object is
	 * passed on unchanged, so its runtime type (Object[], String[], String or Vector) is exactly
	 * what the task receives.
	 */
	private static Result run(String task, Object param)
	{
		return LocalTask.exec("rte.bl.branch.official." + task, param);
	}

	@Test
	public void governmentOfficesAreInsertedPagedUpdatedAndDeleted() throws Exception
	{
		// The two offices leave a gap at 000200, so the inserted office must sort between them.
		// Fields run code, name, two address lines and zip code, matching what the update check
		// below reads back.
		Data.put("governmentdetail@mstpolicy", "000100|Office A|a1|a2|10100", "000300|Office C|c1|c2|10300");
		assertEquals(Boolean.TRUE, run("RteInsertOff", new Object[] {"000200", "Office B", "b1", "b2", "10200"}).value());
		// Inserting an existing code answers FALSE rather than overwriting Office B.
		assertEquals(Boolean.FALSE, run("RteInsertOff", new Object[] {"000200", "Other", "x", "x", "1"}).value());
		// An empty filter lists every office in code order, which puts the new 000200 at index 1.
		Vector all = (Vector)run("RteCodeAndNameGovernment", new Object[] {""}).value();
		assertEquals(3, all.size());
		assertEquals("000200", ((String[])all.elementAt(1))[0]);

		// next after 000100 is 000200; previous of 000100 is refused
		Result next = run("RteSearchOff", new Object[] {"001", "000100", "1"});
		// On status 0 the value is the name of a page file, which is opened below to read the row
		// found.
		assertEquals(0, next.status());
		Mrecord page = Masic.opens((String)next.value());
		page.first();
		assertEquals("Office B", page.get("governName").trim());
		// Direction 2 (previous) from the first code and direction 1 (next) from the last code are
		// both refused with status 2.
		assertEquals(2, run("RteSearchOff", new Object[] {"001", "000100", "2"}).status());
		assertEquals(2, run("RteSearchOff", new Object[] {"001", "000300", "1"}).status());

		// The update takes the code plus address1, address2 and zip code; the name is not part of
		// it.
		assertEquals(Boolean.TRUE, run("RteUpdateOff", new Object[] {"000200", "n1", "n2", "20200"}).value());
		assertEquals(Boolean.FALSE, run("RteUpdateOff", new Object[] {"000999", "n1", "n2", "20200"}).value());
		Mrecord g = Masic.opens("governmentdetail@mstpolicy");
		g.equal("000200");
		assertEquals("n1", g.get("address1").trim());
		// Zip code is compared untrimmed, so the stored field holds exactly the five characters
		// given.
		assertEquals("20200", g.get("zipcode"));

		assertEquals(Boolean.TRUE, run("RteDelOff", new Object[] {"000200"}).value());
		// A second delete of the same code finds nothing and answers FALSE.
		assertEquals(Boolean.FALSE, run("RteDelOff", new Object[] {"000200"}).value());
		assertEquals(2, ((Vector)run("RteCodeAndNameGovernment", new Object[] {""}).value()).size());
		// A bare String instead of an Object[] parameter makes the task fail with -1.
		assertEquals(-1, run("RteDelOff", "000100").status());
	}
	@Test
	public void accountPaymentIsKeptAndSearchedByBank() throws Exception
	{
		// Fields are bank, policy, account number and two two-digit numbers, the second of which
		// SearchAccountPayment returns as the month.
		Data.put("accountpayment@cbranch", "002|10000001|01|01|1111");
		assertEquals(0, run("ManageAccountPayment", new String[] {"002", "10000002", "I", "2222", "3", "2"}).status());
		// Inserting a policy that already has a row gives 1, while updating a missing one (next
		// line) gives -1.
		assertEquals(1, run("ManageAccountPayment", new String[] {"002", "10000002", "I"}).status());
		assertEquals(0, run("ManageAccountPayment", new String[] {"002", "10000001", "U", "9999", "12", "1"}).status());
		assertEquals(-1, run("ManageAccountPayment", new String[] {"002", "10000009", "U"}).status());
		// B with an empty key returns the first row of the bank: policy, account number, then
		// month.
		String[] first = (String[])run("SearchAccountPayment", new String[] {"002", "", "B"}).value();
		assertEquals("10000001", first[0]);
		assertEquals("9999", first[1].trim());
		assertEquals("12", first[2]);
		String[] next = (String[])run("SearchAccountPayment", new String[] {"002", "10000001", "N"}).value();
		assertEquals("10000002", next[0]);
		// The month given as 3 at insert comes back zero-padded to 03.
		assertEquals("03", next[2]);
		// N from the last policy of the bank has no next row and gives status 1.
		assertEquals(1, run("SearchAccountPayment", new String[] {"002", "10000002", "N"}).status());
		assertEquals(0, run("ManageAccountPayment", new String[] {"002", "10000002", "D"}).status());
		assertEquals(1, run("ManageAccountPayment", new String[] {"002", "10000002", "D"}).status());
		// F finds nothing for a deleted policy and gives status 1.
		assertEquals(1, run("SearchAccountPayment", new String[] {"002", "10000002", "F"}).status());
	}

	@Test
	public void monthPaymentsTakeTheAccountOfTheContractAndTheViewDiscountsAYearAhead() throws Exception
	{
		// The month payment file is named from bank 002 and year 2566. The two contracts carry
		// months 12 and 01.
		Data.put("accountpayment@cbranch", "002|10000001|12|01|1111", "002|10000002|01|01|2222");
		Data.put("accpayment0022566@cbranch");
		Data.put("name@mstperson");
		Data.put("indmast@mstpolicy");
		assertEquals(0, run("ManageAccPaymentYYYYMM", new String[] {"002", "2566", "10000001", "I", "100", "12"}).status());
		assertEquals(0, run("ManageAccPaymentYYYYMM", new String[] {"002", "2566", "10000002", "I", "100", "2"}).status());
		// Policy 10000003 has no row in accountpayment, so the insert fails with -1.
		assertEquals(-1, run("ManageAccPaymentYYYYMM", new String[] {"002", "2566", "10000003", "I", "100", "1"}).status());
		Mrecord acc = Masic.opens("accpayment0022566@cbranch");
		acc.equal("10000002");
		// The account number is copied from the contract, not from the parameters.
		assertEquals("2222", acc.get("accountNo").trim());
		Result view = run("RteAccPaymentView", new Object[] {"002", "2566"});
		assertEquals(0, view.status());
		Mrecord t = Masic.opens((String)view.value());
		t.first();
		assertEquals("10000001", t.get("policyNo"));
		// For the rows inserted above (100 with 12, and 100 with 2) the view must show 1110 and
		// 200, in policy order.
		assertEquals(1110.0, Double.parseDouble(t.get("premium").trim()), 0.001);
		t.next();
		assertEquals(200.0, Double.parseDouble(t.get("premium").trim()), 0.001);
		// No accpayment file exists for year 2599, so the view gives status 2.
		assertEquals(2, run("RteAccPaymentView", new Object[] {"002", "2599"}).status());
	}
	@Test
	public void beneficiariesOfA52PolicyAreAddedFoundAndDeleted() throws Exception
	{
		// Only the 52-prefixed policy should accept beneficiaries; 41000001 is there to be
		// refused.
		Data.put("indmast@mstpolicy", "25500101|000101|S000000001|||52000001", "25500101|000101|S000000001|||41000001");
		Data.put("beneficiary@mstperson", "52000001|I||Anan|Dee|1", "52000002|I||Other|One|1");
		// Parameters are policy, title, first name, last name and a two-digit type.
		assertEquals(Boolean.TRUE, run("RteBenefitPerson", new Object[] {"52000001", "Mr", "Boon", "Mee", "02"}).value());
		assertEquals(3, Masic.opens("beneficiary@mstperson").fileSize());
		// Search by policy and sequence number; sequence 2 is the row just added after the
		// existing sequence 1.
		Vector found = (Vector)run("RteSearchBenefit", new Object[] {"52000001", "2"}).value();
		assertEquals("Boon", ((String[])found.elementAt(0))[0].trim());
		// An unused sequence gives an empty Vector with status 0, not an error status.
		assertEquals(0, ((Vector)run("RteSearchBenefit", new Object[] {"52000001", "3"}).value()).size());
		// The 41 policy is refused with status 2, for search here and for adding below.
		assertEquals(2, run("RteSearchBenefit", new Object[] {"41000001", "1"}).status());
		assertEquals(Boolean.TRUE, run("RteDelBenefit", new Object[] {"52000001", "2"}).value());
		assertEquals(Boolean.FALSE, run("RteDelBenefit", new Object[] {"52000001", "2"}).value());
		assertEquals(2, run("RteBenefitPerson", new Object[] {"41000001", "Mr", "A", "B", "02"}).status());
	}

	@Test
	public void aBeneficiaryIsAddedToAPolicyWhoseRowsEndTheFile() throws Exception
	{
		// The policy's rows are the last in the beneficiary file, so the next-sequence lookup runs
		// to end of file rather than stopping at another policy's row.
		Data.put("indmast@mstpolicy", "25500101|000101|S000000001|||52000002");
		Data.put("beneficiary@mstperson", "52000001|I||Anan|Dee|1", "52000002|I||Other|One|1");
		assertEquals(Boolean.TRUE, run("RteBenefitPerson", new Object[] {"52000002", "Mr", "Boon", "Mee", "02"}).value());
		// The new row's key joins I, the policy 52000002 and the next sequence 2 after the
		// existing 1.
		assertEquals("Boon", Rows.get("beneficiary@mstperson", "I520000022", "firstName").trim());
	}

	@Test
	public void aQuarterlyAccountStartingInJanuaryIsCollectedInJulyAndPagedBack() throws Exception
	{
		Data.put("name@mstperson");
		// Both policies are in force and paid up to 256506; only the contracts differ, with
		// 10000001 on month 03 and 10000003 on month 01.
		Rows.put("indmast@mstpolicy", "policyNo=10000001;policyStatus1=I;payPeriod=256506;lifePremium=000000100",
			"policyNo=10000003;policyStatus1=I;payPeriod=256506;lifePremium=000000300");
		Data.put("accountpayment@cbranch", "002|10000001|03|01|1111", "002|10000003|01|01|3333");
		// Parameters are the period yyyymm and the bank; the result goes into accpayment002256507.
		assertEquals(0, run("CreateAutoAccount", new String[] {"256507", "002"}).status());
		assertEquals(2, Masic.opens("accpayment002256507@cbranch").fileSize());
		// the one before a policy that is not in the month's file
		assertEquals("10000001", ((String[])run("SearchAutoPayment", new String[] {"002", "256507", "10000002", "V"}).value())[0]);
	}

	@Test
	public void pwbRowsAreUpdatedPagedPastZeroRowsAndDeleted() throws Exception
	{
		Data.put("indmast@mstpolicy");
		Data.put("name@mstperson");
		Data.put("pwb5301@cbranch", "10000001|000000100|000000090|Anan|Dee|1", "10000002|000000000|000000000|Zero|Row|2",
			"10000003|000000300|000000290|Chai|Mee|3");
		// Parameters are policy, month file 5301 and the two new amounts; the unknown policy below
		// answers FALSE.
		assertEquals(Boolean.TRUE, run("RteUpdateFile", new Object[] {"10000003", "5301", "000000350", "000000340"}).value());
		assertEquals(Boolean.FALSE, run("RteUpdateFile", new Object[] {"10000009", "5301", "1", "1"}).value());
		// Mode 1 is next from the given policy. It skips 10000002, whose amounts are both zero,
		// and lands on 10000003.
		Result next = run("RteSearchNameNew", new Object[] {"001", "5301", "10000001", "1"});
		Mrecord t = Masic.opens((String)next.value());
		t.first();
		assertEquals("10000003", t.get("policyNo"));
		// Mode 4 searches by name with first and last name prefixes split by a slash; only Anan
		// Dee matches Ana and De.
		Result byName = run("RteSearchNameNew", new Object[] {"001", "5301", "Ana/De", "4"});
		t = Masic.opens((String)byName.value());
		assertEquals(1, t.fileSize());
		t.first();
		assertEquals("10000001", t.get("policyNo"));
		// Next from the last policy has nothing to return and gives status 2.
		assertEquals(2, run("RteSearchNameNew", new Object[] {"001", "5301", "10000003", "1"}).status());
		assertEquals(Boolean.TRUE, run("RteDeletePwb", new Object[] {"10000003", "5301"}).value());
		assertEquals(Boolean.FALSE, run("RteDeletePwb", new Object[] {"10000003", "5301"}).value());
		// Month 5309 has no pwb file, so delete gives status 2 rather than FALSE.
		assertEquals(2, run("RteDeletePwb", new Object[] {"10000003", "5309"}).status());
	}

	@Test
	public void pwbReportCopiesTheMonthsRows() throws Exception
	{
		Data.put("pwb5301@cbranch", "10000001|000000100|000000090|Anan|Dee|1");
		// The parameter 255301 selects file pwb5301. The result is 1 when rows were copied, 2 for
		// an existing but empty file, and 9 when the file is missing.
		assertEquals("1", ReportRun.run("rte.bl.branch.official.RtePWBFile", "255301"));
		assertTrue(ReportRun.rows().startsWith("10000001"));
		Data.put("pwb5302@cbranch");
		assertEquals("2", ReportRun.run("rte.bl.branch.official.RtePWBFile", "255302"));
		assertEquals("9", ReportRun.run("rte.bl.branch.official.RtePWBFile", "255309"));
	}

	@Test
	public void receiptsLostFromIrctrlAreRebuiltUnder799AndSavedOnce() throws Exception
	{
		// Three receipts for one policy, all numbered under 798. The irctrl file already holds
		// 799100000073, the 799 form of the third.
		Data.put("grctrl@official", " |798100000071|10000001|25530120|530101|0000001500|R",
			" |798100000072|10000001|25520120|520101|0000001500|N", " |798100000073|10000001|25530220|530201|0000001500|N");
		Data.put("irctrl@receipt", "799100000073");
		Data.put("indmast@mstpolicy", "25500101|000101|S000000001|||10000001");
		Result r = run("RteCheckReceipt", "10000001");
		assertEquals(0, r.status());
		// Only one rebuilt receipt comes back, as raw irctrl record bytes; the test decodes them
		// by loading them into an opened irctrl record.
		Vector v = (Vector)r.value();
		assertEquals(1, v.size());
		Mrecord irc = Masic.opens("irctrl@receipt");
		irc.putBytes((byte[])v.elementAt(0));
		// The rebuilt number keeps the digits of 798100000071 under 799, and the effective date is
		// taken from the policy's indmast row.
		assertEquals("799100000071", irc.get("rpNo"));
		assertEquals("25500101", irc.get("effectiveDate"));
		assertEquals("N", irc.get("originalStatus"));
		assertEquals(0, run("RteSaveReceipt", v).status());
		// Once saved, checking the same policy finds nothing left to rebuild and gives status 1,
		// and irctrl holds exactly two rows.
		assertEquals(1, run("RteCheckReceipt", "10000001").status());
		assertEquals(2, Masic.opens("irctrl@receipt").fileSize());
	}

	@Test
	public void thePolicyOfANameIsFound() throws Exception
	{
		Data.put("indmast@mstpolicy");
		Mrecord ind = Masic.opens("indmast@mstpolicy");
		// Blank-fills the whole record so that only policyNo and nameID carry values.
		ind.set(' ');
		ind.set("policyNo", "10000001");
		ind.set("nameID", "N000000001");
		ind.insert();
		assertEquals("10000001", run("RteGetPol", new Object[] {"N000000001"}).value());
		// An unknown nameID answers an empty string, not a failure status.
		assertEquals("", run("RteGetPol", new Object[] {"N000000002"}).value());
	}
	@Test
	public void aBanksMonthlyPaymentsAreCreatedFromItsContractsAndSearched() throws Exception
	{
		Data.put("name@mstperson");
		// Rows.put sets fields by name. 10000002 has status P and is expected to be left out,
		// while 10000003 has status L and is paid to a later period.
		Rows.put("indmast@mstpolicy", "policyNo=10000001;policyStatus1=I;payPeriod=256501;lifePremium=000000100",
			"policyNo=10000002;policyStatus1=P;payPeriod=256501;lifePremium=000000200",
			"policyNo=10000003;policyStatus1=L;payPeriod=256504;lifePremium=000000300");
		Data.put("accountpayment@cbranch", "002|10000001|01|01|1111", "002|10000002|01|01|2222", "002|10000003|01|01|3333");
		assertEquals(0, run("CreateAutoAccount", new String[] {"256503", "002"}).status());
		Mrecord acc = Masic.opens("accpayment002256503@cbranch");
		assertEquals(2, acc.fileSize());
		acc.first();
		// Paid to 256501 and collected in 256503, policy 10000001 is due for month 02; 10000003,
		// paid ahead to 256504, shows month 01.
		assertEquals("10000001|02", acc.get("policyNo") + "|" + acc.get("month"));
		acc.next();
		assertEquals("10000003|01", acc.get("policyNo") + "|" + acc.get("month"));
		String[] first = (String[])run("SearchAutoPayment", new String[] {"002", "256503", "", "B"}).value();
		assertEquals("10000001", first[0]);
		Result missing = run("SearchAutoPayment", new String[] {"002", "256503", "10000002", "N"});
		// N from a policy missing from the month file gives status 9. The value still carries the
		// policy's life premium 000000200 at index 2.
		assertEquals(9, missing.status());
		assertEquals("000000200", ((String[])missing.value())[2]);
		// F for a policy in neither file gives status 1.
		assertEquals(1, run("SearchAutoPayment", new String[] {"002", "256503", "10000009", "F"}).status());
	}
	@Test
	public void dividendsOfGovernmentPlansIn799AreReported() throws Exception
	{
		// The branch-001 policy is there to be left out of the report.
		Rows.put("indmast@mstpolicy", "policyNo=52000001;branch=799;planCode=21", "policyNo=52000002;branch=799;planCode=30",
			"policyNo=52000003;branch=001;planCode=21");
		Data.put("dvmastindi@mstpolicy", "52000001||25530101|01|100", "52000001||25540101|02|110", "52000002||25530101|01|120",
			"52000003||25530101|01|130");
		assertEquals("1", ReportRun.run("rte.bl.branch.official.SearchInitialDiv", ""));
		String rows = ReportRun.rows();
		// The report writes exactly two rows of 34 characters each; the first begins with policy,
		// period 01 and date.
		assertEquals(2 * 34, rows.length());
		assertTrue(rows.startsWith("520000010125530101"));
	}

	@Test
	public void loansOfGovernmentPlansIn799AreReported() throws Exception
	{
		Rows.put("indmast@mstpolicy", "policyNo=52000001;branch=799;planCode=21", "policyNo=52000002;branch=799;planCode=28");
		Rows.put("loanindind@mstpolicy", "policyNo=52000001;loanDate=25530101;status=N;registerNo=000001;loanAmount=000000005000;dueDate=25540101");
		assertEquals("1", ReportRun.run("rte.bl.branch.official.SearchInitialLoan", ""));
		// The register number is padded to eight characters, hence the two spaces before the loan
		// date.
		assertTrue(ReportRun.rows().startsWith("52000001000001  25530101"));
		// The home is reset mid-test, so the second run sees only the policy and an empty loan
		// file and reports 2.
		Data.freshHome();
		Rows.put("indmast@mstpolicy", "policyNo=52000001;branch=799;planCode=21");
		Data.put("loanindind@mstpolicy");
		assertEquals("2", ReportRun.run("rte.bl.branch.official.SearchInitialLoan", ""));
	}
	@Test
	public void dueUnpaidDividendsOf799PoliciesAreWarned() throws Exception
	{
		Rows.put("indmast@mstpolicy", "policyNo=52000001;branch=799;policyStatus1=I;nameID=N000000001",
			"policyNo=52000002;branch=001;policyStatus1=I;nameID=N000000001");
		Rows.put("name@mstperson", "nameID=N000000001;personID=P000000001");
		Rows.put("person@mstperson", "personID=P000000001");
		// Of the 52000001 rows, the first is flagged 1 and the last is due in 2999. That leaves
		// only period 02, since 52000002 is branch 001.
		Data.put("dvmastindi@mstpolicy", "52000001|1|25000101|01|100", "52000001|0|25010101|02|110", "52000001|0|29990101|03|120",
			"52000002|0|25000101|01|100");
		Vector rows = (Vector)run("RteWarnDividend", new Object[] {"799"}).value();
		assertEquals(1, rows.size());
		String[] r = (String[])rows.elementAt(0);
		// Index 1 holds the period and index 9 the policy.
		assertEquals("02|52000001", r[1].trim() + "|" + r[9]);
		// A bare String parameter instead of Object[] makes the task fail with -1.
		assertEquals(-1, run("RteWarnDividend", "799").status());
	}
	@Test
	public void maturedGovernmentPoliciesGetTheirMatureRowAndTheUnpaidOnesTheirAmountDue() throws Exception
	{
		Data.put("plan@insure", "21|Government 10|I|25000101|29991231|0|10|0|10");
		// 52000001 and 52000090 start in 2540, 52000002 starts in 2545, and 52000003 has status D,
		// so two maturity rows are expected.
		Rows.put("indmast@mstpolicy", "policyNo=52000001;branch=799;planCode=21;policyStatus1=I;effectiveDate=25400101;insuredAge=30;sum=000010000;nameID=N000000001",
			"policyNo=52000090;branch=799;planCode=21;policyStatus1=I;effectiveDate=25400101;insuredAge=30;sum=000020000;nameID=N000000001",
			"policyNo=52000002;branch=799;planCode=21;policyStatus1=I;effectiveDate=25450101;insuredAge=30;sum=000030000;nameID=N000000001",
			"policyNo=52000003;branch=799;planCode=21;policyStatus1=D;effectiveDate=25400101;insuredAge=30;nameID=N000000001");
		Rows.put("name@mstperson", "nameID=N000000001;personID=P000000001");
		Rows.put("person@mstperson", "personID=P000000001;birthDate=25100101");
		Data.put("matureindind@mstpolicy");
		Data.put("mtunpaidi@srvservice");
		Data.put("dvmastindi@mstpolicy", "52000001|0|25450101|05|500|50");
		Data.put("loanindind@mstpolicy");
		// Runs the scan directly through its main method, not through LocalTask.
		ScanMature.main(new String[0]);
		Mrecord mat = Masic.opens("matureindind@mstpolicy");
		assertEquals(2, mat.fileSize());
		// 52000001 has an unpaid dividend row and gets payFlag 2 with maturity ten years after its
		// 25400101 start. 52000090 has none and gets payFlag 1.
		assertEquals("2|25500101", Rows.get("matureindind@mstpolicy", "52000001", "payFlag") + "|" + Rows.get("matureindind@mstpolicy", "52000001", "matureDate"));
		assertEquals("1", Rows.get("matureindind@mstpolicy", "52000090", "payFlag"));
		Mrecord unpaid = Masic.opens("mtunpaidi@srvservice");
		assertEquals(1, unpaid.fileSize());
		// Only 52000001 gets an unpaid row, with its sum 10000 as maturity amount and its dividend
		// row's 500.
		assertTrue(unpaid.equal("52000001"));
		assertEquals(10000.0, Double.parseDouble(unpaid.get("matureAmount").trim()), 0.001);
		assertEquals(500.0, Double.parseDouble(unpaid.get("dividenAmount").trim()), 0.001);
	}
}
