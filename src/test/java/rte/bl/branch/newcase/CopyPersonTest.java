package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class CopyPersonTest {

	static final String[] NB = {"nbinsured", "nbpreviousname", "nbdependent", "nbaddress", "nbtelephone"};

	@Test
	public void theLatestBranchCaseOfAnIdIsCopiedIntoTheApplicationLibrary() throws Exception {
		Data.freshHome();
		for (int i = 0; i < NB.length; i++) {
			Data.put(NB[i] + "@bra987app");
			Data.put(NB[i] + "@cbranch");
		}
		String[] empty = {"person@sales", "person@mstperson", "name@mstperson", "ordmast@mstpolicy", "indmast@mstpolicy",
				"whlmast@mstpolicy", "guardian@mstpolicy", "dependent@mstpolicy", "address@mstperson",
				"telephone@mstperson", "nbguardian@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "applicationStatus=N", "recordDate=25590101");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000002", "applicationStatus=E", "recordDate=25600101");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000003", "applicationStatus=C", "recordDate=25610101");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000001", "idNo=1234567890123", "firstName=Malee", "lastName=Dee");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000002", "idNo=1234567890123", "firstName=Malee", "lastName=Suk");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000003", "idNo=1234567890123", "firstName=Malee", "lastName=Cancel");
		Rows.put("nbpreviousname@cbranch", "tempPolicyNo=T0000002", "personType=I", "sequence=01", "firstName=Mali");
		Rows.put("nbaddress@cbranch", "tempPolicyNo=T0000002", "addressType=I", "sequence=1", "address=1 Silom Road",
				"tumbon=10101", "zipCode=10500");
		Rows.put("nbtelephone@cbranch", "tempPolicyNo=T0000002", "addressType=I", "sequence=1", "phoneType=T",
				"phoneSeq=1", "phoneNo=022345678");

		assertEquals(0, LocalTask.exec("rte.bl.branch.newcase.CopyPerson",
				new String[] {"bra987app", "TXX00001", "1234567890123"}).status());
		// the cancelled case is passed over and the latest other one wins
		assertEquals("Suk", Rows.find("nbinsured@bra987app", 0, "TXX00001").get("lastName").trim());
		assertEquals("Mali", Rows.find("nbpreviousname@bra987app", 0, "TXX00001").get("firstName").trim());
		Mrecord a = Rows.find("nbaddress@bra987app", 0, "TXX00001I1");
		assertEquals("1 Silom Road", a.get("address").trim());
		assertNotNull(Rows.find("nbtelephone@bra987app", 0, "TXX00001I1"));
		assertEquals("022345678", Rows.find("nbtelephone@bra987app", 0, "TXX00001I1").get("phoneNo").trim());
	}
}
