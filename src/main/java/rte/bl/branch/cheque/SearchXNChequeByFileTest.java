/*
 * Builds a per-branch monthly report of cheques whose status is X or N, writing one row per
 * matching submission into a temporary file. makeReport reads the branch and month from its
 * arguments. startSearch then walks the cheque file in key order for that branch. For each
 * qualifying cheque it looks up submissions by submit number in dsubmit, and falls back to
 * searchUlipDsubmit on the ulipdsubmit file when none is found. Both lookups fill the shared temp
 * record from the current cheque and the submission, then insert it. Finally the rows go to RteRpt
 * under the report name, and a status of 1 is recorded for the application server.
 */
package rte.bl.branch.cheque;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;

/**
 * Report of the branch's cheques with status X or N for a given month.
 */
public class SearchXNChequeByFileTest implements InterfaceRpt {
    /**
     * Cheque file cursor. searchUlipDsubmit reads its cheque fields from whatever record this
     * cursor is on, so it is only meaningful while startSearch is positioned on the cheque being
     * reported.
     */
    Mrecord chq;
    Mrecord dsubmit;
    Mrecord ulipdsub;
    /**
     * Output file, created by startSearch and closed by makeReport; it is null until startSearch
     * builds it.
     */
    TempMasicFile temp;
    /**
     * Branch code set by makeReport; used both in the start key and as the stop condition of the
     * cheque loop.
     */
    String branch;
    /**
     * Shared lookup for the unit/division/region/department path; the payer's position name uses a
     * fresh BraSales each time instead.
     */
    BraSales bs;

    /**
     * Opens the three record files and the shared sales lookup once per instance; a failure to
     * open any of them propagates as an exception.
     */
    public SearchXNChequeByFileTest() throws Exception  {
        branch="";
            chq=CFile.opens("cheque@cbranch");
            dsubmit=CFile.opens("dsubmit@cbranch");
            ulipdsub=CFile.opens("ulipdsubmit@unitlink");
            bs = new BraSales();
    }

    /**
     * Expects at least five arguments: index 1 the application server, 2 the report name, 3 the
     * branch and 4 the month as yyyymm; fewer throw ArrayIndexOutOfBoundsException at the first
     * missing index.
     */
    public void makeReport(String[] args) throws Exception  {
       System.out.println("args === "+args.length);
       for(int i=0;i<args.length;i++){
            System.out.println(" args [ "+i+" ] = "+args[i]);
       }
       String scope=args[0];
       String appServer=args[1];
       System.out.println("appesrv = "+appServer);
       String reportName=args[2];
       System.out.println("filename = "+reportName);
       branch=args[3];
       String yyyymm=args[4];
        System.out.println(" yyyymm = "+yyyymm);
       // Cleared before the try so the finally block only closes a file that this call's
       // startSearch actually created; if startSearch fails before building it, nothing is closed.
       temp=null;
       try {
       this.startSearch(yyyymm);

        System.out.println("End startSearch process!  "+temp.fileSize());
       // Runs only if the search finished without an exception; otherwise no report data or status
       // is written, but temp is still closed.
       RteRpt.recToTemp(temp,reportName);
        System.out.println("write temp --> complete");
       // Status 1 is written only after recToTemp has returned.
       RteRpt.insertReportStatus(appServer,reportName,1);
        System.out.println("write status report --> complete");

       System.out.println(" ----------------- End startSearch ---------------------- "+temp.fileSize());
       } finally {
       if (temp != null) temp.close();
       }
    }

    //clear temp and create new temp;
    public void startSearch(String yyyymm) throws  Exception  {
        System.out.println(" ----------------- startSearch ---------------------- ");
        // Field names and widths are parallel arrays: the n-th width belongs to the n-th name,
        // e.g. sysDate is 8 wide and payerFirstName 80.
        String[] v={"sysDate","bankCode","accountNo","chequeNo","branchName","chequeDate","amount",
                    "payerFirstName","policyNo","premium","payPeriod","submitNo","cashAmount",
                    "dividendAmount","anotherAmount","position","rpNo","virtualAmount","balanceAmount"};
        int[] w={8,3,16,10,30,8,12,80,8,12,6,12,12,12,12,80,12,12,12};
        // A new temp is created on every call, replacing the reference held in the field.
        temp=new TempMasicFile("rptbranch",v,w);
        temp.keyField(true,false,new String[]{"sysDate"});
        temp.buildTemp();
        System.out.println("can buildTemp !!!");
            
        // Start key built by plain concatenation, e.g. branch "12" and month "yyyymm" give
        // "12yyyymm00".
        String key2=branch+yyyymm+"00";
                   System.out.println(" key2 = "+key2);
        boolean bool=true;
        chq.start(2);
        // Walks forward from the first record at or after key2 and stops at the first record whose
        // trimmed branch differs, so only this branch's cheques are visited; if no record lies at
        // or after the key, the loop ends at once.
        for ( bool=chq.equalGreat(key2);bool &&chq.get("branch").trim().compareTo(branch)== 0;bool=chq.next()){
            // Only cheques whose submitSysDate starts with the requested yyyymm are kept; a
            // submitSysDate shorter than six characters makes substring throw and aborts the whole
            // search.
            if(yyyymm.compareTo(chq.get("submitSysDate").substring(0,6))==0){
                System.out.println(" ------------ >> 1");
                if(branch.compareTo(chq.get("branch").trim())==0){
                    System.out.println(" ------------ >> 2 chq.status = "+chq.get("status"));
                    // Status is trimmed before comparing, so padded values such as "X " still
                    // match.
                    if ( chq.get("status").trim().compareTo("X")==0 || chq.get("status").trim().compareTo("N")==0 ){
                        System.out.println(" ----------- >> 3");
                        String paymentID = chq.get("paymentID");
                        System.out.println(" ----------- >> 4 paymentID = "+paymentID);
                        String submitNo=chq.get("submitNo");
                        System.out.println(" ----------- >> 3 submitNo = "+submitNo);
                        boolean bool2=true;
                        String key0 = submitNo;
                        System.out.println(" ----------- >> 3 key0 "+key0);
                        // stays true when no dsubmit record matches, then ulipdsubmit is searched
                        boolean search = true;
                        // Scans dsubmit records sharing this submit number. The loop test compares
                        // the untrimmed field, so it ends at the first record whose raw submitNo
                        // differs. One row is inserted per matching record, so a cheque with
                        // several submissions yields several rows.
                        for (bool2=dsubmit.equalGreat(key0);bool2&&submitNo.compareTo(dsubmit.get("submitNo"))==0;bool2=dsubmit.next()){
                            System.out.println(" ssssssubmit : "+submitNo);
                            // Any record entering the loop counts as found, which suppresses the
                            // ulipdsubmit fallback below.
                            search = false;
                                if(submitNo.compareTo(dsubmit.get("submitNo").trim())==0){
                                        // Premium is combined with extraPrem through M.addnum.
                                        String premium=M.addnum(dsubmit.get("premium"),dsubmit.get("extraPrem"));
                                
                                        // An empty or all-zero submit number blanks the policy and
                                        // amount fields; the cheque fields below are still filled
                                        // and the row is still inserted.
                                        if (  submitNo.compareTo("")==0 || submitNo.compareTo("000000000000")==0){
                                            temp.set("policyNo","");
                                            temp.set("premium","");
                                            temp.set("payPeriod","");
                                            temp.set("cashAmount","");
                                            temp.set("dividendAmount","");
                                            temp.set("anotherAmount","");
                                            temp.set("position","");
                                            temp.set("rpNo","");
                                            
                                            } else {
                                                // With payStatus N the temporary policy number is
                                                // shown. With S policyNo is left empty, and any
                                                // other status shows reference.
                                                if(dsubmit.get("payStatus").trim().compareTo("N")==0){
                                                    temp.set("policyNo",dsubmit.get("tempPolicyNo"));
                                                }else{
                                                    if(dsubmit.get("payStatus").trim().compareTo("S")!=0){
                                                        temp.set("policyNo",dsubmit.get("reference"));
                                                    }else{
                                                        temp.set("policyNo","");
                                                    }
                                                }    
                                                temp.set("premium",premium);
                                                temp.set("payPeriod",dsubmit.get("payPeriod"));
                                                temp.set("dividendAmount","0.00");
                                                temp.set("anotherAmount","0.00");
                                                temp.set("cashAmount","0.00");
                                                temp.set("rpNo",dsubmit.get("rpNo"));
                                                }
                                        // Payer flags 1 and 2 append the owner's position name in
                                        // parentheses, e.g. payerFirstName "NAME" and positionName
                                        // "POS" give "NAME(POS)"; any other flag copies the name
                                        // untrimmed.
                                        if (chq.get("payerFlag").trim().compareTo("1")==0 || chq.get("payerFlag").trim().compareTo("2")==0){
                                            BraSales sales = new BraSales();
                                            sales.getBySalesID(dsubmit.get("ownerSalesID"));
                                            String position = "("+sales.getSnRec("positionName").trim()+")";
                                                System.out.println(" position = "+position);
                                            temp.set("payerFirstName",(chq.get("payerFirstName").trim())+position);
                                        } else {
                                            temp.set("payerFirstName",chq.get("payerFirstName"));
                                        }    
                                        temp.set("submitNo",chq.get("submitNo"));
                                        temp.set("sysDate",chq.get("sysDate"));
                                        temp.set("bankCode",chq.get("bankCode")); 
                                        temp.set("accountNo",chq.get("accountNo"));
                                        temp.set("chequeNo",chq.get("chequeNo"));
                                        temp.set("branchName",chq.get("branchName"));
                                        temp.set("chequeDate",chq.get("chequeDate"));
                                        temp.set("amount",chq.get("amount"));
                                        temp.set("virtualAmount",chq.get("virtualAmount"));
                                        // The output balanceAmount column takes the cheque's
                                        // balance field.
                                        temp.set("balanceAmount",chq.get("balance"));
                                   
                                        // Reset here, which also overrides the blank set in the
                                        // empty-submit branch. It stays empty when M.itis returns
                                        // true or any lookup throws. Otherwise it becomes the four
                                        // first names joined by slashes, e.g. "U/D/R/P".
                                        temp.set("position","");
                                        try{
                                            if ( M.itis(dsubmit.get("ownerSalesID").trim(),'0')){ 
                                            
                                            } else {
                                                bs.getBySalesID(dsubmit.get("ownerSalesID"));
                                                bs.getStruct();
                                                String position = bs.getSnUnit("firstName").trim()+"/"+ 
                                                                  bs.getSnDivision("firstName").trim()+"/"+
                                                                  bs.getSnRegion("firstName").trim()+"/"+
                                                                  bs.getSnDepartment("firstName").trim();
                                                temp.set("position",position);
                                            }    
                                        }catch(Exception er){
                                            temp.set("position","");
                                        }
                                        
                                        
                                                // All 19 fields have been set for this row by now,
                                                // so no value carries over from the previous insert.
                                                temp.insert();
                                 
                                        System.out.println(" insertcheque : "+chq.get("chequeNo"));
                            }
                        }  
                        // Reached with search still true only when no dsubmit record had this
                        // submit number.
                        if (search == true){
                            searchUlipDsubmit(submitNo);
                        }    
                    }
                }
            }        
        }
    }
    
    //search ulipdsubmit
    public void searchUlipDsubmit(String submitNo) throws Exception {
        // Mirrors the dsubmit branch of startSearch against ulipdsubmit, taking premium from
        // rppPremium and rppExtraPrem. It reads the current chq record and writes the shared temp,
        // so it relies on startSearch having built temp and positioned chq.
        System.out.println("*------------------ searchUlipDsubmit()");
            boolean bool2=true;
            bool2=ulipdsub.equalGreat(submitNo);
             // Same stop rule as the dsubmit loop: it ends at the first record whose untrimmed
             // submitNo differs, and one row is inserted per matching record.
             for (;bool2&&submitNo.compareTo(ulipdsub.get("submitNo"))==0;bool2=ulipdsub.next()){                     
                    System.out.println("ulip ssssssubmit : "+submitNo);
                        if(submitNo.compareTo(ulipdsub.get("submitNo").trim())==0){
                                String premium=M.addnum(ulipdsub.get("rppPremium"),ulipdsub.get("rppExtraPrem"));
                        
                                if (  submitNo.compareTo("")==0 || submitNo.compareTo("000000000000")==0){
                                    temp.set("policyNo","");
                                    temp.set("premium","");
                                    temp.set("payPeriod","");
                                    temp.set("cashAmount","");
                                    temp.set("dividendAmount","");
                                    temp.set("anotherAmount","");
                                    temp.set("position","");
                                    temp.set("rpNo","");
    
                                    } else {
                                        // Policy number follows the same payStatus rule as
                                        // dsubmit: N uses tempPolicyNo, S leaves it empty, and any
                                        // other status uses reference.
                                        if(ulipdsub.get("payStatus").trim().compareTo("N")==0){
                                            temp.set("policyNo",ulipdsub.get("tempPolicyNo"));
                                        }else{
                                            if(ulipdsub.get("payStatus").trim().compareTo("S")!=0){
                                                temp.set("policyNo",ulipdsub.get("reference"));
                                            }else{
                                                temp.set("policyNo","");
                                            }
                                        }    
                                        temp.set("premium",premium);
                                        temp.set("payPeriod",ulipdsub.get("payPeriod"));
                                        temp.set("dividendAmount","0.00");
                                        temp.set("anotherAmount","0.00");
                                        temp.set("cashAmount","0.00");
                                        temp.set("rpNo",ulipdsub.get("rpNo"));
                                        }
                                // The payer's position name comes from a new BraSales looked up by
                                // this record's owner sales ID.
                                if (chq.get("payerFlag").trim().compareTo("1")==0 || chq.get("payerFlag").trim().compareTo("2")==0){
                                    BraSales sales = new BraSales();
                                    sales.getBySalesID(ulipdsub.get("ownerSalesID"));
                                    String position = "("+sales.getSnRec("positionName").trim()+")";
                                        System.out.println(" position = "+position);
                                    temp.set("payerFirstName",(chq.get("payerFirstName").trim())+position);
                                } else {
                                    temp.set("payerFirstName",chq.get("payerFirstName"));
                                }    

                        temp.set("submitNo",chq.get("submitNo"));
                                temp.set("sysDate",chq.get("sysDate"));
                                temp.set("bankCode",chq.get("bankCode")); 
                                temp.set("accountNo",chq.get("accountNo"));
                                temp.set("chequeNo",chq.get("chequeNo"));
                                temp.set("branchName",chq.get("branchName"));
                                temp.set("chequeDate",chq.get("chequeDate"));
                                temp.set("amount",chq.get("amount"));
                                temp.set("virtualAmount",chq.get("virtualAmount"));
                                temp.set("balanceAmount",chq.get("balance"));
                           
                                temp.set("position","");
                                try{
                                    // Exceptions from the structure lookups are caught, so a
                                    // failing sales ID only empties position instead of aborting
                                    // the report.
                                    if (M.itis(ulipdsub.get("ownerSalesID").trim(),'0')){ 
                                    
                                    } else {
                                        bs.getBySalesID(ulipdsub.get("ownerSalesID"));
                                        bs.getStruct();
                                        String position = bs.getSnUnit("firstName").trim()+"/"+ 
                                                          bs.getSnDivision("firstName").trim()+"/"+
                                                          bs.getSnRegion("firstName").trim()+"/"+
                                                          bs.getSnDepartment("firstName").trim();
                                        temp.set("position",position);
                                    }    
                                }catch(Exception er){
                                    temp.set("position","");
                                }
                                                // As in the dsubmit path, every output field has
                                                // been set before this insert.
                                                temp.insert();
                         
                                System.out.println(" insertcheque : "+chq.get("chequeNo"));
                    }
                }  
        
    }

}
