/*
 * Runs the branch book tasks and reports against small seeded files and checks the rows they write
 * or return. Tasks are called by class name through LocalTask.exec, one-off jobs through their
 * main methods, and report classes through ReportRun.run, whose fixed-width output ReportRun.rows
 * returns for slicing by column. Every test starts from a fresh data home; some also start named
 * services with TaskHost.start, and the DetailForSalesTemp and PrintMoveTemp tests share the
 * ordinary helper that seeds a priced ordinary policy.
 */
package rte.bl.branch.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.ReportRun;
import rte.bl.branch.Rows;
import testutil.Data;
import testutil.TaskHost;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class BookJobsTest
{
	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
	}

	/**
	 * Prefixes the package so tests name a task by its class alone.
	 */
	private static Result run(String task, Object param)
	{
		return LocalTask.exec("rte.bl.branch.book." + task, param);
	}

	// a book row by field name
	private static String book(String from, String type, String no, String date, String to, String more)
	{
		// The more argument is appended as is, so it must begin with a semicolon when not empty.
		return "fromSection=" + from + ";bookType=" + type + ";bookNo=" + no + ";sendDate=" + date + ";toSection=" + to + more;
	}

	@Test
	public void zeroNumberedBooksAreListedDeletedAndOthersStampedReturned() throws Exception
	{
		// Of these five rows the listing holds the zero-numbered books 001 A and 002 P; the
		// zero-numbered book sent by 0101 is not in it.
		Rows.put("book2553@cbranch", book("001", "A", "000000", "25530101", "0100", ""), book("001", "A", "000005", "25530102", "0100", ";returnDate=00000000"),
			book("001", "B", "000001", "25530103", "0100", ""), book("0101", "A", "000000", "25530104", "0100", ""),
			book("002", "P", "000000", "25530105", "0100", ""));
		Vector zero = (Vector)run("RteCheckBookNo", null).value();
		// Each entry pads the sender to four characters and puts the send date after six dots.
		assertEquals("[001 |A|000000|......25530101, 002 |P|000000|......25530105]", zero.toString());
		assertEquals(0, run("RteDeleteZeroBook", new String[] {"001", "A"}).status());
		// A second delete finds no 001 A zero book left and returns status 1, and the file keeps
		// its four other rows.
		assertEquals(1, run("RteDeleteZeroBook", new String[] {"001", "A"}).status());
		assertEquals(4, Masic.opens("book2553@cbranch").fileSize());
		Vector v = new Vector();
		// Each element names year, padded sender, padded type and number; the matching row's
		// returnDate becomes the system date.
		v.addElement(new String[] {"2553", "001 ", "A ", "000005"});
		assertEquals(0, run("RteTerminateBook", v).status());
		assertEquals(DateInfo.sysDate(), Rows.get("book2553@cbranch", "001 A 000005", "returnDate"));
	}

	@Test
	public void aOneOffPassSendsCAndPBooksToTheirSections() throws Exception
	{
		Rows.put("book2552@cbranch", book("001", "C", "000001", "25520101", "0100", ""), book("001", "P", "000001", "25520101", "0100", ""),
			book("001", "A", "000001", "25520101", "0100", ""));
		// C books are moved to section 7777 and P books to 6666, while the A book keeps 0100.
		SPUpdateBook.main(new String[0]);
		assertEquals("7777|6666|0100", Rows.get("book2552@cbranch", "001 C", "toSection") + "|"
			+ Rows.get("book2552@cbranch", "001 P", "toSection") + "|" + Rows.get("book2552@cbranch", "001 A", "toSection"));
	}

	@Test
	public void aDepartmentsBookCodesAreCopiedToANewOne() throws Exception
	{
		Rows.put("code@cbranch", "code=0100001;subject1=Claim", "code=0100002;subject1=Loan", "code=0200001;subject1=Other");
		// The two 0100 codes are copied with 0300 as their first four characters, keeping the last
		// three and the subject; 0200001 is not copied, so the file grows from 3 rows to 5.
		CopyBookCode.main(new String[] {"0100", "0300"});
		Mrecord code = Masic.opens("code@cbranch");
		assertEquals(5, code.fileSize());
		assertEquals("Loan", Rows.get("code@cbranch", "0300002", "subject1").trim());
	}

	@Test
	public void fourCharacterOrganizationsBecomeDepartments() throws Exception
	{
		Data.put("tlorganize@srvpayroll", "a|0101|Org A|Y", "a|010100|Org Sub|Y", "a|0102|Org B|Y", "b|0103|Org C|Y");
		Data.put("depart@cunderwrite", "0102|Org B");
		// Only 0101 is added: 010100 has six characters, 0102 is already a department, and 0103
		// sits in group b rather than a.
		LoadTLOrganizeToDepart.main(new String[0]);
		assertEquals(2, Masic.opens("depart@cunderwrite").fileSize());
		assertEquals("Org A", Rows.get("depart@cunderwrite", "0101 ", "departName").trim());
	}

	@Test
	public void aSectionsReceivedBooksAreListedWithTheirSenderAndRegionNotice() throws Exception
	{
		// Only the first two books are sent to 0100 by another section; the one 0100 sent to
		// itself and the one sent to 0200 are not listed.
		Rows.put("book2560@cbranch", book("0200", "B", "000001", "25600105", "0100", ";receiveNo=000000;subject1=Notice"),
			book("0300", "A", "000002", "25600106", "0100", ";receiveNo=000010;subject1=Claim;referenceKey=52000001"),
			book("0100", "A", "000003", "25600106", "0100", ""), book("0300", "A", "000004", "25600106", "0200", ""));
		Data.put("portbook@cunderwrite", "020|R01|Y");
		Data.put("bookdepart@cbranch", "R01|Region One", "0300|Dept Three");
		Data.put("region_informbook@cunderwrite", "R01|2560|000001|Y|");
		Data.put("bookdetail2560@cbranch");
		Data.put("ubook2560@cunderwrite");
		// The report takes year, receiving section and type, yet both the B and the A book are
		// listed.
		assertEquals("1", ReportRun.run("rte.bl.branch.book.SearchReceiveBook", "2560", "0100", "A"));
		String rows = ReportRun.rows();
		assertEquals(2 * 255, rows.length());
		// Each 255-character row starts with sender, type and number.
		assertEquals("0200B 000001", rows.substring(0, 12));
		// Sender 0200 is found through portbook as region R01 and shown as region code and name;
		// the flag at 241 is true because region_informbook holds a Y notice for R01 in 2560.
		assertEquals("R01:Region One|true", rows.substring(191, 241).trim().replaceAll(" +", " ") + "|" + rows.substring(241, 246).trim());
		// Sender 0300 has no region, so its name comes from bookdepart after an empty code, and
		// the referenceKey follows from column 247.
		assertEquals(":Dept Three|52000001", rows.substring(255 + 191, 255 + 241).trim() + "|" + rows.substring(255 + 247));
		// Listing a notified region marks its region_informbook row with netFlag P.
		assertEquals("P", Rows.get("region_informbook@cunderwrite", "R01", "netFlag"));
	}

	@Test
	public void booksReceivedOnADayFromUnderwritingSectionsAreListedForReprint() throws Exception
	{
		Rows.put("book2560@cbranch", book("1710", "H", "000001", "25600105", "010", ";receiveDate=25600110;referenceKey=52000001"),
			book("0300", "A", "000002", "25600105", "010", ";receiveDate=25600110"),
			book("1800", "A", "000003", "25600105", "010", ";receiveDate=25600111"));
		Data.put("bookdepart@cbranch", "1710|Underwrite");
		// Parameters are receiving section, year and receive date; the 0300 book, though received
		// that day, and the 1800 book, received a day later, are left out.
		assertEquals("1", ReportRun.run("rte.bl.branch.book.SearchBookForReprint", "010", "2560", "25600110"));
		String rows = ReportRun.rows();
		assertEquals(185, rows.length());
		assertTrue(rows, rows.startsWith("1710H 00000125600105"));
		// The sender name comes from bookdepart, and the row ends with N and the referenceKey.
		assertEquals("Underwrite", rows.substring(126, 176).trim());
		assertEquals("N52000001", rows.substring(176));
		// A day with no received book returns 2.
		assertEquals("2", ReportRun.run("rte.bl.branch.book.SearchBookForReprint", "010", "2560", "25600112"));
	}

	@Test
	public void aSectionsBooksSentInADateRangeAreListedWithReceiverAndRemarks() throws Exception
	{
		Rows.put("book2560@cbranch", book("0100", "A", "000001", "25600105", "0200", ";subject1=First;subject2=More;returnDate=00000000"),
			book("0100", "A", "000002", "25600201", "0200", ""), book("0100", "B", "000003", "25600106", "0200", ""));
		Data.put("remark2560@cbranch", "0100|A||000001|Line one|1", "0100|A||000001|Line two|2");
		Data.put("bookdepart@cbranch", "200|Dept Two");
		// Parameters are year, sender, two types and the send-date range; 000002 falls after the
		// range and 000003 is type B, so one 296-character row remains.
		assertEquals("1", ReportRun.run("rte.bl.branch.book.BookDailyReport", "2560", "0100", "A", "A", "25600101", "25600131"));
		String rows = ReportRun.rows();
		assertEquals(296, rows.length());
		assertEquals("0000010200Dept Two", rows.substring(0, 60).trim());
		// The subject column holds TIS-620 bytes read as ISO-8859-1 characters, so they are
		// decoded back before comparing subject1 with the suffix built by M.stou.
		assertEquals("First" + M.stou(" \u00cf"), new String(rows.substring(76, 176).trim().getBytes("ISO-8859-1"), "TIS-620"));
		// The book's remark lines are joined in their sequence order.
		assertEquals("Line oneLine two", rows.substring(176).trim());
	}

	@Test
	public void aDaysBooksToADepartmentAreListedWithTheirRemark() throws Exception
	{
		Rows.put("book2560@cbranch", book("0100", "A", "000001", "25600105", "0200", ";subject1=First"),
			book("0100", "A", "000002", "25600105", "0300", ""), book("0100", "A", "000003", "25600106", "0200", ""));
		Data.put("remark2560@cbranch", "0100|A||000001|Line one|1", "0100|A||000001|Line two|2", "0100|A||000001|Line three|3");
		// a year with no book file is reported as an error
		assertEquals("9", ReportRun.run("rte.bl.branch.book.DailyBookToDept", "0100", "A", "0200", "25610105"));
		// Parameters are sender, type, receiving department and send date; only 000001 matches
		// both department and day.
		assertEquals("1", ReportRun.run("rte.bl.branch.book.DailyBookToDept", "0100", "A", "0200", "25600105"));
		String rows = ReportRun.rows();
		assertEquals(190, rows.length());
		assertEquals("0100000001First", rows.substring(0, 60).trim());
		// Only the first two of the book's three remark lines appear in the row.
		assertEquals("Line oneLine two", rows.substring(110).trim());
	}

	@Test
	public void aBranchsAgentChangesOfADayAreListedWithTheInsuredsName() throws Exception
	{
		TaskHost.start(new String[] {"blmaster"});
		Data.put("transferconclude256503@cbranch", "001|25650310|R|10000001", "001|25650310|T|10000002", "001|25650311|Q|10000003");
		Rows.put("ordmast@mstpolicy", "policyNo=10000001;nameID=N000000001");
		Rows.put("name@mstperson", "nameID=N000000001;preName=Mr.;firstName=Anan;lastName=Dee");
		Data.put("person@mstperson");
		// Parameters are branch and day, so the 25650311 change is left out; each 89-character row
		// gives policy, insured name and the reason code at column 88.
		assertEquals("1", ReportRun.run("rte.bl.branch.book.ReportAgentChangeDetail", "001", "25650310"));
		String rows = ReportRun.rows();
		assertEquals(2 * 89, rows.length());
		// The prefix and first name are joined without a space.
		assertEquals("10000001Mr.Anan Dee", rows.substring(0, 88).trim());
		// Policy 10000002 has no ordmast row, so only its number and reason T are checked.
		assertEquals("R|10000002|T", rows.charAt(88) + "|" + rows.substring(89, 97) + "|" + rows.substring(177));
	}

	@Test
	public void eachLivePolicyOfABranchGetsAnAnnouncementBookAndAnAddressRow() throws Exception
	{
		TaskHost.start(new String[] {"blbranch", "searchbranch"});
		String year = DateInfo.sysDate().substring(0, 4);
		// Sender 001 has I-type running number 000007, which the migration uses for the first
		// book.
		Data.put("brunning" + year + "@book", "001 |I|000007");
		Rows.put("ordmast@mstpolicy", "policyNo=10000001;branch=001;policyStatus1=I;nameID=N000000001;contactAddressID=A000000001;salesID=S000000001;tabianLapseFlag=N",
			"policyNo=10000002;branch=001;policyStatus1=D;nameID=N000000001;contactAddressID=A000000001",
			"policyNo=10000003;branch=002;policyStatus1=I;nameID=N000000001;contactAddressID=A000000001");
		Rows.put("name@mstperson", "nameID=N000000001;firstName=Anan;lastName=Dee");
		Rows.put("address@mstperson", "addressID=A000000001;address=12 Road;zipCode=10100");
		// Parameters are branch, policy range, policy type, receiving section and two flags;
		// 10000002 is not in force and 10000003 belongs to branch 002, so one temp row results,
		// and the task returns the temp file's name.
		Result r = run("MigrateTemp", new String[] {"001", "10000000", "19999999", "O", "0100", "S", " "});
		assertEquals(0, r.status());
		Mrecord t = Masic.opens((String)r.value());
		assertEquals(1, t.fileSize());
		t.first();
		// The book number joins sender, running number and year.
		assertEquals("10000001|001/000007/" + year + "|Anan|10100", t.get("policyNo") + "|" + t.get("bookNo").trim() + "|" + t.get("firstName").trim()
			+ "|" + t.get("zipcode"));
		assertEquals("0100|I|O1000000", Rows.get("book" + year + "@cbranch", "001 I 000007", "toSection") + "|"
			+ Rows.get("book" + year + "@cbranch", "001 I 000007", "bookType") + "|" + Rows.get("book" + year + "@cbranch", "001 I 000007", "referenceKey"));
		// the report form picks the policies of one seller instead of a branch range
		assertEquals("1", ReportRun.run("rte.bl.branch.book.MigrateAnnounceTemp", "S000000001", "", "19999999", "O", "0200", "S"));
		// The second run takes 000008, so the first run advanced the running number.
		assertEquals("10000001001/000008/" + year, ReportRun.rows().substring(0, 8 + 15).trim());
	}

	@Test
	public void aSellersLivePoliciesGetACareLetterBookAndATransferNote() throws Exception
	{
		String month = DateInfo.sysDate().substring(0, 6);
		// Empty files for the month's transfer notes and the year's books give the task files to
		// write into.
		Data.put("transferconclude" + month + "@cbranch");
		Data.put("book" + month.substring(0, 4) + "@cbranch");
		Rows.put("indmast@mstpolicy", "policyNo=10000001;branch=001;salesID=S000000001;tabianLapseFlag=N;policyStatus1=I;nameID=N000000001;contactAddressID=A000000001",
			"policyNo=10000002;branch=001;salesID=S000000001;tabianLapseFlag=N;policyStatus1=D;nameID=N000000001;contactAddressID=A000000001",
			"policyNo=10000003;branch=001;salesID=S000000002;tabianLapseFlag=N;policyStatus1=I;nameID=N000000001;contactAddressID=A000000001");
		Rows.put("name@mstperson", "nameID=N000000001;firstName=Anan;lastName=Dee");
		Rows.put("address@mstperson", "addressID=A000000001;address=12 Road;zipCode=10100");
		Data.put("person@sales");
		Data.put("oldperson@sales");
		// Only 10000001 is both live and the seller's: 10000002 has status D and 10000003 belongs
		// to another seller.
		assertEquals("1", ReportRun.run("rte.bl.branch.book.CustomerCareTemp", "I", "A", "S000000001", "00001", "00002", "R1", "R", "M1", "0100", "001"));
		String rows = ReportRun.rows();
		assertEquals(463, rows.length());
		assertTrue(rows, rows.startsWith("10000001001/"));
		Mrecord t = Masic.opens("transferconclude" + month + "@cbranch");
		assertEquals(1, t.fileSize());
		t.first();
		assertEquals("001|R|10000001|I", t.get("branch") + "|" + t.get("reason") + "|" + t.get("policyNo") + "|" + t.get("reserve").trim());
		// A single book row is written for the one listed policy.
		assertEquals(1, Masic.opens("book" + month.substring(0, 4) + "@cbranch").fileSize());
	}

	@Test
	public void theTransferFormWritesACareLetterBookForASellersOrdinaryPolicy() throws Exception
	{
		String month = DateInfo.sysDate().substring(0, 6);
		Data.put("transferconclude" + month + "@cbranch");
		Data.put("book" + month.substring(0, 4) + "@cbranch");
		Rows.put("ordmast@mstpolicy", "policyNo=52000011;branch=001;salesID=S000000001;tabianLapseFlag=N;policyStatus1=I;nameID=N000000001;contactAddressID=A000000001");
		Rows.put("name@mstperson", "nameID=N000000001;preName=Mr.;firstName=Somsak;lastName=Jai");
		Rows.put("address@mstperson", "addressID=A000000001;address=99;zipCode=10100");
		Data.put("person@sales");
		Data.put("oldperson@sales");
		// Type O reads ordmast rather than indmast, and the note row is keyed by branch 001.
		assertEquals("1", ReportRun.run("rte.bl.branch.book.CustomerCareTemp142", "O", "M", "S000000001", "00011", "00012", "1", "X", "note", "BK", "001"));
		assertTrue(ReportRun.rows(), ReportRun.rows().startsWith("52000011001/000001/" + month.substring(0, 4) + "Mr. "));
		assertEquals("52000011", Rows.get("transferconclude" + month + "@cbranch", "001", "policyNo"));
	}

	@Test
	public void theCustomersOfAUnitLeaderAndHisAgentsAreListedByDeposit() throws Exception
	{
		// A000000001 (deposit 00011) sits under structure B100000001, the unit of B000000001
		// (deposit 00012), so asking for 00012 lists both; C000000001 has no person row and is
		// left out.
		Data.put("person@sales", "A000000001|00011|P1|A100000001|001|N1|3100000000011", "B000000001|00012|P2|B100000001|001|N2|3100000000012");
		Data.put("name@sales", "P1|Somchai|Dee|Mr|N1", "P2|Suda|Jai|Ms|N2");
		Data.put("struct@sales", "A100000001|A000000001|B100000001|001", "B100000001|B000000001|D100000001|001");
		String[] empty = {"oldperson@sales", "oldname@sales", "license@license", "telephone@mstperson", "address@mstperson"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		Rows.put("indmast@mstpolicy", "policyNo=10000001;salesID=A000000001;tabianLapseFlag=N;planCode=P1;lifePremium=100;nameID=N000000001",
			"policyNo=10000002;salesID=B000000001;tabianLapseFlag=N;planCode=P2;lifePremium=200", "policyNo=10000003;salesID=C000000001;tabianLapseFlag=N");
		Rows.put("name@mstperson", "nameID=N000000001;firstName=Anan;lastName=Dee");
		// Parameters are type, branch, deposit, and the deposit and policy to resume after; empty
		// strings mean from the start.
		assertEquals("1", ReportRun.run("rte.bl.branch.book.DetailForSalesTemp", "I", "001", "00012", "", ""));
		String rows = ReportRun.rows();
		assertEquals(2 * 525, rows.length());
		// Rows are 525 characters: deposit, policy and plan padded to four, then the insured's
		// name from column 51.
		assertEquals("0001110000001P1  |Anan Dee", rows.substring(0, 17) + "|" + rows.substring(51, 131).trim().replaceAll(" +", " "));
		assertEquals("0001210000002P2  ", rows.substring(525, 542));
		// resumed after policy 10000005 of deposit 00011: the next deposit's lower policy numbers still count
		assertEquals("1", ReportRun.run("rte.bl.branch.book.DetailForSalesTemp", "I", "001", "00012", "00011", "10000005"));
		assertEquals("0001210000002P2  ", ReportRun.rows().substring(0, 17));
		// a whole-life policy gives its sum too
		Rows.put("whlmast@mstpolicy", "policyNo=30000001;salesID=B000000001;tabianLapseFlag=N;planCode=W1;lifePremium=300;sum=50000");
		assertEquals("1", ReportRun.run("rte.bl.branch.book.DetailForSalesTemp", "W", "001", "00012", "", ""));
		// The whole-life sum sits in columns 32 to 41.
		assertEquals("0001230000001W1  |50000", ReportRun.rows().substring(0, 17) + "|" + ReportRun.rows().substring(32, 41).trim());
		// an ordinary policy is priced for its 4-character period: life 5000 and the rider in force
		ordinary("B000000001");
		new java.io.File(Masic.home(), "rptbranch/rpt").delete();
		assertEquals("1", ReportRun.run("rte.bl.branch.book.DetailForSalesTemp", "O", "001", "00012", "", ""));
		rows = ReportRun.rows();
		// 6000 is the life premium 5000 plus the HS rider of 1000 with riderStatus N.
		assertEquals("00012P4100002|6000", rows.substring(0, 13) + "|" + rows.substring(41, 50).trim());
	}

	// ordinary policy P4100002 of <salesID>, life 5000 with a rider of 1000 in force, and the files its pricing reads
	private static void ordinary(String salesID) throws Exception
	{
		Rows.put("ordmast@mstpolicy", "policyNo=P4100002;salesID=" + salesID + ";tabianLapseFlag=N;policyStatus1=I;effectiveDate=25650101;"
			+ "payPeriod=0401;mode=1;planCode=1001;lifePremium=5000");
		Rows.put("rider@mstpolicy", "policyNo=P4100002;riderType=HS;riderPremium=1000;riderStatus=N;effectiveDate=25650101");
		Rows.put("plan@insure", "planCode=1001;payType=1;payYear=20;endowmentYear=20");
		String[] m = {"indmast@mstpolicy", "indrider@mstpolicy", "spouse@mstpolicy", "guardian@mstpolicy", "firstissue@mstpolicy",
			"extrapremium@mstpolicy", "dependent@mstpolicy", "name@mstperson", "person@mstperson"};
		// Files already present keep their rows, as indmast does in the deposit test; only files
		// whose status is 1 or less are created empty.
		for (int i = 0; i < m.length; i++)
			if (Masic.fileStatus(m[i]) <= 1)
				Data.put(m[i]);
	}

	@Test
	public void aDepositsLivePoliciesAreListedWithDueDateZeroOnceFullyPaid() throws Exception
	{
		Data.put("person@sales", "B000000001|00012|P2|B100000001|001|N2|3100000000012");
		String[] empty = {"oldperson@sales", "name@sales", "oldname@sales", "struct@sales", "license@license", "extrapremium@mstpolicy",
			"nbapplication@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		Data.put("uncountefcy@cbranch", "W2");
		Rows.put("plan@insure", "planCode=W1;payType=1;payYear=20", "planCode=W2;payType=1;payYear=05");
		Rows.put("whlmast@mstpolicy", "policyNo=30000001;salesID=B000000001;tabianLapseFlag=N;policyStatus1=I;planCode=W1;effectiveDate=25600101;dueDate=25650401;lifePremium=500",
			"policyNo=30000002;salesID=B000000001;tabianLapseFlag=N;policyStatus1=D;planCode=W1;effectiveDate=25600101",
			"policyNo=30000003;salesID=B000000001;tabianLapseFlag=N;policyStatus1=I;planCode=W2;effectiveDate=25550101;dueDate=25650401;lifePremium=300");
		// Parameters are type, a flag, period 256503, branch, deposit, a flag and branch; 30000002
		// with status D is left out, giving two 71-character rows.
		assertEquals("1", ReportRun.run("rte.bl.branch.book.PrintMoveTemp", "W", "0", "256503", "001", "00012", "N", "001"));
		String rows = ReportRun.rows();
		assertEquals(2 * 71, rows.length());
		// The first row gives deposit, policy, status, premium 500, plan, due date 25650401 and
		// count, since W1 is not in uncountefcy.
		assertEquals("0001230000001I|500|W1  25650401Ncount", rows.substring(0, 14) + "|" + rows.substring(41, 51).trim() + "|" + rows.substring(51).substring(0, 13)
			+ rows.substring(64, 71).trim());
		// W2 pays for 05 years from 25550101, so by 256503 it is paid up and shows a zero due
		// date; it is listed in uncountefcy and marked uncount.
		assertEquals("30000003|00000000|uncount", rows.substring(76, 84) + "|" + rows.substring(71 + 55, 71 + 63) + "|" + rows.substring(71 + 64).trim());
		ordinary("B000000001");
		new java.io.File(Masic.home(), "rptbranch/rpt").delete();
		assertEquals("1", ReportRun.run("rte.bl.branch.book.PrintMoveTemp", "O", "0", "256906", "001", "00012", "N", "001"));
		rows = ReportRun.rows();
		// Priced for period 256906, the ordinary policy again gives 5000 plus the 1000 rider.
		assertEquals("00012P4100002|6000", rows.substring(0, 13) + "|" + rows.substring(41, 51).trim());
	}
}
