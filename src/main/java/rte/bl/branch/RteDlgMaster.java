/*
 * Runs as a task that takes an Object array holding a file code and a log ID, opens the log master
 * file chosen by the code, and copies that log ID's records into a newly built temporary file
 * whose name it returns. execute chooses the file and builds the temporary file, then calls
 * searchData. searchData reads and writes through the shared fmast and temp fields, so it only
 * works after execute has set both. A parameter that is not an array returns -1, an exception
 * inside the try returns its message with code 2, and success returns code 0.
 */
package rte.bl.branch;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

// Copies the log master record(s) for a log ID into a temporary report file.

public class RteDlgMaster implements Task
{
	/**
	 * Master record opened by execute for the chosen code; it stays null when no code matches,
	 * which execute checks before building the temporary file.
	 */
	Mrecord fmast;
	String filenameNo;
	String logID;
	/**
	 * Output file built in execute and filled by searchData.
	 */
	TempMasicFile temp;	
	public Result execute(Object prm)
	{			
	
		// Only the array type is checked here, not the number or type of its elements.
		if(!(prm instanceof Object[]))
		{
			return new Result("Invalid Parameter  : Object [] {"+
						"}", -1);	
		}
		Object [] objs= (Object[])prm;
		// Indexing and casting happen before the try, so an array shorter than two elements or a
		// non-String element raises an exception out of execute instead of returning a Result.
		filenameNo =(String) objs[0];
		logID= (String)objs[1];
		fmast = null;
		try
		{
			// Codes are compared as exact strings; any code not listed below, such as 006 or 018,
			// leaves fmast null and is reported at the null check.
			if(filenameNo.compareTo("001")==0)//logordmast
			{
		  	   fmast =CFile.opens("logordmast@mstlogfile");	  
			}else
			{
				if(filenameNo.compareTo("002")==0)//logindmast
				{
			    	   fmast =CFile.opens("logindmast@mstlogfile");
			   	  	 
		        }else if(filenameNo.compareTo("003")==0)//logwhlmast
				{
			    	   fmast =CFile.opens("logwhlmast@mstlogfile");
			   		  
		        }else if(filenameNo.compareTo("004")==0)//logrider
				{
			    	   fmast =CFile.opens("logrider@mstlogfile");			   		   
		        }else if(filenameNo.compareTo("005")==0)//logguardian
				{
			    	   fmast =CFile.opens("logguardian@mstlogfile");
				  
		        }else if(filenameNo.compareTo("009")==0)//logspouse
				{
			    	   fmast =CFile.opens("logspouse@mstlogfile");
			   		 
		        }else if(filenameNo.compareTo("010")==0)//logperson
				{
			    	   fmast =CFile.opens("logperson@mstlogfile");
			   		 
		        }else if(filenameNo.compareTo("011")==0)//logname
				{
			    	   fmast =CFile.opens("logname@mstlogfile");	
			   		  
		        }else if(filenameNo.compareTo("012")==0)//logdvmastindi
				{
				   fmast =CFile.opens("logdvmastindi@mstlogfile");	   	    	
		  
		        }else if(filenameNo.compareTo("013")==0)//logdvmastordo
				{
			   	  	 fmast =CFile.opens("logdvmastordo@mstlogfile");	 
		   		  
		        }else if(filenameNo.compareTo("014")==0)//logdvmastwhlw
				{
			    	   fmast =CFile.opens("logdvmastwhlw@mstlogfile");		   		
		        
		        }else if(filenameNo.compareTo("015")==0)//logloanordord
				{
			    	   fmast =CFile.opens("logloanordord@mstlogfile");	
			   	  		 
		   		  
		        }else if(filenameNo.compareTo("016")==0)//logloanindind
				{
			    	   fmast =CFile.opens("logloanindind@mstlogfile");	  
			    		 
		        }else if(filenameNo.compareTo("017")==0)//logloanwhlwhl
				{
			    	   fmast =CFile.opens("logloanwhlwhl@mstlogfile");	
			   		  
		        }else if(filenameNo.compareTo("019")==0)//logpaycmastord
				{
			    	   fmast =CFile.opens("logpaycmastord@mstlogfile");	
			    		  
		        }else if(filenameNo.compareTo("020")==0)//logstatusue
				{
			    	   fmast =CFile.opens("logstatusue@mstlogfile");	
			    		 
		        }else if(filenameNo.compareTo("021")==0)//logmatureindind
				{
			    	   fmast =CFile.opens("logmatureindind@mstlogfile");	  
			   		  
		        }else if(filenameNo.compareTo("022")==0)//logmatureordord
				{
			    	   fmast =CFile.opens("logmatureordord@mstlogfile");	 
			   		 
		  
		        }else if(filenameNo.compareTo("023")==0)//logmaturewhlwhl
				{
			    	   fmast =CFile.opens("logmaturewhlwhl@mstlogfile");	
			   		  
		        }else if(filenameNo.compareTo("024")==0)//lognameinfo
				{
			    	   fmast =CFile.opens("lognameinfo@mstlogfile");

				  
		        }else if(filenameNo.compareTo("025")==0)//logaddressinfo
				{
			    	   fmast =CFile.opens("logaddressinfo@mstlogfile");
			   		  
		        }
							
			}
			
			{
			   if (fmast == null)
			   {
				throw new Exception("Invalid file number : "+filenameNo);
			   }
			   // The temporary file takes the master's layout, so the raw bytes copied from fmast
			   // fit its records; it is then keyed on logID.
			   temp = new TempMasicFile("rptbranch",fmast.layout());
			   temp.keyField(true,false, new String [] {"logID"});
			   // Must run before searchData, because searchData inserts into this file.
			   temp.buildTemp();
			 	
			  	searchData(logID,filenameNo );
			  	
				return new Result( temp.name(),0);
			}
			
		}catch(Exception obj)
 		{
		  	return new Result(  obj.getMessage(),2);		  		
		}
		
		
		
	}//exe	
	
	/**
	 * Copies the records for key from fmast into temp, using a forward scan for code 004 and a
	 * single exact lookup for every other code.
	 */
	private void searchData(String  key, String fileNum)
 	throws Exception
 	{
 		
  		
  		// For code 004, great positions the cursor from key, and the loop copies records while
  		// logID still equals key, stopping at the first different logID or when next reports the
  		// end.
  		if(fileNum.compareTo("004")==0)//rider: several records per log ID
  		{
			boolean pass = fmast.great(key);
		 	while(pass == true )
			{	 
		  	 
				if (key.compareTo(fmast.get("logID")) !=0)
				{			  
					  pass = false;
					
				}else	
				{
					temp.putBytes(fmast.copy().getBytes());
					temp.insert();					
					pass = fmast.next();		
				}
		
			}//while
		
		
		 
		}else
	       if (fmast.equal(key) )
	       {
				temp.putBytes(fmast.copy().getBytes());
	       		temp.insert();
		
		   }	
	             
 	}

}//class
