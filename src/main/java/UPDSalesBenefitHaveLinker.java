/*
 * Reads colon-separated lines, such as those UPDSalesBenefit writes with a linker appended. For
 * each dsubmit record under the line's submitNo that matches its rpNo, reference and payPeriod,
 * and whose submitLinker compares equal to field 16, it copies benefitType, both statuses and the
 * sales benefit from the line. It then sets submitLinker to twelve zeros and writes the record
 * back.
 */
import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class UPDSalesBenefitHaveLinker 
{
	public static void main(String args[]) throws Exception
	{
		String fileName = args[0];
		Mrecord dsubs   = CFile.opens("dsubmit@cbranch");
		Mrecord voucher  = CFile.opens("summaryvoucher@cbranch");
	
		RandomAccessFile reader = new RandomAccessFile(fileName, "r"); //Open input file
		
		while(true)
		{
			String buffer =  reader.readLine();
			System.out.println(" ------->> buffer: "+ buffer);
			if (buffer==null || buffer.trim().length() == 0)
			   break;
		    String arr[]  = buffer.split(":");	
		    String reference    = arr[0];
		    String rpprintdate  = arr[1];
		    String payperiod    = arr[2];
		    // Fields 3 and 4 are written to the record as currentStatus and originalStatus.
		    String currentStatus= arr[3];
		    String originalStatus= arr[4];
		    String br           = arr[5];
		    String status       = arr[6];
		    String rpNo         = arr[9];
		    String rpamount     = arr[10];
		    String mpstatus     = arr[11];
		    String benefitType  = arr[12];		      
		    String submitNo     = arr[13];
		    String saleBenefit  = arr[15];
		    // Field 16 is required, so a line without the appended linker throws
		    // ArrayIndexOutOfBoundsException and ends the run.
		    String submitLinker = arr[16];		    		    
		    
		    boolean condition = dsubs.equalGreat(submitNo);
		    while (condition)
		    {
                if(dsubs.get("submitNo").equals(submitNo) == false) 
                     break;
                
                if(dsubs.get("rpNo").equals(rpNo) == true && dsubs.get("reference").trim().equals(reference) == true && 
                		dsubs.get("payPeriod").trim().equals(payperiod)== true)
                {	                   
                    // Records carrying any other linker are left unchanged even when rpNo,
                    // reference and payPeriod match.
                    if(M.cmps(dsubs.get("submitLinker"), submitLinker) == 0) 
                    {	  		       
                      	dsubs.set("benefitType",benefitType);
                    	dsubs.set("currentStatus",currentStatus);
                    	dsubs.set("originalStatus",originalStatus);
                    	dsubs.set("saleBenefit",M.setlen(saleBenefit,10));  
                    	dsubs.set("submitLinker","000000000000");  
                    	
                    	// A failed update prints nothing, and the scan continues with the next
                    	// record.
                    	if(dsubs.update() == true)
                    		System.out.println(" ------->> OK "); 
                    }		            
                }		    	
		    	condition = dsubs.next();
		    } 
		    
		}
	}
}
