/*
 * Checks whether a cheque or a credit card is on the finance blacklist. execute reads a book type
 * (0 for cheque, 1 for card) and a number from an Object[]. The cheque path first finds the cheque
 * in salecheq and, if its status is N, builds a blacklist key from its bank and account. The card
 * path builds the key straight from the card number. The result field carries a status code
 * between searchSaleCheque, searchBlackList and chequeProcess.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class SearchBlackListByReferenceKey implements Task {

  // check creditNo with salecheque , then check financeblacklist

  Mrecord sq;
  Mrecord fbl;
  Vector info;
  /**
   * Codes: 0 cheque not found, 1 found with status N, 2 cancelled, 3 blacklisted. searchSaleCheque
   * leaves it unchanged for any other status.
   */
  int    result = 0;

  public Result execute(Object argv)  {

    System.out.println(" ========= SearchBlackListByReferenceKey =========" );
    if( (argv instanceof Object[] ) == false )
      return new Result("Invalid Parameter  : must be Object []", -1);

    try{
      sq = CFile.opens("salecheq@cbranch");
      Object[] objArr = (Object[] )argv;
      // A non-String or missing entry throws and comes back as code 1 with the exception message.
      String saleBookType = (String)objArr[0];
      if( saleBookType.compareTo("0")== 0 ){
        // cheque process
        info = chequeProcess( (String)objArr[1] );

      } else if( saleBookType.compareTo( "1" ) == 0 ){
        // credit Process

        info = creditProcess( (String)objArr[1] );

       } else {
        // invalid Parameter
         return new Result("Invalid Parameter [0] : must be \n"
                +"  0 = is cheque \n"
                +"  1 = creditCard" ,-1);
       }
       System.out.println("============ End of SearchBlackListByReferenceKey ==============");
       return new Result(info, 0 );
    }catch( Exception ex ){
      return new Result(ex.getMessage(), 1);
    }
  }

  // not found 0
  // found     1
  // cancel    2
  public Vector chequeProcess( String creditNo )throws Exception{

      // Returns [result] when the cheque is unusable. Otherwise it returns [result, blacklisted
      // flag, {amount, netAmount}], where result is 1, or 3 if blacklisted.
      Vector cv = new Vector();

      boolean fblacklist = false;
      boolean fcheq      = false;

      sq = CFile.opens("salecheq@cbranch");
      sq.first();
      int tmpAmount = 0;

      fcheq = searchSaleCheque( creditNo );
      System.out.println(" result flag = "+fcheq);
      cv.addElement( new Integer(result) );
      if( fcheq == false )
          return cv;

      cv.removeAllElements();
      System.out.println("cv.size() "+cv.size());

      // search financeblacklist with bankCode + padded accountNo + "Q"
      String key = sq.get("bankCode")
                   +fillAccountNo(sq.get("accountNo"))+"Q";
      System.out.println(" key = "+ key + " length() + "+key.length());
      // Example: bankCode 002 and accountNo 12345 give the key 002 + 00000000000012345 + Q.
      fblacklist = searchBlackList( key );




      System.out.println(" fbl = "+fblacklist);
      cv.addElement( new Integer(result) );
      cv.addElement( new Boolean(fblacklist) );
      cv.addElement( new String[]{sq.get("amount"),sq.get("netAmount")} );

      return cv;
  }

  /**
   * Returns only the blacklist flag. The key is the padded card number plus C, and result is not
   * read.
   */
  public Vector creditProcess( String cardNo )throws Exception{
      Vector cv = new Vector();
      boolean fblacklist = false;

      // fill key for search in blacklist
      fblacklist = searchBlackList( fillAccountNo(cardNo)+"C" );
      cv.addElement( new Boolean(fblacklist) );


      System.out.println(" fbl in credtProcess  = "+fblacklist);

      return cv;
  }

  /**
   * Sets result to 3 only on a match and leaves it as it was otherwise.
   */
  public boolean searchBlackList(String key)throws Exception{
    System.out.println(" *** > in searchBlcakList() + key "+key + " key lenth() = "+key.length() );
      fbl = CFile.opens( "financeblacklist@cbranch" );
      fbl.first();
      if( fbl.equal( key ) == true ){
          System.out.println(" fbl.equal(key) "+fbl.equal(key));
          result = 3;
          return true;
      }
     return false;
  }

  /**
   * Uses sq as opened by the caller. The record it lands on is later read for bankCode, accountNo
   * and the amounts.
   */
  public boolean searchSaleCheque( String creditNo )throws Exception{

    if( sq.equal(creditNo) == false ) {
        result = 0;
        return false;
    }

    if (sq.get("recordStatus").compareTo("N") == 0 ){
       result = 1;
       return true;
    }else if(sq.get("recordStatus").compareTo("C")== 0){
       result = 2;
    }
    return false;
  }

  // left-pads the number with zeros to 17 characters
  public static String fillAccountNo(String accountNo)throws Exception{
    // An input of 17 or more characters makes strSize zero or negative, so it comes back unpadded;
    // e.g. 12345 gives strSize 12.
    int  strSize = 17-accountNo.length();
    System.out.println(" fillAccountNo = "+strSize);
    String str = "";
    // The loop body is empty; each pass appends one zero in the update clause.
    for( int i= 0; i < strSize;i++,str=str.trim()+"0");
    System.out.println(" str = "+str+accountNo);
    return str+accountNo;
  }
}
