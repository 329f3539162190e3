/*
 * Runs BlCheckDebtByPolicyNo.makeReport directly with a four-element array of task name, report
 * folder, output file and policy number. It then reads back the reportstatus row and the report
 * file. The code reads the month files from the 255001 pair through to the 256701 pair. Each debt
 * of the policy is joined to the book row that shares its 00005-style field.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import testutil.Data;

public class BlCheckDebtByPolicyNoTest {

	@Test
	public void booksOfThePolicysDebtsOverTheMonthsGoToTheReport() throws Exception {
		File home = Data.freshHome();
		Data.put("reportstatus@rptbranch");
		Data.put("debttrn255001@ovdebt");
		Data.put("debtbook255001@ovdebt");
		// Only P0000001's debt, whose 00005 field matches the A00001 book, belongs in the report;
		// the P0000002 debt and its 00006 book must be left out.
		Data.put("debttrn256701@ovdebt", "256701|B00000001A|P0000001|00005|Malee", "256701|B00000002A|P0000002|00006|Other");
		Data.put("debtbook256701@ovdebt", "25670115|A00001|00005||102|maker1", "25670116|A00002|00006||103|maker2");
		new BlCheckDebtByPolicyNo().makeReport(new String[] {"rte.bl.branch.ovdebt.BlCheckDebtByPolicyNo", "rptbranch", "rptbranch00000000@rptbranch", "P0000001"});
		Mrecord st = Masic.opens("reportstatus@rptbranch");
		st.first();
		// Status 1 marks a report that ran to its end.
		assertEquals("1", st.get("status").trim());
		String rows = new String(Files.readAllBytes(new File(home, "rptbranch/rptbranch00000000").toPath()));
		// Dividing the file length by 123 counts the rows, so each report row is taken as 123
		// characters wide; exactly one row is expected.
		assertEquals(1, rows.length() / 123);
		// A row opens with the 102 field of the book row, then the policy number and the debtor's
		// name.
		assertEquals("102P0000001Malee", rows.substring(0, 16));
		// From offset 97 the row ends with the book number, its date, the maker and the debt's
		// 00005 field.
		assertEquals("A0000125670115maker1 00005", rows.substring(97));
	}

	@Test
	public void aDebtWithoutABookDoesNotHideThePolicysNextDebtOfTheMonth() throws Exception {
		File home = Data.freshHome();
		Data.put("reportstatus@rptbranch");
		Data.put("debttrn255001@ovdebt");
		Data.put("debtbook255001@ovdebt");
		// Both debts belong to P0000001 in the same month. The first (00004) has no book and the
		// second (00005) has one, and the second must still reach the report.
		Data.put("debttrn256701@ovdebt", "256701|B00000001A|P0000001|00004|Malee", "256701|B00000002A|P0000001|00005|Malee||||||02");
		Data.put("debtbook256701@ovdebt", "25670115|A00001|00005||102|maker1");
		new BlCheckDebtByPolicyNo().makeReport(new String[] {"rte.bl.branch.ovdebt.BlCheckDebtByPolicyNo", "rptbranch", "rptbranch00000000@rptbranch", "P0000001"});
		String rows = new String(Files.readAllBytes(new File(home, "rptbranch/rptbranch00000000").toPath()));
		assertEquals(1, rows.length() / 123);
		assertEquals("A0000125670115maker1 00005", rows.substring(97));
	}

	@Test
	public void aMonthWhoseBookFileCannotBeOpenedEndsTheReportInError() throws Exception {
		Data.freshHome();
		Data.put("reportstatus@rptbranch");
		Data.put("debttrn255001@ovdebt", "255001|B00000001A|P0000001|00005|Malee");
		Data.put("debtbook255001@ovdebt", "25500115|A00001|00005||102|maker1");
		// The 255001 pair exists but debtbook256701 is never created, so opening that month's book
		// file fails and the status ends as 9 instead of 1.
		Data.put("debttrn256701@ovdebt", "256701|B00000001A|P0000001|00006|Malee");
		new BlCheckDebtByPolicyNo().makeReport(new String[] {"rte.bl.branch.ovdebt.BlCheckDebtByPolicyNo", "rptbranch", "rptbranch00000000@rptbranch", "P0000001"});
		Mrecord st = Masic.opens("reportstatus@rptbranch");
		st.first();
		assertEquals("9", st.get("status").trim());
	}
}
