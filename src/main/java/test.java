/*
 * After start(2), prints the submitNo of each summaryvoucher row whose submitDate equals args[0]
 * and whose depositAmount compares above "0".
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class test {
	public static void main (String args[]) throws Exception {
		Mrecord summaryVoucher = CFile.opens("summaryvoucher@cbranch");
		summaryVoucher.start(2);
		boolean summaryFound = summaryVoucher.equalGreat(args[0]);
		while (summaryFound && M.cmps(summaryVoucher.get("submitDate"),args[0])==0){
			if (M.cmps(summaryVoucher.get("depositAmount"),"0")>0)
				System.out.println(summaryVoucher.get("submitNo"));
			summaryFound = summaryVoucher.next();
		}


	}
}
