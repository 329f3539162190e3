/*
 * Marks a fixed range of receipt control records with currentStatus "C" and writes each change
 * back with update.
 */
package rte.bl.branch.tick;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class CancelRP{
	public static void main(String[] args){
		new CancelRP();
	}
	public CancelRP(){
		Mrecord frp = null;
		try{
			frp = CFile.opens("irctrl@receipt");
			// The walk starts only if a record equals the first number exactly, and it stops once
			// rpNo compares above the second number.
			for(boolean b=frp.equal("799530002969") ; b && M.cmps(frp.get("rpNo"),"799530003303")<=0 ; b=frp.next()){
				frp.set("currentStatus","C");
				frp.update();
			}
			frp.close();
		}
		catch(Exception ex){
			System.out.println("Error in CancelRP : "+ex.getMessage());
			try{
				frp.close();
			}catch(Exception e){}
		}
	}
}
