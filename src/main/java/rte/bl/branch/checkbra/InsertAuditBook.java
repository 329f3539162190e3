/*
 * Inserts one record into the yearly audit book named by the year parameter and reports whether
 * the insert worked. The eight positional strings are copied into fields, three files are opened,
 * and insertData fills the audit book record with status "P", today's send date and a zero receive
 * date. A Boolean result comes back with code 0, any exception gives code 2 with its message, and
 * all files are closed and cleared in finally.
 */
package rte.bl.branch.checkbra;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
* insert item to auditbook yyyy.
* @usage	yyyy				- insert year in format yyyy
* 			bookNo			- book record number
* 			fileName		- file name
* 			branch			- branch code
*/
public class InsertAuditBook implements Task{
	Mrecord fbook, fremark, fbra;
	String approveID, ref, headID, auditCode;
	String bookNo = "00000";
	String fileName = "";
	String branch = "";
	String yyyy = "";

	public Result execute( Object obj ){
		if ( !( obj instanceof Object [] ) ){
			return new Result ("Invalid Parameter  : Object [] {approveID}", -1);
		}else{	
			// Order is year, book number, file name, approve ID, reference, head ID, audit code,
			// branch; this runs outside the try, so a short array or a non-String element throws
			// from execute instead of returning a Result.
			Object param[] = (Object[]) obj;
			yyyy 		= (String) param[0];
			bookNo		= (String) param[1];
			fileName	= (String) param[2];
			approveID 	= (String) param[3];
			ref			= (String) param[4];
			headID		= (String) param[5];
			auditCode 	= (String) param[6];
			branch 		= (String) param[7];
		}
		try {
			fbook = CFile.opens ("auditbook"+yyyy+"@cbranch");
			fremark = CFile.opens( "planremark@cbranch" );
			fbra = CFile.opens("brafile@commontable");
			
			fbra.start(1);
			boolean result = insertData();
		
			return new Result(new Boolean(result), 0);
		}catch ( Exception e ){
			return new Result ( e.getMessage(), 2);
		}finally{
			// closeFile skips null, so if a later open fails the files already opened are still
			// closed.
			closeFile(fbook);
			closeFile(fremark);
			closeFile(fbra);
			fbook = null;
			fremark = null;
			fbra = null;
		}
	}
	
	private void closeFile( Mrecord f ){
		try {
			if ( f != null ) f.close();
		}catch ( Exception e ){
		}
	}
	
	private boolean insertData( ) throws Exception {
		int i = 0;
		fbook.set("bookNo", bookNo);
		fbook.set("approveID", approveID);
		fbook.set("headID", headID);
		fbook.set("sendDate", DateInfo.sysDate());
		fbook.set("auditCode", auditCode);
		fbook.set("status", "P");
		fbook.set("receiveDate", "00000000");
		// The file name parameter is stored as refNo, while ref goes to referenceNo.
		fbook.set("refNo", fileName);
		fbook.set("branch", branch);
		fbook.set("referenceNo", ref);
		
		return fbook.insert();
	}
}
