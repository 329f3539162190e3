/*
 * Reassigns policies to a distribution branch and salesperson as a Task. execute unpacks the input
 * array and calls updateTransfer, then turns its step count and the master-change error text into
 * a Result. For each transfer row, updateTransfer first rewrites the matching move record with
 * receiver and sender structures and logs it through InsertAllMove. It then loads the master
 * record, through the blmaster search service or the unit-link lookup, and may mark the policy as
 * a G policy or record an orphan move-benefit. Finally it changes the master's branch, salesID and
 * lapse flag and adds a remark.
 */
package rte.bl.branch.transfer;

import java.util.ArrayList;
import java.util.Vector;

import layout.master.Rindmast;
import layout.master.Rordmast;
import layout.master.Rwhlmast;
import layout.universal.Runiversallife;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.SalesPolicy;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.Branch;
import utility.support.DateInfo;
import utility.support.Effective;

public class UpdateTransfer implements Task
{
	/**
	 * Set in execute when a fourth argument starting with 'C' is passed, and enables the
	 * move-benefit orphan step in updateTransfer.
	 */
	boolean checkorphan = false;
	/**
	 * Filled when the master change for any row fails; execute then reports an error even if the
	 * step count looks complete.
	 */
	String _error_change_master = "";

	// input =
	// Object [] -- Array of parameter
	// 0 = String : User ID
	// 1 = String : Branch
	// 2 = Vector : Vector of String[]{
	// 0 = String : Type of Policy
	// 1 = String : Policy No.
	// 2 = String : Source Branch
	// 3 = String : Distribution Branch
	// 4 = String : Distribution SalesID
	// }
	// 3 = String (optional) : 'C' to check orphan policies
	// Return = Result
	//
	public Result execute(Object input)
	{
		// Stays as status 2 when the first three inputs are not String, String and Vector.
		Result result = new Result("UpdateTransfer fail.", 2);

		try
		{
			Object tmp_obj[];
			String userID;
			String branchID;
			Vector vTransfer;
			int stepResult;

			tmp_obj = (Object []) input;
			if(tmp_obj[0] instanceof String &&
			   tmp_obj[1] instanceof String &&
			   tmp_obj[2] instanceof Vector)
			{
				userID = (String) tmp_obj[0];
				branchID = (String) tmp_obj[1];
				vTransfer = (Vector) tmp_obj[2]; 
				// A fourth element that is not a String throws ClassCastException, which the catch
				// turns into status -1.
				if(tmp_obj.length >= 4 && ((String) tmp_obj[3]).charAt(0) == 'C')
					checkorphan = true;

				stepResult = updateTransfer(userID, branchID, vTransfer);
				// Each fully processed row adds 3 to the step count, so a multiple of 3 signals
				// completion. For example, one row that passes all three stages ends at 3, while a
				// row that misses its move update ends at 2.
				if(stepResult % 3 == 0 && this._error_change_master.length() == 0)
					result = new Result(M.stou("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2\u00e1\u00c5\u00e9\u00c7"), 0);
				else
					result = new Result("Error while update transfer.", stepResult);
			}
		}
		catch(Exception e)
		{
			result = new Result(e.getMessage(), -1);
		}
		return result;
	}

	int updateTransfer(String userID, String branchID, Vector vTransfer) throws Exception
	{
		// Starts at -1 and gains one for each row whose move record was updated, whose master
		// record was found, and whose master or unit-link change succeeded.
		int step = -1;

		Mrecord moveFile = CFile.opens("move" + branchID + "@cbranch");
		moveFile.start(1);
		System.out.println("open move" + branchID + " ........ with key 1");
		Mrecord policyGFile = CFile.opens("policyg@cbranch");
		System.out.println("open policyg");
		Mrecord moveBenefitFile = CFile.opens("movebenefit@cbranch");
		Mrecord histMoveBenefitFile = CFile.opens("hismovebenefit@cbranch");
		BraSales braSales = new BraSales();
		InsertAllMove insMove = new InsertAllMove(DateInfo.sysDate().substring(0, 6));
		try
		{

		for(int i = 0; i < vTransfer.size(); i++)
		{
			boolean passChg = false;
			String transferRow[] = (String []) vTransfer.elementAt(i);

			// Only the first 8 characters of the policy number are used, both as the move-file key
			// and for every later lookup.
			transferRow[1] = transferRow[1].substring(0, 8);
			Record moveRecFile = null;
			// The move file may hold several records under one policy key. The loop skips those
			// whose receiverBranch does not match the distribution branch and handles only the
			// first match, because of the break at the end.
			boolean mvDup = moveFile.equal(transferRow[1]);
			while(mvDup)
			{
				if(M.match(3, moveFile.get("receiverBranch"), 0, transferRow[3], 0) == false)
				{
					mvDup = moveFile.next();
					continue;
				}

				// Edits go into a copy, which is then written back with update(moveRecFile);
				// passChg records whether that write succeeded.
				moveRecFile = moveFile.copy();

				// The new receiver is resolved from the distribution salesID, and its unit and
				// division names are stored. The sender is then re-resolved from the record's own
				// senderSalesID in the same way.
				braSales.getBySalesID(transferRow[4]);
				braSales.getStruct();
				String fieldName = "";
				moveRecFile.set("receiverSalesID", braSales.getSnUnit("salesID"));
				moveRecFile.set("receiverUnitName", (braSales.getSnUnit("firstName") + " " + braSales.getSnUnit("lastName")).trim());
				moveRecFile.set("receiverDivisionName", (braSales.getSnDivision("firstName") + " " + braSales.getSnDivision("lastName")).trim());

				moveRecFile.set("receiverTabianLapseFlag", "N");
				moveRecFile.set("moveStatus", "M");
				braSales.getBySalesID(moveRecFile.get("senderSalesID"));
				braSales.getStruct();
				moveRecFile.set("senderSalesID", braSales.getSnUnit("salesID"));
				moveRecFile.set("senderUnitName", (braSales.getSnUnit("firstName") + " " + braSales.getSnUnit("lastName")).trim());
				moveRecFile.set("senderDivisionName", (braSales.getSnDivision("firstName") + " " + braSales.getSnDivision("lastName")).trim());


				passChg = moveFile.update(moveRecFile);
				// Sender data fills slots 0 to 5 and receiver data fills slots 6 to 11, followed
				// by the flag, policy number and system date. Slots 1, 3 and 4 (sender) and 7, 9
				// and 10 (receiver) are filled below from getStruct.
				String allMove[] = {
					moveRecFile.get("senderBranch"),/*0*/
					"",/*1*/
					moveRecFile.get("senderSalesID"),/*2*/
					"",/*3*/
					"",/*4*/
					moveRecFile.get("senderTabianLapseFlag"),/*5*/
					moveRecFile.get("receiverBranch"),/*0*/
					"",/*1*/
					moveRecFile.get("receiverSalesID"),/*2*/
					"",/*3*/
					"",/*4*/
					"N", /*flag*/
					moveRecFile.get("policyNo").toString(),/*policyNo*/
					DateInfo.sysDate() /*sysdate*/
				};

//*** start : get structure of sender 
				String tmp[] = insMove.getStruct(moveRecFile.get("senderSalesID"));
				allMove[1] = tmp[0];
				allMove[3] = tmp[1];
				allMove[4] = tmp[2];
//*** end  : get structure of sender 

//*** start : get structure of receiver 
				tmp = insMove.getStruct(moveRecFile.get("receiverSalesID"));
				allMove[7] = tmp[0];
				allMove[9] = tmp[1];
				allMove[10] = tmp[2];
//*** end  : get structure of receiver 

				insMove.insertAllMove(allMove);
				break;
			}
			if(passChg)
				step++;

			// Reselects key 1 before the later equal lookup on the master's policyNo.
			moveFile.start(1);

			// Stays all zeros when no due date is found, and the orphan date test below skips that
			// value.
			String fdydue = "00000000";
			System.out.println("updateTransfer ........ for policy : " + transferRow[1]);
			Record recMaster = null;
			Record recUnitLink = null;
			String policyId[] = {transferRow[0], transferRow[1]};
			// Types other than I, O, W and U are loaded only if their letter matches the unit-link
			// policy type; otherwise recMaster stays null and no master step is counted.
			if(transferRow[0].charAt(0) != 'I' && 
			   transferRow[0].charAt(0) != 'O' && 
			   transferRow[0].charAt(0) != 'W' &&
			   transferRow[0].charAt(0) != 'U')
			{
				if (transferRow[0].charAt(0) == SalesPolicy.getPolicyType("unitlink").charAt(0)) {
					recUnitLink = SalesPolicy.getRteUnitLinkRecordByPolicy(transferRow[1]);
					if(recUnitLink != null)
					{
						recMaster = recUnitLink.copy();
						fdydue = recMaster.get("dueDate");
					}
				}
			}
			else
			{
				// The search result holds the raw master record bytes as its first vector element,
				// and these are laid out according to the policy type.
				Result tmpResult = PublicRte.getResult("blmaster", "rte.ForwardRequest", new Object[] {"searchmaster", "rte.search.master.SearchMasterByPolicyNo", policyId});
				if(tmpResult.status() == 0)
				{
					Vector  v_tmp = (Vector) tmpResult.value();
					byte[] tmpTran = (byte[]) v_tmp.elementAt(0);
					Object obj = null;
					switch(transferRow[0].charAt(0))
					{
						case 'I':
							obj = (Record) new Rindmast();
							((Rindmast)obj).defineLayout();
							((Rindmast)obj).putBytes(tmpTran);
							recMaster = ((Rindmast)obj).copy();
							// For individual policies the due date is not stored directly; it is
							// the day built from payPeriod plus "01", moved forward one month.
							fdydue = DateInfo.nextMonth(((Rindmast)obj).get("payPeriod") + "01" , 1);
							break;
						case 'O':
							obj = (Record) new Rordmast();
							((Rordmast)obj).defineLayout();
							((Rordmast)obj).putBytes(tmpTran);
							recMaster = ((Rordmast)obj).copy();
							fdydue = ((Rordmast)obj).get("dueDate");
							break;
						case 'W':
							obj = (Record) new Rwhlmast();
							((Rwhlmast)obj).defineLayout();
							((Rwhlmast)obj).putBytes(tmpTran);
							recMaster = ((Rwhlmast)obj).copy();
							fdydue = ((Rwhlmast)obj).get("dueDate");
							break;
						case 'U':
							obj = (Record) new Runiversallife();
							((Runiversallife)obj).putBytes(tmpTran);
							recMaster = ((Runiversallife)obj).copy();
							fdydue = ((Runiversallife)obj).get("dueDate");
							break;
						default:
							break;
					}
				}
			}

			if(recMaster != null)
			{
				int inforce = 0;
				// A move record with reserve 'G' keeps that mark. Otherwise it becomes 'G' only
				// when Effective.isInforce returns 2 for the move date.
				if(moveFile.equal(recMaster.get("policyNo")))
				{
					if(moveFile.get("reserve").charAt(0) != 'G')
					{
						if(Effective.isInforce(transferRow[0], recMaster, moveFile.get("moveDate"), true) == 2)
						{
							moveFile.set("reserve", "G");
							moveFile.update();
						}
					}
					String tmpSn[] = insMove.getStruct(recMaster.get("salesID"));

					// Each G-marked policy gets a policyg row under the third element of the
					// master salesperson's structure.
					if(moveFile.get("reserve").charAt(0) == 'G')
					{
						policyGFile.set(' ');
						policyGFile.set("salesID", tmpSn[2]);
						policyGFile.set("policyType", transferRow[0]);
						policyGFile.set("policyNo", recMaster.get("policyNo"));
						policyGFile.set("tabianLapseFlag", recMaster.get("tabianLapseFlag"));
						policyGFile.set("effectiveDate", recMaster.get("effectiveDate"));
						policyGFile.set("moveDate", moveFile.get("moveDate"));
						policyGFile.insert();

						String updMoveFile[] = {
							recMaster.get("branch"),/*0*/
							"",/*1*/
							"G POLICY",/*2*/
							"",/*3*/
							"",/*4*/
							recMaster.get("tabianLapseFlag"),/*5*/
							recMaster.get("branch"),/*0*/
							tmpSn[0],/*1*/
							recMaster.get("salesID"),/*2*/
							tmpSn[1],/*3*/
							tmpSn[2],/*4*/
							recMaster.get("tabianLapseFlag"),/*5*/
							recMaster.get("policyNo").toString(),/*policyNo*/
							DateInfo.sysDate() /*sysdate*/
						};
					}
//*** start : update move benefit
					if(checkorphan == true)
					{
						String moveType = " ";
						// Orphan age is six months before today, or four months when today sorts
						// before the fixed cutoff date string.
						String matchdate = DateInfo.nextMonth(DateInfo.sysDate(), -6);
						if(M.cmps(DateInfo.sysDate(), "25590901") < 0)
							matchdate = DateInfo.nextMonth(DateInfo.sysDate(), -4);

						boolean orphan = false;
						// Type B applies when the second element of the master salesperson's
						// structure is 10 characters long, has characters 1 to 8 not all '0', and
						// ends in 'C'. Otherwise type O applies when a real due date is older than
						// matchdate.
						if(tmpSn[1].length() == 10 && M.itis(tmpSn[1].substring(1, 9), '0') == false && tmpSn[1].charAt(9) == 'C')
						{
							orphan = true;
							moveType = "B";
						}
						else if(M.itis(fdydue, '0') == false && M.cmps(fdydue, matchdate) < 0)
						{
							orphan = true;
							moveType = "O";
						}
						// A move-benefit is written only for orphans whose current master
						// salesperson differs from the new salesID.
						if(orphan == true && M.cmps(recMaster.get("salesID"), transferRow[4]) != 0)
						{
							boolean benefitFound = moveBenefitFile.equal(recMaster.get("policyNo"));
							if(benefitFound == true)
							{
								// An existing entry that is not type 'F' is copied to the history
								// file and deleted before being replaced; an 'F' entry stays as it
								// is and no new row is written.
								if(moveBenefitFile.get("moveType").charAt(0) != 'F')
								{
									histMoveBenefitFile.set(' ');
									histMoveBenefitFile.set("policyNo", moveBenefitFile.get("policyNo"));
									histMoveBenefitFile.set("hisDate", DateInfo.sysDate());
									histMoveBenefitFile.set("oldSalesID", moveBenefitFile.get("oldSalesID"));
									histMoveBenefitFile.set("newSalesID", moveBenefitFile.get("newSalesID"));
									histMoveBenefitFile.set("moveType", moveBenefitFile.get("moveType"));
									histMoveBenefitFile.set("rpNo", moveBenefitFile.get("rpNo"));
									histMoveBenefitFile.set("sysDate", moveBenefitFile.get("sysDate"));
									histMoveBenefitFile.set("reserve", moveBenefitFile.get("reserve"));
									histMoveBenefitFile.insert();
									moveBenefitFile.delete();
								}
							}
							if(benefitFound == false || 
							  (benefitFound == true && moveBenefitFile.get("moveType").charAt(0) != 'F'))
							{
								moveBenefitFile.set(' ');
								moveBenefitFile.set("policyNo", recMaster.get("policyNo"));
								moveBenefitFile.set("oldSalesID", recMaster.get("salesID"));
								moveBenefitFile.set("newSalesID", transferRow[4]);
								moveBenefitFile.set("moveType", moveType);
								// A new benefit row starts with a zero rpNo and sysDate and
								// carries the policy's policyStatus1 in reserve.
								moveBenefitFile.set("rpNo", "000000000000");
								moveBenefitFile.set("sysDate", "00000000");
								moveBenefitFile.set("reserve", recMaster.get("policyStatus1"));
								moveBenefitFile.insert();
							}
						}
					}
//*** end   : update move benefit
				}
				step++;
			}

			// Unit-link policies leave masterTable empty because they are updated through
			// SalesPolicy instead.
			String masterTable = "";
			switch(transferRow[0].charAt(0))
			{
				case 'I':
					masterTable = "indmast@mstpolicy";
					break;
				case 'O':
					masterTable = "ordmast@mstpolicy";
					break;
				case 'W':
					masterTable = "whlmast@mstpolicy";
					break;
				case 'U':
					masterTable = "universallife@universal";
					break;
				default:
					break;
			}
			String masterId[] = {transferRow[0], transferRow[1], transferRow[1], "C"};
			Vector v_field = new Vector();
			v_field.addElement(new String[] {"branch", transferRow[3]});
			if (transferRow[0].charAt(0) == SalesPolicy.getPolicyType("unitlink").charAt(0) && recUnitLink != null) {
				recUnitLink.set("branch", transferRow[3]);
			}
			String oldBranch = Branch.getBranchName(transferRow[2]);
			String newBranch = Branch.getBranchName(transferRow[3]);
			// The remark joins fixed text with the old and new branch names and today's formatted
			// date, and is used for both update paths.
			String remark = M.stou("\u00e2\u00cd\u00b9\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec\u00a8\u00d2\u00a1\u00ca\u00d2\u00a2\u00d2")+ oldBranch + M.stou("\u00e4\u00bb\u00ca\u00d1\u00a7\u00a1\u00d1\u00b4\u00ca\u00d2\u00a2\u00d2")+ newBranch +M.stou(" \u00e0\u00c1\u00d7\u00e8\u00cd")+DateInfo.formatDate(5, DateInfo.sysDate());
			Vector v_remark = new Vector();
			v_remark.addElement(remark);
			v_field.addElement(new String[] {"salesID", transferRow[4]});
			if (transferRow[0].charAt(0) == SalesPolicy.getPolicyType("unitlink").charAt(0) && recUnitLink != null) {
				recUnitLink.set("salesID", transferRow[4]);
			}
			v_field.addElement(new String[] {"tabianLapseFlag", "N"});
			if (transferRow[0].charAt(0) == SalesPolicy.getPolicyType("unitlink").charAt(0) && recUnitLink != null) {
				recUnitLink.set("tabianLapseFlag", "N");
			}
			if (transferRow[0].charAt(0) != 'I' &&
			    transferRow[0].charAt(0) != 'O' &&
			    transferRow[0].charAt(0) != 'W' &&
			    transferRow[0].charAt(0) != 'U') {
				if (transferRow[0].charAt(0) == SalesPolicy.getPolicyType("unitlink").charAt(0) && recUnitLink != null) {
					SalesPolicy.unitlinkUpdate(recUnitLink, userID, "", new ArrayList(), new ArrayList(), new ArrayList());
					SalesPolicy.insertUnitLinkRemark(policyId[1], "01", remark);
					step++;
				}
			}
			else {
				// Asks the master log service to apply the branch, salesID and lapse flag changes
				// from v_field to the policy in masterTable.
				Object argo[] = {masterTable, masterId, "U", v_field, userID, "A"};

				Result chgMaster = PublicRte.getResult(
					"blmaster",
					"rte.ForwardRequest", new Object[]{
					"searchmaster",
					"rte.search.master.log.ProcessMasterAndLog",
					argo
				});
				// A failed remark insert is only logged; the step is still counted because the
				// master change itself succeeded.
				if(chgMaster.status() == 0)
				{
					chgMaster = PublicRte.getClientResult("blmaster", "rte.bl.master.RemarkFromTransaction", new Object[]{policyId[1], "01", v_remark});
					if(chgMaster.status() != 0)
						System.out.println("Insert Remark Fail : Policy No. = " + policyId[1]);
					step++;
				}
				else
					_error_change_master = "Error while change master policyNo : " + transferRow[1];
			}
		}
		System.out.println("_step before return : " + step);
		// The extra increment makes a full run total 3 per row; a count left at -1 stays negative
		// and is reported as an error.
		if(step >= 0)
			step++;
		}
		finally
		{
		// Closes all four files whether or not the loop threw; any close failure is ignored, and
		// an exception from the loop still reaches execute.
		try
		{
			moveFile.close();
			policyGFile.close();
			moveBenefitFile.close();
			histMoveBenefitFile.close();
		}
		catch(Exception e){}
		}
		return step;
	}
}
