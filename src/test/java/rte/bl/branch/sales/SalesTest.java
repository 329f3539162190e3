/*
 * Runs three sales look-up tasks through the run helper: BlRteGetAgentCode, SearchAgentInUnit and
 * GetDistributor. It checks the values found, status 1 with a null value when nothing matches, and
 * -1 for an unknown key type, a wrong parameter type or a missing distributor file.
 */
package rte.bl.branch.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class SalesTest
{
	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
	}

	/**
	 * Adds the package prefix, so tests pass only the task's simple class name.
	 */
	private static Result run(String task, Object param)
	{
		return LocalTask.exec("rte.bl.branch.sales." + task, param);
	}

	@Test
	public void anAgentsCodeIsItsUnitInPerson() throws Exception
	{
		Rows.put("person@sales", "salesID=S000000001;highStrid=B001000001");
		// The value is the highStrid of the seller's person row.
		assertEquals("B001000001", run("BlRteGetAgentCode", "S000000001").value());
		Result none = run("BlRteGetAgentCode", "S000000009");
		assertEquals(1, none.status());
		assertNull(none.value());
	}

	@Test
	public void theAgentsOfAUnitAreListed() throws Exception
	{
		Rows.put("struct@sales", "strid=A000000001;salesID=S000000001;parentStrid=B001000001",
			"strid=A000000002;salesID=S000000002;parentStrid=B001000001", "strid=A000000003;salesID=S000000003;parentStrid=B001000002");
		Vector v = (Vector)run("SearchAgentInUnit", "B001000001").value();
		// The agents come in file order, and S000000003, which is under B001000002, is left out.
		assertEquals("[S000000001, S000000002]", v.toString());
		// An unknown unit gives an empty Vector, not a null value.
		assertEquals(0, ((Vector)run("SearchAgentInUnit", "B009000001").value()).size());
	}

	@Test
	public void aDistributorIsFoundBySalesIdOrByItsOwnUnit() throws Exception
	{
		// without the distributor file the look-up fails, it does not answer "not joined"
		assertEquals(-1, run("GetDistributor", "S000000001").status());
		assertEquals(-1, run("GetDistributor", new String[] {"strid", "B001000001"}).status());
		Rows.put("distributor@cunderwrite", "salesID=S000000001;strID=A000000001;parentStrID=B001000001;firstName=Anan",
			"salesID=S000000002;strID=B001000001;parentStrID=C001000001;firstName=Boon");
		Mrecord d = Masic.opens("distributor@cunderwrite");
		// The returned bytes are decoded through a record of the distributor file itself.
		d.putBytes((byte[])run("GetDistributor", "S000000001").value());
		assertEquals("Anan", d.get("firstName").trim());
		// The strid key matches strID, not parentStrID. Anan's parentStrID is also B001000001, yet
		// Boon, whose strID it is, comes back.
		d.putBytes((byte[])run("GetDistributor", new String[] {"strid", "B001000001"}).value());
		assertEquals("Boon", d.get("firstName").trim());
		assertEquals(1, run("GetDistributor", "S000000009").status());
		// Only sales ID and strid look-ups are accepted, so name gives -1.
		assertEquals(-1, run("GetDistributor", new String[] {"name", "Boon"}).status());
		assertEquals(-1, run("GetDistributor", new Integer(1)).status());
	}
}
