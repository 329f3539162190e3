package rte.bl.underwrite;

import rte.bl.branch.BranchRpt;

/**
 * An underwriting report that rte.bl.branch.FileMaker runs in its own JVM: makeReport gets the
 * status db, the temp file name, then the report's own arguments.
 */
public interface UnwRpt extends BranchRpt {
}
