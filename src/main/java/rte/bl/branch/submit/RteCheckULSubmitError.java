/*
 * Cross-checks one day's universal-life submissions and logs each mismatch as a row in the
 * submiterror file, then prints every row of that file. The constructor does all the work in two
 * passes. The first pass matches each summary voucher of the date to a dsubmit record by submitNo.
 * The second matches each dsubmit record of the date back to its voucher by linker and, for
 * qualifying statuses, to its receipt-control and policy-master records. The Mrecord handles are
 * shared between the passes, and insertFile writes through se, so se must be open before any check
 * runs.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteCheckULSubmitError
{
   /**
    * ds and sm are re-keyed between the passes with start(). fmast and freceipt stay null until a
    * dsubmit record of policy type U opens them.
    */
   Mrecord  ds = null,         //Dsubmit ul  ใช้อ้างอิง file dsub
            se = null,         //submiterror use insert file interface  ข้อมูลของ SubmitError ทั้งหมด
            sm = null,         //summaryvouchr ul  ใช้อ้างอิง file summ
            fmast = null,      //Mast of ul
            freceipt = null;   //Receipt Ctrl of ul

  RteCheckULSubmitError(String date) throws Exception
  {
    System.out.println("============  RteCheckULSubmitError  =============");
    System.out.println("============ Date ============="+DateInfo.formatDate(1,date));

    ds = CFile.opens("uldsubmit@universal");
    // build runs before opens, so the error file exists by the time it is opened.
    CFile.build("submiterror@cbranch");
    se = CFile.opens("submiterror@cbranch");
    sm = CFile.opens("ulsummaryvoucher@universal");
    // ds is keyed by submitNo (index 0) for the first-pass lookups. sm is keyed by submitDate
    // (index 2), so equalGreat(date) lands on the first voucher of the day.
    ds.start(0);
    sm.start(2);

    boolean hasSum = sm.equalGreat(date);
    // The loop ends at the first voucher whose submitDate differs from date, which relies on index
    // 2 being ordered by submitDate.
    while(hasSum && date.compareTo(sm.get("submitDate")) == 0)
    {
      // Vouchers with recordStatus C are skipped; every other voucher must have a dsubmit record
      // with the same submitNo.
      if(sm.get("recordStatus").charAt(0) != 'C')
      {
        //Error Code 12  ----->  มี Summary Voucher แต่ไม่มี Dsubmit ไฟล์อาจหายไป 1 record หรือมากกว่า
          if(!(ds.great(sm.get("submitNo")) && sm.get("submitNo").compareTo(ds.get("submitNo")) == 0))
          {
            // Code 12 rows carry forBranch in the policyNo field and blanks for period, rpNo and
            // sysDate.
            insertFile(sm.get("submitNo"),sm.get("forBranch")," "," "," ","12");
          }
      }
      hasSum = sm.next();
    }

    //Dsubmit---------->SummVoucher
    ds.start(2);
    sm.start(0);
    // Second pass: ds walks the day's records by sysDate while sm is keyed by submitNo to resolve
    // submitLinker.
    boolean hasSub = ds.equalGreat(date);
    while(hasSub && date.compareTo(ds.get("sysDate")) == 0)
    {
        //Error Code 11 ------>Dsubmit ไม่มี Linker กับ Summ Voucher
        if( !(sm.great(ds.get("submitLinker")) && ds.get("submitLinker").compareTo(sm.get("submitNo")) == 0) &&
            M.cmps(ds.get("submitLinker"),"000000000000") != 0)
        {
          // Code 11 is logged when submitLinker is not twelve zeros and no voucher carries that
          // submitNo; an all-zero linker is never checked.
          insertFile(ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("sysDate"),"11");
        }

        //Start Rule  ไค่าสถานะต้นทาง --> ค่าปลายทาง
        if(ds.get("payStatus").charAt(0) != 'N' && "NAX".indexOf(ds.get("originalStatus")) >= 0  && "PBE".indexOf(ds.get("currentStatus")) >= 0)
        {
        	 // Only records that pass the status rule reach here: payStatus not N, originalStatus
        	 // found in NAX and currentStatus found in PBE. Only policy type U opens the master
        	 // and receipt files, and they are reopened for each such record.
        	 switch(ds.get("typeOfPolicy").charAt(0))
             {
               case 'U' : fmast   = CFile.opens("universallife@universal");
                          freceipt= CFile.opens("ulrctrl@receipt");
                          break;
             }

           // Receipt index 1 is keyed by tempPolicyNo, payPeriod and rpNo concatenated in that
           // order; a miss is logged as code 07 below.
           freceipt.start(1);
           if(freceipt.equal(ds.get("tempPolicyNo")+ds.get("payPeriod")+ds.get("rpNo")) )
           {
             // Code 09: dsubmit says B but the receipt is in none of B, P or E, checked only for
             // records that are not adjustments.
             if(ds.get("currentStatus").charAt(0) == 'B' && (freceipt.get("currentStatus").charAt(0) != 'B' && freceipt.get("currentStatus").charAt(0) != 'P' && freceipt.get("currentStatus").charAt(0) != 'E') && ds.get("adjustStatus").charAt(0) != 'C')
             {
               //Error Code 09 ------>ติดลบแล้วไม่ลบ
               insertFile(ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("sysDate"),"09");
             }

             // Adjustments (adjustStatus C) expect the receipt to carry submitNo 0 and a status in
             // NAX. Other records expect the receipt's submitNo to equal the dsubmit one and a
             // status in PBE.
             if(ds.get("adjustStatus").charAt(0) == 'C')
             {
            	 //กรณี ปรับยอดเงิน
               if(M.cmps(freceipt.get("submitNo"),"0") != 0)
               {
                 //Error Code 01  -------->ไม่ติด Linker
                 insertFile(ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("sysDate"),"01");
               }
               if("NAX".indexOf(freceipt.get("currentStatus")) < 0)
               {
                 //Error Code 02  -------->ไม่ถึงเลขที่กรมธรรม์ไม่ถูกต้อง
                 insertFile(ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("sysDate"),"02");
               }

               if(ds.get("originalStatus").charAt(0) == 'N')
               {
                 // The policy master is found by the receipt's policyNo; no master gives code 06.
                 if(fmast.equal(freceipt.get("policyNo")) )
                 {
                   // A policyStatus1 outside I, U, S, E, D, M, F, B and T is logged with the
                   // status letter itself as the error code, which the report prints under code
                   // 08.
                   if(fmast.get("policyStatus1").charAt(0) != 'I' && fmast.get("policyStatus1").charAt(0) != 'U' && fmast.get("policyStatus1").charAt(0) != 'S' && fmast.get("policyStatus1").charAt(0) != 'E' &&  fmast.get("policyStatus1").charAt(0) != 'D'  && fmast.get("policyStatus1").charAt(0) != 'M' &&  fmast.get("policyStatus1").charAt(0) != 'F' &&  fmast.get("policyStatus1").charAt(0) != 'B' &&  fmast.get("policyStatus1").charAt(0) != 'T')
                   {
                     insertFile(ds.get("submitNo"),ds.get("tempPolicyNo"),
                                                   ds.get("payPeriod"),ds.get("rpNo"),
                                                   ds.get("sysDate"),fmast.get("policyStatus1"));
                   }
                   // For adjustments, code 03 marks a dsubmit period equal to the master's
                   // payPeriod. The compare is on strings, with only the dsubmit side trimmed.
                   if(ds.get("payPeriod").trim().compareTo(fmast.get("payPeriod")) == 0)
                   {
                     insertFile(ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("sysDate"),"03");
                   }
                 }
                 else
                 {
                   insertFile(ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("sysDate"),"06");
                 }
               }
             }
             else
             {//กรณีพิมรับ

               if((ds.get("submitNo").compareTo(freceipt.get("submitNo")) != 0))
               {
                 //Error Code 01  -------->ไม่ติด Linker
                 insertFile(ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("sysDate"),"01");
               }

               if("PBE".indexOf(freceipt.get("currentStatus")) < 0)
               {
                 //Error Code 02  -------->ไม่ถึงเลขที่กรมธรรม์ไม่ถูกต้อง
                 insertFile(ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("sysDate"),"02");
               }

               if(ds.get("originalStatus").charAt(0) == 'N')
               {

                 if(fmast.equal(freceipt.get("policyNo")) )
                 {
                   if(fmast.get("policyStatus1").charAt(0) != 'I' && fmast.get("policyStatus1").charAt(0) != 'U' && fmast.get("policyStatus1").charAt(0) != 'S' && fmast.get("policyStatus1").charAt(0) != 'E' &&  fmast.get("policyStatus1").charAt(0) != 'D'  && fmast.get("policyStatus1").charAt(0) != 'M' &&  fmast.get("policyStatus1").charAt(0) != 'F' &&  fmast.get("policyStatus1").charAt(0) != 'B' &&  fmast.get("policyStatus1").charAt(0) != 'T')
                   {
                     insertFile(ds.get("submitNo"),ds.get("tempPolicyNo"),
                                                   ds.get("payPeriod"),ds.get("rpNo"),
                                                   ds.get("sysDate"),fmast.get("policyStatus1"));
                   }
                   // Here code 03 marks a dsubmit period ahead of the master's. Same-width digit
                   // strings compare in numeric order, so 0005 against 0004 gives 03.
                   if(ds.get("payPeriod").trim().compareTo(fmast.get("payPeriod"))  > 0)
                   {
                     insertFile(ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("sysDate"),"03");
                   }
                 }
                 else
                 {
                   insertFile(ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("sysDate"),"06");
                 }

               }

             }//adjustCode
           }
           else
           {
             // Code 07: no receipt-control record matched the combined key.
             insertFile(ds.get("submitNo"),ds.get("tempPolicyNo"),ds.get("payPeriod"),ds.get("rpNo"),ds.get("sysDate"),"07");
           }
        }//end check Adj
      hasSub = ds.next();
    }

    //Report
    String pad = "";
    // The report walks every row of the error file from first(), printing code 08 plus the letter
    // for single-character codes.
    System.out.println("     submitNo   policyNo  period     rpNo    errorCode");
    boolean succ = se.first();
    while(succ)
    {
      // a one-character error code is a policy status, reported under code 08
      if(se.get("errorCode").trim().length() == 1)
      {
        System.out.println("  "+se.get("submitNo")+"  "+se.get("policyNo")+"  "+se.get("payPeriod")+"  "+se.get("rpNo")+"    "+"08"+"   "+se.get("errorCode"));
      }
      else
      {
        System.out.println("  "+se.get("submitNo")+"  "+se.get("policyNo")+"  "+se.get("payPeriod")+"  "+se.get("rpNo")+"    "+se.get("errorCode"));
      }
      succ = se.next();
    }

  }

  /**
   * Each call writes one error row, so a single dsubmit record can produce several rows with
   * different codes. The se buffer is reused, with all six fields set before each insert.
   */
  void insertFile(String submitNo,String policyNo,String payPeriod,String rpNo,String sysDate ,String errorCode)throws Exception
  {
    se.set("submitNo" ,  submitNo);
    se.set("policyNo" ,  policyNo);
    se.set("payPeriod",  payPeriod);
    se.set("rpNo"     ,  rpNo);
    se.set("sysDate"  ,  sysDate);
    se.set("errorCode",  errorCode);
    se.insert();
  }

  public static void main(String[] ss)
  {
    try
    {
      // ss[0] is the date to check, in the same form as the submitDate and sysDate fields. Any
      // exception, including a missing argument, is printed rather than thrown.
      new RteCheckULSubmitError(ss[0]);
    }
    catch(Exception e)
    {
      System.out.println("error = "+e.getMessage());
    }
  }

}
