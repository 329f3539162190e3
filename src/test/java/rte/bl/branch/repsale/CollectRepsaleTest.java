package rte.bl.branch.repsale;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import manit.Masic;
import manit.Mrecord;
import rte.bl.branch.Rows;
import testutil.Data;

public class CollectRepsaleTest
{
	@Test
	public void reportRowsOfEveryLevelOfTheStructureWithItsNames() throws Exception
	{
		Data.freshHome();
		Rows.put("tempstrefcy6002@repsale", "line=1;ocode=O01;scode=S01;lcode=L01;hcode=H01;gcode=G0101;dcode=D00000000A;ucode=B00000000A;flag=3;force=9;lapse=1;ncase=2;tcom=100;fprem=1000",
			"line=1;ocode=O01;scode=S01;lcode=L01;hcode=H01;gcode=G0101;dcode=D00000000A;ucode=B00000000T;flag=3;force=4;lapse=0;ncase=1;tcom=50;fprem=500");
		Rows.put("sstr6002@repsale", "line=1;strid=GG01.01;fname=Group one", "line=1;strid=B00000000A;star=Y");
		String[] f = {"target12560@repsale", "target22560@repsale", "rsxxyymm015912@repsale", "rsxxyymm115902@repsale", "rsxxyymm116001@repsale"};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i]);
		// step 5 of the batch, as its main runs it after pointing its log away
		new CollectRepsale("6002");
		Mrecord st = Masic.opens("rsst6002@repsale");
		assertEquals(8, st.fileSize());
		assertEquals("Group one", Rows.get("rsst6002@repsale", "1O01S01L01H01G0101", "Fname").trim());
		Mrecord rs = Masic.opens("rsxxyymm016002@repsale");
		assertEquals(7, rs.fileSize());
		rs.equal("1GG0101");
		// the group's two units (one a star: 50.00%), its division, cases and first-year premium; then H, L, S, O, line and all
		assertEquals("GG0101|000002|000001|00001|000003|000000001500|05000", rs.get("Codes").trim() + "|" + rs.get("Bssum") + "|" + rs.get("Dssum") + "|" + rs.get("Bstar") + "|" + rs.get("Ncase") + "|" + rs.get("Fprem") + "|" + rs.get("Pbstar").trim());
	}

	@Test
	public void aLinesTargetPremiumOfTheMonthGoesOnItsLRow() throws Exception
	{
		Data.freshHome();
		Rows.put("tempstrefcy6002@repsale", "line=1;ocode=O01;scode=S01;lcode=L01;hcode=H01;gcode=G0101;dcode=D00000000A;ucode=B00000000A;flag=3;force=9;ncase=2;fprem=1000");
		Data.put("sstr6002@repsale");
		// line 1 reads target2 of the year, keyed by month and L code; January's row and target1 are not read
		Data.put("target22560@repsale", "02|L01|000012345", "01|L01|000099999");
		Data.put("target12560@repsale", "02|L01|000077777");
		String[] f = {"rsxxyymm015912@repsale", "rsxxyymm115902@repsale", "rsxxyymm116001@repsale"};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i]);
		new CollectRepsale("6002");
		Mrecord rs = Masic.opens("rsxxyymm016002@repsale");
		rs.equal("1LL01");
		assertEquals("000000012345", rs.get("Bprem"));
		// and it sums up through S and O
		rs.equal("1OO01");
		assertEquals("000000012345", rs.get("Bprem"));
	}
}
