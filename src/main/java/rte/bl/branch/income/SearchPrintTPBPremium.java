/*
 * Lists one month's premiumtpb rows with the seller's first and last name, for a single branch or
 * for all branches. makeReport reads the month, branch and a scope flag, and findData fills a temp
 * file keyed on strid. The temp rows are copied to the stream with status 1, or status 2 when
 * there are none. Any failure records status 9 and removes the temp file if it was created.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.rteutility.PublicRte;

/**
 * Report : For Branch 
 *
 */
public class SearchPrintTPBPremium implements InterfaceRpt {

  /**
   * Built by findData. makeReport deletes it after use on both the normal and the error path.
   */
  TempMasic tmpFile;  

 
  /**
   * Make Report 
   * arguments  : isCall Remote
   *            : ReportID
   *            : StreamName
   *            :Report Parameter 
   */  

  public void makeReport(String param[]) throws Exception {
 	
      System.out.println("--------PrintTPBPremium makeReport--------");
      PublicRte.setRemote((param[0].compareTo("true") == 0));
    
      //Common Parameter for Report
      String reportID = param[1];
      String streamName = param[2];

    try {    	
        String month,bra,flag;

	    month = param[3];
	    
	    System.out.println("month ===> "+month);
	     
	    bra   = param[4];
	    System.out.println("bra ===> "+bra);
	    
	    // param[5] picks the scope: "S" for branch bra only, "A" for every row. Any other value
	    // writes no rows and ends as status 2.
	    flag   = param[5];
	    System.out.println("flag ===> "+flag);
     
	     // Find data and put to temp
	     findData(month, bra,flag);
	     
	     if(tmpFile.fileSize()>0){
        	
              RteRpt.recToTemp(tmpFile.file(), streamName);
              RteRpt.insertReportStatus(reportID, streamName, 1);
              System.out.println(" streamName = " + streamName);
        } else {
    	    	System.out.println("nodata");
            RteRpt.insertReportStatus(reportID, streamName, 2);
        }
    
      	// Delete temp file 
	    Masic.purge(tmpFile.name());
	    Masic.remove(tmpFile.name());

        } catch (Exception e) {
    	  System.out.println("SearchPrintTPBPremium error : "+e.getMessage());
          RteRpt.insertReportStatus(reportID, streamName, 9);
          // findData can fail before the temp file is built, so the null check guards cleanup. A
          // cleanup failure is only printed, so status 9 stands.
          if (tmpFile != null) {
              try {
                  Masic.purge(tmpFile.name());
                  Masic.remove(tmpFile.name());
              } catch (Exception ex) {
                  System.out.println("SearchPrintTPBPremium temp delete error : "+ex.getMessage());
              }
          }
        }
    	
  }
  
/**
	Find Data 
*/
 public void findData(String month, String bra, String flag) throws Exception {
     Mrecord tpbFile =null;
     Mrecord  nFile =null;
     String firstName = "";
     String lastName = "";
     
     try{
     /**
	  * Create file 
	  */
     String[] fieldName = {"branch","policyNO","strid","depositNo","premium","firstName","lastName"};
     // Widths line up with fieldName by position, and the single key is strid.
     int[]    fieldSize = {3,20,10,5,13,30,30};
     String[] KMasic = {"strid"};	
     char[] fieldType  = {'T','T','T','T','T','T','T'};   
	 
     tmpFile = new TempMasic (fieldName,fieldType,fieldSize);	
     tmpFile.setNoOfKey(1);
	 tmpFile.setKey(0, KMasic); 
     tmpFile.buildTemp("rptbranch");
	 			  	
	 nFile  = CFile.opens("name@sales");
	 tpbFile = CFile.opens("premiumtpb"+month+"@thaipiboon");	
     // The name file is read on key index 1 by salesID. The premium file is set to key index 3
     // before either walk.
     nFile.start(1);
     tpbFile.start(3);
     if(flag.equals("S")){
     	// Starting from the position found for bra, rows are read until the branch field differs.
     	boolean found = tpbFile.great(bra);
    	while(found && M.cmps(tpbFile.get("branch"),bra) == 0){
            tmpFile.set("policyNO",tpbFile.get("policyNO"));
    		tmpFile.set("strid",tpbFile.get("strid"));
    		tmpFile.set("depositNo",tpbFile.get("depositNo"));
    		tmpFile.set("premium",tpbFile.get("premium"));
    		tmpFile.set("branch",tpbFile.get("branch"));
    		
    		// A missing name blanks both name columns so the previous row's names are not carried
    		// into this one.
    		if(nFile.equal(tpbFile.get("salesID"))){
            		firstName = nFile.get("firstName");
                    lastName  = nFile.get("lastName");
    				tmpFile.set("firstName",firstName);
    	         	tmpFile.set("lastName",lastName);
                    System.out.println("tpb = "+tpbFile.get("branch")+" "+tpbFile.get("depositNo")+" "+tpbFile.get("salesID")+" "+tpbFile.get("premium")+" "+tpbFile.get("policyNO")+" "+tpbFile.get("strid")+" "+nFile.get("firstName")+" "+nFile.get("lastName"));
    	    	} else {
     		        tmpFile.set("firstName","");
     	         	tmpFile.set("lastName","");
            }
            tmpFile.insert(); 
         	found = tpbFile.next();
     	}
     } else if(flag.equals("A")){
    	 // This walk reads every row, from the first record to the end, in key index 3 order.
    	 boolean found = tpbFile.first();
      	while(found){
            tmpFile.set("policyNO",tpbFile.get("policyNO"));
      		tmpFile.set("strid",tpbFile.get("strid"));
      		tmpFile.set("depositNo",tpbFile.get("depositNo"));
      		tmpFile.set("premium",tpbFile.get("premium"));
      		tmpFile.set("branch",tpbFile.get("branch"));
      		
      		if(nFile.equal(tpbFile.get("salesID"))){
              		firstName = nFile.get("firstName");
                    lastName  = nFile.get("lastName");
      				tmpFile.set("firstName",firstName);
      	         	tmpFile.set("lastName",lastName);
                    System.out.println("tpb = "+tpbFile.get("branch")+" "+tpbFile.get("depositNo")+" "+tpbFile.get("salesID")+" "+tpbFile.get("premium")+" "+tpbFile.get("policyNO")+" "+tpbFile.get("strid")+" "+nFile.get("firstName")+" "+nFile.get("lastName"));
      	    	} else {
       		        tmpFile.set("firstName","");
       	         	tmpFile.set("lastName","");
              }
              tmpFile.insert(); 
         	  found = tpbFile.next();
       	}
     }  	
     } catch (Exception e){
      System.out.println("Error : "+e.toString());
      // The error is rethrown wrapped, so makeReport records status 9, and the finally block still
      // closes both files.
      throw new Exception(" SearchPrintTPBPremium error = "+e.getMessage());
     } finally {
       if (tpbFile != null) {
            tpbFile.close();
       }
       if (nFile != null) {
            nFile.close();
       }
     }
  }
  
		 	        		 
}
