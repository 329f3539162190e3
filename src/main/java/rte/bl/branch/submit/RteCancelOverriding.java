/*
 * Mrte handler that clears the adjustment marks of one submission from six string parameters. It
 * checks the monthly tsum file, named from the first six characters of the submit date. It then
 * blanks adjustStatus and zeroes adjustDate on every dsubmit row with that submit number. The
 * result is "1" when any row was updated, else "0".
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.support.AppException;
import utility.support.DateInfo;

public class RteCancelOverriding extends Mrte
{

	public RteCancelOverriding() {}

	public boolean paramOK(Object param)
	{
		return CheckParam.checkStringArray(param,6);
	}

	public Object result(Object param)
		throws Exception
	{
		System.out.println("===== RteCancelOverriding =====");
		String inv[] = (String[])param;
		String branchCode  = inv[0];
		String submitDate  = inv[1];
		String salesID     = inv[2];
		String submitType  = inv[3];
		String reserve     = inv[4];
		String submitNo  = inv[5] ;
		Mrecord tf = CFile.opens( "tsum" + inv[1].substring(0,6)+ "@" + "cbranch" );
		Mrecord dt = CFile.opens( "dsubmit" + "@" + "cbranch" );

		System.out.println("yyyymm = "+ inv[1].substring(0,6));
		String strResult ="0";

		// only a summary made today may be cancelled
		if(tf.equal(branchCode+submitDate+salesID+submitType))
		{
			// A summary found with another sysDate throws AppException before any dsubmit row is
			// touched. A missing summary does not block the reset.
			if(!(M.cmps(DateInfo.sysDate(), tf.get("sysDate"))==0))
				throw new AppException(M.stou("\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00c2\u00a1\u00e0\u00c5\u00d4\u00a1\u00e4\u00b4\u00e9\u00e0\u00b9\u00d7\u00e8\u00cd\u00a7\u00a8\u00d2\u00a1\u00b5\u00e9\u00cd\u00a7\u00c2\u00a1\u00e0\u00c5\u00d4\u00a1\u00e0\u00c5\u00d4\u00a1\u00c0\u00d2\u00c2\u00e3\u00b9\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8\u00be\u00d4\u00c1\u00be\u00ec\u00b9\u00d3\u00ca\u00e8\u00a7\u00e0\u00b7\u00e8\u00d2\u00b9\u00d1\u00e9\u00b9"));
		}
		for(boolean ok=dt.great(submitNo);
			ok && dt.get("submitNo").equals(submitNo);
			ok=dt.next())
		{
			dt.set("adjustStatus", "");
			dt.set("adjustDate", "00000000");

			dt.update();
			System.out.println("update ----> dsubmit");
			strResult = "1";
		}

		return strResult;
	}

}
