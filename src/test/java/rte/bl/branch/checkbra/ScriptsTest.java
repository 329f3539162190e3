/*
 * Runs two batch entry points directly through main, against data seeded in a fresh home. The
 * first test builds the 2569 employee audit table with SetAuditemployee and reads it back through
 * AuditBookTest.rows. The second exports planstaff to a semicolon-separated file with
 * RtaPlanstaff, then loads a hand-written file back with LoadPlanStaff.
 */
package rte.bl.branch.checkbra;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;

import testutil.Data;
import utility.support.DateInfo;

public class ScriptsTest {

	@Test
	public void auditEmployeesOfOpenMainAndProvincialBranches() throws Exception {
		Data.freshHome();
		// Fixing the default date makes every row's dataDate 25690105; it is reset to null at the
		// end so later code sees the normal date.
		DateInfo.setDefaultDate("25690105");
		// Only employees of 001 and 003 are expected. Branch 002 is flagged N and 004 has type A,
		// so E000002 and E000004 are left out.
		Data.put("brafile@commontable", "001|Bangrak|M|Y", "002|Silom|P|N", "003|Lamphun|P|Y", "004|Agency|A|Y");
		Data.put("employee@srvpayroll", "E000001|N1|||||||001|||||25600101", "E000002|N2|||||Clerk||002",
			"E000003|N3|||||Clerk||003|||||25610101", "E000004|N4|||||||004");
		Data.put("name@srvpayroll", "N1|Malee|Dee||Ms.", "N3|Somchai|Jai||Mr.");
		Data.put("auditemployee2569@cbranch");
		SetAuditemployee.main(new String[] {"2569"});
		// The name column joins the title and first name from name@srvpayroll, for example Ms.
		// Malee; the surname is not included.
		assertEquals("[001|E000001|Ms. Malee||25600101|25690105, 003|E000003|Mr. Somchai|Clerk|25610101|25690105]",
			AuditBookTest.rows("auditemployee2569@cbranch",
				new String[] {"branch", "employeeID", "name", "position", "entryDate", "dataDate"}).toString().replaceAll(" +", " "));
		DateInfo.setDefaultDate(null);
	}

	@Test
	public void planStaffIsExportedAndLoadedBack() throws Exception {
		Data.freshHome();
		Data.put("planstaff@cbranch", "0012|01|E000011", "0012|02|E000012");
		// RtaPlanstaff writes planstaff.txt into the working directory. The header quotes the
		// field names, and each data row ends with a semicolon and a space.
		File out = new File("planstaff.txt");
		RtaPlanstaff.main(new String[0]);
		String text = new String(Files.readAllBytes(out.toPath()));
		out.delete();
		assertEquals("\"referenceNo\";\"seq\";\"employeeID\";\n0012;01;E000011; \n0012;02;E000012; \n", text);

		// A second fresh home means the rows read back later come only from the loaded file.
		Data.freshHome();
		File in = new File("/c/rte/bl/branch/checkbra/planstaff.txt");
		// LoadPlanStaff reads from this fixed absolute path. made records whether /c had to be
		// created, so that the finally block removes the created directories, walking up to but
		// not including the root.
		boolean made = !new File("/c").exists();
		in.getParentFile().mkdirs();
		FileOutputStream f = new FileOutputStream(in);
		f.write("0013;01;E000021\n0013;02;E000022\nbad\n0013;03;E000023\n".getBytes());
		f.close();
		try {
			LoadPlanStaff.main(new String[0]);
		} finally {
			in.delete();
			if (made)
				for (File d = in.getParentFile(); d != null && !d.getPath().equals("/"); d = d.getParentFile())
					d.delete();
		}
		// A short line ends the load.
		assertEquals("[0013|01|E000021, 0013|02|E000022]",
			AuditBookTest.rows("planstaff@cbranch", new String[] {"referenceNo", "seq", "employeeID"}).toString());
	}
}
