package rte.bl.branch.newcase;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.support.Branch;
import utility.support.DateInfo;
import utility.support.TextUtility;

public class TaskCheckTempRp extends Mrte{
	/**
	 * p = {branch, rpno, user}.
	 */
	public boolean paramOK(Object p) {
		return CheckParam.checkStringArray(p, 3);
	}

	//ตรวจสอบ
	//1.เป็น R# 07 ของสาขาที้ user กำลัง key ข้อมูลเข้าจริงหรือไม่
	//2.ใบเสร็จเรียงลำดับ
	//งานนี้ไม่ทำการ lockrecord
	//OUT: branch when a new trpctrl record is accepted,
	//     trpctrl branch for an existing pending request, else Boolean.FALSE
	public Object result(Object param) throws Exception {
		String	[]p		=(String[])param;
		String branch	=p[0];
		String rpno		=p[1];
		String user		=p[2];
		Mrecord trpctrl	=CFile.opens("receipt","trpctrl");
		boolean ok;
		// Stock is checked only when rpno has no control record yet.
		if(!trpctrl.equal(rpno)) {
			if((Branch.isChannelBranch(branch)||Branch.isADC(branch))) {
				Mrecord stock	=CFile.opens("insuredocument","stockdepart");
				// The key is "R", then the branch filled to 4 characters, then "07".
				String stockno	="R"+TextUtility.fillString(branch,4,false)+"07";
				System.out.println("KEY==>"+stockno);
				// Accepted only when the stock is status "R", the deptCode is this branch and the
				// docCode is "07".
				if(stock.great(stockno)&&stock.get("statusStock").compareTo("R")==0
				  &&stock.get("deptCode").trim().compareTo(branch)==0&&stock.get("docCode").trim().compareTo("07")==0) {
					String 	review=DateInfo.sysDate();
					// The next expected receipt is recorded, and currentNo advances by one. The
					// stock becomes "C" once currentNo passes lastNo.
					if(rpno.compareTo(stock.get("currentNo"))==0) {
						insertControl(trpctrl, rpno, review,user);		
						stock.set("currentNo",M.inc(rpno));
				    	if(M.cmps(stock.get("currentNo"),stock.get("lastNo"))>0) {
				    		stock.set("statusStock","C");
				    	}//if
						stock.update();//update currentNo
						return branch;
					}
					// rpno inside startNo..lastNo: below currentNo, only this number is recorded.
					// Otherwise every number from currentNo to rpno is recorded and currentNo moves
					// to rpno+1.
					if(M.cmps(rpno,stock.get("startNo"))>=0&&M.cmps(rpno,stock.get("lastNo"))<=0) {
						if(M.cmps(rpno,stock.get("currentNo"))<0) {
							insertControl(trpctrl, rpno, review,user);
						}else {
					     String ende=stock.get("currentNo");
						 stock.set("currentNo",M.inc(rpno));
					     if(M.cmps(stock.get("currentNo"),stock.get("lastNo"))>0) {
					     	stock.set("statusStock","C");
					     }//if
					     stock.update();//update currentNo
						
						 while(M.cmps(ende,rpno)<=0) {
							insertControl(trpctrl, ende, review,user);  
							ende=M.inc(ende);
						}///while
						}//else
						return branch;
					}
				}
			}
			// Every other unmatched case exits with code 9.
			exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e3\u00ba\u00c3\u00d1\u00ba\u00e0\u00a7\u00d4\u00b9\u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8"),9);	
		}
		// Returns the branch of the first "N" record for rpno whose requestDate is not all zeros.
		for(ok=true;ok&&trpctrl.get("rpNo").compareTo(rpno)==0;ok=trpctrl.next()) {
			if(trpctrl.get("currentStatus").compareTo("N")==0) {
				if(!M.itis(trpctrl.get("requestDate"),'0')) {
					return trpctrl.get("branch");}	
			}
		}
		return Boolean.FALSE;
  }

private void insertControl(Mrecord trpctrl, String rpno,String review,String user) throws Exception {
	// Fills every field with '0' first, so fields not set below hold zeros.
	trpctrl.set('0');
	trpctrl.set("rpNo"			,rpno);
	trpctrl.set("requestDate"	,review);
	trpctrl.set("statusDate"	,review);
	trpctrl.set("currentStatus"	,"N");				
	trpctrl.set("originalStatus","N");	
	trpctrl.set("branchFlag"	," ");	
	trpctrl.set("askUserID"		,user);			
	trpctrl.insert();			
}
}//CLASS
