/*
 * Builds a month's override report for one division code and writes the resulting division and
 * unit override incomes back to the branch files. execute checks the request against an override
 * schedule, then calls getData. getData opens the month's branch and sales files and walks the
 * division's child units, then any dead units. It works out each unit's override and the
 * division's own override, inserts or updates the unpaid override records, then gathers split,
 * adjustment and remark rows. The report returns as eight vectors in a fixed order, and helper
 * methods sort three of them through temporary keyed files.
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
 * A stateless Task: getData holds all of its state in local variables, and every helper opens and
 * closes its own files.
 */
public class BlSmartTVDivision implements Task {

	/**
	 * Expects a String array of exactly two entries, the period first and the division code
	 * second. It returns code 0 with the report vector, 9 when the scheduled run date has not been
	 * reached, or -1 with a message. The cast comes before the parameter check, so a non-array
	 * parameter fails with ClassCastException, which the catch below turns into a -1 result.
	 */
	public Result execute(Object param) {

		Vector vResult = null;
		
		try {
			System.out.println(this.getClass().getName());

			String[] args = (String[]) param;
			
			if(CheckParam.checkStringArray(param, 2)){
				Mrecord overrideschedule = CFile.opens("overrideschedule@cbranch");
				// The schedule is keyed by the fixed job code and the requested period. When the
				// check fails, the stored run date is read so the message can tell the user when
				// to try again.
				if(!SalesBenefit.chkRteOverrideSchedule(overrideschedule, "SMTVAPP", args[0], DateInfo.sysDate())){
					String jobdate = SalesBenefit.getRteOverrideSchedule(overrideschedule, "SMTVAPP", args[0]);
					// Reorders an eight-digit date string into day/month/year, e.g. "25561205"
					// becomes "05/12/2556".
					jobdate = jobdate.substring(6)+"/"+jobdate.substring(4,6)+"/"+jobdate.substring(0,4);
					// Turns the six-digit period into month/year for the message, e.g. "255611"
					// becomes "11/2556".
					String yyyymm = args[0].substring(4)+"/"+args[0].substring(0,4);
					return new Result(M.stou("เนื่องจากยังไม่ถึงกำหนดการคำนวนค่าจัดงานเดือน "+yyyymm+" กรุณาตรวจสอบข้อมูลอีกครั้งในวันที่ "+jobdate+" เป็นต้นไป"),9);	
				}
				overrideschedule.close();
				vResult=getData(args[0],args[1]);
				
				return new Result(vResult,0);
			}
			else {
				return new Result("Invalid Parameter",-1);
			}
			
		} catch (Exception e) {
			// Any failure, whether in file access or in getData (which rethrows with the message
			// only), comes back as a -1 result that carries the exception text.
			return new Result(e.getMessage(),-1);
		}
	}


	/**
	 * Builds the report for period yyyymm and division dcode, and also inserts or updates OVB and
	 * OVD rows in the month's override file and the override amount in the div file. The result
	 * holds eight vectors in order: header and totals, units, division override, splits the
	 * division owns, unit adjustments, division adjustments, remarks, and the split where the
	 * division is itself the split. It throws when dcode is not in the structure file.
	 */
	public Vector getData(String yyyymm,String dcode) throws Exception {
		
		Vector vResult = new Vector();
		Vector vData1 = new Vector();
		Vector vData2 = new Vector();
		Vector vData3 = new Vector();
		Vector vData4 = new Vector();
		Vector vData5 = new Vector();
		Vector vData6 = new Vector();
		Vector vData7 = new Vector();
		Vector vData8 = new Vector();
		Vector vdeadunit = new Vector();
		Mrecord overadjust = null;
		Mrecord overhistory = null;
		Mrecord sppremhistory = null;
		Mrecord divhistory = null;
		Mrecord history = null;
		Mrecord salestar = null;
		Mrecord person = null;
		Mrecord oldperson = null;
		Mrecord name = null;
		Mrecord oldname = null;
		Mrecord tpb = null;
		Mrecord over = null;
		Mrecord spprem = null;
		Mrecord spt = null;
		Mrecord override = null;
		Mrecord strFile = null;
		Mrecord efcy = null;
		Mrecord divremark = null;
		Mrecord oldhistory = null;
		Mrecord welcomehome = null;
		Mrecord div = null;
		Mrecord sptwelcomehome = null;
		Mrecord hold = null;
		Mrecord strhold = null;
		// These four lists and bpercentList are filled together, once for each non-'G' unit that
		// has an efcy record, so the same index gives the same unit in each. The adjustment pass
		// near the end depends on this. bcomperformanceList is only added to when an over record
		// also exists, so its indexes do not follow the others.
		ArrayList bcodeList = new ArrayList();
		ArrayList btpbPremiumList = new ArrayList();
		ArrayList bcomperformanceList = new ArrayList();
		ArrayList bstarList = new ArrayList();
		ArrayList bpercentList = new ArrayList();
		
		String branch = "";
		// The unit-level b* fields below are reset for each unit inside the loop. The d* totals
		// add up across all units of the division.
		String bappointdate = "00000000";
		String sysdate = DateInfo.sysDate();
		String bcom = "0.00";
		String bsprem = "0";
		String bcode = "";
		String bcomperformance = "0.00";
		String rate = "0";
		String blapse = "0";
		String bforce = "0";
		String bpercent = "0";
		String dlapse = "0";
		String dforce = "0";
		String bover = "0";
		String bstar = " ";
		String ovb = "0";
		String ovd = "0";
		String spbPayDate = "";
		String ovbPayDate = "";
		String ovdPayDate = "";
		String dcomperformance = "0.00";
		String bfprem = "0";
		String dfprem ="0";
		String dsprem = "0";
		String drprem = "0";
		String dpercent = "0";
		String dcom = "0.00";
		String spb = "0";
		String bspt = "0";
		String dover1 = "0.00";
		String dover2 = "0.00";
		String dover3 = "0.00";
		String tmpCom = "0";
		String tpbPremium = "0";
		String dstar = " ";
		String dstar90 = "";
		String dover = "0.00";
		String tpbLimit = "0";
		String dname = "";
		String bname = "";
		String dsalesid = "";
		String dspt = "0";
		String brprem = "0";
		String flag = "0";
		String bsalesid = "";
		String typex = "";
		String branchName = "";
		String gcode = "";
		String hcode = "";
		String lcode = "";
		String dstridName = "";
		String secondAmount = "0";
		String firstAmount = "0";
		String spdPayDate = "";
		String dcodeSplit = "";
		String spd = "0";
		String totalAmount = "0";
		String dsalesidSplit = "";
		String tpbPremiumDiv = "0";
		String dovernew = "0.00";
		String dcomnew = "0.00";
		String saleBenefit = "0.00";
		String dcFlag = "";
		String dcomhistory = "0.00";
		String extraPrem = "0";
		String premium = "0";
		String payPeriod = "";
		String policyNo = "";
		String adjustType = "";
		String transID = "";
		String bovernew = "0.00";
		String bcomnew = "0.00";
		String bcomhistory = "0.00";
		String premiumFlag = "";
		String unitPremium = "0";
		String brpremhistory = "0";
		String bfpremhistory = "0";
		String majorityCode = "";
		String splitCode = "";
		String splitSalesID = "";
		String majoritySalesID = "";
		String splitDate = "";
		String welcomehomeFlag = "";
		String dcodeMajority = "";
		String bmajoritycode = "";
		String bmajoritysalesid = "";
		String deadunitProcess = "";
		String userID = "";
		String originaldrprem = "0";
		String adjustdrprem = "0";
		String bcomperformancehistory = "0.00";
		String ba = "";
		String holddata[] = null;
		String unpaidstatus = "";
		String status = "";
		String dpersonid = "";
		// Position in vdeadunit of the next dead unit to process once the live child units run
		// out.
		int deadunitcount = 0;
		boolean deadunitFlag = false;

			try {
				overadjust = CFile.opens("overadjust@cbranch");
				overhistory = CFile.opens("overhistory"+yyyymm+"@cbranch");
				sppremhistory = CFile.opens("sppremhistory"+yyyymm+"@cbranch");
				divhistory = CFile.opens("divhistory"+yyyymm+"@cbranch");
				override  = CFile.opens("override"+yyyymm+"@cbranch");
				efcy = CFile.opens("efcy"+yyyymm+"@cbranch");
				// strFile and strhold open the same structure file under separate handles, so hold
				// checks do not move strFile's cursor during the unit loop.
				strFile = CFile.opens("str"+yyyymm.substring(2)+"@sales");
				history = CFile.opens("history@sales");
				oldhistory = CFile.opens("oldhistory@sales");
				salestar = CFile.opens("salestar"+yyyymm+"@cbranch");
				person = CFile.opens("person@sales");
				oldperson = CFile.opens("oldperson@sales");
				name = CFile.opens("name@sales");
				oldname = CFile.opens("oldname@sales");
				// The premium file is only opened from period 255611 onward. Every later use of
				// tpb sits behind the same period comparison.
				if(M.cmps(yyyymm, "255611")>=0){
					tpb  = CFile.opens("premiumtpb"+yyyymm+"@thaipiboon");
				}
				over = CFile.opens("over"+yyyymm+"@cbranch");
				spprem = CFile.opens("spprem"+yyyymm+"@cbranch");
				spt = CFile.opens("spt"+yyyymm+"@cbranch");
				divremark = CFile.opens("divremark"+yyyymm+"@cbranch");
				welcomehome = CFile.opens("welcomehome@cbranch");
				div = CFile.opens("div"+yyyymm+"@cbranch");
				// A second handle on the spt file. It is switched to key 2 once here so it can
				// look up a unit as a split code, while spt itself keeps key 0 for
				// branch+majorityCode scans.
				sptwelcomehome = CFile.opens("spt"+yyyymm+"@cbranch");
				hold = CFile.opens("holdoverride"+yyyymm+"@cbranch");
				strhold = CFile.opens("str"+yyyymm.substring(2)+"@sales");
				System.out.println("Open File Successful");
				sptwelcomehome.start(2);
				// The division must exist in the structure file. If it does not, the else branch
				// at the end throws the not-found message.
				if(strFile.equal(dcode)){
					branch = strFile.get("branchCode");
					dsalesid = strFile.get("salesID");
					majorityCode = dcode;
					majoritySalesID = dsalesid;
					// The name comes from the current person/name files first, with the old files
					// as the fallback. If the sales ID is in neither, the name stays empty.
					if(person.equal(dsalesid)){
						dpersonid = person.get("personID");
						if(name.equal(person.get("nameID"))){
							dname = name.get("firstName")+" "+name.get("lastName");
						}
					}else if(oldperson.equal(dsalesid)){
						dpersonid = oldperson.get("personID");
						if(oldname.equal(oldperson.get("nameID"))){
							dname = oldname.get("firstName")+" "+oldname.get("lastName");
						}							
					}
					// Climbs the structure three levels through parentStrid. Each equal call moves
					// strFile, which is why the key is re-positioned with start(2) before the
					// child scan below.
					gcode = strFile.get("parentStrid");//str of gcode
					if(strFile.equal(gcode)){
						hcode = strFile.get("parentStrid");//str of hcode 
						if(strFile.equal(hcode)){
							lcode = strFile.get("parentStrid");//str of lcode
						}
					}
					// The tenth character of the code (index 9) picks one of two localized titles.
					// Any other letter leaves the title empty. The code must have at least ten
					// characters.
					if(dcode.charAt(9)=='G'||dcode.charAt(9)=='S'){
						dstridName = "ผู้จัดการศูนย์";
					}else if(dcode.charAt(9)=='A'||dcode.charAt(9)=='V'){
						dstridName = "ผู้บริหารศูนย์";
					}
					// Element 0 is the branch name and element 1 is the type flag ("2" for group
					// M, "1" otherwise, empty when the branch is not found).
					typex = getBranchName(branch)[1];
					branchName = getBranchName(branch)[0];
					vData1.addElement(new String[]{dname,dcode,M.stou(dstridName),branch,branchName,gcode,hcode,lcode,typex});
					// Dead units are former children of this division that are no longer in the
					// current structure. They are processed after the live children and marked
					// with " (D)".
					vdeadunit = searchDeadUnit(yyyymm, branch, dcode);
					if(vdeadunit.size()>0){
						deadunitFlag = true;
					}
					// Key 2 is scanned with equalGreat(dcode), so the loop reads records in turn
					// while parentStrid still equals dcode. The dead-unit flag keeps the loop
					// going after the children run out, until every dead unit has been used.
					strFile.start(2);
					boolean strStatus = strFile.equalGreat(dcode);
					while((strStatus && strFile.get("parentStrid").equals(dcode))||deadunitFlag){
						deadunitProcess = "";
						if(strStatus && strFile.get("parentStrid").equals(dcode)){
							bcode = strFile.get("strid");
							bsalesid = strFile.get("salesID");
						}else if((!strStatus || !strFile.get("parentStrid").equals(dcode))&& deadunitFlag){
							deadunitProcess= "Y";
							// Each dead-unit entry is a {unitCode, salesID} pair from
							// searchDeadUnit. The counter moves forward once per pass, and the
							// flag clears on the last one.
							bcode = ((String[]) vdeadunit.elementAt(deadunitcount))[0];
							bsalesid = ((String[]) vdeadunit.elementAt(deadunitcount))[1];
							deadunitcount++;
							if(deadunitcount==vdeadunit.size()){
								deadunitFlag = false;
							}
						}
						bappointdate = "00000000";
						bfprem = "0";
						brprem = "0";
						bcom = "0.00";
						bcomperformance = "0.00";
						bsprem="0";
						tpbPremium = "0";
						bforce = "0";
						blapse = "0";
						bpercent = "0";
						rate = "0";
						bover = "0";
						bspt = "0";
						bstar=" ";
						ovb = "0";
						spb = "0";
						ovbPayDate = "";
						spbPayDate = "";
						flag = "0";
						bname = "";
						bmajoritycode = "";
						bmajoritysalesid = "";
						// Units with no efcy record for branch+code are skipped entirely and add
						// nothing to the counts.
						if(efcy.equal(branch+bcode)){
							flag = efcy.get("countFlag");
							blapse = efcy.get("lapsePolicy");
							bforce = efcy.get("forcePolicy");
							// Units whose code has 'G' at index 9 get no report row and no
							// override. They still add their force and lapse counts to the
							// division totals in the else branch below.
							if(bcode.charAt(9)!='G'){
								bcodeList.add(bcode);
								// Looks up the appointment date to position "B" in history. If the
								// date there is all zeros and the unit letter is not 'A', it tries
								// oldhistory instead. When both fail, the date stays "00000000"
								// and prints as "00/00/00".
								Record rc=History.getAppointPosition(bsalesid, sysdate, "B", false, history);
								if(rc!=null){
									bappointdate = rc.get("statusDate");
									if(bappointdate.equals("00000000")){
										if(bcode.charAt(9)!='A'){
											rc=History.getAppointPosition(bsalesid, sysdate, "B", false, oldhistory);
											if(rc!=null){
												bappointdate = rc.get("statusDate");
											}
										}
									}
								}
								
								// Shortens to day/month/two-digit year, e.g. "25500315" becomes
								// "15/03/50".
								bappointdate = bappointdate.substring(6)+"/"+bappointdate.substring(4,6)+"/"+bappointdate.substring(2,4);
								if(person.equal(bsalesid)){
									if(name.equal(person.get("nameID"))){
										bname = name.get("firstName")+" "+name.get("lastName");
									}
								}else if(oldperson.equal(bsalesid)){
									if(oldname.equal(oldperson.get("nameID"))){
										bname = oldname.get("firstName")+" "+oldname.get("lastName");
									}
								}
								if(deadunitProcess.equals("Y")){
									bname = bname + " (D)";
								}
								if(salestar.equal(branch+bcode)){
									bstar = salestar.get("status");
								}
								bstarList.add(bstar);
								if(M.cmps(yyyymm, "255611")>=0){
									// Adds up the premium rows for this sales ID, halves the sum
									// with no decimals, and caps it at the value derived from the
									// third entry of OV.B_MINIMUM_255611. For example, rows of
									// 30000 and 20000 give 25000 before the cap.
									tpb.start(2);
									boolean tpb_status = tpb.equal(bsalesid);
									while(tpb_status && tpb.get("salesID").equals(bsalesid)){
										tpbPremium = M.addnum(tpbPremium, tpb.get("premium"),2);
											tpb_status = tpb.next(); 
									}
										tpbPremium = M.divide(tpbPremium, "2", 0);
										tpbLimit = M.rshift(OV.B_MINIMUM_255611[2], 3, '0');
									if(M.cmps(tpbPremium, tpbLimit)>0){
										tpbPremium = tpbLimit;
									}
								}
								btpbPremiumList.add(tpbPremium);
								// Both over and efcy must match. The efcy check repeats the
								// earlier one so that over's cursor stays the deciding condition.
								// First-year premium adds individual, other, PA first-year, PA
								// renewal and extra first-year premiums. Renewal premium adds
								// individual, other and extra renewal premiums.
								if(over.equal(branch+bcode) && efcy.equal(branch+bcode)){
									bfprem = M.addnum(over.get("iTotalFYPrem"), over.get("oTotalFYPrem"));
									bfprem = M.addnum(bfprem, over.get("paFYPrem"));
									bfprem = M.addnum(bfprem, over.get("paRWPrem"));
									bfprem = M.addnum(bfprem, over.get("totalFYExtraPrem"));
									
									brprem = M.addnum(over.get("iTotalRWPrem"), over.get("oTotalRWPrem"));
									brprem = M.addnum(brprem, over.get("totalRWExtraPrem"));
									
									bcom = M.addnum(over.get("iCommission"), over.get("oCommission"));
									bsprem = over.get("advancePrem");
									// Performance commission only counts when its digits, with the
									// dot removed, are not all '0'. Otherwise it is reset to
									// "0.00".
									if(!M.itis(M.undot(over.get("comPerformance")), '0')){
										bcomperformance = over.get("comPerformance");
									}else{
										bcomperformance = "0.00";
									}
									bcomperformanceList.add(bcomperformance);
								}
								// Adds commission from special-premium rows of this unit with
								// typeOfPrem "1" and a plan group found in "1235678". Their
								// premium joins first-year premium only when the group is found in
								// "123567", so group 8 adds commission but no premium. indexOf
								// matches substrings, not single characters.
								boolean spprem_status = spprem.equalGreat(branch+bcode);
								while(spprem_status && spprem.get("branch").equals(branch)
										&&spprem.get("unitCode").equals(bcode)){
									if("1235678".indexOf(spprem.get("planGroup"))>=0
											&&spprem.get("typeOfPrem").equals("1")){
										bcom = M.addnum(bcom, spprem.get("commission"));
										if("123567".indexOf(spprem.get("planGroup"))>=0){
											bfprem = M.addnum(bfprem, spprem.get("premium"));
										}
									}
									spprem_status = spprem.next();
								}
								// Only efcy rows whose countFlag starts with '1' or '3' add to the
								// division's force and lapse counts. An empty flag would make
								// charAt fail.
								if("13".indexOf(flag.charAt(0))>=0){
									dforce = M.addnum(dforce, bforce);
									dlapse = M.addnum(dlapse, blapse);
								}
								bpercent = OV.calPercent(bforce, blapse);
								bpercentList.add(bpercent);
								// The rate falls back in up to three steps. First the commission
								// alone. If that gives zero and performance commission is nonzero,
								// commission plus performance under the lower table. From 255611,
								// if still zero and the TPB premium is nonzero, commission plus
								// performance plus TPB premium.
								rate = OV.calRateUnit(branch, bcom, yyyymm);
								if(M.itis(rate, '0')&&!M.itis(M.undot(bcomperformance), '0')){
									rate = OV.calRateUnitLower(branch, M.addnum(bcom, bcomperformance), yyyymm);
								}
								if(M.itis(rate, '0')&&M.cmps(yyyymm, "255611")>=0&&!M.itis(M.undot(tpbPremium), '0')){
									tmpCom = "0";
									tmpCom = M.addnum(bcom, bcomperformance);
									tmpCom = M.addnum(tmpCom, tpbPremium);
									rate = OV.calRateUnitLower(branch, tmpCom, yyyymm);
								}
								
								bover = OV.calOver(bcom, rate, bpercent);

								// Adds up split amounts from spt rows where this unit is the
								// majority code. They appear as the unit's split column.
								boolean spt_status = spt.equalGreat(branch+bcode);
								while(spt_status && spt.get("branch").equals(branch)
										&&spt.get("majorityCode").equals(bcode)){
									bspt=M.addnum(bspt, spt.get("splitAmount"));
									spt_status = spt.next();
								}
								// When the unit appears as a split code, a welcomehome record
								// keyed by majority code, majority sales ID, unit code and unit
								// sales ID adds " (WH)" to the name.
								if(sptwelcomehome.equal(bcode)){
									bmajoritycode = sptwelcomehome.get("majorityCode");
									bmajoritysalesid = sptwelcomehome.get("majoritySalesID");
									if(welcomehome.equal(bmajoritycode+bmajoritysalesid+bcode+bsalesid)){
										bname = bname + " (WH)";
									}
								}	
								// A star status other than a blank cuts the override. From 255301
								// with star "1", either a flat 10000 is subtracted or the override
								// is scaled by 0.80, depending on how the 20% deduction compares
								// with the fixed ten-digit value. Any other star scales by 0.80.
								// For example, 5000.00 becomes 4000.00. The split amount is also
								// scaled by 0.80.
								if(!bstar.equals(" ")){
									if(M.cmps(yyyymm, "255301")>=0&&bstar.equals("1")){
										String deductStar = M.setlen(M.undot(M.multiply(M.endot(bover,2),"0.20",2)),10);
										if(M.cmps(deductStar,"0001000000")>0){
											bover=M.undot(M.subnum(M.endot(bover,2),"10000",2));
										}else{
											bover = M.undot(M.multiply(M.endot(bover,2),"0.80",2));	
										}
									}else{
											bover = M.undot(M.multiply(M.endot(bover,2),"0.80",2));
									}
									bspt = M.rshift(M.undot(M.multiply(bspt, "0.80", 2)),2,'0');
								}else{
									bstar = " ";
								}
								// Adds back two decimal places, because the star branches leave
								// bover as an undotted string.
								bover = M.endot(bover, 2);
								bpercent = M.endot(bpercent,2);
								// The override key is branch + income type + code + sequence "1".
								// An unpaid record (payStatus "N") is rewritten with the new
								// amount, rounded to zero decimals. A paid record keeps the income
								// it was paid and shows its pay date.
								if(override.equal(branch+"OVB"+bcode+"1")){
									System.out.println("update override");
									ovbPayDate = override.get("payDate");
									if(override.get("payStatus").equals("N")){
										ovb = M.multiply(bover, "1", 0);
										ovbPayDate="";
										override.set("income", ovb);
										if(!override.update()){
											throw new Exception(bcode+" Override Update Failure");
										}
									}else{
										ovb = override.get("income");
										ovbPayDate = ovbPayDate.substring(6)+"/"+ovbPayDate.substring(4,6)+"/"+ovbPayDate.substring(2,4);
									}
								}else if(!M.itis(M.undot(bover),'0')){
									ovb = M.multiply(bover, "1", 0);
									override.set("branch", branch);
									override.set("incomeType", "OVB");
									override.set("salesCode", bcode);
									override.set("seqNo", "1");
									override.set("salesID", bsalesid);
									override.set("income", ovb);
									override.set("taxAmount", "00000000");
									override.set("seizeAmount", "00000000");
									override.set("depositAmount", "00000000");
									override.set("unpaidAmount", "0000000");
									override.set("payStatus", "N");
									override.set("payDate", "00000000");
									ba = "";
									holddata = SalesBenefit.chkHoldOverrideForSmartTV(hold, strhold, branch, bcode, ba);
									unpaidstatus = holddata[0];
									status = holddata[1];
									override.set("unpaidStatus", unpaidstatus);
									override.set("status", status);
									if(!override.insert()){
										throw new Exception(bcode+" Override Insert Failure");
									}
								}
								
								// SPB records are only read here, never written. An unpaid one
								// shows no pay date.
								if(override.equal(branch+"SPB"+bcode+"1")){
									spbPayDate = override.get("payDate");
									spb = override.get("income");
									if(override.get("payStatus").equals("N")){
										spbPayDate="";
									}else{
										spbPayDate = spbPayDate.substring(6)+"/"+
												spbPayDate.substring(4,6)+"/"+spbPayDate.substring(2,4);
									}
								}
								
								// A unit row has 15 fields, in the order vData2Create expects.
								vData2.addElement(new String[]{bcode,bappointdate,bname,bfprem,
										bcom,brprem,tpbPremium,bpercent,bstar,bover,ovb,ovbPayDate,bspt,spb,spbPayDate});
								// Division totals take in only the non-'G' units that have efcy
								// records. Force and lapse counts also take in 'G' units.
								dcom = M.addnum(dcom, bcom);
								dcomperformance = M.addnum(dcomperformance, bcomperformance);

								dfprem = M.addnum(dfprem, bfprem);
								dsprem = M.addnum(dsprem, bsprem);
								drprem = M.addnum(drprem, brprem);
								dspt = M.addnum(dspt, bspt);
								dover = M.addnum(dover, bover);
							}else{
								if("13".indexOf(flag.charAt(0))>=0){
									dforce = M.addnum(dforce, bforce);
									dlapse = M.addnum(dlapse, blapse);
								}
							}
						}
						strStatus = strFile.next();
					}
					
					holddata =null;
					unpaidstatus="";
					status="";
					// The division's keep percentage comes from the force and lapse totals. It
					// feeds both override parts below and vData6Create.
					dpercent = OV.calPercent(dforce, dlapse);
					// The totals row sits in vData1 after the header row and has the same
					// 15-column layout as a unit row, with blanks where no total applies.
					vData1.addElement(new String[]{M.stou("รวม")," "," ",dfprem,
							dcom,drprem," ",M.endot(dpercent,2)," ",dover," "," ",dspt," "," "});
					if(salestar.equal(branch+dcode)){
						dstar = salestar.get("status");
					}
					// The penalty flag is "Y" or empty. From 255701 onward, "Y" cuts the first
					// override part by 10%.
					dstar90 = checkPenalty(yyyymm,branch,dcode,dsalesid);
					if(M.cmps(yyyymm, "255611")>=0){
						// Same halving and capping as for units, this time using the division's
						// own sales ID and the third entry of OV.D_MINIMUM_255611 as the cap.
						boolean tpb_status = tpb.equal(dsalesid);
						while(tpb_status && tpb.get("salesID").equals(dsalesid)){
							tpbPremiumDiv = M.addnum(tpbPremiumDiv, tpb.get("premium"),2);
							tpb_status = tpb.next(); 	
						}
							tpbPremiumDiv = M.divide(tpbPremiumDiv, "2", 0);
							tpbLimit = M.rshift(OV.D_MINIMUM_255611[2], 3, '0');
						if(M.cmps(tpbPremiumDiv, tpbLimit)>0){
							tpbPremiumDiv = tpbLimit;
						}
					}
					// The division rate uses the same fallback chain as units. The final step,
					// from 255611, does not require the TPB premium to be nonzero.
					rate = OV.calRateDivision(branch, dcom, yyyymm);
					if(M.itis(rate, '0')){
						rate = OV.calRateDivisionLower(branch, M.addnum(dcom, dcomperformance), yyyymm);
					}
					if(M.itis(rate, '0')&&M.cmps(yyyymm, "255611")>=0){
						tmpCom = "0";
						tmpCom = M.addnum(dcom, dcomperformance);
						tmpCom = M.addnum(tmpCom, tpbPremiumDiv);
						rate = OV.calRateDivisionLower(branch, tmpCom, yyyymm);
					}
					// Part 1 is commission × rate, then × the division percentage factor. Part 2
					// is 1% of renewal premium, or from periods before 2548, of renewal minus
					// advance premium, then × the same factor. Part 3 comes from
					// OV.calOver3Division.
					dover1 = M.multiply(dcom, M.endot(rate, 2), 2);
					dover1 = M.undot(M.multiply(dover1, M.endot(OV.calPercentDivision(dpercent),2),2));
					if(M.cmps(yyyymm.substring(0, 4), "2548")>=0){
						dover2 = M.multiply(drprem, "0.01", 2);
					}else{
						dover2 = M.multiply(M.subnum(drprem, dsprem), "0.01", 2);
					}
					dover2 = M.undot(M.multiply(dover2, M.endot(OV.calPercentDivision(dpercent),2), 2));
					dover3 = OV.calOver3Division(branch, dcode, dcom, yyyymm);
					// With the penalty, part 1 is scaled by 0.90, e.g. 2000.00 becomes 1800.00,
					// before the parts are added up.
					if(dstar90.equals("Y")){
						dover1 = M.undot(M.multiply(M.endot(dover1,2), "0.90", 2));
					}
					dover ="0";
					dover = M.addnum(dover, dover1);
					dover = M.addnum(dover, dover2);
					dover = M.addnum(dover, dover3);
					// A division star scales the total by 0.80 from 254804 onward and by 0.70
					// before that. For example, 10000.00 becomes 8000.00 or 7000.00.
					if(!dstar.equals(" ")){
						if(M.cmps(yyyymm, "254804")>=0){
							dover = M.undot(M.multiply(M.endot(dover,2), "0.80", 2));
						}else{
							dover = M.undot(M.multiply(M.endot(dover,2), "0.70", 2));
						}
					}
					dover1 =  M.endot(dover1,2);
					dover2 =  M.endot(dover2,2);
					dover3 =  M.endot(dover3,2);
					dover = M.endot(dover,2);

					Vector voverseq = new Vector();
					// Works like the OVB handling, with two differences. An OVD record is inserted
					// even when the amount is zero, and updating or inserting it also writes the
					// same amount into the div record.
					if(override.equal(branch+"OVD"+dcode+"1")){
						
						ovdPayDate = override.get("payDate");
						if(override.get("payStatus").equals("N")){
							ovd = M.multiply (dover, "1", 0);
							ovdPayDate="";
							override.set("income", ovd);
							if(!override.update()){
								throw new Exception(dcode+" Override Update Failure");
							}
							if(div.equal(branch+dcode)){
								div.set("overideAmount", dover);
								if(!div.update()){
									throw new Exception(dcode+" DivOverride Update Failure");
								}
							}
						}else{
							ovdPayDate = ovdPayDate.substring(6)+"/"+ovdPayDate.substring(4,6)+"/"+
									ovdPayDate.substring(2,4);
							ovd = override.get("income");
							
							// Once sequence 1 is paid, the later OVD records for this division
							// (they share its branch, income type and code) are gathered so the
							// report shows each further payment with its date and amount.
							boolean override_status = override.next();
							while(override_status && 
									override.get("branch").equals(branch) && 
									override.get("incomeType").equals("OVD") && 
									override.get("salesCode").equals(dcode))
							{
								String overseqdate = override.get("payDate");
								overseqdate = overseqdate.substring(6)+"/"+
										overseqdate.substring(4,6)+"/"+overseqdate.substring(2,4);
								String overseqamount = override.get("income");
								voverseq.addElement(new String[]{dover,overseqdate,overseqamount});
								override_status = override.next();
							}
						}
					}else{
						ovd = M.multiply (dover, "1", 0);
						System.out.println("ovd: "+ovd+"\tbranch: "+branch+"\tdcode: "+dcode+"\tdsalesid: "+dsalesid);
						override.set("branch", branch);
						override.set("incomeType", "OVD");
						override.set("salesCode", dcode);
						override.set("seqNo", "1");
						override.set("salesID", dsalesid);
						override.set("income", ovd);
						override.set("taxAmount", "00000000");
						override.set("seizeAmount", "00000000");
						override.set("depositAmount", "00000000");
						override.set("unpaidAmount", "0000000");
						override.set("payStatus", "N");
						override.set("payDate", "00000000");
						// For the division, the hold check is given the personID wrapped as "B…A".
						// For units it gets an empty string.
						ba = "B"+dpersonid+"A";
						holddata = SalesBenefit.chkHoldOverrideForSmartTV(hold, strhold, branch, dcode, ba);
						unpaidstatus = holddata[0];
						status = holddata[1];
						override.set("unpaidStatus", unpaidstatus);
						override.set("status", status);
						if(!override.insert()){
							throw new Exception(dcode+" Override Insert Failure");
						}
						if(div.equal(branch+dcode)){
							div.set("overideAmount", dover);
							if(!div.update()){
								throw new Exception(dcode+" DivOverride Update Failure");
							}
						}
					}

					// The division row has 12 fields. Each extra sequence row leaves the other
					// columns blank and repeats the current override next to that payment's amount
					// and date.
					vData3.addElement(new String[]{dcode,dname,dover1,dover2,dover3,dover,ovd,tpbPremiumDiv,M.endot(dpercent,2),dstar90,dstar,ovdPayDate});
					if(voverseq.size()>0){
							for(int i=0;i<voverseq.size();i++){
								String soverseq[] = (String [])voverseq.elementAt(i);
								vData3.addElement(new String[]{" "," "," "," "," ",soverseq[0],soverseq[2]," "," "," "," ",soverseq[1]});
							}
					}

					dname = "";
					// Key 0 is used from here on so strFile can be looked up directly by split
					// code instead of by parent.
					strFile.start(0);
					String count = "0";

					// Goes through the spt rows where this division is the majority code, one pass
					// for each split code. The inner loop reads all rows of that split code,
					// taking the choice "1" and "2" amounts.
					boolean spt_status = spt.equalGreat(branch+dcode);
					while(spt_status && spt.get("branch").equals(branch)
							&& spt.get("majorityCode").equals(dcode)){
						firstAmount = "0";
						secondAmount = "0";
						spd = "0";
						spdPayDate = "";
						totalAmount = "0";
						dsalesidSplit = "";
						dcodeSplit = "";
						welcomehomeFlag = "";
						dcodeSplit = spt.get("splitCode");
						if(strFile.equal(dcodeSplit)){
							dsalesidSplit = strFile.get("salesID");
							if(person.equal(strFile.get("salesID"))){
								if(name.equal(person.get("nameID"))){
									dname = name.get("firstName")+" "+name.get("lastName");
								}
							}else if(oldperson.equal(strFile.get("salesID"))){
								if(oldname.equal(oldperson.get("nameID"))){
									dname = oldname.get("firstName")+" "+oldname.get("lastName");
								}
							}
						}
						if(welcomehome.equal(majorityCode+majoritySalesID+dcodeSplit+dsalesidSplit)){
							welcomehomeFlag = "Y";
						}
						while(spt_status && spt.get("splitCode").equals(dcodeSplit)){
							if(spt.get("splitChoice").equals("1")){
								firstAmount = spt.get("splitAmount");
							}else if(spt.get("splitChoice").equals("2")){
								secondAmount = spt.get("splitAmount");
							}
							spt_status = spt.next();
						}
						// The total and pay date come from the division's own SPD record, so every
						// split row shows the same values.
						if(override.equal(branch+"SPD"+dcode+"1")){
							totalAmount = override.get("income");
							spdPayDate = override.get("payDate");
							if(override.get("payStatus").equals("N")){
								spdPayDate = "";
							}else{
								spdPayDate = spdPayDate.substring(6)+"/"+spdPayDate.substring(4,6)+"/"+spdPayDate.substring(2,4);
							}
						}
						dstar = " ";
						if(salestar.equal(branch+dcode)){
							dstar = salestar.get("status");
						}
						// The inner loop has already gone past this split code's rows. Stepping
						// back, or jumping to the last record when the file ran out, re-reads the
						// group's final row for numberOfMonth, and the next() after the row is
						// added moves on to the following group.
						if(spt_status){
							spt.previous();
						}else{
							spt.last();
						}
						count = M.addnum(count, "1");
						vData4.addElement(new String[]{count,dname,welcomehomeFlag,dcodeSplit,
									spt.get("numberOfMonth"),firstAmount,secondAmount,dstar,
									totalAmount,spdPayDate});
						spt_status = spt.next();
					}
					spdPayDate = "";
					firstAmount = "0";
					secondAmount = "0";
					totalAmount = "0";
					dname = "";
					dcodeSplit = "";
					dsalesidSplit = "";
					majoritySalesID = "";
					welcomehomeFlag = "";
					// Key 2 is used on spt to find rows where this division is itself the split
					// code. Only the first majority found is reported, as the single vData8 row.
					spt.start(2);
					spt_status = spt.equal(dcode);
					if(spt_status){
						String mbranch = spt.get("branch");
						dcodeMajority = spt.get("majorityCode");
						dcodeSplit = dcode;
						dsalesidSplit = dsalesid;
						if(strFile.equal(dcodeMajority)){
								if(person.equal(strFile.get("salesID"))){
									majoritySalesID = strFile.get("salesID"); 
									if(name.equal(person.get("nameID"))){
										dname = name.get("firstName")+" "+name.get("lastName");
									}
								}else if(oldperson.equal(strFile.get("salesID"))){
									majoritySalesID = strFile.get("salesID"); 
									if(oldname.equal(oldperson.get("nameID"))){
										dname = oldname.get("firstName")+" "+oldname.get("lastName");
									}
								}
						}
						while(spt_status && spt.get("splitCode").equals(dcode)){
							if(spt.get("splitChoice").equals("1")){
								firstAmount = spt.get("splitAmount");
							}else if(spt.get("splitChoice").equals("2")){
								secondAmount = spt.get("splitAmount");
							}
							spt_status = spt.next();
						}
						// The SPD income and pay date are read from the majority's record, using
						// the branch stored on the spt row.
						if(override.equal(mbranch+"SPD"+dcodeMajority+"1")){
							totalAmount = override.get("income");
							spdPayDate = override.get("payDate");
							if(override.get("payStatus").equals("N")){
								spdPayDate = "";
							}else{
								spdPayDate = spdPayDate.substring(6)+"/"+spdPayDate.substring(4,6)+"/"+spdPayDate.substring(2,4);
							}
						}
						dstar = " ";
						if(salestar.equal(mbranch+dcodeMajority)){
							dstar = salestar.get("status");
						}
						// Here the welcome-home mark also requires a nonzero first split amount,
						// unlike the mark in vData4.
						if(welcomehome.equal(dcodeMajority+majoritySalesID+dcodeSplit+dsalesidSplit) && !M.itis(firstAmount, '0')){
							welcomehomeFlag = "Y";
						}
						vData8.addElement(new String[]{dname,welcomehomeFlag,dcodeMajority,
								firstAmount,secondAmount,dstar,totalAmount,spdPayDate});
					}

					String dcFlagText= "";
					// For each reported unit, goes through the overadjust rows for
					// branch+unit+period on key 1. Each row's transID links it to snapshot rows in
					// overhistory, sppremhistory and divhistory.
					overadjust.start(1);
					for(int i=0; i<bcodeList.size(); i++){
					boolean overadjust_status = false;
					bcode =(String)(bcodeList.get(i));
					bpercent =(String)(bpercentList.get(i));
					tpbPremium =(String)(btpbPremiumList.get(i));
					bstar =(String)(bstarList.get(i));
					overadjust_status = overadjust.equalGreat(branch+bcode+yyyymm);
					while(overadjust_status && overadjust.get("branch").equals(branch)
							&&overadjust.get("unitCode").equals(bcode)
							&&overadjust.get("performanceYYYYMM").equals(yyyymm)){
						// Everything is reset for each adjustment, so a row never carries values
						// from the one before. dcomperformance in particular only holds this
						// adjustment's unit performance when the division rate is worked out.
						dcomperformance = "0.00";
						userID = "";
						dcFlagText= "";
						bfpremhistory = "0";
						brpremhistory = "0";
						bcomhistory = "0.00";
						unitPremium = "0";
						dcFlag = "";
						bcomnew = "0.00";
						rate = "0";
						bovernew = "0.00";
						dcomhistory = "0.00";
						dcomnew  = "0.00";
						dover1 = "0.00";
						dover2 = "0.00";
						dover3 = "0.00";
						dovernew = "0.00";
						transID = "";
						premiumFlag = "";
						policyNo = "";
						saleBenefit = "0.00";
						payPeriod = "";
						extraPrem = "0";
						adjustType = "";
						
						transID = overadjust.get("transID");
						premiumFlag = overadjust.get("premiumFlag");
						policyNo = overadjust.get("policyNo");
						dcFlag = overadjust.get("dcFlag");
						if(dcFlag.equals("D")){
							dcFlagText = "เพิ่ม";
						}else if(dcFlag.equals("C")){
							dcFlagText = "ลบ";
						}
						premium = overadjust.get("premium");
						saleBenefit = overadjust.get("saleBenefit");
						payPeriod = overadjust.get("payPeriod");
						// A four-character pay period becomes "12/34" style, e.g. "0112" gives
						// "01/12". A six-character one becomes month/year, e.g. "255611" gives
						// "11/2556". Other lengths are left as they are.
						if(payPeriod.length()==4){
							payPeriod = payPeriod.substring(0,2) + "/" + payPeriod.substring(2);
						}else if(payPeriod.length()==6){
							payPeriod = payPeriod.substring(4) + "/" + payPeriod.substring(0,4);
						}
						extraPrem = overadjust.get("extraPrem");
						adjustType = overadjust.get("adjustType");
						userID = overadjust.get("userID");
						bcomperformance = overadjust.get("comPerformance");
		
						if(overhistory.equal(transID)){						
							bcomperformancehistory = overhistory.get("comPerformance");
							//*** Bcomhistory/unitPremium
							if(premiumFlag.equals("F")){
								// For first-year ("F") adjustments, the unit premium is the
								// snapshot's first-year total plus special premiums in plan groups
								// found in "367". For renewal ("R") adjustments, it is the renewal
								// total.
								bfpremhistory = M.addnum(overhistory.get("iTotalFYPrem"), overhistory.get("oTotalFYPrem")); 
								bfpremhistory = M.addnum(bfpremhistory, overhistory.get("totalFYExtraPrem"));
								bfpremhistory = M.addnum(bfpremhistory, overhistory.get("paFYPrem"));
								bfpremhistory = M.addnum(bfpremhistory, overhistory.get("paRWPrem"));
								bcomhistory = M.addnum(overhistory.get("oCommission"), overhistory.get("iCommission"));
							
								boolean sppremhistory_status = sppremhistory.equalGreat(transID);
								while(sppremhistory_status && sppremhistory.get("transID").equals(transID)){		
									if("367".indexOf(sppremhistory.get("planGroup"))>=0){
										bfpremhistory = M.addnum(bfpremhistory, sppremhistory.get("premium"));
									}
									sppremhistory_status = sppremhistory.next();
								}
								unitPremium = bfpremhistory;
							}else if(premiumFlag.equals("R")){
								bcomhistory = M.addnum(overhistory.get("oCommission"), overhistory.get("iCommission"));
								
								brpremhistory = M.addnum(overhistory.get("iTotalRWPrem"), overhistory.get("oTotalRWPrem"));
								brpremhistory = M.addnum(brpremhistory, overhistory.get("totalRWExtraPrem"));
								unitPremium = brpremhistory;
								// adjustdrprem adds up the opposite of each renewal adjustment:
								// "D" subtracts and "C" adds. Added to drprem after the loop, it
								// gives the renewal premium from before the adjustments, which
								// vData6Create then replays.
								if(dcFlag.equals("D")){
									adjustdrprem = M.subnum(adjustdrprem, premium);
									adjustdrprem = M.subnum(adjustdrprem, extraPrem);
								}else if(dcFlag.equals("C")){
									adjustdrprem = M.addnum(adjustdrprem, premium);
									adjustdrprem = M.addnum(adjustdrprem, extraPrem);
								}
								System.out.println("adjustdrprem: "+adjustdrprem);
							}
							// Special-premium commission from the snapshot is added for every
							// adjustment type, using the same plan-group and premium-type test as
							// the live unit pass.
							boolean sppremhistory_status = sppremhistory.equalGreat(transID);
							while(sppremhistory_status && sppremhistory.get("transID").equals(transID)){
								if("1235678".indexOf(sppremhistory.get("planGroup"))>=0
										&&sppremhistory.get("typeOfPrem").equals("1")){
									bcomhistory = M.addnum(bcomhistory, sppremhistory.get("commission"));
								}
								sppremhistory_status = sppremhistory.next();
							}
							// A "D" adjustment adds the sale benefit to commission and takes the
							// performance out. A "C" adjustment does the reverse. Any other flag
							// leaves bcomnew at "0.00".
							if(dcFlag.equals("D")){
								bcomnew = M.addnum(bcomhistory, saleBenefit);
								bcomperformancehistory = M.subnum(bcomperformancehistory, bcomperformance,2);
							}else if(dcFlag.equals("C")){
								bcomnew = M.subnum(bcomhistory, saleBenefit);
								bcomperformancehistory = M.addnum(bcomperformancehistory, bcomperformance,2);
							}					
							// The recalculated unit override uses the same rate fallback and star
							// cut as the live pass. It relies on the unit's stored percent, TPB
							// premium and star from the parallel lists.
							rate = OV.calRateUnit(branch, bcomnew, yyyymm);
							if(M.itis(rate, '0')&&!M.itis(M.undot(bcomperformancehistory), '0')){
								rate = OV.calRateUnitLower(branch, M.addnum(bcomnew, bcomperformancehistory), yyyymm);
							}
							if(M.itis(rate, '0')&&M.cmps(yyyymm, "255611")>=0&&!M.itis(M.undot(tpbPremium), '0')){
								tmpCom = "0";
								tmpCom = M.addnum(bcomnew, bcomperformancehistory);
								tmpCom = M.addnum(tmpCom, tpbPremium);
								rate = OV.calRateUnitLower(branch, tmpCom, yyyymm);
							}	
							bovernew = OV.calOver(bcomnew, rate, bpercent);
							if(!bstar.equals(" ")){
								if(M.cmps(yyyymm, "255301")>=0&&bstar.equals("1")){
									String deductStar = M.setlen(M.undot(M.multiply(M.endot(bovernew,2),"0.20",2)),10);
									if(M.cmps(deductStar,"0001000000")>0){
										bovernew=M.undot(M.subnum(M.endot(bovernew,2),"10000",2));
									}else{
										bovernew = M.undot(M.multiply(M.endot(bovernew,2),"0.80",2));	
									}
								}else{
										bovernew = M.undot(M.multiply(M.endot(bovernew,2),"0.80",2));
								}	
							}
								bovernew = M.endot(bovernew, 2);	
								
								vData5.addElement(new String[]{transID,bcode,unitPremium,premiumFlag,bcomhistory,adjustType,policyNo,payPeriod,M.stou(dcFlagText),premium,extraPrem,saleBenefit,bcomnew,bovernew});

						}
						
						dcomperformance = M.addnum(dcomperformance, bcomperformancehistory);
	
						// Only adjustments with a division snapshot produce a vData6 row. The new
						// division override here is part 1 plus part 3. Part 2 is added later in
						// vData6Create from the replayed renewal premium.
						if(divhistory.equal(transID)){
							dcomhistory = divhistory.get("commission");
							if(dcFlag.equals("D")){
								dcomnew = M.addnum(dcomhistory, saleBenefit);
							}else if(dcFlag.equals("C")){
								dcomnew = M.subnum(dcomhistory, saleBenefit);
							}
							rate = OV.calRateDivision(branch, dcomnew, yyyymm);
							if(M.itis(rate, '0')){
								rate = OV.calRateDivisionLower(branch, M.addnum(dcomnew, dcomperformance), yyyymm);
							}
							if(M.itis(rate, '0')&&M.cmps(yyyymm, "255611")>=0){
								tmpCom = "0";
								tmpCom = M.addnum(dcomnew, dcomperformance);
								tmpCom = M.addnum(tmpCom, tpbPremiumDiv);
								rate = OV.calRateDivisionLower(branch, tmpCom, yyyymm);
							}
							dover1 = M.multiply(dcomnew, M.endot(rate, 2), 2);
							dover1 = M.undot(M.multiply(dover1, M.endot(OV.calPercentDivision(dpercent), 2),2));
							dover3 = OV.calOver3Division(branch, dcode, dcomnew, yyyymm);
							if(dstar90.equals("Y")){
								dover1 = M.undot(M.multiply(M.endot(dover1,2), "0.90", 2));
							}
							dovernew ="0";
							dovernew = M.addnum(dovernew, dover1);
							dovernew = M.addnum(dovernew, dover3);
							// The division star is read again for each adjustment because the
							// split pass above reused dstar.
							dstar = " ";
							if(salestar.equal(branch+dcode)){
								dstar = salestar.get("status");
							}
							if(!dstar.equals(" ")){
								if(M.cmps(yyyymm, "254804")>=0){
									dovernew = M.undot(M.multiply(M.endot(dovernew,2), "0.80", 2));
								}else{
									dovernew = M.undot(M.multiply(M.endot(dovernew,2), "0.70", 2));
								}
							}
							dovernew = M.endot(dovernew, 2);
	
							 System.out.println("*************************************************");
						     System.out.println("transID: "+transID);
						     System.out.println("dcode: "+dcode);
						     System.out.println("dovernew: "+dovernew);
						     System.out.println("dcomhistory: "+dcomhistory);
						     System.out.println("dcomnew: "+dcomnew);
						     System.out.println("dcomperformance: "+dcomperformance);
						     System.out.println("dstar: "+dstar);
						     System.out.println("*************************************************");
	
							// The last three fields (premium flag, dc flag, star) are only used by
							// vData6Create, and it leaves them out of its output.
							vData6.addElement(new String[]{transID,bcode,dcomhistory,adjustType,policyNo,payPeriod,M.stou(dcFlagText),premium,extraPrem,saleBenefit,dcomnew,dovernew,userID,premiumFlag,dcFlag,dstar});
	
						}	
						overadjust_status = overadjust.next();
					}
				}
					//**** Division remarks
					String remarkText = "";
					// drprem is the live renewal total. Adding the inverted adjustments gives the
					// starting point for the replay.
					originaldrprem = M.addnum(drprem, adjustdrprem);
					System.out.println("originaldrprem: "+originaldrprem);
					// Each remark for branch+division becomes a row whose label depends on the
					// reserve code: "BO", "AO", or anything else. Each row has a localized label
					// and the stored remark text.
					boolean divremark_status = divremark.equalGreat(branch+dcode);
					while(divremark_status && divremark.get("branch").equals(branch)
							&&divremark.get("divisionCode").equals(dcode)){
						remarkText = "";
						if(divremark.get("reserve").equals("BO")){
							remarkText = "(ตัดทันเดือน)";
						}else if(divremark.get("reserve").equals("AO")){
							remarkText = "(ระบบแก้ไขเบี้ย)";
						}else{
							remarkText = "(สาขาแก้ไข)";
						}
						vData7.addElement(new String[]{M.stou(remarkText),divremark.get("remark")});
						divremark_status = divremark.next();
					}

					// The unit and adjustment vectors are rebuilt in key order through temporary
					// files. vData6 also gets its part-2 amounts filled in.
					vData2 = vData2Create(vData2);
					vData5 = vData5Create(vData5);
					vData6 = vData6Create(vData6,originaldrprem,dpercent);
					vResult.addElement(vData1);
					vResult.addElement(vData2);
					vResult.addElement(vData3);
					vResult.addElement(vData4);
					vResult.addElement(vData5);
					vResult.addElement(vData6);
					vResult.addElement(vData7);
					vResult.addElement(vData8);
				}else{
					throw new Exception(M.stou("ไม่พบข้อมูลของ "+dcode));
				}

			}catch (Exception e) {
				// Only the message of the exception is passed on. The finally block then closes
				// every handle that was opened, checking each for null because an open may have
				// failed partway through.
				throw new Exception(e.getMessage());
			}finally{
				if(overadjust!=null){overadjust.close();}
				if(overhistory!=null){overhistory.close();}
				if(sppremhistory!=null){sppremhistory.close();}
				if(divhistory!=null){divhistory.close();}
				if(history!=null){history.close();}
				if(oldhistory!=null){oldhistory.close();}
				if(salestar!=null){salestar.close();}
				if(person!=null){person.close();}
				if(oldperson!=null){oldperson.close();}
				if(name!=null){name.close();}
				if(oldname!=null){oldname.close();}
				if(tpb!=null){tpb.close();}
				if(over!=null){over.close();}
				if(spprem!=null){spprem.close();}
				if(spt!=null){spt.close();}
				if(override!=null){override.close();}
				if(strFile!=null){strFile.close();}
				if(efcy!=null){efcy.close();}
				if(divremark!=null){divremark.close();}
				if(welcomehome!=null){welcomehome.close();}
				if(div!=null){div.close();}
				if(sptwelcomehome!=null){sptwelcomehome.close();}
				if(strhold!=null){strhold.close();}
				if(hold!=null){hold.close();}
			}
		return vResult;
	}
	
	/**
	 * Returns {branchName, typeFlag}. The flag is "2" when the branch group is "M" and "1"
	 * otherwise. An unknown branch gets a localized not-found name and an empty flag. Errors are
	 * printed and give back whatever has been filled in so far.
	 */
	public String[] getBranchName(String branch) {
		String result[] = new String[]{"",""};
		try {
			Mrecord brafile = CFile.opens("brafile@commontable");
			if(brafile.equal(branch)){
				result[0] = brafile.get("branchName");
				if(brafile.get("group").equals("M")){
					result[1] = "2";
				}else{
					result[1] = "1";
				}
			}else{
				result[0] = M.stou("ไม่พบชื่อสาขา");
			}
			brafile.close();
		} catch (Exception e) {
			System.out.println("getBranchName Error: "+ e.getMessage());
		}
		return result;
	}
	
	/**
	 * Returns "Y" when CheckPenaltyByLifeSum reports a penalty for this sales code and ID in the
	 * period, and an empty string otherwise. Periods before 255701 always return empty. Errors are
	 * printed and treated as no penalty.
	 */
	public String checkPenalty(String yyyymm,String branch,String gcode,String gsalesid) throws Exception{
		String flag = "";
		try {
			if(M.cmps(yyyymm, "255701")<0){
				return "";
			}
			Mrecord lsumsales = CFile.opens("lifesumsales"+yyyymm+"@cbranch");
			Mrecord lsumexception = CFile.opens("lifesumexception@cbranch");
			Mrecord lsumpenalty = CFile.opens("lifesumpenalty"+yyyymm+"@cbranch");
			CheckPenaltyByLifeSum checkPenalty = new CheckPenaltyByLifeSum();
			// The amount passed is a fixed "0.00" and the last argument a fixed false for every
			// call from this class.
			boolean bb = checkPenalty.isPenaltyByLifeSum(lsumsales, lsumexception, lsumpenalty, branch, gcode, gsalesid, yyyymm,"0.00", false);
			lsumsales.close();
			lsumpenalty.close();
			lsumexception.close();
			if(bb){
				flag = "Y";
			}
		} catch (Exception e) {
			System.out.println("checkPenalty Error: "+e.getMessage());
		}
		
		
		return flag;
	}
	
	/**
	 * Copies the 15-field unit rows into a temporary keyed file and reads them back from first()
	 * through next(), so the rows come back in unit-code order and the report does not depend on
	 * the order they were found in.
	 */
	public Vector vData2Create(Vector vOld) throws Exception{
		Vector vNew = new Vector();
		try {
			String tString[] = new String[]{"bcode","bappointdate","bname","bfprem","bcom","brprem","tpbPremium","bpercent","bstar","bover","ovb","ovbPayDate","bspt","spb","spbPayDate"};
			// Each width belongs to the field in the same position of tString. Both arrays must
			// stay in step with the row layout built in getData.
			int tLength[] = new int[]{10,8,60,10,10,10,9,6,1,10,9,8,9,9,8};
			String tKey[] = new String[]{"bcode"};
			TempMasicFile temp = new TempMasicFile("rptbranch",tString,tLength);
			temp.keyField(false, false, tKey);
			temp.buildTemp();
			for(int i=0;i<vOld.size();i++){
				temp.set("bcode", ((String[])vOld.elementAt(i))[0]);
				temp.set("bappointdate", ((String[])vOld.elementAt(i))[1]);
				temp.set("bname", ((String[])vOld.elementAt(i))[2]);
				temp.set("bfprem", ((String[])vOld.elementAt(i))[3]);
				temp.set("bcom", ((String[])vOld.elementAt(i))[4]);
				temp.set("brprem", ((String[])vOld.elementAt(i))[5]);
				temp.set("tpbPremium", ((String[])vOld.elementAt(i))[6]);
				temp.set("bpercent", ((String[])vOld.elementAt(i))[7]);
				temp.set("bstar", ((String[])vOld.elementAt(i))[8]);
				temp.set("bover", ((String[])vOld.elementAt(i))[9]);
				temp.set("ovb", ((String[])vOld.elementAt(i))[10]);
				temp.set("ovbPayDate", ((String[])vOld.elementAt(i))[11]);
				temp.set("bspt", ((String[])vOld.elementAt(i))[12]);
				temp.set("spb", ((String[])vOld.elementAt(i))[13]);
				temp.set("spbPayDate", ((String[])vOld.elementAt(i))[14]);
				temp.insert();
			}
			boolean st = temp.first();
			while(st){
				vNew.addElement(new String[]{temp.get("bcode"), 
						temp.get("bappointdate"),
						temp.get("bname"),
						temp.get("bfprem"),
						temp.get("bcom"),
						temp.get("brprem"),
						temp.get("tpbPremium"),
						temp.get("bpercent"),
						temp.get("bstar"),
						temp.get("bover"),
						temp.get("ovb"),
						temp.get("ovbPayDate"),
						temp.get("bspt"),
						temp.get("spb"),
						temp.get("spbPayDate")
				});
				st = temp.next();
			}
			temp.close();
			
		} catch (Exception e) {
			// The exception is rethrown with a method prefix so the caller's message shows where
			// it failed.
			throw new Exception("vData2Create Error: "+e.getMessage());
		}
		
		return vNew;
	}
	
	
	/**
	 * Sorts the unit adjustment rows by unit code and then transaction ID, using the same
	 * temporary-file round trip. The 14 fields keep their order.
	 */
	public Vector vData5Create(Vector vOld) throws Exception{
		Vector vNew = new Vector();
		try {
			String tString[] = new String[]{"transID","bcode","unitPremium","premiumFlag","bcomhistory","adjustType","policyNo","payPeriod","dcFlagText","premium","extraPrem","saleBenefit","bcomnew","bovernew"};
			int tLength[] = new int[]{10,10,10,1,10,1,8,7,5,9,8,11,10,10};
			String tKey[] = new String[]{"bcode","transID"};
			TempMasicFile temp = new TempMasicFile("rptbranch",tString,tLength);
			temp.keyField(false, false, tKey);
			temp.buildTemp();
			for(int i=0;i<vOld.size();i++){
				temp.set("transID", ((String[])vOld.elementAt(i))[0]);
				temp.set("bcode", ((String[])vOld.elementAt(i))[1]);
				temp.set("unitPremium", ((String[])vOld.elementAt(i))[2]);
				temp.set("premiumFlag", ((String[])vOld.elementAt(i))[3]);
				temp.set("bcomhistory", ((String[])vOld.elementAt(i))[4]);
				temp.set("adjustType", ((String[])vOld.elementAt(i))[5]);
				temp.set("policyNo", ((String[])vOld.elementAt(i))[6]);
				temp.set("payPeriod", ((String[])vOld.elementAt(i))[7]);
				temp.set("dcFlagText", ((String[])vOld.elementAt(i))[8]);
				temp.set("premium", ((String[])vOld.elementAt(i))[9]);
				temp.set("extraPrem", ((String[])vOld.elementAt(i))[10]);
				temp.set("saleBenefit", ((String[])vOld.elementAt(i))[11]);
				temp.set("bcomnew", ((String[])vOld.elementAt(i))[12]);
				temp.set("bovernew", ((String[])vOld.elementAt(i))[13]);
				temp.insert();
			}
			boolean st = temp.first();
			while(st){
				vNew.addElement(new String[]{
						temp.get("transID"), 
						temp.get("bcode"),
						temp.get("unitPremium"),
						temp.get("premiumFlag"),
						temp.get("bcomhistory"),
						temp.get("adjustType"),
						temp.get("policyNo"),
						temp.get("payPeriod"),
						temp.get("dcFlagText"),
						temp.get("premium"),
						temp.get("extraPrem"),
						temp.get("saleBenefit"),
						temp.get("bcomnew"),
						temp.get("bovernew")
				});
				st = temp.next();
			}
			temp.close();
			
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		
		return vNew;
	}
	
	/**
	 * Replays the division's renewal adjustments in transaction-ID order and finishes each row's
	 * new override. drprem starts from the renewal premium before the adjustments, and each "R"
	 * row moves it ("C" subtracts, "D" adds premium and extra premium). Part 2 is then taken from
	 * that running total. For example, a start of 100000 with a "D" row of 5000 gives 105000, so
	 * part 2 is 1% of 105000 before the percentage factor.
	 */
	public Vector vData6Create(Vector vOld,String drprem,String dpercent) throws Exception{
		Vector vNew = new Vector();
		try {
			String dover2 = "0.00";
			String dovernew = "0.00";
			String tString[] = new String[]{"transID","bcode","dcomhistory","adjustType","policyNo",
					"payPeriod","dcFlagText","premium","extraPrem","saleBenefit","dcomnew","dovernew","userID","premiumFlag","dcFlag","dstar"};
			int tLength[] = new int[]{10,10,10,1,8,7,5,9,8,11,10,10,8,1,1,1};
			// The replay order comes from this key, so the running premium depends on rows being
			// read back in transID order.
			String tKey[] = new String[]{"transID"};
			TempMasicFile temp = new TempMasicFile("rptbranch",tString,tLength);
			temp.keyField(false, false, tKey);
			temp.buildTemp();
			for(int i=0;i<vOld.size();i++){
				temp.set("transID", ((String[])vOld.elementAt(i))[0]);
				temp.set("bcode", ((String[])vOld.elementAt(i))[1]);
				temp.set("dcomhistory", ((String[])vOld.elementAt(i))[2]);
				temp.set("adjustType", ((String[])vOld.elementAt(i))[3]);
				temp.set("policyNo", ((String[])vOld.elementAt(i))[4]);
				temp.set("payPeriod", ((String[])vOld.elementAt(i))[5]);
				temp.set("dcFlagText", ((String[])vOld.elementAt(i))[6]);
				temp.set("premium", ((String[])vOld.elementAt(i))[7]);
				temp.set("extraPrem", ((String[])vOld.elementAt(i))[8]);
				temp.set("saleBenefit", ((String[])vOld.elementAt(i))[9]);
				temp.set("dcomnew", ((String[])vOld.elementAt(i))[10]);
				temp.set("dovernew", ((String[])vOld.elementAt(i))[11]);
				temp.set("userID", ((String[])vOld.elementAt(i))[12]);
				temp.set("premiumFlag", ((String[])vOld.elementAt(i))[13]);
				temp.set("dcFlag", ((String[])vOld.elementAt(i))[14]);
				temp.set("dstar", ((String[])vOld.elementAt(i))[15]);
				temp.insert();
			}
			boolean st = temp.first();
			while(st){ 
				System.out.println("drprem: "+drprem+"\tpremium: "+temp.get("premium")+"\textraPrem: "+temp.get("extraPrem"));
			
				if(temp.get("premiumFlag").equals("R")){
					if(temp.get("dcFlag").equals("C")){
						drprem = M.subnum(drprem, temp.get("premium"));
						drprem = M.subnum(drprem, temp.get("extraPrem"));
					}else if(temp.get("dcFlag").equals("D")){
						drprem = M.addnum(drprem, temp.get("premium"));
						drprem = M.addnum(drprem, temp.get("extraPrem"));
					}
				}
				
				dover2 = M.multiply(drprem, "0.01", 2);
				dover2 = M.undot(M.multiply(dover2, M.endot(OV.calPercentDivision(dpercent), 2), 2));
				// A starred division scales part 2 by 0.80 whatever the period.
				if(!temp.get("dstar").equals(" ")){	
					dover2 = M.undot(M.multiply(M.endot(dover2,2), "0.80", 2));	
				}
				System.out.println("drprem: "+drprem);
				System.out.println("dover2: "+dover2);
				
				// The stored new override (part 1 plus part 3) has part 2 added to it. The output
				// row leaves out the last three fields and has 13 entries.
				dovernew = M.endot(M.addnum(M.undot(temp.get("dovernew")), dover2), 2);
				vNew.addElement(new String[]{
						temp.get("transID"), 
						temp.get("bcode"),
						temp.get("dcomhistory"),
						temp.get("adjustType"),
						temp.get("policyNo"),
						temp.get("payPeriod"),
						temp.get("dcFlagText"),
						temp.get("premium"),
						temp.get("extraPrem"),
						temp.get("saleBenefit"),
						temp.get("dcomnew"),
						dovernew,
						temp.get("userID")
				});
				st = temp.next();
			}
			temp.close();
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		
		return vNew;
	}

	//#################### Getdata for dead unit ##########################
	
	public Vector searchDeadUnit(String yyyymm,String branch,String dcode){
		// Finds the division's former units, from the str file under ovdebt scanned on key 1 by
		// parstrid and branch. It keeps those no longer in the current structure file that still
		// have efcy and over records for the month and whose last oldhistory record carries noteNo
		// "09". Each result is a {unitCode, salesID} pair. Errors are printed and return whatever
		// was found up to that point.
		Vector vdeadunit = new Vector();
		try {
			String strid = "";
			String salesid = "";
			Mrecord strdebt = CFile.opens("str"+yyyymm+"@ovdebt");
			Mrecord strFile = CFile.opens("str"+yyyymm.substring(2)+"@sales");
			Mrecord efcy = CFile.opens("efcy"+yyyymm+"@cbranch");
			Mrecord over = CFile.opens("over"+yyyymm+"@cbranch");
			Mrecord oldhistory = CFile.opens("oldhistory@sales");
			strdebt.start(1);
			boolean strdebt_status = strdebt.equal(dcode);
			while(strdebt_status && strdebt.get("parstrid").equals(dcode) && strdebt.get("branch").equals(branch)){
				strid = strdebt.get("strid");
				if(!strFile.equal(strid)){
					if(efcy.equal(branch+strid)){
						if(over.equal(branch+strid)){
							salesid = efcy.get("salesID");
							// equalGreat on M.inc(salesid) followed by previous() moves to the
							// record just before the first key at or past that value. The salesID
							// check then confirms the record belongs to this sales ID before its
							// note is tested.
							oldhistory.equalGreat(M.inc(salesid));
							oldhistory.previous();
							if(oldhistory.get("salesID").equals(salesid)&&oldhistory.get("noteNo").equals("09")){
								vdeadunit.addElement(new String[]{strid,salesid});
							}
						}
					}
				}
				strdebt_status = strdebt.next();
			}	
			strdebt.close();
			strFile.close();
			efcy.close();
			over.close();
			oldhistory.close();
		} catch (Exception e) {
			System.out.println("searchDeadUnit Error: "+e);
		}
		return vdeadunit;
		
	}
}
