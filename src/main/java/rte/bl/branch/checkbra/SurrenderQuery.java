/*
 * Builds a branch report of surrendered policies and records each one in the branch's tabian file.
 * makeReport reads its parameters into fields, opens the master file chosen by modepol together
 * with the person and sales files, and builds two temporary files: _ftsur buffers the surrendered
 * policies a scan finds, and _ftemp collects the report lines. An insertPolicy overload fills
 * _ftsur for one policy, a sales structure or a branch. insertTabian then turns the buffered
 * entries into tabian records and numbered detail lines. Finally _ftemp is copied to the report
 * file, and status 1, or 9 after an exception, is recorded.
 */
package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

public class SurrenderQuery implements rte.InterfaceRpt {

    Mrecord _fmast = null;
    Mrecord _fname = null;
    Mrecord _faddr = null;
    Mrecord _fphon = null;
    Mrecord _fsale = null;
    Mrecord _fsnam = null;
    Mrecord _ftabs = null;
    Mrecord _frun = null;
    rte.bl.branch.TempMasicFile _ftemp = null;
    /**
     * Report line layout: runno and seq (1 to 5) group the detail lines of one tabian entry, and
     * detail holds up to 300 characters of colon-separated text.
     */
    String[] _tmpfield = {"runno", "seq", "policyNo", "detail"};
    String[] _key0 = {"runno", "seq", "policyNo"};
    int[] _tmplen = {4, 1, 8, 300};
    rte.bl.branch.TempMasicFile _ftsur = null;
    /**
     * Buffer of the surrendered policies found by one scan pass, keyed on status date then policy
     * number. insertPolicy(String) empties it after every sales ID.
     */
    String[] _tsurfield = {"policyStatusDate", "policyNo", "nameID", "contactAddressID"};
    String[] _key1 = {"policyStatusDate", "policyNo"};
    int[] _tsurlen = {8, 8, 13, 10};
    Mrecord _fstruct = null;
    String _remote, _appserver, _filename;
    String policy, type, fdate, ldate, premium, rType, code, scode, buffer, prem, branch;
    int modepol, modeflag, typeCode;
    boolean ok;
    String lastError;

    /**
     * par is read by position. par[4] picks the master file (0 indmast, 1 ordmast, 2 whlmast), and
     * any other value throws at the open and ends in status 9. par[5] is the search mode, par[10]
     * and par[11] bound the status date, par[7] picks the receiver filter and par[12] is the
     * minimum amount.
     */
    public void makeReport(String par[]) throws Exception {
        _remote = par[0];
        _appserver = par[1];
        _filename = par[2];
        branch = par[3];
        modepol = Integer.parseInt(par[4]);
        modeflag = Integer.parseInt(par[5]);
        policy = par[6];
        type = par[7];
        typeCode = Integer.parseInt(par[8]);
        code = par[9];
        fdate = par[10];
        ldate = par[11];
        premium = par[12];
        scode = par[13];
        lastError = null;
        PublicRte.setRemote(false);
        String[] polType = {"indmast@mstpolicy", "ordmast@mstpolicy", "whlmast@mstpolicy"};
        try {
            _fmast = CFile.opens(polType[modepol]);
            _fname = CFile.opens("name@mstperson");
            _faddr = CFile.opens("address@mstperson");
            _fphon = CFile.opens("telephone@mstperson");
            _fsale = CFile.opens("person@sales");
            _fsnam = CFile.opens("name@sales");
            _ftabs = CFile.openbuild("tabiansur" + branch + "@cbranch");
            _frun = CFile.openbuild("nosur" + branch + "@cbranch");
            _ftemp = new TempMasicFile("rptbranch", _tmpfield, _tmplen);
            _ftemp.keyField(false, false, _key0);
            _ftemp.buildTemp();
            _ftsur = new TempMasicFile("rptbranch", _tsurfield, _tsurlen);
            _ftsur.keyField(false, false, _key1);
            _ftsur.buildTemp();
            // modeflag 1 looks up the single policy in par[6]. Mode 2 walks the sales structure
            // under par[13] on master key 3, and any other value scans master key 2 from branch
            // plus policy.
            if (modeflag == 1) {
                insertPolicy();
            } else if (modeflag == 2) {
                _fmast.start(3);
                insertPolicy(scode);
            } else {
                _fmast.start(2);
                insertPolicy(branch + policy);
            }
            // Reached after insertPolicy returns. Mode 1 only prints its own errors and still ends
            // here, while insertPolicy(String) rethrows and sends control to the catch that writes
            // status 9.
            rte.bl.branch.RteRpt.recToTemp(_ftemp, _filename);
            RteRpt.insertReportStatus(_appserver, _filename, 1);
            closeFile();
        } catch (Exception e) {
            lastError = e.getMessage();
            System.out.println(lastError);
            RteRpt.insertReportStatus(_appserver, _filename, 9);
            closeFile();
        }
    }

    /**
     * Close exceptions are swallowed, so closing never changes the status makeReport already
     * wrote.
     */
    public void closeFile() {
        try {
            _fmast.close();
            _fname.close();
            _faddr.close();
            _fphon.close();
            _fsale.close();
            _fsnam.close();
            _ftabs.close();
            _frun.close();
            _ftemp.close();
            _ftsur.close();
        } catch (Exception e) {

        }
    }

    /**
     * Checks that par[6] exists in the master and that its first status starts with S, then
     * buffers it and writes its tabian entry. A missing or unsurrendered policy only prints a
     * message, so makeReport still records status 1 with no rows. The status date range is not
     * applied in this mode.
     */
    public void insertPolicy() {
        try {
            if (!_fmast.equal(policy)) {
                throw new Exception("SurrenderQuery : " + _fmast.get("policyNo")
                        + M.stou(" \u00e4\u00c1\u00e8\u00be\u00ba\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00b9\u00d5\u00e9\u00e3\u00b9\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00cb\u00c5\u00d1\u00a1"));
            }
            if (_fmast.get("policyStatus1").charAt(0) != 'S') {
                throw new Exception("SurrenderQuery : " + _fmast.get("policyNo")
                        + M.stou(" \u00ca\u00b6\u00d2\u00b9\u00d0\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7"));
            }
            addData();
            _ftabs.set(' ');
            insertTabian();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

    }

    /**
     * Scans the master from each starting key and buffers surrendered policies dated from fdate to
     * ldate, flushing them through insertTabian after each key. In mode 2 the keys are the sales
     * IDs collected from the sales structure; otherwise the single key passed in is used.
     */
    public void insertPolicy(String sales) {
        boolean equal;
        String struId = "", sl = "";
        Vector struOut = new Vector();
        int idx, sent = 0;
        try {
            if (modeflag == 2) {
                String typ[] = {"A", "B", "D", "G", "H", "L"};
                // typeCode indexes typ, so only 0 to 5 work. For typeCode 3 a dot goes after the
                // fourth character, so sales 12345 becomes G12345 and then G123.45.
                sl = typ[typeCode] + sales;
                if (typeCode == 3) {
                    sl = sl.substring(0, 4) + "." + sl.substring(4);
                }
                Vector strIn = new Vector();
                // Collect the sales IDs of the structure below the given code
                idx = sl.length();
                _fstruct = CFile.opens("struct@sales");
                // The strid found by great(sl) is used only if it starts with sl, and its salesID
                // becomes the first starting key. If none matches, struOut stays empty and the raw
                // sales code is scanned alone.
                if (_fstruct.great(sl)) {
                    if (M.cmps(_fstruct.get("strid").substring(0, idx), sl) == 0) {
                        struId = _fstruct.get("strid");
                        sales = _fstruct.get("salesID");
                        struOut.addElement(sales);
                    }
                }
                // Breadth-first walk below struId, with strIn as the queue of strids still to
                // expand. Each child read while parentStrid equals struId adds its salesID unless
                // its strid ends in A, and is queued unless its strid starts with A. The walk
                // stops when the queue is empty.
                if (struId.length() > 0 && struId.charAt(0) != 'A') {
                    _fstruct.start(2);
                    while (true) {
                        equal = _fstruct.equal(struId);
                        while (equal && _fstruct.get("parentStrid").equals(struId)) {
                            if (_fstruct.get("strid").charAt(_fstruct.get("strid").length() - 1) != 'A') {
                                System.out.println("strid = " + _fstruct.get("strid") + "  salesID = " + _fstruct.get("salesID"));
                                struOut.addElement(_fstruct.get("salesID"));
                            }
                            if (_fstruct.get("strid").charAt(0) != 'A') {
                                strIn.addElement(_fstruct.get("strid"));
                            }
                            equal = _fstruct.next();
                        }
                        if (strIn.size() > 0) {
                            struId = (String) strIn.elementAt(0);
                            strIn.removeElementAt(0);
                        } else {
                            struId = "";
                        }
                        if (struId.length() == 0) {
                            break;
                        }
                    }
                }
                _fstruct.close();
                _fstruct = null;
            }
            // idx now counts positions in struOut. The first pass uses the sales value set above,
            // which is struOut's first element when the structure matched.
            idx = 0;
            while (true) {
                if (sales.length() == 0) {
                    return;
                }
                System.out.println("SurrenderQuery ..... salesID : " + sales);
                // Reading continues while sales starts with the record's salesID in mode 2, or
                // with its branch otherwise. In the branch mode this covers every record of that
                // branch from the key onward.
                equal = _fmast.equalGreat(sales);
                while (equal && sales.indexOf(modeflag == 2 ? _fmast.get("salesID") : _fmast.get("branch")) == 0) {
                    // Pauses one second after every 5000 records read.
                    if (++sent >= 5000) {
                        sent = 0;
                        Thread.sleep(1000);
                    }
                    if (_fmast.get("policyStatus1").charAt(0) == 'S') {
                        _ftabs.set(' ');
                        if (M.cmps(_fmast.get("policyStatusDate1"), fdate) >= 0
                                && M.cmps(_fmast.get("policyStatusDate1"), ldate) <= 0) {
                            addData();
                        }
                    }
                    equal = _fmast.next();
                }
                // Flushes this pass's policies and replaces _ftsur with an empty file, so the next
                // sales ID does not write them again.
                if (_ftsur.fileSize() > 0) {
                    System.out.println("SurrenderQuery : ftsur.fileSize() = " + _ftsur.fileSize() + ", goto insertTabian.");
                    insertTabian();
                    _ftsur.close();
                    _ftsur = new TempMasicFile("rptbranch", _tsurfield, _tsurlen);
                    _ftsur.keyField(false, false, _key1);
                    _ftsur.buildTemp();
                }
                if (!struOut.isEmpty()) {
                    // With three IDs in struOut, passes run for idx 0, 1 and 2, and idx reaching 3
                    // ends the loop. Outside mode 2 only one pass runs.
                    if (++idx < struOut.size()) {
                        sales = (String) struOut.elementAt(idx);
                    }
                }
                if (modeflag != 2 || struOut.isEmpty() || idx >= struOut.size()) {
                    break;
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            // The structure file is closed here because the normal close was skipped. The error is
            // rethrown unchecked so that makeReport records status 9.
            try {
                if (_fstruct != null) {
                    _fstruct.close();
                    _fstruct = null;
                }
            } catch (Exception ex) {
            }
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public void addData() {
        _ftsur.set(' ');
        _ftsur.set("policyStatusDate", _fmast.get("policyStatusDate1"));
        _ftsur.set("policyNo", _fmast.get("policyNo"));
        _ftsur.set("nameID", _fmast.get("nameID"));
        _ftsur.set("contactAddressID", _fmast.get("contactAddressID"));
        _ftsur.insert();
    }

    /**
     * For each buffered policy, finds its surrender transaction in the half-month srtran file and
     * applies the receiver and amount filters. It then takes the next run number, inserts a tabian
     * record and writes detail lines with seq 1 to 5 into _ftemp. Entries with no transaction, a
     * failed filter or an error are skipped.
     */
    public void insertTabian() throws Exception {
        Mrecord fsurr = null;
        String runno, pref, status,
                date1 = "0000", date2 = "00000000";

        rType = " ";
        runno = "0000";
        pref = modepol == 0 ? "I" : modepol == 1 ? "O" : "W";
        for (boolean next = _ftsur.first(); next; next = _ftsur.next()) {
            try {
                date1 = _ftsur.get("policyStatusDate").substring(6);
                // The first six characters of the status date plus a suffix name the srtran
                // period. The suffix is 15 for days up to 15 and 30 otherwise, so day 09 gives 15
                // and day 21 gives 30.
                status = _ftsur.get("policyStatusDate").substring(0, 6);
                status += M.cmps(date1, "15") <= 0 ? "15" : "30";
                // The srtran file is reopened only when the period differs from the previous
                // entry's. A period for which M.itis(status, '0') holds keeps the file already
                // open.
                if (!M.itis(status, '0') && M.cmps(date2, status) != 0) {
                    date2 = status;
                    try {
                        if (fsurr != null) {
                            fsurr.close();
                        }
                    } catch (Exception e) {
                    }
                    fsurr = CFile.opens("srtran" + pref.toLowerCase() + date2 + "@srvservice");
                }
                // If no srtran record matches, the entry is skipped.
                if (fsurr.equal(_ftsur.get("policyNo") + _ftsur.get("policyStatusDate"))) {
                    rType = fsurr.get("receiverType");
                } else {
                    continue;
                }
                // A type starting with 1 keeps only receiver types starting with S, 2 keeps only
                // the others, and any other type keeps all. The amount must then be at least
                // premium, as compared by M.cmps.
                if (!(type.charAt(0) == '1' && rType.charAt(0) != 'S')
                        && !(type.charAt(0) == '2' && rType.charAt(0) == 'S')) {
                    if (M.cmps(fsurr.get("surAmount"), premium) >= 0) {
                        // The first run-number record holds the next number to use; it is taken
                        // and replaced by M.inc of itself. An empty file starts at 0001 and stores
                        // 0002.
                        if (_frun.first()) {
                            runno = _frun.get("runno");
                            _frun.set("runno", M.inc(runno));
                            _frun.update();
                        } else {
                            runno = "0001";
                            _frun.set("runno", "0002");
                            _frun.insert();
                        }
                    } else {
                        continue;
                    }
                } else {
                    continue;
                }
            } catch (Exception e) {
                // After a lookup error the entry is skipped.
                System.out.println(_ftsur.get("policyNo") + " : srtran not found. " + e.getMessage());
                continue;
            }
            _ftabs.set("runNo", runno);
            _ftabs.set("policyNo", _ftsur.get("policyNo"));
            _ftabs.set("type", pref);
            _ftabs.set("flag", M.itoc(modeflag));
            _ftabs.set("option1", fdate + ldate);
            _ftabs.set("option2", type);
            _ftabs.set("option3", premium);
            _ftabs.set("payDate", fsurr.get("payDate"));
            // A six-character payPeriod keeps its last four characters; any other length is stored
            // unchanged.
            status = fsurr.get("payPeriod").length() == 6
                    ? fsurr.get("payPeriod").substring(2) : fsurr.get("payPeriod");
            _ftabs.set("year", status);
            _ftabs.set("premium", fsurr.get("surAmount"));
            status = rType.charAt(0) == 'S' ? "1" : "2";
            _ftabs.set("receive", status);
            _ftabs.insert();
            _ftemp.set(' ');
            _ftemp.set("runno", _ftabs.get("runNo"));
            _ftemp.set("seq", "1");
            _ftemp.set("policyNo", _ftabs.get("policyNo"));
            status = _ftabs.get("type") + ":" + _ftabs.get("flag") + ":" + _ftabs.get("option1")
                    + ":" + _ftabs.get("option2") + ":" + _ftabs.get("option3") + ":"
                    + _ftabs.get("payDate") + ":" + _ftabs.get("year") + ":" + _ftabs.get("premium")
                    + ":" + _ftabs.get("receive") + ":" + fsurr.get("receiver");
            _ftemp.set("detail", status);
            // Name, address, phone and sales lines are written only when the seq 1 line is
            // inserted.
            if (_ftemp.insert()) {
                if (_fname.equal(_ftsur.get("nameID"))) {
                    _ftemp.set(' ');
                    _ftemp.set("runno", _ftabs.get("runNo"));
                    _ftemp.set("seq", "2");
                    _ftemp.set("policyNo", _ftabs.get("policyNo"));
                    status = Prename.getAbb(_fname.get("preName")) + ":"
                            + _fname.get("firstName") + ":" + _fname.get("lastName");
                    _ftemp.set("detail", status);
                    _ftemp.insert();
                }
                if (_faddr.equal(_ftsur.get("contactAddressID"))) {
                    _ftemp.set(' ');
                    _ftemp.set("runno", _ftabs.get("runNo"));
                    _ftemp.set("seq", "3");
                    _ftemp.set("policyNo", _ftabs.get("policyNo"));
                    String[] adr = utility.address.AddressFnc.format2LineAddress(false,
                            _faddr.get("address"), _faddr.get("tumbon"), _faddr.get("zipCode"));
                    status = (adr[0] + ":" + adr[1]);
                    // Cut to the 300-character detail field length.
                    if (status.length() > 300) {
                        status = status.substring(0, 300);
                    }
                    _ftemp.set("detail", status);
                    _ftemp.insert();
                }
                status = "";
                // The branch and sales-structure scans walk the master on key 2 or 3 (see
                // makeReport); the policy number is looked up on key 0, and the scan's key is set
                // back after line 5.
                _fmast.start(0);
                boolean great, equal = _fmast.equal(_ftabs.get("policyNo"));
                // Collects every phone of the policy's contact address except type F as
                // [type]number, each followed by a space. No line is written when none is found.
                great = equal && _fphon.great(_fmast.get("contactAddressID"));
                while (great && M.cmps(_fphon.get("addressID"), _fmast.get("contactAddressID")) == 0) {
                    if (_fphon.get("phoneType").charAt(0) != 'F') {
                        status += "[" + _fphon.get("phoneType") + "]" + _fphon.get("phoneNo") + " ";
                    }
                    great = _fphon.next();
                }
                if (status.length() > 0) {
                    _ftemp.set(' ');
                    _ftemp.set("runno", _ftabs.get("runNo"));
                    _ftemp.set("seq", "4");
                    _ftemp.set("policyNo", _ftabs.get("policyNo"));
                    _ftemp.set("detail", status);
                    _ftemp.insert();
                }
                // The sales line needs the master record found by policy number. The seller's name
                // is appended only when its name record exists.
                if (equal) {
                    if (_fsale.equal(_fmast.get("salesID"))) {
                        status = _fsale.get("depositNo") + ":";
                        if (_fsnam.equal(_fsale.get("nameID"))) {
                            status += Prename.getAbb(_fsnam.get("preName"))
                                    + _fsnam.get("firstName") + " " + _fsnam.get("lastName");
                        }
                        _ftemp.set(' ');
                        _ftemp.set("runno", _ftabs.get("runNo"));
                        _ftemp.set("seq", "5");
                        _ftemp.set("policyNo", _ftabs.get("policyNo"));
                        _ftemp.set("detail", status);
                        _ftemp.insert();
                    }
                }
                _fmast.start(modeflag == 1 ? 0 : modeflag == 2 ? 3 : 2);
            }
        }
        try {
            if (fsurr != null) {
                fsurr.close();
            }
        } catch (Exception e) {
        }
    }
}
