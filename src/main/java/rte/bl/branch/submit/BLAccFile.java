/*
 * Builds accounting entries for a batch of sales-benefit records held in a TempMasicFile. One
 * constructor hands the dsubmit file and the period's ac file to
 * BlRteSubmitCommission.accessDsRpAcSv. The other walks the records itself: it sums saleBenefit
 * per tempPolicyNo, inserts one ac record per policy, and writes the last policy after the loop.
 * getColType picks a column from which amounts are positive, and getAcCode uses that column with
 * the policy type and plan to look up an account code in acArray.
 */
package rte.bl.branch.submit;

import insure.PlanType;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.bl.branch.TempMasicFile;

import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.support.DateInfo;

public class BLAccFile {
	
	BLAccFile(String reportDate, TempMasicFile ds, 
			String applicationName, String batchNo, 
			String submitBranch, String userBranch, String status  ) throws Exception {

		System.out.println(" ---------- insert BLAccFile ---------- ds : "+ds.fileSize());
		
		Mrecord ac = CFile.opens("dsubmit" + "@" + "cbranch");

		// The period derived from reportDate names the ac file, so entries land in that period's
		// file.
		String acPeriod = DateInfo.getDefaultPeriod(reportDate);
		Mrecord newAc = CFile.opens("ac" + acPeriod + "@" + "cbranch");

		
		BlRteSubmitCommission blRteSubmitCommission = new BlRteSubmitCommission();
		
		blRteSubmitCommission.accessDsRpAcSv(ac,newAc,
				ds,new Vector(),new Vector(),
				applicationName,batchNo,submitBranch,userBranch,status) ;
		
	}

	/**
	 * aField, dcArray and each acArray row line up by column index. For example, column 5 is
	 * commission, with flag D and account 601 for type I.
	 */
	String[] aField = { "nbPremium", "fyPremium", "rwPremium", "fyDiscountAmount", "rwDiscountAmount",
			"commission", "travel", "depositAmount", "taxAmount" };

	String[] dcArray = { "C", "C", "C", "D", "D", "D", "D", "C", "C" };

	/**
	 * getAcCode uses row 0 for type I, row 1 for other O plans, row 2 for PA plans, row 4 for type
	 * W and row 5 for new pension plans. It never selects row 3.
	 */
	String[][] acArray = { { "301", "411", "418", "531", "532", "601", "604", "701", "702" },
			{ "302", "412", "419", "533", "534", "602", "605", "701", "702" },
			{ "303", "412", "422", "533", "534", "607", "605", "701", "702" },
			{ "302", "426", "426", "533", "534", "602", "605", "701", "702" },
			{ "302", "413", "420", "535", "536", "603", "606", "701", "702" },
			{ "302", "444", "445", "535", "536", "589", "590", "701", "702" } };

	/**
	 * Returns the column of the first positive amount, checked in the order commission, travel,
	 * loan, tax; if none is positive it returns 0. For example, commission 0 and travel 150.00
	 * gives 6.
	 */
	public int getColType(String comAmount, String trAmount, String loanAmount, String taxAmount)
			throws Exception {
		int colType = -1;

		colType = 0;
		// search for Commission
		if (M.cmps(comAmount, "0") > 0) {
			colType = 5; // point to  Commission
		} else if (M.cmps(trAmount, "0") > 0) {
			colType = 6; // point to  Travel
		} else if (M.cmps(loanAmount, "0") > 0) {
			colType = 7; // point to  LOAN
		} else if (M.cmps(taxAmount, "0") > 0) {
			colType = 8; // point to  TAX
		}
		return colType;
	}

	/**
	 * Switches on the first character of typeOfPolicy. Any letter other than I, O or W returns an
	 * empty string, and an empty typeOfPolicy throws.
	 */
	public String getAcCode(String typeOfPolicy, String planCode, int colType) throws Exception {

		String acCode = "";
		switch (typeOfPolicy.charAt(0)) {
		case 'I': {
			acCode = acArray[0][colType];
			break;
		}
		case 'O': {
			if (PlanType.isPAPlan(planCode)) {
				acCode = acArray[2][colType];
			} else if (PlanType.isNewPension(planCode)) {
				acCode = acArray[5][colType];
			} else {
				acCode = acArray[1][colType];
			}
			break;
		}
		case 'W': {
			acCode = acArray[4][colType];
			break;
		}
		}

		return acCode;

	}

	/**
	 * Expects records grouped by tempPolicyNo. Amounts accumulate until the policy changes, and
	 * then the previous policy's totals are inserted.
	 */
	BLAccFile(String reportDate, TempMasicFile ds, String applicationName, String batchNo) throws Exception {
		String acPeriod = DateInfo.getDefaultPeriod(reportDate);
		Mrecord ac = CFile.opens("ac" + acPeriod + "@" + "cbranch");
		
			String planCode = "";
			String comAmount = "0000000000.00";
			String oldPolicyNo = "";
			String oldBranch = "";
			String typeOfPolicy = "";
			String trAmount = "0000000000.00";
			String payStatus = "";
			int colType = -1;
			for (boolean rcs = ds.first(); rcs; rcs = ds.next()){
				
			// Runs while no policy has been seen yet. It loads the type and pay status from the
			// current record and adds its saleBenefit to commission if benefitType is C, or to
			// travel otherwise.
			if (typeOfPolicy.trim().length() == 0 || oldPolicyNo.trim().length() == 0){
				typeOfPolicy = ds.get("typeOfPolicy");
				payStatus = ds.get("payStatus").trim();
				if (ds.get("benefitType").equals("C"))
					comAmount = M.addnum(comAmount, ds.get("saleBenefit"));
				else
					trAmount = M.addnum(trAmount, ds.get("saleBenefit"));
			}
			System.out.println(" comAmount    : "+comAmount);
			System.out.println(" travelAmount : "+trAmount);
			
			System.out.println(" - ccc : "+ds.get("tempPolicyNo").equals(oldPolicyNo));
			if (!ds.get("tempPolicyNo").equals(oldPolicyNo)) {
				// The new record starts from the current row. Branch, policy, type and amount are
				// then overwritten with the previous policy's saved values.
				Record aRc = SMFunction.initAcRec(ac, ds.copy(), batchNo);
				
				aRc.set("branch", oldBranch);
				aRc.set("payDate", reportDate);
				if (ds.get("payStatus").equals("N")) {
					aRc.set("policyNo", oldPolicyNo);
				} else {
					aRc.set("policyNo", oldPolicyNo);
				}
				
				
				aRc.set("typeOfPolicy", typeOfPolicy);
				// Only commission and travel are passed in, so colType is 5, 6 or 0.
				colType = getColType(comAmount, trAmount, "0", "0"); // for commission
				aRc.set("dcFlag", dcArray[colType]);
				
				aRc.set("acType", getAcCode(typeOfPolicy,planCode,colType));
				// For pay status N, the commission is reformatted by M.undot and M.setlen to ten
				// characters with ".00" appended. Otherwise the travel sum is stored as it is.
				if (payStatus.equals("N"))
					aRc.set("amount", M.setlen(M.undot(comAmount), 10) + ".00");
				else {
					aRc.set("amount", trAmount);
					System.out.println(" DDDDDDDDDDDD : "+trAmount);
					System.out.println(" DDDDDDDDDDDD : "+aRc.get("amount"));
				}
				// On the first record oldPolicyNo is still empty, so nothing is inserted and the
				// sums are reset below. That pass only primes the previous-policy fields.
				if (oldPolicyNo.trim().length() > 0 && !ac.insert(aRc)) {
					System.out.println(" Error : cannot.insert() ac ");
				}
				
				// Saves the new policy's fields and restarts both sums, so this row's own amount,
				// added below, opens the new total.
				oldPolicyNo = ds.get("tempPolicyNo");
				oldBranch = ds.get("submitBranch");
				payStatus = ds.get("payStatus").trim();
				planCode = ds.get("planCode");
				typeOfPolicy = ds.get("typeOfPolicy");
				comAmount = "0.00";
				trAmount = "0.00";
			}

				System.out.println(" ---------- >>> AAA :  "+oldPolicyNo);
			// Each row's saleBenefit goes to commission when its payStatus is N, and to travel
			// otherwise.
			if (ds.get("payStatus").equals("N"))
				comAmount = M.addnum(comAmount, ds.get("saleBenefit"));
			else // for TravelAgency
				trAmount = M.addnum(trAmount, ds.get("saleBenefit"));
		}
		
		// The loop writes a policy only when the next one begins, so the last policy is written
		// here if either sum is positive. Its fields come from ds as it stands after the loop, and
		// acType comes from the saved typeOfPolicy and planCode.
		if (M.cmps(comAmount, "0.00") > 0 || M.cmps(trAmount, "0.00") > 0) { 			// LAST
			System.out.println(" \tLASS :"+comAmount);
			System.out.println(" \ttravelAmount :"+trAmount);
			Record aRc = SMFunction.initAcRec(ac, ds.copy(), batchNo);
			if (payStatus.equals("N"))
				aRc.set("amount", M.setlen(M.undot(comAmount), 10) + ".00");
			else
				aRc.set("amount", trAmount);
			aRc.set("branch", ds.get("submitBranch"));
			aRc.set("payDate", reportDate);
			if (ds.get("payStatus").equals("N")) {
				aRc.set("policyNo", ds.get("tempPolicyNo"));
			} else {
				aRc.set("policyNo", ds.get("tempPolicyNo"));
			}
			aRc.set("typeOfPolicy", ds.get("typeOfPolicy"));
			System.out.println(" typeOfPolicy :" + ds.get("typeOfPolicy") + " ");

				
			colType = getColType(comAmount, trAmount, "0", "0");
			aRc.set("dcFlag", dcArray[colType]);
			aRc.set("acType", getAcCode(typeOfPolicy,planCode,colType));

			if (!ac.insert(aRc)) {
				System.out.println(" Error : cannot.insert() ac ");
			}
			
			
		}

	}

}
