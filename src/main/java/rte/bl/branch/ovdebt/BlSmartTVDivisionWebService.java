/*
 * Checks that the SMTV override schedule allows a period, then builds division override report
 * data from many record files for that period and one division code. execute validates the
 * two-string argument and gates on the schedule through SalesBenefit. It then calls getData, which
 * reads the division's structure record and walks its child units to build per-unit rows and
 * running totals. From those totals getData computes the division override, then adds split rows
 * and remark rows. getBranchName and checkPenalty are lookups used along the way, and vData2Create
 * sorts the unit rows through a temporary keyed file. Result codes are 0 with the data Vector, 9
 * when the schedule check fails, and -1 on bad input or any error.
 */
package rte.bl.branch.ovdebt;

import java.util.ArrayList;
import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;
import rte.bl.branch.TempMasicFile;

import utility.branch.income.CheckPenaltyByLifeSum;
import utility.branch.income.OV;
import utility.branch.income.SalesBenefit;
import utility.cfile.CFile;
import utility.sales.History;
import utility.support.DateInfo;

/**
 * Builds the SMTV division override data for a period and division code.
 */
public class BlSmartTVDivisionWebService implements Task
{	
	public Result execute(Object argument)
	{
		Result returnResult = null;

		String[] params = null;
		// One fixed localized message serves both the invalid-parameter reply and the reply to any
		// exception, so callers tell these cases apart only by the -1 code.
		String msgErr = M.stou("\u00e0\u00a1\u00d4\u00b4\u00a4\u00c7\u00d2\u00c1\u00bc\u00d4\u00b4\u00be\u00c5\u00d2\u00b4\u00a8\u00d2\u00a1\u00c3\u00d0\u00ba\u00ba\u00a1\u00d2\u00c3\u00a4\u00e9\u00b9\u00cb\u00d2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 \u00a1\u00c3\u00d8\u00b3\u00d2\u00e1\u00a8\u00e9\u00a7 \u00ca\u00e8\u00c7\u00b9\u00a1\u00d2\u00c3\u00b5\u00c5\u00d2\u00b4\u00b4\u00d4\u00a8\u00d4\u00b7\u00d1\u00c5 \u00e0\u00be\u00d7\u00e8\u00cd\u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e1\u00a1\u00e9\u00e4\u00a2\u00b5\u00e8\u00cd\u00e4\u00bb");
		try
		{
			System.out.println(this.getClass().getName());
			// The cast runs before the parameter check, so an argument that is not a String[]
			// throws ClassCastException here; the catch below turns it into the -1 result.
			params = (String[]) argument;
			if (CheckParam.checkStringArray(argument, 2)) //[0]=Period, [1]=Division Code
			{
				Mrecord overscMr = CFile.opens("overrideschedule@cbranch");

				// A false schedule check for today's system date stops processing and returns code
				// 9, with a message that embeds the scheduled date read for this period.
				if (!SalesBenefit.chkRteOverrideSchedule(overscMr, "SMTV", params[0], DateInfo.sysDate()))
				{
					String pStr = SalesBenefit.getRteOverrideSchedule(overscMr, "SMTV", params[0]);
					
					// pStr is split at fixed offsets and reversed into day/month/year order, so it
					// must be at least 8 characters long; for example "12345678" becomes
					// "78/56/1234".
					String rteOvrDueDate = pStr.substring(6) + "/" + pStr.substring(4,6) + "/" + pStr.substring(0,4);
					// The period is shown as the characters after the first four, a slash, then
					// the first four; for example "123456" becomes "56/1234".
					String period = params[0].substring(4) + "/" + params[0].substring(0,4);
					returnResult = new Result(M.stou("\u00e0\u00b9\u00d7\u00e8\u00cd\u00a7\u00a8\u00d2\u00a1\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00b6\u00d6\u00a7\u00a1\u00d3\u00cb\u00b9\u00b4\u00a1\u00d2\u00c3\u00a4\u00d3\u00b9\u00c7\u00b9\u00bc\u00c5\u00a7\u00d2\u00b9\u00e0\u00b4\u00d7\u00cd\u00b9 " + period + " \u00a1\u00c3\u00d8\u00b3\u00d2\u00b5\u00c3\u00c7\u00a8\u00ca\u00cd\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00cd\u00d5\u00a1\u00a4\u00c3\u00d1\u00e9\u00a7\u00e3\u00b9\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8 " + rteOvrDueDate + " \u00e0\u00bb\u00e7\u00b9\u00b5\u00e9\u00b9\u00e4\u00bb"), 9);
				}
				else
				{
					// The schedule file is closed on this path before getData opens its own set of
					// files.
					overscMr.close();
					Vector ovSMTVDivisionVt = getData(params[0], params[1]);

					returnResult = new Result(ovSMTVDivisionVt, 0);
				}
			}
			else
			{
				System.out.println("Invalid Parameter");
				returnResult = new Result(msgErr, -1);
			}
		}
		catch (Exception ex)
		{
			System.out.println("e.getMessage(): " + ex.getMessage());
			// Exceptions from getData arrive here as well; their text only goes to the console,
			// and the caller gets the generic message with -1.
			returnResult = new Result(msgErr, -1);
		}

		return returnResult;
	}

	/**
	 * Method getData
	 *
	 * @param  period
	 * @param  divisionCode
	 **/
	public Vector getData(String period, String divisionCode) throws Exception  //main method extraction data
	{
		// out always receives eight Vectors in fixed order: branch header and total rows, unit
		// rows, the division override row, split rows, three more, and remark rows. Consumers read
		// them by position.
		Vector out = new Vector();

		Vector dbranchVt = new Vector();
		Vector doverVt = new Vector();
		Vector dareaVt = new Vector();
		Vector dsptVt = new Vector();
		Vector dunitVt = new Vector();
		Vector dstrVt = new Vector();
		Vector dremarkVt = new Vector();
		Vector doverMtdVt = new Vector();
		
		// Every handle starts as null so that the finally block closes only the files that were
		// actually opened before any failure.
		Mrecord overadjMr = null;
		Mrecord overMr = null;
		Mrecord spprHistMr = null;
		Mrecord divHistMr = null;
		Mrecord historyMr = null;
		Mrecord salesTarMr = null;
		Mrecord personMr = null;
		Mrecord opMr = null;
		Mrecord nameMr = null;
		Mrecord onMr = null;
		Mrecord onpMr = null;
		Mrecord ovMr = null;
		Mrecord spprMr = null;
		Mrecord sptMr = null;
		Mrecord strMr = null;
		Mrecord efcyMr = null;
		Mrecord divRemarkMr = null;
		Mrecord ohistoryMr = null;
		Mrecord welcomeHomeMr = null;
		Mrecord divMr = null;
		Mrecord strMr2 = null;
		Mrecord holdOverrideMr = null;

		ArrayList unitList = new ArrayList();
		ArrayList perYearList = new ArrayList();
		ArrayList performanceList = new ArrayList();
		ArrayList starList = new ArrayList();
		ArrayList percentList = new ArrayList();

		// All amounts and counts are decimal strings handled through M arithmetic. The totals
		// below collect across every child unit of the division.
		String sysDate = DateInfo.sysDate();
		String overLapseTotal = "0";
		String overActiveTotal = "0";
		String starDiv = "0";
		String typ = "";
		String totalPerformance = "0.00";
		String totalFyp = "0";
		String totalAdvance = "0";
		String totalRp = "0";
		String totalCommission = "0.00";
		String salesStatus = "";
		String overUnitTotal = "0.00";
		String agentNameDiv = "";
		String splitDiv = "0";
		String strGrandparent = "";
		String strGreatParent = "";
		String groupName = "";
		String premiumSpcTotalActive = "0";

		try
		{
			overadjMr = CFile.opens("overadjust@cbranch");
			overMr = CFile.opens("overhistory" + period + "@cbranch");
			spprHistMr = CFile.opens("sppremhistory" + period + "@cbranch");
			divHistMr = CFile.opens("divhistory" + period + "@cbranch");
			efcyMr = CFile.opens("efcy" + period + "@cbranch");
			// The structure file name drops the first two characters of the period, so period
			// "123456" opens "str3456@sales".
			strMr = CFile.opens("str" + period.substring(2) + "@sales");
			historyMr = CFile.opens("history@sales");
			ohistoryMr = CFile.opens("oldhistory@sales");
			salesTarMr = CFile.opens("salestar" + period + "@cbranch");
			personMr = CFile.opens("person@sales");
			opMr = CFile.opens("oldperson@sales");
			nameMr = CFile.opens("name@sales"); //name of agent
			onMr = CFile.opens("oldname@sales"); //name of agent

			// The premium file is opened only for periods that compare at or above this threshold.
			// Every later use of onpMr sits behind the same comparison, so it is never read while
			// still null.
			if (M.cmps(period, "255611")>=0)
			{
				onpMr = CFile.opens("premiumtpb" + period + "@thaipiboon");
			}

			ovMr = CFile.opens("over" + period + "@cbranch");
			spprMr = CFile.opens("spprem" + period + "@cbranch");
			sptMr = CFile.opens("spt" + period + "@cbranch");
			divRemarkMr = CFile.opens("divremark" + period + "@cbranch");
			welcomeHomeMr = CFile.opens("welcomehome@cbranch");
			divMr = CFile.opens("div" + period + "@cbranch");
			holdOverrideMr = CFile.opens("holdoverride" + period + "@cbranch");
			strMr2 = CFile.opens("str" + period.substring(2) + "@sales");
			System.out.println("Open File Successful");

			// equal positions strMr on the division's own record. A division code not found here
			// falls through to the exception thrown at the end of the method.
			if (strMr.equal(divisionCode)) //divisionCode is the strMr key
			{
				String branchCodeDiv = strMr.get("branchCode");
				String groupId = strMr.get("salesID");
				// The name is looked up in the current person and name files first, then in the
				// old ones. agentNameDiv stays empty if neither lookup matches.
				if (personMr.equal(groupId))
				{
					personMr.get("personID");
					if (nameMr.equal(personMr.get("nameID")))
					{
						agentNameDiv = nameMr.get("firstName") + " " + nameMr.get("lastName");
					}
				}
				else if (opMr.equal(groupId))
				{
					opMr.get("personID");
					if (onMr.equal(opMr.get("nameID")))
					{
						agentNameDiv = onMr.get("firstName") + " " + onMr.get("lastName");
					}
				}
				// Each equal call moves strMr up one level, reading at most three ancestors; a
				// level is filled only when the level below it was found. branchCodeDiv and
				// groupId were read before this, so they are not affected by the moves.
				String strParent = strMr.get("parentStrid");
				if (strMr.equal(strParent))												//check ที่ตั้งพ่อ,ปู่,ทวด
				{
					strGrandparent = strMr.get("parentStrid");
					if (strMr.equal(strGrandparent))
					{
						strGreatParent = strMr.get("parentStrid");
					}
				}
				// The character at index 9 of the division code picks the group label, so the code
				// must be at least 10 characters long. Letters other than G, S, A or V leave
				// groupName empty.
				if(divisionCode.charAt(9)=='G' || divisionCode.charAt(9)=='S')
				{
					groupName = "\u00bc\u00d9\u00e9\u00a8\u00d1\u00b4\u00a1\u00d2\u00c3\u00c8\u00d9\u00b9\u00c2\u00ec";
				}
				else if(divisionCode.charAt(9)=='A'||divisionCode.charAt(9)=='V')
				{
					groupName = "\u00bc\u00d9\u00e9\u00ba\u00c3\u00d4\u00cb\u00d2\u00c3\u00c8\u00d9\u00b9\u00c2\u00ec";
				}
  			    // Element 0 of getBranchName's result is the branch name. Element 1, used in the
  			    // row below from a second call, is "2" for group M, "1" otherwise, and empty when
  			    // the branch is not found.
  			    String branchName=getBranchName(branchCodeDiv)[0];
				
				dbranchVt.addElement(new String[]
				{
					agentNameDiv, divisionCode, M.stou(groupName), branchCodeDiv, branchName,
					strParent, strGrandparent, strGreatParent,getBranchName(branchCodeDiv)[1]
				});
				// strMr switches to key index 2 and starts at the first record at or after the
				// division code. The loop stops at the first record whose parentStrid differs, so
				// only the contiguous run of children is visited.
				strMr.start(2);
				boolean eof = strMr.equalGreat(divisionCode);
				while (eof && strMr.get("parentStrid").equals(divisionCode))
				{
					// Per-unit defaults are restarted for each child. The defaults that are never
					// reassigned below (ovb, spb and their pay dates) go into every unit row
					// unchanged.
					String strid = strMr.get("strid");
					String salesId = strMr.get("salesID");
					String aptnDate = "00000000";
					String fpremDiv = "0";
					String rpremDiv = "0";
					String comDiv = "0.00";
					String overallPerformance = "0.00";
					String sumAmount = "0";
					String premiumSpcTotal = "0";
					String splitTotal = "0";
					String status = "0";
					String ovb = "0";
					String spb = "0";
					String ovbPayDate = "";
					String spbPayDate = "";
					String name = "";
					String result = "";
					// A child with no efficiency record for branch plus unit adds nothing at all,
					// neither a row nor any totals.
					if (efcyMr.equal(branchCodeDiv + strid))
					{
						String effiCode = efcyMr.get("countFlag");
						String  effLapse = efcyMr.get("lapsePolicy");	
						String  effForce= efcyMr.get("forcePolicy");
						// Children with G at index 9 get no row. They only add their force and
						// lapse counts to the division totals, through the else branch below, when
						// countFlag starts with 1 or 3.
						if (strid.charAt(9) != 'G')
						{
							unitList.add(strid);
							// When the history record's date is "00000000", the old history file
							// is tried instead, except for units with A at index 9.
							Record mr1 = History.getAppointPosition(salesId, sysDate, "B", false, historyMr);
							if (mr1 != null)
							{
								aptnDate = mr1.get("statusDate");
								if(aptnDate.equals("00000000"))
								{
									if(strid.charAt(9) != 'A')
									{
										Record mr2 = History.getAppointPosition(salesId, sysDate, "B", false, ohistoryMr);
										if (mr2 != null) {aptnDate = mr2.get("statusDate");}
									}
			
								}

							}
							// The date is shown as day/month/two-digit year from fixed offsets;
							// for example "12345678" gives "78/56/34", and a missing history
							// record gives "00/00/00".
							String appointDate = aptnDate.substring(6) + "/" + aptnDate.substring(4,6) + "/" + aptnDate.substring(2,4);

							if (personMr.equal(salesId))
							{
								if (nameMr.equal(personMr.get("nameID")))
								{
									name = nameMr.get("firstName") + " " + nameMr.get("lastName");
								}
							}
							else if (opMr.equal(salesId))
							{
								if (onMr.equal(opMr.get("nameID")))
								{
									name = onMr.get("firstName") + " " + onMr.get("lastName");
								}
							}

							if (salesTarMr.equal(branchCodeDiv + strid))
							{
								status = salesTarMr.get("status");
							}
							
							starList.add(status);
							if (M.cmps(period, "255611")>=0)
							{
							// All premium records for this agent are summed to 2 decimals, halved
							// to 0 decimals, and then capped. For example, premiums 1000.00 and
							// 500.00 sum to 1500.00 and halve to 750, which is replaced by
							// convertPayment only if 750 is larger.
							onpMr.start(2);
							boolean gotperYear = onpMr.equal(salesId);
							while (gotperYear &&  onpMr.get("salesID").equals(salesId))
							{
								premiumSpcTotal = M.addnum (premiumSpcTotal, onpMr.get("premium"),2);
								gotperYear = onpMr.next();
							}
							premiumSpcTotal = M.divide(premiumSpcTotal,"2",0);
							String convertPayment = M.rshift(OV.B_MINIMUM_255611[2], 3, '0');
							if (M.cmps(premiumSpcTotal, convertPayment) > 0)
							{
								premiumSpcTotal = convertPayment;
							}
						    }
							
							perYearList.add(premiumSpcTotal);

							// When an over record exists, the five first-year premium fields are
							// added together, the two renewal and extra renewal fields give
							// rpremDiv, and the two commissions give comDiv. Without an over
							// record these stay at their zero defaults.
							if (ovMr.equal(branchCodeDiv + strid) && efcyMr.equal(branchCodeDiv + strid))
							{
								fpremDiv = M.addnum(M.addnum(M.addnum(M.addnum(ovMr.get("iTotalFYPrem"), ovMr.get("oTotalFYPrem")),ovMr.get("paFYPrem")),ovMr.get("paRWPrem")),ovMr.get("totalFYExtraPrem"));
								rpremDiv = M.addnum(M.addnum(ovMr.get("iTotalRWPrem"), ovMr.get("oTotalRWPrem")),ovMr.get("totalRWExtraPrem"));
								comDiv = M.addnum(ovMr.get("iCommission") , ovMr.get("oCommission"));
								sumAmount=ovMr.get("advancePrem");
								result = ovMr.get("correctCode");
								System.out.println("correctCode: "+result);
								// comPerformance is used only if its digits, with the dot removed,
								// are not all zeros; otherwise performance counts as "0.00".
								if (!M.itis(M.undot(ovMr.get("comPerformance")), '0'))
								{
									overallPerformance = ovMr.get("comPerformance");
								}
								else
								{
									overallPerformance = "0.00";
								}
								performanceList.add(overallPerformance);
							}
							//premium special plan
							boolean eofCpy2 = spprMr.equalGreat(branchCodeDiv + strid);
							// The special-premium records for branch plus unit add to commission
							// only when typeOfPrem is "1". The containment test on the plan group
							// lets groups 1, 2, 3, 5, 6 and 7 add premium as well, while group 8
							// adds commission only.
							while (eofCpy2 && (spprMr.get("branch").equals(branchCodeDiv)) && spprMr.get("unitCode").equals(strid))
							{
								if ("1235678".indexOf(spprMr.get("planGroup")) >= 0)
								{
									if (spprMr.get("typeOfPrem").equals("1"))
									{
										comDiv = M.addnum(comDiv, spprMr.get("commission"));
										if ("123567".indexOf(spprMr.get("planGroup")) >= 0)
										{
											fpremDiv = M.addnum(fpremDiv, spprMr.get("premium"));
										}
									}
								}	
								eofCpy2 = spprMr.next();
							}

							// Only count flags starting with 1 or 3 feed the division-level force
							// and lapse totals. The unit's own percentage below is computed
							// whatever the flag is.
							if ("13".indexOf(effiCode.charAt(0)) >= 0)
							{
								overActiveTotal = M.addnum(overActiveTotal, effForce);
								overLapseTotal = M.addnum(overLapseTotal, effLapse);
							}
							//persistancy percent
							String percentLapse = OV.calPercent(effForce, effLapse);
							percentList.add(percentLapse);
							//rateUnit Over/unit
							String rateUnit = OV.calRateUnit(branchCodeDiv,comDiv,period);
							if (M.itis(rateUnit, '0') && !M.itis(M.undot(overallPerformance), '0'))
							{
								rateUnit = OV.calRateUnitLower(branchCodeDiv, M.addnum(comDiv, overallPerformance),period);
							}
							if (M.itis(rateUnit, '0') && M.cmps(period, "255611")>=0 && !M.itis(M.undot(premiumSpcTotal), '0'))
							{
								rateUnit = OV.calRateUnitLower(branchCodeDiv, M.addnum(M.addnum(comDiv, overallPerformance), premiumSpcTotal),period);
							}

							//over
							String over1 = OV.calOver(comDiv, rateUnit, percentLapse);
							// Adds up splitAmount over every split record whose branch and
							// majorityCode match this unit.
							for (boolean gotSpt = sptMr.equalGreat(branchCodeDiv + strid); gotSpt && sptMr.get("branch").equals(branchCodeDiv) && sptMr.get("majorityCode").equals(strid); gotSpt = sptMr.next())
							{
								splitTotal = M.addnum(splitTotal, sptMr.get("splitAmount"));
							}
							//over release 80%
							if (status.equals("0"))
							{	
								status = " ";
							}
							else
							{
								// From period "255301" on, status "1" units lose 20% with the
								// deduction capped at 10000.00. For example, an over of 60000.00
								// has a 20% share of 12000.00, which is above the cap, so 50000.00
								// is kept; an over of 30000.00 keeps 80%, which is 24000.00.
								if (M.cmps(period, "255301") >= 0 && status.equals("1"))
								{
									if (M.cmps(M.setlen(M.undot(M.multiply(M.endot(over1,2),"0.20", 2)), 10), "0001000000") > 0)
									{
										over1 = M.undot(M.subnum(M.endot(over1,2),"10000",2));

									}
									else
									{
										over1 = M.undot(M.multiply(M.endot(over1,2),"0.80", 2));
									}
								}
								else
								{
									over1 = M.undot(M.multiply(M.endot(over1,2),"0.80", 2));
								}
								// The split total is always cut to 80% for a starred unit,
								// whatever the period.
								splitTotal = M.rshift(M.undot(M.multiply(splitTotal,"0.80", 2)), 2, '0');
							}

							// The over and percentage values were worked undotted above and are
							// put back into two-decimal form before they are stored.
							over1 = M.endot(over1, 2);
							percentLapse = M.endot(percentLapse, 2);
							// The sixteen columns follow the field order that vData2Create
							// expects, so the two must change together.
							doverVt.addElement(new String[]
							{
								strid, appointDate, name, fpremDiv, comDiv, rpremDiv, premiumSpcTotal,
								percentLapse, status, over1, ovb, ovbPayDate,
								splitTotal, spb, spbPayDate, result
							});

							// Totals include only units that received a row. totalPerformance adds
							// "0.00" for units that have no over record.
							totalCommission = M.addnum(totalCommission,comDiv);
							totalPerformance = M.addnum(totalPerformance,overallPerformance);
							totalFyp = M.addnum(totalFyp,fpremDiv);
							totalAdvance = M.addnum(totalAdvance,sumAmount);
							totalRp = M.addnum(totalRp,rpremDiv);
							splitDiv = M.addnum(splitDiv,splitTotal);
							overUnitTotal = M.addnum(overUnitTotal,over1);
						}
						else if ("13".indexOf(effiCode.charAt(0)) >= 0)
						{
							overActiveTotal = M.addnum(overActiveTotal, effForce);
							overLapseTotal = M.addnum(overLapseTotal, effLapse);
						}
					}
				
					eof = strMr.next();
				}
				// Division persistency uses force and lapse totals from both starred units and G
				// units that have a qualifying count flag.
				String percentDivision = OV.calPercent(overActiveTotal, overLapseTotal);
				// The division total row goes into dbranchVt after the 9-column header row, so
				// that Vector holds two rows of different lengths: 9 and 15 columns.
				dbranchVt.addElement(new String[] //total row of the division
				{
					M.stou("\u00c3\u00c7\u00c1\u00bc\u00c5\u00a7\u00d2\u00b9\u00c8\u00d8\u00b9\u00c2\u00ec"), " ", " ", M.edits(totalFyp), M.edits(totalCommission), M.edits(totalRp), " ",
					M.edits(M.endot(percentDivision, 2)), " ", M.edits(overUnitTotal), " ", " ", M.edits(splitDiv), " ", " "
				});

				// If the division has a sales-target record, its status makes salesStatus
				// non-empty, and that triggers the reduction of the combined override further
				// down.
				if (salesTarMr.equal(branchCodeDiv + divisionCode))
				{
					salesStatus = salesTarMr.get("status");
				}
				String penaltyFlag = checkPenalty(period, branchCodeDiv, divisionCode, groupId);
            	if(M.cmps(period, "255611")>=0)
            	{
            		// Sums the division leader's premium records, then halves and caps the total
            		// the same way as for each unit, but against the D minimum table instead of
            		// the B one.
            		for (boolean gotPremium = onpMr.equal(groupId); gotPremium && onpMr.get("salesID").equals(groupId); gotPremium = onpMr.next())
					{
						premiumSpcTotalActive = M.addnum(premiumSpcTotalActive,onpMr.get("premium"),2);
					}
					premiumSpcTotalActive = M.divide(premiumSpcTotalActive, "2", 0);

					String rText = M.rshift(OV.D_MINIMUM_255611[2], 3, '0');
					if(M.cmps(premiumSpcTotalActive, rText) > 0)
					{
						premiumSpcTotalActive = rText;
					}
            	}
				// The division rate uses the same three-step fallback as the unit rate, applied to
				// the division's total commission and total performance.
				String rateDivision = OV.calRateDivision(branchCodeDiv, totalCommission, period);

				if (M.itis(rateDivision, '0'))
				{
					rateDivision = OV.calRateDivisionLower(branchCodeDiv, M.addnum(totalCommission, totalPerformance), period);
				}
				if (M.itis(rateDivision, '0') && M.cmps(period, "255611")>=0)
				{
					rateDivision = OV.calRateDivisionLower(branchCodeDiv,M.addnum(M.addnum(totalCommission, totalPerformance), premiumSpcTotalActive), period);
				}

				// The first part is total commission times the division rate times the persistency
				// factor, each product kept to two decimals, and then undotted.
				String over0 = M.undot(M.multiply(M.multiply(totalCommission,M.endot(rateDivision, 2), 2),
						M.endot(OV.calPercentDivision(percentDivision), 2), 2));
				
				String over1;
				// From period year "2548" on, renewal premium alone is the base; before that,
				// advance premium is subtracted first. For example, renewal 200000 and advance
				// 50000 give 2000.00 in the first case and 1500.00 in the second.
				if (M.cmps(period.substring(0, 4), "2548") >= 0)
				{
					over1 = M.multiply(totalRp,"0.01", 2);
				}
				else
				{
					over1 = M.multiply(M.subnum(totalRp,totalAdvance),"0.01", 2);
				}

                String over4 = M.undot(M.multiply(over1,M.endot(OV.calPercentDivision(percentDivision), 2), 2));
				String over2 = OV.calOver3Division(branchCodeDiv, divisionCode, totalCommission, period);

				// A penalty cuts only the first part to 90%, for example 10000.00 to 9000.00. The
				// renewal part and the calOver3Division part are not changed.
				if(penaltyFlag.equals("Y"))
            	{
					over0 = M.undot(M.multiply(M.endot(over0,2),"0.90", 2));
            	}
				// The combined override starts from "0" and adds the three parts. When salesStatus
				// is set it is reduced to 80% from period "254804" on, and to 70% for earlier
				// periods.
				String over3 = M.addnum(M.addnum(M.addnum("0", over0), over4), over2);
				if (!salesStatus.equals(""))
            	{
				if (M.cmps(period, "254804") >= 0 )
				{
					over3 = M.undot(M.multiply(M.endot(over3,2),"0.80", 2));
				}
				else
				{
					over3 = M.undot(M.multiply(M.endot(over3,2),"0.70", 2));
				}
            	}

				// Mapping into the row: overII holds the commission part, overIII the renewal
				// part, overI the calOver3Division part, and over5 the reduced sum.
				String overII = M.endot(over0, 2);
				String overIII = M.endot(over4, 2);
				String overI = M.endot(over2, 2);
				String over5 = M.endot(over3, 2);

				// starDiv and typ are never reassigned in this method, so this row always carries
				// "0" and an empty string in those columns.
				dareaVt.addElement(new String[]
				{
					divisionCode, agentNameDiv, M.edits(overII), M.edits(overIII), M.edits(overI), M.edits(over5), starDiv,
					M.edits(premiumSpcTotalActive), M.edits(M.endot(percentDivision, 2)), penaltyFlag,
					salesStatus, typ
				});

				// strMr goes back to index 0 so that equal(splitCode) below looks up a structure
				// record by its own code.
				strMr.start(0);
				String starUnit = "0";
				// The outer loop handles one split code per pass, and only while the record's
				// branch and majorityCode still match the division.
				boolean spa=sptMr.equalGreat(branchCodeDiv + divisionCode);
				while (spa && sptMr.get("branch").equals(branchCodeDiv) && sptMr.get("majorityCode").equals(divisionCode))
				{
					String splitChoice1 = "0";
					String splitChoice2 = "0";
					String splitRemark = "";
					String querySplit = "";
					String welcomeTrue = "";
					String splitCode = sptMr.get("splitCode");
					// agentNameDiv is reused for the split agent's name. If neither person lookup
					// matches, the row keeps whatever name was there before: the division agent's
					// name or the previous split's name.
					if (strMr.equal(splitCode))
					{
						querySplit = strMr.get("salesID");
						if (personMr.equal(strMr.get("salesID")))
						{
							if (nameMr.equal(personMr.get("nameID")))
							{
								agentNameDiv = nameMr.get("firstName") + " " + nameMr.get("lastName");
							}
						}
						else if (opMr.equal(strMr.get("salesID")) && onMr.equal(opMr.get("nameID")))
						{
							agentNameDiv = onMr.get("firstName") + " " + onMr.get("lastName");
						}
					}
					if (welcomeHomeMr.equal(divisionCode + groupId + splitCode + querySplit))
					{
						welcomeTrue = "Y";
					}
					// Reads every record with the same split code, whatever its branch or majority
					// code. The last amount seen for choice 1 and for choice 2 is the one kept.
					while(spa && sptMr.get("splitCode").equals(splitCode))
					{
						if (sptMr.get("splitChoice").equals("1"))
						{
							splitChoice1 = sptMr.get("splitAmount");
						}
						else if (sptMr.get("splitChoice").equals("2"))
						{
							splitChoice2 = sptMr.get("splitAmount");
						}

						spa = sptMr.next();
					}
					
					String splitTotal = M.addnum(splitChoice1, splitChoice2);
					String splitStatus = "";
					// When the division has any sales-target record, the split total drops to 80%
					// and the stored status is shown on the row.
					if (salesTarMr.equal(branchCodeDiv + divisionCode))
					{
						splitStatus = salesTarMr.get("status");
						splitTotal = M.multiply(splitTotal, "0.80", 2);
					}
					//step back to the last record of this split code
					if(spa)
					{
						// The inner loop stops on the first record of the next code, so stepping
						// back puts the cursor on this code's last record. numberOfMonth is read
						// from there, and the next call returns to the following code. At end of
						// file, last() plays the same role and the next call ends the loop.
						sptMr.previous();
					}
					else
					{
						sptMr.last();
					}
					 
					// starUnit numbers the split rows "1", "2", "3" and so on, in the order they
					// are read.
					starUnit = M.addnum(starUnit, "1");

					dsptVt.addElement(new String[] //Self Must Do(SMD)
					{
						starUnit, agentNameDiv, welcomeTrue, splitCode, M.edits(sptMr.get("numberOfMonth")),
								  M.edits(splitChoice1),
								  M.edits(splitChoice2), splitStatus, M.edits(splitTotal),
								  splitRemark
					});

					spa = sptMr.next();
				}

				sptMr.start(2);
				// Remarks are collected for this branch and division. reserve "BO" and "AO" each
				// get their own label, and any other value gets a third label.
				boolean sptSmd = divRemarkMr.equalGreat(branchCodeDiv + divisionCode);
	
				while (sptSmd && divRemarkMr.get("branch").equals(branchCodeDiv) && divRemarkMr.get("divisionCode").equals(
						divisionCode))
				{
					String remarkType;
					if (divRemarkMr.get("reserve").equals("BO"))
					{
						remarkType = "(\u00b5\u00d1\u00b4\u00b7\u00d1\u00b9\u00e0\u00b4\u00d7\u00cd\u00b9)";
					}
					else if (divRemarkMr.get("reserve").equals("AO"))
					{
						remarkType = "(\u00c3\u00d0\u00ba\u00ba\u00e1\u00a1\u00e9\u00e4\u00a2\u00e0\u00ba\u00d5\u00e9\u00c2)";
					}
					else{
						remarkType = "(\u00ca\u00d2\u00a2\u00d2\u00e1\u00a1\u00e9\u00e4\u00a2)";}

					dremarkVt.addElement(new String[]
					{
						M.stou(remarkType), divRemarkMr.get("remark")
					});
					sptSmd = divRemarkMr.next();
				}

				// Replaces the unit rows with the same rows sorted by unit code, with their
				// numeric columns edited for display.
				doverVt = vData2Create(doverVt);

				//To Keep Vector Data
				out.addElement(dbranchVt);
				out.addElement(doverVt);
				out.addElement(dareaVt);
				out.addElement(dsptVt);
				out.addElement(dunitVt);
				out.addElement(dstrVt);
				out.addElement(dremarkVt);
				out.addElement(doverMtdVt);
			}
			else
			{

				// Thrown when the division code has no structure record; the message includes the
				// code.
				throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7 " + divisionCode));
			}
		}
		catch (Exception ex)
		{
			// Only the message survives the rethrow, and the finally block still closes every file
			// that was opened.
			throw new Exception(ex.getMessage());
		}
		finally //for close file
		{
			// Each handle is closed only if it was opened, so a failure partway through the opens
			// still releases the earlier files.
			if (overadjMr != null)
			{
				overadjMr.close();
			}
			if (overMr != null)
			{
				overMr.close();
			}
			if (spprHistMr != null)
			{
				spprHistMr.close();
			}
			if (divHistMr != null)
			{
				divHistMr.close();
			}
			if (historyMr != null)
			{
				historyMr.close();
			}
			if (ohistoryMr != null)
			{
				ohistoryMr.close();
			}
			if (salesTarMr != null)
			{
				salesTarMr.close();
			}
			if (personMr != null)
			{
				personMr.close();
			}
			if (opMr != null)
			{
				opMr.close();
			}
			if (nameMr != null)
			{
				nameMr.close();
			}
			if (onMr != null)
			{
				onMr.close();
			}
			if (onpMr != null)
			{
				onpMr.close();
			}
			if (ovMr != null)
			{
				ovMr.close();
			}
			if (spprMr != null)
			{
				spprMr.close();
			}
			if (sptMr != null)
			{
				sptMr.close();
			}
			if (strMr != null)
			{
				strMr.close();
			}
			if (efcyMr != null)
			{
				efcyMr.close();
			}
			if (divRemarkMr != null)
			{
				divRemarkMr.close();
			}
			if (welcomeHomeMr != null)
			{
				welcomeHomeMr.close();
			}
			if (divMr != null)
			{
				divMr.close();
			}
			if (strMr2 != null)
			{
				strMr2.close();
			}
			if (holdOverrideMr != null)
			{
				holdOverrideMr.close();
			}
		}

		return out;
	}
	
	public String[] getBranchName(String branchCode)
	{
		// Returns the branch name and a group flag. If the branch is missing, element 0 is a fixed
		// localized text and element 1 stays empty. After an exception, whatever was filled in so
		// far is returned.
		String[] branchName = new String[]{"",""};
		try
		{
			Mrecord mr = CFile.opens("brafile@commontable");
			if (mr.equal(branchCode))
			{
				branchName[0] = mr.get("branchName");
				if (mr.get("group").equals("M"))
				{
					branchName[1] = "2";
				}
				else
				{
					branchName[1] = "1";
				}
			}
			else
			{
				branchName[0] = M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00aa\u00d7\u00e8\u00cd\u00ca\u00d2\u00a2\u00d2");
			}
			mr.close();
		}
		catch (Exception e)
		{
			System.out.println("getBranchName Error: "+e.getMessage());
		}

		return branchName;
	}
	public String checkPenalty(String period,String  branchCode,String  divisionCode,String  userId) throws Exception
    {
    	// An empty string means no penalty. It is returned for periods before "255701" without
    	// opening any file, and also when any exception occurs, since exceptions are only printed.
    	String result = "";
    	try
		{
    		if (M.cmps(period,"255701") <0)
    			return "";
       		Mrecord mfileSales = null;
    		Mrecord mfileException = null;
    		Mrecord mfilePenalty = null;
    		boolean penaltyFlag = false;
   			mfileSales = CFile.opens("lifesumsales"+period+"@cbranch");
    		mfileException = CFile.opens("lifesumexception@cbranch");
    		mfilePenalty = CFile.opens("lifesumpenalty"+period+"@cbranch");
			// Checks the penalty with a zero amount "0.00" and false as the last argument, against
			// the period's sales and penalty files and the shared exception file.
			penaltyFlag = new CheckPenaltyByLifeSum().isPenaltyByLifeSum(mfileSales, mfileException, mfilePenalty, branchCode, divisionCode, userId, period, "0.00", false);
			mfileSales.close();
			mfilePenalty.close();
			mfileException.close();
			if(penaltyFlag)
	    			result = "Y";
    	}
    	catch(Exception ex)
    	{
    		System.out.println("checkPenalty Error: "+ex.getMessage());
    	}
    	return result;
    }//checkPenalty
	
	//method DB Vector
	public Vector vData2Create(Vector vDataProcess)  throws Exception
	{
		// Inserts every unit row into a temporary "rptbranch" file indexed on bcode and reads the
		// rows back in index order. The output is the same rows sorted by unit code, with
		// duplicates kept and amount columns passed through M.edits. Each input row must have at
		// least 16 elements.
		Vector vDataOut = new Vector();
		try
		{
			String [] fd = { "bcode", "bappointdate", "bname", "bfprem" ,"bcom" , "brprem", "tpbPremium", "bpercent", "bstar", "bover",  "ovb", "ovbPayDate", "bspt","spb","spbPayDate","correctCode"};
			// Each width lines up by position with the field name above it, so adding a column
			// means changing both arrays and both copy loops.
			int []size = {10,8,60,10,10,10,9,6,1,10,9,8,6,9,8,1};

			String [] kf = {"bcode"};
			TempMasicFile mf = new TempMasicFile("rptbranch", fd, size);
			mf.keyField(false, false, kf);//false is key is not primary,false is not unique,kf is key string
			mf.buildTemp();
			for (int i=0; i<vDataProcess.size(); i++) // set data
			{
				mf.set("bcode", ((String[]) vDataProcess.elementAt(i))[0]); 				//data in vector
				mf.set("bappointdate", ((String[]) vDataProcess.elementAt(i))[1]);
				mf.set("bname", ((String[]) vDataProcess.elementAt(i))[2]);
				mf.set("bfprem", ((String[]) vDataProcess.elementAt(i))[3]);
				mf.set("bcom", ((String[]) vDataProcess.elementAt(i))[4]);
				mf.set("brprem", ((String[]) vDataProcess.elementAt(i))[5]);
				mf.set("tpbPremium", ((String[]) vDataProcess.elementAt(i))[6]);
				mf.set("bpercent", ((String[]) vDataProcess.elementAt(i))[7]);
				mf.set("bstar", ((String[]) vDataProcess.elementAt(i))[8]);
				mf.set("bover", ((String[]) vDataProcess.elementAt(i))[9]);
				mf.set("ovb", ((String[]) vDataProcess.elementAt(i))[10]);
				mf.set("ovbPayDate", ((String[]) vDataProcess.elementAt(i))[11]);
				mf.set("bspt", ((String[]) vDataProcess.elementAt(i))[12]);
				mf.set("spb", ((String[]) vDataProcess.elementAt(i))[13]);
				mf.set("spbPayDate", ((String[]) vDataProcess.elementAt(i))[14]);
				mf.set("correctCode", ((String[]) vDataProcess.elementAt(i))[15]);
				mf.insert();
			}
			// first() returns false for an empty temporary file, so empty input gives an empty
			// Vector.
			boolean fst = mf.first();
			while (fst)
			{
				vDataOut.addElement(new String[]
				{
					mf.get("bcode"), mf.get("bappointdate"),mf.get("bname"),M.edits(mf.get("bfprem")),
					M.edits(mf.get("bcom")),M.edits(mf.get("brprem")), M.edits(mf.get("tpbPremium")),M.edits(mf.get("bpercent")),
					mf.get("bstar"),M.edits(mf.get("bover")),
					mf.get("ovb"),mf.get("ovbPayDate"),
					M.edits(mf.get("bspt")),
					mf.get("spb"),mf.get("spbPayDate"),
					mf.get("correctCode")
				});
				fst = mf.next();
			}

			mf.close();

		}
		catch (Exception e)
		{
			// Any failure is rethrown with a method-name prefix, and the getData catch passes that
			// message on to execute.
			throw new Exception("vData2Create Error: " + e.getMessage());
		}

		return vDataOut;
	}
	
	
}
