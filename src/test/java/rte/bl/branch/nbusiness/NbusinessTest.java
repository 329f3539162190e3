/*
 * Checks the nbusiness lookups, run through LocalTask by class name over data set up before each
 * test. The setup holds one license row for citizen 3100000000001, two sellers in branches 001 and
 * 002 with their names, and empty receipt and application files. NbLicense leads from a license or
 * citizen ID to the seller, NbSaleByName finds sellers by name parts within a branch, and NbTempRp
 * and NbCheckNewEntry test a temporary receipt before a new case is keyed. A lookup that finds
 * nothing answers with status 1.
 */
package rte.bl.branch.nbusiness;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class NbusinessTest
{
	static final String P = "rte.bl.branch.nbusiness.";

	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
		Data.put("license@license", "3100000000001|25600101|Y|L00000000001|29991231");
		Rows.put("person@sales", "salesID=S000000001;depositNo=00001;branchCode=001;citizenID=3100000000001;nameID=N000000001;personID=P1",
			"salesID=S000000002;branchCode=002;citizenID=3100000000002;nameID=N000000002");
		Rows.put("name@sales", "nameID=N000000001;firstName=Somchai;lastName=Dee;salesID=S000000001",
			"nameID=N000000002;firstName=Somsak;lastName=Dee;salesID=S000000002");
		Data.put("trpctrl@receipt");
		Data.put("nbapplication@cbranch");
	}

	@Test
	public void licenseLeadsToItsSalesPerson() throws Exception
	{
		// Mode 0 looks up by license number and mode 1 by citizen ID; the result holds the license
		// at 0, the citizen ID at 1 and the first name at 2.
		String[] r = (String[])LocalTask.exec(P + "NbLicense", new String[] {"0", "L00000000001"}).value();
		assertEquals("3100000000001", r[1]);
		assertEquals("Somchai", r[2].trim());
		r = (String[])LocalTask.exec(P + "NbLicense", new String[] {"1", "3100000000001"}).value();
		assertEquals("L00000000001", r[0]);
		assertEquals(1, LocalTask.exec(P + "NbLicense", new String[] {"0", "L99"}).status());
	}

	@Test
	public void salesPeopleAreFoundByNameInTheirBranch() throws Exception
	{
		// Both sellers have a first name starting with Som and a last name starting with D, but
		// only S000000001 is in branch 001.
		Vector v = (Vector)LocalTask.exec(P + "NbSaleByName", new String[] {"001", "Som", "D"}).value();
		assertEquals(1, v.size());
		assertEquals("L00000000001", ((String[])v.get(0))[5]);
	}

	@Test
	public void tempReceiptMustBeOpenForANewCase() throws Exception
	{
		// Of three receipts, one is open and dated, one has status C and one is open but has a
		// zero request date; only the first is accepted, and its branch 007 is returned.
		Rows.put("trpctrl@receipt", "rpNo=T00000000001;currentStatus=N;requestDate=25600101;branch=007;policyNo=00000000",
			"rpNo=T00000000002;currentStatus=C;requestDate=25600101",
			"rpNo=T00000000003;currentStatus=N;requestDate=00000000");
		assertEquals("007", LocalTask.exec(P + "NbTempRp", "T00000000001").value());
		assertEquals(1, LocalTask.exec(P + "NbTempRp", "T00000000002").status());
		assertEquals(1, LocalTask.exec(P + "NbTempRp", "T00000000003").status());
		// a receipt with its application names the case, the seller's deposit and the seller's name on it
		Rows.put("trpctrl@receipt", "rpNo=T00000000004;currentStatus=N;requestDate=25600101;branch=001;policyNo=00000000");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T6200001;tempRpNo=T00000000004;caseOwnerBranch=001;salesID=S000000001;salesName=Somchai Dee");
		// With an application linked through tempRpNo the result becomes an array: the temp policy
		// at 0, the seller's deposit 00001 from person@sales at 2 and the seller's name at 5.
		String[] r = (String[])LocalTask.exec(P + "NbTempRp", "T00000000004").value();
		assertEquals("T6200001|00001|Somchai Dee", r[0] + "|" + r[2] + "|" + r[5].trim());
		// Receipt T00000000009 is not in trpctrl, so the entry check fails with status 1.
		assertEquals(1, LocalTask.exec(P + "NbCheckNewEntry", new String[] {"", "", "T00000000009", "001", "00001", "L00000000001"}).status());
		// an open receipt keyed by a seller in force with his license passes
		String year = utility.support.DateInfo.sysDate().substring(0, 4);
		String[] f = {"oldperson@sales", "oldname@sales", "licenseul@license", "salesincome" + year + "@cbranch", "doc@sales",
			"salesattendee@sales", "salesvat@sales"};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i]);
		// S000000003 has deposit 00003 and citizen ID 3100000000001, which holds license
		// L00000000001, and his struct row has parent B00100001A, the row of S000000002.
		Rows.put("person@sales", "salesID=S000000003;depositNo=00003;branchCode=001;citizenID=3100000000001;nameID=N000000001;highStrid=A00100003A");
		Rows.put("struct@sales", "strid=A00100003A;salesID=S000000003;parentStrid=B00100001A;branchCode=001",
			"strid=B00100001A;salesID=S000000002;parentStrid=B00100001A;branchCode=001");
		Rows.put("trpctrl@receipt", "rpNo=T00000000005;currentStatus=N;requestDate=25600101;branch=001;policyNo=00000000");
		// With first argument N, the open receipt of branch 001 passes for deposit 00003 and
		// license L00000000001.
		assertEquals(0, LocalTask.exec(P + "NbCheckNewEntry", new String[] {"N", "", "T00000000005", "001", "00003", "L00000000001"}).status());
	}
}
