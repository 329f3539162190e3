/*
 * Task front end for sales-benefit queries: execute reads a one-letter code from the first element
 * and dispatches to a wrapper method. Most wrappers forward straight to static SalesBenefit
 * methods. String-array input selects codes A to X, with the remaining elements passed by
 * position; Object-array input with code A inserts reference tax with an ArrayList payload.
 * calRegionUnitRate and chkSaleSeparate open saleseparate themselves, while getKPIRegionSeparate
 * opens the month's upcode file plus history and person files for SearchFnc.getSplitPak. Any
 * exception becomes a Result holding the message with -1.
 */
package rte.bl.branch.income;

import java.util.ArrayList;
import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.sales.kpisales.SearchFnc;

import utility.branch.income.SalesBenefit;
import utility.cfile.CFile;

public class BlSalesBenefit implements Task {
	public Result execute(Object input) {
		try {
			System.out.println(getClass().getName());
			// Element counts are not checked: too few elements throw
			// ArrayIndexOutOfBoundsException, which the catch turns into a -1 Result, and an
			// unknown code falls through to Invalid Parameter.
			if (input instanceof String[]) {
				String[] param = (String[]) input;
			
				if (param[0].equals("A")) {
					return new Result(calRegionUnitRate(param[1], param[2], param[3], param[4]), 0);	
				} else if (param[0].equals("B")) {
					return new Result(chkSaleSeparate(param[1], param[2]), 0);				
				} else if (param[0].equals("C")) {
					return new Result(chkOverrideSchedule(param[1], param[2], param[3]), 0);
				} else if (param[0].equals("D")) {
					return new Result(getKPIRegionSeparate(param[1]), 0);
				
				} else if (param[0].equals("E")) {
					return new Result(getVoucherIncome(param[1], param[2], param[3]), 0);
				} else if (param[0].equals("F")) {
					// F passes only the pay date, while X further down also passes seq to the
					// three-argument overload.
					return new Result(getDailyIncome(param[1], param[2]), 0);
				} else if (param[0].equals("G")) {
					return new Result(chkSalary(param[1]), 0);
				} else if (param[0].equals("H")) {
					return new Result(chkMatchSchedule(param[1], param[2], param[3]), 0);
				} else if (param[0].equals("I")) {
					return new Result(getOtherIncomeAll(param[1], param[2]), 0);
				} else if (param[0].equals("J")) {
					return new Result(getAllDeductAmt(param[1], param[2]), 0);
				} else if (param[0].equals("K")) {
					return new Result(getDailyDifTax(param[1], param[2]), 0);
				} else if (param[0].equals("L")) {
					return new Result(getClearDebt(param[1]), 0);
				} else if (param[0].equals("M")) {
					return new Result(getAllBankDeductAmt(param[1], param[2]), 0);
					
				} else if (param[0].equals("N")) {
					// N and O reach the two getTotalYearIncomeManager overloads; O adds
					// conditionPerson between the sales ID and pay month.
					return new Result(getTotalYearIncomeManager(param[1], param[2]), 0);	
				} else if (param[0].equals("O")) {
					return new Result(getTotalYearIncomeManager(param[1], param[2], param[3]), 0);
				} else if (param[0].equals("P")) {
					return new Result(getTotalMonthIncomeManager(param[1], param[2], param[3], param[4]), 0);		
				} else if (param[0].equals("Q")) {
					return new Result(getAllIncomeManager(param[1], param[2], param[3]), 0);
				} else if (param[0].equals("R")) {
					return new Result(getImpoundRate(param[1], param[2], param[3]), 0);
				} else if (param[0].equals("S")) {
					return new Result(getBranchManagerEmpID(param[1]), 0);
				} else if (param[0].equals("T")) {
					return new Result(getSalesAddress(param[1]), 0);			
				} else if (param[0].equals("U")) {
					return new Result(getNetYearIncome(param[1], param[2]), 0);
				} else if (param[0].equals("V")) {
					// deleteReferenceTax returns nothing, so success is reported as true once it
					// returns without throwing.
					deleteReferenceTax(param[1], param[2]);
					return new Result(true, 0);	
				} else if (param[0].equals("W")) {
					return new Result(getReferenceTax(param[1], param[2]), 0);										
				} else if (param[0].equals("X")) {
					return new Result(getDailyIncome(param[1], param[2], param[3]), 0);							
				}			
			} else if (input instanceof Object[]) {
				Object[] param = (Object[]) input;
			
				if (((String) param[0]).equals("A")) {
					return new Result(insertReferenceTax((String) param[1], (String) param[2], (String) param[3], (String) param[4], (ArrayList) param[5]), 0);							
				}
			}
			return new Result("Invalid Parameter", -1);
		} catch (Exception e) {
			return new Result(e.getMessage(), -1);
		}
	}
	
	public String[] getDailyIncome(String salesID, String payDate, String seq) throws Exception {
		return SalesBenefit.getRteDailyIncome(salesID, payDate, seq);
	}
	
	public void deleteReferenceTax(String salesID, String payMonth) throws Exception {
		SalesBenefit.deleteRteReferenceTax(salesID, payMonth);
	}
	
	public String[] getReferenceTax(String salesID, String payYear) throws Exception {
		return SalesBenefit.getRteReferenceTax(salesID, payYear);
	}
	
	public String[] getNetYearIncome(String salesID, String payMonth) throws Exception {
		return SalesBenefit.getRteNetYearIncome(salesID, payMonth);
	}
	
	public String getSalesAddress(String salesID) throws Exception {
		return SalesBenefit.getRteSalesAddress(salesID);
	}
	
	public String getBranchManagerEmpID(String managerID) throws Exception {
		return SalesBenefit.getRteBranchManagerEmpID(managerID);
	}
	
	public boolean insertReferenceTax(String salesID, String payMonth, String netIncome, String totalIncome, ArrayList referenceTax) throws Exception {
		return SalesBenefit.insertRteReferenceTax(salesID, payMonth, netIncome, totalIncome, referenceTax);
	}
	
	public String[] getImpoundRate(String salesID, String sumDate, String payMonth) throws Exception {
		return SalesBenefit.getRteImpoundRate(salesID, sumDate, payMonth);
	}
	
	public ArrayList getAllIncomeManager(String salesID, String conditionPerson, String payMonth) throws Exception {
		return SalesBenefit.getRteAllIncomeManager(salesID, conditionPerson, payMonth);
	}
	
	public String[] getTotalMonthIncomeManager(String salesID, String conditionPerson, String policyNo, String payMonth) throws Exception {
		return SalesBenefit.getRteTotalMonthIncomeManager(salesID, conditionPerson, policyNo, payMonth);
	}
	
	public String[] getTotalYearIncomeManager(String salesID, String payMonth) throws Exception {
		return SalesBenefit.getRteTotalYearIncomeManager(salesID, payMonth);
	}
	
	public String[] getTotalYearIncomeManager(String salesID, String conditionPerson, String payMonth) throws Exception {
		return SalesBenefit.getRteTotalYearIncomeManager(salesID, conditionPerson, payMonth);
	}
	
	public ArrayList getAllBankDeductAmt(String salesID, String payMonth) {
		return SalesBenefit.getRteAllBankDeductAmt(salesID, payMonth);
	}
	
	public String getClearDebt(String salesID) {
		return SalesBenefit.getRteClearDebt(salesID);
	}
	
	public String getDailyDifTax(String salesID, String payMonth) {
		return SalesBenefit.getRteDailyDifTax(salesID, payMonth);
	}
	
	public ArrayList getAllDeductAmt(String salesID, String payMonth) {
		return SalesBenefit.getRteAllDeductAmt(salesID, payMonth);
	}
	
	public boolean chkMatchSchedule(String salesID, String payMonth, String pOther) {
		return SalesBenefit.chkRteMatchSchedule(salesID, payMonth, pOther);
	}
	
	public boolean chkOverrideSchedule(String salesID, String payMonth, String pOther) {
		return SalesBenefit.chkRteOverrideSchedule(salesID, payMonth, pOther);
	}
	
	public String[] getVoucherIncome(String salesID, String payMonth, String pOther) {
		return SalesBenefit.getRteVoucherIncome(salesID, payMonth, pOther);
	}
	
	public String[] getDailyIncome(String salesID, String payDate) {
		return SalesBenefit.getRteDailyIncome(salesID, payDate);
	}
	
	public boolean chkSalary(String salesID) {
		return SalesBenefit.chkRteSalary(salesID);
	}
	
	public String[] getOtherIncomeAll(String sumDate, String payMonth) {
		return SalesBenefit.getRteOtherIncomeAll(sumDate, payMonth);
	}
	
	/**
	 * Opens saleseparate per call and closes it in finally even when SalesBenefit throws; the
	 * outer catch then rewraps the failure with a message prefix.
	 */
	public String calRegionUnitRate(String salesID, String submitDate, String planCode, String receiptDate) throws Exception {
		String kpiPoint = "000";
		try {	
			Mrecord saleseparate = CFile.opens("saleseparate@cbranch");
			try {
				return SalesBenefit.calRegionUnitRate(saleseparate, salesID, submitDate, planCode, receiptDate);
			} finally {
				saleseparate.close();
			}
		} catch (Exception e) {
			throw new Exception("getKPIRegionSeparate error: " + e.getMessage());
		}
	}
	
	/**
	 * Same open, delegate and close pattern as calRegionUnitRate, forwarding mode and salesID.
	 */
	public boolean chkSaleSeparate(String mode, String salesID) throws Exception {
   	int i = 0;
	  try {	
			Mrecord saleseparate = CFile.opens("saleseparate@cbranch");
			try {
				return SalesBenefit.chkSaleSeparate(saleseparate, mode, salesID);
			} finally {
				saleseparate.close();
			}
		} catch (Exception e) {
			throw new Exception("chkSaleSeparate error: " + e.getMessage());
		}
	}
	
	public Vector getKPIRegionSeparate(String payMonth) throws Exception {
		Vector tmp = new Vector();
		Mrecord policy = null, history = null, person = null, oldperson = null;
		try {		
			// Uses payMonth from its third character on, e.g. 202403 gives upcode2403@rsale; a
			// payMonth shorter than two characters throws before any file is opened.
			policy = CFile.opens("upcode" + payMonth.substring(2) + "@rsale");

			history = CFile.opens("history@sales");
			person = CFile.opens("person@sales");
			oldperson = CFile.opens("oldperson@sales");
			
			tmp = SearchFnc.getSplitPak(policy, history, person, oldperson, payMonth);
			
			// Closes here on success; on failure the catch closes whichever files were opened
			// before the error.
			policy.close();
  		history.close();
  		person.close();
  		oldperson.close();
			
			return tmp;
		} catch (Exception e) {
			if (policy != null) policy.close();
			if (history != null) history.close();
			if (person != null) person.close();
			if (oldperson != null) oldperson.close();
			throw new Exception("getKPIRegionSeparate error: " + e.getMessage());
		}
	}
	

}
