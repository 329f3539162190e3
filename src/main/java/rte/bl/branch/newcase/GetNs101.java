/*
 * Assembles a book for a book reference. The newcasebook entry found on key 1 supplies the year,
 * section, type and number used to find the book in the file named "book" plus yyyy. The result
 * holds ten header values followed by a vector of detail rows. If either lookup fails, the call
 * ends with code 9.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;
import utility.support.TextUtility;
import utility.underwrite.UNW;

public class GetNs101  extends Mrte {

	public boolean paramOK(Object param) {
		return param instanceof String;
	}

	public Object result(Object param) throws Exception {
		String record = param.toString();
		Vector result = new Vector();
	
		Mrecord bk = CFile.opens("cbranch","newcasebook");
		bk.start(1);
		System.out.println("1");
		if (bk.equal(record) ==  false) exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00cb\u00b9\u00d1\u00a7\u00ca\u00d7\u00cd"), 9);
		System.out.println("2");
		Mrecord b = CFile.opens("cbranch","book" + bk.get("yyyy"));
		// The key is fromSection filled to 4 characters, then bookType filled to 2, then bookNo as
		// stored.
		String key = TextUtility.fillString(bk.get("fromSection"),4,false) + TextUtility.fillString(bk.get("bookType"),2,false) + bk.get("bookNo");
		System.out.println("3 " + key);
		if (b.equal(key) == false) exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00cb\u00b9\u00d1\u00a7\u00ca\u00d7\u00cd"), 9);
		System.out.println("4");
		result.add(b.get("fromSection"));
		result.add(b.get("toSection"));
		result.add(b.get("subject1"));
		result.add(b.get("subject2"));
		result.add(b.get("bookNo"));
		result.add(b.get("bookType"));
		result.add(bk.get("signerName"));
		result.add(bk.get("signerPosition"));
		result.add(b.get("referenceKey"));
		result.add(b.get("sendDate"));
		
		Mrecord bd = CFile.opens("cbranch","newcasebookdetail");
		Vector  det = new Vector();
		
		Mrecord nbi = CFile.opens("cbranch","nbinsured");
		Mrecord nba = CFile.opens("cbranch","nbapplication");
		
		
		// Reading starts at the first detail at or after the reference and stops at the first
		// detail whose bookReference differs, so only this book's details are read. A detail is
		// kept only when both nbinsured and nbapplication hold its tempPolicyNo.
		for (boolean ok = bd.equalGreat(record); ok ; ok = bd.next()) {
			
			if (bd.get("bookReference").compareTo(record) != 0) break;
			if (nbi.equal(bd.get("tempPolicyNo")) && nba.equal(bd.get("tempPolicyNo"))) {
				det.add(new String[] {
					bd.get("tempPolicyNo"),
					UNW.getFullName(nbi),
					bd.get("remark"),
					nba.get("tempRpNo"),
					nba.get("applicationStatus")
				});
				
			}				
		}
		
		// The detail vector is the eleventh element of the result, after the ten header values.
		result.add(det);
		
		
		return result;
	}
	
}
