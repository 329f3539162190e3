/*
 * Checks InsertOrUpdateTsumYYYYMM, which takes a process name, a system date and a Vector of tsum
 * record bytes. An insert must reach tsum256702 and also the seller's daily income file, carrying
 * its income and tax. Inserting the same record again gives status -1, and so does a MOVE request
 * with it.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import layout.branch.Rtsumyyyymm;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;

public class TsumMaintainTest {

	@Before
	public void home() throws Exception {
		Data.freshHome();
		String[] files = {"tsum256702@cbranch", "dailyincome2567@salesbenefit", "dailytaxrate2567@salesbenefit",
			"dailyhistory2567@salesbenefit", "salesvat@sales", "person@sales", "incomemanager2567@cbranch"};
		for (int i = 0; i < files.length; i++)
			Masic.build(files[i]);
	}

	static byte[] tsum(String dep, String income) {
		Rtsumyyyymm r = new Rtsumyyyymm();
		r.set(' ');
		r.set("branch", "001");
		// sysDate 25670215 falls in month 256702, the month given in the tsum file's name and in
		// incomeOfMonth below.
		r.set("sysDate", "25670215");
		r.set("depositNo", dep);
		r.set("incomeCode", "OV1");
		r.set("salesID", "S000000001");
		r.set("income", income);
		r.set("tax", "3.00");
		r.set("depositAmount", "0.00");
		r.set("incomeOfMonth", "256702");
		r.set("updateStatus", "N");
		return r.getBytes();
	}

	@Test
	public void insertedRecordsReachTsumAndTheSellersDailyIncome() throws Exception {
		Vector v = new Vector();
		v.addElement(tsum("D0001", "100.00"));
		Result r = new InsertOrUpdateTsumYYYYMM().execute(new Object[] {"INSERT", "25670215", v});
		assertEquals(r.value() + "", 0, r.status());
		Mrecord t = Masic.opens("tsum256702@cbranch");
		assertEquals(1, t.fileSize());
		t.first();
		assertEquals("D0001", t.get("depositNo"));
		Mrecord d = Masic.opens("dailyincome2567@salesbenefit");
		d.first();
		assertEquals("S000000001", d.get("salesID"));
		// The daily income row carries the 100.00 income and the 3.00 tax of the tsum record.
		assertEquals(100.0, Double.parseDouble(d.get("income")), 0);
		assertEquals(3.0, Double.parseDouble(d.get("tax")), 0);
		// the same record again is refused
		r = new InsertOrUpdateTsumYYYYMM().execute(new Object[] {"INSERT", "25670215", v});
		assertEquals(-1, r.status());
		assertEquals(-1, new InsertOrUpdateTsumYYYYMM().execute(new Object[] {"MOVE", "25670215", v}).status());
	}
}
