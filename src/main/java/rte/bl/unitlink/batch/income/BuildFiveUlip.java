package rte.bl.unitlink.batch.income;

import insure.PlanType;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.prename.Prename;

/**
 * Adds the unit-linked new cases to the month's five<yyyymm>@cbranch that BuildFive writes: each
 * ULIP new-case receipt (ulipdsubmit, pay status N) whose application (nbapplication, not
 * refused) takes its policy date in the month, with the premium of the receipt (a tenth for a
 * single-premium ULIP) at least the month's minimum (5000, 7000 from 255501), under the unit of
 * its supervisor (struct@sales) and the case owner branch.
 */
public class BuildFiveUlip {
	public void process(String yyyymm) throws Exception {
		String minPremium = M.cmps(yyyymm, "255501") >= 0 ? "00007000" : "00005000";
		Mrecord five = CFile.opens("five" + yyyymm + "@cbranch");
		Mrecord ds = CFile.opens("ulipdsubmit@unitlink");
		Mrecord nb = CFile.opens("nbapplication@cbranch");
		Mrecord ins = CFile.opens("nbinsured@cbranch");
		Mrecord struct = CFile.opens("struct@sales");
		struct.start(1);
		for (boolean b = ds.first(); b; b = ds.next()) {
			if (ds.get("payStatus").charAt(0) != 'N' || !nb.equal(ds.get("tempPolicyNo")))
				continue;
			if (!nb.get("policyDate").startsWith(yyyymm) || nb.get("applicationStatus").startsWith("R"))
				continue;
			String premium = M.undot(M.addnum(ds.get("premium"), "0", 0));
			if (PlanType.isULIPSingle(nb.get("planCode")))
				premium = M.undot(M.divide(premium, "10", 0));
			if (M.cmps(M.setlen(premium, 8), minPremium) < 0)
				continue;
			String sup = ds.get("supervisorSalesID");
			if (!struct.equal(sup.trim().length() > 0 ? sup : ds.get("ownerSalesID")))
				continue;
			String name = ins.equal(ds.get("tempPolicyNo")) ? (Prename.getAbb(ins.get("preName")).trim()
					+ ins.get("firstName").trim() + " " + ins.get("lastName").trim()) : "";
			five.set(' ');
			five.set("unitCode", struct.get("strid"));
			five.set("branch", nb.get("caseOwnerBranch"));
			five.set("planCode", nb.get("planCode"));
			five.set("policyNo", nb.get("policyNo"));
			five.set("name", name);
			five.set("payDate", nb.get("payDate"));
			five.set("rpNo", ds.get("rpNo"));
			five.set("policyDate", nb.get("policyDate"));
			five.set("premium", M.setlen(premium, 8));
			five.set("reserve", "U");
			five.insert();
		}
	}
}
