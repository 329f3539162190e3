/*
 * Checks a job that writes paid rows whose submitLinker matches a submit number in cdsubmit to
 * /tmp text files, named by one day (mode A) or by a range (mode Z). text() reads each file and
 * then deletes it.
 */
package rte.bl.branch.submit.itsupport;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.Exits;

public class CheckCancelSubmitErrTest {

	/**
	 * Gives "" when the file is absent and deletes the file either way, so a second call on the
	 * same name returns "".
	 */
	static String text(String name) throws Exception {
		File f = new File(name);
		String s = f.exists() ? new String(Files.readAllBytes(f.toPath()), "ISO-8859-1") : "";
		f.delete();
		return s;
	}

	// Paid rows whose linker is a cancelled submit are written to /tmp, for one day or a range
	// (its first day with rows or without).
	@Test
	public void paidRowsLinkedToCancelledSubmits() throws Exception {
		Data.freshHome();
		new File("/tmp/SubmitFile25010101.txt").delete();
		new File("/tmp/SubmitFile25010101_25010102.txt").delete();
		String d = "sequenceRpno=001;payDate=25010101;typeOfPolicy=O;benefitType=C;originalStatus=N;paymentType=1;payPeriod=000001;";
		// Rows 1 and 3 link to submits listed in cdsubmit. Row 2's zero linker and row 4's
		// unlisted linker keep those two rows out.
		Rows.put("dsubmit@cbranch", d + "submitNo=101010000001;rpNo=000000000001;sysDate=25010101;tempPolicyNo=00000001;currentStatus=P;submitLinker=101010000091",
			d + "submitNo=101010000002;rpNo=000000000002;sysDate=25010101;tempPolicyNo=00000002;currentStatus=P;submitLinker=000000000000",
			d + "submitNo=101010000003;rpNo=000000000003;sysDate=25010102;tempPolicyNo=00000003;currentStatus=P;submitLinker=101010000093",
			d + "submitNo=101010000004;rpNo=000000000004;sysDate=25010101;tempPolicyNo=00000004;currentStatus=P;submitLinker=101010000094");
		Rows.put("cdsubmit@cbranch", "submitNo=101010000091;rpNo=000000000001;sequenceRpno=001", "submitNo=101010000093;rpNo=000000000003;sequenceRpno=001");
		Exits.run("rte.bl.branch.submit.itsupport.RteBlCheckCancelSubmitErr", "A", "25010101");
		// Only row 1 falls on 25010101, so the day file holds this single CRLF-ended line.
		String line = "101010000001|000000000001|001|25010101|25010101|00000001|000001|O|C|P|N|1|101010000091\r\n";
		assertEquals(line, text("/tmp/SubmitFile25010101.txt"));
		Exits.run("rte.bl.branch.submit.itsupport.RteBlCheckCancelSubmitErr", "Z", "25010101", "25010102");
		String all = text("/tmp/SubmitFile25010101_25010102.txt");
		assertEquals(all, 2, all.split("\r\n").length);
		// a range whose first day has no rows
		Exits.run("rte.bl.branch.submit.itsupport.RteBlCheckCancelSubmitErr", "Z", "25001231", "25010102");
		// A range that starts on a day with no rows still gives the same two lines.
		assertEquals(all, text("/tmp/SubmitFile25001231_25010102.txt"));
	}
}
