/*
 * Accepts a parameter that CheckParam.checkStringArray approves as three entries and forwards them
 * in order to DeductRev.cancelDeductRevenue, returning null. main runs the same result path on the
 * command-line arguments and prints any exception's message instead of rethrowing it.
 */
package rte.bl.branch.deduct;

import rte.CheckParam;
import rte.Mrte;

public class CancelDeductRevenue extends Mrte {

	public CancelDeductRevenue() {
	}

	public boolean paramOK(Object Param) {
		return CheckParam.checkStringArray(Param, 3);
	}

	public Object result(Object Param) throws Exception {
		String[] prm = (String[]) Param;
		DeductRev.cancelDeductRevenue(prm[0], prm[1], prm[2]);
		return null;
	}// result

	public static void main(String[] args) throws Exception {
		try {
			CancelDeductRevenue canceldeductrev = new CancelDeductRevenue();
			canceldeductrev.result(args);
		} catch (Exception e) {
			System.out.println("Exception = " + e.getMessage());
		}
	}// main
}
