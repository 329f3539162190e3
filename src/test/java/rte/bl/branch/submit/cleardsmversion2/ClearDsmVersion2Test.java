package rte.bl.branch.submit.cleardsmversion2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import manit.Masic;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.Exits;
import utility.rteutility.LocalTask;

public class ClearDsmVersion2Test {

	static final String P = "rte.bl.branch.submit.cleardsmversion2.";

	@Before
	public void setUp() throws Exception {
		Data.freshHome();
	}

	static void submit(String file, String submitNo, String status, int rows) throws Exception {
		for (int i = 1; i <= rows; i++)
			Rows.put(file, "submitNo=" + submitNo + ";rpNo=00000000000" + i + ";sequenceRpno=001;sysDate=25690210;currentStatus="
				+ (i == 1 ? status : "P"));
	}

	// A year file's submit with a bounced row goes back to the current files, rows and voucher,
	// by the task or the script's year walk (the file's first submit too).
	@Test
	public void bouncedSubmitsRollBackFromTheYearFiles() throws Exception {
		submit("dsubmit69@cbranch", "101690000000", "B", 1);
		submit("dsubmit69@cbranch", "101690000001", "B", 2);
		submit("dsubmit69@cbranch", "101690000002", "P", 1);
		submit("dsubmit69@cbranch", "101690000003", "B", 1);
		Rows.put("summaryvoucher69@cbranch", "submitNo=101690000001;typeOfPolicy=O;payStatus=P", "submitNo=101690000003;typeOfPolicy=O;payStatus=P");
		Masic.build("dsubmit@cbranch");
		Masic.build("summaryvoucher@cbranch");
		assertEquals("Sucess.", LocalTask.exec(P + "BlRteRollBackClear", new Object[] {"101690000001", "69"}).value());
		assertEquals("Sucess.", LocalTask.exec(P + "BlRteRollBackClear", new Object[] {"101690000002", "69"}).value());
		assertEquals(2, Masic.opens("dsubmit@cbranch").fileSize());
		assertEquals(3, Masic.opens("dsubmit69@cbranch").fileSize());
		assertTrue(Masic.opens("summaryvoucher@cbranch").equal("101690000001OP"));
		Exits.run(P + "RollBackDsubmitByYYMM", "2", "69");
		assertEquals(4, Masic.opens("dsubmit@cbranch").fileSize());
		assertNull(Rows.get("dsubmit69@cbranch", "101690000000", "submitNo"));
		assertNull(Rows.get("dsubmit69@cbranch", "101690000003", "submitNo"));
		assertEquals(0, Masic.opens("summaryvoucher69@cbranch").fileSize());
	}

	// The days' paid submits move to the year and ss files, the one after a bounced submit too;
	// the one still bounced stays.
	@Test
	public void paidSubmitsOfTheDaysMoveToTheYearFiles() throws Exception {
		submit("dsubmit@cbranch", "101690000001", "P", 2);
		submit("dsubmit@cbranch", "101690000002", "B", 1);
		submit("dsubmit@cbranch", "101690000003", "P", 1);
		Rows.put("summaryvoucher@cbranch", "submitNo=101690000001;typeOfPolicy=O;payStatus=P", "submitNo=101690000002;typeOfPolicy=O;payStatus=P",
			"submitNo=101690000003;typeOfPolicy=O;payStatus=P");
		String[] empty = {"dsubmitss@cbranch", "summaryvoucherss@cbranch", "dsubmit69@cbranch", "summaryvoucher69@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Masic.build(empty[i]);
		try {
			Exits.run(P + "ClearDsubmitByYYMM", "25690201", "25690228");
		} finally {
			File[] logs = new File(".").listFiles();
			for (int i = 0; i < logs.length; i++)
				if (logs[i].getName().matches("(SubmitError|Log_).*25690201-25690228-.*\\.text"))
					logs[i].delete();
		}
		assertEquals(1, Masic.opens("dsubmit@cbranch").fileSize());
		assertEquals(3, Masic.opens("dsubmit69@cbranch").fileSize());
		assertEquals(3, Masic.opens("dsubmitss@cbranch").fileSize());
		assertTrue(Masic.opens("summaryvoucher69@cbranch").equal("101690000001"));
		assertTrue(Masic.opens("summaryvoucher69@cbranch").equal("101690000003"));
		assertTrue(Masic.opens("summaryvoucher@cbranch").equal("101690000002"));
		assertEquals(2, Masic.opens("summaryvoucherss@cbranch").fileSize());
	}

	// A row that neither the year file nor the ss file takes stays in the current file.
	@Test
	public void rowNoFileTakesStaysInPlace() throws Exception {
		submit("dsubmit@cbranch", "101690000001", "P", 1);
		Rows.put("dsubmit69@cbranch", "submitNo=101690000001;rpNo=000000000001;sequenceRpno=001;currentStatus=X",
			"submitNo=101690000001;rpNo=000000000001;sequenceRpno=2;currentStatus=X");
		Rows.put("dsubmitss@cbranch", "submitNo=101690000001;rpNo=000000000001;sequenceRpno=001;currentStatus=X");
		Masic.build("summaryvoucherss@cbranch");
		Masic.build("summaryvoucher@cbranch");
		Masic.build("summaryvoucher69@cbranch");
		try {
			Exits.run(P + "ClearDsubmitByYYMM", "25690201", "25690228");
		} finally {
			File[] logs = new File(".").listFiles();
			for (int i = 0; i < logs.length; i++)
				if (logs[i].getName().matches("(SubmitError|Log_).*25690201-25690228-.*\\.text"))
					logs[i].delete();
		}
		assertEquals("P", Rows.get("dsubmit@cbranch", "101690000001000000000001001", "currentStatus"));
	}

	// Submit numbers of the move list not found in the moved list are written to the map file.
	@Test
	public void unmatchedSubmitNumbersAreMapped() throws Exception {
		File csm = File.createTempFile("csm", ".txt", new File("/tmp"));
		File svdt = File.createTempFile("svdt", ".txt", new File("/tmp"));
		File map = new File("/tmp/map_" + csm.getName());
		try {
			Files.write(csm.toPath(), "101690000001\n101690000002\n".getBytes());
			Files.write(svdt.toPath(), "101690000001\n101690000003\n".getBytes());
			Exits.run(P + "CheckLogFile", csm.getName(), svdt.getName());
			assertEquals("101690000002\r\n", new String(Files.readAllBytes(map.toPath())));
		} finally {
			csm.delete();
			svdt.delete();
			map.delete();
		}
	}

	// Each submit number of the list is looked up in the current files and the year's: moved to
	// both year files, or still in the current ones. The list is in the site's /logfile/service
	// folder (made here when it can be, and then dropped again).
	@Test
	public void unmovedSubmitNumbersAreReported() throws Exception {
		File top = new File("/logfile");
		File dir = new File(top, "service");
		boolean madeTop = !top.exists();
		boolean madeDir = !dir.isDirectory() && dir.mkdirs();
		Assume.assumeTrue(dir.isDirectory());
		File list = File.createTempFile("unmove", ".txt", dir);
		File result = new File(dir, "Result_" + list.getName());
		try {
			submit("dsubmit68@cbranch", "101680000001", "P", 1);
			submit("dsubmit@cbranch", "101680000002", "P", 1);
			Rows.put("summaryvoucher68@cbranch", "submitNo=101680000001;typeOfPolicy=O;payStatus=P");
			Rows.put("summaryvoucher@cbranch", "submitNo=101680000002;typeOfPolicy=O;payStatus=P");
			Files.write(list.toPath(), "101680000001\n101680000002\n".getBytes());
			Exits.run(P + "CheckUnmoveFile", list.getName());
			assertEquals("68:101680000001:okMove->dsubmit::okMove->summaryvoucher:101680000001:completed!\r\n"
				+ "68:101680000002:unMove->dsubmit::unMove->summaryvoucher:okMove->dsubmit68:okMove->summaryvoucher68\r\n",
				new String(Files.readAllBytes(result.toPath())));
		} finally {
			list.delete();
			result.delete();
			if (madeDir)
				dir.delete();
			if (madeTop)
				top.delete();
		}
	}

	// A listed submit number moves to the year files row by row: a row the year file already
	// holds stays in the current file, and only the rows copied leave it.
	@Test
	public void listedSubmitMovesRowByRow() throws Exception {
		File top = new File("/logfile");
		File dir = new File(top, "service");
		boolean madeTop = !top.exists();
		boolean madeDir = !dir.isDirectory() && dir.mkdirs();
		Assume.assumeTrue(dir.isDirectory());
		File list = File.createTempFile("tank", ".txt", dir);
		try {
			submit("dsubmit@cbranch", "101690000001", "P", 2);
			Rows.put("dsubmit69@cbranch", "submitNo=101690000001;rpNo=000000000001;sequenceRpno=001;currentStatus=X");
			Rows.put("summaryvoucher@cbranch", "submitNo=101690000001;typeOfPolicy=O;payStatus=P");
			Masic.build("summaryvoucher69@cbranch");
			Files.write(list.toPath(), "101690000001\n".getBytes());
			Exits.run(P + "ClearSubmitByText", list.getName());
			assertEquals("P", Rows.get("dsubmit@cbranch", "101690000001000000000001", "currentStatus"));
			assertNull(Rows.get("dsubmit@cbranch", "101690000001000000000002", "submitNo"));
			assertEquals("X", Rows.get("dsubmit69@cbranch", "101690000001000000000001", "currentStatus"));
			assertEquals("P", Rows.get("dsubmit69@cbranch", "101690000001000000000002", "currentStatus"));
			assertTrue(Masic.opens("summaryvoucher69@cbranch").equal("101690000001"));
			assertEquals(0, Masic.opens("summaryvoucher@cbranch").fileSize());
		} finally {
			File[] logs = dir.listFiles();
			for (int i = 0; i < logs.length; i++)
				if (logs[i].getName().contains(list.getName()))
					logs[i].delete();
			if (madeDir)
				dir.delete();
			if (madeTop)
				top.delete();
		}
	}
}
