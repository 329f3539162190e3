/*
 * Renames a strid value in four monthly ovdebt files of one period: str, osal, debtefcy and spp.
 * execute does this for one task parameter, and main does it for a built-in list of pairs.
 * doChangeStrid opens the files in turn, rewrites the matching records, and closes and nulls each
 * handle before opening the next. So on failure the catch closes only the file then open and
 * rethrows. In str, osal and debtefcy the strid lookup changes at most one record, while the
 * parstrid and spp passes can change many.
 */
package rte.bl.branch.ovdebt;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class ChangeStrid implements Task 
{
	/**
	 * Applies the fixed rename list to periods 255401 and 255402; main runs it. The first failure
	 * is printed and the remaining pairs are skipped.
	 */
	private void runFixedList()
	{
		try
		{
			// oldIds and newIds are paired by index, so they must list renames in the same order,
			// and newIds needs at least as many entries as oldIds.
			String oldIds[] = {"L517U","L519U","L521U","L511U","L033U","L067U",
						  "L034U","L017U","L064U","L086U","L052U"};
			String newIds[] = {"L517S","L519S","L521S","L511S","L033S","L067S",
						  "L034S","L017S","L064S","L086S","L052S"};
			for (int i=0;i<oldIds.length ;i++ )
			{
				doChangeStrid(oldIds[i],newIds[i],"255401");
				doChangeStrid(oldIds[i],newIds[i],"255402");
			}
		}
		catch (Exception e)
		{
			System.out.println(" ChangeStrid error : "+e.getMessage());
		}	
	}

  	public Result execute(Object param)
  	{
	  	try
	  	{
		  	String className = this.getClass().getName();
		  	System.out.println("RTE START = "+className+"     Account ");

		  	// The three strings are passed on as old strid, new strid and period, in that order.
		  	// Any exception becomes a failure Result carrying its message and -1.
		  	if (CheckParam.checkObjectArray(param, 3) == false)
			   return new Result("Invalid Parameter",-1);

		  	String [] args = (String []) param;
		  	doChangeStrid(args[0],args[1],args[2]);

	  	}
	  	catch (Exception e)
	  	{
		  	return new Result(e.getMessage(),-1);
	  	}
	  	return new Result(Boolean.TRUE,0);
  	}
  	
  	/***
  	 * Replaces oldid with newid in the str, osal, debtefcy and spp files of the given month.
  	 * @throws Exception
  	 */
  	
  	void doChangeStrid(String oldid,String newid,String bra) throws Exception
  	{
  		Mrecord Str = null;
  		Mrecord Osal= null;
  		Mrecord Debt= null;
  		Mrecord Spp = null;
  		boolean find = false;
  		String  branch = bra;
  		try
  		{
  			Str = CFile.opens("str"+branch+"@ovdebt");
  			// Only the single record found by equal(oldid) gets its strid changed. A failed update
  			// aborts with the file name and error number.
  			if (Str.equal(oldid))
  			{
  				Str.set("strid",newid);
  				System.out.println(" found str "+Str.get("strid"));
  				if (Str.update() == false)
  				   throw new Exception("Update Fail filename : str"+branch+"@ovdebt errorno="+Str.lastError());
  			}
  			Str.start(1);
  			// equal is re-run on every pass, and the loop stops as soon as it finds nothing or the
  			// found record's trimmed parstrid is no longer oldid. Trimming lets padded field
  			// values still match.
  			while (Str.equal(oldid) && Str.get("parstrid").trim().equals(oldid))
  			{
  				Str.set("parstrid",newid);
  				System.out.println(" found str "+Str.get("parstrid"));
  				if (Str.update() == false)
  				   throw new Exception("Update Fail filename : str"+branch+"@ovdebt errorno="+Str.lastError());
  			}
  			Str.close();
  			Str = null;
  			/**
  			 * 1B
  			 */
  			Osal = CFile.opens("osal"+branch+"@ovdebt");
  			if (Osal.equal(oldid))
  			{
  				Osal.set("strid",newid);
  				System.out.println(" found osal "+Osal.get("strid"));
  				if (Osal.update() == false)
  				   throw new Exception("Update Fail filename : osal"+branch+"@ovdebt errorno="+Osal.lastError());
  			}
  			Osal.close();
  			Osal = null;
  			
  			/**
  			 * 1C
  			 */
  			Debt= CFile.opens("debtefcy"+branch+"@ovdebt");
  			if (Debt.equal(oldid))
  			{
  				Debt.set("strid",newid);
  				System.out.println(" found debt "+Debt.get("strid"));
  				if (Debt.update() == false)
  				   throw new Exception("Update Fail filename : debt"+branch+"@ovdebt errorno="+Debt.lastError());
  			}
  			Debt.close();
  			Debt = null;
  			/**
  			 * 2
  			 */
  			Spp = CFile.opens("spp"+branch+"@ovdebt");
  			// great(oldid) is re-called after each update. The walk stops once it finds nothing or
  			// reaches a record whose trimmed strid differs from oldid.
  			find = Spp.great(oldid);
  			while (find && Spp.get("strid").trim().equals(oldid))
  			{
  				Spp.set("strid",newid);
  				System.out.println(" found spp "+Spp.get("strid"));
  				if (Spp.update() == false)
  				   throw new Exception("Update Fail filename : spp"+branch+"@ovdebt errorno="+Spp.lastError());
  				find = Spp.great(oldid);
  			}	
  			Spp.close();
  			Spp = null;
  			
  		}
  		catch (Exception e)
  		{
  		    System.out.println(" ChangeStrid : "+oldid+"  "+e.getMessage());
  		    // Each handle is nulled right after its normal close, so these checks close only the
  		    // file that was open when the failure happened.
  		    if (Str != null) Str.close();
  		    if (Osal != null) Osal.close();
  		    if (Debt != null) Debt.close();
  		    if (Spp != null) Spp.close();
  		    throw e;
  		}		    
  	}
  	public static void main(String[] args) 
	{
		new ChangeStrid().runFixedList();
	}  	
}
