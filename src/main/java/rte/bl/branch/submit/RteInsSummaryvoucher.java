/*
 * Prints characters 2 and 3 of the first command-line argument as yy, so that argument needs at
 * least four characters.
 */
package rte.bl.branch.submit;

class RteInsSummaryvoucher{
	String yy = "00";
 	RteInsSummaryvoucher(String str) {
 		yy = str.substring(2,4);
 		System.out.println(" yy : " + yy);
 	}
 
  public static void main (String args[]) throws Exception{
  	String str = args[0];
  	RteInsSummaryvoucher svVoc = new RteInsSummaryvoucher(str);
  }
}
