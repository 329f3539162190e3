/*
 * Passes VAT queries to VatService. The caller sends a string array of code, salesID and date, and
 * the code picks the query: "01" rate, "02" 402 check, "03" 408 check, "04" VAT type.
 */
package rte.bl.branch.income;

import manit.M;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.VatService;

public class BlVatService implements Task {

	@java.lang.Override
	public Result execute(Object o) {
		try{
			System.out.println(this.getClass().getName());
			// An unknown code, a non-numeric code or a non-array parameter returns "Invalid
			// Parameter" with -1. Fewer than three elements throws inside the try and returns the
			// exception message with -1.
			if(o instanceof String[]){
				String[] s = (String[]) o;
				if(M.numeric(s[0])){
					if(s[0].equals("01"))
						return (new Result(getVatRate(s[1],s[2]),0));
					else if(s[0].equals("02"))
						return (new Result(isVat402(s[1],s[2]),0));
					else if(s[0].equals("03"))
						return (new Result(isVat408(s[1],s[2]),0));
					else if(s[0].equals("04"))
						return (new Result(getVatType(s[1],s[2]),0));
				}
			}
			return new Result("Invalid Parameter",-1);
		}catch(Exception e){
			return new Result(e.getMessage(),-1);
		}
	}
	
	public String getVatRate(String salesID,String date) throws Exception{
		return VatService.getRteVatRate(salesID,date);
	}
	
	public boolean isVat402(String salesID,String date) throws Exception{
		return VatService.isRteVat402(salesID,date);
	}
	
	public boolean isVat408(String salesID,String date) throws Exception{
		return VatService.isRteVat408(salesID,date);
	}
	
	public String getVatType(String salesID,String date) throws Exception{
		return VatService.getRteVatType(salesID,date);
	}
	
}
