/*
 * Runs the rte.bl.branch data tasks in-process through LocalTask, in a fresh home for each test.
 * It covers row inserts from raw record bytes, updates and deletes by query string, a policy's
 * master-log changes in a date range with their log detail, and the building of plain and period
 * files. Results are checked through the status returned (here 0 done, 1 nothing done, -1 bad
 * input, 2 not found) and through the temp files whose names the tasks return.
 */
package rte.bl.branch;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class RteDataTest
{
	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
	}

	private static Result run(String task, Object param)
	{
		return LocalTask.exec("rte.bl.branch." + task, param);
	}

	/**
	 * Builds a blank record of the file's layout with two fields set, and returns a copy's bytes,
	 * the raw form that RteInsertData takes after the file name.
	 */
	private static byte[] row(String file, String field, String value, String field2, String value2) throws Exception
	{
		Mrecord r = Masic.opens(file);
		r.set(' ');
		r.set(field, value);
		r.set(field2, value2);
		return r.copy().getBytes();
	}

	@Test
	public void rowsAreInsertedThenUpdatedAndDeletedByQuery() throws Exception
	{
		Data.put("governmentdetail@mstpolicy");
		Vector v = new Vector();
		v.addElement("governmentdetail@mstpolicy");
		v.addElement(row("governmentdetail@mstpolicy", "governCode", "000100", "governName", "Office A"));
		v.addElement(row("governmentdetail@mstpolicy", "governCode", "000200", "governName", "Office B"));
		assertEquals(0, run("RteInsertData", v).status());
		// Inserting the same two keys again gives status 1.
		assertEquals(1, run("RteInsertData", v).status());
		Vector bad = new Vector();
		bad.addElement("governmentdetail@mstpolicy");
		// An element that is not a byte array makes the whole call fail with -1.
		bad.addElement("not bytes");
		assertEquals(-1, run("RteInsertData", bad).status());

		// In the query, pairs after setvalues are split by ':', and "where 0=000200" picks the
		// record at key 0.
		assertEquals(0, run("RteQueryUpdateData", "update governmentdetail@mstpolicy setvalues zipcode=10100:address1=blank where 0=000200").status());
		Mrecord g = Masic.opens("governmentdetail@mstpolicy");
		g.equal("000200");
		assertEquals("10100", g.get("zipcode"));
		// No record has key 000900, so nothing is updated and the status is 1.
		assertEquals(1, run("RteQueryUpdateData", "update governmentdetail@mstpolicy setvalues zipcode=1 where 0=000900").status());
		// A pair without '=', a select query and, below, a delete without a where all give -1.
		assertEquals(-1, run("RteQueryUpdateData", "update governmentdetail@mstpolicy setvalues zipcode where 0=000200").status());
		assertEquals(-1, run("RteQueryUpdateData", "select governmentdetail@mstpolicy").status());
		assertEquals(0, run("RteQueryUpdateData", "delete governmentdetail@mstpolicy where 0=000100").status());
		// Only 000200 is left.
		assertEquals(1, Masic.opens("governmentdetail@mstpolicy").fileSize());
		assertEquals(-1, run("RteQueryUpdateData", "delete governmentdetail@mstpolicy").status());
	}

	@Test
	public void aPolicysMasterChangesInTheDateRangeAreListedWithTheirLogRecord() throws Exception
	{
		// Policy 10000001 has two rows in January 2565, on 25650101 and 25650115 (the latter typed
		// lowercase o), and one in March; the listing holds 2.
		Data.put("controlmasterlog@mstlogfile", "O|10000001|25650101|100000|U000001|U|O|L00000000001|001",
			"O|10000001|25650301|100000|U000001|U|O|L00000000002|001", "o|10000001|25650115|100000|U000001|D|O|L00000000003|001",
			"O|10000002|25650115|100000|U000001|U|O|L00000000004|001");
		Data.put("filename@mstlogfile", "001|logordmast");
		Result r = run("RteDetailMaster", new Object[] {"O", "10000001", "25650101", "25650131"});
		assertEquals(0, r.status());
		Mrecord t = Masic.opens((String)r.value());
		assertEquals(2, t.fileSize());
		t.first();
		// The filename column comes from the filename file through code 001.
		assertEquals("logordmast", t.get("filename").trim());
		Data.put("logordmast@mstlogfile", "L00000000001|001|S000000001");
		// Code 001 and a log number return that log record in a temp file.
		r = run("RteDlgMaster", new Object[] {"001", "L00000000001"});
		t = Masic.opens((String)r.value());
		t.first();
		assertEquals("S000000001", t.get("salesID"));
		// Code 099 finds nothing, which gives status 2.
		assertEquals(2, run("RteDlgMaster", new Object[] {"099", "L00000000001"}).status());
		// a rider log holds several rows
		Data.put("logrider@mstlogfile", "L00000000003|10000001|R01", "L00000000003|10000001|R02", "L00000000004|10000001|R01");
		// Two of the three rider rows share log number L00000000003, and both are listed.
		r = run("RteDlgMaster", new Object[] {"004", "L00000000003"});
		assertEquals(2, Masic.opens((String)r.value()).fileSize());
	}

	@Test
	public void filesAreBuiltOnceAndPeriodFilesPerOpenBranch() throws Exception
	{
		Data.put("governmentdetail@mstpolicy", "000100");
		// One Boolean comes back per file named: TRUE for the existing governmentdetail file and
		// FALSE for pwb5301, which the next line shows was built by the call.
		Object[] r = (Object[])run("RteBuildFile", new String[] {"governmentdetail@mstpolicy", "pwb5301@cbranch", ""}).value();
		assertEquals(Boolean.TRUE, r[0]);
		assertEquals(Boolean.FALSE, r[1]);
		assertEquals(2, Masic.fileStatus("pwb5301@cbranch") > 1 ? 2 : 0);
		Data.put("brafile@commontable");
		Vector groups = new Vector();
		groups.addElement(new String[] {"pwb"});
		// The arguments are the periods, the groups of file prefixes and the suffix; p[1] is
		// prefix, period and suffix joined: pwb + 5302 + @cbranch.
		Object[] p = (Object[])run("RteBuildPeriodFile", new Object[] {new String[] {"5302"}, groups, "@cbranch"}).value();
		assertEquals("pwb5302@cbranch", p[1]);
		assertEquals(true, Masic.fileStatus("pwb5302@cbranch") > 1);
	}
}
