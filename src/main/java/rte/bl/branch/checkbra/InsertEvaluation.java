/*
 * Creates or reuses an evaluation entry for a branch in the current year's audit book and returns
 * its book number. An entry with status 'E' for the branch on today's date is returned as is; any
 * other status there moves the new entry to the next day. Otherwise a copy of the last record is
 * blanked, filled from the five parameters and given the number after the highest book number.
 */
package rte.bl.branch.checkbra;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
* insert item to auditbook (yyyy).
* @param	obj  String[] {approveID, headID, branch, auditCode, refNo}
*/
public class InsertEvaluation implements Task{
	
	public Result execute( Object obj ){
		String param[] = (String[]) obj;
		Result re = new Result("Can not insert data.", 2);
		Mrecord auditbook = null;
		try {
			String date = DateInfo.sysDate();
			auditbook = CFile.opens("auditbook"+date.substring(0,4)+"@cbranch");
			auditbook.start(3);		//branch date
			
			// Index 3 keys on branch followed by the eight-character date.
			if( auditbook.equal(param[2]+date) ){				//check exist
				if( auditbook.get("status").charAt(0) == 'E'){
					re = new Result(auditbook.get("bookNo"), 0);
					return re;
				}else{
					date = DateInfo.nextDay(date ,1);
				}
			}


			// Index 0 orders by book number, so last() reaches the highest number, which M.inc
			// then advances.
			auditbook.start(0);		//book number, sorted
			auditbook.last();
			Record rec = auditbook.copy();
			rec.set(' ');
			rec.set("approveID", param[0]);
			rec.set("headID", param[1]);
			rec.set("branch", param[2]);
			rec.set("sendDate", date);
			rec.set("auditCode", param[3] );
			rec.set("status", "E");
			rec.set("receiveDate", "00000000");
			rec.set("refNo", param[4]);
			auditbook.last();
			rec.set("bookNo", M.inc( auditbook.get("bookNo")) );			//next book number

			if(auditbook.insert(rec)){
				re = new Result(rec.get("bookNo"), 0);
			}else{
				// Code 1 means the insert returned false; an exception gives code -1 instead.
				re = new Result("Can not insert data.", 1);
			}

			System.out.println("bookNo in file = "+auditbook.get("bookNo"));

		}catch(Exception e){
			re = new Result(e.getMessage(), -1);
		}finally{
			if(auditbook != null){
				try{
					auditbook.close();
				}catch(Exception e){
				}
			}
		}
		
		return re;
	}
}
