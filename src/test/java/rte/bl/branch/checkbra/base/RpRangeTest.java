package rte.bl.branch.checkbra.base;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Vector;

import layout.branch.checkbra.CheckRPRange;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;

public class RpRangeTest {

	@Test
	public void rangesAreWrittenToTheirFileFlagTheControlAndAreCopiedBack() throws Exception {
		Data.freshHome();
		Rows.put("checkcontrol2569@cbranch", "branchCode=001;month=03;wpIndex=A01;prepare=N");
		ArrayList<CheckRPRange> ranges = new ArrayList<CheckRPRange>();
		String[] marks = {"Y", "N"};
		for (int i = 0; i < marks.length; i++) {
			CheckRPRange r = CheckRPRange.newInstance();
			r.setCheck(marks[i]);
			ranges.add(r);
		}
		Result r = CheckTest.run("RteRpRange", new Object[] {"001", "22", "256903", ranges});
		assertEquals(0, r.status());
		assertEquals("Y", Rows.get("checkcontrol2569@cbranch", "00103A01", "prepare").trim());
		assertEquals(2, Masic.opens("checkrprange256900103" + "22@cbranch").fileSize());
		Rows.put("checkrprange256900103" + "03@cbranch", "check=Y;receiveDate=25690310;startNo=000000000200",
			"check=N;receiveDate=25690305;startNo=000000000100");
		Vector v = (Vector) CheckTest.run("RteSearchCheckRPRange", new String[] {"001", "256903", "03"}).value();
		assertEquals("12", ((String[]) v.elementAt(1))[2]);
		Mrecord t = Masic.opens((String) v.elementAt(2));
		StringBuffer got = new StringBuffer();
		for (boolean b = t.first(); b; b = t.next())
			got.append(t.get("check"));
		assertEquals("NY", got.toString());
	}
}
