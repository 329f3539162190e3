/*
 * Command-line cleanup for one branch: deletes each change record whose submitNo starts with ADJ,
 * together with the rider records that share its tempPolicyNo and sequence.
 */
package rte.bl.branch.newcase;

import manit.Masic;
import manit.Mrecord;

public class ClearAdjust{

	public static void main(String[] args){
		String branch = args[0];
		Mrecord nbchange = Masic.opens("nbchange"+branch+"@cbranch");
		Mrecord nbchgrider = Masic.opens("nbchangerider"+branch+"@cbranch");
		
		nbchange.start(1);
		boolean found = nbchange.great("ADJ");
		while(found){
			if(nbchange.get("submitNo").startsWith("ADJ")){
				String tempPolicyNo = nbchange.get("tempPolicyNo");
				String sequence		= nbchange.get("sequence");
				System.out.println(tempPolicyNo+" "+sequence+" "+nbchange.get("submitNo"));
				// After each delete the search runs again from the same key, and the loop ends
				// when the next rider belongs to another policy or sequence.
				while(nbchgrider.great(tempPolicyNo+sequence) &&
					  nbchgrider.get("tempPolicyNo").compareTo(tempPolicyNo) == 0 &&
					  nbchgrider.get("sequence").compareTo(sequence) == 0){
					nbchgrider.delete();
				}
				nbchange.delete();
			}
			else break;
			found = nbchange.next();
		}
	}

}
