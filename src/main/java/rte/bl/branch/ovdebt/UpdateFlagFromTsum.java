/*
 * Marks which people earned overtime, special, salary or target income in a month by reading a
 * branch's tsum rows and pushing flags into the ovdebt unit, division and region files. It works
 * in two passes: first each matching tsum row is folded into a temporary keyed file holding one
 * row per income month, level code and person, then that file is read in key order and each run of
 * rows sharing month and code is applied to the file chosen for it. The temp file lives in the
 * tFile field and is rebuilt on every call; the source files and the current ovdebt file are
 * closed in the finally block.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class UpdateFlagFromTsum implements Task{
	TempMasicFile tFile;

	public Result execute(Object parameter){
		String[] sAry;
		
		try{
			// Expects exactly [branch, month]; month only names the tsum file, while each row's
			// own incomeOfMonth picks the ovdebt files.
			if(!CheckParam.checkStringArray(parameter,2))
			 	return new Result("Invalid Parameter",-1);
			sAry=(String[])parameter;
			updateFlagFromTsum(sAry[0],sAry[1]);
		}catch(Exception e){
			return new Result(e.getMessage(),-1);
		}
		return new Result(Boolean.TRUE,0);
	}
	
	void updateFlagFromTsum(String branch,String month)throws Exception{
		Mrecord tsum=null;
		Mrecord person=null,oldPerson=null;
		String code,keyId;
		boolean found,found1,append;
		// Lengths below pair with these names by position, so the key month+code+perid is 6+1+8 =
		// 15 characters, the same shape keyId is built in.
		String[] tmpFname={"month","code","perid",
			"flagov","flagsep",
			"flagsalary","salary",
			"flagtarget","target"};
		int[] tmpFlen={6,1,8,
			1,1,
			1,4,
			1,5};
		String[] tmpKey={"month","code","perid"};
		String perId;
		String fName;
		Mrecord ovFile=null;
		String curMonth,curCode;		
		
		tFile=new TempMasicFile("rptbranch",tmpFname,tmpFlen);
		tFile.keyField(true,true,tmpKey);
		tFile.buildTemp();
		
		// add record to tmpfile
		fName="tsum"+month+"@cbranch";
		try{
		tsum=CFile.opens(fName);
		person=CFile.opens("person@sales");
		oldPerson=CFile.opens("oldperson@sales");
		// Positions at the branch's rows; the loop stops at the first row whose branch differs, so
		// it relies on tsum rows being ordered by branch.
		found=tsum.great(branch);
		while(found){
			if(!tsum.get("branch").equals(branch))
				break;
			// Income codes map to a level: OVB and SPB give B, OVD, SPD and SAL give D, OVG, SPG
			// and TGG give G; any other code skips the row.
			if(M.match(3,tsum.get("incomeCode"),0,"OVB",0)||
				M.match(3,tsum.get("incomeCode"),0,"SPB",0)){
				code="B";
			}else if(M.match(3,tsum.get("incomeCode"),0,"OVD",0)||
				M.match(3,tsum.get("incomeCode"),0,"SPD",0)||
				M.match(3,tsum.get("incomeCode"),0,"SAL",0)){
				code="D";
			}else if(M.match(3,tsum.get("incomeCode"),0,"OVG",0)||
				M.match(3,tsum.get("incomeCode"),0,"SPG",0)||
				M.match(3,tsum.get("incomeCode"),0,"TGG",0)){
				code="G";
			}else{
				found=tsum.next();
				continue;
			}
			// The sales ID is resolved to a personID through the current person file first, then
			// the old one; rows with an unknown ID are skipped.
			if(person.equal(tsum.get("salesID"))){
				perId=person.get("personID");
			}else if(oldPerson.equal(tsum.get("salesID"))){
				perId=oldPerson.get("personID");
			}else{
				found=tsum.next();
				continue;
			}
			append=false;
			keyId=tsum.get("incomeOfMonth")+code+perId;
			// found is reused here: true means no temp row has this key yet, so a fresh row is
			// started; tsum.next() overwrites it before the loop tests it again.
			found=!tFile.equal(keyId);
			if(found)
				append=true;
			if(append){
				// Blanks the buffer and defaults each flag to N and the numbers to zeros so a new
				// row carries nothing over from the last record read.
				tFile.set(' ');
				tFile.set("month",tsum.get("incomeOfMonth"));
				tFile.set("code",code);
				tFile.set("perid",perId);
				tFile.set("flagov","N");
				tFile.set("flagsep","N");
				tFile.set("flagsalary","N");
				tFile.set("salary","0000");
				tFile.set("flagtarget","N");
				tFile.set("target","00000");
			}
			// OV and SP prefixes cover all three levels, so OVB, OVD and OVG all set flagov. For
			// SAL the salary is replaced by the current row's income, so with several SAL rows the
			// last one wins; for TGG the income is added to target, so several TGG rows
			// accumulate.
			if(M.match(2,tsum.get("incomeCode"),0,"OV",0)){
				tFile.set("flagov","Y");
			}else if(M.match(2,tsum.get("incomeCode"),0,"SP",0)){
				tFile.set("flagsep","Y");
			}else if(M.match(3,tsum.get("incomeCode"),0,"SAL",0)){
				tFile.set("flagsalary","Y");
				tFile.set("salary",M.setlen(M.rshift(
					M.undot(tsum.get("income")),2,'0'),4));
			}else if(M.match(3,tsum.get("incomeCode"),0,"TGG",0)){
				tFile.set("flagtarget","Y");
				tFile.set("target",
					M.setlen(M.addnum(tFile.get("target"), 
						M.rshift(M.undot(tsum.get("income")),2,'0'),0),5));
			}
			// insert or update tmp file
			if(append){
				if(!tFile.insert())
					throw new Exception(M.stou("\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : tmpfile "+
						" Error no.: "+tFile.lastError()));					
			}else{
				if(!tFile.update())
					throw new Exception(M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : tmpfile "+
						" Error no.: "+tFile.lastError()));					
			}
			found=tsum.next();
		}
System.out.println("tFile.size()="+tFile.fileSize());
		// update ovfile from tmp file
		found=tFile.first();
		String sFile="",keyPatt=null;
		if(found){
			curMonth=tFile.get("month");
			curCode=tFile.get("code");
			try{
				// B selects the unit file, D the division file and G the region file for that
				// month; if opening fails ovFile stays null and the run's rows are printed but not
				// applied.
				if(curCode.equals("B"))
					sFile="unit"+curMonth;
				else if(curCode.equals("D"))
					sFile="division"+curMonth;
				else if(curCode.equals("G"))
					sFile="region"+curMonth;
				else
					sFile="";
				ovFile=CFile.opens(sFile+"@ovdebt");
				ovFile.start(1);
			}catch(Exception e){
				ovFile=null;
			}
			// On a change of month or code the else branch swaps the open file without advancing
			// tFile, so the same row comes round again and now matches the new group.
			do{
				if(tFile.get("month").equals(curMonth)&&tFile.get("code").equals(curCode)){
					System.out.println(
						"month="+tFile.get("month")+
						" code="+tFile.get("code")+
						" perid="+tFile.get("perid")+
						" flagov="+tFile.get("flagov")+
						" flagsep="+tFile.get("flagsep")+
						" flagsalary="+tFile.get("flagsalary")+
						" salary="+tFile.get("salary")+
						" flagtarget="+tFile.get("flagtarget")+
						" target="+tFile.get("target"));
					if(ovFile!=null){
System.out.println("filename=("+sFile+")");
						// Matched on perid; a person with no record in the target file is skipped
						// without error.
						found1=ovFile.equal(tFile.get("perid"));
						if(found1){
System.out.println("strid="+ovFile.get("strid")+
									" perid="+ovFile.get("perid"));
							if(tFile.get("flagov").equals("Y")){
								// Only Y flags are pushed, written as lowercase y, so an N never
								// clears a flag already in the file; salary replaces the stored
								// value and target overwrites manage_target.
								ovFile.set("flagov","y");
							}
							if(tFile.get("flagsep").equals("Y")){
								ovFile.set("flagsep","y");
							}
							if(tFile.get("flagsalary").equals("Y")){
								ovFile.set("flagsalary","y");
								ovFile.set("salary",tFile.get("salary"));
							}
							if(tFile.get("flagtarget").equals("Y")){
								ovFile.set("manage_target",tFile.get("target"));
							}							
							if(!ovFile.update())
								throw new Exception(M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ovfile "+
									" Error no.: "+ovFile.lastError()));
						}
					}
					found=tFile.next();
				}else{
					if(ovFile!=null)
						ovFile.close();
					curMonth=tFile.get("month");
					curCode=tFile.get("code");
					try{
						if(curCode.equals("B"))
							sFile="unit"+curMonth;
						else if(curCode.equals("D"))
							sFile="division"+curMonth;
						else if(curCode.equals("G"))
							sFile="region"+curMonth;
						else
							sFile="";
						ovFile=CFile.opens(sFile+"@ovdebt");
						ovFile.start(1);
					}catch(Exception e){
						ovFile=null;
					}
				}		
			}while(found);
			// Closed and nulled here so the finally block does not close it a second time.
			if(ovFile!=null)
				ovFile.close();
			ovFile=null;
		}
		}finally{
			if(ovFile!=null)
				ovFile.close();
			if(tsum!=null)
				tsum.close();
			if(person!=null)
				person.close();
			if(oldPerson!=null)
				oldPerson.close();
		}
	}
}
