/*
 * Builds a temp report of the books received by one section. makeReport opens the book files and
 * may first delete books that also appear in the previous year's book file. keepRecordToTemp then
 * walks the book file by receiving section and writes one temp row per qualifying book, with a
 * "region:department" label and a haveDetail flag. While doing so it also marks unreceived region
 * inform entries as received. The report status is 1 when rows were written, 2 when none were, and
 * 9 on an exception, and the files are closed in both the normal and the error path.
 */
package rte.bl.branch.book;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class SearchReceiveBook implements InterfaceRpt {

  Mrecord _fbook, _fbdet, _fdept, _frinf, _fport, _fubk;
  TempMasicFile _ftmp;
  String _date = "00000000";
  String[] _tmpfield = new String[] { "section", "bookType", "bookNo",
      "sendDate", "subject", "receiveNo", "sectionName", "haveDetail", "print",
      "policyNo" };
  String[] _key0 = new String[] { "section", "bookType", "bookNo" };
  /**
   * Field widths, matched by position with _tmpfield; for example subject holds 165 characters and
   * haveDetail holds 5, enough for "false".
   */
  int[] _tmplen = new int[] { 4, 2, 6, 8, 165, 6, 50, 5, 1, 8 };

  /**
   * args are isRemote, reportID, reportNo, userId, section and receive, in that order; userId is
   * also the suffix of the book, bookdetail and ubook file names.
   */
  public void makeReport(String[] args) throws Exception {
    String isRemote = args[0];
    String reportID = args[1];
    String reportNo = args[2];
    String userId = args[3];
    String section = args[4];
    String receive = args[5];
    _date = DateInfo.sysDate();

    if (isRemote.compareTo("false") == 0) {
      PublicRte.setRemote(false);
    } else {
      PublicRte.setRemote(true);
    }

    try {
      openFile(userId, reportID);
      // The duplicate purge runs only when userId equals the first four characters of the system
      // date and the remaining four compare at or below "0112".
      if ((M.cmps(userId, _date.substring(0, 4)) == 0) && (M.cmps(_date.substring(4),"0112") <= 0)) {
        removeReplicateBook(section);
      }
      keepRecordToTemp(section, receive);
      if (_ftmp.fileSize() != 0) {
        RteRpt.recToTemp(_ftmp, reportNo);
        RteRpt.insertReportStatus(reportID,reportNo, 1);
      }else {
        RteRpt.insertReportStatus(reportID,reportNo, 2);
      }
      closeFile();
    } catch (Exception e) {
      RteRpt.insertReportStatus(reportID,reportNo, 9);
      System.out.println("Error SearchReceiveBook : "+e.getMessage());
      closeFile();
    }
  }

  void openFile(String branch, String reportID) throws Exception {
    _fbook = CFile.opens("book" + branch + "@cbranch");
    _fbook.start(2);

    _fbdet = CFile.opens("bookdetail" + branch + "@cbranch");
    _fdept = CFile.opens("bookdepart@cbranch");
    _frinf = CFile.opens("region_informbook@cunderwrite");
    _fport = CFile.opens("portbook@cunderwrite");
    _fubk = CFile.opens("ubook" + branch + "@cunderwrite");

    _ftmp = new TempMasicFile(reportID, _tmpfield, _tmplen);
    _ftmp.setNoOfKey(1);
    _ftmp.setKey(0, false, false, _key0);

    _ftmp.buildTemp();
  }

  /** Removes books sent in the previous year that also exist in that year's book file. */
  void removeReplicateBook(String section) {
    try {
      String preYear = M.dec(_date.substring(0, 4));
      Mrecord _fpre = CFile.opens("book" + preYear + "@cbranch");

      // Walks from the record that great(section) finds while toSection still equals the section,
      // and checks only books whose sendDate begins with the previous year.
      for (boolean b = _fbook.great(section); b
          && (M.cmps(_fbook.get("toSection"), section) == 0); b = _fbook.next()) {
        if (_fbook.get("sendDate").startsWith(preYear)) {
          // A short fromSection or bookType gets one trailing space, so "007" becomes "007 ",
          // which builds the section, type and number key used by the previous-year file.
          String fSec = (_fbook.get("fromSection").length() == 4) ? _fbook
              .get("fromSection") : _fbook.get("fromSection") + " ";
          String fBook = (_fbook.get("bookType").length() == 2) ? _fbook
              .get("bookType") : _fbook.get("bookType") + " ";
          String fromBook = fSec + fBook;
          if (_fpre.equal(fromBook + _fbook.get("bookNo"))) {
            _fbook.delete();
          }
        }
      }
      _fpre.close();
    } catch (Exception e1) {
    }
  }

  void closeFile() {
    try {
      _fbook.close();
      _fbdet.close();
      _fdept.close();
      _frinf.close();
      _fport.close();
      _fubk.close();

      _ftmp.close();
    } catch (Exception ignored) {
    }
  }

  void keepRecordToTemp(String section, String receive) {
    boolean b;
    int noOfRec = 0;
    // A three-character section is padded to four, so "007" gives the start key "007 000000".
    if (section.length() == 3)
      section = section + " ";
    // Receive code 'G' positions exactly on that key and keeps looping only while
    // M.itis(receiveNo, '0') holds; any other code starts from great instead.
    if (receive.charAt(0) == 'G')
      b = _fbook.equal(section + "000000");
    else
      b = _fbook.great(section + "000000");

    while (b && (M.cmps(section.trim(), _fbook.get("toSection")) == 0)
        && ((receive.charAt(0) != 'G') || (M.itis(_fbook.get("receiveNo"),
            '0')))) {
      // Code 'P' skips records for which M.itis(receiveNo, '0') holds, and books sent by the
      // section itself are always skipped.
      if ((receive.charAt(0) == 'P')
          && (M.itis(_fbook.get("receiveNo"), '0'))) {
        b = _fbook.next();
        continue;
      }
      if (M.cmps(section.trim(), _fbook.get("fromSection")) == 0) {
        b = _fbook.next();
        continue;
      }
      String region="";
      String deptName = "";
      String haveDetail = "false";
      String fromSect = _fbook.get("fromSection");
      // A 'B' book counts as having detail and takes its region label when its sending port is
      // flagged as a region branch and that region has both a department and an inform entry keyed
      // by region code, send year and book number.
      if (_fbook.get("bookType").charAt(0) == 'B'
          && _fport.equal(_fbook.get("fromSection"))
          && _fport.get("isRegionBranch").charAt(0) == 'Y'
          && _fdept.equal(_fport.get("regionCode"))
          && _frinf.equal(_fport.get("regionCode")
              + _fbook.get("sendDate").substring(0, 4)
              + _fbook.get("bookNo"))) {
        haveDetail = "true";
        deptName = _fdept.get("name");
        region = _fport.get("regionCode");

        // Changes netFlag from Y to P and stamps today's date, so a later run leaves the entry
        // unchanged.
        if (_frinf.get("netFlag").charAt(0) == 'Y') {
          _frinf.set("receiveDate",DateInfo.sysDate());
          _frinf.set("netFlag","P");
          _frinf.update();
        }
      }

      if (deptName.length() == 0 && _fdept.equal(_fbook.get("fromSection"))) {
        deptName = _fdept.get("name");
      }

      // The pad goes after bookNo: section "007", number "000123" and type "B1" give "007000123
      // B1", which matches a 9-character detail reference padded to 10 and followed by its type.
      String reference;
      if (fromSect.length() == 3)
        reference = fromSect + _fbook.get("bookNo") + " "
            + _fbook.get("bookType");
      else
        reference = fromSect + _fbook.get("bookNo") + _fbook.get("bookType");

      // Two-digit numeric book types from sections starting with 11, 17 or 18 always have detail;
      // in other cases the bookdetail record found by great(reference) must match the reference
      // exactly.
      if ((_fbook.get("bookType").length() == 2)
          && M.numeric(_fbook.get("bookType"))
          && (M.match(2, "11", 0, _fbook.get("fromSection"), 0)
              || M.match(2, "17", 0, _fbook.get("fromSection"), 0) || M.match(
              2, "18", 0, _fbook.get("fromSection"), 0))) {
        haveDetail = "true";
      } else if (haveDetail.equals("false") && _fbdet.great(reference)) {
        String mySelf = (_fbdet.get("reference").length() == 10) ? _fbdet
            .get("reference") : _fbdet.get("reference") + " ";
        if (M.cmps(mySelf + _fbdet.get("bookType"), reference) == 0) {
          haveDetail = "true";
        }
      }

      // Blanks the temp record first, so fields not set below, such as policyNo, stay empty.
      _ftmp.set(' ');
      _ftmp.set("section", _fbook.get("fromSection"));
      _ftmp.set("bookType", _fbook.get("bookType"));
      _ftmp.set("bookNo", _fbook.get("bookNo"));
      _ftmp.set("sendDate", _fbook.get("sendDate"));
      // For sections starting with 11, 17 or 18 that have a ubook entry for the book number, the
      // trimmed subject is followed by the person's name in parentheses.
      if ((_fbook.get("fromSection").startsWith("11")
          || _fbook.get("fromSection").startsWith("17") ||
               M.match(2, "18", 0, _fbook.get("fromSection"), 0)) &&
          _fubk.equal(_fbook.get("bookNo"))) {
        _ftmp.set("subject", _fbook.get("subject1").trim()
            + _fbook.get("subject2").trim() + " (" + _fubk.get("firstName")
            + " " + _fubk.get("lastName") + ")");
      } else
        _ftmp.set("subject", _fbook.get("subject1") + _fbook.get("subject2"));
      _ftmp.set("receiveNo", _fbook.get("receiveNo"));
      // When neither a region nor a department is found, the label is just ":".
      _ftmp.set("sectionName", region+":"+deptName);
      // Only an 8-character referenceKey is stored as the policy number.
      if(_fbook.get("referenceKey").length() == 8)
        _ftmp.set("policyNo",_fbook.get("referenceKey"));
      _ftmp.set("haveDetail", haveDetail);
      _ftmp.set("print", "N");

      _ftmp.insert();

      b = _fbook.next();
    }// End while
  }
}
