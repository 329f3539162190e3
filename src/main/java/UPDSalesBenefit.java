/*
 * Reads colon-separated lines from the file named by the first argument. It writes the sales
 * benefit from field 15 into every dsubmit record under the line's submitNo that also matches the
 * line's rpNo, reference and payPeriod. Before each such update, if the record's submitLinker
 * differs from the twelve-zero value, the input line is copied to a side file with that linker
 * appended after one more colon. When the line had sixteen fields, UPDSalesBenefitHaveLinker reads
 * the appended linker as field 16.
 */
import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class UPDSalesBenefit 
{
	public static void main(String args[]) throws Exception
	{
		String fileName = args[0];
		Mrecord dsubs   = CFile.opens("dsubmit@cbranch");
		Mrecord voucher = CFile.opens("summaryvoucher@cbranch");
	
		RandomAccessFile reader = new RandomAccessFile(fileName, "r"); //Open input file
		// "rw" does not truncate, so the file is emptied first. Lines written here feed UPDSalesBenefitHaveLinker.
		RandomAccessFile fwrite = new RandomAccessFile("/home/oper/service/HaveLinker.TXT", "rw"); //Open file for records with a linker
		fwrite.setLength(0);
		
		while(true)
		{
			
			String buffer =  reader.readLine();
			System.out.println(" ------->> buffer: "+ buffer);
			if (buffer==null || buffer.trim().length() == 0)
			   break;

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
		    // Field 15 must exist; a shorter line throws and stops the run with the remaining
		    // lines unread.
		    String salesBenefit= arr[15];
		    		    
		    boolean condition = dsubs.equalGreat(submitNo);
		    while (condition)
		    {
                if(dsubs.get("submitNo").equals(submitNo) == false) 
                     break;
                
                // The line's rpNo must match exactly, while reference and payPeriod are compared
                // after trimming the stored values.
                if(dsubs.get("rpNo").equals(rpNo) == true && dsubs.get("reference").trim().equals(reference) == true && 
                		dsubs.get("payPeriod").trim().equals(payperiod)== true )
                {	                    
	                if( M.cmps(dsubs.get("submitLinker"),"000000000000") != 0) 
	                {	  		       
	                    // Written before saleBenefit is set, and the linker itself is left
	                    // unchanged here; one line is written per matching record, so two matches
	                    // give two copies.
	                    fwrite.write(M.utos(buffer + ":" +dsubs.get("submitLinker") + "\n"));
	                }
	                
	                dsubs.set("saleBenefit",M.setlen(salesBenefit,10));
	            	
	            	// A failed update is reported, and the scan moves on to the next record.
	            	if(dsubs.update() == true)
	            		System.out.println(" ------->> OK "); 
	            	else
	            		System.err.println(" ------->> update failed: " + buffer);
	            	
                }
		    	
		    	// Advances past updated and skipped records alike, until the submitNo changes.
		    	condition = dsubs.next();
		    }		  
		    
		}
	}
	
}
