/*
 * Reconciles receipts listed in four grp files of the official area with the receipt control file,
 * handling only rows whose paydate starts with 2553. Each row's receipt number is rebuilt with a
 * 799 prefix and looked up by policy number, pay period and that number. A receipt missing from
 * irctrl is searched for in irctrl2552; if found, it takes the grp paydate, is inserted into
 * irctrl and deleted from irctrl2552. An existing receipt whose payDate year is earlier than 2553
 * gets the grp paydate.
 */
package rte.bl.branch.tick;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class UpdateRPNO {

public static void main(String args[]){
	new UpdateRPNO();
}

public UpdateRPNO() {
	Mrecord irctrl = null;
	Mrecord irctrl2552 = null;
	Mrecord grp = null;

	try {
		irctrl = CFile.opens("irctrl@receipt");
		irctrl2552 = CFile.opens("irctrl2552@receipt");
		irctrl.start(1);
		irctrl2552.start(1);
		
		String grpCode[] = {"530215","530230","530315","530330"};
		for (int j=0;j<grpCode.length;j++) {
			
			grp = CFile.opens("grp" + grpCode[j] + "@official");
			
			boolean st = grp.first();
			while (st) {
				if (!grp.get("paydate").startsWith("2553")) {
					// only receipts paid in 2553 are handled
				} else if (grp.get("rpno").compareTo("798100000064") == 0 && grp.get("policyno").compareTo("52000026") == 0) {
					// this receipt is skipped
				} else {
					// The key joins policyno, payperiod and the rpno with its first three
					// characters replaced by 799. For example, rpno 798100000064 becomes
					// 799100000064.
					boolean stIrctrl = irctrl.equal(grp.get("policyno") + grp.get("payperiod") + "799" + (grp.get("rpno").substring(3)));
					if (!stIrctrl) {
						String rpno = "799" + (grp.get("rpno").substring(3));
						boolean st2552 = irctrl2552.equal(grp.get("policyno"));
						// Only records of the same policy are scanned. The first record that
						// matches both pay period and rebuilt receipt number ends the scan through
						// break, whether or not the insert succeeded.
						while (st2552 && M.cmps(irctrl2552.get("policyNo"), grp.get("policyno")) == 0) {
							if (M.cmps(irctrl2552.get("payPeriod"), grp.get("payperiod")) == 0 && M.cmps(irctrl2552.get("rpNo"), rpno) == 0) {
								irctrl2552.set("payDate", grp.get("paydate"));
								if (irctrl.insert(irctrl2552.copy())) {
									System.out.println("Insert irctrl : "+ irctrl2552.get("rpNo") + "  paydate = " + grp.get("paydate"));
									// The delete happens only after insert returns true, so a
									// record that could not be inserted stays in irctrl2552.
									irctrl2552.delete();
								}
								break;
							} else {
								st2552 = irctrl2552.next();
							}
						}
						
					} else if(irctrl.get("payDate").substring(0,4).compareTo("2553") < 0) {
						System.out.println("Update irctrl : " + irctrl.get("rpNo") + "  paydate = " + irctrl.get("payDate") + "   change to " + grp.get("paydate"));
						irctrl.set("payDate", grp.get("paydate"));
						irctrl.update();
					}
				}
				st = grp.next();
			}
			grp.close();
			// grp is nulled after each close, so the catch below only closes a file still open
			// when the error occurred.
			grp = null;
		}

		irctrl.close();
		irctrl2552.close();

	} catch (Exception e) {
		System.out.println("Error in UpdateRPCurrentStatus : " + e.getMessage());
		try {
			if (grp != null)
				grp.close ();
		} catch (Exception e3) {}
		try {
			irctrl.close ();
			irctrl2552.close ();
		} catch (Exception e2) {}
	}
}
}
