package rte.bl.branch.ovdebt;

import java.awt.BasicStroke;
import java.awt.Font;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Mview;
import manit.Record;
import manit.pdf.Mpdf;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;
import rte.bl.branch.TempMasicFile;

import service.service.PU;

import utility.branch.income.CheckPenaltyByLifeSum;
import utility.branch.income.OV;
import utility.cfile.CFile;
import utility.sales.History;
import utility.support.DateInfo;

/**
 * One instance carries one run: vservice and the generate, error and repeat lists only grow, while
 * the accumulator fields are reset by clearUnitData, clearDivisionData and the region reset inside
 * generateFile rather than by a fresh object.
 */
public class BlSmartTVDivisionGenerate implements Task {

    /**
     * Task entry point: expects a String array holding the performance period and a region or
     * division code. It runs generateService without PDF output and returns the collected vservice
     * with status 0; any problem comes back as a Result with status -1.
     */
    public Result execute(Object obj) {
        try {
            System.out.println(this.getClass().getName());
            // The cast runs before CheckParam validates the argument, so an object that is not a
            // String array raises ClassCastException, which the catch below turns into a -1 Result
            // carrying its message.
            String[] param = (String[]) obj;
            if (CheckParam.checkStringArray(obj, 2)) {
                generateService(param[0], param[1]);
                // vservice is filled here only because generateService calls generateFile with
                // prtPdf false; it holds one Vector per division.
                return new Result(vservice, 0);
            } else {
                // Any argument CheckParam.checkStringArray rejects for the count 2 ends here
                // without opening a file.
                return new Result("Invalid Parameter", -1);
            }
        } catch (Exception e) {
            // Errors from openFile, sortData, getRegionPremium and closeFile arrive wrapped by
            // generateService, so the message names the failing step.
            return new Result(e.getMessage(), -1);
        }

    }

    /**
     * Lists keyed by division code: generateList gets the dcode of every PDF written,
     * alreadyaddList gets a dcode again when it was already in generateList, and errorList gets
     * the dcode of each PDF write that failed; startProcess prints their sizes at the end.
     */
    private ArrayList generateList = new ArrayList();
    /**
     * dsalesList is filled by getSalesData for division-level recipients and gsalesList for
     * region-level ones; only their sizes are reported.
     */
    private ArrayList dsalesList = new ArrayList();
    private ArrayList gsalesList = new ArrayList();
    private ArrayList diffList = new ArrayList();
    private ArrayList alreadyaddList = new ArrayList();
    private ArrayList errorList = new ArrayList();
    /**
     * viewerror collects {branch, gcode, dcode} for each division whose printReport threw, so one
     * bad division does not stop the key or the run.
     */
    private ArrayList viewerror = new ArrayList();
    /**
     * Result tree for the Task path: vservice holds one vdivision per division, and each vdivision
     * holds a header String[], then the vunit, vsplit and vremark vectors, and an optional region
     * String[] as its last element.
     */
    private Vector vservice = new Vector();
    private Vector vdivision = new Vector();
    private Vector vsplit = new Vector();
    /**
     * vunit rows are the 30-field String[] built per unit in generateFile; the unit print methods
     * read them by index, so the row layout and the printing code must change together.
     */
    private Vector vunit = new Vector();
    /**
     * vremark rows are one-element arrays holding a remark text; vsplit rows have five fields read
     * by position in printSplitData.
     */
    private Vector vremark = new Vector();
    private Vector vsales = new Vector();
    /**
     * Temporary keyed files built per run: tempStructure is the flattened hierarchy, one row per
     * unit, keyed lcode, hcode, gcode, dcode, bcode; tempRegionPremium has one row per region,
     * summed by getRegionPremium and keyed branch, gcode, dcode. closeFile closes both, so both
     * must exist before it runs.
     */
    private TempMasicFile tempRegionPremium;
    private TempMasicFile tempStructure;
    private Mrecord efcy = null;
    /**
     * Lookup handles opened by openFile with names derived from yyyymm; tpb is opened only for
     * periods from 255611 on and stays null before that.
     */
    private Mrecord history = null;
    private Mrecord oldhistory = null;
    private Mrecord salestar = null;
    private Mrecord person = null;
    private Mrecord oldperson = null;
    private Mrecord name = null;
    private Mrecord oldname = null;
    private Mrecord tpb = null;
    private Mrecord over = null; 
    private Mrecord spprem = null; 
    private Mrecord spt = null; 
    private Mrecord divremark = null; 
    private Mrecord str1 = null; 
    private Mrecord dailymodel = null;
    private Mrecord edocqueue = null;
    /**
     * Twelve encoded month labels, read as monthName[M.ctoi(yyyymm.substring(4)) - 1]; a period of
     * 255611 gives month 11 and so index 10. A month outside 01 to 12 would leave the array
     * bounds.
     */
    private String[] monthName = {"\u00c1\u00a1\u00c3\u00d2\u00a4\u00c1",
            "\u00a1\u00d8\u00c1\u00c0\u00d2\u00be\u00d1\u00b9\u00b8\u00ec", "\u00c1\u00d5\u00b9\u00d2\u00a4\u00c1",
            "\u00e0\u00c1\u00c9\u00d2\u00c2\u00b9", "\u00be\u00c4\u00c9\u00c0\u00d2\u00a4\u00c1",
            "\u00c1\u00d4\u00b6\u00d8\u00b9\u00d2\u00c2\u00b9", "\u00a1\u00c3\u00a1\u00ae\u00d2\u00a4\u00c1",
            "\u00ca\u00d4\u00a7\u00cb\u00d2\u00a4\u00c1", "\u00a1\u00d1\u00b9\u00c2\u00d2\u00c2\u00b9",
            "\u00b5\u00d8\u00c5\u00d2\u00a4\u00c1", "\u00be\u00c4\u00c8\u00a8\u00d4\u00a1\u00d2\u00c2\u00b9",
            "\u00b8\u00d1\u00b9\u00c7\u00d2\u00a4\u00c1"};
    /**
     * Current hierarchy position (branch, dcode, gcode, lcode, hcode and the sales IDs):
     * generateFile sets these from each tempStructure row, but sortData, sortStructureData and
     * getRegionPremium write the same fields, so their values depend on which method ran last.
     */
    private String branch = "";
    private String dcode = "";
    private String dsalesid = ""; 
    private String gcode = "";
    private String lcode = "";
    private String hcode = ""; 
    private String dstridName = "";
    private String typex = "";
    private String branchName = "";
    /**
     * Amounts are decimal strings combined through the M arithmetic helpers; fields starting with
     * b hold the current unit and the matching d field the running division total, for example btr
     * is added into dtr once per unit and cleared again for the next division.
     */
    private String btr = "0";
    private String dtr = "0";
    private String bdf = "0";
    private String ddf = "0";
    private String btz = "0";
    private String dtz = "0";
    private String bset = "0";
    private String dset = "0";
    private String btv20 = "0";
    private String dtv20 = "0";
    private String btv30 = "0";
    private String dtv30 = "0";
    /**
     * Unit figures read from the over file for branch + bcode; clearUnitData sets them back to
     * zero before each row, so a unit with no over record contributes zeros instead of the
     * previous unit's values.
     */
    private String iTotalFYPrem = "0";
    private String iTotalRWPrem = "0";
    private String oTotalFYPrem = "0";
    private String oTotalRWPrem = "0";
    private String iCommission = "0.00";
    private String oCommission = "0.00";
    private String paFYPrem = "0";              
    private String paRWPrem = "0";      
    private String bcom = "0.00";  
    private String bcomperformance = "0.00";
    private String dcomperformance = "0.00";
    private String dcom = "0.00";
    private String bcode = "";
    private String bover = "0.00";
    private String bappointdate = "00000000";
    private String dover = "0";
    private String dlapse = "0";
    private String blapse = "0";
    private String bforce = "0";
    private String dforce = "0";
    private String iNewcasePolicy = "0";
    private String oNewcasePolicy = "0";
    private String flag = "";
    private String bspt = "0"; 
    private String brprem = "0"; 
    private String bfprem = "0"; 
    private String bname = ""; 
    private String bpercent = "0"; 
    private String dspt = "0"; 
    private String drprem = "0";
    private String bsprem = "0";
    private String dfprem = "0";
    private String dsprem = "0";
    private String tpbPremium = "0";
    private String tpbLimit = "0";
    private String bsalesid = "";
    /**
     * Run date from DateInfo.sysDate(), set at the start of startProcess; checkSchedule matches it
     * against buildDate, the appointment history lookup uses it as its date, and queued reports
     * carry it as sendDate. On the Task path it keeps this initial value.
     */
    private String sysdate = "00000000";
    private String bstar = "";
    private String rate = "0";
    private String dname = "";
    private String bpa = "0";
    private String totalFYExtraPrem = "0";
    private String totalRWExtraPrem = "0";
    /**
     * Performance period as six digits, compared with M.cmps against fixed cut-offs such as
     * 255611; openFile and both structure builders derive file names from it, so it must be set
     * before openFile runs.
     */
    private String yyyymm = "";
    private String tmpCom = "0";
    private String dpercent = "0.00";
    private String doNewcasePolicy = "0";
    private String diNewcasePolicy = "0";
    private String doTotalRWPrem = "0";
    private String diTotalRWPrem = "0";
    private String diTotalFYPrem = "0";
    private String doTotalFYPrem = "0";
    private String doCommission = "0.00";
    private String diCommission = "0.00";
    private String dprem = "0";
    private String dtotalFYExtraPrem = "0";
    private String dtotalRWExtraPrem = "0";
    private String dpa = "0";
    private String dstar = "";
    private String dstar90 = "";
    private String dover1 = "0";
    private String dover2 = "0";
    private String dover3 = "0";
    /**
     * TP premium of the division and the region from the premiumtpb file, summed, halved and
     * capped in generateFile; tpbPremiumDiv is reset per division and tpbPremiumReg after each
     * region block.
     */
    private String tpbPremiumDiv = "0";
    private String percent = "0";
    private String totalbover = "0";
    private String btfprem = "0";
    private String dtfprem = "0";
    /**
     * Fields of the current spt split row; all are blanked at the top of each split iteration, so
     * a split code missing from str leaves its name and sales ID blank.
     */
    private String splitAmount = "0";
    private String numberOfMonth = "0";
    private String splitChoice = "";
    private String splitSalesID = "";
    private String splitCode = "";
    private String splitName = "";
    private String correctCode = "";
    private String gsalesid = "";
    private String gfprem = "0";
    private String grprem = "0";
    private String branchfprem = "0";
    private String branchrprem = "0";
    /**
     * regionFlag becomes Y when the finished division matches a tempRegionPremium row; the g
     * fields then hold that row's figures until the division has been printed or stored, which
     * adds the region block to the page or the result vector.
     */
    private String regionFlag = "";
    private String branchFlag = "";
    private String gcom = "0.00";
    private String glapse = "0";
    private String gforce = "0";
    private String gpercent = "0";
    private String tpbPremiumReg = "0";
    /**
     * Key of the dailymodel row that insertDailyModel writes once per scheduled run.
     */
    private String application = "SmartTVDivisionGenerate";
    /**
     * generateFile assigns a fresh view at each call, so one PDF collects the pages of every
     * division printed under one key.
     */
    BlSmartTVDivisionGenerateView view;
    String path;
    String filename; 
    /**
     * out and pdf are assigned for each PDF written in generateFile.
     */
    FileOutputStream out;
    Mpdf pdf;

    /**
     * Opens every lookup file the report reads, with period-specific names; any failure is
     * rethrown with the prefix openFile Error.
     */
    public void openFile() throws Exception {
        try {
            // The str file name takes yyyymm without its first two digits, e.g. 255611 gives
            // str5611@sales, while the cbranch files use all six digits.
            str1 = CFile.opens("str" + yyyymm.substring(2) + "@sales");
            history = CFile.opens("history@sales");
            oldhistory = CFile.opens("oldhistory@sales");
            salestar = CFile.opens("salestar" + yyyymm + "@cbranch");
            person = CFile.opens("person@sales");
            oldperson = CFile.opens("oldperson@sales");
            name = CFile.opens("name@sales");
            oldname = CFile.opens("oldname@sales");
            // Each later use of tpb, including its close, is guarded by this same comparison, so
            // tpb is only touched when it was opened.
            if (M.cmps(yyyymm, "255611") >= 0) {
                tpb = CFile.opens("premiumtpb" + yyyymm + "@thaipiboon");
            }
            over = CFile.opens("over" + yyyymm + "@cbranch");
            spprem = CFile.opens("spprem" + yyyymm + "@cbranch");
            spt = CFile.opens("spt" + yyyymm + "@cbranch");
            divremark = CFile.opens("divremark" + yyyymm + "@cbranch");
            edocqueue = CFile.opens("edocqueue@tlsales");
            dailymodel = CFile.opens("dailymodel@tlsales");
            System.out.println("Open File Successful");
        } catch (Exception e) {
            // The cause is folded into the message text, so callers see one Exception whose
            // message starts with openFile Error.
            throw new Exception("openFile Error: " + e);
        }

    }

    /**
     * Closes the lookup and temporary files one after another; a close on a temporary file that
     * was never built throws NullPointerException, rethrown as closeFile Error, so the structure
     * and region files must be built before this call.
     */
    public void closeFile() throws Exception {
        try {
            str1.close();
            history.close();
            oldhistory.close();
            salestar.close();
            person.close();
            oldperson.close();
            name.close();
            oldname.close();
            over.close();
            spprem.close();
            spt.close();
            if (M.cmps(yyyymm, "255611") >= 0) {
                tpb.close();
            }
            // These two are built by sortStructureData or sortData and by getRegionPremium, not by
            // openFile.
            tempRegionPremium.close();
            tempStructure.close();
            dailymodel.close();
            edocqueue.close();
        } catch (Exception e) {
            throw new Exception("closeFile Error: " + e);
        }

    }

    /**
     * Walks tempStructure from the given key and builds the report for every division under it:
     * with a blank dcodeKey all divisions of region gcodeKey, otherwise the one division dcodeKey.
     * Each row is one unit whose values are summed into division totals; when the next row starts
     * another division the division's over amounts are computed and the division is printed into
     * view (prtPdf true) or appended to vservice. When the rows leave the key the collected pages
     * are written as one PDF and queued for idNo.
     */
    public void generateFile(String lcodeKey, String hcodeKey, String gcodeKey, String dcodeKey, String idNo, String levelSales, boolean prtPdf) throws Exception {
        try {
            view = new BlSmartTVDivisionGenerateView();

            // first records whether the cursor sits on a row; prt turns true once a division has
            // been printed, so a key whose divisions all failed, or that had none, writes no PDF.
            boolean first = false;
            boolean prt = false;
            // The key concatenates the codes in key order, lcode + hcode + gcode, plus dcode for a
            // division key; equalGreat places the cursor on the first row at or after it.
            if (dcodeKey.trim().length() == 0) {
                first = tempStructure.equalGreat(lcodeKey + hcodeKey + gcodeKey);
            } else {
                first = tempStructure.equalGreat(lcodeKey + hcodeKey + gcodeKey + dcodeKey);
            }
            // At the end of the file (first false) the last row is read once more and the key stops
            // there, so the last key's PDF is written as well.
            while (true) {
                // Only unit fields are reset per row; division totals keep growing until
                // clearDivisionData runs after the division's last unit.
                clearUnitData();
                branch = tempStructure.get("branch");
                bcode = tempStructure.get("bcode");
                bsalesid = tempStructure.get("bsalesid");
                dcode = tempStructure.get("dcode");
                dsalesid = tempStructure.get("dsalesid");
                gcode = tempStructure.get("gcode");
                gsalesid = tempStructure.get("gsalesid");
                hcode = tempStructure.get("hcode");
                lcode = tempStructure.get("lcode");
                System.out.println("branch: " + branch + "\tgcode: " + gcode + "\tdcode: " + dcode + "\tbcode: " + bcode);
                // Stop test: for a region key the walk ends at the first row of another gcode, for
                // a division key at the first row of another dcode; the fields read just above
                // already belong to that row.
                if (dcodeKey.trim().length() == 0) {
                    if (!first || !gcode.equals(gcodeKey)) {
                        if (prt && prtPdf) {
                            try {
                                // Names follow TV_<yyyymm>_<branch>_<key>.pdf and go under
                                // /u/edocument/<idNo>/, the directory named after the recipient's
                                // citizen ID on the scheduled path.
                                filename = "TV_" + yyyymm + "_" + branch + "_" + gcodeKey + ".pdf";
                                path = "/u/edocument/" + idNo + "/" + filename;
                                out = new FileOutputStream(path);
                                pdf = new Mpdf(out);
                                pdf.landscape();
                                pdf.setPageSize(8.25, 11.6);
                                // Pages 0 to getPageCount() - 1 cover every division page
                                // printReport and PU.setPage added to view for this key.
                                pdf.render(view, 0, view.getPageCount() - 1);
                                // The queue row is added only after render returns, so a failed
                                // open or render is logged and recorded in errorList and leaves no
                                // queue entry.
                                insertEdocqueue(levelSales, idNo, filename);
                                // A dcode already in generateList is also put into alreadyaddList,
                                // which counts keys generated more than once in a run.
                                if (generateList.indexOf(dcode) >= 0) {
                                    alreadyaddList.add(dcode);
                                }
                                generateList.add(dcode);
                                System.out.println("Generate " + branch + "_" + dcode + ".pdf Successful");
                            } catch (Exception e) {
                                System.out.println("Generate Error: " + filename + " " + e);
                                // The failure is only logged and listed; the loop still breaks
                                // below and startProcess moves on to the next recipient.
                                errorList.add(dcode);
                            }
                        }
                        System.out.println("**************************************************************************");
                        System.out.println("\tgcodeKey: " + gcodeKey + "\tdcodeKey: " + dcodeKey);
                        System.out.println("branch: " + branch + "\tgcode: " + gcode + "\tdcode: " + dcode);
                        System.out.println("break!!!");
                        System.out.println("**************************************************************************");
                        // This break, and the one in the division branch, are the only exits from
                        // the while loop other than an exception.
                        break;
                    }
                } else if (!first || !dcode.equals(dcodeKey)) {
                    // Same as the region case, except that the file is named after dcodeKey.
                    if (prt && prtPdf) {
                        try {
                            filename = "TV_" + yyyymm + "_" + branch + "_" + dcodeKey + ".pdf";
                            path = "/u/edocument/" + idNo + "/" + filename;
                            out = new FileOutputStream(path);
                            pdf = new Mpdf(out);
                            pdf.landscape();
                            pdf.setPageSize(8.25, 11.6);
                            pdf.render(view, 0, view.getPageCount() - 1);
                            insertEdocqueue(levelSales, idNo, filename);
                            if (generateList.indexOf(dcode) >= 0) {
                                alreadyaddList.add(dcode);
                            }
                            generateList.add(dcode);
                            System.out.println("Generate " + branch + "_" + dcode + ".pdf Successful");
                        } catch (Exception e) {
                            System.out.println("Generate Error: " + filename + " " + e);
                            errorList.add(dcode);
                        }
                    }
                    System.out.println("**************************************************************************");
                    System.out.println("\tgcodeKey: " + gcodeKey + "\tdcodeKey: " + dcodeKey);
                    System.out.println("branch: " + branch + "\tgcode: " + gcode + "\tdcode: " + dcode);
                    System.out.println("break!!!");
                    System.out.println("**************************************************************************");
                    break;
                }
                // flag, blapse and bforce are the efcy values copied into tempStructure; the first
                // character of flag decides whether the unit's force and lapse counts enter the
                // division percentage.
                flag = tempStructure.get("flag");
                blapse = tempStructure.get("blapse");
                bforce = tempStructure.get("bforce");
                // Units whose code has G at position 9 get no detail row and no premium totals,
                // only their force and lapse counts; every other unit gets the full calculation
                // below.
                if (bcode.charAt(9) != 'G') {
                    // The appointment date is the status date of position B on or before sysdate
                    // in history.
                    Record record = History.getAppointPosition(bsalesid, sysdate, "B", false, history);
                    if (record != null) {
                        bappointdate = record.get("statusDate");
                        // A zero date from history is retried in oldhistory, except for codes with
                        // A at position 9.
                        if (bappointdate.equals("00000000") && bcode.charAt(9) != 'A') {
                            record = History.getAppointPosition(bsalesid, sysdate, "B", false, oldhistory);
                            if (record != null) {
                                bappointdate = record.get("statusDate");
                            }
                        }
                    }
                    // Reformats yyyymmdd as dd/mm/yy, e.g. 25561115 becomes 15/11/56; with no
                    // history row the cleared 00000000 gives 00/00/00.
                    bappointdate = bappointdate.substring(6) + "/" + bappointdate.substring(4, 6) + "/" + bappointdate.substring(2, 4);

                    // Names are looked up in the current person file first and in the old one only
                    // when the sales ID is missing there; bname stays blank when neither resolves.
                    if (person.equal(bsalesid)) {
                        if (name.equal(person.get("nameID"))) {
                            bname = name.get("firstName") + " " + name.get("lastName");
                        }
                    } else if (oldperson.equal(bsalesid)) {
                        if (oldname.equal(oldperson.get("nameID"))) {
                            bname = oldname.get("firstName") + " " + oldname.get("lastName");
                        }
                    }
                    // A missing salestar row leaves bstar blank, which means no star reduction
                    // below and no star mark on the unit row.
                    if (salestar.equal(branch + bcode)) {
                        bstar = salestar.get("status");
                    }
                    if (M.cmps(yyyymm, "255611") >= 0) {
                        // Index 2 is selected so that equal(bsalesid) finds the first premium row
                        // of this sales ID; the division and region TP lookups later search tpb on
                        // this same index.
                        tpb.start(2);
                        boolean found = tpb.equal(bsalesid);
                        // Sums every premium row of the sales ID to two decimals, halves the sum
                        // to a whole number and caps it at a limit derived from the third entry of
                        // OV.B_MINIMUM_255611 through M.rshift; e.g. rows of 3000 and 5000 give
                        // 8000, halved to 4000, which is kept unless M.cmps finds it above the
                        // limit.
                        while (found && tpb.get("salesID").equals(bsalesid)) {
                            tpbPremium = M.addnum(tpbPremium, tpb.get("premium"), 2);
                            found = tpb.next();
                        }
                        tpbPremium = M.divide(tpbPremium, "2", 0);
                        tpbLimit = M.rshift(OV.B_MINIMUM_255611[2], 3, '0');
                        if (M.cmps(tpbPremium, tpbLimit) > 0) {
                            tpbPremium = tpbLimit;
                        }
                    }
                    // over rows are keyed branch + unit code; a unit without a row keeps the zeros
                    // set by clearUnitData.
                    if (over.equal(branch + bcode)) {
                        correctCode = over.get("correctCode");
                        iTotalFYPrem = over.get("iTotalFYPrem"); 
                        oTotalFYPrem = over.get("oTotalFYPrem"); 
                        iCommission = over.get("iCommission"); 
                        oCommission = over.get("oCommission");
                        iTotalRWPrem = over.get("iTotalRWPrem"); 
                        oTotalRWPrem = over.get("oTotalRWPrem"); 
                        iNewcasePolicy = over.get("iNewcasePolicy");
                        oNewcasePolicy = over.get("oNewcasePolicy");
                        totalFYExtraPrem = over.get("totalFYExtraPrem");
                        totalRWExtraPrem = over.get("totalRWExtraPrem");
                        paFYPrem = over.get("paFYPrem");
                        paRWPrem = over.get("paRWPrem");
                        // PA premium (FY and RW parts) and FY extra premium are moved into the
                        // outside FY figure, so bfprem includes them; e.g. iFY 1000, oFY 500, PA
                        // 100 + 50 and extra 20 give oFY 670 and bfprem 1670.
                        bpa = M.addnum(paFYPrem, paRWPrem);
                        oTotalFYPrem = M.addnum(oTotalFYPrem, bpa);
                        oTotalFYPrem = M.addnum(oTotalFYPrem, totalFYExtraPrem);
                        bfprem = M.addnum(iTotalFYPrem, oTotalFYPrem);
                        // btfprem starts equal to the FY premium and gets weighted shares of plan
                        // groups 3, 6 and 7 in the spprem loop.
                        btfprem = bfprem;
                        // RW extra premium is folded into the outside RW figure in the same way,
                        // so brprem includes it; e.g. iRW 2000, oRW 800 and extra 40 give brprem
                        // 2840.
                        oTotalRWPrem = M.addnum(oTotalRWPrem, totalRWExtraPrem);
                        brprem = M.addnum(iTotalRWPrem, oTotalRWPrem);
                        // bcom is inside plus outside commission; spprem commissions are added to
                        // it below, and it drives the unit rate lookup.
                        bcom = M.addnum(iCommission, oCommission);
                        // Advance premium is summed into dsprem, which only the pre-2548 dover2
                        // formula subtracts.
                        bsprem = over.get("advancePrem");

                        // comPerformance is taken only when M.itis does not report its undotted
                        // value as '0'; otherwise the fixed 0.00 keeps the first lower-rate
                        // fallback from running for this unit.
                        if (!M.itis(M.undot(over.get("comPerformance")), '0')) {
                            bcomperformance = over.get("comPerformance");
                        } else {
                            bcomperformance = "0.00";
                        }
                    } else {
                        // The unit is still listed after this message, with zero premiums and
                        // commission.
                        System.out.println("Error: " + branch + "\t" + bcode);
                    }
                    //for cal orther plan
                    boolean equal = spprem.equalGreat(branch + bcode);
                    // spprem rows are keyed branch + unitCode, and the loop runs while both still
                    // match this unit.
                    while (equal && spprem.get("branch").equals(branch) && spprem.get("unitCode").equals(bcode)) {
                        // Only premium rows (typeOfPrem 1) whose planGroup indexOf finds in
                        // 1235678 count; their commission is added to both bcom and oCommission,
                        // so group 8 adds commission but fills no plan column.
                        if ("1235678".indexOf(spprem.get("planGroup")) >= 0 && spprem.get("typeOfPrem").equals("1")) {
                            bcom = M.addnum(bcom, spprem.get("commission"));
                            oCommission = M.addnum(oCommission, spprem.get("commission"));
                            // Each plan group sets its own unit field, shown with its letter tag
                            // on the plan line under the unit row.
                            if (spprem.get("planGroup").equals("1")) {
                                btr = spprem.get("premium");
                            } else if (spprem.get("planGroup").equals("2")) {
                                bdf = spprem.get("premium");
                            } else if (spprem.get("planGroup").equals("3")) {
                                btz = spprem.get("premium");
                                // Groups 3, 6 and 7 add the full premium to bfprem and
                                // oTotalFYPrem and a 20, 20 or 30 percent share, rounded to a
                                // whole number, to btfprem; e.g. a group 7 premium of 10000 adds
                                // 3000 to btfprem and 10000 to bfprem.
                                btfprem = M.addnum(btfprem, M.multiply(btz, "0.20", 0));
                                bfprem = M.addnum(bfprem, spprem.get("premium"));
                                oTotalFYPrem = M.addnum(oTotalFYPrem, spprem.get("premium"));
                            } else if (spprem.get("planGroup").equals("5")) {
                                bset = spprem.get("premium");
                            } else if (spprem.get("planGroup").equals("6")) {
                                btv20 = spprem.get("premium");
                                btfprem = M.addnum(btfprem, M.multiply(btv20, "0.20", 0));
                                bfprem = M.addnum(bfprem, spprem.get("premium"));
                                oTotalFYPrem = M.addnum(oTotalFYPrem, spprem.get("premium"));
                            } else if (spprem.get("planGroup").equals("7")) {
                                btv30 = spprem.get("premium");
                                btfprem = M.addnum(btfprem, M.multiply(btv30, "0.30", 0));
                                bfprem = M.addnum(bfprem, spprem.get("premium"));
                                oTotalFYPrem = M.addnum(oTotalFYPrem, spprem.get("premium"));
                            }
                        }
                        equal = spprem.next();
                    }
                    // Force and lapse counts enter the division only when flag starts with 1 or 3;
                    // the same test runs for G units in the else branch below.
                    if ("13".indexOf(flag.charAt(0)) >= 0) {
                        dforce = M.addnum(dforce, bforce);
                        dlapse = M.addnum(dlapse, blapse);
                    }
                    // bpercent is OV.calPercent over the unit's own force and lapse counts and
                    // scales the unit's over amount in OV.calOver.
                    bpercent = OV.calPercent(bforce, blapse);
                    // Rate lookup falls back in steps: calRateUnit on bcom; when that gives zero
                    // and the performance commission is non-zero, calRateUnitLower on bcom +
                    // bcomperformance; when still zero, from 255611 and with a non-zero
                    // tpbPremium, calRateUnitLower on the sum of all three.
                    rate = OV.calRateUnit(branch, bcom, yyyymm);

                    if (M.itis(rate, '0')) {
                        if (!M.itis(M.undot(bcomperformance), '0')) {
                            rate = OV.calRateUnitLower(branch, M.addnum(bcom, bcomperformance), yyyymm);
                        }
                    }
                    if (M.itis(rate, '0')) {
                        if (M.cmps(yyyymm, "255611") >= 0) {
                            if (!M.itis(M.undot(tpbPremium), '0')) {
                                tmpCom = "0";
                                tmpCom = M.addnum(bcom, bcomperformance);
                                tmpCom = M.addnum(tmpCom, tpbPremium);
                                rate = OV.calRateUnitLower(branch, tmpCom, yyyymm);
                            }
                        }
                    }
                    // bover comes from OV.calOver on commission, rate and percentage and is kept
                    // undotted; the print methods add two decimals with M.endot.
                    bover = OV.calOver(bcom, rate, bpercent);
                    // bspt sums splitAmount over the spt rows whose majorityCode is this unit,
                    // keyed like spprem by branch + code.
                    equal = spt.equalGreat(branch + bcode);
                    while (equal && spt.get("branch").equals(branch) && spt.get("majorityCode").equals(bcode)) {
                        bspt = M.addnum(bspt, spt.get("splitAmount"));
                        equal = spt.next();
                    }
                    // Star units lose part of bover, handled undotted in hundredths: from 255301 a
                    // status 1 unit loses 20 percent but at most 10000.00, any other star loses 20
                    // percent.
                    if (!bstar.equals("")) {
                        if (M.cmps(yyyymm, "255301") >= 0 && bstar.equals("1")) {
                            // E.g. bover 6000000 (60000.00): 20 percent is 1200000, above
                            // 0001000000 after M.setlen to ten characters, so 1000000 is taken off
                            // and 5000000 remains; bover 3000000 gives 600000, not above, so
                            // 2400000 remains.
                            if (M.cmps(M.setlen(M.undot(M.multiply(M.endot(bover, 2), "0.20", 2)), 10), "0001000000") > 0) {
                                bover = M.undot(M.subnum(M.endot(bover, 2), "10000", 2));
                            } else {
                                bover = M.undot(M.multiply(M.endot(bover, 2), "0.80", 2));
                            }

                        } else {
                            bover = M.undot(M.multiply(M.endot(bover, 2), "0.80", 2));
                        }
                        // The split amount of a star unit is cut to 80 percent as well and passed
                        // through M.rshift before it is summed.
                        bspt = M.rshift(M.undot(M.multiply(bspt, "0.80", 2)), 2, '0');
                    }

                    // Unit figures, after any star reduction, are added into the division totals;
                    // these totals are what the division row and the division over calculation
                    // use.
                    dcom = M.addnum(dcom, bcom);
                    dcomperformance = M.addnum(dcomperformance, bcomperformance);
                    dfprem = M.addnum(dfprem, bfprem);
                    dsprem = M.addnum(dsprem, bsprem); 
                    drprem = M.addnum(drprem, brprem); 
                    dspt = M.addnum(dspt, bspt);
                    // totalbover sums the reduced unit over amounts for the division row; it does
                    // not enter dover.
                    totalbover = M.addnum(totalbover, bover);
                    dtr = M.addnum(dtr, btr);
                    ddf = M.addnum(ddf, bdf);
                    dtz = M.addnum(dtz, btz);
                    dset = M.addnum(dset, bset);
                    dtv20 = M.addnum(dtv20, btv20);
                    dtv30 = M.addnum(dtv30, btv30);
                    dpa = M.addnum(dpa, bpa);
                    diTotalFYPrem = M.addnum(diTotalFYPrem, iTotalFYPrem);
                    doTotalFYPrem = M.addnum(doTotalFYPrem, oTotalFYPrem);
                    diCommission = M.addnum(diCommission, iCommission);
                    doCommission = M.addnum(doCommission, oCommission);
                    diTotalRWPrem = M.addnum(diTotalRWPrem, iTotalRWPrem);
                    doTotalRWPrem = M.addnum(doTotalRWPrem, oTotalRWPrem);
                    diNewcasePolicy = M.addnum(diNewcasePolicy, iNewcasePolicy);
                    doNewcasePolicy = M.addnum(doNewcasePolicy, oNewcasePolicy);
                    dtotalFYExtraPrem = M.addnum(dtotalFYExtraPrem, totalFYExtraPrem);
                    dtotalRWExtraPrem = M.addnum(dtotalRWExtraPrem, totalRWExtraPrem);
                    dtfprem = M.addnum(dtfprem, btfprem);
                    // Indexes 28 (star status) and 29 (correctCode) drive the star marks in
                    // printUnitMainPremium; 18, 19 and 27 feed the line above the unit row and 17
                    // and 20 to 26 the line below.
                    vunit.addElement(new String[]{
                        bcode,/*0*/ bappointdate, bname,/*1-2*/
                        iTotalFYPrem, iCommission,/*3-4*/
                        oTotalFYPrem, oCommission,/*5-6*/
                        bcom,/*7*/
                        iTotalRWPrem, oTotalRWPrem,/*8-9*/
                        bfprem, brprem,/*10-11*/
                        bpercent, bover,/*12-13*/
                        bspt, iNewcasePolicy, oNewcasePolicy,/*14-16*/
                        bpa, totalFYExtraPrem, totalRWExtraPrem,/*17-19*/
                        btr, bdf, btz, bset, btv20, btv30,/*20-25*/
                        btfprem, tpbPremium,/*26-27*/
                        bstar, correctCode/*28-29*/});
                } else if ("13".indexOf(flag.charAt(0)) >= 0) {
                    // G units add only their force and lapse counts, under the same flag rule as
                    // other units.
                    dforce = M.addnum(dforce, bforce);
                    dlapse = M.addnum(dlapse, blapse);
                }
                // dname depends only on the division's sales ID and is resolved the same way as
                // bname.
                if (person.equal(dsalesid)) {
                    if (name.equal(person.get("nameID"))) {
                        dname = name.get("firstName") + " " + name.get("lastName");
                    }
                } else if (oldperson.equal(dsalesid)) {
                    if (oldname.equal(oldperson.get("nameID"))) {
                        dname = oldname.get("firstName") + " " + oldname.get("lastName");
                    }
                }
                // dstridName picks one of two encoded labels by dcode position 9, G or S versus A
                // or V; other letters leave the blank set by clearDivisionData. It appears in the
                // page title and the header array.
                if (dcode.charAt(9) == 'G' || dcode.charAt(9) == 'S') {
                    dstridName = "\u00bc\u00d9\u00e9\u00a8\u00d1\u00b4\u00a1\u00d2\u00c3\u00c8\u00d9\u00b9\u00c2\u00ec";
                } else if (dcode.charAt(9) == 'A' || dcode.charAt(9) == 'V') {
                    dstridName = "\u00bc\u00d9\u00e9\u00ba\u00c3\u00d4\u00cb\u00d2\u00c3\u00c8\u00d9\u00b9\u00c2\u00ec";
                }
                // getBranchName opens the branch table on each call; element 1 is the type and
                // element 0 the branch name.
                typex = getBranchName(branch)[1];
                branchName = getBranchName(branch)[0];
                // Advancing here lets the test below look one row ahead, so the division is
                // summarized while its last unit's values are still in the fields.
                first = tempStructure.next();
                // summarize the division once its last unit has been read
                if (!tempStructure.get("dcode").equals(dcode) || !first) {
                    // The region row carries the division that getRegionPremium recorded for that
                    // region, so only that division gets the region summary.
                    if (tempRegionPremium.equal(branch + gcode + dcode)) {
                        regionFlag = "Y";
                        gforce = tempRegionPremium.get("gforce");
                        glapse = tempRegionPremium.get("glapse");
                        gfprem = tempRegionPremium.get("gfprem");
                        grprem = tempRegionPremium.get("grprem");
                        gcom = tempRegionPremium.get("gcom");
                        // gpercent is computed from the region's summed force and lapse counts,
                        // the same way bpercent is for a unit.
                        gpercent = OV.calPercent(gforce, glapse);
                        // Region TP premium uses the same sum, halve and cap as for units, with
                        // the G limit and the region's sales ID, searched on the index the unit
                        // step selected.
                        if (M.cmps(yyyymm, "255611") >= 0) {
                            boolean found = false;
                            found = tpb.equal(gsalesid);
                            while (found && tpb.get("salesID").equals(gsalesid)) {
                                tpbPremiumReg = M.addnum(tpbPremiumReg, tpb.get("premium"), 2);
                                found = tpb.next();
                            }
                            tpbPremiumReg = M.divide(tpbPremiumReg, "2", 0);
                            tpbLimit = M.rshift(OV.G_MINIMUM_255611[2], 3, '0');
                            if (M.cmps(tpbPremiumReg, tpbLimit) > 0) {
                                tpbPremiumReg = tpbLimit;
                            }
                        }
                    }
                    // dpercent is the division's force and lapse percentage over the counts
                    // collected from units with flag 1 or 3.
                    dpercent = OV.calPercent(dforce, dlapse);
                    // percent is the factor OV.calPercentDivision derives from dpercent; it is
                    // printed beside the rates and recomputed below for dover1 and dover2.
                    percent = OV.calPercentDivision(dpercent);
                    // dprem, the division's total premium, is FY plus RW; the summary box prints
                    // it.
                    dprem = M.addnum(dfprem, drprem);
                    // A blank dstar means no division reduction and no star in the header.
                    if(salestar.equal(branch + dcode)) {
                        dstar = salestar.get("status");
                    }
                    // dstar90 is Y only when checkPenalty reports a life-sum penalty; before
                    // 255701 it is always blank.
                    dstar90 = checkPenalty(yyyymm,branch,dcode,dsalesid);
                     // Division TP premium follows the unit pattern with the D limit and the
                     // division's sales ID.
                     if (M.cmps(yyyymm, "255611") >= 0) {
                         boolean found = false;
                         found = tpb.equal(dsalesid);
                         while (found && tpb.get("salesID").equals(dsalesid)) {
                             tpbPremiumDiv = M.addnum(tpbPremiumDiv, tpb.get("premium"), 2);
                             found = tpb.next();
                         }
                         tpbPremiumDiv = M.divide(tpbPremiumDiv, "2", 0);
                         tpbLimit = M.rshift(OV.D_MINIMUM_255611[2], 3, '0');
                         if (M.cmps(tpbPremiumDiv, tpbLimit) > 0) {
                             tpbPremiumDiv = tpbLimit;
                         }
                     }
                     // Division rate falls back like the unit rate, except that
                     // calRateDivisionLower on dcom + dcomperformance runs whenever the first
                     // lookup gives zero, and the TP step from 255611 runs without testing
                     // tpbPremiumDiv.
                     rate = OV.calRateDivision(branch, dcom, yyyymm);
                     if (M.itis(rate, '0')) {
                         rate = OV.calRateDivisionLower(branch, M.addnum(dcom, dcomperformance), yyyymm);
                     }
                     if(M.itis(rate, '0')) {
                         if (M.cmps(yyyymm, "255611") >= 0) {
                             tmpCom = "0";
                             tmpCom = M.addnum(dcom, dcomperformance);
                             tmpCom = M.addnum(tmpCom, tpbPremiumDiv);
                             rate = OV.calRateDivisionLower(branch, tmpCom, yyyymm);
                         }
                     }
                    // dover1 is dcom times rate times the percentage factor, with M.endot putting
                    // two decimals on rate and on the factor before each multiply; the result is
                    // stored undotted.
                    dover1 = M.multiply(dcom, M.endot(rate, 2), 2);
                    dover1 = M.undot(M.multiply(dover1, M.endot(OV.calPercentDivision(dpercent),2), 2));
                    // From year 2548 dover2 is 1 percent of the RW premium; earlier periods first
                    // take off the advance premium, e.g. drprem 200000 and dsprem 50000 give
                    // 1500.00 before the factor.
                    if(M.cmps(yyyymm.substring(0,4),"2548") >=0) { 
                        dover2 = M.multiply(drprem, "0.01", 2);
                    } else{
                        dover2 = M.multiply(M.subnum(drprem, dsprem), "0.01", 2);
                    }

                    // dover2 gets the same percentage factor as dover1 and is stored undotted as
                    // well.
                    dover2 = M.undot(M.multiply(dover2, M.endot(OV.calPercentDivision(dpercent), 2), 2));
                    // dover3 comes from OV.calOver3Division on the commission alone, with no
                    // percentage factor.
                    dover3 = OV.calOver3Division(branch, dcode, dcom, yyyymm);
                    // A life-sum penalty cuts only dover1, to 90 percent; printReport then shows
                    // (90 %) beside it.
                    if (dstar90.equals("Y")) {
                        dover1 = M.undot(M.multiply(M.endot(dover1, 2), "0.90", 2));
                    }
                    // dover sums the three parts; a star division keeps 80 percent of the sum from
                    // 254804 and 70 percent before.
                    dover = "0";
                    dover = M.addnum(dover, dover1);
                    dover = M.addnum(dover, dover2);
                    dover = M.addnum(dover, dover3);
                    if (!dstar.equals("")) {
                        if (M.cmps(yyyymm, "254804") >= 0) {
                            dover = M.undot(M.multiply(M.endot(dover, 2), "0.80", 2));
                        } else {
                            dover = M.undot(M.multiply(M.endot(dover, 2), "0.70", 2));
                        }
                    }
                    // Split rows for the division: spt rows whose majorityCode is dcode, walked
                    // like the unit split rows.
                    boolean equal = spt.equalGreat(branch + dcode);
                    while (equal && spt.get("branch").equals(branch) && spt.get("majorityCode").equals(dcode)) {
                        splitName = "";
                        splitChoice = "";
                        splitAmount = "";
                        numberOfMonth = "";
                        splitSalesID = "";
                        splitCode = "";
                        splitCode = spt.get("splitCode");
                        // The split holder's name is found through str1 (split code to sales ID)
                        // and then person or oldperson.
                        if (str1.equal(splitCode)) {
                            splitSalesID = str1.get("salesID");
                            if(person.equal(str1.get("salesID"))) {
                                if(name.equal(person.get("nameID"))) {
                                    splitName = name.get("firstName")+" "+ name.get("lastName");
                                }
                            } else if(oldperson.equal(str1.get("salesID"))) {
                                if(oldname.equal(oldperson.get("nameID"))) {
                                    splitName = oldname.get("firstName")+" "+ oldname.get("lastName");
                                }
                            }
                        }
                        splitChoice = spt.get("splitChoice");
                        splitAmount = spt.get("splitAmount");
                        numberOfMonth = spt.get("numberOfMonth");
                        // Row layout {name, splitCode, splitChoice, numberOfMonth, splitAmount} is
                        // read by position in printSplitData.
                        vsplit.addElement(new String[]{splitName, splitCode, splitChoice, numberOfMonth, splitAmount});
                        equal = spt.next();
                    }
                    // Remarks are divremark rows keyed branch + divisionCode, kept in file order.
                    equal = divremark.equalGreat(branch + dcode);
                    while (equal && divremark.get("branch").equals(branch) && divremark.get("divisionCode").equals(dcode)) {
                        vremark.addElement(new String[]{divremark.get("remark")});
                        equal = divremark.next();
                    }
                    // PDF mode: printReport draws the division from the outer fields and vectors,
                    // then PU.setPage starts a new page so the next division begins on its own
                    // page.
                    if (prtPdf) {
                        try {
                            view.printReport();
                            PU.setPage(view);
                            prt = true;
                        } catch (Exception e) {
                            // The division is logged and listed in viewerror; prt keeps its value,
                            // so the key's PDF is still written when another division printed.
                            System.out.println("view.printReport error: " + branch + " " + gcode + " " + dcode + " " + e);
                            viewerror.add(new String[]{branch, gcode, dcode});
                        }

                        // The vectors are cleared only after printing, because printReport reads
                        // them directly.
                        vunit.clear();
                        vsplit.clear();
                        vremark.clear();
                        vdivision.clear();
                    } else {
                        // Data mode: the header array's layout of codes, names, labels, month
                        // text, division totals, rate, percent, the three over parts, dover and
                        // the star flags is positional for the caller.
                        vdivision.addElement(new String[]{
                            dcode, dname, branchName, branch, gcode, lcode, typex, dstridName,
                            monthName[M.ctoi(yyyymm.substring(4)) - 1] + " " + yyyymm.substring(0, 4),
                            dtotalFYExtraPrem, dtotalRWExtraPrem, tpbPremiumDiv,
                            diTotalFYPrem, diCommission,
                            doTotalFYPrem, doCommission,
                            dcom,
                            diTotalRWPrem, doTotalRWPrem,
                            dfprem, drprem,
                            dpercent, totalbover, dspt,
                            diNewcasePolicy, doNewcasePolicy,
                            dtfprem, dtr, ddf, dtz, dpa, dset, dtv20, dtv30,
                            dprem, rate, percent, dover1, dover2, dover3, dover, dstar, dstar90});
                        // The vectors are stored by reference, which is why fresh Vectors are
                        // assigned afterwards instead of clear(); clearing would also empty the
                        // copies already held in vservice.
                        vdivision.addElement(vunit);
                        vdivision.addElement(vsplit);
                        vdivision.addElement(vremark);
                        if (regionFlag.equals("Y")) {
                            // Region array layout is {gcode, FY, RW, FY + RW, commission, percent,
                            // TP premium}, present only when regionFlag is Y.
                            vdivision.addElement(new String[]{gcode, gfprem, grprem, M.addnum(gfprem, grprem), gcom, gpercent, tpbPremiumReg});
                        }
                        vservice.addElement(vdivision);
                        // New empty vectors take over for the next division while vservice keeps
                        // the filled ones.
                        vunit = new Vector();
                        vsplit = new Vector();
                        vremark = new Vector();
                        vdivision = new Vector();
                    }
                    // Division totals, force and lapse counts and division flags are reset for the
                    // next division.
                    clearDivisionData();
                    // Region fields are reset only when a region row was loaded for this division.
                    if (regionFlag.equals("Y")) {
                        regionFlag = "";
                        gfprem = "0";
                        grprem = "0";
                        gcom = "0.00";
                        gforce = "0";
                        glapse = "0";
                        gpercent = "0";
                        tpbPremiumReg = "0";
                    }
                }
            }
        } catch (Exception e) {
            // The original exception becomes the cause, with no extra prefix, so startProcess
            // prints it as it is.
            throw new Exception(e);
        }

    }

    /**
     * Returns {branch name, type} from brafile@commontable: type 2 for group M and 1 otherwise. An
     * unknown branch gets an encoded fallback name and a blank type, and an open or read error
     * leaves both blank after logging.
     */
    public String[] getBranchName(String branch) {
        String[] branchName = new String[]{"", ""};
        try {
            Mrecord mrecord = CFile.opens("brafile@commontable");
            if (mrecord.equal(branch)) {
                branchName[0] = mrecord.get("branchName");
                if (mrecord.get("group").equals("M")) {
                    branchName[1] = "2";
                } else {
                    branchName[1] = "1";
                }
            } else {
                branchName[0] = M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00aa\u00d7\u00e8\u00cd\u00ca\u00d2\u00a2\u00d2");
            }
            mrecord.close();
        } catch (Exception e) {
            System.out.println("getBranchName Error: "+e.getMessage());
        }
        return branchName;
    }

    /**
     * Inner view that lays the report out on an Mview; as a non-static inner class it reads the
     * outer instance's current fields and vectors when printReport runs, so it must be called
     * while they hold the division being printed.
     */
    public class BlSmartTVDivisionGenerateView extends Mview {
        /**
         * ix and iy form the drawing cursor; iy is the vertical position that every print step
         * moves and that the page-break checks compare against 15 and 18.
         */
        float ix = 0;
        float iy = 0;
        /**
         * Column boundaries as x positions: bar1 for the two-level header, bar2 for unit rows (16
         * cells), bar3 equal to bar2 without its second boundary so the label spans the code and
         * name cells and bar3[k] equals bar2[k + 1], and bar4 to bar7 for the summary boxes.
         */
        float[] bar1 = new float[]{1, 3, 6.5F, 13.5F, 15.5F, 18.5F, 21.5F, 22.5F, 24, 25.5F, 28.5F};
        float[] bar2 = new float[]{1, 3, 6.5F, 8, 10, 11.5F, 13.5F, 15.5F, 17, 18.5F, 20, 21.5F, 22.5F, 24, 25.5F, 27, 28.5F};
        float[] bar3 = new float[]{1, 6.5F, 8, 10, 11.5F, 13.5F, 15.5F, 17, 18.5F, 20, 21.5F, 22.5F, 24, 25.5F, 27, 28.5F};
        float[] bar4 = new float[]{1, 18.5F, 21.5F, 28.5F};
        float[] bar5 = new float[]{1, 21.5F, 23, 24.5F, 26, 28.5F};
        float[] bar6 = new float[]{1, 21.5F, 26, 28.5F};
        float[] bar7 = new float[]{1, 21.5F, 28.5F};

        /**
         * font[0] is M.getFont() and entries 1 to 4 are 22, 16, 12 and 10 point; boldFont has the
         * same sizes plus half a point, all derived with deriveFont(float), which keeps the base
         * font's style.
         */
        Font[] font = new Font[5];
        Font[] boldFont = new Font[5];
        int line = 0;
        String page = "000";

        /**
         * A font or stroke failure is only printed, leaving a view that may draw with missing
         * fonts.
         */
        public BlSmartTVDivisionGenerateView() {
            try {
                font[0] = M.getFont();
                font[1] = font[0].deriveFont(22f);
                font[2] = font[0].deriveFont(16f);
                font[3] = font[0].deriveFont(12f);
                font[4] = font[0].deriveFont(10f);
                boldFont[0] = M.getFont();
                boldFont[1] = boldFont[0].deriveFont(22.5f);
                boldFont[2] = boldFont[0].deriveFont(16.5f);
                boldFont[3] = boldFont[0].deriveFont(12.5f);
                boldFont[4] = boldFont[0].deriveFont(10.5f);
                // A 0.1 stroke gives the thin table rules; reset() is called once the fonts and
                // stroke are set.
                setStroke(new BasicStroke(0.1f));
                reset();
            } catch (Exception e) {
                System.out.println(e);
            }
        }

        /**
         * Draws one division from the top of the current page: title, division header, column
         * header, one block per unit, the division totals row, the over calculation box, the split
         * and remark lists and the optional region summary. iy moves up and down to place small
         * lines above and below main rows and to put left and right blocks side by side.
         */
        public void printReport() {
            try {
                // The cursor restarts at zero for each division, since generateFile calls
                // PU.setPage after every division.
                line = 0;
                ix = 0;
                iy = 0;
                setFont(font[1]);
                iy += 1;
                // The title is centered across the full width, bar1[0] to bar1[10], and includes
                // dstridName and the month label of yyyymm.
                iy = PU.printDetailLine(this, PU.getMiddle(bar1[0], bar1[10]), iy, M.stou("\u00c3\u00d2\u00c2\u00a7\u00d2\u00b9\u00ca\u00c3\u00d8\u00bb\u00bc\u00c5\u00a7\u00d2\u00b9\u00c3\u00d0\u00b4\u00d1\u00ba "+dstridName+"     \u00bb\u00c3\u00d0\u00a8\u00d3\u00e0\u00b4\u00d7\u00cd\u00b9 "+monthName[M.ctoi(yyyymm.substring(4))-1]+" "+yyyymm.substring(0, 4)), "M",true,1);
                iy += 1;
                setFont(boldFont[1]);
                // Star marks: division status 3 prints two stars, any other non-blank status one
                // star.
                if (dstar.equals("3")) {
                    PU.printDetailLine(this, 1.8F, iy + 0.125F, "**", "L",true,0);
                } else if (!dstar.equals("")) {
                    PU.printDetailLine(this, 1.8F, iy + 0.125F, "*", "L",true,0);
                }
                setFont(boldFont[2]);
                PU.printDetailLine(this, 2.3F, iy, dcode, "L",true,0);
                PU.printDetailLine(this, 5.0F, iy, dname, "L",true,0);
                PU.printDetailLine(this, 11.0F, iy, branchName, "L",true,0);
                PU.printDetailLine(this, 16.0F, iy, branch, "L",true,0);
                PU.printDetailLine(this, 19.75F, iy, gcode, "L",true,0);
                PU.printDetailLine(this, 24.25F, iy, lcode, "L",true,0);
                PU.printDetailLine(this, 28.0F, iy, typex, "L",true,0);

                setFont(font[2]);
                PU.printDetailLine(this, 1.0F, iy, M.stou("\u00c8\u00d9\u00b9\u00c2\u00ec"), "L",true,0);
                PU.printDetailLine(this, 10f, iy, M.stou("\u00ca\u00d2\u00a2\u00d2"), "L",true,0);
                PU.printDetailLine(this, 15f, iy, M.stou("\u00e2\u00a4\u00e9\u00b4"), "L",true,0);
                PU.printDetailLine(this, 18f, iy, M.stou("\u00ca\u00d1\u00a7\u00a1\u00d1\u00b4\u00c0\u00d2\u00a4"), "L",true,0);
                PU.printDetailLine(this, 22.5F, iy, M.stou("\u00ca\u00d1\u00a7\u00a1\u00d1\u00b4\u00bd\u00e8\u00d2\u00c2"), "L",true,0);
                PU.printDetailLine(this, 26.5F, iy, M.stou("\u00ca\u00d2\u00c2\u00a7\u00d2\u00b9"), "L",true,0);

                setFont(font[4]);
                // The as-of date is the day before the machine date, formatted by
                // DateInfo.formatDate(1, ...) and right-aligned to the table edge.
                PU.printDetailLine(this, bar1[10], iy + 0.5F, M.stou("\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 \u00b3 \u00c7\u00d1\u00b9\u00b7\u00d5\u00e8 ") + DateInfo.formatDate(1,DateInfo.nextDay(DateInfo.sysDate(), -1)),"R",true,0);
                setFont(font[3]);
                iy = PU.printLine(this, iy, bar1[0], bar1[10]);

                // First header row: bar1 cells at half height; the cursor is lowered 0.1 for the
                // labels and raised again after them.
                PU.printBar(this, iy, bar1, 0.5F);
                iy += 0.1F;
                PU.printDetailLine(this, PU.getMiddle(bar1[0], bar1[1]), iy, M.stou("\u00e2\u00a4\u00e9\u00b4"), "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar1[1], bar1[2]), iy, M.stou("\u00aa\u00d7\u00e8\u00cd\u00bc\u00d9\u00e9\u00ba\u00c3\u00d4\u00cb\u00d2\u00c3\u00cb\u00b9\u00e8\u00c7\u00c2"), "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar1[2], bar1[3]), iy, M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00d5\u00e1\u00c3\u00a1"), "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar1[3], bar1[4]), iy, M.stou("\u00a4\u00e8\u00d2\u00ba\u00d3\u00e0\u00cb\u00b9\u00e7\u00a8"), "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar1[4], bar1[5]), iy, M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00d5\u00b5\u00e8\u00cd\u00e4\u00bb"), "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar1[5], bar1[6]), iy, M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00c3\u00c7\u00c1"), "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar1[6], bar1[7]), iy, M.stou("% \u00bc\u00c5"), "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar1[7], bar1[8]), iy, M.stou("\u00a4\u00e8\u00d2\u00a8\u00d1\u00b4\u00a7\u00d2\u00b9"), "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar1[8], bar1[9]), iy, M.stou("\u00a4\u00e8\u00d2\u00e1\u00c2\u00a1\u00b7\u00d5\u00c1"), "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar1[9], bar1[10]), iy, M.stou("\u00a8\u00d3\u00b9\u00c7\u00b9\u00c3\u00d2\u00c2"), "M",true,0);
                
                iy -= 0.1F;
                iy += 0.5F;
                // Second header row: sub-labels centered in the bar2 cells under the first-row
                // groups.
                PU.printDetailLine(this, PU.getMiddle(bar2[0], bar2[1]), iy, M.stou("\u00bc\u00d9\u00e9\u00ba\u00c3\u00d4\u00cb\u00d2\u00c3\u00cb\u00b9\u00e8\u00c7\u00c2"), "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar2[2], bar2[3]), iy, M.stou("\u00c3\u00d2\u00c2\u00e0\u00b4\u00d7\u00cd\u00b9"), "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar2[3], bar2[4]), iy, M.stou("\u00ba\u00d3\u00e0\u00cb\u00b9\u00e7\u00a8"), "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar2[4], bar2[5]), iy, M.stou("\u00c3\u00c7\u00c2\u00a7\u00c7\u00b4"), "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar2[5], bar2[6]), iy, M.stou("\u00ba\u00d3\u00e0\u00cb\u00b9\u00e7\u00a8"), "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar2[6], bar2[7]), iy, M.stou("\u00c3\u00c7\u00c1"), "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar2[7], bar2[8]), iy, M.stou("\u00c3\u00d2\u00c2\u00e0\u00b4\u00d7\u00cd\u00b9"), "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar2[8], bar2[9]), iy, M.stou("\u00c3\u00d2\u00c2\u00a7\u00c7\u00b4"), "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar2[9], bar2[10]), iy, M.stou("\u00bb\u00d5\u00e1\u00c3\u00a1"), "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar2[10], bar2[11]), iy, M.stou("\u00bb\u00d5\u00b5\u00e8\u00cd\u00e4\u00bb"), "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar2[11], bar2[12]), iy, M.stou("\u00ba\u00d1\u00a7\u00a4\u00d1\u00ba"), "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar2[12], bar2[13]), iy, M.stou("\u00cb\u00b9\u00e8\u00c7\u00c2"), "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar2[13], bar2[14]), iy, M.stou("\u00a7\u00d2\u00b9\u00cb\u00b9\u00e8\u00c7\u00c2"), "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar2[14], bar2[15]), iy, M.stou("\u00c3\u00d2\u00c2\u00e0\u00b4\u00d7\u00cd\u00b9"), "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar2[15], bar2[16]), iy, M.stou("\u00c3\u00d2\u00c2\u00a7\u00c7\u00b4"), "M",true,0);

                // The cursor moves back up a full step to draw the rules that split the grouped
                // header cells, then down again for the sub-cell bars.
                iy -= 0.5F;
                iy -= 0.5F;
                PU.printLine(this, iy, bar1[2], bar1[3]);
                PU.printLine(this, iy, bar1[4], bar1[5]);
                PU.printLine(this, iy, bar1[5], bar1[6]);
                PU.printLine(this, iy, bar1[9], bar1[10]);
                iy += 1.0F;
                PU.printBar(this, iy, bar2, 0.5F);
                iy -= 0.5F;
                PU.printLine(this, iy, bar1[0], bar1[10]);
                iy += 1.0F;
                for (int j = 0; j < vunit.size(); j++) {
                    String[] unit = (String[]) vunit.elementAt(j);
                    PU.printBar(this, iy, bar2, 0.5F);
                    iy += 0.5F;
                    PU.printBar(this, iy, bar2, 0.5F);
                    printUnitMainPremium(unit);
                    setFont(font[4]);
                    iy -= 0.25F;
                    printUnitTopPremium(unit);
                    iy += 0.25F;
                    iy += 0.25F;
                    printUnitBottomPremium(unit);
                    iy -= 0.25F;
                    iy += 0.5F;
                    setFont(font[3]);
                }
                // Closes the unit table with one more empty bar row before the totals.
                PU.printBar(this, iy, bar2, 0.5F);
                PU.printLine(this, iy - 0.5F, bar1[0], bar1[10]);
                iy += 0.5F;
                // Totals block: bar3 cells at full height, with top, main and plan lines inside
                // it.
                PU.printBar(this, iy, bar3, 1F);
                PU.printLine(this, iy, bar1[0], bar1[10]);
                setFont(font[4]);
                // The totals block moves 0.25 down for the main line and 0.25 more for the plan
                // line; the -0.5 and +1.0 afterwards leave the cursor 1.0 below the block's bar.
                printDivisionTopPremium();
                iy += 0.25F;
                setFont(font[3]);
                printDivisionMainPremium();
                iy += 0.25F;
                setFont(font[4]);
                printDivisionBottomPremium();
                iy -= 0.5F;
                setFont(font[3]);
                iy += 1.0F;
                // Past 15 a new page begins at 1.5, so the summary box starts on a fresh page with
                // a rule drawn above it.
                if (iy > 15) {
                    iy = 1.5F;
                    PU.setPage(this);
                    setFont(font[3]);
                    PU.printLine(this, iy - 1.0F, bar1[0], bar1[10]);
                }

                // Summary box: total premium of the division, with the over calculation table on
                // the right.
                PU.printBar(this, iy, bar4, 1F);
                PU.printLine(this, iy, bar1[5], bar1[10]);
                iy += 0.25F;
                PU.printDetailLine(this, PU.getMiddle(bar1[4], bar1[5]), iy, M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00c3\u00c7\u00c1\u00b7\u00d1\u00e9\u00a7\u00c8\u00d9\u00b9\u00c2\u00ec"), "M",true,0);
                setFont(boldFont[3]);
                // dprem is printed with the larger font in the cell under the total-premium
                // column.
                PU.printDetailLine(this, PU.getMiddle(bar1[5], bar1[6]), iy, M.edits(dprem), "M",true,0);
                setFont(font[3]);
                PU.printDetailLine(this, PU.getMiddle(bar4[2], bar4[3]), iy, M.stou("\u00a4\u00e8\u00d2\u00a8\u00d1\u00b4\u00a7\u00d2\u00b9"), "M",true,0);
                iy += 0.25F;
                PU.printDetailLine(this, bar4[0] + 0.5F, iy, M.stou("\u00a4\u00e8\u00d2\u00e1\u00c2\u00a1\u00b7\u00d5\u00c1\u00a7\u00d2\u00b9 \u00a2\u00e9\u00cd 1 \u00e1\u00c5\u00d0 \u00a2\u00e9\u00cd 2"), "L",true,0);
                // Six numbered fill-in lines are drawn on the left, each 0.75 further down.
                for (int k = 0; k < 6; k++) {
                    iy += 0.75F;
                    PU.printDetailLine(this, bar2[0] + 0.5F, iy, M.itoc(k + 1) + M.stou(". \u00aa\u00d7\u00e8\u00cd\u00c8\u00d9\u00b9\u00c2\u00ec\u00b7\u00d5\u00e8\u00e1\u00c2\u00a1"), "L",true,0);
                    PU.printDetailLine(this, bar2[0] + 6, iy, M.stou("\u00e2\u00a4\u00e9\u00b4"), "L",true,0);
                    PU.printDetailLine(this, bar2[0] + 9, iy, M.stou("\u00a2\u00e9\u00cd\u00b7\u00d5\u00e8"), "L",true,0);
                    PU.printDetailLine(this, bar2[0] + 10.5F, iy, M.stou("\u00e0\u00b4\u00d7\u00cd\u00b9\u00b7\u00d5\u00e8"), "L",true,0);
                    PU.printDetailLine(this, bar2[0] + 12.25F, iy, M.stou("\u00e0\u00bb\u00e7\u00b9\u00e0\u00a7\u00d4\u00b9"), "L",true,0);
                    PU.printDetailLine(this, bar2[0] + 14.5F, iy, M.stou("\u00ba\u00d2\u00b7"), "L",true,0);
                }


                // The cursor is wound back so that, after the next 0.75 step, the over table on
                // the right starts 1.0 below the box bar, beside the fill-in lines.
                iy -= 4.75F;

                iy += 0.75F;
                PU.printBar(this, iy, bar5, 0.75F);
                PU.printLine(this, iy - 0.25F, bar1[6], bar1[10]);
                iy += 0.125F;
                PU.printDetailLine(this, PU.getMiddle(bar5[1], bar5[2]), iy, M.stou("\u00a2\u00e9\u00cd"), "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar5[2], bar5[3]), iy, M.stou("\u00cd\u00d1\u00b5\u00c3\u00d2\u00a8\u00e8\u00d2\u00c2"), "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar5[3], bar5[4]), iy, M.stou("% \u00a8\u00e8\u00d2\u00c2"), "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar5[4], bar5[5]), iy, M.stou("\u00a8\u00d3\u00b9\u00c7\u00b9\u00e0\u00a7\u00d4\u00b9"), "M",true,0);


                iy -= 0.125F;
                iy += 0.75F;
                PU.printBar(this, iy, bar5, 0.75F);
                PU.printLine(this, iy - 0.25F, bar1[6], bar1[10]);
                iy += 0.125F;
                // Row 1.1 shows the rate, the percentage factor and dover1; (90 %) appears only
                // when the penalty applies and dover1 is non-zero.
                PU.printDetailLine(this, PU.getMiddle(bar5[1], bar5[2]), iy, M.stou("1.1"), "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar5[2], bar5[3]), iy, M.edits(rate) + " %", "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar5[3], bar5[4]), iy, M.edits(percent) + " %", "M",true,0);
                if (dstar90.equals("Y") && !M.itis(M.undot(dover1), '0')) {
                    PU.printDetailLine(this, bar5[4] + 0.05F, iy, "(90 %)", "L",true,0);
                }
                PU.printDetailLine(this, bar5[5] - 0.05F, iy, M.edits(M.endot(dover1, 2)), "R",true,0);

                iy -= 0.125F;
                iy += 0.75F;
                PU.printBar(this, iy, bar5, 0.75F);
                PU.printLine(this, iy - 0.25F, bar1[6], bar1[10]);
                iy += 0.125F;
                PU.printDetailLine(this, PU.getMiddle(bar5[1], bar5[2]), iy, M.stou("1.2"), "M",true,0);
                // Row 1.2 shows the fixed 1 percent that generateFile applies to RW premium, with
                // the same percentage factor.
                PU.printDetailLine(this, PU.getMiddle(bar5[2], bar5[3]), iy, "1 %", "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar5[3], bar5[4]), iy, M.edits(percent) + " %", "M",true,0);
                PU.printDetailLine(this, bar5[5] - 0.05F, iy, M.edits(M.endot(dover2, 2)), "R",true,0);


                iy -= 0.125F;
                iy += 0.75F;
                PU.printBar(this, iy, bar6, 0.75F);
                PU.printLine(this, iy - 0.25F, bar1[6], bar1[10]);
                iy += 0.125F;
                // Row 1.3 shows dover3 with a caption spanning the rate and percent cells, since
                // dover3 has neither.
                PU.printDetailLine(this, PU.getMiddle(bar5[1], bar5[2]), iy, M.stou("1.3"), "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar5[2], bar5[4]), iy, M.stou("(\u00e0\u00a9\u00be\u00d2\u00d0\u00bc\u00a8\u00a1\u00c8. / \u00cb\u00b9\u00c8.)"), "M",true,0);
                PU.printDetailLine(this, bar5[5] - 0.05F, iy, M.edits(M.endot(dover3, 2)), "R",true,0);

                iy -= 0.125F;
                iy += 0.75F;
                PU.printBar(this, iy, bar6, 0.75F);
                PU.printLine(this, iy - 0.25F, bar1[6], bar1[10]);
                iy += 0.125F;
                // For a star division the total row carries a star and a caption stating 80
                // percent; the amount shown is dover after the reduction.
                if (!dstar.equals("")) {
                    setFont(font[1]);
                    PU.printDetailLine(this, bar5[1] + 0.85F, iy + 0.125F, M.stou("*"), "L",true,0);
                    setFont(font[3]);
                    PU.printDetailLine(this, PU.getMiddle(bar5[1], bar5[4]), iy, M.stou("(  \u00a8\u00e8\u00d2\u00c2 80 %) \u00c3\u00c7\u00c1\u00e0\u00bb\u00e7\u00b9\u00e0\u00a7\u00d4\u00b9"), "M",true,0);
                } else {
                    PU.printDetailLine(this, PU.getMiddle(bar5[1], bar5[4]), iy, M.stou("\u00c3\u00c7\u00c1\u00e0\u00bb\u00e7\u00b9\u00e0\u00a7\u00d4\u00b9"), "M",true,0);
                }
                setFont(boldFont[3]);
                // The total over amount is printed in the larger font with two decimals.
                PU.printDetailLine(this, bar5[5] - 0.05F, iy, M.edits(M.endot(dover, 2)), "R",true,0);


                setFont(font[3]);
                iy -= 0.125F;
                iy += 0.75F;
                // Last summary row: dpercent over the full width.
                PU.printBar(this, iy, bar7, 1F);
                PU.printLine(this, iy, bar1[0], bar1[10]);
                iy += 0.25F;
                PU.printDetailLine(this, PU.getMiddle(bar5[1], bar5[4]), iy, M.stou("\u00c3\u00d1\u00a1\u00c9\u00d2\u00e0\u00bb\u00cd\u00c3\u00ec\u00e0\u00ab\u00e7\u00b9\u00b5\u00ec\u00bc\u00c5\u00ba\u00d1\u00a7\u00a4\u00d1\u00ba\u00e4\u00b4\u00e9"), "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar5[4], bar5[5]), iy, M.edits(M.endot(dpercent, 2)) + " %", "M",true,0);


                // The cursor is wound back to the area under the fill-in lines; printSplitData
                // moves 0.75 per split and that movement is subtracted again, so the remarks start
                // 5.5 below whatever the split count.
                iy -= 0.25F;
                iy -= 4.25F;
                printSplitData();
                iy -= 0.75f * vsplit.size();
                iy += 3f + 1f + 1.5f;
                printRemarkData();
                iy += 1;
                // The region summary is drawn only for the division whose region row was found.
                if (regionFlag.equals("Y")) {
                    printRegionSummaryData();
                }
                setFont(font[3]);
            } catch (Exception e) {
                System.out.println(e);
            }
        }

        /**
         * Lists each remark 0.5 apart at x 1.0; a new page starts at 1.5 when the cursor has
         * already passed 18.
         */
        public void printRemarkData() {
            try {
                if (vremark.size() > 0) {
                    for (int i = 0; i < vremark.size(); i++) {
                        if (iy > 18) {
                            iy = 1.5F;
                            PU.setPage(this);
                            setFont(font[3]);
                        }
                        iy += 0.5f;
                        PU.printDetailLine(this, 1.0F, iy, ((String[]) vremark.elementAt(i))[0], "L",true,0);
                    }
                }
            } catch (Exception e) {
                System.out.println("printRemarkData Error: " + e);
            }
        }

        /**
         * Prints the region labels and values on one line, each value to the right of its label:
         * FY, RW, their sum, commission, percentage with two decimals and TP premium.
         */
        public void printRegionSummaryData() {
            try {
                setFont(font[2]);
                PU.printDetailLine(this, 1.0F, iy, M.stou("\u00c0\u00d2\u00a4"), "L",true,0);
                PU.printDetailLine(this, 4.0F, iy, M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00d5\u00e1\u00c3\u00a1"), "L",true,0);
                PU.printDetailLine(this, 8.5F, iy, M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00d5\u00b5\u00e8\u00cd\u00e4\u00bb"), "L",true,0);
                PU.printDetailLine(this, 13.0F, iy, M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00c3\u00c7\u00c1"), "L",true,0);
                PU.printDetailLine(this, 17.0F, iy, M.stou("\u00a4\u00e8\u00d2\u00ba\u00d3\u00e0\u00cb\u00b9\u00e7\u00a8"), "L",true,0);
                PU.printDetailLine(this, 21.5F, iy, M.stou("\u00bc\u00c5\u00ba\u00d1\u00a7\u00a4\u00d1\u00ba\u00e4\u00b4\u00e9"), "L",true,0);
                PU.printDetailLine(this, 25.5F, iy, M.stou("TP"), "L",true,0);
                setFont(boldFont[2]);
                PU.printDetailLine(this, 2f, iy, gcode, "L",true,0);
                PU.printDetailLine(this, 6.0F, iy, M.edits(gfprem), "L",true,0);
                PU.printDetailLine(this, 10.5F, iy, M.edits(grprem), "L",true,0);
                PU.printDetailLine(this, 14.5F, iy, M.edits(M.addnum(gfprem, grprem)), "L",true,0);
                PU.printDetailLine(this, 19.0F, iy, M.edits(gcom), "L",true,0);
                PU.printDetailLine(this, 23.5F, iy, M.edits(M.endot(gpercent, 2)) + " %", "L",true,0);
                PU.printDetailLine(this, 26.5F, iy, M.edits(tpbPremiumReg), "L",true,0);
            } catch (Exception e) {
                System.out.println("printRegionSummaryData Error: " + e);
            }
        }

        /**
         * Small line above a unit row: FY extra premium (index 18) is repeated under the
         * outside-FY and total-FY cells, RW extra premium (19) under the outside-RW and total-RW
         * cells, each with a star. Values M.itis reports as '0' print nothing.
         */
        public void printUnitTopPremium(String[] unit) {
            try {
                if (!M.itis(unit[18], '0')) {
                    setFont(font[1]);
                    PU.printDetailLine(this, bar2[4] + 0.05F, iy + 0.125F, "*", "L",true,0);
                    PU.printDetailLine(this, bar2[9] + 0.05F, iy + 0.125F, "*", "L",true,0);
                    setFont(font[4]);
                    PU.printDetailLine(this, bar2[5] - 0.05F, iy, M.edits(unit[18]), "R",true,0);
                    PU.printDetailLine(this, bar2[10] - 0.05F, iy, M.edits(unit[18]), "R",true,0);
                }
                if (!M.itis(unit[19], '0')) {
                    setFont(font[1]);
                    PU.printDetailLine(this, bar2[8] + 0.05F, iy + 0.125F, "*", "L",true,0);
                    PU.printDetailLine(this, bar2[10] + 0.05F, iy + 0.125F, "*", "L",true,0);
                    setFont(font[4]);
                    PU.printDetailLine(this, bar2[9] - 0.05F, iy, M.edits(unit[19]), "R",true,0);
                    PU.printDetailLine(this, bar2[11] - 0.05F, iy, M.edits(unit[19]), "R",true,0);
                }
                // TP premium (27) goes under the commission cell with the TP tag.
                if (!M.itis(unit[27], '0')) {
                    PU.printDetailLine(this, bar2[6] + 0.05F, iy, "TP", "L",true,0);
                    PU.printDetailLine(this, bar2[7] - 0.05F, iy, M.edits(unit[27]), "R",true,0);
                }
            } catch (Exception e) {
                System.out.println("printUnitTopPremium Error: " + e);
            }
        }

        /**
         * Main row of one unit: code centered, name left, then unit[k] right-aligned to the cell
         * ending at bar2[k] for k from 3 to 14. Percentage and over amount get two decimals from
         * M.endot, and the two new-case counts are centered in the last cells.
         */
        public void printUnitMainPremium(String[] unit) {
            try {
                setFont(font[1]);
                // correctCode C puts a star in the left margin.
                if (unit[29].equals("C")) {
                    PU.printDetailLine(this, 0.75F, iy + 0.125F, "*", "L",true,0);
                }
                // Star status 1 or 2 prints one star; a non-blank status that M.cmps places above
                // 2 prints two.
                if (unit[28].equals("1") || unit[28].equals("2")) {
                    PU.printDetailLine(this, bar2[1] + 0.125F, iy + 0.125F, "*", "L",true,0);
                } else if (!unit[28].equals("") && M.cmps(unit[28], "2") > 0) {
                    PU.printDetailLine(this, bar2[1] + 0.125F, iy, "**", "L",true,0);
                }
                setFont(font[3]);
                PU.printDetailLine(this, PU.getMiddle(bar2[0], bar2[1]), iy, unit[0], "M",true,0);
                PU.printDetailLine(this, bar2[1] + 0.5F, iy, unit[2], "L",true,0);
                PU.printDetailLine(this, bar2[3] - 0.05F, iy, M.edits(unit[3]), "R",true,0);
                PU.printDetailLine(this, bar2[4] - 0.05F, iy, M.edits(unit[4]), "R",true,0);
                PU.printDetailLine(this, bar2[5] - 0.05F, iy, M.edits(unit[5]), "R",true,0);
                PU.printDetailLine(this, bar2[6] - 0.05F, iy, M.edits(unit[6]), "R",true,0);
                PU.printDetailLine(this, bar2[7] - 0.05F, iy, M.edits(unit[7]), "R",true,0);
                PU.printDetailLine(this, bar2[8] - 0.05F, iy, M.edits(unit[8]), "R",true,0);
                PU.printDetailLine(this, bar2[9] - 0.05F, iy, M.edits(unit[9]), "R",true,0);
                PU.printDetailLine(this, bar2[10] - 0.05F, iy, M.edits(unit[10]), "R",true,0);
                PU.printDetailLine(this, bar2[11] - 0.05F, iy, M.edits(unit[11]), "R",true,0);
                // Percentage and over amount are stored undotted, so M.endot adds the two decimals
                // before formatting.
                PU.printDetailLine(this, bar2[12] - 0.05F, iy, M.edits(M.endot(unit[12], 2)), "R",true,0);
                PU.printDetailLine(this, bar2[13] - 0.05F, iy, M.edits(M.endot(unit[13], 2)), "R",true,0);
                PU.printDetailLine(this, bar2[14] - 0.05F, iy, M.edits(unit[14]), "R",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar2[14], bar2[15]), iy, M.edits(unit[15]), "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar2[15], bar2[16]), iy, M.edits(unit[16]), "M",true,0);
            } catch (Exception e) {
                System.out.println("printUnitMainPremium Error: " + e);
            }
        }

        /**
         * Line below a unit row: the appointment date in parentheses under the code, then each
         * non-zero plan premium with its letter tag at the left of a cell. Plan groups 1, 2 and 3
         * sit under the inside-FY, inside-commission and outside-FY cells, PA under outside
         * commission, the weighted FY under the commission cell, and groups 5, 6 and 7 under
         * inside-RW, outside-RW and total-FY.
         */
        public void printUnitBottomPremium(String[] unit) {
            try {
                // The date was reformatted to dd/mm/yy in generateFile.
                PU.printDetailLine(this, PU.getMiddle(bar2[0], bar2[1]), iy, "(" + unit[1] + ")", "M",true,0);
                if (!M.itis(unit[20], '0')) {
                    PU.printDetailLine(this, bar2[2] + 0.05F, iy, "S", "L",true,0);
                    PU.printDetailLine(this, bar2[3] - 0.05F, iy, M.edits(unit[20]), "R",true,0);
                }
                if (!M.itis(unit[21], '0')) {
                    PU.printDetailLine(this, bar2[3] + 0.05F, iy, "Z", "L",true,0);
                    PU.printDetailLine(this, bar2[4] - 0.05F, iy, M.edits(unit[21]), "R",true,0);
                }
                if (!M.itis(unit[22], '0')) {
                    PU.printDetailLine(this, bar2[4] + 0.05F, iy, "E", "L",true,0);
                    PU.printDetailLine(this, bar2[5] - 0.05F, iy, M.edits(unit[22]), "R",true,0);
                }
                if (!M.itis(unit[23], '0')) {
                    PU.printDetailLine(this, bar2[7] + 0.05F, iy, "U", "L",true,0);
                    PU.printDetailLine(this, bar2[8] - 0.05F, iy, M.edits(unit[23]), "R",true,0);
                }
                if (!M.itis(unit[24], '0')) {
                    PU.printDetailLine(this, bar2[8] + 0.05F, iy, "L", "L",true,0);
                    PU.printDetailLine(this, bar2[9] - 0.05F, iy, M.edits(unit[24]), "R",true,0);
                }
                if (!M.itis(unit[25], '0')) {
                    PU.printDetailLine(this, bar2[9] + 0.05F, iy, "M", "L",true,0);
                    PU.printDetailLine(this, bar2[10] - 0.05F, iy, M.edits(unit[25]), "R",true,0);
                }
                if (!M.itis(unit[17], '0')) {
                    PU.printDetailLine(this, bar2[5] + 0.05F, iy, "P", "L",true,0);
                    PU.printDetailLine(this, bar2[6] - 0.05F, iy, M.edits(unit[17]), "R",true,0);
                }
                if (!M.itis(unit[26], '0')) {
                    PU.printDetailLine(this, bar2[6] + 0.05F, iy, "T", "L",true,0);
                    PU.printDetailLine(this, bar2[7] - 0.05F, iy, M.edits(unit[26]), "R",true,0);
                }
            } catch (Exception e) {
                System.out.println("printUnitBottomPremium Error: " + e);
            }
        }

        /**
         * Same layout as the unit extra-premium line, using the division totals and tpbPremiumDiv.
         */
        public void printDivisionTopPremium() {
            try {
                if (!M.itis(dtotalFYExtraPrem, '0')) {
                    setFont(font[1]);
                    PU.printDetailLine(this, bar2[4] + 0.05F, iy + 0.125F, "*", "L",true,0);
                    PU.printDetailLine(this, bar2[9] + 0.05F, iy + 0.125F, "*", "L",true,0);
                    setFont(font[4]);
                    PU.printDetailLine(this, bar2[5] - 0.05F, iy, M.edits(dtotalFYExtraPrem), "R",true,0);
                    PU.printDetailLine(this, bar2[10] - 0.05F, iy, M.edits(dtotalFYExtraPrem), "R",true,0);
                }
                if (!M.itis(dtotalRWExtraPrem, '0')) {
                    setFont(font[1]);
                    PU.printDetailLine(this, bar2[8] + 0.05F, iy + 0.125F, "*", "L",true,0);
                    PU.printDetailLine(this, bar2[10] + 0.05F, iy + 0.125F, "*", "L",true,0);
                    setFont(font[4]);
                    PU.printDetailLine(this, bar2[9] - 0.05F, iy, M.edits(dtotalRWExtraPrem), "R",true,0);
                    PU.printDetailLine(this, bar2[11] - 0.05F, iy, M.edits(dtotalRWExtraPrem), "R",true,0);
                }
                // The division TP premium is the halved and capped figure of the division's own
                // sales ID, not a sum of the unit TP figures.
                if (!M.itis(tpbPremiumDiv, '0')) {
                    PU.printDetailLine(this, bar2[6] + 0.05F, iy, "TP", "L",true,0);
                    PU.printDetailLine(this, bar2[7] - 0.05F, iy, M.edits(tpbPremiumDiv), "R",true,0);
                }
            } catch (Exception e) {
                System.out.println(e);
            }
        }

        /**
         * Totals row: since bar3[k] equals bar2[k + 1], each total lines up with the unit column
         * it sums.
         */
        public void printDivisionMainPremium() {
            try {
                // The encoded label spans the code and name cells, bar3[0] to bar3[1].
                PU.printDetailLine(this, PU.getMiddle(bar3[0], bar3[1]), iy, M.stou("\u00bc\u00c5\u00a7\u00d2\u00b9\u00c8\u00d9\u00b9\u00c2\u00ec\u00c3\u00c7\u00c1"), "M",true,0);
                PU.printDetailLine(this, bar3[2] - 0.05F, iy, M.edits(diTotalFYPrem), "R",true,0);
                PU.printDetailLine(this, bar3[3] - 0.05F, iy, M.edits(diCommission), "R",true,0);
                PU.printDetailLine(this, bar3[4] - 0.05F, iy, M.edits(doTotalFYPrem), "R",true,0);
                PU.printDetailLine(this, bar3[5] - 0.05F, iy, M.edits(doCommission), "R",true,0);
                PU.printDetailLine(this, bar3[6] - 0.05F, iy, M.edits(dcom), "R",true,0);
                PU.printDetailLine(this, bar3[7] - 0.05F, iy, M.edits(diTotalRWPrem), "R",true,0);
                PU.printDetailLine(this, bar3[8] - 0.05F, iy, M.edits(doTotalRWPrem), "R",true,0);
                PU.printDetailLine(this, bar3[9] - 0.05F, iy, M.edits(dfprem), "R",true,0);
                PU.printDetailLine(this, bar3[10] - 0.05F, iy, M.edits(drprem), "R",true,0);
                PU.printDetailLine(this, bar3[11] - 0.05F, iy, M.edits(M.endot(dpercent, 2)), "R",true,0);
                PU.printDetailLine(this, bar3[12] - 0.05F, iy, M.edits(M.endot(totalbover, 2)), "R",true,0);
                PU.printDetailLine(this, bar3[13] - 0.05F, iy, M.edits(dspt), "R",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar3[13], bar3[14]), iy, M.edits(diNewcasePolicy), "M",true,0);
                PU.printDetailLine(this, PU.getMiddle(bar3[14], bar3[15]), iy, M.edits(doNewcasePolicy), "M",true,0);
            } catch (Exception e) {
                System.out.println(e);
            }
        }

        /**
         * Division plan line: the same tags and cells as the unit plan line, plus the RW total
         * repeated with an empty tag under the total-RW cell.
         */
        public void printDivisionBottomPremium() {
            try {
                if (!M.itis(drprem, '0')) {
                    PU.printDetailLine(this, bar2[10] + 0.05F, iy, "", "L",true,0);
                    PU.printDetailLine(this, bar2[11] - 0.05F, iy, M.edits(drprem), "R",true,0);
                }
                if (!M.itis(dtfprem, '0')) {
                    PU.printDetailLine(this, bar2[6] + 0.05F, iy, "T", "L",true,0);
                    PU.printDetailLine(this, bar2[7] - 0.05F, iy, M.edits(dtfprem), "R",true,0);
                }
                if (!M.itis(dtr, '0')) {
                    PU.printDetailLine(this, bar2[2] + 0.05F, iy, "S", "L",true,0);
                    PU.printDetailLine(this, bar2[3] - 0.05F, iy, M.edits(dtr), "R",true,0);
                }
                if (!M.itis(ddf, '0')) {
                    PU.printDetailLine(this, bar2[3] + 0.05F, iy, "Z", "L",true,0);
                    PU.printDetailLine(this, bar2[4] - 0.05F, iy, M.edits(ddf), "R",true,0);
                }
                if (!M.itis(dtz, '0')) {
                    PU.printDetailLine(this, bar2[4] + 0.05F, iy, "E", "L",true,0);
                    PU.printDetailLine(this, bar2[5] - 0.05F, iy, M.edits(dtz), "R",true,0);
                }
                if (!M.itis(dpa, '0')) {
                    PU.printDetailLine(this, bar2[5] + 0.05F, iy, "P", "L",true,0);
                    PU.printDetailLine(this, bar2[6] - 0.05F, iy, M.edits(dpa), "R",true,0);
                }
                if (!M.itis(dset, '0')) {
                    PU.printDetailLine(this, bar2[7] + 0.05F, iy, "U", "L",true,0);
                    PU.printDetailLine(this, bar2[8] - 0.05F, iy, M.edits(dset), "R",true,0);
                }
                if (!M.itis(dtv20, '0')) {
                    PU.printDetailLine(this, bar2[8] + 0.05F, iy, "L", "L",true,0);
                    PU.printDetailLine(this, bar2[9] - 0.05F, iy, M.edits(dtv20), "R",true,0);
                }
                if (!M.itis(dtv30, '0')) {
                    PU.printDetailLine(this, bar2[9] + 0.05F, iy, "M", "L",true,0);
                    PU.printDetailLine(this, bar2[10] - 0.05F, iy, M.edits(dtv30), "R",true,0);
                }
            } catch (Exception e) {
                System.out.println(e);
            }
        }

        /**
         * One line per split, 0.75 apart; for a star division the 80 percent amount follows in
         * parentheses.
         */
        public void printSplitData() {
            try {
                for (int i = 0; i < vsplit.size(); i++) {
                    iy += 0.75F;
                    PU.printDetailLine(this, bar1[0] + 2.8F, iy, ((String[]) vsplit.elementAt(i))[0], "L",true,0);
                    PU.printDetailLine(this, bar1[0] + 6.8F, iy, ((String[]) vsplit.elementAt(i))[1], "L",true,0);
                    PU.printDetailLine(this, bar1[0] + 9.8F, iy, ((String[]) vsplit.elementAt(i))[2], "L",true,0);
                    PU.printDetailLine(this, bar1[0] + 11.5F, iy, M.edits(((String[]) vsplit.elementAt(i))[3]), "L",true,0);
                    PU.printDetailLine(this, bar1[0] + 13.5F, iy, M.edits(((String[]) vsplit.elementAt(i))[4]), "L",true,0);
                    if (!dstar.equals("")) {
                        setFont(font[1]);
                        PU.printDetailLine(this, bar1[0] + 15.625F, iy + 0.125F, "*", "L",true,0);
                        setFont(font[3]);
                        PU.printDetailLine(this, bar1[0] + 15.5F, iy, M.stou("(   \u00a8\u00e8\u00d2\u00c2 80 % \u00e0\u00bb\u00e7\u00b9\u00e0\u00a7\u00d4\u00b9"), "L",true,0);
                        // M.multiply with 0 decimals gives the whole-number 80 percent share, e.g.
                        // a split amount of 5000 shows 4000.
                        PU.printDetailLine(this, bar1[0] + 18.5F, iy, M.edits(M.multiply(((String[]) vsplit.elementAt(i))[4], "0.80", 0)), "L",true,0);
                        PU.printDetailLine(this, bar1[0] + 19.5F, iy, M.stou("\u00ba\u00d2\u00b7)"), "L",true,0);
                    }
                }
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }
    
    /**
     * Returns Y when CheckPenaltyByLifeSum reports a penalty for the division and its sales ID in
     * the period, otherwise blank. Periods before 255701 return at once without opening files, and
     * any error is logged and also gives blank; the parameters shadow the fields of the same
     * names.
     */
    public String checkPenalty(String yyyymm,String branch,String dcode,String dsalesid) throws Exception {
        String penalty = "";
        try 
        {
            Mrecord lifesumsales,penaltylifesum,lifesumexception;
            if(M.cmps(yyyymm,"255701") < 0) {
                return penalty;
            }
            lifesumsales = CFile.opens("lifesumsales"+yyyymm+"@cbranch");
            lifesumexception = CFile.opens("lifesumexception@cbranch");
            penaltylifesum = CFile.opens("lifesumpenalty"+yyyymm+"@cbranch");

            CheckPenaltyByLifeSum check = new CheckPenaltyByLifeSum();
            // The check gets the three life-sum files plus the fixed arguments 0.00 and false; the
            // files are closed before the result is used.
            boolean isPenalty = check.isPenaltyByLifeSum(lifesumsales,lifesumexception,
                                                          penaltylifesum,branch,dcode,
                                                          dsalesid,yyyymm,"0.00",false);

            lifesumsales.close();
            penaltylifesum.close();
            lifesumexception.close();

            if(isPenalty) {
                penalty = "Y";
            }
        }catch (Exception e) {
            System.out.println("checkPenalty Error: "+e.getMessage());
        }
        return penalty;
    }

    /**
     * Resets every division accumulator after a division is summarized; dforce and dlapse are
     * included because the unit step adds into them, and rate is shared with the unit step and
     * cleared here too.
     */
    public void clearDivisionData() {
        dstridName = "";
        dcom = "0";
        dcomperformance = "0";
        dfprem = "0";
        dsprem = "0";
        drprem = "0";
        dspt = "0";
        totalbover = "0";
        dtr = "0";
        ddf = "0";
        dtz = "0";
        dset = "0";
        dtv20 = "0";
        dtv30 = "0";
        dpa = "0";
        diTotalFYPrem = "0";
        doTotalFYPrem = "0";
        diCommission = "0";
        doCommission = "0";
        diTotalRWPrem = "0";
        doTotalRWPrem = "0";
        diNewcasePolicy = "0";
        doNewcasePolicy = "0";
        dtotalFYExtraPrem = "0";
        dtotalRWExtraPrem = "0";
        dpercent = "0";
        percent = "0";
        dprem = "0";
        dstar = "";
        dstar90 = "";
        tpbPremiumDiv = "0";
        rate = "0";
        dover1 = "0";
        dover2 = "0";
        dover3 = "0";
        dover = "0";
        dtfprem = "0";
        // Leaving force and lapse uncleared would carry one division's counts into the next
        // division's percentage.
        dforce ="0";
        dlapse = "0";
    }

    /**
     * Resets the per-row unit fields at the top of each generateFile row, so a unit missing from
     * over, salestar, history, tpb or spprem shows zeros or blanks instead of the previous unit's
     * values.
     */
    public void clearUnitData() {
        bappointdate = "00000000";
        bfprem = "0";
        brprem = "0";
        bcom = "0.00";
        bcomperformance = "0.00";
        bsprem = "0";
        tpbPremium ="0";
        bforce = "0";
        blapse = "0";
        bpercent = "0";
        rate = "0";
        bover = "0";
        bspt = "0";
        bstar = "";
        // flag becomes 0 until the row's own flag is read; G units take it from the row as well.
        flag = "0";

        btr = "0";
        bdf = "0";
        btz = "0";
        bset = "0";
        btv20 = "0";
        btv30 = "0";

        iCommission = "0.00";
        oCommission = "0.00";
        iTotalFYPrem = "0";
        oTotalFYPrem = "0";
        iTotalRWPrem = "0";
        oTotalRWPrem = "0";
        iNewcasePolicy = "0";
        oNewcasePolicy = "0";
        paFYPrem = "0";
        paRWPrem = "0";
        bname = "";
        bpa = "0";
        totalFYExtraPrem = "0";
        totalRWExtraPrem = "0";

        btfprem = "0";
        correctCode = "";

    }

    /**
     * Builds tempStructure for the scheduled path from every efcy row of the period: the unit code
     * is looked up in str and its parent chain is followed up through division, region and hcode
     * to lcode. A unit gets a row only when all four lookups succeed and its code lacks C at
     * position 9.
     */
    public void sortStructureData() throws Exception {
        try {
            String[] fieldName = new String[]{"branch", "lcode", "hcode", "gcode", "gsalesid", "dcode", "dsalesid", "bcode", "bsalesid", "bforce", "blapse", "flag"};
            // Field widths match the key concatenation in generateFile: lcode 5, hcode 5, gcode 8
            // and dcode 10 characters.
            int[] fieldLength = new int[]{3, 5, 5, 8, 10, 10, 10, 10, 10, 4, 4, 1};
            String[] keyName = new String[]{"lcode", "hcode", "gcode", "dcode", "bcode"};

            tempStructure = new TempMasicFile("rptbranch", fieldName, fieldLength);
            // Keying by lcode, hcode, gcode, dcode, bcode keeps each division's units together and
            // each region's divisions together, which the look-ahead tests in generateFile and
            // getRegionPremium depend on.
            tempStructure.keyField(false, false, keyName); 
            tempStructure.buildTemp(); 

            Mrecord str01 = CFile.opens("str" + yyyymm.substring(2) + "@sales");
            Mrecord efcyAll = CFile.opens("efcy" + yyyymm + "@cbranch");
            boolean found = efcyAll.first();
            while (found) {
                if (str01.equal(efcyAll.get("unitCode"))) {
                    if (efcyAll.get("unitCode").charAt(9) != 'C') {
                        bcode = efcyAll.get("unitCode");
                        branch = efcyAll.get("branch"); 
                        bsalesid = efcyAll.get("salesID");
                        bforce = efcyAll.get("forcePolicy");
                        blapse = efcyAll.get("lapsePolicy");
                        flag = efcyAll.get("countFlag");

                        // Each str row's parentStrid gives the next level up; the sales IDs of the
                        // division and region are stored for the name and TP premium lookups.
                        dcode = str01.get("parentStrid");
                        if (str01.equal(dcode)) {
                            dsalesid = str01.get("salesID"); 
                            gcode = str01.get("parentStrid");
                            if (str01.equal(gcode)) {
                                gsalesid = str01.get("salesID"); 
                                hcode = str01.get("parentStrid");
                                if (str01.equal(hcode)) {
                                    lcode = str01.get("parentStrid");
                                    tempStructure.set("branch", branch); 
                                    tempStructure.set("lcode", lcode);
                                    tempStructure.set("hcode", hcode);
                                    tempStructure.set("gcode", gcode); 
                                    tempStructure.set("gsalesid", gsalesid); 
                                    tempStructure.set("dcode", dcode); 
                                    tempStructure.set("dsalesid", dsalesid); 
                                    tempStructure.set("bcode", bcode); 
                                    tempStructure.set("bsalesid", bsalesid); 
                                    tempStructure.set("bforce", bforce); 
                                    tempStructure.set("blapse", blapse); 
                                    tempStructure.set("flag", flag); 
                                    // A failed insert is only logged, and that unit is then
                                    // missing from every report.
                                    if (!tempStructure.insert()) {
                                        System.out.println("tempStructure.insert() Error: " + branch + " " + dcode);
                                    }
                                }
                            }
                        }
                    }
                }
                // The message is printed when the next efcy row belongs to another branch.
                found = efcyAll.next();
                if (!efcyAll.get("branch").equals(branch)) {
                    if (efcyAll.get("unitCode").charAt(9) != 'C') {
                        System.out.println("sortStructureData: " + branch + " Finish");
                    }
                }
            }
            System.out.println("tempStructure.fileSize(): " + tempStructure.fileSize());
            str01.close();
            efcyAll.close();
        } catch (Exception e) {
            throw new Exception("sortStructureData Error: " + e);
        }
    }

    /**
     * Sums region totals from tempStructure in key order and writes one tempRegionPremium row per
     * region. FY premium includes the extra and PA parts, RW premium its extra part, commission
     * both inside and outside, plus spprem premium rows and the force and lapse counts of units
     * whose flag is exactly 3.
     */
    public void getRegionPremium() throws Exception {
        try {
            // These local handles shadow the over and spprem fields, so the file opened by
            // openFile keeps its own position.
            Mrecord over = CFile.opens("over" + yyyymm + "@cbranch");
            Mrecord spprem = CFile.opens("spprem" + yyyymm + "@cbranch");
            String[] fieldName = new String[]{"branch", "gcode", "dcode", "gfprem", "grprem", "gcom", "gforce", "glapse"};
            // Amount widths are 10 characters, 11 for commission, and the counts 4, as in
            // tempStructure.
            int[] fieldLength = new int[]{3, 8, 10, 10, 10, 11, 4, 4};
            String[] keyName = new String[]{"branch", "gcode", "dcode"};
            tempRegionPremium = new TempMasicFile("rptbranch", fieldName, fieldLength);
            tempRegionPremium.keyField(false, false, keyName);
            tempRegionPremium.buildTemp();
            // The walk starts at the first hierarchy row and runs over the whole file whichever
            // key generateFile is later given.
            boolean found = tempStructure.first();
            while (found) {
                branch = tempStructure.get("branch");
                gcode = tempStructure.get("gcode");
                bcode = tempStructure.get("bcode");
                bforce = tempStructure.get("bforce");
                blapse = tempStructure.get("blapse");
                flag = tempStructure.get("flag");
                // dcode is only taken from rows whose division code has A at position 9, so the
                // stored row carries the last such division of the region, and generateFile
                // attaches the summary to that division only.
                if (tempStructure.get("dcode").charAt(9) == 'A') {
                    dcode = tempStructure.get("dcode");
                } 
                //Collect Data
                if (over.equal(branch + bcode)) {
                    // E.g. iFY 1000, oFY 500, extra 20 and PA 100 + 50 add 1670 to gfprem, the
                    // same figure the unit step reaches for bfprem before plan groups.
                    gfprem = M.addnum(gfprem, over.get("iTotalFYPrem"));
                    gfprem = M.addnum(gfprem, over.get("oTotalFYPrem"));
                    gfprem = M.addnum(gfprem, over.get("totalFYExtraPrem"));
                    gfprem = M.addnum(gfprem, over.get("paFYPrem"));
                    gfprem = M.addnum(gfprem, over.get("paRWPrem"));
                    gcom = M.addnum(gcom, over.get("iCommission"));
                    gcom = M.addnum(gcom, over.get("oCommission"));
                    grprem = M.addnum(grprem, over.get("iTotalRWPrem"));
                    grprem = M.addnum(grprem, over.get("oTotalRWPrem"));
                    grprem = M.addnum(grprem, over.get("totalRWExtraPrem"));
                }
                boolean have = spprem.equalGreat(branch + bcode);
                while (have && spprem.get("branch").equals(branch) && spprem.get("unitCode").equals(bcode)) {
                    // spprem premium rows add their full premium and commission here, with no 20
                    // or 30 percent weighting.
                    if ("1235678".indexOf(spprem.get("planGroup")) >= 0) { //planGroup
                        if (spprem.get("typeOfPrem").equals("1")) { // premium
                            gfprem = M.addnum(gfprem, spprem.get("premium"));
                            gcom = M.addnum(gcom, spprem.get("commission"));
                        }
                    }
                    have = spprem.next();
                }
                // Only flag 3 counts here, while the division percentage in generateFile also
                // counts flag 1.
                if (flag.equals("3")) {
                    gforce = M.addnum(gforce, bforce);
                    glapse = M.addnum(glapse, blapse);
                }
                // Looks one row ahead: the region row is written when the next row has another
                // gcode, or no row remains, provided a division was recorded.
                found = tempStructure.next();
                if ((!tempStructure.get("gcode").equals(gcode) && !dcode.equals("")) || (!found && !dcode.equals(""))) {
                    System.out.println("getRegionPremium: " + branch + " " + gcode + " Finish");
                    tempRegionPremium.set("branch", branch);
                    tempRegionPremium.set("gcode", gcode);
                    tempRegionPremium.set("dcode", dcode);
                    tempRegionPremium.set("gfprem", gfprem);
                    tempRegionPremium.set("grprem", grprem);
                    tempRegionPremium.set("gcom", gcom);
                    tempRegionPremium.set("gforce", gforce);
                    tempRegionPremium.set("glapse", glapse);
                    tempRegionPremium.insert();
                    // Clear Data
                    branch = "";
                    gfprem = "0";
                    grprem = "0";
                    gcom = "0";
                    dcode = "";
                    gforce = "0";
                    glapse = "0";
                }
            }
            System.out.println("tempRegionPremium.fileSize(): " + tempRegionPremium.fileSize());
            over.close();
            spprem.close();

        } catch (Exception e) {
            throw new Exception("getRegionPremium Error: " + e);
        }

    }

    /**
     * Chooses report recipients from the e-mail file: the address must end with the domain suffix,
     * and its idNo must be found in person on index 3 with a highStrid starting D or G. The
     * person's str rows are searched by sales ID for a G structure first (region report, level 4,
     * blank dcode) and, if none is found, for a D structure (division report, level 5); each hit
     * climbs parentStrid to hcode and lcode and adds a row to vsales.
     */
    public void getSalesData() throws Exception {
        try {
            String salesId = "";
            String citizenId = "";
            String branch = "";
            String lcode = "";
            String hcode = "";
            String gcode = "";
            String dcode = "";
            Mrecord email = CFile.opens("email@tlsales");
            Mrecord person1 = CFile.opens("person@sales");
            Mrecord str01 = CFile.opens("str" + yyyymm.substring(2) + "@sales");
            // Index 3 is the one equal(idNo) searches here.
            person1.start(3);
            Mrecord str02 = CFile.opens("str" + yyyymm.substring(2) + "@sales");
            str02.start(2);
            boolean found = false;
            // Suffix every counted address must end with; the comparison is case-sensitive and on
            // the trimmed address.
            String domain = "@insurer.example";
            // notfound counts addresses with the suffix, domain1 those without it, and ungenerate
            // those whose person is missing or not at D or G level; all are printed at the end.
            int notfound = 0;
            int domain1 = 0;
            int ungenerate = 0;
            found = email.first();
            while (found) {
                // Blank addresses and those not longer than the suffix are skipped without being
                // counted.
                if (email.get("email_address").trim().length() != 0 && email.get("email_address").trim().length() > domain.length()) {
                    String newdomain = email.get("email_address").trim();
                    // Compares the last domain.length() characters of the trimmed address with the
                    // suffix.
                    if (!newdomain.substring(newdomain.length() - domain.length()).equals(domain)) {
                        //domain different
                        domain1++;
                        found = email.next();
                        continue;
                    }
                    notfound++;
                    //check idno found in person and D,G staff code
                    if (person1.equal(email.get("idNo")) && ((person1.get("highStrid").charAt(0) == 'D') || (person1.get("highStrid").charAt(0) == 'G'))) {
                        // citizenID, not the sales ID, is stored in the recipient row and becomes
                        // the output directory and queue idNo.
                        salesId = person1.get("salesID");
                        citizenId = person1.get("citizenID");
                        // Index 1 finds the person's str rows by sales ID; the loop runs while
                        // salesID still matches and no hit has been taken.
                        str01.start(1);
                        boolean have = str01.equal(salesId);
                        boolean search = true;
                        while (have && str01.get("salesID").equals(salesId) && search) {
                            if (str01.get("strid").charAt(0) == 'G') {
                                gcode = str01.get("strid");
                                branch = str01.get("branchCode");
                                // Switches to index 0, which equal(code) uses elsewhere in this
                                // class to find a structure by its own code, for the upward
                                // lookups.
                                str01.start(0);
                                if (str01.equal(gcode)) {
                                    hcode = str01.get("parentStrid");
                                    if (str01.equal(hcode)) {
                                        lcode = str01.get("parentStrid");
                                        // Row layout is branch, lcode, hcode, gcode, dcode,
                                        // citizenId, level, read by position in startProcess; the
                                        // codes are trimmed, as generateFile keys tempStructure
                                        // (lcode 5, hcode 5, gcode 8) and names the PDF by them. The
                                        // citizen ID, not the e-mail idNo, names the output
                                        // directory and the queue entry.
                                        vsales.addElement(new String[]{branch, lcode.trim(), hcode.trim(), gcode.trim(), "", citizenId, "4"});
                                        System.out.println("branch: " + branch + "\tgcode: " + gcode + "\t\tbyway: " + email.get("byWay") + "\temail: " + email.get("email_address"));
                                        gsalesList.add(str02.get("strid"));
                                        // Ends the G search at the first region hit.
                                        search = false;
                                    }
                                }
                            }
                            have = str01.next();
                        }
                        // the search flag is not reset, so a G code found above skips the D search
                        str01.start(1);
                        // The D search walks the same sales ID rows again, taking the first D
                        // structure whose chain up to lcode resolves.
                        have = str01.equal(salesId);
                        while (have && str01.get("salesID").equals(salesId) && search) {
                            if (str01.get("strid").charAt(0) == 'D') {
                                dcode = str01.get("strid");
                                branch = str01.get("branchCode");
                                str01.start(0);
                                if (str01.equal(dcode)) {
                                    gcode = str01.get("parentStrid");
                                    if (str01.equal(gcode)) {
                                        hcode = str01.get("parentStrid");
                                        if (str01.equal(hcode)) {
                                            lcode = str01.get("parentStrid");
                                            System.out.println("branch: " + branch + "\tdcode: " + dcode + "\tbyway: " + email.get("byWay") + "\temail: " + email.get("email_address"));
                                            // Division rows carry dcode as read from str and level
                                            // 5; startProcess passes it to generateFile as the
                                            // division key.
                                            vsales.addElement(new String[]{branch, lcode.trim(), hcode.trim(), gcode.trim(), dcode, citizenId, "5"});
                                            dsalesList.add(dcode);
                                            search = false; 
                                        }
                                    }
                                }
                            }
                            have = str01.next();
                        }
                    } else { // person not found or not a D,G staff code
                        // The two log forms tell a missing person apart from one at another level.
                        ungenerate++;
                        if (person1.equal(email.get("idNo"))) {
                            System.out.println("ungenerate:\tidno: " + email.get("idNo") + "\temail: " + email.get("email_address") + "\thighstrid: " + person1.get("highStrid"));
                        } else {
                            System.out.println("ungenerate:\tidno: " + email.get("idNo") + " can't found in person@sales");
                        }
                    }
                }
                // The locals are reset after each e-mail row before the next one is read.
                found = email.next();
                salesId = "";
                citizenId = "";
                branch = "";
                lcode = "";
                hcode = "";
                gcode = "";
                dcode = "";
            }
            // vsales.size() is the number of generateFile calls startProcess will make.
            System.out.println("vsales.size(): " + vsales.size());
            System.out.println("otherdomain: " + domain1);
            System.out.println("@insurer.example domain: " + notfound);
            System.out.println("@insurer.example domain ungenerate: " + ungenerate);
            email.close();
            person1.close();
            str01.close();
        } catch (Exception e) {
            throw new Exception("getSalesData Error: " + e);
        }
    }

    /**
     * Scheduled run: sets sysdate and, only when checkSchedule finds a row for today, runs the
     * steps in dependency order. openFile and the structure build need yyyymm from checkSchedule,
     * getRegionPremium reads tempStructure, and generateFile needs both temporary files and the
     * recipients. The process always ends by System.exit.
     */
    public void startProcess() {
        try {
            String idno = "";
            String lcode = "";
            String hcode = "";
            String gcode = "";
            String branch = "";
            String dcode = "";
            // sysdate must be set before checkSchedule, which compares buildDate with it.
            sysdate = DateInfo.sysDate();
            // Without a schedule row for today nothing is opened or written, and the process still
            // exits with 0.
            if (checkSchedule()) {
                String starttime = M.systime();
                openFile();                  
                sortStructureData(); 
                getRegionPremium(); 
                getSalesData();
                // One generateFile call per recipient with prtPdf true; the same key can occur for
                // several recipients, and each gets its own PDF in its own directory.
                for (int i = 0; i < vsales.size(); i++) {
                    branch = ((String[]) vsales.elementAt(i))[0];
                    lcode = ((String[]) vsales.elementAt(i))[1];
                    hcode = ((String[]) vsales.elementAt(i))[2];
                    gcode = ((String[]) vsales.elementAt(i))[3];
                    dcode = ((String[]) vsales.elementAt(i))[4];
                    idno = ((String[]) vsales.elementAt(i))[5];
                    String levelSales = ((String[]) vsales.elementAt(i))[6];
                    System.out.println("branchKey: " + branch + "\tgcodeKey: " + gcode + "\tdcodeKey: " + dcode + "\trecord: "+i);
                    generateFile(lcode, hcode, gcode, dcode, idno, levelSales, true);
                }
                // The dailymodel row is written after all recipients, even when some PDFs failed.
                insertDailyModel();
                closeFile();
                String endtime = M.systime();
                System.out.println("SmartTVDivisionGenerate Successful");
                // Start and end times from M.systime() are printed split into two-digit groups
                // separated by colons.
                System.out.println("starttime: " + starttime.substring(0, 2) + ":" + starttime.substring(2, 4) + ":" + starttime.substring(4));
                System.out.println("endtime: " + endtime.substring(0, 2) + ":" + endtime.substring(2, 4) + ":" + endtime.substring(4));
                System.out.println("generateList.size(): " + generateList.size());
                System.out.println("errorList.size(): " + errorList.size());
                System.out.println("dsalesList.size(): " + dsalesList.size());
                System.out.println("gsalesList.size(): " + gsalesList.size());
                System.out.println("alreadyaddList.size(): " + alreadyaddList.size());
            }
            // Exit code 0 covers both a finished run and a day without schedule; 2 follows any
            // exception from the steps above.
            System.exit(0);
        } catch (Exception e) {
            System.out.println(e); 
            System.exit(2);
        }
    }

    /**
     * Scans overrideschedule rows from key SMTV while jobCode stays SMTV; the first row whose
     * buildDate equals sysdate sets yyyymm from performanceYYYYMM and returns true. No match or an
     * error returns false and leaves yyyymm unchanged.
     */
    public boolean checkSchedule() {
        Mrecord schedule = null;
        boolean found = false;
        try {
            schedule = CFile.opens("overrideschedule@cbranch");
            // equalGreat starts at the first key at or after SMTV, and the trimmed jobCode test
            // stops the scan at the first row of another job.
            boolean have = schedule.equalGreat("SMTV");
            while (have && schedule.get("jobCode").trim().equals("SMTV")) {
                if (schedule.get("buildDate").equals(sysdate)) {
                    found = true;
                    yyyymm = schedule.get("performanceYYYYMM");
                    break;
                }
                have = schedule.next();
            }
            if (found) {
                System.out.println("schedule found");
            } else {
                System.out.println("schedule not found");
            }
        } catch (Exception e) {
            System.out.println("checkSchedule Error: "+e);
        }
        return found;
    }

    /**
     * Queues one generated PDF with sendDate, level (4 for a region, 5 for a division on the
     * scheduled path), the citizen ID and the file name.
     */
    public void insertEdocqueue(String levelSales, String idno, String filename) {
        try {
            edocqueue.set("sendDate", sysdate);
            edocqueue.set("levelSales", levelSales);
            edocqueue.set("idNo", idno);
            edocqueue.set("reportName", filename);
            // The throw is caught just below, so a failed insert is only printed and generateFile
            // still counts the file as generated.
            if (!edocqueue.insert()) {
                throw new Exception("insertEdocqueue Error: " + filename);
            }
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Writes the application row once; when a row for this application key already exists, or the
     * insert fails, the message is printed and nothing else happens.
     */
    public void insertDailyModel() {
        try {
            if (dailymodel.equal(application)) {
                throw new Exception("dailymodel already insert: " + application);
            }
            dailymodel.set("application", application);
            dailymodel.set("reserve", " ");
            if (!dailymodel.insert()) {
                throw new Exception("insertDailyModel Error: " + application);
            }
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Two arguments, period and district code, run generateService without PDFs and discard the
     * result vectors; any other count runs the scheduled startProcess, which ends the JVM.
     */
    public static void main(String[] args) {
        BlSmartTVDivisionGenerate smartTVDivisionGenerate;
        try {
            smartTVDivisionGenerate = new BlSmartTVDivisionGenerate();
            if (args.length == 2) {
                    smartTVDivisionGenerate.generateService(args[0], args[1]);
            } else {
                    smartTVDivisionGenerate.startProcess();
            }
        } catch (Exception e) {
            System.out.println("main Error: "+e);
        }
    } 

    /**
     * Data run for one district: sets yyyymm, opens the files, builds tempStructure for the
     * district, sums region rows, then generates with prtPdf false so each division is appended to
     * vservice.
     */
    public void generateService(String yyyymm, String district) throws Exception {
        try {
            this.yyyymm = yyyymm;
            openFile();
            sortData(district);
            getRegionPremium();
            // The key comes from the lcode, hcode, gcode and dcode fields as sortData and then
            // getRegionPremium left them; getRegionPremium blanks dcode after each region row it
            // writes, so the order of these calls decides the key and whether a region or a
            // division key is used.
            generateFile(lcode, hcode, gcode, dcode, "", "", false);
            closeFile();
        } catch (Exception e) {
            throw new Exception("generateService error: " + e.getMessage());
        }
    }

    /**
     * Builds tempStructure for one district code. A code starting with G resolves branch, region
     * sales ID, hcode and lcode, then takes each division whose parentStrid is the region and each
     * unit under those divisions; a code starting with D resolves its region and upper levels and
     * takes its own units. A unit is inserted only when efcy has branch + unit code, and any other
     * first letter leaves tempStructure empty.
     */
    public void sortData(String District) throws Exception {
        try {
            this.yyyymm = yyyymm;
            String[] fieldName = new String[]{"branch", "lcode", "hcode", "gcode", "gsalesid", "dcode", "dsalesid", "bcode", "bsalesid", "bforce", "blapse", "flag"};
            int[] fieldLength = new int[]{3, 5, 5, 8, 10, 10, 10, 10, 10, 4, 4, 1};
            String[] keyName = new String[]{"lcode", "hcode", "gcode", "dcode", "bcode"};

            tempStructure = new TempMasicFile("rptbranch", fieldName, fieldLength);
            tempStructure.keyField(false, false, keyName); 
            tempStructure.buildTemp(); 

            Mrecord str01 = CFile.opens("str" + yyyymm.substring(2) + "@sales");
            Mrecord str02 = CFile.opens("str" + yyyymm.substring(2) + "@sales");
            Mrecord efcyAll = CFile.opens("efcy" + yyyymm + "@cbranch");
            // The G lookup runs on the default index, where equal(District) finds the region's own
            // row.
            if (District.charAt(0) == 'G') {
                if (str01.equal(District)) {
                    branch = str01.get("branchCode");
                    gsalesid = str01.get("salesID"); 
                    hcode = str01.get("parentStrid");
                    if (str01.equal(hcode)) {
                        lcode = str01.get("parentStrid");
                    }
                }
                // Index 2 orders str by parentStrid, so equal(code) finds the first child and each
                // loop runs while parentStrid still matches; str02 walks the units of each
                // division on the same index.
                str01.start(2);
                str02.start(2);
                boolean found = str01.equal(District);
                while (found && str01.get("parentStrid").equals(District)) {
                    dcode = str01.get("strid"); 
                    dsalesid = str01.get("salesID");
                    boolean have = str02.equal(dcode);
                    while (have && str02.get("parentStrid").equals(dcode)) {
                        bcode = str02.get("strid"); 
                        bsalesid = str02.get("salesID"); 
                        // Force, lapse and flag come straight from the efcy row; unlike
                        // sortStructureData, no unit codes are excluded by position 9.
                        if (efcyAll.equal(branch + bcode)) {
                            tempStructure.set("branch", branch); 
                            tempStructure.set("lcode", lcode); 
                            tempStructure.set("hcode", hcode);
                            tempStructure.set("gcode", District); 
                            tempStructure.set("gsalesid", gsalesid); 
                            tempStructure.set("dcode", dcode); 
                            tempStructure.set("dsalesid", dsalesid); 
                            tempStructure.set("bcode", bcode); 
                            tempStructure.set("bsalesid", bsalesid); 
                            tempStructure.set("bforce", efcyAll.get("forcePolicy"));
                            tempStructure.set("blapse", efcyAll.get("lapsePolicy"));
                            tempStructure.set("flag", efcyAll.get("countFlag"));
                            tempStructure.insert();
                        }
                        have = str02.next();
                    }
                    found = str01.next();
                }
            } else if (District.charAt(0) == 'D') {
                // A D code resolves its parent region's code and sales ID and then hcode and
                // lcode; a code not found in str leaves these fields as they were.
                if (str01.equal(District)) {
                    branch = str01.get("branchCode");
                    gcode = str01.get("parentStrid");
                    dsalesid = str01.get("salesID"); 
                    if (str01.equal(gcode)) {
                        gsalesid = str01.get("salesID");
                        hcode = str01.get("parentStrid");
                        if (str01.equal(hcode)) {
                            lcode = str01.get("parentStrid");
                        }
                    }
                }
                System.out.println("branch: " + branch);
                System.out.println("dcode: " + District);
                System.out.println("gcode: " + gcode);
                System.out.println("hcode: " + hcode);
                System.out.println("lcode: " + lcode);
                // Units are the rows whose parentStrid is the division code, found on index 2 as
                // in the G case.
                str01.start(2);
                boolean found = str01.equal(District);
                while (found && str01.get("parentStrid").equals(District)) {
                    bcode = str01.get("strid"); 
                    bsalesid = str01.get("salesID"); 
                    System.out.println("bcode: " + bcode);
                    if (efcyAll.equal(branch + bcode)) {
                        tempStructure.set("branch", branch); 
                        tempStructure.set("lcode", lcode); 
                        tempStructure.set("hcode", hcode);
                        tempStructure.set("gcode", gcode); 
                        tempStructure.set("gsalesid", gsalesid); 
                        tempStructure.set("dcode", District); 
                        tempStructure.set("dsalesid", dsalesid); 
                        tempStructure.set("bcode", bcode); 
                        tempStructure.set("bsalesid", bsalesid); 
                        tempStructure.set("bforce", efcyAll.get("forcePolicy"));
                        tempStructure.set("blapse", efcyAll.get("lapsePolicy"));
                        tempStructure.set("flag", efcyAll.get("countFlag"));
                        tempStructure.insert();
                    }
                    found = str01.next();
                }
            }
            // The printed size shows how many unit rows generateFile will walk for this district.
            System.out.println("tempStructure.fileSize(): " + tempStructure.fileSize());
        } catch (Exception e) {
            throw new Exception("sortData error: " + e.getMessage());
        }
    }
}
