/*
 * Prints and then deletes every incomebankdetail record of type "30" read through index 1 whose
 * branch is not one of four excluded codes, writing each record's fields as one colon-separated
 * line before removing it.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class ScanClearIncomeDetailAll {
	public static void main(String args[]) throws Exception {
		System.out.println(" ------------- START ClearIncomeDetailALL " + "Exception 987, 994, 571, 573: ");

		Mrecord incomeDetail= CFile.opens("incomebankdetail@cbranch");
	incomeDetail.start(1);
		// The scan begins at the first index 1 key not below "30" and stops at the first record
		// whose type is not "30"; records of the excluded branches are skipped but left in place.
		for (boolean c = incomeDetail.equalGreat("30"); c && M.cmps("30", incomeDetail.get("type")) == 0; c = incomeDetail.next()) {
			if(!(incomeDetail.get("branch").equals("571") 
				|| incomeDetail.get("branch").equals("987") 
				|| incomeDetail.get("branch").equals("994") 
				|| incomeDetail.get("branch").equals("573"))
			){
				System.out.println(
					incomeDetail.get("type")
				+ ":" + incomeDetail.get("branch")
				+ ":" + incomeDetail.get("depositNo")
				+ ":" + incomeDetail.get("month")
				+ ":" + incomeDetail.get("incomeType")
				+ ":" + incomeDetail.get("salesCode")
				+ ":" + incomeDetail.get("seqNo")
				+ ":" + incomeDetail.get("income")
				+ ":" + incomeDetail.get("taxrate")
				+ ":" + incomeDetail.get("tax")
				+ ":" + incomeDetail.get("drate")
				+ ":" + incomeDetail.get("deposit")
				+ ":" + incomeDetail.get("srate")
				+ ":" + incomeDetail.get("seize")
				+ ":" + incomeDetail.get("urate")
				+ ":" + incomeDetail.get("unpaid")
				+ ":" + incomeDetail.get("status")
			);
			// The line is printed before the delete, so the output keeps the values of each
			// removed record.
			incomeDetail.delete();
			}
		}
		System.out.println(" ------------- End ClearIncomeDetailALL " + "Exception 987, 994, 571, 573: ");
	}
}
