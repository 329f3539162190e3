/*
 * Computes in-force and lapse policy totals and their percentage for one sales structure code in a
 * deposit period. execute checks for two string parameters and wraps the three-string result in a
 * Result, or wraps any exception message with code -1. getPercentEfcy picks either the current or
 * the period's archived structure file. It then reads efficiency records keyed by branch code plus
 * structure code, and what it sums depends on the first letter of the code.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.branch.income.OV;
import utility.cfile.CFile;

public class SearchPercentEfcy implements Task
{

	public SearchPercentEfcy()
	{
	}

	public Result execute(Object obj)
	{
		Result result;
		try
		{
			if (!CheckParam.checkStringArray(obj,2))
				return new Result("Invalid Parameter", -1);

			String param[] = (String[]) obj;
			String retValue[] = getPercentEfcy(param[0], param[1]);
			result = new Result(retValue, 0);
		}
		catch (Exception e)
		{
			result = new Result(e.getMessage(), -1);
		}
		return result;
	}

	String[] getPercentEfcy(String depositPeriod, String strid) throws Exception
	{
		Object retValue[] = new Object[2];
		String retValue1[] = null;
		Vector<String[]> retValue2 = new Vector<String[]>();
		String month = depositPeriod;
		// The first accfile record's first six date characters give the current month; if the file
		// is empty, the period itself counts as current.
		Mrecord accfile = CFile.opens("accfile@cbranch");
		if (accfile.first())
			month = accfile.get("yyyymmdd").substring(0, 6);
		accfile.close();
		Mrecord struct2 = null;
		Mrecord struct = null;
		Mrecord efcy = null;
		try
		{
		if (M.cmps(depositPeriod, month) == 0)
		{
			struct2 = CFile.opens("struct@sales");
			// Two handles on one structure file let the 'G' case walk child codes with struct2
			// while struct walks each child's own children without moving the outer cursor.
			struct = CFile.opens("struct@sales");
		}
		else
		{
			struct2 = CFile.opens("str" + depositPeriod.substring(2) + "@sales");
			struct = CFile.opens("str" + depositPeriod.substring(2) + "@sales");
		}
		struct.start(2);
		efcy = CFile.opens("efcy" + depositPeriod + "@cbranch");
		String tforcepolicy = "0";
		String tlapsepolicy = "0";
		String correctabilityRate = "100.00";
		String dcode = strid;
		System.out.println("**************** code=" + strid
				+ " *************************");
		// A 'B' code reads only its own efficiency record; a code starting with any letter other
		// than B, D or G leaves both totals at "0".
		if (strid.charAt(0) == 'B')
		{
			if (struct2.equal(dcode))
				if (efcy.equal(struct2.get("branchCode") + struct2.get("strid")))
				{
					tforcepolicy = efcy.get("forcePolicy");
					tlapsepolicy = efcy.get("lapsePolicy");
				}

		}
		else if (strid.charAt(0) == 'D')
		{
			for (boolean ret = struct.equal(dcode); ret
					&& M.cmps(struct.get("parentStrid"), dcode) == 0; ret = struct.next())
			{
					if (efcy.equal(struct.get("branchCode") + struct.get("strid"))
						&& "13".indexOf(efcy.get("countFlag").charAt(0)) >= 0)
					{
						tforcepolicy = M.addnum(tforcepolicy, efcy.get("forcePolicy"));
						tlapsepolicy = M.addnum(tlapsepolicy, efcy.get("lapsePolicy"));
					}
			}
		}
		else if (strid.charAt(0) == 'G')
		{			
			// struct2 moves to key 2 here, so equal finds the first child of the 'G' code in the
			// same way struct does.
			struct2.start(2);
			for (boolean ret = struct2.equal(strid); ret
					&& M.cmps(struct2.get("parentStrid"), strid) == 0; ret = struct2
					.next())
			{
				dcode = struct2.get("strid");
				System.out.println("------ dcode=" + dcode);
				for (boolean bret = struct.equal(dcode); bret
						&& M.cmps(struct.get("parentStrid"), dcode) == 0; bret = struct
						.next())
				{
					if (efcy.equal(struct.get("branchCode") + struct.get("strid"))
							&& efcy.get("countFlag").charAt(0) == '3')
					{
						tforcepolicy = M.addnum(tforcepolicy, efcy.get("forcePolicy"));
						tlapsepolicy = M.addnum(tlapsepolicy, efcy.get("lapsePolicy"));
					}
				}
			}
		}
		// The rate comes from OV.calPercent on the two totals and passes through M.endot with 2;
		// the result holds the force total, the lapse total and the rate, in that order.
		correctabilityRate = M.endot(OV.calPercent(tforcepolicy, tlapsepolicy), 2);
		retValue1 = new String[3];
		retValue1[0] = tforcepolicy;
		retValue1[1] = tlapsepolicy;
		retValue1[2] = correctabilityRate;
		return retValue1;
		}
		finally
		{
			// Null checks cover a failure while opening, before every handle has been assigned.
			if (struct2 != null)
				struct2.close();
			if (struct != null)
				struct.close();
			if (efcy != null)
				efcy.close();
		}
	}
}
