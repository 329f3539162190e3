/*
 * Runs the channel-company tasks by name through the remote task host and checks each result's
 * status and value, reading the stored file back after a write. Every test starts from a fresh
 * home with three seeded companies, so the codes and names each test expects are known in advance.
 */
package rte.bl.branch.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.RemoteTask;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;
import testutil.TaskHost;
import utility.cfile.CFile;

/** The channel-company jobs as the branch screen calls them: through the task host. */
public class ChannelTest
{
	@Before
	public void setUp() throws Exception
	{
		// The home must be fresh before the host starts and the rows are put, so no file from an
		// earlier test is seen; each row is code, name, type, license and sales ID, and only the
		// type B row has a sales ID.
		Data.freshHome();
		TaskHost.start(new String[] {"blbranch"});
		Data.put("channel_company@cbranch",
				"01|ABC Insure Broker|B|LIC0001|0000000000",
				"02|ABD Bank|K|LIC0002|",
				"03|XYZ Direct|D|LIC0003|");
	}

	private Result run(String task, Object param)
	{
		return new RemoteTask("blbranch").exec("rte.bl.branch.channel." + task, param);
	}

	@Test
	public void searchGivesTheCompaniesWhoseNameStartsWithThePrefixInNameOrder()
	{
		Result r = run("SearchChannel", "AB");
		assertEquals(0, r.status());
		Vector v = (Vector)r.value();
		// Prefix AB matches codes 01 and 02, and name order puts 01 first; names come back padded,
		// hence the trim.
		assertEquals(2, v.size());
		assertEquals("01", ((String[])v.get(0))[0]);
		assertEquals("ABD Bank", ((String[])v.get(1))[1].trim());
		assertEquals(0, ((Vector)run("SearchChannel", "Q").value()).size());
	}

	@Test
	public void getGivesCodeNameTypeAndLicenseOrNothing()
	{
		String[] c = (String[])run("GetChannel", "03").value();
		assertEquals("XYZ Direct", c[1].trim());
		assertEquals("D", c[2]);
		assertEquals("LIC0003", c[3].trim());
		// An unknown code still succeeds with status 0; only the value is null.
		Result none = run("GetChannel", "09");
		assertEquals(0, none.status());
		assertNull(none.value());
	}

	@Test
	public void saveNumbersAfterTheLastCodeAndGivesOnlyBrokersASalesID() throws Exception
	{
		Result r = run("SaveNewChannel", new String[] {"New Broker", "B", "LIC0009"});
		assertEquals(0, r.status());
		// The highest seeded code is 03, so the saves get 04 and then 05, kept as two digits.
		assertEquals("04", r.value());
		assertEquals("05", run("SaveNewChannel", new String[] {"New Bank", "K", "LIC0010"}).value());
		Mrecord f = CFile.opens("channel_company@cbranch");
		f.equal("04");
		// The broker (type B) gets ten zeros as its sales ID, while the bank (type K) is left
		// blank.
		assertEquals("0000000000", f.get("salesID"));
		f.equal("05");
		assertEquals("", f.get("salesID").trim());
		assertEquals(9, run("SaveNewChannel", new String[] {"ABD Bank", "K", "LIC0011"}).status());
	}

	@Test
	public void updateChangesTheCompanyUnlessAnotherHoldsTheName() throws Exception
	{
		assertEquals("02", run("UpdateChannel", new String[] {"02", "ABD Bank Plc", "B", "LIC0020"}).value());
		Mrecord f = CFile.opens("channel_company@cbranch");
		f.equal("02");
		assertEquals("ABD Bank Plc", f.get("companyName").trim());
		assertEquals("B", f.get("channelType"));
		assertEquals("0000000000", f.get("salesID"));
		// Status 9 marks a refused write: the save of a name already held, a name that another
		// company holds, or a code that does not exist.
		assertEquals(9, run("UpdateChannel", new String[] {"03", "ABC Insure Broker", "D", "LIC0003"}).status());
		assertEquals(9, run("UpdateChannel", new String[] {"07", "Nobody", "D", "LIC0007"}).status());
	}
}
