/*
 * Copies receipt rows from a branch-month temprp file into a new temporary file keyed by policyNo
 * and rpNo, and returns that file's name. execute expects an Object array holding the year-month
 * and the branch, opens the source, builds the target, then calls searchData. The source is closed
 * in finally on every path.
 */
package rte.bl.branch.checkbra.base;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.checkbra.SalesStruct;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class RteNotScan implements Task
{
	Mrecord frp = null;
	TempMasicFile temp;
	/**
	 * The widths match field by position: policyNo 8, rpNo 12, and so on.
	 */
	int[] len = { 8, 12, 75, 6, 8, 9, 5 };
	String[] field =
	{
		"policyNo",
		"rpNo",
		"polname",
		"payPeriod",
		"dueDate",
		"premium",
		"depositNo"
	};
	String filename;
	String[] _tempfield =
	{
		"rpNo"
	};
	int[] _templen =
	{
		12
	};

	SalesStruct _sstr = null;

	String yymm = "";
	String branch = "";

	public Result execute(Object arg) {
		System.out.println("begin execute==");
		// A non-array argument returns code -1 without touching any file.
		if (!(arg instanceof Object[]))
			return new Result("Invalid Parameter  : Object [] {policyNo,reqDate}", -1);
		Object[] obj = (Object[])arg;
		yymm = (String)obj[0];
		branch = (String)obj[1];
		try {
			// A missing source file becomes an exception, and the catch turns it into code 2 with
			// that message.
			if (!CFile.isFileExist("temprp"+branch+yymm+"@cbranch")) {
				throw new Exception(M.stou("ไม่พบแฟ้มข้อมูล (temprp"+branch+yymm+"@cbranch)"));
			}
			frp = CFile.opens("temprp"+branch+yymm+"@cbranch");
			// searchData depends on this index order, because its loop stops at the first row
			// flagged Y.
			frp.start(3);

			temp = new TempMasicFile("rptbranch", field, len);
			// The key is policyNo followed by rpNo.
			temp.keyField(true, true, new String[] { "policyNo", "rpNo" });
			temp.buildTemp();
			searchData();
			return new Result(temp.name(),0);
		}
		catch (Exception e) {
			return new Result(e.getMessage(), 2);
		}
		finally {
			if (frp != null) {
				frp.close();
				frp = null;
			}
		}
	}

	private void searchData() throws Exception
	{
		// Reads from the first record in index 3 order and stops at the first record whose
		// checkFlag begins with Y. An empty file writes nothing.
		for (boolean more = frp.first(); more && frp.get("checkFlag").charAt(0)!='Y'; more = frp.next()) {
			temp.set(' ');
			temp.set("policyNo",frp.get("policyNo"));
			temp.set("rpNo",frp.get("rpNo"));
			temp.set("polname",frp.get("polname"));
			temp.set("payPeriod",frp.get("payPeriod"));
			temp.set("dueDate",frp.get("dueDate"));
			temp.set("premium",frp.get("premium"));
			temp.set("depositNo",frp.get("depositNo"));
			temp.insert();
		}
	}


}
