/*
 * Tests the unpaid-policy register. N adds a policy from the ordinary policy file, and D removes
 * it while writing a history row. History keys join the policy and a three-digit count of its
 * removals, so the second removal of P0000001 is keyed P0000001002.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class AccessUnpaidPolicyTest {

	static final String TASK = "rte.bl.branch.ovdebt.AccessUnpaidPolicy";

	static int insert(String policy) throws Exception {
		// Parameters after N are a code, the policy, start and end dates, the reference book
		// number and a remark.
		return LocalTask.exec(TASK, new String[] {"N", "E0001", policy, "25670101", "25671231", "B00001", "waits"}).status();
	}

	@Test
	public void unpaidPolicyIsListedOnceAndEachRemovalGoesToHistoryInSequence() throws Exception {
		Data.freshHome();
		String[] files = {"unpaidpolicy@cbranch", "historyunpaidpolicy@cbranch", "indmast@mstpolicy", "ordmast@mstpolicy", "name@mstperson", "unitlink@unitlink"};
		for (int i = 0; i < files.length; i++)
			Data.put(files[i]);
		Mrecord ord = Masic.opens("ordmast@mstpolicy");
		ord.set(' ');
		ord.set("policyNo", "P0000001");
		ord.insert();
		assertEquals(0, insert("P0000001"));
		// A second N for a listed policy and an N for a policy not in ordmast both fail with -1.
		assertEquals(-1, insert("P0000001"));
		assertEquals(-1, insert("P0000002"));
		assertEquals(0, LocalTask.exec(TASK, new String[] {"D", "P0000001"}).status());
		// After a removal the same policy can be listed again.
		assertEquals(0, insert("P0000001"));
		assertEquals(0, LocalTask.exec(TASK, new String[] {"D", "P0000001"}).status());
		Mrecord h = Masic.opens("historyunpaidpolicy@cbranch");
		assertEquals(true, h.equal("P0000001002"));
		// The history row keeps the reference book number and remark given at insert.
		assertEquals("B00001|waits", h.get("referenceBookNo") + "|" + h.get("remark").trim());
		assertEquals(0, Masic.opens("unpaidpolicy@cbranch").fileSize());
	}
}
