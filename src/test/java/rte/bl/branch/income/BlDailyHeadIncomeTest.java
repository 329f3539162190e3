/*
 * Runs the head-office daily income step twice for 25670110. It checks that the accounting rows of
 * that day for one citizen ID end as a single dailyheadincome row under the matching sales ID.
 * Each run calls openfile, headaccincome and closefile in that order.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;

public class BlDailyHeadIncomeTest {

	@Test
	public void headOfficePaymentsOfTheDayStandOncePerSalesPersonHoweverOftenRun() throws Exception {
		Data.freshHome();
		Data.put("headincome256701@salesbenefit");
		Data.put("dailyheadincome2567@salesbenefit");
		Data.put("person@sales");
		Mrecord p = CFile.opens("person@sales");
		// Two person rows link sales IDs to citizen IDs. Only the first citizen ID has accounting
		// rows.
		String[][] people = {{"S000000001", "3100000000001"}, {"S000000002", "3100000000002"}};
		for (int i = 0; i < people.length; i++) {
			p.set(' ');
			p.set("salesID", people[i][0]);
			p.set("citizenID", people[i][1]);
			p.insert();
		}
		// Two rows fall on 25670110: income 600+400=1000 and tax 18+12=30. The 25670111 row
		// belongs to another day and is left out.
		Data.put("accincome2567@accounttable", "3100000000001|25670110|D1|0000000600.00|000018.00",
				"3100000000001|25670110|D2|0000000400.00|000012.00", "3100000000001|25670111|D3|0000000900.00|000027.00");
		// The second run over the same day must not add a second row or double the totals.
		for (int run = 0; run < 2; run++) {
			BlDailyHeadIncome o = new BlDailyHeadIncome("25670110");
			o.openfile();
			o.headaccincome();
			o.closefile();
		}
		Mrecord d = CFile.opens("dailyheadincome2567@salesbenefit");
		assertEquals(1, d.fileSize());
		d.first();
		assertEquals("S000000001", d.get("salesID"));
		assertEquals(1000.00, Double.parseDouble(d.get("income")), 0.001);
		assertEquals(30.00, Double.parseDouble(d.get("tax")), 0.001);
	}
}
