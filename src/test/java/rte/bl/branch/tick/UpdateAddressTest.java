/*
 * Runs UpdateAddress. For each policy of the industrial name file that has a master row, it writes
 * a new address record after the highest address ID and points the policy's contact and local
 * address IDs at it. The nine look-up files of the address store must exist: once one is deleted,
 * the second run leaves a new policy's address ID unchanged.
 */
package rte.bl.branch.tick;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;

public class UpdateAddressTest {

	@Test
	public void eachIndustrialPolicyOfNameindGetsANewAddressAfterTheLastOne() throws Exception {
		Data.freshHome();
		String[] files = {"soi", "trok", "tanon", "baan", "village", "tambon", "amphur", "province", "zip"};
		// The look-up files are created empty so that every one the job opens exists.
		for (int i = 0; i < files.length; i++)
			Data.put(files[i] + "@address");
		Rows.put("address@mstperson", "addressID=0000000005;address=old");
		Rows.put("nameind@official", "policyno=I0000001;addr1=12;addr2=Bkk", "policyno=I0000009;addr1=77;addr2=Nan");
		Rows.put("indmast@mstpolicy", "policyNo=I0000001;contactAddressID=0000000001;localAddressID=0000000001");
		UpdateAddress.main(new String[0]);
		// The highest address ID is 0000000005, so the new record gets 0000000006.
		assertEquals("0000000006", Rows.get("indmast@mstpolicy", "I0000001", "contactAddressID"));
		assertEquals("0000000006", Rows.get("indmast@mstpolicy", "I0000001", "localAddressID"));
		// both lines of the policy's address, each without its padding
		assertEquals("P12\nPBkk\n", Rows.get("address@mstperson", "0000000006", "address").substring(0, 9));
		// I0000009 has no master row on the first run, so no seventh address is written.
		assertEquals(null, Rows.get("address@mstperson", "0000000007", "address"));
		// a missing look-up file ends the run before a policy's address is touched
		new java.io.File(System.getProperty("masic.home"), "address/zip.dat").delete();
		Rows.put("indmast@mstpolicy", "policyNo=I0000009;contactAddressID=0000000001");
		UpdateAddress.main(new String[0]);
		assertEquals("0000000001", Rows.get("indmast@mstpolicy", "I0000009", "contactAddressID"));
	}
}
