/*
 * Prepares an FLPEntry for a new free-look request, rejecting policies that do not qualify. The
 * checks run in order and each failure calls exit: an existing free-look record, a policy absent
 * from the three master files, the "#" status, a PA plan, a status UNW.canFLPStatus rejects, an
 * open claim, or a missing name record. The entry is then filled from the application record and
 * portbook. The premium is summed from ULIP receipt riders for ULIP plans, and medical fees come
 * from paytest under both the policy and its temporary number. It only returns the entry;
 * FLPInsert is what stores a request.
 */
package rte.bl.branch.freelook;

import insure.PlanType;
import insure.RiderType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import layout.underwrite.Rapplnyymm;
import layout.unitlink.receipt.UlipReceipt;
import layout.unitlink.receipt.Uliprprider;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.Mrte;

import utility.branch.freelook.FLPEntry;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;
import utility.support.StatusPolicy;
import utility.underwrite.UNW;

/**
 * <b>Getting Master for Insert to Freelook period</b>
 * <li> FLPMaster.java
 * <p> included in blbranch.jar
 */
public class FLPMaster extends Mrte {

    /**
     * Runs the class through PublicRte with the first command-line argument as the policy number
     * and prints only the status.
     */
    public static void main(String[] args) {
	try {
	    Result result = PublicRte.getResult("blbranch", "rte.bl.branch.freelook.FLPMaster", args[0]);
	    System.out.println("status = " + result.status());
	} catch (Exception e) {
	    System.out.println("Exception : " + e.getMessage());
	}
    }

    public boolean paramOK(Object params) {
	return (params instanceof String);
    }

    /**
     * Rejection exits use code 8 for a policy that cannot use free look, and code 9 for missing
     * data or a failed claim query.
     */
    public Object result(Object params) throws Exception {
	String policyNo = params.toString();
	FLPEntry entry = null;

	System.out.println("FLPMaster A");

	//ตรวจสอบระบบว่า เคยขอ FlP ไปหรือยัง
	if (CFile.opens("cunderwrite", "freelook").equal(policyNo))
	    exit(M.stou("\u00c1\u00d5\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00a2\u00cd\u00e3\u00aa\u00e9\u00ca\u00d4\u00b7\u00b8\u00d4 Free Look \u00e1\u00c5\u00e9\u00c7"), 8);

	System.out.println("FLPMaster B");
	//check polstatus , planclass
	Record polStatusd = null;
	// Master files are tried in order: ordmast, then universallife, then unitlink; the first hit
	// supplies policyStatus1, planCode and nameID.
	Mrecord ordmast = CFile.opens("mstpolicy", "ordmast");
	if (ordmast.equal(policyNo)) {
	    polStatusd = ordmast.copy();
	} else {
	    Mrecord recordUniversal = CFile.opens("universal", "universallife");
	    if (recordUniversal.equal(policyNo)) {
		polStatusd = recordUniversal.copy();
	    } else {
		Mrecord remaster = CFile.opens("unitlink", "unitlink");
		if (remaster.equal(policyNo)) {
		    polStatusd = remaster.copy();
		System.out.println("polStatusd  = " + polStatusd.get("policyNo") + " " + polStatusd.get("policyStatus1"));
		} else {
		    exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00e0\u00c5\u00a2\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec "
			    + policyNo
			    + " \u00e3\u00b9\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00cb\u00c5\u00d1\u00a1"), 9);
		}
	    }
	    }
	if (polStatusd.get("policyStatus1").compareTo("#") == 0) {
	    exit(M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00b9\u00d5\u00e9\u00e4\u00b4\u00e9\u00e3\u00aa\u00e9\u00ca\u00d4\u00b7\u00b8\u00d4\u00ec Free Look \u00e1\u00c5\u00e9\u00c7"), 8);
	}
	if (PlanType.isPAPlan(polStatusd.get("planCode")))
	    exit(M.stou("\u00e1\u00ba\u00ba\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9 PA \u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e3\u00aa\u00e9\u00ca\u00d4\u00b7\u00b8\u00d4\u00ec Free Look \u00e4\u00b4\u00e9"), 8);

	System.out.println("FLPMaster C");
	// The exit message ends with the status description from StatusPolicy.
	if (!UNW.canFLPStatus(polStatusd.get("policyStatus1"))) {
	    System.out.println(" Status - " + polStatusd.get("policyStatus1"));
	    exit(M.stou("\u00ca\u00b6\u00d2\u00b9\u00d0\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e3\u00aa\u00e9\u00ca\u00d4\u00b7\u00b8\u00d4 Free Look \u00e4\u00b4\u00e9:") + StatusPolicy.statusDesc(polStatusd.get("policyStatus1")), 8);
	}
	if (haveClaim(policyNo))
	    exit(M.stou("\u00c1\u00d5\u00a1\u00d2\u00c3\u00e0\u00c3\u00d5\u00c2\u00a1\u00c3\u00e9\u00cd\u00a7\u00ca\u00d4\u00b9\u00e4\u00cb\u00c1\u00e1\u00c5\u00e9\u00c7 \u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e3\u00aa\u00e9\u00ca\u00d4\u00b7\u00b8\u00d4 Free Look \u00e4\u00b4\u00e9"), 8);

	if (haveChange(policyNo))
	    exit(M.stou("\u00c1\u00d5\u00a1\u00d2\u00c3\u00a2\u00cd\u00e0\u00bb\u00c5\u00d5\u00e8\u00c2\u00b9\u00e1\u00bb\u00c5\u00a7\u00e1\u00a1\u00e9\u00e4\u00a2\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00e1\u00c5\u00e9\u00c7 \u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00e3\u00aa\u00e9\u00ca\u00d4\u00b7\u00b8\u00d4 Free Look \u00e4\u00b4\u00e9"), 8);

	System.out.println("FLPMaster D");
	if (!CFile.opens("mstperson", "name").equal(polStatusd.get("nameID")))
	    exit(M.stou("\u00e4\u00c1\u00e8\u00c1\u00d5\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00aa\u00d7\u00e8\u00cd\u00bc\u00d9\u00e9\u00e0\u00cd\u00d2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9"), 9);

	System.out.println("FLPMaster E");
	// A nonzero status is passed to exit unchanged with its message, and a null value exits with
	// code 9.
	Result rsAp = PublicRte.getResult("searchcunderwrite", "rte.search.underwrite.application.RteApplnByPolicy", policyNo);

	System.out.println("rsAp status " + rsAp.status());

	if (rsAp.status() != 0)
	    exit(rsAp.value().toString(), rsAp.status());

	if (rsAp.value() == null)
	    exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00a4\u00d3\u00a2\u00cd appln"), 9);

	System.out.println("FLPMaster F");
	Mrecord portbook = CFile.opens("cunderwrite",
		"portbook");
	// The application comes back as a string array, which Rapplnyymm parses so that fields can be
	// read by name.
	String aRap[] = (String[]) rsAp.value();
	Rapplnyymm rap = new Rapplnyymm();
	rap.fromStrings(aRap);
	System.out.println("FLPMaster G");

	entry = new FLPEntry();
	entry.policyNo = policyNo;
	entry.planCode = rap.get("planCode");
	// bookNo starts as six '0' characters.
	entry.bookNo = M.clears('0', 6);
	// underwrite is set only when portbook has the branch; otherwise it keeps the FLPEntry
	// default.
	if (portbook.equal(rap.get("branch")))
	    entry.underwrite = portbook.get("whichUnderwrt");
	entry.branch = rap.get("branch");
	entry.preName = rap.get("preName");
	entry.firstName = rap.get("firstName");
	entry.lastName = rap.get("lastName");
	entry.agentCode = rap.get("agent");
	entry.agentName = rap.get("agent");
	entry.policyDate = rap.get("policyDate");
	entry.freelookDate = DateInfo.sysDate();
	//เอาเบี้ยมาแยก เพราะ ULIP ไม่ใช้เบี้ยเดิม
	if (!PlanType.isULIP(rap.get("planCode")))
	    entry.premium = rap.get("totalPrem");
	else {
	    // Starts at "0" and stays there when the receipt lookup fails.
	    entry.premium = "0";
	    Vector vSearch = new Vector();
	    // The search asks for the receipt data of this policy with the code "12".
	    vSearch.add(new String[]{rap.get("policyNo"), "12"});

	    Result rsUlip = PublicRte.getResult("blreceipt", "rte.bl.unitlink.receipt.RteGetReceiptData", vSearch);
		if (rsUlip.status() == 0) {
		ArrayList aUlip = (ArrayList) rsUlip.value();
		for (Iterator iterator = aUlip.iterator(); iterator.hasNext();) {
		    UlipReceipt ulipRpRec = (UlipReceipt) iterator.next();
		    ArrayList aRider = ulipRpRec.getUliprprider();
		    for (Iterator iterator2 = aRider.iterator(); iterator2.hasNext();) {
			Uliprprider uliprRider = (Uliprprider) iterator2.next();
			    // Riders of type RPP, RSP or TP and those RiderType.isLife accepts are skipped;
			    // riders at 100 premium plus 20 extra and at 50 plus 0 give "170".
			    if (uliprRider.getRiderType().compareTo("RPP") != 0 &&
				uliprRider.getRiderType().compareTo("RSP") != 0 &&
				uliprRider.getRiderType().compareTo("TP") != 0 &&
				RiderType.isLife(uliprRider.getRiderType()) == false) {
			    entry.premium = M.addnum(entry.premium, uliprRider.getPremium());
			    entry.premium = M.addnum(entry.premium, uliprRider.getExtraPremium());
			}
		    }
		}
	    }
	    System.out.println("entry.premium = " + entry.premium);
	}
	// statusDate and freelookDate both take the system date.
	entry.statusDate = DateInfo.sysDate();
	System.out.println("FLPMaster H");
	Mrecord paytest = CFile.opens("cbranch", "paytest");
	paytest.start(1);
	// paytest is read through index 1, and equal then next walks each duplicate key, so realPay
	// amounts of 300 and 200 add 500.
	boolean found = paytest.equal(policyNo);
	while (found) {
	    if (paytest.get("policyNo").compareTo(policyNo) == 0) {
		entry.medicalFee = M.addnum(entry.medicalFee, paytest.get("realPay"));
	    } else {
		break;
	    }
	    found = paytest.next();
	}

	// Fees recorded under the temporary policy number are added to the same total.
	found = paytest.equal(rap.get("tempPolicyNo"));
	while (found) {
	    if (paytest.get("policyNo").compareTo(rap.get("tempPolicyNo")) == 0) {
		entry.medicalFee = M.addnum(entry.medicalFee, paytest.get("realPay"));
	    } else {
		break;
	    }
	    found = paytest.next();
	}

	// The returned entry carries status "B", even though FLPInsert stores "N".
	entry.status = "B";
	entry.rpNo = rap.get("rpNo");

	System.out.println("FLPMaster I ");
	return entry;
    }

    /**
     * The claim query gets "O", the policy number, "Y" and "Y"; a nonzero status exits with code
     * 9, otherwise the returned Boolean is the answer.
     */
    private boolean haveClaim(String policyNo) throws Exception {
	Result rs = PublicRte.getResult("blclaim", "rte.bl.claim.claim.HaveClaim",
		new String[]{
		    "O",
		    policyNo,
		    "Y",
		    "Y"});
	if (rs.status() != 0)
	    exit(rs.value().toString(), 9);
	return ((Boolean) rs.value()).booleanValue();
    }

    private boolean haveChange(String policyNo) throws Exception {
	return false;
    }
}
