package rte.bl.branch.submit.verify;

import static org.junit.Assert.assertEquals;

import manit.M;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.Exits;

public class VerifyWidthJobsTest {

	// The rider types of the riders in force (status N) are listed; a Thai rider code takes the
	// 3-wide riderType whole. The policy is printed too when the code starts with TIS-620 C0 or CA.
	@Test
	public void riderTypesOfRidersInForce() throws Exception {
		Data.freshHome();
		String ob = M.stou("\u00cd\u00ba2"), c0 = M.stou("\u00c0\u00ba1");
		Rows.put("rider@mstpolicy", "policyNo=00000001;riderType=" + ob + ";riderStatus=N",
			"policyNo=00000001;riderType=ADD;riderStatus=T", "policyNo=00000002;riderType=AC;riderStatus=N",
			"policyNo=00000003;riderType=" + c0 + ";riderStatus=N");
		assertEquals(" riderF.riderType " + ob + "\n riderF.riderType AC \n riderF.riderType " + c0 + "\n00000003\n", Exits.run("rte.bl.branch.submit.verify.RunPolicy"));
	}
}
