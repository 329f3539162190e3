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
	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
		TaskHost.start(new String[] {"blreceipt", "blbranch"});
	}

	@Test
	public void aPaidPremiumReservesReceiptsForTheOpenMonthsItCovers() throws Exception
	{
		String month = M.sysdate().substring(0, 6);
		Data.put("irpserved" + month + "@cbranch");
		Data.put("pwb" + month.substring(2) + "@cbranch", "10000001|000000300", "10000002|000000000");
		Rows.put("indmast@mstpolicy", "policyNo=10000001;payPeriod=256501;mode=0;effectiveDate=25640101;lifePremium=100;policyStatus1=N;planCode=P1;branch=799",
			"policyNo=10000002;payPeriod=256501;policyStatus1=N;lifePremium=100");
		Data.put("name@mstperson");
		Rows.put("plan@insure", "planCode=P1;payYear=10");
		Rows.put("irctrl@receipt", "rpNo=799000000009;policyNo=10000001;payPeriod=256503;currentStatus=N");
		Data.put("newrpnumber@receipt");
		Result r = LocalTask.exec("rte.bl.branch.official.RtePWBReceipt", new String[] {month, "0000001"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		assertEquals(2, ((Vector)r.value()).size());
		Mrecord s = Masic.opens("irpserved" + month + "@cbranch");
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
		assertEquals("10000001|ID0001|Anan Dee|200|194", pwb.get("policyno") + "|" + pwb.get("idno").trim() + "|" + pwb.get("fname").trim() + " "
			+ pwb.get("lname").trim() + "|" + pwb.get("premium").trim() + "|" + pwb.get("netprem").trim());
		assertEquals(76, ReportRun.rows().length());
	}
}
