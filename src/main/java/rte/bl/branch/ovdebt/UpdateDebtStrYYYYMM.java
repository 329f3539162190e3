/*
 * Applies a single insert, delete or update to one record of the monthly str file under @ovdebt.
 * It follows the same argument rules as the debtefcy task: two elements mean update, and three
 * elements carry an operation name. Each helper opens, acts on and closes the file itself.
 * Failures throw with the file's last error number, and execute reports them as code -1.
 */
package rte.bl.branch.ovdebt;

import layout.branch.Rstryyyymm;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class UpdateDebtStrYYYYMM implements Task {

    public Result execute(Object p) {
	try {
	    // Only two- or three-element object arrays pass; anything else returns -1.
	    if ( !(CheckParam.checkObjectArray(p,2)) &&
		 !(CheckParam.checkObjectArray(p,3)) ) {
		    return new Result("Invalid Parameter",-1);
	    }

	    Object[] o = (Object[]) p;
	    if (CheckParam.checkObjectArray(p,2)) {
		updateDebtStrYYYYMM((String) o[0],(byte[]) o[1]);
	    }else {
		String op = (String) o[0];
		String yyyymm = (String) o[1];
		byte[] record = (byte[]) o[2];
		// Operation names are compared exactly, so "insert" in lower case is rejected.
		if (op.equals("INSERT")) {
		    insertDebtStrYYYYMM(yyyymm,record);
		}else if (op.equals("DELETE")) {
		    deleteDebtStrYYYYMM(yyyymm,record);
		}else if (op.equals("UPDATE")) {
		    updateDebtStrYYYYMM(yyyymm,record);
		}else {
		    return new Result("Invalid Parameter",-1);
		}
	    }
	} catch (Exception e) {
	    return new Result(e.getMessage(),-1);
	}
	return new Result(Boolean.TRUE,0);
    }

    void updateDebtStrYYYYMM(String yyyymm, byte[] record) throws Exception {
	Mrecord loopd = CFile.opens("str"+yyyymm+"@ovdebt");
	Rstryyyymm rd = new Rstryyyymm();
	rd.defineLayout();
	rd.putBytes(record);
	// A record is located by strid. If none exists, the update is skipped and success is still
	// returned.
	if (loopd.equal(rd.get("strid"))) {
	    // Only licstatus is taken from the incoming record; every other stored field is left
	    // unchanged.
	    loopd.set("licstatus",rd.get("licstatus"));
	    if (!loopd.update()) {
		String msg = "Update Fail filename : str"+yyyymm+
				    " errorno="+loopd.lastError();
		loopd.close();
		throw new Exception(msg);
	    }
	}
	loopd.close();
    }
    void deleteDebtStrYYYYMM(String yyyymm, byte[] record) throws Exception {
	Mrecord loopd = CFile.opens("str"+yyyymm+"@ovdebt");
	Rstryyyymm rd = new Rstryyyymm();
	rd.defineLayout();
	rd.putBytes(record);
	if (loopd.equal(rd.get("strid"))) {
	    if (!loopd.delete()) {
		String msg = "Delete Fail filename : str"+yyyymm+
				    " errorno="+loopd.lastError();
		loopd.close();
		throw new Exception(msg);
	    }
	}
	loopd.close();
    }
    void insertDebtStrYYYYMM(String yyyymm, byte[] record) throws Exception {
	Mrecord loopd = CFile.opens("str"+yyyymm+"@ovdebt");
	// The raw bytes are inserted as they are, so the caller must supply a complete record in the
	// str file's layout.
	loopd.putBytes(record);
	if (!loopd.insert()) {
	    String msg = "Insert Fail filename : str"+yyyymm+
				" errorno="+loopd.lastError();
	    loopd.close();
	    throw new Exception(msg);
	}
	loopd.close();
    }
}
