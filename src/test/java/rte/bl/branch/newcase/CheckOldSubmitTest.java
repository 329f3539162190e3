/*
 * Runs CheckOldSubmit.main for 25600101 and captures its printed output through TaskHost.out. The
 * two change rows marked with NCRTE.OLD_SUBMIT are handled, and the output reports 2 records. The
 * third change row is left alone.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import testutil.Data;
import testutil.TaskHost;

public class CheckOldSubmitTest {

	@Test
	public void anOldSubmitCaseIsDroppedWhenAccruedAndGetsItsLinkedBenefitOtherwise() throws Exception {
		Data.freshHome();
		String old = NCRTE.OLD_SUBMIT;
		// Change rows are pipe-separated fields, and the fourth field carries the marker.
		Data.put("nbchange25600101@cbranch", "T0000001|S00000000001|1|" + old + "||||||1",
				"T0000002|S00000000002|1|" + old + "||||||1", "T0000003|S00000000003|1|other||||||1");
		Data.put("nbchangerider25600101@cbranch", "T0000001|1|N||100|0|||0", "T0000002|1|N||200|0|||0",
				"T0000003|1|N||300|0|||0");
		// T0000001's submit has originalStatus B, and its change and rider rows are deleted.
		// T0000002's submit has A and a submitLinker pointing at L00000000001.
		Rows.put("dsubmit@cbranch", "submitNo=S00000000001", "rpNo=R1", "tempPolicyNo=T0000001", "currentStatus=P",
				"originalStatus=B");
		Rows.put("dsubmit@cbranch", "submitNo=S00000000002", "rpNo=R1", "tempPolicyNo=T0000002", "currentStatus=P",
				"originalStatus=A", "submitLinker=L00000000001");
		Rows.put("dsubmit@cbranch", "submitNo=L00000000001", "rpNo=R1", "tempPolicyNo=T0000002",
				"submitLinker=S00000000002", "saleBenefit=200000");
		Rows.put("dsubmit@cbranch", "submitNo=L00000000001", "rpNo=R2", "tempPolicyNo=T0000002",
				"submitLinker=S00000000002", "saleBenefit=300000");
		String out = TaskHost.out(new Runnable() {
			public void run() {
				CheckOldSubmit.main(new String[] {"25600101"});
			}
		});
		assertTrue(out, out.contains("No Of Record = 2"));
		assertNull(Rows.find("nbchange25600101@cbranch", 0, "T0000001"));
		assertNull(Rows.find("nbchangerider25600101@cbranch", 0, "T0000001"));
		// 500000 is 200000 plus 300000, the saleBenefit of both L00000000001 rows, set on
		// T0000002's rider.
		assertEquals(500000, Double.parseDouble(Rows.find("nbchangerider25600101@cbranch", 0, "T0000002")
				.get("saleBenefit").trim()), 0);
		assertNotNull(Rows.find("nbchange25600101@cbranch", 0, "T0000003"));
	}
}
