/*
 * Reads one month's override and efficiency data for a branch and returns it to the caller as
 * nested vectors of string arrays. execute picks one of two entry points by the number of
 * parameters. getData builds six row sets for a unit and its children, and getSplitData builds
 * only the split rows; getData also calls getSplitData last and appends its rows. Both methods
 * open their record files, walk keyed ranges with equalGreat and next while a field still matches,
 * and close every handle they opened in a finally block. Errors come back as a Result with code -1
 * carrying the exception message.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.sales.History;
import utility.support.DateInfo;

public class SmartTVGetData implements Task {

	public SmartTVGetData() {
	}

	/**
	 * Returns code 0 with the vector, or -1 with a message. The cast to String[] runs before
	 * either check, so a parameter of any other type also ends as a -1 Result from the catch.
	 */
	public Result execute(Object param){
		Object obj   = null;
		String classname = "";
		try
		{
			classname = this.getClass().getName();
			System.out.println("Call: "+ classname);
			Vector vData = null;
			String[] parameter = (String[])param;
			// The four-value form is tested before the three-value form. Four values call getData
			// with flag, period, branch and unit code; three call getSplitData with period, branch
			// and unit code.
			if(CheckParam.checkStringArray(param,4))
			{
				vData = getData(parameter[0], parameter[1], parameter[2], parameter[3]);
			}
			else if(CheckParam.checkStringArray(param,3))
			{
				vData = getSplitData(parameter[0], parameter[1], parameter[2]);
			}
			else
			{
				return new Result("Invalid Parameter",-1);
			}
			return new Result(vData,0);
		}
		catch(Exception e)
		{
			return new Result(e.getMessage(),-1);
		}
	}

	/**
	 * Does its work only when flag starts with 'A'. It then returns a six-element vector in fixed
	 * order: the unit and its ancestors, the unit's children, the unit's remarks, adjusted
	 * override rows, division rows and split rows. Any other flag returns an empty vector. An
	 * unknown majorityCode throws, and every exception is rethrown carrying only its message.
	 */
	public Vector getData(String flag, String yyyymm, String branch, String majorityCode) throws Exception{
		Vector result = new Vector();

		// These row sets become the six elements of the result; callers find them by position.
		Vector svd = new Vector();
		Vector str = new Vector();
		Vector rem = new Vector();
		Vector ovd = new Vector();
		Vector spd = new Vector();
		Vector spt = new Vector();

		Mrecord efcy = null;
		Mrecord strF = null;
		Mrecord spareF = null;
		Mrecord overF = null;
		Mrecord overAdjustF = null;
		Mrecord overHisF = null;
		Mrecord sppremHisF = null;
		Mrecord divhisF = null;
		Mrecord divremF = null;
		Mrecord hisF = null;
		// These defaults, all-zero dates and "0" amounts, stay in a row when no matching override
		// or history record is found.
		String svdUnitCode = "";
		String svdSalesID = "";
		String svdParentStrId2 = "0";
		String svdParentStrId1 = "0";
		String svdParentStrId0 = "0";
		String svdSvdPayDate = "00000000";
		String svdOvdIncome = "0";
		String strStrid = "000000";
		String strSalesID = "000000";
		String strLapsePolicy = "0";
		String strForcePolicy = "0";
		String strCountFlag = "";
		String strStatusDate = "00000000";
		String strOvbsPayDate = "00000000";
		String strOvbIncome = "0";
		String strSppayDate = "00000000";
		String strSpIncome = "0";
		String revUnitCode       = "";
		String revRemark         = "";
		String ovdTransId         = "000000000000";
		String ovdBranch          = "000";
		String ovdUnitcode        = "000000";
		String ovdPerformanceMonth= "000000";
		String ovdPremiumType     = "";
		String ovdPolicyNo        = "00000000";
		String ovdPayPeriod       = "0";
		String ovdDcFlag          = "";
		String ovdPremium         = "0";
		String ovdExtraPrem       = "0";
		String ovdAdjustType      = "";
		String totalPremium        = "0";
		String totalCommission     = "0";
		String netCommission       = "0";
		String divNetCommission    = "0";
		String sppPayDate          = "000000";
		String sppvPlanGroup        = "";
		String sppCommission        = "0";
		String sppPremium        	= "0";
		String splitSalesID      = "000000";
		String splitMajorityCode = "000000";
		String splitNumberOfYear = "0";
		String splitAmount       = "0";
		String splitChoice       = "";
		String sptMajorityCode   = "000000";
		String sptAmountChoice1  = "0";
		String sptAmountChoice2  = "0";
		String sptSppPayDate     = "000000";
		String sptSppIncome      = "0";

		try{
			String saleStatus= "";
			String strFile = "";
			String currPeriod = "";
			String strl = "";
			boolean b;
			// Only case 'A' does any work. flag must be non-empty, or charAt throws.
			switch(flag.charAt(0))
			{
				case 'A':
					// The adjustment file and the three history files are optional. A fileStatus
					// above 1 opens them; otherwise they stay null, every later use checks for
					// null, and ovd and spd can stay empty.
					if(Masic.fileStatus("overadjust@cbranch") > 1)
					{
						overAdjustF = CFile.opens("overadjust@cbranch");
						System.out.println("Open File: overadjust@cbranch");
					}
					String overHisFile = "overhistory" + yyyymm + "@cbranch";
					if(Masic.fileStatus(overHisFile) > 1)
					{
						overHisF = CFile.opens(overHisFile);
						System.out.println("Open File: "+ overHisFile);
					}
					String sppremHisFile = "sppremhistory" + yyyymm + "@cbranch";
					if(Masic.fileStatus(sppremHisFile) > 1)
					{
						sppremHisF = CFile.opens(sppremHisFile);
						System.out.println("Open File: "+ sppremHisFile);
					}
					String divHisFile = "divhistory" + yyyymm + "@cbranch";
					if(Masic.fileStatus(divHisFile) > 1)
					{
						divhisF = CFile.opens(divHisFile);
						System.out.println("Open File: "+ divHisFile);
					}
					// The override and efficiency files for the month are opened without the
					// status check used for the optional files above.
					String overFile = "override" + yyyymm + "@cbranch";
					overF = CFile.opens(overFile);
					System.out.println("Open File: "+ overFile);
					String efcyFile = "efcy" + yyyymm + "@cbranch";
					efcy = CFile.opens(efcyFile);
					System.out.println("Open File: "+ efcyFile);

					// The current period is the first six characters of the first accfile date.
					// When accfile is empty it falls back to yyyymm.
					currPeriod = yyyymm;
					Mrecord accFile = CFile.opens("accfile@cbranch");
					System.out.println("Open File: accfile@cbranch");
					if(accFile.first())
						currPeriod = accFile.get("yyyymmdd").substring(0,6);
					accFile.close();
					// A period at or after the current one reads the live structure file. An
					// earlier period reads the monthly snapshot named from yyyymm without its
					// first two characters, so a six-digit period gives a four-digit suffix.
					if(M.cmps(yyyymm,currPeriod) >= 0)  //yyyymm >= currPeriod
						strFile = "struct@sales";
					else  // yyyymm < currPeriod
						strFile = "str" + yyyymm.substring(2) + "@sales";
					strF = CFile.opens(strFile);
					
					hisF = CFile.opens("history@sales"); 
					String activeDate = DateInfo.sysDate();		
					System.out.println("Open All File: Pass");
					// Finds the unit by its own code on the default key, then reuses the same
					// handle to climb the parentStrid links.
					if(strF.equal(majorityCode))
					{    
						svdUnitCode = strF.get("salesID");
						//SET.MAIN ... BEGIN//
						svdParentStrId0 = strF.get("parentStrid");
						// The svd row is added only when both the parent and grandparent records
						// exist; otherwise svd stays empty while the other sets are still built.
						// Its columns hold the unit code, its salesID, the grandparent's parent
						// id, the grandparent id and the parent id.
						if(strF.equal(svdParentStrId0))
						{
							svdParentStrId1 = strF.get("parentStrid");
							if(strF.equal(svdParentStrId1))
							{
								svdParentStrId2 = strF.get("parentStrid");
								// The unit's own override income uses the key branch + "OVD" +
								// unit + "1".
								if(overF.equal(branch + "OVD" + majorityCode + "1"))
								{   
									svdSvdPayDate = overF.get("payDate");
									svdOvdIncome  = overF.get("income");
								}
								svd.addElement(new String[] {majorityCode,svdUnitCode,svdParentStrId2,svdParentStrId1,svdParentStrId0,svdSvdPayDate,svdOvdIncome});
								svdSvdPayDate = "00000000";
								svdOvdIncome = "0";
							}	    
						}
						//SET.MAIN ... END//
						System.out.println("Get v1: Pass");

						//SET.STR ... BEGIN//
						strF.start(2);
						if(overAdjustF != null)
							overAdjustF.start(1);
						// After strF is switched to key 2, the scan starts at the first record at
						// or above majorityCode and runs while parentStrid equals it, so key 2
						// must keep a unit's children next to each other.
						b = strF.equalGreat(majorityCode);
						while(b && strF.get("parentStrid").equals(majorityCode))
						{ 
							strStrid = strF.get("strid");
							strSalesID = strF.get("salesID");
							// A child with no efficiency record for branch + strid adds no str,
							// ovd or spd rows.
							if(efcy.equal(branch + strStrid ))
							{
								Record recordHis = null;
								// The status date comes from the salesperson's appointment
								// position in history as of today's system date, or an all-zero
								// date when none is found.
								recordHis=  History.getAppointPosition(strSalesID, activeDate, "B", false, hisF);
								if (recordHis != null)
								{
									strStatusDate = recordHis.get("statusDate");
								}
								else
									strStatusDate = "00000000";
								strCountFlag = efcy.get("countFlag");
								strLapsePolicy = efcy.get("lapsePolicy");
								strForcePolicy = efcy.get("forcePolicy"); 
								// The child's OVB and SPB override rows use the same key form as
								// the unit's OVD row.
								if(overF.equal(branch + "OVB" + strStrid + "1"))
								{
									strOvbsPayDate = overF.get("payDate");
									strOvbIncome   = overF.get("income");
								}
								if(overF.equal(branch + "SPB" + strStrid + "1"))
								{
									strSppayDate = overF.get("payDate");
									strSpIncome  = overF.get("income");
								}

								//OVD ....BEGIN//
								b = overAdjustF != null && overAdjustF.equalGreat(branch + strStrid + yyyymm );
								// Walks the adjustments keyed by branch + child + yyyymm, and
								// stops at the first record where branch, unit code or performance
								// month differs.
								while(b && overAdjustF.get("branch").equals(branch)
										&& overAdjustF.get("unitCode").equals(strStrid )
										&& overAdjustF.get("performanceYYYYMM").equals(yyyymm))
								{ 
									ovdTransId          = overAdjustF.get("transID");
									ovdPremiumType      = overAdjustF.get("premiumFlag");
									ovdPolicyNo         = overAdjustF.get("policyNo");
									ovdDcFlag           = overAdjustF.get("dcFlag");
									ovdPremium          = overAdjustF.get("premium");
									splitNumberOfYear   = overAdjustF.get("saleBenefit");
									ovdPayPeriod        = overAdjustF.get("payPeriod");
									ovdExtraPrem        = overAdjustF.get("extraPrem");
									ovdAdjustType       = overAdjustF.get("adjustType");                      	

									// An adjustment yields an ovd row only when its transaction is
									// in the override history file.
									if (overHisF != null && overHisF.equal(ovdTransId))
									{
										// Premium type 'F' sums the five FY and PA history fields
										// plus the sppremhistory premiums of plan groups 3, 6 and
										// 7 for the same transaction. Type 'R' sums the three RW
										// fields.
										if(ovdPremiumType.equals("F"))
										{
											String tmpPrem = M.addnum(
													M.addnum(
															M.addnum(
																	M.addnum(overHisF.get("iTotalFYPrem"), overHisF.get("oTotalFYPrem"))
																	,overHisF.get("totalFYExtraPrem"))
															,overHisF.get("paFYPrem"))
													,overHisF.get("paRWPrem"));
											b = sppremHisF != null && sppremHisF.equalGreat(ovdTransId);
											while(b && sppremHisF.get("transID").equals(ovdTransId))
											{
												if(sppremHisF.get("planGroup").equals("3")
														|| sppremHisF.get("planGroup").equals("6")
														|| sppremHisF.get("planGroup").equals("7"))
													tmpPrem = M.addnum(tmpPrem,sppremHisF.get("premium"));
												b = sppremHisF.next();
											}
											totalPremium = tmpPrem;
										}
										else if(ovdPremiumType.equals("R"))
											totalPremium = M.addnum(
													M.addnum(overHisF.get("iTotalRWPrem")
															,overHisF.get("oTotalRWPrem"))
													,overHisF.get("totalRWExtraPrem"));

										totalCommission = M.addnum(overHisF.get("oCommission"),overHisF.get("iCommission"));
										// sppremhistory is positioned at the transaction again,
										// because the premium scan above may have moved past it.
										// Every commission row for that transaction is then added.
										b = sppremHisF != null && sppremHisF.equalGreat(ovdTransId);
										while(b && sppremHisF.get("transID").equals(ovdTransId))
										{
											totalCommission = M.addnum(totalCommission,sppremHisF.get("commission"));
											b = sppremHisF.next();
										}
										// The adjustment's saleBenefit, held in splitNumberOfYear,
										// is added for dcFlag 'D' and subtracted for 'C'. For
										// example, commission 500 with saleBenefit 120 gives 620
										// for 'D' and 380 for 'C'.
										if(overAdjustF.get("dcFlag").equals("D"))
											netCommission = M.addnum(totalCommission,splitNumberOfYear);
										else if(overAdjustF.get("dcFlag").equals("C"))
											netCommission = M.subnum(totalCommission,splitNumberOfYear);

										ovd.addElement(new String[] {ovdTransId
												,strStrid, totalPremium
												,ovdPremiumType, totalCommission
												,ovdPolicyNo, ovdPayPeriod
												,ovdDcFlag, ovdPremium
												,ovdExtraPrem, splitNumberOfYear
												,netCommission, strLapsePolicy
												,strForcePolicy, ovdAdjustType });
									}
									// Does not depend on the history check above: any adjustment
									// found in divhistory adds an spd row, with the same D/C rule
									// applied to its commission.
									if (divhisF != null && divhisF.equal(ovdTransId))
									{
										String divCommission = divhisF.get("commission");
										if(overAdjustF.get("dcFlag").equals("D"))
											divNetCommission = M.addnum(divCommission,splitNumberOfYear);
										else if(overAdjustF.get("dcFlag").equals("C"))
											divNetCommission = M.subnum(divCommission,splitNumberOfYear);
										spd.addElement(new String[] {ovdTransId
												,strStrid,divCommission
												,ovdPolicyNo,ovdPayPeriod
												,ovdDcFlag, ovdPremium
												,ovdExtraPrem, splitNumberOfYear
												,divNetCommission, ovdAdjustType });
									}
									b = overAdjustF.next();
								}//END WHILE
								//OVD ....END//

								str.addElement(new String[] {strStrid,strSalesID
										,strLapsePolicy,strForcePolicy
										,strCountFlag, strStatusDate
										,strOvbsPayDate, strSppayDate
										,strOvbIncome, strSpIncome});
							}
							// Reset after every child, matched or not, so a child without OVB or
							// SPB records gets the zero defaults instead of the previous child's
							// values.
							strOvbsPayDate = "00000000" ;
							strOvbIncome   = "0";
							strSppayDate   = "00000000";
							strSpIncome    = "0";
							// The inner loops overwrote b, so it is set again from the structure
							// scan before the outer test.
							b = strF.next();
						}
						System.out.println("Get V2,v4,v5: Pass");
						//SET.STR ... END//

						//SET.Remark ... BEGIN//
						String revF_file = "divremark" + yyyymm + "@cbranch";
						// The remarks file is optional. When it exists, each record for this
						// branch and unit code adds a reserve and remark pair.
						if(Masic.fileStatus(revF_file) > 1)
						{
							divremF = CFile.opens(revF_file);
							System.out.println("Open File: "+ revF_file);
						}
						b = divremF != null && divremF.equalGreat(branch + majorityCode);
						while(b && divremF.get("branch").equals(branch)
								&& divremF.get("divisionCode").equals(majorityCode))
						{  
							rem.addElement(new String[] {divremF.get("reserve")
									,divremF.get("remark")});
							b = divremF.next();

						}
						System.out.println("Get v3: Pass");
						//SET.Remark ... END//

						spt = getSplitData(yyyymm, branch, majorityCode);
						// Appends the six sets in the order callers index them. getSplitData opens
						// its own handle on the override file while overF is still open.
						result.addElement(svd);//TAG svd
						result.addElement(str);//TAG STR
						result.addElement(rem);//TAG REV
						result.addElement(ovd);//TAG ovd
						result.addElement(spd);//TAG spd
						result.addElement(spt);//TAG spt

					}
					else
					{
						System.out.println("Record not found");
						throw new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7 "+ majorityCode);
					}
				// Case 'A' falls through to here once the result is built; the break has no
				// further effect.
				default:
					break;
			}//SWITCH

		}
		catch(Exception e)
		{
			// The rethrow keeps only the message, so the original exception type and stack trace
			// are not passed on.
			throw new Exception(e.getMessage());
		}
		finally
		{
			// Every handle opened above is closed here whether the scan finished or not; accfile
			// was already closed after its single read.
			if(efcy != null)
			{
				efcy.close();
			}
			if(strF != null)
			{
				strF.close();
			}
			if(spareF != null)
			{
				spareF.close();
			}
			if(overF != null)
			{
				overF.close();
			}
			if(overAdjustF != null)
			{
				overAdjustF.close();
			}
			if(overHisF != null)
			{
				overHisF.close();
			}
			if(sppremHisF != null)
			{
				sppremHisF.close();
			}
			if(divhisF != null)
			{
				divhisF.close();
			}
			if(divremF != null)
			{
				divremF.close();
			}
			if(hisF != null)
			{
				hisF.close();
			}
		}
		return result;
	}

	/**
	 * Builds one row per spt record for this unit code: split sales ID, split code, month count,
	 * two amounts, and the unit's SPD override income and pay date.
	 */
	public Vector getSplitData(String yyyymm, String branch, String officer) throws Exception{
		Mrecord sptF = null;
		Mrecord overF = null;
		Vector v = new Vector();
		String sptSplitCode      = "";
		String sptSplitAmount1   = "";
		String sptSplitAmount2   = "";
		String sptPrevSplitAmount = "";
		String sptSppIncome      = "";
		String sptSppPayDate     = "";
		try{
			sptF = CFile.opens("spt" + yyyymm + "@cbranch");
			overF = CFile.opens("override" + yyyymm + "@cbranch");

			// The scan starts at branch + officer but its stop test checks only majorityCode, so
			// it reads the consecutive records for this unit code.
			boolean b = sptF.equalGreat(branch + officer);
			while(b && sptF.get("majorityCode").equals(officer))
			{   
				// The SPD key is the same for every row, so every row gets the same income and pay
				// date, or empty strings when no override record exists.
				if(overF.equal(branch + "SPD" + officer + "1"))
				{
					sptSppPayDate = overF.get("payDate");
					sptSppIncome  = overF.get("income");
				}
				// same split code as the previous row: replace that row with one holding both amounts
				if(sptSplitCode.equals(sptF.get("splitCode")))
				{
					// Example: a choice 1 row with amount 100 followed by a row with the same
					// split code and amount 50 first adds [.., 100, 0]; this step then removes
					// that row and adds [.., 100, 50]. A third row with that code would merge
					// again, with 50 as the first amount.
					v.remove(v.size()-1);
					sptSplitAmount1 = sptPrevSplitAmount;
					sptSplitAmount2 = sptF.get("splitAmount");
				}
				else
				{
					// A new split code puts its amount in the first slot for choice 1 or in the
					// second slot for choice 2, and zeroes the other slot.
					if(sptF.get("splitChoice").equals("1"))
					{
						sptSplitAmount1 = sptF.get("splitAmount");
						sptSplitAmount2 = "0";
					}
					else if(sptF.get("splitChoice").equals("2"))
					{
						sptSplitAmount2 = sptF.get("splitAmount");
						sptSplitAmount1 = "0";
					}
				}
				v.addElement(new String[] {sptF.get("splitSalesID")
						,sptF.get("splitCode")
						,sptF.get("numberOfMonth")
						,sptSplitAmount1, sptSplitAmount2
						, sptSppIncome, sptSppPayDate
				});
				// Kept so the next row can test whether it shares this split code and merge with
				// this amount.
				sptSplitCode  = sptF.get("splitCode");
				sptPrevSplitAmount = sptF.get("splitAmount");
				b = sptF.next();
			}//while
		}
		catch(Exception e)
		{
			throw new Exception("getSplitData Error: " + e.getMessage());
		}
		finally
		{
			if(overF != null)
			{
				overF.close();
			}
			if(sptF != null)
			{
				sptF.close();
			}
		}
		return v;
	}
}
