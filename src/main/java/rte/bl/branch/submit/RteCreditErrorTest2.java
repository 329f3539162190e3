/*
 * Copies every crediterrortest row into crediterrortest2 field for field, adding a branch field
 * taken from the submit number.
 */
package rte.bl.branch.submit;

import manit.Mrecord;

import utility.cfile.CFile;

public class RteCreditErrorTest2 {

	Mrecord  test  = CFile.opens("crediterrortest@cbranch");
	Mrecord testt = CFile.opens("crediterrortest2@cbranch");

	RteCreditErrorTest2() throws Exception{

		boolean next;

		String submitNo = "",
			   policyNo = "",
			   payPeriod = "";

		int count = 0;

		 next = test.first();
		while(next)
		{
			
				count++;
				System.out.println("--insert--count--"+count);
				String branch;
				
				// branch is the first three characters of submitNo, so 123000000456 gives 123. A
				// submitNo shorter than three characters throws, and main prints the message and
				// ends the run.
				branch = test.get("submitNo").substring(0,3);
				testt.set("branch",branch);
				testt.set("submitNo",test.get("submitNo"));
				testt.set("policyNo",test.get("policyNo"));
				testt.set("payPeriod" ,test.get("payPeriod"));
				testt.set("amount",test.get("amount"));
				testt.set("supervisorDepositNo",test.get("supervisorDepositNo"));
				testt.set("aName",test.get("aName"));
				testt.set("uName" ,test.get("uName"));
				testt.set("unitCode",test.get("unitCode"));
				testt.set("dName",test.get("dName"));
				testt.set("divisionCode" ,test.get("divisionCode"));

				testt.insert();


			next = test.next();
	}




	}

	public static void main(String[] ss)
   {
      try
      {

         new RteCreditErrorTest2();
      }
      catch(Exception e)
      {
         System.out.println("error = "+e.getMessage());
      }
   }




}
