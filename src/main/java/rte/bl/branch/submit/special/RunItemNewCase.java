/*
 * Counts, month by month, the cases of one branch whose payStatus is exactly "N" and whose
 * adjustStatus is not "C", and stores each counted case in a temporary file. startMonth builds the
 * shared static tmp first and reads the branch file from the first day of fromMonth to day 31 of
 * toMonth. For each kept row it picks a category from 1 to 4, adds to that month's counter and
 * inserts the row through insertRecord. After the scan it prints the temporary file's size and,
 * when rows exist, calls displayTemp, which prints a second table of the same shape counted from
 * tmp.
 */
package rte.bl.branch.submit.special;

import rte.bl.branch.TempMasicFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

class RunItemNewCase {
    
    public static TempMasicFile tmp = null;
    public RunItemNewCase() {
    }
    /**
     * Printed columns are month, then the counts for categories 2, 1, 3 and 4 in that order.
     */
    public static void startMonth(String branch, String fromMonth, String toMonth ) throws Exception {
        System.out.println(" ---------------- START RunNewCase version 1 ----------- " + DateInfo.sysTime(6));
        tmp = build();
        // Because curMonth begins as fromMonth, a line for fromMonth is printed even when that
        // month has no kept rows.
        String curMonth = fromMonth;
        
        int by1 = 0;
        int by2 = 0;
        int by3 = 0;
        int by4 = 0;
        
        
        Mrecord mrec = CFile.opens(branch+"@cbranch");
        mrec.start(2);
        boolean b = mrec.equalGreat(fromMonth+"01");
        while (b) {
            // toMonth+"31" covers every day of the last month. The loop ends at the first row
            // beyond it rather than skipping that row.
            if (M.cmps(mrec.get("sysDate"),toMonth+"31")>0)
                break;
            // Rows failing this filter do not move curMonth, so a month whose rows are all
            // filtered out produces no line.
            if (!mrec.get("adjustStatus").equals("C") && mrec.get("payStatus").equals("N")) {
                if (M.cmps(curMonth,mrec.get("sysDate").substring(0,6))!=0) {
                    System.out.println(curMonth+"|"+by2+"|"+by1+"|"+by3+"|"+by4);
                    curMonth = mrec.get("sysDate").substring(0,6);
                    by1 = 0;
                    by2 = 0;
                    by3 = 0;
                    by4 = 0;
                }
                
                // indexOf accepts any substring of "AXN", including an empty originalStatus.
                // charAt(0) throws on an empty currentStatus.
                if (mrec.get("currentStatus").charAt(0)=='P' && "AXN".indexOf(mrec.get("originalStatus"))>=0 ) {
                    // A nonzero saleBenefit or an all-zero submitLinker sends a 'P' row to
                    // category 3 before sequenceRpno is checked.
                    if (M.cmps(mrec.get("saleBenefit"),"0")!=0 || M.cmps(mrec.get("submitLinker"),"000000000000")==0) {
                        by3++;
                        insertRecord("3",mrec.get("sysDate"),mrec.get("tempPolicyNo"));
                        
                    } else {
                        if (mrec.get("sequenceRpno").charAt(0)=='1') {
                            by1++;
                            insertRecord("1",mrec.get("sysDate"),mrec.get("tempPolicyNo"));
                        } else if (mrec.get("sequenceRpno").charAt(0)=='2') {
                            insertRecord("2",mrec.get("sysDate"),mrec.get("tempPolicyNo"));
                            by2++;
                        } else {
                            // Every sequenceRpno whose first character is neither '1' nor '2' ends
                            // up in category 4.
                            insertRecord("4",mrec.get("sysDate"),mrec.get("tempPolicyNo"));
                            by4++;
                        }
                    }
                } else if (mrec.get("currentStatus").charAt(0)=='B' && "AXN".indexOf(mrec.get("originalStatus"))>=0) {
                    // A non-numeric tempPolicyNo puts a 'B' row in category 1 regardless of
                    // sequenceRpno; 'B' rows never reach category 3.
                    if (!M.numeric(mrec.get("tempPolicyNo"))) {
                        by1++;
                        insertRecord("1",mrec.get("sysDate"),mrec.get("tempPolicyNo"));
                    } else {
                        if (mrec.get("sequenceRpno").charAt(0)=='1') {
                            by1++;
                            insertRecord("1",mrec.get("sysDate"),mrec.get("tempPolicyNo"));
                        } else if (mrec.get("sequenceRpno").charAt(0)=='2') {
                            by2++;
                            insertRecord("2",mrec.get("sysDate"),mrec.get("tempPolicyNo"));
                        } else {
                            insertRecord("4",mrec.get("sysDate"),mrec.get("tempPolicyNo"));
                            by4++;
                        }
                    }
                }
            }
            b = mrec.next();
        }
        // Flushes the final month, which no month change inside the loop printed.
        System.out.println(curMonth+"|"+by2+"|"+by1+"|"+by3+"|"+by4);
        int bby1 = 0;
        int bby2 = 0;
        int bby3 = 0;
        int bby4 = 0;
        
        System.out.println("tmpFile.size() = " + tmp.fileSize());
        // The size check keeps displayTemp off an empty file, since it reads the first row's
        // sysDate before it tests whether a row exists.
        if (tmp.fileSize()>0)
            displayTemp();
    
        System.out.println(" ----------------- END ----------------------- ");
    }
    
    /**
     * Fields are sysDate (8), policyNo (8) and by (1), keyed on all three in that order.
     */
    public static TempMasicFile build() throws Exception {
        int[] fieldSize = new int[3];
        String[] fieldName = new String[3];
        fieldSize[0] = 8;
        fieldSize[1] = 8;
        fieldSize[2] = 1;
        fieldName[0] = "sysDate";
        fieldName[1] = "policyNo";
        fieldName[2] = "by";
        TempMasicFile tmp = new TempMasicFile("rptbranch",fieldName,fieldSize);
        tmp.keyField(false,false,new String[] { "sysDate","policyNo","by"});
        tmp.buildTemp();
        return tmp;
    }
    
    /**
     * Writes into the shared tmp, so build must have run first or tmp.set throws
     * NullPointerException.
     */
    public static void insertRecord(String by,String curDate, String policyNo) throws Exception {
        tmp.set("by",by);
        tmp.set("sysDate",curDate);
        tmp.set("policyNo",policyNo);
        tmp.insert();
    }
    
    /**
     * Walks tmp from its first row and prints one line for each run of equal months, with the same
     * column order as startMonth.
     */
    public static void displayTemp() throws Exception  {
        int by1=0;
        int by2=0;
        int by3=0;
        int by4=0;
        boolean b = tmp.first();
        String curMonth = tmp.get("sysDate").substring(0,6);
        while (b) {
            if (M.cmps(curMonth,tmp.get("sysDate").substring(0,6))!=0) {
                System.out.println(curMonth+"|"+by2+"|"+by1+"|"+by3+"|"+by4);
                curMonth = tmp.get("sysDate").substring(0,6);
                by1=0;
                by2=0;
                by3=0;
                by4=0;
            }
            // A by value other than '1' to '4' is passed over without being counted.
            switch (tmp.get("by").charAt(0)) {
                case '1' : by1++; break;
                case '2' : by2++; break;
                case '3' : by3++; break;
                case '4' : by4++; break;
            }
            
            b = tmp.next();
        }
        System.out.println(curMonth+"|"+by2+"|"+by1+"|"+by3+"|"+by4);
    }
    
    /**
     * Expects branch, fromMonth and toMonth as arguments; fewer than three throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) throws Exception {
        RunItemNewCase run = new RunItemNewCase();
        startMonth(args[0],args[1],args[2]);
    }
    
    
}
