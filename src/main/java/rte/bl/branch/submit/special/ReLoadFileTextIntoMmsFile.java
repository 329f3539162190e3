/*
 * Loads colon-separated lines from a text file into dsubmitinfo, inserting one record per line.
 * The file is read from a fixed directory, and its name comes from the first argument.
 */
package rte.bl.branch.submit.special;

import java.io.RandomAccessFile;

import manit.Mrecord;

import utility.cfile.CFile;

class ReLoadFileTextIntoMmsFile {
	
	public static void main(String argc[]) throws Exception {
		String textName = argc[0];
		System.out.println(" textName : "+textName);
		
		RandomAccessFile rRan = new RandomAccessFile("/c/rte/bl/branch/submit/special/"+textName,"r");
		
		Mrecord fp1 = CFile.openbuild("dsubmitinfo@information");
		fp1.layout().fieldName();
		
		while(true){
			String data = rRan.readLine();
			// Reading stops at end of file or at the first blank line, so lines after a blank line
			// are not loaded.
			if (data == null || data.trim().length() == 0) {
				break;
			}
			// A line needs 22 fields in this order; trailing empty fields are kept, but a line with
			// fewer fields throws and ends the run.
			String text[] = data.split(":", -1);
			System.out.println(" -------------------- >>> reference : "+text[2]);
			// Sets the record to blanks first, so no field keeps a value from the previous line.
			fp1.set(' ');
			
			fp1.set("sysDate", text[0]);
			fp1.set("payDate", text[1]);
			fp1.set("reference", text[2]);
			fp1.set("tempPolicyNo", text[3]);
			fp1.set("rpNo", text[4]);
			fp1.set("sequenceRpno", text[5]);
			fp1.set("payPeriod", text[6]);
			fp1.set("planCode", text[7]);
			fp1.set("typeOfPolicy", text[8]);
			fp1.set("mode", text[9]);
			fp1.set("premium", text[10]);
			fp1.set("extraPrem", text[11]);
			fp1.set("premiumFlag", text[12]);
			fp1.set("payStatus", text[13]);
			fp1.set("paymentType", text[14]);
			fp1.set("paymentID", text[15]);
			fp1.set("submitNo", text[16]);
			fp1.set("submitLinker", text[17]);
			fp1.set("submitBranch", text[18]);
			fp1.set("forBranch", text[19]);
			fp1.set("userID", text[20]);
			fp1.set("cardForm", text[21]);
			
			
			// A failed insert is reported with lastError, and the loop goes on to the next line.
			boolean rc  = fp1.insert();
			if (rc) {
				System.out.println(" ------------ >> "+fp1.fileSize());
			}else{
				System.out.println(" ------------ >> "+fp1.fileSize()+" "+fp1.lastError());
			}
		}
		
		
		
		
	}

}
