/*
 * Lists the books one section sent on one date with one book type, optionally only those for a
 * given receiving section. It writes department, book number, both subjects and the joined remark
 * text to a temp file keyed on department and book number. The year taken from the send date picks
 * the yearly book and remark files. Report status is 1 when rows exist, 2 when none do and 9 on
 * error.
 */
package rte.bl.branch.book;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class DailyBookToDept implements InterfaceRpt {

	Mrecord
		_fbook,
		_frem;
	TempMasicFile
		_ftmp;

	String[]
		_tmpfield = {"depart", "bookNo", "subject1", "subject2",
			"remark"},
		_key0 = {"depart", "bookNo"};

	int[]
		_tmplen = {4, 6, 50, 50, 80};

	public void makeReport(String[] param) throws Exception {
		// param[0] is never read. The first four characters of sendDate give the year part of both
		// file names.
		String
			rcID = param[1],			// [first param] ระบบ set rcID
			reportID = param[2],		// [1]
			fromSection = param[3],		// [2]
			bookType = param[4],		// [3]
			receiver = param[5],		// [4]
			sendDate = param[6],		// [5]
			bookY = sendDate.substring(0, 4);

		// On error this logs and writes status 9.
		try {
			// open file
			openFile(bookY, rcID);
			keepRecordToTemp(fromSection, bookType, receiver, sendDate);
			// complete process
			if (_ftmp.fileSize() != 0) {
				// save to temp file
				RteRpt.recToTemp(_ftmp, reportID);

				// save to report status
				RteRpt.insertReportStatus(rcID, reportID, 1);
			} else {
				// save to report status
				RteRpt.insertReportStatus(rcID, reportID, 2);
			}
			// Called on both the success and error paths so that the three files are closed either
			// way.
			closeFile();
		} catch (Exception e) {
			// error complete process
			System.out.println(
			   "Error DailyBookToDept : "+e.getMessage());
			RteRpt.insertReportStatus(rcID, reportID, 9);
			closeFile();
		}
	}

	void openFile(String bookY, String reportID) throws Exception  {
		// open file
		_fbook = CFile.opens("book"+bookY+"@cbranch");
		_fbook.start(1);		// key: fromSection + bookType + sendDate
		_frem = CFile.opens("remark"+bookY+"@cbranch");

		// temp file
		_ftmp = new TempMasicFile(reportID, _tmpfield,_tmplen);
		_ftmp.setNoOfKey(1);
		_ftmp.setKey(0,false,false,_key0);
		_ftmp.buildTemp();
	}

	void closeFile() {
		try {
			_fbook.close();
			_frem.close();
			_ftmp.close();
		} catch (Exception e) {}
	}

	void keepRecordToTemp(String fromSection, String bookType,
	  String receiver, String bookDate) {

		boolean canGetIt;

		// Pads fromSection to four characters and bookType to two, so the concatenated key handed
		// to great() and the remark lookup keeps its parts in position. The loop then compares
		// trimmed values.
		if (fromSection.length() == 3) fromSection = fromSection+" ";
		if (bookType.length() == 1) bookType = bookType+" ";

		// test
		System.out.println("_receiver - "+receiver);

		// start read book file
		canGetIt = _fbook.great(
			fromSection+bookType+bookDate);

		// Stops at the first record whose section, type or send date differs from the request.
		// Records must therefore be stored in that key order.
		while (
			canGetIt &&
			M.cmps(_fbook.get("fromSection"), fromSection.trim()) == 0 &&
			M.cmps(_fbook.get("bookType"), bookType.trim()) == 0 &&
			M.cmps(_fbook.get("sendDate"), bookDate) == 0
			) {

			// Unless M.itis(receiver, '0') holds, only books whose toSection equals receiver are
			// kept. The others are skipped without being written.
			if (
				!M.itis(receiver, '0') &&
				M.cmps(receiver, _fbook.get("toSection")) != 0) {

				canGetIt = _fbook.next();
				continue;
			}

			_ftmp.set(' ');
			_ftmp.set("depart", _fbook.get("fromSection"));
			_ftmp.set("bookNo", _fbook.get("bookNo"));
			_ftmp.set("subject1", _fbook.get("subject1").trim());
			_ftmp.set("subject2", _fbook.get("subject2").trim());

			// start read remark file
			String bookRemark = "";

			// Remark lines for a book start at sequence "1". Their trimmed texts are joined with
			// no separator, so "Paid " and " in full" give "Paidin full".
			for (canGetIt = _frem.equal(
					_fbook.get("fromSection")+bookType+_fbook.get("bookNo")+"1");
				 canGetIt && M.cmps(
					_fbook.get("fromSection")+_fbook.get("bookType")+_fbook.get("bookNo"),
					_frem.get("fromSection")+_frem.get("bookType")+_frem.get("bookNo")
				 ) == 0;
				 canGetIt = _frem.next()) {

				bookRemark += _frem.get("remark").trim();
				// Stops after appending a line whose sequence begins with '2', or earlier once the
				// remark key changes.
				if (_frem.get("sequence").charAt(0) == '2') break;
			}

			_ftmp.set("remark", bookRemark);

			_ftmp.insert();
			// Needed because the remark loop has overwritten canGetIt. This call restores it from
			// the book file's own position.
			canGetIt = _fbook.next();
		}
	}
}
