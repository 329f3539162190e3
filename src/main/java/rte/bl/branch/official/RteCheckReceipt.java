/*
 * Lists grctrl receipts that are missing from irctrl. For the policy number passed as the
 * argument, execute walks grctrl rows with that policyno and a paydate not below "25530000". For
 * each row whose rpno is absent from irctrl both as is and in its "799" form, setData builds an
 * irctrl-layout record from the row fgrc is on. The result holds a Vector of record byte arrays
 * with code 0, a message with code 1 when none were found, or code -1 on any exception.
 */
package rte.bl.branch.official;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteCheckReceipt implements Task {
	
	Mrecord fgrc = null;
	Mrecord fgrp = null;
	Mrecord firc = null;
	Mrecord fmast = null;
	Record rirc = null;	
	Vector vresult = null;
		
	public Result execute(Object argu) {
		
		String dtb = (String)argu;
		
		vresult = new Vector();
		Result ret = new Result("Data not found.", 2);;
		try {
			fgrc = CFile.opens("grctrl@official");
			firc = CFile.opens("irctrl@receipt");
			fmast = CFile.opens("indmast@mstpolicy");								
			
			fgrc.start(1);
			firc.first();
			rirc = firc.copy();
			
			// great starts past the key on index 1, and the loop ends at the first row whose
			// policyno differs. Example: rpno "123456789" is also looked up as "799456789".
			for (boolean ll = fgrc.great(dtb); ll && ( M.cmps(fgrc.get("policyno"),dtb) == 0) ; ll = fgrc.next() ) {
				if (M.cmps(fgrc.get("paydate"), "25530000") >= 0) {
					// only receipts not yet stored under either the original or the 799 number
					if (!firc.equal(fgrc.get("rpno")) && !firc.equal("799"+fgrc.get("rpno").substring(3))) {
						System.out.println("rpno = "+fgrc.get("rpno")+"  (799"+fgrc.get("rpno").substring(3)+")");
						setData();
					}
				}
			}
			
			fgrc.close();
			firc.close();
			fmast.close();
			if (vresult.size() > 0)
				ret = new Result(vresult, 0);
			else 
				ret = new Result("Data not found.", 1);
		} catch (Exception ex) {
			ret = new Result("Error in RteCheckReceipt : "+ex.getMessage(), -1);
			try {
				fgrc.close();
				firc.close();
				fmast.close();
			} catch (Exception tex) {
				
			}
		}				
		return ret;
	}
	
	void setData() {						
		try {
			Record rrec = new Record();
			
			firc.first();			
			rrec = firc.copy();
			// Blanks every field so that values from the first irctrl record, used only as the
			// layout, never reach the output.
			rrec.set(' ');			
			String paydate = fgrc.get("paydate");
			String efddate = "00000000";
			String srngno = "000000000000";
			String branch = "000";
			String[] rpdate = {"530115", "530130", "530215", "530230", "530315", "530330"};
			// look the receipt up in the group receipt files of each period
			for (int i = 0; i < rpdate.length; i++) {
				try {
					// A period file that fails to open or search is skipped; the first file that
					// holds the receipt wins and ends the search.
					fgrp = CFile.opens("grp"+rpdate[i]+"@official");				
					if (fgrp.equal(fgrc.get("rpno"))) {
						paydate = fgrp.get("paydate");
						efddate = fgrp.get("effdate")+"01";
						srngno = fgrp.get("srngno");
						branch = fgrp.get("branch");
						fgrp.close();
						break;
					}
					fgrp.close();
				} catch (Exception tex) {}
			}
						
			// The policy master's date is used only when no period file supplied an effective
			// date.
			if (M.itis(efddate, '0')) {
				if (fmast.equal(fgrc.get("policyno"))) {
					efddate = fmast.get("effectiveDate");
				}
			}
			
			rrec.set("rpNo", "799"+fgrc.get("rpno").substring(3));
			rrec.set("policyNo", fgrc.get("policyno"));
			rrec.set("effectiveDate", efddate);
			rrec.set("payPeriod", fgrc.get("payperiod"));
			rrec.set("payDate", paydate);
			rrec.set("premium", fgrc.get("premium").substring(1));
			rrec.set("sysDate", paydate);
			rrec.set("currentStatus", fgrc.get("status"));
			// An original status starting with R is stored as N; any other status is copied as it
			// is.
			if (fgrc.get("ostatus").charAt(0) == 'R')
				rrec.set("originalStatus", "N");
			else
				rrec.set("originalStatus", fgrc.get("ostatus"));
			rrec.set("reasonCode", "00");
			vresult.addElement(rrec.getBytes());			
		} catch (Exception ex) {
			System.out.println("Error get receipt data : "+ex.getMessage());
			try {
				fgrp.close();				
			} catch (Exception tex) {
				
			}
		}
	}

}
