/*
 * Checks that the CopySmartCase task copies an underwriting application and its address row onto a
 * branch case keyed by temporary policy number. It then checks CopyWAP's lookup from a book to its
 * application, CopySmartCase's refusal to re-tie a case that already holds another application,
 * and its creation of a ULIP case the branch lacks. All steps share one fresh home, so each later
 * step sees the rows the earlier ones wrote.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class UpdateToBranchTest {

	@Test
	public void anUnderwrittenApplicationIsCopiedOntoItsBranchCase() throws Exception {
		Data.freshHome();
		// The underwriting files are made empty with the 6001 suffix, matching the yymm argument
		// the tasks are given later.
		String[] uw = {"hkbn", "hrid", "extra", "hdpd", "organize", "person", "payer", "bnf", "foreignadr", "phone",
				"name", "imp", "familypolicy"};
		for (int i = 0; i < uw.length; i++)
			Data.put(uw[i] + "6001@cunderwrite");
		// The branch files the copy writes into are made empty, so every target exists before the
		// task runs.
		String[] nb = {"nbinsured", "nbrider", "nbguardian", "nbdependent", "nborganization", "nbperson", "nbpayer",
				"nbbeneficiary", "nbaddress", "nbtelephone", "nbpreviousname", "nbimpairment", "nbfamilypolicy", "dsubmit",
				"commissionover"};
		for (int i = 0; i < nb.length; i++)
			Data.put(nb[i] + "@cbranch");
		Data.put("plantype@insure");
		// The application's lastName Suk differs from the branch case's Dee, so the check on
		// nbinsured shows that the copy overwrote it.
		Rows.put("appln6001@cunderwrite", "applicationNo=BRA000001", "branch=012", "agent=S000000001", "planCode=WL01",
				"status=O", "mode=1", "totalPrem=2500", "firstName=Malee", "lastName=Suk", "insureAge=30", "sex=F",
				"idNo=1234567890123", "occCode=01", "lifeSum=100000", "lifePremium=2500", "effectiveDate=25600110");
		Rows.put("adr6001@cunderwrite", "applicationNo=BRA000001", "sequence=1", "addressType=I", "address=1 Silom Road",
				"tumbon=10101", "zipCode=10500");
		// The all-zero applicationNo and policyNo leave this case tied to no application yet.
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "applicationNo=0000000000", "caseOwnerBranch=012",
				"policyNo=00000000");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000001", "firstName=Malee", "lastName=Dee");

		// The arguments are the branch file set, the temporary policy number, the yymm, the
		// application number and the submit type.
		Result r = LocalTask.exec("rte.bl.branch.newcase.CopySmartCase",
				new String[] {"cbranch", "T0000001", "6001", "BRA000001", "S"});
		// When the status is not 0, the task's value is shown as the failure message.
		assertEquals(String.valueOf(r.value()), 0, r.status());
		Mrecord app = Rows.find("nbapplication@cbranch", 0, "T0000001");
		assertEquals("BRA000001", app.get("applicationNo"));
		assertEquals("6001", app.get("yymm"));
		assertEquals("S", app.get("submitType"));
		assertEquals("WL01", app.get("planCode"));
		assertEquals("Suk", Rows.find("nbinsured@cbranch", 0, "T0000001").get("lastName").trim());
		// Address rows are found by temporary policy number, then addressType, then sequence, so
		// the copied sequence-1 type-I row is T0000001I1.
		assertEquals("1 Silom Road", Rows.find("nbaddress@cbranch", 0, "T0000001I1").get("address").trim());
		// A row under T0000001I2 is also expected, although only sequence 1 was put in adr6001.
		assertNotNull(Rows.find("nbaddress@cbranch", 0, "T0000001I2"));

		// a WAP book leads to its application the same way
		Rows.put("ubook6001@cunderwrite", "bookNo=000123", "referenceNo=BRA000001", "yymm=6001");
		// Book 000123 refers to BRA000001, so status 0; book 000124 has no row, so status 9.
		assertEquals(0, LocalTask.exec("rte.bl.branch.newcase.CopyWAP",
				new String[] {"cbranch", "T0000001", "000123", "6001"}).status());
		assertEquals(9, LocalTask.exec("rte.bl.branch.newcase.CopyWAP",
				new String[] {"cbranch", "T0000001", "000124", "6001"}).status());

		// a case already tied to another application is not overwritten
		Rows.put("appln6001@cunderwrite", "applicationNo=BRA000002", "branch=012", "agent=S000000001");
		// T0000001 now holds BRA000001, so BRA000002 gives status 1; BRA000003 has no application
		// row, so status 9.
		assertEquals(1, LocalTask.exec("rte.bl.branch.newcase.CopySmartCase",
				new String[] {"cbranch", "T0000001", "6001", "BRA000002", "S"}).status());
		assertEquals(9, LocalTask.exec("rte.bl.branch.newcase.CopySmartCase",
				new String[] {"cbranch", "T0000001", "6001", "BRA000003", "S"}).status());

		// a ULIP application whose case the branch lacks gets one, with the seller's license
		Data.put("plantype@insure", "ULIP|UL01");
		Rows.put("appln6001@cunderwrite", "applicationNo=UL0000001", "branch=001", "planCode=UL01", "mode=1",
				"tempRpNo=799690007701", "licenseNo=L000000001", "saleName=Anan Dee");
		Result u = LocalTask.exec("rte.bl.branch.newcase.CopySmartCase",
				new String[] {"cbranch", "T7700002", "6001", "UL0000001", "S000000001"});
		assertEquals(String.valueOf(u.value()), 0, u.status());
		app = Rows.find("nbapplication@cbranch", 0, "T7700002");
		// The expected values show the case created with status C, the owner branch 001 from the
		// application, and the receipt, license and seller name copied across.
		assertEquals("C|001|UL01|799690007701|L000000001|Anan Dee", app.get("applicationStatus") + "|" + app.get("caseOwnerBranch")
				+ "|" + app.get("planCode") + "|" + app.get("tempRpNo") + "|" + app.get("licenseNo") + "|" + app.get("salesName").trim());
	}
}
