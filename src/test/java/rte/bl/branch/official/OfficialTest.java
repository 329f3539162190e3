package rte.bl.branch.official;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class OfficialTest
{
	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
	}

	private static Result run(String task, Object param)
	{
		return LocalTask.exec("rte.bl.branch.official." + task, param);
	}

	@Test
	public void governmentOfficesAreInsertedPagedUpdatedAndDeleted() throws Exception
	{
		Data.put("governmentdetail@mstpolicy", "000100|Office A|a1|a2|10100", "000300|Office C|c1|c2|10300");
		assertEquals(Boolean.TRUE, run("RteInsertOff", new Object[] {"000200", "Office B", "b1", "b2", "10200"}).value());
		assertEquals(Boolean.FALSE, run("RteInsertOff", new Object[] {"000200", "Other", "x", "x", "1"}).value());
		Vector all = (Vector)run("RteCodeAndNameGovernment", new Object[] {""}).value();
		assertEquals(3, all.size());
		assertEquals("000200", ((String[])all.elementAt(1))[0]);

		// next after 000100 is 000200; previous of 000100 is refused
		Result next = run("RteSearchOff", new Object[] {"001", "000100", "1"});
		assertEquals(0, next.status());
		Mrecord page = Masic.opens((String)next.value());
		page.first();
		assertEquals("Office B", page.get("governName").trim());
		assertEquals(2, run("RteSearchOff", new Object[] {"001", "000100", "2"}).status());
		assertEquals(2, run("RteSearchOff", new Object[] {"001", "000300", "1"}).status());

		assertEquals(Boolean.TRUE, run("RteUpdateOff", new Object[] {"000200", "n1", "n2", "20200"}).value());
		assertEquals(Boolean.FALSE, run("RteUpdateOff", new Object[] {"000999", "n1", "n2", "20200"}).value());
		Mrecord g = Masic.opens("governmentdetail@mstpolicy");
		g.equal("000200");
		assertEquals("n1", g.get("address1").trim());
		assertEquals("20200", g.get("zipcode"));

		assertEquals(Boolean.TRUE, run("RteDelOff", new Object[] {"000200"}).value());
		assertEquals(Boolean.FALSE, run("RteDelOff", new Object[] {"000200"}).value());
		assertEquals(2, ((Vector)run("RteCodeAndNameGovernment", new Object[] {""}).value()).size());
		assertEquals(-1, run("RteDelOff", "000100").status());
	}
	@Test
	public void accountPaymentIsKeptAndSearchedByBank() throws Exception
	{
		Data.put("accountpayment@cbranch", "002|10000001|01|01|1111");
		assertEquals(0, run("ManageAccountPayment", new String[] {"002", "10000002", "I", "2222", "3", "2"}).status());
		assertEquals(1, run("ManageAccountPayment", new String[] {"002", "10000002", "I"}).status());
		assertEquals(0, run("ManageAccountPayment", new String[] {"002", "10000001", "U", "9999", "12", "1"}).status());
		assertEquals(-1, run("ManageAccountPayment", new String[] {"002", "10000009", "U"}).status());
		String[] first = (String[])run("SearchAccountPayment", new String[] {"002", "", "B"}).value();
		assertEquals("10000001", first[0]);
		assertEquals("9999", first[1].trim());
		assertEquals("12", first[2]);
		String[] next = (String[])run("SearchAccountPayment", new String[] {"002", "10000001", "N"}).value();
		assertEquals("10000002", next[0]);
		assertEquals("03", next[2]);
		assertEquals(1, run("SearchAccountPayment", new String[] {"002", "10000002", "N"}).status());
		assertEquals(0, run("ManageAccountPayment", new String[] {"002", "10000002", "D"}).status());
		assertEquals(1, run("ManageAccountPayment", new String[] {"002", "10000002", "D"}).status());
		assertEquals(1, run("SearchAccountPayment", new String[] {"002", "10000002", "F"}).status());
	}

	@Test
	public void monthPaymentsTakeTheAccountOfTheContractAndTheViewDiscountsAYearAhead() throws Exception
	{
		Data.put("accountpayment@cbranch", "002|10000001|12|01|1111", "002|10000002|01|01|2222");
		Data.put("accpayment0022566@cbranch");
		Data.put("name@mstperson");
		Data.put("indmast@mstpolicy");
		assertEquals(0, run("ManageAccPaymentYYYYMM", new String[] {"002", "2566", "10000001", "I", "100", "12"}).status());
		assertEquals(0, run("ManageAccPaymentYYYYMM", new String[] {"002", "2566", "10000002", "I", "100", "2"}).status());
		assertEquals(-1, run("ManageAccPaymentYYYYMM", new String[] {"002", "2566", "10000003", "I", "100", "1"}).status());
		Mrecord acc = Masic.opens("accpayment0022566@cbranch");
		acc.equal("10000002");
		assertEquals("2222", acc.get("accountNo").trim());
		Result view = run("RteAccPaymentView", new Object[] {"002", "2566"});
		assertEquals(0, view.status());
		Mrecord t = Masic.opens((String)view.value());
		t.first();
		assertEquals("10000001", t.get("policyNo"));
		assertEquals(1110.0, Double.parseDouble(t.get("premium").trim()), 0.001);
		t.next();
		assertEquals(200.0, Double.parseDouble(t.get("premium").trim()), 0.001);
		assertEquals(2, run("RteAccPaymentView", new Object[] {"002", "2599"}).status());
	}
}
