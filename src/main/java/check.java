/*
 * Prints whether args[0] is a credit short-pay plan, then asks the blbranch service for a bank
 * date and prints whether credit payment is possible for the given submit value.
 */
import insure.PlanType;

import manit.M;
import manit.rte.Result;

import utility.rteutility.PublicRte;

class check {
	public static void checkADC(String aBranchYYYYMMDD,String aSubmitNo) throws Exception
	{
		System.out.println(" ------------ checkADC : "+aBranchYYYYMMDD);
		// check Bank ADC 
		Result aAdcPaidResult = PublicRte.getResult
		(
			"blbranch","rte.bl.adc.GetBankDate",
			new String [] {"S",aBranchYYYYMMDD} 

		) ;
		System.out.println("result ------- BlRteSubmitFile for updateGeneralReceipt  = "+ aAdcPaidResult.status());
		// A non-zero status aborts with the returned value as the message; otherwise the value is
		// the date, and one below aSubmitNo by M.cmps means credit cannot be used.
		if (aAdcPaidResult.status()!=0) throw new Exception((String) aAdcPaidResult.value());
		String aADCPaidDate = (String) aAdcPaidResult.value();
		System.out.println(" submitDate = "+aADCPaidDate);
		if (M.cmps(aADCPaidDate,aSubmitNo)<0) System.out.println(" cann't paid by Credit ");
			else System.out.println(" can paid by Credit ");
			

	}
	public static void main (String args[]) throws Exception
	{
		
		check a = new check ();
		boolean flag = PlanType.isCreditShortPayPlan(args[0]);
		
		System.out.println(flag);
		
		checkADC(args[1],args[2]);
	}
}
