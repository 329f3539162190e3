/*
 * Builds monthly text extracts of advance premiums. The constructor opens an AdvDSMPremiums2 on
 * the "dsm" file for the year in startDate. When that file exists, it creates the type "I" summary
 * and detail files and has the AdvDSMPremiums2 fill them; any exception is printed rather than
 * thrown. ctrlBranch writes per-branch I, O and P files from the dsm file, then from the cof file
 * when the cof check also passes.
 */
package rte.bl.branch.submit.special.kanitsart;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class GetTextDSMADVPremium{

	String startDate = "";
	String lastDate = "";
	AdvDSMPremiums2 adv;
	COFDSMPremiums cofv;
	
	GetTextDSMADVPremium(String startDate , String lastDate){
		try{
			this.startDate = startDate;
			this.lastDate = lastDate;
				// The year is the first four characters of startDate, while the output file names
				// use the first six.
				adv = new AdvDSMPremiums2("dsm",startDate.substring(0,4));	
				System.out.println(adv.isFileExit());
			if(adv.isFileExit()){
				// Files are named by the first six characters of startDate. Opening with "rw" does
				// not truncate an existing file, so each file is emptied before it is written.
				RandomAccessFile summaryIFile = new RandomAccessFile("KSumary_"+startDate.substring(0,6) +"_I.txt","rw");
				summaryIFile.setLength(0);
				RandomAccessFile aov = new RandomAccessFile("KDetail_"+startDate.substring(0,6)+"_I.txt","rw");
				aov.setLength(0);
				adv.writeSummaryRandomFile(startDate ,lastDate,summaryIFile , "I",aov);
			}else{
				// When the file is missing, only a message is printed and no output file is
				// created.
				System.out.println(" File Not Found => "+"dsm"+startDate.substring(0,4));
				return;
			}

		}catch(Exception ex){
			System.out.println(" e : "+ex.getMessage());
		}
	}
	/**
	 * Expects the start date in args[0] and the last date in args[1]. With fewer than two
	 * arguments the indexing throws, and if either fails M.dateok nothing runs.
	 */
	public static void main (String [] args) throws Exception{

		if(M.dateok(args[0]) && M.dateok(args[1])){
			new GetTextDSMADVPremium(args[0] ,args[1]);
		}
	}
	
	public void ctrlBranch(String fileName) throws Exception{
		Mrecord branch = CFile.opens("brafile@commontable");
		// Each branch for which adv.checkSubmitBranch returns true gets three files named branch
		// code + "dsm" + six date characters + _I, _O or _P, each truncated before writing.
		for(boolean x = branch.first(); x ; x = branch.next()){
			
			if(adv.checkSubmitBranch(startDate ,branch.get("branch"))){
				System.out.println(" branch : "+branch.get("branch"));
				RandomAccessFile branchIFile = new RandomAccessFile(branch.get("branch")+"dsm"+startDate.substring(0,6) +"_I.txt","rw");
				branchIFile.setLength(0);
				adv.writeRandomFile(branch.get("branch"),branch.get("branchName").trim(),startDate,branchIFile,"I");
	 			RandomAccessFile branchOFile = new RandomAccessFile(branch.get("branch")+"dsm"+startDate.substring(0,6) +"_O.txt","rw");
				branchOFile.setLength(0);
				adv.writeOrdRandomFile(branch.get("branch"),branch.get("branchName").trim(),startDate,branchOFile,"O");
				RandomAccessFile branchPFile = new RandomAccessFile(branch.get("branch")+"dsm"+startDate.substring(0,6) +"_P.txt","rw");
				branchPFile.setLength(0);
				adv.writeOrdRandomFile(branch.get("branch"),branch.get("branchName").trim(),startDate,branchPFile,"P");
				// The switch to "cof" is reset to "dsm" after the cof files, so branches later in
				// the loop are checked and written against the dsm file.
				adv.setFileName("cof");
				// The cof check runs only for a branch that already passed the dsm check, so a
				// branch with only cof data gets no files.
				if(adv.checkSubmitBranch(startDate ,branch.get("branch"))){
					System.out.println(" cof branch : "+branch.get("branch"));	
					RandomAccessFile branchIFileh = new RandomAccessFile(branch.get("branch")+"cof"+startDate.substring(0,6) +"_I.txt","rw");
					branchIFileh.setLength(0);
					adv.writeRandomFile(branch.get("branch"),branch.get("branchName").trim(),startDate,branchIFileh,"I");
					RandomAccessFile branchOFileh = new RandomAccessFile(branch.get("branch")+"cof"+startDate.substring(0,6) +"_O.txt","rw");
					branchOFileh.setLength(0);
					adv.writeOrdRandomFile(branch.get("branch"),branch.get("branchName").trim(),startDate,branchOFileh,"O");
					RandomAccessFile branchPFileh = new RandomAccessFile(branch.get("branch")+"cof"+startDate.substring(0,6) +"_P.txt","rw");
					branchPFileh.setLength(0);
					adv.writeOrdRandomFile(branch.get("branch"),branch.get("branchName").trim(),startDate,branchPFileh,"P");
				}
				adv.setFileName("dsm");
			}
		}
	}
}
