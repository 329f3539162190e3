/*
 * Builds a monthly summary of new-business receipts: for a requested yyyymm it creates
 * new_nc<yymm>@repsale and writes one record per rpNo, summing premium and commission over every
 * qualifying submission line with that rpNo. process runs two passes with the same logic, first
 * over dsubmit@cbranch and then over the year-specific dsubmit<yy>@cbranch file, but the second
 * pass runs only when M.cmps of the system year against the requested year is positive. The header
 * of each new rpNo record is filled from the application, insured and policy master files.
 * findUnitCode maps a sales ID to an eight-character unit code through the str<yymm>@sales file
 * held in the shared strFile field, so it works only while process has that file open.
 */
package rte.bl.branch.income;

import insure.PlanType;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.DateInfo;

public class BuildNCyymm {

Mrecord strFile;

public BuildNCyymm() {
}

/**
 * Expects date as yyyymm. substring(0, 4) and substring(2, 4) need at least four characters, and
 * the month test passes six characters of it to M.match. For 202403 the files are
 * new_nc2403@repsale, str2403@sales and the back-year dsubmit24@cbranch. A short argument throws
 * inside the try and is only printed by the catch at the end.
 */
public void process(String date) {
    String yyyymm = date;
    System.out.println("****************** Start BuildNCyymm **********************");
    try {
        // The output file is built first and then opened. All lookups on it use key 1, set by
        // start(1).
        CFile.build("new_nc" + yyyymm.substring(2) + "@repsale");
        Mrecord newNc = CFile.opens("new_nc" + yyyymm.substring(2) + "@repsale");
        newNc.start(1);

        // Two handles on the same submission file. submit, started on key 2, drives the main loop.
        // submitLink keeps its default key and is used only for the submitLinker scans, so those
        // scans move their own cursor and not the one the loop reads.
        Mrecord submit = CFile.opens("dsubmit@cbranch");
        submit.start(2);
        Mrecord submitLink = CFile.opens("dsubmit@cbranch");

        Mrecord submitBack = null;
        Mrecord submitLinkBack = null;

        // Read once, so the same year test gives the same answer at the open here, at the second
        // pass and at the close. submitBack and submitLinkBack stay null exactly when that test
        // fails.
        String sysDate = DateInfo.sysDate();
        if (M.cmps(sysDate.substring(0, 4), yyyymm.substring(0, 4)) > 0) {
            // Back-year file named from the requested year, e.g. 202403 opens dsubmit24@cbranch,
            // with the same pair of handles as the current file.
            submitBack = CFile.opens("dsubmit" + yyyymm.substring(2, 4) + "@cbranch");
            submitBack.start(2);
            submitLinkBack = CFile.opens("dsubmit" + yyyymm.substring(2, 4) + "@cbranch");
        }

        Mrecord indmast = CFile.opens("indmast@mstpolicy");
        Mrecord ordmast = CFile.opens("ordmast@mstpolicy");
        Mrecord whlmast = CFile.opens("whlmast@mstpolicy");
        Mrecord name = CFile.opens("name@mstperson");
        Mrecord application = CFile.opens("nbapplication@cbranch");
        Mrecord insured = CFile.opens("nbinsured@cbranch");

        // Sales-structure file of the same month, read only through findUnitCode and started on
        // key 1 before the first lookup.
        strFile = CFile.opens("str" + yyyymm.substring(2) + "@sales");
        strFile.start(1);
        //--Start primary read and loop processing---
        int count = 0;
        // submit is positioned with great(yyyymm), and a record is processed only if its sysDate
        // passes M.match with six characters of yyyymm. The same test ends the do-while, so the
        // pass stops at the first record that fails it.
        if (submit.great(yyyymm)) {
            if (M.match(6, yyyymm, 0, submit.get("sysDate"), 0)) {
                do {
                    // Counts every record read, qualifying or not, for the pause below.
                    count++;
                    // Only lines with originalStatus N, currentStatus other than E, premiumFlag 1
                    // and payStatus N add to the totals. charAt(0) throws on an empty field, which
                    // ends the whole run through the catch.
                    if (submit.get("originalStatus").charAt(0) == 'N'
                            && submit.get("currentStatus").charAt(0) != 'E'
                            && submit.get("premiumFlag").charAt(0) == '1'
                            && submit.get("payStatus").charAt(0) == 'N') {

                        //process
                        boolean sameRp;		// true if same rpNo proc in newNc file
                        // equal(rpNo) both tests and positions newNc. If the rpNo already exists,
                        // its stored record is loaded and this line's amounts are added to it.
                        // Otherwise a blank record is built here and inserted further down.
                        if (!(sameRp = newNc.equal(submit.get("rpNo")))) {
                            //--------New Record every new rpNo--------------
                            newNc.set(' ');						// BLANK character
                            // Starts as the temporary policy number. It is replaced by the
                            // application's policyNo only when the application status is M.
                            String policyNo = submit.get("tempPolicyNo");
                            switch (submit.get("typeOfPolicy").charAt(0)) {
						//----------Individual Policies -------------------
                                case 'I':
                                case 'X':
                                    // If the application is found by temporary number, the
                                    // insured's details are copied when an insured record exists.
                                    // personID then comes from the master's salesID when the
                                    // status is M and the master holds the policy, and from the
                                    // application's salesID otherwise. With no application, the
                                    // submit line's ownerSalesID is used.
                                    if (application.equal(policyNo)) {
                                        if (insured.equal(application.get("tempPolicyNo"))) {
                                            newNc.set("preName", getAbb(insured.get("preName")));
                                            newNc.set("firstName", insured.get("firstName"));
                                            newNc.set("lastName", insured.get("lastName"));
                                            newNc.set("idNo", insured.get("idNo"));
                                        }
                                        if (application.get("applicationStatus").charAt(0) == 'M') {
                                            // case match policy
                                            policyNo = application.get("policyNo");
                                            if (indmast.equal(policyNo)) {
                                                newNc.set("personID", findUnitCode(indmast.get("salesID")));
                                            }
                                            else {
                                                newNc.set("personID", findUnitCode(application.get("salesID")));
                                            }
                                        }
                                        else {
                                            //----------------No Match Policy Case----------
                                            newNc.set("personID", findUnitCode(application.get("salesID")));
                                        }
                                    }
                                    else {
                                        //---------------------No NB Case---------
                                        newNc.set("personID", findUnitCode(submit.get("ownerSalesID")));
                                    }
                                    break;
                                    //----------Group Policies -------------------
                                case 'O':
                                // Group policies follow the same steps as the individual case,
                                // with ordmast as the master.
                                case 'Z':
                                    if (application.equal(policyNo)) {
                                        if (insured.equal(application.get("tempPolicyNo"))) {
                                            newNc.set("preName", getAbb(insured.get("preName")));
                                            newNc.set("firstName", insured.get("firstName"));
                                            newNc.set("lastName", insured.get("lastName"));
                                            newNc.set("idNo", insured.get("idNo"));
                                        }
                                        if (application.get("applicationStatus").charAt(0) == 'M') {
                                            // case match policy
                                            policyNo = application.get("policyNo");
                                            if (ordmast.equal(policyNo)) {
                                                newNc.set("personID", findUnitCode(ordmast.get("salesID")));
                                            }
                                            else {
                                                newNc.set("personID", findUnitCode(application.get("salesID")));
                                            }
                                        }
                                        else {
                                            //----------------No Match Policy Case----------
                                            newNc.set("personID", findUnitCode(application.get("salesID")));
                                        }
                                    }
                                    else {
                                        //---------------------No NB Case---------
                                        newNc.set("personID", findUnitCode(submit.get("ownerSalesID")));
                                    }
                                    break;
                                    //----------Whole Life Policies -------------------
                                case 'W':
                                // Whole-life policies follow the same steps, with whlmast as the
                                // master.
                                case 'Y':
                                    if (application.equal(policyNo)) {
                                        if (insured.equal(application.get("tempPolicyNo"))) {
                                            newNc.set("preName", getAbb(insured.get("preName")));
                                            newNc.set("firstName", insured.get("firstName"));
                                            newNc.set("lastName", insured.get("lastName"));
                                            newNc.set("idNo", insured.get("idNo"));
                                        }
                                        if (application.get("applicationStatus").charAt(0) == 'M') {
                                            // case match policy
                                            policyNo = application.get("policyNo");
                                            if (whlmast.equal(policyNo)) {
                                                newNc.set("personID", findUnitCode(whlmast.get("salesID")));
                                            }
                                            else {
                                                newNc.set("personID", findUnitCode(application.get("salesID")));
                                            }
                                        }
                                        else {
                                            //----------------No Match Policy Case----------
                                            newNc.set("personID", findUnitCode(application.get("salesID")));
                                        }
                                    }
                                    else {
                                        //---------------------No NB Case---------
                                        newNc.set("personID", findUnitCode(submit.get("ownerSalesID")));
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // Key and header fields are written only for a new rpNo. firstPremium
                            // and commission are reset with M.clears here and nowhere else, so
                            // later lines with the same rpNo add onto the stored totals.
                            newNc.set("rpNo", submit.get("rpNo"));
                            newNc.set("policyNo", policyNo);
                            newNc.set("firstPremium", M.clears('0', 9));
                            newNc.set("commission", M.clears('0', 10));
                            newNc.set("planCode", submit.get("planCode"));
                            newNc.set("payDate", submit.get("payDate"));
                            newNc.set("submitNo", submit.get("submitNo"));
                            newNc.set("submitBranch", submit.get("submitBranch"));
                        }
                        //------------Start Procing every Rec in dSubmit@cbranch------------------
                        String premium = submit.get("premium");
                        // For single-premium plans other than ThanaPitak, premium goes to M.divide
                        // with 20 for SET plans and 10 otherwise, then M.undot. For ThanaPitak the
                        // premium is used as read.
                        if (PlanType.isSinglePremiumPlan(application.get("planCode"))) {
                            if (!PlanType.isTLThanaPitak(application.get("planCode"))) {
                                if (PlanType.isSETPlan(application.get("planCode"))) {
                                    premium = M.undot(M.divide(premium, "20", 0));
                                }
                                else {
                                    premium = M.undot(M.divide(premium, "10", 0));
                                }
                            }
                            // if "THAN A PITAK" ==> don't divide premium
                        }
                        else if (PlanType.isTanazupPlan(application.get("planCode"))) {
                            // Tanazup passes premium to M.divide with 5, and the Tanatavee plans
                            // to M.multiply with 0.20 or 0.30, each at one decimal place. The
                            // result then goes through M.undot, M.addnum with 5 and M.rshift by
                            // one position. Plans matching no branch use premium unchanged.
                            premium = M.rshift(M.addnum(M.undot(M.divide(premium, "5", 1)), "5"), 1, '0');
                        }
                        else if (PlanType.isTanataveePlan_20(application.get("planCode"))) {
                            premium = M.rshift(M.addnum(M.undot(M.multiply(premium, "0.20", 1)), "5"), 1, '0');
                        }
                        else if (PlanType.isTanataveePlan_30(application.get("planCode"))) {
                            premium = M.rshift(M.addnum(M.undot(M.multiply(premium, "0.30", 1)), "5"), 1, '0');
                        }
                        // Adds the adjusted premium to the stored firstPremium and sets the result
                        // to nine characters, the width used when the field is reset.
                        newNc.set("firstPremium", M.setlen(M.addnum(newNc.get("firstPremium"), premium, 0), 9));
                        // find sales benefit----------------------------
                        if (submit.get("benefitType").charAt(0) == 'C') {
                            // A line with benefitType C carries its own saleBenefit, added at
                            // width ten. A blank benefitType is looked up in the linked lines
                            // below, and any other type adds no commission.
                            newNc.set("commission", M.setlen(M.addnum(newNc.get("commission"), M.undot(submit.get("saleBenefit")), 0), 10));
                        }
                        else if (submit.get("benefitType").charAt(0) == ' ') {
                            // if benefitType == space find in dSubmit link
                            boolean more = submitLink.great(submit.get("submitLinker"));
                            // Scans from great(submitLinker) while submitNo still equals the
                            // linker. The first linked line with the same tempPolicyNo and
                            // payPeriod, currentStatus P, originalStatus B and benefitType C adds
                            // its saleBenefit, and the break limits this to one amount per submit
                            // line.
                            while (more && submitLink.get("submitNo").equals(submit.get("submitLinker"))) {
                                // loop find dSubmit link record
                                if (submitLink.get("tempPolicyNo").equals(submit.get("tempPolicyNo"))
                                        && submitLink.get("payPeriod").equals(submit.get("payPeriod"))
                                        && submitLink.get("currentStatus").charAt(0) == 'P'
                                        && submitLink.get("originalStatus").charAt(0) == 'B'
                                        && submitLink.get("benefitType").charAt(0) == 'C') {
                                    // found comission record now add it
                                    newNc.set("commission"
                                              , M.setlen(M.addnum(newNc.get("commission")
                                            , M.undot(submitLink.get("saleBenefit")), 0), 10));
                                    // break while loop
                                    break;
                                }
                                more = submitLink.next();
                            }
                        }
                        // A new rpNo is inserted. An existing one is rewritten with the running
                        // totals.
                        if (!sameRp) {
                            newNc.insert();
                        }
                        else {
                            newNc.update();
                        }
                    }
                    // After every 10000 records read, prints a marker, pauses five seconds (5000
                    // ms) and restarts the count.
                    if (count == 10000) {
                        System.out.println("10000");
                        Thread.sleep(5000);
                        count = 0;
                    }
                } while (submit.next() && M.match(6, yyyymm, 0, submit.get("sysDate"), 0));
            }
        }

        // The second pass writes into the same newNc, so an rpNo already stored by the first pass
        // keeps accumulating here.
        count = 0;
        // The year test comes first, so submitBack.great is never called on the null handle. The
        // pass needs a record found by great(yyyymm) whose sysDate passes the same six-character
        // match.
        if (M.cmps(sysDate.substring(0, 4), yyyymm.substring(0, 4)) > 0
                && submitBack.great(yyyymm) && M.match(6, yyyymm, 0, submitBack.get("sysDate"), 0)) {
            System.out.println("----------- 1234567890 --------------");
            do {
                count++;
                // Same filter as the first pass. Any change to either pass's logic has to be
                // repeated in the other.
                if (submitBack.get("originalStatus").charAt(0) == 'N'
                        && submitBack.get("currentStatus").charAt(0) != 'E'
                        && submitBack.get("premiumFlag").charAt(0) == '1'
                        && submitBack.get("payStatus").charAt(0) == 'N') {

                    //process
                    boolean sameRp;		// true if same rpNo proc in newNc file
                    // Same rpNo lookup, header build and policy-type handling as the first pass,
                    // reading fields from submitBack.
                    if (!(sameRp = newNc.equal(submitBack.get("rpNo")))) {
                        //--------New Record every new rpNo--------------
                        newNc.set(' ');						// BLANK character
                        String policyNo = submitBack.get("tempPolicyNo");
                        switch (submitBack.get("typeOfPolicy").charAt(0)) {
						//----------Individual Policies -------------------
                            case 'I':
                            case 'X':
                                if (application.equal(policyNo)) {
                                    if (insured.equal(application.get("tempPolicyNo"))) {
                                        newNc.set("preName", getAbb(insured.get("preName")));
                                        newNc.set("firstName", insured.get("firstName"));
                                        newNc.set("lastName", insured.get("lastName"));
                                        newNc.set("idNo", insured.get("idNo"));
                                    }
                                    if (application.get("applicationStatus").charAt(0) == 'M') {
                                        // case match policy
                                        policyNo = application.get("policyNo");
                                        if (indmast.equal(policyNo)) {
                                            newNc.set("personID", findUnitCode(indmast.get("salesID")));
                                        }
                                        else {
                                            newNc.set("personID", findUnitCode(application.get("salesID")));
                                        }
                                    }
                                    else {
                                        //----------------No Match Policy Case----------
                                        newNc.set("personID", findUnitCode(application.get("salesID")));
                                    }
                                }
                                else {
                                    //---------------------No NB Case---------
                                    newNc.set("personID", findUnitCode(submitBack.get("ownerSalesID")));
                                }
                                break;
                                //----------Group Policies -------------------
                            case 'O':
                            case 'Z':
                                if (application.equal(policyNo)) {
                                    if (insured.equal(application.get("tempPolicyNo"))) {
                                        newNc.set("preName", getAbb(insured.get("preName")));
                                        newNc.set("firstName", insured.get("firstName"));
                                        newNc.set("lastName", insured.get("lastName"));
                                        newNc.set("idNo", insured.get("idNo"));
                                    }
                                    if (application.get("applicationStatus").charAt(0) == 'M') {
                                        // case match policy
                                        policyNo = application.get("policyNo");
                                        if (ordmast.equal(policyNo)) {
                                            newNc.set("personID", findUnitCode(ordmast.get("salesID")));
                                        }
                                        else {
                                            newNc.set("personID", findUnitCode(application.get("salesID")));
                                        }
                                    }
                                    else {
                                        //----------------No Match Policy Case----------
                                        newNc.set("personID", findUnitCode(application.get("salesID")));
                                    }
                                }
                                else {
                                    //---------------------No NB Case---------
                                    newNc.set("personID", findUnitCode(submitBack.get("ownerSalesID")));
                                }
                                break;
                                //----------Whole Life Policies -------------------
                            case 'W':
                            case 'Y':
                                if (application.equal(policyNo)) {
                                    if (insured.equal(application.get("tempPolicyNo"))) {
                                        newNc.set("preName", getAbb(insured.get("preName")));
                                        newNc.set("firstName", insured.get("firstName"));
                                        newNc.set("lastName", insured.get("lastName"));
                                        newNc.set("idNo", insured.get("idNo"));
                                    }
                                    if (application.get("applicationStatus").charAt(0) == 'M') {
                                        // case match policy
                                        policyNo = application.get("policyNo");
                                        if (whlmast.equal(policyNo)) {
                                            newNc.set("personID", findUnitCode(whlmast.get("salesID")));
                                        }
                                        else {
                                            newNc.set("personID", findUnitCode(application.get("salesID")));
                                        }
                                    }
                                    else {
                                        //----------------No Match Policy Case----------
                                        newNc.set("personID", findUnitCode(application.get("salesID")));
                                    }
                                }
                                else {
                                    //---------------------No NB Case---------
                                    newNc.set("personID", findUnitCode(submitBack.get("ownerSalesID")));
                                }
                                break;
                            default:
                                break;
                        }
                        newNc.set("rpNo", submitBack.get("rpNo"));
                        newNc.set("policyNo", policyNo);
                        newNc.set("firstPremium", M.clears('0', 9));
                        newNc.set("commission", M.clears('0', 10));
                        newNc.set("planCode", submitBack.get("planCode"));
                        newNc.set("payDate", submitBack.get("payDate"));
                        newNc.set("submitNo", submitBack.get("submitNo"));
                        newNc.set("submitBranch", submitBack.get("submitBranch"));
                    }
                    //------------Start Procing every Rec in dSubmit@cbranch------------------
                    String premium = submitBack.get("premium");
                    if (PlanType.isSinglePremiumPlan(application.get("planCode"))) {
                        if (!PlanType.isTLThanaPitak(application.get("planCode"))) {
                            if (PlanType.isSETPlan(application.get("planCode"))) {
                                premium = M.undot(M.divide(premium, "20", 0));
                            }
                            else {
                                premium = M.undot(M.divide(premium, "10", 0));
                            }
                        }
                        // if "THAN A PITAK" ==> don't divide premium
                    }
                    else if (PlanType.isTanazupPlan(application.get("planCode"))) {
                        premium = M.rshift(M.addnum(M.undot(M.divide(premium, "5", 1)), "5"), 1, '0');
                    }
                    else if (PlanType.isTanataveePlan_20(application.get("planCode"))) {
                        premium = M.rshift(M.addnum(M.undot(M.multiply(premium, "0.20", 1)), "5"), 1, '0');
                    }
                    else if (PlanType.isTanataveePlan_30(application.get("planCode"))) {
                        premium = M.rshift(M.addnum(M.undot(M.multiply(premium, "0.30", 1)), "5"), 1, '0');
                    }
                    newNc.set("firstPremium", M.setlen(M.addnum(newNc.get("firstPremium"), premium, 0), 9));
                    // find sales benefit----------------------------
                    if (submitBack.get("benefitType").charAt(0) == 'C') {
                        newNc.set("commission", M.setlen(M.addnum(newNc.get("commission")
                                , M.undot(submitBack.get("saleBenefit")), 0), 10));
                    }
                    else if (submitBack.get("benefitType").charAt(0) == ' ') {
                        // if benefitType == space find in dSubmit link
                        boolean more = submitLinkBack.great(submitBack.get("submitLinker"));
                        // The link scan stays inside the back-year file through submitLinkBack, so
                        // linked lines are looked up only in the same year's file.
                        while (more && submitLinkBack.get("submitNo").equals(submitBack.get("submitLinker"))) {
                            // loop find dSubmit link record
                            if (submitLinkBack.get("tempPolicyNo").equals(submitBack.get("tempPolicyNo"))
                                    && submitLinkBack.get("payPeriod").equals(submitBack.get("payPeriod"))
                                    && submitLinkBack.get("currentStatus").charAt(0) == 'P'
                                    && submitLinkBack.get("originalStatus").charAt(0) == 'B'
                                    && submitLinkBack.get("benefitType").charAt(0) == 'C') {
                                // found comission record now add it
                                newNc.set("commission", M.setlen(M.addnum(newNc.get("commission")
                                        , M.undot(submitLinkBack.get("saleBenefit")), 0), 10));
                                // break while loop
                                break;
                            }
                            more = submitLinkBack.next();
                        }
                    }

                    // Insert or rewrite, as in the first pass.
                    if (!sameRp) {
                        newNc.insert();
                    }
                    else {
                        newNc.update();
                    }
                }
                // Same pause rule as the first pass, counted over back-year records only.
                if (count == 10000) {
                    System.out.println("10000");
                    Thread.sleep(5000);
                    count = 0;
                }
            } while (submitBack.next() && M.match(6, yyyymm, 0, submitBack.get("sysDate"), 0));
        }

        //-------Close file--------------------
        newNc.close();
        submit.close();
        submitLink.close();
        // Back-year handles are closed under the same year test as their open, since they are null
        // otherwise.
        if (M.cmps(sysDate.substring(0, 4), yyyymm.substring(0, 4)) > 0) {
            submitBack.close();
            submitLinkBack.close();
        }
        indmast.close();
        ordmast.close();
        whlmast.close();
        name.close();
        application.close();
        insured.close();

        strFile.close();

        System.out.println("Program Complete");
    } catch (Exception e) {
        // Any exception ends the run with only its message printed.
        System.out.println("ERROR : " + e.getMessage());
    }
}

/**
 * Returns the empty string when M.itis(name, '0') holds. Otherwise it returns the Prename
 * abbreviation for name with surrounding spaces trimmed.
 */
String getAbb(String name) {
    if (M.itis(name, '0')) {
        return "";
    }
    else {
        return Prename.getAbb(name).trim();
    }
}

/**
 * Walks the strFile records whose salesID equals salesId, starting from equal(salesId). The first
 * record with strid starting A returns characters 1 to 8 of its parentStrid. The first starting B
 * returns characters 1 to 8 of its own strid, e.g. strid B12345678 gives 12345678. Other strid
 * types are skipped. If no record qualifies, the M.clears(' ', 8) value is returned.
 */
public String findUnitCode(String salesId) {
    boolean more = strFile.equal(salesId);
    // M.cmps on salesID ends the walk at the first record with a different sales ID.
    while (more && M.cmps(strFile.get("salesID"), salesId) == 0) {
        if (strFile.get("strid").charAt(0) == 'A') {
            return strFile.get("parentStrid").substring(1, 9);
        }
        else if (strFile.get("strid").charAt(0) == 'B') {
            return strFile.get("strid").substring(1, 9);
        }
        more = strFile.next();
    }
    return M.clears(' ', 8);
}

/** ****************************** MAIN ***************************** */
public static void main(String argv[]) {
    // Exactly one argument is required. Otherwise the usage line is printed and the JVM exits with
    // status 0.
    if (argv.length != 1) {
        System.out.println("Usage : " + "BuildNCyymm [yyyymm]");
        System.exit(0);
    }
    try {
        BuildNCyymm call = new BuildNCyymm();
        // process catches and prints its own exceptions, so this catch sees only failures raised
        // outside it.
        call.process(argv[0]);
    } catch (Exception e) {
        System.out.println("ERROR =" + e.getMessage());
    }
}
}
