/*
 * Copies payment rows into a temporary rptbranch file and returns that file's name with code 0, or
 * an error message with code 1. It reads summaryvoucher on key 1 from a fixed start while
 * submitBranch stays "472", and keeps vouchers whose userID matches a fixed ID. For each one it
 * copies the dsubmit rows of the same submitNo whose currentStatus starts with P and
 * originalStatus with B. dsubmit56 is searched the same way only when dsubmit has no row for that
 * submitNo.
 */
package rte.bl.branch.checkbra;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class RteCheckUserSubmit implements Task {
	TempMasicFile ftemp = null;
	/**
	 * tfield and tlen pair by index, so payDate is 8 wide, submitNo 12 and ownerDepositNo 5; a new
	 * field needs its length at the same position.
	 */
	String[] tfield = {"payDate","submitNo","reference","payPeriod","premium","saleBenefit","ownerDepositNo"};
	String[] tkey = {"payDate","submitNo","reference","payPeriod"};
	int[] tlen = {8,12,15,6,9,11,5};
			
	public Result execute(Object o) {
		Result result;
		result = new Result("start RteCheckUserSubmit",2);
		Mrecord fsmvou=null,fdsub=null,fsub56=null;
		try {
			ftemp = new TempMasicFile("rptbranch",tfield,tlen);
			ftemp.setNoOfKey(1);
			ftemp.setKey(0,true,false,tkey);
			ftemp.buildTemp();			
			fsmvou = CFile.opens("summaryvoucher@cbranch");
			fsmvou.start(1);			
			fdsub= CFile.opens("dsubmit@cbranch");
			fsub56 = CFile.opens("dsubmit56@cbranch");
			
			for (boolean avail=fsmvou.equalGreat("47225560101");
				avail && M.cmps(fsmvou.get("submitBranch"),"472")==0;
				avail=fsmvou.next()) {
				
				if (M.cmps(fsmvou.get("userID"),"9504889")==0) {
					// xcode is set by any dsubmit row for the submitNo, whatever its status, so a
					// submitNo whose dsubmit rows all fail the status test is not looked up in
					// dsubmit56.
					int xcode=0;	
					for (boolean tmp=fdsub.great(fsmvou.get("submitNo"));
						tmp && M.cmps(fdsub.get("submitNo"),fsmvou.get("submitNo"))==0;
						tmp=fdsub.next()) {
						xcode=1;
						if (fdsub.get("currentStatus").charAt(0)=='P' && fdsub.get("originalStatus").charAt(0)=='B') {		
							ftemp.set(' ');
							for(int i=0;i<tfield.length;i++) {
								ftemp.set(tfield[i],fdsub.get(tfield[i]));
							}
							ftemp.insert();							
						}	
					}
					// not found in dsubmit: look in dsubmit56
					if (xcode==0) {
						for(boolean tmp=fsub56.great(fsmvou.get("submitNo"));
							tmp && M.cmps(fsub56.get("submitNo"),fsmvou.get("submitNo"))==0;
							tmp=fsub56.next()) {
							if (fsub56.get("currentStatus").charAt(0)=='P' && fsub56.get("originalStatus").charAt(0)=='B') {
								ftemp.set(' ');																				
								for(int i=0;i<tfield.length;i++) {
									ftemp.set(tfield[i],fsub56.get(tfield[i]));
								}
								ftemp.insert();							
							}
						}
					}
				}		
			}
			System.out.println("TEMP Filesize = "+ftemp.fileSize());
			result = new Result(ftemp.name(),0);
		} catch (Exception e) {
			result = new Result("ERROR in RteCheckUserSubmit : "+e.getMessage(),1);
		} finally {
			try { if (fsmvou!=null) fsmvou.close(); } catch (Exception ex) {}
			try { if (fdsub!=null) fdsub.close(); } catch (Exception ex) {}
			try { if (fsub56!=null) fsub56.close(); } catch (Exception ex) {}
			try { if (ftemp!=null) ftemp.close(); } catch (Exception ex) {}
		}					
		return result;
	}
}
