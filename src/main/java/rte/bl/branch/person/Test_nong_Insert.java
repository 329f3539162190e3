/*
 * Inserts one employee record into the testemployee file from a Vector of nine Strings, taken in
 * the order of the fields set in insertfile. It returns "true" with code 0, "false" with code 1
 * for a null vector, and a fixed message with code -1 on any error.
 */
package rte.bl.branch.person;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class Test_nong_Insert implements Task
{
	public Result execute(Object a)
	{
		Mrecord fp = null;
		Object b = null;
		Vector v = (Vector)a;
		Result r = new Result("Insert file fail.",2);

	try
	{
		fp = CFile.opens("testemployee@cbranch");
		// With a null vector, the file is closed here, because insertfile is where the file is
		// closed otherwise.
		if(v!=null)
		{
			insertfile(v,fp);
			r = new Result("true",0);
		}
		else
			{
				try{fp.close();}catch(Exception ie){}
				r = new Result("false",1);
			}
	}
	catch(Exception e)
	{
		r =  new Result(M.stou("\u00e4\u00c1\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00bb\u00d4\u00b4\u00e4\u00bf\u00c5\u00ec\u00e4\u00b4\u00e9"),-1);
	}
	return r;
	}

	/**
	 * v must hold at least nine Strings. Elements 0 to 8 map to citizenID through workPeriod in
	 * the order set below.
	 */
	void insertfile(Vector v,Mrecord fp) throws Exception
	{
		try
		{
			// Blanks the record before the fields are filled.
			fp.set(' ');
			fp.set("citizenID",(String)v.elementAt(0));
			fp.set("preName",(String)v.elementAt(1));
			fp.set("firstName",(String)v.elementAt(2));
			fp.set("lastName",(String)v.elementAt(3));
			fp.set("gender",(String)v.elementAt(4));
			fp.set("startDate",(String)v.elementAt(5));
			fp.set("salary",(String)v.elementAt(6));
			fp.set("department",(String)v.elementAt(7));
			fp.set("workPeriod",(String)v.elementAt(8));
			// A failed insert throws, so "true" is reported only when the insert succeeds.
			if(!fp.insert())
				throw new Exception("Insert file fail.");
			System.out.println("Insert file ok ");
		}
		catch(Exception e)
		{
			throw e;
		}
		finally
		{
			// The file is closed here whether or not the insert succeeds, so execute does not
			// close it again after this call.
			try{fp.close();}catch(Exception ie){}
		}
	}


}
