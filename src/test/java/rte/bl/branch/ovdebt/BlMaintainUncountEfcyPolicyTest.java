package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class BlMaintainUncountEfcyPolicyTest {

	static final String TASK = "rte.bl.branch.ovdebt.BlMaintainUncountEfcyPolicy";

	@Test
	public void policyIsListedOnceShownWithItsInsuredAndRemoved() throws Exception {
		Data.freshHome();
		String[] files = {"indmast@mstpolicy", "ordmast@mstpolicy", "whlmast@mstpolicy", "universallife@universal", "uncountefcypolicy@salesbenefit"};
		for (int i = 0; i < files.length; i++)
			Data.put(files[i]);
		Mrecord ord = Masic.opens("ordmast@mstpolicy");
		// The record is blanked with spaces before its fields are set and inserted.
		ord.set(' ');
		ord.set("policyNo", "P0000001");
		ord.set("nameID", "N000000001");
		ord.insert();
		Data.put("name@mstperson");
		Mrecord name = Masic.opens("name@mstperson");
		name.set(' ');
		name.set("nameID", "N000000001");
		name.set("firstName", "Malee");
		name.set("lastName", "Dee");
		name.insert();
		assertEquals(Boolean.TRUE, LocalTask.exec(TASK, new String[] {"I", "P0000001", "25670115", "U000001"}).value());
		// A second insert of the same policy is refused, so the first date and user stay, as the S
		// result confirms.
		assertEquals(-1, LocalTask.exec(TASK, new String[] {"I", "P0000001", "25670116", "U000002"}).status());
		String[] s = (String[]) LocalTask.exec(TASK, new String[] {"S", "P0000001"}).value();
		assertEquals("P0000001|25670115|U000001|Malee Dee", s[0] + "|" + s[1] + "|" + s[2].trim() + "|" + s[3].replaceAll(" +", " ").trim());
		assertEquals(Boolean.TRUE, LocalTask.exec(TASK, new String[] {"D", "P0000001"}).value());
		// Deleting a policy that is already gone returns FALSE rather than a failing status,
		// whereas showing it gives -1.
		assertEquals(Boolean.FALSE, LocalTask.exec(TASK, new String[] {"D", "P0000001"}).value());
		assertEquals(-1, LocalTask.exec(TASK, new String[] {"S", "P0000001"}).status());
	}
}
