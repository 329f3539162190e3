package rte.search.branch.book;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * Registers an outgoing book: Object[] {fromSection, bookNo ("0000" for a new one), toSection,
 * bookType, referenceKey, sender, subject} takes the next number of fromSection and bookType from
 * this year's brunning@book, adds the book to this year's book file of cbranch and answers its
 * number. A section with no running number ends with status 1.
 */
public class InsertBook extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkObjectArray(param, 7) && ((Object[])param)[0] instanceof String
			&& ((Object[])param)[3] instanceof String;
	}

	public Object result(Object param) throws Exception
	{
		Object[] p = (Object[])param;
		String today = M.sysdate();
		Mrecord run = CFile.opens("brunning" + today.substring(0, 4) + "@book");
		run.set("sender", (String)p[0]);
		run.set("bookType", (String)p[3]);
		String key = run.get("sender") + run.get("bookType");
		String bookNo = (String)p[1];
		if (M.itis(bookNo, '0')) {
			run.lock();
			try {
				if (!run.equal(key))
					exit("no running number for " + p[0] + " " + p[3]);
				bookNo = run.get("bookNumber");
				run.delete();
				run.set("bookNumber", M.inc(bookNo));
				if (!run.insert())
					exit("update running number fail : error " + run.lastError());
			} finally {
				run.release();
			}
		}
		Mrecord book = CFile.openbuild("book" + today.substring(0, 4) + "@cbranch");
		book.set(' ');
		book.set("fromSection", (String)p[0]);
		book.set("bookNo", bookNo);
		book.set("toSection", (String)p[2]);
		book.set("bookType", (String)p[3]);
		book.set("referenceKey", (String)p[4]);
		book.set("sender", (String)p[5]);
		book.set("subject1", (String)p[6]);
		book.set("sendDate", today);
		if (!book.insert())
			exit("insert book fail : " + bookNo + " error " + book.lastError());
		return bookNo;
	}
}
