/*
 * Lists the unit codes that sit one or two levels below a given unit in the branch's
 * "str<branch>@sales" table. execute checks for a two-string array, calls getUnitCodeByParent and
 * wraps the vector in a Result. The code is 0 when a vector comes back, 1 when the lookup returns
 * null, and -1 with a message on bad parameters or an exception. The lookup positions index 2 with
 * equal(strid) and reads forward while parentStrid still equals strid.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

/*
Parameters: <branch> , <strid>
Returns the strid values of the units below the given one.
*/
public class GetUnitCodeByParent implements Task
{
	public Result execute( Object invalue )                            // Task
	{
		Result result;
		Vector retv;
		String branch=null,strid=null;
		
		try
		{
			if(!CheckParam.checkStringArray(invalue, 2))
				return new Result("Invalid Parameter",-1);
			
			branch	= ((String[])invalue)[0];
			strid = ((String[])invalue)[1];

			retv = getUnitCodeByParent(branch,strid);
			// Null only comes from the lookup's catch; an empty vector from an unknown prefix or
			// no children still gives code 0.
			if (retv == null) result = new Result(retv,1);
			else result = new Result(retv,0);
		}
		catch(Exception e)
		{
			result = new Result(e.getMessage(),-1);
		}

		return result;
	}
	
	Vector getUnitCodeByParent(String branch,String strid)
	{
		String str1="";
		Mrecord unit= null;
		Mrecord unit2= null;
		boolean find,find2;
		Vector retv = new Vector();
	
		try
		{
			unit = CFile.opens("str"+branch+"@sales");
			unit.start(2);
			
			// A second cursor on the same table is repositioned for each child, so unit keeps its
			// place in the first-level scan.
			unit2= CFile.opens("str"+branch+"@sales");
			unit2.start(2);
			
			/* 'D': direct children; 'G': children of the children */
			if (strid.charAt(0) == 'D'){
				find = unit.equal(strid);
				while (find && M.cmps(unit.get("parentStrid"),strid) == 0)
				{
					retv.addElement(unit.get("strid"));
					find = unit.next();	
				}
			}else if (strid.charAt(0) == 'G'){
				find = unit.equal(strid);
					while (find && M.cmps(unit.get("parentStrid"),strid) == 0)
					{
						str1 = unit.get("strid");
						
						find2 = unit2.equal(str1);
						while (find2 && M.cmps(unit2.get("parentStrid"),str1) == 0)
						{
							retv.addElement(unit2.get("strid"));
							find2 = unit2.next();
						}
						find = unit.next();
				}
			}
			
			unit.close();
			unit2.close();

		}catch (Exception e){
			try { if (unit != null) unit.close(); } catch (Exception e2) {}
			try { if (unit2 != null) unit2.close(); } catch (Exception e2) {}
			return null;
		}
		
		return retv;
	}
}
