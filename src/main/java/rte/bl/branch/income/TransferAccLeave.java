/*
 * Collects the undocumented accrual rows of oldBranch from two yearly accru files and writes the
 * matching records as CSV lines to output_transferAccLeave012.txt. For each row, findData resolves
 * the policy and its submitting supervisor, climbs to an L-level strid with getStrL, and keeps the
 * row when that strid has no person@sales entry or that entry belongs to newBranch. Kept rows are
 * packed into a ten-element array for updateAccru. updateAccru, checkisPension and
 * insertTransferaccru depend on handles that findData opens.
 */
package rte.bl.branch.income;

import insure.PlanType;

import java.io.FileOutputStream;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class TransferAccLeave implements Task {
	Mrecord[] accru = new Mrecord[2];
	Mrecord[] accruUp = new Mrecord[2];
	Mrecord dsub = null;
	Mrecord tfaccru = null;
	Mrecord nbapp = null;
	Mrecord strFile = null;
	Mrecord str2 = null;
	Mrecord personPs = null;
	Mrecord ordmast =null;
	/**
	 * year is the first four characters of sysDate, and yy1 is its last two digits. yy2 and yy3
	 * are then derived in turn with M.dec and name the two accru files that are scanned.
	 */
	String year = DateInfo.sysDate().substring(0,4);
	String yy1 = year.substring(2,4);
	String yy2 = M.dec(yy1);
	String yy3 = M.dec(yy2);
	
  FileOutputStream outFile = null;
	public Result execute(Object data) {
		String[] value = null;
		Result rs = null;
		try {
			value = (String[])data;
			boolean pass = findData(value[0],value[1],value[2]);
			if(pass){
				rs = new Result("Fininsh",0);
			}else{
				rs = new Result("Fail",0);
			}
		} catch(Exception e){
		 return new Result(e.getMessage(),1);
		}
		return rs;
	}
	
	public boolean findData(String oldBranch, String newBranch, String transferDate) throws Exception {
		String salesID = "";
		String xpolicy = "";
		String str = "";
		String accruYear = "";
		String typePolicy = "";
		boolean st =true;
		String[] transData = new String[10];
		try{
			outFile = new FileOutputStream("output_transferAccLeave012.txt");
			ordmast = CFile.opens("ordmast@mstpolicy");
			accru[0] = CFile.opens("accru"+yy2+"@accountbranch");
			accru[1] = CFile.opens("accru"+yy3+"@accountbranch");

			// The same two files are opened again on index 4, so updateAccru can search by xpolicy
			// without moving the accru[i] cursor that the outer loop is walking.
			accruUp[0] = CFile.opens("accru"+yy2+"@accountbranch");
			accruUp[1] = CFile.opens("accru"+yy3+"@accountbranch");
			accruUp[0].start(4);
			accruUp[1].start(4);
			
			dsub = CFile.opens("dsubmit@cbranch");
			nbapp = CFile.opens("nbapplication@cbranch");
			dsub.start(1);
			
			personPs = CFile.opens("person@sales");
			personPs.start(5);
			
			
			tfaccru = CFile.opens("transferaccru@accountbranch");
			System.out.println("title|oldBranch|newBranch|  salesID | policy |submit|changeDate|commission|transport|accruYear|typePolicy");
			
			for(int i = 0 ; i<2 ; i++){
				st=accru[i].great(oldBranch);
				while(st && accru[i].get("branch").equals(oldBranch)){
					String policyZZ =  "";
					// Only rows with documentDate 00000000 and a blank documentNo are processed.
					if(accru[i].get("documentDate").equals("00000000") && accru[i].get("documentNo").trim().equals("")){
						//find tempPolicy case xpolicy = "2550135W"
						policyZZ = accru[i].get("xpolicy");
						if("0123456789".indexOf(policyZZ.charAt(0))<0) { //case not digit
							nbapp.start(0);
							if(nbapp.equal(policyZZ)) policyZZ = nbapp.get("policyNo");
						}
						str = "";
						salesID = "";
						boolean sdub = dsub.equal(policyZZ);
						// dsubmit can hold several submissions per temporary policy. The first one
						// with the same submitNo supplies the supervisor, and characters 2–5 of
						// submitDate choose the str file that getStrL reads.
						while(sdub && dsub.get("tempPolicyNo").equals(policyZZ)){
							if(dsub.get("submitNo").equals(accru[i].get("submitNo"))){
								str = "";
								salesID = dsub.get("supervisorSalesID");
								str =  getStrL(salesID,accru[i].get("submitDate").substring(2,6));
								
								if(str.equals("")) System.out.println("Not find out LxxxX policy = "+accru[i].get("xpolicy")+"  salesID = "+salesID);
								break;
							} else sdub = dsub.next();
						}
						// The row is kept when str has no person@sales entry under index 5, or
						// when that person's branchCode already equals newBranch.
						if(!personPs.equal(str) || newBranch.equals(personPs.get("branchCode"))){
							// accruYear tells updateAccru which file the row came from. typep I/X
							// maps to MON, W/Y to ELD, and O/Z to PEN or ROU depending on the
							// plan. Any other typep keeps typePolicy from the previous kept row.
							if(i==0) accruYear = "25"+yy2;
							else if(i==1) accruYear = "25"+yy3;
							if(accru[i].get("typep").equals("I") || accru[i].get("typep").equals("X")) typePolicy = "MON";
							else if(accru[i].get("typep").equals("W") || accru[i].get("typep").equals("Y")) typePolicy = "ELD";
							else if(accru[i].get("typep").equals("O") || accru[i].get("typep").equals("Z")) {
								if(checkisPension(accru[i].get("xpolicy"))) typePolicy = "PEN";
								else typePolicy = "ROU";
							}
							transData[0] = oldBranch;//oldBranch
							transData[1] = newBranch;//newBranch
							transData[2] = salesID;//supervisorSalesID
							transData[3] = policyZZ; //xpolicy
							transData[4] = accru[i].get("submitNo");
							transData[5] = transferDate;
							transData[6] = accru[i].get("commission");
							transData[7] =	accru[i].get("transport");
				 			transData[8] =	accruYear;
				 			transData[9] =	typePolicy;
				 			updateAccru(transData);
				 		}
					} 
					st=accru[i].next();	
				}
			}
			 accru[0].close();
			 accru[1].close();
			 accruUp[0].close();
			 accruUp[1].close();
			 if(strFile != null) strFile.close();
			 if(str2 != null) str2.close();
			 personPs.close();
			 tfaccru.close();
			 ordmast.close();
			 dsub.close();
			 nbapp.close();
			 outFile.close();
		} catch(Exception e){
			System.out.println(e);
			return false;
		}
		return true;
	}
	
	/**
	 * True only when ordmast has the policy and PlanType.isNewPension accepts its planCode.
	 */
	public boolean checkisPension(String policyZ){
		if(ordmast.equal(policyZ)){
			if(PlanType.isNewPension(ordmast.get("planCode"))) return true;
		}
		return false;
	}
	
	/**
	 * Picks the accruUp handle from data[8], defaulting to the first one. It then walks every
	 * record whose xpolicy equals data[3] and writes one CSV line for each record whose submitNo
	 * equals data[4]. Errors are printed and end the walk for that row.
	 */
	public void updateAccru(String[] data){
		int i = 0;
		if(data[8].equals("25"+yy2)) i=0;
		else if(data[8].equals("25"+yy3)) i=1;
		try{
			boolean s = accruUp[i].equal(data[3]);
			while(s && accruUp[i].get("xpolicy").equals(data[3])){
				if(accruUp[i].get("submitNo").equals(data[4])){
					outFile.write(M.utos(data[0]+","+data[1]+","+data[2]+","+data[3]+","+accruUp[i].get("branch")
																		+","+accruUp[i].get("typep")
																		+","+accruUp[i].get("submitNo")
																		+","+accruUp[i].get("fname")
																		+","+accruUp[i].get("commission")
																		+","+accruUp[i].get("transport")
																		+","+accruUp[i].get("forBranch")
																		+","+accruUp[i].get("submitDate")
																		+","+accruUp[i].get("documentDate")
																		+","+accruUp[i].get("documentNo")
																		+","+accruUp[i].get("month")
																		+","+"25580601"
																		+","+data[8]+"\n"));
				}
			s=accruUp[i].next();
			}
		}catch(Exception e){
			System.out.println(e);
		}
	}
	
	/**
	 * Keys transferaccru on oldBranch, newBranch, salesID, policy and transport concatenated. A
	 * new key inserts a row with empty accruType and reserve. An existing key adds the incoming
	 * commission and transport to the stored values and updates the row. Each outcome is printed.
	 */
	public void insertTransferaccru(String[] data){
			try{
				if(!tfaccru.equal(data[0]+data[1]+data[2]+data[3]+data[7])){
					tfaccru.set("oldBranch",data[0]);
					tfaccru.set("newBranch",data[1]);
					tfaccru.set("salesID",data[2]);
					tfaccru.set("policyNo",data[3]);
					tfaccru.set("submitNo",data[4]);
					tfaccru.set("transferDate",data[5]);
					tfaccru.set("commission",data[6]);
					tfaccru.set("transport",data[7]);
					tfaccru.set("accruYear",data[8]);
					tfaccru.set("accruType","");
					tfaccru.set("reserve","");
					if(!tfaccru.insert()){
						System.out.println("Error in insert|"+data[0]+"|"+data[1]+"|"+data[2]+"|"+data[3]+"|"+data[4]);
					}else System.out.println("Insert Success|"+data[0]+"|"+data[1]+"|"+data[2]+"|"+data[3]+"|"+data[4]);
				}else{
				 	tfaccru.set("commission",M.addnum(data[6],tfaccru.get("commission"),2));
			 		tfaccru.set("transport",M.addnum(data[7],tfaccru.get("transport"),2));
					tfaccru.set("reserve","");
					if(!tfaccru.update()){
						System.out.println("Error in update|"+data[0]+"|"+data[1]+"|"+data[2]+"|"+data[3]+"|"+data[4]);
					}else System.out.println("UpdateTran Success|"+data[0]+"|"+data[1]+"|"+data[2]+"|"+data[3]+"|"+data[4]);
				}
			}catch(Exception e){
				System.out.println(e);
			}		
	}
	
	
	public String getStrL(String salesId,String month){
		String str = "";
		try{
			if(strFile != null) strFile.close();
			if(str2 != null) str2.close();
			strFile = CFile.opens("str"+month+"@sales");
			strFile.start(1);
			
			str2 = CFile.opens("str"+month+"@sales");
			if(strFile.equal(salesId)){
				str = strFile.get("parentStrid");
				 if("ABDGH".indexOf(str.charAt(0))>=0){ //find out L
				 	while(true){
			 	 		if(str2.equal(str)){
				 	 		str = str2.get("parentStrid");
		 	 	 	 		if(str.substring(0,1).equals("L")){
		 						break;
		 	 	 	 		}
						} else {
							str = "";
							break;
						}
					}
				}
			}
		} catch(Exception e){
			System.out.println(e);
		}
	return str;
	}
	
	public static void main (String[] args){
		try{ 
			TransferAccLeave y = new TransferAccLeave();
			y.findData(args[0],args[1],args[2]);
			System.out.println("transfer complete ");
		} catch(Exception e){
			System.out.println(e);
		}
	}

}
