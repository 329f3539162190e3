/*
 * Moves each submission number listed in a target file from the dsubmit and summaryvoucher cbranch
 * files into copies suffixed by characters 3-4 of that number. The constructor runs the whole job:
 * it confirms summaryvoucher has the number, moves dsubmit rows, moves summaryvoucher rows only if
 * that succeeded, and writes each moved number to a result file. It pauses after every ten moves
 * and stops at the break time.
 */
import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

class DSMoveV1 {
	RandomAccessFile target;
	RandomAccessFile result;
	Mrecord svm=null;
	Mrecord dsm=null;
	Mrecord svf=null;
	Mrecord dsf=null;
	int sleepTime=0;
	String breakTime="00.00.00";
	/**
	 * Arguments are the target file, the pause in milliseconds, and the break time in the same
	 * string form as DateInfo.sysTime(6).
	 */
	DSMoveV1 (String targetfile,String time,String bTime) throws Exception {
		sleepTime=	new Integer(time).intValue();
		String YY;
		String submitNo;
		int cnt=0;
		breakTime=bTime;
		String st=DateInfo.sysTime(6);
		target=new RandomAccessFile(targetfile,"rw");
		// The result name includes the run date and break time, e.g.
		// "Result_<date>_<bTime>_<targetfile>"; a RandomAccessFile opened "rw" writes from
		// position 0.
		result= new RandomAccessFile("Result_"+DateInfo.sysDate()+"_"+bTime+"_"+targetfile,"rw");
		dsf=CFile.opens("dsubmit@cbranch");
		svf=CFile.opens("summaryvoucher@cbranch");
		dsm = CFile.opens("dsubmit@cbranch");
		svm = CFile.opens("summaryvoucher@cbranch");
			
		
		
		
		submitNo=target.readLine();
		
		while (submitNo!=null) {
			// With a line "xxx25yyy" YY is "25", so rows go to "dsubmit25@cbranch" and
			// "summaryvoucher25@cbranch".
			YY=submitNo.substring(3,5);
			System.out.println("YY: "+YY+" "+submitNo);
			// Both checks are needed: equalGreat can land on a later key, so submitNo is compared
			// exactly.
			if (svm.equalGreat(submitNo)&&svm.get("submitNo").equals(submitNo)) {
				if (moveDSubmit(YY,submitNo)){
					moveSV(YY,submitNo);
					result.write(M.utos(submitNo+"\r\n"));
					cnt++;
				}
			}else{
				// A not-found number skips the pause counter and the break-time check before the
				// next line.
				System.out.println(" notfound ...> next submitNo : "+submitNo);
				submitNo=target.readLine();
				continue;
			}
			System.out.println(" ---->> num : "+cnt);
			if (cnt==10){
			    cnt=0;
			    Thread.sleep(sleepTime);
			}
			// The stop test uses M.cmps against breakTime after each found number, so a run can
			// end mid-file with the remaining lines untouched.
			if (M.cmps(DateInfo.sysTime(6),breakTime)>=0) break;
			submitNo=target.readLine();
			System.out.println(" next submitNo : "+submitNo);
		}
		
		System.out.println(" ->>> End : "+st+"-"+DateInfo.sysTime(6)+" last move number is "+submitNo);
	}
	
	/**
	 * Copies every dsm row with this submitNo into the year file and deletes the source row only
	 * after its insert returned true. The result is the most recent delete outcome, or false when
	 * no insert succeeded.
	 */
	public boolean moveDSubmit(String YY,String submit)throws Exception {
		boolean success=false;
		dsf=CFile.openbuild("dsubmit"+YY+"@cbranch");
		boolean more =dsm.equalGreat(submit);
		while ((more)&&(dsm.get("submitNo").equals(submit))) {
			
			if (dsf.insert(dsm.copy()))	success=dsm.delete();
			more=dsm.next();
		}
		System.out.println("moveDSubmit: "+YY+"-"+submit+"-"+success);
		return success;
	}
	
	public boolean moveSV(String YY,String submit)throws Exception {
		boolean more;
		boolean success=false;
		
		svf=CFile.openbuild("summaryvoucher"+YY+"@cbranch");
		more=svm.equalGreat(submit);
		while ((more)&&(svm.get("submitNo").equals(submit))) {
			svf.set("submitBranch",svm.get("submitBranch"));
			svf.set("submitDate",svm.get("submitDate"));
			svf.set("salesID",svm.get("salesID"));
			svf.set("superSalesID",svm.get("superSalesID"));
			svf.set("submitNo",svm.get("submitNo"));
			svf.set("typeOfPolicy",svm.get("typeOfPolicy"));
			svf.set("payStatus",svm.get("payStatus"));
			svf.set("forBranch",svm.get("forBranch"));
			
			svf.set("fyPremium",svm.get("fyPremium"));
			svf.set("rwPremium",svm.get("rwPremium"));
			svf.set("commission",svm.get("commission"));
			svf.set("travel",svm.get("travel"));
			svf.set("discountAmount",svm.get("discountAmount"));
			svf.set("depositAmount",svm.get("depositAmount"));
			svf.set("taxAmount",svm.get("taxAmount"));
			svf.set("seizeAmount",svm.get("seizeAmount"));
			svf.set("debtAmount",svm.get("debtAmount"));
			
			svf.set("updateStatus",svm.get("updateStatus"));
			svf.set("recordStatus",svm.get("recordStatus"));
			// recordStatusDate is not carried over; each archived row gets "00000000".
			svf.set("recordStatusDate","00000000");
			svf.set("userID",svm.get("userID"));
			svf.set("noPrinted",svm.get("noPrinted"));
			svf.set("reserve",svm.get("reserve"));
			// The source row is deleted only after the archive insert returned true.
			if (svf.insert()) success=svm.delete();
			more=svm.next();
		}
		System.out.println("movSumaryVoucher: "+YY+"-"+submit+"-"+success);
		return success;
	}
	
	public static void main(String arg[]) throws Exception {
		
		new DSMoveV1(arg[0],arg[1],arg[2]);
	}
	

}
