/*
 * Checks InsertEfcyAndOver, which for a period, sales ID and citizen ID writes one row each into
 * that period's efcy and over files. The over row takes its salesID from the period's str file,
 * and a repeat, an unknown citizen or an unseeded period gives status -1.
 */
package rte.bl.branch.piboon;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import manit.Masic;
import manit.rte.Result;
import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class EfcyAndOverTest
{
	static final String T = "rte.bl.branch.piboon.InsertEfcyAndOver";

	@Test
	public void aCitizenInTheMonthsStructureGetsOneEfcyAndOverRowOnly() throws Exception
	{
		Data.freshHome();
		Data.put("efcy256701@cbranch");
		Data.put("over256701@cbranch");
		// The only structure row has strid 3100000000 with salesID S000000009, which is the value
		// expected in the over row.
		Rows.put("str6701@sales", "strid=3100000000;salesID=S000000009");
		Result r = LocalTask.exec(T, new String[] {"256701", "S000000001", "3100000000001"});
		assertEquals(0, r.status());
		assertEquals(1, ((Vector)r.value()).size());
		assertEquals(1, Masic.opens("efcy256701@cbranch").fileSize());
		assertEquals(1, Masic.opens("over256701@cbranch").fileSize());
		assertEquals("S000000009", Rows.get("over256701@cbranch", "S003100000000001", "salesID"));
		// the same citizen again, or one the structure does not hold, is refused and writes nothing
		assertEquals(-1, LocalTask.exec(T, new String[] {"256701", "S000000001", "3100000000001"}).status());
		assertEquals(-1, LocalTask.exec(T, new String[] {"256701", "S000000002", "3200000000002"}).status());
		assertEquals(1, Masic.opens("efcy256701@cbranch").fileSize());
		// Period 256702 has no efcy, over or str files seeded, so the call fails as well.
		assertEquals(-1, LocalTask.exec(T, new String[] {"256702", "S000000001", "3100000000001"}).status());
	}
}
