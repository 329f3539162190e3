/*
 * Saves a checker's Y/N marks and the check result and remark for one branch, month and wp. For wp
 * A01, A14 or A15 the marks go to the four range files; for any other wp they go to that wp's
 * check file. The helpers return false and print the message on failure. Result code 3 means the
 * marks failed, 4 means only the remark failed, and 0 means both were saved.
 */
package rte.bl.branch.checkbra.base;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteSaveCheckCancelRP implements Task {
	public Result execute(Object o) {
		Result result;
		new Result("RteSaveCheckCancelRP start.",2);
		Object[] data 		= (Object[])o;
		String branchCode	= (String)data[0];
		String period 		= (String)data[1];
		String wpCode 		= (String)data[2];
		Vector rplist		= (Vector)data[3];
		
		// Items 4 to 7 are the check date, checker, result and remark text passed to updateRemark.
		String ckDate		= (String)data[4];		// checkDate
		String ckChecker		= (String)data[5];
		String ckRslt		= (String)data[6];
		String ckRemark		= (String)data[7];

		//Save RP
		boolean rpSaved;
		// This is a substring test on "A01:A14:A15", so any wpCode found in that text selects the
		// range path.
		if("A01:A14:A15".indexOf(wpCode)>=0) 
			rpSaved = updateRPRange(branchCode,wpCode,period,rplist);
		else
			rpSaved = updateRP(branchCode,wpCode,period,rplist);
		//UpdateCheckControl and CheckRemark
		
		boolean remarkSaved = updateRemark(branchCode,wpCode,period
				,ckDate,ckChecker,ckRslt,ckRemark);
		if (!rpSaved){
			result = new Result("RteSaveCheckCancelRP updateRP error.",3);
			return result;
		}
		if(!remarkSaved){
			result = new Result("RteSaveCheckCancelRP updateRemark error.",4);
			return result;
		}
		result = new Result("RteSaveCheckCancelRP complete",0);
		return result;
	}

	/**
	 * Each element is an Object[] holding an rpNo at [0] and a Boolean mark at [1]. The rpNo is
	 * looked up with the prefixes O, I, U and then L, and only the first match is updated. check
	 * is written only when the mark differs from the stored value.
	 */
	boolean updateRP(String branchCode, String wpCode, String period, Vector rplist){
		boolean rslt = false;
		try{
			Mrecord checkrp = CFile.openbuild("checkrp"+period.substring(0,4)+wpCode+branchCode+period.substring(4, 6)+"@cbranch");
			for (int i=0,n=rplist.size(); i<n; i++){//o,i,u,l
				Object[] obj = (Object[])rplist.elementAt(i);
				String ckRP = ((Boolean)obj[1]).booleanValue()?"Y":"N";
				if(checkrp.equal("O"+(String)obj[0])){
					if(M.cmps(ckRP,checkrp.get("check")) != 0){
						checkrp.set("check",ckRP);
						checkrp.update();
					}
				}else if(checkrp.equal("I"+(String)obj[0])){
					if(M.cmps(ckRP,checkrp.get("check")) != 0){
						checkrp.set("check",ckRP);
						checkrp.update();
					}
				}else if(checkrp.equal("U"+(String)obj[0])){
					if(M.cmps(ckRP,checkrp.get("check")) != 0){
						checkrp.set("check",ckRP);
						checkrp.update();
					}
				}else if(checkrp.equal("L"+(String)obj[0])){
					if(M.cmps(ckRP,checkrp.get("check")) != 0){
						checkrp.set("check",ckRP);
						checkrp.update();
					}
				}
			}

			checkrp.close();
			rslt = true;
		}catch(Exception e){
			System.out.println("ERROR updateRP : "+e.getMessage());
		}
		return rslt;
	}

	/**
	 * Each element is Object[] with [0] the range code, [1] the row's key (receiveDate then startNo)
	 * and [2] a Boolean mark. Only codes 22, 03, 07 and 08 are handled; any other code, and a key
	 * with no row, is ignored.
	 */
	boolean updateRPRange(String branchCode, String wpCode, String period, Vector rplist){
		boolean rslt = false;
		Object[] obj;
		try{
			// The four files are named like the ones RteRpRange builds, with the code 22, 03, 07
			// or 08 in the wp position.
			Mrecord rprange22 = CFile.openbuild("checkrprange"+period.substring(0,4)+branchCode+period.substring(4,6)+"22@cbranch");
			Mrecord rprange03 = CFile.openbuild("checkrprange"+period.substring(0,4)+branchCode+period.substring(4,6)+"03@cbranch");
			Mrecord rprange07 = CFile.openbuild("checkrprange"+period.substring(0,4)+branchCode+period.substring(4,6)+"07@cbranch");
			Mrecord rprange08 = CFile.openbuild("checkrprange"+period.substring(0,4)+branchCode+period.substring(4,6)+"08@cbranch");
			
			for (int i=0,n=rplist.size(); i<n; i++){
				obj = (Object[])rplist.elementAt(i);
				String ckRP = ((Boolean)obj[2]).booleanValue()?"Y":"N";
				if(((String)obj[0]).equals("22")){
					// The row is updated only when the key exists and the stored check differs
					// from the new mark.
					if(rprange22.equal((String)obj[1]) && M.cmps(ckRP,rprange22.get("check")) != 0){
						rprange22.set("check",ckRP);
						rprange22.update();
					}
				}else if(((String)obj[0]).equals("03")){
					if(rprange03.equal((String)obj[1]) && M.cmps(ckRP,rprange03.get("check")) != 0){
						rprange03.set("check",ckRP);
						rprange03.update();
					}
				}else if(((String)obj[0]).equals("07")){
					if(rprange07.equal((String)obj[1]) && M.cmps(ckRP,rprange07.get("check")) != 0){
						rprange07.set("check",ckRP);
						rprange07.update();
					}
				}else if(((String)obj[0]).equals("08")){
					if(rprange08.equal((String)obj[1]) && M.cmps(ckRP,rprange08.get("check")) != 0){
						rprange08.set("check",ckRP);
						rprange08.update();
					}
				}
			}

			rprange22.close();
			rprange03.close();
			rprange07.close();
			rprange08.close();
			rslt = true;
		}catch(Exception e){
			System.out.println("ERROR updateRP : "+e.getMessage());
		}
		return rslt;
	}

	/**
	 * First updates the control row for branch, month and wp. It then deletes every remark row for
	 * that key and writes the trimmed remark back in chunks of 100 characters, each with the next
	 * seq value.
	 */
	boolean updateRemark(String branchCode, String wpCode, String period, String ckDate, String ckChecker,
		  String ckRslt, String ckRemark){
		boolean rslt = false;
		Mrecord checkcontrol = null;
		Mrecord checkremark = null;
		try{
			checkcontrol = CFile.opens("checkcontrol"+period.substring(0,4)+"@cbranch");
			checkremark = CFile.openbuild("checkremark"+period.substring(0,4)+"@cbranch");
			// checkDate and checker are written only when the result changes. Saving the same
			// result again keeps the earlier date and checker.
			if(checkcontrol.equal(branchCode+period.substring(4,6)+wpCode)){
				if(M.cmps(ckRslt,checkcontrol.get("result")) != 0){
					checkcontrol.set("checkDate",ckDate);
					checkcontrol.set("checker",ckChecker);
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
			// An empty or blank remark leaves no remark rows for the key.
			if(remark.length()>0){
				while(remark.length()>0){
					checkremark.set(' ');
					checkremark.set("branchCode",branchCode);
					checkremark.set("month",period.substring(4, 6));
					checkremark.set("wpIndex",wpCode);
					// seq starts at "00" and is advanced by M.inc before each row is written.
					seq=M.inc(seq);
					checkremark.set("seq",seq);
					String s ="";
					// For example, a 250-character remark is written as three rows of 100, 100 and
					// 50 characters.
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
			checkcontrol.close();
			checkremark.close();

			rslt = true;
		}catch(Exception ioe){
			System.out.println("ERROR updateRemark : "+ioe.getMessage());
			try{
				if(checkcontrol != null) checkcontrol.close();
				if(checkremark != null) checkremark.close();
			}catch(Exception e){
			}
		}
		return rslt;
	}
}
