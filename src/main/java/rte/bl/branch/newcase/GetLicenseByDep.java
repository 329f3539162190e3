/*
 * Builds a vector of license rows for a branch code and an ID. Each row is a three-string array:
 * license number, full name, and "Y" or "N" for validity. Channel branches are read from the
 * distributor file: the branch-level record, then the record for the ID, then records reached
 * through parent links. Other branches start from the sales person and climb the sales structure,
 * adding the license of each linked salesperson. result sets today before either add helper reads
 * it.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.support.Branch;
import utility.support.DateInfo;
import utility.underwrite.UNW;

public class GetLicenseByDep extends Mrte {

	String today;
	
	public boolean paramOK(Object param) {
		return CheckParam.checkStringArray(param,2);
	}
	
	private Object test() throws Exception {
		Vector v = new Vector();
		v.add(new String[] {"5101333444", "LicenseName","Y"});
		return v;		
	}

	public Object result(Object param) throws Exception {
		String [] pp = (String []) param;
		String bc = pp[0];
		String ID = pp[1];
	

		Vector vc = new Vector();
		today = DateInfo.sysDate();
		if (Branch.isChannelBranch(bc)) {
			Mrecord dis = CFile.opens("cunderwrite","distributor");
			
			System.out.println("CHANNEL LICENSE");
			
				if (dis.equal("C" + bc + M.clears('0',6))) 
					addChannelLicense(vc,dis);
				if (dis.equal("C" + bc + "0" + ID))
					addChannelLicense(vc,dis);

				dis.start(3);
				// Each pass looks up, on key 3, the record named by the current record's
				// parentStrID and adds it. The loop stops at the first parent that is not found.
				while (dis.equal(dis.get("parentStrID")))  {
					addChannelLicense(vc,dis);
				}
			
			return vc;
		}
		
		
		Mrecord p = CFile.opens("sales","person");
		p.start(2); // Branch + No
		if (p.equal(bc + ID) == false) exit(NCRTE.DEPOSIT_NOT_FOUND,9);
			
		Mrecord s  = CFile.opens("sales","struct");
		Mrecord n = CFile.opens("sales","name");
		Mrecord l = CFile.opens("license","license");
		p.get("citizenID");
		String strID = p.get("highStrid");
		// First of add selected ID
		addLicense(l,n, p.copy(),vc);
		
		p.start(0);
		
		// The climb continues only while the structure record exists and its strid starts with a
		// character listed in NCR.BOUND_SALES. p was switched to key 0 so that it can be looked up
		// by salesID.
		while (s.equal(strID) && NCR.BOUND_SALES.indexOf(s.get("strid").substring(0,1)) >= 0)  {
			if (p.equal(s.get("salesID"))) {
				addLicense(l,n,p.copy(), vc);
			}
			strID = s.get("parentStrid");
		}
		return vc;
	}

	private void addChannelLicense(Vector vc, Record dis) {
		if (dis.get("license").trim().length() == 0) return;
		// Rows with a blank or all-zero license are skipped. A validDate of all nines or all zeros
		// counts as valid whatever today is.
		if (M.itis(dis.get("license"),'0')) return;
		
		vc.add(new String [] {
				dis.get("license"), 
				UNW.getFullName(dis),
				M.itis(dis.get("validDate"),'9') || M.itis(dis.get("validDate"),'0') || 
				M.cmps(today,dis.get("validDate")) <= 0 ? "Y" : "N"
		});
		
		
		
	}

	private void addLicense(Mrecord l, Mrecord n, Record p, Vector vc) {
		// A row is added only when both the license (by citizenID) and the name (by nameID) exist.
		if (l.equal(p.get("citizenID")) == false) return; // No license
		if (n.equal(p.get("nameID")) == false) return; // No name record

		vc.add(new String[] {
			l.get("licenseNo"),
			UNW.getFullName(n),
			M.cmps(today,l.get("expireDate")) <= 0 ? "Y" : "N"			
		});
	}

	

}
