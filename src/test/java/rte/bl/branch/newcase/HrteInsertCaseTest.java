package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import insure.RiderType;
import testutil.Data;
import utility.rteutility.LocalTask;

public class HrteInsertCaseTest {

	@Test
	public void aBankCaseIsOpenedForTheEmployeesSalesIdWithItsPlanRiders() throws Exception {
		Data.freshHome();
		String[] f = {"nbapplication", "nbinsured", "nbrider", "nbaddress"};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i] + "@cbranch");
		Data.put("nbtmppolo@cbranch", "012|BK000001");
		Data.put("plan@insure", "CL01|Credit life|O");
		Data.put("package@insure", "CL01|01|PA1|0", "CL01|01|ME1|0");
		Data.put("distributorEmployee@cunderwrite");
		Rows.put("distributor@cunderwrite", "salesID=S000000001", "employeeID=KB00012", "strID=A012000000",
				"parentStrID=P00000123X");
		String[] p = {"012", "KB", "00123" + "00012", "001", "Malee", "Dee", "CL01", "1", "1", "100000", "1000",
				"50000", "120", "", "", "", "", "30000", "80", "1", "1200", "U000001", "25300101", "30", "F", "0",
				"25600110"};
		Result r = LocalTask.exec("rte.bl.branch.newcase.HrteInsertCase_CL", p);
		assertEquals(String.valueOf(r.value()), 0, r.status());
		assertEquals("BK000001", r.value());
		Mrecord app = Rows.find("nbapplication@cbranch", 0, "BK000001");
		assertEquals("S000000001", app.get("salesID"));
		assertEquals("N", app.get("applicationStatus"));
		assertEquals("25600110", app.get("effectiveDate"));
		assertEquals(0, M.cmps(Rows.find("nbrider@cbranch", 0, "BK000001" + RiderType.LIFE).get("premium"), "1000"));
		assertEquals(0, M.cmps(Rows.find("nbrider@cbranch", 0, "BK000001PA1").get("premium"), "120"));
		assertEquals(0, M.cmps(Rows.find("nbrider@cbranch", 0, "BK000001ME1").get("sum"), "30000"));
		assertEquals("Malee", Rows.find("nbinsured@cbranch", 0, "BK000001").get("firstName").trim());

		// an employee the distributor file does not know opens no case
		p[2] = "0012300099";
		assertEquals(1, LocalTask.exec("rte.bl.branch.newcase.HrteInsertCase_CL", p).status());
	}
}
