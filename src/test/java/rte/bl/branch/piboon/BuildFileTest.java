package rte.bl.branch.piboon;

import static org.junit.Assert.assertEquals;

import java.security.Permission;

import org.junit.Assume;
import org.junit.Test;

import manit.Masic;
import rte.bl.branch.Rows;
import testutil.Data;

public class BuildFileTest
{
	static class Exit extends Error
	{
		int status;
		Exit(int status) { this.status = status; }
	}

	// Runs a main that ends with System.exit; gives its exit status.
	static int exit(Runnable main)
	{
		SecurityManager old = System.getSecurityManager();
		try {
			System.setSecurityManager(new SecurityManager() {
				public void checkPermission(Permission p) {}
				public void checkExit(int status) { throw new Exit(status); }
			});
		} catch (UnsupportedOperationException e) {
			Assume.assumeTrue(false);
		}
		try {
			main.run();
			return -1;
		} catch (Exit e) {
			return e.status;
		} finally {
			System.setSecurityManager(old);
		}
	}

	@Test
	public void theBranchsPremiumFileIsEmptiedForANewLoad() throws Exception
	{
		Data.freshHome();
		Rows.put("premiumtpb001@thaipiboon", "citizenID=3100000000001;policyNO=52000001;premium=1000");
		assertEquals(0, exit(new Runnable() { public void run() { BuildFile.main(new String[] {"001"}); } }));
		assertEquals(0, Masic.opens("premiumtpb001@thaipiboon").fileSize());
		// without exactly one branch nothing is built
		assertEquals(0, exit(new Runnable() { public void run() { BuildFile.main(new String[] {"002", "x"}); } }));
		assertEquals(true, Masic.fileStatus("premiumtpb002@thaipiboon") <= 1);
	}
}
