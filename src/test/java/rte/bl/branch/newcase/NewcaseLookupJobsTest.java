/*
 * Runs lookup tasks of the new-case branch package through LocalTask against rows seeded in a
 * fresh data home, and checks each task's returned value and status. Before each test the home is
 * reset and one case, T0000001, is seeded with its application and insured rows, so each test only
 * adds the tables its task reads. Tests of the inform tasks start the underwrite task host first,
 * and some tests put tables with no rows so the task finds them present but empty. Results are
 * read back by casting to the Vector, String[] or Object[] shape each task returns.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;
import testutil.TaskHost;
import utility.rteutility.LocalTask;

public class NewcaseLookupJobsTest {

	/**
	 * Runs before each test, so no test sees rows written by another; the case belongs to branch
	 * 012, the branch later tests match on.
	 */
	@Before
	public void home() throws Exception {
		Data.freshHome();
		// The application ties the case to license L000000001 and seller S000000001; the broker
		// and sales-chain lookups below match on these keys.
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "policyNo=00000000", "licenseNo=L000000001",
				"salesID=S000000001", "payDate=25600115", "caseOwnerBranch=012", "tempRpNo=000000000001",
				"applicationStatus=N", "recordDate=25600105");
		// The insured's names are returned joined by the payee lookup and as the first name alone
		// by the inform lookup.
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000001", "firstName=Malee", "lastName=Dee");
	}

	@Test
	public void thePayeesOfACaseAreItsInsuredItsBrokerAndItsPayers() throws Exception {
		// This distributor's salesID differs from the application's, so only the matching license
		// ties it to the case.
		Rows.put("distributor@cunderwrite", "salesID=S000000009", "license=L000000001", "firstName=Bro", "lastName=Ker",
				"type=B");
		// Payer 0001 is flagged P and its name is found in nbperson, while payer 0002 is flagged C
		// and its name is found in nborganization, each under the same sequence.
		Rows.put("nbpayer@cbranch", "tempPolicyNo=T0000001", "sequence=0001", "personFlag=P");
		Rows.put("nbpayer@cbranch", "tempPolicyNo=T0000001", "sequence=0002", "personFlag=C");
		Rows.put("nbperson@cbranch", "tempPolicyNo=T0000001", "sequence=0001", "type=P", "firstName=Som", "lastName=Dee");
		Rows.put("nborganization@cbranch", "tempPolicyNo=T0000001", "sequence=0002", "type=P", "organizationName=Dee Co");
		Vector v = (Vector)LocalTask.exec("rte.bl.branch.newcase.OVperson", "T0000001").value();
		// The order is insured, broker, then the payers by sequence, with each entry's name in
		// element 0.
		assertEquals(4, v.size());
		assertEquals("Malee Dee", ((String[])v.get(0))[0]);
		assertEquals("Bro Ker", ((String[])v.get(1))[0]);
		assertEquals("Som Dee", ((String[])v.get(2))[0]);
		// The organization name comes back padded, hence the trim.
		assertEquals("Dee Co", ((String[])v.get(3))[0].trim());
		// An unknown temp policy gives status 9 rather than an empty list.
		assertEquals(9, LocalTask.exec("rte.bl.branch.newcase.OVperson", "T0000009").status());
	}

	@Test
	public void aSellerFoundByCitizenIdShowsItsUnitAndTheTeamAboveIt() throws Exception {
		// The seller is reached from the citizen ID through person@sales, whose highStrid is the
		// unit the result starts from.
		Rows.put("person@sales", "salesID=S000000001", "citizenID=1000000000001", "nameID=N000000001",
				"highStrid=C01200001U");
		Rows.put("name@sales", "nameID=N000000001", "firstName=Somchai", "lastName=Dee");
		Rows.put("struct@sales", "strid=C01200001U", "parentStrid=B01200001U");
		// Element 4 is two levels up: the parent of the unit's parent B01200001U.
		Rows.put("struct@sales", "strid=B01200001U", "parentStrid=N01200001U");
		String[] d = (String[])LocalTask.exec("rte.bl.branch.newcase.RteSaleDirect", "1000000000001").value();
		assertEquals("C01200001U", d[0]);
		// Element 1 reshapes strid C01200001U as CU 01200001: its first and last characters, a
		// blank, then the digits.
		assertEquals("CU 01200001", d[1]);
		assertEquals("Somchai", d[2].trim());
		assertEquals("N01200001U", d[4]);
		// An unknown citizen ID gives five blanks, not a failure status.
		assertArrayEquals(new String[] {"", "", "", "", ""},
				(String[])LocalTask.exec("rte.bl.branch.newcase.RteSaleDirect", "1000000000002").value());
	}

	@Test
	public void anInformOpensWithTheInsuredAndTheSalesChain() throws Exception {
		TaskHost.start(new String[] {"blcunderwrite"});
		// This struct row is its own parent, so the sales chain ends at the seller's unit; element
		// 3 joins the strid and salesID with one blank.
		Rows.put("struct@sales", "strid=C01200001U", "salesID=S000000001", "parentStrid=C01200001U");
		String[] a = (String[])LocalTask.exec("rte.bl.branch.newcase.RteInitInform", "T0000001").value();
		assertEquals("Malee", a[1].trim());
		assertEquals("C01200001U S000000001", a[3]);
		assertEquals("S000000001", a[4]);
		// An unknown case gives status 1.
		assertEquals(1, LocalTask.exec("rte.bl.branch.newcase.RteInitInform", "T0000009").status());
		// T0000002 has an insured row with no names and a seller with no struct row, and it also
		// gives status 1.
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000002", "salesID=S000000002", "payDate=25600115");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000002");
		assertEquals(1, LocalTask.exec("rte.bl.branch.newcase.RteInitInform", "T0000002").status());
	}

	@Test
	public void theDocumentsStillMissingFromACaseAreInformedToItsBranchOnce() throws Exception {
		TaskHost.start(new String[] {"blcunderwrite"});
		// These tables are put with no rows so the inform tasks find them empty.
		String[] empty = {"nbmedical@cbranch", "nbrider@cbranch", "nbbeneficiary@cbranch", "nbperson@cbranch",
				"nborganization@cbranch", "nbinformdet@cbranch", "nbnetpay@cbranch", "plantype@insure", "nbremark256001@cbranch", "nbremarkdetail256001@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// The inform counter of branch 012 holds the current year's first four characters followed
		// by 000007, and the new inform's number equals that value.
		Data.put("nbinformno@cbranch", "012|" + utility.support.DateInfo.sysDate().substring(0, 4) + "000007");
		Rows.put("struct@sales", "strid=C01200001U", "salesID=S000000001", "parentStrid=C01200001U");
		Rows.put("nbguardian@cbranch", "tempPolicyNo=T0000001", "idNo=3100000000001");
		// This earlier inform has a receive date set, and a new inform is still raised, unlike
		// with the open inform raised below.
		Rows.put("nbinform@cbranch", "branch=012", "informNo=2559000001", "tempPolicyNo=T0000001", "receiveDate=99999999");
		Vector d = (Vector)LocalTask.exec("rte.bl.branch.newcase.RequiredDocument", "T0000001").value();
		assertEquals(2, d.size());
		// Each entry is a flag, a document code and a text: code 05 is flagged false and code 07
		// true.
		assertArrayEquals(new Object[] {Boolean.FALSE, "05", ""}, (Object[])d.get(0));
		assertArrayEquals(new Object[] {Boolean.TRUE, "07", ""}, (Object[])d.get(1));

		manit.rte.Result f = LocalTask.exec("rte.bl.branch.newcase.FindSubmitInform", "T0000001");
		// The returned value is the failure message when the status is not 0.
		assertEquals(String.valueOf(f.value()), 0, f.status());
		Object[] r = (Object[])f.value();
		assertEquals(utility.support.DateInfo.sysDate().substring(0, 4) + "000007", r[0]);
		assertEquals("Malee Dee", ((Vector)r[1]).get(1));
		assertEquals(utility.branch.newcase.AppDoc.getName("05"),
				Rows.find("nbinformdet@cbranch", 0, "012" + r[0] + "01").get("description").trim());
		// the inform just raised is still open, so no other is raised
		assertEquals(null, LocalTask.exec("rte.bl.branch.newcase.FindSubmitInform", "T0000001").value());
	}

	@Test
	public void anApprovedPolicyShowsThePremiumAndCommissionDifferencesOfItsBranch() throws Exception {
		// Policy 10000001 maps back to temp policy T0000002, whose seller sits in an L unit of
		// branch 012, returned as element 2.
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000002", "policyNo=10000001", "salesID=S000000001",
				"payDate=25600115", "policyDate=25600201");
		Rows.put("struct@sales", "strid=L01200001U", "salesID=S000000001", "parentStrid=L01200001U");
		// The difference row is matched on policy date, branch code and policy number, and its
		// amounts come back padded.
		Rows.put("diffapprove@cunderwrite", "policyDate=25600201", "codeL=012", "policyNo=10000001", "diffPrem=500",
				"diffComm=20");
		String[] d = (String[])LocalTask.exec("rte.bl.branch.newcase.SearchDiff", "10000001").value();
		assertEquals("T0000002", d[0]);
		assertEquals("012", d[2]);
		assertEquals("500", d[4].trim());
		assertEquals("20", d[5].trim());
		// A temp policy number is not a policy number, so status 1.
		assertEquals(1, LocalTask.exec("rte.bl.branch.newcase.SearchDiff", "T0000001").status());
	}

	@Test
	public void theResponsesOfADayListTheirBooksUnansweredCasesAndOverdueCases() throws Exception {
		Rows.put("nsresponse@cbranch", "fromSection=B012", "receiveDate=25600115", "bookNo=000123", "yyyy=2560");
		// The book has an unanswered detail with status N, an answered one with status Y, and an
		// overdue case in nsover.
		Rows.put("nsdetail@cbranch", "yyyy=2560", "fromSection=B012", "bookNo=000123", "status=N", "tempPolicyNo=T0000001");
		Rows.put("nsdetail@cbranch", "yyyy=2560", "fromSection=B012", "bookNo=000123", "status=Y", "tempPolicyNo=T0000002");
		Rows.put("nsover@cbranch", "yyyy=2560", "fromSection=B012", "bookNo=000123", "tempPolicyNo=T0000003");
		Vector v = (Vector)LocalTask.exec("rte.bl.branch.newcase.RteSearchResponse", new String[] {"B012", "25600115"}).value();
		assertEquals("000123", ((String[])((Vector)v.get(0)).get(0))[0]);
		// Only the status-N detail is listed; the result holds books, unanswered cases and overdue
		// cases in that order.
		assertEquals(1, ((Vector)v.get(1)).size());
		assertArrayEquals(new String[] {"000123", "T0000001"}, (String[])((Vector)v.get(1)).get(0));
		assertArrayEquals(new String[] {"000123", "T0000003"}, (String[])((Vector)v.get(2)).get(0));
		// a three-character branch is held blank-padded in the section
		Rows.put("nsresponse@cbranch", "fromSection=001", "receiveDate=25600115", "bookNo=000301", "yyyy=2560");
		Rows.put("nsdetail@cbranch", "yyyy=2560", "fromSection=001", "bookNo=000301", "status=N", "tempPolicyNo=T7200001");
		Rows.put("nsover@cbranch", "yyyy=2560", "fromSection=001", "bookNo=000301", "tempPolicyNo=T7200005");
		// The task is given the bare three-character branch and still finds the padded rows.
		v = (Vector)LocalTask.exec("rte.bl.branch.newcase.RteSearchResponse", new String[] {"001", "25600115"}).value();
		assertArrayEquals(new String[] {"000301", "T7200001"}, (String[])((Vector)v.get(1)).get(0));
		assertArrayEquals(new String[] {"000301", "T7200005"}, (String[])((Vector)v.get(2)).get(0));
	}

	@Test
	public void aReceiptOfTheBranchsCscRangeNamesTheStaffsDepositAndLicense() throws Exception {
		// Two ranges of branch 012: 00100 to 00199 marked U and 00200 to 00299 marked X; receipt
		// 00150 falls in the first, while 00250 falls in the second and gives FALSE.
		Rows.put("trprange@receipt", "branch=012", "used=U", "currentTrp=00100", "startTrp=00100", "endTrp=00199");
		Rows.put("trprange@receipt", "branch=012", "used=X", "currentTrp=00200", "startTrp=00200", "endTrp=00299");
		// The employee leads to a payroll person whose reference ID is a citizen ID shared by two
		// sales persons.
		Rows.put("employee@srvpayroll", "employeeID=E000001", "nameID=N000000001");
		Rows.put("person@srvpayroll", "personID=N000000001", "referenceID=1000000000001");
		Rows.put("person@sales", "salesID=S000000001", "citizenID=1000000000001", "branchCode=011", "depositNo=11111");
		// Of the two, only the sales person of branch 012 supplies the deposit number.
		Rows.put("person@sales", "salesID=S000000002", "citizenID=1000000000001", "branchCode=012", "depositNo=22222");
		Rows.put("license@license", "citizenID=1000000000001", "licenseNo=L00000000001");
		assertArrayEquals(new String[] {"22222", "L00000000001"}, (String[])LocalTask.exec("rte.bl.branch.newcase.CheckTrpCSC", new String[] {"012", "00150", "E000001"}).value());
		assertEquals(Boolean.FALSE, LocalTask.exec("rte.bl.branch.newcase.CheckTrpCSC", new String[] {"012", "00250", "E000001"}).value());
		// An unknown employee gives two nulls rather than FALSE.
		assertArrayEquals(new String[] {null, null},
				(String[])LocalTask.exec("rte.bl.branch.newcase.CheckTrpCSC", new String[] {"012", "00150", "E000009"}).value());
	}

	@Test
	public void theSellersWithAChequeAreFoundUpTheStructureOrByName() throws Exception {
		Rows.put("person@sales", "salesID=S000000001", "citizenID=1000000000001", "nameID=N000000001",
				"highStrid=A01200001U", "branchCode=012");
		Rows.put("person@sales", "salesID=S000000002", "citizenID=1000000000002", "nameID=N000000002",
				"highStrid=B01200001U", "branchCode=012");
		Rows.put("name@sales", "nameID=N000000001", "firstName=Somchai", "lastName=Dee");
		Rows.put("name@sales", "nameID=N000000002", "firstName=Somsak", "lastName=Dee");
		// S000000001's unit A sits under unit B, which is led by S000000002.
		Rows.put("struct@sales", "strid=A01200001U", "salesID=S000000001", "parentStrid=B01200001U");
		Rows.put("struct@sales", "strid=B01200001U", "salesID=S000000002", "parentStrid=X");
		Rows.put("salecheq@cbranch", "citizenID=1000000000002", "netAmount=500");
		Vector v = (Vector)LocalTask.exec("rte.bl.branch.newcase.GetSaleCheque", new String[] {"2", "S000000001"}).value();
		assertEquals(1, v.size());
		// Only S000000002 has a salecheq row, so it is the one entry, given as citizen ID and full
		// name.
		assertArrayEquals(new String[] {"1000000000002", "Somsak Dee"}, (String[])v.get(0));
		Data.put("agcheque@cbranch", "1000000000001|100");
		// With option 3 the agcheque row of S000000001's citizen ID is what is found; option 4
		// gives status 9.
		v = (Vector)LocalTask.exec("rte.bl.branch.newcase.GetSaleCheque", new String[] {"3", "S000000001"}).value();
		assertEquals("1000000000001", ((String[])v.get(0))[0]);
		assertEquals(9, LocalTask.exec("rte.bl.branch.newcase.GetSaleCheque", new String[] {"4", "S000000001"}).status());

		// First name Som matches Somsak as a prefix within branch 012; Somchai matches too, but it
		// has no salecheq row, so only one entry comes back.
		v = (Vector)LocalTask.exec("rte.bl.branch.newcase.GetSaleChequeByName", new String[] {"2", "012", "Som", "Dee"}).value();
		assertEquals(1, v.size());
		assertEquals("1000000000002", ((String[])v.get(0))[0]);
		// No seller whose first name starts with Kan, so status 9.
		assertEquals(9, LocalTask.exec("rte.bl.branch.newcase.GetSaleChequeByName", new String[] {"2", "012", "Kan", "Dee"}).status());
	}

	@Test
	public void aBankCaseIsFoundByNameWithItsSellerAndAccountExecutive() throws Exception {
		// T0000002 belongs to branch 804, while T0000001 has the same insured names.
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000002", "caseOwnerBranch=804", "salesID=S000000001",
				"planCode=WL01", "payDate=25600115");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000002", "firstName=Malee", "lastName=Dee");
		// The seller's parent strID leads to the distributor returned in element 6.
		Rows.put("distributor@cunderwrite", "salesID=S000000001", "strID=A022000001", "parentStrID=B022000001",
				"firstName=Som", "lastName=Chai");
		Rows.put("distributor@cunderwrite", "salesID=S000000002", "strID=B022000001", "firstName=Ae", "lastName=Boss");
		Vector v = (Vector)LocalTask.exec("rte.bl.branch.newcase.SearchCIMBNB", new String[] {"Mal", "Dee"}).value();
		// the case of branch 012 with the same name is no bank case
		assertEquals(1, v.size());
		String[] s = (String[])v.get(0);
		assertEquals("T0000002", s[0]);
		assertEquals("Malee Dee", s[2]);
		assertEquals("Ae Boss", s[6]);
		// No match gives FALSE, not an empty list.
		assertEquals(Boolean.FALSE, LocalTask.exec("rte.bl.branch.newcase.SearchCIMBNB", new String[] {"Kan", "Dee"}).value());
	}

	@Test
	public void worksitesAreListedWithTheirSellersOrFoundUpACasesStructure() throws Exception {
		Data.put("worksite@cbranch", "000001|Factory", "000002|Office", "SCH001|School");
		// Seller 10000001 holds worksite 000001 now, 10000002 held it in the history table, and
		// 10000002 also holds SCH001 with no end date.
		Rows.put("saleforws@cbranch", "personID=10000001", "worksiteCode=000001", "startDate=25590101",
				"endDate=99999999");
		Rows.put("hissaleforws@cbranch", "personID=10000002", "worksiteCode=000001", "startDate=25580101",
				"endDate=25581231");
		Rows.put("saleforws@cbranch", "personID=10000002", "worksiteCode=SCH001", "startDate=25590101");
		Rows.put("person@sales", "salesID=S000000002", "personID=10000002", "nameID=N000000002");
		Rows.put("name@sales", "nameID=N000000002", "salesID=S000000002", "firstName=Suda", "lastName=Dee");
		Data.put("nbworksite@cbranch", "T0000001|SCH001|A");
		String task = "rte.bl.branch.newcase.RteGetWorksite";
		Vector v = (Vector)LocalTask.exec(task, new String[] {"w", "ALL"}).value();
		assertEquals(3, v.size());
		// Seller names come back with runs of blanks, which are collapsed before comparing.
		assertEquals("Suda Dee", ((String[])v.get(1))[3].replaceAll(" +", " ").trim());
		assertEquals("", ((String[])v.get(2))[2]);
		// the case's seller sits under a unit led by the worksite's seller
		Rows.put("struct@sales", "strid=A01200001U", "salesID=S000000001", "parentStrid=L01200001U");
		Rows.put("struct@sales", "strid=L01200001U", "salesID=S000000002", "parentStrid=X");
		// Option s with the temp policy returns SCH001, with the case's nbworksite code and flag
		// as the last two elements.
		v = (Vector)LocalTask.exec(task, new String[] {"s", "T0000001"}).value();
		assertEquals(1, v.size());
		// Here the seller fields are blank and both dates are zero-filled.
		assertArrayEquals(new String[] {"SCH001", "School", "", "", "00000000", "00000000", "SCH001", "A"},
				trim((String[])v.get(0)));
		// Option w with a temp policy instead of ALL lists nothing.
		assertEquals(0, ((Vector)LocalTask.exec(task, new String[] {"w", "T0000001"}).value()).size());
	}

	@Test
	public void aCaseWhoseSellerHasNoUnitOrAgentEntryFindsNoWorksite() throws Exception {
		Data.put("worksite@cbranch", "SCH001|School");
		Rows.put("saleforws@cbranch", "personID=10000002", "worksiteCode=SCH001", "startDate=25590101");
		// The empty history and name tables leave only the struct rows to link the case to a
		// worksite.
		Data.put("hissaleforws@cbranch");
		Rows.put("person@sales", "salesID=S000000002", "personID=10000002", "nameID=N000000002");
		Data.put("name@sales");
		Data.put("nbworksite@cbranch", "T0000001|SCH001|A");
		// the case's seller S000000001 has only a division entry; the agent under the worksite's
		// seller is another one
		Rows.put("struct@sales", "strid=D01200001U", "salesID=S000000001", "parentStrid=X");
		Rows.put("struct@sales", "strid=A01200004U", "salesID=S000000004", "parentStrid=L01200001U");
		Rows.put("struct@sales", "strid=L01200001U", "salesID=S000000002", "parentStrid=X");
		// With option a the result is an empty list, not a failure status.
		assertEquals(0, ((Vector)LocalTask.exec("rte.bl.branch.newcase.RteGetWorksite", new String[] {"a", "T0000001"}).value()).size());
	}

	/**
	 * Trims each element in place and returns the same array, so the caller's array is changed.
	 */
	static String[] trim(String[] s) {
		for (int i = 0; i < s.length; i++)
			s[i] = s[i].trim();
		return s;
	}
}
