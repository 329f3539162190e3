/*
 * Builds report rows from the overadjust file for a sysDate range, joining each adjustment to its
 * policy holder, salesperson, premium totals, commission and, in one layout, the upline hierarchy.
 * execute reads a String[] parameter, calls findData with two or three arguments, and wraps the
 * resulting Vector in a Result with code 0, or the error message with -1. findData opens the
 * shared lookup files once. For each accepted adjustment it opens that record's period files,
 * computes totals, appends a String[] whose width depends on the condition, resets its per-record
 * values and closes the period files. getName and getBranchName serve the RSALE layout.
 */
package rte.bl.branch.ovdebt;

import insure.PlanType;

import java.util.ArrayList;
import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.branch.income.SalesPolicy;
import utility.cfile.CFile;

/**
 * Has no fields, so every call works only on its own locals and on the files it opens and closes.
 */
public class BlPerformanceHistoryPrint implements Task {

	/**
	 * Three strings select the condition-aware query and two strings the unfiltered one. Any other
	 * parameter gives "Invalid Parameter" with code -1. An exception from findData is returned as
	 * a Result holding its message with code -1, not thrown.
	 */
	public Result execute(Object parameter) {

		Result aResult = null;
		Vector vec = null;

		try {
			System.out.println(this.getClass().getName()); 

			String[] p = (String[]) parameter;
			if (CheckParam.checkStringArray(parameter, 3)) {
				vec = findData(p[0], p[1], p[2]);
			} else if (CheckParam.checkStringArray(parameter, 2)) {
				vec = findData(p[0], p[1]);
			} else {
				return new Result("Invalid Parameter", -1);
			}

			return new Result(vec, 0);

		} catch (Exception e) {
			aResult = new Result(e.getMessage(), -1);
		}
		return aResult;
	}

	/**
	 * Passes an empty condition, which accepts every adjustment type and produces the 22-column
	 * layout. Errors gain a further "Error: " prefix on top of the one findData adds.
	 */
	public Vector findData(String s_date, String e_date) throws Exception {
		Vector vData = new Vector();
		try {
			vData = findData(s_date, e_date, "");
		} catch (Exception e) {
			throw new Exception("Error: "+e.getMessage());
		}
		return vData;
	}

	/**
	 * condition selects both the filter and the row layout. "" gives every type in 22 columns. A
	 * branch group code gives types OGQIKLXJP in branches of that group, in 18 columns. "ALL"
	 * followed by type letters gives just those types, in 18 columns. "RSALE" gives types
	 * OGQIKLXJP with upline data, in 34 columns.
	 */
	public Vector findData(String s_date, String e_date, String condition) throws Exception {

		Vector vData = new Vector();
		Mrecord cadjust = null;
		Mrecord divhistory = null;
		Mrecord ovhistory = null;
		Mrecord sppremhistory = null;
		Mrecord str = null;
		Mrecord branch = null;
		Mrecord oldname = null;
		Mrecord name = null;
		Mrecord oldperson = null;
		Mrecord person = null;
		Mrecord rsale = null;
		Mrecord indmast = null;
		Mrecord ordmast = null;
		Mrecord whlmast = null;
		Mrecord universallife = null;
		Mrecord mstperson = null;
		Mrecord nbinsured = null;
		Mrecord nbapplication = null;
		String userId = "000000";
		String sysDate = "";
		String remarkFlag = "";
		String branchCode = "";
		String divisionCode = "";
		// These zero-filled defaults are restored after every record, so a missing history row
		// yields zeros instead of the previous record's figures.
		String amount = "000000000";
		String commission = "0000000000.00";
		String sBCode = "";
		String amountIncOV = "000000000";
		String transactionId = "";
		String policyNo = "";
		String firstNamePolicy = "";
		String lastNamePolicy = "";
		String salesPersonId = "";
		String firstNameSales = "";
		String lastNameSales = "";
		String dStrId = "";
		String dPersonId = "";
		String dFirstName = "";
		String dLastName = "";
		String gStrId = "";
		String gPersonId = "";
		String gFirstName = "";
		String gLastName = "";
		String lStrId = "";
		String lPersonId = "";
		String lFirstName = "";
		String lLastName = "";
		String nStrId = "";
		String nPersonId = "";
		String nFirstName = "";
		String nLastName = "";
		String adjustType = "";
		String premiumFlag = "";
		String premium = "";
		String saleBenefit = "";
		String planCode = "";
		String totalExtra = "000000000";
		String period = "";
		String unitCode = "";
		String nameId = "";
		Object res;
		String[] uCode;
		
		// adjust type code followed by its description
		String []tRemark = {	"O \u00ba\u00cd\u00a1\u00c5\u00e9\u00d2\u00a7\u00ca\u00d1\u00ad\u00ad\u00d2\u00e1\u00b9\u00ba\u00b7\u00e9\u00d2\u00c2",
								"G \u00c5\u00b4\u00b7\u00d8\u00b9\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9",
								"Q \u00cd\u00b9\u00d8\u00c1\u00d1\u00b5\u00d4\u00c3\u00d1\u00ba\u00e4\u00b4\u00e9",
								"I \u00c2\u00a1\u00e0\u00c5\u00d4\u00a1\u00ca\u00d1\u00ad\u00ad\u00d2\u00e1\u00b9\u00ba\u00b7\u00e9\u00d2\u00c2",
								"K \u00e0\u00c3\u00d5\u00c2\u00a1\u00a4\u00d7\u00b9\u00a4\u00e8\u00d2\u00ba\u00d3\u00e0\u00cb\u00b9\u00e7\u00a8 (\u00b5\u00d2\u00c1 \u00c3\u00ba.6-01/53)",
								"L \u00e0\u00bb\u00c5\u00d5\u00e8\u00c2\u00b9\u00c7\u00d4\u00b8\u00d5\u00a1\u00d2\u00c3\u00aa\u00d3\u00c3\u00d0\u00e0\u00ba\u00d5\u00e9\u00c2",
								"X \u00a4\u00d7\u00b9\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9 (\u00e0\u00ba\u00d5\u00e9\u00c2\u00e0\u00a1\u00d4\u00b9)",
								"J \u00a4\u00d7\u00b9\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00aa\u00d3\u00c3\u00d0\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2",
								"P \u00e1\u00a1\u00e9\u00e4\u00a2\u00bc\u00c5\u00a7\u00d2\u00b9\u00c2\u00e9\u00cd\u00b9\u00cb\u00c5\u00d1\u00a7"};
		
		String full_name = "";
		String salesId = "";
		String salesFullName = "";
		// Holds the tRemark description chosen for an RSALE row; it is cleared after each record,
		// so a type with no entry gets an empty column.
		String temp11 = "";
	
		
		try {

			System.out.println("start");
			
			// Stays open for the whole scan, because the filter repositions it on each
			// adjustment's branch and reads that branch's group.
			branch = CFile.opens("brafile@commontable");
			System.out.println("Open brafile@commontable");

			cadjust = CFile.opens("overadjust@cbranch");
			System.out.println("Open overadjust@cbranch");

			// Set before positioning. The loop below stops at the first record past e_date, so it
			// relies on the records coming back in sysDate order.
			cadjust.start(3);

			// The current and old sales files are opened once and reused for every record. They
			// are also handed to getName.
			name = CFile.opens("name@sales");
			oldname = CFile.opens("oldname@sales");
			person = CFile.opens("person@sales");
			oldperson = CFile.opens("oldperson@sales");
			
			// The policy master files are tried in this order for numeric policy numbers; the
			// first file that holds the key wins.
			indmast = CFile.opens("indmast@mstpolicy");
			ordmast = CFile.opens("ordmast@mstpolicy");
			whlmast = CFile.opens("whlmast@mstpolicy");
			universallife = CFile.opens("universallife@universal");
			mstperson = CFile.opens("name@mstperson");
			nbinsured = CFile.opens("nbinsured@cbranch");
			nbapplication = CFile.opens("nbapplication@cbranch");

			
			// If nothing is found at or after s_date the loop never runs and an empty Vector is
			// returned.
			boolean get = cadjust.equalGreat(s_date);
			// Both sides are compared through M.ctoi. A record whose sysDate exceeds e_date ends
			// the whole scan, not just that record.
			while (get && M.ctoi(cadjust.get("sysDate")) <= M.ctoi(e_date)) {
				
				adjustType = cadjust.get("adjustType");
				// The filter on the next line needs branch positioned on this code, so an
				// adjustment whose branch is absent from brafile is skipped under every condition.
				// Example: with condition "ALLOG", substring(3) is "OG", so only types O and G
				// pass. A group code such as "M" passes the nine listed types for branches whose
				// group is "M".
				branchCode = cadjust.get("branch");
				
				// condition: a branch group, "" for everything, "ALL" followed by adjust types, or "RSALE"
				if ( (branch.equal(branchCode)) && (((!condition.equals("")) && ((branch.get("group").equals(condition)) && ("OGQIKLXJP".indexOf(adjustType) >= 0))) || (condition.equals("")) || ((condition.length() > 2) && ((condition.substring(0, 3).equals("ALL")) && (condition.substring(3).indexOf(adjustType) >= 0)))  || (condition.equals("RSALE") && "OGQIKLXJP".indexOf(adjustType) >= 0) ) ) {
					
					userId = cadjust.get("userID");
					sysDate = cadjust.get("sysDate");
					salesId = cadjust.get("salesID");
					unitCode = cadjust.get("unitCode");
					period = cadjust.get("performanceYYYYMM");
					premiumFlag = cadjust.get("premiumFlag");
					premium = cadjust.get("premium");
					String extraPrem = cadjust.get("extraPrem");
					// Only non-empty conditions fold extraPrem into premium. The unfiltered layout
					// keeps extraPrem in its own column instead.
					if(!condition.equals("")) premium = M.addnum(premium, extraPrem);
					saleBenefit = cadjust.get("saleBenefit");
					policyNo = cadjust.get("policyNo");
					transactionId = cadjust.get("transID");
					remarkFlag = cadjust.get("dcFlag");
					
					// File names come from performanceYYYYMM. str and upcode use
					// period.substring(2), so a YYYYMM value becomes YYMM. These files are opened
					// per record and closed at the end of the block. The finally clause closes any
					// that an exception leaves open.
					ovhistory = CFile.opens("overhistory" + period + "@cbranch");
					sppremhistory = CFile.opens("sppremhistory" + period + "@cbranch");
					divhistory = CFile.opens("divhistory" + period + "@cbranch");
					str = CFile.opens("str" + period.substring(2) + "@sales");

					// Resolves four upline levels (d, g, l, n) from the unit record through
					// getName. If unitCode is not found, those columns stay empty from the
					// previous reset.
					if(condition.equals("RSALE")){
						rsale = CFile.opens("upcode" + period.substring(2) + "@rsale");
						if(rsale.equal(unitCode)){
							dStrId = rsale.get("dstrid");
							res = getName(person, oldperson, name, oldname, rsale.get("dsalesID"));
							uCode = (String[]) res;
							dFirstName = uCode[0];
							dLastName = uCode[1];
							dPersonId = uCode[2];
							
							gStrId = rsale.get("gstrid");
							res = getName(person, oldperson, name, oldname, rsale.get("gsalesID"));
							uCode = (String[]) res;
							gFirstName = uCode[0];
							gLastName = uCode[1];
							gPersonId = uCode[2];

							lStrId = rsale.get("lstrid");
							res = getName(person, oldperson, name, oldname, rsale.get("lsalesID"));
							uCode = (String[]) res;
							lFirstName = uCode[0];
							lLastName = uCode[1];
							lPersonId = uCode[2];

							nStrId = rsale.get("nstrid");
							res = getName(person, oldperson, name, oldname, rsale.get("nsalesID"));
							uCode = (String[]) res;
							nFirstName = uCode[0];
							nLastName = uCode[1];
							nPersonId = uCode[2];
						}
						rsale.close();
					}
					
					// A numeric number falls through the four masters and then to the unit-linked
					// lookup. If none holds the number, the exception aborts the whole scan
					// through the outer catch.
					if(M.numeric(policyNo))
					{
						if(indmast.equal(policyNo)){
							nameId = indmast.get("nameID");
							planCode = indmast.get("planCode");
						}
						else if(ordmast.equal(policyNo)){
							nameId = ordmast.get("nameID");
							planCode = ordmast.get("planCode");
						}
						else if(whlmast.equal(policyNo)){
							nameId = whlmast.get("nameID");
							planCode = whlmast.get("planCode");
						}
						else if(universallife.equal(policyNo)){
							nameId = universallife.get("nameID");
							planCode = universallife.get("planCode");
						}
						else{	// unit-linked policy
							Record r;
							if((r=SalesPolicy.getRteUnitLinkRecordByPolicy(policyNo)) != null){
								nameId = r.get("nameID");
								planCode = r.get("planCode");
							}
							else
								throw new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00a2\u00cd\u00a7\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec " + policyNo);
						}
						
						// The holder's name comes from mstperson under the nameId just found. If
						// it is missing, the scan is aborted rather than the row being skipped.
						if(mstperson.equal(nameId)){
							firstNamePolicy = mstperson.get("firstName");
							lastNamePolicy = mstperson.get("lastName");
						}
						else{
							throw new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00aa\u00d7\u00e8\u00cd\u00bc\u00d9\u00e9\u00e0\u00cd\u00d2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00a2\u00cd\u00a7\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec " + policyNo);
						}
					}
					else if(!M.numeric(policyNo)){
						if(nbinsured.equal(policyNo)&& nbapplication.equal(policyNo)){							
							firstNamePolicy = nbinsured.get("firstName");
							lastNamePolicy = nbinsured.get("lastName");
							planCode = nbapplication.get("planCode");
						}
						else{
							throw new Exception("\u00e4\u00c1\u00e8\u00be\u00ba\u00aa\u00d7\u00e8\u00cd\u00bc\u00d9\u00e9\u00e0\u00cd\u00d2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00a2\u00cd\u00a7\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec " + policyNo);	
						}
					}

					full_name = firstNamePolicy + " " + lastNamePolicy;

					// The current sales files are tried first, then the old ones. If neither
					// matches, the names stay empty and salesFullName is a single space.
					if(person.equal(salesId)){
						sBCode = person.get("nameID");
						salesPersonId = person.get("personID");
						if(name.equal(sBCode)){
							firstNameSales = name.get("firstName");
							lastNameSales = name.get("lastName");
						}
					}
					else if(oldperson.equal(salesId)){
						sBCode = oldperson.get("nameID");
						salesPersonId = oldperson.get("personID");
						if(oldname.equal(sBCode)){
							firstNameSales = oldname.get("firstName");
							lastNameSales = oldname.get("lastName");
						}
					}
						
					salesFullName = firstNameSales + " " + lastNameSales;
				
					// For flag F, amountIncOV = iTotalFYPrem + oTotalFYPrem, plus totalFYExtraPrem
					// when condition is non-empty. Then amount = amountIncOV + paFYPrem +
					// paRWPrem, and commission = iCommission + oCommission. If ovhistory lacks the
					// transaction, all three keep their zero defaults.
					if (premiumFlag.equals("F")) {
						if(ovhistory.equal(transactionId)){
							amountIncOV = M.addnum(ovhistory.get("iTotalFYPrem"), ovhistory.get("oTotalFYPrem"));
							totalExtra = ovhistory.get("totalFYExtraPrem");
							if(!condition.equals("")) amountIncOV = M.addnum(amountIncOV, totalExtra);
							
							amount = M.addnum(amountIncOV, ovhistory.get("paFYPrem"));
							amount = M.addnum(amount, ovhistory.get("paRWPrem"));
							commission = M.addnum(ovhistory.get("iCommission"), ovhistory.get("oCommission"));
						}

						// special premium history: key is transaction + branch + unit + type + "1"
						if(sppremhistory.equal(transactionId + branchCode + unitCode + "1" + "1")){
							// Special types 1, 2 and 5 add only commission, while types 3, 6 and 7
							// below add both premium and commission. Each is a separate exact-key
							// probe, so any subset of them may contribute.
							commission = M.addnum(commission, sppremhistory.get("commission"));
						}
						
						if(sppremhistory.equal(transactionId + branchCode + unitCode + "2" + "1")){
							commission = M.addnum(commission, sppremhistory.get("commission"));
						}
						
						if(sppremhistory.equal(transactionId + branchCode + unitCode + "5" + "1")){
							commission = M.addnum(commission, sppremhistory.get("commission"));
						}
						
						if(sppremhistory.equal(transactionId + branchCode + unitCode + "3" + "1")){
							amount = M.addnum(amount, sppremhistory.get("premium"));
							commission = M.addnum(commission, sppremhistory.get("commission"));
						}
							
						if(sppremhistory.equal(transactionId + branchCode + unitCode + "6" + "1")){
							amount = M.addnum(amount, sppremhistory.get("premium"));
							commission = M.addnum(commission, sppremhistory.get("commission"));
						}
						
						if(sppremhistory.equal(transactionId + branchCode + unitCode + "7" + "1")){
							amount = M.addnum(amount, sppremhistory.get("premium"));
							commission = M.addnum(commission, sppremhistory.get("commission"));
						}

						// D adds cadjust's figures. For plans matched by the PlanType checks, or
						// EN13 and EN18, premium is not applied and only a log line is written.
						// extraPrem and saleBenefit are still applied. Example: amount 1000,
						// premium 200, extraPrem 50 under an ALL condition gives 1250. Under an
						// empty condition it gives 1200, and totalExtra rises by 50.
						if (remarkFlag.equals("D")) {

							if ((PlanType.isTanarukPlan(planCode)
									|| PlanType.isDeformPlan(planCode)
									|| planCode.equals("EN13")
									|| planCode.equals("EN18")
									|| PlanType.isSETPlan(planCode)))
								System.out.println("plangroup income: "+planCode);
							else
								amount = M.addnum(amount, cadjust.get("premium"));
							if(condition.equals("")) totalExtra = M.addnum(totalExtra, cadjust.get("extraPrem"));
							else amount = M.addnum(amount, cadjust.get("extraPrem"));
							
							commission = M.addnum(commission, cadjust
									.get("saleBenefit"));
							
							
						} else {
							// C mirrors D by subtracting. Any other dcFlag leaves the history
							// figures as they are.
							if (remarkFlag.equals("C")) {

								if ((PlanType.isTanarukPlan(planCode)
										|| PlanType.isDeformPlan(planCode)
										|| planCode.equals("EN13")
										|| planCode.equals("EN18")
										|| PlanType.isSETPlan(planCode)))
									System.out.println("plangroup income: "+planCode);
								else
									
									amount = M.subnum(amount, cadjust
											.get("premium"));
								if(condition.equals("")) totalExtra = M.subnum(totalExtra, cadjust.get("extraPrem"));
								else amount = M.subnum(amount, cadjust.get("extraPrem"));
								commission = M.subnum(commission, cadjust.get("saleBenefit"));
								
								
							}

						}
					} 
					else {
						// For flag R, amount = iTotalRWPrem + oTotalRWPrem, with no PlanType
						// exclusion, and commission is never touched, so it stays zero. Flags
						// other than F or R leave amount and commission at zero.
						if (premiumFlag.equals("R")) {
							if(ovhistory.equal(transactionId)){
								amount = M.addnum(ovhistory.get("iTotalRWPrem"), ovhistory.get("oTotalRWPrem"));
								totalExtra = ovhistory.get("totalRWExtraPrem");
								if(!condition.equals("")) amount = M.addnum(amount, totalExtra);
							}
							if (remarkFlag.equals("D")) {
								amount = M.addnum(amount, cadjust.get("premium"));
								if(condition.equals("")) totalExtra = M.addnum(totalExtra, cadjust.get("extraPrem"));
								else amount = M.addnum(amount, cadjust.get("extraPrem"));

							} else {
								if (remarkFlag.equals("C")) {
									amount = M.subnum(amount, cadjust.get("premium"));
									if(condition.equals("")) totalExtra = M.subnum(totalExtra, cadjust.get("extraPrem"));
									else amount = M.subnum(amount, cadjust.get("extraPrem"));
									
								}

							}

						}

					}
					// Stays empty when divhistory has no entry; under an empty condition that
					// drops the row, because the str lookup below then fails.
					if(divhistory.equal(transactionId)){
						divisionCode = divhistory.get("divisionCode");
					}

					// A row is emitted only when the division and two ancestors are all found in
					// str. strID_tmp is the division's parent, the second lookup moves to that
					// parent's parent, and topStrID is read from that record. Otherwise the
					// adjustment is silently left out.
					if (condition.equals("")){
						if( str.equal(divisionCode))
						{
							String strID_tmp = str.get("parentStrid");
							if(str.equal(strID_tmp) && str.equal(str.get("parentStrid"))){
								String topStrID = str.get("parentStrid");
								
								String[] s = new String[22];
								s[0] = topStrID;
								s[1] = sysDate;
								s[2] = branchCode;
								s[3] = period;
								s[4] = strID_tmp;
								s[5] = divisionCode;
								s[6] = unitCode;
								s[7] = salesFullName;
								s[8] = policyNo;
								s[9] = planCode;
								s[10] = full_name;
								s[11] = adjustType;
								s[12] = premiumFlag;
								s[13] = remarkFlag;
								s[14] = premium;
								s[15] = extraPrem;
								s[16] = saleBenefit;
								s[17] = amount;
								s[18] = totalExtra;
								s[19] = commission;
								s[20] = transactionId;
								s[21] = userId;
								
								vData.addElement(s);
							
							}
						}
					}
					else if(condition.equals("RSALE")){
						// Holds the branch name and a group type ("2" for group M, "1" otherwise)
						// for columns 2 and 3.
						String[] branchName = getBranchName(branchCode);
						String[] s = new String[34];
						
						s[0] = sysDate;
						s[1] = branchCode;
						s[2] = branchName[0];
						s[3] = branchName[1];
						// Each tRemark entry is a code letter, a space and a description, so
						// substring(2) keeps only the description of the entry whose letter
						// matches the adjustment type.
						for(int i = 0;i < tRemark.length;i++){
							if(adjustType.charAt(0) == tRemark[i].charAt(0)){
								temp11 = tRemark[i].substring(2);
								break;
							}
						}
						s[4] = temp11;
						s[5] = firstNamePolicy;
						s[6] = lastNamePolicy;
						s[7] = policyNo;
						s[8] = planCode;
						s[9] = period;
						s[10] = nStrId;
						s[11] = nPersonId;
						s[12] = nFirstName;
						s[13] = nLastName;
						s[14] = lStrId;
						s[15] = lPersonId;
						s[16] = lFirstName;
						s[17] = lLastName;
						s[18] = gStrId;
						s[19] = gPersonId;
						s[20] = gFirstName;
						s[21] = gLastName;
						s[22] = dStrId;
						s[23] = dPersonId;
						s[24] = dFirstName;
						s[25] = dLastName;
						s[26] = unitCode;
						s[27] = salesPersonId;
						s[28] = firstNameSales;
						s[29] = lastNameSales;
						s[30] = premiumFlag;
						s[31] = premium;
						s[32] = saleBenefit;
						s[33] = transactionId;
						vData.addElement(s);
					}
					else{
						
						// The layout for group and ALL conditions; branchCode fills both column 1
						// and column 12.
						String[] s = new String[18];
						s[0] = sysDate;
						s[1] = branchCode;
						s[2] = policyNo;
						s[3] = full_name;
						s[4] = period;
						s[5] = unitCode;
						s[6] = salesFullName;
						s[7] = amount;
						s[8] = commission;
						s[9] = premium;
						s[10] = saleBenefit;
						s[11] = adjustType;
						s[12] = branchCode;
						s[13] = transactionId;
						s[14] = premiumFlag;
						s[15] = remarkFlag;
						s[16] = divisionCode;
						s[17] = planCode;
						vData.addElement(s);
					}
					
					// reset the per-record values
					nameId = "";
					// Needed because a lookup miss leaves a variable untouched. Without this
					// reset, a record whose holder, salesperson or upline is not found would carry
					// the previous record's values.
					full_name = "";
					firstNamePolicy = "";
					lastNamePolicy = "";
					nStrId = "";
					nPersonId = "";
					nFirstName = "";
					nLastName = "";
					lStrId = "";
					lPersonId = "";
					lFirstName = "";
					lLastName = "";
					gStrId = "";
					gPersonId = "";
					gFirstName = "";
					gLastName = "";
					dStrId = "";
					dPersonId = "";
					dFirstName = "";
					dLastName = "";
					
					firstNameSales = "";
					lastNameSales = "";
					salesPersonId = "";
					salesId = "";
					sBCode = "";
					
					transactionId = "";
					amount = "000000000";
					commission = "0000000000.00";
					totalExtra = "000000000";
					planCode = "";
					policyNo = "";
					adjustType = "";
					
					premium = "000000000";
					saleBenefit = "0000000.00";
					period = "";
					remarkFlag = "";
					
					premiumFlag = "";
					temp11 = "";
					divisionCode = "";
					
					// Period files are closed so the next record opens its own period. Nulling
					// them stops the finally clause from closing them a second time.
					ovhistory.close();
					sppremhistory.close();
					divhistory.close();
					str.close();
					ovhistory = sppremhistory = divhistory = str = null;
				}
			 get = cadjust.next();
			}

		} catch (Exception e) {
			// Every failure is rethrown with an "Error: " prefix. The finally clause then closes
			// each file that was opened, including any period file still open.
			throw new Exception("Error: "+e.getMessage());
		} finally{
			if (cadjust != null)
				cadjust.close();
			if (branch != null)
				branch.close();			
			if (name != null)
				name.close();
			if (oldname != null)
				oldname.close();
			if (person != null)
				person.close();
			if (oldperson != null)
				oldperson.close();
	
			if (indmast != null)
				indmast.close();
			if (ordmast != null)
				ordmast.close();
			if (whlmast != null)
				whlmast.close();
			if (universallife != null)
				universallife.close();
			if (mstperson != null)
				mstperson.close();
			if (nbinsured != null)
				nbinsured.close();
			if (nbapplication != null)
				nbapplication.close();
			if (ovhistory != null)
				ovhistory.close();
			if (sppremhistory != null)
				sppremhistory.close();
			if (divhistory != null)
				divhistory.close();
			if (str != null)
				str.close();
		}

		return vData;

	}
	
	// looks a salesperson up in the current files, then in the old ones; returns first name, last name and person id
	public String[] getName(Mrecord p_mrec, Mrecord op_mrec, Mrecord n_mrec, Mrecord on_msrec, String sales_code_id)throws Exception
	{
		String[] sName_buf;
		String f_buf = "";
		String l_buf = "";
		String sales_id = "";
		
		try
		{
			// A match needs both the person record and its name record. If the current pair fails
			// the old pair is tried, and if both fail all three strings are empty, never null. The
			// order is first name, last name, personID, which callers read as uCode[0] to
			// uCode[2].
			if(p_mrec.equal(sales_code_id) && n_mrec.equal(p_mrec.get("nameID"))){
				sales_id = p_mrec.get("personID");
				f_buf = n_mrec.get("firstName");
				l_buf = n_mrec.get("lastName");
			}
			else if(op_mrec.equal(sales_code_id) && on_msrec.equal(op_mrec.get("nameID")))
				{
					sales_id = op_mrec.get("personID");
					f_buf = on_msrec.get("firstName");
					l_buf = on_msrec.get("lastName");
				}
		}
		catch(Exception e)
		{
			throw new Exception("getName error: "+e.getMessage());
		}
		sName_buf = new String[]{f_buf, l_buf, sales_id};
		return sName_buf;
	
	}

	
	/**
	 * Finds bCode in str to get its parent division, seeks divremark at sBr + divId + "01", and
	 * walks forward while branch and divisionCode still match. It keeps remarks whose reserve is
	 * AO and whose characters 4 to 13 equal bCode. An unknown bCode or an empty result throws, so
	 * a normal return always holds at least one remark.
	 */
	public ArrayList getRemark(String sBr, String bCode, String period)throws Exception{
		ArrayList aRes = new ArrayList();
		Mrecord mr = null, m_str = null;
		boolean b;

		try
		{
			mr = CFile.opens("divremark" + period + "@cbranch");
			m_str = CFile.opens("str"+period.substring(2)+"@sales");
			
			if (m_str.equal(bCode)){
				String divId = m_str.get("parentStrid");
				b = mr.equal(sBr + divId + "01");
					
				while(b && mr.get("branch").equals(sBr) && mr.get("divisionCode").equals(divId)){
					String type = mr.get("reserve");
					if(type.equals("AO") && mr.get("remark").substring(4,14).equals(bCode)){
						aRes.add(mr.get("remark"));
					}	
					b = mr.next();
				}
				if(aRes.isEmpty()) throw new Exception("remark was not found in " + "divremark" + period + "@cbranch");
			}
			else
				throw new Exception("bcode was not found in "+"str"+period.substring(2)+"@sales");			
			
		}
		catch(Exception ex){
			throw new Exception("getRemark error: "+ex.getMessage());
		}
		finally{
			// Closed here whether the lookup succeeds or throws.
			if (mr != null)
				mr.close();
			if (m_str != null)
				m_str.close();
		}
		return aRes;
	}

	public String[] getBranchName(String branch_code){
		String branchName = "";
		String bGroup_type = "";
		Mrecord mr;
		
		// The array is built from the empty initial values, so later assignments to the locals
		// must also be copied into s explicitly.
		String[] s = new String[]{branchName, bGroup_type};

		try{
			mr = CFile.opens("brafile@commontable");
			// An unknown branch puts a fixed text from M.stou in slot 0 and leaves slot 1 empty.
			// Errors are only printed, and whatever s holds by then is returned.
			if(mr.equal(branch_code)){
				branchName = mr.get("branchName");
				if(mr.get("group").equals("M")) bGroup_type = "2";
				else bGroup_type = "1";
				s[0] = branchName;
				s[1] = bGroup_type;
			}else s[0] = M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00aa\u00d7\u00e8\u00cd\u00ca\u00d2\u00a2\u00d2");
			mr.close();
		}
		catch(Exception e){
			System.out.println("getBranchName Error: "+e.getMessage());
		}
		return s;
	}

}
