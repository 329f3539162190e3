/*
 * Checks that each tmptrn@ovdebt book for a given date has acctrn@ovdebt lines whose debit and
 * credit totals are equal. For every tmptrn record, it positions acctrn at date plus book_no.
 * Lines flagged 'D' are summed as debit and all others as credit. A line is printed when the two
 * sums differ or when the book has no acctrn lines. At the end it prints the book count and the
 * debit and credit sums for the whole date. Any exception is caught in the constructor, and only
 * its message is printed.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class CheckDebitCredit{
    Mrecord         tmp = null;
    Mrecord         acc = null;

    public CheckDebitCredit(String date){
        try{
            // count is a zero-padded counter advanced by M.inc. debitTmp and creditTmp sum across
            // all books, while totalDebit and totalCredit reset for each book.
            String      count           = "0000000";
            String      debitTmp        = "000000000000";
            String      creditTmp       = "000000000000";
            String      totalDebit      = "0";
            String      totalCredit    = "0";
            int         countNo         = 0;

            tmp  = CFile.opens("tmptrn@ovdebt");
            acc  = CFile.opens("acctrn@ovdebt");
            // The loop continues only while tmp's date still equals the argument.
            boolean have = tmp.great(date);
            while ( have  && date.equals(tmp.get("date"))) {
                totalDebit      = "0";
                totalCredit    = "0";
                count = M.inc(count);

                // acc is positioned at date followed by book_no. The current record is tested
                // before summing, so a book with no matching acctrn line is reported rather than
                // summed.
                boolean accHave = acc.great(tmp.get("date")+tmp.get("book_no"));

                if(acc.get("date").equals(tmp.get("date")) && acc.get("book_no").equals(tmp.get("book_no"))){
                    while ( accHave && acc.get("date").equals(tmp.get("date")) && acc.get("book_no").equals(tmp.get("book_no")) ) {

                        // Any dc_flag not starting with 'D' counts as credit; an empty flag throws
                        // at charAt(0).
                        if(acc.get("dc_flag").charAt(0)=='D'){
                            totalDebit  = M.addnum(totalDebit,  acc.get("amt"));
                            debitTmp    = M.addnum(debitTmp,    acc.get("amt"));
                        }else{
                            totalCredit= M.addnum(totalCredit,acc.get("amt"));
                            creditTmp   = M.addnum(creditTmp,   acc.get("amt"));
                        }
                        accHave  =  acc.next() ;
                    }

                    if( !totalDebit.equals(totalCredit)){
                        System.out.println("debit != credit ==>  "+tmp.get("date") + " " + tmp.get("book_no") + " debit = " + totalDebit + " credit = "+totalCredit);
                        // Clearing totalDebit here makes the test after the loop fail for this
                        // book, so its mismatch line is not printed twice.
                        totalDebit      = "0";
                    }

                }else{
                    System.out.println("tmp no acctrn ==>  "+tmp.get("date") + " " + tmp.get("book_no"));
                }
                have  =  tmp.next() ;
            }

            // At this point totalDebit and totalCredit hold only the last book's sums, with the debit cleared once reported.
            if( M.cmps(totalDebit,"0") != 0 && !totalDebit.equals(totalCredit)){
                System.out.println("debit != credit ==>  "+tmp.get("date") + " " + tmp.get("book_no") + " debit = " + totalDebit + " credit = "+totalCredit);
            }

            System.out.println( "  Complete "+ date + " count = "+count+" debit = "+debitTmp+"  totalcredit = "+creditTmp );
        }catch(Exception e){
            System.out.println(e.getMessage());
        }
    }

     public static void main(String []args){
        new CheckDebitCredit(args[0]);
    }
}
