/*
 * Validates a pre-inform or pre-extra underwriting book for a WAP or PHO application, given [book
 * number, file suffix]. Each failed check exits with code 9 and an NCRTE message. The checks run
 * in this order: the book exists, the reference prefix, the book type, not cancelled, the
 * application exists, the refusal status, the approval, then the pay period. FALSE is returned
 * only when all of them pass, and yymm and appno keep the book's month and application number for
 * the later lookups.
 */
package rte.bl.branch.newcase;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.underwrite.BookID;
import utility.underwrite.MessageID;

public class CheckWAPBook extends Mrte{

	String yymm,appno;

	public static void main(String[] args)throws Exception{
		CheckWAPBook chk = new CheckWAPBook();
		chk.result(args);
	}

	public boolean paramOK(Object param){
		return CheckParam.checkStringArray(param,2);
	}

	public Object result(Object input)throws Exception{
		String[] param = (String[])input;

		String book = param[0];
		String suffix = param[1];

		Mrecord ubook = CFile.opens("cunderwrite","ubook"+suffix);
		if(!ubook.equal(book))
			exit(NCRTE.BOOK_NOT_FOUND,9);

		yymm 	= ubook.get("yymm");
		appno 	= ubook.get("referenceNo");
		if( !appno.startsWith("WAP") &&
			!appno.startsWith("PHO"))
				exit(NCRTE.NOT_WAP_CASE,9);
		if( 
			(ubook.get("bookType").compareTo(BookID.PRE_INFORM) != 0 )&&
			(ubook.get("bookType").compareTo(BookID.PRE_EXTRA) != 0) )
				exit(NCRTE.INVALID_BOOK_TYPE,9);

		if(ubook.get("status").compareTo("C") == 0)
			exit(NCRTE.CANCELLED_BOOK,9);

		boolean equ = CFile.opens("cunderwrite","appln"+yymm).equal(appno);
		if(!equ)
			exit(NCRTE.APP_NOT_FOUND+" "+appno,9);

		Mrecord refuse = CFile.opens("cunderwrite","refuse");
		refuse.start(1);
		// A refusal record blocks the case unless its status is R; a case with no refusal record
		// passes.
		if(refuse.equal(appno)){
			if(refuse.get("status").compareTo("R") != 0)
				exit(NCRTE.WAP_REFUSED,9);
		}
		boolean approved = false; 
		if(ubook.get("bookType").compareTo(BookID.PRE_INFORM) == 0){
			Mrecord bookdetail = CFile.opens("cunderwrite","bookdetail"+suffix);
			// The scan reads detail lines until bookNo changes and stops early at the first
			// approval message code.
			boolean equalgreat = bookdetail.equalGreat(book);
			while( !approved && equalgreat ){
				if(bookdetail.get("bookNo").compareTo(book) != 0)
					break;
				if( 	bookdetail.get("messageCode").startsWith(MessageID.APPROVE_PRE_INFORM) || 
						bookdetail.get("messageCode").startsWith(MessageID.APPROVE_PRE_INFORM_CONDITION))
					approved = true;
				equalgreat = bookdetail.next();
			}
			if(!approved)
				exit(NCRTE.WAP_NOT_APPROVE,9);
		}

		// extra-premium books are never rejected here
		if(ubook.get("bookType").compareTo(BookID.PRE_EXTRA) == 0){
			if(false)
				exit(NCRTE.WAP_NOT_APPROVE,9);
		}

		//====================== Pay in period =============================
		String sysDate 	= DateInfo.sysDate();
		// The value calyymmdd gives for sendDate to today is compared with "000600" by M.cmps; a
		// larger value, such as "000715", exits.
		String minus 	= DateInfo.calyymmdd(ubook.get("sendDate"),sysDate);
		if( M.cmps(minus,"000600") > 0 )
			exit(NCRTE.NOT_PAY_IN_PERIOD,9);

		return Boolean.FALSE;
	}
}
