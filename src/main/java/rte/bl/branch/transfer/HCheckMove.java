package rte.bl.branch.transfer;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.Effective;

class HCheckMove{

	public static void main(String[] pp){
		new HCheckMove();
	}

	/**
	 * Fixed run parameters: branch and osalesid select the move records, nsalesid is the sales ID
	 * the master must still hold, and tsalesid is the one assigned. period names the move file and
	 * is compared with payDate. empID travels in the command as ljCmd[4].
	 */
	String branch = "491";
	String osalesid = "0000015790";
	String nsalesid = "0000011509";
	String tsalesid = "0000163839";
	String period = "255406";
	String empID = "9003127";

	HCheckMove(){
		Mrecord findmst = null;
		Mrecord oldmst = null;
		Mrecord fmove = null;

		try{

			findmst = CFile.opens("indmast@mstpolicy");
			oldmst = CFile.opens("ordmast@mstpolicy");
			fmove = CFile.opens("move"+period+"@cbranch");
			Record record;
			int wri = 0;

			// The scan starts at branch+osalesid. It stops at the first record whose sender branch
			// (3 characters) or sender sales ID (10 characters) no longer matches through M.match.
			for(boolean lines = fmove.great(branch+osalesid); 
			lines && 
			M.match(3,fmove.get("senderBranch"),0,branch,0) && 
			M.match(10,fmove.get("senderSalesID"),0,osalesid,0); lines = fmove.next()){

				String sql = "";
				// Only records whose effectiveCode starts with '*' are processed; all others are
				// skipped silently.
				if(fmove.get("effectiveCode").charAt(0) == '*'){
					if(fmove.get("typeOfPolicy").charAt(0) == 'I'){
						if(findmst.equal(fmove.get("policyNo"))){
							// A master that already holds a sales ID other than nsalesid is only
							// reported and left unchanged.
							if(!M.match(10,findmst.get("salesID"),0,nsalesid,0)){
								System.out.println("Master keep  other salesID : "+findmst.get("policyNo")+" .. "+findmst.get("salesID")+" .. "+nsalesid);
							}else{
								record = findmst.copy();
								int eff;
								// A payDate whose first six characters equal period forces eff to
								// 3 and skips Effective.isInforce. Such a policy is updated only
								// if senderTabianLapseFlag is 'Y'.
								if(M.match(6,record.get("payDate"),0,period,0))
									eff = 3;
								else
									eff = Effective.isInforce(fmove.get("typeOfPolicy"),record,period,true);
								// Either an eff of 2 or a sender lapse flag of 'Y' is enough to
								// trigger the reassignment.
								if(eff == 2 || fmove.get("senderTabianLapseFlag").charAt(0) == 'Y'){
									System.out.println(fmove.get("policyNo")+" is not inforce.");
									Vector vector = new Vector();

									// The lapse flag is cleared in the in-memory master and move
									// records and is also added to the change list. It reaches the
									// files only through the update calls made after a successful
									// request.
									if(findmst.get("tabianLapseFlag").charAt(0) == 'Y'){
										findmst.set("tabianLapseFlag","N");
										fmove.set("receiverTabianLapseFlag","N");
										vector.addElement(new String[]{"tabianLapseFlag","N"});
									}
									vector.addElement(new String[]{"salesID",tsalesid});
									String[] key = new String[4];
									key[0] = fmove.get("typeOfPolicy");
									key[1] = findmst.get("policyNo");
									key[2] = findmst.get("policyNo");
									key[3] = "C";

									// The command sent to the processor holds the target file, the
									// four-part key, the "U" action, the list of field changes,
									// empID and "A", in that order.
									Object[] ljCmd = new Object[6];
							    ljCmd[0] = "indmast@mstpolicy";
							    ljCmd[1] = key;
							    ljCmd[2] = "U";
							    ljCmd[3] = vector;
							    ljCmd[4] = empID;
							    ljCmd[5] = "A";

									// Local records are written only after the remote request
									// reports status 0. On any other status, neither file is
									// updated for this policy.
									if(PublicRte.getResult("blmaster","rte.ForwardRequest",
												new Object[]{"searchmaster", "rte.search.master.log.ProcessMasterAndLog",ljCmd}).status() == 0){
										findmst.set("salesID",tsalesid);
										findmst.update();
								    fmove.set("receiverSalesID",tsalesid);
								    fmove.update();
									    wri++;
									}
								}
							}
						}else
								System.out.println("ERROR : not found indmast : "+fmove.get("policyNo"));
					}else if(fmove.get("typeOfPolicy").charAt(0) == 'O'){
						if(oldmst.equal(fmove.get("policyNo"))){
							if(!M.match(10,oldmst.get("salesID"),0,nsalesid,0)){
								System.out.println("Master keep  other salesID : "+oldmst.get("policyNo")+" .. "+oldmst.get("salesID")+" .. "+nsalesid);
							}else{
								record = oldmst.copy();
								int eff;
								if(M.match(6,record.get("payDate"),0,period,0))
									eff = 3;
								else
									eff = Effective.isInforce(fmove.get("typeOfPolicy"),record,period,true);
								if(eff == 2 || fmove.get("senderTabianLapseFlag").charAt(0) == 'Y'){
									System.out.println(fmove.get("policyNo")+" is not inforce.");
									Vector vector = new Vector();

									if(oldmst.get("tabianLapseFlag").charAt(0) == 'Y'){
										oldmst.set("tabianLapseFlag","N");
										fmove.set("receiverTabianLapseFlag","N");
										vector.addElement(new String[]{"tabianLapseFlag","N"});
									}
									vector.addElement(new String[]{"salesID",tsalesid});
									String[] key = new String[4];
									key[0] = fmove.get("typeOfPolicy");
									key[1] = oldmst.get("policyNo");
									key[2] = oldmst.get("policyNo");
									key[3] = "C";

									Object[] ljCmd = new Object[6];
							    ljCmd[0] = "ordmast@mstpolicy";
							    ljCmd[1] = key;
							    ljCmd[2] = "U";
							    ljCmd[3] = vector;
							    ljCmd[4] = empID;
							    ljCmd[5] = "A";

									if(PublicRte.getResult("blmaster","rte.ForwardRequest",
												new Object[]{"searchmaster", "rte.search.master.log.ProcessMasterAndLog",ljCmd}).status() == 0){
										oldmst.set("salesID",tsalesid);
										oldmst.update();
								    fmove.set("receiverSalesID",tsalesid);
								    fmove.update();
									    wri++;
									}
								}
							}
						}else
								System.out.println("ERROR : not found ordmast : "+fmove.get("policyNo"));
					}
				}
			}
		}catch(Exception ex){
			System.out.println("HCheckMove Exception ERROR : "+ex.getMessage());
		}finally{
			// These closes are reached whether or not the loop completes.
			try{
				// The null checks matter because opening can fail partway, leaving later handles
				// unset.
				if(findmst != null) findmst.close();
				if(oldmst != null) oldmst.close();
				if(fmove != null) fmove.close();
			}catch(Exception ex){
				System.out.println("HCheckMove Exception ERROR : "+ex.getMessage());
			}
		}
	}
}
