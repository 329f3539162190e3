/*
 * Tests AccessMoveBenefit with command O and a policy number. It should answer eight strings drawn
 * from the move row, the ordinary policy's insured name and the two sales people named in that
 * row. Unknown policies and failed lookups must still give all eight entries, with NOT FOUND
 * first.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import testutil.TaskHost;
import utility.rteutility.LocalTask;

public class AccessMoveBenefitTest {

	@Test
	public void moveShowsTheInsuredAndBothSalesPeople() throws Exception {
		Data.freshHome();
		// Starts a searchservice host for the task to run alongside.
		TaskHost.start(new String[] {"searchservice"});
		// The row names the policy, a flag F and the two sales codes S000000001 and S000000009.
		Data.put("movebenefit@cbranch", "P0000001|F|000000000000|S000000001|S000000009");
		Data.put("person@sales", "S000000001|00041||||N000000001|", "S000000009|00042|||102|N000000009");
		Data.put("oldperson@sales");
		Data.put("name@sales", "|Mana|Dee||N000000001", "|Piti|Suk||N000000009");
		Data.put("oldname@sales");
		Data.put("prenamecode@commontable");
		Data.put("ordmast@mstpolicy");
		Mrecord ord = Masic.opens("ordmast@mstpolicy");
		// Blank-fills the record so that only policyNo and nameID carry values.
		ord.set(' ');
		ord.set("policyNo", "P0000001");
		ord.set("nameID", "N000000005");
		ord.insert();
		Data.put("name@mstperson");
		Mrecord name = Masic.opens("name@mstperson");
		name.set(' ');
		name.set("nameID", "N000000005");
		name.set("firstName", "Malee");
		name.set("lastName", "Dee");
		name.insert();
		String[] d = (String[]) LocalTask.exec("rte.bl.branch.ovdebt.AccessMoveBenefit", new String[] {"O", "P0000001"}).value();
		// Indexes 1 to 4 hold the first seller's 00041, the second seller's 102 and 00042, then
		// the move flag F.
		assertEquals("00041|102|00042|F", d[1] + "|" + d[2] + "|" + d[3] + "|" + d[4]);
		// Index 5 is the insured taken from ordmast and name@mstperson, and indexes 6 and 7 are
		// the two sellers from name@sales.
		assertEquals("Malee Dee|Mana Dee|Piti Suk", d[5].replaceAll(" +", " ").trim() + "|" + d[6].replaceAll(" +", " ").trim() + "|"
			+ d[7].replaceAll(" +", " ").trim());
		assertEquals("NOT FOUND", ((String[]) LocalTask.exec("rte.bl.branch.ovdebt.AccessMoveBenefit", new String[] {"O", "P0000002"}).value())[0]);
		// a lookup that fails (no policy type given) still answers all eight entries
		d = (String[]) LocalTask.exec("rte.bl.branch.ovdebt.AccessMoveBenefit", new String[] {"", "P0000001"}).value();
		assertEquals(8, d.length);
		assertEquals("NOT FOUND||", d[0] + "|" + d[6] + "|" + d[7]);
	}
}
