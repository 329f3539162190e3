package rte.bl.branch.person;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class UpdateHoliday implements Task
{

	public Result execute(Object a)
	{
		Object [] args = (Object [])a;
		String year = (String)args[0];
		// Month in two digits, combined with the zone in args[2] to form the search key.
		String mm = (String)args[1]; // start search from
		String s = (String)args[2];
		Vector v = (Vector)args[3]; //pairs key holiday

		Result r = new Result("Insert Holiday fail.",2);
		try
		{
			if(updateHoliday(year,mm,s,v))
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

	boolean updateHoliday(String date,String m,String s,Vector v) throws Exception
	{
		Mrecord fp = null;
		boolean res= true;
		try
		{
			fp = CFile.openbuild("holi"+date+"@cbranch");
			String k = s+m;
			// Each pass looks up the record after k and stops once that record's zone plus month
			// differs from k. With s "B" and m "03", k is "B03". Deleting the found record lets
			// the next lookup reach the following one.
			while(fp.great(k)&&M.cmps(k,fp.get("zone")+fp.get("monthOfYear"))==0)
			{
				String x = "00";
				// x keeps the deleted B record's day, so the matching record keyed "I" + month +
				// day can be removed after it.
				if(k.charAt(0)=='B')
				x = fp.get("dayOfMonth");
				fp.delete();
				if((!M.itis(x,'0'))&&fp.equal("I"+m+x) )
						fp.delete();
			}

			for(int i=0; i<v.size(); i++)
			{
				String [] kk = (String [])v.elementAt(i);
				// Pairs already present are skipped, and the first failed insert stops the loop
				// and makes the result false.
				if(!fp.equal(kk[0]+kk[1]))
				{
					System.out.println("zone = "+kk[0]+"  month = "
					+kk[1].substring(0,2)+"   date = "+kk[1].substring(2));
					fp.set(' ');
					fp.set("zone",kk[0]);
					fp.set("monthOfYear",kk[1].substring(0,2));
					fp.set("dayOfMonth",kk[1].substring(2));

					res = res & fp.insert();
					if( ! res )
						break;
					if(kk[0].charAt(0)=='B')
					{
					// The mirror record reuses the buffer just inserted and changes only the zone
					// to I. Its insert result does not change res.
					fp.set("zone","I");
					fp.set("monthOfYear",kk[1].substring(0,2));
					fp.set("dayOfMonth",kk[1].substring(2));
					fp.insert();

					}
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
