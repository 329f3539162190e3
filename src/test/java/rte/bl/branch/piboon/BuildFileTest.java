/*
 * Runs BuildFile as a program and checks that, given one branch code, it exits with status 0 and
 * leaves that branch's premium file empty.
 */
package rte.bl.branch.piboon;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import manit.Masic;
import rte.bl.branch.Rows;
import testutil.Data;
import testutil.Exits;

public class BuildFileTest
{
	@Test
	public void theBranchsPremiumFileIsEmptiedForANewLoad() throws Exception
	{
		Data.freshHome();
		Rows.put("premiumtpb001@thaipiboon", "citizenID=3100000000001;policyNO=52000001;premium=1000");
		Exits.run(BuildFile.class.getName(), "001");
		assertEquals(0, Exits.status);
		assertEquals(0, Masic.opens("premiumtpb001@thaipiboon").fileSize());
		// without exactly one branch nothing is built
		Exits.run(BuildFile.class.getName(), "002", "x");
		assertEquals(0, Exits.status);
		assertEquals(true, Masic.fileStatus("premiumtpb002@thaipiboon") <= 1);
	}
}
