import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Deletes incomebank and incomebankdetail records for the type in args[0] and the branch in
 * args[1].
 */
class RunClearIncome
{
	public static void main(String[] args) throws Exception
	{
		String type = args[0];
		String branch = args[1];
		
		System.out.println(" ----- Run Clear type - branch : "+type+" "+branch);
		Mrecord incomeBank = CFile.opens("incomebank@cbranch");
		Mrecord incomeBankDetail = CFile.opens("incomebankdetail@cbranch");
		
		boolean s = incomeBank.equalGreat(type+branch);
		
		// The key starts with type and branch, so the walk starts at the branch's first record and
		// stops at the first record whose type or branch differs.
		for(; s && incomeBank.get("type").equals(type) && incomeBank.get("branch").equals(branch); s=incomeBank.next())
		{
			incomeBank.delete();
		}
		
		// The detail file is switched to key 1 before positioning by type and branch.
		incomeBankDetail.start(1);
		s = incomeBankDetail.equalGreat(type+branch);
		
		while(s && incomeBankDetail.get("type").equals(type)  && incomeBankDetail.get("branch").equals(branch))
		{
			incomeBankDetail.delete();
			s = incomeBankDetail.next();
		}
	}
}
