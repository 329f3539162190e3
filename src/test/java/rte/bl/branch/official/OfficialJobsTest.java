/*
 * Runs the official-branch jobs (receipt reservation, government payroll, lost receipts and
 * maturity files) on small data sets. Each test starts from a fresh home with the blreceipt and
 * blbranch task hosts started. Each test checks the rows or printed lines one job leaves.
 */
package rte.bl.branch.official;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.ReportRun;
import rte.bl.branch.Rows;
import testutil.Data;
import testutil.TaskHost;
import utility.rteutility.LocalTask;

public class OfficialJobsTest
{
	/**
	 * Every test starts from an empty home with the blreceipt and blbranch task hosts started.
	 */
	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
		TaskHost.start(new String[] {"blreceipt", "blbranch"});
	}

	@Test
	public void aPaidPremiumReservesReceiptsForTheOpenMonthsItCovers() throws Exception
	{
		// The reserved-receipt file is named by today's yyyymm and the pwb file by its yymm.
		String month = M.sysdate().substring(0, 6);
		Data.put("irpserved" + month + "@cbranch");
		// 10000003 paid less than one period's premium: nothing is reserved for it
		Data.put("pwb" + month.substring(2) + "@cbranch", "10000001|000000300", "10000002|000000000", "10000003|000000040");
		Rows.put("indmast@mstpolicy", "policyNo=10000001;payPeriod=256501;mode=0;effectiveDate=25640101;lifePremium=100;policyStatus1=N;planCode=P1;branch=799",
			"policyNo=10000002;payPeriod=256501;policyStatus1=N;lifePremium=100",
			"policyNo=10000003;payPeriod=256501;mode=0;effectiveDate=25640101;lifePremium=100;policyStatus1=N;planCode=P1;branch=799");
		Data.put("name@mstperson");
		Rows.put("plan@insure", "planCode=P1;payYear=10");
		Rows.put("irctrl@receipt", "rpNo=799000000009;policyNo=10000001;payPeriod=256503;currentStatus=N");
		Data.put("newrpnumber@receipt");
		// The expected rows fit 300 paid against a premium of 100 after payPeriod 256501: periods
		// 256502 and 256504 are reserved, and 256503 is skipped because irctrl already has a
		// receipt for it.
		Result r = LocalTask.exec("rte.bl.branch.official.RtePWBReceipt", new String[] {month, "0000001"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		// The returned vector has one entry per reserved row.
		assertEquals(2, ((Vector)r.value()).size());
		Mrecord s = Masic.opens("irpserved" + month + "@cbranch");
		// Key 1 puts the 256502 row before the 256504 row.
		s.start(1);
		s.first();
		assertEquals("256502|0|000000000001|10000001", s.get("payPeriod") + "|" + s.get("rpFlag") + "|" + s.get("rpNo") + "|" + s.get("policyNo"));
		s.next();
		assertEquals("256504|000000000002", s.get("payPeriod") + "|" + s.get("rpNo"));
		assertEquals(2, s.fileSize());
	}

	@Test
	public void aGovernmentOfficesPayrollRowsCarryOverWithBackPayAndNetOfCommission() throws Exception
	{
		// 10000001 and 10000002 link to G00001, but 10000002 has status L and no payroll row
		// follows for it.
		Data.put("governmentlink@mstpolicy", "10000001|G00001", "10000002|G00001", "10000003|G00002");
		Rows.put("governmentdetail@mstpolicy", "governCode=G00001;fcommyear=0001;rcommyear=0005;fcommrate=050;rcommrate=030");
		Rows.put("indmast@mstpolicy", "policyNo=10000001;policyStatus1=I;planCode=P1;effectiveDate=25600501;insuredAge=30;payPeriod=256412;lifePremium=100;nameID=N000000001",
			"policyNo=10000002;policyStatus1=L;planCode=P1;effectiveDate=25600501;payPeriod=256501;lifePremium=100");
		Rows.put("name@mstperson", "nameID=N000000001;preName=Mr.;firstName=Anan;lastName=Dee");
		Rows.put("plan@insure", "planCode=P1;payType=1;payYear=10");
		Data.put("pwb6502@cbranch", "10000001|000000000|000000000000|||ID0001");
		assertEquals("1", ReportRun.run("rte.bl.branch.official.SearchPwbFile", "256503", "G00001"));
		Mrecord pwb = Masic.opens("pwb6503@cbranch");
		assertEquals(1, pwb.fileSize());
		pwb.first();
		// The expected premium 200 is twice lifePremium 100, and the netprem of 194 is lower after
		// commission.
		assertEquals("10000001|ID0001|Anan Dee|200|194", pwb.get("policyno") + "|" + pwb.get("idno").trim() + "|" + pwb.get("fname").trim() + " "
			+ pwb.get("lname").trim() + "|" + pwb.get("premium").trim() + "|" + pwb.get("netprem").trim());
		assertEquals(76, ReportRun.rows().length());
	}

	@Test
	public void lostOfficialReceiptsInTheRangeAreShownUnderTheir799Numbers() throws Exception
	{
		// Four grctrl rows with 798 numbers; grp530215 holds a row for 798100000071.
		Data.put("grctrl@official", "P|798100000071|10000001|25530110|255301|000010000|R", "P|798100000072|10000002|25530112|255301|000020000|N",
			"P|798100000152|10000003|25530112|255301|000020000|N", "P|798100000073|10000004|25520112|255301|000020000|N");
		Data.put("grp530215@official", "798100000071|25530111|10000001|255301|255301|000123|001");
		Data.put("irctrl@receipt");
		Data.put("circtrl@receipt");
		Rows.put("indmast@mstpolicy", "policyNo=10000002;effectiveDate=25500301");
		String out = TaskHost.out(new Runnable() {
			public void run()
			{
				LoadLostReceipt.main(new String[0]);
			}
		});
		// Two receipts are inserted, and 798100000071 appears as 799100000071.
		assertEquals(2, out.split("INSERT RPNO").length - 1);
		assertEquals(true, out.contains("INSERT RPNO .. 799100000071( 10000001 )"));
		assertEquals(true, out.contains("25530101...255301...25530111...00010000 ...P...N"));
		// The 10000002 line takes its effective date 25500301 from indmast.
		assertEquals(true, out.contains("25500301...255301...25530112...00020000 ...P...N"));
		// Nothing is written to irctrl; the lines are only printed.
		assertEquals(0, Masic.opens("irctrl@receipt").fileSize());
	}

	@Test
	public void individualPoliciesMaturingBy2553AreWrittenWithTheirPayFlag() throws Exception
	{
		// With a 10-year endowment, 52000001 matures on 25430101 and 52000002 on 25520101;
		// 52000003 has status D, and 52000004 would mature on 25600101, so only two rows are
		// written.
		Rows.put("indmast@mstpolicy", "policyNo=52000001;policyStatus1=I;planCode=P1;effectiveDate=25330101;nameID=N000000001",
			"policyNo=52000002;policyStatus1=I;planCode=P1;effectiveDate=25420101;nameID=N000000001",
			"policyNo=52000003;policyStatus1=D;planCode=P1;effectiveDate=25330101;nameID=N000000001",
			"policyNo=52000004;policyStatus1=I;planCode=P1;effectiveDate=25500101;nameID=N000000001");
		Rows.put("name@mstperson", "nameID=N000000001;personID=P000000000001");
		Rows.put("person@mstperson", "personID=P000000000001");
		Rows.put("plan@insure", "planCode=P1;endowmentType=1;endowmentYear=10");
		Data.put("matureindind@mstpolicy");
		RteMat.main(new String[0]);
		assertEquals(2, Masic.opens("matureindind@mstpolicy").fileSize());
		assertEquals("25430101|4|D|799", Rows.get("matureindind@mstpolicy", "52000001", "matureDate") + "|" + Rows.get("matureindind@mstpolicy", "52000001", "payFlag")
			+ "|" + Rows.get("matureindind@mstpolicy", "52000001", "addAmountFlag") + "|" + Rows.get("matureindind@mstpolicy", "52000001", "branch"));
		assertEquals("2|I", Rows.get("matureindind@mstpolicy", "52000002", "payFlag") + "|"
			+ Rows.get("matureindind@mstpolicy", "52000002", "addAmountFlag"));
	}

	@Test
	public void unpaidMaturitiesDueByTheAccountingDateAreCountedAndTotalled() throws Exception
	{
		Rows.put("mtunpaidi@srvservice", "policyNo=52000001;matureAmount=1000;cashReturn=100;loanAmount=50", "policyNo=52000002;matureAmount=500",
			"policyNo=52000003;matureAmount=700", "policyNo=52000004;matureAmount=900", "policyNo=52000005;matureAmount=300",
			"policyNo=53000001;matureAmount=300");
		Rows.put("indmast@mstpolicy", "policyNo=52000001;policyStatus1=I;sum=20000", "policyNo=52000002;policyStatus1=D;policyStatusDate1=25650101;sum=1",
			"policyNo=52000003;policyStatus1=I;sum=1", "policyNo=52000004;policyStatus1=I;sum=1", "policyNo=52000005;policyStatus1=I;sum=1");
		Rows.put("in_indmast@mstinmast", "policyNo=52000003");
		Rows.put("matureindind@mstpolicy", "policyNo=52000001;matureDate=25650301;payFlag=2", "policyNo=52000002;matureDate=25650301;payFlag=2",
			"policyNo=52000004;matureDate=25650501;payFlag=2", "policyNo=52000005;matureDate=25650301;payFlag=1");
		// Only 52000001 counts: 52000002 is D, 52000003 is in in_indmast, 52000004 matures on
		// 25650501, 52000005 has payFlag 1, and 53000001 has no policy row.
		Result r = LocalTask.exec("rte.bl.branch.official.ReportSummaryMat", new String[] {"2565Q1", "25650331"});
		String[] v = (String[])r.value();
		// 1050 is matureAmount 1000 plus cashReturn 100 less loanAmount 50.
		assertEquals("[000001, 20000, 1050]", java.util.Arrays.toString(v));
	}

	@Test
	public void aQuartersUnpaidMaturitiesAreReportedWithNetAmountAndBeneficiaries() throws Exception
	{
		Rows.put("mtunpaidi@srvservice", "policyNo=52000001;matureDate=25650210;matureAmount=1000;loanAmount=50",
			"policyNo=52000002;matureDate=25650410;matureAmount=500", "policyNo=52000003;matureDate=25650215;matureAmount=10;loanAmount=20");
		Rows.put("indmast@mstpolicy", "policyNo=52000001;policyStatus1=I;sum=20000;branch=001;nameID=N000000001;contactAddressID=A000000001", "policyNo=52000002;policyStatus1=I",
			"policyNo=52000003;policyStatus1=I");
		Data.put("in_indmast@mstinmast");
		Rows.put("matureindind@mstpolicy", "policyNo=52000001;matureDate=25650210;payFlag=2", "policyNo=52000002;matureDate=25650410;payFlag=2",
			"policyNo=52000003;matureDate=25650215;payFlag=2");
		Rows.put("name@mstperson", "nameID=N000000001;firstName=Anan;lastName=Dee");
		Rows.put("address@mstperson", "addressID=A000000001;address=N123/45 Moo 6;tumbon=10101;zipCode=10500");
		Data.put("beneficiary@mstperson", "52000001|I||Ben|Dee|0001", "52000001|I||Bua|Dee|0002", "52000001|I||Chai|Lee|0003");
		assertEquals("1", ReportRun.run("rte.bl.branch.official.ReportMat", "I", "25650331"));
		String rows = ReportRun.rows();
		// A length of 392 and the fixed offsets fit one row, that of 52000001; 52000002 matures in
		// April.
		assertEquals(392, rows.length());
		// The net 950 is matureAmount 1000 less loanAmount 50.
		assertEquals("2565021052000001|Anan Dee|950", rows.substring(0, 16) + "|" + rows.substring(16, 96).trim().replaceAll(" +", " ") + "|"
			+ (int)Double.parseDouble(rows.substring(105, 118).trim()));
		assertEquals("N123/45 Moo 6|10101", rows.substring(121, 181).trim() + "|" + rows.substring(181, 186));
		// Beneficiaries are joined by commas, and Ben's surname, shared with Bua, is shown once.
		assertEquals("Ben , Bua Dee , Chai Lee", rows.substring(191, 391).trim().replaceAll(" +", " "));
	}

	@Test
	public void policiesMaturingAfter2553GetTheirUnpaidMaturityFigures() throws Exception
	{
		Rows.put("indmast@mstpolicy", "policyNo=52000001;policyStatus1=I;planCode=P1;effectiveDate=25600101;insuredAge=030;branch=001;sum=100000;payPeriod=0512;nameID=N000000001",
			"policyNo=52000002;policyStatus1=L;planCode=P1;effectiveDate=25600101;nameID=N000000001");
		Rows.put("plan@insure", "planCode=P1;endowmentType=1;endowmentYear=10;payType=1;payYear=10");
		Rows.put("name@mstperson", "nameID=N000000001;personID=P000000000001");
		Rows.put("person@mstperson", "personID=P000000000001");
		Rows.put("matureindind@mstpolicy", "policyNo=52000001;matureDate=25700101;payFlag=2;matureAmount=000100000;addAmountFlag=D;addAmount=00005000");
		Rows.put("dvmastindi@mstpolicy", "policyNo=52000001;payFlag=0;payYear=2565;amount=0000001000;interest=000000000100");
		Rows.put("loanindind@mstpolicy", "policyNo=52000001;loanDate=25650101;loanAmount=000000020000");
		Data.put("mtunpaidi@srvservice");
		// Only the in-force 52000001 is written; 52000002 has status L.
		new RteMtunpaidi();
		Mrecord u = Masic.opens("mtunpaidi@srvservice");
		assertEquals(1, u.fileSize());
		u.first();
		// The add amount, dividend, interest and loan come from the matureindind, dvmastindi and
		// loanindind rows.
		assertEquals("52000001|25700101|001|100000|5000|1000|100|20000", u.get("policyNo") + "|" + u.get("matureDate") + "|" + u.get("branch") + "|"
			+ num(u.get("matureAmount")) + "|" + num(u.get("dividenAddSum")) + "|" + num(u.get("dividenAmount")) + "|" + num(u.get("dividenInterest"))
			+ "|" + num(u.get("loanAmount")));
	}

	/**
	 * Parses a padded numeric field and truncates it to a whole number, for example "000100000" to
	 * "100000", so the asserts do not depend on the field's padding or decimals.
	 */
	private static String num(String s)
	{
		return String.valueOf((long)Double.parseDouble(s.trim()));
	}
}
