package rte.bl.branch.newcase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Vector;

import layout.branch.Rsuspendpay;

import manit.M;

import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import insure.RiderType;
import testutil.Data;
import utility.rteutility.LocalTask;

public class CaseChecksTest {

	@Before
	public void home() throws Exception {
		Data.freshHome();
	}

	@Test
	public void aCaseWhoseInsuredDiffersFromTheUnderwrittenApplicationIsListed() throws Exception {
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "tempRpNo=000000000001", "yymm=6001",
				"applicationNo=A00000001", "recordDate=25600110");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000001");
		Rows.put("nbapplication_mca@cumis", "tempPolicyNo=T0000001", "tempRpNo=000000000001");
		Rows.put("nbinsured_mca@cumis", "tempPolicyNo=T0000001", "sex=M", "birthDate=25300101", "firstName=Somchai",
				"lastName=Dee", "idNo=1234567890123");
		Rows.put("appln6001@cunderwrite", "applicationNo=A00000001", "sex=M", "birthDate=25300101", "firstName=Somchai",
				"lastName=Di", "idNo=1234567890124");
		Vector v = (Vector)LocalTask.exec("rte.bl.branch.newcase.CheckRejectCase", "000000000001").value();
		assertEquals(1, v.size());
		assertArrayEquals(new String[] {M.setlen("Somchai", 30), M.setlen("Di", 30), "1234567890124", "25600110"},
				(String[])v.get(0));
		assertEquals(0, ((Vector)LocalTask.exec("rte.bl.branch.newcase.CheckRejectCase", "000000000002").value()).size());
	}

	@Test
	public void theMcaWebApplicationIsToldOfACancelledApplication() throws Exception {
		final String[] asked = new String[1];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/MCAWebapp/cancelApp.jsp", new HttpHandler() {
			public void handle(HttpExchange x) throws java.io.IOException {
				asked[0] = x.getRequestURI().getQuery();
				byte[] b = "OK".getBytes();
				x.sendResponseHeaders(200, b.length);
				OutputStream o = x.getResponseBody();
				o.write(b);
				o.close();
			}
		});
		server.start();
		System.setProperty("rte.mcaweb", "127.0.0.1:" + server.getAddress().getPort());
		try {
			assertEquals("OK", LocalTask.exec("rte.bl.branch.newcase.CheckCallMCA",
					new String[] {"000000000001", "S000000001", "sum"}).value());
			assertEquals("receiptNo=000000000001&salePersonId=S000000001&rejectReason=sum", asked[0]);
		} finally {
			System.clearProperty("rte.mcaweb");
			server.stop(0);
		}
	}

	@Test
	public void openSuspendedPaymentsOfASalesPersonAreListedAndLinkedToASubmit() throws Exception {
		Data.put("nbapplication@cbranch");
		Data.put("nbinsured@cbranch");
		Rows.put("suspendpay@cumis", "salesID=S000000001", "submitNo=012600000001", "submitLinker=000000000000",
				"tempPolicyNo=T0000001");
		Rows.put("suspendpay@cumis", "salesID=S000000001", "submitNo=012600000002", "submitLinker=012600000009",
				"tempPolicyNo=T0000002");
		ArrayList a = (ArrayList)LocalTask.exec("rte.bl.branch.newcase.SuspendProcedure", "S000000001").value();
		assertEquals(1, a.size());
		assertEquals("T0000001", ((Rsuspendpay)a.get(0)).getTempPolicyNo());
		LocalTask.exec("rte.bl.branch.newcase.SuspendProcedure", new String[] {"012600000001", "012600000010"});
		assertEquals("012600000010", Rows.find("suspendpay@cumis", 3, "012600000001").get("submitLinker"));
		assertEquals(0, ((ArrayList)LocalTask.exec("rte.bl.branch.newcase.SuspendProcedure", "S000000001").value()).size());
	}

	@Test
	public void aReceiptsPremiumSplitsTopUpFromTheRestWithExtras() throws Exception {
		Data.put("ridertype@insure", "TOPUP_ULIP|TPU");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "tempRpNo=000000000001");
		Rows.put("nbrider@cbranch", "tempPolicyNo=T0000001", "contract=" + RiderType.LIFE, "premium=1000");
		Rows.put("nbrider@cbranch", "tempPolicyNo=T0000001", "contract=HS", "premium=200", "extraEM=10", "extraEU=5");
		Rows.put("nbrider@cbranch", "tempPolicyNo=T0000001", "contract=TPU", "premium=300");
		Rows.put("nbrider@cbranch", "tempPolicyNo=T0000002", "contract=HS", "premium=999");
		String[] p = (String[])LocalTask.exec("rte.bl.branch.newcase.RteGetNBByReceipt", "000000000001").value();
		assertEquals(0, M.cmps(p[0], "1215"));
		assertEquals(0, M.cmps(p[1], "300"));
		assertEquals(-1, LocalTask.exec("rte.bl.branch.newcase.RteGetNBByReceipt", "000000000009").status());
	}

	@Test
	public void aSalesPersonMayNetAChequeWhenHeOrAnUpperLineHasOne() throws Exception {
		Rows.put("person@sales", "salesID=S000000001", "citizenID=1000000000001", "highStrid=U000000001");
		Rows.put("person@sales", "salesID=S000000002", "citizenID=1000000000002", "highStrid=U000000002");
		Rows.put("person@sales", "salesID=S000000003", "citizenID=1000000000003", "highStrid=U000000009");
		Rows.put("struct@sales", "strid=U000000001", "salesID=S000000009", "parentStrid=U000000002");
		Rows.put("struct@sales", "strid=U000000002", "salesID=S000000002", "parentStrid=U000000003");
		Rows.put("salecheq@cbranch", "citizenID=1000000000002");
		assertEquals(Boolean.TRUE, LocalTask.exec("rte.bl.branch.newcase.CanNetCheque", "S000000001").value());
		assertEquals(Boolean.TRUE, LocalTask.exec("rte.bl.branch.newcase.CanNetCheque", "S000000002").value());
		assertEquals(Boolean.FALSE, LocalTask.exec("rte.bl.branch.newcase.CanNetCheque", "S000000003").value());
	}

	@Test
	public void aTempReceiptIsRequestedByItsBranchOnly() throws Exception {
		Rows.put("trpctrl@receipt", "rpNo=000000000001", "currentStatus=N", "requestDate=25600110", "branch=012");
		assertTrue(((Boolean)LocalTask.exec("rte.bl.branch.newcase.CheckTempRpBranch",
				new String[] {"000000000001", "012"}).value()).booleanValue());
		assertEquals(Boolean.FALSE, LocalTask.exec("rte.bl.branch.newcase.CheckTempRpBranch",
				new String[] {"000000000001", "013"}).value());
	}
}
