/*
 * Scans the remark file once from the position found by great("I") to its end, deleting each
 * record it matches. It prints the file size before and after the scan and the number of records
 * deleted.
 */
package rte.bl.branch.transfer;

import manit.Mrecord;

import utility.cfile.CFile;

// Deletes remark records whose policyNo is empty or only one character long.
public class ClearInvalidRemark{
	public static void main(String[] pp){
		new ClearInvalidRemark();
	}

	ClearInvalidRemark(){
		Mrecord fremark = null;
		int wri = 0;
		try{
			fremark = CFile.opens("remark@mstpolicy");
			System.out.println("remark at start .. filesize = "+fremark.fileSize());
		
			// Records ordered before the position great("I") lands on are never visited. The loop
			// runs until next() returns false.
			for(boolean lines = fremark.great("I"); lines; lines = fremark.next()){
				if(fremark.get("policyNo").trim().length() <= 1){
					fremark.delete();
					wri++;
				}
			}
		}catch(Exception ex){
			System.out.println("ERROR in ClearInvalidRemark : "+ex.getMessage());
		}finally{
			try{
				System.out.println("DELETE Record = "+wri);
				// If opening failed, fremark is null and the exception thrown here is swallowed,
				// so only the delete count is printed.
				System.out.println("remark at end .. filesize = "+fremark.fileSize());
				fremark.close();
			}catch(Exception _ex){}
		}
	}
}
