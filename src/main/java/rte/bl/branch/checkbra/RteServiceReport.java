/*
 * Builds a branch report of policy service transactions in a keyed temp file, then hands that file
 * to the report store under the requested name. makeReport runs fixed stages over the branch's
 * audit files: loans, dividends, restored endowments, maturities and surrenders, each on
 * individual and organization sides except restore, which has only the organization file. Each
 * insert method reads the audit cursor that makeReport opened just before calling it. It enriches
 * each row with the policy master, holder name, phones and the matching half-monthly service
 * record, then writes it to ftemp. cleanTemp then drops every policy whose rows all lack a
 * receiver, and the report status is set to 1, or to 9 on failure.
 */
package rte.bl.branch.checkbra;

import manit.M;
import manit.Mframe;
import manit.Mrecord;
import manit.Msg;
import manit.Record;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.service.EmployeeInfo;
import utility.support.DateInfo;

/**
 * Report List of Service Transaction
 */
public class RteServiceReport implements InterfaceRpt{
    /**
     * Cursors on the individual, organization and whl policy master files, used by getMaster; for
     * kind 'O' the whl file is the fallback when the organization file has no match.
     */
    Mrecord             find      = null;
    Mrecord             ford      = null;
    Mrecord             fwhl      = null;
    /**
     * Person name and telephone files; rows are reached through the master's nameID and
     * contactAddressID.
     */
    Mrecord             fname     = null;
    Mrecord             fphon     = null;
    
    Mrecord             floani    = null; // for multiple lonan for insureid
    /**
     * Each loan file is opened twice, once in floan* and once in fhloan*. The fhloan* cursor can
     * therefore walk the policy's loan history without moving the floan* cursor positioned on the
     * current loan record.
     */
    Mrecord             floano    = null;;
    Mrecord             floanw    = null;
    Mrecord             fhloani   = null;
    Mrecord             fhloano   = null;
    Mrecord             fhloanw   = null;
  
    /**
     * Audit cursors for loan, dividend, restore, mature and surrender. Each is reopened per branch
     * file and kind in makeReport and read only by the insert method for that stage.
     */
    Mrecord             faudl     = null;
    Mrecord             faudd     = null;
    Mrecord             faudr     = null;
    Mrecord             faudm     = null;
    Mrecord             fauds     = null;
    /**
     * Output temp file that every insert method writes rows into; cleanTemp prunes it and
     * RteRpt.recToTemp moves it to filename.
     */
    TempMasicFile       ftemp     = null;
    
    /**
     * Temp field names, parallel to tmplen. Both arrays hold 20 entries and must stay aligned when
     * a field is added or removed.
     */
    String              tmpfield[] = {"policyNo","serviceType","transactionDate","policyYear","policyStatus", "policyStatusDate",
                            "name","phoneNo","serviceYear","lastPayPeriod",
                            "lastPayDate","totalAmount","netAmount","premiumFlag",
                            "payPeriod","payDate","receiver","userName", "authorizeName",  "transactionTime"};
       
    /**
     * Temp key fields in order. cleanTemp groups rows by policyNo, which works because policyNo is
     * the first key field.
     */
    String              tmpkey[]  = {"policyNo","serviceType","transactionDate","policyYear"};
    
    /**
     * Field widths for tmpfield. phoneNo is 25, matching the truncation in getPhoneNo.
     * transactionTime is 4, matching the substring(0,4) taken from service records. policyYear is
     * 2, matching getPolicyYear's result.
     */
    int                 tmplen[]  = new int[]{8,1,8,2,1,8,70,25, 4,6,8,12,12,1,6,8,40,20, 20,4};
       
    /* report paramenter */
    String              remote;
    String              appserver;
    /**
     * Report name used both as the key for insertReportStatus and as the destination for the
     * finished temp file.
     */
    String              filename;
    String              branch;
    String              lastError;
    
       
    /**
     * Creates a new instance of rtServiceReport
     */
    public RteServiceReport(){
    }
    
    /**
     * Report Process
     * @param obj 0=remote, 1=appserver, 2=filename, 3=branch
     */
    public void makeReport(String obj[]) throws Exception{
        // obj must hold at least four entries in the documented order; a shorter array throws
        // before the try block, so no error status is written.
        remote      =   obj[0];
        appserver   =   obj[1];
        filename    =   obj[2];
        branch      =   obj[3];
        lastError   =   null;
        
        // Called before any file is opened.
        PublicRte.setRemote( false);
        try {
            // Masters, names and phones stay open for every stage and are closed in closeFile.
            find    =  CFile.opens("indmast@mstpolicy");
            ford    =  CFile.opens("ordmast@mstpolicy");
            fwhl    =  CFile.opens("whlmast@mstpolicy");
            fname   =  CFile.opens("name@mstperson");
            fphon   =  CFile.opens("telephone@mstperson");
            
            // keyField must run before buildTemp so the temp file is created with the policyNo-led
            // key that cleanTemp depends on.
            ftemp   =  new TempMasicFile("rptbranch",tmpfield,tmplen);
            ftemp.keyField( false,false,tmpkey);
            ftemp.buildTemp();
            
            // The loan cursors are needed only by insertLoan and are closed right after the loan
            // stage by closeLoanFile.
            floani  =   CFile.opens("loanindind@mstpolicy");
            floano  =   CFile.opens("loanordord@mstpolicy");
            floanw  =   CFile.opens("loanwhlwhl@mstpolicy");
            fhloani  =  CFile.opens("loanindind@mstpolicy");
            fhloano  =  CFile.opens("loanordord@mstpolicy");
            fhloanw  =  CFile.opens("loanwhlwhl@mstpolicy");
            
            
            // Row 0 holds the audit file names and row 1 the kind letter passed to the insert
            // method, so column t pairs a file with its kind.
            String tmp[][] = {{ "audloani"+branch+"@cbranch",   "audloano"+branch+"@cbranch"},
                              { "I",        "O"}};
            
            // audloan
            for (int t=0; t < 2; t++){
                // faudl is reassigned for each file and closed after insertLoan returns, so
                // insertLoan always reads the file opened immediately before it.
                faudl  =  CFile.opens(tmp[0][t]);
                insertLoan( tmp[1][t]);
                faudl.close();
            }
            // No later stage reads the loan cursors, so they are released here rather than in
            // closeFile.
            this.closeLoanFile();
            
            
            // auddividend
            String tmp2[][] = {{ "auddeti"+branch+"@cbranch",    "auddeto"+branch+"@cbranch"},
                               { "I",        "O"}};
            for( int t=0; t < 2; t++){
                // Same file and kind pairing as the loan stage, using the dividend audit files.
                faudd  =  CFile.opens( tmp2[0][t]);
                insertDividend( tmp2[1][t]);
                faudd.close();
            }
            
            // audrestore
            faudr  =  CFile.opens( "oaudref"+branch+"@cbranch");
            // Only an organization restore file exists, so insertEndowment is called once with "O"
            // and looks up masters through ford and fwhl.
            insertEndowment( "O");
            faudr.close();
            
            // audmature
            String tmp3[][] = {{ "audmati"+branch+"@cbranch",    "audmato"+branch+"@cbranch"},
                               { "I",        "O"}};
            for( int t=0; t < 2; t++){
                // Maturity audit files for individual, then organization.
                faudm  =  CFile.opens( tmp3[0][t]);
                insertMature( tmp3[1][t]);
                faudm.close();
            }
            
            //audsurrender
            String tmp4[][] = {{ "audsuri"+branch+"@cbranch",    "audsuro"+branch+"@cbranch"},
                               { "I",        "O"}};
            for( int t=0; t < 2; t++){
                // Surrender audit files for individual, then organization.
                fauds  =  CFile.opens( tmp4[0][t]);
                insertSurrender( tmp4[1][t]);
                fauds.close();
            }
            
            //--- clean temp file
            cleanTemp();
            
            //--- move temp to filename
            RteRpt.recToTemp( ftemp, filename);
            // Status 1 is written only after the temp rows have been moved to filename, so a
            // reader seeing 1 finds the report complete.
            RteRpt.insertReportStatus( appserver, filename, 1);  // report text ready
            
            // Closes the masters, names, phones and temp; the loan files were already closed after
            // the loan stage.
            closeFile();
        } catch (Exception e) {
            // Any exception from opening files, building the temp or moving it lands here. The
            // message is printed and shown in a dialog, status 9 is recorded for the report, and
            // both close methods run.
            System.out.println("ERROR in RteServiceReport : "+e.getMessage());
            Msg.msg(new Mframe(), e.getMessage());
            RteRpt.insertReportStatus( appserver, filename, 9);  // report error
            closeFile();
            closeLoanFile();
        }
        
    }
    
    /**
     * Each close is attempted in order inside one try, and any exception ends the method silently.
     */
    public void closeFile() {
        try {
            find.close();
            ford.close();
            fwhl.close();
            fname.close();
            fphon.close();
            ftemp.close();
        } catch (Exception e) {}
    }
    
    /**
     * Closes both cursors of each loan file; exceptions are swallowed the same way as in
     * closeFile.
     */
    public void closeLoanFile() {
        try {
            floani.close();
            floano.close();
            floanw.close();
            fhloani.close();
            fhloano.close();
            fhloanw.close();
        } catch (Exception e) {}
    }
    
    /**
     * get master record
     * @param kind I fo Individual, O of Organization
     * @param policyNo policy no
     * @return master record
     */
    Record getMaster( String kind, String policyNo) throws Exception{
        // Looks up the policy by key in the master file for the kind and returns a copy of the
        // found record. Kind 'I' uses the individual master. Kind 'O' tries the organization
        // master first, then the whl master.
        Record master  = null;
        try {
            if( kind.charAt(0) == 'I'){
                if( find.equal( policyNo))
                     master  =   find.copy();
            }
            else if( kind.charAt(0) == 'O'){
                if( ford.equal( policyNo))
                     master  =   ford.copy();
            }
            // The whl lookup runs only for kind 'O' and only when the organization master had no
            // match.
            if( master == null && kind.charAt(0) == 'O'){
                if( fwhl.equal( policyNo))
                     master  =   fwhl.copy();
            }
            // Returns null when no master matches or when kind starts with a letter other than 'I'
            // or 'O'. Every caller handles a null master.
            return master;
        } catch (Exception e) {
            // Rethrows with the method name prepended. The insert callers catch it in their outer
            // handler, which ends the rest of that audit file.
            throw new Exception("Error in RteServiceReport.getMaster = "+e.getMessage());
        }
    }
    
    /**
     * calculate policy Year
     */
    String getPolicyYear( String kind, Record master){
        // "00" is returned when there is no master, fitting the two-character policyYear field.
        String  ret = "00";
        if( kind.charAt(0) == 'I'){
            if( master != null){
                // For individual policies, DateInfo.calyymmdd gets the effectiveDate and the
                // master payPeriod with "01" appended. Its result is read as two-character groups.
                String tmp = DateInfo.calyymmdd( master.get("effectiveDate"),
                master.get("payPeriod")+"01");
                // When M.itis holds for characters 2–4 against '0', the first two characters are
                // used as they are; otherwise M.inc is applied to them. For example, a result
                // starting "0300" keeps "03", while one starting "0305" goes through M.inc("03").
                if(M.itis(tmp.substring( 2,4), '0'))
                    ret = tmp.substring( 0,2);
                else
                    ret = M.inc( tmp.substring( 0,2));
            }
        }
        else {
            // Organization and other kinds take the first two characters of the master payPeriod
            // directly.
            if( master != null)
                ret = master.get("payPeriod").substring( 0,2);
        }
        return  ret;
    }
    
    /**
     * get  phone no
     * @param addressID address id
     * @return all phone no.
     */
    String getPhoneNo( String addressID){
      // The local find below shadows the master cursor field, so the individual master cursor is
      // not touched here.
      String ret = "";
        // Positions fphon by addressID and walks forward while the record's addressID compares
        // equal with M.cmps, so every phone of the address is visited.
        boolean find = fphon.great( addressID);
        while( find && M.cmps( fphon.get("addressID"), addressID) == 0){
            // Phone type 'F' is skipped; each other phone becomes "[type]number " with a trailing
            // space. For example, "[H]021234567 " and "[M]0812345678 " together make 27
            // characters.
            if( fphon.get("phoneType").charAt(0) != 'F')
                ret = ret + "["+fphon.get("phoneType")+"]"+fphon.get("phoneNo")+" ";
            find = fphon.next();
       }
        // if over 25 charector
        if( ret.length() > 25)
            ret = ret.substring( 0 , 25);
        // The result is cut to 25 characters to fit the phoneNo field, so the 27-character example
        // loses its last two. The caller trims the trailing space.
        return  ret;
    }
    
    /**
     * insert loan
     * @param kind = I for individual ,O for organization
     */
    void insertLoan( String kind){
        // Writes one "L" row per loan audit record, but only when a policy master is found. The
        // row combines the audit amounts with master details and, if a loan record exists, flags
        // and staff names from the half-monthly loan request file.
        try {
            Object obj[]    =   null;
            for(boolean find = faudl.first(); find; find = faudl.next()){
                //start variable for each PolicyNo
                obj     =   null;
                Record master  =   null;
                // Starts as the kind letter and becomes "W" when the loan comes from the whl loan
                // file. Lowercased, it selects the lnrqst file family.
                String loanType = kind;
                Record loan    =   null;
                // Starts at all zeros so the first history loanDate that M.cmps ranks higher
                // replaces it.
                String loandate = "00000000";
                String loanyear = "00";
                
                // A master lookup failure throws out of the loop, ending this audit file;
                // makeReport then continues with the next file.
                master  =   getMaster( kind, faudl.get("policyNo"));
                // calculate policy year
                String policyYear   =   getPolicyYear( kind, master);
                
                // get loan record
                if( kind.charAt(0) == 'I'){
                    // The current loan record is copied from floani, while fhloani walks every
                    // history row with the same policyNo and keeps the highest loanDate in
                    // loandate.
                    if( floani.equal( faudl.get("policyNo"))){
                        loan    =   floani.copy();
                        // loop for date
                        boolean findloan = fhloani.great( faudl.get("policyNo"));
                        while( findloan && M.cmps( fhloani.get("policyNo"), faudl.get("policyNo")) == 0){
                            String receiveDate = fhloani.get("loanDate");
                            if( M.cmps( receiveDate, loandate) > 0){
                                loandate=  receiveDate;
                                fhloani.copy();
                            }
                            findloan = fhloani.next();
                        }
                    }
                }
                else if( kind.charAt(0) == 'O'){
                    // Organization counterpart of the individual branch, using floano and fhloano.
                    if( floano.equal( faudl.get("policyNo"))){
                        loan    =   floano.copy();
                        // loop for date
                        boolean findloan = fhloano.great( faudl.get("policyNo"));
                        while( findloan && M.cmps( fhloano.get("policyNo"), faudl.get("policyNo")) == 0){
                            String receiveDate = fhloano.get("loanDate");
                            if( M.cmps( receiveDate, loandate) > 0){
                                loandate=  receiveDate;
                                fhloano.copy();
                            }
                            findloan = fhloano.next();
                        }
                    }
                }
                // For kind 'O' with no organization loan record, the whl loan file is tried, and
                // loanType switches to "W" so the whl request file is opened later.
                if( loan == null && kind.charAt(0) == 'O'){
                    if( floanw.equal( faudl.get("policyNo"))){
                        loanType = "W";
                        loan    =   floanw.copy();
                        // loop for date
                        boolean findloan = fhloanw.great( faudl.get("policyNo"));
                        while( findloan && M.cmps( fhloanw.get("policyNo"), faudl.get("policyNo")) == 0){
                            String receiveDate = fhloanw.get("loanDate");
                            if( M.cmps( receiveDate, loandate) > 0){
                                loandate=  receiveDate;
                                fhloanw.copy();
                            }
                            findloan = fhloanw.next();
                        }
                    }
                }
                
                // Loan audit rows with no master are skipped entirely, unlike the other insert
                // methods, which write a row even without a master.
                if( master != null){
                    // Fills the buffer with ' ' before this row's fields are set.
                    ftemp.set(' ');
                    ftemp.set("policyNo",faudl.get("policyNo"));
                    ftemp.set("serviceType","L");
                    // The audit loanDate becomes transactionDate; the half-month file choice and
                    // the request key below both depend on it.
                    ftemp.set("transactionDate",faudl.get("loanDate"));
                    ftemp.set("policyYear", policyYear);
                    ftemp.set("serviceYear",faudl.get("loanYear"));
                    // Total comes from the loan field and net from netPay, each passed through
                    // M.setlen with 11; dividend-type rows instead add amount and interest.
                    ftemp.set("totalAmount",M.setlen(faudl.get("loan"), 11));
                    ftemp.set("netAmount",M.setlen(faudl.get("netPay"), 11));
                    ftemp.set("receiver",faudl.get("represent"));
                    ftemp.set("payPeriod",faudl.get("payPeriod"));
                    ftemp.set("payDate",faudl.get("payDate"));
                    
                    if( master != null){
                        ftemp.set("policyStatus", master.get("policyStatus1"));
                        ftemp.set("policyStatusDate", master.get("policyStatusDate1"));
                        String name = " ";
                        // name stays a single blank when the master's nameID has no name record.
                        // Otherwise it is the Prename abbreviation followed by first and last
                        // names.
                        if( fname.equal( master.get("nameID")))
                            name   =  Prename.getAbb( fname.get("preName"))+fname.get("firstName")+" "+fname.get("lastName");
                        ftemp.set("name", name);
                        String phoneNo = getPhoneNo( master.get("contactAddressID"));
                        ftemp.set("phoneNo", phoneNo.trim());
                        // Master payPeriod and payDate go to the lastPay fields, while the audit's
                        // own payPeriod and payDate were stored above.
                        ftemp.set("lastPayPeriod", master.get("payPeriod"));
                        ftemp.set("lastPayDate", master.get("payDate"));
                    }
                    // Request details are looked up only when a loan record was found in one of
                    // the loan files.
                    if( loan != null){
                        String transactionDate = ftemp.get("transactionDate");
                        String day =  "15";
                        // Picks the half-month file from transactionDate (yyyymmdd). A day part
                        // above "15" by M.cmps uses day 30, otherwise day 15. So a date ending in
                        // 22 gives its first six characters plus "30", and one ending in 10 or 15
                        // gives plus "15".
                        String monthly = transactionDate.substring( 0, 6)+day;
                        if( M.cmps ( transactionDate.substring( 6,8), day) > 0)
                            day = "30";
                        monthly = transactionDate.substring( 0, 6)+day;
                        // For example, an individual loan in the second half of a month opens
                        // "lnrqsti" + yyyymm30 + "@srvservice".
                        String loanMonth = "lnrqst"+loanType.toLowerCase()+monthly+"@srvservice";
                        try {
                            // Opened per audit row and closed after use; a missing file throws
                            // into the inner catch.
                            Mrecord frqst = CFile.opens( loanMonth);
                            // The request is found by policyNo followed by loanDate.
                            if( frqst.equal( faudl.get("policyNo")+faudl.get("loanDate"))){
                                // 'Y' is copied as is. Otherwise remain is M.ctol of M.subnum on
                                // comLoanAmount and loanAmount.
                                if( frqst.get("premiumFlag").charAt(0) == 'Y')
                                    ftemp.set("premiumFlag", frqst.get("premiumFlag"));
                                else{
                                    // A remain above 1000 or below -1000 stores "U". For example,
                                    // 1500 or -1200 gives "U", while -800 or exactly 1000 copies
                                    // the request's own premiumFlag.
                                    long remain = M.ctol( M.subnum( frqst.get("comLoanAmount"), frqst.get("loanAmount")));
                                    // difference of more than 1000 either way
                                    if( (remain >= 0 && remain > 1000) ||( remain < 0 && remain < -1000) )
                                        ftemp.set("premiumFlag", "U");
                                    else
                                        ftemp.set("premiumFlag", frqst.get("premiumFlag"));
                                }
                                // Only the first four characters of transactionTime fit the 4-wide
                                // temp field.
                                ftemp.set("transactionTime", frqst.get("transactionTime").substring(0,4));
                                // The staff name is looked up only when M.itis rules out both an
                                // all-blank and an all-zero userID. Element 6 of the EmployeeInfo
                                // result is stored as userName.
                                if( !M.itis( frqst.get("userID"), ' ') && !M.itis( frqst.get("userID"), '0')){
                                     String empnm[] = utility.service.EmployeeInfo.searchEmployeeInfo( frqst.get("userID"), false);
                                     ftemp.set("userName", empnm[6]);
                                }
                                // Same rule for the authorizer, stored as authorizeName.
                                if( !M.itis( frqst.get("authorizeID"), ' ') && !M.itis( frqst.get("authorizeID"), '0')){
                                     String empnm[] = utility.service.EmployeeInfo.searchEmployeeInfo( frqst.get("authorizeID"), false);
                                     ftemp.set("authorizeName", empnm[6]);
                                }
                            }
                            frqst.close();
                        } catch (Exception e) {
                            // A missing or failing request file is only logged. The row is still
                            // inserted below without premiumFlag, time or staff names.
                            System.out.println(faudl.get("policyNo")+"    ERROR open lnrqst"+loanType.toLowerCase()+monthly+"@srvservice : Message = "+e.getMessage());
                        }
                    }
                    // Inserted with the key policyNo, serviceType, transactionDate, policyYear
                    // taken from the buffer set above.
                    ftemp.insert();
                }
            }
        } catch (Exception e) {
            // An exception outside the inner try ends this audit file; rows already inserted stay
            // in the temp.
            System.out.println("Error in RteServiceReport.insertLoan : "+e.getMessage());
        }
    }
    
    /**
     * insert Dividend transaction
     * @param kind I for Individual, O for Organization
     */
    void  insertDividend( String kind){
        try {
            // Progress lines are printed to standard output for every audit row.
            System.out.println("RteServiceReport.insertDividend");
            
            //1. start find master
            Object obj[]  =   null;
            // Every dividend audit row produces a "D" row, whether or not a master is found.
            for( boolean find = faudd.first(); find; find = faudd.next()){
                // start variable for each Record
                obj = null;
                Record master = null;
                String dvper  = null;
                
                // 1. get master record
                master = getMaster( kind, faudd.get("policyNo"));
                
                // 1.1 calculate policy year
                String policyYear = getPolicyYear( kind, master);
                
                System.out.println("............................. 1  : clear temp field,  set auddividend data");
                // 2. insert data to temp field
                ftemp.set(' ');
                // transactionDate comes from the audit receiveDate, which also forms part of the
                // dvtran lookup key.
                ftemp.set("policyNo",faudd.get("policyNo"));
                ftemp.set("serviceType","D");
                ftemp.set("transactionDate",faudd.get("receiveDate"));
                ftemp.set("policyYear", policyYear);
                ftemp.set("serviceYear",faudd.get("pyear"));
                // totalAmount is the raw amount. netAmount is M.addnum of amount and interest,
                // then M.setlen to 11.
                ftemp.set("totalAmount",faudd.get("amount"));
                ftemp.set("netAmount",M.setlen( M.addnum( faudd.get("amount"), faudd.get("interest")), 11));
                ftemp.set("receiver",faudd.get("represent"));
                ftemp.set("payPeriod",faudd.get("payPeriod"));
                ftemp.set("payDate",faudd.get("payDate"));
                
                // Without a master, status, name, phone and lastPay fields stay as set by the
                // blank fill.
                if( master != null){
                    System.out.println("............................. 2  set master field");
                    ftemp.set("policyStatus", master.get("policyStatus1"));
                    ftemp.set("policyStatusDate", master.get("policyStatusDate1"));
                    String name = " ";
                    if( fname.equal( master.get("nameID")))
                        name   =  Prename.getAbb( fname.get("preName"))+fname.get("firstName")+" "+fname.get("lastName");
                    ftemp.set("name", name);
                    String phoneNo = getPhoneNo( master.get("contactAddressID"));
                    ftemp.set("phoneNo", phoneNo.trim());
                    ftemp.set("lastPayPeriod", master.get("payPeriod"));
                    ftemp.set("lastPayDate", master.get("payDate"));
                }
                
                // get all floor to transaction date before 15 to 15
                String transactionDate = ftemp.get("transactionDate");
                // Same half-month selection as for loans: day above 15 goes to the file ending in
                // 30, otherwise to the file ending in 15.
                String day =  "15";
                String monthly = transactionDate.substring( 0, 6)+day;
                if( M.cmps ( transactionDate.substring( 6,8), day) > 0)
                    day = "30";
                monthly = transactionDate.substring( 0, 6)+day;
                // There is one dvtran file per half month for all kinds; the kind letter is
                // instead the first character of the lookup key.
                String dvMonth = "dvtran"+monthly+"@srvservice";
                
                // get master for service
                System.out.println("............................. 3  : open dvtran for dvperiod="+monthly);
                try {
                    // The key kind+policyNo+receiveDate positions fsrv with great, so policyNo and
                    // receiveDate are then compared with the found record to confirm it belongs to
                    // this payment.
                    Mrecord fsrv = CFile.opens( dvMonth);
                    // get correct policy
                    if( fsrv.great( kind+faudd.get("policyNo")+faudd.get("receiveDate"))
                    && M.cmps( faudd.get("policyNo"),fsrv.get("policyNo")) == 0
                    && M.cmps( faudd.get("receiveDate"), fsrv.get("receiveDate")) == 0){
                        System.out.println("............................. 4  : set dvtran field for ord record");
                        ftemp.set("transactionTime", fsrv.get("transactionTime").substring(0,4));
                        if( !M.itis( fsrv.get("userID"), ' ') && !M.itis( fsrv.get("userID"), '0')){
                             String empnm[] = utility.service.EmployeeInfo.searchEmployeeInfo( fsrv.get("userID"), false);
                             ftemp.set("userName", empnm[6]);
                        }
                        if( !M.itis( fsrv.get("authorizeID"), ' ') && !M.itis( fsrv.get("authorizeID"), '0')){
                             String empnm[] = utility.service.EmployeeInfo.searchEmployeeInfo( fsrv.get("authorizeID"), false);
                             ftemp.set("authorizeName", empnm[6]);
                        }
                    }
                    else if( kind.charAt(0) == 'O'){
                    // For organization policies without a match, the same file is searched again
                    // with prefix "W" for the whl record.
                    if( fsrv.great( "W"+faudd.get("policyNo")+faudd.get("receiveDate"))
                        && M.cmps( faudd.get("policyNo"),fsrv.get("policyNo")) == 0
                            && M.cmps( faudd.get("receiveDate"), fsrv.get("receiveDate")) == 0){
                            System.out.println("............................. 5  : set dvtran field for whl record");
                            ftemp.set("transactionTime", fsrv.get("transactionTime").substring(0,4));
                            if( !M.itis( fsrv.get("userID"), ' ') && !M.itis( fsrv.get("userID"), '0')){
                                 String empnm[] = utility.service.EmployeeInfo.searchEmployeeInfo( fsrv.get("userID"), false);
                                 ftemp.set("userName", empnm[6]);
                            }
                            if( !M.itis( fsrv.get("authorizeID"), ' ') && !M.itis( fsrv.get("authorizeID"), '0')){
                                 String empnm[] = utility.service.EmployeeInfo.searchEmployeeInfo( fsrv.get("authorizeID"), false);
                                 ftemp.set("authorizeName", empnm[6]);
                            }
                        }
                    }
                    // Closed per row. If an exception occurred after opening, fsrv is not closed
                    // here; the inner catch only logs.
                    fsrv.close();
                } catch (Exception e) {
                    // Open or lookup failures are logged per policy, and the row is still inserted
                    // without time and staff names.
                    System.out.println(faudd.get("policyNo")+"    ERROR open dvtran"+monthly+"@srvservice : Message = "+e.getMessage());
                }
                
                // 5. insert to temp
                ftemp.insert();
            }
            
        } catch (Exception e) {
            // An exception outside the inner try stops the remaining dividend rows of this file.
            System.out.println("Error in RteServiceReport.insertDividend : "+e.getMessage());
        }
    }
    
    /**
     * insert Retore endowments transaction
     * @param kind I for Individual, O for Organization
     */
    void  insertEndowment( String kind){
        try {
            // Every restore audit row yields an "R" row. Only the organization file is passed in,
            // so masters come from ford or fwhl.
            for( boolean find = faudr.first(); find; find = faudr.next()){
                // start variable for each Record
                Object obj[]    =   null;
                
                Record master = null;
                
                // 1. get master record
                master = getMaster( kind, faudr.get("policyNo"));
                
                // 1.1 calculate policy year
                String policyYear = getPolicyYear( kind, master);
                
                // 2. insert data to temp field
                ftemp.set(' ');
                ftemp.set("policyNo",faudr.get("policyNo"));
                // Amounts follow the dividend rule: raw amount as total, amount plus interest as
                // net.
                ftemp.set("serviceType","R");
                ftemp.set("transactionDate",faudr.get("receiveDate"));
                ftemp.set("policyYear", policyYear);
                ftemp.set("serviceYear",faudr.get("pyear"));
                ftemp.set("totalAmount",faudr.get("amount"));
                ftemp.set("netAmount",M.setlen( M.addnum( faudr.get("amount"), faudr.get("interest")), 11));
                ftemp.set("receiver",faudr.get("represent"));
                ftemp.set("payPeriod",faudr.get("payPeriod"));
                ftemp.set("payDate",faudr.get("payDate"));
                
                if( master != null){
                    ftemp.set("policyStatus", master.get("policyStatus1"));
                    ftemp.set("policyStatusDate", master.get("policyStatusDate1"));
                    String name = " ";
                    if( fname.equal( master.get("nameID")))
                        name   =  Prename.getAbb( fname.get("preName"))+fname.get("firstName")+" "+fname.get("lastName");
                    ftemp.set("name", name);
                    String phoneNo = getPhoneNo( master.get("contactAddressID"));
                    ftemp.set("phoneNo", phoneNo.trim());
                    ftemp.set("lastPayPeriod", master.get("payPeriod"));
                    ftemp.set("lastPayDate", master.get("payDate"));
                }
                
                // get all floor to transaction date before 15 to 15
                String transactionDate = ftemp.get("transactionDate");
                // Same half-month choice, with file family pctran.
                String day =  "15";
                String monthly = transactionDate.substring( 0, 6)+day;
                if( M.cmps ( transactionDate.substring( 6,8), day) > 0)
                    day = "30";
                monthly = transactionDate.substring( 0, 6)+day;
                String pcMonth = "pctran"+monthly+"@srvservice";
                
                // get master for service
                try {
                    // The pctran key is policyNo+receiveDate with no kind prefix. After great
                    // positions the cursor, both parts are rechecked against the found record.
                    Mrecord fsrv = CFile.opens( pcMonth);
                    // get correct policy
                    if( fsrv.great( faudr.get("policyNo")+faudr.get("receiveDate"))
                    && M.cmps( faudr.get("policyNo"),fsrv.get("policyNo")) == 0
                            && M.cmps( faudr.get("receiveDate"), fsrv.get("receiveDate")) == 0){
                        ftemp.set("transactionTime", fsrv.get("transactionTime").substring(0,4));
                        if( !M.itis( fsrv.get("userID"), ' ') && !M.itis( fsrv.get("userID"), '0')){
                             String empnm[] = utility.service.EmployeeInfo.searchEmployeeInfo( fsrv.get("userID"), false);
                             ftemp.set("userName", empnm[6]);
                        }
                        if( !M.itis( fsrv.get("authorizeID"), ' ') && !M.itis( fsrv.get("authorizeID"), '0')){
                             String empnm[] = utility.service.EmployeeInfo.searchEmployeeInfo( fsrv.get("authorizeID"), false);
                             ftemp.set("authorizeName", empnm[6]);
                        }
                    }
                    // Closed per row; failures in the try are logged by the catch below and the
                    // row is still written.
                    fsrv.close();
                } catch (Exception e) {
                    System.out.println(faudr.get("policyNo")+"   ERROR open pctran"+monthly+"@srvservice : Message = "+e.getMessage());
                }
                
                // 5. insert to temp
                ftemp.insert();
            }
            
        } catch (Exception e) {
            // Ends the restore stage for this file; makeReport then moves to the maturity files.
            System.out.println("Error in RteServiceReport.insertEndowment : "+e.getMessage());
        }
    } //insertEndowment
    
    /**
     * insert mature transaction
     * @param kind I for Individual, O for Organization
     */
    void  insertMature( String kind){
        try {
            // Every maturity audit row yields an "M" row.
            for( boolean find = faudm.first(); find; find = faudm.next()){
                // start variable for each Record
                Object obj[]    =   null;
                
                Record master = null;
                
                // 1. get master record
                master = getMaster( kind, faudm.get("policyNo"));
                
                // 1.1 calculate policy year
                String policyYear = getPolicyYear( kind, master);
                
                // 2. insert data to temp field
                ftemp.set(' ');
                ftemp.set("policyNo",faudm.get("policyNo"));
                ftemp.set("serviceType","M");
                ftemp.set("transactionDate",faudm.get("receiveDate"));
                ftemp.set("policyYear", policyYear);
                ftemp.set("serviceYear",faudm.get("pyear"));
                ftemp.set("totalAmount",faudm.get("amount"));
                ftemp.set("netAmount",M.setlen( M.addnum( faudm.get("amount"), faudm.get("interest")), 11));
                // Unlike loans, dividends and restores, payPeriod and payDate come from the master
                // rather than the audit record, and the lastPay fields are left blank.
                ftemp.set("receiver",faudm.get("represent"));
                
                if( master != null){
                    ftemp.set("policyStatus", master.get("policyStatus1"));
                    ftemp.set("policyStatusDate", master.get("policyStatusDate1"));
                    String name = " ";
                    if( fname.equal( master.get("nameID")))
                        name   =  Prename.getAbb( fname.get("preName"))+fname.get("firstName")+" "+fname.get("lastName");
                    ftemp.set("name", name);
                    String phoneNo = getPhoneNo( master.get("contactAddressID"));
                    ftemp.set("phoneNo", phoneNo.trim());
                    // Set only when a master exists; otherwise payPeriod and payDate stay blank.
                    ftemp.set("payPeriod", master.get("payPeriod"));
                    ftemp.set("payDate", master.get("payDate"));
                }
                
                // get all floor to transaction date before 15 to 15
                String transactionDate = ftemp.get("transactionDate");
                // Same half-month choice, but the file name also carries the lowercased kind, as
                // in "mttrani" or "mttrano".
                String day =  "15";
                String monthly = transactionDate.substring( 0, 6)+day;
                if( M.cmps ( transactionDate.substring( 6,8), day) > 0)
                    day = "30";
                monthly = transactionDate.substring( 0, 6)+day;
                String mtMonth = "mttran"+kind.toLowerCase()+""+monthly+"@srvservice";
                
                // get master for service
                try {
                    // Looked up with equal on policyNo+receiveDate. The audit receiveDate is then
                    // compared with the service record's payDate rather than a receiveDate field.
                    Mrecord fsrv = CFile.opens( mtMonth);
                    // get correct policy
                    if( fsrv.equal( faudm.get("policyNo")+faudm.get("receiveDate"))
                    && M.cmps( faudm.get("policyNo"),fsrv.get("policyNo")) == 0
                            && M.cmps( faudm.get("receiveDate"), fsrv.get("payDate")) == 0){
                        ftemp.set("transactionTime", fsrv.get("transactionTime").substring(0,4));
                        if( !M.itis( fsrv.get("userID"), ' ') && !M.itis( fsrv.get("userID"), '0')){
                             String empnm[] = utility.service.EmployeeInfo.searchEmployeeInfo( fsrv.get("userID"), false);
                             ftemp.set("userName", empnm[6]);
                        }
                        if( !M.itis( fsrv.get("authorizeID"), ' ') && !M.itis( fsrv.get("authorizeID"), '0')){
                             String empnm[] = utility.service.EmployeeInfo.searchEmployeeInfo( fsrv.get("authorizeID"), false);
                             ftemp.set("authorizeName", empnm[6]);
                        }
                    }
                    else{
                        // try find in whl
                        if( kind.charAt(0) == 'O'){
                            // For organization rows with no match in "mttrano", the cursor is
                            // closed and the whl file "mttranw" for the same half month is opened
                            // and checked the same way.
                            fsrv.close();
                            mtMonth = "mttranw"+monthly+"@srvservice";
                            fsrv = CFile.opens( mtMonth);
                            if( fsrv.equal( faudm.get("policyNo")+faudm.get("receiveDate"))
                            && M.cmps( faudm.get("policyNo"),fsrv.get("policyNo")) == 0
                                    && M.cmps( faudm.get("receiveDate"), fsrv.get("payDate")) == 0){
                                ftemp.set("transactionTime", fsrv.get("transactionTime").substring(0,4));
                                if( !M.itis( fsrv.get("userID"), ' ') && !M.itis( fsrv.get("userID"), '0')){
                                     String empnm[] = utility.service.EmployeeInfo.searchEmployeeInfo( fsrv.get("userID"), false);
                                     ftemp.set("userName", empnm[6]);
                                }
                                if( !M.itis( fsrv.get("authorizeID"), ' ') && !M.itis( fsrv.get("authorizeID"), '0')){
                                   String empnm[] = utility.service.EmployeeInfo.searchEmployeeInfo( fsrv.get("authorizeID"), false);
                                   ftemp.set("authorizeName", empnm[6]);
                                }
                            }
                        }
                        
                    }
                    // Closes whichever maturity file is currently open, organization or whl.
                    fsrv.close();
                } catch (Exception e) {
                    // The logged name omits the kind letter, so the message shows the half-month
                    // part only.
                    System.out.println(faudm.get("policyNo")+"    ERROR open mttran"+monthly+"@srvservice : Message = "+e.getMessage());
                }
                
                // 5. insert to temp
                ftemp.insert();
            }
            
        } catch (Exception e) {
            System.out.println("Error in RteServiceReport.insertMature : "+e.getMessage());
        }
    } //insertMatre
    
    /**
     * insert surrender transaction
     * @param kind I for Individual, O for Organization
     */
    void  insertSurrender( String kind){
        try {
            // Every surrender audit row yields an "S" row. Its payPeriod and payDate come from the
            // master, as in insertMature.
            for( boolean find = fauds.first(); find; find = fauds.next()){
                // start variable for each Record
                Object obj[]    =   null;
                
                Record master = null;
                
                // 1. get master record
                master = getMaster( kind, fauds.get("policyNo"));
                
                // 1.1 calculate policy year
                String policyYear = getPolicyYear( kind, master);
                
                // 2. insert data to temp field
                ftemp.set(' ');
                ftemp.set("policyNo",fauds.get("policyNo"));
                ftemp.set("serviceType","S");
                ftemp.set("transactionDate",fauds.get("receiveDate"));
                ftemp.set("policyYear", policyYear);
                ftemp.set("serviceYear",fauds.get("pyear"));
                ftemp.set("totalAmount",fauds.get("amount"));
                // Net is amount plus interest through M.addnum and M.setlen, the same as for the
                // other audit-based rows.
                ftemp.set("netAmount",M.setlen( M.addnum( fauds.get("amount"), fauds.get("interest")), 11));
                ftemp.set("receiver",fauds.get("represent"));
                
                if( master != null){
                    ftemp.set("policyStatus", master.get("policyStatus1"));
                    ftemp.set("policyStatusDate", master.get("policyStatusDate1"));
                    String name = " ";
                    if( fname.equal( master.get("nameID")))
                        name   =  Prename.getAbb( fname.get("preName"))+fname.get("firstName")+" "+fname.get("lastName");
                    ftemp.set("name", name);
                    String phoneNo = getPhoneNo( master.get("contactAddressID"));
                    ftemp.set("phoneNo", phoneNo.trim());
                    ftemp.set("payPeriod", master.get("payPeriod"));
                    ftemp.set("payDate", master.get("payDate"));
                }
                
                // get all floor to transaction date before 15 to 15
                String transactionDate = ftemp.get("transactionDate");
                // Same half-month choice, with file family "srtran" plus the lowercased kind.
                String day =  "15";
                String monthly = transactionDate.substring( 0, 6)+day;
                if( M.cmps ( transactionDate.substring( 6,8), day) > 0)
                    day = "30";
                monthly = transactionDate.substring( 0, 6)+day;
                String srMonth = "srtran"+kind.toLowerCase()+""+monthly+"@srvservice";
                
                // get master for service
                try {
                    // Equal lookup on policyNo+receiveDate, confirmed by matching policyNo and by
                    // the service record's payDate equalling the audit receiveDate.
                    Mrecord fsrv = CFile.opens( srMonth);
                    // get correct policy
                    if( fsrv.equal( fauds.get("policyNo")+fauds.get("receiveDate"))
                            && M.cmps( fauds.get("policyNo"),fsrv.get("policyNo")) == 0
                            && M.cmps( fauds.get("receiveDate"), fsrv.get("payDate")) == 0){
                        ftemp.set("transactionTime", fsrv.get("transactionTime").substring(0,4));
                        if( !M.itis( fsrv.get("userID"), ' ') && !M.itis( fsrv.get("userID"), '0')){
                             String empnm[] = utility.service.EmployeeInfo.searchEmployeeInfo( fsrv.get("userID"), false);
                             ftemp.set("userName", empnm[6]);
                        }
                        if( !M.itis( fsrv.get("authorizeID"), ' ') && !M.itis( fsrv.get("authorizeID"), '0')){
                             String empnm[] = utility.service.EmployeeInfo.searchEmployeeInfo( fsrv.get("authorizeID"), false);
                             ftemp.set("authorizeName", empnm[6]);
                        }
                    }
                    else{
                        // try find in whl
                        if( kind.charAt(0) == 'O'){
                            // Organization fallback: close "srtrano" and retry in "srtranw" for
                            // the same half month.
                            fsrv.close();
                            srMonth = "srtranw"+monthly+"@srvservice";
                            fsrv = CFile.opens( srMonth);
                            if( fsrv.equal( fauds.get("policyNo")+fauds.get("receiveDate"))
                                    && M.cmps( fauds.get("policyNo"),fsrv.get("policyNo")) == 0
                                    && M.cmps( fauds.get("receiveDate"), fsrv.get("payDate")) == 0){
                                ftemp.set("transactionTime", fsrv.get("transactionTime").substring(0,4));
                                if( !M.itis( fsrv.get("userID"), ' ') && !M.itis( fsrv.get("userID"), '0')){
                                     String empnm[] = utility.service.EmployeeInfo.searchEmployeeInfo( fsrv.get("userID"), false);
                                     ftemp.set("userName", empnm[6]);
                                }
                                if( !M.itis( fsrv.get("authorizeID"), ' ') && !M.itis( fsrv.get("authorizeID"), '0')){
                                   String empnm[] = utility.service.EmployeeInfo.searchEmployeeInfo( fsrv.get("authorizeID"), false);
                                   ftemp.set("authorizeName", empnm[6]);
                                }
                            }
                        }
                        
                    }
                    // Closes the last opened surrender file before the row is inserted.
                    fsrv.close();
                } catch (Exception e) {
                    System.out.println(fauds.get("policyNo")+"    ERROR open srtran"+monthly+"@srvservice : Message = "+e.getMessage());
                }
                
                // 5. insert to temp
                ftemp.insert();
            }
        } catch (Exception e) {
            // Ends the surrender stage for this kind; makeReport then runs the next kind or moves
            // on to cleanTemp.
            System.out.println("Error in RteServiceReport.insertSurrender : "+e.getMessage());
        }
        
        
    } //insertSurrender
    
    /**
     * delete all transaction less than 1 record policy no
     */
    void  cleanTemp(){
        // Row counts before cleaning are printed to standard output.
        System.out.println("-----------------------------------------------");
        System.out.println("BEFORE CLEAN TEMP >> Temp fileSize = "+ftemp.fileSize());
        System.out.println("-----------------------------------------------");
        // Rows are handled as groups that share a policyNo, which works because policyNo leads the
        // temp key. A group is kept as soon as one of its rows has a non-blank receiver. A group
        // whose rows all have a blank receiver is deleted when the scan reaches the first row of
        // the next policy number or the end of the file.
        boolean find = ftemp.first();
        // lastPolicyNo starts as the first row's policy. When the temp is empty, first returns
        // false and the loop never runs.
        String lastPolicyNo = ftemp.get("policyNo");
        
        while( find){
            // One row with a non-blank receiver keeps the whole group, so the scan skips past the
            // group without looking at its remaining rows.
            if( M.cmps( ftemp.get("policyNo"), lastPolicyNo) == 0 && ftemp.get("receiver").trim().length() > 0){
                // skip current PolicyNo
                find    =   ftemp.great( M.inc( lastPolicyNo));
                if( find && M.cmps( ftemp.get("policyNo"), lastPolicyNo) > 0)
                    find = true;
                else
                    find = false;
                // Read even when find is false; the value is then unused because the loop ends.
                lastPolicyNo = ftemp.get("policyNo");
                continue;
            }
            
            // Still in the same group with a blank receiver: advance one row. When next fails or a
            // new policyNo appears, the else branch deletes the group just finished.
            if( M.cmps( ftemp.get("policyNo"), lastPolicyNo) == 0 && (find = ftemp.next())){
                continue;
            }
            else{
                // not equal delete all less than <= this data polcy no
                for(boolean del = ftemp.great(lastPolicyNo);
                (del && M.cmps( ftemp.get("policyNo"),lastPolicyNo) == 0);){
                    // Starting from the group's first row found with great on lastPolicyNo, each
                    // row whose policyNo still equals lastPolicyNo is deleted, and next moves to
                    // the following row.
                    ftemp.delete();
                    del = ftemp.next();
                }
                // over to find next policy no.
                find    =   ftemp.great( M.inc( lastPolicyNo));
                // After deletion, the search moves to the next policy the same way as after a kept
                // group; no following policy ends the loop.
                if( find && M.cmps( ftemp.get("policyNo"), lastPolicyNo) > 0)
                    find = true;
                else
                    find = false;
                // Becomes the policy of the next group to examine.
                lastPolicyNo = ftemp.get("policyNo");
                continue;
            }
        }
    }
    
} //RteServiceReport.java
