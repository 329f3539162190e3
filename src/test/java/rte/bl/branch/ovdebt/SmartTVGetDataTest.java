/*
 * Checks two call forms of the SmartTV data task. With a month, a branch and a code, it joins the
 * spt rows of each second code into one row, with the type 1 and type 2 amounts in separate
 * columns and the override income and date from the override store. With a leading A, it returns
 * several Vectors, and the second holds structure rows whose column 5 is a date from history, or
 * zeros when there is none.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class SmartTVGetDataTest {

	@Test
	public void splitRowsOfOneCodeJoinInOneRowWithTheOfficersIncome() throws Exception {
		Data.freshHome();
		String ym = "256701";
		// B00000009A has a type 1 row and a type 2 row, while B00000008A has only type 2. The
		// B00000002A row belongs to another code.
		Data.put("spt" + ym + "@cbranch", "101|B00000001A|B00000009A|1|100||20240101|S1|S9|3",
			"101|B00000001A|B00000009A|2|200||20240102|S1|S9|3", "101|B00000001A|B00000008A|2|50||20240101|S1|S8|1",
			"101|B00000002A|B00000009A|1|70||20240101|S2|S9|1");
		// The override row is keyed by branch 101, type SPD and the majority code B00000001A.
		Data.put("override" + ym + "@cbranch", "|1|20240210||3000|101|SPD|B00000001A");
		Vector v = (Vector) LocalTask.exec("rte.bl.branch.ovdebt.SmartTVGetData", new String[] {ym, "101", "B00000001A"}).value();
		assertEquals(2, v.size());
		String[] a = (String[]) v.elementAt(0), b = (String[]) v.elementAt(1);
		// B00000008A has no type 1 row, so column 3 is 0 and column 4 is 50. The override income
		// 3000 and date 20240210 follow.
		assertEquals("B00000008A|0|50|3000|20240210", a[1] + "|" + a[3].trim() + "|" + a[4].trim() + "|" + a[5].trim() + "|" + a[6]);
		// The two B00000009A rows merge into one row: 100 in the type 1 column and 200 in the type
		// 2 column.
		assertEquals("B00000009A|100|200", b[1] + "|" + b[3].trim() + "|" + b[4].trim());
	}

	@Test
	public void unitsOfAMonthWithoutItsOptionalFilesGetTheirOwnStatusDates() throws Exception {
		Data.freshHome();
		// M000000001 has the two units C000000001 and C000000002 under it, with sales persons
		// S000000001 and S000000002.
		Data.put("struct@sales", "M000000001|SM00000001|P000000001", "P000000001||P000000002", "P000000002||P000000003",
			"C000000001|S000000001|M000000001", "C000000002|S000000002|M000000001");
		Data.put("efcy256701@cbranch", "101|C000000001", "101|C000000002");
		Data.put("history@sales", "S000000001|B000000001|01|25600101");
		// These stores are created empty so that the task can open them for the month.
		String[] empty = {"override256701@cbranch", "spt256701@cbranch", "accfile@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		Vector v = (Vector) LocalTask.exec("rte.bl.branch.ovdebt.SmartTVGetData", new String[] {"A", "256701", "101", "M000000001"}).value();
		Vector str = (Vector) v.elementAt(1);
		// S000000001 has a history row that gives 25600101, while S000000002 has none and gets
		// 00000000.
		assertEquals("25600101|00000000", ((String[]) str.elementAt(0))[5] + "|" + ((String[]) str.elementAt(1))[5]);
	}
}
