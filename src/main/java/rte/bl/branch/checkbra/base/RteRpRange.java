/*
 * Builds a range file for one branch, period and wp, and inserts one row for each CheckRPRange in
 * the given list, converted by CheckRPRangeRecord.getRecord. It then flags the control row for the
 * branch, month and fixed "A01" as prepared, whatever wp was passed. Both files are closed in
 * finally on every path.
 */
package rte.bl.branch.checkbra.base;

import java.util.ArrayList;

import layout.branch.checkbra.CheckRPRange;
import layout.branch.checkbra.CheckRPRangeRecord;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteRpRange implements Task {
public Result execute(Object ob){
	Result result;
	Object[] data = (Object[])ob;
	String branch = (String)data[0];
	String wp	  = (String)data[1];
	String period = (String)data[2];
	ArrayList<CheckRPRange> ranges = (ArrayList<CheckRPRange>)data[3];
	// End Initial Input

	new Result("Start RteRpRange.",2);
	Mrecord rprange = null;
	Mrecord checkcontrol = null;

	try{
		//Initial
		CFile.build("checkrprange"+period.substring(0,4)+branch+period.substring(4,6)+wp+"@cbranch");
		rprange		= CFile.opens("checkrprange"+period.substring(0,4)+branch+period.substring(4,6)+wp+"@cbranch");
		checkcontrol= CFile.opens("checkcontrol"+period.substring(0,4)+"@cbranch");

		for(CheckRPRange range:ranges){		
			rprange.set(' ');
			// A failed insert stops the loop and reports lastError. Rows inserted before it are
			// not removed here.
			if(!rprange.insert(CheckRPRangeRecord.getRecord(range))) throw new Exception("Insert checkrprange ERROR : "+rprange.lastError());
		}

		// The key always ends in "A01", not in the wp used in the file name above.
		if(checkcontrol.equal(branch+period.substring(4,6)+"A01")){
			checkcontrol.set("prepare","Y");
			checkcontrol.update();
		}

		result = new Result("เตรียมข้อมูลเรียบร้อย",0);
		}catch(Exception e){
			result = new Result(e.getMessage(),1);
		}finally{
			if(rprange != null) rprange.close();
			if(checkcontrol != null) checkcontrol.close();
		}

	return result;
}
}
