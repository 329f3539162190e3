/*
 * Returns the sysDate of the refuse record found on index 1 for an account reference, or
 * "00000000" when none matches or any step fails; errors while closing are ignored.
 */
package rte.bl.branch.income;

import manit.Mrecord;

import utility.cfile.CFile;

public class GetRefuseDate
{
	public static String  getRefuseDate(String accRef)
	{
		Mrecord refuse = null;
		String sysDate = "00000000";
		try
		{
			refuse = CFile.opens("refuse@cunderwrite");
			refuse.start(1);
			if (refuse.equal(accRef))
				sysDate = refuse.get("sysDate");
		}
		catch (Exception e)
		{
			System.out.println("Error GetRefuseDate : " + e.getMessage());
		}
		finally
		{
			try {
				refuse.close();
			} catch(Exception e){}
		}
		return sysDate;
	}
}
