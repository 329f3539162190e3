/*
 * Runs BlSmartTVDivisionGenerate first as a task for one month and division, then through its main
 * batch. The task returns one Vector per division, holding a head array and a Vector of unit
 * arrays. Their figures are built from that month's efcy, over and spprem files. The other files
 * the code opens are created empty so that opening them succeeds.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.Exits;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class BlSmartTVDivisionGenerateTest {

	@Test
	public void divisionTotalsItsUnitsPremiumsFromTheOverFile() throws Exception {
		Data.freshHome();
		String ym = "256701", s = "str6701@sales";
		// The month's structure runs from H0001 through G0000001 to division D00000001A and its
		// two units, all in branch 101.
		Data.put(s, "H0001|L0001||101", "G0000001|H0001|S000000001|101", "D00000001A|G0000001|S000000002|101",
			"B00000001A|D00000001A|S000000003|101", "B00000002A|D00000001A|S000000004|101");
		Data.put("efcy" + ym + "@cbranch", "101|B00000001A||10|0|1", "101|B00000002A||5|5|1");
		Data.put("over" + ym + "@cbranch", "101|B00000001A||100|50|1000|500|100|50|20",
			"101|B00000002A||0|0|2000|0|0|0|0");
		Data.put("spprem" + ym + "@cbranch", "101|B00000002A|7|1|30|10000");
		Data.put("person@sales", "S000000003|||||N000000003");
		Data.put("name@sales", "|Mana|Dee||N000000003");
		Data.put("brafile@commontable", "101|Bangrak|P|Y|101");
		String[] empty = {"history@sales", "oldhistory@sales", "salestar" + ym + "@cbranch", "oldperson@sales",
			"oldname@sales", "premiumtpb" + ym + "@thaipiboon", "spt" + ym + "@cbranch", "divremark" + ym + "@cbranch",
			"edocqueue@tlsales", "dailymodel@tlsales", "lifesumsales" + ym + "@cbranch", "lifesumexception@cbranch",
			"lifesumpenalty" + ym + "@cbranch", "ovspecial@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		Result r = LocalTask.exec("rte.bl.branch.ovdebt.BlSmartTVDivisionGenerate", new String[] {ym, "D00000001A"});
		assertEquals(r.value().toString(), 0, r.status());
		Vector v = (Vector) r.value();
		assertEquals(1, v.size());
		Vector div = (Vector) v.elementAt(0);
		String[] head = (String[]) div.elementAt(0);
		Vector units = (Vector) div.elementAt(1);
		assertEquals(2, units.size());
		String[] b1 = (String[]) units.elementAt(0), b2 = (String[]) units.elementAt(1);
		// The unit's seller name comes through person and name, linked by N000000003.
		assertEquals("Mana Dee", b1[2].replaceAll(" +", " ").trim());
		assertEquals("1670", b1[10].trim());
		assertEquals("12000|5000", b2[10].trim() + "|" + b2[26].trim());
		assertEquals("D00000001A|Bangrak", head[0].trim() + "|" + head[2].trim());
		// The division total is the sum of the units' index-10 figures: 1670 + 12000 = 13670.
		assertEquals("13670", head[19].trim());
		// The day's batch (main) writes one PDF a division head, in the site folder /u/edocument/<citizen ID>/; each
		// is logged as written or, with no such folder, as failed. The second head's division ends the file.
		Rows.put("str6701@sales", "strid=D00000002A;parentStrid=G0000001;salesID=S000000005;branchCode=101",
			"strid=B00000003A;parentStrid=D00000002A;salesID=S000000006;branchCode=101");
		Rows.put("efcy" + ym + "@cbranch", "branch=101;unitCode=B00000003A;forcePolicy=5;countFlag=1");
		Rows.put("email@tlsales", "idNo=3100000000002;email_address=dee@insurer.example", "idNo=3100000000005;email_address=noi@insurer.example");
		Rows.put("person@sales", "salesID=S000000002;citizenID=3100000000002;highStrid=D00000001A",
			"salesID=S000000005;citizenID=3100000000005;highStrid=D00000002A");
		// An SMTV schedule row dated today names the month for the batch run.
		Data.put("overrideschedule@cbranch", "SMTV|" + DateInfo.sysDate() + "|" + ym);
		String out = Exits.run("rte.bl.branch.ovdebt.BlSmartTVDivisionGenerate");
		// Each head yields either a written or a failed PDF message; splitting on both patterns
		// counts them, and two heads give two.
		assertEquals(out, 2, out.split("Generate Error: TV_|\\.pdf Successful", -1).length - 1);
	}
}
