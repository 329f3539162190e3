/*
 * Prints every dsubmit record whose sysDate equals the fixed key 25520916. It walks them in key-2
 * order, numbering each one and drawing a separator line whenever forBranch changes.
 */
package rte.bl.branch.submit;

import manit.Mrecord;

import utility.cfile.CFile;


class ReCheckCredit {
	public ReCheckCredit()
	{}

	public void displayCreditInfo()
		throws Exception
	{
		int i=0;
		Mrecord credit = CFile.opens("credit@cbranch");
		credit.start(3) ;
		String branch = "";
		Mrecord dt = CFile.opens("dsubmit@cbranch");
		dt.start(2);
		boolean ok = dt.equal("25520916");
		while(ok && "25520916".compareTo(dt.get("sysDate"))==0){
			i++;
			System.out.println(
				" -------- i = " + i
				+" forBranch : " + dt.get("forBranch")
				+" SN. " + dt.get("submitNo")
				+" PolNo. " + dt.get("tempPolicyNo").trim()
				+" payPeriod : " + dt.get("payPeriod")
				+" rpNo. " + dt.get("rpNo")
				);
				
			// The separator comes after the record that starts a new branch, and the count
			// restarts there. That record still shows the old running count plus one, and the next
			// record shows 1.
			if(branch.compareTo(dt.get("forBranch"))!=0){
				i=0;
				System.out.println(" ===================================================================================== ");
				branch = dt.get("forBranch");
			}
			ok = dt.next();
		}
		
	}

	public static void main(String[] args)
		throws Exception
	{
		new ReCheckCredit().displayCreditInfo();
	}


}
