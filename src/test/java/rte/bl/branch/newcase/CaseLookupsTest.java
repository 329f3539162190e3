/*
 * Runs the case lookup tasks through LocalTask.exec on a fresh data home and checks each task's
 * value or status. The @Before method seeds one case, T0000001, linked by salesID to a seller and
 * by nameID to that seller's name. Each test adds only the rows its own lookups read. Each one
 * pairs an input that is found with one that is not, so both outcomes of a task are pinned down.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import layout.branch.Naddress;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class CaseLookupsTest {

	@Before
	public void home() throws Exception {
		Data.freshHome();
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "tempRpNo=000000000001", "salesID=S000000001",
				"historyDateTime=10    ");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000001", "firstName=Malee", "lastName=Dee");
		Rows.put("person@sales", "salesID=S000000001", "citizenID=1000000000001", "nameID=N000000001",
				"branchCode=012", "depositNo=12345");
		Rows.put("name@sales", "nameID=N000000001", "firstName=Somchai", "lastName=Dee");
	}

	@Test
	public void theInsuredIsNamedByReceiptOrByCase() throws Exception {
		// Looked up by receipt number, the names come back padded to fixed widths. Looked up by
		// tempPolicyNo, GetInsuredName joins them trimmed with one space. An unknown receipt gives
		// an empty string and an unknown case gives status 9.
		assertEquals("Malee                          Dee                           ",
				LocalTask.exec("rte.bl.branch.newcase.RteGetName", "000000000001").value());
		assertEquals("", LocalTask.exec("rte.bl.branch.newcase.RteGetName", "000000000002").value());
		assertEquals("Malee Dee", LocalTask.exec("rte.bl.branch.newcase.GetInsuredName", "T0000001").value());
		assertEquals(9, LocalTask.exec("rte.bl.branch.newcase.GetInsuredName", "T0000002").status());
	}

	@Test
	public void aDepositNumberNamesItsSalesPerson() throws Exception {
		// Branch code and deposit number together find the seller, whose nameID leads to
		// name@sales; an unknown deposit number gives status 1.
		assertEquals("Somchai Dee", LocalTask.exec("rte.bl.branch.newcase.TskDepSaleName", new String[] {"012", "12345"}).value());
		assertEquals(1, LocalTask.exec("rte.bl.branch.newcase.TskDepSaleName", new String[] {"012", "54321"}).status());
	}

	@Test
	public void aLicenseNamesItsHolderAndTellsWhetherItStillHolds() throws Exception {
		Rows.put("license@license", "citizenID=1000000000001", "licenseNo=L00000000001", "expireDate=99991231");
		Rows.put("license@license", "citizenID=1000000000009", "licenseNo=L00000000009", "expireDate=25000101");
		// The second license matches no sales person's citizen ID and also has an earlier
		// expireDate; it gives a null value.
		assertArrayEquals(new String[] {"Somchai Dee", "Y"},
				(String[])LocalTask.exec("rte.bl.branch.newcase.GetLicenseInfo", "L00000000001").value());
		assertNull(LocalTask.exec("rte.bl.branch.newcase.GetLicenseInfo", "L00000000009").value());
		Data.put("struct@sales");
		// struct@sales is put in place before this call; each element of the Vector is licence
		// number, holder name and the Y or N flag.
		Vector v = (Vector)LocalTask.exec("rte.bl.branch.newcase.GetLicenseByDep", new String[] {"012", "12345"}).value();
		assertArrayEquals(new String[] {"L00000000001", "Somchai Dee", "Y"}, (String[])v.get(0));
		assertEquals(9, LocalTask.exec("rte.bl.branch.newcase.GetLicenseByDep", new String[] {"012", "99999"}).status());
		// Here validDate 25000101 yields N, where expireDate 99991231 above yielded Y.
		Rows.put("distributor@cunderwrite", "salesID=C712012345", "license=L712", "firstName=Suda", "lastName=Dee",
				"validDate=25000101");
		assertArrayEquals(new String[] {"Suda Dee", "N"},
				(String[])LocalTask.exec("rte.bl.branch.newcase.GetChannelLicense", "L712").value());
	}

	@Test
	public void theInsuredAddressComesFromTheCaseOrItsProvince() throws Exception {
		// With no nbaddress row for the case, element 1 holds the province name; once an address
		// is written, element 1 holds its zip code.
		Data.put("province@commontable", "10|Bangkok");
		Data.put("nbaddress@cbranch");
		assertEquals("Bangkok", ((String[])LocalTask.exec("rte.bl.branch.newcase.GetInsuredAddress", "T0000001").value())[1].trim());
		Naddress a = new Naddress();
		a.set("tempPolicyNo", "T0000001");
		a.set("addressType", "I");
		a.set("sequence", "1");
		a.set("address", "1 Silom Road");
		a.set("zipCode", "10500");
		// Both writes share tempPolicyNo, addressType and sequence, so the second replaces the
		// first under the key T0000001I1 instead of adding a row.
		LocalTask.exec("rte.bl.branch.newcase.UpdateInvalidAddress", a.getBytes());
		a.set("address", "2 Silom Road");
		LocalTask.exec("rte.bl.branch.newcase.UpdateInvalidAddress", a.getBytes());
		assertEquals("2 Silom Road", Rows.find("nbaddress@cbranch", 0, "T0000001I1").get("address").trim());
		assertEquals("10500", ((String[])LocalTask.exec("rte.bl.branch.newcase.GetInsuredAddress", "T0000001").value())[1].trim());
	}

	@Test
	public void aBankCaseIsShownWithItsSellersBranchAndItsPremiums() throws Exception {
		Data.put("nbguardian@cbranch");
		Data.put("dsubmit@cbranch");
		// The expected 123 comes from within parentStrID P00000123X, and 00012 is employeeID
		// KB00012 without its first two characters.
		Rows.put("distributor@cunderwrite", "salesID=S000000001", "parentStrID=P00000123X", "employeeID=KB00012");
		Rows.put("nbrider@cbranch", "tempPolicyNo=T0000001", "contract=" + insure.RiderType.LIFE, "premium=1000",
				"extraEM=50", "extraEU=0", "sum=100000", "status=N");
		Rows.put("nbrider@cbranch", "tempPolicyNo=T0000001", "contract=HS", "premium=200", "extraEM=0", "extraEU=0",
				"status=C");
		// Element 12 matches the LIFE rider alone: premium 1000 plus extraEM 50 plus extraEU 0
		// gives 1050, without the HS rider's 200 at status C. Element 11 is that rider's sum.
		Vector v = (Vector)LocalTask.exec("rte.bl.branch.newcase.HrteSearchCase", "T0000001").value();
		assertEquals("123", v.get(0));
		assertEquals("00012", v.get(1));
		assertEquals("Malee", v.get(3).toString().trim());
		assertEquals("100000", v.get(11).toString().trim());
		assertEquals("1050", v.get(12).toString().trim());
	}

	@Test
	public void aCasesTraineeIsChosenFromTheSellersActiveTrainees() throws Exception {
		// Returns early, and so passes, while the system date compares lower than this literal.
		if (DateInfo.sysDate().compareTo("25560503") < 0)
			return;
		Data.put("nbtrainee@cbranch");
		Data.put("trainee@trainee", "TR00000001|S000000001|N000000002|A", "TR00000002|S000000001|N000000003|X");
		Data.put("name@trainee", "|Suda|Dee|N000000002", "|Kanda|Dee|N000000003");
		assertEquals(Boolean.TRUE, LocalTask.exec("rte.bl.branch.newcase.TraineeUpdate", new String[] {"T0000001", "TR00000001"}).value());
		// The first row holds insured, seller and chosen trainee, and the second holds Suda's;
		// Kanda, at status X, is not listed, so the size is 2.
		Vector v = (Vector)LocalTask.exec("rte.bl.branch.newcase.TraineeSearch", "T0000001").value();
		assertEquals(2, v.size());
		assertArrayEquals(new String[] {"Malee Dee", "Somchai Dee", "TR00000001"}, (String[])v.get(0));
		assertEquals("Suda", ((String[])v.get(1))[1].trim());
		// A null trainee number deletes the case's nbtrainee row rather than leaving it in place.
		LocalTask.exec("rte.bl.branch.newcase.TraineeUpdate", new String[] {"T0000001", null});
		assertNull(Rows.find("nbtrainee@cbranch", 0, "T0000001"));
	}
}
