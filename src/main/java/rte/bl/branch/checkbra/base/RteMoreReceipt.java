/*
 * Builds two branch-month output files: one lists policies with more receipts for a single pay
 * period than a given count, and the other lists those receipts. execute unpacks six string
 * parameters into fields. makeReport opens the output, salesperson and request files, then makes
 * one pass for each of three policy/receipt file groups, walking the branch's policies (or one
 * salesperson's) and calling searchReceipt for each policy. searchReceipt reads the open file
 * fields and their current positions, so it can run only while makeReport holds them open. On
 * failure closeAll closes every non-null file field.
 */
package rte.bl.branch.checkbra.base;

import insure.Insure;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteMoreReceipt implements Task
{
	String branchCode;
	String month;
	String startDate;
	String endDate;
	String depositNo;
	String amount;

	Mrecord frp = null;	//file re receipt
	Mrecord fcrp = null;	//file re crp
	Mrecord fmast = null;	//file policy
	Mrecord fsale = null;	//file salesperson(file person@sales)
	Mrecord fmpol = null;
	Mrecord fmrp = null;
	Mrecord[] frps = null;
	Mrecord fask[] = new Mrecord[5];

	public Result execute(Object obj) {
		// The argument must be a String array of at least six entries: branch code, month as year
		// then two-digit month, start date, end date, deposit number and the threshold count.
		String[] str = (String[])obj;

		branchCode = str[0];
		month = str[1];
		startDate = str[2];
		endDate = str[3];
		depositNo = str[4];
		amount = str[5];

		Mrecord rpt = null;
		Result r;

		try{
			// Any exception from makeReport closes the open files and becomes a result with code 1
			// carrying the message.
			r = makeReport();
		}catch(Exception e){
			closeAll();
			r = new Result("ERROR in RteMoreReceipt : " + e.getMessage(),1);
		}
		return r;
	}

	/**
	 * Close failures are ignored so that closeAll still reaches the remaining files.
	 */
	private void closeFile(Mrecord f)
	{
		if (f != null) {
			try {
				f.close();
			} catch (Exception e) {
			}
		}
	}

	private void closeAll()
	{
		closeFile(fmpol);
		closeFile(fmrp);
		closeFile(fsale);
		closeFile(fmast);
		closeFile(frp);
		closeFile(fcrp);
		for (int i=0; frps != null && i<frps.length; i++) {
			closeFile(frps[i]);
		}
		for (int i=0; i<fask.length; i++) {
			closeFile(fask[i]);
		}
	}

	public Result makeReport() throws Exception
	{
		String type[][] =
		{
			{"indmast@mstpolicy","irctrl@receipt","circtrl@receipt"},	//ind policy file & receipt file
			{"ordmast@mstpolicy","orctrl@receipt","corctrl@receipt"},	//ord policy file & receipt file
			{"universallife@universal","ulrctrl@universal","culrctrl@universal"}	//universal policy file & receipt file
		};

		String code[] = {"I","O","U"};

		// The output names place the four-digit year before the branch code and the two-digit
		// month after it, so each branch and month gets its own pair of files.
		CFile.build("morereceipt_pol"+month.substring(0,4)+branchCode+month.substring(4,6)+"@cbranch");
		CFile.build("morereceipt_rp"+month.substring(0,4)+branchCode+month.substring(4,6)+"@cbranch");

		fmpol = CFile.opens("morereceipt_pol"+month.substring(0,4)+branchCode+month.substring(4,6)+"@cbranch");
		fmrp = CFile.opens("morereceipt_rp"+month.substring(0,4)+branchCode+month.substring(4,6)+"@cbranch");
		fsale = CFile.opens("person@sales");
		fsale.start(2);	//BRANCH+SALES
		String salesId = "0000000000";
		// Only a five-character deposit number that is not all zeros narrows the run to one
		// salesperson, found by branch plus deposit number. Otherwise salesId stays all zeros,
		// which means the whole branch. A deposit number that is given but not found aborts the
		// run.
		if (depositNo.trim().length() == 5  && !M.itis(depositNo, '0')) {
			salesId = fsale.equal(branchCode + depositNo)? fsale.get("salesID"): "0000000000";
			if (M.itis(salesId, '0')) {
				throw new Exception(M.stou("ไม่พบข้อมูลฝากค้ำที่ระบุ"));
			}
		}
		// The file switches to the salesID index because searchReceipt later looks salespeople up
		// by salesID.
		fsale.start(0);	//SALESID

		// The run starts at the end date's month when its day is before 17, and at the following
		// month otherwise. It then opens five monthly request files, stepping back one month each
		// time, all keyed by branch plus receipt number.
		String askDate = endDate.substring(6).compareTo("17") < 0? endDate: DateInfo.nextMonth(endDate, 1);
		for(int k=0; k<5; k++){
			fask[k] = CFile.opens("ask"+askDate.substring(0,6)+"@cbranch");
			fask[k].start(2);	//BRANCH+RPNO
			askDate = DateInfo.nextMonth(askDate, -1);
		}

		//Yearly receipt files from the current year back to the start year
		Vector fix = null;
		// There is one pass per policy group, and code[i] gives the type letter written for that
		// group.
		for(int i=0;i<3;i++){
			fix = new Vector();
			frps = null;
			fmast = null;
			frp = null;
			fcrp = null;

			String edATE = DateInfo.sysDate().substring(0,4);
			// Collects year strings, starting at the current system year and stepping down with
			// M.dec while the year is not below the start date's year.
			for(String sDate=startDate.substring(0,4);M.cmps(edATE, sDate)>=0; edATE=M.dec(edATE)){
				fix.addElement(edATE);
			}

			fmast = CFile.opens(type[i][0]);
			frp = CFile.opens(type[i][1]);
			frp.start(1);	//POLICYNO
			fcrp = CFile.opens(type[i][2]);
			fcrp.start(1);	//POLICYNO

			// For the first two groups, years without a yearly receipt file are dropped; that
			// file's name is the control file name with the year inserted after its sixth
			// character. The decrement of j keeps the next element from being skipped. For the
			// universal group the list is replaced by an empty one, so no yearly files are used.
			if(!(fix.isEmpty()) && fix.size() > 0){
				for(int j=0;j<fix.size();j++){
					if(i < 2){
						if(!(CFile.isFileExist(type[i][1].substring(0,6)+(String)fix.elementAt(j)+type[i][1].substring(6)))) {
							fix.removeElementAt(j);
							j--;
						}
					}else{
						fix = new Vector();
					}
				}
			}

			if(!(fix.isEmpty()) && fix.size() > 0){
				// frps entries line up with the years left in fix.
				frps = new Mrecord[fix.size()];

				for(int k=0;k<fix.size();k++){
					if(i < 2){
						frps[k] = CFile.opens(type[i][1].substring(0,6)+(String)fix.elementAt(k)+type[i][1].substring(6));
						frps[k].start(1);	//POLICYNO

					}
				}
			}

			System.out.println("RteMoreReceipt ... 1 : " + DateInfo.sysTime(6));

			// All-zero salesId walks the branch index while the branch matches. Otherwise the
			// salesID index is walked and policies from other branches are filtered out. Policies
			// whose first status character is in the excluded set are skipped.
			if (M.itis(salesId, '0')) {
				fmast.start(2);	//BRANCH
				for (boolean more = fmast.great(branchCode); more && M.cmps(branchCode, fmast.get("branch"))==0; more = fmast.next()) {
					if (!("DEFGMSTUXZ*#".indexOf(fmast.get("policyStatus1")) >= 0)) {
						searchReceipt(fmast.get("policyNo"), code[i], salesId);
					}
				}
			} else {
				fmast.start(3);	//SALESID
				for (boolean more = fmast.great(salesId); more && M.cmps(salesId, fmast.get("salesID"))==0; more = fmast.next()) {
					if (M.cmps(fmast.get("branch"), branchCode)==0 && !("DEFGMSTUXZ*#".indexOf(fmast.get("policyStatus1")) >= 0)) {
						searchReceipt(fmast.get("policyNo"), code[i], salesId);
					}
				}
			}
			System.out.println("RteMoreReceipt ... 2 : " + DateInfo.sysTime(6));

			// The per-group files are closed before the next pass; frps is reset to null at the
			// top of each pass.
			fmast.close();
			frp.close();
			fcrp.close();
			if(!(fix.isEmpty()) && fix.size() > 0){
				for(int j=0;j<fix.size();j++){
					frps[j].close();
				}
			}
		}

		fmpol.close();
		fmrp.close();
		fsale.close();
		for (int i=0; i<fask.length; i++) {
			fask[i].close();
		}
		return new Result("Build File Complete.",0);
	}
	/**
	 * Gathers copies of every receipt for the policy from the current, c-prefixed and yearly
	 * files, then writes the qualifying pay-period groups. Exceptions are printed and swallowed,
	 * so one bad policy does not stop the report.
	 */
	void searchReceipt(String policyNo, String polType, String salesId)
	{
		Vector total = new Vector();
		try{
			for (boolean more = frp.equalGreat(policyNo); more && M.cmps(policyNo, frp.get("policyNo"))==0; more = frp.next()) {
				total.addElement(frp.copy());
			}
			for (boolean more = fcrp.equalGreat(policyNo); more && M.cmps(policyNo, fcrp.get("policyNo"))==0; more = fcrp.next()) {
				total.addElement(fcrp.copy());
			}
			for(int i = 0; frps != null && i < frps.length; i++){
				for (boolean more =  frps[i].equalGreat(policyNo); more && M.cmps(policyNo, frps[i].get("policyNo"))==0; more = frps[i].next()) {
					total.addElement(frps[i].copy());
				}
			}
			//Variable total finish
			if(total.size() > Integer.parseInt(amount)){
				// Once the count exceeds the threshold, receipts with a non-zero printedDate
				// outside the start to end range are removed. Receipts with an all-zero
				// printedDate are kept.
				for(int j=0;j<total.size();j++){
					Record r = (Record)total.elementAt(j);

					if(!(M.itis(r.get("printedDate"),'0'))){
						if(M.cmps(r.get("printedDate"),startDate) < 0 || M.cmps(r.get("printedDate"),endDate) > 0){
							total.removeElementAt(j);
							j--;
						}
					}
				}
			}
			//Variable total after first process finish

			if(total.size() > Integer.parseInt(amount)){
				//Group receipts by payperiod
				Vector average = new Vector();
				// Each group is a vector holding the payPeriod string at index 0, followed by its
				// records. For example, periods A, B, A give [[A,r1,r3],[B,r2]].
				for(int p=0;p<total.size();p++){
					Record h = (Record)total.elementAt(p);
					boolean found = false;
						for(int q=0;q<average.size();q++){
							Vector vv = (Vector)average.elementAt(q);
							if(M.cmps((String)vv.elementAt(0),h.get("payPeriod")) == 0){
								vv.addElement(h);
								average.setElementAt(vv,q);
								found = true;
								break;
							}
						}
						if(!found){
							Vector vc = new Vector();
								vc.addElement(h.get("payPeriod"));
								vc.addElement(h);
							average.addElement(vc);
						}
					}
				//Finish grouping

				for(int v=0;v<average.size();v++){
					Vector vs = (Vector)average.elementAt(v);

					// A group qualifies when its receipt count (size minus the key) exceeds the
					// threshold and at least one receipt was printed within the range. With a
					// threshold of 2, the group [A,r1,r2,r3] holds 3 receipts and can qualify.
					if((vs.size()-1) > Integer.parseInt(amount)){
						boolean fre = false;
						for(int x=1;x<vs.size();x++){
							Record rc = (Record)vs.elementAt(x);

							if(M.cmps(rc.get("printedDate"),startDate) >= 0 && M.cmps(rc.get("printedDate"),endDate) <= 0){
								fre = true;
								break;
							}
						}
						if(fre){
							// In whole-branch runs the deposit number comes from the current
							// policy's salesperson and overwrites the depositNo field. A later
							// policy whose salesperson is not found therefore keeps the previous
							// value.
							if(M.itis(salesId, '0')) {
								if (fsale.equal(fmast.get("salesID"))) {
									this.depositNo = fsale.get("depositNo");
								}
							}
							//put Data to file
							String periodTemp = (String)vs.elementAt(0);
							// One policy row is written per qualifying group, with times set to
							// that group's receipt count.
							fmpol.set(' ');
							fmpol.set("times",M.itoc(vs.size()-1));
							fmpol.set("poltype",polType);
							fmpol.set("policyNo",policyNo);
							fmpol.set("payPeriod",periodTemp);
							fmpol.set("depositNo",depositNo);
							fmpol.set("policyStatus",fmast.get("policyStatus1"));
							fmpol.set("policyStatusDate",fmast.get("policyStatusDate1"));
							fmpol.insert();

							for(int m=1;m<vs.size();m++){
								Record rc = (Record)vs.elementAt(m);

								fmrp.set(' ');
								fmrp.set("policyNo",policyNo);
								fmrp.set("payPeriod",periodTemp);
								fmrp.set("rpNo",rc.get("rpNo"));
								String cur = rc.get("currentStatus");
								String date = rc.get("sysDate");
								// A receipt whose status starts with N and is found in any request
								// file is written with status S and the request date. If several
								// files match, the later one wins.
								if (cur.charAt(0) == 'N') {
									boolean chk = false;
									for (int vx=0; vx<fask.length; vx++) {
										if (fask[vx].equal(rc.get("submitBranch")+rc.get("rpNo"))) {
											cur = "S";
											date = fask[vx].get("requestDate");
										}
									}
								}
								fmrp.set("currentStatus",cur);
								fmrp.set("sysDate",date);
								// A four-character payPeriod gets its due date from mode,
								// effective date and period. Any other length uses the period
								// followed by 01 and writes mode and extraPrem as 0.
								String dueDate = rc.get("payPeriod").length()==4? Insure.dueDate(rc.get("mode"),fmast.get("effectiveDate"),rc.get("payPeriod")): rc.get("payPeriod")+"01";
								fmrp.set("dueDate",dueDate);
								if(rc.get("payPeriod").length() == 4){
									fmrp.set("mode",rc.get("mode"));
									fmrp.set("extraPrem",rc.get("extraPrem"));
								}else{
									fmrp.set("mode","0");
									fmrp.set("extraPrem","0");
								}
								fmrp.set("premium",rc.get("premium"));
								fmrp.insert();
							}
						}
					}
				}
			}
		}catch(Exception e){
			System.out.println("ERROR : RteMoreReceipt[BASE] : " + e.getMessage());
		}
	}
}
