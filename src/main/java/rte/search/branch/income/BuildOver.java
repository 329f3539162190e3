/*
 * Builds per-unit override totals for one month from that month's submission records and copies
 * them into files named for the month. buildOver first seeds one over row per unit from the
 * structure file, then scans dsubmit and uldsubmit. Each qualifying submission becomes a tmpover
 * row carrying its unit in bcode. Lapsed, refused and cancelled cases go instead to the TempFile
 * temp through insertTempFile or insertTempFileUL. A second pass sums tmpover per unit into over,
 * spprem and overtrainee, writes divremark lines from temp, optionally flags unclear units, and
 * copies the eMonth working files to yyyymm files.
 */
package rte.search.branch.income;

import insure.PlanType;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;
import rte.search.branch.cheque.SearchChequeMIS;
import rte.search.branch.receipt.UCRPYYYYMM;

import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.support.Branch;
import utility.support.DateInfo;

/**
 * Runs either as a Task through execute or from the command line through main, and both end in
 * buildOver. buildOver opens every Mrecord field and creates temp. insertTempFile,
 * insertTempFileUL, findUnitCode and getTraineeID read those handles, so they can only run inside
 * a buildOver call. The instance fields also carry per-submission state between the scan loops and
 * findUnitCode, so one instance should not run two builds at the same time.
 */
public class BuildOver implements Task {

    /**
     * Record handles opened in buildOver and shared with the helper methods. iFile, oFile, wFile
     * and ulFile are the policy masters looked up by policy number. nbFile and refuse feed the
     * performance flag written into temp. struct and struct1 are two handles on the same structure
     * file: struct1 gets start(1) and struct keeps its default, so findUnitCode can search by two
     * different keys. uldetFile holds the universal-life detail lines, which are walked per rpNo.
     */
    Mrecord iFile, oFile, wFile, ulFile, nbFile, refuse, struct, struct1, person, uldetFile, nm, nbi, trainee;
    String yyyymm;

    /**
     * Task entry point. The parameter must be a String array of two elements, the month and the
     * full-run flag, as tested by CheckParam.checkStringArray. Any exception from buildOver
     * becomes a Result with its message and -1, and success returns OK with 0. Only a flag equal
     * to Y enables the full-run steps inside buildOver, so any other value, not just N, behaves
     * like a daily run. The month's length is not checked here.
     */
    public Result execute(Object parameter) {
        try {
            if (!CheckParam.checkStringArray(parameter, 2)) {
                return new Result( "Invalid Parameter", -1 );
            } else {
                String p[] = (String[]) parameter;
                buildOver(p[0], p[1]);
                return new Result( "OK", 0 );
            }
        } catch (Exception e) {
            return new Result( e.getMessage(), -1 );
        }
    }

    /**
     * Branch code of the unit for the submission being processed. It is reset to "000" before each
     * submission, then rewritten by findUnitCode from the person record or, for a CE case, by
     * forBranch. If it is still at the reset value after the lookup, no person was resolved, and
     * the scan loops use that to drop the record unless it is a CE case.
     */
    String branch = "000";
    /**
     * Sales id of the unit head that goes with the current bcode. It starts as ten spaces and is
     * reset to that before each submission. findUnitCode or the CE structure search then sets it,
     * and it is written into holdoverride rows as salesID.
     */
    String bsalesid = "          ";
    /**
     * State for the accumulation pass. datex, srngnox and rpno track the current day, submission
     * and receipt so that new cases are counted once per receipt. The com and prem strings are
     * per-unit totals: they are flushed into over and spprem when the unit changes, and reset
     * after each flush. policy holds the current submission's policy number for the helper calls.
     */
    String datex, srngnox, rpno, policy, icom, ocom, trcom, trprem, setcom, setprem, dfcom, dfprem;
    /**
     * More per-unit totals. tz, tv20 and tv30 are written to spprem groups 31, 61 and 71. pafprem
     * and parprem are added into over's paFYPrem and paRWPrem. abcount is added into over's
     * otherCount.
     */
    String tzcom, tzprem, tv20com, tv20prem, tv30com, tv30prem, pafprem, parprem, abcount;
    /**
     * Flags for the accumulation pass. cc drives the tmpover cursor. df, tr, set, tz, tv20, tv30
     * and pa hold the PlanType tests for the current tmpover row and are set again for each row
     * that reaches them.
     */
    boolean cc, df, tz, tv20, tv30, tr, pa, ab, set;
    /**
     * Created only on a full run, so the cheque check that uses it sits behind the same fullf Y
     * test as the other full-run steps.
     */
    SearchChequeMIS searchChq;
    UCRPYYYYMM ucrp;
    /**
     * Status returned by isPassPaymentID for the current payment. Any value other than "1" or "0"
     * causes a Q hold in holdoverride.
     */
    String chqStat;
    /**
     * Work file of lapsed, refused and cancelled cases. It is keyed on branch, divisionCode,
     * policyNo and submitNo, is created at the start of buildOver, and is read back at the end to
     * write divremark lines.
     */
    TempFile temp;

    /**
     * Command-line entry. A single argument N runs a daily build for the month taken from the
     * first accfile record. A six-character month followed by Y runs a monthly full build.
     * Anything else prints usage and exits with 1. A normal end exits with 0; an exception prints
     * its stack trace and exits with 2.
     */
    public static void main(String args[]) {
        try {
            String yyyymm;
            if (args.length == 1 && args[0].equals("N")) {
                Mrecord accfile = CFile.opens("accfile@cbranch");
                // An empty accfile stops the daily run before any file is built, because there is
                // no date to take the month from.
                if (accfile.first() == false) {
                    throw new Exception("Get First Fail accfile@cbranch");
                }

                // Keeps the first six characters of yyyymmdd, the year and month, as the build
                // month.
                yyyymm = accfile.get("yyyymmdd").substring(0, 6);
                accfile.close();
                BuildOver m = new BuildOver();
                // args[0] is N here, so buildOver runs without holdoverride, cheque holds or
                // unclear codes.
                m.buildOver(yyyymm, args[0]);
                System.exit(0);
            } else if (args.length == 2 && args[0].length() == 6 && args[1].equals("Y")) {
                BuildOver m = new BuildOver();
                m.buildOver(args[0], args[1]);
                System.exit(0);
            } else {
                System.out.println("Usage : BuildOver [N]");
                System.out.println("Usage : BuildOver [yyyymm] [Y]");
                System.out.println("      : N == Daily");
                System.out.println("      : Y == monthly");
                System.exit(1);
            }
        } catch (Exception e) {
            System.out.println("Error : " + e);
            e.printStackTrace();
            System.exit(2);
        }
    }         // main

    /**
     * Adds one submission to temp, or merges it into an existing entry with the same branch,
     * division, policy and submission number. A row is dropped if its currentStatus starts with E,
     * if its unit code is blank, or if the unit is missing from struct. The struct lookup leaves
     * struct on the unit, whose parentStrid becomes the division code.
     */
    void insertTempFile(String ucode, String policy, Record rec, String stat, String nm) {
        if (rec.get("currentStatus").charAt(0) == 'E') {
            return;
        }
        // A blank unit code is what findUnitCode returns when it cannot resolve a salesID, so such
        // submissions never reach temp or divremark.
        if (M.itis(ucode, ' ')) {
            return;
        }
        // struct.equal both tests that the unit exists and positions struct on it. Lines below
        // read parentStrid from it, so no other struct search may come between them.
        if (!struct.equal(ucode)) {
            return;
        }

        boolean overFlag = false;
        // overFlag accepts original statuses N, A and X for any benefit type. Status B is accepted
        // only when benefitType and sameYMForBP are both C. For example, originalStatus B with
        // benefitType P returns here without touching temp.
        if ("NAX".indexOf(rec.get("originalStatus").charAt(0)) >= 0) {
            overFlag = true;
        } else if (rec.get("benefitType").charAt(0) == 'C' && rec.get("originalStatus").charAt(0) == 'B' && rec.get("sameYMForBP").charAt(0) == 'C') {
            overFlag = true;
        }
        if (!overFlag) {
            return;
        }

        // The lookup key is the four key columns joined in key order. When an entry is found, the
        // else branch reads its fprem, nprem and commission and writes them back with update.
        if (!temp.equal(branch + struct.get("parentStrid") + policy + rec.get("submitNo"))) {
            // A new entry starts with its premium and commission columns set to M.clears('0', n)
            // at the widths given in buildOver's len array: 9 for fprem and nprem, 10 for
            // commission.
            temp.newRecord();
            temp.set("branch", branch);
            temp.set("divisionCode", struct.get("parentStrid"));
            temp.set("policyNo", policy);
            temp.set("submitNo", rec.get("submitNo"));
            temp.set("name", nm);
            temp.set("fprem", M.clears('0', 9));
            temp.set("nprem", M.clears('0', 9));
            // Premium is recorded only for statuses N, A and X. premiumFlag 1 goes to fprem and
            // any other flag to nprem, so an accepted B-status row adds commission but never
            // premium.
            if ("NAX".indexOf(rec.get("originalStatus").charAt(0)) >= 0) {
                if (rec.get("premiumFlag").charAt(0) == '1') {
                    temp.set("fprem", rec.get("premium"));
                } else {
                    temp.set("nprem", rec.get("premium"));
                }
            }
            temp.set("commission", M.clears('0', 10));
            // Commission comes from saleBenefit through M.undot, and only for C-type benefit under
            // the same status rule as overFlag. Otherwise the column stays at its zero start.
            if (rec.get("benefitType").charAt(0) == 'C') {
                if ("NAX".indexOf(rec.get("originalStatus").charAt(0)) >= 0) {
                    temp.set("commission", M.undot(rec.get("saleBenefit")));
                } else if (rec.get("originalStatus").charAt(0) == 'B' && rec.get("sameYMForBP").charAt(0) == 'C') {
                    temp.set("commission", M.undot(rec.get("saleBenefit")));
                }
            }
            temp.set("submitDate", rec.get("sysDate"));
            temp.set("unitCode", ucode);
            // performance is Y only when stat is not C, the policy is in nbapplication, its
            // applicationNo is found in refuse, and that refuse record has performance Y. Every
            // other path writes N.
            if (!stat.equals("C") && nbFile.equal(policy) && refuse.equal(nbFile.get("applicationNo"))) {
                if (refuse.get("performance").equals("Y")) {
                    temp.set("performance", "Y");
                } else {
                    temp.set("performance", "N");
                }
            } else {
                temp.set("performance", "N");
            }
            // stat is whatever the caller passes: the master's policyStatus1, the application's
            // applicationStatus, or C for adjusted submissions. divremark picks its text by
            // whether it is C.
            temp.set("status", stat);
            temp.add();
        } else {
            // Merge path. Premium and commission are combined with the stored values through
            // M.addnum and set to widths 9 and 10 with M.setlen. Name, submitDate, unitCode,
            // performance and status keep the values of the first submission stored for the key.
            if ("NAX".indexOf(rec.get("originalStatus").charAt(0)) >= 0) {
                if (rec.get("premiumFlag").charAt(0) == '1') {
                    temp.set("fprem", M.setlen(M.addnum(temp.get("fprem"), rec.get("premium")), 9));
                } else {
                    temp.set("nprem", M.setlen(M.addnum(temp.get("nprem"), rec.get("premium")), 9));
                }
            }
            if (rec.get("benefitType").charAt(0) == 'C') {
                if ("NAX".indexOf(rec.get("originalStatus").charAt(0)) >= 0) {
                    temp.set("commission", M.setlen(M.addnum(temp.get("commission"), M.undot(rec.get("saleBenefit"))), 10));
                } else if (rec.get("originalStatus").charAt(0) == 'B' && rec.get("sameYMForBP").charAt(0) == 'C') {
                    temp.set("commission", M.setlen(M.addnum(temp.get("commission"), M.undot(rec.get("saleBenefit"))), 10));
                }
            }
            temp.update();
        }
    }

    /**
     * Universal-life counterpart of insertTempFile, with the same currentStatus E, blank-unit and
     * struct checks. Premium and commission come from the uldetdsubmit detail lines of the same
     * rpNo and payPeriod instead of from the submission. There is no overFlag test: every matching
     * detail line is written, with commsYear 01 going to fprem and any other year to nprem.
     */
    void insertTempFileUL(String ucode, String policy, Record rec, String stat, String nm) {
        if (rec.get("currentStatus").charAt(0) == 'E') {
            return;
        }
        if (M.itis(ucode, ' ')) {
            return;
        }
        if (!struct.equal(ucode)) {
            return;
        }
        // Detail lines are located with great on rpNo and walked with next while rpNo still
        // matches. payPeriod is checked inside the loop, so lines for other periods of the same
        // receipt are passed over.
        boolean brk = uldetFile.great(rec.get("rpNo"));
        while (brk && uldetFile.get("rpNo").equals(rec.get("rpNo"))) {
            if (uldetFile.get("payPeriod").equals(rec.get("payPeriod"))) {
                // The temp key is tested again for each matching detail line. The first line
                // creates the entry and later lines of the same submission merge into it. For
                // example, a commsYear 01 line and a commsYear 02 line give one entry with both
                // fprem and nprem filled.
                if (!temp.equal(branch + struct.get("parentStrid") + policy + rec.get("submitNo"))) {
                    temp.newRecord();
                    temp.set("branch", branch);
                    temp.set("divisionCode", struct.get("parentStrid"));
                    temp.set("policyNo", policy);
                    temp.set("submitNo", rec.get("submitNo"));
                    temp.set("name", nm);
                    temp.set("fprem", M.clears('0', 9));
                    temp.set("nprem", M.clears('0', 9));
                    if (uldetFile.get("commsYear").equals("01")) {
                        temp.set("fprem", uldetFile.get("premium"));
                    } else {
                        temp.set("nprem", uldetFile.get("premium"));
                    }
                    temp.set("commission", M.clears('0', 10));
                    // Commission is taken only from lines whose salesBenefitType starts with C,
                    // through M.undot. Lines of other benefit types leave the commission at zero
                    // or at its merged value.
                    if (uldetFile.get("salesBenefitType").charAt(0) == 'C') {
                        temp.set("commission", M.undot(uldetFile.get("salesBenefit")));
                    }
                    temp.set("submitDate", rec.get("sysDate"));
                    temp.set("unitCode", ucode);
                    // Same performance rule as insertTempFile: not a C status, application found,
                    // refuse found with performance Y.
                    if (!stat.equals("C") && nbFile.equal(policy) && refuse.equal(nbFile.get("applicationNo"))) {
                        if (refuse.get("performance").equals("Y")) {
                            temp.set("performance", "Y");
                        } else {
                            temp.set("performance", "N");
                        }
                    } else {
                        temp.set("performance", "N");
                    }
                    temp.set("status", stat);
                    temp.add();
                } else {
                    if (uldetFile.get("commsYear").equals("01")) {
                        temp.set("fprem", M.setlen(M.addnum(temp.get("fprem"), uldetFile.get("premium")), 9));
                    } else {
                        temp.set("nprem", M.setlen(M.addnum(temp.get("nprem"), uldetFile.get("premium")), 9));
                    }
                    if (uldetFile.get("salesBenefitType").charAt(0) == 'C') {
                        temp.set("commission", M.setlen(M.addnum(temp.get("commission"), M.undot(uldetFile.get("salesBenefit"))), 10));
                    }
                    temp.update();
                }
            }
            // buildOver positions uldetFile with great before each of its own walks, so where this
            // loop leaves the handle does not affect that code.
            brk = uldetFile.next();
        }
    }

    /**
     * Runs the whole build for month yyyymm. fullf Y adds the holdoverride, cheque and
     * unclear-code steps and opens holdOver and ucFile, which stay null otherwise. The phases run
     * in a fixed order: seed over, scan dsubmit, scan uldsubmit, accumulate tmpover, write
     * divremark, flag unclear units, then copy the eMonth working files to yyyymm files. A failed
     * spp or over update or insert throws and ends the run part-way.
     */
    void buildOver(String yyyymm, String fullf) throws Exception {

        Mrecord file1, dSubmit, dSubmitLink, ulSubmit, ulVoucher, dfile, over1, spp, tmpOver, divremark, accfile, ucFile = null, dsmVIA;
        Mrecord overT1, traineeSubmit, unpaidPolicy;

        // Column names and widths for temp, position by position. For example, divisionCode is 10
        // wide, policyNo 8 and submitNo 12, so the key columns take 3+10+8+12 characters.
        String name[] = {"branch", "divisionCode", "policyNo", "submitNo", "name", "fprem", "nprem",
            "commission", "submitDate", "unitCode", "performance", "status"};
        int len[] = {3, 10, 8, 12, 100, 9, 9, 10, 8, 10, 1, 1};
        temp = new TempFile(name, len);
        // One key, index 0, made of branch, divisionCode, policyNo and submitNo. insertTempFile
        // and insertTempFileUL build their lookup string by joining those values in the same
        // order, so the order of fld must not change without changing them too.
        temp.setNoOfKey(1);
        String fld[] = {"branch", "divisionCode", "policyNo", "submitNo"};
        temp.setKey(0, fld);

        int i1 = 0;
        String dswrk1, msg;
        String startTime, endTime, strid, eMonth;
        boolean brk, f0, f2;

        System.out.println("*************** Build &  Open file ************ ");

        this.yyyymm = yyyymm;   // for other method
        System.out.println("yyyymm=" + yyyymm);
        // eMonth is computed with M.subnum from yyyymm and the fixed constant. over, spprem and
        // overtrainee are built and filled under the eMonth name and copied to the yyyymm name
        // only at the very end.
        eMonth = M.subnum(yyyymm, "54300");
        System.out.println("emonth=" + eMonth);

        // Each working file is passed to CFile.build before it is opened further down. divremark
        // follows the same order, and holdoverride follows it only on a full run.
        CFile.build("tmpover" + yyyymm + "@cbranch");
        CFile.build("over" + eMonth + "@cbranch");
        CFile.build("spprem" + eMonth + "@cbranch");
        CFile.build("overtrainee" + eMonth + "@cbranch");
        Mrecord holdOver = null;

        CFile.build("divremark" + yyyymm + "@cbranch");
        divremark = CFile.opens("divremark" + yyyymm + "@cbranch");

        // Full-run setup. holdOver, searchChq and ucFile are assigned only here, and every later
        // use of them sits behind the same fullf Y test, because on a daily run holdOver and
        // ucFile stay null and searchChq stays unset.
        if (fullf.equals("Y")) {
            CFile.build("holdoverride" + yyyymm + "@cbranch");
            holdOver = CFile.opens("holdoverride" + yyyymm + "@cbranch");
            searchChq = new SearchChequeMIS();
            searchChq.setWithoutC();
            ucrp = new UCRPYYYYMM();
            ucFile = CFile.opens("uc" + yyyymm + "@cbranch");

        }
        over1 = CFile.opens("over" + eMonth + "@cbranch");
        spp = CFile.opens("spprem" + eMonth + "@cbranch");
        overT1 = CFile.opens("overtrainee" + eMonth + "@cbranch");
        traineeSubmit = CFile.opens("traineesubmit@cbranch");
        trainee = CFile.opens("trainee@trainee");
        tmpOver = CFile.opens("tmpover" + yyyymm + "@cbranch");
        person = CFile.opens("person@sales");

        // workYYYYMM is the month of the first accfile record, or yyyymm when accfile is empty. It
        // only decides which structure file is opened next.
        String workYYYYMM = yyyymm;
        accfile = CFile.opens("accfile@cbranch");
        if (accfile.first()) {
            workYYYYMM = accfile.get("yyyymmdd").substring(0, 6);
        }
        accfile.close();

        // When the build month is the accfile month, the struct@sales file is used. Any other
        // month opens the str file named by yyyymm without its first two characters; for example,
        // month ABCDEF opens strCDEF@sales.
        if (M.cmps(yyyymm, workYYYYMM) == 0) {
            struct = CFile.opens("struct@sales");
            struct1 = CFile.opens("struct@sales");
        } else {
            struct = CFile.opens("str" + yyyymm.substring(2) + "@sales");
            struct1 = CFile.opens("str" + yyyymm.substring(2) + "@sales");
        }

        // findUnitCode looks up struct by strid-style keys such as highStrid and parentStrid, and
        // looks up struct1, after this start(1), by the person's salesID.
        struct1.start(1);
        // dswrk1 here is the value M.nextdate gives for the system date and -1. The dsubmit,
        // uldsubmit and uldetdsubmit files opened next are named after it. Later the variable is
        // reused for progress logging.
        dswrk1 = M.nextdate(DateInfo.sysDate(), -1);
        dSubmit = CFile.opens("dsubmit" + dswrk1 + "@cbmail"); // yyyymmdd
        // dSubmit switches to index 2 for the month scan, which is positioned with great on a
        // sysDate value. dSubmitLink opens the same file without start and is searched with
        // submitLinker or srngno followed by rpNo.
        dSubmit.start(2);
        file1 = CFile.opens("summaryvoucher@cbranch");
        dSubmitLink = CFile.opens("dsubmit" + dswrk1 + "@cbmail"); // yyyymmdd
        ulSubmit = CFile.opens("uldsubmit" + dswrk1 + "@universal");
        // ulSubmit uses index 2 for the same month scan as dSubmit. uldetFile keeps its default
        // index and is searched by rpNo.
        ulSubmit.start(2);
        uldetFile = CFile.opens("uldetdsubmit" + dswrk1 + "@universal"); // yyyymmdd
        ulVoucher = CFile.opens("ulsummaryvoucher@universal");
        ulFile = CFile.opens("universallife@universal");
        dfile = CFile.opens("discountpremium@receipt");
        iFile = CFile.opens("indmast@mstpolicy");
        oFile = CFile.opens("ordmast@mstpolicy");
        wFile = CFile.opens("whlmast@mstpolicy");
        nbFile = CFile.opens("nbapplication@cbranch");
        refuse = CFile.opens("refuse@cunderwrite");
        // refuse is switched to index 1 because it is searched with nbapplication's applicationNo
        // in the performance check.
        refuse.start(1);
        nm = CFile.opens("name@mstperson");
        nbi = CFile.opens("nbinsured@cbranch");
        // dsmvia is looked up by submission number, or by its linker, to add a via M fee to
        // salebenefit.
        dsmVIA = CFile.opens("dsmvia@cbranch");

        // for check unpaid policy
        unpaidPolicy = CFile.opens("unpaidpolicy@cbranch");

        System.out.println("*************** START BuildOver **************** " + dswrk1);
        startTime = M.systime();
        System.out.println("startTime=" + startTime);

        // Seeding phase. Every unit row is inserted with depositFlag Y, unpaidPercent and reserve
        // 00, and blank correctCode and unClearCode. Later phases can then update existing rows,
        // and the accumulation pass drops tmpover rows whose unit has no row.
        i1 = 0;
        strid = M.clears(' ', 10);
        // struct is walked from the first key at or after B while strid starts with B. Strids
        // whose tenth character is B are not seeded.
        boolean f = struct.great("B");
        while (f && struct.get("strid").charAt(0) == 'B') {
            // charAt(9) is the tenth character of the strid. Units ending in A also get a G twin:
            // for example, B12345678A yields rows B12345678A and B12345678G, matching the A and G
            // codes findUnitCode builds from lapseFlag.
            if (struct.get("strid").charAt(9) != 'B') {
                i1++;
                over1.set('0');
                over1.set("branch", struct.get("branchCode"));
                over1.set("unitCode", struct.get("strid"));
                over1.set("salesID", struct.get("salesID"));
                over1.set("depositFlag", "Y");
                over1.set("unpaidPercent", "00");
                over1.set("correctCode", " ");
                over1.set("unClearCode", " ");
                over1.set("reserve", "00");
                over1.insert();
                if (struct.get("strid").charAt(9) == 'A') { // also add the G unit
                    i1++;
                    over1.set('0');
                    over1.set("branch", struct.get("branchCode"));
                    over1.set("unitCode", struct.get("strid").substring(0, 9) + "G");
                    over1.set("salesID", struct.get("salesID"));
                    over1.set("depositFlag", "Y");
                    over1.set("unpaidPercent", "00");
                    over1.set("correctCode", " ");
                    over1.set("unClearCode", " ");
                    over1.set("reserve", "00");
                    over1.insert();
                }
            }
            f = struct.next();
        }
        System.out.println("----------------------");
        System.out.println("insert over count=" + i1);
        System.out.println("insert over complete Time=" + M.systime());
        System.out.println("----------------------");

        System.out.println("Start dsubmit time : " + M.systime());

        i1 = 0;
        // dswrk1 now tracks the latest sysDate seen, for the date progress lines. Starting at
        // yyyymm plus "00" makes the first record's date print.
        dswrk1 = yyyymm + "00";

        // x1 is the scan start. It equals yyyymm except in the one month equal to xx, where it is
        // the fixed value 25590130. In that month the loop below also keeps records whose sysDate
        // compares above x1, even if their first six characters differ from yyyymm.
        String x1 = yyyymm;
        String xx = "255902";
        if (yyyymm.equals(xx)) {
            x1 = "25590130";
        }

        brk = dSubmit.great(x1);

        // The loop keeps going while the first six sysDate characters match yyyymm, or while the
        // special xx condition holds. It ends at the first record that meets neither, so records
        // of the month must be contiguous in index 2.
        while (brk && (
                M.match(6, dSubmit.get("sysDate"), 0, yyyymm, 0) ||
        (yyyymm.equals(xx) && M.cmps(dSubmit.get("sysDate"),x1) > 0))) {

            System.out.println(dSubmit.get("sysDate") + " " + dSubmit.get("submitNo") + " " + dSubmit.get("performanceYYMM"));

            i1++;
            if (i1 % 10000 == 0) {
                System.out.println("count=" + i1 + "  time=" + M.systime());
            }
            if (M.cmps(dSubmit.get("sysDate"), dswrk1) > 0) {
                dswrk1 = dSubmit.get("sysDate");
                System.out.println("date=" + dswrk1 + "  time=" + M.systime());
            }

            // If summaryvoucher has a record with exactly this submitNo and recordStatus C, the
            // submission is left out. A submission without a voucher record still goes on.
            if (file1.great(dSubmit.get("submitNo")) && M.cmps(file1.get("submitNo"), dSubmit.get("submitNo")) == 0) {
                if (file1.get("recordStatus").equals("C")) { // cancel voucher
                    brk = dSubmit.next();
                    continue;
                }
            }

            // Submissions whose ownerSalesID starts with C are not counted.
            if (dSubmit.get("ownerSalesID").charAt(0) == 'C') {
                brk = dSubmit.next();
                continue;
            }
            if (M.itis(dSubmit.get("ownerSalesID"), '0')) {   // นายหน้าห้างไม่ต้องคำนวณ
                brk = dSubmit.next();
                continue;
            }
            // check performance date yyyymm == sysDate yyyymm
            if (M.match(6, yyyymm, 0, dSubmit.get("performanceYYMM"), 0) == false) {
                // Only submissions whose performanceYYMM starts with the build month are counted,
                // although the scan selects by sysDate. A record dated in the month but with a
                // different performance month is skipped here.
                brk = dSubmit.next();
                continue;
            }

            // Per-submission reset. bsalesid and branch are rewritten by findUnitCode and the CE
            // search, and tmpOver starts blank with a blank bcode, so a failed lookup cannot
            // inherit the previous submission's unit.
            bsalesid = M.clears(' ', 10);
            branch = "000";     // for find bcode of CE case
            tmpOver.set(' ');
            tmpOver.set("bcode", M.clears(' ', 10));

            // For payStatus N the policy is tempPolicyNo. Otherwise it is the first eight
            // characters of reference, or the whole reference when it is eight characters or
            // fewer; for example, a twelve-character reference keeps only its first eight.
            if (dSubmit.get("payStatus").charAt(0) == 'N') {  // I&DS Code
                policy = dSubmit.get("tempPolicyNo");
            } else {
                if (dSubmit.get("reference").length() > 8) {
                    policy = dSubmit.get("reference").substring(0, 8);
                } else {
                    policy = dSubmit.get("reference");
                }
            }
            // This one fixed policy number, and any policy found in unpaidpolicy, are left out of
            // both tmpover and temp.
            if (policy.equals("21692509") || unpaidPolicy.equal(policy)) {
                brk = dSubmit.next();
                continue;
            }

            // planCode starts from the submission and is replaced by the master's or the
            // application's plan code when one is found. It is only used later when updateFlag is
            // P.
            String planCode = dSubmit.get("planCode");

//            File Code I/O/W ---------------------------
            switch (dSubmit.get("typeOfPolicy").charAt(0)) {
                case 'I':
                case 'X':
                    if (iFile.equal(policy)) {
                        planCode = iFile.get("planCode");
                        // Master statuses X, # and * send the submission to temp instead of
                        // tmpover. The name comes from name@mstperson by nameID and stays empty if
                        // that lookup fails.
                        if ("X#*".indexOf(iFile.get("policyStatus1").charAt(0)) >= 0) {
                            System.out.println("BuildOver (I) : STATUS : " + iFile.get("policyStatus1") + "  policyNo : " + policy);
                            msg = "";
                            if (nm.equal(iFile.get("nameID"))) {
                                msg = nm.get("firstName").trim() + " " + nm.get("lastName").trim();
                            }
                            insertTempFile(findUnitCode(iFile.get("salesID"), iFile.get("tabianLapseFlag")),
                                    policy, dSubmit.copy(), iFile.get("policyStatus1"), msg);
                            brk = dSubmit.next();
                            continue;
                        }
                        // For a live master policy, the unit comes from the master's salesID. Its
                        // tabianLapseFlag chooses between the A and G code for person-level
                        // owners.
                        tmpOver.set("bcode", findUnitCode(iFile.get("salesID"), iFile.get("tabianLapseFlag")));
                    } else if (nbFile.equal(policy)) {
                        planCode = nbFile.get("planCode");
                        // Status R sends the application to temp, with the insured's name from
                        // nbinsured. Status M means the application already has an issued policy,
                        // so the master is read again under that number with the same status
                        // rules.
                        if (nbFile.get("applicationStatus").charAt(0) == 'R') {
                            System.out.println("BuildOver (NB) : policyNo : " + policy);
                            msg = "";
                            if (nbi.equal(policy)) {
                                msg = nbi.get("firstName").trim() + " " + nbi.get("lastName").trim();
                            }
                            insertTempFile(findUnitCode(nbFile.get("salesID"), nbFile.get("tabianLapseFlag")),
                                    policy, dSubmit.copy(), nbFile.get("applicationStatus"), msg);
                            brk = dSubmit.next();
                            continue;
                        }
                        if (nbFile.get("applicationStatus").charAt(0) == 'M') { // มีที่ IF แล้ว
                            // From here on, policy is the issued number, so the tmpover row, the
                            // adjusted-case name search and the holdoverride rows all use it.
                            policy = nbFile.get("policyNo");
                            if (iFile.equal(policy)) {
                                planCode = iFile.get("planCode");
                                if ("X#*".indexOf(iFile.get("policyStatus1").charAt(0)) >= 0) {
                                    System.out.println("BuildOver (I) : STATUS : " + iFile.get("policyStatus1") + "  policyNo : " + policy);
                                    msg = "";
                                    if (nm.equal(iFile.get("nameID"))) {
                                        msg = nm.get("firstName").trim() + " " + nm.get("lastName").trim();
                                    }
                                    insertTempFile(findUnitCode(iFile.get("salesID"), iFile.get("tabianLapseFlag")),
                                            policy, dSubmit.copy(), iFile.get("policyStatus1"), msg);
                                    brk = dSubmit.next();
                                    continue;
                                }
                                tmpOver.set("bcode", findUnitCode(iFile.get("salesID"), iFile.get("tabianLapseFlag")));
                            } else {
                                tmpOver.set("bcode", findUnitCode(nbFile.get("salesID"), nbFile.get("tabianLapseFlag")));
                            }
                        } else {    // แสดงว่า ยังไม่มี I ต้อง ใช้ lapseFlag ของ NB
                            tmpOver.set("bcode", findUnitCode(nbFile.get("salesID"), nbFile.get("tabianLapseFlag")));
                        }
                    } else {
                        // The policy is in neither file, so the unit comes from the submission
                        // owner with lapse flag N. For a person-level owner that gives the A unit.
                        tmpOver.set("bcode", findUnitCode(dSubmit.get("ownerSalesID"), "N"));
                    }
                    break;
                case 'O':
                case 'Z':
                    if (oFile.equal(policy)) {
                        planCode = oFile.get("planCode");
                        if ("X#*".indexOf(oFile.get("policyStatus1").charAt(0)) >= 0) {
                            System.out.println("BuildOver (O) : STATUS : " + oFile.get("policyStatus1") + "  policyNo : " + policy);
                            msg = "";
                            if (nm.equal(oFile.get("nameID"))) {
                                msg = nm.get("firstName").trim() + " " + nm.get("lastName").trim();
                            }
                            insertTempFile(findUnitCode(oFile.get("salesID"), oFile.get("tabianLapseFlag")),
                                    policy, dSubmit.copy(), oFile.get("policyStatus1"), msg);
                            brk = dSubmit.next();
                            continue;
                        }
                        tmpOver.set("bcode", findUnitCode(oFile.get("salesID"), oFile.get("tabianLapseFlag")));
                    } else if (nbFile.equal(policy)) {
                        planCode = nbFile.get("planCode");
                        if (nbFile.get("applicationStatus").charAt(0) == 'R') {
                            System.out.println("BuildOver (NB) : policyNo : " + policy);
                            msg = "";
                            if (nbi.equal(policy)) {
                                msg = nbi.get("firstName").trim() + " " + nbi.get("lastName").trim();
                            }
                            insertTempFile(findUnitCode(nbFile.get("salesID"), nbFile.get("tabianLapseFlag")),
                                    policy, dSubmit.copy(), nbFile.get("applicationStatus"), msg);
                            brk = dSubmit.next();
                            continue;
                        }
                        if (nbFile.get("applicationStatus").charAt(0) == 'M') {
                            policy = nbFile.get("policyNo");
                            if (oFile.equal(policy)) {
                                planCode = oFile.get("planCode");
                                if ("X#*".indexOf(oFile.get("policyStatus1").charAt(0)) >= 0) {
                                    System.out.println("BuildOver (O) : STATUS : " + oFile.get("policyStatus1") + "  policyNo : " + policy);
                                    msg = "";
                                    if (nm.equal(oFile.get("nameID"))) {
                                        msg = nm.get("firstName").trim() + " " + nm.get("lastName").trim();
                                    }
                                    insertTempFile(findUnitCode(oFile.get("salesID"), oFile.get("tabianLapseFlag")),
                                            policy, dSubmit.copy(), oFile.get("policyStatus1"), msg);
                                    brk = dSubmit.next();
                                    continue;
                                }
                                tmpOver.set("bcode", findUnitCode(oFile.get("salesID"), oFile.get("tabianLapseFlag")));
                            } else {
                                tmpOver.set("bcode", findUnitCode(nbFile.get("salesID"), nbFile.get("tabianLapseFlag")));
                            }
                        } else {    // แสดงว่า ยังไม่มี O ต้อง ใช้ lapseFlag ของ NB
                            tmpOver.set("bcode", findUnitCode(nbFile.get("salesID"), nbFile.get("tabianLapseFlag")));
                        }
                    } else {
                        tmpOver.set("bcode", findUnitCode(dSubmit.get("ownerSalesID"), "N"));
                    }
                    break;
                // Same three-step lookup again, using whlmast for W and Y policies.
                case 'W':
                case 'Y':
                    if (wFile.equal(policy)) {
                        planCode = wFile.get("planCode");
                        if ("X#*".indexOf(wFile.get("policyStatus1").charAt(0)) >= 0) {
                            System.out.println("BuildOver (W) : STATUS : " + wFile.get("policyStatus1") + "  policyNo : " + policy);
                            msg = "";
                            if (nm.equal(wFile.get("nameID"))) {
                                msg = nm.get("firstName").trim() + " " + nm.get("lastName").trim();
                            }
                            insertTempFile(findUnitCode(wFile.get("salesID"), wFile.get("tabianLapseFlag")),
                                    policy, dSubmit.copy(), wFile.get("policyStatus1"), msg);
                            brk = dSubmit.next();
                            continue;
                        }
                        tmpOver.set("bcode", findUnitCode(wFile.get("salesID"), wFile.get("tabianLapseFlag")));
                    } else if (nbFile.equal(policy)) {
                        planCode = nbFile.get("planCode");
                        if (nbFile.get("applicationStatus").charAt(0) == 'R') {
                            System.out.println("BuildOver (NB) : policyNo : " + policy);
                            msg = "";
                            if (nbi.equal(policy)) {
                                msg = nbi.get("firstName").trim() + " " + nbi.get("lastName").trim();
                            }
                            insertTempFile(findUnitCode(nbFile.get("salesID"), nbFile.get("tabianLapseFlag")),
                                    policy, dSubmit.copy(), nbFile.get("applicationStatus"), msg);
                            brk = dSubmit.next();
                            continue;
                        }
                        if (nbFile.get("applicationStatus").charAt(0) == 'M') {
                            policy = nbFile.get("policyNo");
                            if (wFile.equal(policy)) {
                                planCode = wFile.get("planCode");
                                if ("X#*".indexOf(wFile.get("policyStatus1").charAt(0)) >= 0) {
                                    System.out.println("BuildOver (W) : STATUS : " + wFile.get("policyStatus1") + "  policyNo : " + policy);
                                    msg = "";
                                    if (nm.equal(wFile.get("nameID"))) {
                                        msg = nm.get("firstName").trim() + " " + nm.get("lastName").trim();
                                    }
                                    insertTempFile(findUnitCode(wFile.get("salesID"), wFile.get("tabianLapseFlag")),
                                            policy, dSubmit.copy(), wFile.get("policyStatus1"), msg);
                                    brk = dSubmit.next();
                                    continue;
                                }
                                tmpOver.set("bcode", findUnitCode(wFile.get("salesID"), wFile.get("tabianLapseFlag")));
                            } else {
                                tmpOver.set("bcode", findUnitCode(nbFile.get("salesID"), nbFile.get("tabianLapseFlag")));
                            }
                        } else {    // แสดงว่า ยังไม่มี W ต้อง ใช้ lapseFlag ของ NB
                            tmpOver.set("bcode", findUnitCode(nbFile.get("salesID"), nbFile.get("tabianLapseFlag")));
                        }
                    } else {
                        tmpOver.set("bcode", findUnitCode(dSubmit.get("ownerSalesID"), "N"));
                    }
                    break;
                default:
                    break;
            }       // end switch

//               Insert If adjustStatus = C then insert file Stat=C into temp
            if (dSubmit.get("adjustStatus").equals("C")) {

                // if can't find name, msg stays empty
                msg = "";
                // Adjusted submissions with adjustStatus C never become tmpover rows. They go to
                // temp as status C under the bcode resolved above, and insertTempFile still drops
                // them if that bcode is blank. Their performance is always N. The name search
                // tries nbinsured first, then each master in turn.
                if (nbi.equal(policy)) {
                    msg = nbi.get("firstName").trim() + " " + nbi.get("lastName").trim();
                } else if (iFile.equal(policy)) {
                    if (nm.equal(iFile.get("nameID"))) {
                        msg = nm.get("firstName").trim() + " " + nm.get("lastName").trim();
                    }
                } else if (oFile.equal(policy)) {
                    if (nm.equal(oFile.get("nameID"))) {
                        msg = nm.get("firstName").trim() + " " + nm.get("lastName").trim();
                    }
                } else if (wFile.equal(policy)) {
                    if (nm.equal(wFile.get("nameID"))) {
                        msg = nm.get("firstName").trim() + " " + nm.get("lastName").trim();
                    }
                }

                // tmpOver's bcode is the unit just set by the type switch, so the C entry is filed
                // under the same unit a normal row would use.
                insertTempFile(tmpOver.get("bcode"), policy, dSubmit.copy(), "C", msg);

            } else {

                // no unit branch found: only CE case (not owner C) goes on
                if (M.itis(branch, '0')) {
                    // branch still at "000" means findUnitCode resolved no person. Such a record
                    // goes on only if it is a CE case, with currentStatus E, and its branch and
                    // bcode then come from forBranch further down.
                    if (dSubmit.get("currentStatus").charAt(0) != 'E' || dSubmit.get("ownerSalesID").charAt(0) == 'C') {
                        brk = dSubmit.next();
                        continue;
                    }
                }

                // date keeps only the day part, from the seventh character of sysDate onward. This
                // is what the accumulation pass compares as datex.
                tmpOver.set("srngno", dSubmit.get("submitNo"));
                tmpOver.set("date", dSubmit.get("sysDate").substring(6));
                tmpOver.set("rpno", dSubmit.get("rpNo"));
                tmpOver.set("payperiod", dSubmit.get("payPeriod"));
                tmpOver.set("policyno", policy);
                // updateFlag P takes the plan code found in the master or application. Any other
                // flag keeps the submission's own planCode.
                if (dSubmit.get("updateFlag").equals("P")) {
                    tmpOver.set("plancode", planCode);
                } else {
                    tmpOver.set("plancode", dSubmit.get("planCode"));
                }
                tmpOver.set("premium", dSubmit.get("premium"));
                // For original status X, the extra premium is the premium string from its second
                // character onward; otherwise it is extraPrem. premium is then replaced by
                // M.subnum of premium and extrapm, set to nine characters.
                if (dSubmit.get("originalStatus").charAt(0) == 'X') {
                    tmpOver.set("extrapm", dSubmit.get("premium").substring(1));
                } else {
                    tmpOver.set("extrapm", dSubmit.get("extraPrem"));
                }

                tmpOver.set("premium", M.setlen(M.subnum(tmpOver.get("premium"), tmpOver.get("extrapm")), 9));
                boolean prevMonth = false;
                // Non-agent submissions with a linker that is not all '0', dated on day 3 or
                // earlier, look up the linked submission with the same rpNo, tempPolicyNo and
                // payPeriod. If that record's sysDate month is earlier than yyyymm, its
                // salebenefit and benefittype replace this submission's. For example, a day 02
                // submission linked to one from the previous month takes the earlier benefit.
                if (Branch.isNonAgent(dSubmit.get("submitNo").substring(0, 3))) {
                    if (!M.itis(dSubmit.get("submitLinker"), '0')) {
                        if (M.ctoi(dSubmit.get("sysDate").substring(6)) <= 3) {
                            f2 = dSubmitLink.great(dSubmit.get("submitLinker") + dSubmit.get("rpNo"));
                            while (f2 && dSubmitLink.get("submitNo").equals(dSubmit.get("submitLinker")) && dSubmitLink.get("rpNo").equals(dSubmit.get("rpNo"))) {
                                if (dSubmitLink.get("tempPolicyNo").equals(dSubmit.get("tempPolicyNo")) && dSubmitLink.get("payPeriod").equals(dSubmit.get("payPeriod"))) {
                                    if (M.cmps(dSubmitLink.get("sysDate").substring(0, 6), yyyymm) < 0) {
                                        prevMonth = true;
                                        tmpOver.set("salebenefit", M.undot(dSubmitLink.get("saleBenefit")));
                                        tmpOver.set("benefittype", dSubmitLink.get("benefitType"));
                                    }
                                    // Only the first record matching tempPolicyNo and payPeriod is
                                    // examined. The search stops there whether or not its month
                                    // was earlier.
                                    break;
                                }
                                f2 = dSubmitLink.next();
                            }
                        }
                    }
                }
                // With no earlier-month link, the submission's own saleBenefit, through M.undot,
                // and benefitType are used.
                if (!prevMonth) {
                    tmpOver.set("salebenefit", M.undot(dSubmit.get("saleBenefit")));
                    tmpOver.set("benefittype", dSubmit.get("benefitType"));
                }

                // Only original status B with a linker looks up dsmvia by the linker. Every other
                // case uses the submission's own number.
                if (dSubmit.get("originalStatus").equals("B")) {
                    if (!M.itis(dSubmit.get("submitLinker"), '0')) {
                        f0 = dsmVIA.equal(dSubmit.get("submitLinker"));
                    } else {
                        f0 = dsmVIA.equal(dSubmit.get("submitNo"));
                    }
                } else {
                    f0 = dsmVIA.equal(dSubmit.get("submitNo"));
                }
                // The fee is added only when the submission's saleBenefit and the dsmvia fee both
                // compare above "0" through M.cmps and via is M. The sum is set back to ten
                // characters.
                if (f0) {
                    if (M.cmps(dSubmit.get("saleBenefit"), "0") > 0) {
                        if (M.cmps(dsmVIA.get("fee"), "0") > 0) {
                            if (dsmVIA.get("via").equals("M")) {
                                System.out.print(" MPOS -->  " + tmpOver.get("srngno") + "  " + tmpOver.get("salebenefit") + " dsmvia  " + M.undot(dsmVIA.get("fee")));
                                tmpOver.set("salebenefit", M.setlen(M.addnum(tmpOver.get("salebenefit"), M.undot(dsmVIA.get("fee"))), 10));
                                System.out.println("   " + tmpOver.get("salebenefit"));
                            }
                        }
                    }
                }

                // status keeps the full currentStatus. Its first character E selects the CE
                // handling next.
                tmpOver.set("status", dSubmit.get("currentStatus"));

                // CE Case
                if (dSubmit.get("currentStatus").charAt(0) == 'E') {
                    // CE case: branch becomes forBranch, and bcode becomes the first strid under B
                    // plus that branch whose tenth character is C, with bsalesid taken from it. If
                    // no such strid exists, bcode keeps whatever the lookup above set.
                    branch = dSubmit.get("forBranch");

                    f0 = struct.great("B" + branch);
                    // M.match with 4 compares B plus the three-character branch with the start of
                    // strid. For example, forBranch 123 limits the walk to strids beginning B123.
                    while (f0 && M.match(4, "B" + branch, 0, struct.get("strid"), 0)) {
                        if (struct.get("strid").charAt(9) == 'C') {
                            tmpOver.set("bcode", struct.get("strid"));
                            bsalesid = struct.get("salesID");
                            break;
                        }
                        f0 = struct.next();
                    }
                }
                tmpOver.set("ostatus", dSubmit.get("originalStatus"));
                tmpOver.set("paydate", dSubmit.get("payDate"));
                tmpOver.set("flag", dSubmit.get("premiumFlag"));
                tmpOver.set("typep", dSubmit.get("typeOfPolicy"));
                // discountpremium is keyed by typeOfPolicy, rpNo and payPeriod. A hit stores the
                // discount through M.undot; a miss stores fourteen '0' characters. A non-zero
                // discount on a renewal row later adds its premium to advancePrem.
                if (dfile.equal(dSubmit.get("typeOfPolicy") + dSubmit.get("rpNo") + dSubmit.get("payPeriod"))) {
                    tmpOver.set("discount", M.undot(dfile.get("discount")));
                } else {
                    tmpOver.set("discount", M.clears('0', 14));
                }
                tmpOver.set("pstat", dSubmit.get("payStatus"));

                // For O and W policies with payStatus N, a payPeriod not starting with 0101 stores
                // pstat as lowercase n. The accumulation pass treats n like N for oFYPrem and
                // fyExtraPrem, but counts new cases only for uppercase N.
                if (dSubmit.get("payStatus").charAt(0) == 'N') {
                    if ("OW".indexOf(dSubmit.get("typeOfPolicy").charAt(0)) >= 0) {
                        if (!M.match(4, dSubmit.get("payPeriod"), 0, "0101", 0)) {
                            tmpOver.set("pstat", "n"); // ต่อ-หัก สสสต ต้องเป็น n
                        }
                    }
                }
                tmpOver.set("mode", dSubmit.get("mode"));
                tmpOver.set("same", dSubmit.get("sameYMForBP"));
                // branch is written last because the CE search may have replaced it after
                // findUnitCode set it.
                tmpOver.set("branch", branch);
                tmpOver.insert();

                if (fullf.equals("Y")) {
                    // add holdoverride ---------------
                    if (dSubmit.get("originalStatus").charAt(0) == 'N') {
                        // Full-run holds for unissued new business. When nbapplication's policyNo
                        // is all '0' and the status is not R, submitType D adds a D hold, and
                        // medical M or B or submitType B adds an N hold.
                        if (dSubmit.get("payStatus").charAt(0) == 'N') {
                            if (nbFile.equal(policy)) {
                                if (M.itis(nbFile.get("policyNo"), '0')) { // ยังไม่ account ที่ I&D&S

                                    // submitType=D สั่งงาน
                                    // medical=M or B  to N
                                    if (nbFile.get("applicationStatus").charAt(0) != 'R') {
                                        if (nbFile.get("submitType").equals("D")) {
                                            holdOver.start(3);
                                            // Each hold is looked up first by policy plus hold
                                            // type under index 3, so a policy with several
                                            // submissions in the month gets at most one hold of
                                            // each type.
                                            if (holdOver.equal(policy + "D") == false) {
                                                holdOver.set(' ');
                                                holdOver.set("branch", branch);
                                                holdOver.set("incomeType", "OVB");
                                                holdOver.set("salesCode", tmpOver.get("bcode"));
                                                holdOver.set("seqNo", "1");
                                                holdOver.set("salesID", bsalesid);
                                                holdOver.set("typeOfHold", "D");
                                                holdOver.set("policyNo", policy);
                                                holdOver.set("status", "N");
                                                holdOver.insert();
                                            }
                                        }
                                        if (("MB".indexOf(nbFile.get("medical").charAt(0)) >= 0) || (nbFile.get("submitType").equals("B"))) {
                                            holdOver.start(3);
                                            if (holdOver.equal(policy + "N") == false) {
                                                holdOver.set(' ');
                                                holdOver.set("branch", branch);
                                                holdOver.set("incomeType", "OVB");
                                                holdOver.set("salesCode", tmpOver.get("bcode"));
                                                holdOver.set("seqNo", "1");
                                                holdOver.set("salesID", bsalesid);
                                                holdOver.set("typeOfHold", "N");
                                                holdOver.set("policyNo", policy);
                                                holdOver.set("status", "N");
                                                holdOver.insert();
                                            }
                                        }
                                    }       // not refuse
                                }       // policyNo="0"
                            }

                            // The # hold applies to original and pay status N whether or not the
                            // policy is in nbapplication. It is triggered by C-type salebenefit
                            // comparing at or above "0010000000" through M.cmps, and is added once
                            // per policy.
                            if (tmpOver.get("benefittype").charAt(0) == 'C') {
                                if (M.cmps(tmpOver.get("salebenefit"), "0010000000") >= 0) {
                                    holdOver.start(3);
                                    if (holdOver.equal(policy + "#") == false) {
                                        holdOver.set(' ');
                                        holdOver.set("branch", branch);
                                        holdOver.set("incomeType", "OVB");
                                        holdOver.set("salesCode", tmpOver.get("bcode"));
                                        holdOver.set("seqNo", "1");
                                        holdOver.set("salesID", bsalesid);
                                        holdOver.set("typeOfHold", "#");
                                        holdOver.set("policyNo", policy);
                                        holdOver.set("status", "N");
                                        holdOver.insert();
                                    }
                                }
                            }
                        }
                    }

                    // String.indexOf with an int searches for that character code, so 50 to 54
                    // test whether paymentType contains any of the digits 2 to 6.
                    if (dSubmit.get("paymentType").indexOf(50) >= 0
                            || dSubmit.get("paymentType").indexOf(51) >= 0
                            || dSubmit.get("paymentType").indexOf(52) >= 0
                            || dSubmit.get("paymentType").indexOf(53) >= 0
                            || dSubmit.get("paymentType").indexOf(54) >= 0) {
                        // hold by cheque -------------------------------------

                        if (!M.itis(dSubmit.get("paymentID"), '0')) {
                            // A payment with a paymentID that is not all '0' is checked with
                            // isPassPaymentID. Any status other than 1 or 0 adds a Q hold, checked
                            // first under index 2 by submitBranch plus paymentID, so each payment
                            // is held once. The same key is stored in data.
                            chqStat = searchChq.isPassPaymentID(dSubmit.get("submitBranch"), dSubmit.get("paymentID"));
                            System.out.println("CHEQUE : submitNo=" + dSubmit.get("submitNo") + " paymentID=" + dSubmit.get("paymentID") + " bcode=" + tmpOver.get("bcode") + "/" + branch + " chqStat=" + chqStat);
                            if (!chqStat.equals("1") && !chqStat.equals("0")) {
                                holdOver.start(2);
                                if (holdOver.equal(dSubmit.get("submitBranch") + dSubmit.get("paymentID")) == false) {
                                    holdOver.set(' ');
                                    holdOver.set("branch", branch);
                                    holdOver.set("incomeType", "OVB");
                                    holdOver.set("salesCode", tmpOver.get("bcode"));
                                    holdOver.set("seqNo", "1");
                                    holdOver.set("salesID", bsalesid);
                                    holdOver.set("typeOfHold", "Q");
                                    holdOver.set("policyNo", policy);
                                    holdOver.set("data", dSubmit.get("submitBranch") + dSubmit.get("paymentID"));
                                    holdOver.set("status", "N");
                                    holdOver.insert();
                                }
                            }
                        }
                    }
                }
            }
            brk = dSubmit.next();
        }       // end loop dSubmit

        System.out.println("End dsubmit count : " + i1);
        System.out.println("End dsubmit time : " + M.systime());

//-----------------------Start UL------------------------------
        i1 = 0;
        // Universal-life scan. It uses the same month window, voucher, owner and performance
        // filters as the dsubmit scan, but takes only original statuses N, A and X. The policy is
        // resolved against universallife before nbapplication, and bcode falls back to the owner
        // with lapse flag N.
        dswrk1 = yyyymm + "00";
        brk = ulSubmit.great(x1);
        while (brk && (
                M.match(6, ulSubmit.get("sysDate"), 0, yyyymm, 0) ||
        (yyyymm.equals(xx) && M.cmps(ulSubmit.get("sysDate"),x1) > 0))) {

            i1++;
            if (i1 % 10000 == 0) {
                System.out.println("count=" + i1 + "  time=" + M.systime());
            }
            if (M.cmps(ulSubmit.get("sysDate"), dswrk1) > 0) {
                dswrk1 = ulSubmit.get("sysDate");
                System.out.println("date=" + dswrk1 + "  time=" + M.systime());
            }

            // Cancelled vouchers are looked up in ulsummaryvoucher, the universal-life voucher
            // file, by exact submitNo.
            if (ulVoucher.great(ulSubmit.get("submitNo")) && M.cmps(ulVoucher.get("submitNo"), ulSubmit.get("submitNo")) == 0) {
                if (ulVoucher.get("recordStatus").equals("C")) { // cancel voucher
                    brk = ulSubmit.next();
                    continue;
                }
            }

            if (ulSubmit.get("ownerSalesID").charAt(0) == 'C') {
                brk = ulSubmit.next();
                continue;
            }
            if (M.itis(ulSubmit.get("ownerSalesID"), '0')) {   // นายหน้าห้างไม่ต้องคำนวณ
                brk = ulSubmit.next();
                continue;
            }
            // check performance date yyyymm == sysDate yyyymm
            if (M.match(6, yyyymm, 0, ulSubmit.get("performanceYYMM"), 0) == false) {
                // Performance month filter, the same as in the dsubmit scan.
                brk = ulSubmit.next();
                continue;
            }

            // Statuses outside N, A and X are skipped before any lookup. This is why the UL path
            // has no B-status branches, unlike insertTempFile's overFlag.
            if ("NAX".indexOf(ulSubmit.get("originalStatus").charAt(0)) >= 0) {

                if (ulSubmit.get("payStatus").charAt(0) == 'N') {  // I&DS Code
                    policy = ulSubmit.get("tempPolicyNo");
                } else {
                    if (ulSubmit.get("reference").length() > 8) {
                        policy = ulSubmit.get("reference").substring(0, 8);
                    } else {
                        policy = ulSubmit.get("reference");
                    }
                }
            } else {
                brk = ulSubmit.next();
                continue;
            }

            bsalesid = M.clears(' ', 10);
            branch = "000";     // for find bcode of CE case
            tmpOver.set(' ');
            tmpOver.set("bcode", M.clears(' ', 10));

            if (ulFile.equal(policy)) {
                // Universallife statuses X, # and * send the submission to temp through
                // insertTempFileUL, so its amounts come from the detail lines.
                if ("X#*".indexOf(ulFile.get("policyStatus1").charAt(0)) >= 0) {
                    System.out.println("BuildOver (U) : STATUS : " + ulFile.get("policyStatus1") + "  policyNo : " + policy);
                    msg = "";
                    if (nm.equal(ulFile.get("nameID"))) {
                        msg = nm.get("firstName").trim() + " " + nm.get("lastName").trim();
                    }
                    insertTempFileUL(findUnitCode(ulFile.get("salesID"), ulFile.get("tabianLapseFlag")),
                            policy, ulSubmit.copy(), ulFile.get("policyStatus1"), msg);
                    brk = ulSubmit.next();
                    continue;
                } else {
                    tmpOver.set("bcode", findUnitCode(ulFile.get("salesID"), ulFile.get("tabianLapseFlag")));
                }
            } else if (nbFile.equal(policy)) {

                // Application status R goes to temp. Status M switches policy to the issued number
                // and checks universallife again. Any other status takes the unit from the
                // application.
                if (nbFile.get("applicationStatus").charAt(0) == 'R') {
                    System.out.println("BuildOver (NB) : policyNo : " + policy);
                    msg = "";
                    if (nbi.equal(policy)) {
                        msg = nbi.get("firstName").trim() + " " + nbi.get("lastName").trim();
                    }
                    insertTempFileUL(findUnitCode(nbFile.get("salesID"), nbFile.get("tabianLapseFlag")),
                            policy, ulSubmit.copy(), nbFile.get("applicationStatus"), msg);
                    brk = ulSubmit.next();
                    continue;
                }
                if (nbFile.get("applicationStatus").charAt(0) == 'M') {
                    policy = nbFile.get("policyNo");
                    if (ulFile.equal(policy)) {
                        if ("X#*".indexOf(ulFile.get("policyStatus1").charAt(0)) >= 0) {
                            System.out.println("BuildOver (U) : STATUS : " + ulFile.get("policyStatus1") + "  policyNo : " + policy);
                            msg = "";
                            if (nm.equal(ulFile.get("nameID"))) {
                                msg = nm.get("firstName").trim() + " " + nm.get("lastName").trim();
                            }
                            insertTempFileUL(findUnitCode(ulFile.get("salesID"), ulFile.get("tabianLapseFlag")),
                                    policy, ulSubmit.copy(), ulFile.get("policyStatus1"), msg);
                            brk = ulSubmit.next();
                            continue;
                        } else {
                            tmpOver.set("bcode", findUnitCode(ulFile.get("salesID"), ulFile.get("tabianLapseFlag")));
                        }
                    } else {
                        tmpOver.set("bcode", findUnitCode(nbFile.get("salesID"), nbFile.get("tabianLapseFlag")));
                    }
                } else {    // แสดงว่า ยังไม่มี U ต้อง ใช้ lapseFlag ของ NB                   
                    tmpOver.set("bcode", findUnitCode(nbFile.get("salesID"), nbFile.get("tabianLapseFlag")));
                }
            } else {
                tmpOver.set("bcode", findUnitCode(ulSubmit.get("ownerSalesID"), "N"));
            }

            // Cancelled UL submissions go to temp through insertTempFileUL under the resolved
            // bcode. The name search checks nbinsured and the ordinary masters, not universallife,
            // so a name held only in universallife stays empty.
            if (ulSubmit.get("adjustStatus").equals("C")) {
                msg = "";
                if (nbi.equal(policy)) {
                    msg = nbi.get("firstName").trim() + " " + nbi.get("lastName").trim();
                } else if (iFile.equal(policy)) {
                    if (nm.equal(iFile.get("nameID"))) {
                        msg = nm.get("firstName").trim() + " " + nm.get("lastName").trim();
                    }
                } else if (oFile.equal(policy)) {
                    if (nm.equal(oFile.get("nameID"))) {
                        msg = nm.get("firstName").trim() + " " + nm.get("lastName").trim();
                    }
                } else if (wFile.equal(policy)) {
                    if (nm.equal(wFile.get("nameID"))) {
                        msg = nm.get("firstName").trim() + " " + nm.get("lastName").trim();
                    }
                }
                insertTempFileUL(tmpOver.get("bcode"), policy, ulSubmit.copy(), "C", msg);
            } else {
                // no unit branch found: only CE case (not owner C) goes on
                if (M.itis(branch, '0')) {
                    // Same rule as the dsubmit scan: with branch still at "000", only a CE record
                    // goes on.
                    if (ulSubmit.get("currentStatus").charAt(0) != 'E' || ulSubmit.get("ownerSalesID").charAt(0) == 'C') {
                        brk = ulSubmit.next();
                        continue;
                    }
                }

                tmpOver.set("srngno", ulSubmit.get("submitNo"));
                tmpOver.set("date", ulSubmit.get("sysDate").substring(6));
                tmpOver.set("rpno", ulSubmit.get("rpNo"));
                tmpOver.set("payperiod", ulSubmit.get("payPeriod"));
                tmpOver.set("policyno", policy);
                // The UL row always keeps the submission's own planCode. No master plan code is
                // consulted here.
                tmpOver.set("plancode", ulSubmit.get("planCode"));

                tmpOver.set("status", ulSubmit.get("currentStatus"));

                // CE case for UL: branch becomes forBranch, and bcode becomes the first strid
                // under B plus that branch ending in C, as in the dsubmit scan.
                if (ulSubmit.get("currentStatus").charAt(0) == 'E') {
                    branch = ulSubmit.get("forBranch");

                    f0 = struct.great("B" + branch);
                    while (f0 && M.match(4, "B" + branch, 0, struct.get("strid"), 0)) {
                        if (struct.get("strid").charAt(9) == 'C') {
                            tmpOver.set("bcode", struct.get("strid"));
                            bsalesid = struct.get("salesID");
                            break;
                        }
                        f0 = struct.next();
                    }
                }
                tmpOver.set("ostatus", ulSubmit.get("originalStatus"));
                tmpOver.set("paydate", ulSubmit.get("payDate"));
                tmpOver.set("typep", ulSubmit.get("typeOfPolicy"));
                // UL rows carry no discount, so they never add to advancePrem.
                tmpOver.set("discount", M.clears('0', 14));
                tmpOver.set("pstat", ulSubmit.get("payStatus"));

                if (ulSubmit.get("payStatus").charAt(0) == 'N') {
                    // Only policy type U takes the lowercase n pay status when payPeriod does not
                    // start with 0101.
                    if ("U".indexOf(ulSubmit.get("typeOfPolicy").charAt(0)) >= 0) {
                        if (!M.match(4, ulSubmit.get("payPeriod"), 0, "0101", 0)) {
                            tmpOver.set("pstat", "n"); // ต่อ-หัก สสสต ต้องเป็น n
                        }
                    }
                }

                tmpOver.set("mode", ulSubmit.get("mode"));
                tmpOver.set("branch", branch);

                // premium, extrapm and salebenefit start from the M.clears values before r11 and
                // r12 are copied. Both copies then begin their sums there and share every other
                // field already set on tmpOver.
                tmpOver.set("premium", M.clears('0', 9));
                tmpOver.set("extrapm", M.clears('0', 8));
                tmpOver.set("salebenefit", M.clears('0', 10));

                // r11 sums first-year detail, r12 sums renewal detail
                Record r11 = tmpOver.copy();
                // r11 and r12 are separate copies, so first-year and renewal detail lines of one
                // submission can become two tmpover rows with flags 1 and 2.
                Record r12 = tmpOver.copy();

                // Each detail line of this rpNo and payPeriod overwrites tmpOver's premium,
                // extrapm, salebenefit and benefittype for that line only. For original status X,
                // extrapm is the line's premium from its second character. The line's amounts are
                // then added into r11 for commsYear 01, or into r12 for other years. tmpOver
                // itself is not inserted.
                f2 = uldetFile.great(ulSubmit.get("rpNo"));
                while (f2 && uldetFile.get("rpNo").equals(ulSubmit.get("rpNo"))) {
                    if (uldetFile.get("payPeriod").equals(ulSubmit.get("payPeriod"))) {
                        tmpOver.set("premium", uldetFile.get("premium"));
                        if (ulSubmit.get("originalStatus").charAt(0) == 'X') {
                            tmpOver.set("extrapm", uldetFile.get("premium").substring(1));
                        } else {
                            tmpOver.set("extrapm", uldetFile.get("extraPremium"));
                        }
                        tmpOver.set("premium", M.setlen(M.subnum(tmpOver.get("premium"), tmpOver.get("extrapm")), 9));
                        tmpOver.set("salebenefit", M.undot(uldetFile.get("salesBenefit")));
                        tmpOver.set("benefittype", uldetFile.get("salesBenefitType"));

                        if (uldetFile.get("commsYear").equals("01")) {

                            r11.set("flag", "1");
                            r11.set("benefittype", uldetFile.get("salesBenefitType"));
                            // fyprem = fyprem + prem
                            r11.set("premium", M.setlen(M.addnum(r11.get("premium"), tmpOver.get("premium"), 0), 9));
                            // fyextraprem = fyextraprem + extra
                            r11.set("extrapm", M.setlen(M.addnum(r11.get("extrapm"), tmpOver.get("extrapm"), 0), 8));
                            // fycommission = fycommission + saleben
                            r11.set("salebenefit", M.setlen(M.addnum(r11.get("salebenefit"), tmpOver.get("salebenefit"), 0), 10));
                        } else {

                            r12.set("flag", "2");
                            r12.set("benefittype", uldetFile.get("salesBenefitType"));
                            // rwprem = rwprem + prem
                            r12.set("premium", M.setlen(M.addnum(r12.get("premium"), tmpOver.get("premium"), 0), 9));
                            // rwextraprem = rwextraprem + extra
                            r12.set("extrapm", M.setlen(M.addnum(r12.get("extrapm"), tmpOver.get("extrapm"), 0), 8));
                            // rwcommission = rwcommission + saleben
                            r12.set("salebenefit", M.setlen(M.addnum(r12.get("salebenefit"), tmpOver.get("salebenefit"), 0), 10));
                        }
                    }
                    f2 = uldetFile.next();
                }   // end for cal all premium and saleben
                // A copy is inserted only if some detail line set its flag. For example, a
                // submission with only first-year lines gives one flag 1 row. If no line matches,
                // no tmpover row is written, but the hold steps below still run.
                if (r11.get("flag").equals("1")) {
                    tmpOver.insert(r11);  // insert tmpover (1st year)
                }
                if (r12.get("flag").equals("2")) {
                    tmpOver.insert(r12);  // insert tmpover (renewal)
                }

                // Full-run holds for UL, with the same D and N rules as the dsubmit scan.
                if (fullf.equals("Y")) {
                    // add holdoverride ---------------
                    if (ulSubmit.get("originalStatus").charAt(0) == 'N') {
                        if (ulSubmit.get("payStatus").charAt(0) == 'N') {
                            if (nbFile.equal(policy)) {
                                if (M.itis(nbFile.get("policyNo"), '0')) { // ยังไม่ account ที่ I&D&S

                                    // submitType=D สั่งงาน
                                    // medical=M or B  to N
                                    if (nbFile.get("applicationStatus").charAt(0) != 'R') {
                                        if (nbFile.get("submitType").equals("D")) {
                                            holdOver.start(3);
                                            if (holdOver.equal(policy + "D") == false) {
                                                holdOver.set(' ');
                                                holdOver.set("branch", branch);
                                                holdOver.set("incomeType", "OVB");
                                                holdOver.set("salesCode", tmpOver.get("bcode"));
                                                holdOver.set("seqNo", "1");
                                                holdOver.set("salesID", bsalesid);
                                                holdOver.set("typeOfHold", "D");
                                                holdOver.set("policyNo", policy);
                                                holdOver.set("status", "N");
                                                holdOver.insert();
                                            }
                                        }
                                        if (("MB".indexOf(nbFile.get("medical").charAt(0)) >= 0) || (nbFile.get("submitType").equals("B"))) {
                                            holdOver.start(3);
                                            if (holdOver.equal(policy + "N") == false) {
                                                holdOver.set(' ');
                                                holdOver.set("branch", branch);
                                                holdOver.set("incomeType", "OVB");
                                                holdOver.set("salesCode", tmpOver.get("bcode"));
                                                holdOver.set("seqNo", "1");
                                                holdOver.set("salesID", bsalesid);
                                                holdOver.set("typeOfHold", "N");
                                                holdOver.set("policyNo", policy);
                                                holdOver.set("status", "N");
                                                holdOver.insert();
                                            }
                                        }
                                    }       // not refuse
                                }       // policyNo="0"
                            }

                            // The UL # hold is tested only on r11's first-year commission total,
                            // so renewal commission does not trigger it.
                            if (r11.get("flag").equals("1")) {
                                if (r11.get("benefittype").charAt(0) == 'C') {
                                    if (M.cmps(r11.get("salebenefit"), "0010000000") >= 0) {
                                        holdOver.start(3);
                                        if (holdOver.equal(policy + "#") == false) {
                                            holdOver.set(' ');
                                            holdOver.set("branch", branch);
                                            holdOver.set("incomeType", "OVB");
                                            holdOver.set("salesCode", tmpOver.get("bcode"));
                                            holdOver.set("seqNo", "1");
                                            holdOver.set("salesID", bsalesid);
                                            holdOver.set("typeOfHold", "#");
                                            holdOver.set("policyNo", policy);
                                            holdOver.set("status", "N");
                                            holdOver.insert();
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Same cheque hold as the dsubmit scan: payment type digits 2 to 6, a non-zero
                    // paymentID and a status other than 1 or 0.
                    if (ulSubmit.get("paymentType").indexOf(50) >= 0
                            || ulSubmit.get("paymentType").indexOf(51) >= 0
                            || ulSubmit.get("paymentType").indexOf(52) >= 0
                            || ulSubmit.get("paymentType").indexOf(53) >= 0
                            || ulSubmit.get("paymentType").indexOf(54) >= 0) {
                        // hold by cheque -------------------------------------

                        if (!M.itis(ulSubmit.get("paymentID"), '0')) {
                            chqStat = searchChq.isPassPaymentID(ulSubmit.get("submitBranch"), ulSubmit.get("paymentID"));
                            System.out.println("CHEQUE : submitNo=" + ulSubmit.get("submitNo") + " paymentID=" + ulSubmit.get("paymentID") + " bcode=" + tmpOver.get("bcode") + "/" + branch + " chqStat=" + chqStat);
                            if (!chqStat.equals("1") && !chqStat.equals("0")) {
                                holdOver.start(2);
                                if (holdOver.equal(ulSubmit.get("submitBranch") + ulSubmit.get("paymentID")) == false) {
                                    holdOver.set(' ');
                                    holdOver.set("branch", branch);
                                    holdOver.set("incomeType", "OVB");
                                    holdOver.set("salesCode", tmpOver.get("bcode"));
                                    holdOver.set("seqNo", "1");
                                    holdOver.set("salesID", bsalesid);
                                    holdOver.set("typeOfHold", "Q");
                                    holdOver.set("policyNo", policy);
                                    holdOver.set("data", ulSubmit.get("submitBranch") + ulSubmit.get("paymentID"));
                                    holdOver.set("status", "N");
                                    holdOver.insert();
                                }
                            }
                        }
                    }
                }
            }

            brk = ulSubmit.next();
        }       // end loop ulSubmit

        System.out.println("End dsubmit count (UL): " + i1);
        System.out.println("End dsubmit time (UL): " + M.systime());

// ------------------------------------------------------------

        System.out.println("tmpover file size = " + tmpOver.fileSize());

        // accumulate tmpover into over, spprem and overtrainee
        cc = tmpOver.first();
        // Accumulation pass. tmpover is read from first with next, and each unit's rows are
        // expected to arrive together by bcode, because totals are flushed whenever bcode changes.
        if (cc) {

            datex = M.clears(' ', 2);
            srngnox = M.clears(' ', 12);
            rpno = M.clears(' ', 12);

            // Leading rows whose bcode is blank are passed over. The date, submission and receipt
            // values tracked here are reset right after the loop.
            while (cc && M.itis(tmpOver.get("bcode"), ' ')) {
                if (!M.match(2, tmpOver.get("date"), 0, datex, 0) || !M.match(12, tmpOver.get("srngno"), 0, srngnox, 0) || !M.match(12, tmpOver.get("rpno"), 0, rpno, 0)) {
                    datex = tmpOver.get("date");
                    srngnox = tmpOver.get("srngno");
                    rpno = tmpOver.get("rpno");
                }
                cc = tmpOver.next();
            }

            // A blank unitCode on over1 marks that no unit is open. The flush code tests this
            // marker, and it is restored after a unit is skipped.
            over1.set("unitCode", M.clears(' ', 10)); // for check empty over1 file
            datex = M.clears(' ', 2);
            srngnox = M.clears(' ', 12);
            rpno = M.clears(' ', 12);
            icom = M.clears('0', 9);
            ocom = M.clears('0', 10);
            trcom = M.clears('0', 10);
            trprem = M.clears('0', 10);
            setcom = M.clears('0', 10);
            setprem = M.clears('0', 10);
            dfcom = M.clears('0', 10);
            dfprem = M.clears('0', 10);
            tzcom = M.clears('0', 10);
            tzprem = M.clears('0', 10);
            tv20com = M.clears('0', 10);
            tv20prem = M.clears('0', 10);
            tv30com = M.clears('0', 10);
            tv30prem = M.clears('0', 10);
            pafprem = M.clears('0', 10);
            parprem = M.clears('0', 10);
            abcount = M.clears('0', 10);

            while (cc) {
                // detail
                if (!M.match(10, over1.get("unitCode"), 0, tmpOver.get("bcode"), 0)) {
                    if (!M.itis(over1.get("unitCode"), ' ')) {
                        // update
                        over1.set("iCommission", M.addnum(M.endot(icom, 2), over1.get("iCommission"), 2));
                        over1.set("oCommission", M.addnum(M.endot(ocom, 2), over1.get("oCommission"), 2));

                        // Each plan group keeps its own spprem row under branch, unitCode,
                        // planGroup and typeOfPrem: 11 for tr, 21 for df, 31 for tz, 51 for set,
                        // 61 for tv20 and 71 for tv30. An existing row is added to and a missing
                        // one is inserted. A group whose commission and premium are both all '0'
                        // writes nothing.
                        if (!M.itis(trcom, '0') || !M.itis(trprem, '0')) {
                            if (spp.equal(over1.get("branch") + over1.get("unitCode") + "11")) {
                                spp.set("premium", M.addnum(trprem, spp.get("premium")));
                                spp.set("commission", M.addnum(M.endot(trcom, 2), spp.get("commission"), 2));
                                if (spp.update() == false) {
                                    // A failed spprem write stops the whole build. The message
                                    // carries the literal sppremyyyymm, not the actual file name.
                                    throw new Exception("Update Fail " + "Filename " + "sppremyyyymm" + " Error No : " + spp.lastError());
                                }
                            } // 11
                            else {  // add
                                spp.set("branch", over1.get("branch"));
                                spp.set("unitCode", over1.get("unitCode"));
                                spp.set("planGroup", "1");
                                spp.set("typeOfPrem", "1");
                                spp.set("premium", trprem);
                                spp.set("commission", M.endot(trcom, 2));
                                spp.set("reserve", M.clears(' ', 2));
                                if (spp.insert() == false) {
                                    throw new Exception("Insert Fail " + "Filename " + "sppremyyyymm" + " Error No : " + spp.lastError());
                                }
                            }
                        } // 11

                        if (!M.itis(dfcom, '0') || !M.itis(dfprem, '0')) {
                            if (spp.equal(over1.get("branch") + over1.get("unitCode") + "21")) {
                                spp.set("premium", M.addnum(dfprem, spp.get("premium")));
                                spp.set("commission", M.addnum(M.endot(dfcom, 2), spp.get("commission"), 2));
                                if (spp.update() == false) {
                                    throw new Exception("Update Fail " + "Filename " + "sppremyyyymm" + " Error No : " + spp.lastError());
                                }
                            } // 21
                            else {  // add
                                spp.set("branch", over1.get("branch"));
                                spp.set("unitCode", over1.get("unitCode"));
                                spp.set("planGroup", "2");
                                spp.set("typeOfPrem", "1");
                                spp.set("premium", dfprem);
                                spp.set("commission", M.endot(dfcom, 2));
                                spp.set("reserve", M.clears(' ', 2));
                                if (spp.insert() == false) {
                                    throw new Exception("Insert Fail " + "Filename " + "sppremyyyymm" + " Error No : " + spp.lastError());
                                }
                            }
                        } // 21

                        if (!M.itis(tzcom, '0') || !M.itis(tzprem, '0')) {
                            if (spp.equal(over1.get("branch") + over1.get("unitCode") + "31")) {
                                spp.set("premium", M.addnum(tzprem, spp.get("premium")));
                                spp.set("commission", M.addnum(M.endot(tzcom, 2), spp.get("commission"), 2));
                                if (spp.update() == false) {
                                    throw new Exception("Update Fail " + "Filename " + "sppremyyyymm" + " Error No : " + spp.lastError());
                                }
                            } // 31
                            else {  // add
                                spp.set("branch", over1.get("branch"));
                                spp.set("unitCode", over1.get("unitCode"));
                                spp.set("planGroup", "3");
                                spp.set("typeOfPrem", "1");
                                spp.set("premium", tzprem);
                                spp.set("commission", M.endot(tzcom, 2));
                                spp.set("reserve", M.clears(' ', 2));
                                if (spp.insert() == false) {
                                    throw new Exception("Insert Fail " + "Filename " + "sppremyyyymm" + " Error No : " + spp.lastError());
                                }
                            }
                        } // 31

                        // PA first-year and renewal totals are added to over on every flush, even
                        // when they are zero.
                        over1.set("paFYPrem", M.addnum(pafprem, over1.get("paFYPrem")));
                        over1.set("paRWPrem", M.addnum(parprem, over1.get("paRWPrem")));

                        if (!M.itis(setcom, '0') || !M.itis(setprem, '0')) {
                            if (spp.equal(over1.get("branch") + over1.get("unitCode") + "51")) {
                                spp.set("premium", M.addnum(setprem, spp.get("premium")));
                                spp.set("commission", M.addnum(M.endot(setcom, 2), spp.get("commission"), 2));
                                if (spp.update() == false) {
                                    throw new Exception("Update Fail " + "Filename " + "sppremyyyymm" + " Error No : " + spp.lastError());
                                }
                            } // 51
                            else {  // add
                                spp.set("branch", over1.get("branch"));
                                spp.set("unitCode", over1.get("unitCode"));
                                spp.set("planGroup", "5");
                                spp.set("typeOfPrem", "1");
                                spp.set("premium", setprem);
                                spp.set("commission", M.endot(setcom, 2));
                                spp.set("reserve", M.clears(' ', 2));
                                if (spp.insert() == false) {
                                    throw new Exception("Insert Fail " + "Filename " + "sppremyyyymm" + " Error No : " + spp.lastError());
                                }
                            }
                        } // 51

                        if (!M.itis(tv20com, '0') || !M.itis(tv20prem, '0')) {
                            if (spp.equal(over1.get("branch") + over1.get("unitCode") + "61")) {
                                spp.set("premium", M.addnum(tv20prem, spp.get("premium")));
                                spp.set("commission", M.addnum(M.endot(tv20com, 2), spp.get("commission"), 2));
                                if (spp.update() == false) {
                                    throw new Exception("Update Fail " + "Filename " + "sppremyyyymm" + " Error No : " + spp.lastError());
                                }
                            } // 61
                            else {  // add
                                spp.set("branch", over1.get("branch"));
                                spp.set("unitCode", over1.get("unitCode"));
                                spp.set("planGroup", "6");
                                spp.set("typeOfPrem", "1");
                                spp.set("premium", tv20prem);
                                spp.set("commission", M.endot(tv20com, 2));
                                spp.set("reserve", M.clears(' ', 2));
                                if (spp.insert() == false) {
                                    throw new Exception("Insert Fail " + "Filename " + "sppremyyyymm" + " Error No : " + spp.lastError());
                                }
                            }
                        } // 61

                        if (!M.itis(tv30com, '0') || !M.itis(tv30prem, '0')) {
                            if (spp.equal(over1.get("branch") + over1.get("unitCode") + "71")) {
                                spp.set("premium", M.addnum(tv30prem, spp.get("premium")));
                                spp.set("commission", M.addnum(M.endot(tv30com, 2), spp.get("commission"), 2));
                                if (spp.update() == false) {
                                    throw new Exception("Update Fail " + "Filename " + "sppremyyyymm" + " Error No : " + spp.lastError());
                                }
                            } // 71
                            else {  // add
                                spp.set("branch", over1.get("branch"));
                                spp.set("unitCode", over1.get("unitCode"));
                                spp.set("planGroup", "7");
                                spp.set("typeOfPrem", "1");
                                spp.set("premium", tv30prem);
                                spp.set("commission", M.endot(tv30com, 2));
                                spp.set("reserve", M.clears(' ', 2));
                                if (spp.insert() == false) {
                                    throw new Exception("Insert Fail " + "Filename " + "sppremyyyymm" + " Error No : " + spp.lastError());
                                }
                            }
                        } // 71

                        // abcount, the count of new single-premium, I-type and other new cases, is
                        // added into otherCount before over1 is written.
                        over1.set("otherCount", M.addnum(abcount, over1.get("otherCount")));
                        if (over1.update() == false) {
                            throw new Exception("Update Fail " + "Filename " + "overyyyymm" + " Error No : " + over1.lastError());
                        }

                        // Totals are reset after each flush so that the next unit starts from
                        // zero.
                        icom = M.clears('0', 9);
                        ocom = M.clears('0', 10);
                        trcom = M.clears('0', 10);
                        trprem = M.clears('0', 10);
                        setcom = M.clears('0', 10);
                        setprem = M.clears('0', 10);
                        dfcom = M.clears('0', 10);
                        dfprem = M.clears('0', 10);
                        tzcom = M.clears('0', 10);
                        tzprem = M.clears('0', 10);
                        tv20com = M.clears('0', 10);
                        tv20prem = M.clears('0', 10);
                        tv30com = M.clears('0', 10);
                        tv30prem = M.clears('0', 10);
                        pafprem = M.clears('0', 10);
                        parprem = M.clears('0', 10);
                        abcount = M.clears('0', 10);
                    }
                    // Opens the next unit by setting the key fields on over1 and looking it up
                    // under branch plus bcode.
                    over1.set("branch", tmpOver.get("branch"));
                    over1.set("unitCode", tmpOver.get("bcode"));

                    // The unit has no over row, for example a CE bcode or a unit created after
                    // seeding. Its rows are consumed until bcode changes and are not written
                    // anywhere, and the blank marker is restored so no flush happens.
                    if (!over1.equal(tmpOver.get("branch") + tmpOver.get("bcode"))) {
                        // unit not in over file: skip all its records
                        do {
                            if (!M.match(12, rpno, 0, tmpOver.get("rpno"), 0)) {
                                rpno = tmpOver.get("rpno");
                            }
                        } while ((cc = tmpOver.next()) && M.match(10, over1.get("unitCode"), 0, tmpOver.get("bcode"), 0));
                        over1.set("unitCode", M.clears(' ', 10));
                        continue;
                    }
                    // The new unit starts tracking from its first row. rpno is cleared, so that
                    // row's receipt counts as new.
                    datex = tmpOver.get("date");
                    srngnox = tmpOver.get("srngno");
                    rpno = M.clears(' ', 12);
                } // detail

                // A change of day or submission also clears rpno. New cases are therefore counted
                // once per receipt among consecutive rows of one submission and day; for example,
                // two rows with the same rpno count one case.
                if (!M.match(2, datex, 0, tmpOver.get("date"), 0) || !M.match(12, srngnox, 0, tmpOver.get("srngno"), 0)) {
                    datex = tmpOver.get("date");
                    srngnox = tmpOver.get("srngno");
                    rpno = M.clears(' ', 12);
                }

                switch (tmpOver.get("typep").charAt(0)) {
                    case 'I':
                    case 'X':

                        if (tmpOver.get("benefittype").charAt(0) == 'C') {
                            if ("NAX".indexOf(tmpOver.get("ostatus").charAt(0)) >= 0) {
                                icom = M.addnum(icom, tmpOver.get("salebenefit"));
                            } else if (tmpOver.get("ostatus").charAt(0) == 'B' && tmpOver.get("same").charAt(0) == 'C') {
                                icom = M.addnum(icom, tmpOver.get("salebenefit"));
                            }
                        }
                        if (tmpOver.get("ostatus").charAt(0) != 'B') {
                            // iTotalFYPrem = iTotalFYPrem + prem
                            if (tmpOver.get("flag").charAt(0) == '1') {

                                // Flag 1 rows add to iTotalFYPrem and, with pay status N, also to
                                // iFYPrem. Any other flag adds to iTotalRWPrem.
                                over1.set("iTotalFYPrem", M.addnum(tmpOver.get("premium"), over1.get("iTotalFYPrem")));
                                if (tmpOver.get("pstat").charAt(0) == 'N') {
                                    over1.set("iFYPrem", M.addnum(tmpOver.get("premium"), over1.get("iFYPrem")));
                                }

                            } else {
                                over1.set("iTotalRWPrem", M.addnum(tmpOver.get("premium"), over1.get("iTotalRWPrem")));
                            }

                            // For original status N, a receipt not equal to the tracked rpno adds
                            // one iNewcasePolicy and one abcount when pstat is N. rpno is updated
                            // even when pstat is not N, so later rows of that receipt are not
                            // counted.
                            if (tmpOver.get("ostatus").charAt(0) == 'N') {
                                if (!M.match(12, tmpOver.get("rpno"), 0, rpno, 0)) {
                                    if (tmpOver.get("pstat").charAt(0) == 'N') {
                                        over1.set("iNewcasePolicy", M.inc(over1.get("iNewcasePolicy")));
                                        abcount = M.inc(abcount);
                                    }
                                    rpno = tmpOver.get("rpno");
                                }
                            }

                        }
                        break;
                    case 'O':
                    case 'W':
                    case 'Y':
                    case 'U':
                    case 'Z':

                        // single premium and Tanatavee 10 plans (except TL Thana Pitak) go to spprem
                        if ((PlanType.isSinglePremiumPlan(tmpOver.get("plancode")) || PlanType.isTanataveePlan_10(tmpOver.get("plancode"))) && !PlanType.isTLThanaPitak(tmpOver.get("plancode"))) {
                            // In this branch df covers deform and Tanatavee-10 plans and is tested
                            // before tr and then set, so a plan matching several tests adds to one
                            // total only. A plan matching none adds nothing to spprem but can
                            // still count in abcount.
                            if (PlanType.isDeformPlan(tmpOver.get("plancode")) || PlanType.isTanataveePlan_10(tmpOver.get("plancode"))) {
                                df = true;
                            } else {
                                df = false;
                            }
                            tr = PlanType.isTanarukPlan(tmpOver.get("plancode"));
                            set = PlanType.isSETPlan(tmpOver.get("plancode"));
                            if (tmpOver.get("benefittype").charAt(0) == 'C') {
                                if ("NAX".indexOf(tmpOver.get("ostatus").charAt(0)) >= 0) {
                                    if (df) {
                                        dfcom = M.addnum(dfcom, tmpOver.get("salebenefit"));
                                    } else if (tr) {
                                        trcom = M.addnum(trcom, tmpOver.get("salebenefit"));
                                    } else if (set) {
                                        setcom = M.addnum(setcom, tmpOver.get("salebenefit"));
                                    }
                                } else if (tmpOver.get("ostatus").charAt(0) == 'B' && tmpOver.get("same").charAt(0) == 'C') {
                                    if (df) {
                                        dfcom = M.addnum(dfcom, tmpOver.get("salebenefit"));
                                    } else if (tr) {
                                        trcom = M.addnum(trcom, tmpOver.get("salebenefit"));
                                    } else if (set) {
                                        setcom = M.addnum(setcom, tmpOver.get("salebenefit"));
                                    }
                                }
                            }
                            // df premium counts only for flag 1 rows, while tr and set take
                            // premium of any flag. Extra premium is added only when extrapm is not
                            // all '0'.
                            if (tmpOver.get("ostatus").charAt(0) != 'B') {
                                if (df) {
                                    if (tmpOver.get("flag").charAt(0) == '1') {
                                        dfprem = M.addnum(dfprem, tmpOver.get("premium"));

                                        if (!M.itis(tmpOver.get("extrapm"), '0')) {
                                            dfprem = M.addnum(dfprem, tmpOver.get("extrapm"));
                                        }
                                    }
                                } else {
                                    if (tr) {
                                        trprem = M.addnum(trprem, tmpOver.get("premium"));
                                        if (!M.itis(tmpOver.get("extrapm"), '0')) {
                                            trprem = M.addnum(trprem, tmpOver.get("extrapm"));
                                        }
                                    } else {
                                        if (set) {
                                            setprem = M.addnum(setprem, tmpOver.get("premium"));
                                            if (!M.itis(tmpOver.get("extrapm"), '0')) {
                                                setprem = M.addnum(setprem, tmpOver.get("extrapm"));
                                            }
                                        }
                                    }
                                }
                            }

                            // Single-premium and Tanatavee-10 new cases count in abcount for
                            // original and pay status N, with no receipt tracking. Every such row
                            // counts, not one per receipt.
                            if (tmpOver.get("ostatus").charAt(0) == 'N') {
                                if (tmpOver.get("pstat").charAt(0) == 'N') {
                                    abcount = M.inc(abcount);
                                }
                            }

                            break;
                        } else {

                            // Remaining O, W, Y, U and Z plans. tz, tv20 and tv30 are tested in
                            // that order, and pa covers PA and YRT plans.
                            tz = PlanType.isTanazupPlan(tmpOver.get("plancode"));
                            tv20 = PlanType.isTanataveePlan_20(tmpOver.get("plancode"));
                            tv30 = PlanType.isTanataveePlan_30(tmpOver.get("plancode"));
                            pa = PlanType.isPAPlan(tmpOver.get("plancode")) || PlanType.isYRT(tmpOver.get("plancode"));

                            // Commission goes to tz, tv20 or tv30, in that order of priority, or
                            // otherwise to ocom. PA plans therefore add their commission to ocom.
                            if (tmpOver.get("benefittype").charAt(0) == 'C') {
                                if ("NAX".indexOf(tmpOver.get("ostatus").charAt(0)) >= 0) {
                                    if (tz) {
                                        tzcom = M.addnum(tzcom, tmpOver.get("salebenefit"));
                                    } else if (tv20) {
                                        tv20com = M.addnum(tv20com, tmpOver.get("salebenefit"));
                                    } else if (tv30) {
                                        tv30com = M.addnum(tv30com, tmpOver.get("salebenefit"));
                                    } else {
                                        ocom = M.addnum(ocom, tmpOver.get("salebenefit"));
                                    }
                                } else if (tmpOver.get("ostatus").charAt(0) == 'B' && tmpOver.get("same").charAt(0) == 'C') {
                                    if (tz) {
                                        tzcom = M.addnum(tzcom, tmpOver.get("salebenefit"));
                                    } else if (tv20) {
                                        tv20com = M.addnum(tv20com, tmpOver.get("salebenefit"));
                                    } else if (tv30) {
                                        tv30com = M.addnum(tv30com, tmpOver.get("salebenefit"));
                                    } else {
                                        ocom = M.addnum(ocom, tmpOver.get("salebenefit"));
                                    }
                                }
                            }

                            if (tmpOver.get("ostatus").charAt(0) != 'B') {

                                // Flag 1 rows: Tanazup, Tanatavee 20 and 30, and PA premiums plus
                                // extrapm go to their own totals. Only the remaining plans reach
                                // over's oTotalFYPrem, oFYPrem (for pay status N or n) and the
                                // first-year extra premium fields.
                                if (tmpOver.get("flag").charAt(0) == '1') {
                                    // allNewPrem
                                    if (tz) {
                                        tzprem = M.addnum(tzprem, tmpOver.get("premium"));
                                        tzprem = M.addnum(tzprem, tmpOver.get("extrapm"));
                                    } else if (tv20) {
                                        tv20prem = M.addnum(tv20prem, tmpOver.get("premium"));
                                        tv20prem = M.addnum(tv20prem, tmpOver.get("extrapm"));
                                    } else if (tv30) {
                                        tv30prem = M.addnum(tv30prem, tmpOver.get("premium"));
                                        tv30prem = M.addnum(tv30prem, tmpOver.get("extrapm"));
                                    } else if (pa) {
                                        pafprem = M.addnum(pafprem, tmpOver.get("premium"));
                                        pafprem = M.addnum(pafprem, tmpOver.get("extrapm"));
                                    } else {
                                        over1.set("oTotalFYPrem", M.addnum(tmpOver.get("premium"), over1.get("oTotalFYPrem")));
                                        if ("Nn".indexOf(tmpOver.get("pstat").charAt(0)) >= 0) {
                                            over1.set("oFYPrem", M.addnum(tmpOver.get("premium"), over1.get("oFYPrem")));
                                        }
                                        if (M.itis(tmpOver.get("extrapm"), '0') == false) {
                                            // fyExtraPrem takes the extra premium when the plan
                                            // code starts with 07 and mode starts with 0, or
                                            // otherwise when pstat is N or n. totalFYExtraPrem
                                            // takes it in every case where extrapm is not all '0'.
                                            if (M.match(2, tmpOver.get("plancode"), 0, "07", 0) && tmpOver.get("mode").charAt(0) == '0') {
                                                over1.set("fyExtraPrem", M.addnum(tmpOver.get("extrapm"), over1.get("fyExtraPrem")));
                                            } else if ("Nn".indexOf(tmpOver.get("pstat").charAt(0)) >= 0) {
                                                over1.set("fyExtraPrem", M.addnum(tmpOver.get("extrapm"), over1.get("fyExtraPrem")));
                                            }
                                            over1.set("totalFYExtraPrem", M.addnum(tmpOver.get("extrapm"), over1.get("totalFYExtraPrem")));
                                        }
                                    }

                                } else {
                                    // allRWPrem
                                    if (pa) {
                                        parprem = M.addnum(parprem, tmpOver.get("premium"));
                                        parprem = M.addnum(parprem, tmpOver.get("extrapm"));
                                    } else {
                                        // Renewal premium: PA goes to parprem. Plan codes EN16 and
                                        // EN21 are left out of oTotalRWPrem and totalRWExtraPrem,
                                        // while every other plan adds both.
                                        if (!tmpOver.get("plancode").equals("EN16") && !tmpOver.get("plancode").equals("EN21")) {
                                            over1.set("oTotalRWPrem", M.addnum(tmpOver.get("premium"), over1.get("oTotalRWPrem")));
                                            over1.set("totalRWExtraPrem", M.addnum(tmpOver.get("extrapm"), over1.get("totalRWExtraPrem")));
                                        }
                                    }
                                }

                                // paCount counts every PA row with original status N, and reserve
                                // goes through M.inc for those that also have pay status N. PA
                                // rows are kept out of abcount below.
                                if (pa) {
                                    if (tmpOver.get("ostatus").charAt(0) == 'N') {
                                        over1.set("paCount", M.inc(over1.get("paCount")));
                                        if (tmpOver.get("pstat").charAt(0) == 'N') {
                                            over1.set("reserve", M.inc(over1.get("reserve")));
                                        }
                                    }
                                }

                                // Only renewal rows, flag 2, with a non-zero discount add their
                                // premium to advancePrem.
                                if (!M.itis(tmpOver.get("discount"), '0') && tmpOver.get("flag").equals("2")) {
                                    over1.set("advancePrem", M.addnum(tmpOver.get("premium"), over1.get("advancePrem")));
                                }

                                if (tmpOver.get("ostatus").charAt(0) == 'N') {
                                    if (!M.match(12, tmpOver.get("rpno"), 0, rpno, 0)) {
                                        if (tmpOver.get("pstat").charAt(0) == 'N' && !pa) {
                                            abcount = M.inc(abcount); // other policy
                                            // oNewcasePolicy leaves out Grateful, Tanazup and
                                            // investment plans and the listed EN codes, though
                                            // abcount still counts them.
                                            if (!PlanType.isGratefulPlan(tmpOver.get("plancode"))
                                                    && !PlanType.isTanazupPlan(tmpOver.get("plancode"))
                                                    && !PlanType.isInvestment(tmpOver.get("plancode"))
                                                    && !tmpOver.get("plancode").equals("EN02")
                                                    && !tmpOver.get("plancode").equals("EN03")
                                                    && !tmpOver.get("plancode").equals("EN04")
                                                    && !tmpOver.get("plancode").equals("EN16")
                                                    && !tmpOver.get("plancode").equals("EN28")
                                                    && !tmpOver.get("plancode").equals("EN13")) {
                                                over1.set("oNewcasePolicy", M.inc(over1.get("oNewcasePolicy")));
                                            }
                                        }
                                        rpno = tmpOver.get("rpno");
                                    }
                                }
                            }
                            break;
                        }

                    default:
                        break;  // nothing

                }       // end switch

                // trainee commission, C-Type only -----------------------------
                if (tmpOver.get("benefittype").charAt(0) == 'C') {
                    // Trainee commission uses the same C-type and status rule as the unit
                    // commission. The salebenefit of each such row goes to the trainee found for
                    // its submission and receipt.
                    if ("NAX".indexOf(tmpOver.get("ostatus").charAt(0)) >= 0
                            || (tmpOver.get("ostatus").charAt(0) == 'B' && tmpOver.get("same").charAt(0) == 'C')) {
                        String srngno = tmpOver.get("srngno");
                        // These locals shadow the srngnox and rpno fields, so the receipt tracking
                        // used for new-case counting is not changed here.
                        String rpno = tmpOver.get("rpno");
                        // ----- check submit linker where ownerSalesID=C Case ------------------------------------
                        if (tmpOver.get("ostatus").charAt(0) == 'B' && tmpOver.get("same").charAt(0) == 'C') {
                            // For B rows with same C, dSubmitLink is searched with great on srngno
                            // plus rpno, and its values are used only when the record found
                            // matches both exactly.
                            if (dSubmitLink.great(tmpOver.get("srngno") + tmpOver.get("rpno"))) {
                                if (dSubmitLink.get("submitNo").equals(tmpOver.get("srngno")) && dSubmitLink.get("rpNo").equals(tmpOver.get("rpno"))) {
                                    srngno = dSubmitLink.get("submitNo");
                                    rpno = dSubmitLink.get("rpNo");
                                }
                            }
                        }
                        // The three-argument getTraineeID returns an empty string unless
                        // traineesubmit has this submission and receipt and the trainee exists. An
                        // empty id means no overtrainee write.
                        String traineeid = getTraineeID(traineeSubmit, srngno, rpno);
                        System.out.println(tmpOver.get("srngno") + "  " + tmpOver.get("rpno") + "  traineeID = " + traineeid);
                        if (!traineeid.equals("")) {

                            // overtrainee is keyed by branch, bcode and traineeID. The first row
                            // for a key inserts with the unit head's salesID from struct, or an
                            // empty salesID. Later rows add their salebenefit through M.endot with
                            // scale 2.
                            if (overT1.equal(tmpOver.get("branch") + tmpOver.get("bcode") + traineeid)) {
                                // update
                                overT1.set("commission", M.addnum(overT1.get("commission"), M.endot(tmpOver.get("salebenefit"), 2), 2));
                                overT1.update();
                            } else {
                                // insert
                                overT1.set("branch", tmpOver.get("branch"));
                                overT1.set("unitCode", tmpOver.get("bcode"));
                                overT1.set("traineeID", traineeid);
                                if (struct.equal(tmpOver.get("bcode"))) {
                                    overT1.set("salesID", struct.get("salesID"));
                                } else {
                                    overT1.set("salesID", "");
                                }
                                // comPerformance starts at 0.00 and is only raised later from temp
                                // entries with performance Y.
                                overT1.set("commission", M.endot(M.setlen(tmpOver.get("salebenefit"), 10), 2));
                                overT1.set("comPerformance", "0.00");
                                overT1.set("reserve", "");
                                overT1.insert();
                            }

                            System.out.println(" branch = " + tmpOver.get("branch") + " bcode = " + tmpOver.get("bcode") + " traineeid = " + traineeid + "submitNo = " + tmpOver.get("srngno") + " benefitTypet = " + tmpOver.get("benefittype") + "  commission = " + tmpOver.get("salebenefit") + " AEC COM = " + overT1.get("commission"));
                        }
                    }
                }       // benefittype=C

                cc = tmpOver.next();
            }       // end WHILE

            // Flush for the last unit. The loop writes a unit only when the next one starts, so
            // without this the final unit's totals would be lost. The rules are the same as the
            // in-loop flush.
            if (!M.itis(over1.get("unitCode"), ' ')) {
                // update
                over1.set("iCommission", M.addnum(M.endot(icom, 2), over1.get("iCommission"), 2));
                over1.set("oCommission", M.addnum(M.endot(ocom, 2), over1.get("oCommission"), 2));

                if (!M.itis(trcom, '0') || !M.itis(trprem, '0')) {
                    if (spp.equal(over1.get("branch") + over1.get("unitCode") + "11")) {
                        spp.set("premium", M.addnum(trprem, spp.get("premium")));
                        spp.set("commission", M.addnum(M.endot(trcom, 2), spp.get("commission"), 2));
                        if (spp.update() == false) {
                            throw new Exception("Update Fail " + "Filename " + "sppremyyyymm" + " Error No : " + spp.lastError());
                        }
                    } // 11
                    else {  // add
                        spp.set("branch", over1.get("branch"));
                        spp.set("unitCode", over1.get("unitCode"));
                        spp.set("planGroup", "1");
                        spp.set("typeOfPrem", "1");
                        spp.set("premium", trprem);
                        spp.set("commission", M.endot(trcom, 2));
                        spp.set("reserve", M.clears(' ', 2));
                        if (spp.insert() == false) {
                            throw new Exception("Insert Fail " + "Filename " + "sppremyyyymm" + " Error No : " + spp.lastError());
                        }
                    }

                } // 11

                if (!M.itis(dfcom, '0') || !M.itis(dfprem, '0')) {
                    if (spp.equal(over1.get("branch") + over1.get("unitCode") + "21")) {
                        spp.set("premium", M.addnum(dfprem, spp.get("premium")));
                        spp.set("commission", M.addnum(M.endot(dfcom, 2), spp.get("commission"), 2));
                        if (spp.update() == false) {
                            throw new Exception("Update Fail " + "Filename " + "sppremyyyymm" + " Error No : " + spp.lastError());
                        }
                    } // 21
                    else {  // add
                        spp.set("branch", over1.get("branch"));
                        spp.set("unitCode", over1.get("unitCode"));
                        spp.set("planGroup", "2");
                        spp.set("typeOfPrem", "1");
                        spp.set("premium", dfprem);
                        spp.set("commission", M.endot(dfcom, 2));
                        spp.set("reserve", M.clears(' ', 2));
                        if (spp.insert() == false) {
                            throw new Exception("Insert Fail " + "Filename " + "sppremyyyymm" + " Error No : " + spp.lastError());
                        }
                    }
                } // 21

                if (!M.itis(tzcom, '0') || !M.itis(tzprem, '0')) {
                    if (spp.equal(over1.get("branch") + over1.get("unitCode") + "31")) {
                        spp.set("premium", M.addnum(tzprem, spp.get("premium")));
                        spp.set("commission", M.addnum(M.endot(tzcom, 2), spp.get("commission"), 2));
                        if (spp.update() == false) {
                            throw new Exception("Update Fail " + "Filename " + "sppremyyyymm" + " Error No : " + spp.lastError());
                        }
                    } // 31
                    else {  // add
                        spp.set("branch", over1.get("branch"));
                        spp.set("unitCode", over1.get("unitCode"));
                        spp.set("planGroup", "3");
                        spp.set("typeOfPrem", "1");
                        spp.set("premium", tzprem);
                        spp.set("commission", M.endot(tzcom, 2));
                        spp.set("reserve", M.clears(' ', 2));
                        if (spp.insert() == false) {
                            throw new Exception("Insert Fail " + "Filename " + "sppremyyyymm" + " Error No : " + spp.lastError());
                        }
                    }
                } // 31

                over1.set("paFYPrem", M.addnum(pafprem, over1.get("paFYPrem")));
                over1.set("paRWPrem", M.addnum(parprem, over1.get("paRWPrem")));

                if (!M.itis(setcom, '0') || !M.itis(setprem, '0')) {
                    if (spp.equal(over1.get("branch") + over1.get("unitCode") + "51")) {
                        spp.set("premium", M.addnum(setprem, spp.get("premium")));
                        spp.set("commission", M.addnum(M.endot(setcom, 2), spp.get("commission"), 2));
                        if (spp.update() == false) {
                            throw new Exception("Update Fail " + "Filename " + "sppremyyyymm" + " Error No : " + spp.lastError());
                        }
                    } // 51
                    else {  // add
                        spp.set("branch", over1.get("branch"));
                        spp.set("unitCode", over1.get("unitCode"));
                        spp.set("planGroup", "5");
                        spp.set("typeOfPrem", "1");
                        spp.set("premium", setprem);
                        spp.set("commission", M.endot(setcom, 2));
                        spp.set("reserve", M.clears(' ', 2));
                        if (spp.insert() == false) {
                            throw new Exception("Insert Fail " + "Filename " + "sppremyyyymm" + " Error No : " + spp.lastError());
                        }
                    }
                } // 51

                if (!M.itis(tv20com, '0') || !M.itis(tv20prem, '0')) {
                    if (spp.equal(over1.get("branch") + over1.get("unitCode") + "61")) {
                        spp.set("premium", M.addnum(tv20prem, spp.get("premium")));
                        spp.set("commission", M.addnum(M.endot(tv20com, 2), spp.get("commission"), 2));
                        if (spp.update() == false) {
                            throw new Exception("Update Fail " + "Filename " + "sppremyyyymm" + " Error No : " + spp.lastError());
                        }
                    } // 61
                    else {  // add
                        spp.set("branch", over1.get("branch"));
                        spp.set("unitCode", over1.get("unitCode"));
                        spp.set("planGroup", "6");
                        spp.set("typeOfPrem", "1");
                        spp.set("premium", tv20prem);
                        spp.set("commission", M.endot(tv20com, 2));
                        spp.set("reserve", M.clears(' ', 2));
                        if (spp.insert() == false) {
                            throw new Exception("Insert Fail " + "Filename " + "sppremyyyymm" + " Error No : " + spp.lastError());
                        }
                    }
                } // 61

                if (!M.itis(tv30com, '0') || !M.itis(tv30prem, '0')) {
                    if (spp.equal(over1.get("branch") + over1.get("unitCode") + "71")) {
                        spp.set("premium", M.addnum(tv30prem, spp.get("premium")));
                        spp.set("commission", M.addnum(M.endot(tv30com, 2), spp.get("commission"), 2));
                        if (spp.update() == false) {
                            throw new Exception("Update Fail " + "Filename " + "sppremyyyymm" + " Error No : " + spp.lastError());
                        }
                    } // 71
                    else {  // add
                        spp.set("branch", over1.get("branch"));
                        spp.set("unitCode", over1.get("unitCode"));
                        spp.set("planGroup", "7");
                        spp.set("typeOfPrem", "1");
                        spp.set("premium", tv30prem);
                        spp.set("commission", M.endot(tv30com, 2));
                        spp.set("reserve", M.clears(' ', 2));
                        if (spp.insert() == false) {
                            throw new Exception("Insert Fail " + "Filename " + "sppremyyyymm" + " Error No : " + spp.lastError());
                        }
                    }
                } // 71

                over1.set("otherCount", M.addnum(abcount, over1.get("otherCount")));
                if (over1.update() == false) {
                    throw new Exception("Update Fail " + "Filename " + "overyyyymm" + " Error No : " + over1.lastError());
                }
            }   // not ""
        }

        // insert into divremark
        String branch2 = M.clears(' ', 10); // use_branch 2 for not swap insert branch
        // seq numbers the remarks within one divisionCode. It restarts at 01 when divisionCode
        // changes from the previous temp entry and goes through M.inc otherwise, so it relies on
        // temp returning entries grouped by its key, whose second column is divisionCode.
        String seq = "01";
        f2 = temp.first();
        while (f2) {
            if (temp.get("divisionCode").equals(branch2)) {
                seq = M.inc(seq);
            } else {
                seq = "01";
                branch2 = temp.get("divisionCode");
            }
            divremark.set(' ');
            divremark.set("branch", temp.get("branch"));
            divremark.set("divisionCode", temp.get("divisionCode"));
            divremark.set("sequence", seq);

            msg = " ";
            // Status C and the other statuses use different fixed texts. Only non-C entries with
            // performance Y add their commission, through M.endot, to comPerformance on the unit's
            // over row and, when a trainee is found, on its overtrainee row.
            if (temp.get("status").equals("C")) {
                msg = M.stou("\u00cb\u00b9\u00e8\u00c7\u00c2 ") + temp.get("unitCode") + M.stou(" \u00a4\u00d7\u00b9\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9 \u00a1\u00b8.") + temp.get("policyNo") + " " + temp.get("name").trim();
            } else {
                msg = M.stou("\u00cb\u00b9\u00e8\u00c7\u00c2 ") + temp.get("unitCode") + M.stou(" \u00c2\u00a1\u00e0\u00c5\u00d4\u00a1\u00c3\u00d1\u00ba\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9 \u00a1\u00b8.") + temp.get("policyNo") + " " + temp.get("name").trim();
                if (temp.get("performance").equals("Y")) {  // send performance flag
                    if (over1.equal(temp.get("branch") + temp.get("unitCode"))) {
                        over1.set("comPerformance", M.addnum(over1.get("comPerformance"), M.endot(temp.get("commission"), 2), 2));
                        over1.update();
                        // ------------ performance for branch, unitcode and traineeid
                        String traineeid2 = getTraineeID(traineeSubmit, temp.get("submitNo"));
                        if (overT1.equal(temp.get("branch") + temp.get("unitCode") + traineeid2)) {
                            overT1.set("comPerformance", M.addnum(overT1.get("comPerformance"), M.endot(temp.get("commission"), 2), 2));
                            overT1.update();
                        }
                        // end
                    }

                }
            }

            // Each amount part is appended only when its column is not all '0'. The commission is
            // shown with two decimals through M.endot and M.edits.
            if (!M.itis(temp.get("fprem"), '0')) {
                msg = msg + M.stou(" \u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00d5\u00e1\u00c3\u00a1 ") + M.edits(temp.get("fprem"));
            }
            if (!M.itis(temp.get("nprem"), '0')) {
                msg = msg + M.stou(" \u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00d5\u00b5\u00e8\u00cd\u00e4\u00bb ") + M.edits(temp.get("nprem"));
            }
            if (!M.itis(temp.get("commission"), '0')) {
                msg = msg + M.stou(" \u00ba\u00d3\u00e0\u00cb\u00b9\u00e7\u00a8 ") + M.edits(M.endot(temp.get("commission"), 2));
            }
            if (temp.get("performance").equals("Y")) {  // send performance flag
                msg = msg + M.stou(" (\u00a4\u00d4\u00b4\u00a2\u00d1\u00e9\u00b9\u00b5\u00e8\u00d3)");
            }

            // The submission part comes from displaySubmit, which needs submitNo of at least
            // twelve characters and submitDate of at least six.
            msg = msg + M.stou(" \u00b9\u00d3\u00ca\u00e8\u00a7 ") + displaySubmit(temp.get("submitNo"), temp.get("submitDate"));

            // remark holds at most 200 characters. Longer messages are cut with substring(0, 200),
            // which can drop the submission part at the end.
            if (msg.length() <= 200) {
                divremark.set("remark", msg);
            } else {
                divremark.set("remark", msg.substring(0, 200));
            }
            // Every remark written by this build carries BO in reserve.
            divremark.set("reserve", "BO");
            divremark.insert();
            f2 = temp.next();
        }

        // Full-run unclear codes. Each uc record whose strID differs from the previous record's is
        // handled, so a run of equal strIDs is handled once, while the same strID appearing again
        // later is handled again.
        if (fullf.equals("Y")) {
            // add flag*unclear code
            System.out.println("Start Build Unclear");
            strid = M.clears(' ', 10);
            cc = ucFile.first();
            f2 = cc;
            while (f2) {
                if (ucFile.get("strID").equals(strid) == false) {
                    strid = ucFile.get("strID");
                    // find unitCode
                    String ucode = M.clears(' ', 10);
                    // Unit code by strid kind. A strids map to their parentStrid in struct, B
                    // strids are the unit itself, and any other strid goes through person by
                    // salesID to B plus personID plus A. An unresolved strid leaves ucode blank
                    // and is skipped.
                    if (strid.charAt(0) == 'A') { // struct
                        if (struct.equal(strid)) {
                            ucode = struct.get("parentStrid");
                        }
                    } else if (strid.charAt(0) == 'B') {
                        ucode = strid;
                    } else { // person
                        if (person.equal(ucFile.get("salesID"))) {
                            ucode = "B" + person.get("personID") + "A";
                        }
                    }

                    if (!M.itis(ucode, ' ')) {
                        if (over1.equal(ucFile.get("branch") + ucode)) {
                            over1.set("unpaidPercent", "10");
                            // A unit with unClearCode B keeps it. A is written only while the code
                            // is not B, so a unit reached from both an A strid and another strid
                            // ends with B whatever the order.
                            if (over1.get("unClearCode").equals("B") == false) {
                                if (strid.charAt(0) == 'A') {
                                    over1.set("unClearCode", "A");
                                } else {
                                    over1.set("unClearCode", "B");
                                }
                            }
                            if (over1.update() == false) {
                                throw new Exception("Update Fail " + "Filename " + "overyyyymm" + " Error No : " + over1.lastError());
                            }

                            // insert into holdoverride
                            holdOver.set(' ');
                            // A U hold is inserted for each handled strID that resolves to a unit
                            // in over, with yyyymm plus strid in data. No lookup is made first.
                            holdOver.set("branch", ucFile.get("branch"));
                            holdOver.set("incomeType", "OVB");
                            holdOver.set("salesCode", ucode);
                            holdOver.set("seqNo", "1");
                            holdOver.set("salesID", over1.get("salesID"));
                            holdOver.set("typeOfHold", "U");
                            holdOver.set("policyNo", "");
                            holdOver.set("data", yyyymm + strid);
                            holdOver.set("status", "N");
                            holdOver.insert();
                        }
                    }
                }
                f2 = ucFile.next();
            }
        }

        // copy over, spprem, overtrainee to the yyyymm files
        CFile.build("over" + yyyymm + "@cbranch");   // key branch+unitCode
        // Each working file is copied record by record into its yyyymm counterpart, so the yyyymm
        // files hold the state after every phase above, including comPerformance and unclear
        // codes.
        CFile.build("spprem" + yyyymm + "@cbranch");
        CFile.build("overtrainee" + yyyymm + "@cbranch");
        Mrecord over2 = CFile.opens("over" + yyyymm + "@cbranch");
        Mrecord spp2 = CFile.opens("spprem" + yyyymm + "@cbranch");
        Mrecord overT2 = CFile.opens("overtrainee" + yyyymm + "@cbranch");
        System.out.println("over" + yyyymm + " <-- over" + eMonth);
        f2 = over1.first();
        while (f2) {
            over2.insert(over1.copy());
            f2 = over1.next();
        }
        System.out.println("spprem" + yyyymm + " <-- spprem" + eMonth);
        f2 = spp.first();
        while (f2) {
            spp2.insert(spp.copy());
            f2 = spp.next();
        }
        System.out.println("overtrainee" + yyyymm + " <-- overtrainee" + eMonth);
        f2 = overT1.first();
        while (f2) {
            overT2.insert(overT1.copy());
            f2 = overT1.next();
        }

        System.out.println("OK");
        endTime = M.systime();
        System.out.println("startTime = " + startTime);
        System.out.println("endTime   = " + endTime);

        if (fullf.equals("Y")) {
            holdOver.close();
            ucFile.close();
        }

        divremark.close();
        over1.close();
        spp.close();
        tmpOver.close();
        person.close();
        struct.close();
        struct1.close();
        dSubmit.close();
        file1.close();
        dSubmitLink.close();
        ulSubmit.close();
        uldetFile.close();
        ulVoucher.close();
        dfile.close();
        iFile.close();
        oFile.close();
        wFile.close();
        ulFile.close();
        nbFile.close();
        refuse.close();
        over2.close();
        spp2.close();
        overT2.close();
        dsmVIA.close();
        unpaidPolicy.close();
        overT1.close();
        traineeSubmit.close();
        trainee.close();
        nm.close();
        nbi.close();
    }     // End Method

    /**
     * Formats a submission number and a yyyymmdd date for a remark: the first twelve characters of
     * srng, a slash, then day.month.year. For example, srng ABCDEFGHIJKLMN and date yyyymmdd give
     * ABCDEFGHIJKL/dd.mm.yyyy. srng needs at least twelve characters and date at least six, or
     * substring throws.
     */
    String displaySubmit(String srng, String date) {
        return (srng.substring(0, 12) + "/" + date.substring(6) + "." + date.substring(4, 6) + "." + date.substring(0, 4));
    }

    // get unitCode by salesID
    public String findUnitCode(String salesID, String lapseFlag) {
        // Turns a salesID into a unit code through person and struct. As side effects it sets
        // branch to the person's branchCode and bsalesid to the unit head's salesID. The unit
        // depends on the first character of highStrid: A gives a parent strid, B gives highStrid
        // itself, and anything else gives a code built from personID. Every unresolved path
        // returns ten spaces.
        if (person.equal(salesID)) {
            branch = person.get("branchCode");
            if (person.get("highStrid").charAt(0) == 'A') {
                // struct is used twice: first to reach the A entry, then positioned on its parent
                // to read the head's salesID. A parent missing from struct still returns its code,
                // leaving bsalesid as it was.
                if (struct.equal(person.get("highStrid"))) {
                    String keyStrid = struct.get("parentStrid");
                    if (struct.equal(keyStrid)) {
                        bsalesid = struct.get("salesID");
                    }
                    return keyStrid;
                } else if (struct1.equal(person.get("salesID"))) {
                    String keyStrid = struct1.get("parentStrid");
                    if (struct.equal(keyStrid)) {
                        bsalesid = struct.get("salesID");
                    }
                    return keyStrid;
                }
            } else if (person.get("highStrid").charAt(0) == 'B') {
                bsalesid = person.get("salesID");
                return person.get("highStrid");
            } else {
                // A personID that is not all '0' gives a person-level unit. For example, personID
                // 12345678 with lapseFlag Y gives B12345678G and any other flag gives B12345678A,
                // matching the A and G rows seeded from struct.
                if (!M.itis(person.get("personID"), '0')) {

                    bsalesid = person.get("salesID");

                    if (lapseFlag.equals("Y")) {
                        return "B" + person.get("personID") + "G";
                    } else {
                        return "B" + person.get("personID") + "A";
                    }
                }
            }
        }

        // When the person exists but no route applies, branch has already been set to the person's
        // branchCode while the returned unit is blank. Callers then fail the struct check, or the
        // CE test, on that blank code.
        return M.clears(' ', 10); // fail

    }

    /**
     * Returns the traineeID only when traineesubmit has submitno plus rpno under index 0 and that
     * id exists in the trainee file. Otherwise it returns an empty string.
     */
    public String getTraineeID(Mrecord traineeSubmit, String submitno, String rpno) {

        // The two overloads share one handle with different indexes, so each call sets its own
        // index before searching.
        traineeSubmit.start(0);
        String trid = "";
        if (traineeSubmit.equal(submitno + rpno)) {
            if (trainee.equal(traineeSubmit.get("traineeID"))) {
                trid = traineeSubmit.get("traineeID");
            }
        }
        return trid;
    }

    /**
     * Same check as the three-argument overload, but searched by submitno alone under index 2. If
     * several receipts share a submission, this returns the trainee of whichever record equal
     * finds.
     */
    public String getTraineeID(Mrecord traineeSubmit, String submitno) {

        traineeSubmit.start(2);
        String trid = "";
        if (traineeSubmit.equal(submitno)) {
            if (trainee.equal(traineeSubmit.get("traineeID"))) {
                trid = traineeSubmit.get("traineeID");
            }
        }
        return trid;
    }
}       // end class
