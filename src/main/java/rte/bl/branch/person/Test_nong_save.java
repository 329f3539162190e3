/*
 * Deletes, updates or inserts an employee record in the testemployee file, chosen by the Vector
 * passed in. A single element deletes the record with that citizen key. Longer vectors update the
 * record when the key in element 0 exists and insert a new one when it does not. A null vector
 * gives "false" with code 1, and any exception gives a fixed message with code -1.
 */
package rte.bl.branch.person;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class Test_nong_save implements Task
{

	public Result execute(Object a)
	{

		Object b =null;
		Mrecord fp = null;
		Vector v = (Vector)a;
		// This code-2 result is what a delete returns when no record matches the key.
		Result r = new Result("Insert file or Udate or Delete file faili.",2);

	try
	{
		if(v!=null){
		fp = CFile.opens("testemployee@cbranch");
		if(v.size()==1) //call delete
		{
			if( fp.equal((String)v.elementAt(0)) )
			{
				fp.delete();
				r = new Result("true",0);
			}
		}
		else
		{
			// A successful equal here leaves the record positioned for updatefile to rewrite.
			if( fp.equal((String)v.elementAt(0)) ) //call update
			{
				updatefile(v,fp);
				r = new Result("true",0);
			}
			else //call insert
			{
				insertfile(v,fp);
				r = new Result("true",0);
			}
		}}
		else
			{
				r = new Result("false",1);
			}
	}
	catch(Exception e)
	{
		r =  new Result(M.stou("\u00e4\u00c1\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e0\u00bb\u00d4\u00b4\u00e4\u00bf\u00c5\u00ec\u00e4\u00b4\u00e9"),-1);
	}
	// The file is closed once here on every path. When v is null the file was never opened, and
	// the exception from close is ignored.
	try{fp.close();}catch(Exception ie){}
	return r;
	}

	/**
	 * Needs nine elements, in the same order as Test_nong_Insert. Unlike that version, it leaves
	 * closing the file to execute.
	 */
	void insertfile(Vector v,Mrecord fp) throws Exception
	{
		try
		{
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
			if(!fp.insert())
				throw new Exception("Insert file not done");
			System.out.println("Insert file ok ");
		}
		catch(Exception e)
		{
			throw e;
		}
	}

	/**
	 * Only preName, gender, startDate, salary, department and workPeriod are rewritten. citizenID,
	 * firstName and lastName (elements 0, 2 and 3) keep their stored values.
	 */
	void updatefile(Vector v,Mrecord fp) throws Exception
	{
		try
		{
			fp.set("preName",(String)v.elementAt(1));
			fp.set("gender",(String)v.elementAt(4));
			fp.set("startDate",(String)v.elementAt(5));
			fp.set("salary",(String)v.elementAt(6));
			fp.set("department",(String)v.elementAt(7));
			fp.set("workPeriod",(String)v.elementAt(8));
			if(!fp.update())
				throw new Exception("Update file not done");
			System.out.println("Update file ok ");
		}
		catch(Exception e)
		{
			throw e;
		}
	}

}
