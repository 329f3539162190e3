/*
 * Runs the submit search tasks in-process through LocalTask and decodes the byte arrays in their
 * Vector results with layout records. Each test writes the side files the tasks read with no rows,
 * then writes one case across nbapplication, dsubmit and summaryvoucher. It then calls the task in
 * a mode that picks the lookup key: 1 by submit number and date, 2 by policy, pay period and
 * seller, and 3 by temp policy number. Results are checked by position: element 0 for the vouchers
 * or lines, element 3 for the monitor's Rsumdsinfo voucher, and element 4 for the Rsalesubmit
 * seller.
 */
package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import layout.branch.Rsalesubmit;
import layout.branch.Rsumdsinfo;
import manit.Layout;
import manit.Record;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class BlRteSearchSubmitTest {

	// A new case looked up by its temp policy number: its submit lines, its voucher, its
	// application and riders; an unknown case is refused.
	@Test
	public void aNewCaseIsFoundWithItsSubmitLinesAndVoucher() throws Exception {
		Data.freshHome();
		// These files are created with no rows, so the task finds them present but empty.
		String[] empty = {"nbapplication@hbranch", "cdsubmit@cbranch", "nbinsured@cbranch", "nbunderwrite@cbranch", "smartagent@salesbenefit", "traineesubmit@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Rows.put(empty[i]);
		Rows.put("nbapplication@cbranch", "tempPolicyNo=A0000001;salesID=S000000001;payDate=25670105;policyNo=00000000;planCode=EN18");
		Rows.put("dsubmit@cbranch", "submitNo=101670000001;rpNo=000000000011;sequenceRpno=001;tempPolicyNo=A0000001;payStatus=N;currentStatus=P;originalStatus=P;saleBenefit=0000000100;premium=000001000;benefitType=C;premiumFlag=1;ownerSalesID=S000000001;supervisorSalesID=S000000001");
		Rows.put("summaryvoucher@cbranch", "submitNo=101670000001;typeOfPolicy=O;payStatus=N;recordStatus=N;commission=0000000100");
		Rows.put("nbrider@cbranch", "tempPolicyNo=A0000001;contract=R1;sum=000100000");
		// Mode 3 looks the case up by temp policy number alone.
		Result r = LocalTask.exec("rte.bl.branch.submit.BlRteSearchSubmit", new Object[] {new Integer(3), "A0000001"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		Vector v = (Vector) r.value();
		assertEquals(1, ((Vector) v.elementAt(0)).size());
		// The record is built from the summaryvoucher layout so the returned bytes can be read by
		// field name.
		Record sum = new Record(Layout.of("cbranch", "summaryvoucher"));
		sum.putBytes((byte[]) ((Vector) v.elementAt(0)).elementAt(0));
		// an unprinted (N) voucher carrying commission is shown as P
		assertEquals("P", sum.get("recordStatus"));
		assertEquals("101670000001", sum.get("submitNo"));
		// A0000009 has no application or submit row, so the search returns -1.
		assertEquals(-1, LocalTask.exec("rte.bl.branch.submit.BlRteSearchSubmit", new Object[] {new Integer(3), "A0000009"}).status());
		// The N and Monitor variants take the same mode-3 arguments and must show the same P
		// status.
		String[] version = {"BlRteSearchSubmitN", "BlRteSearchSubmitMonitor"};
		for (int i = 0; i < version.length; i++) {
			r = LocalTask.exec("rte.bl.branch.submit." + version[i], new Object[] {new Integer(3), "A0000001"});
			assertEquals(version[i] + r.value(), 0, r.status());
			sum.putBytes((byte[]) ((Vector) ((Vector) r.value()).elementAt(0)).elementAt(0));
			assertEquals(version[i], "P", sum.get("recordStatus"));
		}
	}

	// A moved benefit whose current move is of another receipt takes the seller from the history
	// row of the submit's receipt and date (here the supervisor, so the blank seller is shown).
	@Test
	public void aMovedBenefitTakesTheSellerOfItsHistoryRow() throws Exception {
		Data.freshHome();
		String[] empty = {"nbapplication@hbranch", "cdsubmit@cbranch", "nbinsured@cbranch", "nbunderwrite@cbranch", "smartagent@salesbenefit", "traineesubmit@cbranch", "nbrider@cbranch",
			"submitremark@cbranch", "rprider@receipt", "ordmast@mstpolicy", "firstissue@mstpolicy", "dsubmit67@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Rows.put(empty[i]);
		Rows.put("nbapplication@cbranch", "tempPolicyNo=A0000001;salesID=S000000001;payDate=25670105;policyNo=00000000;planCode=EN18");
		// The B line's owner S000000002 differs from its supervisor S000000001, so the seller
		// chosen decides whether the blank value appears.
		Rows.put("dsubmit@cbranch", "submitNo=101670000001;rpNo=000000000011;sequenceRpno=001;tempPolicyNo=A0000001;payStatus=N;currentStatus=B;originalStatus=P;saleBenefit=0000000100;premium=000001000;benefitType=C;premiumFlag=1;ownerSalesID=S000000002;supervisorSalesID=S000000001;sysDate=25670105;denyPolicy=F");
		Rows.put("summaryvoucher@cbranch", "submitNo=101670000001;typeOfPolicy=O;payStatus=N;recordStatus=N;commission=0000000100");
		// The current move names receipt 000000000099, not the line's 000000000011, so it has to
		// be passed over.
		Rows.put("movebenefit@cbranch", "policyNo=A0000001;rpNo=000000000099;sysDate=25670105;newSalesID=S000000003");
		// Only this row matches both the line's receipt 000000000011 and its sysDate 25670105.
		Rows.put("hismovebenefit@cbranch", "policyNo=A0000001;hisDate=25670106;rpNo=000000000011;sysDate=25670105;newSalesID=S000000001");
		// Mode 1 takes a submit number and a date.
		Result r = LocalTask.exec("rte.bl.branch.submit.BlRteSearchSubmit", new Object[] {new Integer(1), "101670000001", "25670105"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		Rsalesubmit seller = new Rsalesubmit();
		// Element 4 of the result carries the seller record.
		seller.putBytes((byte[]) ((Vector) r.value()).elementAt(4));
		assertEquals("0000000000", seller.get("salesID"));
	}

	// The monitor finds a submit by its number (mode 1) and by its policy and pay period (mode 2,
	// one match): its lines, its voucher figures and the seller; the voucher comes in the
	// screen's Rsumdsinfo layout.
	@Test
	public void theMonitorFindsASubmitByNumberAndByPolicy() throws Exception {
		Data.freshHome();
		// The monitor reads many more side files, among them the sales person, name, structure and
		// account files, so each is created empty first.
		String[] empty = {"cdsubmit@cbranch", "nbapplication@hbranch", "nbinsured@cbranch", "nbrider@cbranch", "traineesubmit@cbranch",
			"smartagent@salesbenefit", "submitremark@cbranch", "rprider@receipt", "ordmast@mstpolicy", "firstissue@mstpolicy",
			"uldsubmit@universal", "ulcdsubmit@universal", "dsubmit67@cbranch", "person@sales", "name@sales", "oldperson@sales", "oldname@sales", "accfile@cbranch", "struct@sales", "salesvat@sales"};
		for (int i = 0; i < empty.length; i++)
			Rows.put(empty[i]);
		Rows.put("nbapplication@cbranch", "tempPolicyNo=A0000001;salesID=S000000001;payDate=25670105;policyNo=00000000;planCode=EN18");
		// Mode 1 matches this line on submitNo and sysDate 25670105, and mode 2 matches it on
		// A0000001, payPeriod 000001 and seller S000000001.
		Rows.put("dsubmit@cbranch", "submitNo=101670000001;rpNo=000000000011;sequenceRpno=001;tempPolicyNo=A0000001;payPeriod=000001;"
			+ "payStatus=N;currentStatus=P;originalStatus=P;saleBenefit=0000000100;premium=000001000;benefitType=C;premiumFlag=1;"
			+ "ownerSalesID=S000000001;supervisorSalesID=S000000001;sysDate=25670105;typeOfPolicy=O;paymentType=1;mode=1");
		// fyPremium, stored here as 000001000, reads back as 1000 once trimmed in the screen
		// layout, while taxAmount keeps its leading zeros.
		Rows.put("summaryvoucher@cbranch", "submitNo=101670000001;typeOfPolicy=O;payStatus=N;recordStatus=N;commission=0000000100;"
			+ "submitDate=25670105;fyPremium=000001000;taxAmount=0000000003;salesID=S000000001;superSalesID=S000000001");
		// Each array holds one mode's arguments, and both modes must find the same single submit
		// with the same voucher figures.
		Object[][] param = {{new Integer(1), "101670000001", "25670105"}, {new Integer(2), "A0000001", "000001", "S000000001"}};
		for (int i = 0; i < param.length; i++) {
			Result r = LocalTask.exec("rte.bl.branch.submit.BlRteSearchSubmitMonitor", param[i]);
			assertEquals("mode " + (i + 1) + " " + r.value(), 0, r.status());
			Vector v = (Vector) r.value();
			assertEquals(1, ((Vector) v.elementAt(0)).size());
			Rsumdsinfo sum = new Rsumdsinfo();
			sum.putBytes((byte[]) ((Vector) v.elementAt(3)).elementAt(0));
			assertEquals("101670000001", sum.get("submitNo"));
			assertEquals("1000", sum.get("fyPremium").trim());
			assertEquals("0000000003", sum.get("taxAmount"));
		}
	}
}
