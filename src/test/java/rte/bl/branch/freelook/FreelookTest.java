/*
 * Exercises the freelook tasks by class name through LocalTask.exec, with PublicRte set to
 * non-remote, on a fresh home where setUp creates empty freelook, detail, job and refuse files.
 * Requests are built by entry as FLPEntry objects dated today. Each test inserts or seeds rows,
 * then reads them back through FLPGet, FLPSearch, FLPDaily or the book tasks.
 */
package rte.bl.branch.freelook;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.branch.freelook.FLPEntry;
import utility.rteutility.LocalTask;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class FreelookTest
{
	static final String P = "rte.bl.branch.freelook.";
	/**
	 * The system date, used both as each entry's freelook date and as the range given to FLPDaily.
	 */
	String today;

	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
		PublicRte.setRemote(false);
		today = DateInfo.sysDate();
		String[] f = {"freelook@cunderwrite", "flpdetail@cunderwrite", "unwjobprocess@cunderwrite", "refuse@cunderwrite"};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i]);
	}

	/**
	 * All entries share plan 21, branch 001, last name Dee and the same two reasons in order; only
	 * the policy number, first name and receiver vary.
	 */
	FLPEntry entry(String policyNo, String first, String receivedBy)
	{
		FLPEntry e = new FLPEntry();
		e.policyNo = policyNo;
		e.planCode = "21";
		e.branch = "001";
		e.firstName = first;
		e.lastName = "Dee";
		e.freelookDate = today;
		e.receivedBy = receivedBy;
		e.vReason.add("too dear");
		e.vReason.add("changed mind");
		return e;
	}

	@Test
	public void freelookRequestIsStoredReadUpdatedAndFound() throws Exception
	{
		// The two requests differ in receiver, 001 and 002, which FLPDaily filters on below.
		assertEquals(0, LocalTask.exec(P + "FLPInsert", entry("52000001", "Cat", "001")).status());
		assertEquals(0, LocalTask.exec(P + "FLPInsert", entry("52000002", "Ann", "002")).status());
		FLPEntry e = (FLPEntry)LocalTask.exec(P + "FLPGet", "52000001").value();
		// a new request with no dated job reads as "B" on its freelook date
		assertEquals("B", e.status);
		assertEquals(today, e.statusDate);
		assertEquals(2, e.vReason.size());
		assertEquals("changed mind", e.vReason.get(1).toString().trim());

		FLPEntry u = entry("52000001", "Cat", "001");
		u.planCode = "30";
		u.vReason.remove(1);
		// The update carries plan 30 and a single reason. FLPGet then shows one reason, so stored
		// reasons are replaced, not added to.
		assertEquals(0, LocalTask.exec(P + "FLPUpdate", u).status());
		e = (FLPEntry)LocalTask.exec(P + "FLPGet", "52000001").value();
		assertEquals("30", e.planCode.trim());
		assertEquals(1, e.vReason.size());

		// With a null first criterion and "An" as the second, only Ann's request matches and Cat's
		// does not.
		Vector v = (Vector)LocalTask.exec(P + "FLPSearch", new String[] {null, "An", ""}).value();
		assertEquals(1, v.size());
		assertEquals("52000002", ((FLPEntry)v.get(0)).policyNo);
		// Both entries share branch 001, so finding one request for 002 shows that the first
		// argument matches receivedBy.
		v = (Vector)LocalTask.exec(P + "FLPDaily", new String[] {"002", today, today}).value();
		assertEquals(1, v.size());
		// A null receiver takes every request in the range.
		assertEquals(2, ((Vector)LocalTask.exec(P + "FLPDaily", new String[] {null, today, today}).value()).size());
		// A policy with no request gives status 9.
		assertEquals(9, LocalTask.exec(P + "FLPGet", "59999999").status());
	}

	@Test
	public void aRejectedJobDatesTheStatusAndARequestIsNotMadeTwice() throws Exception
	{
		Rows.put("freelook@cunderwrite", "policyNo=52000001;status=N;freelookDate=" + today);
		// A reject job for the policy makes FLPGet date the status by the job's sendDate instead
		// of the freelook date.
		Rows.put("unwjobprocess@cunderwrite", "referenceNo=52000001;processNo=" + utility.underwrite.ProcessID.REJECT_FREE_LOOK + ";sendDate=25600105");
		FLPEntry e = (FLPEntry)LocalTask.exec(P + "FLPGet", "52000001").value();
		assertEquals("N", e.status);
		assertEquals("25600105", e.statusDate);
		// FLPMaster returns 8 for a policy that already has a request.
		assertEquals(8, LocalTask.exec(P + "FLPMaster", "52000001").status());
	}

	@Test
	public void aCancelledRequestIsDatedByItsCancelDate() throws Exception
	{
		Rows.put("freelook@cunderwrite", "policyNo=52000001;status=C;cancelDate=25600110");
		assertEquals("25600110", ((FLPEntry)LocalTask.exec(P + "FLPGet", "52000001").value()).statusDate);
	}

	@Test
	public void freelookBookIsFiledWithItsReason() throws Exception
	{
		Rows.put("freelook@cunderwrite", "policyNo=52000001;branchCode=001");
		// The book and detail files are created under this year's name, which RteInsertBook writes
		// to.
		Data.put("book" + today.substring(0, 4) + "@cbranch");
		Data.put("bookdetail" + today.substring(0, 4) + "@cbranch");
		// The returned book number follows branch 001 and a space in the detail key.
		String book = (String)LocalTask.exec(P + "RteInsertBook", new String[] {"52000001", "0100", "asked back"}).value();
		assertEquals("asked back", Rows.get("bookdetail" + today.substring(0, 4) + "@cbranch", "001 " + book, "detail").trim());
		String[] r = (String[])LocalTask.exec(P + "RteSearchBook", "52000001").value();
		// r[0] comes back as the branch code with a trailing space, and r[4] holds 1710, which is
		// not among the insert's arguments.
		assertEquals("001 |" + book + "|asked back|" + today + "|1710", r[0] + "|" + r[1] + "|" + r[2].trim() + "|" + r[3] + "|" + r[4]);
		// A policy without a freelook row gets 00000 back instead of a book number.
		assertEquals("00000", LocalTask.exec(P + "RteInsertBook", new String[] {"59999999", "0100", "x"}).value());
	}

	@Test
	public void customersPayingCashOverTheLimitAreListedWithTheirRisk() throws Exception
	{
		Data.put("brafile@commontable", "007|Seven");
		Rows.put("dsubmit@cbranch", "submitNo=S00000000001;rpNo=R1;forBranch=007;payDate=25590105;payStatus=N;currentStatus=B;originalStatus=N;tempPolicyNo=52000001;premium=1500000;planCode=21",
			"submitNo=S00000000002;rpNo=R2;forBranch=007;payDate=25590106;payStatus=N;currentStatus=B;originalStatus=N;tempPolicyNo=52000002;premium=900000",
			"submitNo=S00000000003;rpNo=R3;forBranch=007;payDate=25590107;payStatus=N;currentStatus=B;originalStatus=N;tempPolicyNo=52000003;premium=100000");
		// The first two policies share name N000000001 and so one person, the one rated 3 in
		// riskrateperson; their premiums 1500000 and 900000 make 2400000 against the limit of
		// 2000000.
		Rows.put("ordmast@mstpolicy", "policyNo=52000001;nameID=N000000001;policyStatus1=A", "policyNo=52000002;nameID=N000000001",
			"policyNo=52000003;nameID=N000000002");
		Rows.put("name@mstperson", "nameID=N000000001;personID=P000000000001;firstName=Cat", "nameID=N000000002;personID=P000000000002");
		Rows.put("person@mstperson", "personID=P000000000001;referenceID=3100000000001", "personID=P000000000002;referenceID=3100000000002");
		Rows.put("riskrateperson@amlo", "idNo=3100000000001;customerID=C1;riskRate=3");
		String[] f = {"indmast@mstpolicy", "whlmast@mstpolicy", "nbapplication@cbranch", "nbinsured@cbranch"};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i]);
		// one person's two policies together pass 2,000,000; the other's one does not
		Object[] r = (Object[])LocalTask.exec(P + "SearchForReceivedCash", new Object[] {"25590101", "25590110", "5", "2000000", "99999999", "007"}).value();
		// The first element of the value names the result file, which is opened to read the listed
		// rows.
		manit.Mrecord t = manit.Masic.opens(r[0].toString());
		// Two rows, one for each policy of the person over the limit, carrying the ID, risk rate,
		// branch name from brafile and first name.
		assertEquals(2, t.fileSize());
		t.first();
		assertEquals("3100000000001", t.get("idNo"));
		assertEquals("3", t.get("riskRate"));
		assertEquals("Seven", t.get("branchName").trim());
		assertEquals("Cat", t.get("firstName").trim());
	}
}
