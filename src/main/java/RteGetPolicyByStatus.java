/*
 * Prints the policyNo of every ordmast@mstpolicy record in the branch given as args[0] whose
 * policyStatus1 equals args[1]. typeOfPolicy stays "O" because main never changes it, so the
 * switch in findMaster always picks the ordinary master file.
 */
import manit.Mrecord;

import utility.cfile.CFile;

public class RteGetPolicyByStatus 
{
	public static String	branch				= "";
	public static String	typeOfPolicy			= "O";
  	public static String	policyStatus			= "";
  	public static String	planCode			= "";
  	public static String	effectiveDate			= "";

	public static void main(String args[]) throws Exception
	{
   		RteGetPolicyByStatus rte = new RteGetPolicyByStatus();

   		for( int i = 0; i < args.length; i ++) System.out.println(args[i]);

   		branch = args[0];
   		policyStatus = args[1];


		rte.findMaster();
	}


	public static void findMaster() throws Exception
	{
		String fileName = "";
		// A letter outside I, O, U and W would leave fileName empty before CFile.opens.
		switch( typeOfPolicy.charAt(0) )
		{
			case 'I' : 
				fileName = "indmast@mstpolicy";
				break;
			case 'O' : 
				fileName = "ordmast@mstpolicy";
				break;
			case 'U' : 
				fileName = "universallife@universal";
				break;
			case 'W' : 
				fileName = "whlmast@mstpolicy";
				break;
		}
		System.out.println(fileName);
		Mrecord rec = CFile.opens(fileName);
		boolean found = false;
		rec.start(2);
		// Key 2 is walked from the branch value, and the loop ends at the first record of another
		// branch.
		found = rec.equalGreat(branch) && branch.equals(rec.get("branch"));
		while( found && branch.equals(rec.get("branch") ) )
		{
			if( policyStatus.equals(rec.get("policyStatus1")) )
		      		System.out.println(rec.get("policyNo"));
			found = rec.next();	
		}
	}
}
