package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class GetDetailUnitQuotaTest {

	@Test
	public void unitsUnderTheMakersDivisionsAreCountedByQuota() throws Exception {
		Data.freshHome();
		String m = "255601";
		Data.put("str" + m + "@ovdebt", "G000000001|101|D12345678A|12345678", "D12345678A|101|B00000001A|1", "D12345678A|101|B00000002A|2",
			"D12345678A|101|B00000003X|3", "D12345678A|101|B00000004A|4");
		Data.put("osal" + m + "@ovdebt", "12000.00|0.00|B00000001A|101", "100.00|0.00|B00000002A|101", "12000.00|0.00|B00000003X|101",
			"6000.00|0.00|B00000004A|101");
		Data.put("debtbnf" + m + "@ovdebt", "T0001|25560115|A00001|001|O|0000010|B00000004A");
		// the commission taken off the score is the transaction's
		Data.put("debttrn" + m + "@ovdebt", "255601|B00000004A|P0000001|T0001|||||5000.00");
		// gPersonIDBuild | appointMonth | gPersonIDLapse | retireMonth | bCode: the maker 12345678 built one unit this
		// month and took over one, built in 255512, that retired this month
		Data.put("buildunit@cbranch", "12345678|255601|||B12345679A", "12345670|255512|12345678|255601|B12345680A");
		Data.put("ovspecial@cbranch");
		String[] r = (String[]) LocalTask.exec("rte.bl.branch.ovdebt.GetDetailUnitQuota", new String[] {m, "G000000001"}).value();
		assertEquals("001|001|002|001", r[0] + "|" + r[1] + "|" + r[2] + "|" + r[3]);
	}
}
