/*
 * Inserts the given record bytes into the printoverride file and always closes it, returning TRUE
 * with code 0 or the error message with code -1.
 */
package rte.bl.branch.income;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class InsertPrintOverride implements Task {

	public Result execute(Object param) {
		try {
			// A parameter that is not a byte array fails the cast and comes back as a -1 Result.
			insertPrintOverride((byte[])param);
			return new Result(Boolean.TRUE,0);
		} catch (Exception e) {
			return new Result(e.getMessage(),-1);
		}
	}

	void insertPrintOverride(byte[] data) throws Exception {
		Mrecord mrecord = CFile.opens("printoverride@cbranch");
		try {
			mrecord.putBytes(data);
			mrecord.insert();
		} finally {
			mrecord.close();
		}
	}
	
}
