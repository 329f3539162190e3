/*
 * Covers the branch-data tasks: branch letters with their remark and file, building a new year's
 * files, per-branch running numbers, and rebuilding the audit files of a date range. Each test
 * resets the data home first. run passes its varargs on as one Object array, so a task gets its
 * mode letter followed by its arguments.
 */
package rte.bl.branch.checkbra;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import manit.rte.Result;

import org.junit.Test;

import testutil.Data;

public class BranchDataTest {

	static Result run(String task, Object... param) {
		return AuditBookTest.run(task, param);
	}

	@Test
	public void branchLettersAreFiledNumberedWithTheirRemarkAndFileThenRemoved() throws Exception {
		Data.freshHome();
		Data.put("branch_info@cbranch");
		Data.put("branch_info_remark@cbranch");
		// A 250-letter remark, cycling a to z, checks that a long remark comes back whole once the
		// padding spaces are dropped.
		StringBuffer remark = new StringBuffer();
		for (int i = 0; i < 250; i++)
			remark.append((char) ('a' + i % 26));
		assertEquals(0, run("RteBranchInfo", "I", new String[] {"001", "25690105", "", "Rent", "rent.pdf", "N", remark.toString()},
			"letter".getBytes()).status());
		assertEquals(0, run("RteBranchInfo", "I", new String[] {"001", "25690106", "D-9", "Fire", "fire.pdf", "C", ""}, new byte[0]).status());
		String[] one = (String[]) run("RteBranchInfo", "S", "001", "0001").value();
		assertEquals("25690105|Rent|rent.pdf|N", one[0] + "|" + one[1].trim() + "|" + one[2].trim() + "|" + one[3]);
		assertEquals(remark.toString(), one[4].replace(" ", ""));
		ArrayList all = (ArrayList) run("RteBranchInfo", "A", "001").value();
		// Only one entry is listed for branch 001, numbered 0001.
		assertEquals(1, all.size());
		assertEquals("0001", ((String[]) all.get(0))[2].trim());
		// L reads a stored letter by the name LETTER plus branch plus sequence; a name holding a
		// path step gives status 1.
		assertEquals("letter", new String((byte[]) run("RteBranchInfo", "L", "LETTER0010001").value()));
		assertEquals(1, run("RteBranchInfo", "L", "../LETTER0010001").status());
		// D removes letter 0001 and its remark rows, so S then fails with 1 and only 0002 is left.
		assertEquals(0, run("RteBranchInfo", "D", "001", "0001").status());
		assertEquals(1, run("RteBranchInfo", "S", "001", "0001").status());
		assertEquals("[0002]", AuditBookTest.rows("branch_info@cbranch", new String[] {"docSeq"}).toString());
		assertEquals("[]", AuditBookTest.rows("branch_info_remark@cbranch", new String[] {"seq"}).toString());
	}

	@Test
	public void newYearFilesAreMadeAndLastYearsPlansMoveOut() throws Exception {
		Data.freshHome();
		Data.put("plancheck@cbranch", "0001|01|2568010125680102");
		Data.put("planremark@cbranch", "0001|a01|Seminar");
		Data.put("planstaff@cbranch", "0001|00|E000001");
		Data.put("approve@cbranch", "0001|Y|A000001|E000001");
		assertEquals(0, buildYear("2569").status());
		// A second build of the same year also succeeds.
		assertEquals(0, buildYear("2569").status());
		// The approvals and remarks of the year before's plans move to files named for that year,
		// the plan file is emptied, and the new year's audit-book file is made empty.
		assertEquals("[0001|E000001]", AuditBookTest.rows("approve2568@cbranch", new String[] {"referenceNo", "headID"}).toString());
		assertEquals("[a01|Seminar]", AuditBookTest.rows("planremark2568@cbranch", new String[] {"sequence", "remark"}).toString());
		assertEquals("[]", AuditBookTest.rows("plancheck@cbranch", new String[] {"referenceNo"}).toString());
		assertEquals("[]", AuditBookTest.rows("auditbook2569@cbranch", new String[] {"bookNo"}).toString());
	}

	static Result buildYear(String year) {
		return utility.rteutility.LocalTask.exec("rte.bl.branch.checkbra.RteBuildData_Branch", year);
	}

	@Test
	public void expenseFilesOfAYearAreMadeOnlyWhileEmpty() throws Exception {
		Data.freshHome();
		Result r = utility.rteutility.LocalTask.exec("rte.bl.branch.checkbra.RteBuildData", "2570");
		assertEquals(0, r.status());
		assertEquals("[]", AuditBookTest.rows("preadvancepay2570@cbranch", new String[] {"employeeID"}).toString());
		Data.put("expenseB2570@cbranch", "001|0001|E000001|01");
		// Once an expense file of the year holds a row, building that year again is refused with
		// -1.
		assertEquals(-1, utility.rteutility.LocalTask.exec("rte.bl.branch.checkbra.RteBuildData", "2570").status());
	}

	@Test
	public void runNumbersOfABranchStartStepAndReset() throws Exception {
		Data.freshHome();
		String t = "rte.bl.branch.checkbra.RteReferenceNo";
		assertEquals(1, utility.rteutility.LocalTask.exec(t, new String[] {"sur", "001", "S"}).status());
		assertEquals("0001", utility.rteutility.LocalTask.exec(t, new String[] {"sur", "001", "I"}).value());
		assertEquals("0001", utility.rteutility.LocalTask.exec(t, new String[] {"sur", "001", "N"}).value().toString().trim());
		assertEquals("0002", utility.rteutility.LocalTask.exec(t, new String[] {"sur", "001", "S"}).value().toString().trim());
		assertEquals("0050", utility.rteutility.LocalTask.exec(t, new String[] {"loan", "001", "I", "0050"}).value());
		assertEquals("0050", utility.rteutility.LocalTask.exec(t, new String[] {"loan", "001", "N"}).value().toString().trim());
		Data.put("tabiansur001@cbranch", "0001|P0000001");
		// D drops the counter and its register file, so S starts again at 0001; D on a counter
		// never made fails with 1.
		assertEquals(0, utility.rteutility.LocalTask.exec(t, new String[] {"sur", "001", "D"}).status());
		assertEquals("0001", utility.rteutility.LocalTask.exec(t, new String[] {"sur", "001", "S"}).value().toString().trim());
		assertEquals(false, new java.io.File(manit.Masic.home(), "cbranch/tabiansur001").exists());
		assertEquals(1, utility.rteutility.LocalTask.exec(t, new String[] {"mat", "002", "D"}).status());
	}

	@Test
	public void theFirstNextNumberOfANewCounterHasFourDigits() throws Exception {
		Data.freshHome();
		String t = "rte.bl.branch.checkbra.RteReferenceNo";
		// N on a counter not yet made starts it at 0001, so the S that follows gives 0002.
		assertEquals("0001", utility.rteutility.LocalTask.exec(t, new String[] {"mat", "001", "N"}).value().toString().trim());
		assertEquals("0002", utility.rteutility.LocalTask.exec(t, new String[] {"mat", "001", "S"}).value().toString().trim());
	}

	@Test
	public void auditFilesOfADateRangeAreRebuiltAndTheRangeKept() throws Exception {
		Data.freshHome();
		String[] service = {"lnrqst", "lnrtrn", "mttran", "srtran"};
		// Each service gets an empty i, o and w file for the half month, so every one of these
		// files exists.
		for (int i = 0; i < service.length; i++)
			for (int t = 0; t < 3; t++)
				Data.put(service[i] + "iow".charAt(t) + "25690115@srvservice");
		// Only the second request falls inside the range set below, and its 32-character
		// representative name is cut to 30 in the output.
		Data.put("lnrqsti25690115@srvservice", "001|25690102|I0000002|A|001|EARLY", "001|25690106|I0000001|A|001|ABCDEFGHIJKLMNOPQRSTUVWXYZ012345||||0010|00010000|50");
		Data.put("lnrtrni25690115@srvservice", "I0000001|25690106|3000|200|001|0|9004053|000000000111");
		Data.put("dvdetl25690115@srvservice");
		Data.put("dvtran25690115@srvservice");
		Data.put("pcdetl25690115@srvservice");
		Data.put("pctran25690115@srvservice");
		Data.put("indmast@mstpolicy");
		Data.put("ordmast@mstpolicy");
		Data.put("whlmast@mstpolicy");
		Data.put("name@mstperson");
		String t = "rte.bl.branch.checkbra.RteManageDateRange";
		// With no range set, F gives two zero dates.
		assertEquals("00000000 00000000", String.join(" ", (String[]) utility.rteutility.LocalTask.exec(t, new String[] {"F", "2", "001"}).value()));
		Result r = utility.rteutility.LocalTask.exec(t, new String[] {"S", "1", "001", "25690105", "25690110"});
		// The result value serves as the failure message.
		assertEquals(r.value().toString(), 0, r.status());
		assertEquals("25690105 25690110", String.join(" ", (String[]) utility.rteutility.LocalTask.exec(t, new String[] {"F", "1", "001"}).value()));
		assertEquals("[]", AuditBookTest.rows("audsuri001@cbranch", new String[] {"policyNo"}).toString());
		// The expected net pay, 6750, equals 10000 less 3000, 200 and 50 taken from the seeded
		// request and return rows; the loan of 3000 is padded to eight digits.
		assertEquals("[I0000001|ABCDEFGHIJKLMNOPQRSTUVWXYZ0123|00003000|200|6750]",
			AuditBookTest.rows("audloani001@cbranch", new String[] {"policyNo", "represent", "hloan", "interest", "netPay"}).toString());
	}
}
