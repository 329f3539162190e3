/*
 * Builds a branch report of insurance policies for one sales agent and the team members filed
 * under that agent. makeReport takes the run settings from its argument array and calls
 * getTabianPolicy, which reads the accounting month, finds the agent in the sales structure and
 * person files, and creates the temporary report table. findMaster then walks one master file
 * group, keeps policies that pass a status and months-overdue test, and adds one row for each kept
 * policy. All methods share the open file handles, the report table and the working date fields,
 * so getTabianPolicy must run before makeReport writes and closes the table.
 */
package rte.bl.branch.income;

import insure.PlanSpec;
import insure.PlanType;
import insure.RiderSpec;
import insure.TLPlan;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;
import rte.bl.unitlink.batch.income.UnitlinkPremium;

import utility.branch.income.SalesPolicy;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

/**
 * Runs as a report job through InterfaceRpt; its handles and counters live in fields, so one
 * instance should serve one report run at a time.
 */
public class GetTabianPolicy implements InterfaceRpt {


	/**
	 * Created in getTabianPolicy only after the agent is found, then read, copied and closed by
	 * makeReport.
	 */
	TempMasicFile temptoprint;
	Mrecord efcy;
	Mrecord struct, str;
	Mrecord accfile;
	Mrecord person, name;
    String mm,lcode,hcode,gcode,dcode,dsalesid;

    /**
     * Accounting period as yyyymm, cut from the first accfile record; findMaster splits it into
     * acy and acm.
     */
    String gname, dname, bname, bappointdate, Accdate;
    /**
     * Expects at least five arguments: remote flag, user id, cookie, sales id and the code passed
     * to findMaster as its type.
     */
    public void makeReport(String ar[]) throws Exception {
        System.out.println("args === "+ar.length);
        // Only the exact text "false" selects local mode; any other value, including "False",
        // selects remote.
        if(ar[0].compareTo("false")==0){
            PublicRte.setRemote(false);
        }else{
            PublicRte.setRemote(true);
        }
        String userid = ar[1];
        String cookie = ar[2];
        System.out.println("3="+ar[3]);
        System.out.println("4="+ar[4]);
        // If this throws, the rows are never copied and no report status is inserted, because the
        // exception leaves makeReport before those steps.
        getTabianPolicy(ar[3],ar[4]);
        System.out.println("End startSearch process! ");
        // Copies the rows collected in temptoprint into the report temp store under this run's
        // cookie.
        RteRpt.recToTemp(temptoprint,cookie);
        System.out.println("write temp --> complete");
        // Status 1 is recorded only after the copy returns without error.
        RteRpt.insertReportStatus(userid, cookie, 1);
        System.out.println("****** " + temptoprint.fileSize());
        temptoprint.close();

    }

       /**
        * Opens every file the report needs, loads the agent and team, and fills temptoprint
        * through findMaster before closing the shared handles.
        */
       public void getTabianPolicy(String salesID, String leaderCode) throws Exception {
        System.out.println("Start getTabianPolicy() ");
        person = CFile.opens("person@sales");
        struct = CFile.opens("struct@sales");
        // A second handle on the same struct file, so the team scan below can move its own
        // position without disturbing struct.
        str = CFile.opens("struct@sales");
        // Switches str to index 2, which the team loop relies on to reach records grouped by
        // parentStrid.
        str.start(2);
        accfile = CFile.opens("accfile@cbranch");
        if (accfile.first()) {
            Accdate = accfile.get("yyyymmdd");
            // Keeps only year and month, for example "20240315" becomes "202403".
            Accdate = Accdate.substring(0, 6);
            // accfile is closed here because it is not needed again, which is why closeFiles
            // leaves it out.
            accfile.close();

            iFile = CFile.opens("indmast@mstpolicy");
            // Index 3 is the one findMaster positions with salesID followed by the lapse flag; the
            // other master handles use the same index.
            iFile.start(3);
            oFile = CFile.opens("ordmast@mstpolicy");
            oFile.start(3);
            wFile = CFile.opens("whlmast@mstpolicy");
            wFile.start(3);
            ulFile = CFile.opens("universallife@universal");
            ulFile.start(3);
            rider = CFile.opens("rider@mstpolicy");
            gd = CFile.opens("guardian@mstpolicy");
            nm = CFile.opens("name@mstperson");
            ps = CFile.opens("person@mstperson");

            // อ่านข้อมูล struct ==> ใส่ในตาราง report
            if (!struct.equal(salesID)) {
                // Handles opened above are released before the exception leaves, since the caller
                // never closes them.
                closeFiles();
                throw new Exception("Get (struct) Fail");
            }
            // The agent's person record supplies depositNo for every row written for the agent's
            // own policies.
            if (!person.equal(struct.get("salesID"))) {
                closeFiles();
                throw new Exception("Get (person) Fail");
            }

            // Field names and widths pair by position: ten names and ten widths, so adding a field
            // means changing both arrays.
            String op[] = {"depositNo", "policyNo", "insuredName", "effectiveDate","payPeriod","planCode","lifePremium","policyStatus","birthDate","mode"};
            int ln[] = {5, 8, 80, 8,6,4,9,1,8,1};
            String keyname[] = {"depositNo", "policyNo"};
            temptoprint = new TempMasicFile("rptbranch",op,ln);
            temptoprint.setNoOfKey(1);
            // The single key combines depositNo and policyNo, so rows are ordered by deposit and
            // then policy number.
            temptoprint.setKey(0,false,false,keyname);
            temptoprint.buildTemp();

            // salesID must have at least ten characters; a 'G' in that position makes the agent's
            // own pass look for lapse flag "Y", otherwise "N".
            if(salesID.charAt(9)=='G'){
                findMaster(leaderCode,struct.get("salesID"),"Y",person.get("depositNo"));
            }else{
                findMaster(leaderCode,struct.get("salesID"),"N",person.get("depositNo"));
            }
            // รายชื่อลูกทีม
            for (boolean found = str.equal(salesID); found && M.cmps(str.get("parentStrid"), salesID) == 0; found = str.next()) {
                // person is repositioned on each member, so depositNo now comes from the member;
                // members without a person record are skipped.
                if(person.equal(str.get("salesID"))){
                    // Team members are always searched with lapse flag "N", whatever the leader's
                    // flag was.
                    findMaster(leaderCode,str.get("salesID"),"N",person.get("depositNo"));
                }
            }
            closeFiles();
            System.out.println("End getDataToReportTabian() ");
        } else {
            // Only these four handles are open on this path, because the master files are opened
            // only after the accounting record is found.
            accfile.close();
            person.close();
            struct.close();
            str.close();
            throw new Exception("Get (account period) Fail");
        }
    }

    // type selects the master file (I / O / W), lapse is the tabianLapseFlag to match,
    // depositNo is written into every report row
    void findMaster(String type,String salesid,String lapse,String depositNo) {

        // Accounting month and year, for example "202403" gives acy 2024 and acm 3.
        acm = M.ctoi(Accdate.substring(4, 6));
        acy = M.ctoi(Accdate.substring(0, 4));
        if(type.equals("I")){
            // Scans from the key salesid+lapse and stops at the first record whose salesID or
            // tabianLapseFlag differs, so only that agent's policies with that flag are read.
            for (boolean found = iFile.great(salesid + lapse); found &&
                    M.cmps(iFile.get("salesID"), salesid) == 0 &&
                    M.cmps(iFile.get("tabianLapseFlag"), lapse) == 0;
                    found = iFile.next()) {

                // Status F is always included; every other status must pass the months tests
                // below.
                pok = iFile.get("policyStatus1").charAt(0)=='F';
                if(!pok){
                    // 3 การเช็คเพื่อหาเงื่อนไข ระงับ
                    String ef6 = iFile.get("effectiveDate");
                    efm = M.ctoi(ef6.substring(4, 6));
                    efy = M.ctoi(ef6.substring(0, 4));
                    // Months from the effective month to the accounting month, for example
                    // effective 202105 and accounting 202403 give 3*12+3-5 = 34.
                    m36 = (acy - efy) * 12 + acm - efm;

                    if ("IBKQHRL".indexOf(iFile.get("policyStatus1").charAt(0)) >= 0) { // check ว่าอยู่ในสถานะที่เข้าข่ายระงับ รึป่าว
                        // Here payPeriod is read as yyyymm; m12 is the months between that period
                        // and the accounting month, for example 202312 against 202403 gives 3.
                        paym = M.ctoi(iFile.get("payPeriod").substring(4));
                        payy = M.ctoi(iFile.get("payPeriod").substring(0, 4));
                        m12 = (acy - payy) * 12 + (acm - paym) ;
                        // Less than two months behind is always kept; otherwise the policy is kept
                        // if under 37 months old, or at most 12 months behind and not K, or in
                        // status B or R.
                        if(m12>=2){
                            if(m36<37){
                               pok = true;
                            } else if(m12<=12 && iFile.get("policyStatus1").charAt(0)!='K'){
                               pok = true;
                            } else if("BR".indexOf(iFile.get("policyStatus1").charAt(0)) >= 0){
                               pok = true;
                            }
                        } else pok = true;
                    } else { // check ว่าอยู่ในสถานะที่เข้าข่าย กลับสู่สถานะลาพัก หรือว่า ขาดผ่อน หรือ รอพิจารณา รึป่าว
                        // Other statuses are kept only as S on a policy under 36 months old.
                        pok = (iFile.get("policyStatus1").charAt(0)=='S')&&(m36<36);
                    }
                }

                if (pok) {
                    // Clears the whole row first, so fields not set below stay blank.
                    temptoprint.set(' ');
                    // birthDate keeps this zero value when the name or person record is not found.
                    temptoprint.set("birthDate","00000000");
                    temptoprint.set("depositNo",depositNo);
                    temptoprint.set("policyNo", iFile.get("policyNo"));
                    if(nm.equal(iFile.get("nameID"))){
                        // The name is the title abbreviation from Prename, then first and last
                        // names joined by one space.
                        temptoprint.set("insuredName", Prename.getAbb(nm.get("preName").trim()) + nm.get("firstName").trim() + " " + nm.get("lastName").trim());
                        if(ps.equal(nm.get("personID"))){
                            temptoprint.set("birthDate", ps.get("birthDate"));
                        }
                    }
                    temptoprint.set("effectiveDate", iFile.get("effectiveDate"));
                    temptoprint.set("payPeriod", iFile.get("payPeriod"));
                    temptoprint.set("planCode", iFile.get("planCode"));

                    // Premium comes straight from the file, fitted to the nine-character field by
                    // M.setlen.
                    temptoprint.set("lifePremium", M.setlen(iFile.get("lifePremium"),9));
                    temptoprint.set("policyStatus", iFile.get("policyStatus1"));
                    // Rows from this file always get mode "0".
                    temptoprint.set("mode", "0");
                    temptoprint.insert();
                }
            }
        } else if(type.equals("O")){
            for (boolean found = oFile.great(salesid + lapse); found &&
                    M.cmps(oFile.get("salesID"), salesid) == 0 &&
                    M.cmps(oFile.get("tabianLapseFlag"), lapse) == 0;
                    found = oFile.next()) {

                pok = oFile.get("policyStatus1").charAt(0)=='F';
                if(!pok){
                    // A single-premium plan is treated as mode 1 with a payPeriod ending in 1, and
                    // these values are set on oFile before the due-date math and the row fields
                    // read them.
                    if (PlanType.isSinglePremiumPlan(oFile.get("planCode"))) {
                        oFile.set("mode", "1");
                        oFile.set("payPeriod", oFile.get("payPeriod").substring(0, 3) + "1");
                    }
                    // 1 การเช็คเพื่อหาเงื่อนไข ระงับ
                    String ef6 = oFile.get("effectiveDate");
                    efm = M.ctoi(ef6.substring(4, 6));
                    efy = M.ctoi(ef6.substring(0, 4));
                    m36 = (acy - efy) * 12 + acm - efm;

                    if ("IBKQJLHARE".indexOf(oFile.get("policyStatus1").charAt(0)) >= 0) { // check ว่าอยู่ในสถานะที่เข้าข่ายระงับ รึป่าว
                        // หาค่าสำหรับ check ค้างชำระไปยังไง
                        mode = M.ctoi(oFile.get("mode"));
                        // pm is months per installment: 12/mode, for example mode 4 gives 3, and
                        // mode 0 gives 1.
                        pm = mode == 0 ? 1 : 12 / mode;
                        yr = M.ctoi(oFile.get("payPeriod").substring(0, 2));
                        // payPeriod here is read as two digits of policy year and then the
                        // installment count, for example "0302" gives yr 3 and pd 2.
                        pd = M.ctoi(oFile.get("payPeriod").substring(2));
                        duey = efy + yr - 1;
                        // Due date is the effective month moved by pd*pm months in policy year yr,
                        // for example effective 2021-04, "0302", mode 2: duey 2023, duem 16, then
                        // 2024-4.
                        duem = efm + (pd * pm);
                        // Only one year is carried, so pd*pm is expected to stay within one year
                        // past the effective month.
                        if (duem >= 12) {
                            duey++;
                            duem -= 12;
                        }
						dueyx=duey;
						duemx=duem;
						// dueyx/duemx is the month before the due date, wrapping month 1 back to
						// 12 of the prior year, for example 2024-1 becomes 2023-12.
						duemx--;
						if(duemx==0){
							duemx=12;
							dueyx--;
						}
						// Months behind, counted from the month before the due date.
						m12 = (acy - dueyx) * 12 + acm - duemx;
						if(m12>=2){
							if(m36<37){
								pok = true;
							} else {
								// Counted again from the due month itself, which is one month
								// fewer than the first count, before testing the 12-month limit.
								m12 = (acy - duey) * 12 + acm - duem;
								if(m12<=12 && oFile.get("policyStatus1").charAt(0)!='K'){
									pok = true;
								} else if("BAE".indexOf(oFile.get("policyStatus1").charAt(0)) >= 0){
									pok = true;
								}
							}
						} else pok = true;
                    } else { // check ว่าอยู่ในสถานะที่เข้าข่าย กลับสู่สถานะลาพัก หรือว่า ขาดผ่อน หรือ รอพิจารณา รึป่าว
                        pok = (oFile.get("policyStatus1").charAt(0) == 'S') && (m36 < 36);
                    }
                }
                if (pok) {
                    temptoprint.set(' ');
                    temptoprint.set("birthDate","00000000");
                    temptoprint.set("depositNo",depositNo);
                    temptoprint.set("policyNo", oFile.get("policyNo"));
                    if(nm.equal(oFile.get("nameID"))){
                        temptoprint.set("insuredName", Prename.getAbb(nm.get("preName").trim()) + nm.get("firstName").trim() + " " + nm.get("lastName").trim());
                        if(ps.equal(nm.get("personID"))){
                            temptoprint.set("birthDate", ps.get("birthDate"));
                        }
                    }
                    temptoprint.set("effectiveDate", oFile.get("effectiveDate"));
                    temptoprint.set("payPeriod", oFile.get("payPeriod"));
                    temptoprint.set("planCode", oFile.get("planCode"));
                    // Reads the current oFile record, so it must be called before oFile moves to
                    // the next policy.
                    String cb = getCurrentPayPeriod();
                    String r= "0";
                    try {
		    			 System.out.println("pol="+oFile.get("policyNo"));
			    		 // Any failure in building or running the premium calculation is ignored,
			    		 // and the row keeps premium "0".
			    		 masterPrem = new MasterPremium(oFile.get("policyNo"),cb);
                         masterPrem.premiumMaster(oFile.get("policyNo"),cb);
                         r= masterPrem.netPremium();
                    } catch(Exception e){

                    }
                    temptoprint.set("lifePremium",M.setlen(r,9));
                    temptoprint.set("policyStatus", oFile.get("policyStatus1"));
                    // mode comes from oFile, so a single-premium plan shows the "1" set above.
                    temptoprint.set("mode", oFile.get("mode"));
                    temptoprint.insert();
                }
            }
            // check universal
            for (boolean found = ulFile.great(salesid + lapse); found &&
                    M.cmps(ulFile.get("salesID"), salesid) == 0 &&
                    M.cmps(ulFile.get("tabianLapseFlag"), lapse) == 0;
                    found = ulFile.next()) {

                pok = ulFile.get("policyStatus1").charAt(0)=='F';
                if(!pok){
                    // Single-premium universal plans get the same mode 1 and payPeriod treatment
                    // as single-premium ordinary plans.
                    if (PlanType.isULSingle(ulFile.get("planCode"))) {
                        ulFile.set("mode", "1");
                        ulFile.set("payPeriod", ulFile.get("payPeriod").substring(0, 3) + "1");
                    }
                    // 1 การเช็คเพื่อหาเงื่อนไข ระงับ
                    String ef6 = ulFile.get("effectiveDate");
                    efm = M.ctoi(ef6.substring(4, 6));
                    efy = M.ctoi(ef6.substring(0, 4));
                    m36 = (acy - efy) * 12 + acm - efm;

                    if ("IBKQJLHARE".indexOf(ulFile.get("policyStatus1").charAt(0)) >= 0) { // check ว่าอยู่ในสถานะที่เข้าข่ายระงับ รึป่าว
                        // หาค่าสำหรับ check ค้างชำระไปยังไง
                        mode = M.ctoi(ulFile.get("mode"));
                        pm = mode == 0 ? 1 : 12 / mode;
                        yr = M.ctoi(ulFile.get("payPeriod").substring(0, 2));
                        pd = M.ctoi(ulFile.get("payPeriod").substring(2));
                        duey = efy + yr - 1;
                        duem = efm + (pd * pm);
                        if (duem >= 12) {
                            duey++;
                            duem -= 12;
                        }
						dueyx=duey;
						duemx=duem;
						duemx--;
						if(duemx==0){
							duemx=12;
							dueyx--;
						}
						m12 = (acy - dueyx) * 12 + acm - duemx;
						if(m12>=2){
							if(m36<37){
								pok = true;
							} else {
								m12 = (acy - duey) * 12 + acm - duem;
								if(m12<=12 && ulFile.get("policyStatus1").charAt(0)!='K'){
									pok = true;
								} else if("BAE".indexOf(ulFile.get("policyStatus1").charAt(0)) >= 0){
									pok = true;
								}
							}
						} else pok = true;
                    } else { // check ว่าอยู่ในสถานะที่เข้าข่าย กลับสู่สถานะลาพัก หรือว่า ขาดผ่อน หรือ รอพิจารณา รึป่าว
                        pok = (ulFile.get("policyStatus1").charAt(0) == 'S') && (m36 < 36);
                    }
                }
                if (pok) {
                    temptoprint.set(' ');
                    temptoprint.set("birthDate","00000000");
                    temptoprint.set("depositNo",depositNo);
                    temptoprint.set("policyNo", ulFile.get("policyNo"));
                    if(nm.equal(ulFile.get("nameID"))){
                        temptoprint.set("insuredName", Prename.getAbb(nm.get("preName").trim()) + nm.get("firstName").trim() + " " + nm.get("lastName").trim());
                        if(ps.equal(nm.get("personID"))){
                            temptoprint.set("birthDate", ps.get("birthDate"));
                        }
                    }
                    temptoprint.set("effectiveDate", ulFile.get("effectiveDate"));
                    temptoprint.set("payPeriod", ulFile.get("payPeriod"));
                    temptoprint.set("planCode", ulFile.get("planCode"));
                    String r= "0";
                    try {
		    			 System.out.println("pol="+ulFile.get("policyNo"));
			    		 // Premium here uses the trimmed payPeriod and the effective date instead
			    		 // of getCurrentPayPeriod; on any failure r stays "0".
			    		 ulPrem = new UniversalPremium(ulFile.get("policyNo"),ulFile.get("payPeriod").trim(),ulFile.get("effectiveDate"));
                         ulPrem.premiumMaster(ulFile.get("policyNo"),ulFile.get("payPeriod").trim(),ulFile.get("effectiveDate"));
                         r= ulPrem.netPremium();
                    } catch(Exception e){

                    }
                    temptoprint.set("lifePremium",M.setlen(r,9));
                    temptoprint.set("policyStatus", ulFile.get("policyStatus1"));
                    temptoprint.set("mode", ulFile.get("mode"));
                    temptoprint.insert();
                }
            }
         //-------------------     UnitLInk -------------------
           ArrayList arResult = new ArrayList();
			try {
				// On error the empty list made above is kept, so the unit-link loop simply does
				// not run.
				arResult = SalesPolicy.getRteUnitLinkRecordBySalesID(salesid,"");
			} catch(Exception ex) {
				System.out.println("getRteUnitLinkRecord error: "+ex.getMessage());
			}
			Record rteUnitLink ;
			rteUnitLink = null;
			for (int i = 0 ; i < arResult.size() ; i++) {
				rteUnitLink = (Record)arResult.get(i);
				  // The list is fetched for the sales id only, so the lapse flag is filtered here
				  // by its first character.
				  if(rteUnitLink.get("tabianLapseFlag").charAt(0)!=lapse.charAt(0)){
                    continue;
                }

                pok = rteUnitLink.get("policyStatus1").charAt(0)=='F';
                if(!pok){
                   //1 การเช็คเพื่อหาเงื่อนไข ระงับ
                    String ef6 = rteUnitLink.get("effectiveDate");
                    efm = M.ctoi(ef6.substring(4,6));
                    efy = M.ctoi(ef6.substring(0,4));
                    m36 = (acy - efy) * 12 + acm - efm;

                    // Same status set and overdue tests as the ordinary and universal files, with
                    // no single-premium adjustment.
                    if("IBKQJLHARE".indexOf(rteUnitLink.get("policyStatus1").charAt(0)) >= 0){ // check ว่าอยู่ในสถานะที่เข้าข่ายระงับ รึป่าว
                      // หาค่าสำหรับ check ค้างชำระไปยังไง
                      mode = M.ctoi(rteUnitLink.get("mode"));
                      pm = (mode == 0)?1:(12/mode);
                      yr = M.ctoi(rteUnitLink.get("payPeriod").substring(0,2));
											pd = M.ctoi(rteUnitLink.get("payPeriod").substring(2));
											duey = efy+yr-1;
											duem = efm+(pd*pm);
											if(duem>=12){
												duey++;
												duem-=12;
											}
											dueyx=duey;
											duemx=duem;
											duemx--;
											if(duemx==0){
												duemx=12;
												dueyx--;
											}
											m12 = (acy - dueyx) * 12 + acm - duemx;
											if(m12>=2){
												if(m36<37){
													pok = true;
												} else {
													m12 = (acy - duey) * 12 + acm - duem;
													if(m12<=12 && rteUnitLink.get("policyStatus1").charAt(0)!='K'){
														pok = true;
													} else if("BAE".indexOf(rteUnitLink.get("policyStatus1").charAt(0)) >= 0){
														pok = true;
													}
												}
											} else pok = true;
                	    } else { // check ว่าอยู่ในสถานะที่เข้าข่าย กลับสู่สถานะลาพัก หรือว่า ขาดผ่อน หรือ รอพิจารณา รึป่าว
                      	 pok = (rteUnitLink.get("policyStatus1").charAt(0)=='S')&&(m36<36);
                    }
                }
                if (pok) {
                    temptoprint.set(' ');
                    temptoprint.set("birthDate","00000000");
                    temptoprint.set("depositNo",depositNo);
                    temptoprint.set("policyNo", rteUnitLink.get("policyNo"));
                    if(nm.equal(rteUnitLink.get("nameID"))){
                        temptoprint.set("insuredName", Prename.getAbb(nm.get("preName").trim()) + nm.get("firstName").trim() + " " + nm.get("lastName").trim());
                        if(ps.equal(nm.get("personID"))){
                            temptoprint.set("birthDate", ps.get("birthDate"));
                        }
                    }
                    temptoprint.set("effectiveDate", rteUnitLink.get("effectiveDate"));
                    temptoprint.set("payPeriod", rteUnitLink.get("payPeriod"));
                    temptoprint.set("planCode", rteUnitLink.get("planCode"));
                    String r="0";
                    try {
		    			 System.out.println("pol = "+rteUnitLink.get("policyNo"));
			    		 unitlinkPrem = new UnitlinkPremium();
							 	 String arPrem[] = unitlinkPrem.getUnitlinkPremium(rteUnitLink.get("policyNo"));
								 System.out.println("rppPrem = "+arPrem[0]);
								 System.out.println("rppExPrem = "+arPrem[1]);
							 	 System.out.println("rspPrem = "+arPrem[2]);
							 	 System.out.println("rspExPrem = "+arPrem[3]);
							 	 System.out.println("riderPrem = "+arPrem[4]);
							 	 System.out.println("riderExPrem = "+arPrem[5]);
							 	 // The premium is the sum of the six parts returned, added in
							 	 // order with M.addnum; if any step fails, r keeps the value
							 	 // reached so far.
							 	 r = M.addnum(arPrem[0],arPrem[1]);
							 	 r = M.addnum(r,arPrem[2]);
							 	 r = M.addnum(r,arPrem[3]);
							 	 r = M.addnum(r,arPrem[4]);
							 	 r = M.addnum(r,arPrem[5]);
                    } catch(Exception e){
                    	System.out.println("UnitlinkPremium error: "+e.getMessage());
                    }
                    temptoprint.set("lifePremium",M.setlen(r,9));
                    temptoprint.set("policyStatus", rteUnitLink.get("policyStatus1"));
                    temptoprint.set("mode", rteUnitLink.get("mode"));
                    temptoprint.insert();
                		}
            	}
        } else if(type.equals("W")){
            // W policies are scanned and tested like O policies but without the single-premium
            // change or a premium calculation.
            for (boolean found = wFile.great(salesid + lapse); found &&
                    M.cmps(wFile.get("salesID"), salesid) == 0 &&
                    M.cmps(wFile.get("tabianLapseFlag"), lapse) == 0;
                    found = wFile.next()) {

                pok = wFile.get("policyStatus1").charAt(0)=='F';
                if(!pok){

                    // 1 การเช็คเพื่อหาเงื่อนไข ระงับ
                    String ef6 = wFile.get("effectiveDate");
                    efm = M.ctoi(ef6.substring(4, 6));
                    efy = M.ctoi(ef6.substring(0, 4));
                    m36 = (acy - efy) * 12 + acm - efm;

                    if ("IBKQJLHARE".indexOf(wFile.get("policyStatus1").charAt(0)) >= 0) { // check ว่าอยู่ในสถานะที่เข้าข่ายระงับ รึป่าว
                        // หาค่าสำหรับ check ค้างชำระไปยังไง
                        mode = M.ctoi(wFile.get("mode"));
                        pm = mode == 0 ? 1 : 12 / mode;
                        yr = M.ctoi(wFile.get("payPeriod").substring(0, 2));
                        pd = M.ctoi(wFile.get("payPeriod").substring(2));
                        duey = efy + yr - 1;
                        duem = efm + (pd * pm);
                        if (duem >= 12) {
                            duey++;
                            duem -= 12;
                        }
						dueyx=duey;
						duemx=duem;
						duemx--;
						if(duemx==0){
							duemx=12;
							dueyx--;
						}
						m12 = (acy - dueyx) * 12 + acm - duemx;
						if(m12>=2){
							if(m36<37){
								pok = true;
							} else {
								m12 = (acy - duey) * 12 + acm - duem;
								if(m12<=12 && wFile.get("policyStatus1").charAt(0)!='K'){
									pok = true;
								} else if("BAE".indexOf(wFile.get("policyStatus1").charAt(0)) >= 0){
									pok = true;
								}
							}
						} else pok = true;
                    } else { // check ว่าอยู่ในสถานะที่เข้าข่าย กลับสู่สถานะลาพัก หรือว่า ขาดผ่อน หรือ รอพิจารณา รึป่าว
                        pok = wFile.get("policyStatus1").charAt(0) == 'S' && m36 < 36;
                    }
                }
                if (pok) {
                    temptoprint.set(' ');
                    temptoprint.set("birthDate","00000000");
                    temptoprint.set("depositNo",depositNo);
                    temptoprint.set("policyNo", wFile.get("policyNo"));
                    if(nm.equal(wFile.get("nameID"))){
                        temptoprint.set("insuredName", Prename.getAbb(nm.get("preName").trim()) + nm.get("firstName").trim() + " " + nm.get("lastName").trim());
                        if(ps.equal(nm.get("personID"))){
                            temptoprint.set("birthDate", ps.get("birthDate"));
                        }
                    }
                    temptoprint.set("effectiveDate", wFile.get("effectiveDate"));
                    temptoprint.set("payPeriod", wFile.get("payPeriod"));
                    temptoprint.set("planCode", wFile.get("planCode"));

                    temptoprint.set("lifePremium", M.setlen(wFile.get("lifePremium"),9));
                    temptoprint.set("policyStatus", wFile.get("policyStatus1"));
                    temptoprint.set("mode", wFile.get("mode"));
                    temptoprint.insert();
                }
            }
        }
    }

    /**
     * Closes every handle getTabianPolicy opens except accfile, which is closed right after its
     * one read; temptoprint is closed by makeReport.
     */
    private void closeFiles() throws Exception {
        person.close();
        struct.close();
        str.close();
        iFile.close();
        oFile.close();
        wFile.close();
        ulFile.close();
        rider.close();
        gd.close();
        nm.close();
        ps.close();
    }

    /**
     * Works on the current oFile record and returns a payPeriod string: a later policy year from a
     * qualifying rider, or the stored payPeriod.
     */
    public String getCurrentPayPeriod() {
        String result = "00";
        // With no plan spec found, result stays "00" and the stored payPeriod is returned.
        TLPlan p = PlanSpec.getPlan(oFile.get("planCode"));
        // The rider must be found at or after policyNo plus a fixed two-character code, belong to
        // the same policy, carry that code in its first two riderType characters, and have
        // riderStatus B.
        if (p != null && rider.equalGreat(oFile.get("policyNo") + M.stou("\u00a4\u00ba")) &&
                rider.get("policyNo").compareTo(oFile.get("policyNo")) == 0 &&
                M.match(2, rider.get("riderType"), 0, M.stou("\u00a4\u00ba"), 0) &&
                rider.get("riderStatus").charAt(0) == 'B') {
            String paya = "00";
            // parentAge from the guardian record is used when present; otherwise "00" is passed.
            if (gd.equal(oFile.get("policyNo"))) {
                paya = gd.get("parentAge");
            }
            result = RiderSpec.riderType(rider.get("riderType")).endowmentYear(oFile.get("insuredAge"), paya, p.payYear(oFile.get("insuredAge")), oFile.get("effectiveDate"), oFile.get("policyStatus1"));
        }
        // Mode "0" is counted as 12; other modes are read as numbers.
        int m = (oFile.get("mode").charAt(0) == '0') ? 12 : M.ctoi(oFile.get("mode"));
        // Two-digit strings compare like numbers here, for example result "05" against a stored
        // "0302" returns "05" followed by the two-character mode.
        if (result.compareTo(oFile.get("payPeriod").substring(0, 2)) > 0) {
            return result + M.setlen(M.itoc(m), 2);
        }
        // Without a matching rider, result stays "00", and the stored payPeriod is returned
        // without its trailing blanks (an ordinary period is 4 characters).
        return oFile.get("payPeriod").trim();
    }


    // var's currentfile
    int old_year, now_year, nxt_year, pp, mode, pm, yr, pd, duem, duey, dueyx, duemx;
    /**
     * Working values shared by all branches of findMaster; each is reassigned for every policy
     * before it is read.
     */
    int efm, efy, m36, paym, payy, m12, acm, acy;
    /**
     * Reassigned at the start of every loop pass, so no value carries over between policies.
     */
    boolean pok = false;
    /**
     * Opened in getTabianPolicy and closed by closeFiles; findMaster and getCurrentPayPeriod read
     * them, so they must be open first.
     */
    Mrecord iFile, oFile, wFile, ulFile, rider, gd, nm, ps;

    /**
     * Made new for each listed policy, so nothing carries over between rows.
     */
    MasterPremium masterPrem;
    UniversalPremium ulPrem;
    UnitlinkPremium unitlinkPrem;
}
