/*
 * Scans every record in the given branch's move file and resets lapse flags for one group of
 * salespeople. A record qualifies when its receiver flag is not 'N' and its receiver salesperson
 * exists in person@sales with highStrid starting with 'B' and having 'C' at index 9. For each such
 * record, the move flag becomes 'N'. Then the matching individual or ordinary master policy is
 * cleared too, but only if it still shows 'Y' under the same salesperson. All four files are
 * opened before the loop and closed in the finally block.
 */
package rte.bl.branch.transfer;

import manit.Mrecord;

import utility.cfile.CFile;

public class UpdateTabianLapseFlag {

	/**
	 * Runs only when exactly one argument, the branch code, is given; any other count does
	 * nothing.
	 */
	public static void main(String args[]) {
		if (args.length == 1)
		{
			new UpdateTabianLapseFlag(args[0]);
		}
	}
	
	UpdateTabianLapseFlag(String branch){
		
		Mrecord move = null;
		Mrecord indmast = null;
		Mrecord ordmast =null;
		Mrecord sales = null;
		
		try{
			
			move = CFile.opens("move"+branch+"@cbranch");
			indmast = CFile.opens("indmast@mstpolicy");
			ordmast = CFile.opens("ordmast@mstpolicy");
			sales = CFile.opens("person@sales");
			
			boolean found = move.first();
			
			while(found){
				
				// The conditions short-circuit in order, so sales.equal positions the sales record
				// before its highStrid is read.
				if(move.get("receiverTabianLapseFlag").charAt(0) != 'N' && sales.equal(move.get("receiverSalesID")) && sales.get("highStrid").charAt(0) == 'B' && sales.get("highStrid").charAt(9) == 'C'){
					
					move.set("receiverTabianLapseFlag", "N");
					move.update();
					System.out.println("change file move : policyNo = "+move.get("policyNo"));	
					
					if(move.get("typeOfPolicy").charAt(0) == 'I'){
						// The master flag is changed only when the master's salesID still equals
						// the move's receiverSalesID, so masters already reassigned elsewhere are
						// left alone.
						if(indmast.equal(move.get("policyNo")) && indmast.get("tabianLapseFlag").charAt(0) == 'Y' && indmast.get("salesID").equals(move.get("receiverSalesID"))){
							indmast.set("tabianLapseFlag", "N");
							indmast.update();
							System.out.println("change file indmast : policyNo = "+indmast.get("policyNo"));
						}
					}
					else if(move.get("typeOfPolicy").charAt(0) == 'O'){
						if(ordmast.equal(move.get("policyNo")) && ordmast.get("tabianLapseFlag").charAt(0) == 'Y' && ordmast.get("salesID").equals(move.get("receiverSalesID"))){
							ordmast.set("tabianLapseFlag", "N");
							ordmast.update();
							System.out.println("change file ordmast : policyNo = "+ordmast.get("policyNo"));
						}
					}
				}
				
				found = move.next();
			}
		}catch(Exception e){
			System.out.println("ERROR in UpdateTabianLapseFlag : "+e.getMessage());
		}finally{
			try{
				move.close();
				indmast.close();
				ordmast.close();
				sales.close();
			}catch(Exception e){
				
			}
		}
	}
}
