/*
 * Seeds two cheques and three dsubmit lines, runs RteGetMoneyOverCheque through LocalTask and
 * reads the two report files named in its result to check which cheques and paid lines appear. The
 * static read helper is also used by SeizeByPasswordTest.
 */
package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import manit.Masic;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class MoneyOverChequeTest {

	// The over-paid cheque report lists a cheque of the day paid for the day asked that still
	// has a balance, with each line it paid; a cheque used up is left out.
	@Test
	public void chequesWithABalanceAreListedWithTheLinesTheyPaid() throws Exception {
		File home = Data.freshHome();
		Masic.build("name@mstperson");
		Masic.build("uldsubmit@universal");
		Masic.build("bank@commontable");
		Masic.build("rptbranchseq@rptbranch");
		// Both cheques share these fields; only cheque 0000000011 has a balance (500.00), while
		// cheque 0000000012 is used up at 0.00.
		String c = "branch=101;submitSysDate=25690105;submitBranch=101;accountNo=1234567890;bankCode=002;chequeDate=25690104;";
		Rows.put("cheque@cbranch",
			c + "chequeNo=0000000011;paymentID=000000000001;submitNo=101690000001;amount=0000150000;balance=00000500.00;payerFirstName=Somchai",
			c + "chequeNo=0000000012;paymentID=000000000002;submitNo=101690000002;amount=0000100000;balance=00000000.00");
		String d = "submitBranch=101;sysDate=25690105;payDate=25690105;payStatus=N;userID=0000001;payPeriod=000101;";
		// Both lines of submit 101690000001 go with the cheque that has a balance; the single line
		// of 101690000002 goes with the used-up cheque and must not appear.
		Rows.put("dsubmit@cbranch",
			d + "submitNo=101690000001;rpNo=000000000001;sequenceRpno=001;tempPolicyNo=A0000001;reference=Somchai Dee;premium=000100000",
			d + "submitNo=101690000001;rpNo=000000000002;sequenceRpno=001;tempPolicyNo=A0000002;reference=Anan Ma;premium=000045000",
			d + "submitNo=101690000002;rpNo=000000000003;sequenceRpno=001;tempPolicyNo=A0000003;premium=000100000");
		Result r = LocalTask.exec("rte.bl.branch.submit.RteGetMoneyOverCheque", new Object[] {"", "101", "0000000", "25690105", "25690105"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		// The result is an array of file names in name@folder form: the first file holds the
		// cheque rows and the second their lines.
		String[] names = (String[])r.value();
		String cheques = read(home, names[0]);
		String lines = read(home, names[1]);
		// Report rows are fixed-width fields run together, so the expected prefix is built piece
		// by piece.
		assertTrue(cheques, cheques.startsWith("0000001" + "256901050001" + "0000000011" + "0000150000 " + "25690104Somchai"));
		assertTrue(cheques, cheques.contains("00000500.00101690000001"));
		assertEquals(cheques, -1, cheques.indexOf("0000000012"));
		assertTrue(lines, lines.contains("0000000011101690000001000000000001000101A0000001Somchai Dee"));
		assertTrue(lines, lines.contains("0000000011101690000001000000000002000101A0000002Anan Ma"));
		assertEquals(lines, -1, lines.indexOf("101690000002"));
	}

	/**
	 * Maps a name@folder result to the file folder/name under the data home, so "rpt@rptbranch"
	 * reads home/rptbranch/rpt. It decodes as ISO-8859-1, which gives one char per byte and keeps
	 * the fixed widths.
	 */
	static String read(File home, String name) throws Exception {
		int at = name.indexOf('@');
		return new String(Files.readAllBytes(new File(new File(home, name.substring(at + 1)), name.substring(0, at)).toPath()), "ISO-8859-1");
	}
}
