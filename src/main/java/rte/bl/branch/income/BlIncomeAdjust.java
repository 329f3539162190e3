/*
 * Adds one income amount to the adjust record for a branch, deposit, VAT type, month-of-year and
 * debit/credit type; if that record is absent, it is created at 0.00 first.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import utility.branch.income.SalesBenefit;

public class BlIncomeAdjust{

	public boolean mainIncomeAdjust(Mrecord salesVat,Mrecord adjust,String month,String branch,
						String depositNo,String salesID,String income,String flag) throws Exception{
		String vatType="";	// for RTEvat
		String amountType="";	// 01 for Debit   02 for Credit
		int index=0;
		int index1=0;
		System.out.print("	month: "+month+"  branch: "+branch+"  depositNo: "+depositNo+"  salesID: "+salesID);
		System.out.println("  flag: "+flag+"  income: "+income);
		// For a six-character month, this is its last two characters.
		String monthOfYear=month.substring(4);
		// Any flag other than 'D' or 'C' leaves amountType empty, so the amount is filed under an
		// empty type in the key.
		if(flag.charAt(0)=='D')
			amountType="01";
		else if(flag.charAt(0)=='C')
			amountType="02";
		// The 408 check is tried before 402; if neither holds, vatType stays empty.
		if(SalesBenefit.checkRteSalesVat408(salesVat,salesID,month)){
			vatType="408";
		}else if(SalesBenefit.checkRteSalesVat402(salesVat,salesID,month)){
			vatType="402";
		}
		String rteVatRate=SalesBenefit.getRteVatRate(salesVat,salesID,month);
		// A non-zero sales VAT rate replaces income with the figure from SalesBenefit.getNewIncome
		// before it is added.
		if(!M.itis(M.undot(rteVatRate),'0'))
			income=SalesBenefit.getNewIncome(rteVatRate,income);
		System.out.println("	vatType: "+vatType+"	vatrate: "+rteVatRate+"	income: "+income);
		boolean st=adjust.equal(branch+depositNo+vatType+monthOfYear+amountType);
		if(!st){
			adjust.set("branch",branch);
			adjust.set("depositNo",depositNo);
			adjust.set("salesID",salesID);
			adjust.set("vatType",vatType);
			adjust.set("month",monthOfYear);
			adjust.set("amountType",amountType);
			adjust.set("amount","0.00");
		}
		// This runs for both new and existing records, so a new record ends up holding only this
		// income.
		adjust.set("amount",M.addnum(adjust.get("amount"),income,2));
		if(!st){
			st=adjust.insert();
			if(!st)
				throw new Exception("mainIncomeAdjust insert error: "+branch+" "+depositNo+" "+salesID+" "+income+" "+flag);
		}else{
			st=adjust.update();
			if(!st)
				throw new Exception("mainIncomeAdjust update error: "+branch+" "+depositNo+" "+salesID+" "+income+" "+flag);
		}
		return st;
	}
}
