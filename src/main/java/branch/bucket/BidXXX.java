package branch.bucket;

/**
 * Makes the given branch the one the client works for (its "bra" + branch + "app" files and
 * printouts), as a receipt sent from head office for that branch is printed.
 */
public class BidXXX {
	public BidXXX(String branch) {
		Password.branch = branch.trim();
	}
}
