/*
 * Looks up a person ID in the current person and name files and falls back to the old person and
 * name files, returning one row per record found. execute accepts two strings and only a query
 * type starting with 'E'. searchPersonByPid opens the four files into instance fields, which
 * closefile closes from its finally block. Each row holds person ID, deposit number, high
 * structure code, prefix, first name, last name and branch code.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class SearchPersonByPid implements Task
{

	
	
	public SearchPersonByPid()
	{
	}
	
	
	public Result execute(Object obj)
	{
		
		Result result;
		Vector<String[]> vData = null;
		
		try
		{
			System.out.println("===================== c.rte.bl.branch.ovdebt.SearchPersonByPid");
			String taskName = this.getClass().getName();
			System.out.println("RTE START = "+taskName+"     Account ");



			if (!CheckParam.checkStringArray(obj,2))
				return new Result("Invalid Parameter", -1);

			System.out.println("chk param ok");	
					
			String param[] = (String[]) obj;
			
			// Any other query type is rejected with -1 before any file is opened.
			if (param[0].charAt(0) != 'E')
				return new Result("Invalid  query type",-1);
			
			System.out.println("chk qtype ok");
			
			String pid = param[1];
			
			vData=  searchPersonByPid(param[0],pid);
		}
		catch (Exception e)
		{
			// Exceptions, including the rewrapped search failure, come back as the message with
			// code 1 instead of a row list.
			return new Result(e.getMessage(), 1);
		}
		System.out.println("vData.size  =============="+vData.size());
		result = new Result(vData, 0);
		return result;
	}
	
	Mrecord person = null;
	Mrecord operson= null;
	Mrecord name = null;
	Mrecord oname = null;

	public Vector searchPersonByPid(String qtype,String pid) throws Exception
	{
		Vector<String[]>	vSuccess = new Vector<String[]>();
		try {
			person = CFile.opens("person@sales");
			// Key 1 is searched by person ID; equal and the personID check together cover every
			// record that shares the ID.
			person.start(1);
			operson = CFile.opens("oldperson@sales");
			operson.start(1);
			name = CFile.opens("name@sales");
			oname = CFile.opens("oldname@sales");
			boolean found =false;
			boolean ret;

			switch (qtype.charAt(0)) {
				case 'E':
					System.out.println("case E : pid ="+pid);
					ret =  person.equal(pid);
					while (ret && pid.equals(person.get("personID")))
					{
						System.out.println("PERSON pid="+person.get("personID")+"  nameID="+person.get("nameID"));
						// A person record without a matching name record adds no row and does not
						// set found.
						if (name.equal(person.get("nameID")))
						{
							System.out.println("NAME="+name.get("preName")+name.get("firstName")+" "+name.get("lastName")+"   depositNo="+person.get("depositNo"));
							System.out.println(" 88888888888888888888888888888888 ");
							
							vSuccess.addElement(new String[]{person.get("personID"),person.get("depositNo"),person.get("highStrid"),name.get("preName"),name.get("firstName"),name.get("lastName"),person.get("branchCode")
							});						
							found = true;
						}
						ret = person.next();
					}
					
					// The old files are searched only when the current ones gave no row, so one
					// result never mixes current and old records.
					if (!found)
					{
						ret =  operson.equal(pid);
						while (ret && pid.equals(operson.get("personID")))
						{
							System.out.println("OLD PERSON pid="+operson.get("personID")+"  nameID="+operson.get("nameID"));
							if (oname.equal(operson.get("nameID")))
							{
								System.out.println("OLD NAME="+oname.get("preName")+oname.get("firstName")+" "+oname.get("lastName")+"   depositNo="+operson.get("depositNo"));
								
								vSuccess.addElement(new String[]{operson.get("personID"),operson.get("depositNo"),operson.get("highStrid"),oname.get("preName"),oname.get("firstName"),oname.get("lastName"),operson.get("branchCode")
								});						
							}
							ret = operson.next();
						}
					}
				
				
			
			break;
			}
			

		} catch (Exception e) {
			e.printStackTrace(System.out);
			System.out.println("SearchPersonByPid.searchBrafileProcess() "+e.getMessage());
			// The failure is rewrapped with a fixed prefix after its stack trace is printed to
			// standard output.
			throw new Exception("SearchPersonByPid.searchBrafileProcess() "+e.getMessage());
		}
		finally
		{
			closefile();
		}
		return vSuccess;

	}

	
	public void closefile()
	{
			// Null checks skip files that were never opened, and any exception while closing is
			// discarded, so closefile never throws.
			try
			{
				if (person != null)
					person.close();
				if (name != null)
					name.close();
				if (operson != null)
					operson.close();
				if (oname != null)
					oname.close();
			}
			catch (Exception e)
			{
			}
	}	

}
