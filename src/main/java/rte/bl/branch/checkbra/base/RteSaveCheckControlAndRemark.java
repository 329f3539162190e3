/*
 * Saves only the check result and remark for one branch, month and wp; receipt marks are not
 * touched. The input is a String array holding branch, period, wp, check date, checker, result and
 * remark. The result code is 4 if saving fails and 0 otherwise.
 */
package rte.bl.branch.checkbra.base;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteSaveCheckControlAndRemark implements Task {
	public Result execute(Object o) {
		Result result;
		new Result("RteSaveCheckControlAndRemark start.",2);
		String[] data 		= (String[])o;
		String branchCode	= data[0];
		String period 		= data[1];
		
		boolean remarkSaved = updateRemark(branchCode,data[2],period
				,data[3],data[4],data[5],data[6]);
		if(!remarkSaved){
			result = new Result("RteSaveCheckControlAndRemark updateRemark error.",4);
			return result;
		}
		result = new Result("RteSaveCheckControlAndRemark complete",0);
		return result;
	}

	/**
	 * Does the same steps as the remark update in RteSaveCheckCancelRP, but opens the remark file
	 * with opens and closes both files in finally.
	 */
	boolean updateRemark(String branchCode, String wpCode, String period, String ckDate, String ckChecker,
		  String ckRslt, String ckRemark){
		boolean rslt = false;
		Mrecord checkcontrol = null, checkremark = null;
		try{
			checkcontrol = CFile.opens("checkcontrol"+period.substring(0,4)+"@cbranch");
			checkremark = CFile.opens("checkremark"+period.substring(0,4)+"@cbranch");
			if(checkcontrol.equal(branchCode+period.substring(4,6)+wpCode)){
				// checkDate, checker and result change only when the result differs from the
				// stored one.
				if(M.cmps(ckRslt,checkcontrol.get("result")) != 0){
					checkcontrol.set("checkDate",ckDate);
					checkcontrol.set("checker",ckChecker
					);
					checkcontrol.set("result",ckRslt);
					checkcontrol.update();
				}
			}
//Save remark
			for (boolean found = checkremark.great(branchCode+period.substring(4, 6)+wpCode); found && 
			M.cmps(branchCode, checkremark.get("branchCode")) == 0 && 
			M.cmps(period.substring(4, 6), checkremark.get("month")) == 0 && 
			M.cmps(wpCode, checkremark.get("wpIndex")) == 0; found = checkremark.next()){
				checkremark.delete();
			}
			String remark="", seq="00";
			remark=ckRemark.trim();
			if(remark.length()>0){
				while(remark.length()>0){
					checkremark.set(' ');
					checkremark.set("branchCode",branchCode);
					checkremark.set("month",period.substring(4, 6));
					checkremark.set("wpIndex",wpCode);
					seq=M.inc(seq);
					checkremark.set("seq",seq);
					String s ="";
					// The remark is cut into rows of at most 100 characters, each with a seq value
					// advanced from "00".
					if(remark.length()>100){
						s=remark.substring(0,100);
						remark=remark.substring(100);
					}else{
						s=remark;
						remark="";
					}
					checkremark.set("remark",s);
					checkremark.insert();
				}
			}
			rslt = true;
		}catch(Exception ioe){
			System.out.println("ERROR updateRemark : "+ioe.getMessage());
		}finally{
			// Each close is guarded on its own, so a failure closing the control file does not
			// prevent the remark file from closing.
			try{ if(checkcontrol != null) checkcontrol.close(); }catch(Exception e){}
			try{ if(checkremark != null) checkremark.close(); }catch(Exception e){}
		}
		return rslt;
	}
}
