/*
 * Writes one pay-in record (branch, submit number, system date, amount) into payin@cbranch as a
 * remote task. execute checks that the argument is an Object array and passes it to insertFile. It
 * returns the insert outcome as a Boolean with code 0. insertFile inserts only when the file
 * already exists, and any failure, including a wrong element type, comes back as code 2 with the
 * exception message.
 */
package rte.bl.branch.submit;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class BLRteInsertPayIn implements Task{
	public Result execute(Object obj){
		if (!(obj instanceof Object[]))
			return new Result("Invalid Parameter : Object [] ",-1);
		
		try{
			System.out.println("  ==== /c/rte/bl/branch/submit/BLRteInsertPayIn ===== ");
			Object aobj[] = (Object[])obj;
			boolean b = insertFile(aobj);
			return new Result(new Boolean(b),0);
		} catch(Exception e){
			return new Result(e.getMessage(),2);
		}
	}
	/**
	 * Expects at least four String elements in the order branch, submitNo, sysDate, amount. The
	 * record is closed in finally on the insert path and on the missing-file path alike.
	 */
	public boolean insertFile(Object [] data) throws Exception{
		Mrecord payin = CFile.openbuild("payin@cbranch");
		try{
		
		if (CFile.isFileExist("payin@cbranch")){
				payin.set("branch",(String)data[0]);
				payin.set("submitNo",(String)data[1]);
				payin.set("sysDate",(String)data[2]);
				payin.set("amount",(String)data[3]);
		return payin.insert();
		}
		return false;
		} finally{
			if (payin != null)
				payin.close();
		}
		
	}
	public static void main(String[] args) throws Exception  {
		String branch = args[0];
		String submitNo = args[1];
		String sysDate = args[2];
		String amount = args[3];
		System.out.println(branch+" "+submitNo+" "+sysDate+" "+amount);
		Object[] aobjs = new Object[4];
		aobjs[0] = branch;
		aobjs[1] = submitNo;
		aobjs[2] = sysDate;
		aobjs[3] = amount;
		
		BLRteInsertPayIn temp = new BLRteInsertPayIn();
		temp.execute(aobjs);
		
	}

}
