package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import layout.branch.Rsalesubmit;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class SubmitCommsSalesInfoTest {

	// The trial copy of the commission submit answers the working day of the account file and
	// the sales record of a deposit; a former sales person with no licence is marked M.
	@Test
	public void salesInfoOfAFormerSalesPersonCarriesTheWorkingDay() throws Exception {
		Data.freshHome();
		Rows.put("accfile@cbranch", "yyyymmdd=25690105");
		Rows.put("oldperson@sales", "salesID=S000000001;personID=P0000001;branchCode=101;depositNo=00123;nameID=N000000001");
		Rows.put("oldname@sales", "nameID=N000000001;firstName=Somchai;lastName=Dee");
		Rows.put("person@sales");
		Rows.put("name@sales");
		Rows.put("struct@sales");
		Rows.put("license@license");
		Result r = LocalTask.exec("rte.bl.branch.submit.RteTestSubmitComms", new Object[] {new Integer(2), "101", "00123", ""});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		Vector v = (Vector)r.value();
		assertEquals(4, v.size());
		assertEquals("25690105", v.elementAt(0));
		Rsalesubmit s = new Rsalesubmit();
		s.putBytes((byte[])v.elementAt(1));
		assertEquals("S000000001", s.get("salesID"));
		assertEquals("M", s.get("salesStatus").trim());
		assertEquals("00123", s.get("bDepositNo").trim());
		assertEquals(-1, LocalTask.exec("rte.bl.branch.submit.RteTestSubmitComms", new Object[] {new Integer(3)}).status());
	}
}
