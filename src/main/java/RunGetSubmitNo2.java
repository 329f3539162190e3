/*
 * Scans every dsubmit@cbranch record and prints its submitNo, rpNo, tempPolicyNo and payPeriod,
 * joined by colons, when its submitLinker matches the linker number given as the first argument.
 */
import manit.Mrecord;

import utility.cfile.CFile;

class RunGetSubmitNo2
{
	public static void main(String[] args) throws Exception
	{
		String linkerNo  = args[0];
		String branch    = args[0].substring(0,3);
		
		System.out.println(" linkerNo :"+linkerNo);
		
		Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
		
		for(boolean s =dsubmit.first(); s; s=dsubmit.next())
		{
			if(dsubmit.get("submitLinker").equals(linkerNo))
			{
				System.out.println(dsubmit.get("submitNo")+":"+dsubmit.get("rpNo")+":"+dsubmit.get("tempPolicyNo")+":"+
				dsubmit.get("payPeriod"));
			}
		}
		
		
		
	}
}
