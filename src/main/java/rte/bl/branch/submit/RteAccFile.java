/*
 * Runs as a Task that maintains the date held in the first record of accfile in cbranch. execute
 * takes an Object array of a mode character and a date string and applies the mode through
 * startMaintain. It returns a Vector holding a success flag, then either the stored yyyymmdd or an
 * error message.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteAccFile   implements Task
{
	Mrecord accf;
	String strMsg = "";
	Vector vec;

	public Result execute(Object params) {
		System.out.println(" ========= RteAccFile =========");

		char fileMode;
		String yyyymmdd;
		boolean isOK = false;


		if(!(params instanceof Object[]))
		{
			return new Result("Invalid Parameter  : Object [] ", -1);
		}

		Object oParams[] = (Object[]) params;

		// The elements are cast without checks, so a wrong type or a short array throws before the
		// try block and is never wrapped in a Result.
		fileMode = ((Character) oParams[0]).charValue();
		yyyymmdd = (String) oParams[1];

		try
		{
			accf = CFile.opens("accfile@cbranch");
			accf.first();
			isOK = startMaintain(fileMode, yyyymmdd);

			Vector vc = new Vector();
			// Mode F reports success whatever startMaintain returned. Only mode S writes the date,
			// and any other mode yields false and the error message.
			if(fileMode =='F'){
				isOK = true;
				vc.addElement(new Boolean(isOK));
			}else{
				vc.addElement(new Boolean(isOK));
			}


			if(isOK)
			{
				accf.first();
				vc.addElement(accf.get("yyyymmdd").trim());
			}
			else {
				vc.addElement(strMsg);
			}
			System.out.println("============  Finished ==============");
			return new Result(vc, 0);
		}
		catch(Exception e)
		{
			return new Result(e.getMessage(), 1);
		}
	}


	public boolean startMaintain(char cMode, String yyyymmdd)
		throws Exception
	{
		boolean isOK = false;
		System.out.println("  start Maintain mode = "+ cMode);
		switch(cMode)
		{

			case 'S':
				accf.set("yyyymmdd",yyyymmdd);
				if(accf.update())
				{
					isOK =true;
					System.out.println(" accf.insert() = "+ accf.update());
				}
				else {
					isOK = false;
					strMsg = M.stou(" \u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00a4\u00e9\u00b9\u00cb\u00d2 ");
				}
			}
			return isOK;
	}
}
