/*
 * Serves smart agent FYC maintenance as a manit Task. An 'S' request looks up one agent and
 * returns header data with the period's tmpoversmart detail rows and its tmpoversmarthist change
 * log. A 'U' request rewrites one tmpoversmart record after copying its previous values into
 * tmpoversmarthist. getSmartAgentData finds the person in the current person and name files,
 * falling back to the old ones, and resolves the strid through getStrid, which keys the period
 * lookups; amounts are scaled for display and scaled back by 100 in updateReferenceFyc.
 */
package rte.bl.branch.income;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.sales.StridPos;

public class BlSmartAgentMaintainFyc implements Task {

    @java.lang.Override
    public Result execute(Object param) {
        try {
            System.out.println(getClass().getName());

            if (param instanceof Object[]) {
                Object[] paras = (Object[]) param;

                if (((String) paras[0]).charAt(0) == 'S') { //get Smart Agent data
                    String option = (String) paras[1];
                    String[] paramString = (String[]) paras[2];
                    return new Result(getSmartAgentData(option, paramString), 0);
                } else if (((String) paras[0]).charAt(0) == 'U') { //update smart agent reference fyc
                    String[] paramString = (String[]) paras[1];
                    return new Result(updateReferenceFyc(paramString[0], paramString[1], paramString[2], paramString[3], paramString[4], paramString[5], paramString[6], paramString[7]), 0);
                }
            }
            return new Result("Invalid Parameter", -1);
        } catch (Exception ex) {
            return new Result(ex.getMessage(), -1);
        }
    }

    /**
     * Option A keys person index 1 by paramString[1], B keys index 2 by year plus sales code, and
     * C turns a first and last name into a nameID for index 4; paramString[0] is the period in
     * each case. Returns a list of two lists: detail rows with a header row at index 0, then
     * history rows.
     */
    public ArrayList getSmartAgentData(String opt, String[] paramString) throws Exception {
        ArrayList resultsearch = new ArrayList(), aldata = new ArrayList(), aldatahis = new ArrayList();
        String key = "", result = "", oparem = "", name = "", szFN = "", szLN = "", szNID = "", simpleName = "",
                gFN = "", gLN = "", lFN = "", lLN = "", gPID = "", lPID = "", getfyc = "00000", gchk = "",
                gbchk = "", rctNo = "", userId = "", dateTm = "", tmRunno = "00000", nationID = "", personid = "",
                okstatus = "N", reason = "", readw = "0";
        Mrecord personrcd = null, nameRcd = null, oldpersonrcd = null, oldnamercd = null, strrcd = null, upcodercd = null,
                smartagentsalaryrcd = null, tmpOverFYCrcd = null, submithisrcd = null;
        try {
            personrcd = CFile.opens("person@sales");
            nameRcd = CFile.opens("name@sales");
            oldpersonrcd = CFile.opens("oldperson@sales");
            oldnamercd = CFile.opens("oldname@sales");
            strrcd = CFile.opens("salesattendee@sales");
            String period = paramString[0];
            if (opt.equals("A")) {
                personrcd.start(1);
                oldpersonrcd.start(1);
                key = paramString[1];
            } else if (opt.equals("B")) {
                personrcd.start(2);
                oldpersonrcd.start(2);
                key = paramString[1] + paramString[2]; //year+salescode
            } else if (opt.equals("C")) {
                String lmFN = paramString[1], lmLN = paramString[2];
                key = "";
                nameRcd.start(2);
                // Index 2 is walked from the first record with this first name until the last name
                // also matches; the first record with another first name ends the search and
                // leaves key empty.
                boolean bl = nameRcd.equal(lmFN);

                while (bl) {
                    if (nameRcd.get("firstName").equals(lmFN)) {
                        if (nameRcd.get("lastName").equals(lmLN)) {
                            key = nameRcd.get("nameID");
                            break;
                        } else {
                            bl = nameRcd.next();
                        }
                    } else {
                        break;
                    }
                }
                // The old name file (key 1: firstName lastName) is searched only when the current one
                // has no match.
                if (key.equals("")) {
                    oldnamercd.start(1);
                    boolean lbl = oldnamercd.equal(lmFN);

                    while (lbl) {
                        if (oldnamercd.get("firstName").equals(lmFN)) {
                            if (oldnamercd.get("lastName").equals(lmLN)) {
                                key = oldnamercd.get("nameID");
                                break;
                            } else {
                                lbl = oldnamercd.next();
                            }
                        } else {
                            break;
                        }
                    }
                }

                personrcd.start(4);
                oldpersonrcd.start(4);
            }

            String strid = "";
            String sales = "", year = "", code = "", nID = "00000000000", startDate = "00000000",
                    endDate = "00000000", fn = "", ln = "", parentid = "", simplename = "";
            // The current person file is tried before the old one; when neither matches, sales,
            // strid and the other fields keep their empty defaults. getStrid throws when the
            // person has no strid starting with 'A' or 'B', which fails the whole request.
            if (personrcd.equal(key)) {
                personid = personrcd.get("personID");
                sales = personrcd.get("salesID");
                parentid = personrcd.get("highStrid");
                personrcd.get("highStrid");
                nationID = personrcd.get("nameID");
                // name holds branchCode and ends up at index 13 of the header row.
                name = personrcd.get("branchCode");
                strid = getStrid(period, sales);
            } else if (oldpersonrcd.equal(key)) {
                personid = oldpersonrcd.get("personID");
                sales = oldpersonrcd.get("salesID");
                parentid = oldpersonrcd.get("highStrid");
                oldpersonrcd.get("highStrid");
                nationID = oldpersonrcd.get("nameID");
                name = oldpersonrcd.get("branchCode");
                strid = getStrid(period, sales);
            }
            boolean bs;
            strrcd.start(1);

            if (strrcd.equal(sales)) {
                startDate = strrcd.get("startDate");
                endDate = strrcd.get("endDate");
            }
            nameRcd.start(0);
            oldnamercd.start(0);

            // nationID holds the person's nameID and keys index 0 of the name files, current file
            // first and old file second.
            if (nameRcd.equal(nationID)) {
                fn = nameRcd.get("firstName");
                ln = nameRcd.get("lastName");
            } else if (oldnamercd.equal(nationID)) {
                fn = oldnamercd.get("firstName");
                ln = oldnamercd.get("lastName");
            }
            // The rest is read only when these four period files exist; otherwise "File Not Found"
            // is thrown and wrapped by the catch.
            String sp = StridPos.getDetail(parentid);
            if (CFile.isFileExist("upcode" + period.substring(2, 6) + "@rsale")
                    && CFile.isFileExist("str" + period.substring(2, 6) + "@sales")
                    && CFile.isFileExist("tmpoversmart" + period + "@salesbenefit")
                    && CFile.isFileExist("smartagentsalary" + period + "@salesbenefit")) {
                upcodercd = CFile.opens("upcode" + period.substring(2, 6) + "@rsale");
                tmpOverFYCrcd = CFile.opens("tmpoversmart" + period + "@salesbenefit");
                smartagentsalaryrcd = CFile.opens("smartagentsalary" + period + "@salesbenefit");
                submithisrcd = CFile.opens("tmpoversmarthist" + period + "@salesbenefit");
                submithisrcd.start(1);
                // The walk starts at strid's position via equalGreat and stops at the first bcode
                // that differs, so only this strid's history is collected, each row numbered from
                // tmRunno through M.inc.
                boolean bl = submithisrcd.equalGreat(strid);

                while (bl) {
                    if (submithisrcd.get("bcode").equals(strid)) {
                        String transid = submithisrcd.get("transID");
                        String remark = submithisrcd.get("remark");
                        tmRunno = M.inc(tmRunno);
                        aldatahis.add(new String[]{tmRunno, remark, transid});
                        bl = submithisrcd.next();
                    } else {
                        break;
                    }
                }
                // upcode gives the gsalesID and lsalesID for this strid; each is resolved through
                // person index 0 and then the name file to a personID and name, which stay empty
                // when not found.
                if (upcodercd.equal(strid)) {
                    personrcd.start(0);
                    if (personrcd.equal(upcodercd.get("gsalesID"))) {
                        gPID = personrcd.get("personID");
                        if (nameRcd.equal(personrcd.get("nameID"))) {
                            gFN = nameRcd.get("firstName");
                            gLN = nameRcd.get("lastName");
                        }
                    }
                    if (personrcd.equal(upcodercd.get("lsalesID"))) {
                        lPID = personrcd.get("personID");
                        if (nameRcd.equal(personrcd.get("nameID"))) {
                            lFN = nameRcd.get("firstName");
                            lLN = nameRcd.get("lastName");
                        }
                    }
                }
                String gTime = "000";
                // Detail rows use the same bcode walk as the history, numbered by gTime from
                // "000".
                bs = tmpOverFYCrcd.equalGreat(strid);
                String fyc = "0";
                while (bs) {
                    if (tmpOverFYCrcd.get("bcode").equals(strid)) {
                        gTime = M.inc(gTime);
                        String payDate = tmpOverFYCrcd.get("paydate");
                        String rno = tmpOverFYCrcd.get("srngno");
                        String rpno = tmpOverFYCrcd.get("rpno");
                        String payPeriod = tmpOverFYCrcd.get("payperiod");
                        String extraPm = tmpOverFYCrcd.get("extrapm");
                        String policyNo = tmpOverFYCrcd.get("policyno");
                        String premium = tmpOverFYCrcd.get("premium");
                        String saleBenefit = M.endot(tmpOverFYCrcd.get("salebenefit"), 2);
                        String benefitRate = tmpOverFYCrcd.get("benefitRate");
                        String nBenA;
                        // A benefitRate of "05000" doubles the benefit into nBenA, and any other
                        // rate copies it unchanged. The rate is then divided by 100 for display,
                        // e.g. "05000" gives 50.
                        if (benefitRate.equals("05000")) {
                            nBenA = M.multiply(saleBenefit, "2", 2);
                        } else {
                            nBenA = saleBenefit;
                        }
                        benefitRate = M.divide(benefitRate, "100", 0);
                        aldata.add(new String[]{gTime, rno, rpno, payDate, payPeriod, policyNo, premium, extraPm,
                                    saleBenefit, benefitRate, nBenA
                                });
                        bs = tmpOverFYCrcd.next();
                    } else {
                        break;
                    }
                }
                if (smartagentsalaryrcd.equal(sales)) {
                    fyc = smartagentsalaryrcd.get("refSalary");
                }

                // The header row goes ahead of the detail rows with 17 fields: period, personID,
                // first and last name, highStrid, its StridPos detail, the g and l personIDs with
                // names, and refSalary ("0" without a salary row). It ends with branchCode, strid,
                // and the start and end dates.
                aldata.add(0, new String[]{period, personid, fn, ln, parentid, sp, gPID, gFN, gLN, lPID, lFN, lLN, fyc, name, strid, startDate, endDate});

                resultsearch.add(aldata);
                resultsearch.add(aldatahis);
                // The success path closes its files here; the catch below closes them only on
                // failure.
                nameRcd.close();
                oldnamercd.close();
                oldpersonrcd.close();
                personrcd.close();
                smartagentsalaryrcd.close();
                tmpOverFYCrcd.close();
                strrcd.close();
                upcodercd.close();
                submithisrcd.close();

                return resultsearch;
            } else {
                throw new Exception(" File Not Found ");
            }
        } catch (Exception ex) {
            // closeRcd skips nulls and ignores close errors, so every file opened before the
            // failure is released before the wrapped exception is rethrown.
            closeRcd(personrcd);
            closeRcd(nameRcd);
            closeRcd(oldpersonrcd);
            closeRcd(oldnamercd);
            closeRcd(strrcd);
            closeRcd(upcodercd);
            closeRcd(smartagentsalaryrcd);
            closeRcd(tmpOverFYCrcd);
            closeRcd(submithisrcd);
            throw new Exception("getSmartAgentData error: " + ex.getMessage());
        }
    }

    /**
     * Finds the tmpoversmart record for policyn, copies it into tmpoversmarthist with ref as its
     * remark, and writes the new premium, extra premium, rate and benefit over it only after that
     * insert succeeds. A missing policy changes nothing; bu stays false on every path, so failure
     * is reported only by exception.
     */
    public boolean updateReferenceFyc(String period, String ref, String prem,
            String extprem, String salsbenefitpm,
            String renewal, String salesbft,
            String policyn) throws Exception {
        boolean bu = false;

        Mrecord tmpoversrcd = null, tmpoversrcdhis = null;
        String lastUpdate = "";
        try {
            tmpoversrcd = CFile.opens("tmpoversmart" + period + "@salesbenefit");
            tmpoversrcdhis = CFile.opens("tmpoversmarthist" + period + "@salesbenefit");
            boolean bl = tmpoversrcd.equal(policyn);

            if (bl) {
                String trno = "";

                // transID continues from the last history record plus one, padded to 10; an empty
                // history starts at 0000000001.
                if (!tmpoversrcdhis.last()) {
                    trno = "0000000001";
                } else {
                    trno = M.setlen(M.addnum(tmpoversrcdhis.get("transID"), "1"), 10);
                }
                tmpoversrcdhis.set("transID", trno);
                tmpoversrcdhis.set("bcode", tmpoversrcd.get("bcode"));
                tmpoversrcdhis.set("date", tmpoversrcd.get("date"));
                tmpoversrcdhis.set("srngno", tmpoversrcd.get("srngno"));
                tmpoversrcdhis.set("rpno", tmpoversrcd.get("rpno"));
                tmpoversrcdhis.set("payperiod", tmpoversrcd.get("payperiod"));

                tmpoversrcdhis.set("policyno", tmpoversrcd.get("policyno"));
                tmpoversrcdhis.set("plancode", tmpoversrcd.get("plancode"));
                tmpoversrcdhis.set("premium", tmpoversrcd.get("premium"));
                tmpoversrcdhis.set("extrapm", tmpoversrcd.get("extrapm"));
                tmpoversrcdhis.set("salebenefit", tmpoversrcd.get("salebenefit"));
                tmpoversrcdhis.set("benefittype", tmpoversrcd.get("benefittype"));
                tmpoversrcdhis.set("benefitRate", tmpoversrcd.get("benefitRate"));
                tmpoversrcdhis.set("status", tmpoversrcd.get("status"));
                tmpoversrcdhis.set("ostatus", tmpoversrcd.get("ostatus"));
                tmpoversrcdhis.set("paydate", tmpoversrcd.get("paydate"));
                tmpoversrcdhis.set("flag", tmpoversrcd.get("flag"));
                tmpoversrcdhis.set("typep", tmpoversrcd.get("typep"));
                tmpoversrcdhis.set("discount", tmpoversrcd.get("discount"));
                tmpoversrcdhis.set("pstat", tmpoversrcd.get("pstat"));
                tmpoversrcdhis.set("mode", tmpoversrcd.get("mode"));
                tmpoversrcdhis.set("same", tmpoversrcd.get("same"));
                tmpoversrcdhis.set("branch", tmpoversrcd.get("branch"));
                tmpoversrcdhis.set("submitbranch", tmpoversrcd.get("submitbranch"));
                tmpoversrcdhis.set("submitLinker", tmpoversrcd.get("submitLinker"));
                tmpoversrcdhis.set("remark", ref);
                boolean inss = tmpoversrcdhis.insert();

                if (inss) {
                    System.out.println("tmpOverSmartHistory Insert Successful");
                    System.out.println("Start Update tmpOverSmart");
                    tmpoversrcd.set("premium", M.setlen(prem, 9));
                    tmpoversrcd.set("extrapm", M.setlen(extprem, 8));
                    // Rate and benefit are multiplied by 100 to undo the display scaling; e.g.
                    // rate 50 is stored as 5000 in a 5-wide field and benefit 123.45 as 12345 in a
                    // 10-wide field.
                    tmpoversrcd.set("benefitRate", M.setlen(M.multiply(salesbft, "100", 0), 5));
                    tmpoversrcd.set("salebenefit", M.setlen(M.multiply(salsbenefitpm, "100", 0), 10));

                    boolean ups = tmpoversrcd.update();

                    if (ups) {
                        System.out.println("tmpOverSmart Update Successful");
                    } else {
                        throw new Exception("tmpOverSmart Update Unsuccessful");
                    }
                } else {
                    throw new Exception("tmpOverSmarthistory Insert Unsuccessful");
                }
            }

            return bu;
        } catch (Exception ex) {
            throw new Exception("updateReferenceFyc error: " + ex.getMessage());
        } finally {
            // Both files are closed whether the update succeeds or throws.
            closeRcd(tmpoversrcdhis);
            closeRcd(tmpoversrcd);
        }
    }//end updateReferenceFyc
    //method getStrID

    public String getStrid(String period, String salesID) throws Exception {
        // Returns the first strid starting with 'B' or 'A' among index 1 str records for salesID,
        // in the file named from period after its first two characters. Other strids for the same
        // salesID are passed over, and a different salesID ends the walk; with no match it throws
        // "strid not found".
        String strid = "";
        Mrecord tmpstr;
        boolean bl;

        try {
            tmpstr = CFile.opens("str" + period.substring(2) + "@sales");
            tmpstr.start(1);
            bl = tmpstr.equal(salesID);
            while (bl) {
                if (tmpstr.get("salesID").equals(salesID)) {
                    if (tmpstr.get("strid").charAt(0) == 'B' || tmpstr.get("strid").charAt(0) == 'A') {
                        strid = tmpstr.get("strid");
                        break;
                    }
                } else {
                    break;
                }
                bl = tmpstr.next();
            }
            tmpstr.close();
            System.out.println("getStrid: " + strid);
            if (strid.length() == 0) {
                throw new Exception("strid not found " + salesID);
            }
            return strid;
        } catch (Exception ex) {
            throw new Exception("getStrid error: " + ex.getMessage());
        }
    }//end getStrid

    /**
     * Ignores nulls and swallows close errors, so it can be called on any mix of opened and
     * unopened records.
     */
    private static void closeRcd(Mrecord r) {
        try {
            if (r != null) {
                r.close();
            }
        } catch (Exception e) {
        }
    }
}//end class
