/*
 * A command-line tool that walks override<yyyymm>@cbranch from the first record after the branch
 * key for as long as the branch matches. It prints each record whose payStatus is Y and whose
 * payDate equals the given date. When updateStatus is Y, each such record is rewritten with
 * payStatus N and payDate 00000000; any other value only lists them.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class UpdateOverrideStatus {

	/**
	 * Nothing in the class changes this field, so reformat returns 1 in every case.
	 */
	int status = 1;
    
	public int reformat(String p_branch
						,String p_yyyymm
						,String p_payDate
						,String p_updateStatus){
		try{					
			Mrecord mOverride = CFile.opens("override"+p_yyyymm+"@cbranch");
			boolean check = mOverride.great(p_branch);
			// check carries the result of great and then of next, so the loop ends either at the
			// end of the file or at the first record of another branch.
			while (check && (M.cmps(mOverride.get("branch"),p_branch) == 0)){
				if (mOverride.get("payStatus").equals("Y") 
					&& mOverride.get("payDate").equals(p_payDate)){		
					System.out.println("branch="+mOverride.get("branch")
					+"/"+mOverride.get("incomeType")
					+"/"+mOverride.get("income"));				
					if(p_updateStatus.equals("Y")){
						mOverride.set("payStatus","N");
						mOverride.set("payDate","00000000");
						mOverride.update();
					}
				}
				check = mOverride.next();
			}
			mOverride.close();
			System.out.println("program Complete");				
		}catch(Exception e){
			System.out.println("ERROR : "+e.getMessage());
		}
		return status; 		
	}

	public static void main(String[] args) {	
		// Exactly four arguments are required: branch, yyyymm, payDate and updateStatus.
		if(args.length != 4){
			System.out.println("Usage : UpdateOverrideStatus [branch] [yyyymm] [payDate] [updateStatus Y|N]");			
			System.exit(0);
		}					
		try {
			new UpdateOverrideStatus().reformat(args[0], args[1],args[2],args[3]);
		} catch (Exception e) {
			System.out.println("ERROR ="+e.getMessage());
		}
	}
}
