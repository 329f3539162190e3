/*
 * Builds salesincome2557@cbranch from every record of salesincome2556@cbranch, zeroing six salary,
 * income, tax, fund and welfare fields. It follows the same open, copy and close pattern as the
 * 2556 builder, one year later.
 */
package rte.bl.branch.income;

import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;

public class
BuildSalesIncome2557
{
    public void    process()
    {
	System.out.println("****************** Start BuildSalesIncome2557 **********************");
	try
	{
	    CFile.build("salesincome2557@cbranch");
	    Mrecord     income2557 = CFile.opens ("salesincome2557@cbranch");
	    // The target stays open across the inner try, and the finally blocks close the source
	    // first and the target last, even when an exception ends the loop.
	    try
	    {
	    Mrecord     income2556 = CFile.opens ("salesincome2556@cbranch");
	    try
	    {
	    Record      record;

	    for (boolean ret = income2556.first(); ret; ret = income2556.next())
	    {
		// Fields other than the six set below keep the value they had in the source record.
		record = income2556.copy();
		record.set("accumulateSalary", "0.00");
		record.set("otherIncome", "0.00");
		record.set("salaryTax", "0.00");
		record.set("otherIncomeTax", "0.00");
		record.set("providentFund", "0.00");
		record.set("scWelfarePM", "0.00");

		income2557.insert(record);
	    }

	    }
	    finally
	    {
	    income2556.close();
	    }
	    }
	    finally
	    {
	    income2557.close();
	    }
	    // This line is reached only when building, copying and both closes all succeed. Any
	    // failure jumps to the catch and prints only its message.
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
	    BuildSalesIncome2557    loadIncome = new BuildSalesIncome2557();
	    loadIncome.process();
	}
	catch (Exception e)
	{
	    System.out.println ("ERROR =" + e.getMessage());
	}
    }
}
