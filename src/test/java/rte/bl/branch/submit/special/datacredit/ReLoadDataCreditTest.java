/*
 * Checks two loaders of a temporary text file: the ':' loader writes rows into dsubmitinfo and
 * stops at the first blank line, and the '|' loader only prints the split columns and the
 * unchanged row count.
 */
package rte.bl.branch.submit.special.datacredit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import testutil.Exits;

public class ReLoadDataCreditTest {

	// A text of ':' columns is loaded into dsubmitinfo up to its first blank line; the '|' reader
	// only prints the columns.
	@Test
	public void textIsLoadedIntoDsubmitinfo() throws Exception {
		Data.freshHome();
		File f = File.createTempFile("dsinfo", ".txt");
		try {
			// The blank third line hides the fourth row from the loader, so dsubmitinfo ends with
			// two rows.
			Files.write(f.toPath(), "P:25690210:101:1:PL01:7:1:000001000\nN:25690211:101:2:PL02:1: :000000500\n\nP:25690212:101:1:PL03:7:1:000000100\n".getBytes());
			Exits.run("rte.bl.branch.submit.special.datacredit.ReLoadFileTextIntoMmsRandomFile", f.getPath());
			Mrecord m = Masic.opens("dsubmitinfo@cbranch");
			assertEquals(2, m.fileSize());
			// The key joins the first three columns of the second line (N, 25690211, 101),
			// positioning the record on that row.
			assertTrue(m.equal("N25690211101"));
			assertEquals("PL02|000000500", m.get("planCode") + "|" + m.get("premium"));
			Files.write(f.toPath(), "A|B\nC\n".getBytes());
			String out = Exits.run("rte.bl.branch.submit.special.datacredit.ReLoadFileTextIntoMmsFile", f.getPath());
			// "A|B" prints as A and B on their own lines; the count stays 2 because this reader
			// writes nothing.
			assertTrue(out, out.contains("\nA\nB\nC\n") && out.contains("masicFile.fileSize() = 2"));
		} finally {
			f.delete();
		}
	}
}
