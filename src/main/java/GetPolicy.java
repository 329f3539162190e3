/*
 * Prints deposit number, sales ID, policy number, pay period, mode and due date for some ordmast
 * policies of branch args[0], read on key 2. A policy is printed when policyStatus1 is I, mode is
 * not 1, payPeriod starts with 01 and its salesID is found in person.
 */
import manit.Mrecord;

import utility.cfile.CFile;

class GetPolicy
{
	public static void main(String args[]) throws Exception
	{
		GetPolicy gp = new GetPolicy();
		Mrecord ord = CFile.opens("ordmast@mstpolicy");
		Mrecord move = CFile.opens("movebenefit@cbranch");
		Mrecord person = CFile.opens("person@sales");
		ord.start(2);
		boolean flg = ord.equalGreat(args[0]);
		while (flg && ord.get("branch").equals(args[0]))
		{
			if (ord.get("policyStatus1").equals("I"))
			{
				if (ord.get("mode").equals("1"))
				{}
				else
				{
					if (ord.get("payPeriod").substring(0,2).equals("01"))
					{
						if (person.equal(ord.get("salesID"))) 
						{
							System.out.println(person.get("depositNo")+":"+ord.get("salesID")+":"+ord.get("policyNo")+":"+ord.get("payPeriod")+":"+ord.get("mode")+":"+ord.get("dueDate"));
						}
					}
				}
			}
			flg = ord.next();
		}
	}
}
