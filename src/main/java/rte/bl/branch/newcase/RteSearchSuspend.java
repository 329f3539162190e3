/*
 * Passes a Vector request to SearchSuspend. Element 0 is "0" to search by the ID number in element
 * 1, with files opened and closed around the search. It is "1" to save the String[] in element 1,
 * returning its boolean in a one-element Vector. Any other code returns an empty Vector. result
 * creates the sus field for each call, so the two process methods rely on result running first.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import rte.Mrte;

public class RteSearchSuspend extends Mrte {

	SearchSuspend sus;
		
	public boolean paramOK(Object objIn) {
		if (objIn instanceof Vector) return true;
		return false;
	}

	public Object result	(Object objIn) throws Exception {
		System.out.println("--------- RteSearchSuspend ---------") ;
		Vector vIn = (Vector) objIn;
		Vector rVec = new Vector();
		String proc = (String) vIn.get(0);
		sus = new SearchSuspend();

		if(proc.equals("0")){
			rVec = searchProcess(vIn);
		}else if(proc.equals("1")){
			rVec = saveProcess(vIn);
		}

		return rVec;
	}

	public Vector searchProcess(Vector vIn) throws Exception{
		System.out.println("====>> searchProcess");
		Vector rVec;

		String idNo = (String) vIn.get(1);
		sus.openFile();
		rVec = sus.search(idNo);
		sus.closeFile();

		return rVec;
	}

	public Vector saveProcess(Vector vIn) throws Exception{
		System.out.println("====>> saveProcess");
		Vector rVec = new Vector();
		String[] data;

		data = (String[]) vIn.get(1);
		rVec.add(Boolean.valueOf(sus.save(data)));

		return rVec;
	}
	
}
