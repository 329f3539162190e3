import manit.Mrecord;

import utility.cfile.CFile;

//ตรวจสอบสถาณะ mpos เป็น paybank 
class ScanMPOSPB{
    /**
     * Read-only. For each dsmvia record with via M, prints each dsubmit record with the same
     * submitNo whose payStatus is not N, premiumFlag is 1, currentStatus is P and originalStatus
     * is B.
     */
    public static void main(String[] args) throws Exception{
        Mrecord dsubmit = CFile.opens("dsubmit@cbranch") ;
        Mrecord dsmvia = CFile.opens("dsmvia@cbranch") ;
         
        boolean vio = dsmvia.first() ;
        while( vio ){
            if( dsmvia.get("via").equals("M") ){
                boolean sub = dsubmit.equalGreat(dsmvia.get("submitNo")) ;
                // Every dsubmit record sharing the submitNo is checked, not only the first.
                while(  sub && dsubmit.get("submitNo").equals(dsmvia.get("submitNo"))  ){
                    if( !dsubmit.get("payStatus").equals("N") && dsubmit.get("premiumFlag").equals("1") && dsubmit.get("currentStatus").equals("P") && dsubmit.get("originalStatus").equals("B") ){
                        System.out.println(dsubmit.get("submitNo")+":"+
                                            dsubmit.get("tempPolicyNo")+":"+
                                            dsubmit.get("payPeriod")+":"+
                                            dsubmit.get("rpNo")) ;
                    }
                    sub = dsubmit.next() ;
                }
            }
            vio = dsmvia.next();
        }        
    }
}
