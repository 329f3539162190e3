/*
 * Deletes cheque records from cheque@cbranch that match one bank code, account number and cheque
 * number. execute copies the three strings from the parameter array into fields and opens the file
 * into the fcheque field before DelDataCheque walks it. The Result value is a Boolean holding the
 * outcome of the last delete tried, or false when none was tried. Any exception comes back as its
 * message with status 2.
 */
package rte.bl.branch.cheque;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteDeleteCheque implements Task{
		
		Mrecord fcheque;
		String bankCode;
		String accountNo;
		String chequeNo;
		
		public Result execute(Object parm){
			if (!(parm instanceof Object[])){
				return new Result("Invalid Parameter  : Object [] {branch,depositNo}", -1); 
			}
			
			Object args[]= (Object[])parm;
			
			bankCode  = (String)args[0];
			accountNo = (String)args[1];
			chequeNo  = (String)args[2];
			
			try{
				
				fcheque = CFile.opens("cheque@cbranch");
				boolean del =DelDataCheque(bankCode,accountNo,chequeNo);
				
				return new Result(new Boolean(del), 0);
				
			}catch(Exception e){
				return new Result(e.getMessage(), 2);
			}
					
		}
	
	
	private boolean DelDataCheque(String bank,String account,String cheque)throws Exception{
		
		String sCheque = bank+account+cheque;
		boolean ret = false;
		System.out.println("11111"+sCheque);
		// The cursor starts at the first key at or after the joined key, and the loop ends at end
		// of file or at the first record whose trimmed bank, account and cheque fields no longer
		// join to that key.
		boolean found = fcheque.equalGreat(sCheque);
		
		while(found && sCheque.compareTo(fcheque.get("bankCode").trim()+fcheque.get("accountNo").trim()+fcheque.get("chequeNo").trim())==0){
			// only cheques whose payment ID contains "CL" are deleted; stop at the first other one
			if(fcheque.get("paymentID").indexOf("CL")>=0)
				ret = fcheque.delete();
			else
				return ret;
				
			
			
			found = fcheque.next();
		}
		
		return ret ;
	}
		
}
