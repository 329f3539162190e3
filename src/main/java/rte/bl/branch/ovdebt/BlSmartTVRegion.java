/*
 * Builds a region override income report for one sales code and one report month, run as a Task
 * whose execute first checks an override schedule and then calls getData. getData opens many CFile
 * records and walks the sales structure under the code, first its divisions and then each
 * division's units, summing commission, efficiency counts and unit quotas. From these it computes
 * first, second and third overrides through OV helpers, then writes or reads the stored OVG
 * override record and gathers split-sales rows, adjustments, remarks and built units. The result
 * is a Vector of ten tables. Intermediate values live in instance fields shared by getData,
 * getTotalFirstOver and getUpdateHistory, so those methods must run in the order getData calls
 * them.
 */
package rte.bl.branch.ovdebt;

import static manit.M.*;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;
import rte.bl.branch.TempMasicFile;

import utility.branch.income.CheckPenaltyByLifeSum;
import utility.branch.income.OV;
import utility.branch.income.SalesBenefit;
import utility.branch.income.SalesCriterion;
import utility.cfile.CFile;
import utility.support.DateInfo;

public class BlSmartTVRegion implements Task		{
    
    /**
     * Returns code -1 for a bad parameter or any exception, 9 with a message when the schedule
     * check fails, and 0 with the ten report tables otherwise. input[0] is the report month as
     * yyyymm and input[1] the sales code.
     */
    public Result execute(Object indata)	{
		String[] input = null;
		Mrecord overrideSchedule = null;
		try	{
            System.out.println(this.getClass().getName());
            // The cast comes before the parameter check, so a non-array input raises
            // ClassCastException, which the catch below turns into a -1 result.
            input = (String[])indata;
			if (!CheckParam.checkStringArray(indata, 2)) {
                return new Result("Invalid Parameter", -1);
            }

			// Check Income Benefit Schedule
			overrideSchedule = CFile.opens("overrideschedule@cbranch");
            // The schedule is looked up under the fixed key "SMTVAPP" for the report month and
            // checked against today's system date; a failure stops the report before any file in
            // getData is opened.
            if (!SalesBenefit.chkRteOverrideSchedule(overrideSchedule, "SMTVAPP", input[0], DateInfo.sysDate())) {
				String reqSchedule = SalesBenefit.getRteOverrideSchedule(overrideSchedule, "SMTVAPP", input[0]);
                // The required date is an eight-character yyyymmdd string rearranged to
                // dd/mm/yyyy, e.g. "25570110" becomes "10/01/2557".
                String str_chkdate = reqSchedule.substring(6) + "/" + reqSchedule.substring(4, 6) + "/" + reqSchedule.substring(0, 4);
                // The report month yyyymm becomes mm/yyyy, e.g. "255611" becomes "11/2556".
                String str_trandate = input[0].substring(4) + "/" + input[0].substring(0, 4);
                String str_checkmsg = "\u00e0\u00b9\u00d7\u00e8\u00cd\u00a7\u00a8\u00d2\u00a1\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00b6\u00d6\u00a7\u00a1\u00d3\u00cb\u00b9\u00b4\u00a1\u00d2\u00c3\u00a4\u00d3\u00b9\u00c7\u00b9\u00a4\u00e8\u00d2\u00a8\u00d1\u00b4\u00a7\u00d2\u00b9\u00e0\u00b4\u00d7\u00cd\u00b9 "+str_trandate+" \u00a1\u00c3\u00d8\u00b3\u00d2\u00b5\u00c3\u00c7\u00a8\u00ca\u00cd\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00cd\u00d5\u00a1\u00a4\u00c3\u00d1\u00e9\u00a7\u00e3\u00b9\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8 "+str_chkdate+" \u00e0\u00bb\u00e7\u00b9\u00b5\u00e9\u00b9\u00e4\u00bb";
                // Closed here because this return skips the catch block, which is the only other
                // place that closes the schedule file.
                overrideSchedule.close();
                return new Result(M.stou(str_checkmsg), 9);
			}
			overrideSchedule.close();
			// Nulled so that the catch block does not close the same file again if getData throws.
			overrideSchedule = null;

			Vector data = getData(input[0], input[1]);
			return(new Result(data, 0));
		}
		catch(Exception err)	{
			if (overrideSchedule != null) {
				overrideSchedule.close();
			}
			return(new Result(err.getMessage(), -1));
		}
	}

	/**
	 * Sum of this code's premium records, halved and capped at tpbLimitG in getData;
	 * getTotalFirstOver uses it only when no other rate applies.
	 */
	private String tpbPremium = "0";
	private String tpbLimitG = rshift(OV.G_MINIMUM_255611[2], 3, '0');
	/**
	 * These fields carry state from the structure walk in getData into getTotalFirstOver and
	 * getUpdateHistory. Sums start at zero only when the object is built, so each getData call
	 * adds to whatever earlier calls left.
	 */
	private String hcode = "", branch = "", gsalesid = "", lcode = "", gname = "", gpersonid = "", dcode = "", dname = "", bcode = "", gstar = "";
	private String originCommission = "0.00", adjustCommission = "0.00", gcom = "0.00", gcomPerformance = "0.00", bcom = "0.00";
	private String gforce = "0", glapse = "0";
	/**
	 * Unit counters kept as three-digit strings and advanced with inc; quota and nquota1 split the
	 * counted units by OV.unitQuota, and nquota2 counts units found through the lapse index.
	 */
	private String totalUnit = "000", quota = "000", nquota1 = "000", nquota2 = "000", buildCount = "000";
	private String ovg = "0", ovgPayDate = "", spg = "0", spgPayDate = "";
	private String firstAmount = "0", secondAmount = "0", thirdAmount = "0", splitCode = "", majorityCode = "";
	private String totalFirstOver = "0", totalSecondOver = "0", totalThirdOver = "0", firstOver = "0", secondOver = "0", thirdOver = "0";
	private String transID = "", adjustType = "", policyNo = "", extraPrem = "0", payPeriod = "", dcFlag = "", startMonth = "", tmpCom = "0";
	private String overFirst1 = "0", overFirst2 = "0", overFirst3 = "0", overFirst4 = "0";
	/**
	 * rate is reused: first the region commission rate, then the build-unit rate inside
	 * getTotalFirstOver, and finally "" or "80%" for the star discount shown in the override
	 * table.
	 */
	private String rate = "", percent = "", tpercent = "", totalOver = "0.00", gover = "0.00", totalSpg = "0", welcomehomeFlag = "";
	private String yyyymm = "", gcode = "", premium = "0", saleBenefit = "0.00", remarkText = "", splitDate = "";
	private String regionEfRate = "", regionEfpercent = "", totalFirstOver90 = "0", regionComRate = "";
	private String majoritySalesID = "", splitSalesID = "", dbranch = "", majorityBranch = "";

	private String unpaidstatus = "", status = "", ba = "";
	private String[] holddata = null;
	/**
	 * Stays true unless the CFL training condition applies to this month and SalesCriterion
	 * reports a failed check, which later cuts the first override to 95%.
	 */
	private boolean cflFlag = true;

	public Vector getData(String tdate, String gcode) throws Exception	{
		// Tables are returned in a fixed order: header, regionOverride, secondOverride,
		// thirdOverride, override, majoritySplitOverride, spGenOverride, change history, remark
		// and buildData. adjustOverride is not returned itself but becomes the change history.
		Vector tables = new Vector(), 
		header = new Vector(),
		regionOverride = new Vector(), 
		secondOverride = new Vector(),
		thirdOverride = new Vector(),
		override = new Vector(),
		majoritySplitOverride = new Vector(),
		spGenOverride = new Vector(),
		adjustOverride = new Vector(),
		remark = new Vector(),
		buildData = new Vector();

		// str, subStr, str2 and str3 all open the same structure file so that the nested loops and
		// lookups each keep their own cursor without moving the others.
		Mrecord str = null,
            subStr = null,
            div = null,
            person = null,
            efcy = null,
            over = null,
            prem = null,
            buildUnit = null,
            spPrem = null,
            salesStar = null,
            override_file = null,
            spt = null,
            name = null,
            divRemark = null,
            overAdjust = null,
            oldName = null,
            oldPerson = null,
            major = null,
            str2 = null,
            hold = null,
            str3 = null;
		try	{
			boolean equal, equalb, equal2, equal3, equal4, equal5;
			this.yyyymm = tdate;
			this.gcode = gcode;
			// start month is five months before the report month
			if (cmps(tdate.substring(4), "05") <= 0)	{
				// Worked example: tdate "255603" has month 03, at most 05, so the year drops to
				// 2555 and the month becomes 03+07=10, giving "255510"; tdate "255608" gives
				// "255603".
				startMonth = dec(tdate.substring(0, 4)) + setlen(addnum(tdate.substring(4), "07"), 2);
			}
			else	{
				startMonth = tdate.substring(0, 4) + setlen(subnum(tdate.substring(4), "05"), 2);
			}

			overAdjust = CFile.opens("overadjust@cbranch");
			divRemark = CFile.opens("divremark" + tdate + "@cbranch");
			name = CFile.opens("name@sales");
			oldName = CFile.opens("oldname@sales");

			override_file = CFile.opens("override" + tdate + "@cbranch");
			spt = CFile.opens("spt" + tdate + "@cbranch");
			salesStar = CFile.opens("salestar" + tdate + "@cbranch");
			buildUnit = CFile.opens("buildunit@cbranch");
			spPrem = CFile.opens("spprem" + tdate + "@cbranch");
			person = CFile.opens("person@sales");
			oldPerson = CFile.opens("oldperson@sales");
			over = CFile.opens("over" + tdate + "@cbranch");
			efcy = CFile.opens("efcy" + tdate + "@cbranch");
			div = CFile.opens("div" + tdate + "@cbranch");
			str = CFile.opens("str" + tdate.substring(2) + "@sales");
			subStr = CFile.opens("str" + tdate.substring(2) + "@sales");
			str2 = CFile.opens("str" + tdate.substring(2) + "@sales");
            // The premium file is opened only for months from 255611 on and stays null otherwise;
            // every later use of prem sits behind the same test.
            if (M.cmps(tdate, "255611") >= 0) {
                prem = CFile.opens("premiumtpb" + tdate + "@thaipiboon");
            }
            major = CFile.opens("welcomehome@cbranch");
            
            hold = CFile.opens("holdoverride" + tdate + "@cbranch");
			str3 = CFile.opens("str" + tdate.substring(2) + "@sales");
            
            System.out.println("Open File Successful");
			// An unknown sales code throws with an encoded message plus the code; the catch at the
			// end of getData rethrows it through stou.
			if (!str.equal(gcode)) {
				throw new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7 " + gcode);
			}
			this.hcode = str.get("parentStrid");
			this.branch = str.get("branchCode");
			this.gsalesid = str.get("salesID");
			// The majority fields are seeded with this code and its sales ID so that the split
			// section can build the welcomehome key for splits where this code is the majority.
			majoritySalesID = gsalesid;
			majorityCode = gcode;
			// Repositions str on the parent so that lcode gets the parent's own parent; if the
			// parent is not found, lcode stays "".
			if (str.equal(hcode)) {
				this.lcode = str.get("parentStrid");
			}
			// The current person file is checked first and oldPerson only when the sales ID is
			// missing there; the name comes from the name file that matches the person file used.
			if (person.equal(gsalesid))	{
				this.gpersonid = person.get("personID");
				if (name.equal(person.get("nameID")))	{
					this.gname = name.get("firstName") + " " + name.get("lastName");
				}
			}
			else if (oldPerson.equal(gsalesid))	{
				this.gpersonid = oldPerson.get("personID");
				if (oldName.equal(oldPerson.get("nameID")))	{
					this.gname = oldName.get("firstName") + " " + oldName.get("lastName");
				}
			}

			// Must run before getTotalFirstOver, which reads penaltyFlag to prepare
			// totalFirstOver90.
			penaltyFlag = checkPenalty(tdate, branch, gcode, gsalesid);

			// Codes with 'A' at index 7 skip the training check and keep cflFlag true.
			if (SalesCriterion.isCFLTrainingConditionStart(tdate) && (gcode.charAt(7) != 'A')) {
		  		cflFlag = SalesCriterion.isRteCFLTrainingPass(tdate, gsalesid);
			}
			header.addElement(new String[] {gcode, gname, branch, getBranchName(branch), gpersonid, lcode});
			// ++++++++ Region Over Table ++++++++

			if (salesStar.equal(branch + gcode) && cmps(salesStar.get("status"), "0") > 0)	{
				this.gstar = salesStar.get("status");
			}

            if (M.cmps(tdate, "255611") >= 0) {
                prem.start(2);
                equal = prem.equal(gsalesid);
                // Sums every premium record for this sales ID under key 2, then halves the total
                // with no decimals and caps it at tpbLimitG.
                while (equal && prem.get("salesID").equals(gsalesid)) {
                	tpbPremium = M.addnum(tpbPremium, prem.get("premium"), 2);
                    equal = prem.next();
                }
                tpbPremium = M.divide(tpbPremium, "2", 0);

				String tpb_Limit = tpbLimitG;
				if (M.cmps(tpbPremium, tpb_Limit) > 0) {
					tpbPremium = tpb_Limit;
				}
			}

			// Both structure cursors use key 2, and the loops rely on it keeping children of one
			// parent together: equalGreat finds the first child and the parentStrid test ends the
			// group.
			str.start(2);
			subStr.start(2);
			overAdjust.start(1);
			equal = str.equalGreat(gcode);
			while (equal && str.get("parentStrid").equals(gcode))	{
				this.dcode = str.get("strid");
				this.dbranch = str.get("branchCode");
				// Only divisions that have a div record add to gcom; for codes other than 'L' at
				// index 7, each such division also gets its own second override row from
				// OV.calOver2.
				if (div.equal(dbranch + dcode))	 {
					if (person.equal(str.get("salesID"))) {
						if (name.equal(person.get("nameID")))	{
							this.dname = name.get("firstName") + " " + name.get("lastName");
						}
					}
					else if (oldPerson.equal(str.get("salesID"))) {
						if (oldName.equal(oldPerson.get("nameID")))	{
							this.dname = oldName.get("firstName") + " " + oldName.get("lastName");
						}
					}
					gcom = addnum(gcom, div.get("commission"));
					if(gcode.charAt(7)!='L') {
						this.secondOver = OV.calOver2(branch, div.get("commission"), tdate);
						totalSecondOver = addnum(totalSecondOver, secondOver);
						secondOverride.addElement(new String[] {dname, div.get("commission"), secondOver});
					}
				}
				equalb = subStr.equalGreat(dcode);
				// Inner walk over the units under the current division; subStr is a separate
				// cursor so that str stays on the division for the outer next().
				while (equalb && subStr.get("parentStrid").equals(dcode)) {
					this.bcode = subStr.get("strid");
					// Force and lapse counts are taken only from efficiency records whose
					// countFlag is "3"; they feed the efficiency percent in getTotalFirstOver.
					if (efcy.equal(subStr.get("branchCode") + bcode) && efcy.get("countFlag").equals("3"))	{
						gforce = addnum(gforce, efcy.get("forcePolicy"));
						glapse = addnum(glapse, efcy.get("lapsePolicy"));
					}
					// Only units with V, A or T at index 9 count toward totalUnit. Their
					// commission is over's in and out commission plus every spPrem record of type
					// "1" for that unit, and OV.unitQuota then classes the unit as meeting quota
					// or not.
					if ("VAT".indexOf(bcode.charAt(9)) >= 0) {
						totalUnit = inc(totalUnit);
						bcom = "0";
						if (over.equal(subStr.get("branchCode") + bcode))	{
							bcom = addnum(over.get("iCommission"), over.get("oCommission"));
							equal3 = spPrem.equalGreat(subStr.get("branchCode") + bcode);
							while (equal3 && spPrem.get("branch").equals(subStr.get("branchCode")) && 
									spPrem.get("unitCode").equals(bcode)) {
								if (spPrem.get("typeOfPrem").equals("1")) {
									bcom = addnum(bcom, spPrem.get("commission"));
								};
								equal3 = spPrem.next();
							};

							if (OV.unitQuota(subStr.get("branchCode"), bcom, tdate))
								quota = inc(quota);
							else
								nquota1 = inc(nquota1);
							// Performance commission is kept apart from gcom; getTotalFirstOver
							// adds it only when the plain region rate comes out zero.
							gcomPerformance = addnum(gcomPerformance, over.get("comPerformance"));
						}
					}

					// Adjustments are matched by the division's branch, the unit code and the
					// report month. dcFlag "C" adds saleBenefit to adjustCommission and "D"
					// subtracts it; any other flag only records the row.
					equal4 = overAdjust.equalGreat(dbranch + bcode + tdate);
					while (equal4 && overAdjust.get("branch").equals(dbranch) &&
							overAdjust.get("unitCode").equals(bcode) &&
							overAdjust.get("performanceYYYYMM").equals(tdate))  {
						this.transID = overAdjust.get("transID");
						this.policyNo = overAdjust.get("policyNo");
						this.dcFlag = overAdjust.get("dcFlag");
						this.premium = overAdjust.get("premium");
						this.saleBenefit = overAdjust.get("saleBenefit");
						this.payPeriod = overAdjust.get("payPeriod");
						this.extraPrem = overAdjust.get("extraPrem");
						this.adjustType = overAdjust.get("adjustType");
						if (overAdjust.get("dcFlag").equals("C"))
							adjustCommission = addnum(adjustCommission, overAdjust.get("saleBenefit"));
						else if (overAdjust.get("dcFlag").equals("D"))
							adjustCommission = subnum(adjustCommission, overAdjust.get("saleBenefit"));

						adjustOverride.addElement(new String[] {transID, dcode, bcode, adjustType, policyNo, payPeriod, dcFlag,
							premium, extraPrem, saleBenefit});

						equal4 = overAdjust.next();
					}


					equalb = subStr.next();
				}


				// Each remark of the division gets one of three encoded labels chosen by the
				// reserve code "BO", "AO" or anything else.
				equal5 = divRemark.equalGreat(dbranch + dcode);
				while (equal5 && divRemark.get("branch").equals(dbranch) &&
						divRemark.get("divisionCode").equals(dcode))  {
					remarkText = "";
					if (divRemark.get("reserve").equals("BO"))
						remarkText = "(\u00b5\u00d1\u00b4\u00b7\u00d1\u00b9\u00e0\u00b4\u00d7\u00cd\u00b9)";
					else if (divRemark.get("reserve").equals("AO"))
						remarkText = "(\u00c3\u00d0\u00ba\u00ba\u00e1\u00a1\u00e9\u00e4\u00a2\u00e0\u00ba\u00d5\u00e9\u00c2)";
					else 
						remarkText = "(\u00ca\u00d2\u00a2\u00d2\u00e1\u00a1\u00e9\u00e4\u00a2)";

					remark.addElement(new String[] {stou(remarkText), dcode, divRemark.get("remark")});
					equal5 = divRemark.next();
				}



				equal = str.next();
			}


			// For 'L' codes the second override is a flat amount chosen by comparing gcom, with
			// its decimal point removed by undot, to two thresholds, and it is reported as one
			// summary row in place of per-division rows.
			if(gcode.charAt(7)=='L') {
				if(cmps(undot(gcom), "12000000")>=0) {
					secondOver = "11000";
					totalSecondOver = "11000";
				} else if (cmps(undot(gcom), "6000000")>=0) {
					secondOver = "7000";
					totalSecondOver = "7000";
				} else {
					secondOver = "0";
					totalSecondOver = "0";
				}
				secondOverride.addElement(new String[] {stou("\u00a4\u00e8\u00d2\u00ba\u00d3\u00e0\u00cb\u00b9\u00e7\u00a8\u00c3\u00c7\u00c1\u00bc\u00d9\u00e9\u00ba\u00c3\u00d4\u00cb\u00d2\u00c3\u00c0\u00d2\u00a4"), gcom, secondOver});
			}

			// Only codes with V or T at index 7 get a third override, computed from the total
			// division commission.
			if("VT".indexOf(gcode.charAt(7))>=0) {
				totalThirdOver = OV.calOver3(branch, gcom, tdate);
				totalThirdOver = rshift(totalThirdOver,2, '0');
				thirdOverride.addElement(new String[] {gcom, totalThirdOver});
			}

			// Commission after adjustments; getUpdateHistory starts from this value and undoes one
			// adjustment per row.
			this.originCommission = addnum(gcom, adjustCommission);

			str.start(0);
			buildUnit.start(0);
			major.start(2);

			String topcode = "";
			String subcode = "";
			this.welcomehomeFlag = "";
			int buildCount2 = 0;

			// Lists units built by this person in the report month, numbered through buildCount. A
			// unit is flagged welcomehome when a major record keyed by its code has a split date
			// in this month; for B...A unit codes with no flag yet, the parent division's code is
			// checked the same way.
			equal = buildUnit.equal(gpersonid + tdate);
			while (equal && cmps(buildUnit.get("gPersonIDBuild"), gpersonid) == 0 &&
					cmps(buildUnit.get("appointMonth"), tdate) == 0) {
				this.buildCount = inc(buildCount);
				String bCode = buildUnit.get("bCode");
				String fullName = buildUnit.get("firstName") + " " + buildUnit.get("lastName");

				equal2 = major.equal(bCode);
				while (equal2 && major.get("splitCode").equals(bCode)) {
					if (tdate.equals(major.get("splitDate").substring(0, 6))) {
						welcomehomeFlag = "Y";
						break;
					}
					equal2 = major.next();
				}

				if (bCode.charAt(0)=='B' && bCode.charAt(9)=='A' && welcomehomeFlag.trim().length()==0) {
					System.out.println("newbcode: "+bCode);
					if(str2.equal(bCode)){
						topcode = str2.get("parentStrid");
						System.out.println("newdcode: "+topcode);
						equal2 = major.equal(topcode);
						while (equal2 && major.get("splitCode").equals(topcode)) {
							if (tdate.equals(major.get("splitDate").substring(0, 6))) {
								welcomehomeFlag = "Y";
								break;
							}
							equal2 = major.next();
						}
					}
				}

				// The flag is cleared after each row so that one flagged unit does not mark the
				// units after it.
				buildData.addElement(new String[] {edits(buildCount), fullName, welcomehomeFlag, bCode});
				topcode = subcode = "";
				welcomehomeFlag = "";

				equal = buildUnit.next();
			}
			
			// Key 1 orders by gPersonIDLapse, so this walk covers units appointed from startMonth
			// through tdate; those whose retireMonth is at or before tdate are added to totalUnit
			// and nquota2.
			buildUnit.start(1);
			equal = buildUnit.equalGreat(gpersonid + startMonth);

			// for  Adjust Bcode 
			while (equal && cmps(buildUnit.get("gPersonIDLapse"), gpersonid) == 0 &&
					cmps(buildUnit.get("appointMonth"), tdate) <= 0) {
						
						if (cmps(buildUnit.get("retireMonth"), tdate) <= 0){
							totalUnit = inc(totalUnit);
							nquota2 = inc(nquota2);
							System.out.println("gperson: " + gpersonid + "\tbcode: " + buildUnit.get("bCode"));
						}		
						equal = buildUnit.next();
			}
			
		

			String regionCaption = "";

			// Called only after both unit loops because it reads buildCount, totalUnit, quota,
			// gcomPerformance and tpbPremium; it sets rate, overFirst1 to overFirst4,
			// totalFirstOver and totalFirstOver90.
			getTotalFirstOver(gcom);

			// The TPB amount is shown in the caption only when tpbPremium is not all zeros.
			if (!itis(tpbPremium, '0')) {
				regionCaption = "\u00a4\u00e8\u00d2\u00ba\u00d3\u00e0\u00cb\u00b9\u00e7\u00a8\u00c3\u00c7\u00c1                (TPB " + edits(tpbPremium) + ")";
			} else {
				regionCaption = "\u00a4\u00e8\u00d2\u00ba\u00d3\u00e0\u00cb\u00b9\u00e7\u00a8\u00c3\u00c7\u00c1";
			}

			regionOverride.addElement(new String[] {stou(regionCaption), stou(edits(addnum(gcom, "0", 0)) + " \u00ba\u00d2\u00b7"), ctoi(regionComRate) + "%", endot(overFirst1, 2)});
			regionOverride.addElement(new String[] {stou("\u00c3\u00d1\u00a1\u00c9\u00d2\u00bc\u00c5\u00ba\u00d1\u00a7\u00a4\u00d1\u00ba\u00e4\u00b4\u00e9"), 
				endot(addnum(regionEfpercent, "0"), 2) + "%", ctoi(regionEfRate) + "%", endot(overFirst2, 2)});
		

			// Region Lifesum
			if (cmps(tdate.substring(0, 4), "2554") >= 0 && gcode.charAt(7) == 'L') {
				if(gcode.charAt(7)=='L') {
					totalFirstOver = endot(overFirst2, 2);
				}
			} else {
				regionOverride.addElement(new String[] {stou("\u00ca\u00c3\u00e9\u00d2\u00a7\u00cb\u00b9\u00e8\u00c7\u00c2\u00e3\u00cb\u00c1\u00e8                                (\u00a1)"), 
					stou(edits(buildCount) + " \u00cb\u00b9\u00e8\u00c7\u00c2"), ctoi(rate) + "%", endot(overFirst3, 2)});

				regionOverride.addElement(new String[] {stou("\u00cb\u00b9\u00e8\u00c7\u00c2\u00e0\u00b5\u00e7\u00c1\u00e2\u00a4\u00c7\u00b5\u00d2                              (\u00a2)"), 
					addnum(percent, "0") + "%", ctoi(tpercent) + "%", endot(overFirst4, 2)});

				regionOverride.addElement(new String[] {stou("( \u00e0\u00b5\u00e7\u00c1   " + edits(quota) + "   \u00b5\u00a1 (1)   " + edits(nquota1) + "   \u00b5\u00a1 (2)   " + edits(nquota2) + " )"), " ", " ", " "});

				regionOverride.addElement(new String[] {stou("\u00c3\u00c7\u00c1\u00a8\u00e8\u00d2\u00c2                                  (\u00a1) + (\u00a2)"), " ", "50%", totalFirstOver});
			}

			// The penalty replaces the first override with the 90% figure already computed in
			// getTotalFirstOver.
			if (penaltyFlag.equals("Y")) {
				regionOverride.addElement(new String[] {stou("\u00b7\u00d8\u00b9\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00e4\u00c1\u00e8\u00b6\u00d6\u00a7\u00e0\u00a1\u00b3\u00b1\u00ec"), " ", "90%", totalFirstOver90});
				totalFirstOver = totalFirstOver90;
			}

			// Applied after the penalty, so a code with both the penalty and a training failure
			// gets 95% of the already reduced amount.
			if (!cflFlag) {
				totalFirstOver = SalesCriterion.calNewIncomeByPercentRate(totalFirstOver, "95", 2);
				regionOverride.addElement(new String[] {stou("\u00e4\u00c1\u00e8\u00bc\u00e8\u00d2\u00b9\u00a1\u00d2\u00c3\u00cd\u00ba\u00c3\u00c1\u00a4\u00c3\u00ba 3 \u00cb\u00c5\u00d1\u00a1\u00ca\u00d9\u00b5\u00c3"), " ", "95%", totalFirstOver});
			}

			// The total override is first plus second plus third. A star code gets 80% of it
			// unless the total is zero, e.g. 5000.00 becomes 4000.00.
			totalOver = addnum(totalFirstOver, totalSecondOver);
			totalOver = addnum(totalOver, totalThirdOver);
			if (gstar.equals("")) {
				this.gover = totalOver;
				rate = "";
			} else {
				if (!edits(totalOver).equals("0.00"))
					this.gover = endot(undot(multiply(totalOver, "0.80", 2)), 2);
				rate = "80%";
			}


			// ++++++++ Override Table ++++++++
			Vector override2 = new Vector();
			// Looks up sequence 1 of this code's OVG record. An unpaid record ("N") has its income
			// replaced with the new figure. A paid record keeps its stored income and pay date,
			// and its later sequences go into override2. A missing record is inserted with zero
			// amounts and the hold status.
			equal = override_file.equal(branch + "OVG" + gcode + "  " + "1");
			if (equal) {
				this.ovgPayDate = override_file.get("payDate");
				if (override_file.get("payStatus").equals("N")) {

					// multiply by "1" with zero decimals gives gover as a whole amount for the
					// stored income.
					this.ovg = multiply(gover, "1", 0);
					this.ovgPayDate = "";
					override_file.set("income", ovg);
					if (!override_file.update()) {
						throw new Exception(gcode + " Override Update Failure");
					}
				} else {
					// payDate yyyymmdd becomes dd/mm/yy, e.g. "25561205" becomes "05/12/56".
					ovgPayDate = ovgPayDate.substring(6) + "/" + ovgPayDate.substring(4, 6) + "/" + ovgPayDate.substring(2, 4);
					this.ovg = override_file.get("income");
					equal2 = override_file.next();
					while (equal2 && override_file.get("branch").equals(branch) && 
							override_file.get("incomeType").equals("OVG") && override_file.get("salesCode").equals(gcode))  {
						String sub_ovgPayDate = override_file.get("payDate");
						String sub_ovgPayDate2 = sub_ovgPayDate.substring(6) + "/" + sub_ovgPayDate.substring(4, 6)
								+ "/" + sub_ovgPayDate.substring(2, 4);
						String sub_ovg = override_file.get("income");
						override2.addElement(new String[] {gover, sub_ovgPayDate2, sub_ovg});
						equal2 = override_file.next();
					}
				}
			}
			else {
				this.ovg = multiply(gover, "1", 0);
				override_file.set("branch", branch);
				override_file.set("incomeType", "OVG");
				override_file.set("salesCode", gcode);
				override_file.set("seqNo", "1");
				override_file.set("salesID", gsalesid);
				override_file.set("income", ovg);
				override_file.set("taxAmount", "00000000");
				override_file.set("seizeAmount", "00000000");
				override_file.set("depositAmount", "00000000");
				override_file.set("unpaidAmount", "0000000");
				override_file.set("payStatus", "N");
				override_file.set("payDate", "00000000");

				//-- Call function holdoverride to Update unpaidStatus and status of CFile --//
				ba = "B" + gpersonid + "A";
				// holddata[0] supplies unpaidStatus and holddata[1] status for the new record; ba
				// wraps the person ID between "B" and "A".
				holddata = SalesBenefit.chkHoldOverrideForSmartTV(hold, str3, branch, gcode, ba);
				unpaidstatus = holddata[0];
				status = holddata[1];
				override_file.set("unpaidStatus", unpaidstatus);
				override_file.set("status", status);
				if (!override_file.insert()) {
					throw new Exception(gcode + " Override Insert Failure");
				}
			}


			override.addElement(new String[] {totalFirstOver, totalSecondOver, totalThirdOver, totalOver, gstar, rate, gover, ovgPayDate, ovg});

			// Later paid sequences follow the main override row with blank leading columns,
			// showing gover, their pay date and their income.
			if (override2.size() > 0) {
				for (int k = 0; k < override2.size(); k++) {
					String str_insert[] = (String[])override2.elementAt(k);
					override.addElement(new String[] {" ", " ", " ", " ", " ", " ", str_insert[0], str_insert[1], str_insert[2]});
				}
			}


			// +++++++++ Spt +++++++++++
			major.start(0);
			str.start(0);

			String splitSeq = "0";
			equal = spt.equalGreat(branch + gcode);

			// One output row per split code where this code is the majority. spt records of one
			// split code sit together, so the inner loop collects split choices 1 to 3 before the
			// outer loop moves on.
			while (equal && spt.get("branch").equals(branch) && spt.get("majorityCode").equals(gcode)) {
				firstAmount = secondAmount = thirdAmount = spg = totalSpg = "0";
				spgPayDate = splitDate = splitCode = welcomehomeFlag = gname = "";
				splitCode = spt.get("splitCode");
				splitDate = spt.get("splitDate");
				splitDate = splitDate.substring(6) + "/" + splitDate.substring(4, 6) + "/" + splitDate.substring(2, 4);
				if (str.equal(splitCode)) {
					splitSalesID = str.get("salesID");
					if (person.equal(str.get("salesID"))) {
						if (name.equal(person.get("nameID")))  {
							this.gname = name.get("firstName") + " " + name.get("lastName");
						}
					}
					else if (oldPerson.equal(str.get("salesID"))) {
						if (oldName.equal(oldPerson.get("nameID"))) {
							this.gname = oldName.get("firstName") + " " + oldName.get("lastName");
						}
					}

				}

				System.out.println("majorityCode: " + majorityCode);
				System.out.println("majoritySalesID: " + majoritySalesID);
				System.out.println("splitCode: " + splitCode);
				System.out.println("splitSalesID: " + splitSalesID);
				// The welcomehome key joins majority code, two spaces and sales ID with split
				// code, two spaces and sales ID; a match flags the row.
				equal2 = major.equal(majorityCode + "  " + majoritySalesID + splitCode + "  " + splitSalesID);
				if (equal2)
					welcomehomeFlag = "Y";
				
				System.out.println("welcomehomeFlag: " +welcomehomeFlag);
				// The SPG record looked up is always the majority code's own, so every split row
				// shows the same spg and pay date.
				equal2 = override_file.equal(branch + "SPG" + gcode + "  " + "1");
				if (equal2) {
					spg = override_file.get("income");
					this.spgPayDate = override_file.get("payDate");
					if (override_file.get("payStatus").equals("N")) {
						spgPayDate = "";
					}
					else {
						spgPayDate = spgPayDate.substring(6) + "/" + spgPayDate.substring(4, 6) + "/" + spgPayDate.substring(2, 4);
					}
				}



				// Starts true because spt already sits on the first record of this split code.
				equal4 = true;
				while (equal4 && spt.get("splitCode").equals(splitCode)) {
					if (spt.get("splitChoice").equals("1")) {
						firstAmount = spt.get("splitAmount");
					}
					else if (spt.get("splitChoice").equals("2")) {
						secondAmount = spt.get("splitAmount");
					}
					else if (spt.get("splitChoice").equals("3")) {
						thirdAmount = spt.get("splitAmount");
					}
					equal4 = spt.next();
				}

				totalSpg = addnum(firstAmount, secondAmount);
				totalSpg = addnum(totalSpg, thirdAmount);

				// step back onto the last record of this split code
				if (equal4) {
					// The inner loop ends one record past the group or past the end; stepping back
					// leaves the cursor on the group's last record so commission and override1
					// come from it and the outer next() starts the next group.
					spt.previous();
				} else {
					spt.last();
				}
				splitSeq = addnum(splitSeq, "1");
				majoritySplitOverride.addElement(new String[] {splitSeq, gname, welcomehomeFlag, splitCode, splitDate, spt.get("commission"), spt.get("override1"), firstAmount, secondAmount, thirdAmount, totalSpg, spg, spgPayDate});

				equal = spt.next();

			}

			spg = firstAmount = secondAmount = thirdAmount = "0";
			gname = spgPayDate = majorityCode = splitCode =
			majoritySalesID = splitSalesID = welcomehomeFlag = splitDate =  "";
			// Key 2 finds records where this code is itself the split code under some majority;
			// only the first majority found is reported.
			spt.start(2);
			equal = spt.equal(gcode);


			if (equal) {
				majorityCode = spt.get("majorityCode");
				splitCode = gcode;
				splitSalesID = gsalesid;
				splitDate = spt.get("splitDate");
				splitDate = splitDate.substring(6) + "/" + splitDate.substring(4, 6) + "/" + splitDate.substring(2, 4);
				if (str.equal(majorityCode)) {
					if (person.equal(str.get("salesID"))) {
						majoritySalesID = str.get("salesID");
						majorityBranch  = str.get("branchCode");
						if (name.equal(person.get("nameID"))) {
							this.gname = name.get("firstName") + " " + name.get("lastName");
						}
					}
					else if (oldPerson.equal(str.get("salesID"))) {
						majoritySalesID = str.get("salesID");
						majorityBranch  = str.get("branchCode");
						if (oldName.equal(oldPerson.get("nameID"))) {
							this.gname = oldName.get("firstName") + " " + oldName.get("lastName");
						}
					}

				}


				// The SPG record is looked up under the majority's branch and code rather than
				// this code's branch.
				if (override_file.equal(majorityBranch + "SPG" + majorityCode + "  " + "1")) {
					spg = override_file.get("income");
					spgPayDate = override_file.get("payDate");
					if (override_file.get("payStatus").equals("N")) {
						spgPayDate = "";
					}
					else {
						spgPayDate = spgPayDate.substring(6) + "/" + spgPayDate.substring(4, 6) + "/" + spgPayDate.substring(2, 4);
					}
				}

				while (equal && spt.get("splitCode").equals(gcode)) {
					if (spt.get("splitChoice").equals("1")) {
						firstAmount = spt.get("splitAmount");
					}
					else if (spt.get("splitChoice").equals("2")) {
						secondAmount = spt.get("splitAmount");
					}
					else if (spt.get("splitChoice").equals("3")) {
						thirdAmount = spt.get("splitAmount");
					}
					equal = spt.next();
				}

				totalSpg = addnum(firstAmount, secondAmount);
				totalSpg = addnum(totalSpg, thirdAmount);
				// gstar is reused for the majority's star status here; the override table has
				// already been built, so this does not change gover.
				gstar = "";

				if (salesStar.equal(branch + majorityCode))
					gstar = salesStar.get("status");

				// The welcomehome flag needs both a major record match and a non-zero first split
				// amount.
				if (major.equal(majorityCode + "  " + majoritySalesID + splitCode + "  " + splitSalesID)
						&& !itis(firstAmount, '0'))
					welcomehomeFlag = "Y";

				spGenOverride.addElement(new String[] {gname, welcomehomeFlag, majorityCode, firstAmount, secondAmount, thirdAmount, spg, spgPayDate, splitDate});

			}
			// Runs last because it calls getTotalFirstOver again for each adjustment, overwriting
			// rate, overFirst1 to overFirst4 and totalFirstOver after the earlier tables have
			// already copied them.
			Vector chgHis = getUpdateHistory(adjustOverride);

			tables.addElement(header);
			tables.addElement(regionOverride);
			tables.addElement(secondOverride);
			tables.addElement(thirdOverride);
			tables.addElement(override);
			tables.addElement(majoritySplitOverride);
			tables.addElement(spGenOverride);
			tables.addElement(chgHis);
			tables.addElement(remark);
			tables.addElement(buildData);
		}
		catch(Exception err)	{
			// Messages are converted with stou before rethrowing, and the finally block closes
			// every handle that was opened, including prem only when it is not null.
			throw new Exception(stou(err.getMessage()));
		}
		finally {
			if (str != null) {
				str.close();
			}
			if (subStr != null) {
				subStr.close();
			}
			if (div != null) {
				div.close();
			}
			if (person != null) {
				person.close();
			}
			if (efcy != null) {
				efcy.close();
			}
			if (over != null) {
				over.close();
			}
			if (prem != null) {
				prem.close();
			}
			if (buildUnit != null) {
				buildUnit.close();
			}
			if (spPrem != null) {
				spPrem.close();
			}
			if (salesStar != null) {
				salesStar.close();
			}
			if (override_file != null) {
				override_file.close();
			}
			if (spt != null) {
				spt.close();
			}
			if (name != null) {
				name.close();
			}
			if (divRemark != null) {
				divRemark.close();
			}
			if (overAdjust != null) {
				overAdjust.close();
			}
			if (oldName != null) {
				oldName.close();
			}
			if (oldPerson != null) {
				oldPerson.close();
			}
			
			if (major != null) {
				major.close();
			}
			if (str2 != null){
				str2.close();
			}
			if(hold != null) {
				hold.close();
			}
			if (str3 != null){
				str3.close();
			}
		}
		return (tables);
	}



	private String penaltyFlag = "";
	/**
	 * Returns "Y" when CheckPenaltyByLifeSum finds a penalty and "" otherwise. Any exception is
	 * logged and also yields "", so a lookup failure never stops the report.
	 */
	public String checkPenalty(String yyyymm, String branch, String bcodeg, String gsalesid) throws Exception {
		Mrecord ls = null, lsex = null, lsp = null;
		String pn = "";

		try {
			// Months before 255701 never get a penalty and open no files.
			if(cmps(yyyymm,"255701") < 0) return pn;

			ls = CFile.opens("lifesumsales"+yyyymm+"@cbranch");
			lsex = CFile.opens("lifesumexception@cbranch");
			lsp = CFile.opens("lifesumpenalty"+yyyymm+"@cbranch");

			boolean isPenalty = new CheckPenaltyByLifeSum().isPenaltyByLifeSum(ls, lsex, lsp, branch, bcodeg, gsalesid, yyyymm, "0.00", false);
			ls.close();
			lsp.close();
			lsex.close();

			if(isPenalty) {
				pn = "Y";
			}
		} catch (Exception ex) {
			System.out.println("checkPenalty Error: " + ex.getMessage());
		}

		System.out.println("penaltyFlag: " + pn);
		return pn;
	}

	/**
	 * Sets the shared first-override fields from the given commission together with
	 * gcomPerformance, tpbPremium, buildCount, totalUnit, quota, gforce and glapse. Errors are
	 * logged and leave the fields as they were, so callers read whatever values remain.
	 */
	public void getTotalFirstOver(String gcom) {
		Mrecord sp = null;
		
		try {
			sp = CFile.opens("saleseparate@cbranch");

			// The region rate depends on the code from index 7 onward and on the commission,
			// padded to three characters.
			rate = setlen(itoc(OV.calRegionRate(branch, gcode.substring(7), gcom, yyyymm)), 3);

			// When the plain rate is all zeros but there is performance commission, the lower rate
			// table is tried on commission plus performance; from 255611 on, a still-zero rate
			// with positive tpbPremium retries with TPB premium added as well.
			if (itis(rate, '0') && !itis(undot(gcomPerformance), '0')) {

				rate = setlen(itoc(OV.calRegionRateLower(branch, addnum(gcom, gcomPerformance), yyyymm)), 3);

			}

			if (M.cmps(yyyymm, "255611") >= 0 && itis(rate, '0') && M.cmps(tpbPremium, "0") > 0) {
				tmpCom = "0";
				tmpCom = M.addnum(gcom, gcomPerformance);
				tmpCom = M.addnum(tmpCom, tpbPremium);
				rate = setlen(itoc(OV.calRegionRateLower(branch, tmpCom, yyyymm)), 3);
			}


			regionComRate = rate;

			regionEfpercent = OV.calPercent(gforce, glapse);
			regionEfRate = OV.calRegionEfRate(regionEfpercent);
			// overFirst1 is commission times the rate as a fraction, and overFirst2 is overFirst1
			// times the efficiency rate; both are kept without the decimal point and restored with
			// endot(…,2) when used.
			overFirst1 = undot(multiply(gcom, endot(rate, 2), 2));

			overFirst2 = undot(multiply(endot(overFirst1, 2), endot(regionEfRate, 2), 2));

			if (cmps(yyyymm.substring(0, 4), "2554") >= 0 && gcode.charAt(7) == 'L') {
				if (gcode.charAt(7) == 'L') {
					totalFirstOver = endot(overFirst2, 2);
					System.out.println("totalFirstOver: " + totalFirstOver);
				}
			} else {
				// From 2549 the build-unit part scales overFirst2 by a rate based on buildCount;
				// from 2550 the quota part scales it by a rate based on units meeting quota. With
				// zero units the quota percent is fixed at 100 and calRegionUnitRate is not
				// called.
				if (cmps(yyyymm.substring(0, 4), "2549") >= 0) {
					rate = OV.calRegionBuildUnitRate(buildCount);
					overFirst3 = undot(multiply(endot(overFirst2, 2), endot(rate, 2), 2));
				}

				if (cmps(yyyymm.substring(0, 4), "2550") >= 0) {
					if (itis(totalUnit, '0')) {
						percent = "100";
					} else {
						percent = SalesBenefit.calRegionUnitRate(sp, yyyymm, gcode, totalUnit, quota);
						System.out.println("unitrate: " + percent);
					}

					tpercent = OV.calRegionQuotaRate(percent);
					overFirst4 = undot(multiply(endot(overFirst2, 2), endot(tpercent, 2), 2));
				}
				// The first override is the average of the build-unit and quota parts, e.g. parts
				// of 4000.00 and 6000.00 give 5000.00.
				totalFirstOver = endot(divide(addnum(overFirst3, overFirst4, 0), "2", 0), 2);
				System.out.println("totalFirstOver: " + totalFirstOver);
			}

			// The 90% figure is taken from totalFirstOver for codes other than 'L' and from
			// overFirst2 for 'L' codes; it is used only when a caller swaps it in.
			if (penaltyFlag.equals("Y")) {
				if(gcode.charAt(7)!='L') {
						totalFirstOver90 = endot(undot(multiply(totalFirstOver, "0.90", 2)), 2);
						System.out.println("totalFirstOver90: " + totalFirstOver90);
				} else if (gcode.charAt(7) == 'L') {
						totalFirstOver90 = endot(undot(multiply(endot(overFirst2, 2),  "0.90", 2)), 2);
						System.out.println("totalFirstOver90: " + totalFirstOver90);
				}
			}

		}
		catch(Exception err) {
			System.out.println("getTotalFirstOver Error: " + err.getMessage());
		}
		finally {
			if (sp != null) {
				sp.close();
			}
		}
	}

	/**
	 * Builds one change-history row per adjustment, reversing each in turn from originCommission:
	 * "D" adds saleBenefit back and "C" subtracts it. The first override is then recomputed with
	 * the same penalty and training cuts. Each row's result is the next row's starting commission;
	 * e.g. 102000.00 with a C adjustment of 2000.00 gives 100000.00.
	 */
	public Vector getUpdateHistory(Vector adjustOverride) throws Exception {
		TempMasicFile adj = null;
		Vector over = new Vector();
		String originCommission = this.originCommission;
		String calcOver = "0.00";
		String cRate = "";
		String payPeriod = "";
		String dcFlag = "";
		String premium = "";
		String adjReason = "";
		String calcZero = "0";
		String calcZero2 = "0";
		String calcZero3 = "0.00";
		try {
			// Column names and widths of the temporary file; keying it on transID makes rows come
			// back in transID order and not in the order they were collected.
			String[] tth = {"transID", "dcode",  "bcode", "adjustType", "policyNo", "payPeriod", "dcFlag", "premium", "extraPrem", "saleBenefit"};
        	int[] len2 = {10, 10, 10, 1, 8, 6, 1, 9, 8, 11};
        	String[] key = {"transID"};
        	adj = new TempMasicFile("rptbranch", tth, len2);
        	adj.keyField(false, false, key);
        	adj.buildTemp();

        	for(int i=0;i<adjustOverride.size();i++) {
        		adj.set("transID", ((String[])adjustOverride.elementAt(i))[0]);
        		adj.set("dcode", ((String[])adjustOverride.elementAt(i))[1]);
        		adj.set("bcode", ((String[])adjustOverride.elementAt(i))[2]);
        		adj.set("adjustType", ((String[])adjustOverride.elementAt(i))[3]);
        		adj.set("policyNo", ((String[])adjustOverride.elementAt(i))[4]);
        		adj.set("payPeriod", ((String[])adjustOverride.elementAt(i))[5]);
        		adj.set("dcFlag", ((String[])adjustOverride.elementAt(i))[6]);
        		adj.set("premium", ((String[])adjustOverride.elementAt(i))[7]);
        		adj.set("extraPrem", ((String[])adjustOverride.elementAt(i))[8]);
        		adj.set("saleBenefit", ((String[])adjustOverride.elementAt(i))[9]);
        		adj.insert();
        	}

        	boolean chk = adj.first();
        	while(chk) {
        		String transID = adj.get("transID");
        		String dcode = adj.get("dcode");
        		String bcode = adj.get("bcode");
        		String adjustType = adj.get("adjustType");
        		String policyNo = adj.get("policyNo");
        		payPeriod = adj.get("payPeriod");
        		dcFlag = adj.get("dcFlag");
        		premium = adj.get("premium");
        		String extraPrem = adj.get("extraPrem");
        		String saleBenefit = adj.get("saleBenefit");
        		// A four-character payPeriod is split 2/2, and a six-character yyyymm becomes
        		// mm/yyyy, e.g. "255610" becomes "10/2556"; other lengths are shown unchanged.
        		if (payPeriod.length() == 4) {
        			payPeriod = payPeriod.substring(0, 2) + "/" + payPeriod.substring(2);
        		} else if (payPeriod.length() == 6) {
        			payPeriod = payPeriod.substring(4) + "/" + payPeriod.substring(0, 4);
        		}
        		// The flag is replaced by an encoded label after it has chosen the direction; a
        		// flag other than C or D keeps the previous row's calcOver.
        		if (dcFlag.equals("D")) {
        			calcOver = addnum(originCommission, saleBenefit);
        			dcFlag = stou("\u00e0\u00be\u00d4\u00e8\u00c1");
        		} else if (dcFlag.equals("C")) {
        			calcOver = subnum(originCommission, saleBenefit);
        			dcFlag = stou("\u00c5\u00b4");
        		}



				// Recomputes the shared first-override fields from the adjusted commission, so the
				// penalty and training cuts must be reapplied here in the same order getData uses.
				getTotalFirstOver(calcOver);
				if (penaltyFlag.equals("Y"))
					totalFirstOver = totalFirstOver90;
				
				if (!cflFlag)
					totalFirstOver = SalesCriterion.calNewIncomeByPercentRate(totalFirstOver, "95", 2);


        		over.addElement(new String[] {transID, dcode, bcode, originCommission, adjustType, policyNo, payPeriod, dcFlag, premium, extraPrem, saleBenefit, calcOver, totalFirstOver});
        		originCommission = calcOver;
        		chk = adj.next();
        	}


        	adj.close();

		} catch(Exception ex) {
			// Errors are logged and the rows built so far are returned, so the history may be
			// partial.
			System.out.println("getUpdateHistory Error: " + ex.getMessage());
		}

		return over;
	}

	/**
	 * Returns the branch name from the branch table, encoded fallback text when the branch is not
	 * found, or "" if the lookup throws.
	 */
	public String getBranchName(String branch) {
		String branchName = "";
		Mrecord baf = null;
		try {
			baf = CFile.opens("brafile@commontable");
			boolean chk = baf.equal(branch);
			if (chk) {
				branchName = baf.get("branchName");
			} else {
				branchName = stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00aa\u00d7\u00e8\u00cd\u00ca\u00d2\u00a2\u00d2");
			}
			baf.close();
		} catch (Exception ex) {
			System.out.println("getBranchName Error: " + ex.getMessage());
		}
		return branchName;
	}	



}
