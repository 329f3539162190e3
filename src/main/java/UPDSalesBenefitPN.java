/*
 * Reads colon-separated lines. For every dsubmit record under the line's submitNo that matches its
 * rpNo, reference and payPeriod, it sets benefitType and the sales benefit from the line,
 * currentStatus to "B" and submitLinker to twelve zeros. Before those changes, a record whose
 * submitLinker differs from twelve zeros has the input line copied to a side file with that linker
 * appended.
 */
import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class UPDSalesBenefitPN 
{
	public static void main(String args[]) throws Exception
	{
		String fileName = args[0];
		Mrecord dsubs   = CFile.opens("dsubmit@cbranch");
		Mrecord voucher = CFile.opens("summaryvoucher@cbranch");
	
		RandomAccessFile reader = new RandomAccessFile(fileName, "r"); //Open input file
		// The path is relative to the working directory; "rw" keeps the file's existing content,
		// and writing starts at offset 0.
		RandomAccessFile fWhave = new RandomAccessFile("HaveLinkerPN.TXT", "rw"); //Open file for records with a linker
		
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
		    String salesBenefit= arr[15];
		    
		    System.out.println(" ----------------- >> : "+submitNo+" "+salesBenefit);
		   			
		    boolean condition = dsubs.equalGreat(submitNo);
		    while (condition)
		    {
                if(dsubs.get("submitNo").equals(submitNo)==false ) 
                     break;
                
                if(dsubs.get("rpNo").equals(rpNo) == true && dsubs.get("reference").trim().equals(reference) == true && 
                		dsubs.get("payPeriod").trim().equals(payperiod)== true )
                {	                    
	                // This must run before the sets below, because once submitLinker is
	                // overwritten the old linker can no longer be read from the record.
	                if( M.cmps(dsubs.get("submitLinker"),"000000000000") != 0)
	                {	  		       
	                	fWhave.write(M.utos(buffer + ":" +dsubs.get("submitLinker") + "\n"));
	                }
	                
	                dsubs.set("benefitType",benefitType);
	              	dsubs.set("saleBenefit",M.setlen(salesBenefit,10));
	              	// This changes more fields than UPDSalesBenefit: benefitType, currentStatus
	              	// and submitLinker are also rewritten, while originalStatus is left as it is.
	              	dsubs.set("currentStatus","B");
	              	dsubs.set("submitLinker","000000000000");
	              	
	              	// A failed update prints nothing, and the scan moves on.
	              	if(dsubs.update() == true)
                		System.out.println(" ------->> ds.OK ");  
	              	
                }
		    	
		    	condition = dsubs.next();
		    }		  
		    
		}

	}
}
