/*
 * Deletes every record in fraudreceiver<year>@cbranch whose departCode plus reportNo equals the
 * requested pair, for rqData {year, departCode, reportNo}. execute stores the three parameters in
 * fields before revertSendStatus reads them. A missing file or any error gives code 2, and success
 * gives "Revert finish" with code 0.
 */
package rte.bl.branch.checkbra;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteRevertSendStatus implements Task{
	Mrecord frec = null;
	
	String yyyy  = "";
	String departCode  = "";
	String reportNo  = "";
	
	public Result execute(final Object rqData){
		Result rst = new Result("RteRevertSendStatus start.", 2);
		
		if(!(rqData instanceof Object[]))
			return new Result("Invalid Parameter  : Object [] {YearOfReport, AuditDepartCode, ReportNo}", -1);
		
		Object[] param  = (Object[])rqData;
		// These casts run before the try block, so a short array or a non-String element throws
		// out of execute instead of becoming a Result.
		yyyy  = (String)param[0];
		departCode  = (String)param[1];
		reportNo  = (String)param[2];

		try{
			rst = this.revertSendStatus();
			
		}catch(Exception e){
			rst = new Result(e.getMessage(), 2);
		}
		
		
		return rst;
	}
	

	private Result revertSendStatus() throws Exception {
		Result rst = new Result("RteRevertSendStatus.revertSendStatus ... start", 2);
		
		final String frecFileName = "fraudreceiver"  + yyyy + "@cbranch";
		
		// The file is checked before it is opened, so a year with no file ends with an exception
		// carrying the file name.
		if(!CFile.isFileExist(frecFileName))
			throw new Exception(M.stou("\u00E4\u00C1\u00E8\u00BE\u00BA\u00E1\u00BF\u00E9\u00C1\u00A2\u00E9\u00CD\u00C1\u00D9\u00C5" + " (" + frecFileName + ")"));
		
		frec = CFile.opens(frecFileName);
		
		try{
			boolean b;
			// The two key fields are joined and compared with the requested key, so deletion stops
			// at the first record of another report.
			for(b = frec.equalGreat(departCode + reportNo); b
				&& (frec.get("departCode") + frec.get("reportNo")).equals(departCode + reportNo)
				; b = frec.next()){
				
				frec.delete();
			}
		}finally{
			frec.close();
		}
		
		return new Result("Revert finish", 0);
	}

}
