/*
 * Finds one record in a monthly auto-payment file chosen by bankCode and month, and returns
 * policyNo, the insured's name, premium and month. B and E take the first or last record, F needs
 * an exact policy match, and V and other letters step backward or forward. N falls back to the
 * policy master and account-payment files when the policy is missing from the monthly file. A hit
 * gives status 0, the N fallback gives status 9 with a computed count of months due, and errors
 * give status 1.
 */
package rte.bl.branch.official;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.DateInfo;

public class SearchAutoPayment implements Task{
	Mrecord fmast=null ,fname=null,facmast=null,faccpay=null ;

	public Result execute(Object obj){
		Result result = new Result(M.stou("\u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"), 2);
		String[] condition = (String[])obj;

		String bankCode    = condition[0];
		String month       = condition[1];
		String searchValue = condition[2]; //policyno
		String mode        = condition[3];
		boolean found = false;

		try {
			String[] output={"","","",""};
			fmast=CFile.opens("indmast@mstpolicy");
			fname=CFile.opens("name@mstperson");
			facmast=CFile.opens("accountpayment@cbranch");
			// The file name joins bankCode and month, so each bank and month pair reads its own
			// file.
			faccpay=CFile.openbuild("accpayment"+bankCode+month+"@cbranch");

			if( "BE".indexOf(mode)>=0 ) { // find first or last
				found = (mode.charAt(0)=='B' ? faccpay.first() : faccpay.last() );
				if( !found ) throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"));
			}else{	//find next or previous
				found = faccpay.equal(searchValue); // keep current value
				// F and N share the exact lookup, but only F fails on a miss, so N reaches the
				// fallback below with found still false.
				if( "FN".indexOf(mode.charAt(0))>=0) {
					if( mode.charAt(0)=='F' && !found ) throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b5\u00d2\u00c1\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8"));
				}else{
					if( found ) found = (mode.charAt(0)=='V' ? faccpay.previous() : faccpay.next() );
					else found = (mode.charAt(0)=='V' ? faccpay.equalLess(searchValue) : faccpay.equalGreat(searchValue) );
					if( !found ) throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"));
				}
			}

			if( found ) {
				String policyno = "";
				if( fmast.equal(faccpay.get("policyNo")) ) {
					if( fname.equal(fmast.get("nameID"))) {
						policyno = Prename.getAbb(fname.get("preName")) + fname.get("firstName")+" "+fname.get("lastName").trim();
					}
				}
				output = new String[] { faccpay.get("policyNo"),
																policyno,
																faccpay.get("premium"),
																faccpay.get("month") };
				result = new Result(output, 0);

			}else if( mode.charAt(0)=='N' ) {
				String policyno ="";
				String payment =  "1";
				// compare is DateInfo.nextMonth of month with offset -1, and payPeriod is measured
				// against it.
				String compare = DateInfo.nextMonth(month,-1);

				if( fmast.equal(searchValue) ) {
					System.out.println("found master."+fmast.get("policyNo")+"   "+bankCode+searchValue);
					if( facmast.equal(bankCode+searchValue) ) {
						System.out.println("found accountpayment.");
						if( fname.equal(fmast.get("nameID"))) {
							policyno = Prename.getAbb(fname.get("preName")) + fname.get("firstName")+" "+fname.get("lastName").trim();
						}
						if( M.cmps(fmast.get("payPeriod"),compare) < 0 ) {
							String m = DateInfo.calyymmdd(fmast.get("payPeriod")+"01",compare+"01");
							// The first two characters of m count as years and the next two as
							// months. For m starting "0102" this is 1*12+2 = 14, which the next
							// line caps at "03".
							payment = M.addnum(M.multiply(m.substring(0,2),"12",0),m.substring(2,4));
							if( M.cmps(payment,"03") >0 ) payment = "03";
						}else if( M.cmps(fmast.get("payPeriod"),compare) ==0 || M.cmps(facmast.get("startMonth"),month)==0 ) {
							payment = facmast.get("month");
						}
						System.out.println("mm = "+payment);
					}else{
						throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00cb\u00d1\u00a1\u00bc\u00e8\u00d2\u00b9\u00ba\u00d1\u00ad\u00aa\u00d5"));
					}
				}
				output = new String[] { fmast.get("policyNo"),
																policyno,
																fmast.get("lifePremium"),
																payment };
				result = new Result(output, 9);
			}
			fmast.close();
			fname.close();
			facmast.close();
			faccpay.close();
		}catch (Exception ex) {
			// This check keeps a status 0 or 9 result that is already built when only closing a
			// file throws.
			if( result.status() != 0 && result.status() != 9 ) {
			result = new Result("Error in SearchAutoPayment : "+ex.getMessage(), 1);
			}
			try {
				fmast.close();
				fname.close();
				facmast.close();
				faccpay.close();
			} catch (Exception e1) {}
		}
		return result;
	}
}
