/*
 * Fetches one ownbook record as bytes, by deposit number when the first parameter is "1" or by
 * account number on index 2 when it is "2"; any other selector is an invalid parameter.
 */
package rte.bl.branch.income;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class GetOwnBook implements Task
{
	public Result execute(Object parm)
	{
		Result r = null;
		byte[] tmp = null;
		try
		{
			if (CheckParam.checkStringArray(parm, 3))
			{
				String[] ps = (String[])parm;
				if (ps[0].equals("1"))
					tmp = getOwnBookByDepositNo(ps[1], ps[2]);
				else if (ps[0].equals("2"))
					tmp = getOwnBookByAccountNo(ps[1], ps[2]);
				else
					return new Result("Invalid Parameter", -1);
				// Both lookups swallow their exceptions, so a missing record and a failed lookup
				// both arrive as null and are reported as code 1.
				if (tmp == null)
					r = new Result(tmp, 1);
				else
					r = new Result(tmp, 0);
			}
			else
				r = new Result("Invalid Parameter", -1);
		}
		catch (Exception e)
		{
			r = new Result(e.getMessage(), -1);
		}
		return r;
	}
	
	byte[] getOwnBookByDepositNo(String branch, String depositNo)
	{
		byte[] a = null;
		try
		{
			Mrecord rOwnbook = CFile.opens("ownbook@cbranch");
			if (rOwnbook.equal(branch + depositNo))
				a = rOwnbook.copy().getBytes();
			rOwnbook.close();
		}
		catch (Exception e) {}
		return a;
	}
	
	byte[] getOwnBookByAccountNo(String branch, String accNo)
	{
		byte[] a = null;
		try
		{
			Mrecord rOwnbook = CFile.opens("ownbook@cbranch");
			rOwnbook.start(2);
			if (rOwnbook.equal(branch + accNo))
				a = rOwnbook.copy().getBytes();
			rOwnbook.close();
		}
		catch (Exception e) {}
		return a;
	}
}
