/*
 * Builds a report of child and parent structure rows for one structure key and month, then sends
 * it to a report stream and records the run's outcome. makeReport calls findData, which fills the
 * shared tempFile field, and then reads that file's size to choose status 1 (rows copied to the
 * stream), 2 (no rows) or 9 (any exception). findData reads str, debtefcy, person and name records
 * to write one temp row per matching structure. It then makes a second pass over those rows,
 * setting status "N" from the countFlag in the efcy file.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.rteutility.PublicRte;

public class SearchPrintEfcy implements InterfaceRpt
{
   /**
    * Assigned by findData and read by makeReport after the call, so findData must run first.
    */
   TempMasic                  	tempFile;

   public void makeReport(String arg[])throws Exception
   {
   		// Argument layout: arg[0] "true" turns on remote mode, arg[1] is the timestamp, arg[2] the
   		// stream key, arg[3] the structure key and arg[4] the effective month.
   		System.out.println("--------makeReport SearchPrintEfcy--- strid ="+arg[3]);
   		PublicRte.setRemote(arg[0].compareTo("true") == 0);
   		
   		String timestamp = arg[1];
    	String streamkey = arg[2];
    	
    	try
    	{
    		findData(arg[3], arg[4]);
    		if (tempFile.fileSize() > 0)
    		{
    			RteRpt.recToTemp(tempFile.file(),streamkey);
				RteRpt.insertReportStatus(timestamp, streamkey, 1);
				System.out.println("tempFile = " + tempFile.fileSize() + ",streamName = " + streamkey);
    		}
    		else
    		{
    			System.out.println("nodata");
    			RteRpt.insertReportStatus(timestamp, streamkey, 2);
    		}
    	}
    	catch(Exception ex)
    	{
    		System.out.println("Error ==> "+ex.toString());
			RteRpt.insertReportStatus(timestamp, streamkey, 9);
    	}
   }
   
   public void findData(String strKey,String effectiveMonth)throws Exception
   {
   	   Mrecord				    strFile = null;
   	   Mrecord					efcyFile = null;
   	   Mrecord					debtEfcyFile = null;
   	   Mrecord                  personFile = null;
       Mrecord                  oldPersonFile = null;
       Mrecord                  nameFile = null;
       Mrecord                  oldNameFile = null;
   	   
   	   try
       {
   	   		String           	  aim         = "";
	   		String				  name		  = "";
	   		String                DEFEFFDT    = "0";
	   		String                MINEFFDT    = "0.00";

       		String []            fieldname = { "strid"     ,
     		                                       "yyyymm"    ,
     		                                       "aim"       , 
     		                                       "force"     ,
     		                                       "lap"       ,
     		                                       "percent"   ,
     		                                       "status"    ,
     		                                       "branch"    ,
     		                                       "name"       };
     		           
     	   // Lengths pair with fieldname by index, so strid gets 10 characters, yyyymm 6 and name
     	   // 50.
     	   int []				fieldlen  = {  10,6,7,7,7,7,1,3,50};
	   int i = 0;
	   String []            keySearch   = { "strid",
			  				                "yyyymm",
				                          };
	   tempFile = new TempMasic(fieldname,fieldlen);
       // One key, built from strid and yyyymm, so rows read back in that order.
       tempFile.setNoOfKey(1);
       tempFile.setKey(i++,keySearch);
       tempFile.buildTemp(DebtFnc.tmpServer());
       // substring(2,6) keeps characters 2 to 5 of the month, so "202403" opens "str2403@sales". A
       // month shorter than six characters throws here and is rethrown by the catch below.
       String sfile = "str" + effectiveMonth.substring(2,6) + "@sales";
       if(!CFile.isFileExist(sfile))
       {
       	throw new Exception("File not found : "+sfile);
       }
       strFile	  = CFile.opens(sfile);
       // Index 2 is the one the child loop walks by parentStrid.
       strFile.start(2);
       String efcyfile = "efcy" + effectiveMonth + "@cbranch";
       if(!CFile.isFileExist(efcyfile))
       {
       	throw new Exception("File not found : "+efcyfile);
       }
       efcyFile = CFile.opens(efcyfile);
       String debtfile = "debtefcy" + effectiveMonth + "@ovdebt";
       if(!CFile.isFileExist(debtfile))
       {
       	throw new Exception("File not found : "+debtfile);
       }
       debtEfcyFile = CFile.opens(debtfile);
       // Unlike the three month files, these four are opened without an existence check.
       personFile = CFile.opens("person@sales");
       oldPersonFile = CFile.opens("oldperson@sales");
       nameFile = CFile.opens("name@sales");
       oldNameFile = CFile.opens("oldname@sales");
	   		// A key whose first letter is not among B, D, G, H, L, N and O returns with an empty
	   		// temp file, so makeReport records status 2; the records opened above are still closed
	   		// in finally.
	   		if("BDGHLNO".indexOf(strKey.charAt(0)) < 0)
	   		{
	   			return;	
	   		}
           String temp = strKey;
       	   // Walks the str records positioned by strKey while parentStrid equals strKey, adding
       	   // one row per child that has a debtefcy record; children without one are skipped.
       	   for(boolean b = strFile.equal(temp);b && strFile.get("parentStrid").equals(temp);b = strFile.next())
       	   {
       	   		name = "";
       	   		if(debtEfcyFile.equal(strFile.get("strid")))
       	   		{
	                aim = M.addnum(debtEfcyFile.get("force"),debtEfcyFile.get("lapse"));
	                tempFile.set("strid", strFile.get("strid"));
	                tempFile.set("yyyymm", effectiveMonth);
	                tempFile.set("aim", aim);
	                tempFile.set("force", debtEfcyFile.get("force"));
	                tempFile.set("lap", debtEfcyFile.get("lapse"));
	                tempFile.set("percent", debtEfcyFile.get("percent"));
	                tempFile.set("status", "");
	                tempFile.set("branch", strFile.get("branchCode"));
	                // The current person is looked up first and the old person second, so when
	                // both match the old name overwrites it; name stays empty when neither
	                // matches.
	                if(personFile.equal(strFile.get("salesID")))
	                {
                           if(nameFile.equal(personFile.get("nameID")))
                             name = nameFile.get("firstName") + "  " + nameFile.get("lastName");
                    }
                    if(oldPersonFile.equal(strFile.get("salesID")))
                	{
                	  if(oldNameFile.equal(oldPersonFile.get("nameID")))
                         name = oldNameFile.get("firstName") + "  " + oldNameFile.get("lastName");
                    }	
                  	tempFile.set("name", name);
                  	tempFile.insert();
	            }
              }
              // Switches to index 0 to fetch the structure key's own record, which gets a row only
              // if it also has a debtefcy record.
              strFile.start(0);
              if(strFile.equal(strKey))
              {
                tempFile.set("strid", strFile.get("strid"));
                tempFile.set("yyyymm", effectiveMonth);
                tempFile.set("branch", strFile.get("branchCode"));
                if(debtEfcyFile.equal(strFile.get("strid")))
	            {
	                aim = M.addnum(debtEfcyFile.get("force"), debtEfcyFile.get("lapse"));
	                tempFile.set("strid", strFile.get("strid"));
	                tempFile.set("yyyymm", effectiveMonth);
	                tempFile.set("aim", aim);
	                tempFile.set("force", debtEfcyFile.get("force"));
	                tempFile.set("lap", debtEfcyFile.get("lapse"));
	                tempFile.set("percent", debtEfcyFile.get("percent"));
	            	tempFile.set("status", "");
	        		tempFile.set("branch", strFile.get("branchCode"));
	        		name = "";
					
					if(personFile.equal(strFile.get("salesID")))
                	{
                           if(nameFile.equal(personFile.get("nameID")))
                             name = nameFile.get("firstName") + "  " + nameFile.get("lastName");
                    }
                    if(oldPersonFile.equal(strFile.get("salesID")))
                	{
                	  if(oldNameFile.equal(oldPersonFile.get("nameID")))
                         name = oldNameFile.get("firstName") + "  " + oldNameFile.get("lastName");
                    }
					tempFile.set("name", name);
	            	tempFile.insert();
	            }
              }
              // Rows whose strid equals temp are skipped. temp starts as strKey, so the parent's
              // own row is passed over, but case 'D' reassigns temp to the last D row handled.
              for(boolean b = tempFile.first();b; b = tempFile.next())
              {
              	if(tempFile.get("strid").equals(temp))
              	{
              		continue;	
              	}
              	switch(tempFile.get("strid").charAt(0))
              	{
              		case 'B':
              			// B rows: efcy is keyed by branch plus strid, and countFlag "0" or "2"
              			// marks the row "N".
              			if(efcyFile.equal(tempFile.get("branch") + tempFile.get("strid")) && (efcyFile.get("countFlag").equals("0") || efcyFile.get("countFlag").equals("2")))
              			{
              				tempFile.set("status", "N");
              				tempFile.update();
              			}
              			break;
              		case 'D':
              			// D rows look up the str record again under index 2 and key efcy by its
              			// branchCode plus strid; countFlag "0" or "1" marks "N".
              			temp = tempFile.get("strid");
              			strFile.start(2);
              			if(strFile.equal(temp) && efcyFile.equal(strFile.get("branchCode") + strFile.get("strid")) &&
              			  (efcyFile.get("countFlag").equals("0") || efcyFile.get("countFlag").equals("1")))
              			{
              				tempFile.set("status", "N");
              				tempFile.update();
              			}
              			break;
              		// E, U and any other leading letter leave status blank.
              		case 'E':
              			break;
              		case 'U':
              			break;
              	}	
              }
   	   	}
       catch(Exception e)
       {
           // Any failure is rethrown with a prefixed message; finally closes each record that was
           // opened.
           System.out.println("SearchPrintEfcy findUnit : " + e);
           throw new Exception("===SearchPrintEfcy : findData error === "+e.getMessage());
       }
       finally
       {
       	if(strFile != null) strFile.close();
       	if(efcyFile != null) efcyFile.close();
       	if(debtEfcyFile != null) debtEfcyFile.close();
       	if(personFile != null) personFile.close();
       	if(oldPersonFile != null) oldPersonFile.close();
       	if(nameFile != null) nameFile.close();
       	if(oldNameFile != null) oldNameFile.close();
       }
   }
}
