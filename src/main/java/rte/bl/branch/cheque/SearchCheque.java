/*
 * Task that returns every cheque row matching a bank code, account number and cheque number, each
 * as a raw byte copy. A bad parameter type gives status -1, and an exception gives status 2 with
 * its message. If any matching row's paymentID lacks "CL", the result is status 1; otherwise it is
 * status 0 with the Vector, which is empty when nothing matches.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class SearchCheque implements Task{

    Mrecord fcheque;
    String bankCode;
    String accountNo;
    String chequeNo;
    String branch;

	public Result execute(Object req){
		if (!(req instanceof Object[]))
			return new Result("Invalid Parameter : Object []", -1);
			
		Object[] paras = (Object[]) req;
		branch = (String)paras[0];
		bankCode = (String) paras[1];
		accountNo = (String) paras[2];
		chequeNo = (String) paras[3];
		
		try{
			fcheque = CFile.opens("cheque@cbranch");
			return searchData(bankCode, accountNo, chequeNo);
		} catch (Exception e){
			return new Result(e.getMessage(), 2);	
		} 
	}

	private Result searchData(String bank, String account, String cheque) throws Exception{
		String key = bank +account+cheque;
		boolean isFind = fcheque.equalGreat(key);
		Vector found = new Vector();
		// The stored fields are trimmed but the search key is not, so input padded with spaces
		// never matches. A non-CL row returns status 1 at once and discards any rows already
		// collected.
		while (isFind && key.compareTo(fcheque.get("bankCode").trim()+fcheque.get("accountNo").trim()+fcheque.get("chequeNo").trim()) == 0) {
			if(fcheque.get("paymentID").indexOf("CL") < 0){
				return new Result("", 1);
			}
			found.addElement(fcheque.copy().getBytes());
			isFind = fcheque.next();
		}
		return new Result(found, 0);
	}
}
