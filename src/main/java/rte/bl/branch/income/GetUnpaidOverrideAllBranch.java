/*
 * Builds a CSV report of unpaid override income for every branch over the months of one year.
 * getPrintUnpaidOverrideToReport checks the two periods and opens the current and old salesperson
 * and name files, plus one override file per month up to the end month. It then creates a temp
 * file with one row per deposit number and month, and walks the branch table, calling getForPrint
 * for each branch it accepts. getForPrint adds each unpaid, non-zero override amount into the temp
 * row's column for its income type. Finally each temp row is written as one line of
 * unpaidoverride<year>.txt with a total, and every file is closed. The two methods share state
 * through fields, so getForPrint depends on the main method having opened the files and set
 * lastMonth first.
 */
package rte.bl.branch.income;

import rte.bl.branch.TempMasicFile;

import java.io.FileOutputStream;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.prename.Prename;

public class GetUnpaidOverrideAllBranch {
    /**
     * Shared state set up by getPrintUnpaidOverrideToReport and read by getForPrint: overrides[i]
     * and periods[i] both describe month i+1 of the report year, and an overrides entry stays null
     * when that month's file could not be opened.
     */
    TempMasicFile tempFile;
    Mrecord[] overrides = null;
    String[] periods = null;
    /**
     * The person and old-person files are positioned on their second key, which getForPrint scans
     * by branch code; the name files are looked up directly by nameID.
     */
    Mrecord saleFile,personFile,oldPersonFile,nameFile,oldNameFile;
    /**
     * Month part of endPeriod, such as "03"; its numeric value sets the array sizes and the number
     * of months scanned in both methods.
     */
    String lastMonth;

    /**
     * Expects both periods as a four-character year followed by the month (yyyymm). On a year
     * mismatch or a start month after the end month it prints a message and returns before opening
     * any file. Failures opening the fixed files, or failures writing the output, propagate as
     * exceptions.
     */
    public void getPrintUnpaidOverrideToReport(String startPeriod, String endPeriod)throws Exception{
        String yy;
        Mrecord brafile;
        FileOutputStream out;
        String rec;
        boolean rst;
        String ovb, ovd, ovg, tgg, spb, spd, spg, tot, temp;
        String total1, total2, total3, total4, total5, total6, total7, total8;

        //check date
        if(!startPeriod.substring(0,4).equals(endPeriod.substring(0,4))) {
            System.out.println("startyear and endyear must be equal");
            return;
        }
        // The months are compared as strings, which orders them correctly when both have the same
        // width, such as "03" and "11".
        if(M.cmps(startPeriod.substring(4), endPeriod.substring(4))>0) {
            System.out.println("startmonth must be equal or less than endmonth");
            return;
        }
        yy = startPeriod.substring(0,4);
        lastMonth = endPeriod.substring(4);
        System.out.println("mm: "+lastMonth);
        // Only the end month decides which months are read: the arrays cover months 1 through
        // lastMonth, so an end month of 03 reads three override files whatever the start month is.
        overrides = new Mrecord[M.ctoi(lastMonth)];
        periods = new String[M.ctoi(lastMonth)];
        System.out.println("Start getPrintUnpaidOverrideToReport() ");
        //open file
        saleFile = CFile.opens("salesincome"+yy+"@cbranch");
        saleFile.start(1);
        personFile = CFile.opens("person@sales");
        personFile.start(2);
        nameFile = CFile.opens("name@sales");
        oldPersonFile = CFile.opens("oldperson@sales");
        oldPersonFile.start(2);
        oldNameFile = CFile.opens("oldname@sales");

        // A month whose override file fails to open is logged and left null, so the report has no
        // rows from that month instead of stopping.
        for (int i=0; i<M.ctoi(lastMonth); i++) {
            try {
                periods[i] = yy+M.setlen(M.itoc(i+1), 2);
                overrides[i] = CFile.opens("override"+periods[i]+"@cbranch");
                overrides[i].start(2);
            }catch (Exception e) {
                overrides[i] = null;
                System.out.println("openfile error: "+e.getMessage());
                System.out.println("Error : i="+i+"  error : "+e.getMessage());
            }
        }
        // One row per deposit number and month, keyed on depositNo (5) followed by month (6).
        // getForPrint therefore looks a row up with the 11-character string depositNo+periods[i].
        // Amount columns are 9 wide, matching the M.setlen(...,9) used when amounts are added.
        String[] fieldNames = {"branch","depositNo","month","name","ovb","ovd","ovg","tgg","spb","spd","spg"};
        int[] fieldLengths = {3,5,6,80,9,9,9,9,9,9,9};
        String[] keyNames = {"depositNo","month"};
        tempFile = new TempMasicFile("rptbranch", fieldNames, fieldLengths);
        tempFile.keyField(true, true, keyNames);
        tempFile.buildTemp();

        brafile = CFile.opens("brafile@commontable");
        // Branch "000" is always skipped. Any other branch is processed when its opened flag
        // starts with 'Y', and branch "012" is processed even when that flag does not.
        for (rst=brafile.first() ; rst ; rst=brafile.next()) {
            if (brafile.get("branch").equals("000"))
                continue;
            if(!(brafile.get("opened").charAt(0) == 'Y') && !brafile.get("branch").equals("012"))
                continue;
            System.out.println("*****************************************************************************");
            System.out.println("get data from branch: "+brafile.get("branch"));
            getForPrint(brafile.get("branch"));
            System.out.println("ftmp.fileSize(): "+tempFile.fileSize());
            System.out.println("finish branch: "+brafile.get("branch"));
            System.out.println("*****************************************************************************");
        }
        brafile.close();
        // FileOutputStream creates or truncates the file in the working directory. M.utos turns
        // each string into the bytes written.
        out=new FileOutputStream("unpaidoverride"+yy+".txt");
        // A fixed header line of column headings, written once before the data rows.
        out.write(M.utos("\u00ca\u00d2\u00a2\u00d2,\u00e0\u00c5\u00a2\u00bd\u00d2\u00a1\u00a4\u00e9\u00d3,\u00aa\u00d7\u00e8\u00cd - \u00ca\u00a1\u00d8\u00c5,\u00a4\u00e8\u00d2\u00a8\u00d1\u00b4\u00a7\u00d2\u00b9\u00cb\u00b9\u00e8\u00c7\u00c2,\u00a4\u00e8\u00d2\u00a8\u00d1\u00b4\u00a7\u00d2\u00b9\u00c8\u00d9\u00b9\u00c2\u00ec,\u00a4\u00e8\u00d2\u00a8\u00d1\u00b4\u00a7\u00d2\u00b9\u00c0\u00d2\u00a4,\u00a4\u00e8\u00d2\u00ba\u00c3\u00d4\u00cb\u00d2\u00c3\u00e0\u00bb\u00e9\u00d2\u00cb\u00c1\u00d2\u00c2,\u00a4\u00e8\u00d2\u00e1\u00c2\u00a1\u00b7\u00d5\u00c1\u00a7\u00d2\u00b9\u00cb\u00b9\u00e8\u00c7\u00c2,\u00a4\u00e8\u00d2\u00e1\u00c2\u00a1\u00b7\u00d5\u00c1\u00a7\u00d2\u00b9\u00c8\u00d9\u00b9\u00c2\u00ec,\u00a4\u00e8\u00d2\u00e1\u00c2\u00a1\u00b7\u00d5\u00c1\u00a7\u00d2\u00b9\u00c0\u00d2\u00a4,\u00a8\u00d3\u00b9\u00c7\u00b9\u00e0\u00a7\u00d4\u00b9,\u00bc\u00c5\u00a7\u00d2\u00b9\n"));
        rec="";
        total1="0";total2="0";total3="0";total4="0";
        total5="0";total6="0";total7="0";total8="0";

        // Each temp row becomes one CSV line: branch, deposit number, name, then the seven amounts
        // in the order ovb, ovd, ovg, tgg, spb, spd, spg, then their total and the month.
        for(rst=tempFile.first();rst;rst=tempFile.next()) {
            ovb=tempFile.get("ovb");
            ovd=tempFile.get("ovd");
            ovg=tempFile.get("ovg");
            tgg=tempFile.get("tgg");
            spb=tempFile.get("spb");
            spd=tempFile.get("spd");
            spg=tempFile.get("spg");
            // The total is the sum of all seven amount columns; for example ovb 100 and spd 50
            // with the rest zero gives 150.
            tot=M.addnum(ovb, ovd);
            tot=M.addnum(tot, ovg);
            tot=M.addnum(tot, tgg);
            tot=M.addnum(tot, spb);
            tot=M.addnum(tot, spd);
            tot=M.addnum(tot, spg);
            temp=tempFile.get("month");
            // The stored month is yyyymm and is rewritten as mm/yyyy, so 202403 becomes 03/2024.
            temp=temp.substring(4)+"/"+temp.substring(0,4);
            rec=tempFile.get("branch")+","+tempFile.get("depositNo")+","+tempFile.get("name")+","+M.edits(ovb)+","+M.edits(ovd)+","+M.edits(ovg)
                        +","+M.edits(tgg)+","+M.edits(spb)+","+M.edits(spd)+","+M.edits(spg)+","+M.edits(tot)+","+temp+"\n";
            out.write(M.utos(rec));
        }
        out.close();
        saleFile.close();
        personFile.close();
        nameFile.close();
        oldPersonFile.close();
        oldNameFile.close();
        // Entries left null by a failed open are skipped.
        for (int i=0; i<overrides.length; i++) {
            if(overrides[i]!=null)
                overrides[i].close();
        }
    }

    /**
     * Adds every unpaid override of one branch into the temp file, first for salespeople in the
     * person file and then for those in the old-person file. Each pass pairs its person file with
     * its own name file.
     */
    private void getForPrint(String branch)	{	boolean rst,rst0;
        //-------person-------
        for(rst0=personFile.great(branch);rst0&&M.cmps(personFile.get("branchCode"), branch)==0;rst0=personFile.next()) {
            // great(branch) positions the file at the first key not below the branch, and the loop
            // stops once branchCode differs, so only this branch's people reach here. Each of them
            // is then checked against every opened month.
            for (int i=0;i<M.ctoi(lastMonth);i++) {
                if(overrides[i]==null)
                    continue;
                // Same scan per month: great on salesID, then next while salesID still matches,
                // visiting every override record of this salesperson in month i+1.
                for(rst=overrides[i].great(personFile.get("salesID"));rst&&M.cmps(overrides[i].get("salesID"),personFile.get("salesID"))==0; rst=overrides[i].next()) {
                    // Only records with payStatus exactly "N" and an income that is not all '0'
                    // characters are counted; every other record is skipped.
                    if(!overrides[i].get("payStatus").equals("N") || M.itis(overrides[i].get("income"), '0'))
                        continue;
                    System.out.println("ftmp.fileSize(): "+tempFile.fileSize()+"	month: "+(i+1)+"	branch: "+branch+"	salesID: "+personFile.get("salesID")+"	incomecode: "+overrides[i].get("incomeType"));
                    // Rows are merged by deposit number and month, so several override records add
                    // into the same row, even records from different salesIDs sharing one
                    // depositNo. The name stays as it was set when the row was first inserted.
                    if(tempFile.equal(personFile.get("depositNo")+periods[i])) {
                        // The income is added into the column named by incomeType and set to the
                        // 9-character column width. An incomeType outside the seven codes changes
                        // nothing, but the row is still written back by update.
                        if(overrides[i].get("incomeType").equals("OVB"))
                            tempFile.set("ovb", M.setlen(M.addnum(tempFile.get("ovb"),overrides[i].get("income"),0),9));
                        else if(overrides[i].get("incomeType").equals("OVD"))
                            tempFile.set("ovd", M.setlen(M.addnum(tempFile.get("ovd"),overrides[i].get("income"),0),9));
                        else if(overrides[i].get("incomeType").equals("OVG"))
                            tempFile.set("ovg", M.setlen(M.addnum(tempFile.get("ovg"),overrides[i].get("income"),0),9));
                        else if(overrides[i].get("incomeType").equals("TGG"))
                            tempFile.set("tgg", M.setlen(M.addnum(tempFile.get("tgg"),overrides[i].get("income"),0),9));
                        else if(overrides[i].get("incomeType").equals("SPB"))
                            tempFile.set("spb", M.setlen(M.addnum(tempFile.get("spb"),overrides[i].get("income"),0),9));
                        else if(overrides[i].get("incomeType").equals("SPD"))
                            tempFile.set("spd", M.setlen(M.addnum(tempFile.get("spd"),overrides[i].get("income"),0),9));
                        else if(overrides[i].get("incomeType").equals("SPG"))
                            tempFile.set("spg", M.setlen(M.addnum(tempFile.get("spg"),overrides[i].get("income"),0),9));
                        tempFile.update();
                    }
                    else {
                        // Filling the record buffer with '0' first means the columns this
                        // incomeType leaves unset do not carry values over from the row last read
                        // by equal.
                        tempFile.set('0');
                        tempFile.set("depositNo",personFile.get("depositNo"));
                        tempFile.set("month",periods[i]);
                        tempFile.set("branch",branch);
                        // The name is the prename abbreviation, the first name, a space and the
                        // last name. When nameID is not found, the name column is a single space.
                        if(nameFile.equal(personFile.get("nameID")))
                            tempFile.set("name",Prename.getAbb(nameFile.get("preName"))+nameFile.get("firstName")+" "+nameFile.get("lastName"));
                        else
                            tempFile.set("name", " ");
                        // Only the column matching incomeType gets the income. With an unknown
                        // incomeType the row is still inserted, with every amount left at its
                        // filled value.
                        if(overrides[i].get("incomeType").equals("OVB"))
                            tempFile.set("ovb",overrides[i].get("income"));
                        else if(overrides[i].get("incomeType").equals("OVD"))
                            tempFile.set("ovd",overrides[i].get("income"));
                        else if(overrides[i].get("incomeType").equals("OVG"))
                            tempFile.set("ovg",overrides[i].get("income"));
                        else if(overrides[i].get("incomeType").equals("TGG"))
                            tempFile.set("tgg",overrides[i].get("income"));
                        else if(overrides[i].get("incomeType").equals("SPB"))
                            tempFile.set("spb",overrides[i].get("income"));
                        else if(overrides[i].get("incomeType").equals("SPD"))
                            tempFile.set("spd",overrides[i].get("income"));
                        else if(overrides[i].get("incomeType").equals("SPG"))
                            tempFile.set("spg",overrides[i].get("income"));
                        tempFile.insert();
                    }
                }
            }
        }
        //-------oldperson-------
        for(rst0=oldPersonFile.great(branch);rst0&&M.cmps(oldPersonFile.get("branchCode"), branch)==0;rst0=oldPersonFile.next()) {
            // The old-person pass repeats the current-person logic, taking names from oldNameFile.
            // Both passes write to the same temp file, so a depositNo found in both adds into one
            // row per month.
            for (int i=0;i<M.ctoi(lastMonth);i++) {
                if(overrides[i]==null)
                    continue;
                for(rst=overrides[i].great(oldPersonFile.get("salesID"));rst&&M.cmps(overrides[i].get("salesID"),oldPersonFile.get("salesID"))==0; rst=overrides[i].next()) {
                    if(!overrides[i].get("payStatus").equals("N") || M.itis(overrides[i].get("income"), '0'))
                        continue;
                    System.out.println("ftmp.fileSize(): "+tempFile.fileSize()+"	month: "+(i+1)+"	branch: "+branch+"	salesID: "+oldPersonFile.get("salesID")+"	incomecode: "+overrides[i].get("incomeType"));
                    if(tempFile.equal(oldPersonFile.get("depositNo")+periods[i])) {
                        if(overrides[i].get("incomeType").equals("OVB"))
                            tempFile.set("ovb", M.setlen(M.addnum(tempFile.get("ovb"),overrides[i].get("income"),0),9));
                        else if(overrides[i].get("incomeType").equals("OVD"))
                            tempFile.set("ovd", M.setlen(M.addnum(tempFile.get("ovd"),overrides[i].get("income"),0),9));
                        else if(overrides[i].get("incomeType").equals("OVG"))
                            tempFile.set("ovg", M.setlen(M.addnum(tempFile.get("ovg"),overrides[i].get("income"),0),9));
                        else if(overrides[i].get("incomeType").equals("TGG"))
                            tempFile.set("tgg", M.setlen(M.addnum(tempFile.get("tgg"),overrides[i].get("income"),0),9));
                        else if(overrides[i].get("incomeType").equals("SPB"))
                            tempFile.set("spb", M.setlen(M.addnum(tempFile.get("spb"),overrides[i].get("income"),0),9));
                        else if(overrides[i].get("incomeType").equals("SPD"))
                            tempFile.set("spd", M.setlen(M.addnum(tempFile.get("spd"),overrides[i].get("income"),0),9));
                        else if(overrides[i].get("incomeType").equals("SPG"))
                            tempFile.set("spg", M.setlen(M.addnum(tempFile.get("spg"),overrides[i].get("income"),0),9));
                        tempFile.update();
                    }
                    else {
                        tempFile.set('0');
                        tempFile.set("depositNo",oldPersonFile.get("depositNo"));
                        tempFile.set("month",periods[i]);
                        tempFile.set("branch",branch);
                        if(oldNameFile.equal(oldPersonFile.get("nameID")))
                            tempFile.set("name",Prename.getAbb(oldNameFile.get("preName"))+oldNameFile.get("firstName")+" "+oldNameFile.get("lastName"));
                        else
                            tempFile.set("name", " ");
                        if(overrides[i].get("incomeType").equals("OVB"))
                            tempFile.set("ovb",overrides[i].get("income"));
                        else if(overrides[i].get("incomeType").equals("OVD"))
                            tempFile.set("ovd",overrides[i].get("income"));
                        else if(overrides[i].get("incomeType").equals("OVG"))
                            tempFile.set("ovg",overrides[i].get("income"));
                        else if(overrides[i].get("incomeType").equals("TGG"))
                            tempFile.set("tgg",overrides[i].get("income"));
                        else if(overrides[i].get("incomeType").equals("SPB"))
                            tempFile.set("spb",overrides[i].get("income"));
                        else if(overrides[i].get("incomeType").equals("SPD"))
                            tempFile.set("spd",overrides[i].get("income"));
                        else if(overrides[i].get("incomeType").equals("SPG"))
                            tempFile.set("spg",overrides[i].get("income"));
                        tempFile.insert();
                    }
                }
            }
        }

    }

    /**
     * Takes the start and end periods as the first two arguments. A missing argument, or any
     * exception from the report, is caught and only its message is printed.
     */
    public static void main(String[] args) {
        GetUnpaidOverrideAllBranch g = null;

        try {
            g = new GetUnpaidOverrideAllBranch();
            g.getPrintUnpaidOverrideToReport(args[0], args[1]);
        }	catch (Exception e) {System.out.println("main error: "+e.getMessage());}
    }
}
