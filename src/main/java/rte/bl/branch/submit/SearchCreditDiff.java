/*
 * Copies the creditdiff records of one branch and system date into a new temporary file and
 * reports that file's name. execute stores the branch and date from a String[] in fields that
 * searchData reads, then checks the size of the file searchData leaves in tmp.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

public class SearchCreditDiff implements Task {

	String   branch, date;
	TempMasicFile tmp;

	public Result execute(Object argv)  {
		Result result = null;
		try{
			System.out.println("  ============= SearchCreditDiff =============== ");
			if( (argv instanceof String[]) == false )
				return new Result("Invalid Parameter  : String[]", -1);
			String[] str = (String[])argv;
			branch = str[0];
			date = str[1];

			searchData();

			// No rows copied gives code 2 with a fixed message. A filled file gives code 0 with
			// its name, and any exception gives code 1.
			if( tmp.fileSize() == 0)
				return new Result(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"), 2);

			return new Result(tmp.name(), 0);

		}catch(Exception ex){
			return new Result(ex.getMessage(), 1);
		}
	}

	public void searchData() throws Exception{
		String[] field = new String[]{"reference","rpNo","cardName","cardType","creditNo","ownerName",	"approvedNo","amount", "extraPrem", "feeAmount","vatAmount","status", "forBranch","submitNo", "userID"};
		// Each length belongs to the field at the same index, e.g. reference 15 and ownerName 50;
		// both arrays have 15 entries.
		int[] fLen     = new int[]   { 15, 	12,      6,          1,           20,        50,           6,        13, 11,13,13,              1,            3,            12, 	   7};
		tmp = new TempMasicFile("serviceapp", field, fLen);
		tmp.keyField(true, false, new String[]{"reference","rpNo"});
		tmp.buildTemp();
		System.out.println(" =========== build TempFile success ===========");

		// search from creditdiff
		Mrecord creditdiff = Masic.opens("creditdiff@cbranch");
		try {
		// The scan starts at the first key not below branch + date. It stops at the first record
		// whose branch or sysDate differs, so only the run of matching records from that point on
		// is copied.
		for( boolean hasMore= creditdiff.equalGreat(branch + date); hasMore; hasMore= creditdiff.next() ){
			if( creditdiff.get("branch").equals(branch)==false )
				break;
			if( creditdiff.get("sysDate").equals(date)==false )
				break;
			tmp.set("reference",  creditdiff.get("reference") );
			tmp.set("rpNo", creditdiff.get("rpNo") );
			tmp.set("cardName",  creditdiff.get("cardName") );
			tmp.set("cardType",  creditdiff.get("cardType") );
			tmp.set("creditNo",  creditdiff.get("creditNo") );
			tmp.set("ownerName",  creditdiff.get("ownerName") );
			tmp.set("approvedNo",  creditdiff.get("approvedNo") );
			tmp.set("amount",  creditdiff.get("amount") );
			tmp.set("extraPrem",  creditdiff.get("extraPrem") );
			tmp.set("feeAmount",  creditdiff.get("feeAmount") );
			tmp.set("vatAmount",  creditdiff.get("vatAmount") );
			tmp.set("status",  creditdiff.get("status") );
			tmp.set("forBranch",  creditdiff.get("forBranch") );
			tmp.set("submitNo",  creditdiff.get("submitNo") );
			tmp.set("userID",  creditdiff.get("userID") );
			tmp.insert();
		}
		} finally {
			creditdiff.close();
		}
	}
}
