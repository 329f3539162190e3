/*
 * Looks up new-business applications and turns them into Rnsrec rows for branch listings, plus a
 * name search into a temporary file. The constructor opens every file handle once and keeps them
 * in fields, so all methods share their current key and position. getNSForBranch walks ns101 for
 * one branch, builds each case with getNSRec and filters it by section code length, pay date and
 * plan type. getNSRec joins application, insured, inform, smartcase, remark and port book data,
 * resolving the section code through transformSection or the underwriting structure. Methods that
 * switch a handle's key call start again to put it back, so lookups by policy number keep working.
 */
import insure.PlanType;

import java.util.Vector;

import layout.branch.Rnsrec;

import manit.M;
import manit.Mrecord;

import utility.branch.newcase.Rnbsearch;
import utility.cfile.CFile;
import utility.cfile.RRecord;
import utility.cfile.TempFile;
import utility.support.DateInfo;
import utility.underwrite.MiscFnc;
import utility.underwrite.Structure;
import utility.underwrite.UNW;

/**
 * Non-case new business query file for update, using to query
 * new business that have not insert branch.
 */

public class NBQueryTest {

/**
 * Each Mrecord below is a shared handle; lookups move its current record, so a get after another
 * method's call reads whatever that call left.
 */
private Mrecord app; // application
private Mrecord ins; // insured
private Mrecord rid; // rider
private Mrecord grd; // guardian
private Mrecord dpd; // dependent
private Mrecord adr; // address
private Mrecord ns101; // ns101
private Mrecord wap; // waiting approve
private Mrecord prt; // portbook [for convert branch to regionCode]
private Mrecord inf; // inform file for checking
private Mrecord smc; // smartcase file for checking


String branch;
/**
 * Fixed when the object is built; a long-lived instance keeps using that date for underwriter
 * lookups.
 */
String today = DateInfo.sysDate();


    public NBQueryTest() throws Exception {
        app = CFile.opens ("cbranch", "nbapplication");
        ins = CFile.opens ("cbranch", "nbinsured");
        rid = CFile.opens ("cbranch", "nbrider");
        grd = CFile.opens ("cbranch", "nbguardian");
        dpd = CFile.opens ("cbranch", "nbdependent");        
        adr = CFile.opens ("cbranch", "nbaddress");
        ns101 = CFile.opens ("cbranch", "nbns101");        
        prt = CFile.opens ("cunderwrite", "portbook");
        inf = CFile.opens ("cbranch", "nbinform");
        smc = CFile.opens ("smartcase", "smartcase");
        // start(1) is set on smartcase and inform only here; no method below changes it, so every
        // equal on them uses this setting.
        smc.start (1);
        inf.start (1);
    }    
    

    public static void main (String [] a) {
        try {
            NBQueryTest nb = (new NBQueryTest ());
            // Runs a single lookup without the inform check and discards the result; any exception
            // prints its message.
            nb.getNSRec (a[0], false);
        } catch (Exception e) {
            System.out.println ("err - "+e.getMessage());
        }        
    } // end of the main Getting NS record        
    
    public Vector getNSForBranch (String b, boolean head, boolean region, boolean ind, boolean other, boolean inf, String frdt, String todt) {
        // Same query with ul false, so UL plans pass only when ind, other and inf are all true.
        return getNSForBranch (b, head, region, ind, other, inf, false, frdt, todt);
    }
    
    public Vector getNSForBranch (String b, boolean head, boolean region, boolean ind, boolean other, boolean inf, boolean ul, String frdt, String todt) {
        branch = b;
        Vector v = new Vector ();
        System.out.println ("GET NS For Branch "+branch+"toHead - "+head+"toRegion - "+region +" "+ind+" "+other+" "+inf+" "+ ul + " "+ frdt+" "+todt);
        // Scans ns101 while the branch field stays equal to b; each tempPolicyNo goes through
        // getNSRec with the inform check on.
        for (boolean bTout = ns101.great (branch); bTout && ns101.get ("branch").compareTo(branch)==0; bTout = ns101.next()) {
            RRecord r = getNSRec (ns101.get ("tempPolicyNo"));
            System.out.println ("Get NS null "+ns101.get("tempPolicyNo")+" "+(r==null) + " "
                    + (r == null ? "" : r.get("sectionCode")+ " "+ r.get("sectionCode").length()) );       

            if (r != null) {
                // Both head and region true accepts every code; head alone rejects 3-character
                // codes, region alone rejects 4-character codes, neither accepts all. For example
                // head=true, region=false drops "123" but keeps "1234".
                if ((head && region) || ((!head || r.get("sectionCode").length()!=3) 
                      && (!region || r.get("sectionCode").length()!=4))) {

                    // payDate must be within the given range
                    if (M.cmps (r.get("payDate"), frdt)>=0 && M.cmps (r.get("payDate"), todt)<=0) {
                        System.out.println (" Start Addd V 3");

                        // compare production type
                        if ((ind && other && inf) ||
                            (PlanType.isIndustrialPlan (r.get("planCode")) ? ind :
                            (PlanType.isPAPlan (r.get("planCode")) ? inf :
                            (PlanType.isUL (r.get("planCode")) ? ul : other)))) {
                            // The list holds each accepted record as toStrings output, in ns101
                            // scan order.
                            String[] strs = r.toStrings ();
                            System.out.println ("V.ADD");
                            v.add (strs);
                        } // end of production filter

                    } // end of payDate filter
                } // end of sectionCode filter
            } // end of not-null filter
        } // end of loop 
        System.out.println ("********** GET NS For Branch "+v.size());
        return v;
    } // end get NS List

    
    public RRecord getNSRec (String policyNo) {
        return getNSRec (policyNo, true);
    }

    public RRecord getNSRec (String policyNo, boolean chkInform) { // chkInform - true for checking receiving status
        
        // Key 0 is reset on both handles each call, since searchByName switches the insured handle
        // to key 1.
        app.start (0);
        ins.start (0);
        
        System.out.println ("checkInform "+chkInform);
        System.out.println ("equ "+policyNo);
        Rnsrec nsr;
        if (app.equal (policyNo)) {
           System.out.println ("equ "+policyNo+" "+app.get ("applicationStatus")+" "+app.get ("caseOwnerBranch"));
            
            // Cases with status N, E, F or D are skipped
            if (app.get ("applicationStatus").compareTo ("N")==0 || 
                  app.get ("applicationStatus").compareTo ("E")==0 ||
                  app.get ("applicationStatus").compareTo ("F")==0 ||
                  app.get ("applicationStatus").compareTo ("D")==0 ) {
                      
                return null;
            
            } else if (ins.equal (policyNo)){
                
                // Any inform row for this policy whose receiveDate passes M.itis with '0' makes
                // the case return null; with chkInform false this check is skipped.
                if (chkInform) {
                    // Is this case received?
                    for (boolean bTout = inf.equal (policyNo); bTout && inf.get ("tempPolicyNo").compareTo(policyNo)==0; bTout = inf.next()) {
                        if (M.itis (inf.get ("receiveDate"), '0')) {
                            return null;
                        }
                   }
                }
                
                // Key 0 lets the owner branch be found below; the region fallback switches to key
                // 1 and restores 0 afterwards.
                prt.start (0);
                nsr = new Rnsrec ();
                nsr.set ("branch", app.get ("caseOwnerBranch"));
                nsr.set ("recorder", app.get ("recorderBranch"));
                nsr.set ("reference", policyNo);
                nsr.set ("insuredName", UNW.getFullName (ins));
                
                nsr.set ("payDate", app.get ("payDate"));
                nsr.set ("planCode", app.get ("planCode"));
                nsr.set ("applicationStatus", app.get ("applicationStatus"));
                nsr.set ("recordDate", app.get ("recordDate"));  
                
                // Remark: smartcase marker, otherwise the first remark of the record month
                try {
                    if (smc.equal (policyNo)) {
                        // A smartcase record always gets this fixed remark and the monthly remark
                        // file is not consulted.
                        nsr.set ("remark", M.stou("\u00ca\u00c1\u00d2\u00c3\u00ec\u00b7\u00e0\u00a4\u00ca"));
                        
                    } else {
                        // The remark file is chosen by the first six characters of recordDate and
                        // keyed by the policy number plus "00". A short recordDate or failed open
                        // lands in the catch, which leaves remark unset but still returns the
                        // record.
                        Mrecord remark = CFile.opens ("cbranch", "nbremark"+(app.get("recordDate")).substring (0,6));
                        if (remark.equal (policyNo+"00")) {
                            System.out.println ("remark found");
                            nsr.set ("remark", remark.get ("subject"));
                        } else {
                            System.out.println ("remark not found");
                        }
                    }
                } catch (Exception e) {
                    System.out.println ("remark error "+e.getMessage());
                }
                
                // Resolve the section code when the owner branch is in the port book
                if (prt.equal (app.get ("caseOwnerBranch"))) {
                    System.out.println ("approveLocation : "+app.get ("approveLocation"));
                    String snb;
                    if (app.get ("approveLocation").compareTo ("H")==0) {
                        System.out.println ("salesID : "+app.get ("salesID")+"   "+app.get ("applicationNo"));
                        // Underwriter is looked up by sales ID first and by branch when that gives
                        // null; the section code comes from the underwriter and the medical field.
                        String uwr = Structure.underwriteBySalesID (today, app.get ("caseOwnerBranch"), app.get ("salesID"));
                        if (uwr == null) {
                            uwr = Structure.underwriteByBranch (today, app.get ("caseOwnerBranch"));
                            System.out.println ("WHICHHHHHHHHHH : "+uwr);
                        }
                        System.out.println ("WHICH : "+ (uwr == null) + "  "+uwr + "  " +MiscFnc.toSectionCode(uwr));
                        System.out.println (Structure.unwSectionCode(uwr,app.get ("medical")));
                        nsr.set ("sectionCode", Structure.unwSectionCode(uwr,app.get ("medical")));
                        
                    } else {
                        System.out.println ("ELSE");
                        snb = transformSection (app.get ("caseOwnerBranch"), app.get ("payDate"));
                        System.out.println ("section : "+snb);
                        if (snb == null) {
                            // fall back to the region branch of the owner branch's region
                            String regionCode=prt.get ("regionCode");
                            prt.start (1);
                            for (boolean b = prt.equal (regionCode); b && prt.get ("regionCode").compareTo(regionCode)==0; b = prt.next()) {
                                if (prt.get ("isRegionBranch").compareTo ("Y")==0) {
                                    nsr.set ("sectionCode", prt.get ("branch"));
                                    break;
                                }
                            }
                            prt.start (0);
                        } else {
                            nsr.set ("sectionCode", snb);
                        }
                    }                
                } // end of the port book check
                
            return nsr;
            } else { // the insured record not found so this is non-status
                return null;
            } // 
            
        } else { // the application record not found so this is non-status
            return null;
        }
    } // end of getNSRec
    
    /**
     * Returns a replacement branch for a fixed set of branches within five pay-date windows, else
     * whatever MiscFnc.getNewRegionBranch gives.
     */
    private String transformSection (String insb, String paydate) {
        
        System.out.println ("check trans = "+insb+" "+paydate);
        
        String [][] spDate = {        
        {"25531001","25531011"},{"25531201","25531211"},
        {"25540301","25540311"},{"25540401","25540411"},
        {"25540501","25540511"}};

        String [][] d1 = { {"561"}, {"062","114", "069", "696"}, {"066", "063", "065"} , 
        {"052", "237"}, {"703"}, {"262"},{"492"},{"133","136"}};
        
        String [][] d2 = { {"275"}, {"205"}, {"233", "351","352","353"}};
       
        String [][] d3 = {{"372"},{"292"},{"293"},{"122"},{"442"},{"021"},{"151"},{"251"},{"252"},{"312" }};

        String [][] d4 = {{"373"},{"294"},{"295"},{"123"},{"644"},{"645"},{"224"},{"225"},{"228"}};

        String [][] d5 = {{"632"},{"633"},{"634"},{"635"},{"636"},{"671"},{"672"},{"682"},{"683"},{"645"}};
    
        // Windows are inclusive string comparisons with M.cmps. Window i picks table d1 to d5 in
        // order, so a paydate of "25540305" falls in the third window and uses d3.
        for (int i=0; i<spDate.length; i++) {
            
            if (M.cmps(paydate, spDate[i][0])>=0 && M.cmps(paydate, spDate[i][1])<=0) {

                String [][] dl = (i==0 ? d1 : (i==1 ? d2 : (i==2 ? d3 : (i==3 ? d4 : d5))));
                for (int j=0; j<dl.length; j++) {
                    for (int k=0; k<dl[j].length; k++) {
                        if (insb.compareTo(dl[j][k])==0) {
                            // Any branch in a group maps to that group's first entry: in the first
                            // window "114" returns "062", while a one-entry group returns the
                            // branch itself. A window match with no listed branch falls through to
                            // the MiscFnc call.
                            return dl[j][0];
                        }
                    }
                }
            }
        }
        
        String nb = MiscFnc.getNewRegionBranch (insb, paydate);
        System.out.println ("nbranch : "+nb);
                
        return nb;
    }

    public TempFile searchByName (String fm, String lm) {
        
        TempFile t = Rnbsearch.getTempFile();
        ins.start (1);
        app.start (0);
        // Insured is switched to key 1 and scanned from lm while the trimmed lastName starts with
        // lm; an empty lm matches every name until the file ends. firstName is compared untrimmed,
        // and an empty fm matches any.
        for (boolean bSearch = ins.equalGreat (lm); bSearch && ins.get ("lastName").trim().startsWith(lm); bSearch = ins.next()) {
            // Only insured rows that have an application record are written; each one becomes a
            // new temp record filled with application and insured fields.
            if (ins.get ("firstName").startsWith (fm) && app.equal (ins.get ("tempPolicyNo"))) {
                t.newRecord ();
                t.initRecord (' ');
                t.set ("tempPolicyNo", app.get ("tempPolicyNo"));
                t.set ("tempRpNo", app.get ("tempRpNo"));
                t.set ("insuredName", UNW.getFullName (ins));
                t.set ("planCode", app.get ("planCode"));
                t.set ("recordDate", app.get ("recordDate"));
                t.set ("status", app.get ("applicationStatus"));
                t.add();
            }
        }
        
        System.out.println ("xSIZE = "+t.fileSize());
        
        // Puts the insured handle back on key 0 so later policy-number lookups work.
        ins.start (0);
        return t;
    }
  
} // end of the class NBQueryTest
