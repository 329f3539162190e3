/*
 * Checks the channel sales lookups. GetByDep and GetByEmp fill an Nsale layout with a seller and
 * the unit above it. TskChannelSales lists the sellers under a structure code, GetTempRpNo lists a
 * case's receipts, and InsertAttendeeSalesBenefit stores a benefit rate. Each test starts from an
 * empty data folder.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import layout.branch.Nsale;


import org.junit.Before;
import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class SalesLookupTest {

	@Before
	public void home() throws Exception {
		Data.freshHome();
	}

	@Test
	public void aChannelDepositGivesItsSalesStructure() throws Exception {
		Data.put("brafile@commontable", "712|Channel|C");
		Rows.put("distributor@cunderwrite", "salesID=C712012345", "strID=A712000001", "parentStrID=B712000001",
				"firstName=Somchai", "lastName=Dee", "employeeID=KB00001");
		Rows.put("distributor@cunderwrite", "salesID=C712012399", "strID=B712000001", "parentStrID=X000000001",
				"firstName=Boss", "lastName=Big");
		Nsale ns = new Nsale();
		// The task replies with raw bytes, which must be read through the Nsale layout. codeB and
		// nameB come from the distributor row whose strID equals this seller's parentStrID.
		ns.putBytes((byte[])LocalTask.exec("rte.bl.branch.newcase.GetByDep", new String[] {"712", "12345"}).value());
		assertEquals("C712012345", ns.get("salesID"));
		assertEquals("712", ns.get("branch"));
		assertEquals("12345", ns.get("depNo"));
		assertEquals("Somchai Dee", ns.get("depName").trim());
		assertEquals("B712000001", ns.get("codeB"));
		assertEquals("Boss Big", ns.get("nameB").trim());
		// A deposit number with no distributor row gives status 9.
		assertEquals(9, LocalTask.exec("rte.bl.branch.newcase.GetByDep", new String[] {"712", "54321"}).status());
		// a channel employee's number leads to the same sales person
		ns.putBytes((byte[])LocalTask.exec("rte.bl.branch.newcase.GetByEmp", new String[] {"712", "KB00001"}).value());
		assertEquals("C712012345", ns.get("salesID"));
		assertEquals("Somchai Dee", ns.get("depName").trim());
	}

	@Test
	public void theSalesOfAChannelUnitAreNamedWithTheirStructure() throws Exception {
		Rows.put("distributor@cunderwrite", "salesID=C712012345", "strID=A712000001", "parentStrID=B712000001",
				"firstName=Somchai", "lastName=Dee");
		Rows.put("distributor@cunderwrite", "salesID=C712012346", "strID=A712000002", "parentStrID=B712000001",
				"firstName=Malee", "lastName=Dee");
		Rows.put("distributor@cunderwrite", "salesID=C713012346", "strID=A713000002", "parentStrID=B713000001",
				"firstName=Other", "lastName=Unit");
		// Mode 4 matches the parent code prefix B712, giving both sellers under it and leaving out
		// the 713 row. Each entry is the name followed by its strID in brackets.
		assertArrayEquals(new String[] {"Somchai Dee[A712000001]", "Malee Dee[A712000002]"}, (String[])LocalTask.exec(
				"rte.bl.branch.newcase.TskChannelSales", new Object[] {new Integer(4), "B712"}).value());
		// Mode 3 matches on the seller's own strID. A code that matches nothing gives null rather
		// than an empty array.
		assertArrayEquals(new String[] {"Malee Dee[A712000002]"}, (String[])LocalTask.exec(
				"rte.bl.branch.newcase.TskChannelSales", new Object[] {new Integer(3), "A712000002"}).value());
		assertEquals(null, LocalTask.exec("rte.bl.branch.newcase.TskChannelSales", new Object[] {new Integer(3), "A9"}).value());
	}

	@Test
	public void theReceiptsOfACaseAreListedOnceEachLeavingOutAdjustmentsAndBounces() throws Exception {
		Rows.put("dsubmit@cbranch", "submitNo=012600000001", "rpNo=000000000001", "sequenceRpno=001",
				"tempPolicyNo=T0000001", "originalStatus=N", "payDate=25600110", "forBranch=012");
		Rows.put("dsubmit@cbranch", "submitNo=012600000001", "rpNo=000000000001", "sequenceRpno=002",
				"tempPolicyNo=T0000001", "originalStatus=N", "payDate=25600110", "forBranch=012");
		Rows.put("dsubmit@cbranch", "submitNo=ADJ600000001", "rpNo=000000000002", "sequenceRpno=001",
				"tempPolicyNo=T0000001", "originalStatus=N");
		Rows.put("dsubmit@cbranch", "submitNo=012600000003", "rpNo=000000000003", "sequenceRpno=001",
				"tempPolicyNo=T0000001", "originalStatus=B");
		// The arguments are the case number and the pay date.
		Vector v = (Vector)LocalTask.exec("rte.bl.branch.newcase.GetTempRpNo", new String[] {"T0000001", "25600110"}).value();
		// The two sequences of receipt 1 collapse into one row, and the ADJ submit and the
		// B-status row are dropped. The remaining row is rpNo, submitNo, payDate and forBranch.
		assertEquals(1, v.size());
		assertArrayEquals(new String[] {"000000000001", "012600000001", "25600110", "012"}, (String[])v.get(0));
	}

	@Test
	public void anAttendingSalesPersonsBenefitIsRecordedWithItsRate() throws Exception {
		Data.put("smartagent@salesbenefit");
		LocalTask.exec("rte.bl.branch.newcase.InsertAttendeeSalesBenefit",
				new String[] {"T0000001", "012600000001", "S000000001", "25600110", "12.50"});
		// The rate 12.50 is stored as 1250000, that is, scaled by 100000 with no decimal point.
		assertEquals("1250000", Rows.find("smartagent@salesbenefit", 0, "T0000001").get("commRate").trim());
	}
}
