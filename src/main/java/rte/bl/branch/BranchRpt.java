/*
 * Contract for report classes that FileMaker loads by name and runs in a child JVM.
 */
package rte.bl.branch;

public interface BranchRpt {

public void makeReport(String[] arg )  throws Exception ;
}
