/*
 * Reads new-business case data from the branch files and reshapes it for display or search.
 * getNSForBranch walks one branch's ns101 rows and asks getNSRec to build each row into an Rnsrec.
 * getNSRec joins the application, insured, monthly remark and portbook files, and it drops cases
 * in excluded statuses. searchByName copies matching insured and application pairs into a
 * temporary file. All methods share the record handles opened in the constructor. Each handle
 * keeps its cursor and key index between calls, so every method selects the key it needs with
 * start() before it searches.
 */
package rte.bl.branch.newcase;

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

public class NBQueryEdit {

  /**
   * Record handles opened once by the constructor and shared by every method. Because position and
   * key index persist between calls, a method that switches a key resets it afterwards.
   */
  private Mrecord app;
  private Mrecord ins;
  private Mrecord rid;
  private Mrecord grd;
  private Mrecord dpd;
  private Mrecord adr;
  private Mrecord ns101;
  private Mrecord wap;
  private Mrecord prt;
  String branch;
  String today = DateInfo.sysDate();

  public NBQueryEdit() throws Exception {
    app =
      CFile.opens(
        "cbranch",
        "nbapplication");
    ins =
      CFile.opens(
        "cbranch",
        "nbinsured");
    rid =
      CFile.opens(
        "cbranch",
        "nbrider");
    grd =
      CFile.opens(
        "cbranch",
        "nbguardian");
    dpd =
      CFile.opens(
        "cbranch",
        "nbdependent");
    adr =
      CFile.opens(
        "cbranch",
        "nbaddress");
    ns101 = CFile.opens("cbranch", "nbns101");
  	prt = CFile.opens("cunderwrite", "portbook");
  } 

  /*
  NS records of a branch, filtered by section code length,
  pay date range (fdate..tdate) and plan type (industry, PA, other)
  */
  
  public Vector getNSForBranch(
    String branch,
    boolean isSec3,
    boolean isSec4,
    boolean isIndustry,
    boolean isOther,
    boolean isPA,
    String fdate,
    String tdate) {
    this.branch = branch;
    Vector v = new Vector();
    // great(branch) positions on the first key after the bare branch value. The loop stops as soon
    // as the branch field changes, so only this branch's ns101 rows are visited.
    boolean more = ns101.great(branch);
    while (more && ns101.get("branch").compareTo(branch) == 0){

    	RRecord r = getNSRec(ns101.get("tempPolicyNo"));
    	
        // A row is kept only when getNSRec returned a record and its payDate lies inclusively
        // between fdate and tdate. The sectionCode length test against isSec3/isSec4 applies only
        // when the two flags are not both set.
        if(!((r==null)
        || (!(isSec3 && isSec4)
            && ((isSec3 && r.get("sectionCode").length()==3)
             || (isSec4 && r.get("sectionCode").length()==4)))
        || (M.cmps(r.get("payDate"),fdate))<0
        || (M.cmps(r.get("payDate"),tdate))>0))
      {

        // With all three plan flags set, every plan passes. Otherwise the industrial test runs
        // first, then the PA test, and anything else falls to isOther, so each plan is judged by
        // exactly one flag.
        if((isIndustry && isPA && isOther)
          || (PlanType.isIndustrialPlan(r.get("planCode")) ? isIndustry
            : PlanType.isPAPlan(r.get("planCode")) ? isPA : isOther)){

        v.add(r.toStrings());
    	}
    	}
        more = ns101.next();
      
    }
    return v;
  }

  /*
  NS record of a temp policy; status N, E, F and D are skipped
  */

  public RRecord getNSRec(String s) {

    // Key index 0 is forced here because other methods may leave these handles on another key;
    // lookups by temp policy number need index 0.
    app.start(0);
    ins.start(0);
    if(app.equal(s) == false){
      return null;
    }
    // Applications in status N, E, F or D yield null, which getNSForBranch treats as "skip".
    if(app.get("applicationStatus").compareTo("N")==0
	  ||app.get("applicationStatus").compareTo("E")==0
	  ||app.get("applicationStatus").compareTo("F")==0
	  ||app.get("applicationStatus").compareTo("D")==0){
      return null;
    }
    if(ins.equal(s) == false){
      return null;
    }
	// portbook must be on key 0 for the branch lookup below, since the region scan switches it to
	// key 1.
	prt.start(0);
    Rnsrec r =  new Rnsrec(); 
    r.set("branch",app.get("caseOwnerBranch"));
	r.set("recorder",app.get("recorderBranch"));
	
    r.set("reference",s);
    r.set("insuredName",UNW.getFullName(ins));
    r.set("payDate",app.get("payDate"));
    r.set("planCode",app.get("planCode"));
    r.set("applicationStatus",app.get("applicationStatus"));
    r.set("recordDate",app.get("recordDate"));

  try {
      // The remark file name ends with the first six characters of recordDate, and the remark key
      // is the temp policy plus "00". Any exception, such as a missing file, is only printed, and
      // the record is still returned without a remark.
      Mrecord nbr = CFile.opens(
        "cbranch",
        "nbremark"
          +app.get("recordDate").substring(0,6));

      
            if(nbr.equal(s+"00")){
        System.out.println("remark found");
               r.set("remark",nbr.get("subject"));
            }
            else{
        System.out.println("remark not found");
            }

          }
          catch(Exception e){
        System.out.println("remark error "+e.getMessage());
              }

	// section code: region branch of the owner's region, or the underwriter's section when approved at head office
	if ( prt.equal(app.get("caseOwnerBranch")) ){
	
		// Outside head-office approval, the owner branch's region code is scanned on key 1, and
		// the first branch flagged isRegionBranch "Y" becomes the section. If no region branch
		// exists, or the owner branch is absent from portbook, sectionCode stays unset.
		if ( app.get("approveLocation").compareTo("H") != 0 ){
			String region = prt.get("regionCode");
			prt.start(1);
			boolean more = prt.equal(region);
			while ( more && prt.get("regionCode").compareTo(region) == 0 ){
				if ( prt.get("isRegionBranch").compareTo("Y") == 0 ){
					r.set("sectionCode",prt.get("branch"));
					break;
				}
				more = prt.next();

			}
      // Restores key 0 so that the next getNSRec call starts from the expected index.
      prt.start(0);
		}
		else{
			// For head-office approval ("H"), the section comes from the underwriter assigned to
			// the sales ID as of today.
			r.set("sectionCode",MiscFnc.toSectionCode(Structure.underwriteBySalesID(today,app.get("caseOwnerBranch"),app.get("salesID"))));
		}
	}

	   return r;
     }

     
  /*
  ค้นหาจากชื่อ
  */

  public TempFile searchByName(String fn, String ln) {
    TempFile no = Rnbsearch.getTempFile();
    // Key 1 orders insured rows by last name. equalGreat lands on the first last name not below
    // ln, and the loop continues while the trimmed last name still starts with ln, so ln works as
    // a prefix.
    ins.start(1);
    app.start(0);
    boolean more = ins.equalGreat(ln);
    while(more && ins.get("lastName").trim().startsWith(ln)){
      // First names are filtered by prefix too; non-matching rows are stepped over without ending
      // the scan.
      if(ins.get("firstName").startsWith(fn)==false){
        more = ins.next();
        continue;
      }
      // Insured rows with no matching application are skipped rather than written half-filled.
      if(app.equal(ins.get("tempPolicyNo"))==false){
        more = ins.next();
        continue;
      }
      no.newRecord();
      no.initRecord(' ');
      no.set("tempPolicyNo",app.get("tempPolicyNo"));
      no.set("tempRpNo",app.get("tempRpNo"));
      no.set("insuredName",UNW.getFullName(ins));
      no.set("planCode",app.get("planCode"));
      no.set("recordDate",app.get("recordDate"));
      no.set("status",app.get("applicationStatus"));
      no.add();
      more = ins.next();
    }
    System.out.println("xSIZE = "+no.fileSize());
    // Puts ins back on key 0, which getNSRec and other temp-policy lookups expect.
    ins.start(0);
    return no;
  }


}
