/*
 * Writes accountno725.csv and echoes to the console a line for each person in the given branch
 * whose highStrid starts above 'A' and who has both a salesincome2559 record and a name record.
 * The constructor runs the whole job, and main only passes the first two arguments through.
 */
package rte.bl.branch.income;

import java.io.FileOutputStream;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class
CheckAccount725
{
    public
    CheckAccount725(String arg1, String arg2)
    {
	getData(arg1, arg2);
    }

    /**
     * Each row holds branch, depositNo, highStrid, accountNo, firstName and lastName. The income
     * record is keyed by branchCode+depositNo, and the name record by nameID.
     */
    public void
    getData(String branchCode, String yyyymm)
    {
	FileOutputStream	fo = null;
	Mrecord		ftable = null;
	Mrecord		nametable = null;
	Mrecord		incomeFile = null;
	try
	{
	    fo = new FileOutputStream("accountno725.csv"); 
	    ftable = CFile.opens("person@sales");
	    nametable = CFile.opens("name@sales");
	    // start(2) is called on person@sales before the seek. equalGreat and next therefore run on
	    // the ordering it selects, and the loop ends at the first record whose branchCode differs.
	    ftable.start(2);
	    incomeFile = CFile.opens ("salesincome2559@cbranch"); 
	    for (boolean ret = ftable.equalGreat(branchCode); 
		    ret && ftable.get("branchCode").equals(branchCode); ret = ftable.next())
	    {
		// All three conditions must hold for a row to be written. An empty highStrid would throw
		// at charAt(0), and the catch would then end the file early.
		if (ftable.get("highStrid").charAt(0) > 'A' && 
		      incomeFile.equal(ftable.get("branchCode") + ftable.get("depositNo")) &&  nametable.equal(ftable.get("nameID")))
		{
		    fo.write(M.utos(incomeFile.get("branch") + "," + incomeFile.get("depositNo") + "," + ftable.get("highStrid") 
			    + "," + incomeFile.get("accountNo") + "," + nametable.get("firstName") + "," + nametable.get("lastName") + "\n"));
		    System.out.println(incomeFile.get("branch") + "," + incomeFile.get("depositNo") + "," + ftable.get("highStrid") 
			    + "," + incomeFile.get("accountNo") + "," + nametable.get("firstName") + "," + nametable.get("lastName"));
		}
	    }
	    fo.close();
	}
	catch (Exception e)
        {  
	    System.out.println("error = " + e.getMessage());
	}
	finally
	{
	    // Each close is wrapped on its own, so one failing close does not stop the others.
	    try { if (incomeFile != null) incomeFile.close(); } catch (Exception ce) {}
	    try { if (nametable != null) nametable.close(); } catch (Exception ce) {}
	    try { if (ftable != null) ftable.close(); } catch (Exception ce) {}
	    try { if (fo != null) fo.close(); } catch (Exception ce) {}
	}
    }

    public static void        
    main(String arg[])
    {
	new CheckAccount725(arg[0], arg[1]);
    }
}
