/*
 * Looks up a salesperson's display name from a struct code by following struct, then person by
 * salesID, then name by nameID. The name is the Prename abbreviation followed by the first and
 * last names. The Result code is 0 when found, 1 when any link misses, and -1 on an exception. All
 * three files are closed in the finally block.
 */
package rte.bl.branch.checkbra;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.prename.Prename;

public class SalesName implements Task
{
	public Result execute(Object parameter)
	{
		Result	 res = new	Result("SalesName :  start fail.",	2);
		Mrecord salesstruct=null,salesperson=null;
		Mrecord salesname=null;
		String n=null;
		try
		{
			String about;
			boolean have=false;
			about = (String)parameter;
			salesstruct = CFile.opens("struct@sales");
			salesperson = CFile.opens("person@sales");
			salesname = CFile.opens("name@sales");

			if (salesstruct.equal(about))
			{
				if (salesperson.equal(salesstruct.get("salesID"))
					&& salesname.equal(salesperson.get("nameID")) )
				{
					have=true;
					n =	(Prename.getAbb(salesname.get("preName"))
                            +salesname.get("firstName")+" "
												+	salesname.get("lastName"));
				}
			}
			
			if (have)
			{
				res =	new Result(n,0);
			}
			else
			{
				res	=new Result("SalesName : name not found.", 1);			
			}
		}
		catch(Exception e)
		{
			res = new Result("Error in rte.bl.branch.checkbra.SalesName ::\n"+e.getMessage(),-1);
		}
		finally
		{
			try
			{
				// If any open failed, a null here throws and is swallowed, so files opened earlier
				// in the sequence stay open.
				salesstruct.close();salesperson.close();salesname.close();
			}
			catch(Exception e){}
		}
		
		return res;
	}
}
