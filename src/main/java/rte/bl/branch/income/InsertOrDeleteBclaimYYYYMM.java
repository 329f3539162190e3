/*
 * Applies a single insert, update or delete to the monthly claim file named by a year-month, from
 * one raw record sent by a Task caller. Errors come back as the exception message with code -1,
 * success as TRUE with 0.
 */
package rte.bl.branch.income;

import layout.branch.Rbclaimyyyymm;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class InsertOrDeleteBclaimYYYYMM implements Task {
	public Result execute(Object obj) {
		try {
			if (!CheckParam.checkObjectArray(obj, 3))
				return new Result("Invalid Parameter", -1);
			Object[] ob = (Object[]) obj;
			insertOrDeleteBclaimYYYYMM((String) ob[0],(String) ob[1],(byte[]) ob[2]);
		} catch (Exception e) {
			return new Result(e.getMessage(), -1);
		}
		return new Result(Boolean.TRUE, 0);
	}

	void insertOrDeleteBclaimYYYYMM(String process, String yyyymm,byte[]	data) throws Exception {
		System.out.println("In insertOrDeleteBclaimYYYYMM process="+process) ;
		// Opened before the try, so a failed open throws with nothing to close.
		Mrecord bclaim=CFile.opens("bclaim"+yyyymm+"@cbranch");
		try {
		if(process.equals("INSERT"))
		{
			bclaim.putBytes(data);
			if(!bclaim.insert())
				throw new Exception("Insert BclaimYYYYMM Fail Error :"+bclaim.lastError());
		}
		else if(process.equals("UPDATE"))
		{
			Rbclaimyyyymm rec=new Rbclaimyyyymm();
			rec.defineLayout();
			rec.putBytes(data);
			// UPDATE and DELETE locate the row by branch, policy number and claim type; if none is
			// found, nothing changes and no error is raised. UPDATE copies only the amount. Any
			// process other than the three listed does nothing.
			if(bclaim.equal(rec.get("branch")+rec.get("policyNo")+rec.get("typeOfClaim")))
			{
				bclaim.set("amount",rec.get("amount"));
				if(!bclaim.update())
					throw new Exception("Update BclaimYYYYMM Fail Error : "+bclaim.lastError());
			}
		}
		else if(process.equals("DELETE"))
		{
System.out.println("in DELETE");
			Rbclaimyyyymm rec=new Rbclaimyyyymm();
			rec.defineLayout();
			rec.putBytes(data);
			if(bclaim.equal(rec.get("branch")+rec.get("policyNo")+rec.get("typeOfClaim")))
				if(!bclaim.delete())
					throw new Exception("Delete BclaimYYYYMM Fail Error : "+bclaim.lastError());
		}
		} finally {
			bclaim.close();
		}
	}
}
