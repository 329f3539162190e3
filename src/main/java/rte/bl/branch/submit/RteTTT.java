/*
 * Standalone check that sums the travel, commission, rwPremium and fyPremium fields over nattaya
 * records whose forBranch is "007", printing the running totals after each one. The scan starts at
 * the first record and stops at end of file or at the first record whose forBranch is "012"; the
 * totals stay local and are only printed.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class RteTTT {
	Mrecord fnat = null;

	RteTTT() throws Exception {
		System.out.println("============  RteTTT =============");
		fnat = CFile.opens("nattaya@cbranch");
		searchData();
	}

	//---------------------------------------------------
	public void searchData() throws Exception { 
		// The travel and commission totals start with two decimals, the premium totals as whole
		// numbers.
		String fyT = "0.00", ctiT = "0.00"; 
		String rwpT = "0", fypT = "0";
		boolean blnOK = fnat.first();

		while (blnOK && fnat.get("forBranch").compareTo("012") != 0) {
									
			if (fnat.get("forBranch").compareTo("007") == 0) {	// 007
				fyT = M.addnum(fyT, fnat.get("travel"));
				ctiT = M.addnum(ctiT, fnat.get("commission"));
				rwpT = M.addnum(rwpT, fnat.get("rwPremium"));
				fypT = M.addnum(fypT, fnat.get("fyPremium"));
				System.out.println("travel-->"+fyT+"  commission-->"+ctiT+
							"  rwPremium-->"+rwpT+"  fyPremium-->"+fypT);
			}
				blnOK = fnat.next();
		}
	}
	
	public static void main(String[] argv) {
		try {
			new RteTTT();
		} catch (Exception e) {
			System.out.println("error = " + e.getMessage());
		}
	}

}
