/*
 * Moves the submission numbers listed in a target file from the YY-suffixed dsubmit and
 * summaryvoucher cbranch files back into the unsuffixed ones, the reverse direction of DSMoveV1
 * for one given YY. Each number is tried without a prior existence check, summaryvoucher rows move
 * only when dsubmit rows did, and moved numbers are written to a result file. It pauses after
 * every ten moves and stops through pastBreak.
 */
import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

class DSReverse {
	RandomAccessFile target;
	RandomAccessFile result;
	Mrecord svm=null;
	Mrecord dsm=null;
	Mrecord svf=null;
	Mrecord dsf=null;
	int sleepTime=0;
	String breakTime="00.00.00";
	/**
	 * Arguments are YY, the target file, the pause in milliseconds and the break time.
	 */
	DSReverse (String YY,String targetfile,String time,String bTime) throws Exception {
		sleepTime=	new Integer(time).intValue();
		String submitNo;
		int cnt=0;
		breakTime=bTime;
		String st=DateInfo.sysTime(6);
		target=new RandomAccessFile(targetfile,"rw");
		// The result name is "Result_" plus the target file name, so a rerun on the same target
		// writes into the same file from position 0.
		result= new RandomAccessFile("Result_"+targetfile,"rw");
		dsf=CFile.opens("dsubmit"+YY+"@cbranch");
		svf=CFile.opens("summaryvoucher"+YY+"@cbranch");
		dsm = CFile.opens("dsubmit@cbranch");
		svm = CFile.opens("summaryvoucher@cbranch");
			
		
		
		
		submitNo=target.readLine();
		
		while (submitNo!=null) {
			// The stop test runs before each number, so a number is never started once the break
			// time has passed.
			if (pastBreak(st,DateInfo.sysTime(6))) break;
			System.out.println("YY: "+YY+" "+submitNo);
			
			if (moveDSubmit(submitNo)){
			    moveSV(submitNo);
				result.write(M.utos(submitNo+"\r\n"));
				cnt++;
			}
			if (cnt==10){
			    cnt=0;
			    Thread.sleep(sleepTime);
			}
			submitNo=target.readLine();
			System.out.println(" next submitNo : "+submitNo);
		}
		System.out.println(" ->>> End : "+st+"-"+DateInfo.sysTime(6)+" last move number is "+submitNo);
		
		System.out.println(" ->>> End : "+st+"-"+DateInfo.sysTime(6)+" last move number is "+submitNo);
	}
	
	/**
	 * Handles a window that may cross midnight using String order, which matches clock order only
	 * for equal-width time strings. E.g. start "22.00.00", break "06.00.00": now "23.30.00" gives
	 * false and "06.10.00" gives true; start "01.00.00", break "05.00.00": now "03.00.00" gives
	 * false and "05.00.00" gives true.
	 */
	private boolean pastBreak(String start,String now) {
		if (start.compareTo(breakTime)<0)
			return now.compareTo(breakTime)>=0 || now.compareTo(start)<0;
		return now.compareTo(breakTime)>=0 && now.compareTo(start)<0;
	}
	
	/**
	 * The result is the most recent delete outcome after a successful insert, or false when no row
	 * matched or no insert succeeded.
	 */
	public boolean moveDSubmit(String submit)throws Exception {
		boolean success=false;
		boolean more =dsf.equalGreat(submit);
		while ((more)&&(dsf.get("submitNo").equals(submit))) {
			
			if (dsm.insert(dsf.copy()))	success=dsf.delete();
			more=dsf.next();
		}
		System.out.println("moveDSubmit: "+submit+"-"+success);
		return success;
	}
	
	public boolean moveSV(String submit)throws Exception {
		boolean more;
		boolean success=false;
		
		more=svf.equalGreat(submit);
		while ((more)&&(svf.get("submitNo").equals(submit))) {
			svm.set("submitBranch",svf.get("submitBranch"));
			svm.set("submitDate",svf.get("submitDate"));
			svm.set("salesID",svf.get("salesID"));
			svm.set("superSalesID",svf.get("superSalesID"));
			svm.set("submitNo",svf.get("submitNo"));
			svm.set("typeOfPolicy",svf.get("typeOfPolicy"));
			svm.set("payStatus",svf.get("payStatus"));
			svm.set("forBranch",svf.get("forBranch"));
			
			svm.set("fyPremium",svf.get("fyPremium"));
			svm.set("rwPremium",svf.get("rwPremium"));
			svm.set("commission",svf.get("commission"));
			svm.set("travel",svf.get("travel"));
			svm.set("discountAmount",svf.get("discountAmount"));
			svm.set("depositAmount",svf.get("depositAmount"));
			svm.set("taxAmount",svf.get("taxAmount"));
			svm.set("seizeAmount",svf.get("seizeAmount"));
			svm.set("debtAmount",svf.get("debtAmount"));
			
			svm.set("updateStatus",svf.get("updateStatus"));
			svm.set("recordStatus",svf.get("recordStatus"));
			// Unlike the forward move, recordStatusDate is copied back from the archived row.
			svm.set("recordStatusDate",svf.get("recordStatusDate"));
			svm.set("userID",svf.get("userID"));
			svm.set("noPrinted",svf.get("noPrinted"));
			svm.set("reserve",svf.get("reserve"));
			if (svm.insert()) success=svf.delete();
			more=svf.next();
		}
		System.out.println("movSumaryVoucher : "+submit+"-"+success);
		return success;
	}
	
	public static void main(String arg[]) throws Exception {
		
		new DSReverse(arg[0],arg[1],arg[2],arg[3]);
	}
	

}
