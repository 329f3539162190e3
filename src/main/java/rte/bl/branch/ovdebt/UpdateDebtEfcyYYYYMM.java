/*
 * Applies a single insert, delete or update to one record of the monthly debtefcy file under
 * @ovdebt. execute accepts either a two-element array (yyyymm, record bytes), which is always
 * treated as an update, or a three-element array (operation, yyyymm, record bytes). Each helper
 * opens the file, performs one operation and closes it again. On failure it throws a message that
 * carries the file's last error number. execute turns any exception into code -1 and success into
 * Boolean.TRUE with code 0.
 */
package rte.bl.branch.ovdebt;

import layout.branch.Rdebtefcyyyyymm;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class UpdateDebtEfcyYYYYMM implements Task {

    public Result execute(Object p) {
	try {
	    // Anything that is not a two- or three-element object array is rejected before any cast.
	    if ( !(CheckParam.checkObjectArray(p,2)) &&
		 !(CheckParam.checkObjectArray(p,3)) ) {
		    return new Result("Invalid Parameter",-1);
	    }

	    Object[] o = (Object[]) p;
	    if (CheckParam.checkObjectArray(p,2)) {
		updateDebtEfcyYYYYMM((String) o[0],(byte[]) o[1]);
	    }else {
		String op = (String) o[0];
		String yyyymm = (String) o[1];
		byte[] record = (byte[]) o[2];
		// Operation names must match exactly in upper case; any other value returns -1 without
		// opening a file.
		if (op.equals("INSERT")) {
		    insertDebtEfcyYYYYMM(yyyymm,record);
		}else if (op.equals("DELETE")) {
		    deleteDebtEfcyYYYYMM(yyyymm,record);
		}else if (op.equals("UPDATE")) {
		    updateDebtEfcyYYYYMM(yyyymm,record);
		}else {
		    return new Result("Invalid Parameter",-1);
		}
	    }
	} catch (Exception e) {
	    return new Result(e.getMessage(),-1);
	}
	return new Result(Boolean.TRUE,0);
    }

    void updateDebtEfcyYYYYMM(String yyyymm, byte[] record) throws Exception {
	Mrecord loopd = CFile.opens("debtefcy"+yyyymm+"@ovdebt");
	Rdebtefcyyyyymm rd = new Rdebtefcyyyyymm();
	rd.defineLayout();
	rd.putBytes(record);
	// The stored record is found by strid. If none matches, nothing changes and the call still
	// succeeds.
	if (loopd.equal(rd.get("strid"))) {
	    // Only these six fields are copied; the other fields of the stored record keep their
	    // values.
	    loopd.set("force",rd.get("force"));
	    loopd.set("lapse",rd.get("lapse"));
	    loopd.set("percent",rd.get("percent"));
	    loopd.set("recflag",rd.get("recflag"));
	    loopd.set("chqflag",rd.get("chqflag"));
	    loopd.set("sum",rd.get("sum"));
	    if (!loopd.update()) {
		String err = "Update Fail filename : debtefcy"+yyyymm+
			     " errorno="+loopd.lastError();
		// The file is closed before throwing, so the error path does not leave it open.
		loopd.close();
		throw new Exception(err);
	    }
	}
	loopd.close();
    }

    void deleteDebtEfcyYYYYMM(String yyyymm, byte[] record) throws Exception {
	Mrecord loopd = CFile.opens("debtefcy"+yyyymm+"@ovdebt");
	Rdebtefcyyyyymm rd = new Rdebtefcyyyyymm();
	rd.defineLayout();
	rd.putBytes(record);
	// A strid with no stored record is silently treated as already deleted.
	if (loopd.equal(rd.get("strid"))) {
	    if (!loopd.delete()) {
		String err = "Delete Fail filename : debtefcy"+yyyymm+
			     " errorno="+loopd.lastError();
		loopd.close();
		throw new Exception(err);
	    }
	}
	loopd.close();
    }

    void insertDebtEfcyYYYYMM(String yyyymm, byte[] record) throws Exception {
	Mrecord loopd = CFile.opens("debtefcy"+yyyymm+"@ovdebt");
	Rdebtefcyyyyymm rd = new Rdebtefcyyyyymm();
	// The bytes go straight into the file record without layout parsing, so they must already
	// match the file's record format.
	loopd.putBytes(record);
	if (!loopd.insert()) {
	    String err = "Insert Fail filename : debtefcy"+yyyymm+
			 " errorno="+loopd.lastError();
	    loopd.close();
	    throw new Exception(err);
	}
	loopd.close();
    }

    void updateParent(String yyyymm, String strid) throws Exception {
	String zonedir = "@ovdebt";
	Mrecord loopd = CFile.opens("str"+yyyymm+zonedir);
	loopd.start(1);
	loopd = CFile.opens("debtefcy"+yyyymm+zonedir);
    }
}
