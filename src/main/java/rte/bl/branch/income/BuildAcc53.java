/*
 * Builds branch accrual records of commission and transport amounts from one submission file,
 * driven by start date, end date, submission-file suffix and accrual-file suffix. The constructor
 * checks the date range and calls makeReport, which runs findData and then ends the process.
 * findData scans submissions and filters them through voucher, policy master, plan and cheque
 * checks. It sums the amounts per branch, policy type, submission and policy in a temporary keyed
 * file. It then calls insertAccru, which relies on the accrual file that findData opened and
 * closes afterwards.
 */
package rte.bl.branch.income;

import insure.PlanType;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.cfile.TempMasic;

public class BuildAcc53 {
    /**
     * Collects one summed row per branch, policy type, submission number and policy; it is built
     * in findData and purged in makeReport.
     */
    TempMasic  tmpFile;
    Mrecord dsubmit = null;
    Mrecord cheque = null;
    Mrecord ordmast = null;
    Mrecord indmast = null;
    Mrecord whlmast = null;
    Mrecord voucher = null;
    Mrecord name = null;
    Mrecord accru = null;
    Mrecord accru42 = null;
    Mrecord nbapp = null;

    String yyyy = "";
    String stdate = "";
    String enddate = "";
    String stopdate = "";
    String qFlag = "";
    String dsubdate = "";
    /**
     * Plan group of the current submission, set while filtering and written into a new temp row.
     */
    String plangroup = "";
    String accrumth = "";

    /**
     * Plans that are matched to a policy through the application record rather than through the
     * per-type master files; isTanarukPlan checks against these 24 codes.
     */
    String[] TANARUK_PLAN = { "ZA",  "ZB",  "ZC",  "ZD",  "ZH",  "ZJ",  "ZK",  "ZL",
                              "ZM",  "ZN",  "ZP",  "ZQ",  "ZS",  "ZT", "GZT", "GZS",
                              "AJ", "AG01", "AH01", "AI01",  "WS",  "WT", "UZA","AM01"  };

    public BuildAcc53(String Stdate,String Enddate,String Dsubdate,String Accrumth) {

            this.accrumth = Accrumth;
            stdate = Stdate;
            enddate = Enddate;

            // The first four characters of each date are the year and the rest the month and day,
            // as the 1231 check shows. On a year mismatch or a reversed range the constructor
            // returns without building anything.
            if(!stdate.substring(0,4).equals(enddate.substring(0,4))){
               System.out.println("year must be equal");
               return;
            }

            if(M.cmps(stdate.substring(4),enddate.substring(4))>0){
               System.out.println("startdate must be equal or less than enddate");
               return;
            }

            // a year-end run keeps reading submissions until 15 January of the next year
            if(enddate.substring(4).equals("1231")){
               stopdate = M.inc(enddate.substring(0,4)) + "0115";
            }else{
               // Otherwise the scan stops at the end date itself, so an end date ending 0630 gives
               // a stopdate equal to it.
               stopdate = enddate;
            }


            dsubdate = Dsubdate;
            System.out.println(" stdate = " + stdate + "  enddate = " + enddate + "  stopdate = " + stopdate);
            System.out.println(" dsubdate = " + dsubdate);

            // makeReport always ends with System.exit, so constructing this object ends the
            // process.
            makeReport();
    }

    public void makeReport() {
            System.out.println("--------makeReport--------");
            try {
                    findData();
                    // After findData succeeds, the temp file is purged and removed and the process
                    // exits with 0; any exception exits with -1.
                    Masic.purge(tmpFile.name());
                    Masic.remove(tmpFile.name());
                    System.exit(0);
            } catch (Exception e) {
                    System.out.println("BuildAcc Error : " + e.toString());
                    System.exit(-1);
            }
    }

    public void findData() throws  Exception {
       boolean valid = false;

       String nmid = "";
       try{
          voucher = CFile.opens("summaryvoucher@cbranch");
          dsubmit = CFile.opens("dsubmit" + dsubdate + "@cbmail");
          cheque = CFile.opens("cheque@cbranch");

          ordmast = CFile.opens("ordmast@mstpolicy");
          indmast = CFile.opens("indmast@mstpolicy");
          whlmast = CFile.opens("whlmast@mstpolicy");
          name = CFile.opens("name@mstperson");
          accru42 = CFile.opens("acru42@accounttable");
          nbapp = CFile.opens("nbapplication@cbranch");          
          accru = CFile.opens("accrumth" + accrumth + "@cbranch");

          // These are ten fields sized in field_size order. The single key joins branch,
          // typeOfPolicy, srngno and xpolicy (3+1+12+8 = 24 characters), matching the lookup
          // strings built for tmpFile.equal and in insertAccru.
          String field_name[] = { "branch"     , "submitBranch" , "commission", "transport",
                                  "srngno"  , "fname"        , "xpolicy", "typeOfPolicy",
                                  "paydate" , "planGroup"     };
          int    field_size[] = { 3,  3,
                                  13,  13,
                                  12,  30,   8,  1,
                                  8,  1  };
          String index_name[] = { "branch", "typeOfPolicy", "srngno", "xpolicy" };

          char   index_type[] = { 'T',  'T', 'T','T',
                                  'T',  'T', 'T','T',
                                  'T', 'T' };
          tmpFile = new TempMasic(field_name,index_type,field_size);
          tmpFile.setNoOfKey(1);
          tmpFile.setKey(0, index_name);
          tmpFile.buildTemp  ("rptbranch");

          // dsubmit is read on index 2 from the first key not less than stdate. The loop ends at
          // the first record whose sysDate is after stopdate. cheque is searched on index 1.
          dsubmit.start(2);
          cheque.start(1);
          
         valid=false;
         boolean found = dsubmit.equalGreat(stdate);
         

         while(found && M.cmps(dsubmit.get("sysDate"),stopdate)<=0){
           valid = false;
           // Only status B rows with a nonzero saleBenefit are considered. sysDate may run to
           // stopdate, but payDate must lie between stdate and enddate inclusive, so a year-end
           // run also picks up rows entered in January that were paid within the year.
           if(dsubmit.get("currentStatus").equals("B") && (Double.parseDouble(dsubmit.get("saleBenefit"))!=0)){
              if(M.cmps(dsubmit.get("payDate"),stdate)>=0 && M.cmps(dsubmit.get("payDate"),enddate)<=0){

                 valid=false;
                 // A voucher keyed by submitNo, typeOfPolicy and payStatus whose recordStatus
                 // starts with C marks the submission as cancelled and drops it.
                 if(voucher.equal(dsubmit.get("submitNo")+dsubmit.get("typeOfPolicy")+dsubmit.get("payStatus")) && voucher.get("recordStatus").charAt(0)=='C'){
                     valid=false;
                     System.out.println("cancel submitno: " + dsubmit.get("submitNo"));
                 }else if(isTanarukPlan(dsubmit.get("planCode"))){
                     if(nbapp.equal(dsubmit.get("tempPolicyNo"))){
                        if(ordmast.equal(nbapp.get("policyNo"))){//it can get policy
                           nmid = ordmast.get("nameID");
                           if (PlanType.isPensionPlan(dsubmit.get("planCode"))){
                               plangroup = "P";
                           } else{
                               plangroup = "Z";
                           }
                           valid = true;
                        }else{
                        	nmid = dsubmit.get("reference");
                        	valid = false;                        	
                        }  
                     }else{
                         valid=false;
                         System.out.println(" Get nbapp  Not Found  tempPolicyNo = "+dsubmit.get("tempPolicyNo"));
                     } 
                 }else if(dsubmit.get("payStatus").equals("N")){
                         valid=false;    // incomplete status is not collected
                         System.out.println("newcase submitNo: " + dsubmit.get("submitNo"));
                 }else { 
                         if(dsubmit.get("typeOfPolicy").equals("I") || dsubmit.get("typeOfPolicy").equals("X")){ // individual
                            if(indmast.equal(dsubmit.get("reference"))){//it can get policy
                               nmid = indmast.get("nameID");   
                               valid = chkacru42(dsubmit.get("planCode"),indmast.get("effectiveDate"));
                               plangroup = "I";
                            }else{
                               valid=false;
                            }
                         }else if(dsubmit.get("typeOfPolicy").equals("W") || dsubmit.get("typeOfPolicy").equals("Y")){ // whole life
                            if(whlmast.equal(dsubmit.get("reference"))){//it can get policy
                               nmid = whlmast.get("nameID");
                               valid = chkacru42(dsubmit.get("planCode"),whlmast.get("effectiveDate"));
                               plangroup = "W";
                            }else{
                               valid=false;
                            }
                         }else if(dsubmit.get("typeOfPolicy").equals("O") || dsubmit.get("typeOfPolicy").equals("Z")){ // ordinary
                            if(ordmast.equal(dsubmit.get("reference"))){//it can get policy
                               nmid = ordmast.get("nameID");
                               valid = chkacru42(dsubmit.get("planCode"),ordmast.get("effectiveDate"));
                               plangroup = "O";
                            }else{
                               valid=false;
                            }
                         }else{
                            valid = false;
                         }
                 }
              }

              // Payment types 2 to 6 also need a cheque keyed by submitBranch plus paymentID with
              // status Y or M; other payment types pass unchanged.
              if(valid){   
                 if(dsubmit.get("paymentType").equals("2") || dsubmit.get("paymentType").equals("3") 
                      || dsubmit.get("paymentType").equals("4") || dsubmit.get("paymentType").equals("5")
                      || dsubmit.get("paymentType").equals("6")) 
                 { // cheque
                   if(cheque.equal(dsubmit.get("submitBranch") + dsubmit.get("paymentID"))){
                      if(cheque.get("status").equals("Y") || cheque.get("status").equals("M")){
                         valid = true;
                      }else{
                         valid=false;
                      }
                   }else {  // no cheque
                      valid = false;
                   }
                 }
              }
             }else{    // invalid data
                 valid=false;
             }
             if(valid){
                String chkporicy = "";
                // An N row can only get here through the plan-list branch, and it is keyed by its
                // temporary policy number; other rows use reference. The same choice fills xpolicy
                // below, so the key stays consistent.
                if(dsubmit.get("payStatus").equals("N")){
                   chkporicy = dsubmit.get("tempPolicyNo");
                }else{
                   chkporicy = dsubmit.get("reference"); 
                }   
               
                   // Rows with the same key are summed into one temp record: a C benefitType adds
                   // to commission and any other type adds to transport, at two decimals. For
                   // example, a C row of 150.00 followed by a non-C row of 30.00 for the same key
                   // gives one record with commission 150.00 and transport 30.00.
                   if(tmpFile.equal(dsubmit.get("forBranch")+dsubmit.get("typeOfPolicy")+dsubmit.get("submitNo")+ chkporicy)){  // found same sought of insurance
                      if(dsubmit.get("benefitType").equals("C")){
                      	      tmpFile.set("commission",M.addnum(tmpFile.get("commission"),dsubmit.get("saleBenefit"),2));

                      }else{
                      	      tmpFile.set("transport", M.addnum(tmpFile.get("transport"),dsubmit.get("saleBenefit"),2));

                      }
                      tmpFile.update();
                   }else {                                               // not found same sought of insurance
                      tmpFile.newRecord();
                      // Both amounts start at zero, so the one not set from this row still holds a
                      // number that later rows can add to.
                      tmpFile.initRecord(' ');
                           
                      tmpFile.set("branch",dsubmit.get("forBranch"));
                      tmpFile.set("submitBranch",dsubmit.get("submitBranch"));
                      tmpFile.set("commission","0000000000.00");
                      tmpFile.set("transport","0000000000.00");
                      tmpFile.set("srngno",dsubmit.get("submitNo"));
                      tmpFile.set("typeOfPolicy",dsubmit.get("typeOfPolicy"));
                      if(dsubmit.get("payStatus").equals("N")){
                         tmpFile.set("fname",dsubmit.get("reference")); 
                         tmpFile.set("xpolicy",dsubmit.get("tempPolicyNo"));
                      }else{ 
                         tmpFile.set("xpolicy",dsubmit.get("reference"));

                         // The first name comes from nmid, the nameID set while filtering; if no
                         // name record is found, the reference is stored instead.
                         if (name.equal(nmid)){
                            tmpFile.set("fname",name.get("firstName"));
                         }else{                            
                            tmpFile.set("fname",dsubmit.get("reference"));
                         }
                      }
                      if(dsubmit.get("benefitType").equals("C")){
                            tmpFile.set("commission",dsubmit.get("saleBenefit"));
                      }else{
                            tmpFile.set("transport",dsubmit.get("saleBenefit")); 
                      }
                      tmpFile.set("paydate",dsubmit.get("payDate"));
                      tmpFile.set("planGroup",plangroup);
                      tmpFile.insert();
                   }
             }

             // plangroup is cleared so that a value from this row cannot carry into a later row
             // that does not set it.
             valid=false;            
             found = dsubmit.next();
             
             plangroup = "";
             
         }
         System.out.println("rec = " + tmpFile.fileSize());

         // Runs while accru is still open; the finally block below closes it.
         insertAccru(tmpFile);
         System.out.println(" BuildAcc  " + yyyy + " Success ");
       }catch(Exception e){
          System.out.println("Error : " + e.toString());
          // Rethrown with a prefixed message so that makeReport exits with -1; the finally block
          // still closes every file that was opened.
          throw new Exception("===========findData error =========== " + e.getMessage());
       }finally{
          if(dsubmit!=null) dsubmit.close();
          if(ordmast!=null) ordmast.close();
          if(indmast!=null) indmast.close();
          if(name!=null) name.close();
          if(accru42!=null) accru42.close();
          if(voucher!=null) voucher.close();
          if(cheque!=null) cheque.close();
          if(whlmast!=null) whlmast.close();
          if(nbapp!=null) nbapp.close();
          if(accru!=null) accru.close();
       }
    }
    /**
     * Copies each temp record in key order into the accrual file. An accrual record that already
     * has the same branch, type, submission and policy key is kept unchanged and only logged. The
     * temp branch, which holds dsubmit's forBranch, is written to branch, and submitBranch is
     * written to forBranch. The document date is zero-filled and the document number left blank.
     */
    public void insertAccru(TempMasic mas){
       boolean found = false;
       String buspol = "";

       found = mas.first();
       while(found){
          buspol = mas.get("branch")+mas.get("typeOfPolicy")+ mas.get("srngno")+mas.get("xpolicy");
          if(accru.equal(buspol)){
             System.out.println(" Duplicate record : " + buspol + "  submitdate =  " + mas.get("paydate"));
          }else{
             accru.set("branch",mas.get("branch"));
             accru.set("typep",mas.get("typeOfPolicy"));
             accru.set("submitNo",mas.get("srngno"));
             accru.set("xpolicy",mas.get("xpolicy"));
             accru.set("fname",mas.get("fname"));
             accru.set("commission",mas.get("commission"));
             accru.set("transport",mas.get("transport"));
             accru.set("forBranch",mas.get("submitBranch"));
             accru.set("submitDate",mas.get("paydate"));
             accru.set("documentDate","00000000");
             accru.set("documentNo","");

             accru.set("planGroup",mas.get("planGroup"));
             accru.insert();
          }
          found = mas.next();
       }
    }


    /**
     * Returns false only when the first four characters of the effective date are 2542 and the
     * plan code exists in acru42; any other year passes without a lookup.
     */
    public boolean chkacru42(String planCode, String effectiveDate){
       if(!effectiveDate.substring(0,4).equals("2542")){
          return true;
       }else{
          if(!accru42.equal(planCode)){
             return true;
          }else{
             return false;
          }
       }
    }    

    /**
     * Trims the code and each list entry before an exact comparison, so " ZA " matches while "ZA1"
     * does not; null never matches.
     */
    public boolean isTanarukPlan(String planCode){
        if(planCode==null)
            return false;
        planCode = planCode.trim();

        for(int i = 0; i < TANARUK_PLAN.length; i++){
            if(planCode.compareTo(TANARUK_PLAN[i].trim())==0){
                return true;
            }
        }

        return false;

    }

    /**
     * Expects four arguments: start date, end date, the suffix of the dsubmit file and the suffix
     * of the accrumth file.
     */
    public static void main(String args[]){

        new BuildAcc53(args[0],args[1],args[2],args[3]);
    }
    
}
