/*
 * Creates the salesincome2556@cbranch table and fills it with a copy of every record in
 * salesincome2555@cbranch, with six money fields reset to "0.00". It makes one pass over the
 * source, then closes both tables. Any exception is printed, and the completion line is skipped.
 */
package rte.bl.branch.income;

import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;

public class
BuildSalesIncome2556
{
    public void    process()
    {
	System.out.println("****************** Start BuildSalesIncome2556 **********************");
	try
	{
	    // The target is passed to CFile.build before it is opened, so the inserts below go into
	    // the table that build has just prepared.
	    CFile.build("salesincome2556@cbranch");
	    Mrecord     income2556 = CFile.opens ("salesincome2556@cbranch");
	    // The nested try/finally blocks close the source before the target. The target is still
	    // closed if opening the source fails.
	    try
	    {
	    Mrecord     income2555 = CFile.opens ("salesincome2555@cbranch");
	    try
	    {
	    Record      record;

	    for (boolean ret = income2555.first(); ret; ret = income2555.next())
	    {
		// Each record is copied from the source cursor and then edited. The other fields carry
		// over unchanged, so only the six listed amounts restart at zero.
		record = income2555.copy();
		record.set("accumulateSalary", "0.00");
		record.set("otherIncome", "0.00");
		record.set("salaryTax", "0.00");
		record.set("otherIncomeTax", "0.00");
		record.set("providentFund", "0.00");
		record.set("scWelfarePM", "0.00");

		income2556.insert(record);
	    }

	    }
	    finally
	    {
	    income2555.close();
	    }
	    }
	    finally
	    {
	    income2556.close();
	    }
	    System.out.println("************ Program Complete *********");
	}
	catch (Exception e)
	{
	    System.out.println("ERROR : " + e.getMessage());
	}
    }

    public static void
    main (String[] arg)
    {
	try
	{
	    BuildSalesIncome2556    loadIncome = new BuildSalesIncome2556();
	    loadIncome.process();
	}
	catch (Exception e)
	{
	    System.out.println ("ERROR =" + e.getMessage());
	}
    }
}
