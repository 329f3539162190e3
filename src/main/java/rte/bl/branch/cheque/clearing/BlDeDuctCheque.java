/*
 * Passes dishonoured-cheque deductions to remote services through PublicRte.getResult. Any
 * non-zero status becomes an Exception whose message is the result value, so callers learn of
 * failure only through the exception. Each method otherwise returns true.
 */
package rte.bl.branch.cheque.clearing;

import java.util.Vector;

import manit.rte.Result;

import utility.rteutility.PublicRte;

public class BlDeDuctCheque {


	public static boolean deductNewCase(Vector vcust) throws Exception {
		boolean flg = true;
		// An exception stops the loop at the first failing customer, and customers after it are
		// not processed.
		for(int i=0;i<vcust.size();i++){
			flg = deductNewCase((String)vcust.elementAt(i));//Case In				
		}		
		return flg;
	}	
	public static boolean deductNewCase(String custId) throws Exception {
		boolean flg = true;
		Object obj = new Object();
		Result res = PublicRte.getResult("blcunderwrite", "rte.bl.underwrite.application.RteDishonorCheque" , custId);
		System.out.println(" ------------------- res.status() = " + res.status() + "  - " + custId);
		if (res.status() != 0){
			throw new Exception((String) res.value());			 
		}
		return flg;
	}

	/**
	 * Sends both vectors together in one call to the AbsolutedBounce service.
	 */
	public static boolean deductRewCase(Vector vcheque, Vector vCanCelCase) throws Exception {
		System.out.println("  BlDeDuctCheque.deductRewCase (vcheque.size() = " + vcheque.size() + " vCanCelCase.size() = " + vCanCelCase.size());

		boolean flg = true;
		Result res = PublicRte.getResult("blbranch", "rte.bl.branch.cheque.AbsolutedBounce" , new Object[] {vcheque, vCanCelCase});
		System.out.println(" ------------------- res.status() = " + res.status());
		if (res.status() != 0){
			throw new Exception((String) res.value());
		}
		return flg;
	}

	/**
	 * Same flow as deductRewCase but calls the ULAbsoluteBounce service; its log line still prints
	 * the deductRewCase name.
	 */
	public static boolean deductNonTradition(Vector vcheque, Vector vCanCelCase) throws Exception {

		System.out.println("  BlDeDuctCheque.deductRewCase (vcheque.size() = " + vcheque.size() + " vCanCelCase.size() = " + vCanCelCase.size());

		boolean flg = true;
		Result res =
			PublicRte.getResult(
				"blbranch",
				"rte.bl.branch.cheque.ULAbsoluteBounce",
				new Object[] { vcheque, vCanCelCase });
		System.out.println(" ------------------- res.status() = " + res.status());
		if (res.status() != 0) {
			throw new Exception((String) res.value());
		}
		return flg;
	}

}
