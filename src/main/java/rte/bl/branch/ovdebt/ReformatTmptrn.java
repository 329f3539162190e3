/*
 * Run from main, this conversion builds tmptrndetail@ovdebt from tmptrn@ovdebt. It copies date,
 * book_no and seq_no, and adds sales month, bstrid, policy number and transno traced through the
 * monthly debtbnf, debtbook and debttrn files. Two handles read tmptrn: one scans it in order, and
 * tmptrnBook looks up a book's date by book number. A row is written only when all four looked-up
 * values are non-empty. debtbook and debttrn are shared fields that getData reopens for each row,
 * and any exception in the main loop prints and ends the JVM with status 1.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class ReformatTmptrn {
    Mrecord oldTmptrn = null;
    Mrecord newTmptrn = null;
    Mrecord debtbook = null;
    Mrecord debttrn = null;
    Mrecord tmptrnBook = null;
    
    /**
     * The whole conversion runs inside the constructor.
     */
    public ReformatTmptrn() {
        prepareData();
    }
    
    public void prepareData() {
        String[] tmpData = new String[]{"","","",""};
        try {
            // The target file is built before it is opened below.
            CFile.build("tmptrndetail@ovdebt");
            
            oldTmptrn = CFile.opens("tmptrn@ovdebt");
            newTmptrn = CFile.opens("tmptrndetail@ovdebt");
            tmptrnBook = CFile.opens("tmptrn@ovdebt");
            tmptrnBook.start(2);                                                //by book_no
            
            boolean oldT = oldTmptrn.first();
            while(oldT) {
                newTmptrn.set("date", oldTmptrn.get("date"));
                newTmptrn.set("book_no", oldTmptrn.get("book_no"));
                newTmptrn.set("seq_no", oldTmptrn.get("seq_no"));
                tmpData = getData(oldTmptrn.get("pid"), oldTmptrn.get("book_no"));
                newTmptrn.set("performanceYYYYMM", tmpData[0]);
                newTmptrn.set("bStrid", tmpData[1]);
                newTmptrn.set("policyno", tmpData[2]);
                newTmptrn.set("transno", tmpData[3]);
                
                // Any empty looked-up value skips the row; skipped rows are printed only when
                // book_no's tenth character is "A".
                if(tmpData[0].equals("") || tmpData[1].equals("") || tmpData[2].equals("") || tmpData[3].equals("")) {
                    if(oldTmptrn.get("book_no").substring(9,10).equals("A"))
                        System.out.println(oldTmptrn.get("date") + "|" + oldTmptrn.get("book_no") + "|" + oldTmptrn.get("seq_no"));
                } else {
                    if(!newTmptrn.insert())
                    {
                        System.out.println(oldTmptrn.get("date") + "|" + oldTmptrn.get("book_no") + "|" + oldTmptrn.get("seq_no"));
                    }
                }
                oldT = oldTmptrn.next();
            }
            oldTmptrn.close();
            newTmptrn.close();
            tmptrnBook.close();
            // Closes the month files left open by the last getData call.
            if(debtbook != null) debtbook.close();
            if(debttrn != null) debttrn.close();
            System.out.println("Success");
        } catch(Exception e) {
            System.out.println(e);
            System.exit(1);
        }
    }
    
    /**
     * Returns sales month, bstrid, policyno and transno for a book number, or four empty strings
     * when any lookup step fails. Caller relies on the all-or-nothing emptiness check.
     */
    public String[] getData(String pid, String bookNo) {
        String yyyymm = "";
        String saleYYYYMM = "";
        String bstrId = "";
        String policyNo = "";
        String period = "";
        String transNo = "";
        // Characters 9 to 14 of the book number form the six-character book key used in the
        // debtbnf and debtbook keys.
        String key = bookNo.substring(9,15);
        String firstDay = "";
        try {
            boolean debtB = tmptrnBook.equal(bookNo);                           //search for book date
            // Reads every tmptrn entry with this book_no, so firstDay ends up holding the date of
            // the last matching entry read.
            while(debtB && (tmptrnBook.get("book_no").equals(bookNo))) {
                firstDay = tmptrnBook.get("date");
                debtB = tmptrnBook.next();
            }
            if(firstDay.equals("")) { return new String[]{"","","",""}; }
            
            //find the month holding this book, then read its transaction from debttrn
            yyyymm = getYYYYMM(firstDay, key);
            if(yyyymm.equals("")) { return new String[]{"","","",""}; }
            
            // The previous row's month files are closed before this row's month is opened; keeping
            // them in fields lets prepareData close the final pair.
            if(debtbook != null) { debtbook.close(); debtbook = null; }
            if(debttrn != null) { debttrn.close(); debttrn = null; }
            debtbook = CFile.opens("debtbook" + yyyymm + "@ovdebt");
            debttrn = CFile.opens("debttrn" + yyyymm + "@ovdebt");
            
            debttrn.start(2);                                                   //search by transno
            String transac = "";
            // debtbook is keyed by date followed by the six-character book key, and its transno
            // then locates the debttrn record.
            debtB = debtbook.equal(firstDay + key);
            if(debtB) { transac = debtbook.get("transno"); } else { return new String[]{"","","",""}; }
            debtB = debttrn.equal(transac);
            if(debtB) {
                saleYYYYMM = debttrn.get("saleyymm");
                bstrId = debttrn.get("bstrid");
                policyNo = debttrn.get("policyno");
                transNo = debttrn.get("transno");
            }
        } catch (Exception e) {
            // On an exception, any fields not yet filled stay empty, so prepareData skips the row.
            System.out.println(e);
        }
        return new String[] {saleYYYYMM, bstrId, policyNo, transNo};
    }
    
    /**
     * Looks for the book in month order from firstDay's year-month going backwards, while the
     * month compares at or above "254801". It returns the first month whose debtbnf file has a
     * record with exactly this bookdate and bookno, or "" if none has one.
     */
    private String getYYYYMM(String firstDay, String key) {
        String nextDay = "254801";
        Mrecord predebt = null;
        String findDebt = "";
        try {
            nextDay = firstDay.substring(0,6);
            while(M.cmps(nextDay,"254801")>=0) {
                findDebt = "debtbnf" + nextDay + "@ovdebt";
                if(CFile.isFileExist(findDebt)) {
                    predebt = CFile.opens(findDebt);
                    predebt.start(1);                                           //with chk date
                    boolean preD;
                    // The record found by great counts only if its bookdate and bookno match
                    // exactly.
                    preD = predebt.great(firstDay + key);
                    if(preD && predebt.get("bookdate").equals(firstDay) &&
                       predebt.get("bookno").equals(key) ) {
                        predebt.close();
                        return nextDay;
                    }
                    predebt.close();
                }
                // At month 01 the year part goes to M.dec and "12" is appended, so "254901"
                // becomes M.dec("2549") + "12". Other months pass the whole six-character value to
                // M.dec.
                if(nextDay.substring(4,6).equals("01")) {
                    nextDay = M.dec(nextDay.substring(0,4)) + "12";
                }else {
                    nextDay = M.dec(nextDay);
                }
            }
            return "";
        } catch(Exception e) {
            System.out.println(e);
            return "";
        }
    }
    
    public static void main(String[] args) {
        new ReformatTmptrn();
    }
}
