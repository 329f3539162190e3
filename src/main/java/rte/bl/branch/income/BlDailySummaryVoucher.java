/*
 * Computes one day's sales income per submission and passes it to the daily income and tax-rate
 * routines of BlDailyTaxRate. startProcess runs a fixed sequence: open the BlDailyTaxRate files
 * and four record files, build a temporary file keyed by submitNo, fill it for each opened branch
 * from three sources, then feed each temp row to bdtr and close everything. The temporary file is
 * the shared state. searchVoucher, searchUlipVoucher and searchVoucherDiffBranch each either add
 * income and tax to the row with the same submitNo or insert a new row. The run ends the JVM
 * itself, with status 0 on success and 2 as soon as any step here catches an exception.
 */
package rte.bl.branch.income;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;

import rte.bl.branch.TempMasicFile;
import rte.bl.unitlink.batch.income.SearchUlipSummaryVoucher;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * 每日業務員所得計算
 */
public class BlDailySummaryVoucher
{
	private Mrecord brafile; // 公用檔
	private Mrecord voucher;
	private Mrecord dsubmit;
	/**
	 * Read through index 4 from branch+sysDate by searchVoucherDiffBranch to find submissions
	 * whose forBranch is the current branch.
	 */
	private Mrecord acnc;
	/**
	 * Temporary file keyed by submitNo. buildTempFile creates it, and it must exist before any
	 * search method writes to it.
	 */
	private TempMasicFile temp;
	private SearchUlipSummaryVoucher ulipobj;
	/**
	 * Created for the processing date in startProcess; maintainDailyProcess passes each temp row
	 * to it.
	 */
	private BlDailyTaxRate bdtr;

	public BlDailySummaryVoucher()
	{
		brafile = null;
		voucher = null;
		dsubmit = null;
		acnc = null;

		// Without an argument the run covers the day before the system date.
		String sysDate = DateInfo.sysDate();
		// 取得前一天之資料
		sysDate = DateInfo.nextDay(sysDate, -1);
		// Both constructors run the whole job, which ends in System.exit, so creating an instance
		// never returns normally.
		startProcess(sysDate);
	} // end constructor -----------------------------------------------------------------------
	
	public BlDailySummaryVoucher(String sysDate)
	{
		brafile = null;
		voucher = null;
		dsubmit = null;
		acnc = null;

		startProcess(sysDate);

	} // end constructor -----------------------------------------------------------------------

	public void startProcess(String sysDate)
	{
		try
		{
			// BlDailyTaxRate is opened before the record files and closed after them. An exception
			// anywhere in this sequence skips both closes and exits with status 2.
			bdtr = new BlDailyTaxRate(sysDate);
			bdtr.openfile();

			System.out.println("****************************** startProcess ******************************");
			String starttime = M.systime();
			openFile(sysDate); // 開啟檔案
			// The temp file must be built before searchProcess writes to it; maintainDailyProcess
			// reads it afterwards.
			buildTempFile(); // 建立暫存檔
			searchProcess(sysDate); // 找出合乎條件資料
			maintainDailyProcess(); // 更新資料
			closeFile(); // 關閉檔案

			bdtr.closefile(); // 關閉檔案

			String endtime = M.systime();
			// Formats the M.systime value by inserting colons, so 093015 prints as 09:30:15.
			starttime =starttime.substring(0,2)+":"+starttime.substring(2,4)+":"+starttime.substring(4);
			endtime =endtime.substring(0,2)+":"+endtime.substring(2,4)+":"+endtime.substring(4);
			System.out.println("start time: "+starttime);
			System.out.println("end time: "+endtime);
			System.exit(0);
		} catch(Exception e)
		{
			System.out.println("BlDailySummaryVoucher error: "+e.getMessage());
			System.exit(2);
		}
	} // end startProcess ----------------------------------------------------------------------

	/**
	 * search sales income from SUMMARYVOUCHER table
	 */
	public void searchProcess(String sysDate)
	{
		try
		{
			String branch = "";
			
			// Prints the yyyymmdd date as dd/mm/yyyy by reordering substrings.
			System.out.println("sysDate: "+sysDate.substring(6)+"/"+sysDate.substring(4,6)+"/"+sysDate.substring(0,4));

			// Created here, so searchUlipVoucher depends on searchProcess having run first.
			ulipobj = new SearchUlipSummaryVoucher();
			boolean branchStatus = brafile.first();
			while(branchStatus)
			{
				if(brafile.get("opened").equals("Y"))
				{
					branch = brafile.get("branch");
					// For each branch the order is: same-branch vouchers, then ulip rows, then
					// submissions found through acnc. The last step skips vouchers the first one
					// already counted, and all three merge into temp by submitNo.
					searchVoucher(branch, sysDate);
					searchUlipVoucher(branch, sysDate);
					searchVoucherDiffBranch(branch, sysDate);
				}

				branchStatus = brafile.next();
				branch = "";
			} // end while loop ---------------------------------------------------  
		} catch(Exception e)
		{
			System.out.println("searchProcess error: "+e.getMessage());
			System.exit(2);
		}
	} // end searchProcess ----------------------------------------------------------------

	public void searchVoucher(String branch,String sysDate)
	{
		try
		{
			String submitNo = "";
			String depositNo = "";
			String commission = "0.00";
			String travel = "0.00";
			String debtAmount = "0";
			String salesID = "";
			String income = "0.00";
			String accuTax = "0.00";
			String totalincome = "0.00";
			String temtax = "0.00";
			int count = 0;
			// Sets voucher to index 1 on every call, because searchVoucherDiffBranch leaves it on
			// index 0 after the previous branch.
			voucher.start(1); // submitBranch,submitDate
			boolean voucherStatus = voucher.equalGreat(branch+sysDate);

			// Stops at the first voucher whose submitBranch or submitDate differs from the branch
			// and date searched.
			while(voucherStatus && M.cmps(voucher.get("submitBranch"), branch) == 0 && M.cmps(
				voucher.get("submitDate"), sysDate) == 0)
			{
				// 回收件= N, part 回收件為'C'
				if( (voucher.get("recordStatus")).charAt(0) != 'C')
				{
					// subbra= forbra,本部門
					if(M.cmps(branch, voucher.get("forBranch")) == 0)
					{
						// find supervisor depositNo
						boolean con = dsubmit.great(voucher.get("submitNo"));
						// Scans the dsubmit rows for this submitNo, skips rows from other days and
						// stops at the first same-day row. That row supplies the deposit number
						// unless its current status is P and original status is B. In that case
						// depositNo stays empty and the voucher is reported as not found.
						while(con && M.cmps(dsubmit.get("submitNo"),voucher.get("submitNo")) == 0)
						{
							// skip records of another day
							if(M.cmps(dsubmit.get("sysDate"), voucher.get("submitDate")) != 0)
							{
								con = dsubmit.next();
								continue;
							}

							// 26件判斷
							if(dsubmit.get("currentStatus").equals("P") && dsubmit.get("originalStatus").equals("B"))
							{
								System.out.println("submitNo: "+voucher.get("submitNo")+" currentStatus: "+ dsubmit.get("currentStatus")+" originalStatus: "+dsubmit.get("originalStatus"));
							}
							else
							{
								depositNo = dsubmit.get("supervisorDepositNo");
								submitNo = dsubmit.get("submitNo");
							} // end else -----------------------------------------------------------
	
							break;
						} // end search dsubmit while loop --------------------------------------------
	
						if(depositNo.trim().length() > 0)// 分類檔.銷帳編號
						{
							// A voucher is counted when commission or travel, with its dot
							// removed, fails the M.itis check against '0'.
							if(!M.itis(M.undot(voucher.get("commission")), '0')
								|| !M.itis(M.undot(voucher.get("travel")), '0'))
							{
								salesID = voucher.get("superSalesID"); // 屬於網長
								commission = voucher.get("commission");
								travel = voucher.get("travel");
								debtAmount = voucher.get("debtAmount");
//残手续费(不含业务管理费)=应付手续费-垫款(22,27)-佣金转帐(27)-同名工作(26)
								commission = M.subnum(commission, debtAmount, 2);
								income = M.addnum(commission, travel, 2);
								income = M.setlen(income, 10);
								totalincome = M.addnum(totalincome, income, 2);
								
								temtax = M.setlen(voucher.get("taxAmount"), 7);
								// taxAmount is fitted to 7 characters by M.setlen and given a .00
								// suffix before it is summed as tax.
								accuTax = temtax + ".00";
								
								System.out.println("salesID: "+salesID+" branch: "+branch+" depNo: "+depositNo+" inc: "+income+"\ttax: "+accuTax);
								// insert temp file
								if(temp.equal(submitNo))
								{
									temp.set("income", M.addnum(temp.get("income"), income, 2));
									temp.set("tax", M.addnum(temp.get("tax"), accuTax, 2));
									temp.update();
								}
								else
								{
									temp.set("submitNo", submitNo);
									temp.set("branch", branch);
									temp.set("depositNo", depositNo);
									temp.set("salesID", salesID);
									temp.set("income", income);
									temp.set("tax", accuTax);
									temp.insert();
								} // end insert temp file -------------------------------------------
	
								// count and totalincome are local to this call and only feed the
								// summary line printed after the loop.
								count += 1;
							} // end commission/travel check -------------------------------------------------------
	
						} // end depositNo found ----------------------------------
						else
						{
							if(depositNo.trim().length() == 0)
							{
								System.out.println("depositNo not found: "
									+ voucher.get("submitNo") + "  " + voucher.get("superSalesID"));
							}
	
						} // end show except message -------------------------------------------------
	
						// initial
						depositNo = "";
						commission = "0.00";
						travel = "0.00";
						debtAmount = "0";
						salesID = "";
						income = "0.00";
						submitNo = "";
						accuTax = "0.00";
	
					} // end if same branch -----------------------------------------------------------
				} // end if recordstatus!='C' ---------------------------------------------------

				voucherStatus = voucher.next();
			} // end while search each submiter loop---------------------------------------------------------

			System.out.println("branch: "+branch+ "  record: "+ count+"\ttotalincome: "+totalincome);

		} catch(Exception e)
		{
			System.out.println("searchVoucher error: "+e.getMessage());
			System.exit(2);
		}
	} // end searchVoucher -----------------------------------------------------------

	/**
	 * search income represented by another branch
	 */
	public void searchVoucherDiffBranch(String branch,String sysDate)
	{
		try
		{
			String submitNo = "";
			String depositNo = "";
			String commission = "0.00";
			String travel = "0.00";
			String debtAmount = "0";
			String salesID = "";
			String income = "0.00";
			String accuTax = "0" + '.' + '0' + '0';
			String totalincome = "0.00";
			String temtax = "0.00";
			String acncsubmitNo = "";
			int count = 0;
			// Switches voucher to the submitNo index for the lookups below. acnc runs on index 4
			// from branch+sysDate and stops at the first row whose forBranch or submitDate
			// differs.
			voucher.start(0); // submitNo
			acnc.start(4);
			boolean acncStatus = acnc.great(branch+sysDate);
			while(acncStatus && acnc.get("forBranch").equals(branch) && acnc.get("submitDate").equals(sysDate))
			{
				// submitNo 只能search 一次
				if( !acncsubmitNo.equals( acnc.get("submitNo") ) )
				{
					// Only the last submitNo is remembered, so consecutive acnc rows for one
					// submission trigger one lookup. The same submitNo appearing again after a
					// different one is looked up again.
					acncsubmitNo = acnc.get("submitNo");
					
					boolean st = voucher.equalGreat(acncsubmitNo);
					// Reads every voucher row with this submitNo, whatever its submitBranch or
					// submitDate.
					while(st && M.cmps(voucher.get("submitNo"), acncsubmitNo) == 0)
					{
						// 回收件= N, part 回收件為'C'
						// 同部門同日之提交書已由 searchVoucher 計入
						if( (voucher.get("recordStatus")).charAt(0) != 'C'
							&& !(M.cmps(voucher.get("submitBranch"), branch) == 0
								&& M.cmps(voucher.get("submitDate"), sysDate) == 0
								&& M.cmps(voucher.get("forBranch"), branch) == 0))
						{
							// find supervisor depositNo
							boolean con = dsubmit.great(voucher.get("submitNo"));
							// Uses the same rule as searchVoucher. Here the dsubmit row must match
							// the voucher's own submitDate, which can differ from sysDate.
							while(con && M.cmps(dsubmit.get("submitNo"),voucher.get("submitNo")) == 0)
							{
								// skip records of another day
								if(M.cmps(dsubmit.get("sysDate"), voucher.get("submitDate")) != 0)
								{
									con = dsubmit.next();
									continue;
								}

								// 26件判斷
								if(dsubmit.get("currentStatus").equals("P") && dsubmit.get("originalStatus").equals("B"))
								{
									System.out.println("submitNo: "+voucher.get("submitNo")+" currentStatus: "+ dsubmit.get("currentStatus")+" originalStatus: "+dsubmit.get("originalStatus"));
								}
								else
								{
									depositNo = dsubmit.get("supervisorDepositNo");
									submitNo = dsubmit.get("submitNo");
								} // end else -----------------------------------------------------------
	
								break;
							} // end search dsubmit while loop --------------------------------------------
	
							if(depositNo.trim().length() > 0)// 分類檔.銷帳編號
							{
								if(!M.itis(M.undot(voucher.get("commission")), '0')
									|| !M.itis(M.undot(voucher.get("travel")), '0'))
								{
									salesID = voucher.get("superSalesID"); // 屬於網長
									commission = voucher.get("commission");
									travel = voucher.get("travel");
									debtAmount = voucher.get("debtAmount");
	//残手续费(不含业务管理费)=应付手续费-垫款(22,27)-佣金转帐(27)-同名工作(26)
									commission = M.subnum(commission, debtAmount, 2);
									income = M.addnum(commission, travel, 2);
									income = M.setlen(income, 10);
									totalincome = M.addnum(totalincome, income, 2);
									
									temtax = M.setlen(voucher.get("taxAmount"), 7);
									accuTax = temtax + ".00";
									
									System.out.println("salesID: "+salesID+" branch: "+branch+" depNo: "+depositNo+" inc: "+income+"\ttax: "+accuTax);
									// insert temp file
									if(temp.equal(submitNo))
									{
										temp.set("income", M.addnum(temp.get("income"), income, 2));
										temp.set("tax", M.addnum(temp.get("tax"), accuTax, 2));
										temp.update();
									}
									else
									{
										temp.set("submitNo", submitNo);
										// Inserted rows carry the current loop branch, the acnc
										// forBranch, not the voucher's submitBranch.
										temp.set("branch", branch);
										temp.set("depositNo", depositNo);
										temp.set("salesID", salesID);
										temp.set("income", income);
										temp.set("tax", accuTax);
										temp.insert();
									} // end insert temp file -------------------------------------------
		
									count += 1;
								} // end commission/travel check -------------------------------------------------------
		
							} // end depositNo found ----------------------------------
							else
							{
								if(depositNo.trim().length() == 0)
								{
									System.out.println("depositNo not found: "
										+ voucher.get("submitNo") + "  " + voucher.get("superSalesID"));
								}
		
							} // end show except message -------------------------------------------------
		
							// initial
							depositNo = "";
							commission = "0.00";
							travel = "0.00";
							debtAmount = "0";
							salesID = "";
							income = "0.00";
							submitNo = "";
							accuTax = "0.00";
	
						} // end if recordstatus!='C' ---------------------------------------------------
	
						st = voucher.next();
					} // end while search each submiter loop ----------------------------------------------------------------------
				}
				acncStatus = acnc.next();
			}
			System.out.println("diff branch: "+branch+ "  record: "+ count+"\ttotalincome: "+totalincome);

		} catch(Exception e)
		{
			System.out.println("searchVoucher error: "+e.getMessage());
			System.exit(2);
		}
	} // end searchVoucherDiffBranch -------------------------------------------------------

	/**
	 * 處理變身戶手續費所得相關性.
	 *
	 */
	public void searchUlipVoucher(String branch, String sysDate)
	{
		try
		{
			// Fetches rows for this branch, with sysDate as both ends of the date range.
			ArrayList<String[]> dailyulip = ulipobj.getDailyUlipVoucher("01", branch, sysDate, sysDate);
			String[] row = null;
			
			System.out.println("dailyulip.size(): "+ dailyulip.size());
			// 0: 提交書編號
			// 1: 所屬業務部門
			// 2: 銷帳編號
			// 3: 業務員編號
			// 4 - 5 + 6: 所得
			// 8: 稅額
			String inc = "0.00";
			for(int i=0; i<dailyulip.size(); i++)
			{
				row = dailyulip.get(i);
				for(String cell: row)
				{
					System.out.print(cell+" ");
				}
				
				// Income is column 4 minus column 5 plus column 6; for example, 1000.00 - 100.00 +
				// 20.00 gives 920.00. Tax is taken from column 8.
				inc = M.subnum(row[4], row[5],2);
				inc = M.addnum(inc, row[6], 2);
				
				// Merges by submitNo with rows already added by searchVoucher. Otherwise it
				// inserts a row whose branch, depositNo and salesID come from the ulip row itself.
				if(temp.equal(row[0]))
				{
					inc = M.subnum(row[4], row[5],2);
					inc = M.addnum(inc, row[6], 2);
					temp.set("income", M.addnum(temp.get("income"), inc, 2));
					temp.set("tax", M.addnum(temp.get("tax"), row[8], 2));
					temp.update();
				}
				else
				{
					temp.set("submitNo", row[0]);
					temp.set("branch", row[1]);
					temp.set("depositNo", row[2]);
					temp.set("salesID", row[3]);
					// Adding "0" passes the value through M.addnum with two decimals, like the
					// other stored amounts.
					temp.set("income", M.addnum(inc, "0", 2));
					temp.set("tax", M.addnum(row[8], "0", 2));
					temp.insert();
				} // end insert temp file -----------------------------------------------------------------------
			}
		} catch(Exception e)
		{
			System.out.println("searchUlipVoucher error: "+e.getMessage());
			System.exit(2);
		}
	}
	// end searchUlipVoucher ----------------------------------------------------------------
	
	/**
	 * calculate and maintain daily salesmen income
	 */
	public void maintainDailyProcess()
	{
		try
		{
			System.out.println("maintain dailysalesincome process *******************************************************");
			System.out.println("temp.fileSize(): "+ temp.fileSize());
			// Each temp row goes to bdtr.dailyincome with the fixed codes COM and I, then to
			// bdtr.dailytaxrate for the same branch and salesID. Calls are made once per submitNo,
			// so a salesperson with several submissions gets several calls.
			if(temp.fileSize() > 0)
			{
				for(boolean status = temp.first(); status; status = temp.next())
				{
					System.out.println("submitno: "+temp.get("submitNo")+" bra: "+temp.get("branch")+
							" depno: "+temp.get("depositNo")+" salesID: "+temp.get("salesID")+
							" inc: "+temp.get("income")+" tax: "+temp.get("tax"));
					bdtr.dailyincome(temp.get("branch"),temp.get("salesID"),temp.get("income"),temp.get("tax"),"COM","I");
					bdtr.dailytaxrate(temp.get("branch"),temp.get("salesID"));
				}
			}
		} catch(Exception e)
		{
			System.out.println("maintainDailyProcess error: "+e.getMessage());
			System.exit(2);
		}
	} // end maintainDailyProcess ------------------------------------------------------

	public void openFile(String sysDate)
	{
		try
		{
			// Any failure to open exits with status 2 before the temp file is built.
			brafile = CFile.opens("brafile@commontable");
			voucher = CFile.opens("summaryvoucher@cbranch");
			dsubmit = CFile.opens("dsubmit@cbranch");
			acnc = CFile.opens("acnewcase@accountbranch");
		} catch(Exception e)
		{
			System.out.println("openFile error: "+e.getMessage());
			System.exit(2);
		}
	} // end open file -------------------------------------------------------------------------

	public void closeFile()
	{
		try
		{
			// Closes only the four record files; startProcess closes bdtr after this returns.
			brafile.close();
			voucher.close();
			dsubmit.close();
			acnc.close();
		} catch(Exception e)
		{
			System.out.println("closeFile error: "+e.getMessage());
			System.exit(2);
		}
	} // end close file ---------------------------------------------------------------------------

	public void buildTempFile()
	{
		try
		{
			String[] tString =
			{
				"submitNo", "branch", "depositNo", "salesID", "income", "tax"
			};
			// Widths pair by position with tString: submitNo 12, branch 3, depositNo 5, salesID
			// 10, income 11 and tax 10.
			int[] tLength =
			{
				12, 3, 5, 10, 11, 10
			};
			String[] tKey =
			{
				"submitNo"
			};


			temp = new TempMasicFile("rptbranch", tString, tLength);
			// submitNo is the only key, and the equal lookups in the search methods depend on it
			// to merge amounts per submission.
			temp.keyField(false, false, tKey);
			temp.buildTemp();
			System.out.println("buildTempFile successful ****************************************************************");
		} catch(Exception e)
		{
			System.out.println("buildTempFile error: "+e.getMessage());
			System.exit(2);
		}

	} // end buildTempFile
	// ----------------------------------------------------------------------------------------

	public static void main(String[] args)
	{
		// With no argument the run covers yesterday. With one argument, that argument is the
		// processing date in the yyyymmdd form that searchProcess prints. With more arguments
		// nothing runs.
		if(args.length == 0)
		{
			new BlDailySummaryVoucher();
		}
		else if(args.length == 1)
		{
			new BlDailySummaryVoucher(args[0]);
		} // end if	
	} // end main ------------------------------------------------------------------

} // end BlDailySummaryVoucher
