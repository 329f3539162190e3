/*
 * Totals monthly income records of the tsum file into a temp report with one row per branch,
 * deposit number, income code and income month, keeping only codes whose first two characters
 * appear in "CF|CR|TR|TU". makeReport reads the arguments, opens the files and runs either the
 * all-branch scan or the single-branch overload; both do the same work per record. The first
 * record for a key inserts a row with the sales person's name and structure path, and later ones
 * add to its amount. On success the output is written with status 1; any failure is logged with
 * status 9 instead, and both files are closed in finally.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

public class SearchIncomeTsum implements InterfaceRpt {

    /**
     * Set from the arguments; _branch is set only when a fifth argument is given.
     */
    String _remote, _appserver, _filename, _month, _branch;
    TempMasicFile _ftemp = null;
    /**
     * Widths pair by position with _templen. The key fields concatenated in _tempkey order form
     * the string the scans use to find an existing row.
     */
    String[] _tempfield = {"branch", "depositNo", "name", "type",
            "month", "amount", "struct"};
    String[] _tempkey = {"branch", "depositNo", "type", "month"};
    int[] _templen = {3, 5, 80, 3, 6, 11, 100};
    Mrecord _ftsum = null;
    BraSales _bsales = null;

    /**
     * Uses arg[0] to arg[3] as remote flag, application server, output file name and month, and
     * arg[4] as an optional branch.
     */
    public void makeReport(String[] arg) throws Exception {
        System.out.println("AAA bingo1");
        _remote = arg[0];
        _appserver = arg[1];
        _filename = arg[2];
        _month = arg[3];

        System.out.println("AAA bingo2");

        if (arg.length > 4)
            _branch = arg[4];

        System.out.println("AAA bingo3");

        // Remote is on only for the exact lowercase text "true".
        PublicRte.setRemote(_remote.compareTo("true") == 0);

        System.out.println("AAA bingo4");

        try {
            _bsales = new BraSales();
            // The file name comes from the month, e.g. month "202312" opens "tsum202312@cbranch".
            _ftsum = CFile.opens("tsum" + _month + "@cbranch");
            _ftemp = new TempMasicFile("rptbranch", _tempfield, _templen);
            _ftemp.keyField(false, false, _tempkey);
            _ftemp.buildTemp();

            System.out.println("AAA bingo5");
            if (arg.length > 4)
                searchIncomeTsum(_branch);
            else
                searchIncomeTsum();

            System.out.println("AAA bingo6");
            RteRpt.recToTemp(_ftemp, _filename);
            RteRpt.insertReportStatus(_appserver, _filename, 1);
            System.out.println("AAA bingo7");
        } catch (Exception e) {
            System.out.println("ERROR in SearchIncomeTsum : " + e.getMessage());
            RteRpt.insertReportStatus(_appserver, _filename, 9);
        } finally {
            try {
                _ftsum.close();
                _ftemp.close();
            } catch (Exception e) {
            }
        }
    }

    void searchIncomeTsum() throws Exception {
        System.out.println("AAA bingo5-1");
        int cnt = 0;
        // cnt is tested before it is incremented, so the 500 ms pause comes on the 1001st record
        // and then every 1001 records after the reset.
        for (boolean mo = _ftsum.first(); mo; mo = _ftsum.next()) {
            if (cnt++ >= 1000) {
                cnt = 0;
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
            }
            // indexOf accepts the two-character prefix wherever it occurs in the string, e.g. "TR"
            // is found at index 6.
            if ("CF|CR|TR|TU".indexOf(_ftsum.get("incomeCode").substring(0, 2)) >= 0) {

                boolean found = false;
                if ("CF|CR|TR|TU".indexOf(_ftsum.get("incomeCode").substring(0, 2)) >= 0) {
                    // The lookup key joins the four fields in the order of _tempkey, so the field
                    // widths must match the temp key layout.
                    if (_ftemp.equal(_ftsum.get("branch") + _ftsum.get("depositNo") + _ftsum.get("incomeCode") + _ftsum.get("incomeOfMonth"))) {
                        found = true;
                    }
                }
                if (!found) {

                    // Clears the record to spaces so a field left unset, such as name after a
                    // failed lookup, keeps no text from the row read before.
                    _ftemp.set(' ');
                    _ftemp.set("branch", _ftsum.get("branch"));
                    _ftemp.set("depositNo", _ftsum.get("depositNo"));
                    _ftemp.set("type", _ftsum.get("incomeCode"));
                    _ftemp.set("month", _ftsum.get("incomeOfMonth"));
                    // This default stays if the BraSales lookup fails before the path is built.
                    String structname = "-/-/-/-";

                    //setSalesInfo
                    try {
                        _bsales.getByDepositNo(_ftsum.get("branch"), _ftsum.get("depositNo"));
                        _bsales.getStruct();
                        _ftemp.set("name", "" + Prename.getAbb(_bsales.getSnRec("preName")) + _bsales.getSnRec("firstName") + " " + _bsales.getSnRec("lastName"));

                        // The path lists unit/division/region/senior region, and a level is filled
                        // only when the first character of strID is in its set: 'A' fills all
                        // four, 'B' the last three, 'D' the last two, 'G' the last one. For
                        // example, 'D' gives "-/-/" plus the region and senior region.
                        if (_bsales.getSnRec("strID").charAt(0) == 'A') {
                            structname = _bsales.getSnUnit("firstName") + "/";
                        } else {
                            structname = "-/";
                        }
                        if ("AB".indexOf(_bsales.getSnRec("strID").charAt(0)) >= 0) {
                            structname = structname + _bsales.getSnDivision("firstName") + "/";
                        } else {
                            structname = structname + "-/";
                        }
                        if ("ABD".indexOf(_bsales.getSnRec("strID").charAt(0)) >= 0) {
                            structname = structname + _bsales.getSnRegion("firstName") + "/";
                        } else {
                            structname = structname + "-/";
                        }
                        if ("ABDG".indexOf(_bsales.getSnRec("strID").charAt(0)) >= 0) {
                            structname = structname + _bsales.getSnSeniorRegion("firstName");
                        } else {
                            structname = structname + "-";
                        }
                    } catch (Exception e) {
                        // A lookup failure is only logged, and the row is still inserted with
                        // whatever name and path were set.
                        System.out.println("Error in SearchIncomeTsum : BraSales. - " + e.getMessage());
                    }
                    _ftemp.set("struct", structname);

                    String amount = _ftsum.get("income");

                    _ftemp.set("amount", amount);
                    _ftemp.insert();
                } else {
                    // An existing key adds this income to the stored amount with two decimals,
                    // e.g. 100.00 plus 50.50 stores 150.50.
                    _ftemp.set("amount", M.addnum(_ftemp.get("amount"), _ftsum.get("income"), 2));
                    _ftemp.update();
                }
            }
        }
    }

    void searchIncomeTsum(String brn) throws Exception {
        System.out.println("AAA bingo5-2");
        int cnt = 0;
        // Only records of branch brn are visited; the loop ends at the first record of another
        // branch or at the end of the file.
        for (boolean mo = _ftsum.great(brn); mo && _ftsum.get("branch").equals(brn); mo = _ftsum.next()) {
            if (cnt++ >= 1000) {
                cnt = 0;
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
            }

            // From here the body matches the all-branch overload, so a change to one needs the
            // same change in the other.
            if ("CF|CR|TR|TU".indexOf(_ftsum.get("incomeCode").substring(0, 2)) >= 0) {

                boolean found = false;
                if ("CF|CR|TR|TU".indexOf(_ftsum.get("incomeCode").substring(0, 2)) >= 0) {
                    if (_ftemp.equal(_ftsum.get("branch") + _ftsum.get("depositNo") + _ftsum.get("incomeCode") + _ftsum.get("incomeOfMonth"))) {
                        found = true;
                    }
                }
                if (!found) {

                    _ftemp.set(' ');
                    _ftemp.set("branch", _ftsum.get("branch"));
                    _ftemp.set("depositNo", _ftsum.get("depositNo"));
                    _ftemp.set("type", _ftsum.get("incomeCode"));
                    _ftemp.set("month", _ftsum.get("incomeOfMonth"));
                    String structname = "-/-/-/-";

                    //setSalesInfo
                    try {
                        _bsales.getByDepositNo(_ftsum.get("branch"), _ftsum.get("depositNo"));
                        _bsales.getStruct();
                        _ftemp.set("name", "" + Prename.getAbb(_bsales.getSnRec("preName")) + _bsales.getSnRec("firstName") + " " + _bsales.getSnRec("lastName"));

                        if (_bsales.getSnRec("strID").charAt(0) == 'A') {
                            structname = _bsales.getSnUnit("firstName") + "/";
                        } else {
                            structname = "-/";
                        }
                        if ("AB".indexOf(_bsales.getSnRec("strID").charAt(0)) >= 0) {
                            structname = structname + _bsales.getSnDivision("firstName") + "/";
                        } else {
                            structname = structname + "-/";
                        }
                        if ("ABD".indexOf(_bsales.getSnRec("strID").charAt(0)) >= 0) {
                            structname = structname + _bsales.getSnRegion("firstName") + "/";
                        } else {
                            structname = structname + "-/";
                        }
                        if ("ABDG".indexOf(_bsales.getSnRec("strID").charAt(0)) >= 0) {
                            structname = structname + _bsales.getSnSeniorRegion("firstName");
                        } else {
                            structname = structname + "-";
                        }
                    } catch (Exception e) {
                        System.out.println("Error in SearchIncomeTsum : BraSales. - " + e.getMessage());
                    }
                    String amount = _ftsum.get("income");

                    _ftemp.set("amount", amount);
                    _ftemp.set("struct", structname);
                    _ftemp.insert();
                } else {
                    _ftemp.set("amount", M.addnum(_ftemp.get("amount"), _ftsum.get("income"), 2));
                    _ftemp.update();
                }
            }
        }
    }

}
