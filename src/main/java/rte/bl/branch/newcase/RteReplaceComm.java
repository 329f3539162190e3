/*
 * Checks the inputs for a replacement case and returns what it found. It checks that the
 * application number exists in nbapplication and nbinsured, and that the reject number exists in
 * the refuse file. It also checks that the given book, in that year's ubook file, holds an
 * approving pre-inform line whose other-text starts with the reject number. The returned Vector
 * has a three-name array at index 0, followed by one message for each failed check.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;
import utility.underwrite.MessageID;
import utility.underwrite.UNW;

public class RteReplaceComm extends Mrte  {

/** Constructor
 */
 public RteReplaceComm() {
 }

 public boolean paramOK( Object objIn) {
    return true;
 }

 public static void main( String[] args) throws Exception  {
	Object[] objIn = new Object[2];
	objIn[0] = new Integer(1);
	objIn[1] = new String[] {"PI009003" ,"5201534" ,"2552" ,"141962" };
    new RteReplaceComm().result(objIn);
 }

 /**
  * Expects Object[] {Integer option, String[4] {applicationNo, rejectNo, year, bookNo}}. Only
  * option 1 does any work; any other option returns null.
  */
 public Object result( Object objIn) throws Exception {
	Object[] paramIn = (Object[])objIn;
	Vector retVector = null;
	int opt = ((Integer)paramIn[0]).intValue();
	switch(opt){
		case 1:
			String[] strIn = (String[]) paramIn[1];
			retVector = doCheckInput(strIn[0], strIn[1], strIn[2], strIn[3]);
			break;
		default:
	}
	return retVector;
 }
 
 /**
  * Messages are appended in the order the checks run. A fullName slot stays "" when its record is
  * not found: slot 0 is the insured, 1 the refuse record, 2 the book.
  */
 private Vector doCheckInput(String applicationNo, String rejectNo,
								String yearStr, String bookNo) 
 		throws Exception {
 	Vector retVector = new Vector();
 	Mrecord nbApplication, nbInsured;
 	Mrecord runRefuse;
 	Mrecord uBook, bookDetail, otherText;
 	
 	// Check that the application exists
 	String[] fullName = new String[3];
 	
 	// Starts every name as "" so the array returned at index 0 has no null slots when a lookup
 	// fails.
 	for (int idx = 0 ; idx < fullName.length ; idx++) {
 		fullName[idx] = "";
 	}
 	nbApplication = CFile.opens("cbranch", "nbapplication");
 	nbInsured = CFile.opens("cbranch", "nbinsured");
 	if (nbApplication.equal(applicationNo)) {
 	} else {
 		retVector.add(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba \u00a1\u00b8. \u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7 ") + applicationNo);
 	}
 	if (nbInsured.equal(applicationNo)) {
 		fullName[0] = UNW.getFullName(nbInsured);
 	} else {
 		retVector.add(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba \u00a1\u00b8. \u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7 ") + applicationNo);		
 	}
 	// Check that the reject number exists in the refuse file
 	runRefuse = CFile.opens("cunderwrite", "refuse");
 	// The lookup by reject number below is made after start(3) on the refuse file.
 	runRefuse.start(3);
 	if (runRefuse.equal(rejectNo)) {
 		fullName[1] = UNW.getFullName(runRefuse);
 	} else {
 		retVector.add(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba \u00e0\u00c5\u00a2\u00c2\u00a1\u00e0\u00c5\u00d4\u00a1 ") + rejectNo);		
 	}
 	// Check that Application is appeared in the appointed Book or not
 	int found = 0;
 	// Book files are split by year: yearStr is appended to the file name, so "2552" opens
 	// "ubook2552", and the bookdetail and othertext files are chosen the same way.
 	uBook = CFile.opens("cunderwrite", "ubook" + yearStr);
 	if (uBook.equal(bookNo)) {
 		// Only books whose referenceNo starts with WAP or PHO have their detail lines scanned; any
 		// other book gets one fixed message.
 		if (uBook.get("referenceNo").startsWith("WAP") ||
 			uBook.get("referenceNo").startsWith("PHO")) {
 			fullName[2] = UNW.getFullName(uBook);
 			bookDetail = CFile.opens("cunderwrite", "bookdetail" + yearStr);
 			// The current size is kept so the check after the loop can tell whether the scan added
 			// any mismatch message.
 			int messages = retVector.size();
 			// The scan starts from bookNo with great() and stops at the first detail line of
 			// another book, at the end of the file, or as soon as a match sets found.
 			boolean cont = bookDetail.great(bookNo);
 			while (found == 0 && cont && 
 					bookDetail.get("bookNo").compareTo(bookNo) == 0) {
 				if (bookDetail.get("messageCode").startsWith(MessageID.APPROVE_PRE_INFORM)) {
 					otherText = CFile.opens("cunderwrite", "othertext" + yearStr);
 					// The other-text key is bookNo followed by the detail line's messageType and
 					// sequence.
 					if (otherText.equal(bookNo+bookDetail.get("messageType")+bookDetail.get("sequence"))) {
 						// Only the first seven characters of the message are compared with
 						// rejectNo; a message shorter than seven characters makes substring throw.
 						String otherName = otherText.get("message").substring(0, 7);
 						if (rejectNo.compareTo(otherName) == 0) {
 							found = 1;
 						} else {
 							// Each approving line that names another number adds its own message,
 							// so several can build up before a match or the end of the book.
 							retVector.add(M.stou("\u00e4\u00c1\u00e8\u00e3\u00aa\u00e8\u00cd\u00b9\u00d8\u00c1\u00d1\u00b5\u00d4\u00e0\u00a4\u00ca\u00e1\u00b7\u00b9\u00e0\u00c5\u00a2\u00c2\u00a1\u00e0\u00c5\u00d4\u00a1 " + rejectNo 
 									+ " [\u00e0\u00bb\u00e7\u00b9\u00a2\u00cd\u00a7  " + otherName + "]"));
 						}
 					}
 				} 
 				cont = bookDetail.next();	
 			}
 			// A book with no approving line for the reject number says so once.
 			if (found == 0 && retVector.size() == messages) {
 				retVector.add(M.stou("\u00e4\u00c1\u00e8\u00e3\u00aa\u00e8\u00cd\u00b9\u00d8\u00c1\u00d1\u00b5\u00d4\u00e0\u00a4\u00ca\u00e1\u00b7\u00b9\u00e0\u00c5\u00a2\u00c2\u00a1\u00e0\u00c5\u00d4\u00a1 " + rejectNo));
 			}
 		} else {
 			retVector.add(M.stou("\u00e4\u00c1\u00e8\u00e3\u00aa\u00e8\u00cb\u00b9\u00d1\u00a7\u00ca\u00d7\u00cd\u00cd\u00b9\u00d8\u00c1\u00d1\u00b5\u00d4\u00e0\u00a4\u00ca\u00e1\u00b7\u00b9"));
 		}

 	} else {
 		retVector.add(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00cb\u00b9\u00d1\u00a7\u00ca\u00d7\u00cd"));
 	}
 	// The names go in front so callers read index 0 as the names and every later element as a
 	// message.
 	retVector.insertElementAt(fullName, 0);
 	return retVector;
 }
 
}
