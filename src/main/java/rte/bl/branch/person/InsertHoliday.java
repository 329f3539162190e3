/*
 * Adds holiday records to a year's holiday file. It takes an Object[] holding the year and a
 * Vector of String pairs {zone, MMDD}, then builds and opens the file and inserts each pair not
 * already present. The outcome is "true" with code 0, "false" with code 1, or an exception message
 * with code -1.
 */
package rte.bl.branch.person;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class InsertHoliday implements Task
{

	public Result execute(Object a)
	{
		Object [] args = (Object [])a;
		String year = (String)args[0];
		Vector v = (Vector)args[1]; //pairs key holiday

		Result r = new Result("Insert Holiday fail.",2);
		try
		{
			if(insertHoliday(year,v))
			{
				r = new Result("true",0);
			}
			else
			{
				r = new Result("false",1);
			}
		}
		catch(Exception e)
		{
			r =  new Result(e.getMessage(),-1);
		}
		return r;

	}

	/**
	 * The file name uses the whole date string, not just its first four characters as in
	 * CheckHoliday.
	 */
	boolean insertHoliday(String date, Vector v) throws Exception
	{
		Mrecord fp = null;
		boolean res= true;
		try
		{
			CFile.build(true,"holi"+date+"@cbranch");
			fp = CFile.opens("holi"+date+"@cbranch") ;

			for(int i=0; i<v.size(); i++)
			{
				String [] s = (String [])v.elementAt(i);
				// Pairs whose key, zone plus MMDD, already exists are skipped, so duplicates in v
				// are inserted once.
				if(!fp.equal(s[0]+s[1]))
				{
					fp.set(' ');
					fp.set("zone",s[0]);
					// The MMDD string is split into a two-character month and the rest as the day:
					// {"A","0115"} gives zone A, month 01, day 15.
					fp.set("monthOfYear",s[1].substring(0,2));
					fp.set("dayOfMonth",s[1].substring(2));
					// The first failed insert stops the loop and makes the result false. Records
					// inserted before it stay in the file.
					res = res & fp.insert();
					if( ! res )
						break;

				}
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

		return res;
	}
}
