/*
 * A Task that keeps one incomeaccountno record per branch and deposit number. A five-string
 * parameter inserts or updates the bank code and account number, and a two-string parameter
 * deletes the record.
 */
package rte.bl.branch.income;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class BlIncomeAccountNo implements Task{

	public Result execute(Object param) {
		try {
			System.out.println(this.getClass().getName());
			if(param instanceof String[]){
				// The five-element form is tried first; anything else, including a non-array, gets
				// "Invalid Parameter" with code -1.
				if(CheckParam.checkStringArray(param,5)){
					String[] str=(String[])param;
					return new Result(mainIncomeAccountNo(str[0],str[1],str[2],str[3],str[4]),0);}
				else if(CheckParam.checkStringArray(param,2)){
					String[] str=(String[])param;
					return new Result(deleteIncomeAccountNo(str[0],str[1]),0);}
			}
			return new Result("Invalid Parameter",-1);
		}catch(Exception e){
			return new Result(e.getMessage(),-1);
		}
	}
// insert or modify bank code in incomeaccountno
	boolean mainIncomeAccountNo(String branch,String depositNo,String salesID,String bankCode,String accountNo) throws Exception{
		int count=0;
		try{
			Mrecord m=CFile.opens("incomeaccountno@cbranch");
			boolean st;
			// The key is branch followed by depositNo; an existing record keeps its salesID, and
			// only its bank fields change.
			if(m.equal(branch+depositNo)){
				m.set("bankCode",bankCode);
				m.set("accountNo",accountNo);
				st=m.update();
				if(!st){
					m.close();
					throw new Exception("update: "+branch+"  "+depositNo+"  "+bankCode+"  "+accountNo);
				}
			}else{
				m.set("branch",branch);
				m.set("depositNo",depositNo);
				m.set("salesID",salesID);
				m.set("bankCode",bankCode);
				m.set("accountNo",accountNo);
				st=m.insert();
				if(!st){
					m.close();
					throw new Exception("insert: "+branch+"  "+depositNo+"  "+bankCode+"  "+accountNo);
				}
			}
			m.close();
			return st;
		}catch(Exception e){
			// Every failure, including the insert and update errors above, reaches the caller with
			// the method name in front.
			throw new Exception("mainIncomeAccountNo error: "+e.getMessage());
		}
	}
// delete bank code from incomeaccountno
	boolean deleteIncomeAccountNo(String branch,String depositNo) throws Exception{
		boolean status=false;
		try{
			Mrecord m=CFile.opens("incomeaccountno@cbranch");
			// A missing record is not an error: status stays false and is returned as it is.
			if(m.equal(branch+depositNo)){
				status=m.delete();
				if(!status){
					m.close();
					throw new Exception("delete: "+branch+"  "+depositNo);
				}
			}
			m.close();
			return status;
		}catch(Exception e){
			throw new Exception("deleteIncomeAccountNo error: "+e.getMessage());
		}
	}
}
