/*
 * Writes a pipe-delimited text extract of submission records from every branch within an inclusive
 * sysDate range. main empties the output file held in static rFile, then loadDsubmit scans
 * dsubmit@cbranch from the start date. Each record passing the status and card checks goes to
 * loadIntoFile, which appends one line ending in a card form read by getCreditCardForm. rFile must
 * be open before any load method runs.
 */
package rte.bl.branch.submit.special;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.branch.CreditProcedure;
import utility.cfile.CFile;
import utility.support.DateInfo;

class RunLoadDsubmitForTextFile {
      public static RandomAccessFile rFile = null;
      public static String [] fieldName;
      /**
       * Takes the start and end dates as arguments; they also name the output file, so start "A"
       * and end "B" write A-B.txt.
       */
      public static void main(String [] str) throws Exception
	{	  
	   System.out.println("START .... DATE :"+str[0]+"-"+str[1]+" Time : "+DateInfo.sysTime(6));
	   // Must be set before loadDsubmit runs because loadIntoFile writes through it. "rw" does not
	   // truncate an existing file, so it is emptied before writing.
	   rFile = new RandomAccessFile(str[0]+"-"+str[1]+".txt","rw");
	   rFile.setLength(0);
	   (new RunLoadDsubmitForTextFile()).loadDsubmit(str[0],str[1]);
	   System.out.println("END .... DATE :"+str[0]+"-"+str[1]+" Time : "+DateInfo.sysTime(6));
	}

      public void loadDsubmit(String startDate,String endDate) throws Exception
          {	  
           System.out.println(" --- >> ");
 	   CreditProcedure cp = new CreditProcedure();
 	   Mrecord record = CFile.opens("dsubmit@cbranch");
 	   record.start(2);
 	   fieldName = record.layout().fieldName();
 	   // With no key at or above startDate, found is false and the file stays empty.
 	   boolean found = record.equalGreat(startDate);
 	   System.out.println(" found : "+found);
 	   // Inclusive upper bound: the scan stops at the first sysDate comparing above endDate, which
 	   // assumes index 2 orders by sysDate.
 	   while(found && M.cmps(record.get("sysDate"),endDate) <= 0)
 	   {  
 	       // Accepted current/original status pairs are B/N, B/A and P/N; only those reach the
 	       // canPayBycreditCard check, because && short-circuits.
 	       if (((	   record.get("currentStatus").equals("B") && record.get("originalStatus").equals("N")) ||
 		           (record.get("currentStatus").equals("B") && record.get("originalStatus").equals("A")) ||
 		           (record.get("currentStatus").equals("P") && record.get("originalStatus").equals("N"))) && 
 		           cp.canPayBycreditCard(record.get("typeOfPolicy"),record.get("planCode"),record.get("forBranch"),record.get("payDate"),record.get("mode"),record.get("premium")))
 		             loadIntoFile(record);
     	       // Printed for every scanned record, whether or not it was written.
     	       System.out.println(" curren date :"+record.get("sysDate"));
             found = record.next();	    	 
 	   }
 	   
          }

      /**
       * Same scan and filter, applied to dsubmit54@cbranch.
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

      public void loadIntoFile(Mrecord record) throws Exception
      {
    	  // The field order here is the output column order: 25 record fields, then the card form,
    	  // separated by "|" and terminated by CRLF.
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
  		// Each write starts at the current file pointer, so lines accumulate in scan order.
  		rFile.write(M.utos(line));
      }

      /**
       * Exact lookup on index 3 by submitBranch immediately followed by paymentID; a miss returns
       * "C", and the credit file is reopened on each call.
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
