/*
 * Stores a new free-look request and triggers the follow-up actions for it. The FLPEntry is
 * written to freelook with status "N", and each reason line goes to flpdetail. The application's
 * file suffix and key are then looked up and drive branch-specific notices, a post-underwrite
 * entry for ULIP plans, an SMS and a book dispatch. Every path returns null; failures after the
 * inserts are only printed, and the stored records stay in place.
 */
package rte.bl.branch.freelook;

import insure.PlanType;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;

import rte.Mrte;

import utility.branch.freelook.FLPEntry;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.Branch;
import utility.underwrite.BankAssure;
import utility.underwrite.UNW;

/**
 * <b> Insert into Freelook period </b>
 * <li> File:FLPInsert.java
 * <li> MethodName: result
 * <p> Parameter : FLPEntry
 * <p> included in blbranch.jar
 */
public class FLPInsert extends Mrte {

    public boolean paramOK(Object params) {
	return (params instanceof FLPEntry);
    }

    public Object result(Object params) throws Exception {
	FLPEntry flp;
	flp = (FLPEntry) params;

	Mrecord freelook = CFile.opens("cunderwrite", "freelook");
	Mrecord detail = CFile.opens("cunderwrite", "flpdetail");

	// Fills every field with spaces first, so fields the entry does not set are blank rather than
	// left over from an earlier use of the record.
	freelook.set(' ');
	freelook.set("policyNo", flp.policyNo);
	freelook.set("planCode", flp.planCode);
	freelook.set("bookNo", flp.bookNo);
	freelook.set("underwrite", flp.underwrite);
	freelook.set("refuseId", flp.refuseId);
	freelook.set("branchCode", flp.branch);
	freelook.set("preName", flp.preName);
	freelook.set("firstName", flp.firstName);
	freelook.set("lastName", flp.lastName);
	freelook.set("agentCode", flp.agentCode);
	freelook.set("policyDate", flp.policyDate);
	freelook.set("receiveDate", flp.receiveDate);
	freelook.set("freelookDate", flp.freelookDate);
	freelook.set("premium", flp.premium);
	freelook.set("medicalFee", flp.medicalFee);
	// The stored status is always "N", whatever status the entry carries.
	freelook.set("status", "N");
	freelook.set("cancelDate", flp.cancelDate);
	freelook.set("rpNo", flp.rpNo);
	freelook.set("receivedBy", flp.receivedBy);
	freelook.set("saleDate", flp.saleDate);
	freelook.set("employeeID", flp.employeeID);

	CFile.insert(freelook);

	for (int i = 0; i < flp.vReason.size(); i++) {
	    detail.set(' ');
	    detail.set("policyNo", flp.policyNo);
	    // Sequences run from 1 in the order of vReason, so three reasons are stored as 1, 2 and 3
	    // under the same policyNo.
	    detail.set("sequence", M.itoc(i + 1));
	    detail.set("text", flp.vReason.get(i).toString());
	    CFile.insert(detail);
	}

	// The result is a two-element array: element 0 is appended to "appln" to name the application
	// file, and element 1 is the key within it.
	Result rs = PublicRte.getResult(
		"searchcunderwrite",
		"rte.search.underwrite.application.WhichYYMM",
		freelook.get("policyNo"));
	// A failed lookup stops the remaining steps, but the freelook and flpdetail rows already
	// inserted remain.
	if (rs.status() != 0) {
	    System.out.println("status == " + rs.status() + " " + rs.value().toString());
	    return null;
	}
	String[] aryYYMM = (String[]) rs.value();
	// SMS for ADC branches
	if (Branch.isADC(freelook.get("branchCode"))) {
	    // For ADC branches the SMS is requested without checking its status. Branch "804" also
	    // inserts a memo when the agent code starts with the BankAssure constant.
	    rs = PublicRte.getResult("bladc", "rte.bl.adc.FreelookSMS", freelook.get("policyNo"));
	    if ((freelook.get("branchCode")).compareTo("804") == 0) {
		// Insert Memo here
		if ((freelook.get("agentCode")).startsWith(BankAssure.CIMB)) {
		    // The application record supplies tempPolicyNo, which is the key sent to the memo
		    // insert.
		    Mrecord record = CFile.opens("cunderwrite", "appln" + aryYYMM[0]);
		    boolean found = record.equal(aryYYMM[1]);
		    if (found) {
			rs = PublicRte.getResult("blcimb", "rte.bl.cimb.InsertMemo", new String[]{
				record.get("tempPolicyNo"),
				flp.employeeID,
				M.stou("\u00bc\u00d9\u00e9\u00e0\u00cd\u00d2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00a2\u00cd\u00e3\u00aa\u00e9\u00ca\u00d4\u00b7\u00b8\u00d4\u00ec Free Look Period") });
		    }
		}
	    }
	}

	System.out.println("ULIP Case");
	// insert ผลรายงาน ULIP
	if (!Branch.isADC(freelook.get("branchCode")) && PlanType.isULIP(flp.planCode)) {
	    // The post request carries freelookDate, bookNo, branch, a Vector holding only this policy
	    // number, and the code "17".
	    Object obj[] = new Object[5];
	    obj[0] = flp.freelookDate;
	    obj[1] = flp.bookNo;
	    obj[2] = flp.branch;
	    Vector vPolicyNo = new Vector();
	    vPolicyNo.add(flp.policyNo);
	    obj[3] = vPolicyNo;
	    obj[4] = "17";
	    rs = PublicRte.getResult("blcunderwrite", "rte.bl.underwrite.content.RteSearchMasterInsertPost", obj);
	    if (rs.status() != 0) {
		System.out.println("Status in tmppostunderwrt - " + (String) rs.value());
	    }
	}
	// When the receiving branch is the policy's own branch, no SMS or book dispatch is made.
	if (M.cmps(freelook.get("branchCode"), freelook.get("receivedBy")) == 0) {
	    return null;
	}
	// The fourth element is passed as null.
	rs = PublicRte.getResult(
		"searchcunderwrite",
		"rte.search.underwrite.preunderwrite.UnwSMS",
		new String[]{
		    UNW.SMS_FLP,
		    aryYYMM[0],
		    aryYYMM[1],
		    null});
	if (rs.status() != 0) {
	    System.out.println("status == " + rs.status() + " " + rs.value().toString());
	    return null;
	}
	// Boolean.TRUE leads the arguments, followed by the branch, policy number and the three name
	// parts from the stored record.
	rs = PublicRte.getResult(
		"blcunderwrite",
		"rte.bl.underwrite.postunderwrite.SendFLPBook",
		new Object[]{
		    Boolean.TRUE,
		    freelook.get("branchCode"),
		    freelook.get("policyNo"),
		    freelook.get("preName"),
		    freelook.get("firstName"),
		    freelook.get("lastName")});
	System.out.println("VALUE = " + rs.value().toString());
	if (rs.status() != 0) {
	    System.out.println("status == " + rs.status() + " " + rs.value().toString());
	    return null;
	}
	System.out.println("ULIP Case");
	return null;
    }
}
