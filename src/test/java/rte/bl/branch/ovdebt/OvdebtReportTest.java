package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import rte.bl.branch.ReportRun;
import testutil.Data;

/** Report tasks of the override and debt office. */
public class OvdebtReportTest {

	static void salesFiles() throws Exception {
		String[] f = {"person@sales", "oldperson@sales", "name@sales", "oldname@sales", "prenamecode@commontable"};
		for (int i = 0; i < f.length; i++)
			if (Masic.fileStatus(f[i]) <= 1)
				Data.put(f[i]);
	}

	@Test
	public void revokedBenefitBooksPostTheirSecondOverrideShare() throws Exception {
		Data.freshHome();
		salesFiles();
		String book = "B66011500A00000001";
		Data.put("tmptrn@ovdebt", "25660115|" + book + "|01|P0000001||||||101");
		Data.put("tmptrndetail@ovdebt", "25660115|" + book + "|01|256601|B00000001A|00000001|00001");
		Data.put("debttrn256601@ovdebt", "256512|B00000001A|00000001|00001|Malee||F|1000|100.00|EN02|01");
		Data.put("str256601@ovdebt", "D000000001|101|B00000001A|P0000001", "G000000001|101|D000000001|P0000002",
			"K000000001|101|G000000001|P0000003", "L0001|101|K000000001|P0000004", "|101|L0001|P0000005");
		Data.put("debttype@ovdebt", "01|Benefit revoked");
		Data.put("firstdebtdate@ovdebt");
		Data.put("adj256602@love");
		Data.put("lover2565@love", "95.00|5.00|L0001|12");
		assertEquals("1", ReportRun.run("rte.bl.branch.ovdebt.BlReportBenRevoke", "256601", "T"));
		Mrecord adj = Masic.opens("adj256602@love");
		assertEquals(1, adj.fileSize());
		assertTrue(adj.first());
		assertEquals("L0001|P0000004|256512|25660115|95.00|N", adj.get("strid") + "|" + adj.get("personID") + "|" + adj.get("performanceYYYYMM") + "|"
			+ adj.get("debtDate") + "|" + adj.get("pcFull").trim() + "|" + adj.get("updateFlag"));
		assertEquals(0, M.cmps(adj.get("newPremium"), "200"));
		assertEquals(0, M.cmps(adj.get("ov2"), "10"));
		Mrecord first = Masic.opens("firstdebtdate@ovdebt");
		assertTrue(first.equal("00000001256512256601"));
	}
}
