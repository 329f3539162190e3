/*
 * Totals direct-marketing receipts per plan code over the date range given in the two program
 * arguments. The totals are split into new-case, first-year and renewal tables, and within each
 * into cards accepted by crp.isBAYCardType, other cards, and cash. main opens the shared policy
 * masters and temp tables, then runs five scans in turn. Each scan resolves a plan code, records
 * it in tmpM and adds its amount into tmpN, tmpF or tmpR. main then prints each table and one
 * nine-column line per plan code.
 */
import insure.Insure;

import manit.M;
import manit.Mrecord;

import rte.bl.branch.TempMasicFile;

import utility.branch.CreditProcedure;
import utility.cfile.CFile;
import utility.support.TextUtility;

class ScanDMChannel {

	/**
	 * Inclusive scan bounds, overwritten from args[0] and args[1]. They are compared as strings
	 * with M.cmps against receiveDate or payDate, so they must use the same format as those
	 * fields.
	 */
	public static String		startDate			= "00000000";
	public static String		lastDate			= "00000000";

	/**
	 * Holds the set of plan codes seen by any scan. The final report walks it, so a plan still
	 * appears when only one of tmpN, tmpF or tmpR holds it.
	 */
	public static TempMasicFile	tmpM;
	/**
	 * New-case sums, written only by newCaseDMPayment.
	 */
	public static TempMasicFile	tmpN;
	/**
	 * First-year sums, written by the renewal, direct debit, bill payment and pay-in scans
	 * whenever isFirstYear is true.
	 */
	public static TempMasicFile	tmpF;
	/**
	 * Renewal-year sums, written by the same scans as tmpF when isFirstYear is false.
	 */
	public static TempMasicFile	tmpR;
	public static CreditProcedure	crp;

	/**
	 * ind, ord and whl are opened once in main and positioned by getPlanCode; isFirstYear reads
	 * ind fields as last positioned there.
	 */
	public static Mrecord		ind;
	public static Mrecord		ord;
	public static Mrecord		whl;

	public static void main(String[] args) throws Exception {
		// Both arguments are required; with fewer, the array access throws before anything is
		// opened.
		startDate					= args[0];
		lastDate					= args[1];
		System.out.println(" ====== Start : " + startDate + " - " + lastDate);
		crp							= new CreditProcedure();
		System.out.println("-------------------------------");
		// These must be open before any scan, since getPlanCode and isFirstYear read them.
		ord							= CFile.opens("ordmast@mstpolicy");
		ind							= CFile.opens("indmast@mstpolicy");
		whl							= CFile.opens("whlmast@mstpolicy");
		int		width[]				= { 4};
		String	fldm[]				=
			{"planCode" };
		// tmpM has only the planCode column. Duplicates are avoided because every insert is
		// guarded by a failed tmpM.equal on the same key.
		tmpM						= new TempMasicFile("rptbranch", fldm, width);
		tmpM.keyField(false, false, new String[]{"planCode"});
		tmpM.buildTemp();
		// The three amount tables share one layout, so the report can read the same column names
		// from each.
		tmpN						= buildTemp();
		tmpF						= buildTemp();
		tmpR						= buildTemp();
		// ------- start program

		newCaseDMPayment();
		renewalCaseDMPayment();
		scanDirectDebit();
		scanBillPayment();
		scanDMPayIn();
		System.out.println("-------------------------------");
		String	bayNew				= "";
		String	nbayNew				= "";
		String	cashNew				= "";
		String	bayFirst			= "";
		String	nbayFirst			= "";
		String	cashFirst			= "";
		String	bayRenewal			= "";
		String	nbayRenewal			= "";
		String	cashRenewal			= "";

		System.out.println("--------- New Case ---------------------");
		// Debug dump of each table's raw rows, before the merged report.
		for (boolean fl = tmpN.first(); fl; fl = tmpN.next()) {
			System.out.println(
				tmpN.get("planCode")
					+ ":"
					+ tmpN.get("bay_edcAmount")
					+ ":"
					+ tmpN.get("nbay_edcAmount")
					+ ":"
					+ tmpN.get("cashAmount"));
		}
		System.out.println("----------First Year Case----------------");
		for (boolean fl = tmpF.first(); fl; fl = tmpF.next()) {
			System.out.println(
				tmpF.get("planCode")
					+ ":"
					+ tmpF.get("bay_edcAmount")
					+ ":"
					+ tmpF.get("nbay_edcAmount")
					+ ":"
					+ tmpF.get("cashAmount"));
		}
		System.out.println("--------- Renewal Year Case -------------");
		for (boolean fl = tmpR.first(); fl; fl = tmpR.next()) {
			System.out.println(
				tmpR.get("planCode")
					+ ":"
					+ tmpR.get("bay_edcAmount")
					+ ":"
					+ tmpR.get("nbay_edcAmount")
					+ ":"
					+ tmpR.get("cashAmount"));
		}
		System.out.println("----------Start  Scan -----------------");
		// Walks tmpM in key order and looks up the same plan code in each amount table.
		for (boolean fl = tmpM.first(); fl; fl = tmpM.next()) {
			// Reset on every plan so that a plan missing from a table prints 0 instead of the
			// previous plan's figure.
			bayNew						= "0";
			nbayNew						= "0";
			cashNew						= "0";
			bayFirst					= "0";
			nbayFirst					= "0";
			cashFirst					= "0";
			bayRenewal					= "0";
			nbayRenewal					= "0";
			cashRenewal					= "0";
			//======== get  new ========>
			if (tmpN.equal(TextUtility.fillString(tmpM.get("planCode"),8,false))) {
				bayNew					= tmpN.get("bay_edcAmount");
				nbayNew					= tmpN.get("nbay_edcAmount");
				cashNew					= tmpN.get("cashAmount");
			}
			//======== get first year ========>
			if (tmpF.equal(TextUtility.fillString(tmpM.get("planCode"),8,false))) {
				bayFirst				= tmpF.get("bay_edcAmount");
				nbayFirst				= tmpF.get("nbay_edcAmount");
				cashFirst				= tmpF.get("cashAmount");
			}
			//===== get renewal year =====>
			if (tmpR.equal(TextUtility.fillString(tmpM.get("planCode"),8,false))) {
				bayRenewal				= tmpR.get("bay_edcAmount");
				nbayRenewal				= tmpR.get("nbay_edcAmount");
				cashRenewal				= tmpR.get("cashAmount");
			}
			// For example, plan P001 present only in tmpR with 100 in bay_edcAmount prints
			// P001:0:0:0:0:0:0:100:0:0.
			System.out.println(
				tmpM.get("planCode")
					+ ":"
					+ bayNew
					+ ":"
					+ nbayNew
					+ ":"
					+ cashNew
					+ ":"
					+ bayFirst
					+ ":"
					+ nbayFirst
					+ ":"
					+ cashFirst
					+ ":"
					+ bayRenewal
					+ ":"
					+ nbayRenewal
					+ ":"
					+ cashRenewal);
		}
		System.out.println("---------- END Scan -----------------");

		//   ------------- end program ---------------
	}

	/**
	 * Creates an amount table keyed on planCode. The caller fills amounts with set and either
	 * insert or update.
	 */
	public static TempMasicFile buildTemp() throws Exception {
		int		width[]				= {4, 20, 20, 20, 20};
		String	fld[]				=
			{"planCode", "bay_edcAmount", "nbay_edcAmount", "cashAmount" };
		TempMasicFile	tmpR			= new TempMasicFile("rptbranch", fld, width);
		tmpR.keyField(false, false, new String[]{"planCode"});
		tmpR.buildTemp();
		return tmpR;
	}
	// ==================== Direct Marketing Case Payment ======================
	public static void newCaseDMPayment() throws Exception {
		// Reads status-A new-case records by receiveDate. Each record's amountTL goes into tmpN
		// under one of three buckets: BAY card, other card, or cash.
		System.out.println(" ----------- New Case Direct Marketing Payment ------------ ");
		int		i					= 0;
		int		c					= 0;
		boolean	isBayCard			= false;
		boolean	isPayment			= false;
		Mrecord	dmp					= CFile.opens("dmnewcasepayment@cunderwrite");
		// Index 1 is used because the loop assumes records arrive in receiveDate order; it ends at
		// the first record past lastDate.
		dmp.start(1);
		Mrecord	rn					= CFile.opens("dmrecuringnewcase@cunderwrite");
		for (boolean fl = dmp.equalGreat(startDate);
			(fl && M.cmps(dmp.get("receiveDate"), startDate) >= 0)
				&& M.cmps(dmp.get("receiveDate"), lastDate) <= 0;
			fl = dmp.next()) {
			System.out.println(" ---------- >>.: " + dmp.get("receiveDate"));
			// Records with any other status are skipped entirely, including for tmpM.
			if (dmp.get("status").equals("A")) {
				if (!tmpM.equal(TextUtility.fillString(dmp.get("planCode"),8,false))) {
					tmpM.set("planCode", dmp.get("planCode"));
					tmpM.insert();
				}
				// Cleared per record so a previous record's card result never leaks into a cash
				// record.
				isBayCard				= false;
				isPayment				= false;

				// A paymentType that "1".indexOf accepts counts as a card payment; any other value
				// falls to the cash branch below.
				if ("1".indexOf(dmp.get("paymentType")) >= 0) {
					isPayment			= true;
					String	key			=
						dmp.get("channelCode")
							+ TextUtility.fillString(dmp.get("referenceNo1"),8,false)
							+ TextUtility.fillString(dmp.get("referenceNo2"),8,false);
					System.out.println("key|" + key);
					// equalGreat lands on the first key at or after the composite key, so the
					// recomputed key is compared to confirm an exact match. A miss leaves
					// isBayCard false, and the amount counts as a non-BAY card.
					isBayCard			=
						rn.equalGreat(
							dmp.get("channelCode")
								+ TextUtility.fillString(dmp.get("referenceNo1"),8,false)
								+ TextUtility.fillString(dmp.get("referenceNo2"),8,false))
							&& M.cmps(
								rn.get("channelCode")
									+ TextUtility.fillString(rn.get("referenceNo1"),8,false)
									+ TextUtility.fillString(rn.get("referenceNo2"),8,false),
								key)
								== 0;
					System.out.println(
						"=sc|"
							+ rn.get("channelCode")
							+ TextUtility.fillString(rn.get("referenceNo1"),8,false)
							+ TextUtility.fillString(rn.get("referenceNo2"),8,false)
							+ " "
							+ isBayCard
							+ " "
							+ dmp.get("paymentType"));
					// Only a matched recurring record's creditNo decides the BAY bucket.
					if (isBayCard) {
						isBayCard		= crp.isBAYCardType(rn.get("creditNo"));
					}
					else
						isBayCard		= false;

				}
				// Adds to the existing row if the plan is already present, otherwise inserts a new
				// row below.
				if (tmpN.equal(TextUtility.fillString(dmp.get("planCode"),8,false))) {
					tmpN.set("planCode", dmp.get("planCode"));
					if (isPayment) {
						if (isBayCard) {
							tmpN.set(
								"bay_edcAmount",
								M.addnum(tmpN.get("bay_edcAmount"), dmp.get("amountTL")));
						}
						else {
							tmpN.set(
								"nbay_edcAmount",
								M.addnum(tmpN.get("nbay_edcAmount"), dmp.get("amountTL")));
						}
					} //======= payment ======
					else {
						tmpN.set("cashAmount", M.addnum(tmpN.get("cashAmount"), dmp
							.get("amountTL")));
					}
					tmpN.update();
				}
				else { //========== insert new planCode ====
					// All buckets start at "0" so the two buckets not written for this record
					// still hold a number.
					tmpN.set("planCode", dmp.get("planCode"));
					tmpN.set("bay_edcAmount","0");
					tmpN.set("nbay_edcAmount","0");
					tmpN.set("cashAmount","0");
					if (isPayment) {
						if (isBayCard) {
							tmpN.set("bay_edcAmount", dmp.get("amountTL"));
						}
						else
							tmpN.set("nbay_edcAmount", dmp.get("amountTL"));
					}
					else { //========= cash =======
						tmpN.set("cashAmount", dmp.get("amountTL"));
					}
					tmpN.insert();
				}
			} //==== if  status  ===
		} //====== for ==============

		System.out.println(" ---------------------------------------------- ");
	} //======= end procedure =================
	//========================== Renewal  Direct Marketing Payment ====================
	public static void renewalCaseDMPayment() throws Exception {
		// Sums recurring card payments from two files, dmrecuring and then dmrecuringind, with
		// identical logic. Each amount goes to tmpF or tmpR, in the BAY or other-card bucket.
		// cashAmount stays 0 on rows this method inserts.
		System.out.println(" ----------- Renewal Case Direct Marketing Payment ------------ ");
		int		i					= 0;
		int		c					= 0;
		boolean	isBayCard			= false;
		Mrecord	rfile				= CFile.opens("dmrecuring@cunderwrite");

		Mrecord	rindf				= CFile.opens("dmrecuringind@cunderwrite");
		rfile.start(1);
		// Only the upper bound is tested; the lower bound comes from positioning at startDate.
		for (boolean fl = rfile.equalGreat(startDate);
			(fl && M.cmps(rfile.get("payDate"), lastDate) <= 0);
			fl = rfile.next()) {
			// getPlanCode must run before isFirstYear, because isFirstYear's fallback branch reads
			// the ind record that this lookup positions.
			String	p				= getPlanCode(rfile.get("policyNo"));
			if (!tmpM.equal(TextUtility.fillString(p,8,false))) {
				tmpM.set("planCode", p);
				tmpM.insert();
			}

			isBayCard					= false;
			// Every record here counts as a card payment; only the BAY check decides the bucket.
			isBayCard					= crp.isBAYCardType(rfile.get("creditNo"));
			if (isFirstYear(rfile.get("payPeriod"))) {
				if (!tmpF.equal(TextUtility.fillString(p,8,false))) {
					// Fresh row: both card buckets are zeroed, then one is overwritten with this
					// record's amount.
					tmpF.set("bay_edcAmount", "0");
					tmpF.set("nbay_edcAmount", "0");
					tmpF.set("planCode", p);
					if (isBayCard)
						tmpF.set("bay_edcAmount", rfile.get("amount"));
					else
						tmpF.set("nbay_edcAmount", rfile.get("amount"));
					tmpF.set("cashAmount", "0");
					tmpF.insert();
				}
				else { //--- update ------
					if (isBayCard)
						tmpF.set("bay_edcAmount", M.addnum(tmpF.get("bay_edcAmount"), rfile
							.get("amount")));
					else
						tmpF.set("nbay_edcAmount", M.addnum(tmpF.get("nbay_edcAmount"), rfile
							.get("amount")));
					tmpF.update();
				}
			} //==== first year ===
			else {//---- renewal year ---------
				if (!tmpR.equal(TextUtility.fillString(p,8,false))) {
					tmpR.set("bay_edcAmount", "0");
					tmpR.set("nbay_edcAmount", "0");
					tmpR.set("planCode", p);
					if (isBayCard)
						tmpR.set("bay_edcAmount", rfile.get("amount"));
					else
						tmpR.set("nbay_edcAmount", rfile.get("amount"));
					tmpR.set("cashAmount", "0");
					tmpR.insert();
				}
				else { //------ update -------
					tmpR.set("planCode", p);
					if (isBayCard)
						tmpR.set("bay_edcAmount", M.addnum(tmpR.get("bay_edcAmount"), rfile
							.get("amount")));
					else
						tmpR.set("nbay_edcAmount", M.addnum(tmpR.get("nbay_edcAmount"), rfile
							.get("amount")));
					tmpR.update();
				}

			}
		}// ============ end first loop ====
		// Same classification as the loop above, applied to dmrecuringind.
		for (boolean fl = rindf.equalGreat(startDate);
			(fl && M.cmps(rindf.get("payDate"), lastDate) <= 0);
			fl = rindf.next()) {
			String	p				= getPlanCode(rindf.get("policyNo"));
			isBayCard					= false;
			isBayCard					= crp.isBAYCardType(rindf.get("creditNo"));
			if (!tmpM.equal(TextUtility.fillString(p,8,false))) {
				tmpM.set("planCode", p);
				tmpM.insert();
			}
			if (isFirstYear(rindf.get("payPeriod"))) {
				//---- insert  new ------
				if (!tmpF.equal(TextUtility.fillString(p,8,false))) {
					tmpF.set("bay_edcAmount", "0");
					tmpF.set("nbay_edcAmount", "0");
					tmpF.set("planCode", p);
					if (isBayCard)
						tmpF.set("bay_edcAmount", rindf.get("amount"));
					else
						tmpF.set("nbay_edcAmount", rindf.get("amount"));
					tmpF.set("cashAmount", "0");
					tmpF.insert();
				}
				else {
					//--- update ------
					if (isBayCard)
						tmpF.set("bay_edcAmount", M.addnum(tmpF.get("bay_edcAmount"), rindf
							.get("amount")));
					else
						tmpF.set("nbay_edcAmount", M.addnum(tmpF.get("nbay_edcAmount"), rindf
							.get("amount")));
					tmpF.update();
				}
			} //===== first year ===
			else { //====== renewal year ====
				if (!tmpR.equal(TextUtility.fillString(p,8,false))) { //--- insert ---
					tmpR.set("bay_edcAmount", "0");
					tmpR.set("nbay_edcAmount", "0");
					tmpR.set("planCode", p);
					if (isBayCard)
						tmpR.set("bay_edcAmount", rindf.get("amount"));
					else
						tmpR.set("nbay_edcAmount", rindf.get("amount"));
					tmpR.set("cashAmount", "0");
					tmpR.insert();
				}
				else { //---update ---
					if (isBayCard)
						tmpR.set("bay_edcAmount", M.addnum(tmpR.get("bay_edcAmount"), rindf
							.get("amount")));
					else
						tmpR.set("nbay_edcAmount", M.addnum(tmpR.get("nbay_edcAmount"), rindf
							.get("amount")));
					tmpR.update();
				}
			}
		} // ==== end loop ===

		System.out.println(" ---------------------------------------------- ");
	} // ==== end renewal procedure ===

	/**
	 * Decides first versus renewal year. A 4-character pp is first year when its first two
	 * characters are "01"; for example "0107" gives true and "0207" gives false. Any other length
	 * ignores pp and uses ind's effectiveDate and payPeriod, so the caller must have positioned
	 * ind on the same policy first.
	 */
	public static boolean isFirstYear(String pp) throws Exception {
		boolean	fy					= false;
		int		py					= 1;
		if (pp.length() == 4) {
			if (M.cmps(pp.substring(0, 2), "01") == 0)
				fy					= true;
		}
		else {
			// First year when the first two characters of the policy age from Insure.calPolicyAge
			// are "00". The age is computed from ind's effectiveDate to ind's payPeriod with "01"
			// appended.
			String	ef				= ind.get("effectiveDate");
			// policy age "00.." means still inside the first policy year
			if (M.cmps(Insure.calPolicyAge(
				ind.get("effectiveDate"),
				ind.get("payPeriod") + "01").substring(
					0,
					2),
				"00")
				== 0)
				fy				= true;
		}
		return fy;
	}

	/**
	 * Looks the policy up in ord, then ind, then whl, and returns the first match's planCode. Each
	 * equal call also repositions that master, which isFirstYear relies on for ind.
	 */
	public static String getPlanCode(String pol) throws Exception {
		// A policy found in none of the three masters is totalled under plan code "XXX" in every
		// table.
		String	pc					= "XXX"; //====== set not found ======
		if (ord.equal(pol))
			pc						= ord.get("planCode");
		else if (ind.equal(pol))
			pc						= ind.get("planCode");
		else if (whl.equal(pol))
			pc						= whl.get("planCode");
		return pc;
	}
	//------------ Scan  Direct Debit ------------------------------------------------------------
	public static void scanDirectDebit() throws Exception {
		// Adds each status-P direct-debit amount to the cashAmount of tmpF or tmpR, chosen by
		// isFirstYear. Card buckets stay 0 on rows this scan inserts.
		System.out.println(" ----------- Scan Case Direct Marketing Payment ------------ ");
		String	p					= "";
		Mrecord	sp					= CFile.opens("dmdirectdebit@cunderwrite");
		sp.start(1);
		for (boolean fl = sp.equalGreat(startDate);
			(fl && M.cmps(sp.get("payDate"), lastDate) <= 0);
			fl = sp.next()) {
			// Only status P rows are counted.
			if (sp.get("status").equals("P")) {
				System.out.println(" ->>> DirectDebit : " + sp.get("policyNo") + " " + sp.get("amount"));
				p					= getPlanCode(sp.get("policyNo"));
				if (!tmpM.equal(TextUtility.fillString(p,8,false))) {
					tmpM.set("planCode", p);
					tmpM.insert();
				}
				// Direct debit always goes to the cash column, never to the card columns.
				if (isFirstYear(sp.get("payPeriod"))) {
					if (!tmpF.equal(TextUtility.fillString(p,8,false))) {
						tmpF.set("planCode", p);
						tmpF.set("bay_edcAmount", "0");
						tmpF.set("nbay_edcAmount", "0");
						tmpF.set("cashAmount", sp.get("amount"));
						tmpF.insert();
					}
					else { //----- update  ---------
						tmpF.set("cashAmount", M.addnum(tmpF.get("cashAmount"), sp.get("amount")));
						tmpF.update();
					}
				} //--- first year --
				else { //---- renwal year ---
					if (!tmpR.equal(TextUtility.fillString(p,8,false))) {
						tmpR.set("planCode", p);
						tmpR.set("bay_edcAmount", "0");
						tmpR.set("nbay_edcAmount", "0");
						tmpR.set("cashAmount", M.addnum(tmpR.get("cashAmount"), sp.get("amount")));
						tmpR.insert();
					}
					else { //---- update --------
						tmpR.set("cashAmount", M.addnum(tmpR.get("cashAmount"), sp.get("amount")));
						tmpR.update();
					}
				}
			} //====== end status ===P ==

		}//===== end loop ===
		System.out.println(" ------------------------------------------------------ ");
	}
	//---------------- Scan Bill Payment  Direct collection ----------------------------------
	public static void scanBillPayment() throws Exception {
		System.out.println(" ----------- Scan Bill Payment Direct Marketing Payment ------------ ");
		String	p					= "";
		Mrecord	dmb					= CFile.opens("dmbillpayment@cunderwrite");
		// Index 2 is used here; the loop still ends at the first payDate past lastDate, so that
		// index must order by payDate.
		dmb.start(2);
		for (boolean fl = dmb.equalGreat(startDate);
			(fl && M.cmps(dmb.get("payDate"), lastDate) <= 0);
			fl = dmb.next()) {
			if (dmb.get("status").equals("P")) {
				System.out.println(" ->>> BillPayment : " + dmb.get("policyNo") + " " + dmb.get("amount"));
				p					= getPlanCode(dmb.get("policyNo"));
				if (!tmpM.equal(TextUtility.fillString(p,8,false))) {
					tmpM.set("planCode", p);
					tmpM.insert();
				}
				if (isFirstYear(dmb.get("payPeriod"))) { //===== first Year ===
					if (!tmpF.equal(TextUtility.fillString(p,8,false))) {
						tmpF.set("planCode", p);
						tmpF.set("bay_edcAmount", "0");
						tmpF.set("nbay_edcAmount", "0");
						tmpF.set("cashAmount", dmb.get("amount"));
						tmpF.insert();
					}
					else { //----- update  ---------
						tmpF.set("cashAmount", M.addnum(tmpF.get("cashAmount"), dmb
							.get("amount")));
						tmpF.update();
					}
				}
				else { //---- renwal year ---
					if (!tmpR.equal(TextUtility.fillString(p,8,false))) {
						tmpR.set("planCode", p);
						tmpR.set("bay_edcAmount", "0");
						tmpR.set("nbay_edcAmount", "0");
						tmpR.set("cashAmount", M.addnum(tmpR.get("cashAmount"), dmb
							.get("amount")));
						tmpR.insert();
					}
					else { //---- update --------
						tmpR.set("cashAmount", M.addnum(tmpR.get("cashAmount"), dmb
							.get("amount")));
						tmpR.update();
					}
				}
			} //====== end status ===P ==
		}
		System.out.println(" ------------------------------------------------ ");
	}

	public static void scanDMPayIn() throws Exception {
		// Same flow as scanBillPayment, but the amount comes from the premium field rather than
		// amount.
		System.out.println(" ----------- Scan Direct Marketing Pay-IN ------------ ");
		String	p					= "";
		Mrecord	dmb					= CFile.opens("dmpayin@cunderwrite");
		dmb.start(1);
		for (boolean fl = dmb.equalGreat(startDate);
			(fl && M.cmps(dmb.get("payDate"), lastDate) <= 0);
			fl = dmb.next()) {
			if (dmb.get("status").equals("P")) {
				System.out.println(" ->>> DMPayIn: " + dmb.get("policyNo") + " " + dmb.get("premium"));
				p					= getPlanCode(dmb.get("policyNo"));
				if (!tmpM.equal(TextUtility.fillString(p,8,false))) {
					tmpM.set("planCode", p);
					tmpM.insert();
				}
				if (isFirstYear(dmb.get("payPeriod"))) { //===== first Year ===
					if (!tmpF.equal(TextUtility.fillString(p,8,false))) {
						tmpF.set("planCode", p);
						tmpF.set("bay_edcAmount", "0");
						tmpF.set("nbay_edcAmount", "0");
						tmpF.set("cashAmount", dmb.get("premium"));
						tmpF.insert();
					}
					else { //----- update  ---------
						tmpF.set("cashAmount", M.addnum(tmpF.get("cashAmount"), dmb
							.get("premium")));
						tmpF.update();
					}
				}
				else { //---- renwal year ---
					if (!tmpR.equal(TextUtility.fillString(p,8,false))) {
						tmpR.set("planCode", p);
						tmpR.set("bay_edcAmount", "0");
						tmpR.set("nbay_edcAmount", "0");
						tmpR.set("cashAmount", M.addnum(tmpR.get("cashAmount"), dmb
							.get("premium")));
						tmpR.insert();
					}
					else { //---- update --------
						tmpR.set("cashAmount", M.addnum(tmpR.get("cashAmount"), dmb
							.get("premium")));
						tmpR.update();
					}
				}
			} //====== end status ===P ==
		}
		System.out.println(" ------------------------------------------------ ");
	}
}
