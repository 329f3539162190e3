package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;

public class BlMaintainAdjustOverTest {

	@Test
	public void aPolicysAdjustmentShowsItsInsuredAndTheUnitsOverAndSpecialPremiums() throws Exception {
		Data.freshHome();
		String[] empty = {"indmast@mstpolicy", "ordmast@mstpolicy", "whlmast@mstpolicy", "universallife@universal",
				"nbapplication@cbranch", "nbinsured@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		Mrecord ord = CFile.opens("ordmast@mstpolicy");
		ord.set(' ');
		ord.set("policyNo", "10000001");
		ord.set("planCode", "OP01");
		ord.set("nameID", "N000000001");
		ord.insert();
		Data.put("name@mstperson", "1234567890123|Somchai|Dee");
		Mrecord name = CFile.opens("name@mstperson");
		name.first();
		name.set("nameID", "N000000001");
		name.update();
		Data.put("over255601@cbranch", "007|B00700001V|S000000001|000000010000|000000002000");
		Data.put("spprem255601@cbranch", "007|B00700001V|1|1|0000000500|000010000", "007|B00700002V|1|1|0000000700|000010000");

		Result r = new BlMaintainAdjustOver().execute(new String[] {"10000001", "255601", "007", "B00700001V"});

		assertEquals(0, r.status());
		Vector v = (Vector) r.value();
		String[] data = (String[]) ((Vector) v.get(0)).get(0);
		assertEquals("Somchai", data[0].trim().split(" +")[0]);
		assertEquals("O", data[1]);
		assertEquals("OP01", data[2]);
		assertEquals("000000010000", ((String[]) ((Vector) v.get(1)).get(0))[3]);
		assertEquals(1, ((Vector) v.get(2)).size());
		assertEquals("0000000500", ((String[]) ((Vector) v.get(2)).get(0))[3]);
		assertEquals(-1, new BlMaintainAdjustOver().execute(new String[] {"99999999", "255601", "007", "B00700001V"}).status());
	}
}
