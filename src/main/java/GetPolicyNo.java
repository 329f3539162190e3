/*
 * Prints plan code, policy number and due date for each ordmast record whose policyStatusDate1 is
 * not found in a fixed string of codes and whose plan code is in group. The whole file is read
 * from first to last. Each record is checked by a linear search over group.
 */
import manit.Mrecord;

import utility.cfile.CFile;

class GetPolicyNo
{
	public static void main(String args[]) throws Exception
	{
		GetPolicyNo gp = new GetPolicyNo();
		Mrecord ord = CFile.opens("ordmast@mstpolicy");
		boolean flg = ord.first();
		while (flg)
		{
			// indexOf tests for a substring. A one-character value is excluded when it is one of
			// these characters, and an empty value is always excluded.
			if ("TM*S#DGCFKLPVWXYZ".indexOf(ord.get("policyStatusDate1")) < 0)
			{
				if (inGroup(ord.get("planCode")))
					System.out.println(ord.get("planCode")+":"+ord.get("policyNo")+":"+ord.get("dueDate"));
			}
			flg = ord.next();
		}
	}

	/**
	 * Matched exactly once both are trimmed, so "AA" does not match "AA01".
	 */
	public static String [] group = new String[]{"AA","AB","AC","AD","AE","AF","AG01","AG05","AG10","AG15","AG50","AG55",
	                                             "AH01","AH05","AH10","AH15","AH50","AH55","AH60","AI01","AI05","AI10",
																"AI15","AI50","AI55","AI60","AI65","AJ","AK",
		                                          "AL55","AM01","AM05","AM10","AM15","AM50","AM55",
	                                             "AM60","AN65","AP55","AQ60","AR65","FA05","FA10","FA15",
																"FB05","FB10","FB15","FB18","FC05","FC10","FC15",
																"FC20","FD05","FD10","FD15","FD20","FD22","FE05","FE10",
																"FE15","FE20","FE25","GA01","GA02","GA03","GA04","GA05",
																"GA06","GA08","GA10","GA11","GA12","GA13","GA14","GAG5",
																"GDT","GE01","GE02","GE03","GE04","GE05","GE06","GE07",
																"GE08","GE10","GE11","GI01","GI02","GI03","GI04","GI05",
																"GI06","GI07","GI08","GI09","GI10","GI11","GI12","GI13",
																"GI14","GI15","GI16","GI17","GI18","GI19","GI20","GI22",
																"GME","GNG","GNN","GNS","GNT","GNU","GNU2","GNV","GNW","GNY",
																"GNZ","GT01","GT02","GT03","GW01","GW02","GW03","GW04",
																"GW05","GW06","GW07","GW08","GW09","GW10","GW11","GY01",
																"GYB","GZS","GZT"}; 
	/**
	 * Returns true on the first trimmed match. planCode must not be null because trim is called on
	 * it.
	 */
	public static boolean inGroup(String planCode) throws Exception
	{															
		for(int i=0;i < group.length;i++)
		{
			if (planCode.trim().compareTo(group[i].trim()) == 0)
				return true;
		}
		return false;
	}
}
