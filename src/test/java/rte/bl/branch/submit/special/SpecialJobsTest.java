package rte.bl.branch.submit.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import manit.Masic;
import manit.Mrecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.Exits;
import utility.support.DateInfo;

public class SpecialJobsTest {

	static final String P = "rte.bl.branch.submit.special.";

	@Before
	public void setUp() throws Exception {
		Data.freshHome();
		DateInfo.setDefaultDate("25690615");
	}

	@After
	public void tearDown() {
		DateInfo.setDefaultDate(null);
	}

	static String text(String name) throws Exception {
		File f = new File(name);
		String s = f.exists() ? new String(Files.readAllBytes(f.toPath()), "ISO-8859-1") : "";
		f.delete();
		return s;
	}

	// A plan whose insured and paying years are equal takes today's card rate and its issue date's.
	@Test
	public void equalYearsPlanTakesTodaysRateAndItsIssueDates() throws Exception {
		Rows.put("plan@insure", "planCode=A001;name=Ten;policyType=O;issueDate=25500101;endowmentYear=10;payYear=10;modes=1");
		Rows.put("creditrate@cbranch", "cardName=M/C;rateType=C;startDate=25400101;rate=1.50",
			"cardName=M/C;rateType=C;startDate=25551001;rate=2.00", "cardName=M/C;rateType=C;startDate=25650101;rate=3.00");
		Masic.build("creditplan@salesbenefit");
		// main writes its text to a fixed /c folder; the temp file it writes from is checked
		new ScanInsEQPay().build();
		new ScanInsEQPay().getAllPlan();
		assertTrue(ScanInsEQPay.tmp.first());
		assertEquals("3.00|1.50", ScanInsEQPay.tmp.get("cRate").trim() + "|" + ScanInsEQPay.tmp.get("issueCRate").trim());
	}

	// A short-pay plan takes today's card rate and its issue date's.
	@Test
	public void shortPayPlanTakesTodaysRateAndItsIssueDates() throws Exception {
		Rows.put("plan@insure", "planCode=B001;name=Short;policyType=O;issueDate=25500101;endowmentYear=20;payYear=10;modes=1");
		Rows.put("creditrate@cbranch", "cardName=M/C;rateType=C;startDate=25400101;rate=1.50",
			"cardName=M/C;rateType=C;startDate=25551001;rate=2.00", "cardName=M/C;rateType=C;startDate=25650101;rate=3.00");
		Masic.build("creditplan@salesbenefit");
		// main writes its text to a fixed /c folder; the temp file it writes from is checked
		new ScanIsCreditShortPayPlan().build();
		new ScanIsCreditShortPayPlan().getAllPlan(new String[] {"B001"});
		assertTrue(ScanIsCreditShortPayPlan.tmp.first());
		assertEquals("3.00|1.50", ScanIsCreditShortPayPlan.tmp.get("cRate").trim() + "|" + ScanIsCreditShortPayPlan.tmp.get("issueCRate").trim());
	}

	// A DSM advance premium receipt is looked for back through the years' files, copied to this
	// year's COF file and marked with the code and date.
	@Test
	public void advancePremiumReceiptIsMovedToCof() throws Exception {
		Masic.build("dsmadvprem2569@glaccount");
		Rows.put("dsmadvprem2568@glaccount", "sysDate=25680105;rpNo=000560002204;payPeriod=000002;tempPolicyNo=00000001;premium=000001000;transactionDate=00000000");
		Masic.build("cofadvprem2569@glaccount");
		String out = Exits.run(P + "TestAdvPremium");
		assertTrue(out, out.contains(" s : true"));
		Mrecord c = Masic.opens("cofadvprem2569@glaccount");
		assertEquals(1, c.fileSize());
		assertTrue(c.first());
		assertEquals("00000001|25690615|D", c.get("tempPolicyNo") + "|" + c.get("transactionDate") + "|" + c.get("transactiontype"));
		Mrecord d = Masic.opens("dsmadvprem2568@glaccount");
		assertTrue(d.first());
		assertEquals("D|25690615", d.get("cutoff") + "|" + d.get("transactionDate"));
	}

	// TE03 rows from 31 June 2555 on are listed (payPeriod "0101" never matches its 6-wide field).
	@Test
	public void te03RowsAreListed() throws Exception {
		String d = "sequenceRpno=001;payPeriod=0101;";
		Rows.put("dsubmit@cbranch", d + "submitNo=101550000001;rpNo=000000000001;sysDate=25550631;planCode=TE03;tempPolicyNo=00000001",
			d + "submitNo=101550000002;rpNo=000000000002;sysDate=25550701;planCode=TE03;tempPolicyNo=00000002",
			d + "submitNo=101550000003;rpNo=000000000003;sysDate=25550631;planCode=PL01;tempPolicyNo=00000003");
		String out = Exits.run(P + "RunScanTE03");
		assertTrue(out, out.contains("101550000001|00000001|") && out.contains("101550000002|00000002|"));
		assertFalse(out, out.contains("00000003"));
	}

	// New and bounced rows of a date range whose plan may be paid by card are written out.
	@Test
	public void rowsPayableByCardAreWritten() throws Exception {
		Rows.put("creditplan@salesbenefit", "planCode=PL02;startDate=25600101;creditPercent=000000000000");
		String d = "sequenceRpno=001;sysDate=25690210;payDate=25690210;premium=000001000;typeOfPolicy=O;";
		Rows.put("dsubmit@cbranch", d + "submitNo=101690000001;rpNo=000000000001;currentStatus=P;originalStatus=N;planCode=PL01;submitBranch=101;forBranch=101;paymentID=000000000007",
			d + "submitNo=101690000002;rpNo=000000000002;currentStatus=P;originalStatus=N;planCode=PL02",
			d + "submitNo=101690000003;rpNo=000000000003;currentStatus=P;originalStatus=B;planCode=PL01",
			d + "submitNo=101690000004;rpNo=000000000004;currentStatus=B;originalStatus=A;planCode=PL01;submitBranch=102");
		Exits.run(P + "RunCheckByPaid", "25690201", "25690228");
		String t = text("25690201-25690228.txt");
		assertTrue(t, t.startsWith("101690000001|000000000001|") && t.contains("\r\n101690000004|"));
		assertEquals(t, 2, t.split("\r\n").length);
		// The text exports write the same rows with their card form (C when no card row), all branches or one.
		Rows.put("credit@cbranch", "branch=101;submitBranch=101;paymentID=000000000007;cardForm=D");
		Exits.run(P + "RunLoadDsubmitForTextFile", "25690201", "25690228");
		t = text("25690201-25690228.txt");
		assertTrue(t, t.contains("|000000000001|001|") && t.contains("|000000000004|001|") && t.endsWith("|C\r\n"));
		assertEquals(t, 2, t.split("\r\n").length);
		Exits.run(P + "RunLoadDsubmitBranchForTextFile", "25690201", "25690228", "101");
		t = text("25690201-25690228.txt");
		assertTrue(t, t.contains("|000000000001|001|") && t.endsWith("|101|101|       |D\r\n"));
		assertEquals(t, 1, t.split("\r\n").length);
	}
	// A submit file's month is summed (or counted) by kind: second round, first, service
	// conservation, fourth; the versions count all rows, renewals only or new cases only.
	@Test
	public void monthsSubmitsByKind() throws Exception {
		String d = "sysDate=25690210;originalStatus=N;tempPolicyNo=00000001;";
		Rows.put("dsubmit@cbranch", d + "submitNo=101690000001;rpNo=000000000001;sequenceRpno=101;currentStatus=P;saleBenefit=0000000000;submitLinker=101690000091;premium=000001000;payStatus=R",
			d + "submitNo=101690000002;rpNo=000000000002;sequenceRpno=101;currentStatus=P;saleBenefit=0000000100;submitLinker=000000000000;premium=000000500;payStatus=R",
			d + "submitNo=101690000003;rpNo=000000000003;sequenceRpno=201;currentStatus=B;submitLinker=000000000000;premium=000000300;payStatus=R",
			d + "submitNo=101690000004;rpNo=000000000004;sequenceRpno=101;currentStatus=P;saleBenefit=0000000000;submitLinker=101690000094;premium=000000200;payStatus=N",
			"sysDate=25690310;submitNo=101690000005;rpNo=000000000005;sequenceRpno=101;currentStatus=P;originalStatus=N;premium=000000900;payStatus=R");
		String[][] run = {{"RunBackwardsYear", "256902|300|1200|500|0"}, {"RunItemBackwardsYear", "256902|1|2|1|0"},
			{"RunItemBackwardsYear2", "256902|1|1|1|0"}, {"RunRenewal", "256902|1|1|1|0"}, {"RunItemNewCase", "256902|0|1|0|0"},
			{"RunNewCase", "256902|0|1|0|0"}};
		for (int i = 0; i < run.length; i++) {
			String out = Exits.run(P + run[i][0], "dsubmit", "256902", "256902");
			assertTrue(run[i][0] + out, out.contains("\n" + run[i][1] + "\n"));
			assertFalse(run[i][0] + out, out.contains("256903|"));
		}
	}
	// The card payments of a date range are copied from the submit files into dsubmitinfo: the
	// loaders differ in the files they read and the statuses they take.
	@Test
	public void cardPaymentsAreLoadedIntoDsubmitinfo() throws Exception {
		String[][] run = {{"RunScanCreditFile", "1"}, {"RunScanCreditBankInfo", "2"}, {"RunScanCreditInfo", "12"}, {"RunScanYearCreditInfo", "1"}};
		for (int i = 0; i < run.length; i++) {
			Data.freshHome();
			Rows.put("brafile@commontable", "branch=101;group=M");
			Rows.put("credit@cbranch", "branch=101;sysDate=25690210;paymentID=000000000001;reference=00000001;submitNo=101690000001;status=N;cardForm=D");
			String d = "submitNo=101690000001;sequenceRpno=001;paymentID=000000000001;sysDate=25690210;planCode=PL01;payStatus=N;";
			Rows.put("dsubmit@cbranch", d + "rpNo=000000000001;currentStatus=P;originalStatus=N", d + "rpNo=000000000002;currentStatus=E;originalStatus=N");
			String[] empty = {"dsubmit54@cbranch", "dsubmit55@cbranch", "dsubmit56@cbranch", "dsubmit57@cbranch", "dsubmit58@cbranch", "dsubmitinfo@information"};
			for (int j = 0; j < empty.length; j++)
				Masic.build(empty[j]);
			Exits.run(P + run[i][0], "25690201", "25690228", "");
			Mrecord m = Masic.opens("dsubmitinfo@information");
			String rows = "";
			for (boolean b = m.first(); b; b = m.next())
				rows += m.get("rpNo").substring(11);
			assertEquals(run[i][0], run[i][1], rows);
			assertTrue(m.first() && m.get("cardForm").equals("D"));
		}
	}

	// The dsubmitinfo extracts list each plan's new-case premium (other, card, other card, card
	// total, total), leaving out the 801-805 channel branches.
	@Test
	public void newCasePremiumByPlanAndPayment() throws Exception {
		String d = "payStatus=N;sysDate=25690210;typeOfPolicy=O;";
		Rows.put("dsubmitinfo@information", d + "submitNo=101690000001;rpNo=000000000001;planCode=PL01;paymentType=7;cardForm=C;premium=000001000;submitBranch=101",
			d + "submitNo=101690000002;rpNo=000000000002;planCode=PL01;paymentType=1;premium=000000500;submitBranch=101",
			d + "submitNo=804690000003;rpNo=000000000003;planCode=PL02;paymentType=7;cardForm=D;premium=000000300;submitBranch=804",
			d + "submitNo=804690000004;rpNo=000000000004;planCode=T1;paymentType=7;cardForm=C;premium=000000100;submitBranch=804",
			d + "submitNo=804690000005;rpNo=000000000005;planCode=T1;paymentType=1;premium=000000050;submitBranch=804");
		Masic.build("credit@cbranch");
		String out = Exits.run(P + "GetDsubmitInfo", "N", "25690201", "25690228");
		String t = text("N-25690201-25690228.txt");
		assertTrue(out, out.contains("\nPL01|500|1000|0|1000|1500\n") && !out.contains("PL02"));
		assertTrue(t, t.startsWith("N|25690210|PL01|") && !t.contains("804690000003"));
		// The branch versions take one branch's rows only; a plan code shorter than its field is
		// one plan.
		String[] branch = {"GetDsubmitForBranch", "GetDsubmitInfoS80"};
		for (int i = 0; i < branch.length; i++) {
			out = Exits.run(P + branch[i], "N", "25690201", "25690228", "804");
			t = text("N-25690201-25690228.txt");
			assertTrue(branch[i] + out, out.contains("\nPL02|0|0|300|300|300\nT1|50|100|0|100|150\n") && !out.contains("PL01"));
			assertEquals(branch[i] + t, 2, t.split("\r\n").length);
			assertTrue(branch[i] + t, t.startsWith("N|25690210|PL02|") && !t.contains("101690000001"));
		}
	}
	// The sellers of the policies paid through the two card channels in 2556-2558 are listed
	// once each, by branch and code, with name, phone and mail (one with no name is left out, as
	// is a policy of no master file).
	@Test
	public void sellersOfCardChannelPolicies() throws Exception {
		Rows.put("viacreditA@fnapaybank", "policyNo=00000001;entryDate=25560105", "policyNo=00000002;entryDate=25590105",
			"policyNo=00000009;entryDate=25560101");
		Rows.put("viacreditB@fnapaybank", "policyNo=00000003;entryDate=25570105", "policyNo=00000001;entryDate=25570106");
		Rows.put("ordmast@mstpolicy", "policyNo=00000001;salesID=S000000001;branch=102", "policyNo=00000002;salesID=S000000002;branch=101");
		Rows.put("indmast@mstpolicy", "policyNo=00000003;salesID=S000000003;branch=101");
		String[] empty = {"whlmast@mstpolicy", "universallife@universal", "oldname@sales", "prenamecode@commontable"};
		for (int i = 0; i < empty.length; i++)
			Masic.build(empty[i]);
		Rows.put("person@sales", "salesID=S000000001;personID=P01;nameID=N1;mobilePhone=0810000001;email=a@x",
			"salesID=S000000002;personID=P02;nameID=N2");
		Rows.put("oldperson@sales", "salesID=S000000003;personID=P03;nameID=N3;mobilePhone=0810000003");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee", "nameID=N2;firstName=Boon;lastName=Mee");
		Exits.run(P + "Run2558PJ9598");
		assertEquals("P01:Anan  Dee:102:0810000001:a@x\n", text("FNCredit.TXT").replaceAll(" +(:|\n)", "$1"));
	}
	// A date range's non-card premium is split by plan into new case, first year and renewal,
	// each as cash and other payment.
	@Test
	public void nonCardPremiumByPlanAndYear() throws Exception {
		String d = "sequenceRpno=001;sysDate=25690210;typeOfPolicy=O;currentStatus=P;originalStatus=N;";
		Rows.put("dsubmit@cbranch", d + "submitNo=101690000001;rpNo=000000000001;planCode=PL01;payStatus=N;paymentType=1;premium=000001000;payPeriod=010001",
			d + "submitNo=101690000002;rpNo=000000000002;planCode=PL01;payStatus=R;paymentType=2;premium=000000500;payPeriod=010002",
			d + "submitNo=101690000003;rpNo=000000000003;planCode=PL02;payStatus=R;paymentType=1;premium=000000300;payPeriod=020001",
			d + "submitNo=101690000004;rpNo=000000000004;planCode=PL03;payStatus=R;paymentType=7;premium=000000900;payPeriod=020001");
		String[] empty = {"dsubmit56@cbranch", "dsubmit57@cbranch", "dsubmit58@cbranch", "indmast@mstpolicy"};
		for (int i = 0; i < empty.length; i++)
			Masic.build(empty[i]);
		String out = Exits.run(P + "RunScanCashAndOther", "25690201", "25690228").replaceAll(" +", "");
		assertTrue(out, out.contains("\nPL01:1000:0:0:500:0:0\n") && out.contains("\nPL02:0:0:0:0:300:0\n") && !out.contains("PL03:"));
	}
	// Cheques an agent paid for a listed submit's new case are written out when the agent's
	// line (from the N level of his structure) is line 5.
	@Test
	public void agentChequesOfNewCasesOfLine5() throws Exception {
		String[] empty = {"oldperson@sales", "name@sales", "oldname@sales", "license@license"};
		for (int i = 0; i < empty.length; i++)
			Masic.build(empty[i]);
		Rows.put("person@sales", "salesID=S000000001;citizenID=1111111111111;highStrid=A000000001;depositNo=00001;branchCode=101");
		Rows.put("struct@sales", "strid=A000000001;salesID=S000000001;parentStrid=N215000001", "strid=N215000001;salesID=S000000009;parentStrid=N215000001");
		String c = "citizenID=1111111111111;branch=101;sysDate=25690210;payerFlag=2;submitNo=101690000001;";
		Rows.put("cheque@cbranch", c + "chequeNo=0000001;paymentID=000000000001", c + "chequeNo=0000002;paymentID=000000000002");
		String d = "submitNo=101690000001;sequenceRpno=001;tempPolicyNo=00000001;premium=000001000;";
		Rows.put("dsubmit@cbranch", d + "rpNo=000000000001;paymentID=000000000001;payStatus=N", d + "rpNo=000000000002;paymentID=000000000002;payStatus=R");
		File list = File.createTempFile("agents", ".txt");
		try {
			Files.write(list.toPath(), "1111111111111:101690000001\n".getBytes());
			Exits.run(P + "RunLoadChequeTextFileAgent", list.getPath(), "agent");
		} finally {
			list.delete();
		}
		String t = text("2agent.txt");
		assertTrue(t, t.startsWith("5:A000000001:S000000001:00001:101:25690210:2:00000001:") && t.contains(":000000000001:"));
		assertEquals(t, 1, t.split("\r\n").length);
	}
	// The 2556 advance premiums are totalled by branch and premium year from the DSM and COF
	// files; the branch 998 version also writes its list and summary files.
	@Test
	public void advancePremiumTotals() throws Exception {
		String a = "typeOfPolicy=I;planCode=PL01;payPeriod=000001;";
		Rows.put("dsmadvprem2556@glaccount", a + "sysDate=25560105;submitBranch=101;rpNo=000000000001;premium=000001000;premiumFlag=1",
			a + "sysDate=25560106;submitBranch=101;rpNo=000000000002;premium=000000500;premiumFlag=2",
			a + "sysDate=25560107;submitBranch=998;rpNo=000000000003;premium=000000300;premiumFlag=1;tempPolicyNo=00000003",
			a + "sysDate=25560301;submitBranch=101;rpNo=000000000004;premium=000000900;premiumFlag=1");
		Rows.put("cofadvprem2556@glaccount", a + "sysDate=25560105;dueDate=25560110;submitBranch=101;rpNo=000000000005;premium=000000700;premiumFlag=1");
		Rows.put("brafile@commontable", "branch=998;branchName=Head");
		Masic.build("ordmast@mstpolicy");
		Masic.build("whlmast@mstpolicy");
		Rows.put("indmast@mstpolicy", "policyNo=00000003;nameID=M000000001");
		Rows.put("name@mstperson", "nameID=M000000001;firstName=Chai;lastName=Suk");
		String out = Exits.run(P + "AdvBranch", "1", "101", "25560101", "25560131");
		assertTrue(out, out.contains(" total branch: 101 = 1500") && out.contains(" f = 1000") && out.contains(" r = 500"));
		// the COF cut totals walk key 0 by sysDate; runtest of AdvCofBranch walks key 3 by due date
		assertTrue(Exits.run(P + "AdvBranch", "2", "101", "25560105", "25560131").contains(" total branch: 101 = 700"));
		out = Exits.run(P + "AdvCOFbranch", "1", "25560101", "25560131");
		assertTrue(out, out.contains(" Total firstYear = 1300") && out.contains(" firstYear + renewYear = 1800"));
		assertTrue(Exits.run(P + "AdvCOFbranch", "2", "25560105", "25560131").contains(" Total CfirstYear = 700"));
		assertTrue(Exits.run(P + "AdvCofBranch", "1", "101", "25560101", "25560131", "I").contains(" total branch: 101 = 700"));
		out = Exits.run(P + "AdvSumBranch", "1", "25560101", "25560131", "I");
		String sum = text("Sumary_255601_I.txt"), detail = text("Detail_998_255601_I.txt");
		text("premium1_255601_I.txt");
		text("premium2_255601_I.txt");
		assertTrue(out, out.contains(" firstYear + renewYear = 300") && sum.contains("\r\n998:Head:300:0\r\n"));
		assertTrue(detail, detail.contains("998:25560107:1: :00000003:Chai Suk:000001:"));
		// a range with no rows ends cleanly and writes no files
		out = Exits.run(P + "AdvSumBranch", "1", "25560201", "25560209", "I");
		assertFalse(out, out.contains("thrown") || new File("Sumary_255602_I.txt").exists());
	}
	// The advance premium text reports write a summary (by branch) and a detail (by policy)
	// file of a month: COF and DSM, by year of premium, pension, balance and not-in-quarter.
	@Test
	public void advancePremiumTextReports() throws Exception {
		Rows.put("plantype@insure", "type=NEW_PENSION;planCode=PN01");
		String a = "payPeriod=000001;payStatus=R;mode=0;payDate=25690105;forBranch=101;submitBranch=101;sysDate=25690105;dueDate=25690110;";
		String[] files = {"dsmadvprem2569@glaccount", "cofadvprem2569@glaccount"};
		for (int i = 0; i < files.length; i++)
			Rows.put(files[i], a + "typeOfPolicy=I;planCode=PL01;rpNo=000000000001;tempPolicyNo=00000001;submitNo=101690000001;premium=000001000;premiumFlag=1",
				a + "typeOfPolicy=O;planCode=PN01;rpNo=000000000002;tempPolicyNo=00000002;submitNo=101690000002;premium=000000500;premiumFlag=1",
				"payPeriod=000002;payStatus=R;mode=0;payDate=25690201;forBranch=101;submitBranch=101;sysDate=25690201;dueDate=25690401;"
				+ "typeOfPolicy=I;planCode=PL01;rpNo=000000000003;tempPolicyNo=00000003;submitNo=101690000003;premium=000000300;premiumFlag=2");
		Rows.put("brafile@commontable", "branch=101;branchName=Anan");
		Masic.build("ordmast@mstpolicy");
		Masic.build("whlmast@mstpolicy");
		Masic.build("indmast@mstpolicy");
		String[][] run = {{"GetTextADVPremium", "COF_256901_P", "101:25690105:1:0:00000002::101690000002/05/01/69:500:0:101:", "101:Anan:500:0:500"},
			{"GetCOFTextADVPremium", "COF_256901_I", "101:25690105:1:0:00000001::101690000001/05/01/69:1000:0:101:", "101:Anan:1000:0:1000"},
			{"GetTextAdvNotInQuater", "_256901_I", "101:25690201:1:0:00000003::101690000003/01/02/69:0:300:101:", "\r\n101:Anan:0:300:300\r\n"},
			{"GetTextBalanceADVPremium", "_256901_I", "101:25690105:1:0:00000001::101690000001/05/01/69:1000:0:101:", "\r\n101:Anan:1000:0:1000\r\n"},
			{"kanitsart.GetTextDSMADVPremium", "_256901_I", "101:25690105:0:00000001:000000000001:101690000001/05/01/69:1000:0:101:", ""}};
		String[] prefix = {"", "", "Quater", "Balance", "K"};
		for (int i = 0; i < run.length; i++) {
			Exits.run(P + run[i][0], "25690101", "25690131");
			String sum = text(prefix[i] + "Sumary" + run[i][1] + ".txt"), detail = text(prefix[i] + "Detail" + run[i][1] + ".txt");
			assertTrue(run[i][0] + detail, detail.contains(run[i][2]));
			assertTrue(run[i][0] + sum, sum.contains(run[i][3]));
		}
		// The balance report writes the ordinary and pension files too.
		assertEquals("", text("BalanceSumary_256901_O.txt") + text("BalanceDetail_256901_O.txt"));
		assertTrue(text("BalanceSumary_256901_P.txt").contains("\r\n101:Anan:500:0:500\r\n"));
		assertTrue(text("BalanceDetail_256901_P.txt").contains(":00000002::101690000002/"));
		// The COF summary of February takes the rows due in February, entered in January.
		Rows.put("cofadvprem2569@glaccount", a.replace("dueDate=25690110", "dueDate=25690205")
			+ "typeOfPolicy=I;planCode=PL01;rpNo=000000000011;tempPolicyNo=00000011;submitNo=101690000011;premium=000000100;premiumFlag=1",
			a.replace("dueDate=25690110", "dueDate=25690210")
			+ "typeOfPolicy=I;planCode=PL01;rpNo=000000000012;tempPolicyNo=00000012;submitNo=101690000012;premium=000000050;premiumFlag=2");
		Exits.run(P + "GetCOFTextADVPremium", "25690201", "25690228");
		String cof = text("DetailCOF_256902_I.txt");
		assertTrue(cof, cof.contains(":1:0:00000011::101690000011/05/01/69:100:0:101:") && cof.contains(":2:0:00000012::101690000012/05/01/69:0:50:101:"));
		assertTrue(text("SumaryCOF_256902_I.txt").contains("\r\n101:Anan:100:50:150\r\n"));
		// The DSM summary by policy writes each policy's line with its own branch, count, dates and period, the
		// last one too.
		Rows.put("dsmadvprem2569@glaccount", "payPeriod=000003;payStatus=R;mode=0;payDate=25690203;forBranch=102;submitBranch=102;"
			+ "sysDate=25690203;dueDate=25690301;typeOfPolicy=I;planCode=PL01;tempPolicyNo=00000004;submitNo=102690000001;premium=000000200;premiumFlag=1");
		Rows.put("brafile@commontable", "branch=102;branchName=Boon");
		File f = new File("KDsm_256901_I.txt");
		java.io.RandomAccessFile out = new java.io.RandomAccessFile(f, "rw");
		new rte.bl.branch.submit.special.kanitsart.AdvDSMPremiums("dsm", "25690101").writeSummaryRandomFile("25690101", "25690228", out, "I", null);
		out.close();
		String k = text(f.getPath());
		assertTrue(k, k.contains("\r\n101:25690105:1:0:00000001::101690000001/05/01/69:1000:0:101:10/01/2569:00/0001\r\n"
			+ "101:25690201:2:0:00000003::101690000003/01/02/69:0:300:101:01/04/2569:00/0002\r\n"
			+ "102:25690203:1:0:00000004::102690000001/03/02/69:200:0:102:01/03/2569:00/0003\r\n"));
		assertTrue(k, k.contains("\r\n101:Anan:1000:300:1300\r\n102:Boon:200:0:200\r\n"));
		// Not in the quarter: rows due after the quarter date; one due on it does not end the walk.
		Rows.put("dsmadvprem2569@glaccount", a.replace("dueDate=25690110", "dueDate=25690415")
			+ "typeOfPolicy=I;planCode=PL01;rpNo=000000000015;tempPolicyNo=00000015;submitNo=101690000015;premium=000000010;premiumFlag=1",
			a.replace("dueDate=25690110", "dueDate=25690505")
			+ "typeOfPolicy=I;planCode=PL01;rpNo=000000000016;tempPolicyNo=00000016;submitNo=101690000016;premium=000000020;premiumFlag=1");
		Exits.run(P + "GetTextAdvNotInQuater", "25690315", "25690415");
		String q = text("QuaterDetail_256903_I.txt");
		text("QuaterSumary_256903_I.txt");
		assertTrue(q, q.contains(":00000016:") && !q.contains(":00000015:"));
	}
}
