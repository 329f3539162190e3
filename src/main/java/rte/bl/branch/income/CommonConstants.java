package rte.bl.branch.income;

public class CommonConstants {

	// isMovePolicy flag handed on by the checks made for moving a policy to another branch
	public static final boolean ISMOVE = true;
}
