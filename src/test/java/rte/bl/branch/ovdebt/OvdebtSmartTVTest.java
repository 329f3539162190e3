/*
 * Builds one month's structure of two units under a division, region and higher levels, with their
 * efficiency, override and special-premium figures, and a schedule row that makes the job due. It
 * then runs the Smart TV tasks through LocalTask. Each task returns a Vector of sections, each a
 * Vector of String rows, and the cells helper picks and trims cells by section, row and column.
 * The app version pads numbers with zeros, while the web version uses thousands separators. Each
 * task returns status 9 when its job's schedule date for the month has not come.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

/** Smart TV figures of a division and of a region, once the month's schedule date has come. */
public class OvdebtSmartTVTest {

	/**
	 * The performance month that every task call and dated file name in this class uses.
	 */
	static final String YM = "256701";

	/**
	 * The chain runs L0001, H0001, G000001S01, D00000001A, then the units B00000001A and
	 * B00000002A; only S000000003, head of B00000001A, gets a name.
	 */
	static void month(String job) throws Exception {
		String ym = YM, s = "str6701@sales";
		Data.put(s, "H0001|L0001||101", "G000001S01|H0001|S000000001|101", "D00000001A|G000001S01|S000000002|101",
			"B00000001A|D00000001A|S000000003|101", "B00000002A|D00000001A|S000000004|101");
		Data.put("efcy" + ym + "@cbranch", "101|B00000001A||10|0|1", "101|B00000002A||5|5|1");
		Data.put("over" + ym + "@cbranch", "101|B00000001A||100|50|1000|500|100|50|20",
			"101|B00000002A||0|0|2000|0|0|0|0");
		Data.put("spprem" + ym + "@cbranch", "101|B00000002A|7|1|30|10000");
		Data.put("person@sales", "S000000003|||||N000000003");
		Data.put("name@sales", "|Mana|Dee||N000000003");
		Data.put("brafile@commontable", "101|Bangrak|P|Y|101");
		// The schedule row gives the job code, its build date 25670201 and the month, making the
		// job due for YM.
		Data.put("overrideschedule@cbranch", job + "|25670201|" + ym);
		String[] empty = {"history@sales", "oldhistory@sales", "salestar" + ym + "@cbranch", "oldperson@sales",
			"oldname@sales", "premiumtpb" + ym + "@thaipiboon", "spt" + ym + "@cbranch", "divremark" + ym + "@cbranch",
			"lifesumsales" + ym + "@cbranch", "lifesumexception@cbranch", "lifesumpenalty" + ym + "@cbranch",
			"overadjust@cbranch", "overhistory" + ym + "@cbranch", "sppremhistory" + ym + "@cbranch", "divhistory" + ym + "@cbranch",
			"override" + ym + "@cbranch", "welcomehome@cbranch", "div" + ym + "@cbranch", "holdoverride" + ym + "@cbranch",
			"str" + ym + "@ovdebt", "buildunit@cbranch", "saleseparate@cbranch", "salestraining2567@salesbenefit"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
	}

	static Object run(String task, String code) throws Exception {
		Result r = LocalTask.exec("rte.bl.branch.ovdebt." + task, new String[] {YM, code});
		// A nonzero status fails the test with the task's returned value as the message.
		assertEquals(r.value().toString(), 0, r.status());
		return r.value();
	}

	/**
	 * Gets the row at position j of section i of a task's result.
	 */
	static String[] row(Object v, int i, int j) {
		return (String[]) ((Vector) ((Vector) v).elementAt(i)).elementAt(j);
	}

	// The cells named, trimmed, joined by '|'.
	static String cells(Object v, int i, int j, int... k) {
		String[] r = row(v, i, j);
		String s = "";
		for (int n = 0; n < k.length; n++)
			s += (n == 0 ? "" : "|") + r[k[n]].replaceAll(" +", " ").trim();
		return s;
	}

	@Test
	public void divisionTotalsItsUnitsForTheAppAndTheWeb() throws Exception {
		Data.freshHome();
		month("SMTVAPP");
		Object v = run("BlSmartTVDivision", "D00000001A");
		assertEquals("D00000001A|G000001S01|H0001|L0001", cells(v, 0, 0, 1, 5, 6, 7));
		// The division's 13670 is the units' 1670 plus 12000, 180.00 is their 150 plus 30, and
		// 075.00 is the mean of 100.00 and 050.00.
		assertEquals("13670|180.00|075.00", cells(v, 0, 1, 3, 4, 7));
		assertEquals("B00000001A|Mana Dee|1670|150|100.00", cells(v, 1, 0, 0, 2, 3, 4, 7));
		assertEquals("B00000002A|12000|30|050.00", cells(v, 1, 1, 0, 3, 4, 7));
		// The web has its own job code, due later.
		OvdebtRows.row("overrideschedule@cbranch", "jobCode", "SMTV", "buildDate", "29991231", "performanceYYYYMM", YM);
		// With SMTV's build date 29991231 the web task returns status 9, though the app job is
		// due.
		assertEquals(9, LocalTask.exec("rte.bl.branch.ovdebt.BlSmartTVDivisionWebService", new String[] {YM, "D00000001A"}).status());
		OvdebtRows.row("overrideschedule@cbranch", "jobCode", "SMTV", "buildDate", "25670201", "performanceYYYYMM", YM);
		v = run("BlSmartTVDivisionWebService", "D00000001A");
		assertEquals("13,670|180.00|75.00", cells(v, 0, 1, 3, 4, 7));
		assertEquals("1,670|12,000", cells(v, 1, 0, 3) + "|" + cells(v, 1, 1, 3));
	}

	@Test
	public void regionSumsItsDivisionsCommissionAndCountsUnitsUnderQuota() throws Exception {
		Data.freshHome();
		month("SMTVAPP");
		// The division's row carries 50000, which the region is expected to show as its total.
		Data.put("div" + YM + "@cbranch", "101|D00000001A||50000");
		// one of the three units (two and the retired one) makes its quota: 33% of units, paying 90%
		manit.Mrecord over = manit.Masic.opens("over" + YM + "@cbranch");
		over.equal("101B00000001A");
		// Setting iCommission to 100000 makes B00000001A the one unit that makes its quota.
		over.set("iCommission", "100000");
		over.update();
		// the region head (personID 12345678) built a unit this month; one it took over retired
		OvdebtRows.row("person@sales", "salesID", "S000000001", "personID", "12345678");
		OvdebtRows.row("buildunit@cbranch", "gPersonIDBuild", "12345678", "appointMonth", YM, "bCode", "B12345679A");
		OvdebtRows.row("buildunit@cbranch", "gPersonIDBuild", "12345670", "gPersonIDLapse", "12345678", "appointMonth", "256612",
			"retireMonth", YM, "bCode", "B12345680A");
		Object v = run("BlSmartTVRegion", "G000001S01");
		assertEquals("G000001S01|Bangrak|L0001", cells(v, 0, 0, 0, 3, 5));
		assertEquals(true, row(v, 1, 0)[1].startsWith("50,000 "));
		assertEquals("1|100%", row(v, 1, 2)[1].replaceAll("[^0-9]", "") + "|" + row(v, 1, 2)[2]);
		assertEquals("33%|90%", cells(v, 1, 3, 1, 2));
		assertEquals("1 1 1 2 1", row(v, 1, 4)[0].replaceAll("[^0-9 ]", "").trim().replaceAll(" +", " "));
		assertEquals("50000|1500", cells(v, 2, 0, 1, 2));
		// A schedule for 256702 with a far build date makes the region task answer status 9 for
		// that month.
		OvdebtRows.row("overrideschedule@cbranch", "jobCode", "SMTVAPP", "buildDate", "29991231", "performanceYYYYMM", "256702");
		Result r = LocalTask.exec("rte.bl.branch.ovdebt.BlSmartTVRegion", new String[] {"256702", "G000001S01"});
		assertEquals(r.value().toString(), 9, r.status());
	}
}
