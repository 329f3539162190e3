/*
 * Builds a promotion-eligibility report for one branch and month, writing qualifying rows into a
 * keyed temporary file that makeReport then copies to the report output and marks as finished.
 * makeReport picks one of four builders from its arguments: agents, units, divisions (DV) and
 * division groups (DG). Each builder opens the month-named sales and branch files it needs and
 * walks one branch's records. It totals commission over consecutive prior months and checks that
 * total, and except for agents a force-versus-lapse rate, against thresholds read from the
 * condition files through AppointFnc. It then climbs the struct parent chain to fill the
 * upper-level codes and names before inserting a row. The builders share the instance fields as
 * scratch state, so one instance runs one builder at a time.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;
import rte.bl.sales.AppointFnc;
import rte.bl.sales.GetDetailPolicyBySales;

import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.sales.StridPos;

public class TestGetDataForPromSales implements InterfaceRpt{
	/**
	 * Target of every builder; makeReport reads it after the builder returns, so it is only
	 * non-null once getDataToPromAgent, getDataToPromUnit, getDataToPromDV or getDataToPromDG has
	 * run.
	 */
	TempMasicFile temptoprint;
	/**
	 * Scratch values shared across the builders: the lcode, hcode, gcode, dcode and bcode values
	 * are filled while climbing the struct parent chain, and tot, total and percent hold the
	 * current row's commission total, policy count and force rate as numeric strings handled by M.
	 */
	String 	lcode,
	        lsalesid,
			lname,
	        hcode,
	        gcode,
	        gsalesid,
	        gname, 
	        dcode,
	        bcode,
	        salesid,
			fmonth,
			lmonth,
			ym6,
			ym24,
			percent,
			tot ,
			total ;
	/**
	 * mm counts the monthly files opened; i is reused by the unit, DV and DG builders as the count
	 * of consecutive months found, and is read after their loops end.
	 */
	int      mm ,
	         i;   
	/**
	 * Record handles opened by each builder and closed at its end; person's active index is
	 * switched inside the agent builder, so lookups there depend on the order of calls.
	 */
	Mrecord  struct,
	         person,
	         name,
	         license;
	/**
	 * dsalesid keeps the division head's salesID after struct has moved up the chain; force and
	 * lapse accumulate policy counts over a division's child units.
	 */
	String   dsalesid,
			 force,
			 lapse;
	/**
	 * Expects at least six arguments: remote flag, report id, temp file name, mode, branch and
	 * month. Only "false" turns remote access off; any other first argument turns it on.
	 */
	public void makeReport(String[] args) throws Exception
	{
		System.out.println("args === " + args.length);
		if (args[0].compareTo("false")==0)
			PublicRte.setRemote(false);
		else
			PublicRte.setRemote(true);
		String rptId = args[1];
		String tmpFname = args[2];
		System.out.println("3="+ args[3]);
		System.out.println("4="+ args[4]);
		System.out.println("5="+ args[5]);
		// The mode chooses the builder; a mode other than AGENT, UNIT, DV or DG builds no file,
		// and the calls that follow need temptoprint to have been built.
		if (args[3].equals("AGENT"))
			getDataToPromAgent(args[4],args[5]);
		else if 	(args[3].equals("UNIT"))
		{
				getDataToPromUnit(args[4],args[5]);
		}
		else if (args[3].equals("DV"))
			 getDataToPromDV(args[4],args[5]);
		else if (args[3].equals("DG"))
			 getDataToPromDG(args[4],args[5]);
		System.out.println("End startSearch process! ");
		// The builder's rows are copied to the named temp output before the report status is
		// recorded with 1, and the handle is closed last because fileSize is still read from it.
		RteRpt.recToTemp(temptoprint, tmpFname);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(rptId, tmpFname, 1);
		System.out.println("****** "+temptoprint.fileSize());
		temptoprint.close();		
	}	
	
	/**
	 * Lists agents of the branch whose commission over the consecutive months before ym6 reaches
	 * the BV thresholds from condprom. ym6 is the report month as yyyymm; the parameter keeps that
	 * value while the field this.ym6 is stepped back month by month.
	 */
	public void getDataToPromAgent(String branch , String ym6) throws Exception
	{
		String fieldAll[] = {"lcode"   , "hcode",  "gcode",  "depno" , "name","premium","com"           , "flag" , "licenseno"                   ,"licenseexp"    , "nomonth", "lname"             ,"gname"               };
		int sizeAll[] =     {5         , 5  ,   8, 5     ,80    ,9     ,10        ,   1     ,10                 ,8               ,1        ,80                 ,80                  };
		String keyAll[] =  {"lcode"   ,"hcode",  "gcode", "depno" };
		// Rows are keyed by the upper-level codes and the deposit number, so the output groups
		// agents under their chain.
		temptoprint = new TempMasicFile("rptbranch",fieldAll,sizeAll);
	    temptoprint.keyField(false,false,keyAll);
		temptoprint.buildTemp();

	    
		struct = CFile.opens("struct@sales");
		person = CFile.opens("person@sales");
		// Index 2 serves the branch plus depositNo lookup below; the loop switches to index 0 for
		// one lookup and must switch back.
		person.start(2);
		name = CFile.opens("name@sales");
		license = CFile.opens("license@license");
		Mrecord aio[] = new Mrecord[6];
		// Fills aio from slot 5 down to 0 with the six months before ym6, stepping back before
		// each open: for month 03, slot 5 holds month 02, slot 4 month 01, and slot 3 wraps to
		// month 12 of the prior year. The str file name drops the first two year digits.
		int i = 5;
		this.ym6 = ym6;
		do
		{
			// Month 01 wraps to 12 of the previous year; any other month is stepped back within
			// the same year.
			if (M.match(2,this.ym6,4,"01",0))
				this.ym6 = M.dec(this.ym6.substring(0,4))+"12";
			else
				this.ym6 = this.ym6.substring(0,4)+M.dec(this.ym6.substring(4));
			aio[i] = CFile.opens("str" +this.ym6.substring(2)+"@sales");
			aio[i].start(1);
		}
		while(--i>=0);		
		i = 0;
		// Commission rows for the report month itself, read through index 3 and positioned by
		// branch.
		Mrecord agentcomm = CFile.opens("agentcomm"+ym6+"@tlsales");
		agentcomm.start(3);
		Mrecord agentcomm1 = null;
		Mrecord condProm = CFile.opens("condprom@sales");
		try{
			// Looks for the following month's agentcomm file, trying suffix 20, then 15, 10 and
			// 05. The suffix starts at offset 15, right after the nine letters of agentcomm and
			// the six digits of yyyymm. If none exists or opening throws, agentcomm1 stays null,
			// which the close at the end allows for.
			String fileName="";
			if (M.match(2,ym6,4,"12",0))
				fileName = M.inc(ym6.substring(0,4))+"01";
			else
				fileName = ym6.substring(0,4)+M.inc(ym6.substring(4));
			fileName = "agentcomm"+ fileName + "20@tlsales";
			if (!CFile.isFileExist(fileName))
			{
				if (!CFile.isFileExist(fileName = M.strmove(2,"15",0,fileName,15)))
					if (!CFile.isFileExist(fileName = M.strmove(2,"10",0,fileName,15)))
						if (!CFile.isFileExist(fileName = M.strmove(2,"05",0,fileName,15)))
							fileName = null;
			}
			if (fileName!=null)
			{	
				agentcomm1 = CFile.opens(fileName);
				agentcomm1.start(2);
			}
		}catch(Exception ex){
			agentcomm1 = null;
		}
		// great positions at the first key not below branch, and the loop stops once the branch
		// field changes, so only this branch's rows are read.
		boolean go = agentcomm.great(branch);
		while (go && M.cmps(agentcomm.get("branch"),branch)==0)
		{
			// sum and tot restart for each agent; month counts how many consecutive recent months
			// the agent held an A position.
			String sum = "0000000";
			tot = "0";
			int month = 0;
			String strid="";
			i = 5;
			// Walks back from the most recent month in slot 5 and stops at the first month where
			// the agent has no str record or is not at an A position; strid ends as the position
			// from the oldest month counted. Example: matches in slots 5 and 4 but not 3 give
			// month 2, with the month5 and month4 fields added into tot.
			while (i>=0 && aio[i].equal(agentcomm.get("salesID")) && aio[i].get("strid").charAt(0)=='A')
			{
				month++;
				tot = M.addnum(tot,agentcomm.get("month"+ M.itoc(i)));
				sum = M.addnum(sum,agentcomm.get("fprem"+M.itoc(i)));
				strid = aio[i].get("strid");
				i--;
			}
			// The agent must also have an A-level highest position in person, found by branch plus
			// deposit number.
			if (person.equal(branch + agentcomm.get("depositNo")) && person.get("highStrid").charAt(0)=='A')
			{
				// A threshold not above 0.00 skips the agent; otherwise tot must reach it.
				String rowCond  = AppointFnc.getDataCond("BV",StridPos.firstLastPosition(strid),"N",ym6,condProm);					
				if (M.cmps(rowCond,"0.00")>0 && M.cmps(tot,rowCond)>=0)
				{
					salesid = person.get("salesID");
					// Blanks the whole record first so fields not set for this agent do not carry
					// over from the previous row.
					temptoprint.set(' ');
					temptoprint.set("depno",person.get("depositNo"));
					if (name.equal(person.get("nameID")))		
						temptoprint.set("name",Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim());		
					// premium and com are fixed-width; com has its decimal point removed first.
					temptoprint.set("premium",M.setlen(sum,9));
					temptoprint.set("com",M.setlen(M.undot(tot),10));
					// T is copied from the agentcomm status; any other status leaves the flag
					// blank.
					temptoprint.set("flag",agentcomm.get("status").equals("T")?"T":" ");
					if (license.equal(person.get("citizenID")))
					{
						temptoprint.set("licenseno",license.get("licenseNo"));
						temptoprint.set("licenseexp",license.get("expireDate"));								
					}
					else
					{
						// Without a license record the expiry is zeros and the license number
						// stays blank.
						temptoprint.set("licenseexp","00000000");											
					}
					temptoprint.set("nomonth",M.itoc(month));
					// Defaults kept when the chain lookups below fail; lsalesid is passed on to
					// getDataCondProm.
					lsalesid = "0000000000";
					gsalesid = "0000000000";
					// Climbs up from the agent's highest position through bcode and dcode to
					// gcode; each equal() moves struct, so get("parentStrid") reads the record
					// just found.
					if (struct.equal(person.get("highStrid")))
						if (struct.equal(bcode = struct.get("parentStrid")))
							if (struct.equal(dcode = struct.get("parentStrid")))
							{
								gcode = struct.get("parentStrid");
								temptoprint.set("gcode",gcode);
								if (struct.equal(gcode))
								{
									gsalesid = struct.get("salesID");
									// The gcode head is looked up by salesID on index 0, and index
									// 2 is restored after the lcode step so the next agent's
									// deposit-number lookup works.
									person.start(0);
									if (person.equal(struct.get("salesID")) && name.equal(person.get("nameID")))
										temptoprint.set("gname",Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim());									
									hcode = struct.get("parentStrid");
									temptoprint.set("hcode",hcode);
									if (struct.equal(hcode))
									{
										lcode = struct.get("parentStrid");
										temptoprint.set("lcode",lcode);
										// lsalesid is only set when the lcode head's struct,
										// person and name records are all found.
										if (struct.equal(lcode) && person.equal(struct.get("salesID")) && name.equal(person.get("nameID")))
										{
											lsalesid = struct.get("salesID");
											temptoprint.set("lname",Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim());																			
										}
									}
									person.start(2);
								}
							}
					// Second check against a promotion threshold that also depends on the lcode
					// head, the branch and this agent's salesID; only rows passing it are
					// inserted.
					if (M.cmps(tot, AppointFnc.getDataCondProm("BV",StridPos.firstLastPosition(strid),ym6,lsalesid,branch,salesid,condProm))>=0)
					{	
						temptoprint.insert();
					}
				}
			}
			go = agentcomm.next();
		}
		struct.close();
		person.close();
	    name.close();
	    license.close();
	    condProm.close();
	    // All six aio slots were opened in the month loop, so each one is closed here.
	    for(i=0;i<6;i++)
	    	aio[i].close();
	    agentcomm.close();
	    if (agentcomm1 != null)
	    	agentcomm1.close();
	}
	/**
	 * Lists unit heads, positions starting with B and having V in the tenth character, whose
	 * consecutive-month commission, TPB check, force rate and count of distinct insured names
	 * qualify under the DV conditions.
	 */
	public void getDataToPromUnit(String branch , String fmonth) throws Exception
	{
		System.out.println("Start getPromUnitToReport() ");
		String fieldAll[] = {"lcode"   , "hcode",  "gcode",  "dcode" ,  "bcode","depno" , "bname" ,"com" ,  "percent",   "newcase", "licenseNo",  "licenseExpireDate","lname" ,  "gname", "tpb" ,"sum",    "pa"             ,"sumstatus" };
		int sizeAll[] =     {5         , 5    ,8         ,  10    , 10    ,  5   ,       80  ,    10,        3,        3,           10  ,               8       ,        80,       80,          10,     15, 		  15      ,    1};
		String keyAll[] =    {"lcode"  ,"hcode",  "gcode",  "dcode" ,  "bcode" };
		temptoprint = new TempMasicFile("rptbranch",fieldAll,sizeAll);
		temptoprint.keyField(false,false,keyAll);
		temptoprint.buildTemp();
	
		// Scratch list of the unit's insured names and policy numbers, sorted later to count
		// distinct names.
		String getPolicy[] = {"fname","lname","policyno" };
		int  sizePolicy[] = {30      ,30     ,8};
		String keyPolicy[] =  {"fname","lname" };
		TempFile policy =  new TempFile(getPolicy,sizePolicy);
		
		this.fmonth = fmonth;
		// lmonth is the month before fmonth and this.fmonth is six months before it: month 09
		// gives lmonth 08 and this.fmonth 03 of the same year; month 03 gives lmonth 02 and
		// this.fmonth 09 of the prior year; month 01 gives lmonth 12 of the prior year.
		lmonth = fmonth;
		if (M.ctoi(fmonth.substring(4))>=7)
		{
			lmonth = lmonth.substring(0,4)+M.dec(lmonth.substring(4));
			this.fmonth = this.fmonth.substring(0,4) + M.setlen(M.subnum(this.fmonth.substring(4),"06"),2);
		}
		else
		{
			if (M.ctoi(fmonth.substring(4))==1)
				lmonth = M.dec(lmonth.substring(0,4)) +"12";
			else
				lmonth = lmonth.substring(0,4)+M.dec(lmonth.substring(4));
			this.fmonth = M.dec(this.fmonth.substring(0,4)) + M.setlen(M.addnum(this.fmonth.substring(4),"06"),2);
		}
		
		struct = CFile.opens("struct@sales");
		person = CFile.opens("person@sales");
		name = CFile.opens("name@sales");
		license = CFile.opens("license@license");
		// A second handle on struct@sales with index 3 walks the branch's positions, leaving
		// struct free for the parent-chain lookups.
		Mrecord ordmast = CFile.opens("struct@sales");
		ordmast.start(3);
		
		Mrecord aioOver[] = new Mrecord[6];
		Mrecord aioPrem[] = new Mrecord[6];
		Mrecord aioPremTPB[] = new Mrecord[6];
		String  allMonth[] = new String[6];
		// Slot 0 is lmonth and each later slot one month earlier, six in all; a month whose file
		// status is 1 leaves that slot null, and the commission loop stops at the first null
		// aioOver.
		mm = 0;
		this.ym6 = lmonth;
		do
		{
			if (Masic.fileStatus("over"+ym6+"@cbranch") != 1)
				aioOver[mm] = CFile.opens("over"+ym6+"@cbranch");
			if (Masic.fileStatus("spprem"+ym6+"@cbranch") != 1)
				aioPrem[mm] = CFile.opens("spprem"+ym6+"@cbranch");
			if (Masic.fileStatus("premiumtpb"+this.ym6+"@thaipiboon") != 1)
				aioPremTPB[mm] = CFile.opens("premiumtpb"+this.ym6+"@thaipiboon");
			allMonth[mm] = ym6;
			if (++mm == 6)
				break;
			if (M.match(2,ym6,4,"01",0))
				ym6 = M.dec(ym6.substring(0,4))+"12";
			else
				ym6 = ym6.substring(0,4)+M.dec(ym6.substring(4));			
		}while (true);		
			
		// Force and lapse counts come only from lmonth's efcy file.
		Mrecord efcy = CFile.opens("efcy"+lmonth+"@cbranch");
		efcy.start(1);
		
		Mrecord aioAsk = CFile.opens("askyyyymm@cbranch");
		Mrecord indmast = CFile.opens("indmast@mstpolicy");
		indmast.start(3);
		Mrecord ordmast2 = CFile.opens("ordmast@mstpolicy");
		ordmast2.start(3);
		Mrecord whlmast2 = CFile.opens("whlmast@mstpolicy");
		whlmast2.start(3);
		Mrecord ulpolicy = CFile.opens("universallife@universal");
		ulpolicy.start(3);
		
		Mrecord name2 = CFile.opens("name@mstperson");
		Mrecord app_master = CFile.opens("nbapplication@cbranch");
		app_master.start(2);
		
		Mrecord insured = CFile.opens("nbinsured@cbranch");
		
		
		Mrecord condProm = CFile.opens("condprom@sales");
		Mrecord condTPB  = CFile.opens("condtpb@sales");
		
		// equal positions at the branch, and the loop continues while branchCode still matches.
		boolean go = ordmast.equal(branch);
		while (go && M.cmps(ordmast.get("branchCode"),branch)==0)
		{
			// efcy is searched by the first nine characters of the position; its unit must have V
			// or T in the tenth character, its sales person must not be in askyyyymm, and that
			// person must hold a B...V highest position.
			if (ordmast.get("strid").charAt(0)=='B'  && ordmast.get("strid").charAt(9)=='V')
				if (efcy.great(ordmast.get("strid").substring(0,9)) && "VT".indexOf(efcy.get("unitCode").charAt(9))>=0 && !aioAsk.equal(efcy.get("branch")+efcy.get("salesID")) && person.equal(efcy.get("salesID")) && person.get("highStrid").charAt(0)=='B' && person.get("highStrid").charAt(9)=='V')
				{
					System.out.println(ordmast.get("strid")+"........................................ case 1 pass ....");
					String strid = person.get("highStrid");
					// With no force or lapse policies the rate is 10000, whose first three
					// characters 100 pass the 070 check; otherwise force is divided by the total
					// to two decimals and the dot removed.
					percent= "00000";
					total = M.addnum(efcy.get("forcePolicy"),efcy.get("lapsePolicy"));
					if (M.itis(total,'0'))
						percent = "10000";
					else
						percent = M.setlen(M.undot(M.divide(efcy.get("forcePolicy"),M.endot(total,2),2)),5);
					System.out.println("percent = "+ percent);
					tot = "0";
					// count consecutive months with commission, stopping at the first month without one
					i = 0;
					// Each month first tries the unit's own key in over, adding in and out
					// commission plus the spprem commission of plan groups starting with 1, 2, 3,
					// 5, 6 or 7 for that unit; if the unit key is not found it falls back to the
					// sales person's records on index 2.
					while (i < mm && aioOver[i] != null)
					{
						if (aioOver[i].great(efcy.get("branch")+efcy.get("unitCode").substring(0,9))  && M.match(3,aioOver[i].get("branch"),0,efcy.get("branch"),0) && M.match(9,aioOver[i].get("unitCode"),0,efcy.get("unitCode"),0) && "VT".indexOf(aioOver[i].get("unitCode").charAt(9))>=0)
						{
							tot = M.addnum(tot,aioOver[i].get("iCommission"));
							tot = M.addnum(tot,aioOver[i].get("oCommission"));
							if (aioPrem[i] != null && aioPrem[i].great(aioOver[i].get("branch")+aioOver[i].get("unitCode")) && M.match(3,aioPrem[i].get("branch"),0,aioOver[i].get("branch"),0 )&& M.match(10,aioPrem[i].get("unitCode"),0,aioOver[i].get("unitCode"),0 ))
							{
								do
								{
									if ("123567".indexOf(aioPrem[i].get("planGroup").charAt(0))>=0)
										tot = M.addnum(tot,aioPrem[i].get("commission"));
								}while (aioPrem[i].next() && M.match(3,aioPrem[i].get("branch"),0,aioOver[i].get("branch"),0) && M.match(10,aioPrem[i].get("unitCode"),0,aioOver[i].get("unitCode"),0));	
							}
							i++;
						}
						else
						{
							int find=0;
							// The fallback takes the first V or T unit the sales person has in
							// that month, so commission is still found when the unit code differs.
							aioOver[i].start(2);
							if (aioOver[i].equal(efcy.get("salesID")))
							{
								do
								{
									if ("VT".indexOf(aioOver[i].get("unitCode").charAt(9))>=0)
									{
										find = 1;
										tot = M.addnum(tot,aioOver[i].get("iCommission"));
										tot = M.addnum(tot,aioOver[i].get("oCommission"));
										if (aioPrem[i] != null && aioPrem[i].great(aioOver[i].get("branch")+aioOver[i].get("unitCode")) && M.match(3,aioPrem[i].get("branch"),0,aioOver[i].get("branch"),0 )&& M.match(10,aioPrem[i].get("unitCode"),0,aioOver[i].get("unitCode"),0 ))
										{
											do
											{
												if ("123567".indexOf(aioPrem[i].get("planGroup").charAt(0))>=0)
													tot = M.addnum(tot,aioPrem[i].get("commission"));
											}while (aioPrem[i].next() && M.match(3,aioPrem[i].get("branch"),0,aioOver[i].get("branch"),0) && M.match(10,aioPrem[i].get("unitCode"),0,aioOver[i].get("unitCode"),0));	
										}
										break;
									}
								}while (aioOver[i].next() && M.cmps(aioOver[i].get("salesID"),efcy.get("salesID"))==0);
							}
							// Resets to index 0 so the next great() calls with branch plus unit
							// keys do not run against the salesID index; a month with no match
							// ends the count.
							aioOver[i].start(0);
							if (find != 0)
								i++;
							else
								break;
						}
					}			
					System.out.println("tot ="+tot);
					// The threshold lookup uses the fmonth argument as passed, not the shifted
					// field.
					String rowCond  = AppointFnc.getDataCond("DV",StridPos.firstLastPosition(strid),"N",fmonth,condProm);
					System.out.println("rate ="+rowCond);
					if (M.cmps(rowCond,"0.00")>0)
					{
						// check[0] gates the row and check[1] becomes the tpb column; mm tells how
						// many monthly TPB handles are passed.
						String check[] = AppointFnc.getStatusFromPos(tot,strid,rowCond,AppointFnc.getDataCondTPB("DV",StridPos.firstLastPosition(strid),condTPB),mm,aioPremTPB);
						if (check !=null && check.length > 0){
							for(int k=0;k<check.length;k++)
								System.out.print("check["+k+"]="+check[k]+",");
						}
						System.out.println();
						// Needs at least three consecutive months of commission, a passing check
						// and a force rate of at least 070.
						if (i >=3  && check[0].equals("true") && M.cmps(percent.substring(0,3),"070")>=0)
						{
							// Cleared for each unit, since the list collects only this sales
							// person's policies.
							policy.removeAllData();
							System.out.println(ordmast.get("strid") +" "+i+"........................................ case 2 pass ....");						  
							// Each master file is entered at salesID plus N and scanned while the
							// salesID matches and the lapse flag is N; policies whose first status
							// letter is one of CDKMNSXYZ are skipped, as are insured persons with
							// both names blank.
							if (indmast.great(efcy.get("salesID")+"N"))
								do{
									if (M.cmps(indmast.get("salesID"),efcy.get("salesID"))==0 && indmast.get("tabianLapseFlag").equals("N"))
									{
										if ("CDKMNSXYZ".indexOf(indmast.get("policyStatus1").charAt(0))<0)
										{
											if (name2.equal(indmast.get("nameID")))
												if (!M.itis(name2.get("firstName"),' ') || !M.itis(name2.get("lastName"),' '))	  
												{			
													policy.newRecord();										
													policy.set("fname",name2.get("firstName"));						
													policy.set("lname",name2.get("lastName"));						
													policy.set("policyno",indmast.get("policyNo"));
													policy.add();
												}
										}  
									}
									else
										break;
								}
								while (indmast.next());
						  
							if (ordmast2.great(efcy.get("salesID")+"N"))
								do{
									if (M.cmps(ordmast2.get("salesID"),efcy.get("salesID"))==0 && ordmast2.get("tabianLapseFlag").equals("N"))
									{
										if ("CDKMNSXYZ".indexOf(ordmast2.get("policyStatus1").charAt(0))<0)
										{  
											if (name2.equal(ordmast2.get("nameID")))
												if (!M.itis(name2.get("firstName"),' ') || !M.itis(name2.get("lastName"),' '))	  
												{			
													policy.newRecord();										
													policy.set("fname",name2.get("firstName"));						
													policy.set("lname",name2.get("lastName"));						
													policy.set("policyno",ordmast2.get("policyNo"));					  
													policy.add();
												}
										}  
									}
									else
										break;
								}
								while (ordmast2.next());	

							if (whlmast2.great(efcy.get("salesID")+"N"))
								do{
									if (M.cmps(whlmast2.get("salesID"),efcy.get("salesID"))==0 && whlmast2.get("tabianLapseFlag").equals("N"))
									{
										if ("CDKMNSXYZ".indexOf(whlmast2.get("policyStatus1").charAt(0))<0)
										{
											if (name2.equal(whlmast2.get("nameID")))
												if (!M.itis(name2.get("firstName"),' ') || !M.itis(name2.get("lastName"),' '))	  
												{			
													policy.newRecord();										
													policy.set("fname",name2.get("firstName"));						
													policy.set("lname",name2.get("lastName"));						
													policy.set("policyno",whlmast2.get("policyNo"));					  
													policy.add();
												}
										}	
									}
									else
										break;
								}
								while (whlmast2.next());
							
							if (ulpolicy.great(efcy.get("salesID")+"N"))
								do{
									if (M.cmps(ulpolicy.get("salesID"),efcy.get("salesID"))==0 && ulpolicy.get("tabianLapseFlag").equals("N"))
									{
										if ("CDKMNSXYZ".indexOf(ulpolicy.get("policyStatus1").charAt(0))<0)
										{
											if (name2.equal(ulpolicy.get("nameID")))
												if (!M.itis(name2.get("firstName"),' ') || !M.itis(name2.get("lastName"),' '))	  
												{			
													policy.newRecord();										
													policy.set("fname",name2.get("firstName"));						
													policy.set("lname",name2.get("lastName"));						
													policy.set("policyno",ulpolicy.get("policyNo"));					  
													policy.add();
												}	
										}  
									}
									else
										break;
								}
								while (ulpolicy.next());
								
							// Applications count too, skipping statuses N, E, R and M, with the
							// insured's name taken from nbinsured by temporary policy number.
							if (app_master.great(efcy.get("salesID")+"N"))
								do{
									if (M.cmps(app_master.get("salesID"),efcy.get("salesID"))==0 && app_master.get("tabianLapseFlag").equals("N"))
									{
										if ("NERM".indexOf(app_master.get("applicationStatus").charAt(0))<0)
										{  
											if (insured.equal(app_master.get("tempPolicyNo")))
												if (!M.itis(insured.get("firstName"),' ') || !M.itis(insured.get("lastName"),' '))	  
												{			
													policy.newRecord();										
													policy.set("fname",insured.get("firstName"));						
													policy.set("lname",insured.get("lastName"));						
													policy.set("policyno",app_master.get("tempPolicyNo"));					  
													policy.add();
												}	
										}
									}
									else
										break;
								}
								while (app_master.next());
								  
							// Sorting by first and last name makes equal names adjacent, so
							// counting changes in the pair counts distinct insured persons.
							policy.sort(keyPolicy,0,policy.fileSize()-1);
							// count distinct insured names
							int iAdd=0;
							// The 30-space start never equals a listed name, since both-blank
							// names were excluded, so the first record always counts. Example: A
							// B, A B, C D gives 2.
							String beforeFName = M.clears(' ',30);
							String beforeLName = M.clears(' ',30);
								  
							boolean go2 = policy.first();
							while (go2)
							{
								if (!policy.get("fname").equals(beforeFName) || !policy.get("lname").equals(beforeLName))
								{
									beforeFName = policy.get("fname");
									beforeLName = policy.get("lname");
									iAdd ++;
								}
								go2 = policy.next();
							}
							  
							// Climbs from the unit to dcode, gcode, hcode and lcode; a row is
							// written only when the hcode record is found.
							if (struct.equal(strid))
							if (struct.equal(dcode = struct.get("parentStrid")))
							if (struct.equal(gcode = struct.get("parentStrid")))
							{
								// This moves person to the gcode head, which is why person is
								// looked up again by the unit's salesID before depno and bname are
								// filled.
								if (person.equal(struct.get("salesID")) && name.equal(person.get("nameID")))
									gname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();									
								else
									gname = "";
									  
								if (struct.equal(hcode = struct.get("parentStrid")))
								{
									if (struct.equal(lcode = struct.get("parentStrid")) && person.equal(struct.get("salesID")) && name.equal(person.get("nameID")))
									{
										lname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();																			
									}
									else
									{
										lname = "";
									}
									temptoprint.set(' ');
									temptoprint.set("lcode",lcode);
									temptoprint.set("hcode",hcode);
									temptoprint.set("gcode",gcode);
									temptoprint.set("dcode",dcode);
									temptoprint.set("bcode",strid);
									if (person.equal(efcy.get("salesID")))
									{
										temptoprint.set("depno",person.get("depositNo"));										
										if (name.equal(person.get("nameID")))		
											temptoprint.set("bname",Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim());
										if (license.equal(person.get("citizenID")))											
										{
											temptoprint.set("licenseNo",license.get("licenseNo"));
											temptoprint.set("licenseExpireDate",license.get("expireDate"));								
										}
										else
										{
											temptoprint.set("licenseNo",M.clears('0',10));									
											temptoprint.set("licenseExpireDate",M.clears('0',8));									
										}
										// Sum and PA totals from the person's policies;
										// checkStatusSum with D sets the sumstatus flag.
										String policynew[] = getPolicy(person.get("citizenID"));
										temptoprint.set("sum",policynew[0]);
										temptoprint.set("pa",policynew[1]);
										temptoprint.set("sumstatus",AppointFnc.checkStatusSum("D", policynew[0], policynew[1]));
									}
									temptoprint.set("com",M.setlen(M.undot(tot),10));
									temptoprint.set("percent",percent.substring(0,3));
									temptoprint.set("newcase",M.setlen(M.itoc(iAdd),3));
									temptoprint.set("lname",lname);
									temptoprint.set("gname",gname);
									temptoprint.set("tpb",M.setlen(M.undot(check[1]),10));
									System.out.println(" branch|"+branch+"|strid|"+strid+"|com|"+tot+"|tpb|"+check[1]+"|sum|"+temptoprint.get("sum")+"|pa|"+temptoprint.get("pa"));
									temptoprint.insert();
								}
							}
						}
					}	
				}
			go = ordmast.next();
		}
		
		struct.close();
		person.close();
	    name.close();
	    license.close();
	    ordmast.close();
	    condProm.close();
	    condTPB.close();
	    
	    // Slots are null where the monthly file was skipped.
	    for (int i=0;i<mm;i++)
	    {
	    	if (aioOver[i] != null)
	    		aioOver[i].close();
	    	if (aioPrem[i] != null)
	    		aioPrem[i].close();
	    	if (aioPremTPB[i] != null)
	    		aioPremTPB[i].close();
	    }
	    efcy.close();
	    aioAsk.close();
		indmast.close();
		ordmast2.close();
		whlmast2.close();
		ulpolicy.close();
		name2.close();
		app_master.close();
		insured.close();
	}
	/**
	 * Lists division heads, divisionCode with V in the tenth character, whose consecutive-month
	 * commission from the div files reaches the DG threshold and whose child units keep a force
	 * rate of at least 070.
	 */
	public void getDataToPromDV(String branch , String fmonth) throws Exception
	{
		System.out.println("Start getPromDVToReport() ");
		String fieldAll[] = {"lcode"   , "hcode",  "gcode",  "dcode" , "depno" , "dname" ,"com" ,  "percent",  "licenseNo",  "lname" ,  "gname" };
		int sizeAll[] =     {5         , 5    ,8         ,  10    ,  5   ,       80  ,    10,        3,           10  ,           80,       80};
		String keyAll[] =    {"lcode"  ,"hcode",  "gcode",  "dcode"  };
		temptoprint = new TempMasicFile("rptbranch",fieldAll,sizeAll);
		temptoprint.keyField(false,false,keyAll);
		temptoprint.buildTemp();
		this.fmonth = fmonth;
		lmonth = fmonth;
		// Same month shift as the unit builder: lmonth is the previous month and this.fmonth six
		// months back.
		if (M.ctoi(fmonth.substring(4))>=7)
		{
			lmonth = lmonth.substring(0,4)+M.dec(lmonth.substring(4));
			this.fmonth = this.fmonth.substring(0,4) + M.setlen(M.subnum(this.fmonth.substring(4),"06"),2);
		}
		else
		{
			if (M.ctoi(fmonth.substring(4))==1)
				lmonth = M.dec(lmonth.substring(0,4)) +"12";
			else
				lmonth = lmonth.substring(0,4)+M.dec(lmonth.substring(4));
			this.fmonth = M.dec(this.fmonth.substring(0,4)) + M.setlen(M.addnum(this.fmonth.substring(4),"06"),2);
		}
		
		struct  = CFile.opens("struct@sales");
		person  = CFile.opens("person@sales");
		name    = CFile.opens("name@sales");
		license = CFile.opens("license@license");
		
		Mrecord aioOver[] = new Mrecord[6];
		Mrecord aioStr[] = new Mrecord[6];
		mm=0;
		this.ym6 = lmonth;
		// Slot 0 is lmonth and each later slot one month earlier, six div and six str handles in
		// all.
		do
		{
			aioOver[mm] = CFile.opens("div"+this.ym6+"@cbranch");
			aioStr[mm] = CFile.opens("str"+this.ym6.substring(2)+"@sales");
			if (++mm == 6)
				break;
			if (M.match(2,ym6,4,"01",0))
				this.ym6 = M.dec(this.ym6.substring(0,4))+"12";
			else
				this.ym6 = this.ym6.substring(0,4)+M.dec(this.ym6.substring(4));			
		}while (true);		
		
		Mrecord div = CFile.opens("div"+lmonth+"@cbranch");
		Mrecord efcy = CFile.opens("efcy"+lmonth+"@cbranch");
		Mrecord str = CFile.opens("str"+lmonth.substring(2)+"@sales");
		Mrecord condProm = CFile.opens("condprom@sales");

		boolean go;
		// Index 2 on str is searched by parentStrid below to list a division's child units.
		str.start(2);
		go = div.great(branch);
		while (go && M.cmps(div.get("branch"),branch)==0)
		{
			if (div.get("divisionCode").charAt(9)=='V')
			{	
				System.out.println("code dv="+div.get("divisionCode"));
				tot = "0.00";
				// count consecutive months with commission, stopping at the first month without one
				for (i=0;i<mm;i++)
				{ 
					// A month counts when div holds the division under branch plus divisionCode,
					// or when the division's str entry points to a div row under its branchCode
					// and strid; the field i keeps the number of months counted after the break.
					if (aioOver[i].equal(div.get("branch")+div.get("divisionCode")))
						tot = M.addnum(tot,aioOver[i].get("commission")) ;
					else if (aioStr[i].equal(div.get("divisionCode")) && aioOver[i].equal(aioStr[i].get("branchCode")+aioStr[i].get("strid")))
						tot = M.addnum(tot,aioOver[i].get("commission")) ;					
					else
						break;
				}
				// The threshold is read with the fmonth argument, not the shifted field.
				String rowCond  = AppointFnc.getDataCond("DG",StridPos.firstLastPosition(div.get("divisionCode")),"N",fmonth,condProm);					
				if (M.cmps(rowCond,"0.00")>0)
				{	
					// Needs at least three consecutive months and a total at least equal to the
					// threshold.
					if (i >=3 && M.cmps(tot,rowCond)>=0)
					{	
						force = "0";
						lapse = "0";
						// go is reused for the child scan and is reassigned from div.next() at the
						// end of the pass, so the outer loop is not affected.
						go = str.equal(div.get("divisionCode"));
						while (go && M.cmps(str.get("parentStrid"),div.get("divisionCode"))==0)
						{
							// Only child units with an efcy record whose countFlag starts with 1
							// or 3 add to force and lapse.
							if (efcy.equal(str.get("branchCode")+str.get("strid")))
								if ("13".indexOf(efcy.get("countFlag").charAt(0))>=0)
								{
									force = M.addnum(force,efcy.get("forcePolicy"));
									lapse = M.addnum(lapse,efcy.get("lapsePolicy"));
								}
							go = str.next();
						}
						total = M.addnum(force,lapse);
						if (M.itis(total,'0'))
							percent = "10000";
						else
								percent = M.setlen(M.undot(M.divide(force,M.endot(total,2),2)),5);
						if (M.cmps(percent.substring(0,3),"070")>=0)
						{
							if (struct.equal(dcode = div.get("divisionCode")))
							{
								// Kept before struct moves up, because the division head's person
								// record is fetched after the chain walk.
								dsalesid = struct.get("salesID");
								if (struct.equal(gcode = struct.get("parentStrid")))
								{
									if (person.equal(struct.get("salesID")) && name.equal(person.get("nameID")))
										gname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();									
									else
										gname = "";
									if (struct.equal(hcode = struct.get("parentStrid")))
									{
										if (struct.equal(lcode = struct.get("parentStrid")) && person.equal(struct.get("salesID")) && name.equal(person.get("nameID")))
										{
											lname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();																			
										}
										else
										{
											lname = "";
										}
										temptoprint.set(' ');
										temptoprint.set("lcode",lcode);
										temptoprint.set("hcode",hcode);
										temptoprint.set("gcode",gcode);
										temptoprint.set("dcode",dcode);
										if (person.equal(dsalesid))
										{
											temptoprint.set("depno",person.get("depositNo"));										
											if (name.equal(person.get("nameID")))		
												temptoprint.set("dname",Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim());
											if (license.equal(person.get("citizenID")))	
												temptoprint.set("licenseNo",license.get("licenseNo"));
											else
												temptoprint.set("licenseNo",M.clears('0',10));
										}
										temptoprint.set("com",M.setlen(M.undot(tot),10));
										temptoprint.set("percent",percent.substring(0,3));
										temptoprint.set("lname",lname);
										temptoprint.set("gname",gname);
										temptoprint.insert();
									}
								}
							}	
						}
					}	
				}
			}
			go = div.next();
		}
		struct.close();
		person.close();
	    name.close();
	    license.close();
	    for (int i=0;i<mm;i++)
	    {
	    	aioOver[i].close();
	    	aioStr[i].close();
	    }
	    div.close();
	    efcy.close();
	    str.close();
	    condProm.close();
		System.out.println("End getPromDVToReport() ");
	}


	/**
	 * Lists division groups, divisionCode with V or G in the tenth character, with twelve or more
	 * consecutive months of commission among the 24 before yyyymm, a passing TPB check and a force
	 * rate of at least 070.
	 */
	public void getDataToPromDG(String branch , String yyyymm) throws Exception
	{
		String fieldAll[] = {"lcode"   , "hcode",  "gcode",  "dcode" , "depno" , "dname" ,"com" ,  "percent",  "licenseNo",  "lname" ,  "gname","tpb" ,"sum",    "pa"             ,"sumstatus"   };
		int sizeAll[] =     {5         , 5    ,8         ,  10    ,  5   ,       80  ,    10,        3,           10  ,           80,       80,          10,     15, 		  15      ,    1};
		String keyAll[] =    {"lcode"  ,"hcode",  "gcode",  "dcode"  };
		temptoprint = new TempMasicFile("rptbranch",fieldAll,sizeAll);
		temptoprint.keyField(false,false,keyAll);
		temptoprint.buildTemp();
		
		// this.fmonth is two years before yyyymm in the same month; lmonth is the month before
		// yyyymm.
		this.fmonth =  M.subnum(yyyymm.substring(0,4),"2")+yyyymm.substring(4);
		if (M.ctoi(yyyymm.substring(4))==1)
			lmonth = M.dec(yyyymm.substring(0,4)) +"12";
		else
			lmonth = yyyymm.substring(0,4)+M.dec(yyyymm.substring(4));
		
		
		struct  = CFile.opens("struct@sales");
		person  = CFile.opens("person@sales");
		name    = CFile.opens("name@sales");
		license = CFile.opens("license@license");
		
		Mrecord aioOver[] = new Mrecord[24];
		Mrecord aioStr[] = new Mrecord[24];
		Mrecord aioPremTPB[] = new Mrecord[24];
		
		mm=0;
		this.ym24 = lmonth;
		// Fills 24 slots from lmonth backward; a file with status 1 leaves its slot null, and the
		// commission loop stops at the first null aioOver.
		do
		{
			if (Masic.fileStatus("div"+this.ym24+"@cbranch") != 1)
			  	aioOver[mm] = CFile.opens("div"+this.ym24+"@cbranch");
			if (Masic.fileStatus("str"+this.ym24.substring(2)+"@sales") != 1)			
				aioStr[mm] = CFile.opens("str"+this.ym24.substring(2)+"@sales");
			if (Masic.fileStatus("premiumtpb"+this.ym24+"@thaipiboon") != 1)			
				aioPremTPB[mm] = CFile.opens("premiumtpb"+this.ym24+"@thaipiboon");
			if (++mm == 24)
				break;
			if (M.match(2,ym24,4,"01",0))
				this.ym24 = M.dec(this.ym24.substring(0,4))+"12";
			else
				this.ym24 = this.ym24.substring(0,4)+M.dec(this.ym24.substring(4));			
		}while (true);		
		
		Mrecord div = CFile.opens("div"+lmonth+"@cbranch");
		Mrecord efcy = CFile.opens("efcy"+lmonth+"@cbranch");
		Mrecord str = CFile.opens("str"+lmonth.substring(2)+"@sales");
		Mrecord condProm = CFile.opens("condprom@sales");
		Mrecord condTPB  = CFile.opens("condtpb@sales");
	
		
		boolean go;
		str.start(2);
		go = div.great(branch);
		while (go && M.cmps(div.get("branch"),branch)==0)
		{
			if ("VG".indexOf(div.get("divisionCode").charAt(9))>=0)
			{
				tot = "0.00";
				// count consecutive months with commission, stopping at the first month without one
				for (i=0;i<mm && aioOver[i] != null;i++)
				{ 
					if (aioOver[i].equal(div.get("branch")+div.get("divisionCode")))
						tot = M.addnum(tot,aioOver[i].get("commission")) ;
					else if (aioStr[i] != null && aioStr[i].equal(div.get("divisionCode")) && aioOver[i].equal(aioStr[i].get("branchCode")+aioStr[i].get("strid")))
						tot = M.addnum(tot,aioOver[i].get("commission")) ;					
					else
						break;
				}
				// V divisions use the GV conditions and G divisions use GS.
				String type = "GS";
				if (div.get("divisionCode").charAt(9)=='V')
					type = "GV";
				String rowCond  = AppointFnc.getDataCond(type,StridPos.firstLastPosition(div.get("divisionCode")),"N",yyyymm,condProm);	
				String rowTPB = AppointFnc.getDataCondTPB(type,StridPos.firstLastPosition(div.get("divisionCode")),condTPB);
				if (M.cmps(rowCond,"0.00")>0)
				{	
					String check[] = AppointFnc.getStatusFromPos(tot,div.get("divisionCode"),rowCond,rowTPB,mm,aioPremTPB);
					// Needs at least 12 consecutive months and check[0] equal to "true".
					if (i >=12 && check[0].equals("true"))
					{	
						force = "0";
						lapse = "0";
						go = str.equal(div.get("divisionCode"));
						while (go && M.cmps(str.get("parentStrid"),div.get("divisionCode"))==0)
						{
							if (efcy.equal(str.get("branchCode")+str.get("strid")))
								if ("13".indexOf(efcy.get("countFlag").charAt(0))>=0)
								{
									force = M.addnum(force,efcy.get("forcePolicy"));
									lapse = M.addnum(lapse,efcy.get("lapsePolicy"));
								}
							go = str.next();
						}
						total = M.addnum(force,lapse);
						if (M.itis(total,'0'))
							percent = "10000";
						else
								percent = M.setlen(M.undot(M.divide(force,M.endot(total,2),2)),5);
						if (M.cmps(percent.substring(0,3),"070")>=0)
						{
							if (struct.equal(dcode = div.get("divisionCode")))
							{
								dsalesid = struct.get("salesID");
								if (struct.equal(gcode = struct.get("parentStrid")))
								{
									if (person.equal(struct.get("salesID")) && name.equal(person.get("nameID")))
										gname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();									
									else
										gname = "";
									if (struct.equal(hcode = struct.get("parentStrid")))
									{
										if (struct.equal(lcode = struct.get("parentStrid")) && person.equal(struct.get("salesID")) && name.equal(person.get("nameID")))
										{
											lname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();																			
										}
										else
										{
											lname = "";
										}
										temptoprint.set(' ');
										temptoprint.set("lcode",lcode);
										temptoprint.set("hcode",hcode);
										temptoprint.set("gcode",gcode);
										temptoprint.set("dcode",dcode);
										if (person.equal(dsalesid))
										{
											temptoprint.set("depno",person.get("depositNo"));										
											if (name.equal(person.get("nameID")))		
												temptoprint.set("dname",Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim());
											if (license.equal(person.get("citizenID")))	
												temptoprint.set("licenseNo",license.get("licenseNo"));
											else
												temptoprint.set("licenseNo",M.clears('0',10));
											// Same sum and PA totals as the unit rows, with G
											// passed to checkStatusSum.
											String policy[] = getPolicy(person.get("citizenID"));
											temptoprint.set("sum",policy[0]);
											temptoprint.set("pa",policy[1]);
											temptoprint.set("sumstatus",AppointFnc.checkStatusSum("G", policy[0], policy[1]));
										}
										temptoprint.set("com",M.setlen(M.undot(tot),10));
										temptoprint.set("percent",percent.substring(0,3));
										temptoprint.set("lname",lname);
										temptoprint.set("gname",gname);
										temptoprint.set("tpb",M.setlen(M.undot(check[1]),10));
										System.out.println(" branch|"+branch+"|strid|"+div.get("divisionCode")+"|com|"+tot+"|tpb|"+check[1]+"|sum|"+temptoprint.get("sum")+"|pa|"+temptoprint.get("pa"));
										temptoprint.insert();
									}
								}
							}	
						}
					}	
				}
			}
			go = div.next();
		}
		struct.close();
		person.close();
	    name.close();
	    license.close();
	    condProm.close();
	    condTPB.close();
	    for (int i=0;i<mm;i++)
	    {
	    	if (aioOver[i] != null)
	    		aioOver[i].close();
	    	if (aioStr[i] != null)
	    		aioStr[i].close();
	    	if (aioPremTPB[i] != null)
	    		aioPremTPB[i].close();
	    }
	    div.close();
	    efcy.close();
	    str.close();
	}
	
	/**
	 * Sums columns 1 and 2 of each entry in the second element returned by getDetailPolicyBySales
	 * for the ID, with C as third argument; an empty list returns 0 and 0.
	 */
	public String[] getPolicy (String idNo) throws Exception{
		String sum= "0",pa="0";
		GetDetailPolicyBySales policy = new GetDetailPolicyBySales();
		Vector v = policy.getDetailPolicyBySales(idNo,"","C");

		Vector policylist = (Vector) v.elementAt(1);
		for(int i=0;i<policylist.size();i++) {
			String cp[] = (String[])policylist.elementAt(i);
			sum = M.addnum(sum,cp[1]);
			pa  = M.addnum(pa,cp[2]);
		}
		return new String[] {sum,pa};
	}
	
	/**
	 * Runs only the unit builder for a branch and a month, writing no report output or status; any
	 * exception is printed as its message.
	 */
	public static void main(String[] args) 
	{
		try
		{    
			if (args.length != 2)
				System.out.println("<args1:branch> <args2:month>");
			else 
				(new TestGetDataForPromSales()).getDataToPromUnit(args[0],args[1]);
		}
		catch (Exception e){
			System.out.println("ERROR:"+e.getMessage());
		}
	}
}
