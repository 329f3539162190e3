/*
 * Loads the sale submission record for a deposit number and branch, but only when the BraSales
 * status for that deposit begins with N. main prints the loaded fields for a deposit and branch
 * given on the command line.
 */
package rte.bl.branch.submit;

import layout.branch.Rsalesubmit;

import manit.Record;

import rte.bl.branch.sales.GetSaleSubmit;

import utility.branch.sales.BraSales;

class SalesPrePare {

  /**
   * Stays null unless the constructor found an N status.
   */
  Record srec = null;
  Rsalesubmit sales = new Rsalesubmit();

  SalesPrePare(String depoID, String branch) throws Exception {
    GetSaleSubmit gss = new GetSaleSubmit();
    BraSales bs = new BraSales();
    // getByDepositNo must run before getSnRec, which reads the status this call loaded into bs.
    bs.getByDepositNo(depoID, branch);
    System.out.println(" --- >> bs.getSnRec.get(stutus) "+bs.getSnRec("status") );
    // srec is created and filled only when the status starts with 'N'. Any other status leaves it
    // null. An empty status string throws on charAt(0).
    if ( bs.getSnRec("status").charAt(0) == 'N' ) {
       srec = sales.copy();
       // Fills a copy of the Rsalesubmit layout with the bytes GetSaleSubmit returns for the same
       // deposit and branch, so fields can be read by name.
       srec.putBytes(gss.getSaleSubmitByDepositNo(depoID, branch));
    }
  }

  public static void main(String[] args) throws Exception {
    System.out.println(" ----- Test SalesPrePare ----- ");
    // args[0] is the deposit number and args[1] the branch. When the status is not N, sr is null
    // and the first get throws NullPointerException.
    SalesPrePare sp = new SalesPrePare(args[0], args[1]);
    Record sr = sp.srec;
    System.out.println("sr.salesID  : "+sr.get("salesID")    ); 
    System.out.println("depositNo   : "+sr.get("depositNo")  ); 
    System.out.println("aName       : "+sr.get("aName")      ); 
    System.out.println("depositCode : "+sr.get("depositCode")); 
    System.out.println("lCode       : "+sr.get("lCode")      ); 
    System.out.println("hCode       : "+sr.get("hCode")      ); 
    System.out.println("gCode       : "+sr.get("gCode")      ); 
    System.out.println("dCode       : "+sr.get("dCode")      ); 
    System.out.println("dName       : "+sr.get("dName")      ); 
    System.out.println("bDepositNo  : "+sr.get("bDepositNo") ); 
    System.out.println("bGenID      : "+sr.get("bGenID")     ); 
    System.out.println("uName       : "+sr.get("uName")      ); 
    System.out.println("salesStatus : "+sr.get("salesStatus")); 
    System.out.println("citizenID   : "+sr.get("citizenID")  ); 
    System.out.println("rName       : "+sr.get("rName")      ); 
    System.out.println("personID    : "+sr.get("personID")   ); 
    System.out.println("strID       : "+sr.get("strID")      ); 
    System.out.println("licenseGracePeriod : "+sr.get("licenseGracePeriod")); 
    System.out.println("blackList   : " + sr.get("blackList")); 
    System.out.println("branch      : " + sr.get("branch"));

    System.out.println(" ----- End SalesPrePare ----- ");
  }
}
