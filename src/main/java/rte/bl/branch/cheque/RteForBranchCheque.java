/*
 * Runs one BranchCheque operation chosen by the first letter of args[2]. 'F' returns what
 * equalBranchCheque gives for the key, while 'I', 'U' and 'D' insert, update or delete using the
 * key and the bytes in args[1]. Any other letter does nothing. Each path other than 'F' returns an
 * empty string with status 0 unless an exception gives status 1.
 */
package rte.bl.branch.cheque;

import manit.rte.Result;
import manit.rte.Task;

public class RteForBranchCheque  implements Task 
{

	public Result execute(Object parm)
	{
		if (!(parm instanceof Object[]))
		{
			return new Result("Invalid Parameter  : Object []", -1); 
		}
		
		Object args[]	= (Object[])parm;
		String key		= (String) args[0];
		byte[] data		= (byte[]) args[1];
		String op		= (String) args[2];
		
		try
		{
			System.out.println("------------------------->>>>> IN RTE <<<<<-----------------------------");
			BranchCheque ch = new BranchCheque();
			
			if(op.charAt(0)=='F') 
				 return new Result(ch.equalBranchCheque(key),0);
			else if(op.charAt(0)=='I')
				ch.insertBranchCheque(data,key);
			else if(op.charAt(0)=='U')
				ch.updateBranchCheque(data,key);
			else if(op.charAt(0)=='D')
				 ch.deleteBranchCheque(key);
		}
		catch(Exception e){
			return new Result(e.getMessage(), 1);
		}
		return new Result("",0);
	}
}
