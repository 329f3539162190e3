/*
 * Lists the dsubmit@cbranch records of one day or a range of days whose submitLinker names a
 * submit number that exists in cdsubmit@cbranch. Each constructor does the whole job: it opens
 * both files, empties a /tmp output file and walks dsubmit by its sysDate key. For every record in
 * status "P" with a non-zero linker that matches, it writes the record's fields as one
 * pipe-separated line through writeFile. main picks the constructor from a mode letter, and errors
 * are printed rather than thrown.
 */
package rte.bl.branch.submit.itsupport;

import java.io.RandomAccessFile;
import java.util.Vector;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

/*
 * ถ้า field 12 (SubmitLinker) มีค่าไม่ใช่ 000
 * และค่าไม่ถูกต้อง คือเป็น Submit กพบ. คนอื่น
 * ให้ get ออกมาภว.16 ทุก field รวมทั้ง SubmitNo ด้วย
 */ 
 
public class RteBlCheckCancelSubmitErr {  
	
    /**
     * Mds is scanned. Mcd is used only to confirm that a linker exists as a submitNo.
     */
    Mrecord Mds,Mcd;
    RandomAccessFile file = null;
    /**
     * Holds the system date at construction. The one-date constructor's parameter of the same name
     * hides it, so that scan uses the argument.
     */
    String date = DateInfo.sysDate();
 
    /**
     * One-day mode. Output goes to /tmp/SubmitFile<date>.txt. An existing file is truncated
     * before writing.
     */
    public RteBlCheckCancelSubmitErr(String date){
        try{
            Vector v = new Vector();
            Mds = CFile.opens("dsubmit@cbranch");
            Mcd = CFile.opens("cdsubmit@cbranch");
            file = new RandomAccessFile("/tmp/SubmitFile"+date+".txt","rw");
            file.setLength(0);
            // search by the sysDate key
            Mds.start(2);
            
            System.out.println("**---------------------- start time :"+DateInfo.unformatTime(DateInfo.sysTime(6)));
            // equal positions on the first record with this sysDate, and the loop condition stops
            // at the first record with another date.
            boolean sdsFound = Mds.equal(date);
            while(sdsFound && date.equals(Mds.get("sysDate"))){	            	
	            	// Only rows whose currentStatus is "P" and whose linker is not twelve zeros
	            	// are checked against cdsubmit.
	            	if(Mds.get("currentStatus").equals("P") && !Mds.get("submitLinker").equals("000000000000")){
	            		System.out.println("**------------------>> submitLinker= :"+Mds.get("submitLinker"));
	                	// equalGreat can land on a later key, so the explicit equality check keeps
	                	// only linkers that match an existing submitNo exactly.
	                	if (Mcd.equalGreat(Mds.get("submitLinker")) && 
	                		Mds.get("submitLinker").equals(Mcd.get("submitNo"))) {
		                	//write file
		                	String[] data = new String[13];
		                	// Each element except the last carries its own '|', so writeFile joins
		                	// them with no separator and produces 13 pipe-separated columns.
		                	data[0] = Mds.get("submitNo")+"|";
		                	data[1] = Mds.get("rpNo")+"|";
		                	data[2] = Mds.get("sequenceRpno")+"|";
		                	data[3] = Mds.get("sysDate")+"|";
		                	data[4] = Mds.get("payDate")+"|";
		                	data[5] = Mds.get("tempPolicyNo")+"|";
		                	data[6] = Mds.get("payPeriod")+"|";            	
		                	data[7] = Mds.get("typeOfPolicy")+"|";
		                	data[8] = Mds.get("benefitType")+"|";
		                	data[9] = Mds.get("currentStatus")+"|";
		                	data[10] = Mds.get("originalStatus")+"|";
		                	data[11] = Mds.get("paymentType")+"|";
		                	data[12] = Mds.get("submitLinker");
		                	writeFile(data);
	                	}
	            	}
	            sdsFound = Mds.next();	            	
	            }
            System.out.println("**---------------------- end time :"+DateInfo.unformatTime(DateInfo.sysTime(6)));
            System.out.println("**-------------------- write file sucess !!!");
	    }
        catch(Exception e){
            // Any failure, including failing to open a file, is printed and ends the scan. Lines
            // already written stay in the file.
            System.out.println("** err : "+e.getMessage());
	    }
    }

    public RteBlCheckCancelSubmitErr(String date0, String date1){
        try{
            Mds = CFile.opens("dsubmit@cbranch");
            Mcd = CFile.opens("cdsubmit@cbranch");
            // Range output goes to /tmp/SubmitFile<date0>_<date1>.txt, which is emptied first.
            file = new RandomAccessFile("/tmp/SubmitFile"+date0+"_"+date1+".txt","rw");
            file.setLength(0);
            // search by the sysDate key
            Mds.start(2);
            // Dates are compared as strings, which follows date order only when both have the same
            // fixed-width digit layout as sysDate. A reversed range writes nothing but still
            // leaves the emptied file.
            if(date0.compareTo(date1)>0){
            	System.out.println("**------------------- date invalid");
            }else{
            	System.out.println("**---------------------- start time :"+DateInfo.unformatTime(DateInfo.sysTime(6)));
		            // The scan starts at the first record dated date0 or later.
		            boolean sdsFound = Mds.equalGreat(date0);
		            // The loop stops at the first record whose sysDate is after date1, so both
		            // ends of the range are included.
		            while(sdsFound && Mds.get("sysDate").compareTo(date1)<=0){	            	
		            	if(Mds.get("currentStatus").equals("P") && !Mds.get("submitLinker").equals("000000000000")){
		            		System.out.println("**------------------>> submitLinker= :"+Mds.get("submitLinker"));
		                	if (Mcd.equalGreat(Mds.get("submitLinker")) && 
		                		Mds.get("submitLinker").equals(Mcd.get("submitNo"))) {
			                	//write file
			                	String[] data = new String[13];
			                	data[0] = Mds.get("submitNo")+"|";
			                	data[1] = Mds.get("rpNo")+"|";
			                	data[2] = Mds.get("sequenceRpno")+"|";
			                	data[3] = Mds.get("sysDate")+"|";
			                	data[4] = Mds.get("payDate")+"|";
			                	data[5] = Mds.get("tempPolicyNo")+"|";
			                	data[6] = Mds.get("payPeriod")+"|";            	
			                	data[7] = Mds.get("typeOfPolicy")+"|";
			                	data[8] = Mds.get("benefitType")+"|";
			                	data[9] = Mds.get("currentStatus")+"|";
			                	data[10] = Mds.get("originalStatus")+"|";
			                	data[11] = Mds.get("paymentType")+"|";
			                	data[12] = Mds.get("submitLinker");
			                	writeFile(data);
		                	}
		            	}
		            	sdsFound = Mds.next();	            	
		            }
            }
	        System.out.println("**---------------------- end time :"+DateInfo.unformatTime(DateInfo.sysTime(6)));
	        System.out.println("**-------------------- write file sucess !!!");
	    }
        catch(Exception e){
            System.out.println("** err : "+e.getMessage());
	    }
    }

    
    /**
     * Joins the elements into one CRLF-terminated line and writes it after converting with M.utos.
     * A write error is printed and dropped, so later rows are still attempted.
     */
    void writeFile(String[] data){
        try{
        	String e = "";	       	 
            for(int r=0; r<data.length; r++){
            	e += data[r]; 
            }
            e += "\r\n";	       	 
            file.write(M.utos(e));
        }
        catch(Exception e){
            System.out.println("** write err : "+e.getMessage());
	    }
    }
  
    /**
     * "A" takes one date in args[1] and "Z" takes a range in args[1] and args[2]. Any other letter
     * does nothing, and missing arguments throw before a constructor runs.
     */
    public static void main(String args[]){
        if(args[0].equals("A")){
            new RteBlCheckCancelSubmitErr(args[1]);
        } else if(args[0].equals("Z")){
            new RteBlCheckCancelSubmitErr(args[1],args[2]);
        }
    }
    
}
