/*
 * Checks the insert, update and delete processes of InsertOrDeleteSuperAgent against a freshly
 * built superagent file of branch 001. Each call goes through run, which fills a layout record,
 * packs it into bytes and passes the process name with those bytes to execute. The stored remark
 * is then read back under a key of branch plus deposit number.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import layout.branch.Rsuperagent;

import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;

public class SuperAgentTest {

	@Before
	public void home() throws Exception {
		Data.freshHome();
		manit.Masic.build("superagent@cbranch");
	}

	static Result run(String process, String dep, String remark) {
		Rsuperagent r = new Rsuperagent();
		r.set(' ');
		r.set("branch", "001");
		r.set("depositNo", dep);
		r.set("remark", remark);
		return new InsertOrDeleteSuperAgent().execute(new Object[] {process, r.getBytes()});
	}

	@Test
	public void aBranchsSuperAgentsAreAddedRemarkedAndRemoved() throws Exception {
		assertEquals(0, run("INSERT", "00012", "first").status());
		// A second insert of the same deposit gives status -1, so a duplicate is refused rather
		// than overwritten.
		assertEquals(-1, run("INSERT", "00012", "again").status());
		assertEquals(0, run("UPDATE", "00012", "top seller").status());
		// The row key is the branch followed by the deposit number: 001 and 00012 give 00100012.
		assertEquals("top seller", Rows.get("superagent@cbranch", "00100012", "remark").trim());
		assertEquals(0, run("DELETE", "00012", "").status());
		assertNull(Rows.get("superagent@cbranch", "00100012", "remark"));
		// a deposit that is not there is passed over
		assertEquals(0, run("DELETE", "00013", "").status());
	}
}
