/*
 * Takes a key, a record byte array and an operation code, and inserts the bytes through
 * BranchCheque only when the code starts with 'I'. Every other code returns an empty string with
 * status 0, and an exception returns its message with status 1.
 */
package rte.bl.branch.cheque;

import manit.rte.Result;
import manit.rte.Task;

public class RteForBranchCheque1  implements Task 
{

	public Result execute(Object parm)
	{
		if (!(parm instanceof Object[]))
		{
			return new Result("Invalid Parameter  : Object []", -1); 
		}
		
		Object[] args	= (Object[])parm;
		String key		= (String) args[0];
		byte[] data		= (byte[]) args[1];
		String op		= (String) args[2];
		
		try
		{
			System.out.println("------------------------->>>>> IN RTE <<<<<-----------------------------");
			BranchCheque ch = new BranchCheque();
			if(op.charAt(0)=='I')
				ch.insertBranchCheque(data,key);
		}
		catch(Exception e){
			return new Result(e.getMessage(), 1);
		}
		return new Result("",0);
	}
}
