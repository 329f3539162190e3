/*
 * Builds a fixed-layout sales-submit record (Rsalesubmit) for one sales person and returns its
 * bytes, chosen by the shape of the parameter passed to execute. A person can be found by sales
 * ID, by branch plus deposit number, or by citizen ID. IDs starting with 'C' are filled from the
 * distributor file, and all others from the person, struct, name, license and income files. Each
 * path sets status, deposit code, VAT and attendance fields, then climbs the parent chain of the
 * structure to fill upline codes and names. The instance field submitDate is shared state: a
 * four-element call overwrites it, and every later attendee search on the same object uses it.
 */
package rte.bl.branch.sales;

import java.util.Vector;

import layout.branch.Rsalesubmit;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;
import rte.bl.sales.SearchSalesAttendee;
import rte.bl.sales.SearchSalesVat;

import utility.cfile.CFile;
import utility.sales.SearchDocument;
import utility.support.Branch;
import utility.support.DateInfo;
import utility.underwrite.UNW;

/**
 * A Task whose entry point is execute. The public lookup methods can also be called directly, and
 * each returns null instead of throwing when its lookup fails.
 */
public class GetSaleSubmit implements Task {

 /**
  * Command-line check: passes args to execute, decodes the returned bytes back into an Rsalesubmit
  * and prints a few fields. Any non-zero status prints the result value as a message.
  */
 public static void main(String args[]){
    GetSaleSubmit o = new GetSaleSubmit();
    Result r = o.execute(args);
    if (r.status()==0){
        byte [] bSubmit = (byte[])r.value();
        Rsalesubmit rsubmit = new Rsalesubmit();
        rsubmit.putBytes(bSubmit);
        System.out.println("bSale - "+bSubmit.length+" "+
                        rsubmit.get("salesID")+" "+
                        rsubmit.get("depositNo")+" "+
                        rsubmit.get("aName")+" "+
						rsubmit.get("typeAttend")+" "+
						rsubmit.get("percentAttend")
						);
            

    }
    else
        System.out.println(" error - "+(String)r.value());

 }
    /**
     * Date handed to searchSalesAttendee. It starts as the system date at construction and is
     * replaced only by the fourth element of a four-element parameter, so that date stays for
     * every later call on this instance.
     */
    String submitDate = DateInfo.sysDate();
    /** Creates a new instance of GetSaleSubmit */
    public GetSaleSubmit() {
    }
    
    /**
     * Returns status 0 with the record bytes, status 1 with a null value when a lookup produced
     * nothing (not found, unknown type code or a caught failure), and -1 with a message for a bad
     * parameter or an escaping exception.
     */
    public Result execute(Object param) {
        Result result = null;
        byte[] bSubmit = null;
        try{
            // Rejects the call only when the parameter is neither a String nor a String array of
            // 2, 3 or 4 elements.
            if(!(param instanceof String)&&!CheckParam.checkStringArray(param,2)&&
               !CheckParam.checkStringArray(param,3) && !CheckParam.checkStringArray(param,4))
                return new Result("Invalid Parameter", -1);
            if(param instanceof String)
                bSubmit = getSaleSubmit((String)param);//(String) salesID
            else if(CheckParam.checkStringArray(param,2)){
                String[] s = (String[])param;
                // A 10-character first element is taken as a sales ID; anything else is read as
                // branch then deposit number. Example: {"1234567890","001"} looks up that ID for
                // branch 001, while {"001","12345"} goes through getSaleSubmitByDepositNo.
                if(s[0].length()==10)
                    bSubmit = getSaleSubmit(s[0],s[1]);//(String[]) salesID, branch
                else
                    bSubmit = getSaleSubmitByDepositNo(s[0],s[1]);//(String[]) branch,depositNo
            }else if(CheckParam.checkStringArray(param,3)){
                String[] s = (String[])param;
                // "S" reads the UL record for s[1] with the default branch; "D" applies the same
                // 10-character test to s[1]. Any other type code leaves bSubmit null, which gives
                // status 1.
                if(s[0].equals("S"))
                    bSubmit = getULSaleSubmit(s[1]);//(String[]) Type,salesID
                else if (s[0].equals("D")){
                    if(s[1].length()==10)//(String[]) Type,salesID,branch
                        bSubmit = getULSaleSubmit(s[1],s[2]);
                    else
                        bSubmit = getULSaleSubmitByDepositNo(s[1],s[2]);//(String[]) Type,branch,depositNo
                }
            }else if(CheckParam.checkStringArray(param,4)){
                String[] s = (String[])param;
                System.out.println("param = 4 "+s[0]+"|"+s[1]+"|"+s[2]+"|"+s[3]);
                // The date is stored before dispatch so the attendee search inside the chosen
                // lookup sees it. Codes S, B and D give non-UL records; SUL and DUL give UL
                // records. An unknown code yields status 1.
                submitDate=s[3];
                if(s[0].equals("S"))
                    bSubmit = getSaleSubmit(s[1]);//(String[]) Type,salesID
                else if (s[0].equals("B"))
                    bSubmit = getSaleSubmit(s[1],s[2]);//(String[]) Type,salesID,branch
                else if(s[0].equals("D"))
                    bSubmit = getSaleSubmitByDepositNo(s[1],s[2]);//(String[]) Type,branch,depositNo
                else if(s[0].equals("SUL"))
                    bSubmit = getULSaleSubmit(s[1]);//(String[]) Type,salesID
                else if (s[0].equals("DUL")){
                    if(s[1].length()==10)//(String[]) Type,salesID,branch
                        bSubmit = getULSaleSubmit(s[1],s[2]);
                    else
                        bSubmit = getULSaleSubmitByDepositNo(s[1],s[2]);//(String[]) Type,branch,depositNo
                }
                
            }
            // A null here covers not-found as well as failures the helpers caught and printed
            // themselves.
            if(bSubmit == null)
                result = new Result(bSubmit, 1);
             else
                result = new Result(bSubmit, 0);
        }catch(Exception e){
            // Reached only by exceptions the helpers do not catch, such as a failure while reading
            // the parameter array.
            result = new Result(e.getMessage(), -1);
        }
        return result;
    }
    
    /**
     * Channel branches have no person record, so a synthetic "C" sales ID is built and read from
     * the distributor file. Other branches look up the person by branch plus deposit number and
     * reuse getSaleSubmit with the default branch. Returns null when nothing matches or on any
     * exception.
     */
    public byte[] getSaleSubmitByDepositNo(String branch, String depositNo) throws Exception{
        byte[] bSubmit = null;
        try{
            if(Branch.isChannelBranch(branch)){
                System.out.println("for channel");
                // Branch 799 has special ID forms. An IBANK-prefixed number is appended directly
                // after "C" ("IBANK01" gives "CIBANK01"). A 5-character number is padded with "0"
                // ("12345" gives "C799012345"), and other lengths are appended unchanged.
                if(branch.compareTo("799") == 0){
                    //if IBANK
                    if(depositNo.startsWith("IBANK")){
                        return getSaleSubmitSpecialBranch("C"+depositNo);
                    }else{
                        //avoid 5 digit
                        if(depositNo.length() == 5){
                            return getSaleSubmitSpecialBranch("C"+branch+"0"+depositNo);
                        }else{
                            return getSaleSubmitSpecialBranch("C"+branch+depositNo);
                        }
                    }
                }else{
                    // Other channel branches always pad with one "0": branch "xyz" and deposit
                    // "12345" give "Cxyz012345".
                    return getSaleSubmitSpecialBranch("C"+branch+"0"+depositNo);
                }
            }else{    
                // Index 2 is keyed by branch followed by deposit number. On a match, the person's
                // salesID drives the full non-UL lookup.
                Mrecord ifrPerson = CFile.opens("person@sales");
                ifrPerson.start(2);
                if(ifrPerson.equal(branch+depositNo)){
                    bSubmit=getSaleSubmit(ifrPerson.get("salesID"));
                }
                ifrPerson.close();
            }
        }catch(Exception e){
            System.out.println("Error getSaleSubmitByDepositNo : "+e.getMessage());
            return null;
        }
        return bSubmit;            
    }
    //For getSaleSubmitByDepositNo for UL
    public byte[] getULSaleSubmitByDepositNo(String branch, String depositNo) throws Exception{
        // UL counterpart of getSaleSubmitByDepositNo. Every channel branch, 799 included, uses the
        // "C"+branch+"0"+depositNo form with no IBANK case. The distributor path builds the same
        // record whether or not UL was asked for.
        byte[] bSubmit = null;
        try{
            if(Branch.isChannelBranch(branch)){
                System.out.println("for channel");
                return getSaleSubmitSpecialBranch("C"+branch+"0"+depositNo);
            }else{    
                Mrecord ifrPerson = CFile.opens("person@sales");
                ifrPerson.start(2);
                if(ifrPerson.equal(branch+depositNo)){
                    bSubmit=getULSaleSubmit(ifrPerson.get("salesID"));
                }
                ifrPerson.close();
            }
        }catch(Exception e){
            System.out.println("Error getSaleSubmitByDepositNo : "+e.getMessage());
            return null;
        }
        return bSubmit;            
    }

    /**
     * Index 3 is keyed by citizen ID. The matching person's salesID feeds the non-UL lookup with
     * branch "000", and no match gives null.
     */
    public byte[] getSaleSubmitByCitizenID(String citizenID) throws Exception{
        byte[] bSubmit = null;
        try{
            Mrecord ifrPerson = CFile.opens("person@sales");
            ifrPerson.start(3);
            if(ifrPerson.equal(citizenID))
                bSubmit=getSaleSubmit(ifrPerson.get("salesID"));
            else
                bSubmit = null;
            ifrPerson.close();
        }catch(Exception e){
            System.out.println("Error getSaleSubmitByCitizenID : "+e.getMessage());
            return null;
        }
        return bSubmit;            
    }
    
    /**
     * Same citizen-ID search as getSaleSubmitByCitizenID, but the match feeds the UL lookup.
     */
    public byte[] getULSaleSubmitByCitizenID(String citizenID) throws Exception{
        byte[] bSubmit = null;
        try{
            Mrecord ifrPerson = CFile.opens("person@sales");
            ifrPerson.start(3);
            if(ifrPerson.equal(citizenID))
                bSubmit=getULSaleSubmit(ifrPerson.get("salesID"));
            else
                bSubmit = null;
            ifrPerson.close();
        }catch(Exception e){
            System.out.println("Error getULSaleSubmitByCitizenID : "+e.getMessage());
            return null;
        }
        return bSubmit;            
    }
    
    
    /**
     * Fills the record from the distributor file. The record is blanked to spaces and given the
     * sales ID first, so a missing distributor still yields bytes carrying only salesID. Only an
     * exception returns null.
     */
    public byte[] getSaleSubmitSpecialBranch(String salesID) throws Exception{
        System.out.println("WWW getSaleSubmitSpecialBranch : salesID = "+salesID);
        try{
            Mrecord dis = CFile.opens("distributor@cunderwrite");
            Rsalesubmit rsubmit = new Rsalesubmit();
            rsubmit.defineLayout();
            rsubmit.set(' ');
            rsubmit.set("salesID",salesID);
            if(dis.equal(salesID)){
                System.out.println("GetSaleSubmit =========== salesID = "+salesID+" submitDate = "+submitDate);
                
                // VAT rate and type come from the "R" and "T" selectors. The attendee search uses
                // code "001" on submitDate, and only its first row is used. With no rows,
                // typeAttend stays "0" and percentAttend stays "0.0".
                String vatRate = new rte.bl.sales.SearchSalesVat().searchSalesVat(salesID,"","R");
                String vatType = new rte.bl.sales.SearchSalesVat().searchSalesVat(salesID,"","T");
				Vector typeAttendV = new rte.bl.sales.SearchSalesAttendee().searchSalesAttendee(salesID,submitDate,"001");
				String typeAttend = "0";
				String percentAttend = "0.0";
				if(typeAttendV.size()>0)
				{
					String[] str = (String[])typeAttendV.elementAt(0);
					typeAttend = str[0];
					percentAttend = str[1];
				}
                System.out.println("GetSaleSubmit vatRate === "+vatRate+" vatType = "+vatType+" typeAttend = "+typeAttend+" perAttend = "+percentAttend);
                // These values are read before the index switch below, which moves the record to
                // parents. depositNo is the distributor ID from the sixth character on:
                // "C799012345" gives "12345". Status, deposit code and blacklist are fixed at "N"
                // on this path.
                String high = dis.get("salesID");
                String gen = dis.get("strID");
                String parent = dis.get("parentStrID");
                String fullName = UNW.getFullName(dis);
                rsubmit.set("salesStatus","N");
                rsubmit.set("strID",gen);
                rsubmit.set("depositNo",high.substring(5));
                rsubmit.set("aName",fullName);
                rsubmit.set("depositCode","N");
                rsubmit.set("salesStatus","N");
                rsubmit.set("blackList","N");
                rsubmit.set("vatRate",vatRate);
                rsubmit.set("vatType",vatType);
				rsubmit.set("typeAttend",typeAttend);
				rsubmit.set("percentAttend",percentAttend);
                
                // Characters 1 to 3 of the ID hold the branch for the 799 form. For any other
                // branch the branch field stays blank.
                if(salesID.substring(1,4).compareTo("799") == 0)
                {
                    rsubmit.set("branch","799");
                }
                
                //walk up the structure by parent strID
                dis.start(3);
                // After start(3), each successful equal on a strID moves dis to that parent, so
                // later gets read the parent. The first letter of the distributor's own strID sets
                // where filling starts: A starts one level up, B fills B itself, D fills B and D,
                // G fills B, D and G. Any other letter leaves the upline blank.
                switch(gen.charAt(0)){
                    case 'A':
                        // For an A-level distributor, the B fields come from its parent, including
                        // the parent's salesID as bGenID.
                        if(dis.equal(parent))
                        {
                            rsubmit.set("bGenID",dis.get("salesID"));
                            rsubmit.set("bDepositNo",dis.get("salesID").substring(5));
                            rsubmit.set("uName",UNW.getFullName(dis));
                            // The argument is read from the current record before equal
                            // repositions it, so each nested match climbs one more level. The
                            // first miss leaves every deeper field blank.
                            if(dis.equal(dis.get("parentStrID")))
                            {
                                rsubmit.set("dCode",dis.get("strID"));
                                rsubmit.set("dName",UNW.getFullName(dis));
                                if(dis.equal(dis.get("parentStrID")))
                                {
                                    rsubmit.set("gCode",dis.get("strID"));
                                    rsubmit.set("rName",UNW.getFullName(dis));
                                    if(dis.equal(dis.get("parentStrID")))
                                    {
                                        rsubmit.set("hCode",dis.get("strID"));
                                        rsubmit.set("lCode",dis.get("parentStrID"));
                                    }
                                }
                            }
                        }
                        break;
                    case 'B':
                        // A B-level distributor is its own B level, so its own ID, deposit number
                        // and name fill the B fields. Its parent supplies D.
                        rsubmit.set("bGenID",high);
                        rsubmit.set("bDepositNo",high.substring(5));
                        rsubmit.set("uName",fullName);
                        if(dis.equal(parent))
                        {
                            rsubmit.set("dCode",dis.get("strID"));
                            rsubmit.set("dName",UNW.getFullName(dis));
                            if(dis.equal(dis.get("parentStrID")))
                            {
                                rsubmit.set("gCode",dis.get("strID"));
                                rsubmit.set("rName",UNW.getFullName(dis));
                                if(dis.equal(dis.get("parentStrID")))
                                {
                                    rsubmit.set("hCode",dis.get("strID"));
                                    rsubmit.set("lCode",dis.get("parentStrID"));
                                }
                            }
                        }
                        break;
                    case 'D':
                        // For a D-level distributor, its own strID is dCode and its own name fills
                        // both uName and dName. Example: the parent found gives gCode and rName,
                        // and the grandparent gives hCode, with lCode taken as that grandparent's
                        // parentStrID without a further lookup.
                        rsubmit.set("bGenID",high);
                        rsubmit.set("bDepositNo",high.substring(5));
                        rsubmit.set("dCode",gen);
					    rsubmit.set("uName",fullName);
                            rsubmit.set("dName",fullName);
                        if(dis.equal(parent))
                        {
                            rsubmit.set("gCode",dis.get("strID"));
                            rsubmit.set("rName",UNW.getFullName(dis));
                            if(dis.equal(dis.get("parentStrID")))
                            {
                                rsubmit.set("hCode",dis.get("strID"));
                                rsubmit.set("lCode",dis.get("parentStrID"));
                            }
                        }
                        break;
                    case 'G':
                        // A G-level distributor fills B, D and G with its own data. Only the H and
                        // L codes come from its parent.
                        rsubmit.set("bGenID",high);
                        rsubmit.set("bDepositNo",high.substring(5));
                        rsubmit.set("gCode",gen);
                        rsubmit.set("uName",fullName);
                            rsubmit.set("dName",fullName);
                        rsubmit.set("rName",fullName);
                        if(dis.equal(parent))
                        {
                            rsubmit.set("hCode",dis.get("strID"));
                            rsubmit.set("lCode",dis.get("parentStrID"));
                        }
                        break;
                    default:
                        break;
                }
            }
            // Close happens only on the normal path; the caught-exception path returns null
            // directly.
            dis.close();
            return rsubmit.getBytes();
        }catch(Exception e){
            System.out.println("Error getSaleSubmitSpecialBranch : "+e.getMessage());
            return null;
        }
        
    }
    
    /**
     * Default branch "000" is passed on, so the department deposit branch below is skipped for
     * non-UL lookups.
     */
    public byte[] getSaleSubmit(String salesID) throws Exception{
        return getSaleSubmit(salesID,"000");
    }
    
    /**
     * Non-UL lookup with a caller-supplied branch, which can trigger the department deposit
     * lookup.
     */
    public byte[] getSaleSubmit(String salesID, String branch) throws Exception{
        return getSaleSubmit(salesID,branch,false);
    }
    
    /**
     * UL lookup with the default branch "000".
     */
    public byte[] getULSaleSubmit(String salesID) throws Exception{
        return getULSaleSubmit(salesID,"000");
    }
    
    /**
     * UL lookup with a caller-supplied branch.
     */
    public byte[] getULSaleSubmit(String salesID, String branch) throws Exception{
        return getSaleSubmit(salesID,branch,true);
    }
    
    //isUL: get sale submit for UL
    public byte[] getSaleSubmit(String salesID, String branch, boolean isUL) throws Exception{
        // A 'C' ID goes to the distributor path whatever branch or isUL is given, so UL license
        // checks never apply there.
        if(salesID.charAt(0)=='C'){
            return getSaleSubmitSpecialBranch(salesID);
        }
        int error=0;
        try{
            String currentDate = DateInfo.sysDate();
            Mrecord ifrPerson = CFile.opens("person@sales");
            Mrecord ifrOldPerson = CFile.opens("oldperson@sales");
            Mrecord ifrStruct = CFile.opens("struct@sales");
            Mrecord ifrName = CFile.opens("name@sales");
            Mrecord ifrOldName = CFile.opens("oldname@sales");
            Mrecord ifrLicense = CFile.opens("license@license");
            Mrecord ifrLicenseUL = CFile.opens("licenseul@license");
            // The income file name ends with the first four characters of the system date. Two
            // handles open the same file so the department lookup (index 1) and the home-branch
            // lookup keep separate positions.
            Mrecord ifrIncomeBR = CFile.opens("salesincome"+currentDate.substring(0, 4)+"@cbranch");
            Mrecord ifrIncomeIDN = CFile.opens("salesincome"+currentDate.substring(0, 4)+"@cbranch");
            ifrIncomeIDN.start(1);
            Mrecord ifrDoc = CFile.opens("doc@sales");
            Rsalesubmit rsubmit = new Rsalesubmit();
            rsubmit.defineLayout();
            rsubmit.set(' ');
            rsubmit.set("salesID",salesID);
            SearchDocument doc = new SearchDocument();
            String checkBlackList = "N";
            // The blacklist flag is "Y" only when the maximum ask time is exactly 3. It is set
            // before the person lookup, so old-person and not-found records carry it too.
            int ask = doc.getMaxAskTime(salesID,ifrDoc);
            if(ask==3)
            {
                checkBlackList = "Y";
            }
            rsubmit.set("blackList",checkBlackList);
            // A current person gets the full status and hierarchy build. Otherwise an old person
            // gets a reduced record with status "R", and if neither exists only salesID and
            // blackList are filled.
            if(ifrPerson.equal(salesID)){
                System.out.println("getSaleSubmit = "+salesID+" submitDate = "+submitDate);
                
                // Same VAT and attendee derivation as the distributor path, again depending on
                // submitDate.
                String vatRate = new rte.bl.sales.SearchSalesVat().searchSalesVat(salesID,"","R");
                String vatType = new rte.bl.sales.SearchSalesVat().searchSalesVat(salesID,"","T");
				Vector typeAttendV = new rte.bl.sales.SearchSalesAttendee().searchSalesAttendee(salesID,submitDate,"001");
				String typeAttend = "0";
				String percentAttend = "0.0";

				if(typeAttendV.size()>0)
				{
					String[] str = (String[])typeAttendV.elementAt(0);
					typeAttend = str[0];
					percentAttend = str[1];
				}
				
                System.out.println("GetSaleSubmit vatRate ==== "+vatRate+" vatType = "+vatType+" typeAttend = "+typeAttend + " perAttend " + percentAttend);
                
                // "N" is provisional; the highStrid and license checks below overwrite it.
                rsubmit.set("salesStatus","N");
                rsubmit.set("personID",ifrPerson.get("personID"));
                rsubmit.set("strID",ifrPerson.get("highStrid"));
                rsubmit.set("depositNo",ifrPerson.get("depositNo"));
                rsubmit.set("branch",ifrPerson.get("branchCode"));
                rsubmit.set("vatRate",vatRate);
                rsubmit.set("vatType",vatType);
				rsubmit.set("typeAttend",typeAttend);
				rsubmit.set("percentAttend",percentAttend);
                 
                // A missing name record leaves aName blank without failing the lookup.
                if(ifrName.equal(ifrPerson.get("nameID"))){
                    rsubmit.set("aName",ifrName.get("firstName").trim()+" "+ifrName.get("lastName").trim());
                }
                rsubmit.set("depositCode","N");
                //for dept
                if(!M.itis(branch,'0') && M.cmps(branch,ifrPerson.get("branchCode"))!=0){
                    if(ifrIncomeIDN.equal(branch+ifrPerson.get("salesID"))){
                        rsubmit.set("depositNo",ifrIncomeIDN.get("depositNo"));
                        if(ifrIncomeIDN.get("typeOfDeduct").charAt(0)=='N'){
                            rsubmit.set("depositCode","Y");
                        }
                    }
                }else if(ifrIncomeBR.equal(ifrPerson.get("branchCode")+ifrPerson.get("depositNo"))){
                    if(ifrIncomeBR.get("typeOfDeduct").charAt(0)=='N'){
                        rsubmit.set("depositCode","Y");
                    }
                }
                rsubmit.set("citizenID",ifrPerson.get("citizenID"));
                // Status depends on characters 0 and 9 of highStrid. B with C gives "C". A with T
                // checks the upline structure and gives P, T or M. Every other combination uses
                // the person's own license and gives N or L.
                if(ifrPerson.get("highStrid").charAt(0)=='B'&&ifrPerson.get("highStrid").charAt(9)=='C'){
                    rsubmit.set("salesStatus","C");
                }else{
                    if(ifrPerson.get("highStrid").charAt(0)=='A'&&ifrPerson.get("highStrid").charAt(9)=='T'){
						// offerResultY is 1 when offerResult is "Y", or "P" with a payDate for
						// which M.itis(...,'0') is false. In UL mode both license records must
						// exist: offerResult comes from the UL license, and payDate still comes
						// from the ordinary license.
						int offerResultY = 0;
                        if(isUL){
							if(ifrLicense.equal(ifrPerson.get("citizenID")) && ifrLicenseUL.equal(ifrPerson.get("citizenID"))){
								if(ifrLicenseUL.get("offerResult").equals("Y"))
									offerResultY = 1;
								else if(ifrLicenseUL.get("offerResult").equals("P") && ! (M.itis(ifrLicense.get("payDate"),'0')))
									offerResultY = 1;
							}
                        }else{
							if(ifrLicense.equal(ifrPerson.get("citizenID"))){
								if(ifrLicense.get("offerResult").equals("Y"))
									offerResultY = 1;
								else if(ifrLicense.get("offerResult").equals("P") && ! (M.itis(ifrLicense.get("payDate"),'0')))
									offerResultY = 1;
							}
                        }
						
                        // After these three lookups ifrPerson points at the upline person found
                        // through the parent structure, not the requested one. The license and
                        // income checks in this block therefore use the upline's citizen ID and
                        // deposit number.
                        if(ifrStruct.equal(ifrPerson.get("highStrid"))&&ifrStruct.equal(ifrStruct.get("parentStrid"))&&ifrPerson.equal(ifrStruct.get("salesID"))){
                            if(isUL){
                                //get offer result from ll and UL
                                //The result is Yes only PA Active
                                if((ifrLicense.equal(ifrPerson.get("citizenID"))&&!M.itis(ifrLicense.get("licenseNo"),'0'))&&
									ifrLicenseUL.equal(ifrPerson.get("citizenID")) && (ifrLicenseUL.get("offerResult").equals("Y")||
									ifrLicenseUL.get("offerResult").equals("P") && ! (M.itis(ifrLicense.get("payDate"),'0')))){
                                    // Status is "P" when offerResultY is set and "T" when it is
                                    // not. A non-negative M.cmps of expireDate against currentDate
                                    // is required; failing that, or lacking a license number,
                                    // gives "M".
                                    if(M.cmps(ifrLicense.get("expireDate"),currentDate)>=0)
                                        rsubmit.set("salesStatus",offerResultY!=0?"P":"T");
                                    else{
                                        if(M.cmps(ifrLicense.get("expireDate"),currentDate)>=0){
                                            rsubmit.set("salesStatus",offerResultY!=0?"P":"T");
                                            rsubmit.set("licenseGracePeriod","L");
                                        }else
                                            rsubmit.set("salesStatus","M");
                                    }
                                }else
                                    rsubmit.set("salesStatus","M");
                            }else{//PA Active try Y/N and looks at expireDate
                                if(ifrLicense.equal(ifrPerson.get("citizenID"))&&!M.itis(ifrLicense.get("licenseNo"),'0')){
                                    if(M.cmps(ifrLicense.get("expireDate"),currentDate)>=0)
                                        rsubmit.set("salesStatus",offerResultY!=0?"P":"T");
                                    else{
                                        if(M.cmps(ifrLicense.get("expireDate"),currentDate)>=0){
                                            rsubmit.set("salesStatus",offerResultY!=0?"P":"T");
                                            rsubmit.set("licenseGracePeriod","L");
                                        }else
                                            rsubmit.set("salesStatus","M");
                                    }
                                }else
                                    rsubmit.set("salesStatus","M");
                            }
                            // depositCode is decided again here from the upline's branch and
                            // deposit number, overriding the value set above.
                            if(ifrIncomeBR.equal(ifrPerson.get("branchCode")+ifrPerson.get("depositNo"))){
                                if(ifrIncomeBR.get("typeOfDeduct").charAt(0)=='N'){
                                    rsubmit.set("depositCode","Y");
                                }else
                                    rsubmit.set("depositCode","N");
                            }
                        }else
                            rsubmit.set("salesStatus","M");
                    }else{
                        // Non-UL: a paid "P" offer gives "N". A "Y" offer gives "N" when licenseNo
                        // satisfies M.itis with '0' or ' ', or when expireDate compares
                        // non-negative against today, and "L" otherwise. Any other offer gives "N"
                        // only with a license number and an unexpired date.
                        if(!isUL && ifrLicense.equal(ifrPerson.get("citizenID"))){
                            if(ifrLicense.get("offerResult").equals("P") && ! (M.itis(ifrLicense.get("payDate"),'0')))
                                rsubmit.set("salesStatus","N");
                            else if(ifrLicense.get("offerResult").charAt(0)=='Y'){
                                if(M.itis(ifrLicense.get("licenseNo"),'0')||M.itis(ifrLicense.get("licenseNo"),' ')){
                                    rsubmit.set("salesStatus","N");
                                }else{
                                        if(M.cmps(ifrLicense.get("expireDate"),currentDate)>=0)
                                            rsubmit.set("salesStatus","N");
                                        else{
                                            String date60 = ifrLicense.get("expireDate");
                                            System.out.println("date60="+date60);
                                            if(M.cmps(date60,currentDate)>=0){
                                                System.out.println("OK");
                                                rsubmit.set("salesStatus","N");
                                                rsubmit.set("licenseGracePeriod","L");
                                            }else{
                                                System.out.println("NO");
                                                rsubmit.set("salesStatus","L");
                                            }
                                        }
                                }
                            }else{
                                if(!M.itis(ifrLicense.get("licenseNo"),'0')&&!M.itis(ifrLicense.get("licenseNo"),' ')){
                                    if(M.cmps(ifrLicense.get("expireDate"),currentDate)>=0)
                                        rsubmit.set("salesStatus","N");
                                    else{
                                        if(M.cmps(ifrLicense.get("expireDate"),currentDate)>=0){
                                            rsubmit.set("salesStatus","N");
                                            rsubmit.set("licenseGracePeriod","L");
                                        }else
                                            rsubmit.set("salesStatus","L");
                                    }
                                }else
                                    rsubmit.set("salesStatus","L");
                            }
                        }else if(isUL && ifrLicense.equal(ifrPerson.get("citizenID")) && ifrLicenseUL.equal(ifrPerson.get("citizenID"))){
                             // UL requires both license records. offerResult comes from the UL
                             // license, while payDate, licenseNo and expireDate come from the
                             // ordinary license. Without both records, as for non-UL without a
                             // license, the status is "L".
                             if(ifrLicenseUL.get("offerResult").equals("P") && ! (M.itis(ifrLicense.get("payDate"),'0')))
                                rsubmit.set("salesStatus","N");  
                             else if(ifrLicenseUL.get("offerResult").charAt(0)=='Y'){
                                if(M.itis(ifrLicense.get("licenseNo"),'0')||M.itis(ifrLicense.get("licenseNo"),' ')){
                                    rsubmit.set("salesStatus","N");
                                }else{
                                    if(M.cmps(ifrLicense.get("expireDate"),currentDate)>=0)
                                        rsubmit.set("salesStatus","N");
                                    else{
                                        String date60 = ifrLicense.get("expireDate");
                                        System.out.println("date60="+date60);
                                        if(M.cmps(date60,currentDate)>=0){
                                            System.out.println("OK");
                                            rsubmit.set("salesStatus","N");
                                            rsubmit.set("licenseGracePeriod","L");                                            
                                        }else{
                                            System.out.println("NO");
                                            rsubmit.set("salesStatus","L");
                                        }
                                    }
                                }
                            }else{
                                if(!M.itis(ifrLicense.get("licenseNo"),'0')&&!M.itis(ifrLicense.get("licenseNo"),' ')){
                                    if(M.cmps(ifrLicense.get("expireDate"),currentDate)>=0)
                                        rsubmit.set("salesStatus","N");
                                    else{
                                        if(M.cmps(ifrLicense.get("expireDate"),currentDate)>=0){
                                            rsubmit.set("salesStatus","N");
                                            rsubmit.set("licenseGracePeriod","L");
                                        }else
                                            rsubmit.set("salesStatus","L");
                                    }
                                }else
                                    rsubmit.set("salesStatus","L");
                            }
                         }else
                            rsubmit.set("salesStatus","L");
                    }
                }
                // Moves ifrPerson back to the requested person, since the A/T status branch may
                // have left it on the upline. The hierarchy switch reads highStrid and personID
                // from this record.
                ifrPerson.equal(salesID);
                // Fills the upline by the first letter of the person's highStrid: A, B, D, G or L.
                // Any other letter leaves the hierarchy fields blank.
                switch(ifrPerson.get("highStrid").charAt(0)){
                    case 'A':
                        // An A-level person's B level is the parent structure, so bGenID is that
                        // parent's salesID. licenseGracePeriod becomes "G" when the parent's strid
                        // has B at index 0 and G at index 9, replacing any "L" set earlier.
                        if(ifrStruct.equal(ifrPerson.get("highStrid"))&&ifrStruct.equal(ifrStruct.get("parentStrid"))){
                            rsubmit.set("bGenID",ifrStruct.get("salesID"));
                            if(ifrStruct.get("strid").charAt(0)=='B'&&ifrStruct.get("strid").charAt(9)=='G'){
                                rsubmit.set("licenseGracePeriod","G");
                            }
                            if(ifrPerson.equal(ifrStruct.get("salesID"))){
                                rsubmit.set("bDepositNo",ifrPerson.get("depositNo"));
                                if(ifrName.equal(ifrPerson.get("nameID"))){
                                    rsubmit.set("uName",ifrName.get("firstName").trim()+" "+ifrName.get("lastName").trim());
                                }
                            }
                            // Each equal on the current parentStrid climbs one level, giving D,
                            // then G, then H. lCode is H's parent ID, stored without a lookup.
                            if(ifrStruct.equal(ifrStruct.get("parentStrid"))){
                                rsubmit.set("dCode",ifrStruct.get("strid"));
                                // A name needs both the person record of that level's salesID and
                                // its name record. A miss leaves only that name blank, and the
                                // climb continues.
                                if(ifrPerson.equal(ifrStruct.get("salesID"))&&ifrName.equal(ifrPerson.get("nameID"))){
                                    rsubmit.set("dName",ifrName.get("firstName").trim()+" "+ifrName.get("lastName").trim());
                                }
                                if(ifrStruct.equal(ifrStruct.get("parentStrid"))){
                                    rsubmit.set("gCode",ifrStruct.get("strid"));
                                    if(ifrPerson.equal(ifrStruct.get("salesID"))&&ifrName.equal(ifrPerson.get("nameID"))){
                                        rsubmit.set("rName",ifrName.get("firstName").trim()+" "+ifrName.get("lastName").trim());
                                    }
                                    if(ifrStruct.equal(ifrStruct.get("parentStrid"))){
                                        rsubmit.set("hCode",ifrStruct.get("strid"));
                                        rsubmit.set("lCode",ifrStruct.get("parentStrid"));
                                    }
                                }
                            }
                        }
                    break;
                    case 'B':
                        // A B-level person fills B with their own data. The parent of their own
                        // structure row is the D level.
                        rsubmit.set("bGenID",ifrPerson.get("salesID"));
                        rsubmit.set("bDepositNo",ifrPerson.get("depositNo"));
                        if(ifrName.equal(ifrPerson.get("nameID"))){
                            rsubmit.set("uName",ifrName.get("firstName").trim()+" "+ifrName.get("lastName").trim());
                        }
                        if(ifrStruct.equal(ifrPerson.get("highStrid"))&&ifrStruct.equal(ifrStruct.get("parentStrid"))){
                            rsubmit.set("dCode",ifrStruct.get("strid"));
                            if(ifrPerson.equal(ifrStruct.get("salesID"))&&ifrName.equal(ifrPerson.get("nameID"))){
                                rsubmit.set("dName",ifrName.get("firstName").trim()+" "+ifrName.get("lastName").trim());
                            }
                            if(ifrStruct.equal(ifrStruct.get("parentStrid"))){
                                rsubmit.set("gCode",ifrStruct.get("strid"));
                                if(ifrPerson.equal(ifrStruct.get("salesID"))&&ifrName.equal(ifrPerson.get("nameID"))){
                                    rsubmit.set("rName",ifrName.get("firstName").trim()+" "+ifrName.get("lastName").trim());
                                }
                                if(ifrStruct.equal(ifrStruct.get("parentStrid"))){
                                    rsubmit.set("hCode",ifrStruct.get("strid"));
                                    rsubmit.set("lCode",ifrStruct.get("parentStrid"));
                                }
                            }
                        }
                    break;
                    case 'D':
                        // A D-level person fills B and D with their own data. The parent structure
                        // gives G, and its parent gives H and L.
                        rsubmit.set("bGenID",ifrPerson.get("salesID"));
                        rsubmit.set("bDepositNo",ifrPerson.get("depositNo"));
                        rsubmit.set("dCode",ifrPerson.get("highStrid"));
                        if(ifrName.equal(ifrPerson.get("nameID"))){
                            rsubmit.set("uName",ifrName.get("firstName").trim()+" "+ifrName.get("lastName").trim());
                            rsubmit.set("dName",ifrName.get("firstName").trim()+" "+ifrName.get("lastName").trim());
                        }
                        if(ifrStruct.equal(ifrPerson.get("highStrid"))&&ifrStruct.equal(ifrStruct.get("parentStrid"))){
                            rsubmit.set("gCode",ifrStruct.get("strid"));
                            if(ifrPerson.equal(ifrStruct.get("salesID"))&&ifrName.equal(ifrPerson.get("nameID"))){
                                rsubmit.set("rName",ifrName.get("firstName").trim()+" "+ifrName.get("lastName").trim());
                            }
                            if(ifrStruct.equal(ifrStruct.get("parentStrid"))){
                                rsubmit.set("hCode",ifrStruct.get("strid"));
                                rsubmit.set("lCode",ifrStruct.get("parentStrid"));
                            }
                        }
                    break;
                    case 'G':
                        rsubmit.set("bGenID",ifrPerson.get("salesID"));
                        rsubmit.set("bDepositNo",ifrPerson.get("depositNo"));
                        // G-level persons have no D structure, so dCode is built as
                        // "D"+personID+"A": personID "00123" gives "D00123A". The parent structure
                        // supplies only hCode and lCode.
                        rsubmit.set("dCode","D"+ifrPerson.get("personID")+"A");
                        rsubmit.set("gCode",ifrPerson.get("highStrid"));
                        if(ifrName.equal(ifrPerson.get("nameID"))){
                            rsubmit.set("uName",ifrName.get("firstName").trim()+" "+ifrName.get("lastName").trim());
                            rsubmit.set("dName",ifrName.get("firstName").trim()+" "+ifrName.get("lastName").trim());
                            rsubmit.set("rName",ifrName.get("firstName").trim()+" "+ifrName.get("lastName").trim());
                        }
                        if(ifrStruct.equal(ifrPerson.get("highStrid"))&&ifrStruct.equal(ifrStruct.get("parentStrid"))){
                            rsubmit.set("hCode",ifrStruct.get("strid"));
                            rsubmit.set("lCode",ifrStruct.get("parentStrid"));
                        }
                    break;
                    case 'L':
                        rsubmit.set("bGenID",ifrPerson.get("salesID"));
                        rsubmit.set("bDepositNo",ifrPerson.get("depositNo"));
                        rsubmit.set("dCode","D"+ifrPerson.get("personID")+"A");
                        rsubmit.set("lCode",ifrPerson.get("highStrid"));
                        // An L-level person's G and H codes come from scanning index 1 over every
                        // structure row with this salesID. The scan stops at the first row with a
                        // different salesID, and a later G or H row overwrites an earlier one.
                        // start(0) then switches the index back.
                        ifrStruct.start(1);
                        boolean flag=ifrStruct.equal(ifrPerson.get("salesID"));
                        while(flag&&(M.cmps(ifrStruct.get("salesID"),ifrPerson.get("salesID"))==0)){
                            if(ifrStruct.get("strid").charAt(0)=='G'){
                                rsubmit.set("gCode",ifrStruct.get("strid"));
                            }else if(ifrStruct.get("strid").charAt(0)=='H'){
                                rsubmit.set("hCode",ifrStruct.get("strid"));
                            }
                            flag=ifrStruct.next();
                        }
                        ifrStruct.start(0);
                        if(ifrName.equal(ifrPerson.get("nameID"))){
                            rsubmit.set("uName",ifrName.get("firstName").trim()+" "+ifrName.get("lastName").trim());
                            rsubmit.set("dName",ifrName.get("firstName").trim()+" "+ifrName.get("lastName").trim());
                            rsubmit.set("rName",ifrName.get("firstName").trim()+" "+ifrName.get("lastName").trim());
                        }
                    break;
                    default:
                        // nothing to do
                }
            }else if(ifrOldPerson.equal(salesID)){
                // An old person gets status "R" with identity fields only. No VAT, attendance,
                // license or hierarchy fields are filled, and depositCode is fixed at "N".
                rsubmit.set("salesStatus","R");
                rsubmit.set("personID",ifrOldPerson.get("personID"));
                rsubmit.set("strID",ifrOldPerson.get("highStrid"));
                rsubmit.set("depositNo",ifrOldPerson.get("depositNo"));
                rsubmit.set("branch",ifrOldPerson.get("branchCode"));
                if(ifrOldName.equal(ifrOldPerson.get("nameID"))){
                    rsubmit.set("aName",ifrOldName.get("firstName").trim()+" "+ifrOldName.get("lastName").trim());
                }
                rsubmit.set("citizenID",ifrOldPerson.get("citizenID"));
                rsubmit.set("depositCode","N");
            }

            // All ten handles are closed only on this normal path before the record bytes are
            // returned.
            ifrPerson.close();
            ifrOldPerson.close();
            ifrStruct.close();
            ifrName.close();
            ifrOldName.close();
            ifrLicense.close();
            ifrLicenseUL.close();
            ifrIncomeBR.close();
            ifrIncomeIDN.close();
            ifrDoc.close();
            return rsubmit.getBytes();
        }catch(Exception e){
            // Any failure while opening or reading files yields null, which execute reports as
            // status 1.
            System.out.println("Error getSaleSubmit : "+e.getMessage());
            return null;
        }
    }
}
