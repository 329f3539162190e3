/*
 * Answers unpaid-income queries from the unpaidincome file, choosing the query by how many strings
 * the caller passes. Five strings ask for one amount by exact key. Three strings ask for all
 * unpaid entries of a sales ID in a branch, filtered by payment date. Each lookup opens and closes
 * its own file handle.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class SearchUnpaidIncome implements Task {
	
	public Result execute(Object obj) {
		Result res = new Result("Unpaidincome not found", 2);
		String str[] = (String[])obj;
		String unpaidIncome = "0";
		Vector v;
		
		try {			
			// Result codes: 0 with data when something is found, 1 when the amount is not positive
			// or the list is empty, -1 with the message on an exception, and the initial 2 for any
			// other array length.
			switch(str.length) {
				case 5 :
					unpaidIncome = searchUnpaidIncome(str[0], str[1], str[2], str[3], str[4]);
					if (Integer.parseInt(unpaidIncome) > 0) res = new Result(unpaidIncome,  0);
					else res = new Result("Unpaidincome not found.",  1);
					break;
				case 3 : 
					v = searchUnpaidIncome(str[0], str[1], str[2]);
					if (v == null || v.isEmpty()) res = new Result("Unpaidincome not found.",  1);
					else res = new Result(v,  0);
					break;
			}
		} catch (Exception e) {
			res = new Result(e.getMessage(),  -1);
		}		
		return res;
	}
	
	
	String searchUnpaidIncome(String branch, String salesId, String incomeMonth, String incomeType, String paymentDate) throws Exception {
		String unpaidIncome = "0";
		Mrecord f = null;
		try {
			f = CFile.opens("unpaidincome"+"@cbranch");
			// The exact key is branch, income month, sales ID, income type and payment date joined
			// in that order; a miss returns "0".
			if (f.equal(branch+incomeMonth+salesId+incomeType+paymentDate)) {
				unpaidIncome = f.get("unpaidAmount");
			}
		} catch (Exception e) {
			throw e;
		} finally {
			// Close errors are swallowed, including the case where f was never opened, so the
			// caller sees the lookup's own result or exception.
			try { f.close(); } catch (Exception e) {}
		}	
		return unpaidIncome;	
	}

	Vector searchUnpaidIncome(String branch, String salesId, String paymentDate) throws Exception {
		Vector v = new Vector();
		Mrecord f = null;
		try {
			f = CFile.opens("unpaidincome"+"@cbranch");
			f.start(1);
			// Key 1 starts at branch plus salesId, and the loop stops at the first record of
			// another sales ID or branch.
			for (boolean found = f.equal(branch+salesId); found && (M.cmps(f.get("salesID"), salesId) == 0 && (M.cmps(f.get("branch"), branch) == 0)); found = f.next()) {
				if (f.get("unpaidDate").trim().length() != 0) {
					// An entry is kept when paymentDate is longer than its unpaidDate, or when
					// M.match finds that the first paymentDate.length() characters agree, so a
					// short paymentDate works as a prefix filter.
					if (paymentDate.length() > f.get("unpaidDate").length() || M.match(paymentDate.length(), paymentDate, 0, f.get("unpaidDate"), 0)) {
						v.addElement(new String[] {f.get("unpaidDate"), f.get("incomeType"), f.get("incomeMonth"), f.get("unpaidAmount")});
					}
				}
			}	
		} catch (Exception e) {
			throw e;
		} finally {
			try { f.close(); } catch (Exception e) {}
		}	
		return v;	
	}	
	
}
