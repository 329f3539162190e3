/*
 * Walks the bank payment records of a yearly receipt file from a fixed key and deletes each one
 * whose policyNo has no record in ordmast. The loop stops at the first record whose bankCode plus
 * periodicDate differs from that key.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class Clear {

    public static void main(String[] args) throws Exception {
        System.out.println(" =============== START ============== ");
        Mrecord brek;
        Mrecord ouschar;
        brek = CFile.opens("ordmast@mstpolicy");
        ouschar = CFile.opens("datlpaybank2558@receipt");
        // equal needs an exact match on the fixed key; without one, ds is false and nothing is
        // deleted.
        boolean ds = ouschar.equal("01425581231");
        System.out.println(" ->> ds:"+ds);
        // delete bank records whose policy no longer exists in the master file
        while (ds && M.cmps(ouschar.get("bankCode")+ouschar.get("periodicDate"),"01425581231")==0) {
            System.out.println( " ----------- >> 1 "+ouschar.get("policyNo"));
            if(!brek.equal(ouschar.get("policyNo")))
                ouschar.delete();

            ds = ouschar.next();
        }
    }
    
    }
