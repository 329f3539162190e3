/*
 * Runs as an RTE task on eleven strings and posts income and tax to the tsum file for the month in
 * str[9]. It returns false at once if the dsubmit row for submitNo str[10] is already marked O.
 * Otherwise it adds str[5] and str[6] onto the matching tsum row, or inserts a new row, and then
 * marks that submitNo's dsubmit rows. Returns true only when the tsum write succeeded.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteInsertTSum extends Mrte {
	public boolean paramOK(Object o) {
		// Exactly eleven string elements are needed, and indices 0 to 10 are all read below.
		return CheckParam.checkStringArray(o, 11);
	}
	public Object result(Object o) throws Exception {
		System.out.println("===== RteInserT tsum =====");
		Mrecord hFile = null;
		Mrecord dsFile = null;
		boolean result = false;
		String str[] = (String[])o;
		hFile  = CFile.opens("tsum" + str[9] + "@cbranch");
		dsFile = CFile.opens("dsubmit@cbranch");
		String submitNo = str[10];
		System.out.println("yyyymm = " + str[9]);
		System.out.println("branch = " + str[0] + "  sysDate = " + str[1]);
		System.out.println("salesID = " + str[4]);
		// Only the first row found by great is checked, and only when its submitNo matches
		// exactly.
		if (dsFile.great(submitNo)) {
			if (dsFile.get("submitNo").equals(submitNo)) {
				if (dsFile.get("adjustStatus").charAt(0) == 'O')
					return new Boolean(false);
			}
		}
		int count = 0;
		System.out.println("income ==> "+str[5]);
		// The key is the branch, today's date, the deposit number and the fixed suffix OVB; str[1]
		// is only printed.
		if (hFile.equal(str[0]+DateInfo.sysDate()+str[2]+"OVB")) {
			System.out.println("income          ====> " + hFile.get("income"));
			System.out.println("str[5]          ====> " + str[5]);
			System.out.println("income + str[5] ====> " + M.addnum(hFile.get("income"), str[5]));
			hFile.set("income", M.addnum(hFile.get("income"), str[5]));
			hFile.set("tax", M.addnum(hFile.get("tax"), str[6]));
			result = hFile.update();
			System.out.println("update ----> tsum");
		} else {
			hFile.set("branch",str[0]);
			hFile.set("sysDate",DateInfo.sysDate());   //sysDate
			hFile.set("depositNo",str[2]);
			hFile.set("incomeCode",str[3]);
			hFile.set("salesID",str[4]);
			hFile.set("income",str[5]);
			hFile.set("tax",str[6]);
			hFile.set("depositAmount",str[7]);
			hFile.set("updateStatus",str[8]);
			hFile.set("incomeOfMonth",str[9]);
			hFile.set("accountFlag","");	  
			hFile.set("reserve", "");
			result = hFile.insert();
			System.out.println("insert ----> tsum");
		}
		// Every row of this submitNo is marked O once the tsum write succeeds, so a repeat call
		// returns false at the check above.
		if (result && dsFile.great(submitNo)) {
			// Stops at the first row with another submitNo or at the end of the file.
			while (dsFile.get("submitNo").equals(submitNo)) {
				dsFile.set("adjustStatus","O");
				dsFile.set("adjustDate",DateInfo.sysDate());
				dsFile.update();
				System.out.println("update ----> dsubmit");
				if (!dsFile.next()) break;
			}
		}
		if (result)
			return new Boolean(true);
		else	
			return new Boolean(false);
	}
}
