/*
 * Builds a report of receipt status changes for one branch, one receipt type and an inclusive date
 * range. `makeReport` walks the change file by branch and date and keeps only rows of the
 * requested type. Each row is joined with the policy status from the matching master file and the
 * employee name, then written to a keyed temporary file. That file is copied to the named report
 * file. Report status is set to 1 when rows were written, 2 when none matched the type and 9 on
 * any error.
 */
package rte.bl.branch.checkbra;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.service.EmployeeInfo;

public class SearchChangeRpStatusForPrint implements InterfaceRpt
{
	String	remote;
	String	appserver;
	String	tempfilename;
	
	String		branch;	
	String[]	date;  	
	char		type;

	String	lastError;
	Mrecord	fchg;
	Mrecord	fmast;
	
    TempMasicFile	tFile = null;
    /**
     * Field names and widths are parallel arrays; e.g. "username" has width 30, which drives the
     * name truncation below.
     */
    String[] 		tString = {"rpno","sysdate","policyno","payperiod","premium","ostatus","status","username","polstat","statdate"};
    int[]			tLength = { 12,8,8,6,9,1,1,30,1,8};
    String[] 		tKey0 = {"rpno","sysdate"};

    
    public void makeReport(String[] par) throws Exception
	{
		try
		{
			// Expects seven parameters: remote flag, app server, temp file name, branch, start
			// date, end date and receipt type.
			remote 			= par[0];
			appserver 		= par[1];
			tempfilename 	= par[2];

			branch = par[3];	
			date = new String[]{"00000000","00000000"};
			date[0] = par[4];
			date[1] = par[5];
			type = par[6].charAt(0);
			lastError = null;
			
			
			PublicRte.setRemote((remote.compareTo("true")==0));
			
			fmast	= CFile.opens(((type=='I') ? "indmast@mstpolicy" : ((type == 'O') ? "ordmast@mstpolicy" :  "whlmast@mstpolicy")));
			fchg	= CFile.opens("xrpchg@cbranch");
			
			// Key 2 orders records by branch then system date, so great positions on branch plus
			// the start date.
			fchg.start(2);

			// create temporary file
			tFile = new TempMasicFile("rptbranch",tString,tLength);
			tFile.setNoOfKey(1);
			tFile.setKey(0,true,false,tKey0);		
			tFile.buildTemp();
			
			try
			{
				// Check data range
				if ( fchg.great(branch + date[0]) &&
					 (M.cmps(branch,fchg.get("branch"))==0) &&
					 (M.cmps(fchg.get("sysDate"), date[1]) <=0))
				{
					// Continues only while the branch stays the same and sysDate does not pass the
					// end date.
					do
					{
						if(fchg.get("typeOfReceipt").charAt(0)==type)
						{
							
							// Defaults used when the policy is missing from the master file.
							String	 aa = " ";
							String	bb = "00000000";
							
							if(fmast.equal(fchg.get("policyNo")))
							{
								aa = fmast.get("policyStatus1");
								bb = fmast.get("policyStatusDate1");	
							}
							
							String[]  tmp = EmployeeInfo.searchEmployeeInfo(fchg.get("userID"), false);

							// Set Data to Record File
							tFile.set(' ');

							tFile.set("rpno",		fchg.get("rpNo"));
							tFile.set("sysdate",	fchg.get("sysDate"));
							tFile.set("policyno",	fchg.get("policyNo"));
							tFile.set("payperiod",	fchg.get("payPeriod"));
							tFile.set("premium",	fchg.get("premium"));
							tFile.set("ostatus",	fchg.get("oldStatus"));
							tFile.set("status",		fchg.get("newStatus"));
							
							// If the name is over 30 it is cut to 30; otherwise element 5 is
							// prefixed only if the total fits, e.g. 4 + 27 = 31 leaves it off.
							String cc = tmp[6] + " " + tmp[7];
							if (cc.length() > 30)
								cc = cc.substring(0,30);
							else if((tmp[5].length() + cc.length()) <= 30)
								cc =  tmp[5] + cc;
							
							tFile.set("username",	cc);
							tFile.set("polstat",	aa);
							tFile.set("statdate",	bb);

							tFile.insert();
						}
						
					}while( fchg.next() && (M.cmps(branch,fchg.get("branch"))==0) && (M.cmps(fchg.get("sysDate"),date[1]) <= 0));
		
					// Copy the records to the report temp file and set the report status
					if (tFile.fileSize() != 0)
					{
						// Type-filtered rows may all be skipped, so an empty file gives status 2
						// instead of 1.
						RteRpt.recToTemp(tFile, tempfilename);
						RteRpt.insertReportStatus(appserver , tempfilename, 1);
					}
					else
						RteRpt.insertReportStatus(appserver , tempfilename, 2);

				}
				else
					throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00e9\u00cd\u00c1\u00d9\u00c5\u00a1\u00d2\u00c3\u00e0\u00bb\u00c5\u00d5\u00e8\u00c2\u00b9\u00ca\u00b6\u00d2\u00b9\u00d0\u00e3\u00ba\u00c3\u00d1\u00ba\u00e0\u00a7\u00d4\u00b9"));
			}
			catch(Exception ex)
			{
				lastError = ex.getMessage();
				System.out.println("Error : " + ex.getMessage());	
				RteRpt.insertReportStatus(appserver,tempfilename,9);
			}
		}	// try main
		catch( Exception ex )
		{ 
			lastError = ex.getMessage();
			System.out.println("Error : " + ex.getMessage());
			RteRpt.insertReportStatus(appserver,tempfilename,9);

		}
		finally
		{
			closeFile();
		}
		
	}    


	void closeFile()
	{
		// close file
		try{
			fmast.close();
			fchg.close();	
			tFile.close();
		}catch( Exception ex ){}
	}
	



}
