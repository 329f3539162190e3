/*
 * Walks backwards from a starting month through 200 monthly debtsubmit files. For each record
 * missing any of submitNoPaid, linkerPaid or rpNoPaid, it prints a pipe-separated line. Months
 * whose file does not exist are reported and skipped. The constructor runs the walk, and any
 * exception is printed.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class TestDebtsubmit {

    Mrecord dsFile = null;
    String filename = "";
    String month = "";

    public TestDebtsubmit(String month) {

        try {
            findData(month);
        } catch (Exception e) {
            System.out.println(e);
        }

    }

    public void findData(String month) throws Exception {
        this.month = month;
        // Always 200 steps, one month each, whether or not files are found.
        for (int i = 0; i < 200; i++) {
            System.out.println("month = " + this.month);
            filename = "debtsubmit" + this.month + "@ovdebt";
            if (!CFile.isFileExist(filename)) {
                System.out.println("not open = " + this.month);
            } else {
                dsFile = CFile.opens(filename);
                boolean found = dsFile.first();

                while (found) {

                    // Values are trimmed first, so an all-space field counts as missing.
                    if (dsFile.get("submitNoPaid").trim().length() ==0 || dsFile.get("linkerPaid").trim().length() == 0 || dsFile.get("rpNoPaid").trim().length() == 0) {

String submitno="|"+this.month+"|"+dsFile.get("transno")+"|" + dsFile.get("book_no") + "|" + dsFile.get("submitNoPrem") + "|" + dsFile.get("linkerPrem") + "|" + dsFile.get("rpNoPrem") + "|" + dsFile.get("submitNoPaid") + "|" + dsFile.get("linkerPaid") + "|" + dsFile.get("rpNoPaid");
System.out.println(submitno);
                    }
                    found = dsFile.next();
                }
                dsFile.close();
            }
            // The month must have at least six characters, with the month number in positions 4-5.
            // For "202401", the year "2024" goes through M.dec and "12" is appended; any other
            // month passes the whole string to M.dec.
            if(this.month.substring(4,6).equals("01")){
                this.month=M.dec(this.month.substring(0,4))+"12";
            }else{
                this.month = M.dec(this.month);
            }
        }

    }

    public static void main(String[] args) {

        new TestDebtsubmit(args[0]);

    }
}
