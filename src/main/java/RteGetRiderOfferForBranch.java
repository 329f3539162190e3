/*
 * Reads every row of one fixed-month warn_rideroffer file, looks up each row's policy in
 * ordmast@mstpolicy, and prints policyNo, mode, dueDate and payPeriod. Output only includes
 * policies of the branch given as args[0] whose dueDate compares below the fixed limit.
 */
import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class RteGetRiderOfferForBranch
{

	public static RandomAccessFile rFile = null;
	public static String	branch				= "";
	public static String	typeOfPolicy			= "";
  	public static String	policyStatus			= "";
  	public static String	planCode			= "";
  	public static String	effectiveDate			= "";

	public static void main(String args[]) throws Exception
	{
   		RteGetRiderOfferForBranch rte = new RteGetRiderOfferForBranch();

   		for( int i = 0; i < args.length; i ++) System.out.println(args[i]);

   		branch = args[0];

		rte.findMaster();
	}


	public static void findMaster() throws Exception
	{
		Mrecord warnRider = CFile.opens("warn_rideroffer255602@receipt");
		Mrecord rec = CFile.opens("ordmast@mstpolicy");
		boolean found = warnRider.first();
		while( found )
		{
			// rec.equal searches the master on its default key with the offer's policyNo; a row
			// with no master record is skipped.
			if( rec.equal(warnRider.get("policyNo")) && branch.equals(rec.get("branch")) && M.cmps(rec.get("dueDate"),"25560330") < 0)
		    {
		      	System.out.println(warnRider.get("policyNo") + ":" + rec.get("mode") + ":" + rec.get("dueDate") + ":" + rec.get("payPeriod"));
			}
			found = warnRider.next();	
		}
	}
}
