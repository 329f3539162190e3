/*
 * Looks up one employee by citizen key in the testemployee file and returns a Vector holding the
 * record's raw bytes with code 0. A missing key returns an empty Vector with code 1, and an error
 * opening or reading the file returns a fixed message with code -1.
 */
package rte.bl.branch.person;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class Test_nong_search implements Task
{

	public Result execute(Object a)
	{
		Mrecord fp = null;
		Object b = null;
		String citizen = (String)a;
		Vector v =new Vector();
		Result r;

	 try {
		fp = CFile.opens("testemployee@cbranch");
		System.out.println("5555555555555555"+citizen);
		if(fp.equal(citizen) ){
			// getfile repeats the lookup and closes the file itself, so this branch does not close
			// it.
			v = getfile(citizen,fp);
			if(v==null || v.isEmpty() )
				r = new Result("Error while search data.",1);
			else r = new Result(v,0);
		}
		else
			{
				  try{fp.close();}catch(Exception ie){}
				  r = new Result(v,1);
			}
	}
	catch(Exception e)
	{
		System.out.println(e);
		if(fp != null) try{fp.close();}catch(Exception ie){}
		r = new Result("open file  error\u00e9",-1);
	}
	return r;
	}

	Vector getfile(String citizen,Mrecord fp) throws Exception
	{
		Vector v = new Vector();

		try {
		if(fp.equal(citizen))
		{
			   // The record is copied and its bytes taken, so the caller gets one byte array that
			   // is independent of the file's record object.
			   Mrecord mm= fp.copy();
		       byte [] xx=mm.getBytes();
			   v.addElement(xx);
	    }
		else{
			   v.addElement(null);
		    }
		}
		catch(Exception e)
		{
			throw e;
		}
		finally
		{
			try{fp.close();}catch(Exception ie){}
		}
		return v;
	}
}
