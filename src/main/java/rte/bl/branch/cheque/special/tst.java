/*
 * Runs one of three fixed cheque queries, chosen by the first command-line argument, and prints
 * what matches. Each query scans cheque@cbranch and copies the records that pass its filter into a
 * fresh temporary file from build. It hands that file to disPlay only when the file holds at least
 * one row. disPlay walks the rows and calls displaypayFor for each one. displaypayFor reads the
 * submit records for that row's submitNo from dsubmit@cbranch, or from dsubmit51@cbranch when the
 * first file has no match. It prints each policy number with the name BlClearing returns.
 */
package rte.bl.branch.cheque.special;

import rte.bl.branch.TempMasicFile;

import manit.Mframe;
import manit.Mrecord;

import rte.bl.branch.cheque.clearing.BlClearing;

import utility.cfile.CFile;

class tst extends Mframe
{
/**
 * args[0] is read before any check, so at least one argument is needed. The match is exact: "1"
 * runs queryFirst, "2" runs querySecond and "3" runs queryThired. Any other value prints only the
 * start and end lines.
 */
public  static void main ( String [] args ) throws Exception {

// The instance is created and not kept, because all querying below is done by static methods.
new tst () ;
   
   System.out.println (" start query : "+args[0]) ;
   if (args[0].compareTo("1") == 0 ) queryFirst () ;
   else if(args[0].compareTo("2") == 0) querySecond() ;
  
   // This test stands apart from the if/else above, but the three values are distinct, so at most
   // one query runs per call.
   if(args[0].compareTo("3") == 0) queryThired() ;



   System.out.println ("  == End query == ") ;

}

/**
 * Creates an empty temporary file with eleven fields and two keys. tmpfields and tmpfieldsize are
 * matched by position, so a new field needs its width at the same index. For example,
 * payerFirstName is the eleventh name and gets width 50.
 */
public static TempMasicFile build () throws Exception
{
   String [] tmpfields = {"submitSysDate","submitNo","paymentID","bankCode","accountNo","chequeNo","chequeDate","status","statusDate","branchName","payerFirstName"} ;
   int [] tmpfieldsize = {8,12,12,3,16,7,8,1,8,30,50} ;


  TempMasicFile tmpfile = new TempMasicFile ("rptbranch",tmpfields, tmpfieldsize ); 

   String [] tmpKeyName = { "bankCode", "accountNo", "chequeNo", "paymentID" } ;
   // The first key combines bankCode, accountNo, chequeNo and paymentID. The second key is
   // submitSysDate alone. Both are declared before buildTemp.
   tmpfile.keyField ( false, false, tmpKeyName ) ;
      
      tmpKeyName = new String [1] ;
      tmpKeyName [0] = "submitSysDate" ;
      tmpfile.keyField ( true, false , tmpKeyName ) ;

   // The temporary file is built only after both keys are declared. The query methods set and
   // insert rows only after this returns.
   tmpfile.buildTemp();

return tmpfile  ;
   
}


/**
 * Prints every row in the order of key index 1 and adds a date header whenever submitSysDate
 * differs from the previous row's. Rows dated D1, D1, D2 print a D1 header, two rows, a D2 header
 * and one row. The tracker starts empty, so the first row gets a header unless its date is empty.
 */
public static void disPlay (  TempMasicFile tmpfile ) throws Exception
{
   boolean status = false ;
   String submitSysDate = "" ;
   
   tmpfile.start(1);
        status= tmpfile.first();
        while ( status )
        {

           if ( submitSysDate.compareTo( tmpfile.get("submitSysDate")) != 0 )
           {
              System.out.println();
              System.out.println();
              System.out.println(" submitSysDate : "+tmpfile.get("submitSysDate"));
              submitSysDate = tmpfile.get("submitSysDate") ;
           }
           System.out.println (" Bank Detail : "+tmpfile.get ( "bankCode" )+" "+tmpfile.get("accountNo") +" "+ tmpfile.get("chequeNo")+" "+tmpfile.get("status") ) ;
           System.out.println (" payerName   : "+tmpfile.get("payerFirstName").trim() ) ;
           System.out.println (" pay For     : ") ;
           // The submit files are opened and searched again for every row.
           displaypayFor(tmpfile.get("submitNo") ,  tmpfile.get("paymentID") ) ;
           System.out.println();
           status= tmpfile.next();

        }
}


 /**
  * Prints each policy number linked to submitNo, with the insured name from
  * BlClearing.getInsuredName. Only the first of a run of equal consecutive tempPolicyNo values is
  * printed. Policies P1, P1, P2 print P1 then P2, while P1, P2, P1 print all three.
  */
 public static void displaypayFor ( String submitNo, String paymentID ) throws Exception
 {

       Mrecord dsubmitFile = CFile.opens("dsubmit@cbranch") ;
       // equalGreat stops on the first key at or above submitNo, so an exact hit must be confirmed
       // by comparing the field. The dsubmit51 fallback happens when the seek lands on
       // another number or when no key is at or above submitNo.
       boolean status = dsubmitFile.equalGreat( submitNo ) ;
       // submit number not in dsubmit: look it up in dsubmit51 instead
       if ( !status || (submitNo.compareTo(dsubmitFile.get("submitNo")) != 0) )
           {
              dsubmitFile = CFile.opens("dsubmit51@cbranch") ;
              status = dsubmitFile.equalGreat( submitNo ) ;
           }
           String tmpPolicyNo = "" ;
       // The loop ends at the first record with a different submitNo, so it only gathers records
       // for one submit number that sit next to each other in key order.
       while ( status && (submitNo.compareTo(dsubmitFile.get("submitNo")) == 0 ) )
       {
         
         if( tmpPolicyNo.compareTo(dsubmitFile.get("tempPolicyNo")) != 0 )
         {
           // The policy number is trimmed for the lookup but printed untrimmed.
           String policyHolderName = BlClearing.getInsuredName(dsubmitFile.get("tempPolicyNo").trim() , dsubmitFile.get("typeOfPolicy")) ;
           System.out.println (" policyNo. "+dsubmitFile.get("tempPolicyNo")+" - "+policyHolderName);
           tmpPolicyNo = dsubmitFile.get("tempPolicyNo") ;
         }
         status = dsubmitFile.next() ;
       }

 }



/**
 * Collects cheques whose bankCode equals strBankCode, whose submitSysDate is at or above
 * strSubdate, and whose accountNo equals either of the two account literals. Dates are compared as
 * strings, which orders them like numbers only while both have the same count of digits.
 */
public static void queryFirst () throws Exception
{

    String strSubdate   = "25510101" ;
    String strPayerName = "\u00c7\u00d4\u00ca\u00d4" ;
    String strBankCode  = "004"  ;
    String strAccountA = "0000004811000332" ;
    String strAccountB = "4811000332000000" ;
    TempMasicFile tmpfile = build() ;

    System.out.println(" inner queryFirst() build tmp ");
    Mrecord chequeFile = CFile.opens("cheque@cbranch") ;
    // The scan starts at the first key at or above the bank code. It ends at the first record with
    // another bankCode, so only that bank code's run of records is read.
    boolean status = chequeFile.equalGreat( strBankCode );
    
       while ( status && (strBankCode.compareTo(chequeFile.get("bankCode")) == 0) )
       {

      
          if ( chequeFile.get("submitSysDate").compareTo(strSubdate)>= 0 )
          {
              if (( chequeFile.get("accountNo").compareTo(strAccountA) == 0 )||( chequeFile.get("accountNo").compareTo(strAccountB) == 0 ))
              {
                   tmpfile.set("submitSysDate", chequeFile.get("submitSysDate") ) ;
                   tmpfile.set("submitNo", chequeFile.get("submitNo")) ;
                   tmpfile.set("paymentID", chequeFile.get("paymentID") ) ;
                   tmpfile.set("bankCode", chequeFile.get("bankCode") ) ;
                   tmpfile.set("accountNo", chequeFile.get("accountNo")) ;
                   tmpfile.set("chequeNo", chequeFile.get("chequeNo") ) ;
                   tmpfile.set("chequeDate", chequeFile.get("chequeDate")) ;
                   tmpfile.set("status", chequeFile.get("status") ) ;
                   tmpfile.set("statusDate", chequeFile.get("statusDate") ) ;
                   // branchName and payerFirstName are stored trimmed; every other field is copied
                   // as read.
                   tmpfile.set("branchName", chequeFile.get("branchName").trim() ) ;
                   tmpfile.set("payerFirstName", chequeFile.get("payerFirstName").trim() ) ;
                   tmpfile.insert () ;

              }
              
                
          }
              
           status = chequeFile.next() ;
        }
        System.out.println(" TMP FIRST SIZE = "+ tmpfile.fileSize() );
      // With no matches, disPlay is skipped and only the size line is printed.
      if (tmpfile.fileSize()>0) disPlay(tmpfile) ;

}

/**
 * Reads the cheque file by key index 2 from strchequeNo to the end of the file, because the loop
 * has no key bound. Every record whose trimmed payer name falls in the range below is inserted.
 */
public static void querySecond () throws Exception
{
  String strchequeNo = "00725510601" ;
  String strPayerName = "\u00c7\u00d4\u00ca\u00d4" ;
  TempMasicFile tmpfile = build() ;
  System.out.println(" inner queryFirst() build tmp ");
    Mrecord chequeFile = CFile.opens("cheque@cbranch") ;
    // start(2) comes before equalGreat, so the seek and the following next calls both use key
    // index 2.
    chequeFile.start(2) ;
    boolean status = chequeFile.equalGreat(strchequeNo) ;
       while ( status  )
       {
          // String.compareTo compares UTF-16 code units. A trimmed name passes if it is at or
          // above strPayerName and below the one-character bound. Names outside are dropped.
          if ( (chequeFile.get("payerFirstName").trim().compareTo(strPayerName) >= 0)
            && (chequeFile.get("payerFirstName").trim().compareTo("\u00cb")<0) )
          {
            
                   tmpfile.set("submitSysDate", chequeFile.get("submitSysDate") ) ;
                   tmpfile.set("submitNo", chequeFile.get("submitNo")) ;
                   tmpfile.set("paymentID", chequeFile.get("paymentID") ) ;
                   tmpfile.set("bankCode", chequeFile.get("bankCode") ) ;
                   tmpfile.set("accountNo", chequeFile.get("accountNo")) ;
                   tmpfile.set("chequeNo", chequeFile.get("chequeNo") ) ;
                   tmpfile.set("chequeDate", chequeFile.get("chequeDate")) ;
                   tmpfile.set("status", chequeFile.get("status") ) ;
                   tmpfile.set("statusDate", chequeFile.get("statusDate") ) ;
                   tmpfile.set("branchName", chequeFile.get("branchName").trim() ) ;
                   tmpfile.set("payerFirstName", chequeFile.get("payerFirstName").trim() ) ;
                   tmpfile.insert () ;
              
          }
              
           status = chequeFile.next() ;
        }
        System.out.println(" TMP FIRST SIZE = "+ tmpfile.fileSize() );
     if (tmpfile.fileSize()>0)  disPlay(tmpfile) ;

}

/**
 * Runs the same bank-code scan as queryFirst, with its own date and bank code, plus one more test:
 * the trimmed payer name must be at or above strPayerName. A record is inserted only when the bank
 * code, date, account and name tests all pass.
 */
public static void queryThired () throws Exception
{

    String strSubdate   = "25510601" ;
    String strPayerName = "\u00c7\u00d4\u00ca\u00d4" ;
    String strBankCode  = "014"  ;
    String strAccountA = "0000004811000332" ;
    String strAccountB = "4811000332000000" ;
    TempMasicFile tmpfile = build() ;

    System.out.println(" inner condition 3 build tmp ");
    Mrecord chequeFile = CFile.opens("cheque@cbranch") ;
    boolean status = chequeFile.equalGreat( strBankCode );
       while ( status && (strBankCode.compareTo(chequeFile.get("bankCode")) == 0) )
       {

      
          if ( chequeFile.get("submitSysDate").compareTo(strSubdate)>= 0 )
          {
              if (( chequeFile.get("accountNo").compareTo(strAccountA) == 0 )||( chequeFile.get("accountNo").compareTo(strAccountB) == 0 ))
              {
                   // Only a lower name bound applies here, while querySecond also has an upper
                   // bound.
                   if((chequeFile.get("payerFirstName").trim().compareTo(strPayerName) >= 0 ))
                   {
                     tmpfile.set("submitSysDate", chequeFile.get("submitSysDate") ) ;
                     tmpfile.set("submitNo", chequeFile.get("submitNo")) ;
                     tmpfile.set("paymentID", chequeFile.get("paymentID") ) ;
                     tmpfile.set("bankCode", chequeFile.get("bankCode") ) ;
                     tmpfile.set("accountNo", chequeFile.get("accountNo")) ;
                     tmpfile.set("chequeNo", chequeFile.get("chequeNo") ) ;
                     tmpfile.set("chequeDate", chequeFile.get("chequeDate")) ;
                     tmpfile.set("status", chequeFile.get("status") ) ;
                     tmpfile.set("statusDate", chequeFile.get("statusDate") ) ;
                     tmpfile.set("branchName", chequeFile.get("branchName").trim() ) ;
                     tmpfile.set("payerFirstName", chequeFile.get("payerFirstName").trim () ) ;
                      tmpfile.insert () ;
                  }
              }
           }
              
           status = chequeFile.next() ;
        }
        System.out.println(" TMP FIRST SIZE = "+ tmpfile.fileSize() );
      if (tmpfile.fileSize()>0) disPlay(tmpfile) ;

}



}
