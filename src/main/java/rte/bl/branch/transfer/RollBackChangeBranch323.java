/*
 * Scans changebranch records for one new branch code, "323" unless a single argument is given. It
 * sets updateFlag to "N" on records with a fixed statusDate and an old branch code of 132 or 322,
 * then prints how many updates succeeded and how many failed.
 */
package rte.bl.branch.transfer;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class RollBackChangeBranch323{

	public static void main(String[] pp){
		if(pp.length == 1)
			new RollBackChangeBranch323(pp[0]);
		else
			new RollBackChangeBranch323("323");
	}

	RollBackChangeBranch323(String branchcode){

		Mrecord fcbranch = null;
		int s = 0, u = 0;

		try{
			fcbranch = CFile.opens("changebranch@sales");
			fcbranch.start(2);
			
			// The scan runs on index 2 and stops at the first record whose newBranchCode differs
			// from branchcode.
			for(boolean lines = fcbranch.great(branchcode); lines && branchcode.equals(fcbranch.get("newBranchCode")); lines = fcbranch.next()){

				if(M.cmps(fcbranch.get("statusDate"), "25530901") == 0){

					if(fcbranch.get("oldBranchCode").equals("132") || fcbranch.get("oldBranchCode").equals("322")){

						fcbranch.set("updateFlag", "N");
						if(fcbranch.update())
							u++;
						else
							s++;
					}
				}
			}
			System.out.println("Update success = "+u+"   update fail = "+s);
			fcbranch.close();
		}catch(Exception ex){
			ex.printStackTrace();
			try{
				fcbranch.close();
			}catch(Exception _ex){}
		}
	}
}
