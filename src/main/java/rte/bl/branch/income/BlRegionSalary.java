/*
 * Prints sellers whose combined accumulateSalary and otherIncome in a year's sales income file
 * M.cmps places at or above 150000000, after M.undot, reading the sellers from a str file. The
 * constructor does all the work for the month it is given, and main only passes it the first
 * command-line argument. Matching records go to standard output as pipe-separated fields. Errors
 * are printed, not thrown.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class BlRegionSalary 
{
	public BlRegionSalary(String month)
	{
		Vector vt = new Vector();
		String salesid="";
		String accSal = "0.00";
		String deposit="";
		String bra="";
		

		try
		{
			// The sales file takes its year from the first four characters of month, and the str
			// file takes month without its first two characters.
			Mrecord sales = CFile.opens(new StringBuffer().append("salesincome").append(month.substring(0,4)).append("@cbranch").toString());
			Mrecord str = CFile.opens(new StringBuffer().append("str").append(month.substring(2)).append("@sales").toString());
			System.out.println("Branch|DepositNo|SalesID|AccumulateSalary|OtherIncome");
			sales.start(1);
			boolean lop = str.equalGreat("G");
			// Reads only str records whose strid starts with G, and totals only those whose eighth
			// character is V, G or T.
			while(lop && str.get("strid").charAt(0)=='G')
			{
				if(str.get("strid").charAt(7)=='V' || str.get("strid").charAt(7)=='G' || str.get("strid").charAt(7)=='T')
				{
					bra = str.get("branchCode");
					salesid = str.get("salesID");
					deposit = str.get("strid");
					boolean lop1 = sales.equalGreat(new StringBuffer().append(bra).append(salesid).toString());
					while(lop1 && sales.get("branch").equals(bra) && sales.get("salesID").equals(salesid))
					{
						accSal = M.addnum(accSal,sales.get("accumulateSalary"));
						accSal = M.addnum(accSal, sales.get("otherIncome"));
						// The test uses the running total rather than the single record, so once
						// it passes, every later record of that seller is printed too.
						if(M.cmps(M.undot(accSal),"150000000")>=0)
						{
							System.out.println(new StringBuffer().append(sales.get("branch")).append("|").append(sales.get("depositNo")).append("|").append(sales.get("salesID")).append("|").append(sales.get("accumulateSalary")).append("|").append(sales.get("otherIncome")).toString());
						}					
						lop1 = sales.next();
					}
					if(M.cmps(M.undot(accSal),"150000000")>=0)
					vt.addElement(new String[]{bra,deposit,salesid,accSal});
				}
				
			lop = str.next();
			// The total and IDs are reset after each str record, so one seller's amounts never
			// carry into the next.
			accSal="0.00";
			bra="";
			salesid="";
			deposit = "";
			}
			sales.close();
			str.close();
			
		}
		catch(Exception e)
		{
			System.out.println(new StringBuffer().append("BlRegionSalary Error: ").append(e).toString());
		}
	}

	public static void main(String[] args)
	{
		try
		{
			new BlRegionSalary(args[0]);
		}
		catch(Exception e)
		{
			System.out.println(e);
		}
	}
}
