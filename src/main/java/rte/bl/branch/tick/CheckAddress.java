/*
 * Walks the address records whose addressID equals one fixed ID. Each record is formatted into two
 * lines and shown in its own message dialog. A policy line is printed first when the lookup on the
 * policy's contactAddressID succeeds.
 */
package rte.bl.branch.tick;

import manit.Mframe;
import manit.Mrecord;
import manit.Msg;

import utility.address.AddressFnc;
import utility.cfile.CFile;

public class CheckAddress{
	public static void main(String[] args){
		new CheckAddress();
	}
	CheckAddress(){
		Mrecord frt = null;
		Mrecord faddr = null;
		Mframe frame = null;
		try{
			frt = CFile.opens("indmast@mstpolicy");
			faddr = CFile.opens("address@mstperson");
			String id = "0005299144";
			// equalGreat together with the equals test keeps the walk on records that have exactly
			// this ID.
			for(boolean b=faddr.equalGreat(id); b && faddr.get("addressID").equals(id) ; b=faddr.next()) {
				if (faddr.equal(frt.get("contactAddressID")))
					System.out.println(frt.get("policyNo")+"  ... "+faddr.get("addressID")+"  "+faddr.get("address")+"\n\n");
				String addr[]=AddressFnc.format2LineAddress(false,faddr.get("address"),faddr.get("tumbon"),faddr.get("zipCode"));
				// The frame is created once, on first use, and disposed in finally.
				if (frame == null)
					frame = new Mframe();
				Msg.msg(frame,addr[0]+"\n\n"+addr[1]);
			}
			faddr.close();
			// Setting faddr to null stops finally from closing it a second time.
			faddr = null;
		}
		catch(Exception ex){
			System.out.println("Error : "+ex.getMessage());
		}
		finally{
			try{
				if (faddr != null)
					faddr.close();
			}
			catch(Exception ex){
				System.out.println("Error : "+ex.getMessage());
			}
			try{
				if (frt != null)
					frt.close();
			}
			catch(Exception ex){
				System.out.println("Error : "+ex.getMessage());
			}
			if (frame != null)
				frame.dispose();
		}
	}
}
