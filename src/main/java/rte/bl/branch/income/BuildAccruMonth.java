/*
 * Builds the monthly accrual file accrumth<month>@cbranch from the dsubmit records whose sysDate
 * lies between stdate and enddate. findData walks dsubmit in key order and filters each row:
 * status B, a nonzero saleBenefit and a payDate in range. The row's policy must then be found in
 * indmast, whlmast or ordmast, or through nbapplication for plans in TANARUK_PLAN, and it must
 * pass chkacru42, a cheque check and a branch exclusion. Accepted rows go to insertAccru, which
 * adds to a matching accrual record or inserts a new one. The constructor drives the whole run and
 * the process always ends through System.exit.
 */
package rte.bl.branch.income;

import insure.PlanType;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class BuildAccruMonth  {

	Mrecord dsubmit 	= null;
	Mrecord cheque 		= null;
	Mrecord ordmast 	= null;
	Mrecord indmast 	= null;
	Mrecord whlmast 	= null;
	Mrecord name		= null;
	Mrecord ac_accru 	= null;
	Mrecord accru 		= null;
	Mrecord accru42 	= null;
	Mrecord nbapp		= null;

	String yyyymm = "";
	String stdate = "";
	String enddate = "";
	String stopdate =  "";
	String qFlag =	"";
	String startTime =	"";
	String endTime =  "";
	String month = "";
	String dsDate = "";	
	/**
	 * Set by whichever lookup branch accepts the current row and then passed to insertAccru, so
	 * every accepted row carries the group its own branch assigned: I, W, P, A, O or Z.
	 */
	String planGroup ="";
	
	/**
	 * There are 24 plan codes here, compared exactly (case-sensitive) after trimming; rows with
	 * these plans are resolved through nbapplication and never go through chkacru42.
	 */
	String[] TANARUK_PLAN = {"ZA","ZB","ZC","ZD","ZH","ZJ","ZK","ZL","ZM","ZN","ZP","ZQ","ZS","ZT","GZT","GZS","AJ","AG01","AH01","AI01","WS","WT","UZA","AM01"};
	/**
	 * The dates are compared as strings with M.cmps, so stdate and enddate need the same
	 * fixed-width format; any failure, including stdate after enddate, prints the message and
	 * exits with -1, so this constructor never returns normally.
	 */
	public BuildAccruMonth(String stdate, String enddate, String month, String dsDate){		
		try{
			if(M.cmps(stdate, enddate) > 0){
				throw new Exception("startDate > endDate");
			}
			
			this.stdate = stdate;		
			this.enddate = enddate;
			this.month = month ;		
			this.dsDate = dsDate ;
			
			System.out.println("\tstdate = "+this.stdate+"\tenddate = "+this.enddate);
			makeReport();
			
		}catch(Exception e){
			System.out.println("BuildAccruMonth error: "+e.getMessage());
			System.exit(-1);
		}
	}
	
	/**
	 * Exits with 0 after findData succeeds and with -1 if it throws, so nothing after this call in
	 * the constructor ever runs.
	 */
	public void makeReport(){				
		System.out.println("--------makeReport--------");
		try{		
			startTime = M.systime();
			findData();
			
			endTime = M.systime();
			System.out.println("startTime:\t"+startTime);
			System.out.println("endTime:\t"+endTime);						
			System.exit(0);
		}catch(Exception e){	
			System.out.println("BuildAcc Error : "+e.toString());
			System.exit(-1);
		}	
	}	
	
	public void findData() throws Exception{
		try{
			int index 		= 0;

			String branch 		= "";
			String typep 		= "";
			String submitNo 	= "";
			String xpolicy 		= "";
			String fname			= "";
			String saleBenefit	= "0.00";
			String benefitType	= "";
			String forBranch		= "";
			String submitDate		= "";
			
			dsubmit 	= CFile.opens    ("dsubmit"+dsDate+"@cbmail");				
			cheque 		= CFile.opens    ("cheque@cbranch");
			ordmast 	= CFile.opens    ("ordmast@mstpolicy");
			indmast 	= CFile.opens    ("indmast@mstpolicy");
			whlmast 	= CFile.opens    ("whlmast@mstpolicy");
			name 		= CFile.opens    ("name@mstperson");
			accru42	= CFile.opens    ("acru42@accounttable");
			
			// The year part of the file name is taken from characters 2 and 3 of stdate, so stdate
			// 12345678 opens accru34@accountbranch; start(4) is called once here, before the
			// equal(xpolicy) lookups made later on this file.
			ac_accru	= CFile.opens	("accru" + stdate.substring(2,4) + "@accountbranch");
			ac_accru.start(4);													
			
			nbapp		= CFile.opens		("nbapplication@cbranch");										
			
			// The file is built only when it is absent; an existing file is reused with its
			// records, so insertAccru adds amounts to any rows already present under the same key.
			String accruFileName = "accrumth" +  month + "@cbranch" ; 
			if (!CFile.isFileExist(accruFileName)) 
				CFile.build (accruFileName);		
								
			accru		= CFile.opens	(accruFileName);						
					
			dsubmit.start(2);
			cheque.start(1);
			
			String nameId = "";
			
			// equalGreat(stdate) positions at the first key not below stdate, and the loop stops
			// at the first record whose sysDate is outside stdate..enddate, so it depends on key 2
			// returning records in sysDate order.
			for(boolean equalGreat = dsubmit.equalGreat(stdate); equalGreat && M.cmps(dsubmit.get("sysDate"), stdate) >= 0 && M.cmps(dsubmit.get("sysDate"), enddate) <= 0; equalGreat = dsubmit.next()){
				boolean accept = false;
																																					
				// A saleBenefit that cannot be parsed throws NumberFormatException, which ends the
				// whole run through findData's catch and makeReport's exit -1.
				if(dsubmit.get("currentStatus").equals("B") && Double.parseDouble(dsubmit.get("saleBenefit")) != 0.00){
					if(M.cmps(dsubmit.get("payDate"), stdate) >= 0 && M.cmps(dsubmit.get("payDate"), enddate) <= 0){   // received payment
						
						// A non-Tanaruk row with payStatus N falls to the final else and is
						// rejected; a typeOfPolicy other than I, X, W, Y, O or Z leaves accept
						// false.
						if(!isTanarukPlan(dsubmit.get("planCode")) && !dsubmit.get("payStatus").equals("N")){ /* Not Tanaruk*/
							if(dsubmit.get("typeOfPolicy").equals("I") || dsubmit.get("typeOfPolicy").equals("X")){
								if(indmast.equal(dsubmit.get("reference"))){
									nameId = indmast.get("nameID");
									planGroup = "I";
									
									accept = chkacru42(dsubmit.get("planCode"),indmast.get("effectiveDate"));										
									
								}else{
									accept = false;
								}			
								
							}else if(dsubmit.get("typeOfPolicy").equals("W") || dsubmit.get("typeOfPolicy").equals("Y")){
								if(whlmast.equal(dsubmit.get("reference"))){
									nameId = whlmast.get("nameID");
									planGroup = "W";
									accept = chkacru42(dsubmit.get("planCode"),whlmast.get("effectiveDate"));
								}else{
									accept = false;
								}
							}else if(dsubmit.get("typeOfPolicy").equals("O") || dsubmit.get("typeOfPolicy").equals("Z")){
								if(ordmast.equal(dsubmit.get("reference"))){
									nameId = ordmast.get("nameID");
                                   // The group comes from ordmast's planCode: new pension gives P,
                                   // a PA plan gives A, and anything else gives O.
                                   if (PlanType.isNewPension(ordmast.get("planCode"))){
                                    	 planGroup = "P";
									}else if(PlanType.isPAPlan(ordmast.get("planCode"))){
                                        planGroup ="A";	
                                    }else{
                                         planGroup = "O";
                                    }
									accept = chkacru42(dsubmit.get("planCode"),ordmast.get("effectiveDate"));
								}else{
									accept = false;
								}			
							}
														
						}else if(isTanarukPlan(dsubmit.get("planCode"))){   // Tanaruk plan: policy is found through nbapplication
							// Tanaruk rows need both an nbapplication record keyed by tempPolicyNo
							// and an ordmast record for its policyNo; they are accepted without
							// chkacru42, with group P for new pension and Z otherwise.
							System.out.println(dsubmit.get("tempPolicyNo") + "  " + dsubmit.get("submitNo") + " plancode = "  + dsubmit.get("planCode"));
							if (nbapp.equal(dsubmit.get("tempPolicyNo"))){						
								if (!ordmast.equal(nbapp.get("policyNo"))){
									nameId = dsubmit.get("reference") ;																				
									accept = false ;
								}else{
									nameId = ordmast.get("nameID");
									accept = true ;
									if (PlanType.isNewPension(ordmast.get("planCode"))){
										planGroup = "P";
									}else{
										planGroup ="Z";
									}
								}																
							}else{
								accept = false ;
								System.out.println(" Get nbapp  Not Found  tempPolicyNo = " + dsubmit.get("tempPolicyNo"));
							}																																
						   							
						}else{
							accept = false;
						}
					}
					
					// CheckPayment
					if(accept){
						// Only payment types 2 to 6 need a cheque record keyed by submitBranch
						// followed by paymentID, with status Y or M; every other payment type
						// passes unchanged.
						if(dsubmit.get("paymentType").equals("2") || dsubmit.get("paymentType").equals("3") || dsubmit.get("paymentType").equals("4") || dsubmit.get("paymentType").equals("5") || dsubmit.get("paymentType").equals("6")){
							if(cheque.equal(dsubmit.get("submitBranch")+dsubmit.get("paymentID"))){
								if(!cheque.get("status").equals("Y") && !cheque.get("status").equals("M")){
									accept = false;									
								}																	
							}else{
								accept = false;
							}
						}
					}
				}else{
					accept = false;
				}						
						
				// Runs even for rows already accepted, so these five forBranch codes are always
				// excluded and logged.
				if (dsubmit.get("forBranch").equals("000") ||
					dsubmit.get("forBranch").equals("798") ||
					dsubmit.get("forBranch").equals("804") ||
					dsubmit.get("forBranch").equals("805") ||
					dsubmit.get("forBranch").equals("806") ){
						accept = false ;
						System.out.println(dsubmit.get("forBranch") + "  "+ dsubmit.get("submitBranch") + " " + dsubmit.get("submitNo")+ " " + dsubmit.get("tempPolicyNo") );
				}				
				
				if (accept){
						 forBranch 		= dsubmit.get("forBranch");
						 String typeOfPolicy 	= dsubmit.get("typeOfPolicy");
						 submitNo 		= dsubmit.get("submitNo");
						
						// Only Tanaruk rows can have payStatus N here, because that status is
						// rejected on the other path; they use tempPolicyNo as the policy and
						// reference as the name.
						if(dsubmit.get("payStatus").equals("N")){
							fname 			= dsubmit.get("reference");
							xpolicy 				= dsubmit.get("tempPolicyNo");
						}else{
							xpolicy 				= dsubmit.get("reference");
							
							// nameId was set by the lookup branch for this row; if the name record
							// is missing, reference is used as fname.
							if(name.equal(nameId)){
								fname = 	name.get("firstName");
							}else{
								fname = dsubmit.get("reference");
							}
						}
						
						saleBenefit = dsubmit.get("saleBenefit");
						benefitType = dsubmit.get("benefitType");
						String submitBranch = dsubmit.get("submitBranch");
						String payDate = dsubmit.get("payDate");
					
						// For forBranch 012 the branch is replaced by the branch on the ac_accru
						// record keyed by xpolicy; if no such record exists, 012 stays and only a
						// message is printed.
						if (forBranch.equals("012")){
							if (ac_accru.equal(xpolicy)){									
								forBranch = ac_accru.get("branch");																									
							}else{
								System.out.print(" NotFound in ac_acru  ") ;
							}
							System.out.println("change012 forBranch = " + dsubmit.get("forBranch") + " submitBranch = " + dsubmit.get("submitBranch") + "  submitNo = " + dsubmit.get("submitNo")+ " " + xpolicy + " sid = " + dsubmit.get("supervisorSalesID") + " paydate =  " + dsubmit.get("payDate") + " newForBranch =  " + forBranch);
						}
						
						// Arguments bind by position: the record's branch field gets the possibly
						// remapped forBranch, its forBranch field gets submitBranch, and its
						// submitDate field gets payDate.
						insertAccru(forBranch, typeOfPolicy, submitNo, xpolicy , fname, saleBenefit, benefitType, submitBranch, payDate,planGroup);							
				}else{
						forBranch = "";
						String typeOfPolicy = "";
						submitNo 	= "";
						fname 		= "";
						xpolicy 	= "";
						saleBenefit = "0.00";
						benefitType = "";
						 String submitBranch = "";
					    String payDate 		= "";
				}
			}
			
			System.out.println(" BuildAccruMonth  Success " );											
		}catch(Exception e){
			System.out.println("Error : " + e.toString());
			throw new Exception ("===========findData error =========== "+e.getMessage());
		}finally{
			// Runs on success and on failure, closing each of these six files that was opened
			// before any error.
			if(dsubmit 	!= null)	dsubmit.close();			
			if(ordmast 	!= null)	ordmast.close();
			if(indmast 	!= null)	indmast.close();		
			if(name 		!= null)	name.close();
			if(accru42 	!= null)	accru42.close();
			if(accru 	!= null)	accru.close();
		}
	}
		
	/**
	 * Errors are only printed, so a failed insert or update drops that one row while the loop in
	 * findData continues.
	 */
	public void insertAccru(String branch, String typep, String submitNo, String xpolicy, String fname, String saleBenefit, String benefitType, String forBranch, String submitDate,String planGroup){
		try{							
			String commission = "0000000000.00";
			String transport = "0000000000.00";
			
			// A benefitType of C fills commission, and any other value fills transport; the amount
			// that is not filled stays at zero.
			if (benefitType.equals("C")){
				commission = saleBenefit ;	
			}else{
				transport = saleBenefit ;										
			}
			
			// existing record: add the amounts, otherwise insert a new one
			if(accru.equal(branch+typep+submitNo+xpolicy )){
				accru.set("commission", M.addnum(accru.get("commission"), commission,2));
				accru.set("transport", M.addnum(accru.get("transport"), transport,2));
				accru.update() ;
			}else{
				accru.set("branch", branch);
				accru.set("typep", typep);
				accru.set("submitNo", submitNo);
				accru.set("xpolicy", xpolicy);
				accru.set("fname", fname);
				accru.set("commission", commission);
				accru.set("transport", transport);
				accru.set("forBranch", forBranch );
				accru.set("submitDate", submitDate );
				accru.set("documentDate", "00000000" );
				accru.set("documentNo", "" );
				accru.set("planGroup",planGroup);
				accru.insert() ;				
			}	
		}catch(Exception e){
			System.out.println("insertAccru error: "+e.getMessage());		
		}				
	}

	/**
	 * Accepts any effectiveDate whose first four characters are not 2542; for those that are, it
	 * accepts only when planCode is absent from acru42. An effectiveDate shorter than four
	 * characters throws.
	 */
	public boolean chkacru42(String planCode,String effectiveDate){			    
	
			boolean accept = false;
	
			if (!effectiveDate.substring(0,4).equals("2542")){
					accept = true ;					
			}else{
				if(!accru42.equal(planCode)){
					accept = true ;								
				}else{
					accept = false ;
				}
	
			}						
			return accept ; 
	}	
		
	/**
	 * Returns false for null and otherwise trims and compares for an exact match, so za or ZA1 is
	 * not a match.
	 */
	public boolean isTanarukPlan(String planCode){
		boolean ret = false;
		
		if (planCode == null)
			return false;
			
		String _planCode;
		_planCode = planCode.trim( );
			
		for(int i = 0 ; i < TANARUK_PLAN.length ; i++){
			if(_planCode.compareTo(TANARUK_PLAN[i].trim( )) == 0){ 
				ret = true;
				break;
			}				
		}				
			
		return ret;
	}  
	
	/**
	 * Expects stdate, enddate, month and dsDate in that order; fewer than four arguments throw
	 * ArrayIndexOutOfBoundsException before the constructor runs.
	 */
	public static void main(String[] args) {
		new BuildAccruMonth(args[0], args[1], args[2], args[3]);
	}
}
