/*
 * Tells, for a pay month and sales ID, whether that month's salary file holds a usable account
 * number for the seller. getSalaryAndBonus opens salarysales<month> only if it exists and switches
 * it to index 1. It adds one empty entry to the list when the matching record's accountNo is
 * non-blank and the M.itis check against '0' is false. The bonus file, when present, is opened and
 * closed without reads.
 */
package rte.bl.branch.income;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class BlSalaryPayment implements Task {
	public Result execute(Object input) {
		try {
			System.out.println(getClass().getName());
			// Needs two strings, pay month then sales ID; an empty list in the Result means no
			// qualifying record.
			if ((input instanceof String[]) && (CheckParam.checkStringArray(input, 2))) {
				String[] param = (String[]) input;
				return new Result(getSalaryAndBonus(param[0], param[1]), 0);
			} else {
				return new Result("Invalid Parameter", -1);
			}	
		} catch (Exception e) {
			return new Result(e.getMessage(), -1);
		}	
	}
	
	public ArrayList getSalaryAndBonus(String payMonth, String salesID) throws Exception {
		ArrayList aList = new ArrayList();
		try {  
			System.out.println("\tsalesID: " + salesID);
		
			Mrecord m = null;
			Mrecord m1 = null;
			
			String fileName1 = "salarysales" + payMonth + "@cbranch";
			String fileName2 = "bonussales" + payMonth + "@cbranch";
			
			boolean st = CFile.isFileExist(fileName1);
			boolean st1 = CFile.isFileExist(fileName2);
			if (st) {
				m = CFile.opens(fileName1);
				try {
				m.start(1);
				if (m.equal(salesID)) {
					if ((m.get("accountNo").trim().length() > 0) && (!M.itis(m.get("accountNo"), '0'))) {
						aList.add(new String[] {});
					}
				}
			
				} finally {
					m.close();
				}
			}
			
			if (st1) {
				m1 = CFile.opens(fileName2);
				m1.close();
			}
			
			return aList;
		} catch (Exception e) {
			// Rethrows with the message only, so callers see a plain Exception without the
			// original type or stack.
			throw new Exception(e.getMessage());
		}
	}
}
