/*
 * Returns the sales ID, person ID, highStrid and full name for a person ID, trying the current
 * person and name files before the old ones.
 */
package rte.bl.branch.income;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.prename.Prename;

public class GetPerson implements Task
{
	public Result execute(Object parm)
	{
		Result r = null;
		String[] tmp = null;
		try
		{
			if (CheckParam.checkStringArray(parm, 2))
			{
				String[] ps = (String[])parm;
				// Only the selector "P" runs a lookup; any other value leaves tmp null and yields
				// code 1, not the invalid-parameter code -1.
				if (ps[0].equals("P"))
					tmp = getPersonByPersonID(ps[1]);
				if (tmp == null)
					r = new Result(tmp, 1);
				else
					r = new Result(tmp, 0);
			}
			else
				r = new Result("Invalid Parameter", -1);
		}
		catch (Exception e)
		{
			r = new Result(e.getMessage(), -1);
		}
		return r;
	}
	
	String[] getPersonByPersonID(String personID)
	{
		try
		{
			Mrecord rPerson = CFile.opens("person@sales");
			rPerson.start(1);
			Mrecord rName = CFile.opens("name@sales");
			Mrecord rOldPerson = CFile.opens("oldperson@sales");
			rOldPerson.start(1);
			Mrecord rOldName = CFile.opens("oldname@sales");
			String[] result = null;
			
			// Both person files are searched on index 1 by person ID; if a current person matches
			// but its name record is missing, the result stays null and the old files are not
			// tried.
			if (rPerson.equal(personID))
			{
				if (rName.equal(rPerson.get("nameID")))
					result = new String[]{rPerson.get("salesID"), rPerson.get("personID"), 
						rPerson.get("highStrid"), Prename.getAbb(rName.get("preName")) + rName.get("firstName") 
						+ " " + rName.get("lastName")};
			}
			else if (rOldPerson.equal(personID))
			{
				if (rOldName.equal(rOldPerson.get("nameID")))
					result = new String[]{rOldPerson.get("salesID"), rOldPerson.get("personID"), 
						rOldPerson.get("highStrid"), Prename.getAbb(rOldName.get("preName")) + rOldName.get("firstName") 
						+ " " + rOldName.get("lastName")};
			}
			rPerson.close();
			rName.close();
			rOldPerson.close();
			rOldName.close();
			return result;
		}
		catch (Exception e) {}
		return null;
	}
}
