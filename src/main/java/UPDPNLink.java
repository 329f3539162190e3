/*
 * Reads colon-separated lines from the file named by the first argument and, for each line,
 * reports two lookups in dsubmit for the submitNo in field 13, changing nothing. The first scan
 * looks for a record under that submitNo with a non-blank benefitType, currentStatus "P" and
 * originalStatus "B". The second looks for records that also match the line's rpNo, reference and
 * payPeriod, with statuses "B" and "N" and a twelve-zero submitLinker. Results are printed as
 * "#UP" lines.
 */
import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class UPDPNLink{
	public static void main(String args[]) throws Exception
	{
		// With no argument this throws ArrayIndexOutOfBoundsException before any file is opened.
		String fileName = args[0];
		// dsubmit is opened twice so the two scans keep separate positions, both on the default key.
		Mrecord dsubs   = CFile.opens("dsubmit@cbranch");
		Mrecord dsubsl = CFile.opens("dsubmit@cbranch");
		Mrecord voucher = CFile.opens("summaryvoucher@cbranch");
	
		RandomAccessFile reader = new RandomAccessFile(fileName, "r"); //Open input file
		try {
		while(true)
		{
			
			String buffer =  reader.readLine();
			System.out.println(" ------->> buffer: "+ buffer);
			// A blank line ends the run the same way end of file does, so lines after it are never
			// read.
			if (buffer==null || buffer.trim().length() == 0)
			   break;
		    // Fields up to index 13 must be present. String.split drops trailing empty fields, so
		    // a line ending in empty fields can come out too short and throw
		    // ArrayIndexOutOfBoundsException.
		    String arr[]  = buffer.split(":");	

	
		    String reference   = arr[0];
		    String rpprintdate = arr[1];
		    String payperiod   = arr[2];
		    String bs          = arr[3];
		    String bo          = arr[4];
		    String br          = arr[5];
		    String status      = arr[6];
		    String rpNo        = arr[9];
		    String rpamount    = arr[10];
		    String mpstatus    = arr[11];
		    String benefitType = arr[12];		      
		    String submitNo    = arr[13];
		    
		    System.out.println(" ------------------------------------- >> : "+submitNo);
		    // Printed at this default unless a record passes the checks below; if one does, it
		    // takes that record's submitNo, and a later qualifying record overwrites it.
		    String submit = "000000000000";
            
		    boolean condition = dsubs.equalGreat(submitNo);
		    while (condition)
		    {
		    	// Stops at the first record with another submitNo, so only records for this
		    	// submitNo are examined.
		    	if(M.cmps(dsubs.get("submitNo"), submitNo) != 0) 
		    		break;
		    	
		            if( dsubs.get("benefitType").trim().length() != 0 && dsubs.get("currentStatus").equals("P") == true &&
		            		      dsubs.get("originalStatus").equals("B") == true) 
		            {	  		     
		                submit =  dsubs.get("submitNo");
		            }
		    	condition = dsubs.next();
		    }
		    
		    System.out.println("#UP "+submitNo+" "+submit);

		    // Printed as is when no record passes the stricter checks below.
		    String submitL = "XXXXXXXXXXXX";
		    boolean conditionl = dsubsl.equalGreat(submitNo);
            while (conditionl)
            {
            	if(dsubsl.get("submitNo").equals(submitNo) !=true) 
            		break;
                              
                // Unlike the first scan, this one also requires the line's rpNo, reference and
                // payPeriod; reference and payPeriod are trimmed before comparing, but rpNo is
                // not.
                if(dsubsl.get("rpNo").equals(rpNo) == true && dsubsl.get("reference").trim().equals(reference) == true && 
                		dsubsl.get("payPeriod").trim().equals(payperiod)== true )
                {	                   
                    if( dsubsl.get("benefitType").trim().length() != 0 && dsubsl.get("currentStatus").equals("B") == true && 
                    		dsubsl.get("originalStatus").equals("N") == true &&
                    		   M.cmps(dsubsl.get("submitLinker"),"000000000000")==0    ) 
                    {	  		     
                       submitL =  dsubsl.get("submitLinker");
                    }		            
                }
                conditionl = dsubsl.next();
            }
		    System.out.println("#UP "+submitNo+" "+submit+" "+submitL );
		    System.out.println(" ------------------------------------- >> : "+submitNo);
		    System.out.println();
		    
		}
		} finally {
			reader.close();
		}

	}
	
}
