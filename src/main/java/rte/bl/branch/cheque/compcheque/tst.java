/*
 * Builds a tst frame and prints whether args[0] contains "Q".
 */
package rte.bl.branch.cheque.compcheque;

import manit.Mframe;

class tst extends Mframe{
public static void main(String[] args) throws Exception	{
  
  	new tst();   
  	System.out.println(" paymentID = " + args[0] );
  	System.out.println(args[0].indexOf("Q") >= 0 );
}
}
