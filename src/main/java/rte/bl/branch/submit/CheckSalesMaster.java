/*
 * For one submit number, reads its dsubmit rows; if dsubmit has none, it reads uldsubmit instead.
 * Only new-business rows are checked: current status 'P' or 'B' with original status 'N'. For
 * each, the owner sales ID is compared with the salesID on the policy master for that policy type.
 * Each difference becomes a new row in dsubmitsalechange, holding the master's ID.
 */
package rte.bl.branch.submit;

import manit.Mrecord;

import utility.cfile.CFile;

/**
 * ตรวจสอบ SalesID ว่ามีการเปลี่ยนแปลงหรือไม่ <br>
 * ใน table dsubmit กับ mstpolicy
 */
public class CheckSalesMaster {

	public static void checkSalesChange(String submitNo) throws Exception {
		System.out.println(" ==== >>> inserDsubmitSalesChange : " + submitNo);
		Mrecord dsubmit = CFile.opens("dsubmit@cbranch");

		// The fallback to uldsubmit happens only when dsubmit has no row for this submit number.
		// The loop condition then checks the submit number for both files.
		boolean st = dsubmit.equalGreat(submitNo) && dsubmit.get("submitNo").equals(submitNo);
		System.out.println(" st :" + st);
		
		if(!st){
			dsubmit = CFile.opens("uldsubmit@universal");
			st = dsubmit.equalGreat(submitNo);
		}
		
		System.out.println(" --- >>> st :" + st);
		while (st && dsubmit.get("submitNo").equals(submitNo)) {
			System.out.println(" ------- >>. submitNo : " + submitNo);
			if ((dsubmit.get("currentStatus").equals("P") && dsubmit.get("originalStatus").equals("N"))
					|| (dsubmit.get("currentStatus").equals("B") && dsubmit.get("originalStatus").equals("N"))) {

				String dsmOwnerSalesID = dsubmit.get("ownerSalesID");
				String mstOwnerSalesID = checkDifferenceID(dsubmit.get("ownerSalesID"), dsubmit.get("typeOfPolicy"),
						dsubmit.get("tempPolicyNo"));
				System.out.println(" --------- >>> dsmOwnerSalesID : " + dsmOwnerSalesID);
				System.out.println(" --------- >>> mstOwnerSalesID : " + mstOwnerSalesID);

				if (!dsmOwnerSalesID.equals(mstOwnerSalesID)) {

					insertDsubmitSalesChange(dsubmit.get("submitNo"), dsubmit.get("rpNo"), dsubmit
							.get("sequenceRpno"), mstOwnerSalesID);
				}
			}
			st = dsubmit.next();
		}

	}

	/**
	 * 
	 * @param dsubmitSalesID
	 * @param typeOfPolicyDS
	 * @param policyNo
	 * @return
	 * @throws Exception
	 */
	public static String checkDifferenceID(String dsubmitSalesID, String typeOfPolicyDS,
			String policyNo) throws Exception {
		String returnSalesID = "";

		Mrecord mstpolicy = null;

		if (typeOfPolicyDS.equals("O")) {
			mstpolicy = CFile.opens("ordmast@mstpolicy");
		} else if (typeOfPolicyDS.equals("W")) {
			mstpolicy = CFile.opens("whlmast@mstpolicy");
		} else if (typeOfPolicyDS.equals("I")) {
			mstpolicy = CFile.opens("indmast@mstpolicy");
		}else if(typeOfPolicyDS.equals("U")){
			mstpolicy = CFile.opens("universallife@universal");
		}

		if (mstpolicy != null && mstpolicy.equal(policyNo)) {
			returnSalesID = mstpolicy.get("salesID");
		} else {
			returnSalesID = dsubmitSalesID;
		}

		return returnSalesID;
	}

	/**
	 * 
	 * @param submitNo
	 * @param rpNo
	 * @param sequenceNo
	 * @param salesID
	 * @throws Exception
	 */
	public static void insertDsubmitSalesChange(String submitNo, String rpNo, String sequenceNo, String salesID)
			throws Exception {

		// One row is inserted per differing submit row, keyed by submitNo, rpNo and sequenceRpno.
		Mrecord rec = CFile.openbuild("dsubmitsalechange@cbranch");

		rec.set("submitNo", submitNo);
		rec.set("rpNo", rpNo);
		rec.set("sequenceRpno", sequenceNo);
		rec.set("salesID", salesID);

		rec.insert();

	}

	/**
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		// Takes the submit number as its only argument.
		String submitNo = args[0];
		CheckSalesMaster salesMaster = new CheckSalesMaster();
		salesMaster.checkSalesChange(submitNo);
	}

}
