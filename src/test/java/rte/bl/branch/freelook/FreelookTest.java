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
		assertEquals(0, LocalTask.exec(P + "FLPUpdate", u).status());
		e = (FLPEntry)LocalTask.exec(P + "FLPGet", "52000001").value();
		assertEquals("30", e.planCode.trim());
		assertEquals(1, e.vReason.size());

		Vector v = (Vector)LocalTask.exec(P + "FLPSearch", new String[] {null, "An", ""}).value();
		assertEquals(1, v.size());
		assertEquals("52000002", ((FLPEntry)v.get(0)).policyNo);
		v = (Vector)LocalTask.exec(P + "FLPDaily", new String[] {"002", today, today}).value();
		assertEquals(1, v.size());
		assertEquals(2, ((Vector)LocalTask.exec(P + "FLPDaily", new String[] {null, today, today}).value()).size());
		assertEquals(9, LocalTask.exec(P + "FLPGet", "59999999").status());
	}

	@Test
	public void aRejectedJobDatesTheStatusAndARequestIsNotMadeTwice() throws Exception
	{
		Rows.put("freelook@cunderwrite", "policyNo=52000001;status=N;freelookDate=" + today);
		Rows.put("unwjobprocess@cunderwrite", "referenceNo=52000001;processNo=" + utility.underwrite.ProcessID.REJECT_FREE_LOOK + ";sendDate=25600105");
		FLPEntry e = (FLPEntry)LocalTask.exec(P + "FLPGet", "52000001").value();
		assertEquals("N", e.status);
		assertEquals("25600105", e.statusDate);
		assertEquals(8, LocalTask.exec(P + "FLPMaster", "52000001").status());
	}

	@Test
	public void freelookBookIsFiledWithItsReason() throws Exception
	{
		Rows.put("freelook@cunderwrite", "policyNo=52000001;branchCode=001");
		Data.put("book@cbranch");
		Data.put("bookdetail" + today.substring(0, 4) + "@cbranch");
		String book = (String)LocalTask.exec(P + "RteInsertBook", new String[] {"52000001", "0100", "asked back"}).value();
		assertEquals("asked back", Rows.get("bookdetail" + today.substring(0, 4) + "@cbranch", "001 " + book, "detail").trim());
		assertEquals("00000", LocalTask.exec(P + "RteInsertBook", new String[] {"59999999", "0100", "x"}).value());
	}
}
