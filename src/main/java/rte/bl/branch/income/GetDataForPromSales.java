/*
 * Builds a temporary report file of sales staff who qualify for promotion, for one branch and one
 * month, in one of four modes: AGENT, UNIT, DV and DG. Each mode creates a keyed TempMasicFile in
 * the shared field temptoprint. It then opens monthly record files going back six or twenty-four
 * months and sums commissions over the run of consecutive months in which a record exists. That
 * total is checked against rates from condprom through AppointFnc, and for qualifying rows the
 * code climbs the struct parent chain to fill hierarchy codes and names before inserting.
 * makeReport drives a build from argument strings and saves the result under an output name;
 * getData returns the temp file to the caller instead.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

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
import utility.support.DateInfo;

/**
 * The fields are scratch state shared by all builder methods, so each getDataToProm* call
 * overwrites what an earlier call left; one instance holds the result of only its latest build.
 */
public class GetDataForPromSales implements InterfaceRpt{
	/**
	 * Replaced by every getDataToProm* call; makeReport and getData hand this file on.
	 */
	TempMasicFile temptoprint;
	String        lcode,lsalesid,lname;
	String        hcode,gcode,gsalesid,gname;
	String        dcode,bcode,salesid;
	String        fmonth,lmonth,ym6,ym24;
	String        percent,tot,total;
	/**
	 * mm counts the monthly file slots filled; after each summing loop, i is left at the number of
	 * consecutive months found, and later checks such as i >= 3 or i >= 12 read it.
	 */
	int           mm,i; 
	/**
	 * Opened at the start of each builder method and closed at its end.
	 */
	Mrecord       struct,person,name,license;
	String 	      dsalesid;
	String        force,lapse;	

	/**
	 * Expects at least six arguments: args[0] is "false" for local mode (any other value selects
	 * remote), then report id, output name, report type, branch and month.
	 */
	public void makeReport(String[] args) throws Exception {
		System.out.println("args === "+args.length);
		if(args[0].compareTo("false")==0)
			PublicRte.setRemote(false);
		else PublicRte.setRemote(true);
		String inId = args[1];
		String outName = args[2];
		System.out.println("3="+args[3]);
		System.out.println("4="+args[4]);
		System.out.println("5="+args[5]);
		if(args[3].equals("AGENT")){
			getDataToPromAgent(args[4], args[5]);
		} else if(args[3].equals("UNIT")){
			getDataToPromUnit(args[4], args[5]);
		} else if(args[3].equals("DV")){
			getDataToPromDV(args[4], args[5]);
		} else if(args[3].equals("DG")){
		    getDataToPromDG(args[4], args[5]);
		}
		System.out.println("End startSearch process! ");
	
		// The status row for inId is written only after the temp is copied to outName, because an
		// exception from recToTemp leaves the method before insertReportStatus runs.
		RteRpt.recToTemp(temptoprint,outName);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(inId, outName, 1);
		System.out.println("****** "+temptoprint.fileSize());
		temptoprint.close();
	}	
	
	/**
	 * Same dispatch as makeReport, but no status is written. Exceptions are printed and swallowed.
	 * The temp file is handed back for the caller to walk, purge and remove (RunGetDataForPromSales),
	 * and the object is null when no type matched or building failed.
	 */
	public TempMasicFile getData(String agent,String branch,String month){
		// Cleared first so that a type matching no builder returns null rather than a file left
		// from an earlier call.
		temptoprint = null;
		try{
			if(agent.equals("AGENT")){
				getDataToPromAgent(branch,month);
			} else if(agent.equals("UNIT")){
				getDataToPromUnit(branch,month);
			} else if(agent.equals("DV")){
				getDataToPromDV(branch,month);
			} else if(agent.equals("DG")){
				getDataToPromDG(branch,month);
			}
		} catch(Exception e){
			System.out.println(" Error = " +e.getMessage());
			// A half-built temp is purged and removed so no file is left behind, and null tells
			// the caller the build failed.
			if(temptoprint!=null){
				Masic.purge(temptoprint.name());
				Masic.remove(temptoprint.name());
			}
			temptoprint = null;
		}
		return temptoprint;
	}

	/**
	 * For every agentcomm record of the branch, this counts back through up to six monthly
	 * structure files while the agent still holds an 'A' code, summing month commissions and
	 * first-year premiums. It adds the half commission, and then needs a matching person whose
	 * highStrid starts with 'A', a positive rate and a tot at or above both rate and lgrate before
	 * inserting a row.
	 */
	public void getDataToPromAgent(String branch,String month) throws Exception {	
		//Initail field and value
		String dpm_name[] = {"lcode", "hcode", "gcode", "depno", "name", "premium", "com", "flag", "licenseno", "licenseexp", "nomonth","lname","gname"};
		// Widths pair with dpm_name by position; rows are keyed on lcode, hcode, gcode and depno.
		int dpm_type[] = {5, 5, 8, 5, 80, 9, 10, 1, 10, 8, 1,80,80};
		String keyfield[] = {"lcode","hcode","gcode","depno"};
		temptoprint = new TempMasicFile("rptbranch", dpm_name, dpm_type);
		temptoprint.keyField(false,false,keyfield);
		temptoprint.buildTemp();

		struct       = CFile.opens("struct@sales");
		person       = CFile.opens("person@sales");
		// Index 2 is used for lookups by branch plus depositNo, as in the person.equal call inside
		// the main loop.
		person.start(2);
		name         = CFile.opens("name@sales");
		license      = CFile.opens("license@license");
		
		Mrecord strrec[] = new Mrecord[6];
		ym6 = month;
		// ym6 is stepped back before each file is opened, so strrec[5] holds the month before
		// month and strrec[0] the sixth month back, and ym6 ends at that earliest month. For
		// example, month 200003 opens str0002, str0001, str9912, str9911, str9910 and str9909, and
		// ym6 ends as 199909.
		for(int k = 5; k >= 0; k--){
			// The two characters at offset 4 are the month; January wraps to December of the year
			// before.
			if(M.match(2,ym6,4,"01",0)) ym6 = M.dec(ym6.substring(0,4))+"12";
			else ym6 = ym6.substring(0,4)+M.dec(ym6.substring(4));
			strrec[k]    = CFile.opens("str"+ym6.substring(2)+"@sales");		
			strrec[k].start(1);
		}

		int  mm = 0;
		// Index 3 is used so that walking from great(branch) visits the branch's records in key
		// order.
		Mrecord agentcomm = CFile.opens("agentcomm"+month+"@tlsales");
		agentcomm.start(3);
		
		Mrecord agentcomm1 = null;
		Mrecord condprom    = CFile.opens("condprom@sales");
		System.out.println("fmonth === "+ym6+" month = "+month);
		// Looks for next month's agentcomm file with suffix 20, then 15, 10 and 05, and leaves
		// agentcomm1 null when none exists or opening throws.
		try {
			String tmpmonth = "";
			// December rolls forward to January of the next year, so 200012 gives 200101.
			if(M.match(2,month,4,"12",0)) tmpmonth = M.inc(month.substring(0,4))+"01";
			else tmpmonth = month.substring(0,4)+M.inc(month.substring(4));
			String tmpFile = "agentcomm"+tmpmonth+"20@tlsales";    
			if(CFile.isFileExist(tmpFile)){
			} 	else {
				// The day suffix starts at character 15, right after the nine letters of
				// "agentcomm" and the six-digit month; for example, agentcomm20000420@tlsales
				// becomes agentcomm20000415@tlsales.
				tmpFile = M.strmove(2,"15",0,tmpFile,15);
				if(CFile.isFileExist(tmpFile)){    	
				}else{
					tmpFile = M.strmove(2,"10",0,tmpFile,15);
					if(CFile.isFileExist(tmpFile)){
					}else{
						tmpFile = M.strmove(2,"05",0,tmpFile,15);
						if(CFile.isFileExist(tmpFile)){
						}else{
							tmpFile = null;
						}
					}
				}
			}
			if(tmpFile!=null){
				agentcomm1 = CFile.opens(tmpFile);
				agentcomm1.start(2);
			}

		} catch(Exception e) {
			agentcomm1 = null;
		}
		
		boolean okfind = agentcomm.great(branch);
		// The loop runs only while the record's branch field equals branch, so it ends at the
		// first record of another branch.
		while(okfind&&M.cmps(agentcomm.get("branch"),branch)==0){
			String premium = "0000000";
			int ii = 0;
			tot = "0";	
			String strid = "";		
			// Walks from the most recent month (k=5) backward and stops at the first month where
			// the agent has no structure record or the strid does not start with 'A'. ii is
			// therefore the count of consecutive recent months, and tot and premium cover only
			// those months. strid ends as the earliest matched code, or "" when ii is 0.
			for(int k = 5;k>=0;k--){
				if(!strrec[k].equal(agentcomm.get("salesID"))) break;
				if(strrec[k].get("strid").charAt(0)!='A') break;
				ii++;
				System.out.println("strid ============= "+strid+"|"+tot+" | "+agentcomm.get("month"+M.itoc(k)));
				// The column names carry the slot number, so k=5 reads month5 and fprem5.
				tot = M.addnum(tot,agentcomm.get("month"+M.itoc(k)));
				premium = M.addnum(premium,agentcomm.get("fprem"+M.itoc(k)));
			
				strid = strrec[k].get("strid");
			}
			
		    //Add half commission
			String retvalue = getHalfCommission(branch, strid,ym6,DateInfo.previousMonth(month));
			System.out.print("tot "+tot+" + ");
		    tot = M.addnum(tot, retvalue);
		    System.out.println(retvalue+" = "+tot);
			//--------------------------
		
			if(person.equal(branch+agentcomm.get("depositNo"))){

				if(person.get("highStrid").charAt(0)=='A'){

					// A rate of 0.00 or less means no condition applies for this position, and the
					// agent is skipped.
					String rate = AppointFnc.getDataCond("BV",StridPos.firstLastPosition(strid),"N",month,condprom);
					System.out.println("rate ==================== "+rate);
					if(M.cmps(rate,"0.00")>0){

						if(M.cmps(tot,rate)>=0){
							salesid = person.get("salesID");

							// Blanks the whole buffer first, so fields left unset in this pass do
							// not carry values from the previous agent.
							temptoprint.set(' ');
							temptoprint.set("depno", person.get("depositNo"));	
							if (name.equal(person.get("nameID")))
								temptoprint.set("name", Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
							//---------
							temptoprint.set("premium",M.setlen(premium,9));
							// tot is undotted and padded to the 10-character field width.
							temptoprint.set("com",M.setlen(M.undot(tot),10));
							temptoprint.set("flag", (agentcomm.get("status").equals("T"))?"T":" ");
							if (license.equal(person.get("citizenID"))) {
								temptoprint.set("licenseno", license.get("licenseNo"));
								temptoprint.set("licenseexp", license.get("expireDate"));
							}else temptoprint.set("licenseexp", "00000000");
							temptoprint.set("nomonth",M.itoc(ii));
			//---------------------------------------
		lsalesid = "0000000000";
		gsalesid = "0000000000";
 			// Climbs parents from highStrid through bcode, dcode, gcode, hcode and lcode. Each
 			// struct.equal repositions struct, so every parentStrid read belongs to the node just
 			// found, and a failed lookup stops the climb with the higher codes unset.
 			if(struct.equal(person.get("highStrid"))){
			bcode = struct.get("parentStrid");
			if(struct.equal(bcode)){
				dcode = struct.get("parentStrid");
				if(struct.equal(dcode)){
					gcode = struct.get("parentStrid");
					temptoprint.set("gcode",gcode);
					if(struct.equal(gcode)){
                        gsalesid = struct.get("salesID");
                        // Switches person to index 0, which is looked up by salesID, to find the
                        // g-level owner's name.
                        person.start(0);
                        if(person.equal(struct.get("salesID"))&&name.equal(person.get("nameID"))){
					temptoprint.set("gname",Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim());
                        }
						hcode = struct.get("parentStrid");
						temptoprint.set("hcode",hcode);
						if(struct.equal(hcode)){
							lcode = struct.get("parentStrid");
							temptoprint.set("lcode",lcode);
							// lname is filled only when the l node, its person row and its name
							// row are all found.
							if(struct.equal(lcode)&&person.equal(struct.get("salesID"))&&name.equal(person.get("nameID"))){
								lsalesid = struct.get("salesID");
							temptoprint.set("lname",Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim());
							}
						}
                        // Restores index 2, which the branch plus depositNo lookup needs for the
                        // next agentcomm record.
                        person.start(2);
					}
				}
 			}
 			}
							//---------------------------------------								
							String lgrate = AppointFnc.getDataCondProm("BV",StridPos.firstLastPosition(strid), month,lsalesid, branch, salesid, condprom);
							
							if(M.cmps(tot,lgrate) >= 0 ){
								temptoprint.insert();
							}
						}
					}
				}
			}
			okfind = agentcomm.next();
		}
		struct.close();
		person.close();
		name.close();
		license.close();
        condprom.close();
		for(int k = 0; k < 6 ; k++){    
		    strrec[k].close();
		}
		agentcomm.close();
		if(agentcomm1!=null) agentcomm1.close();
	}
	
	/**
	 * For each branch structure whose strid starts with 'B' and has 'V' at position 9, this uses
	 * the unit's efficiency record. Units where checkAsk finds records are skipped. It then
	 * computes a persistency percent, sums overriding and special-premium commissions over
	 * consecutive months and adds the half commission. A row is inserted only with at least three
	 * months, a true status from getStatusFromPos and a percent of at least 070. It also counts
	 * distinct insured names.
	 */
	public void getDataToPromUnit(String branch,String month) throws Exception{
	    System.out.println("Start getPromUnitToReport() ");
		//Initail field and value
		String dpm_name[] =   {"lcode", "hcode", "gcode", "dcode", "bcode", "depno", "bname","com","percent","newcase","licenseNo","licenseExpireDate","lname","gname","tpb","sum","pa","sumstatus","salesID"};
		int dpm_type[] =      {5, 5, 8, 10, 10, 5, 80,10,3,3,10,8,80,80,10,15,15,1,10};
		String keyfield[] ={"lcode","hcode","gcode","dcode","bcode"};
		temptoprint = new TempMasicFile("rptbranch", dpm_name, dpm_type);
		temptoprint.keyField(false,false,keyfield);
		temptoprint.buildTemp();
		//---------------
		String nametype[] = new String[] {"fname","lname", "policyno"};
		int nametypesize[] = new int[] {30,30,8};
		String sortfield[] = new String[] {"fname","lname"};
		TempFile nametable = new TempFile(nametype, nametypesize);
		
		// lmonth becomes the previous month and fmonth the sixth month back. For example, 200009
		// gives lmonth 200008 and fmonth 200003, while 200004 gives lmonth 200003 and fmonth
		// 199910.
		fmonth = month ;
		lmonth = month ;
		if(M.ctoi(month.substring(4)) >= 7){
		   	lmonth = lmonth.substring(0,4)+M.dec(lmonth.substring(4));
		   	fmonth = fmonth.substring(0,4)+M.setlen(M.subnum(fmonth.substring(4),"06"),2);
		}else if(M.ctoi(month.substring(4))==1){
		   	lmonth = M.dec(lmonth.substring(0,4))+"12";
		   	fmonth = M.dec(fmonth.substring(0,4))+M.setlen(M.addnum(fmonth.substring(4),"06"),2);
		}else{
			lmonth = lmonth.substring(0,4)+M.dec(lmonth.substring(4));
		   	fmonth = M.dec(fmonth.substring(0,4))+M.setlen(M.addnum(fmonth.substring(4),"06"),2);
		}		
		
		struct       = CFile.opens("struct@sales");
		person       = CFile.opens("person@sales");
		name         = CFile.opens("name@sales");
		license      = CFile.opens("license@license");
		
        // ทำพวกคนขาย
		Mrecord struct2 = CFile.opens("struct@sales");
		struct2.start(3);
		
		Mrecord  overriding[] = new Mrecord[6];
		Mrecord  spprem[]     = new Mrecord[6];
		Mrecord  tpbrule[]    = new Mrecord[6];
		String   myMonth[]    = new String[6];
		ym6 = lmonth;
		mm = 0;
		// Slot 0 is lmonth and each later slot is one month earlier; a slot stays null when
		// Masic.fileStatus reports 1 for that file. The loop always fills six slots, so mm ends at
		// 6.
		do{
			if(Masic.fileStatus("over"+(ym6)+"@cbranch")!=1) overriding[mm] = CFile.opens("over"+(ym6)+"@cbranch");
			if(Masic.fileStatus("spprem"+(ym6)+"@cbranch")!=1) spprem[mm] = CFile.opens("spprem"+(ym6)+"@cbranch");
			if(Masic.fileStatus("premiumtpb"+(ym6)+"@thaipiboon")!=1) tpbrule[mm] = CFile.opens("premiumtpb"+(ym6)+"@thaipiboon");
			myMonth[mm] = ym6;
			mm += 1;
			if(mm == 6) break;
            if(M.match(2,ym6,4,"01",0)) ym6 = M.dec(ym6.substring(0,4))+"12";
            else ym6 = ym6.substring(0,4)+M.dec(ym6.substring(4));
		}while(true);
		
		System.out.println("fmonth ="+fmonth+", lmonth ="+lmonth);
		
		// Index 1 is looked up by the first nine characters of the unit strid.
		Mrecord efcy  = CFile.opens("efcy"+lmonth+"@cbranch");
		
		efcy.start(1);
		Mrecord askyyyymm = CFile.opens("askyyyymm@cbranch");
	    Mrecord indmast = CFile.opens("indmast@mstpolicy");
	    indmast.start(3);
	    Mrecord ordmast = CFile.opens("ordmast@mstpolicy");
	    ordmast.start(3);
	    Mrecord whlmast = CFile.opens("whlmast@mstpolicy");
	    whlmast.start(3);
	    Mrecord universal = CFile.opens("universallife@universal");
	    universal.start(3);
	    Mrecord mstname = CFile.opens("name@mstperson");
	    Mrecord nbrec = CFile.opens("nbapplication@cbranch");
	    nbrec.start(2);
	    Mrecord nbinrec = CFile.opens("nbinsured@cbranch");
	    Mrecord condprom    = CFile.opens("condprom@sales");
		Mrecord condtpb = CFile.opens("condtpb@sales");
	    //---------
	    Mrecord irctrl = CFile.opens("irctrl@receipt");
     	Mrecord orctrl = CFile.opens("orctrl@receipt");
     	Mrecord wrctrl = CFile.opens("wrctrl@receipt");
     	Mrecord trpctrl = CFile.opens("trpctrl@receipt");
       //---------
       boolean askok = struct2.equal(branch);
       // Visits every structure of the branch; anything not a 'B' code with 'V' at position 9 is
       // skipped, and the cursor is advanced before each continue.
       while(askok&&M.cmps(struct2.get("branchCode"),branch)==0){
       	
        if(struct2.get("strid").charAt(0)!='B'){
        	askok = struct2.next();
        	continue;
        }
        if("V".indexOf(struct2.get("strid").charAt(9)) < 0) 
		{
			askok = struct2.next();
			continue;
		}
       	System.out.println("strid =="+struct2.get("strid"));
		// The efficiency record found must have 'V' or 'T' at position 9 of its unitCode.
		boolean okfind = efcy.great(struct2.get("strid").substring(0,9));
		if(okfind&&"VT".indexOf(efcy.get("unitCode").charAt(9))>=0){
		// A true result from checkAsk, meaning records were found in the last twelve months, skips
		// this unit.
		if(!checkAsk(askyyyymm,irctrl,orctrl,trpctrl,trpctrl,efcy.get("branch"),efcy.get("salesID"),month)){
		if(person.equal(efcy.get("salesID"))&&person.get("highStrid").charAt(0)=='B'&&person.get("highStrid").charAt(9)=='V'){
			String ddcode = person.get("highStrid");
			person.get("startDate");

			// percent is force / (force + lapse), undotted and padded to five characters. Only its
			// first three characters are compared with "070", and a zero total gives "10000",
			// which reads as 100.
			this.percent = "00000";
			total = M.addnum(efcy.get("forcePolicy"),efcy.get("lapsePolicy"));
			if(M.itis(total,'0'))
				this.percent = "10000";
			else
				this.percent = M.setlen(M.undot(M.divide(efcy.get("forcePolicy"),M.endot(total,2),2)),5);
				System.out.println("percent="+percent);
				// tot is reset here for every unit; the statements below run whichever way the
				// percent branch went.
				tot = "0";
				// i counts the consecutive months with an overriding record
				for(i = 0 ; i < mm ; i++){
					boolean ok = false;
					if(overriding[i] == null) break;
					overriding[i].start(2);
					if(overriding[i].equal(efcy.get("salesID")))
					while(true){
						if("VT".indexOf(overriding[i].get("unitCode").charAt(9))>=0){
							ok = true;
							tot = M.addnum(tot,overriding[i].get("iCommission"));
							tot = M.addnum(tot,overriding[i].get("oCommission"));
							//---------

							if(spprem[i]!=null&&spprem[i].great(overriding[i].get("branch")+overriding[i].get("unitCode"))){
							if(M.match(3,spprem[i].get("branch"),0,overriding[i].get("branch"),0) && M.match(10,spprem[i].get("unitCode"),0,overriding[i].get("unitCode"),0))
							do{
								if("123567".indexOf(spprem[i].get("planGroup").charAt(0))>=0)
								//-------
									tot = M.addnum(tot,spprem[i].get("commission"));
								}while(spprem[i].next()&&M.match(3,spprem[i].get("branch"),0,overriding[i].get("branch"),0) && M.match(10,spprem[i].get("unitCode"),0,overriding[i].get("unitCode"),0) );
							}

						}
						else{
							// A non-V/T record moves the scan on; the end of file or a different
							// salesID ends it with ok still false.
							if(!overriding[i].next()) break;
							if(M.cmps(overriding[i].get("salesID"),efcy.get("salesID"))!=0) break;
							continue;
						}
						break;
					}
					// Puts the file back on index 0 after the salesID scan.
					overriding[i].start(0);
					if(!ok) break;
				}
								
		//--------
		String retvalue = getHalfCommission(branch, struct2.get("strid"),fmonth,lmonth);
		System.out.print("tot "+tot+" + ");
		tot = M.addnum(tot,retvalue);
		System.out.println(retvalue+" = "+tot);
		//-------------------
	
		String rate =  AppointFnc.getDataCond("DV",StridPos.firstLastPosition(ddcode),"N",month,condprom);
		System.out.println("rate="+rate);
		if(M.cmps(rate,"0.00")>0) {//DV 
			String mypos[] = AppointFnc.getStatusFromPos(tot,ddcode,rate,AppointFnc.getDataCondTPB("DV",StridPos.firstLastPosition(ddcode),condtpb), mm,tpbrule);
			if(i >= 3 &&mypos[0].equals("true")&&M.cmps(percent.substring(0,3),"070")>=0){

			// Gathers insured names for the salesID from four policy masters and from new-business
			// applications. Each scan starts at salesID+"N" and stops when the salesID changes or
			// tabianLapseFlag is not N. It skips rows whose status starts with any of C, D, K, M,
			// N, S, X, Y or Z, rows with no name record and rows where both names are blank.
			nameindmast:{
		        nametable.removeAllData();
			  	if(indmast.great(efcy.get("salesID")+"N"))
		        do{
			   	   if(!(M.cmps(indmast.get("salesID"),efcy.get("salesID"))==0&&indmast.get("tabianLapseFlag").equals("N")))
			   	   	 break;
			   	   // continue in a do-while jumps to the while test, so the cursor still advances.
			   	   if("CDKMNSXYZ".indexOf(indmast.get("policyStatus1").charAt(0))>=0) continue;
				   if(!mstname.equal(indmast.get("nameID"))) continue;
		 		   if(M.itis(mstname.get("firstName"),' ')&&M.itis(mstname.get("lastName"),' '))continue;
				   nametable.newRecord();
				   nametable.set("fname",mstname.get("firstName"));
				   nametable.set("lname",mstname.get("lastName"));
				   nametable.set("policyno",indmast.get("policyNo"));
				   nametable.add();
			  	}while(indmast.next());
        						      
				if(ordmast.great(efcy.get("salesID")+"N"))
			   	do{
			   	 	if(!(M.cmps(ordmast.get("salesID"),efcy.get("salesID"))==0&&ordmast.get("tabianLapseFlag").equals("N"))) break;
				    if("CDKMNSXYZ".indexOf(ordmast.get("policyStatus1").charAt(0))>=0) continue;
				    if(!mstname.equal(ordmast.get("nameID"))) continue;
				    if(M.itis(mstname.get("firstName"),' ')&&M.itis(mstname.get("lastName"),' '))continue;
			        nametable.newRecord();
			        nametable.set("fname",mstname.get("firstName"));
			  	    nametable.set("lname",mstname.get("lastName"));
			  	    nametable.set("policyno",ordmast.get("policyNo"));
			   	    nametable.add();
			   	}while(ordmast.next());
				if(whlmast.great(efcy.get("salesID")+"N"))
			    do{
				   if(!(M.cmps(whlmast.get("salesID"),efcy.get("salesID"))==0&&whlmast.get("tabianLapseFlag").equals("N")))break;
		 		   if("CDKMNSXYZ".indexOf(whlmast.get("policyStatus1").charAt(0))>=0) continue;
			       if(!mstname.equal(whlmast.get("nameID"))) continue;
		 		   if(M.itis(mstname.get("firstName"),' ')&&M.itis(mstname.get("lastName"),' '))continue;
				   nametable.newRecord();
				   nametable.set("fname",mstname.get("firstName"));
		  		   nametable.set("lname",mstname.get("lastName"));
				   nametable.set("policyno",whlmast.get("policyNo"));
		  		   nametable.add();
			   }while(whlmast.next());
			   if(universal.great(efcy.get("salesID")+"N"))
			   do{
			   if(!(M.cmps(universal.get("salesID"),efcy.get("salesID"))==0&&universal.get("tabianLapseFlag").equals("N")))break;
		 	   if("CDKMNSXYZ".indexOf(universal.get("policyStatus1").charAt(0))>=0) continue;
			   if(!mstname.equal(universal.get("nameID"))) continue;
		 	   if(M.itis(mstname.get("firstName"),' ')&&M.itis(mstname.get("lastName"),' '))continue;
			   nametable.newRecord();
			   nametable.set("fname",mstname.get("firstName"));
		  			nametable.set("lname",mstname.get("lastName"));
			   nametable.set("policyno",universal.get("policyNo"));
		  		   nametable.add();
			   }while(universal.next());

			   // Applications are skipped when their status starts with N, E, R or M, and their
			   // names come from nbinsured by tempPolicyNo.
			   if(nbrec.great(efcy.get("salesID")+"N"))
			   do{
				   if(!(M.cmps(nbrec.get("salesID"),efcy.get("salesID"))==0&&nbrec.get("tabianLapseFlag").equals("N"))) break;
				   if("NERM".indexOf(nbrec.get("applicationStatus").charAt(0))>=0) continue;
			   if(!nbinrec.equal(nbrec.get("tempPolicyNo"))) continue;
		 	   if(M.itis(nbinrec.get("firstName"),' ')&&M.itis(nbinrec.get("lastName"),' '))continue;
			   nametable.newRecord();
			   nametable.set("fname",nbinrec.get("firstName"));
			   nametable.set("lname",nbinrec.get("lastName"));
			   nametable.set("policyno",nbrec.get("tempPolicyNo"));
			   nametable.add();
			   } while(nbrec.next());
			}

			//------------------------
			// count distinct insured names
			int newcase = 0;
			// Sorting by first and last name puts duplicates next to each other, so each change of
			// pair counts one case. For example, (A,B),(A,B),(C,D) gives newcase 2.
			nametable.sort(sortfield,0,nametable.fileSize() - 1);
		  	String tmpfname = M.clears(' ',30);
		  	String tmplname = M.clears(' ',30);
		  	boolean okfind1 = nametable.first();
		  	while(okfind1){
		  	if(!(nametable.get("fname").equals(tmpfname)&&nametable.get("lname").equals(tmplname))){
		  		tmpfname = nametable.get("fname");
		  		tmplname = nametable.get("lname");
		  		newcase++;
		  	}
		  	okfind1=nametable.next();
		  }		    
		 
		  //---------------------
  		  	System.out.println("struct ====== "+ddcode);
			// Climbs from the unit's highStrid through dcode, gcode, hcode and lcode. A row is
			// inserted only when the unit, d, g and h nodes are all found; a failed lcode lookup
			// only leaves lname empty.
			if(struct.equal(ddcode)){
				dcode = struct.get("parentStrid");
				if(struct.equal(dcode)){
					gcode = struct.get("parentStrid");
					if(struct.equal(gcode)){
                         if(person.equal(struct.get("salesID"))&&name.equal(person.get("nameID"))){
							gname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
						}else{
							gname = "";
						}
							hcode = struct.get("parentStrid");
							if(struct.equal(hcode)){
								lcode = struct.get("parentStrid");
								if(struct.equal(lcode)&&person.equal(struct.get("salesID"))&&name.equal(person.get("nameID"))){
									lname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
								}else{
									lname = "";
								}
							temptoprint.set(' ');
							temptoprint.set("lcode",lcode);
							temptoprint.set("hcode",hcode);
							temptoprint.set("gcode",gcode);
							temptoprint.set("dcode",dcode);
							temptoprint.set("bcode",ddcode);
							// person is read again by the efficiency salesID because the name
							// lookups above moved it to other people.
							if(person.equal(efcy.get("salesID"))){
							temptoprint.set("depno", person.get("depositNo"));	
							if (name.equal(person.get("nameID")))
							temptoprint.set("bname", Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
						if(license.equal(person.get("citizenID"))){
							temptoprint.set("licenseNo", license.get("licenseNo"));temptoprint.set("licenseExpireDate", license.get("expireDate"));
						 }else{
							temptoprint.set("licenseNo", M.clears('0',10));temptoprint.set("licenseExpireDate", M.clears('0',8));
						 }
						 	// getPolicy receives the citizenID here; its totals fill sum and pa,
						 	// and checkStatusSum with "D" sets sumstatus.
						 	String str2[]= getPolicy(person.get("citizenID"));
							temptoprint.set("sum",str2[0]);
							temptoprint.set("pa",str2[1]);
							temptoprint.set("sumstatus",AppointFnc.checkStatusSum("D",str2[0],str2[1]));
							temptoprint.set("salesID",person.get("salesID"));
							}
							
							// These fields are set even when the person lookup above failed, in
							// which case depno, names, license and policy totals stay blank.
							temptoprint.set("com",M.setlen(M.undot(tot),10));
							temptoprint.set("percent",this.percent.substring(0,3));
							temptoprint.set("newcase",M.setlen(M.itoc(newcase),3));
							temptoprint.set("lname",lname);
							temptoprint.set("gname",gname);
							temptoprint.set("tpb",M.setlen(M.undot(mypos[1]),10));							
							temptoprint.insert();
							} //for lcode
						}//for hcode
					}//for gcode
				}//for dcode
		}//mypos[0]=true
		}//M.cmps(rate,"0") >0  
		} //person highStrid
	} // if check ask
} // efcy
		askok = struct2.next();
	} //okask struct
	System.out.println("  temp size = " + temptoprint.fileSize());
	// Dumps every row to the console before the files are closed.
	printTmp(temptoprint);
	struct.close();
	person.close();
	name.close();
	license.close();		
	struct2.close();
	condprom.close();
	condtpb.close();
	// Only slots that were opened are closed; null slots are skipped.
	for(i = 0 ; i < mm ; i++){
		if(overriding[i]!=null)
			overriding[i].close();
		if(spprem[i]!=null)
			spprem[i].close();
		if(tpbrule[i]!=null)
			tpbrule[i].close();
	}
	efcy.close();
	askyyyymm.close();
	indmast.close();
	ordmast.close();
	whlmast.close();
	universal.close();
	mstname.close();
	nbrec.close();
	nbinrec.close();
	irctrl.close();
	orctrl.close();
	wrctrl.close();
	trpctrl.close();
}

/**
 * For each division record of the branch with 'V' at position 9, this sums division commission
 * over up to six consecutive months. It needs at least three months, a positive rate and tot at or
 * above that rate. It then computes a persistency percent over the division's child structures,
 * and inserts a row when that percent reaches 070 and the division, g and h nodes are found.
 */
public void getDataToPromDV(String branch,String month) throws Exception {
	System.out.println("Start getPromDVToReport() ");
	//Initail field and value
	String dpm_name[] = {"lcode", "hcode", "gcode", "dcode", "depno", "dname", "com","percent","licenseNo","lname","gname"}; 
	int dpm_type[] = {5, 5, 8, 10, 5, 80, 10,3,10,80,80};
	String keyfield[] = {"lcode","hcode","gcode","dcode"};
	temptoprint = new TempMasicFile("rptbranch", dpm_name, dpm_type);
	temptoprint.keyField(false,false,keyfield);
	temptoprint.buildTemp();
	
	fmonth = month ;
	lmonth = month ;
	
	if(M.ctoi(month.substring(4)) >= 7){
	   	lmonth = lmonth.substring(0,4)+M.dec(lmonth.substring(4));
	   	fmonth = fmonth.substring(0,4)+M.setlen(M.subnum(fmonth.substring(4),"06"),2);
    }else if(M.ctoi(month.substring(4))==1){
	   	lmonth = M.dec(lmonth.substring(0,4))+"12";
	   	fmonth = M.dec(fmonth.substring(0,4))+M.setlen(M.addnum(fmonth.substring(4),"06"),2);
	}else{
		lmonth = lmonth.substring(0,4)+M.dec(lmonth.substring(4));
	   	fmonth = M.dec(fmonth.substring(0,4))+M.setlen(M.addnum(fmonth.substring(4),"06"),2);
	}		
	struct       = CFile.opens("struct@sales");
	person       = CFile.opens("person@sales");
	name         = CFile.opens("name@sales");
	license      = CFile.opens("license@license");
	Mrecord overriding[] = new Mrecord[6];
	Mrecord strbrn[]     = new Mrecord[6];
	mm = 0;
	ym6 = lmonth;
	// Six slots from lmonth back are opened without a fileStatus check, and every slot is closed
	// at the end.
	while(true){
		overriding[mm] = CFile.opens("div"+ym6+"@cbranch");
		strbrn[mm] = CFile.opens("str"+ym6.substring(2)+"@sales");
		mm++;
		if(mm == 6) break;
		if(M.match(2,ym6,4,"01",0)) ym6 = M.dec(ym6.substring(0,4))+"12";
		else ym6 = ym6.substring(0,4)+M.dec(ym6.substring(4));
	}
    Mrecord divrec =CFile.opens("div"+lmonth+"@cbranch");
    Mrecord efcy  = CFile.opens("efcy"+lmonth+"@cbranch");
	Mrecord str = CFile.opens("str"+lmonth.substring(2)+"@sales");
	Mrecord condprom  = CFile.opens("condprom@sales");
	// Index 2 is used to walk child structures, which the loop below bounds by parentStrid.
	str.start(2);
	boolean okok    = divrec.great(branch);
	while(okok&&M.cmps(divrec.get("branch"),branch)==0){
	if(!(divrec.get("divisionCode").charAt(9)=='V')){
			okok = divrec.next();
			continue;
		}
		tot = "0.00";
		boolean okfind;
		// i counts the consecutive months with a division record
		for(i = 0 ; i < mm ; i++){
			// A month counts when the division record exists under branch+divisionCode, or under
			// the branchCode and strid that the month's str record gives for the division; the
			// first month with neither ends the run.
			okfind = overriding[i].equal(divrec.get("branch")+divrec.get("divisionCode"));
			if(okfind) tot = M.addnum(tot,overriding[i].get("commission"));
			else{
				okfind = strbrn[i].equal(divrec.get("divisionCode")) && overriding[i].equal(strbrn[i].get("branchCode")+strbrn[i].get("strid"));
				if(okfind)	tot = M.addnum(tot,overriding[i].get("commission"));
				else break;
			}
			}
	//------------
	String rate =  AppointFnc.getDataCond("DG",StridPos.firstLastPosition(divrec.get("divisionCode")),"N",month,condprom);
	if(M.cmps(rate,"0.00")>0){
	if(i >= 3){//DG
		if(M.cmps(tot,rate) >=0 ){		    	
		this.force = "0";
		this.lapse = "0";
		// Sums force and lapse counts of each child whose efficiency record has countFlag 1 or 3.
		boolean ok = str.equal(divrec.get("divisionCode"));
		while( ok && M.cmps(str.get("parentStrid"),divrec.get("divisionCode"))==0){
    	if(efcy.equal(str.get("branchCode")+str.get("strid"))){
    	if("13".indexOf(efcy.get("countFlag").charAt(0))>=0){
    		this.force = M.addnum(this.force,efcy.get("forcePolicy"))	;
    		this.lapse = M.addnum(this.lapse,efcy.get("lapsePolicy"))	;
		}
		}
		ok = str.next();
		}
		this.total = M.addnum(this.force,this.lapse);
		if(M.itis(this.total,'0'))
			this.percent = "10000";
		else
			this.percent = M.setlen(M.undot(M.divide(this.force,M.endot(this.total,2),2)),5);//DV
		if(M.cmps(this.percent.substring(0,3),"070")>=0){//DV
		      dcode = divrec.get("divisionCode");
		      if(struct.equal(dcode)){
		  	  	dsalesid = struct.get("salesID");
		      	gcode = struct.get("parentStrid");
		      	if(struct.equal(gcode)){
		      	if(person.equal(struct.get("salesID"))&&name.equal(person.get("nameID"))){
		      	  gname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
		      	}else{
		      	  gname = "";
		      	}
		      	  hcode = struct.get("parentStrid");
		      	  if(struct.equal(hcode)){
		      		lcode = struct.get("parentStrid");
		      		if(struct.equal(lcode)&&person.equal(struct.get("salesID"))&&name.equal(person.get("nameID"))){
		      		lname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
		     	   	}else{
		      	   	lname = "";
		      	   }
				   temptoprint.set(' ');
				   temptoprint.set("lcode",lcode);
				   temptoprint.set("hcode",hcode);
				   temptoprint.set("gcode",gcode);
				   temptoprint.set("dcode",dcode);
			    // The division owner's person row is looked up by the salesID saved from its
			    // struct record.
			    if(person.equal(dsalesid)){
		        temptoprint.set("depno", person.get("depositNo"));	
		      	if (name.equal(person.get("nameID")))
		      	temptoprint.set("dname", Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
		      	if(license.equal(person.get("citizenID"))){
					temptoprint.set("licenseNo", license.get("licenseNo"));
				 }else{
					temptoprint.set("licenseNo", M.clears('0',10));
				 }
			   }
		   	    temptoprint.set("com",M.setlen(M.undot(tot),10));
		   	    temptoprint.set("percent",this.percent.substring(0,3));
		   	    temptoprint.set("lname",lname);
			    temptoprint.set("gname",gname);
		        temptoprint.insert();
		      	}//hcode
		      }//gcode
		  }//dcode	
		}//>=070
		}//> rate
		}//i>3
	}//M.cmps(rate,"0") >0 
	okok = divrec.next();
}//for loop

	struct.close();
	person.close();
	name.close();
	license.close();
	for(i = 0 ; i < mm ; i++){
		overriding[i].close();
		strbrn[i].close();
	}
	divrec.close();
    efcy.close();
	str.close();
    condprom.close();
System.out.println("End getPromDVToReport() ");

}

/**
 * Like getDataToPromDV but over 24 months and for divisions with 'V' or 'G' at position 9. The
 * rate uses group GV for V and GS otherwise, qualification comes from getStatusFromPos, and at
 * least twelve consecutive months are needed. Rows also carry tpb, policy totals and salesID.
 */
public void getDataToPromDG(String branch,String month) throws Exception {
	//Initail field and value
	String dpm_name[] = {"lcode", "hcode", "gcode", "dcode", "depno", "dname", "com","percent","licenseNo","lname","gname","tpb","sum","pa","sumstatus","salesID"}; 
	int dpm_type[] = {5, 5, 8, 10, 5, 80, 10,3,10,80,80,10,15,15,1,10};
	String keyfield[] = {"lcode","hcode","gcode","dcode"};
	temptoprint = new TempMasicFile("rptbranch", dpm_name, dpm_type);
	temptoprint.keyField(false,false,keyfield);
	temptoprint.buildTemp();
	
	// fmonth is the same month two years earlier and lmonth is the previous month; for example,
	// 200004 gives fmonth 199804 and lmonth 200003.
	fmonth = M.subnum(month.substring(0,4),"2")+month.substring(4);
	if(M.ctoi(month.substring(4))==1)
		lmonth = M.dec(month.substring(0,4))+"12";
	else
		lmonth = month.substring(0,4)+M.dec(month.substring(4));
	
	struct       = CFile.opens("struct@sales");
	person       = CFile.opens("person@sales");
	name         = CFile.opens("name@sales");
	license      = CFile.opens("license@license");
	Mrecord overriding[] = new Mrecord[24];
	Mrecord strbrn[]     = new Mrecord[24];
	Mrecord premText[]   = new Mrecord[24];
	ym24 = lmonth;
	mm = 0;
			// 24 slots from lmonth back; any file for which Masic.fileStatus reports 1 leaves its
			// slot null.
			while(true){
			     if(Masic.fileStatus("div"+ym24+"@cbranch")!=1)
				 overriding[mm] = CFile.opens("div"+ym24+"@cbranch");
			     if(Masic.fileStatus("str"+ym24.substring(2)+"@sales")!=1)
			     strbrn[mm] = CFile.opens("str"+ym24.substring(2)+"@sales");
			     if(Masic.fileStatus("premiumtpb"+ym24+"@thaipiboon")!=1)
			     premText[mm] = CFile.opens("premiumtpb"+ym24+"@thaipiboon");
				 mm++;
				 if(mm == 24) break;
				 if(M.match(2,ym24,4,"01",0)) ym24 = M.dec(ym24.substring(0,4))+"12";
				 else ym24 = ym24.substring(0,4)+M.dec(ym24.substring(4));
			}
    System.out.println("fmonth ========== "+lmonth+" emonth = "+month+" ym24 = "+ym24);
    Mrecord divrec =CFile.opens("div"+lmonth+"@cbranch");
    Mrecord efcy =CFile.opens("efcy"+lmonth+"@cbranch");
	Mrecord str = CFile.opens("str"+lmonth.substring(2)+"@sales");
	Mrecord condprom    = CFile.opens("condprom@sales");
    Mrecord condtpb = CFile.opens("condtpb@sales");
	str.start(2);
	boolean okok    = divrec.great(branch);
	String groupcode = "";
	String rateprom = "";
	String ratetpb = "";
	while(okok&&M.cmps(divrec.get("branch"),branch)==0){
	
    if("VG".indexOf(divrec.get("divisionCode").charAt(9))<0){
		okok = divrec.next();
		continue;
	}
	System.out.println(" strid = "+divrec.get("divisionCode"));
		tot = "0.00";
		boolean okfind;
		// i counts the consecutive months with a division record
		for(i = 0 ; i < mm ; i++){
				// A null division slot ends the run, and a null str slot cannot supply the
				// fallback lookup.
				if(overriding[i] == null) break;
				okfind = overriding[i].equal(divrec.get("branch")+divrec.get("divisionCode"));
				if(okfind) tot = M.addnum(tot,overriding[i].get("commission"));
				else{
			okfind = strbrn[i] != null && strbrn[i].equal(divrec.get("divisionCode")) && overriding[i].equal(strbrn[i].get("branchCode")+strbrn[i].get("strid"));
					if(okfind)	tot = M.addnum(tot,overriding[i].get("commission"));
					else break;
		  }
		}
		System.out.println("tot ============= "+tot);
	//------------
		groupcode = "GS";
		if(divrec.get("divisionCode").charAt(9) == 'V')
			groupcode = "GV";
		rateprom =  AppointFnc.getDataCond(groupcode,StridPos.firstLastPosition(divrec.get("divisionCode")),"N",month,condprom);
		ratetpb =  AppointFnc.getDataCondTPB(groupcode,StridPos.firstLastPosition(divrec.get("divisionCode")),condtpb);
		System.out.println(" rateProm = "+rateprom+" rateTPB = "+ratetpb);
		if(M.cmps(rateprom,"0.00")>0){
		String mypos[] = AppointFnc.getStatusFromPos(tot,divrec.get("divisionCode"),rateprom,ratetpb,mm, premText);
		// This unbraced if guards the whole mypos block, so fewer than twelve months skip the
		// division even though mypos is already computed.
		if(i >= 12)
		if(mypos[0].equals("true")){
		this.force = "0";
		this.lapse = "0";
		boolean ok = str.equal(divrec.get("divisionCode"));
		while( ok && M.cmps(str.get("parentStrid"),divrec.get("divisionCode"))==0){
    	if(efcy.equal(str.get("branchCode")+str.get("strid")))
    	if("13".indexOf(efcy.get("countFlag").charAt(0))>=0){
    		this.force = M.addnum(this.force,efcy.get("forcePolicy"))	;
    		this.lapse = M.addnum(this.lapse,efcy.get("lapsePolicy"))	;
		}
		ok = str.next();
		}
		this.total = M.addnum(this.force,this.lapse);
		if(M.itis(this.total,'0'))
			this.percent = "10000";
		else
			this.percent = M.setlen(M.undot(M.divide(this.force,M.endot(this.total,2),2)),5);//DV
		if(M.cmps(this.percent.substring(0,3),"070")>=0){//DV
		      dcode = divrec.get("divisionCode");
		      if(struct.equal(dcode)){
		  	  	dsalesid = struct.get("salesID");
		      	gcode = struct.get("parentStrid");
		      	if(struct.equal(gcode)){
		      	if(person.equal(struct.get("salesID"))&&name.equal(person.get("nameID"))){
		      	  gname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
		      	}else{
		      	  gname = "";
		      	}
		      	  hcode = struct.get("parentStrid");
		      	  if(struct.equal(hcode)){
		      		lcode = struct.get("parentStrid");
		      		if(struct.equal(lcode)&&person.equal(struct.get("salesID"))&&name.equal(person.get("nameID"))){
		      		lname = Prename.getAbb(name.get("preName")).trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
		     	   	}else{
		      	   	lname = "";
		      	   }
				   temptoprint.set(' ');
				   temptoprint.set("lcode",lcode);
				   temptoprint.set("hcode",hcode);
				   temptoprint.set("gcode",gcode);
				   temptoprint.set("dcode",dcode);
			    if(person.equal(dsalesid)){
		        temptoprint.set("depno", person.get("depositNo"));	
		      	if (name.equal(person.get("nameID")))
		      	temptoprint.set("dname", Prename.getAbb(name.get("preName")).trim() + name.get("firstName").trim() + " " + name.get("lastName").trim());
		      	if(license.equal(person.get("citizenID"))){
					temptoprint.set("licenseNo", license.get("licenseNo"));
				 }else{
					temptoprint.set("licenseNo", M.clears('0',10));
				 }
				 	String str2[]= getPolicy(person.get("citizenID"));
					temptoprint.set("sum",str2[0]);
					temptoprint.set("pa",str2[1]);
					// checkStatusSum takes "G" here, where the unit builder passes "D".
					temptoprint.set("sumstatus",AppointFnc.checkStatusSum("G",str2[0],str2[1]));
					temptoprint.set("salesID",person.get("salesID"));
			   }
		   	    temptoprint.set("com",M.setlen(M.undot(tot),10));
		   	    temptoprint.set("percent",this.percent.substring(0,3));
		   	    temptoprint.set("lname",lname);
			    temptoprint.set("gname",gname);
			    temptoprint.set("tpb",M.setlen(M.undot(mypos[1]),10));						    
		        temptoprint.insert();
		      	}//hcode
		      }//gcode
		  }//dcode	
		}//>=070
	}
       }//mypos[0].equals("true") i>=12
	okok = divrec.next();
    }//for loop

	struct.close();
	person.close();
	name.close();
	license.close();
	condprom.close();
	condtpb.close();

	for( i = 0 ; i < mm ; i++){
		if(overriding[i]!=null)
			overriding[i].close();
		if(strbrn[i]!=null)
			strbrn[i].close();
		if(premText[i]!=null)
	    premText[i].close();
	 }
	divrec.close();
    efcy.close();
	str.close();
}

/**
 * Calls getDetailPolicyBySales with the id, "" and "C", and reads element 1 of the result as rows
 * of String[]. It adds column 1 into sum and column 2 into pa. With no rows it returns {"0","0"}.
 */
public String[] getPolicy(String salesID) throws Exception {
	String str[] = null;
	String sum = "0",pa = "0";
	GetDetailPolicyBySales wt = new GetDetailPolicyBySales();
	Vector vc = wt.getDetailPolicyBySales(salesID,"","C");
	Vector res = (Vector)vc.elementAt(1);
	for(int i=0;i<res.size();i++) {
		str = (String[])res.elementAt(i);
		sum = M.addnum(sum,str[1]);
		pa = M.addnum(pa,str[2]);
	}
	return new String[]{sum,pa};
}
/**
 * Looks back twelve months starting at month, stepping with DateInfo.previousMonth and collecting
 * receipt entries for salesID. It returns true when at least one was found. Months at or after the
 * fixed constant use the uc and ucdetail files of that month; earlier months use olducrp and
 * olductrp.
 */
boolean checkAsk(Mrecord askyyyymm,Mrecord irctrl,Mrecord orctrl,Mrecord wrctrl,Mrecord trpctrl,String branch,String salesID,String month) throws Exception{
	Mrecord olducrp = CFile.opens("olducrp@insuredocument");
	Mrecord olductrp = CFile.opens("olductrp@insuredocument");
	Vector recAsk = new Vector();
	for(int k = 0;k < 12;k++){
	 	if(month.compareTo("255204")>=0){
	 		// A month with no uc file is stepped past here, and continue skips the step at the
	 		// bottom, so each pass still moves back exactly one month.
	 		if(!CFile.isFileExist("uc"+month+"@cbranch")){
	 			month = DateInfo.previousMonth(month);
	 			continue;
	 		}
	 		Mrecord  uc = CFile.opens("uc"+month+"@cbranch");
		    uc.start(2);
		    if(uc.equal(salesID)){
		    	Mrecord	ucdetail = CFile.opens("ucdetail"+month+"@cbranch");
				ucdetail.start(0);
				// Gathers every ucdetail row of this salesID, starting at or after its key and
				// stopping when salesID changes.
				boolean okfind = ucdetail.equalGreat(salesID);
				while(okfind && (salesID.compareTo(ucdetail.get("salesID")) == 0)){
				  System.out.println(" **************** month : "+month+"  premium : "+ucdetail.get("premium")+" policyNo : "+ucdetail.get("policyNo"));
					recAsk.addElement(new String[]{month,ucdetail.get("rpNo"),ucdetail.get("policyNo"),ucdetail.get("premium")});
					okfind = ucdetail.next();
				}
				ucdetail.close();
			}
			uc.close();
	 	}
	 	else{
		olducrp.start(1);
		System.out.println(" -------- >>> month : "+month);
		System.out.println(" -------- >>> salesID : "+salesID);
		// olducrp index 1 is looked up by month plus salesID; matching olductrp rows must share
		// that record's month and saleID.
		boolean okfind = olducrp.equal(month+salesID);
		if(okfind){
			System.out.println(" month === "+olducrp.get("balanceAmount"));
			recAsk.addElement(new String[]{month,olductrp.get("trp"),"","0"});
			okfind = olductrp.equalGreat(olducrp.get("month")+olducrp.get("saleID"));
			System.out.println(" okfind -- >> "+okfind);
			while(okfind){					  
				if(!(olductrp.get("month").compareTo(olducrp.get("month")) == 0))break;
				if(olductrp.get("saleID").compareTo(olducrp.get("saleID")) == 0){
					recAsk.addElement(new String[]{month,olductrp.get("trp"),"","0"});
				}
				okfind = olductrp.next();
			}
		}
	 }
	 	month = DateInfo.previousMonth(month);
	}
	olducrp.close();
	olductrp.close();
	// Only emptiness decides the result; the collected rows are not returned.
	if(!recAsk.isEmpty()) return true;
	return false;
}
/**
 * Prints every row with the unit layout's field names.
 */
void printTmp(TempMasicFile temptoprint){
	boolean okok = temptoprint.first();
	while(okok){
	   System.out.println("lcode="+temptoprint.get("lcode")+", hcode="+temptoprint.get("hcode")+", gcode="+temptoprint.get("gcode")+", dcode= "+temptoprint.get("dcode")+", bcode="+temptoprint.get("bcode")+", depno="+temptoprint.get("depno")+", bname="+temptoprint.get("bname")+", com="+temptoprint.get("com")+", percent= "+temptoprint.get("percent")+", newcase="+temptoprint.get("newcase")+", licenseNo="+temptoprint.get("licenseNo")+",licenseExpireDate="+temptoprint.get("licenseExpireDate")+", lname="+temptoprint.get("lname")+", gname="+temptoprint.get("gname")+", tpb="+temptoprint.get("tpb")+", sum="+temptoprint.get("sum")+", pa="+temptoprint.get("pa")+", sumstatus="+temptoprint.get("sumstatus")+", salesID="+temptoprint.get("salesID"));
	   okok = temptoprint.next();
	}
}
/**
 * Asks the searchsales service to run SearchSmartAgent with branch, strid, fmonth and lmonth, and
 * returns its value on status 0; any other status returns "0.00", which adds nothing to tot.
 */
public String getHalfCommission(String branch, String strid, String fmonth, String lmonth) {
	System.out.println("getHalfCommission ============= "+branch+"|"+strid+"|"+fmonth+"|"+lmonth);
	Result rsc = PublicRte.getClientResult("searchsales","rte.search.branch.income.SearchSmartAgent",new String[]{branch,strid,fmonth,lmonth});
	String month = "0.00";
	int stat= rsc.status();
	if(stat==0) {
		month = (String)rsc.value();
	}
	System.out.println("getHalfCommission status ==== "+stat+"|"+month);
	return month;
}
/**
 * Command-line entry that takes branch and month and runs only the unit builder; the resulting
 * temp file is neither written out nor closed here.
 */
public static void main(String[] args) {
	try {
		if(args.length!=2){
			System.out.println("<args1:branch> <args2:month>");
			return;
		}
		GetDataForPromSales prom = new GetDataForPromSales();
		prom.getDataToPromUnit(args[0],args[1]);
		
	} catch(Exception e) {
		System.out.println("ERROR:"+e.getMessage());
	}
}
}
