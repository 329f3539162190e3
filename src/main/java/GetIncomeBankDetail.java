/*
 * Sums bank-deposit income and tax per branch and deposit number for one type value, and can post
 * each sum to the daily sales income files. Detail records whose type equals date are read on key
 * 1 and folded into a temporary file keyed by branch plus depositNo. incomebank supplies salesID
 * and payDate for each new key. A second pass prints each row. When updateFile starts with 'Y',
 * that pass also calls maintainDailyIncome and then maintainDailyTax for the row.
 */
import manit.M;
import manit.Mrecord;

import rte.bl.branch.TempMasicFile;
import rte.bl.branch.income.BlDailySalesIncome;

import utility.cfile.CFile;

public class GetIncomeBankDetail
{
	/**
	 * All work runs in the constructor. Any exception in the try, including an empty updateFile
	 * failing at charAt(0), is printed and not rethrown.
	 */
	public GetIncomeBankDetail(String date,String type,String updateFile)
	{
		BlDailySalesIncome in = null;
		Mrecord ibank = null;
		Mrecord ibnkdt = null;
		TempMasicFile temp = null;
		try
		{
			System.out.println("GetIncomeBankDetail *********************************************************************");
			System.out.println("	type: "+date+"	date: "+type+"	flag: "+updateFile);
			System.out.println("*****************************************************************************************");

			if (updateFile.charAt(0) == 'Y')
			{
				in = new BlDailySalesIncome(type);
				in.openFile();
			}
			ibank  = CFile.opens("incomebank@cbranch");
			ibnkdt = CFile.opens("incomebankdetail@cbranch");
			ibnkdt.start(1);
			System.out.println("open file successful");
			int len[] = 		 {3,5,10,11,11,8};
			String columns[] = {"branch","depositNo","salesID","income","tax","date"};
			String key[] 		 = {"branch","depositNo"};
			temp = new TempMasicFile("rptbranch",columns,len);
			temp.keyField(false,false,key);
			temp.buildTemp();
			System.out.println("build temp successful");
			boolean flag = ibnkdt.great(date);
			// stop at the first record of another type
			while (flag && ibnkdt.get("type").equals(date))
			{
				// An existing key only accumulates. The incomebank and payDate checks below run
				// only when a key is first inserted, so later detail rows for that key are added
				// whatever their month.
				if (temp.equal(ibnkdt.get("branch")+ibnkdt.get("depositNo")))
				{
					temp.set("income",M.setlen(M.addnum(temp.get("income"),ibnkdt.get("income"),2),10));
					temp.set("tax",M.setlen(M.addnum(temp.get("tax"),ibnkdt.get("tax"),2),10));
					temp.update();
				}
				else
				{
					if (ibank.equal(date+ibnkdt.get("branch")+ibnkdt.get("depositNo")))
					{
						// A row is inserted only when the first six characters of payDate equal
						// those of type. A type shorter than six characters throws here and ends
						// the run through the catch.
						if (ibank.get("payDate").substring(0,6).equals(type.substring(0,6)))
						{
							temp.set("salesID",ibank.get("salesID"));
							temp.set("branch",ibnkdt.get("branch"));
							temp.set("depositNo",ibnkdt.get("depositNo"));
							temp.set("income",M.setlen(ibnkdt.get("income")+".00",10));
							temp.set("tax",M.setlen(ibnkdt.get("tax")+".00",10));
							temp.set("date",ibank.get("payDate"));
							temp.insert();
						}
					}
					else
						System.out.println("salesID incomebank not found: "+date+" "+ibnkdt.get("branch")+" "+ibnkdt.get("depositNo"));
				}
				flag = ibnkdt.next();
			}
			System.out.println("temp.fileSize(): "+temp.fileSize());
			flag = temp.first();
			while (flag)
			{
				System.out.println("branch: "+temp.get("branch")+"  depositNo: "+temp.get("depositNo")+"  "+
				                   "salesID: "+temp.get("salesID")+"  income: "+temp.get("income")+"  "+
										 "tax: "+temp.get("tax")+"  date: "+temp.get("date"));
				if (updateFile.charAt(0) == 'Y')
				{
					in.maintainDailyIncome(temp.get("branch"),temp.get("depositNo"),temp.get("salesID"),temp.get("income"),temp.get("tax"),"","I");
					in.maintainDailyTax(temp.get("branch"),temp.get("depositNo"),temp.get("salesID"));
				}
				flag = temp.next();
			}
			System.out.println("temp.fileSize(): "+temp.fileSize());
			System.out.println("successful ******************************************************************************");
		}
		catch (Exception e)
		{
			System.out.println("GetIncomeBankDetail error: "+e.getMessage());
		}
		finally
		{
			// Each handle is closed only if it was opened, since a failure can leave later ones
			// null. closeFile has its own try so its exception does not escape finally.
			if (ibank != null)
				ibank.close();
			if (ibnkdt != null)
				ibnkdt.close();
			if (temp != null)
				temp.close();
			try
			{
				if (in != null)
					in.closeFile();
			}
			catch (Exception e)
			{
				System.out.println("GetIncomeBankDetail error: "+e.getMessage());
			}
		}
	}
	public static void main(String args[])
	{
		new GetIncomeBankDetail(args[0],args[1],args[2]);
	}
}
