package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class BlRteChequeTest {

	private static Result customer(String account, String cheque) {
		return LocalTask.exec("rte.bl.branch.submit.BlRteCheque", new Object[] {new Integer(3), "", "", "002", account, cheque});
	}

	// A customer's cheque: a bounced one comes back with its lowest balance, one spent to nothing
	// or on a blacklisted account is refused.
	@Test
	public void aCustomersChequeIsCheckedAgainstBouncesAndTheBlacklist() throws Exception {
		Data.freshHome();
		String c = "bankCode=002;accountNo=1111111111111111;chequeNo=0000000001;payerFlag=3;amount=0000100000;chequeDate=25670105;payerFirstName=Anan;";
		Rows.put("cheque@cbranch", c + "status=X;paymentID=101670000001;balance=00000800.00",
			c.replace("0000000001", "0000000002") + "status=X;paymentID=101670000002;balance=00000000.00");
		Rows.put("cheque@cbranch", c + "status=X;paymentID=101670000003;balance=00000500.00;chequeNo=0000000001;branch=102");
		Rows.put("financeblacklist@cbranch", "referenceKey=0029999999999999999 ;typeOfBlist=Q");
		Vector v = (Vector) customer("1111111111111111", "0000000001").value();
		assertEquals("CQ", v.elementAt(0));
		assertEquals("0000100000", new String((byte[]) v.elementAt(1)));
		assertEquals("00000500.00", new String((byte[]) v.elementAt(2)));
		assertEquals("Anan", v.elementAt(4).toString().trim());
		assertEquals(-1, customer("1111111111111111", "0000000002").status());
		assertEquals(-1, customer("9999999999999999", "0000000003").status());
		assertEquals(0, customer("1111111111111111", "0000000003").status());
	}

	// A seller's new cheque is authorized for his net amount plus the favour approved for him and
	// not yet submitted.
	@Test
	public void aSellersChequeAddsHisApprovedFavour() throws Exception {
		Data.freshHome();
		Rows.put("salecheq@cbranch", "citizenID=3100000000777;bankCode=014;accountNo=7777000011112222;netAmount=000050000.00;recordStatus=N;favour=Y");
		Rows.put("favourcheque@cbranch", "reference=3100000000777;approvedDate=25691201;favourStatus=A;submitNo=000000000000;approvedAmount=000010000.00");
		Rows.put("cheque@cbranch");
		Rows.put("pcheque@cbranch");
		Rows.put("financeblacklist@cbranch");
		Vector v = (Vector) LocalTask.exec("rte.bl.branch.submit.BlRteCheque",
			new Object[] {new Integer(1), "", "3100000000777", "014", "7777000011112222", "0000000301"}).value();
		assertEquals("AM", v.elementAt(0));
		assertEquals("60000.00", new String((byte[]) v.elementAt(1)));
	}

	// A cashier's new cheque on an account whose only cheque, the last in the file, was a
	// customer's: accepted, the scan ends at the end of the file.
	@Test(timeout = 10000)
	public void aCashiersChequeOnACustomersAccountIsAccepted() throws Exception {
		Data.freshHome();
		Rows.put("cheque@cbranch", "bankCode=002;accountNo=1111111111111111;chequeNo=0000000001;payerFlag=3;status=N;paymentID=101670000001");
		Rows.put("financeblacklist@cbranch");
		Result r = LocalTask.exec("rte.bl.branch.submit.BlRteCheque", new Object[] {new Integer(4), "", "", "002", "1111111111111111", "0000000009"});
		assertEquals(r.value() + "", 0, r.status());
		assertEquals(0, ((Vector) r.value()).size());
	}
}
