/*
 * Fills in missing receipt dates for master policies read from the key 798 onward, as long as
 * branch is at most 799 and planCode lies from 21 to 28. Each such policy has all of its receipts
 * walked through receipt key 1. When one of payDate and sysDate is all zeros and the other is not,
 * the zero date takes the other's value. Every visited receipt has its reasonCode set to 00 and is
 * updated. Both files are closed in finally, and close errors are ignored.
 */
package rte.bl.branch.tick;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class UpdateRPEffectiveDate {
public static void main(String args[]){
	new UpdateRPEffectiveDate();
}

public UpdateRPEffectiveDate(){
	Mrecord policymast = null;
	Mrecord irctrl = null;
	
	try {
		policymast = CFile.opens("indmast@mstpolicy");
		// Key 2 is selected before great("798"), so both the start point and the branch bound are
		// applied in that key's order.
		policymast.start(2);
	
		irctrl = CFile.opens("irctrl@receipt");
		irctrl.start(1);
		
		boolean stmast = policymast.great("798");
		while (stmast && M.cmps(policymast.get("branch"),"799") <= 0) {
			// The string comparison makes the range inclusive at both ends: planCode 21 and 28
			// pass, while 29 fails.
			if (M.cmps(policymast.get("planCode"),"21") >= 0 && M.cmps(policymast.get("planCode"),"28") <= 0) {
				boolean st = irctrl.great(policymast.get("policyNo"));
				while (st && M.cmps(irctrl.get("policyNo"),policymast.get("policyNo")) == 0) {
					// Only when exactly one date is all zeros is it copied from the other. When
					// both are zero or both are set, the dates stay unchanged.
					if (!M.itis(irctrl.get("payDate"),'0') && M.itis(irctrl.get("sysDate"),'0')) {
						irctrl.set("sysDate",irctrl.get("payDate"));
					} else if (!M.itis(irctrl.get("sysDate"),'0') && M.itis(irctrl.get("payDate"),'0')){
						irctrl.set("payDate",irctrl.get("sysDate"));
					}
					
					// The reasonCode reset and update run for every receipt of a matching policy,
					// whether or not a date changed.
					irctrl.set("reasonCode", "00");
					irctrl.update();
					st = irctrl.next();
				}
			}
			stmast = policymast.next();
		}
	} catch (Exception e) {
		System.out.println("Error in InsertIndRider : " + e.getMessage());
	} finally {
		try {
			if (irctrl != null)
				irctrl.close();
		} catch (Exception e) {
		}
		try {
			if (policymast != null)
				policymast.close();
		} catch (Exception e) {
		}
	}
}
}
