package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.Masic;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.ReportRun;
import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

/** The last jobs of rte.bl.branch.income, run as their callers run them. */
public class IncomeLastJobsTest {

	static final String P = "rte.bl.branch.income.";

	@Before
	public void home() throws Exception {
		Data.freshHome();
	}

	static void build(String... files) throws Exception {
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
	}

	@Test
	public void aRegionsOverrideIsItsDivisionsCommissionByRateEfficiencyBuildAndUnitQuota() throws Exception {
		// G000000V (seller S000000001) > D000000001 > two V units, one over the unit quota and one under
		Rows.put("struct@sales", "strid=G000000V;salesID=S000000001;branchCode=001", "strid=D000000001;parentStrid=G000000V;branchCode=001",
			"strid=B00000001V;parentStrid=D000000001;branchCode=001", "strid=B00000002V;parentStrid=D000000001;branchCode=001");
		Rows.put("div255401@cbranch", "branch=001;divisionCode=D000000001;commission=50000.00");
		Rows.put("over255401@cbranch", "branch=001;unitCode=B00000001V;iCommission=30000.00;oCommission=0.00;comPerformance=0.00",
			"branch=001;unitCode=B00000002V;iCommission=100.00;oCommission=0.00;comPerformance=0.00");
		build("saleseparate@cbranch", "oldperson@sales", "accfile@cbranch", "efcy255401@cbranch", "spprem255401@cbranch",
			"salestar255401@cbranch");
		// the region head (personID 63000001) built a unit this month; one it took over in 255312 retired
		Rows.put("person@sales", "salesID=S000000001;personID=63000001;branchCode=001");
		Rows.put("buildunit@cbranch", "gPersonIDBuild=63000001;appointMonth=255401;bCode=B63000011A",
			"gPersonIDBuild=63000000;gPersonIDLapse=63000001;appointMonth=255312;retireMonth=255401;bCode=B63000012A");
		Result r = LocalTask.exec(P + "SearchPercentUnitQuota", new String[] {"255401", "S000000001"});
		assertEquals(0, r.status());
		String[] q = (String[]) ((Object[]) r.value())[0];
		// 50000 x 10% x 85% = 4250, half at the build factor (one new unit, 100%) and half at the unit
		// quota factor (one of three units made it, 90%): (4250 + 3825) / 2, 033 the units' percent
		assertEquals("G000000V|001|001|001|001|50000.00|4037.50|033", q[0].trim() + "|" + q[8] + "|" + q[1] + "|" + q[2] + "|" + q[3] + "|" + q[4] + "|" + q[9] + "|" + q[11]);
		assertEquals("B63000012A", ((String[]) ((Vector) ((Object[]) r.value())[1]).elementAt(0))[0]);
	}

	@Test
	public void aUnitWithNoOverRecordAddsNoComPerformanceToTheRegion() throws Exception {
		Rows.put("struct@sales", "strid=G000000V;salesID=S000000001;branchCode=001", "strid=D000000001;parentStrid=G000000V;branchCode=001",
			"strid=B00000001V;parentStrid=D000000001;branchCode=001", "strid=B00000002V;parentStrid=D000000001;branchCode=001");
		// B00000002V has no over record: it adds nothing, not B00000001V's comPerformance again
		Rows.put("over255401@cbranch", "branch=001;unitCode=B00000001V;iCommission=100.00;oCommission=0.00;comPerformance=700.00");
		build("saleseparate@cbranch", "oldperson@sales", "accfile@cbranch", "efcy255401@cbranch", "spprem255401@cbranch",
			"salestar255401@cbranch", "div255401@cbranch", "person@sales", "buildunit@cbranch");
		Result r = LocalTask.exec(P + "SearchPercentUnitQuota", new String[] {"255401", "S000000001"});
		assertEquals(0, r.status());
		assertEquals("700.00", ((String[]) ((Object[]) r.value())[0])[5].trim());
	}

	@Test
	public void starCodesDroppedOrAddedSinceLastMonthAreListedForDivisionsAndRegions() throws Exception {
		Rows.put("person@sales", "salesID=S000000001;personID=P1;highStrid=B000000001;branchCode=001;nameID=N1",
			"salesID=S000000002;personID=P2;highStrid=G000000V;branchCode=002;nameID=N1",
			"salesID=S000000009;personID=P9;highStrid=D00000002V;branchCode=001;nameID=N9",
			"salesID=S000000003;personID=P3;highStrid=G000001L;branchCode=001;nameID=N9");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee", "nameID=N9;firstName=Bee;lastName=Cee");
		build("oldperson@sales", "oldname@sales", "history@sales");
		// divisions: last month's D00000001V (its seller no longer a division head) is gone, D00000002V is new
		Rows.put("salestar255301@cbranch", "branch=001;code=D00000001V;status=1;salesID=S000000001",
			"branch=001;code=G000000V;status=1;salesID=S000000002", "branch=001;code=G000001L;status=1;salesID=S000000003");
		Rows.put("salestar255302@cbranch", "branch=001;code=D00000002V;status=2;salesID=S000000009",
			"branch=001;code=G000000S;status=2;salesID=S000000009", "branch=001;code=G000001L;status=2;salesID=S000000003");
		Rows.put("str5301@sales", "strid=D00000001V;parentStrid=G000000V;branchCode=001", "strid=B00000001T;parentStrid=D00000001V;branchCode=001");
		Rows.put("div255301@cbranch", "branch=001;divisionCode=D00000001V;commission=40000.00");
		// a February report looks back one month for divisions
		assertEquals("1", ReportRun.run(P + "SearchPrintStarDiv", "255302", "001"));
		// pid, code, commission, name, units, region, premium, flag (A added, D dropped), demotion (#1 not a division head), status
		assertEquals("P9 D00000002V0 Bee Cee 0 0 0 A 2 P1 D00000001V40000.00 Anan Dee 1 G000000V0 D#11 ", ReportRun.rows().replaceAll(" +", " "));
		// and four months for regions: the region's commission is its divisions'
		build("div255212@cbranch", "div255211@cbranch", "div255210@cbranch", "str5212@sales", "str5211@sales", "str5210@sales");
		assertEquals("1", ReportRun.run(P + "SearchPrintStarRegion", "255302", "001"));
		// the dropped region's seller now heads another branch (#2); it counts its V, G or A divisions;
		// G000001L's status changed (now 2, was 1): a T row (its unit count and region are set on
		// fields the report's temp file lacks and pass over)
		assertEquals("P9 G000000S 0 Bee Cee 0 0 A#12 P2 G000000V 40000.00 Anan Dee 1 0 D#21 P3 G000001L 0 Bee Cee 1 0 T 21",
			ReportRun.rows().replaceAll(" +", " ").trim());
		utility.rteutility.PublicRte.setRemote(true);
	}

	@Test
	public void aMonthsThaiPiboonPremiumsAreSummedPerBranchByLevelAndReserve() throws Exception {
		String b = "branch=001;strid=B000000001;";
		Rows.put("premiumtpb256701@thaipiboon", "citizenID=1;depositNo=00001;" + b + "reserve=P;premium=100.25",
			"citizenID=2;depositNo=00002;" + b + "premium=50.50", "citizenID=3;depositNo=00003;branch=001;strid=D000000001;reserve=M;premium=200.00",
			"citizenID=4;depositNo=00001;branch=002;strid=G000000001;reserve=F;premium=300.00");
		Rows.put("tpbforoverride256701@thaipiboon", b + "work=P", "branch=001;strid=D000000001;work=S");
		Rows.put("person@sales", "salesID=S1;highStrid=B000000001;branchCode=001;depositNo=00001",
			"salesID=S2;highStrid=D000000001;branchCode=001;depositNo=00002", "salesID=S3;highStrid=G000000001;branchCode=002;depositNo=00001");
		assertEquals("1", ReportRun.run(P + "SearchPrintDetailTPB", "256701"));
		// per branch, for B, D and G: codes, rows, premiums reserved P, M, F and other, codes for promotion, override, star;
		// then the sellers heading B, D and G, and the branch (untouched sums shown as -)
		assertEquals("1 2 100.25 - - 50.50 1 0 0 1 1 - 200.00 - - 0 0 1 0 0 - - - - 0 0 0 1 1 0 001"
			+ "0 0 - - - - 0 0 0 0 0 - - - - 0 0 0 1 1 - - 300.00 - 0 0 0 0 0 1 002",
			ReportRun.rows().replace("0000000000.00", " - ").replaceAll(" +", " "));
		utility.rteutility.PublicRte.setRemote(true);
	}

	@Test
	public void aMonthsPaidApplicationsOfOpenMetroAndProvinceBranchesAreSummedByAgentAndPlan() throws Exception {
		Data.put("brafile@commontable", "001|One|M|Y", "002|Two|N|Y");
		String a = "payDate=25530115;yymm=5301;applicationStatus=P;";
		Rows.put("nbapplication@cbranch", a + "tempPolicyNo=T0000001;caseOwnerBranch=001;applicationNo=A00000001",
			a + "tempPolicyNo=T0000002;caseOwnerBranch=001;applicationNo=A00000002",
			a + "tempPolicyNo=T0000003;caseOwnerBranch=002;applicationNo=A00000003");
		String p = "branch=001;agent=AG00000001;planCode=P001;";
		Rows.put("appln5301@cunderwrite", p + "applicationNo=A00000001;lifeSum=100000", p + "applicationNo=A00000002;lifeSum=50000",
			"branch=002;agent=AG00000002;planCode=P001;applicationNo=A00000003;lifeSum=70000");
		// the second application's premium is found only in the year's submit file
		Rows.put("dsubmit@cbranch", "tempPolicyNo=T0000001;originalStatus=N;premiumFlag=1;payStatus=N;premium=1200",
			"rpNo=2;tempPolicyNo=T0000001;originalStatus=N;premiumFlag=1;payStatus=C;premium=999");
		Rows.put("dsubmit53@cbranch", "tempPolicyNo=T0000002;originalStatus=N;premiumFlag=1;payStatus=N;premium=800");
		build("hrid5301@cunderwrite");
		SumPlanX.main(new String[] {"255301"});
		// branch 002 is not a metro or province branch; the unpaid 999 is not counted
		assertEquals("001#AG00000001#P001#000000000002#000000150000#000000002000\r\n", new String(java.nio.file.Files.readAllBytes(new java.io.File(System.getProperty("masic.home"), "repsale/sum_txt5301").toPath())));
	}

	@Test
	public void anApplicationWhoseUnderwritingFileIsMissingDoesNotStopTheSummary() throws Exception {
		Data.put("brafile@commontable", "001|One|M|Y");
		Rows.put("nbapplication@cbranch", "payDate=25530110;yymm=5212;applicationStatus=P;tempPolicyNo=T0000001;caseOwnerBranch=001;applicationNo=A00000001",
			"payDate=25530115;yymm=5301;applicationStatus=P;tempPolicyNo=T0000002;caseOwnerBranch=001;applicationNo=A00000002");
		Rows.put("appln5301@cunderwrite", "branch=001;agent=AG00000001;planCode=P001;applicationNo=A00000002;lifeSum=50000");
		Rows.put("dsubmit@cbranch", "tempPolicyNo=T0000002;originalStatus=N;premiumFlag=1;payStatus=N;premium=800");
		build("hrid5301@cunderwrite", "dsubmit53@cbranch");
		SumPlanX.main(new String[] {"255301"});
		assertEquals("001#AG00000001#P001#000000000001#000000050000#000000000800\r\n", new String(java.nio.file.Files.readAllBytes(new java.io.File(System.getProperty("masic.home"), "repsale/sum_txt5301").toPath())));
	}
}
