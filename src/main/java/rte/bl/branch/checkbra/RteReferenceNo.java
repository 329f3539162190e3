package rte.bl.branch.checkbra;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteReferenceNo implements Task{
	Mrecord _frun = null;
	
	public Result execute(final Object rqData){
		// Helpers return "0000" on error, and execute treats any rfn for which M.itis(rfn,'0')
		// holds as failure, code 1.
		String rfn = "0000";
		Result rst = new Result("Access Fail.", 2);
		
		try{
			String[] p = (String[]) rqData;
			String s = p[0];
			String b = p[1];
			String f = p[2];
			
			// The optional fourth element is the start value used by I.
			if(p.length == 4)
				rfn = p[3];
			
			// An empty code string throws and gives code -1. A letter not listed here skips to the
			// check below with rfn unchanged.
			if(f.charAt(0) == 'S'){
				rfn = searchReferenceNo(s, b);
			}else if(f.charAt(0) == 'I'){
				// With no fourth element, or one that M.itis flags, the number is reset to "0001".
				if(M.itis(rfn, '0'))
					rfn = initialReferenceNo(s, b);
				else
					rfn = initialReferenceNo(s, b, rfn);
			}else if(f.charAt(0) == 'N'){
				rfn = getNextReferenceNo(s, b);
			}else if(f.charAt(0) == 'D'){
				if(removeReferenceNo(s, b))
					return new Result("true", 0);
				else
					return new Result("Remove file fail.", 1);
			}
			
			if(!M.itis(rfn, '0'))
				rst = new Result(rfn, 0);
			else
				rst = new Result("Get runno fail.", 1);
		}catch(Exception e){
			rst = new Result(e.getMessage(), -1);
		}
		
		return rst;
	}
	
	/**
	 * Returns "0000" when the file has no first record, and execute reports that as a failure.
	 */
	String searchReferenceNo(final String kind, final String branch){
		String refNo = "0000";
		try{
			if(kind.equals("loan"))
				_frun = CFile.openbuild("loanno" + branch + "@cbranch");
			else if(kind.equals("run"))
				_frun = CFile.openbuild("runno" + branch + "@cbranch");
			else
				_frun = CFile.openbuild("no" + kind + branch + "@cbranch");
			
			if(_frun.first()){
				refNo = _frun.get("runno");
			}
		}catch(Exception e){
			System.out.println("Error searchReferenceNo : " + e.getMessage());
		}finally{
			// Close errors are ignored, including a NullPointerException when _frun was never
			// assigned because the open threw.
			try{
				_frun.close();
			}catch(Exception g){
			}
		}
		
		return refNo;
	}
	
	String initialReferenceNo(final String kind, final String branch){
		String refNo = "0001";	
		try{
			if(kind.equals("loan"))
				_frun = CFile.openbuild("loanno" + branch + "@cbranch");
			else if(kind.equals("run"))
				_frun = CFile.openbuild("runno" + branch + "@cbranch");
			else
				_frun = CFile.openbuild("no" + kind + branch + "@cbranch");
			
			// An existing first record is overwritten; in an empty file a new record is inserted.
			if(_frun.first()){
				_frun.set("runno", refNo);
				_frun.update();
				
			}else{
				_frun.set("runno", refNo);
				_frun.insert();
			}
		}catch(Exception e){
			refNo = "0000";
			System.out.println("Error initialReferenceNo : " + e.getMessage());
		}finally{
			try{
				_frun.close();
			}catch(Exception g){
			}
		}
		
		return refNo;
	}
		
	/**
	 * Returns the caller's value unchanged on success, or "0000" on any error.
	 */
	String initialReferenceNo(final String kind, final String branch, final String rfn){
		String refNo = "0000";	
		String no = rfn;
		try{
			if(kind.equals("loan"))
				_frun = CFile.openbuild("loanno" + branch + "@cbranch");
			else if(kind.equals("run"))
				_frun = CFile.openbuild("runno" + branch + "@cbranch");
			else
				_frun = CFile.openbuild("no" + kind + branch + "@cbranch");
			
			if(_frun.first()){
				_frun.set("runno", no);
				_frun.update();
			}else{
				_frun.set("runno", no);
				_frun.insert();
			}
		}catch(Exception e){
			no = "0000";
			System.out.println("Error initialReferenceNo : " + e.getMessage());
		}finally{
			try{
				_frun.close();
			}catch(Exception g){
			}
		}
		
		return no;
	}
	
	String getNextReferenceNo(final String kind, final String branch){
		String refNo = "0000";
		try{
			if(kind.equals("loan"))
				_frun = CFile.openbuild("loanno" + branch + "@cbranch");
			else if(kind.equals("run"))
				_frun = CFile.openbuild("runno" + branch + "@cbranch");
			else
				_frun = CFile.openbuild("no" + kind + branch + "@cbranch");
			
			// Returns the number before incrementing. If the stored value is "0007", the caller
			// gets "0007" and M.inc("0007") is saved. An empty file returns "0001" and stores
			// M.inc("0001").
			if(_frun.first()){
				refNo = _frun.get("runno");	
				_frun.set("runno", M.inc(refNo));
				_frun.update();
				 
			}else{
				refNo = "0001";
				_frun.set("runno", M.inc(refNo));
				_frun.insert();
			}
		}catch(Exception e){
			refNo = "0000";
			System.out.println("Error getNextReferenceNo : " + e.getMessage());
		}finally{
			try{
				_frun.close();
			}catch(Exception g){
			}
		}
		
		return refNo;
	}
	
	/**
	 * Acts only if the counter file exists. The counter is reset to "0001" first, and if that
	 * fails the tabian file is left alone. For "run" the file is tabianx<branch>; otherwise it is
	 * tabian<kind><branch>, for example tabianloan<branch>. Exceptions give false.
	 */
	boolean removeReferenceNo(final String kind, final String branch){
		boolean bool = false;
		try{
			if(CFile.isFileExist(kind.equals("loan") ? "loanno" + branch + "@cbranch": 
				(kind.equals("run") ? "runno" + branch + "@cbranch": "no" + kind + branch + "@cbranch"))){
				
				if(M.itis(initialReferenceNo(kind, branch, "0001"), '0'))
					return false;
				
				String t = kind.equals("run") ? "tabianx" : "tabian" + kind;
				Masic.purge(t + branch + "@cbranch");
				Masic.remove(t + branch + "@cbranch");
				bool = true;
			}
			
							
		}catch(Exception e){
			System.out.println("Error removeReferenceNo : " + e.getMessage());
		}

		return bool;
	}
}
