/*
 * Runs the branch-check report and query tasks, some through ReportRun and some in-process through
 * LocalTask. ReportRun returns the report's result string and then gives every written row as one
 * string. Rows.put seeds records from field=value pairs, while put only makes empty files the
 * tasks can open. Expected rows are compared after runs of spaces are collapsed, so fixed-width
 * padding does not matter.
 */
package rte.bl.branch.checkbra;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.ReportRun;
import rte.bl.branch.Rows;
import testutil.Data;

/** Report and query tasks of the branch checks, run as FileMaker's JVM runs them or through the task host. */
public class CheckbraJobsTest {

	@Before
	public void home() throws Exception {
		Data.freshHome();
	}

	/**
	 * Each name given becomes an empty file.
	 */
	static void put(String... files) throws Exception {
		for (int i = 0; i < files.length; i++)
			Data.put(files[i]);
	}

	@Test
	public void dividendsPaidToTheOwnerInTheRangeAreRegisteredForAPolicy() throws Exception {
		Rows.put("indmast@mstpolicy", "policyNo=I0000001;branch=001;policyStatus1=A;nameID=N000000001;salesID=S000000001");
		// Years 01 and 02 share one pay date, year 03 has another, and year 04 carries flag 2.
		Rows.put("dvmastindi@mstpolicy", "policyNo=I0000001;payFlag=1;payDate=25690110;payYear=01;amount=1000.00;interest=50.00",
			"policyNo=I0000001;payFlag=1;payDate=25690110;payYear=02;amount=100.00;interest=0.00",
			"policyNo=I0000001;payFlag=1;payDate=25690120;payYear=03;amount=500.00;interest=0.00",
			"policyNo=I0000001;payFlag=2;payDate=25690125;payYear=04;amount=900.00;interest=0.00");
		Rows.put("dvtran25690115@srvservice", "policyType=I;policyNo=I0000001;receiveDate=25690110;receiverType=S;receiver=Malee Dee");
		Rows.put("name@mstperson", "nameID=N000000001;firstName=Malee;lastName=Dee");
		put("address@mstperson", "telephone@mstperson", "person@sales", "name@sales", "dvmastordo@mstpolicy");
		// The first date's amount, 1150.00, is 1000.00 plus 50.00 interest plus 100.00; year 03
		// adds 500.00 on its own date.
		assertEquals("1", ReportRun.run("rte.bl.branch.checkbra.DividendQuery", "001", "0", "1", "I0000001", "1", "0", "", "25690101", "25690131", "0", ""));
		// run 0001: the first pay date (years 01 to 02, in sequence: no error mark) and the next one beside it; a payment of
		// flag 2 is left out; then the owner's name
		assertEquals("00011I0000001I:1:2569010125690131 :1 :0 :25690110:0102:1150.00 :25690120:0303:500.00 : :1 :Malee Dee "
			+ "00012I0000001:Malee :Dee ", ReportRun.rows().replaceAll(" +", " "));
		// The branch's run counter is left at 0002 after this run used 0001.
		assertEquals("0002", Rows.get("nodet001@cbranch", "", "runno").trim());
	}

	@Test
	public void receiptsIssuedMoreThanTheLimitForOnePeriodAreListedWithTheirRequests() throws Exception {
		Rows.put("indmast@mstpolicy", "policyNo=I0000001;branch=001;policyStatus1=A;salesID=S000000001;nameID=N000000001",
			"policyNo=I0000002;branch=001;policyStatus1=A;salesID=S000000001");
		// Receipt 2 repeats the first policy's period and is unpaid, so that policy has two
		// receipts for one period; the request file of the following month holds a request for it.
		Rows.put("irctrl@receipt", "rpNo=R00000000001;policyNo=I0000001;payPeriod=256901;printedDate=25690105;sysDate=25690105;currentStatus=P;premium=1000",
			"rpNo=R00000000002;policyNo=I0000001;payPeriod=256901;printedDate=25690110;sysDate=00000000;currentStatus=N;submitBranch=001;premium=1000",
			"rpNo=R00000000003;policyNo=I0000002;payPeriod=256901;printedDate=25690110;sysDate=25690110;currentStatus=P",
			"rpNo=R00000000004;policyNo=I0000002;payPeriod=256902;printedDate=25690111;sysDate=25690111;currentStatus=P");
		Rows.put("ask256902@cbranch", "branch=001;rpNo=R00000000002;requestDate=25690201");
		Rows.put("person@sales", "salesID=S000000001;depositNo=00012");
		Rows.put("name@mstperson", "nameID=N000000001;firstName=Malee;lastName=Dee");
		// These are empty files for the other months and policy types.
		put("ask256901@cbranch", "ask256812@cbranch", "ask256811@cbranch", "ask256810@cbranch", "telephone@mstperson", "circtrl@receipt",
			"ordmast@mstpolicy", "orctrl@receipt", "corctrl@receipt", "whlmast@mstpolicy", "wrctrl@receipt",
			"universallife@universal", "ulrctrl@universal", "culrctrl@universal");
		assertEquals("1", ReportRun.run("rte.bl.branch.checkbra.RteMoreReceipt", "25690101", "25690131", "0", "001", "00000", "1"));
		// the second policy's receipts are for two periods, once each; an unpaid receipt asked for since shows S
		String rows = "00012I0000001AMalee Dee 256901256901011000 R00000000001P25690105N "
			+ "00012I0000001AMalee Dee 256901256901011000 R00000000002S25690201N ";
		assertEquals(rows, ReportRun.rows().replaceAll(" +", " "));
		// The task form takes the same arguments as an array and returns the name of a temp file
		// that holds the same two rows.
		manit.rte.Result r = utility.rteutility.LocalTask.exec("rte.bl.branch.checkbra.RteMoreReceiptTask", new String[] {"25690101", "25690131", "0", "001", "00000", "1"});
		// the task form keeps the same rows in a temp file it names
		assertEquals(0, r.status());
		assertEquals(2, manit.Masic.opens((String) r.value()).fileSize());
		// The base task takes the branch first and the period second; it counts the policy's
		// receipts for the period as 2 and stores the requested receipt with status S under
		// policy, period and receipt number.
		r = utility.rteutility.LocalTask.exec("rte.bl.branch.checkbra.base.RteMoreReceipt", new String[] {"001", "256901", "25690101", "25690131", "00000", "1"});
		assertEquals(0, r.status());
		assertEquals("2", Rows.get("morereceipt_pol256900101@cbranch", "", "times").trim());
		assertEquals("S", Rows.get("morereceipt_rp256900101@cbranch", "I0000001256901R00000000002", "currentStatus"));
	}

	@Test
	public void yearlyReceiptsOfALaterTypeAreReadThoughAnEarlierTypeHasNoFileForTheYear() throws Exception {
		// The default date picks the year whose yearly receipt files are read.
		utility.support.DateInfo.setDefaultDate("25690105");
		Rows.put("ordmast@mstpolicy", "policyNo=O0000001;branch=001;policyStatus1=A");
		Rows.put("orctrl2569@receipt", "rpNo=R00000000001;policyNo=O0000001;payPeriod=256901;printedDate=25690105;sysDate=25690105;currentStatus=P",
			"rpNo=R00000000002;policyNo=O0000001;payPeriod=256901;printedDate=25690106;sysDate=25690106;currentStatus=P");
		put("ask256902@cbranch", "ask256901@cbranch", "ask256812@cbranch", "ask256811@cbranch", "ask256810@cbranch", "person@sales",
			"name@mstperson", "telephone@mstperson", "indmast@mstpolicy", "irctrl@receipt", "circtrl@receipt", "orctrl@receipt",
			"corctrl@receipt", "whlmast@mstpolicy", "wrctrl@receipt");
		ReportRun.run("rte.bl.branch.checkbra.RteMoreReceipt", "25690101", "25690131", "0", "001", "00000", "1");
		manit.rte.Result r = utility.rteutility.LocalTask.exec("rte.bl.branch.checkbra.RteMoreReceiptTask", new String[] {"25690101", "25690131", "0", "001", "00000", "1"});
		// The date is cleared before the assertions, so a failure cannot leave it set for later
		// tests.
		utility.support.DateInfo.setDefaultDate(null);
		// both receipts of the ordinary policy come from its yearly file, though the industrial one has none for 2569
		assertEquals("00000O0000001A 25690125690101 R00000000001P25690105N 00000O0000001A 25690125690101 R00000000002P25690106N ",
			ReportRun.rows().replaceAll(" +", " "));
		assertEquals(2, manit.Masic.opens((String) r.value()).fileSize());
	}

	/**
	 * Each entry is the trimmed receipt number followed directly by the raw value of the named
	 * field, padding included.
	 */
	static java.util.Vector rows(String file, String field) throws Exception {
		java.util.Vector v = new java.util.Vector();
		manit.Mrecord r = manit.Masic.opens(file);
		for (boolean ok = r.first(); ok; ok = r.next())
			v.add(r.get("rpNo").trim() + r.get(field));
		return v;
	}

	@Test
	public void temporaryReceiptsOfTheBranchAreFiledByStatusAndTheOpenOnesWithTheirRanges() throws Exception {
		// T1 is branch 001's Z receipt inside the dates; T2 belongs to another branch, T3 falls
		// after the range, and T6 comes from the history file.
		Rows.put("trpctrl@receipt", "rpNo=T00000000001;currentStatus=Z;statusDate=25690305;branch=001;originalStatus=N;requestDate=00000000",
			"rpNo=T00000000002;currentStatus=Z;statusDate=25690310;branch=002;originalStatus=C",
			"rpNo=T00000000003;currentStatus=Z;statusDate=25690320;branch=001;originalStatus=C",
			"rpNo=T00000000007;currentStatus=N;statusDate=25690301;branch=001;requestDate=00000000",
			"rpNo=T00000000008;currentStatus=N;statusDate=25690302;branch=002;requestDate=00000000");
		Rows.put("histrpctrl@receipt", "rpNo=T00000000006;currentStatus=Z;statusDate=25690308;branch=001;originalStatus=C");
		Rows.put("trprange@receipt", "branch=001;used=U;currentTrp=T00000000050;endTrp=T00000000099");
		Rows.put("trptmp@cbranch", "branch=001;rpNo=T00000000007;ownerSaleID=S000000001;returnDate=25690303;userID=9004053");
		Rows.put("person@sales", "salesID=S000000001;depositNo=00012");
		put("xrpchg@cbranch", "trptakafulrange@receipt");
		String t = "rte.bl.branch.checkbra.base.SearchTrp";
		// The arguments are branch, period, 1, the statuses asked for and the date range.
		assertEquals(0, utility.rteutility.LocalTask.exec(t, new String[] {"001", "256903", "1", "YZ", "25690301", "25690315"}).status());
		// status Y (none), then Z, of the branch in the dates, from the current and the history file
		assertEquals("[T00000000001Y, T00000000006C]", rows("checktrp_status2569100103@cbranch", "ostatus").toString());
		assertEquals(0, utility.rteutility.LocalTask.exec(t, new String[] {"001", "256903", "1", "N", "25690301", "25690315"}).status());
		// an open receipt with its deposit and return date, then the unused range
		assertEquals("[T0000000000700012, T00000000050     ]", rows("checktrp256900103@cbranch", "depositNo").toString());
		// The open receipt's seqno holds the user ID from its trptmp row, and the range row leaves
		// both fields blank.
		assertEquals("[T000000000079004053, T00000000050       ]", rows("checktrp256900103@cbranch", "seqno").toString());
	}

	@Test
	public void cancelledSubmitsAreListedWithTheReceiptThatReplacedThem() throws Exception {
		// Submit 001690000001 is the cancelled one; its remark and printed count appear in the
		// report.
		Rows.put("summaryvoucher@cbranch", "submitNo=001690000001;typeOfPolicy=I;payStatus=P;submitBranch=001;submitDate=25690305;noPrinted=2");
		String c = "rpNo=R00000000001;sequenceRpno=001;submitBranch=001;sysDate=25690305;sysTime=101010;typeOfPolicy=I;payStatus=P;tempPolicyNo=I0000001;"
			+ "payPeriod=256903;premium=1000;ownerDepositNo=00012;userID=E000001;payDate=25690305;originalStatus=";
		// The two submit rows differ only in the last character of originalStatus, P or B.
		Rows.put("cdsubmit@cbranch", "submitNo=001690000001;" + c + "P", "submitNo=001690000002;" + c + "B");
		Rows.put("submitremark@cbranch", "submitNo=001690000001;sysDate=25690305;seqNo=01;description=wrong amount");
		// R00000000001 is now C, and R00000000009 pays the same policy and period under submit
		// 001690000005, whose dsubmit row gives the time, the clerk and the deposit.
		Rows.put("irctrl@receipt", "rpNo=R00000000001;currentStatus=C;sysDate=25690305;policyNo=I0000001;payPeriod=256903",
			"rpNo=R00000000009;currentStatus=P;originalStatus=N;policyNo=I0000001;payPeriod=256903;submitNo=001690000005;premium=1000");
		Rows.put("dsubmit@cbranch", "submitNo=001690000005;rpNo=R00000000009;sequenceRpno=001;sysDate=25690310;sysTime=090000;userID=E000002;ownerDepositNo=00013");
		Rows.put("employee@srvpayroll", "employeeID=E000001;nameID=M1", "employeeID=E000002;nameID=M2");
		Rows.put("name@srvpayroll", "nameID=M1;firstName=Cancel", "nameID=M2;firstName=Again");
		put("irctrl2569@receipt", "orctrl2569@receipt", "wrctrl2569@receipt", "orctrl@receipt", "wrctrl@receipt", "indmast@mstpolicy",
			"ordmast@mstpolicy", "whlmast@mstpolicy");
		assertEquals("1", ReportRun.run("rte.bl.branch.checkbra.SearchCancelSubmit", "25690301", "25690331", "00000", "3", "001"));
		// the cancel (remark, who, receipt status, times printed), then the new receipt, its submit and the 5 days between; a B original is not a cancel
		assertEquals("001690000001R00000000001I00000012569031000 25690305101010wrong amount Cancel C25690305000122 "
			+ "0016900000052569031000 R0000000000925690310090000Again 000130005", ReportRun.rows().replaceAll(" +", " "));
	}

	@Test
	public void serviceTransactionsOfTheBranchAuditListWhoPaidAndWhoKeyedThem() throws Exception {
		// Every other audit file of the branch is made empty; only audsuri001 carries rows.
		String[] aud = {"audloani", "audloano", "auddeti", "auddeto", "oaudref", "audmati", "audmato", "audsuro"};
		for (int i = 0; i < aud.length; i++)
			Data.put(aud[i] + "001@cbranch");
		Rows.put("audsuri001@cbranch", "policyNo=I0000000;receiveDate=25690309;pyear=0001;amount=40.00;interest=0.00",
			"policyNo=I0000001;receiveDate=25690310;pyear=0005;amount=5000.00;interest=100.00;represent=Malee Dee",
			"policyNo=I0000002;receiveDate=25690311;pyear=0001;amount=10.00;interest=0.00",
			"policyNo=I0000003;receiveDate=25690301;pyear=0001;amount=30.00;interest=0.00",
			"policyNo=I0000003;receiveDate=25690312;pyear=0001;amount=20.00;interest=0.00;represent=Somchai",
			"policyNo=I0000004;receiveDate=25690313;pyear=0001;amount=50.00;interest=0.00");
		// Only I0000001 has a policy record, which supplies its status S, the owner's name and the
		// pay period in the report.
		Rows.put("indmast@mstpolicy", "policyNo=I0000001;policyStatus1=S;nameID=N000000001;effectiveDate=25640301;payPeriod=256903");
		Rows.put("name@mstperson", "nameID=N000000001;firstName=Malee;lastName=Dee");
		// The transaction's user ID leads through the employee and payroll name files to the
		// keying clerk, and its time 101500 appears as 1015.
		Rows.put("srtrani25690315@srvservice", "policyNo=I0000001;payDate=25690310;transactionTime=101500;userID=E000001");
		Rows.put("employee@srvpayroll", "employeeID=E000001;nameID=M1");
		Rows.put("name@srvpayroll", "nameID=M1;firstName=Clerk");
		put("ordmast@mstpolicy", "whlmast@mstpolicy", "telephone@mstperson", "loanindind@mstpolicy", "loanordord@mstpolicy", "loanwhlwhl@mstpolicy");
		// The report's first total, 5100.00, is 5000.00 plus 100.00 interest.
		assertEquals("1", ReportRun.run("rte.bl.branch.checkbra.RteServiceReport", "001"));
		// a policy whose transactions name no receiver is dropped, also before a policy whose first row names one and at the end
		assertEquals("I0000001S2569031005S Malee Dee 0005 5000.00 00005100.00 256903 Malee Dee Clerk 1015"
			+ "I0000003S2569030100 0001 30.00 00000030.00 I0000003S2569031200 0001 20.00 00000020.00 Somchai ", ReportRun.rows().replaceAll(" +", " "));
	}
}
