/*
 * Scans the policy master whose name prefix is the first argument and prints branch-007 policies
 * that pass a mode, pay-period and due-date filter. getInsuredName separately maps a policy number
 * to its master file and insured name.
 */
package rte.bl.branch.submit;

import manit.Mrecord;

import utility.cfile.CFile;

public class RteGetPolicyNo {
 public static void main(String arg[]) throws Exception{
	 System.out.println(" -------------- Start Check Credit && Cheque  ----------------- ");
 							String prefix = arg[0];
							Mrecord mstImp = CFile.opens(prefix+"@mstpolicy");
					 		// Key 2 is selected so equalGreat can position on the branch; the loop
					 		// then stops at the first record whose branch is no longer 007.
					 		mstImp.start(2);
					 		String branch="007";
	 						boolean found = mstImp.equalGreat(branch);
	 						while (found && branch.compareTo(mstImp.get("branch")) == 0) {
				 				// Only policies with mode other than 1, a payPeriod starting with
				 				// "01" and a dueDate not starting with "2554" are printed;
				 				// substring throws if payPeriod is shorter than two characters or
				 				// dueDate shorter than four.
				 				if (!mstImp.get("mode").equals("1") && mstImp.get("payPeriod").substring(0,2).compareTo("01") == 0) {
							 		if(mstImp.get("dueDate").substring(0,4).compareTo("2554") != 0){
											System.out.println("policyNo.:"+mstImp.get("policyNo")+" mode :"+mstImp.get("mode")+" policyStatus1 :"+mstImp.get("policyStatus1"));
							 		}
				 				}
				 				found = mstImp.next();
	 						}

	System.out.println(" ------------------------- End -------------------------------- ");

 }	/* end main */

	/**
	 * Finds the policy in the ordinary, industrial or whole-life master and gives {the master
	 * file, the insured's nameID, "firstName lastName"}; a policy found nowhere gives three empty
	 * strings.
	 */
	public static String[] getInsuredName(String policyNo) throws Exception {
		String[] ar = {"", "", ""};
		String[] mast = {"ordmast", "indmast", "whlmast"};
		for (int i = 0; i < mast.length; i++) {
			Mrecord m = CFile.opens(mast[i] + "@mstpolicy");
			try {
			if (m.equal(policyNo)) {
				ar[0] = mast[i];
				ar[1] = m.get("nameID");
				Mrecord name = CFile.opens("name@mstperson");
				try {
				if (name.equal(ar[1]))
					ar[2] = (name.get("firstName").trim() + " " + name.get("lastName").trim()).trim();
				} finally {
					name.close();
				}
				// Stops at the first master holding the policy, so ordmast wins over indmast and
				// whlmast; the finally still closes m.
				break;
			}
			} finally {
				m.close();
			}
		}
		return ar;
	}
}
