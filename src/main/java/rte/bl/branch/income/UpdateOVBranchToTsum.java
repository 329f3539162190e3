/*
 * Posts a batch of income rows for one branch, deposit number and update date into that month's
 * branch summary files. execute unpacks the parameters and calls updateOVBranchToTsum, which opens
 * shared files and handles each row in one of two ways. COM rows settle trainee summary vouchers
 * through insertTraineeTsum and grepCommission. Other rows settle an override entry and write
 * tsum, daily income, seize, unpaid, impound and spt entries. The two helper methods read the
 * fields tnTsum, tnSumV and tnDsub, which updateOVBranchToTsum opens and positions, and any failed
 * insert or update ends the batch with an exception.
 */
package rte.bl.branch.income;

import insure.PlanType;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

/**
 * The instance fields keep open file handles across updateOVBranchToTsum, insertTraineeTsum and
 * grepCommission, so they hold state for one execute call at a time.
 */
public class UpdateOVBranchToTsum implements Task{

public Result execute(Object param){
		
		try{
		
			// Returns code -1 before any file is opened when CheckParam does not accept the
			// parameter as a two-element object array.
			if(!CheckParam.checkObjectArray(param,2))
				return new Result("Invalid Parameter",-1);
			
			Object[] obj=(Object[])param;
			// Needs at least three entries: branch, deposit number and update date. The date needs
			// at least six characters because its first six are used as the month in file names.
			String[] str=(String[])obj[0];
			// Each element is a String[] with at least 11 fields, in the order read in the loop
			// below.
			Vector v=(Vector)obj[1];

			updateOVBranchToTsum(str[0],str[1],str[2],v);	
			
		}catch(java.lang.Exception e){
			// Any exception, including a failed insert or update, becomes a Result that carries
			// its message and code -1. Success returns Boolean.TRUE with code 0.
			return new Result(e.getMessage(),-1);
		}
		return new Result(Boolean.TRUE,0);
		
	}


/**
 * These stay null unless the update-month check below opens them. grepCommission and
 * insertTraineeTsum use them with no null check.
 */
Mrecord tnTsum=null;
Mrecord tnSumV=null;
Mrecord tnDsub=null;
	
	void updateOVBranchToTsum(
				String branch,
				String depositNo,
				String updDate,
				Vector v
								)throws java.lang.Exception{
	
		try{
		System.out.println("In updateOVBranchToTsum"+" branch="+branch+" depositNo="+depositNo+" updDate="+updDate);
		// The trainee files are opened only when updDate's yyyymm is 255610 or later. COM rows and
		// every AEC insert use them, and they are closed at the end of the call.
		if(M.cmps(updDate.substring(0,6),"255610")>=0){
			// The file name comes from the first six characters of updDate; for example,
			// "25570120" opens "traineetsum255701@cbranch".
			tnTsum = CFile.opens("traineetsum"+updDate.substring(0,6)+"@cbranch");
			tnSumV=CFile.opens("traineesummaryvoucher@cbranch");
			tnDsub=CFile.opens("traineedsubcomm@cbranch");
		}
			
		// Holds the monthly tsum of the update month, which gets one row for each unpaid override
		// that is settled.
		Mrecord ftsum=CFile.opens("tsum"+updDate.substring(0,6)+"@cbranch");
		Mrecord seizefund=CFile.opens("seizefund@cbranch");
		Mrecord unpinc=CFile.opens("unpaidincome@cbranch");
		
		/***ImpoundTransaction ***/
		BlInsertOverrideImpoundTransaction impoundInserter=new BlInsertOverrideImpoundTransaction();
		// These three files are passed to impoundInserter each time a seize amount leads to an
		// impound transaction.
		Mrecord person=CFile.opens("person@sales");
		Mrecord oldperson=CFile.opens("oldperson@sales");
		Mrecord impoundtransaction=CFile.opens("impoundtransaction@lawdata");
		// openfile is called before any dailyincome or dailytaxrate call, and closefile is called
		// in the outer finally.
		BlDailyTaxRate bdtr = new BlDailyTaxRate(updDate);
		bdtr.openfile();	
		// The inner try lets the finally close every shared file even when a row throws partway
		// through the batch.
		try{
		for(int i=0;i<v.size();i++){	
			String str[] = (String[])v.elementAt(i);
			System.out.println(" Vector Data For insert = "+str[0]+" "+str[1]+" "+str[2]+"  "+str[3]+"  "+str[4]+"  "+str[5]+" "+str[6]+" "+str[7]+" "+str[8]+"  "+str[9]+"  "+str[10]);
			String yyyymm = str[0];
			String incomeType = str[1];
			String salesCode = str[2];
			// Pads the sales code with spaces to 10 characters so the override key
			// incomeType+salesCode+seqNo lines up; for example, "12345" becomes "12345" followed
			// by five spaces.
			if(salesCode.length()<10){	
				salesCode=salesCode+M.clears(' ',10-salesCode.length());
			}
			String seqNo = str[3];
			String income = str[4];
			String tax = str[5];
			String deposit = str[6];
			String seize = str[7];
			String unpaid = str[8];
			String incomeAEC = str[9];
			String submitNo = str[10];
			// Used so that only the first unpaid voucher for a submit number carries the AEC
			// income.
			boolean firstTime=true;		
			
				if(incomeType.equals("COM")){
						// Starts at the first voucher with a key at or above submitNo and
						// continues while the submit number still matches, so every voucher with
						// that submit number is visited.
						boolean stat=tnSumV.equalGreat(submitNo);
						while(stat && tnSumV.get("submitNo").equals(submitNo)){
						System.out.println(" in while lop for insert traineetsum key = "+submitNo);
							// Only vouchers with paidStatus 'N' are settled; they are then set to
							// 'Y' with paidDate, so a rerun of the same batch skips them.
							if(tnSumV.get("paidStatus").charAt(0)=='N'){
								System.out.println(" befor insert traineeTsum ");
								// After the first unpaid voucher, incomeAEC is set to zeros, which
								// makes the >0 test in insertTraineeTsum skip the AEC row. With
								// three unpaid vouchers, the AEC row is written once.
								if(!firstTime) incomeAEC="00000000";
								insertTraineeTsum(branch,depositNo,updDate,incomeAEC);
															
								tnSumV.set("paidStatus","Y");
								tnSumV.set("paidDate",updDate);
								if(!tnSumV.update()) throw new java.lang.Exception(M.stou("ปรับปรุงข้อมูลไม่สำเร็จ : traineesummary  Error no = ")+tnSumV.lastError());					
								
									
									/***inser impound transaction***/
									if(!M.itis(seize,'0')){
												// Voucher impounds take the salesID of the voucher,
												// code "09" and an empty sequence number, while
												// override impounds below use "07" and seqNo.
												impoundInserter.insertOverrideImpoundTransaction(person,oldperson,impoundtransaction,
													tnSumV.get("salesID"),branch,updDate,depositNo,incomeType,M.setlen(seize,10),yyyymm,"09","");	
									}
								firstTime=false;
									
							 }
							 stat=tnSumV.next();		
						}
										
				}else{
					// overridetrainee is opened only when the row's own income month passes the
					// cutoff. Otherwise it stays null and the trainee-marking loop is skipped.
					Mrecord overrTrainee=null;
					if(M.cmps(yyyymm,"255610")>=0){
							overrTrainee= CFile.opens("overridetrainee"+yyyymm+"@cbranch");
					}
					// The override and spt files come from the row's income month, not the update
					// month, so they are opened again for each row.
					Mrecord overr=CFile.opens("override"+yyyymm+"@cbranch");
					overr.start(1);
					Mrecord spt=CFile.opens("spt"+yyyymm+"@cbranch");
					// This finally closes the per-row files whether or not the row succeeds.
					try{
				
					// When no override entry matches incomeType+salesCode+seqNo, the row is
					// skipped and nothing is written for it.
					if(overr.equal(incomeType+salesCode+seqNo)){
						
					// An override already marked paid writes nothing, so a batch can run again
					// without making duplicate tsum rows.
					if(overr.get("payStatus").charAt(0)=='N'){				
						ftsum.set("branch",branch);
						ftsum.set("sysDate",updDate);
						ftsum.set("depositNo",depositNo);
						ftsum.set("incomeCode",incomeType);
						ftsum.set("salesID",overr.get("salesID"));
						// Amounts are stored as whole numbers with ".00" added: income at width 8,
						// tax and deposit at width 6.
						ftsum.set("income",M.setlen(income,8)+".00");
						ftsum.set("tax",M.setlen(tax,6)+".00");
						ftsum.set("depositAmount",M.setlen(deposit,6)+".00");
						ftsum.set("updateStatus","N");
						ftsum.set("incomeOfMonth",yyyymm);
						ftsum.set("accountFlag"," ");
						// reserve keeps the sequence number, which links the tsum row back to its
						// override entry.
						ftsum.set("reserve",seqNo);
						if(!ftsum.insert()) throw new java.lang.Exception(M.stou("เพิ่มข้อมูลไม่สำเร็จ : tsumyyyymm     Error no = ")+ftsum.lastError());						
				
						// dailyincome is called with "I" first, then dailytaxrate, for the salesID
						// of the override.
						bdtr.dailyincome(branch,overr.get("salesID"),income,tax,incomeType,"I");//// update and insert dailyincome
						bdtr.dailytaxrate(branch,overr.get("salesID"));// update dailytaxrate
						/***inser impound transaction ***/
									if(!M.itis(seize,'0')){
										impoundInserter.insertOverrideImpoundTransaction(person,oldperson,impoundtransaction,
									overr.get("salesID"),branch,updDate,depositNo,incomeType,M.setlen(seize,10),yyyymm,"07",seqNo);	
								}
					
								
							System.out.println(" incomeAEC = "+incomeAEC);
							// The AEC row goes to tnTsum, which the update-month check opens. That
							// check is separate from the income-month check that opens
							// overrTrainee.
							if(M.cmps(incomeAEC,"0")>0){
								tnTsum.set("branch",branch);
								tnTsum.set("sysDate",updDate);
								tnTsum.set("depositNo",depositNo);
								tnTsum.set("incomeCode","AEC");
								// Tax and deposit are zero here because the ftsum row written
								// above already carries them.
								tnTsum.set("traineeID","");
								tnTsum.set("salesID",overr.get("salesID"));
								tnTsum.set("income",M.setlen(incomeAEC,8)+".00");
								tnTsum.set("tax","000000.00");
								tnTsum.set("depositAmount","000000.00");
								tnTsum.set("updateStatus","N");
								tnTsum.set("incomeOfMonth",yyyymm);
								tnTsum.set("accountFlag"," ");
								tnTsum.set("reserve"," ");
								if(!tnTsum.insert()) throw new java.lang.Exception(M.stou("เพิ่มข้อมูลไม่สำเร็จ : traineetsumyyyymm     Error no = ")+tnTsum.lastError());

								if(overrTrainee!=null){

														// Visits overridetrainee records whose branch,
														// income type, sales code and sequence number all
														// equal the override's. Unpaid ones are set to 'Y'
														// with payDate.
														boolean stat=overrTrainee.great(overr.get("branch")+overr.get("incomeType")+overr.get("salesCode")+overr.get("seqNo"));
														
														while(stat && overrTrainee.get("branch").equals(overr.get("branch"))&&overrTrainee.get("incomeType").equals(overr.get("incomeType"))
														&& overrTrainee.get("salesCode").equals(overr.get("salesCode")) && overrTrainee.get("seqNo").equals(overr.get("seqNo"))){
														System.out.println(overrTrainee.get("branch")+"  "+overrTrainee.get("incomeType")+"  "+overrTrainee.get("salesCode")+" "+overrTrainee.get("seqNo"));
														
														if(overrTrainee.get("payStatus").charAt(0)=='N'){
															overrTrainee.set("payStatus","Y");
															overrTrainee.set("payDate",updDate);
															if(!overrTrainee.update()) throw new java.lang.Exception(M.stou("ปรับปรุงข้อมูลไม่สำเร็จ : overrideyyyymm     Error no = ")+overrTrainee.lastError());
															
														}
														stat=overrTrainee.next();
														}
												}																							

								
							}
							// Each matched unpaid override is updated, whether or not AEC income
							// exists. It records the batch's tax, seize, deposit and unpaid
							// amounts and marks the override paid.
							overr.set("taxAmount",tax);
							overr.set("seizeAmount",seize);
							overr.set("depositAmount",deposit);
							overr.set("unpaidAmount",unpaid);
							overr.set("payStatus","Y");
							overr.set("payDate",updDate);
							if(!overr.update()) throw new java.lang.Exception(M.stou("ปรับปรุงข้อมูลไม่สำเร็จ : overrideyyyymm     Error no = ")+overr.lastError());
							
							/***inser Seize ***/
								if(!M.itis(seize,'0')){
									// A seizefund row uses income type "4" and percent "000", with
									// income at width 6, where the tsum row above uses width 8.
									seizefund.set("branch",branch);
									seizefund.set("seizeDate",updDate);
									seizefund.set("salesID",overr.get("salesID"));
									seizefund.set("incomeType","4");
									seizefund.set("incomeAmount",M.setlen(income,6)+".00");
									seizefund.set("percentSeize","000");
									seizefund.set("seizeAmount",M.setlen(seize,6)+".00");
									seizefund.set("submitNo","");
									seizefund.set("reserve","");
									if(!seizefund.insert()) throw new java.lang.Exception(M.stou("เพิ่มข้อมูลไม่สำเร็จ : seizefund     Error no = ")+seizefund.lastError());							
								}
								
								/***inser unpaidIncome ***/
								if(!M.itis(unpaid,'0')){
									// unp comes from income multiplied by "0.10". An unpaidincome
									// row holding unp minus unpaid is written only when unp is
									// larger than unpaid.
									String unp=M.rshift(M.undot(M.multiply(income,"0.10",2)),2,'0');
									if(M.ctoi(unp)>M.ctoi(unpaid)){
										unpinc.set("branch",branch);
										unpinc.set("unpaidDate",updDate);
										unpinc.set("salesID",overr.get("salesID"));
										unpinc.set("incomeType",overr.get("incomeType"));
										unpinc.set("incomeMonth",yyyymm);
										unpinc.set("unpaidAmount",M.subnum(unp,unpaid,0));
										unpinc.set("reserve","");
										if(!unpinc.insert()) throw new java.lang.Exception(M.stou("เพิ่มข้อมูลไม่สำเร็จ : unpaidincome     Error no = ")+unpinc.lastError());							
									}
									
								}
								// For income types that pass the "SP" match, spt rows with the
								// same branch and majorityCode that still have a blank reserve are
								// set to "Y".
								if(M.match(2,incomeType,0,"SP",0)){
									boolean st=spt.great(overr.get("branch")+salesCode);
									while(st && M.cmps(spt.get("branch"),overr.get("branch"))==0 &&
									M.cmps(spt.get("majorityCode"),salesCode)==0){
										if(spt.get("reserve").charAt(0)==' '){
													spt.set("reserve","Y");
													if(!spt.update()) throw new java.lang.Exception(M.stou("ปรับปรุงข้อมูลไม่สำเร็จ : sptyyyymm     Error no = ")+spt.lastError());
									 	}		
									st=spt.next();
									}
								}
						}

					}
					}finally{
					overr.close();
					spt.close();
					if(overrTrainee!=null) overrTrainee.close();
					}
				}	
		}	
		}finally{
		// Closes the shared files. The trainee files are closed only if they were opened, because
		// below the cutoff they stay null.
		ftsum.close();
		seizefund.close();
		unpinc.close();
		person.close();
		oldperson.close();
		impoundtransaction.close();
		bdtr.closefile();
		if(tnTsum!=null) tnTsum.close();
		if(tnSumV!=null) tnSumV.close();
		if(tnDsub!=null) tnDsub.close();
		}
							
	}catch(java.lang.Exception e){
		// Prints the trace and rethrows, so execute can return the message with code -1.
		e.printStackTrace();
		throw e;
	}	
}

/**
 * Sums saleBenefit from the tnDsub lines of the current tnSumV voucher into nine totals, split by
 * policy type and by benefit type C or T. Amounts start as "0.00".
 */
public String[] grepCommission(){
	String indCom="0.00";
	String ordCom="0.00";
	String whlCom="0.00";
	String paCom="0.00";
	String yrtCom="0.00";
	String indTrv="0.00";
	String ordTrv="0.00";
	String whlTrv="0.00";
	String yrtTrv="0.00";
	String planCode="";
	System.out.println("  ----  in groupCommision ");
//  Commission Loop	
	boolean stat=tnDsub.equalGreat(tnSumV.get("submitNo"));
	while(stat && tnDsub.get("submitNo").equals(tnSumV.get("submitNo"))){
	if(tnDsub.get("typeOfPolicy").equals(tnSumV.get("typeOfPolicy")) && tnDsub.get("payStatus").equals(tnSumV.get("payStatus"))){

		planCode=tnDsub.get("planCode");
			System.out.println(" planCode = "+planCode);
		switch(tnDsub.get("typeOfPolicy").charAt(0)){
	
			case 'I' : case 'X' :
																if(tnDsub.get("benefitType").equals("C"))
																	indCom=M.addnum(indCom,tnDsub.get("saleBenefit"));
																else if (tnDsub.get("benefitType").equals("T"))
																	indTrv=M.addnum(indTrv,tnDsub.get("saleBenefit"));
										  break;
		  
			case 'W' : case 'Y' :   
				                      if(tnDsub.get("benefitType").equals("C"))
				                      	whlCom=M.addnum(whlCom,tnDsub.get("saleBenefit"));
				                      else if (tnDsub.get("benefitType").equals("T"))
				                      	whlTrv=M.addnum(whlTrv,tnDsub.get("saleBenefit"));
										  break;
		  
			case 'O' : case 'Z' :
															System.out.println(" ===>>>> planType.isYRT() : "+PlanType.isYRT(planCode));
															if(PlanType.isNewPension(tnDsub.get("planCode")) &&
								             	(tnSumV.get("submitDate").compareTo("25540831")>0)){
																 if (tnDsub.get("benefitType").equals("C"))
																  	yrtCom=M.addnum(yrtCom,tnDsub.get("saleBenefit"));
																 else if(tnDsub.get("benefitType").equals("T"))
																	 yrtTrv=M.addnum(yrtTrv,tnDsub.get("saleBenefit"));
															}
															else if (PlanType.isYRT(planCode) || planCode.compareTo("TW")==0){
					                                             // YRT plans and plan TW fall into the ord totals,
					                                             // not the yrt totals.
					                                             if(tnDsub.get("benefitType").equals("C"))
					                                             	ordCom=M.addnum(ordCom,tnDsub.get("saleBenefit"));
					                                             else if(tnDsub.get("benefitType").equals("T"))
					                                             	ordTrv=M.addnum(ordTrv,tnDsub.get("saleBenefit"));
			                                           }
			                                           else if(PlanType.isPAPlan(planCode)){
					                                           // For PA plans, C benefits go to paCom but T
					                                           // benefits go to ordTrv, because no separate PA
					                                           // travel total exists.
					                                           if(tnDsub.get("benefitType").equals("C"))
					                                              paCom=M.addnum(paCom,tnDsub.get("saleBenefit"));
					                                           else if(tnDsub.get("benefitType").equals("T"))
					                                              ordTrv=M.addnum(ordTrv,tnDsub.get("saleBenefit"));
					                                    }
																					else if(planCode.compareTo("TJ")==0||planCode.compareTo("TK")==0||planCode.compareTo("TL")==0 ||planCode.compareTo("TM")==0||planCode.compareTo("TN")==0||planCode.compareTo("TQ")==0){
					                                            // Plans TJ, TK, TL, TM, TN and TQ are handled the
					                                            // same way as PA plans.
					                                            if(tnDsub.get("benefitType").equals("C"))
					                                            	paCom=M.addnum(paCom,tnDsub.get("saleBenefit"));
					                                            else if(tnDsub.get("benefitType").equals("T"))
					                                            	ordTrv=M.addnum(ordTrv,tnDsub.get("saleBenefit"));
					                                    }
				                                      else {   
						                                     if(tnDsub.get("benefitType").equals("C"))
                                                   ordCom=M.addnum(ordCom,tnDsub.get("saleBenefit"));
                                                else if(tnDsub.get("benefitType").equals("T"))
                                                   ordTrv=M.addnum(ordTrv,tnDsub.get("saleBenefit"));
				                               }
																								
															break;
		  }
		}  
		stat=tnDsub.next();
	  }
	System.out.println(" Before round ==>  indCom = "+indCom+" ordCom = "+ordCom+" whlCom = "+whlCom+" paCom = "+paCom+"  yrtCom = "+yrtCom+" indTrv = "+indTrv+" ordTrv = "+ordTrv+" whlTrv = "+whlTrv+" yrtTrv = "+yrtTrv);
//  Round Commission  ==========
		String allOrdCom=M.addnum(ordCom,yrtCom);
			allOrdCom=M.addnum(allOrdCom,paCom);
			System.out.println(" allOrdCom = "+allOrdCom);
			allOrdCom=M.setlen(M.rshift(M.undot(allOrdCom),2,'0'),8);
			System.out.println(" allOrdCom = "+allOrdCom);
			yrtCom=M.setlen(M.rshift(M.undot(yrtCom),2,'0'),8);
			ordCom=M.setlen(M.subnum(allOrdCom,yrtCom),8);
			
			paCom=M.setlen(M.rshift(M.undot(paCom),2,'0'),8);
			ordCom=M.setlen(M.subnum(ordCom,paCom),8);
			System.out.println(" ordCom = "+ordCom);
			
//  Round Traventory  ============
		String allOrdTrv=M.addnum(ordTrv,yrtTrv);
			System.out.println(" allOrdTrv = "+allOrdTrv);
			allOrdTrv=M.setlen(M.rshift(M.undot(allOrdTrv),2,'0'),8);
			System.out.println(" allOrdTrv = "+allOrdTrv);
			yrtTrv=M.setlen(M.rshift(M.undot(yrtTrv),2,'0'),8);					
			ordTrv=M.setlen(M.subnum(allOrdTrv,yrtTrv),8);
			System.out.println(" ordTrv = "+ordTrv);
//	Round 		  
			indCom=M.setlen(M.rshift(M.undot(indCom),2,'0'),8);  					
			whlCom=M.setlen(M.rshift(M.undot(whlCom),2,'0'),8);
			indTrv=M.setlen(M.rshift(M.undot(indTrv),2,'0'),8);  					
			whlTrv=M.setlen(M.rshift(M.undot(whlTrv),2,'0'),8);
	System.out.println(" after  round ==>  indCom = "+indCom+" ordCom = "+ordCom+" whlCom = "+whlCom+" paCom = "+paCom+"  yrtCom = "+yrtCom+" indTrv = "+indTrv+" ordTrv = "+ordTrv+" whlTrv = "+whlTrv+" yrtTrv = "+yrtTrv);
	
	// This order must match the incometype array in insertTraineeTsum: CFO, CFP, CFY, CFI, CFW,
	// TRO, TRY, TRI, TRW.
	return new String[]{ordCom,paCom,yrtCom,indCom,whlCom,ordTrv,yrtTrv,indTrv,whlTrv};
}
/**
 * Writes one tnTsum row for each nonzero total from grepCommission. Only the first row written
 * carries the voucher's tax and deposit. For example, if only CFO and TRO are nonzero, the CFO row
 * takes both and the TRO row gets 0.00.
 */
public void insertTraineeTsum(String branch,String depositNo,String updDate,String incomeAEC)throws java.lang.Exception{
		String comAmount[]=grepCommission();
		String[] incometype = {"CFO","CFP","CFY","CFI","CFW","TRO","TRY","TRI","TRW"};		
		boolean firstRecord=true;
		System.out.println(" -------  in method insert traineetsum  -------- ");
		
		for( int jj=0;jj<comAmount.length;jj++){
			System.out.println(" ----  loop ComAmount["+jj+"] = "+comAmount[jj]);
			if(M.cmps(comAmount[jj],"0")>0){						
						tnTsum.set("branch",branch);
						tnTsum.set("sysDate",updDate);
						tnTsum.set("depositNo",depositNo);
						tnTsum.set("incomeCode",incometype[jj]);
						tnTsum.set("traineeID",tnSumV.get("traineeID"));
						tnTsum.set("salesID",tnSumV.get("salesID"));
						tnTsum.set("income",M.setlen(comAmount[jj],8)+".00");
											
						if (firstRecord){
							tnTsum.set("tax",M.setlen(tnSumV.get("taxAmount"),6)+".00");
							tnTsum.set("depositAmount",M.setlen(tnSumV.get("depositAmount"),6)+".00");
						}
						else{
							tnTsum.set("tax","0.00");
							tnTsum.set("depositAmount","0.00");
						}
						tnTsum.set("updateStatus","N");
						// The income month comes from the voucher's submitDate, not from updDate.
						tnTsum.set("incomeOfMonth", (tnSumV.get("submitDate")).substring(0,6));
						tnTsum.set("accountFlag"," ");
						tnTsum.set("reserve"," ");
						if(!tnTsum.insert()) throw new java.lang.Exception(M.stou("เพิ่มข้อมูลไม่สำเร็จ : traineetsumyyyymm     Error no = ")+tnTsum.lastError());
				
						System.out.println(" insert traineeTsum Success = "+tnTsum.get("incomeCode")+"  "+tnTsum.get("income")
						+"  tax = "+tnTsum.get("tax")+"  deposit = "+tnTsum.get("depositAmount"));
					
					
						firstRecord=false;		
					}
		}						
		// The AEC row is written after the commission rows, with zero tax and deposit and the same
		// voucher trainee and sales IDs.
		if(M.cmps(incomeAEC,"0")>0){	
							tnTsum.set("branch",branch);
							tnTsum.set("sysDate",updDate);
							tnTsum.set("depositNo",depositNo);
							tnTsum.set("incomeCode","AEC");
							tnTsum.set("traineeID",tnSumV.get("traineeID"));
							tnTsum.set("salesID",tnSumV.get("salesID"));
							tnTsum.set("income",M.setlen(incomeAEC,8)+".00");
							tnTsum.set("tax","0.00");
							tnTsum.set("depositAmount","0.00");
							tnTsum.set("updateStatus","N");
							tnTsum.set("incomeOfMonth", (tnSumV.get("submitDate")).substring(0,6));
							tnTsum.set("accountFlag"," ");
							tnTsum.set("reserve"," ");
							if(!tnTsum.insert()) throw new java.lang.Exception(M.stou("เพิ่มข้อมูลไม่สำเร็จ : traineetsumyyyymm     Error no = ")+tnTsum.lastError());
							System.out.println(" insert traineeTsum Success = "+tnTsum.get("incomeCode")+"  "+tnTsum.get("income")
							+"  tax = "+tnTsum.get("tax")+"  deposit = "+tnTsum.get("depositAmount"));
			  		} 
}
	
}
