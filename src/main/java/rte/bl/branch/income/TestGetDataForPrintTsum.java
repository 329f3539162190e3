/*
 * Builds a per-deposit income report for one branch in two stages through a shared temp file.
 * getPrintTsumToReport opens the source files held in the fields. getFromDsub then adds
 * summary-voucher amounts as type "1" rows, and getFromTsum adds tsum income rows as type "2"
 * rows, to tmpFile, which is keyed by deposit number plus type. getForPrint walks tmpFile in key
 * order, merges both types of each deposit into one temptoprint row with the seller's name, and
 * appends a grand-total row, which makeReport then copies to the report temp under the given key.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.service.EmployeeInfo;

public class TestGetDataForPrintTsum implements InterfaceRpt {
	/**
	 * tmpFile holds the per-deposit, per-type sums, and temptoprint holds the merged rows that go
	 * to the report. Both are created in getPrintTsumToReport; that method closes tmpFile, while
	 * makeReport closes temptoprint after copying it.
	 */
	TempMasicFile tmpFile, temptoprint;
	/**
	 * Open records shared by the helper methods. Each is opened in getPrintTsumToReport and closed
	 * there after getForPrint returns, so the helpers can only run between those two points.
	 */
	Mrecord	 dsubmit, summary, tsum, person, name, operson,
				oname, sincome;
public TestGetDataForPrintTsum() {
	super();
}
/**
 * Expects at least seven arguments: args[0] chooses local or remote mode, args[1] is the report
 * code, args[2] the temp key, and args[3] to args[6] go to getPrintTsumToReport in order. Fewer
 * arguments throw ArrayIndexOutOfBoundsException.
 */
public void makeReport(String[] args) throws Exception {
    System.out.println("args === "+args.length);
    // Only the exact text "false" selects local mode; any other value, including "False", selects
    // remote.
    if (args[0].compareTo("false")==0) PublicRte.setRemote(false);
    else PublicRte.setRemote(true);

    String rptCode = args[1] ;
    String tmpKey = args[2] ;

    System.out.println("3="+args[3]);
    System.out.println("4="+args[4]);
    System.out.println("5="+args[5]);
    System.out.println("6="+args[6]);
    this.getPrintTsumToReport(args[3],args[4],args[5],args[6]);

    System.out.println("End startSearch process! ") ;

    // Copies the finished temptoprint rows into the report temp under tmpKey, then records status
    // 1 for the report code. temptoprint must stay open until this copy is done.
    RteRpt.recToTemp(temptoprint,tmpKey);
    System.out.println("write temp --> complete");
    RteRpt.insertReportStatus(rptCode,tmpKey,1) ;
    temptoprint.close() ;
}
public void getPrintTsumToReport(String branch, String type, String yymm,String yymm2) throws Exception{
	System.out.println("Start getPrintTsumToReport() ");
    String type1;

    dsubmit = CFile.opens("dsubmit@cbranch");
    summary = CFile.opens("summaryvoucher@cbranch") ;
    // Selects index 1 of summaryvoucher, which getFromDsub positions with branch plus date.
    summary.start(1);
    // The first six characters of type choose the tsum file and the first four choose the
    // salesincome file. A type shorter than six characters throws StringIndexOutOfBoundsException.
    type1 = type.substring(0,6);


    tsum = CFile.opens("tsum" + type1 + "@cbranch");


    person = CFile.opens("person@sales") ;
    name = CFile.opens("name@sales");
    operson= CFile.opens("oldperson@sales");
    oname = CFile.opens("oldname@sales");
    sincome = CFile.opens("salesincome" + type1.substring(0,4) + "@cbranch") ;

    String[] tmpnm = {"depositNo","name","com1","com2","travel1","travel2","deposit1","deposit2",
    				"premium","salary","saltax","other","ottax1","ottax2"};
    int[] tmpsz = {5,60,10,10,10,10,9,9,5,7,6,9,9,9};
    String[] tmpky = {"depositNo"};
    // Keyed by depositNo alone, so each deposit yields one printed row, plus the "XXXXX" total
    // row; the column widths match the M.setlen widths used when the rows are filled.
    temptoprint = new TempMasicFile("rptbranch", tmpnm, tmpsz);
    temptoprint.keyField(true,true,tmpky);
    temptoprint.buildTemp();
    
    String[] tmpnm2 = {"depositNo","type","com","travel","deposit","salary","saltax","other","ottax","salesID"};
    int[] tmpsz2 = {5,1,10,10,9,7,6,9,9,10};
    // Keying on depositNo plus the one-character type lets one deposit hold separate rows for
    // voucher amounts ("1") and tsum amounts ("2"), which getForPrint later merges.
    String[] tmpky2 = {"depositNo","type"};
    tmpFile = new TempMasicFile("rptbranch", tmpnm2, tmpsz2);
    tmpFile.keyField(true,true,tmpky2);
    tmpFile.buildTemp();
    
    // type and yymm are the first and last dates; yymm2 is the lowest deposit number printed.
    this.getFromDsub(branch,type,yymm);
    this.getFromTsum(branch,type,yymm);
    // Both collectors must finish first, because getForPrint reads tmpFile from its first row in
    // key order.
    this.getForPrint(branch,yymm2);
    
	person.close();
    name.close();
    operson.close();
    oname.close();
    sincome.close();
    dsubmit.close();
    summary.close();
    tsum.close();
    tmpFile.close();
}
/**
 * Prepares the tmpFile buffer for a new row: it fills the buffer with '0' so the amount fields
 * start from zeros, then blanks the two key fields before the caller sets them.
 */
public void initTmpFile() {
	tmpFile.set('0') ;
	tmpFile.set("depositNo",M.clears(' ',5)) ;
	tmpFile.set("type",M.clears(' ',1)) ;
}
/**
 * Scans the summaryvoucher rows of branch whose submitDate lies between fd and td, starting at the
 * first key at or after branch+fd. Each active voucher's commission, travel, deposit and tax are
 * added to the type "1" row of its supervisor deposit number.
 */
private void getFromDsub(String branch,String fd,String td) throws Exception{
    String submitNo;
    boolean e = summary.equalGreat(branch+fd);
    while (e && M.cmps(summary.get("submitBranch"),
            branch) == 0 && M.cmps(summary.get("submitDate"), fd) >= 0
            && M.cmps(summary.get("submitDate"), td) <= 0) {
        // Vouchers whose recordStatus starts with 'C' are skipped, but they still advance the scan
        // at the bottom of the loop.
        if (summary.get("recordStatus").charAt(0) != 'C') {
            submitNo = "     ";
            // Looks for the dsubmit row with the same submitNo whose sysDate equals the voucher's
            // submitDate; only that row's supervisorDepositNo is used. e is reused here, and every
            // path reassigns it from summary.next() before the outer condition reads it again.
            e = dsubmit.great(summary.get("submitNo"));
            while (e && M.cmps(dsubmit.get("submitNo"),
                    summary.get("submitNo")) == 0) {
                if (M.cmps(dsubmit.get("sysDate"), summary.get("submitDate")) == 0) {
                    submitNo = dsubmit.get("supervisorDepositNo");
                    break;
                }
                e = dsubmit.next();
            }
            // When no dsubmit row matches, submitNo stays blank and the voucher is logged and
            // skipped. The scan must advance here because continue bypasses the next() at the
            // bottom.
            if (M.itis(submitNo, ' ')) {
                System.out.println("Error find deposinNo : submitNo = " + summary.get("submitNo"));
                e = summary.next();
                continue;
            }
            // The key is the five-character deposit number plus type "1". A found row is updated;
            // otherwise a fresh row is built and inserted.
            boolean ex = tmpFile.equal(submitNo + "1");
            if (!ex) {
                this.initTmpFile();
                tmpFile.set("depositNo", submitNo);
                tmpFile.set("type", "1");
                tmpFile.set("salesID", summary.get("superSalesID"));
            }
            // Amounts are kept without a decimal point. M.endot gives the stored value two
            // decimals for M.addnum at scale 2, and M.undot and M.setlen then return it to the
            // field width: 10 here, 9 for deposit and ottax.
            tmpFile.set("com", M.setlen(M.undot(M.addnum(
                    M.endot(tmpFile.get("com"), 2), summary.get("commission"), 2)), 10));
            tmpFile.set("travel", M.setlen(M.undot(M.addnum(
                    M.endot(tmpFile.get("travel"), 2), summary.get("travel"), 2)), 10));
            tmpFile.set("deposit", M.setlen(M.undot(M.addnum(
                    M.endot(tmpFile.get("deposit"), 2), summary.get("depositAmount"), 2)), 9));
            tmpFile.set("ottax", M.setlen(M.undot(M.addnum(
                    M.endot(tmpFile.get("ottax"), 2), summary.get("taxAmount"), 2)), 9));
            if (!ex) {
                tmpFile.insert();
            } else {
                tmpFile.update();
            }
        }
        e = summary.next();
    }
}
/**
 * Starts at the first tsum key after branch+f and continues while the branch matches and sysDate
 * is not after t. Each row's income is sorted by the prefix of its incomeCode into the type "2"
 * row of its depositNo.
 */
private void getFromTsum(String branch,String f,String t) throws Exception {
    boolean e = tsum.great(branch+f);
    while (e && M.cmps(tsum.get("branch"),branch) == 0
        && M.cmps(tsum.get("sysDate"), t) <= 0) {
        boolean ex = tmpFile.equal(tsum.get("depositNo") + "2");
        if (!ex) {
            this.initTmpFile();
            tmpFile.set("depositNo", tsum.get("depositNo"));
            tmpFile.set("type", "2");
            tmpFile.set("salesID", tsum.get("salesID"));
        }
        // SAL, VRT and BON income goes to salary and its tax to saltax, both added at scale 0
        // without a decimal point, and the deposit amount is added as well.
        if (M.match(3, tsum.get("incomeCode"), 0, "SAL", 0) ||
         M.match(3, tsum.get("incomeCode"), 0, "VRT", 0) ||
         M.match(3, tsum.get("incomeCode"), 0, "BON", 0)) {
            tmpFile.set("salary", M.setlen(M.addnum(tmpFile.get("salary"), tsum.get("income"), 0), 7));
            tmpFile.set("saltax", M.setlen(M.addnum(tmpFile.get("saltax"), tsum.get("tax"), 0), 6));
            tmpFile.set("deposit", M.setlen(M.undot(M.addnum(
                    M.endot(tmpFile.get("deposit"), 2), tsum.get("depositAmount"), 2)), 9));
        } else {
            // Other codes are split by their first two letters: CF or CR go to com, TR goes to
            // travel, and anything else goes to other at scale 0. For all of these the tax goes to
            // ottax rather than saltax; for example, a "TR" row with income 150.00 adds 150.00 to
            // travel.
            if (M.match(2, tsum.get("incomeCode"), 0, "CF", 0) ||
             M.match(2, tsum.get("incomeCode"), 0, "CR", 0)) {
                tmpFile.set("com", M.setlen(M.undot(M.addnum(
                        M.endot(tmpFile.get("com"), 2), tsum.get("income"), 2)), 10));
            } else {
                if (M.match(2, tsum.get("incomeCode"), 0, "TR", 0)) {
                    tmpFile.set("travel", M.setlen(M.undot(M.addnum(
                            M.endot(tmpFile.get("travel"), 2), tsum.get("income"), 2)), 10));
                } else {
                    tmpFile.set("other", M.setlen(M.addnum(tmpFile.get("other"), tsum.get("income"), 0), 9));
                }
            }
            if (!M.match(3, tsum.get("incomeCode"), 0, "BON", 0)) {
                tmpFile.set("deposit", M.setlen(M.undot(M.addnum(
                        M.endot(tmpFile.get("deposit"), 2), tsum.get("depositAmount"), 2)), 9));
            }
            tmpFile.set("ottax", M.setlen(M.undot(M.addnum(
                    M.endot(tmpFile.get("ottax"), 2), tsum.get("tax"), 2)), 9));
        }
        if (!ex) {
            tmpFile.insert();
        } else {
            tmpFile.update();
        }
        e = tsum.next();
    }
}
/**
 * Clears the temptoprint buffer and blanks depositNo and name, so a seller whose name is not found
 * prints blank.
 */
public void initTmpPrt() {
    temptoprint.set('0');
    temptoprint.set("depositNo", M.clears(' ', 5));
    temptoprint.set("name", M.clears(' ', 60));
}
/**
 * Merges tmpFile rows, which arrive sorted by depositNo then type, into one temptoprint row per
 * deposit. A change of deposit flushes the finished row, adds it to the running totals and starts
 * the next row. Only deposits at or after from are inserted, yet every deposit counts toward the
 * totals: with from "00100", deposit "00050" is not printed, but its com1 still enters the "XXXXX"
 * total row.
 */
private void getForPrint(String periodNo, String from) throws Exception {
    // Key of the grand-total row written at the end.
    String depositNo = "XXXXX";
    // Name text placed on the total row.
    String totalName = M.stou("\u00c3\u00c7\u00c1");
    // Running totals over every deposit, kept as text and added with M.addnum.
    String com1 = "0";
    String com2 = "0";
    String travel1 = "0";
    String travel2 = "0";
    String deposit1 = "0";
    String deposit2 = "0";
    String premium = "0";
    String salary = "0";
    String saltax = "0";
    String other = "0";
    String ottax1 = "0";
    String ottax2 = "0";
    M.clears(' ',6) ;
    // Prints every tmpFile row field by field for tracing, then rewinds to the first row for the
    // merge.
    String[] flda = tmpFile.layout().fieldName() ;
    boolean e = tmpFile.first() ;
    for (; e; e = tmpFile.next()) {
        for (int l = 0 ; l < flda.length ; l++) {
            System.out.print(tmpFile.get(flda[l] )+" ") ;
        }
        System.out.println("") ;
    }
    e = tmpFile.first();
         
    // When tmpFile is empty nothing is written, not even the total row.
    if (e) {
        this.initTmpPrt();
        temptoprint.set("depositNo", tmpFile.get("depositNo"));
        char prem='N';
        // When the salesincome row for this branch (periodNo) and deposit has deduction type 'P',
        // deposits go to premium instead of deposit1 or deposit2.
        if (sincome.equal(periodNo + tmpFile.get("depositNo"))) {
            prem = sincome.get("typeOfDeduct").charAt(0);
        }
        System.out.println("salesID="+tmpFile.get("salesID"));

        // Name lookup order: a salesID beginning with EMP is looked up in EmployeeInfo by the rest
        // of the ID, using elements 6 and 7 as first and last name. Otherwise person then name are
        // tried, then the old person and name files. If none match, the name stays blank.
        if (M.match(3, tmpFile.get("salesID"), 0, "EMP", 0)) {
            String[] emp = EmployeeInfo.searchEmployeeInfo(tmpFile.get("salesID").substring(3), false);
            temptoprint.set("name",emp[6].trim()+" "+emp[7].trim());
        } else {
            if ((person.equal(tmpFile.get("salesID")) && name.equal(person.get("nameID")))) {
                temptoprint.set("name",name.get("firstName").trim()+" "+name.get("lastName").trim());
            } else {
		       if (operson.equal(tmpFile.get("salesID")) && oname.equal(operson.get("nameID"))) {
                    temptoprint.set("name",oname.get("firstName").trim()+" "+oname.get("lastName").trim());
		       }
            }
        }
        do {
            // Compares the current tmpFile deposit with the row being built; only a match advances
            // tmpFile.
            if (M.match(5, tmpFile.get("depositNo"), 0, temptoprint.get("depositNo"), 0)) {
                // Type 1 rows fill com1, travel1, deposit1 and ottax1. Type 2 rows fill the
                // matching "2" columns plus salary, saltax and other.
                switch (tmpFile.get("type").charAt(0)) {
                    case '1' :
                        temptoprint.set("com1", M.setlen(M.addnum(temptoprint.get("com1"),
                            tmpFile.get("com")), 10));
                        temptoprint.set("travel1", M.setlen(M.addnum(temptoprint.get("travel1"),
                            tmpFile.get("travel")), 10));
                        // For a 'P' deduction the deposit goes to premium instead. It takes the
                        // five characters at positions 2 to 6 of the nine-character deposit field
                        // to fit the five-character premium column.
                        if (prem =='P') {
                            temptoprint.set("premium", M.setlen(M.addnum(temptoprint.get("premium"),
                                tmpFile.get("deposit").substring(2, 7)), 5));
                        } else {
                            temptoprint.set("deposit1", M.setlen(M.addnum(temptoprint.get("deposit1"),
                                tmpFile.get("deposit")), 9));
                        }
                        temptoprint.set("ottax1", M.setlen(M.addnum(temptoprint.get("ottax1"),
                            tmpFile.get("ottax")), 9));
                        break;
                    case '2' :
                        temptoprint.set("com2", M.setlen(M.addnum(temptoprint.get("com2"),
                            tmpFile.get("com")), 10));
                        temptoprint.set("travel2", M.setlen(M.addnum(temptoprint.get("travel2"),
                            tmpFile.get("travel")), 10));
                        if (prem =='P') {
                            temptoprint.set("premium", M.setlen(M.addnum(temptoprint.get("premium"),
                                tmpFile.get("deposit").substring(2, 7)), 5));
                            } else {
                                temptoprint.set("deposit2", M.setlen(M.addnum(temptoprint.get("deposit2"),
                                tmpFile.get("deposit")), 9));
                            }
                            temptoprint.set("salary", M.setlen(M.addnum(temptoprint.get("salary"),
                                tmpFile.get("salary")), 7));
                            temptoprint.set("saltax", M.setlen(M.addnum(temptoprint.get("saltax"),
                                tmpFile.get("saltax")), 6));
                            temptoprint.set("other", M.setlen(M.addnum(temptoprint.get("other"),
                                tmpFile.get("other")), 9));
                            temptoprint.set("ottax2", M.setlen(M.addnum(temptoprint.get("ottax2"),
                                tmpFile.get("ottax")), 9));
                }
                e = tmpFile.next();
            } else {
                // The deposit has changed. The finished row is flushed and totalled, and a new row
                // is started from the current tmpFile row without advancing, so the next pass adds
                // that row's amounts.
                if (temptoprint.get("depositNo").compareTo(from) >= 0) {
                    temptoprint.insert();
                }
                com1 = M.addnum(temptoprint.get("com1"), com1);
                com2 = M.addnum(temptoprint.get("com2"), com2);
                travel1 = M.addnum(temptoprint.get("travel1"), travel1);
                travel2 = M.addnum(temptoprint.get("travel2"), travel2);
                deposit1 = M.addnum(temptoprint.get("deposit1"), deposit1);
                deposit2 = M.addnum(temptoprint.get("deposit2"), deposit2);
                premium = M.addnum(temptoprint.get("premium"), premium);
                salary = M.addnum(temptoprint.get("salary"), salary);
               saltax = M.addnum(temptoprint.get("saltax"), saltax);
               other = M.addnum(temptoprint.get("other"), other);
               ottax1 = M.addnum(temptoprint.get("ottax1"), ottax1);
               ottax2 = M.addnum(temptoprint.get("ottax2"), ottax2);
               this.initTmpPrt();
               temptoprint.set("depositNo", tmpFile.get("depositNo"));
                // prem is reset for each deposit so that a 'P' from the previous deposit is not
                // carried over.
                prem='N';
                if (sincome.equal(periodNo + tmpFile.get("depositNo"))) {
                    prem = sincome.get("typeOfDeduct").charAt(0);
                }
                if (M.match(3, tmpFile.get("salesID"), 0, "EMP", 0)) {
                    String[] emp = EmployeeInfo.searchEmployeeInfo(tmpFile.get("salesID").substring(3), false);
                    temptoprint.set("name",emp[6].trim()+" "+emp[7].trim());
                } else {
                    if (person.equal(tmpFile.get("salesID")) && name.equal(person.get("nameID"))) {
                        temptoprint.set("name",name.get("firstName").trim()+" "+name.get("lastName").trim());
                    } else {
                        if (operson.equal(tmpFile.get("salesID")) && oname.equal(operson.get("nameID"))) {
                            temptoprint.set("name",oname.get("firstName").trim()+" "+oname.get("lastName").trim());
                        }
                    }
                }
            }
        } while (e) ;
        // Flushes the last deposit, which the loop exits without writing.
        if (temptoprint.get("depositNo").compareTo(from) >= 0) {
            temptoprint.insert();
        }
        com1 = M.addnum(temptoprint.get("com1"), com1);
        com2 = M.addnum(temptoprint.get("com2"), com2);
        travel1 = M.addnum(temptoprint.get("travel1"), travel1);
        travel2 = M.addnum(temptoprint.get("travel2"), travel2);
        deposit1 = M.addnum(temptoprint.get("deposit1"), deposit1);
        deposit2 = M.addnum(temptoprint.get("deposit2"), deposit2);
        premium = M.addnum(temptoprint.get("premium"), premium);
        salary = M.addnum(temptoprint.get("salary"), salary);
        saltax = M.addnum(temptoprint.get("saltax"), saltax);
        other = M.addnum(temptoprint.get("other"), other);
        ottax1 = M.addnum(temptoprint.get("ottax1"), ottax1);
        ottax2 = M.addnum(temptoprint.get("ottax2"), ottax2);
        // The total row is built from a cleared buffer and inserted whatever its key compares to
        // from.
        this.initTmpPrt();
        temptoprint.set("depositNo", depositNo);
        temptoprint.set("name", totalName);
        temptoprint.set("com1", M.setlen(com1, 10));
        temptoprint.set("com2", M.setlen(com2, 10));
        temptoprint.set("travel1", M.setlen(travel1, 10));
        temptoprint.set("travel2", M.setlen(travel2, 10));
        temptoprint.set("deposit1", M.setlen(deposit1, 9));
        temptoprint.set("deposit2", M.setlen(deposit2, 9));
        temptoprint.set("premium", M.setlen(premium, 5));
        temptoprint.set("salary", M.setlen(salary, 7));
        temptoprint.set("saltax", M.setlen(saltax, 6));
        temptoprint.set("other", M.setlen(other, 9));
        temptoprint.set("ottax1", M.setlen(ottax1, 9));
        temptoprint.set("ottax2", M.setlen(ottax2, 9));
        temptoprint.insert();
    }    
}
}
