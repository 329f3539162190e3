/*
 * Looks up one unit in a month's structure file and returns its branch, the name of its
 * salesperson, and the ID and name of the person two levels up. execute checks for a two-string
 * parameter and maps the result to code 0 with the array, 1 when it is null, and -1 for a bad
 * parameter.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.prename.Prename;

public class GetDetailForBuildUnit implements Task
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
				tmp = getDetailForBuildUnit(ps[0], ps[1]);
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
	
	/**
	 * Returns null when the unit or its salesperson cannot be found, or on any exception, which
	 * execute then reports as code 1, not -1; every normal return path closes all five files.
	 */
	String[] getDetailForBuildUnit(String unitCode, String date)
	{
		try 
		{
			Mrecord struct = CFile.opens("str" + date.substring(2) + "@sales");
			Mrecord person = CFile.opens("person@sales");
			Mrecord name = CFile.opens("name@sales");
			Mrecord operson = CFile.opens("oldperson@sales");
			Mrecord oname = CFile.opens("oldname@sales");
			
			String prename = "";
			String fname = "";
			String lname = "";
			String branchid = "000";
			String pid = "00000000";
			String idname = "";
			
			// The record reached by great from "B" plus the unit code must pass M.match on 9
			// characters, or the unit counts as absent.
			if ((struct.great("B"+ unitCode)) && (M.match(9, "B"+ unitCode, 0,
					struct.get("strid"), 0)))
			{
				branchid = struct.get("branchCode");
			}
			else
			{
				struct.close();
				person.close();
				name.close();
				operson.close();
				oname.close();
				return null;
			}
			
			if (person.equal(struct.get("salesID")))
			{
				if (name.equal(person.get("nameID")))
				{
					prename = Prename.getAbb(name.get("preName"));
					fname = name.get("firstName");
					lname = name.get("lastName");
				}
			}
			else if (operson.equal(struct.get("salesID")))
			{
				if (oname.equal(operson.get("nameID")))
				{
					prename = Prename.getAbb(oname.get("preName"));
					fname = oname.get("firstName");
					lname = oname.get("lastName");
				}
			}
			else	
			{
				struct.close();
				person.close();
				name.close();
				operson.close();
				oname.close();
				return null;
			}
			
			// Each equal repositions struct, so the two calls climb to the parent and then the
			// grandparent; if either fails, pid stays "00000000" and idname empty.
			if ((struct.equal(struct.get("parentStrid"))) 
					&& (struct.equal(struct.get("parentStrid"))))
			{
				if (person.equal(struct.get("salesID")))
				{
					if (name.equal(person.get("nameID")))
						idname = Prename.getAbb(name.get("preName")) + name.get("firstName") + " " 
							+ name.get("lastName");
					pid = person.get("personID");
				}
				else if (operson.equal(struct.get("salesID")))
				{
					if (oname.equal(operson.get("nameID")))
						idname =  Prename.getAbb(oname.get("preName")) + oname.get("firstName") + " "
							+ oname.get("lastName");
					pid = operson.get("personID");
				}
			}
			
			struct.close();
			person.close();
			name.close();
			operson.close();
			oname.close();

			return new String[]{unitCode, prename, fname, lname, branchid, pid, idname};
		}
		catch(Exception e)
		{
			System.out.println("Error : " + e.getMessage());
			return null;
		}
	}
}
