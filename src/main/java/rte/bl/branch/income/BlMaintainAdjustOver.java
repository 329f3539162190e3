/*
 * Applies a manual adjustment to one sales unit's monthly income figures, or looks up the data
 * needed to prepare one. The task entry point picks the action by how many strings it receives: a
 * lookup returns the insured name, policy type and plan, plus the unit's current over and spprem
 * rows, while an adjustment logs the request and snapshots the current rows under a new transID.
 * It then updates the unit's over and spprem rows and recomputes the parent division's commission
 * and override in div. Each run opens its own monthly record files by name, so calls share no
 * state beyond those files. If the adjustment fails, the snapshot rows written under the new
 * transID are deleted before the error is rethrown.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;
import rte.bl.sales.repsales.UpdateFromSmartTV;

import utility.branch.income.CheckPenaltyByLifeSum;
import utility.branch.income.OV;
import utility.branch.income.SalesPolicy;
import utility.cfile.CFile;

/**
 * Stateless task; every call opens and closes the files it needs, so one instance can serve
 * repeated calls.
 */
public class BlMaintainAdjustOver implements Task
{
	/**
	 * The cast runs before either length check, so a parameter that is not a String[] throws
	 * ClassCastException, which the catch turns into a -1 Result carrying its message. A 4-string
	 * array runs the lookup and returns its vectors with code 0; a 29-string array runs the
	 * adjustment and returns a null vector with code 0; any other shape gets "Invalid Parameter"
	 * with -1.
	 */
	public Result execute(Object param)
	{
		Vector<Vector<String[]>> vResult = null;
		
		try
		{
			System.out.println(this.getClass().getName());
			String[] str = (String[]) param;
			
			// Get Data
			if (CheckParam.checkStringArray(param,4))
			{
				vResult = getData(str[0],str[1],str[2],str[3]);
			}
			else if (CheckParam.checkStringArray(param,29))
			{
				maintainData(str);
			}
			else
			{
				return new Result("Invalid Parameter",-1);
			}
		}
		catch (Exception e)
		{
			return new Result(e.getMessage(),-1);
		}

		return new Result(vResult,0);
	}
	
	/**
	 * Positions in data are fixed: index 0 is branch through index 28 traineeFlag, as unpacked
	 * below, so callers must send all 29 in this order. Snapshot rows are written before the live
	 * rows are changed, so each history table keeps the values as they stood before this
	 * adjustment, keyed by the shared transID.
	 */
	public void maintainData(String[] data) throws Exception
	{
		String traineeID = "", transID = "", dcode = "", dsalesid = "", sequence = "";
		String branch = data[0];
		String unitCode = data[1];
		String salesID = data[2];
		String sysDate = data[3];
		String sysTime = data[4];
		String userID = data[5];
		String submitNo = data[6];
		String performanceYYYYMM = data[7];
		String typeOfPolicy = data[8];
		String policyNo = data[9];
		String payPeriod = data[10];
		String paFlag = data[11];
		String premium = data[12];
		String extraPrem = data[13];
		String premiumFlag = data[14];
		String saleBenefit = data[15];
		String benefitType = data[16];
		String adjustType = data[17];
		String dcFlag = data[18];
		String referenceBookNo = data[19];
		String remark = data[20];
		String adjNewcaseFlag = data[21];
		String comPerformance = data[22];
		String planGroup = data[23];
		String typeOfPremium = data[24];
		String ordinaryFlag = data[25];
		String divRemark = data[26];
		String rpno = data[27];
		String traineeFlag = data[28];
		// The *Rep values are filled only after over has been updated and are then passed to the
		// sales update at the end.
		String monthRep = "", bcodeRep = "", adjTypeRep = "", dcFlagRep = "";
		String policyNoRep = "", payPeriodRep = "", planGroupRep = "", typeOfPolicyRep = "";
		String premiumFlagRep = "", premiumRep = "", comRep = "";


		
		Mrecord overadjust = null;
		Mrecord efcy = null;
		Mrecord divremark = null;
		Mrecord divhistory = null;
		Mrecord div = null;
		Mrecord str = null;
		Mrecord sppremhistory = null;
		Mrecord spprem = null;
		Mrecord overhistory = null;
		Mrecord over = null;
		Mrecord traineesubmit = null;
		Mrecord overtrainee = null;
		Mrecord overtraineex = null;
		
		// Lower-cased policy type builds over field names: typeOfPolicy "I" gives top "i", so top
		// + "FY" + "Prem" names the field "iFYPrem", and "O" gives "oFYPrem"; the same prefixes
		// appear in the overhistory copy below.
		String top = typeOfPolicy.toLowerCase();
		boolean status;
		boolean divstatus ;
		boolean get;
		UpdateFromSmartTV obj = new UpdateFromSmartTV();
		
		try
		{
			// Monthly tables carry performanceYYYYMM in their names, so the adjustment only
			// touches files for that period; a missing file makes CFile.opens throw, and the
			// finally block closes only those already opened.
			overadjust = CFile.opens("overadjust@cbranch");
			efcy = CFile.opens("efcy" + performanceYYYYMM + "@cbranch");
			divremark = CFile.opens("divremark" + performanceYYYYMM + "@cbranch");
			divhistory = CFile.opens("divhistory" + performanceYYYYMM + "@cbranch");
			div = CFile.opens("div" + performanceYYYYMM + "@cbranch");
			// The str file name takes characters 3 to 6 of the six-character period, dropping its
			// first two, so performanceYYYYMM must be at least six characters long.
			str = CFile.opens("str" + performanceYYYYMM.substring(2,6) + "@sales");
			sppremhistory = CFile.opens("sppremhistory" + performanceYYYYMM + "@cbranch");
			spprem = CFile.opens("spprem" + performanceYYYYMM + "@cbranch");
			overhistory = CFile.opens("overhistory" + performanceYYYYMM + "@cbranch");
			over = CFile.opens("over" + performanceYYYYMM + "@cbranch");
			traineesubmit = CFile.opens("traineesubmit@cbranch");
			overtrainee = CFile.opens("overtrainee" + performanceYYYYMM + "@cbranch");
			overtraineex = CFile.opens("overtraineex" + performanceYYYYMM + "@cbranch");
			
			/*** insert overadjust ***/
			if(!overadjust.last()){
				transID = "0000000001";
			} else {
				transID = M.setlen(M.addnum(overadjust.get("transID"), "1"), 10);
			}

			overadjust.set("transID", transID);
			overadjust.set("branch", branch);
			overadjust.set("unitCode", unitCode);
			overadjust.set("salesID", salesID);
			overadjust.set("sysDate", sysDate);
			overadjust.set("sysTime", sysTime);
			overadjust.set("userID", userID);
			overadjust.set("submitNo", submitNo);
			overadjust.set("performanceYYYYMM", performanceYYYYMM);
			overadjust.set("typeOfPolicy", typeOfPolicy);
			overadjust.set("policyNo", policyNo);
			overadjust.set("payPeriod", payPeriod);
			overadjust.set("paFlag", paFlag);
			overadjust.set("premium", premium);
			overadjust.set("extraPrem", extraPrem);
			
			// With paFlag "P" the stored premiumFlag is forced to "F". Otherwise the first
			// character of premiumFlag is kept, for example "FY" becomes "F", so premiumFlag must
			// then be non-empty.
			if (paFlag.equals("P")) {
				overadjust.set("premiumFlag", "F");
			} else {
				overadjust.set("premiumFlag", premiumFlag.substring(0, 1));
			}
			
			overadjust.set("saleBenefit", saleBenefit);
			overadjust.set("benefitType", benefitType);
			overadjust.set("adjustType", adjustType);
			overadjust.set("dcFlag", dcFlag);
			overadjust.set("referenceBookNo", referenceBookNo);
			overadjust.set("remark", remark);
			overadjust.set("adjNewcaseFlag", adjNewcaseFlag);
			overadjust.set("comPerformance", comPerformance);
			overadjust.set("rpNo", rpno);
			overadjust.set("updFlag", "");
			overadjust.set("reserve", "");
			
			// overadjust is inserted first; any later failure reaches the catch, which deletes it
			// again by transID.
			if (!overadjust.insert())
			{
				throw new Exception("ไม่สามารถแก้ไขข้อมูลได้ " + overadjust.lastError());
			}
			
			System.out.println("overadjust\tTransID "+transID+"\tSuccess");
			
			/*** insert overtraineex ***/
			if(traineeFlag.equals("Y"))
			{
				if(!traineesubmit.equal(submitNo+rpno))
				{
					throw new Exception(M.stou("ไม่พบข้อมูลของ เลขที่นำส่ง และ เลขที่ใบเสร็จนี้"));
				}
				else
				{
					traineeID = traineesubmit.get("traineeID");
					
					if(!overtrainee.equal(branch+unitCode+traineeID))
					{
						throw new Exception(M.stou("ไม่พบข้อมูลของ เลขที่นำส่ง และ เลขที่ใบเสร็จนี้"));
					}
					else
					{
						// Snapshot of the trainee row as it stands now; the same row is changed
						// further down.
						overtraineex.set("transID", transID);
						overtraineex.set("branch", overtrainee.get("branch"));
						overtraineex.set("unitCode", overtrainee.get("unitCode"));
						overtraineex.set("traineeID", traineeID);
						overtraineex.set("salesID", overtrainee.get("salesID"));
						overtraineex.set("commission", overtrainee.get("commission"));
						overtraineex.set("comPerformance", overtrainee.get("comPerformance"));
						
						if (!overtraineex.insert()) {
							throw new Exception("ไม่สามารถแก้ไขข้อมูลได้ " + overtraineex.lastError());
						}
						
						System.out.println("overtraineex Insert Successful");
					}
				}
				
			}
			
			/*** insert overhistory ***/
			
			if(!over.equal(branch + unitCode))
			{
				throw new Exception(M.stou("ไม่พบข้อมูลของ หน่วย " + unitCode));
			}
			else
			{
				overhistory.set("transID", transID);
				overhistory.set("branch", over.get("branch"));
				overhistory.set("unitCode", over.get("unitCode"));
				overhistory.set("salesID", over.get("salesID"));
				overhistory.set("iFYPrem", over.get("iFYPrem"));
				overhistory.set("iTotalFYPrem", over.get("iTotalFYPrem"));
				overhistory.set("iTotalRWPrem", over.get("iTotalRWPrem"));
				overhistory.set("iCommission", over.get("iCommission"));
				overhistory.set("iNewcasePolicy", over.get("iNewcasePolicy"));
				overhistory.set("oFYPrem", over.get("oFYPrem"));
				overhistory.set("oTotalFYPrem", over.get("oTotalFYPrem"));
				overhistory.set("oTotalRWPrem", over.get("oTotalRWPrem"));
				overhistory.set("oCommission", over.get("oCommission"));
				overhistory.set("oNewcasePolicy", over.get("oNewcasePolicy"));
				overhistory.set("paCount", over.get("paCount"));
				overhistory.set("otherCount", over.get("otherCount"));
				overhistory.set("paFYPrem", over.get("paFYPrem"));
				overhistory.set("paRWPrem", over.get("paRWPrem"));
				overhistory.set("advancePrem", over.get("advancePrem"));
				overhistory.set("fyExtraPrem", over.get("fyExtraPrem"));
				overhistory.set("totalFYExtraPrem", over.get("totalFYExtraPrem"));
				overhistory.set("totalRWExtraPrem", over.get("totalRWExtraPrem"));
				overhistory.set("depositFlag", over.get("depositFlag"));
				overhistory.set("unpaidPercent", over.get("unpaidPercent"));
				overhistory.set("correctCode", over.get("correctCode"));
				overhistory.set("unClearCode", over.get("unClearCode"));
				overhistory.set("comPerformance", over.get("comPerformance"));
				
				if (!overhistory.insert())
				{
					throw new Exception("overhistory ไม่สามารถแก้ไขข้อมูลได้ " + overhistory.lastError());
				} else {
					System.out.println("overhistory Insert Successful");
				}
			}
			
			/*** insert sppremhistory ***/
			System.out.println("planGroup: "+planGroup);
			System.out.println("branch: "+branch);
			System.out.println("unitCode: "+unitCode);
			System.out.println("typeOfPremium: "+typeOfPremium);
			
			// spprem holds one row per branch, unit, plan group and premium type; equalGreat
			// positions at the first key at or after branch + unitCode, and the loop copies rows
			// until branch or unitCode changes, so a unit with no spprem rows writes no
			// sppremhistory rows.
			get = spprem.equalGreat(branch + unitCode);
			
			while (get && spprem.get("branch").equals(branch) && spprem.get("unitCode").equals(unitCode))
			{
				sppremhistory.set("transID", transID);
				sppremhistory.set("branch", spprem.get("branch"));
				sppremhistory.set("unitCode", spprem.get("unitCode"));
				sppremhistory.set("planGroup", spprem.get("planGroup"));
				sppremhistory.set("typeOfPrem", spprem.get("typeOfPrem"));
				sppremhistory.set("premium", spprem.get("premium"));
				sppremhistory.set("commission", spprem.get("commission"));
				
				if (!sppremhistory.insert())
				{
					throw new Exception("sppremhistory ไม่สามารถแก้ไขข้อมูลได้ " + sppremhistory.lastError());
				}
				
				System.out.println("sppremhistory Insert Successful");
				
				get = spprem.next();
			}
			
			/*** insert divhistory ***/
			if (str.equal(unitCode))
			{ 
				dcode = str.get("parentStrid");	
			}
			
			// A divhistory snapshot is written only if the division row exists; a missing row is
			// only detected, with an exception, at the div update further down.
			if (div.equal(branch + dcode))
			{
				divhistory.set("transID", transID);
				divhistory.set("branch", div.get("branch"));
				divhistory.set("divisionCode", div.get("divisionCode"));
				divhistory.set("commission", div.get("commission"));
				divhistory.set("overideAmount", div.get("overideAmount"));
				divhistory.set("quata", div.get("quata"));
				divhistory.set("noUnit", div.get("noUnit"));
				divhistory.set("branchOfDivision", div.get("branchOfDivision"));
				
				if (!divhistory.insert())
				{
					throw new Exception("divhistory ไม่สามารถแก้ไขข้อมูลได้ " + divhistory.lastError());
				}
				
				System.out.println("divhistory Insert Successful");
			}
			
			/*** insert divremark ***/
			
			
			if (divremark.equal(branch + dcode + "01")) 
			{
				divstatus = divremark.next();
				
				while (divstatus && divremark.get("branch").equals(branch) && divremark.get("divisionCode").equals(dcode))
				{
					divstatus  = divremark.next();
				}
				
				if (divstatus) 
				{divremark.previous();}

				sequence = M.setlen(M.addnum(divremark.get("sequence"), "1"), 2);
				divremark.set("sequence", sequence);
			} else {
				divremark.set("sequence", "01");
			}
								
			divremark.set("branch", branch);
			divremark.set("divisionCode", dcode);
			divremark.set("remark", divRemark);
			divremark.set("reserve", "AO");
			
			if (!divremark.insert())
			{
				throw new Exception("ไม่สามารถเพิ่มข้อมูลลง divremark ได้ "+ divremark.lastError());
			} 
			
			System.out.println("divremark Insert Successful");
			
			/*** update overtrainee ***/
			if(traineeFlag.charAt(0)=='Y' && overtrainee.equal(branch+unitCode+traineeID))
			{
				System.out.println("update overtrainee process **********************************************************");
				System.out.println("branch: "+branch+"\tunitCode: "+unitCode+"\ttraineeID: "+traineeID);
				System.out.println("commission: "+saleBenefit+"\tcomPerformance: "+comPerformance);
				System.out.println("*************************************************************************************");
				
				// The two flags move the fields in opposite ways: 'D' runs commission through
				// M.addnum and comPerformance through M.subnum with the request amounts, and 'C'
				// swaps the two calls. Any other dcFlag leaves both fields unchanged but still
				// updates the row.
				if (dcFlag.charAt(0) == 'D')
				{
					overtrainee.set("commission", M.addnum(overtrainee.get("commission"), saleBenefit));
					overtrainee.set("comPerformance", M.subnum(overtrainee.get("comPerformance"), comPerformance));
				}
				else if (dcFlag.charAt(0) == 'C')
				{
					overtrainee.set("commission", M.subnum(overtrainee.get("commission"), saleBenefit));
					overtrainee.set("comPerformance", M.addnum(overtrainee.get("comPerformance"), comPerformance));
				}

				if(!overtrainee.update())
				{
					throw new Exception("update overtrainee ไม่สามารถแก้ไขข้อมูลได้ "+overtrainee.lastError());
				}
			}
			
			/*** update over ***/
			
			if (over.equal(branch + unitCode)) 
			{
				if (dcFlag.equals("D")) {
					// String.indexOf on "123567" matches any single digit in that list, for
					// example planGroup "3" at index 2. It also matches an empty planGroup and
					// runs of adjacent digits such as "23". Matching plan groups keep first-year
					// amounts in spprem instead of the over premium fields.
					if ("123567".indexOf(planGroup) >= 0) {
						if (premiumFlag.equals("FY")) 
						{
							// For a 'D' adjustment a missing spprem row for branch + unitCode +
							// planGroup + typeOfPremium is created with the request's premium and
							// saleBenefit. The 'C' branch below only changes a row that already
							// exists.
							if (spprem.equal(branch+unitCode+planGroup+typeOfPremium)) 
							{
								spprem.set("premium", M.addnum(spprem.get("premium"), premium));
								spprem.set("commission", M.addnum(spprem.get("commission"), saleBenefit));

								if (!spprem.update())
								{
									throw new Exception("update spprem ไม่สามารถแก้ไขข้อมูลได้ "+spprem.lastError());
								}
							} else {
								spprem.set("branch", branch);
								spprem.set("unitCode", unitCode);
								spprem.set("planGroup", planGroup);
								spprem.set("typeOfPrem", typeOfPremium);
								spprem.set("premium", premium);
								spprem.set("commission", saleBenefit);
								spprem.set("reserve", "  ");
								
								if (!spprem.insert()) 
								{
									throw new Exception("insert spprem ไม่สามารถแก้ไขข้อมูลได้ "+spprem.lastError());
								}
							}

						} else if (premiumFlag.equals("RW")) {
							over.set("oTotalRWPrem", M.addnum(over.get("oTotalRWPrem"), premium));
						}

						// Field names are built from premiumFlag: "FY" gives "totalFYExtraPrem"
						// and "RW" gives "totalRWExtraPrem", so premiumFlag must be one of the
						// values that name an existing field.
						over.set("total" + premiumFlag + "ExtraPrem", M.addnum(over.get("total" + premiumFlag + "ExtraPrem"), extraPrem));
						over.set("comPerformance", M.subnum(over.get("comPerformance"), comPerformance));
					} else if (paFlag.equals("P")) {
						// Only reached when planGroup is not in the list; "pa" + premiumFlag +
						// "Prem" names "paFYPrem" or "paRWPrem".
						over.set("pa" + premiumFlag + "Prem",M.addnum(over.get("pa" + premiumFlag + "Prem"), premium));
						over.set("total" + premiumFlag + "ExtraPrem", M.addnum(over.get("total" + premiumFlag+"ExtraPrem"), extraPrem));
						over.set("oCommission", M.addnum(over.get("oCommission"), saleBenefit));
						over.set("comPerformance", M.subnum(over.get("comPerformance"), comPerformance));
					} else if ("IO".indexOf(typeOfPolicy) >= 0) {
						if (premiumFlag.equals("FY") && ordinaryFlag.equals("Y")) 
						{
							over.set(top + premiumFlag + "Prem", M.addnum(over.get(top+ premiumFlag + "Prem"), premium));
						}

						over.set(top+ "Total" + premiumFlag + "Prem", M.addnum(over.get(top + "Total" + premiumFlag + "Prem"), premium));
						over.set("total" + premiumFlag + "ExtraPrem", M.addnum(over.get("total" + premiumFlag+ "ExtraPrem"), extraPrem));
						over.set(top + "Commission", M.addnum(over.get(top+ "Commission"), saleBenefit));
						over.set("comPerformance", M.subnum(over.get("comPerformance"), comPerformance));
					}
				} else if (dcFlag.equals("C")) {
					if ("123567".indexOf(planGroup) >= 0) {
						if (premiumFlag.equals("FY") && spprem.equal(branch + unitCode + planGroup + typeOfPremium)) {
							spprem.set("premium", M.subnum(spprem.get("premium"),premium));
							spprem.set("commission", M.subnum(spprem.get("commission"),saleBenefit));

							if (!spprem.update()) 
							{
								throw new Exception("update spprem ไม่สามารถแก้ไขข้อมูลได้ "+ spprem.lastError());
							}

						} else if (premiumFlag.equals("RW")) {
							over.set("oTotal" + premiumFlag + "Prem", M.subnum(over.get("oTotal"+ premiumFlag + "Prem"), premium));
						}

						over.set("total" + premiumFlag + "ExtraPrem", M
								.subnum(over.get("total" + premiumFlag
										+ "ExtraPrem"), extraPrem));
						over.set("comPerformance", M.addnum(over.get("comPerformance"),
								comPerformance));

					} else if (paFlag.equals("P")) {
						over.set("pa" + premiumFlag + "Prem", M.subnum(over.get("pa"+ premiumFlag + "Prem"), premium));
						over.set("total" + premiumFlag + "ExtraPrem", M.subnum(over.get("total"
								+ premiumFlag + "ExtraPrem"), extraPrem));
						over.set("oCommission", M.subnum(over
								.get("oCommission"), saleBenefit));
						over.set("comPerformance", M.addnum(over.get("comPerformance"),
								comPerformance));
					} else if ("IO".indexOf(typeOfPolicy) >= 0) {
						if (premiumFlag.equals("FY") && ordinaryFlag.equals("Y")) 
						{
							over.set(top + premiumFlag + "Prem", M.subnum(over.get(top+premiumFlag + "Prem"), premium));
						}

						over.set(top + "Total"+ premiumFlag + "Prem", M.subnum(over.get(top + "Total"
								+ premiumFlag + "Prem"), premium));
						over.set("total" + premiumFlag + "ExtraPrem", M.subnum(over.get("total"
								+ premiumFlag + "ExtraPrem"), extraPrem));
						over.set(top + "Commission", M.subnum(over.get(top
								+ "Commission"), saleBenefit));
						over.set("comPerformance", M.addnum(over.get("comPerformance"),
								comPerformance));
					}
				}

				// Newcase counts follow the same three-way case split; "Y" runs the counts through
				// M.subnum with "1" and "A" through M.addnum, and for I/O policies both the
				// prefixed NewcasePolicy field and otherCount change.
				if (adjNewcaseFlag.equals("Y")) {
					if ("123567".indexOf(planGroup) >= 0) {
						over.set("otherCount", M.subnum(over.get("otherCount"),"1"));
					} else if (paFlag.equals("P")) {
						over.set("reserve", M.subnum(over.get("reserve"), "1"));
					} else if ("IO".indexOf(typeOfPolicy) >= 0) {
						over.set(top + "NewcasePolicy", M.subnum(over.get(top+ "NewcasePolicy"),"1"));
						over.set("otherCount", M.subnum(over.get("otherCount"), "1"));
					}
				}

				if (adjNewcaseFlag.equals("A")) {
					if ("123567".indexOf(planGroup) >= 0) {
						over.set("otherCount", M.addnum(over.get("otherCount"),"1"));
					} else if (paFlag.equals("P")) {
						over.set("reserve", M.addnum(over.get("reserve"), "1"));
					} else if ("IO".indexOf(typeOfPolicy) >= 0) {
						over.set(top + "NewcasePolicy", M.addnum(over.get(top+ "NewcasePolicy"),"1"));
						over.set("otherCount", M.addnum(over.get("otherCount"), "1"));
					}
				}

				// correctCode "C" is set on every adjusted over row, whatever the flags were.
				over.set("correctCode", "C");

				if (!over.update()) 
				{
					throw new Exception("update over ไม่สามารถแก้ไขข้อมูลได้ "+ over.lastError());
				}

				System.out.println("over Update Successful");
				
				monthRep = performanceYYYYMM;
				bcodeRep = unitCode;
				adjTypeRep = adjustType;
				dcFlagRep = dcFlag;
				policyNoRep = policyNo;
				payPeriodRep = payPeriod;
				planGroupRep = planGroup;
				typeOfPolicyRep = typeOfPolicy;
				premiumFlagRep = premiumFlag.substring(0,1);
				premiumRep = premium;
				comRep = saleBenefit;
			}
			
			/*** update div ***/
				
				
			String bcode = "", flag = "", bforce = "0", blapse = "0", gforce = "0", glapse = "0", gtrprem = "0", gtcom = "0", gsprem = "0",
					gtcom_performance = "0";				
			boolean spprem_status = false;
			
			
			// Looked up on the structure file's default key before start(2) switches keys;
			// dsalesid stays empty when dcode has no row and is then passed on to the TPB and
			// penalty lookups.
			if (str.equal(dcode)) // dcode = พี่เลี้ยง
			{
				dsalesid = str.get("salesID");
			}

			// After start(2) the loop relies on that key placing every child row whose parentStrid
			// is dcode together from the equalGreat position. Because over and spprem were already
			// updated above, the totals gathered here include this adjustment.
			str.start(2);

			status = str.equalGreat(dcode); // dcode - unitCode ทั้งหมด

			while (status && str.get("parentStrid").equals(dcode))
			{
				bcode = str.get("strid");

				// Children without an efcy row contribute nothing at all. For the rest, countFlag
				// must be non-empty because its first character is read, and strid must have at
				// least ten characters for charAt(9).
				if (efcy.equal(branch + bcode))
				{
					flag = efcy.get("countFlag");
					bforce = efcy.get("forcePolicy");
					blapse = efcy.get("lapsePolicy");
					
					if (bcode.charAt(9) != 'G') // กอง
					{
						// Rows with 'G' at index 9 only add force and lapse counts; the others
						// also add their over premiums and commissions and their spprem
						// commissions.
						if (over.equal(branch + bcode)) // หน่วย
						{
							gtrprem = M.addnum(gtrprem, over.get("iTotalRWPrem"));
							gtrprem = M.addnum(gtrprem, over.get("oTotalRWPrem"));
							gtrprem = M.addnum(gtrprem, over.get("totalRWExtraPrem"));
							gtcom = M.addnum(gtcom, over.get("iCommission"));
							gtcom = M.addnum(gtcom, over.get("oCommission"));
							gsprem = M.addnum(gsprem, over.get("advancePrem"));

							// comPerformance is summed only when the M.itis test on its undotted
							// form with '0' fails.
							if (!M.itis(M.undot(over.get("comPerformance")), '0'))
							{
								gtcom_performance = M.addnum(gtcom_performance, over.get("comPerformance"));
							}

						}

						for (spprem_status = spprem.equalGreat(branch+bcode); spprem_status
								&& spprem.get("branch").equals(branch)
								&& spprem.get("unitCode").equals(bcode); spprem_status = spprem.next())
						{
							// Only spprem rows in plan groups 1, 2, 3, 5, 6 or 7 with typeOfPrem
							// "1" add commission to the division total.
							if ("123567".indexOf(spprem.get("planGroup")) >= 0
									&& spprem.get("typeOfPrem").equals("1"))
							{
								gtcom = M.addnum(gtcom, spprem.get("commission"));
							}
						}

						// Force and lapse counts are added only when countFlag starts with '1' or
						// '3'.
						if ("13".indexOf(flag.charAt(0)) >= 0) 
						{
							gforce = M.addnum(gforce, bforce);
							glapse = M.addnum(glapse, blapse);
						}
					}
					else
					{ // bcode = กอง
						if ("13".indexOf(flag.charAt(0)) >= 0)
						{
							gforce = M.addnum(gforce, bforce);
							glapse = M.addnum(glapse, blapse);
						}
					}
				}

				status = str.next();
			}
			
			System.out.println("gtcom: "+gtcom);
			System.out.println("gtcom_performance: "+gtcom_performance);
			System.out.println("gtrprem: "+gtrprem);
			System.out.println("gsprem: "+gsprem);
			System.out.println("gforce: "+gforce);
			System.out.println("glapse: "+glapse);
			
			String gpercent = OV.calPercent(gforce, glapse);
			System.out.println("gpercent: "+gpercent);
			
			String dtpb = getTPBPremium(performanceYYYYMM, dsalesid);
			System.out.println("dtpb: "+dtpb);

			String dstar = getSaleStar(performanceYYYYMM, branch, dcode);
			System.out.println("dstar: "+dstar);

			// The division's override is computed from the gathered totals. A non-empty star
			// status not starting with '0' then runs it through M.multiply with factor "0.80" from
			// period "254804" onward, or "0.70" for earlier periods.
			String dover = getOverride(performanceYYYYMM, branch, dcode, gtcom, gtcom_performance, gpercent, dtpb, gtrprem,gsprem,dsalesid);
			
			if (dstar.trim().length() > 0 && dstar.charAt(0) != '0')
			{
				if ( M.cmps(performanceYYYYMM, "254804") >= 0 )
				{
					dover = M.undot(M.multiply(M.endot(dover, 2), "0.80", 2));
				}
				else
				{
					dover = M.undot(M.multiply(M.endot(dover, 2), "0.70", 2));
				}
			}

			dover = M.endot(dover, 2);
			System.out.println("dover: "+dover);
			
			System.out.println("updating div: "+branch+"\t"+dcode);
			System.out.println("updating div dcom: "+gtcom);
			System.out.println("updating div dover: "+dover);
			
			// A missing div row throws here, after over and spprem have already been updated, and
			// the catch then deletes the rows written under transID.
			if(!div.equal(branch+dcode))
			{
				System.out.println("updateDiv dcode not found: "+branch+"\t"+dcode);
				throw new Exception("updateDiv ไม่พบข้อมูลของ "+dcode);
			}
			else
			{
				div.set("commission", M.addnum(gtcom,"0",2));
				div.set("overideAmount", M.addnum(dover,"0",2));
				
				if (!div.update()) 
				{
					System.out.println("updateDiv error: "+branch+"\t"+dcode);
					throw new Exception("updateDiv ไม่สามารถแก้ไข ข้อมูลได้ "+ div.lastError());
				}
				
				System.out.println("updateDiv Successful: "+branch+"\t"+dcode+"\t"+gtcom+"\t"+dover);	
			}
			
			// The sales-side update runs only for adjustment types found in "OGQIKLXJP". Its
			// failure or exception is only printed, so it never undoes the adjustment already
			// written above.
			try
			{
				if("OGQIKLXJP".indexOf(adjustType)>=0) {
				if(!obj.updateAdjPremium(monthRep,bcodeRep,adjTypeRep,dcFlagRep,policyNoRep,payPeriodRep,planGroupRep,
						typeOfPolicyRep,premiumFlagRep,premiumRep,comRep,"0")) {
					System.out.println("rsale updateAdjPremium failure");
				} else {
					System.out.println("rsale updateAdjPremium successful");
				}				
				}
			}
			catch(Exception e)
			{
				System.out.println("rsales error: "+e.getMessage());
			}
		}
		catch(Exception e)
		{
			// Rollback deletes only the rows inserted under this transID in these five tables;
			// each check skips tables whose file never opened. The rethrown exception carries only
			// the original message.
			if (overadjust != null && overadjust.equal(transID)) overadjust.delete();
			if (overhistory != null && overhistory.equal(transID)) overhistory.delete();
			if (sppremhistory != null && sppremhistory.equal(transID)) sppremhistory.delete();
			if (divhistory != null && divhistory.equal(transID)) divhistory.delete();
			if (overtraineex != null && overtraineex.equal(transID)) overtraineex.delete();
			
			throw new Exception(e.getMessage());
		}
		finally 
		{
			// Every table opened above is closed here whether the run succeeded or failed, each
			// guarded because opening may have stopped partway.
			if (overadjust != null) 		overadjust.close();
			if (sppremhistory != null) 		sppremhistory.close();
			if (divhistory != null) 		divhistory.close();
			if (overhistory != null) 		overhistory.close();
			if (over != null) 				over.close();
			if (spprem != null) 			spprem.close();
			if (div != null) 				div.close();
			if (str != null) 				str.close();
			if (divremark != null) 			divremark.close();
			if (overtrainee != null) 		overtrainee.close();
			if (overtraineex != null) 		overtraineex.close();
			if (traineesubmit != null) 		traineesubmit.close();
			if (efcy != null) 				efcy.close();
		}
	}

	/**
	 * Returns three vectors in fixed order: vData with one row [person name, policy type, plan
	 * code], vOver with zero or one row of 18 over values whose positions the caller must read in
	 * the order listed, and vSpprem with one row per spprem record of the unit.
	 */
	public Vector<Vector<String[]>> getData(String policyNo, String monthResult, String branch, String unitCode) throws Exception
	{
		Vector<Vector<String[]>> vResult = new Vector<Vector<String[]>>();
		Vector<String[]> vData = new Vector<String[]>();
		Vector<String[]> vOver = new Vector<String[]>();
		Vector<String[]> vSpprem = new Vector<String[]>();
		
		Mrecord indmast = CFile.opens("indmast@mstpolicy");
		Mrecord ordmast = CFile.opens("ordmast@mstpolicy");
		Mrecord whlmast = CFile.opens("whlmast@mstpolicy");
		Mrecord ulmast = CFile.opens("universallife@universal");
		Mrecord nbapp = CFile.opens("nbapplication@cbranch");
		Mrecord name = CFile.opens("name@mstperson");
		Mrecord nbinsured = CFile.opens("nbinsured@cbranch");
		Mrecord over = CFile.opens("over" + monthResult + "@cbranch");
		Mrecord spprem = CFile.opens("spprem" + monthResult + "@cbranch");
		
		try 
		{
			String policyType = "", planCode = "", personName = "", nameID="";
			
			Record unitlinkrc = null;
			
			//////////////////////// indmast /////////////////////////
			if (M.numeric(policyNo)) {
				if(indmast.equal(policyNo))
				{
					policyType = "I";
					planCode = indmast.get("planCode");
					nameID = indmast.get("nameID");
				//////////////////////// ordmast /////////////////////////
				}
				else if(ordmast.equal(policyNo))
				{
					policyType = "O";
					planCode = ordmast.get("planCode");
					nameID = ordmast.get("nameID");
					
				//////////////////////// whlmast /////////////////////////
				}
				else if(whlmast.equal(policyNo))
				{
					policyType = "W";
					planCode = whlmast.get("planCode");
					nameID = whlmast.get("nameID");
					
				//////////////////////// ulmast /////////////////////////
				}
				else if(ulmast.equal(policyNo)) {
					policyType = "U";
					planCode = ulmast.get("planCode");
					nameID = ulmast.get("nameID");
				}
				/*** unitlink ***/
				else 
				{
					unitlinkrc = SalesPolicy.getRteUnitLinkRecordByPolicy(policyNo);
					
					if( unitlinkrc == null)
					{
						throw new Exception("ไม่พบข้อมูลของเลขที่กรมธรรม์ "+policyNo);
					}
					else 
					{
						policyType = "O";
						planCode = unitlinkrc.get("planCode");
						nameID = unitlinkrc.get("nameID");	
					}
				}
				
				// The insured's name comes from the name file keyed by the policy's nameID; a
				// missing entry aborts the lookup.
				if (!name.equal(nameID)) {
					throw new Exception("ไม่พบชื่อผู้เอาประกันของเลขที่กรมธรรม์ " + policyNo);
				} 
				
				personName = name.get("firstName") + " " + name.get("lastName");
			} 
			else if (!M.numeric(policyNo)) {
				// A non-numeric number is treated as a new-business application with type "N", and
				// the name comes from nbinsured. Only this path trims the joined name.
				if (nbapp.equal(policyNo)) 
				{
					policyType = "N";
					planCode = nbapp.get("planCode");

					if (!nbinsured.equal(policyNo)) 
					{
						throw new Exception("ไม่พบชื่อผู้เอาประกันของเลขที่กรมธรรม์ " + policyNo);
					}
					
					personName = nbinsured.get("firstName") + " " + nbinsured.get("lastName");
					personName = personName.trim();
				} 
				else 
				{
					throw new Exception("ไม่พบข้อมูลของเลขที่กรมธรรม์ " + policyNo);
				}
			}

			vData.addElement(new String[] {personName, policyType, planCode});
	
			//////////////////////// over /////////////////////////
			if(over.equal(branch + unitCode))
			{
				vOver.addElement(new String[] { over.get("iFYPrem") ,over.get("iTotalFYPrem") ,over.get("iTotalRWPrem") , over.get("iCommission") ,
						over.get("iNewcasePolicy") , over.get("oFYPrem") , over.get("oTotalFYPrem") , over.get("oTotalRWPrem") , over.get("oCommission") , over.get("oNewcasePolicy") ,
						over.get("fyExtraPrem") , over.get("totalFYExtraPrem") , over.get("totalRWExtraPrem") , over.get("paFYPrem") , over.get("paRWPrem") ,
						over.get("otherCount"), over.get("comPerformance"), over.get("reserve") });
			}
			
			//////////////////////// spprem /////////////////////////
			boolean status = spprem.equalGreat(branch + unitCode);
			
			while (status && spprem.get("branch").equals(branch) && spprem.get("unitCode").equals(unitCode)) 
			{
				vSpprem.addElement(new String[] { spprem.get("planGroup"), spprem.get("typeOfPrem"), spprem.get("premium"), spprem.get("commission") });
				
				status = spprem.next();
			}
			
			vResult.addElement(vData);
			vResult.addElement(vOver);
			vResult.addElement(vSpprem);
			
			// Files are closed only after the result is built.
			indmast.close();
			ordmast.close();
			whlmast.close();
			nbapp.close();
			ulmast.close();
			name.close();
			nbinsured.close();
			over.close();
			spprem.close();
			
			return vResult;
		} 
		catch (Exception e) 
		{
			throw new Exception(e.getMessage());
		} 
	}
	
	/**
	 * Returns "0" when the monthly salestar file has no row for branch + code; otherwise it
	 * returns that row's status unchanged.
	 */
	public String getSaleStar(String yyyymm, String branch, String code) throws Exception
	{
		String star = "0";

		try
		{
			Mrecord salestar = CFile.opens("salestar" + yyyymm + "@cbranch");

			if (salestar.equal(branch + code)) {
				star = salestar.get("status");
			}

			salestar.close();
		}
		catch (Exception e)
		{
			throw new Exception("getSaleStar error: " + e.getMessage());	
		}
		return star;
	}
	
	/**
	 * Periods that compare below "255611" through M.cmps skip the lookup and return "0". Later
	 * periods read every premiumtpb row for dsalesid on key 2, run the sum through M.divide with
	 * "2", and return the result or, if larger, a limit built from OV.D_MINIMUM_255611[2] through
	 * M.rshift to 3 characters padded with '0'.
	 */
	public String getTPBPremium(String yyyymm, String dsalesid) throws Exception
	{
		String tpbPremiumDiv = "0";

		try
		{
			String tpbLimit = "0";
			Mrecord tpb = new Mrecord();
			boolean tpb_status;
			
			if (M.cmps(yyyymm, "255611") < 0 )
			{
				return "0";	
			}
			else
			{
				tpb = CFile.opens("premiumtpb" + yyyymm + "@thaipiboon");
				tpb.start(2);
				
				tpb_status = tpb.equal(dsalesid);
				
				while (tpb_status && tpb.get("salesID").equals(dsalesid))
				{
					tpbPremiumDiv = M.addnum(tpbPremiumDiv, tpb.get("premium"), 2);
					tpb_status = tpb.next();
				}
				
				tpb.close();
				
				tpbPremiumDiv = M.divide(tpbPremiumDiv, "2", 0);
				tpbLimit = M.rshift(OV.D_MINIMUM_255611[2], 3, '0');
				
				if (M.cmps(tpbPremiumDiv, tpbLimit) > 0)
				{
					tpbPremiumDiv = tpbLimit;
				}
			}
		}
		catch (Exception e)
		{
			throw new Exception("getTPBPremium error: " + e.getMessage());
		}
		return tpbPremiumDiv;
	}

	/**
	 * The override is the sum of three parts: over1 from gtcom, the division rate and the percent
	 * from gpercent; over2 from the premium base with factor "0.01" and the same percent; and
	 * over3 from OV.calOver3Division. Any exception is printed only, and the value built so far is
	 * returned, "0" if the failure came before the final sums.
	 */
	public String getOverride(String yyyymm, String branch, String dcode, String gtcom, String gtcom_performance, String gpercent, String tpbPremiumDiv, String gtrprem, String gsprem, String dsalesid) throws Exception
	{
		String over = "0";

		try
		{
			String over1 = "0", over2 = "0", over3 = "0";
			String rate, percent, tmpCom = "0", pm;
			percent = OV.calPercentDivision(gpercent);
			rate = OV.calRateDivision(branch,gtcom, yyyymm);

			// When the first rate lookup yields a value M.itis reports as all '0', the lower-rate
			// table is tried with gtcom plus gtcom_performance. From period "255611" on, a further
			// try also adds the TPB premium.
			if (M.itis(rate, '0'))
			{
				rate = OV.calRateDivisionLower(branch, M.addnum(gtcom, gtcom_performance), yyyymm);
			}

			if (M.itis(rate, '0') && M.cmps(yyyymm, "255611") >= 0)
			{
				tmpCom = "0";
				tmpCom= M.addnum(gtcom, gtcom_performance);
				tmpCom= M.addnum(tmpCom, tpbPremiumDiv);
				
				rate = OV.calRateDivisionLower(branch, tmpCom, yyyymm);	
			}

			over1 = M.multiply(gtcom, M.endot(rate, 2), 2);
			over1 = M.undot(M.multiply(over1, M.endot(percent, 2), 2));
			System.out.println("over1: "+over1);
			
			// A penalty flag of 'Y' runs over1 through M.multiply with "0.90".
			if (checkPenalty(yyyymm, branch, dcode, dsalesid).charAt(0) == 'Y')
			{
				over1 = M.undot(M.multiply(M.endot(over1, 2), "0.90", 2));
			}

			System.out.println("over1: "+over1);
			
			// From year "2548" on, the base is gtrprem alone; for earlier years gsprem is first
			// taken off through M.subnum.
			if ( M.cmps(yyyymm.substring(0,4), "2548") >= 0 )
			{
				pm = gtrprem;
			}
			else
			{
				pm = M.subnum(gtrprem, gsprem);
			}

			over2 = M.multiply(pm, "0.01", 2);
			over2 = M.undot(M.multiply(over2, M.endot(percent, 2), 2));
			System.out.println("over2: "+over2);
			
			over3 = OV.calOver3Division(branch, dcode, gtcom, yyyymm);
			System.out.println("over3: "+over3);
			
			over = M.addnum(over, over1);
			over = M.addnum(over, over2);
			over = M.addnum(over, over3);
		}
		catch (Exception e)
		{
			System.out.println("getOverride error: " + e.getMessage());
		}

		return over;
	}
	
	/**
	 * Returns "N" for periods before "255701" without opening any file. Later periods pass the
	 * three lifesum tables to CheckPenaltyByLifeSum with "0.00" and false and return "Y" only when
	 * it reports true. An exception is printed and leaves the result "N".
	 */
	public String checkPenalty(String yyyymm, String branch, String gcode, String gsalesid) throws Exception
	{
		String flag = "N";

		try
		{
			if(M.cmps(yyyymm, "255701") < 0 )
			{
				return flag;
			}
			else
			{
				Mrecord lsumsales = CFile.opens("lifesumsales" + yyyymm + "@cbranch");
				Mrecord lsumexception = CFile.opens("lifesumexception@cbranch");
				Mrecord lsumpenalty = CFile.opens("lifesumpenalty" + yyyymm + "@cbranch");
				CheckPenaltyByLifeSum checkPenalty = new CheckPenaltyByLifeSum();
				boolean bb = checkPenalty.isPenaltyByLifeSum(lsumsales, lsumexception, lsumpenalty, branch, gcode, gsalesid, yyyymm, "0.00", false);

				lsumsales.close();
				lsumpenalty.close();
				lsumexception.close();
				
				if (bb) flag = "Y";
			}
		}
		catch (Exception e)
		{
			System.out.println("checkPenalty Error: " + e.getMessage());
		}
				
		return flag;
	}
}
