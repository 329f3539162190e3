/*
 * Runs a task that searches or recalculates tax data in one branch's daily sales income file.
 * execute chooses the operation from the argument's shape: a three-element String array searches,
 * a one-element array recalculates the whole branch file, and an ArrayList recalculates only the
 * rows it lists. Each search returns rows of 11 String columns. Both recalculation paths pass
 * branch, depositNo and salesID to BlDailySalesIncome.maintainDailyTax, between its openFile and
 * closeFile calls.
 */
package rte.bl.branch.income;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class BlReCalculateTaxRate implements Task
{


	public BlReCalculateTaxRate()
	{
	}

	/**
	 * Any failure comes back as a Result holding the exception message and code -1; a String array
	 * of another length, or an object of another type, gets "Invalid Parameter".
	 */
	public Result execute(Object obj)
	{
		Result res = null;
		ArrayList lstData = null;
		try
		{
			System.out.println(this.getClass().getName());

			if(((obj instanceof String[]))) 
			{
				String[] arg = (String[])obj;
				
				if(arg.length == 3)	// input for search
				{		   
					return (new Result(searchProcess(arg[0],arg[1],arg[2]),0));
				}	// if(arg.length == 3)
				else if(arg.length == 1)
				{
					return (new Result(allRecal(arg[0]),0));
				}
			}
			else if ((obj instanceof ArrayList))
			{
				// input for update depositNo, salesID
				lstData = (ArrayList)obj;
				return (new Result(updateProcess(lstData),0));

			}
			res = new Result("Invalid Parameter", -1);
			
		}
		catch(Exception ex){
			res = new Result(ex.getMessage(), -1);
		}
		return res;
	}	//	end execute

	/**
	 * The first letter of ty picks the lookup: D by deposit number, S by sales ID, T by adjusted
	 * tax rate. Any other letter returns an empty list, and an empty ty throws.
	 */
	public ArrayList searchProcess(String bra, String ty, String search) throws Exception
	{
		ArrayList al = new ArrayList();
		Mrecord sIn = null;
		try
		{
			sIn = CFile.opens("dailysalesincome"+bra+"@cbranch");
			if (ty.charAt(0)==('D'))
			{
				al = searchByBranchDeposit(sIn, search);
			}
			else if (ty.charAt(0)==('S'))
			{
				al = searchBySalesID(sIn, search);
			} else if (ty.charAt(0)==('T'))
			{
				al = searchByTaxRate(sIn, search);
			}


		}
		catch(Exception ex)
		{
			throw new Exception(ex.getMessage());
		}
		finally
		{
			if (sIn != null)
				sIn.close();
		}
		return al;
	}

	/**
	 * An exact match on key 0, so at most one row is returned; its columns run from branch to
	 * taxRateDate in the order shown.
	 */
	public ArrayList searchByBranchDeposit(Mrecord sIn, String depNo) throws Exception
	{
		ArrayList lst = new ArrayList();
		try
		{
			sIn.start(0);
			if (sIn.equal(depNo))
				lst.add(new String[] {sIn.get("branch"),sIn.get("depositNo"),sIn.get("salesID"),
				                      sIn.get("accuAmount401"),sIn.get("accuAmount402"),sIn.get("accuTax"),
				                      sIn.get("netTax"),sIn.get("difTax"),sIn.get("prtTaxRate"),sIn.get("adjTaxRate"),sIn.get("taxRateDate")});
		}
		catch(Exception ex)
		{
			throw new Exception(ex.getMessage());
		}
		return lst;

	}	//	end searchByBranchDeposit

	public ArrayList searchBySalesID(Mrecord sIn, String salesID) throws Exception
	{
		ArrayList lst = new ArrayList();
		try
		{	
			// Key 1 keeps records grouped by salesID, so the loop collects the run of consecutive
			// matches and stops at the first other ID.
			sIn.start(1);
			boolean lop = sIn.equal(salesID);
			while (lop && sIn.get("salesID").equals(salesID))
			{
					lst.add(new String[] {sIn.get("branch"),sIn.get("depositNo"),sIn.get("salesID"),
		                      sIn.get("accuAmount401"),sIn.get("accuAmount402"),sIn.get("accuTax"),
		                      sIn.get("netTax"),sIn.get("difTax"),sIn.get("prtTaxRate"),sIn.get("adjTaxRate"),sIn.get("taxRateDate")});
					lop=sIn.next();
			}

		}
		catch(Exception ex)
		{
			throw new Exception(ex.getMessage());
		}
		return lst;
	}	//	end searchBySalesID


	/**
	 * Reads every record in key-0 order and keeps those whose adjTaxRate M.cmps reports equal to
	 * taxRate.
	 */
	public ArrayList searchByTaxRate(Mrecord sIn, String taxRate) throws Exception
	{
		ArrayList lst = new ArrayList();
		try
		{
			sIn.start(0);
			boolean lop = sIn.first();
			while(lop)
			{
				if ((M.cmps(sIn.get("adjTaxRate"),taxRate))==(0))
				{
					lst.add(new String[] {sIn.get("branch"),sIn.get("depositNo"),sIn.get("salesID"),
		                      sIn.get("accuAmount401"),sIn.get("accuAmount402"),sIn.get("accuTax"),
		                      sIn.get("netTax"),sIn.get("difTax"),sIn.get("prtTaxRate"),sIn.get("adjTaxRate"),sIn.get("taxRateDate")});
				}
				lop=sIn.next();
			}
		}
		catch(Exception ex)
		{
			throw new Exception(ex.getMessage());
		}
		return lst;
	}	//	end searchByTaxRate

	/**
	 * Each element must be a String array whose first three entries are branch, depositNo and
	 * salesID, as in the search rows; an empty list returns true without recalculating anything.
	 */
	public boolean updateProcess(ArrayList lstData) throws Exception
	{
		int i=0;String[] arrData = null;
		boolean result = false;
		try
		{
			BlDailySalesIncome inc = new BlDailySalesIncome();
			inc.openFile();
			try
			{
			while (i<(lstData.size()))
			{	
				arrData = (String[])lstData.get(i);
				inc.maintainDailyTax(arrData[0],arrData[1],arrData[2]);
				i++;
			}

			result=true;
			}
			finally
			{
				// closeFile runs even when a row fails, and the failure is then thrown rather than
				// returned as false.
				inc.closeFile();
			}
		}
		catch(Exception ex)
		{
			throw new Exception(ex.getMessage());
		}

		return result;
	}

	/**
	 * Makes two passes: the first deletes records with a blank depositNo, and the second
	 * recalculates tax for each record that remains.
	 */
	public String allRecal(String bra) throws Exception
	{
		String result = "";
		BlDailySalesIncome inc = new BlDailySalesIncome();
		inc.openFile();

		Mrecord dayInc = null;
		try
		{
		dayInc = CFile.opens("dailysalesincome"+bra+"@cbranch");
		boolean lopDay=dayInc.first();
		while (lopDay)
		{
			if (dayInc.get("depositNo").trim().length()==(0))
			dayInc.delete();
			lopDay=dayInc.next();
		}

		lopDay=dayInc.first();
		while (lopDay)
		{
			inc.maintainDailyTax(dayInc.get("branch"),dayInc.get("depositNo"),dayInc.get("salesID"));
			lopDay=dayInc.next();
		}

		result="Success";
		}
		finally
		{
			// The nested finally still closes the BlDailySalesIncome files if closing dayInc
			// throws.
			try
			{
				if (dayInc != null)
					dayInc.close();
			}
			finally
			{
				inc.closeFile();
			}
		}

		return result;

	}	//	end allRecal
}
