/*
 * Tests RteGetPolicyNo two ways: its static getInsuredName lookup across the three policy masters,
 * and its main entry, whose printed output is captured by swapping System.out.
 */
package rte.bl.branch.submit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import testutil.Data;

public class RteGetPolicyNoTest {

	@Test
	public void insuredNameComesFromWhicheverMasterHoldsThePolicy() throws Exception {
		Data.freshHome();
		// ordmast and whlmast are left empty, so the policy can be found only in indmast.
		Data.put("ordmast@mstpolicy");
		Data.put("whlmast@mstpolicy");
		Data.put("indmast@mstpolicy", "25600101|010101|S000000001|25610101|007|I0000001|1|I001|I|000000100|00000|030|N000000001");
		Data.put("name@mstperson", "P00000001|Somchai|Dee|001|N000000001");
		// The result is the master's name, the name ID held on the policy row, and the first and
		// last name joined by a space.
		assertArrayEquals(new String[] {"indmast", "N000000001", "Somchai Dee"}, RteGetPolicyNo.getInsuredName("I0000001"));
		// A policy in no master gives three empty strings, not null.
		assertArrayEquals(new String[] {"", "", ""}, RteGetPolicyNo.getInsuredName("O0000009"));
	}

	@Test
	public void scriptListsTheBranchPoliciesNotYetPaidInTheFirstPeriods() throws Exception {
		Data.freshHome();
		Data.put("ordmast@mstpolicy",
				"00000|25600101|I|O0000001|010203|S000000001|007|2|000100000|O001|25550101",
				"00000|25600101|I|O0000002|010203|S000000001|007|1|000100000|O001|25550101",
				"00000|25600101|I|O0000003|020203|S000000001|007|2|000100000|O001|25550101",
				"00000|25600101|I|O0000004|010203|S000000001|008|2|000100000|O001|25550101");
		PrintStream out = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setOut(new PrintStream(b, true));
		// System.out is put back in finally even if main throws, so later tests still print to the
		// console.
		try {
			RteGetPolicyNo.main(new String[] {"ordmast"});
		} finally {
			System.setOut(out);
		}
		String s = b.toString();
		// Only O0000001 is listed; each of the other three rows differs from it in one field, and
		// that difference is enough to leave it out.
		assertTrue(s, s.contains("policyNo.:O0000001") && !s.contains("O0000002") && !s.contains("O0000003")
				&& !s.contains("O0000004"));
	}
}
