/*
 * Checks that CopyPerson copies one person's latest branch case, found by ID number, into another
 * library under a new temporary number. It also merges in her names and spouses held in the master
 * files and other cases. The test seeds three cases of one ID with different record dates, plus
 * master person and policy rows. It adds a second case where she is a dependent, then reads the
 * copy back through the rows helper and Rows.find.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class CopyPersonTest {

	/**
	 * Created both in the bra987app library and in cbranch, so the source and target files of the
	 * copy exist.
	 */
	static final String[] NB = {"nbinsured", "nbpreviousname", "nbdependent", "nbaddress", "nbtelephone"};

	// The given fields of each row of <file>, trimmed, rows joined by ", ".
	static String rows(String file, String... field) throws Exception {
		Mrecord r = Masic.opens(file);
		String s = "";
		// Walks every row from first() until next() returns false, adding ", " before every row
		// but the first and a space between fields. An empty file gives "". An empty field still
		// gets its space, so Mali with no last name reads "02 Mali ".
		for (boolean ok = r.first(); ok; ok = r.next()) {
			s += s.length() > 0 ? ", " : "";
			for (int i = 0; i < field.length; i++)
				s += (i > 0 ? " " : "") + r.get(field[i]).trim();
		}
		return s;
	}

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
		// the person in the master under her ID, and as the spouse on a master policy and on a branch case
		Rows.put("person@mstperson", "personID=P1", "referenceID=1234567890123");
		Rows.put("name@mstperson", "personID=P1", "nameID=M1", "firstName=Malee", "lastName=Old");
		Rows.put("person@mstperson", "personID=P2", "referenceID=3100000000202", "sex=M");
		Rows.put("name@mstperson", "personID=P2", "nameID=M2", "firstName=Mana", "lastName=Old");
		Rows.put("ordmast@mstpolicy", "policyNo=P0000001", "nameID=M2");
		Rows.put("dependent@mstpolicy", "policyNo=P0000001", "sequence=0001", "nameID=M1", "dependentType=S");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000004", "idNo=3100000000404", "firstName=Wan", "sex=M");
		Rows.put("nbdependent@cbranch", "tempPolicyNo=T0000004", "sequence=0001", "idNo=1234567890123", "type=S",
				"firstName=Malee", "sex=F");

		// The arguments are the target library, the new temporary number and the ID number to look
		// up.
		assertEquals(0, LocalTask.exec("rte.bl.branch.newcase.CopyPerson",
				new String[] {"bra987app", "TXX00001", "1234567890123"}).status());
		// the cancelled case is passed over and the latest other one wins
		assertEquals("Suk", Rows.find("nbinsured@bra987app", 0, "TXX00001").get("lastName").trim());
		// Her master name, Malee Old, is listed first at 01, ahead of the copied case's own
		// previous name Mali at 02.
		assertEquals("01 Malee Old, 02 Mali ", rows("nbpreviousname@bra987app", "sequence", "firstName", "lastName"));
		// Mana comes from the master policy where she is dependent S, and Wan from branch case
		// T0000004 where she is dependent S. A third row, type C for Malee, follows at 03.
		assertEquals("01 S Mana, 02 S Wan, 03 C Malee", rows("nbdependent@bra987app", "sequence", "type", "firstName"));
		Mrecord a = Rows.find("nbaddress@bra987app", 0, "TXX00001I1");
		assertEquals("1 Silom Road", a.get("address").trim());
		assertNotNull(Rows.find("nbtelephone@bra987app", 0, "TXX00001I1"));
		assertEquals("022345678", Rows.find("nbtelephone@bra987app", 0, "TXX00001I1").get("phoneNo").trim());
	}
}
