/*
 * Answers a task call with a summary of matured, unpaid policies whose numbers start with 52: how
 * many there are, the total sum insured and the total net amount. execute checks for two non-blank
 * strings, stores param[1] as accDate, which doSearch and policyInCondition read, and then runs
 * doSearch. Results use code 0 with a three-element String array, 1 for bad parameters, 2 for a
 * ServiceException and -1 for any other exception.
 */
package rte.bl.branch.official;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.service.ServiceException;

public class ReportSummaryMat implements Task
{
String accDate;

	public Result execute(Object param_)
	{
		Mrecord mat = null;
		
		try
		{
			// Rejected input returns before any file is opened.
			if ( !CheckParam.checkStringArray(param_,2) )
			{
				return new Result("Invalid Parameter",1);
			}
			
			String[] param = (String[])param_;
			
			for(int i=0;i<param.length;i++)
			{
				if ( param[i].trim().length() == 0 )
				{
					return new Result("Invalid value of key",1);			
				}
			}
			
			this.accDate=param[1];
			String[] ret = doSearch(param[0],param[1]);  
			return new Result(ret,0);		
		} catch (ServiceException e) {		
			System.out.println("search ReportSummaryMat service error = "+e.getMessage());
			e.printStackTrace(System.out);	
			return new Result( e.getMessage(),2);
		} catch (Exception e) {		
			System.out.println("search ReportSummaryMat error = "+e.getMessage());
			e.printStackTrace(System.out);	
			return new Result( e.getMessage(),-1);
		}
	}

	private String[] doSearch(String YYYYxx,String date) throws Exception 
	{
		// result[0] is a six-character zero-filled count, result[1] the summed sum field, and
		// result[2] the summed net amount.
		String[] result = new String[3];
		Mrecord mat = null;
		Mrecord apn = null;
		Mrecord pm = null;
		Mrecord wnds = null;
		
		String srvName = "srvservice";
		String polName = "mstpolicy";	
		String inpolName = "mstinmast";	
		String cm = "";
		String cdate = "";
		String status = "";
		String matamt = "0";
		result[0] = M.clears('0',6);
		result[1] = "0";
		result[2] = "0";
		Mrecord wndcd = null;
		try
		{
		wnds= CFile.opens("mtunpaidi@"+srvName);
		apn = CFile.opens("indmast@"+polName);
		String inapn = "in_indmast@"+inpolName;
		wndcd = CFile.opens(inapn);
		pm = CFile.opens("matureindind@"+polName);

		boolean flagpolicy= wnds.first(); 
		
		// The loop has no step clause, so every continue path must call wnds.next() itself, or the
		// same row would repeat forever.
		while(flagpolicy)
		{
			// The first number whose prefix sorts after 52 ends the scan, which relies on the
			// unpaid index being ordered by policy number; lower prefixes are passed over.
			if(wnds.get("policyNo").substring(0,2).compareTo("52")>0) break;	
			if (wnds.get("policyNo").substring(0,2).compareTo("52")==0) 
			{				
				// A row is skipped when the policy is not in indmast, is in in_indmast, has an
				// excluded status, has no mature record, matures after the account month, or has a
				// payFlag starting with 1.
				if(apn.equal(wnds.get("policyNo")) )		
				{ 
				if( wndcd.equal(wnds.get("policyNo"))) 
				{	
					flagpolicy= wnds.next();
					continue;
				}		
					if(!policyInCondition(apn.get("policyStatus1"), apn.get("policyStatusDate1")))
					{	
						flagpolicy= wnds.next();
						continue;
					} 
				
				   if(pm.equal(wnds.get("policyNo"))) 
						{
							if(M.cmps(pm.get("matureDate").substring(0,6),accDate.substring(0,6))==1) 
							{
								flagpolicy= wnds.next();
								continue;
							}
							if(pm.get("payFlag").charAt(0)=='1') {
								flagpolicy= wnds.next();
								continue;
							}
						}
						else
						{
							flagpolicy= wnds.next();
							continue;
						}
				result[0] = M.inc(result[0]);
				result[1] = M.addnum(result[1],apn.get("sum"));
				   String  tmp0 = "0";
					// Additions minus APL, loans and their interest; for example 50000 + 1000 -
					// 5000 - 200 = 45800 with the other fields zero.
					matamt = M.subnum(M.subnum(M.subnum(M.subnum(M.addnum(M.addnum(M.addnum(M.addnum(M.addnum(M.addnum(wnds.get("matureAmount"),wnds.get("dividenAddSum")),wnds.get("cashReturn")),wnds.get("dividenAmount")),wnds.get("dividenInterest")),wnds.get("paycondAmount")),wnds.get("paycondInterest")),wnds.get("apl")),wnds.get("aplInterest")),wnds.get("loanAmount")),wnds.get("loanInterest"));
					result[2] = M.addnum(result[2],matamt);
				}
		}
		flagpolicy= wnds.next();
	}
	return result;
	}
	finally
	{
		if (wnds != null) wnds.close();
		if (apn != null) apn.close();
		if (wndcd != null) wndcd.close();
		if (pm != null) pm.close();
	}
	}						

/**
 * Reads the accDate field, so it must be called only after execute has set it.
 */
public boolean policyInCondition(String pstatus,String psdate)
{
	
		switch(pstatus.charAt(0))
			{
	  				case 'C' :
	  				case 'D' :
	  				case 'G' :
	  				case 'M' :
	  				case 'O' :
	  				case 'P' :
	  				case 'S' :	
			   		case 'V' :
	  				case 'W' :	
			   		case 'X' :	
			   		case 'Y' :
			   		case 'Z' :
				  				if(M.cmps(psdate.substring(0,6),accDate.substring(0,6))<=0) 
				  				{
				  					 return false;
				  				}
				  				else
				  				{
				  					return true;
				    			}
				  			default : return true;
				   }
				   

	}
				
}
