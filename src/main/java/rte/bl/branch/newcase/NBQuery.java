/*
 * Builds summary rows for new-business applications, for branch reports and for name searches. The
 * constructor opens the files once and sets index orders, and the cursors are shared afterwards,
 * so each method repositions the ones it uses with start(). getNSForBranch walks a branch's ns101
 * entries and calls getNSRec for each one. It then filters the results by section routing, dsubmit
 * pay date and plan type. getNSRec fills an Rnsrec and works out its section code, either from the
 * underwriting structure or through transformSection.
 */
package rte.bl.branch.newcase;

import insure.PlanType;

import java.util.Vector;

import layout.branch.Rnsrec;

import manit.M;
import manit.Mrecord;

import utility.branch.newcase.Rnbsearch;
import utility.cfile.CFile;
import utility.cfile.RRecord;
import utility.cfile.TempFile;
import utility.support.DateInfo;
import utility.underwrite.MiscFnc;
import utility.underwrite.Structure;
import utility.underwrite.UNW;

public class NBQuery
{
	/**
	 * Cursors shared by every method. Their index choice persists between calls, so callers reset
	 * it before using them.
	 */
	private Mrecord app, ins, rid, grd, dpd, adr, ns101, wap, prt, inf, smc, dsub;
	String branch;
	/**
	 * Captured at construction and used as the date for the underwriter lookups.
	 */
	String today = DateInfo.sysDate();
	public NBQuery() throws Exception
	{
 		app = CFile.opens("cbranch", "nbapplication");
 		ins = CFile.opens("cbranch", "nbinsured");
 		rid = CFile.opens("cbranch", "nbrider");
 		grd = CFile.opens("cbranch", "nbguardian");
 		dpd = CFile.opens("cbranch", "nbdependent"); 					 			 				 					 			 				 		
 		adr = CFile.opens("cbranch", "nbaddress"); 
 		ns101 = CFile.opens("cbranch", "nbns101"); 				 								
		prt = CFile.opens("cunderwrite", "portbook");		
		inf = CFile.opens("cbranch", "nbinform");
		smc = CFile.opens("smartcase", "smartcase");		
		dsub = CFile.opens("cbranch", "dsubmit");				 				 					 						 					 			 				 											 			
		smc.start(1);
		inf.start(1);
		dsub.start(1);
	}
	public static void main(String[] argv)
	{
		try
		{
			if(argv.length == 3)
			{
				// Three arguments (branch, from date, to date) run the branch report with toHead
				// set and every plan-type filter on. Otherwise one record is built without the
				// inform check.
				new NBQuery().getNSForBranch(argv[0], true, false, true, true, true, true, argv[1], argv[2]);			
			}
			else
				new NBQuery().getNSRec(argv[0], false);			
		}
		catch(Exception e)
		{System.out.println("err - " + e.getMessage()); e.printStackTrace();}
	}
	public Vector getNSForBranch(String branch, boolean toHead, boolean toRegion, boolean industrial, boolean normal, boolean pa, String fromDate, String toDate)
	{
		// Defaults ul to false.
		return getNSForBranch(branch, toHead, toRegion, industrial, normal, pa, false, fromDate, toDate);	
	}
	public Vector getNSForBranch(String branch, boolean toHead, boolean toRegion, boolean industrial, boolean normal, boolean pa, boolean ul, String fromDate, String toDate)
	{
		this.branch = branch;
		Vector v = new Vector();
		System.out.println("GET NS For Branch " + branch + "toHead - " + toHead + "toRegion - " + toRegion + " " + industrial + " " + normal + " " + pa  + " " + ul + " " + fromDate + " " + toDate);
		// Starts after the branch key and stops at the first ns101 record from another branch.
		for(boolean b = ns101.great(branch); b && ns101.get("branch").compareTo(branch) == 0; b = ns101.next())
		{
			RRecord rec = getNSRec(ns101.get("tempPolicyNo"));
			System.out.println("Get NS null " + ns101.get("tempPolicyNo") + " " + (rec == null));
			if(rec != null)
			{
				System.out.println("Get NS      " + rec.get("sectionCode") + " " + rec.get("sectionCode").length());
				// When toHead and toRegion are both set, no section filtering is done. Otherwise
				// toHead drops three-character section codes and toRegion drops four-character
				// ones. A dsubmit record must exist for the policy either way.
				if(((toHead && toRegion) || (!(toHead && rec.get("sectionCode").length() == 3) && !(toRegion && rec.get("sectionCode").length() == 4))) && dsub.equal(ns101.get("tempPolicyNo")))
				{					
					System.out.println(" Start Addd V 2");
					// The dsubmit payDate must fall within fromDate..toDate, inclusive at both
					// ends.
					if(M.cmps(dsub.get("payDate"), fromDate) >= 0 && M.cmps(dsub.get("payDate"), toDate) <= 0)
					{
						System.out.println(" Start Addd V 3");
						// With industrial, normal and pa all set, every plan passes, UL included.
						// Otherwise the plan is classed as industrial, PA, UL or normal, in that
						// order, and the matching flag decides.
						if(((industrial && normal && pa) || (PlanType.isIndustrialPlan(rec.get("planCode")) ? industrial : PlanType.isPAPlan(rec.get("planCode")) ? pa : PlanType.isUL(rec.get("planCode")) ? ul : normal)))
						{
							String[] s = rec.toStrings();
							System.out.println("V.ADD");
							v.add(s);
						}
					}						
				}				
			}				
		}	
		System.out.println("********** GET NS For Branch " + v.size());		
		return v;
	}
	public RRecord getNSRec(String tempPolicyNo)
	{
		return getNSRec(tempPolicyNo, true);
	}
	public RRecord getNSRec(String tempPolicyNo, boolean checkInform)
	{
		// Resets both cursors to index 0, because searchByName moves ins onto index 1.
		app.start(0);
		ins.start(0);			
		System.out.println("checkInform " + checkInform);
		System.out.println("equ " + tempPolicyNo);
		if(app.equal(tempPolicyNo))
		{
			System.out.println("equ " + tempPolicyNo + " " + app.get("applicationStatus") + " " + app.get("caseOwnerBranch"));			
			// Applications in status N, E, F or D give null.
			if(app.get("applicationStatus").compareTo("N") != 0 && app.get("applicationStatus").compareTo("E") != 0 
				&& app.get("applicationStatus").compareTo("F") != 0 && app.get("applicationStatus").compareTo("D") != 0)			
			{
				if(ins.equal(tempPolicyNo))
				{										 		
					String payDate = app.get("payDate");
					if(dsub.equal(tempPolicyNo))
					{
						payDate = dsub.get("payDate");
					}		 			
		 			if(checkInform)
					{
						// With checkInform, any inform record for the policy with a zero
						// receiveDate drops the application.
						for(boolean b = inf.equal(tempPolicyNo); b && inf.get("tempPolicyNo").compareTo(tempPolicyNo) == 0; b = inf.next())
						{
							if(M.itis(inf.get("receiveDate"), '0'))
								return null;																				
						}
					}			
					prt.start(0);
					Rnsrec out = new Rnsrec();
		 			out.set("branch", app.get("caseOwnerBranch"));
		 			out.set("recorder", app.get("recorderBranch"));
		 			out.set("reference", tempPolicyNo);
		 			out.set("insuredName", UNW.getFullName(ins));
		 			out.set("payDate", payDate);
		 			out.set("planCode", app.get("planCode"));		 			
		 			out.set("applicationStatus", app.get("applicationStatus"));
		 			out.set("recordDate", app.get("recordDate"));
		 					 				
					try
					{
						// Smartcase entries get a fixed remark. Others look in a remark file named
						// by the first six characters of recordDate, keyed by tempPolicyNo plus
						// "00". Failures here are only logged, so the record is still returned.
						if(smc.equal(tempPolicyNo))
						{
							out.set("remark", M.stou("\u00ca\u00c1\u00d2\u00c3\u00ec\u00b7\u00e0\u00a4\u00ca"));
						}
						else
						{
							Mrecord rmk = CFile.opens("cbranch", "nbremark" + app.get("recordDate").substring(0,6));
							if(rmk.equal(tempPolicyNo + "00"))
							{	
								System.out.println("remark found");
								out.set("remark", rmk.get("subject"));
							}
							else
								System.out.println("remark not found");
						}						
					}
					catch(Exception e){System.out.println("remark error " + e.getMessage());}							
					// A section code is set only when caseOwnerBranch is found in portbook.
					// Otherwise the record is returned without one.
					if(prt.equal(app.get("caseOwnerBranch")))
					{
						System.out.println("approveLocation : " + app.get("approveLocation"));	
						// For approveLocation H, the underwriter is looked up by sales ID, falling
						// back to the branch. The section then comes from that result and the
						// medical field.
						if(app.get("approveLocation").compareTo("H") == 0)
						{ 					
							System.out.println("salesID : " + app.get("salesID") + "   " + app.get("applicationNo"));	
							String wh = Structure.underwriteBySalesID(today, app.get("caseOwnerBranch") , app.get("salesID"));
							if(wh == null)
							{
								wh = Structure.underwriteByBranch(today, app.get("caseOwnerBranch"));
								System.out.println("WHICHHHHHHHHHH : " + wh);
							}
							
							System.out.println("WHICH : " + (wh == null) + "  " + (wh) + "  " + (MiscFnc.toSectionCode(wh)));
							System.out.println(Structure.unwSectionCode(wh, app.get("medical")));	
						
							out.set("sectionCode", Structure.unwSectionCode(wh, app.get("medical")));
							//underwrite to head office
						} 					
						else
						{
							System.out.println("ELSE");	
							String section = transformSection(app.get("caseOwnerBranch"), payDate);
							
							// With no transformed section, portbook is searched by regionCode on
							// index 1 for the branch flagged as the region branch. Index 0 is
							// restored before returning.
							if(section == null)
							{
								String region = prt.get("regionCode");
								prt.start(1);
								for(boolean boo = prt.equal(region); boo && prt.get("regionCode").compareTo(region) == 0; boo = prt.next())
								{
									if(prt.get("isRegionBranch").compareTo("Y") == 0)
									{
										out.set("sectionCode", prt.get("branch")); 
										break;
									}																		
								}	
								prt.start(0);
								return out;
							}
							else
								out.set("sectionCode", section); 							
								
						}
					}
					return out;
				}				
			}
		}		
		return null;
	}
	/**
	 * A payDate inside one of the date windows (inclusive) selects a group table by the window's
	 * position. A branch listed anywhere in a group maps to that group's first code. Example:
	 * branch "114" in the first window gives "062". Unmatched cases fall to
	 * MiscFnc.getNewRegionBranch.
	 */
	private String transformSection(String branch, String payDate)
	{
		System.out.println("check trans = " + branch + " " + payDate);
		
		String[][] underwriteTable = {
				{"25531001", "25531011"},
				{"25531201", "25531211"},
				{"25540301", "25540311"},
				{"25540401", "25540411"},
				{"25540501", "25540511"},
		};
		String[][] regBr1 = {{"561"}, {"062", "114", "069", "696"}, {"066", "063", "065"}, {"052", "237"}, {"703"}, {"262"}, {"492"},{"133", "136"},};
		String[][] regBr2 = {{"275"}, {"205"}, {"233", "351", "352", "353"}, };
		
		String[][] regBkk3 = {{"372"}, {"292"}, {"293"}, {"122"}, {"442"}, {"021"}, {"151"}, {"251"}, {"252"}, {"312"},};
		String[][] regBkk4 = {{"373"}, {"294"}, {"295"}, {"123"}, {"644"}, {"645"}, {"224"}, {"225"}, {"228" } };
		String[][] regBkk5 = {{"632"}, {"633"}, {"634"}, {"635"}, {"636"}, {"671"}, {"672"}, {"682"}, {"683"}, {"645"} };
					
		for(int i=0; i<underwriteTable.length;i++)
		{
			if(M.cmps(payDate, underwriteTable[i][0]) >= 0 && M.cmps(payDate, underwriteTable[i][1]) <= 0)
			{
				
				// Windows 0 to 3 map to regBr1, regBr2, regBkk3 and regBkk4; any later window uses
				// regBkk5.
				String[][] find = i == 0 ? regBr1 
								: i == 1 ? regBr2
								: i == 2 ? regBkk3
								: i == 3 ? regBkk4
								: regBkk5;
				for(int f=0; f<find.length;f++)
				{					
					for(int j=0; j<find[f].length; j++)
					{	
						if(branch.compareTo(find[f][j]) == 0)							
							return find[f][0];
					}
				}
			}			
		}
		return MiscFnc.getNewRegionBranch(branch, payDate);
	}
	/**
	 * Scans ins on index 1 from lastName while the trimmed last name keeps that prefix, and keeps
	 * rows whose firstName starts with firstName. Each one that has an application adds a TempFile
	 * row. ins is set back to index 0 at the end.
	 */
	public TempFile searchByName(String firstName, String lastName)
	{
		TempFile f = Rnbsearch.getTempFile();
		ins.start(1);
		app.start(0);
		for(boolean b = ins.equalGreat(lastName); b && ins.get("lastName").trim().startsWith(lastName); b = ins.next())
		{
			if(ins.get("firstName").startsWith(firstName))
			{
				if(app.equal(ins.get("tempPolicyNo")))
				{
					f.newRecord();
					f.initRecord(' ');
					f.set("tempPolicyNo", app.get("tempPolicyNo"));
					f.set("tempRpNo", app.get("tempRpNo"));
					f.set("insuredName", UNW.getFullName(ins)); 
					f.set("planCode", app.get("planCode"));
					f.set("recordDate", app.get("recordDate"));
					f.set("status", app.get("applicationStatus"));
					f.add();
				}
			}
		}
		System.out.println("xSIZE = " + f.fileSize());
		ins.start(0);
		
		return f;
	}	
}
