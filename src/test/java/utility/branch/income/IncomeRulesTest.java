/*
 * JUnit tests that pin the income rules with fixed cases: override rates and amounts, progressive
 * tax, VAT registration by date, seizure of pay under a court order, and the numbering and
 * cancelling of tax certificates. Each test first writes the data files it reads through Data.put
 * or Rows.put, then asserts the string results of the static services or of a
 * CheckSeizeByCitizenID instance. Several tests depend on call order, because a write made partway
 * through changes what the later asserts see.
 */
package utility.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import manit.Mrecord;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.cfile.CFile;
import utility.support.DateInfo;

/** The override, tax, VAT and seizure rules the income jobs rest on. */
public class IncomeRulesTest
{
	/**
	 * JUnit runs this before every test method, so each test gets its own call rather than sharing
	 * setup state with the others.
	 */
	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
	}

	@Test
	public void overrideRatesFollowTheMonthsTableAndSpecialBranches() throws Exception
	{
		// The same branch and amount give 035 in 254801 but 030 in 255601, so the rate depends on
		// the month as well as the amount.
		assertEquals("035", OV.calRateUnit("001", "00012000", "254801"));
		assertEquals("030", OV.calRateUnit("001", "00012000", "255601"));
		assertEquals("025", OV.calRateUnit("001", "00008000", "255601"));
		assertEquals("000", OV.calRateUnit("001", "00004000", "255601"));
		assertEquals("025", OV.calRateUnitLower("001", "00030000", "255601"));
		assertFalse(OV.unitQuota("001", "00004000", "255601"));
		Data.put("ovspecial@cbranch", "001|255601|255612");
		assertTrue(OV.isSpecialBranch("001", "255606"));
		assertFalse(OV.isSpecialBranch("001", "255701"));
		assertEquals("030", OV.calRateUnit("001", "00008000", "255601"));
		// The same amount yields 18 for code G00 and 16 for X00, so the code's letter selects the
		// region rate.
		assertEquals(18, OV.calRegionRate("002", "G00", "00310000", "255601"));
		assertEquals(16, OV.calRegionRate("002", "X00", "00310000", "255601"));
	}

	@Test
	public void overrideIsCommissionTimesRateAndPersistencyShare()
	{
		assertEquals("08500", OV.calPercent("85", "15"));
		assertEquals("100", OV.calPercentDivision("08500"));
		assertEquals("070", OV.calPercentDivision("06000"));
		assertEquals("210000", OV.calOver("10000", "030", "06000"));
		// The two IDs differ only in their last letter, G or X, and X gives an all-zero override.
		assertEquals("20000", OV.calOver3Division("001", "D000000V0G", "00230000", "255601"));
		assertEquals("0000000", OV.calOver3Division("001", "D000000V0X", "00230000", "255601"));
	}

	@Test
	public void taxIsProgressiveOnIncomeAfterExpensesAndAllowance()
	{
		// A gross income of 500000 nets to 410000.00 for type S1 with no other deductions; that
		// net gives 18500.00 tax at a top rate of 10.
		assertEquals("410000.00", CalculateTax.calculateNetIncome("25600101", "001", "S1", "500000", "0.00", "0.00"));
		assertEquals("18500.00", CalculateTax.calculateNetTax("410000.00"));
		assertEquals("10", CalculateTax.getRate("410000.00"));
		assertEquals("0.00", CalculateTax.calculateNetTax("150000"));
		// A gross of 50000 nets to 0.00, not to a negative amount.
		assertEquals("0.00", CalculateTax.calculateNetIncome("25600101", "001", "S1", "50000", "0.00", "0.00"));
	}

	@Test
	public void vatRegistrationCountsOnlyWhileInForce() throws Exception
	{
		Data.put("salesvat@sales", "S000000001|408|25591231|25590101|7.00");
		// 25590601 lies between the row's two dates and counts as registered for 408; 25600101
		// lies after both and does not.
		assertTrue(TaxService.isRteVat408("S000000001", "25590601"));
		assertFalse(TaxService.isRteVat408("S000000001", "25600101"));
		assertFalse(TaxService.isRteVat402("S000000001", "25590601"));
		assertEquals("408", VatService.getRteVatType("S000000001", "255906"));
		assertEquals("7.00", TaxService.getRteVatRate("S000000001", "25590601"));
		// A sales ID with no VAT row gets a rate of 0.00 rather than an error.
		assertEquals("0.00", TaxService.getRteVatRate("S000000002", "25590601"));
		// At 7.00 percent, 107 splits into 100.00 of income and 7.00 of VAT, since 107 / 1.07 =
		// 100.
		assertEquals("100.00", SalesBenefit.getNewIncome("7.00", "107"));
		assertEquals("7.00", SalesBenefit.getVat("7.00", "107"));
	}

	@Test
	public void seizureTakesTheOrdersShareUpToWhatIsStillOwed() throws Exception
	{
		Data.put("impoundperson@lawdata", "3100000000001|03|C1|P|30|0|1000|25590101|00000000|A");
		Data.put("impoundtransaction@lawdata");
		Mrecord person = CFile.opens("impoundperson@lawdata");
		Mrecord trans = CFile.opens("impoundtransaction@lawdata");
		CheckSeizeByCitizenID seize = new CheckSeizeByCitizenID();
		// The asserted amounts agree with the person row's 30 and 1000: 30 percent of 5000 is
		// 1500, held to 1000, and 30 percent of 2000 is 600.
		assertEquals("1000.00", seize.isSeizing(person, trans, "3100000000001", "5000", "255906", "S", "25590630"));
		assertEquals("600.00", seize.isSeizing(person, trans, "3100000000001", "2000", "255906", "S", "25590630"));
		// Recording 800 taken leaves 200 of the 1000, which is all July may take even from 5000.
		seize.insertImpt(trans, "3100000000001", "800", "001", "00112345", "03", "S", "", "", "", "25590630");
		assertEquals("200.00", seize.isSeizing(person, trans, "3100000000001", "5000", "255907", "S", "25590731"));
		// 255812 comes before the order's date 25590101, so nothing is taken.
		assertEquals("0.00", seize.isSeizing(person, trans, "3100000000001", "5000", "255812", "S", "25581231"));
	}

	@Test
	public void taxCertificatesAreNumberedPerBranchAndFoundByTheirIncome() throws Exception
	{
		Data.put("taxcer60@accountbranch");
		Data.put("taxdet60@accountbranch");
		Data.put("referencetax2560@cbranch");
		// Both certificates are for branch 001, so numbering runs 000001, then 000002.
		String[] first = SalesBenefit.mainRteTaxCerTaxDet("I", certificate("3100000000011"));
		String[] second = SalesBenefit.mainRteTaxCerTaxDet("I", certificate("3100000000012"));
		assertEquals("000001", first[0]);
		assertEquals("000002", second[0]);
		assertEquals("01", second[1]);
		Mrecord ref = CFile.opens("referencetax2560@cbranch");
		assertTrue(SalesBenefit.insertRteReferenceTax(ref, "001", second[0], second[1], "SUB000000002"));
		assertEquals("000002", SalesBenefit.getRteReferenceTax(ref, "SUB000000002")[1]);
		ArrayList del = new ArrayList();
		del.add(new String[] {"D", "25600115", "001", "000002"});
		SalesBenefit.mainRteTaxCerTaxDet("D", del);
		SalesBenefit.deleteRteReferenceTax(ref, "SUB000000002");
		assertEquals("", SalesBenefit.getRteReferenceTax(ref, "SUB000000002")[1]);
		Mrecord cer = CFile.opens("taxcer60@accountbranch");
		// Key 1 is chosen before the lookups; its values join branch and certificate number, as in
		// 001000002.
		cer.start(1);
		assertFalse(cer.equal("001000002"));
		assertTrue(cer.equal("001000001"));
	}

	// A submit cancelled in the new year takes back the certificate of its receipt's date, which
	// lies in the year before; the new year's certificate of the same number stays.
	@Test
	public void aCancelledSubmitTakesBackItsCertificateOfTheYearBefore() throws Exception
	{
		// The two years' certificate and detail files must exist before the two inserts below.
		String[] files = {"taxcer66@accountbranch", "taxdet66@accountbranch", "taxcer67@accountbranch", "taxdet67@accountbranch"};
		for (int i = 0; i < files.length; i++)
			Data.put(files[i]);
		// The single row list is reused, and only the header's date at index 2 changes between the
		// two inserts, so both certificates are for the same citizen.
		ArrayList cer = certificate("3100000000011");
		((String[]) cer.get(0))[2] = "25661229";
		String[] old = SalesBenefit.mainRteTaxCerTaxDet("I", cer);
		((String[]) cer.get(0))[2] = "25670105";
		SalesBenefit.mainRteTaxCerTaxDet("I", cer);
		Data.put("referencetax2567@cbranch");
		SalesBenefit.insertRteReferenceTax(CFile.opens("referencetax2567@cbranch"), "001", old[0], old[1], "001670000001");
		Rows.put("summaryvoucher@cbranch", "submitNo=001670000001;submitBranch=001;submitDate=25670103;salesID=S000000001");
		Rows.put("cdsubmit@cbranch", "submitNo=001670000001;rpNo=000000000001;sysDate=25661229;payDate=25661229");
		Data.put("dsubmit@cbranch");
		// Today is fixed at 25670110 for the cancel; the finally clears it even if the cancel
		// throws, so later tests see no fixed date.
		DateInfo.setDefaultDate("25670110");
		try {
			SalesBenefit.maintainTaxcerTaxdet("S", "001670000001", "D");
		} finally {
			DateInfo.setDefaultDate(null);
		}
		assertFalse(CFile.opens("taxcer66@accountbranch").first());
		assertTrue(CFile.opens("taxcer67@accountbranch").first());
	}

	// The withholding rate of a tax type rests on that type's income and income-manager rows alone.
	@Test
	public void theRealtimeRateOfATaxTypeCountsThatTypesIncomeAndAdjustments() throws Exception
	{
		// The 408 row's 900000 income and the 408 manager row's 200000 deduction must stay out of
		// the 402 result.
		Rows.put("dailyincome2567@salesbenefit", "branch=007;salesID=S000000001;type=03;taxtype=402;income=300000.00;tax=9000.00",
				"branch=007;salesID=S000000001;type=03;taxtype=408;income=900000.00;tax=27000.00");
		Rows.put("incomemanager2567@cbranch", "branch=007;depositNo=00001;vatType=408;salesID=S000000001;deduct03=200000.00");
		String[] r = TaxService.getRteRealtimeTaxRateDetail("25670610", "007", "S000000001", "10000.00", "402", false);
		assertEquals("220000.00", r[1]);
		assertEquals("0.00", r[3]);
	}

	/**
	 * Builds the two-row input that mainRteTaxCerTaxDet takes with "I": a header row whose index 2
	 * is the date and index 11 the citizen ID, then a "COM" detail row.
	 */
	private ArrayList certificate(String citizenID)
	{
		ArrayList rows = new ArrayList();
		rows.add(new String[] {"I", "001", "25600115", "Mr Somchai Dee", "0000000000", "Bangkok", "3", "E01", "U01",
				" ", " ", citizenID});
		rows.add(new String[] {"COM", "3.00", "1000.00", "30.00", " "});
		return rows;
	}
}
