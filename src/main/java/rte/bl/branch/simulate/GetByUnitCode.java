/*
 * Looks up a sales ID from a two-element String array. It positions on the first "sales"/"struct"
 * record at or after "B" plus the unit code.
 */
package rte.bl.branch.simulate;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

public class GetByUnitCode extends Mrte {

	public boolean paramOK(Object arg1) {
		return CheckParam.checkStringArray(arg1, 2);
	}

	public Object result(Object arg1) throws Exception {
		// --- obtain parameter
		String[] param = (String[]) arg1;
		String branchCode = param[0];
		String unitCode = param[1];
		Mrecord m = CFile.opens("sales", "struct");
		// The key is "B" followed by unitCode, so unit 123 gives B123. salesID is then read from
		// the record the file is positioned on.
		m.equalGreat("B" + unitCode);
		return m.get("salesID");
	}

}
