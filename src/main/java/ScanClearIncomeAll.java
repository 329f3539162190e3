/*
 * Prints and then deletes every incomebank record of type "30" whose branch is not one of the four
 * listed codes, one colon-separated line per deleted record.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class ScanClearIncomeAll {
	public static void main(String args[]) throws Exception {
		System.out.println(" ------------- START ScanClearIncome ALL " + "Exception 571, 987, 994, 573 : ");

		Mrecord income = CFile.opens("incomebank@cbranch");
		// equalGreat positions at the first key not below "30" and the loop ends at the first
		// record whose type differs, so only a contiguous run of type 30 records is visited.
		for (boolean b = income.equalGreat("30"); b && M.cmps("30", income.get("type")) == 0; b = income.next()) {
			if(!(income.get("branch").equals("571") 
				|| income.get("branch").equals("987") 
				|| income.get("branch").equals("994") 
				|| income.get("branch").equals("573"))
			){
			System.out.println(
				income.get("type")
				+ ":" + income.get("branch")
				+ ":" + income.get("depositNo")
				+ ":" + income.get("salesID")
				+ ":" + income.get("accountNo")
				+ ":" + income.get("debt")
				+ ":" + income.get("interest")
				+ ":" + income.get("advance")
				+ ":" + income.get("loan")
				+ ":" + income.get("typeOfDeduct")
				+ ":" + income.get("status")
				+ ":" + income.get("payDate")
				+ ":" + income.get("otherDebt")
				+ ":" + income.get("reserve")
			);
			income.delete();
			}
		}
System.out.println(" ------------- END ScanClearIncome ALL " + "Exception 571, 987, 994, 573 : ");
	}
}
