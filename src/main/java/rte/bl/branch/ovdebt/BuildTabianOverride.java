/*
 * Builds one period's override tables under ovdebt from the osal sales summary, for the period
 * code passed to execute. It creates and fills unit, division, region, regiondetail and separate,
 * and also builds five debt files that this code does not fill. process runs its passes in a fixed
 * order: an insert pass each for B, D and G structures, then a paysep pass that credits a giver's
 * region override into a receiver's region, then an spt pass that adds split amounts to rows
 * already inserted, and last a copy of spt detail under each region. The cal_ methods turn a
 * commission into a tiered rate or a fixed amount, using tables chosen by special branch and by
 * period. Record cursors held in fields are shared, so helpers move strx, osalx and buildunit
 * while process is using them.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.CheckPenaltyByLifeSum;
import utility.branch.income.OV;
import utility.branch.income.PersonnelData;
import utility.branch.income.SalesBenefit;
import utility.branch.income.SalesCriterion;
import utility.branch.ovdebt.DebtService;
import utility.cfile.CFile;

/**
 * Runs as a Task: execute hands the period code to process and turns success or failure into a
 * Result.
 */
public class BuildTabianOverride implements Task {
    /**
     * These cursors are shared with the helpers: get_new_unit repositions buildunit, and
     * cal_reg_second_ov walks strx and moves osalx. They are null until process opens them, so the
     * helpers can only run inside a process call.
     */
    Mrecord buildunit,strx,osalx;
    /**
     * obj is the period code and must be a String. The Result carries "OK" and 0 on success, or
     * the exception message and -1 on failure.
     */
    public Result execute(Object obj){
        String bid = (String) obj;
        Result rtn = null;
        
        try {
            process(bid);
            // process prints and rethrows its own exceptions, so the result is OK only when it
            // returns.
            rtn = new Result("OK",0);
        } catch (Exception e) {
            // process wraps every failure in a RuntimeException that carries the original message,
            // so that message is what reaches the -1 Result.
            rtn = new Result(e.getMessage(),-1);
        }
        return(rtn);
    }
    
    /**
     * Per-run state set up by process. checkPenalty, the three lifesum files and struct serve the
     * 90% penalty from 255701 and stay null for earlier periods. saleseparate, person and
     * oldperson feed cal_reg_first_ov and the training check. salestraining stays null unless the
     * training condition holds for the period.
     */
    CheckPenaltyByLifeSum checkPenalty = null;
    Mrecord lsumsales = null;
    Mrecord lsumexception = null;
    Mrecord lsumpenalty = null;
    Mrecord struct = null;
    Mrecord saleseparate = null;
    Mrecord salestraining = null;
    Mrecord person = null;
    Mrecord oldperson = null;
    
    public void process(String efdate){
        System.out.println("****************** Start Prepare For Tabian (override) ********************** "+efdate);
        try {
            saleseparate = CFile.opens("saleseparate@cbranch");
            person = CFile.opens("person@sales");
            oldperson = CFile.opens("oldperson@sales");
            
            boolean cflFlag = SalesCriterion.isCFLTrainingConditionStart(efdate);
            // The period's training file is opened only when the condition holds. Every use of
            // salestraining sits under the same cflFlag, and its close is null-checked.
            if (cflFlag) {
                salestraining = CFile.opens("salestraining" + efdate + "@salesbenefit");
            }
            
            // These five debt files are only built here; nothing in this method opens or writes
            // them.
            CFile.build("debttrn"+efdate+"@ovdebt");
            CFile.build("debtbnf"+efdate+"@ovdebt");
            CFile.build("debtbook"+efdate+"@ovdebt");
            CFile.build("debtvoid"+efdate+"@ovdebt");
            CFile.build("debtsubmit"+efdate+"@ovdebt");
            
            // unit, division and region each receive one row per qualifying osal structure in the
            // insert passes below. Their sep fields start at zero and are raised later, through
            // update, by the paysep and spt passes.
            CFile.build("unit"+efdate+"@ovdebt");
            Mrecord unit = CFile.opens("unit"+efdate+"@ovdebt");
            
            CFile.build("division"+efdate+"@ovdebt");
            Mrecord division = CFile.opens("division"+efdate+"@ovdebt");
            
            CFile.build("region"+efdate+"@ovdebt");
            Mrecord region = CFile.opens("region"+efdate+"@ovdebt");
            
            CFile.build("regiondetail"+efdate+"@ovdebt");
            Mrecord regiondetail = CFile.opens("regiondetail"+efdate+"@ovdebt");
            
            CFile.build("separate"+efdate+"@ovdebt");
            Mrecord separate = CFile.opens("separate"+efdate+"@ovdebt");
            // paysep pairs a giver and a receiver by person ID. spt lists splits from a majority
            // structure to a split structure. debtefcy holds a percent per strid, osal holds icom,
            // ocom and premium fields per strid, and salestar holds a status per branch plus
            // strid.
            Mrecord paysep = CFile.opens("paysep@ovdebt");
            Mrecord spt = CFile.opens("spt"+efdate+"@cbranch");
            Mrecord debtefcy = CFile.opens("debtefcy"+efdate+"@ovdebt");
            Mrecord osal = CFile.opens("osal"+efdate+"@ovdebt");
            Mrecord salestar = CFile.opens("salestar"+efdate+"@cbranch");
            strx = CFile.opens("str"+efdate+"@ovdebt");
            // The same osal file is opened a second time so that lookups by strid, here and inside
            // cal_reg_second_ov, can move this cursor while the loops below keep their place in
            // osal. In the paysep pass osalx holds the receiver and then the giver; in the spt
            // pass it holds the majority row and osal holds the split row.
            osalx = CFile.opens("osal"+efdate+"@ovdebt");
            buildunit = CFile.opens("buildunit@cbranch");
            
            // From 255701 the lifesum files and struct are opened. struct is the str file of the
            // sales library, named with efdate minus its first two characters, so 255701 opens
            // str5701@sales. Every later use and close sits under the same 255701 test.
            if (M.cmps(efdate,"255701") >= 0) {
                String yymm = efdate.substring(2);
                lsumsales = CFile.opens("lifesumsales"+efdate+"@cbranch");
                lsumexception = CFile.opens("lifesumexception@cbranch");
                lsumpenalty = CFile.opens("lifesumpenalty"+efdate+"@cbranch");
                struct = CFile.opens("str"+yymm+"@sales");
            }
            checkPenalty = new CheckPenaltyByLifeSum();
            
            String percent = "";
            String totcom = "";
            String comperformance = "";
            String ov1 = "";
            String ov2 = "";
            String ov3 = "";
            // great("B") seeks the first key above B, and the loop runs while strid still starts
            // with B, so every B structure is visited in key order. Only those whose tenth
            // character is V, T or A get a unit row.
            for (boolean flag = osal.great("B");flag && osal.get("strid").charAt(0)=='B';flag=osal.next()) {
                if ("VTA".indexOf(osal.get("strid").charAt(9)) < 0) continue;
                System.out.println("***************************************************** strid ="+osal.get("strid"));
                
                // totcom keeps two decimals. The cal_ helpers convert it to an eight-character
                // string for the tier comparison but still multiply the two-decimal value.
                totcom = M.addnum(osal.get("icom"),osal.get("ocom"),2);
                System.out.println("************** totcom="+totcom);
                comperformance = osal.get("comperformance");
                System.out.println("************** comperformance="+comperformance);
                percent = "000.00";
                // Without a debtefcy row, percent stays 000.00. Each first override is multiplied
                // by percent and divided by 100, so that structure's ov_1 comes out zero.
                if (debtefcy.equal(osal.get("strid"))) percent = DebtService.efcy_percent(debtefcy.get("percent"));
                System.out.println("************** percent="+percent);

                // Unit 
                unit.set(' ');
                unit.set("strid",osal.get("strid"));
                unit.set("perid",osal.get("perid"));
                unit.set("branch",osal.get("branch"));
                ov1 = cal_unit_ov(osal.get("branch"),efdate,totcom,comperformance,percent);
                System.out.println("************** ov="+ov1);
                // A positive salestar status sets the unit's pay type and reduces ov1. From 255301
                // with status 1, the 20% share is taken with two decimals, its dot is removed, and
                // it is compared as ten digits against 0001000000, that is 10000.00. If ov1 =
                // 80000, the share is 16000, which is above the limit, so 10000 is subtracted and
                // ov1 becomes 70000. If ov1 = 40000, the share is 8000, so ov1 becomes 32000. Any
                // other status, or an earlier period, always keeps 80%.
                if (salestar.equal(osal.get("branch")+osal.get("strid")) && M.ctoi(salestar.get("status")) > 0){
                    unit.set("type_payov",salestar.get("status"));
                    if (M.cmps(efdate,"255301") >= 0 && salestar.get("status").equals("1")) {
                        if (M.cmps(M.setlen(M.undot(M.multiply(ov1,"0.20",2)),10),"0001000000") > 0)
                            ov1 = M.subnum(ov1,"10000",0);
                        else
                            ov1 = M.multiply(ov1,"0.8",0);
                    } else {
                        ov1 = M.multiply(ov1,"0.8",0);
                    }
                }
                // flagov and flagsep start at n and both sep fields at 0. The spt pass later adds
                // choice-1 split amounts into sep1 and updates the row.
                unit.set("ov_1",ov1);
                unit.set("flagov","n");
                unit.set("sep1","0");
                unit.set("sep2","0");
                unit.set("flagsep","n");
                unit.insert();
            }


            // Division 
            for (boolean flag = osal.great("D");flag && osal.get("strid").charAt(0)=='D';flag=osal.next()) {
                // Division rows cover D structures whose tenth character is V, G or A. Each gets
                // three overrides, and each is cut to 80% when the first character of type_payov
                // is *, 1, 2, 3, 4 or 6.
                if ("VGA".indexOf(osal.get("strid").charAt(9)) < 0) continue;

                System.out.println("***************************************************** strid ="+osal.get("strid"));
                
                totcom = M.addnum(osal.get("icom"),osal.get("ocom"),2);
                System.out.println("************** totcom="+totcom);
                comperformance = osal.get("comperformance");
                System.out.println("************** comperformance="+comperformance);
                percent = "000.00";
                if (debtefcy.equal(osal.get("strid"))) percent = DebtService.efcy_percent(debtefcy.get("percent"));
                System.out.println("************** percent="+percent);
                // The buffer is reset before each row, so fields not set below do not carry over
                // from the previous insert. This matters most for type_payov, which is set only
                // when salestar has a positive status.
                division.set(' ');
                division.set("strid",osal.get("strid"));
                division.set("perid",osal.get("perid"));
                division.set("branch",osal.get("branch"));
                if (salestar.equal(osal.get("branch")+osal.get("strid")) && M.ctoi(salestar.get("status")) > 0){
                    division.set("type_payov",salestar.get("status"));
                }
                // The 80% pay-type cut is applied before the lifesum penalty, so the two compound.
                // For example, 10000 becomes 8000, and then 7200 if the penalty applies.
                ov1 = cal_div_first_ov(osal.get("branch"),efdate,totcom,comperformance,percent);
                System.out.println("************** ov="+ov1);
                if ("*12346".indexOf(division.get("type_payov").charAt(0)) >= 0) {
                    ov1 = M.multiply(ov1,"0.8",0);
                }
                
                if (M.cmps(efdate,"255701") >= 0) {
                    String err = "";
                    // err carries the structure's salesID when struct has the strid and stays
                    // empty otherwise. isPenaltyByLifeSum decides, from err and the lifesum files,
                    // whether ov1 keeps only 90%.
                    if (struct.equal(osal.get("strid"))){
                        err = struct.get("salesID");
                    }
                    if (checkPenalty.isPenaltyByLifeSum(lsumsales, lsumexception, lsumpenalty, osal.get("branch"), osal.get("strid"), err, efdate, ov1, false)) {
                        ov1 = M.multiply(ov1,"0.9",0);
                    }
                }
                
                division.set("ov_1",ov1);
                // ov_2 is (otnprem - subprem + inprem + nextra) x 0.01 x percent / 100, with each
                // step rounded to whole units. Premiums netting to 2000000 give 20000 at percent
                // 100.00, and 10000 at percent 050.00.
                ov2 = M.divide(M.multiply(M.multiply(M.addnum(M.addnum(M.subnum(osal.get("otnprem"),osal.get("subprem"),0),osal.get("inprem"),0),osal.get("nextra"),0),"0.01",0),percent,0),"100",0); 
                if ("*12346".indexOf(division.get("type_payov").charAt(0)) >= 0) {
                    ov2 = M.multiply(ov2,"0.8",0);
                }
                division.set("ov_2",ov2);
                // ov_3 is the fixed amount that cal_div_third_ov returns for the division's own
                // strid, not a rate applied to the commission.
                ov3 = cal_div_third_ov(osal.get("branch"),efdate,osal.get("strid"),totcom);
                if ("*12346".indexOf(division.get("type_payov").charAt(0)) >= 0) {
                    ov3 = M.multiply(ov3,"0.8",0);
                }
                division.set("ov_3",ov3);
                division.set("flagov","n");
                division.set("sep1","0");
                division.set("sep2","0");
                division.set("flagsep","n");
                // Division rows also start with salary 0 and flagsalary n. sep2 is later raised by
                // choice-2 splits in the spt pass.
                division.set("salary","0");
                division.set("flagsalary","n");
                division.insert();
            }
            
            // Region
            strx.start(1);
            // cal_reg_second_ov, called from this loop, walks strx by parent strid, so strx has
            // to be switched with start(1) before the loop begins.
            for (boolean flag = osal.great("G");flag && osal.get("strid").charAt(0)=='G';flag=osal.next()) {
                // Region rows are filtered on the eighth character instead of the tenth: G
                // structures with V, S, G, L, T or A there. Their percent comes from
                // reg_area_efcy_percent rather than efcy_percent.
                if ("VSGLTA".indexOf(osal.get("strid").charAt(7)) < 0) continue;
                System.out.println("***************************************************** strid ="+osal.get("strid"));              
                totcom = M.addnum(osal.get("icom"),osal.get("ocom"),2);
                System.out.println("************** totcom="+totcom);
                comperformance = osal.get("comperformance");
                System.out.println("************** comperformance="+comperformance);
                percent = "000.00";

                if (debtefcy.equal(osal.get("strid"))) percent = DebtService.reg_area_efcy_percent(debtefcy.get("percent"));
                System.out.println("************** percent="+percent);

                region.set(' ');
                region.set("strid",osal.get("strid"));
                region.set("perid",osal.get("perid"));
                region.set("branch",osal.get("branch"));
                if (salestar.equal(osal.get("branch")+osal.get("strid")) && M.ctoi(salestar.get("status")) > 0){
                    region.set("type_payov",salestar.get("status"));
                }
                // cal_reg_first_ov blends the tier rate with a new-unit rate and a quota rate. The
                // pay-type 80%, the lifesum 90% and the training 95% rule are then applied in that
                // order.
                ov1 = cal_reg_first_ov(osal.get("branch"),efdate,osal.get("strid"),osal.get("perid"),totcom,comperformance,percent);
                if ("*12346".indexOf(region.get("type_payov").charAt(0)) >= 0) {
                    ov1 = M.multiply(ov1,"0.8",0);
                }
                
                if (M.cmps(efdate,"255701") >= 0) {
                    String err = "";
                    if (struct.equal(osal.get("strid"))){
                        err = struct.get("salesID");
                    }
                    if (checkPenalty.isPenaltyByLifeSum(lsumsales, lsumexception, lsumpenalty, osal.get("branch"), osal.get("strid"), err, efdate, ov1, false)) {
                        ov1 = M.multiply(ov1,"0.9",0);
                    }
                }
                
                // Structures with A as the eighth character are exempt. For the rest, the person's
                // sales ID is looked up, and if training was not passed, ov1 is recomputed by
                // calNewIncomeByPercentRate at rate 95.
                if (cflFlag) {
                    if (osal.get("strid").charAt(7) != 'A') {
                    String salesid = PersonnelData.getRteSalesIDByPersonID(person, oldperson, osal.get("perid"));
                    boolean cflFlag2 = SalesCriterion.isRteCFLTrainingPass(salestraining, person, oldperson, efdate, salesid);
                    System.out.println("salesid: " + salesid + "\tbranch: " + osal.get("branch") + "\tstrid: " + osal.get("strid") + "\tcflFlag: " + cflFlag2);
                    if (!cflFlag2) {
                        ov1 = SalesCriterion.calNewIncomeByPercentRate(ov1, "95",0);
                        System.out.println("\tov: " + ov1);
                        }
                    }
                }
                System.out.println("strid: " + osal.get("strid"));
                System.out.println("perid: " + osal.get("perid"));
                System.out.println("branch: " + osal.get("branch"));
                System.out.println("ov1: " + ov1);
                
                region.set("ov_1",ov1);

                // Only the first four characters of efdate are compared here. From 2554, L
                // structures get no second override, and every other region sums the fixed child
                // amounts that cal_reg_second_ov returns.
                if (M.cmps(efdate.substring(0,4),"2554") >= 0 && osal.get("strid").charAt(7) == 'L') {
                    ov2 = "0";
                } else {
                    ov2 = cal_reg_second_ov(efdate,osal.get("strid"));
                }
                if ("*12346".indexOf(region.get("type_payov").charAt(0)) >= 0) {
                    ov2 = M.multiply(ov2,"0.8",0);
                }
                region.set("ov_2",ov2);
                
                // Only V, L and T regions earn a third override: a fixed amount from
                // cal_reg_third_ov, based on the region's own commission.
                if ("VLT".indexOf(osal.get("strid").charAt(7)) >= 0) {
                    ov3 = cal_reg_third_ov(osal.get("branch"),efdate,totcom);
                } else {
                    ov3 = "0";
                }
                if ("*12346".indexOf(region.get("type_payov").charAt(0)) >= 0) {
                    ov3 = M.multiply(ov3,"0.8",0);
                }
                region.set("ov_3",ov3);
                
                
                // sep1, sep2 and sep3 start at 0 so that the paysep and spt passes can add to them
                // with addnum and then update.
                region.set("flagov","n");
                region.set("sep1","0");
                region.set("sep2","0");
                region.set("sep3","0");
                region.set("flagsep","n");
                region.set("manage_target","0");
                region.set("createunit","0");
                region.insert();
            }
            
            
            // ratio is a nine-digit threshold, compared against the commission with its dot
            // removed and set to nine characters. So 005000000 stands for 50000.00 and 004000000
            // for 40000.00.
            String comm = "";
            String commov = "";
            String str = "";
            String strid = "";
            String ratio = "005000000";
            // Index 2 lets strx.equal find a person's structures by perid. Each inner loop scans
            // that person's rows until perid changes.
            strx.start(2);
            // Each paysep pair needs the giver's first G structure whose eighth character is not A
            // and the receiver's first G structure with A there. Both need osal rows and
            // commissions at or above ratio; otherwise the pair is skipped and nothing is written.
            for (boolean flag = paysep.first();flag;flag=paysep.next()) {
                str = "";
                strid = "";
                if (!strx.equal(paysep.get("giver_perid"))) continue;
                // The scan takes the first qualifying strid in strx key order and breaks as soon
                // as the perid changes, so a giver with several G structures contributes only one.
                for (boolean flagx = strx.equal(paysep.get("giver_perid"));flagx;flagx=strx.next()){
                    if (!(M.cmps(strx.get("perid"),paysep.get("giver_perid"))==0)) break;
                    if (!(strx.get("strid").charAt(0)=='G')) continue;
                    if (!(strx.get("strid").charAt(7)!='A')) continue;
                    str = strx.get("strid");
                    break;
                }
                if (!strx.equal(paysep.get("receiver_perid"))) continue;
                for (boolean flagx = strx.equal(paysep.get("receiver_perid"));flagx;flagx=strx.next()){
                    if (!(M.cmps(strx.get("perid"),paysep.get("receiver_perid"))==0)) break;
                    if (!(strx.get("strid").charAt(0)=='G')) continue;
                    if (!("A".indexOf(strx.get("strid").charAt(7)) >= 0)) continue;
                    strid = strx.get("strid");
                    break;
                }
                // str holds the giver's structure and strid the receiver's. An empty value means
                // that person had no structure matching the filter.
                if (str.equals("") || strid.equals("")) continue; 
                System.out.println("***************** receiver : "+strid);
                // osalx is positioned on the receiver first and then on the giver. After the
                // second check, every osalx read below refers to the giver.
                if (!osalx.equal(strid)) continue; 
                comm = M.setlen(M.undot(M.addnum(osalx.get("icom"),osalx.get("ocom"),2)),9);
                System.out.println("receiver : "+strid+"  com="+comm);
                if (OV.isSpecialBranch(osalx.get("branch"),efdate)) {
                    ratio = "004000000";
                } else {
                    ratio = "005000000";
                }
                if (M.cmps(comm,ratio) < 0) continue;
                System.out.println("giver : "+str);
                if (!osalx.equal(str)) continue; 
                comm = M.setlen(M.undot(M.addnum(osalx.get("icom"),osalx.get("ocom"),2)),9);
                System.out.println("giver : "+str+"  com="+comm);
                if (OV.isSpecialBranch(osalx.get("branch"),efdate)) {
                    ratio = "004000000";
                } else {
                    ratio = "005000000";
                }
                if (M.cmps(comm,ratio) < 0) continue;

                // An H row records the receiver strid against the giver as new_strid before any
                // amount is credited. It is written even when the receiver has no region row, and
                // the spt pass checks for it so the same pair is not credited twice.
                separate.set(' ');
                separate.set("type","H");
                separate.set("strid",strid);
                separate.set("new_perid",paysep.get("giver_perid"));
                separate.set("new_strid",str);
                separate.set("separate_yymm","000000");
                separate.insert();
                
                
                // The giver's first override is recomputed here as in the region pass. The 80% cut
                // comes from the giver's region row, followed by the lifesum 90% and training 95%
                // rules.
                totcom = M.addnum(osalx.get("icom"),osalx.get("ocom"),2);
                System.out.println("************** totcom="+totcom);
                comperformance = osalx.get("comperformance");
                System.out.println("************** comperformance="+comperformance);
                percent = "000.00";
                if (debtefcy.equal(osalx.get("strid"))) percent = DebtService.reg_area_efcy_percent(debtefcy.get("percent"));
                commov = cal_reg_first_ov(osalx.get("branch"),efdate,osalx.get("strid"),osalx.get("perid"),totcom,comperformance,percent);
                if (region.equal(str) && "*12346".indexOf(region.get("type_payov").charAt(0)) >= 0) {
                    commov = M.multiply(commov,"0.8",0);
                }
                
                if (M.cmps(efdate,"255701") >= 0) {
                    String err = "";
                    if (struct.equal(str)){
                        err = struct.get("salesID");
                    }
                    if (checkPenalty.isPenaltyByLifeSum(lsumsales, lsumexception, lsumpenalty, osalx.get("branch"), osalx.get("strid"), err, efdate, commov, false)) {
                        commov = M.multiply(commov,"0.9",0);
                    }
                }
                        
                if (cflFlag) {
                    if (osalx.get("strid").charAt(7) != 'A') {
                    String salesid = PersonnelData.getRteSalesIDByPersonID(person, oldperson, osalx.get("perid"));
                    boolean cflFlag2 = SalesCriterion.isRteCFLTrainingPass(salestraining, person, oldperson, efdate, salesid);
                    System.out.println("salesid: " + salesid + "\tbranch: " + osalx.get("branch") + "\tstrid: " + osalx.get("strid") + "\tcflFlag: " + cflFlag2);
                    if (!cflFlag2) {
                        commov = SalesCriterion.calNewIncomeByPercentRate(commov, "95",0);
                        System.out.println("\tov: " + commov);
                        }
                    }
                }
                
                // 40% of the giver's override is added to the receiver's sep3, and cut again to
                // 80% when the receiver's own pay type matches. For example, commov 20000 gives
                // 8000, and then 6400.
                if (region.equal(strid)) {
                    System.out.println("-------------- ov="+commov);
                    commov = M.multiply(commov,"0.4",0);
                    System.out.println("-------------- (40%) ov="+commov);
                    if ("*12346".indexOf(region.get("type_payov").charAt(0)) >= 0) {
                        commov = M.multiply(commov,"0.8",0);
                        System.out.println("-------------- (80%) ov="+commov);
                    }
                    region.set("sep3",M.addnum(region.get("sep3"),commov,0));
                    region.update();
                }
            }
            
            // Index 0 lets strx.equal look up by strid for the licence check below. In this pass
            // osalx holds the majority structure and osal the split structure, and any spt row
            // lacking either is skipped.
            strx.start(0);
            for (boolean flag = spt.first();flag;flag=spt.next()) {
                if ("BDG".indexOf(spt.get("majorityCode").charAt(0)) < 0) continue;
                if (!osalx.equal(spt.get("majorityCode"))) continue;
                if (!osal.equal(spt.get("splitCode"))) continue;
                
                boolean newsep = true;
                // For a G majority, L structures are skipped, and so is any split already linked
                // to the same majority by an H row from the paysep pass. newsep then stays true
                // and is reused for the S check further down.
                if (spt.get("majorityCode").charAt(0)=='G') {
                    if (spt.get("majorityCode").charAt(7)=='L') continue;
                    for (boolean flag2 = separate.equal("H"+spt.get("majorityCode"));flag2;flag2=separate.next()) {
                        if (!separate.get("type").equals("H")) break;
                        if (!separate.get("strid").equals(spt.get("majorityCode"))) break;
                        if (separate.get("new_strid").equals(spt.get("splitCode"))) {
                            newsep = false;
                            break;
                        }
                    }
                    if (!newsep) continue; 
                }
                // B majorities act only on choice 1. splitAmount is added to the unit's sep1, cut
                // to 80% when the pay type matches, or otherwise when the unit's str row has
                // licstatus X.
                if (spt.get("majorityCode").charAt(0)=='B') {
                    if (spt.get("splitChoice").equals("1")) {
                        if (unit.equal(spt.get("majorityCode"))) {
                            System.out.println("(1) "+spt.get("majorityCode")+" ==> "+spt.get("splitCode"));
                            String sp = spt.get("splitAmount");
                            System.out.println("-------------- sp="+sp);
                            if ("*12346".indexOf(unit.get("type_payov").charAt(0)) >= 0) {
                                sp = M.multiply(sp,"0.8",0);
                                System.out.println("-------------- (80%) sp="+sp);
                            } else if (strx.equal(unit.get("strid")) && strx.get("licstatus").equals("X")) {
                                sp = M.multiply(sp,"0.8",0);
                                System.out.println("-------------- (80%) sp="+sp);
                            }
                            unit.set("sep1",M.addnum(unit.get("sep1"),sp,0));
                            unit.update();
                        }
                    }
                } else if (spt.get("majorityCode").charAt(0)=='D') {
                    // For D majorities, choice 1 adds splitAmount to sep1 unchanged, apart from
                    // the pay-type cut.
                    if (spt.get("splitChoice").equals("1")) {
                        if (division.equal(spt.get("majorityCode"))) {
                            System.out.println("(1) "+spt.get("majorityCode")+" ==> "+spt.get("splitCode"));
                            String sp = spt.get("splitAmount");
                            System.out.println("-------------- sp="+sp);
                            if ("*12346".indexOf(division.get("type_payov").charAt(0)) >= 0) {
                                sp = M.multiply(sp,"0.8",0);
                                System.out.println("-------------- (80%) sp="+sp);
                            }
                            division.set("sep1",M.addnum(division.get("sep1"),sp,0));
                            division.update();
                        }
                    } else if (spt.get("splitChoice").equals("2")) {
                        comm = M.setlen(M.undot(M.addnum(osalx.get("icom"),osalx.get("ocom"),2)),9);
                        if (OV.isSpecialBranch(osalx.get("branch"),efdate)) {
                            ratio = "001000000";
                        } else if (M.cmps(efdate,"255510") >= 0) {
                            ratio = "001500000";
                        } else {
                            ratio = "001250000";
                        }
                        if (M.cmps(comm,ratio) < 0) continue;
                        comm = M.setlen(M.undot(M.addnum(osal.get("icom"),osal.get("ocom"),2)),9);
                        if (OV.isSpecialBranch(osal.get("branch"),efdate)) {
                            ratio = "001000000";
                        } else if (M.cmps(efdate,"255510") >= 0) {
                            ratio = "001500000";
                        } else {
                            ratio = "001250000";
                        }
                        if (M.cmps(comm,ratio) < 0) continue;
                        
                        if (division.equal(spt.get("majorityCode"))) {
                            System.out.println("(2) "+spt.get("majorityCode")+" ==> "+spt.get("splitCode"));
                            comm = M.addnum(osal.get("icom"),osal.get("ocom"),2);
                            // sep2 receives the fixed amount that cal_div_sep gives for the
                            // split's commission, not splitAmount.
                            ov2 = cal_div_sep(osal.get("branch"),efdate,comm);
                            System.out.println("-------------- sp="+ov2);
                            if ("*12346".indexOf(division.get("type_payov").charAt(0)) >= 0) {
                                ov2 = M.multiply(ov2,"0.8",0);
                                System.out.println("-------------- (80%) sp="+ov2);
                            }
                            division.set("sep2",M.addnum(division.get("sep2"),ov2,0));
                            division.update();
                        }
                    }
                } else {
                    // For G majorities, choice 1 adds splitAmount to sep1 and choice 2 adds it to
                    // sep2, after the same pay-type cut.
                    if (spt.get("splitChoice").equals("1") || spt.get("splitChoice").equals("2")) {
                        if (region.equal(spt.get("majorityCode"))) {
                            System.out.println("(1,2) "+spt.get("majorityCode")+" ==> "+spt.get("splitCode"));
                            String sp = spt.get("splitAmount");
                            System.out.println("-------------- sp="+sp);
                            if ("*12346".indexOf(region.get("type_payov").charAt(0)) >= 0) {
                                sp = M.multiply(sp,"0.8",0);
                                System.out.println("-------------- (80%) sp="+sp);
                            }
                            if (spt.get("splitChoice").equals("1"))
                                region.set("sep1",M.addnum(region.get("sep1"),sp,0));
                            else
                                region.set("sep2",M.addnum(region.get("sep2"),sp,0));
                            region.update();
                        }
                    } else if (spt.get("splitChoice").equals("3")) {
                        comm = M.setlen(M.undot(M.addnum(osalx.get("icom"),osalx.get("ocom"),2)),9);
                        if (OV.isSpecialBranch(osalx.get("branch"),efdate)) {
                            ratio = "004000000";
                        } else if (M.cmps(efdate,"255510") >= 0) {
                            ratio = "006000000";
                        } else {
                            ratio = "005000000";
                        }
                        if (M.cmps(comm,ratio) < 0) continue;
                        
                        comm = M.setlen(M.undot(M.addnum(osal.get("icom"),osal.get("ocom"),2)),9);
                        if (OV.isSpecialBranch(osal.get("branch"),efdate)) {
                            ratio = "004000000";
                        } else if (M.cmps(efdate,"255510") >= 0) {
                            ratio = "006000000";
                        } else {
                            ratio = "005000000";
                        }
                        if (M.cmps(comm,ratio) < 0) continue;
                        
                        System.out.println("(3) "+spt.get("majorityCode")+" ==> "+spt.get("splitCode"));
                        totcom = M.addnum(osal.get("icom"),osal.get("ocom"),2);
                        System.out.println("************** totcom="+totcom);
                        comperformance = osal.get("comperformance");
                        System.out.println("************** comperformance="+comperformance);
                        percent = "000.00";
                        if (debtefcy.equal(osal.get("strid"))) percent = DebtService.reg_area_efcy_percent(debtefcy.get("percent"));

                        // The split structure's own first override is recomputed, with the 80% cut
                        // taken from the split's region row. region is repositioned on the
                        // majority before the update below, so that update changes the majority's
                        // row.
                        ov1 = cal_reg_first_ov(osal.get("branch"),efdate,osal.get("strid"),osal.get("perid"),totcom,comperformance,percent);
                        if (region.equal(spt.get("splitCode")) && "*12346".indexOf(region.get("type_payov").charAt(0)) >= 0) {
                            ov1 = M.multiply(ov1,"0.8",0);
                        }
                        
                        System.out.println(osal.get("strid") + " before cal SEP3   ov1 = " + ov1);
                        if (M.cmps(efdate,"255701") >= 0) {
                            String err = "";
                            if (struct.equal(osal.get("strid"))){
                                err = struct.get("salesID");
                            }
                            if (checkPenalty.isPenaltyByLifeSum(lsumsales, lsumexception, lsumpenalty, osal.get("branch"), osal.get("strid"), err, efdate, ov1, false)) {
                                ov1 = M.multiply(ov1,"0.9",0);
                            }
                            System.out.println(osal.get("strid") + " cal SEP3   ov1 = " + ov1);
                        }
                        
                        if (cflFlag) {
                            if (osal.get("strid").charAt(7) != 'A') {
                            String salesid = PersonnelData.getRteSalesIDByPersonID(person, oldperson, osal.get("perid"));
                            boolean cflFlag2 = SalesCriterion.isRteCFLTrainingPass(salestraining, person, oldperson, efdate, salesid);
                            System.out.println("salesid: " + salesid + "\tbranch: " + osal.get("branch") + "\tstrid: " + osal.get("strid") + "\tcflFlag: " + cflFlag2);
                            if (!cflFlag2) {
                                ov1 = SalesCriterion.calNewIncomeByPercentRate(ov1, "95",0);
                                System.out.println("\tov: " + ov1);
                                }
                            }
                        }
                        
                        // As in the paysep pass, 40% of the override goes into the majority's
                        // sep3, then 80% of that when the majority's pay type matches.
                        if (region.equal(spt.get("majorityCode"))) {
                            System.out.println("-------------- ov="+ov1);
                            ov1 = M.multiply(ov1,"0.4",0);
                            System.out.println("-------------- (40%) ov="+ov1);
                            if ("*12346".indexOf(region.get("type_payov").charAt(0)) >= 0) {
                                ov1 = M.multiply(ov1,"0.8",0);
                                System.out.println("-------------- (80%) ov="+ov1);
                            }
                            region.set("sep3",M.addnum(region.get("sep3"),ov1,0));
                            region.update();
                        }
                        
                    }
                }

                // D and G splits are recorded as S rows in separate unless an S row for the same
                // majority and split already exists. separate_yymm takes the first six characters
                // of splitDate, and new_perid takes the split's perid.
                if (!(spt.get("majorityCode").charAt(0)=='B')) {
                    for (boolean flag2 = separate.equal("S"+spt.get("majorityCode"));flag2;flag2=separate.next()) {
                        if (!separate.get("type").equals("S")) break;
                        if (!separate.get("strid").equals(spt.get("majorityCode"))) break;
                        if (separate.get("new_strid").equals(spt.get("splitCode"))) {
                            newsep = false;
                            break;
                        }
                    }
                    if (newsep) {
                        separate.set(' ');
                        separate.set("type","S");
                        separate.set("strid",spt.get("majorityCode"));
                        separate.set("new_perid",osal.get("perid"));
                        separate.set("new_strid",spt.get("splitCode"));
                        separate.set("separate_yymm",spt.get("splitDate").substring(0,6));
                        separate.insert();
                    }
                }
            }

            // Every region row gets a copy of its spt rows. spt is seeked to the first key above
            // branch plus strid, and rows are copied with payFlag Y until the trimmed majorityCode
            // stops matching the region's strid.
            for (boolean flag = region.first();flag;flag=region.next()) {
                for (boolean flag2 = spt.great(region.get("branch")+region.get("strid"));flag2;flag2=spt.next()) {
                    if (!region.get("strid").equals(spt.get("majorityCode").trim())) break;
                    regiondetail.set("majorityCode",spt.get("majorityCode"));
                    regiondetail.set("majoritySalesID",spt.get("majoritySalesID"));
                    regiondetail.set("splitCode",spt.get("splitCode"));
                    regiondetail.set("splitSalesID",spt.get("splitSalesID"));
                    regiondetail.set("splitChoice",spt.get("splitChoice"));
                    regiondetail.set("numberOfMonth",spt.get("numberOfMonth"));
                    regiondetail.set("splitAmount",spt.get("splitAmount"));
                    regiondetail.set("commission",spt.get("commission"));
                    regiondetail.set("splitDate",spt.get("splitDate"));
                    regiondetail.set("override1",spt.get("override1"));
                    regiondetail.set("payFlag","Y");
                    regiondetail.set("reserve","");
                    regiondetail.insert();
                }
            }

            // The closes mirror the opens: salestraining only when it was opened, and the lifesum
            // files and struct only from 255701.
            unit.close();
            division.close();
            region.close();
            regiondetail.close();
            separate.close();
            paysep.close();
            spt.close();
            debtefcy.close();
            osal.close();
            salestar.close();
            strx.close();
            osalx.close();
            buildunit.close();
            
            saleseparate.close();
            person.close();
            oldperson.close();
            
            if (salestraining != null) salestraining.close();
            if (M.cmps(efdate,"255701") >= 0) {
                lsumsales.close();
                lsumexception.close();
                lsumpenalty.close();
                struct.close();
            }
            System.out.println("************ Program Complete *********");
        } catch (Exception e) {
            System.out.println("ERROR : "+e.getMessage());
            throw new RuntimeException(e.getMessage(), e);
        }
    }
    
    
    /**
     * Picks the first tier whose bound is not below comp; the all-nines bound catches the rest.
     * The table is chosen at i == 0: special branch first, then from 255510, else the older one.
     * Example with the 255510 table: 00035000 passes 00014999 and 00029999 and stops at 00059999,
     * giving "02000".
     */
    String cal_div_sep(String branch,String efdate,String comp) {
        String rate = "0";
        // comp arrives with two decimals. Removing the dot, shifting two places and setting eight
        // characters gives the string that is compared against the eight-digit bounds.
        comp = M.rshift(M.undot(comp),2,'0');
        comp = M.setlen(comp,8);
        String[] com = {"00000","01500","02000","02500","03000"}; 
        String[] sal = {"00009999","00019999","00039999","00079999","99999999"};
        for (int i=0;i < 5;i++) {
            if (OV.isSpecialBranch(branch,efdate)) {
                if (i==0) {
                    com = new String[]{"00000","01500","02000","02500","03000"}; 
                    sal = new String[]{"00009999","00024999","00049999","00099999","99999999"};
                } 
            } else if (M.cmps(efdate,"255510") >= 0) {
                if (i==0) {
                    com = new String[]{"00000","01500","02000","02500","03000"}; 
                    sal = new String[]{"00014999","00029999","00059999","00119999","99999999"};
                } 
            } else {
                if (i==0) {
                    com = new String[]{"00000","01500","02000","02500","03000"}; 
                    sal = new String[]{"00012499","00024999","00049999","00099999","99999999"};
                } 
            }
            rate = com[i];
            if (M.cmps(comp,sal[i]) <= 0) break;
        }
        return(rate);
    }

    /**
     * Returns comp x rate x percent / 100, rounded to whole units. M.endot(rate,2) reads the
     * three-digit rate with two decimals, so 030 acts as 0.30. Example with the 255510 table: comp
     * 25000.00 is above 00019999 and within 00034999, so the rate is 035, and at percent 100.00
     * the result is 8750.
     */
    String cal_unit_ov(String branch,String efdate,String comp,String comp2,String percent) {
        String rate = "000";
        String scomp = M.setlen(M.rshift(M.undot(comp),2,'0'),8);
        String scomp2 = M.rshift(M.undot(M.addnum(comp,comp2,2)),2,'0'); 
        boolean special = OV.isSpecialBranch(branch,efdate);
        
        int j = 0;
        String[] com = {"000","025","030","035","040"}; 
        String[] sal = {"00002499","00004999","00009999","00019999","99999999"};
        for (int i=0;i < 5;i++) {
            if (special) {
                if (i==0) {
                    com = new String[]{"000","025","030","035","040"}; 
                    sal = new String[]{"00002499","00006999","00013999","00027999","99999999"};
                } 
            } else if (M.cmps(efdate,"255510") >= 0) {
                if (i==0) {
                    com = new String[]{"000","025","030","035","040"}; 
                    sal = new String[]{"00004999","00009999","00019999","00034999","99999999"};
                } 
            } else {
                if (i==0) {
                    com = new String[]{"000","025","030","035","040"}; 
                    sal = new String[]{"00003499","00006999","00013999","00027999","99999999"};
                } 
            }
            j = i;
            rate = com[i];
            // every branch is tiered on the eight-digit form of the commission
            if (M.cmps(scomp,sal[i]) <= 0) break;
        }
        // A commission left in the bottom tier gets a second look when comperformance is positive.
        // comp plus comperformance is tiered again, but the rate is capped at the second tier.
        // Example with the 255510 table: comp 4000 gives 000; adding 8000 gives 12000, which
        // reaches 030 and is capped to 025.
        if (j==0 && M.ctoi(M.undot(comp2)) > 0) {
            for (int i=0;i < 5;i++) {
                if (special) {
                    if (i==0) {
                        com = new String[]{"000","025","030","035","040"}; 
                        sal = new String[]{"00002499","00006999","00013999","00027999","99999999"};
                    } 
                } else if (M.cmps(efdate,"255510") >= 0) {
                    if (i==0) {
                        com = new String[]{"000","025","030","035","040"}; 
                        sal = new String[]{"00004999","00009999","00019999","00034999","99999999"};
                    } 
                } else {
                    if (i==0) {
                        com = new String[]{"000","025","030","035","040"}; 
                        sal = new String[]{"00003499","00006999","00013999","00027999","99999999"};
                    } 
                }
                j = i;
                rate = com[i];
                if (M.cmps(scomp2,sal[i]) <= 0) break;
            }
            if (j > 1) rate = com[1];
        }
        return M.divide(M.multiply(M.multiply(comp,M.endot(rate,2),0),percent,0),"100",0);
    }
    
    /**
     * Uses the same two-step tiering and final formula as cal_unit_ov, with division rates 015 to
     * 030. Example with the 255510 table: comp 35000 falls within 00059999, so the rate is 020,
     * giving 7000 at percent 100.00.
     */
    String cal_div_first_ov(String branch,String efdate,String comp,String comp2,String percent) {
        String rate = "000";
        String scomp = M.setlen(M.rshift(M.undot(comp),2,'0'),8);
        String scomp2 = M.rshift(M.undot(M.addnum(comp,comp2,2)),2,'0'); 
        boolean special = OV.isSpecialBranch(branch,efdate);
        int j = 0;
        String[] com = {"000","015","020","025","030"};
        String[] sal = {"00009999","00019999","00039999","00079999","99999999"};
        for (int i=0;i < 5;i++) {
            if (special) {
                if (i==0) {
                    com = new String[]{"000","015","020","025","030"}; 
                    sal = new String[]{"00009999","00024999","00049999","00099999","99999999"};
                } 
            } else if (M.cmps(efdate,"255510") >= 0) {
                if (i==0) {
                    com = new String[]{"000","015","020","025","030"}; 
                    sal = new String[]{"00014999","00029999","00059999","00119999","99999999"};
                } 
            } else {
                if (i==0) {
                    com = new String[]{"000","015","020","025","030"}; 
                    sal = new String[]{"00012499","00024999","00049999","00099999","99999999"};
                } 
            }
            j = i;
            rate = com[i];
            // every branch is tiered on the eight-digit form of the commission
            if (M.cmps(scomp,sal[i]) <= 0) break;
        }
        // For a special branch, comp2 is converted as it stands; other branches convert it with
        // its dot removed. Either way, only a positive value triggers the second look, which is
        // capped at 015.
        if (j==0 && M.ctoi(special ? comp2 : M.undot(comp2)) > 0) {
            for (int i=0;i < 5;i++) {
                if (special) {
                    if (i==0) {
                        com = new String[]{"000","015","020","025","030"}; 
                        sal = new String[]{"00009999","00024999","00049999","00099999","99999999"};
                    } 
                } else if (M.cmps(efdate,"255510") >= 0) {
                    if (i==0) {
                        com = new String[]{"000","015","020","025","030"}; 
                        sal = new String[]{"00014999","00029999","00059999","00119999","99999999"};
                    } 
                } else {
                    if (i==0) {
                        com = new String[]{"000","015","020","025","030"}; 
                        sal = new String[]{"00012499","00024999","00049999","00099999","99999999"};
                    } 
                }
                j = i;
                rate = com[i];
                if (M.cmps(scomp2,sal[i]) <= 0) break;
            }
            if (j > 1) rate = com[1];
        }

        System.out.println("rate="+rate);
        System.out.println("percent="+percent);
        return M.divide(M.multiply(M.multiply(comp,M.endot(rate,2),0),percent,0),"100",0);
    }
    
    /**
     * Returns a fixed amount rather than a rate, chosen by the tenth character of id: V and A use
     * five-tier tables, G uses a four-tier table plus a bonus, and any other character returns 0.
     */
    String cal_div_third_ov(String branch,String efdate,String id,String comp) {
        String rate = "0";
        comp = M.rshift(M.undot(comp),2,'0');
        comp = M.setlen(comp,8);

        System.out.println("cal_div_third_ov : "+efdate+"/"+id);
        
        String[] com = {"0000000","0003000","0006000","0010000"};
        String[] sal = {"00024999","00049999","00099999","99999999"};
        String[] com2 = {"0000000","0005000","0008000","0011000","0015000"};
        String[] sal2 = {"00012499","00024999","00049999","00099999","99999999"};

        String[] com3 = {"0000000","0005000","0007000","0010000","0014000"};
        String[] sal3 = {"00009999","00019999","00039999","00079999","99999999"};

        String[] com4 = {"0000000","0005000","0008000","0011000","0015000"}; 
        String[] sal4 = {"00009999","00024999","00049999","00099999","99999999"};
        String[] com5 = {"0000000","0005000","0008000","0011000","0015000"}; 
        String[] sal5 = {"00014999","00029999","00059999","00119999","99999999"};

        // The V and A table is picked as special branch, then from 255510, else the older one.
        // Example from 255510: comp 50000 falls within 00059999, giving 0008000.
        if (id.charAt(9) == 'V' || id.charAt(9) == 'A') {
            if (OV.isSpecialBranch(branch,efdate)) {
                for (int i=0;i < 5;i++) {
                    rate = com4[i];
                    if (M.cmps(comp,sal4[i]) <= 0) break;
                }
            } else if (M.cmps(efdate,"255510") >= 0) {
                for (int i=0;i < 5;i++) {
                    rate = com5[i];
                    if (M.cmps(comp,sal5[i]) <= 0) break;
                }
            } else {
                for (int i=0;i < 5;i++) {
                    rate = com2[i];
                    if (M.cmps(comp,sal2[i]) <= 0) break;
                }
            }
            return rate;
        } else if (id.charAt(9) == 'G') {
            for (int i=0;i < 4;i++) {
                rate = com[i];
                if (M.cmps(comp,sal[i]) <= 0) break;
            }
            // From 150000 upward, a G division adds 5000 for each whole 50000 above 100000.
            // Example: comp 200000 takes 0010000 from the table plus 2 x 5000, giving 20000.
            if (M.cmps(comp,"00150000") >= 0) {
                rate = M.addnum(rate,M.multiply(M.itoc(M.ctoi(M.subnum(comp,"00100000",0)) / 50000),"5000",0),0);
            }
            return rate;
        }
        
        return "0";
    }
    
    /**
     * The eighth character of id picks the table family. G, and A from 255001, use six-tier tables
     * topping out at 018. Every other character, including A before 255001, uses five-tier tables
     * topping out at 016. Within a family the table is picked as special branch, then from 255510,
     * else the older one.
     */
    String cal_reg_first_ov(String branch,String efdate,String id,String perid,String comp,String comp2,String percent) {
        String rate = "000";
        String scomp = M.setlen(M.rshift(M.undot(comp),2,'0'),8);
        String scomp2 = M.rshift(M.undot(M.addnum(comp,comp2,2)),2,'0'); 
        
        int j = 0;
        String[] com = {"000","010","012","014","016"};
        String[] sal = {"00039999","00079999","00119999","00159999","99999999"};
        String[] com2 = {"000","010","012","014","016","018"};
        String[] sal2 = {"00039999","00079999","00119999","00159999","00199999","99999999"};

        String[] com3 = {"000","010","012","014","016"};
        String[] sal3 = {"00049999","00099999","00149999","00199999","99999999"};

        String[] com4 = {"000","010","012","014","016","018"}; 
        String[] sal4 = {"00049999","00099999","00149999","00199999","00249999","99999999"};

        String[] com5 = {"000","010","012","014","016"};
        String[] sal5 = {"00039999","00099999","00149999","00199999","99999999"};

        String[] com6 = {"000","010","012","014","016","018"}; 
        String[] sal6 = {"00039999","00099999","00149999","00199999","00249999","99999999"};
        
        String[] com7 = {"000","010","012","014","016","018"};
        String[] sal7 = {"00059999","00119999","00179999","00239999","00299999","99999999"};
        
        String[] com8 = {"000","010","012","014","016"};
        String[] sal8 = {"00059999","00119999","00179999","00239999","99999999"};
        String[] pay_q = {"080","090","100","110"};
        String[] order_q = {"029","039","049","999"};
        String ov = "";


        System.out.println("in cal_reg_first() : totcom="+comp);
        if (id.charAt(7) == 'G') {
            if (OV.isSpecialBranch(branch,efdate)) {
                for (int i=0;i < 6;i++) {
                    j = i;
                    rate = com6[i];
                    if (M.cmps(scomp,sal6[i]) <= 0) break;
                }
                // Each branch also fetches the new-unit rate for perid and applies the same
                // bottom-tier second look on comp plus comp2, capped at 010. Example with the
                // five-tier 255510 table: comp 130000 falls within 00179999, giving 012.
                ov = get_new_unit_rate(perid,efdate);
                if (j==0 && M.ctoi(M.undot(comp2)) > 0) {
                    for (int i=0;i < 6;i++) {
                        j = i;
                        rate = com6[i];
                        if (M.cmps(scomp2,sal6[i]) <= 0) break;
                    }
                    if (j > 1) rate = com6[1];
                }
            } else if (M.cmps(efdate,"255510") >= 0) {
                for (int i=0;i < 6;i++) {
                    j = i;
                    rate = com7[i];
                    if (M.cmps(scomp,sal7[i]) <= 0) break;
                }
                ov = get_new_unit_rate(perid,efdate);
                if (j==0 && M.ctoi(M.undot(comp2)) > 0) {
                    for (int i=0;i < 6;i++) {
                        j = i;
                        rate = com7[i];
                        if (M.cmps(scomp2,sal7[i]) <= 0) break;
                    }
                    if (j > 1) rate = com7[1];
                }
            } else {
                for (int i=0;i < 6;i++) {
                    j = i;
                    rate = com4[i];
                    if (M.cmps(scomp,sal4[i]) <= 0) break;
                }
                ov = get_new_unit_rate(perid,efdate);
                if (j==0 && M.ctoi(M.undot(comp2)) > 0) {
                    for (int i=0;i < 6;i++) {
                        j = i;
                        rate = com4[i];
                        if (M.cmps(scomp2,sal4[i]) <= 0) break;
                    }
                    if (j > 1) rate = com4[1];
                }
            }

        } else if (id.charAt(7) == 'A' && M.cmps(efdate,"255001") >= 0) {
            if (OV.isSpecialBranch(branch,efdate)) {
                for (int i=0;i < 6;i++) {
                    j = i;
                    rate = com6[i];
                    if (M.cmps(scomp,sal6[i]) <= 0) break;
                }
                ov = get_new_unit_rate(perid,efdate);
                if (j==0 && M.ctoi(M.undot(comp2)) > 0) {
                    for (int i=0;i < 6;i++) {
                        j = i;
                        rate = com6[i];
                        if (M.cmps(scomp2,sal6[i]) <= 0) break;
                    }
                    if (j > 1) rate = com6[1];
                }
            } else if (M.cmps(efdate,"255510") >= 0) {
                for (int i=0;i < 6;i++) {
                    j = i;
                    rate = com7[i];
                    if (M.cmps(scomp,sal7[i]) <= 0) break;
                }
                ov = get_new_unit_rate(perid,efdate);
                if (j==0 && M.ctoi(M.undot(comp2)) > 0) {
                    for (int i=0;i < 6;i++) {
                        j = i;
                        rate = com7[i];
                        if (M.cmps(scomp2,sal7[i]) <= 0) break;
                    }
                    if (j > 1) rate = com7[1];
                }
            } else {
                for (int i=0;i < 6;i++) {
                    j = i;
                    rate = com4[i];
                    if (M.cmps(scomp,sal4[i]) <= 0) break;
                }
                ov = get_new_unit_rate(perid,efdate);
                if (j==0 && M.ctoi(M.undot(comp2)) > 0) {
                    for (int i=0;i < 6;i++) {
                        j = i;
                        rate = com4[i];
                        if (M.cmps(scomp2,sal4[i]) <= 0) break;
                    }
                    if (j > 1) rate = com4[1];
                }
            }

        } else {
            if (OV.isSpecialBranch(branch,efdate)) {
                for (int i=0;i < 5;i++) {
                    j = i;
                    rate = com5[i];
                    if (M.cmps(scomp,sal5[i]) <= 0) break;
                }
                ov = get_new_unit_rate(perid,efdate);
                if (j==0 && M.ctoi(M.undot(comp2)) > 0) {
                    for (int i=0;i < 5;i++) {
                        j = i;
                        rate = com5[i];
                        if (M.cmps(scomp2,sal5[i]) <= 0) break;
                    }
                    if (j > 1) rate = com5[1];
                }
            } else if (M.cmps(efdate,"255510") >= 0) {
                for (int i=0;i < 5;i++) {
                    j = i;
                    rate = com8[i];
                    if (M.cmps(scomp,sal8[i]) <= 0) break;
                }
                ov = get_new_unit_rate(perid,efdate);
                if (j==0 && M.ctoi(M.undot(comp2)) > 0) {
                    for (int i=0;i < 5;i++) {
                        j = i;
                        rate = com8[i];
                        if (M.cmps(scomp2,sal8[i]) <= 0) break;
                    }
                    if (j > 1) rate = com8[1];
                }
            } else {
                for (int i=0;i < 5;i++) {
                    j = i;
                    rate = com3[i];
                    if (M.cmps(scomp,sal3[i]) <= 0) break;
                }
                ov = get_new_unit_rate(perid,efdate);
                if (j==0 && M.ctoi(M.undot(comp2)) > 0) {
                    for (int i=0;i < 5;i++) {
                        j = i;
                        rate = com3[i];
                        if (M.cmps(scomp2,sal3[i]) <= 0) break;
                    }
                    if (j > 1) rate = com3[1];
                }
            }
        }
        System.out.println("in cal_reg_first() : rate="+rate);
        System.out.println("in cal_reg_first() : rateNewUnit="+ov);
        System.out.println("in cal_reg_first() : percent="+percent);
        // The base override is comp x rate x percent / 100, rounded to whole units. From 255401, L
        // structures return this value without the new-unit or quota rates.
        String ov1 = M.divide(M.multiply(M.multiply(comp,M.endot(rate,2),0),percent,0),"100",0);
        System.out.println("in cal_reg_first() : ov1="+ov1);

        if (M.cmps(efdate,"255401") >= 0 && id.charAt(7) == 'L') {
            return ov1;
        }
        
        // base override before the new-unit rate is applied
        String ovbase = ov1;
        // The new-unit rate scales the base, so 10000 at rate 110 becomes 11000. Before 255001,
        // that scaled value is the result.
        ov1 = M.multiply(ov1,M.endot(ov,2),0);
        System.out.println("in cal_reg_first() : ov1="+ov1);
        if (M.cmps(efdate,"255001") < 0) {
            return ov1;
        }

        System.out.println("in cal_reg_first() : ---------------------");
        String pbfull = "000";
        // pbfull starts at 000. If the quota lookup or calRegionUnitRate throws, the error is only
        // printed, pbfull stays 000, and the lowest pay rate, 080, is used.
        try {
            System.out.println("111");
            GetDetailUnitQuota thMU = new GetDetailUnitQuota();
            System.out.println("222");
            String[] thMUQuota = thMU.getDetailUnitQuota(efdate, id);

            System.out.println("in cal_reg_first() : quota="+thMUQuota[1]);
            System.out.println("in cal_reg_first() : nquota1="+thMUQuota[2]);
            System.out.println("in cal_reg_first() : nquota2="+thMUQuota[3]);

            // tot sums quota entries 1 to 3, and calRegionUnitRate receives it along with entry 1
            // alone.
            String tot = M.addnum(M.addnum(thMUQuota[1],thMUQuota[2],0),thMUQuota[3],0);
            System.out.println("in cal_reg_first() : tot="+tot);
            pbfull = SalesBenefit.calRegionUnitRate(saleseparate, efdate, id, tot, thMUQuota[1]);
            System.out.println("pbfull: " + pbfull);
          
        } catch (Exception e) {
            System.out.println("Error : "+e.getMessage());
        }
        
        System.out.println("in cal_reg_first() : pbfull="+pbfull);
        
        // order_q maps pbfull to pay_q: up to 029 gives 080, up to 039 gives 090, up to 049 gives
        // 100, and anything higher leaves j at the last index, giving 110.
        for (int i=0;i < 4;i++) {
            j = i;
            if (M.cmps(pbfull,order_q[i]) <= 0) break;
        }
        System.out.println("in cal_reg_first() : ov="+ovbase);
        System.out.println("in cal_reg_first() : pay_quota="+pay_q[j]);
        System.out.println("----------------");

        // ovq applies the quota pay rate to the unscaled base, so the new-unit rate and the quota
        // rate each act on half of the result.
        String ovq = M.multiply(ovbase,M.endot(pay_q[j],2),0);
        System.out.println("in cal_reg_first() : ov="+ovq);
        // half of the new-unit override plus half of the quota override
        String ov2 = M.divide(ov1,"2",0);
        ov2 = M.addnum(M.divide(ovq,"2",0),ov2,0);
        System.out.println("in cal_reg_first() : return value="+ov2);        
        return ov2;
    }

    /**
     * Maps the count from get_new_unit to a three-digit rate: no new units give 090, exactly one
     * gives 100, and two or more give 110.
     */
    String get_new_unit_rate(String id,String efdate) {
        String rate = "000";
        String[] rateq = {"090","100","110"};
        String[] newq = {"00000","00001","99999"};

        String q = get_new_unit(id,efdate);
        System.out.println("newunit="+q);
        // A count of all zeros returns early, so the loop's first bound, 00000, is never the
        // match.
        if (M.itis(q,'0')) return "090";
        for (int i=0;i < 3;i++) {
            rate = rateq[i];
            if (M.cmps(q,newq[i]) <= 0) break;
        }
        return rate;
    }

    /**
     * Counts buildunit rows for this person ID and period, as a five-digit counter that starts at
     * 00000. Three matching rows give 00003.
     */
    String get_new_unit(String id,String efdate) {
        String num = "00000";
        // Index 0 is selected on every call so that the seek on id plus efdate uses the same key,
        // whatever index the cursor was left on. The loop stops at the first row whose
        // gPersonIDBuild or appointMonth differs.
        buildunit.start(0);
        for (boolean flag = buildunit.equal(id+efdate);flag;flag=buildunit.next()) {
            if (!(M.cmps(buildunit.get("gPersonIDBuild"),id)==0)) break;
            if (!(M.cmps(buildunit.get("appointMonth"),efdate)==0)) break;
            num = M.inc(num);
        }
        return num;      
    }
    
    /**
     * Sums a fixed amount for each child of region id. It walks strx on the parent-strid index
     * that process selects before the region loop, and it moves osalx.
     */
    String cal_reg_second_ov(String efdate,String id) {
        String rate = "0";
        String com = "0";
        String ov2 = "0";
        String[] com1 = {"0000","1000","1500","2000","2500"};
        String[] sal1 = {"00009999","00019999","00039999","00079999","99999999"};
        String[] com2= {"0000","1000","1500","2000","2500"}; 
        String[] sal2 = {"00012499","00024999","00049999","00099999","99999999"};

        String[] com3 = {"0000","1000","1500","2000","2500"}; 
        String[] sal3 = {"00009999","00024999","00049999","00099999","99999999"};

        String[] com4 = {"0000","1000","1500","2000","2500"}; 
        String[] sal4 = {"00014999","00029999","00059999","00119999","99999999"};
        
        // A child counts only when its tenth character is V, S, Y, Z, A or G and it has an osal
        // row. Its table follows the child's own branch and the period. Example from 255510:
        // children at 20000 and 70000 add 1000 and 2000, giving 3000.
        for (boolean flag = strx.equal(id);flag;flag=strx.next()) {
            if (!strx.get("parstrid").equals(id)) break;
            if (!("VSYZAG".indexOf(strx.get("strid").charAt(9)) >= 0)) continue;
            if (!osalx.equal(strx.get("strid"))) continue;
            com = M.setlen(M.rshift(M.undot(M.addnum(osalx.get("icom"),osalx.get("ocom"),2)),2,'0'),8);
            if (OV.isSpecialBranch(osalx.get("branch"),efdate)) {
                for (int i=0;i < 5;i++) {
                    rate = com3[i];
                    if (M.cmps(com,sal3[i]) <= 0) break;
                }
            } else if (M.cmps(efdate,"255510") >= 0) {
                for (int i=0;i < 5;i++) {
                    rate = com4[i];
                    if (M.cmps(com,sal4[i]) <= 0) break;
                }
            } else {
                for (int i=0;i < 5;i++) {
                    rate = com2[i];
                    if (M.cmps(com,sal2[i]) <= 0) break;
                }
            }
            ov2 = M.addnum(ov2,rate,0);
        }
        return ov2;
    }
    
    /**
     * Returns a fixed amount from three tiers on the eight-character commission. Example from
     * 255601: totcom 80000 falls within 00119999, giving 0007000.
     */
    String cal_reg_third_ov(String branch,String efdate,String totcom) {
        String com = M.setlen(M.rshift(M.undot(totcom),2,'0'),8);
        String ov3 = "0";
        String[] com1 = {"0000000","0006000","0009000"}; 
        String[] sal1 = {"00049999","00099999","99999999"};
        String[] com2 = {"0000000","0006000","0009000"};
        String[] sal2 = {"00039999","00099999","99999999"};
        String[] com3 = {"0000000","0005000","0008000"};
        String[] sal3 = {"00039999","00079999","99999999"};
        String[] com4 = {"0000000","0006000","0009000"};
        String[] sal4 = {"00059999","00119999","99999999"};
        
        String[] com5 = {"0000000","0007000","0011000"};
        String[] sal5 = {"00059999","00119999","99999999"};
        
        // The special branch test comes first, and 255601 is checked before 255510, so a later
        // period never falls through to the 255510 table.
        if (OV.isSpecialBranch(branch,efdate)) {
            for (int i=0;i < 3;i++) {
                ov3 = com2[i];
                if (M.cmps(com,sal2[i]) <= 0) break;
            }
        } else if (M.cmps(efdate,"255601") >= 0) {
            for (int i=0;i < 3;i++) {
                ov3 = com5[i];
                if (M.cmps(com,sal5[i]) <= 0) break;
            }
        } else if (M.cmps(efdate,"255510") >= 0) {
            for (int i=0;i < 3;i++) {
                ov3 = com4[i];
                if (M.cmps(com,sal4[i]) <= 0) break;
            }
        } else {
            for (int i=0;i < 3;i++) {
                ov3 = com1[i];
                if (M.cmps(com,sal1[i]) <= 0) break;
            }
        }
        return ov3;
    }


}
