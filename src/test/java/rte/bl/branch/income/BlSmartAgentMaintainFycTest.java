/*
 * Checks that BlUpdateSmartAgentMaintainFyc rewrites one tmpoversmart row from new premium, extra
 * premium, sale benefit and rate figures. It first copies the row's old figures, with the remark,
 * into the history file. A call with only the period is refused with -1.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.cfile.CFile;

public class BlSmartAgentMaintainFycTest {

	@Test
	public void correctingARowsFycKeepsTheOldFiguresInHistory() throws Exception {
		Data.freshHome();
		Data.put("tmpoversmarthist256703@salesbenefit");
		// The row's key fields are bcode, date, srngno, rpno and payperiod.
		Rows.put("tmpoversmart256703@salesbenefit",
				"bcode=B000000001;date=05;paydate=25670305;srngno=101670000001;rpno=R00000000001;payperiod=0103;policyno=10000001;premium=000010000;extrapm=00000000;salebenefit=0000100000;benefitRate=01000");

		// The last argument is those key fields joined: B000000001 + 05 + 101670000001 +
		// R00000000001 + 0103.
		Result r = new BlUpdateSmartAgentMaintainFyc().execute(new String[] {"256703", "wrong rate", "12000", "500", "150.50", "15", "B00000000105101670000001R000000000010103"});

		assertEquals(String.valueOf(r.value()), 0, r.status());
		Mrecord row = CFile.opens("tmpoversmart256703@salesbenefit");
		assertTrue(row.first());
		// The new figures are zero-padded to each field's width.
		assertEquals("000012000", row.get("premium"));
		assertEquals("00000500", row.get("extrapm"));
		// 150.50 is stored without its point as 0000015050, and rate 15 becomes 01500.
		assertEquals("0000015050", row.get("salebenefit"));
		assertEquals("01500", row.get("benefitRate"));
		// The first history row gets transID 0000000001 and keeps the old premium 000010000.
		Mrecord his = CFile.opens("tmpoversmarthist256703@salesbenefit");
		assertTrue(his.first());
		assertEquals("0000000001", his.get("transID"));
		assertEquals("wrong rate", his.get("remark").trim());
		assertEquals("000010000", his.get("premium"));
		assertEquals("101670000001", his.get("srngno"));
		assertEquals(-1, new BlUpdateSmartAgentMaintainFyc().execute(new String[] {"256703"}).status());
	}
}
