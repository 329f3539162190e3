/*
 * Looks up rider@mstpolicy for a policy and returns the rider's riderStatusDate when the matching
 * rider's status starts with 'B'; otherwise it returns "00000000". The coverDate argument is
 * overwritten at the start, so the value passed in never affects the result.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class
CheckActiveKB
{
    public                  
    CheckActiveKB()         
    {                       
    }                       

    public String           
    checkActiveKB(String policyNo, String planList, String planRider, String backDate, String coverDate, String station)
	    throws Exception
    {
	coverDate       = "00000000";
	String          status = "00";
	Mrecord		riderTable = CFile.opens("rider@mstpolicy");

	System.out.println("CheckActiveKB...for..." + policyNo);
	// The seek starts at policyNo plus a code converted by M.stou. The first record at or after
	// that key is used only if its policyNo is the same, and then only if M.match finds the same
	// code at the start of riderType.
	if (riderTable.equalGreat(policyNo + M.stou("¤º")) && M.cmps(policyNo, riderTable.get("policyNo")) == 0) 
	{

	    if (M.match(2, riderTable.get("riderType"), 0, M.stou("¤º"), 0))
	    {                   
		if (riderTable.get("riderStatus").charAt(0) == 'B')
		{
		    coverDate     = riderTable.get("riderStatusDate");
		}
	    }                   
	}                       
	System.out.println("CheckActiveKB...for..." + policyNo + "  coverdate==" + coverDate);
	riderTable.close();
	return (coverDate);
    }                     
}
