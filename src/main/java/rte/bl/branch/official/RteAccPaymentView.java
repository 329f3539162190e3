/*
 * Builds a temp file of premium payments for one bank and date and returns its name. execute takes
 * Object[]{bankCode, date} and reads the matching accpayment file row by row. For each row it
 * looks up the paid-month count in accountpayment and the insured name through indmast and the
 * name file, then writes the policy number, name, account number and premium. On success the
 * source files are closed and the temp file is kept. On any exception everything is closed, the
 * temp file is removed, and code 2 is returned with the message.
 */
package rte.bl.branch.official;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;

public class RteAccPaymentView implements Task
{


	Mrecord acpay,wnd,wnd2,apn;
	String bankCode,date;
	TempMasicFile temp;
	
	/**
	 * Field widths in the same order as field: policyNo 8, insuredName 100, accountNo 16, premium
	 * 14.
	 */
	int len[] = {8,100,16,14};
	String field[] = {"policyNo","insuredName","accountNo","premium"};
	

	public Result execute(Object param_)
	{
		if (!(param_ instanceof Object[]))
		return new Result("Invalid Parameter  : Object [] {param}",-1);
		Object[] oa = (Object[])param_;

		bankCode = (String) oa[0];
		date 	 = (String) oa[1];
		acpay = wnd = wnd2 = apn = null;
		temp = null;
		
		try{
			// A missing payment file throws a fixed message, which the catch returns with code 2.
			if ( !CFile.isFileExist("accpayment"+bankCode+date+"@cbranch") )  
	    		throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"));  
	    		
			acpay = CFile.opens("accpayment"+bankCode+date+"@cbranch");		
			wnd = CFile.opens("accountpayment@cbranch");	
			wnd.start(1);
			wnd2 = CFile.opens("name@mstperson");	
			apn = CFile.opens("indmast@mstpolicy");	
			temp = new TempMasicFile("bra799app",field,len);
			temp.keyField(true ,false,new String[]{"policyNo"});
			temp.buildTemp();
			
			System.out.println("------------------begin---------------------");
			
			String t = "";
			
			boolean more = acpay.first();
			while(more){	
				// With no accountpayment record the count stays 01, below the 12 that triggers the
				// discount; t is reset so a missing name does not carry over from the previous
				// row.
				String monthpaid="01";
				t = "";
				if (wnd.equal(acpay.get("policyNo"))){
					monthpaid = wnd.get("month");
				}		
			
				temp.set("policyNo",acpay.get("policyNo").trim());
				if (apn.equal(acpay.get("policyNo")))
				{
					if(wnd2.equal(apn.get("nameID")))
					{
						t = Prename.getAbb(wnd2.get("preName").trim()) + wnd2.get("firstName").trim() + "   "+ wnd2.get("lastName").trim();
					}
				}
				temp.set("insuredName",t);
				temp.set("accountNo",acpay.get("accountNo").trim());
				
				// twelve or more paid months: premium taken at 92.5%
				if (M.cmps(bankCode,"11")!= 0)
				{	
				    // Premium times the row's month count at two decimals: 1000 over 3 months
				    // gives 3000.00, or 2775.00 after the discount.
				    String tmpM = M.multiply(acpay.get("premium").trim(),acpay.get("month").trim(),2);
					if(Integer.parseInt(monthpaid) >= 12)
					  tmpM = M.multiply(tmpM,"0.925",2);
					temp.set("premium",tmpM);
					temp.insert();
				
				}else {
					String tmp01 = acpay.get("premium");
					// For example premium 1000 gives 925.00 here, while a month of 3 below twelve
					// paid months inserts three identical rows; parseInt throws on a month text
					// that is not a plain integer, which ends in the catch.
					if (Integer.parseInt(monthpaid)>=12) {
					  tmp01  = M.multiply(tmp01,"0.925",2);
					  temp.set("premium",tmp01);
					  temp.insert();
					} else {
					     temp.set("premium",tmp01);
				        	
					// one record per paid month
					for(int i=0;i<Integer.parseInt(acpay.get("month"));i++)
						temp.insert();

				     }

				}
				
				more = acpay.next();
			}
			
			acpay.close();
			wnd.close();
			wnd2.close();
			apn.close();
			
			return new Result(temp.name(),0);

		}catch(Exception e){
			closeQuietly(acpay);
			closeQuietly(wnd);
			closeQuietly(wnd2);
			closeQuietly(apn);
			if (temp != null) {
				temp.close();
				Masic.purge(temp.name());
				Masic.remove(temp.name());
			}
			return new Result(e.getMessage(),2);
		}

	}

	/**
	 * Close failures are swallowed so that one failing file does not stop the remaining closes.
	 */
	private void closeQuietly(Mrecord r)
	{
		if (r == null)
			return;
		try {
			r.close();
		} catch (Exception ignored) {
		}
	}
	
}
