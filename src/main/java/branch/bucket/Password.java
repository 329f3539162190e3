package branch.bucket;

/**
 * Stand-in for the branch client's sign-in (the sign-in service is not rebuilt): it holds the
 * branch the client works for and the report server its temp files go to. Both come from the
 * start's settings, the system properties branch.code and branch.server; a BidXXX switches the
 * branch while the client works for another one.
 */
public class Password {
	static String branch = System.getProperty("branch.code", "");

	public static String getBranch() {
		return branch;
	}

	/** The db of the report server, or null when the client keeps its temp files locally. */
	public static String getServer() {
		return System.getProperty("branch.server");
	}
}
