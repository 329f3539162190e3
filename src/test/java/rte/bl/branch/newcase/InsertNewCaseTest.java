package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import insure.RiderType;
import rte.bl.branch.mca.tlnewapp.client.NbaddressType;
import rte.bl.branch.mca.tlnewapp.client.Nbapplication;
import rte.bl.branch.mca.tlnewapp.client.NbfatcaType;
import rte.bl.branch.mca.tlnewapp.client.NbinsuredType;
import rte.bl.branch.mca.tlnewapp.client.NbriderType;
import testutil.Data;
import utility.rteutility.LocalTask;

public class InsertNewCaseTest {

	/**
	 * Every file the task writes is put with no rows before each test.
	 */
	static final String[] FILES = {"nbapplication@cbranch", "nbinsured@cbranch", "nbrider@cbranch", "nbguardian@cbranch",
			"nborganization@cbranch", "nbperson@cbranch", "nbbeneficiary@cbranch", "nbaddress@cbranch",
			"nbtelephone@cbranch", "nbpreviousname@cbranch", "nbdependent@cbranch", "nbpayer@cbranch", "fatca@amlo",
			"nbapplication_mca@cumis", "nbinsured_mca@cumis"};

	static Nbapplication application(String totalPremium) {
		Nbapplication a = new Nbapplication();
		a.tempRpNo = "000000000001";
		a.caseOwnerBranch = "012";
		a.recorderBranch = "012";
		a.cardType = "01";
		a.originSalesID = "S000000001";
		a.salesID = "S000000001";
		a.mode = "1";
		a.occupationCode = "01";
		a.occupationType = "1";
		a.firstPay = "2";
		a.totalPremium = totalPremium;
		a.licenseNo = "1234567890";
		a.salesName = "Somchai Dee";
		a.planCode = "WL01";
		a.planPA = "";
		NbinsuredType i = new NbinsuredType();
		i.preName = "001";
		i.firstName = "Malee";
		i.lastName = "Dee";
		i.birthDate = "25300101";
		i.age = "30";
		i.sex = "F";
		i.idNo = "1234567890123";
		i.nationnal1 = "THA";
		i.nationnal2 = "";
		a.nbinsuredType = i;
		a.getNbriderType().add(rider(RiderType.LIFE, "100000", "1000"));
		a.getNbriderType().add(rider("HS", "5000", "250"));
		NbaddressType ad = new NbaddressType();
		ad.addressType = "I";
		ad.sequence = "1";
		ad.address = "1 Silom Road";
		ad.tumbon = "10101";
		ad.zipCode = "10500";
		ad.countryCode = "THA";
		a.getNbaddressType().add(ad);
		NbfatcaType f = new NbfatcaType();
		f.answer = "0000";
		f.receiveDate = "25600110";
		a.nbfatcaType = f;
		return a;
	}

	static NbriderType rider(String contract, String sum, String premium) {
		NbriderType r = new NbriderType();
		r.contract = contract;
		r.sum = sum;
		r.premium = premium;
		return r;
	}

	@Test
	public void anApplicationIsWrittenAsANewCaseAndReplacesTheOneOfTheSameReceipt() throws Exception {
		Data.freshHome();
		for (int i = 0; i < FILES.length; i++)
			Data.put(FILES[i]);
		Data.put("nbtmppolo@cbranch", "012|AA000001");

		Result r = LocalTask.exec("rte.bl.branch.newcase.InsertNewCase", application("2500"));
		assertEquals(String.valueOf(r.value()), 0, r.status());
		// The task's value is the string "TRUE", not a Boolean.
		assertEquals("TRUE", r.value());
		Mrecord app = Rows.find("nbapplication@cbranch", 0, "AA000001");
		assertEquals("000000000001", app.get("tempRpNo"));
		assertEquals("N", app.get("applicationStatus"));
		assertEquals(0, M.cmps(app.get("totalPremium"), "2500"));
		assertEquals("Malee", Rows.find("nbinsured@cbranch", 0, "AA000001").get("firstName").trim());
		assertNotNull(Rows.find("nbrider@cbranch", 0, "AA000001HS"));
		assertEquals("1 Silom Road", Rows.find("nbaddress@cbranch", 0, "AA000001I1").get("address").trim());
		// The fatca row is written from nbfatcaType with status N and the insured's idNo.
		Mrecord f = Rows.find("fatca@amlo", 0, "AA000001");
		assertEquals("N", f.get("status"));
		assertEquals("1234567890123", f.get("idNo"));
		assertNotNull(Rows.find("nbapplication_mca@cumis", 0, "AA000001"));
		// Writing the case advances branch 012's nextSequence from AA000001 to AA000002.
		assertEquals("AA000002", Rows.find("nbtmppolo@cbranch", 0, "012").get("nextSequence"));
		// the stored case is searched from its own rows: its nine zeros read as no application yet
		Data.put("dsubmit@cbranch");
		Data.put("distributor@cunderwrite");
		Result s = LocalTask.exec("rte.bl.branch.newcase.HrteSearchCase", "AA000001");
		assertEquals(String.valueOf(s.value()), 0, s.status());
		assertEquals("Malee", ((String)((Vector)s.value()).elementAt(1)).trim());
		// Entry 10 is the premium per pay, 1250, and not the 2500 total.
		assertEquals(0, M.cmps((String)((Vector)s.value()).elementAt(10), "1250"));

		// the total must be the riders' premium times the first pay
		assertEquals(-1, LocalTask.exec("rte.bl.branch.newcase.InsertNewCase", application("2400")).status());
		assertNull(Rows.find("nbapplication@cbranch", 0, "AA000002"));

		// sent again, the receipt's earlier case gives way to the new one
		assertEquals(0, LocalTask.exec("rte.bl.branch.newcase.InsertNewCase", application("2500")).status());
		// The resend reuses tempRpNo 000000000001. Its earlier case's application, rider and fatca
		// rows are removed, and the new case takes AA000002, the number the rejected call did not
		// use.
		assertNull(Rows.find("nbapplication@cbranch", 0, "AA000001"));
		assertNull(Rows.find("nbrider@cbranch", 0, "AA000001"));
		assertNull(Rows.find("fatca@amlo", 0, "AA000001"));
		assertNotNull(Rows.find("nbapplication@cbranch", 0, "AA000002"));
	}

	@Test
	public void anInsuredsSecondNationalityIsKept() throws Exception {
		Data.freshHome();
		for (int i = 0; i < FILES.length; i++)
			Data.put(FILES[i]);
		Data.put("nbtmppolo@cbranch", "012|AA000001");
		Nbapplication a = application("2500");
		a.nbinsuredType.nationnal2 = "USA";
		assertEquals(0, LocalTask.exec("rte.bl.branch.newcase.InsertNewCase", a).status());
		// nationnal2 from the input lands in the insured row's national2 field.
		assertEquals("USA", Rows.find("nbinsured@cbranch", 0, "AA000001").get("national2").trim());
	}
}
