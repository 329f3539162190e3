package rte.bl.branch.income;

import java.util.ArrayList;

import manit.M;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.TaxService;

/**
 * Task that dispatches tax service lookups by the task key given as the first parameter.
 */
public class BlTaxService implements Task {

	/**
	 * A String[] picks a lookup by the two-digit code in element 0, and the remaining elements are
	 * its arguments. An Object[] uses its own code set, where only "01" is defined. A code that is
	 * unknown or non-numeric gives "Invalid Parameter" with status -1. Any exception, including a
	 * short array or a wrong element type, gives its message with status -1.
	 */
	public Result execute(Object value) {
		try {
			System.out.println(this.getClass().getName());
			if(value instanceof String[]){
				String[] val = (String[])value;
				if(M.numeric(val[0])){	
					// Argument order differs by code. 01-04 take salesID, date. 05-08 take date,
					// salesID, type. 09-10 take date, branch, salesID.
					if(val[0].equals("01")){	/* getRteVatRate */
						return new Result(getVatRate(val[1],val[2]),0);
					} else if(val[0].equals("02")){	/* isRteVat402 */
						return new Result(isVat402(val[1],val[2]),0);
					} else if(val[0].equals("03")){	/* isRteVat408 */
						return new Result(isVat408(val[1],val[2]),0);
					} else if(val[0].equals("04")){	/* getRteVatType */
						return new Result(getVatType(val[1],val[2]),0);
					} else if(val[0].equals("05")){	/* getRteIncomeManager */
						return new Result(getIncomeManager(val[1],val[2],val[3]),0);
					} else if(val[0].equals("06")){	/* getRteNetIncome */
						return new Result(getNetIncome(val[1],val[2],val[3]),0);
					} else if(val[0].equals("07")){	/* getRteProgressTaxRate */
						return new Result(getProgressTaxRate(val[1],val[2],val[3]),0);
					} else if(val[0].equals("08")){	/* getRteDailyDifTax */
						return new Result(getDailyDifTax(val[1],val[2],val[3]),0);
					} else if(val[0].equals("09")){	/* getRteTaxMonthIncome */
						return new Result(getTaxMonthIncome(val[1],val[2],val[3]),0);
					} else if(val[0].equals("10")){	/* getRteTaxYearIncome */
						return new Result(getTaxYearIncome(val[1],val[2],val[3]),0);
					}
				}
			} else if(value instanceof Object[]){
				Object[] objects = (Object[])value;
				if(((String)objects[0]).equals("01")){	/* getRteRealtimeTaxRateDetail */
					// objects[1] to objects[5] must be Strings and objects[6] a Boolean. A null
					// Boolean fails on unboxing and returns -1.
					return new Result(getRealtimeTaxRate((String)objects[1],(String)objects[2],(String)objects[3],(String)objects[4],(String)objects[5],(Boolean)objects[6]),0);
				}
			} 
			
			// A String[] whose code matches no branch also ends here.
			return new Result("Invalid Parameter",-1);
		} catch(Exception e){
			return new Result(e.getMessage(),-1);
		}
	}
	
	/**
	 * Returns the vat rate for salesID at date.
	 * @param 	salesID
	 * @param 	date
	 * @return 	rate
	 * @throws 	Exception
	 */
	public String getVatRate(String salesID, String date) throws Exception {
		return TaxService.getRteVatRate(salesID,date);
	}
	
	/**
	 * Returns whether the vat of salesID at date is 402.
	 * @param 	salesID
	 * @param 	date
	 * @return 	true,false
	 * @throws 	Exception
	 */
	public boolean isVat402(String salesID, String date) throws Exception {
		return TaxService.isRteVat402(salesID,date);
	}
	
	/**
	 * Returns whether the vat of salesID at date is 408.
	 * @param 	salesID
	 * @param 	date
	 * @return 	true,false
	 * @throws 	Exception
	 */
	public boolean isVat408(String salesID, String date) throws Exception {
		return TaxService.isRteVat408(salesID,date);
	}
	
	/**
	 * Returns the vat type for salesID at date.
	 * @param 	salesID
	 * @param 	date
	 * @return 	vatType
	 * @throws 	Exception
	 */
	public String getVatType(String salesID, String date) throws Exception {
		return TaxService.getRteVatType(salesID,date);
	}
	
	/**
	 * Returns the income manager data for salesID at date.
	 * @param 	date
	 * @param 	salesID
	 * @param 	vattype
	 * @return 	String[]
	 * @throws 	Exception
	 */
	public String[] getIncomeManager(String date, String salesID, String vattype) throws Exception {
		return TaxService.getRteIncomeManager(date,salesID,vattype);
	}
	
	/**
	 * Returns the net income for salesID at date and taxtype.
	 * @param 	date
	 * @param 	salesID
	 * @param 	taxtype
	 * @return String[]
	 * @throws Exception
	 */
	public String[] getNetIncome(String date, String salesID, String taxtype) throws Exception {
		return TaxService.getRteNetIncome(date,salesID,taxtype);
	}
	
	/**
	 * Returns the progressive tax rate at date. 
	 * @param 	date
	 * @param 	salesID
	 * @param 	taxtype
	 * @return	progressive tax rate
	 * @throws 	Exception
	 */
	public String getProgressTaxRate(String date, String salesID, String taxtype) throws Exception {
		return TaxService.getRteProgressTaxRate(date,salesID,taxtype);
	}
	
	/**
	 * Returns the difference of daily tax at date.
	 * @param 	date
	 * @param 	salesID
	 * @param 	taxtype
	 * @return	difference of Daily Tax
	 * @throws 	Exception
	 */
	public String getDailyDifTax(String date, String salesID, String taxtype) throws Exception {
		return TaxService.getRteDailyDifTax(date,salesID,taxtype);
	}
	
	/**
	 * Returns the realtime tax rate detail.
	 * @param 	date
	 * @param 	branch
	 * @param 	salesID
	 * @param 	income
	 * @param 	taxtype
	 * @param 	decimal
	 * @return 	String[]
	 * @throws 	Exception
	 */
	public String[] getRealtimeTaxRate(String date, String branch, String salesID, String income, String taxtype, boolean decimal) throws Exception {
		return TaxService.getRteRealtimeTaxRateDetail(date,branch,salesID,income,taxtype,decimal);
	}
	
	/**
	 * Retrieves the tax income of the month.
	 * @param 	date
	 * @param 	branch
	 * @param 	salesID
	 * @return 	ArrayList of String[]
	 * @throws 	Exception
	 */
	public ArrayList<String[]> getTaxMonthIncome(String date, String branch, String salesID) throws Exception {
		return TaxService.getRteTaxMonthIncome(date,branch,salesID);
	}
	
	/**
	 * Retrieves the tax income of the year.
	 * @param 	date
	 * @param 	branch
	 * @param 	salesID
	 * @return	ArrayList of String[]
	 * @throws 	Exception
	 */
	public ArrayList<String[]> getTaxYearIncome(String date, String branch, String salesID) throws Exception {
		return TaxService.getRteTaxYearIncome(date,branch,salesID);
	}
	
}
