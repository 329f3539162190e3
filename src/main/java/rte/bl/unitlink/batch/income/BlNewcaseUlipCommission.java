package rte.bl.unitlink.batch.income;

import java.util.ArrayList;
import java.util.Vector;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

/**
 * The unit-linked part of a sales person's new-case commission: the ULIP vouchers they supervise
 * (ulipsummaryvoucher, not cancelled, with commission) submitted from startDate to endDate, their
 * new-case receipts (ulipdsubmit pay status N) and the commission lines of each receipt
 * (ulipdetdsubmit benefit type C). With issuedFlag Y a case still on a temporary number counts
 * only once issued (policy date set, not after policyDateRange). Each detail row is {salesID,
 * policyNo, typeOfPolicy, submitDate, performance yyyymm, premium, commission, policyDate,
 * policy status}.
 */
public class BlNewcaseUlipCommission {
	static BlNewcaseUlipCommission instance;
	ArrayList<String> policyList = new ArrayList<String>();
	Vector<String[]> commDet = new Vector<String[]>();
	String totalComm = "0.00";

	public static BlNewcaseUlipCommission getInstance() {
		if (instance == null)
			instance = new BlNewcaseUlipCommission();
		return instance;
	}

	public void getUlipComm(String salesID, String startDate, String endDate, String policyDateRange, String issuedFlag)
			throws Exception {
		policyList = new ArrayList<String>();
		commDet = new Vector<String[]>();
		totalComm = "0.00";
		Mrecord sv = CFile.opens("ulipsummaryvoucher@unitlink");
		Mrecord ds = CFile.opens("ulipdsubmit@unitlink");
		Mrecord det = CFile.opens("ulipdetdsubmit@unitlink");
		Mrecord mast = CFile.opens("unitlink@unitlink");
		Mrecord nb = CFile.opens("nbapplication@cbranch");
		sv.start(2);
		ds.start(1);
		for (boolean b = sv.equalGreat(salesID + startDate); b && sv.get("superSalesID").equals(salesID)
				&& sv.get("submitDate").compareTo(endDate) <= 0; b = sv.next()) {
			if (sv.get("recordStatus").equals("C") || M.itis(M.undot(sv.get("commission")), '0'))
				continue;
			String submitNo = sv.get("submitNo");
			for (boolean d = ds.equal(submitNo); d && ds.get("submitNo").equals(submitNo); d = ds.next()) {
				if (ds.get("payStatus").charAt(0) != 'N')
					continue;
				String policyNo = ds.get("tempPolicyNo");
				String policyDate = "00000000";
				if (!M.numeric(policyNo) && nb.equal(policyNo)) {
					policyDate = nb.get("policyDate");
					if (issuedFlag.startsWith("Y") && (M.itis(policyDate, '0') || M.cmps(policyDate, policyDateRange) > 0))
						continue;
					if (!M.itis(nb.get("policyNo"), '0'))
						policyNo = nb.get("policyNo");
				}
				String status = mast.equal(policyNo) ? mast.get("policyStatus1") : "";
				String prem = "0", comm = "0.00";
				String rpNo = ds.get("rpNo");
				for (boolean l = det.equal(rpNo); l && det.get("rpNo").equals(rpNo); l = det.next())
					if (det.get("salesBenefitType").startsWith("C")) {
						prem = M.addnum(prem, M.subnum(det.get("premium"), det.get("extraPremium")));
						comm = M.addnum(comm, det.get("salesBenefit"), 2);
					}
				if (M.itis(M.undot(comm), '0'))
					continue;
				if (policyList.indexOf(policyNo) < 0)
					policyList.add(policyNo);
				commDet.addElement(new String[] {salesID, policyNo, ds.get("typeOfPolicy"), sv.get("submitDate"),
						ds.get("payDate").substring(0, 6), prem, comm, policyDate, status});
				totalComm = M.addnum(totalComm, comm, 2);
			}
		}
	}

	public ArrayList<String> getUlipNewcasePolicyList() {
		return policyList;
	}

	public String getUlipNewcaseTotalComm() {
		return totalComm;
	}

	public Vector<String[]> getUlipNewcaseCommDet() {
		return commDet;
	}
}
