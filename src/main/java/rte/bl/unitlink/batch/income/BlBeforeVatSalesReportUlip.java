package rte.bl.unitlink.batch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import utility.branch.income.SalesBenefit;
import utility.cfile.CFile;

/**
 * The unit-linked part of the before-VAT sales income report: for each sales person whose VAT
 * row (salesvat@sales, of type vatcode when that is 402 or 408) is in force in the month and who
 * has income at the branch (salesincome<yyyy>@cbranch), the commission and travel of the ULIP
 * vouchers they supervise that the branch submitted in the month, not cancelled:
 * {depositNo, name, salesID, COM|TRA, amount, amount before VAT, VAT, submitDate}.
 */
public class BlBeforeVatSalesReportUlip {
	public Vector<String[]> searchData(String yyyymm, String branch, String vatcode) throws Exception {
		Vector<String[]> rows = new Vector<String[]>();
		Mrecord vat = CFile.opens("salesvat@sales");
		Mrecord income = CFile.opens("salesincome" + yyyymm.substring(0, 4) + "@cbranch");
		Mrecord person = CFile.opens("person@sales");
		Mrecord name = CFile.opens("name@sales");
		Mrecord sv = CFile.opens("ulipsummaryvoucher@unitlink");
		income.start(1);
		sv.start(1);
		for (boolean b = vat.first(); b; b = vat.next()) {
			if ((vatcode.equals("402") || vatcode.equals("408")) && !vat.get("vatType").equals(vatcode))
				continue;
			if (M.cmps(vat.get("startDate").substring(0, 6), yyyymm) > 0 || M.cmps(vat.get("endDate").substring(0, 6), yyyymm) < 0)
				continue;
			String salesID = vat.get("salesID");
			if (!income.equal(branch + salesID))
				continue;
			String depositNo = income.get("depositNo");
			String salesName = person.equal(salesID) && name.equal(person.get("nameID"))
					? name.get("firstName") + " " + name.get("lastName") : "";
			String rate = vat.get("vatRate");
			for (boolean s = sv.equalGreat(branch + yyyymm); s && sv.get("submitBranch").equals(branch)
					&& sv.get("submitDate").startsWith(yyyymm); s = sv.next()) {
				if (sv.get("recordStatus").equals("C") || !sv.get("superSalesID").equals(salesID))
					continue;
				String[][] parts = {{"COM", sv.get("commission")}, {"TRA", sv.get("travel")}};
				for (int i = 0; i < parts.length; i++)
					if (!M.itis(M.undot(parts[i][1]), '0'))
						rows.addElement(new String[] {depositNo, salesName, salesID, parts[i][0], parts[i][1],
								SalesBenefit.getNewIncome(rate, parts[i][1]), SalesBenefit.getVat(rate, parts[i][1]),
								sv.get("submitDate")});
			}
		}
		return rows;
	}
}
