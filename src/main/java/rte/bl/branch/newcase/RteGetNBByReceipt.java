/*
 * Looks up an application by receipt number and totals its rider premiums into {premium, top-up}.
 * ULIP top-up riders set the top-up slot. LIFE and RSP riders add only their premium to slot 0;
 * other riders add premium plus extraEM and extraEU. An unknown receipt number throws an exception
 * with a message.
 */
package rte.bl.branch.newcase;

import insure.RiderType;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;

public class RteGetNBByReceipt extends Mrte {

	public static void main(String[] arg) {
		try {
			String[]	premium = (String[]) new RteGetNBByReceipt().result(arg[0]);
			System.out.println("premium : " + premium[0] + "   " + premium[1]);
		} catch (Exception e) {
			System.out.println("Exception : " + e.getMessage());
		}
	}

	public boolean paramOK(Object param) {
		return param instanceof String;
	}

	public Object result(Object recpNo) throws Exception {
		String[]	premium = new String[]{"0","0"};  			//0 premium 1 TopUp
		String	receiptNo = (String) recpNo;
		System.out.println("receiptNo = " + receiptNo);
		Mrecord f = CFile.opens("cbranch","nbapplication");
		// Index 1 of nbapplication is searched by receipt number.
		f.start(1);
		if (!f.equal(receiptNo))
			throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00a4\u00e9\u00b9\u00cb\u00d2"));			//no app file
		String	tempPolicyNo = f.get("tempPolicyNo");

		f = CFile.opens("cbranch","nbrider");
		for (boolean have = f.great(tempPolicyNo)
				; have & f.get("tempPolicyNo").equals(tempPolicyNo)
				; have = f.next()
			) {
			System.out.print("contract : " + f.get("contract"));
			if (RiderType.isTopUpULIP(f.get("contract"))){
				// Assigned rather than added, so with several top-up riders only the last one read
				// is returned.
				premium[1]	= f.get("premium");
				System.out.println("1  " + f.get("premium") + "  "  + f.get("extraEM") + "  " + f.get("extraEU"));
			} else if (f.get("contract").trim().equals(RiderType.LIFE.trim()) || f.get("contract").equals("RSP")){
				premium[0]	= M.addnum(premium[0],f.get("premium"));
				System.out.println("2  " + f.get("premium") + "  "  + f.get("extraEM") + "  " + f.get("extraEU"));
			}else {
				premium[0]	= M.addnum(premium[0],M.addnum(f.get("premium"),M.addnum(f.get("extraEM"),f.get("extraEU"))));
				System.out.println("3  " + f.get("premium") + "  "  + f.get("extraEM") + "  " + f.get("extraEU"));
			}
		}
		System.out.println("----------- premium=" + premium[0] + "    TopUp=" + premium[1]);
		return premium;
	}
}
