/*
 * Prints, for one supervising sales person, the submit detail lines of a given plan that were
 * submitted within a date range, each with its matching credit record. startCheckUsageCredit walks
 * the summary vouchers by supervisor, opens each voucher's submit lines and calls getCredit for
 * each printed line. Both files are closed in the finally block. The arguments are sales ID, start
 * date, end date and plan code.
 */
package rte.bl.branch.submit.verify;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class RteCheckUsageCreditOfSale {
	  public static void main(String[] args) throws Exception{
		  startCheckUsageCredit(args[0],args[1], args[2], args[3]);
	  }
	  public static void startCheckUsageCredit(String salesID, String benDate, String repDate, String planCode) throws Exception{
		  Mrecord sumVch = CFile.opens("summaryvoucher@cbranch");
		  Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
		  try{
		  sumVch.start(3);
		  boolean sc = sumVch.equal(salesID);
		  while(sc && sumVch.get("superSalesID").equals(salesID)){
			  // Submit dates count inclusively at both ends, and vouchers with record status C are
			  // left out.
			  if (M.cmps(sumVch.get("submitDate"), benDate) >= 0
					  && M.cmps(sumVch.get("submitDate"), repDate) <= 0
					  && sumVch.get("recordStatus").equals("C") == false){
				  boolean isc = dsubmit.equalGreat(sumVch.get("submitNo"));
				  while(isc && dsubmit.get("submitNo").equals(sumVch.get("submitNo"))){
					  if (dsubmit.get("planCode").equals(planCode)){
						  // current "P" with original "B" is skipped
						  if (dsubmit.get("currentStatus").equals("P") && dsubmit.get("originalStatus").equals("B")){
						  }	  
						  else if ((dsubmit.get("currentStatus").equals("B") && dsubmit.get("originalStatus").equals("N"))
								  || (dsubmit.get("currentStatus").equals("P") && dsubmit.get("originalStatus").equals("N"))){
							  // Only lines that moved from original status N to B or P print. The
							  // credit key joins the submit branch and the payment ID.
							  System.out.println("==== >> "+dsubmit.get("tempPolicyNo")+" "+dsubmit.get("planCode")+" "+dsubmit.get("rpNo")+" "+dsubmit.get("payPeriod")+" "+dsubmit.get("premium")+" "+dsubmit.get("paymentID")+" "+getCredit(dsubmit.get("submitBranch")+dsubmit.get("paymentID"),dsubmit.get("tempPolicyNo")));
							  
						  }
					  }
					  isc = dsubmit.next();
				  }
			  }
			  sc = sumVch.next();
		  }
		  } finally {
			  sumVch.close();
			  dsubmit.close();
		  }
	  }
	  
	  /**
	   * Using key 3 on branch plus payment ID, returns the first credit whose trimmed reference
	   * equals the temp policy number, as credit number, amount, fee and VAT. It returns an empty
	   * string when none matches.
	   */
	  public static String getCredit(String paymentID, String tPolicyNo) throws Exception{
		  Mrecord credit = CFile.opens("credit@cbranch");
		  try{
		  credit.start(3);
		  boolean sc = credit.equal(paymentID);
		  while(sc && (credit.get("branch")+credit.get("paymentID")).equals(paymentID)){
			  if (tPolicyNo.equals(credit.get("reference").trim()))
				  return credit.get("creditNo")+" "+
				  credit.get("amount")+" "+
				  credit.get("feeAmount")+" "+
				  credit.get("vatAmount");
				  
			  sc = credit.next();
		  }
		  return "";
		  } finally {
			  credit.close();
		  }
	  }
}
