/*
 * Builds branch debt report data for one booking date from the monthly debt files and returns the
 * names of temp files that hold it. execute passes param[1] (process) and param[2] (date) to
 * getDataToReport, which walks the monthly debttrn, debtbook and debtbnf files backwards from the
 * system date. For each debtbnf row on that date it picks a seller id (find_debtstrid), adds a
 * header row to ttrn and a detail row to tdtrn, adds to a debit line in atrn and stages a credit
 * line in crd. The staged credits go into atrn whenever the book number changes. With process
 * PREPARE_DEBT it also replaces that date's rows in tmptrn, tmptrndetail, acctrn and ulacctrn from
 * the temps and marks the books as transferred, after which execute dumps ttrn and atrn to temp
 * files.
 */
package rte.bl.branch.ovdebt;

import layout.master.Rname;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.support.DateInfo;

public class GetDataForTabianDebt implements Task {

    /**
     * Temp header rows keyed on date, book_no and seq_no; filled by insert_tmptrn and written to
     * the first result file.
     */
    TempMasicFile ttrn;
    /**
     * Temp account lines with the same key: one debit line per ttrn key plus the credit lines
     * moved in from crd; written to the second result file.
     */
    TempMasicFile atrn;
    /**
     * Credit lines staged for the book currently being scanned; rebuilt empty after each flush and
     * again for each month.
     */
    TempMasicFile crd;
    /**
     * Temp detail rows, one per new ttrn key; copied into tmptrndetail but not dumped to a result
     * file.
     */
    TempMasicFile tdtrn;

    /**
     * Monthly debttrn file on index 2, positioned by transno each time the book number changes.
     */
    Mrecord dtrn;
    Mrecord dbook;
    Mrecord dbnf1;	// on bookdate
    Mrecord dbnf2;	// on transno, type
    Mrecord person;
    Mrecord name;    
    Mrecord operson;
    Mrecord oname;
    Mrecord emp;
    Mrecord ename;
    /**
     * Opened for each row in insert_tmptrn for the sale month in dtrn and closed right after; held
     * as a field so closeOnError can close it if a lookup throws.
     */
    Mrecord osal;
    Mrecord ddep;

    /**
     * Persistent targets, written only when process is PREPARE_DEBT.
     */
    Mrecord tmptrn;
    Mrecord tmptrndetail;
    Mrecord acctrn;
    Mrecord ulacctrn;

//------------------------------------------

    String bookno;
    /**
     * Scratch space for the detail text built in insert_tmptrn, at most 40 characters.
     */
    String detail;
    /**
     * Seller id chosen by find_debtstrid for the current row; drives the osal lookup and getpost.
     */
    String striddebt;

//------------------------------------------

    public Result execute(Object obj) {
        // param[1] is the process name and param[2] the booking date; param[0] is not read here.
        Object param[] = (Object[]) obj;
        try {
            String fileName = null;

            fileName = RteRpt.getTempName("rptbranch");
            System.out.println(" fileName for ttrn =" + fileName);

            System.out.println("parameter size === " + param.length);
            try {
                // On failure the master files and crd are closed here, then the outer catch closes
                // the temp files and returns the message with code 1.
                getDataToReport((String)param[1], (String)param[2]);
            } catch (Exception e) {
                closeOnError();
                throw e;
            }
            // ttrn is dumped before the atrn check, so even the single-name result carries the
            // header data.
            RteRpt.recToTemp(ttrn, fileName);

            String fileNameAtrn = null;
            if (atrn == null) {
                return new Result(fileName, 0);
            } else {
                fileNameAtrn = RteRpt.getTempName("rptbranch");
                System.out.println(" fileName for atrn =" + fileNameAtrn);
                RteRpt.recToTemp(atrn, fileNameAtrn);
            }

            // Temps are closed only after both dumps; on failure the catch below closes them and
            // ignores close errors.
            ttrn.close();
            atrn.close();
            tdtrn.close();

            // The success result carries both names in the order ttrn, atrn, with code 0.
            return new Result(new String[]{fileName, fileNameAtrn}, 0);
        } catch (Exception e) {
            closeTemp(ttrn);
            closeTemp(atrn);
            closeTemp(tdtrn);
            return new Result(e.getMessage(), 1);
        }
    }

    /**
     * Closes a temp file if it was created and ignores close errors, so cleanup of the others
     * continues.
     */
    private void closeTemp(TempMasicFile t) {
        try {
            if (t != null) {
                t.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Closes each master and monthly file that is still set, ignoring errors. Monthly files are
     * nulled after each month, so a file already closed in the loop is skipped here.
     */
    private void closeOnError() {
        Mrecord[] files = {person, name, operson, oname, emp, ename, ddep, tmptrn, tmptrndetail, acctrn, ulacctrn, dtrn, dbook, dbnf1, dbnf2, osal};
        for (int i = 0; i < files.length; i++) {
            try {
                if (files[i] != null) {
                    files[i].close();
                }
            } catch (Exception e) {
            }
        }
        closeTemp(crd);
    }

    /**
     * Steps yymm back for the month walk in getDataToReport, keeping any suffix after position 6.
     * For month "01" the year part goes through M.dec and the month becomes "12"; otherwise only
     * the month part goes through M.dec.
     */
    String decMonth(String yymm) {
        if (M.match(2, yymm, 4, "01", 0)) {
            return M.dec((yymm.substring(0, 4))) + "12" + yymm.substring(6);
        } else {
            return yymm.substring(0, 4) + M.dec(yymm.substring(4, 6)) + yymm.substring(6);
        }
    }

    private void getDataToReport(String process, String date) throws Exception {
        // Index 1 of person and oldperson serves the lookups by person id in insert_tmptrn.
        person = CFile.opens("person@sales");
        person.start(1);
        name = CFile.opens("name@sales");
        operson = CFile.opens("oldperson@sales");
        operson.start(1);
        oname = CFile.opens("oldname@sales");
        emp = CFile.opens("employee@srvpayroll");
        ename = CFile.opens("name@srvpayroll");

        ddep = CFile.opens("debtdepart@ovdebt");

        // Department "01" supplies contentscode, the first part of every book_no; if it is
        // missing, the record is blanked rather than the run failing.
        if (!ddep.equal("01")) {
            ddep.set(' ');
        }

        tmptrn = CFile.opens("tmptrn@ovdebt");
        tmptrndetail = CFile.opens("tmptrndetail@ovdebt");
        acctrn = CFile.opens("acctrn@ovdebt");
        ulacctrn = CFile.opens("ulacctrn@ovdebt");
        /*
         **	ttrn
         */
        {

            // Sizes pair with field names by position, e.g. book_no 18 and seq_no 2; the first
            // three fields form the key.
            String[] field = {"date", "book_no", "seq_no", "doc_no", "pid", "position", "pname", "fname", "lname", "branch", "detail", "maker", "print_flag", "salespos"};
            int[] size = {8, 18, 2, 6, 8, 2, 30, 30, 30, 3, 40, 7, 1, 10};
            String vkey[] = {"date", "book_no", "seq_no"};

            ttrn = new TempMasicFile("rptbranch", field, size);
            ttrn.keyField(true, true, vkey);
            ttrn.buildTemp();
        }

        /*
         **	acctrn
         */
        {

            String[] field = {"date", "book_no", "seq_no", "acc_code", "amt", "dc_flag"};
            int[] size = {8, 18, 2, 14, 7, 1};
            String vkey[] = {"date", "book_no", "seq_no"};

            // atrn has the same layout as crd, so insert_credit_acctrn can copy crd rows straight
            // into it.
            atrn = new TempMasicFile("rptbranch", field, size);
            atrn.keyField(true, true, vkey);
            atrn.buildTemp();
        }

        /*
         **	tdtrn
         */
        {

            String[] field = {"date", "book_no", "seq_no", "performanceYYYYMM", "bStrid", "policyno", "transno"};
            int[] size = {8, 18, 2, 6, 10, 8, 5};
            String vkey[] = {"date", "book_no", "seq_no"};

            tdtrn = new TempMasicFile("rptbranch", field, size);
            tdtrn.keyField(true, true, vkey);
            tdtrn.buildTemp();
        }
//----------------------------------------------------------------------------
        String puyymm = DateInfo.sysDate();

        // walk back month by month until the year drops below 2545
        while (true) {
            try {
                // Only a failed open can end this loop. Months with no file are skipped, and once
                // the stepped-back year compares below 2545 the temps are persisted and the
                // masters closed.
                dtrn = CFile.opens("debttrn" + puyymm.substring(0, 6) + "@ovdebt");
            } catch (Exception e) {
                puyymm = decMonth(puyymm);
                if (M.cmps(puyymm.substring(0, 4), "2545") >= 0) {
                    continue;
                }

                System.out.println(" Start Insert tmptrn =  " + M.systime());
                // Earlier rows for the date are deleted before the inserts, so the inserts replace
                // that date's rows instead of adding to them; other processes only build the
                // temps.
                if (process.equals("PREPARE_DEBT")) {
                    delete_tmptrn_acctrn(date);
                    insert_tmptrn_acctrn();
                }
                System.out.println(" Start Insert tmptrn = " + M.systime());

                person.close();
                name.close();
                operson.close();
                oname.close();
                emp.close();
                ename.close();
                ddep.close();

                tmptrn.close();
                tmptrndetail.close();
                acctrn.close();
                ulacctrn.close();
                return;
            }
            // Index 2 lets dtrn.equal find a row by transno.
            dtrn.start(2);

            dbook = CFile.opens("debtbook" + puyymm.substring(0, 6) + "@ovdebt");
            dbnf1 = CFile.opens("debtbnf" + puyymm.substring(0, 6) + "@ovdebt");
            dbnf1.start(1);
            // The same debtbnf file is opened twice so dbnf2 can scan by transno and type without
            // moving dbnf1's bookdate cursor.
            dbnf2 = CFile.opens("debtbnf" + puyymm.substring(0, 6) + "@ovdebt");
            dbnf2.start(2);

            String[] field1 = {"date", "book_no", "seq_no", "acc_code", "amt", "dc_flag"};
            int[] size1 = {8, 18, 2, 14, 7, 1};
            String[] vkey1 = {"date", "book_no", "seq_no"};

            crd = new TempMasicFile("rptbranch", field1, size1);
            crd.keyField(true, true, vkey1);
            crd.buildTemp();

            // bookno tracks the previous row's book. It is reset each month so the first row
            // counts as a book change, and the guard around insert_credit_acctrn keeps this reset
            // value from triggering a flush.
            bookno = M.clears(' ', 6);

            // Rows are read starting at dbnf1.great(date), and the scan stops at the first row
            // with a different bookdate.
            for (boolean found = dbnf1.great(date); found; found = dbnf1.next()) {
                if (!dbnf1.get("bookdate").equals(date)) {
                    break;
                }

                if (M.itis(dbnf1.get("bookno"), ' ') || dbnf1.get("bookno").equals("nodebt")) {
                    continue;
                }

                if (!dbnf1.get("bookno").equals(bookno)) {
                    // dtrn and dbook are looked up only when the book number changes, so all rows
                    // of one book reuse the same debttrn and debtbook records.
                    if (!dtrn.equal(dbnf1.get("transno"))) {
                        dtrn.set(' ');
                    }

                    if (!dbook.equal(dbnf1.get("bookdate") + dbnf1.get("bookno"))) {
                        dbook.set(' ');
                    }

                    // The flush runs before insert_tmptrn for the new book because
                    // insert_credit_acctrn reads date and book_no from ttrn's current row, which
                    // here still belongs to the previous book.
                    if (!M.itis(bookno, ' ')) {
                        insert_credit_acctrn();

                        crd.close();
                        crd = new TempMasicFile("rptbranch", field1, size1);
                        crd.keyField(true, true, vkey1);
                        crd.buildTemp();
                    }

                }

                // Order matters: find_debtstrid sets seqdebt and striddebt, insert_tmptrn uses
                // them and leaves ttrn on the row for this key, and the two acctrn steps then read
                // that row's date and book_no.
                find_debtstrid();
                insert_tmptrn();
                insert_debit_acctrn();
                write_credit_acctrn_temp();

                bookno = dbnf1.get("bookno");
            }

            // Flushes the credits of the month's last book, which no later book change would
            // trigger.
            if (!M.itis(bookno, ' ')) {
                insert_credit_acctrn();
            }

            if (process.equals("PREPARE_DEBT")) {
                // Marks that date's debtbook rows as transferred, once for each month file
                // processed.
                update_transfer_dbokyymm(date);
            }

            crd.close();

            dtrn.close();
            dbook.close();
            dbnf1.close();
            dbnf2.close();
            // Nulling lets closeOnError skip the files already closed.
            crd = null;
            dtrn = null;
            dbook = null;
            dbnf1 = null;
            dbnf2 = null;

            puyymm = decMonth(puyymm);

        }
    }

    void insert_tmptrn_acctrn()
            throws Exception {
        // ttrn rows are copied whole; tdtrn and atrn fields are copied one by one into the
        // persistent layouts.
        for (boolean found = ttrn.first(); found; found = ttrn.next()) {
            if (!tmptrn.insert(ttrn.copy())) {
                throw new Exception("Insert Fail tmptrn error : " + tmptrn.lastError());
            }
        }

        for (boolean found = tdtrn.first(); found; found = tdtrn.next()) {
            tmptrndetail.set("date", tdtrn.get("date"));
            tmptrndetail.set("book_no", tdtrn.get("book_no"));
            tmptrndetail.set("seq_no", tdtrn.get("seq_no"));
            tmptrndetail.set("performanceYYYYMM", tdtrn.get("performanceYYYYMM"));
            tmptrndetail.set("bStrid", tdtrn.get("bStrid"));
            tmptrndetail.set("policyno", tdtrn.get("policyno"));
            tmptrndetail.set("transno", tdtrn.get("transno"));

            if (!tmptrndetail.insert()) {
                throw new Exception("Insert Fail tmptrndetail error : " + tmptrndetail.lastError());
            }
        }

        for (boolean found = atrn.first(); found; found = atrn.next()) {
            acctrn.set("date", atrn.get("date"));
            acctrn.set("book_no", atrn.get("book_no"));
            acctrn.set("seq_no", atrn.get("seq_no"));
            // Codes 5505.01 and 5505.03 are also written to ulacctrn with the detailed code kept
            // in ulaccode, and both files store the summary code 5505. For example, a 5505.03
            // credit gives ulacctrn ulaccode 5505.03 and acc_code 5505 in both files.
            if (atrn.get("acc_code").trim().equals("5505.01") || atrn.get("acc_code").trim().equals("5505.03")) {
                ulacctrn.set("date", atrn.get("date"));
                ulacctrn.set("book_no", atrn.get("book_no"));
                ulacctrn.set("seq_no", atrn.get("seq_no"));
                ulacctrn.set("ulaccode", atrn.get("acc_code"));
                ulacctrn.set("acc_code", "5505");
                ulacctrn.set("amt", atrn.get("amt"));
                ulacctrn.set("dc_flag", atrn.get("dc_flag"));
                if (!ulacctrn.insert()) {
                    throw new Exception("Insert Fail ulacctrn error : " + ulacctrn.lastError());
                }
                acctrn.set("acc_code", "5505");
            } else {
                acctrn.set("acc_code", atrn.get("acc_code"));
            }
            acctrn.set("amt", atrn.get("amt"));
            acctrn.set("dc_flag", atrn.get("dc_flag"));

            if (!acctrn.insert()) {
                throw new Exception("Insert Fail acctrn error : " + acctrn.lastError());
            }
        }
    }

    /**
     * Clears the date's rows from all four persistent files before reinsertion, scanning from
     * great(dt) until the date changes.
     */
    void delete_tmptrn_acctrn(String dt)
            throws Exception {
        for (boolean found = tmptrn.great(dt); found; found = tmptrn.next()) {
            if (!tmptrn.get("date").equals(dt)) {
                break;
            }

            // Only rows whose book_no has a character below 'D' at index 9 are removed; rows with
            // 'D' or later there survive the rebuild.
            if (tmptrn.get("book_no").charAt(9) < 'D') {
                if (!tmptrn.delete()) {
                    throw new Exception("Delete Fail tmptrn error : " + tmptrn.lastError());
                }
            }
        }

        for (boolean found = tmptrndetail.great(dt); found; found = tmptrndetail.next()) {
            if (!tmptrndetail.get("date").equals(dt)) {
                break;
            }

            if (tmptrndetail.get("book_no").charAt(9) < 'D') {
                if (!tmptrndetail.delete()) {
                    throw new Exception("Delete Fail tmptrndetail error : " + tmptrndetail.lastError());
                }
            }
        }

        for (boolean found = acctrn.great(dt); found; found = acctrn.next()) {
            if (!acctrn.get("date").equals(dt)) {
                break;
            }

            if (acctrn.get("book_no").charAt(9) < 'D') {
                if (!acctrn.delete()) {
                    throw new Exception("Delete Fail acctrn error : " + acctrn.lastError());
                }
            }
        }

        for (boolean found = ulacctrn.great(dt); found; found = ulacctrn.next()) {
            if (!ulacctrn.get("date").equals(dt)) {
                break;
            }

            if (ulacctrn.get("book_no").charAt(9) < 'D') {
                if (!ulacctrn.delete()) {
                    throw new Exception("Delete Fail ulacctrn error : " + ulacctrn.lastError());
                }
            }
        }
    }

    /**
     * Sets transfer to Y on each debtbook row whose bookdate equals dt; a failed update aborts
     * with an exception.
     */
    void update_transfer_dbokyymm(String dt)
            throws Exception {
        for (boolean found = dbook.great(dt); found; found = dbook.next()) {
            if (!dbook.get("bookdate").equals(dt)) {
                break;
            }

            dbook.set("transfer", "Y");

            if (!dbook.update()) {
                throw new Exception("Update Fail dbook error : " + dbook.lastError());
            }
        }
    }

    /**
     * seqdebt[0] is only ever set to "0" and seqdebt[1] holds the chosen seqno, so seq_no joins
     * them, e.g. "0" + "2" gives "02".
     */
    String[] seqdebt = {"0", "0"};

    /**
     * Chooses the seller id and seqno for the current dbnf1 row by the first character of its
     * seqno. For any other first character, or when no matching row is found, striddebt keeps its
     * reset value and seqdebt[1] stays "0".
     */
    void find_debtstrid() {
        seqdebt[0] = "0";
        seqdebt[1] = "0";
        striddebt = M.clears(' ', 10);

        switch (dbnf1.get("seqno").charAt(0)) {
            case '0':
            case '1':
                // dbnf2 is keyed on transno and type, so this scan walks the type O rows of the
                // same transno and stops at the first one with seqno "2", taking its strid; rows
                // with seqno 0 or 1 are thus filed under that row's key.
                for (boolean found = dbnf2.equal(dbnf1.get("transno") + "O"); found; found = dbnf2.next()) {
                    if (!dbnf1.get("transno").equals(dbnf2.get("transno"))) {
                        break;
                    }

                    if (!dbnf2.get("type").equals("O")) {
                        break;
                    }

                    if (dbnf2.get("seqno").equals("2")) {
                        striddebt = dbnf2.get("strid");
                        seqdebt[1] = dbnf2.get("seqno");
                        break;
                    }
                }
                break;
            case '2':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
                // These seqnos keep their own strid and seqno.
                striddebt = dbnf1.get("strid");
                seqdebt[1] = dbnf1.get("seqno");
                break;
            case '3':
                for (boolean found = dbnf2.equal(dbnf1.get("transno") + "O"); found; found = dbnf2.next()) {
                    if (!dbnf1.get("transno").equals(dbnf2.get("transno"))) {
                        break;
                    }

                    if (!dbnf2.get("type").equals("O")) {
                        break;
                    }

                    if (dbnf2.get("seqno").equals("2")) {
                        // A seqno-3 row keeps its own strid but is filed under seq_no "02" when
                        // that strid matches the type O seqno-2 row's strid. For example, the same
                        // strid gives suffix "02" and a different one gives "03".
                        striddebt = dbnf1.get("strid");
                        if (dbnf1.get("strid").equals(dbnf2.get("strid"))) {
                            seqdebt[1] = "2";
                        } else {
                            seqdebt[1] = dbnf1.get("seqno");
                        }
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Adds a ttrn header and a tdtrn detail row for the current key unless the key already exists;
     * in both cases ttrn is left on this key's row, which insert_debit_acctrn and
     * insert_credit_acctrn rely on.
     */
    void insert_tmptrn()
            throws Exception {
        // Key example: bookdate 25460315 gives the suffix "46" from characters 2-3, so book_no is
        // contentscode/tobranch-bookno/46.
        if (ttrn.equal(dbnf1.get("bookdate") + ddep.get("contentscode") + "/" + dbook.get("tobranch") + "-" + dbnf1.get("bookno") + "/" + dbnf1.get("bookdate").substring(2, 4) + seqdebt[0] + seqdebt[1])) {
            return;
        }

        ttrn.set(' ');

        ttrn.set("date", dbnf1.get("bookdate"));
        ttrn.set("book_no", ddep.get("contentscode") + "/" + dbook.get("tobranch") + "-" + dbnf1.get("bookno") + "/" + dbnf1.get("bookdate").substring(2, 4));
        ttrn.set("seq_no", seqdebt[0] + seqdebt[1]);
        // osal for dtrn's sale month is looked up by striddebt to get the person id.
        osal = CFile.opens("osal" + dtrn.get("saleyymm") + "@ovdebt");

        if (!osal.equal(striddebt)) {
            osal.set(' ');
        }


        ttrn.set("pid", osal.get("perid"));

        osal.close();
        osal = null;

        Rname rname = new Rname();
        rname.initRecord();
        // Names come from the current person files first, then the old ones; if neither resolves,
        // rname stays in its initRecord state.
        if (person.equal(ttrn.get("pid")) && name.equal(person.get("nameID"))) {
            rname.putBytes(name.copy().getBytes());
        } else if (operson.equal(ttrn.get("pid")) && oname.equal(operson.get("nameID"))) {
            rname.putBytes(oname.copy().getBytes());
        }
        // position is blank when neither a prefix nor a first name was found, 08 when the M.match
        // check of "old" against userID succeeds, and otherwise comes from striddebt through
        // getpost.
        if (M.itis(rname.get("preName"), ' ') && M.itis(rname.get("firstName"), ' ')) {
            ttrn.set("position", M.clears(' ', 2));
        } else {
            if (M.match(3, "old", 0, rname.get("userID"), 0)) {
                ttrn.set("position", "08");
            } else {
                ttrn.set("position", getpost(striddebt));
            }
        }
        ttrn.set("pname", Prename.getAbb(rname.get("preName")));
        ttrn.set("fname", (rname.get("firstName")));
        ttrn.set("lname", (rname.get("lastName")));
        ttrn.set("branch", (dbook.get("tobranch")));

        // Rows with seqno "0" cite characters 1-8 of dtrn's bstrid and others cite the policy
        // number; the text is then cut to the 40-character detail field.
        if (dbnf1.get("seqno").equals("0")) {
            detail = M.stou("\u00b9.") + dtrn.get("bstrid").substring(1, 9) + " " + dtrn.get("insured").trim();
        } else {
            detail = M.stou("\u00a1\u00b8.") + dtrn.get("policyno") + " " + dtrn.get("insured").trim();
        }
        if (detail.length() > 40) {
            detail = detail.substring(0, 40);
        }
        ttrn.set("detail", (detail));
        ttrn.set("maker", (dbook.get("maker")));
        ttrn.set("print_flag", "P");

        if (!ttrn.insert()) {
            throw new Exception("Insert Fail ttrn error : " + ttrn.lastError());
        }

        // The detail row is added only along with a new header, so rows that share a key keep the
        // first row's debttrn data.
        tdtrn.set(' ');

        tdtrn.set("date", dbnf1.get("bookdate"));
        tdtrn.set("book_no", ddep.get("contentscode") + "/" + dbook.get("tobranch") + "-" + dbnf1.get("bookno") + "/" + dbnf1.get("bookdate").substring(2, 4));
        tdtrn.set("seq_no", seqdebt[0] + seqdebt[1]);
        tdtrn.set("performanceYYYYMM", dtrn.get("saleyymm"));
        tdtrn.set("bStrid", dtrn.get("bstrid"));
        tdtrn.set("policyno", dtrn.get("policyno"));
        tdtrn.set("transno", dtrn.get("transno"));

        if (!tdtrn.insert()) {
            throw new Exception("Before Insert Fail tdtrn error : " + tdtrn.lastError());
        }
    }

    /**
     * Maps a seller id to a two-character position code by its first character and, for G, its
     * character at index 7. For example, G with 'V' there gives 05, with 'S' gives 04, and
     * anything unlisted gives two spaces; a G id needs at least 8 characters.
     */
    String getpost(String strid) {
        switch (strid.charAt(0)) {
            case 'L':
                return "03";
            case 'H':
                return "04";
            case 'G':
                if (strid.charAt(7) == 'V') {
                    return "05";
                } else if ("GSTLA".indexOf(strid.charAt(7)) >= 0) {
                    return "04";
                } else {
                    return "  ";
                }
            case 'D':
                return "06";
            default:
                return "  ";
        }
    }


    /**
     * Keeps one debit line (account 1106.02, flag D) per ttrn key. A missing line is created with
     * amount M.clears('0', 7), and each row's amt_1, amt_2 and amt_3 are added to it, so rows that
     * share a key add up into one amount.
     */
    void insert_debit_acctrn()
            throws Exception {
        boolean found = atrn.equal(ttrn.get("date") + ttrn.get("book_no") + (seqdebt[0]) + (seqdebt[1]));
        if (!found) {
            atrn.set(' ');

            atrn.set("date", ttrn.get("date"));
            atrn.set("book_no", ttrn.get("book_no"));
            atrn.set("seq_no", seqdebt[0] + seqdebt[1]);
            atrn.set("acc_code", "1106.02");
            atrn.set("amt", M.clears('0', 7));
            atrn.set("dc_flag", "D");
        }


        // Each sum goes through M.setlen(..., 7) to fit the 7-character amt field before the next
        // addition.
        atrn.set("amt", M.setlen(M.addnum(atrn.get("amt"),
                dbnf1.get("amt_1"), 0), 7));
        atrn.set("amt", M.setlen(M.addnum(atrn.get("amt"),
                dbnf1.get("amt_2"), 0), 7));
        atrn.set("amt", M.setlen(M.addnum(atrn.get("amt"),
                dbnf1.get("amt_3"), 0), 7));

        if (!found) {
            if (!atrn.insert()) {
                throw new Exception("Insert Fail atrn error : " + atrn.lastError());
            }
        } else {
            if (!atrn.update()) {
                throw new Exception("Update Fail atrn error : " + atrn.lastError());
            }
        }
    }

    /**
     * Stages one credit line in crd for the current row, using ttrn's date and book_no and leaving
     * seq_no for insert_credit_acctrn to assign.
     */
    void write_credit_acctrn_temp()
            throws Exception {
        crd.set(' ');

        crd.set("date", ttrn.get("date"));
        crd.set("book_no", ttrn.get("book_no"));

        // The account code follows the dbnf1 type: C and E map by dtrn msttype (I, O, W, U, L), O
        // and S by the first character of dbnf1 strid, and W always maps to 5503.08. Any other
        // combination leaves acc_code as set(' ') left it; for example, type E with msttype U
        // gives 5505.03, which insert_tmptrn_acctrn later splits into ulacctrn.
        switch (dbnf1.get("type").charAt(0)) {
            case 'C':
                if (dtrn.get("msttype").equals("I")) {
                    crd.set("acc_code", "5501.01");
                } else if (dtrn.get("msttype").equals("O")) {
                    crd.set("acc_code", "5501.02");
                } else if (dtrn.get("msttype").equals("W")) {
                    crd.set("acc_code", "5501.03");
                } else if (dtrn.get("msttype").equals("U")) {
                    crd.set("acc_code", "5505.01");
                } else if (dtrn.get("msttype").equals("L")) {
                    crd.set("acc_code", "5501.08");
                }
                break;
            case 'E':
                if (dtrn.get("msttype").equals("I")) {
                    crd.set("acc_code", "5502.01");
                } else if (dtrn.get("msttype").equals("O")) {
                    crd.set("acc_code", "5502.02");
                } else if (dtrn.get("msttype").equals("W")) {
                    crd.set("acc_code", "5502.03");
                } else if (dtrn.get("msttype").equals("U")) {
                    crd.set("acc_code", "5505.03");
                } else if (dtrn.get("msttype").equals("L")) {
                    crd.set("acc_code", "5502.05");
                }
                break;
            case 'O':
                if (dbnf1.get("strid").charAt(0) == 'B') {
                    crd.set("acc_code", "5503.01");
                } else if (dbnf1.get("strid").charAt(0) == 'D') {
                    crd.set("acc_code", "5503.02");
                } else if (dbnf1.get("strid").charAt(0) == 'G') {
                    crd.set("acc_code", "5503.03");
                } else if (dbnf1.get("strid").charAt(0) == 'H') {
                    crd.set("acc_code", "5503.04");
                }
                break;
            case 'S':
                if (dbnf1.get("strid").charAt(0) == 'B') {
                    crd.set("acc_code", "5504.01");
                } else if (dbnf1.get("strid").charAt(0) == 'D') {
                    crd.set("acc_code", "5504.02");
                } else if (dbnf1.get("strid").charAt(0) == 'G') {
                    crd.set("acc_code", "5504.03");
                }
                break;
            case 'W':
                crd.set("acc_code", "5503.08");
                break;
        }

        // The credit amount is the sum of amt_1, amt_2 and amt_3, the same values
        // insert_debit_acctrn adds to the debit line.
        crd.set("amt", M.setlen(M.addnum(dbnf1.get("amt_1"), dbnf1.get("amt_2"), 0), 7));

        crd.set("amt", M.setlen(M.addnum(crd.get("amt"), dbnf1.get("amt_3"), 0), 7));

        crd.set("dc_flag", "C");


        if (!crd.insert()) {

            throw new Exception("Insert Fail crd error : " + crd.lastError());

        }
    }

    /**
     * Moves the staged crd lines of the book in ttrn's current row into atrn, numbering them after
     * that book's highest existing seq_no so they follow its debit lines.
     */
    void insert_credit_acctrn()
            throws Exception {
        String seqno;

        // great on the key with seq_no "99" lands past the book's rows, so previous steps back to
        // its last row; when nothing lies past it, last is used instead. If that row belongs to
        // another date or book, no credits are written.
        boolean atrnFound = atrn.great(ttrn.get("date") + ttrn.get("book_no") + "99");

        if (atrnFound) {
            if (atrn.previous()) {
                if (!atrn.get("date").equals(ttrn.get("date")) || !atrn.get("book_no").equals(ttrn.get("book_no"))) {
                    return;
                }
            } else {
                return;
            }
        } else {
            if (atrn.last()) {
                if (!atrn.get("date").equals(ttrn.get("date")) || !atrn.get("book_no").equals(ttrn.get("book_no"))) {
                    return;
                }
            } else {
                return;
            }
        }

        seqno = atrn.get("seq_no");

        for (boolean found = crd.first(); found; found = crd.next()) {
            // seqno goes through M.inc once for each crd row, starting from the last existing
            // seq_no.
            seqno = M.inc(seqno);

            Record rec = crd.copy();
            rec.set("seq_no", seqno);

            if (!atrn.insert(rec)) {

                throw new Exception("Insert Fail atrn error : " + atrn.lastError());

            }
        }

    }
}
