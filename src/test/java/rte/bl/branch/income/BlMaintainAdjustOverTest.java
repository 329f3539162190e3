/*
 * Tests BlMaintainAdjustOver in its two call shapes, each on a fresh data home seeded through
 * Data.put or Rows.put before execute runs. A four-argument call looks up a policy and returns
 * three vectors: the insured, the policy type and the plan; the unit's over row; and its
 * special-premium rows. A long argument list records one adjustment. The first test also checks
 * that an unknown policy gives status -1. The second runs a debit and then a credit, so the
 * transaction numbers and history rows can be checked in call order.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.cfile.CFile;

public class BlMaintainAdjustOverTest {

	@Test
	public void aPolicysAdjustmentShowsItsInsuredAndTheUnitsOverAndSpecialPremiums() throws Exception {
		// Each test starts from an empty data directory, so rows written by the other test cannot
		// change what this one reads.
		Data.freshHome();
		String[] empty = {"indmast@mstpolicy", "ordmast@mstpolicy", "whlmast@mstpolicy", "universallife@universal",
				"nbapplication@cbranch", "nbinsured@cbranch"};
		// Every listed file is created with no rows; only ordmast gets a policy below, so the
		// policy type comes from that file.
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		Mrecord ord = CFile.opens("ordmast@mstpolicy");
		// Blanks the record before the named fields are set, so the fields this test leaves out
		// are spaces.
		ord.set(' ');
		ord.set("policyNo", "10000001");
		ord.set("planCode", "OP01");
		ord.set("nameID", "N000000001");
		ord.insert();
		// The name row is seeded first and its nameID is then rewritten to N000000001, so it joins
		// to the ordmast row's nameID.
		Data.put("name@mstperson", "1234567890123|Somchai|Dee");
		Mrecord name = CFile.opens("name@mstperson");
		name.first();
		name.set("nameID", "N000000001");
		name.update();
		// The fourth field, 000000010000, is what the test later reads back at index 3 of the
		// second vector.
		Data.put("over255601@cbranch", "007|B00700001V|S000000001|000000010000|000000002000");
		// Only the first row is for the requested unit B00700001V, so the third vector holds one
		// row, with 0000000500 at index 3.
		Data.put("spprem255601@cbranch", "007|B00700001V|1|1|0000000500|000010000", "007|B00700002V|1|1|0000000700|000010000");

		// The arguments are policy number, period, branch and unit.
		Result r = new BlMaintainAdjustOver().execute(new String[] {"10000001", "255601", "007", "B00700001V"});

		assertEquals(0, r.status());
		Vector v = (Vector) r.value();
		String[] data = (String[]) ((Vector) v.get(0)).get(0);
		// The name field can be padded with spaces, so only its first word is compared.
		assertEquals("Somchai", data[0].trim().split(" +")[0]);
		assertEquals("O", data[1]);
		assertEquals("OP01", data[2]);
		assertEquals("000000010000", ((String[]) ((Vector) v.get(1)).get(0))[3]);
		assertEquals(1, ((Vector) v.get(2)).size());
		assertEquals("0000000500", ((String[]) ((Vector) v.get(2)).get(0))[3]);
		// A policy number with no master row fails with status -1 rather than returning empty
		// vectors.
		assertEquals(-1, new BlMaintainAdjustOver().execute(new String[] {"99999999", "255601", "007", "B00700001V"}).status());
	}

	@Test
	public void eachAdjustmentKeepsItsOwnTransactionAndHistory() throws Exception {
		Data.freshHome();
		String[] empty = {"overadjust@cbranch", "divremark256911@cbranch", "divhistory256911@cbranch", "sppremhistory256911@cbranch",
				"overhistory256911@cbranch", "spprem256911@cbranch", "traineesubmit@cbranch", "overtrainee256911@cbranch",
				"overtraineex256911@cbranch", "salestar256911@cbranch", "premiumtpb256911@thaipiboon"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// Division D000000001 is the parent of unit B000000002, which is sold by S000000002.
		Rows.put("str6911@sales", "strid=D000000001;parentStrid=G0000001;salesID=S000000001",
				"strid=B000000002;parentStrid=D000000001;salesID=S000000002");
		Rows.put("efcy256911@cbranch", "branch=001;unitCode=B000000002;salesID=S000000002;countFlag=1");
		Rows.put("over256911@cbranch", "branch=001;unitCode=B000000002;salesID=S000000002;oCommission=000000001000");
		Rows.put("div256911@cbranch", "branch=001;divisionCode=D000000001");
		// a debit of 1000 then a credit of 500 on the unit's ordinary first-year premium
		String[] dc = {"D", "C"};
		// The first pass (i == 0) sends amount 1000 with flag D; the second sends 500 with flag C.
		for (int i = 0; i < dc.length; i++) {
			Result r = new BlMaintainAdjustOver().execute(new String[] {"001", "B000000002", "S000000002", "25691201", "100000", "U000001",
					"001000000001", "256911", "O", "O0000001", "0101", "N", i == 0 ? "1000" : "500", "0", "FY", "100", "C", "A", dc[i], "REF", "r",
					"N", "0", "4", "1", "Y", "x", "R00000000001", "N"});
			// The returned value is the failure message, so a refused adjustment shows the reason
			// it was refused.
			assertEquals(r.value() + "", 0, r.status());
		}
		Mrecord adjust = CFile.opens("overadjust@cbranch");
		assertEquals(true, adjust.first());
		// transID counts up from 0000000001 in call order, and each row keeps its own dcFlag.
		assertEquals("0000000001|D", adjust.get("transID") + "|" + adjust.get("dcFlag"));
		assertEquals(true, adjust.next());
		assertEquals("0000000002|C", adjust.get("transID") + "|" + adjust.get("dcFlag"));
		// The history row of the first transaction holds the over row's oCommission exactly as it
		// was seeded.
		assertEquals("000000001000", Rows.get("overhistory256911@cbranch", "0000000001", "oCommission"));
	}
}
