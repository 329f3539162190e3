package rte.bl.branch.cheque;

import static org.junit.Assert.assertEquals;

import manit.Mrecord;

import org.junit.After;
import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class ChequeDishonourTest
{
	@After
	public void today()
	{
		DateInfo.setDefaultDate(null);
	}

	// The monthly batch takes last month's unpaid cheques of each branch: a service (LE) cheque's
	// service row turns C, and the cheque is stamped D as done, so the next run skips it.
	@Test
	public void batchBounceCancelsLastMonthsServiceCheque() throws Exception
	{
		Data.freshHome();
		DateInfo.setDefaultDate("25690215");
		Rpt.rec("brafile@commontable", "branch=001");
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=014", "accountNo=5550001", "chequeNo=0000123",
			"paymentID=PID000000001", "submitNo=LE0000000077", "status=N", "statusDate=25690110",
			"sysDate=25690105", "payerFlag=0", "amount=100");
		Rpt.rec("servicecheque@srvservice", "submitBranch=001", "paymentID=0000000077", "transactionDate=25690105",
			"serviceType=LE", "status=Y");
		RteBatchChequeBounce.main(new String[] {"9004050"});
		Mrecord s = Rpt.find("servicecheque@srvservice", 3, "001");
		assertEquals("C", s.get("status"));
		assertEquals("9009999", s.get("userID"));
		Mrecord c = Rpt.find("cheque@cbranch", 0, "014");
		assertEquals("D", c.get("mprint"));
		assertEquals("25690215", c.get("statusDate"));
	}

	// Two new-case cheques of last month, each its own payment, links blank as InsertCheque writes
	// them: both groups are bounced (stamped D), the last one too, by either batch.
	@Test(timeout = 60000)
	public void batchBounceBouncesEveryPaymentGroupOfTheBranch() throws Exception
	{
		String[] batch = {"cheque", "cheque.autocheque"};
		for (int b = 0; b < batch.length; b++)
		{
			Data.freshHome();
			DateInfo.setDefaultDate("25690215");
			String[] files = {"dsubmit@cbranch", "orctrl@receipt", "irctrl@receipt", "wrctrl@receipt", "irctrl2569@receipt",
				"orctrl2569@receipt", "wrctrl2569@receipt", "ordmast@mstpolicy", "indmast@mstpolicy", "whlmast@mstpolicy",
				"name@mstperson", "refuse@cunderwrite"};
			for (int i = 0; i < files.length; i++)
				Data.put(files[i]);
			Rpt.rec("brafile@commontable", "branch=001");
			for (int i = 1; i <= 2; i++)
				Rpt.rec("cheque@cbranch", "branch=001", "bankCode=014", "accountNo=5550001", "chequeNo=000012" + i,
					"paymentID=CL690000000" + i, "submitNo=SN000000000" + i, "status=N", "statusDate=25690110",
					"sysDate=25690105", "payerFlag=0", "amount=100");
			Class.forName("rte.bl.branch." + batch[b] + ".RteBatchChequeBounce").getMethod("main", String[].class)
				.invoke(null, new Object[] {new String[] {"9004050"}});
			for (int i = 1; i <= 2; i++)
				assertEquals(batch[b], "D", Rpt.find("cheque@cbranch", 1, "001CL690000000" + i).get("mprint"));
		}
	}

	// A cheque whose submit number is in no dsubmit file (the current one holds only a later
	// submit, and there are no year files) is still bounced.
	@Test(timeout = 60000)
	public void batchBounceGoesOnWhenASubmitIsInNoDsubmitFile() throws Exception
	{
		Data.freshHome();
		DateInfo.setDefaultDate("25690215");
		String[] files = {"orctrl@receipt", "irctrl@receipt", "wrctrl@receipt", "irctrl2569@receipt", "orctrl2569@receipt",
			"wrctrl2569@receipt", "ordmast@mstpolicy", "indmast@mstpolicy", "whlmast@mstpolicy", "name@mstperson",
			"refuse@cunderwrite"};
		for (int i = 0; i < files.length; i++)
			Data.put(files[i]);
		Rpt.rec("dsubmit@cbranch", "submitNo=SN0000000009");
		Rpt.rec("brafile@commontable", "branch=001");
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=014", "accountNo=5550001", "chequeNo=0000121",
			"paymentID=CL6900000001", "submitNo=SN0000000001", "status=N", "statusDate=25690110",
			"sysDate=25690105", "payerFlag=0", "amount=100");
		RteBatchChequeBounce.main(new String[] {"9004050"});
		assertEquals("D", Rpt.find("cheque@cbranch", 1, "001CL6900000001").get("mprint"));
	}

	// A new-case cheque whose submit number is in neither this year's nor an older dsubmit file:
	// the batch still bounces it and ends.
	@Test(timeout = 20000)
	public void batchBounceEndsWhenASubmitIsInNoDsubmitFile() throws Exception
	{
		Data.freshHome();
		DateInfo.setDefaultDate("25690215");
		String[] files = {"orctrl@receipt", "irctrl@receipt", "wrctrl@receipt", "irctrl2569@receipt", "orctrl2569@receipt",
			"wrctrl2569@receipt", "ordmast@mstpolicy", "indmast@mstpolicy", "whlmast@mstpolicy", "name@mstperson", "refuse@cunderwrite"};
		for (int i = 0; i < files.length; i++)
			Data.put(files[i]);
		Rpt.rec("dsubmit@cbranch", "submitNo=SN0000000009", "rpNo=9", "payStatus=N");
		Rpt.rec("brafile@commontable", "branch=001");
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=014", "accountNo=5550001", "chequeNo=0000121",
			"paymentID=CL6900000001", "submitNo=SN0000000001", "status=N", "statusDate=25690110",
			"sysDate=25690105", "payerFlag=0", "amount=100");
		rte.bl.branch.cheque.autocheque.RteBatchChequeBounce.main(new String[] {"9004050"});
		assertEquals("D", Rpt.find("cheque@cbranch", 1, "001CL6900000001").get("mprint"));
	}

	// A dishonoured cheque is put to status D; with a submit number given it is stamped D as
	// done, then E on a second call; an unknown cheque is refused.
	@Test
	public void dishonourStatusAndDoneStamp() throws Exception
	{
		Data.freshHome();
		DateInfo.setDefaultDate("25690215");
		Rpt.rec("cheque@cbranch", "branch=001", "bankCode=014", "accountNo=5550001", "chequeNo=0000123",
			"paymentID=PID000000001", "status=N");
		String t = "rte.bl.branch.cheque.RteUpdateDStatus";
		String key = "014" + "5550001         " + "0000123   ";
		assertEquals(0, LocalTask.exec(t, new Object[] {"001", key}).status());
		assertEquals("D", Rpt.find("cheque@cbranch", 0, key).get("status"));
		assertEquals(Boolean.TRUE, LocalTask.exec(t, new Object[] {"001", key, "SN0000000001"}).value());
		assertEquals("D", Rpt.find("cheque@cbranch", 0, key).get("mprint"));
		LocalTask.exec(t, new Object[] {"001", key, "SN0000000001"});
		assertEquals("E", Rpt.find("cheque@cbranch", 0, key).get("mprint"));
		assertEquals(2, LocalTask.exec(t, new Object[] {"001", "0149"}).status());
	}
}
