/*
 * Checks UpdateBranch.updateToRider, which turns a case's extra-premium rows into rider rows
 * carrying mortality (EM) and underwriting (EU) extras. The application record it reads is built
 * by hand from a layout.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;

import insure.RiderType;
import manit.Layout;
import manit.Mrecord;
import manit.Record;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;

public class UpdateBranchTest {

	@Test
	public void extraPremiumsAreSplitIntoMortalityAndUnderwritingParts() throws Exception {
		Data.freshHome();
		Data.put("hrid6701@cunderwrite", "A00000001|50000|N|400|AB ");
		Data.put("extra6701@cunderwrite", "A00000001|0|50|05|2|" + RiderType.LIFE, "A00000001|600|25|03|4|AB");
		CFile.build("nbrider@cbranch");

		Layout l = new Layout();
		String[] f = {"planCode", "insureAge", "sex", "effectiveDate", "occupationType", "mode", "lifeSum", "lifePremium", "payYear"};
		// Each width belongs to the field at the same position, and the values below are padded to
		// these widths.
		int[] w = {4, 3, 1, 8, 1, 1, 9, 9, 2};
		for (int i = 0; i < f.length; i++)
			l.field(f[i], 'T', w[i]);
		Record appl = new Record(l);
		appl.set(new String[]{"O001", "30", "M", "25670101", "1", "2", "100000", "1000", "20"});

		Mrecord rider = CFile.opens("nbrider@cbranch");
		UpdateBranch.updateToRider("A00000001", "T0000001", appl, null, CFile.opens("hrid6701@cunderwrite"),
			CFile.opens("extra6701@cunderwrite"), rider);

		// life: EM 50% of 1000; EU 2 a thousand of 100000 a year, paid half-yearly
		rider.equal("T0000001" + RiderType.LIFE);
		// Worked: 50% of a lifePremium of 1000 gives an EM of 500. 2 per thousand of 100000 is 200
		// a year, halved to 100 for mode 2.
		assertEquals("S", rider.get("status"));
		assertEquals("00000500", rider.get("extraEM"));
		assertEquals("00000100", rider.get("extraEU"));
		assertEquals("05", rider.get("extraYear"));
		// rider: EU 4 a thousand of 50000 a year paid half-yearly, EM the rest of the 600 extra
		rider.equal("T0000001AB");
		// 4 per thousand of the rider's 50000 sum is 200, halved to an EU of 100. 600 - 100 leaves
		// 500 for EM.
		assertEquals("00000100", rider.get("extraEU"));
		assertEquals("00000500", rider.get("extraEM"));
	}
}
