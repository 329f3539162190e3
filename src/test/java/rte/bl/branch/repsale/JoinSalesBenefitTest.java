/*
 * Runs JoinSalesBenefit for 6001 on a structure chain in sstr that climbs from unit B000000001
 * through D, G, H, L and S up to O567000000. It checks that the unit's tempefcy row is written to
 * tempstrefcy with each level's code filled in, and that a unit absent from sstr produces no row.
 */
package rte.bl.branch.repsale;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import manit.Masic;
import manit.Mrecord;
import rte.bl.branch.Rows;
import testutil.Data;

public class JoinSalesBenefitTest
{
	@Test
	public void unitBenefitIsFiledUnderItsWholeStructure() throws Exception
	{
		Data.freshHome();
		Rows.put("sstr6001@repsale", "line=1;strid=B000000001;parstrid=D000000001", "line=1;strid=D000000001;parstrid=G123456789",
			"line=1;strid=G123456789;parstrid=H234000000", "line=1;strid=H234000000;parstrid=L345000000",
			"line=1;strid=L345000000;parstrid=S456000000", "line=1;strid=S456000000;parstrid=O567000000");
		Rows.put("tempefcy6001@repsale", "line=1;ucode=B000000001;branch=001;force=9;lapse=1",
			"line=1;ucode=B999999999;branch=001;force=5;lapse=5");
		// step 4 of the batch, as its main runs it after pointing its log away
		new JoinSalesBenefit("6001");
		Mrecord r = Masic.opens("tempstrefcy6001@repsale");
		assertEquals(true, r.first());
		// ocode is the digits of O567000000 after its letter, trimmed to 567.
		assertEquals("567", r.get("ocode").trim());
		assertEquals("12356", r.get("gcode").trim());
		assertEquals("D000000001", r.get("dcode"));
		assertEquals("9", r.get("force").trim());
		// a unit outside the structure is left out
		assertEquals(false, r.next());
	}
}
