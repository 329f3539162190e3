/*
 * Reads check-up payments. openFile must run before searchCheckUp and closeFile after it, because
 * the three record handles are fields that only openFile sets. searchCheckUp keeps payments that
 * have a forcheckup record keyed by branch, documentNo and payDate, and returns rows of hospital
 * code, hospital name (empty when unknown) and realPay.
 */
package rte.bl.branch.branch;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class TLCheckUp {
	Mrecord pay,fcu,hos;

	public TLCheckUp() {
	}

	public void openFile() throws Exception{
		pay = CFile.opens("paytest@cbranch");
		fcu = CFile.opens("forcheckup@cbranch");
		hos = CFile.opens("hospitalname@commontable");
	}
	public void closeFile() throws Exception{
		pay.close();
		fcu.close();
		hos.close();
	}

	public ArrayList<String[]> searchCheckUp(String startDate, String endDate) throws Exception
	{
		System.out.println("====>> searchCheckUp" +
				" startDate : "+startDate +
				", endDate : "+endDate);

		ArrayList<String[]> arr = new ArrayList();
		boolean b;

		pay.start(2);
		// The loop starts at startDate on index 2 and ends at the first record whose payDate lies
		// outside the range, so only that continuous run of records is read.
		for(b=pay.equalGreat(startDate) ; b && (M.cmps(pay.get("payDate"),startDate)>=0) && (M.cmps(pay.get("payDate"),endDate)<=0) ; b=pay.next())
		{
			if(fcu.equal(pay.get("branch")+pay.get("documentNo")+pay.get("payDate"))){

				String hospitalCode = fcu.get("hospitalCode");
				String hospitalName = "";
				if(hos.equal(hospitalCode))hospitalName = hos.get("hospitalName");

				arr.add(new String[]{hospitalCode,hospitalName,pay.get("realPay")});
			}
		}
		System.out.println("arr size : "+ arr.size());
		return arr;
	}

}
