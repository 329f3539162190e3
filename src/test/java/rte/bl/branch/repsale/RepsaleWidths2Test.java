package rte.bl.branch.repsale;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import manit.Masic;
import manit.Mrecord;
import rte.bl.branch.Rows;
import testutil.Data;

public class RepsaleWidths2Test
{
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
