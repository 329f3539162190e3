/*
 * Builds the pre-posting sales income report rows for one branch, month and VAT code, returning
 * them to the task runner as a Vector of String arrays. The report walks the sales VAT file and
 * keeps each salesperson whose VAT period covers the month and who has a salesincome record for
 * the branch. For that person it collects commission and travel from the regular and unit-linked
 * summary vouchers, plus income lines from the month's tsum file keyed by the deposit number. Each
 * row is depositNo, name, salesID, type, gross amount, SalesBenefit net income, SalesBenefit VAT
 * and a date. Rows from BlBeforeVatSalesReportUlip are appended at the end.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;
import rte.bl.unitlink.batch.income.BlBeforeVatSalesReportUlip;

import utility.branch.income.SalesBenefit;
import utility.cfile.CFile;

public class BlBeforeVatSalesReport implements Task
{
	/**
	 * ทุกตำแหน่งก่อนการขึ้นยอดรายได้
	 */
	public Result execute(Object pType)
	{
		Vector<String[]> vResult	= null;
		try
		{
			System.out.println(this.getClass().getName());
			String[] args	= (String[]) pType;
			String	yyyymm		= null;
			String	branch		= null;
			String	vatcode		= null;
			
			// Needs a String array of exactly three values in this order: yyyymm, branch, vatcode.
			// Otherwise it returns status -1 with a message, and any thrown error also becomes
			// status -1 carrying its message.
			if (CheckParam.checkStringArray(pType, 3))
			{
				yyyymm		= args[0];
				branch		= args[1];
				vatcode		= args[2];
				
				vResult = searchData(yyyymm, branch, vatcode);
				return new Result(vResult, 0);
			}
			return new Result("Invalid Parameter", -1);
			
		}
		catch (Exception e)
		{
			return new Result(e.getMessage(), -1);
		}
	}
	
	public Vector<String[]> searchData(String yyyymm, String branch, String vatcode) throws Exception
	{
		Vector<String[]> vResult	= new Vector<String[]>();
		Mrecord salesvat			= null;
		Mrecord person				= null;
		Mrecord oldperson			= null;
		Mrecord name				= null;
		Mrecord oldname				= null;
		Mrecord tsum				= null;
		Mrecord summaryvoucher		= null;
		Mrecord ulsummaryvoucher	= null;
		Mrecord salesincome			= null;
		boolean salesvat_status		= false;
		boolean tsum_status				= false;
		boolean summaryvoucher_status	= false;
		boolean ulsummaryvoucher_status	= false;
		
		try
		{
			String salesID			= "";
			String salesVatRate		= "0.00";
			String salesName		= "";
			String depositNo		= "";
			
			// The salesincome and tsum file names take the year or month from yyyymm, so yyyymm
			// must have at least six characters or substring throws before anything is read.
			salesvat				= CFile.opens("salesvat@sales");
			person					= CFile.opens("person@sales");
			oldperson				= CFile.opens("oldperson@sales");
			name					= CFile.opens("name@sales");
			oldname					= CFile.opens("oldname@sales");
			tsum					= CFile.opens("tsum"+yyyymm+"@cbranch");
			summaryvoucher			= CFile.opens("summaryvoucher@cbranch");
			ulsummaryvoucher			= CFile.opens("ulsummaryvoucher@universal");
			salesincome				= CFile.opens("salesincome"+yyyymm.substring(0,4)+"@cbranch");
			
			salesincome.start(1);
			summaryvoucher.start(1);
			ulsummaryvoucher.start(1);
			tsum.start(2);
			
			salesvat_status		= salesvat.first();
			while (salesvat_status)
			{
				// One hard-coded salesID is dropped whenever the fixed month string sorts after
				// the requested month under M.cmps.
				if(salesvat.get("salesID").equals("0000026620") && M.cmps("255811",yyyymm) > 0)
				{
					salesvat_status		= salesvat.next();			
					continue;
				}
				else
				{
					// Only the codes "402" and "408" filter on vatType. Any other vatcode lets
					// every VAT type through.
					if(vatcode.equals("402") && !salesvat.get("vatType").equals("402"))
					{
						salesvat_status		= salesvat.next();
						continue;
					}
					if(vatcode.equals("408") && !salesvat.get("vatType").equals("408"))
					{
						salesvat_status		= salesvat.next();
						continue;
					}
				}
				System.out.println("	salesID: "+salesvat.get("salesID"));
				// The comparison uses the first six characters of the start and end dates. With
				// yyyymm "255901", a period from "25581201" to "25590331" passes because "255812"
				// <= "255901" <= "255903".
				if (M.cmps(salesvat.get("startDate").substring(0, 6), yyyymm) <= 0
						&& M.cmps(salesvat.get("endDate").substring(0, 6), yyyymm) >= 0)
				{
					salesVatRate	= salesvat.get("vatRate");
					salesID			= salesvat.get("salesID");
					
					// Without a salesincome record for branch+salesID the person adds no rows, and
					// depositNo, which keys the tsum lookup below, stays unset.
					if (salesincome.equal(branch + salesID))
					{

						depositNo	= salesincome.get("depositNo");
						
						System.out.println("branch: "+branch+"	depositNo: "+depositNo+"	salesID: "+salesID+"	salesVatRate: "+salesVatRate+"	vatcode: "+vatcode);
						
							// The current person/name files are tried before the old ones. If
							// neither pair matches, salesName stays empty, as set when the
							// previous person was finished.
							if (person.equal(salesID) && name.equal(person.get("nameID")))
							{
								salesName	= name.get("firstName") + " " + name.get("lastName");
							}
							else if (oldperson.equal(salesID) && oldname.equal(oldperson.get("nameID")))
							{
								salesName	= oldname.get("firstName") + " " + oldname.get("lastName");
							}
							
							// The voucher file is scanned again for each matching salesperson. The
							// scan starts at the first key at or after branch+yyyymm and stops as
							// soon as the branch or the submit month changes.
							summaryvoucher_status	= summaryvoucher.equalGreat(branch+yyyymm);
							while( summaryvoucher_status && summaryvoucher.get("submitBranch").equals(branch) && summaryvoucher.get("submitDate").substring(0,6).equals(yyyymm) )
							{
								// Records whose status is "C" are skipped, and next() must be
								// called before continue so the loop moves forward.
								if(summaryvoucher.get("recordStatus").equals("C"))
								{
									summaryvoucher_status	= summaryvoucher.next();
									continue;
								}
								else
								{
									if(summaryvoucher.get("superSalesID").equals(salesID))
									{	
										// Commission and travel are tested on their own, so a
										// single voucher can give one COM row and one TRA row.
										// Amounts that test as zero give no row.
										if(!M.itis(M.undot(summaryvoucher.get("commission")),'0'))
										{
											vResult.addElement(new String[] { depositNo, salesName, salesID, "COM", 
													summaryvoucher.get("commission"), 
													SalesBenefit.getNewIncome(salesVatRate, summaryvoucher.get("commission")), 
													SalesBenefit.getVat(salesVatRate, summaryvoucher.get("commission")), 
													summaryvoucher.get("submitDate") });
										}		
										if(!M.itis(M.undot(summaryvoucher.get("travel")),'0'))
										{
											vResult.addElement(new String[] { depositNo, salesName, salesID, "TRA", //traveling 
													summaryvoucher.get("travel"), 
													SalesBenefit.getNewIncome(salesVatRate, summaryvoucher.get("travel")), 
													SalesBenefit.getVat(salesVatRate, summaryvoucher.get("travel")),
													summaryvoucher.get("submitDate") });
										}
									}
									summaryvoucher_status	= summaryvoucher.next();
								}
							}
							
							// Uses the same range scan and row layout as the regular voucher loop,
							// run over the unit-linked voucher file.
							ulsummaryvoucher_status	= ulsummaryvoucher.equalGreat(branch+yyyymm);
							while( ulsummaryvoucher_status && ulsummaryvoucher.get("submitBranch").equals(branch) && ulsummaryvoucher.get("submitDate").substring(0,6).equals(yyyymm) )
							{
								if(ulsummaryvoucher.get("recordStatus").equals("C"))
								{
									ulsummaryvoucher_status	= ulsummaryvoucher.next();
									continue;
								}
								else
								{
									if(ulsummaryvoucher.get("superSalesID").equals(salesID))
									{		
										if(!M.itis(M.undot(ulsummaryvoucher.get("commission")),'0'))
										{
											vResult.addElement(new String[] { depositNo, salesName, salesID, "COM", 
													ulsummaryvoucher.get("commission"), 
													SalesBenefit.getNewIncome(salesVatRate, ulsummaryvoucher.get("commission")), 
													SalesBenefit.getVat(salesVatRate, ulsummaryvoucher.get("commission")), 
													ulsummaryvoucher.get("submitDate") });
										}		
										if(!M.itis(M.undot(ulsummaryvoucher.get("travel")),'0'))
										{
											vResult.addElement(new String[] { depositNo, salesName, salesID, "TRA", //traveling 
													ulsummaryvoucher.get("travel"), 
													SalesBenefit.getNewIncome(salesVatRate, ulsummaryvoucher.get("travel")), 
													SalesBenefit.getVat(salesVatRate, ulsummaryvoucher.get("travel")),
													ulsummaryvoucher.get("submitDate") });
										}
									}
									ulsummaryvoucher_status	= ulsummaryvoucher.next();
								}
							}
							
							// tsum uses index 2, selected by start(2) above. The loop reads every
							// record whose branch and depositNo match the salesincome deposit.
							tsum_status	= tsum.equal(branch + depositNo);
							while (tsum_status && tsum.get("branch").equals(branch) && tsum.get("depositNo").equals(depositNo))
							{
								if (!M.itis(M.undot(tsum.get("income")), '0'))
								{
									// Codes starting with "CF" or "CR" are reported as COM and
									// codes starting with "TR" as TRA. The codes in the list below
									// keep their own code. Any other code is left out. These rows
									// take sysDate rather than submitDate.
									if (M.match(2, tsum.get("incomeCode"), 0, "CF", 0)
											|| M.match(2, tsum.get("incomeCode"), 0, "CR", 0))
									{
										vResult.addElement(new String[] { depositNo, salesName, salesID, "COM", tsum.get("income"),
												SalesBenefit.getNewIncome(salesVatRate, tsum.get("income")),
												SalesBenefit.getVat(salesVatRate, tsum.get("income")), tsum.get("sysDate") });
									}
									else if (M.match(2, tsum.get("incomeCode"), 0, "TR", 0))
									{
										vResult.addElement(new String[] { depositNo, salesName, salesID, "TRA", tsum.get("income"),
												SalesBenefit.getNewIncome(salesVatRate, tsum.get("income")),
												SalesBenefit.getVat(salesVatRate, tsum.get("income")), tsum.get("sysDate") });
									}
									else if (tsum.get("incomeCode").equals("OVB") || tsum.get("incomeCode").equals("OVD")
											|| tsum.get("incomeCode").equals("OVG") || tsum.get("incomeCode").equals("SPB")
											|| tsum.get("incomeCode").equals("SPD") || tsum.get("incomeCode").equals("SPG")
											|| tsum.get("incomeCode").equals("TGG") || tsum.get("incomeCode").equals("BON")
											|| tsum.get("incomeCode").equals("OTH") || tsum.get("incomeCode").equals("PRZ")
											|| tsum.get("incomeCode").equals("EXP"))
									{
										vResult.addElement(new String[] { depositNo, salesName, salesID, tsum.get("incomeCode"),
												tsum.get("income"), SalesBenefit.getNewIncome(salesVatRate, tsum.get("income")),
												SalesBenefit.getVat(salesVatRate, tsum.get("income")), tsum.get("sysDate") });
									}
								}
								tsum_status	= tsum.next();
							}
							// Resets the per-person values so the next salesvat record does not
							// reuse this person's name or deposit.
							salesID			= "";
							salesVatRate	= "0.00";
							salesName		= "";
							depositNo		= "";
					}		
				}		
				salesvat_status		= salesvat.next();
			}
			salesvat.close();
			person.close();
			oldperson.close();
			name.close();
			oldname.close();
			tsum.close();
			summaryvoucher.close();
			ulsummaryvoucher.close();
			salesincome.close();
			// The handles are nulled after closing so that closeAll in the catch block skips them
			// if the ULIP step below throws.
			salesvat = person = oldperson = name = oldname = tsum = summaryvoucher = ulsummaryvoucher = salesincome = null;
			
			System.out.println("before uilp vResult.size(): "+vResult.size());
			
			// ULIP rows are added after all local rows, so they always come last in the result.
			BlBeforeVatSalesReportUlip obj = new BlBeforeVatSalesReportUlip();
			Vector<String[]> vdata = obj.searchData(yyyymm,branch,vatcode);
			String sdata[] = null;
			for(int i=0;i<vdata.size();i++)
			{
				sdata = vdata.elementAt(i);
				vResult.addElement(sdata);
			}
			
			System.out.println("after ulip vResult.size(): "+vResult.size());
		
		}
		catch (Exception e)
		{
			// Files are closed before rethrowing so a failure part-way does not leave handles
			// open. closeAll ignores errors from close so the original exception is the one
			// wrapped.
			closeAll(salesvat, person, oldperson, name, oldname, tsum, summaryvoucher, ulsummaryvoucher, salesincome);
			throw new Exception(e);
		}
		
		return vResult;
	}
	
	private static void closeAll(Mrecord... files)
	{
		for (Mrecord f : files)
		{
			if (f != null)
			{
				try
				{
					f.close();
				}
				catch (Exception ex)
				{
				}
			}
		}
	}
	
	
}
