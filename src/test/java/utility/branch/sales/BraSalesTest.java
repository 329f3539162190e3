/*
 * Tests of BraSales lookups over a small fixed set of sales data: three current people, one former
 * person, their names, a three-level structure and one license. Each test finds one person first,
 * and the later calls (getStruct, getDepInStruct) act on that found person. The setup writes every
 * file again before each test.
 */
package utility.branch.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import testutil.Data;

/** A sales person and the structure above him, as the submit and report jobs look them up. */
public class BraSalesTest
{
	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
		Data.put("person@sales",
				"A000000001|00011|P1|A100000001|001|N1|3100000000011",
				"B000000001|00012|P2|B100000001|001|N2|3100000000012",
				"D000000001|00013|P3|D100000001|002|N3|3100000000013");
		// The former person's row orders its fields otherwise than person@sales; its strID and
		// deposit number change places.
		Data.put("oldperson@sales", "A000000009|P9|A100000009|00019|001|N9|3100000000019");
		Data.put("name@sales", "P1|Somchai|Dee|Mr|N1", "P2|Suda|Jai|Ms|N2", "P3|Wichai|Ngam|Mr|N3", "P9|Old|Hand|Mr|N9");
		Data.put("oldname@sales", "N9|Old|Hand|Mr");
		// Each struct row gives strID, salesID, parent strID and branch; D100000001 is its own
		// parent, at the top of the structure.
		Data.put("struct@sales",
				"A100000001|A000000001|B100000001|001",
				"B100000001|B000000001|D100000001|001",
				"D100000001|D000000001|D100000001|002");
		Data.put("license@license", "3100000000011|00000000|Y|L00001|25601231");
	}

	@Test
	public void findsThePersonByIDDepositOrCitizenWithNameAndLicense() throws Exception
	{
		BraSales bs = new BraSales();
		assertTrue(bs.getBySalesID("A000000001"));
		assertEquals("00011", bs.getSnRec("depositNo"));
		assertEquals("A100000001", bs.getSnRec("strID"));
		assertEquals("B100000001", bs.getSnRec("parentStrID"));
		assertEquals("Somchai", bs.getSnRec("firstName").trim());
		assertEquals("L00001", bs.getSnRec("licenseNo").trim());
		assertEquals("N", bs.getSnRec("status"));
		// Lookup by branch 001 and deposit 00012 finds B; each successful find replaces the record
		// the getters read.
		assertTrue(bs.getByDepositNo("001", "00012"));
		assertEquals("B000000001", bs.getSnRec("salesID"));
		assertTrue(bs.getByCitizenID("3100000000013"));
		assertEquals("D000000001", bs.getSnRec("salesID"));
		// A000000009 exists only in the former-person files and comes back with status R, where
		// current people have N.
		assertTrue(bs.getBySalesID("A000000009"));
		assertEquals("R", bs.getSnRec("status"));
		assertEquals("Old", bs.getSnRec("firstName").trim());
		// A failed lookup clears the record, so the getters return "" rather than the last
		// person's data.
		assertFalse(bs.getBySalesID("X000000000"));
		assertEquals("", bs.getSnRec("depositNo"));
	}

	@Test
	public void structureGivesUnitAndDivisionAboveAnAgent() throws Exception
	{
		BraSales bs = new BraSales();
		bs.getBySalesID("A000000001");
		// getStruct must follow a find; A's parent B100000001 is taken as the unit and B's parent
		// D100000001 as the division.
		bs.getStruct();
		assertEquals("B100000001", bs.getSnUnit("strID"));
		assertEquals("Suda", bs.getSnUnit("firstName").trim());
		assertEquals("D000000001", bs.getSnDivision("salesID"));
		// Above D there is no higher level, so the region fields come back empty.
		assertEquals("", bs.getSnRegion("strID"));
	}

	@Test
	public void peopleOfTheBranchAndByName() throws Exception
	{
		BraSales bs = new BraSales();
		bs.getBySalesID("A000000001");
		// Branch 001 holds A, B and the former A000000009; D of branch 002 is left out, and with
		// true the former person is listed third.
		Vector dep = bs.getDepInStruct(true);
		assertEquals(3, dep.size());
		assertEquals("A100000009", ((String[])dep.get(2))[7]);
		assertEquals("R", ((String[])dep.get(2))[9]);
		// "Su" and "J" match only Suda Jai; index 6 of the row holds the citizen ID.
		Vector named = bs.getByName("", "Su", "J");
		assertEquals(1, named.size());
		assertEquals("3100000000012", ((String[])named.get(0))[6]);
	}
}
