/*
 * Reads the period's tmpover file and writes, into the same period's sppremrenewal file, the
 * premium and sale benefit of policies whose plan codes SalesBenefit.unBenefit accepts. Each
 * qualifying record is sorted into plan group 2, 3, 6 or 7 by PlanType checks on its plan code.
 * Its amounts are then added to the stored row keyed by branch, unit code and group, or a new row
 * is inserted. Both files stay open for the whole pass and are closed in finally, and main runs
 * one period from the command line.
 */
package rte.bl.branch.income;

import insure.PlanSpec;
import insure.PlanType;

import manit.M;
import manit.Mrecord;

import utility.branch.income.SalesBenefit;
import utility.cfile.CFile;

public class BlSppremRenewal {
	
	public BlSppremRenewal(){
		
	}
	
	/*
	 * insert data in sppremrenewal
	 */
	public void insertSppremRenewal(String period) throws Exception{
		Mrecord vspp=null, vtmp=null;
		String salesId = "", planCodeLast = "", agentCodeLast = "", statusFlagLast = "", typepremLast = "";
		// Totals are numeric strings summed with M.addnum. Each pair holds the premium and sale
		// benefit of one plan group, named by the digit later written to planGroup.
		String resTotalPremium = "0", resTotalBenefit = "0";
		String grp2TotalPremium = "0", grp2TotalBenefit = "0";
		String grp3TotalPremium = "0", grp3TotalBenefit = "0";
		String grp6TotalPremium = "0", grp6TotalBenefit = "0";
		String grp7TotalPremium = "0", grp7TotalBenefit = "0";
		int  RECS = 0, PASS = 0, ERROR = 0, NOPLAN = 0, GRP2 = 0, NEWISSUE = 0;
		// Set from the plan's issue date by a record that passes the filters, and written only
		// when a new row is inserted.
		String fullBenefitDate = "";
		String actualPlanCode = "";
	
		try{
			// Both file names are built from the same period, so one run always pairs tmpover and
			// sppremrenewal of that period. A failed open goes straight to the catch and finally.
			vspp = CFile.opens("sppremrenewal" + period + "@cbranch");
			vtmp = CFile.opens("tmpover" + period + "@cbranch");
			
			boolean isDt = vtmp.first();
			if (isDt) {
				String tmpov_2 = M.clears(' ',2), tmpov_3 = M.clears(' ',12), tmpov_4 = M.clears(' ',12);
				// skip the leading records with a blank bcode
				while (isDt && M.itis(vtmp.get("bcode"),' ')) {
					if (!M.match(2,vtmp.get("date"),0,tmpov_2,0) 
							|| !M.match(12,vtmp.get("srngno"),0,tmpov_3,0) 
							|| !M.match(12,vtmp.get("rpno"),0,tmpov_4,0)) {
						tmpov_2 = vtmp.get("date");
						tmpov_3 = vtmp.get("srngno");
						tmpov_4 = vtmp.get("rpno");
					}
					isDt = vtmp.next();
				}
				
				// Every remaining record is visited, but only typep O, U, W, Y or Z does any work.
				// Other types fall to default and leave the totals untouched.
				while (isDt) {
					switch(vtmp.get("typep").charAt(0)){
					case 'O'   :      
					case 'U'   :      
					case 'W'   :      
					case 'Y'   :      
					case 'Z'   :   
						// && binds tighter than ||, so this reads (not single premium and not
						// isTanataveePlan_10) or isTLThanaPitak. A plan accepted by isTLThanaPitak
						// takes this branch even when it is also single premium.
						if(!PlanType.isSinglePremiumPlan(vtmp.get("plancode"))
								&& !PlanType.isTanataveePlan_10(vtmp.get("plancode"))
								|| PlanType.isTLThanaPitak(vtmp.get("plancode"))){
							boolean tanazupPlan = PlanType.isTanazupPlan(vtmp.get("plancode"));
							boolean tanataveePlan20 = PlanType.isTanataveePlan_20(vtmp.get("plancode"));
							boolean tanataveePlan30 = PlanType.isTanataveePlan_30(vtmp.get("plancode"));
							// Records with ostatus B, or a flag other than 2, add nothing; the
							// unBenefit check on the plan code is the last filter.
							if (vtmp.get("ostatus").charAt(0) != 'B') {
								if (vtmp.get("flag").charAt(0) == '2') {
									if(SalesBenefit.unBenefit(vtmp.get("plancode"))){
										String issueDate = PlanSpec.getPlan(vtmp.get("plancode")).issueDate();
										// The first four characters of the issue date are taken as
										// the year and raised by one with M.inc while the rest is
										// kept, so YYYYMMDD becomes (YYYY+1)MMDD.
										String nextYear = M.inc(issueDate.substring(0, 4));
										fullBenefitDate = nextYear + issueDate.substring(4);
										
										// Premium plus extrapm goes to group 3, 6 or 7 by the
										// first matching check. A plan matching none of the three
										// changes no total, though fullBenefitDate is still set.
										if (tanazupPlan) {
											grp3TotalPremium = M.addnum(M.addnum(grp3TotalPremium,vtmp.get("premium")),vtmp.get("extrapm"));
											grp3TotalBenefit = M.addnum(grp3TotalBenefit,vtmp.get("salebenefit"));
										}
										else if (tanataveePlan20) {
											grp6TotalPremium = M.addnum(M.addnum(grp6TotalPremium,vtmp.get("premium")),vtmp.get("extrapm"));
											grp6TotalBenefit = M.addnum(grp6TotalBenefit,vtmp.get("salebenefit"));
										}
										else if (tanataveePlan30) {
											grp7TotalPremium = M.addnum(M.addnum(grp7TotalPremium,vtmp.get("premium")),vtmp.get("extrapm"));
											grp7TotalBenefit = M.addnum(grp7TotalBenefit,vtmp.get("salebenefit"));
										}
										System.out.println("srngno: " + vtmp.get("srngno") + "	policyno: " + vtmp.get("policyno")
												+ "	plancode: " + vtmp.get("plancode") + "	flag: " + vtmp.get("flag"));			
									}
								}			
							}
						} else {
							boolean deformOrTanatavee10 = PlanType.isDeformPlan(vtmp.get("plancode"))
									|| PlanType.isTanataveePlan_10(vtmp.get("plancode"));
							PlanType.isTanarukPlan(vtmp.get("plancode"));
							PlanType.isSETPlan(vtmp.get("plancode"));
							
							// Group 2 takes only plans accepted by isDeformPlan or
							// isTanataveePlan_10, with the same ostatus, flag and unBenefit
							// filters as the other branch.
							if (vtmp.get("ostatus").charAt(0) != 'B' && deformOrTanatavee10) {
								if (vtmp.get("flag").charAt(0) == '2') {
									if(SalesBenefit.unBenefit(vtmp.get("plancode"))){					
										String issueDate = PlanSpec.getPlan(vtmp.get("plancode")).issueDate();
										String nextYear = M.inc(issueDate.substring(0, 4));
										fullBenefitDate = nextYear + issueDate.substring(4);
										grp2TotalPremium = M.addnum(grp2TotalPremium,vtmp.get("premium"));										
										grp2TotalBenefit = M.addnum(grp2TotalBenefit,vtmp.get("salebenefit"));
										// extrapm is added to the group 2 premium only when it is
										// not all zeros.
										if(!M.itis(vtmp.get("extrapm"),'0')){
											grp2TotalPremium = M.addnum(grp2TotalPremium,vtmp.get("extrapm"));
										}
										System.out.println("srngno: " + vtmp.get("srngno") + "	policyno: " + vtmp.get("policyno")
												+ "	plancode: " + vtmp.get("plancode") + "	flag: " + vtmp.get("flag"));				
									}
								}
							}
						}
						// A group is written only if its premium or benefit total is non-zero. The
						// lookup key is branch, bcode, the group digit and 2 for typeOfPrem, so
						// group 2 looks up branch+bcode+"22".
						if (!M.itis(grp2TotalBenefit,'0') || !M.itis(grp2TotalPremium,'0')) {
							if(vspp.equal(vtmp.get("branch") + vtmp.get("bcode") + "22")){
								vspp.set("premium",M.addnum(grp2TotalPremium,vspp.get("premium")));	
								// On a match, this record's amounts are added onto the stored
								// premium and commission, so repeated records for one branch and
								// unit build up a single row per group.
								vspp.set("commission",M.addnum(M.endot(grp2TotalBenefit,2),vspp.get("commission"),2));	
								if(!vspp.update()){
									// A failed update or insert throws, which ends the whole run
									// through the catch below.
									throw new Exception("update error: " + vspp.lastError());
								}
							} else {
								// With no row yet, a new one is filled field by field.
								// unBenefitDate is set only on this path, so later updates keep
								// the date from the first insert.
								vspp.set("branch",vtmp.get("branch"));
								vspp.set("unitCode",vtmp.get("bcode"));
								vspp.set("planGroup","2");
								vspp.set("typeOfPrem","2");
								vspp.set("premium",grp2TotalPremium);
								vspp.set("commission",M.endot(grp2TotalBenefit,2));
								
								vspp.set("unBenefitDate",fullBenefitDate);
								vspp.set("reserve",M.clears(' ',2));
								if(!vspp.insert()){
									throw new Exception("insert error: " + vspp.lastError());
								}
							}
						}	
						if (!M.itis(grp3TotalBenefit,'0') || !M.itis(grp3TotalPremium,'0')) {
							if(vspp.equal(vtmp.get("branch") + vtmp.get("bcode") + "32")){
								vspp.set("premium",M.addnum(grp3TotalPremium,vspp.get("premium")));	
								vspp.set("commission",M.addnum(M.endot(grp3TotalBenefit,2),vspp.get("commission"),2));	
								if(!vspp.update()){
							        throw new Exception("update error: " + vspp.lastError());
								}
							} else {
								vspp.set("branch",vtmp.get("branch"));
								vspp.set("unitCode",vtmp.get("bcode"));
								vspp.set("planGroup","3");
								vspp.set("typeOfPrem","2");
								vspp.set("premium",grp3TotalPremium);
								vspp.set("commission",M.endot(grp3TotalBenefit,2));
								vspp.set("unBenefitDate",fullBenefitDate);
								vspp.set("reserve",M.clears(' ',2));
								if(!vspp.insert()){
									throw new Exception("insert error: " + vspp.lastError());
								}
							}
						}
						if (!M.itis(grp6TotalBenefit,'0') || !M.itis(grp6TotalPremium,'0')) {
							if(vspp.equal(vtmp.get("branch") + vtmp.get("bcode") + "62")){
								vspp.set("premium",M.addnum(grp6TotalPremium,vspp.get("premium")));	
								vspp.set("commission",M.addnum(M.endot(grp6TotalBenefit,2),vspp.get("commission"),2));	
								if(!vspp.update()){
                                    throw new Exception("update error: " + vspp.lastError());
								}
							} else {
								vspp.set("branch",vtmp.get("branch"));
								vspp.set("unitCode",vtmp.get("bcode"));
								vspp.set("planGroup","6");
								vspp.set("typeOfPrem","2");
								vspp.set("premium",grp6TotalPremium);
								vspp.set("commission",M.endot(grp6TotalBenefit,2));
								vspp.set("unBenefitDate",fullBenefitDate);
								vspp.set("reserve",M.clears(' ',2));
								if(!vspp.insert()){
								    throw new Exception("insert error: " + vspp.lastError());
								}
							}
						}
						if (!M.itis(grp7TotalBenefit,'0') || !M.itis(grp7TotalPremium,'0')) {
							if(vspp.equal(vtmp.get("branch") + vtmp.get("bcode") + "72")){
								vspp.set("premium",M.addnum(grp7TotalPremium,vspp.get("premium")));	
								vspp.set("commission",M.addnum(M.endot(grp7TotalBenefit,2),vspp.get("commission"),2));	
								if(!vspp.update()){
								   throw new Exception("update error: " + vspp.lastError());
								}
							} else {
								vspp.set("branch",vtmp.get("branch"));
								vspp.set("unitCode",vtmp.get("bcode"));
								vspp.set("planGroup","7");
								vspp.set("typeOfPrem","2");
								vspp.set("premium",grp7TotalPremium);
								vspp.set("commission",M.endot(grp7TotalBenefit,2));		
								vspp.set("unBenefitDate",fullBenefitDate);
								vspp.set("reserve",M.clears(' ',2));
								if(!vspp.insert()){
								    throw new Exception("insert error: " + vspp.lastError());
								}
							}
						}
						
						// Totals go back to ten zero characters after every O/U/W/Y/Z record. Each
						// record is therefore written on its own, and sums across records exist
						// only in the stored rows. M.itis(...,'0') treats these strings as zero,
						// so the next record starts clean.
						grp2TotalBenefit = M.clears('0',10);
						grp2TotalPremium = M.clears('0',10);
						grp3TotalBenefit = M.clears('0',10);
						grp3TotalPremium = M.clears('0',10);
						grp6TotalBenefit = M.clears('0',10);
						grp6TotalPremium = M.clears('0',10);
						grp7TotalBenefit = M.clears('0',10);
						grp7TotalPremium = M.clears('0',10);
						fullBenefitDate = "";
						break; 	
					default:
						break;
					}	
					isDt = vtmp.next();
				}
			}
			
		} catch (Exception e) {
			// Any failure, including an empty typep, ostatus or flag reaching charAt(0), is
			// rethrown with this prefix after finally has closed both files.
			throw new Exception("insertSppremRenewal error: " + e.getMessage());
		} finally {
			if (vspp != null) {
				vspp.close();
			}
			if (vtmp != null) {
				vtmp.close();
			}
		}
	}
	
	/**
	 * args[0] is the period used in both file names. Errors, including a missing argument, are
	 * printed and the process exits with a non-zero status.
	 */
	public static void main(String[] args) {
		try{
			BlSppremRenewal obj = new BlSppremRenewal();
			obj.insertSppremRenewal(args[0]);
			
		} catch (Exception e) {
			System.out.println("main error: " + e.getMessage());
			System.exit(1);
		}
	}

}
