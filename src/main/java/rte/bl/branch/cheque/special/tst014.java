/*
 * Runs one of three fixed cheque queries, chosen by the first command-line argument, in the same
 * flow as class tst. A query scans cheque@cbranch and fills a temporary file from build. disPlay
 * prints that file and lists each submit's policies through displaypayFor. Here queryFirst accepts
 * a record when any one of four account, payer-name or branch-name tests holds. disPlay also
 * prints the trimmed branch name on each bank detail line.
 */
package rte.bl.branch.cheque.special;

import rte.bl.branch.TempMasicFile;

import manit.Mframe;
import manit.Mrecord;

import rte.bl.branch.cheque.clearing.BlClearing;

import utility.cfile.CFile;

class tst014 extends Mframe
{

/**
 * args[0] must exist. "1", "2" and "3" select queryFirst, querySecond and queryThired by exact
 * string match, and any other value runs no query.
 */
public  static void main ( String [] args ) throws Exception {

new tst014 () ;
    
    System.out.println (" start query : "+args[0]) ;

    if (args[0].compareTo("1") == 0 ) queryFirst () ;
    else if(args[0].compareTo("2") == 0) querySecond() ;

     // This is a separate if, but the three values cannot both match, so at most one query runs.
     if(args[0].compareTo("3") == 0) queryThired() ;

    System.out.println ("  == End query == ") ;

}


/**
 * The eleven field names and eleven widths pair up by index, so tmpfieldsize must stay in step
 * with tmpfields. For example, branchName is the tenth name and gets width 30.
 */
public static TempMasicFile build () throws Exception
{
   String [] tmpfields = {"submitSysDate","submitNo","paymentID","bankCode","accountNo","chequeNo","chequeDate","status","statusDate","branchName","payerFirstName"} ;
   int [] tmpfieldsize = {8,12,12,3,16,7,8,1,8,30,50} ;


  TempMasicFile tmpfile = new TempMasicFile ("rptbranch",tmpfields, tmpfieldsize ); 

   // Key one combines bankCode, accountNo, chequeNo and paymentID. Key two is submitSysDate. Both
   // keyField calls precede buildTemp.
   String [] tmpKeyName = { "bankCode", "accountNo", "chequeNo", "paymentID" } ;
   tmpfile.keyField ( false, false, tmpKeyName ) ;
      
      tmpKeyName = new String [1] ;
      tmpKeyName [0] = "submitSysDate" ;
      tmpfile.keyField ( true, false , tmpKeyName ) ;

   tmpfile.buildTemp();

return tmpfile  ;
   
}


/**
 * Prints all rows in key index 1 order and starts a new date block each time submitSysDate changes
 * from the previous row. Because the tracker starts empty, the first row opens a block unless its
 * date is empty.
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
           // This bank detail line also shows the trimmed branchName, placed between the cheque
           // number and the status.
           System.out.println (" Bank Detail : "+tmpfile.get ( "bankCode" )+" "+tmpfile.get("accountNo") +" "+ tmpfile.get("chequeNo")+" "+tmpfile.get("branchName").trim()+" "+tmpfile.get("status") ) ;
           System.out.println (" payerName   : "+tmpfile.get("payerFirstName").trim() ) ;
           System.out.println (" pay For     : ") ;
           displaypayFor(tmpfile.get("submitNo") ,  tmpfile.get("paymentID") ) ;
          System.out.println();
           status= tmpfile.next();

        }
}


 /**
  * Looks up submitNo in dsubmit@cbranch and, failing an exact match there, in dsubmit51@cbranch.
  * It prints each policy with its insured name.
  */
 public static void displaypayFor ( String submitNo, String paymentID ) throws Exception
 {

       Mrecord dsubmitFile = CFile.opens("dsubmit@cbranch") ;
       // equalGreat finds the first key at or above submitNo, so the field is compared to confirm
       // an exact hit. dsubmit51 is tried when the seek lands on another number or finds nothing.
       boolean status = dsubmitFile.equalGreat( submitNo ) ;
       // submit number not in dsubmit: look it up in dsubmit51 instead
       if ( !status || (submitNo.compareTo(dsubmitFile.get("submitNo")) != 0) )
           {
              dsubmitFile = CFile.opens("dsubmit51@cbranch") ;
              status = dsubmitFile.equalGreat( submitNo ) ;
           }
           String tmpPolicyNo = "" ;
       // Reading stops at the first record with another submitNo, so only adjacent records for
       // this submit number are listed.
       while ( status && (submitNo.compareTo(dsubmitFile.get("submitNo")) == 0 ) )
       {
         
         // Repeats are suppressed only when they are consecutive: P1, P1, P2 prints two lines,
         // while P1, P2, P1 prints three.
         if( tmpPolicyNo.compareTo(dsubmitFile.get("tempPolicyNo")) != 0 )
         {
           String policyHolderName = BlClearing.getInsuredName(dsubmitFile.get("tempPolicyNo").trim() , dsubmitFile.get("typeOfPolicy")) ;
           System.out.println (" policyNo. "+dsubmitFile.get("tempPolicyNo")+" - "+policyHolderName);
           tmpPolicyNo = dsubmitFile.get("tempPolicyNo") ;
         }
         status = dsubmitFile.next() ;
       }

 }



/**
 * Takes cheques with bankCode strBankCode and submitSysDate at or above strSubdate. It then keeps
 * a record if any of four tests holds: accountNo equals either account literal, the trimmed payer
 * name is at or above strPayerName, or the trimmed branch name is at or above the two-character
 * literal. Because the tests are joined with ||, a record with another account can still pass on a
 * name alone.
 */
public static void queryFirst () throws Exception
{

    String strSubdate = "25510101" ;
    String strPayerName = "\u00c7\u00d4\u00ca\u00d4\u00c9" ;
    String strBankCode = "014"  ;
    String strAccountA = "0000004811000332" ;
    String strAccountB = "4811000332000000" ;
    TempMasicFile tmpfile = build() ;

    System.out.println(" inner queryFirst() build tmp ");
    Mrecord chequeFile = CFile.opens("cheque@cbranch") ;
    // The scan runs from the first key at or above strBankCode and ends when bankCode changes.
    boolean status = chequeFile.equalGreat( strBankCode );
    
       while ( status && (strBankCode.compareTo(chequeFile.get("bankCode")) == 0) )
       {

      
          if ( chequeFile.get("submitSysDate").compareTo(strSubdate)>= 0 )
          {
            // The || tests run left to right and stop at the first true one, so an account match
            // skips both name comparisons.
            if  (( chequeFile.get("accountNo").compareTo(strAccountA) == 0 )||( chequeFile.get("accountNo").compareTo(strAccountB) == 0 )
            ||( chequeFile.get("payerFirstName").trim().compareTo(strPayerName) >= 0 )||( chequeFile.get("branchName").trim().compareTo("\u00bf\u00bf") >= 0 ) )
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
              
                
          }
              
           status = chequeFile.next() ;
        }
        System.out.println(" TMP FIRST SIZE = "+ tmpfile.fileSize() );
      // The temporary file is printed only when the size is above zero.
      if (tmpfile.fileSize()>0) disPlay(tmpfile) ;

}

/**
 * Reads by key index 2 from strchequeNo to the end of the file. It inserts each record whose
 * trimmed payer name is at or above strPayerName and below the one-character upper bound.
 */
public static void querySecond () throws Exception
{
  String strchequeNo = "00725510601" ;
  String strPayerName = "\u00c7\u00d4\u00ca\u00d4" ;
  TempMasicFile tmpfile = build() ;
  System.out.println(" inner queryFirst() build tmp ");
    Mrecord chequeFile = CFile.opens("cheque@cbranch") ;
    // start(2) is set before the seek, so equalGreat and next both follow key index 2.
    chequeFile.start(2) ;
    boolean status = chequeFile.equalGreat(strchequeNo) ;
       while ( status  )
       {
          // The trimmed name passes if it is at or above strPayerName and below the one-character
          // bound, with UTF-16 code unit order deciding.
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
 * Needs all four tests to pass: bankCode equal to strBankCode, submitSysDate at or above
 * strSubdate, accountNo equal to either account literal, and a trimmed payer name at or above
 * strPayerName.
 */
public static void queryThired () throws Exception
{

    String strSubdate = "25510601" ;
    String strPayerName = "\u00c7\u00d4\u00ca\u00d4" ;
    String strBankCode = "014"  ;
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
                   // Only the lower name bound is checked here, so any name ordering above
                   // strPayerName passes.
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
