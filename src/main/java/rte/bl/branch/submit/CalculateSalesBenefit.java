/*
 * Computes a sales person's net benefit for one branch deposit from per-user transaction rows. The
 * three-argument constructor does all the work: it finds the request record, reads the sales ID,
 * walks that ID's rows in the user's salesbenefits file, and routes each amount through
 * calculateSalesBenefit into one running total per transaction type. It then sums the income
 * totals, subtracts a debt total, and stores one master row. getSummary returns the same sixteen
 * values afterwards. checkSalesPerson and updateRequestInfo are separate helpers that work from
 * the request and sale submit data.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import layout.branch.Rsalesubmit;

import manit.M;
import manit.Mrecord;

import rte.bl.branch.sales.GetSaleSubmit;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.support.DateInfo;

public class CalculateSalesBenefit {

	/**
	 * Set to the userId passed to the three-argument constructor, and reported as the fourth
	 * summary value.
	 */
	String periodic = "";
	String branchCode = "";
	String depositNo = "";
	String salesID = M.setlen("0", 10);
	/**
	 * Each total starts as a zero string in the same fixed-width decimal form and is only changed
	 * through M.addnum or M.subnum.
	 */
	String accumulateSalary = "0000000000.00";
	String otherIncome = "0000000000.00";
	String income = "0000000000.00";
	String salary = "0000000000.00";
	String commission = "0000000000.00";
	String travel = "0000000000.00";
	String depositAmount = "0000000000.00";
	String taxAmount = "0000000000.00";
	String seizeAmount = "0000000000.00";
	String debtAmount = "0000000000.00";
	String debt = "0000000000.00";
	String salesBenefit = "0000000000.00";
	
	String fileName = "salesbenefits";
	Mrecord sbf = null;
	
	/**
	 * Holds at most one row, added by the constructor only when at least one transaction row was
	 * read.
	 */
	Vector vMaster = new Vector();
	/**
	 * One five-element row per transaction read: salesID, transactionDate, fileName,
	 * transactionType and amount.
	 */
	Vector vDetail = new Vector();
	
	/**
	 * Leaves every total at zero and fileName at its base value until openfile is called.
	 */
	CalculateSalesBenefit() throws Exception
	{
		
	}
	/**
	 * Each call appends to fileName again, so a second call on the same object checks a longer
	 * name than the first.
	 */
	public boolean openfile(String userId) throws Exception
	{
		fileName = fileName+userId+"@cbranch";
		if(CFile.isFileExist(fileName))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * The sale submit status decides the result: "R" marks the request "C" and returns false, "L"
	 * returns false, and any other value returns true. The BraSales lookup only feeds the log
	 * lines.
	 */
	public boolean checkSalesPerson(String salesID,String branchCode,String depositNo) throws Exception
	{
		BraSales b = new BraSales();
		b.getByDepositNo(branchCode, depositNo);
		GetSaleSubmit gss = new GetSaleSubmit();
		
		byte[] data = gss.getSaleSubmit(salesID);
		Rsalesubmit salesub = new Rsalesubmit();
		if(data!=null)
		{
			salesub.putBytes(data);	
		}
			
		System.out.println(" Check Sales Person ... : "+salesID);
		System.out.println(" licenseGracePeriod ... : "+salesub.get("licenseGracePeriod"));
		System.out.println(" salesStatus .......... : "+salesub.get("salesStatus"));
		System.out.println(" bs.salesID  .......... : "+b.getSnRec("salesID"));
		System.out.println(" bs.status   .......... : "+b.getSnRec("status"));
		
		
		if(salesub.get("salesStatus").equals("R"))
		{
			updateRequestInfo(salesID,branchCode,depositNo,"C");
			return false;
		}
		if(salesub.get("salesStatus").equals("L"))
		{
			return false;
		}
		
		return true;
	}
	/**
	 * Looks up requestinfo by branchCode followed by depositNo and stamps the new status with
	 * today's date; if no record has that key, nothing changes.
	 */
	public void updateRequestInfo(String salesID,String branchCode,String depositNo,String status) throws Exception
	{
		Mrecord ren = CFile.opens("requestinfo@cbranch");
		if(ren.equal(branchCode+depositNo))
		{
			ren.set("status",status);
			ren.set("statusDate",DateInfo.sysDate());
			ren.update();
		}
	}
	
	/**
	 * The userId serves as both the file name suffix and the periodic value. Both files must exist
	 * and hold the request, otherwise an exception carrying the file name or the deposit number is
	 * thrown before any total is touched.
	 */
	CalculateSalesBenefit(String userId,String branchCode,String depositNo) throws Exception
	{
		System.out.println(" START CalculateSalesBenefit : "+userId+" "+branchCode+" "+depositNo);
		this.periodic = userId;
		this.branchCode = branchCode;
		this.depositNo = depositNo;
		
		fileName = fileName+userId+"@cbranch";
		System.out.println(" ------ >>> 1 fileName : "+fileName);
		if(!CFile.isFileExist(fileName))
		{
			throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5")+fileName);
		}
		
		Mrecord reqf = CFile.opens("requestinfo@cbranch");
		if(!reqf.equal(branchCode+depositNo))
		{
			throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00bd\u00d2\u00a1\u00a4\u00e9\u00d3")+depositNo+"( "+branchCode+" ) ");
		}
		System.out.println(" reqf.salesID :"+reqf.get("salesID"));
		salesID = reqf.get("salesID");
		
		sbf = CFile.opens(fileName);
		// Positions on the first row for the request's sales ID; the loop then reads forward until
		// the salesID column changes or the file ends.
		boolean found = sbf.equal(reqf.get("salesID"));
		while(found && reqf.get("salesID").equals(sbf.get("salesID")))
		{
			// The type is trimmed because the switch in calculateSalesBenefit compares exact
			// strings.
			calculateSalesBenefit(sbf.get("transactionType").trim(),sbf.get("amount"));
			vDetail.add(new String[]{sbf.get("salesID"),
										sbf.get("transactionDate"),
										sbf.get("fileName"),
										sbf.get("transactionType"),
										sbf.get("amount")});
			found = sbf.next();
		}
		if(vDetail.size()>0)
		{
			// Six income totals make up the gross value. debtAmount is stored in the master row
			// but is not one of the three terms summed into debt.
			salesBenefit = M.addnum(salesBenefit,accumulateSalary);
			salesBenefit = M.addnum(salesBenefit,otherIncome);
			salesBenefit = M.addnum(salesBenefit,income);
			salesBenefit = M.addnum(salesBenefit,salary);
			salesBenefit = M.addnum(salesBenefit,commission);
			salesBenefit = M.addnum(salesBenefit,travel);
			System.out.println(" Benefit sum = "+salesBenefit);
			
			// Reset before summing, so debt holds only taxAmount, depositAmount and seizeAmount,
			// which are then subtracted from the gross.
			debt = "0000000000.00";
			debt = M.addnum(debt,taxAmount);
			debt = M.addnum(debt,depositAmount);
			debt = M.addnum(debt,seizeAmount);
			System.out.println(" Debt sum = "+debt);
			
			salesBenefit = M.subnum(salesBenefit,debt);
			System.out.println(" net sum = "+salesBenefit);
			
			vMaster.add(new String[]{branchCode,
									depositNo,
									salesID,
									periodic,
									accumulateSalary,
									otherIncome,
									income,
									salary,
									commission,
									travel,
									depositAmount,
									taxAmount,
									seizeAmount,
									debtAmount,
									debt,
									salesBenefit
			});
		}
		
	}

	/**
	 * Routes an amount to the total whose name equals the type. A "travel" row changes only
	 * travel; a type matching none of the ten names leaves every total unchanged, although the
	 * constructor still keeps that row in vDetail.
	 */
	public void calculateSalesBenefit(String transactionType,String amount) throws Exception
	{
		if(transactionType.equals("accumulateSalary"))
		{
			accumulateSalary = M.addnum(accumulateSalary,amount);
		}
		else if(transactionType.equals("otherIncome"))
		{
			otherIncome = M.addnum(otherIncome,amount);
		}
		else if(transactionType.equals("income"))
		{
			income = M.addnum(income,amount);
		}
		else if(transactionType.equals("salary"))
		{
			salary = M.addnum(salary,amount);
		}
		else if(transactionType.equals("commission"))
		{
			commission = M.addnum(commission,amount);
		}
		else if(transactionType.equals("travel"))
		{
			travel = M.addnum(travel,amount);
		}
		else if(transactionType.equals("depositAmount"))
		{
			depositAmount = M.addnum(depositAmount,amount);
		}
		else if(transactionType.equals("taxAmount"))
		{
			taxAmount = M.addnum(taxAmount,amount);
		}
		else if(transactionType.equals("seizeAmount"))
		{
			seizeAmount = M.addnum(seizeAmount,amount);
		}
		else if(transactionType.equals("debtAmount"))
		{
			debtAmount = M.addnum(debtAmount,amount);
		}
		
	}
	/**
	 * Same order as the vMaster row. When no transaction rows were found, debt and salesBenefit
	 * stay at their zero strings.
	 */
	public String[] getSummary() throws Exception
	{	
		return new String[]{branchCode,
							depositNo,
							salesID,
							periodic,
							accumulateSalary,
							otherIncome,
							income,
							salary,
							commission,
							travel,
							depositAmount,
							taxAmount,
							seizeAmount,
							debtAmount,
							debt,
							salesBenefit
							};
	}
}
