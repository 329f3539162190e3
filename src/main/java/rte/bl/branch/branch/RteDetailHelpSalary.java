/*
 * Looks up a help-salary amount. param[0] picks the file helpsalary<param[0]>@cbranch and param[1]
 * is the key, and a match returns the helpSalary field with code 0. Bad parameters give code 1 and
 * exceptions give -1. A missing key or an empty field leaves execute returning null.
 */
package rte.bl.branch.branch;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class  RteDetailHelpSalary implements Task
{
	Mrecord hs;

	public Result execute(Object arg)
	{
		String helpSalary = "";
		Result result = null;
		try
		{
			String[] param = (String[])arg;
			if(!CheckParam.checkStringArray(param,2))return new Result("Invalid Parameter",1);
			helpSalary	= 	this.search(param);
			if(!helpSalary.equals("")) result = new Result(helpSalary, 0);
		}
		catch(Exception e){result = new Result(e.getMessage(),-1);}
		return result;
	}
	public String search(String[] source)throws Exception
	{
		String hSalary = "";
		hs = CFile.opens(new StringBuffer().append("helpsalary").append(source[0]).append("@cbranch").toString());
		if(hs.equal(source[1])){
				hSalary = hs.get("helpSalary");
		}
		return hSalary;
	}
}
