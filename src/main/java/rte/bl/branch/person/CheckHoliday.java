/*
 * Tells whether a date is a holiday in a zone. It opens the year's holiday file, named from the
 * first four characters of the date, and looks up the zone followed by the rest of the date as a
 * key. execute returns the answer as a Boolean with code 0.
 */
package rte.bl.branch.person;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class CheckHoliday implements Task
{
	public static void main(String [] args)
	{
		new CheckHoliday().execute(args);
	}

	public Result execute(Object a)
	{
		String [] args = (String [])a;
		String date = args[0];
		String zone = args[1];
		Result r = new Result("CheckHoliday fail.",2);
		try
		{
			boolean res = checkHoliday(date,zone);
			r = new Result(new Boolean(res),0);
		}
		catch(Exception e)
		{
			r =  new Result(e.getMessage(),-1);
		}
		return r;
	}

	boolean checkHoliday(String date,String zone)
	{
		Mrecord fp = null;
		boolean res = false;
		// Any error here, including a file that cannot be opened, leaves res false, so such a
		// failure reads as not a holiday.
		try
		{
			fp = CFile.opens("holi"+date.substring(0,4)+"@cbranch");
			// The key is the zone plus the date from its fifth character on: zone "A" and date
			// "20240115" give "A0115".
			if( fp.equal(zone + date.substring(4)) )
				res = true;
		}
		catch(Exception e)
		{
		}
		finally
		{
			try{fp.close();}catch(Exception ie){}
		}
		return res;
	}
}
