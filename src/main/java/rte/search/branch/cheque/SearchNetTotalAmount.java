package rte.search.branch.cheque;

import java.util.Vector;

import manit.Layout;
import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.Mrte;

import utility.cfile.CFile;

/**
 * The amounts of one payment by cheque: a Vector of cheque@cbranch rows (bytes) of one branch and
 * paymentID answers Object[] {net cheque amount, submit amount, cheque pay, over amount}: the
 * cheques' amounts summed, the premiums and extra premiums of the dsubmit rows of that paymentID
 * summed, the cheques' amounts again, and what the cheques pay over the submission (0.00 when
 * none).
 */
public class SearchNetTotalAmount extends Mrte
{
	public boolean paramOK(Object param)
	{
		return param instanceof Vector && ((Vector)param).size() > 0;
	}

	public Object result(Object param) throws Exception
	{
		Vector v = (Vector)param;
		Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
		Record cheque = new Record(Layout.of("cbranch", "cheque"));
		String chequeAmount = "0.00";
		for (int i = 0; i < v.size(); i++) {
			cheque.putBytes((byte[])v.elementAt(i));
			chequeAmount = M.addnum(chequeAmount, cheque.get("amount"), 2);
		}
		String submitAmount = "0.00";
		dsubmit.start(3);
		String key = cheque.get("branch") + cheque.get("paymentID");
		for (boolean f = dsubmit.equal(key); f && (dsubmit.get("submitBranch") + dsubmit.get("paymentID")).equals(key); f = dsubmit.next())
			submitAmount = M.addnum(submitAmount, M.addnum(dsubmit.get("premium"), dsubmit.get("extraPrem")), 2);
		String over = M.subnum(chequeAmount, submitAmount, 2);
		if (M.cmps(over, "0") < 0)
			over = "0.00";
		return new Object[] {chequeAmount, submitAmount, chequeAmount, over};
	}
}
