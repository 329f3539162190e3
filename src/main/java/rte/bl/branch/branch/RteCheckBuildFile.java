/*
 * Checks the salary file for a period before building it. The parameters are the period text, a
 * Boolean choosing salaryemployee over salarysales, and a Boolean choosing a plain existence check
 * over a check that clears the file. checkFile returns whether the file has a first record.
 * checkFileUpdate returns false when any record's update field fails both M.itis tests. Otherwise
 * it walks the file again calling delete on each record and returns true.
 */
package rte.bl.branch.branch;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class  RteCheckBuildFile implements Task
{
	Mrecord salaryFile;

	public Result execute(Object prm)
	{
		Result res=null;
		boolean check=false;
		Object[] arr=(Object[])prm;
		try
		{
			if(!(arr[0] instanceof String))throw new Exception(M.stou("\u00ca\u00e8\u00a7\u00be\u00d2\u00c3\u00d2\u00c1\u00d4\u00e0\u00b5\u00cd\u00c3\u00ec\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7"));
			if(((Boolean)arr[2]).booleanValue())	check = this.checkFile((String)arr[0],((Boolean)arr[1]).booleanValue());
			else					check = this.checkFileUpdate((String)arr[0],((Boolean)arr[1]).booleanValue());
		}
		catch(Exception e){res = new Result(e.getMessage(),-1);}
		if(check)res=new Result(new Boolean(true),0);
		else if(res==null)res=new Result(new Boolean(false),1);
		return res;
	}
	private boolean checkFile(String temp,boolean first)throws Exception
	{
		System.out.println("--CheckFile--"+first+"  "+temp);
		if(first)
		{
			salaryFile = CFile.opens(new StringBuffer().append("salaryemployee").append(temp).append("@cbranch").toString());
		}
		else
		{
			salaryFile = CFile.opens(new StringBuffer().append("salarysales").append(temp).append("@cbranch").toString());
		}
		System.out.println(salaryFile.first()+"333");
		return salaryFile.first();
	}
	private boolean checkFileUpdate(String temp,boolean first)throws Exception
	{
		System.out.println("--CheckFile 2--"+first+"  "+temp);
		boolean check = true;
		if(first)
		{
			salaryFile = CFile.opens(new StringBuffer().append("salaryemployee").append(temp).append("@cbranch").toString());
		}
		else
		{
			salaryFile = CFile.opens(new StringBuffer().append("salarysales").append(temp).append("@cbranch").toString());
		}
		for(boolean b=salaryFile.first();b;b=salaryFile.next())
		{
			if(!M.itis(salaryFile.get("update"),' ') && !M.itis(salaryFile.get("update"),'0'))
			{
				System.out.println("----9999----");
				check = false;
				break;
			}
		}
		if(check)
		{
			for(boolean b=salaryFile.first();b;b=salaryFile.next())
			{
				salaryFile.delete();
			}
		}
		return check;
	}
}
