/*
 * Task that collects one year's tax data for a sales agent found by branch and deposit number.
 * execute uses the current system year when only two parameters are given and calls searchTaxinfo.
 * searchTaxinfo returns a four-element Vector: the formatted name, the taxinfo record bytes or
 * null, a Vector of child record bytes, and a pair of provident fund and welfare amounts.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Task for search tax info by depositno.<br>
 *
 */
public class SearchTaxinfo implements Task{

	/**
	 * Search tax info, children and provident fund.
	 * @param p [ branch, depositno, yyyy  ]<br>
	 * @return Result
	 */
	public Result execute(Object p) {
		Result r = null;
		String[] s = (String[]) p;
		Vector v = new Vector();
		r = new Result("Search for depositNo "+ s[1] +" not found.", 2);

		try {
			String sysdate = DateInfo.sysDate();
			// Any length other than two takes s[2] as the year.
			if(s.length == 2){
				v = searchTaxinfo(s[0],s[1],sysdate.substring(0,4));
			}
			else{
				v = searchTaxinfo(s[0],s[1],s[2]);
			}
			if(v != null && !v.isEmpty()) {
				r = new Result(v, 0);
			}
			else {
				r = new Result("Error while search data.", 1);
			}
		}
		catch (Exception e) {
			r = new Result(e.getMessage(), -1);
		}
		return r;
	}
	
	/** Method searchTaxinfo.
	 * @param s[ branch  , depositno , yyyy]
	 * @throws Exception 
	 * @return Vector
	 */
	Vector searchTaxinfo(String p1 , String p2 , String p3) throws Exception {
		Mrecord taxinfo = null;
		Mrecord child = null;
		Mrecord salesincome = null;
		Vector v = new Vector();
		BraSales bsales = null;

		try {
			bsales = new BraSales();
			taxinfo = CFile.opens("taxinfo"+p3+"@cbranch");
			child = CFile.opens("child@cbranch");			
			salesincome = CFile.opens("salesincome"+p3+"@cbranch");
			bsales.getByDepositNo(p1,p2);
			
			String salesID = bsales.getSnRec("salesID");
			v.addElement(bsales.getSnRec("preName")+bsales.getSnRec("firstName")+" "+bsales.getSnRec("lastName"));
			
			if(taxinfo.equal(salesID)){
				v.addElement(taxinfo.copy().getBytes());
			}
			else{
				v.addElement(null);
			}
			
			Vector taxchild = new Vector();
			// Starts at the first key greater than salesID and collects records while their
			// salesID field still compares equal to it.
			boolean dok = child.great(salesID);
			while(dok && M.cmps(salesID, child.get("salesID")) == 0){
				taxchild.addElement(child.copy().getBytes());
				dok = child.next();
			}
			v.addElement(taxchild);
			
			// Both amounts stay 0.00 when no salesincome record matches branch plus deposit
			// number.
			String[] pfAndPM = new String[] {"0.00","0.00"};
			if(salesincome.equal(p1 + p2)){
				pfAndPM[0] = salesincome.get("providentFund");
				pfAndPM[1] = salesincome.get("scWelfarePM");
			}
			v.addElement(pfAndPM);
		}
		catch (Exception ex) {
			throw ex;
		}
		finally {
			try {
				taxinfo.close();
				child.close();
				salesincome.close();
			}
			catch (Exception ex) {
			}
		}
		return v;
	}
}
