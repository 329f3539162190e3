/*
 * Moves one unit's records for a month from oldBranch to newBranch across several @cbranch tables,
 * with each table name formed from a prefix plus yyyymm. Which tables are opened and updated
 * depends on string comparisons of yyyymm against 255204 and 255203. The tables below those
 * thresholds stay null, and every later use is guarded by the same test. Each change is printed,
 * and any exception is caught and printed.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class
ChangeEfcyBranch
{
    /**
     * yyyymm is used both in table names and in the M.cmps threshold tests. For example, "255203"
     * opens salestar but not the six tables that need 255204 or later.
     */
    public void
    reformat(String yyyymm, String oldBranch, String newBranch, String unitCode)
    {
	System.out.println("****************** Start Change Efcy **********************");
	try
	{
	    Mrecord efcyFile   = CFile.opens("efcy" + String.valueOf(yyyymm) + "@cbranch");
	    Mrecord overFile   = CFile.opens("over" + String.valueOf(yyyymm) + "@cbranch");
	    Mrecord spprmFile  = CFile.opens("spprem" + String.valueOf(yyyymm) + "@cbranch");
	    Mrecord effdFile   = null;
	    Mrecord testefcyFile = null;
	    Mrecord tmpoverFile = null;
	    Mrecord overrideFile = null;
	    Mrecord holdoverrideFile = null;
	    Mrecord salestarFile = null;
	    Mrecord sptFile     = null;

	    // These tables are opened only from 255204 on. The update and close steps below repeat
	    // this test so that they never touch the null references.
	    if ( M.cmps(yyyymm, "255204") >= 0 )
	    {
		effdFile   = CFile.opens("effd" + String.valueOf(yyyymm) + "@cbranch");
		testefcyFile = CFile.opens("testefcy" + String.valueOf(yyyymm) + "@cbranch");
		tmpoverFile = CFile.opens("tmpover" + String.valueOf(yyyymm) + "@cbranch");
		overrideFile = CFile.opens("override" + String.valueOf(yyyymm) + "@cbranch");
		holdoverrideFile = CFile.opens("holdoverride" + String.valueOf(yyyymm) + "@cbranch");
		sptFile    = CFile.opens("spt" + String.valueOf(yyyymm) + "@cbranch");
	    }
	    if ( M.cmps(yyyymm, "255203") >= 0 )
	    {
		salestarFile   = CFile.opens("salestar" + String.valueOf(yyyymm) + "@cbranch");
	    }

	    /***** Update Efcy *****/
	    if (efcyFile.equal(oldBranch + unitCode))
	    {
		efcyFile.set("branch",   newBranch);
		efcyFile.update();
		System.out.println("Update Efcy OK --> " + efcyFile.get("branch") + "  " + efcyFile.get("unitCode"));
	    }
	    if ( M.cmps(yyyymm, "255204") >= 0 )
	    {
		/***** Update Testefcy *****/
		while (testefcyFile.great(oldBranch + unitCode)  && 
			M.cmps(testefcyFile.get("branch"), oldBranch) == 0 && M.cmps(testefcyFile.get("unitCode"), unitCode) == 0)
		{
		    testefcyFile.set("branch", newBranch);
		    testefcyFile.update();
		    System.out.println("Update Testefcy  OK --> " + testefcyFile.get("branch") + "  " + 
			    testefcyFile.get("unitCode") + "  " + testefcyFile.get("policyNo"));
		}
		/***** Update EFFD *****/
		while (effdFile.great(oldBranch + unitCode)  && 
			M.cmps(effdFile.get("branch"), oldBranch) == 0 && M.cmps(effdFile.get("unitCode"), unitCode) == 0)
		{
		    effdFile.set("branch",   newBranch);
		    effdFile.update();
		    System.out.println("Update effd OK --> " + effdFile.get("branch") + "  " + effdFile.get("unitCode"));
		}
	    }

	    /***** Update Over *****/
	    if (overFile.equal(oldBranch + unitCode))
	    {
		overFile.set("branch",   newBranch);
		overFile.update();
		System.out.println("Update Over OK --> " + overFile.get("branch") + " " + overFile.get("unitCode"));
		
		/***** Update Spprem *****/
		while (spprmFile.great(oldBranch + unitCode)  && 
			M.cmps(spprmFile.get("branch"), oldBranch) == 0 && M.cmps(spprmFile.get("unitCode"), unitCode) == 0)
		{
		    spprmFile.set("branch", newBranch);
		    spprmFile.update();
		    System.out.println("Update Spprem OK --> " + 
			    spprmFile.get("branch") + "  " +  spprmFile.get("unitCode"));
		}
	    }

	    /***** Update SPT ****/
	    if ( M.cmps(yyyymm, "255204") >= 0 && sptFile.equal(oldBranch + unitCode))
	    {
		sptFile.set("branch", newBranch);
		sptFile.update();
		System.out.println("Update spt OK --> " + sptFile.get("branch") + " " + sptFile.get("majorityCode"));
	    }

	    /***** Update Salestar *****/
	    if ( M.cmps(yyyymm, "255203") >= 0 && salestarFile.equal(oldBranch + unitCode))
	    {
		salestarFile.set("branch",   newBranch);
		salestarFile.update();
		System.out.println("Update Salestar OK --> " + salestarFile.get("branch") + "  " + salestarFile.get("code"));
	    }

	    efcyFile.close();
	    overFile.close();
	    spprmFile.close();
	    // The close tests match the open tests exactly, so only tables that were actually opened
	    // are closed.
	    if ( M.cmps(yyyymm, "255204") >= 0 )
	    {
		effdFile.close();
		testefcyFile.close();
		tmpoverFile.close();
		overrideFile.close();
		holdoverrideFile.close();
		sptFile.close();
	    }
	    if ( M.cmps(yyyymm, "255203") >= 0 )
	    {
		salestarFile.close();
	    }
	}
	catch (Exception e)
	{
	    System.out.println("ERROR : " + e.getMessage());
	}
    }

    public static void
    main (String[] arg)
    {
	// Exactly four arguments are required. Any other count prints the usage line and does nothing
	// else.
	if (arg.length != 4)
	    System.out.println("Usage : ChangeEfcy [yyyymm] [oldbranhc] [newbranch] [unitCode]");
	else
	{
	    try
	    {
		ChangeEfcyBranch    loadEfcy = new ChangeEfcyBranch();
		loadEfcy.reformat(arg[0], arg[1], arg[2], arg[3]);
	    }
	    catch (Exception e)
	    {
		System.out.println ("ERROR =" + e.getMessage());
	    }
	}
    }
}
