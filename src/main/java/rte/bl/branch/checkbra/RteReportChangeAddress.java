/*
 * Lists address changes stored in half-month period files named aladdr<period>@srvservice, with
 * dates as YYYYMMDD strings and periods ending on day 15 or 30. With three parameters it lists
 * every change submitted by a branch; with four it lists the changes to one policy. Each row is
 * eight strings: input date, policy number, two old address lines, two new address lines, uInfo[6]
 * and uInfo[7] joined by a space, and a branch code. Periods run from checkPeriod(start), through
 * getNextPeriod, up to lastPeriod(end).
 */
package rte.bl.branch.checkbra;

import java.util.ArrayList;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.address.AddressFnc;
import utility.cfile.CFile;
import utility.service.EmployeeInfo;
import utility.support.DateInfo;

public class RteReportChangeAddress implements Task{

	public Result execute(Object rqData){
		String[] p = (String[]) rqData;
		Result rst = new Result("RteReportChangeAddress", 2);
		
		try{
			// Any other array length returns the initial Result with code 2; exceptions return
			// code 1.
			if(p.length == 3)
				rst = getReportChangeAddress(p[0], p[1], p[2]);
			else if(p.length == 4)
				rst = getReportChangeAddressByPolicy(p[0], p[1], p[2], p[3]);
		}catch(Exception e){
			rst = new Result("ERROR in RteReportChangeAddress : " + e.getMessage(), 1);
		}
		
		return rst;

	}
	
	private Result getReportChangeAddress(final String branch, 
			final String startDate, final String endDate) throws Exception {
		// A start date after the end date is rejected before any file is opened.
		if(M.cmps(startDate, endDate) > 0){
			throw new Exception("งวดเริ่มต้นมากกว่า งวดสิ้นสุด !!!");
		}
		
		String startPeriod = checkPeriod(startDate);
		
		ArrayList ret = new ArrayList();
		
		Mrecord mstperson = CFile.opens("address@mstperson");
		
		String period = startPeriod;
		Mrecord aladdr = null;
		try{
		// The loop stops at the first period with no file, so later periods are skipped even if
		// their files exist.
		while(M.cmps(period, lastPeriod(endDate)) <= 0 && 
				CFile.isFileExist("aladdr" + period + "@srvservice")){
			aladdr = CFile.opens("aladdr" + period + "@srvservice");
			// Key 1 is chosen only in branch mode; policy mode searches with branch plus policyNo
			// under the file's default key.
			aladdr.start(1);
			boolean s;
			// Starts after branch and continues while submitBranch equals branch.
			for(s = aladdr.great(branch); s && 
					M.cmps(aladdr.get("submitBranch"), branch) == 0; 
					s = aladdr.next()){
				String[] eleStr = new String[8];
				eleStr[0] = aladdr.get("inputDate");
				eleStr[1] = aladdr.get("policyNo");
				eleStr[2] = eleStr[3] = eleStr[4] = eleStr[5] = "";
				
				String[] uInfo = EmployeeInfo.searchEmployeeInfo(aladdr.get("userID"), true);
				eleStr[6] = uInfo[6] + " " + uInfo[7];
				
				eleStr[7] = aladdr.get("ownerBranch");
				
				// The same mstperson record serves both lookups. An ID that is not found leaves
				// its two address columns as "".
				if(mstperson.equal(aladdr.get("oldContactAddressID"))){
					String[] oldAddr = 
						AddressFnc.format2LineAddress(false, 
								mstperson.get("address"), mstperson.get("tumbon"), 
								mstperson.get("zipCode"));
					
					eleStr[2] = oldAddr[0];
					eleStr[3] = oldAddr[1];

				}

				if(mstperson.equal(aladdr.get("newContactAddressID"))){
					String[] newAddr = 
						AddressFnc.format2LineAddress(false, 
								mstperson.get("address"), mstperson.get("tumbon"), 
								mstperson.get("zipCode"));
					
					eleStr[4] = newAddr[0];
					eleStr[5] = newAddr[1];
				}
				
				ret.add(eleStr);
			}
			
			// Closing and nulling here stops the finally block from closing the same file a second
			// time.
			aladdr.close();
			aladdr = null;
			
			period = getNextPeriod(period);
		}
		}finally{
			if(aladdr != null)
				aladdr.close();
			mstperson.close();
		}
		
		return new Result(ret, 0);
	}
	
	private Result getReportChangeAddressByPolicy(final String branch, final String policyNo, 
			final String startDate, final String endDate) throws Exception {
		if(M.cmps(startDate, endDate) > 0){
			throw new Exception("งวดเริ่มต้นมากกว่า งวดสิ้นสุด !!!");
		}
		
		String startPeriod = checkPeriod(startDate);
		
		ArrayList ret = new ArrayList();
		
		Mrecord mstperson = CFile.opens("address@mstperson");
		
		String period = startPeriod;
		Mrecord aladdr = null;
		try{
		while(M.cmps(period, lastPeriod(endDate)) <= 0 && 
				CFile.isFileExist("aladdr" + period + "@srvservice")){
			aladdr = CFile.opens("aladdr" + period + "@srvservice");
			boolean s;
			// The loop stops when policyNo changes; submitBranch is not checked in the condition.
			for(s = aladdr.great(branch + policyNo); s && 
					M.cmps(aladdr.get("policyNo"), policyNo) == 0; 
					s = aladdr.next()){
				String[] eleStr = new String[8];
				eleStr[0] = aladdr.get("inputDate");
				eleStr[1] = aladdr.get("policyNo");
				eleStr[2] = eleStr[3] = eleStr[4] = eleStr[5] = "";
				
				String[] uInfo = EmployeeInfo.searchEmployeeInfo(aladdr.get("userID"), true);
				eleStr[6] = uInfo[6] + " " + uInfo[7];
				
				// Column 7 holds submitBranch here, where branch mode stores ownerBranch.
				eleStr[7] = aladdr.get("submitBranch");
				
				if(mstperson.equal(aladdr.get("oldContactAddressID"))){
					String[] oldAddr = 
						AddressFnc.format2LineAddress(false, 
								mstperson.get("address"), mstperson.get("tumbon"), 
								mstperson.get("zipCode"));
					
					eleStr[2] = oldAddr[0];
					eleStr[3] = oldAddr[1];

				}

				if(mstperson.equal(aladdr.get("newContactAddressID"))){
					String[] newAddr = 
						AddressFnc.format2LineAddress(false, 
								mstperson.get("address"), mstperson.get("tumbon"), 
								mstperson.get("zipCode"));
					
					eleStr[4] = newAddr[0];
					eleStr[5] = newAddr[1];
				}
				
				ret.add(eleStr);
			}
			
			aladdr.close();
			aladdr = null;
			
			period = getNextPeriod(period);
		}
		}finally{
			if(aladdr != null)
				aladdr.close();
			mstperson.close();
		}
		
		return new Result(ret, 0);
	}
	
	/**
	 * Days before the 15th map to that month's 15th, so YYYYMM07 becomes YYYYMM15. Days after the
	 * 15th map to the 30th, so YYYYMM20 becomes YYYYMM30. The date is validated only in those two
	 * cases, and day 15 returns unchanged.
	 */
	private String checkPeriod(String startDate) throws Exception {
		if(M.cmps(startDate.substring(6, 8), "15") < 0){
			if(!M.dateok(startDate))
				throw new Exception("งวดเริ่มต้นไม่ถูกต้อง ไม่สามารถเปิดแฟ้มข้อมูลได้");
			else
				startDate = startDate.substring(0, 6) + "15";
		}else if(M.cmps(startDate.substring(6, 8), "15") > 0){
			if(!M.dateok(startDate))
				throw new Exception("งวดสิ้นสุดไม่ถูกต้อง ไม่สามารถเปิดแฟ้มข้อมูลได้");
			else
				startDate = startDate.substring(0, 6) + "30";
		}
		
		return startDate;
	}
	
	// The period holding the end date: its 15th, or its 30th after the 15th.
	private String lastPeriod(String endDate){
		return endDate.substring(0, 6) + (M.cmps(endDate.substring(6, 8), "15") <= 0 ? "15" : "30");
	}
	
	/**
	 * YYYYMM15 moves to YYYYMM30, and any other day moves to the 15th of the month
	 * DateInfo.nextMonth returns.
	 */
	private String getNextPeriod(String period){
		String next;
		if(M.cmps(period.substring(6, 8), "15") == 0)
			next = period.substring(0, 6) + "30";
		else{
			String d = DateInfo.nextMonth(period, 1);
			next = d.substring(0, 6) + "15";
		}
		
		return next;
	}
}
