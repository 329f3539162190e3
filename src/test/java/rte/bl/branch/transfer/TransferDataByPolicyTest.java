/*
 * Tests TransferDataByPolicy, which records a policy move as a row in the move file of the
 * branch's account month. It fills the sender side from the sales person, structure and name
 * files. A second identical request is refused with status -1 and leaves the file as it was.
 */
package rte.bl.branch.transfer;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class TransferDataByPolicyTest
{
	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
	}

	@Test
	public void aPolicyMoveIsWrittenOnceInTheMonthOfTheAccountDate() throws Exception
	{
		Rows.put("accfile@cbranch", "branch=001;yyyymmdd=25650315");
		Data.put("move256503@cbranch");
		// The person, struct and name rows link S000000001 to the name that becomes the sender
		// unit name.
		Rows.put("person@sales", "salesID=S000000001;highStrid=B00100000C;nameID=N000000001");
		Rows.put("struct@sales", "strid=B00100000C;salesID=S000000001;parentStrid=B00100000C");
		Rows.put("name@sales", "nameID=N000000001;firstName=Somchai;lastName=Dee");
		Data.put("oldperson@sales");
		Data.put("oldname@sales");
		Data.put("license@license");
		Rows.put("indmast@mstpolicy", "policyNo=10000001;branch=001;salesID=S000000001");
		Vector v = new Vector();
		// Columns: policy type, policy number, sender branch, receiver branch and sender sale,
		// then three empty values and a final N flag.
		v.addElement(new String[] {"I", "10000001", "001", "002", "S000000001", "", "", "", "N"});
		Result r = LocalTask.exec("rte.bl.branch.transfer.TransferDataByPolicy", v);
		assertEquals(String.valueOf(r.value()), 0, r.status());
		Mrecord m = Masic.opens("move256503@cbranch");
		assertEquals(1, m.fileSize());
		m.first();
		assertEquals("10000001", m.get("policyNo"));
		assertEquals("002", m.get("receiverBranch"));
		assertEquals("S000000001", m.get("senderSalesID"));
		// The unit name field is padded, so only its first seven characters are compared.
		assertEquals("Somchai", m.get("senderUnitName").substring(0, 7));
		assertEquals("N", m.get("moveStatus"));
		// the same move still waiting for a receiver is not written twice
		assertEquals(-1, LocalTask.exec("rte.bl.branch.transfer.TransferDataByPolicy", v).status());
		// The file is reopened to read its size after the refused call.
		assertEquals(1, Masic.opens("move256503@cbranch").fileSize());
	}
}
