package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class ChangeStridTest {

	@Test
	public void codeIsRenamedInStructureSalesEfficiencyAndPremiumFiles() throws Exception {
		Data.freshHome();
		String m = "255601";
		Data.put("str" + m + "@ovdebt", "G000000001|101|D00000001U|31000001", "D00000001U|101|B00000001A|31000002");
		Data.put("osal" + m + "@ovdebt", "100.00|0.00|D00000001U|101");
		Data.put("debtefcy" + m + "@ovdebt", "80.00||||||D00000001U");
		Data.put("spp" + m + "@ovdebt", "D00000001U|1|50", "D00000001U|2|60", "D00000002U|1|70");
		assertEquals(Boolean.TRUE, LocalTask.exec("rte.bl.branch.ovdebt.ChangeStrid", new String[] {"D00000001U", "D00000001S", m}).value());
		Mrecord str = Masic.opens("str" + m + "@ovdebt");
		assertEquals(true, str.equal("D00000001S"));
		assertEquals(true, str.equal("B00000001A"));
		assertEquals("D00000001S", str.get("parstrid"));
		assertEquals(true, Masic.opens("osal" + m + "@ovdebt").equal("D00000001S"));
		assertEquals(true, Masic.opens("debtefcy" + m + "@ovdebt").equal("D00000001S"));
		Mrecord spp = Masic.opens("spp" + m + "@ovdebt");
		String ids = "";
		for (boolean ok = spp.first(); ok; ok = spp.next())
			ids += spp.get("strid") + " ";
		assertEquals("D00000001S D00000001S D00000002U ", ids);
	}
}
