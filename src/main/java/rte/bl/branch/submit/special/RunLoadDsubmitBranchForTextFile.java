/*
 * Writes a pipe-delimited text extract of submission records for one submit branch over an
 * inclusive sysDate range. main opens the shared static rFile. loadDsubmit then walks
 * dsubmit@cbranch from the start date and passes each record that clears the status and card
 * checks to loadIntoFile. loadIntoFile formats one line and appends a card form from
 * getCreditCardForm. Any load method needs rFile opened first.
 */
package rte.bl.branch.submit.special;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.branch.CreditProcedure;
import utility.cfile.CFile;
import utility.support.DateInfo;

class RunLoadDsubmitBranchForTextFile {
      public static RandomAccessFile rFile = null;
      public static String [] fieldName;
      /**
       * Arguments are start date, end date and submit branch; the two dates also name the output
       * file as start-end.txt.
       */
      public static void main(String [] str) throws Exception
	{	  
	   System.out.println("START .... DATE :"+str[0]+"-"+str[1]+" Time : "+DateInfo.sysTime(6));
	   // Must be opened before loadDsubmit because loadIntoFile writes through it. "rw" mode
	   // starts at offset 0 and does not truncate, so the file is emptied before writing.
	   rFile = new RandomAccessFile(str[0]+"-"+str[1]+".txt","rw");
	   rFile.setLength(0);
	   (new RunLoadDsubmitBranchForTextFile()).loadDsubmit(str[0],str[1],str[2]);
	   System.out.println("END .... DATE :"+str[0]+"-"+str[1]+" Time : "+DateInfo.sysTime(6));
	}

      public void loadDsubmit(String startDate,String endDate,String submitBranch) throws Exception
          {	  
           System.out.println(" --- >> ");
 	   CreditProcedure cp = new CreditProcedure();
 	   Mrecord record = CFile.opens("dsubmit@cbranch");
 	   record.start(2);
 	   fieldName = record.layout().fieldName();
 	   // Positions on the first key at or above startDate; when none exists found is false and
 	   // nothing is written.
 	   boolean found = record.equalGreat(startDate);
 	   System.out.println(" found : "+found);
 	   // Ends at the first record whose sysDate compares above endDate, so it relies on index 2
 	   // yielding records in sysDate order.
 	   while(found && M.cmps(record.get("sysDate"),endDate) <= 0)
 	   {  
 	     // Records of other branches are skipped but still advance the cursor.
 	     if(submitBranch.equals(record.get("submitBranch")))
 	     {     
 	       // Only the status pairs B/N, B/A and P/N pass; P with original A, for example, fails
 	       // before canPayBycreditCard is called.
 	       if (((	   record.get("currentStatus").equals("B") && record.get("originalStatus").equals("N")) ||
 		           (record.get("currentStatus").equals("B") && record.get("originalStatus").equals("A")) ||
 		           (record.get("currentStatus").equals("P") && record.get("originalStatus").equals("N"))) && 
 		           cp.canPayBycreditCard(record.get("typeOfPolicy"),record.get("planCode"),record.get("forBranch"),record.get("payDate"),record.get("mode"),record.get("premium")))
 		             loadIntoFile(record);
     	       System.out.println(" curren date :"+record.get("sysDate"));
 	     }
             found = record.next();	    	 
 	   }
 	   
          }

      /**
       * Same filter over dsubmit54@cbranch, with no branch test.
       */
      public void loadOldDsubmit(String startDate,String endDate) throws Exception
          {	  
      	   CreditProcedure cp = new CreditProcedure();
 	   Mrecord record = CFile.opens("dsubmit54@cbranch");
 	   record.start(2);
 	   fieldName = record.layout().fieldName();
 	   boolean found = record.equalGreat(startDate);
 	   while(found && M.cmps(record.get("sysDate"),endDate) <= 0)
 	   {  
 	       if (((	   record.get("currentStatus").equals("B") && record.get("originalStatus").equals("N")) ||
 		           (record.get("currentStatus").equals("B") && record.get("originalStatus").equals("A")) ||
 		           (record.get("currentStatus").equals("P") && record.get("originalStatus").equals("N"))) && 
 		           cp.canPayBycreditCard(record.get("typeOfPolicy"),record.get("planCode"),record.get("forBranch"),record.get("payDate"),record.get("mode"),record.get("premium")))
 		             loadIntoFile(record);
     	       System.out.println(" curren date :"+record.get("sysDate"));
             found = record.next();	    	 
 	   }
 	   
          }

      /**
       * Emits 26 fields, 25 from the record plus the card form, joined by "|" and ended with CRLF.
       */
      public void loadIntoFile(Mrecord record) throws Exception
      {
    	  String line = record.get("sysDate")+"|"+
    			        record.get("payDate")+"|"+
    			        record.get("reference")+"|"+
    			        record.get("tempPolicyNo")+"|"+
    			        record.get("rpNo")+"|"+
    			        record.get("sequenceRpno")+"|"+
    			        record.get("payPeriod")+"|"+
    			        record.get("planCode")+"|"+
    			        record.get("typeOfPolicy")+"|"+
    			        record.get("mode")+"|"+
    			        record.get("premium")+"|"+
    			        record.get("extraPrem")+"|"+
    			        record.get("currentStatus")+"|"+
    			        record.get("originalStatus")+"|"+
    			        record.get("adjustStatus")+"|"+
    			        record.get("adjustDate")+"|"+
    			        record.get("premiumFlag")+"|"+
    			        record.get("payStatus")+"|"+
    			        record.get("paymentType")+"|"+
    			        record.get("paymentID")+"|"+
    			        record.get("submitNo")+"|"+
    			        record.get("submitLinker")+"|"+
    			        record.get("submitBranch")+"|"+
    			        record.get("forBranch")+"|"+
    			        record.get("userID")+"|"+
    			        getCreditCardForm(record.get("submitBranch"),record.get("paymentID"))+
    			        "\r\n";
  		rFile.write(M.utos(line));
      }

      /**
       * The key is submitBranch and paymentID joined with no separator, so "01" and "123" give
       * "01123"; no exact match yields "C".
       */
      public String getCreditCardForm(String submitBranch,String paymentID) throws Exception
      {
    	  Mrecord record = CFile.opens("credit@cbranch");
    	  record.start(3);
    	  if(record.equal(submitBranch+paymentID))
    		  return record.get("cardForm");
    	  else
    		  return "C";
      }
}
