/*
 * Lists the holidays of one zone in a year's holiday file as month-and-day strings. execute resets
 * the shared vector, getHoliday fills it by scanning the file, and execute then wraps the vector
 * with code 0. An empty vector gives code 1 with a fixed message instead.
 */
package rte.bl.branch.person;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class GetHoliday implements Task
{
	public static void main(String [] args)
	{
		new GetHoliday().execute(args);
	}

	/**
	 * Shared between execute and getHoliday, and replaced with a new vector at the start of each
	 * execute call.
	 */
	Vector _vresult = null;

	public Result execute(Object a)
	{
		String [] args = (String [])a;
		String year = args[0];
		String zone = args[1];
		_vresult = new Vector();
		Result r = new Result("GetHoliday fail.",2);
		try
		{
			getHoliday(year,zone);
			if(_vresult.size()>0)
			{
				r = new Result(_vresult,0);
			}
			else
			{
				r = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00c7\u00d1\u00b9\u00cb\u00c2\u00d8\u00b4"),1);
			}
		}
		catch(Exception e)
		{
			r = new Result(e.getMessage(),-1);
		}

		return r;
	}

	void getHoliday(String year,String zone)
	{
		Mrecord fp = null;

		try
		{
			fp = CFile.opens("holi"+year.substring(0,4)+"@cbranch");
			// The scan starts from the key zone + "01" and goes on while the record's zone field
			// still equals the requested zone.
			boolean b = fp.great(zone+"01");
			while(b&&M.cmps(fp.get("zone"),zone)==0)
			{
				// Each entry is monthOfYear followed by dayOfMonth, so month "01" and day "15"
				// give "0115".
				String s = fp.get("monthOfYear")+fp.get("dayOfMonth");
				_vresult.addElement(s);
				b = fp.next();
			}
		}
		catch(Exception e)
		{
			System.out.println("Error in GetHoliday : "+e.getMessage());
		}
		finally
		{
			try{fp.close();}catch(Exception ie){}
		}
	}
}
