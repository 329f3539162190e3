/*
 * Lists the books a section received on a given date from sections 11xx, 17xx and 18xx, for
 * reprinting. makeReport opens the year's book file on key 2. searchReceiveBook walks the records
 * whose toSection is the requested section and copies each match, with the sender's name from
 * bookdepart, into a temp file keyed by sending section, book type and book number. The rows then
 * go to RteRpt with status 1, or status 2 when none matched, or 9 on an exception.
 */
package rte.bl.branch.book;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class SearchBookForReprint implements InterfaceRpt {

    Mrecord _fbook = null;
    Mrecord _fdept = null;
    TempMasicFile _ftemp = null;
    String[] _tmpfield = {"section", "bookType", "bookNo", "sendDate", 
    					  "subject", "receiveNo", "sectionName", "print", "policyNo"};
    String[] _key0 = {"section", "bookType", "bookNo"};
    int[] _tmplen = {4, 2, 6, 8, 100, 6, 50, 1, 8};
    
    
    public SearchBookForReprint() {
    }

    public void makeReport(String[] ps) throws Exception {
        String remote = ps[0];
        String rptKey = ps[1];
        String rptNo = ps[2];
        String section = ps[3];
        String bookYear = ps[4];
		String chkDate = ps[5];	

        // Only the exact text "true" enables remote mode; this runs before the try, so a null flag
        // throws out of makeReport with no status recorded.
        PublicRte.setRemote(remote.compareTo("true")==0 ? true : false);
        try {
            _fbook = CFile.opens("book" + bookYear + "@cbranch");
            // Key 2 must order records by toSection, since the search starts at section+" 000001"
            // and stops at the first record with another toSection.
            _fbook.start(2);
            _fdept = CFile.opens("bookdepart@cbranch");
            _ftemp = new TempMasicFile("rptbranch", _tmpfield, _tmplen);
            _ftemp.keyField(false, false, _key0);
            _ftemp.buildTemp();

            searchReceiveBook(section, chkDate);

            System.out.println("RTE SearchBookForReprint tempfile size = " + _ftemp.fileSize());
            if (_ftemp.fileSize() != 0) {
                RteRpt.recToTemp(_ftemp, rptNo);
                RteRpt.insertReportStatus(rptKey, rptNo, 1);
            } else {
                RteRpt.insertReportStatus(rptKey, rptNo, 2);
            }

        } catch (Exception e) {
            RteRpt.insertReportStatus(rptKey, rptNo, 9);
            System.out.println("Error SearchReceiveBook : " + e.getMessage());
        } finally {
            try {
                _fbook.close();
                _fdept.close();
                _ftemp.close();
            } catch (Exception e) {
            }
        }
    }

    void searchReceiveBook(String section, String chkDate) {
        boolean found;
        // Search from the first bookNo received by the section.
        found = _fbook.equalGreat(section+" "+"000001");
        while (found&&M.cmps(_fbook.get("toSection"),section)==0) {
        	System.out.println("bookNo = " + _fbook.get("bookNo") + "   receiveDate = " + _fbook.get("receiveDate")) ;
            // receiveDate must equal chkDate over 8 characters, and fromSection must be exactly 4
            // characters starting 11, 17 or 18; e.g. 1702 qualifies, while 1201 and a 3-character
            // branch code do not.
            if (M.match(8, chkDate, 0, _fbook.get("receiveDate"), 0) && _fbook.get("fromSection").length() == 4 && 
            	(M.match(2, _fbook.get("fromSection"), 0, "11", 0) || 
            	 M.match(2, _fbook.get("fromSection"), 0, "17", 0) || M.match(2, _fbook.get("fromSection"), 0, "18", 0))) {
                
                String deptName = "";
                // A sender missing from bookdepart leaves sectionName empty instead of failing the
                // row.
                if (_fdept.equal(_fbook.get("fromSection"))){
                    deptName = _fdept.get("name");
                } 				
				
                _ftemp.set(' ');
                _ftemp.set("section", _fbook.get("fromSection"));
                _ftemp.set("bookType", _fbook.get("bookType"));
                _ftemp.set("bookNo", _fbook.get("bookNo"));
                _ftemp.set("sendDate", _fbook.get("sendDate"));
                _ftemp.set("subject", _fbook.get("subject1") + _fbook.get("subject2"));
                _ftemp.set("receiveNo", _fbook.get("receiveNo"));
                _ftemp.set("sectionName", deptName);
                _ftemp.set("print", "N");

                // referenceKey is copied as policyNo only when it is exactly 8 characters, the
                // width of the policyNo field.
                if (_fbook.get("referenceKey").length() == 8)
                    _ftemp.set("policyNo", _fbook.get("referenceKey"));

                _ftemp.insert();
            }
            found = _fbook.next();
        }
    }
}
