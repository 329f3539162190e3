/*
 * Lists the books that a branch received on a given date, together with their temp policy numbers.
 * It walks the nsresponse records for the branch and date in order. For each book it gathers the
 * nsdetail temp policy numbers with status N and every nsover temp policy number. It returns a
 * Vector of three Vectors: book numbers as String[1], and detail and over entries as String[2]
 * {bookNo, tempPolicyNo}.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.support.TextUtility;

public class RteSearchResponse extends Mrte {

	public boolean paramOK(Object objIn) { 

		return CheckParam.checkStringArray(objIn, 2);

	}

	public Object result(Object objIn) throws Exception {
		String[] p = (String[]) objIn;
		String branch = p[0];
		String date = p[1];
		// date must start with the four-character year, because that year prefixes the nsdetail
		// and nsover keys.
		String year = date.substring(0, 4);
		Mrecord nsresponse = CFile.opens("cbranch", "nsresponse");
		Mrecord nsover = CFile.opens("cbranch","nsover");
		Mrecord nsdetail = CFile.opens("cbranch","nsdetail");
		CFile.opens("cbranch","nbinsured");
		CFile.opens("cbranch","nbapplication");
		boolean found;
		
		nsresponse.start(2);
		System.out.println("branch=" + branch + "  date=" + date) ;
		
		Vector vResponseIds = new Vector();
		Vector vDetails = new Vector();
		Vector vOver = new Vector();
		
		Vector retVector = new Vector();
		
		// The key is the branch, made four characters wide by fillString, followed by the date.
		// The walk ends at the first record whose trimmed fromSection or receiveDate no longer
		// matches.
		for (found = nsresponse.equal(TextUtility.fillString(branch, 4, false) + date) ; 
				found && nsresponse.get("fromSection").trim().equals(branch) 
				&& nsresponse.get("receiveDate").equals(date); 
				found = nsresponse.next()) {
			
			// Both inner loops reuse found, which is harmless because the outer loop assigns it
			// again from next() before it tests it.
			vResponseIds.addElement(new String[] {nsresponse.get("bookNo")});
			
			// detail records of this book with status 'N'
			for (found = nsdetail.great(year + TextUtility.fillString(branch, 4, false) 
					+ nsresponse.get("bookNo")); found && nsdetail.get("yyyy")
					.equals(nsresponse.get("yyyy")) && nsdetail.get("fromSection").trim()
					.equals(nsresponse.get("fromSection").trim()) && nsdetail.get("bookNo")
					.equals(nsresponse.get("bookNo")); found = nsdetail.next()) {
				
				// Only detail lines whose status begins with N are kept; an empty status would
				// make charAt throw.
				if (nsdetail.get("status").charAt(0) == 'N') {
					vDetails.addElement(new String[] {nsresponse.get("bookNo"), nsdetail.get("tempPolicyNo")});
				}
			}
			
			// nsover records of this book
        	for (found = nsover.equal(year + TextUtility.fillString(branch, 4, false) 
                	+ nsresponse.get("bookNo")); found && nsover.get("yyyy")
					.equals(nsresponse.get("yyyy")) && nsover.get("fromSection").trim()
					.equals(nsresponse.get("fromSection").trim()) && nsover.get("bookNo")
					.equals(nsresponse.get("bookNo")); found = nsover.next()) {
				// Every nsover line of the book is kept, whatever its status.
				vOver.addElement(new String[] {nsresponse.get("bookNo"),nsover.get("tempPolicyNo")});
			}
	
		}
		
		// Callers depend on this order: book numbers, then details, then over entries.
		retVector.addElement(vResponseIds);
		retVector.addElement(vDetails);
		retVector.addElement(vOver);
		
		return retVector;
	}
	
	
}
