/*
 * Looks up the detail lines printed on an income statement for one sales position and period. The
 * four-string parameter array names a report kind, a period, a position code and a further code;
 * `execute` sends the call to one of seven builders by that kind. Each builder opens its period's
 * branch and sales files, finds the position in the override file, reads linked records and
 * returns an `Object` array of string arrays and `Vector`s. A builder closes what it opened on
 * both paths and returns null on error, which `execute` reports as code 1.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.branch.income.CheckPenaltyByLifeSum;
import utility.branch.income.OV;
import utility.branch.income.SalesCriterion;
import utility.cfile.CFile;
import utility.prename.Prename;

/**
 * Stateless task. Every builder opens and closes its own records inside one call, so nothing is
 * shared between calls.
 */
public class GetDetailForPrintIncome implements Task {

    /**
     * The `Result` code is 0 when a builder returned data. It is 1 when the kind is unknown or a
     * builder failed and returned null. It is -1 when the parameters are invalid or an exception
     * escapes here.
     */
    public Result execute(Object input) {
        Result r = null;
        String[] param = null;
        Object[] outputObject = null;
        Object[] objArr2 = null;
        Object[] output = null;

        try {
            // `checkStringArray` gates the cast below; when it returns false, the call ends with
            // code -1 before any file is opened.
            if (!CheckParam.checkStringArray(input, 4)) {
                r = new Result("Invalid Parameter", -1);
                return r;
            }

            // `param[0]` is the report kind. Every builder receives it as `cl`, then the period
            // (`per`), then the position code (`ad`) and the last code (`sl`), in that order.
            param = (String[]) input;

            // A kind that matches none of the seven strings leaves `output` null, so it gets the
            // same code 1 as a builder failure.
            if (param[0].equals("OVB")) {
                output = getDetailForOVB(param[0], param[1], param[2], param[3]);
            } else if (param[0].equals("OVD")) {
                output = getDetailForOVD(param[0], param[1], param[2], param[3]);
            } else if (param[0].equals("OVG")) {
                output = getDetailForOVG(param[0], param[1], param[2], param[3]);
            } else if (param[0].equals("SPB")) {
                output = getDetailForSPB(param[0], param[1], param[2], param[3]);
            } else if (param[0].equals("SPD")) {
                output = getDetailForSPD(param[0], param[1], param[2], param[3]);
            } else if (param[0].equals("SPG")) {
                output = getDetailForSPG(param[0], param[1], param[2], param[3]);
            } else if (param[0].equals("TGG")) {
                output = getDetailForTGG(param[0], param[1], param[2], param[3]);
            }

            // `getDetailForOVG` also returns null when its record is not found only if an
            // exception occurs; a missing record still yields default values and code 0.
            if (output == null) {
                r = new Result(output, 1);
            } else {
                r = new Result(output, 0);
            }
        } catch (Exception e) {
            // Only exceptions from this method's own steps reach here, since the builders catch
            // their own and return null.
            r = new Result(e.getMessage(), -1);
        }

        return r;
    }

    // ประวัติ record(s) Override selected
    Object[] getDetailForOVB(String cl, String per, String ad, String sl) {
        // The defaults survive when the override or commission records are missing, so a caller
        // always gets five strings unless an error occurs.
        String scom = "0.00";
        String scom_performance = "0.00";
        String track = "10000";
        String key = " ";
        String status = "";
        Object[] obj = new Object[1];
        Mrecord mast = null, mcom = null, mspt = null, mefcy = null, mstar = null;

        try {
            // `start(1)` selects index 1 on the override file, which the combined lookup below
            // relies on.
            mast = CFile.opens("override" + per + "@cbranch");
            mast.start(1);
            mcom = CFile.opens("over" + per + "@cbranch");
            mspt = CFile.opens("spprem" + per + "@cbranch");
            mefcy = CFile.opens("efcy" + per + "@cbranch");
            mstar = CFile.opens("salestar" + per + "@cbranch");
            // This kind searches with `cl`, `ad` and `sl` joined directly, without the two-space
            // gap that OVG, SPG and TGG put before `sl`.
            if (mast.equal(cl + ad + sl)) {
                // The unit's commission starts as the sum of its `iCommission` and `oCommission`
                // fields.
                if (mcom.equal(mast.get("branch") + mast.get("salesCode"))) {
                    scom = M.addnum(mcom.get("iCommission"),
                            mcom.get("oCommission"));
                    // add commission of plan groups 1,2,3,5,6,7 for the same unit
                    if (mspt.great(mcom.get("branch") + mcom.get("unitCode"))) {
                        // `great` only positions the cursor. These matches on the first 3
                        // characters of branch and the first 10 of unit code confirm the row still
                        // belongs to this unit before anything is summed.
                        if ((M.match(3, mcom.get("branch"), 0,
                                mspt.get("branch"), 0))
                                && (M.match(10, mcom.get("unitCode"), 0,
                                mspt.get("unitCode"), 0))) {
                            // The do-while adds commission for rows whose plan group starts with
                            // one of the listed characters. It keeps stepping while `next`
                            // succeeds and branch and unit still match, so it stops at the end of
                            // the file or at the first row of another unit.
                            do {
                                if (("123567").indexOf(mspt.get("planGroup")
                                        .charAt(0)) >= 0) {
                                    scom = M.addnum(scom, mspt
                                            .get("commission"));
                                }
                            } while ((mspt.next())
                                    && (M.match(3, mcom.get("branch"), 0,
                                    mspt.get("branch"), 0))
                                    && (M.match(10, mcom.get("unitCode"), 0,
                                    mspt.get("unitCode"), 0)));
                        }
                    }

                    // The performance figure is the unit total above plus `comPerformance`. If the
                    // commission record is missing, both figures stay "0.00".
                    scom_performance = M.addnum(scom, mcom.get("comPerformance"));
                }
                // `track` keeps its default unless an efficiency record exists for the same branch
                // and sales code.
                if (mefcy.equal(mast.get("branch") + mast.get("salesCode"))) {
                    track = OV.calPercent(mefcy.get("forcePolicy"),
                            mefcy.get("lapsePolicy"));

                    // The star record is looked up by branch plus the efficiency record's unit
                    // code, not by the override's sales code.
                    if (mstar.equal(mefcy.get("branch") + mefcy.get("unitCode"))) {
                        // The marker is "*" when the star status compares greater than "0"; a
                        // missing star record gives a blank.
                        key = (M.cmps(mstar.get("status"), "0") > 0) ? "*" : " ";
                    } else {
                        key = " ";
                    }

                    // `status` stays empty unless the marker is "*", so a caller can print it
                    // without checking.
                    if (key.equals("*")) {
                        status = mstar.get("status");
                    }

                }
            }

            // The normal path closes each record in turn. The error path goes through `closeAll`
            // because some records may still be null.
            mast.close();
            mcom.close();
            mspt.close();
            mefcy.close();
            mstar.close();

        } catch (Exception e) {
            closeAll(new Mrecord[]{mast, mcom, mspt, mefcy, mstar});
            System.out.println("Error  GetDetailForPrintIncome : "
                    + e.getMessage());
            return null;
        }

        // Returned order is commission, track, marker, status, then commission with performance.
        obj[0] = new String[]{scom, track, key, status, scom_performance};

        return obj;
    }

    /**
     * Gives the position's override amount, the star marker and status, and the life-sum penalty
     * flag. The defaults hold when the override or `div` records are missing. Returns a single
     * string array of four.
     */
    Object[] getDetailForOVD(String cl, String per, String ad, String sl) {
        String scom = "0.00";
        String str2 = " ";
        String strstatus = " ";
        Object[] obj = new Object[1];
        Mrecord mast = null, mdiv = null, mstar = null;

        try {
            // This kind uses the same key layout as OVB, without the two-space gap.
            mast = CFile.opens("override" + per + "@cbranch");
            mast.start(1);
            mdiv = CFile.opens("div" + per + "@cbranch");
            mstar = CFile.opens("salestar" + per + "@cbranch");
            if (mast.equal(cl + ad + sl)) {
                // `scom` takes the `overideAmount` field as it stands in the `div` record, not a
                // computed sum.
                if (mdiv.equal(mast.get("branch") + mast.get("salesCode"))) {
                    scom = mdiv.get("overideAmount");
                }

                // Unlike OVB, the star record here is keyed by the override's branch and sales
                // code.
                if (mstar.equal(mast.get("branch") + mast.get("salesCode"))) {
                    str2 = (M.cmps(mstar.get("status"), "0") > 0) ? "*" : " ";
                } else {
                    str2 = " ";
                }

                if (str2.equals("*")) {
                    strstatus = mstar.get("status");
                }

            }

            // `getPenalty` runs even when the override record is missing. It opens its own files,
            // and if it throws, the catch below closes this method's records and returns null.
            String remarkPerformance = getPenalty(ad, per);

            mast.close();
            mdiv.close();
            mstar.close();

            // Returned order is amount, marker, status, penalty flag ("Y" or "N").
            obj[0] = new String[]{scom, str2, strstatus, remarkPerformance};

            return obj;

        } catch (Exception e) {
            // `closeAll` skips records that were never opened because `opens` threw part way
            // through.
            closeAll(new Mrecord[]{mast, mdiv, mstar});
            System.out.println("Error  GetDetailForPrintIncome : "
                    + e.getMessage());
            return null;
        }
    }

    // ประวัติ record(s) Override
    Object[] getDetailForOVG(String cl, String per, String ad, String sl) {
        // Builds the group override detail. It walks each direct child of the position in the
        // structure file, then each child's own children. It gathers commission totals, force and
        // lapse counts, unit counts and paired Over2 rows, then adds unit counts from the build
        // table. Returns the summary strings and the `Vector` of Over2 rows.
        String key = " ";
        String status = " ";
        String scom = "0.00";
        String pcom = "0.00";
        String pcom2 = "0.00";
        String pcom3 = "0.00";
        String track = "10000";
        String cunit = "000", cunit2 = "000";
        String cunitappo = "000";
        // `obj[0]` holds the twelve summary strings and `obj[1]` holds the Over2 `Vector`.
        Object[] obj = new Object[2];

        // first element of a pending Over2 pair
        String dname2 = " ", dcom2 = "0.00", d2_2 = "0";

        // `k` counts qualifying children modulo two. On the first of a pair the values are held in
        // `dname2`, `dcom2` and `d2_2`, and on the second a six-element row is added.
        int k = 0;
        Mrecord mast = null, mdiv = null, mefcy = null, mcom = null, mspt = null, mstar = null;
        Mrecord mperson = null, mname = null, moperson = null, moname = null, mstr = null, mstr2 = null, mbuild = null;

        try {
            // The structure file is opened twice on the same index, below. This gives two
            // independent cursors, so the inner walk over a child's children does not move the
            // outer cursor over the position's children.
            mast = CFile.opens("override" + per + "@cbranch");
            mast.start(1);
            mdiv = CFile.opens("div" + per + "@cbranch");
            mefcy = CFile.opens("efcy" + per + "@cbranch");
            mcom = CFile.opens("over" + per + "@cbranch");
            mspt = CFile.opens("spprem" + per + "@cbranch");
            mstar = CFile.opens("salestar" + per + "@cbranch");
            mperson = CFile.opens("person@sales");
            mname = CFile.opens("name@sales");
            moperson = CFile.opens("oldperson@sales");
            moname = CFile.opens("oldname@sales");
            // The structure file name uses the period from its third character on, so its two
            // leading characters are dropped.
            mstr = CFile.opens("str" + per.substring(2) + "@sales");
            mstr.start(2);
            mstr2 = CFile.opens("str" + per.substring(2) + "@sales");
            mstr2.start(2);
            mbuild = Masic.opens("buildunit@cbranch");
            String lper;
            String pforce = "0";
            String plaps = "0";

            Vector vover2 = new Vector();

            // `lper` is the lower bound for the lapse walk in the build table. For example, `per`
            // "256603" has month part "03", which compares <= "05". The first branch then builds
            // `lper` from `M.dec("2566")` and the two-character `M.setlen` of "03" plus "07".
            if (M.cmps(per.substring(4), "05") <= 0) {
                // Last Year
                lper = M.dec(per.substring(0, 4))
                        + M.setlen(M.addnum(per.substring(4), "07"), 2);
            } else {
                // This Year
                lper = per.substring(0, 4)
                        + M.setlen(M.subnum(per.substring(4), "05"), 2);
            }

            // `cunitact` counts units found in the lapse walk. `cunitfur` counts child units that
            // did not meet `unitQuota`.
            String cunitact = "000", cunitfur = "000";

            // The key puts two spaces between `ad` and `sl`. The same layout is used by SPG and
            // TGG.
            if (mast.equal(cl + ad + "  " + sl)) {

                // The marker is "*" only when a star record exists and its status compares greater
                // than "0"; otherwise it is a blank.
                key = (mstar.equal(mast.get("branch") + mast.get("salesCode"))) ? ((M
                        .cmps(mstar.get("status"), "0") > 0) ? "*" : " ") : " ";
                if (key.equals("*")) {
                    status = mstar.get("status");
                }

                String ta = mast.get("salesCode");

                // `equal(ta)` on index 2 places the cursor at the first child. The loop ends at
                // the first row whose `parentStrid` is no longer `ta`, or at the end of the file,
                // so it depends on index 2 grouping rows by parent.
                if (mstr.equal(ta)) {
                    while (true) {
                        if (M.cmps(mstr.get("parentStrid"), ta) != 0) {
                            break;
                        }
                        String dcode = mstr.get("strid");
                        String dcom = "0.00";

                        // A child with no `div` record adds "0.00" to the totals, but it still
                        // counts toward Over2 pairing.
                        if (mdiv.equal(mstr.get("branchCode") + mstr.get("strid"))) {
                            dcom = mdiv.get("commission");
                        }

                        String dname = " ";
                        // The name comes from the current person and name files, falling back to
                        // the old ones. If neither pair matches, `dname` stays a blank.
                        if (mperson.equal(mstr.get("salesID")) && mname.equal(mperson.get("nameID"))) {
                            dname = (Prename.getAbb(mname.get("preName")) + mname.get("firstName").trim() + " " + mname
                                    .get("lastName"));
                        } else if (moperson.equal(mstr.get("salesID")) && moname.equal(moperson.get("nameID"))) {
                            dname = (Prename.getAbb(moname.get("preName")) + moname.get("firstName").trim() + " " + moname
                                    .get("lastName"));
                        }

                        System.out.println("dcode=" + dcode + " dcom=" + dcom);

                        // RTE Learning : ยกเว้นการคำนวณ Override 2
                        // ให้กับ CC ในสาย RTE
                        if (M.cmps(per.substring(0, 4), "2554") < 0
                                || ta.charAt(7) != 'L') {
                            // Over2 is worked out only when the period's first four characters
                            // compare below "2554" or the eighth character of `ta` is not 'L'. A
                            // skipped child does not advance `k`, so the pairing closes over the
                            // gap.
                            String d2 = OV.calOver2(mstr.get("branchCode"), dcom, per);
                            k++;
                            if (k == 1) {
                                dname2 = dname;
                                dcom2 = dcom;
                                d2_2 = d2;

                                System.out.println("Ele 1 : " + "dname=" + dname + " dcom=" + dcom + " over2=" + d2);

                            } else if (k == 2) {
                                System.out.println("Ele 2 : " + "dname=" + dname + " dcom=" + dcom + " over2=" + d2);

                                // A row holds name, commission and Over2 for the held child,
                                // followed by the same three for the current child.
                                vover2.addElement(new String[]{dname2, dcom2, d2_2, dname, dcom, d2});
                                k = 0;
                            }
                        }

                        // `scom` adds only the children's `div` commission, while `pcom` below
                        // also gets each grandchild unit's `comPerformance`.
                        scom = M.addnum(scom, dcom, 2);

                        pcom = M.addnum(pcom, dcom, 2);

                        // The inner walk repeats the outer pattern on the second cursor, starting
                        // at this child's own children.
                        String datarec = mstr.get("strid");
                        if (mstr2.equal(datarec)) {
                            while (true) {
                                if (M.cmps(mstr2.get("parentStrid"), datarec) != 0) {
                                    break;
                                }

                                // Force and lapse counts are summed only for records whose
                                // `countFlag` starts with '3'.
                                if (mefcy.equal(mstr2.get("branchCode") + mstr2.get("strid"))
                                        && mefcy.get("countFlag").charAt(0) == '3') {
                                    pforce = M.addnum(pforce, mefcy.get("forcePolicy"));
                                    plaps = M.addnum(plaps, mefcy.get("lapsePolicy"));
                                }

                                // Only rows whose `strid` has 'V', 'A' or 'T' at index 9 are
                                // counted as units. They are the only rows given a commission and
                                // quota check.
                                if ("VAT".indexOf(mstr2.get("strid").charAt(9)) >= 0) {
                                    cunit = M.inc(cunit);

                                    String sicom = "0.00";
                                    // `sicom` is worked out the same way as OVB's unit commission:
                                    // `iCommission` plus `oCommission`, plus the listed plan
                                    // groups from `spprem`. Without a commission record it stays
                                    // "0.00" and goes to the quota test as is.
                                    if (mcom.equal(mstr2.get("branchCode") + mstr2.get("strid"))) {
                                        sicom = M.addnum(mcom.get("iCommission"), mcom.get("oCommission"));
                                        pcom = M.addnum(pcom, mcom
                                                .get("comPerformance"), 2);

                                        // check policy
                                        // commission
                                        if (mspt.great(mcom.get("branch") + mcom.get("unitCode"))) {
                                            if ((M.match(3, mcom.get("branch"), 0, mspt
                                                    .get("branch"), 0))
                                                    && (M.match(10, mcom
                                                    .get("unitCode"), 0, mspt
                                                    .get("unitCode"), 0))) {
                                                do {
                                                    if (("123567").indexOf(mspt
                                                            .get("planGroup")
                                                            .charAt(0)) >= 0) {
                                                        sicom = M.addnum(sicom, mspt
                                                                .get("commission"));
                                                    }
                                                } while ((mspt.next())
                                                        && (M.match(3,
                                                        mcom.get("branch"),
                                                        0,
                                                        mspt.get("branch"),
                                                        0))
                                                        && (M.match(10, mcom
                                                        .get("unitCode"),
                                                        0, mspt
                                                        .get("unitCode"), 0)));
                                            }
                                        }
                                    }

                                    // Every counted unit raises `cunit` above and exactly one of
                                    // `cunit2` or `cunitfur` here, depending on `unitQuota` for
                                    // that commission and period.
                                    if (OV.unitQuota(mstr2.get("branchCode"),
                                            sicom, per)) {
                                        cunit2 = M.inc(cunit2);
                                    } // quota ok
                                    else {
                                        cunitfur = M.inc(cunitfur);
                                    } // not quota ok

                                }

                                if (mstr2.next() == false) {
                                    break;
                                }
                            }
                        }

                        // `mstr2.next()` can move this record's own cursor. The outer loop still
                        // re-checks `parentStrid` on `mstr`, so this relies on the two cursors
                        // being separate.
                        if (mstr.next() == false) {
                            break;
                        }
                    }
                }

                // The count is reset here even though it was set to "000" earlier. It is only
                // raised by the build-table walk below.
                cunitappo = "000";

                // The build-table counts are added only when a person record exists for the
                // position's `salesID`; otherwise `cunitappo` stays "000".
                if (mperson.equal(mast.get("salesID"))) {
                    // use build table
                    mbuild.start(0);
                    // Index 0 with key `personID` plus `per` counts rows for this person appointed
                    // in exactly this period. It stops at the first row for another person or
                    // month.
                    if (mbuild.equal(mperson.get("personID") + per)) {
                        while (true) {
                            if (M.cmps(mbuild.get("gPersonIDBuild"), mperson
                                    .get("personID")) != 0) {
                                break;
                            }
                            if (M.cmps(mbuild.get("appointMonth"), per) != 0) {
                                break;
                            }

                            cunitappo = M.inc(cunitappo);

                            if (mbuild.next() == false) {
                                break;
                            }
                        }
                    }

                    // Index 1 is then walked from `personID` plus `lper` onward, as far as rows
                    // appointed no later than `per`.
                    mbuild.start(1);
                    if (mbuild.equalGreat(mperson.get("personID") + lper)) {
                        while (true) {
                            if (M.cmps(mbuild.get("gPersonIDLapse"), mperson
                                    .get("personID")) != 0) {
                                break; // out of scope
                            }
                            // These are string comparisons, so the periods must share one
                            // fixed-width layout for the order to hold.
                            if (M.cmps(mbuild.get("appointMonth"), per) > 0) {
                                break; // out of scope
                            }
                            // A row whose `retireMonth` is at or before `per` raises both the
                            // total unit count and `cunitact`.
                            if (M.cmps(mbuild.get("retireMonth"), per) <= 0) {
                                cunit = M.inc(cunit);
                                cunitact = M.inc(cunitact);
                            }

                            if (mbuild.next() == false) {
                                break;
                            }
                        }
                    }

                }

                /* for testing */
                System.out.println("buildCount=" + cunitappo);
                System.out.println("tcom=" + scom);
                System.out.println("tcom_performance=" + pcom);
                System.out.println("gforce=" + pforce);
                System.out.println("glapse=" + plaps);

                // `track` uses the force and lapse sums from the grandchild walk. Without a
                // matching override record it keeps its default.
                track = OV.calPercent(pforce, plaps);

            }

            // pad an unpaired last Over2 entry
            if (k == 1) {
                // With an odd number of qualifying children, the last one has no partner. For
                // example, three children take `k` through 1, 2 (row added, reset to 0), then 1,
                // so a row is added here with a blank name, "0.00" and "0".
                vover2.addElement(new String[]{dname2, dcom2, d2_2, " ", "0.00", "0"});
            }

            System.out.println("vover2 size()=" + vover2.size());

            // The penalty lookup runs even when the override record was missing. If it throws, the
            // catch closes every record and returns null.
            String remarkPerformance = getPenalty(ad, per);
            String cflTrainingPassFlag = "Y";

            // The flag turns "N" only when the training condition applies for `per`, the eighth
            // character of `ad` is not 'A', and the training check for `salesID` fails. In every
            // other case it stays "Y".
            if (SalesCriterion.isCFLTrainingConditionStart(per) &&
                    ((ad.charAt(7) != 'A') &&
                            (!SalesCriterion.isRteCFLTrainingPass(per, mast.get("salesID"))))) {
                cflTrainingPassFlag = "N";
            }

            mast.close();
            mdiv.close();
            mefcy.close();
            mcom.close();
            mspt.close();
            mstar.close();
            mperson.close();
            mname.close();
            moperson.close();
            moname.close();
            mstr.close();
            mstr2.close();
            mbuild.close();

            // The order of `obj[0]` is marker, status, commission, track, appointed count, unit
            // count, units meeting quota, units below quota, lapse-walk count, performance
            // commission, penalty flag, training flag.
            obj[0] = new String[]{key, status, scom, track, cunitappo, cunit,
                    cunit2, cunitfur, cunitact, pcom, remarkPerformance, cflTrainingPassFlag};
            // Each element of the `Vector` is a six-string row built by the Over2 pairing above.
            obj[1] = vover2;

            return obj;

        } catch (Exception e) {
            // The list covers all thirteen records, including `mbuild`, which comes from
            // `Masic.opens` rather than `CFile`.
            closeAll(new Mrecord[]{mast, mdiv, mefcy, mcom, mspt, mstar, mperson, mname,
                    moperson, moname, mstr, mstr2, mbuild});
            System.out.println("Error  GetDetailForPrintIncome : "
                    + e.getMessage());
            return null;
        }
    }

    // ประวัติ record(s) Split Release Shift
    Object[] getDetailForSPB(String cl, String per, String ad, String sl) {
        // Lists split records of choice '1' under this position, together with the star marker and
        // status. The `remark` variable is not returned.
        String remark = " ";
        String str2 = "";
        String strstatus = " ";

        Object[] obj = new Object[2];
        Mrecord mast = null, mspt = null, mstar = null, mperson = null, mname = null, moperson = null, moname = null;

        try {
            // The override file is read only to confirm the position and get its branch and sales
            // code; the details come from the `spt` file.
            mast = CFile.opens("override" + per + "@cbranch");
            mast.start(1);
            mspt = CFile.opens("spt" + per + "@cbranch");
            mstar = CFile.opens("salestar" + per + "@cbranch");
            mperson = CFile.opens("person@sales");
            mname = CFile.opens("name@sales");
            moperson = CFile.opens("oldperson@sales");
            moname = CFile.opens("oldname@sales");

            Vector vspt1 = new Vector();
            String sname = "";

            // This kind searches without the two-space gap, like OVB and OVD.
            if (mast.equal(cl + ad + sl)) {
                if (mstar.equal(mast.get("branch") + mast.get("salesCode"))) {
                    str2 = (M.cmps(mstar.get("status"), "0") > 0) ? "*" : " ";
                } else {
                    str2 = " ";
                }

                if (str2.equals("*")) {
                    strstatus = mstar.get("status");
                }

                // The walk starts after branch plus `ad`. It continues while the branch matches
                // the override's branch and `majorityCode` equals `ad`, so it relies on `spt`
                // being ordered by branch and then position.
                if (mspt.great(mast.get("branch") + ad)) {
                    while (M.cmps(mspt.get("branch"), mast.get("branch")) == 0) {
                        if (M.cmps(mspt.get("majorityCode"), ad) != 0) {
                            break;
                        }
                        // Reserve = Y,N
                        if (mspt.get("reserve").charAt(0) != 'Y') {
                            // Rows reserved with 'Y' are skipped entirely, and `sname` is reset so
                            // that a name from an earlier row never carries over.
                            sname = " ";
                            // The split name is the prename abbreviation plus the trimmed first
                            // name, with no last name, unlike the OVG child names.
                            if (mperson.equal(mspt.get("splitSalesID")) && mname.equal(mperson.get("nameID"))) {
                                sname = (Prename.getAbb(mname.get("preName")) + mname.get("firstName").trim());
                            } else if (moperson.equal(mspt.get("splitSalesID")) && moname.equal(moperson.get("nameID"))) {
                                sname = (Prename.getAbb(moname.get("preName")) + moname.get("firstName").trim());
                            }

                            // Only choice '1' is kept here, and rows with any other choice are
                            // dropped. Each row holds name, split code, date and amount.
                            if (mspt.get("splitChoice").charAt(0) == '1') {
                                vspt1.addElement(new String[]{sname, mspt.get("splitCode"), mspt.get("splitDate"), mspt.get("splitAmount")});
                            }
                        }

                        if (mspt.next() == false) {
                            break;
                        }
                    }
                }
            }

            mast.close();
            mspt.close();
            mstar.close();
            mperson.close();
            mname.close();
            moperson.close();
            moname.close();

            // `obj[0]` holds the marker and status, and `obj[1]` holds the choice-1 `Vector`.
            obj[0] = new String[]{str2, strstatus};
            obj[1] = vspt1;

            return obj;

        } catch (Exception e) {
            closeAll(new Mrecord[]{mast, mspt, mstar, mperson, mname, moperson, moname});
            System.out.println("Error  GetDetailForPrintIncome : "
                    + e.getMessage());
            return null;
        }
    }

    // ประวัติ record(s) Split Shift ecl = 3.2.1/2/3
    Object[] getDetailForSPD(String cl, String per, String ad, String sl) {
        // Same walk as SPB, but it keeps both split choices '1' and '2' in separate `Vector`s,
        // returned at indices 1 and 2.
        String str2 = "";
        String strstatus = " ";

        Object[] obj = new Object[3];
        Mrecord mast = null, mspt = null, mstar = null, mperson = null, mname = null, moperson = null, moname = null;

        try {
            mast = CFile.opens("override" + per + "@cbranch");
            mast.start(1);
            mspt = CFile.opens("spt" + per + "@cbranch");
            mstar = CFile.opens("salestar" + per + "@cbranch");
            mperson = CFile.opens("person@sales");
            mname = CFile.opens("name@sales");
            moperson = CFile.opens("oldperson@sales");
            moname = CFile.opens("oldname@sales");

            Vector vspt1 = new Vector();
            Vector vspt2 = new Vector();
            String sname = "";

            if (mast.equal(cl + ad + sl)) {
                if (mstar.equal(mast.get("branch") + mast.get("salesCode"))) {
                    str2 = (M.cmps(mstar.get("status"), "0") > 0) ? "*" : " ";
                } else {
                    str2 = " ";
                }

                if (str2.equals("*")) {
                    strstatus = mstar.get("status");
                }

                // The walk bounds match SPB: the same branch as the override record, and
                // `majorityCode` equal to `ad`.
                if (mspt.great(mast.get("branch") + ad)) {
                    while (M.cmps(mspt.get("branch"), mast.get("branch")) == 0) {
                        if (M.cmps(mspt.get("majorityCode"), ad) != 0) {
                            break;
                        }

                        if (mspt.get("reserve").charAt(0) != 'Y') {
                            sname = " ";
                            if (mperson.equal(mspt.get("splitSalesID")) && mname.equal(mperson.get("nameID"))) {
                                sname = (Prename.getAbb(mname.get("preName")) + mname.get("firstName").trim());
                            } else if (moperson.equal(mspt.get("splitSalesID")) && moname.equal(moperson.get("nameID"))) {
                                sname = (Prename.getAbb(moname.get("preName")) + moname.get("firstName").trim());
                            }

                            // Choice-1 rows have the same four-field layout as in SPB.
                            if (mspt.get("splitChoice").charAt(0) == '1') {
                                vspt1.addElement(new String[]{sname, mspt.get("splitCode"), mspt.get("splitDate"), mspt.get("splitAmount")});
                            } else if (mspt.get("splitChoice").charAt(0) == '2') {
                                // A choice-2 row holds name, split code, number of months,
                                // commission, amount and date, with the date last rather than
                                // third.
                                vspt2.addElement(new String[]{sname, mspt.get("splitCode"), mspt.get("numberOfMonth"), mspt.get("commission"), mspt.get("splitAmount"), mspt.get("splitDate")});

                            }
                        }

                        if (mspt.next() == false) {
                            break;
                        }
                    }
                }
            }

            mast.close();
            mspt.close();
            mstar.close();
            mperson.close();
            mname.close();
            moperson.close();
            moname.close();

            // Rows with a choice other than '1' or '2' appear in neither `Vector`.
            obj[0] = new String[]{str2, strstatus};
            obj[1] = vspt1;
            obj[2] = vspt2;
            return obj;

        } catch (Exception e) {
            closeAll(new Mrecord[]{mast, mspt, mstar, mperson, mname, moperson, moname});
            System.out.println("Error  GetDetailForPrintIncome : "
                    + e.getMessage());
            return null;
        }
    }

    // ประวัติ record(s) Split Shift ecl = 3second/5-8
    Object[] getDetailForSPG(String cl, String per, String ad, String sl) {
        // Same walk as SPD, extended to choice '3', with one `Vector` per choice at indices 1 to
        // 3.
        String str2 = "";
        String strstatus = " ";

        Object[] obj = new Object[4];
        Mrecord mast = null, mspt = null, mstar = null, mperson = null, mname = null, moperson = null, moname = null;

        try {
            mast = CFile.opens("override" + per + "@cbranch");
            mast.start(1);
            mspt = CFile.opens("spt" + per + "@cbranch");
            mstar = CFile.opens("salestar" + per + "@cbranch");
            mperson = CFile.opens("person@sales");
            mname = CFile.opens("name@sales");
            moperson = CFile.opens("oldperson@sales");
            moname = CFile.opens("oldname@sales");

            Vector vspt1 = new Vector();
            Vector vspt2 = new Vector();
            Vector vspt3 = new Vector();
            String sname = "";

            // Unlike SPB and SPD, this kind looks up the override record with two spaces between
            // `ad` and `sl`.
            if (mast.equal(cl + ad + "  " + sl)) {
                if (mstar.equal(mast.get("branch") + mast.get("salesCode"))) {
                    str2 = (M.cmps(mstar.get("status"), "0") > 0) ? "*" : " ";
                } else {
                    str2 = " ";
                }

                if (str2.equals("*")) {
                    strstatus = mstar.get("status");
                }

                if (mspt.great(mast.get("branch") + ad)) {
                    while (M.cmps(mspt.get("branch"), mast.get("branch")) == 0) {
                        if (M.cmps(mspt.get("majorityCode"), ad) != 0) {
                            break;
                        }

                        if (mspt.get("reserve").charAt(0) != 'Y') {
                            sname = " ";
                            if (mperson.equal(mspt.get("splitSalesID")) && mname.equal(mperson.get("nameID"))) {
                                sname = (Prename.getAbb(mname.get("preName")) + mname.get("firstName").trim());
                            } else if (moperson.equal(mspt.get("splitSalesID")) && moname.equal(moperson.get("nameID"))) {
                                sname = (Prename.getAbb(moname.get("preName")) + moname.get("firstName").trim());
                            }

                            // Choices '1' and '2' give the same row layouts as in SPD.
                            if (mspt.get("splitChoice").charAt(0) == '1') {
                                vspt1.addElement(new String[]{sname, mspt.get("splitCode"), mspt.get("splitDate"), mspt.get("splitAmount")});
                            } else if (mspt.get("splitChoice").charAt(0) == '2') {
                                vspt2.addElement(new String[]{sname, mspt.get("splitCode"), mspt.get("numberOfMonth"), mspt.get("commission"), mspt.get("splitAmount"), mspt.get("splitDate")});
                            } else if (mspt.get("splitChoice").charAt(0) == '3') {
                                // A choice-3 row holds name, split code, date, commission,
                                // `override1` and amount.
                                vspt3.addElement(new String[]{sname, mspt.get("splitCode"), mspt.get("splitDate"), mspt.get("commission"), mspt.get("override1"), mspt.get("splitAmount")});
                            }
                        }

                        if (mspt.next() == false) {
                            break;
                        }
                    }
                }
            }

            mast.close();
            mspt.close();
            mstar.close();
            mperson.close();
            mname.close();
            moperson.close();
            moname.close();

            // A choice outside '1' to '3' is dropped, and each `Vector` may be empty.
            obj[0] = new String[]{str2, strstatus};
            obj[1] = vspt1;
            obj[2] = vspt2;
            obj[3] = vspt3;
            return obj;

        } catch (Exception e) {
            closeAll(new Mrecord[]{mast, mspt, mstar, mperson, mname, moperson, moname});
            System.out.println("Error  GetDetailForPrintIncome : "
                    + e.getMessage());
            return null;
        }
    }

    // ประวัติ record(s) Override Transfer
    Object[] getDetailForTGG(String cl, String per, String ad, String sl) {
        // Sums twelve monthly commission totals from the `targ` file for the position's `salesID`
        // and returns them as one formatted string.
        String gcom = "0";
        Object[] obj = new Object[1];
        Mrecord mast = null, mtarg = null;

        try {
            mast = CFile.opens("override" + per + "@cbranch");
            mast.start(1);
            // The `targ` file is named by the first four characters of the period only, so one
            // file serves every month that shares that prefix.
            mtarg = CFile.opens("targ" + per.substring(0, 4) + "@cbranch");

            // If either lookup fails, `gcom` stays "0" and is returned without the formatting
            // below.
            if (mast.equal(cl + ad + "  " + sl)) {
                if (mtarg.equal(mast.get("salesID"))) {
                    // Field names are "totalComMonth" followed by `i` for 1 to 12, each given a
                    // width of two by `M.setlen`. Each field is added with the same third argument
                    // 2 that the other commission totals use.
                    for (int i = 1; i <= 12; i++) {
                        gcom = M.addnum(gcom, mtarg.get("totalComMonth" + M.setlen(M.itoc(i), 2)), 2);
                    }
                    // The decimal point is removed before "50" is added, then the value goes
                    // through `M.rshift` with two and '0' and `M.setlen` to eight characters.
                    gcom = M.undot(gcom);
                    gcom = M.setlen(M.rshift(M.addnum(gcom, "50"), 2, '0'), 8);
                }
            }

            mast.close();
            mtarg.close();
            // The single string is either "0" or the formatted eight-character total.
            obj[0] = new String[]{gcom};
        } catch (Exception e) {
            closeAll(new Mrecord[]{mast, mtarg});
            System.out.println("Error  GetDetailForPrintIncome : " + e.getMessage());
            return null;
        }

        return obj;
    }

    /**
     * Returns "Y" when `CheckPenaltyByLifeSum` reports a penalty for the position at `saleslevel`
     * in `fromPeriod`, and "N" otherwise. Periods comparing below "255701" get "N" without opening
     * any file. Unlike the builders, it closes its records and rethrows on failure, so the
     * caller's catch decides the outcome.
     */
    public String getPenalty(String saleslevel, String fromPeriod) throws Exception {
        String saleID = "";
        String branchCode = "";

        // This is a string comparison, so `fromPeriod` must have the same fixed six-character
        // layout for the cut-off to work.
        if (M.cmps(fromPeriod, "255701") < 0) {
            return "N";
        }

        Mrecord mLSsales = null, mLSexception = null, mlifesum = null, mstr = null;
        boolean isPenalty;

        try {
            mLSsales = CFile.opens("lifesumsales" + fromPeriod + "@cbranch");
            mLSexception = CFile.opens("lifesumexception@cbranch");
            mlifesum = CFile.opens("lifesumpenalty" + fromPeriod + "@cbranch");
            // The structure file name uses characters 2 to 5 of the period, so `fromPeriod` must
            // have at least six characters. Shorter input throws, the open records are closed, and
            // the exception is rethrown.
            mstr = CFile.opens("str" + fromPeriod.substring(2, 6) + "@sales");

            // Without a structure record, `saleID` and `branchCode` stay empty and are still
            // passed to the penalty check.
            if (mstr.equal(saleslevel)) {
                saleID = mstr.get("salesID");
                branchCode = mstr.get("branchCode");
            }

            CheckPenaltyByLifeSum checkLifeSum = new CheckPenaltyByLifeSum();

            // The check is given the three open life-sum records, the looked-up branch and sales
            // ID, and the fixed "0.00" and `false`. Its boolean is mapped to "Y" or "N" below.
            isPenalty = checkLifeSum.isPenaltyByLifeSum(mLSsales, mLSexception, mlifesum, branchCode, saleslevel, saleID, fromPeriod, "0.00", false);
        } catch (Exception e) {
            closeAll(new Mrecord[]{mLSsales, mLSexception, mlifesum, mstr});
            // Rethrowing lets `getDetailForOVD` and `getDetailForOVG` close their own records and
            // return null.
            throw e;
        }

        mLSsales.close();
        mlifesum.close();
        mLSexception.close();
        mstr.close();

        // Only the two values "Y" and "N" are ever returned once the check has run.
        if (isPenalty) {
            return "Y";
        } else {
            return "N";
        }
    }

    // Closes every opened record, skipping nulls; a failing close does not hide the first error.
    private static void closeAll(Mrecord[] recs) {
        // A null entry means the matching `opens` call was never reached because an earlier one
        // threw. Each close is wrapped on its own, so the remaining records are still closed.
        for (int i = 0; i < recs.length; i++) {
            if (recs[i] != null) {
                try {
                    recs[i].close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
