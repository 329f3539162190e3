/*
 * Builds four history files in the branch store for the suffix given as the only argument. With
 * any other argument count nothing is done. If a build throws, the exception is printed, later
 * builds are skipped, and main exits with status 1.
 */
package rte.bl.branch.income;

import utility.cfile.CFile;

public class BuildOverHistory {

	private boolean failed;

	public static void main(String args[]) {
		BuildOverHistory rm = new BuildOverHistory();
		if (args.length == 1) {
			rm.buildFile(args[0]);
			if (rm.failed) {
				System.exit(1);
			}
		}
	}

	public void buildFile(String suffix) {
		try {
			CFile.build("overhistory" + suffix + "@cbranch");
			CFile.build("overtraineex" + suffix + "@cbranch");
			CFile.build("sppremhistory" + suffix + "@cbranch");
			CFile.build("divhistory" + suffix + "@cbranch");
		} catch (Exception e) {
			System.out.println(e);
			failed = true;
		}
	}

}
