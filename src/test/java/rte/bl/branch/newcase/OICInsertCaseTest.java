/*
 * Drives the OIC insert task end to end on a fresh data home. The first call inserts a new case,
 * and the second edits the same case by its policy number. The test then reads the policy, name,
 * submit, account and daily-report tables the task writes. patient builds the task's argument
 * vector, and the tables are put beforehand so the task finds them.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class OICInsertCaseTest {

	/**
	 * Builds the argument vector in the order the task reads it: ten insured fields, an address
	 * array, phone and beneficiary lists, the option pair, the amount 1200 and two more codes;
	 * option U with N plus a policy number edits that policy.
	 */
	static Vector patient(String option, String premiumType, String lastName) {
		Vector p = new Vector();
		String[] v = {"012", "001", "Malee", lastName, "U0001", "25300101", "39", "F", "25690105", "1234567890123"};
		for (int i = 0; i < v.length; i++)
			p.addElement(v[i]);
		p.addElement(new String[] {"1 Silom Road", "10101", "10500"});
		Vector phone = new Vector();
		phone.addElement(new String[] {"M", "1", "0812345678", ""});
		p.addElement(phone);
		Vector bnf = new Vector();
		bnf.addElement(new String[] {"001", "Somchai", "Dee", "25000101", "01"});
		p.addElement(bnf);
		p.addElement(new String[] {option, premiumType});
		p.addElement("1200");
		p.addElement("OC01");
		p.addElement("1");
		return p;
	}

	// A new OIC case takes a temp policy and receipt number, is submitted with its account line,
	// issued into ordmast under its insured's name and put in the daily report; edited by its
	// policy number, its name is rewritten and the daily report found through its application.
	@Test
	public void anOICCaseIsIssuedThenEditedByItsPolicy() throws Exception {
		Data.freshHome();
		String[] empty = {"nbapplication@cbranch", "nbinsured@cbranch", "dsubmit@cbranch", "summaryvoucher@cbranch",
				"nbaddress@cbranch", "nbtelephone@cbranch", "nbbeneficiary@cbranch", "nbperson@cbranch",
				"oicprintqueue@cunderwrite", "reinsoic@cunderwrite", "ordmast@mstpolicy", "name@mstperson",
				"appln0000@cunderwrite", "firstissue@mstpolicy", "daily256901@cunderwrite", "portbook@cunderwrite"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		String today = DateInfo.sysDate();
		// The account file is named by settlement day: the 15th for days up to the 15th, otherwise
		// the month's last day.
		String ac = "ac" + (today.substring(6).compareTo("15") <= 0 ? today.substring(0, 6) + "15" : DateInfo.lastDayOfMonth(today));
		Data.put(ac + "@cbranch");
		Data.put("brafile@commontable", "012|Silom|M");
		// The temp policy counter gives OC000001, and receipt 000000000123 leads to policy
		// OIC00123 and submit number OIC000000123.
		Data.put("nbtmppolo@cbranch", "012|OC000001");
		Data.put("oicrprange@cunderwrite", "000000000123");
		Data.put("struct@sales", "A012000001|S000000001|D99999999C|012");
		Data.put("person@sales", "S000000001|00042");

		Result r = LocalTask.exec("rte.bl.branch.newcase.OICRteInsertCase", patient("I", "N", "Dee"));
		assertEquals(String.valueOf(r.value()), 0, r.status());
		Mrecord mast = CFile.opens("ordmast@mstpolicy");
		assertEquals(true, mast.equal("OIC00123"));
		assertEquals("Dee", Rows.find("name@mstperson", 0, mast.get("nameID")).get("lastName").trim());
		assertEquals("OC000001", Rows.find("nbapplication@cbranch", 0, "OC000001").get("tempPolicyNo").trim());
		Mrecord ds = CFile.opens("dsubmit@cbranch");
		assertEquals(true, ds.first());
		assertEquals("OIC000000123", ds.get("submitNo").trim());
		assertEquals("00042", ds.get("ownerDepositNo"));
		Mrecord acf = CFile.opens(ac + "@cbranch");
		assertEquals(true, acf.first());
		assertEquals("410", acf.get("acType"));
		// The amount 1200 is stored with two decimals, zero-padded to twelve characters.
		assertEquals("000001200.00", acf.get("amount").trim());
		assertEquals("OIC00123", Rows.find("daily256901@cunderwrite", 1, "OIC00123").get("policyNo"));

		r = LocalTask.exec("rte.bl.branch.newcase.OICRteInsertCase", patient("U", "NOIC00123", "Dee-Ruk"));
		assertEquals(String.valueOf(r.value()), 0, r.status());
		assertEquals("Dee-Ruk", Rows.find("name@mstperson", 0, mast.get("nameID")).get("lastName").trim());
		// After the edit, the daily row's application number is all zeros.
		assertEquals("000000000", Rows.find("daily256901@cunderwrite", 1, "OIC00123").get("applicationNo").trim());
	}
}
