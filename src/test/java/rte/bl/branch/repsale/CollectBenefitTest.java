package rte.bl.branch.repsale;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;

public class CollectBenefitTest
{
	@Test
	public void unitBenefitJoinsSalesEfficiencyAndSpecialPremium() throws Exception
	{
		Data.freshHome();
		Data.put("brafile@commontable", "007|Seven|M|Y");
		Rows.put("sale6001007@repsale", "strid=B000000001;inopolicy=2;onopolicy=1;icom=100;ocom=50;itfprem=1000;otfprem=0;trprem=0;dfprem=0;tfextra=0");
		Rows.put("efcy6001007@repsale", "strid=B000000001;force=9;lapse=1");
		Rows.put("spp6001007@repsale", "ptype=3;strid=B000000001;prem=500");
		// step 3 of the batch, as its main runs it after pointing its log away
		new CollectBenefit("6001");
		String key = "1B000000001007";
		assertEquals("3", Rows.get("tempefcy6001@repsale", key, "ncase").trim().replaceFirst("^0+", ""));
		assertEquals("150", Rows.get("tempefcy6001@repsale", key, "tcom").trim().replaceFirst("^0+", ""));
		assertEquals("9", Rows.get("tempefcy6001@repsale", key, "force").trim());
		// a fifth of the special premium is added to the first-year premium
		assertEquals("1100", Rows.get("tempefcy6001@repsale", key, "fprem").trim().replaceFirst("^0+", ""));
	}
}
