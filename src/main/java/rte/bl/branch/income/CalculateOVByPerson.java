/*
 * Computes one person's override amount for a period, a branch and an override type (OVB, OVD or
 * OVG), and returns it as a string. execute checks that it was given a four-string array, passes
 * the elements in order to calculateOverride, and wraps the string in a Result with code 0, or
 * code -1 on a bad parameter or an exception. calculateOverride opens the per-period record files
 * and, for the chosen type, gathers commission, special premium, efficiency and structure data. It
 * feeds these totals into OV calls whose results serve as rates, may retry with a tpb premium when
 * no rate comes back, and then applies penalty and star factors. getTpbPremium reads the tpb
 * field, which calculateOverride opens only when the period is at least 255611, so getTpbPremium
 * must run after that opening.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.branch.income.CheckPenaltyByLifeSum;
import utility.branch.income.OV;
import utility.cfile.CFile;

public class CalculateOVByPerson implements Task
{
	/**
	 * Expects a String[] of period, branch, type and COD, and CheckParam.checkStringArray decides
	 * whether it is accepted. A null from calculateOverride still produces a Result with code 0,
	 * so a missing record or an unknown type reaches the caller as success with a null message.
	 */
	public Result execute(Object obj)
	{
		System.out.println("--------  calculateOVByPerson ------------------ ");
		String str = null;
		Result res = null;
		try
		{
			if (!CheckParam.checkStringArray(obj, 4))
			{
				res = new Result("Invalid Parameter", -1);
				return res;
			}
			String[] aps = (String[]) obj;
			str = calculateOverride(aps[0], aps[1], aps[2], aps[3]);
			res = new Result(str, 0);
		}
		catch (Exception e)
		{
			res = new Result(e.getMessage(), -1);
		}
		return res;
	}
	
	/**
	 * Shared by calculateOverride and getTpbPremium. It is assigned and switched to index 2 only
	 * when the period is at least 255611; otherwise it stays null, or keeps whatever an earlier
	 * call on the same instance opened.
	 */
	Mrecord tpb = null;
	
	/**
	 * Returns null when a required record is not found, when the type matches none of OVB, OVD and
	 * OVG, or when any exception is thrown; in that last case the message is printed. OVB can also
	 * return "0" when no rate is found.
	 */
	public String calculateOverride(String period, String branch, String type, String COD)
	{
		System.out.println("In calculateOVByPerson param ==>  " + period + "/"
		        + branch + "/" + type + "/" + COD);
		
		try
		{
			// QTABLEs IN FUNCTION
			
			Mrecord rOver = CFile.opens("over" + period + "@cbranch"); // INPUT
			
			Mrecord rSpPrem = CFile.opens("spprem" + period + "@cbranch"); // INPUT
			
			Mrecord rDiv = CFile.opens("div" + period + "@cbranch"); // INPUT
			
			Mrecord rEfcy = CFile.opens("efcy" + period + "@cbranch"); // INPUT
			
			Mrecord rStar = CFile.opens("salestar" + period + "@cbranch"); // INPUT
			
			// rStr1 and rStr2 open the same str file, named from the period without its first two
			// characters (255611 gives str5611@sales). This lets one cursor hold a parent entry
			// while the other walks that parent's children on index 2.
			Mrecord rStr1 = CFile.opens("str" + period.substring(2) + "@sales"); // INPUT
			
			Mrecord rStr2 = CFile.opens("str" + period.substring(2) + "@sales"); // INPUT
			
			rStr2.start(2);
			
			Mrecord rPrs = Masic.opens("person@sales"); // INPUT
			
			Mrecord rBuld = Masic.opens("buildunit@cbranch"); // INPUT
			
			Mrecord rSalesSales = null;// lifesumsales 255701
			
			Mrecord rSalesException = null;// lifesumexception 255701
			
			Mrecord rSalesPenalty = null;// lifesumpenalty 255701
			
			Mrecord rTpbforoverride = null;// tpbforoverride 255611
			
			// The optional sources are opened only from these thresholds on and stay null before
			// them. This is why every later use of tpb, rTpbforoverride and the lifesum records
			// sits behind the same period test.
			if (M.cmps(period, "255611") >= 0)
			{
				tpb = CFile.opens("premiumtpb" + period + "@thaipiboon");
				tpb.start(2);
				rTpbforoverride = CFile.opens("tpbforoverride" + period + "@thaipiboon");
			}
			if (M.cmps(period, "255701") >= 0)
			{
				rSalesSales = CFile.opens("lifesumsales" + period + "@cbranch");
				rSalesPenalty = CFile.opens("lifesumpenalty" + period + "@cbranch");
				rSalesException = CFile.opens("lifesumexception@cbranch");
			}
			
			String iOver1 = "0";
			String iForce = "0";
			String iLapse = "0";
			String iPercent = "0";

			// Caps on the tpb premium for OVB, OVD and OVG respectively. Each is element 2 of an
			// OV minimum table, passed through M.rshift with 3 and '0'.
			String iMin1 = M.rshift(OV.B_MINIMUM_255611[2], 3, '0');
			String iMin2 = M.rshift(OV.D_MINIMUM_255611[2], 3, '0');
			String iMin3 = M.rshift(OV.G_MINIMUM_255611[2], 3, '0');
			
			// One checker serves the penalty tests of both OVD and OVG. It receives the lifesum
			// records, which are null before 255701, but it is called only when the period is
			// 255701 or later.
			CheckPenaltyByLifeSum sum = new CheckPenaltyByLifeSum();
			
			if (M.cmps(type, "OVB") == 0) // UNIT OVERRIDE
			{
				// The over record and the efficiency record must both exist under branch+COD. If
				// either is missing, null is returned rather than "0".
				if (!rOver.equal(branch + COD))
				{
					return null;
				}
				
				if (!rEfcy.equal(branch + COD))
				{
					return null;
				}
				
				String iOver2 = "0.00";
				
				// UNIT COMMISSION + SPECIAL PREMIUM COMMISSION OF PLAN GROUPS 1,2,3,5,6,7
				String iTotcom = M.addnum(rOver.get("iCommission"), rOver.get("oCommission"));
				// Positions rSpPrem from branch+unitCode. The do-while then folds in the
				// commission of each plan group whose first character is 1, 2, 3, 5, 6 or 7. It
				// keeps going while next() succeeds and M.match holds on 3 branch and 10 unitCode
				// characters. The same block appears again in OVD and OVG.
				if (rSpPrem.great(rOver.get("branch") + rOver.get("unitCode")))
				{
					
					if (M.match(3, rOver.get("branch"), 0, rSpPrem.get("branch"), 0) == true)
					{
						if (M.match(10, rOver.get("unitCode"), 0, rSpPrem
						        .get("unitCode"), 0) == true)
						{
							do
							{
								// An empty planGroup makes charAt(0) throw, and the outer catch
								// turns that into a null result.
								if ("123567".indexOf(rSpPrem.get("planGroup")
								        .charAt(0)) >= 0)
								{
									iTotcom = M.addnum(iTotcom, rSpPrem
									        .get("commission"));
								}
							}
							while (rSpPrem.next() == true
							        && M.match(3, rOver.get("branch"), 0, rSpPrem.get("branch"), 0) == true
							        && M
							                .match(10, rOver.get("unitCode"), 0, rSpPrem.get("unitCode"), 0) == true);
						}
					}
				}
				
				// Fallback chain for the rate. The first try is the table rate. If
				// M.itis(oRate,'0') holds and comPerformance is non-zero, the lower table is tried
				// with comPerformance added. If the rate is still zero and the period is 255611 or
				// later, the lower table is tried with the capped tpb premium added as well.
				String oRate = OV.calRateUnit(branch, iTotcom, period); // OVERRIDE TABLE
				
				// NO RATE -> LOWER RATE WITH COMPERFORMANCE ADDED
				if (M.itis(oRate, '0') && (M.itis(M.undot(rOver.get("comPerformance")), '0') == false))
				{
					System.out
					        .println("COMPERFORMANCE : unitCode="
					                + rOver.get("unitCode") + "  comPerformance="
					                + rOver.get("comPerformance") + "");
					oRate = OV.calRateUnitLower(branch, M.addnum(iTotcom, rOver.get("comPerformance")), period);
				}
				
				// STILL NO RATE -> ADD THAI-PIBOON PREMIUM
				if ((M.cmps(period, "255611") >= 0) && (M.itis(oRate, '0')))
				{
					String tpbPremium = getTpbPremium(rOver.get("salesID")); // THAI-PIBOON PREM
					
					// When the premium is not above "0" by M.cmps, oRate is left unchanged, so the
					// "0" return below follows.
					if (M.cmps(tpbPremium, "0") > 0)
					{
						// CAP AT THE MINIMUM TABLE VALUE
						if (M.cmps(tpbPremium, iMin1) > 0)
						{
							tpbPremium = iMin1;
						}
						
						String aPrem1 = "0";
						String aPrem2 = M.addnum(M.addnum(iTotcom, rOver.get("comPerformance")), tpbPremium);
						
						oRate = OV.calRateUnitLower(branch, aPrem2, period);
						
						System.out.println("unitCode = " + rOver.get("unitCode")
						        + "  totalcom = " + aPrem2 + "  rate <3> = "
						        + oRate + "  tpbPremium = " + tpbPremium);
					}
				}
				
				// If no rate survives the fallbacks, the unit earns "0", which differs from the
				// null returned on a missing record.
				if (M.itis(oRate, '0'))
				{
					return "0";
				}
				
				// OVER = TOTCOM * RATE(%) * EFFICENCY (%) * STAR (%)
				
				M.multiply(iTotcom, M.endot(oRate, 2), 2);
				
				// The efficiency percent comes from this unit's own force and lapse policy counts.
				// OV.calOver then combines it with iTotcom and oRate.
				String iOver1800 = OV.calPercent(rEfcy.get("forcePolicy"), rEfcy.get("lapsePolicy"));
				String oTotcom2 = OV.calOver(iTotcom, oRate, iOver1800);
				
				String oStar = " ";
				// The star is set only when a salestar record exists for the efficiency record's
				// branch+unitCode and its status compares above "0".
				if (rStar.equal(rEfcy.get("branch") + rEfcy.get("unitCode")) && M.cmps(rStar.get("status"), "0") > 0)
				{
					oStar = "*";
				}
				
				String oTotcom3;
				
				if (oStar.equals("*"))// STAR: 80%
				{
					// From period 255301 on, status "1" chooses between subtracting 10000 and
					// applying 0.80. The choice depends on 0.20 of oTotcom2, set to length 10 and
					// compared with "0001000000". Other statuses and earlier periods take 0.80.
					if (M.cmps(period, "255301") >= 0 && rStar.get("status").equals("1") == true)
					{
						// 20% OF OVER ABOVE 1000000 -> DEDUCT 10000 INSTEAD
						if (M
						        .cmps(M
						                .setlen(
						                        M
						                                .undot(M
						                                        .multiply(
						                                                M
						                                                        .endot(oTotcom2, 2),
						                                                "0.20",
						                                                2)),
						                        10), "0001000000") > 0)
						{
							oTotcom3 = M.undot(M.subnum(M.endot(oTotcom2, 2), "10000", 2));
						}
						else
						{
							oTotcom3 = M.undot(M.multiply(M.endot(oTotcom2, 2), "0.80", 2));
						}
					}
					else
					{
						oTotcom3 = M.undot(M.multiply(M.endot(oTotcom2, 2), "0.80", 2));
					}
				}
				else
				{
					oTotcom3 = oTotcom2;
				}
				
				// Passes oTotcom3 and "50" through M.addnum, then M.rshift with 2 and '0'. OVD and
				// OVG end with the same step.
				iOver1 = M.rshift(M.addnum(oTotcom3, "50"), 2, '0');
				return iOver1;
				
			}	// ------------------------- END OVB -----------------------
				// ------------------------- START OVD -----------------------
			else if (M.cmps(type, "OVD") == 0) // DIVISION OVERRIDE
			{
				// Division codes whose tenth character is C or B return null. A COD shorter than
				// 10 characters throws, which also ends in null.
				if ("CB".indexOf(COD.charAt(9)) >= 0)
				{
					return null;
				}
				if (!rStr1.equal(COD))
				{
					return null;
				}
				
				// GET THIS RELATION
				String isTrid = rStr1.get("strid");
				// iTrName is the division's salesID. It keys both the tpb premium lookup and the
				// penalty check.
				String iTrName = rStr1.get("salesID");
				
				// remove the previous entry of this division
				if (rTpbforoverride != null && rTpbforoverride.equal(branch + isTrid + "O" + "OVD"))
				{
					// Any earlier tpb row for this division is deleted first, so that the insert
					// below replaces it rather than adding a second row.
					rTpbforoverride.delete();
				}
				
				String oTotcomBeforeCal = "0.00";
				String unittot = "0.00";

				String oTotcom = "0.00";
				
				String iTotrvppn = "0";
				String iTotrvppn2 = "0";
				String iCountall = "0";
				String iCountsub = "0";
				String iCountquota = "0";
				
				System.out.println("\ndcode=" + isTrid + "  dsalesID = " + iTrName);
				// Walks each child of the division on rStr2 until parentStrid no longer equals
				// isTrid. A child contributes only if an over record exists under its
				// branchCode+strid.
				boolean found = rStr2.equal(isTrid);
				while (found && M.cmps(rStr2.get("parentStrid"), isTrid) == 0)
				{
					if (rOver.equal(rStr2.get("branchCode") + rStr2.get("strid")))
					{
						// Children whose tenth strid character is G add no commission,
						// comPerformance or premium, but their force and lapse counts are still
						// taken below.
						if (rStr2.get("strid").charAt(9) != 'G')
						{
							unittot = M.addnum(M.addnum(unittot, rOver.get("iCommission")), rOver.get("oCommission")); // UNIT
																														// OVERRIDE
							
							if (rSpPrem.great(rOver.get("branch") + rOver.get("unitCode")))
							{
								
								if (M.match(3, rOver.get("branch"), 0, rSpPrem.get("branch"), 0) == true)
								{
									if (M.match(10, rOver.get("unitCode"), 0, rSpPrem.get("unitCode"), 0) == true)
									{
										do
										{
											if ("123567".indexOf(rSpPrem.get("planGroup").charAt(0)) >= 0)
											{
												unittot = M.addnum(unittot, rSpPrem.get("commission"));
											}
										}
										while (rSpPrem.next() == true
										        && M.match(3, rOver.get("branch"), 0, rSpPrem.get("branch"), 0) == true
										        && M.match(10, rOver.get("unitCode"), 0, rSpPrem.get("unitCode"), 0) == true);
									}
								}
							}							
							// comPerformance is collected only from period 255204 on, and only
							// when it is non-zero. It is held in oTotcom apart from unittot, so
							// the base rate sees commission alone.
							if (M.cmps(period, "255204") >= 0)
							{
								if (M.itis(M.undot(rOver.get("comPerformance")), '0') == false)
								{					
									oTotcom = M.addnum(oTotcom, rOver.get("comPerformance"));
								}
							}					
							// iTotrvppn collects iTotalRWPrem, oTotalRWPrem and totalRWExtraPrem,
							// which feed over2.
							iTotrvppn = M.addnum(M.addnum(M.addnum(iTotrvppn,rOver.get("iTotalRWPrem")),rOver.get("oTotalRWPrem")),rOver.get("totalRWExtraPrem"));
						}
						
						// UNIT EFFICENCY (FORCE:LAPSE)
						if (rEfcy.equal(rOver.get("branch") + rOver.get("unitCode")))
						{
							// Only a countFlag starting with 1 or 3 counts toward division
							// efficiency, whereas OVG counts only 3.
							if ("13".indexOf(rEfcy.get("countFlag").charAt(0)) >= 0)
							{
								iForce = M.addnum(iForce, rEfcy.get("forcePolicy"));
								iLapse = M.addnum(iLapse, rEfcy.get("lapsePolicy"));
							}
						}
					}
					
					found = rStr2.next();
				}
				
				System.out.println("dcode=" + isTrid + " gtcom=" + unittot + " gtcom_per="
				        + oTotcom);
				
				// CALCULATE PERCENT
				iPercent = OV.calPercent(iForce, iLapse);
				System.out.println("dcode=" + isTrid + " dforce=" + iForce
				        + " dlapse=" + iLapse + " dpercent=" + iPercent);
				
				// ap70 is the division efficiency factor, applied to both over1 and over2.
				String ap70 = OV.calPercentDivision(iPercent);
				
				// CALCULATE RATE
				
				String oTotcomRate = OV.calRateDivision(branch, unittot, period);
				System.out.println("<1> rate="+ oTotcomRate);
				// NO RATE -> LOWER RATE WITH COMPERFORMANCE ADDED
				if (M.itis(oTotcomRate, '0'))
				{
					oTotcomRate = OV.calRateDivisionLower(branch, M.addnum(unittot, oTotcom) , period);
					
					System.out.println(" CalculateOVByPerson : dcode = " + isTrid + " branch = "
					        + branch + " gtcom=" + unittot + " gtcom_performance=" + oTotcom
					        + " totCom = " + M.addnum(unittot, oTotcom));
				}
				System.out.println("<2> rate="+ oTotcomRate);
				
				// CALCULATE AND INSERT TPB PREMIUM
				
				if ((M.cmps(period, "255611") >= 0) && (M.itis(oTotcomRate, '0')))
				{
					
					// The premium is capped at iMin2. If it is not above "0", the rate stays zero
					// and nothing is inserted.
					String tpbPremium = getTpbPremium(iTrName);
					
					if (M.cmps(tpbPremium, iMin2) > 0)
					{
						tpbPremium = iMin2;
					}
					
					String aPrem2 = M.addnum(unittot, oTotcom);
					
					if (M.cmps(tpbPremium, "0") > 0)
					{
						aPrem2 = M.addnum(aPrem2, tpbPremium);
						oTotcomRate = OV.calRateDivisionLower(branch, aPrem2, period); 
					}
					
					System.out.println(" getTPB --  dCode = " + isTrid + " tpbPremium="
							+ tpbPremium + " totalPremium = " + aPrem2 + " rate = "
							+ oTotcomRate);
					
					// A row holding commission, comPerformance and the capped premium is inserted
					// only when the tpb premium produced a rate. rTpbforoverride is open at this
					// point because the enclosing test requires period 255611 or later.
					if (!(M.itis(oTotcomRate, '0')))
					{
						// INSERT TPB INTO TABLE
						rTpbforoverride.set("branch", branch);
						rTpbforoverride.set("strid", isTrid);
						rTpbforoverride.set("work", "O");
						rTpbforoverride.set("incomeType", "OVD");
						rTpbforoverride.set("salesID", iTrName);// salesid
						rTpbforoverride.set("commission", M.setlen(unittot, 12));// sales
																	// commission
						rTpbforoverride.set("comPerformance", M.setlen(oTotcom, 12));
						rTpbforoverride.set("tpbPremium", M.setlen(tpbPremium, 12));
						rTpbforoverride.insert();
						System.out.println("#####  " + branch + "  " + isTrid
						        + "  " + unittot + "  " + oTotcom + "  " + tpbPremium + "  "
						        + oTotcomRate);
					}
				}
				
				System.out.println("<3> rate="+ oTotcomRate);
				// CALCULATE OVER1
				String oTotcom1 = M.multiply(unittot, M.endot(oTotcomRate, 2), 2);
				oTotcom1 = M.undot(M.multiply(oTotcom1, M.endot(ap70, 2), 2));
				System.out.println("dcode=" + isTrid + " over1=" + oTotcom1);
				
				// From period 255701 on, a positive penalty check on the division's branch, code
				// and salesID applies 0.90 to over1 only; over2 and over3 are untouched.
				if ((M.cmps(period, "255701") >= 0)
				        && (sum.isPenaltyByLifeSum(rSalesSales, rSalesException, rSalesPenalty,
				        		branch, isTrid, iTrName, period, M.endot(oTotcom1, 2), true) == true))
				{
					oTotcom1 = M.undot(M.multiply(M.endot(oTotcom1, 2), "0.90", 2));
				}
				
				
				System.out.println("dcode=" + isTrid + " over1=" + oTotcom1);
					
				// CALCULATE OVER2
				System.out.println("dcode=" + isTrid + " trprem=" + iTotrvppn);
				System.out.println("dcode=" + isTrid + " percent=" + ap70);
				// over2 applies "0.01" and then ap70 to iTotrvppn.
				String oTotcom2 = M.undot(M.multiply(M.multiply(iTotrvppn,"0.01",2),M.endot(ap70, 2),2));
				System.out.println("dcode=" + isTrid + " over2=" + oTotcom2);
				
				// CALCULATE OVER3
				String oTotcom3 = OV.calOver3Division(branch, isTrid, unittot, period);
				System.out.println("dcode=" + isTrid + " over3=" + oTotcom3);
				// The three parts are combined before the star test, so the 0.80 star factor
				// reaches the whole division override.
				oTotcom2 = M.addnum(M.addnum(oTotcom3, oTotcom1 ), oTotcom2);
				
				// The star lookup uses the branch argument with isTrid, not the branchCode stored
				// on the str record.
				if (rStar.equal(branch + isTrid) && M.cmps(rStar.get("status"), "0") > 0)// STAR: 80%
				{
					System.out.println(" Star = " + isTrid +" branch = "+ branch);
					oTotcom2 = M.undot(M.multiply(M.endot(oTotcom2, 2), "0.80", 2));
				}
				
				oTotcom2 = M.rshift(M.addnum(oTotcom2, "50"), 2, '0');
				
				iOver1 = oTotcom2;
				return iOver1;
								
			}	// ------------------------- END OVD -----------------------
			else if (M.cmps(type, "OVG") == 0) // GROUP (REGION) OVERRIDE
			{
				String dlername = "";
				String ap70 = "0.00";
				String dcoder = "0";
				String dunit = "0";
				String iOver2 = "000";
				
				String dcount6;
				
				// PERIOD FIVE MONTHS BACK
				if (M.cmps(period.substring(4), "05") <= 0)
				{
					dcount6=M.dec(period.substring(0,4)) + M.setlen(M.addnum(period.substring(4), "07"),2);
				}
				else	
					dcount6 = period.substring(0,4)+ M.setlen(M.subnum(period.substring(4), "05"),2);			
				if (!rStr1.equal(COD))
				{
					return null;
				}
				
				// GET THIS RELATION
				String dcode = rStr1.get("strid");
				String dsalesID = rStr1.get("salesID");		
				String iTrBranch = rStr1.get("branchCode");
				
			
				// rStr1 switches to index 2 only after the group's own entry has been read, so the
				// same record object can then walk the group's children.
				rStr1.start(2);// INDEX BY PARENT STRID
				
				String unittot = "0.00";
				String iAccode = "0.00";
				
				String dsub = "0";
				String iOver1cal = "0";//over2 total
				String dquota = "0";
				
				String dcount1 = "000";// units counted
				String dcount4 = "000";// units in quota
				String dcount5 = "000";// units not in quota
				
				String dcount7 = "000";// retired build units
				
				System.out.println("***** gcode = " + dcode);
				
				// Two nested walks: rStr1 goes over divisions whose parent is dcode, and rStr2
				// goes over units whose parent is each of those divisions.
				boolean found = rStr1.equal(dcode);
				while (found && M.cmps(rStr1.get("parentStrid"), dcode) == 0)
				{
					String By1ssumslD = "0.00";
					
					if (rDiv.equal(rStr1.get("branchCode") + rStr1.get("strid")))
					{
						By1ssumslD = rDiv.get("commission");
					}				
					
					// Over2 is accumulated per division except when the period is from 2554 on and
					// the eighth character of dcode is L. The same test later skips the build and
					// quota adjustment.
					if (M.cmps(period.substring(0, 4), "2554") < 0 || dcode.charAt(7) != 'L')
					{
						iOver1cal = M.undot(M.addnum(M.endot(iOver1cal, 2),OV.calOver2(rStr1.get("branchCode"),By1ssumslD,period), 2));
					}
					
					unittot = M.addnum(unittot, By1ssumslD,2);
					String isTr = rStr1.get("strid");
					boolean dfound = rStr2.equal(isTr);
					while (dfound && M.cmps(rStr2.get("parentStrid"), isTr) == 0)
					{
						if (rEfcy.equal(rStr2.get("branchCode") + rStr2.get("strid")))
						{
							if (rEfcy.get("countFlag").charAt(0) == '3')
							{
								iForce = M.addnum(iForce, rEfcy.get("forcePolicy"));
								iLapse = M.addnum(iLapse, rEfcy.get("lapsePolicy"));
							}
						}

						// Only units whose tenth strid character is V, A or T are counted into
						// dcount1 and split between dcount4 and dcount5 by OV.unitQuota. A unit
						// without an over record is still counted, with unitCom "0".
						if ("VAT".indexOf(rStr2.get("strid").charAt(9)) >= 0)
						{
							dcount1 = M.inc(dcount1);
							
							String unitCom = "0";
							boolean overFound = rOver.equal(rStr2.get("branchCode") + rStr2.get("strid"));
							if (overFound)
							{	
								unitCom = M.addnum(rOver.get("iCommission"), rOver.get("oCommission"));
								if (rSpPrem.great(rOver.get("branch") + rOver.get("unitCode")))
								{
									if (M.match(3, rOver.get("branch"), 0, rSpPrem.get("branch"), 0) == true)
									{
										if (M.match(10, rOver.get("unitCode"), 0, rSpPrem
										        .get("unitCode"), 0) == true)
										{
											do
											{
												if ("123567".indexOf(rSpPrem.get("planGroup")
												        .charAt(0)) >= 0)
												{
													unitCom = M.addnum(unitCom, rSpPrem
													        .get("commission"));
												}
											}
											while (rSpPrem.next() == true
											        && M.match(3, rOver.get("branch"), 0, rSpPrem.get("branch"), 0) == true
											        && M.match(10, rOver.get("unitCode"), 0, rSpPrem.get("unitCode"), 0) == true);
										}
									}
								}
							}
							if(OV.unitQuota(rStr2.get("branchCode"),unitCom,period))
								dcount4 = M.inc(dcount4);	
							else dcount5 = M.inc(dcount5);
							
							if (overFound)
							{
								// iAccode collects comPerformance and is used only by the
								// lower-rate fallback.
								iAccode = M.addnum(iAccode, rOver.get("comPerformance"), 2);
							}
						}
						dfound = rStr2.next();
					}
					found = rStr1.next();
				}
				
				String personKey = "BxxxxxxxxA";
				String iCbstender = "000";// build units appointed this period
				
				// Without a person record for dsalesID, iCbstender stays "000" and no retired
				// build units are added to dcount1.
				if (rPrs.equal(dsalesID))
				{
					personKey = "B" + rPrs.get("personID") + "A";
					// The index 0 walk counts build units whose gPersonIDBuild is this person and
					// whose appointMonth equals the period.
					rBuld.start(0);
					boolean bfound = rBuld.equal(rPrs.get("personID") + period);
					while (bfound && M.cmps(rBuld.get("gPersonIDBuild"), rPrs.get("personID")) == 0
					        && M.cmps(rBuld.get("appointMonth"), period) == 0)
					{
						iCbstender = M.inc(iCbstender);
						bfound = rBuld.next();
					}
					// The index 1 walk starts at personID+dcount6. It continues while
					// gPersonIDLapse matches and appointMonth compares <= period. Each unit whose
					// retireMonth compares <= period is counted into both dcount1 and dcount7.
					rBuld.start(1);
					boolean lfound = rBuld.equalGreat(rPrs.get("personID") + dcount6);
					while (lfound && M.cmps(rBuld.get("gPersonIDLapse"), rPrs.get("personID")) == 0
					        && M.cmps(rBuld.get("appointMonth"), period) <= 0)
					{
						if (M.cmps(rBuld.get("retireMonth"), period) <= 0)
						{
							dcount1 = M.inc(dcount1);
							dcount7 = M.inc(dcount7);
						}
						lfound = rBuld.next();
					}
				}
				
				// CALCULATE PERCENT
				iPercent = OV.calPercent(iForce, iLapse);
				
				// CALCULATE RATE
				String gRate = M.setlen(M.itoc(OV.calRegionRate(iTrBranch, dcode.substring(7), unittot, period)), 3);
				System.out.println("<1>rate=" + gRate);
				if (M.itis(gRate, '0') && !M.itis(M.undot(iAccode), '0'))
				{
					gRate = M.setlen(M.itoc(OV.calRegionRateLower(iTrBranch, M.addnum(unittot, iAccode), period)), 3);
				}
				System.out.println("<2>rate=" + gRate);
				if ((M.cmps(period, "255611") >= 0) && (M.itis(gRate, '0')))
				{
					String tpbPremium = getTpbPremium(dsalesID);
					if (M.cmps(tpbPremium, "0") > 0)
					{
						if (M.cmps(tpbPremium, iMin3) > 0)
						{
							tpbPremium = iMin3;
						}
						String aPrem1 = "0";
						String aPrem2 = M.addnum(M.addnum(unittot, iAccode), tpbPremium);
						gRate = M.setlen(M.itoc(OV.calRegionRateLower(iTrBranch, aPrem2, period)), 3);
						System.out.println("gCode= " + dcode + "  tpbPremium = " + tpbPremium
						        + " totalGcom= " + aPrem2 + " rate <3> = " + gRate);
					}
				}
				System.out.println("<3>rate=" + gRate);
				
				// CALCULATE OVER1
				String efRate = OV.calRegionEfRate(iPercent);
				// over1 applies gRate and then efRate to unittot.
				String over1 = M.undot(M.multiply(M.endot(M.undot(M.multiply(unittot, M.endot(gRate, 2), 2)), 2),
				        M.endot(efRate, 2), 2));
				// over1 takes the build-unit rate from 2549 on, and overQuota takes the quota rate
				// from 2550 on; both start from the same value. The two are then passed through
				// M.addnum and M.divide by "2". When a rate does not apply, its side keeps the
				// starting value.
				if (M.cmps(period.substring(0, 4), "2554") < 0 || dcode.charAt(7) != 'L')
				{
					String overQuota = over1;
					if (M.cmps(period.substring(0, 4), "2549") >= 0)
					{
						String buildRate = OV.calRegionBuildUnitRate(iCbstender);
						over1 = M.undot(M.multiply(M.endot(over1, 2), M.endot(buildRate, 2), 2));
					}
					if (M.cmps(period.substring(0, 4), "2550") >= 0)
					{
						String quotaPercent;
						// A dcount1 of zero gives quotaPercent "100" and skips an M.divide with a
						// zero divisor. Otherwise, dcount4 with 100 divided by dcount1 is set to
						// 10 characters and its first 3 are kept.
						if (M.itis(dcount1, '0'))
						{
							quotaPercent = "100";
						}
						else
						{
							System.out.println("tot = " + dcount1 + " quota=" + dcount4);
							quotaPercent = M.setlen(M.undot(M.divide(M.multiply(dcount4, "100", 0), dcount1, 7)), 10)
							        .substring(0, 3);
						}
						System.out.println("percent = " + quotaPercent);
						String quotaRate = OV.calRegionQuotaRate(quotaPercent);
						System.out.println("tpercent = " + quotaRate);
						overQuota = M.undot(M.multiply(M.endot(overQuota, 2), M.endot(quotaRate, 2), 2));
					}
					// AVERAGE OF BUILD UNIT AND QUOTA RESULTS
					over1 = M.divide(M.addnum(over1, overQuota, 0), "2", 0);
				}
				// over1 is passed to the check with ".00" appended, whereas OVD passes its value
				// through M.endot.
				if ((M.cmps(period, "255701") >= 0)
				        && (sum.isPenaltyByLifeSum(rSalesSales, rSalesException, rSalesPenalty,
				        		iTrBranch, dcode, dsalesID, period, over1 + ".00", true) == true))
				{
					over1 = M.undot(M.multiply(M.endot(over1, 2), "0.90", 2));
				}
				
				// CALCULATE OVER3
				String over3;
				// Over3 is computed only when the eighth character of dcode is V, L or T;
				// otherwise it is "000".
				if ("VLT".indexOf(dcode.charAt(7)) >= 0)
				{
					over3 = OV.calOver3(iTrBranch, unittot, period);
				}
				else
				{
					over3 = "000";
				}
				System.out.println("over1=" + over1);
				System.out.println("over2=" + iOver1cal);
				System.out.println("over3=" + over3);
				String overAll = M.addnum(M.addnum(over1, iOver1cal, 0), over3, 0);
				
				// Unlike OVD, the star lookup uses iTrBranch from the str record rather than the
				// branch argument.
				if (rStar.equal(iTrBranch + dcode) && M.cmps(rStar.get("status"), "0") > 0)// STAR: 80%
				{
					System.out.println("BuildOverride : star : " + dcode);
					overAll = M.undot(M.multiply(M.endot(overAll, 2), "0.80", 2));
				}
				return M.rshift(M.addnum(overAll, "50"), 2, '0');
			}
				
		}
		catch (Exception e)
		{
			// Every failure, including a string too short for substring or charAt, is printed here
			// and ends in the null return below.
			System.out.println("Error : UpdateOverride : " + e.getMessage());
		}
		return null;
	}
	
	/**
	 * Requires tpb to have been opened on index 2 by calculateOverride with period 255611 or
	 * later; otherwise tpb is null and the first call throws NullPointerException. Premiums from
	 * consecutive records matching salesID are gathered, and the total is passed through M.divide
	 * by "2". With no match, the total starts and stays at "0".
	 */
	public String getTpbPremium(String salesID)
	{
		
		String premiumSUM = "0";
		boolean found = tpb.equal(salesID);
		// The loop stops at the first record whose salesID differs, so it relies on matching
		// records lying next to each other in index 2 order.
		while (found && tpb.get("salesID").equals(salesID) == true)
		{
			premiumSUM = M.addnum(premiumSUM, tpb.get("premium"),2);
			found = tpb.next();
		}
		String premium = M.divide(premiumSUM, "2",2);
		
		if (M.cmps(premium, "0") > 0)
		{
			System.out.println("===== tpbPremium = " + premium);
		}
		
		return premium;
	}
}
