package utility.cfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import manit.Mrecord;

import org.junit.Test;

import testutil.Data;

public class CFileTest
{
	@Test
	public void rowsPutAreReadByKey() throws Exception
	{
		File home = Data.freshHome();
		new File(home, "cbranch").mkdirs();
		FileWriter w = new FileWriter(new File(home, "cbranch/holi2565.layout"));
		w.write("zone 2\nmonthOfYear 2\ndayOfMonth 2\nkey zone monthOfYear dayOfMonth\n");
		w.close();
		Data.put("holi2565@cbranch", "01|01|03", "01|02|14", "02|01|03");

		Mrecord r = CFile.opens("cbranch", "holi2565");
		assertTrue(r.great("0101"));
		assertEquals("03", r.get("dayOfMonth"));
		assertTrue(r.next());
		assertEquals("02", r.get("monthOfYear"));
		assertTrue(r.next());
		assertEquals("02", r.get("zone"));
		assertFalse(r.next());
		r.set("zone", "01");
		r.set("monthOfYear", "02");
		r.set("dayOfMonth", "14");
		assertFalse(r.insert());
		assertEquals(3, CFile.opens("holi2565@cbranch").fileSize());
	}
}
