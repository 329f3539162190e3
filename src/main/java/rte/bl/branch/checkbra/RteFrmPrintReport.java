/*
 * Gathers the data for one branch's check report into temporary files. The branch code must exist
 * in the common branch table, belong to group M or P and be open; otherwise a message Result with
 * code 1 comes back. For an accepted branch, searchProcess copies the branch detail, bank books,
 * retire and transfer rows, premium rows within a month range, the current employee list, and the
 * employee-impaired and sales-impaired cases with their remarks into temporary files. It returns a
 * Vector that starts with the branch header fields, followed by each temporary file's name in the
 * order of the vData.add calls. execute only unpacks the input array and dispatches to
 * searchProcess.
 */
package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteFrmPrintReport implements Task {
	/**
	 * Each tfieldsN array lists the columns of one temporary file, and the tlensN array with the
	 * same suffix gives each column's width by position, so the two arrays must keep the same
	 * length and order; for example, tfields1 has nine names and tlens1 nine widths.
	 */
	private String[] tfields1 = {"branchCode", "behindPlace", "numPermit", "datePermit", "taxNumber", "taxNumberDate", "phoneNo", "fax", "remark"};
    private String[] tfields2 = {"branchCode", "debtCash", "bookType", "bankName", "bankBranchName", "accountNo", "money"};
    private int[] tlens1 = {3, 50, 10, 8, 10, 8, 40, 10, 100};
    private int[] tlens2 = {3, 10, 1, 20, 20, 16, 11};
    
    private String[] tfields3 = {"employeeID", "name", "branch", "retireDate", "flag"};
    private int[] tlens3 = {7, 80, 3, 8, 1};
    private String[] tfields4 = {"employeeID", "name", "transferDate", "oldbranch", "newbranch", "entryDate", "position"};
    private int[] tlens4 = {7, 80, 8, 3, 3, 8, 1};
    /**
     * Rows here come from the premium table for a single branch, so the key on date alone
     * separates them.
     */
    private String[] tfields5 = {"date", "branchCode", "SL", "SO", "P11", "P12", "PO1", "PO2"};
    private int[] tlens5 = {6, 4, 10, 10, 10, 10, 10, 10};

	private String[] tfields6 = {"employeeID", "name", "position", "entryDate", "branch", "dataDate"};
    private int[] tlens6 = {7, 80, 1, 8, 3, 8};
    
    
    private String[] tfields7 = {"branchCode", "bookNo", "bookDate", "name", "fraud", "pBookNo", "pBookDate", "punish"};
    private int[] tlens7 = {3, 6, 8, 80, 10, 6, 8, 30};
    /**
     * The id column holds an impaired record's fraud value and seq orders its remark lines; the
     * 8_1 pair below repeats this layout for the sales remarks.
     */
    private String[] tfields7_1 = {"id", "seq", "remark"};
    private int[] tlens7_1 = {10, 2, 100};
    
    private String[] tfields8 = {"branchCode", "bookNo", "bookDate", "name", "position", "fraud"};
    private int[] tlens8 = {3, 6, 8, 80, 30, 10};
    private String[] tfields8_1 = {"id", "seq", "remark"};
    private int[] tlens8_1 = {10, 2, 100};
    
	/** Constructor */
	public RteFrmPrintReport() {
	}
	
	/** defined function follow interface Task */
	public Result 	execute(Object obj) {
		// Stays null for any function number other than 1, so callers get no Result object in that
		// case.
		Result	result	= null;
		System.out.println("************************ RteFrmPrintReport *****************************");
		try	{
			Object[] input		= (Object[])obj;
			// input[0] must be a String holding a number; a non-numeric value or a wrong type
			// throws, and the catch turns that into a Result with code -1.
			int function		= Integer.parseInt((String)input[0]);
			switch(function)	{
			case 1 :	result 			= this.searchProcess((String[])input[1]); break;	
			default: 	break;
			}
		} catch(Exception e)	{
			result 					= new Result("error RteFrmPrintReport :" + e.getMessage(), -1);
		}
		return result;
	}
	
	/**
	 * data must hold at least four entries, used as branch code, year, start month and end month;
	 * the year is appended to the retire, transfer and auditemployee file names.
	 */
	public Result 	searchProcess(String[] data) {
		System.out.println("************************ searchProcess (RteFrmPrintReport) *****************************");
		System.out.println("------------------------- branchCode ="+data[0]);
		System.out.println("------------------------- year ="+data[1]);
		System.out.println("------------------------- startmonth ="+data[2]);
		System.out.println("------------------------- endmonth ="+data[3]);
		
		Result			result 			= null;
		Mrecord			brafile			= null;
		Mrecord			bradetail		= null;
		Mrecord			bookbank 		= null;
		
		Mrecord			retire 			= null;
		Mrecord			transfer 		= null;
		Mrecord			premium 		= null;
		Mrecord			employeeImapired= null;
		Mrecord			salesImapired	= null;
		Mrecord			remarkImapired  = null;

		
		TempMasicFile	tmpBranch			= null;
		TempMasicFile	tmpBookbank			= null;
		TempMasicFile	tmpAuditemployee	= null;
		TempMasicFile	tmpRetire 			= null;
		TempMasicFile	tmpTransfer			= null;
		TempMasicFile	tmpPremium			= null;
		TempMasicFile	tmpEmployeeImapired 	= null;
		TempMasicFile	tmpRemarkEmployee		= null;
	    TempMasicFile	tmpSalesImapired 		= null;
		TempMasicFile	tmpRemarkSales 			= null;

		
		Vector 			vData			= new Vector();
		try	{
			brafile				= CFile.opens("brafile@commontable");
			bradetail			= CFile.opens("branchdetail@cbranch");
			bookbank			= CFile.opens("bookbank@cbranch");
			CFile.opens("auditemployee"+data[1]+"@cbranch");
			retire 				= CFile.opens("retire"+data[1]+"@cbranch");
			transfer			= CFile.opens("transfer"+data[1]+"@cbranch");
			premium				= CFile.opens("calculate@manpower");
			employeeImapired	= CFile.opens("employeeimpaired@cbranch");
			salesImapired		= CFile.opens("salesimpaired@cbranch");
			remarkImapired		= CFile.opens("remarkimpaired@cbranch");
			
			// Each temporary file is given its columns and widths, then its key columns, and
			// buildTemp is called before any row is set or inserted.
			tmpBranch 			= new TempMasicFile("rptbranch", tfields1, tlens1);
			tmpBranch.keyField(true, true, new String[]{"branchCode"});
			tmpBranch.buildTemp();
			
			tmpBookbank 		= new TempMasicFile("rptbranch", tfields2, tlens2);
			tmpBookbank.keyField(true, true, new String[]{"branchCode", "bookType"});
			tmpBookbank.buildTemp();
			

			tmpRetire 			= new TempMasicFile("rptbranch", tfields3, tlens3);
			tmpRetire.keyField(true, true, new String[]{"retireDate", "employeeID"});
			tmpRetire.buildTemp();
			
			tmpTransfer 		= new TempMasicFile("rptbranch", tfields4, tlens4);
			tmpTransfer.keyField(true, true, new String[]{"transferDate", "employeeID"});
			tmpTransfer.buildTemp();
			
			tmpPremium 			= new TempMasicFile("rptbranch", tfields5, tlens5);
			tmpPremium.keyField(true, true, new String[]{"date"});
			tmpPremium.buildTemp();
			
			tmpAuditemployee	= new TempMasicFile("rptbranch", tfields6, tlens6);
			tmpAuditemployee.keyField(true, true, new String[]{"employeeID"});
			tmpAuditemployee.buildTemp();
			
			tmpEmployeeImapired		= new TempMasicFile("rptbranch", tfields7, tlens7);
			tmpEmployeeImapired.keyField(true, true, new String[]{"branchCode", "bookNo"});
			tmpEmployeeImapired.buildTemp();
			
			tmpRemarkEmployee	=  new TempMasicFile("rptbranch", tfields7_1, tlens7_1);
			tmpRemarkEmployee.keyField(true, true, new String[]{"id", "seq"});
			tmpRemarkEmployee.buildTemp();
			
			tmpSalesImapired		= new TempMasicFile("rptbranch", tfields8, tlens8);
			tmpSalesImapired.keyField(true, true, new String[]{"branchCode", "bookNo"});
			tmpSalesImapired.buildTemp();
			
			tmpRemarkSales	=  new TempMasicFile("rptbranch", tfields8_1, tlens8_1);
			tmpRemarkSales.keyField(true, true, new String[]{"id", "seq"});
			tmpRemarkSales.buildTemp();

			
			
			
			System.out.println("--------------- Search detail branch ------------------------");
			// The three rejection branches return code 1 with a message, unlike the -1 used for
			// exceptions, and they return before any later temporary file is filled.
			if (brafile.equal(data[0])) {
				System.out.println("-------------- have value = branchCode"+brafile.get("branch"));
				if (brafile.get("group").equals("M") || brafile.get("group").equals("P")) {
					if (brafile.get("opened").equals("Y")) {
						// This array becomes element 0 of the returned Vector; the temporary file
						// names follow it.
						String brainfo[] = new String[5];
						brainfo[0] 	= brafile.get("branch");
						brainfo[1]	= brafile.get("branchName");
						brainfo[2]	= brafile.get("address1");
						brainfo[3]	= brafile.get("address2");
						brainfo[4]	= brafile.get("group");
						vData.add(brainfo);
						
						System.out.println("-------------- branchCode =" +data[0]);
						// The bank book copy is nested here, so a branch with no branchdetail
						// record also gets an empty bank book file.
						if (bradetail.equal(data[0])) {
							tmpBranch.set("branchCode", bradetail.get("branchCode"));
							tmpBranch.set("behindPlace", bradetail.get("behindPlace"));
							tmpBranch.set("numPermit", bradetail.get("numPermit"));
							tmpBranch.set("datePermit", bradetail.get("datePermit"));
							tmpBranch.set("taxNumber", bradetail.get("taxNumber"));
							tmpBranch.set("taxNumberDate", bradetail.get("taxNumberDate"));
							tmpBranch.set("phoneNo", bradetail.get("phoneNo"));
							tmpBranch.set("fax", bradetail.get("fax"));
							tmpBranch.set("remark", bradetail.get("remark"));
							tmpBranch.insert();
							
							// equalGreat positions at the first key at or after the branch code,
							// and the loop stops at the first record of another branch; for
							// example, with rows 001/A, 001/B and 002/A, branch 001 copies two
							// rows.
							boolean have = bookbank.equalGreat(data[0]);
							while (have && bookbank.get("branchCode").equals(data[0])) {
								tmpBookbank.set("branchCode", bookbank.get("branchCode"));
								tmpBookbank.set("debtCash", bookbank.get("debtCash"));
								tmpBookbank.set("bookType", bookbank.get("bookType"));
								tmpBookbank.set("bankName", bookbank.get("bankName"));
								tmpBookbank.set("bankBranchName", bookbank.get("bankBranchName"));
								tmpBookbank.set("accountNo", bookbank.get("accountNo"));
								tmpBookbank.set("money", bookbank.get("money"));
								tmpBookbank.insert();
								have = bookbank.next();
							}	
						}
						// Both names are added even when branchdetail has no record for the
						// branch, so the retire file name stays at index 3.
						vData.add(tmpBranch.name());
						vData.add(tmpBookbank.name());
					} else {
						return new Result(M.stou("\u00ca\u00d2\u00a2\u00d2\u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00e0\u00bb\u00d4\u00b4"), 1);
					}
				} else {
					return new Result(M.stou("\u00ca\u00d1\u00a7\u00a1\u00d1\u00b4 \u00e4\u00c1\u00e8\u00e3\u00aa\u00e8 M or P"), 1);
				}
										
			} else {
				return new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00e2\u00a4\u00e9\u00b4\u00ca\u00d2\u00a2\u00d2 ")+data[0]+M.stou(" \u00e3\u00b9\u00b0\u00d2\u00b9\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"), 1);
			} 
			
			System.out.println("------------ Search employee Retire --------------");
			retire.start(1);
			// The lookup runs after start(1) and stops at the first record whose branch differs,
			// so it relies on this branch's retire records being adjacent in that order.
			boolean have = retire.equal(data[0]);
			while (have && retire.get("branch").equals(data[0])) {
				tmpRetire.set("employeeID", retire.get("employeeID"));
				tmpRetire.set("name", retire.get("name"));
				tmpRetire.set("branch", retire.get("branch"));
				tmpRetire.set("retireDate", retire.get("retireDate"));
				tmpRetire.set("flag", retire.get("flag"));
				tmpRetire.insert();
				have = retire.next();
			}
			vData.add(tmpRetire.name());
			
			System.out.println("-------------- Search employee Transfer -----------------");
			transfer.start(1);
			have = transfer.equal(data[0]);
			// Only rows whose oldbranch equals the requested code are collected, and the scan ends
			// at the first row that does not match.
			while (have && transfer.get("oldbranch").equals(data[0])) {
				tmpTransfer.set("employeeID", transfer.get("employeeID"));
				tmpTransfer.set("name", transfer.get("name"));
				tmpTransfer.set("transferDate", transfer.get("transferDate"));
				tmpTransfer.set("oldbranch", transfer.get("oldbranch"));
				tmpTransfer.set("newbranch", transfer.get("newbranch"));
				tmpTransfer.set("entryDate", transfer.get("entryDate"));
				tmpTransfer.set("position", transfer.get("position"));
				tmpTransfer.insert();				
				have = transfer.next();
			}	
			vData.add(tmpTransfer.name());
			
			System.out.println("--------- branch="+data[0]);
			System.out.println("--------- startMonth="+data[2]);
			System.out.println("--------- endMonth="+data[3]);
			
			System.out.println("---------------------- search premium of branch ---------------------");
			premium.start(1);
			have = premium.equal(data[0]);
			while (have && premium.get("branchCode").equals(data[0])) {
				System.out.println("-----------------date="+premium.get("date"));
				System.out.println("-----------------="+premium.get("date").compareTo(data[2]));
				System.out.println("-----------------="+premium.get("date").compareTo(data[3]));
				// The bounds are compared as strings and are inclusive, so a date equal to data[2]
				// or data[3] is kept. Rows outside the range are skipped without ending the scan,
				// which continues until the branch code changes.
				if ((premium.get("date").compareTo(data[2]) >= 0) && (premium.get("date").compareTo(data[3]) <= 0)) {
					tmpPremium.set("date", premium.get("date"));
					tmpPremium.set("branchCode", premium.get("branchCode"));
					tmpPremium.set("SL", premium.get("SL"));
					tmpPremium.set("SO", premium.get("SO"));
					tmpPremium.set("P11", premium.get("P11"));
					tmpPremium.set("P12", premium.get("P12"));
					tmpPremium.set("PO1", premium.get("PO1"));
					tmpPremium.set("PO2", premium.get("PO2"));
					tmpPremium.insert();
					System.out.println("-----------------insert");
					
				} 
				have = premium.next();
			}	
			vData.add(tmpPremium.name());
			
			BraSales sales = new BraSales();
			Vector  	vBranch	= new Vector();
		
			// Each element is a String[] with at least twelve entries. Index 0 is stored as the
			// employee ID, 1 as the position, 11 as the entry date, and 5, 6 and 7 are joined into
			// the name.
			vBranch 	= sales.getEmployee(data[0]);		
			for(int i=0; i < vBranch.size(); i++) {
				String[] empldata = (String[])vBranch.elementAt(i);
				tmpAuditemployee.set("employeeID", empldata[0]);
				// Entries 5 and 6 are joined with no separator and entry 7 follows after one
				// space; the result is held in an 80-wide column.
				tmpAuditemployee.set("name", empldata[5]+empldata[6]+" "+empldata[7]);
				System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^ position="+empldata[1]);
				System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^ entryDate="+empldata[11]);
				// A position of only blanks is stored as an empty string instead of the raw
				// blanks.
				if (empldata[1].trim().length() == 0) {
					tmpAuditemployee.set("position", "");
				} else {
					tmpAuditemployee.set("position", empldata[1]);
				}				
				tmpAuditemployee.set("entryDate", empldata[11]);
				tmpAuditemployee.set("branch", data[0]);
				// Every row gets the same kind of stamp, the system date at the time of the
				// search, not a date taken from the source data.
				tmpAuditemployee.set("dataDate", DateInfo.sysDate());
				tmpAuditemployee.insert();	
			}
			vData.add(tmpAuditemployee.name());
			
			
			// The loop stops at the first record whose branchCode differs from the requested code.
			employeeImapired.start(0);
			have = employeeImapired.equalGreat(data[0]);
			while (have && employeeImapired.get("branchCode").equals(data[0])) {				
				tmpEmployeeImapired.set("branchCode", employeeImapired.get("branchCode"));
				tmpEmployeeImapired.set("bookNo", employeeImapired.get("bookNo"));
				tmpEmployeeImapired.set("bookDate", employeeImapired.get("bookDate"));
				tmpEmployeeImapired.set("name", employeeImapired.get("name"));				
				tmpEmployeeImapired.set("fraud", employeeImapired.get("fraud"));
				
				// The remark table is re-sought for each impaired record on its fraud value, and
				// every remark row with that id is copied. If two records share a fraud value,
				// their remark rows are copied again with the same id and seq.
				boolean have1 = remarkImapired.equalGreat(employeeImapired.get("fraud"));
				
				while ((have1) & (remarkImapired.get("id").equals(employeeImapired.get("fraud")))) {
					tmpRemarkEmployee.set(' ');
					tmpRemarkEmployee.set("id", remarkImapired.get("id"));
					tmpRemarkEmployee.set("seq", remarkImapired.get("seq"));
					tmpRemarkEmployee.set("remark", remarkImapired.get("remark").trim());
					tmpRemarkEmployee.insert();
					have1 = remarkImapired.next();
				}
				// The remaining columns are set after the remark loop; only the buffer of
				// tmpEmployeeImapired is inserted here, and the remark loop does not touch it.
				tmpEmployeeImapired.set("pBookNo", employeeImapired.get("pBookNo"));
				tmpEmployeeImapired.set("pBookDate", employeeImapired.get("pBookDate"));
				tmpEmployeeImapired.set("punish", employeeImapired.get("punish"));
				tmpEmployeeImapired.insert();
				have = employeeImapired.next();
			}
			vData.add(tmpEmployeeImapired.name());
			vData.add(tmpRemarkEmployee.name());
			
			salesImapired.start(0);
			have = salesImapired.equalGreat(data[0]);
			// Declared here because the employee loop's have1 is local to its while body.
			boolean have1 = false;
			while (have && salesImapired.get("branchCode").equals(data[0])) {				
				tmpSalesImapired.set("branchCode", salesImapired.get("branchCode"));
				tmpSalesImapired.set("bookNo", salesImapired.get("bookNo"));
				tmpSalesImapired.set("bookDate", salesImapired.get("bookDate"));
				tmpSalesImapired.set("name", salesImapired.get("name"));
				tmpSalesImapired.set("position", salesImapired.get("position"));
				tmpSalesImapired.set("fraud", salesImapired.get("fraud"));
				// This uses the same remark table as the employee loop; each sales record seeks it
				// again, so the position left by earlier loops does not affect which remarks are
				// found.
				have1 = remarkImapired.equalGreat(salesImapired.get("fraud"));
				while ((have1) & (remarkImapired.get("id").equals(salesImapired.get("fraud")))) {
					tmpRemarkSales.set(' ');
					tmpRemarkSales.set("id", remarkImapired.get("id"));
					tmpRemarkSales.set("seq", remarkImapired.get("seq"));
					tmpRemarkSales.set("remark", remarkImapired.get("remark").trim());
					tmpRemarkSales.insert();
					have1 = remarkImapired.next();
				}
				// Inserted only after its remark rows are written, which puts remarks for a case
				// into tmpRemarkSales before the case row itself.
				tmpSalesImapired.insert();
				have = salesImapired.next();
			}
			vData.add(tmpSalesImapired.name());
			vData.add(tmpRemarkSales.name());
			
			
			// These sizes are only printed and do not affect the Result.
			System.out.println("------------- size branchdetail="+tmpBranch.fileSize());
			System.out.println("------------- size bookbank="+tmpBookbank.fileSize());
			System.out.println("------------- size retire="+tmpRetire.fileSize());
			System.out.println("------------- size transfer="+tmpTransfer.fileSize());
			System.out.println("------------- size premium="+tmpPremium.fileSize());
			System.out.println("------------- size auditemployee="+tmpAuditemployee.fileSize());
			System.out.println("------------- size employeeImpaired="+tmpEmployeeImapired.fileSize());
			System.out.println("------------- size remarkemployeeImapired="+tmpRemarkEmployee.fileSize());
			System.out.println("------------- size salseImpaired="+tmpSalesImapired.fileSize());
			System.out.println("------------- size remarkSalesImpaired="+tmpRemarkSales.fileSize());
				
			// On success the Vector holds eleven entries: the branch header array, then the names
			// of the branch, bank book, retire, transfer, premium, auditemployee,
			// employee-impaired, employee-remark, sales-impaired and sales-remark files, in that
			// order.
			result		= new Result(vData, 0);
		} catch (Exception e) {
			// Any failure while opening, building or filling a file ends the search with code -1
			// and the exception message; rows already inserted stay in their files.
			result 		=  new Result("error searchProcess(RteFrmPrintReport):"+e.getMessage(), -1);
		}
		return  result;
	}
}
