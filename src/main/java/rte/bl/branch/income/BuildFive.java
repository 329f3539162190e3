/*
 * Builds the five<yyyymm> file of new-business policies to report in the run month, branch by
 * branch. It walks nbapplication for each qualifying branch and filters on plan, policy date and
 * status. It fetches the insured's name from a policy master or nbinsured, and sums the first
 * premium from dsubmit, then uldsubmit, then the previous year's dsubmit. The premium is scaled by
 * plan type, and the month the policy is reported in is derived. Policies reported in the run
 * month that reach the minimum premium get their unit and branch from getUnitCode before a row is
 * inserted. After all branches, the files are closed and BuildFiveUlip runs for the same month.
 */
package rte.bl.branch.income;

import insure.PlanType;

import manit.M;
import manit.Mrecord;

import rte.bl.unitlink.batch.income.BuildFiveUlip;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.DateInfo;

public class BuildFive {
	Mrecord nbFile;
	private Mrecord nbInsuredFile,braFile,dsubmitFile,dsubmitPrevFile;
	private Mrecord uldsubmitFile,str,structFile,
			indFile,ordFile,whlFile,fiveFile,univFile, nameFile;
	/**
	 * Reporting month (two digits) derived for the current application; only rows whose mm equals
	 * the run month are written.
	 */
	String mm;
	public BuildFive() {
	}
	public void process(String yyyymm) {
		String branch;
		String salesID,depositNo,supervisorSalesID,supervisorDepositNo,premium;
		int found;
		String minPremium,today;
		StringBuffer name;
		System.out.println("****************** Start BuildFive ********************** : " + yyyymm);
		// For "255506" this gives firstDate "255501", limitMonth "255603" and nextYear01 "255601".
		String firstDate = yyyymm.substring(0,4) + "01";
		String limitMonth = M.inc(yyyymm.substring(0,4)) + "03";
		String nextYear01 = M.inc(yyyymm.substring(0,4)) + "01";
		// The minimums are eight-character strings because they are compared as text against the
		// premium widened to eight by M.setlen.
		minPremium = "00005000";
		if(M.cmps(yyyymm,"255501") >= 0)
			minPremium = "00007000";
		try {
			CFile.build("five" + yyyymm + "@cbranch");
			fiveFile = CFile.opens("five" + yyyymm + "@cbranch");     	
			braFile = CFile.opens("brafile@commontable"); 	
			 nbFile = CFile.opens("nbapplication@cbranch");
			 // Key 4 is used with great(branch + firstDate). The loop then stops at the first
			 // record whose caseOwnerBranch differs or whose pay month passes yyyymm.
			 nbFile.start(4); 
			nbInsuredFile = CFile.opens("nbinsured@cbranch");
			indFile = CFile.opens("indmast@mstpolicy"); 
			ordFile = CFile.opens("ordmast@mstpolicy"); 
			whlFile = CFile.opens("whlmast@mstpolicy"); 
			univFile = CFile.opens("universallife@universal"); 
			nameFile = CFile.opens("name@mstperson");
			dsubmitFile = CFile.opens("dsubmit@cbranch"); 
			dsubmitFile.start(1); 
			
			today = DateInfo.sysDate();
			dsubmitPrevFile = null;
			// The previous year's submit file is opened only when today's year is later than the
			// run year; year "2555" opens dsubmit55@cbranch.
			if( M.cmps(today.substring(0,4),yyyymm.substring(0,4)) > 0 ) {
				dsubmitPrevFile = CFile.opens("dsubmit" + yyyymm.substring(2,4) + "@cbranch"); 
				dsubmitPrevFile.start(1); 
			}		
			uldsubmitFile = CFile.opens("uldsubmit@universal"); 
			uldsubmitFile.start(1);
			
	 for(boolean hasBranch = braFile.first(); hasBranch ; hasBranch = braFile.next()) {
		// A branch qualifies when it is open and its group starts with M or P, or when it is
		// branch 012 whatever its flags.
		if( !(	braFile.get("opened").equals("Y") && "MP".indexOf(braFile.get("group").charAt(0)) >= 0 || 		
				braFile.get("branch").equals("012")) )  continue;
		branch = braFile.get("branch");
	
		System.out.println("----- branch : " + branch);
		
		for( boolean hasApp = nbFile.great(branch + firstDate) ; hasApp &&
		 	M.cmps(nbFile.get("caseOwnerBranch"),branch) == 0 &&
				M.cmps(nbFile.get("payDate").substring(0,6),yyyymm) <= 0 ; hasApp = nbFile.next()) {   	
			// PA plans, zero policy dates, policy months before the run month or after March of
			// the next year, and status R are skipped.
			if( PlanType.isPAPlan(nbFile.get("planCode")) ||	M.itis(nbFile.get("policyDate"),'0') ||
				M.cmps(nbFile.get("policyDate").substring(0,6),yyyymm) < 0 ||
				M.cmps(nbFile.get("policyDate").substring(0,6),limitMonth) > 0 ||
				nbFile.get("applicationStatus").charAt(0) == 'R' ) 
				continue;
			name = new StringBuffer(" ");
			boolean isOK = true;
			
			// For status M, the policy is searched in ord, ind, whl and universal masters in that
			// order. It counts only when found with policyStatus1 not matching X, # or *;
			// otherwise isOK stays false and the application is dropped.
			if(nbFile.get("applicationStatus").charAt(0) == 'M') {
				isOK = false;
				if(ordFile.equal(nbFile.get("policyNo"))) {
					if( "X#*".indexOf(ordFile.get("policyStatus1")) < 0) {
						isOK = true;
						if(nameFile.equal(ordFile.get("nameID")))
							name = 
							new StringBuffer(getAbb(nameFile.get("preName")).trim() + nameFile.get("firstName").trim() +		
									" " + nameFile.get("lastName").trim());
					}
				} else if(indFile.equal(nbFile.get("policyNo"))) {
					if( "X#*".indexOf(indFile.get("policyStatus1")) < 0) {
						isOK = true;
						if(nameFile.equal(indFile.get("nameID")))
							name = 
							new StringBuffer(getAbb(nameFile.get("preName")).trim() + nameFile.get("firstName").trim() +		
									" " + nameFile.get("lastName").trim());
					}
				} else if(whlFile.equal(nbFile.get("policyNo"))) {
					if( "X#*".indexOf(whlFile.get("policyStatus1")) < 0) {
						isOK = true;
						if(nameFile.equal(whlFile.get("nameID")))
							name = 
							new StringBuffer(getAbb(nameFile.get("preName")).trim() + nameFile.get("firstName").trim() +		
									" " + nameFile.get("lastName").trim());
					}
				} else if(univFile.equal(nbFile.get("policyNo"))) {
						if( "X#*".indexOf(univFile.get("policyStatus1")) < 0) {
							isOK = true;
							if(nameFile.equal(univFile.get("nameID")))
								name = 
								new StringBuffer(getAbb(nameFile.get("preName")).trim() + nameFile.get("firstName").trim() +		
										" " + nameFile.get("lastName").trim());
						}
				} else { 
					System.out.println("Error : policyNo=" + nbFile.get("policyNo") +
					 " **********************");
				}
			} else { //nbFile  tempRec
				// Other statuses keep isOK true and take the name from nbinsured by temporary
				// policy number; the name stays a single blank if not found.
				if(nbInsuredFile.equal(nbFile.get("tempPolicyNo"))) {
					name = new StringBuffer(getAbb(nbInsuredFile.get("preName")).trim() + nbInsuredFile.get("firstName").trim() +		
							" " + nbInsuredFile.get("lastName").trim());
				}
			}
			
			if(isOK) {
				salesID = depositNo = supervisorSalesID = supervisorDepositNo = "";
				premium = "0";
				found = 0;
				// Premiums of every matching row for this temporary policy and receipt are summed.
				// The owner and supervisor are taken from the last match.
				for(boolean hasSubmit = dsubmitFile.equal(nbFile.get("tempPolicyNo")); hasSubmit &&
						dsubmitFile.get("tempPolicyNo").equals(nbFile.get("tempPolicyNo")); 
							hasSubmit = dsubmitFile.next() ) {		
							
					if( dsubmitFile.get("rpNo").equals(nbFile.get("tempRpNo")) && 
						dsubmitFile.get("originalStatus").charAt(0) == 'N' &&
						dsubmitFile.get("premiumFlag").charAt(0) == '1' &&
						dsubmitFile.get("payStatus").charAt(0) == 'N' ) {						
						salesID = dsubmitFile.get("ownerSalesID");
						depositNo = dsubmitFile.get("ownerDepositNo");
						supervisorSalesID = dsubmitFile.get("supervisorSalesID");
						supervisorDepositNo = dsubmitFile.get("supervisorDepositNo");
						premium = M.addnum(dsubmitFile.get("premium"),premium);
						found = 1;	
					}
				} //for dsubmitFile.equal

				// The unit-linked submit file is searched only when dsubmit had no matching row.
				if(found == 0) {
						for(boolean hasSubmit = uldsubmitFile.equal(nbFile.get("tempPolicyNo")); hasSubmit &&
							uldsubmitFile.get("tempPolicyNo").equals(nbFile.get("tempPolicyNo")); 
									hasSubmit = uldsubmitFile.next() ) {		
							if(	uldsubmitFile.get("rpNo").equals(nbFile.get("tempRpNo")) &&
								uldsubmitFile.get("originalStatus").charAt(0) == 'N' &&
								uldsubmitFile.get("premiumFlag").charAt(0) == '1' &&
								uldsubmitFile.get("payStatus").charAt(0) == 'N' ) {
														
									salesID = uldsubmitFile.get("ownerSalesID");
									depositNo = uldsubmitFile.get("ownerDepositNo");
									supervisorSalesID = uldsubmitFile.get("supervisorSalesID");
									supervisorDepositNo = uldsubmitFile.get("supervisorDepositNo");
									found = 1;
									premium = M.addnum(uldsubmitFile.get("premium"),premium);	
							}
						} //for uldsubmitFile.equal
				}
				
				// The previous year's file is searched last, and only when it was opened (today's
				// year past the run year).
				if(found == 0 &&
							M.cmps(today.substring(0,4),yyyymm.substring(0,4)) > 0 ) { 
					if(found == 0) {

						for(boolean hasSubmit = dsubmitPrevFile.equal(nbFile.get("tempPolicyNo")); hasSubmit &&
							dsubmitPrevFile.get("tempPolicyNo").equals(nbFile.get("tempPolicyNo")); 
									hasSubmit = dsubmitPrevFile.next() ) {			
							
							if(	dsubmitPrevFile.get("rpNo").equals(nbFile.get("tempRpNo")) && 
								dsubmitPrevFile.get("originalStatus").charAt(0) == 'N' &&
								dsubmitPrevFile.get("premiumFlag").charAt(0) == '1' &&
								dsubmitPrevFile.get("payStatus").charAt(0) == 'N' ) {						
							
								salesID = dsubmitPrevFile.get("ownerSalesID");
								depositNo = dsubmitPrevFile.get("ownerDepositNo");
								supervisorSalesID = dsubmitPrevFile.get("supervisorSalesID");
								supervisorDepositNo = dsubmitPrevFile.get("supervisorDepositNo");
								premium = M.addnum(dsubmitPrevFile.get("premium"),premium);
								
							}
						} //for dsubmitPrevFile.equal
					}
				}

				int planPremium = 0;
				int tmpPremium = 0;
				// Single-premium plans other than ThanaPitak are cut to a tenth, or a twentieth
				// for SET plans, keeping whole units. Tanazup is cut to a fifth. Tanataveee-20 and
				// -30 plans take 20% and 30%, and EN13 takes a tenth.
				if(PlanType.isSinglePremiumPlan(nbFile.get("planCode"))) {
					if(!PlanType.isTLThanaPitak(nbFile.get("planCode"))) {
						planPremium = 1;
						if(PlanType.isSETPlan(nbFile.get("planCode")))
							premium = M.undot(M.divide(premium, "20", 0));
						else
							premium = M.undot(M.divide(premium, "10", 0));
					}
				} else if(PlanType.isTanazupPlan(nbFile.get("planCode"))) {
						planPremium = 1;	
						// The value is taken to one decimal and the dot removed, then 5 is added
						// and one digit is shifted off, rounding it to whole units.
						premium = M.rshift(M.addnum(M.undot(M.divide(premium, "5", 1)), "5"), 1, '0');
				} else if(PlanType.isTanataveePlan_20(nbFile.get("planCode")))
						premium = M.rshift(M.addnum(M.undot(M.multiply(premium,"0.20",1)), "5"), 1,'0');
				else if(PlanType.isTanataveePlan_30(nbFile.get("planCode")))
						premium = M.rshift(M.addnum(M.undot(M.multiply(premium,"0.30",1)), "5"), 1,'0');
				else if(nbFile.get("planCode").equals("EN13")) {
						premium  = M.undot(M.divide(premium, "10", 0));
				}
				
				// month of the run in which this policy is reported
				if(M.cmps(nbFile.get("policyDate").substring(0,6),nextYear01) <= 0) {
					// A policy dated next January counts as month 13, so pay "255511" with policy
					// "255601" gives 13-11=2 and is reported in month 11.
					int payMonth = M.ctoi(nbFile.get("payDate").substring(4,6));
					int policyMonth = M.ctoi(nbFile.get("policyDate").substring(4,6));
					if(nbFile.get("policyDate").substring(0,6).equals(nextYear01))	
						policyMonth = policyMonth + 12;
					// More than two months between payment and policy date reports in the policy
					// month: pay 03, policy 07 gives "07"; next January maps to 12.
					if(policyMonth - payMonth > 2) {  
						if(nbFile.get("policyDate").substring(0,6).equals(nextYear01))
							mm ="12";
						else
							mm = nbFile.get("policyDate").substring(4,6);
					} else
						mm = nbFile.get("payDate").substring(4,6);
				} else
					mm = "12";

				if(yyyymm.substring(4).equals(mm)) {
						if(M.cmps(M.setlen(premium,8),minPremium) >= 0) {
							// The structure lookup uses the pay year-month. A null result means
							// the lookup failed, an empty first entry means no structure id was
							// found, and an empty second entry means no base unit; each case logs
							// and skips the policy.
							String[] unitCode=getUnitCode(nbFile.get("payDate").substring(0,6),salesID,depositNo,supervisorSalesID,supervisorDepositNo,branch);
							if(unitCode==null) {
								System.out.println("Error <3>: policyNo=" + nbFile.get("policyNo") + "/" 
										+ M.setlen(premium,8)  + " salesid=" + 
											 salesID  + " dep=" + depositNo);
									continue;
							} else {
								if(unitCode[0].equals("") ) {
								System.out.println("Error <2>: policyNo=" + nbFile.get("policyNo") + "/" 
											+ M.setlen(premium,8)  + " salesid=" + 
											 salesID  + " dep=" + depositNo);
									continue;
								} 
								if(unitCode[1].equals("") ) {
									System.out.println("Error <1>: policyNo=" + nbFile.get("policyNo") + "/" 
											+ M.setlen(premium,8) + " bsalesid=" + 
																unitCode[0]);
									continue;
								}
									// The row's branch comes from the unit's branch code, not from
									// the branch being scanned.
									fiveFile.set("branch", unitCode[2]); 
									fiveFile.set("unitCode",unitCode[1]);
									fiveFile.set("planCode", nbFile.get("planCode"));	
									fiveFile.set("policyNo", nbFile.get("policyNo"));										
									// Names longer than 50 characters are cut to 50.
									if(name.length() > 50)	
										fiveFile.set("name",name.substring(0,50));
									else
										fiveFile.set("name",name.toString());	
									fiveFile.set("payDate", nbFile.get("payDate"));
									fiveFile.set("rpNo",nbFile.get("tempRpNo"));										
									fiveFile.set("policyDate", nbFile.get("policyDate"));
									fiveFile.set("premium", M.setlen(premium,8));
									fiveFile.set("reserve", "Y"); 
									// A failed insert throws, ending the run through the catch
									// below without reaching BuildFiveUlip.
									if(!fiveFile.insert()) 
											throw new Exception(M.stou("\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 Filename : fiveyyyymm Error no. :") + fiveFile.lastError());		
							}
						}
				}
			}//if isOK
		} //for (nbFile.great(branch
	 } //for braFile
		fiveFile.close();
		braFile.close();
		nbFile.close(); 	
		nbInsuredFile.close();
		indFile.close(); 
		ordFile.close(); 
		whlFile.close(); 
		univFile.close();
		nameFile.close();
		dsubmitFile.close(); 
		if( M.cmps(today.substring(0,4),yyyymm.substring(0,4)) > 0 )
			dsubmitPrevFile.close(); 		
		uldsubmitFile.close(); 
		// The unit-linked counterpart runs only after every branch has been written.
		BuildFiveUlip bt = new BuildFiveUlip();	
		bt.process(yyyymm);
		} catch(Exception e) {
			 System.out.println("ERROR : " + e.getMessage());
		}
	}
	/**
	 * An all-zero prename yields no abbreviation.
	 */
	String getAbb(String preName) {
		if(M.itis(preName,'0'))
			return "";
		return Prename.getAbb(preName).trim();
	}

	/**
	 * Opens the structure file named from the year-month minus its first two digits, so "255506"
	 * opens str5506@sales. It takes the first record under salesID whose strid starts with A or B;
	 * for A, it switches to key 0 to find the parent strid's salesID, then back to key 1. If
	 * nothing is found, it repeats with salesID2. With a sid, struct@sales yields the first B
	 * strid whose tenth character is V, A or T, plus its branch code. It returns {sid, baseSid,
	 * baseBranch}, or null on any exception.
	 */
	public String[] getUnitCode(String first6,String salesID,String depositNo,
						String salesID2,String depositNo2,String branch){

		String sid,baseSid,baseBranch,strid0;
		sid = baseSid = baseBranch = "";
		try {
			str = CFile.opens("str" + first6.substring(2) + "@sales");
			str.start(1);
			if(str.equal(salesID)) {
				do {
					// Inside a do-while, continue jumps to the loop condition, so records whose
					// strid starts with neither A nor B move on to the next one.
					if("AB".indexOf(str.get("strid").charAt(0)) < 0) continue;							
					if(str.get("strid").charAt(0) == 'A') {
						strid0= str.get("parentStrid"); 
						str.start(0);
						if(str.equal(strid0))
							sid = str.get("salesID").trim(); 
						str.start(1);
					} else
						sid = str.get("salesID").trim();
					 break;
				} while(str.next() && M.cmps(str.get("salesID"),salesID) == 0);
			} //if(str.equal(salesID)) 
			if(sid.equals("") && str.equal(salesID2)) {
				do {						 
					if("AB".indexOf(str.get("strid").charAt(0)) < 0) continue;
					if(str.get("strid").charAt(0) == 'A') {
						strid0 = str.get("parentStrid"); 
						str.start(0);
						if(str.equal(strid0))
							sid = str.get("salesID").trim();
						str.start(1);
					} else
						sid = str.get("salesID").trim();
					break;
				} while(str.next() && M.cmps(str.get("salesID"),salesID2) == 0);
			}
			if(!sid.equals("")) {
				structFile = CFile.opens("struct@sales");
				structFile.start(1); 
				if(structFile.equal(sid)) {
					do {
						if(structFile.get("strid").charAt(0) == 'B') { 
							if("VAT".indexOf(structFile.get("strid").charAt(9)) >= 0) {
								baseSid = structFile.get("strid");
								baseBranch = structFile.get("branchCode");
								break;
							}
						}
					 } while(structFile.next() && M.cmps(structFile.get("salesID"),sid) == 0);
				} //if(structFile.equal(sid)
				structFile.close();
		}
			str.close();
			return new String[]{sid,baseSid,baseBranch};
		} catch(Exception e) {
			System.out.println("Error getUnitCode : " + e.getMessage());
			return null;
		}
	}
	
	/**
	 * One argument, the run month as yyyymm, is required; otherwise usage is printed and the JVM
	 * exits with status 0.
	 */
	public static void main(String[] argv) {
		if(argv.length != 1) {
			System.out.println("Usage : BuildFive [yyyymm]");
			System.exit(0);
		}
		try {
 			new BuildFive().process(argv[0]); 
		} catch(Exception e) {
			System.out.println("ERROR =" + e.getMessage());
		}
	}
}
