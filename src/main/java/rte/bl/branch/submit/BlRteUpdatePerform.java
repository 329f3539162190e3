/*
 * Runs as a Task that moves matching dsubmit@cbranch entries from one sales pairing to a single
 * sales ID and deposit number. execute unpacks a six-element Object[], stores userID and the
 * remark lines vRem in fields, and calls updateDsubmit. For each dsubmit row it changes,
 * updateDsubmit sets superSalesID on every summaryvoucher row with that submit number. It then
 * calls insertDsubmitRemark, which reads the userID and vRem fields, so execute must set them
 * first.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.AppException;
import utility.support.BranchMsg;
import utility.support.DateInfo;

public class BlRteUpdatePerform implements Task {
	String branch;
	String userID;  
	Vector vRem = new Vector();;
	/**
	 * Result codes: -1 for a non-array argument, 2 with the exception message on any failure, and
	 * 0 with a Boolean on success.
	 */
	public Result execute( Object o){  
		if(!(o instanceof Object[])){
			return new Result(" Invalid Parameter  : Object [] {fileName,branch,yyyymm}",-1); 
		}else{
			try{
				// Element 0 is a Vector of String[] {submitNo, tempPolicyNo, rpNo}; then come
				// depositNo, the target salesID, the current supervisor salesID, userID and a
				// Vector of remark strings. A shorter array fails with code 2.
				Object o2[] 	= (Object[])o;
				Vector       fileName   =	(Vector)o2[0];
				String      depositNo  =	(String)o2[1]; 
				String     salesID	    =	(String)o2[2]; 
				String     nowsalesID	=	(String)o2[3];	
				userID 	  =	(String)o2[4];	
				vRem      =	(Vector)o2[5];
				return new Result(new Boolean(updateDsubmit(fileName,depositNo,salesID,nowsalesID)),0);
			} catch(Exception e){
				return new Result(e.getMessage(),2);
			} 
		} 		 
	} // end execute
	private boolean updateDsubmit(Vector fileNameVec,String depositNo,String salesID,String nowsalesID) throws Exception{
		Mrecord m        = CFile.opens("dsubmit@cbranch");
		Mrecord mSummary = CFile.opens("summaryvoucher@cbranch");
		boolean b        = false;
		try {
		for(int i=0;i<fileNameVec.size();i++){
			String s[] = (String [])fileNameVec.elementAt(i);
			String submitNoF   = s[0];
			String tempPolicyNoF = s[1];
			String rpNoF       = s[2];
			boolean 	found = m.equalGreat(submitNoF);
			// Visits every dsubmit row sharing submitNoF, starting from the first key not below
			// it.
			while ( found && m.get("submitNo").equals(submitNoF) ) {
				// A row qualifies only with status 'B', matching tempPolicyNo and rpNo, supervisor
				// equal to nowsalesID and owner already equal to salesID.
				if ( (m.get("currentStatus").charAt(0)=='B')&&
						m.get("tempPolicyNo").equals(tempPolicyNoF)&&
						m.get("rpNo").equals(rpNoF)&&
							m.get("supervisorSalesID").equals(nowsalesID)&&
								m.get("ownerSalesID").equals(salesID)   		)	{	
		 			m.set("supervisorSalesID",salesID);
		 			m.set("ownerSalesID",     salesID);
					m.set("supervisorDepositNo", depositNo);
					m.set("ownerDepositNo",      depositNo);
					b = m.update();
					// A failed update throws and stops the remaining entries; rows already updated
					// stay written, and the finally block still closes both files.
					if (!b){							
						throw new Exception("Cann't Update dsubmit file : "+m.get("submitNo"));								
					} else {
							// Reusing found is harmless because m.next() below reassigns it before
							// the dsubmit loop tests it again.
							found = mSummary.equalGreat(submitNoF);
							while ( found && mSummary.get("submitNo").equals(submitNoF) ) {
								mSummary.set("superSalesID",salesID);
								mSummary.update();
								found = mSummary.next();										
							} // loop anothor
							insertDsubmitRemark(userID,m.get("submitNo"));
					}
				} 
				found = m.next();
			} // loop
		} // คุมใหญ่	
		// Reflects only the last dsubmit update, and is false when no row qualified.
		return b;
		} finally {
			m.close();
			mSummary.close();
		}
	}
	public void insertDsubmitRemark(String userID,String submitNo) throws Exception {  	
		int i = 0 ;			
		Mrecord m    = CFile.opens("submitremark@cbranch");
		String sD    = DateInfo.sysDate();	
		String seqNo = "00";
		
		// Searching at or below submitNo+today+"99" finds today's highest seqNo for this submit
		// number, so new remarks follow it; if last is "03", the next two become "04" and "05".
		// Otherwise numbering starts after "00".
		if( (m.equalLess(submitNo+sD+"99")) && (m.get("submitNo").compareTo(submitNo) == 0)&&
		  														(m.get("sysDate").compareTo(sD) == 0) )
			seqNo = m.get("seqNo");
			
			for(i = 0 ; i < vRem.size() ; i++) {
			String rkString = (String)vRem.elementAt(i);
			System.out.println(" ---- >>> rkString.length : "+rkString.length());
					seqNo = M.inc(seqNo);
				 	m.set("submitNo",submitNo); 
					m.set("sysDate",sD);						
					m.set("seqNo",seqNo);									
					m.set("userID",userID);             
					m.set("description",rkString);  
					m.set("reserve"," ");
					if(!m.insert())				
						throw new AppException("RteSubmitAgentChange(update):submitremark "+BranchMsg.InsertFail+":"+m.get("submitNo"));                      
			}
			m.close();
	}
}// ปิดท้าย
