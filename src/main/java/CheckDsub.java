/*
 * Prints submissions with sysDate 25560629 and payDate 25560701 whose summaryvoucher record has
 * updateStatus "M". It reads dsubmit@cbranch first and then cdsubmit@cbranch. summaryvoucher is
 * looked up by submitNo, typeOfPolicy and payStatus joined into one key. Any exception is printed
 * and ends the check, including a failure in the second pass after the first pass has already
 * printed.
 */
import manit.Mrecord;

import utility.cfile.CFile;

public class CheckDsub {
    
    public void check() {
        try {
            Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
            Mrecord summaryvoucher = CFile.opens("summaryvoucher@cbranch");
            Mrecord cdsubmit = CFile.opens("cdsubmit@cbranch");
            
            // dsubmit is read through index 2 from the first sysDate match, and the loop stops at
            // the first different sysDate, so only that date is visited.
            dsubmit.start(2);
            System.out.println(" *****************  From dsubmit  *****************  ");
            for( boolean have = dsubmit.equal("25560629"); have && dsubmit.get("sysDate").equals("25560629"); have = dsubmit.next() ) {
                // Order matters in this condition. summaryvoucher is positioned only when payDate
                // matches, and updateStatus is read only after equal succeeds, so no stale record
                // is checked.
                if( dsubmit.get("payDate").equals("25560701") &&
                    summaryvoucher.equal(dsubmit.get("submitNo")+dsubmit.get("typeOfPolicy")+dsubmit.get("payStatus")) &&
                    summaryvoucher.get("updateStatus").equals("M") ) {
                    System.out.println( dsubmit.get("submitBranch")+" "+dsubmit.get("submitNo")+" "+dsubmit.get("sysDate")+
                                        "  "+dsubmit.get("payDate")+"  "+dsubmit.get("submitLinker")+
                                        " "+dsubmit.get("tempPolicyNo")+"  "+dsubmit.get("saleBenefit")+" "+dsubmit.get("performanceYYMM") );
                }
            }
            System.out.println("\n\n\n  *****************  From cdsubmit  *****************  ");
            int xx = 0;
            // cdsubmit has no start call and is read from first to last, so sysDate and payDate
            // are both tested on every record.
            for( boolean have = cdsubmit.first(); have ; have = cdsubmit.next() ) {
                if(
                    cdsubmit.get("sysDate").equals("25560629") &&
                    cdsubmit.get("payDate").equals("25560701") &&
                    summaryvoucher.equal(cdsubmit.get("submitNo")+cdsubmit.get("typeOfPolicy")+cdsubmit.get("payStatus")) &&
                    summaryvoucher.get("updateStatus").equals("M")   ) {
                    System.out.println( cdsubmit.get("submitBranch")+" "+cdsubmit.get("submitNo")+" "+cdsubmit.get("sysDate")+
                                        "  "+cdsubmit.get("payDate")+"  "+cdsubmit.get("tempPolicyNo")+
                                        "  "+cdsubmit.get("saleBenefit")+" "+cdsubmit.get("performanceYYMM") );
                }
            }
            
            
        } catch( Exception e ) {
            System.out.println(e);
        }
        
    }
    
    public static void main( String []args ) {
        new CheckDsub().check();
    }
}
