/*
 * Builds one FLPEntry for a policy from its freelook record and fills in a status date from other
 * files. The status date comes from cancelDate for status "C", from the refuse file for "A", and
 * otherwise from the last matching job-process step. A pending entry with no such step is reported
 * as status "B" dated by its freelookDate, only in the returned entry. The reason lines stored
 * under the policy in flpdetail are appended in key order.
 */
package rte.bl.branch.freelook;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.branch.freelook.FLPEntry;
import utility.branch.sales.SalesService;
import utility.cfile.CFile;
import utility.underwrite.ProcessID;
import utility.underwrite.UNW;

/**
 * <li> FLPGet.java
 */
public class FLPGet extends Mrte {

    public boolean paramOK(Object params) {
	return (params instanceof String);
    }

    public Object result(Object params) throws Exception {
	String policyNo = params.toString();
	FLPEntry entry;

	Mrecord freelook = CFile.opens("cunderwrite", "freelook");
	// A missing freelook record calls exit with code 9.
	if (!freelook.equal(policyNo)) {
	    exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00a2\u00cd\u00e3\u00aa\u00e9\u00ca\u00d4\u00b7\u00b8\u00d4Free Look Period"), 9);
	}

	Mrecord detail = CFile.opens("cunderwrite", "flpdetail");

	entry = new FLPEntry();
	entry.policyNo = freelook.get("policyNo");
	entry.planCode = freelook.get("planCode");
	entry.bookNo = freelook.get("bookNo");
	entry.underwrite = freelook.get("underwrite");
	entry.refuseId = freelook.get("refuseId");
	entry.branch = freelook.get("branchCode");
	entry.preName = freelook.get("preName");
	entry.firstName = freelook.get("firstName");
	entry.lastName = freelook.get("lastName");
	entry.agentCode = freelook.get("agentCode");
	// agentName receives the code itself, because no agent lookup is done here.
	entry.agentName = entry.agentCode;
	entry.policyDate = freelook.get("policyDate");
	entry.receiveDate = freelook.get("receiveDate");
	entry.freelookDate = freelook.get("freelookDate");
	entry.premium = freelook.get("premium");
	entry.medicalFee = freelook.get("medicalFee");
	entry.status = freelook.get("status");
	entry.cancelDate = freelook.get("cancelDate");
	entry.rpNo = freelook.get("rpNo");
	entry.receivedBy = freelook.get("receivedBy");
	entry.saleDate = freelook.get("saleDate");
	entry.employeeID = freelook.get("employeeID").trim();
	entry.employeeName = entry.employeeID;
	// employeeName defaults to the ID and is replaced only when the sales lookup succeeds; any
	// exception, including an empty result, keeps the ID.
	if (entry.employeeID.length() > 0) {
	    try {
		// Elements 5, 6 and 7 of the first employee row are passed to UNW.getFullName.
		String strEmployee[] = (String[]) SalesService.searchEmployeeByEmployeeID(entry.employeeID).get(0);
		entry.employeeName = UNW.getFullName(strEmployee[5], strEmployee[6], strEmployee[7]);
	    } catch (Exception e) {
	    }
	}

	if (freelook.get("status").compareTo("C") == 0)
	    entry.statusDate = freelook.get("cancelDate");
	else if (freelook.get("status").compareTo("A") == 0) {
	    Mrecord refuse = CFile.opens("cunderwrite", "refuse");
	    // The refuse file is read through index 1; without a hit the date stays "00000000".
	    refuse.start(1);
	    if (refuse.equal(policyNo)) {
		entry.statusDate = refuse.get("cancelDate");
	    } else {
		entry.statusDate = "00000000";
	    }
	} else {
	    entry.statusDate = "00000000";
	    Mrecord wjob = CFile.opens("cunderwrite", "unwjobprocess");
	    // Scans from the first key greater than policyNo and stops at the first record whose
	    // trimmed referenceNo differs.
	    boolean found = wjob.great(policyNo);
	    while (found) {
		if (wjob.get("referenceNo").trim().compareTo(policyNo) == 0) {

		    // Each qualifying step overwrites statusDate, so the last one in key order wins; a
		    // GOT_DOCUMENT step counts only when its jobNo is "17".
		    if (wjob.get("processNo").compareTo(ProcessID.GOT_DOCUMENT) == 0
			    && wjob.get("jobNo").compareTo("17") == 0)
			entry.statusDate = wjob.get("sendDate");
		    else if (wjob.get("processNo").compareTo(ProcessID.REJECT_FREE_LOOK) == 0) {
			entry.statusDate = wjob.get("sendDate");
		    }
		} else {
		    break;
		}

		found = wjob.next();
	    }

	    // Applies only when status is "N" and M.itis finds statusDate made of '0' characters,
	    // meaning no qualifying step was found.
	    if (freelook.get("status").compareTo("N") == 0 && M.itis(entry.statusDate, '0')) {
		entry.status = "B";
		entry.statusDate = freelook.get("freelookDate");
	    }
	}

	// Collects the text of each flpdetail record that follows policyNo in key order and shares its
	// policyNo.
	boolean found = detail.great(policyNo);
	while (found) {
	    if (detail.get("policyNo").compareTo(policyNo) == 0)
		entry.vReason.add(detail.get("text"));
	    else
		break;
	    found = detail.next();
	}
	return entry;
    }
}
