/*
 * Totals credit amounts by branch over a date range inside the constructor, then prints one line
 * per branch and a grand total. Rows with status C or reserve X, dates outside the range, or
 * forBranch 801, 802, 804 or 805 are skipped.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class WriteForCreditNewCase
{
	WriteForCreditNewCase(String aFromDate,String aToDate)
	{
		
		try
		{
				
			String keyBranch = "000";
			String subTotal = "0.00";
			String amount = "0.00";
			String sumTotal = "0.00";
			String totalitem = "0.00";
			Mrecord creditMRecord = CFile.opens("credit@cbranch");			
			
			boolean creditFound = creditMRecord.equalGreat(new String("000")+aFromDate);
			
			// The bound covers branch and date as one string, so a row of an early branch with a
			// later date still enters the loop, and the sysDate test below removes it.
			while (creditFound && M.cmps(creditMRecord.get("branch")+creditMRecord.get("sysDate"),"998"+aToDate)<=0){
				if (!creditMRecord.get("status").equals("C") && !creditMRecord.get("reserve").equals("X")) {
					if (M.cmps(creditMRecord.get("sysDate"),aFromDate)>=0 && M.cmps(creditMRecord.get("sysDate"),aToDate)<=0){
						if (!creditMRecord.get("forBranch").equals("801") && !creditMRecord.get("forBranch").equals("804")
							&& !creditMRecord.get("forBranch").equals("802") && !creditMRecord.get("forBranch").equals("805")) {
							String pPaidByCredit = new CheckCase().checkCase(creditMRecord.get("reference"),creditMRecord.get("submitNo"),creditMRecord.get("paymentID"));
							// Only rows whose CheckCase result starts with N reach subTotal or
							// trigger a branch change, while amount and totalitem take every row
							// that passes the filters.
							if (pPaidByCredit.charAt(0)=='N') {
								if (keyBranch.equals(creditMRecord.get("branch"))) {
									subTotal = M.addnum(subTotal,creditMRecord.get("amount"));
								} else {
									System.out.println(keyBranch+":"+subTotal+":"+amount);
									sumTotal = M.addnum(sumTotal, subTotal);
									keyBranch = creditMRecord.get("branch");
									subTotal = M.addnum("0.00",creditMRecord.get("amount"));
									amount = "0.00";
								}							
							}							
							amount = M.addnum(amount,creditMRecord.get("amount"));							
							totalitem = M.addnum(totalitem,creditMRecord.get("amount"));
						}
					}
				}
				creditFound = creditMRecord.next();
			}
			
			System.out.println(keyBranch+":"+subTotal+":"+amount);
			sumTotal = M.addnum(sumTotal, subTotal);
			System.out.println(" amount = "+sumTotal+":"+totalitem);
			
		}catch(Exception e)
		{
			System.out.println(" Error "+e.getMessage());
		}	
	
	}


}
