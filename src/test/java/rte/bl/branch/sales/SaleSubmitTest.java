/*
 * Runs GetSaleSubmit against seeded person, name, struct, license and attendance files and decodes
 * each returned byte array with the Rsalesubmit layout. It checks lookups by sales ID, by an array
 * starting with S, and by branch plus deposit number. It also checks the sales status, names,
 * branch, attendance and the structure codes above a unit head.
 */
package rte.bl.branch.sales;

import static org.junit.Assert.assertEquals;

import layout.branch.Rsalesubmit;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class SaleSubmitTest
{
	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
		// The salesincome file is named after the first four characters of the system date.
		String year = DateInfo.sysDate().substring(0, 4);
		// Every file is created empty here. The test then fills only the ones it needs with
		// Rows.put.
		String[] files = {"person@sales", "oldperson@sales", "struct@sales", "name@sales", "oldname@sales", "license@license",
			"licenseul@license", "salesincome" + year + "@cbranch", "doc@sales", "salesattendee@sales", "salesvat@sales"};
		for (int i = 0; i < files.length; i++)
			Data.put(files[i]);
	}

	/**
	 * Asserts status 0, using the task's value as the failure message, and then decodes the bytes.
	 * defineLayout has to run before putBytes for the fields to be read.
	 */
	private static Rsalesubmit submit(Object param) throws Exception
	{
		Result r = LocalTask.exec("rte.bl.branch.sales.GetSaleSubmit", param);
		assertEquals(String.valueOf(r.value()), 0, r.status());
		Rsalesubmit s = new Rsalesubmit();
		s.defineLayout();
		s.putBytes((byte[])r.value());
		return s;
	}

	@Test
	public void aLicensedSaleMaySubmitAndAnExpiredOneMayNot() throws Exception
	{
		Rows.put("person@sales", "salesID=S000000001;personID=P0000001;highStrid=A00100001A;branchCode=001;depositNo=00001;citizenID=1111111111111;nameID=N000000001",
			"salesID=S000000002;personID=P0000002;highStrid=A00100002A;branchCode=001;depositNo=00002;citizenID=2222222222222");
		Rows.put("name@sales", "nameID=N000000001;firstName=Anan;lastName=Dee");
		// S000000001's license has expireDate 29991231, a larger value than S000000002's 25000101.
		Rows.put("license@license", "citizenID=1111111111111;offerResult=Y;licenseNo=L000000001;expireDate=29991231",
			"citizenID=2222222222222;offerResult=Y;licenseNo=L000000002;expireDate=25000101");
		// Two attendance rows for S000000001. The record carries the second row, Y and 50.0, and
		// not the first-listed N row.
		Rows.put("salesattendee@sales", "salesID=S000000001;projectID=002;startDate=25690101;endDate=00000000;typeAttend=N;percentAttend=10.0",
			"salesID=S000000001;projectID=001;startDate=25690101;endDate=00000000;typeAttend=Y;percentAttend=50.0");
		Rsalesubmit ok = submit("S000000001");
		assertEquals("N|Anan Dee|001", ok.get("salesStatus") + "|" + ok.get("aName").trim() + "|" + ok.get("branch"));
		assertEquals("Y|50.0", ok.get("typeAttend").trim() + "|" + ok.get("percentAttend").trim());
		// With the smaller expireDate, S000000002 is given status L instead of N.
		assertEquals("L", submit("S000000002").get("salesStatus"));
		Rows.put("licenseul@license", "citizenID=1111111111111;offerResult=Y");
		// With a licenseul row for the same citizen, a three-element request led by S still gives
		// status N.
		assertEquals("N", submit(new String[] {"S", "S000000001", "x"}).get("salesStatus"));
		// A two-element array is read as branch plus deposit number. 001 with 00001 finds
		// S000000001.
		assertEquals("S000000001", submit(new String[] {"001", "00001"}).get("salesID"));
		// An unknown deposit number gives status 1, while a parameter of the wrong type below
		// gives -1.
		assertEquals(1, LocalTask.exec("rte.bl.branch.sales.GetSaleSubmit", new String[] {"001", "00009"}).status());
		assertEquals(-1, LocalTask.exec("rte.bl.branch.sales.GetSaleSubmit", new Integer(1)).status());
		// A unit head's record carries his whole name and the 10-character codes of the levels above.
		Rows.put("person@sales", "salesID=S000000003;highStrid=B00100003B;branchCode=001;depositNo=00003;citizenID=3333333333333;nameID=N000000003");
		Rows.put("name@sales", "nameID=N000000003;firstName=Boonmee;lastName=Srisuk");
		// The chain runs B, D, G, H and up to L, starting from the unit head's highStrid.
		Rows.put("struct@sales", "strid=B00100003B;parentStrid=D00100003D", "strid=D00100003D;parentStrid=G00100003G",
			"strid=G00100003G;parentStrid=H00100003H", "strid=H00100003H;parentStrid=L00100003L");
		Rsalesubmit unit = submit("S000000003");
		assertEquals("Boonmee Srisuk|3333333333333", unit.get("uName").trim() + "|" + unit.get("citizenID"));
		// Each level code is the full 10-character strid from struct@sales.
		assertEquals("L00100003LH00100003HG00100003G", unit.get("lCode") + unit.get("hCode") + unit.get("gCode"));
	}
}
