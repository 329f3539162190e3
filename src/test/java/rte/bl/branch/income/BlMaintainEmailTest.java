/*
 * Exercises BlMaintainEmail's insert (I), search (S) and delete (D) commands on one person's
 * address in email@tlsales. It checks that a second insert for the same ID is refused with -1 and
 * that a search after the delete fails.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import testutil.Data;

public class BlMaintainEmailTest {

	@Test
	public void anAddressIsKeptOnceAPersonAndCanBeFoundAndRemoved() throws Exception {
		Data.freshHome();
		Data.put("email@tlsales");
		BlMaintainEmail task = new BlMaintainEmail();

		assertEquals(Boolean.TRUE, task.execute(new String[] {"I", "3100000000001", "somchai@mail.com"}).value());
		// The stored address is padded to the field width, so it is trimmed before the comparison.
		assertEquals("somchai@mail.com", ((String) new BlMaintainEmail().execute(new String[] {"S", "3100000000001"}).value()).trim());
		// A second address for the same person is refused.
		assertEquals(-1, new BlMaintainEmail().execute(new String[] {"I", "3100000000001", "other@mail.com"}).status());
		// The delete is passed as a Vector holding a String[], which shows that execute accepts
		// this form as well as a plain array.
		Vector v = new Vector();
		v.add(new String[] {"D", "3100000000001"});
		assertEquals(Boolean.TRUE, new BlMaintainEmail().execute(v).value());
		assertEquals(-1, new BlMaintainEmail().execute(new String[] {"S", "3100000000001"}).status());
	}
}
