/*
 * Copies each crediterror row into crediterrortest, adding the submit number, policy and period
 * from the first dsubmit record with the same submitNo. Amount, deposit number and the hierarchy
 * names and codes come straight from the crediterror row. A row with no dsubmit match is not
 * copied.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class RteCreditErrorTest {

	Mrecord ds  = CFile.opens("dsubmit@cbranch"); // ข้อมูลการนำส่งยอดเบี้ยประจำวัน
	Mrecord ce  = CFile.opens("crediterror@cbranch");
	Mrecord test = CFile.opens("crediterrortest@cbranch");

	RteCreditErrorTest() throws Exception{

		boolean next;

		int start = 0,
			end = 0;

		String submitNo = "",
			   policyNo = "",
			   payPeriod = "";
		
		boolean d;

		int countDsub = 0;
		int countCreditError = 0;
		int count = 0;

		 next = ce.first();
		while(next)
		{
			countCreditError ++;

			System.out.println("------countCreditError----"+ce.get("submitNo")+"-count--"+countCreditError);

			// Cleared for every crediterror row, so values from the previous row are never carried
			// over.
			submitNo = "";
			policyNo = "";
			payPeriod = "";

			d = ds.great(ce.get("submitNo"));

			while(d && ce.get("submitNo").compareTo(ds.get("submitNo")) == 0)
			{
				// Only rows with current status P and original status not B set new values.
				// Otherwise empty values are written for this crediterror row.
				if(ds.get("currentStatus").charAt(0) == 'P' && ds.get("originalStatus").charAt(0) != 'B')
				{
					countDsub++;
					// When M.itis(submitLinker, '0') holds, the record's own submitNo is kept;
					// otherwise the linker replaces it.
					if(M.itis(ds.get("submitLinker"),'0'))
					{
						submitNo = ds.get("submitNo");
					}
					else
					{
						submitNo = ds.get("submitLinker");
					}
					policyNo = ds.get("tempPolicyNo");
					payPeriod = ds.get("payPeriod");
					
					System.out.println("--if-------countDsub--"+submitNo+"--count--"+countDsub);
				}
				
				count++;
				System.out.println("--insert--count--"+count);
				test.set("submitNo",submitNo);
				test.set("policyNo",policyNo);
				test.set("payPeriod" ,payPeriod);
				test.set("amount",ce.get("amount"));
				test.set("supervisorDepositNo",ce.get("supervisorDepositNo"));
				test.set("aName",ce.get("aName"));
				test.set("uName" ,ce.get("uName"));
				test.set("unitCode",ce.get("unitCode"));
				test.set("dName",ce.get("dName"));
				test.set("divisionCode" ,ce.get("divisionCode"));

				test.insert();

				// Only the first matching dsubmit record is used, giving at most one test row per
				// crediterror row.
				break;

			}// while d

			next = ce.next();
	}



	System.out.println("CE--size---->"+ce.fileSize());

	}
	
	public static void main(String[] ss)
   {
      try
      {

         new RteCreditErrorTest();
      }
      catch(Exception e)
      {
         System.out.println("error = "+e.getMessage());
      }
   }




}
