/*
 * Builds or refreshes one unpaid-maturity record in mtunpaidi for each eligible individual policy
 * whose number starts with "52". A policy is eligible when policyInCondition accepts its status,
 * its plan and insured person are found, its computed mature date passes the "2553" check, and
 * matureindind holds it with a payFlag other than '1'. For such a policy CalIndMature.calMature
 * supplies the mature, loan, benefit and premium data; these are totalled into the record and a
 * net amount is derived. The record is written only when that net amount is positive. The
 * constructor runs the whole scan once, and main only constructs the class.
 */
package rte.bl.branch.official;

import insure.Insure;
import insure.PlanSpec;
import insure.TLPlan;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.bl.service.mature.CalIndMature;

import utility.cfile.CFile;

public class RteMtunpaidi{
	/**
	 * These server names follow "@" in the file names passed to CFile.opens in scanIUnpaid.
	 */
	String serviceServer = "srvservice";
	String masterServer = "mstpolicy";
	String personServer = "mstperson";
	
	String[] matData;
	String[] loanData;
	
	/**
	 * Replaced for each selected policy by mat.getBenefit(); each element is read as a String
	 * array whose index 0 is a type flag, index 3 an amount and index 4 an interest.
	 */
	Vector beVec;
	Vector premVec;
	Vector paycRemainVec;
	
	/**
	 * All work happens here: building the object scans and writes the files, so no other method
	 * needs to be called.
	 */
	public RteMtunpaidi() throws Exception{
		String blog = "N";
		boolean logif = false;
		beVec = new Vector();
		premVec = new Vector();
		paycRemainVec = new Vector();
		String ok = scanIUnpaid(logif);
		System.out.println("++++++++++++++++++++++++++++++ RteMtunpaidi END ++++++++++++++++++++++ok = "+ok);
	}
	
	public String scanIUnpaid(boolean logif) throws Exception{		
		TLPlan pln = null;
		
		// These running totals are reset at the start of each selected policy, so sums never carry
		// over from one policy to the next.
		String bonusAmount = "0";
		String bonusInterest = "0";
		String paycondAmount = "0";
		String paycondInterest = "0";
		String aplAmount = "0";
		String aplInterest = "0";
		String crud = "I";
		String premDue = "0";
		
		Mrecord indMast = CFile.opens("indmast@"+masterServer);
		Mrecord matureIndInd = CFile.opens("matureindind@"+masterServer);
		Mrecord mtUnpaid = CFile.opens("mtunpaidi@"+serviceServer);
		Mrecord name = CFile.opens("name@"+personServer);
		Mrecord person = CFile.opens("person@"+personServer);
		try {
		
		CalIndMature mat = new CalIndMature();
		int ict = 0;
		// The scan starts at the first key not below "52000000". The loop then stops at the first
		// policy with a higher prefix, such as "53…", so only the "52" range is read.
		boolean st = indMast.equalGreat("52000000");
		while (st && (indMast.get("policyNo").substring(0, 2).compareTo("52") <= 0) ) {
			if(indMast.get("policyNo").substring(0, 2).compareTo("52") == 0){			
				//check policyStatus
				boolean polStart = policyInCondition(indMast.get("policyStatus1"));
				if(polStart) {
					pln = null;
					pln = PlanSpec.getPlan(indMast.get("planCode"));
					if(pln != null){
						//get insured
						if (name.equal(indMast.get("nameID")) && person.equal(name.get("personID"))) {
							//mature date must be later than 2553
							boolean calCon = false;
							// The mature date is built from the effective date, the plan's
							// endowment years for the insured age, the plan code and the insured's
							// birth date.
							String PolStDate = Insure.matureDate(indMast.get("effectiveDate"), 
									pln.endowmentYear(indMast.get("insuredAge")), indMast.get("planCode"), person.get("birthDate")
								);
							// Only a positive comparison of the first six characters of this date
							// with "2553" lets the maturity file be consulted.
							int agecount = M.cmps(PolStDate.substring(0, 6),"2553");
							if(agecount>0) {
								boolean isMat = matureIndInd.equal(indMast.get("policyNo"));
								if(isMat)
									calCon = matureIndInd.get("payFlag").charAt(0) != '1';	
							}
								
							if(calCon){
								// The policy number and mature date come from the positioned
								// matureindind record, and the results are read back through the
								// getters below.
								mat.calMature("C", "I", matureIndInd.get("policyNo"), matureIndInd.get("matureDate"), "F", "0000000", logif);
								beVec.removeAllElements();
								premVec.removeAllElements();
								paycRemainVec.removeAllElements();
								matData = mat.getMatureData();
								loanData = mat.getLoanData();
								beVec = mat.getBenefit();
								premVec = mat.getPremium();
								
								bonusAmount = "0";
								bonusInterest = "0";
								paycondAmount = "0";
								paycondInterest = "0";
								aplAmount = "0";
								aplInterest = "0";
								crud = "I";
								
								//for update ==> MtUnpaidi
								if(mtUnpaid.equal(indMast.get("policyNo")) ) {
									crud = "U";
								}
								
								mtUnpaid.set("matureDate", matureIndInd.get("matureDate"));
								mtUnpaid.set("policyNo", indMast.get("policyNo"));
								mtUnpaid.set("branch", indMast.get("branch"));
								// matData is used by position: index 0 is the mature amount, 1 a
								// flag, 2 the dividend add-sum and 3 the cash return.
								mtUnpaid.set("matureAmount", matData[0]);
								if(M.numeric(mtUnpaid.get("matureAmount")) && !M.itis(mtUnpaid.get("matureAmount"), '0')){
									mtUnpaid.set("cashReturn", matData[3]);
									// dividenAddSum takes matData[2] only when the flag in
									// matData[1] starts with 'D'; in every other case it is "0".
									if ((matData[1].charAt(0) == 'D')) {
										mtUnpaid.set("dividenAddSum", matData[2]);
									} else {
										mtUnpaid.set("dividenAddSum", "0");
									}
									
									// Benefit entries of type 'D' add into the dividend totals,
									// and all other types add into the pay-condition totals.
									if (!(beVec.isEmpty())) {
										for (int i = 0; i < beVec.size(); i++) {
											String temp[] = new String[6];
											temp = (String[]) (beVec.elementAt(i));
											if (temp[0].charAt(0) == 'D') {
												bonusAmount = M.addnum(bonusAmount, temp[3]);
												bonusInterest = M.addnum(bonusInterest, temp[4]);
											} else {
												paycondAmount = M.addnum(paycondAmount, temp[3]);
												paycondInterest = M.addnum(paycondInterest, temp[4]);
											}
										}
									}
									mtUnpaid.set("dividenAmount", bonusAmount);
									mtUnpaid.set("dividenInterest", bonusInterest);
									mtUnpaid.set("paycondAmount", paycondAmount);
									mtUnpaid.set("paycondInterest", paycondInterest);
									
									System.out.println("policyNo = " + indMast.get("policyNo")+", loanAmount = " + loanData[1]);
									mtUnpaid.set("loanAmount", loanData[1]);
									// Loan interest that fails the numeric check is stored as "0"
									// rather than as its raw text.
									if(!M.numeric(loanData[3])){
										loanData[3] = "0";
									}
									mtUnpaid.set("loanInterest", loanData[3]);
								
									if (!(premVec.isEmpty())) {
										for (int j = 0; j < premVec.size(); j++) {
											String temp[] = new String[8];
											temp = (String[]) (premVec.elementAt(j));
											// Columns 4 and 5 of each premium entry both add into
											// the APL amount, and column 6 adds into the APL
											// interest.
											aplAmount = M.addnum(M.addnum(aplAmount, temp[4]), temp[5]);
											aplInterest = M.addnum(aplInterest, temp[6]);
										}
									}
									mtUnpaid.set("apl", aplAmount);
									mtUnpaid.set("aplInterest", aplInterest);
									mtUnpaid.set("unpaidDate", M.clears('0', 8));
									mtUnpaid.set("reserve", " ");
								
									String netAmount = "0";
									
									boolean fullPaid = Insure.isFullPaid(pln.payYear(indMast.get("insuredAge")), indMast.get("payPeriod") );
									if (fullPaid) {
											netAmount = M.subnum(M.subnum(M.addnum(M.addnum(
											               mtUnpaid.get("matureAmount"), mtUnpaid
											                       .get("dividenAmount")), mtUnpaid
											               .get("dividenInterest")), mtUnpaid.get("loanAmount")), mtUnpaid.get("loanInterest"));
									}
																		
									// With a zero APL, the net amount is mature minus loan minus
									// loan interest. Otherwise dividend and dividend interest are
									// added, and loan, loan interest, APL and APL interest are
									// subtracted. Example: 100000 + 5000 + 500 − 20000 − 1000 −
									// 3000 − 200 = 81300.
									if (M.itis(mtUnpaid.get("apl"), '0')) {
										netAmount = M.subnum(M.subnum(mtUnpaid.get("matureAmount"), mtUnpaid
												        .get("loanAmount")), mtUnpaid.get("loanInterest"));
									} else {
										netAmount = M.subnum(M.subnum(M.subnum(M.subnum(
												        	M.addnum(M.addnum(mtUnpaid.get("matureAmount"), mtUnpaid.get("dividenAmount")), mtUnpaid
													        	.get("dividenInterest")), mtUnpaid.get("loanAmount")), mtUnpaid
												        	.get("loanInterest")), mtUnpaid.get("apl")), mtUnpaid
												        .get("aplInterest"));
									}
									// Only a positive net amount is written. ict counts these
									// attempts and numbers the log lines.
									if (M.cmps(netAmount, "0") > 0) {
										// Insert or update record in MtUnpaidi
										ict++;
										if(crud.charAt(0) == 'I'){
											System.out.println(M.itoc(ict)+". INSERT-------POL = "+indMast.get("policyNo"));
											if(! mtUnpaid.insert() )
												System.out.println(M.itoc(ict)+". ---fail---INSERT-------POL = "+indMast.get("policyNo"));
										} else {
											System.out.println(M.itoc(ict)+". UPDATE------- POL = "+indMast.get("policyNo"));
											if(! mtUnpaid.update() )
												System.out.println(M.itoc(ict)+". ----fail---UPDATE-------POL = "+indMast.get("policyNo"));
										}
									}//end netAmt
								}//end matureAmount
							}//isMature
						}//end insured
					}//end isPlan
				} //end polStart
			}//end 52
			
			// The cursor advances on every path, including records that were skipped.
			st = indMast.next();
		}//end scanning
		} finally {
			indMast.close();
			matureIndInd.close();
			mtUnpaid.close();
			name.close();
			person.close();
		}
	
		return "Y";
	}//end fn
	
	/**
	 * Returns false when the first status character is one of the twelve listed letters and true
	 * for any other letter. An empty status string throws from charAt(0).
	 */
	private boolean policyInCondition(String status){
		boolean start = true;
		switch(status.charAt(0)){
			case 'Y' : start = false; break;
			case 'W' : start = false; break;
			case 'L' : start = false; break;
			case 'M' : start = false; break;
			case 'X' : start = false; break;
			case 'Z' : start = false; break;
			case 'V' : start = false; break;	
			case 'P' : start = false; break;
			case 'S' : start = false; break;
			case 'D' : start = false; break;
			case 'C' : start = false; break;
			case 'G' : start = false; break;
		}
		return start;
	}
	
	/**
	 * Any exception from the scan is printed with its message and goes no further.
	 */
	public static void main(String args[]) {
		try{
			new RteMtunpaidi();
		}catch(Exception e){
			System.out.println("/c/rte/bl/branch/official/RteMtunpaidi error = "+e.getMessage());			
		}
	}
}
