package rte;

import rte.bl.branch.BranchRpt;

/**
 * A report that rte.bl.branch.FileMaker runs in its own JVM: makeReport gets the runner's whole
 * argument list (class, status db, temp file name, then the report's own arguments).
 */
public interface InterfaceRpt extends BranchRpt
{
}
