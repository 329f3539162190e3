/*
 * Scans a range of yyyymm months and prints flagged rows from that month's @cbranch table.
 * checkSpprem prints spprem rows whose planGroup starts outside "123567". checkTmpOver prints EN13
 * rows in tmpover whose payperiod does not start with "01". Months whose table file does not exist
 * are skipped. main selects the scan from the first character of args[0].
 */
package rte.bl.branch.income;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import utility.cfile.CFile;

public class
CheckData
{
	public void
	checkSpprem(String startMonth, String endMonth)
	{
		String yyyypps = "0000", mmpps = "00";
		Mrecord otherFile = null;
		String tmpMonth = "";

		try
		{
			// The range is compared as numbers through M.ctoi and includes both ends. For example,
			// 255811 to 255902 visits 255811, 255812, 255901 and 255902.
			while (M.ctoi(startMonth) <= M.ctoi(endMonth))
			{
				yyyypps  = startMonth.substring(0, 4);
				mmpps    = startMonth.substring(4);

				String  fname = "spprem" + startMonth + "@cbranch";
				// The table is opened only when Masic.fileStatus returns more than 1. Otherwise
				// the month is just advanced.
				if (Masic.fileStatus(fname) > 1) // เช็คว่ามี file เดือนนั้นอยู่หรือไม่
				{
					otherFile = CFile.opens ("spprem" + startMonth + "@cbranch");

					// for loop ตาม date นั้น
							for (boolean ret = otherFile.first(); ret; ret = otherFile.next())
							{
								// The row is printed when the first character of planGroup is not
								// one of 1, 2, 3, 5, 6 or 7.
								if ("123567".indexOf(otherFile.get("planGroup").charAt(0)) < 0)
								{
									System.out.println("spprem" + startMonth + "\t" + 
													"planGroup: " + otherFile.get("planGroup") + "\t" + 
													"branch: " + otherFile.get("branch") + "\t" +
													"bcode: " + otherFile.get("unitCode") + "\t" +
													"premium: " + otherFile.get("premium") + "\t" +
													"commission: " + otherFile.get("commission"));
								}
							} //for loop
					otherFile.close();
					// Setting the field to null after closing stops the finally from closing the
					// same table a second time.
					otherFile = null;
					//end for loop ตาม date นั้น

					tmpMonth = M.setlen((M.addnum(mmpps, "1")),2);
					if (M.cmps(tmpMonth, "12") > 0)
					{
						tmpMonth = M.setlen(M.addnum("00", "1"), 2);
						yyyypps = M.addnum(yyyypps, "1");
					}
					startMonth   = yyyypps + tmpMonth;
				} //if...มี file
				else // ไม่มี file
				{
					tmpMonth = M.setlen((M.addnum(mmpps, "1")),2);
					if (M.cmps(tmpMonth, "12") > 0)
					{
						tmpMonth = M.setlen(M.addnum("00", "1"), 2);
						yyyypps = M.addnum(yyyypps, "1");
					}
					startMonth   = yyyypps + tmpMonth;
				}
			}

			System.out.println("exit code: 0");
		}
		catch (Exception e)
		{
			System.out.println ("checkSpprem Error: " + e.getMessage());
			System.out.println("exit code: -1");
		}
		finally
		{
			if(otherFile != null) otherFile.close();
		}
	} //checkSpprem

	public void
	checkTmpOver(String startMonth, String endMonth)
	{
		String yyyypps = "0000", mmpps = "00";
		Mrecord otherFile = null;
		String tmpMonth = "";

		try
		{
			while (M.ctoi(startMonth) <= M.ctoi(endMonth))
			{
				yyyypps  = startMonth.substring(0, 4);
				mmpps    = startMonth.substring(4);

				String  fname = "tmpover" + startMonth + "@cbranch";
				// A month with no table file adds nothing to the output but still advances the
				// loop.
				if (Masic.fileStatus(fname) > 1) // เช็คว่ามี file เดือนนั้นอยู่หรือไม่
				{
					otherFile = CFile.opens ("tmpover" + startMonth + "@cbranch");
					// for loop ตาม date นั้น
							for (boolean ret = otherFile.first(); ret; ret = otherFile.next())
							{
								if (otherFile.get("plancode").equals("EN13"))
								{
									// Only EN13 rows are checked, and any row whose payperiod does
									// not begin with "01" is printed.
									if (!otherFile.get("payperiod").substring(0, 2).equals("01"))
									{
										System.out.println("tmpover" + startMonth + "\t" + 
														"bcode: " + otherFile.get("bcode") + "\t" + 
														"policyno: " + otherFile.get("policyno") + "\t" + 
														"payperiod: " + otherFile.get("payperiod"));
									}
								}
							} //for loop
					otherFile.close();
					otherFile = null;
					//end for loop ตาม date นั้น

					tmpMonth = M.setlen((M.addnum(mmpps, "1")),2);
					if (M.cmps(tmpMonth, "12") > 0)
					{
						tmpMonth = M.setlen(M.addnum("00", "1"), 2);
						yyyypps = M.addnum(yyyypps, "1");
					}
					startMonth   = yyyypps + tmpMonth;
				} //if...มี file
				else // ไม่มี file
				{
					tmpMonth = M.setlen((M.addnum(mmpps, "1")),2);
					if (M.cmps(tmpMonth, "12") > 0)
					{
						tmpMonth = M.setlen(M.addnum("00", "1"), 2);
						yyyypps = M.addnum(yyyypps, "1");
					}
					startMonth   = yyyypps + tmpMonth;
				}
			}

			System.out.println("exit code: 0");
		}
		catch (Exception e)
		{
			System.out.println ("checkTmpOver Error: " + e.getMessage());
			System.out.println("exit code: -1");
		}
		finally
		{
			if(otherFile != null) otherFile.close();
		}
	} //checkTmpOver

	public static void
	main(String[] args)
	{
		CheckData checkData = new CheckData();

		try
		{

			// 'S' runs the spprem scan and 'T' runs the tmpover scan. Any other letter does
			// nothing. Missing arguments throw and end in the catch.
			if (args[0].charAt(0) == 'S')
			{
				checkData.checkSpprem(args[1], args[2]);
			}
			else if (args[0].charAt(0) == 'T')
			{
				checkData.checkTmpOver(args[1], args[2]);
			}

		}
		catch(Exception e)
		{
			System.out.println ("Main Error: " + e.getMessage());
			System.out.println("exit code: -1");
		}
	}
}
