/*
 * Hands out the next number from a locked counter record in a subrange or paymentid file. The
 * key's first three characters choose the file: a shared file for channel branches, and a
 * per-branch file otherwise. The record stays locked across the read and update, and it is
 * released and closed on every path, including both failures.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.Branch;
import utility.support.DateInfo;

public class GeneratePaymentID {
	
	public String getSubmitNo(String con1, String con2) throws Exception{
		return getXIDNo("subrange" , con1, con2);
	}//getSubmitNo
	
	 
	public String getPaymentID(String con1, String con2) throws Exception{
		return getXIDNo("paymentid" , con1, con2);
	}//getPaymentID
	
	
	public String getXIDNo(String fileName, String key, String submitSysDate) throws Exception {
		Mrecord fileID;
		System.out.println(" fileName = " + fileName);
		System.out.println(" Key : " + key);
		
		String submitNo = "";
		if (submitSysDate.trim().length() == 0)
			submitSysDate = DateInfo.sysDate();
		System.out.println(" submitSysDate :" + submitSysDate);
		String payYY = submitSysDate.substring(2,4);//year
		
		String suYY = null;
		 String suNo = null;	
		
		if (Branch.isChannelBranch(key.substring(0, 3)))
	    	fileID = CFile.opens(fileName + "@" + "cbranch");
		else fileID = CFile.opens(fileName + key.substring(0,3) + "@" + "cbranch");
		
		fileID.lock();
		if (fileID.equal(key)==false) {
			fileID.release();
			fileID.close();
			throw new Exception("Counter key not found: " + key);
		}
		
		// currentNo holds three prefix characters, two year digits at positions 3-4 and a
		// seven-digit run at positions 5-11.
		suYY = fileID.get("currentNo").substring(3, 5);//year
		suNo = fileID.get("currentNo").substring(5, 12);//running
		
		System.out.println("GetXIDNo. : " + fileID.name());
		System.out.println(" srYY : " + suYY);
		System.out.println(" srNo : " + suNo);
		
		// For the same or a later stored year, the stored number is returned and its successor
		// stored. With key "010", currentNo "010240000041" and date "20240101", the call returns
		// "010240000041" and stores "010240000042".
		if(payYY.compareTo(suYY) <= 0){
			//current year
			submitNo = fileID.get("currentNo");
			System.out.println(" Gen1submitNo = " + submitNo);
			
			String clYY = M.inc(suNo);
			System.out.println(" Gen2srNo = " + clYY);
			
			fileID.set("currentNo",	key.substring(0, 3) + suYY+ M.setlen(clYY, 7)); 
			System.out.println(" Gen3 " + key.substring(0, 3) + suYY+ M.setlen(clYY, 7));
		} else { 
			//=========== when change year  
			System.out.println(" ------>>> B: " + key);
			// For a new year, a four-character key restarts the run with a Q marker, and any other
			// key restarts it with zeros; number 1 is returned and number 2 is stored.
			if (key.length() == 4) {
				fileID.set("currentNo",	key.substring(0, 3) + payYY + "Q000002"); 
					submitNo = key.substring(0, 3) + payYY + "Q000001";
					System.out.println(" Gen4 " + key.substring(0, 3) + payYY + "Q000002");
			}
			else {
				fileID.set("currentNo",	key.substring(0, 3) + payYY + "0000002");	
				submitNo = key.substring(0, 3) + payYY + "0000001";
				System.out.println(" Gen5 " + key.substring(0, 3) + payYY + "0000002");
			}
		}
		
		System.out.println("SubmitFile......" + submitNo + " " + fileID.get("currentNo"));				
		if (fileID.update()==false) {
			System.out.println("------->>> Cann't update");
			fileID.release();
			fileID.close();
			throw new Exception("Cannot update counter for key: " + key);
		}//if
		System.out.println("Genpayment:" + submitNo);				
		// Release and close run after a successful update.
		fileID.release();
		System.out.println("------->>> Cannot Relase ()");
		fileID.close();
		System.out.println("End :" + submitNo);				
		return submitNo;
	}//getXIDNo
	
	
		 
	
	/**
	 * testing.
	 * @param arg
	 * @throws Exception
	 */
	public static void main(String arg[] ) throws Exception {
			String fileName = arg[0];
			String key = arg[1];
			
			// The first argument is passed as the counter key and the second as the date.
			String paymentID = new GeneratePaymentID().getPaymentID(fileName , key);
			System.out.println("paymentID = " + paymentID);
		
	}//main

}//class
