package utility.support;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Branches are kept in brafile@commontable. Its group field says what a branch is: M a
 * metropolitan agent branch, P a provincial agent branch, N a non-agent branch, C a channel
 * (distributor) branch, A an ADC branch, T a TLP branch.
 */
public class Branch {

	public static final String[] ADC_BRANCH = codes('A');
	public static final String[] non_agent = codes('N');

	public static boolean isMetroBranch(String branch) {
		return group(branch) == 'M';
	}

	public static boolean isNonAgent(String branch) {
		return group(branch) == 'N';
	}

	public static boolean isChannelBranch(String branch) {
		return group(branch) == 'C';
	}

	public static boolean isADC(String branch) {
		return group(branch) == 'A';
	}

	public static boolean isTLP(String branch) {
		return group(branch) == 'T';
	}

	/** The branch's name, or "" for a branch that is not in the file. */
	public static String getBranchName(String branch) {
		Mrecord f = null;
		try {
			f = CFile.opens("brafile@commontable");
			return f.equal(branch) ? M.stou(f.get("branchName")).trim() : "";
		} catch (Exception e) {
			return "";
		} finally {
			close(f);
		}
	}

	/** The group of the first branch whose code starts with branch, or a space. */
	static char group(String branch) {
		Mrecord f = null;
		try {
			f = CFile.opens("brafile@commontable");
			if (branch.length() > 0 && f.equal(branch) && f.get("group").length() > 0)
				return f.get("group").charAt(0);
		} catch (Exception e) {
		} finally {
			close(f);
		}
		return ' ';
	}

	static String[] codes(char group) {
		Vector v = new Vector();
		Mrecord f = null;
		try {
			f = CFile.opens("brafile@commontable");
			for (boolean ok = f.first(); ok; ok = f.next())
				if (f.get("group").length() > 0 && f.get("group").charAt(0) == group)
					v.addElement(f.get("branch").trim());
		} catch (Exception e) {
		} finally {
			close(f);
		}
		String[] s = new String[v.size()];
		v.copyInto(s);
		return s;
	}

	static void close(Mrecord f) {
		try {
			if (f != null)
				f.close();
		} catch (Exception e) {
		}
	}
}
