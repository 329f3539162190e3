/*
 * Runs both versions of the 799 commission search through LocalTask, each on a fresh data home.
 * Each version is run first on a submit with four lines and then on a submit paid by card. The
 * returned vector of record bytes is read through the Rsalesubmit and Rdscoms layouts.
 */
package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import layout.branch.Rdscoms;
import layout.branch.Rsalesubmit;
import manit.Masic;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class RteSearchSubmitCom799Test {

	// Both versions of the 799 search list the waiting commission of a new-business line of
	// branch 799 with the sales person of the deposit, and pass over a line already paid and a
	// new case without its application, going on to the waiting line after it.
	@Test
	public void waitingCommissionOf799IsListedWithItsSalesPerson() throws Exception {
		String[] task = {"RteSearchSubmitCom799R", "RteSearchSubmitCom799N"};
		// Each pass repeats the whole setup, so both tasks see the same files and nothing one
		// writes reaches the other.
		for (int i = 0; i < task.length; i++) {
			Data.freshHome();
			// These files are built empty, giving each an existing file with no rows.
			String[] empty = {"seizefund@cbranch", "commissionover@cbranch", "irctrl@receipt", "orctrl@receipt", "wrctrl@receipt",
				"trpctrl@receipt", "nbrider@cbranch", "rprider@receipt", "summaryvoucher@cbranch", "brafile@commontable", "oldperson@sales", "oldname@sales", "salesattendee@sales", "salesvat@sales", "doc@sales", "salesincome2569@cbranch", "licenseul@license"};
			for (int j = 0; j < empty.length; j++)
				Masic.build(empty[j]);
			// Today's date is used as pay and system date, so the seeded lines are dated the day
			// the test runs.
			String paid = DateInfo.sysDate();
			String line = "forBranch=799;submitBranch=799;payStatus=N;benefitType=C;denyPolicy= ;adjustStatus= ;typeOfPolicy=I;paymentType=1;"
				+ "ownerSalesID=S000000001;supervisorSalesID=S000000001;payDate=" + paid + ";sysDate=" + paid + ";planCode=0001;payPeriod=0101;";
			// Lines in order: the B line of A0000001 is listed; its paid P sequence 002 is passed
			// over; rpNo 2 names A0000094, which has no nbapplication row; rpNo 3 of A0000001 is
			// listed after it.
			Rows.put("dsubmit@cbranch",
				line + "submitNo=799690000001;rpNo=000000000001;sequenceRpno=001;tempPolicyNo=A0000001;currentStatus=B;saleBenefit=0000001000",
				line + "submitNo=799690000001;rpNo=000000000001;sequenceRpno=002;tempPolicyNo=A0000001;currentStatus=P;saleBenefit=0000000500",
				line + "submitNo=799690000001;rpNo=000000000002;sequenceRpno=001;tempPolicyNo=A0000094;currentStatus=B;saleBenefit=0000000800",
				line + "submitNo=799690000001;rpNo=000000000003;sequenceRpno=001;tempPolicyNo=A0000001;currentStatus=B;saleBenefit=0000000700");
			Rows.put("nbapplication@cbranch", "tempPolicyNo=A0000001;submitType=P;applicationStatus= ;policyNo=00000000;mode=1;effectiveDate=" + paid);
			Rows.put("nbinsured@cbranch", "tempPolicyNo=A0000001;age=35");
			Rows.put("person@sales", "salesID=S000000001;branchCode=799;depositNo=00123;nameID=N000000001");
			Rows.put("name@sales", "nameID=N000000001;firstName=Somchai;lastName=Dee");
			Rows.put("struct@sales");
			Rows.put("license@license");
			// The second argument is the submit number searched.
			Result r = LocalTask.exec("rte.bl.branch.submit." + task[i], new Object[] {new Integer(1), "799690000001", "799", "0000001", "00123"});
			assertEquals(task[i] + r.value(), 0, r.status());
			Vector v = (Vector)r.value();
			// Of the seven elements, element 0 is read as the sales person, elements 1 and 4 as
			// the two listed lines, and element 6 as a vector that is empty here, since no line is
			// a card payment.
			assertEquals(task[i] + v, 7, v.size());
			Rsalesubmit s = new Rsalesubmit();
			s.putBytes((byte[])v.elementAt(0));
			assertEquals("S000000001", s.get("salesID"));
			Rdscoms d = new Rdscoms();
			d.putBytes((byte[])v.elementAt(1));
			assertEquals("0000001000", d.get("saleBenefit"));
			assertEquals("001", d.get("sequenceRpno"));
			// The insured age 35 comes from the nbinsured row of A0000001.
			assertEquals("35", d.get("insuredAge").trim());
			d.putBytes((byte[])v.elementAt(4));
			assertEquals("0000000700", d.get("saleBenefit"));
			assertEquals(0, ((Vector)v.elementAt(6)).size());
			// Card payments are gathered once each for their fee: three card lines paid by two
			// cards, the first card seen again after the second, give two fee rows.
			String card = line.replace("typeOfPolicy=I;paymentType=1;", "typeOfPolicy=O;paymentType=7;premiumFlag=1;")
				.replace("payDate=" + paid, "payDate=" + DateInfo.nextDay(paid, -30)) + "submitNo=799690000002;sequenceRpno=001;tempPolicyNo=A0000001;currentStatus=B;";
			Rows.put("dsubmit@cbranch", card + "rpNo=000000000011;paymentID=799690000011", card + "rpNo=000000000012;paymentID=799690000012",
				card + "rpNo=000000000013;paymentID=799690000011");
			// Each credit row carries one paymentID on today's date for branch 799 with printCRFee
			// F; the third card line repeats paymentID 799690000011.
			String cr = "branch=799;sysDate=" + paid + ";printCRFee=F;rpNo=000000000000;reference=A0000001;amount=0000002000.00;";
			Rows.put("credit@cbranch", cr + "paymentID=799690000011;approvedNo=000000000001", cr + "paymentID=799690000012;approvedNo=000000000002");
			v = (Vector)LocalTask.exec("rte.bl.branch.submit." + task[i], new Object[] {new Integer(1), "799690000002", "799", "0000001", "00123"}).value();
			// The fee rows sit in the last element of the result vector, found by its size rather
			// than a fixed index.
			assertEquals(task[i] + v, 2, ((Vector)v.elementAt(v.size() - 1)).size());
		}
	}
}
