/*
 * For each {policyNo, count} pair, answers receipt objects that carry only the riders of the
 * policy's latest paid receipts. For each pair the whole of uliprctrl is scanned and the paid rows
 * are sorted by pay period. The first count of them become UlipReceipt entries, appended to one
 * flat list in the order the pairs were requested.
 */
package rte.bl.unitlink.receipt;

import java.util.ArrayList;
import java.util.Vector;

import layout.unitlink.receipt.UlipReceipt;
import layout.unitlink.receipt.Uliprprider;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;

/**
 * The paid receipts of unit-linked policies: a Vector of String[] {policyNo, count} answers an
 * ArrayList of UlipReceipt, the policy's latest count paid (P, B) receipts of uliprctrl@unitlink,
 * each with its riders (uliprprider@unitlink).
 */
public class RteGetReceiptData extends Mrte
{
	public boolean paramOK(Object param)
	{
		return param instanceof Vector;
	}

	public Object result(Object param) throws Exception
	{
		Vector v = (Vector)param;
		ArrayList all = new ArrayList();
		Mrecord ctrl = CFile.opens("uliprctrl@unitlink");
		Mrecord rider = CFile.openbuild("uliprprider@unitlink");
		for (int i = 0; i < v.size(); i++) {
			String[] s = (String[])v.elementAt(i);
			String policyNo = s[0].trim();
			int count = M.ctoi(s[1]);
			Vector rps = new Vector();
			// Status P or B counts as paid; policy numbers are compared after trimming.
			for (boolean f = ctrl.first(); f; f = ctrl.next())
				if (ctrl.get("policyNo").trim().equals(policyNo) && "PB".indexOf(ctrl.get("currentStatus").charAt(0)) >= 0) {
					int at = 0;
					// Insertion keeps rps in descending pay period, with ties placed after the
					// rows read earlier: periods 0102, 0104, 0103 read in that order end as 0104,
					// 0103, 0102.
					while (at < rps.size() && M.cmps(((String[])rps.elementAt(at))[1], ctrl.get("payPeriod")) >= 0)
						at++;
					rps.insertElementAt(new String[] {ctrl.get("rpNo"), ctrl.get("payPeriod")}, at);
				}
			// A count above the number of paid receipts gives only the receipts there are; a count
			// of zero or less gives none.
			for (int k = 0; k < rps.size() && k < count; k++) {
				String rpNo = ((String[])rps.elementAt(k))[0];
				UlipReceipt rc = new UlipReceipt();
				ArrayList riders = new ArrayList();
				for (boolean f = rider.equal(rpNo); f && rider.get("rpNo").equals(rpNo); f = rider.next()) {
					Uliprprider r = new Uliprprider();
					r.setRiderType(rider.get("riderType").trim());
					r.setPremium(rider.get("premium"));
					r.setExtraPremium(rider.get("extraPremium"));
					riders.add(r);
				}
				rc.setUliprprider(riders);
				all.add(rc);
			}
		}
		return all;
	}
}
