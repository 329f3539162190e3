/*
 * Runs the new-case record dump task for one temporary policy number and checks the five text
 * files it writes to the working directory. The test seeds rows in the submit, application, rider
 * and monthly change stores, and only the requested policy's rows are expected in the output. Each
 * file is read back and then deleted.
 */
package rte.bl.branch.submit.verify.demoNewCase;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.Exits;

public class RteGetRecordTest {

	/**
	 * Decodes as ISO-8859-1, which maps each byte to one char, so the checks see the bytes exactly
	 * as written. Deleting the file after the read keeps later runs from finding an old dump.
	 */
	static String text(String name) throws Exception {
		File f = new File(name);
		String s = new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
		f.delete();
		return s;
	}

	// A new case's records (submit rows, application, riders and the month's changes) are dumped
	// to five text files: field names as a header, then the values.
	@Test
	public void newCaseRecordsAreDumped() throws Exception {
		Data.freshHome();
		Rows.put("dsubmit@cbranch", "submitNo=101690000001;rpNo=000000000001;sequenceRpno=001;tempPolicyNo=N0000001");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=N0000001;applicationNo=A00000001;recordDate=25690210");
		// The second rider belongs to another temporary policy, so its contract code must not
		// appear in the rider dump.
		Rows.put("nbrider@cbranch", "tempPolicyNo=N0000001;contract=RD01;premium=000000500", "tempPolicyNo=N0000002;contract=RD02");
		Rows.put("nbchange256902@cbranch", "tempPolicyNo=N0000001;sequence=1;submitNo=101690000009");
		Rows.put("nbchangerider256902@cbranch", "tempPolicyNo=N0000001;sequence=1;riderType=RD01");
		Exits.run("rte.bl.branch.submit.verify.demoNewCase.RteGetRecord", "N0000001");
		String dm = text("dmFile_N0000001.txt");
		// The submit dump puts one field per line with CRLF ends: every field name first, then
		// every value.
		assertTrue(dm, dm.startsWith("submitNo\r\nrpNo\r\n") && dm.contains("\r\n101690000001\r\n000000000001\r\n"));
		assertTrue(text("nbFile_N0000001.txt").contains("\r\nA00000001\r\n"));
		String rider = text("nbriderFile_N0000001.txt");
		// Unlike the submit and change dumps, the rider dump joins its fields with pipes, one
		// record per line.
		assertTrue(rider, rider.startsWith("tempPolicyNo|") && rider.contains("\r\nN0000001|") && rider.contains("RD01") && !rider.contains("RD02"));
		assertTrue(text("nbchgFile_N0000001.txt").contains("\r\n101690000009\r\n"));
		assertTrue(text("nbchgrFile_N0000001.txt").contains("|RD01|"));
	}
}
