package rte.bl.branch.checkbra;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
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
		String no = "R01         ";
		Data.put("fraudattach2569@cbranch", "5211|R01|01|a.pdf", "5211|R01|02|b.pdf", "5211|R01|03|c.pdf");
		assertEquals(2, run("RteSendDoc", "2569", "5211", no, "3401", "01:03").status());
		Data.put("fraudreceiver2569@cbranch");
		assertEquals(Boolean.TRUE, run("RteSendDoc", "2569", "5211", no, "3401", "01").value());
		assertEquals(Boolean.TRUE, run("RteSendDoc", "2569", "5211", no, "3401", "01:03:").value());
		assertEquals("[3401|01:03:|25690105|00000000]", AuditBookTest.rows("fraudreceiver2569@cbranch",
			new String[] {"receiver", "attachseq", "sendDate", "receiveDate"}).toString());
		Result r = run("SearchReceiverDoc", "2569", "5211");
		assertEquals(r.value().toString(), 0, r.status());
		assertEquals("[01|a.pdf, 03|c.pdf]", AuditBookTest.rows(r.value(), new String[] {"seq", "filename"}).toString());
		assertEquals(0, run("RteRevertSendStatus", "2569", "5211", no).status());
		assertEquals("[]", AuditBookTest.rows("fraudreceiver2569@cbranch", new String[] {"receiver"}).toString());
		assertEquals(2, run("RteRevertSendStatus", "2570", "5211", no).status());
		DateInfo.setDefaultDate(null);
	}

	@Test
	public void reportDocumentsAreCopiedOnceIntoTheNewFileUnsent() throws Exception {
		Data.freshHome();
		Data.put("reportdoc@cbranch", "5211|2569|001|01|a.doc|25690101|Y|25690102");
		assertEquals(0, run("RteBuildReportDoc", (Object) null).status());
		assertEquals("[5211|a.doc|00000000|Y]", AuditBookTest.rows("reportdoc_new@cbranch",
			new String[] {"depCode", "fileName", "sendDate", "status"}).toString());
		assertEquals(-1, run("RteBuildReportDoc", (Object) null).status());
	}

	@Test
	public void gzippedFileIsUnpacked() throws Exception {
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
}
