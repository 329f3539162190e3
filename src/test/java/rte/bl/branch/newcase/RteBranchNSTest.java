package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.M;
import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class RteBranchNSTest {

	private static String day(int back) {
		return M.nextdate(DateInfo.sysDate(), -back);
	}

	// A new application is paid on the day it is recorded.
	private static void app(String no, int back, String applicationNo) throws Exception {
		Rows.put("nbapplication@cbranch", "tempPolicyNo=" + no, "caseOwnerBranch=012", "recordDate=" + day(back),
				"payDate=" + day(back), "applicationNo=" + applicationNo, "approveLocation=P");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=" + no, "firstName=Name" + no.substring(7), "lastName=Dee");
	}

	@Test
	public void aBranchListsItsUnnumberedApplicationsOlderThanFiveDaysWithTheirStatus() throws Exception {
		Data.freshHome();
		Data.put("newcasebook@cbranch");
		Data.put("region_informbook@cunderwrite");
		Data.put("region_forwardapp@cunderwrite");
		Data.put("preunderwrt@cunderwrite");
		app("T0000001", 30, "0000000000");	// older than 25 days: approved at the head office
		app("T0000002", 20, "0000000000");	// in an NS101 book: no row
		Data.put("newcasebookdetail@cbranch", "NS101001|T0000002|");
		app("T0000003", 15, "0000000000");	// inform sent 12 days ago, unanswered
		Data.put("nbinform@cbranch", "012|2569000001|T0000003|00000000|" + day(12) + "|U000001",
				"012|2569000002|T0000005|" + day(7) + "|" + day(9) + "|U000001");
		app("T0000004", 12, "0000000000");	// no inform: waiting for payment
		app("T0000005", 10, "0000000000");	// inform answered 7 days ago
		app("T0000006", 8, "2569000001");	// numbered already
		app("T0000007", 2, "0000000000");	// recorded within 5 days: the walk stops before it

		Vector v = (Vector)LocalTask.exec("rte.bl.branch.newcase.RteBranchNS", "012").value();
		String got = "";
		for (int i = 0; i < v.size(); i++) {
			String[] r = (String[])v.get(i);
			got += r[0] + " " + r[1] + " " + r[2] + ";";
		}
		assertEquals("T0000001 Name1 Dee A;T0000003 Name3 Dee I;T0000004 Name4 Dee P;T0000005 Name5 Dee R;", got);
		assertEquals("H", Rows.find("nbapplication@cbranch", 0, "T0000001").get("approveLocation"));
		assertEquals("P", Rows.find("nbapplication@cbranch", 0, "T0000003").get("approveLocation"));
	}
}
