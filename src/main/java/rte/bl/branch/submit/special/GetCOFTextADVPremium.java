/*
 * Produces advance-premium text reports for a date range given on the command line. The
 * constructor stores the two dates and checks that the dsm yearly file for the start year exists
 * through AdvPremiums and the cof file through AdvCOFPremiums. It then writes summary and detail
 * files named with the start yyyymm through AdvCOFPremiums.writeSummaryRandomFile. ctrlBranch
 * walks the branch table and writes per-branch dsm and cof reports with the shared adv object,
 * switching its file prefix between the two.
 */
package rte.bl.branch.submit.special;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class GetCOFTextADVPremium {
    String startDate = "";
    String lastDate="";
    AdvPremiums adv;
    /**
     * Any exception is only printed, so the caller gets no error; a missing file returns early
     * with adv already set.
     */
    GetCOFTextADVPremium(String start,String last) {
        try{
				startDate = start;
                lastDate = last;
                adv = new AdvPremiums("dsm",start.substring(0,4));
                System.out.println(adv.isFileExit());
                if(!adv.isFileExit()){
	                System.out.println(" File Not Found => dsm" + start.substring(0,4)) ;
                   	return ;
                }
                AdvCOFPremiums vdd = new AdvCOFPremiums("cof",start.substring(0,4));
                if(!vdd.isFileExit()){
	                System.out.println(" File Not Found => dsm" + start.substring(0,4)) ;
                   	return ;
                }
                // RandomAccessFile in "rw" mode creates the file if needed and writes from the
                // start without truncating it.
                vdd.writeSummaryRandomFile(start,last,
                	new RandomAccessFile("SumaryCOF_"+start.substring(0,6)+"_I.txt","rw"),"I",
                    new RandomAccessFile("DetailCOF_"+start.substring(0,6)+"_I.txt","rw"));

        }catch(Exception  e){
        	System.out.println(" e : "+e.getMessage());
        }
    }
    public static void main(String[] args) throws Exception {
    	// Both arguments must be present and pass M.dateok; otherwise main ends without output.
    	if(M.dateok(args[0]) && M.dateok(args[1])){
    		new GetCOFTextADVPremium(args[0],args[1]);
    	}else{
    		return ;
    	}
    }
	/**
	 * Needs adv and startDate from the constructor. For each branch with dsm records in the month
	 * of startDate, writes _I, _O and _P files, where P covers ordinary policies without new
	 * pension plans.
	 */
	public void ctrlBranch(String systemDate)
	throws Exception{
		Mrecord branchFile = CFile.opens("brafile@commontable");
		for(boolean flag = branchFile.first();flag;flag = branchFile.next()){
			if(adv.checkSubmitBranch(startDate,branchFile.get("branch"))){
				System.out.println(" branch : " + branchFile.get("branch"));
				RandomAccessFile outputAccess = new RandomAccessFile(branchFile.get("branch")+"dsm"+ startDate.substring(0,6)+"_I.txt","rw"); 
				adv.writeRandomFile(branchFile.get("branch"),branchFile.get("branchName").trim(),startDate,outputAccess,"I");

				outputAccess = new RandomAccessFile(branchFile.get("branch")+"dsm"+ startDate.substring(0,6)+"_O.txt","rw"); 
				adv.writeOrdRandomFile(branchFile.get("branch"),branchFile.get("branchName").trim(),startDate,outputAccess,"O");

				outputAccess = new RandomAccessFile(branchFile.get("branch")+"dsm"+ startDate.substring(0,6)+"_P.txt","rw"); 
				adv.writeOrdRandomFile(branchFile.get("branch"),branchFile.get("branchName").trim(),startDate,outputAccess,"P");
				
				// The prefix switch makes checkSubmitBranch and the writers read the cof file.
				// Resetting to dsm afterwards matters because the next branch's check uses adv
				// again.
				adv.setFileName("cof");
				if(adv.checkSubmitBranch(startDate,branchFile.get("branch"))){
					System.out.println(" cof branch : " + branchFile.get("branch"));
					RandomAccessFile outputAccess2 = new RandomAccessFile(branchFile.get("branch")+"cof"+ startDate.substring(0,6)+"_I.txt","rw"); 
					adv.writeRandomFile(branchFile.get("branch"),branchFile.get("branchName").trim(),startDate,outputAccess2,"I");
	
					outputAccess2 = new RandomAccessFile(branchFile.get("branch")+"cof"+ startDate.substring(0,6)+"_O.txt","rw"); 
					adv.writeOrdRandomFile(branchFile.get("branch"),branchFile.get("branchName").trim(),startDate,outputAccess2,"O");
	
					outputAccess2 = new RandomAccessFile(branchFile.get("branch")+"cof"+ startDate.substring(0,6)+"_P.txt","rw"); 
					adv.writeOrdRandomFile(branchFile.get("branch"),branchFile.get("branchName").trim(),startDate,outputAccess2,"P");
				}	
				adv.setFileName("dsm");
			}	
		}
	}    
}
