package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import manit.Masic;
import manit.rte.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

/** Payment jobs of rte.bl.branch.income I..Z, run as the host runs them. */
public class IncomeIZPaymentJobsTest {

	static final String P = "rte.bl.branch.income.";

	@Before
	public void home() throws Exception {
		Data.freshHome();
	}

	@After
	public void today() {
		DateInfo.setDefaultDate(null);
	}

	@Test
	public void aPaidExpenseIsFoundByItsDocumentInAnEarlierYearAndRevertedUnlessTheDayIsClosed() throws Exception {
		DateInfo.setDefaultDate("25610301");
		Masic.build("newexpense2561@love");
		Masic.build("newexpense2559@love");
		Rows.put("newexpense2560@love", "personID=1234567890123;strid=A000000001;month=12;branch=001;docDate=25610203;docNo=01766;payStatus=Y;payDate=25610203;tax=30",
			"personID=1234567890123;strid=A000000001;month=11;branch=001;docDate=25610110;docNo=01700;payStatus=Y;payDate=25610110");
		Rows.put("person@sales", "salesID=S000000001;personID=1234567890123;nameID=N1");
		Rows.put("name@sales", "nameID=N1;firstName=Anan;lastName=Dee");
		Masic.build("oldperson@sales");
		Masic.build("oldname@sales");
		Rows.put("adet6102@accountbranch", "branch=001;docDate=25610203;docNo=01766;upd_flag=N");
		String[] doc = {"1234567890123", "001", "25610203", "01766"};
		Result r = LocalTask.exec(P + "RevertExpensePayment", new String[] {"search", doc[0], doc[1], doc[2], doc[3]});
		assertEquals(r.value() + "", 0, r.status());
		ArrayList v = (ArrayList)r.value();
		assertEquals(2, v.size());
		assertEquals("256012", ((String[])v.get(0))[1]);
		assertEquals("Anan", ((String[])v.get(1))[1].trim());
		r = LocalTask.exec(P + "RevertExpensePayment", new String[] {"update", doc[0], doc[1], doc[2], doc[3]});
		assertEquals(r.value() + "", 0, r.status());
		manit.Mrecord e = Masic.opens("newexpense2560@love");
		e.start(3);
		e.equal("1234567890123" + "12");
		assertEquals("N", e.get("payStatus"));
		assertEquals("00000000", e.get("docDate"));
		e.equal("1234567890123" + "11");
		assertEquals("Y", e.get("payStatus"));
		Rows.put("adet6101@accountbranch", "branch=001;docDate=25610110;docNo=01700;upd_flag=Y");
		assertEquals(2, LocalTask.exec(P + "RevertExpensePayment", new String[] {"search", doc[0], "001", "25610110", "01700"}).status());
	}
}
