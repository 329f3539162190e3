package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import manit.M;
import manit.Mrecord;

import utility.support.DateInfo;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import testutil.Data;

// Jobs that read or write their files in the working folder: each test makes its input there and
// deletes what it leaves.
public class WorkingFolderJobsTest {

	File[] made = {};

	@After
	public void dropMade() {
		for (int i = 0; i < made.length; i++)
			made[i].delete();
	}

	// The receipts listed in tempRpNo<mode>.txt get the branch's next payment ID on their submit
	// rows and one cheque row each, drawing down the amount; a receipt with no case is skipped.
	@Test
	public void listedReceiptsArePaidByOneChequeAmount() throws Exception {
		Data.freshHome();
		made = new File[] {new File("tempRpNo1.txt")};
		Files.write(made[0].toPath(), "000000000011\n000000000099\n".getBytes());
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "tempRpNo=000000000011", "caseOwnerBranch=012");
		for (int i = 1; i <= 2; i++)
			Rows.put("dsubmit@cbranch", "submitNo=012690000001", "rpNo=000000000011", "sequenceRpno=00" + i,
					"tempPolicyNo=T0000001", "premium=" + (i * 100));
		Data.put("paymentid012@cbranch", "012|000000000007");
		Data.put("cheque@cbranch");

		UpdateDsubmit.main(new String[] {"1000", "002", "1234567890", "C0001", "25690105", "25690104", "1"});
		Mrecord ds = Rows.find("dsubmit@cbranch", 1, "T0000001");
		assertEquals("000000000007", ds.get("paymentID"));
		assertEquals("4", ds.get("paymentType"));
		assertEquals("000000000008", Rows.find("paymentid012@cbranch", 0, "012").get("currentNo"));
		Mrecord ch = Rows.find("cheque@cbranch", 1, "012000000000007");
		assertEquals("012690000001", ch.get("submitNo"));
		assertEquals(0, M.cmps(ch.get("balance"), "700"));
		assertEquals(false, ch.next());
	}

	// A case adjustable to accounts (AdjustmentTest's), TLP plan TL01, and the daily rows given as
	// policyNo|regionCode|policyType|policyDate|yymm|applicationNo|branch|planCode|effectiveDate.
	static void cases(String daily, String... rows) throws Exception {
		Data.freshHome();
		String sysDate = DateInfo.sysDate();
		AdjustmentTest.files(sysDate.substring(2, 4));
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "yymm=6001", "applicationNo=A00000001",
				"caseOwnerBranch=012", "planCode=MR01", "totalPremium=2500", "payDate=" + sysDate, "policyNo=00000000",
				"approveLocation=P");
		Rows.put("appln6001@cunderwrite", "applicationNo=A00000001", "tempPolicyNo=T0000001", "totalPrem=2500", "totalPaid=0");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000001", "firstName=Malee", "lastName=Dee");
		Rows.put("dsubmit@cbranch", "submitNo=012600000001", "rpNo=000000000001", "sequenceRpno=001",
				"tempPolicyNo=T0000001", "submitBranch=012", "currentStatus=B", "originalStatus=N", "premiumFlag=1",
				"premium=2500", "extraPrem=0", "payDate=" + sysDate, "benefitType=C", "saleBenefit=0");
		Rows.put("bankplan@commontable", "planCode=TL01", "tlp=Y");
		Data.put(daily, rows);
	}

	static String[] lines(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath())).split("\r\n");
	}

	// An ADC branch's new cases of a sale type and day go to accounts through Adjustment, one line
	// each; a TLP case not yet in force and a case with no application are only listed.
	@Test
	public void aDaysBankCasesOfABranchGoToAccounts() throws Exception {
		cases("daily256901@cunderwrite", "00000001|A01|O|31|6001|A00000001|A01|MR01|25690101",
				"00000002|A01|O|31|6001|A00000002|A01|MR01|25690101",
				"00000003|A01|O|31|6001|A00000001|A01|TL01|25690201",
				"00000004|A01|M|31|6001|A00000001|A01|MR01|25690101");
		made = new File[] {new File("banktoaccO25690131.save")};
		new BankToAcc("25690131", "A01", "O");
		String[] l = lines(made[0]);
		assertEquals(3, l.length);
		assertEquals("00000001:6001:A00000001:A01:            :T0000001:Success", l[0]);
		assertEquals("00000002:6001:A00000002:A01:            :applicationNotFound", l[1]);
		assertEquals("00000003:6001:A00000001:A01:25690201:25690131:TITUS_effective_morethan_today", l[2]);
		assertEquals("012600000001", Rows.find("unwtoacc@accountbranch", 1, "T0000001").get("submitNo"));
	}

	// A run over the ADC branches keeps every branch's lines of a sale type and day in the one file.
	@Test
	public void theBankCasesOfEachBranchStayInTheDaysFile() throws Exception {
		cases("daily256901@cunderwrite", "00000002|A01|O|31|6001|A00000002|A01|MR01|25690101",
				"00000005|A02|O|31|6001|A00000005|A02|MR01|25690101");
		made = new File[] {new File("banktoaccO25690131.save")};
		made[0].delete();
		new BankToAcc("25690131", "A01", "O");
		new BankToAcc("25690131", "A02", "O");
		String[] l = lines(made[0]);
		assertEquals(2, l.length);
		assertEquals("00000002:6001:A00000002:A01:            :applicationNotFound", l[0]);
		assertEquals("00000005:6001:A00000005:A02:            :applicationNotFound", l[1]);
	}

	// Region 898's TLP cases in force on the day, over its month and the two before, go to
	// accounts unless unwtoacc holds them already.
	@Test
	public void theDaysTLPCasesGoToAccountsOnce() throws Exception {
		cases("daily256901@cunderwrite", "00000011|898|O|05|6001|A00000001|898|TL01|25690105",
				"00000012|898|O|05|6001|A00000002|898|TL01|25690105",
				"00000013|898|P|05|6001|A00000001|898|MR01|25690105");
		Data.put("daily256812@cunderwrite");
		Data.put("daily256811@cunderwrite");
		Data.put("cert@mortgage");
		made = new File[] {new File("IBLANKtoacc.save")};
		new IBlankToAcc("25690105");
		String[] l = lines(made[0]);
		assertEquals(2, l.length);
		assertEquals("00000011:256901:6001:A00000001:25690105:25690105:T0000001:Success", l[0]);
		assertEquals("00000012:256901:6001:A00000002:25690105:25690105:applicationNotFound", l[1]);
		new IBlankToAcc("25690105");
		assertEquals("00000011:256901:6001:A00000001:25690105:25690105:HaveInUnwtoacc", lines(made[0])[0]);
	}

	// ForAccount's O step for a day walks portbook region by region and sends each region's daily
	// rows of the day, type by type, through Adjustment: one line a row in the site's /unwtoacc
	// folder (made here when it can be, and then dropped again).
	@Test
	public void aDaysCasesOfEachRegionGoToAccounts() throws Exception {
		File dir = new File("/unwtoacc");
		boolean mkdir = !dir.isDirectory() && dir.mkdir();
		Assume.assumeTrue(dir.isDirectory());
		cases("daily256905@cunderwrite", "00000001|R01|O|15|6001|A00000001|012|MR01|25690101",
				"00000002|R01|O|15|6001|A00000002|012|MR01|25690101",
				"00000003|R02|I|15|6001|A00000003|013|MR01|25690101",
				"00000004|R02|P|15|6001|A00000004|013|MR01|25690101",
				"00000005|R02|P|16|6001|A00000001|013|MR01|25690101");
		Rows.put("appln6001@cunderwrite", "applicationNo=A00000003");
		Rows.put("appln6001@cunderwrite", "applicationNo=A00000004", "tempPolicyNo=T0000009");
		Data.put("portbook@cunderwrite", "012|R01|Y", "013|R02|Y");
		made = mkdir ? new File[] {new File(dir, "unwtoacc25690515.save"), dir} : new File[] {new File(dir, "unwtoacc25690515.save")};
		made[0].delete();
		new ForAccount("25690515");
		String[] l = lines(made[0]);
		assertEquals(4, l.length);
		assertEquals("R01:00000001:6001:A00000001:012:            :T0000001:Success", l[0]);
		assertEquals("R01:00000002:6001:A00000002:012:            :applicationNotFound", l[1]);
		assertEquals("R02:00000003:6001:A00000003:013:            :NoTempPolicyNo", l[2]);
		assertTrue(l[3], l[3].startsWith("R02:00000004:6001:A00000004:013:            :T0000009:Ex"));
		assertEquals("012600000001", Rows.find("unwtoacc@accountbranch", 1, "T0000001").get("submitNo"));
	}
}
