/*
 * Builds an Rnbvoucher byte record for one submission, found by submitNo or, when that is null, by
 * a receipt number's original N-status control row. It tries the universal uldsubmit file first
 * and then each branch submit file for the submit date. The first file whose summaryvoucher twin
 * and dsubmit both hold the submitNo fills the voucher.
 */
package rte.bl.branch.newcase;

import insure.PlanType;

import layout.branch.Rnbvoucher;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.underwrite.UNW;

public class FindVoucher extends Mrte {
	public boolean paramOK(Object o) {
		return CheckParam.checkStringArray(o, 3);
	}
	public Object result(Object o) throws Exception {
		String[] param = (String[]) o;
		String  branch = param[0];
		String  rpNo = param[1];
		String  submitNo = param[2];
		// Defaults to the submit date for today; a control-row lookup replaces it with that row's
		// statusDate.
		String submitDate = DateInfo.getSubmitDate(false, DateInfo.sysDate());
		if (submitNo == null) {
			Mrecord trpctrl = CFile.opens("receipt", "trpctrl");
			for (boolean exist = trpctrl.equalGreat(rpNo); exist && trpctrl.get("rpNo").compareTo(rpNo) == 0; exist = trpctrl.next()) {
				if (trpctrl.get("originalStatus").compareTo("N") == 0) {
					submitNo = trpctrl.get("submitNo");
					submitDate = trpctrl.get("statusDate");
					break;
				}
			}
			// histrpctrl is searched even after trpctrl matched, so a match there overwrites both
			// submitNo and submitDate.
			trpctrl = CFile.opens("receipt", "histrpctrl");
			for (boolean exist = trpctrl.equalGreat(rpNo); exist && trpctrl.get("rpNo").compareTo(rpNo) == 0; exist = trpctrl.next()) {
				if (trpctrl.get("originalStatus").compareTo("N") == 0) {
					submitNo = trpctrl.get("submitNo");
					submitDate = trpctrl.get("statusDate");
					break;
				}
			}
		}
		Mrecord case1 = CFile.opens("cbranch", "nbapplication");
		Mrecord insured = CFile.opens("cbranch", "nbinsured");
		Rnbvoucher voucher = new Rnbvoucher();
		boolean completed = false;
		String[] dsubFile = SMFunction.dsubFiles(submitDate);
		// The loop runs dsubFile.length+1 times: i==0 is the universal file and i>0 maps to
		// dsubFile[i-1].
		for (int i = 0; i <= dsubFile.length; i++) {
			String branchOwner;
			String fileOwner;
			if (i == 0) {
				branchOwner = "universal";
				fileOwner = "uldsubmit";
			} else {
				branchOwner = "cbranch";
				fileOwner = dsubFile[i - 1];
			}
			System.out.println(fileOwner + " " + submitNo + " " + submitDate);
			Mrecord dsub = CFile.opens(branchOwner, fileOwner);
			// The summary file name swaps "dsubmit" for "summaryvoucher", so "uldsubmit" becomes
			// "ulsummaryvoucher".
			Mrecord summary = CFile.opens(branchOwner, fileOwner.replaceAll("dsubmit", "summaryvoucher"));
			System.out.println(summary.name());
			if (!(summary.equalGreat(submitNo) && summary.get("submitNo").compareTo(submitNo) == 0))  continue;
			System.out.println("-1");
			if (!(dsub.equalGreat(submitNo) && dsub.get("submitNo").compareTo(submitNo) == 0))  continue;
			System.out.println("-2");
			// Once a file holds the submission, a missing case or insured record calls exit with
			// code 9 instead of trying the next file.
			if (!case1.equal(dsub.get("tempPolicyNo")))	exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a4\u00d3\u00a2\u00cd"), 9);
			System.out.println("-3");
			if (!insured.equal(dsub.get("tempPolicyNo")))	exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a4\u00d3\u00a2\u00cd"), 9);
			System.out.println("-4");
			// Plan type defaults to O and is overridden by the first PlanType test that matches,
			// in PA, industrial, UL order.
			voucher.set("planType", "O");
			if (PlanType.isPAPlan(dsub.get("planCode")))	voucher.set("planType", "P");
			else if (PlanType.isIndustrialPlan(dsub.get("planCode")))	voucher.set("planType", "I");
			else if (PlanType.isUL(dsub.get("planCode")))	voucher.set("planType", "U");
			System.out.println("-5");
			voucher.set("tempRpNo", dsub.get("rpNo"));
			voucher.set("tempPolicyNo", dsub.get("tempPolicyNo"));
			voucher.set("submitNo", submitNo);
			voucher.set("approveLocation", case1.get("approveLocation"));
			voucher.set("insuredName", UNW.getFullName(insured));
			voucher.set("payDate", dsub.get("payDate"));
			voucher.set("planCode", dsub.get("planCode"));
			// Premium is first-year plus renewal premium from the summary row.
			voucher.set("premium", M.addnum(summary.get("fyPremium"), summary.get("rwPremium")));
			voucher.set("commission", M.setlen(M.rshift(summary.get("commission"), 3, '0'), 10));
			voucher.set("travel", M.setlen(M.rshift(summary.get("travel"), 3, '0'), 10));
			// The universal file always reports a discount of "0"; branch files use
			// discountAmount.
			voucher.set("discount", M.setlen(i == 0 ? "0" : summary.get("discountAmount"), 10));
			voucher.set("benefitRate", case1.get("benefitRate") + ".00");
			voucher.set("submitBranch", summary.get("submitBranch"));
			completed = true;
			break;
		}
		// No file held both the summary and the submit rows, so exit is called with code 9.
		if (!completed) {
			exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b9\u00d3\u00ca\u00e8\u00a7 New"), 9);
			return null;
		}
		return voucher.getBytes();
	}
}
