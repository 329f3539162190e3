/*
 * Builds salesincome2558@cbranch as a copy of salesincome2557@cbranch, with accumulateSalary,
 * otherIncome, salaryTax, otherIncomeTax, providentFund and scWelfarePM set to "0.00". It is the
 * same one-pass copy as the earlier year builders.
 */
package rte.bl.branch.income;

import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;

public class
BuildSalesIncome2558
{
    public void    process()
    {
	System.out.println("****************** Start BuildSalesIncome2558 **********************");
	try
	{
	    CFile.build("salesincome2558@cbranch");
	    Mrecord     income2558 = CFile.opens ("salesincome2558@cbranch");
	    try
	    {
	    // The source table is opened only after the target is built and opened. Its own finally
	    // guarantees it is closed before the target's finally runs.
	    Mrecord     income2557 = CFile.opens ("salesincome2557@cbranch");
	    try
	    {
	    Record      record;

	    // An empty source ends the loop at once and leaves the new table empty.
	    for (boolean ret = income2557.first(); ret; ret = income2557.next())
	    {
		record = income2557.copy();
		record.set("accumulateSalary", "0.00");
		record.set("otherIncome", "0.00");
		record.set("salaryTax", "0.00");
		record.set("otherIncomeTax", "0.00");
		record.set("providentFund", "0.00");
		record.set("scWelfarePM", "0.00");

		income2558.insert(record);
	    }

	    }
	    finally
	    {
	    income2557.close();
	    }
	    }
	    finally
	    {
	    income2558.close();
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
	    BuildSalesIncome2558    loadIncome = new BuildSalesIncome2558();
	    loadIncome.process();
	}
	catch (Exception e)
	{
	    System.out.println ("ERROR =" + e.getMessage());
	}
    }
}
