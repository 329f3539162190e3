package rte.bl.branch.submit.special;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import manit.Masic;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.Exits;

public class RunLoadChequeTextFileTest {

	static final String P = "rte.bl.branch.submit.special.";

	// Third-party (payer 2) cheques of the range, both dates included, are written out in branch +
	// date order (cheque key 7), a cheque with no person (13 zeros) too; V1 puts the seller, his
	// head, position and line first (blank where no row of the submit has the payment) and
	// leaves out cheques whose submit is not in dsubmit. A 12-wide paymentID never lies inside
	// "Q", so a Q cheque is written too. A longer file of an earlier run leaves nothing behind.
	@Test
	public void thirdPartyChequesOfTheRangeAreWritten() throws Exception {
		Data.freshHome();
		String c = "branch=101;submitBranch=101;submitSysDate=25690210;status=N;mprint=N;statusDate=25690211;amount=0000001000;";
		Rows.put("cheque@cbranch", c + "chequeNo=1;citizenID=3100000000001;sysDate=25690210;payerFlag=2;submitNo=101690000001;paymentID=000000000001",
			c + "chequeNo=2;citizenID=3100000000001;sysDate=25690210;payerFlag=1;submitNo=101690000001;paymentID=000000000002",
			c + "chequeNo=3;citizenID=3100000000002;sysDate=25690201;payerFlag=2;submitNo=101690000003;paymentID=000000000003",
			c + "chequeNo=4;citizenID=3100000000002;sysDate=25690228;payerFlag=2;submitNo=101690000004;paymentID=000000000004",
			c + "chequeNo=5;citizenID=5100000000001;sysDate=25690227;payerFlag=2;submitNo=101690000005;paymentID=10169Q000005",
			c + "chequeNo=6;citizenID=9100000000006;sysDate=25690215;payerFlag=2;submitNo=101690000006;paymentID=000000000006;branch=100",
			c + "chequeNo=7;citizenID=0000000000000;sysDate=25690203;payerFlag=2;submitNo=101690000007;paymentID=000000000007;branch=102");
		String line3 = "101:25690201:25690210:3100000000002:N:N:25690211:101:101690000003:000000000003";
		String line4 = "101:25690228:25690210:3100000000002:N:N:25690211:101:101690000004:000000000004";
		String line1 = "101:25690210:25690210:3100000000001:N:N:25690211:101:101690000001:000000000001";
		String line5 = "101:25690227:25690210:5100000000001:N:N:25690211:101:101690000005:10169Q000005";
		String line6 = "100:25690215:25690210:9100000000006:N:N:25690211:101:101690000006:000000000006";
		String line7 = "102:25690203:25690210:0000000000000:N:N:25690211:101:101690000007:000000000007";
		assertEquals(line6 + "\r\n" + line3 + "\r\n" + line1 + "\r\n" + line5 + "\r\n" + line4 + "\r\n" + line7 + "\r\n",
			run("RunLoadChequeTextFile"));

		String[] empty = {"oldperson@sales", "name@sales", "oldname@sales", "license@license"};
		for (int i = 0; i < empty.length; i++)
			Masic.build(empty[i]);
		Rows.put("person@sales", "salesID=S000000001;citizenID=3100000000001;highStrid=A000000001;depositNo=00001;branchCode=101");
		Rows.put("struct@sales", "strid=A000000001;salesID=S000000001;parentStrid=N215000001", "strid=N215000001;salesID=S000000009;parentStrid=N215000001");
		Rows.put("dsubmit@cbranch", "submitNo=101690000001;rpNo=000000000001;sequenceRpno=001;paymentID=000000000001;ownerSalesID=S000000001;"
			+ "supervisorSalesID=S000000009;ownerDepositNo=00001", "submitNo=101690000007;rpNo=000000000001;sequenceRpno=001;paymentID=000000000099",
			"submitNo=101690000004;rpNo=000000000001;sequenceRpno=001;paymentID=000000000099");
		assertEquals("S000000001:S000000009:A000000001:5:" + line1 + ":0000001000\r\n::::" + line4 + ":0000001000\r\n::::" + line7
			+ ":0000001000\r\n",
			run("RunLoadChequeTextFileV1"));
	}

	static String run(String job) throws Exception {
		File f = new File("CHG_25690201-25690228.txt");
		try {
			Files.write(f.toPath(), new byte[2000]);
			Exits.run(P + job, "25690201", "25690228");
			return new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
		} finally {
			f.delete();
		}
	}
}
