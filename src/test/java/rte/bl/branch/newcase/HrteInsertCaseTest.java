/*
 * Drives HrteInsertCase_CL, which opens a credit-life bank case from a positional String array and
 * returns the new case number taken from nbtmppolo. The first test checks the sales ID found
 * through the distributor file, the life rider, the riders from the plan's package, and that an
 * unknown employee is refused. The second test passes two extra loan fields, so the task also
 * reads the approved loan's addresses and phones. It turns their province, district and
 * subdistrict names into tambon codes and writes nbaddress and nbtelephone rows.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import insure.RiderType;
import testutil.Data;
import testutil.Exits;
import utility.rteutility.LocalTask;

public class HrteInsertCaseTest {

	@Test
	public void aBankCaseIsOpenedForTheEmployeesSalesIdWithItsPlanRiders() throws Exception {
		Data.freshHome();
		String[] f = {"nbapplication", "nbinsured", "nbrider", "nbaddress"};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i] + "@cbranch");
		// Branch 012's counter holds BK000001, so that number becomes both the returned value and
		// the key of every row the case writes.
		Data.put("nbtmppolo@cbranch", "012|BK000001");
		Data.put("plan@insure", "CL01|Credit life|O");
		// Plan CL01's package lists riders PA1 and ME1, which is why the case gets those rider
		// rows besides the life rider.
		Data.put("package@insure", "CL01|01|PA1|0", "CL01|01|ME1|0");
		Data.put("distributorEmployee@cunderwrite");
		// This row is the only source of the expected sales ID S000000001. p[2] is written as
		// "00123" + "00012", the two parts that appear in this row's parentStrID and employeeID.
		Rows.put("distributor@cunderwrite", "salesID=S000000001", "employeeID=KB00012", "strID=A012000000",
				"parentStrID=P00000123X");
		// The checked values 1000, 120 and 30000 are the entries at p[10], p[12] and p[17], and
		// p[26] is the expected effectiveDate.
		String[] p = {"012", "KB", "00123" + "00012", "001", "Malee", "Dee", "CL01", "1", "1", "100000", "1000",
				"50000", "120", "", "", "", "", "30000", "80", "1", "1200", "U000001", "25300101", "30", "F", "0",
				"25600110"};
		Result r = LocalTask.exec("rte.bl.branch.newcase.HrteInsertCase_CL", p);
		// Passing r.value() as the message shows the task's own answer whenever the status is not
		// 0.
		assertEquals(String.valueOf(r.value()), 0, r.status());
		assertEquals("BK000001", r.value());
		Mrecord app = Rows.find("nbapplication@cbranch", 0, "BK000001");
		assertEquals("S000000001", app.get("salesID"));
		assertEquals("N", app.get("applicationStatus"));
		assertEquals("25600110", app.get("effectiveDate"));
		// The life rider is keyed by the case number followed by RiderType.LIFE, and package
		// riders by the case number followed by their rider code.
		assertEquals(0, M.cmps(Rows.find("nbrider@cbranch", 0, "BK000001" + RiderType.LIFE).get("premium"), "1000"));
		assertEquals(0, M.cmps(Rows.find("nbrider@cbranch", 0, "BK000001PA1").get("premium"), "120"));
		assertEquals(0, M.cmps(Rows.find("nbrider@cbranch", 0, "BK000001ME1").get("sum"), "30000"));
		assertEquals("Malee", Rows.find("nbinsured@cbranch", 0, "BK000001").get("firstName").trim());

		// an employee the distributor file does not know opens no case
		p[2] = "0012300099";
		// Changing only the employee part of p[2] leaves no matching distributor row, and the task
		// ends with status 1 instead of writing a case.
		assertEquals(1, LocalTask.exec("rte.bl.branch.newcase.HrteInsertCase_CL", p).status());
	}

	@Test
	public void aLoanCaseTakesTheApprovedLoansAddressesAndPhones() throws Exception {
		Data.freshHome();
		String[] f = {"nbapplication@cbranch", "nbinsured@cbranch", "nbrider@cbranch", "nbaddress@cbranch",
				"nbtelephone@cbranch", "distributorEmployee@cunderwrite", "tambonzip@address", "soi@address",
				"psoi@address", "tanon@address", "ptanon@address", "village@address", "pvillage@address", "zip@address"};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i]);
		Data.put("nbtmppolo@cbranch", "012|BK000001");
		Data.put("plan@insure", "CL01|Credit life|O");
		Rows.put("distributor@cunderwrite", "salesID=S000000001", "employeeID=KB00012", "strID=A012000000",
				"parentStrID=P00000123X");
		// The approved loan gives addresses as names. The task resolves them through province,
		// amphur and tambon, so Silom in Bang Rak gives 10041 and Wang Burapha in Phra Nakhon
		// gives 10011.
		Data.put("province@address", "10|Bangkok");
		Data.put("amphur@address", "1004|Bang Rak|10", "1001|Phra Nakhon|10");
		Data.put("tambon@address", "10041|Silom|1004", "10011|Wang Burapha|1001");
		Rows.put("approveloanaddress@adc", "bankCode=022", "loanID=LOAN000001", "homePhone=022345678",
				"mobilePhone=0812345678", "officePhone=026543210", "address1=99/1", "homeProvince=Bangkok",
				"homePostcode=10500", "homeSubDist=Silom", "homeDist=Bang Rak", "homeMoo=6", "officeaddress1=1 Tower",
				"officeProvince=Bangkok", "officePostcode=10200", "officeSubDist=Wang Burapha", "officeDist=Phra Nakhon",
				"officeFloor=12");
		// Compared with the first test, this array adds "Y" at p[27] and "022LOAN000001" at p[28].
		// The second value is the bank code 022 followed by the loan ID, which together make the
		// approveloanaddress key.
		String[] p = {"012", "KB", "0012300012", "001", "Malee", "Dee", "CL01", "1", "1", "100000", "1000", "0", "0",
				"", "", "", "", "0", "0", "1", "1000", "U000001", "25300101", "30", "F", "0", "25600110", "Y",
				"022LOAN000001"};
		Result r = LocalTask.exec("rte.bl.branch.newcase.HrteInsertCase_CL", p);
		assertEquals(String.valueOf(r.value()), 0, r.status());
		assertEquals("BK000001", r.value());
		// The home address is stored under sequence I1 and the office address under I4. In both,
		// the zip code is copied from the loan row and not from the zip tables.
		assertEquals("10041|10500", Rows.find("nbaddress@cbranch", 0, "BK000001I1").get("tumbon")
				+ "|" + Rows.find("nbaddress@cbranch", 0, "BK000001I1").get("zipCode"));
		assertEquals("10011|10200", Rows.find("nbaddress@cbranch", 0, "BK000001I4").get("tumbon")
				+ "|" + Rows.find("nbaddress@cbranch", 0, "BK000001I4").get("zipCode"));
		// The office phone from the loan row lands on the I4 telephone row.
		assertEquals("026543210", Rows.find("nbtelephone@cbranch", 0, "BK000001I4").get("phoneNo").trim());
		// ZShowAddress runs through Exits.run on the same loan key, and its printed output must
		// contain the line that starts with YAH for that loan.
		assertTrue(Exits.run("rte.bl.branch.newcase.ZShowAddress", "022LOAN000001")
				.contains("YAH|022LOAN000001|N99/1"));
	}
}
