/*
 * Tests the debt type and debt department lookup tasks of the ovdebt package. Each lookup takes a
 * command (empty to list all, EQUAL, NEXT or PREV) and a code. Single-row results come back as raw
 * record bytes, which the code helper decodes with the file's ovdebt layout.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.Layout;
import manit.Record;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class AccessDebtCodesTest {

	/**
	 * Loads the result's record bytes into a record built from the file's ovdebt layout and
	 * returns its trimmed code field.
	 */
	static String code(Result r, String file) {
		Record rec = new Record(Layout.of("ovdebt", file));
		rec.putBytes((byte[]) r.value());
		return rec.get("code").trim();
	}

	@Test
	public void debtTypesAreListedAndBrowsed() throws Exception {
		Data.freshHome();
		String task = "rte.bl.branch.ovdebt.AccessDebtType";
		// no debt type file is an error, not a code that is not found
		assertEquals(-1, LocalTask.exec(task, new String[] {"EQUAL", "01"}).status());
		Data.put("debttype@ovdebt", "01|Fine", "04|Cheque", "09|Return premium");
		// An empty command and code list every row.
		Vector all = (Vector) LocalTask.exec(task, new String[] {"", ""}).value();
		assertEquals(3, all.size());
		assertEquals("04", code(LocalTask.exec(task, new String[] {"NEXT", "01"}), "debttype"));
		assertEquals("01", code(LocalTask.exec(task, new String[] {"PREV", "04"}), "debttype"));
		// NEXT from 00, a code below the first, answers 09, the last code, not 01.
		assertEquals("09", code(LocalTask.exec(task, new String[] {"NEXT", "00"}), "debttype"));
		// EQUAL for an absent code gives status 1, unlike the missing file above, which gives -1.
		assertEquals(1, LocalTask.exec(task, new String[] {"EQUAL", "05"}).status());
	}

	@Test
	public void debtDepartmentsAreListedAndFound() throws Exception {
		Data.freshHome();
		Data.put("debtdepart@ovdebt", "01|D1|Sales", "02|D2|Claims");
		String task = "rte.bl.branch.ovdebt.AccessDebtDepart";
		Vector all = (Vector) LocalTask.exec(task, new String[] {"", ""}).value();
		// List entries are code, dash and the third field, padded; runs of spaces are collapsed
		// before comparing.
		assertEquals("02 - Claims", ((String) all.elementAt(1)).replaceAll(" +", " ").trim());
		assertEquals("02", code(LocalTask.exec(task, new String[] {"EQUAL", "02"}), "debtdepart"));
		assertEquals(1, LocalTask.exec(task, new String[] {"EQUAL", "03"}).status());
	}
}
