/*
 * Routes personnel lookups to PersonnelData by a two-digit operation code in element 0. String
 * arrays carry codes 01 to 15, with the remaining elements passed in order as the lookup's
 * arguments. An Object array with code 16 carries a list of sales IDs and gets account numbers
 * back. Each public method is a one-line delegate whose result is wrapped in Result with code 0.
 * Unknown codes or shapes give Invalid Parameter with -1, and any exception gives -1 with its
 * message.
 */
package rte.bl.branch.income;

import java.util.ArrayList;

import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.PersonnelData;

public class BlPersonnelData implements Task 
{	
	public Result execute(Object arg) 
	{
		try
		{
			System.out.println(this.getClass().getName());
			// A String[] is also an Object[], so a String[] whose code matches nothing here still
			// reaches the Object[] block below. There, code "16" fails the cast of element 1 and
			// returns -1.
			if(arg instanceof String[])
			{
				String[] astrParam = (String[]) arg;
				// An array too short for its code throws ArrayIndexOutOfBoundsException and is
				// reported as -1. For example, {"02","B1"} fails when element 2 is read.
				if(astrParam[0].equals("01"))
					return new Result(getSalesIDByPersonID(astrParam[1]),0);
				else if(astrParam[0].equals("02"))
					return new Result(getSalesNameByDepositNo(astrParam[1],astrParam[2]),0);
				else if(astrParam[0].equals("03"))
					return new Result(getBranchTaxSeq(astrParam[1]),0);
				else if(astrParam[0].equals("04"))
					return new Result(getBankCodeByBranchDepositNo(astrParam[1],astrParam[2]),0);
				else if(astrParam[0].equals("05"))
					return new Result(getBankCodeByBranchSalesID(astrParam[1],astrParam[2]),0);
				else if(astrParam[0].equals("06"))
					return new Result(isSalesBonusDemote(astrParam[1]),0);
				else if(astrParam[0].equals("07"))
					return new Result(getSalesNameBySalesID(astrParam[1]),0);
				else if(astrParam[0].equals("08"))
					return new Result(getSalesNameByStrid(astrParam[1]),0);
				else if(astrParam[0].equals("09"))
				{
					// Code 09 chooses the overload by length: two elements look up by strid alone,
					// three by month and strid, and any other length falls through to Invalid
					// Parameter.
					if(astrParam.length == 2)
						return new Result(getSalesIDByStrid(astrParam[1]),0);
					else if(astrParam.length == 3)
						return new Result(getSalesIDByStrid(astrParam[1],astrParam[2]),0);
				}
				else if(astrParam[0].equals("10"))
					return new Result(getStridBySalesID(astrParam[1],astrParam[2],astrParam[3]),0);
				else if(astrParam[0].equals("11"))
					return new Result(isAgentSalesBySalesID(astrParam[1],astrParam[2]),0);
				else if(astrParam[0].equals("12"))
					return new Result(getParentSalesIDByAgentSalesID(astrParam[1],astrParam[2]),0);
				else if(astrParam[0].equals("13"))
					return new Result(getDepositNoBySalesID(astrParam[1]),0);
				else if(astrParam[0].equals("14"))
					return new Result(getSalesIDByBranchDepositNo(astrParam[1],astrParam[2]),0);
				else if(astrParam[0].equals("15"))
					return new Result(getAccountNoByBranchSalesID(astrParam[1],astrParam[2],astrParam[3]),0);
			}
			if(arg instanceof Object[])
			{
				Object[] aParam = (Object[]) arg;
				// Element 0 must be a String or the cast throws. The cast of element 1 to
				// ArrayList<String> is unchecked, so the element types of the list are not
				// verified here.
				if(((String) aParam[0]).equals("16"))
					return new Result(getAccountNoBySalesID((java.util.ArrayList<String>)aParam[1]),0);
			}
			return new Result("Invalid Parameter",-1);
		}
		catch(Exception e)
		{
			return new Result(e.getMessage(),-1);
		}
	}
	
	public String getSalesIDByBranchDepositNo(String p_strBranch,String p_strDepositNo) throws Exception
	{
		return PersonnelData.getRteSalesIDByBranchDepositNo(p_strBranch,p_strDepositNo);
	}
	
	public String getDepositNoBySalesID(String p_strSalesID) throws Exception
	{
		return PersonnelData.getRteDepositNoBySalesID(p_strSalesID);
	}
	
	/**
	 * Code 12; element 1 is the month and element 2 the agent's sales ID, passed in that order.
	 */
	public String getParentSalesIDByAgentSalesID(String p_strYYYYMM,String p_strSalesID) throws Exception
	{
		return PersonnelData.getRteParentSalesIDByAgentSalesID(p_strYYYYMM,p_strSalesID);
	}
	
	/**
	 * Code 11; takes the month first and the sales ID second, like code 12.
	 */
	public boolean isAgentSalesBySalesID(String p_strYYYYMM,String p_strSalesID) throws Exception
	{
		return PersonnelData.isRteAgentSalesBySalesID(p_strYYYYMM,p_strSalesID);
	}
	
	/**
	 * Code 03; takes the branch code alone.
	 */
	public String getBranchTaxSeq(String p_strBranchCode) throws Exception
	{
		return PersonnelData.getRteBranchTaxSeq(p_strBranchCode);
	}
	
	/**
	 * Code 02; branch comes before deposit number, as in codes 04 and 14.
	 */
	public String getSalesNameByDepositNo(String p_strBranch,String p_strDepositNo) throws Exception
	{
		return PersonnelData.getRteSalesNameByDepositNo(p_strBranch,p_strDepositNo);
	}
	
	public String getSalesIDByPersonID(String p_strPersonID) throws Exception
	{
		return PersonnelData.getRteSalesIDByPersonID(p_strPersonID);
	}
	
	public String getBankCodeByBranchDepositNo(String p_strBranch,String p_strDepositNo) throws Exception
	{
		return PersonnelData.getRteBankCodeByBranchDepositNo(p_strBranch,p_strDepositNo);
	}
	
	public String getBankCodeByBranchSalesID(String p_strBranch,String p_strSalesID) throws Exception
	{
		return PersonnelData.getRteBankCodeByBranchSalesID(p_strBranch,p_strSalesID);
	}
	
	public boolean isSalesBonusDemote(String p_strSalesID) throws Exception
	{
		return PersonnelData.isRteSalesBonusDemote(p_strSalesID);
	}
	
	public String getSalesNameBySalesID(String p_strSalesID) throws Exception
	{
		return PersonnelData.getRteSalesNameBySalesID(p_strSalesID);
	}
	
	public String getSalesNameByStrid(String p_strStrid) throws Exception
	{
		return PersonnelData.getRteSalesNameByStrid(p_strStrid);
	}
	
	public String getSalesIDByStrid(String p_strStrid) throws Exception
	{
		return PersonnelData.getRteSalesIDByStrid(p_strStrid);
	}
	
	/**
	 * Code 09 with three elements; the month narrows the strid lookup that the one-argument
	 * overload does without.
	 */
	public String getSalesIDByStrid(String p_strYYYYMM,String p_strStrid) throws Exception
	{
		return PersonnelData.getRteSalesIDByStrid(p_strYYYYMM,p_strStrid);
	}
	
	/**
	 * Code 10; elements 1 to 3 are month, sales ID and sales status, in that order.
	 */
	public String getStridBySalesID(String p_strYYYYMM,String p_strSalesID,String p_strSalesStatus) throws Exception
	{
		return PersonnelData.getRteStridBySalesID(p_strYYYYMM,p_strSalesID,p_strSalesStatus);
	}
	
	/**
	 * Code 15; elements 1 to 3 are month, branch and sales ID, in that order.
	 */
	public String getAccountNoByBranchSalesID(String p_strYYYYMM,String p_strBranch,String p_strSalesID) throws Exception
	{
		return PersonnelData.getRteAccountNoByBranchSalesID(p_strYYYYMM,p_strBranch,p_strSalesID);
	}
	
	/**
	 * Code 16 only, reached through the Object[] branch; returns one String array for each entry
	 * PersonnelData produces.
	 */
	public ArrayList<String[]> getAccountNoBySalesID(ArrayList<String> p_strSalesID) throws Exception
	{
		return PersonnelData.getRteAccountNoBySalesID(p_strSalesID);
	}
}
