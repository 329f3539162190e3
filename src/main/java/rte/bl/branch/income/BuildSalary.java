/*
 * Builds the monthly salary file salarysales<yyyymm>@cbranch one branch at a time. buildSalary
 * walks brafile, filters the branches and lets checkBuildFile decide whether each one may be
 * built. It then gathers every salesperson with an income record through getSalesData and hands
 * the rows to RteBuildSalary. checkFile opens the salary file into the salaryFile field,
 * checkFileUpdate reads and prunes it through that field, and checkBuildFile closes it, so the
 * three must run in that order. Failures are counted in the error fields, and the loop goes on
 * with the next branch.
 */
package rte.bl.branch.income;

import java.util.ArrayList;
import java.util.Vector;

import layout.branch.Rsalesincomeyyyy;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.GeneralService;
import utility.branch.income.GetSalesPerson;
import utility.branch.income.IncomeService;
import utility.cfile.CFile;
import utility.support.DateInfo;

public class BuildSalary implements Task{
	
	/**
	 * This field is opened by checkFile, used by checkFileUpdate, and closed and nulled in
	 * checkBuildFile's finally block.
	 */
	Mrecord salaryFile;
	
	public Result execute(Object anobj) {
		   Result r ;
		   try{
		   	System.out.println(getClass().getName());
		     if (anobj instanceof String[]) {
                String date[] = ((String[])anobj);
                // One element builds every branch, and a second element limits the build to that
                // branch. An array of any other length builds nothing and still returns "Done".
                if(((String[])anobj).length == 1){
			 	   buildSalary(date[0],"");
                }
		        else if(((String[])anobj).length == 2)
	 			   buildSalary(date[0],date[1]);
		        r = new Result("Done", 0);
		     } else  r = new Result("Invalid Parameter", -1);
		   } catch( Exception e ){
		   	    r = new Result( e.getMessage(), -1) ;
		   }

		   return r;
	}

	/**
	 * These counters grow across calls on the same instance and are only printed, never reset.
	 */
	int salespersonerror = 0; 
	int salesincomeerror = 0; 
	int buildsalaryerror = 0; 
	public void buildSalary() throws Exception
	{
		// Without arguments, only a date that GeneralService accepts as a salary build date runs
		// the build, for all branches.
		String date = DateInfo.sysDate();
		if(!GeneralService.isDateCanBuildSalary(date))
		{
			System.out.println("today isn't salary builddate"+"\tdate: "+date);
			System.out.println("builddate is "+GeneralService.getDateCanBuildSalary(date));
			return;
		}
		buildSalary(date,"");		
	}
	public void buildSalary(String date,String branchP) throws Exception 
	{  
		try
		{
			System.out.println("buildAgentSalary process ================================================================");
			// date is yyyymmdd and its first six characters name the period, e.g. 20240525 builds
			// into salarysales202405.
			String buildPeriod = date.substring(0,6);
			System.out.println("date: "+date);
			String start = DateInfo.sysTime(6);		
	   	   	
	   	   	String nameBranch ="", branch;
	   	   	ArrayList  box = new ArrayList();
	   	   	Vector vsales,data;
	   	   	Vector val,salesno;
	   	   	Mrecord brafile = CFile.opens("brafile@commontable"); 
	   	   	
			
            try {
            for(boolean flag =  brafile.first(); flag ; flag = brafile.next()) {
				if(branchP.trim().length() > 0 && !brafile.get("branch").equals(branchP)) {
				continue;
				}
				branch = brafile.get("branch");				
				System.out.println("branch: "+branch);
				salesno = new Vector();
				val = new Vector();
				// Branch 000, branches starting with '8' and branches not marked opened are
				// skipped.
				if(!branch.equals( "000" ) && branch.charAt(0) != '8' && brafile.get("opened").charAt(0) == 'Y')
				{
					if(checkBuildFile(buildPeriod,branch))
					{	
						try
						{
							vsales = GetSalesPerson.getSales(branch,"");
							System.out.println("vsales.size(): "+vsales.size());
						}
						catch(Exception e) 
						{
							System.out.println("GetSalesPerson.getSales error: "+e.getMessage());
							salespersonerror++;
							// A failed salesperson fetch is counted once, and the loop moves on to
							// the next branch.
							continue;
						}
						try
						{
							data = getSalesData(vsales,branch);
							System.out.println("data.size(): "+data.size());
							// A branch with no qualifying salesperson writes nothing. A false
							// fileBuild becomes an exception, which is caught below and counted in
							// buildsalaryerror before the loop continues.
							if(data.size() > 0)
							{
								if( ! new RteBuildSalary().fileBuild( data, "salarysales"+buildPeriod+"@cbranch" , date ))
									throw new Exception("RteBuildSalary false: "+branch); 
								box.add(new String[]{ branch,M.itoc(data.size()) }); 
								System.out.println("finished branch: "+branch);
							}
						}
						catch(Exception e) 
						{
							System.out.println(e.getMessage());
							buildsalaryerror++;
						}
					}
				}	
            }
            } finally {
	   	   	// brafile is closed even when a step above throws out of the loop.
	   	   	brafile.close();
            }
	   	   	String finish = DateInfo.sysTime(6);
	   	   	
	   	   	System.out.println(); 
	   	   	System.out.println("salespersonerror: "+salespersonerror);
	   	   	System.out.println("salesincomeerror: "+salesincomeerror);
	   	   	System.out.println("buildsalaryerror: "+buildsalaryerror);
	   	   	System.out.println(); 
	   	   	System.out.println("buildsalary successful ==================================================================");
	   	   	System.out.println("	start:	"+start);
	   	   	System.out.println("	end:	"+finish);
		}
	   	catch(Exception e)
	   	{
	   		// Every failure leaves as one Exception whose message carries this prefix and passes
	   		// through M.stou.
	   		throw new Exception("buildSalary error: "+M.stou( e.getMessage()));
	   	}
	} /* buildSalary(String,String) */
	
	/**
	 * Each element is a String[]: area at 0, salesid at 1, code at 2, first name at 3, salary at 4.
	 * Persons with no income record, or with an all-zero or blank depositNo, are left out. An exception
	 * ends the loop and returns the rows gathered so far.
	 */
	public Vector getSalesData(Vector salesPersonData,String branch)
	{
		Vector data = new Vector();
		Rsalesincomeyyyy rsi;
		try
		{
			for(int i = 0 ; i< salesPersonData.size();i++) 
			{                                                  
				// Output row layout: 0 branch, 1 code, 2 salesid, 3 first name, 4 salary, 5
				// salaryTax, 6 typeOfDeduct, 7 deductAmount, 8 accountNo, with 9 and 10 empty.
				// salesid and code swap places compared with the input.
				String str[] = new String[11];
				String val[] = (String[]) salesPersonData.elementAt(i);
				System.out.println("sales: "+val[2]);
				str[0] = branch; //branch
				str[1] = val[2]; //bpcode
				str[2] = val[1];   //salesid
				str[3] = val[3]; //fname
				str[4] = val[4]; //salary
				rsi = IncomeService.getSalesIncome(branch,val[1]); //salesid	
				if(rsi == null || M.itis(rsi.get("depositNo"),'0') || M.itis(rsi.get("depositNo"),' '))
				{
					continue;
				}
				str[5] = rsi.get("salaryTax");
				str[6] = rsi.get("typeOfDeduct");
				str[7] = rsi.get("deductAmount");
				str[8] = rsi.get("accountNo");
				str[9] = ""; //withold
				str[10] = ""; //other
				data.addElement(str);
			}
		}
		catch(Exception e)
	   	{
	   		System.out.println("getSalesData error: "+e.getMessage());
			salesincomeerror++;
	   	}
		return data;
	}
	
	/**
	 * Moves forward one day at a time until DateInfo.isHoliday reports false, so a date that is
	 * not a holiday comes back unchanged.
	 */
	public String getHoliday(String date)
	{
		while(true)
		{
			if(!DateInfo.isHoliday(date,true))
				break;
			date = M.inc(date);
		}
		return date;
	}

	public boolean checkBuildFile(String build,String branch)
	{
		try
		{
			String today = DateInfo.sysDate();
			// Puts the period into the first six characters of today's date and "01" as the day,
			// e.g. period 202405 gives 20240501, so dateok can check that the period is a real
			// month.
			StringBuffer buf = new StringBuffer(today).replace(0,6,build).replace(6,8,"01");
			String buildmonth = new String(buf);
			if(!M.dateok(buildmonth))
			{
				System.out.println("\tbuildmonth is not correct");
				return false;
			}
			// Both sides are six digits, so the string comparison follows calendar order; a period
			// later than the current month is refused.
			if(M.cmps(buildmonth.substring(0,6),today.substring(0,6)) > 0)
			{
				System.out.println("\tbuildfile beforehand is not authorized");
				return false;
			}
			// Leaving the block by break allows the build. That happens when the branch has no
			// rows yet, or when none of its rows has been updated, in which case its D rows are
			// deleted first. Only updated rows refuse a rebuild.
			should: {
			if(!checkFile(build,branch)) break should;
			System.out.println("already build "+branch);
			if(checkFileUpdate(build,branch))
				break should;
			System.out.println("already update "+branch+" , buildfile again is not authorized");
			return false;
			} /* should */
		}
		catch(Exception e)
		{
			// An exception here is printed and the method still returns true.
			System.out.println("checkBuildFile error: "+e.getMessage());
		}
		finally
		{
			if(salaryFile != null)
			{
				try { salaryFile.close(); } catch(Exception e) { System.out.println("checkBuildFile close error: "+e.getMessage()); }
				salaryFile = null;
			}
		}
		return true;
	} // end checkBuildFile
	
	/**
	 * Opens salaryFile only when the file exists and reports whether a record of this branch is
	 * found from the branch key. salaryFile stays open for checkFileUpdate.
	 */
	private boolean checkFile(String build,String branch)
	{
		boolean found = false;	
		try
		{
			String fname = "salarysales"+build+"@cbranch";
			if(CFile.isFileExist(fname))
			{
				salaryFile = CFile.opens(fname);								
				if(salaryFile.equalGreat(branch) && branch.equals(salaryFile.get("branch")))
					found = true;
			}
			else
				System.out.println("	"+fname+"  doesn't exist");								
		}
		catch(Exception e)
		{
			System.out.println("checkFile error: "+e.getMessage());
		}
		return found;
	}
	
	/**
	 * Reads every record of the branch; an update field that is neither all blanks nor all zeros
	 * marks the branch as updated. When none is, each record from key branch plus "D" whose
	 * salesCode starts with 'D' is deleted.
	 */
	private boolean checkFileUpdate(String build,String branch)
	{
		boolean valid = true;
		try
		{
			for(boolean flag = salaryFile.equalGreat(branch); flag && M.cmps(branch,salaryFile.get("branch")) == 0; flag = salaryFile.next())
			{
				if(!M.itis(salaryFile.get("update"),' ') && !M.itis(salaryFile.get("update"),'0')) //has been update
				{
					valid = false;
					break;
				}
			}
			if(valid) //has not been update
			{
				for(boolean flag = salaryFile.equalGreat(branch+"D"); flag && M.cmps(branch,salaryFile.get("branch")) == 0 && salaryFile.get("salesCode").charAt(0) == 'D'; flag = salaryFile.next())
				{
					System.out.println("delete:	"+branch+"	"+salaryFile.get("salesCode"));
					salaryFile.delete();		
				}
			}
		}
		catch(Exception e)
		{
			System.out.println("checkFileUpdate error: "+e.getMessage());
		}
		return valid;
	}
		
	public static void main( String[] args) {
		  BuildSalary salary = new BuildSalary();
		    try {

            // One or two arguments build that date, and that branch if given; any other count
            // falls back to today's gated build. The exit status is 0 on success and 2 on any
            // error.
            if(args.length == 1)
	 			   salary.buildSalary(args[0],"");
	        else if(args.length == 2)
	 			   salary.buildSalary(args[0],args[1]);
		    else salary.buildSalary();
 		   System.exit(0);
		  } catch( Exception e ){
		    System.out.println(e.getMessage()) ;
		    System.exit(2) ;
		  }
	}
}
