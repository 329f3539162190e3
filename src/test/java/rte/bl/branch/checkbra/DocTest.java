/*
 * Drives the branch document tasks through AuditBookTest.run: sending fraud-report attachments to
 * a receiving department and revoking them, copying report documents into reportdoc_new, and
 * unpacking a gzip file. It also covers gathering a fraud report's files, people and remarks,
 * naming a sales person from a structure code, and searching fraud reports. Each test starts from
 * Data.freshHome and seeds cbranch tables with Data.put, whose rows are pipe-separated field
 * values. The one test that sets the default date of DateInfo resets it to null at the end, so
 * later tests see the normal date.
 */
package rte.bl.branch.checkbra;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.support.DateInfo;

public class DocTest {

	static Result run(String task, Object... param) {
		return AuditBookTest.run(task, param);
	}

	@Test
	public void fraudReportIsSentToReceiversWhoSeeItsAttachmentsUntilRevoked() throws Exception {
		Data.freshHome();
		DateInfo.setDefaultDate("25690105");
		String no = "R01   ";
		Data.put("fraudattach2569@cbranch", "5211|R01|01|a.pdf", "5211|R01|02|b.pdf", "5211|R01|03|c.pdf");
		// Sending returns status 2 while no fraudreceiver2569 table has been put. The next line
		// creates that table empty.
		assertEquals(2, run("RteSendDoc", "2569", "5211", no, "3401", "01:03").status());
		Data.put("fraudreceiver2569@cbranch");
		assertEquals(Boolean.TRUE, run("RteSendDoc", "2569", "5211", no, "3401", "01").value());
		// Sending to 3401 a second time adds no row. The single row now carries the attachseq list
		// of this later send, 01:03:, the default date 25690105 as sendDate, and a receiveDate of
		// zeros.
		assertEquals(Boolean.TRUE, run("RteSendDoc", "2569", "5211", no, "3401", "01:03:").value());
		assertEquals("[3401|01:03:|25690105|00000000]", AuditBookTest.rows("fraudreceiver2569@cbranch",
			new String[] {"receiver", "attachseq", "sendDate", "receiveDate"}).toString());
		// The receiver's search lists only the attachments whose seq is in 01:03:. So b.pdf, with
		// seq 02, is left out.
		Result r = run("SearchReceiverDoc", "2569", "5211");
		assertEquals(r.value().toString(), 0, r.status());
		assertEquals("[01|a.pdf, 03|c.pdf]", AuditBookTest.rows(r.value(), new String[] {"seq", "filename"}).toString());
		// Revoking deletes the receiver row. The same call for year 2570, whose tables were never
		// put, returns 2.
		assertEquals(0, run("RteRevertSendStatus", "2569", "5211", no).status());
		assertEquals("[]", AuditBookTest.rows("fraudreceiver2569@cbranch", new String[] {"receiver"}).toString());
		assertEquals(2, run("RteRevertSendStatus", "2570", "5211", no).status());
		DateInfo.setDefaultDate(null);
	}

	@Test
	public void reportDocumentsAreCopiedOnceIntoTheNewFileUnsent() throws Exception {
		Data.freshHome();
		Data.put("reportdoc@cbranch", "5211|2569|001|01|a.doc|25690101|Y|25690102");
		// The first build copies the single reportdoc row into reportdoc_new with sendDate
		// 00000000 and status Y. The second build returns -1, so the copy is made only once.
		assertEquals(0, run("RteBuildReportDoc", (Object) null).status());
		assertEquals("[5211|a.doc|00000000|Y]", AuditBookTest.rows("reportdoc_new@cbranch",
			new String[] {"depCode", "fileName", "sendDate", "status"}).toString());
		assertEquals(-1, run("RteBuildReportDoc", (Object) null).status());
	}

	@Test
	public void gzippedFileIsUnpacked() throws Exception {
		// TransferFile writes the unpacked text to the fixed path /tmp/ttt.txt, which the test
		// reads back and deletes. Once the gzip source is deleted as well, the task returns 1.
		File gz = File.createTempFile("master", ".gz");
		GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(gz));
		out.write("policy rows\n".getBytes());
		out.close();
		assertEquals(0, run("TransferFile", gz.getPath()).status());
		assertEquals("policy rows\n", new String(Files.readAllBytes(new File("/tmp/ttt.txt").toPath())));
		gz.delete();
		new File("/tmp/ttt.txt").delete();
		assertEquals(1, run("TransferFile", gz.getPath()).status());
	}

	@Test
	public void fraudReportFilesPeopleAndRemarksAreGathered() throws Exception {
		Data.freshHome();
		String no = "R01   ";
		// Two attachments belong to R01 and one to R02. The first R01 row also carries an older
		// file name, and both R01 rows carry a title, which SearchAttach returns as the third
		// field.
		Data.put("fraudattach2569@cbranch", "5211|" + no + "|01|a.pdf|slip|old-a.pdf", "5211|" + no + "|02|b.pdf|form", "5211|R02   |01|c.pdf");
		Vector one = (Vector) run("SearchAttach", "2569", "5211", no).value();
		assertEquals(2, one.size());
		assertEquals("02|b.pdf|form", FormsTest.join(one.elementAt(1)));
		// SearchAttachAndRef returns 2 while neither fraudreference2569 nor fraudremark2569 has
		// been put.
		assertEquals(2, run("SearchAttachAndRef", "2569", "5211", no).status());
		Data.put("fraudreference2569@cbranch", "Malee|5211|" + no + "|Ms.|Dee");
		Data.put("fraudremark2569@cbranch", "5211|" + no + "|cash gone");
		// The result holds four vectors: pairs of file name and older name, people as title with
		// first and last name, the attachment titles, and the remarks.
		Vector all = (Vector) run("SearchAttachAndRef", "2569", "5211", no).value();
		assertEquals("a.pdf|old-a.pdf", FormsTest.join(((Vector) all.elementAt(0)).elementAt(0)));
		assertEquals("Ms.|Malee|Dee", FormsTest.join(((Vector) all.elementAt(1)).elementAt(0)));
		// The replacement drops padding spaces before each comma and the closing bracket, so the
		// comparison ignores field widths.
		assertEquals("[slip, form]", all.elementAt(2).toString().replaceAll(" +([,\\]])", "$1"));
		assertEquals("[cash gone]", all.elementAt(3).toString().replaceAll(" +([,\\]])", "$1"));
		assertEquals(2, run("SearchAttach", "2570", "5211", no).status());
	}

	@Test
	public void salesNameOfAStructureCode() throws Exception {
		Data.freshHome();
		// The structure code is stored padded and leads to S000000001. That person row carries
		// nameID N1 in its sixth field, and the name row points to title code 002.
		Data.put("struct@sales", "G123.456  |S000000001");
		Data.put("person@sales", "S000000001|||||N1");
		Data.put("name@sales", "|Malee|Dee|002|N1");
		Data.put("prenamecode@commontable", "002|\u0e19\u0e32\u0e07\u0e2a\u0e32\u0e27|\u0e19.\u0e2a.|");
		// The result is the short title from the third field of the prenamecode row, then the
		// first and last name. Runs of spaces are collapsed because the fields come back padded.
		// An unknown code, G999, returns status 1.
		Result r = utility.rteutility.LocalTask.exec("rte.bl.branch.checkbra.SalesName", "G123.456");
		assertEquals("\u0e19.\u0e2a.Malee Dee", r.value().toString().replaceAll(" +", " ").trim());
		assertEquals(1, utility.rteutility.LocalTask.exec("rte.bl.branch.checkbra.SalesName", "G999").status());
	}

	@Test
	public void fraudReportsOfADepartmentShowWhenEachReceiverGotThem() throws Exception {
		Data.freshHome();
		String no = "000101";
		Data.put("fraudreport2569@cbranch", "5211|" + no + "|001|3100100000001|Malee|Dee|25690101|Forged slip for a cash deposit",
			"5211|000102|002|3100100000002|Somchai|Jai|25690102|Cash", "5211|000100|003|3100100000003|Malee|Ngam|25690201|Loan");
		// Report 000101 has two receivers: 3400, which received it on 25690107, and 3320, whose
		// receiveDate is still zeros.
		Data.put("fraudreceiver2569@cbranch", "5211|" + no + "|3400|01:|25690105|25690107", "5211|" + no + "|3320|01:|25690105|00000000");
		Data.put("fraudreference2569@cbranch", "Malee|5211|000102||Dee");
		// SearchCorruption takes a vector of the year, a five-field criteria array whose first
		// field picks the kind of search, and a ten-field array left blank here.
		Vector v = new Vector();
		v.add("2569");
		v.add(new String[] {"0", "", "5211", "", "001"});
		v.add(new String[] {"", "", "", "", "", "", "", "", "", ""});
		String[] f = {"reportNo", "branchCode", "firstName", "date1", "date2", "date3"};
		// Kind 0 with department 5211 and branch 001 finds only 000101. Its date1 and date2 hold
		// 25690107 and 00000000, the receive dates put for 3400 and 3320.
		assertEquals("[000101|001|Malee|25690107|00000000|99999999]", AuditBookTest.rows(run("SearchCorruption", v).value(), f).toString());
		// Kind 0 given only the report number in the fourth field also finds that one report.
		v.set(1, new String[] {"0", "", "", no, ""});
		assertEquals(1, AuditBookTest.rows(run("SearchCorruption", v).value(), f).size());
		// by first name: each of her own reports and the one that names her after each; by report date: the days in the range
		String[] t = {"reportNo", "reportDate", "title"};
		v.set(1, new String[] {"4", "", "Malee", "", ""});
		// The searched first name files 000101 and 000100, which come out as 000100 then 000101.
		// The reference row names her on 000102, which follows each of them.
		assertEquals("[000100|25690201|Loan, 000101|25690101|Forged slip for a cash deposit, 000102|25690102|Cash, 000102|25690102|Cash]",
			AuditBookTest.rows(run("SearchCorruption", v).value(), t).toString());
		// Kind 5 with the range 25690102 to 25690131 keeps only 000102. 000101 falls before the
		// range and 000100 after it.
		v.set(1, new String[] {"5", "", "25690102", "25690131", ""});
		assertEquals("[000102|25690102|Cash]", AuditBookTest.rows(run("SearchCorruption", v).value(), t).toString());
		v.set(0, "2570");
		// Year 2570 has no fraud tables, and the search returns status 2.
		assertEquals(2, run("SearchCorruption", v).status());
	}
}
