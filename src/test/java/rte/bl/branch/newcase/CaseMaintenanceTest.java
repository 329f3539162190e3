/*
 * Checks the tasks that delete a case, write its address and phone, and record the documents sent
 * for it, each through LocalTask.exec on a fresh data home. Each test creates the files its task
 * touches, using Data.put for empty files and Rows.put for seeded rows. It then reads the results
 * back with Rows.find.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class CaseMaintenanceTest {

	@Before
	public void home() throws Exception {
		Data.freshHome();
	}

	@Test
	public void anUnworkedCaseIsDeletedWithAllItsRowsByItsRecordingBranch() throws Exception {
		// Every listed child file is created empty before the delete runs; only nbrider,
		// nbremark256001 and nbns101 then get rows for T0000001.
		String[] nb = {"nbinsured", "nbrider", "nbguardian", "nbdependent", "nborganization", "nbperson", "nbpayer",
				"nbbeneficiary", "nbaddress", "nbtelephone", "nbpreviousname", "nbmedical", "nbchange256001",
				"nbchangerider256001", "nbremark256001", "nbremarkdetail256001", "nbns101", "newcasebook", "newcasebookdetail"};
		for (int i = 0; i < nb.length; i++)
			Data.put(nb[i] + "@cbranch");
		Data.put("casemovement@cumis", "T0000001");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "applicationStatus=N", "recorderBranch=012",
				"recordDate=25600105", "applicationNo=0000000000");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000002", "applicationStatus=P", "recorderBranch=012",
				"recordDate=25600105");
		Rows.put("nbrider@cbranch", "tempPolicyNo=T0000001", "contract=HS");
		Rows.put("nbrider@cbranch", "tempPolicyNo=T0000001", "contract=TPD");
		Rows.put("nbremark256001@cbranch", "tempPolicyNo=T0000001", "sequence=00");
		Data.put("nbns101@cbranch", "012|T0000001");

		// The delete is refused with status 9 when the branch is not the recorderBranch 012, and
		// when the case's applicationStatus is P rather than N.
		assertEquals(9, LocalTask.exec("rte.bl.branch.newcase.DeleteNewCase", new String[] {"013", "T0000001"}).status());
		assertEquals(9, LocalTask.exec("rte.bl.branch.newcase.DeleteNewCase", new String[] {"012", "T0000002"}).status());
		Result r = LocalTask.exec("rte.bl.branch.newcase.DeleteNewCase", new String[] {"012", "T0000001"});
		// The task's value is used as the failure message; on success that value is an empty
		// Vector.
		assertEquals(String.valueOf(r.value()), 0, r.status());
		assertEquals(0, ((Vector)r.value()).size());
		assertNull(Rows.find("nbapplication@cbranch", 0, "T0000001"));
		assertNull(Rows.find("nbrider@cbranch", 0, "T0000001"));
		assertNull(Rows.find("nbremark256001@cbranch", 0, "T0000001"));
		// The nbns101 key joins the branch and the tempPolicyNo, 012 then T0000001.
		assertNull(Rows.find("nbns101@cbranch", 0, "012T0000001"));
		assertNull(Rows.find("casemovement@cumis", 0, "T0000001"));
		// The other case of the same branch is left in place.
		assertNotNull(Rows.find("nbapplication@cbranch", 0, "T0000002"));
	}

	@Test
	public void anAddressIsWrittenOrReplacedWithItsPhone() throws Exception {
		Data.put("nbaddress@cbranch");
		Data.put("nbtelephone@cbranch");
		// The phone argument carries its extension after the hash sign, so 0812345678#12 stores
		// extension 12, and the stored row has phoneType M.
		Result r = LocalTask.exec("rte.bl.branch.newcase.InsertAddress",
				new String[] {"T0000001", "1 Silom Road", "10101", "10500", "0812345678#12"});
		assertEquals(0, r.status());
		assertEquals("M", Rows.find("nbtelephone@cbranch", 0, "T0000001I1").get("phoneType"));
		assertEquals("12", Rows.find("nbtelephone@cbranch", 0, "T0000001I1").get("extension").trim());
		// A second call for the same case with no phone argument still succeeds and replaces the
		// address under T0000001I1.
		assertEquals(0, LocalTask.exec("rte.bl.branch.newcase.InsertAddress",
				new String[] {"T0000001", "2 Silom Road", "10101", "10500"}).status());
		assertEquals("2 Silom Road", Rows.find("nbaddress@cbranch", 0, "T0000001I1").get("address").trim());
	}

	@Test
	public void documentsMarkTheBeneficiariesSentAndTheCaseWaitsForItsBody() throws Exception {
		Data.put("nbnetpay@cbranch");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "submitType=P");
		Rows.put("nbbeneficiary@cbranch", "tempPolicyNo=T0000001", "sequence=1", "documentFlag=S");
		Rows.put("nbbeneficiary@cbranch", "tempPolicyNo=T0000001", "sequence=2", "documentFlag=N");
		// The parameter Vector holds, in order, the tempPolicyNo, the document code, a Vector of
		// beneficiary sequences and a Boolean.
		Vector p = new Vector();
		p.add("T0000001");
		p.add("ID");
		Vector bnf = new Vector();
		bnf.add("2");
		p.add(bnf);
		p.add(Boolean.FALSE);
		LocalTask.exec("rte.bl.branch.newcase.UpdateDocument", p);
		// Sequence 2, which is listed, goes from N to S, while sequence 1, already S, becomes Y.
		assertEquals("Y", Rows.find("nbbeneficiary@cbranch", 0, "T00000011").get("documentFlag"));
		assertEquals("S", Rows.find("nbbeneficiary@cbranch", 0, "T00000012").get("documentFlag"));
		// With the Boolean false, submitType P becomes D; on a rerun with it true, submitType
		// returns to P.
		assertEquals("D", Rows.find("nbapplication@cbranch", 0, "T0000001").get("submitType"));
		assertEquals("ID", Rows.find("nbapplication@cbranch", 0, "T0000001").get("document").trim());
		p.set(3, Boolean.TRUE);
		LocalTask.exec("rte.bl.branch.newcase.UpdateDocument", p);
		assertEquals("P", Rows.find("nbapplication@cbranch", 0, "T0000001").get("submitType"));
	}
}
