/*
 * Runs the InsertTarget script over a CSV of person IDs and yearly targets for year 2567, then
 * checks the monthly targets it stores in the targ file under the seller's sales ID. The seller is
 * found through person@sales by person ID. A line whose ID matches nobody, or whose fields are not
 * numeric, adds no row, so the file holds one row.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;

public class TargetScriptTest {

	File home;

	@Before
	public void home() throws Exception {
		home = Data.freshHome();
		manit.Masic.build("targ2567@cbranch");
		manit.Masic.build("oldperson@sales");
	}

	@Test
	public void yearlyTargetsOfACsvGoToTheSellersFoundByPersonID() throws Exception {
		Rows.put("person@sales", "salesID=S000000001;personID=12345678");
		File csv = new File(home, "targ.csv");
		FileWriter w = new FileWriter(csv);
		// The first line's quotes are read through to 12345678 and 120000, the second ID has no
		// seller, and the third line is not numeric.
		w.write("\"12345678\",\"120000\"\n99999999,5\nshort,1\n");
		w.close();
		InsertTarget.main(new String[] {"2567", csv.getPath(), "Y"});
		assertEquals("120000.00", Rows.get("targ2567@cbranch", "S000000001", "totalComMonth01").trim());
		// 120000 is below one step of 5000000, so the whole target lands in month one and month
		// twelve stays at zero.
		assertEquals("0.00", Rows.get("targ2567@cbranch", "S000000001", "totalComMonth12").trim());
		assertEquals(1, manit.Masic.opens("targ2567@cbranch").fileSize());
	}

	@Test
	public void aTargetPastElevenStepsOf5000000KeepsWhatIsLeftInMonthOne() throws Exception {
		Rows.put("person@sales", "salesID=S000000001;personID=12345678");
		File csv = new File(home, "targ.csv");
		FileWriter w = new FileWriter(csv);
		w.write("12345678,70000000\n");
		w.close();
		InsertTarget.main(new String[] {"2567", csv.getPath(), "Y"});
		// 70000000 less eleven months of 5000000 each leaves 15000000 for month one, while month
		// twelve gets a 5000000 step.
		assertEquals("15000000.00", Rows.get("targ2567@cbranch", "S000000001", "totalComMonth01").trim());
		assertEquals("5000000.00", Rows.get("targ2567@cbranch", "S000000001", "totalComMonth12").trim());
	}
}
