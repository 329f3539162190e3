/*
 * Collects the details of one debt transaction for a month. It returns the debttrn record and the
 * osal record of its bstrid as raw bytes, plus a list of this person's debtbnf rows on the same
 * transaction. The four month files are closed in finally through closeRecord, whatever happens.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

//-----------------------------------------------
//  Description	: รายละเอียดหนี้
//-----------------------------------------------
public class GetDetailDebt implements Task{
	//------------------------------------------------------------------------
	public  Result execute(Object parameter) {
		Result result;
		Object oResult[];
		try{
			// Once the seven strings are present, the result code is 0 even when nothing is found,
			// so callers check the array slots for null.
			if (!CheckParam.checkStringArray(parameter,7))
				result = new Result("Invalid Parameter", -1);
			else {
				String aArray[] = (String[])parameter;
				oResult = getDetailDebt(aArray[0],aArray[1],aArray[2],aArray[3],aArray[4],aArray[5],aArray[6]);
				result = new Result(oResult,0);
			}
		}catch(Exception e){
			result = new Result(e.getMessage(), -1);
		}
		return result;
	}
	//------------------------------------------------------------------------	
	Object[] getDetailDebt(String perid,String strid,String transno,String policyno,String msttype,String bookDate,String YYYYMM) throws Exception{
		System.out.println("start getDetailDebt() ");
		Object[] aRet = new Object[3];
		byte[] dtrnbytes = null;
		Vector v = new Vector();
		byte[] osalbytes = null;
		Mrecord dtrn = null, dbnf = null, debtbook = null, osal = null;
		try {
			dtrn = CFile.opens("debttrn"+YYYYMM+"@ovdebt");
			dbnf = CFile.opens("debtbnf"+YYYYMM+"@ovdebt");
			debtbook = CFile.opens("debtbook"+YYYYMM+"@ovdebt");
			osal = CFile.opens("osal"+YYYYMM+"@ovdebt");
			// The key joins strid, transno, policyno, msttype, bookDate and the month; without a
			// hit both byte slots stay null and the list stays empty.
			boolean success = dtrn.equal(strid +transno+policyno+msttype+bookDate+YYYYMM);	
			if (success){
				dtrnbytes = dtrn.copy().getBytes();
				if (osal.equal(dtrn.get("bstrid")))
					osalbytes = osal.copy().getBytes();
				// perid is padded with spaces to 10 characters to fill the strid part of the
				// debtbnf key, e.g. an 8-character ID gets two spaces.
				String tid = perid+M.clears(' ',10-perid.length());      //strid is A only
				boolean found = dbnf.great(tid+dtrn.get("transno"));
				while(found&&dbnf.get("strid").equals(tid.trim())&&M.cmps(dbnf.get("transno"),dtrn.get("transno"))==0){
					// Books starting with 'A' are listed only when debtbook has them, and then
					// carry tobranch and maker; other books are always listed, with those two
					// fields empty.
					if (dbnf.get("bookno").charAt(0)=='A'){
						boolean has = debtbook.equal(dbnf.get("bookdate")+dbnf.get("bookno"));
						if (has) v.addElement(new String[]{
							dbnf.get("type"),
							dbnf.get("bookdate"),
							dbnf.get("bookno"),
							dbnf.get("amt_1"),
							dbnf.get("amt_2"),
							dbnf.get("amt_3"),
							debtbook.get("tobranch"),
							debtbook.get("maker")
						});				
					}else v.addElement(new String[]{
							dbnf.get("type"),
							dbnf.get("bookdate"),
							dbnf.get("bookno"),
							dbnf.get("amt_1"),
							dbnf.get("amt_2"),
							dbnf.get("amt_3"),
							"",
							""	
					});
					found = dbnf.next();
				}
			}
		} catch(Exception ex) {
			// The error is printed and whatever was gathered so far is still returned.
			System.out.println("Error getDetailDebt : " + ex.getMessage());
		} finally {
			closeRecord(dtrn);
			closeRecord(dbnf);
			closeRecord(debtbook);
			closeRecord(osal);
		}
		aRet[0] = dtrnbytes;
		aRet[1] = v;
		aRet[2] = osalbytes;
		return aRet;
	}
	//------------------------------------------------------------------------
	private void closeRecord(Mrecord rec) {
		// A null handle means the file never opened; close errors are printed so one failed close
		// does not stop the others.
		if (rec == null) return;
		try {
			rec.close();
		} catch(Exception ex) {
			System.out.println("Error getDetailDebt : " + ex.getMessage());
		}
	}
}
