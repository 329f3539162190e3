/*
 * Copies every record of oldbrachq@cbranch into brachq@cbranch field by field, and writes accCode
 * as an empty string instead of copying it. process walks the old file from first to next and
 * inserts one new record for each old one. main catches any exception and prints its stack trace.
 * A failed insert only prints a message, so the copy carries on with the next record.
 */
import manit.Mrecord;

import utility.cfile.CFile;

public class BlCopyBrachq {
    
    public static void main( String []args ) {
        try {
            process();
        } catch( Exception e ) {
            System.out.println("<<<<<<<<<<<<<<<<<<<<< ERROR >>>>>>>>>>>>>>>>>");
            e.printStackTrace();
        }
    }
    
    public static void process() throws Exception {
        Mrecord     old = null;
        Mrecord     nw = null;
        try {
            old = CFile.opens("oldbrachq@cbranch");
            nw = CFile.opens("brachq@cbranch");
            int i = 0;
            for( boolean have = old.first(); have ; have = old.next() ) {
                i++;
                // Prints branch and chequeDate for each record before it is copied, so the log
                // shows progress record by record.
                System.out.println("---------------->> "+old.get("branch")+"<><><><>"+old.get("chequeDate"));
                nw.set("branch",old.get("branch"));
                nw.set("chequeDate",old.get("chequeDate"));
                nw.set("indexOfBankServ",old.get("indexOfBankServ"));
                nw.set("accCode","");
                nw.set("chequeNo",old.get("chequeNo"));
                nw.set("policyNo",old.get("policyNo"));
                nw.set("amount",old.get("amount"));
                nw.set("purpose",old.get("purpose"));
                nw.set("accountFlag",old.get("accountFlag"));
                nw.set("forWhom",old.get("forWhom"));
                nw.set("chequeStatus",old.get("chequeStatus"));
                nw.set("reserve",old.get("reserve"));
                // insert returning false prints a line and moves on; that old record is simply
                // absent from brachq.
                if( nw.insert() == false ) {
                    System.out.println("<<<<<<<<<<<<<<<<<<<<< can't insert data >>>>>>>>>>>>>>>>>");
                }
            }
            System.out.println("<<<<<<<<<<<<<<<<<<<<< Complete >>>>>>>>>>>>>>>>>");
        } catch( Exception e ) {
            throw e;
        } finally {
            // Both handles are closed whether or not the copy succeeded; if closing old throws, nw
            // is left unclosed.
            try {
                if( old != null ) old.close();
                if( nw != null ) nw.close();
            } catch( Exception e ) {
                throw e;
            }
        }
    }

    
}
