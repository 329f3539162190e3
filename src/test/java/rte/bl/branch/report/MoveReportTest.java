package rte.bl.branch.report;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import rte.bl.branch.ReportRun;
import rte.bl.branch.Rows;
import testutil.Data;

public class MoveReportTest
{
	@Test
	public void policiesMovedOutOfAndIntoTheBranchAreListedUnderTheirSellersUnits() throws Exception
	{
		Data.freshHome();
		String[] empty = {"oldperson@sales", "name@sales", "oldname@sales", "struct@sales", "license@license"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		Rows.put("person@sales", "salesID=S000000001;highStrid=B00100001A", "salesID=S000000003;highStrid=B00300003A");
		// S000000002 has left person@sales: the previous month's structure names the unit
		Rows.put("str6612@sales", "strid=B00100002A;salesID=S000000002");
		String move = "senderBranch=001;receiverBranch=002;receiverSalesID=S000000009;moveDate=25670105;";
		Rows.put("move256701@cbranch",
			move + "senderSalesID=S000000001;senderTabianLapseFlag=N;policyNo=10000001;senderUnitName=Unit One;effectiveCode=*",
			move + "senderSalesID=S000000002;senderTabianLapseFlag=N;policyNo=10000002;senderUnitName=Unit Two;effectiveCode=E",
			// no receiver: skipped
			"senderBranch=001;senderSalesID=S000000001;senderTabianLapseFlag=N;receiverBranch=002;receiverSalesID=0000000000;policyNo=10000004",
			// moved in from branch 003 to a lapsed register: grade G
			"senderBranch=003;senderSalesID=S000000007;receiverBranch=001;receiverSalesID=S000000003;receiverTabianLapseFlag=Y;policyNo=10000003;"
				+ "receiverUnitName=Unit Three;effectiveCode=E");
		// Three of the four moves are listed, out moves before the one moved in; branch 004 has no
		// moves and the run returns 2.
		assertEquals("1", ReportRun.run("rte.bl.branch.report.RteReportMove", "001", "256701", "0000000000", "N"));
		String rows = ReportRun.rows();
		assertEquals(3 * 65, rows.length());
		// S000000001's unit comes from its highStrid in person@sales.
		assertEquals("B00100001A|Unit One|10000001O*", row(rows, 0));
		// S000000002's unit, B00100002A, comes from str6612.
		assertEquals("B00100002A|Unit Two|10000002OE", row(rows, 1));
		// The receiver's highStrid B00300003A appears as B00300003G.
		assertEquals("B00300003G|Unit Three|10000003IE", row(rows, 2));
		assertEquals("2", ReportRun.run("rte.bl.branch.report.RteReportMove", "004", "256701", "0000000000", "N"));
	}

	private static String row(String rows, int i)
	{
		String r = rows.substring(i * 65, i * 65 + 65);
		// Splits a row into unit ID, trimmed unit name and the trailing policy, direction and
		// code.
		return r.substring(0, 10) + "|" + r.substring(10, 55).trim() + "|" + r.substring(55);
	}
}
