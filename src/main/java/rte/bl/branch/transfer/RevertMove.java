/*
 * For one hard-coded move file, processes the records whose sender branch, sales ID and lapse flag
 * together equal a fixed key and whose receiver branch and sales ID equal another fixed value. It
 * writes the sender's salesID and tabianLapseFlag back into the matching policy record. It marks
 * the move record's moveStatus "C" only when that write succeeds.
 */
package rte.bl.branch.transfer;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class RevertMove{
	public static void main(String[] p){
		new RevertMove();
	}

	public RevertMove(){
		Mrecord fmove = null;
		Mrecord findmc = null;
		Mrecord fordmc = null;
		Mrecord fwhlmc = null;
		Mrecord funiver = null;
		Mrecord fnbappl = null;

		try{
			fmove = CFile.opens("move255407@cbranch");
			findmc = CFile.opens("indmast@mstpolicy");
			fordmc = CFile.opens("ordmast@mstpolicy");
			fwhlmc = CFile.opens("whlmast@mstpolicy");
			funiver = CFile.opens("universallife@universal");
			fnbappl = CFile.opens("nbapplication@cbranch");

			// The loop ends at the first record whose concatenated sender fields differ from the
			// key.
			for(boolean lines = fmove.great("6650000529044N"); lines && M.cmps("6650000529044N", fmove.get("senderBranch")+fmove.get("senderSalesID")+fmove.get("senderTabianLapseFlag")) == 0; lines = fmove.next()){

				if(M.cmps("6650000164156", fmove.get("receiverBranch")+fmove.get("receiverSalesID")) != 0) continue;

				// A policyNo whose first two characters are both non-numeric is treated as an
				// application and updated in nbapplication, whatever its typeOfPolicy.
				if(!M.numeric(fmove.get("policyNo").substring(0,1)) && !M.numeric(fmove.get("policyNo").substring(1,2))){
					System.out.print(fmove.get("policyNo"));
					if(fnbappl.equal(fmove.get("policyNo"))){
						fnbappl.set("salesID",fmove.get("senderSalesID"));
						fnbappl.set("tabianLapseFlag",fmove.get("senderTabianLapseFlag"));
						// A failed update is only reported and leaves moveStatus as it was. A
						// policy that is not found prints just its number and ".".
						if(fnbappl.update()){
							System.out.print(".... update ok");
							fmove.set("moveStatus","C");
							fmove.update();
						}else{
							System.out.print(" ********************* update fail");
						}
					}
					System.out.println(".");
					continue;
				}else if(fmove.get("typeOfPolicy").charAt(0) == 'I'){
					System.out.print(fmove.get("policyNo"));
					if(findmc.equal(fmove.get("policyNo"))){
						findmc.set("salesID",fmove.get("senderSalesID"));
						findmc.set("tabianLapseFlag",fmove.get("senderTabianLapseFlag"));
						if(findmc.update()){
							System.out.print(".... update ok");
							fmove.set("moveStatus","C");
							fmove.update();
						}else{
							System.out.print(" ********************* update fail");
						}
					}
					System.out.println(".");
				}else if(fmove.get("typeOfPolicy").charAt(0) == 'O'){
					System.out.print(fmove.get("policyNo"));
					if(fordmc.equal(fmove.get("policyNo"))){
						fordmc.set("salesID",fmove.get("senderSalesID"));
						fordmc.set("tabianLapseFlag",fmove.get("senderTabianLapseFlag"));
						if(fordmc.update()){
							System.out.print(".... update ok");
							fmove.set("moveStatus","C");
							fmove.update();
						}else{
							System.out.print(" ********************* update fail");
						}
					}
					System.out.println(".");
				}else if(fmove.get("typeOfPolicy").charAt(0) == 'W'){
					System.out.print(fmove.get("policyNo"));
					if(fwhlmc.equal(fmove.get("policyNo"))){
						fwhlmc.set("salesID",fmove.get("senderSalesID"));
						fwhlmc.set("tabianLapseFlag",fmove.get("senderTabianLapseFlag"));
						if(fwhlmc.update()){
							System.out.print(".... update ok");
							fmove.set("moveStatus","C");
							fmove.update();
						}else{
							System.out.print(" ********************* update fail");
						}
					}
					System.out.println(".");
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			// All closes share one try block, so the first one that throws skips the remaining
			// closes.
			try{
				fmove.close();findmc.close();
				fordmc.close();fwhlmc.close();
				funiver.close();fnbappl.close();
			}catch(Exception _ex){}
		}
	}
}
