/*
 * Tests the tasks that list, fetch and tally the audit spreadsheets sent by branches, the fraud
 * files sent to a department, and the approved sheets of a branch. The sheets helper seeds
 * reportdoc rows from three departments and one fraud report with its attachment and receiver;
 * most tests start from it. The put helper writes raw bytes into a named store through
 * MasicOutputStream, so a fetch has content to return.
 */
package rte.bl.branch.checkbra;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.MasicOutputStream;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.support.DateInfo;

public class ExcelTest {

	static Result run(String task, Object... param) {
		return AuditBookTest.run(task, param);
	}

	static void put(String name, String text) throws Exception {
		MasicOutputStream out = new MasicOutputStream(name);
		out.write(text.getBytes());
		out.close();
	}

	// Audit sheets of two branches sent by two departments, and a fraud report sent to department 3400.
	static void sheets() throws Exception {
		Data.freshHome();
		Data.put("reportdoc@cbranch", "3410|2569|001|01|aud001_25690105.xls|25690110|N|00000000",
			"3410|2569|002|01|aud002_25690105.xls|25690110|Y|25690111", "5211|2569|001|01|aud001_25690106.xls|25690112|N|00000000",
			"7350|2569|001|02|aud001_25690107.xls|25690110|N|00000000", "3410|2556|001|01|old.xls|25560105|Y|25560110");
		Data.put("fraudreport2569@cbranch", "5211|R01   |003|||||Forged slip");
		Data.put("fraudattach2569@cbranch", "5211|R01   |01|slip.pdf");
		Data.put("fraudreceiver2569@cbranch", "5211|R01   |3400|01:|25690105|00000000");
	}

	@Test
	public void sheetsAndFraudFilesOfADepartmentOrBranchAreListed() throws Exception {
		sheets();
		// This 2568 row of 5211 never appears in the 2569 lists below, so the year argument
		// filters rows.
		Data.put("reportdoc@cbranch", "5211|2568|001|01|aud001_25680106.xls|25680112|N|00000000");
		String[] f = {"depCode", "branchCode", "fileName", "title"};
		assertEquals("[3410|001|aud001_25690105.xls|, 3410|002|aud002_25690105.xls|, 3400|003|slip.pdf|Forged slip]",
			AuditBookTest.rows(run("RteSearchExcelBra", "1", "3400", "2569").value(), f).toString());
		assertEquals("[5211|001|aud001_25690106.xls|]", AuditBookTest.rows(run("RteSearchExcelBra", "1", "5200", "2569").value(), f).toString());
		// Mode 2 takes a branch code before the year and narrows the list to that branch.
		assertEquals("[3410|002|aud002_25690105.xls|]", AuditBookTest.rows(run("RteSearchExcelBra", "2", "3410", "002", "2569").value(), f).toString());
		assertEquals("[5211|001|aud001_25690106.xls|]", AuditBookTest.rows(run("RteSearchExcelBra", "2", "5200", "001", "2569").value(), f).toString());
		// Department 9999 matches nothing and returns status 1. RteAllSearchExcelBra for 3401
		// returns the fraud file without any sheet.
		assertEquals(1, run("RteSearchExcelBra", "1", "9999", "2569").status());
		assertEquals("[3400|003|slip.pdf|Forged slip]", AuditBookTest.rows(run("RteAllSearchExcelBra", "3401", "2569").value(), f).toString());
	}

	@Test
	public void sheetIsFetchedAndMarkedReceived() throws Exception {
		sheets();
		DateInfo.setDefaultDate("25690120");
		// The stored sheet is named from the first 15 characters of the file name.
		put("aud001_25690105_01@cbranch", "sheet one");
		// The first 15 characters of 001_25690105_01.xls are 001_25690105_01. Behind the aud
		// prefix, that gives the store put just above.
		Result r = run("RteGetExcelBra", "3410", "2569", "001", "01", "001_25690105_01.xls");
		assertEquals("sheet one", new String((byte[]) r.value()));
		// After the fetch, the sheet's reportdoc row reads status Y, with the default date
		// 25690120 as receiveDate.
		assertEquals("[Y|25690120]", AuditBookTest.rows("reportdoc@cbranch", new String[] {"status", "receiveDate"}).subList(1, 2).toString());
		// Branch 009 has no sheet and returns status 1.
		assertEquals(1, run("RteGetExcelBra", "3410", "2569", "009", "01", "009_25690105.xls").status());
		DateInfo.setDefaultDate(null);
	}

	@Test
	public void sendingDayShowsEachBranchWithWhatEachDepartmentReceived() throws Exception {
		sheets();
		// Three reportdoc rows were sent on 25690110: 3410 at 001, 3410 at 002, and 7350 at 001.
		// Yet only two entries come back, one per branch, 001 and 002.
		Vector v = (Vector) utility.rteutility.LocalTask.exec("rte.bl.branch.checkbra.RteViewFrmChooseDetailList", new String[] {"serachData", "25690110"}).value();
		assertEquals(2, v.size());
		assertEquals("001|00000000|00000000|0", FormsTest.join(v.elementAt(0)));
		assertEquals("002|1|0|0", FormsTest.join(v.elementAt(1)));
		// On 25560110 only the old, received 001 sheet was sent, and its entry has the same shape
		// as 002's above.
		v = (Vector) utility.rteutility.LocalTask.exec("rte.bl.branch.checkbra.RteViewFrmChooseDetailList", new String[] {"serachData", "25560110"}).value();
		assertEquals("001|1|0|0", FormsTest.join(v.elementAt(0)));
	}

	@Test
	public void approvedSheetsOfABranchAreListedAndFetched() throws Exception {
		Data.freshHome();
		Data.put("approvedoc@cbranch", "25690101|001|A|01|a1.xls", "25690102|001|F|01|f1.xls", "25690102|002|A|01|a2.xls");
		// Mode 1 lists both approvedoc rows of branch 001, whatever their third-field letter. It
		// returns the date, sequence and file name.
		Vector v = (Vector) run("RteOpenExcelFile", new String[] {"001"}, "1").value();
		assertEquals(2, v.size());
		assertEquals("25690102|01|f1.xls", FormsTest.join(v.elementAt(1)));
		// A branch with no approved sheet returns -1.
		assertEquals(-1, run("RteOpenExcelFile", new String[] {"009"}, "1").status());
		put("checkbraa1@cbranch", "approved");
		// Mode 2 reads the store named checkbra followed by the given name. A name holding ../ is
		// refused with -1.
		assertEquals("approved", new String((byte[]) run("RteOpenExcelFile", "a1", "2").value()));
		assertEquals(-1, run("RteOpenExcelFile", "../a1", "2").status());
		// Asked for 25690102 with letter A, the search returns both branches of that day, 002
		// before 001, even though 001's row of that day carries F.
		Vector days = (Vector) utility.rteutility.LocalTask.exec("rte.bl.branch.checkbra.RteViewFrmChooseDetailList", new String[] {"serachDataSaveExcelFile", "25690102", "A"}).value();
		assertEquals(2, days.size());
		assertEquals("25690102|002 25690102|001", FormsTest.join(days.elementAt(0)) + " " + FormsTest.join(days.elementAt(1)));
	}
}
