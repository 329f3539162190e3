/*
 * Sets new amounts on the C and E beneficiary lines of one monthly debt transaction. execute needs
 * nine strings: stid, branch, book_no, sno, pdate, resi, yyyymm, camt and eamt. updateDetailDebt
 * finds the debttrn record by a concatenated key, then walks the debtbnf records sharing its strid
 * and transno. It catches its own errors, so execute returns "OK" with code 0 or "Not OK" with
 * code 1.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class UpdateDetailDebt implements Task {
    public Result execute(Object p) {
        Object[] data = null;
        Object[] o = null;
        Result r;
        try {
            if (!(CheckParam.checkStringArray(p,9)) ) {
                return new Result("Invalid Parameter",-1);
            }
            o = (String[]) p;
            if (updateDetailDebt((String) o[0],(String) o[1],(String) o[2],(String) o[3],(String) o[4],(String) o[5],(String) o[6],(String) o[7],(String) o[8]))
                r = new Result("OK",0);
            else
                r = new Result("Not OK",1);
        } catch (Exception e) {
            r = new Result(e.getMessage(),-1);
        }
        return r;
    }

    boolean updateDetailDebt(String stid, String branch, String book_no, String sno, String pdate, String resi, String yyyymm, String camt, String eamt) throws Exception {
	System.out.println("start updateDetailDebt() ");
	Mrecord debttrn = null;
	Mrecord debtbnf = null;
	try {
	    debttrn = CFile.opens("debttrn"+yyyymm+"@ovdebt");
	    debtbnf = CFile.opens("debtbnf"+yyyymm+"@ovdebt");
	    // The key is branch+book_no+sno+pdate+resi+yyyymm. With no match, nothing changes and the
	    // method still returns true.
	    if (debttrn.equal(branch+book_no+sno+pdate+resi+yyyymm) ){
		// stid is space-padded to ten characters to form the debtbnf key, e.g. "12345" becomes
		// "12345" plus five spaces.
		String trxpid=stid+M.clears(' ',10-stid.length());
		boolean b2=debtbnf.great(trxpid+debttrn.get("transno"));
		// The loop stops at the first record whose strid differs from the trimmed stid or whose
		// transno differs from the transaction's.
		while (b2 && debtbnf.get("strid").equals(trxpid.trim()) &&
		       M.cmps(debtbnf.get("transno"),debttrn.get("transno"))==0) {
		    // Lines of any type other than C or E are passed over unchanged.
		    if (debtbnf.get("type").equals("C")) {
			debtbnf.set("amt_1",M.setlen(camt,7)); /* amount */
			// A failed update throws into the catch below, which returns false. Lines already
			// updated stay updated.
			if (!debtbnf.update()) throw new Exception("update debtbnf type C not done");
		    }else if (debtbnf.get("type").equals("E")) {
			debtbnf.set("amt_1",M.setlen(eamt,7)); /* amount */
			if (!debtbnf.update()) throw new Exception("update debtbnf type E not done");
		    }
		    b2=debtbnf.next();
		}
	    }
	    debttrn.close();
	    debtbnf.close();
	} catch (Exception e) {
	    System.out.println("Error updateDetailDebt : "+e.getMessage());
	    // Both files are closed on the error path before returning false.
	    if (debttrn != null) debttrn.close();
	    if (debtbnf != null) debtbnf.close();
	    return false;
	}
	return true;
    }
}
