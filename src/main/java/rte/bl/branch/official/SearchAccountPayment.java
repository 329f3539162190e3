/*
 * Finds one record in the account-payment file and returns its policyNo, accountNo, month and
 * startMonth with status 0, or an error text with status 1. The mode in condition[2] chooses the
 * lookup. B and E jump to the first or last record under firstKey, and F needs an exact match on
 * firstKey plus secondKey. Other modes step backward for V and forward otherwise. Any record
 * reached by a jump or a step must also pass the two-character M.match check of firstKey against
 * bankCode.
 */
package rte.bl.branch.official;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class SearchAccountPayment implements Task{
	Mrecord faccpay=null;

	public Result execute(Object obj){
		Result result = new Result(M.stou("\u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"), 2);
		String[] condition = (String[])obj;

		String firstKey  = condition[0]; //first key always
		String secondKey = condition[1];
		String mode      = condition[2];
		boolean found = false;

		try {
			String[] output={"","","",""};
			faccpay = CFile.opens("accountpayment@cbranch");
			// An empty mode also passes this test, since indexOf of an empty string is 0;
			// charAt(0) then throws and the catch returns status 1.
			if( "BE".indexOf(mode)>=0 ) { // find first or last
				// E probes firstKey plus eight 9s, so firstKey "01" searches at or below
				// "0199999999" and lands on the last key with that prefix.
				found = (mode.charAt(0)=='B' ?
								 faccpay.equalGreat(firstKey) && M.match(2,firstKey,0,faccpay.get("bankCode"),0) :
								 faccpay.equalLess(firstKey+"99999999") && M.match(2,firstKey,0,faccpay.get("bankCode"),0));
				if( !found ) throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"));
				output = new String[] { faccpay.get("policyNo"),
																faccpay.get("accountNo"),
																faccpay.get("month"),
																faccpay.get("startMonth") };
			} else {

				found=faccpay.equal(firstKey+secondKey);
				if( mode.charAt(0)=='F') {
					if( !found )  throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b5\u00d2\u00c1\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8"));
					output = new String[] { faccpay.get("policyNo"),
																	faccpay.get("accountNo"),
																	faccpay.get("month"),
																	faccpay.get("startMonth") };
				}else{	//find next or previous
					if( found ) {
						found = (mode.charAt(0)=='V' ?
										 faccpay.previous() && M.match(2,firstKey,0,faccpay.get("bankCode"),0) :
										 faccpay.next() && M.match(2,firstKey,0,faccpay.get("bankCode"),0) );
					}
					else  {
						// Without an exact hit, V restarts at the first record under firstKey and
						// other modes at the last one, not next to the missing key.
						found = (mode.charAt(0)=='V' ?
										 faccpay.equalGreat(firstKey) && M.match(2,firstKey,0,faccpay.get("bankCode"),0) :
										 faccpay.equalLess(firstKey+"99999999") && M.match(2,firstKey,0,faccpay.get("bankCode"),0) );
					}
					if( !found ) throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"));
					output = new String[] { faccpay.get("policyNo"),
																	faccpay.get("accountNo"),
																	faccpay.get("month"),
																	faccpay.get("startMonth") };
				}
			}
			faccpay.close();
			result = new Result(output, 0);
		}catch (Exception ex) {
			result = new Result("Error in SearchAccountPayment : "+ex.getMessage(), 1);
			try {faccpay.close();} catch (Exception e1) {}
		}
		return result;
	}
}
