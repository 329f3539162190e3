package utility.branch;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Registers an outgoing book (letter) of a section in this year's book file, book<yyyy>@cbranch,
 * and hands back its number, numbered from 1 each year per section and book type (key 0 of
 * book#, which GetNs101, SearchNsBook and the book jobs read). The callers pass the sending
 * section first, then the receiving one (InsertNs101 the region or head office, RteInsertBook
 * the underwriting section whose code RteSearchBook reads back), then the sender.
 */
public class SaveBook {

	public static String insertBook(String fromSection, String toSection, String sender, String bookType,
			String reference, String subject, String subject2) throws Exception {
		return insertBook(fromSection, toSection, sender, bookType, reference, subject, subject2, "N", "");
	}

	public static String insertBook(String fromSection, String toSection, String sender, String bookType,
			String reference, String subject, String subject2, String status) throws Exception {
		return insertBook(fromSection, toSection, sender, bookType, reference, subject, subject2, status, "");
	}

	// receiveFlag has no field in book#; it is taken for the callers' sake and not stored.
	public static String insertBook(String fromSection, String toSection, String sender, String bookType,
			String reference, String subject, String subject2, String status, String receiveFlag) throws Exception {
		String sysDate = DateInfo.sysDate();
		Mrecord book = CFile.opens("book" + sysDate.substring(0, 4) + "@cbranch");
		book.lock();
		try {
			book.set(' ');
			book.set("fromSection", fromSection);
			book.set("bookType", bookType);
			String group = book.get("fromSection") + book.get("bookType") + book.get("filler");
			String bookNo = M.setlen("1", book.layout().length("bookNo"));
			book.start(0);
			if (book.equalLess(group + "~") && (book.get("fromSection") + book.get("bookType") + book.get("filler")).equals(group))
				bookNo = M.inc(book.get("bookNo"));
			book.set(' ');
			book.set("fromSection", fromSection);
			book.set("bookType", bookType);
			book.set("bookNo", bookNo);
			book.set("toSection", toSection);
			book.set("sender", sender);
			// referenceKey holds the policy number a reference carries after its letters, as RteSearchBook
			// seeks it and SearchReceiveBook and SearchBookForReprint show it: RteInsertBook's "FLP" +
			// policyNo, CustomerCareTemp's policyType + ":" + policyNo + ":...". A reference without
			// digits (InsertNs101's policy type, which GetNs101 hands back) is kept whole.
			int at = 0;
			while (at < reference.length() && !Character.isDigit(reference.charAt(at)))
				at++;
			book.set("referenceKey", at < reference.length() ? reference.substring(at) : reference);
			book.set("subject1", subject);
			book.set("subject2", subject2);
			book.set("sendStatus", status);
			book.set("sendDate", sysDate);
			if (!book.insert())
				throw new Exception("insertBook: " + book.lastError());
			return bookNo;
		} finally {
			book.release();
		}
	}
}
