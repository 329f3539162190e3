import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Sets fee to "000010.00" on dsmvia records with via M when the first dsubmit record with the same
 * submitNo has payDate at or after "25590108".
 */
class ScanMPOSVia {

  public static void main(String[] args) throws Exception{   
     Mrecord dsubmit = CFile.opens("dsubmit@cbranch") ;
     Mrecord dsmvia = CFile.opens("dsmvia@cbranch") ;
     System.out.println (" ============ START Dsubmit ========= ") ;
     boolean vio = dsmvia.first() ;
     while( vio ){
       if( dsmvia.get("via").equals("M")  ){
         boolean sub = dsubmit.equalGreat(dsmvia.get("submitNo")) ;         
         if(  sub && M.cmps(dsubmit.get("submitNo"),dsmvia.get("submitNo")) == 0  ){
           
           if( M.cmps(dsubmit.get("payDate"),"25590108") >= 0
               && M.cmps(dsmvia.get("fee"),"000010.00") != 0 ){
             dsmvia.set("fee","000010.00");
            // Printed only when the update succeeds.
            if(dsmvia.update()){
               System.out.println (dsmvia.get("submitNo")+" "+dsmvia.get("fee") ) ;
            }
           }
         }
       }
      vio = dsmvia.next();
     } 
     System.out.println (" =================================== ") ;
  }
}
