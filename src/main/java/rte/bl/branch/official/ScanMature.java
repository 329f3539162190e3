/*
 * Stand-alone batch job that scans policies whose numbers start with "52" and records maturity
 * data for them. A policy qualifies when its status letter is not in the excluded list, it has no
 * matureindind record yet, and, for status L, its last pay date is late enough. For a qualifying
 * policy whose computed maturity year is within the literal limit, a matureindind record is
 * inserted. When the pay flag is not "1" and no mtunpaidi record exists, CalIndMature also
 * computes amounts, which are summed into a new mtunpaidi record. The first exception ends the
 * whole scan with a printed message.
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
import utility.support.DateInfo;

class ScanMature
{
    public static void main(String args[])
    {
    	new ScanMature();	
    }

  	ScanMature() {

		Mrecord fmast =null;		//mstpolicy:indmast
		Mrecord fname =null;		//mstperson:name
		Mrecord fperson =null;		//mstperson:person
		Mrecord fmature =null;		//mstpolicy:matureindind
		Mrecord funpaid =null;		//srvservice:mtunpaidi
		
		CalIndMature	mature ; 
		
		//-- Mature ---
		boolean	endFlag	= true ;		//cal mature with end plan	

		try {

			fmast = CFile.opens("indmast@mstpolicy");
			fname = CFile.opens("name@mstperson");
			fperson = CFile.opens("person@mstperson");
			fmature = CFile.opens("matureindind@mstpolicy");
			funpaid = CFile.opens("mtunpaidi@srvservice");
			mature  = new CalIndMature();

			String unpaidDate = DateInfo.sysDate("commontable");

			// great positions on the first key after the given one, and the loop breaks once
			// policyNo no longer starts with "52".
			boolean found = fmast.great("52000000");
			while(found) {
				if (!fmast.get("policyNo").startsWith("52")) 
					break;
				// Policies whose policyStatus1 appears in this letter list are skipped entirely.
				if("DGMPSVWXYZ".indexOf(fmast.get("policyStatus1")) < 0) {
					boolean cal = false;
					// ตรวจสอบสถานะกรมธรรม์ สถานะสุดท้าย ไม่เป็น Record Criteria 
					if(!fmature.equal(fmast.get("policyNo"))) {
						// Status "L": skip when the last pay date is before December of the computed year
						if(fmast.get("policyStatus1").charAt(0) == 'L') { 
					    	// For status L, matureDate is the effective year plus 2, followed by
					    	// M.dec of the rest of the date. lastDate is M.dec of that year with
					    	// "12" appended. The policy is calculated only when the year and month
					    	// of payDate compare at or above lastDate; for example, "254201"
					    	// against "254112" passes.
					    	String effectiveDate = fmast.get("effectiveDate");
					    	String matureDate = M.setlen(M.addnum(effectiveDate.substring(0,4),"2",0),4)
					              +M.setlen(M.dec(effectiveDate.substring(4)),2);
					    	String lastDate = M.dec(matureDate.substring(0,4))+"12";
					    	cal = (M.cmps(fmast.get("payDate").substring(0,6),lastDate) >=0);
					    }
					    else {
					    	cal = true;
						}
					}
	
					if(cal) {
						// A missing name or person record is logged, and the loop advances here
						// because continue skips the next() at the bottom of the loop.
						if (!fname.equal(fmast.get("nameID"))){
							System.out.println("Not found name record of policyNo = "+fmast.get("policyNo"));
							found = fmast.next();	
							continue ;
						}
						if (!fperson.equal(fname.get("personID"))){
							System.out.println("Not found person record of policyNo = "+fmast.get("policyNo"));
							found = fmast.next();	
							continue ;
						}
						
						// When PlanSpec has no plan for the code, the policy is skipped silently.
						TLPlan plan = PlanSpec.getPlan(fmast.get("planCode"));

						if (plan !=null) {
							String matureDate = Insure.matureDate(fmast.get("effectiveDate"),
									plan.endowmentYear(fmast.get("insuredAge")),
									fmast.get("planCode"),fperson.get("birthDate"));
								
								// Last MatureDate 2553
								if(M.cmps(matureDate.substring(0,4),"2553") <=0){
	
									// The record buffer is reset with set(' ') before this
									// policy's fields are filled, then branch is set and the
									// record inserted.
									fmature.set(' ');
									fmature.set("policyNo",fmast.get("policyNo"));
									fmature.set("matureDate",matureDate);
									fmature.set("matureAmount",M.clears('0', 9));
									fmature.set("addAmount",M.clears('0', 8));
									fmature.set("addAmountFlag","I");
									fmature.set("payDate",M.clears('0', 8));
									
									// Manual for 52000090; 52000424
									if("52000090|52000424".indexOf(fmast.get("policyNo")) >= 0) {
										// Only the two listed policies get payFlag "1", their sum
										// as matureAmount and a fixed payDate; every other policy
										// gets payFlag "2".
										fmature.set("payFlag","1");
										fmature.set("matureAmount",fmast.get("sum"));
										if(M.match(8,fmast.get("policyNo"), 0,"52000090", 0))
											fmature.set("payDate","25530114");
										else if(M.match(8,fmast.get("policyNo"), 0,"52000424", 0))
											fmature.set("payDate","25530305");
									}
									else {
										fmature.set("payFlag","2");
									}
									
									fmature.set("branch",fmast.get("branch"));	
									fmature.insert();		// insert file
									
									// For Payment & UnPaid
									if(fmature.get("payFlag").charAt(0) != '1' && !funpaid.equal(fmast.get("policyNo"))){ 
									
										// The unpaid calculation runs only for payFlag other than
										// "1" and only when mtunpaidi has no record for the
										// policy, so a rerun does not add a second unpaid row.
										mature.calMature("C","I",fmature.get("policyNo"), fmature.get("matureDate"),
			
																	"F",		//CalAllFlag
																	"0000000",	//Define Loan Rate for old  new=0000000
																	endFlag);
										
										Vector dividendBen = new Vector();
										Vector paycondBen = new Vector();
										Vector aplPrem = new Vector();
										
										// A non-numeric maturity amount is only logged, and no
										// unpaid record is written.
										String[] lastDiv = mature.getMatureData();
										if(!M.numeric(lastDiv[0])) {
											System.out.println("policyNo = "+fmast.get("policyNo")+", calculate mature amount = 0");
										}
										else {
											
											String[] lastLoan = mature.getLoanData();
											Vector accBen = mature.getBenefit(); 
											Vector aplPren = mature.getPremium();
											
											String divAmt= "0";
											String divInt= "0";
											String paycondAmt= "0";
											String paycondInt= "0";
											String aplAmt= "0";
											String aplInt= "0";
											
											funpaid.set(' ');
											funpaid.set("matureDate",fmature.get("matureDate"));
											funpaid.set("policyNo",fmast.get("policyNo"));
											funpaid.set("branch",fmast.get("branch"));
											funpaid.set("matureAmount",lastDiv[0]);
											funpaid.set("cashReturn",lastDiv[3]);
	
											// dividenAddSum takes lastDiv[2] only when lastDiv[1]
											// starts with 'D'; otherwise it is "0".
											if(lastDiv[1].charAt(0) == 'D') {
												funpaid.set("dividenAddSum",lastDiv[2]);
											}
											else
												funpaid.set("dividenAddSum","0");
											
											if(!accBen.isEmpty()) {
												// Benefit rows flagged 'D' add columns 3 and 4 to
												// the dividend totals, and all other rows add to the
												// paycond totals. For example, D 100/5 and T 50/2
												// give dividend 100/5 and paycond 50/2.
												for(int i=0;i<accBen.size();i++) {
													String[] rowData = (String[])accBen.elementAt(i);
													char flagType = rowData[0].charAt(0);	//Flag DT
													
													if(flagType == 'D') {
														divAmt = M.addnum(divAmt,rowData[3]);
														divInt = M.addnum(divInt,rowData[4]);
													}
													else {
														paycondAmt = M.addnum(paycondAmt,rowData[3]);
														paycondInt = M.addnum(paycondInt,rowData[4]);
													}
												}
												
											}
	
											funpaid.set("dividenAmount",divAmt);
											funpaid.set("dividenInterest",divInt);
											funpaid.set("paycondAmount",paycondAmt);
											funpaid.set("paycondInterest",paycondInt);
											// Loan amount and interest come from lastLoan[1] and
											// lastLoan[3].
											funpaid.set("loanAmount",lastLoan[1]);
											funpaid.set("loanInterest",lastLoan[3]);
											
											if(!aplPren.isEmpty()) {
												// Each premium row adds columns 4 and 5 to the apl
												// amount and column 6 to its interest. For example,
												// one row with 200, 30 and 12 gives apl 230 and
												// interest 12.
												for(int i=0;i<aplPren.size();i++) {
													String[] rowData = (String[])aplPren.elementAt(i);
													aplAmt = M.addnum(M.addnum(aplAmt,rowData[4]),rowData[5]);
													aplInt = M.addnum(aplInt,rowData[6]);
												}
												
												
											}
											funpaid.set("apl",aplAmt);
											funpaid.set("aplInterest",aplInt);
											funpaid.set("unpaidDate",unpaidDate);
											funpaid.insert();
											System.out.println("Insert mtunpi file >> policyNo = "+funpaid.get("policyNo")+"  matureAmount = "+funpaid.get("matureAmount")
											                    +"  cashReturn = "+funpaid.get("cashReturn"));
											System.out.println("                      dividenAmount = "+funpaid.get("dividenAmount")
												                    +"  dividenInterest = "+funpaid.get("dividenInterest"));
											System.out.println("                      apl = "+funpaid.get("apl")+"  aplInterest = "+funpaid.get("aplInterest")
											                    +"  loanAmount = "+funpaid.get("loanAmount")+"  loanInterest = "+funpaid.get("loanInterest"));
										}	
									}	
								}
							}
					}
				}

				found = fmast.next();	
			}
			
			// The files are closed only after the loop finishes normally.
			fmast.close();
			fname.close();
			fperson.close();
			fmature.close();
			funpaid.close();
		}
		catch(Exception e)
		{
			System.out.println("Error in ScanMature : "+e.getMessage()); 
		} 
  	}
}
