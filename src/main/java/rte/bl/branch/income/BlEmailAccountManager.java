package rte.bl.branch.income;

import java.io.BufferedReader;
import java.io.FileReader;

import manit.M;
import manit.Mrecord;

import myldap.TLdap;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.DateInfo;

/**
BlEmailAccountManager.java
Purpose: 	Main class to generate data to emailaccount file.

Details:
		1. Collect Email Account data from 3 files (lastlogindata, protocoldata 
		   and creationdata).
		2. Store them in temporary files.
		3. Use detail of Email Account to find detail of User from LDap, 
 		   or Sales database
		4. Check again with employee and person (for employees). 		   
		5. Store them in emailaccount file.
		
Input: 		lastlogindata (string), protocoldata (string), creationdata (string)
 
Output:		emailaccount file, rptbranch folder
*/

public class BlEmailAccountManager
{
	private Mrecord org;
	private Mrecord org2;
	private Mrecord name;
	private Mrecord employee;
	private Mrecord person;
	
	private Mrecord sname;
	private Mrecord sperson;
	
	private Mrecord oname;
	private Mrecord operson;
	private Mrecord ohis;
	
	private Mrecord brafile;
	
	private Mrecord strcon;
	private Mrecord emailaccount;
	private TempMasicFile emailtemp;
	private TempMasicFile creationtemp;
	private TempMasicFile lastlogintemp;
	private TempMasicFile protocoltemp;
	
	private String date;
	private String sysdate = DateInfo.sysDate();

/**
Main Class
==================================================================================================
BlEmailAccountManager: MAIN PROCESS
Input:		lastlogindata (string), protocoldata (string), creationdata (string)
			
Output:		- emailtemp file (format see method buildTemp())
			- creationtemp file (format see method buildTemp())
			- lastlogintemp file (format see method buildTemp())
			- protocoltemp file (format see method buildTemp())
			- emailaccount file
*/

	public void emailAccountManager(String lastlogindata, String protocoldata, String creationdata)
	{
		try
		{
			date = date;	
			
			// This order is required: files must be open before the lookups, and emailFilter fills
			// emailtemp, which getLDapDetail walks.
			this.openFile();			
			this.emailFilter(lastlogindata, protocoldata, creationdata);
			this.getLDapDetail();
			this.closeFile();	
			
// Exit status 0 means every step finished and 2 means a step threw; per-account LDap errors are
// caught inside getLDapDetail and do not change it.
System.exit(0);
		}
		catch(Exception e)
		{
			System.out.println("BlEmailAccountManager error: "+e.getMessage());
System.exit(2);
		}//end of catch
	}//end of method emailAccountManager
	
/**
openFile method
==================================================================================================
- open tlorganize, name, employee, person files (srvpayroll)
- open name, person, oldname, oldperson, oldhistory files (sales)
- open brafile file
- open structcontrol and emailaccount files.
*/

	public void openFile()
		throws Exception
	{
		try
		{
			org = CFile.opens("tlorganize@srvpayroll");
			org2 = CFile.opens("tlorganize@srvpayroll");
			// org2 opens the same file as org and only start(1) sets it apart; getLDapDetail falls
			// back to org2 when org finds no match for the department.
			org2.start(1);
			
			name = CFile.opens("name@srvpayroll");
			employee = CFile.opens("employee@srvpayroll");
			person = CFile.opens("person@srvpayroll");
					
			sname = CFile.opens("name@sales");
			sperson = CFile.opens("person@sales");
			sperson.start(1);
			
			oname = CFile.opens("oldname@sales");
			operson = CFile.opens("oldperson@sales");
			operson.start(1);
			
			ohis = CFile.opens("oldhistory@sales");
	
			brafile = CFile.opens("brafile@commontable");
			
			strcon = CFile.opens("structcontrol@srvpayroll");
			emailaccount = CFile.opens("emailaccount@logmail");
		}
		catch(Exception e)
		{
			throw new Exception("openFile error: "+e.getMessage());
		}//end of catch
	}//end of openFile method
	
/**
closeFile method
==================================================================================================
- close all files
*/

	public void closeFile()
		throws Exception
	{
		try
		{
			org.close();
			org2.close();	
			
			name.close();
			employee.close();
			person.close();
			
			sname.close();
			sperson.close();
			
			oname.close();
			operson.close();
		
			ohis.close();
			brafile.close();
			
			strcon.close();
			emailaccount.close();
		}
		catch(Exception e)
		{
			throw new Exception("closeFile error: "+e.getMessage());
		}//end of catch
	}//end of closeFile method
	
	
/**
=======================================================================
Prepare Email data process:
1. getLastLoginData process
2. getProtocolData process
3. getCreationData process
4. getEmailData process
*/

/**
emailFilter method	
==================================================================================================
Prepare Email data process

Input:		lastlogindata (string), protocoldata (string), creationdata (string) 
Output:		lastlogintemp temp file, protocoltemp temp file, creationtemp temp file, 
			emailtemp temp file
*/

	public void emailFilter(String lastlogindata, String protocoldata, String creationdata)
		throws Exception
	{

		try
		{
			// The temp files must exist before any reader runs, and getEmailData comes last
			// because it reads all three.
			this.buildTemp();
			this.getLastLoginData(lastlogindata);
			this.getProtocolData(protocoldata);
			this.getCreationData(creationdata);
		
			this.getEmailData();
		}
		catch(Exception e)
		{
			throw new Exception("emailFilter error: "+e.getMessage());
		}//end of catch
	}//end of emailFilter method
	
/**
buildTemp method
==================================================================================================
Prepare Email data process	

build emailtemp file (follow format below)
- email: emailaccount		key: yes
- creationdate
- emailage:  (calculate from creationdate and sysdate)
- lastlogin
- loginage:  (calculate from lastlogin and sysdate)

build creationtemp file (follow format below)
- email: emailaccount		key: yes
- creationdate

build lastlogintemp file (follow format below)
- email: emailaccount		key: yes
- logindate

build protocoltemp file (follow format below)
- email: emailaccount		key: yes
- logindate
*/

	public void buildTemp()
		throws Exception
	{
		try
		{
			//buildTemp emailtemp file
			String[] emailField	 	= {	"email",
										"creationdate", "emailage",
										"lastlogin", "loginage"};			
			int[] emailSize		= 	{	40,
										8, 11,
										8, 11};
			String[] emailKey		= {	"email"};
			// Widths are email 40, dates 8 (yyyymmdd) and ages 11, enough for a value such as
			// "1.50".
			emailtemp	 			= new TempMasicFile("rptbranch", emailField, emailSize);						
		  	emailtemp.keyField(false, false, emailKey);
		  	emailtemp.buildTemp();
			System.out.println("emailtemp successful");
			
			//buildTemp creationtemp file
			String[] creationField 	= {	"email",
										"creationdate"};			
			int[] creationSize 	= 		{	40,
										8 };
			String[] creationKey 	= {	"email"	};			  				
			creationtemp		 	= new	TempMasicFile("rptbranch", creationField, creationSize);
		  	creationtemp.keyField	(false, false, creationKey);
		  	creationtemp.buildTemp	();
			System.out.println("creationtemp successful");
			
			//buildTemp lastlogintemp file
			String[] lastloginField	= {	"email",
		 								"logindate"	};			
			int[] loginSize 	= 			{	40,
										8 };
			String[] loginKey 		= {	"email"	};			  				
			lastlogintemp		 	= new	TempMasicFile("rptbranch", lastloginField, loginSize);
		  	lastlogintemp.keyField	(false, false, loginKey);
		  	lastlogintemp.buildTemp	();
			System.out.println("lastlogintemp successful");
			
			//buildTemp protocoltemp file
			String[] protocField 	= {	"email",
										"logindate"};			
			int[] protocSize 		= 	{	40,
										8 };
			String[] protocKey 		= {	"email"	};			  				
			protocoltemp		 	= new	TempMasicFile("rptbranch", protocField, protocSize);
		  	protocoltemp.keyField		(false, false, protocKey);
		  	protocoltemp.buildTemp	();
			System.out.println("protocoltemp successful");
		}
		catch(Exception e)
		{
			throw new Exception("buildTemp error: "+e.getMessage());
		}
	}//end of buildTemp method

/**
getProtocolData method
==================================================================================================
Protocolling Data process: data in protocoldata file

- find data from format: EMAIL, DateC, DateT, FName, LName, ACCT, DateA, DateU, DateP
- use lines whose DateA, DateU and DateP fields start with a digit only
- take the latest of the three dates for each email account
- if the email account is in protocoltemp already, update it when the date is later
- if not, insert it into protocoltemp

Input:		protocoldata file (DateA, DateU, DateP format: yyyy-mm-dd hh:mm:ss) 
Output:		protocoltemp temp file
*/

	public void getProtocolData(String protocoldata)
		throws Exception
	{
		try
		{
			System.out.println("getProtocolData process");
			
			Object	sourceFile		= null;
					
			String	email			= "";
			String	logindate1		= "";
			String	logindate2		= "";
			String	logindate3		= "";
			String	maxdate			= "";
			String 	line			= "";
			
			// open the file
			FileReader sourceFileReader 	= new FileReader(protocoldata);
			BufferedReader in_source 		= new BufferedReader(sourceFileReader);
			try
			{

			line = in_source.readLine();
			String[] s;
			while ( line != null) // check data
			{
				// remove comma out
				s = line.split(",");
				for (int i=0; i<s.length; i++)
				{ 
				  	// Every comma splits, so a quoted value must not contain a comma itself. An
				  	// empty field makes charAt(0) throw, which ends the whole method.
				  	if (s[i].charAt(0) =='"' && s[i].charAt(s[i].length()-1) =='"') // remove ""
				  	{ s[i] = s[i].substring(1, s[i].length()-1); }
				}//end of for

				// use data that are numeric only
				if ( M.numeric(s[6].substring(0,1)) && M.numeric(s[7].substring(0,1)) && M.numeric(s[8].substring(0,1)) ) 
				{// must has protocol field ---------------------------------
					
					//convert [DateA], [DateU], [DateP] to Thai year
					logindate1 = M.addnum(s[6].substring(0,4), "543") +
								s[6].substring(5,7) +
								s[6].substring(8,10);
					logindate2 = M.addnum(s[7].substring(0,4), "543") +
								s[7].substring(5,7) +
								s[7].substring(8,10);
					logindate3 = M.addnum(s[8].substring(0,4), "543") +
								s[8].substring(5,7) +
								s[8].substring(8,10);

					email = s[0];

					maxdate = logindate1;
					// With >= a later field wins a tie, which gives the same date either way.
					if (M.cmps(logindate2, maxdate) >= 0)
					{	maxdate = logindate2;	}
					if (M.cmps(logindate3, maxdate) >= 0)
					{	maxdate = logindate3;	}

					// The year is already shifted by 543, so 2513 is a source year of 1970. Such
					// dates are stored as 00000000, the same no-date value getLastLoginData writes
					// for an all-zero date.
					if (maxdate.substring(0,4).equals("2513"))
					{	maxdate = "00000000";	}
					
					if ( protocoltemp.equal(email) ) // email account is in table already
					{
						// if maxdate > logindate in table temp replace by maxdate, else no 
						if (M.cmps(maxdate, protocoltemp.get("logindate")) > 0)
						{
							protocoltemp.set("logindate", maxdate);
							if(!protocoltemp.update())
							{
								throw new Exception("update error: "+email+" "+maxdate);
							}//end of if
						}//end of if
					}
					else // if email account not in table, system will add record
					{
						protocoltemp.set("email", email);
						protocoltemp.set("logindate", maxdate);
						if (!protocoltemp.insert())
						{
							throw new Exception("insert error: "+email+" "+maxdate);
						}//end of if
					}//end of if

					// set empty record ------------------------------------------------
					email			= "";
					logindate1 		= "";
					logindate2 		= "";
					logindate3 		= "";
					maxdate			= "";
					
					line = in_source.readLine(); 
				}
				else // if not numeric and not have protocol field
				{ 
					line = in_source.readLine(); 
				}

			}//end of while 

			}
			finally
			{
				in_source.close();
			}

			System.out.println("protocoltemp.fileSize(): "+protocoltemp.fileSize());
		}
		catch(Exception e)
		{
			throw new Exception("getProtocolData error: "+e.getMessage());
		}	
	}//end of getProtocolData method
	
/**
getLastLoginData method
==================================================================================================
Login Data process: data in lastlogindata file

- find data from format: EMAIL, FullName, ACCT, DateA (yyyymmdd)
- collect email account and login date
- insert them into lastlogintemp

Input:		lastlogindata file 
Output:		lastlogintemp temp file
*/

	public void getLastLoginData(String lastlogindata)
		throws Exception
	{
		try
		{
			System.out.println("getLastLoginData process");
			
			String logindate	= "";
			String email		= "";
		
			FileReader sourceFileReader 	= new FileReader(lastlogindata);
			BufferedReader in_source 		= new BufferedReader(sourceFileReader);
			try
			{
			String 			line 			= new String(); 
			Object 			sourceFile		= null;
			String 			first			= "";
			line = in_source.readLine();
			
			while(line != null) //check 
			{
				// remove comma out
				String[] s;
				s = line.split(",");
				for (int i=0; i<s.length; i++)
				{ 
				  	if (s[i].charAt(0) =='"' && s[i].charAt(s[i].length()-1) =='"') // remove ""
				  	{ s[i] = s[i].substring(1, s[i].length()-1); }
				}//end of for
				
				email = s[0];
				
				// date field in yyyymmdd format
				first = s[3];
				// A non-numeric fourth field, such as a header, is skipped.
				if ( !M.numeric(first) ) // check is numeric?
				{ line = in_source.readLine(); } 
				else
				{
					// change format from yyyymmdd to (yyyy+543)mmdd (in string)
					if ( !M.itis(first, '0') ) // not 0000/00/00
					{ 	
					  	logindate = 	M.addnum(first.substring(0,4), "543") +
								  		first.substring(4);
					}
					else
					{ 	logindate = "00000000"; }
					
					lastlogintemp.set("email", email);
					lastlogintemp.set("logindate", logindate);

					// Unlike the protocol and creation readers, there is no equal() check first. A
					// repeated email goes straight to insert, and a failed insert aborts the run.
					if (!lastlogintemp.insert())
					{
						throw new Exception("insert error: "+email+" "+logindate);	
					}
					else // if success
					{
						email			= "";
						logindate		= "";
						line = in_source.readLine();
					}//end of if
				}//end of if
			}//end of while loop -----------------------------------------------------------

			}
			finally
			{
				in_source.close();
			}

			System.out.println("lastlogintemp.fileSize(): "+lastlogintemp.fileSize());
		}
		catch(Exception e)
		{
			throw new Exception("getLastLoginData error: "+e.getMessage());
		}	
	}//end of getLastLoginData method
	
/**
getCreationData method
==================================================================================================
Creation Data process: data in creationdata file

- use "User Creation" lines only: EMAIL in second field, creation date in fourth field
- keep the latest creation date for each email account in creationtemp

Input:		creationdata file
Output:		creationtemp temp file
*/

	public void getCreationData(String creationdata)
		throws Exception
	{
		try
		{
			System.out.println("getCreationData process");
			String 			line		= "";
			String 			email		= "";
			String 			date		= "";
			Object 			sourceFile	= null;
			Object 			templine	= null;
			String			maxdate		= "";
			String 			buf			= "";
			String 			buf2		= "";
		
			// open the file
			FileReader sourceFileReader 	= new FileReader(creationdata);
			BufferedReader in_source 		= new BufferedReader(sourceFileReader);
			try
			{

			line = in_source.readLine();
			String month   = "";
			while ( line != null)
			{ 
				// remove comma out
				String[] s;
				s = line.split(",");
				for (int i=0; i<s.length; i++)
				{ 
				  	if (s[i].charAt(0) =='"' && s[i].charAt(s[i].length()-1) =='"') // remove ""
				  	{ s[i] = s[i].substring(1, s[i].length()-1); }
				}//end of for

				boolean test = s[0].equals("User Creation");
				
				if (test)
				{
					// The email is the second field minus its last 8 characters; a value shorter
					// than 8 characters throws.
					email = s[1].substring(0, (s[1].length()-8));
					
					String[] s1;
					// The fourth field must hold "Month day" and the year, separated by two
					// spaces. For example, "July 15  2014 ..." gives s2 = {"July", "15", "2014"}
					// and maxdate "25570715".
					s1 = s[3].split("  ");
					
					String[] s2;
					s2 = (s1[0]+" "+s1[1].substring(0,4)).split(" ");
					
					// getMonthNum returns "" for a name it does not match, which leaves maxdate
					// two characters short.
					month = getMonthNum(s2[0]);
					
					String day = s2[1];
					if (M.cmps("10", day) > 0)	{	day = "0"+day; }
					
					String year = M.addnum(s2[2],"543");

					maxdate = year+month+day;
					
					if ( creationtemp.equal(email) ) // if in table; compare latest date
					{
						if (M.cmps(maxdate, creationtemp.get("creationdate")) > 0)
						{
							creationtemp.set("creationdate", maxdate);
							if (!creationtemp.update())
							{
								throw new Exception("update error: "+email+" "+maxdate);
							}//end of if
						}//end of if								
					}
					else // if not in table
					{
						creationtemp.set("email", email);
						creationtemp.set("creationdate", maxdate);

						if (!creationtemp.insert())
						{
							throw new Exception("insert error: "+email+" "+maxdate);
						}//end of if
					}//end of if

					// clean value --------------------------------------------
					maxdate		= "";
					email		= "";
					templine	= null;
				}//else not user creation
				
				//clean value -------------------------------------------
				line		= "";	
				s			= null;
				templine	= null;
	
				line = in_source.readLine(); // read next line
			}//end of while loop ----------------
			
			}
			finally
			{
				in_source.close();
			}
			
System.out.println("creationtemp.fileSize(): "+creationtemp.fileSize());
		}
		catch(Exception e)
		{
			throw new Exception("getCreationData error: "+e.getMessage());
		}	
	}//end of getCreationData method
	
/**
getMonthNum method
==================================================================================================
this case, month is English name, must change to mm format
*/

	public String getMonthNum(String month)
		throws Exception
	{
		String num = "";
		try
		{
			String[] month_num	= {"January", "February", "March", "April", "May", "June", "July", "August","September", "October", "November", "December"};
			String[] d_num 		= {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
			
			for (int k=0; k < d_num.length; k++)
			{
				// The match is exact and case-sensitive on the full English name, so "Jan" or
				// "july" give "".
				if ( month_num[k].equals(month) )
				{
					num =  d_num[k];
					break;
				}
			}
		}
		catch(Exception e)
		{
			throw new Exception("getMonthNum error: "+e.getMessage());
		}//end of catch
		
		return num;
	}//end of getMonthNum method
	
/**
getEmailData method
==================================================================================================
get Email Data process

- get email data from lastlogintemp and protocoltemp, creation date from creationtemp

- if not in creationtemp, give 25571201 as default creation date

- age is in months, one month is 30 days

Input:		lastlogintemp temp file, protocoltemp temp file, creationtemp temp file 	
Output:		emailtemp temp file (all detail of emailaccount)
*/

	public void getEmailData()
		throws Exception
	{
		try
		{
			System.out.println("getEmailData process");
			TempMasicFile tempfile	= null;
			String 	email			= "";
			String 	logindate		= "";
			String 	creationdate	= "";
			String 	loginage		= "";
			String 	emailage		= "";
					
			// Pass 0 reads lastlogintemp and pass 1 reads protocoltemp, so for an email found in
			// both, the lastlogin row sets the creation date and both ages.
			for (int i = 0; i < 2; i++ )
			{
				if (i == 0) {	tempfile = lastlogintemp;	}	
				else if (i == 1) {	tempfile = protocoltemp;	}	

				for (boolean flag = tempfile.first(); flag; flag = tempfile.next())
				{
					email = tempfile.get("email");
					logindate = tempfile.get("logindate");

					if (creationtemp.equal(email)) 
					{	creationdate =  creationtemp.get("creationdate");	}
					else 
					{	creationdate =  "25571201";	 } // if email not in creationtemp, default = 01/12/2557

					// Days are divided by 30 to two decimals, so 45 days gives "1.50". sysdate is
					// read once when the object is made, so every row in a run is aged against the
					// same day.
					loginage = M.divide(M.itoc(DateInfo.calDay(logindate, sysdate)),"30", 2); // from last login to now (months)
					emailage = M.divide(M.itoc(DateInfo.calDay(creationdate, sysdate)),"30", 2); // from creation to now (months)

					if (emailtemp.equal(email)) // if not equal, new data must insert	
					{
						// On the second pass only lastlogin moves forward. creationdate, emailage
						// and loginage keep the values computed at insert.
						if (M.cmps(logindate, emailtemp.get("lastlogin")) > 0) // update new logindate
						{
							emailtemp.set("lastlogin", logindate);
							if (!emailtemp.update())
							{
								throw new Exception("update error: "+email+" "+logindate);
							}//end of if
						}//end of if
					}
					else
					{	
						emailtemp.set("email", email);
						emailtemp.set("creationdate", creationdate);
						emailtemp.set("emailage", emailage);
						emailtemp.set("lastlogin", logindate);		
						emailtemp.set("loginage", loginage);
										
						if (!emailtemp.insert())
						{
							throw new Exception(
							"insert error: "+email+" "+
							 creationdate+" "+emailage+" "+
							 logindate+" "+loginage
							);	
						}//end of if

						if (i == 0)
						{
							System.out.println("insert emailtemp (lastlogin): "	+
							email+" "+	creationdate+" "+emailage+" "+	logindate+" "+loginage);
						}
						else if (i == 1)
						{
							System.out.println("insert emailtemp (protocol): "	+
							email+" "+	creationdate+" "+emailage+" "+	logindate+" "+loginage);
						}

						
					}//end of if
					
					email			= "";
					logindate		= "";
					creationdate	= "";
					loginage		= "";
					emailage		= "";
				}//end of for
	
			}//end of for
			
			System.out.println("emailtemp.fileSize(): "+emailtemp.fileSize());
		}
		catch(Exception e)
		{
			throw new Exception("getEmailData error: "+e.getMessage());
		}//end of catch
	}//end of getEmailData method	
	
/**
getLDapDetail method
==================================================================================================
For each email account in emailtemp, look up the user in LDap by the part before "@":
1. Sales: find the person in person/oldperson of sales
2. Head...: find the staff in employee, name, tlorganize and person
3. MailDepart: staff mail (pid not all zero) or branch mail (username "branch" + code)
Then insert the account into emailaccount, or update its last login date.
*/

	public void getLDapDetail()
		throws Exception
	{
		try
		{
			String	email 			= "";
			String	pid				= "";
			String 	orgcode 		= "";
			String 	orgname 		= "";
			String 	username		= "";
			String 	tempname		= ""; 
			String 	firstname 		= "";
			String 	lastname 		= ""; 
			String 	thaiFirstName 	= ""; 
			String 	thaiLastName 	= ""; 
			String 	engFirstName 	= ""; 
			String 	engLastName 	= ""; 
			String 	salesID 		= "";
			String 	type			= "";
			String	citizenID		= "";
			String 	strid 			= "";
			String 	str	 			= "";
			String 	highStrID 		= "";
			String 	highstr			= "";
			String 	creationdate 	= "";

			String 	lastlogindate 	= "";
			String	warnflag1 		= "";
			String	warndate1 		= "";
			String	warnflag2 		= "";
			String	warndate2 		= "";

			String	employeeID 		= "";
			String	takeFlag 		= "";

			int 	errorcount		= 0;
			Object sourceFile		= null;

			System.out.println("");
			System.out.println("getLDapDetail process ===================================================================");
									
			for (boolean flag = emailtemp.first(); flag; flag = emailtemp.next())
			{
				try
				{
					email 			= emailtemp.get("email");
					// The LDap lookup uses the part before "@". An address without "@" throws, and
					// that account is counted as an error.
					TLdap ldap 		= new TLdap(email.substring(0,email.indexOf("@")));

					pid				= TLdap.getPid();
					orgcode 		= TLdap.getOrgCode().trim();
					orgname 		= TLdap.getOrgName().trim();
					username		= TLdap.getUserName().trim();

					int n 			= 0;
					n = pid.indexOf("-");
					// Only the first dash is removed.
					if (n >= 0){ pid = pid.substring(0,n)+pid.substring(n+1); } // pid without dash

System.out.println("pid: "+pid); 
System.out.println("orgCode: "+orgcode); 
System.out.println("orgName: "+orgname); 
System.out.println("username: "+username);             
System.out.println(""); 

					// CATEGORY 1. SALES =====================================================================
					if (orgname.equals("Sales"))
					{
						// Sales pids are set to 8 characters for the keyed lookups on sperson and
						// operson, which use the key chosen by start(1) in openFile.
						pid 		= M.setlen( pid,8);
						type = "S";
						employeeID 		= "0000000";

						if ( sperson.equal(pid) ) // found in persons
						{
							if (sname.equal(sperson.get("nameID")))	// found in names
							{	
								Prename.getAbb(sname.get("preName"));
								
								thaiFirstName = sname.get("firstName");
								thaiLastName = sname.get("lastName");
							}//end of if

							orgcode = sperson.get("branchCode"); // get orgname from brafile
							if (brafile.equal(orgcode))
							{ orgname = brafile.get("branchName"); }
							
							str = sperson.get("highStrid");
						 	strid = str.substring(0,1);
							
							salesID = sperson.get("salesID");	
							citizenID	= sperson.get("citizenID");
						}//end of if found in person
						else // old ref no. in oldperson
						{
							if (operson.equal(pid)) // found in persons
							{
								if (oname.equal(operson.get("nameID")))	{	// found in names
									Prename.getAbb(oname.get("preName"));
									thaiFirstName = oname.get("firstName");
									thaiLastName = oname.get("lastName");
								}

								orgcode = operson.get("branchCode"); // get orgname from brafile
								if (brafile.equal(orgcode))
								{ orgname = brafile.get("branchName"); }
							
								str = operson.get("highStrid");
							 	strid = str.substring(0,1);
								
								salesID = operson.get("salesID");	
								citizenID	= operson.get("citizenID");
							}// oldperson
							else
							{
								throw new Exception("sales pid not found: "+pid);
							}
						}//end of if
												
					}//category sales ================================================================
					// CATEGORY 2. HEAD OFFICE
					else if (orgname.startsWith("Head")) 
					{
						salesID			= "0000000000"; // set to default

						// Head office keeps the LDap pid as employeeID before the prefix below.
						// MailDepart sets employeeID only after the prefix, and only when the
						// employee is found.
						employeeID = pid;
					
						// A pid of any length other than 7 gets a two-digit prefix: "50" for org
						// codes 2304 and 2324, "60" otherwise. For example, pid "12345" in org
						// "1000" becomes "6012345".
						if (pid.length() != 7) // prefix employee code
						{
							if ( !orgcode.equals("2304") && !orgcode.equals("2324") )
							{ pid = "60"+pid; }
							else 
							{ pid = "50"+pid; }
						}//end of if
					
						if (employee.equal(pid)) // make sure that it is a staff first.
						{							
							// From here on, pid is the first 10 characters of nameID, which is the
							// key used for person below.
							pid 	= employee.get("nameID").substring(0,10);	
						
							if (name.equal(employee.get("nameID")))	
							{// found in names
								Prename.getAbb(name.get("preNameCode"));

								firstname 	= name.get("firstName"); 
								lastname 	= name.get("lastName"); 

								thaiFirstName = firstname;
								thaiLastName = lastname;
							}//end of if

							// org is tried first and org2 second. If neither matches, orgcode and
							// orgname keep the LDap values.
							if (org.equal(employee.get("department")))
							{
								orgcode = org.get("orgCode");
								orgname = org.get("name");
							}
							else if (org2.equal(employee.get("department")))
							{ 
								orgcode = org2.get("orgCode");
								orgname = org2.get("name");							}
							//end of if

							if (person.equal(pid))
							{
								// Type E needs a referenceID that is neither blank nor all zeros.
								// Anything else becomes type O with a citizenID of thirteen zeros.
								if ( person.get("referenceID").trim().length() > 0 &&
								!M.itis( person.get("referenceID").trim(), '0') )
								{ 
									type = "E"; 
									citizenID = person.get("referenceID").trim();
								}
								else
								{	
									type = "O";
									citizenID = "0000000000000";
								}

							}
							else
							{
								type = "O"; 
								citizenID = "0000000000000";
							}//end of if
						}
						else // not staff ==================================================
						{
							type = "O";
							citizenID = "0000000000000";
						}//end of if	
					}
					// CATEGORY 3. MAIL_DEPARTMENT	
					else if (orgname.equals("MailDepart")) 
					{
						type = "D";
						// An all-zero pid sends the account to the branch-address path below.
						if ( !M.itis(pid, '0') ) // pid is set: not a mailing-only account
						{
							salesID			= "0000000000"; // set to default

							if (pid.length() != 7) // prefix employee code
							{
								if ( !orgcode.equals("2304") && !orgcode.equals("2324") )
								{ pid = "60"+pid; }
								else 
								{ pid = "50"+pid; }
							}//end of if
											
							if (employee.equal(pid)) // make sure that it is a staff first. 
							{
								employeeID = pid;
								pid 	= employee.get("nameID").substring(0,10);
						
							if (name.equal(employee.get("nameID")))	
							{// found in names
								Prename.getAbb(name.get("preNameCode"));

								firstname 	= name.get("firstName");
								lastname 	= name.get("lastName");
								thaiFirstName = firstname;
								thaiLastName = lastname;
							}
							
							if (org.equal(employee.get("department")))
							{
								orgcode = org.get("orgCode");
								orgname = org.get("name");
							}
							else if (org2.equal(employee.get("department")))
							{ 
								orgcode = org2.get("orgCode");
								orgname = org2.get("name");
								
							}//end of if
														
							if (person.equal(pid)) // found in persons
							{	
								if ( person.get("referenceID").trim().length() > 0 &&
								!M.itis( person.get("referenceID").trim(), '0') )
								{ citizenID = person.get("referenceID").trim(); }
								else
								{ citizenID = "0000000000000"; }
							}//end of if
							else // not found in persons
							{
								citizenID = "0000000000000";			
							}
							}
							else // not staff
							{
								citizenID = "0000000000000";
							}
						}
						else // branch e-mail address
						{
							// The username must be at least 6 characters or substring throws. The
							// branch code is the rest, e.g. "branch123" gives orgcode "123". Other
							// all-zero-pid accounts keep the LDap orgcode and empty IDs.
							if (username.substring(0, 6).equals("branch"))
							{
								citizenID = "0000000000000";
								salesID			= "0000000000"; // set to default
								employeeID		= "0000000";
								orgcode = username.substring(6).trim();
								thaiFirstName 	= "";
								thaiLastName 	= "";	
							}//end of username 
						}//end of if
					}//end of if				
					
					// Existing accounts only get lastLoginDate moved forward. Identity, type and
					// the warn and delete fields are set once, at insert.
					if ( emailaccount.equal(email) ) // email account exists already
					{
						if (M.cmps(emailtemp.get("lastlogin"), emailaccount.get("lastLoginDate")) > 0) 
						{
							emailaccount.set("lastLoginDate", emailtemp.get("lastlogin"));
		
							if (!emailaccount.update())
							{
								throw new Exception("update error: "+email+" "+
								emailtemp.get("lastlogin")+" "+emailaccount.lastError());
							}//end of if 
						}//end of if
					}
					else
					{
						emailaccount.set("userName", email);
						emailaccount.set("idNo", citizenID);
						emailaccount.set("type", type);
						emailaccount.set("salesID", salesID);
						emailaccount.set("employeeID", employeeID);
						emailaccount.set("orgCode", orgcode);

						emailaccount.set("engFirstName", engFirstName);
						emailaccount.set("engLastName", engLastName);
						emailaccount.set("thaiFirstName", thaiFirstName);
						emailaccount.set("thaiLastName", thaiLastName);

						emailaccount.set("creationDate", emailtemp.get("creationdate"));

						emailaccount.set("lastLoginDate", emailtemp.get("lastlogin"));
						emailaccount.set("warnFlag1", "N");
						emailaccount.set("warnDate1", "00000000");
						emailaccount.set("warnFlag2", "N");
						emailaccount.set("warnDate2", "00000000");
						emailaccount.set("deleteFlag", "N");
						emailaccount.set("deleteDate", "00000000");

						if (!emailaccount.insert())
						{
							throw new Exception("insert error: "+email+" "+citizenID+" "+
							emailaccount.lastError());
						}//end of if
					}//end insert
				}
				catch(Exception e)
				{
					e.printStackTrace();
System.out.println("Exception =======================================================================");
System.out.println("\temail: "+email);
System.out.println("\tpid: "+pid);
System.out.println("\torgCode: "+orgcode);
System.out.println("\torgName: "+orgname);
System.out.println("\tusername: "+username);
System.out.println("=================================================================================");
System.out.println("");
					errorcount++;
				}//end of catch

				// reset all value ============================================================
				email	 		= "";
				pid				= "";
				orgcode 		= "";
				orgname 		= "";
				tempname		= ""; 
				firstname 		= "";
				lastname 		= ""; 
				thaiFirstName 	= ""; 
				thaiLastName 	= ""; 
				engFirstName 	= ""; 
				engLastName 	= ""; 
				salesID 		= "";
				type			= "";
				citizenID		= "";
				str 			= "";
				strid 			= "";
				highstr 		= "";
				highStrID 		= "";
				creationdate 	= "";

				lastlogindate 	= "";
				warnflag1 		= "";
				warndate1 		= "";
				warnflag2 		= "";
				warndate2 		= "";
				employeeID 		= "";
				takeFlag 		= "";
				username		= "";

			}//end of main loop bigger

// This count is printed only; it does not affect the exit status.
System.out.println("LDap error: "+errorcount);
		}
		catch(Exception e)
		{
			throw new Exception("getLDapDetail error: "+e.getMessage());
		}//end of catch
	}//end of getLDapDetail method
	
/**
making main program
==================================================================================================
main method
*/

	public static void main(String[] argv)
	{
		BlEmailAccountManager manager = new BlEmailAccountManager();
		// The arguments are lastlogindata, protocoldata and creationdata, in that order. With
		// fewer than three, argv throws before emailAccountManager runs, so its exit status 2 is
		// never set.
		manager.emailAccountManager(argv[0], argv[1], argv[2]);
	}//end of main
}//end of class BlEmailAccountManager
