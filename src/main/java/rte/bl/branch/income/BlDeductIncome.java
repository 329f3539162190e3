/*
 * Records and cancels income deduction rows for a debt book, driven by execute as a Task. Command
 * 'A' gathers the book's benefit rows from the monthly ovdebt files, works out a pay date and year
 * check for each amount, and inserts one row per amount into the year's deduct file. Command 'B'
 * flags existing rows for a debt book and person as cancelled and writes matching cancel detail.
 * openFile must run after sysDate is set and before either maintainDeduct, because every shared
 * handle and the log stream are opened there; closeFile releases them afterwards.
 */
package rte.bl.branch.income;

import java.io.FileOutputStream;
import java.util.ArrayList;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.unitlink.batch.income.SearchUlipSummaryVoucher;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * The Mrecord fields and the log stream are shared by all methods, so one instance handles one
 * execute call at a time.
 */
public class BlDeductIncome implements Task {

	/**
	 * arg is a String array whose first element selects the command by its first character. For
	 * 'A' the order is {cmd, rcptDate, sysDate, branch, personID, debtBookNo, rpNo}; for 'B' it is
	 * {cmd, sysDate, debtBookNo, personID}. A short array or an empty command string throws, and
	 * the catch turns that into a Result carrying the message and -1.
	 */
	public Result execute(Object arg) {
	    try {
	    	boolean done = false;
	    	String[] s = (String[]) arg;
	    	
	    	// insert deduct
	    	if (s[0].charAt(0) == 'A') {
	    	    // sysDate must be assigned before openFile because every yearly file name and the
	    	    // log name are built from it.
	    	    sysDate = s[2];
				openFile();
	    		done = maintainDeduct(s[1], s[3], s[4], s[5], s[6]);
			}
	    	// cancel deduct
	    	else if (s[0].charAt(0) == 'B') {
		        sysDate = s[1];
				openFile();
	    		done = maintainDeduct(s[2], s[3]);
			}
	    	// closeFile runs after either branch; maintainDeduct catches its own exceptions and
	    	// returns false, so a failed run still reaches this close.
	    	closeFile();	        
	        return new Result(done, 0);
	    } catch (Exception e) {
    		return new Result(e.getMessage(), -1); 
	    }
	}
	
	// member
	// =============================================================================================================
	private Mrecord daily = null;
	/**
	 * Yearly deduct file: 'A' inserts into it and 'B' scans it by debt book and person to cancel
	 * rows.
	 */
	private Mrecord deduct = null;
	private Mrecord trn = null;
	private Mrecord trndetail = null;
	private Mrecord person = null;
	private Mrecord oldperson = null;
	private Mrecord salesvat = null;
	private Mrecord incomemanager = null;
	private String sysDate;
	/**
	 * Opened and closed together with this object's files in openFile and closeFile.
	 */
	private BlDailySalesIncome dailySalesObj;
	private BlInsertCancelDetail cancelInsert;
	/**
	 * Twelve monthly cancel-detail handles; element k is opened for the (k+1)th month, and the
	 * cancel path indexes it with the row's month minus one.
	 */
	private Mrecord[] canceldetail = new Mrecord[12];
	/**
	 * Append-mode log per sysDate, so several runs on the same date add to one file.
	 */
	private FileOutputStream output;
	private String time = "";
	/**
	 * Last fallback source of submit pay dates when neither dsubmit file has the submit and rp
	 * numbers.
	 */
	private SearchUlipSummaryVoucher ulipobj;
	
	/**
	 * Default sysDate from DateInfo; execute replaces it with the date passed in its arguments.
	 */
	public BlDeductIncome() {
		sysDate = DateInfo.sysDate();
	}
	public BlDeductIncome(String sysDate) {
		this.sysDate = sysDate;
	}
	
	// openfile
	// =============================================================================================================
	public void openFile() {
		try {
			// The true flag opens the log for appending, so earlier entries for the same date are
			// kept.
			output = new FileOutputStream("/tmp/deduct" + sysDate + ".log", true);
			time = M.systime();
			// Inserts colons after the first two and four characters of M.systime, so "134502"
			// becomes "13:45:02".
			time = time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4);
			output.write(M.utos("starttime: " + time + " *******************************************************************************************************"
				+ "\n"));
			
			dailySalesObj = new BlDailySalesIncome(sysDate);
			cancelInsert = new BlInsertCancelDetail();
				
			System.out.println("sysDate: " + sysDate);
			// deduct
			deduct = CFile.opens("deduct" + sysDate.substring(0, 4) + "@cbranch");
			System.out.println("deduct" + sysDate.substring(0, 4) + "@cbranch");
			
			trn = CFile.opens("tmptrn@ovdebt");
			trndetail = CFile.opens("tmptrndetail@ovdebt");
			
			person = CFile.opens("person@sales");
			oldperson = CFile.opens("oldperson@sales");
	
			// cancel
			daily = CFile.opens("dailysalesincome" + sysDate.substring(0, 4) + "@cbranch");
			// month starts at "01" and M.inc moves it on for each of the 12 handles, giving names
			// canceldetailYYYY01 through canceldetailYYYY12.
			String month = "01";
			for (int i = 0; i < canceldetail.length; i++) {
				canceldetail[i] = CFile.opens("canceldetail" + sysDate.substring(0, 4) + month + "@cbranch");
				System.out.println("canceldetail" + sysDate.substring(0, 4) + month + "@cbranch");
				month = M.inc(month);
			}
			
			salesvat = CFile.opens("salesvat@sales");
			
			incomemanager = CFile.opens("incomemanager" + sysDate.substring(0, 4) + "@cbranch");
			
			dailySalesObj.openFile();
			ulipobj = new SearchUlipSummaryVoucher();
			
			output.write(M.utos("open file successfully" + "\n"));			
		} catch (Exception e) {
			System.out.println("openFile error: " + e.getMessage());
			// Any open failure ends the whole JVM with status 2, not just this task.
			System.exit(2);
		}
	}
	
	// closefile
	// =============================================================================================================
	public void closeFile() {
		// Writes the end time, then closes the log and every handle opened in openFile; a failure
		// ends the JVM with status 2.
		try {
			time = M.systime();
			time = time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4);
			output.write(M.utos("endtime: " + time + " *********************************************************************************************************"
				+ "\n"));
			output.close();
				
			deduct.close();			
			
			trn.close();
			trndetail.close();
				
			person.close();
			oldperson.close();
			
			daily.close();
			
			for (int i = 0; i < canceldetail.length; i++) {
				canceldetail[i].close();
			}			
			
			salesvat.close();
			
			incomemanager.close();
			dailySalesObj.closeFile();
		} catch (Exception e) {
			System.out.println("closeFile error: " + e.getMessage());
			System.exit(2);
		}
	}

	// maintaindeduct
	// =============================================================================================================
	public boolean maintainDeduct(String rcptDate, String branch, String personID, String debtBookNo, String rpNo) throws Exception {
		// Runs in these steps: find the book date and check its year, read transaction detail and
		// the person, collect the book's benefit rows, build a list of amounts for personID, maybe
		// add supervisor amounts, then insert each one. Returns the result of the last insert, so
		// it is false when nothing qualified; any exception is logged and gives false.
		boolean success = false;
		// These handles depend on the performance month, so they are opened per call and closed in
		// finally, including on the early returns below.
		Mrecord bnf = null, str = null, submit = null, override = null, dsubmit = null, dsubmit2 = null, salestr = null;
		try {
			System.out.println("branch: " + branch + "\tpersonID: " + personID + "\tdebtBookNo: " + debtBookNo + "\trpNo: " + rpNo + "\trcptdate: " + rcptDate);
			output.write(M.utos("branch: " + branch + "\tpersonID: " + personID + "\tdebtBookNo: " + 
				debtBookNo + "\trpNo: " + rpNo + "\trcptdate: " + rcptDate + "\n"));
			// searchTrn returns the date of the last matching transaction, or "" when none is
			// found.
			String bookdate = searchTrn(debtBookNo);
			System.out.println("bookdate: " + bookdate);
			String submitBranch = branch;
			
			System.out.println("sysdate: " + sysDate);
			// chk income year is equal to current year
			if (chkIncomeDate("D", bookdate) == false)
				return false;
			
			String[] trnInfo = searchTrnDetail(bookdate, debtBookNo);
			String[] persondepositNo = searchPerson(personID);	// 0:salesID, 1:depositNo
			String[] debtInfo = new String[3];
			
			// Takes characters 9 to 14 of the debt book number; a shorter value throws and the
			// call returns false.
			String booknoStr = debtBookNo.substring(9, 15);
			// month is performanceYYYYMM, so "str"+month names a YYYYMM file, while
			// month.substring(2,4) below gives just the two-digit year for dsubmit.
			String month = trnInfo[1];
			String transNo = trnInfo[0];
			String policyNo = trnInfo[2];
			String salesID = persondepositNo[0];
			String depositNo = persondepositNo[1];
			System.out.println("bookdate: " + bookdate + "\ttransno: " + transNo + "\tmonth: " + month + "\tsalesID: " + salesID + "\tdepositNo: " + depositNo);
			output.write(M.utos("bookdate: " + bookdate + "\ttransno: " + transNo + "\tmonth: " + month + "\t" +
				"salesID: " + salesID + "\tdepositNo: " + depositNo + "\n"));
			
			// searchTrnDetail returns "" for every field it does not find, so a missing
			// transaction detail ends the call here with false.
			if (bookdate.trim().length() == 0 || bookdate == null || transNo.trim().length() == 0 || transNo == null || 
				month.trim().length() == 0 || month == null) {
			
				System.out.println("all data is uncompletely");
				output.write(M.utos("all data is uncompletely" + "\n"));
				return false;
			}
	
			// search bnf
			ArrayList bnfData = new ArrayList();
			ArrayList bnfStrid = new ArrayList();
			ArrayList bnfPersonid = new ArrayList();
			
			bnf = CFile.opens("debtbnf" + month + "@ovdebt");
			str = CFile.opens("str" + month + "@ovdebt");
			submit = CFile.opens("debtsubmit" + month + "@ovdebt");
			// Key index 2 is chosen so that equalGreat(transNo) lands on the first row for the
			// transaction and the loop walks its rows in key order.
			bnf.start(2);
			override = CFile.opens("override" + month + "@cbranch");
			dsubmit = CFile.opens("dsubmit@cbranch");
			dsubmit2 = CFile.opens("dsubmit" + month.substring(2, 4) + "@cbranch");
			System.out.println("dsubmit" + month.substring(2, 4) + "@cbranch");
			
			// searchBranch leaves str on key index 0, which the str.equal(strid) test inside the
			// loop below relies on.
			String salesbranch = searchBranch(str, personID);
			System.out.println("===== salesbranch: " + salesbranch);
			output.write(M.utos("===== salesbranch: " + salesbranch + "\n"));
					
			// equalGreat can land on a later key, so the loop condition checks transno on every
			// row and stops at the first different one.
			boolean found = bnf.equalGreat(transNo);
			while (found && bnf.get("transno").equals(transNo)) {
				// str.equal both keeps only rows whose strid exists in str and positions str so
				// str.get("perid") reads that strid's person.
				if (bnf.get("bookdate").equals(bookdate) && bnf.get("bookno").equals(booknoStr) && 
					str.equal(bnf.get("strid"))) {
					
					System.out.println("strid: " + bnf.get("strid") + "\tpersonid: " + str.get("perid") + "\ttype: " + bnf.get("type") + 
						"\tseqno: " + bnf.get("seqno") + "\tamt_1: " + bnf.get("amt_1") + "\tamt_2: " + bnf.get("amt_2") + 
						"\tamt_3: " + bnf.get("amt_3"));
					
					output.write(M.utos("strid: " + bnf.get("strid") + "\tpersonid: " + str.get("perid") + "\ttype: " + bnf.get("type") + 
						"\tseqno: " + bnf.get("seqno") + "\tamt_1: " + bnf.get("amt_1") + "\tamt_2: " + bnf.get("amt_2") + 
						"\tamt_3: " + bnf.get("amt_3") + "\n"));
					
					bnfPersonid.add(str.get("perid"));
					bnfStrid.add(bnf.get("strid"));
					bnfData.add(new String[] {bnf.get("type"), bnf.get("seqno"), bnf.get("amt_1"), bnf.get("amt_2"), bnf.get("amt_3")});				
				}
				
				found = bnf.next();
			}
			
			System.out.println("bnfpersonid.size(): " + bnfPersonid.size() + "\tbnfstrid.size(): " + bnfStrid.size() + "\tbnfdata.size(): " + bnfData.size());
			output.write(M.utos("bnfpersonid.size(): " + bnfPersonid.size() + "\tbnfstrid.size(): " + bnfStrid.size() + 
				"\tbnfdata.size(): " + bnfData.size() + "\n\n"));
			
			// search overright payDate
			String gstrid = "", dstrid = "", personid = "", bstrid = "";
			String[] par = new String[2];
			String tempAmttype = "", tempAmount = "", payDate = "";
			String amttype = "", amount = "0", salesID2 = "0", depositNo2 = "0";
			String[] saleIDDeposit = new String[2];			
			Record dataSubmit = null;
	
			ArrayList debtlist = new ArrayList();
			// Only rows owned by personID become debt entries here; if several rows share a
			// prefix, the last strid seen is the one kept in dstrid, gstrid or bstrid.
			for (int i = 0; i < bnfPersonid.size(); i++) {
				if (((String) bnfPersonid.get(i)).equals(personID)) {
					String strid = (String) bnfStrid.get(i);
					if (strid.charAt(0) == 'D')
						dstrid = strid;
					else if (strid.charAt(0) == 'G')
						gstrid = strid;
					else if (strid.charAt(0) == 'B')
						bstrid = strid;
					
					// partial amount
					String[] partialAmt = (String[]) bnfData.get(i);						
					// getType turns the row's data type and type code into an income code and a
					// seven-wide amount.
					String[] temp = getType(partialAmt[0], partialAmt[1], partialAmt[2], partialAmt[3], partialAmt[4]);
					
					amttype = temp[0];
					amount = temp[1];
					
					// Codes other than COM and TRV take their pay date from the override file; COM
					// and TRV go through the submit chain in the else branch.
					if (amttype.equals("COM") == false && amttype.equals("TRV") == false) {
						// chk overright
						payDate = getOverridePayDate(override, salesbranch, amttype, strid);
						System.out.println("strid: " + strid + "\tamttype: " + amttype + "\tamt: " + amount + "\tpaydate: " + payDate);
						output.write(M.utos("strid: " + strid + "\tamttype: " + amttype + "\tamt: " + amount + "\tpaydate: " + payDate + "\n"));
						// chk override year is equal to current year
						if (chkIncomeDate("O", payDate) == false)
							continue;
					}
					else {
				
						// The debt submit row must match the transaction and book and carry flag
						// "D". The paid submit and rp numbers are used unless both test as zero
						// with M.itis, in which case the premium pair is used.
						if (submit.equal(transNo) && submit.get("book_no").equals(booknoStr) && submit.get("flag").equals("D")) {
							String submitno = submit.get("submitNoPaid");
							String rpno = submit.get("rpNoPaid");
							if (M.itis(submitno.trim(), '0') && M.itis(rpno.trim(), '0')) {
								submitno = submit.get("submitNoPrem");
								rpno = submit.get("rpNoPrem");
							}
								
							// A blank or zero submit or rp number leaves no pay date to look up,
							// so the row is skipped.
							if (submitno.trim().length() == 0 || rpno.trim().length() == 0 || 
								M.itis(submitno.trim(), '0') || M.itis(rpno.trim(), '0')) {
								System.out.println("submitNo: " + submitno + "\tsubmitRpNo: " + rpno);
								output.write(M.utos("submitNo: " + submitno + "\tsubmitRpNo: " + rpno + "\n"));
								continue;
							}
							// The concatenated key only positions the cursor; both fields are
							// compared again because equalGreat may stop on a later key.
							if (dsubmit.equalGreat(submitno + rpno) && dsubmit.get("submitNo").equals(submitno) && dsubmit.get("rpNo").equals(rpno)) {								
								payDate = dsubmit.get("payDate");
								System.out.println("strid: " + strid + "\tamttype: " + amttype + "\tamt: " + amount + "\tpaydate: " + payDate);
								output.write(M.utos("strid: " + strid + "\tamttype: " + amttype + "\tamt: " + amount + "\tpaydate: " + payDate + "\n"));
								// chk submit year is equal to current year
								if (chkIncomeDate("S", payDate) == false)
									continue;								
							}
							// บางทีอาจะใช้ dsubmit ตัวปีปัจจุบัน
							else if (dsubmit2.equalGreat(submitno + rpno) && dsubmit2.get("submitNo").equals(submitno) && dsubmit2.get("rpNo").equals(rpno)) {								
								payDate = dsubmit2.get("payDate");
								System.out.println("strid: " + strid + "\tamttype: " + amttype + "\tamt: " + amount + "\tpaydate: " + payDate);
								output.write(M.utos("strid: " + strid + "\tamttype: " + amttype + "\tamt: " + amount + "\tpaydate: " + payDate + "\n"));
								// chk submit year is equal to current year
								if (chkIncomeDate("S", payDate) == false)
									continue;
							}
							// ใช้ulip 
							else if ((dataSubmit = ulipobj.getUlipSubmitRecord(submitno, rpno)) != null) {
								payDate = dataSubmit.get("payDate");
								System.out.println("strid: " + strid + "\tamttype: " + amttype + "\tamt: " + amount + "\tpaydate: " + payDate);
								output.write(M.utos("strid: " + strid + "\tamttype: " + amttype + "\tamt: " + amount + "\tpaydate: " + payDate + "\n"));
								// chk submit year is equal to current year
								if (chkIncomeDate("S", payDate) == false) {
									continue;
								}
							}else {
								System.out.println("dsubmit not found: " + submitno + " " + rpno);
								output.write(M.utos("dsubmit not found: " + submitno + " " + rpno + "\n"));									
								continue;
							}
						}
						else {
							System.out.println("debtsubmit not found: " + month + " " + transNo + " " + booknoStr);
							output.write(M.utos("debtsubmit not found: " + month + " " + transNo + " " + booknoStr + "\n"));
							continue;
						}
					}					
					// Each entry holds {strid, personID, salesID, depositNo, amttype, amount,
					// payDate}; the insert loop reads these positions.
					debtlist.add(new String[] {strid, personID, salesID, depositNo, amttype, amount, payDate});					
				}
			}
			
			// Resets payDate so a value from the last row above does not carry over into the
			// supervisor pass.
			payDate = "";
			String agentDepositNo = "", agentPersonID = "", agentSalesID = "", agentStrid = "";
			boolean flag = false;
			output.write(M.utos("\n"));
			
			System.out.println("debtlist.size(): " + debtlist.size());
			output.write(M.utos("debtlist.size(): " + debtlist.size() + "\n"));
			System.out.println("gstrid: " + gstrid + "\tdstrid: " + dstrid + "\tbstrid: " + bstrid);
			output.write(M.utos("gstrid: " + gstrid + "\tdstrid: " + dstrid + "\tbstrid: " + bstrid + "\n"));
			
			// 4
			if (gstrid.trim().length() > 0 && dstrid.trim().length() > 0 &&
				bstrid.trim().length() > 0) {
				
				flag = false;
			}
			// 3
			else if (gstrid.trim().length() > 0 && dstrid.trim().length() > 0 && 
					 bstrid.trim().length() == 0) {
				
				flag = true;
			}
			// 2
			else if (gstrid.trim().length() > 0 && dstrid.trim().length() == 0 &&
					 bstrid.trim().length() == 0) {
				
				flag = false;
				
				System.out.println("personID: " + personID);
				output.write(M.utos("personID: " + personID + "\n"));
				// Finds the person's first D strid whose tenth character is 'A', then looks at its
				// children by parstrid. flag becomes true if any child's strid is among the book's
				// benefit rows, whoever owns them. If no D strid is found, personid stays "" and
				// the child search uses that.
				str.start(2);
				boolean hasStr = str.equal(personID);
				while (hasStr && str.get("perid").equals(personID)) {
					if (str.get("strid").charAt(0) == 'D' && str.get("strid").charAt(9) == 'A') {
						personid = str.get("strid");						
						break;
					}
					else {
						hasStr = str.next();
					}
				}
				
				str.start(1);
				hasStr = str.equal(personid);
				while (hasStr && str.get("parstrid").equals(personid)) {
					if (bnfStrid.indexOf(str.get("strid")) >= 0) {
						flag = true;
						break;
					}
					else {
						hasStr = str.next();
					}
				}	
			}
			// 1
			else if (gstrid.trim().length() == 0 && dstrid.trim().length() == 0 &&
					 bstrid.trim().length() == 0) {
				
				flag = false;
				
				System.out.println("personID: " + personID);
				output.write(M.utos("personID: " + personID + "\n"));
				// Same as case 2 except that any D strid qualifies, with no check on its tenth
				// character.
				str.start(2);
				boolean hasStr = str.equal(personID);
				while (hasStr && str.get("perid").equals(personID)) {
					if (str.get("strid").charAt(0) == 'D') {
						personid = str.get("strid");						
						break;
					}
					else {
						hasStr = str.next();
					}
				}
				
				str.start(1);
				hasStr = str.equal(personid);
				while (hasStr && str.get("parstrid").equals(personid)) {
					if (bnfStrid.indexOf(str.get("strid")) >= 0) {
						flag = true;
						break;
					}
					else {
						hasStr = str.next();
					}
				}
			}
			// 6
			else if (gstrid.trim().length() == 0 && dstrid.trim().length() > 0 &&
					 bstrid.trim().length() > 0) 
			{
				flag = false;
			}
			// 5
			else if (gstrid.trim().length() == 0 && dstrid.trim().length() > 0 &&
					 bstrid.trim().length() == 0) 
			{
				// With only a D strid the supervisor pass runs unless an SPD2 entry is already in
				// the debt list.
				flag = true;
				boolean flagSPD2 = false;
				
				for (int i = 0; i < debtlist.size(); i++) {
					String[] list = (String[]) debtlist.get(i);
					if (list[4].equals("SPD2")) {
						flagSPD2 = true;
						break;
					}					
				}
				
				if (flagSPD2)
					flag = false;
			}
			
			System.out.println("parentFlag: " + flag);
			output.write(M.utos("parentFlag: " + flag + "\n"));
			String agentSubmitNo = "", agentRpNo = "";
			
			int countStrid = 0;
			// เป็น flag parent
			if (flag) {
				System.out.println("========== parentFlag process ==============================");
				output.write(M.utos("========== parentFlag process ==============================" + "\n\n"));
				// month.substring(2) gives a YYMM name for the sales str file that
				// searchAgentStrid reads by sales ID.
				salestr = CFile.opens("str" + month.substring(2) + "@sales");
				for (int i = 0; i < bnfStrid.size(); i++) {
					String strid = (String) bnfStrid.get(i);
					if (strid.charAt(0) == 'B') {
						// flag is reused per row: set true only when a year check passes, then
						// cleared after the row.
						flag = false;
						// partial amount
						String[] partialAmt = (String[]) bnfData.get(i);
						String bpersonID = (String) bnfPersonid.get(i);
						String[] persondepositNo2 = searchPerson(bpersonID);	// 0:salesID, 1:depositNo
						salesID2 = persondepositNo2[0];
						depositNo2 = persondepositNo2[1];
						
						String[] temp = getType(partialAmt[0], partialAmt[1], partialAmt[2], partialAmt[3], partialAmt[4]);
						amttype = temp[0];
						amount = temp[1];
						
						if (amttype.equals("COM") == false && amttype.equals("TRV") == false) {
							// chk overright
							payDate = getOverridePayDate(override, salesbranch, amttype, strid);
							System.out.println("strid: " + strid + "\tamttype: " + amttype + "\tamt: " + amount + "\tpaydate: " + payDate);
							output.write(M.utos("strid: " + strid + "\tamttype: " + amttype + "\tamt: " + amount + "\tpaydate: " + payDate + "\n"));
							// chk override year is equal to current year
							if (chkIncomeDate("O", payDate) == true) {
								countStrid ++;
								flag = true;
							}
						}
						else {
								
							if (submit.equal(transNo) && submit.get("book_no").equals(booknoStr) && submit.get("flag").equals("D")) {
								String submitno = submit.get("submitNoPaid");
								String rpno = submit.get("rpNoPaid");
								if (M.itis(submitno.trim(), '0') && M.itis(rpno.trim(), '0')) {
									submitno = submit.get("submitNoPrem");
									rpno = submit.get("rpNoPrem");
								}
									
								if (submitno.trim().length() == 0 || rpno.trim().length() == 0 || 
									M.itis(submitno.trim(), '0') || M.itis(rpno.trim(), '0')) 
								{
									System.out.println("submitNo: " + submitno + "\tsubmitRpNo: " + rpno);
									output.write(M.utos("submitNo: " + submitno + "\tsubmitRpNo: " + rpno + "\n"));
									flag = false;
									continue;
								}
								
								// supervisorSalesID from the submit record gives the person and
								// deposit number (via person or oldperson) and the strid (via the
								// sales str file) stored for this entry.
								if (dsubmit.equalGreat(submitno + rpno) && dsubmit.get("submitNo").equals(submitno) && dsubmit.get("rpNo").equals(rpno)) 
								{								
									payDate = dsubmit.get("payDate");
									salesID2 = dsubmit.get("supervisorSalesID");
									saleIDDeposit = searchAgentDepositNo(salesID2);
									bpersonID = saleIDDeposit[0];
									depositNo2 = saleIDDeposit[1];
									strid = searchAgentStrid(salestr, salesID2);
									
									System.out.println("submitNo: " + dsubmit.get("submitNo") + "\tsalesID: " + salesID2 + "\tstrid: " + strid + "\tpaydate: " + payDate);
									output.write(M.utos("submitNo: " + dsubmit.get("submitNo") + "\tsalesID: " + salesID2 + "\tstrid: " + strid + "\tpaydate: " + payDate + "\n"));
									// chk submit year is equal to current year
									if (chkIncomeDate("S", payDate) == true) {
										countStrid ++;
										flag = true;
									}
								}
								// บางทีอาจะใช้ dsubmit ตัวปีปัจจุบัน
								else if (dsubmit2.equalGreat(submitno + rpno) && dsubmit2.get("submitNo").equals(submitno) && dsubmit2.get("rpNo").equals(rpno))
								{								
									payDate = dsubmit2.get("payDate");
									salesID2 = dsubmit2.get("supervisorSalesID");
									saleIDDeposit = searchAgentDepositNo(salesID2);
									bpersonID = saleIDDeposit[0];
									depositNo2 = saleIDDeposit[1];
									strid = searchAgentStrid(salestr, salesID2);
									
									System.out.println("submitNo: " + dsubmit2.get("submitNo") + "\tsalesID: " + salesID2 + "\tstrid: " + strid + "\tpaydate: " + payDate);
									output.write(M.utos("submitNo: " + dsubmit2.get("submitNo") + "\tsalesID: " + salesID2 + "\tstrid: " + strid + "\tpaydate: " + payDate + "\n"));
									// chk submit year is equal to current year
									if (chkIncomeDate("S", payDate) == true) {
										countStrid ++;
										flag = true;
									}
								}
								// ใช้ulip
								else if( (dataSubmit = ulipobj.getUlipSubmitRecord(submitno, rpno)) != null){	
									payDate = dataSubmit.get("payDate");
									salesID2 = dataSubmit.get("supervisorSalesID");
									saleIDDeposit = searchAgentDepositNo(salesID2);
									bpersonID = saleIDDeposit[0];
									depositNo2 = saleIDDeposit[1];
									strid = searchAgentStrid(salestr, salesID2);
									
									System.out.println("submitNo: " + dataSubmit.get("submitNo") + "\tsalesID: " + salesID2 + "\tstrid: " + strid + "\tpaydate: " + payDate);
									output.write(M.utos("submitNo: " + dataSubmit.get("submitNo") + "\tsalesID: " + salesID2 + "\tstrid: " + strid + "\tpaydate: " + payDate + "\n"));
									// chk submit year is equal to current year
									if (chkIncomeDate("S", payDate) == true) {
										countStrid ++;
										flag = true;
									}
								}
								else {
									System.out.println("dsubmit not found: " + submitno + " " + rpno);
									output.write(M.utos("dsubmit not found: " + submitno + " " + rpno + "\n"));
									flag = false;
									continue;									
								}
							}
							else {
								System.out.println("debtsubmit not found: " + month + " " + transNo + " " + booknoStr);
								output.write(M.utos("debtsubmit not found: " + month + " " + transNo + " " + booknoStr + "\n"));
								flag = false;
								continue;
							}
						}
						
						if (flag) {
							debtlist.add(new String[] {strid, bpersonID, salesID2, depositNo2, amttype, amount, payDate});
						}							
						flag = false;
						payDate = "";
					}
				}
			}
			
			System.out.println("debtlist.size(): " + debtlist.size());
			output.write(M.utos("debtlist.size(): " + debtlist.size() + "\n"));
			output.write(M.utos("\n"));
			if (debtlist.size() > 0) {
				payDate = "";
				String[] insertdata = new String[6];
				String type = "";
				for (int i = 0; i < debtlist.size(); i++) {
					insertdata = (String[]) debtlist.get(i);
					// The 2-suffixed codes are stored under their three-letter base, matching the
					// truncation getOverridePayDate uses for lookups.
					if (insertdata[4].equals("SPG2"))
						insertdata[4] = "SPG";
					else if (insertdata[4].equals("SPD2"))
						insertdata[4] = "SPD";
				
					// month is the sysDate month; the cancel path uses it to choose
					// canceldetail[month-1]. incomeOfMonth keeps the performance month instead.
					deduct.set("month", sysDate.substring(4, 6));
					deduct.set("submitBranch", submitBranch);
					deduct.set("branch", salesbranch);
					deduct.set("sysDate", sysDate);
					deduct.set("depositNo", insertdata[3]);
					deduct.set("salesID", insertdata[2]);
					deduct.set("personID", insertdata[1]);
					deduct.set("debtpersonID", personID);
					deduct.set("debtBookNo", debtBookNo);
					deduct.set("bookno", booknoStr);
					deduct.set("bookdate", bookdate);
					deduct.set("policyNo", policyNo);
					deduct.set("rpNo", rpNo);				
					deduct.set("rpDate", rcptDate);
					deduct.set("incomeCode", insertdata[4]);
					deduct.set("income", insertdata[5]);
					deduct.set("incomeOfMonth", month);
					deduct.set("payDate", insertdata[6]);
					// Each new row starts uncancelled with a zero cancel date and a balance equal
					// to its income; the cancel path later writes income minus balance.
					deduct.set("cancelFlag", "N");
					deduct.set("cancelDate", "00000000");
					deduct.set("balance", insertdata[5]);
					deduct.set("updateFlag", "N");

					// A failed insert throws and the call returns false; rows inserted earlier in
					// this loop are not removed by this method.
					success = deduct.insert();
					if (success == false)
						throw new Exception("insert error: " + deduct.lastError() + "\t" + debtBookNo + " " + rpNo + " " + insertdata[4] + " " + month);
							
					System.out.println("\tstrid: " + insertdata[0] + "\tbranch: " + salesbranch + "\tdepositNo: " + insertdata[3] + "\ttype: " + insertdata[4] + "\tamt: " + insertdata[5] + "\tmonth: " + month);
					System.out.println("insert: " + debtBookNo + " " + rpNo + " " + insertdata[4] + " " + month);
					
					output.write(M.utos("\tstrid: " + insertdata[0] + "\tbranch: " + salesbranch + "\tdepositNo: " + insertdata[3] + "\ttype: " + insertdata[4] + "\tamt: " + insertdata[5] + "\tmonth: " + month + "\n"));
					output.write(M.utos("insert: " + debtBookNo + " " + rpNo + " " + insertdata[4] + " " + month + "\n"));
					
					insertdata = new String[6];
					type = "";
				}
			}

		} catch (Exception e) {
			System.out.println("maintainDeduct error: " + e.getMessage());
			output.write(M.utos("maintainDeduct error: " + e.getMessage() + "\n"));
			return false;
		} finally {
			if (bnf != null) bnf.close();
			if (str != null) str.close();
			if (submit != null) submit.close();
			if (override != null) override.close();
			if (dsubmit != null) dsubmit.close();
			if (dsubmit2 != null) dsubmit2.close();
			if (salestr != null) salestr.close();
		}
		// True only when at least one row was inserted and the last insert succeeded; an empty
		// debt list returns false.
		return success;
	}
	
	// maintincanceldebt
	// =============================================================================================================
	public boolean maintainDeduct(String debtBookNo, String personID) throws Exception {
		// Cancels every row for the debt book and person that is not already flagged 'Y' or 'D'.
		// Each row gets flag 'Y' and the sysDate, then cancel detail for income minus balance goes
		// to the file for that row's month. Returns the result of the last update, so false when
		// no row was changed.
		boolean success = false;
		try {
			// Key index 5 is searched with debtBookNo+personID, and the loop stops once either
			// field no longer matches.
			deduct.start(5);
			String depositNo = "", type = "", strmonth = "0", month = "", branch = "";
			int k = 0;
			boolean flag = deduct.equal(debtBookNo + personID);
			while (flag && deduct.get("debtBookNo").equals(debtBookNo) && 
				deduct.get("debtpersonID").equals(personID)) {
				
				if (deduct.get("cancelFlag").charAt(0) == 'Y') {
					// The cursor is advanced before continue so skipped rows do not loop forever.
					flag = deduct.next();
					System.out.println("Already cancel: \tdebtBookNo: " + debtBookNo + "\tpid: " + personID);
					output.write(M.utos("Already cancel: \tdebtBookNo: " + debtBookNo + "\tpid: " + personID + "\n"));
					continue;
				}
				else if (deduct.get("cancelFlag").charAt(0) == 'D') {
					flag = deduct.next();
					System.out.println("Already debtcancel: \tdebtBookNo: " + debtBookNo + "\tpid: " + personID);
					output.write(M.utos("Already debtcancel: \tdebtBookNo: " + debtBookNo + "\tpid: " + personID + "\n"));
					continue;
				}
				
				deduct.set("cancelFlag", "Y");
				deduct.set("cancelDate", sysDate);
				
				success = deduct.update();
				if (success == false)
					throw new Exception("update error: " + deduct.lastError());
				
				// Branch and deposit come from person first, then oldperson; both stay "" when the
				// sales ID is in neither.
				String salesID = deduct.get("salesID");
				branch = "";
				depositNo = "";
				if (person.equal(salesID)) {
					branch = person.get("branchCode");
					depositNo = person.get("depositNo");
				}
				else if (oldperson.equal(salesID)) {
					branch = oldperson.get("branchCode");
					depositNo = oldperson.get("depositNo");
				}
				
				// insert cancel
				k = M.ctoi(deduct.get("month")) - 1;
				cancelInsert.insertCancelDetail(salesvat, incomemanager, canceldetail[k], 
					branch, depositNo, salesID, debtBookNo, deduct.get("rpNo"), deduct.get("incomeCode"), 
					deduct.get("incomeOfMonth"), M.subnum(deduct.get("income"), deduct.get("balance")), sysDate.substring(0, 6), "Y");
				
				// Built only for the log line: income minus balance with ".00" appended.
				String incomeThb = M.subnum(deduct.get("income"), deduct.get("balance")) + ".00";
				String type2 = deduct.get("incomeCode");
				
				System.out.println("cancel debtBookNo: " + debtBookNo + "\tpid: " + personID + "\tincomeCode: " + type2 + "\tincome: " + incomeThb);
				output.write(M.utos("\ncancel debtBookNo: " + debtBookNo + "\tpid: " + personID + "\tincomeCode: " + type2 + "\tincome: " + incomeThb + "\n"));
							
				flag = deduct.next();
			}

		} catch (Exception e) {
			System.out.println("maintainDeduct cancel error: " + e.getMessage());
			output.write(M.utos("maintainDeduct cancel error: " + e.getMessage() + "\n"));
			return false;
		}
		return success;
	}


	/**
	 * Reads tmptrn by key index 2 and keeps the date of the last row with this book number, so
	 * with several matches the last one wins; "" when none.
	 */
	public String searchTrn(String bookno) {
		String date = "";
		try {
			trn.start(2);
			boolean flag = trn.equal(bookno);
			while (flag && trn.get("book_no").equals(bookno)) {
				date = trn.get("date");

				flag = trn.next();
			}

		} catch (Exception e) {
			System.out.println("searchTrn error: " + e.getMessage());
		}
		return date;
	}

	/**
	 * Returns {transno, performanceYYYYMM, policyno} from the first row whose date and book number
	 * both match. Fields not found stay "".
	 */
	public String[] searchTrnDetail(String date, String bookno) {
		String[] array = new String[3];
		String transno = "";
		String month = "";
		String policyno = "";
		try {
			boolean flag = trndetail.great(date + bookno);
			while (flag && trndetail.get("date").equals(date) && trndetail.get("book_no").equals(bookno)) {
				if (trndetail.get("date").equals(date) && trndetail.get("book_no").equals(bookno)) {
					transno = trndetail.get("transno");
					month = trndetail.get("performanceYYYYMM");
					policyno = trndetail.get("policyno");
					break;
				}

				flag = trndetail.next();
			}

		} catch (Exception e) {
			System.out.println("searchTrnDetail error: " + e.getMessage());
		}
		array[0] = transno;
		array[1] = month;
		array[2] = policyno;
		return array;
	}

	/**
	 * Searches person and then oldperson on key index 1 and returns {salesID, depositNo}; both
	 * elements stay null when the ID is in neither file.
	 */
	public String[] searchPerson(String personID) {
		String[] array = new String[2];
		try {
			person.start(1);
			oldperson.start(1);
			if (person.equal(personID)) {
				array[0] = person.get("salesID");
				array[1] = person.get("depositNo");
			}
			else if (oldperson.equal(personID)) {
				array[0] = oldperson.get("salesID");
				array[1] = oldperson.get("depositNo");
			}
			
		} catch (Exception e) {
			System.out.println("searchPerson error: " + e.getMessage());
		}
		return array;
	}
	
	/**
	 * Searches person and then oldperson on key index 0 by sales ID. Unlike searchPerson it
	 * returns {personID, depositNo}, with "" for a miss.
	 */
	public String[] searchAgentDepositNo(String salesID) {
		String depositNo = "";
		String personID = ""; 
		try {
			person.start(0);
			oldperson.start(0);
			
			if (person.equal(salesID)) {
				personID = person.get("personID");
				depositNo = person.get("depositNo");
			}
			else if (oldperson.equal(salesID)) {
				personID = oldperson.get("personID");
				depositNo = oldperson.get("depositNo");
			}
			
		} catch (Exception e) {
			System.out.println("searchAgentDepositNo error: " + e.getMessage());
		}
		
		return new String[] {personID, depositNo};
	}
	
	/**
	 * Uses key index 1 of the handle passed in and returns the strid of the first match only, or
	 * "".
	 */
	public String searchAgentStrid(Mrecord str, String salesID) {
		String strid = "";
		try {
			str.start(1);
			if (str.equal(salesID)) {
				strid = str.get("strid");
			}
		} 
		catch (Exception e) {
			System.out.println("searchAgentStrid error: " + e.getMessage());
		}
		return strid;
	}

	/**
	 * Reads the branch through key index 2 and then switches str back to index 0, which callers
	 * that look up by strid depend on.
	 */
	public String searchBranch(Mrecord str, String personid) {
		String branch = "";
		try {
			str.start(2);
			if (str.equal(personid)) {
				branch = str.get("branch");
			}
			str.start(0);
		} 
		catch (Exception e) {
			System.out.println("searchBranch error: " + e.getMessage());
		}
		return branch;
	}
	
	/**
	 * Right-pads with c up to length, so "D12345" padded to 10 with spaces becomes "D12345    ";
	 * longer text is returned unchanged.
	 */
	public String setTextLength(String text, char c, int length) {
		String result = text;
		try {
			int leng = text.length();
			if (leng < length) {
				for (int i = 0; i < length - leng; i++) {
					result += c;
				}
			}
			
		} catch (Exception e) {
			System.out.println("setTextLength error: " + e.getMessage());
		}
		return result;
	}
	
	/**
	 * Chooses the income code from the first character of typeCode and the amount from the
	 * matching amt fields, sized with M.setlen to 7. An unknown code gives "" and "0000000". An
	 * empty typeCode throws and returns {"", "0"}.
	 */
	public String[] getType(String dataType, String typeCode, String amt1, String amt2, String amt3) {
		String amount = "0", amttype = "";
		try {
			switch (typeCode.charAt(0)) {
				case '0' :
					amount = M.setlen(amt1, 7);
					if (dataType.equals("C"))
						amttype = "COM";
					else if (dataType.equals("E"))
						amttype = "TRV";
					else if (dataType.equals("O"))
						amttype = "OVB";
					break;
				case '1' :
					amount = M.setlen(amt2, 7);
					amttype = "SPB";
					break;
				case '2' :
					amount = M.addnum(amt1, amt2);
					amount = M.addnum(amount, amt3);
					amount = M.setlen(amount, 7);
					amttype = "OVD";
					break;
				case '3' :
					amount = M.setlen(amt2, 7);
					amttype = "SPD";
					break;
				case '4' :
					amount = M.addnum(amt1, amt2);
					amount = M.addnum(amount, amt3);
					amount = M.setlen(amount, 7);
					amttype = "OVG";
					break;
				case '5' :
					amount = M.addnum(amt2, amt3);
					amount = M.setlen(amount, 7);
					amttype = "SPG";
					break;
				// For data type "W", ADH is checked second, so when both amounts are non-zero ADH
				// with amt2 wins; when both are zero the code stays "" and the amount "0".
				case '6' :
					if (dataType.equals("O")) {
						amount = M.setlen(amt1, 7);
						amttype = "OVH";
					}
					else if (dataType.equals("W")) {
						if (!M.itis(amt1, '0')) {
							amount = M.setlen(amt1, 7);
							amttype = "WDH";
						}
						if (!M.itis(amt2, '0')){
							amount = M.setlen(amt2, 7);
							amttype = "ADH";
						}
					}
					break;						
				case '7' :
					amount = M.setlen(amt2, 7);
					amttype = "SPD2";
					break;
				case '8' :
					amount = M.addnum(amt2, amt3);
					amount = M.setlen(amount, 7);
					amttype = "SPG2";
					break;
				default:
					amount = "0000000";
					amttype = "";
					break;
			}
		} catch (Exception e) {
			System.out.println("getType error: " + e.getMessage());
		}
		return new String[] {amttype, amount};
	}
	
	/**
	 * Builds the override key from branch, the first three letters of amttype, the strid padded to
	 * 10 and a trailing "1"; "SPD2" is looked up as "SPD". Returns "" when no row matches.
	 */
	public String getOverridePayDate(Mrecord override, String branch, String amttype, String strid) {
		String payDate = "";
		try {
			strid = setTextLength(strid, ' ', 10);
		
			if (amttype.length() > 3) {
				amttype = amttype.substring(0, 3);
			}
			
			boolean found = override.equal(branch + amttype + strid + "1");
			if (found) {
				payDate = override.get("payDate");
			}
		} catch (Exception e) {
			System.out.println("chkOverride error: " + e.getMessage());
		}
		
		return payDate;
	}
	
	/**
	 * Returns true when the first four characters of incomeDate equal the sysDate year, and false
	 * with a log line naming the source for a blank date or a different year. A non-blank date
	 * shorter than four characters throws, and the catch makes the result true.
	 */
	public boolean chkIncomeDate(String flag, String incomeDate) {
		try {
			String[] kind = {"S", "D", "O"};
			String[] str = {"submit", "debt", "override"};			
			
			if (incomeDate.trim().length() != 0 && 
				M.cmps(incomeDate.substring(0, 4), sysDate.substring(0, 4)) == 0) 
			{
				return true;
			}
			
			if (flag.charAt(0) == 'S') {
				System.out.println("submityear is not equal to cleardebt year");
				output.write(M.utos("submityear is not equal to cleardebt year" + "\n"));
			}
			else if (flag.charAt(0) == 'D') {
				System.out.println("debtyear is not equal to cleardebt year");
				output.write(M.utos("debtyear is not equal to cleardebt year" + "\n"));
			}
			else if (flag.charAt(0) == 'O') {
				System.out.println("override year is not equal to cleardebt year");
				output.write(M.utos("override year is not equal to cleardebt year" + "\n"));
			}
			
			return false;
		} catch (Exception e) {
			System.out.println("chkIncomeDate error: " + e.getMessage());
		}
		return true;
	}
}
