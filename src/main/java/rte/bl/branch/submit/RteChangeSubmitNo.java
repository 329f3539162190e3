/*
 * Copies the submit number from each submiterror row with errorCode 01 onto the matching receipt
 * control record. That record is keyed by policyNo, payPeriod and rpNo. The constructor does the
 * whole run.
 */
package rte.bl.branch.submit;

import manit.Mrecord;

import utility.cfile.CFile;


public class RteChangeSubmitNo {
	Mrecord se = null;
	Mrecord freceipt = null;

	RteChangeSubmitNo()
		throws Exception
	{
		System.out.println("============  RteChangeSubmitNo  =============");
		se = CFile.opens("submiterror" + "@" + "cbranch");
		boolean ok=false;
		System.out.println("*************** For of submiterror****************");
		ok = se.first();
		while(ok)
		{
			if(se.get("errorCode").trim().compareTo("01")==0){
				// A six-character payPeriod selects irctrl. Any other length tries orctrl first
				// and falls back to wrctrl when orctrl has no match.
				if(se.get("payPeriod").trim().length()==6){
					freceipt = CFile.opens("irctrl" + "@" + "receipt");
					freceipt.start(1);
					if(freceipt.equal(se.get("policyNo")+se.get("payPeriod")+se.get("rpNo")))
					{
						freceipt.set("submitNo",se.get("submitNo"));
						freceipt.update();
					}
				}else{
					freceipt = CFile.opens("orctrl" + "@" + "receipt");
					freceipt.start(1);
					if(freceipt.equal(se.get("policyNo")+se.get("payPeriod")+se.get("rpNo")))
					{
						freceipt.set("submitNo",se.get("submitNo"));
						freceipt.update();
					}else{
						freceipt = CFile.opens("wrctrl" + "@" + "receipt");
						freceipt.start(1);
						if(freceipt.equal(se.get("policyNo")+se.get("payPeriod")+se.get("rpNo")))
						{
							freceipt.set("submitNo",se.get("submitNo"));
							freceipt.update();
						}
					}
				}
			}
			ok = se.next();
		}
		System.out.println("************** RteChangeSubmitNo ********************");

		se.close();
		// freceipt stays null when no row had errorCode 01.
		if(freceipt != null)
			freceipt.close();
	}

	public static void main(String[] args) {
		try {
			 RteChangeSubmitNo go = new RteChangeSubmitNo();

		} catch (Exception e) {
			System.out.println("error = " + e.getMessage());
		}
	}

};
