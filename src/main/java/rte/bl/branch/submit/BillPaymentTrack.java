/*
 * Appends one string to another and returns the result, printing the value before and after.
 */
package rte.bl.branch.submit;

public class BillPaymentTrack  {
	public static String setStrTrack(String strTarget,String strAppend){
	 System.out.println("strTarget:" + strTarget);
	 strTarget+=strAppend;
	 System.out.println("strTarget:" + strTarget);
	 return strTarget;
	}
}
