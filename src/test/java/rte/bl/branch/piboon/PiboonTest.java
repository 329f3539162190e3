/*
 * Exercises the piboon tasks that check and load premium rows for branch 001, number adjustment
 * rows per policy, and search or maintain a sales person's monthly premium files. setUp seeds
 * three current sales people whose highStrid starts with B, N and A, one former one in oldperson,
 * and empty struct files; load wraps LoadPremiumFromTPB and returns its result array, whose first
 * element is a two-character code.
 */
package rte.bl.branch.piboon;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import manit.Masic;
import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class PiboonTest
{
	static final String P = "rte.bl.branch.piboon.";

	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
		Rows.put("person@sales", "salesID=S000000001;citizenID=3100000000001;highStrid=B000000001;branchCode=001;depositNo=00001",
			"salesID=S000000002;citizenID=3100000000002;highStrid=N000000001",
			"salesID=S000000003;citizenID=3100000000003;highStrid=A000000001");
		Rows.put("oldperson@sales", "salesID=S000000009;citizenID=3100000000009;highStrid=B000000009");
		Data.put("struct@sales");
		Data.put("str6001@sales");
	}

	static String[] load(String type, String row)
	{
		// Sends branch 001, the row type and a pipe-separated input row.
		return (String[])LocalTask.exec(P + "LoadPremiumFromTPB", new String[] {"001", type, row}).value();
	}

	@Test
	public void premiumFileIsCheckedBeforeLoading() throws Exception
	{
		// CheckLoadFile with type R succeeds and creates the premium file, an unknown type X gives
		// -1, and once a row is loaded the same check returns 1.
		assertEquals(0, LocalTask.exec(P + "CheckLoadFile", new String[] {"001", "R"}).status());
		assertEquals(true, Masic.fileStatus("premiumtpb001@thaipiboon") > 1);
		assertEquals(-1, LocalTask.exec(P + "CheckLoadFile", new String[] {"001", "X"}).status());
		assertEquals("00", load("R", "3100000000001|52000001|1500|R|T00001|Y||20170105|20170101|20180101")[0]);
		assertEquals(1, LocalTask.exec(P + "CheckLoadFile", new String[] {"001", "R"}).status());
	}

	@Test
	public void regularPremiumIsLoadedForAnAgentOnly() throws Exception
	{
		Data.put("premiumtpb001@thaipiboon");
		String row = "|52000001|1500|R|T00001|Y||20170105|20170101|20180101";
		// A citizen whose highStrid starts with B loads with code 00.
		assertEquals("00", load("R", "3100000000001" + row)[0]);
		// The transaction date 20170105 is stored as 25600105 (2017 + 543 = 2560), under the key
		// of citizen ID followed by policy number.
		assertEquals("25600105", Rows.get("premiumtpb001@thaipiboon", "310000000000152000001", "transactionDate"));
		assertEquals("S000000001", Rows.get("premiumtpb001@thaipiboon", "310000000000152000001", "salesID"));
		// Expected codes: 08 for the same citizen and policy again, 02 for the N structure, 06 for
		// the A structure, 04 for a citizen only in oldperson, 05 for one found nowhere, 01 for a
		// blank citizen ID.
		assertEquals("08", load("R", "3100000000001" + row)[0]);
		assertEquals("02", load("R", "3100000000002" + row)[0]);
		assertEquals("06", load("R", "3100000000003" + row)[0]);
		assertEquals("04", load("R", "3100000000009" + row)[0]);
		assertEquals("05", load("R", "3100000000008" + row)[0]);
		assertEquals("01", load("R", " " + row)[0]);
	}

	@Test
	public void adjustmentsAreNumberedPerPolicy() throws Exception
	{
		Data.put("premiumtpb001@thaipiboon");
		Data.put("adjpremiumtpb001@thaipiboon");
		String row = "3100000000001|52000001|1000|1200|1100|N|R|256001|T00001|Y||20170105|20170101|20180101";
		assertEquals("00", load("A", row)[0]);
		// Loading the same adjustment twice keeps both rows: the second is keyed by citizen,
		// policy and the sequence 02.
		assertEquals("00", load("A", row)[0]);
		// The gross premium, the fourth input field, is stored padded, so the test trims and
		// strips leading zeros before comparing.
		assertEquals("1200", Rows.get("adjpremiumtpb001@thaipiboon", "310000000000152000001" + "02", "grossPremium").trim().replaceFirst("^0+", ""));
		// an "A" adjustment also enters the premium file
		assertEquals("00", load("A", row.replace("|N|R|", "|A|R|").replace("52000001", "52000002"))[0]);
		assertEquals("1200", Rows.get("premiumtpb001@thaipiboon", "310000000000152000002", "premium").trim().replaceFirst("^0+", ""));
	}

	@Test
	public void premiumsOfASalesPersonAreSummedAndKeptByMonth() throws Exception
	{
		// Sales person S000000004 of branch 002 has premiums of 1000 and 500 in month 256001 and
		// 300 in month 256002.
		Rows.put("person@sales", "salesID=S000000004;personID=31000004;citizenID=3100000000004;nameID=N000000004;branchCode=002;depositNo=00004");
		Rows.put("name@sales", "nameID=N000000004;salesID=S000000004;firstName=Mana;lastName=Dee");
		Rows.put("str6001@sales", "strid=B000000004;salesID=S000000004");
		Data.put("brafile@commontable", "002|Korat");
		Rows.put("premiumtpb256001@thaipiboon", "citizenID=3100000000004;policyNO=52000001;salesID=S000000004;branch=002;depositNo=00004;strid=B000000004;premium=1000",
			"citizenID=3100000000004;policyNO=52000002;salesID=S000000004;branch=002;depositNo=00004;strid=B000000004;premium=500");
		Rows.put("premiumtpb256002@thaipiboon", "citizenID=3100000000004;policyNO=52000001;salesID=S000000004;branch=002;depositNo=00004;strid=B000000004;premium=300");
		// With a strid and a month, SearchOnePremium returns a header whose field 3 is the month
		// total 1000 + 500 = 1500.00 and field 6 the branch name, followed by a vector of the two
		// policy rows.
		java.util.Vector v = (java.util.Vector)LocalTask.exec(P + "SearchOnePremium", new String[] {"B000000004", "256001"}).value();
		String[] head = (String[])v.get(0);
		assertEquals("1500.00", head[3]);
		assertEquals("Korat", head[6].trim());
		assertEquals(2, ((java.util.Vector)v.get(1)).size());
		v = (java.util.Vector)LocalTask.exec(P + "SearchMaintainPremium", new String[] {"31000004", "256001", "256002"}).value();
		assertEquals("900.00", ((String[])v.get(0))[4]);
		assertEquals("012560", ((String[])((java.util.Vector)v.get(1)).get(0))[0].substring(0, 6));
		// A month range with no premium files returns -1.
		assertEquals(-1, LocalTask.exec(P + "SearchMaintainPremium", new String[] {"31000004", "255001", "255002"}).status());
		// With a premium as fourth argument SearchOnePremium rewrites the row's premium to 400;
		// with three arguments it removes the row, so the field reads back null.
		assertEquals(1, ((java.util.Vector)LocalTask.exec(P + "SearchOnePremium", new String[] {"256002", "3100000000004", "52000001", "400"}).value()).size());
		assertEquals("400", Rows.get("premiumtpb256002@thaipiboon", "310000000000452000001", "premium").trim());
		assertEquals(1, ((java.util.Vector)LocalTask.exec(P + "SearchOnePremium", new String[] {"256002", "3100000000004", "52000001"}).value()).size());
		assertEquals(null, Rows.get("premiumtpb256002@thaipiboon", "310000000000452000001", "premium"));
	}
}
