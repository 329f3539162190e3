/*
 * Builds a monthly override report for a sales structure code, run as a Task. execute checks three
 * string parameters and the override schedule for the month. It then picks a path by the first
 * letter of the second parameter: 'G' goes to getData, which returns a Vector of report sections,
 * and 'L' goes to getFaiData, which lists the codes, person IDs and names two levels under a
 * structure code. getData keeps its working values in instance fields. getTotalFirstOver reads
 * those fields, so the header lookup, penalty check, division and branch walks and build-unit
 * counts must all run before it. Several fields are added onto starting from their initial values,
 * so the totals rest on those starting values.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.branch.income.CheckPenaltyByLifeSum;
import utility.branch.income.OV;
import utility.branch.income.SalesBenefit;
import utility.branch.income.SalesCriterion;
import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Task entry point. The Result code is 0 with the data, -1 with the default message on bad
 * parameters or any exception, and 9 with a schedule message when the month is not yet open.
 */
public class BlSmartTVRegionWebService implements Task {

	/**
	 * Expects a String array of at least three entries: [0] the year-month as six digits with the
	 * four-digit year first (compared elsewhere against values such as "255611"), [1] the
	 * structure code whose first letter selects the report, and [2] a person ID.
	 */
	public Result execute(Object param) {
		Vector result = null;
		Mrecord f_schedule = null;
		// Default text returned for invalid parameters and for any exception caught below.
		String message = M.stou("\u00e0\u00a1\u00d4\u00b4\u00a4\u00c7\u00d2\u00c1\u00bc\u00d4\u00b4\u00be\u00c5\u00d2\u00b4\u00a8\u00d2\u00a1\u00c3\u00d0\u00ba\u00ba\u00a1\u00d2\u00c3\u00a4\u00e9\u00b9\u00cb\u00d2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 \u00a1\u00c3\u00d8\u00b3\u00d2\u00e1\u00a8\u00e9\u00a7 \u00ca\u00e8\u00c7\u00b9\u00a1\u00d2\u00c3\u00b5\u00c5\u00d2\u00b4\u00b4\u00d4\u00a8\u00d4\u00b7\u00d1\u00c5 \u00e0\u00be\u00d7\u00e8\u00cd\u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e1\u00a1\u00e9\u00e4\u00a2\u00b5\u00e8\u00cd\u00e4\u00bb");
		try {
			System.out.println(getClass().getName());
			// The cast runs before checkStringArray, so a param that is not a String array throws
			// here and ends in the catch with the -1 result.
			String aParam[] = (String[]) param;
			if (!CheckParam.checkStringArray(param, 3)) {
				System.out.println("Invalid Parameter");
				return new Result(message, -1);
			}
			f_schedule = CFile.opens("overrideschedule@cbranch");
			// When the "SMTV" schedule check for this month against today's date fails, the caller
			// gets code 9 with the month and the scheduled date; the finally block closes
			// f_schedule on this path.
			if(!SalesBenefit.chkRteOverrideSchedule(f_schedule, "SMTV", aParam[0], DateInfo.sysDate())){
				String temp = SalesBenefit.getRteOverrideSchedule(f_schedule, "SMTV", aParam[0]);
				// Treats the schedule value as yyyymmdd, for example "25561215" becomes
				// "15/12/2556".
				String scheduleDate = temp.substring(6) + "/" + temp.substring(4, 6) + "/" + temp.substring(0, 4);
				// Reorders the month parameter for display, for example "255611" becomes
				// "11/2556".
				String yyyymm = aParam[0].substring(4) + "/" + aParam[0].substring(0, 4);
				return new Result(M.stou("\u00e0\u00b9\u00d7\u00e8\u00cd\u00a7\u00a8\u00d2\u00a1\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00b6\u00d6\u00a7\u00a1\u00d3\u00cb\u00b9\u00b4\u00a1\u00d2\u00c3\u00a4\u00d3\u00b9\u00c7\u00b9\u00bc\u00c5\u00a7\u00d2\u00b9\u00e0\u00b4\u00d7\u00cd\u00b9 "
						+ yyyymm
						+ " \u00a1\u00c3\u00d8\u00b3\u00d2\u00b5\u00c3\u00c7\u00a8\u00ca\u00cd\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00cd\u00d5\u00a1\u00a4\u00c3\u00d1\u00e9\u00a7\u00e3\u00b9\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8 "
						+ scheduleDate + " \u00e0\u00bb\u00e7\u00b9\u00b5\u00e9\u00b9\u00e4\u00bb"), 9);
			}
			// Closed here and set to null so the finally block does not close it a second time on
			// the normal path.
			f_schedule.close();
			f_schedule = null;
			
			// Only 'G' and 'L' produce data; any other first letter leaves result null, and that
			// null is still returned with code 0.
			if (aParam[1].charAt(0) == 'G') {
				result = getData(aParam[0], aParam[1], aParam[2]);
			} else if (aParam[1].charAt(0) == 'L') {
				result = getFaiData(aParam[0], aParam[1], aParam[2]);
			}

			return new Result(result, 0);

		} catch (Exception e) {
			System.out.println("e.getMessage(): " + e.getMessage());
			return new Result(message, -1);
		} finally {
			if (f_schedule != null) {
				f_schedule.close();
			}
		}
	}

	/**
	 * Upper limit for tpbPremium, built from the third entry of OV.G_MINIMUM_255611; getData
	 * lowers tpbPremium to this value when it compares higher.
	 */
	private String tpbLimitG = M.rshift(OV.G_MINIMUM_255611[2], 3, '0');
	private String tpbPremium = "0";
	/**
	 * The fields below hold the working state of one getData run. Most are strings that are passed
	 * to M helpers and compared as text, not numbers.
	 */
	private String hcode = "";
	private String branch = "";
	private String gsalesid = "";
	private String lcode = "";
	private String gname = "";
	private String gpersonid = "";
	private String penaltyFlag = "";
	private String dcode = "";
	private String dname = "";
	private String originCommission = "0.00";
	private String adjustCommission = "0.00";
	private String gcom = "0.00";
	private String bcode = "";
	private String gforce = "0";
	private String glapse = "0";
	private String gcomPerformance = "0.00";
	private String bcom = "0.00";
	/**
	 * Three-character counters stepped with M.inc: totalUnit and quota feed the unit-quota rate,
	 * nquota1 and nquota2 are shown in the counts row, and buildCount feeds the build-unit rate.
	 */
	private String totalUnit = "000";
	private String quota = "000";
	private String nquota1 = "000";
	private String nquota2 = "000";
	private String buildCount = "000";
	private String gstar = "";
	private String ovg = "0";
	private String ovgPayDate = "";
	private String spg = "0";
	private String spgPayDate = "";
	private String firstAmount = "0";
	private String secondAmount = "0";
	private String thirdAmount = "0";
	private String splitCode = "";
	private String majorityCode = "";
	/**
	 * totalFirstOver, totalSecondOver and totalThirdOver are the three parts that getData adds
	 * into totalOver.
	 */
	private String totalFirstOver = "0";
	private String totalSecondOver = "0";
	private String totalThirdOver = "0";

	private String firstOver = "0";
	private String secondOver = "0";
	private String thirdOver = "0";
	private String transID = "";
	private String adjustType = "";
	private String policyNo = "";
	private String extraPrem = "0";
	private String payPeriod = "";
	private String dcFlag = "";
	private String startMonth = "";
	private String tmpCom = "0";
	/**
	 * overFirst1 to overFirst4 are the steps of the first-override calculation in
	 * getTotalFirstOver, shown one per summary row.
	 */
	private String overFirst1 = "0";
	private String overFirst2 = "0";
	private String overFirst3 = "0";
	private String overFirst4 = "0";
	/**
	 * rate is reused. getTotalFirstOver first stores the commission rate in it (copied to
	 * regionComRate), then the build-unit rate, and getData finally overwrites it with "" or "80%"
	 * for the totals row.
	 */
	private String rate = "";
	private String percent = "";
	private String tpercent = "";
	private String totalOver = "0.00";
	private String gover = "0.00";
	private String totalSpg = "0";
	private String welcomehomeFlag = "";
	private String yyyymm = "";
	private String gcode = "";
	private String premium = "0";
	private String saleBenefit = "0.00";
	private String remarkText = "";
	private String splitDate = "";
	private String regionEfRate = "";
	private String regionEfpercent = "";
	private String totalFirstOver90 = "0";
	private String regionComRate = "";
	private String majoritySalesID = "";
	private String splitSalesID = "";
	private String ba = "";
	private String aHoldData[] = null;
	private String unpaidstatus = "";
	private String status = "";
	// false when the CFL training has not been passed
	private boolean cflFlag = true;

	/**
	 * Returns a Vector of String[3] {strid, personID, "first last"}, one entry for each grandchild
	 * of a structure code. When bCode is not a structure key, gCode is treated as a person ID: its
	 * sales ID is found, and that sales ID's first structure record whose strid starts with 'L'
	 * becomes the parent code.
	 */
	public Vector getFaiData(String keyMonth, String bCode, String gCode)
			throws Exception {
		Vector result01 = new Vector();
		Mrecord personFile = null;
		Mrecord oldPersonFile = null;
		Mrecord nameFile = null;
		Mrecord oldNameFile = null;
		Mrecord strFile = null;
		Mrecord strFile2 = null;
		try {
			personFile = CFile.opens("person@sales");
			oldPersonFile = CFile.opens("oldperson@sales");
			nameFile = CFile.opens("name@sales");
			oldNameFile = CFile.opens("oldname@sales");
			// The same structure file is opened twice so the outer loop over children and the
			// inner loop over grandchildren each keep their own position.
			strFile = CFile.opens("str" + keyMonth.substring(2) + "@sales");
			strFile2 = CFile.opens("str" + keyMonth.substring(2) + "@sales");
			String strSalesID = "";
			// This lookup uses the index the file opens with. Only after bCode is found do both
			// handles switch to index 2, which the loops read by parentStrid.
			if (strFile.equal(bCode)) {
				strFile.start(2);
				strFile2.start(2);
				boolean strSuccess = strFile.equal(bCode);
				while (strSuccess) {
					// equal places the cursor on the first child, and next keeps going past the
					// last one, so the loop stops at the first record whose parentStrid differs.
					if (!strFile.get("parentStrid").equals(bCode)) {
						break;
					}
					String strid = strFile.get("strid");
					boolean strSuccess2 = strFile2.equal(strid);
					while (strSuccess2) {
						if (!strFile2.get("parentStrid").equals(strid)) {
							break;
						}
						// The current person and name files are tried first, then the old ones. A
						// child whose sales ID or name record is in neither pair is left out of
						// the result.
						if (personFile.equal(strFile2.get("salesID"))
								&& nameFile.equal(personFile.get("nameID"))) {
							String data[] = new String[3];
							data[0] = strFile2.get("strid");
							data[1] = personFile.get("personID");
							data[2] = nameFile.get("firstName") + " "
									+ nameFile.get("lastName");
							result01.addElement(data);
						} else if (oldPersonFile.equal(strFile2.get("salesID"))
								&& oldNameFile.equal(oldPersonFile.get("nameID"))) {
							// person found in the old person file
							String data[] = new String[3];
							data[0] = strFile2.get("strid");
							data[1] = oldPersonFile.get("personID");
							data[2] = oldNameFile.get("firstName") + " "
									+ oldNameFile.get("lastName");
							result01.addElement(data);
						}
						strSuccess2 = strFile2.next();
					}

					strSuccess = strFile.next();
				}
			} else {

				// Fallback path: bCode was not a structure key, so a parent code is derived from
				// gCode.
				strSalesID = "";

				// Index 1 of the person files and the structure file is searched by person ID and
				// sales ID here. Index 0 is restored before the person files are searched by sales ID.
				personFile.start(1);
				oldPersonFile.start(1);
				strFile.start(1);

				if (personFile.equal(gCode)) {
					strSalesID = personFile.get("salesID");
				} else if (oldPersonFile.equal(gCode)) {

					strSalesID = oldPersonFile.get("salesID");
				}
				// With no sales ID found in either person file, this block is skipped and an empty
				// Vector is returned.
				if (strSalesID.trim().length() > 0) {
					boolean strSuccess = strFile.equal(strSalesID);
					while (strSuccess) {
						if (!strFile.get("salesID").equals(strSalesID)) {
							break;
						}
						// The first record for this sales ID whose strid starts with 'L' replaces
						// bCode. If none does, bCode keeps the passed value and the walk below
						// lists whatever grandchildren it has.
						if (strFile.get("strid").charAt(0) == 'L') {
							bCode = strFile.get("strid");
							break;
						}
						strSuccess = strFile.next();
					}
					System.out.println("lcode: " + bCode);

					// The walk below follows the same shape as the direct path above, now starting
					// from the code resolved here.
					strFile.start(2);
					strFile2.start(2);
					// The person files go back to index 0 because the inner loop looks them up by
					// the structure record's sales ID.
					personFile.start(0);
					oldPersonFile.start(0);
					strSuccess = strFile.equal(bCode);
					String strid = "";
					while (strSuccess) {
						if (!strFile.get("parentStrid").equals(bCode)) {
							break;
						}
						strid = strFile.get("strid");
						System.out.println("hcode: " + strid);
						boolean strSuccess2 = strFile2.equal(strid);
						while (strSuccess2) {
							if (!strFile2.get("parentStrid").equals(strid)) {
								break;
							}
							if (personFile.equal(strFile2.get("salesID"))
									&& nameFile.equal(personFile.get("nameID"))) {
								String data[] = new String[3];
								data[0] = strFile2.get("strid");
								data[1] = personFile.get("personID");
								data[2] = nameFile.get("firstName") + " "
										+ nameFile.get("lastName");
								result01.addElement(data);
							} else if (oldPersonFile.equal(strFile2
									.get("salesID"))
									&& oldNameFile.equal(oldPersonFile
											.get("nameID"))) {
								String data[] = new String[3];
								data[0] = strFile2.get("strid");
								data[1] = oldPersonFile.get("personID");
								data[2] = oldNameFile.get("firstName") + " "
										+ oldNameFile.get("lastName");
								result01.addElement(data);
							}

							strSuccess2 = strFile2.next();
						}
						strSuccess = strFile.next();
					}
				}
			}
			return (result01);

		} catch (Exception e) {
			// Any failure, including a failed open, comes back as an Exception whose message
			// carries this prefix.
			throw new Exception("getFaiData error: " + e.getMessage());
		} finally {
			// Each handle is closed if it was opened, even when opening stopped partway through
			// the list.
			if (personFile != null) {
				personFile.close();
			}
			if (oldPersonFile != null) {
				oldPersonFile.close();
			}
			if (nameFile != null) {
				nameFile.close();
			}
			if (oldNameFile != null) {
				oldNameFile.close();
			}
			if (strFile != null) {
				strFile.close();
			}
			if (strFile2 != null) {
				strFile2.close();
			}
		}
	}

	/**
	 * Returns a Vector of ten sections in a fixed order: header, summary rows, second-override
	 * rows, third-override rows, totals, split rows, two sections this class never fills, division
	 * remarks and divisions. yyyymm must be six characters with the month last, and gcode must
	 * have at least eight characters because its eighth character picks the rules (A, L, V, T).
	 */
	public Vector getData(String yyyymm, String gcode, String gpersonid)
			throws Exception {

		// Copied into fields because getTotalFirstOver reads yyyymm and gcode from the instance
		// rather than taking them as arguments.
		this.yyyymm = yyyymm;
		this.gcode = gcode;
		this.gpersonid = gpersonid;

		Vector result = new Vector();
		// header
		Vector vecData = new Vector();
		Vector vSum = new Vector();
		Vector vecData2 = new Vector();
		Vector vecData3 = new Vector();
		Vector vecData4 = new Vector();
		// spg
		Vector vecData5 = new Vector();
		Vector vecData7 = new Vector();
		Vector vecData8 = new Vector();
		Vector vecData6 = new Vector();
		Vector vecDivision = new Vector();
		Mrecord strFile = null;
		Mrecord strFile2 = null;
		Mrecord divFile = null;
		Mrecord personFile = null;
		Mrecord efcy = null;
		Mrecord over = null;
		Mrecord premiumTPB = null;
		Mrecord buildUnit = null;
		Mrecord sppremFile = null;
		Mrecord salesTar = null;
		Mrecord splitFile = null;
		Mrecord nameFile = null;
		Mrecord remarkFile = null;
		Mrecord overAdjust = null;
		Mrecord oldNameFile = null;
		Mrecord oldPersonFile = null;
		Mrecord welcomehomeFile = null;
		Mrecord holdFile = null;
		Mrecord strFile3 = null;
		try {
			// startMonth is the lower bound of the build-unit scan further down. It is built
			// differently for months up to "05" and for later months, so the scan covers a span
			// ending at yyyymm.
			if (M.cmps(yyyymm.substring(4), "05") <= 0) {
				startMonth = M.dec(yyyymm.substring(0, 4))
						+ M.setlen(M.addnum(yyyymm.substring(4), "07"), 2);
			} else {
				startMonth = yyyymm.substring(0, 4)
						+ M.setlen(M.subnum(yyyymm.substring(4), "05"), 2);
			}

			overAdjust = CFile.opens("overadjust@cbranch");
			remarkFile = CFile.opens("divremark" + yyyymm + "@cbranch");
			nameFile = CFile.opens("name@sales");
			oldNameFile = CFile.opens("oldname@sales");
			splitFile = CFile.opens("spt" + yyyymm + "@cbranch");
			salesTar = CFile.opens("salestar" + yyyymm + "@cbranch");
			buildUnit = CFile.opens("buildunit@cbranch");
			sppremFile = CFile.opens("spprem" + yyyymm + "@cbranch");
			personFile = CFile.opens("person@sales");
			oldPersonFile = CFile.opens("oldperson@sales");
			over = CFile.opens("over" + yyyymm + "@cbranch");
			efcy = CFile.opens("efcy" + yyyymm + "@cbranch");
			divFile = CFile.opens("div" + yyyymm + "@cbranch");
			strFile = CFile.opens("str" + yyyymm.substring(2) + "@sales");
			strFile2 = CFile.opens("str" + yyyymm.substring(2) + "@sales");
			// The TPB premium file is opened only from 255611 on. Every later use is guarded by
			// the same comparison, so it is never read while null.
			if (M.cmps(yyyymm, "255611") >= 0) {
				premiumTPB = CFile.opens("premiumtpb" + yyyymm + "@thaipiboon");
			}
			welcomehomeFile = CFile.opens("welcomehome@cbranch");
			holdFile = CFile.opens("holdoverride" + yyyymm + "@cbranch");
			strFile3 = CFile.opens("str" + yyyymm.substring(2) + "@sales");
			System.out.println("Open File Successful");

			// gcode is not a structure key. The person ID is used to find a sales ID, and that
			// sales ID's first structure record whose strid starts with 'G' then supplies gcode,
			// hcode and branch.
			if (!strFile.equal(gcode)) {
				// gcode not in the structure: resolve it from the person ID
				personFile.start(1);
				oldPersonFile.start(1);
				strFile.start(1);

				if (personFile.equal(gpersonid)) {
					gsalesid = personFile.get("salesID");
				} else if (oldPersonFile.equal(gpersonid)) {
					gsalesid = oldPersonFile.get("salesID");
				}

				if (gsalesid.trim().length() > 0) {
					boolean strSuccess = strFile.equal(gsalesid);
					while (strSuccess) {
						if (!strFile.get("salesID").equals(gsalesid)) {
							break;
						}
						if (strFile.get("strid").charAt(0) == 'G') {
							gcode = strFile.get("strid");
							// Both the local gcode and the field are updated, because the header
							// row uses the local one and getTotalFirstOver uses the field.
							this.gcode = gcode;
							hcode = strFile.get("parentStrid");
							branch = strFile.get("branchCode");
							majoritySalesID = gsalesid;
							majorityCode = gcode;
							break;
						}
						strSuccess = strFile.next();
					}
					// strFile is back on index 0 to look up hcode's own record; its parent becomes
					// lcode.
					strFile.start(0);
					if (strFile.equal(hcode)) {
						lcode = strFile.get("parentStrid");
					}
					if (nameFile.equal(personFile.get("nameID"))) {
						gname = nameFile.get("firstName") + " "
								+ nameFile.get("lastName");
					} else if (oldNameFile.equal(oldPersonFile.get("nameID"))) {
						gname = oldNameFile.get("firstName") + " "
								+ oldNameFile.get("lastName");
					}

					// penaltyFlag has to be set before getTotalFirstOver runs, since that method
					// and the penalty row further down both read it.
					penaltyFlag = checkPenalty(yyyymm, branch, gcode, gsalesid);

					// Codes with 'A' as the eighth character skip the CFL check, so cflFlag keeps
					// its initial true.
					if (SalesCriterion.isCFLTrainingConditionStart(yyyymm)
							&& gcode.charAt(7) != 'A') {
						cflFlag = SalesCriterion.isRteCFLTrainingPass(yyyymm,
								gsalesid);
					}
				} else {
					// No sales ID was found for the person ID. The exception is caught at the end
					// of this method and rethrown with its message passed through M.stou.
					throw new Exception(M
							.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7 "
									+ gcode));
				}
			} else {
				// gcode found in the structure
				hcode = strFile.get("parentStrid");
				// The successful equal on gcode above left strFile on gcode's own record, so these
				// fields come from it.
				branch = strFile.get("branchCode");
				gsalesid = strFile.get("salesID");

				majoritySalesID = gsalesid;
				majorityCode = gcode;

				// This moves strFile onto hcode's record so its parentStrid can become lcode.
				if (strFile.equal(hcode)) {
					lcode = strFile.get("parentStrid");
				}
				// gpersonid is replaced by the person file's value for this sales ID. The
				// build-unit lookups below key on it.
				if (personFile.equal(gsalesid)) {
					gpersonid = personFile.get("personID");
					if (nameFile.equal(personFile.get("nameID"))) {
						gname = nameFile.get("firstName") + " "
								+ nameFile.get("lastName");
					}
				} else if (oldPersonFile.equal(gsalesid)) {
					gpersonid = oldPersonFile.get("personID");
					if (oldNameFile.equal(oldPersonFile.get("nameID"))) {
						gname = oldNameFile.get("firstName") + " "
								+ oldNameFile.get("lastName");
					}
				}
				penaltyFlag = checkPenalty(yyyymm, branch, gcode, gsalesid);
				if (SalesCriterion.isCFLTrainingConditionStart(yyyymm)
						&& gcode.charAt(7) != 'A') {
					cflFlag = SalesCriterion.isRteCFLTrainingPass(yyyymm,
							gsalesid);
				}
			}
			// All three files go back to index 0 for the lookups by code and sales ID that follow.
			strFile.start(0);
			personFile.start(0);
			oldPersonFile.start(0);

			// Header row: code, name, branch code, branch name, person ID and the code two levels
			// up.
			String dataTmp1[] = new String[6];

			dataTmp1[0] = gcode;
			dataTmp1[1] = gname;
			dataTmp1[2] = branch;
			dataTmp1[3] = getBranchName(branch);
			dataTmp1[4] = gpersonid;
			dataTmp1[5] = lcode;
			vecData.addElement(dataTmp1);

			// gstar is set only when the sales-target status compares above "0". A non-empty gstar
			// later applies the 0.80 factor and the "80%" rate label.
			if (salesTar.equal(branch + gcode)) {
				if (M.cmps(salesTar.get("status"), "0") > 0) {
					gstar = salesTar.get("status");
				}
			}

			if (M.cmps(yyyymm, "255611") >= 0) {
				premiumTPB.start(2);
				// Index 2 is read by salesID. The loop passes each matching premium through
				// M.addnum, then through M.divide by "2", and the result is capped at tpbLimitG.
				boolean tpbSuccess = premiumTPB.equal(gsalesid);
				while (tpbSuccess) {
					if (!premiumTPB.get("salesID").equals(gsalesid)) {
						break;
					}

					tpbPremium = M.addnum(tpbPremium, premiumTPB
							.get("premium"), 2);
					tpbSuccess = premiumTPB.next();
				}
				tpbPremium = M.divide(tpbPremium, "2", 0);
				if (M.cmps(tpbPremium, tpbLimitG) > 0) {
					tpbPremium = tpbLimitG;
				}
			}

			// Both structure handles move to index 2 for the nested walk: strFile over divisions
			// under gcode, strFile2 over branches under each division.
			strFile.start(2);
			strFile2.start(2);

			overAdjust.start(1);

			// Division
			boolean division = strFile.equalGreat(gcode);
			while (division) {
				if (!strFile.get("parentStrid").equals(gcode)) {
					break;
				}
				dcode = strFile.get("strid");
				// A division without a div record adds no commission and gets no division row, but
				// its branches are still walked below.
				if (divFile.equal(strFile.get("branchCode") + dcode)) {

					if (personFile.equal(strFile.get("salesID"))) {
						if (nameFile.equal(personFile.get("nameID"))) {
							dname = nameFile.get("firstName") + " "
									+ nameFile.get("lastName");
						}
					} else if (oldPersonFile.equal(strFile.get("salesID"))) {
						if (oldNameFile.equal(oldPersonFile.get("nameID"))) {
							dname = oldNameFile.get("firstName") + " "
									+ oldNameFile.get("lastName");
						}
					}

					// gcom gathers the division commissions. It drives the 'L' thresholds, the
					// third override and every rate in getTotalFirstOver.
					gcom = M.addnum(gcom, divFile.get("commission"));

					// Codes without 'L' as the eighth character get one second-override row per
					// division. 'L' codes get a single fixed amount after the loop.
					if (gcode.charAt(7) != 'L') {
						secondOver = OV.calOver2(branch, divFile
								.get("commission"), yyyymm);
						totalSecondOver = M.addnum(totalSecondOver, secondOver);

						String dataTmp[] = new String[3];
						dataTmp[0] = dname;
						dataTmp[1] = M.edits(divFile.get("commission"));
						dataTmp[2] = M.edits(secondOver);
						vecData2.addElement(dataTmp);
					}

					String dataDivision[] = new String[2];
					dataDivision[0] = dcode;
					dataDivision[1] = dname;
					vecDivision.addElement(dataDivision);

				}
				// Branch
				boolean branchCode = strFile2.equalGreat(dcode);
				while (branchCode) {
					if (!strFile2.get("parentStrid").equals(dcode)) {
						break;
					}
					bcode = strFile2.get("strid");
					// Efficiency point
					if (efcy.equal(strFile2.get("branchCode") + bcode)) {
						// Only efficiency records whose countFlag is "3" add to gforce and glapse,
						// which later give the efficiency percent.
						if (efcy.get("countFlag").equals("3")) {
							gforce = M.addnum(gforce, efcy.get("forcePolicy"));
							glapse = M.addnum(glapse, efcy.get("lapsePolicy"));
						}
					}
					// Only units whose tenth character is V, A or T are counted, so bcode needs at
					// least ten characters. totalUnit is stepped even when the unit has no over
					// record.
					if ("VAT".indexOf(bcode.charAt(9)) >= 0) {
						totalUnit = M.inc(totalUnit);
						bcom = "0";

						if (over.equal(strFile2.get("branchCode") + bcode)) {
							bcom = M.addnum(over.get("iCommission"), over
									.get("oCommission"));

							// Special-premium records for the same branch and unit whose
							// typeOfPrem is "1" add their commission to bcom. The loop stops at
							// the first record for another branch or unit.
							if (sppremFile.equalGreat(strFile2
									.get("branchCode")
									+ bcode)) {
								boolean bSuccess = true;
								while (bSuccess) {
									if (!sppremFile.get("branch").equals(
											strFile2.get("branchCode"))
											|| !sppremFile.get("unitCode")
													.equals(bcode)) {
										break;
									}

									if (sppremFile.get("typeOfPrem").equals("1")) {
										bcom = M.addnum(bcom, sppremFile
												.get("commission"));
									}
									bSuccess = sppremFile.next();
								}
							}

							// Check Quota
							if (OV.unitQuota(strFile2.get("branchCode"), bcom,
									yyyymm)) {
								quota = M.inc(quota);
							} else {
								nquota1 = M.inc(nquota1);
							}
							gcomPerformance = M.addnum(gcomPerformance, over
									.get("comPerformance"));

						}

					}

					branchCode = strFile2.next();
				} // End While Branch

				// remark file
				boolean divremark = remarkFile.equalGreat(branch + dcode);
				while (divremark) {
					if (!remarkFile.get("branch").equals(branch)
							|| !remarkFile.get("divisionCode").equals(dcode)) {
						break;
					}

					remarkText = "";
					if (remarkFile.get("reserve").equals("BO")) {
						remarkText = "(\u00b5\u00d1\u00b4\u00b7\u00d1\u00b9\u00e0\u00b4\u00d7\u00cd\u00b9)";
					} else if (remarkFile.get("reserve").equals("AO")) {
						remarkText = "(\u00c3\u00d0\u00ba\u00ba\u00e1\u00a1\u00e9\u00e4\u00a2\u00e0\u00ba\u00d5\u00e9\u00c2)";
					} else {
						remarkText = "(\u00ca\u00d2\u00a2\u00d2\u00e1\u00a1\u00e9\u00e4\u00a2)";
					}
					String dataTmp[] = new String[3];
					dataTmp[0] = M.stou(remarkText);
					dataTmp[1] = dcode;
					dataTmp[2] = remarkFile.get("remark");
					vecData6.addElement(dataTmp);

					divremark = remarkFile.next();
				}
				division = strFile.next();

			} // While Division

			// Group Lead
			if (gcode.charAt(7) == 'L') {
				if (M.cmps(M.undot(gcom), "12000000") >= 0) {
					secondOver = "11000";
					totalSecondOver = "11000";
				} else if (M.cmps(M.undot(gcom), "6000000") >= 0) {
					secondOver = "7000";
					totalSecondOver = "7000";
				} else {
					secondOver = "0";
					totalSecondOver = "0";
				}
				String dataTmp[] = new String[3];
				dataTmp[0] = M.stou("\u00a4\u00e8\u00d2\u00ba\u00d3\u00e0\u00cb\u00b9\u00e7\u00a8\u00c3\u00c7\u00c1\u00bc\u00d9\u00e9\u00ba\u00c3\u00d4\u00cb\u00d2\u00c3\u00c0\u00d2\u00a4");
				dataTmp[1] = M.edits(gcom);
				dataTmp[2] = M.edits(secondOver);
				vecData2.addElement(dataTmp);
			}

			// ThirdOverride
			if ("VT".indexOf(gcode.charAt(7)) >= 0) {
				totalThirdOver = M.rshift(OV.calOver3(branch, gcom, yyyymm), 2,
						'0');
				String dataTmp[] = new String[2];
				dataTmp[0] = M.edits(gcom);
				dataTmp[1] = M.edits(totalThirdOver);
				vecData3.addElement(dataTmp);
			}

			originCommission = M.addnum(gcom, adjustCommission);

			/** BuildCount **/
			buildUnit.start(0);
			boolean bSuccess = buildUnit.equal(gpersonid + yyyymm);
			while (bSuccess) {
				if (!(M.cmps(buildUnit.get("gPersonIDBuild"), gpersonid) == 0)
						|| !(M
								.cmps(buildUnit.get("appointMonth"), yyyymm) == 0)) {
					break;
				}
				buildCount = M.inc(buildCount);
				bSuccess = buildUnit.next();
			}
			/** TotalUnit (Include Lapse) **/
			buildUnit.start(1);
			bSuccess = buildUnit.equalGreat(gpersonid + startMonth);
			while (bSuccess) {
				if (!(M.cmps(buildUnit.get("gPersonIDLapse"), gpersonid) == 0)
						|| !(M.cmps(buildUnit.get("appointMonth"), yyyymm) <= 0)) {
					break;
				}
				if (M.cmps(buildUnit.get("retireMonth"), yyyymm) <= 0) {
					totalUnit = M.inc(totalUnit);
					nquota2 = M.inc(nquota2);
					System.out.println("gperson: " + gpersonid + "\tbcode: "
							+ buildUnit.get("bCode"));
				}
				bSuccess = buildUnit.next();
			}

			String overText = "";
			// Region override calculation
			getTotalFirstOver(gcom);
			// The first summary label carries the TPB amount only when tpbPremium is not all
			// zeros.
			if (!M.itis(tpbPremium, '0')) {
				overText = "\u00a4\u00e8\u00d2\u00ba\u00d3\u00e0\u00cb\u00b9\u00e7\u00a8\u00c3\u00c7\u00c1                (TPB "
						+ M.edits(tpbPremium) + ")";
			} else {
				overText = "\u00a4\u00e8\u00d2\u00ba\u00d3\u00e0\u00cb\u00b9\u00e7\u00a8\u00c3\u00c7\u00c1";
			}
			// Commission row: label, gcom with a unit suffix, the commission rate saved in
			// regionComRate (rate has been reused by now) and overFirst1.
			String dataTmp01[] = new String[4];
			dataTmp01[0] = M.stou(overText);
			dataTmp01[1] = M.stou(M.edits(M.addnum(gcom, "0", 0)) + " \u00ba\u00d2\u00b7");
			dataTmp01[2] = M.ctoi(regionComRate) + "%";
			dataTmp01[3] = M.edits(M.endot(overFirst1, 2));

			vSum.addElement(dataTmp01);

			String dataTmp02[] = new String[4];
			dataTmp02[0] = M.stou("\u00c3\u00d1\u00a1\u00c9\u00d2\u00bc\u00c5\u00ba\u00d1\u00a7\u00a4\u00d1\u00ba\u00e4\u00b4\u00e9");
			dataTmp02[1] = M.endot(M.addnum(regionEfpercent, "0"), 2) + "%";
			dataTmp02[2] = M.ctoi(regionEfRate) + "%";
			dataTmp02[3] = M.edits(M.endot(overFirst2, 2));

			vSum.addElement(dataTmp02);

			// From year 2554 on, 'L' codes skip the build-unit, quota, counts and combined rows,
			// and totalFirstOver is reformatted from overFirst2 for display. Every other case
			// shows all four rows.
			if (M.cmps(yyyymm.substring(0, 4), "2554") >= 0
					&& gcode.charAt(7) == 'L') {
				if (gcode.charAt(7) == 'L') {
					totalFirstOver = M.edits(M.endot(overFirst2, 2));
				}
			} else {
				String dataTmp03[] = new String[4];
				dataTmp03[0] = M
						.stou("\u00ca\u00c3\u00e9\u00d2\u00a7\u00cb\u00b9\u00e8\u00c7\u00c2\u00e3\u00cb\u00c1\u00e8                                (\u00a1)");
				dataTmp03[1] = M.stou(M.edits(buildCount) + " \u00cb\u00b9\u00e8\u00c7\u00c2");
				// rate here holds the build-unit rate that getTotalFirstOver stored after copying
				// the commission rate to regionComRate.
				dataTmp03[2] = M.ctoi(rate) + "%";
				dataTmp03[3] = M.edits(M.endot(overFirst3, 2));

				vSum.addElement(dataTmp03);

				String dataTmp04[] = new String[4];
				dataTmp04[0] = M
						.stou("\u00cb\u00b9\u00e8\u00c7\u00c2\u00e0\u00b5\u00e7\u00c1\u00e2\u00a4\u00c7\u00b5\u00d2                              (\u00a2)");
				dataTmp04[1] = M.addnum(percent, "0") + "%";
				dataTmp04[2] = M.ctoi(tpercent) + "%";
				dataTmp04[3] = M.edits(M.endot(overFirst4, 2));

				vSum.addElement(dataTmp04);

				String dataTmp05[] = new String[4];
				dataTmp05[0] = M.stou("( \u00e0\u00b5\u00e7\u00c1   " + M.edits(quota)
						+ "   \u00b5\u00a1 (1)   " + M.edits(nquota1) + "   \u00b5\u00a1 (2)   "
						+ M.edits(nquota2) + " )");
				dataTmp05[1] = " ";
				dataTmp05[2] = " ";
				dataTmp05[3] = " ";
				vSum.addElement(dataTmp05);

				String dataTmp08[] = new String[4];
				dataTmp08[0] = M.stou("\u00c3\u00c7\u00c1\u00a8\u00e8\u00d2\u00c2                                  (\u00a1) + (\u00a2)");
				dataTmp08[1] = " ";
				dataTmp08[2] = "50%";
				dataTmp08[3] = M.edits(totalFirstOver);
				vSum.addElement(dataTmp08);
			}

			// Under penalty, the 90% figure replaces totalFirstOver, so it feeds totalOver and the
			// CFL step below.
			if (penaltyFlag.equals("Y")) {

				String dataTmp06[] = new String[4];

				dataTmp06[0] = M.stou("\u00b7\u00d8\u00b9\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00e4\u00c1\u00e8\u00b6\u00d6\u00a7\u00e0\u00a1\u00b3\u00b1\u00ec");
				dataTmp06[1] = " ";
				dataTmp06[2] = "90%";
				dataTmp06[3] = M.edits(totalFirstOver90);
				totalFirstOver = totalFirstOver90;
				vSum.addElement(dataTmp06);
			}

			// When CFL training is not passed, a 95% step is applied on top of any penalty figure,
			// and a row shows the result.
			if (!cflFlag) {// CFL training not passed
				totalFirstOver = SalesCriterion.calNewIncomeByPercentRate(
						totalFirstOver, "95", 2);
				String dataTmpCFL[] = new String[4];
				dataTmpCFL[0] = M.stou("\u00e4\u00c1\u00e8\u00bc\u00e8\u00d2\u00b9\u00a1\u00d2\u00c3\u00cd\u00ba\u00c3\u00c1\u00a4\u00c3\u00ba 3 \u00cb\u00c5\u00d1\u00a1\u00ca\u00d9\u00b5\u00c3");
				dataTmpCFL[1] = " ";
				dataTmpCFL[2] = "95%";
				dataTmpCFL[3] = M.edits(totalFirstOver);
				vSum.addElement(dataTmpCFL);
			}

			// totalOver is the first, second and third overrides put together with M.addnum.
			totalOver = M.addnum(totalFirstOver, totalSecondOver);
			totalOver = M.addnum(totalOver, totalThirdOver);

			// Without a star status, gover equals totalOver. With one, gover is totalOver times
			// 0.80 unless the total formats as "0.00", in which case gover keeps its initial
			// "0.00". rate is overwritten here, after every row that showed it.
			if (gstar.equals("")) {
				gover = totalOver;
				rate = "";
			} else {
				if (!M.edits(totalOver).equals("0.00")) {
					gover = M.endot(M.undot(M.multiply(totalOver, "0.80", 2)),
							2);
				}
				rate = "80%";
			}

			// Totals row. ovgPayDate and ovg are not assigned anywhere in this class, so they
			// carry their initial values.
			String dTmp[] = new String[9];
			dTmp[0] = M.edits(totalFirstOver);
			dTmp[1] = M.edits(totalSecondOver);
			dTmp[2] = M.edits(totalThirdOver);
			dTmp[3] = M.edits(totalOver);
			dTmp[4] = gstar;
			dTmp[5] = rate;
			dTmp[6] = M.edits(gover);
			dTmp[7] = ovgPayDate;
			dTmp[8] = ovg;
			vecData4.addElement(dTmp);

			// SpgSplit
			strFile.start(0);
			String seq = "0";

			// Split records are keyed by branch and majority code and grouped by splitCode. The
			// outer loop makes one row per split code, and the inner loop reads that code's
			// records.
			boolean splitSuccess = splitFile
					.equalGreat(branch + gcode);

			while (splitSuccess) {
				if (!splitFile.get("branch").equals(branch)
						|| !splitFile.get("majorityCode").equals(gcode)) {
					break;
				}
				// Per-split values are reset so one split code's amounts never carry into the next
				// row.
				firstAmount = "0";
				secondAmount = "0";
				thirdAmount = "0";
				spg = "0";
				spgPayDate = "";
				totalSpg = "0";
				splitDate = "";
				splitCode = "";
				welcomehomeFlag = "";

				splitCode = splitFile.get("splitCode");
				splitDate = splitFile.get("splitDate");
				// yyyymmdd becomes dd/mm/yy, for example "25561215" becomes "15/12/56".
				splitDate = splitDate.substring(6) + "/"
						+ splitDate.substring(4, 6) + "/"
						+ splitDate.substring(2, 4);
				if (strFile.equal(splitCode)) {
					splitSalesID = strFile.get("salesID");
					if (personFile.equal(splitSalesID)) {
						if (nameFile.equal(personFile.get("nameID"))) {
							gname = nameFile.get("firstName") + " "
									+ nameFile.get("lastName");
						}
					} else if (oldPersonFile.equal(strFile.get("salesID"))) {
						if (oldNameFile.equal(oldPersonFile.get("nameID"))) {
							gname = oldNameFile.get("firstName") + " "
									+ oldNameFile.get("lastName");
						}
					}
				}

				// The welcome-home key joins the majority code, the majority sales ID, the split
				// code and the split sales ID, in that order.
				if (welcomehomeFile
						.equal(majorityCode + majoritySalesID + splitCode
								+ splitSalesID)) {
					welcomehomeFlag = "Y";
				}

				boolean splitSuccess2 = true;
				while (splitSuccess2) {
					if (!splitFile.get("splitCode").equals(splitCode)) {
						break;
					}
					// Choices "1", "2" and "3" fill the three amounts. If a choice appears twice,
					// the later record wins.
					if (splitFile.get("splitChoice").equals("1")) {
						firstAmount = splitFile.get("splitAmount");
					} else if (splitFile.get("splitChoice").equals("2")) {
						secondAmount = splitFile.get("splitAmount");
					} else if (splitFile.get("splitChoice").equals("3")) {
						thirdAmount = splitFile.get("splitAmount");
					}

					splitSuccess2 = splitFile.next();
				}
				totalSpg = M.addnum(firstAmount, secondAmount);
				totalSpg = M.addnum(totalSpg, thirdAmount);

				// The 0.80 factor applies whenever a sales-target record exists for branch and
				// gcode, whatever its status, unlike the star check above.
				if (salesTar.equal(branch + gcode)) {
					totalSpg = M.multiply(totalSpg, "0.80", 2);
				}
				// step back onto the last record of this split code
				if (splitSuccess2) {
					// The inner loop ended on a record of the next split code, so stepping back
					// lets the outer next() land on it. At end of file, last() gives a current
					// record again for the commission reads below.
					splitFile.previous();
				} else {
					splitFile.last();
				}
				// seq numbers the split rows 1, 2, 3 in the order they are read.
				seq = M.addnum(seq, "1");

				String dataTmp3[] = new String[13];
				dataTmp3[0] = seq;
				dataTmp3[1] = gname;
				dataTmp3[2] = welcomehomeFlag;
				dataTmp3[3] = splitCode;
				dataTmp3[4] = splitDate;
				// commission and override1 are read from the last record of this split code's
				// group, where the cursor now sits.
				dataTmp3[5] = M.edits(splitFile.get("commission"));
				dataTmp3[6] = M.edits(splitFile.get("override1"));
				dataTmp3[7] = M.edits(firstAmount);
				dataTmp3[8] = M.edits(secondAmount);
				dataTmp3[9] = M.edits(thirdAmount);
				dataTmp3[10] = M.edits(totalSpg);
				dataTmp3[11] = spg;
				dataTmp3[12] = spgPayDate;
				vecData5.addElement(dataTmp3);
				splitSuccess = splitFile.next();
			} // End While Spgsplit
			// gname was reused for split names, so it and the shared amount fields are cleared
			// after the loop.
			gname = "";
			spg = "0";
			spgPayDate = "";
			firstAmount = "0";
			secondAmount = "0";
			thirdAmount = "0";
			splitFile.start(2);

			// For Return
			result.addElement(vecData);
			result.addElement(vSum);

			result.addElement(vecData2);
			result.addElement(vecData3);

			result.addElement(vecData4);
			result.addElement(vecData5);
			result.addElement(vecData7);
			result.addElement(vecData8);
			result.addElement(vecData6);

			result.addElement(vecDivision);

			return (result);

		} catch (Exception e) {
			// Every failure inside getData, including failed opens, reaches the caller as an
			// Exception whose message has been passed through M.stou.
			throw new Exception(M.stou(e.getMessage()));
		} finally {
			if (strFile != null) {
				strFile.close();
			}
			if (strFile2 != null) {
				strFile2.close();
			}
			if (divFile != null) {
				divFile.close();
			}
			if (personFile != null) {
				personFile.close();
			}
			if (efcy != null) {
				efcy.close();
			}
			if (over != null) {
				over.close();
			}
			if (premiumTPB != null) {
				premiumTPB.close();
			}
			if (buildUnit != null) {
				buildUnit.close();
			}
			if (sppremFile != null) {
				sppremFile.close();
			}
			if (salesTar != null) {
				salesTar.close();
			}
			if (splitFile != null) {
				splitFile.close();
			}
			if (nameFile != null) {
				nameFile.close();
			}
			if (remarkFile != null) {
				remarkFile.close();
			}
			if (overAdjust != null) {
				overAdjust.close();
			}
			if (oldNameFile != null) {
				oldNameFile.close();
			}
			if (oldPersonFile != null) {
				oldPersonFile.close();
			}
			if (welcomehomeFile != null) {
				welcomehomeFile.close();
			}
			if (strFile3 != null) {
				strFile3.close();
			}
			if (holdFile != null) {
				holdFile.close();
			}
		}
	}

	/**
	 * Returns "Y" when CheckPenaltyByLifeSum reports a penalty, and "" otherwise. Months before
	 * 255701 return "" without opening any file, and an exception is printed and also gives "", so
	 * a failure reads the same as no penalty.
	 */
	public String checkPenalty(String yyyymm, String branch, String bCode,
			String gSalesID) throws Exception {
		String pFlag = "";
		Mrecord lifeSumSales = null;
		Mrecord lifeSumException = null;
		Mrecord lifeSumPenalty = null;
		try {
			if (M.cmps(yyyymm, "255701") < 0) {
				return "";
			}

			lifeSumSales = CFile.opens("lifesumsales" + yyyymm
					+ "@cbranch");
			lifeSumException = CFile.opens("lifesumexception@cbranch");
			lifeSumPenalty = CFile.opens("lifesumpenalty" + yyyymm
					+ "@cbranch");

			CheckPenaltyByLifeSum checkLifeSum = new CheckPenaltyByLifeSum();

			boolean penalty = checkLifeSum.isPenaltyByLifeSum(lifeSumSales,
					lifeSumException, lifeSumPenalty, branch, bCode, gSalesID,
					yyyymm, "0.00", false);

			if (penalty) {
				pFlag = "Y";
			}

		} catch (Exception e) {
			System.out.println("checkPenalty Error: " + e.getMessage());
		} finally {
			if (lifeSumSales != null) {
				lifeSumSales.close();
			}
			if (lifeSumPenalty != null) {
				lifeSumPenalty.close();
			}
			if (lifeSumException != null) {
				lifeSumException.close();
			}
		}

		System.out.println("penaltyFlag: " + pFlag);

		return (pFlag);
	}

	/**
	 * Works out the first override from the commission in tmpGcom and the instance fields getData
	 * filled. Up to three rate lookups are tried in turn, each only while the rate is still all
	 * zeros: the region rate on the commission; then, when gcomPerformance is not zero, the lower
	 * table on commission plus performance; then, from 255611 with a positive TPB premium, the
	 * lower table with the TPB premium added as well.
	 */
	public void getTotalFirstOver(String tmpGcom) {
		Mrecord f_Separate = null;
		try {
			/********* Init *********/
			f_Separate = CFile.opens("saleseparate@cbranch");

			/********* Calculate Over Override1 *********/
			rate = M.setlen(M.itoc(OV.calRegionRate(branch, gcode.substring(7),
					tmpGcom, yyyymm)), 3);

			if (M.itis(rate, '0') && !M.itis(M.undot(gcomPerformance), '0')) {
				rate = M.setlen(M.itoc(OV.calRegionRateLower(branch, M.addnum(
						tmpGcom, gcomPerformance), yyyymm)), 3);
			}
			// include the TPB premium when no rate was reached
			if (M.cmps(yyyymm, "255611") >= 0 && M.itis(rate, '0')
					&& M.cmps(tpbPremium, "0") > 0) {
				tmpCom = "0";
				tmpCom = M.addnum(tmpGcom, gcomPerformance);
				tmpCom = M.addnum(tmpCom, tpbPremium);
				rate = M.setlen(M.itoc(OV.calRegionRateLower(branch, tmpCom,
						yyyymm)), 3);
			}
			// The commission rate is saved here because rate is reused for the build-unit rate
			// further down.
			regionComRate = rate;
			/********* Calculate efficiency rate *********/
			regionEfpercent = OV.calPercent(gforce, glapse);
			regionEfRate = OV.calRegionEfRate(regionEfpercent);

			// overFirst1 comes from the commission and the commission rate, and overFirst2 comes
			// from overFirst1 and the efficiency rate. Each rate has a decimal point inserted by
			// M.endot before the multiply.
			overFirst1 = M.undot(M.multiply(tmpGcom, M.endot(rate, 2), 2));
			overFirst2 = M.undot(M.multiply(M.endot(overFirst1, 2), M.endot(
					regionEfRate, 2), 2));

			// From year 2554, 'L' codes stop at overFirst2. Other cases go on to the build-unit
			// step (from 2549) and the unit-quota step (from 2550) and combine those two.
			if (M.cmps(yyyymm.substring(0, 4), "2554") >= 0
					&& gcode.charAt(7) == 'L') {
				if (gcode.charAt(7) == 'L') {
					totalFirstOver = M.endot(overFirst2, 2);
					System.out
							.println("totalFirstOver: " + totalFirstOver);
				}
			} else {

				/********* Calculate build unit rate *********/
				if (M.cmps(yyyymm.substring(0, 4), "2549") >= 0) {
					// rate now holds the build-unit rate, which getData shows in the build-count
					// row.
					rate = OV.calRegionBuildUnitRate(buildCount);
					overFirst3 = M.undot(M.multiply(M.endot(overFirst2, 2), M
							.endot(rate, 2), 2));
				}
				/********* Calculate unit quota rate *********/
				if (M.cmps(yyyymm.substring(0, 4), "2550") >= 0) {
					// With no units counted, percent is fixed at "100" and the unit-rate lookup is
					// skipped.
					if (M.itis(totalUnit, '0')) {
						percent = "100";
					} else {
						percent = SalesBenefit.calRegionUnitRate(f_Separate,
								yyyymm, gcode, totalUnit, quota);
						System.out.println("unitrate: " + percent);
					}
					tpercent = OV.calRegionQuotaRate(percent);
					overFirst4 = M.undot(M.multiply(M.endot(overFirst2, 2), M
							.endot(tpercent, 2), 2));
				}

				totalFirstOver = M.endot(
						M.divide(M.addnum(overFirst3, overFirst4, 0), "2", 0),
						2); // average of overFirst3 and overFirst4
				System.out.println("totalFirstOver: " + totalFirstOver);

			}

			// Under penalty, codes without 'L' take 90% of totalFirstOver, while 'L' codes take
			// 90% of overFirst2. getData then puts this value in place of totalFirstOver.
			if (penaltyFlag.equals("Y")) {
				// penalty: 90% of the first override
				if (gcode.charAt(7) != 'L') {
					totalFirstOver90 = M.endot(
							M.undot(M.multiply(totalFirstOver, "0.90", 2)), 2);
					System.out.println("totalFirstOver90: "
							+ totalFirstOver90);
				} else if (gcode.charAt(7) == 'L') {
					totalFirstOver90 = M.endot(
							M
									.undot(M.multiply(M.endot(overFirst2, 2),
											"0.90", 2)), 2);
					System.out.println("totalFirstOver90: "
							+ totalFirstOver90);
				}
			}
		} catch (Exception e) {
			// Errors are only printed. Fields assigned before the failure keep their new values,
			// and the rest keep what they held before.
			System.out.println("getTotalFirstOver Error: " + e.getMessage());
		} finally {
			if (f_Separate != null) {
				f_Separate.close();
			}
		}
	}

	/**
	 * Looks up the branch name by code. An unknown code gives a fixed fallback text, and an
	 * exception before any assignment gives "".
	 */
	public String getBranchName(String branchCode) {
		String branchName = "";
		Mrecord f_Branch = null;
		try {
			f_Branch = CFile.opens("brafile@commontable");
			// Branch Name
			if (f_Branch.equal(branchCode)) {
				branchName = f_Branch.get("branchName");
			} else {
				branchName = M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00aa\u00d7\u00e8\u00cd\u00ca\u00d2\u00a2\u00d2");
			}
			f_Branch.close();
		} catch (Exception e) {
			System.out.println("getBranchName Error: " + e.getMessage());
		}
		return branchName;
	}



}
