/*
 * Accumulates per-deposit income and tax into a yearly dailysalesincome file from a monthly tsum
 * file. It splits the income between two running totals according to the salesperson's grade and
 * the income code. searchTsum handles one branch and date at a time. For each tsum record it looks
 * up the grade with searchPerson, zeroes the shared totals with clearData, reloads any stored
 * totals with getDailyAmount, adds the record's amounts with amountSummary and writes the result
 * back with maintainDaily. The record handles start as null and are assigned only in startProcess,
 * so startProcess has to run before searchTsum or any helper.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class BlDailySummary
{
	/**
	 * Branch table; rows count only when their opened field is "Y".
	 */
	private Mrecord brafile;
	private Mrecord tsum;
	private Mrecord person;
	private Mrecord summaryvoucher;
	private Mrecord dailysalesincome;
	private String totalIncome;
	/**
	 * Running totals kept as decimal strings and shared by the per-record helpers. amountSummary
	 * adds matching grade/code income to 401 and all other income to 402.
	 */
	private String accuAmount401;
	private String accuAmount402;
	private String accuTax;

	public BlDailySummary()
	{
/** 公用檔 */
		brafile = null;

/** 手續費語音整批登帳 : 語音登帳檔 */
		tsum = null;

/** 人事檔 */
		person = null;

		summaryvoucher=null;

/** 業務員所得檔 */		
		dailysalesincome =null;

		totalIncome = "0.00";
/** 手續費語音整批登帳 : 手續費國內-一般件 */
		accuAmount401 = "0.00";
/** 手續費語音整批登帳 : 手續費國內-核心資產件 */
		accuAmount402 = "0.00";
/** 手續費語音整批登帳 : 累積扣繳稅額 */
		accuTax = "0.00";
	} // end constructor ---------------------------------------------------------------------------

	public void startProcess()
	{
		try
		{
			String sysDate = DateInfo.sysDate();
			String branch = "";
			System.out.println("start dailysummary process");
			System.out.println("sysdate: "+ sysDate);
			brafile = CFile.opens("brafile@commontable");
			// File names come from the system date: the first six characters pick the monthly tsum
			// file and the first four the yearly dailysalesincome file.
			tsum = CFile.opens("tsum"+sysDate.substring(0, 6)+"@cbranch");
			summaryvoucher =CFile.opens("summaryvoucher@cbranch");
			dailysalesincome =CFile.opens("dailysalesincome"+sysDate.substring(0, 4)+"@cbranch");
			person =CFile.opens("person@sales");
			boolean branchStatus = brafile.first();
			while(branchStatus)
			{
				// Only prints the code of each opened branch.
				if(brafile.get("opened").equals("Y"))
				{
					branch = brafile.get("branch");
					System.out.println("branch: "+ branch);
				}
				branchStatus = brafile.next();
				branch = "";
			}
		}
		catch(Exception e)
		{
			// A failure opening or reading a file is printed and swallowed, so the caller gets no
			// signal.
			System.out.println("startProcess error: "+e.getMessage());
		}
	} // end startProcess ---------------------------------------------------------

	public void searchTsum(String branch,String sysDate)
	{
		try
		{
			/** 手續費語音整批登帳 : 銷帳編號 */
			String depositNo = "";
			/** 手續費語音整批登帳 : 所得種類 */
			String incomeCode = "";
			/** 手續費語音整批登帳 : 業務員編號 */
			String salesID = "";
			/** 手續費語音整批登帳 : 所得 */
			String income = "0.00";
			/** 手續費語音整批登帳 : 累積扣繳稅額 */
			String tax = "0.00";
			/** 手續費語音整批登帳 : 業務員級別 */
			String highStrid = "";

			System.out.println("searchTsum process");
			// Positions tsum from the key branch+sysDate. The loop stops at the first record whose
			// branch or sysDate field differs, so only that branch's records for that day are
			// handled.
			boolean status = tsum.great(branch+sysDate);
			
			while(status && tsum.get("branch").equals(branch) && tsum.get("sysDate").equals(sysDate))
			{
				depositNo = tsum.get("depositNo");
				incomeCode = tsum.get("incomeCode");
				salesID = tsum.get("salesID");
				income = tsum.get("income");
				tax = tsum.get("tax");
				// The grade is fetched first because amountSummary needs it. An unknown salesID
				// gives an empty grade, which sends the income to the 402 total.
				highStrid = searchPerson(salesID);
				// clearData must come before getDailyAmount. When no dailysalesincome row exists
				// for branch+depositNo, the totals then start at 0.00 instead of keeping the
				// previous record's values and writing them to this deposit number.
				clearData();
				getDailyAmount(branch, depositNo);
				amountSummary(highStrid, incomeCode, income, tax);
				maintainDaily(branch, depositNo, salesID);
				status = tsum.next();
				
				//	set default value
				depositNo = "";
				incomeCode = "";
				salesID = "";
				income = "0.00";
				tax = "0.00";
				highStrid = "";
			}

		} catch(Exception e)
		{
			// An exception ends the loop, so the remaining records for this branch and date are
			// skipped; records already written stay written.
			System.out.println("searchTsum error: "+e.getMessage());
		}
	} // end searchTsum ---------------------------------------------------------------------

	/**
	 * search person to get sales grade level
	 */
	public String searchPerson(String salesID)
	{
		String highStrid = "";
		
		try
		{
			System.out.println("searchPerson process");
			// Returns an empty string when no person row matches or the lookup throws.
			if(person.equal(salesID))
			{
				highStrid = person.get("highStrid");
			}
		} catch(Exception e)
		{
			System.out.println("searchPerson error: "+e.getMessage());
		}
		return highStrid;
	} // end searchPerson  ----------------------------------------------------------------

	public void amountSummary(String highStrid,String incomeCode,String income,String tax)
	{
		try
		{
			System.out.println("amountSummary process");
			// Builds a code from the first and last characters of the grade. "DXXG" gives "DG",
			// and a one-character grade "G" gives "GG". An empty grade (no person) gives no code.
			String highStrid_TtoE = (highStrid.length() == 0) ? "" : highStrid.substring(0,1) + highStrid.substring(highStrid.length() - 1);
			// Income goes to 401 only when the grade code is one of the seven listed and the
			// income code is SAL, VRT or BON. For example, grade code "GS" with "BON" adds to 401,
			// while "GS" with any other code, or an empty grade, adds to 402. Tax is added in
			// every case.
			if( (highStrid_TtoE.equals("DG") || highStrid_TtoE.equals("GG") ||
					highStrid_TtoE.equals("GS") || highStrid_TtoE.equals("LS") ||
					highStrid_TtoE.equals("LU") || highStrid_TtoE.equals("NU") ||
					highStrid_TtoE.equals("NW") ) &&
					(incomeCode.equals("SAL") || incomeCode.equals("VRT") ||
							incomeCode.equals("BON")))
			{
				accuAmount401 = M.addnum(accuAmount401,income);
			}
			else
			{
				accuAmount402 = M.addnum(accuAmount402, income);
			}
			accuTax = M.addnum(accuTax, tax);
		}
		catch (Exception e)
		{
			System.out.println("amountSummary error: "+e.getMessage());
		}
	} // end amountSummary --------------------------------------------------------------------

	/**
	 * get the last daily amount
	 * extract from the dailysalesincome
	 */
	public void getDailyAmount(String branch,String depositNo)
	{
		try
		{
			System.out.println("getDailyAmount process");
			// When a row exists for branch+depositNo, all three totals are overwritten with the
			// stored values; otherwise they keep the zeros set by clearData.
			if(dailysalesincome.equal(branch+depositNo))
			{
				accuAmount401 = dailysalesincome.get("accuAmount401");
				accuAmount402 = dailysalesincome.get("accuAmount402");
				accuTax = dailysalesincome.get("accuTax");
			}
		} catch(Exception e)
		{
			System.out.println("getDailyAmount error: "+e.getMessage());
		}
	} // end getDailyAmount --------------------------------------------------------------------

	/**
	 * maintain the dailysalesincome
	 */
	public void maintainDaily(String branch,String depositNo,String salesID)
	{
		try
		{
			System.out.println("maintainDaily process");
			// The same branch+depositNo key chooses between update and insert. A new row gets
			// zero-filled tax-rate fields and the salesID of the tsum record being processed.
			if(dailysalesincome.equal(branch+depositNo))
			{
				dailysalesincome.set("accuAmount401",accuAmount401);
				dailysalesincome.set("accuAmount402",accuAmount402);
				dailysalesincome.set("accuTax", accuTax);
				if(!dailysalesincome.update())
				{
					// A failed update or insert becomes an exception only so it is logged with its
					// key. It is caught below, so searchTsum goes on to the next record.
					throw new Exception("update error: "+branch+" "+depositNo+" "+salesID);
				}
			}
			else
			{
				/** 公用檔 : 部 */
				dailysalesincome.set("branch",branch);
				/** 分類檔 : 銷帳編號 */
				dailysalesincome.set("depositNo",depositNo);
				/** 人事檔 : 業務員編號 */
				dailysalesincome.set("salesID",salesID);
				/** 業務員所得檔 : 手續費國內－一般件 */
				dailysalesincome.set("accuAmount401",accuAmount401);
				/** 業務員所得檔 : 手續費國內－核心資產件 */
				dailysalesincome.set("accuAmount402",accuAmount402);
				/** 業務員所得檔 : 本年度非薪資扣繳所得稅 */
				dailysalesincome.set("accuTax",accuTax);
				dailysalesincome.set("netTax","0000000.00");
				dailysalesincome.set("difTax","0000000.00");
				/** 業務員所得檔 : 上次居住所得稅率-列印所得明細表用 */
				dailysalesincome.set("printedTaxRate","000.00");
				/** 業務員所得檔 : 目前居住所得稅率-程式轉帳用 */
				dailysalesincome.set("adjTaxRate","000.00");
				/** 業務員所得檔 : 居住所得稅率異動日期 */
				dailysalesincome.set("taxRateDate","00000000");
				if(!dailysalesincome.insert())
				{
					throw new Exception("insert error: "+branch+" "+depositNo+" "+salesID);
				}
			}
		} catch(Exception e)
		{
			System.out.println("maintainDaily error: "+e.getMessage());
		}
	} // end maintainDaily ---------------------------------------------------------------------

	public void clearData()
	{
		accuAmount401 = "0.00";
		accuAmount402 = "0.00";
		accuTax = "0.00";
	}
	// end clearData ----------------------------------------------------------------------------

} // end BlDailySummary --------------------------------------------------------------------------
