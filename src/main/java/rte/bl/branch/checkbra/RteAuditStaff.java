/*
 * Collects "employeeID : name" strings for line heads, team heads or staff, chosen by the letters
 * of a String argument. The result code is 0 for a non-empty list, 1 for an empty one, and -1 with
 * the message when an exception is thrown.
 */
package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteAuditStaff implements Task {
	public Result execute(Object obj) {
		Vector staff = new Vector();
		Result result = new Result("Process start.", 2);
		// Unlike the other tasks here, the argument is cast directly to String rather than read
		// from an Object array.
		String typeLevel = (String)obj ;
		try {
			staff = getAuditStaff(typeLevel);
			if(staff.size() > 0)
				result = new Result(staff, 0);
			else
				result = new Result(staff, 1);
		}catch(Exception e) {
			result = new Result(e.getMessage(), -1);
		}
		return result;
	}

	Vector getAuditStaff(String typeLevel) throws Exception {
		Vector staff = new Vector();
		Mrecord file = null;
		String name = "";
		try {
			// Letters are handled in order and each one appends a whole file, so "LS" gives every
			// line head followed by every staff member.
			for(int i = 0 ; i < typeLevel.length() ; i++) {
				if(typeLevel.charAt(i) == 'L') {
					file = CFile.opens("line@cbranch");
					name = "lineHead";
				}else if(typeLevel.charAt(i) == 'T'){
					file = CFile.opens("team@cbranch");
					name = "teamHead";
				}else if(typeLevel.charAt(i) == 'S'){
					file = CFile.opens("staff@cbranch");
					name = "name";
				}
				boolean ok;
				for(ok = file.first() ; ok ; ok = file.next()) {
					staff.addElement(file.get("employeeID") + " : " + file.get(name));
				}
				// Close failures are ignored so the entries already collected are still returned.
				try { file.close(); }catch(Exception e){}
			}
		}catch(Exception e) { throw e; }
		return staff ;
	}
}
