/*
 * Checks that InsertTaxinfo saves a seller's tax allowances and children for year 2567, and that
 * SearchTaxinfo finds them again by branch and deposit number. Setup builds the files involved and
 * links seller S000000001 to deposit 00012 of branch 001, with a salesincome row. The helpers
 * build the argument parts: values gives eighteen allowance fields, children wraps child rows in a
 * Vector, and child turns a returned child record into name/birth date.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.Masic;
import manit.Record;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;

public class TaxinfoTest {

	@Before
	public void home() throws Exception {
		Data.freshHome();
		String[] files = {"taxinfo2567@cbranch", "child@cbranch", "oldperson@sales", "name@sales", "oldname@sales",
			"struct@sales", "license@license"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
		Rows.put("person@sales", "salesID=S000000001;depositNo=00012;branchCode=001");
		Rows.put("salesincome2567@cbranch", "branch=001;salesID=S000000001;depositNo=00012;providentFund=100.00;scWelfarePM=50.00");
	}

	static String[] values(String ownPrem, String fund) {
		// All eighteen fields start as "0"; index 0 carries the own premium, index 3 the fund and
		// index 4 is set to 50.00.
		String[] b = new String[18];
		for (int i = 0; i < b.length; i++)
			b[i] = "0";
		b[0] = ownPrem;
		b[3] = fund;
		b[4] = "50.00";
		return b;
	}

	static Vector children(String[]... c) {
		Vector v = new Vector();
		for (int i = 0; i < c.length; i++)
			v.addElement(c[i]);
		return v;
	}

	static String child(Vector v, int i) {
		Record r = new Record(manit.Layout.of("cbranch", "child"));
		// Each element of the returned children Vector is raw bytes, so it is laid over a record
		// of the child layout before its fields are read.
		r.putBytes((byte[]) v.elementAt(i));
		return r.get("childName").trim() + "/" + r.get("birthDate");
	}

	@Test
	public void aSellersTaxAllowancesAndChildrenAreSavedAndFoundByDeposit() throws Exception {
		String[] who = {"001", "S000000001"};
		Result r = new InsertTaxinfo().execute(new Object[] {who, values("15000", "200.00"), children(
			new String[] {"Aom", "F", "25500101", "1"}, new String[] {"Bee", "M", "25520202", "2"}), "2567"});
		assertEquals(r.value() + "", 0, r.status());
		// saved again with one child: the other is removed, the premium changed
		r = new InsertTaxinfo().execute(new Object[] {who, values("16000", "200.00"), children(
			new String[] {"Bee", "M", "25520202", "3"}), "2567"});
		assertEquals(r.value() + "", 0, r.status());
		r = new SearchTaxinfo().execute(new String[] {"001", "00012", "2567"});
		assertEquals(0, r.status());
		Vector v = (Vector) r.value();
		Record t = new Record(manit.Layout.of("cbranch", "taxinfo#"));
		// The search result is a Vector whose element 1 holds the taxinfo record bytes, element 2
		// the children and element 3 a String array whose first entry is the fund of 200.
		t.putBytes((byte[]) v.elementAt(1));
		assertEquals("16000", t.get("ownPrem").trim());
		Vector kids = (Vector) v.elementAt(2);
		assertEquals(1, kids.size());
		assertEquals("Bee/25520202", child(kids, 0));
		assertEquals(200.0, Double.parseDouble(((String[]) v.elementAt(3))[0]), 0);
	}

	@Test(timeout = 10000)
	public void twinsBornOnOneDayAreBothSaved() throws Exception {
		String[] who = {"001", "S000000001"};
		// Both children share birth date 25500101 and the same last field; the ten-second timeout
		// fails the test if the save does not finish.
		Result r = new InsertTaxinfo().execute(new Object[] {who, values("15000", "200.00"), children(
			new String[] {"Aom", "F", "25500101", "1"}, new String[] {"Bee", "M", "25500101", "1"}), "2567"});
		assertEquals(r.value() + "", 0, r.status());
		assertEquals(2, Masic.opens("child@cbranch").fileSize());
	}
}
