/*
 * Builds a book report: records from the branch's book file are filtered by section, book type,
 * mode and a date range, then copied with a section name and joined remarks into a temp file keyed
 * by bookNo, which is handed to RteRpt. makeReport runs openFile, keepRecordToTemp, the report
 * status step and closeFile in that order, and the four files are shared fields set by openFile.
 * Book type R reads books received by the section; other types read books sent by it.
 */
package rte.bl.branch.book;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class BookDailyReport implements InterfaceRpt
{
    Mrecord _fbook;
    Mrecord _frem;
    Mrecord _fdep;
    TempMasicFile _ftmp;
    String[] _tmpfield = new String[] { "bookNo", "toSection", "sectionName", "sendDate", "returnDate", "subject",
            "remark" };
    String[] _key0 = new String[] { "bookNo" };
    /**
     * Field widths in the same order as _tmpfield, e.g. bookNo 6 and remark 120.
     */
    int[] _tmplen = new int[] { 6, 4, 50, 8, 8, 100, 120 };

    /**
     * argv needs at least nine entries, since argv[0] to argv[8] are each printed and read. Report
     * status 1 is recorded when the temp file has records, and 2 when it is empty or any step in
     * the try fails.
     */
    public void makeReport(String[] argv) throws Exception
    {
        for (int i = 0; i <= 8; i++)
        {
            System.out.println("[" + i + "] : " + argv[i]);
        }
        String remoteflag = argv[0];
        String tempfilename = argv[1];
        String reportid = argv[2];
        String branchno = argv[3];
        String branch = argv[4]; // assigned section
        String bookType = argv[5]; // booktype = M(manual), 1, 2, R(received)
        String mode = argv[6]; // mode = A(all)
        String startdate = argv[7]; // M2Date
        String enddate = argv[8]; // M2Date
        // for remote init
        PublicRte.setRemote(Boolean.valueOf(remoteflag).booleanValue());
        try
        {
            openFile(branchno, tempfilename);
            // for receive book menu
            // get all book start with branch
            if (bookType.charAt(0) == 'R')
            {
                // Switches _fbook from the key 1 chosen in openFile to key 2, so the search on the
                // branch alone in keepRecordToTemp runs on it; this must come after openFile.
                _fbook.start(2);
            }
            System.out.println("open file ok.");
            System.out.println("xxxxxx");
            keepRecordToTemp(branch, bookType, mode, startdate, enddate);
            System.out.println("xxxxxx");
            System.out.println("keepRecordToTempFile ok");
            if (_ftmp.fileSize() != 0)
            {//there are some record write to this file.
                RteRpt.recToTemp(_ftmp, reportid);
                RteRpt.insertReportStatus(tempfilename, reportid, 1);
                System.out.println("_ftmp.fileSize() > 0");
            } else
            {
                RteRpt.insertReportStatus(tempfilename, reportid, 2);
            }
            System.out.println("RteRpt ok.");
            closeFile();
        } catch (Exception e)
        {
            RteRpt.insertReportStatus(tempfilename, reportid, 2);
            System.out.println("Error BookDailyReport : " + e.getMessage());
            closeFile();
        }
        System.out.println("makeReport ok.");
    }

    /**
     * Opens the branch's book and remark files and the department file, and builds the temp file
     * with one key on bookNo.
     */
    void openFile(String branch, String tempFileName) throws Exception
    {
        _fbook = CFile.opens("book" + branch + "@cbranch");
        _fbook.start(1);
        _frem = CFile.opens("remark" + branch + "@cbranch");
        _fdep = CFile.opens("bookdepart@cbranch");
        _ftmp = new TempMasicFile(tempFileName, _tmpfield, _tmplen);
        _ftmp.setNoOfKey(1);
        _ftmp.setKey(0, false, false, _key0);
        _ftmp.buildTemp();
    }

    void closeFile()
    {
        // One try covers all four closes, so an exception from any of them skips the closes after
        // it and is dropped.
        try
        {
            _fbook.close();
            _frem.close();
            _fdep.close();
            _ftmp.close();
        } catch (Exception e)
        {}
    }

    void keepRecordToTemp(
        String branch,
        String bookType,
        String mode,
        String startdate,
        String enddate)
    {
        System.out.println("Start Keep Record To Temp");
        boolean found;
        int i = 0;
        // Only one space is added, e.g. branch "123" becomes "123 " and bookType "M" becomes "M ",
        // giving a search key like "123 M " followed by startdate.
        if (branch.length() != 4)
            branch += " ";
        if (bookType.length() == 1)
            bookType += " ";
        System.out.println(
            "branch=" + branch + ":" + "  bookType=" + bookType + ";");
        // for receive book
        if (bookType.charAt(0) == 'R')
        {
            found = _fbook.great(branch); // start at branch
        } else
        {
            // copy the rec found to temp, read others until out of section
            found = _fbook.great(branch + bookType + startdate);
        }
        while (found)
        {
            if (bookType.charAt(0) == 'R')
            {
                // Received books are read while toSection matches the branch: a receiveDate before
                // startdate is skipped, and one after enddate ends the scan.
                if (M
                    .cmps(_fbook.get("toSection").trim(), branch.trim())
                    == 0)
                {
                    if (M.cmps(_fbook.get("receiveDate"), startdate) >= 0)
                    {
                        if (M.cmps(_fbook.get("receiveDate"), enddate) > 0)
                        {
                            return;
                        }
                    } else
                    {
                        found = _fbook.next();
                        continue;
                    }
                } else
                    return;
            } else
            // this section is the fromSection
            if (M.cmps(_fbook.get("fromSection").trim(), branch.trim())
                == 0)
            {
                // booktype not match get out loop
                if (_fbook.get("bookType").charAt(0) == bookType.charAt(0))
                {
                    // Sent books stop at the first record from another section, of another book
                    // type, or with sendDate past enddate.
                    if (M.cmps(_fbook.get("sendDate"), enddate) > 0)
                        break;
                } else
                    break;
            } else
                // get out of loop
                break;
            // in mode C skip books already returned or with status A, C or R
            if (mode.charAt(0) == 'C')
            {
                // sendStatus is matched with indexOf on "ACR", so an empty status or one like "AC"
                // also counts as a match.
                if (!M.itis(_fbook.get("returnDate"), '0')
                    || "ACR".indexOf(_fbook.get("sendStatus")) >= 0)
                {
                    found = _fbook.next();
                    continue;
                }
            }
            //pass condition
            System.out.println(
                "keep to temp for : " + _fbook.get("bookNo"));
            // Clearing every field first keeps values of the previous book out of this record.
            _ftmp.set(' '); // clear all
            _ftmp.set("bookNo", _fbook.get("bookNo"));
            if (bookType.charAt(0) == 'R')
            {
                _ftmp.set("toSection", _fbook.get("fromSection"));
                String sectionName = "";
                // The section name comes from bookdepart by the exact code, or, when the code
                // starts with '0', by the code without it, e.g. "0123" then "123"; otherwise it
                // stays blank.
                if (_fdep.equal(_fbook.get("fromSection")))
                {
                    sectionName = _fdep.get("name");
                } else if (_fbook.get("fromSection").charAt(0) == '0')
                {
                    if (_fdep.equal(_fbook.get("fromSection").substring(1)))
                    {
                        sectionName = _fdep.get("name");
                    }
                }
                _ftmp.set("sectionName", sectionName);
            } else
            {
                _ftmp.set("toSection", _fbook.get("toSection"));
                String sectionName = "";
                if (_fdep.equal(_fbook.get("toSection")))
                {
                    sectionName = _fdep.get("name");
                } else if (_fbook.get("toSection").charAt(0) == '0')
                {
                    if (_fdep.equal(_fbook.get("toSection").substring(1)))
                    {
                        sectionName = _fdep.get("name");
                    }
                }
                _ftmp.set("sectionName", sectionName);
            }
            _ftmp.set("sendDate", _fbook.get("sendDate"));
            _ftmp.set("returnDate", _fbook.get("returnDate"));
            // report always show only subject 1
            // if subject 2 exists a marker is appended
            _ftmp.set("subject", _fbook.get("subject1").trim());
            if (_fbook.get("subject2").trim().length() > 0)
                _ftmp.set(
                    "subject",
                    _ftmp.get("subject").trim() + M.stou(" \u00cf"));
            String remark = "";
            // fromSection is padded or cut to 4 characters and bookType to 2, and '1' is appended
            // after bookNo to form the remark key.
            String _branch = _fbook.get("fromSection") + " ";
            String _type = _fbook.get("bookType") + " ";
            _branch = _branch.substring(0, 4);
            _type = _type.substring(0, 2);
            found =
                _frem.equal(_branch + _type + _fbook.get("bookNo") + '1');
            // Remark lines are joined trimmed, with no separator, while the remark's section, type
            // and number equal the book's.
            while (found
                && M.cmps(
                    _fbook.get("fromSection") + _fbook.get("bookType") + _fbook.get("bookNo"),
                    _frem.get("fromSection") + _frem.get("bookType") + _frem.get("bookNo"))
                == 0)
            {
                System.out.println(
                    "found remark for bookNo=" + _frem.get("bookNo"));
                remark += _frem.get("remark").trim();
                found = _frem.next();
            }
            _ftmp.set("remark", remark);
            _ftmp.insert();
            // found was reused by the remark scan; this assignment gives it back its meaning for
            // the outer loop.
            found = _fbook.next();
        }
        return;
    }
}
