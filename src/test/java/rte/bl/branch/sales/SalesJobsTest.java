/*
 * Runs GetSaleSubmit_T and decodes every reply into one Rsalesubmit. It looks the seller up by
 * sales ID, by branch plus deposit number, and by a D-prefixed array once licenseunitlink holds a
 * row. It also checks that an unknown deposit number gives status 1.
 */
package rte.bl.branch.sales;

import static org.junit.Assert.assertEquals;

import layout.branch.Rsalesubmit;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class SalesJobsTest
{
	@Test
	public void theTrialSaleSubmitTaskBuildsASellersSubmitRecordByCodeOrDeposit() throws Exception
	{
		Data.freshHome();
		String[] files = {"person@sales", "oldperson@sales", "struct@sales", "name@sales", "oldname@sales", "license@license",
			"licenseul@license", "licenseunitlink@license", "salesincome" + DateInfo.sysDate().substring(0, 4) + "@cbranch", "doc@sales", "salesattendee@sales", "salesvat@sales"};
		for (int i = 0; i < files.length; i++)
			Data.put(files[i]);
		Rows.put("person@sales", "salesID=S000000001;personID=P0000001;highStrid=A00100001A;branchCode=001;depositNo=00001;citizenID=1111111111111;nameID=N000000001");
		Rows.put("name@sales", "nameID=N000000001;firstName=Anan;lastName=Dee");
		Rows.put("license@license", "citizenID=1111111111111;offerResult=Y;licenseNo=L000000001;expireDate=29991231");
		// The layout is defined once and reused, and each putBytes replaces the previous record's
		// contents.
		Rsalesubmit s = new Rsalesubmit();
		s.defineLayout();
		Result r = LocalTask.exec("rte.bl.branch.sales.GetSaleSubmit_T", "S000000001");
		assertEquals(String.valueOf(r.value()), 0, r.status());
		s.putBytes((byte[])r.value());
		assertEquals("N|Anan Dee|001", s.get("salesStatus") + "|" + s.get("aName").trim() + "|" + s.get("branch"));
		r = LocalTask.exec("rte.bl.branch.sales.GetSaleSubmit_T", new String[] {"001", "00001"});
		s.putBytes((byte[])r.value());
		assertEquals("S000000001", s.get("salesID"));
		Rows.put("licenseunitlink@license", "citizenID=1111111111111;offerResult=Y;expireDate=25701231");
		// This runs only after licenseunitlink has a row for citizen 1111111111111, and the reply
		// has status N.
		s.putBytes((byte[])LocalTask.exec("rte.bl.branch.sales.GetSaleSubmit_T", new String[] {"D", "001", "000011"}).value());
		assertEquals("N", s.get("salesStatus"));
		// Deposit 00009 matches no seller, so the task returns status 1.
		assertEquals(1, LocalTask.exec("rte.bl.branch.sales.GetSaleSubmit_T", new String[] {"001", "00009"}).status());
	}
}
