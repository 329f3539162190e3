/*
 * Runtime service that accepts a string array and returns NCR.getLastPeriod for its first two
 * elements; main does nothing.
 */
package rte.bl.branch.newcase;

import rte.Mrte;

public class RteGetPerformance extends Mrte{
    
    public static void main(String[] args) {
       
        
    }
	public boolean paramOK(Object param) {
		return (param instanceof String[]);
	}

	public Object result(Object param) throws Exception {
		String []id = (String [])param;
		return NCR.getLastPeriod(id[0],id[1]);
	}
    
}
