package rte.bl.branch.repsale;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;

public class CollectStrTest
{
	@Test
	public void structureOfTheOpenBranchesIsCollectedWithNames() throws Exception
	{
		Data.freshHome();
		Data.put("brafile@commontable", "001|One|M|Y", "002|Two|M|N");
		Rows.put("str6001001@repsale", "strid=B000000001;parstrid=D000000001;star=N");
		Rows.put("struct@sales", "strid=B000000001;salesID=S000000001;parentStrid=D000000001");
		Rows.put("person@sales", "salesID=S000000001;nameID=N000000001");
		Rows.put("name@sales", "nameID=N000000001;firstName=Mana;lastName=Dee");
		Data.put("oldperson@sales");
		Data.put("oldname@sales");
		Data.put("license@license");
		// step 1 of the batch, as its main runs it after pointing its log away
		new CollectStr("6001");
		assertEquals("Mana", Rows.get("sstr6001@repsale", "2B000000001", "fname").trim());
		assertEquals("001", Rows.get("sstr6001@repsale", "2B000000001", "branch"));
		assertEquals("D000000001", Rows.get("sstr6001@repsale", "2B000000001", "parstrid"));
	}

	// A branch with no structure file of the month is skipped; the next branch is still collected.
	@Test
	public void aBranchWithoutItsFileIsSkipped() throws Exception
	{
		Data.freshHome();
		Data.put("brafile@commontable", "001|One|M|Y", "002|Two|M|Y");
		Rows.put("str6001002@repsale", "strid=B000000002;parstrid=D000000001;star=N");
		Rows.put("struct@sales", "strid=B000000002;salesID=S000000002;parentStrid=D000000001");
		new CollectStr("6001");
		assertEquals("002", Rows.get("sstr6001@repsale", "2B000000002", "branch"));
	}
}
