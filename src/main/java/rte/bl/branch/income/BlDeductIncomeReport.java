/*
 * Builds a temporary report table of deducted and cancelled income for one branch and tax month,
 * then adds one summary row per deposit number. makeReport reads the arguments and sets the
 * vatcode field, then calls makeTempFile, which opens the master files and builds the table.
 * makeTempFile runs getDetailAmount once per flag and VAT code, and then getSumAmount.
 * getDetailAmount fills the shared deplist with deposit numbers, and getSumAmount reads only those
 * deposits, so it must run last. The finished table is copied to the report under the request ID,
 * and a status is recorded.
 */
package rte.bl.branch.income;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;
import rte.bl.sales.SearchSalesVat;

import utility.branch.income.SalesBenefit;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class BlDeductIncomeReport implements InterfaceRpt {
	/**
	 * Temporary table shared by all steps; created in makeTempFile and closed by makeReport.
	 */
	TempMasicFile tempFile;
	SearchSalesVat searchsalesvat;
	/**
	 * Deposit numbers found by getDetailAmount, without duplicates; getSumAmount writes summary
	 * rows only for these.
	 */
	ArrayList deplist = new ArrayList();
	/**
	 * Chooses which VAT codes are read and whether salary counts in the summary; it must be set
	 * before makeTempFile runs.
	 */
	String vatcode = "";

	/**
	 * Arguments: [0] "true" turns on remote mode, [1] report date, [2] request ID, [3] branch, [4]
	 * tax month, [5] VAT code. Status 1 is recorded on success and 9 on any failure; the exception
	 * is not thrown again.
	 */
	public void makeReport(String asArgs[]) throws Exception {
		System.out.println("********** BlDeductIncomeReport makeReport **********");
		PublicRte.setRemote(asArgs[0].compareTo("true") == 0);
		String lsDate = asArgs[1];
		String lsIDNo = asArgs[2];
		try {
			System.out.println("\tbranch: " + asArgs[3] + "\tmonth: " + asArgs[4] + "\tvatcode: " + asArgs[5]);
			vatcode = asArgs[5];
			makeTempFile(asArgs[3], asArgs[4]);
			RteRpt.recToTemp(tempFile, lsIDNo);
			RteRpt.insertReportStatus(lsDate, lsIDNo, 1);
			tempFile.close();
		} catch (Exception loEx) {
			System.out.println("makeReport error: "+loEx.getMessage());
			RteRpt.insertReportStatus(lsDate, lsIDNo, 9);
			if (tempFile != null) {
				try {
					tempFile.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public void makeTempFile(String asBranch, String asMonth) throws Exception {
		Mrecord loPerson = null;
		Mrecord loOldPerson = null;
		Mrecord loNameFile = null;
		Mrecord loOldNameFile = null;
		Mrecord loDeductFile = null;
		Mrecord[] loDeductDetail = new Mrecord[12];
		Mrecord[] loCancelDetail = new Mrecord[12];
		Mrecord loSumFile = null;
		Mrecord loSalesVat = null;
		String lsYear, lsMonth;
		try {
			loPerson = CFile.opens("person@sales");System.out.println("person@sales");
			loOldPerson = CFile.opens("oldperson@sales");System.out.println("oldperson@sales");
			loNameFile = CFile.opens("name@sales");System.out.println("name@sales");
			loOldNameFile = CFile.opens("oldname@sales");System.out.println("oldname@sales");
			// The deduct and sum files are per year, named from the first four characters of
			// asMonth.
			loDeductFile = CFile.opens("deduct"+asMonth.substring(0,4)+"@cbranch");System.out.println("deduct"+asMonth.substring(0,4)+"@cbranch");
			loSumFile = CFile.opens("sum"+asMonth.substring(0,4)+"@cbranch");System.out.println("sum"+asMonth.substring(0,4)+"@cbranch");
			lsYear = asMonth.substring(0,4);
			// Each of the 12 slots gets the deductdetail and canceldetail file for one month of
			// that year. lsMonth starts at "01" and M.inc moves it on after each pair.
			lsMonth = "01";
			for (int i=0; i<12; i++) {
				loDeductDetail[i] = CFile.opens("deductdetail"+lsYear+lsMonth+"@cbranch");System.out.println("deductdetail"+lsYear+lsMonth+"@cbranch");
				loDeductDetail[i].start(1);
				loCancelDetail[i] = CFile.opens("canceldetail"+lsYear+lsMonth+"@cbranch");System.out.println("canceldetail"+lsYear+lsMonth+"@cbranch");
				loCancelDetail[i].start(1);
				lsMonth = M.inc(lsMonth);
			}
			loSalesVat = CFile.opens("salesvat@sales");System.out.println("salesvat@sales");
			searchsalesvat = new SearchSalesVat();System.out.println("openfile successful");		
			String[] lsFieldName = { "branch","depositno","flag","debtbook","rpno","incomecode",
					"incomemonth","amount","salesname","policyno","paydate","canceldate","rpdate","cancelflag" };
			int[] liSize = { 3,5,1,18,12,3,6,11,60,8,8,8,8,1 };
			String[] lsKeyField = { "depositno","flag","debtbook","rpno","incomecode","incomemonth" };
			tempFile = new TempMasicFile("rptbranch",lsFieldName,liSize);
			// The key is depositno+flag+debtbook+rpno+incomecode+incomemonth, whose widths
			// 5+1+18+12+3+6 come from liSize. getDetailAmount builds its lookup string in that
			// same order.
			tempFile.keyField(false,false,lsKeyField);
			tempFile.buildTemp();System.out.println("\tbuildTemp pass");
			// Code "402" reads both "000" and "402" detail records, and "408" reads only its own.
			// Any other code adds no detail rows, which leaves deplist empty, so no summary rows
			// follow.
			if(vatcode.equals("402")){
				getDetailAmount(loDeductDetail,asBranch,asMonth,"D",loDeductFile,loPerson,loOldPerson,loNameFile,loOldNameFile,loSalesVat,"000");
				getDetailAmount(loCancelDetail,asBranch,asMonth,"C",loDeductFile,loPerson,loOldPerson,loNameFile,loOldNameFile,loSalesVat,"000");
				getDetailAmount(loDeductDetail,asBranch,asMonth,"D",loDeductFile,loPerson,loOldPerson,loNameFile,loOldNameFile,loSalesVat,"402");
				getDetailAmount(loCancelDetail,asBranch,asMonth,"C",loDeductFile,loPerson,loOldPerson,loNameFile,loOldNameFile,loSalesVat,"402");
			}else if(vatcode.equals("408")){
				getDetailAmount(loDeductDetail,asBranch,asMonth,"D",loDeductFile,loPerson,loOldPerson,loNameFile,loOldNameFile,loSalesVat,"408");
				getDetailAmount(loCancelDetail,asBranch,asMonth,"C",loDeductFile,loPerson,loOldPerson,loNameFile,loOldNameFile,loSalesVat,"408");
			}
			
			// Only the part of asMonth after the four-character year is passed, because the sum
			// file is matched on monthOfYear.
			getSumAmount(loSumFile,asBranch,asMonth.substring(4),loPerson,loOldPerson,loNameFile,loOldNameFile);
			loSalesVat.close();
			loPerson.close();
			loOldPerson.close();
			loNameFile.close();
			loOldNameFile.close();
			loDeductFile.close();
			loSumFile.close();
			for (int i=0; i<12; i++) {
				loDeductDetail[i].close();
				loCancelDetail[i].close();
			}
		} catch (Exception loEx) {
			System.out.println("makeTempFile error: " + loEx.getMessage());
			closeQuietly(loSalesVat);
			closeQuietly(loPerson);
			closeQuietly(loOldPerson);
			closeQuietly(loNameFile);
			closeQuietly(loOldNameFile);
			closeQuietly(loDeductFile);
			closeQuietly(loSumFile);
			for (int i=0; i<12; i++) {
				closeQuietly(loDeductDetail[i]);
				closeQuietly(loCancelDetail[i]);
			}
			throw new Exception("makeTempFile error: " + loEx.getMessage());
		}
	}

	/**
	 * The vatcode parameter hides the field of the same name, so the detail lookups use the code
	 * passed in. asFlag is "D" for deductions and "C" for cancellations, and it becomes the flag
	 * column of the table.
	 */
	public void getDetailAmount(Mrecord[] arrDetail,String asBranch,String asMonth,String asFlag,
			Mrecord loDeductFile,Mrecord loPerson, Mrecord loOldPerson, Mrecord loNameFile,
			Mrecord loOldNameFile,Mrecord loSalesVat, String vatcode) throws Exception {
		boolean lbExit;
		String lsIncomeCode,lsIncomeOfMonth,lsDebtBookNo,lsKey,lsRpNo,lsSalesID,lsIncomeAmount,lsNewIncomeAmount,lsVatAmt;
		String lsPolicyNo = "";
		String lsPayDate = "";
		String lsCancelDate = "";
		String lsRpDate = "";
		String lsCancelFlag = "";
		String lsDepNo = "";
		try {
			lsKey = "";
			lsIncomeCode = "";
			lsIncomeOfMonth = "";
			lsDebtBookNo = "";
			lsSalesID = "";
			lsIncomeAmount = "0"; 
			lsNewIncomeAmount = "0.00";
			for (int j=0; j<arrDetail.length; j++) {
				// Each monthly file is positioned at branch+vatcode+asMonth. The loop then reads
				// on only while all three fields still match.
				lbExit = arrDetail[j].equal(asBranch+vatcode+asMonth);
				while (lbExit && arrDetail[j].get("branch").equals(asBranch)&&arrDetail[j].get("vatType").equals(vatcode) 
						&& arrDetail[j].get("updateTaxMonth").equals(asMonth)) {
					lsDepNo = arrDetail[j].get("depositNo");
					lsDebtBookNo = arrDetail[j].get("debtBookNo");
					// rpNo is padded to 12 characters so the key matches the fixed-width key of
					// the deduct file.
					lsRpNo = setLength(arrDetail[j].get("rpNo"),12);
					lsIncomeCode = arrDetail[j].get("incomeCode");
					lsIncomeOfMonth = arrDetail[j].get("incomeOfMonth");
					lsIncomeAmount = arrDetail[j].get("incomeDebt");
					// The deduct file key is debtBookNo+rpNo+incomeCode+incomeOfMonth. Detail rows
					// with no matching deduct record are skipped, and their deposit is not added
					// to deplist.
					lsKey = lsDebtBookNo + lsRpNo + lsIncomeCode + lsIncomeOfMonth;
					if (loDeductFile.equal(lsKey)) {
						// For deduct records with this sysDate and an 11-character receipt number,
						// the first three characters are dropped and the result is padded again.
						// This changes only the rpno written to the table, because the deduct
						// lookup has already been done.
						if (loDeductFile.get("sysDate").equals("25580930") && lsRpNo.trim().length() == 11) {
							lsRpNo = setLength(lsRpNo.trim().substring(3),12);
						}
						lsPolicyNo = loDeductFile.get("policyNo");
						lsPayDate = loDeductFile.get("payDate");
						lsSalesID = loDeductFile.get("salesID");
						lsVatAmt = searchsalesvat.searchSalesVatOpenFile(loSalesVat,lsSalesID,asMonth,"R");
						if (lsSalesID.equals("0000026620") && M.cmps("255811", asMonth) > 0) {
							lsVatAmt = "0.00";
						}
						// The income is recalculated through SalesBenefit only when a sales VAT
						// amount is found that is not all zeros; otherwise incomeDebt is used as
						// it is.
						if (!M.itis(M.undot(lsVatAmt),'0')) {
							lsIncomeAmount = SalesBenefit.getNewIncome(lsVatAmt,lsIncomeAmount);
						}
						lsCancelDate = "";
						lsCancelFlag = "";
						// Cancel date and flag are filled only for "C" rows; they are cleared
						// first so "D" rows never carry values from an earlier record.
						if (asFlag.charAt(0) == 'C') {
							lsCancelDate = loDeductFile.get("cancelDate");
							lsCancelFlag = loDeductFile.get("cancelFlag");
						}
						lsRpDate = loDeductFile.get("rpDate");
						if (deplist.indexOf(lsDepNo) < 0) {
							deplist.add(lsDepNo);
						}
						// A second detail record with the same six key fields does not add a row;
						// its amount is added to the row already there. For example, 100 and then
						// 50 under one key give one row of 150.
						if (tempFile.equal(lsDepNo+asFlag+lsDebtBookNo+lsRpNo+lsIncomeCode+lsIncomeOfMonth)) {
							tempFile.set("amount",M.addnum(tempFile.get("amount"),lsIncomeAmount));
							tempFile.update();
						} else {
							tempFile.set("branch",asBranch);
							tempFile.set("depositno",lsDepNo);
							tempFile.set("flag",asFlag);
							tempFile.set("debtbook",lsDebtBookNo);
							tempFile.set("rpno",lsRpNo);
							tempFile.set("incomecode",lsIncomeCode);
							tempFile.set("incomemonth",lsIncomeOfMonth);
							tempFile.set("amount",lsIncomeAmount);
							tempFile.set("salesname",getSalesName(loPerson,loOldPerson,loNameFile,loOldNameFile,lsSalesID));
							tempFile.set("policyno",lsPolicyNo);
							tempFile.set("paydate",lsPayDate);
							tempFile.set("canceldate",lsCancelDate);
							tempFile.set("rpdate",lsRpDate);
							tempFile.set("cancelflag",lsCancelFlag);				
							tempFile.insert();
						}
					}
					lbExit = arrDetail[j].next();
				}			 
			}
		} catch (Exception loEx) {
			throw new Exception("getCancelAmount error: " + loEx.getMessage());
		}
	}

	/**
	 * The current person file is searched first and the old one only if the ID is not found there.
	 * The result is "first last", or an empty string if the person or the name record is missing.
	 */
	public String getSalesName(Mrecord loPerson,Mrecord loOldPerson,Mrecord loName,Mrecord loOldName,String asSalesID) throws Exception {
		String lsSalesName = "";
		String lsPerID;
		try {
			lsPerID = "";
				if (loPerson.equal(asSalesID)) {
					if (loName.equal(loPerson.get("nameID"))) {
						lsSalesName = loName.get("firstName")+" "+loName.get("lastName");
					}
				} else {
					if (loOldPerson.equal(asSalesID)) {
						if (loOldName.equal(loOldPerson.get("nameID"))) {
							lsSalesName = loOldName.get("firstName")+" "+loOldName.get("lastName");
						}
					}
				}				
			return lsSalesName;
		} catch (Exception loEx) {
			throw new Exception("getSalesName error: " + loEx.getMessage());
		}
	}

	/**
	 * Adds one "A" row per deposit in deplist. The row holds the total of commission, travel and
	 * otherIncome over the matching sum records, plus salary unless vatcode is "408". The key
	 * columns other than deposit are left blank.
	 */
	public void getSumAmount(Mrecord loSumFile,String asBranch,String asMonth,
			Mrecord loPerson, Mrecord loOldPerson, Mrecord loNameFile,
			Mrecord loOldNameFile) throws Exception {
		boolean lbExit;
		String lsSalesID,lsKey;
		String lsDepNo = "";
		String lsTempAmt = "0";
		String lsSalesNameYes = "";
		try {
			lsKey = "";
			lsSalesID = "";
			for (int i=0; i<deplist.size(); i++) {
				lsDepNo = ((String)deplist.get(i));
				System.out.println("\tbranch: "+asBranch+"\tmm: "+asMonth+"\tdepositno: "+lsDepNo);
				// great positions the file from branch+month+deposit, and the loop keeps only
				// records whose three fields all match.
				lbExit = loSumFile.great(asBranch+asMonth+lsDepNo);
				while (lbExit && loSumFile.get("branch").equals(asBranch) 
						&& loSumFile.get("monthOfYear").equals(asMonth)&& loSumFile.get("depositNo").equals(lsDepNo)) {
					lsSalesID = loSumFile.get("salesID");
					lsTempAmt = M.addnum(lsTempAmt, loSumFile.get("commission"), 2);
					lsTempAmt = M.addnum(lsTempAmt, loSumFile.get("travel"), 2);
					lsTempAmt = M.addnum(lsTempAmt, loSumFile.get("otherIncome"), 2);
					if(!vatcode.equals("408")){
						lsTempAmt = M.addnum(lsTempAmt, loSumFile.get("salary"), 2);
					}
					lbExit = loSumFile.next();
				}			 
				// No row is written when the total is all zeros once the dot is removed. The sales
				// name comes from the last record read for the deposit.
				if (!M.itis(M.undot(lsTempAmt),'0')) {
					tempFile.set("branch",asBranch);
					tempFile.set("depositno",lsDepNo);
					tempFile.set("flag","A");
					tempFile.set("debtbook","");
					tempFile.set("rpno","");
					tempFile.set("incomecode","");
					tempFile.set("incomemonth","");
					tempFile.set("amount",lsTempAmt);
					tempFile.set("salesname",getSalesName(loPerson,loOldPerson,loNameFile,loOldNameFile,lsSalesID));
					tempFile.set("policyno","");
					tempFile.set("paydate","");
					tempFile.set("canceldate","");
					tempFile.set("rpdate","");
					tempFile.set("cancelflag","");				
					tempFile.insert();
				}
				// The total and the sales ID are reset so each deposit starts from zero.
				lsTempAmt = "0";
				lsSalesID = "";
				lsSalesNameYes = "";
			}
		} catch (Exception loEx) {
			throw new Exception("getSumAmount error: " + loEx.getMessage());
		}
	}

	/**
	 * Pads with trailing spaces up to requirelength: "ABC" with 12 becomes "ABC" followed by 9
	 * spaces. Longer strings are returned unchanged.
	 */
	public String setLength(String requirefield,int requirelength)
    throws Exception {
		try{
			while(requirefield.length() < requirelength ){
			   	requirefield +=" ";
			}
			return requirefield;
		}catch(Exception e){throw new Exception("setLength error: "+e.getMessage());}
	}

	/**
	 * Used only on the error path; a failing close is ignored so the remaining files still get
	 * closed.
	 */
	private void closeQuietly(Mrecord arRec) {
		if (arRec != null) {
			try {
				arRec.close();
			} catch (Exception e) {
			}
		}
	}
}
