package rte.bl.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class FileMakerTest
{
	@Test
	public void fileMakerRunsTheReportInItsOwnJvmAndRecordsItsStatus() throws Exception
	{
		File home = Data.freshHome();
		new File(home, "cbranch").mkdirs();
		FileWriter w = new FileWriter(new File(home, "cbranch/move255303.layout"));
		w.write("senderBranch 3\npolicyNo 8\nmoveDate 8\nkey senderBranch policyNo\n");
		w.close();
		Data.put("move255303@cbranch", "061|11111111|25530301", "061|22222222|25530302", "062|33333333|25530303");
		Data.put("rptbranchseq@rptbranch");
		Data.put("reportstatus@rptbranch");
		Result r = LocalTask.exec("rte.bl.branch.FileMaker",
			new String[] {"rptbranch", "rte.bl.branch.tick.SearchTestFirst", "rptbranch", "255303", "061"});
		assertEquals(0, r.status());
		String temp = (String)r.value();
		assertEquals("rptbranch00000000@rptbranch", temp);
		Mrecord st = null;
		for (int i = 0; i < 600; i++) {
			st = Masic.opens("reportstatus@rptbranch");
			if (st.equal(temp))
				break;
			Thread.sleep(100);
		}
		new File("/tmp/" + temp).delete();
		assertEquals("1", st.get("status").trim());
		String rows = new String(Files.readAllBytes(new File(home, "rptbranch/rptbranch00000000").toPath()));
		assertEquals("1111111125530301" + "2222222225530302", rows);
		assertEquals(2, LocalTask.exec("rte.bl.branch.FileMaker", new String[] {"rptbranch"}).status());
	}
}
