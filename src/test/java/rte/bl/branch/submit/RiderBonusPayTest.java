package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;

import manit.Masic;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;

public class RiderBonusPayTest {

	// Rider bonus submits are numbered RBN, the year of the submit date and a running number
	// kept in subrange.
	@Test
	public void riderBonusSubmitNumbersRunPerCampaign() throws Exception {
		Data.freshHome();
		Rows.put("subrange@cbranch");
		Masic.build("dsubmit@cbranch");
		Masic.build("summaryvoucher@cbranch");
		CreateSubmitRiderBonusPay.main(new String[] {"25690105", "101", "S000000001", "0000001"});
		assertEquals("RBN690000001", Rows.get("subrange@cbranch", "RBN", "currentNo"));
		CreateSubmitRiderBonusPay.main(new String[] {"25690106", "101", "S000000001", "0000001"});
		assertEquals("RBN690000002", Rows.get("subrange@cbranch", "RBN", "currentNo"));
	}
}
