/*
 * For the salesID in args[0], looks up its depositNo in person, left empty if absent. It then
 * scans ordmast, whlmast and indmast on key 3 from that salesID. Policies that pass loop's status,
 * date and lifePremium filters are printed.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class GetPolicyOfSale
{
	public static void main(String args[]) throws Exception
	{
		getPolicy(args[0]);
	}
	public static void getPolicy(String sales) throws Exception
	{
		String bmb = "";
		Mrecord person = CFile.opens("person@sales");
		if (person.equal(sales))
			bmb = person.get("depositNo");
		Mrecord ord = CFile.opens("ordmast@mstpolicy");
		ord.start(3);
		loop(ord,sales,bmb,"O");
		Mrecord whl = CFile.opens("whlmast@mstpolicy");
		whl.start(3);
		loop(whl,sales,bmb,"W");
		Mrecord ind = CFile.opens("indmast@mstpolicy");
		ind.start(3);
		loop(ind,sales,bmb,"I");
	}

	public static void loop(Mrecord master,String sales,String bmb,String typOfPolicy) throws Exception
	{
		System.out.println(" ----------------------------------------- >>> typOfPolicy : "+typOfPolicy);
		boolean flg = master.equalGreat(sales);
		while (flg && master.get("salesID").equals(sales))
		{
			if (master.get("policyStatus1").equals("I"))
			{
				if ("OW".indexOf(typOfPolicy) >= 0 ? M.cmps(master.get("dueDate").substring(0,6),"255612") >= 0 : !typOfPolicy.equals("I") || M.cmps(master.get("payDate").substring(0,6),"255701") >= 0)
				{
					if (M.cmps(master.get("lifePremium"),"0500") >= 0)
						System.out.println(master.get("branch")+" "+bmb+" "+typOfPolicy+" ---- >> policyNo : "+master.get("policyNo")+" "+master.get("payPeriod")+" "+master.get("lifePremium"));
				}
			}
			flg = master.next();
		}
	}

	/**
	 * Prints policyNo of every paybanktype record whose rtype is Y.
	 */
	public static void getPayBank() throws Exception
	{
		Mrecord paybank = CFile.opens("paybanktype@fnapaybank");
		boolean flg = paybank.first();
		while (flg)
		{
			if (paybank.get("rtype").equals("Y"))
				System.out.println(" -- >> : "+paybank.get("policyNo"));
			flg = paybank.next();
		}
	}
}
