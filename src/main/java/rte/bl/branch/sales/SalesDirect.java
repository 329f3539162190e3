/*
 * Reads the sales person, name and structure files to answer questions about an agent's place in
 * the sales hierarchy. It can tell whether one agent is related to another by citizen ID, give an
 * agent's structure details, report whether they are current or resigned, name their upline, and
 * fill the fields printed on a submission form. Most lookups climb the structure by taking a row's
 * parentStrid and looking that strid up as the next row. Each lookup method opens its own handles,
 * closes them on the normal path and catches every exception, printing it and returning defaults
 * plus whatever was found before the failure.
 */
package rte.bl.branch.sales;

import java.util.Vector;

import layout.branch.Rsalesubmit;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.bl.sales.SearchSalesAttendee;
import rte.bl.sales.SearchSalesVat;

import utility.cfile.CFile;
import utility.sales.StridPos;

public class SalesDirect {

    public SalesDirect() {
    }

    /**
     * Returns {"Y", highStrid of the matching person, strtid} when the agent for salesID and the
     * holder of citizenID sit on one upline chain in either direction, else {"N", "", strtid}.
     * strtid is the first 'N'-prefixed parentStrid above the agent, or "" if the walk ends first.
     * Three checks run in order: the agent's own citizen ID, then the agent's upline against
     * citizenID, then the citizen's upline against the agent's citizen ID.
     */
    public static String[] getRelationship(String salesID, String citizenID) {
        Mrecord per;
        Mrecord stur;
        String strtid = "";
        String strt = "";
        try {
            per = Masic.opens("person@sales");
            stur = Masic.opens("struct@sales");

            if (per.equal(salesID)) {
                strt = per.get("highStrid");
                // Climbs from the agent's highStrid until a parent starting with 'N' is found or
                // one starting with 'Q' ends the walk; e.g. A001 with parent B010 whose parent is
                // N005 gives strtid "N005". A strid with no struct row also ends the loop.
                while (stur.equal(strt)) {
                    if (stur.get("parentStrid").charAt(0) == 'N') {
                        strtid = stur.get("parentStrid");
                        break;
                    } else {
                        strt = stur.get("parentStrid");
                        if (strt.charAt(0) == 'Q') {
                            break;
                        }
                    }
                }
                // per is positioned on salesID again before the agent's citizen ID and highStrid
                // are saved for the later checks.
                per.equal(salesID);
                String citizenid = per.get("citizenID");
                String parentid = per.get("highStrid");
                if (M.cmps(per.get("citizenID"), citizenID) == 0) {
                    String[] res = new String[]{"Y", per.get("highStrid"), strtid};
                    per.close();
                    stur.close();
                    return res;
                } else {
                    // The climb starts at the agent's own row; for each row the person named by
                    // its salesID is loaded and compared with citizenID, and on a hit that
                    // person's highStrid is returned. A 'Q' parent stops it.
                    while (stur.equal(parentid)) {
                        if (per.equal(stur.get("salesID")) && M.cmps(per.get("citizenID"), citizenID) == 0) {
                            String[] res = new String[]{"Y", per.get("highStrid"), strtid};
                            per.close();
                            stur.close();
                            return res;
                        } else {
                            parentid = stur.get("parentStrid");
                            if (parentid.charAt(0) == 'Q') {
                                break;
                            }
                        }
                    }
                }

                // Reverse direction: index 3 finds the person by citizen ID, then index 0 is
                // selected again so each struct row's salesID can be looked up while climbing that
                // person's upline, comparing against the first agent's saved citizen ID.
                per.start(3);
                if (per.equal(citizenID)) {
                    strt = per.get("highStrid");
                    per.start(0);
                    while (stur.equal(strt)) {
                        if (per.equal(stur.get("salesID")) && M.cmps(per.get("citizenID"), citizenid) == 0) {
                            String[] res = new String[]{"Y", per.get("highStrid"), strtid};
                            per.close();
                            stur.close();
                            return res;
                        } else {
                            strt = stur.get("parentStrid");
                            if (strt.charAt(0) == 'Q') {
                                break;
                            }
                        }
                    }

                }
            }
            per.close();
            stur.close();
        } catch (Exception e) {
            // Any exception, including one from charAt on an empty strid, yields the N result with
            // whatever strtid was already found.
            System.out.println("Error getRelationship : " + e.getMessage());
        }
        return new String[]{"N", "", strtid};
    }

    /**
     * Finds the person by citizen ID under index 3, as getRelationship does, and returns
     * {highStrid, StridPos full detail}. When type is 'A' it adds the first name, the last name
     * and the first 'N'-prefixed ancestor strid, giving five elements. Values not found stay "",
     * and the array length depends only on type, even after an error.
     */
    public static String[] getDetailByCitizenID(String citizenID, char type) {
        Mrecord per;
        Mrecord stur;
        Mrecord nm;
        String highstrid = "";
        String structName = "";
        String aFirstName = "";
        String aLastName = "";
        String strt = "";
        try {

            per = Masic.opens("person@sales");
            per.start(3);
            stur = Masic.opens("struct@sales");
            nm = Masic.opens("name@sales");

            if (per.equal(citizenID)) {
                highstrid = per.get("highStrid");
                structName = StridPos.getFullDetail(highstrid);
                if (type == 'A') { // Owner , STRT
                    String parentid = highstrid;
                    if (nm.equal(per.get("nameID"))) {
                        aFirstName = nm.get("firstName");
                        aLastName = nm.get("lastName");
                    }
                    // Same climb as in getRelationship, but starting at the person's own strid:
                    // the first parentStrid beginning with 'N' is kept, and a 'Q' parent stops
                    // without one.
                    while (stur.equal(parentid)) {
                        if (stur.get("parentStrid").charAt(0) == 'N') {
                            strt = stur.get("parentStrid");
                            break;
                        } else {
                            parentid = stur.get("parentStrid");
                            if (parentid.charAt(0) == 'Q') {
                                break;
                            }
                        }
                    }
                }

            }
            per.close();
            stur.close();
            nm.close();
        } catch (Exception e) {
            System.out.println("Error getDetailByCitizenID : " + e.getMessage());
        }
        if (type == 'A') {
            return new String[]{highstrid, structName, aFirstName, aLastName, strt};
        } else {
            return new String[]{highstrid, structName};
        }
    }

    /**
     * Returns "N" when salesID is in person@sales, "R" when it is only in oldperson@sales, and a
     * single space when it is in neither or on error. person is checked first, so an ID present in
     * both reads as "N".
     */
    public static String getStatusBySalesID(String salesID) {
        Mrecord per;
        Mrecord oper;
        String status = " ";
        try {

            per = Masic.opens("person@sales");
            oper = Masic.opens("oldperson@sales");

            if (per.equal(salesID)) {
                status = "N"; // New Agent

            } else if (oper.equal(salesID)) {
                status = "R"; // Resign Agent
            }
            per.close();
            oper.close();
        } catch (Exception e) {
            System.out.println("Error getStatusBySalesID : " + e.getMessage());
        }
        return status;
    }

    /**
     * With exactly five arguments, in getDetailForPrintSubmit's parameter order, prints the
     * derived form fields; any other count does nothing.
     */
    public static void main(String[] args) throws Exception {

        if (args.length == 5) {
            Rsalesubmit ra = getDetailForPrintSubmit(args[0], args[1], args[2], args[3], args[4]);
            System.out.println("salesStatus=" + ra.get("salesStatus"));
            System.out.println("depositNo=" + ra.get("depositNo"));
            System.out.println("aName=" + ra.get("aName"));
            System.out.println("bDepositNo=" + ra.get("bDepositNo"));
            System.out.println("uName=" + ra.get("uName"));
            System.out.println("dName=" + ra.get("dName"));

            System.out.println("vatRate=" + ra.get("vatRate"));
            System.out.println("typeAttend=" + ra.get("typeAttend"));
            System.out.println("percentAttend=" + ra.get("percentAttend"));
            
        }

    }

    /**
     * Builds the submission-form record for ownerSalesID: identity and full name, a status, the
     * names of two upline agents (uName and dName), the VAT rate and attendance. The four input
     * fields are set before the try, so they are present even when a later lookup fails.
     */
    public static Rsalesubmit getDetailForPrintSubmit(String parentSalesID, String input_depositNo, String ownerSalesID, String depositNo, String sysDate) {

        System.out.println("Rsalesubmit ================================= " + parentSalesID+" supervisorDepositNo = " + input_depositNo+" ownerSalesID = "+ownerSalesID + " ownerDepositNo = " + depositNo  + " sysDate = " + sysDate);
        String n = "";
        String[] detailSup = new String[]{" ", " ", " ", " "};
        Rsalesubmit ra = new Rsalesubmit();
        ra.defineLayout();
        ra.set(' ');

        ra.set("salesID", ownerSalesID);
        ra.set("depositNo", depositNo);
        ra.set("depositCode", "Y");
        ra.set("bDepositNo", input_depositNo);

        try {
            Mrecord per = Masic.opens("person@sales");
            Mrecord nm = Masic.opens("name@sales");
            Mrecord oper = Masic.opens("oldperson@sales");
            Mrecord onm = Masic.opens("oldname@sales");

            // The month defaults to sysDate's first six characters and is replaced by the first
            // six of the first accfile@cbranch record's yyyymmdd when such a record exists.
            String mm = sysDate.substring(0, 6);

            Mrecord r1 = CFile.opens("accfile@cbranch");
            if (r1.first()) {
                mm = r1.get("yyyymmdd").substring(0, 6);
            }
            r1.close();

            System.out.println(" sysDate : " + sysDate.substring(0, 6));
            System.out.println(" mm :" + mm);
            System.out.println(" sssssssssssss :" + M.match(6, sysDate, 0, mm, 0));

            // Current month uses the live structure, otherwise the monthly snapshot
            Mrecord str = null;
            // When M.match holds for sysDate and that month, the live struct@sales is read.
            // Otherwise a snapshot is opened named "str" plus characters 2 to 5 of sysDate, which
            // for a yyyymmdd date are the two-digit year and month, i.e. "str" + yymm + "@sales".
            if (M.match(6, sysDate, 0, mm, 0)) {
                str = CFile.opens("struct@sales");
            } else {
                n = sysDate.substring(2, 6);
                str = CFile.opens("str" + n + "@sales");
            }

            // Index 1 is the one the sales-ID lookups on str run under; each branch below switches
            // to index 0 before it looks up a parentStrid.
            str.start(1);

            // Citizen ID, person ID and full name come from the current files, falling back to the
            // old files when the owner is no longer current.
            if (per.equal(ownerSalesID)) {
                ra.set("citizenID", per.get("citizenID"));
                ra.set("personID", per.get("personID"));
                if (nm.equal(per.get("nameID"))) {
                    ra.set("aName", nm.get("firstName") + " " + nm.get("lastName"));
                }
            } else if (oper.equal(ownerSalesID)) {
                
                ra.set("citizenID", oper.get("citizenID"));
                ra.set("personID", oper.get("personID"));
                if (onm.equal(oper.get("nameID"))) {
                    ra.set("aName", onm.get("firstName") + " " + onm.get("lastName"));
                }
            }

            // When M.cmps returns 0 for the supervisor's and the owner's deposit numbers the
            // status is N, otherwise T; e.g. both "D1" gives N.
            if (M.cmps(input_depositNo, depositNo) == 0) {
                ra.set("salesStatus", "N");
                System.out.println("salesStatus=N");
            } else {
                ra.set("salesStatus", "T");
                System.out.println("salesStatus=T");
            }

            // N: the upline comes from the owner's own struct row. For an 'A' row the parent's
            // salesID becomes bsalestid and the grandparent's dsalestid; for 'B' the owner is
            // bsalestid and the parent dsalestid; for D, G, H, L, N or O the owner fills both. Any
            // other letter, or no row, leaves both at the placeholder.
            if (ra.get("salesStatus").charAt(0) == 'N') { // N - New Agent
                
                System.out.println("ownerSalesID=" + ownerSalesID + "***" + str.equal(ownerSalesID));
                if (str.equal(ownerSalesID)) {
                    System.out.println("bingo1");
                    // Ten '0' characters mark "no agent"; M.itis is tested against '0' before each
                    // name lookup below.
                    String bsalestid = "0000000000";
                    String dsalestid = "0000000000";
                    if (str.get("strid").charAt(0) == 'A') { // STRA Only
                        System.out.println("bingo2");
                        String aparentid = str.get("parentStrid");
                        str.start(0);
                        if (str.equal(aparentid)) {
                            bsalestid = str.get("salesID");
                            // parentStrid is read from the parent row just found, so this equal
                            // moves str on to the grandparent.
                            if (str.equal(str.get("parentStrid"))) {
                                dsalestid = str.get("salesID");
                            }
                        }
                    } else if (str.get("strid").charAt(0) == 'B') { // STRB Only
                        System.out.println("bingo3");
                        bsalestid = str.get("salesID");
                        String bparentid = str.get("parentStrid");
                        str.start(0);
                        if (str.equal(bparentid)) {
                            dsalestid = str.get("salesID");
                        }
                    } else if (("DGHLNO").indexOf(str.get("strid").charAt(0)) >= 0) { //STRD
                        System.out.println("bingo4");
                        bsalestid = str.get("salesID");
                        dsalestid = str.get("salesID");
                    }

                    System.out.println("bsalesid=" + bsalestid);
                    // Names come from person/name, falling back to oldperson/oldname; a miss in
                    // both leaves the field blank.
                    if (!M.itis(bsalestid, '0')) {
                        if (per.equal(bsalestid) && nm.equal(per.get("nameID"))) {
                            ra.set("uName", nm.get("firstName") + " " + nm.get("lastName"));
                        } else if (oper.equal(bsalestid) && onm.equal(oper.get("nameID"))) {
                            ra.set("uName", onm.get("firstName") + " " + onm.get("lastName"));
                        }
                    }

                    System.out.println("dsalesid=" + dsalestid);
                    if (!M.itis(dsalestid, '0')) {
                        if (per.equal(dsalestid) && nm.equal(per.get("nameID"))) {
                            ra.set("dName", nm.get("firstName") + " " + nm.get("lastName"));
                        } else if (oper.equal(dsalestid) && onm.equal(oper.get("nameID"))) {
                            ra.set("dName", onm.get("firstName") + " " + onm.get("lastName"));
                        }
                    }
                }
                System.out.println("bingo99");
            } else if (ra.get("salesStatus").charAt(0) == 'T') {  // T - Common case
                if (str.equal(parentSalesID)) {
                    String bsalestid = parentSalesID;
                    String dsalestid = "0000000000";
                    if (str.get("strid").charAt(0) == 'A') { // STRA Only
                        String aparentid = str.get("parentStrid");
            
                        str.start(0);
                        // The parent lookup here only serves to reach the grandparent; bsalestid
                        // stays the supervisor.
                        if (str.equal(aparentid)) {
                            if (str.equal(str.get("parentStrid"))) {
                                dsalestid = str.get("salesID");
                            }
                        }
                    } else if (str.get("strid").charAt(0) == 'B') { // STRB Only
                        String bparentid = str.get("parentStrid");
                        str.start(0);
                        if (str.equal(bparentid)) {
                            dsalestid = str.get("salesID");
                        }
                    } else if (("DGHLNO").indexOf(str.get("strid").charAt(0)) >= 0) { //STRD
                        dsalestid = str.get("salesID");
                    }

                    if (!M.itis(bsalestid, '0')) {
                        if (per.equal(bsalestid) && nm.equal(per.get("nameID"))) {
                            ra.set("uName", nm.get("firstName") + " " + nm.get("lastName"));
                        } else if (oper.equal(bsalestid) && onm.equal(oper.get("nameID"))) {
                            ra.set("uName", onm.get("firstName") + " " + onm.get("lastName"));
                        }
                    }

                    if (!M.itis(dsalestid, '0')) {
                        if (per.equal(dsalestid) && nm.equal(per.get("nameID"))) {
                            ra.set("dName", nm.get("firstName") + " " + nm.get("lastName"));
                        } else if (oper.equal(dsalestid) && onm.equal(oper.get("nameID"))) {
                            ra.set("dName", onm.get("firstName") + " " + onm.get("lastName"));
                        }
                    }
                }
            }
            
            String[] att;
            // The VAT rate is stored trimmed.
            String vStr = new SearchSalesVat().searchSalesVat(ownerSalesID, sysDate);
            
            System.out.println("SalesDirect vatRate === " + vStr); 
            

            // Only the first row returned for code "001" is used, read as a String array of type
            // then percent; with no rows the defaults "0" and "0.0" are stored.
            Vector attVector = new SearchSalesAttendee().searchSalesAttendee(ownerSalesID, sysDate, "001");
            System.out.println("vAttend ===================== " + attVector.size());
            
            String typeAtt = "0", percentAtt="0.0";
            if(attVector.size() > 0 ){
                att= (String []) attVector.elementAt(0);
                typeAtt = att[0];
                percentAtt = att[1];
            }
            
                       
            System.out.println("SearchSalesAttendee =========== "+typeAtt +"|"+ percentAtt );
           
            ra.set("vatRate", vStr.trim()); 
            ra.set("typeAttend", typeAtt);
            ra.set("percentAttend", percentAtt);
            
            per.close();
            nm.close();
            oper.close();
            onm.close();
            str.close();
        } catch (Exception e) {
            // The record is still returned, holding whatever fields were set before the exception.
            System.out.println("Error getDetailForPrintSubmit : " + e.getMessage());

        }
        return ra;
    }
    
    /**
     * Returns three first names, level by level up the structure, chosen by the first letter of
     * the agent's highStrid. Each slot stays "" when its lookup fails or the letter is not
     * handled. per, stur and nm are re-positioned as the chain is followed, so each name is read
     * right after its person is found.
     */
    public static String[] getStructNameBySalesID(String salesID) {
        Mrecord nm;
        Mrecord per;
        Mrecord stur;
        String oneName = "";
        String twoName = "";
        String threeName = "";

        try {
            per = Masic.opens("person@sales");
            stur = Masic.opens("struct@sales");
            nm = Masic.opens("name@sales");

            if (per.equal(salesID)) {
                System.out.println("In getStructNameBySalesID : " + per.get("highStrid"));
                // 'A' gives the names of the parent, grandparent and great-grandparent rows; 'B'
                // gives own, parent and grandparent; 'D' gives own twice, then parent; G, L, N and
                // O give own name in all three.
                switch (per.get("highStrid").charAt(0)) {
                    case 'A':
                        // The second equal moves stur from the agent's row to its parent, so
                        // oneName belongs to the parent, not the agent.
                        if (stur.equal(per.get("highStrid")) && stur.equal(stur.get("parentStrid"))) {
                            if (per.equal(stur.get("salesID")) && nm.equal(per.get("nameID"))) {
                                oneName = nm.get("firstName");
                            }
                            if (stur.equal(stur.get("parentStrid"))) {
                                if (per.equal(stur.get("salesID")) && nm.equal(per.get("nameID"))) {
                                    twoName = nm.get("firstName");
                                }
                                // Chained with &&, each later lookup runs only if the earlier ones
                                // succeed, so a missing level leaves threeName "".
                                if (stur.equal(stur.get("parentStrid"))
                                        && per.equal(stur.get("salesID"))
                                        && nm.equal(per.get("nameID"))) {
                                    threeName = nm.get("firstName");
                                }
                            }
                        }
                        break;
                    case 'B':
                        if (nm.equal(per.get("nameID"))) {
                            oneName = nm.get("firstName");
                        }
                        if (stur.equal(per.get("highStrid")) && stur.equal(stur.get("parentStrid"))) {
                            if (per.equal(stur.get("salesID")) && nm.equal(per.get("nameID"))) {
                                twoName = nm.get("firstName");
                            }
                            if (stur.equal(stur.get("parentStrid")) && per.equal(stur.get("salesID"))
                                    && nm.equal(per.get("nameID"))) {
                                threeName = nm.get("firstName");
                            }
                        }
                        break;
                    case 'D':

                        // For 'D' the agent's own first name fills both of the first two slots;
                        // only the third comes from the parent row.
                        if (nm.equal(per.get("nameID"))) {
                            oneName = nm.get("firstName");
                            twoName = nm.get("firstName");
                        }

                        if (stur.equal(per.get("highStrid")) && stur.equal(stur.get("parentStrid"))
                                && per.equal(stur.get("salesID")) && nm.equal(per.get("nameID"))) {
                            threeName = nm.get("firstName");
                        }
                        break;
                    case 'G':
                    case 'L':
                    case 'N':
                    case 'O':
                        if (nm.equal(per.get("nameID"))) {
                            oneName = nm.get("firstName");
                            twoName = nm.get("firstName");
                            threeName = nm.get("firstName");
                        }
                        break;
                    default:
                        break;
                }
            }
            per.close();
            stur.close();
            nm.close();
        } catch (Exception e) {
            System.out.println("Error getStructNameBySalesID : " + e.getMessage());
        }
        return new String[]{oneName, twoName, threeName};
    }
}
