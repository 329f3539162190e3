import static org.junit.Assert.assertEquals;

import manit.M;

import org.junit.Test;

import rte.bl.branch.Rows;
import rte.bl.branch.submit.Submit2Main;
import testutil.Data;

public class ScriptsWidthJobsTest {

	// The rider of the checked policy is compared whole with its 3-wide Thai rider code.
	@Test
	public void riderOfTheCheckedPolicy() throws Exception {
		Data.freshHome();
		String ob = M.stou("\u00cd\u00ba2");
		Data.put("ordmast@mstpolicy");
		Rows.put("rider@mstpolicy", "policyNo=00802388;riderType=" + ob + ";riderStatus=N");
		assertEquals(" rider : " + ob + "\nfalse\nfalse\ntrue\n", Submit2Main.run("GetRider"));
	}
}
