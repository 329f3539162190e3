/*
 * Sets performanceYYMM on each dsubmit@cbranch row of a submission whose tempPolicyNo equals the
 * given policy. It does the same for matching rows of a linked submission with the same rpNo, and
 * for the traineesubmit@cbranch record keyed by submitNo+rpNo. dsubmit is opened on two handles so
 * that the scan of the linked submission does not move the outer loop's cursor. Both files are
 * checked with Masic.fileStatus first, and a failed check throws before any record is touched. The
 * returned status is whatever message the last update attempt set.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class UpdatePerformanceyymm implements Task{

    public Result execute(Object obj) {

		String	username="";
		String	passwd="";
	
		try {        
			String className  =this.getClass().getName();
			System.out.println("This is "+className);
			String str[] = (String[])obj;
			if(!CheckParam.checkStringArray(obj,3)){
				return new Result("Invalid Parameter",-1);
			}			

			// The status comes back with code 0 even when an update failed, because failures only
			// change the message text.
			String status = accessData(str[0],str[1],str[2]); 

			return new Result(status, 0);
		}catch(Exception e){
	    	return new Result(e.getMessage(), -1);
		}
	}


	/**
	 * status is overwritten by each update attempt and ends up describing the last record touched.
	 * If no row matches, it stays an empty string.
	 */
	public String accessData (String submitNo, String policyNo, String yymm) throws Exception{ 
		Mrecord mFile1 = null;
		Mrecord mFile2 = null;
		Mrecord mTraineesub = null;
		String status="";
		String fileName1="dsubmit@cbranch";  
		String fileNameTrainee="traineesubmit@cbranch";

		String linker		= "";
		String rpno		= "";
		
		int i = 0;
		
		try{
			//open file
			if(Masic.fileStatus(fileName1) > 1){
				mFile1 = CFile.opens(fileName1);
				System.out.println("mFile1 Open File "+ fileName1);
				mFile2 = CFile.opens(fileName1);
				System.out.println("mFile2 Open File "+ fileName1);
			}else{
				throw new Exception("Can't Open File "+ fileName1);		
			}
		 
			if(Masic.fileStatus(fileNameTrainee) > 1){
				mTraineesub = CFile.opens(fileNameTrainee);
				System.out.println("mFile3 Open File "+ fileNameTrainee);					
			}else{
				throw new Exception("Can't Open File "+ fileNameTrainee);		
			}
          
			// equalGreat positions the cursor at the first row whose key is not below submitNo.
			// The loop then visits every row whose submitNo field still matches.
			boolean check = mFile1.equalGreat(submitNo); //dsubmit
			while (check && (mFile1.get("submitNo").equals(submitNo))){
				// Rows of the submission with a different tempPolicyNo are skipped and only
				// logged.
				if(policyNo.equals(mFile1.get("tempPolicyNo"))){
					mFile1.set("performanceYYMM", yymm);

					if (!mFile1.update()) {//dsubmit
						int lastError = mFile1.lastError();
						// The failure message joins a fixed text passed through M.stou with
						// lastError and the submitNo.
						status = M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 ")+lastError+" submitNo: "+submitNo;
						System.out.println("Update Fail: "+fileName1);
					}
					else{
						i++;
						status = M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 \u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec "+policyNo+" \u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2 ");
						System.out.println("Update Success: "+fileName1);
					}
					
					// linker and rpno are read from the current matching row and drive both the
					// linked scan and the trainee lookup below.
					linker 	= mFile1.get("submitLinker");
					rpno 	= mFile1.get("rpNo");
						   

					// A linker of 000000000000 or an empty string means there is no linked
					// submission.
					if (!linker.equals("000000000000") && !linker.equals("")){ //also update the linked submission
						System.out.println("submitLinker: "+mFile1.get("submitLinker"));
						// The scan starts at linker+rpno and continues only while both submitNo
						// and rpNo match. Within that range, only rows with the same tempPolicyNo
						// are updated.
						boolean check2 = mFile2.equalGreat(linker+rpno); //dsubmit
						while (check2 && (mFile2.get("submitNo").equals(linker)
							&& mFile2.get("rpNo").equals(rpno))){
							if(mFile2.get("tempPolicyNo").equals(policyNo)){
								mFile2.set("performanceYYMM", yymm);
								if(!mFile2.update()){ //dsubmit
									int lastError = mFile2.lastError();
									status = M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 ")+lastError+" submitLinker: "+linker;
									System.out.println("Update Fail: dSubmit@cbranch (Linker)");
								}
								else{
									i++;
									status = M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 \u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec "+policyNo+" \u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2 ");
									System.out.println("Update Success: "+fileName1+" (Linker)");
								}
							}
							check2 = mFile2.next();
						}
					}

					// The trainee record is looked up by submitNo+rpno for each matching dsubmit
					// row. When it is missing, the method only logs and carries on.
					if(!mTraineesub.equal(submitNo+rpno)){
						System.out.println("Can't Found Record of "+submitNo+" "+fileNameTrainee);
					}
					else{ //traineesubmit
						mTraineesub.set("performanceYYMM", yymm);
						if(!mTraineesub.update()){
							int lastError = mTraineesub.lastError();
							status = M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 "+lastError);
							System.out.println("Update Fail: "+fileNameTrainee );
						}
						else{				
							status = M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 \u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec "+policyNo+" \u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2 ");
							System.out.println("Update Success: "+fileNameTrainee);
						}
					}				
				}
				else{
					System.out.println("Can't Found Record of "+submitNo+" "+fileName1);
				}
				check = mFile1.next();
			}
		} catch(Exception e){
			// Only the message is kept when the exception is rethrown.
			throw new Exception(e.getMessage());
		}finally{
		    	//close file
				if(mFile1 != null){
					mFile1.close();
				}
				if(mFile2 != null){
					mFile2.close();
				}
							  
				if(mTraineesub != null){
					mTraineesub.close();
				}      
		}

		return status;
	}

	/**
	 * Passes args[0] to args[2] to accessData as submitNo, policyNo and yymm, and throws if fewer
	 * than three are given.
	 */
	public static void main(String[] args)	throws Exception{
		UpdatePerformanceyymm up = new UpdatePerformanceyymm();
		String status = new String();
		status = up.accessData(args[0],args[1],args[2]);
	}
}
