/*
 * Builds one voucher record for a submission and returns its bytes. When no submit number is
 * given, it first finds one by receipt number in the receipt control files. It then scans the
 * submission subfiles for a row with that submit number, together with its matching summary row.
 * From those rows and the application and insured rows it fills an Rnbvoucher. It exits with
 * status 9 when a lookup fails.
 */
import insure.PlanType;

import layout.branch.Rnbvoucher;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.underwrite.UNW;

public class FindVoucher2 extends Mrte {
	public static void main(String[] args) throws Exception {
		FindVoucher2 ma = new FindVoucher2();
		// The second command-line argument goes in as the submit number and the receipt number is
		// null, so the receipt lookup is skipped.
		Object res = ma.result(new String[] {args[0], null, args[1] });
		System.out.println("Return Value = " + res.getClass().getName());
	}

	public boolean paramOK(Object req) {
		return CheckParam.checkStringArray(req, 3);
	}

	public Object result(Object req) throws Exception {
		String[] s		= (String[])req;
		String insureCode 	= s[0];
		String rpNo 	= s[1];
		String submitNo 	= s[2];
		// Takes the first receipt row under rpNo whose originalStatus is "N". If no row matches in
		// either file, submitNo stays null.
		if (submitNo == null) {
			Mrecord receiptRec = CFile.opens("receipt", "trpctrl");
			boolean more = receiptRec.equalGreat(rpNo);
			while (more) {
				// equalGreat lands on the first key at or above rpNo, so this break ends the scan
				// once the run of rows with that receipt number is over.
				if (receiptRec.get("rpNo").compareTo(rpNo) != 0) break;
				if (receiptRec.get("originalStatus").compareTo("N") == 0) {
					submitNo = receiptRec.get("submitNo");
					break;
				}
				more = receiptRec.next();
			}
			// The history file is always scanned as well, so a match here replaces one found in
			// trpctrl.
			Mrecord histReceiptRec = CFile.opens("receipt", "histrpctrl");
			more = histReceiptRec.equalGreat(rpNo);
			while (more) {
				if (histReceiptRec.get("rpNo").compareTo(rpNo) != 0) break;
				if (histReceiptRec.get("originalStatus").compareTo("N") == 0) {
					submitNo = histReceiptRec.get("submitNo");
					break;
				}
				more = histReceiptRec.next();
			}

		}
		
		Mrecord applicationRec = CFile.opens("cbranch", "nbapplication");
		Mrecord insuredRec = CFile.opens("cbranch", "nbinsured");
		Rnbvoucher rec = new Rnbvoucher();
		String[] subf = SMFunction.dsubFiles(applicationRec.get("payDate"));
		for (int i = 0; i < subf.length; i++) {
			Mrecord submitRec = CFile.opens("cbranch", subf[i]);
			// Each submission subfile is paired with the summary file of the same name, with
			// "dsubmit" changed to "summaryvoucher".
			Mrecord summaryRec = CFile.opens("cbranch", subf[i].replaceAll("dsubmit", "summaryvoucher"));
			// Both files must hold the exact submit number, because equalGreat can stop on a
			// larger key. Otherwise the next subfile is tried.
			if (!summaryRec.equalGreat(submitNo)) continue;
			if (summaryRec.get("submitNo").compareTo(submitNo) != 0) continue; 
			if (!submitRec.equalGreat(submitNo)) continue;
			if (submitRec.get("submitNo").compareTo(submitNo) != 0) continue;
			// Once a submission matches, a missing application or insured row ends the run instead
			// of moving on to another subfile.
			if (!applicationRec.equal(submitRec.get("tempPolicyNo")))
				exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a4\u00d3\u00a2\u00cd"), 9);
			if (!insuredRec.equal(submitRec.get("tempPolicyNo")))
				exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a4\u00d3\u00a2\u00cd"), 9);
			//set summary here 
			rec.set("planType", "O");
			// Plans count as "O" unless they are PA ("P") or industrial ("I"). The PA test is
			// checked first.
			if (PlanType.isPAPlan(submitRec.get("planCode"))) rec.set("planType", "P");
			else if (PlanType.isIndustrialPlan(submitRec.get("planCode"))) rec.set("planType", "I");
			rec.set("tempRpNo", submitRec.get("rpNo"));
			rec.set("tempPolicyNo", submitRec.get("tempPolicyNo"));
			rec.set("submitNo", submitNo);
			rec.set("approveLocation", applicationRec.get("approveLocation"));
			rec.set("insuredName", UNW.getFullName(insuredRec));
			rec.set("payDate", submitRec.get("payDate"));
			rec.set("planCode", submitRec.get("planCode"));
			// Premium is the first-year premium plus the renewal premium.
			rec.set("premium", M.addnum(summaryRec.get("fyPremium"), summaryRec.get("rwPremium")));
			rec.set("commission", M.setlen(M.rshift(summaryRec.get("commission"), 3, '0'), 10));
			rec.set("travel", M.setlen(M.rshift(summaryRec.get("travel"), 3, '0'), 10));
			rec.set("discount", M.setlen(summaryRec.get("discountAmount"), 10));
			rec.set("benefitRate", applicationRec.get("benefitRate")+".00");
			rec.set("submitBranch", summaryRec.get("submitBranch"));
			// Only the first subfile that matches is used.
			return rec.getBytes();
		}
		// Reached when no subfile held the submit number.
		exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00b9\u00d3\u00ca\u00e8\u00a7 New"), 9);
		return null;
	}
}
