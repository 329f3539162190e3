/*
 * Takes a vector of cheque rows and decodes each with the Rcheque layout. Each row goes to
 * searchCheque, which joins bankCode, accountNo and chequeNo and logs the result. execute returns
 * the array amount, vCquery, vCached built by clearingSomePart.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import layout.branch.Rcheque;

import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

public class RteClearingSomePart implements Task 
{
	
	Object outData[];
				
	/**
	 * Reads only data[1]. Returns code 1 for a non-array, 0 with the array on success, and -1 with
	 * the message when a cast or decode throws.
	 */
	public Result execute(Object o) 
	{
	
		System.out.println(" ========= RteClearingSomePart =========");
		
		if (!(o instanceof Object[]))
			return new Result("Invalid Parameter Object [] ", 1);
			
		Object[] data = (Object[])o;
		
		try
		{
			this.outData = clearingSomePart((Vector)data[1]);
			
			System.out.println(" ========= End RteClearingSomePart =========");
			
			if(this.outData!=null)
			   return new Result(this.outData, 0);
			else
			   return new Result(null, 2);				
		}
		catch(Exception e)
		{
			return new Result(e.getMessage(),-1);
		}
	}
	
	public Object[] clearingSomePart(Vector vCheque) throws Exception
	{
		Vector vCquery = new Vector();
		Vector vCached = new Vector();
		// searchCheque cannot replace this String variable, so outData[0] holds this value.
		String amount = "0.00";
		
		for(int i=0;i<vCheque.size();i++)
		{
			System.out.println(" --------------------- loop i = " + i);
			Record chqCancel = (new Rcheque()).copy();
			chqCancel.putBytes((byte[])vCheque.elementAt(i));
			
			searchCheque(chqCancel,amount,vCquery,vCached);
		}
		
		outData = new Object[3];
		outData[0] = amount;
		outData[1] = vCquery;
		outData[2] = vCached;
		
		return outData;
	}
	
	public void searchCheque(Record chq, String amount, Vector cheque, Vector cash) throws Exception
	{
		
		String chqNum = chq.get("bankCode")+chq.get("accountNo")+chq.get("chequeNo");
		System.out.println(" cheque = " + chqNum);
		
	}
}
