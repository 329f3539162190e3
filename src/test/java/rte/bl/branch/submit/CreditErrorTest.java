package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;

public class CreditErrorTest {

	// The RteCreditError script names an agent's credit error after the submit's supervisor, the
	// unit above (an agent's strid starts with A) and the division above that.
	@Test
	public void creditErrorTakesNamesAndCodesFromItsSubmitsSupervisor() throws Exception {
		Data.freshHome();
		Rows.put("crediterror@cbranch", "submitNo=101670000001;amount=0000015000");
		Rows.put("dsubmit@cbranch", "submitNo=101670000001;sysDate=25670115;supervisorSalesID=S000000003;supervisorDepositNo=00123");
		Rows.put("str6701@sales", "strid=A000000001;parentStrid=B000000001;salesID=S000000003",
			"strid=B000000001;parentStrid=D000000001;salesID=S000000001", "strid=D000000001;parentStrid=D000000001;salesID=S000000002");
		Rows.put("name@sales", "nameID=N1;salesID=S000000001;firstName=Anan;lastName=Dee",
			"nameID=N2;salesID=S000000002;firstName=Boon;lastName=Mee", "nameID=N3;salesID=S000000003;firstName=Chai;lastName=Suk");
		RteCreditError.main(new String[0]);
		Mrecord ce = Masic.opens("crediterror@cbranch");
		assertTrue(ce.first());
		assertEquals("Chai  Suk", ce.get("aName").trim());
		assertEquals("Anan  Dee", ce.get("uName").trim());
		assertEquals("Boon  Mee", ce.get("dName").trim());
		assertEquals("B000000001", ce.get("unitCode"));
		assertEquals("D000000001", ce.get("divisionCode"));
		assertEquals("00123", ce.get("supervisorDepositNo").trim());
	}

	// A submit row whose supervisor is not in that month's str file gives way to the next row of
	// the same submit, which names the credit error.
	@Test
	public void creditErrorTakesTheNextRowWhenTheSupervisorIsNotInStr() throws Exception {
		Data.freshHome();
		Rows.put("crediterror@cbranch", "submitNo=101670000001;amount=0000015000");
		String d = "submitNo=101670000001;sequenceRpno=001;sysDate=25670115;supervisorDepositNo=00123;";
		Rows.put("dsubmit@cbranch", d + "rpNo=000000000001;supervisorSalesID=S000000009", d + "rpNo=000000000002;supervisorSalesID=S000000003");
		Rows.put("str6701@sales", "strid=B000000001;parentStrid=D000000001;salesID=S000000003");
		Rows.put("name@sales", "nameID=N3;salesID=S000000003;firstName=Chai;lastName=Suk");
		RteCreditError.main(new String[0]);
		Mrecord ce = Masic.opens("crediterror@cbranch");
		assertTrue(ce.first());
		assertEquals("Chai  Suk", ce.get("uName").trim());
		assertEquals("B000000001", ce.get("unitCode"));
	}
}
