/*
 * Builds warning lists of sales staff (agents, units, divisions, division groups and regions)
 * whose summed commissions or premiums over recent months fall below month-dependent minimums, or
 * who fail licence or unit-count rules, and writes them as rows of a temporary report file.
 * makeReport reads the report type from its arguments and calls one handler. It then copies the
 * temporary file under the given key and records the report status. Each handler walks back month
 * by month from the report month to a quarter or half-year start, opening that month's commission
 * and structure snapshot files into arrays. It then scans the branch's structure records, sums
 * each candidate's figures across those months, compares them with a threshold and fills a row
 * with codes and names found through getStruct or getStructAgent. All handlers share instance
 * fields for open files, month cursors, counters and the output file, so calls on one instance
 * must not overlap.
 */
package rte.bl.branch.income;

import insure.PlanType;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;
import rte.bl.sales.AppointFnc;

import utility.branch.income.SalesBenefit;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.Branch;
import utility.support.DateInfo;

/**
 * Implements InterfaceRpt through makeReport; every other public method is called by makeReport or
 * a handler, and they pass most data through the instance fields below rather than through return
 * values.
 */
public class GetDataForWarnSales implements InterfaceRpt{
	/**
	 * Rebuilt by each handler with that handler's own columns and key; makeReport copies and
	 * closes it, so a handler must have assigned it before those calls.
	 */
	public TempMasicFile temptoprint;
	/**
	 * Months in yyyymm form. Handlers reuse ym6 and ym3 as cursors while walking back, so after a
	 * build loop they hold the oldest month opened, which getDataToWarnUnit2 and getDataToWarnDiv2
	 * then compare star months against.
	 */
	String monthx, lmonth, ym3, ym6, monthy, monthz;
	/**
	 * Per-candidate totals kept as numeric strings and reset before each candidate is summed.
	 */
	String tot, tpbPremium, total;
	/**
	 * Licence number and expiry of the current unit, defaulted to nines when no usable licence
	 * exists.
	 */
	String licenseNo, licenseExpireDate;
	/**
	 * Region commission threshold, chosen per region from ym and the star mark in
	 * getDataWarnRegion.
	 */
	String com;
	/**
	 * stat1 starts as the licence flag and becomes the combined status; stat2 is the commission
	 * flag, 0 or 1.
	 */
	int stat1, stat2;
	/**
	 * Bound of the monthly file arrays: getDataToWarnAgent fills from 5 down to mm, the unit and
	 * division handlers from 0 up to mm, and getDataWarnRegion leaves it equal to the month count.
	 */
	int mm;
	/**
	 * Shared loop index; the month-summing loops leave it below the oldest index only when every
	 * month was traced, which the handlers test right after the loop.
	 */
	int i;
	/**
	 * Months from the half-year start to the month before the report month, set by
	 * getDataWarnRegion and used as the loop bound in getComFromSplit.
	 */
	int dmax;
	boolean found;
	/**
	 * Files opened by the handlers; getStruct and getStructAgent look up the struct field, so a
	 * handler must open struct before calling them.
	 */
	Mrecord  struct, person, name, operson, oname, license, star, summary, dsub, nbFile, ord, sa, his, changebranch, accfile;
	
	/**
	 * Arguments are the remote flag, report ID, temporary key, report type, branch, month and, for
	 * REG only, an optional last branch of a range. Example: REG with seven arguments scans
	 * branches args[4] to args[6].
	 */
	public void makeReport (String[] args) throws Exception{
		System.out.println("args === " + args.length);
		// Any value other than the exact text false turns remote mode on.
		if(args[0].compareTo("false")==0)
			PublicRte.setRemote(false);
		else
			PublicRte.setRemote(true);
		
		String rptId = args[1];
		String tmpKey = args[2];
		System.out.println("3=" + args[3]);
		System.out.println("4=" + args[4]);
		System.out.println("5=" + args[5]);
		if(args[3].equals("AGENT"))
			getDataToWarnAgent(args[4],args[5]);
		else if(args[3].equals("UNIT"))
			getDataToWarnUnit(args[4],args[5]);
		else if(args[3].equals("DIV")){
			String branch = args[4];
			String date = args[5];
			getDataToWarnDiv(branch,date); }
		else if(args[3].equals("DIVG"))
			getDataToWarnDivG(args[4],args[5]);
		else if(args[3].equals("REG")){
			// With a seventh argument the region scan covers a range of branches and returns here,
			// skipping recToTemp, insertReportStatus and the close below; without it the range is
			// the single branch in args[4].
			if(args.length>6) {
				getDataWarnRegion(args[4],args[5],args[6]);
				System.out.println("End Search process for Kanda! ");
				return; 
			} else getDataWarnRegion(args[4],args[5],args[4]);
			
		}else if(args[3].equals("UNIT2"))
			getDataToWarnUnit2(args[4],args[5]);
		else if(args[3].equals("DIV2"))
			getDataToWarnDiv2(args[4],args[5]);
		System.out.println("End startSearch process! ");
		// The type must be one of the codes above, because only the handlers assign temptoprint,
		// which this copy and the close below use.
		RteRpt.recToTemp(temptoprint,tmpKey);
		System.out.println("write temp --> complete");
		
		// Status 1 is recorded only after the copy; an exception from recToTemp propagates before
		// it is written.
		RteRpt.insertReportStatus(rptId,tmpKey,1);
		
		System.out.println("****** " + temptoprint.fileSize());
		temptoprint.close();
	}
	/**
	 * Lists agents of one branch who held an agent code in every month from the half-year start to
	 * the month before ym6, had an all-zero fprem total, an rprem total below a branch-dependent
	 * minimum and no qualifying submitted policy. Example: ym6 255608 reads structure snapshots
	 * for 255604 to 255607.
	 */
	public void getDataToWarnAgent(String branch,String ym6)throws Exception{
		System.out.println("Start getWarnAgentToReport() ");		
		String[] key = {"hcode","gcode","dcode","bcode","depno"};
		String[] fname = {"hcode","gcode","dcode","bcode","depno","name","status","tprem","licenseexp","bdepno","bname","dname","gname","hname","salesID"};
		int[] flen = {5,8,10,10,5,80,1,10,8,5,30,30,80,80,10};
		temptoprint = new TempMasicFile("rptbranch", fname, flen);
		temptoprint.keyField(false,false,key);
		temptoprint.buildTemp();
		Mrecord[] strid = new Mrecord[6];
		// Metropolitan branches get the higher minimum, which is compared with the summed rprem
		// below.
		String prem = Branch.isMetroBranch(branch)==true?"0050000":"0030000";
		System.out.println("prem = " + prem);
		// start month of the half-year period twenty years back
		String yeares;
		// Example: ym6 255608 has month 08, after 04 and up to 10, so the start is the year less
		// 20 followed by 10, giving 253610; months 01 to 04, 11 and 12 select 04 instead.
		yeares = M.subnum(ym6.substring(0,4),"20",0);
		if(M.cmps(ym6.substring(4),"04")>0 && M.cmps(ym6.substring(4),"10")<=0)
			yeares = yeares + "10";
		else
			yeares = yeares + "04";
		System.out.println("******************* startMonth = " + yeares);
		// mm counts down from 5 so the previous month lands at index 5 and the period start at the
		// lowest index. A report month of 04 walks back six months to 10 and ends with mm 0; a
		// month of 05 or 11 stops at once with mm 5.
		mm = 5;
		this.ym6 = ym6;
		do{
			if (M.match(2,this.ym6,4,"01",0))
				this.ym6 = M.dec(this.ym6.substring(0,4)) +"12";
			else 
				this.ym6 = this.ym6.substring(0,4) + M.dec(this.ym6.substring(4));
			
			// Each month's structure snapshot is read on index 1, looked up by salesID in the
			// premium loop.
			strid[mm] = CFile.opens("str"+this.ym6.substring(2)+"@sales");
			strid[mm].start(1);
			if (M.match(2,this.ym6,4,"10",0) || M.match(2,this.ym6,4,"04",0))
				break;
			else
				mm--;
		}while(true);	
		System.out.println("ym6=" + this.ym6);
		System.out.println("mm=" + mm);
		monthy = this.ym6;
		// Two years before the period start, e.g. 255604 gives 255404; it opens the window for
		// dropping agents below.
		monthz = M.setlen(M.subnum(monthy.substring(0,4),"2",0),4) + monthy.substring(4);
		System.out.println("monthy" + monthy);
		System.out.println("monthz" + monthz);
		struct = CFile.opens("struct@sales");
		person = CFile.opens("person@sales");
		// Index 2 is looked up by branch plus deposit number in the main loop; the loop switches
		// to index 0 for sales IDs and must switch back.
		person.start(2);
		name 	= CFile.opens("name@sales");
		license = CFile.opens("license@license");
		summary = CFile.opens("summaryvoucher@cbranch");
		summary.start(3);
		dsub	= CFile.opens("dsubmit@cbranch");
		nbFile	= CFile.opens("nbapplication@cbranch");
		ord = CFile.opens("ordmast@mstpolicy");
		sa 	= CFile.opens("superagent@cbranch");
		// Opened with the unchanged ym6 argument, not this.ym6, so the commission file is the
		// report month's own; the superagent test below also uses the argument.
		Mrecord agentcomm = CFile.opens("agentcomm" + ym6 + "@tlsales");
		agentcomm.start(3);
		// Index 3 is entered at the first key at or after the branch, and reading stops at the
		// first record of another branch.
		for (boolean t = agentcomm.great(branch); t && M.cmps(agentcomm.get("branch"),branch)==0; t = agentcomm.next()){
			String premTotal = "0000000";
			String premTotal1 = "0000000";
			i = 5;
			// sum premiums back month by month while the sales person stays an agent
			while(i>=mm) {
				// Premiums of month i are added before the agent check, so a month in which the
				// sales ID is missing or not an agent is still counted just before the loop stops.
				premTotal = M.setlen(M.addnum(premTotal,agentcomm.get("fprem"+ M.itoc(i))),7);
				premTotal1 = M.setlen(M.addnum(premTotal1,agentcomm.get("rprem"+ M.itoc(i))),7);
				if(!strid[i].equal(agentcomm.get("salesID")) || strid[i].get("strid").charAt(0)!='A')
					break;
				i--;
			}
			System.out.println("branch = " + agentcomm.get("branch") + " region = " + agentcomm.get("regionCode") + " unit = " + agentcomm.get("unitCode")
					+ " depNo = " + agentcomm.get("depositNo") + " mm = " + mm + " i = " + i + " fprem = " + premTotal + " rprem = " + premTotal1 + " prem = " + prem);
			// i at or above mm means the loop stopped early, so agents not traced as agents
			// through every month are skipped.
			if(i>=mm) continue;
			// Kept only when the fprem total is all zeros and the rprem total is under prem; e.g.
			// with prem 0030000, an rprem total of 0025000 passes and 0030000 is skipped.
			if(!M.itis(premTotal,'0') || M.cmps(premTotal1,prem)>=0) continue;
			// The person must be found by branch and deposit number and currently hold a structure
			// code starting with A.
			if(!(person.equal(branch + agentcomm.get("depositNo")) && person.get("highStrid").charAt(0)=='A'))
				continue;
			
			// Agents who started in or before the month in yeares are skipped unless their rprem
			// total is all zeros.
			if(M.cmps(person.get("startDate").substring(0,6),yeares)<=0 && !M.itis(premTotal1,'0')) {
				System.out.println("(20 year) depno=" + agentcomm.get("depositNo"));
				continue;
			}
			
			String[] structCode = getStructAgent(person.get("highStrid"));
			if(structCode == null) {
				System.out.println("Error Struct : code = " + person.get("highStrid"));
				continue;
			}
			
			// Blank-fills the row so any field not found below stays spaces.
			temptoprint.set(' ');
			// Indexes 0 to 3 hold the unit, division, region and higher codes from getStructAgent;
			// the top code at index 4 is not written.
			temptoprint.set("hcode",structCode[3]);
			temptoprint.set("gcode",structCode[2]);
			temptoprint.set("dcode",structCode[1]);
			temptoprint.set("bcode",structCode[0]);
			temptoprint.set("depno",agentcomm.get("depositNo"));
			if(name.equal(person.get("nameID")))
				temptoprint.set("name",Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
			temptoprint.set("status",agentcomm.get("status").equals("T")?"T":" ");
			temptoprint.set("tprem",M.setlen(premTotal1,10));
			// No licence record gives an all-zero expiry, which compares before any month, so such
			// agents never pass the superagent test below.
			if(license.equal(person.get("citizenID")))
				temptoprint.set("licenseexp",license.get("expireDate"));
			else
				temptoprint.set("licenseexp","00000000");
			
			// A superagent whose licence expiry month is at or after the report month is dropped.
			if(sa.equal(branch + agentcomm.get("depositNo")) && M.cmps(temptoprint.get("licenseexp").substring(0,6),ym6)>=0) {
				System.out.println("(choice 1) depno=" + agentcomm.get("depositNo"));
				continue;
			}
			
			// Index 0 looks people up by sales ID; structCode entries 5 to 8 are the sales IDs of
			// the unit, division, region and higher levels.
			person.start(0);
			if(person.equal(structCode[5])) { 	// get parent sales ID
				temptoprint.set("bdepno",person.get("depositNo"));
				if(name.equal(person.get("nameID")))
					temptoprint.set("bname",name.get("firstName").trim());
			}
			if(person.equal(structCode[6]) && name.equal(person.get("nameID")))
				temptoprint.set("dname",name.get("firstName").trim());		
			if(person.equal(structCode[7]) && name.equal(person.get("nameID")))
				temptoprint.set("gname",Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());		
			if(person.equal(structCode[8]) && name.equal(person.get("nameID")))
				temptoprint.set("hname",Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
			temptoprint.set("salesID",agentcomm.get("salesID"));
			temptoprint.insert();
			// Restores index 2 for the next agent's branch and deposit number lookup at the loop
			// head.
			person.start(2);
		}
		
		// drop agents that have a qualifying submitted policy
		if (M.cmps(monthz,"255112")<=0)
			for (boolean t = temptoprint.first(); t; t = temptoprint.next()) {
				// kack marks an agent with at least one policy that passes every test below; a
				// single one is enough to delete the row.
				boolean kack = false;
				// summary was opened on index 3 and is read while its superSalesID equals the
				// row's salesID.
				for (boolean t1 = summary.equal(temptoprint.get("salesID")); t1 && M.cmps(temptoprint.get("salesID"),summary.get("superSalesID"))==0; t1 = summary.next()) {
					if (!summary.get("typeOfPolicy").equals("O") || !summary.get("payStatus").equals("N")) continue;
					// great positions on the first submission at or after the number, so the
					// exact-match test rejects a number with no submission record.
					if (!(dsub.great(summary.get("submitNo")) && dsub.get("submitNo").equals(summary.get("submitNo")))) continue;
					// Submissions dated in or before monthz, or after the cutoff month, do not
					// count.
					if (M.cmps(dsub.get("sysDate").substring(0,6),monthz)<=0 || M.cmps(dsub.get("sysDate").substring(0,6),"255112")>0) continue;
					if (!(PlanType.isTanarukPlan(dsub.get("planCode")) || PlanType.isSETPlan(dsub.get("planCode")))) continue;
					if (dsub.get("currentStatus").charAt(0)!='B' || "NAX".indexOf(dsub.get("originalStatus").charAt(0))<0 || dsub.get("benefitType").charAt(0)!='C') continue;
					String num = dsub.get("tempPolicyNo");
					// A rejected application never counts; status M counts at once, otherwise the
					// issued policy must exist in ordmast with a first status letter outside
					// NXCZ#.
					if (nbFile.equal(num) && nbFile.get("applicationStatus").charAt(0)!='R') {
						if (nbFile.get("applicationStatus").charAt(0) == 'M') {
							kack = true;
							break;
						}
						num = nbFile.get("policyNo");
						
						if (ord.equal(num) && "NXCZ#".indexOf(ord.get("policyStatus1").charAt(0))<0) {
							kack = true;
							break;
						}
					}
				}
				if (kack) {
					// summary still holds the record that caused the break, so the logged submitNo
					// is the qualifying one.
					System.out.println("delete depno=" + temptoprint.get("depno") + " submitNo=" + summary.get("submitNo"));
					temptoprint.delete();
				}
			}
		
		// Closes only the snapshots opened, from index 5 down to mm.
		for(i=5;i>=mm;i--)
			strid[i].close();
		struct	.close();
		person	.close();
		name	.close();
		license	.close();
		summary	.close();
		dsub	.close();
		nbFile	.close();
		ord.close();
		sa	.close();
		agentcomm.close();
		System.out.println("End getWarnAgentToReport() ");
	}
	
	// codes and sales IDs of the unit, division, region, higher and top levels above an agent
	private String[] getStructAgent(String strid) {
		// Each step reads parentStrid from the current struct record and then looks that code up,
		// so the agent's parent becomes the unit code and each further lookup yields that level's
		// sales ID and the next parent. Any missing link returns null, which the caller logs and
		// skips. Codes fill indexes 0 to 4 and sales IDs 5 to 9, and the shared struct cursor is
		// left on the top record.
		M.clears(' ',10);
		M.clears('0',10);
		M.clears(' ',10);
		M.clears('0',10);
		M.clears(' ',8);
		M.clears('0',10);
		M.clears(' ',5);
		M.clears('0',10);
		M.clears(' ',5);
		M.clears('0',10);
		if(!struct.equal(strid))
			return null;
		// The agent's own record gives only the unit code; the unit record then supplies the
		// unit's sales ID and the division code.
		String bcode = struct.get("parentStrid");
		if(!struct.equal(bcode))
			return null;
		String bsales = struct.get("salesID");
		String dcode = struct.get("parentStrid");
		if(!struct.equal(dcode))
			return null;
		String dsales = struct.get("salesID");
		String gcode = struct.get("parentStrid");
		if(!struct.equal(gcode))
			return null;
		String gsales = struct.get("salesID");
		String hcode = struct.get("parentStrid");
		if(!struct.equal(hcode))
			return null;
		String hsales = struct.get("salesID");
		String lcode = struct.get("parentStrid");
		if(!struct.equal(lcode))
			return null;
		String lsales = struct.get("salesID");
		return new String[] {bcode, dcode, gcode, hcode, lcode, bsales, dsales, gsales, hsales, lsales};
	}
	/**
	 * Lists units of a branch whose licence expires by lmonth (status 1), whose commissions from
	 * the quarter start to the month before lmonth fall below minB (status 2), or both (status 3),
	 * comparing with any star record already held.
	 */
	public void getDataToWarnUnit(String branch,String lmonth)throws Exception{
		System.out.println("Start getWarnUnitToReport() ");
		this.lmonth = lmonth;
		if(M.ctoi(lmonth.substring(4))==1) {
			this.lmonth = M.dec(this.lmonth.substring(0,4)) +"12";
		}  
		else {
			this.lmonth = this.lmonth.substring(0,4) + M.dec(this.lmonth.substring(4));
		}

		String[] key = {"month","lhgdcode","extcode","code"};
		String[] fname = {"month","lhgdcode","extcode","code","status","com","lname","hname","gname","dname","bname","tpbpremium"};
		int[] flen = {6,28,1,10,1,6,30,30,30,80,80,10};
		temptoprint = new TempMasicFile("rptbranch", fname, flen);
		temptoprint.keyField(false,false,key);
		temptoprint.buildTemp();
		
		Mrecord[] salesover = new Mrecord[6];
		Mrecord[] salesprem = new Mrecord[6];
		Mrecord[] tpbfile = new Mrecord[6];
		String[] tpbmonth = new String[6]; 
		String minB = "";
		
		struct	= CFile.opens("struct@sales");
		person = CFile.opens("person@sales");
		name 	= CFile.opens("name@sales");
		operson = CFile.opens("oldperson@sales");
		oname = CFile.opens("oldname@sales");
		license	= CFile.opens("license@license");
		star = CFile.opens("salestar"+ lmonth + "@cbranch");
		changebranch = CFile.opens("changebranch@sales");
		
		// mm counts up: index 0 is the month before lmonth and index mm the quarter start.
		// Example: lmonth 255605 stops at 255604 with mm 0; lmonth 255607 opens 255606, 255605 and
		// 255604 with mm 2.
		mm = 0;
		ym3 = lmonth;
		do {
			if (M.match(2, ym3, 4, "01", 0))
				ym3 = M.dec(ym3.substring(0, 4)) + "12";
			else
				ym3 = ym3.substring(0, 4) + M.dec(ym3.substring(4));
			salesover[mm] = CFile.opens("over" + ym3 + "@cbranch");
			salesprem[mm] = CFile.opens("spprem" + ym3 + "@cbranch");
			// A missing premium file leaves null, which getTpbPremium skips and the close loop
			// tests.
			if(CFile.isFileExist("premiumtpb"+ym3+"@thaipiboon"))
				tpbfile[mm] = CFile.opens("premiumtpb"+ym3+"@thaipiboon");
			else
				tpbfile[mm] = null;
			tpbmonth[mm] = ym3;
			if (M.match(2, ym3, 4, "10", 0) || M.match(2, ym3, 4, "07", 0) || M.match(2, ym3, 4, "04", 0) || M.match(2, ym3, 4, "01", 0))
				break;
			else
				mm++;
		} while (true);
		// The bounded range is tested first, so months 255305 to 255307 take its value even though
		// they also pass a later test.
		if(M.cmps(lmonth,"255305")>=0 && M.cmps(lmonth,"255307")<=0)
			minB = "000400000";
		else if(M.cmps(lmonth,"255510")>0)
			minB = "000750000";
		else if(M.cmps(lmonth,"255001")>0)
			minB = "000500000";
		else
			minB = "000375000";
		// minimum caps the premium added below; it is minB divided by 1000 to two decimals.
		String minimum = M.divide(minB,"1000",2);
		System.out.println(" MinComB = " + minB + " minimum = " + minimum);
		
		Mrecord str = CFile.opens("struct@sales"); 
		// Index 3 orders structure records by branch, so the loop reads one branch and stops at
		// the next.
		str.start(3);
		boolean got = str.equal(branch);
		for (; got && M.cmps(str.get("branchCode"), branch) == 0;
				got = str.next()) {
			// Only unit codes with V, T or A at position 9 and a current person record go on.
			if (str.get("strid").charAt(0) != 'B' || "VTA".indexOf(str.get("strid").charAt(9))<0 || !person.equal(str.get("salesID"))) continue;
			// Defaults of nines keep stat1 at 0 when no usable licence exists, since 999999
			// compares after any month.
			licenseNo = "9999999999";
			licenseExpireDate = "99999999";
			if (license.equal(person.get("citizenID"))) {
				if (!(M.itis(license.get("licenseNo"), ' ') || M.itis(license.get("licenseNo"), '0'))) {licenseNo = license.get("licenseNo"); licenseExpireDate = license.get("expireDate");}
			}
			// V and T units get both the licence and the commission test; A units go to the else
			// branch and get only the licence test.
			if ("VT".indexOf(str.get("strid").charAt(9))>=0) { 
				found = star.equal(str.get("branchCode") + str.get("strid"));
				// A star given for lmonth itself with status 1 is ignored, so the unit is treated
				// as having no star.
				if (found && star.get("month").equals(lmonth) && star.get("status").charAt(0) == '1')
					found = false;
				// stat1 is 1 when the yyyymm part of the licence expiry is in or before lmonth.
				stat1 = M.cmps(licenseExpireDate.substring(0,6),lmonth)<=0 ? 1 : 0;
				tot = "0";
				tpbPremium = "0";
				stat2 = 0;  
				// With mm 0 only one month is open and the commission test is skipped, leaving
				// stat2 at 0.
				if (mm >= 1) {
					i = mm;
					// sum commissions back month by month while the unit can be traced
					while (true) {
						if (i >= 0) {
							// First tries the unit's own code: great on branch plus the first nine
							// code characters, then checks branch, those nine characters and a V
							// or T type, so a unit stored under the other type letter still
							// counts.
							if (salesover[i].great(branch + str.get("strid").substring(0,9)) && M.match(3,salesover[i].get("branch"),0,branch,0) && M.match(9,salesover[i].get("unitCode"),0,str.get("strid"),0)
									&& "VT".indexOf(salesover[i].get("unitCode").charAt(9))>=0) {
								tot = M.addnum(tot, salesover[i].get("iCommission"));
								tot = M.addnum(tot, salesover[i].get("oCommission"));
								// Adds the commission of spprem rows for the same branch and unit
								// whose planGroup starts with one of 1235678 and whose typeOfPrem
								// is 1.
								if(salesprem[i].great((salesover[i].get("branch") + salesover[i].get("unitCode")))) {
									if(M.match(3, salesprem[i].get("branch"),0,salesover[i].get("branch"),0) && M.match(10, salesprem[i].get("unitCode"),0,salesover[i].get("unitCode"),0)) {
										for(boolean t = true; t; t = salesprem[i].next()){
											if(!(M.match(3, salesprem[i].get("branch"),0,salesover[i].get("branch"),0) && M.match(10, salesprem[i].get("unitCode"),0,salesover[i].get("unitCode"),0)))
												break;
											if("1235678".indexOf(salesprem[i].get("planGroup").charAt(0)) >= 0 && salesprem[i].get("typeOfPrem").equals("1"))
												tot = M.addnum(tot, salesprem[i].get("commission"));
										}
									}
								}
								i--;
								continue;
							}
							// When the code is absent that month, index 2 finds the sales person's
							// rows and the first V or T unit they held is summed instead, covering
							// a unit that changed code.
							boolean kk = false;
							salesover[i].start(2);
							if (salesover[i].equal(str.get("salesID"))) {
								for (boolean t = true; t && 
										M.cmps(salesover[i].get("salesID"),str.get("salesID"))==0; 
										t = salesover[i].next()){
									if ("VT".indexOf(salesover[i].get("unitCode").charAt(9))>=0) { 
										kk = true;
										if (SalesBenefit.chkChangeBranch(changebranch,salesover[i].get("salesID"),"25580601")) {
											System.out.println("changebranch bcode: "+salesover[i].get("unitCode"));
										}
										tot = M.addnum(tot, salesover[i].get("iCommission"));
										tot = M.addnum(tot, salesover[i].get("oCommission"));
										if(salesprem[i].great((salesover[i].get("branch") + salesover[i].get("unitCode")))) {
											if(M.match(3, salesprem[i].get("branch"),0,salesover[i].get("branch"),0) && M.match(10, salesprem[i].get("unitCode"),0,salesover[i].get("unitCode"),0)) {
												for(boolean t1 = true; t1; t1 = salesprem[i].next()){
													if(!(M.match(3, salesprem[i].get("branch"),0,salesover[i].get("branch"),0) && M.match(10, salesprem[i].get("unitCode"),0,salesover[i].get("unitCode"),0)))
														break;
													if("1235678".indexOf(salesprem[i].get("planGroup").charAt(0)) >= 0 && salesprem[i].get("typeOfPrem").equals("1"))
														tot = M.addnum(tot, salesprem[i].get("commission"));
												}
											}
										}
										break;
									}
								} 
							}
							// Index 0 is restored so the next month or unit uses the code lookup
							// again.
							salesover[i].start(0);
							// If neither lookup finds the month, i stays at or above 0 and the
							// loop breaks with stat2 still 0.
							if (kk) {
								i--;
								continue;
							}
						}
						if (i < 0) {
							// After the cutoff, totals below 90 percent of minB fail at once and
							// totals between 90 percent and minB may be lifted by the capped
							// premium. Example: minB 000750000 gives 000675000, so a tot of
							// 000600000 sets stat2 to 1.
							if (M.cmps(lmonth,"255611")>0) {
								tot = M.setlen(M.undot(tot), 9);
								System.out.println(str.get("strid") + "  tot = " + tot + " mincomb = " + minB + " 90% = " + M.setlen(M.multiply(minB,"0.9",0),9));
								if(M.cmps(tot, M.setlen(M.multiply(minB,"0.9",0),9))<0)
									stat2 = 1;
								else if (M.cmps(tot, minB)<0) {
									tpbPremium = getTpbPremium(tpbfile, str.get("salesID"), mm);
									System.out.println("tpbPremium = " + tpbPremium + " minimum = " + minimum);
									if(M.cmps(tpbPremium, minimum)>0) tpbPremium = minimum;
									tot = M.addnum(tot, M.undot(tpbPremium));
									System.out.println("total Premium = " + tot);
									if(M.cmps(tot, minB)<0) stat2 = 1;
									else	stat2 = 0;
								}else
									stat2 = 0;
							} else
								stat2 = M.cmps(M.setlen(M.undot(tot), 9),minB)<0?1:0;
						}
						break;
					}
				} 
				// Combines the flags: 1 is licence only, 2 commission only, 3 both.
				stat1 = stat1 + 2 * stat2;
				System.out.println(str.get("strid") + "  star = " + stat1);
				// Written when stat1 is nonzero and either no star applies, the new status exceeds
				// the star's, or a licence warning meets a star of status 2. Example: star 2 with
				// stat1 1 is written; star 3 with stat1 2 is not.
				if ((!found || (found && (stat1 > M.ctoi(star.get("status")) || (stat1==1 && star.get("status").charAt(0)=='2'))))  && (stat1!=0)){
					String[] structCode = getStruct(str.get("strid"));
					if(structCode == null) {
						System.out.println("Error Struct : code = " + str.get("strid"));
						continue;
					}
					temptoprint.set(' ');
					temptoprint.set("month",lmonth);
					// The four codes from getStruct are trimmed and joined top level first,
					// forming part of the key.
					temptoprint.set("lhgdcode",structCode[3].trim() + structCode[2].trim() + structCode[1].trim() + structCode[0].trim());
					temptoprint.set("extcode","x");
					temptoprint.set("code",str.get("strid"));
					temptoprint.set("status",M.itoc(stat1));
					temptoprint.set("com",M.setlen(M.undot(tot),6));
					temptoprint.set("tpbpremium",M.setlen(M.undot(tpbPremium),10));
					// Names come from the current person and name files, falling back to oldperson
					// and oldname when the sales ID is only there; unmatched fields stay blank.
					if(person.equal(structCode[4]) && name.equal(person.get("nameID")))
						temptoprint.set("dname",Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
					else if(operson.equal(structCode[4]) && oname.equal(operson.get("nameID")))
						temptoprint.set("dname",Prename.getAbb(oname.get("preName")).trim() + oname.get("firstName").trim() + " " + oname.get("lastName").trim());
					if(person.equal(structCode[5]) && name.equal(person.get("nameID")))
						temptoprint.set("gname",name.get("firstName").trim());
					else if(operson.equal(structCode[5]) && oname.equal(operson.get("nameID")))
						temptoprint.set("gname",oname.get("firstName").trim());
					if(person.equal(structCode[6]) && name.equal(person.get("nameID")))
						temptoprint.set("hname",name.get("firstName").trim());
					else if(operson.equal(structCode[6]) && oname.equal(operson.get("nameID")))
						temptoprint.set("hname",oname.get("firstName").trim());
					if(person.equal(structCode[7]) && name.equal(person.get("nameID")))
						temptoprint.set("lname",name.get("firstName").trim());
					else if(operson.equal(structCode[7]) && oname.equal(operson.get("nameID")))
						temptoprint.set("lname",oname.get("firstName").trim());
					if(person.equal(str.get("salesID")) && name.equal(person.get("nameID")))
						temptoprint.set("bname",Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
					else if(operson.equal(str.get("salesID")) && oname.equal(operson.get("nameID")))
						temptoprint.set("bname",Prename.getAbb(oname.get("preName")).trim() + oname.get("firstName").trim() + " " + oname.get("lastName").trim());
					temptoprint.insert();
				}
			}else {
				// A units are written only when no star applies and the licence has expired by
				// lmonth, with zero commission and premium.
				found = star.equal(str.get("branchCode") + str.get("strid"));
				if (found && star.get("month").equals(lmonth) && star.get("status").charAt(0) == '1')
					found = false;
				stat1 = M.cmps(licenseExpireDate.substring(0,6),lmonth)<=0 ? 1 : 0;
				if (!found && stat1!=0){
					String[] structCode = getStruct(str.get("strid"));
					if(structCode == null) {
						System.out.println("Error Struct : code = " + str.get("strid"));
						continue;
					}
					temptoprint.set(' ');
					temptoprint.set("month",lmonth);
					temptoprint.set("lhgdcode",structCode[3].trim() + structCode[2].trim() + structCode[1].trim() + structCode[0].trim());
					temptoprint.set("extcode","x");
					temptoprint.set("code",str.get("strid"));
					temptoprint.set("status",M.itoc(stat1));
					temptoprint.set("com",M.clears('0',6));
					temptoprint.set("tpbpremium",M.clears('0',10));
					if(person.equal(structCode[4]) && name.equal(person.get("nameID")))
						temptoprint.set("dname",Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
					else if(operson.equal(structCode[4]) && oname.equal(operson.get("nameID")))
						temptoprint.set("dname",Prename.getAbb(oname.get("preName")).trim() + oname.get("firstName").trim() + " " + oname.get("lastName").trim());
					if(person.equal(structCode[5]) && name.equal(person.get("nameID")))
						temptoprint.set("gname",name.get("firstName").trim());
					else if(operson.equal(structCode[5]) && oname.equal(operson.get("nameID")))
						temptoprint.set("gname",oname.get("firstName").trim());
					if(person.equal(structCode[6]) && name.equal(person.get("nameID")))
						temptoprint.set("hname",name.get("firstName").trim());
					else if(operson.equal(structCode[6]) && oname.equal(operson.get("nameID")))
						temptoprint.set("hname",oname.get("firstName").trim());
					if(person.equal(structCode[7]) && name.equal(person.get("nameID")))
						temptoprint.set("lname",name.get("firstName").trim());
					else if(operson.equal(structCode[7]) && oname.equal(operson.get("nameID")))
						temptoprint.set("lname",oname.get("firstName").trim());
					if(person.equal(str.get("salesID")) && name.equal(person.get("nameID")))
						temptoprint.set("bname",Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
					else if(operson.equal(str.get("salesID")) && oname.equal(operson.get("nameID")))
						temptoprint.set("bname",Prename.getAbb(oname.get("preName")).trim() + oname.get("firstName").trim() + " " + oname.get("lastName").trim());
					temptoprint.insert();
				}
			} 
		}
		
		struct	.close();
		person	.close();
		name	.close();
		operson	.close();
		oname	.close();
		license	.close();
		star 	.close();
		for (i = 0; i < mm; i++) {
			salesover[i].close();
			salesprem[i].close();
			if(tpbfile[i] != null)
				tpbfile[i].close();
		}
		str.close();
		System.out.println("End getWarnUnitToReport() ");
	}
	// codes and sales IDs of the division, region, higher and top levels
	private String[] getStruct(String strid){
		// For a unit code, first letter B, the first lookup reads its parent as the division; any
		// other code is taken as the division itself, so the division and region handlers can pass
		// their own codes. Each further level reads parentStrid and looks it up; a missing link
		// returns null. Codes fill 0 to 3 and sales IDs 4 to 7, and struct is left on the top
		// record.
		M.clears(' ',10);
		M.clears('0',10);
		M.clears(' ',8);
		M.clears('0',10);
		M.clears(' ',5);
		M.clears('0',10);
		M.clears(' ',5);
		M.clears('0',10);
		String dcode;
		if(strid.charAt(0)=='B') {
			if(!struct.equal(strid))
				return null;
			dcode = struct.get("parentStrid");
		} else dcode = strid;
		if(!struct.equal(dcode))
			return null;
		String dsales = struct.get("salesID");
		String gcode = struct.get("parentStrid");
		if(!struct.equal(gcode))
			return null;
		String gsales = struct.get("salesID");
		String hcode = struct.get("parentStrid");
		if(!struct.equal(hcode))
			return null;
		String hsales = struct.get("salesID");
		String lcode = struct.get("parentStrid");
		if(!struct.equal(lcode))
			return null;
		String lsales = struct.get("salesID");
		return new String[] {dcode, gcode, hcode, lcode, dsales, gsales, hsales, lsales};
	}
	/**
	 * Lists V-type divisions of a branch without any star record whose commissions from the
	 * quarter start to the month before ym fall short of minD or, after 255404, which have fewer
	 * than two units.
	 */
	public void getDataToWarnDiv(String branch,String ym)throws Exception{
		System.out.println("Start getWarnDivToReport() ");		  
		String[] key = {"month","lcode","hcode","gcode","dcode"};
		String[] fname = {"month","lcode","hcode","gcode","dcode","status","com","lname","hname","gname","dname","unitCount","tpbpremium","personID"};
		int[] flen = {6,5,5,8,10,1,9,30,30,30,80,3,10,8};
		temptoprint = new TempMasicFile("rptbranch", fname, flen);
		temptoprint.keyField(false,false,key);
		temptoprint.buildTemp();  
		
		Mrecord[] salesdiv = new Mrecord[6];
		Mrecord[] struct1 = new Mrecord[6];
		Mrecord statgent = null;
		Mrecord[] tpbfile = new Mrecord[6]; 
		String minD = "";
		
		struct	= CFile.opens("struct@sales");
		person = CFile.opens("person@sales");
		name 	= CFile.opens("name@sales");
		operson = CFile.opens("oldperson@sales");
		oname = CFile.opens("oldname@sales");
		star = CFile.opens("salestar"+ ym + "@cbranch");
		
		// accMonth is the month of the first accfile record, or ym when accfile is empty; for that
		// month the live struct file replaces the monthly snapshot.
		String accMonth = ym;
		accfile = CFile.opens("accfile@cbranch");
		if(accfile.first())
			accMonth = accfile.get("yyyymmdd").substring(0,6);
		accfile.close();
		
		mm = 0;
		this.ym3 = ym;
		do {
			if (M.match(2, this.ym3, 4, "01", 0))
				this.ym3 = M.dec(this.ym3.substring(0, 4)) + "12";
			else
				this.ym3 = this.ym3.substring(0, 4) + M.dec(this.ym3.substring(4));
			if(CFile.isFileExist("premiumtpb"+ym3+"@thaipiboon"))
				tpbfile[mm] = CFile.opens("premiumtpb"+ym3+"@thaipiboon");
			else
				tpbfile[mm] = null;
			salesdiv[mm] = CFile.opens("div" + this.ym3 + "@cbranch");
			if(M.cmps(accMonth, this.ym3) == 0)
				struct1[mm] = CFile.opens("struct@sales");
			else
				struct1[mm] = CFile.opens("str" + this.ym3.substring(2) + "@sales");
			// statgent holds the structure of the month before ym on index 2, read by parent code,
			// and is used to count units under each division.
			if(mm == 0) {
				if(M.cmps(accMonth, this.ym3) == 0)
					statgent = CFile.opens("struct@sales");
				else
					statgent = CFile.opens("str" + this.ym3.substring(2) + "@sales");
				statgent.start(2);		    	  
			}
			if (M.match(2, this.ym3, 4, "10", 0) || M.match(2, this.ym3, 4, "07", 0) || M.match(2, this.ym3, 4, "04", 0) || M.match(2, this.ym3, 4, "01", 0))
				break;
			else
				mm++;
		} while (true);
		
		if(M.cmps(ym,"255305")>=0 && M.cmps(ym,"255307")<=0)
			minD = "001500000";
		else if(M.cmps(ym,"255510")>0)
			minD = "002250000";
		else if(M.cmps(ym,"255001")>0)
			minD = "001800000";
		else
			minD = "001500000";
		
		String minimum = M.divide(minD,"1000",2);
		System.out.println(" MinComD = " + minD + " minimum = " + minimum);
		Mrecord str = CFile.opens("struct@sales");
		str.start(3);
		String count = "000";
		for (boolean got = str.equal(branch); got && M.cmps(str.get("branchCode"), branch) == 0; got = str.next()) {
			if (str.get("strid").charAt(0) != 'D' || str.get("strid").charAt(9) != 'V')
				continue;
			found = star.equal(str.get("branchCode") + str.get("strid"));
			// Divisions with any star record are skipped here.
			if (found)
				continue;
			tot = "0";
			tpbPremium = "0";
			i = mm;
			// sum commissions back month by month while the division can be traced
			while (i >= 0) {
				// A month counts when the division's own code is in that month's div file, or when
				// the snapshot maps the code to a branch under which it is found; otherwise
				// summing stops with i at or above 0.
				if (salesdiv[i].equal(str.get("branchCode") + str.get("strid")))
					tot = M.addnum(tot, salesdiv[i].get("commission"));
				else if(struct1[i].equal(str.get("strid")) && salesdiv[i].equal(struct1[i].get("branchCode") + struct1[i].get("strid")))
					tot = M.addnum(tot, salesdiv[i].get("commission"));
				else
					break;
				i--;
			}
			count = "000";
			// Counts direct children whose type at position 9 is V, T or A.
			for(boolean t = statgent.equal(str.get("strid")); t && statgent.get("parentStrid").equals(str.get("strid")); t = statgent.next()) {
				if ("VTA".indexOf(statgent.get("strid").charAt(9))>=0) 
					count = M.inc(count);
			}
			if (i >= 0)
				continue;
			String[] structCode = getStruct(str.get("strid"));
			if(structCode == null) {
				System.out.println("Error Struct : code = " + str.get("strid"));
				continue;
			}
			// After the cutoff a short total gains the premium from getTpbPremium capped at
			// minimum; there is no 90 percent step here.
			if(M.cmps(ym,"255611")>0) {
				tot = M.setlen(M.undot(tot), 9);
				System.out.println(str.get("strid") + "  tot = " + tot + " mincomD = " + minD + " 90% = " + M.setlen(M.multiply(minD,"0.9",0),9));
				if (M.cmps(tot, minD)<0) {
					tpbPremium = getTpbPremium(tpbfile, str.get("salesID"), mm);
					System.out.println("tpbPremium = " + tpbPremium + " minimum = " + minimum);
					if(M.cmps(tpbPremium, minimum)>0) tpbPremium = minimum;
					tot = M.addnum(tot, M.undot(tpbPremium));
					System.out.println("total Premium = " + tot);
				}
			}
			// Skipped when the total reaches minD and either ym is at or before 255404 or there
			// are at least two units. Example: in 255406 a division over minD with one unit is
			// still listed.
			if(M.cmps(tot, minD)>=0 && (M.cmps(ym,"255404")<=0 || M.ctoi(count)>=2))
				continue;
			temptoprint.set(' ');
			temptoprint.set("month",ym);
			temptoprint.set("lcode",structCode[3]);
			temptoprint.set("hcode",structCode[2]);
			temptoprint.set("gcode",structCode[1]);
			temptoprint.set("dcode",structCode[0]);
			
			if (star.equal(str.get("branchCode") + str.get("strid")))
				temptoprint.set("status","*");
			else
				temptoprint.set("status"," ");
			temptoprint.set("com", M.setlen(M.undot(tot), 9));
			temptoprint.set("tpbpremium",M.setlen(M.undot(tpbPremium),10));
			
			// personID is taken from whichever person file supplied the name.
			if(person.equal(structCode[4]) && name.equal(person.get("nameID"))) {
				temptoprint.set("dname",Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
				temptoprint.set("personID",person.get("personID"));
			}else if(operson.equal(structCode[4]) && oname.equal(operson.get("nameID"))) {
				temptoprint.set("dname",Prename.getAbb(oname.get("preName")).trim() + oname.get("firstName").trim() + " " + oname.get("lastName").trim());
				temptoprint.set("personID",operson.get("personID"));
			}
			if(person.equal(structCode[5]) && name.equal(person.get("nameID")))
				temptoprint.set("gname",name.get("firstName").trim());
			else if(operson.equal(structCode[5]) && oname.equal(operson.get("nameID")))
				temptoprint.set("gname",oname.get("firstName").trim());
			if(person.equal(structCode[6]) && name.equal(person.get("nameID")))
				temptoprint.set("hname",name.get("firstName").trim());
			else if(operson.equal(structCode[6]) && oname.equal(operson.get("nameID")))
				temptoprint.set("hname",oname.get("firstName").trim());
			if(person.equal(structCode[7]) && name.equal(person.get("nameID")))
				temptoprint.set("lname",name.get("firstName").trim());
			else if(operson.equal(structCode[7]) && oname.equal(operson.get("nameID")))
				temptoprint.set("lname",oname.get("firstName").trim());
			
			temptoprint.set("unitCount",count);
			temptoprint.insert();
		}
		struct	.close();
		person	.close();
		name	.close();
		operson	.close();
		oname	.close();
		star 	.close();
		for (i = 0; i < mm; i++){
			salesdiv[i].close();
			struct1[i].close();
		}
		str.close();
		statgent.close();
		System.out.println("End getWarnDIVToReport() ");
		
	}
	/**
	 * Lists G-type divisions whose commissions from the half-year start (10 or 04) to the month
	 * before ym fall below minG or, after 255410, which have fewer than two units; rows with a
	 * star record get an asterisk.
	 */
	public void getDataToWarnDivG(String branch,String ym)throws Exception{
		System.out.println("Start getWarnDivGToReport() ");		 
		String[] key = {"month","lcode","hcode","gcode","dcode"};
		String[] fname = {"month","lcode","hcode","gcode","dcode","status","com","lname","hname","gname","dname","unitCount","personID"};
		int[] flen = {6,5,5,8,10,1,9,30,30,30,80,3,8};
		temptoprint = new TempMasicFile("rptbranch", fname, flen);
		temptoprint.keyField(false,false,key);
		temptoprint.buildTemp();	
		System.out.println("bingo1");
		Mrecord[] salesdiv = new Mrecord[6];
		Mrecord[] struct1 = new Mrecord[6];
		Mrecord statgent = null;
		String minG = "";
		
		struct	= CFile.opens("struct@sales");
		person = CFile.opens("person@sales");
		name 	= CFile.opens("name@sales");
		operson = CFile.opens("oldperson@sales");
		oname = CFile.opens("oldname@sales");
		star = CFile.opens("salestar"+ ym + "@cbranch");
		System.out.println("bingo2");
		String accMonth = ym;
		accfile = CFile.opens("accfile@cbranch");
		if(accfile.first())
			accMonth = accfile.get("yyyymmdd").substring(0,6);
		accfile.close();
		System.out.println("bingo3");
		
		mm = 0;
		this.ym6 = ym;
		do {
			if (M.match(2, this.ym6, 4, "01", 0))
				this.ym6 = M.dec(this.ym6.substring(0, 4)) + "12";
			else
				this.ym6 = this.ym6.substring(0, 4) + M.dec(this.ym6.substring(4));
			salesdiv[mm] = CFile.opens("div" + this.ym6 + "@cbranch");
			if(M.cmps(accMonth, this.ym6) == 0)
				struct1[mm] = CFile.opens("struct@sales");
			else
				struct1[mm] = CFile.opens("str" + this.ym6.substring(2) + "@sales");
			if(mm == 0) {
				if(M.cmps(accMonth, this.ym6) == 0)
					statgent = CFile.opens("struct@sales");
				else
					statgent = CFile.opens("str" + this.ym6.substring(2) + "@sales");
				statgent.start(2);		    	  
			}
			// Only 10 and 04 end the walk, so up to six months are opened, index 0 being the month
			// before ym.
			if (M.match(2, this.ym6, 4, "10", 0) || M.match(2, this.ym6, 4, "04", 0))
				break;
			else
				mm++;
		} while (true);
		
		if(M.cmps(ym,"255510")>0) minG = "010000000";
		else minG = "009000000";
		
		System.out.println("bingo4");
		Mrecord str = CFile.opens("struct@sales");
		str.start(3);
		System.out.println("bingo5");
		String count = "000";
		for (boolean got = str.equal(branch); got && M.cmps(str.get("branchCode"), branch) == 0; got = str.next()) {
			if (str.get("strid").charAt(0) != 'D' || str.get("strid").charAt(9) != 'G')
				continue;
			tot = "0";
			i = mm;
			while (i >= 0) {
				if (salesdiv[i].equal(str.get("branchCode") + str.get("strid")))
					tot = M.addnum(tot, salesdiv[i].get("commission"));
				else if(struct1[i].equal(str.get("strid")) && salesdiv[i].equal(struct1[i].get("branchCode") + struct1[i].get("strid")))
					tot = M.addnum(tot, salesdiv[i].get("commission"));
				else
					break;
				i--;
			}
			System.out.println("bingo6");
			count = "000";
			for(boolean t = statgent.equal(str.get("strid")); t && statgent.get("parentStrid").equals(str.get("strid")); t = statgent.next()) {
				if ("VTA".indexOf(statgent.get("strid").charAt(9))>=0) count = M.inc(count);
			}
			System.out.println("bingo7");
			// Listed only when every month was traced; then either the commission or the
			// unit-count condition is enough.
			if (i<0 && (M.cmps(M.setlen(M.undot(tot), 9),minG)<0 || (M.cmps(ym,"255410")>0 && M.ctoi(count)<2))) {
				String[] structCode = getStruct(str.get("strid"));
				if(structCode == null) {
					System.out.println("Error Struct : code = " + str.get("strid"));
					continue;
				}
				temptoprint.set(' ');
				temptoprint.set("month",ym);
				temptoprint.set("lcode",structCode[3]);
				temptoprint.set("hcode",structCode[2]);
				temptoprint.set("gcode",structCode[1]);
				temptoprint.set("dcode",structCode[0]);
				if (star.equal(str.get("branchCode") + str.get("strid")))
					temptoprint.set("status","*");
				else
					temptoprint.set("status"," ");
				
				temptoprint.set("com", M.setlen(M.undot(tot), 9));
				if(person.equal(structCode[4]) && name.equal(person.get("nameID"))) {
					temptoprint.set("dname",Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
					temptoprint.set("personID",person.get("personID"));
				}else if(operson.equal(structCode[4]) && oname.equal(operson.get("nameID"))) {
					temptoprint.set("dname",Prename.getAbb(oname.get("preName")).trim() + oname.get("firstName").trim() + " " + oname.get("lastName").trim());
					temptoprint.set("personID",operson.get("personID"));
				}
				if(person.equal(structCode[5]) && name.equal(person.get("nameID")))
					temptoprint.set("gname",name.get("firstName").trim());
				else if(operson.equal(structCode[5]) && oname.equal(operson.get("nameID")))
					temptoprint.set("gname",oname.get("firstName").trim());
				if(person.equal(structCode[6]) && name.equal(person.get("nameID")))
					temptoprint.set("hname",name.get("firstName").trim());
				else if(operson.equal(structCode[6]) && oname.equal(operson.get("nameID")))
					temptoprint.set("hname",oname.get("firstName").trim());
				if(person.equal(structCode[7]) && name.equal(person.get("nameID")))
					temptoprint.set("lname",name.get("firstName").trim());
				else if(operson.equal(structCode[7]) && oname.equal(operson.get("nameID")))
					temptoprint.set("lname",oname.get("firstName").trim());
				temptoprint.set("unitCount",count);
				temptoprint.insert();
			}
			System.out.println("bingo8");
		}
		System.out.println("bingo9");
		struct	.close();
		person	.close();
		name	.close();
		operson	.close();
		oname	.close();
		star 	.close();
		for (i = 0; i < mm; i++){
			salesdiv[i].close();
			struct1[i].close();
		}
		str.close();
		statgent.close();
		System.out.println("End getWarnDIVGToReport() ");
	}
	/**
	 * Per-month commission totals for the current region, newest month at index 0; the first dmax
	 * entries are reset for each region.
	 */
	String[] tcom = new String[6];
	/**
	 * Fallback region code found through the sales ID when the region's own code has no children
	 * in a month.
	 */
	String parentStrid;
	/**
	 * Whether children were found for month i, by code or by fallback.
	 */
	boolean cc;
	/**
	 * Lists regions, G codes with V, S, G, L or T at position 7, in branches from branch to
	 * branchMax whose summed division commissions over the half-year to date fall below com, or
	 * which have too few divisions, after crediting split commissions and the capped premium.
	 */
	public void getDataWarnRegion(String branch,String ym,String branchMax)throws Exception{
		System.out.println("Start getWarnRegionToReport() ");		  
		String[] key = {"gcode"};
		String[] fname = {"gcode","status","tcom1","tcom2","tcom3","tcom4","tcom5","tcom6","gname","dCount","tpbpremium","personID"};
		int[] flen = {8,1,9,9,9,9,9,9,80,3,10,8};
		temptoprint = new TempMasicFile("rptbranch", fname, flen);
		temptoprint.keyField(false,false,key);
		temptoprint.buildTemp();		
		struct	= CFile.opens("struct@sales");
		person = CFile.opens("person@sales");
		name 	= CFile.opens("name@sales");
		operson = CFile.opens("oldperson@sales");
		oname = CFile.opens("oldname@sales");
		star = CFile.opens("salestar"+ ym + "@cbranch");
		System.out.println(" ************* open salestar = "+ "salestar"+ ym + "@cbranch");
		
		Mrecord[] salesgcom = new Mrecord[6];            
		Mrecord[] struct1 = new Mrecord[6];
		Mrecord[] tpbfile = new Mrecord[6];
		String[] tempYm = new String[6]; 
		// monthx is the month before ym, the newest month summed.
		if(M.match(2,ym,4,"01",0))
			monthx = M.dec(ym.substring(0,4)) + "12";
		else
			monthx = ym.substring(0,4) + M.dec(ym.substring(4));
		
		i = M.ctoi(monthx.substring(4));
		// number of months from the start of the half-year period
		int ymx = (i>=4 && i<=9) ? 4 : 10;
		// Example: monthx month 02 gives 2-10+1 = -7, plus 12 = 5 months (10 to 02); month 06
		// gives 6-4+1 = 3; month 04 or 10 gives 1. The result is always 1 to 6, matching the
		// arrays.
		dmax = i - ymx + 1 ;
		if (dmax<0) dmax=dmax+12;
		
		mm = 0;
		ym6 = monthx;
		// Opens dmax months newest first. Example: ym 255603 gives monthx 255602 and dmax 5,
		// opening 255602, 255601, 255512, 255511 and 255510.
		do {
			salesgcom[mm] = CFile.opens("div" + ym6 + "@cbranch");
			System.out.println(" ************* open div = "+ "div" + ym6 + "@cbranch");
			struct1[mm]  	= CFile.opens("str" + ym6.substring(2) + "@sales");
			// Index 2 reads structure records by parent code, as the parentStrid checks below
			// assume.
			struct1[mm].start(2);
			if(CFile.isFileExist("premiumtpb"+ym6+"@thaipiboon"))
				tpbfile[mm] = CFile.opens("premiumtpb"+ym6+"@thaipiboon");
			else
				tpbfile[mm] = null;
			tempYm[mm] = ym6;
			mm++;
			if(mm>=dmax) break;
			if (M.match(2,ym6,4,"01",0))
				ym6 = M.dec(ym6.substring(0,4)) + "12";
			else
				ym6 = ym6.substring(0,4) + M.dec(ym6.substring(4));
		}while(true);
		Mrecord str = CFile.opens("struct@sales");
		str.start(3);
		int j;
		int maxCount = 4;
		if (M.cmps(ym,"255510")>0) maxCount = 5;
		// Unlike the other handlers, the scan continues through every branch code up to branchMax.
		for (boolean got = str.equal(branch); got && M.cmps(str.get("branchCode"), branchMax) <= 0; got = str.next()) {
			if (str.get("strid").charAt(0) != 'G' || "VSGLT".indexOf(str.get("strid").charAt(7))<0)
				continue;
			String starMark = star.equal(str.get("branchCode") + str.get("strid")) ? "*" : " ";
			// Thresholds depend on ym, and only in the earliest range does a star mark raise com.
			if(M.cmps(ym,"255305")>=0 && M.cmps(ym,"255310")<=0)
				com = starMark.equals("*") ? "012000000" : "012000000";
			else if(M.cmps(ym,"255510")>0)
				com = starMark.equals("*") ? "018000000" : "018000000";
			else if(M.cmps(ym,"255004")>0)
				com = starMark.equals("*") ? "015000000" : "015000000";
			else
				com = starMark.equals("*") ? "018000000" : "012000000";
			String minimum = M.divide(com,"1000",2);
			System.out.println(" MinComG = " + com + " minimum = " + minimum);
			tot = "0";
			tpbPremium = "0";
			String dcount = "000";
			for(i = 0; i<dmax; i++)
				tcom[i] = "0";
			for(i = 0; i<dmax; i++) {
				System.out.println();
				// Sums, for month i, the commission of every child under the region code; at month
				// 0 it also counts children of type V, G or A at position 9 into dcount.
				cc = struct1[i].equal(str.get("strid"));
				if (cc) {
					do {
						if(salesgcom[i].equal(struct1[i].get("branchCode") + struct1[i].get("strid"))) {
							tcom[i] = M.addnum(salesgcom[i].get("commission"),tcom[i]);
							System.out.println("sumary com strid =  " + str.get("strid") + "  "+  struct1[i].get("strid") + "  " + salesgcom[i].get("commission") + "  " + " tcom["+i+"] = " + tcom[i]);
						}
						if(i== 0 && "VGA".indexOf(struct1[i].get("strid").charAt(9))>=0) dcount = M.inc(dcount);
					}while(struct1[i].next() && M.cmps(struct1[i].get("parentStrid"), str.get("strid"))==0);
				}
				if (!cc) {
					// fall back to the region the sales person held in that month
					struct1[i].start(1);
					// Index 1 lists the sales person's records; the first with a G code whose
					// position 7 is not A is used, and its children are summed on index 2.
					if (struct1[i].equal(str.get("salesID"))) {
						do {
							if (struct1[i].get("strid").charAt(0) == 'G' && struct1[i].get("strid").charAt(7) != 'A') {
								parentStrid = struct1[i].get("strid");
								struct1[i].start(2);
								cc = struct1[i].equal(parentStrid);
								if (cc) {
									do {
										if(salesgcom[i].equal(struct1[i].get("branchCode") + struct1[i].get("strid"))) {
											tcom[i] = M.addnum(salesgcom[i].get("commission"),tcom[i]);
											System.out.println("sumary com strid =  " + str.get("strid") + "  "+  struct1[i].get("strid") + "  " + salesgcom[i].get("commission") + "  " + " tcom["+i+"] = " + tcom[i]);
										}
										if(i== 0 && "VGA".indexOf(struct1[i].get("strid").charAt(9))>=0) dcount = M.inc(dcount);
									}while(struct1[i].next() && M.cmps(struct1[i].get("parentStrid"), parentStrid)==0);
								}
								break;
							}
						}while(struct1[i].next()&& M.cmps(struct1[i].get("salesID"), str.get("salesID"))==0);
					}
					// Back to index 2 for the next month's lookup by parent code.
					struct1[i].start(2);
				}
				// A month with no children either way stops the loop with i below dmax, so the
				// region is not listed.
				if (!cc) break;
				tot = M.addnum(tot, tcom[i]);
				System.out.println("------   Strid =  " + str.get("strid") + " total com =  " + tot + " dCount = "+ dcount );
			}
			boolean insertFlag = false;
			System.out.println("dCount  = " + dcount + "  maxCount = " + maxCount + "  id = " + str.get("strid")); 
			// Only regions traced through every month are judged; up to 255410 the commission test
			// alone decides.
			if(i==dmax) {
				if(M.cmps(ym,"255410")<=0) {
					if(M.cmps(M.setlen(M.undot(tot), 9),com)<0) {
						insertFlag = true;
					}
				} else {
					boolean comFlag;
					if(M.cmps(M.setlen(M.undot(tot), 9),com)<0) {
						// Split records from the last twelve months add half their regions'
						// commissions per month to both tot and tcom.
						Vector vSplit=getSplitForCom(str.get("salesID"),ym);
						if(vSplit.size()>0){
							String[] newCom = getComFromSplit(vSplit,struct1,salesgcom,dmax,tempYm);
							for(int n=0;n<dmax;n++){
								System.out.print(" \t\t tcom  = " + tcom[n]);
								tot = M.addnum(tot, newCom[n]);
								tcom[n]  = M.addnum(tcom[n] , newCom[n]);
								System.out.println("\t add to parent :  newcom[" + n + "] = " + newCom[n] + " tcom["+n+"] = " + tcom[n]+ " total = "+ tot);
							}
						}
						
						if (M.cmps(ym,"255611")>0) {
							System.out.println(str.get("strid") + "  tot = " + tot + " mincomG= " + com + " 90% = " + M.setlen(M.multiply(com,"0.9",0),9));
							if (M.cmps(M.setlen(M.undot(tot), 9), com)<0) {
								tpbPremium = getTpbPremium(tpbfile, str.get("salesID"), dmax);
								System.out.println("tpbPremium = " + tpbPremium + " minimum = " + minimum);
								if(M.cmps(tpbPremium, minimum)>0) tpbPremium = minimum;
								tot = M.addnum(tot, tpbPremium);
								System.out.println("total Premium = " + tot);
							}
						}
						
						comFlag = M.cmps(M.setlen(M.undot(tot), 9),com)<0;
					}else comFlag = false;
					boolean divFlag;
					// Too few divisions flags the region unless its code has L at position 7 or
					// getSplitForPerson finds a record in its wider window.
					if(M.ctoi(dcount)<maxCount && str.get("strid").charAt(7) != 'L')
						divFlag = !(getSplitForPerson(str.get("salesID"), ym).size()>0);
					else
						divFlag = false;
					insertFlag = comFlag || divFlag;
					System.out.println("comFlag  = " + comFlag + "  divFlag = " + divFlag + "  id = " + str.get("strid") + " insertFlag = "+ insertFlag);
				}
				if (insertFlag) {
					// Zero-fill leaves unused tcom columns at zero; text fields not found below
					// are set to spaces explicitly for that reason.
					temptoprint.set('0');
					temptoprint.set("gcode",str.get("strid"));
					temptoprint.set("status",starMark);
					
					// Columns run oldest first: with dmax 3, tcom1 gets tcom[2] and tcom3 gets
					// tcom[0], while tcom4 to tcom6 keep the zero fill.
					for(i = dmax-1,j=1;i>=0;i--,j++) {
						temptoprint.set("tcom" + M.itoc(j), M.setlen(M.undot(tcom[i]),9));
					}
					if(person.equal(str.get("salesID")) && name.equal(person.get("nameID"))) {
						temptoprint.set("gname",Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
						temptoprint.set("personID",person.get("personID"));
					} else if(operson.equal(str.get("salesID")) && oname.equal(operson.get("nameID"))) {
						temptoprint.set("gname",Prename.getAbb(oname.get("preName")).trim() + oname.get("firstName").trim() + " " + oname.get("lastName").trim());
						temptoprint.set("personID",operson.get("personID"));
					} else {
						temptoprint.set("gname"," ");
						temptoprint.set("personID"," ");
					}
					temptoprint.set("dCount",dcount);
					temptoprint.set("tpbpremium",M.setlen(M.undot(tpbPremium),10));
					temptoprint.insert();
				}
			}
		}
		struct	.close();
		person	.close();
		name	.close();
		operson	.close();
		oname	.close();
		star 	.close();
		for (i = 0; i < dmax; i++) {
			salesgcom[i].close();
			struct1[i].close();
		}
		str.close();
		System.out.println("End getWarnRegionToReport() ");        
		
	}                                               
	/**
	 * Maps a yyyymm month to the end of its period. Examples: 255611 gives 255703, 255602 and
	 * 255604 give 255603, 255608 gives 255609; month values outside 1 to 4 and 11 to 12 all take
	 * the 09 branch.
	 */
	public String findEndPeriod(String p) {
		int m = M.ctoi(p.substring(4, 6));
		if (m >= 11 && m <= 12)
			return M.inc(p.substring(0, 4)) + "03";
		else if (m >= 1 && m <= 4)
			return p.substring(0, 4) + "03";
		else
			return p.substring(0, 4) + "09";	
	}
	/**
	 * Asks the remote CheckStarBySalesID search for records of the sales ID from twelve months
	 * before month up to the month before it. Example: month 255608 asks for 255508 to 255607. A
	 * nonzero status is logged and an empty Vector returned; callers read each element as a String
	 * array of sales ID, status date and structure code.
	 */
	public Vector getSplitForCom(String salesid,String month){
		Vector v = new Vector();
		String endPeriod = DateInfo.previousMonth(month);
		String statPeriod = previousMonth(month, 12);
		Result result = PublicRte.getClientResult("searchsales","rte.search.sales.CheckStarBySalesID", new String[] {salesid, statPeriod, endPeriod});
		if(result.status() != 0) System.out.println("getSplitForCom : error call CheckStarBySalesID Status = " + result.status());
		else v = (Vector)result.value();
		System.out.println("        Check split 12 month" + salesid + " MONTH =  "+ month   + " stattPeriod = " + statPeriod + "  endPeriod = " + endPeriod + " v.size = " + v.size() );
		return v;
	}
	/**
	 * Same query with a window starting 16 months before findEndPeriod(month). Example: 255608
	 * ends its period at 255609, so the window is 255505 to 255607; getDataWarnRegion uses only
	 * the Vector's size.
	 */
	public Vector getSplitForPerson(String salesid,String month){
		Vector v = new Vector();
		String endPeriod = DateInfo.previousMonth(month);
		String statPeriod = previousMonth(findEndPeriod(month), 16);			
		Result result = PublicRte.getClientResult("searchsales","rte.search.sales.CheckStarBySalesID", new String[] {salesid, statPeriod, endPeriod});
		if(result.status() != 0) System.out.println("getSplitForPerson : error call CheckStarBySalesID Status = " + result.status());
		else v = (Vector)result.value();
		System.out.println("        Check split in 2 period  " + salesid + " MONTH =  "+ month + " stattPeriod = " + statPeriod + "  endPeriod = " + endPeriod + "  v.size = " + v.size() );
		if(v.size()>0){
			for(int n=0;n<v.size();n++) {
				String[] s = (String[])v.elementAt(n);
				System.out.println(s[0] + "  " +  s[1] + "  " + s[2]);
			}
		}
		return v;	
	}
	/**
	 * Applies DateInfo.previousMonth n times; n of zero or less returns month unchanged. Example:
	 * 255603 with 4 gives 255511.
	 */
	public String previousMonth(String month,int n){
		String x = month;
		for (int k = 0; k < n; k++)
			x = DateInfo.previousMonth(x);
		return x;	
	}
	/**
	 * For each split record, sums its region's child commissions for the months on or after its
	 * status date, then halves each nonzero month. The month loop is bounded by the dmax field and
	 * expects the arrays newest first, so it relies on getDataWarnRegion having set both.
	 */
	public String[] getComFromSplit(Vector vSplit,Mrecord[] statgents, Mrecord[] divs,int maxComMonth,String[] tempymax) {
		String[] newCom = new String[6];
		String[] s;
		String stid = "";
		int id = 0;
		String newstrid = "0";
		int i2 = 0;
		for(int i=0;i<newCom.length;i++)
			newCom[i] = "000000000";
		for(int k=0;k<vSplit.size();k++){
			s = (String[])vSplit.elementAt(k);
			System.out.println("\t######## split salesid =  " + s[0] + " statusdate  =  " + s[1] + "  hightstrid =  " + s[2] + "  dline = " + maxComMonth);
			stid = s[2];
			// tempymax is newest first, so the loop stops at the first month before the status
			// date. Example: status month 255607 with months 255609, 255608, 255607, 255606 covers
			// indexes 0 to 2.
			for (i2 = 0; i2<dmax && M.cmps(s[1].substring(0,6),tempymax[i2])<=0; i2++) {
				statgents[i2].start(2);
				boolean equal = statgents[i2].equal(stid);
				if (equal) {
					do {
						if(divs[i2].equal(statgents[i2].get("branchCode") + statgents[i2].get("strid"))) {
							newCom[i2] = M.addnum(divs[i2].get("commission"),newCom[i2]);
							System.out.println("\t\t split com   i = " + i2 + "  strid = " +  statgents[i2].get("strid") + " split com = " + divs[i2].get("commission") + "  newcom = " + newCom[i2]);
						}
					}while(statgents[i2].next() && M.cmps(statgents[i2].get("parentStrid"), stid)==0);
				}
				if (!equal) {
					// fall back to the region the split sales person held in that month
					statgents[i2].start(1);
					// Index 1 finds the split person's records; the first G code whose position 7
					// is not A replaces stid.
					if(statgents[i2].equal(s[0])) {
						do {
							if(statgents[i2].get("strid").charAt(0) == 'G' && statgents[i2].get("strid").charAt(7) != 'A'){
								// stid keeps the fallback code for the later months of the same
								// split record.
								stid = statgents[i2].get("strid");
								statgents[i2].start(2);
								equal = statgents[i2].equal(stid);
								if (equal) {
									do {
										if(divs[i2].equal(statgents[i2].get("branchCode") + statgents[i2].get("strid"))) {
											newCom[i2] = M.addnum(divs[i2].get("commission"),newCom[i2]);
											System.out.println("\t\t split com   i = " + i2 + "  strid = " +  statgents[i2].get("strid") + " split com = " + divs[i2].get("commission") + "  newcom = " + newCom[i2]);
										}
									}while(statgents[i2].next() && M.cmps(statgents[i2].get("parentStrid"), stid)==0);
								}
								break;
							}
						}while(statgents[i2].next() && M.cmps(statgents[i2].get("salesID"), s[0])==0);
					}
				}
				// A month with no match stops this record; months already summed keep their
				// amounts.
				if(!equal)break;
			}
		}
		
		for(int i=0;i<newCom.length;i++){
			// Example: 000400000 becomes 200000.00, while months with nothing stay 000000000.
			if(M.cmps(newCom[i],"0")>0)  newCom[i] = M.divide(newCom[i],"2",2);
			System.out.println("\t\t total  newcom /2 =  " + newCom[i]);				
		}
		return newCom;
	}
	/**
	 * Re-checks units already starred at status 2 or higher with a star month up to the quarter
	 * start, listing those whose commissions over the quarter still fall short; status and month
	 * are copied from the star record.
	 */
	public void getDataToWarnUnit2(String branch,String lmonth)throws Exception{
		System.out.println("Start getWarnUnit2ToReport() ");
		this.lmonth = lmonth;
		if(M.ctoi(lmonth.substring(4))==1) {
			this.lmonth = M.dec(this.lmonth.substring(0,4)) +"12";
		}  
		else {
			this.lmonth = this.lmonth.substring(0,4) + M.dec(this.lmonth.substring(4));
		}
		String[] key = {"lcode","hcode","gcode","dcode","bcode"};
		String[] fname = {"lcode","hcode","gcode","dcode","bcode","month","status","com","lname","hname","gname","dname","bname","tpbpremium"};
		int[] flen = {5,5,8,10,10,6,1,9,30,30,30,80,80,10};
		temptoprint = new TempMasicFile("rptbranch", fname, flen);
		temptoprint.keyField(false,false,key);
		temptoprint.buildTemp();
		
		Mrecord[] salesover = new Mrecord[6];
		Mrecord[] salesprem = new Mrecord[6];
		Mrecord[] tpbfile = new Mrecord[6];
		String[] tpbmonth = new String[6]; 
		String minB = "";
		
		struct	= CFile.opens("struct@sales");
		person = CFile.opens("person@sales");
		name 	= CFile.opens("name@sales");
		operson = CFile.opens("oldperson@sales");
		oname = CFile.opens("oldname@sales");
		star = CFile.opens("salestar"+ lmonth + "@cbranch");
		
		mm = 0;
		ym3 = lmonth;
		do {
			if (M.match(2, ym3, 4, "01", 0))
				ym3 = M.dec(ym3.substring(0, 4)) + "12";
			else
				ym3 = ym3.substring(0, 4) + M.dec(ym3.substring(4));
			salesover[mm] = CFile.opens("over" + ym3 + "@cbranch");
			salesprem[mm] = CFile.opens("spprem" + ym3 + "@cbranch");
			if(CFile.isFileExist("premiumtpb"+ym3+"@thaipiboon"))
				tpbfile[mm] = CFile.opens("premiumtpb"+ym3+"@thaipiboon");
			else
				tpbfile[mm] = null;
			tpbmonth[mm] = ym3;
			if (M.match(2, ym3, 4, "10", 0) || M.match(2, ym3, 4, "07", 0) || M.match(2, ym3, 4, "04", 0) || M.match(2, ym3, 4, "01", 0))
				break;
			else
				mm++;
		} while (true);
		// The range test comes first and the later tests run newest cutoff first, so the latest
		// cutoff a month passes decides minB.
		if(M.cmps(lmonth,"255305")>=0 && M.cmps(lmonth,"255307")<=0)
			minB = "000800000";
		else if(M.cmps(lmonth,"255611")>0)
			minB = "001000000";
		else if(M.cmps(lmonth,"255510")>0)
			minB = "001500000";
		else if(M.cmps(lmonth,"255001")>0)
			minB = "001000000";
		else
			minB = "000750000";
		String minimum = M.divide(minB,"1000",2);
		System.out.println(" MinComB = " + minB + " minimum = " + minimum);
		Mrecord str = CFile.opens("struct@sales"); 
		str.start(3);
		boolean got = str.equal(branch);
		for (; got && M.cmps(str.get("branchCode"), branch) == 0;
				got = str.next()) {
			if (str.get("strid").charAt(0) != 'B' || "VT".indexOf(str.get("strid").charAt(9))<0 || !person.equal(str.get("salesID"))) continue;
			found = star.equal(str.get("branchCode") + str.get("strid"));
			// ym3 now holds the quarter start left by the walk above.
			if (found && M.cmps(star.get("status"),"2")>=0 && M.cmps(star.get("month"),ym3)<=0) {
				tot = "0";
				tpbPremium = "0";
				i = mm;
				// Unlike getDataToWarnUnit, a month with no match adds nothing but the loop still
				// moves on, so every month is read, including when mm is 0, and there is no trace
				// requirement.
				while (i >= 0) {
					if (salesover[i].great(branch + str.get("strid").substring(0,9)) && M.match(3,salesover[i].get("branch"),0,branch,0) && M.match(9,salesover[i].get("unitCode"),0,str.get("strid"),0)
							&& "VT".indexOf(salesover[i].get("unitCode").charAt(9))>=0) {
						tot = M.addnum(tot, salesover[i].get("iCommission"));
						tot = M.addnum(tot, salesover[i].get("oCommission"));
						if(salesprem[i].great((salesover[i].get("branch") + salesover[i].get("unitCode")))) {
							if(M.match(3, salesprem[i].get("branch"),0,salesover[i].get("branch"),0) && M.match(10, salesprem[i].get("unitCode"),0,salesover[i].get("unitCode"),0)) {
								for(boolean t = true; t; t = salesprem[i].next()){
									if(!(M.match(3, salesprem[i].get("branch"),0,salesover[i].get("branch"),0) && M.match(10, salesprem[i].get("unitCode"),0,salesover[i].get("unitCode"),0)))
										break;
									if("1235678".indexOf(salesprem[i].get("planGroup").charAt(0)) >= 0 && salesprem[i].get("typeOfPrem").equals("1"))
										tot = M.addnum(tot, salesprem[i].get("commission"));
								}
							}
						}
					}else {
						salesover[i].start(2);
						if (salesover[i].equal(str.get("salesID"))) {
							for (boolean t = true; t && 
									M.cmps(salesover[i].get("salesID"),str.get("salesID"))==0; 
									t = salesover[i].next())
								if ("VT".indexOf(salesover[i].get("unitCode").charAt(9))>=0) { 
									tot = M.addnum(tot, salesover[i].get("iCommission"));
									tot = M.addnum(tot, salesover[i].get("oCommission"));
									if(salesprem[i].great((salesover[i].get("branch") + salesover[i].get("unitCode")))) {
										if(M.match(3, salesprem[i].get("branch"),0,salesover[i].get("branch"),0) && M.match(10, salesprem[i].get("unitCode"),0,salesover[i].get("unitCode"),0)) {
											for(boolean t1 = true; t1; t1 = salesprem[i].next()){
												if(!(M.match(3, salesprem[i].get("branch"),0,salesover[i].get("branch"),0) && M.match(10, salesprem[i].get("unitCode"),0,salesover[i].get("unitCode"),0)))
													break;
												if (SalesBenefit.chkChangeBranch(changebranch,salesover[i].get("salesID"),"25580601")) {
													System.out.println("changebranch bcode: "+salesover[i].get("unitCode")+"\tsalesID: "+salesover[i].get("salesID"));
												}
												if("1235678".indexOf(salesprem[i].get("planGroup").charAt(0)) >= 0 && salesprem[i].get("typeOfPrem").equals("1"))
													tot = M.addnum(tot, salesprem[i].get("commission"));
											}
										}
									}
									break;
								}
						}
						salesover[i].start(0);
					}
					i--;
				}
				
				if (M.cmps(lmonth,"255611")>0) {
					tot = M.setlen(M.undot(tot), 9);
					System.out.println(str.get("strid") + "  tot = " + tot + " mincomb = " + minB + " 90% = " + M.setlen(M.multiply(minB,"0.9",0),9));
					if(M.cmps(tot, M.setlen(M.multiply(minB,"0.9",0),9))<0)
						stat2 = 1;
					else if (M.cmps(tot, minB)<0) {
						tpbPremium = getTpbPremium(tpbfile, str.get("salesID"), mm);
						System.out.println("tpbPremium = " + tpbPremium + " minimum = " + minimum);
						if(M.cmps(tpbPremium, minimum)>0) tpbPremium = minimum;
						tot = M.addnum(tot, M.undot(tpbPremium));
						System.out.println("total Premium = " + tot);
						if(M.cmps(tot, minB)<0) stat2 = 1;
						else	stat2 = 0;
					}else
						stat2 = 0;
				} else
					stat2 = M.cmps(M.setlen(M.undot(tot), 9),minB)<0?1:0;
				
				// Only commission shortfalls are listed here; there is no licence test.
				if(stat2 > 0) {
					String[] structCode = getStruct(str.get("strid"));
					if(structCode == null) {
						System.out.println("Error Struct : code = " + str.get("strid"));
						continue;
					}
					temptoprint.set(' ');
					temptoprint.set("lcode",structCode[3]);
					temptoprint.set("hcode",structCode[2]);
					temptoprint.set("gcode",structCode[1]);
					temptoprint.set("dcode",structCode[0]);
					temptoprint.set("bcode",str.get("strid"));
					// Month and status come from the existing star record, not from this run.
					temptoprint.set("month",star.get("month"));
					temptoprint.set("status",star.get("status"));
					temptoprint.set("com",M.setlen(M.undot(tot),9));
					temptoprint.set("tpbpremium",M.setlen(M.undot(tpbPremium),10));
					if(person.equal(structCode[4]) && name.equal(person.get("nameID")))
						temptoprint.set("dname",Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
					else if(operson.equal(structCode[4]) && oname.equal(operson.get("nameID")))
						temptoprint.set("dname",Prename.getAbb(oname.get("preName")).trim() + oname.get("firstName").trim() + " " + oname.get("lastName").trim());
					if(person.equal(structCode[5]) && name.equal(person.get("nameID")))
						temptoprint.set("gname",name.get("firstName").trim());
					else if(operson.equal(structCode[5]) && oname.equal(operson.get("nameID")))
						temptoprint.set("gname",oname.get("firstName").trim());
					if(person.equal(structCode[6]) && name.equal(person.get("nameID")))
						temptoprint.set("hname",name.get("firstName").trim());
					else if(operson.equal(structCode[6]) && oname.equal(operson.get("nameID")))
						temptoprint.set("hname",oname.get("firstName").trim());
					if(person.equal(structCode[7]) && name.equal(person.get("nameID")))
						temptoprint.set("lname",name.get("firstName").trim());
					else if(operson.equal(structCode[7]) && oname.equal(operson.get("nameID")))
						temptoprint.set("lname",oname.get("firstName").trim());
					if(person.equal(str.get("salesID")) && name.equal(person.get("nameID")))
						temptoprint.set("bname",Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
					else if(operson.equal(str.get("salesID")) && oname.equal(operson.get("nameID")))
						temptoprint.set("bname",Prename.getAbb(oname.get("preName")).trim() + oname.get("firstName").trim() + " " + oname.get("lastName").trim());
					temptoprint.insert();
				}
			}
		}
		
		struct	.close();
		person	.close();
		name	.close();
		operson	.close();
		oname	.close();
		star 	.close();
		for (i = 0; i < mm; i++) {
			salesover[i].close();
			salesprem[i].close();
			if(tpbfile[i] != null)
				tpbfile[i].close();
		}
		str.close();
		System.out.println("End getWarnUnit2ToReport() ");
	}
	/**
	 * Re-checks V-type divisions starred at status 2 or higher up to the quarter start, listing
	 * those still short of minD or, after 255404, with fewer than two units; status codes the
	 * reason and starType is B when AppointFnc.checkBankWelcomeHome accepts the sales ID.
	 */
	public void getDataToWarnDiv2(String branch,String ym)throws Exception{
		System.out.println("Start getWarnDiv2ToReport() ");		  
		String[] key = {"month","lcode","hcode","gcode","dcode"};
		String[] fname = {"month","lcode","hcode","gcode","dcode","status","com","lname","hname","gname","dname","unitCount","tpbpremium","starType"};
		int[] flen = {6,5,5,8,10,1,9,30,30,30,80,3,10,1};
		temptoprint = new TempMasicFile("rptbranch", fname, flen);
		temptoprint.keyField(false,false,key);
		temptoprint.buildTemp();  
		
		Mrecord[] salesdiv = new Mrecord[6];
		Mrecord[] struct1 = new Mrecord[6];
		Mrecord statgent = null;
		Mrecord[] tpbfile = new Mrecord[6]; 
		String minD = "";
		
		struct	= CFile.opens("struct@sales");
		person = CFile.opens("person@sales");
		name 	= CFile.opens("name@sales");
		operson = CFile.opens("oldperson@sales");
		oname = CFile.opens("oldname@sales");
		star = CFile.opens("salestar"+ ym + "@cbranch");
		// The history file is passed to AppointFnc.checkBankWelcomeHome for each listed division.
		his = CFile.opens("history@sales");
		
		String accMonth = ym;
		accfile = CFile.opens("accfile@cbranch");
		if(accfile.first())
			accMonth = accfile.get("yyyymmdd").substring(0,6);
		accfile.close();
		
		mm = 0;
		this.ym3 = ym;
		do {
			if (M.match(2, this.ym3, 4, "01", 0))
				this.ym3 = M.dec(this.ym3.substring(0, 4)) + "12";
			else
				this.ym3 = this.ym3.substring(0, 4) + M.dec(this.ym3.substring(4));
			salesdiv[mm] = CFile.opens("div" + this.ym3 + "@cbranch");
			if(CFile.isFileExist("premiumtpb"+ym3+"@thaipiboon"))
				tpbfile[mm] = CFile.opens("premiumtpb"+ym3+"@thaipiboon");
			else
				tpbfile[mm] = null;
			if(M.cmps(accMonth, this.ym3) == 0)
				struct1[mm] = CFile.opens("struct@sales");
			else
				struct1[mm] = CFile.opens("str" + this.ym3.substring(2) + "@sales");
			if(mm == 0) {
				if(M.cmps(accMonth, this.ym3) == 0)
					statgent = CFile.opens("struct@sales");
				else
					statgent = CFile.opens("str" + this.ym3.substring(2) + "@sales");
				statgent.start(2);		    	  
			}
			if (M.match(2, this.ym3, 4, "10", 0) || M.match(2, this.ym3, 4, "07", 0) || M.match(2, this.ym3, 4, "04", 0) || M.match(2, this.ym3, 4, "01", 0))
				break;
			else
				mm++;
		} while (true);
		
		if(M.cmps(ym,"255305")>=0 && M.cmps(ym,"255307")<=0)
			minD = "001500000";
		else if(M.cmps(ym,"255510")>0)
			minD = "002250000";
		else if(M.cmps(ym,"255001")>0)
			minD = "001800000";
		else
			minD = "001500000";
		
		String minimum = M.divide(minD,"1000",2);
		System.out.println(" MinComD = " + minD + " minimum = " + minimum);
		Mrecord str = CFile.opens("struct@sales");
		str.start(3);
		String count = "000";
		String cunit = "";
		for (boolean got = str.equal(branch); got && M.cmps(str.get("branchCode"), branch) == 0; got = str.next()) {
			if (str.get("strid").charAt(0) != 'D' || str.get("strid").charAt(9) != 'V')
				continue;
			cunit = "";
			found = star.equal(str.get("branchCode") + str.get("strid"));
			String starStatus = star.get("status");
			System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++" + starStatus);
			// ym3 holds the quarter start after the walk, so stars dated later are skipped.
			if (!found || M.cmps(star.get("status"),"2")<0 || M.cmps(star.get("month"),ym3)>0)
				continue;
			tot = "0";
			tpbPremium = "0";
			i = mm;
			// Unlike getDataToWarnDiv, the trace result is not tested, so a stop leaves a partial
			// total that is judged as it is.
			while (i >= 0) {
				if (salesdiv[i].equal(str.get("branchCode") + str.get("strid")))
					tot = M.addnum(tot, salesdiv[i].get("commission"));
				else if(struct1[i].equal(str.get("strid")) && salesdiv[i].equal(struct1[i].get("branchCode") + struct1[i].get("strid")))
					tot = M.addnum(tot, salesdiv[i].get("commission"));
				else
					break;
				i--;
			}
			count = "000";
			for(boolean t = statgent.equal(str.get("strid")); t && statgent.get("parentStrid").equals(str.get("strid")); t = statgent.next()) {
				if ("VTA".indexOf(statgent.get("strid").charAt(9))>=0) 
					count = M.inc(count);
			}
			if(M.cmps(ym,"255611")>0) {
				tot = M.setlen(M.undot(tot), 9);
				System.out.println(str.get("strid") + "  tot = " + tot + " mincomD = " + minD + " 90% = " + M.setlen(M.multiply(minD,"0.9",0),9));
				if (M.cmps(tot, minD)<0) {
					tpbPremium = getTpbPremium(tpbfile, str.get("salesID"), mm);
					System.out.println("tpbPremium = " + tpbPremium + " minimum = " + minimum);
					if(M.cmps(tpbPremium, minimum)>0) tpbPremium = minimum;
					tot = M.addnum(tot, M.undot(tpbPremium));
					System.out.println("total Premium = " + tot);
				}
			}
			temptoprint.set(' ');
			System.out.println("------------ Check Divisions Welcome Home 25570911 ----------------\ntotal --> " + M.setlen(M.undot(tot), 9)  + " unitCount = " + count);
			// Status examples: short with one unit after 255404 gives 6, or 4 when the star is
			// already 4; short with three units gives 2; over minD with one unit after 255404
			// gives 4.
			if(M.cmps(M.setlen(M.undot(tot), 9), minD)>=0 && (M.cmps(ym,"255404")<=0 || M.ctoi(count)>=2)){
				continue;
			}else if(M.cmps(M.setlen(M.undot(tot), 9),minD)<0 && (M.cmps(ym,"255404")>0 && M.ctoi(count)<2)) {
				if(starStatus.equals("4")){
					temptoprint.set("status","4");
				}else
					temptoprint.set("status","6");
			}else if(M.cmps(M.setlen(M.undot(tot), 9),minD)<0)
				temptoprint.set("status","2");
			else if(M.cmps(ym,"255404")>0 && M.ctoi(count)<2)
				temptoprint.set("status","4");
			// Uses the history file opened above; the result only sets the starType column.
			if(AppointFnc.checkBankWelcomeHome(str.get("salesID"), ym, his)) {
				temptoprint.set("starType","B");
			}else
				temptoprint.set("starType","");
			String[] structCode = getStruct(str.get("strid"));
			if(structCode == null) {
				System.out.println("Error Struct : code = " + str.get("strid"));
				continue;
			}
			
			temptoprint.set("month",ym);
			temptoprint.set("lcode",structCode[3]);
			temptoprint.set("hcode",structCode[2]);
			temptoprint.set("gcode",structCode[1]);
			temptoprint.set("dcode",structCode[0]);
			
			temptoprint.set("com", M.setlen(M.undot(tot), 9));
			temptoprint.set("tpbpremium",M.setlen(M.undot(tpbPremium),10));
			
			if(person.equal(structCode[4]) && name.equal(person.get("nameID")))
				temptoprint.set("dname",Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
			else if(operson.equal(structCode[4]) && oname.equal(operson.get("nameID")))
				temptoprint.set("dname",Prename.getAbb(oname.get("preName")).trim() + oname.get("firstName").trim() + " " + oname.get("lastName").trim());
			if(person.equal(structCode[5]) && name.equal(person.get("nameID")))
				temptoprint.set("gname",name.get("firstName").trim());
			else if(operson.equal(structCode[5]) && oname.equal(operson.get("nameID")))
				temptoprint.set("gname",oname.get("firstName").trim());
			if(person.equal(structCode[6]) && name.equal(person.get("nameID")))
				temptoprint.set("hname",name.get("firstName").trim());
			else if(operson.equal(structCode[6]) && oname.equal(operson.get("nameID")))
				temptoprint.set("hname",oname.get("firstName").trim());
			if(person.equal(structCode[7]) && name.equal(person.get("nameID")))
				temptoprint.set("lname",name.get("firstName").trim());
			else if(operson.equal(structCode[7]) && oname.equal(operson.get("nameID")))
				temptoprint.set("lname",oname.get("firstName").trim());
			
			temptoprint.set("unitCount",count);
			temptoprint.insert();
			System.out.println("STATUS == "+ temptoprint.get("status")); 
		}
		struct	.close();
		person	.close();
		name	.close();
		operson	.close();
		oname	.close();
		star 	.close();
		for (i = 0; i < mm; i++){
			salesdiv[i].close();
			struct1[i].close();
		}
		str.close();
		statgent.close();
		his.close();
		System.out.println("End getWarnDiv2ToReport() ");				    
	}
	// half of the premiums summed over the given months, as a two-decimal amount
	public String getTpbPremium(Mrecord[] tpbfile,String salesID,int maxMonth)  {
		// Reads files 0 to maxMonth-1, skipping null entries for months without a premium file,
		// and on index 2 sums every record whose salesID matches. Example: premiums 1200.50 and
		// 800.00 total 2000.50, which is halved below.
		String tpb = "0";
		System.out.println(" mamimum month of tpbFile = " + maxMonth);
		for(int i=0;i<maxMonth;i++) {
			if(tpbfile[i] == null) continue;
			System.out.println(" tpb[i] = " + i + "   ---  salesID =  "+ salesID);
			tpbfile[i].start(2);
			boolean found = tpbfile[i].equal(salesID);
			System.out.println(" found = " + found);
			for (; found && tpbfile[i].get("salesID").equals(salesID) ;	found = tpbfile[i].next()) 
				tpb = M.addnum(tpb,tpbfile[i].get("premium"),2);			
		}
		// Halving to zero decimals and appending .00 gives a value like 1000.00 for the total of
		// 2000.50.
		String prem = M.divide(tpb, "2", 0);
		String val = prem + ".00";
		System.out.println(" --- GetTPBPremium -- > tpbPremium = " + val + " salesID = " + salesID );
		return val;
	}
	
}
