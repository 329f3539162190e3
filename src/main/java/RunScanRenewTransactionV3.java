/*
 * Finds renewal submissions whose next premium looks unpaid and writes them to a report file. main
 * walks dsubmit records for the date in the first argument and drops paid-back, N-pay, PA-plan and
 * U-type rows. For each remaining row, getDueDate works out the next due date from the policy
 * master. checkOver31 tests that date against the record date. checkTrans looks for a renewal
 * transaction in the accounting-period service file. Rows with no transaction are written as
 * colon-separated lines to a text file named after the date.
 */
import insure.Insure;
import insure.PlanType;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.AccDateInfo;
import utility.support.DateInfo;

//***************  ตรวจสอบจ่ายเบี้ยหรือยัง

class RunScanRenewTransactionV3 {
   /**
    * Output file for the whole run; main opens it and every matching record is appended to it.
    */
   public static  RandomAccessFile	rFile  = null;

   public static void main (String args[])	throws Exception {

       // The first argument is both the submit date being scanned and the base name of the output
       // file, so a date argument D produces D.txt.
       String sysDate                     = args[0];
       rFile                              = new RandomAccessFile(args[0]+".txt","rw");
       // Truncating to zero length means the file holds only this run's lines even if a larger
       // file existed.
       rFile.setLength(0);

       System.out.println(" ================= START SubmitDate V3  : "+sysDate);

       Mrecord         dSubmit            = null;
       String          lastPolicyNo       = "";

       dSubmit                 = CFile.opens("dsubmit@cbranch");
       // Key 2 is the index that equal(sysDate) seeks on, so the loop starts at the first record
       // for this date.
       dSubmit.start(2);

       for(boolean isf = dSubmit.equal(sysDate);isf ;isf=dSubmit.next() ){
           // The break relies on key 2 ordering by sysDate: once a record with a different date is
           // reached, no later record can match.
           if( M.cmps(sysDate,dSubmit.get("sysDate")) != 0 ) break;

           if( (dSubmit.get("currentStatus").equals("P") && dSubmit.get("originalStatus").equals("B") )) continue;
           if(  dSubmit.get("payStatus").charAt(0) == 'N')        continue;
           if(  PlanType.isPAPlan(dSubmit.get("planCode")) )      continue;
           if(  dSubmit.get("typeOfPolicy").charAt(0) == 'U' )    continue;
           // lastPolicyNo is set only after a line is written, so this skips a repeat of a policy
           // just reported only when the repeat is adjacent to it.
           if(  lastPolicyNo.equals(dSubmit.get("tempPolicyNo")) ) continue;

           // When the policy is missing from its master file this is "00000000", and that value
           // still goes through the day check below.
           String  payDate             = getDueDate(dSubmit.get("tempPolicyNo"),dSubmit.get("typeOfPolicy"),dSubmit.get("mode"),dSubmit.get("payPeriod"));

           if( !( checkOver31(payDate,dSubmit.get("sysDate")) )            ) continue;
           // A line is written only when checkTrans finds no transaction for the policy in the
           // current accounting period.
           if( !( checkTrans(dSubmit.get("tempPolicyNo"),dSubmit.get("typeOfPolicy"),sysDate) ) ){ //ไม่มี Trans ที่จะทำต่อ
               String       rdData       = "";

               // Line layout is submitBranch:tempPolicyNo:payPeriod:computed due date:submitted
               // payDate, ending in CR LF.
               rdData          = dSubmit.get("submitBranch")+":"+dSubmit.get("tempPolicyNo")+":"+dSubmit.get("payPeriod")+":"+payDate+":"+dSubmit.get("payDate")+"\r\n";

               rFile.write( M.utos( rdData ) );
               lastPolicyNo = dSubmit.get("tempPolicyNo");
           }
       }

       System.out.println(" ================= Finished V2 ==================== ");
   }

   /**
     * ให้ส่งค่ากลับเป็นวันที่ครบกำหนดชำระเบี้ยครั้งต่อไป
   */
   public static String  getDueDate(String policyNo,String typeOfPolicy,String mode,String payPeriod) throws Exception{
       // Returned unchanged when the policy number is not found in the chosen master file.
       String      payDate         = "00000000";

       // ordmast is the fallback, so any type letter other than I, W or O is looked up there.
       Mrecord     order         = CFile.opens("ordmast@mstpolicy");
       if( typeOfPolicy.charAt(0) == 'I' )
           order                   = CFile.opens("indmast@mstpolicy");
       else if( typeOfPolicy.charAt(0) == 'W' )
           order                   = CFile.opens("whlmast@mstpolicy");
       else if( typeOfPolicy.charAt(0) == 'O' )
           order                   = CFile.opens("ordmast@mstpolicy");

       if( order.equal(policyNo) ){
           String      policyDate  = order.get("effectiveDate");
           // Insure.dueDate derives the due date from the payment mode, the policy effective date
           // and the pay period.
           payDate                 = Insure.dueDate(mode,policyDate,payPeriod);
       }

       return payDate;
   }

   /**
     * ถ้าเกิน 31 วัน ให้ return true
   */
   public static boolean checkOver31(String payDate,String sysDate) throws Exception{
       int date                = DateInfo.calDay(sysDate,payDate,new byte[3],new byte[3]);
       System.out.println(" date : "+date);

       // Strict comparison: a result of exactly -31 returns false and -32 returns true.
       if(date < -31)                  return true;
       else                                    return false;
   }
   /**
     * ถ้าไม่เจอ ให้ return false
   */
   public static boolean checkTrans(String policyNo,String typeOfPolicy,String chkDate) throws Exception{
       String      accDate         = AccDateInfo.checkAccDate(chkDate);
       Mrecord     fileTrans       = null;

       // Callers must pass type I, O or W; any other letter leaves fileTrans null before the
       // lookup below.
       if( typeOfPolicy.charAt(0) == 'I' )
           fileTrans               =  CFile.opens("ire"+accDate+"@srvservice");
       else if( typeOfPolicy.charAt(0) == 'O' )
           fileTrans                   = CFile.opens("ore"+accDate+"@srvservice");
       else if( typeOfPolicy.charAt(0) == 'W' )
           fileTrans                   = CFile.opens("wre"+accDate+"@srvservice");

       if( fileTrans.equal(policyNo)     ) return true;
       else                                    return false;
   }
}
