/*
 * Replaces the trainee recorded for an application: the existing nbtrainee row for the id is
 * deleted, and a new one is inserted unless the trainee id is null.
 */
package rte.bl.branch.newcase;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

public class TraineeUpdate extends Mrte
{
	public boolean paramOK(Object param) {
		return (CheckParam.checkStringArray(param, 0));
	}
	
	public Object result(Object param) throws Exception
	{
		String[] data = (String[]) param;
		String id = data[0];
		String tn = data[1];
		
		Mrecord record = CFile.opens("cbranch", "nbtrainee");
		if (record.equal(id))
		{
			CFile.delete(record);
		}
		if (tn == null) 
			return Boolean.TRUE;
		
		record.set("tempPolicyNo", id);
		record.set("traineeID", tn);
		CFile.insert(record);
		return Boolean.TRUE;	    
	}
}
