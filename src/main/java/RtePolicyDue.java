/*
 * Prints policyNo and dueDate for the master records of branch args[0] whose policyStatus1 equals
 * args[2]. args[1] selects the master file by its first letter: I, O, U or W.
 */
import java.io.RandomAccessFile;

import manit.Mrecord;

import utility.cfile.CFile;

/**
 *  class  :  RtePolicyDue
 *
 */
public class RtePolicyDue
{

	public static RandomAccessFile rFile = null;
	public static String	branch				= "";
	public static String	typeOfPolicy			= "";
  	public static String	policyStatus			= "";
  	public static String	planCode			= "";
  	public static String	effectiveDate			= "";

	public static void main(String args[]) throws Exception
	{
   		RtePolicyDue rte = new RtePolicyDue();

   		for( int i = 0; i < args.length; i ++) System.out.println(args[i]);

   		branch = args[0];
   		typeOfPolicy = args[1];
   		policyStatus = args[2];

		rte.findMaster();
	}


	public static void findMaster() throws Exception
	{
		String fileName = "";
		// An empty args[1] throws here. A letter outside the four cases leaves fileName as "" for
		// CFile.opens.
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
		// Key 2 starts at the first branch value; the loop stops when the branch field changes, so
		// records are printed in that key's order.
		found = rec.equalGreat(branch) && branch.equals(rec.get("branch"));
		while( found && branch.equals(rec.get("branch") ) )
		{
			if( policyStatus.equals(rec.get("policyStatus1")) )
		      		System.out.println(rec.get("policyNo") + " " + rec.get("dueDate"));
			found = rec.next();	
		}
	}
}
