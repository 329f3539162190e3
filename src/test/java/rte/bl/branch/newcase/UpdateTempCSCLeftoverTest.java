package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;

public class UpdateTempCSCLeftoverTest {

	// Branch.non_agent is read from brafile@commontable when the class loads, so the script runs
	// in a JVM of its own on this data folder.
	@Test
	public void nonAgentBranchesMoveToTheNextChannelCodes() throws Exception {
		File home = Data.freshHome();
		Data.put("brafile@commontable", "101|Bangrak|M", "701|Direct|N", "702|Phone|N", "814|Staff|N");
		Data.put("nbtmppolo@cbranch", "C03|00000010", "701|00000005", "814|00000007");
		Data.put("nbtmppoli@cbranch", "701|00000050", "702|00000060");
		String[] cmd = {System.getProperty("java.home") + "/bin/java", "-Dmasic.home=" + home.getPath(), "-cp",
			System.getProperty("java.class.path"), UpdateTempCSC.class.getName()};
		Process p = new ProcessBuilder(cmd).directory(home).redirectErrorStream(true).inheritIO().start();
		assertEquals(0, p.waitFor());

		String polo = "nbtmppolo@cbranch", poli = "nbtmppoli@cbranch";
		assertEquals("00000005", Rows.get(polo, "C04", "nextSequence"));
		assertEquals("00000050", Rows.get(poli, "C04", "nextSequence"));
		assertNull(Rows.get(polo, "701", "nextSequence"));
		assertNull(Rows.get(poli, "701", "nextSequence"));
		// 702 has no nbtmppolo row and 814 is never moved.
		assertEquals("00000060", Rows.get(poli, "702", "nextSequence"));
		assertEquals("00000007", Rows.get(polo, "814", "nextSequence"));
		assertNull(Rows.get(polo, "C05", "nextSequence"));
	}
}
