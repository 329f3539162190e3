/*
 * Copies employee records from the testemployee file into a temporary file named rptbranch with
 * short column names, and returns the temporary file's name with code 0. The scan starts at the
 * citizen key passed in. execute opens the source, defines and builds the temporary file keyed on
 * citizen, then searchData fills it. Any exception returns its message with code 2.
 */
package rte.bl.branch.person;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class Test_nong_Rtetemp implements Task
{
	Mrecord fp;
	TempMasicFile temp;
	
		
	String key = "";
	/**
	 * field and len are parallel: each temporary column name is paired with its width, for example
	 * citizen 13 and gen 1.
	 */
	String field [] = {"citizen","pName","fName","lName","gen","stDate","salary","depart","workPer"};
	int len [] = {13,30,30,30,1,8,6,4,2};

	public Result execute(Object a)
	{
		if(!( a instanceof Object [] ))
			return new Result("Invalid Parameter  : Object [] {citizen}",-1);
			
		Object [] x = (Object [])a;
		// key and fp are instance fields because searchData reads them after execute sets them.
		key = (String)x[0];
			
		fp = null;
		try
		{
		fp = CFile.opens("testemployee@cbranch");
		fp.start(0);
		
		temp = new TempMasicFile("rptbranch",field,len);
		temp.keyField(true,true,new String [] {"citizen"});

		// The key field must be set before buildTemp, and the temporary file must be built before
		// searchData inserts into it.
		temp.buildTemp();
		
		searchData();
	
		fp.close();
		return new Result(temp.name(),0);
		}catch(Exception e)
		{
			if (fp != null)
			{
				try { fp.close(); } catch (Exception ce) {}
			}
			return new Result(e.getMessage(),2);
		}
	}

	private void searchData() throws Exception 
	{
	 // The loop runs until next returns false and never compares against key. Every record from
	 // the starting position to the end of the file is copied, not only the matching citizen.
	 boolean b = fp.equalGreat(key);

	 while (b) 
		{  
		    temp.set("citizen",fp.get("citizenID"));
		 	temp.set("pName",fp.get("preName"));
		 	temp.set("fName",fp.get("firstName"));
		    temp.set("lName",fp.get("lastName"));
		 	temp.set("gen",fp.get("gender"));
		 	temp.set("stDate",fp.get("startDate"));
		    temp.set("salary",fp.get("salary"));
		 	temp.set("depart",fp.get("department"));
		 	temp.set("workPer",fp.get("workPeriod"));
			
			temp.insert();

			b = fp.next();
		}

	}
}
