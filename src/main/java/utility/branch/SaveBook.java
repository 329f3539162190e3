package utility.branch;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Registers an outgoing book (letter) of a branch in book@cbranch and hands back its number,
 * numbered from 1 each year per branch.
 */
public class SaveBook {

	public static String insertBook(String branch, String fromSection, String toSection, String bookType,
			String reference, String subject, String subject2) throws Exception {
		return insertBook(branch, fromSection, toSection, bookType, reference, subject, subject2, "N", "");
	}

	public static String insertBook(String branch, String fromSection, String toSection, String bookType,
			String reference, String subject, String subject2, String status) throws Exception {
		return insertBook(branch, fromSection, toSection, bookType, reference, subject, subject2, status, "");
	}

	public static String insertBook(String branch, String fromSection, String toSection, String bookType,
			String reference, String subject, String subject2, String status, String receiveFlag) throws Exception {
		String sysDate = DateInfo.sysDate();
		String yyyy = sysDate.substring(0, 4);
		Mrecord book = CFile.opens("book@cbranch");
		book.lock();
		try {
			String bookNo = M.setlen("1", book.layout().length("bookNo"));
			if (book.equalLess(yyyy + branch + "~") && book.get("yyyy").equals(yyyy) && book.get("branch").equals(branch))
				bookNo = M.inc(book.get("bookNo"));
			book.set(' ');
			book.set("yyyy", yyyy);
			book.set("branch", branch);
			book.set("bookNo", bookNo);
			book.set("fromSection", fromSection);
			book.set("toSection", toSection);
			book.set("bookType", bookType);
			book.set("reference", reference);
			book.set("subject", subject);
			book.set("subject2", subject2);
			book.set("status", status);
			book.set("receiveFlag", receiveFlag);
			book.set("sysDate", sysDate);
			if (!book.insert())
				throw new Exception("insertBook: " + book.lastError());
			return bookNo;
		} finally {
			book.release();
		}
	}
}
