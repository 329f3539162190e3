/*
 * Prints citizenID, submitNo and status for cheque@cbranch records on index 2 whose payerFlag
 * starts with 2, walking from key args[0]+args[1] until branch plus sysDate passes args[0]+args[2]
 * under M.cmps.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class ChequeScanner {

    ChequeScanner(String args[]) throws Exception {

        System.out.println(" --- ");
        String skey    = args[0]+args[1];
        Mrecord rcq = CFile.opens("cheque@cbranch");
        rcq.start(2);
        boolean p = rcq.equalGreat(skey);
        while(p) {
            if(M.cmps(rcq.get("branch")+rcq.get("sysDate"),args[0]+args[2]) > 0) {
                    break;
            }
            // An empty payerFlag makes charAt(0) throw, which ends the run uncaught.
            if(rcq.get("payerFlag").charAt(0) == '2') {
               System.out.println(rcq.get("citizenID")+":"+
                                  rcq.get("submitNo")+":"+
                                  rcq.get("status"));
            }
            p = rcq.next();
        }
        System.out.println(" --- End --- ");
    }

    public static void main(String args[]) throws Exception {

         ChequeScanner cq = new ChequeScanner(args);
    }
}
